/*
 * Requests runtime permissions through Dexter and maps the combined result to a Listener's
 * onGranted or onDenied. Everything lives in the nested Companion, reached through the static
 * Companion field. getPermissions builds a list that depends on the API level, and
 * requestPermission asks for whatever list it is given.
 */
package permission;

import android.app.Activity;
import android.os.Build;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.List;

/** Asks for runtime permissions through Dexter and reports the outcome to a listener. */
public final class PermissionManager {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public interface Listener {
            void onGranted();

            void onDenied(List<PermissionDeniedResponse> responses);
        }

        private Companion() {
        }

        /** The permissions the log-in screen asks for: posting notifications (a runtime permission from API 33). */
        public List<String> getPermissions() {
            List<String> permissions = new ArrayList<>();
            // Below API 33 the list stays empty, since notifications need no runtime grant there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) permissions.add("android.permission.POST_NOTIFICATIONS");
            return permissions;
        }

        public void requestPermission(Activity activity, List<String> permissions, Listener listener) {
            // An empty list counts as granted without reaching Dexter, so on a device below API
            // 33, passing getPermissions() here calls onGranted at once.
            if (permissions.isEmpty()) {
                listener.onGranted();
                return;
            }
            Dexter.withContext(activity).withPermissions(permissions).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    // Granted only when every permission is; otherwise the listener gets the
                    // denied responses alone.
                    if (report.areAllPermissionsGranted()) listener.onGranted();
                    else listener.onDenied(report.getDeniedPermissionResponses());
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> requests, PermissionToken token) {
                    // Proceeds to the system prompt with no rationale shown.
                    token.continuePermissionRequest();
                }
            }).check();
        }
    }
}
