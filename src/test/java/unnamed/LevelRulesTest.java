package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;

/** The level rules, on the shipped levels through LevelScreen: tiles, hits, stars, enemy behaviours. */
public class LevelRulesTest
{
	private LevelScreen screen;
	private Player player;
	private HudRenderer hud;
	private LevelEntities entities;

	@Before
	public void firstStart()
	{
		Headless.start();
	}

	// world 1, the level given (1 to 11)
	private void play(int level) throws Exception
	{
		// levels are counted from 1 here, the index from 0
		screen = Headless.play(new Huey(), 0, level - 1);
		player = Headless.field(screen, "player");
		hud = Headless.field(screen, "hud");
		entities = Headless.field(screen, "entities");
	}

	// holds a key for some frames, then lets go
	private void hold(int key, int frames)
	{
		Headless.keys.add(key);
		Headless.frames(screen, frames);
		// clears every key, not only the one held
		Headless.keys.clear();
	}

	@Test
	public void theHillsSlopeCarriesThePlayerUpOntoItsOneWayTopAndDownAgain() throws Exception
	{
		// level 2's first hill: slope up at column 5, one-way top, slope down at column 9
		play(2);
		boolean up = false, down = false;
		// 11 * 32 = 352 is past the hill's far slope
		for (int i = 0; i < 300 && player.position.x < 11 * 32; i++)
		{
			hold(Keys.RIGHT, 1);
			// y strictly between 96 (the ground) and 128 (the top) while grounded is only possible
			// on a slope
			boolean onTheSlope = !player.airborne && player.position.y > 96 && player.position.y < 128;
			up |= onTheSlope && player.position.x < 7 * 32;
			down |= onTheSlope && player.position.x > 8 * 32;
			// between x 224 and 256 the player stands on the one-way top at y 128
			if (player.position.x > 7 * 32 && player.position.x < 8 * 32)
				assertEquals(128, player.position.y, 0);
		}
		assertTrue(up && down);
		// back down on the ground at y 96
		assertEquals(96, player.position.y, 0);
		assertFalse(player.airborne);
	}

	@Test
	public void theHazardFloorIsJumpedThroughFromBelowAndStoodOn() throws Exception
	{
		// level 2's jump-through floor over columns 18 to 21, two rows up
		play(2);
		player.position.x = 19 * 32;
		Headless.frames(screen, 10);
		hold(Keys.SPACE, 30);
		Headless.frames(screen, 60);
		// 6 * 32 = 192, the top of the floor two rows up
		assertEquals(6 * 32, player.position.y, 0);
		assertFalse(player.airborne);
	}

	@Test
	public void inWaterThePlayerSwimsAndSinksSlowly() throws Exception
	{
		// level 2's pool: columns 29 to 34, two rows deep
		play(2);
		// x 992, in the pool's middle columns, above the water at y 90
		player.position.set(31 * 32, 90);
		player.airborne = true;
		float drop = 0;
		for (int i = 0; i < 90; i++)
		{
			float y = player.position.y;
			Headless.frames(screen, 1);
			drop = Math.max(drop, y - player.position.y);
		}
		assertTrue(player.inWater);
		// the biggest drop in any one frame is 1 pixel: sinking is slow
		assertEquals(1, drop, 0.01f);
		assertEquals(32, player.position.y, 0);
	}

	@Test
	public void theDeathTileKillsAtFullHealth() throws Exception
	{
		// level 2's pit at columns 37 to 39 has the death tile at its bottom
		play(2);
		player.position.x = 38 * 32;
		player.startFalling();
		// the first touch kills, not just hurts
		for (int i = 0; i < 90 && hud.health == 3; i++)
			Headless.frames(screen, 1);
		// health -1 and the player hidden: dead, not just hurt
		assertEquals(-1, hud.health);
		assertTrue(player.isHidden);
	}

	@Test
	public void aPowerDrinkInStockTakesTheSnailsHitInsteadOfHealth() throws Exception
	{
		Audio.stock.setPowerdrinks(1);
		play(1);
		// the first snail moved to x 200, into the player's way
		entities.enemies.get(0).position.x = 200;
		for (int i = 0; i < 200 && !player.invulnerableTimer.running; i++)
			Headless.frames(screen, 1);
		assertTrue(player.invulnerableTimer.running);
		assertEquals(3, hud.health);
		assertEquals(0, Audio.stock.getPowerdrinks());
	}

	@Test
	public void theFourLettersAndTheGoldenEggWinStarsTwoAndFour() throws Exception
	{
		play(1);
		player.position.x = 13 * 32;
		ResultOverlay results = Headless.field(screen, "resultOverlay");
		Headless.walkRight(screen, player, () -> results.finished);
		// the egg before the ledge is missed and the snail lives: no stars 1 and 3
		assertArrayEquals(new boolean[] { false, true, false, true }, results.stars);
		assertTrue(Audio.progress.getStar(0, 0, 2) && Audio.progress.getStar(0, 0, 4));
	}

	@Test
	public void aPatrollingDragonflyTurnsAtEachEnd() throws Exception
	{
		// level 5's dragonfly patrols 64 pixels either side of its start
		play(5);
		// startAnimIndex 0 singles out the dragonfly among the patrollers; get throws if there is
		// none
		Enemy2 fly = entities.enemies.stream().filter(e -> e.behaviours[0] == Enemy2.BEH_PATROL && e.startAnimIndex == 0).findFirst().get();
		float start = fly.position.x, min = start, max = start;
		for (int i = 0; i < 300; i++)
		{
			Headless.frames(screen, 1);
			min = Math.min(min, fly.position.x);
			max = Math.max(max, fly.position.x);
		}
		// a delta of 0: it turns exactly 64 pixels either side of its start
		assertEquals(start - 64, min, 0);
		assertEquals(start + 64, max, 0);
	}

	@Test
	public void aSpikeFallsOnlyWhenThePlayerIsBelowItWithinItsRange() throws Exception
	{
		// level 8's two spikes hang under the overhangs; the second reaches 100 pixels down
		play(8);
		Enemy2 aside = entities.enemies.get(0), above = entities.enemies.get(1);
		// the player stands below it, but 128 pixels down
		player.position.x = above.position.x + 4;
		Headless.frames(screen, 60);
		assertEquals(0, above.stateIndex);
		// a jump brings him within its range: it shakes, falls and bursts on the floor
		hold(Keys.SPACE, 20);
		for (int i = 0; i < 200 && above.alive; i++)
			Headless.frames(screen, 1);
		assertFalse(above.alive);
		assertTrue(aside.alive && aside.stateIndex == 0);
	}

	@Test
	public void aScrollingLevelMovesTheViewAndItsEdgePushesThePlayer() throws Exception
	{
		// world 1 level 4 scrolls right, world 2 level 4 left; the player stands still
		for (int world = 0; world < 2; world++)
		{
			screen = Headless.play(new Huey(), world, 3);
			player = Headless.field(screen, "player");
			CameraController camera = Headless.field(screen, "camera");
			float start = camera.camera.position.x;
			Headless.frames(screen, 400);
			float view = camera.camera.position.x;
			assertEquals(world == 0 ? start + 400 : start - 400, view, 0);
			// the view is 480 wide, so 240 from its middle is the edge: the left edge for a right
			// scroll, the right edge less the player's width for a left one
			assertEquals(world == 0 ? view - 240 : view + 240 - player.width, player.position.x, 0);
		}
	}
}
