/*
 * Draws each cluster set as markers in the ClusterManager's marker collection, and records in two
 * maps which marker stands for which item or cluster. onAdd installs click listeners on the
 * collection; they look a marker up in those maps and call the matching listener, and onRemove
 * takes them off. onClustersChanged removes every marker and empties both maps before drawing the
 * new set, so the maps always describe the markers now on the map. Subclasses change an item
 * marker's look through onBeforeItemRendered.
 */
package cluster.render;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import cluster.Cluster;
import cluster.ClusterItem;
import cluster.ClusterManager;
import cluster.marker.MarkerManager;

/**
 * One marker per cluster: a lone item shows as itself (title and snippet), a larger cluster as its size. A
 * click goes to the item or cluster listener; each redraw replaces the markers.
 */
public class DefaultRenderer<T extends ClusterItem> implements Renderer<T> {
    protected final GoogleMap map;
    private final MarkerManager.MarkerCollection markers;
    private final Map<Marker, T> itemMarkers = new HashMap<>();
    private final Map<Marker, Cluster<T>> clusterMarkers = new HashMap<>();
    private ClusterManager.OnClusterClickListener<T> clusterClickListener;
    private ClusterManager.ClusterInfoWindowListener<T> clusterInfoWindowListener;
    private ClusterManager.OnClusterItemClickListener<T> itemClickListener;
    private ClusterManager.ItemInfoWindowListener<T> itemInfoWindowListener;

    public DefaultRenderer(Context context, GoogleMap map, ClusterManager<T> manager) {
        this.map = map;
        // All markers go into the manager's collection, so clearing it in onClustersChanged also
        // takes them off the map.
        this.markers = manager.getMarkerCollection();
    }

    @Override
    public void onAdd() {
        markers.setOnMarkerClickListener(marker -> {
            T item = itemMarkers.get(marker);
            // The item lookup comes first, so a marker found in itemMarkers is never checked as a
            // cluster. With no listener set, the handler returns false and leaves the click to the
            // map.
            if (item != null) return itemClickListener != null && itemClickListener.onClusterItemClick(item);
            Cluster<T> cluster = clusterMarkers.get(marker);
            return cluster != null && clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
        });
        markers.setOnInfoWindowClickListener(marker -> {
            T item = itemMarkers.get(marker);
            if (item != null && itemInfoWindowListener != null) itemInfoWindowListener.onItemInfoWindowClick(item);
            Cluster<T> cluster = clusterMarkers.get(marker);
            // Each marker is put in only one of the two maps, so at most one of these listeners
            // fires.
            if (cluster != null && clusterInfoWindowListener != null) clusterInfoWindowListener.onClusterInfoWindowClick(cluster);
        });
    }

    @Override
    public void onRemove() {
        markers.setOnMarkerClickListener(null);
        markers.setOnInfoWindowClickListener(null);
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        // Old markers are removed before new ones are drawn, so even a cluster that didn't change
        // gets a fresh marker object.
        markers.clear();
        itemMarkers.clear();
        clusterMarkers.clear();
        for (Cluster<T> cluster : clusters) {
            if (cluster.getSize() == 1) {
                // A lone item's marker sits at the item's own position with its title and snippet.
                // A cluster of 7 instead shows the title "7" at the cluster's position.
                T item = cluster.getItems().iterator().next();
                MarkerOptions options = new MarkerOptions().position(item.getPosition()).title(item.getTitle()).snippet(item.getSnippet());
                // This is called before addMarker, so changes to the options show on the added
                // marker.
                onBeforeItemRendered(item, options);
                Marker marker = markers.addMarker(options);
                // A null marker is not mapped, so no clicks are routed for it.
                if (marker != null) itemMarkers.put(marker, item);
            } else {
                MarkerOptions options = new MarkerOptions().position(cluster.getPosition()).title(String.valueOf(cluster.getSize()));
                Marker marker = markers.addMarker(options);
                if (marker != null) clusterMarkers.put(marker, cluster);
            }
        }
    }

    /** Lets a subclass style an item's marker before it is added. */
    protected void onBeforeItemRendered(T item, MarkerOptions options) {
    }

    public T getClusterItem(Marker marker) {
        return itemMarkers.get(marker);
    }

    public Marker getMarker(T item) {
        for (Map.Entry<Marker, T> e : itemMarkers.entrySet()) {
            // This is a linear search that compares by identity, so an equal but distinct item is
            // not found.
            if (e.getValue() == item) return e.getKey();
        }
        return null;
    }

    public void clearRenderedItems() {
        // Forgets the mappings but leaves the markers on the map. Clicks on those markers then
        // find no item or cluster and return false.
        itemMarkers.clear();
        clusterMarkers.clear();
    }

    @Override
    public void setOnClusterClickListener(ClusterManager.OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    @Override
    public void setOnClusterInfoWindowClickListener(ClusterManager.ClusterInfoWindowListener<T> listener) {
        clusterInfoWindowListener = listener;
    }

    @Override
    public void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    @Override
    public void setOnClusterItemInfoWindowClickListener(ClusterManager.ItemInfoWindowListener<T> listener) {
        itemInfoWindowListener = listener;
    }
}
