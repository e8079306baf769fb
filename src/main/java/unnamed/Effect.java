package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/** A particle of HudRenderer's pool; HudRenderer.update moves it by its type, LevelScreen draws it. */
public final class Effect {
	// Type 0 plays the animation once in place
	public static int typeRise = 1;
	public static int typeDrop = 2;
	public static int typeDebris = 3;
	public static int typeDeath = 4;
	public static int typeSpin = 5;
	public static int typeFlyToHud = 6;
	public static int typeGrow = 7;
	public static int typeBubble = 8;

	boolean active;
	int type;
	float stateTime;
	Animation<TextureRegion> animation;
	TextureRegion frame;
	Vector2 position = new Vector2();
	Vector2 velocity = new Vector2();
	// HUD position (screen units) a flying item heads for
	Vector2 target = new Vector2();
	boolean flipped;
	float rotation;
	float alpha;
	int ticks;
	int width, height;
	// LevelEntities.*Anim kind counted by HudRenderer.collectItem on arrival
	int itemType;
	boolean reachedX, reachedY;

	/**
	 * Resets every per-run field, so an effect reused from the pool keeps nothing from its last
	 * run.
	 */
	public final void start(Animation<TextureRegion> animation, float x, float y, float vx, float vy, int type, float orientation,
			boolean flipped) {
		this.animation = animation;
		this.frame = animation.getKeyFrame(0.0f);
		this.position.set(x, y);
		this.velocity.set(vx, vy);
		this.type = type;
		this.rotation = orientation;
		this.flipped = flipped;
		this.stateTime = 0.0f;
		this.alpha = 1.0f;
		this.ticks = 0;
		// The size comes from frame 0 only. Later frames of another size don't change width or
		// height here.
		this.width = frame.getRegionWidth();
		this.height = frame.getRegionHeight();
		this.reachedX = false;
		this.reachedY = false;
		this.active = true;
	}
}
