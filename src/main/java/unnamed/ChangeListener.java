package unnamed;

// Told of a change by the one who holds it; ButtonAttacher puts the launcher's button back in its row.
public abstract class ChangeListener
{
	/**
	 * AndroidLauncher calls this on its ButtonAttacher with 0 once the views are set.
	 */
	public abstract void onChange(int i);
}
