package unnamed;

import android.graphics.drawable.Drawable;

class DrawableWrapper extends TintCompat {

    @Override
    public Drawable wrap(Drawable drawable) {
        if (!(drawable instanceof TintableDrawable)) {
            return new TintWrapper(drawable);
        } else {
            return drawable;
        }
    }
}
