/*
 * Signs in, taps More and then Legal, and checks that the generic CommonActivity opens and that a
 * view with the text Legal can be found on it.
 */
package flows.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnelio.scm.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The More tab's legal link opens the legal screen (module LEGAL). */
@RunWith(RobolectricTestRunner.class)
public class LegalTest extends SignInSteps {
    @Test
    public void legalOpensFromTheMoreTab() throws Exception {
        AppRunner app = new AppRunner().signIn("pat.doe", "Sunny#2024").tap("More").tap("Legal");
        assertEquals("CommonActivity", app.current.getClass().getSimpleName());
        assertTrue(app.screen(), app.find("Legal") != null);
    }
}
