/*
 * A plain holder for one sprite's region, position and flags. Width and height are copied from the
 * region at construction.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public final class SpriteData{
		Vector2 position;
		TextureRegion region;
		int width;
		int height;
		boolean active;
		boolean visible;
		
		public SpriteData(TextureRegion region) {
			position = new Vector2(0, 0);
			visible = true;
			this.region = region;
			width = region.getRegionWidth();
			height = region.getRegionHeight();
			active = true;
			
		}
	}
