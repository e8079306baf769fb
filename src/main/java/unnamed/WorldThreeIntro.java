/*
 * Plays the scripted third-world intro. The constructor loads that world's map and the shared
 * cutscene atlas, places seven sprites at negative x, and starts sprites 1 to 6 on a RIGHT 260
 * move. Each update advances all sprites. On the first frame where every sprite reports idle, it
 * starts the next of four stages and increments stage, and the idle frame after stage 3 sets
 * finished. The skip button sets the same flag that isFinished reports. Drawing splits the map
 * into a base pass beneath the sprites and an overlay pass above them.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;

/**
 * Intro scene for the third world of the game.
 */
public final class WorldThreeIntro
implements Scene {
	/**
	 * Seven sprites: the player, the girl, the cage and four chain links. The loops in update and
	 * draw cover every slot, so each must be filled.
	 */
	private static int spriteCount = 7;
	private static int animationCount = 7;
	private WorldMap map;
	private TextureAtlas atlas;
	private Animation<TextureRegion>[] animations;
	private AnimatedSprite[] sprites;
	private Button skipButton;
	private int stage;
	private boolean finished;

	/**
	 * Constructor.
	 */
	public WorldThreeIntro() {
		map = new WorldMap("maps/world3/intro.tmx", 3);
		atlas = new TextureAtlas(Gdx.files.internal("gfx/cutscene.atlas"));
		animations = new Animation[animationCount];
		animations[0] = new Animation(0.09f,
				atlas.findRegion("playeridle00"), atlas.findRegion("playeridle01"),
				atlas.findRegion("playeridle02"), atlas.findRegion("playeridle03"),
				atlas.findRegion("playeridle04"), atlas.findRegion("playeridle05"),
				atlas.findRegion("playeridle06"), atlas.findRegion("playeridle07"),
				atlas.findRegion("playeridle08"), atlas.findRegion("playeridle09"),
				atlas.findRegion("playeridle10"));
		animations[1] = new Animation(0.09f,
				atlas.findRegion("playerwalk00"), atlas.findRegion("playerwalk01"),
				atlas.findRegion("playerwalk02"), atlas.findRegion("playerwalk03"),
				atlas.findRegion("playerwalk04"), atlas.findRegion("playerwalk05"),
				atlas.findRegion("playerwalk06"), atlas.findRegion("playerwalk07"));
		animations[2] = new Animation(0.16f,
				atlas.findRegion("girlidle00"), atlas.findRegion("girlidle01"),
				atlas.findRegion("girlidle02"), atlas.findRegion("girlidle03"),
				atlas.findRegion("girlidle04"), atlas.findRegion("girlidle05"),
				atlas.findRegion("girlidle06"), atlas.findRegion("girlidle07"),
				atlas.findRegion("girlidle08"), atlas.findRegion("girlidle09"),
				atlas.findRegion("girlidle10"), atlas.findRegion("girlidle11"));
		animations[3] = new Animation(0.16f,
				atlas.findRegion("girlsad00"), atlas.findRegion("girlsad01"),
				atlas.findRegion("girlsad02"), atlas.findRegion("girlsad03"),
				atlas.findRegion("girlsad04"), atlas.findRegion("girlsad05"),
				atlas.findRegion("girlsad06"), atlas.findRegion("girlsad07"),
				atlas.findRegion("girlsad08"), atlas.findRegion("girlsad09"),
				atlas.findRegion("girlsad10"), atlas.findRegion("girlsad11"));
		animations[4] = new Animation(0.08f,
				atlas.findRegion("cage"));
		animations[5] = new Animation(0.08f,
				atlas.findRegion("chain"));
		animations[6] = new Animation(0.08f,
				atlas.findRegion("skipbutton"));
		// All sprites start at negative x, and the four chain links sit 32 apart from y=249 to 345
		// above the cage at y=184.
		sprites = new AnimatedSprite[spriteCount];
		sprites[0] = new AnimatedSprite(-34, 160); // Player character
		sprites[1] = new AnimatedSprite(-20, 192); // Girl
		sprites[2] = new AnimatedSprite(-80, 184); // Cage
		sprites[3] = new AnimatedSprite(-58, 249); // Chain
		sprites[4] = new AnimatedSprite(-58, 281);
		sprites[5] = new AnimatedSprite(-58, 313);
		sprites[6] = new AnimatedSprite(-58, 345);
		// The player already uses the walk animation but gets no move until stage 1, so it stays
		// put while the group moves.
		sprites[0].setAnimation(animations[1]);
		sprites[1].setAnimation(animations[3]);
		sprites[2].setAnimation(animations[4]);
		sprites[3].setAnimation(animations[5]);
		sprites[4].setAnimation(animations[5]);
		sprites[5].setAnimation(animations[5]);
		sprites[6].setAnimation(animations[5]);
		sprites[1].flip();
		// Sprites 1 to 6 get identical moves here and in stages 0 to 3, so the offsets between the
		// girl, the cage and the links never change.
		sprites[1].start(MoveType.RIGHT, 260, 0.0f);
		sprites[2].start(MoveType.RIGHT, 260, 0.0f);
		sprites[3].start(MoveType.RIGHT, 260, 0.0f);
		sprites[4].start(MoveType.RIGHT, 260, 0.0f);
		sprites[5].start(MoveType.RIGHT, 260, 0.0f);
		sprites[6].start(MoveType.RIGHT, 260, 0.0f);
		skipButton = new Button(animations[6].getKeyFrame(0));
		stage = 0;
		new Vector3();
		finished = false;
	}

	@Override
	public Batch getBatch() {
		return map.mapRenderer.getBatch();
	}

	@Override
	public void dispose() {
		map.dispose();
		atlas.dispose();
	}

	@Override
	public void handleTouch(float x, float y, boolean touched) {
		if (skipButton.handleTouch(x, y, touched)) {
			Audio.sounds.play("menu_click.mp3");
			finished = true;
		}
	}

	@Override
	public void update(OrthographicCamera camera, float delta) {
		map.setView(camera);
		// Starts true and is cleared by any sprite whose isIdle is false, so stage 0 waits until
		// the constructor's RIGHT 260 moves are done.
		boolean idle = true;
		for (AnimatedSprite sprite : sprites) {
			sprite.update(delta);
			if (! sprite.isIdle())
				idle = false;
		}
		if (idle) {
			if (stage == 0) {
				// Stage 0 sends the group DOWN_RIGHT 105 while the player still stands.
				sprites[1].start(MoveType.DOWN_RIGHT, 105, 0.0f);
				sprites[2].start(MoveType.DOWN_RIGHT, 105, 0.0f);
				sprites[3].start(MoveType.DOWN_RIGHT, 105, 0.0f);
				sprites[4].start(MoveType.DOWN_RIGHT, 105, 0.0f);
				sprites[5].start(MoveType.DOWN_RIGHT, 105, 0.0f);
				sprites[6].start(MoveType.DOWN_RIGHT, 105, 0.0f);
			} else if (stage == 1) {
				// From here on the player moves with the group. Speed is assigned after start, so
				// it overrides whatever start leaves in that field.
				sprites[0].start(MoveType.RIGHT, 70, 0.0f);
				sprites[0].speed = 3.0f;
				sprites[1].start(MoveType.RIGHT, 70, 0.0f);
				sprites[2].start(MoveType.RIGHT, 70, 0.0f);
				sprites[3].start(MoveType.RIGHT, 70, 0.0f);
				sprites[4].start(MoveType.RIGHT, 70, 0.0f);
				sprites[5].start(MoveType.RIGHT, 70, 0.0f);
				sprites[6].start(MoveType.RIGHT, 70, 0.0f);
			} else if (stage == 2) {
				// In stage 2 the player alone goes DOWN_RIGHT 49 while the group goes straight
				// RIGHT 49.
				sprites[0].start(MoveType.DOWN_RIGHT, 49, 0.0f);
				sprites[0].speed = 2.0f;
				sprites[1].start(MoveType.RIGHT, 49, 0.0f);
				sprites[2].start(MoveType.RIGHT, 49, 0.0f);
				sprites[3].start(MoveType.RIGHT, 49, 0.0f);
				sprites[4].start(MoveType.RIGHT, 49, 0.0f);
				sprites[5].start(MoveType.RIGHT, 49, 0.0f);
				sprites[6].start(MoveType.RIGHT, 49, 0.0f);
			} else if (stage == 3) {
				// In stage 3 the player moves 105 against the group's 80.
				sprites[0].start(MoveType.RIGHT, 105, 0.0f);
				sprites[0].speed = 2.0f;
				sprites[1].start(MoveType.RIGHT, 80, 0.0f);
				sprites[2].start(MoveType.RIGHT, 80, 0.0f);
				sprites[3].start(MoveType.RIGHT, 80, 0.0f);
				sprites[4].start(MoveType.RIGHT, 80, 0.0f);
				sprites[5].start(MoveType.RIGHT, 80, 0.0f);
				sprites[6].start(MoveType.RIGHT, 80, 0.0f);
			} else {
				// Reached on the first all-idle frame after stage 3 (stage 4). Stage keeps
				// incrementing afterwards, but finished stays true.
				finished = true;
			}
			stage++;
		}
	}

	@Override
	public void draw(Batch batch) {
		map.background.draw(batch);
		// The base layers are drawn beneath the sprites. drawOverlay runs only after batch.end, so
		// overlay tiles cover the sprites and the skip button alike.
		map.drawBase();
		batch.begin();
		for (AnimatedSprite sprite : sprites)
			sprite.draw(batch);
		skipButton.draw(batch);
		batch.end();
		map.drawOverlay();
	}

	@Override
	public boolean isFinished() {
		return finished;
	}
}
