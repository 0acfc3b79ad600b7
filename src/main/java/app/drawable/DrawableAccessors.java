/*
 * Package-private static helpers that forward directly to the platform setters of RotateDrawable
 * and RippleDrawable. They cover the rotation child, the pivot, the degree range and the ripple
 * radius.
 */
package app.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.RotateDrawable;

/** Setters of the platform drawables the builders configure. */
final class DrawableAccessors {
    private DrawableAccessors() {
    }

    static void setDrawable(RotateDrawable drawable, Drawable child) {
        drawable.setDrawable(child);
    }

    /**
     * Whether pivotX is read as a fraction of the width or as an absolute position depends on the
     * drawable's relative-pivot setting.
     */
    static void setPivotX(RotateDrawable drawable, float pivotX) {
        drawable.setPivotX(pivotX);
    }

    static void setPivotY(RotateDrawable drawable, float pivotY) {
        drawable.setPivotY(pivotY);
    }

    static void setFromDegrees(RotateDrawable drawable, float degrees) {
        drawable.setFromDegrees(degrees);
    }

    static void setToDegrees(RotateDrawable drawable, float degrees) {
        drawable.setToDegrees(degrees);
    }

    static void setRadius(RippleDrawable drawable, int radius) {
        drawable.setRadius(radius);
    }
}
