/*
 * Bundles a sprite's frame array, chosen frame index and layout numbers. The constructor halves
 * the chosen frame's size and derives startX. regionWidth and regionHeight come from the
 * MenuAssets.frameIndex10 frame instead, so regions must reach that index.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public final class SpriteState
{
	public int index;
	public float offsetX = 0;
	public float offsetY = 0;
	public int stepCount;
	public int phase;
	public TextureRegion[] regions;
	public int halfWidth;
	public int halfHeight;
	public Vector2 size = new Vector2(120f, 120f);
	public boolean enabled;
	public boolean flipped;
	public int animFrame;
	public int startX;
	public int maxHeight = 120;
	public int gravity = 5;
	public int regionWidth;
	public int regionHeight;
	public int tileSize = 32;

	public SpriteState(TextureRegion[] array, int i)
	{
		regions = array;
		index = i;

		halfWidth = regions[index].getRegionWidth();
		halfHeight = regions[index].getRegionHeight();
		halfWidth /= 2;
		halfHeight /= 2;

		// For a 64-wide frame: halfWidth 32, so startX is 32*4+128-120 = 136.
		startX = (halfWidth * 4) + 128;
		startX -= maxHeight;

		regionWidth = regions[MenuAssets.frameIndex10].getRegionWidth();
		regionHeight = regions[MenuAssets.frameIndex10].getRegionHeight();
	}
}
