/*
 * Drives the menus headlessly: each test resets the static Progress.world and Progress.level,
 * builds a fresh game, opens a MenuScreen in one state and renders one frame, then feeds touches
 * through Headless and checks the result. Checks read the private currentState by reflection, the
 * screen the game shows, or values in Audio.progress, Audio.stock and Audio.controls. Values that
 * must outlast the screen are read again after Headless.newStart.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.g2d.Batch;

/** The menus driven through MenuScreen.render with the touch that Gdx.input reports, under the headless backend. */
public class MenuTest
{
	private Game game;
	private MenuScreen screen;

	@Before
	public void firstStart()
	{
		Headless.start();
		// Progress.world and Progress.level are static, so without this reset a level picked in
		// one test would carry into the next test's assertions.
		Progress.world = 0;
		Progress.level = 0;
		game = new Huey();
	}

	private void open(int state)
	{
		screen = new MenuScreen(game, state);
		game.setScreen(screen);
		// One frame before any input, so the state has run once before the first touch arrives.
		screen.render(0.016f);
	}

	// (x, y) in the 480x320 view, y up
	private void touch(float x, float y, boolean down)
	{
		Headless.touchX = x;
		Headless.touchY = y;
		Headless.touched = down;
		// The screen only sees the new position and press on this render; a drag is a press at the
		// start, a press at the end, then a release.
		screen.render(0.016f);
	}

	private void tap(float x, float y)
	{
		Headless.tap(screen, x, y);
	}

	private Class<?> state() throws Exception
	{
		// getDeclaredField sees only MenuScreen's own fields, and setAccessible is needed because
		// the field is private.
		Field field = MenuScreen.class.getDeclaredField("currentState");
		field.setAccessible(true);
		return field.get(screen).getClass();
	}

	@Test
	public void theGameStartsOnTheTitleWhichLeadsToTheWorldMap() throws Exception
	{
		game.create();
		screen = (MenuScreen) game.getScreen();
		screen.render(0.016f);
		assertSame(TitleMenuState.class, state());
		tap(240, 160);
		assertSame(WorldMapMenuState.class, state());
	}

	@Test
	public void lockedWorldRefusesAndOpenWorldLeadsToItsLevels() throws Exception
	{
		Audio.progress.unlockWorld(1);
		Audio.progress.unlockLevel(1, 1);
		open(MenuScreen.stateTwo);
		// Only world index 1 was unlocked, so this tap on another world leaves the map as it is.
		tap(364, 242);
		assertSame(WorldMapMenuState.class, state());
		tap(240, 242);
		assertSame(LevelMenuState.class, state());
		assertEquals(1, Progress.world);
		// the list is world 2's: its open level 2 leads to the level box
		tap(132, 218);
		assertSame(ChosenLevelMenuState.class, state());
		assertEquals(1, Progress.level);
	}

	@Test
	public void lockedLevelShowsItsLockedBoxWithoutPlayAndOpenLevelLeadsToItsBox() throws Exception
	{
		Audio.progress.unlockLevel(0, 2);
		open(MenuScreen.stateOne);
		Batch batch = mock(Batch.class);
		// The private batch is swapped for a mock so the draw calls of the next frames can be
		// verified.
		Headless.field(screen, "batch", batch);
		MenuAssets assets = Headless.field(screen, "assets");
		tap(132, 218);
		// a tap where play would be does nothing; the locked box was drawn, the play button not
		tap(312, 110);
		assertSame(screen, game.getScreen());
		verify(batch, atLeastOnce()).draw(assets.secondRegions[MenuAssets.frameIndex14], 80f, 70f);
		// Only the four-float sized draw is checked, and it must never be called for the play
		// button's region.
		verify(batch, never()).draw(eq(assets.secondRegions[MenuAssets.frameIndex78]), anyFloat(), anyFloat(), anyFloat(), anyFloat());
		tap(168, 110);
		assertSame(LevelMenuState.class, state());
		tap(204, 218);
		assertSame(ChosenLevelMenuState.class, state());
		assertEquals(2, Progress.level);
	}

	@Test
	public void playStartsTheIntroForLevelOne() throws Exception
	{
		Progress.world = 2;
		Audio.progress.unlockLevel(2, 0);
		open(MenuScreen.stateThree);
		tap(312, 110);
		assertTrue(game.getScreen() instanceof SceneScreen);
		assertEquals(3, (int) Headless.field(game.getScreen(), "sceneId"));
	}

	@Test
	public void playStartsOtherLevels() throws Exception
	{
		Progress.world = 1;
		Progress.level = 4;
		Audio.progress.unlockLevel(1, 4);
		open(MenuScreen.stateThree);
		tap(312, 110);
		assertTrue(game.getScreen() instanceof LevelScreen);
		assertEquals(1, (int) Headless.field(game.getScreen(), "worldIndex"));
		assertEquals(4, (int) Headless.field(game.getScreen(), "levelIndex"));
	}

	@Test
	public void purchaseWithEnoughCoins()
	{
		// Coins equal to the price are enough, and the purchase leaves exactly 0.
		Audio.progress.setCoins(ShopMenuState.KEY_PRICE);
		open(MenuScreen.stateSix);
		tap(68, 208);
		assertTrue(Audio.progress.isLevelUnlocked(0, 9));
		assertEquals(0, Audio.progress.getCoins());
	}

	@Test
	public void purchaseWithoutEnoughCoins()
	{
		// One coin short: the lives stay at 3 and no coins are taken.
		Audio.progress.setCoins(ShopMenuState.LIFE_PRICE - 1);
		open(MenuScreen.stateSix);
		tap(328, 108);
		assertEquals(3, Audio.stock.getLives());
		assertEquals(ShopMenuState.LIFE_PRICE - 1, Audio.progress.getCoins());
	}

	@Test
	public void draggedControlIsReadBackAfterANewStart()
	{
		open(MenuScreen.stateFive);
		float x = Audio.controls.getControlJumpX();
		float y = Audio.controls.getControlJumpY();
		touch(x + 32, y + 32, true);
		touch(x - 108, y + 142, true);
		// The press lands 32 pixels right of and above the control's stored corner, and the finger
		// then moves by (-140, +110), so the corner ends at (x-140, y+110).
		touch(x - 108, y + 142, false);
		Headless.newStart();
		assertEquals(x - 140, Audio.controls.getControlJumpX(), 0.001f);
		assertEquals(y + 110, Audio.controls.getControlJumpY(), 0.001f);
	}

	@Test
	public void deleteAsksFirstNoKeepsAndYesClearsTheProgress() throws Exception
	{
		Audio.progress.setCoins(50);
		Audio.progress.unlockWorld(1);
		// The progress is saved first, so a reload can only lose it through the "yes" below.
		Audio.progress.save();
		open(MenuScreen.stateEight);
		// delete only asks; "no" keeps the progress and delete asks again
		tap(378, 34);
		assertEquals(50, Audio.progress.getCoins());
		tap(448, 34);
		// Delete asks again, and "yes" sits where delete was, so the next tap at (378, 34)
		// confirms.
		tap(378, 34);
		assertEquals(50, Audio.progress.getCoins());
		assertTrue(Audio.progress.isWorldUnlocked(1));
		// "yes" clears it
		tap(378, 34);
		// Reloading proves the cleared progress was written, not only reset in memory.
		Headless.newStart();
		assertEquals(0, Audio.progress.getCoins());
		assertFalse(Audio.progress.isWorldUnlocked(1));
	}
}
