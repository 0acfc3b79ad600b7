/*
 * Wraps another Algorithm and answers getClusters from a map keyed by the truncated zoom; the
 * wrapped algorithm is asked only on a miss. Adding or clearing items empties the map. All three
 * methods lock the same object, so the cache and the wrapped items change together.
 */
package cluster.algo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import cluster.Cluster;
import cluster.ClusterItem;

/** Keeps the clusters of each whole zoom level from the wrapped algorithm until the items change. */
public class PreCachingAlgorithm<T extends ClusterItem> implements Algorithm<T> {
    private final Algorithm<T> algorithm;
    private final Map<Integer, Set<? extends Cluster<T>>> cache = new HashMap<>();

    public PreCachingAlgorithm(Algorithm<T> algorithm) {
        this.algorithm = algorithm;
    }

    @Override
    public synchronized void addItem(T item) {
        algorithm.addItem(item);
        cache.clear();
    }

    @Override
    public synchronized void clearItems() {
        algorithm.clearItems();
        cache.clear();
    }

    @Override
    public synchronized Set<? extends Cluster<T>> getClusters(float zoom) {
        // For example, 12.9 becomes 12, and the wrapped algorithm is asked for level 12.0, not
        // 12.9.
        int level = (int) zoom;
        Set<? extends Cluster<T>> clusters = cache.get(level);
        // A null from the wrapped algorithm reads back as a miss, so it is computed again on the
        // next call.
        if (clusters == null) cache.put(level, clusters = algorithm.getClusters(level));
        return clusters;
    }
}
