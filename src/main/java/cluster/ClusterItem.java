/*
 * Map item that can be clustered, with a position, a title and a snippet.
 */
package cluster;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem
{
    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
