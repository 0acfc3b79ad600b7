package p2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnelio.scm.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A3: log-in with user name and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends P2 {
    @Test
    public void logInReachesDashboard() throws Exception {
        AppRunner app = P2.toLogin();
        // The password's eye names what a tap does: Show while masked, Hide while shown.
        AppRunner.type(app.find("Password"), "Sunny#2024");
        assertEquals("Show", P2.eye(app.find("Password")));
        P2.field(app.find("Password")).findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        assertEquals("Hide", P2.eye(app.settle().find("Password")));
        app.logIn("pat.doe", "Sunny#2024");
        assertEquals("DashboardActivity", app.current.getClass().getSimpleName());
    }

    @Test
    public void wrongPasswordShowsTheServerError() throws Exception {
        AppRunner app = P2.toLogin().logIn("pat.doe", "Cloudy#2024");
        assertEquals("LoginActivity", app.current.getClass().getSimpleName());
        assertTrue(app.screen(), app.screen().contains("The username or password you entered is incorrect"));
    }

    @Test
    public void emptyFieldsSendNothing() throws Exception {
        AppRunner app = P2.toLogin().logIn("", "");
        assertEquals("LoginActivity", app.current.getClass().getSimpleName());
        assertTrue(app.screen(), app.screen().contains("Please enter Username."));
    }
}
