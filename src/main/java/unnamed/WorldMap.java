/*
 * Loads a TMX map with linear texture filtering and turns tiles marked with the properties
 * animation1 to animation3 into animated tiles. It wraps a TileLayerRenderer and a
 * ParallaxBackground chosen by the world number. Callers must call setView with their camera
 * before drawing. draw renders base layers 0 and 1, then overlay layer 2 through renderLayers.
 * drawBase and drawOverlay split those two passes so other sprites can be drawn between them.
 * dispose frees the map, the renderer and the background's atlas.
 */
package unnamed;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer.Cell;
import com.badlogic.gdx.maps.tiled.TiledMapTileSet;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.tiles.AnimatedTiledMapTile;
import com.badlogic.gdx.maps.tiled.tiles.StaticTiledMapTile;
import com.badlogic.gdx.utils.Array;

public final class WorldMap {
	TiledMap map;
	TileLayerRenderer mapRenderer;
	
	ParallaxBackground background;
	
	/**
	 * Indices into the map's layer list, so the TMX file's layer order must match: ground layers
	 * first, overlay third.
	 */
	private int[] baseLayers = {0,1};
	private int[] overlayLayers = {2};
	
	float firstAlpha = 1f;
	float secondAlpha = 1f;
	
	public WorldMap(String fileName, int world) {
		TmxMapLoader.Parameters params = new TmxMapLoader.Parameters();
		params.textureMinFilter = TextureFilter.Linear;
		params.textureMagFilter = TextureFilter.Linear;
		
		map = new TmxMapLoader().load(fileName,params);
		
		mapRenderer = new TileLayerRenderer(map);
		
		// Each property has its own frame time. For example, tiles marked animation3 change frame
		// every 0.06 s.
		animateTiles("animation1", 0.25f);
		animateTiles("animation2", 0.2f);
		animateTiles("animation3", 0.06f);
		
		background = new ParallaxBackground(world);
	}
	
	/**
	 * Frames are gathered from the tileset named "world1" in its iteration order, one for every
	 * tile that has the property. Then each cell in layers 0 to 2 whose tile has the property gets
	 * a new animated tile over that whole frame list, so all marked cells show the same sequence.
	 * A replaced cell's new tile no longer carries the old properties, so later calls do not match
	 * it again. The map needs at least three layers, and all of them must be tile layers or the
	 * casts fail.
	 */
	private void animateTiles(String property, float duration) {
		TiledMapTileSet tileSet = map.getTileSets().getTileSet("world1");
		Array<StaticTiledMapTile> frameTiles = new Array<StaticTiledMapTile>();
		for (TiledMapTile tile : tileSet) {
			if (tile.getProperties().get(property) != null) {
				frameTiles.add(new StaticTiledMapTile(tile.getTextureRegion()));
			}
		}
		TiledMapTileLayer baseLayer = (TiledMapTileLayer) map.getLayers().get(0);
		TiledMapTileLayer midLayer = (TiledMapTileLayer) map.getLayers().get(1);
		TiledMapTileLayer topLayer = (TiledMapTileLayer) map.getLayers().get(2);
		// The loops take their bounds from the base layer alone, so the other two layers are read
		// across the same width and height.
		for(int i = 0; i < baseLayer.getWidth(); i++){
            for(int j = 0; j < baseLayer.getHeight(); j++){
            	Cell layerCell = baseLayer.getCell(i, j);
	            if (layerCell != null) {
	            	if (layerCell.getTile().getProperties().get(property) != null) {
	            		// Each matching cell gets its own AnimatedTiledMapTile, but all of them
	            		// share the same frameTiles array.
	            		AnimatedTiledMapTile animatedTile = new AnimatedTiledMapTile(duration, frameTiles);
	            		layerCell.setTile(animatedTile);
	            	}
	            }
	            layerCell = midLayer.getCell(i, j);
	            if (layerCell != null) {
	            	if (layerCell.getTile().getProperties().get(property) != null) {
	            		AnimatedTiledMapTile animatedTile = new AnimatedTiledMapTile(duration, frameTiles);
	            		layerCell.setTile(animatedTile);
	            	}
	            }
	            layerCell = topLayer.getCell(i, j);
	            if (layerCell != null) {
	            	if (layerCell.getTile().getProperties().get(property) != null) {
	            		AnimatedTiledMapTile animatedTile = new AnimatedTiledMapTile(duration, frameTiles);
	            		layerCell.setTile(animatedTile);
	            	}
	            }
            }
		}
	}
	
	public void draw() {
		mapRenderer.render(baseLayers);
		mapRenderer.renderLayers(overlayLayers, this);
	}
	
	public void setView(OrthographicCamera camera) {
		mapRenderer.setView(camera);
	}
	
	public void drawBase() {
		mapRenderer.render(baseLayers);
	}
	
	public void drawOverlay() {
		mapRenderer.renderLayers(overlayLayers, this);
	}
	
	public void dispose() {
		map.dispose();
		mapRenderer.dispose();
		// The background's atlas is freed here rather than by ParallaxBackground itself.
		background.atlas.dispose();
	}
}
