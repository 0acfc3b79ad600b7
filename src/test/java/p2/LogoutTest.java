package p2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.pelnelio.scm.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A9: the automatic log-out (what the idle timers end in) closes the session and returns to the log-in screen. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends P2 {
    @Test
    public void autoLogoutReturnsToLogIn() throws Exception {
        AppRunner app = P2.logIn(P2.toLogin(), "pat.doe", "Sunny#2024");
        assertEquals("DashboardActivity", app.current.getClass().getSimpleName());
        Application application = RuntimeEnvironment.getApplication();
        application.getClass().getMethod("logout", Context.class, boolean.class).invoke(application, app.current, true);
        app.settle();
        assertEquals("LoginActivity", app.current.getClass().getSimpleName());
        assertTrue(app.screen(), app.screen().contains("automatically logged out"));
    }
}
