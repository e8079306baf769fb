/*
 * Drives a boss through idle, slam, hop, hurt and death phases, and switches phase by counting
 * finished loops of the current animation. update advances stateTime and the blink timer, runs the
 * branch for the current phase, then tests contact with the player. checkCollision is given the
 * player's projectile box; it takes one health and sends the boss into the hurt phase, or into the
 * death phase on the last hit. draw reads the animIndex and stateTime that update sets. Idle leads
 * to a slam round and back to idle; a hit leads to hurt, then three hops, then idle with facing
 * reversed.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public final class CrusherBoss implements Actor
{
    // Index 0 is the idle animation and the idle phase
    private static int ANIM_ATTACK = 1;
    private static int ANIM_JUMP   = 2;
    private static int ANIM_FALL   = 3;
    private static int ANIM_LAND   = 4;
    private static int ANIM_HIT    = 5;

    /**
     * Phase numbers only select a branch in update and need not match an animation index:
     * PHASE_JUMP plays ANIM_JUMP and then ANIM_FALL, and PHASE_HURT and PHASE_DEATH both play
     * ANIM_HIT.
     */
    private static int PHASE_SLAM    = 1;
    private static int PHASE_JUMP = 2;
    private static int PHASE_LAND     = 3;
    private static int PHASE_HURT    = 4;
    private static int PHASE_DEATH   = 5;

    private Animation<TextureRegion> animations[] = new Animation[6];

    private TextureRegion currentFrame;
    private Vector2 position;
    private Vector2 homePosition;
    private Vector2 velocity;
    /**
     * Started for 3 seconds by checkCollision on each hit; while it runs draw hides frame 0 of
     * every loop, and the hurt phase stops it early.
     */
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
     * Number of completed loops of the current animation; enterPhase sets it back to 0, and each
     * phase compares it with its own limit.
     */
    private int phaseCounter;

    private boolean active;
    /**
     * Key frame 3 of the attack stays on screen for several updates, so this flag makes each
     * attack loop slam once.
     */
    private boolean slamPlayed;

    /**
     * Landings in the current hop series; the third landing resets it and ends the series.
     */
    private int hopCount;

    public CrusherBoss(TextureAtlas objects)
    {
        animations[0] = new Animation(0.12f, objects.findRegion("bossidle00"),
                                             objects.findRegion("bossidle01"),
                                             objects.findRegion("bossidle02"),
                                             objects.findRegion("bossidle03"));

        // Twelve frames at 0.13 s make a 1.56 s loop; update slams on frame 3, and the four
        // trailing idle frames pad the loop before the next slam.
        animations[ANIM_ATTACK] = new Animation(0.13f, objects.findRegion("bossattack00"),
                                                       objects.findRegion("bossattack01"),
                                                       objects.findRegion("bossattack02"),
                                                       objects.findRegion("bossattack03"),
                                                       objects.findRegion("bossattack04"),
                                                       objects.findRegion("bossattack05"),
                                                       objects.findRegion("bossattack06"),
                                                       objects.findRegion("bossattack07"),
                                                       objects.findRegion("bossidle00"),
                                                       objects.findRegion("bossidle01"),
                                                       objects.findRegion("bossidle02"),
                                                       objects.findRegion("bossidle03"));

        animations[ANIM_JUMP] = new Animation(0.12f, objects.findRegion("bossjump00"));

        animations[ANIM_FALL] = new Animation(0.12f, objects.findRegion("bossfall00"));

        animations[ANIM_LAND] = new Animation(0.12f, objects.findRegion("bossland00"),
                                                     objects.findRegion("bossland01"));

        // The same region twice gives the loop two frames, so while the timer runs draw hides
        // every other 0.12 s frame and the boss flickers.
        animations[ANIM_HIT] = new Animation(0.12f, objects.findRegion("bosshit00"),
                                                    objects.findRegion("bosshit00"));

        this.position = new Vector2();
        this.homePosition = new Vector2();
        this.velocity = new Vector2();
        this.timer = new Timer();
        this.hitbox = new Hitbox();

        // The first idle frame sets the size used to draw every animation and to build the hitbox,
        // so regions of another size are scaled to it.
        this.currentFrame = animations[0].getKeyFrame(0.0f, true);
        this.frameWidth = currentFrame.getRegionWidth();
        this.frameHeight = currentFrame.getRegionHeight();
        this.facing = 1;

        this.health = 5;
        this.phase = 0;
        this.animIndex = 0;
        this.phaseCounter = 0;
        this.hopCount = 0;
        this.active = false;
    }

    /**
     * Clearing stateTime makes the new animation start at frame 0 and lets isAnimationFinished
     * measure from the switch; velocity is left alone, so callers that need motion set it
     * themselves.
     */
    private void enterPhase(int phase, int animIndex)
    {
        this.phase = phase;
        this.animIndex = animIndex;
        this.phaseCounter = 0;
        this.slamPlayed = false;
        this.stateTime = 0.0f;
    }

    @Override public int getHealth()
    {
        return this.health;
    }

    @Override public void activate()
    {
        active = true;
    }

    @Override public void setPosition(float x, float y)
    {
        this.position.set(x, y);
        // Its y is the ground line that ends each hop, and reset moves the boss back to this
        // point.
        this.homePosition.set(position);
    }

    @Override public void draw(Batch batch)
    {
        // Blinks while the hit timer runs by skipping the frame-0 part of each loop.
        boolean skipDraw = timer.running && animations[animIndex].getKeyFrameIndex(stateTime) == 0;

        if (!skipDraw)
        {
            currentFrame = animations[animIndex].getKeyFrame(stateTime, true);
            // Facing 0 draws the frame as is; otherwise a negative width mirrors it, and adding
            // frameWidth to x keeps the mirrored image in the same box.
            if (facing == 0)
                batch.draw(currentFrame,

                   			   position.x,
                   			   position.y,
                    	       frameWidth,
                    	       frameHeight);

            else
                batch.draw(currentFrame,

                           position.x + frameWidth,
                           position.y,
                           -frameWidth,
                           frameHeight);
        }
    }

    @Override public void reset(LevelEntities parent)
    {
        // Restores spawn state and leaves the boss inactive until activate is called again.
        position.set(homePosition);
        enterPhase(0, 0);
        facing = 1;
        health = 5;
        phaseCounter = 0;
        hopCount = 0;
        active = false;
    }

    @Override public void update(Player player, LevelMap map, LevelEntities parent,
     							 HudRenderer hud, CameraController cam, float deltaTime)
    {
        // Both clocks advance even while inactive; stateTime is in seconds, but the jump and death
        // motion below add velocity once per update, whatever deltaTime is.
        stateTime += deltaTime;
        timer.update(deltaTime);

        if (active)
        {
            if (phase == 0)
            {
                // TODO: is this the right approach?
                if (animations[animIndex].isAnimationFinished(stateTime))
                {
                    // The idle loop finishes once stateTime reaches 4 × 0.12 = 0.48 s; restarting
                    // it here means three loops, about 1.44 s, pass before the slam round.
                    phaseCounter++;
                    stateTime = 0.0f;
                }

                if (phaseCounter == 3)
                    enterPhase(PHASE_SLAM, ANIM_ATTACK);
            }
            else if (phase == PHASE_SLAM)
            {
                // TODO: is this the right approach?
                if (animations[animIndex].isAnimationFinished(stateTime))
                {
                    phaseCounter++;
                    slamPlayed = false;
                    stateTime = 0.0f;
                }

                if (!slamPlayed && animations[animIndex].getKeyFrameIndex(stateTime) == 3)
                {
                    // Each drop spawns at the player's current x and 380 units above the boss,
                    // falling straight down.
                    Audio.sounds.play("enemy_crusher.mp3");
                    // phaseCounter runs from 0 to 5 across the six slams, so the fifth slam
                    // (counter 4) drops a ball and the others drop stones.
                    if (phaseCounter == 4)
                    {
                        // Ball bullet
                        parent.spawnBullet(player.position.x,
                                		   position.y + 380.0f, 0.0f, -3.0f,
                                           LevelEntities.ballBulletAnim, Enemy.motionBall);
                    }
                    else
                    {
                        // Stone bullet
                        if (health < 3)
                        {
                            // Below 3 health the stones fall at 3 units per update instead of 2.
                            parent.spawnBullet(player.position.x,
                                   		    position.y + 380.0f, 0.0f, -3.0f,
                                               LevelEntities.stoneBulletAnim, Enemy.motionBounceOff);
                        }
                        else
                        {
                            parent.spawnBullet(player.position.x,
                                		    position.y + 380.0f, 0.0f, -2.0f,
                                            LevelEntities.stoneBulletAnim, Enemy.motionBounceOff);
                        }
                    }
                    // Sets the camera's shake fields on every slam.
                    cam.shakeCount = 5;
                    cam.shaker.start(5.0f);
                    cam.shakeIndex = 0;
                    slamPlayed = true;
                }

                // The counter reaches 6 only after a restart that sets stateTime to 0 (frame 0),
                // so no seventh slam fires before the switch to idle.
                if (phaseCounter == 6)
                    enterPhase(0, 0);
            }
            else if (phase == PHASE_JUMP)
            {
                // Position moves by velocity and then gravity takes 0.4 from y. From (±3, 8) the
                // rise lasts 20 updates and gains about 84 units, and the fall mirrors it, so one
                // hop covers roughly 120 units across.
                position.add(velocity);
                velocity.y -= 0.4f;
                // The animIndex test switches to the fall animation once; without it, enterPhase
                // would reset stateTime on every falling update.
                if ((velocity.y <= 0.0f) && (animIndex == ANIM_JUMP))
                    enterPhase(PHASE_JUMP, ANIM_FALL);

                // The boss snaps to ground height as soon as it dips below it, then plays the
                // landing animation.
                if (position.y < homePosition.y)
                {
                    position.y = homePosition.y;
                    enterPhase(PHASE_LAND, ANIM_LAND);
                }

            }
            else if (phase == PHASE_LAND)
            {
                // TODO: is this the right approach?
                if (animations[animIndex].isAnimationFinished(stateTime))
                {
                    hopCount++;
                    // The third landing returns to idle and reverses facing, so the next hop
                    // series runs the other way.
                    if (hopCount == 3)
                    {
                        hopCount = 0;
                        enterPhase(0, 0);
                        if (facing == 0)
                            facing = 1;
                        else
                            facing = 0;
                    }
                    else
                    {
                        // Facing 1 hops toward negative x and facing 0 toward positive x.
                        enterPhase(PHASE_JUMP, ANIM_JUMP);
                        if (facing == 1)
                            velocity.set(-3.0f, 8.0f);
                        else
                            velocity.set(3.0f, 8.0f);
                    }
                }
            }
            else if (phase == PHASE_HURT)
            {
                // TODO: is this the right approach?
                if (animations[animIndex].isAnimationFinished(stateTime))
                {
                    phaseCounter++;
                    stateTime = 0.0f;
                }

                // Six hit loops of 0.24 s, about 1.44 s, then the first hop; stopping the timer
                // ends the blinking before its 3 seconds are up.
                if (phaseCounter == 6)
                {
                    enterPhase(PHASE_JUMP, ANIM_JUMP);
                    if (facing == 1)
                        velocity.set(-3.0f, 8.0f);
                    else
                        velocity.set(3.0f, 8.0f);
                    timer.running = false;
                }
            }
            else if (phase == PHASE_DEATH)
            {
                // The fall starts from the upward velocity (0, 6) set in checkCollision, with a
                // gravity of 0.2 per update.
                position.add(velocity);
                velocity.y -= 0.2f;

                // Runs once the whole sprite is below y 0; setting active to false stops the fall
                // and stops this block from running again.
                if (position.y + frameHeight < 0.0f)
                {
                    // Clear out any remaining enemies
                    for (Enemy2 enemy : parent.enemies)
                        if (enemy.startAnimIndex == LevelEntities.pirateFishAnim)
                            enemy.alive = false;

                    // Count the defeated boss
                    hud.enemiesDefeated++;

                    // Gives control back to the level: full-width scrolling, a frozen player and
                    // the camera returning to the player.
                    parent.bossOffsetX = 0.0f;
                    map.setScrollLimits(0, map.pixelWidth);
                    player.freeze();
                    cam.setTargetX((int) player.position.x + 16);
                    CameraController.mode = CameraController.modeReturn;
                    active = false;
                }
            }

            // Contact damage is skipped while the player is invulnerable or frozen; starting the
            // 2-second invulnerability stops repeated hits on later updates.
            if (health > 0 && !player.invulnerableTimer.running && !player.isFrozen)
            {
                // checkCollision tests projectiles against this box, so it uses the position from
                // the most recent active update.
                hitbox.set((int) position.x, (int) position.y, frameWidth, frameHeight);
                if (player.hitBox.overlaps(hitbox))
                {
                    player.invulnerableTimer.start(2.0f);            // TODO: magic constant
                    hud.onHit(player, false);
                }
            }
        }
    }

    @Override public boolean isActive()
    {
        return active;
    }

    @Override public boolean checkCollision(Hitbox ball, HudRenderer hud)
    {
        boolean ret = false;
    	// The health > 0 test makes the boss ignore hits during its death fall; a hit during the
    	// hurt phase restarts that phase and the timer.
    	if (health > 0 && hitbox.overlaps(ball))
    	{
            ret = true;
            health--;
            Audio.sounds.play("boss_hit.mp3");
            if (health == 0)
            {
                velocity.set(0.0f, 6.0f);
                enterPhase(PHASE_DEATH, ANIM_HIT);
            }
            else
            {
                enterPhase(PHASE_HURT, ANIM_HIT);
            }
            timer.start(3.0f);                        // TODO: magic constant
            // The splash moves 18 units right when facing is 1, so it follows the mirrored sprite.
            if (facing == 1)
                hud.spawnParticle(position.x + 18.0f, position.y, 0.0f, 0.0f, HudRenderer.splashAnimIndex, 0, false);
            else
                hud.spawnParticle(position.x, position.y, 0.0f, 0.0f, HudRenderer.splashAnimIndex, 0, false);
    	}
        return ret;
    }
}
