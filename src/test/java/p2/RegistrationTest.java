package p2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

/** A7: a new online account for a seeded service account that has no online user yet (Remote Config REGISTRATION_FORMS). */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends P2 {
    /** Types the values into the rows of the current step, in order, and taps Next (Register on the last step). */
    private static String next(AppRunner app, String... values) throws Exception {
        RecyclerView rows = app.current.findViewById(R.id.rvRegistrationForm);
        for (int i = 0; i < values.length; i++) {
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AppRunner.typeKeys(rows.findViewHolderForAdapterPosition(i).itemView, values[i]);
        }
        app.current.findViewById(R.id.btnNext).performClick();
        app.settle();
        return ((TextView) app.current.findViewById(R.id.tvStepTitle)).getText().toString();
    }

    private static AppRunner register(AppRunner app) throws Exception {
        app.current.findViewById(R.id.registerLink).performClick();
        app.settle();
        assertEquals("RegistrationActivity", app.current.getClass().getSimpleName());
        return app;
    }

    @Test
    public void newUserRegistersActivatesAndLogsIn() throws Exception {
        AppRunner app = toLogin();
        Activity login = app.current;
        register(app);
        assertEquals("Sign-in Details", next(app, "3001000005", "Alex", "Morgan"));
        assertEquals("Contact Details", next(app, "alex.morgan", "Breeze#2025", "Breeze#2025"));
        assertEquals("Review", next(app, "alex@mail.example"));
        assertTrue(app.screen(), app.screen().contains("3001000005\nBack\nLogin\nRegister"));
        next(app);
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
        assertEquals("TwoFactorAuthenticationActivity", logIn(app, "alex.morgan", "Breeze#2025").current.getClass().getSimpleName());
    }

    @Test
    public void emptyFieldKeepsTheStep() throws Exception {
        AppRunner app = register(toLogin());
        assertEquals("Account Details", next(app, "3001000005", "Alex", ""));
        assertEquals("Sign-in Details", next(app, "3001000005", "Alex", "Morgan"));
    }
}
