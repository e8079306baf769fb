package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.Random;

public final class StarField
{
	static int STAR_COUNT = 100;

	int frameWidth, frameHeight;
	Vector3 starPositions[];
	Vector2 starSpeeds[];
	Random random;
	TextureRegion starFrame, altFrame;
	
	public StarField(Animation<TextureRegion> sparkleAnim, Animation<TextureRegion> bubbleAnim)
	{
		this.random = new Random();
		this.starFrame = sparkleAnim.getKeyFrame(0, true);
		this.altFrame = bubbleAnim.getKeyFrame(0, true);
		this.frameWidth = this.starFrame.getRegionWidth();
		this.frameHeight = this.starFrame.getRegionHeight();
		this.starPositions = new Vector3[STAR_COUNT];
		this.starSpeeds = new Vector2[STAR_COUNT];
		for (int i = 0; i < STAR_COUNT; i++)
		{
			int x = this.random.nextInt(480), y = this.random.nextInt(320), z = this.random.nextInt(10);
			this.starPositions[i] = new Vector3(x, y, z);
			int sx = this.random.nextInt(1) + 1;
			int sy = this.random.nextInt(2) + 1;
			this.starSpeeds[i] = new Vector2(sx, sy);
		}
	}
}
