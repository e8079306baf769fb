package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public final class BackgroundLayers
{
	static int firstLayer = 1;
	static int secondLayer = 2;
	int index;
	Vector2 position = new Vector2();
	Vector2 velocity = new Vector2();
	Vector2 origin = new Vector2();
	TextureAtlas atlas;
	int width;
	int height;
	int layerWidth;
	int layerHeight;
	int regionWidth;
	int viewHeight;
	TextureRegion[] layers;// 0, 1, and 2

	public BackgroundLayers(int whichWorld)
	{
		if (whichWorld == 0)
		{
			atlas = new TextureAtlas(Gdx.files.internal("gfx/backgroundworld1.atlas"));
			width = 256;
			height = 320;
			layerWidth = 256;
			layerHeight = 320;
			regionWidth = 384;
			viewHeight = 320;
		}
		else if (whichWorld == 1)
		{
			atlas = new TextureAtlas(Gdx.files.internal("gfx/backgroundworld2.atlas"));
			width = 480;
			height = 320;
			layerWidth = 480;
			layerHeight = 320;
			regionWidth = 480;
			viewHeight = 320;
		}
		else if (whichWorld == 2)
		{
			atlas = new TextureAtlas(Gdx.files.internal("gfx/backgroundworld3.atlas"));
			width = 384;
			height = 320;
			layerWidth = 384;
			layerHeight = 320;
			regionWidth = 384;
			viewHeight = 320;
		}
		else if (whichWorld == 3)
		{
			atlas = new TextureAtlas(Gdx.files.internal("gfx/backgroundworld4.atlas"));
			width = 512;
			height = 320;

			layerWidth = 352;
			layerHeight = 320;

			regionWidth = 288;
			viewHeight = 320;
		}
		else
		{
			atlas = new TextureAtlas(Gdx.files.internal("gfx/backgroundworld5.atlas"));
			width = 480;
			height = 320;
			layerWidth = 480;
			layerHeight = 320;
			regionWidth = 480;
			viewHeight = 320;
		}

		layers = new TextureRegion[3];
		layers[0] = new TextureRegion(atlas.findRegion("layer0"));
		layers[firstLayer] = new TextureRegion(atlas.findRegion("layer1"));
		layers[secondLayer] = new TextureRegion(atlas.findRegion("layer2"));
	}
}
