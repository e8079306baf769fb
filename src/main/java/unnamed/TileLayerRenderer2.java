/*
 * Draws tile layers with a per-cell alpha chosen from the level map's layer at index 4.
 * drawVisibleLayers walks each visible layer's on-screen cells from the top row down and picks a
 * packed colour per cell: fade-zone alphas, a fixed 0.6 alpha factor for glass, or the layer's
 * opacity. For water cells it first draws a neighbouring tile through drawFadedTile, then the
 * cell's own tile. render draws layers with the inherited renderTileLayer and no such tint, and
 * both draw between beginRender and endRender.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;

/**
 * Orthogonal tile map renderer that tints tiles by the block layer.
 */
public final class TileLayerRenderer2 extends OrthogonalTiledMapRenderer {
	public TileLayerRenderer2(TiledMap map) {
		super(map);
	}

	/**
	 * Draws the tile of one neighbouring cell at the caller's position (startX, startY) with 60%
	 * of the batch alpha. It returns true only if the neighbour's tile id is 205 or 0; a missing
	 * cell or tile gives false, so the caller tries the next neighbour.
	 */
	private boolean drawFadedTile(Batch batch, TiledMapTileLayer layer, int col, int row, float startX, float startY,
			Color color) {
		TiledMapTileLayer.Cell cell = layer.getCell(col, row);

		if (cell == null || cell.getTile() == null)
			return false;

		TiledMapTile tile = cell.getTile();
		int tileId = tile.getId();

		if (tileId != 205 && tileId != 0)
			return false;

		else {
			TextureRegion region = tile.getTextureRegion();
			float x1 = startX + tile.getOffsetX() * unitScale;
			float y1 = startY + tile.getOffsetY() * unitScale;
			float x2 = x1 + region.getRegionWidth() * unitScale;
			float y2 = y1 + region.getRegionHeight() * unitScale;

			float u1 = region.getU();
			// V is taken as V2 for the bottom corners and V for the top ones, so the region
			// appears upright with y pointing up.
			float v1 = region.getV2();
			float u2 = region.getU2();
			float v2 = region.getV();

			// 60% opacity tint
			float clr = Color.toFloatBits(color.r, color.g, color.b, color.a * 0.6f);
			// Each corner uses five floats (x, y, packed colour, u, v), and the order bottom-left,
			// top-left, top-right, bottom-right fills all 20 floats of one quad.
			vertices[0] = x1; // bl-x
			vertices[1] = y1;
			vertices[2] = clr;
			vertices[3] = u1;
			vertices[4] = v1;
			vertices[5] = x1; // tl-x
			vertices[6] = y2;
			vertices[7] = clr;
			vertices[8] = u1;
			vertices[9] = v2;
			vertices[10] = x2; // tr-x
			vertices[11] = y2;
			vertices[12] = clr;
			vertices[13] = u2;
			vertices[14] = v2;
			vertices[15] = x2; // br-x
			vertices[16] = y1;
			vertices[17] = clr;
			vertices[18] = u2;
			vertices[19] = v1;

			batch.draw(region.getTexture(), vertices, 0, 20);

			return true;
		}
	}

