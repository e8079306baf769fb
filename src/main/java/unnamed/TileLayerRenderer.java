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
    
    
	private boolean drawTile(final Batch batch, final TiledMapTileLayer layer, final int x, final int y, final float layerOffsetX, final float layerOffsetY, final Color batchColor ) {
    	TiledMapTileLayer.Cell cell4 = layer.getCell(x, y);
		if (cell4 == null || cell4.getTile() == null) {
			return false;
		}
		TiledMapTile dataTile = cell4.getTile();
		int id2 = dataTile.getId();
		if (id2 != 0 && id2  != 205) {
			return false;
		} else {
			TextureRegion currentFrame = dataTile.getTextureRegion();
	    	final float color = Color.toFloatBits(batchColor.r, batchColor.g, batchColor.b, batchColor.a * 0.6f);
			float[] vertices = this.vertices;
			
			float x1 = layerOffsetX + dataTile.getOffsetX() * unitScale;
			final float y1 = layerOffsetY + dataTile.getOffsetY() * unitScale;
			final float x2 = x1 + currentFrame.getRegionWidth() * unitScale;
			final float y2 = y1 + currentFrame.getRegionHeight() * unitScale;
			
			final float u = currentFrame.getU();
			final float v = currentFrame.getV2();
			final float u2 = currentFrame.getU2();
			final float v2 = currentFrame.getV();
			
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
    
    
    public final void renderLayers( final int [ ] layers, final WorldMap wmobject ) {
    	TiledMapTileLayer currentlayer23 = null;
   	
          beginRender( );
          for( final int layerIdx : layers ) {
                final MapLayer layer_ = map.getLayers( ).get( layerIdx );

                if( !layer_.isVisible( ) ) {
                      continue;
                }

				currentlayer23 = (TiledMapTileLayer)layer_;
                
                final Batch batch = this.getBatch( );
                final Color batchColor = batch.getColor( );
                final float color3 = Color.toFloatBits( batchColor.r, batchColor.g, batchColor.b, batchColor.a * wmobject.firstAlpha );
                final float color4 = Color.toFloatBits( batchColor.r, batchColor.g, batchColor.b, batchColor.a * wmobject.secondAlpha );
                final float color5 = Color.toFloatBits( batchColor.r, batchColor.g, batchColor.b, batchColor.a * currentlayer23.getOpacity() );
                
                TiledMapTileLayer currentlayer22 = (TiledMapTileLayer)wmobject.map.getLayers( ).get( 4 );
                
                final TiledMapTileLayer layer2 = (TiledMapTileLayer)layer_;

                final int layerWidth = layer2.getWidth( );
                final int layerHeight = layer2.getHeight( );

                final float layerTileWidth = layer2.getTileWidth( ) * unitScale;
                final float layerTileHeight = layer2.getTileHeight( ) * unitScale;

                final int col1 = Math.max( 0, (int)( viewBounds.x / layerTileWidth ) );
                final int col2 = Math.min( layerWidth, (int)( ( viewBounds.x + viewBounds.width + layerTileWidth ) / layerTileWidth ) );

                final int row1 = Math.max( 0, (int)( viewBounds.y / layerTileHeight ) );
                final int row2 = Math.min( layerHeight, (int)( ( viewBounds.y + viewBounds.height + layerTileHeight ) / layerTileHeight ) );

                float y = row2 * layerTileHeight;
                float xStart = col1 * layerTileWidth;

                int row;
                int col;
                int datavalue = 0;
                
                final float [ ] vertices = this.vertices;
                for( row = row2; row >= row1; row-- ) {
                      float x = xStart;
                      for( col = col1; col < col2; col++ ) {
                            final TiledMapTileLayer.Cell cell = layer2.getCell( col, row );
                                if( cell == null ) {
                                   
                                            x += layerTileWidth;
                                      
                                      continue;
                                }
                                final TiledMapTile tile = cell.getTile( );
                                
                                if( tile != null ) {
                                	
                                	// check the cell on temporary overlay map to find out corresponding tile..
                            		TiledMapTileLayer.Cell cell2 = currentlayer22.getCell(col, row);
                            		
                            		if (cell2 == null) {
                            			datavalue = 0; 
                            		} else {
                            			TiledMapTile dataTile = cell2.getTile();
                            			
                            			if (dataTile == null) {
                            				datavalue = 0;
                            			} else {
                            				datavalue = dataTile.getId();
                            			}
                            		}
                            			
                                	
                            		float colordata;
                            		
                            		if (datavalue == TileIds.fadeZoneATileId) {
                            			colordata = color3;
                            		} else if (datavalue == TileIds.fadeZoneBTileId) {
                            			colordata = color4;
                            		} else if (datavalue == TileIds.glassTileId) {
                            			// opacity
                            			colordata = Color.toFloatBits( batchColor.r, batchColor.g, batchColor.b, batchColor.a * 0.6f );
                            		} else {
                            			// default
                            			colordata = color5; // color with the current layer's opacity
                            		}
                            		
                            		
                            		// On a water tile, the first neighbouring tile with id 0 or 205 is drawn translucent at this position.
	                            	if (datavalue == TileIds.waterTileId) {
	                            		// water tile found..
	                            		boolean result = false;
	                            		
	                            		result = drawTile(batch, layer2, col + 1, row, x, y, batchColor );
	                            		if (!result) {
		                            		result = drawTile(batch, layer2, col - 1, row, x, y, batchColor );
		                            		if (!result) {
			                            		result = drawTile(batch, layer2, col, row - 1, x, y, batchColor );
			                            		if (!result) { 
			                            			drawTile(batch, layer2, col, row + 1, x, y, batchColor );
			                            		}
		                            		}
	                            		}                            		
	                            	}
                            		
                            		
                                      final TextureRegion currentFrame = tile.getTextureRegion( );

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
                                      vertices[idx++] = colordata;
                                      vertices[idx++] = u;
                                      vertices[idx++] = v;

                                      vertices[idx++] = x1;
                                      vertices[idx++] = y2;
                                      vertices[idx++] = colordata;
                                      vertices[idx++] = u;
                                      vertices[idx++] = v2;

                                      vertices[idx++] = x2;
                                      vertices[idx++] = y2;
                                      vertices[idx++] = colordata;
                                      vertices[idx++] = u2;
                                      vertices[idx++] = v2;

                                      vertices[idx++] = x2;
                                      vertices[idx++] = y1;
                                      vertices[idx++] = colordata;
                                      vertices[idx++] = u2;
                                      vertices[idx++] = v;

                                     
                                      	batch.draw( currentFrame.getTexture( ), vertices, 0, 20 );
                                      
                                }
                                x += layerTileWidth;
                      }
                      y -= layerTileHeight;
                }
          }

          endRender( );
    }
	
	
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
