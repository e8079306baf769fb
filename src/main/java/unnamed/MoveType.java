/*
 * Named mode numbers matching cases in AnimatedSprite's update switch.
 */
package unnamed;

public final class MoveType {	
	static public int WAIT = 1;
	static public int RIGHT = 2;
	static public int UP = 4;
	static public int DOWN = 5;
	
	static public int UP_RIGHT = 6;
	static public int DOWN_RIGHT = 9;
}
