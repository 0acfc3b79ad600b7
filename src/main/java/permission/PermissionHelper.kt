/*
 * Requests a list of Android runtime permissions through Dexter and reports one combined outcome
 * to a PermissionListener. The companion holds the listener types, the storage permission list and
 * requestPermissions. Its companion field exposes the companion object itself to Java callers.
 */
package permission

import android.Manifest
import android.app.Activity
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

/** Asks for runtime permissions through Dexter (storage, for downloads before Android 10). */
class PermissionHelper {
    companion object {
        @JvmField val companion = this

        interface PermissionListener {
            fun onGranted()
            fun onDenied(deniedPermissions: List<PermissionDeniedResponse>?)
        }

        interface PermissionCallback : PermissionListener

        /**
         * Only write-external-storage; permissions returns this same list.
         */
        val storagePermissions: List<String> get() = listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val permissions: List<String> get() = storagePermissions

        @JvmStatic
        fun requestPermissions(activity: Activity, permissions: List<String>, listener: PermissionListener) {
            Dexter.withContext(activity).withPermissions(permissions).withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    // Success needs every requested permission granted; otherwise the listener
                    // receives just the denied responses.
                    if (report.areAllPermissionsGranted()) listener.onGranted() else listener.onDenied(report.deniedPermissionResponses)
                }

                override fun onPermissionRationaleShouldBeShown(requests: MutableList<PermissionRequest>, token: PermissionToken) {
                    // Continues straight to the system prompt without showing any rationale.
                    token.continuePermissionRequest()
                }
            }).check()
        }
    }
}
