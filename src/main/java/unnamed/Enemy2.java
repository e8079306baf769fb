package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

// A level enemy. It runs a list of behaviours (LevelScreen moves it according to the current one);
// behaviour n plays the enemy animation startAnimIndex + n.
public final class Enemy2
{
	// Behaviour codes (0 = idle)
	static final int BEH_PATROL = 1;		// to and fro between minPos and maxPos
	static final int BEH_WALK = 2;			// walk, turn at walls and edges
	static final int BEH_ATTACK_WALK = 3;	// play the animation once, shooting at frame resetValue
	static final int BEH_TRIGGER_AHEAD = 4;	// wait for the player in front
	static final int BEH_BLOWFISH = 5;		// the same, puffing up
	static final int BEH_PLAY_ONCE = 6;		// play the animation once
	static final int BEH_BURST = 7;			// burst and vanish
	static final int BEH_TRIGGER_BELOW = 8;	// wait for the player below
	static final int BEH_CRUSH = 9;			// fall to the ground
	static final int BEH_RISE = 10;			// climb back to the origin
	static final int BEH_WAIT_LOOPS = 11;	// wait `target` loops of the animation
	static final int BEH_LEAP = 12;			// thrown up, until the apex
	static final int BEH_FALL_BACK = 13;	// fall back to the origin
	static final int BEH_UP_DOWN = 14;		// up and down with a pause at one end
	static final int BEH_SWAY = 15;			// swing by +-50 degrees
	static final int BEH_ORBIT = 16;		// circle around the origin
	static final int BEH_PROJECTILE = 17;	// fly straight, turn at walls
	static final int BEH_TRACK = 18;		// sit, can be swallowed

	// Directions (0 = right), as Player.DIR_*
	static final int DIR_LEFT = 1, DIR_UP = 2, DIR_DOWN = 3;

	// Upward speed when thrown (BEH_LEAP)
	private static final float THROW_SPEED = 5.0f;

	Animation<TextureRegion> animation;
	TextureRegion frame;
	float stateTime;
	int animIndex, startAnimIndex;

	int[] behaviours;
	int stateIndex;

	Vector2 position = new Vector2(), velocity = new Vector2();
	Vector2 startPosition = new Vector2(), startVelocity = new Vector2();
	Vector2 origin = new Vector2(), webAnchor = new Vector2();
	int direction, startDirection;

	Hitbox hitBox = new Hitbox(), tileRect = new Hitbox();
	int width, height, frameWidth, frameHeight;

	boolean alive = true, defeated, beingSwallowed, hasFired, onSlope;
	boolean stompable, dangerous, hangsOnWeb;

	Timer waitTimer = new Timer();
	int moveState, minPos, maxPos, triggerSide;
	int target, resetValue, detectRange, counter;
	int bulletType, effectIndex, tileType;
	int checkpointIndex;
	float angle, radius;

	// Patrol between x (or y) - min and + max, starting towards `direction`
	public Enemy2(Animation<TextureRegion> animation, int index, float x, float y, boolean stompable, int facing,
			int min, int max, int direction, int... behaviours)
	{
		// whole pixels, so the 1-pixel steps meet the ends exactly
		this(animation, index, (int) x, (int) y, stompable, true, facing, 0, 0, 0, false, 0, 0, 0, behaviours);
		moveState = direction;
		if (direction == DIR_UP || direction == DIR_DOWN)
		{
			// A vertical patrol spans y. For example, y 100, min 20 and max 30 give 80..130; the
			// horizontal case uses x the same way.
			minPos = (int) y - min;
			maxPos = (int) y + max;
		}
		else
		{
			minPos = (int) x - min;
			maxPos = (int) x + max;
		}
	}

	public Enemy2(Animation<TextureRegion> animation, int index, float x, float y, boolean stompable, boolean dangerous,
			int facing, int bulletType, int delay, int... behaviours)
	{
		this(animation, index, x, y, stompable, dangerous, facing, bulletType, delay, 0, false, 0, 0, 0, behaviours);
	}

