/*
 * Pre-creates VECTOR_COUNT vectors in a map keyed from 0 up to VECTOR_COUNT - 1, which is 0 to 4
 * with the default of 5, plus one separate scratch vector.
 */
package unnamed;

import com.badlogic.gdx.math.Vector3;

import java.util.HashMap;
import java.util.Map;

public final class Vec3Cache
{
	public static int VECTOR_COUNT = 5;

	public Map<Integer, Vector3> vectorsByIndex;
	Vector3 scratchVector;
	
	public Vec3Cache()
	{
		vectorsByIndex = new HashMap();
		for (int i = 0; i < VECTOR_COUNT; i++)
		{
			vectorsByIndex.put(i, new Vector3());
		}
		scratchVector = new Vector3();
	}
}
