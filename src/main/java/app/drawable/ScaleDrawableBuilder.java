/*
 * Builds a ScaleDrawable from the inherited base drawable with the stored gravity and scale
 * fractions. It then sets the level so that the scaling takes effect as soon as the drawable is
 * returned.
 */
package app.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.view.Gravity;

/**
 * A builder for [ScaleDrawable]
 */
public final class ScaleDrawableBuilder extends DrawableBuilder<ScaleDrawableBuilder> {
    /**
     * ScaleDrawable reduces each side by size × (10000 − level) / 10000 × scale. At the default
     * 10000 nothing shrinks, and level 5000 with scaleWidth 0.5 makes 100 px into 75 px. Level 0
     * draws nothing.
     */
    private int level = 10000;
    private int gravity = Gravity.CENTER;
    private float scaleHeight;
    private float scaleWidth;

    @Override
    public Drawable build() {
        ScaleDrawable scaleDrawable = new ScaleDrawable(createBaseDrawable(), gravity, scaleWidth, scaleHeight);
        scaleDrawable.setLevel(level);
        return scaleDrawable;
    }

    public final ScaleDrawableBuilder setLevel(int level) {
        this.level = level;
        return this;
    }

    public final ScaleDrawableBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public final ScaleDrawableBuilder setScaleHeight(float scaleHeight) {
        this.scaleHeight = scaleHeight;
        return this;
    }

    public final ScaleDrawableBuilder setScaleWidth(float scaleWidth) {
        this.scaleWidth = scaleWidth;
        return this;
    }
}
