package app.drawable;

import android.graphics.drawable.Drawable;

/** Base of the drawable builders: an optional drawable to start from, and build(). */
public abstract class DrawableBuilder<T extends DrawableBuilder<T>> {
    private Drawable drawable;

    @SuppressWarnings("unchecked")
    public final T withDrawable(Drawable drawable) {
        this.drawable = drawable;
        return (T) this;
    }

    /** The drawable given to withDrawable, or null. */
    protected Drawable createBaseDrawable() {
        return drawable;
    }

    public abstract Drawable build();
}
