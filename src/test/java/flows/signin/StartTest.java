package flows.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnelio.scm.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The splash screen loads the configuration, the terms are accepted on first run, the log-in screen follows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends SignInSteps {
    @Test
    public void startReachesLogIn() throws Exception {
        AppRunner app = new AppRunner().start();
        assertEquals("ActTermsAndCondition", app.current.getClass().getSimpleName());
        assertTrue(app.screen(), app.tap("Accept").screen().contains("\nMessage\nPlease accept the Terms and Conditions to continue."));
        app = SignInSteps.toLogin();
        assertEquals("LoginActivity", app.current.getClass().getSimpleName());
        assertTrue(app.screen(), app.screen().contains("Forgot Username or Password?"));
    }
}
