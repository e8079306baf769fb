/*
 * Checks under Robolectric with native graphics that TintCompat and DrawableWrapper turn a plain
 * drawable into a TintAwareDrawable, leave an already wrapped drawable as it is, and tint what is
 * really drawn.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.TintAwareDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TintCompatTest
{
	private static int drawnColor(Drawable drawable)
	{
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, 4, 4);
		drawable.draw(new Canvas(bitmap));
		// The pixel at (2, 2) lies inside the 4x4 bounds, so it holds the drawable's fill after
		// tinting.
		return bitmap.getPixel(2, 2);
	}

	private static void assertTintsWhatItDraws(TintCompat compat)
	{
		Drawable wrapped = compat.wrap(new ColorDrawable(Color.WHITE));
		assertTrue(wrapped instanceof TintAwareDrawable);
		assertSame(wrapped, compat.wrap(wrapped));

		compat.setTintList(wrapped, ColorStateList.valueOf(Color.RED));
		compat.setTintMode(wrapped, PorterDuff.Mode.SRC_IN);
		// SRC_IN takes the tint's colour wherever the drawable is opaque, so solid white becomes
		// red.
		assertEquals(Color.RED, drawnColor(wrapped));

		compat.setTintMode(wrapped, PorterDuff.Mode.DST);
		// DST keeps only what the drawable drew, so the tint has no effect and white shows.
		assertEquals(Color.WHITE, drawnColor(wrapped));
	}

	@Test
	public void tintCompatWrapsAPlainDrawableAndTintsIt()
	{
		assertTintsWhatItDraws(new TintCompat());
	}

	@Test
	public void drawableWrapperWrapsThroughTheSameWrapper()
	{
		assertTintsWhatItDraws(new DrawableWrapper());
		assertEquals(TintWrapper.class, new DrawableWrapper().wrap(new ColorDrawable(Color.BLUE)).getClass());
	}
}
