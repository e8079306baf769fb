package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

public class BitsliceStepsTest
{
	private static final Class<?>[] STEPS = { BitslicedCipher.class, BitsliceCipher2.class, BitsliceRounds.class, SboxBitslicer.class };

	private static CipherState seeded() throws Exception
	{
		CipherState state = new CipherState();
		long value = 0x9E3779B97F4A7C15L;
		for (Field field : CipherState.class.getDeclaredFields())
		{
			value = value * 6364136223846793005L + 1442695040888963407L;
			field.setLong(state, value);
		}
		return state;
	}

	private static long[] words(CipherState state) throws Exception
	{
		Field[] fields = CipherState.class.getDeclaredFields();
		long[] words = new long[fields.length];
		for (int i = 0; i < fields.length; i++)
			words[i] = fields[i].getLong(state);
		return words;
	}

	private static BlockTransform step(Class<?> type, CipherState state) throws Exception
	{
		Constructor<?> constructor = type.getDeclaredConstructor(CipherState.class);
		constructor.setAccessible(true);
		return (BlockTransform) constructor.newInstance(state);
	}

	@Test
	public void eachStepChangesTheSharedStateTheSameWayFromTheSameStart() throws Exception
	{
		CipherState first = seeded();
		CipherState second = seeded();
		for (Class<?> type : STEPS)
		{
			long[] before = words(first);
			step(type, first).transform(new byte[16], new byte[16]);
			step(type, second).transform(new byte[16], new byte[16]);
			assertFalse(type.getSimpleName() + " left the state as it was", Arrays.equals(before, words(first)));
			assertArrayEquals(type.getSimpleName(), words(first), words(second));
		}
	}
}
