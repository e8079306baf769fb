/*
 * Reads and writes lives and power drinks in Preferences under the keys lives and powerdrinks.
 * Lives default to 3 and drinks to 0. Each setter flushes at once.
 */
package unnamed;

import com.badlogic.gdx.Preferences;

/** What the player keeps between levels: lives and power drinks. */
public final class PlayerStock {
	private final Preferences prefs;

	public PlayerStock(Preferences prefs) {
		this.prefs = prefs;
	}

	public int getLives() {
		return prefs.getInteger("lives", 3);
	}

	public void setLives(int lives) {
		prefs.putInteger("lives", lives).flush();
	}

	public int getPowerdrinks() {
		return prefs.getInteger("powerdrinks", 0);
	}

	public void setPowerdrinks(int powerdrinks) {
		prefs.putInteger("powerdrinks", powerdrinks).flush();
	}
}
