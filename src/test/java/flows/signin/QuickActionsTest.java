/*
 * On the log-in screen, before signing in, More opens a sheet listing pre-login modules; tapping
 * its Care Program entry must open BillingActivity.
 */
package flows.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnelio.scm.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The log-in screen's quick-action grid and its More sheet of pre-login modules. */
@RunWith(RobolectricTestRunner.class)
public class QuickActionsTest extends SignInSteps {
    @Test
    public void moreSheetOpensAPreLoginModule() throws Exception {
        // tap returns the same runner, so screen() reads the sheet just opened.
        AppRunner app = toLogin().tap("More");
        assertTrue(app.screen(), app.screen().contains("Care Program"));
        assertEquals("BillingActivity", app.tap("Care Program").current.getClass().getSimpleName());
    }
}
