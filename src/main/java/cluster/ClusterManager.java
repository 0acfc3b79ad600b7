/*
 * Keeps a set of map items and redraws their clusters when the map zoom changes. Items go into a
 * pre-caching algorithm over a quad tree under a write lock. cluster() starts a background task
 * that reads the algorithm under a read lock and gives the clusters to the current renderer on the
 * main thread. Camera-idle events start that task on the first event and on each later zoom
 * change. Marker and info window clicks go to the marker manager, and click listeners are also
 * stored here so they carry over when the renderer is swapped.
 */
package cluster;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import cluster.algo.Algorithm;
import cluster.algo.PreCachingAlgorithm;
import cluster.algo.QuadTree;
import cluster.marker.MarkerManager;
import cluster.render.DefaultRenderer;
import cluster.render.Renderer;

@SuppressWarnings("unchecked")
public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener,
                                                              GoogleMap.OnMarkerClickListener,
                                                              GoogleMap.OnInfoWindowClickListener
{

    private GoogleMap map;
    /**
     * Camera position at the last clustering; it stays null until the first camera-idle event.
     */
    private CameraPosition lastCameraPosition;
    private Renderer<T> renderer;

    /**
     * Write-locked by addItem and clearItems and read-locked by the background task, so items do
     * not change while clusters are being computed.
     */
    private final ReadWriteLock clusterLock = new ReentrantReadWriteLock();
    /**
     * Serializes cluster() calls, so only one thread at a time cancels the current task and
     * installs its replacement.
     */
    private final ReadWriteLock taskLock    = new ReentrantReadWriteLock();

    private Algorithm<T>     algorithm;
    /**
     * The latest task started; it is replaced on every cluster() call.
     */
    private ClusterTask clusterTask;

    /**
     * These stored listeners are applied again to a new renderer in setRenderer.
     */
    private ClusterInfoWindowListener<T>          clusterInfoWindowListener;
    private OnClusterItemClickListener<T>         itemClickListener;
    private ItemInfoWindowListener<T>             itemInfoWindowListener;
    private OnClusterClickListener<T>             clusterClickListener;
    private final MarkerManager                   markerManager;
    private final MarkerManager.MarkerCollection  markerCollection;
    private final MarkerManager.MarkerCollection  otherMarkerCollection;

    public ClusterManager(Context context, GoogleMap map)
    {
        this(context, map, new MarkerManager(map));
    }

    /**
     * onAdd is called only after the algorithm and the first task exist. That first task is never
     * executed, so cancelling it on the first cluster() stops nothing.
     */
    public ClusterManager(Context context, GoogleMap map, MarkerManager markerManager)
    {
        this.map = map;
        this.markerManager = markerManager;
        this.markerCollection = markerManager.newCollection();
        this.otherMarkerCollection = markerManager.newCollection();
        this.renderer = new DefaultRenderer<T>(context, map, this);
        this.algorithm = new  PreCachingAlgorithm<T>(new QuadTree<T>());
        this.clusterTask = new ClusterTask();
        this.renderer.onAdd();
    }

    @Override
    public void onCameraIdle()
    {
        // A renderer that listens for camera events gets them before the zoom check, so it sees
        // every idle event, including pans.
        if(renderer instanceof GoogleMap.OnCameraIdleListener)
        {
            ((GoogleMap.OnCameraIdleListener)renderer).onCameraIdle();
        }

        CameraPosition position = map.getCameraPosition();

        // The first call always clusters because lastCameraPosition starts null. After that, only
        // a change in zoom triggers a new task.
        if(lastCameraPosition != null &&
           lastCameraPosition.zoom == position.zoom)
        {
            return;
        }
        lastCameraPosition = map.getCameraPosition();
        cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker)
    {
        // The marker manager decides which collection handles the click and whether the click is
        // consumed.
        return getMarkerManager().onMarkerClick(marker);
    }

    @Override
    public void onInfoWindowClick(Marker marker)
    {
        getMarkerManager().onInfoWindowClick(marker);
    }

    /**
     * Only adds the item to the algorithm; nothing is redrawn until cluster() runs.
     */
    public void addItem(T item)
    {
        clusterLock.writeLock().lock();
        try
        {
            algorithm.addItem(item);
        }
        finally
        {
            clusterLock.writeLock().unlock();
        }
    }

    public void clearItems()
    {
       clusterLock.writeLock().lock();
       try
       {
           algorithm.clearItems();
       }
       finally
       {
           clusterLock.writeLock().unlock();
       }
    }

    /**
     * Cancels any running task with interruption, so a stale result is not rendered, then starts a
     * new task with the current zoom. Example: a zoom-10 task is still running when the zoom
     * reaches 12; the zoom-10 task is cancelled, so its onPostExecute is skipped.
     */
    public void cluster()
    {
        taskLock.writeLock().lock();
        try
        {
            clusterTask.cancel(true);
            clusterTask = new ClusterTask();
            // executeOnExecutor exists only from Honeycomb on. There the thread pool is named so
            // that cluster tasks are not queued behind other AsyncTasks on the serial default.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            {
                clusterTask.execute(map.getCameraPosition().zoom);
            }
            else
            {
                clusterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map.getCameraPosition().zoom);
            }
        }
        finally
        {
            taskLock.writeLock().unlock();
        }
    }

    /**
     * Computes clusters for the zoom passed as its only argument and pushes them to whichever
     * renderer is current when it finishes.
     */
    private class ClusterTask extends AsyncTask<Float, Void, Set<? extends Cluster<T>>>
    {
        @Override
        protected Set<? extends Cluster<T>> doInBackground(Float... zoom)
        {
            clusterLock.readLock().lock();
            try
            {
                return algorithm.getClusters(zoom[0]);
            }
            finally
            {
                clusterLock.readLock().unlock();
            }
        }

        @Override
        protected void onPostExecute(Set<? extends Cluster<T>> clusters)
        {
            // Runs on the main thread, where markers may be changed.
            renderer.onClustersChanged(clusters);
        }
    }

    public MarkerManager.MarkerCollection getMarkerCollection()
    {
        return markerCollection;
    }

    public MarkerManager.MarkerCollection getOtherMarkerCollection()
    {
        return otherMarkerCollection;
    }

    public MarkerManager getMarkerManager()
    {
        return markerManager;
    }

    public Renderer<T> getRenderer()
    {
        return renderer;
    }

    /**
     * Also kept here so that setRenderer can hand it to a later renderer.
     */
    public void setOnClusterClickListener(OnClusterClickListener<T> listener)
    {
        clusterClickListener = listener;
        renderer.setOnClusterClickListener(listener);
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener)
    {
        itemClickListener = listener;
        renderer.setOnClusterItemClickListener(listener);
    }

    /**
     * The old renderer loses its listeners, and both collections are cleared before onRemove. The
     * new renderer is added before listeners are attached, and cluster() then fills it with the
     * current items.
     */
    public void setRenderer(Renderer<T> renderer)
    {
        this.renderer.setOnClusterClickListener(null);
        this.renderer.setOnClusterItemClickListener(null);

        markerCollection.clear();
        otherMarkerCollection.clear();

        this.renderer.onRemove();
        this.renderer = renderer;
        this.renderer.onAdd();

        this.renderer.setOnClusterClickListener(clusterClickListener);
        this.renderer.setOnClusterInfoWindowClickListener(clusterInfoWindowListener);
        this.renderer.setOnClusterItemClickListener(itemClickListener);
        this.renderer.setOnClusterItemInfoWindowClickListener(itemInfoWindowListener);

        cluster();
    }


    public interface OnClusterClickListener<T extends ClusterItem>
    {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem>
    {
        boolean onClusterItemClick(T item);
    }

    public interface ClusterInfoWindowListener<T extends ClusterItem>
    {
        void onClusterInfoWindowClick(Cluster<T> cluster);
    }

    public interface ItemInfoWindowListener<T extends ClusterItem>
    {

        void onItemInfoWindowClick(T item);
    }
}
