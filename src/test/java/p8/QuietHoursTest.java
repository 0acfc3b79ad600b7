package p8;

import com.pelnelio.scm.SignIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnelio.scm.AppRunner;
import com.pelnelio.scm.module.notificationpreff.view.NotificationfPreffActivity;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** H4: quiet hours (NOTIFICATION_PREFF, PREF_QUIET_HOURS) switched on with a start and end time and saved at the server. */
@RunWith(RobolectricTestRunner.class)
public class QuietHoursTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    private AppRunner open() throws Exception {
        SignIn.as("pat.doe", "Sunny#2024");
        Intent intent = NotificationfPreffActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "PREF_QUIET_HOURS", null);
        AppRunner app = new AppRunner();
        app.current = Robolectric.buildActivity(NotificationfPreffActivity.class, intent).setup().get();
        return app.settle();
    }

    private static void type(AppRunner app, int field, String text) {
        ((TextView) app.current.findViewById(field).findViewById(R.id.edNormalEditText)).setText(text);
    }

    @Test
    public void savesQuietHours() throws Exception {
        AppRunner app = open();
        ((CheckBox) app.current.findViewById(R.id.chkQuietHours)).setChecked(true);
        type(app, R.id.edTimeStart, "09:00 PM");
        type(app, R.id.edTimeStop, "06:00 AM");
        app.current.findViewById(R.id.btnSave).performClick();
        app.settle();
        JsonObject saved = stubserver.StubServer.store().list("preferences").get(0).getAsJsonObject();
        assertTrue(saved.get("Isquiethour").getAsBoolean());
        assertEquals("09:00 PM", saved.getAsJsonObject("quiethour").get("from").getAsString());
    }

    @Test
    public void needsAStartTime() throws Exception {
        AppRunner app = open();
        ((CheckBox) app.current.findViewById(R.id.chkQuietHours)).setChecked(true);
        app.current.findViewById(R.id.btnSave).performClick();
        app.settle();
        assertEquals(0, stubserver.StubServer.store().list("preferences").size());
    }
}
