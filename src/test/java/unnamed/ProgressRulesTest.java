package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;


import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Batch;

/** Unlocking, best times, the shop's keys and the data screen: levels finished at their exit tile, menus through MenuScreen.render. */
public class ProgressRulesTest
{
	private Huey game;
	private LevelScreen level;
	private MenuScreen menu;

	@Before
	public void firstStart()
	{
		Headless.start();
		Progress.world = 0;
		Progress.level = 0;
		game = new Huey();
	}

	// opens a level as the level box's "play" does and waits for the fade-in
	private HudRenderer play(int world, int index) throws Exception
	{
		level = Headless.play(game, world, index);
		return Headless.field(level, "hud");
	}

	// puts the player on the map's exit tile, then waits until the results take input
	private ResultOverlay finish() throws Exception
	{
		LevelMap map = Headless.field(level, "map");
		Player player = Headless.field(level, "player");
		// every tile of the collision layer in 32 pixel tiles; the player lands on the last tile
		// 240 found
		for (int x = 0; x < map.pixelWidth / 32; x++)
			for (int y = 0; y < map.pixelHeight / 32; y++)
				if (map.getTileId(x, y, TileCollider.collisionLayer) == 240)
					player.position.set(x * 32, y * 32);
		ResultOverlay results = Headless.field(level, "resultOverlay");
		// up to 1000 frames for the results to take input
		for (int i = 0; i < 1000 && !results.finished; i++)
			Headless.frames(level, 1);
		assertTrue(results.finished);
		return results;
	}

	// a time trial of world 1 level 2 (three stars bring out the hourglass, reached hopping right), finished after `seconds`
	private ResultOverlay timeTrial(float seconds) throws Exception
	{
		for (int n = 1; n <= 3; n++)
			Audio.progress.setStar(0, 1, n);
		HudRenderer hud = play(0, 1);
		Player player = Headless.field(level, "player");
		Headless.keys.add(Input.Keys.RIGHT);
		for (int i = 0; i < 600 && !hud.timeTrialActive; i++)
		{
			// on the ground, SPACE is added when remove finds none to take away, so it is pressed
			// and let go on alternate grounded frames
			if (!player.airborne && !Headless.keys.remove(Input.Keys.SPACE))
				Headless.keys.add(Input.Keys.SPACE);
			Headless.frames(level, 1);
		}
		Headless.keys.clear();
		assertTrue(hud.timeTrialActive);
		// the clock is read from the HUD, so the run lasts until elapsedTime reaches the seconds
		// asked
		while (hud.elapsedTime < seconds)
			Headless.frames(level, 1);
		return finish();
	}

	private void open(int state)
	{
		menu = new MenuScreen(game, state);
		game.setScreen(menu);
		menu.render(1 / 60f);
	}

	private Class<?> state() throws Exception
	{
		return Headless.field(menu, "currentState").getClass();
	}

	@Test
	public void levelNineOpensTheNextWorldButNotLevelsTenAndEleven() throws Exception
	{
		play(0, 8);
		finish();
		assertTrue(Audio.progress.isWorldUnlocked(1) && Audio.progress.isLevelUnlocked(1, 0));
		// finishing level 9 opens neither levels 10 and 11 nor world 3
		assertFalse(Audio.progress.isLevelUnlocked(0, 9) || Audio.progress.isLevelUnlocked(0, 10) || Audio.progress.isWorldUnlocked(2));
	}

	@Test
	public void levelElevenOpensOnceTheGoldenEggsOfLevelsOneToTenAreCollected() throws Exception
	{
		// levels 1 to 10 finished, the golden eggs of levels 1 to 9 collected
		for (int l = 0; l < 10; l++)
		{
			// a time of 0 with rank 0 marks the level finished
			Audio.progress.setTime(0, l, 0, 0);
			// level 10's golden egg stays uncollected, for the walk below to win
			if (l < 9)
				Audio.progress.setStar(0, l, 4);
		}
		play(0, 9);
		// put straight on the exit tile, the player skips the egg, so level 11 stays shut
		finish();
		assertFalse(Audio.progress.isLevelUnlocked(0, 10));
		// level 10 walked through to its exit, over its golden egg
		play(0, 9);
		ResultOverlay results = Headless.field(level, "resultOverlay");
		Headless.walkRight(level, Headless.field(level, "player"), () -> results.finished);
		assertTrue(results.stars[3]);
		open(MenuScreen.stateOne);
		// level 11's entry, then play in its box
		Headless.tap(menu, 384, 128);
		Headless.tap(menu, 312, 110);
		assertTrue(game.getScreen() instanceof LevelScreen);
		assertEquals(10, Progress.level);
	}

