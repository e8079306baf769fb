package unnamed;

import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class SoundPlayer extends Thread {

	private volatile boolean isRunning = true;
	private HashMap soundhashmap = new HashMap<String,Sound>();

    private final BlockingQueue soundqueue = new LinkedBlockingQueue();
	
	
	final void Dispose() {
		// stop the thread and clear the sounds
		isRunning = false;
		soundhashmap.clear();
		soundqueue.clear();
	}
	
	
	
	public final void Play(String soundid) {
		
		if (soundhashmap.containsKey(soundid)) {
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
				e.printStackTrace();
			}
			
			if (currentsoundobject != null) {
				currentsoundobject.play(0.6f);
			}
		} while (isRunning);
		
	}
}
