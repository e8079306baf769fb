/*
 * Loads one of five background atlases, chosen by world number, and records that world's overall
 * size and the size of each scrolling layer. The constructor then fills a three-slot layers array
 * from the atlas regions named layer0, layer1 and layer2. Slots 1 and 2 are addressed through the
 * firstLayer and secondLayer constants.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public final class BackgroundLayers
{
	/**
	 * Array slots of the two upper layers in layers; slot 0 always holds layer0.
	 */
	static int firstLayer = 1;
	static int secondLayer = 2;
	int scrollOffset;
	Vector2 position = new Vector2();
	Vector2 firstLayerPosition = new Vector2();
	Vector2 secondLayerPosition = new Vector2();
	TextureAtlas atlas;
	int width;
	int height;
	int firstLayerWidth;
	int firstLayerHeight;
	int secondLayerWidth;
	int secondLayerHeight;
	TextureRegion[] layers;// 0, 1, and 2

	/**
	 * whichWorld values 0 to 3 pick their own atlas and sizes; any other value, negatives
	 * included, falls to the last branch.
	 */
	public BackgroundLayers(int whichWorld)
	{
		if (whichWorld == 0)
		{
			atlas = new TextureAtlas(Gdx.files.internal("gfx/backgroundworld1.atlas"));
			width = 256;
			height = 320;
			firstLayerWidth = 256;
			firstLayerHeight = 320;
			secondLayerWidth = 384;
			secondLayerHeight = 320;
		}
		else if (whichWorld == 1)
		{
			atlas = new TextureAtlas(Gdx.files.internal("gfx/backgroundworld2.atlas"));
			width = 480;
			height = 320;
			firstLayerWidth = 480;
			firstLayerHeight = 320;
			secondLayerWidth = 480;
			secondLayerHeight = 320;
		}
		else if (whichWorld == 2)
		{
			atlas = new TextureAtlas(Gdx.files.internal("gfx/backgroundworld3.atlas"));
			width = 384;
			height = 320;
			firstLayerWidth = 384;
			firstLayerHeight = 320;
			secondLayerWidth = 384;
			secondLayerHeight = 320;
		}
		else if (whichWorld == 3)
		{
			atlas = new TextureAtlas(Gdx.files.internal("gfx/backgroundworld4.atlas"));
			width = 512;
			height = 320;

			// Only this world gives its layers widths that differ from width: 352 and 288 against
			// 512.
			firstLayerWidth = 352;
			firstLayerHeight = 320;

			secondLayerWidth = 288;
			secondLayerHeight = 320;
		}
		else
		{
			atlas = new TextureAtlas(Gdx.files.internal("gfx/backgroundworld5.atlas"));
			width = 480;
			height = 320;
			firstLayerWidth = 480;
			firstLayerHeight = 320;
			secondLayerWidth = 480;
			secondLayerHeight = 320;
		}

		layers = new TextureRegion[3];
		// The atlas must hold regions named layer0, layer1 and layer2, since each is wrapped in a
		// new TextureRegion here.
		layers[0] = new TextureRegion(atlas.findRegion("layer0"));
		layers[firstLayer] = new TextureRegion(atlas.findRegion("layer1"));
		layers[secondLayer] = new TextureRegion(atlas.findRegion("layer2"));
	}
}