	@Test
	public void theShopSellsAKeyOnceForAnOpenWorldAndItOpensLevelTen() throws Exception
	{
		// enough for two keys, of which only one can be sold
		Audio.progress.setCoins(2 * ShopMenuState.KEY_PRICE);
		open(MenuScreen.stateSix);
		// world 2's key (a locked world), then world 1's key twice
		Headless.tap(menu, 152, 208);
		Headless.tap(menu, 68, 208);
		Headless.tap(menu, 68, 208);
		assertEquals(ShopMenuState.KEY_PRICE, Audio.progress.getCoins());
		// the key opens world 1's level 10 only
		assertFalse(Audio.progress.isLevelUnlocked(1, 9));
		open(MenuScreen.stateOne);
		Headless.tap(menu, 312, 128);
		assertSame(ChosenLevelMenuState.class, state());
		assertEquals(9, Progress.level);
		// its box has play: level 10 starts
		Headless.tap(menu, 312, 110);
		assertTrue(game.getScreen() instanceof LevelScreen);
	}

	@Test
	public void aTimeTrialWithinTheSilverTimeWinsSilverShownInTheBox() throws Exception
	{
		// 27 s is past the 25 s gold time, and within silver
		ResultOverlay results = timeTrial(27);
		assertEquals(2, results.rank);
		assertEquals(results.finalTime, Audio.progress.getTime(0, 1), 0);
		assertEquals(2, Audio.progress.getRank(0, 1));
		open(MenuScreen.stateThree);
		Batch batch = mock(Batch.class);
		Headless.field(menu, "batch", batch);
		menu.render(1 / 60f);
		MenuAssets assets = Headless.field(menu, "assets");
		// the medal's region, drawn in the level box at (216, 168)
		verify(batch).draw(assets.secondRegions[MenuAssets.frameIndex31], 216f, 168f);
	}

	@Test
	public void aSlowerRunKeepsTheBestTimeAndShowsNoMedal() throws Exception
	{
		// a best time of 1 s with rank 1, which a slower run must keep
		Audio.progress.setTime(0, 1, 1, 1);
		ResultOverlay results = timeTrial(2);
		assertTrue(results.finalTime > 1);
		assertEquals(0, results.rank);
		assertEquals(1, Audio.progress.getTime(0, 1), 0);
		assertEquals(1, Audio.progress.getRank(0, 1));
	}

	@Test
	public void theDataScreenShowsTheShareOfFinishedLevelsAndStars() throws Exception
	{
		for (int l = 0; l < 11; l++)
		{
			Audio.progress.setTime(0, l, 0, 0);
			for (int n = 1; n <= 4; n++)
				Audio.progress.setStar(0, l, n);
		}
		Audio.progress.setTime(1, 0, 0, 0);
		for (int n = 1; n <= 3; n++)
			Audio.progress.setStar(1, 0, n);
		open(MenuScreen.stateEight);
		MenuState data = Headless.<MenuState[]>field(menu, "states")[MenuScreen.stateEight];
		TextDrawer drawer = spy(Headless.<TextDrawer>field(data, "textDrawer"));
		Headless.field(data, "textDrawer", drawer);
		menu.render(1 / 60f);
		// a level counts its finish and its four stars: world 1 all 55 points, world 2 4 of 55, the game 59 of 275
		verify(drawer).drawNumber(any(), eq(280), eq(250), eq(100));
		verify(drawer).drawNumber(any(), eq(280), eq(230), eq(7));
		verify(drawer).drawNumber(any(), eq(286), eq(300), eq(21));
	}
}
