package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

/** Streams the music: a world's track, the MusicTrack tracks and the waterfall loop. Silent while music is off. */
public final class MusicPlayer {
	private boolean on;
	private Music current;
	private MusicTrack currentTrack;
	private Music waterfall;

	public MusicPlayer(boolean musicOn) {
		on = musicOn;
	}

	// starts the looping track of world 0..4
	public void playWorld(int world) {
		if (!on) {
			return;
		}
		// World 0 plays world1.mp3.
		start(Gdx.audio.newMusic(Gdx.files.internal("music/world" + (world + 1) + ".mp3")), true);
		// Cleared so that a later play(track) starts that track instead of being skipped.
		currentTrack = null;
	}

	// called every frame by some screens: a track already started is left alone
	public void play(MusicTrack track) {
		if (!on || track == currentTrack) {
			return;
		}
		start(Gdx.audio.newMusic(Gdx.files.internal(track.file)), track.looping);
		currentTrack = track;
	}

	private void start(Music music, boolean looping) {
		if (current != null) {
			// Only one track is held; the previous one is disposed before the new one plays.
			current.dispose();
		}
		current = music;
		current.setLooping(looping);
		current.play();
	}

	// louder the nearer the waterfall
	public void playWaterfall(float volume) {
		if (!on) {
			return;
		}
		if (waterfall == null) {
			// Created once on first use and kept until dispose. stopWaterfall and stop only stop
			// it.
			waterfall = Gdx.audio.newMusic(Gdx.files.internal("music/waterfall.mp3"));
			waterfall.setLooping(true);
		}
		waterfall.setVolume(volume);
		if (!waterfall.isPlaying()) {
			waterfall.play();
		}
	}

	public void stopWaterfall() {
		if (waterfall != null && waterfall.isPlaying()) {
			waterfall.stop();
		}
	}

	public void pause() {
		if (current != null) {
			current.pause();
		}
		if (waterfall != null) {
			waterfall.pause();
		}
	}

	public void resume() {
		// Only the track resumes. A paused waterfall plays again at the next playWaterfall call.
		if (on && current != null) {
			current.play();
		}
	}

	public void stop() {
		if (current != null) {
			current.dispose();
		}
		current = null;
		currentTrack = null;
		stopWaterfall();
	}

	// the music option changed
	void setOn(boolean on) {
		this.on = on;
		// Turning music on starts nothing; the next playWorld or play call does.
		if (!on) {
			stop();
		}
	}

	public void dispose() {
		if (current != null) {
			current.dispose();
		}
		if (waterfall != null) {
			waterfall.dispose();
		}
		current = null;
		waterfall = null;
		currentTrack = null;
	}
}
