package maps;

import com.google.android.gms.maps.model.LatLng;

import geometry.Point;

/** Map projection which translates from {@link Point} to {@link LatLng} coordinates. */
public class MercatorProjection {
    final double worldSize;

    public MercatorProjection(double worldSize) {
        this.worldSize = worldSize;
    }

    /** Translates from {@link Point} coordinates to {@link LatLng} coordinates. */
    public LatLng toLatLng(Point point) {
        // With worldSize 256, point (128, 128) gives latitude 0, longitude 0; x from 0 to
        // worldSize spans longitude -180 to 180.
        final double lng = (point.x / worldSize - 0.5) * 360.0;
        final double lat = 90.0 - Math.toDegrees(Math.atan(Math.exp(-(0.5 - point.y / worldSize) * 2.0 * Math.PI)) * 2.0);
        return new LatLng(lat, lng);
    }

    /** Translates from {@link LatLng} coordinates to world coordinates. */
    public WorldPoint toWorldPoint(LatLng latLng) {
        final double worldXFromLng = latLng.longitude / 360.0 + 0.5;
        final double sinLat = Math.sin(Math.toRadians(latLng.latitude));
        // Latitude ±90 makes sinLat ±1, so y becomes infinite.
        final double worldYFromLat = Math.log((sinLat + 1.0) / (1.0 - sinLat)) * 0.5 / -(2 * Math.PI) + 0.5;
        return new WorldPoint(worldXFromLng * worldSize, worldYFromLat * worldSize);
    }
}
