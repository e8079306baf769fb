package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;

/** The end of a level played through LevelScreen under the headless backend: the results and what they save, a boss, the ending. */
public class LevelResultTest
{
	private Huey game;
	private LevelScreen screen;
	private Player player;
	private LevelEntities entities;
	private HudRenderer hud;
	private LevelMap map;
	private CameraController camera;

	@Before
	public void firstStart()
	{
		// runs before every test, ahead of the Audio.progress and Audio.stock values each test
		// sets for itself
		Headless.start();
	}

	// opens a level as the level box's "play" does and waits for the fade-in
	private void play(int world, int level) throws Exception
	{
		game = new Huey();
		screen = Headless.play(game, world, level);
		player = Headless.field(screen, "player");
		entities = Headless.field(screen, "entities");
		hud = Headless.field(screen, "hud");
		map = Headless.field(screen, "map");
		camera = Headless.field(screen, "camera");
		// the state field is read as an int; play returns only once the level has reached
		// GameState.PLAYING, so the tests start from live play
		assertEquals(GameState.PLAYING, (int) Headless.field(screen, "state"));
	}

	// walks right (Headless.walkRight) until the results take input
	private ResultOverlay walkToTheResults() throws Exception
	{
		ResultOverlay results = Headless.field(screen, "resultOverlay");
		// the supplier reads results.finished afresh on every frame; walkRight can also return
		// without it, hence the assertion after
		Headless.walkRight(screen, player, () -> results.finished);
		assertTrue("no results by the exit", results.finished);
		return results;
	}

	// the results' "continue" button (LevelScreen's buttons[5]) tapped, then the frame that follows it
	private void tapContinue()
	{
		// taps (323, 102), 32 pixels in from (291, 70) on both axes; if the button moves or
		// shrinks, this point must still fall inside it
		Headless.tap(screen, 291 + 32, 70 + 32);
		// the tap alone does not change the screen; the frame after it does
		Headless.frames(screen, 1);
	}

	// one frame of the boss alone, as LevelScreen updates it
	private void bossFrame(Actor boss)
	{
		// the same fixed step of 1/60 s that the frames of Headless use
		boss.update(player, map, entities, hud, camera, 1 / 60f);
	}

	// a ball, or the player, that covers the whole arena
	private static Hitbox everywhere()
	{
		Hitbox box = new Hitbox();
		box.set(-10000, -10000, 100000, 100000);
		return box;
	}

	// the player waits in the arena on the side away from the boss; when the boss drops a ball, the player steps beside it
	// so that it touches the side facing the boss: the ball flies back and hits the boss (LevelScreen's ball bullet).
	// Until the boss is beaten, at most 15000 frames; true when the boss was seen to move sideways.
	private boolean batTheBallsBack(Actor boss) throws Exception
	{
		Vector2 bossAt = Headless.field(boss, "position");
		float home = bossAt.x;
		// half the frame width, added to position.x, gives the boss's middle
		float bossMiddle = Headless.<Integer>field(boss, "frameWidth") / 2f;
		boolean moved = false;
		// the 15000 frames bound a boss that never dies, so the test fails on its health instead
		// of hanging
		for (int i = 0; i < 15000 && boss.getHealth() > 0; i++)
		{
			float middle = bossAt.x + bossMiddle;
			// with no ball about, the player waits 260 pixels into the arena when the boss's
			// middle is left of bossOffsetX + 112, else 20 pixels in; with bossOffsetX 1000 and
			// the middle at 1050, the target is 1260
			float target = entities.bossOffsetX + (middle < entities.bossOffsetX + 112 ? 260 : 20);
			for (Enemy bullet : entities.bullets)
				if (bullet.active && bullet.type == LevelEntities.ballBulletAnim && bullet.motion == Enemy.motionBall)
					target = middle > bullet.position.x + 12 ? bullet.position.x - 10 : bullet.position.x + 6;
			// where the player would stop if the keys were let go now
			float stop = player.position.x + player.speed.x * 9;
			Headless.keys.clear();
			// the 3 pixel band either side of the target keeps the player from turning left and
			// right on alternate frames
			if (stop < target - 3)
				Headless.keys.add(Input.Keys.RIGHT);
			else if (stop > target + 3)
				Headless.keys.add(Input.Keys.LEFT);
			Headless.frames(screen, 1);
			// compared with the x the boss had before the first frame
			moved |= bossAt.x != home;
		}
		Headless.keys.clear();
		return moved;
	}

