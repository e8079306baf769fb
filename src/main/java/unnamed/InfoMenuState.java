/*
 * A menu state that draws one image with a back button and finishes once that button is pressed.
 * getNextIndex always returns MenuScreen.stateFour as the next state. reset clears finished so the
 * same instance can be shown again.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;

public final class InfoMenuState implements MenuState
{
	private MenuAssets assets;
	private Button backButton;
	private boolean finished;
	
	public InfoMenuState(MenuAssets assets)
	{
		this.assets = assets;
		backButton = new Button(10, 10, assets.secondRegions[MenuAssets.altFrameIndex2]);
		finished = false;
	}
	
	@Override
	public final int getNextIndex()
	{
		return MenuScreen.stateFour;
	}
	
	@Override
	public final void reset()
	{
		finished = false;
	}
	
	@Override
	public final void render(Batch batch)
	{
		batch.draw(assets.secondRegions[MenuAssets.frameIndex63], 140, 130);
		backButton.draw(batch);
	}
	
	@Override
	public final void update(TouchInput touch, float deltaTime)
	{
		backButton.update(touch);
		
		if (backButton.pressed) {
			finished = true;
		}
	}
	
	@Override
	public final boolean isFinished()
	{
		return finished;
	}
}
