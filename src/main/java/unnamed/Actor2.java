package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

/**
 * A level object of LevelEntities.objects; its kind is the LevelEntities.*Anim index it was spawned with.
 * LevelScreen sets `touched` for the player standing on a moving or shaking platform and toggles the
 * switch boxes once a switch has put its kind into Player.touchedSwitch.
 */
public final class Actor2 {
	// Speed a shaking platform gains each frame once it falls
	private static float FALL_GRAVITY = 0.3f;
	// Deepest a falling player sinks into a platform in one frame (fall speed plus the platform's step)
	private static int LAND_RANGE = 8;
	/**
	 * Seconds a stood-on shaking platform shakes before it starts to fall.
	 */
	private static float SHAKE_TIME = 0.5f;

	boolean active = true;
	int kind;
	Animation<TextureRegion> animation;
	TextureRegion frame;
	float stateTime;
	boolean looping = true;
	boolean flipX;
	Vector2 position = new Vector2();
	Vector2 startPosition = new Vector2();
	Vector2 velocity = new Vector2();
	int width, height;
	Hitbox hitBox = new Hitbox();
	// The player stands on it (platforms) or is in contact (switches)
	boolean touched;
	// Shaking platform set off, or switch turned off
	boolean triggered;
	boolean falling;

	// Treasure contents
	private int pickupType, count;
	// Platform path: current direction (Player.DIR_* codes) and the two ends on its axis
	private int direction, moveState;
	private float minPos, maxPos;
	// Trampoline: the player's upward speed when it bounces (map property "velocity")
	private float launchSpeed;
	private float shakeTime;
	private Hitbox playerBox = new Hitbox();

	public Actor2(Animation<TextureRegion> animation, int kind, float x, float y, int w, int h, int pickupType, int count,
			int direction, int min, int max, boolean facingLeft) {
		this.animation = animation;
		this.kind = kind;
		this.position.set(x, y);
		this.startPosition.set(x, y);
		this.width = w;
		this.height = h;
		this.pickupType = pickupType;
		this.count = count;
		this.direction = direction;
		// moveState starts at the map direction; turnAtEnds then swaps it between 0 (rightward)
		// and DIR_LEFT, or between DIR_UP and DIR_DOWN.
		this.moveState = direction;
		this.flipX = facingLeft;

		// min and max are distances below and above the start on the axis of the direction (as Enemy2's patrol)
		float start = isVertical() ? y : x;
		// For example, a start x of 100 with min 32 and max 64 gives a path from 68 to 164.
		this.minPos = start - min;
		this.maxPos = start + max;
		// The trampoline takes max as its launch speed, so its minPos and maxPos go unused.
		this.launchSpeed = max;
	}

	public final void updateHitbox() {
		hitBox.set((int) position.x, (int) position.y, width, height);
	}

