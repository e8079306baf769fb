package unnamed;

import com.badlogic.gdx.math.Vector3;

/**
 * The touch of one frame, filled by MenuScreen: the position in view units and whether the screen is touched.
 */
public final class TouchInput
{
	/**
	 * Created with the object, so it is not null unless reassigned.
	 */
	public Vector3 position = new Vector3();
	public boolean touched;
}
