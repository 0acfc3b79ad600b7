/*
 * Follows the current bill's Special Programs link to ProgramsFragment, then the Nevada Programs
 * entry to the in-app browser, and checks that the browser's intent URI names the
 * nv-special-programs page.
 */
package flows.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnelio.scm.AppRunner;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Special programs (current bill, "Special Programs"). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class ProgramsTest {
    @After
    public void stop() {
        BillSteps.stop();
    }

    @Test
    public void specialPrograms() throws Exception {
        AppRunner app = BillSteps.billingTab("BILLING_UTILITY_BILL").tap("Special Programs");
        assertEquals("ProgramsFragment", shown(app));
        app.tap("Nevada Programs");
        assertEquals("SCMBrowserActivity", app.current.getClass().getSimpleName());
        assertTrue(app.current.getIntent().toUri(0), app.current.getIntent().toUri(0).contains("nv-special-programs"));
    }

    /**
     * Returns the simple class name of the fragment in the current activity's fragmentContainer.
     * It casts to FragmentActivity and calls getClass on the find result, so another kind of
     * activity or an empty container fails the test with an exception.
     */
    private static String shown(AppRunner app) {
        return ((FragmentActivity) app.current).getSupportFragmentManager().findFragmentById(com.pelnelio.swg.R.id.fragmentContainer).getClass().getSimpleName();
    }
}
