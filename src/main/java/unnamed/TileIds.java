package unnamed;

public final class TileIds {
	// Tile ids on the overlay layer that select how a tile is drawn. First and second
	// use the world map's two alpha factors, third is drawn translucent and switch marks a switch tile.
	
	public static int firstTileId = 236; //1
	public static int secondTileId = 237;// 2
	public static int thirdTileId = 246;// 3
	public static int switchTileId = 241;
}
