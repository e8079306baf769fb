/*
 * Holds the game's shared stores and players as static fields. load() builds each store from its
 * own named Preferences file, then replaces the sound and music players, whose on/off state comes
 * from the settings.
 */
package unnamed;

import com.badlogic.gdx.Gdx;

/** The game's global services; load() sets them up from the saved Preferences at the start. */
public final class Audio {
	public static Settings settings;
	public static Progress progress;
	public static PlayerStock stock;
	public static Controls controls;
	public static Results results;
	public static SoundPlayer sounds;
	public static MusicPlayer music;

	public static void load() {
		settings = new Settings(Gdx.app.getPreferences("huey.settings"));
		progress = new Progress(Gdx.app.getPreferences("huey.progress"));
		stock = new PlayerStock(Gdx.app.getPreferences("huey.player"));
		controls = new Controls(Gdx.app.getPreferences("huey.controls"));
		results = new Results(Gdx.app.getPreferences("huey.results"));

		// On a repeated load() the previous players are disposed before new ones replace them.
		if (sounds != null) {
			sounds.dispose();
		}
		sounds = new SoundPlayer();
		sounds.setOn(settings.getSoundOn());
		// setDaemon must come before start(), or Thread throws IllegalThreadStateException; as a
		// daemon the sound thread does not keep the JVM alive.
		sounds.setDaemon(true);
		sounds.start();

		if (music != null) {
			music.dispose();
		}
		music = new MusicPlayer(settings.getMusicOn());
	}
}
