/*
 * Change listener that ignores the int it receives, clears the launcher's button layout and
 * re-adds the held ImageButton at index 0, leaving it as the only child.
 */
package unnamed;

import android.widget.ImageButton;

import com.fragmenttwo.huey.revisited.AndroidLauncher;

public final class ButtonAttacher extends ChangeListener
{
	private AndroidLauncher launcher;
	private ImageButton button;

	public ButtonAttacher(AndroidLauncher launcher, ImageButton button)
	{
		this.launcher = launcher;
		this.button = button;
	}

	@Override
	public final void onChange(int i)
	{
		launcher.buttonLayout.removeAllViews();

		// add the button back as the only child
		launcher.buttonLayout.addView(button, 0);
	}

}
