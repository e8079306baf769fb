/*
 * Seeds flakeCount flakes with random positions inside 480 by 320 and a z value from 0 to 9, each
 * with its own velocity. Only the first frame of each animation is kept, as a fixed region.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.Random;

public final class StarField
{
	static int flakeCount = 100;

	int flakeWidth, flakeHeight;
	Vector3 positions[];
	Vector2 velocities[];
	Random random;
	TextureRegion smallFlake, largeFlake;
	
	public StarField(Animation<TextureRegion> smallFlakeAnim, Animation<TextureRegion> largeFlakeAnim)
	{
		this.random = new Random();
		this.smallFlake = smallFlakeAnim.getKeyFrame(0, true);
		this.largeFlake = largeFlakeAnim.getKeyFrame(0, true);
		// The stored size comes from the small flake only.
		this.flakeWidth = this.smallFlake.getRegionWidth();
		this.flakeHeight = this.smallFlake.getRegionHeight();
		this.positions = new Vector3[flakeCount];
		this.velocities = new Vector2[flakeCount];
		for (int i = 0; i < flakeCount; i++)
		{
			int x = this.random.nextInt(480), y = this.random.nextInt(320), z = this.random.nextInt(10);
			this.positions[i] = new Vector3(x, y, z);
			// nextInt(1) only returns 0, so sx is always 1, while sy is 1 or 2.
			int sx = this.random.nextInt(1) + 1;
			int sy = this.random.nextInt(2) + 1;
			this.velocities[i] = new Vector2(sx, sy);
		}
	}
}
