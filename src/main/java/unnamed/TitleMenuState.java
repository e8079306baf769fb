/*
 * Shows the title art with a blinking prompt and finishes on any touch of the full-screen button,
 * after which the menu goes on to MenuScreen.stateTwo. reset restarts the blink clock and clears
 * the finished flag, so the state can be shown again.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;

public final class TitleMenuState implements MenuState
{
	private MenuAssets assets;
	private Button screenButton;
	private float time;
	private boolean finished;
	
	public TitleMenuState(MenuAssets assets)
	{
		this.assets = assets;
		// the title art fills the screen: a touch anywhere goes on
		screenButton = new Button(0, 0, assets.secondRegions[0]);
		finished = false;
	}
	
	@Override
	public final int getNextIndex()
	{
		return MenuScreen.stateTwo;
	}
	
	@Override
	public final void reset()
	{
		time = 0.0f;
		finished = false;
	}
	
	@Override
	public final void render(Batch batch)
	{
		batch.draw(assets.secondRegions[0], 0, 0);
		batch.draw(assets.secondRegions[MenuAssets.frameIndex63], 140, 190);
		
		// the "touch" prompt blinks twice a second
		if ((int) (time * 2.0f) % 2 == 0) {
			batch.draw(assets.secondRegions[MenuAssets.frameIndex18], 180, 60);
		}
	}
	
	@Override
	public final void update(TouchInput touch, float deltaTime)
	{
		time += deltaTime;
		screenButton.update(touch);
		
		if (screenButton.pressed) {
			finished = true;
		}
	}
	
	@Override
	public final boolean isFinished()
	{
		return finished;
	}
}
