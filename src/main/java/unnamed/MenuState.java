/*
 * Contract for one menu page: MenuScreen resets, updates, renders, polls finish and reads next
 * index.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;

public interface MenuState
{
	public boolean isFinished();
	public int getNextIndex();
	
	public void reset();
	public void update(TouchInput touch, float deltaTime);
	public void render(Batch batch);
}
