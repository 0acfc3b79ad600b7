package flows.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.scm.application.data.database.SCMDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.preferences.PreferenceHelper;
import scm.db.PrepopulatedDatabase;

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

    /** The first launch's copy of the bundled database fails (this build bundles none): no database version is stored
     *  as current, so the next launch copies it again. */
    @Test
    public void failedDatabaseCopyIsRetried() throws Exception {
        // A new process: the database holder the app's statics keep from an earlier test is made anew.
        java.lang.reflect.Field instance = PrepopulatedDatabase.class.getDeclaredField("instance");
        java.lang.reflect.Field creator = PrepopulatedDatabase.class.getDeclaredField("creator");
        java.lang.reflect.Field initializer = Class.forName("com.pelnelio.scm.application.data.database.SCMDatabaseInitializer").getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        creator.setAccessible(true);
        initializer.setAccessible(true);
        instance.set(SCMDatabase.FACTORY, null);
        creator.set(SCMDatabase.FACTORY, initializer.get(null));
        AppRunner app = SignInSteps.toLogin();
        assertEquals("LoginActivity", app.current.getClass().getSimpleName());
        SCMDatabase.FACTORY.getInstance(app.current.getApplicationContext());
        assertEquals(0, (int) PreferenceHelper.getPreferenceWithDefaults("com.pelnelio.scm.db_old_version", 0, null, 4, null));
    }
}
