/*
 * Checks that the biometric log-in switch on the app settings screen reflects a stored preference
 * and clears it once the user confirms the prompt. The test signs in through SettingsSteps, writes
 * the flag straight into preferences, then drives the screen through the More tab; the stub server
 * is stopped after each test.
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.preferences.PreferenceHelper;

/** App settings (from the More tab) show the stored biometric log-in flag and switch it off after confirmation. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    @Test
    public void turnsBiometricLogInOff() throws Exception {
        AppRunner app = SettingsSteps.signIn();
        // The flag is written after sign-in but before App settings opens, so the checked switch
        // below shows the screen read the stored value.
        PreferenceHelper.setPreference("TOUCH_ENABLE", true, RuntimeEnvironment.getApplication(), 0, null);
        app.tap("More").tap("App settings");
        assertTrue(((SwitchCompat) app.current.findViewById(R.id.touchIdSwitch)).isChecked());
        app.tap("Touch ID");
        assertTrue(app.screen().contains("Are you sure you want to disable Touch ID?"));
        // The prompt is accepted through its positive button on the latest dialog; settle lets the
        // change apply before the preference is read back.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        app.settle();
        assertFalse(PreferenceHelper.getBooleanPreference("TOUCH_ENABLE"));
    }
}
