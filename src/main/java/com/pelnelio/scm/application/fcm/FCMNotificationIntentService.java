/*
 * Receives Firebase Cloud Messaging pushes and turns each one into a system notification.
 * onMessageReceived takes the text from the data payload's "message" entry when the data map has
 * any entries, and otherwise from the notification body. When a message has neither, it returns
 * without posting anything. showNotification makes sure the "swg_package_channel_1" channel exists
 * on API 26 and above, builds a notification that opens the app's launch intent when tapped, and
 * posts it. onNewToken forwards to the superclass and logs the token.
 */
package com.pelnelio.scm.application.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pelnelio.swg.R;

import java.security.SecureRandom;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.util.LogUtils;
import app.util.ViewUtilsKt;

public final class FCMNotificationIntentService extends FirebaseMessagingService {
    /**
     * Holds no state; the constructor that takes a DefaultConstructorMarker only forwards to the
     * private one so this static field can be created.
     */
    public static final Companion Companion = new Companion(null);
    private static final String TAG = "FCMNotificationIntentService";

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Builds and posts one notification. Channel creation sits inside the API 26 check.
     */
    private final void showNotification(String message) {
        // getLaunchIntentForPackage returns null when the package has no launcher activity, so the
        // two edits below check for null before touching the intent.
        Intent launchIntent = getApplicationContext().getPackageManager()
                .getLaunchIntentForPackage(getApplicationContext().getPackageName());
        if (launchIntent != null) {
            // Clearing all flags drops whatever flags the package manager put on the launch
            // intent, and setPackage(null) removes its package restriction.
            launchIntent.setFlags(0);
        }
        if (launchIntent != null) {
            launchIntent.setPackage(null);
        }
        // Random id so that each message gets its own notification
        int notificationId = new SecureRandom().nextInt() + (int) System.currentTimeMillis();
        // The notification id is used as the
        // request code so that each notification has its own intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, launchIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        // "notification" is the string value of Context.NOTIFICATION_SERVICE. If another type
        // comes back, the instanceof check leaves the manager null, and each later use of it
        // checks for null.
        Object systemService = getApplicationContext().getSystemService("notification");
        NotificationManager notificationManager;
        if (systemService instanceof NotificationManager) {
            notificationManager = (NotificationManager) systemService;
        } else {
            notificationManager = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only when no channel with this id exists yet, so every later
            // message reuses the first channel's settings.
            if ((notificationManager != null ? notificationManager.getNotificationChannel("swg_package_channel_1") : null) == null) {
                // This id must match the one passed to the
                // builder below.
                NotificationChannel channel = new NotificationChannel("swg_package_channel_1", "acme_package_channel",
                        NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription("Acme Default Notifications");
                channel.enableVibration(true);
                // The pattern alternates wait and vibrate durations in milliseconds, starting with
                // a 100 ms wait before the first buzz.
                channel.setVibrationPattern(new long[]{100L, 200L, 300L, 400L, 500L, 400L, 300L, 200L, 400L});
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }
        }
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // NotificationCompat ignores the channel id below API 26. setAutoCancel removes the
        // notification once it is tapped, and BigTextStyle lets long text expand beyond the single
        // content line.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "swg_package_channel_1")
                .setSmallIcon(R.drawable.app_icon)
                .setLargeIcon(BitmapFactory.decodeResource(getApplication().getResources(), R.mipmap.ic_launcher))
                .setContentTitle(getApplicationContext().getResources().getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        if (notificationManager != null) {
            notificationManager.notify(notificationId, builder.build());
        }
    }

    @Override // com.google.firebase.messaging.FirebaseMessagingService
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String message;
        LogUtils.Logger companion = LogUtils.Companion;
        String str = TAG;
        companion.logDebug(str, "From: " + remoteMessage.getFrom());
        companion.logDebug(str, "sendTime: " + remoteMessage.getSentTime());
        companion.logDebug(str, "messageid: " + remoteMessage.getMessageId());
        Map<String, String> data = remoteMessage.getData();
        // The data payload wins whenever the map has any entry, even one without a "message" key;
        // in that case safeString receives null.
        if (!data.isEmpty()) {
            companion.logDebug(str, "Message data payload: " + ViewUtilsKt.safeString(remoteMessage.getData().get("message")));
            message = ViewUtilsKt.safeString(remoteMessage.getData().get("message"));
        } else {
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            if (notification == null) {
                // A message with neither a data payload nor a notification part is only logged and
                // never shown.
                return;
            }
            companion.logDebug(str, "Message Notification Body: " + ViewUtilsKt.safeString(notification.getBody()));
            message = ViewUtilsKt.safeString(notification.getBody());
        }
        showNotification(message);
    }

    @Override // com.google.firebase.messaging.FirebaseMessagingService
    public void onNewToken(String newToken) {
        super.onNewToken(newToken);
        // The token is only logged; nothing in this class stores or sends it.
        LogUtils.Companion.logError(TAG, "New Token: " + newToken);
    }
}