	public final void update(Player player, LevelMap map, LevelEntities entities, HudRenderer hud, CameraController camera,
			float deltaTime) {
		stateTime += deltaTime;
		// The hitbox is refreshed before the contact test so that the test sees where the object
		// starts this frame.
		updateHitbox();
		playerBox.set((int) player.position.x, (int) player.position.y, player.width, player.height);
		// A hidden player touches nothing.
		boolean contact = !player.isHidden && playerBox.overlaps(hitBox);

		if (kind == LevelEntities.movingAnim) {
			landPlayer(player);
			// With no path length the platform stays put, but a landing player can still stand on
			// it.
			if (minPos == maxPos) {
				return;
			}
			// It moves one pixel per frame, not per second: right when moveState is 0, and up when
			// it is DIR_UP.
			step(player, map, entities, hud, camera, isVertical() ? 0 : moveState == 0 ? 1 : -1,
					isVertical() ? (moveState == Player.DIR_UP ? 1 : -1) : 0);
			turnAtEnds();
		} else if (kind == LevelEntities.shakingPlatformAnim) {
			updateShaking(player, map, entities, hud, camera, deltaTime);
		} else if (kind == LevelEntities.distancePlatformAnim) {
			// A lift: carries the player up to max while stood on, and sinks back when left
			touched = landPlayer(player) || (touched && isStandingOn(player));
			float axis = position.y;
			if (touched && axis < maxPos) {
				step(player, map, entities, hud, camera, 0, 1);
			} else if (!touched && axis > startPosition.y) {
				step(player, map, entities, hud, camera, 0, -1);
			}
		} else if (kind == LevelEntities.trampolineAnim) {
			updateTrampoline(player, entities, contact);
		} else if (kind == LevelEntities.checkpointOnAnim) {
			if (contact) {
				// Reached: the player respawns here, and what was won before it is kept
				kind = LevelEntities.checkpointOffAnim;
				animation = entities.objectAnimations[kind];
				player.respawnPoint.set(position.x, position.y);
				hud.checkpointsPassed++;
				Audio.sounds.play(SoundRegistry.OBJECT_CHECKPOINT);
			}
		} else if (kind == LevelEntities.switchOnRedAnim || kind == LevelEntities.switchOnGreenAnim
				|| kind == LevelEntities.switchOnBlueAnim) {
			// Each new contact flips the switch; LevelScreen then toggles the boxes of its colour
			if (contact && !touched) {
				// Only the first frame of a contact flips the switch, so standing on it does not
				// flip it back and forth.
				triggered = !triggered;
				// The switchOff*Anim of each colour follows its switchOn*Anim
				animation = entities.objectAnimations[triggered ? kind + 1 : kind];
				player.touchedSwitch = kind;
				Audio.sounds.play(SoundRegistry.OBJECT_SWITCH);
			}
			touched = contact;
		} else if (kind >= LevelEntities.beltLeftAnim && kind <= LevelEntities.beltRightReverseAnim) {
			updateBelt(player, map, entities, hud, camera);
		} else if (kind == 0) {
			if (contact) {
				openTreasure(entities, hud);
			}
		} else if (kind == LevelEntities.waterfallAnim) {
			// A waterfall is heard louder the closer the player is (LevelScreen picks the volume)
			float dx = Math.max(0, Math.max(position.x - player.position.x, player.position.x - (position.x + width)));
			float dy = Math.max(0, Math.max(position.y - player.position.y, player.position.y - (position.y + height)));
			// Clamped to at least 1, so a 0 in waterfallDistance can only mean that nothing was
			// measured yet.
			float distance = Math.max(1.0f, (float) Math.sqrt(dx * dx + dy * dy));
			// With several waterfalls, the nearest one wins.
			if (player.waterfallDistance == 0 || distance < player.waterfallDistance) {
				player.waterfallDistance = distance;
			}
		}
	}

	private boolean isVertical() {
		return direction == Player.DIR_UP || direction == Player.DIR_DOWN;
	}

	private void turnAtEnds() {
		float axis = isVertical() ? position.y : position.x;
		if (moveState == 0 && axis >= maxPos) {
			moveState = Player.DIR_LEFT;
		} else if (moveState == Player.DIR_LEFT && axis <= minPos) {
			moveState = 0;
		} else if (moveState == Player.DIR_UP && axis >= maxPos) {
			moveState = Player.DIR_DOWN;
		} else if (moveState == Player.DIR_DOWN && axis <= minPos) {
			moveState = Player.DIR_UP;
		}
	}

	// Moves the object, and the player standing on it, then resolves the player against the tiles
	private void step(Player player, LevelMap map, LevelEntities entities, HudRenderer hud, CameraController camera, float dx,
			float dy) {
		position.add(dx, dy);
		if (!touched) {
			return;
		}
		// the player rides on its top, also when he walked onto it from the side
		player.position.set(player.position.x + dx, position.y + height);
		// Tiles are resolved per axis, in the direction moved; 0 is the rightward code here.
		if (dx > 0) {
			player.mover.moveAndCollide(player, map, entities, camera, hud, 0);
		} else if (dx < 0) {
			player.mover.moveAndCollide(player, map, entities, camera, hud, Player.DIR_LEFT);
		}
		if (dy > 0) {
			player.mover.moveAndCollide(player, map, entities, camera, hud, Player.DIR_UP);
		} else if (dy < 0) {
			player.mover.moveAndCollide(player, map, entities, camera, hud, Player.DIR_DOWN);
		}
	}

	// A falling player whose feet reach the top lands on it (and is carried from this frame on)
	private boolean landPlayer(Player player) {
		float top = position.y + height;
		// A player going up (speed.y > 0) passes through; only feet within LAND_RANGE below the
		// top are caught.
		if (player.airborne && player.speed.y <= 0 && overlapsX(player) && player.position.y <= top
				&& player.position.y >= top - LAND_RANGE) {
			player.position.y = top;
			player.land();
			touched = true;
			return true;
		}
		return false;
	}

