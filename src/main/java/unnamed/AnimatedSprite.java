/*
 * Holds a looping animation and a position, and moves the sprite a fixed step per update in a
 * direction chosen by a mode number. It returns to idle after a set number of steps, or after a
 * wait time in mode 1. setAnimation must run before draw, since draw reads the animation; it also
 * resets the frame clock, faces right and sets idle. start sets the mode and resets the counters
 * and speed; update advances the clocks and applies one step; draw picks the frame by the clock
 * and draws it with a negative width when not facing right.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public final class AnimatedSprite {
	
	private TextureRegion currentFrame;
	Vector2 position;
	float stateTime;
	private Animation<TextureRegion> animation;
	private boolean facingRight;

	// Movement variables
	private int mode; // 0 = idle(normal), 1=wait, 2=right, 3=left
	/**
	 * Counts steps since start; a moving mode ends when this equals stepLimit, so a limit of 0 or
	 * less is never reached once the first step makes the count 1.
	 */
	private int stepCount;
	private int stepLimit;
	/**
	 * Distance per axis per update, not scaled by deltaTime; start resets it to 1, so a different
	 * speed must be set after start.
	 */
	float speed;
	private float elapsed;
	private float waitTime;
	
	public AnimatedSprite(int x, int y) {
		position = new Vector2(x, y);
	}
	

	/**
	 * setAnimation sets facingRight back to true, so a flip made before it is lost.
	 */
	public final void flip() {
		this.facingRight = !this.facingRight;
	}

	/**
	 * Moving modes step once per call whatever deltaTime is, so stepLimit 10 with speed 1 moves 10
	 * units over 10 updates and then goes idle. Diagonal modes move both axes by speed.
	 */
	public final void update(float deltaTime) {
		// Next animation frame
		stateTime = stateTime + deltaTime;
		elapsed = elapsed + deltaTime;

		switch (mode) {
		case 1:// wait
			// Wait ends on the first update where the accumulated time reaches waitTime. For
			// example, duration 0.5 with 0.2 per update ends on the third update, at 0.6.
			if (elapsed >= waitTime) {
				start(0, 0, 0);
			}
			break;
		case 2:// Right
			position.x = position.x + speed;
			stepCount++;
			if (stepCount == stepLimit) {
				start(0, 0, 0);
			}
			break;
		case 3:// Left
			position.x = position.x - speed;
			stepCount++;
			if (stepCount == stepLimit) {
				start(0, 0, 0);
			}
			break;
		case 4:// Up
			position.y = position.y + speed;
			stepCount++;
			if (stepCount == stepLimit) {
				start(0, 0, 0);
			}
			break;
		case 5:// Down
			position.y = position.y - speed;
			stepCount++;
			if (stepCount == stepLimit) {
				start(0, 0, 0);
			}
			break;

		case 6:// Up right
			position.x = position.x + speed;
			position.y = position.y + speed;
			stepCount++;
			if (stepCount == stepLimit) {
				start(0, 0, 0);
			}
			break;

		case 7:// Up left
			position.x = position.x - speed;
			position.y = position.y + speed;
			stepCount++;
			if (stepCount == stepLimit) {
				start(0, 0, 0);
			}
			break;
			
		case 8:// Down left
			position.x = position.x - speed;
			position.y = position.y - speed;
			stepCount++;
			if (stepCount == stepLimit) {
				start(0, 0, 0);
			}
			break;

		case 9:// Down right
			position.x = position.x + speed;
			position.y = position.y - speed;
			stepCount++;
			if (stepCount == stepLimit) {
				start(0, 0, 0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Mode 1 uses only duration and modes 2 to 9 use only stepLimit. Any other mode, including 0,
	 * leaves update doing nothing but advancing the clocks.
	 */
	public final void start(int mode, int stepLimit, float duration) {
		// Set mode and limit
		this.mode = mode;
		stepCount = 0;
		this.stepLimit = stepLimit;
		elapsed = 0;
		waitTime = duration;
		speed = 1;
	}
	
	public final void setAnimation(Animation<TextureRegion> animation) {
		// Initialize animation
		stateTime = 0f;
		this.animation = animation;
		this.facingRight = true;
		// Start and set to idle
		start(0, 0, 0);

	}

	public final void draw(Batch batch) {
		currentFrame = animation.getKeyFrame(stateTime, true);
		if (facingRight) {
			batch.draw(currentFrame, position.x, position.y,
					currentFrame.getRegionWidth(), currentFrame.getRegionHeight());
		} else {
			// A negative width draws the frame extending left from position.x, so the mirrored
			// image covers the area to the left of position.x rather than to the right.
			batch.draw(currentFrame, position.x, position.y,
					-currentFrame.getRegionWidth(),
					currentFrame.getRegionHeight());
		}
	}

	/**
	 * Checks whether the sprite is currently in 'idle' mode.
	 * 
	 * @return If the sprite is in 'Idle' mode, then true, otherwise false.
	 */
	public final boolean isIdle() {
		// Only mode 0 counts as idle; waiting, moving or unknown modes return false.
		if (mode == 0) {
			return true;
		} else {
			return false;
		}
	}
}
