/*
 * Builds an AndroidLauncher under Robolectric through create, start, resume and visible, then
 * checks its views: a GLSurfaceView first in the root, and a button row holding one ImageButton.
 * Messages to the launcher's layoutHandler hide the row (0), or show it with (1) or without (2)
 * its bottom margin. The row's attacher keeps only the original button. Every message is followed
 * by idling the main looper, so the handler has run before the asserts read the views.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.fragmenttwo.huey.revisited.AndroidLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidLauncherTest.ShadowAndroidGraphics.class)
public class AndroidLauncherTest
{
	// AndroidGraphics' GL check reaches EGL, which the JVM lacks: answer that GL 2.0 is there
	@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
	public static class ShadowAndroidGraphics
	{
		@Implementation
		protected boolean checkGL20()
		{
			// Returning true lets the launcher set up its libGDX view without a real GL context.
			return true;
		}
	}

	private AndroidLauncher launcher;

	@Before
	public void start()
	{
		launcher = Robolectric.buildActivity(AndroidLauncher.class).create().start().resume().visible().get();
		// Runs tasks posted during setup, so the layout is complete before any test reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void send(int what)
	{
		launcher.layoutHandler.sendEmptyMessage(what);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theLauncherHoldsTheGameViewAndTheRowWithItsButton()
	{
		ViewGroup root = (ViewGroup) launcher.buttonLayout.getParent();
		assertTrue(root.getChildAt(0) instanceof GLSurfaceView);
		assertEquals(1, launcher.buttonLayout.getChildCount());
		assertTrue(launcher.buttonLayout.getChildAt(0) instanceof ImageButton);
		assertEquals(View.VISIBLE, launcher.buttonLayout.getVisibility());
		assertEquals(launcher.bottomMargin, launcher.layoutParams.bottomMargin);
	}

	@Test
	public void handlerMessagesHideTheRowOrShowItWithOrWithoutTheMargin()
	{
		send(0);
		assertEquals(View.GONE, launcher.buttonLayout.getVisibility());
		send(2);
		assertEquals(View.VISIBLE, launcher.buttonLayout.getVisibility());
		assertEquals(0, launcher.layoutParams.bottomMargin);
		// Hiding first shows that message 1 restores both the visibility and the margin after
		// message 2 set the margin to 0.
		send(0);
		send(1);
		assertEquals(View.VISIBLE, launcher.buttonLayout.getVisibility());
		assertEquals(launcher.bottomMargin, launcher.layoutParams.bottomMargin);
	}

	@Test
	public void theAttacherLeavesTheRowHoldingOnlyItsButton()
	{
		View button = launcher.buttonLayout.getChildAt(0);
		// The extra child gives the row two views, so the check after onChange shows the attacher
		// removed it and kept the same button instance.
		launcher.buttonLayout.addView(new View(launcher));
		launcher.buttonAttacher.onChange(0);
		assertEquals(1, launcher.buttonLayout.getChildCount());
		assertSame(button, launcher.buttonLayout.getChildAt(0));
	}
}
