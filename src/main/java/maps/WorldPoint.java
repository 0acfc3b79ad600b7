package maps;

import geometry.Point;

/** A point in MercatorProjection's world coordinates. */
public class WorldPoint extends Point {
    public WorldPoint(double x, double y) {
        super(x, y);
    }
}
