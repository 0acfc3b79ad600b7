/*
 * Checks the outage map screen against StubServer's data, both for a logged-in user and for a
 * guest who has only accepted the terms. rows reads the rcvOutageList adapter, and assertSheet
 * matches the sheet's text with one regular expression. Tabs are switched either through the
 * tabOutage TabLayout or by tapping the tab names. Two tests run on a tall screen (h2400dp) so the
 * legend rows are laid out and show in the screen text. One test stops StubServer early to see the
 * error path; the @After hook stops it after each test.
 */
package flows.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Outages tab shows the map's sheet (counts of current outages, last update, legend), loads the care-team
 *  locations, lists the outages by tab and opens one, also as a guest; reporting an outage (over the map's list); the home pop-up of an outage. */
@RunWith(RobolectricTestRunner.class)
public class OutageTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    private static int rows(AppRunner app) {
        RecyclerView list = app.current.findViewById(R.id.rcvOutageList);
        // A list that never got an adapter, as when the load fails, counts as zero rows instead of
        // throwing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The sheet: 2 current outages (42 + 7 customers; the planned one not counted), updated at the load, then the legend. */
    private static void assertSheet(AppRunner app, String legend) {
        String screen = app.screen();
        // (?s) lets .* span lines; between them the sheet must read 2, Outages, 49, Customers
        // Affected, an Updated stamp (weekday abbreviation, mm/dd/yyyy, hh:mm, AM or PM), v, then
        // the legend, quoted so the + in "+5000" is matched literally.
        assertTrue(screen, screen.matches("(?s).*\n2\nOutages\n49\nCustomers Affected\nUpdated \\w{3}, \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d [AP]M\nv\n" + java.util.regex.Pattern.quote(legend) + "\n.*"));
    }

    @Test
    @Config(qualifiers = "h2400dp") // the sheet's legend rows in view
    public void outagesByTabAndDetail() throws Exception {
        AppRunner app = SupportSteps.dashboard().tap("Outages");
        assertSheet(app, "1-49\n50-499\n500-4999\n+5000\nService Address\nCare Team");
        outage.OutageFragment map = SupportSteps.fragment(app, outage.OutageFragment.class);
        // ViewModelProvider on the fragment returns the view model already held for it, so this
        // reads the care-team list the screen loaded.
        assertEquals("Care team, north yard", new androidx.lifecycle.ViewModelProvider(map).get(outage.OutageFragment.OutageViewModel.class).getCareTeam().getValue().get(0).getDescription());
        // Current tab: two outages and no out-of-area notice.
        assertEquals(2, rows(app));
        assertFalse(app.screen(), app.screen().contains("This location is outside our service area."));
        ((TabLayout) app.current.findViewById(R.id.tabOutage)).getTabAt(1).select();
        app.settle();
        // Tab 1 (Planned) lists the single planned outage.
        assertEquals(1, rows(app));
        assertTrue(app.screen().contains("Planned maintenance, Elm Road"));
        ((TabLayout) app.current.findViewById(R.id.tabOutage)).getTabAt(0).select();
        // Back on tab 0, tapping an outage opens its detail.
        app.settle().tap("Juniper Ave gas line repair");
        assertTrue(app.screen(), app.screen().contains("Crews are repairing a gas main. Service will be restored street by street."));
        assertTrue(app.tap("<").current.isFinishing()); // back on the dashboard's list
    }

    @Test
    @Config(qualifiers = "h2400dp") // the sheet's legend rows in view
    public void guestMapKeepsTheChosenTab() throws Exception {
        // Guest path: the terms are accepted and the map is opened without logging in.
        AppRunner app = new AppRunner().start().acceptTerms().tap("Outage Map");
        app.tap("Planned").tap("Planned maintenance, Elm Road").tap("<");
        // After the detail's Back the guest is on the map again, where the Planned tab (position
        // 1) stays chosen and the legend has no Service Address row.
        assertTrue(app.screen(), app.screen().contains("<\nOutage Map\n"));
        assertSheet(app, "1-49\n50-499\n500-4999\n+5000\nCare Team");
        assertEquals(1, ((TabLayout) app.current.findViewById(R.id.tabOutage)).getSelectedTabPosition());
        assertEquals(1, rows(app));
        assertEquals(2, rows(app.tap("Current")));
    }

    @Test
    public void unreachableServerIsReported() throws Exception {
        AppRunner app = SupportSteps.dashboard();
        // Stopped after log-in but before Outages, so the outage load fails.
        stubserver.StubServer.stop();
        app.tap("Outages");
        assertEquals(0, rows(app));
        assertTrue(app.screen(), app.screen().contains("The service is unavailable right now. Please try again later."));
    }

    @Test
    public void reportNeedsANameThenConfirms() throws Exception {
        AppRunner app = SupportSteps.dashboard().tap("View Outage Map");
        app.current.findViewById(R.id.btnReportOutage).performClick();
        app.settle();
        // The address field's inner EditText is clicked to open the address picker.
        SupportSteps.edit(app.current.findViewById(R.id.eltPropertyAddress)).performClick();
        app.settle().tap("48 Lakeview Rd , Lakeside, Nevada 89109").tap("Done");
        assertTrue(app.screen(), app.screen().contains("48 Lakeview Rd , Lakeside, Nevada 89109"));
        AppRunner.type(app.current.findViewById(R.id.eltPhone), "702-555-0142");
        app.current.findViewById(R.id.btnNext).performClick();
        app.settle();
        // Without a name, Next shows the name error and no confirmation number.
        assertTrue(app.screen(), app.screen().contains("Please enter you name."));
        assertFalse(app.screen().contains("0000888"));
        AppRunner.type(app.current.findViewById(R.id.eltYourName), "Pat Doe");
        // The phone is entered again key by key, digits only.
        AppRunner.typeKeys(app.current.findViewById(R.id.eltPhone), "7025550142");
        app.current.findViewById(R.id.btnNext).performClick();
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Confirmation#: 0000888"));
        assertFalse(app.tap("Done").screen().contains("Confirmation#"));
        // Done closes the confirmation and the map's list shows its two outages again.
        assertEquals(2, rows(app));
    }

    @Test
    public void homePopupOpensTheOutageMap() throws Exception {
        AppRunner app = SupportSteps.dashboard();
        // The dashboard's pop-up shows the current outage before the map is opened.
        assertTrue(app.screen(), app.screen().contains("Juniper Ave gas line repair"));
        app.tap("View Outage Map");
        assertEquals("OutageActivity", app.current.getClass().getSimpleName());
        assertEquals(2, rows(app));
    }
}
