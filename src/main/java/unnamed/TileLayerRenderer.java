/*
 * Extends libGDX's orthogonal map renderer with renderLayers, which draws the visible cells of the
 * given tile layers itself so that each cell's colour is chosen by the tile at the same cell on
 * layer 4 of the WorldMap's map. Fade-zone ids use the WorldMap's two alpha factors, glass uses
 * 0.6 alpha, and other cells use the layer opacity. On a water id, a neighbouring tile with id 0
 * or 205 is first drawn translucent under the cell. Each tile becomes four vertices written into
 * the inherited vertex array and passed straight to the batch. The render override skips hidden
 * layers and uses the inherited renderTileLayer, so it applies none of these tints.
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

public final class TileLayerRenderer extends OrthogonalTiledMapRenderer {
	
    public TileLayerRenderer( final TiledMap map ) {
          super( map );
    }
    
    
	/**
	 * Returns false when the cell is empty or its tile id is neither 0 nor 205, so the caller can
	 * try the next neighbour. Otherwise it draws that neighbour's tile at the caller's position,
	 * not at the neighbour's, and returns true.
	 */
	private boolean drawFadedTile(final Batch batch, final TiledMapTileLayer layer, final int x, final int y, final float layerOffsetX, final float layerOffsetY, final Color batchColor ) {
    	// getCell returns null outside the layer, so neighbours past the map edge count as empty.
    	TiledMapTileLayer.Cell cell = layer.getCell(x, y);
		if (cell == null || cell.getTile() == null) {
			return false;
		}
		TiledMapTile tile = cell.getTile();
		int tileId = tile.getId();
		if (tileId != 0 && tileId  != 205) {
			return false;
		} else {
			TextureRegion currentFrame = tile.getTextureRegion();
	    	// Scales the batch's own alpha, so a batch alpha of 1 gives 0.6 and 0.5 gives 0.3.
	    	final float color = Color.toFloatBits(batchColor.r, batchColor.g, batchColor.b, batchColor.a * 0.6f);
			float[] vertices = this.vertices;
			
			float x1 = layerOffsetX + tile.getOffsetX() * unitScale;
			final float y1 = layerOffsetY + tile.getOffsetY() * unitScale;
			final float x2 = x1 + currentFrame.getRegionWidth() * unitScale;
			final float y2 = y1 + currentFrame.getRegionHeight() * unitScale;
			
			// Texture v grows downward while y grows upward, so the bottom corners take getV2 and
			// the top corners take getV.
			final float u = currentFrame.getU();
			final float v = currentFrame.getV2();
			final float u2 = currentFrame.getU2();
			final float v2 = currentFrame.getV();
			
			// Each corner is five floats: x, y, packed colour, u, v. The corners go bottom-left,
			// top-left, top-right, bottom-right, making 20 floats for one quad.
			int idx = 0;
			vertices[idx++] = x1;
			vertices[idx++] = y1;
			vertices[idx++] = color;
			vertices[idx++] = u;
			vertices[idx++] = v;
			
			vertices[idx++] = x1;
			vertices[idx++] = y2;
			vertices[idx++] = color;
			vertices[idx++] = u;
			vertices[idx++] = v2;
			
			vertices[idx++] = x2;
			vertices[idx++] = y2;
			vertices[idx++] = color;
			vertices[idx++] = u2;
			vertices[idx++] = v2;
			
			vertices[idx++] = x2;
			vertices[idx++] = y1;
			vertices[idx++] = color;
			vertices[idx++] = u2;
			vertices[idx++] = v;
			
			batch.draw(currentFrame.getTexture(), vertices, 0, 20);
			return true;
		}		
    }
    
    
    /**
     * Every listed index must be a tile layer, and worldMap.map must have a tile layer at index 4,
     * because both casts are unchecked. The layers come from this renderer's map, but the tint
     * cells come from worldMap.map and are matched by column and row.
     */
    public final void renderLayers( final int [ ] layers, final WorldMap worldMap ) {
          // beginRender opens the batch and endRender closes it, so the caller must not have the
          // batch open.
          beginRender( );
          for( final int layerIdx : layers ) {
                final MapLayer layer = map.getLayers( ).get( layerIdx );

                if( !layer.isVisible( ) ) {
                      continue;
                }

                final Batch batch = this.getBatch( );
                final Color batchColor = batch.getColor( );
                // The tints are packed once per layer from the batch colour. For example, batch
                // alpha 1 with firstAlpha 0.5 gives a tint alpha of 0.5.
                final float firstTint = Color.toFloatBits( batchColor.r, batchColor.g, batchColor.b, batchColor.a * worldMap.firstAlpha );
                final float secondTint = Color.toFloatBits( batchColor.r, batchColor.g, batchColor.b, batchColor.a * worldMap.secondAlpha );
                final float layerTint = Color.toFloatBits( batchColor.r, batchColor.g, batchColor.b, batchColor.a * layer.getOpacity() );
                
                TiledMapTileLayer blockLayer = (TiledMapTileLayer)worldMap.map.getLayers( ).get( 4 );
                
                final TiledMapTileLayer tileLayer = (TiledMapTileLayer)layer;

                final int layerWidth = tileLayer.getWidth( );
                final int layerHeight = tileLayer.getHeight( );

                final float layerTileWidth = tileLayer.getTileWidth( ) * unitScale;
                final float layerTileHeight = tileLayer.getTileHeight( ) * unitScale;

                // The view bounds map to a cell range with one extra tile of margin so partly
                // visible tiles are drawn. For example, view x 100, width 800 and tile width 32
                // give columns 3 up to 29, clamped to the layer width.
                final int col1 = Math.max( 0, (int)( viewBounds.x / layerTileWidth ) );
                final int col2 = Math.min( layerWidth, (int)( ( viewBounds.x + viewBounds.width + layerTileWidth ) / layerTileWidth ) );

                final int row1 = Math.max( 0, (int)( viewBounds.y / layerTileHeight ) );
                final int row2 = Math.min( layerHeight, (int)( ( viewBounds.y + viewBounds.height + layerTileHeight ) / layerTileHeight ) );

                // Drawing starts at the top row and steps y down. row2 can equal the layer height,
                // and that row then returns null cells and is skipped.
                float y = row2 * layerTileHeight;
                float xStart = col1 * layerTileWidth;

                int row;
                int col;
                int blockTileId = 0;
                
                final float [ ] vertices = this.vertices;
                for( row = row2; row >= row1; row-- ) {
                      float x = xStart;
                      // x must advance by one tile width for every column, including empty ones,
                      // or the later tiles in the row would shift left.
                      for( col = col1; col < col2; col++ ) {
                            final TiledMapTileLayer.Cell cell = tileLayer.getCell( col, row );
                                if( cell == null ) {
                                   
                                            x += layerTileWidth;
                                      
                                      continue;
                                }
                                final TiledMapTile tile = cell.getTile( );
                                
                                if( tile != null ) {
                                	
                                	// the tile at this cell on the block layer chooses the tint..
                            		TiledMapTileLayer.Cell blockCell = blockLayer.getCell(col, row);
                            		
                            		// A missing block cell or tile gives id 0, which matches no
                            		// special id, so the cell gets the layer tint.
                            		if (blockCell == null) {
                            			blockTileId = 0; 
                            		} else {
                            			TiledMapTile blockTile = blockCell.getTile();
                            			
                            			if (blockTile == null) {
                            				blockTileId = 0;
                            			} else {
                            				blockTileId = blockTile.getId();
                            			}
                            		}
                            			
                                	
                            		float tint;
                            		
                            		if (blockTileId == TileIds.fadeZoneATileId) {
                            			tint = firstTint;
                            		} else if (blockTileId == TileIds.fadeZoneBTileId) {
                            			tint = secondTint;
                            		} else if (blockTileId == TileIds.glassTileId) {
                            			// opacity
                            			tint = Color.toFloatBits( batchColor.r, batchColor.g, batchColor.b, batchColor.a * 0.6f );
                            		} else {
                            			// default
                            			tint = layerTint; // color with the current layer's opacity
                            		}
                            		
                            		
                            		// On a water tile, the first neighbouring tile with id 0 or 205 is drawn translucent at this position.
	                            	if (blockTileId == TileIds.waterTileId) {
	                            		// water tile found..
	                            		boolean result = false;
	                            		
	                            		// Neighbours are tried right, left, the row below and then
	                            		// the row above, stopping at the first that draws. The
	                            		// faded tile goes down before this cell's own tile, so the
	                            		// cell's tile covers it.
	                            		result = drawFadedTile(batch, tileLayer, col + 1, row, x, y, batchColor );
	                            		if (!result) {
		                            		result = drawFadedTile(batch, tileLayer, col - 1, row, x, y, batchColor );
		                            		if (!result) {
			                            		result = drawFadedTile(batch, tileLayer, col, row - 1, x, y, batchColor );
			                            		if (!result) { 
			                            			drawFadedTile(batch, tileLayer, col, row + 1, x, y, batchColor );
			                            		}
		                            		}
	                            		}                            		
	                            	}
                            		
                            		
                                      final TextureRegion currentFrame = tile.getTextureRegion( );

                                      // Tile offsets are in map pixels, so they are scaled by
                                      // unitScale like the region size.
                                      float x1 = x + tile.getOffsetX( ) * unitScale;
                                      final float y1 = y + tile.getOffsetY( ) * unitScale;
                                      final float x2 = x1 + currentFrame.getRegionWidth( ) * unitScale;
                                      final float y2 = y1 + currentFrame.getRegionHeight( ) * unitScale;

                                      final float u = currentFrame.getU( );
                                      final float v = currentFrame.getV2( );
                                      final float u2 = currentFrame.getU2( );
                                      final float v2 = currentFrame.getV( );

                                      int idx = 0;
                                      vertices[idx++] = x1;
                                      vertices[idx++] = y1;
                                      vertices[idx++] = tint;
                                      vertices[idx++] = u;
                                      vertices[idx++] = v;

                                      vertices[idx++] = x1;
                                      vertices[idx++] = y2;
                                      vertices[idx++] = tint;
                                      vertices[idx++] = u;
                                      vertices[idx++] = v2;

                                      vertices[idx++] = x2;
                                      vertices[idx++] = y2;
                                      vertices[idx++] = tint;
                                      vertices[idx++] = u2;
                                      vertices[idx++] = v2;

                                      vertices[idx++] = x2;
                                      vertices[idx++] = y1;
                                      vertices[idx++] = tint;
                                      vertices[idx++] = u2;
                                      vertices[idx++] = v;

                                     
                                      	// Each cell is its own 20-float draw; the batch may merge
                                      	// consecutive quads that share a texture.
                                      	batch.draw( currentFrame.getTexture( ), vertices, 0, 20 );
                                      
                                }
                                x += layerTileWidth;
                      }
                      // Moving down one row after each column pass keeps y in step with the
                      // decreasing row index.
                      y -= layerTileHeight;
                }
          }

          endRender( );
    }
	
	
    /**
     * Every listed visible layer is cast to a tile layer, so an object layer in the list would
     * throw a ClassCastException.
     */
    @Override
    public final void render( final int [ ] layers ) {
         
          
    	  beginRender( );
          for( final int idx : layers ) {
                final MapLayer layer = map.getLayers( ).get( idx );
                

                if( !layer.isVisible( ) ) {
                      continue;
                }
                
              
                renderTileLayer( (TiledMapTileLayer)layer );
          }
          endRender( );
    }
}