	/**
	 * Casts every visible layer in layers to TiledMapTileLayer, so the array may only name tile
	 * layers. Block cells come from level.map, not this renderer's map, and are matched by the
	 * same col and row.
	 */
	public final void drawVisibleLayers(int[] layers, LevelMap level) {
		beginRender();

		for (int currentLayer : layers) {
			MapLayer layer = map.getLayers().get(currentLayer);

			if (layer.isVisible()) {
				TiledMapTileLayer tileLayer = (TiledMapTileLayer) layer;
				final Batch batch = this.getBatch();
				final Color color = batch.getColor();

				// Precalculate color
				float clr1 = Color.toFloatBits(color.r, color.g, color.b, color.a * level.firstAlpha);
				float clr2 = Color.toFloatBits(color.r, color.g, color.b, color.a * level.secondAlpha);
				float clr = Color.toFloatBits(color.r, color.g, color.b, color.a * tileLayer.getOpacity());

				// Get block layer referencing same tiles
				TiledMapTileLayer blockLayer = (TiledMapTileLayer) level.map.getLayers().get(4);

				final int layerWidth = tileLayer.getWidth();
				final int layerHeight = tileLayer.getHeight();

				final float layerTileWidth = tileLayer.getTileWidth() * unitScale;
				final float layerTileHeight = tileLayer.getTileHeight() * unitScale;

				// Only cells within the view bounds are visited, with one extra tile of margin.
				// Example: viewBounds.x 100, width 320, tile 32 gives col1 3 and col2
				// (100+320+32)/32 = 14, exclusive; rows are clamped the same way but row2 is
				// visited inclusively.
				final int col1 = Math.max(0, (int) (viewBounds.x / layerTileWidth));
				final int col2 = Math.min(layerWidth, (int) ((viewBounds.x + viewBounds.width + layerTileWidth) / layerTileWidth));

				final int row1 = Math.max(0, (int) (viewBounds.y / layerTileHeight));
				final int row2 = Math.min(layerHeight, (int) ((viewBounds.y + viewBounds.height + layerTileHeight) / layerTileHeight));

				// Rows are drawn from row2 downward, so y starts at the top row's base and drops
				// by one tile height per row.
				float y = row2 * layerTileHeight;
				float startX = col1 * layerTileWidth;
				float tint;
				float[] vertices = this.vertices;

				for (int row = row2; row >= row1; row--) {
					float x = startX;

					for (int col = col1; col < col2; col++) {
						// Blend with and use block layer tint
						final TiledMapTileLayer.Cell cell = tileLayer.getCell(col, row);

						// Skipped cells still advance x, so the columns that follow stay aligned.
						if (cell == null) {
							x += layerTileWidth;

							continue;
						}

						final TiledMapTile tile = cell.getTile();

						if (tile == null) {
							x += layerTileWidth;

							continue;
						}

						final TiledMapTileLayer.Cell blockCell = blockLayer.getCell(col, row);
						// Stays 0 when there is no block cell or tile, which selects the
						// layer-opacity colour.
						int blockTileId = 0;

						if (blockCell != null) {
							TiledMapTile blockTile = blockCell.getTile();

							if (blockTile != null)
								blockTileId = blockTile.getId();
						}

						// Determine tint from block type
						if (blockTileId == TileCollider.tileFadeZoneA)
							tint = clr1;
						else if (blockTileId == TileCollider.tileFadeZoneB)
							tint = clr2;
						else if (blockTileId == TileCollider.tileGlass)
							tint = Color.toFloatBits(color.r, color.g, color.b, color.a * 0.6f);
						else
							tint = clr;

						// Draw a faded neighbouring tile under water tiles
						if (blockTileId == TileCollider.tileWater) {
							// Neighbours are tried in the order col + 1, col - 1, row - 1, row +
							// 1, and the first one drawn stops the search.
							boolean hasTinted = drawFadedTile(batch, tileLayer, col + 1, row, x, y, color);

							if (!hasTinted)
								hasTinted = drawFadedTile(batch, tileLayer, col - 1, row, x, y, color);

							if (!hasTinted)
								hasTinted = drawFadedTile(batch, tileLayer, col, row - 1, x, y, color);

							if (!hasTinted)
								hasTinted = drawFadedTile(batch, tileLayer, col, row + 1, x, y, color);
						}

						// The cell's own tile is drawn after any faded neighbour, so it is layered
						// on top.
						final TextureRegion region = tile.getTextureRegion();
						float x1 = x + tile.getOffsetX() * unitScale;
						float y1 = y + tile.getOffsetY() * unitScale;
						float x2 = x1 + region.getRegionWidth() * unitScale;
						float y2 = y1 + region.getRegionHeight() * unitScale;

						final float u1 = region.getU();
						final float v1 = region.getV2();
						final float u2 = region.getU2();
						final float v2 = region.getV();

						vertices[0] = x1; // bl-x
						vertices[1] = y1;
						vertices[2] = tint;
						vertices[3] = u1;
						vertices[4] = v1;
						vertices[5] = x1; // tl-x
						vertices[6] = y2;
						vertices[7] = tint;
						vertices[8] = u1;
						vertices[9] = v2;
						vertices[10] = x2; // tr-x
						vertices[11] = y2;
						vertices[12] = tint;
						vertices[13] = u2;
						vertices[14] = v2;
						vertices[15] = x2; // br-x
						vertices[16] = y1;
						vertices[17] = tint;
						vertices[18] = u2;
						vertices[19] = v1;

						batch.draw(region.getTexture(), vertices, 0, 20);
						x += layerTileWidth;
					}

					y -= layerTileHeight;
				}
			}
		}

		endRender();
	}

	/**
	 * Renders the given tile layers.
	 */
	@Override
	public final void render(int[] layers) {
		// Unlike drawVisibleLayers, this draws no block-layer tint and no faded neighbours.
		beginRender();

		for (int currentLayer : layers) {
			MapLayer layer = map.getLayers().get(currentLayer);

			if (layer.isVisible())
				renderTileLayer((TiledMapTileLayer) layer);
		}

		endRender();
	}
}
