/*
 * Lets a drawable be tinted by keeping a tint list and a PorterDuff mode, then turning the tint's
 * color for the current state into a color filter on the wrapped drawable each time it draws.
 * Bounds, state, size, alpha and plain color filters go straight to the wrapped drawable. A state
 * change asks for a redraw only when the tint itself depends on state.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.TintAwareDrawable;

// Wraps a drawable that can't be tinted: draws it with the tint list and tint mode it is given.
class TintWrapper extends Drawable implements TintAwareDrawable
{
	private final Drawable drawable;
	private ColorStateList tint;
	/**
	 * SRC_IN by default: the drawable's alpha shape is kept and its colors are replaced by the
	 * tint color.
	 */
	private PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;

	TintWrapper(Drawable drawable)
	{
		this.drawable = drawable;
	}

	@Override
	public void setTintList(ColorStateList tint)
	{
		this.tint = tint;
		invalidateSelf();
	}

	@Override
	public void setTintMode(PorterDuff.Mode mode)
	{
		this.mode = mode;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas)
	{
		// With a tint set, this filter replaces any filter passed to setColorFilter on every draw.
		// With no tint, the wrapped drawable keeps whatever filter it last had.
		if (tint != null)
			drawable.setColorFilter(new PorterDuffColorFilter(tint.getColorForState(getState(), tint.getDefaultColor()), mode));
		drawable.draw(canvas);
	}

	@Override
	protected void onBoundsChange(Rect bounds)
	{
		drawable.setBounds(bounds);
	}

	@Override
	public boolean isStateful()
	{
		return (tint != null && tint.isStateful()) || drawable.isStateful();
	}

	@Override
	protected boolean onStateChange(int[] state)
	{
		drawable.setState(state);
		// Returning true makes the Drawable redraw, since a stateful tint may now give another
		// color.
		return tint != null && tint.isStateful();
	}

	@Override
	public int getIntrinsicWidth()
	{
		return drawable.getIntrinsicWidth();
	}

	@Override
	public int getIntrinsicHeight()
	{
		return drawable.getIntrinsicHeight();
	}

	@Override
	public void setAlpha(int alpha)
	{
		drawable.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter filter)
	{
		drawable.setColorFilter(filter);
	}

	@Override
	public int getOpacity()
	{
		// Any tint makes the result TRANSLUCENT, whatever the wrapped drawable reports.
		return tint != null ? PixelFormat.TRANSLUCENT : drawable.getOpacity();
	}
}
