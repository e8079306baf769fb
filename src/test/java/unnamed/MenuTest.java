package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.IntBuffer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.Answers;
import org.mockito.Mockito;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;

/** The menus driven through MenuScreen.render with the touch that Gdx.input reports, under the headless backend. */
public class MenuTest
{
	/** A finger on the screen: what MenuScreen reads from Gdx.input. */
	static final class Finger extends MockInput
	{
		int x, y;
		boolean down;

		@Override
		public int getX() { return x; }

		@Override
		public int getY() { return y; }

		@Override
		public boolean isTouched() { return down; }
	}

	/** A 480x320 window, the size of the menu's view. */
	static final class Window extends MockGraphics
	{
		@Override
		public int getWidth() { return 480; }

		@Override
		public int getHeight() { return 320; }

		@Override
		public int getBackBufferWidth() { return 480; }

		@Override
		public int getBackBufferHeight() { return 320; }
	}

	private static final String prefsDir = ".huey-test-" + System.nanoTime() + "/";
	private static HeadlessApplication app;
	private static final Finger finger = new Finger();
	private Game game;
	private MenuScreen screen;

	@BeforeClass
	public static void startGdx()
	{
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.preferencesDirectory = prefsDir;
		app = new HeadlessApplication(new ApplicationAdapter() {}, config);
		// a GL20 double: shaders compile and link, every id is non-zero, no errors
		Gdx.gl = Gdx.gl20 = Mockito.mock(GL20.class, invocation -> {
			String name = invocation.getMethod().getName();
			if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
					&& ((int) invocation.getArgument(1) == GL20.GL_COMPILE_STATUS || (int) invocation.getArgument(1) == GL20.GL_LINK_STATUS)) {
				((IntBuffer) invocation.getArgument(2)).put(0, 1);
			}
			if (invocation.getMethod().getReturnType() == int.class) {
				return name.equals("glGetError") ? 0 : 1;
			}
			return Answers.RETURNS_DEFAULTS.answer(invocation);
		});
		Gdx.input = finger;
		Gdx.graphics = new Window();
	}

	@AfterClass
	public static void stopGdx()
	{
		Audio.sounds.Dispose();
		app.exit();
		Gdx.files.external(prefsDir).deleteDirectory();
	}

	@Before
	public void firstStart()
	{
		Audio.load();
		Audio.progress.delete();
		Audio.controls.reset();
		Audio.preferences.setLives(3);
		Audio.preferences.setPowerdrinks(0);
		Progress.world = 0;
		Progress.level = 0;
		finger.down = false;
		game = new Game() {
			@Override
			public void create() {}
		};
	}

	private void open(int state)
	{
		screen = new MenuScreen(game, state);
		game.setScreen(screen);
		screen.render(0.016f);
	}

	// (x, y) in the 480x320 view, y up; the window is 480x320 with y down
	private void touch(float x, float y, boolean down)
	{
		finger.x = (int) x;
		finger.y = 320 - (int) y;
		finger.down = down;
		screen.render(0.016f);
	}

	private void tap(float x, float y)
	{
		touch(x, y, true);
		touch(x, y, false);
	}

	private Class<?> state() throws Exception
	{
		Field field = MenuScreen.class.getDeclaredField("currentState");
		field.setAccessible(true);
		return field.get(screen).getClass();
	}

	@Test
	public void titleLeadsToWorldMap() throws Exception
	{
		open(0);
		assertSame(TitleMenuState.class, state());
		tap(240, 160);
		assertSame(WorldMapMenuState.class, state());
	}

	@Test
	public void lockedWorldRefusesAndOpenWorldLeadsToItsLevels() throws Exception
	{
		open(MenuScreen.stateTwo);
		tap(240, 242);
		assertSame(WorldMapMenuState.class, state());
		tap(116, 242);
		assertSame(LevelMenuState.class, state());
		assertEquals(0, Progress.world);
	}

	@Test
	public void lockedLevelRefusesAndOpenLevelLeadsToItsBox() throws Exception
	{
		open(MenuScreen.stateOne);
		tap(132, 218);
		assertSame(LevelMenuState.class, state());
		tap(60, 218);
		assertSame(ChosenLevelMenuState.class, state());
		assertEquals(0, Progress.level);
	}

	@Test
	public void playStartsTheIntroForLevelOne()
	{
		open(MenuScreen.stateThree);
		tap(312, 110);
		assertTrue(game.getScreen() instanceof SceneScreen);
	}

	@Test
	public void playStartsOtherLevels()
	{
		Progress.world = 1;
		Progress.level = 4;
		open(MenuScreen.stateThree);
		tap(312, 110);
		assertTrue(game.getScreen() instanceof LevelScreen);
	}

	@Test
	public void purchaseWithEnoughCoins()
	{
		Audio.progress.setCoins(ShopMenuState.KEY_PRICE);
		open(MenuScreen.stateSix);
		tap(68, 208);
		assertTrue(Audio.progress.isLevelUnlocked(0, 9));
		assertEquals(0, Audio.progress.getCoins());
	}

	@Test
	public void purchaseWithoutEnoughCoins()
	{
		Audio.progress.setCoins(ShopMenuState.LIFE_PRICE - 1);
		open(MenuScreen.stateSix);
		tap(328, 108);
		assertEquals(3, Audio.preferences.getLives());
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
		touch(x - 108, y + 142, false);
		Audio.load();
		assertEquals(x - 140, Audio.controls.getControlJumpX(), 0.001f);
		assertEquals(y + 110, Audio.controls.getControlJumpY(), 0.001f);
	}

	@Test
	public void deleteClearsProgress()
	{
		Audio.progress.setCoins(50);
		Audio.progress.unlockWorld(1);
		Audio.progress.save();
		open(MenuScreen.stateEight);
		tap(378, 34);
		tap(378, 34);
		Audio.load();
		assertEquals(0, Audio.progress.getCoins());
		assertFalse(Audio.progress.isWorldUnlocked(1));
	}
}
