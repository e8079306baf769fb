package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SoundRegistry {

	static HashMap GetSoundMap()
	{
		// make a map for assets
		HashMap t_mapForAssets = new HashMap<String, Sound>();
		
		
		//use reflection to create sound assets dynamically
		
		try { 
				// first get list available sounds in this class from the constants.
				Field[] t_fields = SoundRegistry.class.getDeclaredFields();
				
				@SuppressWarnings("rawtypes")
				 List<String> t_fieldval = new ArrayList<String>();
							
				for (Field t_current : t_fields) {
					if (Modifier.isStatic(t_current.getModifiers())) {
						// get the value of the current field. 
						
						Object currentField = t_current.get("");
						String t_fieldvalue = null;
						
						if (currentField instanceof String) {
							t_fieldvalue = (String) t_current.get("");
						}
						
						if (t_fieldvalue != null && !t_fieldvalue.contains("$") && !t_fieldval.contains(t_fieldvalue)) {
							// add the value to our temporary string list..
							t_fieldval.add(t_fieldvalue);
						}
						
					}
				}
				
				// register listed sounds to hash map.
				for (String t_element : t_fieldval) {
					try {
						t_mapForAssets.put(t_element,Gdx.audio.newSound(Gdx.files.internal("sound/" + t_element)));
					} catch (Exception e) {
						// a sound that fails to load stays silent; the others still load
					}
				}

				// reflection done.
				 
			} catch (Exception e) {
				//do nada. 
			}	
		
		
		return t_mapForAssets;
	}
	
	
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
