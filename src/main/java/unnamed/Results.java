package unnamed;

import com.badlogic.gdx.Preferences;

/**
 * A stand-in for the online leaderboards that the game submits its results to: it keeps the best
 * submitted time (time trials) and the most coins of each level locally in Preferences.
 */
public final class Results {
	private final Preferences prefs;

	public Results(Preferences prefs) {
		this.prefs = prefs;
	}

	public void recordTime(int world, int level, float time) {
		String key = "time_" + world + "_" + level;
		float best = prefs.getFloat(key, 0f);
		// A stored 0 means no time yet, so the first time is always kept; after that only a
		// shorter one replaces it.
		if (best == 0f || time < best) {
			prefs.putFloat(key, time).flush();
		}
	}

	public void recordCoins(int world, int level, int coins) {
		String key = "coins_" + world + "_" + level;
		// Only more coins than the stored count are written, so equal or fewer never overwrite.
		if (coins > prefs.getInteger(key, 0)) {
			prefs.putInteger(key, coins).flush();
		}
	}
}
