package app.maps;

import b5.g_2;
import b5.h_2;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import z4.c_2;

public final class MapPolygonsKt {
    /**
     * Adds a polygon built from arrayList, i, i2 and f to googleMap and returns what googleMap.b
     * gives back.
     */
    public static final g_2 addPolygon(c_2 googleMap, ArrayList<LatLng> arrayList, int i, int i2, float f) {
        h_2 polygonOptions = new h_2();
        polygonOptions.N(arrayList);
        polygonOptions.O(true);
        polygonOptions.a0(i);
        polygonOptions.P(i2);
        polygonOptions.b0(f);
        g_2 addPolygon = googleMap.b(polygonOptions);
        return addPolygon;
    }
}
