package p8;

import com.pelnelio.scm.SignIn;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.widget.SwitchCompat;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.scm.module.notificationpreff.view.NotificationfPreffActivity;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account.settings.TwoFactorSetting;
import app.notification.preference.TfaSettingsFragment;

/** H5: the two-factor setting (NOTIFICATION_PREFF, PREF_TFA_SETTING) switched on and saved at the server. */
@RunWith(RobolectricTestRunner.class)
public class TwoFactorSettingTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    @Test
    public void switchesTwoFactorOn() throws Exception {
        SignIn.as("pat.doe", "Sunny#2024");
        Intent intent = NotificationfPreffActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "PREF_TFA_SETTING",
                TfaSettingsFragment.Companion.createArguments(new TwoFactorSetting(false)));
        AppRunner app = new AppRunner();
        app.current = Robolectric.buildActivity(NotificationfPreffActivity.class, intent).setup().get();
        app.settle();
        SwitchCompat toggle = app.current.findViewById(R.id.sbTfaSetting);
        assertFalse(toggle.isChecked());
        assertFalse(app.current.findViewById(R.id.btnTfaSettingSave).isEnabled());
        toggle.setChecked(true);
        app.current.findViewById(R.id.btnTfaSettingSave).performClick();
        app.settle();
        assertTrue(stubserver.StubServer.store().user("1001").get("twoFactorEnabled").getAsBoolean());
    }
}
