/*
 * Builds a RotateDrawable that wraps the inherited base drawable and rotates it between two angles
 * around a pivot, applying the values through DrawableAccessors. RotateDrawable maps its level,
 * from 0 to 10000, linearly onto fromDegrees through toDegrees. With the defaults, level 5000
 * shows 180 degrees.
 */
package app.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;

/**
 * A builder for [RotateDrawable]
 */
public final class RotateDrawableBuilder extends DrawableBuilder<RotateDrawableBuilder> {
    private float fromDegrees;
    private float pivotX = 0.5f;
    private float pivotY = 0.5f;
    /**
     * With the default start of 0, the 360-degree end gives one full turn across the level range.
     */
    private float toDegrees = 360.0f;

    @Override
    public Drawable build() {
        RotateDrawable rotateDrawable = new RotateDrawable();
        Drawable baseDrawable = createBaseDrawable();
        // Without a base drawable, an empty RotateDrawable is still returned, and none of the
        // stored pivots or angles are applied.
        if (baseDrawable != null) {
            DrawableAccessors.setDrawable(rotateDrawable, baseDrawable);
            DrawableAccessors.setPivotX(rotateDrawable, pivotX);
            DrawableAccessors.setPivotY(rotateDrawable, pivotY);
            DrawableAccessors.setFromDegrees(rotateDrawable, fromDegrees);
            DrawableAccessors.setToDegrees(rotateDrawable, toDegrees);
        }
        return rotateDrawable;
    }

    public final RotateDrawableBuilder setFromDegrees(float fromDegrees) {
        this.fromDegrees = fromDegrees;
        return this;
    }

    public final RotateDrawableBuilder setPivotX(float pivotX) {
        this.pivotX = pivotX;
        return this;
    }

    public final RotateDrawableBuilder setPivotY(float pivotY) {
        this.pivotY = pivotY;
        return this;
    }

    public final RotateDrawableBuilder setToDegrees(float toDegrees) {
        this.toDegrees = toDegrees;
        return this;
    }
}
