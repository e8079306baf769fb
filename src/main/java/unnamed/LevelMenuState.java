/*
 * Shows the eleven level buttons of the world in Progress.world, a mark on each finished level,
 * and a back button. reset swaps a locked level's picture for a lock by reading Audio.progress.
 * update stores a pressed level in Progress.level and finishes with stateThree, while back
 * finishes with stateTwo.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;

public final class LevelMenuState implements MenuState
{
	private MenuAssets assets;
	private TextDrawer textDrawer;
	private Button backButton;
	private Button[] levelButtons;
	private int nextIndex;
	private boolean finished;
	
	public LevelMenuState(MenuAssets assets)
	{
		this.assets = assets;
		textDrawer = new TextDrawer(assets);
		backButton = new Button(10, 10, assets.secondRegions[MenuAssets.altFrameIndex2]);
		levelButtons = new Button[11];
		
		// six levels above, five below
		for (int l = 0; l < 11; l++) {
			if (l < 6) {
				// Top row, 72 units apart: l = 0 sits at x 32 and l = 5 at x 392, at y 190.
				levelButtons[l] = new Button(32 + l * 72, 190, assets.secondRegions[MenuAssets.frameIndex64 + l]);
			}
			else {
				// Bottom row starts at x 68: l = 6 gives 68 and l = 10 gives 356, at y 100.
				levelButtons[l] = new Button(68 + (l - 6) * 72, 100, assets.secondRegions[MenuAssets.frameIndex64 + l]);
			}
		}
		
		nextIndex = MenuScreen.stateThree;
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
		// a locked level shows its lock: levels 10 and 11 have their own
		for (int l = 0; l < 11; l++) {
			if (Audio.progress.isLevelUnlocked(Progress.world, l)) {
				// An unlocked level takes the region at its own offset from frameIndex64, the same
				// one the constructor set.
				levelButtons[l].region = assets.secondRegions[MenuAssets.frameIndex64 + l];
			}
			else if (l == 9) {
				levelButtons[l].region = assets.secondRegions[MenuAssets.frameIndex76];
			}
			else if (l == 10) {
				levelButtons[l].region = assets.secondRegions[MenuAssets.frameIndex77];
			}
			else {
				levelButtons[l].region = assets.secondRegions[MenuAssets.frameIndex75];
			}
		}
		
		finished = false;
	}
	
	@Override
	public final void render(Batch batch)
	{
		textDrawer.drawText(batch, 208, 290, "world");
		// Progress.world is 0-based, so world 0 is shown as 1.
		textDrawer.drawNumber(batch, 256, 290, Progress.world + 1);
		
		for (int l = 0; l < 11; l++) {
			levelButtons[l].draw(batch);
			
			if (Audio.progress.isLevelFinished(Progress.world, l)) {
				// The finished mark is drawn 36 units right of and above the button's corner.
				batch.draw(assets.secondRegions[MenuAssets.frameIndex80], levelButtons[l].position.x + 36, levelButtons[l].position.y + 36);
			}
		}
		
		backButton.draw(batch);
	}
	
	@Override
	public final void update(TouchInput touch, float deltaTime)
	{
		backButton.update(touch);
		
		if (backButton.pressed) {
			nextIndex = MenuScreen.stateTwo;
			finished = true;
		}
		
		// a locked level opens its box in the locked form
		for (int l = 0; l < 11; l++) {
			levelButtons[l].update(touch);
			
			// Checked after the back button, so a level press in the same update sets nextIndex
			// back to stateThree.
			if (levelButtons[l].pressed) {
				Progress.level = l;
				nextIndex = MenuScreen.stateThree;
				finished = true;
			}
		}
	}
	
	@Override
	public final boolean isFinished()
	{
		return finished;
	}
}
