/*
 * A 64-pixel square at a given position, with separate touch-held and key-held flags.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

public final class Tile
{
	Vector2 position;
	int width;
	int height;
	boolean touchHeld;
	boolean keyHeld;

	public Tile(float x, float y)
	{
		position = new Vector2(x, y);
		width = 64;
		height = 64;
		touchHeld = false;
		keyHeld = false;
	}
}
