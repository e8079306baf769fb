/*
 * Draws five world frames and lets the player pick an unlocked world, go back, or open the
 * options. update records the choice in nextIndex and sets finished; reset clears only finished,
 * so nextIndex keeps the last choice until the next press. Picking a world stores it in
 * Progress.world before asking for MenuScreen.stateOne.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;

public final class WorldMapMenuState implements MenuState
{
	// where each world's frame sits: three above, two below
	private static final int[] FRAME_X = {64, 188, 312, 126, 250};
	private static final int[] FRAME_Y = {190, 190, 190, 70, 70};
	
	private MenuAssets assets;
	private Button backButton;
	private Button optionsButton;
	private Button[] worldButtons;
	private int nextIndex;
	private boolean finished;
	
	public WorldMapMenuState(MenuAssets assets)
	{
		this.assets = assets;
		backButton = new Button(10, 10, assets.secondRegions[MenuAssets.altFrameIndex2]);
		optionsButton = new Button(422, 10, assets.secondRegions[MenuAssets.frameIndex17]);
		worldButtons = new Button[5];
		
		for (int w = 0; w < 5; w++) {
			// Each button sits 4 units inside its frame. World w uses the region frameIndex1 + w;
			// for example, w = 2 takes frameIndex1 + 2 at (316, 194).
			worldButtons[w] = new Button(FRAME_X[w] + 4, FRAME_Y[w] + 4, assets.regions[MenuAssets.frameIndex1 + w]);
		}
		
		nextIndex = MenuScreen.stateOne;
		finished = false;
	}
	
	@Override
	public final int getNextIndex()
	{
		return nextIndex;
	}
	
	@Override
	public final void reset()
	{
		finished = false;
	}
	
	@Override
	public final void render(Batch batch)
	{
		for (int w = 0; w < 5; w++) {
			if (Audio.progress.isWorldUnlocked(w)) {
				batch.draw(assets.regions[MenuAssets.frameIndex10], FRAME_X[w], FRAME_Y[w]);
				worldButtons[w].draw(batch);
			}
			else {
				// world 1 is always open, so the locked maps start with world 2
				batch.draw(assets.regions[MenuAssets.frameIndex11], FRAME_X[w], FRAME_Y[w]);
				// w - 1 maps a world to its locked art: w = 1 uses frameIndex6, and w = 4 uses
				// frameIndex6 + 3.
				batch.draw(assets.regions[MenuAssets.frameIndex6 + w - 1], FRAME_X[w] + 4, FRAME_Y[w] + 4);
			}
		}
		
		backButton.draw(batch);
		optionsButton.draw(batch);
	}
	
	@Override
	public final void update(TouchInput touch, float deltaTime)
	{
		backButton.update(touch);
		optionsButton.update(touch);
		
		if (backButton.pressed) {
			// Back leads to menu state 0.
			nextIndex = 0;
			finished = true;
		}
		
		if (optionsButton.pressed) {
			nextIndex = MenuScreen.stateFour;
			finished = true;
		}
		
		// a locked world takes no touch
		for (int w = 0; w < 5; w++) {
			if (Audio.progress.isWorldUnlocked(w)) {
				worldButtons[w].update(touch);
				
				if (worldButtons[w].pressed) {
					Progress.world = w;
					nextIndex = MenuScreen.stateOne;
					finished = true;
				}
			}
		}
	}
	
	@Override
	public final boolean isFinished()
	{
		return finished;
	}
}