	private boolean isStandingOn(Player player) {
		return !player.airborne && overlapsX(player) && player.position.y == position.y + height;
	}

	private boolean overlapsX(Player player) {
		// The comparisons are strict, so edges that only touch do not count.
		return player.position.x + player.width > position.x && player.position.x < position.x + width;
	}

	// Shakes once stood on, then falls; HudRenderer puts it back at a respawn
	private void updateShaking(Player player, LevelMap map, LevelEntities entities, HudRenderer hud, CameraController camera,
			float deltaTime) {
		landPlayer(player);
		if (!triggered) {
			if (touched) {
				triggered = true;
				shakeTime = 0.0f;
			}
		} else if (!falling) {
			shakeTime += deltaTime;
			// The platform swaps between +1 and -1 px every 1/30 s. For example, shakeTime 0.02
			// gives (int) 0.6 = 0, so +1; 0.04 gives 1, so -1.
			position.x = startPosition.x + (((int) (shakeTime * 30)) % 2 == 0 ? 1 : -1);
			if (shakeTime >= SHAKE_TIME) {
				// It falls from its exact start x, not from a shaken offset.
				position.x = startPosition.x;
				falling = true;
			}
		} else if (position.y + height > 0) {
			velocity.y -= FALL_GRAVITY;
			step(player, map, entities, hud, camera, 0, velocity.y);
		}
	}

	// Launches a player landing on it at its speed (max of the map object)
	private void updateTrampoline(Player player, LevelEntities entities, boolean contact) {
		// Only a descending player whose feet are above the trampoline's middle (integer half
		// height) bounces, so touching it from the side or below does nothing.
		if (contact && player.airborne && player.speed.y < 0 && player.position.y >= position.y + height / 2) {
			player.position.y = position.y + height;
			player.speed.y = launchSpeed;
			player.airborne = true;
			// A bounce gives back the air jump.
			player.airJumpUsed = false;
			player.isFloating = false;
			player.animTime = 0.0f;
			animation = entities.objectAnimations[LevelEntities.trampolineAltAnim];
			// The alternate animation plays once; the else branch restores the looping one when it
			// ends.
			looping = false;
			stateTime = 0.0f;
			Audio.sounds.play(SoundRegistry.OBJECT_TRAMPOLINE);
		} else if (!looping && animation.isAnimationFinished(stateTime)) {
			animation = entities.objectAnimations[kind];
			looping = true;
		}
	}

	// Pushes a player standing on this segment along the belt
	private void updateBelt(Player player, LevelMap map, LevelEntities entities, HudRenderer hud, CameraController camera) {
		float centerX = player.position.x + player.halfWidth;
		// The test uses the player's centre and a half-open span, so a player across two adjacent
		// segments is pushed by only one of them.
		if (player.airborne || player.isFrozen || centerX < position.x || centerX >= position.x + width) {
			return;
		}
		// A 1-px strip just under the feet must touch the belt, so only a player standing on it is
		// pushed.
		playerBox.set((int) player.position.x, (int) player.position.y - 1, player.width, 1);
		if (!playerBox.overlaps(hitBox)) {
			return;
		}
		if (kind <= LevelEntities.beltRightAnim) {
			player.position.x += 1;
			player.mover.moveAndCollide(player, map, entities, camera, hud, 0);
		} else {
			player.position.x -= 1;
			player.mover.moveAndCollide(player, map, entities, camera, hud, Player.DIR_LEFT);
		}
	}

	// Opens once: the chest animation plays in its place and its pickups jump out
	private void openTreasure(LevelEntities entities, HudRenderer hud) {
		active = false;
		hud.spawnParticle(position.x, position.y, 0, 0, HudRenderer.chestAnimIndex, 0, flipX);
		for (int i = 0; i < count; i++) {
			// Each pickup starts a quarter in and halfway up, with a random sideways speed of
			// -2..2 and an upward speed of 4..7.
			entities.spawnPickup(pickupType, position.x + width / 4, position.y + height / 2, MathUtils.random(-2.0f, 2.0f),
					MathUtils.random(4.0f, 7.0f));
		}
		Audio.sounds.play(SoundRegistry.OBJECT_TREASURE);
	}
}
