/*
 * The contract a cutscene meets for SceneScreen: it supplies its batch, takes polled touches and
 * updates, draws itself and reports when it is done.
 */
package unnamed;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;

public interface Scene {
	public Batch getBatch();
	public void dispose();
	public void handleTouch(float x, float y, boolean touched);
	public void update(OrthographicCamera camera, float delta);
	public void draw(Batch batch);
	public boolean isFinished();

}
