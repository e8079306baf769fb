/*
 * Sets tint list and tint mode only on drawables that implement TintAwareDrawable and ignores all
 * others. wrap returns aware drawables unchanged and puts any other drawable in a TintWrapper. The
 * layout-direction and compatibility queries always return false.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.TintAwareDrawable;

class TintCompat
{
	public boolean setLayoutDirection(Drawable drawable, int layoutDirection)
	{
		return false;
	}

	public boolean isCompatible(Drawable drawable)
	{
		return false;
	}

	public void setTintMode(Drawable drawable, PorterDuff.Mode mode)
	{
		if (drawable instanceof TintAwareDrawable)
		{
			((TintAwareDrawable) drawable).setTintMode(mode);
		}
	}

	public void setTintList(Drawable drawable, ColorStateList tint)
	{
		if (drawable instanceof TintAwareDrawable)
		{
			((TintAwareDrawable) drawable).setTintList(tint);
		}
	}

	public Drawable wrap(Drawable drawable)
	{
		return (!(drawable instanceof TintAwareDrawable)) ? new TintWrapper(drawable) : drawable;
	}
}
