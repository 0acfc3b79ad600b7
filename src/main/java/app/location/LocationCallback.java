/*
 * Receives each location fix that a tracker delivers to its listeners.
 */
package app.location;

import android.location.Location;

public interface LocationCallback {
    void onLocationResult(Location location);
}
