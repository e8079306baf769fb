package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

// A drawable that takes a tint list and a tint mode (TintCompat sets them).
interface TintableDrawable
{
	void setTintList(ColorStateList tint);

	void setTintMode(PorterDuff.Mode mode);
}
