package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

// Art and state of LevelScreen's overlays: the pause and level failed buttons and the level complete results
// (panel, stars one by one, golden egg, time with its medal, buttons). LevelScreen draws them.
public final class ResultOverlay {

	// animations[0] is the level complete panel
	public static final int ANIM_STAR = 1; // empty star, then the star filling in
	public static final int ANIM_GOLDEN_EGG = 2; // empty golden egg slot, then the golden egg filling in
	public static final int ANIM_BUTTON_1 = 3; // menu
	public static final int ANIM_BUTTON_2 = 4; // play the level again
	public static final int ANIM_BUTTON_3 = 5; // continue
	public static final int ANIM_RANK_GOLD = 6;
	public static final int ANIM_RANK_SILVER = 7;
	public static final int ANIM_RANK_BRONZE = 8;
	public static final int ANIM_BANNER = 9; // level failed

	Animation<TextureRegion>[] animations;
	TextureRegion currentFrame;
	TextureRegion[] numberRegions; // digits 0-9, index 10 the separator of the time

	Vector2 position; // bottom left of the screen in world units
	float elapsed; // time in the current stage
	int stage; // 0 panel fading in, 1-4 the three stars and the golden egg, 5 buttons and time
	float buttonAlpha; // alpha of the buttons in stage 5
	boolean finished; // the results are all shown and take input

	boolean[] stars; // stars 1-3 and the golden egg earned in the level
	float finalTime;
	int rank; // 1 gold, 2 silver, 3 bronze, 0 no new best time

	@SuppressWarnings("unchecked")
	public ResultOverlay(TextureAtlas atlas) {
		// Ten slots: the panel at 0 and the nine ANIM_ indices.
		animations = new Animation[10];
		animations[0] = new Animation<TextureRegion>(0.1f, atlas.findRegion("levelcompletepanel"));
		animations[ANIM_STAR] = new Animation<TextureRegion>(0.1f, atlas.findRegion("resultstar00"),
				atlas.findRegion("resultstar01"), atlas.findRegion("resultstar02"), atlas.findRegion("resultstar03"),
				atlas.findRegion("resultstar04"), atlas.findRegion("resultstar05"));
		animations[ANIM_GOLDEN_EGG] = new Animation<TextureRegion>(0.1f, atlas.findRegion("resultgoldenegg00"),
				atlas.findRegion("resultgoldenegg01"), atlas.findRegion("resultgoldenegg02"),
				atlas.findRegion("resultgoldenegg03"), atlas.findRegion("resultgoldenegg04"),
				atlas.findRegion("resultgoldenegg05"));
		animations[ANIM_BUTTON_1] = new Animation<TextureRegion>(0.1f, atlas.findRegion("buttonmenu"));
		animations[ANIM_BUTTON_2] = new Animation<TextureRegion>(0.1f, atlas.findRegion("buttonretry"));
		animations[ANIM_BUTTON_3] = new Animation<TextureRegion>(0.1f, atlas.findRegion("buttonplay"));
		animations[ANIM_RANK_GOLD] = new Animation<TextureRegion>(0.1f, atlas.findRegion("medalgold"));
		animations[ANIM_RANK_SILVER] = new Animation<TextureRegion>(0.1f, atlas.findRegion("medalsilver"));
		animations[ANIM_RANK_BRONZE] = new Animation<TextureRegion>(0.1f, atlas.findRegion("medalbronze"));
		animations[ANIM_BANNER] = new Animation<TextureRegion>(0.1f, atlas.findRegion("bannerlevelfailed"));

		numberRegions = new TextureRegion[11];
		// Separate region objects over the same texture, so changing one leaves the atlas region
		// as it is.
		numberRegions[0] = new TextureRegion(atlas.findRegion("resultnum0"));
		numberRegions[1] = new TextureRegion(atlas.findRegion("resultnum1"));
		numberRegions[2] = new TextureRegion(atlas.findRegion("resultnum2"));
		numberRegions[3] = new TextureRegion(atlas.findRegion("resultnum3"));
		numberRegions[4] = new TextureRegion(atlas.findRegion("resultnum4"));
		numberRegions[5] = new TextureRegion(atlas.findRegion("resultnum5"));
		numberRegions[6] = new TextureRegion(atlas.findRegion("resultnum6"));
		numberRegions[7] = new TextureRegion(atlas.findRegion("resultnum7"));
		numberRegions[8] = new TextureRegion(atlas.findRegion("resultnum8"));
		numberRegions[9] = new TextureRegion(atlas.findRegion("resultnum9"));
		numberRegions[10] = new TextureRegion(atlas.findRegion("resultnumcolon"));

		position = new Vector2();
		// Indices 0..3 hold stars 1-3 and the golden egg. Progress numbers the same stars 1..4.
		stars = new boolean[4];
	}

	// next stage of the results; each stage starts its animations from the beginning
	final void advance() {
		// Stage 5 is final: further calls change nothing, and elapsed keeps running.
		if (stage < 5) {
			stage++;
			elapsed = 0.0f;
		}
	}

	// draws a number right aligned: its last digit at x, the others 8 units apart to the left
	final void drawNumber(Batch batch, int number, float x, float y) {
		// The do-while draws a single 0 for zero. 125 at x 100 draws 5 at 100, 2 at 92 and 1 at
		// 84. A negative number gives a negative index.
		do {
			TextureRegion digit = numberRegions[number % 10];
			batch.draw(digit, x, y, digit.getRegionWidth(), digit.getRegionHeight());
			number /= 10;
			x -= 8.0f;
		} while (number > 0);
	}

	// true when the golden eggs (star 4) of levels 1 to 10 of the world are all collected
	static boolean isWorldComplete(int world) {
		// Only levels 0..9 are checked; the eleventh level doesn't count.
		for (int level = 0; level <= 9; level++) {
			if (!Audio.progress.getStar(world, level, 4)) {
				return false;
			}
		}
		return true;
	}
}
