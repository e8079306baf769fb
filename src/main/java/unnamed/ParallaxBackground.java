/*
 * Loads one background atlas chosen by world number and draws its three layers, each twice side by
 * side from the origin. Worlds 1 to 4 each pick their own atlas, and any other number falls back
 * to world 1's. The positions are fixed, so every call draws the same picture. draw opens and
 * closes the batch itself, so it must be called while the batch is not already begun.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class ParallaxBackground {

	/**
	 * Index order is draw order, so layer 0 is the back and layer 2 covers the others.
	 */
	private TextureRegion[] layers;
	TextureAtlas atlas;
	private static int layerOneIndex = 1;
	private static int layerTwoIndex = 2;
	
	public ParallaxBackground(int currentworld) {
		// Setup layers
		if (currentworld == 1) {
			atlas = new TextureAtlas(Gdx.files.internal("gfx/backgroundworld1.atlas"));
		} else if (currentworld == 2) {
			atlas = new TextureAtlas(Gdx.files.internal("gfx/backgroundworld2.atlas"));
		} else if (currentworld == 3) {
			atlas = new TextureAtlas(Gdx.files.internal("gfx/backgroundworld3.atlas"));
		} else if (currentworld == 4) {
			atlas = new TextureAtlas(Gdx.files.internal("gfx/backgroundworld4.atlas"));
		} else {
			// Any world number outside 1 to 4, including 0 or negatives, gets the world 1
			// background.
			atlas = new TextureAtlas(Gdx.files.internal("gfx/backgroundworld1.atlas"));
		}
       
        layers = new TextureRegion[3];

        layers[0] = new TextureRegion(atlas.findRegion("layer0"));
        layers[ParallaxBackground.layerOneIndex] 
        		= new TextureRegion(atlas.findRegion("layer1"));
        layers[ParallaxBackground.layerTwoIndex] 
        		= new TextureRegion(atlas.findRegion("layer2"));
	
	}
	
	/**
	 * SpriteBatch.begin throws if the batch is already drawing, so callers must end their own
	 * batch before this and begin again after.
	 */
	public final void draw(Batch batch) {		
		

		// draw background twice to make it loop in runtime
		batch.begin();
		
		// simply loop background layers

		batch.draw(layers[0], 0, 0,
				layers[0].getRegionWidth(),
				layers[0].getRegionHeight());
		// The second copy starts at the first copy's right edge; a region 800 wide covers x from 0
		// to 1600 in two copies.
		batch.draw(layers[0], layers[0].getRegionWidth(), 0,
				layers[0].getRegionWidth(),
				layers[0].getRegionHeight());
		
		batch.draw(layers[ParallaxBackground.layerOneIndex], 0, 0,
				layers[ParallaxBackground.layerOneIndex].getRegionWidth(),
				layers[ParallaxBackground.layerOneIndex].getRegionHeight());
		batch.draw(layers[ParallaxBackground.layerOneIndex],
				layers[ParallaxBackground.layerOneIndex].getRegionWidth(), 0,
				layers[ParallaxBackground.layerOneIndex].getRegionWidth(),
				layers[ParallaxBackground.layerOneIndex].getRegionHeight());
		
		batch.draw(layers[ParallaxBackground.layerTwoIndex], 0, 0,
				layers[ParallaxBackground.layerTwoIndex].getRegionWidth(),
				layers[ParallaxBackground.layerTwoIndex].getRegionHeight());
		batch.draw(layers[ParallaxBackground.layerTwoIndex],
				layers[ParallaxBackground.layerTwoIndex].getRegionWidth(), 0,
				layers[ParallaxBackground.layerTwoIndex].getRegionWidth()
					,
				layers[ParallaxBackground.layerTwoIndex].getRegionHeight());
		
		// Ending here flushes the layers, so anything drawn afterwards in a new batch appears on
		// top of the background.
		batch.end();		
	}
	
}
