/*
 * Defines three int constants, 1 to 3, and returns a fresh copy of their array on each call.
 */
package unnamed;

public final class MenuKind
{
	public static final int ONE   = 1;
	public static final int TWO   = 2;
	public static final int THREE = 3;
	
	private static final int[] values = {ONE, TWO, THREE};
	
	public static int[] getValues()
	{
		return values.clone();
	}
	
	protected MenuKind()
	{
		
	}
}
