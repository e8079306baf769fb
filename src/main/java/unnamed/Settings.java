package unnamed;

import com.badlogic.gdx.Preferences;

/** The options: music, sound, the screen view and the transparency of the HUD buttons. */
public final class Settings {
	private final Preferences prefs;

	public Settings(Preferences prefs) {
		this.prefs = prefs;
	}

	public boolean getMusicOn() {
		return prefs.getBoolean("music", true);
	}

	public void setMusicOn(boolean on) {
		prefs.putBoolean("music", on).flush();
		// the running menu music follows the option at once
		if (Audio.music != null) {
			Audio.music.setOn(on);
		}
	}

	public boolean getSoundOn() {
		return prefs.getBoolean("sound", true);
	}

	public void setSoundOn(boolean on) {
		prefs.putBoolean("sound", on).flush();
	}

	public ScreenViewMode getScreenView() {
		// The stored string must be one of the constant names: valueOf throws
		// IllegalArgumentException for any other.
		return ScreenViewMode.valueOf(prefs.getString("view", ScreenViewMode.FILLED_VIEW.name()));
	}

	// the alpha of the on-screen control buttons, 0..1
	public float getButtonTransparency() {
		return prefs.getFloat("transparency", 1f);
	}

	public void setButtonTransparency(float alpha) {
		// Clamped before storing: 1.5 is kept as 1, -0.2 as 0.
		prefs.putFloat("transparency", Math.max(0f, Math.min(1f, alpha))).flush();
	}
}
