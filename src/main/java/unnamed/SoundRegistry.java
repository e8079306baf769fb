package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every static String constant below is a file name under sound/, picked up by reflection in
 * loadSounds, so adding a constant is enough to load a new sound.
 */
public class SoundRegistry {

	static HashMap<String, Sound> loadSounds()
	{
		// make a map for assets
		HashMap<String, Sound> sounds = new HashMap<String, Sound>();
		
		
		//use reflection to create sound assets dynamically
		
		try { 
				// first get list available sounds in this class from the constants.
				Field[] fields = SoundRegistry.class.getDeclaredFields();
				
				@SuppressWarnings("rawtypes")
				 List<String> files = new ArrayList<String>();
							
				for (Field field : fields) {
					if (Modifier.isStatic(field.getModifiers())) {
						// get the value of the current field. 
						
						Object value = field.get("");
						String file = null;
						
						if (value instanceof String) {
							file = (String) value;
						}
						
						// Several constants share a file, such as the three using player_hit.mp3,
						// so each file is loaded once. Values containing "$" are skipped.
						if (file != null && !file.contains("$") && !files.contains(file)) {
							// add the value to our temporary string list..
							files.add(file);
						}
						
					}
				}
				
				// register listed sounds to hash map.
				for (String file : files) {
					// Loading each file in its own try keeps one failure from stopping the rest; a
					// failed file is simply absent from the map and play ignores it.
					try {
						sounds.put(file,Gdx.audio.newSound(Gdx.files.internal("sound/" + file)));
					} catch (Exception e) {
						// a sound that fails to load stays silent; the others still load
					}
				}

				// reflection done.
				 
			} catch (Exception e) {
				//do nada. 
			}	
		
		
		// May be empty or partial if reflection or loading failed.
		return sounds;
	}
	
	
	/**
	 * Constants with the same value map to the same Sound object.
	 */
	public final static String ENEMY_BULLET = "enemy_bullet.mp3";
	public final static String BULLET_HIT = "enemy_bullet.mp3";
	public final static String ENEMY_FIREBALL = "enemy_fireball.mp3";
	public final static String ENEMY_SPIKEDETECTED = "enemy_spikedetected.mp3";
	public final static String ENEMY_BLOWFISH = "enemy_blowfish.mp3";
	public final static String ENEMY_SPIKE = "tile_smash.mp3";
	public final static String ENEMY_CRUSHER = "enemy_crusher.mp3";
	public final static String PLAYER_JUMP = "player_jump.mp3";
	public final static String PLAYER_HIT = "player_hit.mp3";
	public final static String PLAYER_DIE = "player_die.mp3";
	public final static String BULLET_ROCK = "player_hit.mp3"; // same as player hit
	public final static String BULLET_BALL = "player_hit.mp3"; // same as player hit
	public final static String BULLET_SPEAR = "bullet_spear.mp3"; 
	public final static String ENEMY_HIT = "enemy_hit.mp3"; 
	public final static String TILE_SMASH = "tile_smash.mp3"; 
	public final static String TILE_HITWATER = "tile_hitwater.mp3"; 
	public final static String TILE_EXIT = "tile_exit.mp3";
	public final static String MENU_CLICK = "menu_click.mp3";
	public final static String OBJECT_CHECKPOINT = "object_checkpoint.mp3"; 
	public final static String PICKUP_COIN = "pickup_coin.mp3"; 
	public final static String PICKUP_EGG = "pickup_egg.mp3"; 
	public final static String PICKUP_GOLDENEGG = "pickup_goldenegg.mp3";
	public final static String PICKUP_LETTER = "pickup_letter.mp3";
	public final static String PICKUP_HOURGLASS = "pickup_hourglass.mp3";
	public final static String PICKUP_FRUIT = "pickup_fruit.mp3"; 
	public final static String OBJECT_TREASURE = "object_treasure.mp3";
	public final static String MENU_STAR = "pickup_coin.mp3";
	public final static String OBJECT_SWITCH = "enemy_bullet.mp3"; 
	public final static String OBJECT_TRAMPOLINE = "object_trampoline.mp3";
	public final static String BOSS_ATTACK = "enemy_crusher.mp3";
	public final static String BOSS_HIT = "boss_hit.mp3";
	
	

}
