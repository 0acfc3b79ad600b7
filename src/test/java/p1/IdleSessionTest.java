package p1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.scm.application.GlobalAccess;
import com.pelnelio.scm.module.login.view.LoginActivity;

import app.util.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A9: the idle-session guard. After 29 idle minutes a dialog asks; after one more the user is logged out. */
@RunWith(RobolectricTestRunner.class)
public class IdleSessionTest {
    /** The countdowns run on Timer threads in wall-clock time; this sets the flags they set when they run out. */
    private static GlobalAccess idle(boolean waitToo) throws Exception {
        GlobalAccess app = GlobalAccess.Companion.getInstance();
        for (String flag : waitToo ? new String[]{"sessionTimedOut", "waitTimedOut"} : new String[]{"sessionTimedOut"}) {
            java.lang.reflect.Field f = GlobalAccess.class.getDeclaredField(flag);
            f.setAccessible(true);
            f.setBoolean(app, true);
        }
        return app;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The screen the running app settles on, for the guard to act on. */
    private static Activity screen() throws Exception {
        com.pelnelio.scm.FakeAndroidKeyStore.install();
        AppRunner app = new AppRunner().start();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        return app.current;
    }

    @Test
    public void idleAsksAndContinueKeepsTheSession() throws Exception {
        Activity screen = screen();
        idle(false).checkSessionTimeout(screen);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(find(dialog.getWindow().getDecorView(), "Due to inactivity, you will be automatically logged out of your session.") != null);
        find(dialog.getWindow().getDecorView(), "Continue").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void idlePastTheWaitLogsOut() throws Exception {
        Activity screen = screen();
        idle(true).checkSessionTimeout(screen);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SessionManager.INSTANCE.isLoggedIn());
    }
}
