package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

/**
 * Lets the player drag the four controls and set their transparency, saving each on release.
 */
public final class ControlsMenuState implements MenuState
{
	// the controls are 64x64, as the level's HUD draws them
	private static final float SIZE = 64.0f;
	private static final int LEFT = 0, RIGHT = 1, ACTION = 2, JUMP = 3;
	// the slider box and its knob
	private static final float BOX_X = 140.0f, BOX_Y = 262.0f, BOX_WIDTH = 200.0f, KNOB_WIDTH = 16.0f;
	
	private MenuAssets assets;
	private TextDrawer textDrawer;
	private Button backButton;
	private Button resetButton;
	private Vector2[] controls;
	private Vector2 grab;
	private int dragged;
	private boolean sliding;
	private boolean wasTouched;
	private float transparency;
	private boolean finished;
	
	public ControlsMenuState(MenuAssets assets)
	{
		this.assets = assets;
		textDrawer = new TextDrawer(assets);
		backButton = new Button(10, 262, assets.secondRegions[MenuAssets.altFrameIndex2]);
		resetButton = new Button(422, 262, assets.secondRegions[MenuAssets.frameIndex38]);
		controls = new Vector2[] {new Vector2(), new Vector2(), new Vector2(), new Vector2()};
		grab = new Vector2();
		finished = false;
	}
	
	// the saved places of the controls
	private void load()
	{
		controls[LEFT].set(Audio.controls.getControlLeftX(), Audio.controls.getControlLeftY());
		controls[RIGHT].set(Audio.controls.getControlRightX(), Audio.controls.getControlRightY());
		controls[ACTION].set(Audio.controls.getControlActionX(), Audio.controls.getControlActionY());
		controls[JUMP].set(Audio.controls.getControlJumpX(), Audio.controls.getControlJumpY());
	}
	
	private void save(int control)
	{
		Vector2 p = controls[control];
		
		if (control == LEFT) {
			Audio.controls.setControlLeft(p.x, p.y);
		}
		else if (control == RIGHT) {
			Audio.controls.setControlRight(p.x, p.y);
		}
		else if (control == ACTION) {
			Audio.controls.setControlAction(p.x, p.y);
		}
		else {
			Audio.controls.setControlJump(p.x, p.y);
		}
	}
	
	@Override
	public final int getNextIndex()
	{
		// This state always returns to stateFour.
		return MenuScreen.stateFour;
	}
	
	@Override
	public final void reset()
	{
		// Reloading drops any unsaved drag from an earlier visit.
		load();
		transparency = Audio.settings.getButtonTransparency();
		dragged = -1;
		sliding = false;
		wasTouched = false;
		finished = false;
	}
	
	@Override
	public final void render(Batch batch)
	{
		// the controls as the level shows them, the right one mirrored
		batch.setColor(1.0f, 1.0f, 1.0f, transparency);
		batch.draw(assets.secondRegions[MenuAssets.frameIndex33], controls[LEFT].x, controls[LEFT].y, SIZE, SIZE);
		// A negative width drawn from x + SIZE mirrors the image over the same 64x64 box.
		batch.draw(assets.secondRegions[MenuAssets.frameIndex33], controls[RIGHT].x + SIZE, controls[RIGHT].y, -SIZE, SIZE);
		batch.draw(assets.secondRegions[MenuAssets.frameIndex34], controls[ACTION].x, controls[ACTION].y, SIZE, SIZE);
		batch.draw(assets.secondRegions[MenuAssets.frameIndex35], controls[JUMP].x, controls[JUMP].y, SIZE, SIZE);
		batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		
		textDrawer.drawText(batch, 192, 300, "buttons");
		batch.draw(assets.secondRegions[MenuAssets.frameIndex37], BOX_X, BOX_Y);
		// The knob spans 140..324; for example, transparency 1 puts it at 324.
		batch.draw(assets.secondRegions[MenuAssets.frameIndex36], BOX_X + transparency * (BOX_WIDTH - KNOB_WIDTH), BOX_Y);
		backButton.draw(batch);
		resetButton.draw(batch);
	}
	
	@Override
	public final void update(TouchInput touch, float deltaTime)
	{
		float x = touch.position.x;
		float y = touch.position.y;
		
		// a new touch takes the control under it, or the slider
		if (touch.touched && !wasTouched) {
			// JUMP is drawn last and is searched first, so with overlapping controls the topmost
			// one is taken.
			for (int i = JUMP; i >= LEFT; i--) {
				if (x > controls[i].x && x < controls[i].x + SIZE && y > controls[i].y && y < controls[i].y + SIZE) {
					dragged = i;
					// The grab offset keeps the same point of the control under the finger.
					grab.set(x - controls[i].x, y - controls[i].y);
					break;
				}
			}
			
			// The slider is taken only when no control was hit; its touch box is 24 px high.
			sliding = dragged < 0 && x > BOX_X && x < BOX_X + BOX_WIDTH && y > BOX_Y && y < BOX_Y + 24.0f;
		}
		
		// This tracks the touch edge, so only a new touch can pick a control or the slider.
		wasTouched = touch.touched;
		
		if (dragged >= 0) {
			// The whole control stays on screen: x 0..416 and y 0..256.
			controls[dragged].set(MathUtils.clamp(x - grab.x, 0.0f, 480.0f - SIZE), MathUtils.clamp(y - grab.y, 0.0f, 320.0f - SIZE));
			
			// The position is saved once, on release, not on every move.
			if (!touch.touched) {
				save(dragged);
				dragged = -1;
			}
			// While dragging, the back and reset buttons are not updated.
			return;
		}
		
		if (sliding) {
			// The knob is centred under the finger: x 148 gives 0 and x 332 gives 1.
			transparency = MathUtils.clamp((x - BOX_X - KNOB_WIDTH / 2) / (BOX_WIDTH - KNOB_WIDTH), 0.0f, 1.0f);
			
			if (!touch.touched) {
				Audio.settings.setButtonTransparency(transparency);
				sliding = false;
			}
			return;
		}
		
		backButton.update(touch);
		resetButton.update(touch);
		
		if (resetButton.pressed) {
			// The controls are cleared, then reloaded, so they show the first-start places;
			// transparency stays as it is.
			Audio.controls.reset();
			load();
		}
		
		if (backButton.pressed) {
			finished = true;
		}
	}
	
	@Override
	public final boolean isFinished()
	{
		return finished;
	}
}
