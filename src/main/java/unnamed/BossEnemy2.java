/*
 * Runs a boss enemy as a state machine driven by update calls. update() advances the current state
 * and applies contact damage, checkCollision() takes player shots, and draw() renders the current
 * animation; all three share position, state, health and the cooldown timer. After activate(), the
 * boss idles, rises, laughs and then attacks. With health 5, 3 or 1 it sweeps and bounces while
 * balls drop from alternating sides; with 4 or 2 it fires arcing fireball volleys before sweeping.
 * A hit sends it through a hit state, back to its home column and down below the screen, where it
 * shifts 800 pixels right and goes inactive; at zero health it falls away and hands the camera
 * back to the player.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public final class BossEnemy2 implements Actor
{
    /**
     * Indices into animations. Slot 0, the idle loop, has no named constant.
     */
    private static int animMoveUp    = 1;
    private static int animLaugh     = 2;
    private static int animHit       = 3;
    private static int animAttackMoveUp = 4;
    private static int animAttackLaugh  = 5;
    private static int animAttackRight  = 6;
    private static int animAttackLeft   = 7;
    private static int animAttackAll    = 8;
    private static int animAttackHit    = 9;

    /**
     * State codes held in state. State 0, idle in the ground, has no named constant.
     */
    private static int stateRise           = 1;
    private static int stateDescend        = 2;
    private static int stateSweep          = 3;
    private static int stateReturn         = 4;
    private static int stateChargeLaugh    = 5;
    private static int stateFireRight      = 6;
    private static int stateFireLeft       = 7;
    private static int stateFireDouble     = 8;
    private static int stateHit            = 9;
    private static int stateDeath          = 10;

    /**
     * Ten slots: slot 0 for idle plus the nine named animation indices.
     */
    private Animation<TextureRegion> animations[] = new Animation[10];

    /**
     * Shared by the starting ball side and every fireball speed roll.
     */
    private Random random;
    /**
     * Side of the arena the next sweep ball drops from. It is toggled after each ball.
     */
    private boolean fireFromLeft;
    private Vector2 position;
    /**
     * Column the boss returns to after a hit and surfaces from. Each completed descent moves it
     * 800 pixels right.
     */
    private Vector2 homePosition;
    /**
     * Fixed starting point set by setPosition; reset copies it back into position and
     * homePosition.
     */
    private Vector2 spawnPosition;
    /**
     * Holds unsigned sweep speeds, whose signs come from sweepDirX/Y, and the signed fall speed
     * during death.
     */
    private Vector2 velocity;
    /**
     * Runs after each hit. While it runs, checkCollision ignores shots, contact damage is off, and
     * draw flickers.
     */
    private Timer cooldown;
    private Hitbox hitBox;
    private TextureRegion currentFrame;
    /**
     * Seconds into the current animation loop. States that count loops reset it to 0 at each loop
     * end.
     */
    private float stateTime;
    /**
     * Allows one volley per animation loop in the fire states.
     */
    private boolean hasFired;
    private int frameWidth;
    private int frameHeight;
    /**
     * 0 when the player is right of the boss's x, otherwise 1. Selects sprite mirroring and the
     * splash offset.
     */
    private int facing;
    /**
     * 1 means moving in the negative direction (left). 0 means positive.
     */
    private int sweepDirX;
    /**
     * 1 means moving down, 0 means up.
     */
    private int sweepDirY;
    /**
     * Hits left. Health 5, 3 and 1 select the plain animations and the sweep attack; 4 and 2
     * select the attack-mode animations and fire patterns.
     */
    private int health;
    private int state;
    private int animIndex;
    /**
     * Completed animation loops in the idle, fire and hit states, compared against 3, 5 or 6 to
     * leave them.
     */
    private int animCounter;
    /**
     * Counts update calls, not seconds: rise length and the ball interval in sweep therefore
     * depend on the update rate.
     */
    private int stateTimer;
    private boolean active;
    
    public BossEnemy2(TextureAtlas atlas)
    {
        // simple moving animation: move up
        animations[0] = new Animation(
            0.25f,
            atlas.findRegion("bossmoveup"),
            atlas.findRegion("bossmoveup"),
            atlas.findRegion("bossmoveup"),
            atlas.findRegion("bossmoveup")
        );

        // simple moving animation: move up
        animations[animMoveUp] = new Animation(
            0.25f,
            atlas.findRegion("bossmoveup")
        );
        
        // laughing animation
        animations[animLaugh] = new Animation(
            0.15f,
            atlas.findRegion("bosslaugh00"),
            atlas.findRegion("bosslaugh00"),
            atlas.findRegion("bosslaugh00"),
            atlas.findRegion("bosslaugh02"),
            atlas.findRegion("bosslaugh01"),
            atlas.findRegion("bosslaugh03"),
            atlas.findRegion("bosslaugh01"),
            atlas.findRegion("bosslaugh03"),
            atlas.findRegion("bosslaugh01"),
            atlas.findRegion("bosslaugh02")
        );
        
        // hit animation
        animations[animHit] = new Animation(
            0.12f,
            atlas.findRegion("bosshit00"),
            atlas.findRegion("bosshit00")
        );

        // simple moving animation: move up (attack mode)
        animations[animAttackMoveUp] = new Animation(
            0.25f,
            atlas.findRegion("bossattackmoveup00"),
            atlas.findRegion("bossattackmoveup00"),
            atlas.findRegion("bossattackmoveup00"),
            atlas.findRegion("bossattackmoveup00")
        );

        // laughing animation (attack mode)
        animations[animAttackLaugh] = new Animation(
            0.15f,
            atlas.findRegion("bossattacklaugh00"),
            atlas.findRegion("bossattacklaugh00"),
            atlas.findRegion("bossattacklaugh00"),
            atlas.findRegion("bossattacklaugh02"),
            atlas.findRegion("bossattacklaugh01"),
            atlas.findRegion("bossattacklaugh03"),
            atlas.findRegion("bossattacklaugh01"),
            atlas.findRegion("bossattacklaugh03"),
            atlas.findRegion("bossattacklaugh01"),
            atlas.findRegion("bossattacklaugh02")
        );
        
        // attack right
        animations[animAttackRight] = new Animation(
            0.15f,
            atlas.findRegion("bossattackright00"),
            atlas.findRegion("bossattackright01"),
            atlas.findRegion("bossattackright02"),
            atlas.findRegion("bossattackright03")
        );

        // attack left
        animations[animAttackLeft] = new Animation(
            0.15f,
            atlas.findRegion("bossattackleft00"),
            atlas.findRegion("bossattackleft01"),
            atlas.findRegion("bossattackleft02"),
            atlas.findRegion("bossattackleft03")
        );

        // attack both sides
        animations[animAttackAll] = new Animation(
            0.15f,
            atlas.findRegion("bossattackall00"),
            atlas.findRegion("bossattackall01"),
            atlas.findRegion("bossattackall02"),
            atlas.findRegion("bossattackall03")
        );

        // hit animation (in attack state)
        animations[animAttackHit] = new Animation(
            0.12f,
            atlas.findRegion("bossattackhit00"),
            atlas.findRegion("bossattackhit00")
        );

        random = new Random();
        
        // Gives an even chance for which side drops the first sweep ball.
        if(random.nextInt(100) < 50) {
            fireFromLeft = true;
        }

        position = new Vector2();
        homePosition = new Vector2();
        spawnPosition = new Vector2();
        velocity = new Vector2();
        cooldown = new Timer();
        hitBox = new Hitbox();
        // Frame size is read once from the idle region. It is used to draw and to size the hitbox
        // for every animation.
        currentFrame = animations[0].getKeyFrame(0f, true);
        frameWidth = currentFrame.getRegionWidth();
        frameHeight = currentFrame.getRegionHeight();
        facing = 1;
        sweepDirX = 1;
        sweepDirY = 1;
        health = 5;
        // Starts in the idle state. Nothing advances until activate() is called.
        state = 0;
        animIndex = 0;
        animCounter = 0;
        stateTimer = 0;
        active = false;
    }

    /**
     * Changes this enemy state machine
     * @param newState: new state
     * @param animIdx: new texture region index in the animation array
     */
    private void setState(int newState, int animIdx)
    {
        // Every transition goes through here, so each state starts its animation at frame 0 with
        // animCounter and hasFired cleared. stateTimer, velocity and position are left alone,
        // which is why callers reset stateTimer or set velocity themselves where needed.
        state = newState;
        animIndex = animIdx;
        animCounter = 0;
        hasFired = false;
        stateTime = 0f;
    }

    /**
     * Retrieves the number of remaining hits for the boss
     * @return number of hits
     */
    @Override
    public final int getHealth()
    {
        // Besides reporting hits left, health picks the boss's mode: odd values select the plain
        // pattern, 4 and 2 the fire pattern.
        return health;
    }

    /**
     * Starts the boss activity
     */
    @Override
    public final void activate()
    {
        // Only sets the flag. stateTime and cooldown tick in update whether or not the boss is
        // active.
        active = true;
    }

    /**
     * Set initial position
     * @param x
     * @param y
     */
    @Override
    public final void setPosition(float x, float y)
    {
        position.set(x, y);
        // The given point is shifted so the boss starts below it. For example, setPosition(100,
        // 200) gives (76, 40), and the 300-pixel rise then lifts it to y 340.
        position.add(-24f, -160f);
        // Home and spawn start equal. Home later moves with each descent, while spawn stays for
        // reset.
        homePosition.set(position);
        spawnPosition.set(position);
    }

    @Override
    public final void draw(Batch batch)
    {
        // while the cooldown runs, frame 0 is skipped to make the boss flicker
        if(!cooldown.running || animations[animIndex].getKeyFrameIndex(stateTime) != 0)
        {
            // Looping lookup, so any stateTime maps to a frame even past the animation's end.
            currentFrame = animations[animIndex].getKeyFrame(stateTime, true);
            // Facing 0 draws the region as is.
            if(facing == 0)
            {
                batch.draw(currentFrame, position.x, position.y, frameWidth, frameHeight);
            }
            else
            {
                // A negative width mirrors the region. Starting at x + frameWidth keeps the
                // mirrored sprite inside the same box as the unmirrored one.
                batch.draw(currentFrame, position.x + frameWidth, position.y, -frameWidth, frameHeight);
            }
        }
    }

    /**
     * Resets the boss to its spawn position
     */
    @Override
    public final void reset(LevelEntities e)
    {
        // set boss sprite offset
        e.bossOffsetX = spawnPosition.x - 70f;
        // Restores home to spawn, which undoes every 800-pixel shift from earlier descents.
        position.set(spawnPosition);
        homePosition.set(spawnPosition);
        setState(0, 0);
        facing = 1;
        // Health goes back to 5, so the next run starts in the plain mode.
        health = 5;
        stateTimer = 0;
        active = false;
    }

    /**
     * Updates this enemy state machine
     * @param player
     * @param map
     * @param e
     * @param h
     * @param camera
     * @param dt
     */
    @Override
    public final void update(Player player, LevelMap map, LevelEntities e, HudRenderer h, CameraController camera, float dt)
    {
        // Both timers advance before the active check, so the hit cooldown can expire and flicker
        // continues while inactive.
        stateTime += dt;
        cooldown.update(dt);
        
        if(active)
        {
            // Animation 0 has four frames of 0.25s, so one loop lasts 1s. Three loops give about
            // 3s in the ground before rising.
            if(state == 0)
            {
                // Phase 1: idle
                if(animations[animIndex].isAnimationFinished(stateTime))
                {
                    animCounter++;
                    stateTime = 0f;
                }
                
                if(animCounter == 3)
                {
                    // Odd health means the boss has not been hit since its last mode change, so it
                    // surfaces with the plain sprite; at 4 or 2 it surfaces in attack mode.
                    if(health == 5 || health == 3 || health == 1)
                    {
                        // pop from the ground
                        setState(stateRise, animMoveUp);
                    }
                    else
                    {
                        // pop from the ground (attack mode)
                        setState(stateRise, animAttackMoveUp);
                    }
                }
            }
            else if(state == stateRise)
            {
                // Phase 2: rise
                position.add(0f, 1f);
                // One pixel and one tick per update, so stateTimer reaching 300 means the boss has
                // risen exactly 300 pixels.
                stateTimer++;
                
                // Turns toward the player each update; equal x counts as facing 1.
                if(player.position.x > position.x)
                {
                    facing = 0;
                }
                else
                {
                    facing = 1;
                }

                if(stateTimer == 300)
                {
                    if(health == 5 || health == 3 || health == 1)
                    {
                        // move to the charge laugh phase
                        velocity.set(0f, 2f);
                        // Seeds the sweep: the vertical speed stays 2, while the horizontal speed
                        // starts at 0 and ramps up in the sweep state.
                        setState(stateChargeLaugh, animLaugh);
                    }
                    else
                    {
                        // move to the charge laugh phase
                        velocity.set(0f, 2f);
                        setState(stateChargeLaugh, animAttackLaugh);
                    }
                    
                    // Cleared so the sweep's ball interval counts from zero.
                    stateTimer = 0;
                }
            }
            else if(state == stateDescend)
            {
                // Phase 2: descend
                position.add(0f, -1f);
                
                if(player.position.x > position.x)
                {
                    facing = 0;
                }
                else
                {
                    facing = 1;
                }

                // Waits until the whole sprite, top edge included, is below y 0.
                if(position.y + frameHeight < 0)
                {
                    stateTimer = 0;
                    // Phase 1: return to the ground and move home
                    homePosition.x += 800f;
                    position.set(homePosition);
                    setState(0, 0);
                    
                    // move boss sprite offset
                    e.bossOffsetX += 800f;

                    // unlock scrolling
                    map.setScrollLimits(0, map.pixelWidth);
                    // Scroll limits are widened to the full map, and the camera is aimed at player
                    // x + 16 with the return mode set, while the boss is no longer active.
                    player.freeze();
                    camera.setTargetX((int)player.position.x + 16);
                    CameraController.mode = CameraController.modeReturn;
                    
                    // finished activity
                    active = false;
                }
            }
            else if(state == stateSweep)
            {
                // Phase 2: sweep
                if(stateTimer > 250)
                {
                    // The drop points use e.bossOffsetX, not the boss position: 20 pixels left of
                    // it or 224 pixels right of it, at height 400, falling at speed 3. Because of
                    // the check above, this happens about every 250 updates.
                    if(fireFromLeft)
                    {
                        e.spawnBullet(e.bossOffsetX - 20f, 400f, 0f, -3f, LevelEntities.ballBulletAnim, Enemy.motionBall);
                        // next round fire from right
                    }
                    else
                    {
                        e.spawnBullet(e.bossOffsetX + 224f, 400f, 0f, -3f, LevelEntities.ballBulletAnim, Enemy.motionBall);
                        // next round fire from left
                    }
                    
                    // toggle fire direction
                    fireFromLeft = !fireFromLeft;
                    stateTimer = 0;
                }

                // Adds 0.1 per update until the speed is no longer below 2; from 0 this takes
                // about 20 updates.
                if(velocity.x < 2f)
                {
                    velocity.x += 0.1f;
                }

                float vx = velocity.x;
                float vy = velocity.y;
                
                // Speeds are stored positive, and the direction flags supply the sign here.
                if(sweepDirY == 1)
                {
                    vy = -vy;
                }
                
                if(sweepDirX == 1)
                {
                    vx = -vx;
                }

                position.add(vx, vy);

                // Bounces between map.scrollX and map.scrollLimit. Once past an edge the flag
                // points back inward, and the next updates move the boss back.
                if(position.x + frameWidth > map.scrollLimit)
                {
                    sweepDirX = 1;
                    animCounter++;
                }
                else if(position.x < map.scrollX)
                {
                    sweepDirX = 0;
                    animCounter++;
                }
                
                // Vertical bounce keeps the sprite between y 32 and a top edge of 320.
                if(position.y < 32f)
                {
                    sweepDirY = 0;
                }
                else if(position.y + frameHeight > 320f)
                {
                    sweepDirY = 1;
                }
                
                if(player.position.x > position.x)
                {
                    facing = 0;
                }
                else
                {
                    facing = 1;
                }
                
                // Sweep has no exit of its own here; it lasts until checkCollision moves the boss
                // to the hit or death state.
                stateTimer++;
            }
            else if(state == stateReturn)
            {
                // reset column
                if(position.x > homePosition.x)
                {
                    // Steps one pixel per update. The clamp below makes x land exactly on home.x,
                    // so the equality branch is reached.
                    position.x -= 1f;
                    
                    if(position.x < homePosition.x)
                    {
                        position.x = homePosition.x;
                    }
                }
                else if(position.x < homePosition.x)
                {
                    position.x += 1f;
                    
                    if(position.x > homePosition.x)
                    {
                        position.x = homePosition.x;
                    }
                }
                else
                {
                    // Health has already dropped here, so 4 or 2 means the hit came in the plain
                    // mode. For example, a hit at 5 leaves 4: the boss returns and descends with
                    // the plain sprite, and switches to attack mode only when it next surfaces.
                    if(health == 4 || health == 2)
                    {
                        // descend
                        setState(stateDescend, animMoveUp);
                    }
                    else
                    {
                        // descend
                        setState(stateDescend, animAttackMoveUp);
                    }
                }
            }
            else if(state == stateChargeLaugh)
            {
                // Phase 2: charge laugh to launch an attack
                if(animations[animIndex].isAnimationFinished(stateTime))
                {
                    // The laugh has 10 frames of 0.15s, so this waits 1.5s. Health then picks the
                    // attack: odd goes to sweep, 4 to fire right, and anything else (in practice
                    // 2) to fire double.
                    if(health == 5 || health == 3 || health == 1)
                    {
                        // move to the sweep phase
                        setState(stateSweep, animMoveUp);
                    }
                    else if(health == 4)
                    {
                        // move to the fire phase: right
                        setState(stateFireRight, animAttackRight);
                    }
                    else
                    {
                        // move to the fire phase: both sides
                        setState(stateFireDouble, animAttackAll);
                    }
                }
            }
            else if(state == stateFireRight)
            {
                // Phase 2: sides attack
                if(animations[animIndex].isAnimationFinished(stateTime))
                {
                    // Each 0.6s loop of the four-frame attack animation re-arms one volley. The
                    // first volley comes on entry because setState cleared hasFired.
                    hasFired = false;
                    animCounter++;
                    stateTime = 0f;
                    
                    // move to the fire from left
                    if(animCounter == 5)
                    {
                        // The fire block below still runs in this update, so one more volley
                        // leaves from the right-hand offset and hasFired ends up true. As a
                        // result, fire left shoots its first volley only when its first loop ends.
                        setState(stateFireLeft, animAttackLeft);
                    }
                }
                
                if(!hasFired)
                {
                    // Rolls 0–29 give speed 1, 30–59 give 2, and 60–99 give 3. For example, a roll
                    // of 45 gives 2.
                    int num = random.nextInt(100);
                    int speedX = 1;

                    if(num < 30)
                    {
                        speedX = 1;
                    }
                    else if(num < 60)
                    {
                        speedX = 2;
                    }
                    else
                    {
                        speedX = 3;
                    }
                    
                    // Two fireballs from the same point with mirrored horizontal speeds, both
                    // moving at 3 vertically on an arc.
                    e.spawnBullet(position.x + 45f, position.y + 55f, speedX, 3f, LevelEntities.fireballBulletAnim, Enemy.motionArc);
                    e.spawnBullet(position.x + 45f, position.y + 55f, -speedX, 3f, LevelEntities.fireballBulletAnim, Enemy.motionArc);
                    Audio.sounds.play("enemy_fireball.mp3");
                    hasFired = true;
                }
            }
            else if(state == stateFireLeft)
            {
                // Phase 2: sides attack
                if(animations[animIndex].isAnimationFinished(stateTime))
                {
                    hasFired = false;
                    animCounter++;
                    stateTime = 0f;
                    
                    // move to the sweep phase
                    if(animCounter == 5)
                    {
                        setState(stateSweep, animAttackMoveUp);
                    }
                }
                
                if(!hasFired)
                {
                    int num = random.nextInt(100);
                    int speedX = 1;

                    if(num < 30)
                    {
                        speedX = 1;
                    }
                    else if(num < 60)
                    {
                        speedX = 2;
                    }
                    else
                    {
                        speedX = 3;
                    }
                    
                    // Same volley as fire right but from 20 pixels into the sprite instead of 45.
                    e.spawnBullet(position.x + 20f, position.y + 55f, speedX, 3f, LevelEntities.fireballBulletAnim, Enemy.motionArc);
                    e.spawnBullet(position.x + 20f, position.y + 55f, -speedX, 3f, LevelEntities.fireballBulletAnim, Enemy.motionArc);
                    Audio.sounds.play("enemy_fireball.mp3");
                    hasFired = true;
                }
            }
            else if(state == stateFireDouble)
            {
                // Phase 2: sides attack
                if(animations[animIndex].isAnimationFinished(stateTime))
                {
                    hasFired = false;
                    animCounter++;
                    stateTime = 0f;
                    
                    // move to the sweep phase
                    if(animCounter == 5)
                    {
                        // As in the other fire states, the switch update also fires one last
                        // volley.
                        setState(stateSweep, animAttackMoveUp);
                    }
                }
                
                if(!hasFired)
                {
                    int num = random.nextInt(100);
                    int speedX = 1;

                    if(num < 30)
                    {
                        speedX = 1;
                    }
                    else if(num < 60)
                    {
                        speedX = 2;
                    }
                    else
                    {
                        speedX = 3;
                    }
                    
                    // Four fireballs per loop: a mirrored pair at each of the two offsets, each
                    // pair with its own speed roll.
                    e.spawnBullet(position.x + 45f, position.y + 55f, speedX, 3f, LevelEntities.fireballBulletAnim, Enemy.motionArc);
                    e.spawnBullet(position.x + 45f, position.y + 55f, -speedX, 3f, LevelEntities.fireballBulletAnim, Enemy.motionArc);
                    
                    num = random.nextInt(100);
                    speedX = 1;

                    if(num < 30)
                    {
                        speedX = 1;
                    }
                    else if(num < 60)
                    {
                        speedX = 2;
                    }
                    else
                    {
                        speedX = 3;
                    }
                    
                    e.spawnBullet(position.x + 20f, position.y + 55f, speedX, 3f, LevelEntities.fireballBulletAnim, Enemy.motionArc);
                    e.spawnBullet(position.x + 20f, position.y + 55f, -speedX, 3f, LevelEntities.fireballBulletAnim, Enemy.motionArc);
                    Audio.sounds.play("enemy_fireball.mp3");
                    hasFired = true;
                }
            }
            else if(state == stateHit)
            {
                // Phase 2: boss hit
                if(animations[animIndex].isAnimationFinished(stateTime))
                {
                    // The hit animation has two frames of 0.12s, so one loop lasts 0.24s.
                    animCounter++;
                    stateTime = 0f;
                }

                // Six loops take about 1.44s. The transition also stops the 3s cooldown early,
                // which ends the flicker and restores contact and shot hits.
                if(animCounter == 6)
                {
                    if(health == 4 || health == 2)
                    {
                        // return to the home column
                        setState(stateReturn, animMoveUp);
                    }
                    else
                    {
                        // return to the home column
                        setState(stateReturn, animAttackMoveUp);
                    }
                    
                    // enable contact between player and this enemy
                    cooldown.running = false;
                }
            }
            else if(state == stateDeath)
            {
                // Position moves before gravity applies. Starting at 6 upward and losing 0.2 per
                // update, the boss climbs about 93 pixels over 30 updates, then falls.
                position.add(velocity);
                velocity.y -= 0.2f;

                // On leaving the screen, e.bossOffsetX returns to 0 and the scroll and camera are
                // handed back as after a descent, but home is not moved.
                if(position.y + frameHeight < 0)
                {
                    // reset boss sprite offset
                    e.bossOffsetX = 0f;
                    // unlock scrolling
                    map.setScrollLimits(0, map.pixelWidth);
                    player.freeze();
                    camera.setTargetX((int)player.position.x + 16);
                    CameraController.mode = CameraController.modeReturn;
                    
                    // finished activity
                    active = false;
                }
            }
        }
        
        // The hitbox is refreshed only here, so checkCollision keeps testing the box from the last
        // update in which the player was neither invulnerable nor frozen.
        if(!player.invulnerableTimer.running && !player.isFrozen)
        {
            hitBox.set((int)position.x, (int)position.y, frameWidth, frameHeight);
            
            // Contact hurts only while the boss is active, alive and not in its hit cooldown.
            if(active && health > 0 && !cooldown.running && player.hitBox.overlaps(hitBox))
            {
                // damage only
                player.invulnerableTimer.start(2f);
                // Two seconds of player invulnerability keep this from firing again on the
                // following updates.
                h.onHit(player, false);
            }
        }
    }

    /**
     * Checks fire hits and manages the reaction effects
     * @param ball
     * @param h
     * @return true: this entity was hit by player fire
     */
    @Override
    public final boolean checkCollision(Hitbox ball, HudRenderer h)
    {
        boolean collisionCheck = false;
        
        // Shots count only while alive and out of cooldown, so one hit can land at most once every
        // cooldown period.
        if(health > 0 && !cooldown.running && hitBox.overlaps(ball))
        {
            // Example: a hit at 5 leaves 4, which selects the plain hit animation below. A hit at
            // 4 leaves 3, which selects the attack-mode hit animation.
            health -= 1;
            Audio.sounds.play("boss_hit.mp3");

            if(health == 0)
            {
                // The upward launch starts the arc used by the death state.
                velocity.set(0f, 6f);
                setState(stateDeath, animHit);
            }
            else if(health == 4 || health == 2)
            {
                setState(stateHit, animHit);
            }
            else
            {
                setState(stateHit, animAttackHit);
            }
            
            // The hit state ends this cooldown early when it hands off to return. The death state
            // does not, so the 3s runs out on its own.
            cooldown.start(3f);
            
            // The splash is placed 18 pixels further right when facing is 1.
            if(facing == 1)
            {
                h.spawnParticle(position.x + 18f, position.y, 0f, 0f, HudRenderer.splashAnimIndex, 0, false);
            }
            else
            {
                h.spawnParticle(position.x, position.y, 0f, 0f, HudRenderer.splashAnimIndex, 0, false);
            }
            
            // Reports the hit so the caller can react to the shot.
            collisionCheck = true;
        }
        
        return collisionCheck;
    }

    /**
     * Return the state of the boss (i.e. is it active?)
     */
    @Override
    public final boolean isActive()
    {
        // Also false again after each completed descent and after the death fall.
        return active;
    }
}
