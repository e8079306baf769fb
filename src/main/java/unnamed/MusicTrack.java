package unnamed;

/** The tracks played outside a world's own music; each names its file under music/. */
public enum MusicTrack {
	MENU("menu", true),
	TILE_EXIT("exit", false);

	final String file;
	final boolean looping;

	MusicTrack(String name, boolean looping) {
		// MENU resolves to music/menu.mp3. TILE_EXIT plays once.
		this.file = "music/" + name + ".mp3";
		this.looping = looping;
	}
}
