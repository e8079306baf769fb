/*
 * Runs a boss fight as a state machine that update advances once per call: idle, rise, attack,
 * descend and back, with a wall-to-wall sweep after a hit and a hurt pause after each hit, ending
 * in a falling death. Movement is added to position once per update call rather than scaled by
 * delta, while animations advance by delta through stateTime. checkCollision takes damage from the
 * player's attacks using the full-frame hitbox that update leaves behind. update also tests two
 * smaller hitboxes for contact damage, and draw blinks the sprite while the flash timer runs.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public final class BossEnemy implements Actor
{
  /**
   * Indices into animations; index 0, the idle loop, has no named constant and is used as a
   * literal.
   */
  private static int animDive = 1;
  private static int animRise = 2;
  private static int animAttack = 3;
  private static int animSwim = 4;
  private static int animHit = 5;
  
  /**
   * State codes compared against state; 0 is the idle state and is written as a literal.
   */
  private static int stateMove = 1;
  private static int stateAttack = 2;
  private static int stateSweep = 3;
  private static int stateHurt = 4;
  private static int stateDeath = 5;
  
  /**
   * Spawn position saved by setPosition so that reset can return the boss to it.
   */
  private Vector2 origin;
  private Animation<TextureRegion>[] animations;
  /**
   * Seconds since the current animation started; setState and the loop counters in idle and hurt
   * zero it.
   */
  private float stateTime;
  
  private Vector2 position;
  private Vector2 velocity;
  private Timer flash;
  private Hitbox hitbox;
  private TextureRegion frame;
  private int frameWidth;
  private int frameHeight;
  /**
   * 0 means the boss faces right, which is the unmirrored sprite with positive bullet speeds; 1
   * means it faces left and is drawn mirrored.
   */
  private int facing;
  private int health;
  private int state;
  private int animIndex;
  /**
   * Counts completed plays of the current animation in the idle and hurt states.
   */
  private int phaseCounter;
  /**
   * Counts update calls in the move and sweep states, which time their transitions in frames
   * rather than seconds.
   */
  private int timer;
  
  private Random random;
  /**
   * Number of attacks, chosen at random as 1 or 2, before a single fast ball replaces the fireball
   * spread.
   */
  private int nextShots;
  /**
   * Shared counter: attacks since the last ball shot while attacking, and wall bounces while
   * sweeping.
   */
  private int attackCount;
  private boolean active;
  
  /**
   * Ensures each attack animation fires only one volley, since key frame 2 lasts several update
   * calls.
   */
  private boolean fired;
  /**
   * Set by checkCollision and cleared when the next rise ends, so a hit during a cycle leads to a
   * sweep instead of an attack.
   */
  private boolean wasHit;
  
  
  public BossEnemy(TextureAtlas atlas)
  {
    animations = new Animation[6];
    
    animations[0] = new Animation(0.18f, atlas.findRegion("bossidle00"), atlas.findRegion("bossidle01"),
        atlas.findRegion("bossidle02"), atlas.findRegion("bossidle03"));
    animations[animDive] = new Animation(0.18f, atlas.findRegion("bossdive00"), atlas.findRegion("bossdive01"),
        atlas.findRegion("bossdive02"), atlas.findRegion("bossdive03"));
    animations[animRise] = new Animation(0.18f, atlas.findRegion("bossrise00"), atlas.findRegion("bossrise01"),
        atlas.findRegion("bossrise02"), atlas.findRegion("bossrise03"));
    animations[animAttack] = new Animation(0.18f, atlas.findRegion("bossattack00"), atlas.findRegion("bossattack01"),
        atlas.findRegion("bossattack02"), atlas.findRegion("bossattack03"), atlas.findRegion("bossattack02"),
        atlas.findRegion("bossattack01"), atlas.findRegion("bossattack00"));
    animations[animSwim] = new Animation(0.12f, atlas.findRegion("bossswim00"), atlas.findRegion("bossswim01"),
        atlas.findRegion("bossswim02"), atlas.findRegion("bossswim03"));
    animations[animHit] = new Animation(0.12f, atlas.findRegion("bosshit00"), atlas.findRegion("bosshit00"));
    
    random = new Random();
    if(random.nextInt(100) < 50)
    {
      nextShots = 1;
    }
    else
    {
      nextShots = 2;
    }
    
    position = new Vector2();
    origin = new Vector2();
    velocity = new Vector2();
    flash = new Timer();
    hitbox = new Hitbox();
    
    // Every animation is drawn at the size of the first idle frame, so all regions are assumed to
    // match it.
    frame = animations[0].getKeyFrame(0, true);
    frameWidth = frame.getRegionWidth();
    frameHeight = frame.getRegionHeight();
    facing = 1;
    health = 5;
    
    state = 0;
    animIndex = 0;
    phaseCounter = 0;
    timer = 0;
    active = false;
  }

  /**
   * Every state change goes through here, so phase counting, the one-shot fire flag and animation
   * time always restart together.
   */
  private void setState(int newState, int newAnimIndex)
  {
    state = newState;
    animIndex = newAnimIndex;
    phaseCounter = 0;
    fired = false;
    stateTime = 0;
  }

  private void flipFacing()
  {
    if(facing == 0)
    {
      facing = 1;
    }
    else
    {
      facing = 0;
    }
  }
  
  @Override
  public final int getHealth()
  {
    return health;
  }

  @Override
  public final void activate()
  {
    active = true;
  }

  @Override
  public final void setPosition(float x, float y)
  {
    position.set(x, y);
    // Shifts the sprite left and down from the given spawn point so the boss begins below it.
    position.add(-32, -192);
    origin.set(position);
  }

  @Override
  public final void draw(Batch batch)
  {
    // While the flash timer runs, key frame 0 is skipped, so the sprite blinks; the hit animation
    // repeats one region across two frames to blink evenly.
    if(!flash.running || animations[animIndex].getKeyFrameIndex(stateTime) != 0)
    {
      frame = animations[animIndex].getKeyFrame(stateTime, true);
      if(facing == 0)
      {
        batch.draw(frame, position.x, position.y, frameWidth, frameHeight);
      }
      else
      {
        // A negative width drawn from the right edge mirrors the frame within the same footprint.
        batch.draw(frame, position.x + frameWidth, position.y, -frameWidth, frameHeight);
      }
    }
  }

  @Override
  public final void reset(LevelEntities entities)
  {
    position.set(origin);
    // setState zeroes phaseCounter, so after a reset the idle animation plays twice before the
    // first rise.
    setState(0, 0);
    facing = 1;
    health = 5;
    phaseCounter = 0;
    attackCount = 0;
    timer = 0;
    wasHit = false;
    velocity.set(0, 1);
    active = false;
  }

  @Override
  public final void update(Player player, LevelMap map, LevelEntities entities, HudRenderer hud, CameraController camera,
      float delta)
  {
    // Time and the flash advance even while inactive; only behaviour depends on active.
    stateTime += delta;
    flash.update(delta);
    if(active)
    {
      if(state == 0)
      {
        if(animations[animIndex].isAnimationFinished(stateTime))
        {
          ++phaseCounter;
          stateTime = 0;
        }
        // After two idle loops, or at once when a descent ends with phaseCounter preset to 2, the
        // boss reappears under the player and rises.
        if(phaseCounter == 2)
        {
          setState(stateMove, animRise);
          position.x = player.position.x;
          // Clamps so the right edge stays within map.scrollLimit.
          if(position.x + frameWidth > map.scrollLimit)
          {
            position.x = map.scrollLimit - frameWidth;
          }
          velocity.y = 1;
        }
      }
      else if(state == stateAttack)
      {
        if(animations[animIndex].isAnimationFinished(stateTime))
        {
          setState(stateMove, animRise);
          ++attackCount;
          if(attackCount > 3)
          {
            attackCount = 0;
          }
          velocity.y = -1;
        }
        // Shots leave at key frame 2 of the attack, before the animation-finished check increments
        // attackCount, so the comparison uses the count from earlier attacks.
        if(!fired && animations[animIndex].getKeyFrameIndex(stateTime) == 2)
        {
          int offsetX;
          if(facing == 0)
          {
            offsetX = frameWidth - 20;
          }
          else
          {
            offsetX = 20;
          }
          fired = true;
          Audio.sounds.play("enemy_fireball.mp3");
          // With nextShots 1, attacks at counts 0 and 1 fire spreads and the one at count 2 fires
          // the ball, which resets the count and rerolls nextShots.
          if(attackCount > nextShots)
          {
            if(facing == 0)
            {
              entities.spawnBullet(position.x + offsetX, position.y + 55, 4, 0, LevelEntities.ballBulletAnim,
                  Enemy.motionBall);
            }
            else
            {
              entities.spawnBullet(position.x + offsetX, position.y + 55, -4, 0, LevelEntities.ballBulletAnim,
                  Enemy.motionBall);
            }
            if(random.nextInt(100) < 50)
            {
              nextShots = 1;
            }
            else
            {
              nextShots = 2;
            }
            attackCount = 0;
          }
          else
          {
            float speedX;
            if(facing == 0)
            {
              speedX = 3;
            }
            else
            {
              speedX = -3;
            }
            // The spread widens as health falls: 1 fireball at 5 health, 2 at 4, 3 at 3, 4 at 2,
            // and 5 at 1, with the outer ones angled and the centre ones faster.
            if(health == 5)
            {
              entities.spawnBullet(position.x + offsetX, position.y + 55, speedX, 0, LevelEntities.fireballBulletAnim,
                  Enemy.motionSpinThrough);
            }
            else if(health == 4)
            {
              entities.spawnBullet(position.x + offsetX, position.y + 55, speedX, 0.5f, LevelEntities.fireballBulletAnim,
                  Enemy.motionSpinThrough);
              entities.spawnBullet(position.x + offsetX, position.y + 55, speedX, -0.5f, LevelEntities.fireballBulletAnim,
                  Enemy.motionSpinThrough);
            }
            else if(health == 3)
            {
              entities.spawnBullet(position.x + offsetX, position.y + 55, speedX, 0.5f, LevelEntities.fireballBulletAnim,
                  Enemy.motionSpinThrough);
              entities.spawnBullet(position.x + offsetX, position.y + 55, speedX, -0.5f, LevelEntities.fireballBulletAnim,
                  Enemy.motionSpinThrough);
              if(facing == 0)
              {
                speedX = 3.5f;
              }
              else
              {
                speedX = -3.5f;
              }
              entities.spawnBullet(position.x + offsetX, position.y + 55, speedX, 0, LevelEntities.fireballBulletAnim,
                  Enemy.motionSpinThrough);
            }
            else if(health == 2)
            {
              entities.spawnBullet(position.x + offsetX, position.y + 55, speedX, 1, LevelEntities.fireballBulletAnim,
                  Enemy.motionSpinThrough);
              entities.spawnBullet(position.x + offsetX, position.y + 55, speedX, -1, LevelEntities.fireballBulletAnim,
                  Enemy.motionSpinThrough);
              if(facing == 0)
              {
                speedX = 3.5f;
              }
              else
              {
                speedX = -3.5f;
              }
              entities.spawnBullet(position.x + offsetX, position.y + 55, speedX, 0.5f, LevelEntities.fireballBulletAnim,
                  Enemy.motionSpinThrough);
              entities.spawnBullet(position.x + offsetX, position.y + 55, speedX, -0.5f, LevelEntities.fireballBulletAnim,
                  Enemy.motionSpinThrough);
            }
            else
            {
              entities.spawnBullet(position.x + offsetX, position.y + 55, speedX, 1, LevelEntities.fireballBulletAnim,
                  Enemy.motionSpinThrough);
              entities.spawnBullet(position.x + offsetX, position.y + 55, speedX, -1, LevelEntities.fireballBulletAnim,
                  Enemy.motionSpinThrough);
              if(facing == 0)
              {
                speedX = 3.5f;
              }
              else
              {
                speedX = -3.5f;
              }
              entities.spawnBullet(position.x + offsetX, position.y + 55, speedX, 0.5f, LevelEntities.fireballBulletAnim,
                  Enemy.motionSpinThrough);
              entities.spawnBullet(position.x + offsetX, position.y + 55, speedX, -0.5f, LevelEntities.fireballBulletAnim,
                  Enemy.motionSpinThrough);
              if(facing == 0)
              {
                speedX = 4;
              }
              else
              {
                speedX = -4;
              }
              entities.spawnBullet(position.x + offsetX, position.y + 55, speedX, 0, LevelEntities.fireballBulletAnim,
                  Enemy.motionSpinThrough);
            }
          }
        }
      }
      else if(state == stateMove)
      {
        position.add(velocity);
        ++timer;
        // Only while rising does the boss turn to face the player, using its sprite centre about
        // 55 pixels in from its left edge.
        if(velocity.y > 0)
        {
          if(player.position.x > position.x + 55)
          {
            facing = 0;
          }
          else
          {
            facing = 1;
          }
        }
        // 150 update calls at 1 pixel each, so each rise or descent covers 150 pixels.
        if(timer == 150)
        {
          if(velocity.y > 0)
          {
            // A sweep needs both a hit since the last rise and health below 4, so the first hit
            // alone does not trigger one.
            if(wasHit && health < 4)
            {
              setState(stateSweep, animSwim);
              if(facing == 0)
              {
                velocity.set(2, 0);
              }
              else
              {
                velocity.set(-2, 0);
              }
              attackCount = 0;
            }
            else
            {
              setState(stateAttack, animAttack);
            }
            wasHit = false;
          }
          else
          {
            setState(0, 0);
            // Set after setState, which zeroes the counter, so idle moves straight to the next
            // rise on the following call.
            phaseCounter = 2;
          }
          timer = 0;
        }
      }
      else if(state == stateSweep)
      {
        position.add(velocity);
        ++timer;
        // Below 3 health, a stone drops every 96 calls at a fixed height; with more health, the
        // timer just keeps counting.
        if(timer == 96 && health < 3)
        {
          timer = 0;
          entities.spawnBullet(position.x, 290, 0, -3, LevelEntities.stoneBulletAnim, Enemy.motionBounceOff);
        }
        // Each contact with either scroll bound reverses direction and counts as one bounce; after
        // 4 bounces the boss descends.
        if(position.x + frameWidth > map.scrollLimit)
        {
          flipFacing();
          velocity.x = -2;
          ++attackCount;
        }
        else if(position.x < map.scrollX)
        {
          flipFacing();
          velocity.x = 2;
          ++attackCount;
        }
        if(attackCount == 4)
        {
          setState(stateMove, animRise);
          velocity.set(0, -1);
          attackCount = 0;
          timer = 0;
        }
      }
      else if(state == stateHurt)
      {
        if(animations[animIndex].isAnimationFinished(stateTime))
        {
          ++phaseCounter;
          stateTime = 0;
        }
        // The hit animation lasts 0.24 seconds, so six plays hold the boss about 1.44 seconds
        // before it dives, and a further hit restarts the count.
        if(phaseCounter == 6)
        {
          setState(stateMove, animDive);
          velocity.set(0, -1);
          timer = 0;
          flash.running = false;
        }
      }
      else if(state == stateDeath)
      {
        position.add(velocity);
        velocity.y -= 0.2f;
        // Starting at 6 upward and losing 0.2 per call, the body peaks after 30 calls, then falls
        // until its top passes below 0.
        if(position.y + frameHeight < 0)
        {
          entities.bossOffsetX = 0;
          // Unlocks scrolling across the whole map, freezes the player and hands the camera back
          // before the boss goes inactive.
          map.setScrollLimits(0, map.pixelWidth);
          player.freeze();
          camera.setTargetX((int) player.position.x + 16);
          CameraController.mode = CameraController.modeReturn;
          active = false;
        }
      }
    }
    // Runs even when inactive; the two smaller boxes, mirrored by facing, deal contact damage, and
    // each overlap starts 2 units of player invulnerability.
    if(health > 0 && !player.invulnerableTimer.running && !player.isFrozen)
    {
      if(facing == 0)
      {
        hitbox.set((int) position.x + 64, (int) position.y + 70, 40, 40);
      }
      else
      {
        hitbox.set((int) position.x + 10, (int) position.y + 70, 40, 40);
      }
      if(player.hitBox.overlaps(hitbox))
      {
        player.invulnerableTimer.start(2);
        hud.onHit(player, false);
      }
      if(facing == 0)
      {
        hitbox.set((int) position.x + 30, (int) position.y + 50, 30, 40);
      }
      else
      {
        hitbox.set((int) position.x + 40, (int) position.y + 50, 30, 40);
      }
      if(player.hitBox.overlaps(hitbox))
      {
        player.invulnerableTimer.start(2);
        hud.onHit(player, false);
      }
      // Leaves the full frame in hitbox for checkCollision; when this block is skipped, the box
      // from the last pass that ran stays in place.
      hitbox.set((int) position.x, (int) position.y, frameWidth, frameHeight);
    }
  }

  @Override
  public final boolean isActive()
  {
    return active;
  }

  @Override
  public final boolean checkCollision(Hitbox other, HudRenderer hud)
  {
    boolean hit;
    // active is not checked, so only health and the hitbox left by update decide whether a hit
    // counts.
    if(health > 0 && hitbox.overlaps(other))
    {
      --health;
      Audio.sounds.play("boss_hit.mp3");
      if(health == 0)
      {
        velocity.set(0, 6);
        // The final hit launches the body upward for the death arc instead of entering the hurt
        // pause.
        setState(stateDeath, animHit);
      }
      else
      {
        setState(stateHurt, animHit);
      }
      flash.start(3);
      // Splash and spinning-helmet particles are offset by facing so they come from the boss's
      // head on either side.
      if(facing == 1)
      {
        hud.spawnParticle(position.x + 18, position.y + 30, 0, 0, HudRenderer.splashAnimIndex, 0, false);
      }
      else
      {
        hud.spawnParticle(position.x, position.y + 30, 0, 0, HudRenderer.splashAnimIndex, 0, false);
      }
      if(facing == 1)
      {
        hud.spawnParticle(position.x + 15, position.y + frameHeight - 30, 2, 4, HudRenderer.dragonHelmetAnimIndex,
            Effect.typeSpin, false);
      }
      else
      {
        hud.spawnParticle(position.x + 90, position.y + frameHeight - 30, -2, 4, HudRenderer.dragonHelmetAnimIndex,
            Effect.typeSpin, false);
      }
      wasHit = true;
      hit = true;
    }
    else
    {
      hit = false;
    }
    return hit;
  }
}
