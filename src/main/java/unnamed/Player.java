/*
 * Models the controllable character. The constructor loads every animation from an atlas and
 * pre-allocates five reusable bullets, and update runs once per frame from flags held on this
 * object. Each update first moves active bullets against the tile collision layer. It then plays
 * the shooting animation and fires on its third frame. Unless frozen, it applies timers, bubbles,
 * water current, button-press detection, tilt-based horizontal speed, jumping and gravity. Every
 * move changes position first and then passes a direction to mover.moveAndCollide, which resolves
 * the new position against the level.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public final class Player
{
  /**
   * Direction codes passed to moveAndCollide and stored in facing and waterCurrent. In update, 0
   * stands for right, and DIR_LEFT also marks a leftward water current.
   */
  public static int DIR_LEFT = 0x1, DIR_UP = 0x2, DIR_DOWN = 0x3;

  /**
   * Units are pixels per frame. A jump starts at 7 upward and gravity removes 0.6 each frame, so
   * an unheld jump rises for about 12 frames (7 / 0.6 ≈ 11.7).
   */
  private static float JUMP_SPEED = 7f, GRAVITY = 0.6f;

  /**
   * Indices into animations. Slot 0 holds the idle animation and has no named constant.
   */
  static int ANIM_WALK = 0x1, ANIM_JUMP = 0x2, ANIM_FALL = 0x3, ANIM_ROLL = 0x4, ANIM_CLIMB = 0x5, ANIM_CLIMB_IDLE = 0x6, ANIM_ROLL_FALL = 0x7, ANIM_BLINK = 0x8, ANIM_SWIM = 0x9;

  private static int ANIM_BOUNDING_BOX = 0xA;

  static int ANIM_RIDING_IDLE = 0xB, ANIM_RIDING_WALK = 0xC, ANIM_RIDING_JUMP = 0xD, ANIM_RIDING_FALL = 0xE, ANIM_RIDING_IDLE_AMMO = 0xF, ANIM_RIDING_WALK_AMMO = 0x10, ANIM_RIDING_JUMP_AMMO = 0x11, ANIM_RIDING_FALL_AMMO = 0x12, ANIM_RIDING_SWALLOW = 0x13, ANIM_RIDING_JUMP_SHOOT = 0x14, ANIM_RIDING_IDLE_SHOOT = 0x15;

  TextureRegion currentFrame;

  boolean isMoving, isRolling, onStickyTile, inWater, onGround, airJumpUsed, isFloating, isShooting, onSlope, isFrozen, isRiding;

  /**
   * moveRight, moveLeft, wantsAction and wantsJump are held-button states. update turns them into
   * single presses through actionReleased and jumpReleased.
   */
  boolean isSwallowing, hasAmmo, isShootingAnim, isInvincible, moveRight, moveLeft, pausePressed, wantsAction, wantsJump, isHidden;

  /**
   * rising marks the upward part of a jump, so the animation clock resets once at the apex.
   * hasFired limits one shooting animation to a single bullet.
   */
  private boolean rising, hasFired, actionReleased, jumpReleased;

  /**
   * y grows upward: a positive speed.y is resolved with DIR_UP in update.
   */
  Vector2 position = new Vector2(100, 200), respawnPoint = new Vector2(0, 0), speed = new Vector2(0, 0);

  /**
   * The collision box is 28 by 32 and is what the hitbox methods use. Draw sizes and offsets are
   * kept separately from it.
   */
  int width = 28, height = 32, halfWidth = width / 2, halfHeight = height / 2, drawWidth = 38, drawHeight = 40, flippedDrawOffsetX = 5, drawOffsetX = 5;

  /**
   * 0 faces right and DIR_LEFT faces left.
   */
  int facing = 0;

  /**
   * Accumulated steering input, clamped to -15..15. update maps it to speed.x in bands, which
   * gives a gradual speed-up and slow-down.
   */
  int tilt = 0;

  boolean airborne = false;

  /**
   * Sized 0x16 = 22, so ANIM_RIDING_IDLE_SHOOT at 0x15 fills the last slot.
   */
  Animation<TextureRegion> animations[] = new Animation[0x16];
  
  private Animation<TextureRegion> bulletAnimation;

  /**
   * pendingVerticalSpeed is used and then cleared by startFalling.
   */
  float animTime, pendingVerticalSpeed, waterfallDistance;

  /**
   * waterCurrent is 0 for a rightward push, DIR_LEFT for a leftward one and -1 for none. update
   * sets it back to -1 right after applying it.
   */
  int waterCurrent, slopeTileId, touchedSwitch;

  TileCollider mover;

  Hitbox hitBox;

  Timer invulnerableTimer, bubbleTimer;

  /**
   * A fixed pool of five bullets. Firing takes the first inactive one, and when all five are
   * active the shot produces no bullet.
   */
  List<Bullet> bullets;

  public Player(TextureAtlas atlas)
  {
    animations[0] = new Animation(0.09f, new AtlasRegion[]{atlas.findRegion("playeridle00"), atlas.findRegion("playeridle01"), atlas.findRegion("playeridle02"), atlas.findRegion("playeridle03"),
        atlas.findRegion("playeridle04"), atlas.findRegion("playeridle05"), atlas.findRegion("playeridle06"), atlas.findRegion("playeridle07"), atlas.findRegion("playeridle08"), atlas.findRegion("playeridle09"),
        atlas.findRegion("playeridle10")});
    animations[ANIM_WALK] = new Animation(0.08f, new AtlasRegion[]{atlas.findRegion("playerwalk00"), atlas.findRegion("playerwalk01"), atlas.findRegion("playerwalk02"), atlas.findRegion("playerwalk03"),
        atlas.findRegion("playerwalk04"), atlas.findRegion("playerwalk05"), atlas.findRegion("playerwalk06"), atlas.findRegion("playerwalk07")});
    animations[ANIM_JUMP] = new Animation(0.1f, new AtlasRegion[]{atlas.findRegion("playerjump00"), atlas.findRegion("playerjump01")});
    animations[ANIM_FALL] = new Animation(0.1f, new AtlasRegion[]{atlas.findRegion("playerfall00"), atlas.findRegion("playerfall01")});
    animations[ANIM_ROLL] = new Animation(0.07f, new AtlasRegion[]{atlas.findRegion("playerroll00"), atlas.findRegion("playerroll01"), atlas.findRegion("playerroll02"), atlas.findRegion("playerroll03"),
        atlas.findRegion("playerroll04"), atlas.findRegion("playerroll05"), atlas.findRegion("playerroll06"), atlas.findRegion("playerroll07")});
    animations[ANIM_CLIMB] = new Animation(0.06f, new AtlasRegion[]{atlas.findRegion("playerclimb00"), atlas.findRegion("playerclimb01"), atlas.findRegion("playerclimb02"), atlas.findRegion("playerclimb03"),
        atlas.findRegion("playerclimb04"), atlas.findRegion("playerclimb05"), atlas.findRegion("playerclimb06"), atlas.findRegion("playerclimb07")});
    animations[ANIM_CLIMB_IDLE] = new Animation(0.06f, new AtlasRegion[]{atlas.findRegion("playerclimb00")});
    // Plays the roll frames followed by the two fall frames, slightly faster than the plain roll.
    animations[ANIM_ROLL_FALL] = new Animation(0.06f, new AtlasRegion[]{atlas.findRegion("playerroll00"), atlas.findRegion("playerroll01"), atlas.findRegion("playerroll02"), atlas.findRegion("playerroll03"),
        atlas.findRegion("playerroll04"), atlas.findRegion("playerroll05"), atlas.findRegion("playerroll06"), atlas.findRegion("playerroll07"), atlas.findRegion("playerfall00"), atlas.findRegion("playerfall01")});
    animations[ANIM_BLINK] = new Animation(0.12f, new AtlasRegion[]{atlas.findRegion("playeridle00"), atlas.findRegion("playeridle00")});
    animations[ANIM_BLINK].setPlayMode(Animation.PlayMode.LOOP);
    animations[ANIM_SWIM] = new Animation(0.15f, new AtlasRegion[]{atlas.findRegion("playerswim00"), atlas.findRegion("playerswim01"), atlas.findRegion("playerswim02"), atlas.findRegion("playerswim03"),
        atlas.findRegion("playerswim04"), atlas.findRegion("playerswim05"), atlas.findRegion("playerswim06"), atlas.findRegion("playerswim07"),});
    animations[ANIM_BOUNDING_BOX] = new Animation(0.06f, new AtlasRegion[]{atlas.findRegion("playerboundingbox")});

    animations[ANIM_RIDING_IDLE] = new Animation(0.09f, new AtlasRegion[]{atlas.findRegion("ridingidle00"), atlas.findRegion("ridingidle01"), atlas.findRegion("ridingidle02"), atlas.findRegion("ridingidle03"),
        atlas.findRegion("ridingidle04"), atlas.findRegion("ridingidle05"), atlas.findRegion("ridingidle06"), atlas.findRegion("ridingidle07"), atlas.findRegion("ridingidle08"), atlas.findRegion("ridingidle09")});
    animations[ANIM_RIDING_WALK] = new Animation(0.12f, new AtlasRegion[]{atlas.findRegion("ridingwalk00"), atlas.findRegion("ridingwalk01"), atlas.findRegion("ridingwalk02"), atlas.findRegion("ridingwalk03"),
        atlas.findRegion("ridingwalk04"), atlas.findRegion("ridingwalk05")});
    animations[ANIM_RIDING_JUMP] = new Animation(0.1f, new AtlasRegion[]{atlas.findRegion("ridingjump00"), atlas.findRegion("ridingjump01")});
    animations[ANIM_RIDING_FALL] = new Animation(0.12f, new AtlasRegion[]{atlas.findRegion("ridingfall00"), atlas.findRegion("ridingfall01")});
    animations[ANIM_RIDING_IDLE_AMMO] = new Animation(0.09f, new AtlasRegion[]{atlas.findRegion("ridingidleammo00"), atlas.findRegion("ridingidleammo01"), atlas.findRegion("ridingidleammo02"),
        atlas.findRegion("ridingidleammo03"), atlas.findRegion("ridingidleammo04"), atlas.findRegion("ridingidleammo05"), atlas.findRegion("ridingidleammo06"), atlas.findRegion("ridingidleammo07"),
        atlas.findRegion("ridingidleammo08"), atlas.findRegion("ridingidleammo09")});
    animations[ANIM_RIDING_WALK_AMMO] = new Animation(0.12f, new AtlasRegion[]{atlas.findRegion("ridingwalkammo00"), atlas.findRegion("ridingwalkammo01"), atlas.findRegion("ridingwalkammo02"),
        atlas.findRegion("ridingwalkammo03"), atlas.findRegion("ridingwalkammo04"), atlas.findRegion("ridingwalkammo05")});
    animations[ANIM_RIDING_JUMP_AMMO] = new Animation(0.1f, new AtlasRegion[]{atlas.findRegion("ridingjumpammo00"), atlas.findRegion("ridingjumpammo01")});
    animations[ANIM_RIDING_FALL_AMMO] = new Animation(0.12f, new AtlasRegion[]{atlas.findRegion("ridingfallammo00"), atlas.findRegion("ridingfallammo01")});
    // Frame 00 is followed by frames 01 and 02 alternating. Seven frames at 0.12 s last about 0.84
    // s.
    animations[ANIM_RIDING_SWALLOW] = new Animation(0.12f, new AtlasRegion[]{atlas.findRegion("ridingswallow00"), atlas.findRegion("ridingswallow01"), atlas.findRegion("ridingswallow02"),
        atlas.findRegion("ridingswallow01"), atlas.findRegion("ridingswallow02"), atlas.findRegion("ridingswallow01"), atlas.findRegion("ridingswallow02")});
    // Three frames at 0.12 s. update fires on frame index 2, reached at 0.24 s, and ends the shot
    // once the animation finishes at 0.36 s.
    animations[ANIM_RIDING_JUMP_SHOOT] = new Animation(0.12f, new AtlasRegion[]{atlas.findRegion("ridingjumpshoot00"), atlas.findRegion("ridingjumpshoot01"), atlas.findRegion("ridingjumpshoot02")});
    animations[ANIM_RIDING_IDLE_SHOOT] = new Animation(0.12f, new AtlasRegion[]{atlas.findRegion("ridingidleshoot00"), atlas.findRegion("ridingidleshoot01"), atlas.findRegion("ridingidleshoot02")});

    // Has a single region and a frame duration of 0. Bullets only read its first key frame.
    bulletAnimation = new Animation(0, new AtlasRegion[]{atlas.findRegion("bulletplayer00")});

    mover = new TileCollider();
    hitBox = new Hitbox();
    invulnerableTimer = new Timer();
    bubbleTimer = new Timer();
    bullets = new ArrayList();
    for (int i = 0; i < 5; i++)
    {
      bullets.add(new Bullet());
    }
  }
  
  /**
   * Uses the full body box at the position truncated to whole pixels.
   */
  public final void updateHitbox()
  {
    hitBox.set((int) position.x, (int) position.y, width, height);
  }

  public final void update(LevelMap level, LevelEntities entities, CameraController camera, HudRenderer hud, float deltaTime)
  {

    // Bullet update
    Bullet bullet;
    // Each active bullet moves by its velocity once per frame, not scaled by deltaTime. elapsed
    // only tracks the bullet's age.
    for (int i = 0; i < bullets.size(); i++)
    {
      bullet = bullets.get(i);
      if (bullet.active == true)
      {
        bullet.elapsed += deltaTime;
        bullet.position.add(bullet.velocity);

        // Deactivates a bullet that is fully past the left edge or beyond the level's right edge.
        // The tile check below still runs in the same frame.
        if (bullet.position.x + bullet.frameWidth < 0 || bullet.position.x > level.pixelWidth)
        {
          bullet.active = false;
        }

        float tx = bullet.position.x;
        float ty = bullet.position.y;
        // When moving right the leading edge is the right side, so the tile is sampled at x +
        // frameWidth.
        if (bullet.velocity.x > 0)
        {
          tx += bullet.frameWidth;
        }
        // Both axes divide by tileWidth, so tiles are treated as square.
        tx /= level.tileWidth;
        ty /= level.tileWidth;

        int id = level.getTileId((int) tx, (int) ty, TileCollider.collisionLayer);
        if (id == TileCollider.tileSolid || id == TileCollider.tileOneWay)
        {
          // The last spawnParticle argument is false for a bullet moving right and true for one
          // moving left.
          if (bullet.velocity.x > 0)
          {
            hud.spawnParticle(bullet.position.x, bullet.position.y, 0, 0, HudRenderer.fireAnimIndex, 0, false);
          }
          else
          {
            hud.spawnParticle(bullet.position.x, bullet.position.y, 0, 0, HudRenderer.fireAnimIndex, 0, true);
          }
          Audio.sounds.play("enemy_bullet.mp3");
          bullet.active = false;
        }
        else if (id == TileCollider.tileBreakable)
        {
          // Clears the cell on layer 1 and on the collision layer, so later lookups no longer find
          // the breakable tile.
          level.clearLayerCell((int) tx, (int) ty, 1);
          level.clearLayerCell((int) tx, (int) ty, TileCollider.collisionLayer);

          // tx and ty are still fractional here, so multiplying back gives the bullet's
          // leading-edge pixel rather than the tile's corner.
          hud.spawnDebris(tx * level.tileWidth, ty * level.tileWidth);
          if (bullet.velocity.x > 0)
          {
            hud.spawnParticle(bullet.position.x, bullet.position.y, 0, 0, HudRenderer.fireAnimIndex, 0, false);
          }
          else
          {
            hud.spawnParticle(bullet.position.x, bullet.position.y, 0, 0, HudRenderer.fireAnimIndex, 0, true);
          }
          bullet.active = false;
        }

        // Refreshed even for a bullet deactivated earlier in this frame.
        bullet.hitBox.set((int) bullet.position.x, (int) bullet.position.y, bullet.frameWidth, bullet.frameHeight);
      }
    }
    // The shooting animation advances animTime even while the player is frozen.
    if (this.isShootingAnim == true)
    {
      this.animTime += deltaTime;
      // Fires when key frame index 2 is reached. hasFired stops later frames of the same shot from
      // firing again.
      if (this.animations[Player.ANIM_RIDING_JUMP_SHOOT].getKeyFrameIndex(this.animTime) == 2 && this.hasFired == false)
      {
        for (int i = 0; i < bullets.size(); i++)
        {
          Bullet b = bullets.get(i);
          if (b.active == false)
          {
            if (this.facing == 0)
            {
              // Facing right, the bullet spawns 26 pixels right of x and moves at +7. Facing left,
              // it spawns 12 pixels left and moves at -7. Both spawn 12 pixels up.
              b.fire(bulletAnimation, this.position.x + 26, this.position.y + 12, 7);
            }
            else
            {
              b.fire(bulletAnimation, this.position.x - 12, this.position.y + 12, -7);
            }
            break;
          }
        }
        // Set even when no bullet was free, so the shot is spent either way.
        this.hasFired = true;
      }
      // Ending the shot clears ammo, swallowing and the freeze, so the normal branch runs again on
      // the next frame.
      if (this.animations[Player.ANIM_RIDING_JUMP_SHOOT].isAnimationFinished(this.animTime) == true)
      {
        this.isShootingAnim = false;
        this.hasAmmo = false;
        this.isSwallowing = false;
        this.hasFired = false;
        this.isFrozen = false;
      }
    }
    // While frozen, movement and timers stop, and the clock runs only for swallowing.
    if (this.isFrozen == true)
    {
      if (isSwallowing == true)
      {
        this.animTime += deltaTime;
      }
    }
    else
    {
      this.animTime += deltaTime;
      invulnerableTimer.update(deltaTime);
      bubbleTimer.update(deltaTime);

      // Cleared on every unfrozen frame, so it must be set again to stay true.
      isSwallowing = false;

      waterfallDistance = 0;

      // Invincibility lasts only while invulnerableTimer is running.
      if (invulnerableTimer.running == false)
      {
        isInvincible = false;
      }

      // Underwater, one bubble is emitted every 0.8 s near the face: at x+23 facing right, or x-4
      // facing left.
      if (inWater == true && bubbleTimer.running == false)
      {
        bubbleTimer.start(0.8f);
        if (this.facing == 0)
        {
          hud.spawnParticle(23 + position.x, 20 + position.y, 0, 1, HudRenderer.airBubbleAnimIndex, Effect.typeBubble, true);
        }
        else
        {
          hud.spawnParticle(-4 + position.x, 20 + position.y, 0, 1, HudRenderer.airBubbleAnimIndex, Effect.typeBubble, true);
        }
      }

      // A current pushes 1 pixel per frame, and only when grounded. The reset to -1 means the
      // current must be set again each frame.
      if (waterCurrent == 0 && !airborne) position.x += 1;
      else if (waterCurrent == Player.DIR_LEFT && !airborne) position.x -= 1;
      waterCurrent = -1;

      // Act only once per press of the action button
      if (wantsAction != true)
      {
        // Set whenever the button is up. Only the roll branch clears it, so a held button can roll
        // just once.
        actionReleased = true;
      }
      if (wantsAction == true && actionReleased == true)
      {
        // On a sticky tile the player is nudged 1 pixel down and then starts falling.
        if (onStickyTile == true)
        {
          position.y -= 1;
          startFalling();
        }
        else if (!airborne && !isRiding)
        {
          isRolling = true;
          actionReleased = false;
        }
        else if (isRiding && hasAmmo)
        {
          // Starts the shot and freezes movement. The bullet is released later by the shooting
          // block above.
          isShootingAnim = true;
          this.freeze();
          this.animTime = 0.0f;
        }
      }

      // Steering
      if (moveRight)
      {
        // Each held frame moves tilt one step. Reversing direction cancels a roll.
        tilt++;
        if (facing == Player.DIR_LEFT) isRolling = false;
        facing = 0;
      }
      else if (moveLeft)
      {
        tilt--;
        if (facing == 0) isRolling = false;
        facing = Player.DIR_LEFT;
      }
      else
      {
        // With no steering input, tilt decays by one per frame toward 0.
        if (tilt > 0) tilt--;
        if (tilt < 0) tilt++;
      }
      tilt = Math.max(-15, Math.min(15, tilt));

      // Bands: tilt 1..5 gives 1, 6..10 gives 2 and 11..15 gives 3. On the negative side, -1..-4
      // gives -1, -5..-9 gives -2 and -10..-15 gives -3. For example, holding right from rest
      // reaches speed 3 after 11 frames.
      if (tilt == 0) speed.x = 0;
      else if (tilt > 10) speed.x = 3;
      else if (tilt > 5) speed.x = 2;
      else if (tilt > 0) speed.x = 1;
      else if (tilt > -5) speed.x = -1;
      else if (tilt > -10) speed.x = -2;
      else speed.x = -3;

      // Checked in priority order: water caps speed at ±2, otherwise rolling forces 4 in the
      // facing direction, otherwise riding raises a top speed of 3 to 4.
      if (inWater)
      {
        // Clamp momentum
        if (speed.x > 2) speed.x = 2;
        else if (speed.x < -2) speed.x = -2;
      }
      else if (isRolling)
      {
        // Reset momentum
        if (facing == 0) speed.x = 4;
        else speed.x = -4;
      }
      else if (isRiding)
      {
        if (speed.x == 3) speed.x = 4;
        else if (speed.x == -3) speed.x = -4;
      }

      // Horizontal
      if (speed.x == 0 && isRolling == false)
      {
        // A roll keeps isMoving true even if speed.x ends up 0, for example when rolling in water.
        isMoving = false;
      }
      else
      {
        // The position moves first, and the collider then corrects it using the sign of the
        // motion.
        position.x += speed.x;
        if (speed.x > 0) mover.moveAndCollide(this, level, entities, camera, hud, 0);
        else mover.moveAndCollide(this, level, entities, camera, hud, Player.DIR_LEFT);
        isMoving = true;
      }

      if (wantsJump == false)
      {
        // Same edge detection as the action button: a new jump needs the button to have been
        // released.
        jumpReleased = true;
      }
      if (wantsJump == true)
      {
        // Underwater, each new press gives a stroke of speed 6, even while already airborne.
        if (inWater && jumpReleased)
        {
          speed.y = Player.JUMP_SPEED - 1;
          airborne = true;
          jumpReleased = false;
          airJumpUsed = false;
          rising = true;
          this.animTime = 0.0f;
        }
        else if (airborne == false && jumpReleased)
        {
          speed.y = Player.JUMP_SPEED;
          airborne = true;
          jumpReleased = false;
          airJumpUsed = false;
          rising = true;
          this.animTime = 0.0f;
          Audio.sounds.play("player_jump.mp3");
        }
        else if (speed.y > 0 && isFloating == false)
        {
          // Holding jump while rising adds back 0.4 per frame, so the net loss is 0.2 instead of
          // 0.6. A held jump therefore rises about 35 frames instead of about 12.
          speed.y += Player.GRAVITY - 0.2f;
        }
        else if (speed.y > 0 && airJumpUsed)
        {
          speed.y += Player.GRAVITY - 0.2f;
        }
        // Runs only on a fresh press while airborne, because the ground jump and swim stroke above
        // clear jumpReleased. This gives one air jump, which is also available after walking off a
        // ledge, since startFalling clears airJumpUsed.
        if (jumpReleased == true && airJumpUsed == false)
        {
          airJumpUsed = true;
          jumpReleased = false;
          speed.y = Player.JUMP_SPEED;
          this.animTime = 0.0f;
          Audio.sounds.play("player_jump.mp3");
        }
      }

      // Vertical
      if (airborne == true)
      {
        // Sinking in water is capped at 1 pixel per frame. Any other fall is capped at 7.
        if (inWater && speed.y < -1) speed.y = -1;
        if (speed.y < -Player.JUMP_SPEED) speed.y = -Player.JUMP_SPEED;
        position.y += speed.y;

        // A speed.y of exactly 0 is resolved as moving down.
        if (speed.y > 0) mover.moveAndCollide(this, level, entities, camera, hud, Player.DIR_UP);
        else mover.moveAndCollide(this, level, entities, camera, hud, Player.DIR_DOWN);

        // Gravity applies after the move, so the first step of a jump uses the full starting
        // speed.
        speed.y -= Player.GRAVITY;

        // Restarts the animation clock once at the apex of a ground jump or swim stroke, but not
        // after the air jump.
        if (speed.y <= 0 && rising && airJumpUsed == false)
        {
          this.animTime = 0.0f;
          rising = false;
        }
      }

      // Runs only on unfrozen frames, after both movement passes, using the settled position.
      TileCollider.updateWaterCurrent(this, level);
      TileCollider.updateGroundFlags(this,  level);
    }
  }

  public final void updateLeftHalfHitbox()
  {
    // The left half is width/2 = 14 pixels wide, starting at x.
    hitBox.set((int) position.x, (int) position.y, width / 2, height);
  }

  public final void updateRightHalfHitbox()
  {
    // The right half starts 14 pixels right of x and is 14 wide.
    int half = width / 2;
    hitBox.set((int) position.x + half, (int) position.y, half, height);
  }

  public final void stopRolling()
  {
    // Resetting tilt makes speed ramp up again from 1.
    tilt = 0;
    isRolling = false;
  }

  public final void land()
  {
    airborne = false;
    isFloating = false;
    // Floors y so the resting height is a whole pixel.
    position.y = (float) Math.floor(position.y);
  }

  public final void freeze()
  {
    speed.set(0, 0);
    isFrozen = true;
  }

  public final void superJump()
  {
    // An upward speed of 8 exceeds JUMP_SPEED and re-enables the air jump.
    speed.y = 8;
    isFloating = false;
    airJumpUsed = false;
    airborne = true;
  }

  public final void startFalling()
  {
    airborne = true;
    airJumpUsed = false;
    speed.y = 0;
    // A nonzero pending speed becomes the starting vertical speed and is then cleared. Downward
    // values are capped at -7, for example -10 becomes -7, while 3 stays 3.
    if (pendingVerticalSpeed != 0)
    {
      speed.y = Math.max(pendingVerticalSpeed, -Player.JUMP_SPEED);
      pendingVerticalSpeed = 0;
    }
  }
}
