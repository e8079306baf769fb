/*
 * Hosts one Scene chosen by sceneId on a 480x320 camera. It fades the scene in from black, draws
 * and updates it each frame, and once it reports finished fades it out and moves the game to the
 * screen that follows that id. It registers itself as the input processor, but every event handler
 * returns false. Touch is instead polled from Gdx.input in render and unprojected through the
 * viewport. hide disposes the scene, since the screen is not reused.
 */
package unnamed;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public final class SceneScreen implements InputProcessor, Screen {
	private boolean touched;
	private float frameTimer;

	private Game game;
	private int sceneId;
	private Scene scene;

	private Batch batch;
	private OrthographicCamera camera;
	private Viewport viewport;
	private Vector3 touchPoint;

	private float fadeAlpha;
	private boolean fadingIn;

	public SceneScreen(Game game, int sceneId) {
		this.game = game;
		this.sceneId = sceneId;

		// Ids 1 to 7 each choose a scene. Any other id falls back to IntroScene, the same scene as
		// id 7.
		if (sceneId == 1) {
			scene = new WorldOneIntro();
		} else if (sceneId == 2) {
			scene = new WorldTwoIntro();
		} else if (sceneId == 3) {
			scene = new WorldThreeIntro();
		} else if (sceneId == 4) {
			scene = new IntroCutsceneOne();
		} else if (sceneId == 5) {
			scene = new IntroCutsceneTwo();
		} else if (sceneId == 6) {
			scene = new IntroCutsceneThree();
		} else if (sceneId == 7) {
			scene = new IntroScene();
		} else {
			scene = new IntroScene();
		}
		// Every draw call uses the scene's own batch, so its projection and fade tint are set on
		// that batch in render.
		this.batch = scene.getBatch();

		camera = new OrthographicCamera();
		camera.setToOrtho(false, 480, 320);
		
		
		// In FILLED_VIEW the FitViewport keeps the 480x320 aspect ratio and letterboxes. Otherwise
		// the StretchViewport fills the window and distorts the image.
		if(Audio.settings.getScreenView() == ScreenViewMode.FILLED_VIEW) {
			viewport = new FitViewport(480, 320, camera);
		}
		else{
			viewport = new StretchViewport(480, 320, camera);
		}
		
		Gdx.input.setInputProcessor(this);
		touchPoint = new Vector3();

		fadeAlpha = 0f;
		fadingIn = true;
	}

	@Override
	public void dispose() {
		scene.dispose();
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public void hide() {
		// the scene is left for good (as MenuScreen and LevelScreen do)
		dispose();
	}

	@Override
	public void pause() {
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		batch.setProjectionMatrix(camera.combined);
		// Setting the same value on red, green and blue tints everything from black (0) to full
		// colour (1). The alpha stays at 1.
		batch.setColor(fadeAlpha, fadeAlpha, fadeAlpha, 1f);
		scene.draw(batch);

		// Drawing comes before update, so each frame shows the state left by the previous frame's
		// update.
		camera.update();
		scene.update(camera, delta);

		// fadeAlpha changes by 0.02 at most once per frame, and only once frameTimer passes 0.004
		// s. At 60 fps (delta about 0.0167) every frame steps, so a full fade takes about 50
		// frames, roughly 0.83 s.
		if (fadingIn) {
			frameTimer += delta;
			if (frameTimer > 0.004f) {
				fadeAlpha += 0.02f;
				frameTimer = 0;
			}
			if (fadeAlpha >= 1f) {
				fadeAlpha = 1f;
				fadingIn = false;
			}
		} else if (scene.isFinished()) {
			frameTimer += delta;
			if (frameTimer > 0.004f) {
				fadeAlpha -= 0.02f;
				frameTimer = 0;
			}
			if (fadeAlpha <= 0f) {
				// Ids 1 to 5 open LevelScreen with world id minus 1 and level 0. Id 6 chains into
				// scene 7. Id 7 and any other id go to MenuScreen at stateOne. setScreen calls
				// hide on this screen, which disposes the scene.
				if (sceneId == 1) {
					game.setScreen(new LevelScreen(game, 0, 0));
				} else if (sceneId == 2) {
					game.setScreen(new LevelScreen(game, 1, 0));
				} else if (sceneId == 3) {
					game.setScreen(new LevelScreen(game, 2, 0));
				} else if (sceneId == 4) {
					game.setScreen(new LevelScreen(game, 3, 0));
				} else if (sceneId == 5) {
					game.setScreen(new LevelScreen(game, 4, 0));
				} else if (sceneId == 6) {
					game.setScreen(new SceneScreen(game, 7));
				} else {
					game.setScreen(new MenuScreen(game, MenuScreen.stateOne));
				}
			}
		}

		// Gdx.input gives window pixels with y pointing down. unproject turns them into the
		// camera's 480x320 world coordinates, which the scene's buttons are tested against.
		touchPoint.x = Gdx.input.getX();
		touchPoint.y = Gdx.input.getY();
		touched = Gdx.input.isTouched();
		viewport.unproject(touchPoint);
		scene.handleTouch(touchPoint.x, touchPoint.y, touched);
	}

	@Override
	public void resize(int width, int height) {
		viewport.update(width, height);
	}

	@Override
	public void resume() {
	}

	@Override
	public void show() {
	}

}
