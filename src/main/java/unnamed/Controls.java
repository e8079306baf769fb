package unnamed;

import com.badlogic.gdx.Preferences;

/** Where the four on-screen controls sit, in units of the 480x320 view (each button is 64x64). */
public final class Controls {
	// first start: left/right bottom-left, action/jump bottom-right, clear of the pause button at 208..272
	private static final float LEFT_X = 8, RIGHT_X = 80, ACTION_X = 336, JUMP_X = 408, BOTTOM_Y = 8;

	private final Preferences prefs;

	public Controls(Preferences prefs) {
		this.prefs = prefs;
	}

	public float getControlLeftX() {
		return prefs.getFloat("leftX", LEFT_X);
	}

	public float getControlLeftY() {
		return prefs.getFloat("leftY", BOTTOM_Y);
	}

	public float getControlRightX() {
		return prefs.getFloat("rightX", RIGHT_X);
	}

	public float getControlRightY() {
		return prefs.getFloat("rightY", BOTTOM_Y);
	}

	public float getControlActionX() {
		return prefs.getFloat("actionX", ACTION_X);
	}

	public float getControlActionY() {
		return prefs.getFloat("actionY", BOTTOM_Y);
	}

	public float getControlJumpX() {
		return prefs.getFloat("jumpX", JUMP_X);
	}

	public float getControlJumpY() {
		return prefs.getFloat("jumpY", BOTTOM_Y);
	}

	public void setControlLeft(float x, float y) {
		// Each setter flushes at once, so a moved control is kept even if the app is killed.
		prefs.putFloat("leftX", x).putFloat("leftY", y).flush();
	}

	public void setControlRight(float x, float y) {
		prefs.putFloat("rightX", x).putFloat("rightY", y).flush();
	}

	public void setControlAction(float x, float y) {
		prefs.putFloat("actionX", x).putFloat("actionY", y).flush();
	}

	public void setControlJump(float x, float y) {
		prefs.putFloat("jumpX", x).putFloat("jumpY", y).flush();
	}

	// back to the places of a first start
	public void reset() {
		// Clearing every key makes each getter fall back to its default; button transparency lives
		// in Settings and is not touched.
		prefs.clear();
		prefs.flush();
	}
}
