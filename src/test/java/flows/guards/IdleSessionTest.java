/*
 * Tests the idle-session guard without waiting for its countdowns. idle() sets GlobalAccess's
 * timed-out flags by reflection, then checkSessionTimeout runs on the current screen and the main
 * looper is idled so its work lands. With only the first flag set, the warning dialog shows and
 * Continue keeps the user signed in. With both set, the user is logged out and LoginActivity
 * starts.
 */
package flows.guards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.scm.application.GlobalAccess;
import com.pelnelio.scm.module.login.view.LoginActivity;

import app.util.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The idle-session guard. After 29 idle minutes a dialog asks; after one more the user is logged out. */
@RunWith(RobolectricTestRunner.class)
public class IdleSessionTest {
    /** The countdowns run on Timer threads in wall-clock time; this sets the flags they set when they run out. */
    private static GlobalAccess idle(boolean waitToo) throws Exception {
        GlobalAccess app = GlobalAccess.Companion.getInstance();
        // waitToo true also sets waitTimedOut, the case past the extra wait. The names must match
        // GlobalAccess's fields exactly, and setBoolean needs them to be primitive boolean, or
        // reflection throws.
        for (String flag : waitToo ? new String[]{"sessionTimedOut", "waitTimedOut"} : new String[]{"sessionTimedOut"}) {
            java.lang.reflect.Field f = GlobalAccess.class.getDeclaredField(flag);
            f.setAccessible(true);
            f.setBoolean(app, true);
        }
        return app;
    }

    /** The running app settled on its screen, for the guard to act on. */
    private static AppRunner screen() throws Exception {
        com.pelnelio.scm.FakeAndroidKeyStore.install();
        AppRunner app = new AppRunner().start();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The empty loop before this drains every activity start queued during the start, so later
        // getNextStartedActivity calls see only what the guard itself starts.
        return app;
    }

    @Test
    public void idleAsksAndContinueKeepsTheSession() throws Exception {
        AppRunner app = screen();
        idle(false).checkSessionTimeout(app.current);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(app.find("Due to inactivity, you will be automatically logged out of your session.") != null);
        app.find("Continue").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // No new activity start after Continue means the session was kept.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void idlePastTheWaitLogsOut() throws Exception {
        AppRunner app = screen();
        idle(true).checkSessionTimeout(app.current);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SessionManager.INSTANCE.isLoggedIn());
    }
}
