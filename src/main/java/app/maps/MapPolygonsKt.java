package app.maps;

import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import com.google.android.gms.maps.GoogleMap;

public final class MapPolygonsKt {
    /**
     * Adds a polygon built from arrayList, i, i2 and f to googleMap and returns what googleMap.addPolygon
     * gives back.
     */
    public static final Polygon addPolygon(GoogleMap googleMap, ArrayList<LatLng> arrayList, int i, int i2, float f) {
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.addAll(arrayList);
        polygonOptions.clickable(true);
        polygonOptions.strokeColor(i);
        polygonOptions.fillColor(i2);
        polygonOptions.strokeWidth(f);
        return googleMap.addPolygon(polygonOptions);
    }
}
