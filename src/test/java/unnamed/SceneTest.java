package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/** SceneScreen's seven scenes, driven through SceneScreen.render under the headless backend. */
public class SceneTest
{
	@Before
	public void setUp()
	{
		Headless.start();
	}

	// a private field of an object, read by its name or (name null) by its type
	private static Object field(Object owner, String name, Class<?> type) throws Exception
	{
		// only fields declared on the object's own class are searched, and the first match is
		// returned
		for (Field f : owner.getClass().getDeclaredFields())
			if (name != null ? f.getName().equals(name) : f.getType() == type)
			{
				f.setAccessible(true);
				return f.get(owner);
			}
		throw new NoSuchFieldException(name);
	}

	// renders until the game leaves the scene; returns the frames it took
	private static int playOut(Huey game, Screen scene)
	{
		int frames = 0;
		// at most 3600 frames, 60 s at 1/60 s a frame
		while (game.getScreen() == scene && frames < 60 * 60)
		{
			scene.render(1 / 60f);
			frames++;
		}
		return frames;
	}

	// the screen a scene leads to: scenes 1-5 the level 1 of worlds 1-5, scene 6 scene 7, scene 7 the menu
	private static void assertNext(int n, Screen next) throws Exception
	{
		if (n <= 5)
		{
			assertTrue("scene " + n + " leads to a level", next instanceof LevelScreen);
			assertEquals(n - 1, field(next, "worldIndex", null));
			assertEquals(0, field(next, "levelIndex", null));
		}
		else if (n == 6)
		{
			assertTrue(next instanceof SceneScreen);
			assertEquals(7, field(next, "sceneId", null));
		}
		else
			assertTrue("scene 7 leads to the menu", next instanceof MenuScreen);
	}

	@Test
	public void eachScenePlaysToItsEndOrIsSkippedThenOpensItsNextScreen() throws Exception
	{
		TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("gfx/cutscene.atlas"));
		TextureRegion skipRegion = atlas.findRegion("skipbutton");
		// its position is taken as where the scene's skip button sits
		Button skip = new Button(skipRegion);
		for (int n = 1; n <= 7; n++)
		{
			// untouched: the scene plays all its steps, fades out and hands on
			Huey game = new Huey();
			SceneScreen screen = new SceneScreen(game, n);
			game.setScreen(screen);
			Object scene = field(screen, "scene", null);
			Texture page = ((TextureAtlas) field(scene, "atlas", null)).getTextures().first();
			int played = playOut(game, screen);
			assertNext(n, game.getScreen());
			// the fade-out began only once every actor had ended its move
			for (AnimatedSprite actor : (AnimatedSprite[]) field(scene, null, AnimatedSprite[].class))
				assertTrue("scene " + n + " ended mid-move", actor.isIdle());
			// and the scene left behind freed its textures
			assertEquals(0, page.getTextureObjectHandle());

			// skipped once faded in: a tap on the skip button ends it early, to the same next screen
			game = new Huey();
			screen = new SceneScreen(game, n);
			game.setScreen(screen);
			Headless.frames(screen, 60);
			Headless.tap(screen, skip.position.x + skipRegion.getRegionWidth() / 2f,
					skip.position.y + skipRegion.getRegionHeight() / 2f);
			// 62 adds the frames rendered before playOut: the 60 waited and those of the tap
			int skipped = 62 + playOut(game, screen);
			// skipping must save more than 60 frames, a second, on every scene
			assertTrue("scene " + n + ": skipped " + skipped + " frames, played " + played, skipped < played - 60);
			assertNext(n, game.getScreen());
		}
		atlas.dispose();
	}
}
