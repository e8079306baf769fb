package unnamed;

import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Plays queued sound names on its own thread; play only adds to the queue, so callers never wait
 * for audio.
 */
public final class SoundPlayer extends Thread {

	private volatile boolean isRunning = true;
	private volatile boolean on = true;
	private volatile HashMap<String, Sound> sounds = new HashMap<String, Sound>();

    private final BlockingQueue<String> queue = new LinkedBlockingQueue<String>();
	
	
	/**
	 * The run loop sees the cleared flag after its current poll, which waits at most 100 ms.
	 */
	final void dispose() {
		// stop the thread and free the sounds
		isRunning = false;
		for (Sound sound : sounds.values()) {
			sound.dispose();
		}
		sounds.clear();
		queue.clear();
	}
	
	
	
	// sound off: nothing is queued
	public final void setOn(boolean on) {
		this.on = on;
	}
	
	public final void play(String file) {
		
		// Names not in the map are dropped, including every call made before run has loaded the
		// sounds.
		if (on && sounds.containsKey(file)) {
			queue.add(file);
		}
	}
	

	@Override
	public final void run() {
		
		// register all sounds from the constants of SoundRegistry
		sounds = SoundRegistry.loadSounds();
		
		// polling waits up to 100 ms for a queued sound.
		Sound sound = null;
		
		do {
			try {
				// A timed-out poll returns null, and get(null) finds no entry, so nothing plays.
				sound = sounds.get(queue.poll(100, TimeUnit.MILLISECONDS));
			} catch (InterruptedException e) {
				// interrupted: the game is closing
				return;
			}
			
			if (sound != null) {
				sound.play(0.6f);
			}
		} while (isRunning);
		
	}
}
