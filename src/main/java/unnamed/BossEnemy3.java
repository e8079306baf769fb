/*
 * The boss is a phase machine stepped once a frame by update. It idles for two loops, then
 * alternates fireball spitting and a roar that drops a batable ball and rocks, and each roar ends
 * in a leap across the arena. checkCollision lowers health on a ball hit and switches to the hurt
 * or death phase. Lower health means more shots. phaseCounter counts finished loops of the current
 * animation, and enterPhase resets it together with stateTime and fired. reset puts everything
 * back at the home position and leaves the boss inactive until activate.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

// The volcano boss of world 5: spits arcing fireballs, roars lava rocks down on the player
// (one of them a ball the player can bat back), and leaps from one side of the arena to the other.
public final class BossEnemy3 implements Actor
{
	// Index 0 is the idle animation and the idle phase
	private static int ANIM_SPIT = 1;
	private static int ANIM_ROAR = 2;
	private static int ANIM_JUMP = 3;
	private static int ANIM_FALL = 4;
	private static int ANIM_HIT  = 5;

	private static int PHASE_SPIT  = 1;
	private static int PHASE_RAIN  = 2;
	private static int PHASE_LEAP  = 3;
	private static int PHASE_HURT  = 4;
	private static int PHASE_DEATH = 5;

	/**
	 * One slot per ANIM_* index, 0 being idle.
	 */
	private Animation<TextureRegion>[] animations = new Animation[6];

	private TextureRegion currentFrame;
	private Vector2 position;
	private Vector2 homePosition;
	private Vector2 velocity;
	private Timer timer;
	private Hitbox hitbox;

	private int frameWidth;
	private int frameHeight;

	private int facing;
	private int health;

	private int phase;
	private int animIndex;
	private float stateTime;
	/**
	 * Finished loops of the current animation since the phase began, counted by countLoops.
	 */
	private int phaseCounter;
	/**
	 * Even rounds spit and odd rounds roar, so the two attacks alternate.
	 */
	private int round;
	private float leapTargetX;

	private boolean active;
	/**
	 * Set once a phase's shot is spawned, so a shot frame that lasts several update calls fires
	 * only once per loop.
	 */
	private boolean fired;

	public BossEnemy3(TextureAtlas atlas)
	{
		animations[0] = new Animation<TextureRegion>(0.15f, atlas.findRegion("bossidle00"), atlas.findRegion("bossidle01"),
				atlas.findRegion("bossidle02"), atlas.findRegion("bossidle03"));
		animations[ANIM_SPIT] = new Animation<TextureRegion>(0.12f, atlas.findRegion("bossattack00"), atlas.findRegion("bossattack01"),
				atlas.findRegion("bossattack02"), atlas.findRegion("bossattack03"));
		animations[ANIM_ROAR] = new Animation<TextureRegion>(0.25f, atlas.findRegion("bossroar00"), atlas.findRegion("bossroar01"));
		animations[ANIM_JUMP] = new Animation<TextureRegion>(0.12f, atlas.findRegion("bossjump00"));
		animations[ANIM_FALL] = new Animation<TextureRegion>(0.12f, atlas.findRegion("bossfall00"));
		animations[ANIM_HIT] = new Animation<TextureRegion>(0.12f, atlas.findRegion("bosshit00"), atlas.findRegion("bosshit00"));

		position = new Vector2();
		homePosition = new Vector2();
		velocity = new Vector2();
		timer = new Timer();
		hitbox = new Hitbox();

		// Every animation is drawn and hit-tested at the size of the first idle frame.
		currentFrame = animations[0].getKeyFrame(0.0f, true);
		frameWidth = currentFrame.getRegionWidth();
		frameHeight = currentFrame.getRegionHeight();
		facing = 1;
		health = 5;
		phase = 0;
		animIndex = 0;
		active = false;
	}

	private void enterPhase(int phase, int animIndex)
	{
		this.phase = phase;
		this.animIndex = animIndex;
		this.phaseCounter = 0;
		this.fired = false;
		this.stateTime = 0.0f;
	}

	// Counts a finished loop of the current animation and rearms the shot of the next loop
	private void countLoops()
	{
		// Because stateTime is zeroed on each finish, a loop is counted once. Example: roar has 2
		// frames of 0.25 s, so phaseCounter rises every 0.5 s.
		if (animations[animIndex].isAnimationFinished(stateTime))
		{
			phaseCounter++;
			fired = false;
			stateTime = 0.0f;
		}
	}

	private boolean shotFrame(int frame)
	{
		return !fired && animations[animIndex].getKeyFrameIndex(stateTime) == frame;
	}

	// Jump to the other side of the arena (home is the right side, its mirror the left side)
	private void startLeap(LevelMap map)
	{
		// Compares the boss centre with the arena midpoint. The mirror target is scrollX +
		// scrollLimit - home.x - frameWidth, so with 0, 480, home 380 and width 80 the left target
		// is 20.
		if (position.x + frameWidth / 2 > (map.scrollX + map.scrollLimit) / 2)
			leapTargetX = map.scrollX + map.scrollLimit - homePosition.x - frameWidth;
		else
			leapTargetX = homePosition.x;
		// 45 frames in the air with these speeds
		velocity.set((leapTargetX - position.x) / 45.0f, 9.0f);
		enterPhase(PHASE_LEAP, ANIM_JUMP);
	}

	private void shakeCamera(CameraController cam)
	{
		cam.shakeCount = 5;
		cam.shaker.start(5.0f);
		cam.shakeIndex = 0;
	}

	@Override public int getHealth()
	{
		return health;
	}

	@Override public void activate()
	{
		active = true;
	}

	@Override public void setPosition(float x, float y)
	{
		// Home is also the landing height of leaps, the base for the rain drop height and the
		// place reset returns to.
		position.set(x, y);
		homePosition.set(position);
	}

	@Override public void draw(Batch batch)
	{
		// blink while the hit timer runs
		if (timer.running && (int) (timer.elapsed * 10.0f) % 2 == 0)
			return;

		currentFrame = animations[animIndex].getKeyFrame(stateTime, true);
		// Facing 0 is chosen when the player is to the right, and the region is drawn as is.
		// Facing 1 mirrors it by drawing from the right edge with a negative width.
		if (facing == 0)
			batch.draw(currentFrame, position.x, position.y, frameWidth, frameHeight);
		else
			batch.draw(currentFrame, position.x + frameWidth, position.y, -frameWidth, frameHeight);
	}

	@Override public void reset(LevelEntities parent)
	{
		position.set(homePosition);
		velocity.set(0.0f, 0.0f);
		enterPhase(0, 0);
		timer.running = false;
		facing = 1;
		health = 5;
		round = 0;
		active = false;
	}

	@Override public void update(Player player, LevelMap map, LevelEntities parent,
								 HudRenderer hud, CameraController cam, float deltaTime)
	{
		stateTime += deltaTime;
		// The hit timer keeps running even while the boss is inactive.
		timer.update(deltaTime);

		if (active)
		{
			if (phase == 0)
			{
				countLoops();
				// Face the player
				if (player.position.x + player.halfWidth > position.x + frameWidth / 2)
					facing = 0;
				else
					facing = 1;

				// Two idle loops (4 frames at 0.15 s, so 1.2 s) before each attack.
				if (phaseCounter == 2)
				{
					if (round % 2 == 0)
						enterPhase(PHASE_SPIT, ANIM_SPIT);
					else
						enterPhase(PHASE_RAIN, ANIM_ROAR);
					round++;
				}
			}
			else if (phase == PHASE_SPIT)
			{
				countLoops();
				if (shotFrame(2))
				{
					// Arc the fireballs at the player; more of them as the boss weakens
					float mouthX = facing == 0 ? position.x + frameWidth - 20.0f : position.x + 20.0f;
					float mouthY = position.y + frameHeight - 36.0f;
					// Horizontal speed that would cover the distance to the player's centre in 44
					// steps.
					float speedX = (player.position.x + player.halfWidth - mouthX) / 44.0f;
					// Integer division gives 1 fireball at health 5 or 4, 2 at 3 or 2, and 3 at 1.
					int count = 1 + (5 - health) / 2;
					for (int i = 0; i < count; i++)
						parent.spawnBullet(mouthX, mouthY, speedX * (1.0f + 0.3f * (i - (count - 1) / 2.0f)), 3.0f,
								LevelEntities.fireballBulletAnim, Enemy.motionArc);
					Audio.sounds.play("enemy_fireball.mp3");
					fired = true;
				}

				if (phaseCounter == 3)
					enterPhase(0, 0);
			}
			else if (phase == PHASE_RAIN)
			{
				countLoops();
				// Loops 0 through 6 - health each drop one shot: 2 at health 5, 6 at health 1. The
				// rest of the 8 loops pass without a shot.
				if (shotFrame(1) && phaseCounter <= 6 - health)
				{
					// First the ball the player can bat back, then lava rocks over the player
					if (phaseCounter == 0)
						parent.spawnBullet(player.position.x, homePosition.y + 340.0f, 0.0f, -3.0f,
								LevelEntities.ballBulletAnim, Enemy.motionBall);
					else
						parent.spawnBullet(player.position.x, homePosition.y + 340.0f, 0.0f, health < 3 ? -3.0f : -2.0f,
								LevelEntities.stoneBulletAnim, Enemy.motionBounceOff);
					Audio.sounds.play("enemy_crusher.mp3");
					shakeCamera(cam);
					fired = true;
				}

				if (phaseCounter == 8)
					startLeap(map);
			}
			else if (phase == PHASE_LEAP)
			{
				position.add(velocity);
				velocity.y -= 0.4f;
				// The speeds are per-frame constants, not scaled by deltaTime. The fall animation
				// is picked once, at the apex.
				if (velocity.y <= 0.0f && animIndex == ANIM_JUMP)
					animIndex = ANIM_FALL;

				if (position.y < homePosition.y)
				{
					// Snaps to the exact target and home height, so the landing spot does not
					// drift from leap to leap.
					position.set(leapTargetX, homePosition.y);
					Audio.sounds.play("enemy_crusher.mp3");
					shakeCamera(cam);
					// A weakened boss throws fire both ways as it lands
					if (health < 4)
					{
						parent.spawnBullet(position.x + frameWidth / 2, position.y + 20.0f, -2.0f, 3.0f,
								LevelEntities.fireballBulletAnim, Enemy.motionArc);
						parent.spawnBullet(position.x + frameWidth / 2, position.y + 20.0f, 2.0f, 3.0f,
								LevelEntities.fireballBulletAnim, Enemy.motionArc);
					}
					enterPhase(0, 0);
				}
			}
			else if (phase == PHASE_HURT)
			{
				countLoops();
				// Six loops of the two-frame hit animation (about 1.44 s) end the blinking early,
				// although the timer was started for 3 s, and the boss leaps away.
				if (phaseCounter == 6)
				{
					timer.running = false;
					startLeap(map);
				}
			}
			else if (phase == PHASE_DEATH)
			{
				position.add(velocity);
				// Thrown up at 6 with a gravity of 0.2 until its top edge drops below y 0.
				velocity.y -= 0.2f;

				if (position.y + frameHeight < 0.0f)
				{
					// Open the arena and hand the camera back to the player
					parent.bossOffsetX = 0.0f;
					map.setScrollLimits(0, map.pixelWidth);
					player.freeze();
					cam.setTargetX((int) player.position.x + 16);
					CameraController.mode = CameraController.modeReturn;
					active = false;
				}
			}
		}

		// The hitbox is refreshed even when the boss is inactive. While health is above 0,
		// touching it starts the player's 2 s invulnerability and reports a hit.
		hitbox.set((int) position.x, (int) position.y, frameWidth, frameHeight);
		if (health > 0 && !player.invulnerableTimer.running && !player.isFrozen && player.hitBox.overlaps(hitbox))
		{
			player.invulnerableTimer.start(2.0f);
			hud.onHit(player, false);
		}
	}

	@Override public boolean isActive()
	{
		return active;
	}

	@Override public boolean checkCollision(Hitbox ball, HudRenderer hud)
	{
		// Once health is 0 the ball is ignored, so a dying boss takes no more hits.
		if (health == 0 || !hitbox.overlaps(ball))
			return false;

		health--;
		Audio.sounds.play("boss_hit.mp3");
		if (health == 0)
		{
			// The last hit launches it upward for the death fall.
			velocity.set(0.0f, 6.0f);
			enterPhase(PHASE_DEATH, ANIM_HIT);
		}
		else
		{
			enterPhase(PHASE_HURT, ANIM_HIT);
		}
		timer.start(3.0f);
		// The splash is moved 18 px right when the boss faces left.
		hud.spawnParticle(facing == 1 ? position.x + 18.0f : position.x, position.y, 0.0f, 0.0f,
				HudRenderer.splashAnimIndex, 0, false);
		// True tells the caller the ball struck the boss.
		return true;
	}
}
