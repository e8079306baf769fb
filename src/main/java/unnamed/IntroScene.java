/*
 * Plays a short scripted cutscene over a tiled map. The constructor loads the map and a sprite
 * atlas, builds six animations, places four animated sprites and gives one of them an opening
 * wait. update advances the sprites and moves a small step script forward each time every sprite
 * reports idle. The scene ends when the script runs out or when the skip button is touched. draw
 * renders the map first, then the sprites and the button. dispose frees the map and the atlas.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;

public final class IntroScene implements Scene {
	/**
	 * These fixed sizes set the length of the arrays below. Indices 0 to 3 of actors and 0 to 5 of
	 * animations are filled by hand in the constructor.
	 */
	private static int actorCount = 4;
	private static int animationCount = 6;
	
	private WorldMap worldMap;

	private TextureAtlas atlas;
	private Animation<TextureRegion>[] animations;
	private AnimatedSprite[] actors;
	private Button skipButton;
	
	private int step;
	private boolean finished;

	public IntroScene() {
		worldMap = new WorldMap("maps/world1/intro.tmx", 1);

		atlas = new TextureAtlas(Gdx.files.internal("gfx/cutscene.atlas"));
		// Java cannot create an array of a generic type, so a raw Animation array is allocated
		// here and stored in the typed field without a check.
		animations = new Animation[animationCount];
		
		// The first argument is the time each frame lasts, in seconds. animations[4] holds only
		// the last "theend" frame, so it can be shown still after the sequence. animations[5]
		// exists only to supply the skip button's image through getKeyFrame(0).
		animations[0] = new Animation(0.09f, atlas.findRegion("playeridle00"), atlas.findRegion("playeridle01"), atlas.findRegion("playeridle02"), atlas.findRegion("playeridle03"), atlas.findRegion("playeridle04"), atlas.findRegion("playeridle05"), atlas.findRegion("playeridle06"), atlas.findRegion("playeridle07"), atlas.findRegion("playeridle08"), atlas.findRegion("playeridle09"), atlas.findRegion("playeridle10"));
		animations[1] = new Animation(0.16f, atlas.findRegion("girlidle00"), atlas.findRegion("girlidle01"), atlas.findRegion("girlidle02"), atlas.findRegion("girlidle03"), atlas.findRegion("girlidle04"), atlas.findRegion("girlidle05"), atlas.findRegion("girlidle06"), atlas.findRegion("girlidle07"), atlas.findRegion("girlidle08"), atlas.findRegion("girlidle09"), atlas.findRegion("girlidle10"), atlas.findRegion("girlidle11"));
		animations[2] = new Animation(0.11f, atlas.findRegion("heart00"), atlas.findRegion("heart01"), atlas.findRegion("heart02"), atlas.findRegion("heart03"), atlas.findRegion("heart04"), atlas.findRegion("heart05"), atlas.findRegion("heart06"), atlas.findRegion("heart07"), atlas.findRegion("heart08"), atlas.findRegion("heart09"), atlas.findRegion("heart10"), atlas.findRegion("heart11"), atlas.findRegion("heart12"), atlas.findRegion("heart13"), atlas.findRegion("heart14"));
		animations[3] = new Animation(0.2f, atlas.findRegion("theend00"), atlas.findRegion("theend01"), atlas.findRegion("theend02"), atlas.findRegion("theend03"), atlas.findRegion("theend04"), atlas.findRegion("theend05"));
		animations[4] = new Animation(0.5f, atlas.findRegion("theend05"));
		animations[5] = new Animation(0.08f, atlas.findRegion("skipbutton"));

		actors = new AnimatedSprite[actorCount];
		actors[0] = new AnimatedSprite(190, 128);
		actors[1] = new AnimatedSprite(290, 128);
		actors[2] = new AnimatedSprite(232, 165);
		// Actor 3 starts at y -30 and is moved up to y 200 at script step 0.
		actors[3] = new AnimatedSprite(210, -30);

		actors[0].setAnimation(animations[0]);
		actors[1].setAnimation(animations[1]);
		actors[2].setAnimation(animations[2]);
		actors[3].setAnimation(animations[3]);
		
		actors[1].flip();
		// The script only advances once every actor is idle, so this 4-second wait on actor 1
		// holds back step 0.
		actors[1].start(MoveType.WAIT, 0, 4f);
		
		skipButton = new Button(animations[5].getKeyFrame(0));
		
		step = 0;
		
		Vector3 testPoint = new Vector3();
		
		finished = false;
	}

	@Override
	public final Batch getBatch() {
		return worldMap.mapRenderer.getBatch();
	}

	@Override
	public final void dispose() {
		worldMap.dispose();
		atlas.dispose();
	}

	@Override
	public final void handleTouch(float x, float y, boolean touched) {
		// A touch on the skip button plays the click sound and ends the scene at once, whatever
		// step the script is on.
		if(skipButton.handleTouch(x, y, touched)) {
			Audio.sounds.play("menu_click.mp3");
			finished = true;
		}
	}

	@Override
	public final void update(OrthographicCamera camera, float delta) {
		worldMap.setView(camera);

		// allIdle stays true only if no actor is busy after this frame's update. One moving or
		// waiting actor is enough to hold the script.
		boolean allIdle = true;
		for (AnimatedSprite actor : actors) {
			actor.update(delta);
			if (!actor.isIdle()) {
				allIdle = false;
			}
		}

		if (allIdle == true) {
			// Step 0: actor 1 waits another second, and actor 3 moves up with its animation
			// restarted from time 0. Step 1: actor 3 switches to the held last frame and waits 8
			// seconds. Any later step finishes the scene. Because step++ runs on every idle frame,
			// each branch runs exactly once.
			if(step == 0) {
				actors[1].start(MoveType.WAIT, 0, 1f);
				actors[3].position.y = 200f;
				actors[3].stateTime = 0;
			}
			else if(step == 1) {
				actors[3].setAnimation(animations[4]);
				actors[3].start(MoveType.WAIT, 0, 8f);
			}
			else{ 
				finished = true;
			}
			step++;
		}
	}

	@Override
	public final void draw(Batch batch) {
		// The background and map layers are drawn before begin(). The actors and the skip button
		// then share one begin/end pair, with the button drawn last so it sits on top.
		worldMap.background.draw(batch);
		worldMap.draw();
		batch.begin();
		for (AnimatedSprite actor : actors) {
			actor.draw(batch);
		}
		skipButton.draw(batch);
		batch.end();
	}
	
	@Override
	public final boolean isFinished() {
		return finished;
	}

}
