/*
 * Guards map loading behind a Play services check and offers a random nearby point and a margin
 * size. loadMapFragment requests the map from the SupportMapFragment in the given container only
 * when the status is 0; status 2 shows an update dialog, and any other status leaves the map
 * unrequested with no message. Both dialog buttons finish the calling activity, and the update
 * button also sends the Play services resolution intent. getRandomNearbyLocation picks a point
 * spread evenly over a disc around a center.
 */
package app.maps

import android.app.Activity
import android.content.Context
import android.location.Location
import android.view.View
import androidx.fragment.app.FragmentManager
import app.util.ScmAlertDialog
import app.util.StringResources
import app.util.ThemeHelper
import com.google.android.gms.maps.SupportMapFragment
import com.pelnelio.swg.R
import com.google.android.gms.common.GooglePlayServicesUtil
import java.security.SecureRandom
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import com.google.android.gms.maps.OnMapReadyCallback

class MapHelper {
    companion object {
        private fun getPlayServicesStatus(context: Context): Int {
            return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context)
        }

        private fun isPlayServicesAvailable(context: Context): Boolean {
            return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == 0
        }

        // 2 means the installed Play services need an update
        private fun isUpdateRequired(status: Int): Boolean {
            return status == 2
        }

        /**
         * context must be an Activity, because the dialog and both button listeners cast it.
         */
        private fun showUpdateDialog(context: Context, status: Int) {
            ScmAlertDialog.show(
                StringResources.getString(R.string.update_google_play_message), context as Activity,
                StringResources.getString(R.string.update_google_play_service),
                positiveText = StringResources.getString(R.string.update),
                positiveListener = { v: View -> updatePlayServices(context, status, v) },
                negativeText = StringResources.getString(R.string.cancel),
                negativeListener = { v: View -> closeOnCancel(context, v) }
            )
        }

        private fun updatePlayServices(context: Context, status: Int, v: View) {
            (context as Activity).finish()
            // The activity is finished first, then the PendingIntent for this status is sent so
            // Play services can start its update.
            GooglePlayServicesUtil.getErrorPendingIntent(status, context, 0).send()
        }

        private fun closeOnCancel(context: Context, v: View) {
            (context as Activity).finish()
        }

        fun getMargin(): Float {
            return ThemeHelper.getDimensionPx(R.dimen.margin_4dp).toFloat()
        }

        /**
         * Returns a copy of center moved to a random point within radiusMeters; the copy keeps
         * center's other fields.
         */
        fun getRandomNearbyLocation(radiusMeters: Double, center: Location): Location {
            val centerLat = center.latitude
            val centerLng = center.longitude

            val random = SecureRandom()
            val randomRadius = random.nextDouble()
                    var randomAngle = random.nextDouble()

            // Convert radius from meters to degrees
            val radiusInDegrees = radiusMeters / 111320f 


            // The square root of a uniform value spreads points evenly over the disc's area
            // instead of bunching them near the center.
            val radiusSqrt = sqrt(randomRadius)
            // Example: 1113.2 m is 0.01 degrees; randomRadius 0.25 gives a root of 0.5 and r =
            // 0.005; randomAngle 0.25 gives π/2, so xOffset is about 0 and yOffset is 0.005,
            // moving only the latitude.
            val r = radiusSqrt * radiusInDegrees
            val angle = 2 * Math.PI * randomAngle
            
            val xOffset = r * cos(angle)
            val yOffset = r * sin(angle)
            
            // A degree of longitude shrinks with cos(latitude), so the east-west offset is divided
            // by it; at latitude 60 the offset doubles.
            val newLongitude = centerLng + xOffset / cos(Math.toRadians(centerLat))
            val newLatitude = centerLat + yOffset
            with(Location(center)) {
                latitude = newLatitude
                longitude = newLongitude
                return this
            }
        }

        /**
         * The fragment under mapContainerId must be a SupportMapFragment, or the cast throws;
         * mapReadyCallback is invoked later, once the map is ready.
         */
        fun loadMapFragment(
            context: Context, childFragmentManager: FragmentManager,
            mapContainerId: Int, mapReadyCallback: OnMapReadyCallback
        ) {
            if (isPlayServicesAvailable(context)) {
                (childFragmentManager.findFragmentById(mapContainerId) as SupportMapFragment).getMapAsync(mapReadyCallback)
            } else {
                getPlayServicesStatus(context).takeIf { isUpdateRequired(it) }?.let {
                    showUpdateDialog(context, it)
                }
            }
        }
    }
}