	// mode: burst effect (HudRenderer.*AnimIndex) or, for the lever, the end where it pauses;
	// goesDown: hangs on a web from its spawn point; value: detect range / loop count / first pause;
	// phase, angle: orbit radius and start angle
	public Enemy2(Animation<TextureRegion> animation, int index, float x, float y, boolean stompable, boolean dangerous,
			int facing, int bulletType, int delay, int mode, boolean goesDown, int value, int radius, float angle,
			int... behaviours)
	{
		this.animation = animation;
		this.behaviours = behaviours;
		this.stompable = stompable;
		this.dangerous = dangerous;
		// Behaviour n plays enemyAnimations[startAnimIndex + n], so an enemy's animations must be
		// stored in the order of its behaviours.
		animIndex = startAnimIndex = index;
		position.set(x, y);
		startPosition.set(x, y);
		origin.set(x, y);
		webAnchor.set(x, y);
		hangsOnWeb = goesDown;
		direction = startDirection = facing;
		this.bulletType = bulletType;
		resetValue = delay;
		effectIndex = mode;
		// One value serves as the detect range and as the loop count of BEH_WAIT_LOOPS, depending
		// on the behaviour.
		detectRange = target = value;
		this.radius = radius;
		this.angle = angle;

		frame = animation.getKeyFrame(0);
		frameWidth = width = frame.getRegionWidth();
		frameHeight = height = frame.getRegionHeight();

		// behaviours must hold at least one code. Only walkers and projectiles start moving, at 1
		// unit per step towards facing. Any facing but left goes right.
		if (behaviours[0] == BEH_WALK || behaviours[0] == BEH_PROJECTILE)
			velocity.x = facing == DIR_LEFT ? -1 : 1;
		startVelocity.set(velocity);

		if (behaviours[0] == BEH_UP_DOWN)
		{
			// starts at its resting end and moves out by its own height
			moveState = triggerSide = mode;
			// With DIR_UP it rests at y and rises to y + frameHeight. Otherwise it rests at y and
			// goes down, e.g. y 64 and height 32 give 32..64.
			minPos = mode == DIR_UP ? (int) y : (int) y - frameHeight;
			maxPos = minPos + frameHeight;
		}
	}

	// Go on to the next behaviour (after the last, back to the first) and its animation
	final void nextBehaviour(LevelEntities entities)
	{
		stateIndex++;
		// After the last behaviour it wraps to index 0.
		if (stateIndex >= behaviours.length)
			stateIndex = 0;
		// The time restarts so the new animation begins at frame 0.
		stateTime = 0;
		counter = 0;
		// A leap always starts at THROW_SPEED upward, whatever the enemy was doing.
		if (behaviours[stateIndex] == BEH_LEAP)
			velocity.y = THROW_SPEED;
		// the burst removes the enemy at once: keep the current picture
		if (behaviours[stateIndex] != BEH_BURST)
		{
			// animIndex grows with stateIndex and must stay within entities.enemyAnimations.
			animIndex = startAnimIndex + stateIndex;
			animation = entities.enemyAnimations[animIndex];
		}
	}

	final void turnAround()
	{
		// Any direction but right becomes right, up and down included. velocity.x is mirrored
		// either way.
		direction = direction == 0 ? DIR_LEFT : 0;
		velocity.x = -velocity.x;
	}

