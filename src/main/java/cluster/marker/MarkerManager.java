/*
 * Groups a GoogleMap's markers into MarkerCollections and routes marker and info-window clicks to
 * the listeners of the collection that added the marker. The owners map, shared by all collections
 * of one manager, links each marker to its collection. addMarker fills that map, and remove and
 * clear empty it. onMarkerClick and onInfoWindowClick only route clicks; they take effect once the
 * map's click events are passed to them.
 */
package cluster.marker;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Keeps a map's markers in collections, each with its own click listeners. */
public class MarkerManager {
    private final GoogleMap map;
    private final Map<Marker, MarkerCollection> owners = new HashMap<>();

    public MarkerManager(GoogleMap map) {
        this.map = map;
    }

    public MarkerCollection newCollection() {
        return new MarkerCollection();
    }

    public boolean onMarkerClick(Marker marker) {
        MarkerCollection c = owners.get(marker);
        // Returns false when no collection owns the marker or the owner has no listener, which
        // under GoogleMap's click contract lets the map's default behaviour run.
        return c != null && c.markerClickListener != null && c.markerClickListener.onMarkerClick(marker);
    }

    public void onInfoWindowClick(Marker marker) {
        MarkerCollection c = owners.get(marker);
        if (c != null && c.infoWindowClickListener != null) c.infoWindowClickListener.onInfoWindowClick(marker);
    }

    public final class MarkerCollection {
        private final Set<Marker> markers = new HashSet<>();
        private GoogleMap.OnMarkerClickListener markerClickListener;
        private GoogleMap.OnInfoWindowClickListener infoWindowClickListener;

        public Marker addMarker(MarkerOptions options) {
            Marker marker = map.addMarker(options);
            // A null marker from the map is not tracked.
            if (marker != null) {
                markers.add(marker);
                owners.put(marker, this);
            }
            return marker;
        }

        public boolean remove(Marker marker) {
            owners.remove(marker);
            marker.remove();
            return markers.remove(marker);
        }

        public void clear() {
            for (Marker marker : markers) {
                owners.remove(marker);
                marker.remove();
            }
            // The set is cleared after the loop rather than during it, so the loop doesn't modify
            // the set it is iterating.
            markers.clear();
        }

        public void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener listener) {
            markerClickListener = listener;
        }

        public void setOnInfoWindowClickListener(GoogleMap.OnInfoWindowClickListener listener) {
            infoWindowClickListener = listener;
        }
    }
}