	@Test
	public void exitShowsTheResultsSavesThemAndContinueOpensTheNextLevel() throws Exception
	{
		// the three stars of world 1 level 2 are won, so its hourglass is out: a time trial
		for (int n = 1; n <= 3; n++)
			Audio.progress.setStar(0, 1, n);
		play(0, 1);
		ResultOverlay results = walkToTheResults();

		// the letters on the way and the enemy star (the level has no enemy); eggs off the way and the golden egg missed
		assertArrayEquals(new boolean[] { false, true, true, false }, results.stars);
		assertEquals(5, results.stage);
		// the clock ran from the hourglass at the start: below the level's 25 s gold time
		assertTrue(results.finalTime > 1 && results.finalTime < 25);
		assertEquals(1, results.rank);
		// a delta of 0: the saved time is the very value the results show
		assertEquals(results.finalTime, Audio.progress.getTime(0, 1), 0);
		assertEquals(1, Audio.progress.getRank(0, 1));
		// one coin lies on the way, and the treasure throws more at random speeds: the coins saved are the coins counted
		assertTrue(hud.coins > 0);
		assertEquals(hud.coins, Audio.progress.getCoins());
		// level index 2, the next level, opens; index 3 stays shut
		assertTrue(Audio.progress.isLevelUnlocked(0, 2));
		assertFalse(Audio.progress.isLevelUnlocked(0, 3));

		tapContinue();
		Screen next = game.getScreen();
		assertTrue(next instanceof LevelScreen && next != screen);
		// levelIndex 2 is the level after index 1
		assertEquals(2, (int) Headless.field(next, "levelIndex"));
	}

	@Test
	public void bossesOfWorldsOneToFourBattedUntilBeatenThenTheExitOpensTheNextWorld() throws Exception
	{
		Class<?>[] bosses = { CrusherBoss.class, LaughingBoss.class, BossEnemy.class, BossEnemy2.class };
		for (int world = 0; world < 4; world++)
		{
			// power drinks to take the boss's blows
			Audio.stock.setPowerdrinks(60);
			// level index 8, the ninth level, holds the world's boss
			play(world, 8);
			Actor boss = entities.boss;
			String name = bosses[world].getSimpleName();
			assertSame(bosses[world], boss.getClass());
			batTheBallsBack(boss);
			assertEquals(name, 0, boss.getHealth());
			// the arena opens once the beaten boss is gone: the player walks out of it to the exit
			walkToTheResults();
			// the arena's offset falls back to 0 once the boss is gone
			assertEquals(name, 0, entities.bossOffsetX, 0);
			// the loop stops before world index 4, whose boss is played in its own test
			assertTrue(name, Audio.progress.isWorldUnlocked(world + 1) && Audio.progress.isLevelUnlocked(world + 1, 0));
		}
	}

	@Test
	public void worldThreeBossHitInItsSweepDivesStraightAndFightsOn() throws Exception
	{
		play(2, 8);
		Actor boss = entities.boss;
		boss.activate();
		// sweeping right at health 3 long past the move's 150 frames (the sweep counts on at that health), then hit
		Headless.field(boss, "state", 3);
		Headless.field(boss, "health", 3);
		Headless.field(boss, "timer", 200);
		Vector2 bossAt = Headless.field(boss, "position");
		// a positive x velocity is the sweep to the right
		Headless.<Vector2>field(boss, "velocity").set(2, 0);
		// a box over the whole arena as the ball: true means the hit was taken
		assertTrue(boss.checkCollision(everywhere(), hud));
		float hitX = bossAt.x;
		// after the hurt, it dives for 150 frames straight down and rises again (state 0 between the two)
		int frames = 0;
		while (frames < 600 && (int) Headless.field(boss, "state") != 0)
		{
			bossFrame(boss);
			frames++;
		}
		// 150 frames down and the rise back must end well within 300
		assertTrue(frames < 300);
		// a delta of 0: the dive moved the boss not one pixel sideways
		assertEquals(hitX, bossAt.x, 0);
	}

