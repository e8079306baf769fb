package unnamed;

import com.badlogic.gdx.Game;

/** The game: sets up the global services and opens the menu. */
public final class Huey extends Game {
	@Override
	public void create() {
		// Audio is loaded before the first screen can use it.
		Audio.load();
		setScreen(new MenuScreen(this, 0));
	}

	@Override
	public void dispose() {
		// Game.dispose hides the current screen before the audio is freed.
		super.dispose();
		// stop the sound thread and free the music
		Audio.sounds.dispose();
		Audio.music.dispose();
	}
}
