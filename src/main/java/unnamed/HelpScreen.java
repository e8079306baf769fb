/*
 * A help page listing shop items and game objectives as lines of text, with a back button in the
 * lower left corner. The constructor builds the button and a TextDrawer from the shared
 * MenuAssets. render draws the text each frame. update polls the button and latches done, which
 * isFinished reports. getNextIndex always returns MenuScreen.stateSix.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;

public final class HelpScreen implements MenuState {
	private Button backButton;
	private TextDrawer textDrawer;

	/**
	 * Becomes true on the first frame the back button reads pressed. Only the constructor and
	 * reset set it back to false.
	 */
	private boolean done;

	public HelpScreen(MenuAssets assets) {
		backButton = new Button(10, 10, assets.secondRegions[MenuAssets.altFrameIndex2]);
		textDrawer = new TextDrawer(assets);
		done = false;
	}

	@Override
	public final int getNextIndex() {
		return MenuScreen.stateSix;
	}

	@Override
	public final void reset() {
		done = false;
	}

	@Override
	public final void render(Batch batch) {
		// The heading comes first, then rows 20 units apart going downward. The x of every colon,
		// number and trailing phrase is fixed by hand to sit after its label, so changing a
		// label's wording means moving the pieces that follow it.
		textDrawer.drawText(batch, 220, 300, "Shop");
		textDrawer.drawText(batch, 10, 280, "Keys");
		textDrawer.drawColon(batch, 42, 280);
		textDrawer.drawText(batch, 60, 280, "unlock level");
		textDrawer.drawNumber(batch, 172, 280, 10);
		textDrawer.drawText(batch, 188, 280, "in corresponding world");
		textDrawer.drawText(batch, 10, 260, "Powerdrink");
		textDrawer.drawColon(batch, 90, 260);
		textDrawer.drawText(batch, 116, 260, "player can take an extra hit");
		textDrawer.drawText(batch, 10, 240, "Heart");
		textDrawer.drawColon(batch, 50, 240);
		textDrawer.drawText(batch, 66, 240, "player gets an extra life");
		
		textDrawer.drawText(batch, 180, 200, "game objectives");
		// Each objective row is built from the word, its number 1 to 3 and a colon. That is why
		// the text starts at 74, after the number at 50 and the colon at 58.
		textDrawer.drawText(batch, 10, 180, "star");
		textDrawer.drawNumber(batch, 50, 180, 1);
		textDrawer.drawColon(batch, 58, 180);
		textDrawer.drawText(batch, 74, 180, "collect all eggs");
		textDrawer.drawText(batch, 10, 160, "star");
		textDrawer.drawNumber(batch, 50, 160, 2);
		textDrawer.drawColon(batch, 58, 160);
		textDrawer.drawText(batch, 74, 160, "collect all letters");
		textDrawer.drawText(batch, 10, 140, "star");
		textDrawer.drawNumber(batch, 50, 140, 3);
		textDrawer.drawColon(batch, 58, 140);
		textDrawer.drawText(batch, 74, 140, "hit all enemies");
		
		textDrawer.drawText(batch, 10, 120, "golden egg");
		textDrawer.drawColon(batch, 90, 120);
		textDrawer.drawText(batch, 106, 120, "collect all to unlock level");
		textDrawer.drawNumber(batch, 340, 120, 11);
		// The button is drawn after all the text, so it appears on top if the two overlap.
		backButton.draw(batch);
	}

	@Override
	public final void update(TouchInput touch, float delta) {
		backButton.update(touch);
		// done only goes from false to true here, so it stays true after the button is released
		// until reset is called.
		if (backButton.pressed == true) {
			done = true;
		}
	}

	@Override
	public final boolean isFinished() {
		return done;
	}


}
