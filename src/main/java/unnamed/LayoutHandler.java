/*
 * Handles messages for the launcher's button layout. A what of 1 sets a bottom margin, 2 clears
 * the margins and 0 hides the layout. Every value other than 0 shows it, and values beyond 0 to 2
 * leave the margins alone.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fragmenttwo.huey.revisited.AndroidLauncher;

public final class LayoutHandler extends Handler
{
	private AndroidLauncher launcher;

	public LayoutHandler(AndroidLauncher launcher)
	{
		this.launcher = launcher;
	}

	@Override
	public final void handleMessage(Message message)
	{
		if (message.what == 1)// add bottom margin
			launcher.layoutParams.setMargins(0, 0, 0, launcher.bottomMargin);
		else if (message.what == 2)// remove margins
			launcher.layoutParams.setMargins(0, 0, 0, 0);

		int visibility = View.VISIBLE;
		if (message.what == 0)
			visibility = View.GONE;

		launcher.buttonLayout.setVisibility(visibility);
	}

}
