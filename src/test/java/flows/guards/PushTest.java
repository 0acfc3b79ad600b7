/*
 * Feeds FCMNotificationIntentService RemoteMessages built from a Bundle whose message key holds
 * the text. It then inspects the shadow NotificationManager: the posted text, and the
 * PendingIntent each notification carries, which must start SplashActivity.
 */
package flows.guards;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.pelnelio.scm.application.fcm.FCMNotificationIntentService;
import com.pelnelio.scm.module.splash.view.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message becomes a notification whose tap starts the app. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Test
    public void messageIsShownAndOpensTheApp() {
        Bundle data = new Bundle();
        data.putString("message", "Your bill of $84.20 is ready.");
        // setupService creates the service through its lifecycle, and onMessageReceived is then
        // called directly, with no Firebase delivery involved.
        Robolectric.setupService(FCMNotificationIntentService.class).onMessageReceived(new RemoteMessage(data));
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Your bill of $84.20 is ready.", n.extras.getString(Notification.EXTRA_TEXT));
        // The notification's content intent is checked by the intent it saved, not by sending it.
        assertEquals(SplashActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void eachOfTwoMessagesOpensTheApp() throws Exception {
        FCMNotificationIntentService service = Robolectric.setupService(FCMNotificationIntentService.class);
        for (String text : new String[]{"Your bill of $84.20 is ready.", "Your payment of $84.20 was received."}) {
            Bundle data = new Bundle();
            data.putString("message", text);
            service.onMessageReceived(new RemoteMessage(data));
        }
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // Sending each PendingIntent records one activity start, read back below.
            n.contentIntent.send();
        }
        // Two starts are expected. If the second message had replaced the first, only one
        // notification would be sent, and the second getNextStartedActivity would return null and
        // fail on getComponent.
        assertEquals(SplashActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(SplashActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
