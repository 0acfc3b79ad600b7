/*
 * Keeps a plain list of items. On each getClusters call it sorts them into grid cells keyed by
 * floored latitude and longitude, making one StaticCluster per occupied cell. Clusters are rebuilt
 * from scratch every call and nothing is kept between calls.
 */
package cluster.algo;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cluster.Cluster;
import cluster.ClusterItem;

/**
 * Clusters items that fall in the same square of a grid whose squares span 100 screen dots at the zoom level
 * (a 256-dot world at zoom 0); each cluster sits at the mean position of its items.
 */
public class QuadTree<T extends ClusterItem> implements Algorithm<T> {
    private final List<T> items = new ArrayList<>();

    @Override
    public synchronized void addItem(T item) {
        items.add(item);
    }

    @Override
    public synchronized void clearItems() {
        items.clear();
    }

    @Override
    public synchronized Set<? extends Cluster<T>> getClusters(float zoom) {
        // This is the cell width in degrees. At zoom 0 it is 100/256 of 360, which is 140.625
        // degrees, and each zoom step halves it, so zoom 10 gives about 0.137. The same width is
        // used for latitude and longitude.
        double cell = 100.0 / 256.0 * 360.0 / Math.pow(2, zoom);
        Map<String, StaticCluster<T>> cells = new LinkedHashMap<>();
        for (T item : items) {
            LatLng p = item.getPosition();
            // Items in the same cell share a key; for example, latitude 0.5 at zoom 10 floors to
            // 3.0, giving a key such as "3.0:-7.0".
            String key = Math.floor(p.latitude / cell) + ":" + Math.floor(p.longitude / cell);
            StaticCluster<T> c = cells.get(key);
            if (c == null) cells.put(key, c = new StaticCluster<>());
            c.items.add(item);
        }
        // The LinkedHashMap's order is lost in the HashSet. An empty item list gives an empty set.
        return new HashSet<>(cells.values());
    }

    static final class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        final List<T> items = new ArrayList<>();

        @Override
        public LatLng getPosition() {
            double lat = 0, lng = 0;
            for (T item : items) {
                lat += item.getPosition().latitude;
                lng += item.getPosition().longitude;
            }
            // Every cluster made by getClusters holds at least one item, so the divisor is never
            // zero for those clusters.
            return new LatLng(lat / items.size(), lng / items.size());
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
