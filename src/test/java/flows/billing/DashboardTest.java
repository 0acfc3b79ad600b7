/*
 * Drives the signed-in home dashboard reached through BillSteps.dashboard(), under the h2400dp
 * qualifier, a 2400dp-tall screen. One test taps the cards and checks which activity or fragment
 * each one opens. The other flips the paperless switch, confirms its dialog and reads the result
 * back from the stub server's store. BillSteps.stop() runs after each test.
 */
package flows.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** After log-in the home dashboard shows the bill, usage and device cards of the selected account; its paperless card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class DashboardTest {
    @After
    public void stop() {
        BillSteps.stop();
    }

    @Test
    public void homeShowsTheBillUsageAndDeviceCards() throws Exception {
        AppRunner app = BillSteps.dashboard();
        assertEquals("DashboardActivity", app.current.getClass().getSimpleName());
        assertTrue(app.screen(), app.screen().contains("142.37") && app.screen().contains("Thermostat"));
        // Tapping Adjust moves app.current to the new SmartHomeActivity, so the dashboard is kept
        // here and put back before the next tap.
        android.app.Activity home = app.current;
        assertEquals("SmartHomeActivity", app.tap("Adjust").current.getClass().getSimpleName());
        app.current = home;
        app.tap("View Usage");
        // View Usage opens no activity: the dashboard's own fragmentContainer now holds
        // UsageFragment.
        assertEquals("UsageFragment", ((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getClass().getSimpleName());
    }

    @Test
    public void paperlessSwitchTurnsPaperlessOn() throws Exception {
        AppRunner app = BillSteps.dashboard();
        app.current.findViewById(R.id.btnSwitchClutter).performClick();
        app.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        app.settle();
        assertTrue(stubserver.StubServer.store().account("3001000001").get("isPaperless").getAsBoolean());
    }
}
