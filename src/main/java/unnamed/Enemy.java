/*
 * Holds one projectile aimed at the player: position, velocity, hitbox, an animation type and a
 * motion kind. checkHits tests the player and then the tile ahead. Either hit spawns a
 * type-specific impact through the HUD and clears active. The exception is a bounce-off projectile
 * striking a tile, which is deflected instead. move adds velocity once per call, so speeds are in
 * pixels per update.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public final class Enemy
{
	// How LevelScreen moves the bullet (0: straight on)
	public static int motionSpinThrough = 1;
	public static int motionArc = 2;
	public static int motionTiltedArc = 3;
	public static int motionSpin = 4;
	public static int motionBounceOff = 5;
	public static int motionBall = 6;
	public static int motionRoll = 7;
	public static int motionBattedBack = 8;

	float angle;
	Animation<TextureRegion> animation;
	TextureRegion region;
	boolean spinning;
	float stateTimer;
	int type;
	Vector2 position = new Vector2();
	Vector2 velocity = new Vector2();
	Hitbox hitbox = new Hitbox();
	boolean deflected;
	int motion;
	int hitboxWidth;
	int hitboxHeight;
	private Random random = new Random();
	boolean active = false;

	/**
	 * Truncates position to ints; with hitboxWidth and hitboxHeight left at 0 the box overlaps
	 * nothing.
	 */
	final void updateHitbox()
	{
		hitbox.set((int) position.x, (int) position.y, hitboxWidth, hitboxHeight);
	}

	/**
	 * Types with no branch here spawn nothing.
	 */
	final void spawnImpact(HudRenderer hud)
	{
		// spawns the impact effect for the current state
		if (type == 0)
		{
			// Fire anim
			if (velocity.x > 0)
				hud.spawnParticle(4 + position.x, position.y, 0, 0,
						HudRenderer.fireAnimIndex, 0, true);
			else
				hud.spawnParticle(position.x - 8, position.y, 0, 0,
						HudRenderer.fireAnimIndex, 0, true);

		}
		else if (type == LevelEntities.greenSlimeBulletAnim)// green slime
		{
			hud.spawnParticle(position.x - 3, 3 + position.y, 0, 0,
					HudRenderer.greenSlimeAnimIndex, 0, true);
		}
		else if (type == LevelEntities.redSlimeBulletAnim
				|| type == LevelEntities.redSlimeBulletAltAnim)// red slime
		{
			hud.spawnParticle(position.x - 3, 3 + position.y, 0, 0,
					HudRenderer.redSlimeAnimIndex, 0, true);
		}
		else if (type == LevelEntities.spearBulletAnim)// spear
		{
			// The spear splits into two debris pieces sent apart, their offsets and last flag
			// mirrored by travel direction.
			if (velocity.x < 0)
			{
				hud.spawnParticle(32 + position.x, 2 + position.y, 1, 3,
						HudRenderer.spearAnimIndex0, Effect.typeDebris, angle, true);
				hud.spawnParticle(position.x, position.y, -1, 3,
						HudRenderer.spearAnimIndex1, Effect.typeDebris, angle, true);
			}
			else
			{
				hud.spawnParticle(position.x - 20, 2 + position.y, -1, 3,
						HudRenderer.spearAnimIndex0, Effect.typeDebris, angle, false);
				hud.spawnParticle(position.x, position.y, 1, 3,
						HudRenderer.spearAnimIndex1, Effect.typeDebris, angle, false);
			}
		}

	}

	final void checkHits(Player player, LevelMap lvl, HudRenderer hud)
	{
		// check overlap of this bullet/fireball & player
		if (!player.isFrozen && !player.invulnerableTimer.running)
		{
			// The hitbox is refreshed only for the player test; the tile checks below read
			// position directly.
			updateHitbox();
			if (hitbox.overlaps(player.hitBox))
			{
				// hit the player, spawn the effect and stop
				player.invulnerableTimer.start(2.0f);
				hud.onHit(player, false);
				spawnImpact(hud);
				active = false;
				return;
			}
		}

		// Deflected projectiles skip tiles, but because the player test comes first they can still
		// hit the player.
		if (deflected)
			return;
		// no tile checks during the first 0.2 seconds unless motion is set
		if (!(stateTimer < 0.2f) || motion != 0)
		{
			// Samples one point, the lower leading corner: with tileWidth 32, hitboxWidth 16 and
			// position (100, 70) moving right, x 116 gives column 3 and y 70 gives row 2.
			float xPos = position.x;
			float yPos = position.y;
			// add hitbox width to get the width ahead
			if (velocity.x > 0)
				xPos += hitboxWidth;
			// how deep in rows?
			yPos = (int) (yPos / lvl.tileWidth);
			// how far ahead?
			xPos = (int) (xPos / lvl.tileWidth);

			int tileId = lvl.getTileId((int) xPos, (int) yPos, TileCollider.collisionLayer);

			if (tileId == TileCollider.tileSolid
					|| tileId == TileCollider.tileBreakable
					|| tileId == TileCollider.tileOneWay)
			{
				if (motion == Enemy.motionBounceOff)
				{
					deflected = true;

					// Even odds of drifting left or right at 1, with y speed 4; deflected then
					// stops all later tile checks.
					if (random.nextInt(100) < 50)
						velocity.set(-1, 4);
					else
						velocity.set(1, 4);

					Audio.sounds.play("player_hit.mp3");
				}
				else
				{
					spawnImpact(hud);
					active = false;
					return;
				}
			}
		}
	}

	final void move()
	{
		position.add(velocity);
	}
}
