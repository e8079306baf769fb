/*
 * Shows the chosen level's card, picked by Progress.world and Progress.level: its box or lock
 * picture, the stars won, the best time with its rank medal, and menu and play buttons. update
 * polls the buttons and records the choice in nextIndex and finished. Menu leads to stateOne and
 * play to stateExit, and the state stays finished until reset.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;

public final class ChosenLevelMenuState implements MenuState
{
	private MenuAssets assets;
	private TextDrawer textDrawer;
	private Button playButton;
	private Button menuButton;
	private int nextIndex;
	private boolean finished;
	
	public ChosenLevelMenuState(MenuAssets assets)
	{
		this.assets = assets;
		textDrawer = new TextDrawer(assets);
		menuButton = new Button(120, 90, assets.secondRegions[MenuAssets.frameIndex79]);
		playButton = new Button(264, 90, assets.secondRegions[MenuAssets.frameIndex78]);
		// Default choice before any press.
		nextIndex = MenuScreen.stateExit;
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
		// Only finished is cleared; nextIndex keeps the last choice until the next press.
		finished = false;
	}
	
	@Override
	public final void render(Batch batch)
	{
		int w = Progress.world;
		int l = Progress.level;
		boolean unlocked = Audio.progress.isLevelUnlocked(w, l);
		
		// boxlevel1..11 sit one after another from altFrameIndex3; a locked level shows its lock: levels 10 and 11 have their own
		if (unlocked) {
			batch.draw(assets.secondRegions[MenuAssets.altFrameIndex3 + l], 80, 70);
		}
		else if (l == 9) {
			batch.draw(assets.secondRegions[MenuAssets.frameIndex15], 80, 70);
		}
		else if (l == 10) {
			batch.draw(assets.secondRegions[MenuAssets.frameIndex16], 80, 70);
		}
		else {
			batch.draw(assets.secondRegions[MenuAssets.frameIndex14], 80, 70);
		}
		
		for (int n = 1; n <= 3; n++) {
			if (Audio.progress.getStar(w, l, n)) {
				// Stars 1 to 3 sit at x 120, 164 and 208, drawn filled or empty.
				batch.draw(assets.secondRegions[MenuAssets.frameIndex19], 76 + n * 44, 220);
			}
			else {
				batch.draw(assets.secondRegions[MenuAssets.frameIndex20], 76 + n * 44, 220);
			}
		}
		
		// The fourth star appears only once it has been won, with no empty outline.
		if (Audio.progress.getStar(w, l, 4)) {
			batch.draw(assets.secondRegions[MenuAssets.frameIndex21], 260, 220);
		}
		
		// best time as minutes:seconds, with the medal of its rank
		if (Audio.progress.isLevelFinished(w, l)) {
			// Truncated to whole seconds. Example: 125 s gives 125 / 60 = 2, 125 % 60 / 10 = 0 and
			// 125 % 10 = 5, drawn as 2:05.
			int seconds = (int) Audio.progress.getTime(w, l);
			textDrawer.drawText(batch, 120, 175, "time");
			textDrawer.drawNumber(batch, 176, 175, seconds / 60);
			textDrawer.drawColon(batch, 184, 175);
			textDrawer.drawNumber(batch, 192, 175, seconds % 60 / 10);
			textDrawer.drawNumber(batch, 200, 175, seconds % 10);
			int rank = Audio.progress.getRank(w, l);
			
			if (rank > 0) {
				// Rank 1 maps to frameIndex30 and each higher rank to the next region; rank 0
				// draws no medal.
				batch.draw(assets.secondRegions[MenuAssets.frameIndex30 + rank - 1], 216, 168);
			}
		}
		
		menuButton.draw(batch);
		
		// a locked level has no play
		if (unlocked) {
			playButton.draw(batch);
		}
	}
	
	@Override
	public final void update(TouchInput touch, float deltaTime)
	{
		menuButton.update(touch);
		
		// Play is polled only while the level is unlocked.
		if (Audio.progress.isLevelUnlocked(Progress.world, Progress.level)) {
			playButton.update(touch);
		}
		
		if (menuButton.pressed) {
			nextIndex = MenuScreen.stateOne;
			finished = true;
		}
		
		// Checked after the menu button, so if both report pressed in one update, play's stateExit
		// wins.
		if (playButton.pressed) {
			nextIndex = MenuScreen.stateExit;
			finished = true;
		}
	}
	
	@Override
	public final boolean isFinished()
	{
		return finished;
	}
}
