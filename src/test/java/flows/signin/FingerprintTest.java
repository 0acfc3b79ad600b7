/*
 * Runs the fingerprint flow twice in one test. A first start enrolls with typed credentials, and
 * the biometric prompt's success opens the dashboard. A second start, after the prompt shadow is
 * reset, must show the log-in screen with the switch already on and log in on prompt success
 * alone. Biometric capability is forced on through the Robolectric shadow before the first start.
 */
package flows.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import android.hardware.biometrics.BiometricManager;
import android.widget.CompoundButton;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

/** A fingerprint log-in enrolled with typed credentials; on the next start the prompt comes up by itself and logs in with the saved ones. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest extends SignInSteps {
    @Test
    public void enrolledFingerprintLogsInOnTheNextStart() throws Exception {
        ((ShadowBiometricManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        AppRunner app = toLogin();
        AppRunner.type(app.current.findViewById(R.id.usernameInput), "pat.doe");
        AppRunner.type(app.current.findViewById(R.id.passwordInput), "Sunny#2024");
        app.current.findViewById(R.id.touchIdButton).performClick();
        // Settling lets the prompt session open, so the shadow has a current session to succeed.
        app.settle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertEquals("DashboardActivity", app.settle().current.getClass().getSimpleName());

        // Clearing the shadow prompt's state keeps the first session from answering for the second
        // start.
        ShadowBiometricPrompt.reset();
        app = toLogin();
        assertEquals("LoginActivity", app.current.getClass().getSimpleName());
        assertTrue(((CompoundButton) app.current.findViewById(R.id.touchIdButton)).isChecked());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertEquals("DashboardActivity", app.settle().current.getClass().getSimpleName());
    }
}
