/*
 * Requests single runtime permissions through Dexter and answers either of two callback styles.
 * PermissionRequester makes the Dexter call. requestPermission adapts its result to
 * Companion.PermissionListener, while Permission.requestPermission passes the requester's own
 * Callback through unchanged. Every request goes through the static instance, and hasPermission
 * checks a grant without prompting.
 */
package permission;

import android.Manifest;
import android.app.Activity;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.Collections;
import java.util.List;

/** Asks for a runtime permission through Dexter (the PDF viewer's storage permission before Android 10). */
public final class ThemeResolver {
    /**
     * One requester serves every call; it keeps no state between requests.
     */
    public static final PermissionRequester instance = new PermissionRequester();

    public static String getLocationPermission() {
        return Manifest.permission.ACCESS_FINE_LOCATION;
    }

    public static boolean hasPermission(android.content.Context context, String permission) {
        // True only when the current grant state equals PERMISSION_GRANTED; no prompt is shown.
        return androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for one permission; a denial reports that permission. */
    public static void requestPermission(Activity activity, String permission, Companion.PermissionListener listener) {
        instance.request(activity, permission, new PermissionRequester.Callback() {
            @Override
            public void onPermissionGranted() {
                listener.onGranted();
            }

            @Override
            public void onPermissionDenied(List<PermissionDeniedResponse> responses) {
                // Reports the requested permission name rather than Dexter's response, e.g. a
                // denied location request yields a one-item list holding ACCESS_FINE_LOCATION.
                listener.onDenied(Collections.singletonList(permission));
            }
        });
    }

    /** Asks for a permission with the requester's callback (the payment-location map's location permission). */
    public static final class Permission {
        /**
         * Adds nothing, so such a Callback can go straight to PermissionRequester.request.
         */
        public interface Callback extends PermissionRequester.Callback {
        }

        public static String locationPermissions() {
            return getLocationPermission();
        }

        public static void requestPermission(Activity activity, String permission, Callback callback) {
            instance.request(activity, permission, callback);
        }
    }

    public static final class Companion {
        public interface PermissionListener {
            void onGranted();

            void onDenied(List<String> permissions);
        }
    }

    public static final class PermissionRequester {
        public interface Callback {
            void onPermissionGranted();

            void onPermissionDenied(List<PermissionDeniedResponse> responses);
        }

        public String getPermission() {
            // Write-external-storage; request does not read this, as the caller passes the
            // permission to ask for.
            return Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }

        public void request(Activity activity, String permission, Callback callback) {
            Dexter.withContext(activity).withPermission(permission).withListener(new PermissionListener() {
                @Override
                public void onPermissionGranted(PermissionGrantedResponse response) {
                    callback.onPermissionGranted();
                }

                @Override
                public void onPermissionDenied(PermissionDeniedResponse response) {
                    // Wraps the single denial in a one-item list to fit the Callback's list
                    // parameter.
                    callback.onPermissionDenied(Collections.singletonList(response));
                }

                @Override
                public void onPermissionRationaleShouldBeShown(PermissionRequest request, PermissionToken token) {
                    // Skips any rationale and continues to the system prompt.
                    token.continuePermissionRequest();
                }
            }).check();
        }
    }
}
