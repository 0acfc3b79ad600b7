/*
 * Contract between ClusterManager and a drawing class. onClustersChanged receives each new cluster
 * set, and the four setters pass in the click listeners. In DefaultRenderer, onAdd and onRemove
 * install and remove the marker click handling.
 */
package cluster.render;

import java.util.Set;

import cluster.Cluster;
import cluster.ClusterItem;
import cluster.ClusterManager;

/** Draws the clusters of a ClusterManager on its map. */
public interface Renderer<T extends ClusterItem> {
    void onClustersChanged(Set<? extends Cluster<T>> clusters);

    void setOnClusterClickListener(ClusterManager.OnClusterClickListener<T> listener);

    void setOnClusterInfoWindowClickListener(ClusterManager.ClusterInfoWindowListener<T> listener);

    void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<T> listener);

    void setOnClusterItemInfoWindowClickListener(ClusterManager.ItemInfoWindowListener<T> listener);

    void onAdd();

    void onRemove();
}
