/*
 * Exposes ScmAlertDialog.buildAndShow to Java callers as a static method, taking the activity
 * first.
 */
package app.util

import android.app.Activity

object ActivityUtils {
    @JvmStatic fun errorAlert(activity: Activity, message: String) = ScmAlertDialog.buildAndShow(message, activity)
}
