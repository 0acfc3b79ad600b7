/*
 * Shows a url in whichever app handles ACTION_VIEW, started from the application context.
 */
package util;

import android.content.Intent;
import android.net.Uri;

import com.pelnelio.scm.application.GlobalAccess;

/** Opens a link in the device's browser. */
public final class BrowserUtils {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public void openUrlInBrowser(String url) {
            // The application context has no task, so NEW_TASK is required. With no handler,
            // startActivity throws.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            GlobalAccess.getAppContext().startActivity(intent);
        }
    }
}
