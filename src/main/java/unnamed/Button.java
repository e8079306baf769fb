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
	private Vector2 position;

	/**
	 * A region containing the texture drawn for the button.
	 */
	private TextureRegion region;

	/**
	 * An integer value containing the width of the button.
	 */
	private int width;

	/**
	 * An integer value containing the height of the button.
	 */
	private int height;

	/**
	 * A boolean value containing whether the button is pressed or not.
	 */
	private boolean pressed;

	/**
	 * A method to set up a button to be drawn.
	 * 
	 * @param pRegion
	 *            A TextureRegion
	 */
	public Button(final TextureRegion pRegion) {
		position = new Vector2(400.0f, 10.0f);
		pressed = false;

		this.region = pRegion;
		width = pRegion.getRegionWidth();
		height = pRegion.getRegionHeight();
	}

	/**
	 * A method to draw the button to screen.
	 * 
	 * @param batch
	 *            A Batch
	 */
	public final void draw(final Batch batch) {
		if (!pressed) {
			batch.draw(region, position.x, position.y, width, height);
		} else {
			batch.draw(region, position.x, position.y, width - 6, height - 6);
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
		if (ptouch) {
			if (pX > position.x && pX < position.x + width && pY > position.y
					&& pY < position.y + height) {
				this.pressed = true;
			} else {
				this.pressed = false;
			}
		} else {
			if (pressed) {
				pressed = false;
				return true;
			}
		}
		return false;
	}
}
