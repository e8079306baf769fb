package unnamed;

// States of LevelScreen (field state, setState). The names are kept as LevelScreen uses them:
// RETRY opens the menu, MAIN_MENU reloads the level, NEXT_LEVEL resumes from the pause menu.
public final class GameState {
	public static final int FADE_IN = 0;
	public static final int PLAYING = 1;
	public static final int PAUSE_MENU = 2;
	public static final int RETRY = 3;
	public static final int NEXT_LEVEL = 4;
	public static final int MAIN_MENU = 5;
	public static final int RESULTS = 6;
	public static final int CUTSCENE = 7;
	public static final int RESPAWN = 8;
	public static final int EXIT_LEVEL = 9;

	private GameState() {
	}
}
