package cluster.algo;

import java.util.Set;

import cluster.Cluster;
import cluster.ClusterItem;

/** Groups the items it holds into clusters for a zoom level. */
public interface Algorithm<T extends ClusterItem> {
    void addItem(T item);

    void clearItems();

    Set<? extends Cluster<T>> getClusters(float zoom);
}
