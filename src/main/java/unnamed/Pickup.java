package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/** A collectable of LevelEntities.pickups: placed by the map, or pooled until a treasure releases it. */
public final class Pickup {
	// Released and still bouncing; 0 is at rest
	static int STATE_ACTIVE = 1;

	private static float GRAVITY = 0.3f;

	boolean active;
	// Treasure content, waiting in the pool for LevelEntities.spawnPickup
	boolean pooled;
	// Not restored at a respawn (treasure contents, items whose gain is stored at once)
	boolean saved;
	Vector2 position = new Vector2();
	Vector2 velocity = new Vector2();
	// LevelEntities.*Anim kind
	int animIndex;
	Animation<TextureRegion> animation;
	TextureRegion frame;
	float stateTime;
	int state;
	// The animation runs only while at rest
	boolean looping;
	// Bounces so far, and the bounce after which it rests
	int bounces, maxBounces;
	int width, height;
	// HudRenderer.collectThreshold (checkpoints passed) when it was collected
	int checkpointIndex;

	private Hitbox hitBox = new Hitbox();

	public Pickup(Animation<TextureRegion> animation, int index, float x, float y, boolean placed) {
		this.animation = animation;
		this.animIndex = index;
		this.position.set(x, y);
		this.frame = animation.getKeyFrame(0.0f);
		this.width = frame.getRegionWidth();
		this.height = frame.getRegionHeight();
		// A placed pickup is active from the start. A pooled one waits inactive and counts as
		// saved.
		this.active = placed;
		this.pooled = !placed;
		this.saved = !placed;
		this.looping = true;
	}

	public final void update(Player player, LevelMap map, HudRenderer hud, float deltaTime) {
		// While looping is false the animation holds its current frame.
		if (looping) {
			stateTime += deltaTime;
		}
		frame = animation.getKeyFrame(stateTime, true);
		// The size follows the current frame, so the hitbox and the bounce tests use that frame.
		width = frame.getRegionWidth();
		height = frame.getRegionHeight();

		if (state == STATE_ACTIVE) {
			bounce(map);
			// bounce deactivates a pickup that falls below y 0, and such a pickup is never
			// collected.
			if (!active) {
				return;
			}
		}

		// Rising out of a treasure it cannot be taken yet
		if (player.isHidden || (state == STATE_ACTIVE && velocity.y > 0)) {
			return;
		}
		hitBox.set((int) position.x, (int) position.y, width, height);
		if (player.hitBox.overlaps(hitBox)) {
			active = false;
			// Recorded before collect, which may set saved.
			checkpointIndex = hud.checkpointsPassed;
			collect(player, hud);
		}
	}

	// Falls, bounces off the ground and walls, and comes to rest after maxBounces bounces
	private void bounce(LevelMap map) {
		// It moves first, then gravity applies. A launch at 4 rises 4, then 3.7, 3.4 and so on.
		position.add(velocity);
		velocity.y -= GRAVITY;

		if (position.y < 0) {
			active = false;
			return;
		}

		// Moving right it tests its right edge; otherwise, including a speed of 0, its left edge.
		float frontX = velocity.x > 0 ? position.x + width : position.x;
		// Rows are also divided by tileWidth, so tiles are taken as square.
		if (frontX < 0 || frontX > map.pixelWidth || isGround(map, (int) frontX / map.tileWidth,
				(int) (position.y + height / 2) / map.tileWidth)) {
			// Undoes this step's x move and sends it back the other way.
			position.x -= velocity.x;
			velocity.x = -velocity.x;
		}

		int row = (int) position.y / map.tileWidth;
		// Only when falling, and only the tile under its bottom centre counts.
		if (velocity.y < 0 && isGround(map, (int) (position.x + width / 2) / map.tileWidth, row)) {
			// Snaps onto the tile top: row 3 with tiles of 16 gives y 64.
			position.y = (row + 1) * map.tileWidth;
			// Each bounce halves both speeds. Falling at -4 it comes back up at 2.
			velocity.y = -velocity.y / 2;
			velocity.x /= 2;
			bounces++;
			// A maxBounces of 0 or 1 makes it rest at its first landing.
			if (bounces >= maxBounces) {
				velocity.set(0, 0);
				state = 0;
				looping = true;
			}
		}
	}

	private static boolean isGround(LevelMap map, int x, int y) {
		int id = map.getTileId(x, y, TileCollider.collisionLayer);
		// One-way and breakable tiles count as ground here, and also as walls for the sideways
		// test.
		return id == TileCollider.tileSolid || id == TileCollider.tileOneWay || id == TileCollider.tileBreakable;
	}

