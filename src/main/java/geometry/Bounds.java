package geometry;

/**
 * Immutable axis-aligned box whose y axis grows downward, so top is the smaller y and bottom the
 * larger. Nothing checks that left <= right or top <= bottom.
 */
public class Bounds {

    /** The smallest (i.e., closest to negative infinity) x-value in this box **/
    public final double left;

    /** The smallest (i.e., closest to negative infinity) y-value in this box **/
    public final double top;

    /** The largest (i.e., closest to positive infinity) x-value in this box **/
    public final double right;

    /** The largest (i.e., closest to positive infinity) y-value in this box **/
    public final double bottom;

    /** The midpoint of this box's x dimension **/
    public final double centerX;

    /** The midpoint of this box's y dimension **/
    public final double centerY;

    /** Constructs a new {@code Bounds} with the given bounds. */
    public Bounds(double left, double right, double top, double bottom) {
        // The constructor takes left, right, top, bottom, not left, top, right, bottom. Passing
        // the bounds in the other order builds a different box without any error.
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;

        // The centres are computed once, because the bounds cannot change. For example, left 2 and
        // right 6 give centerX 4.
        centerX = (left + right) / 2.0;
        centerY = (top + bottom) / 2.0;
    }

    /**
     * Checks if the given coordinates lie within the bounds of this rectangle.
     *
     * @param x the x coordinate to check
     * @param y the y coordinate to check
     * @return whether the coordinates lie within the bounds of this rectangle
     */
    public boolean contains(double x, double y) {
        // Every edge is inclusive, so a point lying exactly on the border counts as inside.
        return left <= x && x <= right && top <= y && y <= bottom;
    }

    /**
     * Checks if the given rectangle lies within the bounds of this rectangle.
     *
     * @param rect the rectangle to check for containment
     * @return whether the given rectangle lies within the bounds of this rectangle
     */
    public boolean containsRect(Bounds rect) {
        // The comparison is inclusive, so a rectangle equal to this one is contained.
        return rect.left >= left && rect.right <= right && rect.top >= top &&
               rect.bottom <= bottom;
    }

    /**
     * Checks if the given point lies within the bounds of this rectangle.
     *
     * @param point the point to check for containment
     * @return whether the given point lies within the bounds of this rectangle
     */
    public boolean containsPoint(Point point) {
        return contains(point.x, point.y);
    }

    /**
     * Checks if this rectangle intersects with the rectangle defined by the given bounds.
     *
     * @param rectangleLeft   the leftmost x coordinate of the intersecting rectangle
     * @param rectangleRight  the rightmost x-coordinate of the intersecting rectangle
     * @param rectangleTop    the topmost y-coordinate of the intersecting rectangle
     * @param rectangleBottom the bottommost y-coordinate of the intersecting rectangle
     * @return whether this rectangle intersects with the rectangle defined by the given bounds
     */
    public boolean intersects(double rectangleLeft, double rectangleRight, double rectangleTop,
                              double rectangleBottom) {
        // The comparisons are strict, so boxes that only share an edge do not intersect. For
        // example, this.right 5 and other left 5 gives false, unlike contains(), which counts
        // edges.
        return rectangleLeft < right && left < rectangleRight && rectangleTop < bottom &&
               top < rectangleBottom;
    }

    /**
     * Checks if this rectangle intersects with the given rectangle.
     *
     * @param rect the rectangle to check for intersection
     * @return whether this rectangle intersects with the given rectangle
     */
    public boolean intersectsRect(Bounds rect) {
        return intersects(rect.left, rect.right, rect.top, rect.bottom);
    }
}
