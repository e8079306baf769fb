package unnamed;

import com.badlogic.gdx.Preferences;

/** The saved progress: stars, best times, unlocked worlds and levels, coins, easter eggs. Kept by save(). */
public final class Progress {
	public static final int WORLDS = 5;
	public static final int LEVELS = 11;

	// the world and level chosen in the menu, 0-based
	public static int world, level;

	private final Preferences prefs;

	public Progress(Preferences prefs) {
		this.prefs = prefs;
	}

	private static String key(String name, int w, int l) {
		// key("star", 1, 2) is "star_1_2", and setStar adds "_4" for the golden egg.
		return name + "_" + w + "_" + l;
	}

	// n = 1..4, 4 is the golden egg
	public void setStar(int w, int l, int n) {
		// Not written to storage until save().
		prefs.putBoolean(key("star", w, l) + "_" + n, true);
	}

	public boolean getStar(int w, int l, int n) {
		return prefs.getBoolean(key("star", w, l) + "_" + n, false);
	}

	// 0 when no time trial of the level was finished
	public float getTime(int w, int l) {
		return prefs.getFloat(key("time", w, l), 0f);
	}

	// the level was finished; only a time trial (time > 0) gives a time and a rank: 1 gold, 2 silver, 3 bronze, 0 none
	public void setTime(int w, int l, float time, int rank) {
		// The level is marked finished even without a time. A time of 0 leaves any stored time and
		// rank unchanged.
		prefs.putBoolean(key("finished", w, l), true);
		if (time > 0f) {
			prefs.putFloat(key("time", w, l), time);
			prefs.putInteger(key("rank", w, l), rank);
		}
	}

	public int getRank(int w, int l) {
		return prefs.getInteger(key("rank", w, l), 0);
	}

	public boolean isLevelFinished(int w, int l) {
		return prefs.getBoolean(key("finished", w, l), false);
	}

	public void unlockLevel(int w, int l) {
		prefs.putBoolean(key("level", w, l), true);
	}

	public boolean isLevelUnlocked(int w, int l) {
		// Only level 0 of world 0 is open on a first start. Worlds follow the same rule with world
		// 0.
		return prefs.getBoolean(key("level", w, l), w == 0 && l == 0);
	}

	public void unlockWorld(int w) {
		prefs.putBoolean("world_" + w, true);
	}

	public boolean isWorldUnlocked(int w) {
		return prefs.getBoolean("world_" + w, w == 0);
	}

	public int getCoins() {
		return prefs.getInteger("coins", 0);
	}

	public void setCoins(int coins) {
		prefs.putInteger("coins", coins);
	}

	public void setEasterEgg(int w) {
		prefs.putBoolean("easteregg_" + w, true);
	}

	// how many worlds' easter eggs are found
	public int getEasterEggs() {
		int found = 0;
		for (int w = 0; w < WORLDS; w++) {
			if (prefs.getBoolean("easteregg_" + w, false)) {
				found++;
			}
		}
		return found;
	}

	// a level counts 5 points: finished plus its four stars
	private int points(int w) {
		int points = 0;
		for (int l = 0; l < LEVELS; l++) {
			if (isLevelFinished(w, l)) {
				points++;
			}
			for (int n = 1; n <= 4; n++) {
				if (getStar(w, l, n)) {
					points++;
				}
			}
		}
		return points;
	}

	// percent of world w done
	public int getProgressWorld(int w) {
		// A world has 55 points, so 27 points give 2700 / 55 = 49 percent, rounded down.
		return points(w) * 100 / (LEVELS * 5);
	}

	// percent of the whole game done
	public int getProgress() {
		int points = 0;
		for (int w = 0; w < WORLDS; w++) {
			points += points(w);
		}
		// The whole game has 275 points.
		return points * 100 / (WORLDS * LEVELS * 5);
	}

	public void save() {
		prefs.flush();
	}

	// back to a first start
	public void delete() {
		// Removes every key in these preferences and writes the result at once.
		prefs.clear();
		prefs.flush();
	}
}
