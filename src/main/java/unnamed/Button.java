package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/**
 * A simple class to manage a touch button.
 */
public final class Button {
	/**
	 * A vector containing the position of the button.
	 */
	Vector2 position;

	/**
	 * A region containing the texture drawn for the button.
	 */
	TextureRegion region;

	/**
	 * An integer value containing the width of the button.
	 */
	private int width;

	/**
	 * An integer value containing the height of the button.
	 */
	private int height;

	/**
	 * A boolean value containing whether the button is held down or not.
	 */
	private boolean held;

	/**
	 * A boolean value, true in the update in which the button was clicked (the menus read and reset it).
	 */
	boolean pressed;

	/**
	 * A method to set up a button to be drawn.
	 * 
	 * @param pRegion
	 *            A TextureRegion
	 */
	public Button(final TextureRegion pRegion) {
		// Default place used until the positioned constructor moves it.
		position = new Vector2(400.0f, 10.0f);
		held = false;

		this.region = pRegion;
		// The size is taken once from the region; changing region later does not resize the
		// button.
		width = pRegion.getRegionWidth();
		height = pRegion.getRegionHeight();
	}

	/**
	 * A method to set up a menu button at a position.
	 */
	public Button(final float pX, final float pY, final TextureRegion pRegion) {
		this(pRegion);
		position.set(pX, pY);
	}

	/**
	 * A method to draw the button to screen.
	 * 
	 * @param batch
	 *            A Batch
	 */
	public final void draw(final Batch batch) {
		if (!held) {
			batch.draw(region, position.x, position.y, width, height);
		} else {
			// A held button is drawn 6 units smaller, anchored at its bottom-left corner.
			batch.draw(region, position.x, position.y, width - 6, height - 6);
		}
	}

	/**
	 * A method for the menus: pressed is true after the button was touched and released.
	 */
	public final void update(final TouchInput touch) {
		// Call once per update; pressed stays true only for the update in which the touch was
		// released.
		pressed = handleTouch(touch.position.x, touch.position.y, touch.touched);
		if (pressed) {
			Audio.sounds.play("menu_click.mp3");
		}
	}

	/**
	 * A method to check if a button has been pressed. Returns true to indicate
	 * that it has been pressed and released.
	 * 
	 * @param pX
	 *            A float value for the touch x position.
	 * @param pY
	 *            A float value for the touch y position.
	 * @param ptouch A boolean value, true while the screen is touched, otherwise false.
	 * @return A boolean value, true if the button was pressed and is now released, otherwise false.
	 */
	public final boolean handleTouch(final float pX, final float pY, final boolean ptouch) {
		// Edges do not count as inside. Sliding off while still touching clears held, so releasing
		// outside gives no press.
		if (ptouch) {
			if (pX > position.x && pX < position.x + width && pY > position.y
					&& pY < position.y + height) {
				this.held = true;
			} else {
				this.held = false;
			}
		} else {
			// The release is reported once, because held is cleared here.
			if (held) {
				held = false;
				return true;
			}
		}
		return false;
	}
}
