/*
 * Info-window adapter for a Google Map that supplies no custom views of its own.
 */
package outage;

import android.content.Context;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import kotlin.jvm.internal.Intrinsics;

public final class NullViewAdapter implements GoogleMap.InfoWindowAdapter {
    private Context context;

    public NullViewAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public View getInfoContents(Marker marker) {
        Intrinsics.checkNotNullParameter(marker, "p0");
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null from both methods makes the map fall back to its default info window.
        Intrinsics.checkNotNullParameter(marker, "p0");
        return null;
    }
}
