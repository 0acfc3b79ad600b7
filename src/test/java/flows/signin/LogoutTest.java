package flows.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnelio.scm.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Sign-out from the More tab ends the session on the server (RemoveToken) and returns to the log-in screen. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends SignInSteps {
    @Test
    public void signOutEndsTheServerSession() throws Exception {
        AppRunner app = new AppRunner().signIn("pat.doe", "Sunny#2024").tap("More");
        assertEquals(1, StubServer.store().sessions.size());
        app.tap("Sign Out");
        assertEquals("LoginActivity", app.current.getClass().getSimpleName());
        assertTrue(StubServer.store().sessions.isEmpty());
    }
}
