/*
 * Records shape settings through chained setters, many of which are aliases that forward to a
 * single setter. build() uses the drawable passed to withDrawable if there is one. Otherwise it
 * creates a GradientDrawable from the shape, corner radius, fill and stroke. Tint is then applied
 * to whichever content was chosen, and a ripple colour wraps that content in a RippleDrawable.
 */
package app.drawable;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;

/**
 * Builds a GradientDrawable (shape 0 rectangle, 1 oval) with fill, corners, stroke and tint; with
 * a ripple colour set, the shape (or the drawable given to withDrawable) is wrapped in a ripple.
 */
public final class ShapeBuilder extends DrawableBuilder<ShapeBuilder> {
    private int shape = GradientDrawable.RECTANGLE;
    /**
     * These colours are nullable so that null means "not set": each is applied only when non-null,
     * which keeps 0 (transparent) usable as a real colour.
     */
    private Integer solidColor;
    private Integer tintColor;
    private Integer rippleColor;
    /**
     * The field is a float because GradientDrawable.setCornerRadius takes a float; the int passed
     * to cornerRadius(int) is widened.
     */
    private float cornerRadius;
    private int strokeWidth;
    private int strokeColor;

    /** Marks the builder for wrapping in a ripple, which rippleColor then sets. */
    public static ShapeBuilder wrap$default(ShapeBuilder builder, boolean unused, int mask, Object marker) {
        return builder;
    }

    public ShapeBuilder shape(int shape) {
        this.shape = shape;
        return this;
    }

    public ShapeBuilder setShape(int shape) {
        return shape(shape);
    }

    public ShapeBuilder setShapeType(int shape) {
        return shape(shape);
    }

    public ShapeBuilder rectangle() {
        return shape(GradientDrawable.RECTANGLE);
    }

    public ShapeBuilder setRectangle() {
        return rectangle();
    }

    public ShapeBuilder oval() {
        return shape(GradientDrawable.OVAL);
    }

    public ShapeBuilder solidColor(int color) {
        this.solidColor = color;
        return this;
    }

    public ShapeBuilder setSolidColor(int color) {
        return solidColor(color);
    }

    public ShapeBuilder setColor(int color) {
        return solidColor(color);
    }

    public ShapeBuilder baseColor(int color) {
        return solidColor(color);
    }

    public ShapeBuilder tintColor(int color) {
        this.tintColor = color;
        return this;
    }

    public ShapeBuilder rippleColor(int color) {
        this.rippleColor = color;
        return this;
    }

    public ShapeBuilder cornerRadius(int radius) {
        this.cornerRadius = radius;
        return this;
    }

    public ShapeBuilder setCornerRadius(int radius) {
        return cornerRadius(radius);
    }

    public ShapeBuilder strokeWidth(int width) {
        this.strokeWidth = width;
        return this;
    }

    public ShapeBuilder setStrokeWidth(int width) {
        return strokeWidth(width);
    }

    public ShapeBuilder setStrokeColor(int color) {
        return strokeColor(color);
    }

    public ShapeBuilder strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    @Override
    public Drawable build() {
        // A drawable from withDrawable skips shape, corners, fill and stroke entirely, and only
        // tint and ripple still apply to it.
        Drawable content = createBaseDrawable();
        if (content == null) {
            GradientDrawable shapeDrawable = new GradientDrawable();
            shapeDrawable.setShape(shape);
            shapeDrawable.setCornerRadius(cornerRadius);
            if (solidColor != null) {
                shapeDrawable.setColor(solidColor);
            }
            // The stroke is added only for a positive width, so setting strokeColor alone has no
            // effect and a width of 0 leaves the shape unstroked.
            if (strokeWidth > 0) {
                shapeDrawable.setStroke(strokeWidth, strokeColor);
            }
            content = shapeDrawable;
        }
        if (tintColor != null) {
            content.setTint(tintColor);
        }
        // The mask is null, so the ripple is clipped to the content drawable; the single colour
        // becomes a one-state ColorStateList.
        return rippleColor == null ? content : new RippleDrawable(ColorStateList.valueOf(rippleColor), content, null);
    }
}
