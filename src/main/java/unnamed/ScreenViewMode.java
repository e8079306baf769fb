package unnamed;

/** How the 480x320 view fills the screen: kept in its ratio, or stretched over the whole screen. */
public enum ScreenViewMode {
	/**
	 * The default that Settings.getScreenView returns when nothing is stored.
	 */
	FILLED_VIEW,
	STRETCHED_VIEW
}
