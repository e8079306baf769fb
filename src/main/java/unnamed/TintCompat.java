package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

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
		if (drawable instanceof TintableDrawable)
		{
			((TintableDrawable) drawable).setTintMode(mode);
		}
	}

	public void setTintList(Drawable drawable, ColorStateList tint)
	{
		if (drawable instanceof TintableDrawable)
		{
			((TintableDrawable) drawable).setTintList(tint);
		}
	}

	public Drawable wrap(Drawable drawable)
	{
		return (!(drawable instanceof TintableDrawable)) ? new TintWrapper(drawable) : drawable;
	}
}
