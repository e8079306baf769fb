/*
 * Drives a floating boss through idle, rising, laughing, fireball and barrage phases, and switches
 * phase by counting finished animation loops and update ticks. After three idle loops it rises for
 * 300 updates and laughs once. It then fires five rounds of paired fireballs, with five aimed
 * shots first once health is below 2, rises for another 250 updates and runs an eight-shot barrage
 * whose pattern depends on health, then snaps back to its home point. laughCount decides whether a
 * rise ends in the laugh or the barrage, and facingLeftSide flips after each barrage.
 * checkCollision costs health and leads to hurt or death; while the hit timer runs, draw blinks.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public final class LaughingBoss implements Actor
{
    // Index 0 is the idle animation and the opening phase
    private static int ANIM_LAUGH              = 1;
    private static int ANIM_MOVE_UP            = 2;
    private static int ANIM_NOSE_ATTACK        = 3;
    private static int ANIM_MOUTH_ATTACK       = 4;
    private static int ANIM_HIT                = 5;

    /**
     * Phase numbers only select a branch in update: PHASE_FIREBALLS and PHASE_BARRAGE both play
     * ANIM_NOSE_ATTACK, and PHASE_SHOOT_AIM plays ANIM_MOUTH_ATTACK.
     */
    private static int PHASE_LAUGH         = 1;
    private static int PHASE_FLOAT             = 2;
    private static int PHASE_FIREBALLS         = 3;
    private static int PHASE_SHOOT_AIM         = 4;
    private static int PHASE_BARRAGE           = 5;
    private static int PHASE_HURT              = 6;
    private static int PHASE_DEATH             = 7;

    private Animation<TextureRegion> animations[] = new Animation[6];

    private TextureRegion currentFrame;
    private Vector2 position;
    private Vector2 homePosition;
    private Vector2 velocity;
    /**
     * Started for 3 seconds by checkCollision; while it runs draw hides frame 0 of each loop, and
     * the hurt phase stops it early.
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
     * Number of completed loops of the current animation; enterPhase sets it to 0, and each phase
     * compares it with its own limit.
     */
    private int phaseCounter;

    private boolean active;
    /**
     * Key frames last several updates, so this flag limits each attack loop to one volley.
     */
    private boolean fired;

    // Side the barrage starts from; flipped after each barrage
    private boolean facingLeftSide;
    /**
     * Updates spent rising; the rise ends when it reaches exactly 300. The fireball phase leaves
     * it at 50, so that rise lasts 250 updates.
     */
    private int floatTimer;

    /**
     * 0 means the next rise ends in the laugh, and nonzero means it ends in the barrage; the
     * fireball phase adds one and the barrage sets it back to 0.
     */
    private int laughCount;
    /**
     * Volleys fired; the fireball phase sets it to 0 when it ends, so the barrage's health-based
     * patterns count from its first shot.
     */
    private int fireCount;

    public LaughingBoss(TextureAtlas objects)
    {
        animations[0] = new Animation(0.25f, objects.findRegion("bossidle00"),
                                             objects.findRegion("bossidle01"),
                                             objects.findRegion("bossidle02"),
                                             objects.findRegion("bossidle01"));

        // Ten frames at 0.15 s make a 1.5 s laugh, and the laugh phase waits for exactly one loop.
        animations[ANIM_LAUGH] = new Animation(0.15f, objects.findRegion("bosslaugh00"),
                                                      objects.findRegion("bosslaugh00"),
                                                      objects.findRegion("bosslaugh00"),
                                                      objects.findRegion("bosslaugh02"),
                                                      objects.findRegion("bosslaugh01"),
                                                      objects.findRegion("bosslaugh03"),
                                                      objects.findRegion("bosslaugh01"),
                                                      objects.findRegion("bosslaugh03"),
                                                      objects.findRegion("bosslaugh01"),
                                                      objects.findRegion("bosslaugh02"));

        animations[ANIM_MOVE_UP] = new Animation(0.13f, objects.findRegion("bossmoveup00"));

        // Six frames at 0.13 s make a 0.78 s loop; frame 3 is when both the fireball and barrage
        // phases fire.
        animations[ANIM_NOSE_ATTACK] = new Animation(0.13f, objects.findRegion("bossattacknose00"),
                                                       		objects.findRegion("bossattacknose01"),
                                                       		objects.findRegion("bossattacknose02"),
                                                       		objects.findRegion("bossattacknose03"),
                                                       		objects.findRegion("bossattacknose02"),
                                                       		objects.findRegion("bossattacknose01"));
        // Two idle frames lead in, and the aimed shot fires on frame 5, the last, between 0.75 s
        // and 0.9 s into the loop.
        animations[ANIM_MOUTH_ATTACK] = new Animation(0.15f,    objects.findRegion("bossidle00"),
                                                     			objects.findRegion("bossidle00"),
                    											objects.findRegion("bossattackmouth00"),
                    											objects.findRegion("bossattackmouth01"),
                    											objects.findRegion("bossattackmouth02"),
						    									objects.findRegion("bossattackmouth03"));
        // The same region twice gives the loop two frames, so the frame-0 blink in draw hides
        // every other 0.12 s frame.
        animations[ANIM_HIT] = new Animation(0.12f, objects.findRegion("bosshit00"),
                                                    objects.findRegion("bosshit00"));

        new Random();
        // With full health the first barrage spawns at map.scrollLimit moving at -4, and the side
        // flips after every barrage.
        this.facingLeftSide = true;

        this.position = new Vector2();
        this.homePosition = new Vector2();
        this.velocity = new Vector2();
        this.timer = new Timer();
        this.hitbox = new Hitbox();

        // The first idle frame sets the size used to draw every animation and to build the hitbox,
        // so other regions are scaled to it.
        this.currentFrame = animations[0].getKeyFrame(0.0f, true);
        this.frameWidth = currentFrame.getRegionWidth();
        this.frameHeight = currentFrame.getRegionHeight();
        this.facing = 1;

        this.health = 5;
        this.phase = 0;
        this.animIndex = 0;
        this.phaseCounter = 0;
        this.floatTimer = 0;
        this.active = false;
    }

    /**
     * Clearing stateTime starts the new animation at frame 0 and restarts isAnimationFinished
     * timing; floatTimer, fireCount and velocity are left for callers to set.
     */
    private void enterPhase(int phase, int animIndex)
    {
        this.phase = phase;
        this.animIndex = animIndex;
        this.phaseCounter = 0;
        this.fired = false;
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
        // The given point moved by (-24, -160) becomes home; reset and the end of each barrage
        // return the boss here.
        position.add(-24.0f, -160.0f);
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
            // frameWidth to x keeps it in the same box.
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
        // Restores spawn state and leaves the boss inactive; facingLeftSide and fireCount keep
        // their current values.
        position.set(homePosition);
        enterPhase(0, 0);
        facing = 1;
        health = 5;
        phaseCounter = 0;
        laughCount = 0;
        floatTimer = 0;
        active = false;
    }

    @Override public void update(Player player, LevelMap map, LevelEntities parent,
     							 HudRenderer hud, CameraController cam, float deltaTime)
    {
        // Both clocks advance even while inactive; stateTime is in seconds, but the rise and the
        // death fall move by a fixed amount per update.
        stateTime += deltaTime;
        timer.update(deltaTime);

        if (active)
        {
            if (phase == 0)
            {
                // TODO: is this the right approach?
                if (animations[animIndex].isAnimationFinished(stateTime))
                {
                    // Idle loops last 4 × 0.25 = 1 s, so the boss waits three seconds before its
                    // first rise.
                    phaseCounter++;
                    stateTime = 0.0f;
                }

                if (phaseCounter == 3)
                    enterPhase(PHASE_FLOAT, ANIM_MOVE_UP);
            }
            else if (phase == PHASE_LAUGH)
            {
            	// TODO: is this the right approach?
            	if (animations[animIndex].isAnimationFinished(stateTime))
            	{
	                // Runs after one 1.5 s laugh; below 2 health the aimed shots come first and
	                // then lead into the fireball rounds.
	                if (health < 2)
	                    enterPhase(PHASE_SHOOT_AIM, ANIM_MOUTH_ATTACK);
	                else
	                    enterPhase(PHASE_FIREBALLS, ANIM_NOSE_ATTACK);
	            }
            }
            else if (phase == PHASE_FLOAT)
            {
                // The boss climbs 1 unit per update and keeps facing the player, with facing 0
                // (unmirrored) when the player's x is greater.
                position.add(0.0f, 1.0f);
                floatTimer++;

                // Face the player
                if (player.position.x > position.x)
                    facing = 0;
                else
                    facing = 1;

                // Rises never lower the boss, so a 300-update rise followed by a 250-update rise
                // leaves it 550 units above home until the barrage ends.
                if (floatTimer == 300)            // TODO: magic constant
                {
                    if (this.laughCount == 0)
                        enterPhase(PHASE_LAUGH, ANIM_LAUGH);
                    else
                        enterPhase(PHASE_BARRAGE, ANIM_NOSE_ATTACK);
                    floatTimer = 0;
                }

            }
            else if (phase == PHASE_FIREBALLS)
            {
            	// After each 0.78 s loop the flag clears so the next loop can fire again.
            	if (animations[animIndex].isAnimationFinished(stateTime))
                {
                    fired = false;
                    phaseCounter++;
                    stateTime = 0.0f;
                }
                
	            if (!fired && animations[animIndex].getKeyFrameIndex(stateTime) == 3)
	            {
	                // Alternate the spread speed between rounds
	                int bulletVelocity;
	                // The alternating speed is only used when the player is fully to the left.
	                // Even rounds give x speeds -2 and -1, and odd rounds give -1 and 0.
	                if (phaseCounter % 2 == 0)
	                    bulletVelocity = 2;
	                else
	                    bulletVelocity = 1;
	
	                // Player is to the left
	                if (player.position.x + player.width < position.x)
	                {
	                    // The player counts as left only when its right edge (x plus width) is
	                    // short of the boss's x.
	                    parent.spawnBullet(position.x + 25.0f, position.y + 10.0f,
	                                       -bulletVelocity, -2.0f,
	                                       LevelEntities.fireballBulletAnim, Enemy.motionSpinThrough);
	                    parent.spawnBullet(position.x + 40.0f, position.y + 10.0f,
	            		   		    	   (-bulletVelocity) + 1, -2.0f,
	            		   		    	   LevelEntities.fireballBulletAnim, Enemy.motionSpinThrough);
	                }
	
	                // player is to the right:
	                else if (player.position.x > position.x + frameWidth)
	                {
	                    // The player counts as right only when past the boss's right edge; the
	                    // speeds here are a fixed 1 and 2.
	                    parent.spawnBullet(position.x + 25.0f, position.y + 10.0f,
	            		   		    	   1.0f, -2.0f,
	            		   		    	   LevelEntities.fireballBulletAnim, Enemy.motionSpinThrough);
	                    parent.spawnBullet(position.x + 40.0f, position.y + 10.0f,
	            		   		    	   2.0f, -2.0f,
	            		   		    	   LevelEntities.fireballBulletAnim, Enemy.motionSpinThrough);
	                }
	
	                else
	                {
	                    // When the player overlaps the boss horizontally, the pair spreads
	                    // slightly to either side at -0.3 and 0.3.
	                    parent.spawnBullet(position.x + 25.0f, position.y + 10.0f,
	            		   		    	   -0.3f, -2.0f,
	            		   		    	   LevelEntities.fireballBulletAnim, Enemy.motionSpinThrough);
	                    parent.spawnBullet(position.x + 40.0f, position.y + 10.0f,
	            		   		    	   0.3f, -2.0f,
	            		   		    	   LevelEntities.fireballBulletAnim, Enemy.motionSpinThrough);
	                }
	                Audio.sounds.play("enemy_fireball.mp3");
	                fireCount++;
	                fired = true;
	            }

            	// Five rounds (counter 0 to 4) then a shorter 250-update rise; laughCount 1 makes
            	// that rise end in the barrage.
            	if (phaseCounter == 5)
            	{
            		laughCount++;
            		fireCount = 0;
            		floatTimer = 50;
            		enterPhase(PHASE_FLOAT, ANIM_MOVE_UP);
            	}
            }
            else if (phase == PHASE_SHOOT_AIM)
            {
	            if (animations[animIndex].isAnimationFinished(stateTime))
                {
                    fired = false;
                    phaseCounter++;
                    stateTime = 0.0f;
                }
	            if (!fired && animations[animIndex].getKeyFrameIndex(stateTime) == 5)
	            {
	            	// Shot speed rises with horizontal distance. Below 64 it is -1.5, below 96 it
	            	// is -2, below 128 it is -3, otherwise -4.5. With the player right of the
	            	// boss's centre the sign flips and 0.5 is taken off, so a distance of 100
	            	// gives -3 to the left or 2.5 to the right.
	            	float offset = Math.abs(position.x - player.position.x);
	                float bulletVelocity;
	
	                if (offset < 64.0f)
	                    bulletVelocity = -1.5f;
	                else if (offset < 96.0f)
	                    bulletVelocity = -2.0f;
	                else if (offset < 128.0f)
	                    bulletVelocity = -3.0f;
	                else
	                    bulletVelocity = -4.5f;
	
	                // Player is to the right of the boss -- meaning fire to the right!
	                // (note final int division for approximate center of sprite)
	                if (player.position.x > position.x + (frameWidth / 2))
	                    bulletVelocity = Math.abs(bulletVelocity) - 0.5f;
	
	                // One shot from near the mouth, falling at 4 units per update.
	                parent.spawnBullet(position.x + 34.0f, position.y + 6.0f,
	        		   		       	   bulletVelocity, -4.0f,
	        		   		       	   LevelEntities.fireballBulletAnim, Enemy.motionSpinThrough);
	                Audio.sounds.play("enemy_fireball.mp3");
	                fired = true;
	            }
	
            	// Five aimed shots, then the nose fireball rounds.
            	if (phaseCounter == 5)
                    enterPhase(PHASE_FIREBALLS, ANIM_NOSE_ATTACK);
            	
            }
            else if (phase == PHASE_BARRAGE)
            {
            	// TODO: is this the right approach?
            	if (animations[animIndex].isAnimationFinished(stateTime))
            	{
                    fired = false;
	                phaseCounter++;
	                stateTime = 0.0f;
	            }
            
	            // The barrage fires eight volleys (counter 0 to 7), one per loop on key frame 3,
	            // all at y 50 with a horizontal speed of 4 from map.scrollX - 16 or -4 from
	            // map.scrollLimit.
	            if (!fired && animations[animIndex].getKeyFrameIndex(stateTime) == 3)
	            {
	            	// At full health every shot comes from the one side chosen by facingLeftSide.
	            	if (this.health == 5)
	            	{
	            		// Only fire on one direction
	            		if (facingLeftSide)
	            		{
	            			parent.spawnBullet(map.scrollLimit, 50.0f,
	            				       		   -4.0f, 0.0f,
	            				       		   LevelEntities.fireballBulletAnim, Enemy.motionSpinThrough);
	            		}
	            		
	            		else
	            		{
	            			parent.spawnBullet(map.scrollX - 16, 50.0f,
	            				       		   4.0f, 0.0f,
	            				       		   LevelEntities.fireballBulletAnim, Enemy.motionSpinThrough);
	            		}
	            	}
	            	
	            	else if (this.health == 4)
	            	{
	            		// Fire on left unless 4 have passed, otherwise fire on right
	            		if (this.fireCount < 4)
	            		{
	            			// With fireCount entering at 0, the first four shots come from the
	            			// scrollX side and the last four from the scrollLimit side.
	            			parent.spawnBullet(map.scrollX - 16, 50.0f,
	            				       		   4.0f, 0.0f,
	            				       		   LevelEntities.fireballBulletAnim, Enemy.motionSpinThrough);
	            		}
	            		else
	            		{
	            			parent.spawnBullet(map.scrollLimit, 50.0f,
	    		   		    			   -4.0f, 0.0f,
	    		   		    			   LevelEntities.fireballBulletAnim, Enemy.motionSpinThrough);
	            		}
	            	}
	            	
	            	else if(this.health == 3)
	            	{
	            		// Alternate between sides
	            		if (fireCount % 2 == 0)
	            		{
	            			// Even volleys come from the scrollX side and odd volleys from the
	            			// scrollLimit side.
	            			parent.spawnBullet(map.scrollX - 16, 50.0f,
	            				       		   4.0f, 0.0f,
	            				       		   LevelEntities.fireballBulletAnim, Enemy.motionSpinThrough);
	            		}
	            		else
	            		{
	            			parent.spawnBullet(map.scrollLimit, 50.0f,
	            				   			   -4.0f, 0.0f,
	            				   			   LevelEntities.fireballBulletAnim, Enemy.motionSpinThrough);
	            		}
	            	}
	            	
	            	else if(this.health == 2)
	            	{
	            		// Alternate between shooting from both sides, or neither
	            		if (fireCount % 2 == 0)
	            		{
	            			// Even volleys fire from both sides at once and odd volleys fire
	            			// nothing, so each side gets four shots.
	            			parent.spawnBullet(map.scrollX - 16, 50.0f,
	            				   			   4.0f, 0.0f,
	            				   			   LevelEntities.fireballBulletAnim, Enemy.motionSpinThrough);
	            			parent.spawnBullet(map.scrollLimit, 50.0f,
	            				   			   -4.0f, 0.0f,
	            				   			   LevelEntities.fireballBulletAnim, Enemy.motionSpinThrough);
	            		}
	            	}
	            	
	            	else
	            	{
	            		// Alternate between shooting from both sides, or neither
	            		if (fireCount % 2 == 0)
	            		{
	            			// Health 0 means the death phase, so this branch is health 1; it uses
	            			// the same pattern as health 2.
	            			parent.spawnBullet(map.scrollX - 16, 50.0f,
	            				   			   4.0f, 0.0f,
	            				   			   LevelEntities.fireballBulletAnim, Enemy.motionSpinThrough);
	            			parent.spawnBullet(map.scrollLimit, 50.0f,
	            				   			   -4.0f, 0.0f,
	            				   			   LevelEntities.fireballBulletAnim, Enemy.motionSpinThrough);
	            		}
	            	}

	            	// The sound and the count run on every volley, including the empty odd volleys
	            	// at low health.
	            	Audio.sounds.play("enemy_fireball.mp3");
	                fireCount++;
	                fired = true;
	            }
	            if (phaseCounter == 8)
	            {
	            	// After eight loops a ball drops at the boss's height, 96 units left of it or
	            	// 158 units right of it depending on facingLeftSide. The side then flips, and
	            	// the boss returns home with laughCount 0, so its next rise ends in the laugh.
	            	if (this.facingLeftSide)
	            	{
	            		// Left wall
	            		parent.spawnBullet(position.x -96.0f, position.y,
		    		   		    		   0.0f, -3.0f,
		    		   		    		   LevelEntities.ballBulletAnim, Enemy.motionBall);
	            	}
	            	else
	            	{
	            		// Right wall
	            		parent.spawnBullet(position.x + 158.0f, position.y,
	      		   		    		       0.0f, -3.0f,
	      		   		    		       LevelEntities.ballBulletAnim, Enemy.motionBall);
	            	}
	            	
	            	this.facingLeftSide = !this.facingLeftSide;
	            	
	            	laughCount = 0;
	            	position.set(homePosition);
	            	enterPhase(PHASE_FLOAT, ANIM_MOVE_UP);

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

                // Six hit loops of 0.24 s, about 1.44 s, then the boss rises again. floatTimer,
                // laughCount and position are kept, so the interrupted cycle goes on from where it
                // stopped.
                if (phaseCounter == 6)
                {
                    enterPhase(PHASE_FLOAT, ANIM_MOVE_UP);
                    timer.running = false;
                }
            }
            else if (phase == PHASE_DEATH)
            {
                // The fall starts from the upward velocity (0, 6) set in checkCollision, with a
                // gravity of 0.2 per update.
                position.add(velocity);
                velocity.y -= 0.2f;

                // Runs once the whole sprite is below y 0; clearing active stops the fall and
                // gives scrolling, the player and the camera back to the level.
                if (position.y + frameHeight < 0.0f)
                {
                    parent.bossOffsetX = 0.0f;
                    map.setScrollLimits(0, map.pixelWidth);
                    player.freeze();
                    cam.setTargetX((int) player.position.x + 16);
                    CameraController.mode = CameraController.modeReturn;
                    active = false;
                }
            }
        }

        // This sits outside the active check, so the hitbox follows the boss and contact hurts the
        // player even before activate is called; once health is 0 the check is skipped.
        if (health > 0 && !player.invulnerableTimer.running && !player.isFrozen)
        {
            hitbox.set((int) position.x, (int) position.y, frameWidth, frameHeight);
            if (player.hitBox.overlaps(hitbox))
            {
                player.invulnerableTimer.start(2.0f);            // TODO: magic constant
                hud.onHit(player, false);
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
    	// The health > 0 test ignores hits during the death fall; a hit while hurt restarts the
    	// hurt loops and the 3-second timer.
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
