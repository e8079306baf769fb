package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;

/** Levels 5 to 8 of each world through LevelScreen: every enemy that moves or shoots does so, a sitting one is stomped. */
public class LevelEnemiesTest
{
	@Test
	public void eachWorldsEnemiesMoveOrShootWhenThePlayerComesAndOneIsStomped() throws Exception
	{
		Headless.start();
		for (int world = 0; world < 5; world++)
			for (int level = 4; level < 8; level++)
			{
				LevelScreen screen = Headless.play(new Huey(), world, level);
				Player player = Headless.field(screen, "player");
				HudRenderer hud = Headless.field(screen, "hud");
				List<Enemy2> enemies = ((LevelEntities) Headless.field(screen, "entities")).enemies;
				Map<Enemy2, String> still = new HashMap<>();
				Set<Enemy2> acted = new HashSet<>();
				for (Enemy2 enemy : enemies)
					still.put(enemy, enemy.position + " " + enemy.angle);
				for (Enemy2 enemy : enemies)
				{
					// Enemies whose first behaviour is 0 or BEH_TRACK are not driven here.
					if (enemy.behaviours[0] == 0 || enemy.behaviours[0] == Enemy2.BEH_TRACK)
						continue;
					// the player comes down in front of it (below one that waits above), blinking as after a hit
					float x = enemy.position.x;
					// An enemy at x 500 facing left puts the player at 440, and one facing right
					// puts it at 540. One triggered from below puts it at 504. The player is
					// always placed at y 128.
					player.position.set(enemy.behaviours[0] == Enemy2.BEH_TRIGGER_BELOW ? x + 4 : enemy.direction == Enemy2.DIR_LEFT ? x - 60 : x + 40, 128);
					player.invulnerableTimer.start(2);
					// Up to 320 frames (about 5.3 s) per enemy. Every enemy is checked each frame,
					// so one may already count from an earlier enemy's approach.
					for (int i = 0; i < 320 && !acted.contains(enemy); i++)
					{
						screen.render(1 / 60f);
						for (Enemy2 other : enemies)
							// a shooter must shoot, the others move, swing or shoot
							if (other.hasFired || !shoots(other) && !still.get(other).equals(other.position + " " + other.angle))
								acted.add(other);
					}
					assertTrue("world " + (world + 1) + " level " + (level + 1) + " enemy at " + enemy.startPosition, acted.contains(enemy));
				}
				if (level == 4)
				{
					// a hop onto the sitting dragonfly beats it and counts it
					Enemy2 fly = enemies.stream().filter(e -> e.behaviours[0] == 0 && e.dangerous).findFirst().get();
					// Read first, so exactly one more defeat can be checked.
					int count = hud.enemiesDefeated;
					player.position.set(fly.position.x - 40, 96);
					Headless.frames(screen, 30);
					Headless.keys.add(Keys.RIGHT);
					Headless.keys.add(Keys.SPACE);
					Headless.frames(screen, 1);
					Headless.keys.remove(Keys.SPACE);
					for (int i = 0; i < 60 && !fly.defeated; i++)
						Headless.frames(screen, 1);
					Headless.keys.clear();
					assertTrue(fly.defeated);
					assertEquals(count + 1, hud.enemiesDefeated);
				}
			}
	}

	// it has an attack that shoots
	private static boolean shoots(Enemy2 enemy)
	{
		for (int behaviour : enemy.behaviours)
			if (behaviour == Enemy2.BEH_ATTACK_WALK && enemy.resetValue != 0)
				return true;
		return false;
	}
}