	// Coins, eggs, letters and the golden egg fly to the HUD, where HudRenderer.collectItem counts them
	private void collect(Player player, HudRenderer hud) {
		float x = position.x;
		float y = position.y;

		// Kind 0 is the coin.
		if (animIndex == 0) {
			showCoinBar(hud);
			hud.spawnParticle(x, y, 0, 0, HudRenderer.goldAnimIndex, Effect.typeRise, false);
			hud.spawnFlyingItem(x, y, HudRenderer.hudCoinAnimIndex, Effect.typeFlyToHud, 10, 200, animIndex);
			Audio.sounds.play(SoundRegistry.PICKUP_COIN);
		} else if (animIndex == LevelEntities.eggAnim) {
			showEggBar(hud);
			hud.spawnParticle(x, y, 0, 0, HudRenderer.eggAnimIndex, Effect.typeRise, false);
			hud.spawnFlyingItem(x, y, HudRenderer.hudEggAnimIndex, Effect.typeFlyToHud, 10, 240, animIndex);
			Audio.sounds.play(SoundRegistry.PICKUP_EGG);
		} else if (animIndex == LevelEntities.fruitAnim) {
			// A fruit gives back one health
			hud.spawnParticle(x, y, 0, 0, HudRenderer.fruitAnimIndex, Effect.typeRise, false);
			hud.onHit(player, true);
			Audio.sounds.play(SoundRegistry.PICKUP_FRUIT);
		} else if (animIndex >= LevelEntities.letterHAnim && animIndex <= LevelEntities.letterYAnim) {
			// The letter grows over the frozen player, then flies to its slot in the HUD row
			int slot = animIndex - LevelEntities.letterHAnim;
			hud.showHudTimer();
			player.freeze();
			hud.spawnFlyingItem(x, y, HudRenderer.hudLetterHAnimIndex + slot, Effect.typeGrow, 180 + slot * 32, 280, animIndex);
			Audio.sounds.play(SoundRegistry.PICKUP_LETTER);
		} else if (animIndex == LevelEntities.goldenEggAnim) {
			hud.goldenEggTimer = 3.0f;
			player.freeze();
			hud.spawnFlyingItem(x, y, HudRenderer.goldenEggAnimIndex, Effect.typeGrow, 100, 238, animIndex);
			Audio.sounds.play(SoundRegistry.PICKUP_GOLDENEGG);
		} else if (animIndex == LevelEntities.powerDrinkAnim) {
			// Added to the stored stock at once, so it is not given back at a respawn
			hud.powerdrinks++;
			Audio.stock.setPowerdrinks(hud.powerdrinks);
			saved = true;
			hud.spawnFlyingItem(x, y, HudRenderer.powerDrinkAnimIndex, Effect.typeFlyToHud, 140, 280, animIndex);
			Audio.sounds.play(SoundRegistry.PICKUP_FRUIT);
		} else if (animIndex == LevelEntities.hourglassAnim || animIndex == LevelEntities.timerAnim) {
			// Starts the time trial clock, unless it already runs
			if (!hud.timeTrialActive) {
				hud.timeTrialActive = true;
				hud.elapsedTime = 0.0f;
			}
			hud.spawnFlyingItem(x, y, HudRenderer.hourglassAnimIndex, Effect.typeFlyToHud, 440, 280, animIndex);
			Audio.sounds.play(SoundRegistry.PICKUP_HOURGLASS);
		} else if (animIndex == LevelEntities.boxPickupAnim) {
			// The box breaks and the player rides
			hud.spawnParticle(x, y, -1.5f, 4.0f, HudRenderer.woodBigAnimIndex, Effect.typeDebris, false);
			hud.spawnParticle(x, y, 1.5f, 4.0f, HudRenderer.woodSmallAnimIndex, Effect.typeDebris, true);
			player.isRiding = true;
			Audio.sounds.play(SoundRegistry.TILE_SMASH);
		} else if (animIndex == LevelEntities.hueyAnim) {
			// The huey is counted at once, with no flight to the HUD.
			hud.collectItem(animIndex);
			Audio.sounds.play(SoundRegistry.PICKUP_GOLDENEGG);
		}
	}

	// A hidden counter bar slides in from the left edge
	private static void showCoinBar(HudRenderer hud) {
		// Only a hidden bar restarts at x -91. A bar already showing keeps its place and gets 3
		// more seconds.
		if (hud.coinBarTimer <= 0.0f) {
			hud.coinBarX = -91;
		}
		hud.coinBarTimer = 3.0f;
	}

	private static void showEggBar(HudRenderer hud) {
		if (hud.eggBarTimer <= 0.0f) {
			hud.eggBarX = -91;
		}
		hud.eggBarTimer = 3.0f;
	}
}
