/*
 * Checks four bitsliced cipher steps against a CipherState whose long fields each hold 64
 * independent lanes. For each step and each lane, two states that differ everywhere but share that
 * lane are stepped. The step must change the first state, and that lane's bits must come out equal
 * in both, showing no lane's result reads another lane. Steps are built by reflection from their
 * CipherState constructor and run as a BlockTransform on zeroed 16-byte buffers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

public class BitsliceStepsTest
{
	private static final Class<?>[] STEPS = { BitslicedCipher.class, BitsliceCipher2.class, BitsliceRounds.class, SboxBitslicer.class };
	private static final Field[] FIELDS = CipherState.class.getDeclaredFields();

	private static CipherState seeded(long value) throws Exception
	{
		CipherState state = new CipherState();
		for (Field field : FIELDS)
		{
			// A 64-bit linear congruential step per field gives every field its own value from one
			// seed, so different seeds give different states.
			value = value * 6364136223846793005L + 1442695040888963407L;
			field.setLong(state, value);
		}
		return state;
	}

	private static long[] words(CipherState state) throws Exception
	{
		long[] words = new long[FIELDS.length];
		for (int i = 0; i < FIELDS.length; i++)
			words[i] = FIELDS[i].getLong(state);
		return words;
	}

	private static void step(Class<?> type, CipherState state) throws Exception
	{
		Constructor<?> constructor = type.getDeclaredConstructor(CipherState.class);
		// The constructors need not be public, so access is forced before newInstance.
		constructor.setAccessible(true);
		((BlockTransform) constructor.newInstance(state)).transform(new byte[16], new byte[16]);
	}

	@Test
	public void eachStepChangesTheStateAndEachLaneOfItsResultComesFromTheSameLaneAlone() throws Exception
	{
		for (Class<?> type : STEPS)
			for (int lane = 0; lane < 64; lane++)
			{
				// two different states that share one lane
				long bit = 1L << lane;
				CipherState first = seeded(0x9E3779B97F4A7C15L), second = seeded(lane);
				for (Field field : FIELDS)
					field.setLong(second, field.getLong(second) & ~bit | field.getLong(first) & bit);
				long[] before = words(first);
				step(type, first);
				step(type, second);
				assertFalse(type.getSimpleName() + " left the state as it was", Arrays.equals(before, words(first)));
				long[] one = words(first), other = words(second);
				for (int i = 0; i < FIELDS.length; i++)
					assertEquals(type.getSimpleName() + " lane " + lane + " of " + FIELDS[i].getName(), 0, (one[i] ^ other[i]) & bit);
			}
	}
}
