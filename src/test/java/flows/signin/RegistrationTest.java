package flows.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** A new online account for a seeded service account that has no online user yet (Remote Config REGISTRATION_FORMS). */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends SignInSteps {
    /** Types each value into the step's field of the label before it, and taps the button (Next; Register on the last step). */
    private static String next(AppRunner app, String button, String... labelsAndValues) throws Exception {
        for (int i = 0; i < labelsAndValues.length; i += 2) AppRunner.typeKeys(app.find(labelsAndValues[i]), labelsAndValues[i + 1]);
        app.tap(button);
        return ((TextView) app.current.findViewById(R.id.tvStepTitle)).getText().toString();
    }

    private static AppRunner register(AppRunner app) throws Exception {
        app.tap("Register");
        assertEquals("RegistrationActivity", app.current.getClass().getSimpleName());
        return app;
    }

    @Test
    public void newUserRegistersActivatesAndLogsIn() throws Exception {
        AppRunner app = toLogin();
        Activity login = app.current;
        register(app);
        assertEquals("Sign-in Details", next(app, "Next", "Account number", "3001000005", "First name", "Alex", "Last name", "Morgan"));
        assertEquals("Contact Details", next(app, "Next", "Username", "alex.morgan", "Password", "Breeze#2025", "Confirm password", "Breeze#2025"));
        assertEquals("Review", next(app, "Next", "E-mail address", "alex@mail.example"));
        assertTrue(app.screen(), app.screen().contains("Account number\n3001000005\n@\nUsername\nalex.morgan"));
        next(app, "Register");
        assertTrue(app.screen(), app.screen().contains("You’re almost finished!"));
        com.google.gson.JsonObject user = StubServer.store().find("users", "userName", "alex.morgan");
        assertEquals("Breeze#2025", user.get("password").getAsString());
        assertEquals("3001000005", StubServer.store().find("preferences", "userid", user.get("id").getAsString()).get("UtilityAccountNumber").getAsString());
        // the user opens the e-mailed activation link, closes the dialog and logs in from the log-in screen
        String link = StubServer.store().lastMessageTo("alex@mail.example").replaceAll(".*https://(\\S+) .*", "$1");
        new java.net.URL(System.getProperty("stub.server") + "/" + link).openStream().close();
        app.tap("Done");
        assertTrue(app.current.isFinishing());
        app.current = login;
        assertEquals("TwoFactorAuthenticationActivity", app.logIn("alex.morgan", "Breeze#2025").current.getClass().getSimpleName());
    }

    /** Step 1's Login opens step 2; its Back returns to step 1 (it left the registration). */
    @Test
    public void backFromStepTwoReturnsToStepOne() throws Exception {
        AppRunner app = register(toLogin()).tap("Login");
        assertTrue(app.screen(), app.find("Verify New Password") != null);
        assertTrue(app.screen(), app.tap("<").find("Account number") != null && !app.current.isFinishing());
    }

    @Test
    public void emptyFieldKeepsTheStep() throws Exception {
        AppRunner app = register(toLogin());
        assertEquals("Account Details", next(app, "Next", "Account number", "3001000005", "First name", "Alex"));
        assertEquals("Sign-in Details", next(app, "Next", "Last name", "Morgan"));
    }
}
