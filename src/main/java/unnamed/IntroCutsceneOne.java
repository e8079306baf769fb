/*
 * Plays a scripted intro in which a walking player sprite, a flipped girl sprite, a cage and ten
 * chain links are drawn over a tile map and moved in fixed steps. Every update advances all
 * thirteen sprites. Only when none is still moving does the stage counter pick the next batch of
 * moves, so each stage waits for the slowest sprite of the one before. Once the moves of stages 0
 * to 3 have played out, the next all-idle frame sets finished, which the caller reads through
 * isFinished; the skip button can set the same flag at any time. The map and the atlas own every
 * graphic used here and are both released in dispose.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;

public final class IntroCutsceneOne implements Scene {

	/**
	 * These sizes fix the array lengths. The constructor fills actor indices 0 to 12 and animation
	 * indices 0 to 6, so any index added there must stay within these counts.
	 */
	private static int actorCount = 13;
	private static int animationCount = 7;
	
	private WorldMap map;
	private TextureAtlas atlas;
	private Animation<TextureRegion>[] animations;
	private AnimatedSprite[] actors;
	private Button skipButton;
	private int stage;
	private boolean finished;
	
	public IntroCutsceneOne(){
		map = new WorldMap("maps/world4/intro.tmx", 4);
		atlas = new TextureAtlas(Gdx.files.internal("gfx/cutscene.atlas"));
		animations = new Animation[animationCount];
		// One pass of these 11 frames at 0.09 s takes 0.99 s. The 8-frame walk below takes 0.72 s,
		// and each 12-frame girl animation at 0.16 s takes 1.92 s.
		animations[0] = new Animation(0.09f, atlas.findRegion("playeridle00"), atlas.findRegion("playeridle01"), atlas.findRegion("playeridle02"), 
												atlas.findRegion("playeridle03"), atlas.findRegion("playeridle04"), atlas.findRegion("playeridle05"), 
												atlas.findRegion("playeridle06"), atlas.findRegion("playeridle07"), atlas.findRegion("playeridle08"), 
												atlas.findRegion("playeridle09"), atlas.findRegion("playeridle10"));
		animations[1] = new Animation(0.09f, atlas.findRegion("playerwalk00"), atlas.findRegion("playerwalk01"), atlas.findRegion("playerwalk02"), 
												atlas.findRegion("playerwalk03"), atlas.findRegion("playerwalk04"), atlas.findRegion("playerwalk05"), 
												atlas.findRegion("playerwalk06"), atlas.findRegion("playerwalk07"));
		animations[2] = new Animation(0.16f, atlas.findRegion("girlidle00"), atlas.findRegion("girlidle01"), atlas.findRegion("girlidle02"), 
				 								atlas.findRegion("girlidle03"), atlas.findRegion("girlidle04"), atlas.findRegion("girlidle05"), 
				 								atlas.findRegion("girlidle06"), atlas.findRegion("girlidle07"), atlas.findRegion("girlidle08"), 
				 								atlas.findRegion("girlidle09"), atlas.findRegion("girlidle10"), atlas.findRegion("girlidle11"));
		animations[3] = new Animation(0.16f, atlas.findRegion("girlsad00"), atlas.findRegion("girlsad01"), atlas.findRegion("girlsad02"), 
												atlas.findRegion("girlsad03"), atlas.findRegion("girlsad04"), atlas.findRegion("girlsad05"), 
												atlas.findRegion("girlsad06"), atlas.findRegion("girlsad07"), atlas.findRegion("girlsad08"), 
												atlas.findRegion("girlsad09"), atlas.findRegion("girlsad10"), atlas.findRegion("girlsad11"));
		// Single-region animations let the static cage, chain and button images share the
		// Animation type, so they fit the same array and the same setAnimation call.
		animations[4] = new Animation(0.08f, atlas.findRegion("cage"));
		animations[5] = new Animation(0.08f, atlas.findRegion("chain"));
		animations[6] = new Animation(0.08f, atlas.findRegion("skipbutton"));
		actors = new AnimatedSprite[actorCount];
		// Actor 0 uses the walk frames, actor 1 the sad girl frames and actor 2 the cage. Actors 3
		// to 12 are chain links at x = 222, stacked every 32 units in y from 1 up to 289.
		actors[0] = new AnimatedSprite(-34, 128);
		actors[1] = new AnimatedSprite(260, -56);
		actors[2] = new AnimatedSprite(200, -64);
		actors[3] = new AnimatedSprite(222, 1);
		actors[4] = new AnimatedSprite(222, 33);
		actors[5] = new AnimatedSprite(222, 65);
		actors[6] = new AnimatedSprite(222, 97);
		actors[7] = new AnimatedSprite(222, 129);
		actors[8] = new AnimatedSprite(222, 161);
		actors[9] = new AnimatedSprite(222, 193);
		actors[10] = new AnimatedSprite(222, 225);
		actors[11] = new AnimatedSprite(222, 257);
		actors[12] = new AnimatedSprite(222, 289);
		actors[0].setAnimation(animations[1]);
		actors[1].setAnimation(animations[3]);
		actors[2].setAnimation(animations[4]);
		actors[3].setAnimation(animations[5]);
		actors[4].setAnimation(animations[5]);
		actors[5].setAnimation(animations[5]);
		actors[6].setAnimation(animations[5]);
		actors[7].setAnimation(animations[5]);
		actors[8].setAnimation(animations[5]);
		actors[9].setAnimation(animations[5]);
		actors[10].setAnimation(animations[5]);
		actors[11].setAnimation(animations[5]);
		actors[12].setAnimation(animations[5]);
		// Actor 1 is flipped once, before any move, and nothing in this scene flips it back.
		actors[1].flip();
		// Actors 1 to 12 all begin the same UP move here, so stage 0 in update starts only after
		// all twelve moves have ended. Actor 0 gets no start call until stage 1.
		actors[1].start(MoveType.UP, 240, 0);
		actors[2].start(MoveType.UP, 240, 0);
		actors[3].start(MoveType.UP, 240, 0);
		actors[4].start(MoveType.UP, 240, 0);
		actors[5].start(MoveType.UP, 240, 0);
		actors[6].start(MoveType.UP, 240, 0);
		actors[7].start(MoveType.UP, 240, 0);
		actors[8].start(MoveType.UP, 240, 0);
		actors[9].start(MoveType.UP, 240, 0);
		actors[10].start(MoveType.UP, 240, 0);
		actors[11].start(MoveType.UP, 240, 0);
		actors[12].start(MoveType.UP, 240, 0);
		// The button image is frame 0 of a one-region animation, which is that region itself.
		skipButton = new Button(animations[6].getKeyFrame(0));
		stage = 0;
		Vector3 mousePosition = new Vector3();
		finished = false;
	}
	
	@Override
	public final Batch getBatch(){
		// Returns the map renderer's batch, so callers draw with the same batch the map uses.
		return map.mapRenderer.getBatch();
	}
	
	@Override
	public final void dispose(){
		// Releases the map and the atlas. The animations and the button image refer to atlas
		// regions, so none of them may be drawn after this.
		map.dispose();
		atlas.dispose();
	}
	
	@Override
	public final void handleTouch(float mx, float my, boolean isTouched){
		if (skipButton.handleTouch(mx, my, isTouched)){
			Audio.sounds.play("menu_click.mp3");
			finished = true;
		}
	}
	
	@Override
	public final void update(OrthographicCamera camera, float deltaTime){
		// Keeps the tile map's view in step with the camera before any sprite moves.
		map.setView(camera);
		// the next stage starts once every actor has finished its current move
		boolean allIdle = true;
		for(AnimatedSprite a: actors){
			a.update(deltaTime);
			if (!a.isIdle()) allIdle = false;
		}
		// Stage 0 slides actors 1 to 12 right while the player waits. Stage 1 moves all thirteen
		// right together. Stage 2 sends the player UP_RIGHT while the rest take a short RIGHT
		// step. Stage 3 moves only the player. Each branch runs on a single all-idle frame and
		// stage then increments, so the fifth such frame lands in the else branch.
		if (allIdle == true){
			if (stage == 0){
				actors[1].start(MoveType.RIGHT, 135, 0);
				actors[2].start(MoveType.RIGHT, 135, 0);
				actors[3].start(MoveType.RIGHT, 135, 0);
				actors[4].start(MoveType.RIGHT, 135, 0);
				actors[5].start(MoveType.RIGHT, 135, 0);
				actors[6].start(MoveType.RIGHT, 135, 0);
				actors[7].start(MoveType.RIGHT, 135, 0);
				actors[8].start(MoveType.RIGHT, 135, 0);
				actors[9].start(MoveType.RIGHT, 135, 0);
				actors[10].start(MoveType.RIGHT, 135, 0);
				actors[11].start(MoveType.RIGHT, 135, 0);
				actors[12].start(MoveType.RIGHT, 135, 0);
			} else if (stage == 1){
				actors[0].start(MoveType.RIGHT, 135, 0);
				// This speed is assigned right after the move starts and applies to actor 0 only;
				// stage 3 later assigns 2f.
				actors[0].speed = 3f;
				actors[1].start(MoveType.RIGHT, 135, 0);
				actors[2].start(MoveType.RIGHT, 135, 0);
				actors[3].start(MoveType.RIGHT, 135, 0);
				actors[4].start(MoveType.RIGHT, 135, 0);
				actors[5].start(MoveType.RIGHT, 135, 0);
				actors[6].start(MoveType.RIGHT, 135, 0);
				actors[7].start(MoveType.RIGHT, 135, 0);
				actors[8].start(MoveType.RIGHT, 135, 0);
				actors[9].start(MoveType.RIGHT, 135, 0);
				actors[10].start(MoveType.RIGHT, 135, 0);
				actors[11].start(MoveType.RIGHT, 135, 0);
				actors[12].start(MoveType.RIGHT, 135, 0);
			} else if (stage == 2){
				actors[0].start(MoveType.UP_RIGHT, 31, 0);
				actors[1].start(MoveType.RIGHT, 31, 0);
				actors[2].start(MoveType.RIGHT, 31, 0);
				actors[3].start(MoveType.RIGHT, 31, 0);
				actors[4].start(MoveType.RIGHT, 31, 0);
				actors[5].start(MoveType.RIGHT, 31, 0);
				actors[6].start(MoveType.RIGHT, 31, 0);
				actors[7].start(MoveType.RIGHT, 31, 0);
				actors[8].start(MoveType.RIGHT, 31, 0);
				actors[9].start(MoveType.RIGHT, 31, 0);
				actors[10].start(MoveType.RIGHT, 31, 0);
				actors[11].start(MoveType.RIGHT, 31, 0);
				actors[12].start(MoveType.RIGHT, 31, 0);
			} else if (stage == 3){
				actors[0].start(MoveType.RIGHT, 40, 0);
				actors[0].speed = 2f;
			} else {
				// If update keeps being called, stage grows past 4, and every later all-idle frame
				// comes back here.
				finished = true;
			}
			stage++;
		}
	}
	
	@Override
	public final void draw(Batch batch){
		// The background and base layer are drawn before batch.begin and the overlay after
		// batch.end. This places the sprites and the button between the two map layers and keeps
		// the map's own drawing outside this begin/end pair.
		map.background.draw(batch);
		map.drawBase();
		batch.begin();
		for(AnimatedSprite a: actors){
			a.draw(batch);
		}
		skipButton.draw(batch);
		batch.end();
		map.drawOverlay();
	}

	@Override
	public final boolean isFinished(){
		return finished;
	}
	
}
