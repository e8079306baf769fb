package unnamed;

/**
 * Each id is compared with getId of the tile at the same cell on the block layer in
 * TileLayerRenderer.
 */
public final class TileIds {
	// Tile ids on the overlay layer that select how a tile is drawn. The two fade zones
	// use the world map's two alpha factors, glass is drawn translucent and water marks a water tile.
	
	public static int fadeZoneATileId = 236;
	public static int fadeZoneBTileId = 237;
	public static int glassTileId = 246;
	public static int waterTileId = 241;
}
