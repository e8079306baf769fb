/*
 * Integer constants 0 to 9 naming the level screen's states; the private constructor keeps the
 * class from being instantiated.
 */
package unnamed;

// States of LevelScreen (field state, setState).
public final class GameState {
	public static final int FADE_IN = 0;
	public static final int PLAYING = 1;
	public static final int PAUSE_MENU = 2;
	public static final int QUIT_TO_MENU = 3;
	public static final int RESUME = 4;
	public static final int LOAD_LEVEL = 5;
	public static final int RESULTS = 6;
	public static final int CUTSCENE = 7;
	public static final int LEVEL_FAILED = 8;
	public static final int EXIT_LEVEL = 9;

	private GameState() {
	}
}
