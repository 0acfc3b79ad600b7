/*
 * Builds a ripple-touch drawable around the base drawable that the inherited createBaseDrawable
 * produces, using the color, color list and radius set here. On API 21 and newer, build wraps the
 * base in a RippleDrawable whose mask is an opaque black copy of the base's current shape. On
 * older APIs it returns the base drawable unchanged, so the ripple settings have no effect there.
 * The setters only store values and return this, so they can be chained in any order before build.
 */
package app.drawable;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.util.StateSet;

import kotlin.jvm.internal.Intrinsics;

/**
 * A builder for [RippleDrawable]
 */
public final class RippleDrawableBuilder extends DrawableBuilder<RippleDrawableBuilder> {

    /**
     * Optional list of ripple colors by state; when it is set it takes precedence and color is
     * ignored.
     */
    private ColorStateList colorStateList;

    /**
     * Default ARGB ripple color, used only when no color state list was set.
     */
    private int color = 0xFFBA68C8;

    /**
     * Passed straight to the ripple's radius; -1 equals RippleDrawable's automatic radius
     * constant, so by default the ripple size follows the bounds.
     */
    private int radius = -1;

    @Override
    public Drawable build() {
        Drawable baseDrawable = createBaseDrawable();
        // Throws a NullPointerException when the base builder yields no drawable, so a base must
        // be configured before build.
        Intrinsics.checkNotNull(baseDrawable);

        Drawable result = baseDrawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ColorStateList colorStateList = this.colorStateList;
            if (colorStateList == null) {
                // Wraps the single color with the wildcard state set, so every view state gets the
                // same ripple color.
                colorStateList = new ColorStateList(new int[][]{StateSet.WILD_CARD}, new int[]{color});
            }
            Drawable maskDrawable = baseDrawable;
            // For state lists and other containers the mask comes from the child shown at build
            // time, not from the container.
            if (maskDrawable instanceof DrawableContainer) {
                maskDrawable = maskDrawable.getCurrent();
            }

            Intrinsics.checkNotNullExpressionValue(maskDrawable, "if (drawable is Drawable…etCurrent() else drawable");
            if (maskDrawable instanceof ShapeDrawable) {
                Drawable.ConstantState constantState = maskDrawable.getConstantState();
                if (constantState != null) {
                    // A new mutated drawable from the constant state is recolored, so the base
                    // drawable's own paint stays unchanged. Without a constant state, the shape
                    // itself is used as the mask without recoloring.
                    ShapeDrawable shapeDrawable = (ShapeDrawable) constantState.newDrawable().mutate();
                    maskDrawable = shapeDrawable;
                    // Opaque black makes the whole shape count as mask, so the ripple is clipped
                    // to the shape's outline.
                    shapeDrawable.getPaint().setColor(Color.BLACK);
                }
            } else if (maskDrawable instanceof GradientDrawable) {
                Drawable.ConstantState constantState = maskDrawable.getConstantState();
                if (constantState != null) {
                    GradientDrawable gradientDrawable = (GradientDrawable) constantState.newDrawable().mutate();
                    maskDrawable = gradientDrawable;
                    gradientDrawable.setColor(Color.BLACK);
                }
            } else {
                // Any other drawable type gets a black color mask that covers its full bounds.
                maskDrawable = new ColorDrawable(Color.BLACK);
            }
            RippleDrawable rippleDrawable = new RippleDrawable(colorStateList, baseDrawable, maskDrawable);
            DrawableAccessors.setRadius(rippleDrawable, radius);
            rippleDrawable.invalidateSelf();
            result = rippleDrawable;
        }
        return result;
    }

    public final RippleDrawableBuilder setRippleColor(int color) {
        this.color = color;
        return this;
    }

    public final RippleDrawableBuilder setColorStateList(ColorStateList colorStateList) {
        this.colorStateList = colorStateList;
        return this;
    }

    public final RippleDrawableBuilder setRadius(int radius) {
        this.radius = radius;
        return this;
    }
}
