package maps

import app.maps.MapPolygonsKt
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polygon

/** The extension form of app.maps.MapPolygonsKt.addPolygon. */
fun GoogleMap.addPolygon(points: ArrayList<LatLng>, color: Int, fillColor: Int, width: Float): Polygon =
    MapPolygonsKt.addPolygon(this, points, color, fillColor, width)