	@Test
	public void aHitBossTakesNoHitNorGivesABlowWhileItFlickersNorOnceBeaten() throws Exception
	{
		Hitbox everywhere = everywhere();
		for (int world = 0; world < 4; world++)
		{
			play(world, 8);
			Actor boss = entities.boss;
			String name = boss.getClass().getSimpleName();
			boss.activate();
			// the player stands inside the boss all along
			player.hitBox = everywhere();
			if (boss instanceof BossEnemy2)
			{
				// a second ball while it flickers after a hit passes, and touching it then does no harm
				assertTrue(boss.checkCollision(everywhere, hud));
				// a second touch in the same frame, while it flickers, is refused
				assertFalse(boss.checkCollision(everywhere, hud));
				// only the first hit counted
				assertEquals(4, boss.getHealth());
				bossFrame(boss);
				// a frame with the player inside it still leaves the HUD health at 3
				assertEquals(3, hud.health);
				// the end of its hit state ends the flicker
				Headless.<Timer>field(boss, "cooldown").running = false;
			}
			// the last hit, high in the arena: it falls out of the map through the player, who is not hurt
			Headless.<Vector2>field(boss, "position").y = 100;
			// one health left, so the next hit beats it
			Headless.field(boss, "health", 1);
			assertTrue(boss.checkCollision(everywhere, hud));
			// at most 600 frames for it to fall out of the map
			for (int i = 0; i < 600 && boss.isActive(); i++)
				bossFrame(boss);
			assertFalse(name, boss.isActive());
			assertEquals(name, 3, hud.health);
		}
	}

	@Test
	public void lastBossBattedUntilBeatenThenTheExitPlaysTheEnding() throws Exception
	{
		// a best time from an earlier time trial, and power drinks to take the boss's blows
		Audio.progress.setTime(4, 8, 90, 3);
		Audio.stock.setPowerdrinks(30);
		play(4, 8);
		Actor boss = entities.boss;
		assertTrue(boss instanceof BossEnemy3);
		// it moved sideways, and its blows took power drinks
		assertTrue(batTheBallsBack(boss));
		// below the 30 set before the fight
		assertTrue(Audio.stock.getPowerdrinks() < 30);
		assertEquals(0, boss.getHealth());
		// the arena is locked until the beaten boss falls out of the map
		assertTrue(entities.bossOffsetX != 0);

		ResultOverlay results = walkToTheResults();
		assertTrue(entities.bossOffsetX == 0 && !boss.isActive());
		assertTrue(Audio.progress.getStar(4, 8, 1));
		// no clock ran (no hourglass): the results show no time and the best time stays
		assertEquals(0, results.finalTime, 0);
		assertEquals(90, Audio.progress.getTime(4, 8), 0);
		assertEquals(3, Audio.progress.getRank(4, 8));

		// continue: the two scenes of the ending, then the menu
		tapContinue();
		int[] scenes = new int[2];
		int count = 0;
		// the 6000 frames bound the ending, so the test fails on the screens reached rather than
		// hanging
		for (int i = 0; i < 6000 && !(game.getScreen() instanceof MenuScreen); i++)
		{
			Screen current = game.getScreen();
			// a scene is recorded only when its id differs from the last one, since it lasts many
			// frames; the array holds two, so a third scene throws
			if (current instanceof SceneScreen && (count == 0 || scenes[count - 1] != (int) Headless.field(current, "sceneId")))
				scenes[count++] = Headless.field(current, "sceneId");
			current.render(1 / 60f);
		}
		assertArrayEquals(new int[] { 6, 7 }, scenes);
		assertTrue(game.getScreen() instanceof MenuScreen);
	}
}