	// The riding mount swallows a ground enemy it touches face-on: both wait for the swallow
	// animation, then the enemy is gone and the mount holds it as ammo
	final void updateSwallow(Player player, HudRenderer hud)
	{
		if (beingSwallowed)
		{
			if (!player.isSwallowing)
			{
				// swallow cut short (the player died)
				beingSwallowed = false;
			}
			else if (player.animations[Player.ANIM_RIDING_SWALLOW].isAnimationFinished(player.animTime))
			{
				player.isSwallowing = false;
				player.isFrozen = false;
				player.hasAmmo = true;
				hud.enemiesDefeated++;
				// Records the checkpoint count at the moment the enemy was swallowed.
				checkpointIndex = hud.checkpointsPassed;
				beingSwallowed = false;
				alive = false;
			}
			return;
		}
		// Only a grounded, riding player holding no ammo and not already swallowing or frozen can
		// swallow. Ammo blocks a second swallow.
		if (!player.isRiding || player.hasAmmo || player.isSwallowing || player.isFrozen || player.airborne)
			return;
		updateHitbox();
		// Compares left edges: the enemy must lie beyond the player in the direction the player
		// faces.
		boolean ahead = player.facing == 0 ? position.x > player.position.x : position.x < player.position.x;
		if (ahead && hitBox.overlaps(player.hitBox))
		{
			beingSwallowed = true;
			player.isSwallowing = true;
			player.freeze();
			// animTime restarts so isAnimationFinished measures the swallow from its first frame.
			player.animTime = 0;
		}
	}

	// burst: the blowfish's eight-way burst, now. Otherwise one shot towards `direction`
	// at frame resetValue of the attack animation (0: this attack shoots nothing)
	final void fire(LevelEntities entities, boolean burst)
	{
		// width / 2 is integer division, so a width of 15 puts the centre 7 units in.
		float x = position.x + width / 2;
		float y = position.y + height / 2;
		if (burst)
		{
			for (int i = 0; i < 8; i++)
			{
				// Eight bullets at speed 2, 45 degrees apart, the first one straight to the right
				// (a = 0).
				double a = i * Math.PI / 4;
				entities.spawnBullet(x, y, 2 * (float) Math.cos(a), 2 * (float) Math.sin(a), bulletType, Enemy.motionSpin);
			}
			hasFired = true;
			return;
		}
		// The key frame index holds for a whole frame's duration, so this test alone matches on
		// every update in that time.
		if (resetValue == 0 || animation.getKeyFrameIndex(stateTime) != resetValue)
			return;

		// Any direction but left shoots to the right.
		float side = direction == DIR_LEFT ? -1 : 1;
		if (bulletType == LevelEntities.spearBulletAnim)
		{
			// thrown in an arc
			entities.spawnBullet(x, y, 3 * side, 3, bulletType, Enemy.motionTiltedArc);
			Audio.sounds.play(SoundRegistry.BULLET_SPEAR);
		}
		else if (bulletType == LevelEntities.greenSlimeBulletAnim || bulletType == LevelEntities.redSlimeBulletAnim)
		{
			// spat in an arc
			entities.spawnBullet(x, y, 2 * side, 3, bulletType, Enemy.motionArc);
		}
		else if (bulletType == LevelEntities.pearlBulletAnim)
		{
			// rolls along, spinning
			entities.spawnBullet(x, y, 2 * side, 0, bulletType, Enemy.motionRoll);
		}
		else
		{
			// straight (fire, the scorpion's slime)
			entities.spawnBullet(x, y, 3 * side, 0, bulletType, 0);
			// Only bullet type 0 plays the fireball sound.
			if (bulletType == 0)
				Audio.sounds.play(SoundRegistry.ENEMY_FIREBALL);
		}
		hasFired = true;
	}

	final void updateHitbox()
	{
		hitBox.set((int) position.x, (int) position.y, width, height);
	}

	// left half, for a rising slope (as Player.updateLeftHalfHitbox)
	final void updateLeftHalfHitbox()
	{
		hitBox.set((int) position.x, (int) position.y, width / 2, height);
	}

	// right half, for a falling slope (as Player.updateRightHalfHitbox)
	final void updateRightHalfHitbox()
	{
		// With an odd width the halves don't cover it all. Width 15 gives two halves of 7, leaving
		// the last column out.
		int half = width / 2;
		hitBox.set((int) position.x + half, (int) position.y, half, height);
	}
}
