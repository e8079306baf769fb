package unnamed;

import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class SoundPlayer extends Thread {

	private volatile boolean isRunning = true;
	private volatile boolean on = true;
	private volatile HashMap soundhashmap = new HashMap<String,Sound>();

    private final BlockingQueue soundqueue = new LinkedBlockingQueue();
	
	
	final void Dispose() {
		// stop the thread and free the sounds
		isRunning = false;
		for (Object sound : soundhashmap.values()) {
			((Sound) sound).dispose();
		}
		soundhashmap.clear();
		soundqueue.clear();
	}
	
	
	
	// sound off: nothing is queued
	public final void setOn(boolean on) {
		this.on = on;
	}
	
	public final void play(String soundid) {
		
		if (on && soundhashmap.containsKey(soundid)) {
			soundqueue.add(soundid);
		}
	}
	

	@Override
	public final void run() {
		
		// register all sounds from the constants of SoundRegistry
		soundhashmap = SoundRegistry.GetSoundMap();
		
		// polling waits up to 100 ms for a queued sound.
		Sound currentsoundobject = null;
		
		do {
			try {
				currentsoundobject = (Sound) soundhashmap.get(soundqueue.poll(100, TimeUnit.MILLISECONDS));
			} catch (InterruptedException e) {
				// interrupted: the game is closing
				return;
			}
			
			if (currentsoundobject != null) {
				currentsoundobject.play(0.6f);
			}
		} while (isRunning);
		
	}
}
