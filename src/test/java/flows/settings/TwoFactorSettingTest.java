/*
 * Drives the two-factor switch end to end: it signs in, opens the notification-preferences entry
 * of the More menu through SettingsSteps, taps into the two-factor screen, turns the switch on and
 * saves. It then checks the flag in the stub server's stored user record, and the @After hook
 * stops the stub server after each test.
 */
package flows.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.SwitchCompat;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The two-factor setting (NOTIFICATION_PREFF, PREF_TFA_SETTING) switched on and saved at the server. */
@RunWith(RobolectricTestRunner.class)
public class TwoFactorSettingTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    @Test
    public void switchesTwoFactorOn() throws Exception {
        AppRunner app = SettingsSteps.more("NOTIFICATION_PREFF");
        app.tap("Two-Factor Authentication");
        SwitchCompat toggle = app.current.findViewById(R.id.sbTfaSetting);
        // Both checks fix the starting state: the switch is off and Save is disabled before any
        // change.
        assertFalse(toggle.isChecked());
        assertFalse(app.current.findViewById(R.id.btnTfaSettingSave).isEnabled());
        toggle.setChecked(true);
        app.current.findViewById(R.id.btnTfaSettingSave).performClick();
        // Settling lets the save request reach the stub server before its store is read.
        app.settle();
        assertTrue(stubserver.StubServer.store().user("1001").get("twoFactorEnabled").getAsBoolean());
    }
}
