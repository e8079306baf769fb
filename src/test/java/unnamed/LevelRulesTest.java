package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer.Cell;

/** The rules under the level jobs, in world 1 level 1 through LevelScreen: tiles, hits, stars, enemy behaviours. */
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

	private void play() throws Exception
	{
		screen = Headless.play(new Huey(), 0, 0);
		player = Headless.field(screen, "player");
		hud = Headless.field(screen, "hud");
		entities = Headless.field(screen, "entities");
	}

	// a cell of the collision layer set to a marker id
	private void tile(int x, int y, int id) throws Exception
	{
		TiledMap map = ((LevelMap) Headless.field(screen, "map")).map;
		((TiledMapTileLayer) map.getLayers().get(TileCollider.collisionLayer)).setCell(x, y, new Cell().setTile(map.getTileSets().getTile(id)));
	}

	// holds a key for some frames, then lets go
	private void hold(int key, int frames)
	{
		Headless.keys.add(key);
		Headless.frames(screen, frames);
		Headless.keys.clear();
	}

	@Test
	public void aSlopeCarriesThePlayerUpThroughTheOneWayTopOntoTheLedge() throws Exception
	{
		play();
		tile(9, 1, TileCollider.tileSlopeUp);
		tile(10, 1, TileCollider.tileOneWay);
		boolean onTheSlope = false;
		for (int i = 0; i < 300 && player.position.x < 11 * 32; i++)
		{
			hold(Keys.RIGHT, 1);
			onTheSlope |= !player.airborne && player.position.y > 40 && player.position.y < 60;
		}
		Headless.frames(screen, 20);
		assertTrue(onTheSlope);
		assertEquals(64, player.position.y, 0);
		assertFalse(player.airborne);
	}

	@Test
	public void theHazardFloorIsJumpedThroughFromBelowAndStoodOn() throws Exception
	{
		play();
		tile(2, 3, TileCollider.tileHazard);
		hold(Keys.SPACE, 30);
		Headless.frames(screen, 60);
		assertEquals(4 * 32, player.position.y, 0);
		assertFalse(player.airborne);
	}

	@Test
	public void inWaterThePlayerSwimsAndSinksSlowly() throws Exception
	{
		play();
		for (int y = 1; y < 8; y++)
			for (int x = 1; x < 5; x++)
				tile(x, y, TileCollider.tileWater);
		hold(Keys.SPACE, 1);
		float drop = 0;
		for (int i = 0; i < 90; i++)
		{
			float y = player.position.y;
			Headless.frames(screen, 1);
			drop = Math.max(drop, y - player.position.y);
		}
		assertTrue(player.onGround);
		assertEquals(1, drop, 0.01f);
		assertEquals(32, player.position.y, 0);
	}

	@Test
	public void theDeathTileKillsAtFullHealth() throws Exception
	{
		play();
		tile(4, 1, 234);
		// the first touch kills, not just hurts
		for (int i = 0; i < 90 && hud.health == 3; i++)
			hold(Keys.RIGHT, 1);
		assertEquals(-1, hud.health);
		assertTrue(player.isAiming);
	}

	@Test
	public void aPowerDrinkInStockTakesTheSnailsHitInsteadOfHealth() throws Exception
	{
		Audio.preferences.setPowerdrinks(1);
		play();
		entities.enemies.get(0).position.x = 200;
		for (int i = 0; i < 200 && !player.rollTimer.running; i++)
			Headless.frames(screen, 1);
		assertTrue(player.rollTimer.running);
		assertEquals(3, hud.health);
		assertEquals(0, Audio.preferences.getPowerdrinks());
	}

	@Test
	public void theFourLettersAndTheGoldenEggWinStarsTwoAndFour() throws Exception
	{
		play();
		tile(26, 1, 240);
		player.position.x = 13 * 32;
		ResultOverlay results = Headless.field(screen, "resultOverlay");
		for (int i = 0; i < 900 && !results.finished; i++)
			hold(Keys.RIGHT, 1);
		// the egg before the ledge is missed and the snail lives: no stars 1 and 3
		assertArrayEquals(new boolean[] { false, true, false, true }, results.stars);
		assertTrue(Audio.progress.getStar(0, 0, 2) && Audio.progress.getStar(0, 0, 4));
	}

	@Test
	public void aPatrollingDragonflyTurnsAtEachEnd() throws Exception
	{
		play();
		entities.spawnEnemy(0, 300, 200, true, 0, 32, 32, 0, Enemy.PATROL_SPEED);
		Enemy2 fly = entities.enemies.get(1);
		float min = 300, max = 300;
		for (int i = 0; i < 200; i++)
		{
			Headless.frames(screen, 1);
			min = Math.min(min, fly.position.x);
			max = Math.max(max, fly.position.x);
		}
		assertEquals(268, min, 0);
		assertEquals(332, max, 0);
	}

	@Test
	public void aSpikeFallsOnlyWhenThePlayerIsBelowItWithinItsRange() throws Exception
	{
		play();
		for (int x : new int[] { 64, 300 })
			entities.spawnEnemyShooting(LevelEntities.spikeAnim, x, 150, false, true, 0, 0, 0, HudRenderer.spikeAnimIndex, false,
					100, Enemy.DISTANCE_FAR, Enemy.SPEED_FAST, Enemy.RANGE_MAX, Enemy.DELAY_LONG);
		Enemy2 above = entities.enemies.get(1), aside = entities.enemies.get(2);
		// the player stands below it, but 118 pixels down
		Headless.frames(screen, 60);
		assertEquals(0, above.stateIndex);
		// a jump brings him within its 100 pixels: it shakes, falls and bursts on the floor
		hold(Keys.SPACE, 20);
		for (int i = 0; i < 200 && above.alive; i++)
			Headless.frames(screen, 1);
		assertFalse(above.alive);
		assertTrue(aside.alive && aside.stateIndex == 0);
	}
}
