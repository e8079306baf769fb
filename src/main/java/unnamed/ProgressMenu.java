/*
 * A menu page that shows saved completion: overall progress, the progress of each of five worlds,
 * and an easter-egg count once any has been found. The read values come from Audio.progress and
 * are read again each frame, so a deletion shows at once. Deleting is a two-step confirmation. The
 * delete button swaps in a yes/no pair, yes calls Audio.progress.delete(), and either answer
 * brings the delete button back. The back button latches done for isFinished.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;

public final class ProgressMenu implements MenuState {
	private Button backButton;
	private Button deleteButton;
	private Button yesButton;
	private Button noButton;
	private TextDrawer textDrawer;
	
	/**
	 * Chooses which buttons are drawn and updated: the delete button while false, the yes/no pair
	 * while true.
	 */
	private boolean confirmingDelete;
	private boolean done;
	
	

	public ProgressMenu(MenuAssets assets) {
		backButton = new Button(10, 10, assets.secondRegions[MenuAssets.altFrameIndex2]);
		deleteButton = new Button(350, 10, assets.secondRegions[MenuAssets.frameIndex39]);
		// The yes button shares the delete button's place at (350, 10), so it appears in the same
		// spot once confirmation begins.
		yesButton = new Button(350, 10, assets.secondRegions[MenuAssets.frameIndex40]);
		noButton = new Button(420, 10, assets.secondRegions[MenuAssets.frameIndex41]);
		textDrawer = new TextDrawer(assets);
		confirmingDelete = false;
		done = false;
		
	}
	
	@Override
	public final int getNextIndex() {
		return MenuScreen.stateFour;
	}

	@Override
	public final void reset() {
		Audio.progress.getProgress();
		confirmingDelete = false;
		done = false;
	}

	@Override
	public final void render(Batch batch) {
		backButton.draw(batch);
		int progress = Audio.progress.getProgress();
		textDrawer.drawText(batch, 200, 300, "progress");
		textDrawer.drawColon(batch, 264, 300);
		textDrawer.drawNumber(batch, 286, 300, progress);
		textDrawer.drawPercent(batch, 300);
		// Worlds are read with indices 0 to 4 but labelled 1 to 5. Their rows run from y 250 down
		// to y 170, 20 units apart.
		int wProgress = Audio.progress.getProgressWorld(0);
		textDrawer.drawText(batch, 200, 250, "world");
		textDrawer.drawNumber(batch, 246, 250, 1);
		textDrawer.drawColon(batch, 254, 250);
		textDrawer.drawNumber(batch, 280, 250, wProgress);
		textDrawer.drawPercent(batch, 250);
		wProgress = Audio.progress.getProgressWorld(1);
		textDrawer.drawText(batch, 200, 230, "world");
		textDrawer.drawNumber(batch, 246, 230 , 2);
		textDrawer.drawColon(batch, 254, 230);
		textDrawer.drawNumber(batch, 280, 230 , wProgress);
		textDrawer.drawPercent(batch, 230);
		wProgress = Audio.progress.getProgressWorld(2);
		textDrawer.drawText(batch, 200, 210, "world");
		textDrawer.drawNumber(batch, 246, 210 , 3);
		textDrawer.drawColon(batch, 254, 210);
		textDrawer.drawNumber(batch, 280, 210 , wProgress);
		textDrawer.drawPercent(batch, 210);
		wProgress = Audio.progress.getProgressWorld(3);
		textDrawer.drawText(batch, 200, 190, "world");
		textDrawer.drawNumber(batch, 246, 190 , 4);
		textDrawer.drawColon(batch, 254, 190);
		textDrawer.drawNumber(batch, 280, 190 , wProgress);
		textDrawer.drawPercent(batch, 190);
		wProgress = Audio.progress.getProgressWorld(4);
		textDrawer.drawText(batch, 200, 170, "world");
		textDrawer.drawNumber(batch, 246, 170 , 5);
		textDrawer.drawColon(batch, 254, 170);
		textDrawer.drawNumber(batch, 280, 170 , wProgress);
		textDrawer.drawPercent(batch, 170);
		int easterEgg = Audio.progress.getEasterEggs();
		// The easter-egg row appears only once the count is above zero.
		if(easterEgg > 0) {
		textDrawer.drawText(batch, 200, 150, "huey");
		textDrawer.drawColon(batch, 254, 150);
		textDrawer.drawNumber(batch, 280, 150, easterEgg);
		}
		if(confirmingDelete == false) {
			deleteButton.draw(batch);
		}
		else{
			yesButton.draw(batch);
			noButton.draw(batch);
		}
	}

	@Override
	public final void update(TouchInput touch, float delta) {
		backButton.update(touch);
		// Only the buttons on show are updated. A hidden button keeps its last pressed value, so
		// the checks below clear each flag as soon as it has been handled.
		if(confirmingDelete == false) {
			deleteButton.update(touch);
		}
		else{
			yesButton.update(touch);
			noButton.update(touch);
		}
		// Back is checked in both modes, so leaving during confirmation is allowed and leaves
		// confirmingDelete set until reset.
		if(backButton.pressed == true) {
			done = true;
		}
		if(deleteButton.pressed == true) {
			// Without this reset, a stale true would send the menu straight back into confirmation
			// after No, because deleteButton is not updated while confirming.
			deleteButton.pressed = false;
			confirmingDelete = true;
		}
		// Requiring confirmingDelete keeps a stale pressed flag on the yes button from deleting
		// progress while only the delete button is showing. Example: frame 1, delete pressed, so
		// confirming starts. Frame 2, yes pressed, so progress is deleted and the delete button
		// returns.
		if(yesButton.pressed == true && confirmingDelete == true) {
			Audio.progress.delete();
			yesButton.pressed = false;
			confirmingDelete = false;
		}
		if(noButton.pressed == true && confirmingDelete == true) {
			noButton.pressed = false;
			confirmingDelete = false;
		}
	}

	@Override
	public final boolean isFinished() {
		return done;
	}


}
