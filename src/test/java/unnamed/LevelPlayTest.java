package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;

/** World 1 level 1 played through LevelScreen under the headless backend: moving, pickups, a stomp, a death, the pause. */
public class LevelPlayTest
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

	// opens world 1 level 1 as the level box's "play" does and waits for the fade-in
	private void play() throws Exception
	{
		screen = Headless.play(new Huey(), 0, 0);
		player = Headless.field(screen, "player");
		hud = Headless.field(screen, "hud");
		entities = Headless.field(screen, "entities");
		assertEquals(GameState.PLAYING, state());
	}

	private int state() throws Exception
	{
		return Headless.<Integer>field(screen, "state");
	}

	// a finger down on the middle of a 64x64 on-screen control at pos (480x320 view, y up), as the input processor gets it
	private void press(int pointer, Vector2 pos)
	{
		// A control at (0, 0) is touched at x 32, y 319 - 32 = 287, counted from the top.
		screen.touchDown((int) pos.x + 32, 319 - ((int) pos.y + 32), pointer, 0);
	}

	@Test
	public void walksIntoTheLedgeAndJumpsOntoItByTouchAndKeys() throws Exception
	{
		play();
		// right control: the ledge at cols 10-12 stops the walk on the floor
		press(0, hud.controlRightPos);
		Headless.frames(screen, 120);
		// Tiles are 32 wide: the ledge's left edge is at 320, so the player stops with its right
		// side there.
		assertEquals(10 * 32 - player.width, player.position.x, 0);
		// y 32 is the floor top; the ledge top, one tile higher, is 64.
		assertEquals(32, player.position.y, 0);
		// a short press of the jump control as well: up onto the ledge, where the player lands
		press(1, hud.controlJumpPos);
		Headless.frames(screen, 2);
		// Pointer 1 lifts only the jump finger; the right control stays held until pointer 0 is
		// lifted.
		screen.touchUp(0, 0, 1, 0);
		Headless.frames(screen, 40);
		screen.touchUp(0, 0, 0, 0);
		Headless.frames(screen, 10);
		assertEquals(64, player.position.y, 0);
		assertFalse(player.airborne);
		float onLedge = player.position.x;
		// On the ledge: past its left edge and before column 13 at 416.
		assertTrue(onLedge > 10 * 32 - player.width && onLedge < 13 * 32);

		// the keys: LEFT walks off the ledge and gravity brings the player down to the floor; SPACE jumps
		Headless.keys.add(Input.Keys.LEFT);
		Headless.frames(screen, 70);
		Headless.keys.clear();
		assertTrue(player.position.x < 10 * 32 - player.width);
		assertEquals(32, player.position.y, 0);
		Headless.keys.add(Input.Keys.SPACE);
		Headless.frames(screen, 10);
		assertTrue(player.airborne && player.position.y > 64);
		Headless.keys.clear();
		Headless.frames(screen, 60);
		assertEquals(32, player.position.y, 0);
		assertFalse(player.airborne);
	}

	@Test
	public void coinsTheEggAndTheFruitAreCountedOnceTheyReachTheHud() throws Exception
	{
		play();
		// the snail, brought before the two coins, the egg and the fruit that lie before the ledge, hurts the player
		entities.enemies.get(0).position.x = 120;
		Headless.keys.add(Input.Keys.RIGHT);
		// Walks until the first hit, for at most 60 frames.
		for (int i = 0; i < 60 && hud.health == 3; i++)
			Headless.frames(screen, 1);
		assertEquals(2, hud.health);
		// a power drink taken: it guards against blows, so the fruit's heal leaves it
		hud.powerdrinks = 1;
		Headless.frames(screen, 90);
		Headless.keys.clear();
		Headless.frames(screen, 120);
		assertEquals(2, hud.coins);
		assertEquals(1, hud.eggs);
		// the level's only egg: the egg star is won
		assertEquals(hud.eggsInLevel, hud.eggs);
		// the fruit gave the health back
		assertEquals(3, hud.health);
		assertEquals(1, hud.powerdrinks);
	}

	@Test
	public void jumpingOnTheSnailDefeatsAndCountsIt() throws Exception
	{
		play();
		Enemy2 snail = entities.enemies.get(0);
		// Stops on the ground with the snail less than 40 units ahead of the player's right side.
		Headless.walkRight(screen, player, () -> !player.airborne && !player.isFrozen && snail.position.x - (player.position.x + player.width) < 40);
		// a short hop onto it while both close in
		Headless.keys.add(Input.Keys.RIGHT);
		Headless.keys.add(Input.Keys.SPACE);
		Headless.frames(screen, 1);
		Headless.keys.remove(Input.Keys.SPACE);
		for (int i = 0; i < 60 && !snail.defeated; i++)
			Headless.frames(screen, 1);
		assertTrue(snail.defeated);
		assertEquals(1, hud.enemiesDefeated);
		assertEquals(3, hud.health);
		// it flies off and is gone
		Headless.frames(screen, 110);
		assertFalse(snail.alive);
	}

	@Test
	public void losingTheLastHealthRespawnsAtTheCheckpointWithALifeLess() throws Exception
	{
		// Five lives before play, so losing one is checked as 4 in both the HUD and the stock.
		Audio.stock.setLives(5);
		play();
		Enemy2 snail = entities.enemies.get(0);
		Actor2 checkpoint = entities.objects.get(0);
		// the snail hurts once on the way to the checkpoint
		Headless.walkRight(screen, player, () -> player.respawnPoint.x == checkpoint.position.x);
		assertEquals(2, hud.health);
		// then follow it: each touch after the blinking hurts, until the health runs out
		for (int i = 0; i < 1200 && !player.isHidden; i++)
		{
			Headless.keys.clear();
			// dx runs from the player's middle to the snail's middle. Within 2 units no key is
			// held, so the player stays on the snail.
			float dx = snail.position.x + snail.width / 2 - (player.position.x + player.halfWidth);
			if (Math.abs(dx) > 2)
				Headless.keys.add(dx > 0 ? Input.Keys.RIGHT : Input.Keys.LEFT);
			Headless.frames(screen, 1);
		}
		Headless.keys.clear();
		assertTrue(player.isHidden);
		assertEquals(-1, hud.health);
		// 80 frames cover the respawn, after which play resumes at the checkpoint.
		Headless.frames(screen, 80);
		assertEquals(GameState.PLAYING, state());
		assertEquals(checkpoint.position, player.position);
		assertFalse(player.isHidden || player.isFrozen);
		assertEquals(3, hud.health);
		// what was won before the checkpoint is kept
		assertEquals(2, hud.coins);
		assertEquals(4, (int) Headless.field(hud, "lives"));
		assertEquals(4, Audio.stock.getLives());
	}

	@Test
	public void thePauseButtonAndPStopTheGameUntilResumed() throws Exception
	{
		play();
		Vector2 start = player.position.cpy();
		// (208, 0) is the pause control's corner; press adds 32 to reach its middle.
		press(0, new Vector2(208, 0));
		Headless.frames(screen, 1);
		screen.touchUp(0, 0, 0, 0);
		assertEquals(GameState.PAUSE_MENU, state());
		Headless.keys.add(Input.Keys.RIGHT);
		Headless.frames(screen, 30);
		assertEquals(start, player.position);
		// the pause menu's resume button
		Headless.tap(screen, 291 + 32, 150 + 32);
		Headless.frames(screen, 30);
		assertEquals(GameState.PLAYING, state());
		// RIGHT stays held from before the resume, so the player walks on once playing.
		assertTrue(player.position.x > start.x + 30);

		// P pauses too, C resumes
		Headless.keys.add(Input.Keys.P);
		Headless.frames(screen, 1);
		Headless.keys.clear();
		// P is already released here, so the pause holds without the key.
		Headless.frames(screen, 10);
		assertEquals(GameState.PAUSE_MENU, state());
		Headless.keys.add(Input.Keys.C);
		Headless.frames(screen, 1);
		Headless.keys.clear();
		Headless.frames(screen, 2);
		assertEquals(GameState.PLAYING, state());
	}
}
