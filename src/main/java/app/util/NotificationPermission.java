/*
 * Reports whether the app may show notifications: the app-level enabled setting decides on older
 * devices or older targets, and the POST_NOTIFICATIONS grant decides otherwise.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

public final class NotificationPermission {
    public static final NotificationPermission INSTANCE = new NotificationPermission();

    private NotificationPermission() {
    }

    public final boolean isNotificationPermissionGranted(Context context) {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 on
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.TIRAMISU) {
            // In this branch, the app's notification switch in system settings alone gives the
            // result.
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            return notificationManager.areNotificationsEnabled();
        }
        return context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED;
    }
}
