/*
 * Returns the drawable unchanged when it already implements TintAwareDrawable, and otherwise wraps
 * it in a TintWrapper.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.TintAwareDrawable;

class DrawableWrapper extends TintCompat {

    @Override
    public Drawable wrap(Drawable drawable) {
        if (!(drawable instanceof TintAwareDrawable)) {
            return new TintWrapper(drawable);
        } else {
            return drawable;
        }
    }
}
