package unnamed;

import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;

// Test harness: libGDX's headless backend with a GL20 double, a 480x320 screen and a touch/key input the tests set.
final class Headless
{
	static float touchX, touchY;
	static boolean touched;
	static final Set<Integer> keys = new HashSet<>();

	// a new folder in the temporary folder each run, given as the backend takes it: relative to the home folder
	private static final String PREFERENCES = Paths.get(System.getProperty("user.home"))
			.relativize(Paths.get(System.getProperty("java.io.tmpdir"), "huey-test-" + System.nanoTime())) + "/";
	private static HeadlessApplication app;

	// starts the backend once, then sets up the global services on a fresh preferences folder
	static synchronized void start()
	{
		if (app == null)
			open();
		Gdx.app = app;
		Gdx.files = app.getFiles();
		Gdx.audio = app.getAudio();
		// a plain proxy, not a Mockito mock: a mock's bookkeeping of every call made long plays slow
		GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class }, (proxy, method, arguments) -> {
			Class<?> type = method.getReturnType();
			if (method.getName().matches("glGet(Shader|Program)iv"))
				((IntBuffer) arguments[2]).put(0, 1);
			if (type == int.class)
				return method.getName().equals("glGetError") ? 0 : 1;
			if (type == boolean.class)
				return true;
			if (type == String.class)
				return "";
			return null;
		});
		Gdx.gl = Gdx.gl20 = gl;
		Graphics graphics = mock(Graphics.class);
		when(graphics.getWidth()).thenReturn(480);
		when(graphics.getHeight()).thenReturn(320);
		when(graphics.getBackBufferWidth()).thenReturn(480);
		when(graphics.getBackBufferHeight()).thenReturn(320);
		when(graphics.getDeltaTime()).thenReturn(1 / 60f);
		Gdx.graphics = graphics;
		Input input = mock(Input.class);
		when(input.getX()).thenAnswer(i -> (int) touchX);
		// Input y counts down from the top row: game y 0 is row 319, and a touchY of 230 reads as
		// 89.
		when(input.getY()).thenAnswer(i -> (int) (319 - touchY));
		when(input.isTouched()).thenAnswer(i -> touched);
		when(input.isKeyPressed(anyInt())).thenAnswer(i -> keys.contains((Integer) i.getArgument(0)));
		Gdx.input = input;
		touched = false;
		keys.clear();
		for (String name : new String[] { "huey.settings", "huey.progress", "huey.player", "huey.controls", "huey.results" })
			Gdx.app.getPreferences(name).clear();
		Audio.load();
	}

	private static void open()
	{
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.preferencesDirectory = PREFERENCES;
		// A negative rate keeps the backend from calling render. The tests render the screens
		// themselves.
		config.updatesPerSecond = -1;
		app = new HeadlessApplication(new ApplicationAdapter() {}, config);
	}

	// a new start of the game: a new application reads the preferences from their files
	static void newStart()
	{
		// The old application is dropped, and the new one opens on the same preferences folder.
		app.exit();
		open();
		Gdx.app = app;
		Gdx.files = app.getFiles();
		// Graphics, input and GL from start stay in place.
		Audio.load();
	}

	// renders a screen for some frames of 1/60 s
	static void frames(Screen screen, int count)
	{
		for (int i = 0; i < count; i++)
			screen.render(1 / 60f);
	}

	// a tap at (x, y) in the game's 480x320 units, y up: held for a frame, then released for a frame
	static void tap(Screen screen, float x, float y)
	{
		touchX = x;
		touchY = y;
		touched = true;
		screen.render(1 / 60f);
		touched = false;
		// A tap always costs two rendered frames, advancing the screen by 2/60 s.
		screen.render(1 / 60f);
	}

	// reads a private field, or sets it to value when one is given
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name, Object... value) throws Exception
	{
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		if (value.length > 0)
			field.set(owner, value[0]);
		return (T) field.get(owner);
	}

	// opens a level as the level box's "play" does and plays its fade-in
	static LevelScreen play(Game game, int world, int level) throws Exception
	{
		LevelScreen screen = new LevelScreen(game, world, level);
		game.setScreen(screen);
		// At most 120 frames (2 s) of fade-in. The loop stops early once the state leaves FADE_IN.
		for (int i = 0; i < 120 && (int) field(screen, "state") == GameState.FADE_IN; i++)
			screen.render(1 / 60f);
		return screen;
	}

	// holds RIGHT until done (at most 4000 frames): SPACE to jump a pit or a wall that stops the player and to swim
	// up, CTRL to roll through a wall that a jump did not clear
	static void walkRight(LevelScreen screen, Player player, BooleanSupplier done) throws Exception
	{
		LevelMap map = field(screen, "map");
		float lastX = player.position.x;
		int stopped = 0, jump = 0, tries = 0;
		boolean space = false;
		for (int i = 0; i < 4000 && !done.getAsBoolean(); i++)
		{
			// Counts grounded, unfrozen frames with no change in x. Any airborne or frozen frame
			// resets it.
			stopped = player.airborne || player.isFrozen || player.position.x != lastX ? 0 : stopped + 1;
			lastX = player.position.x;
			keys.clear();
			keys.add(Input.Keys.RIGHT);
			// no floor below the tile ahead, or the death tile
			int ahead = map.getTileId((int) (player.position.x + player.width + 4) / 32, (int) player.position.y / 32 - 1, TileCollider.collisionLayer);
			// A 20-frame jump starts only on the ground, out of water, and with no jump already
			// running.
			if (!player.airborne && !player.inWater && jump == 0 && (ahead == 0 || ahead == 234))
				jump = 20;
			if (stopped > 2)
			{
				// After three stuck frames the tries alternate: a longer 25-frame jump, then a
				// roll.
				if (tries++ % 2 == 0)
					jump = 25;
				else
					keys.add(Input.Keys.CONTROL_LEFT);
				stopped = 0;
			}
			// a jump starts with the key let go; in water SPACE swims up
			boolean press = jump > 0 && !(space && !player.airborne);
			if (press)
				jump--;
			// In water SPACE is held for 3 frames of every 20.
			if (press || player.inWater && i % 20 < 3)
				keys.add(Input.Keys.SPACE);
			space = keys.contains(Input.Keys.SPACE);
			screen.render(1 / 60f);
		}
		keys.clear();
	}
}
