/*
 * Covers a migrated account's update. updateScreen logs in with the old password, requests and
 * enters the mailed code, lands on the registration form and submits the two password fields. The
 * tests then check the stored password, the confirmation and the error paths. The third test
 * repeats those steps by hand so it can also fill the user-name field.
 */
package flows.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** A migrated user verifies the mailed code, then sets a new password for the updated online account. */
@RunWith(RobolectricTestRunner.class)
public class MigratedUserTest extends SignInSteps {
    private AppRunner updateScreen(String password, String again) throws Exception {
        AppRunner app = toLogin().logIn("kim.park", "Legacy#2019");
        // The old credentials lead to the two-factor screen first, not to the dashboard.
        assertEquals("TwoFactorAuthenticationActivity", app.current.getClass().getSimpleName());
        app.current.findViewById(R.id.btnNext).performClick();
        app.settle();
        // the full code submits itself
        edit(app.current.findViewById(R.id.passCodeView)).setText(StubServer.store().lastMessageTo("kim.park@mail.example").replaceAll("\\D+", "").substring(0, 6));
        // Settling waits for the verification answer before the screen is checked.
        app.settle();
        assertEquals("LegacyUserRegistrationActivity", app.current.getClass().getSimpleName());
        AppRunner.type(app.current.findViewById(R.id.eltNewPassword), password);
        AppRunner.type(app.current.findViewById(R.id.eltConfirmPassword), again);
        app.current.findViewById(R.id.btnNext).performClick();
        // Returning after settle lets callers read the server and the screen after the answer has
        // arrived.
        return app.settle();
    }

    @Test
    public void migratedUserSetsANewPassword() throws Exception {
        AppRunner app = updateScreen("Breeze#2025", "Breeze#2025");
        // The password is read from the stub server's users table, so the update is checked at the
        // server and not only on screen.
        assertEquals("Breeze#2025", StubServer.store().find("users", "userName", "kim.park").get("password").getAsString());
        assertTrue(app.screen(), app.screen().contains("Your MyAccount has been updated."));
        assertEquals("DashboardActivity", app.tap("OK").current.getClass().getSimpleName());
    }

    @Test
    public void mismatchedPasswordsSendNothing() throws Exception {
        AppRunner app = updateScreen("Breeze#2025", "Breeze#2026");
        assertTrue(app.screen(), app.screen().contains("Passwords do not match, please try again."));
        assertEquals("Legacy#2019", StubServer.store().find("users", "userName", "kim.park").get("password").getAsString());
    }

    @Test
    public void aTakenUsernameLeavesTheFormUsable() throws Exception {
        AppRunner app = toLogin().logIn("kim.park", "Legacy#2019");
        app.current.findViewById(R.id.btnNext).performClick();
        app.settle();
        // Non-digits are stripped and the first six digits kept: a mail reading "Code 482913,
        // valid 10 minutes" gives "48291310" and then "482913"; a digit placed before the code in
        // the mail would shift this.
        edit(app.current.findViewById(R.id.passCodeView)).setText(StubServer.store().lastMessageTo("kim.park@mail.example").replaceAll("\\D+", "").substring(0, 6));
        app.settle();
        // This user name belongs to another seeded account, which draws the server's taken-name
        // answer.
        AppRunner.type(app.current.findViewById(R.id.eltUsername), "pat.doe");
        AppRunner.type(app.current.findViewById(R.id.eltNewPassword), "Breeze#2025");
        AppRunner.type(app.current.findViewById(R.id.eltConfirmPassword), "Breeze#2025");
        app.current.findViewById(R.id.btnNext).performClick();
        app.settle();
        assertTrue(app.screen(), app.screen().contains("This username is already taken. Please choose another one."));
        // the loader (not cancelable) is gone with the answer, so the form can be changed and sent again
        assertFalse(app.screen(), app.tap("OK").screen().contains("Loading..."));
    }
}
