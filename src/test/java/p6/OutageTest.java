package p6;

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

/** F1: the Outages tab lists the outages by tab and opens one, also as a guest; F2: reporting an outage (over the map's list); I5: the home pop-up of an outage. */
@RunWith(RobolectricTestRunner.class)
public class OutageTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    private static int rows(AppRunner app) {
        RecyclerView list = app.current.findViewById(R.id.rcvOutageList);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void outagesByTabAndDetail() throws Exception {
        AppRunner app = P6.dashboard().tap("Outages");
        assertEquals(2, rows(app));
        assertFalse(app.screen(), app.screen().contains("This location is outside our service area."));
        ((TabLayout) app.current.findViewById(R.id.tabOutage)).getTabAt(1).select();
        app.settle();
        assertEquals(1, rows(app));
        assertTrue(app.screen().contains("Planned maintenance, Elm Road"));
        ((TabLayout) app.current.findViewById(R.id.tabOutage)).getTabAt(0).select();
        app.settle().tap("Juniper Ave gas line repair");
        assertTrue(app.screen(), app.screen().contains("Crews are repairing a gas main. Service will be restored street by street."));
        assertTrue(app.tap("<").current.isFinishing()); // back on the dashboard's list
    }

    @Test
    public void guestMapKeepsTheChosenTab() throws Exception {
        AppRunner app = new AppRunner().start().acceptTerms().tap("Outage Map");
        app.tap("Planned").tap("Planned maintenance, Elm Road").tap("<");
        assertTrue(app.screen(), app.screen().contains("<\nOutage Map\n"));
        assertEquals(1, ((TabLayout) app.current.findViewById(R.id.tabOutage)).getSelectedTabPosition());
        assertEquals(1, rows(app));
        assertEquals(2, rows(app.tap("Current")));
    }

    @Test
    public void unreachableServerIsReported() throws Exception {
        AppRunner app = P6.dashboard();
        stubserver.StubServer.stop();
        app.tap("Outages");
        assertEquals(0, rows(app));
        assertTrue(app.screen(), app.screen().contains("The service is unavailable right now. Please try again later."));
    }

    @Test
    public void reportNeedsANameThenConfirms() throws Exception {
        AppRunner app = P6.dashboard().tap("View Outage Map");
        app.current.findViewById(R.id.btnReportOutage).performClick();
        app.settle();
        P6.edit(app.current.findViewById(R.id.eltPropertyAddress)).performClick();
        app.settle().tap("48 Lakeview Rd , Lakeside, Nevada 89109").tap("Done");
        assertTrue(app.screen(), app.screen().contains("48 Lakeview Rd , Lakeside, Nevada 89109"));
        AppRunner.type(app.current.findViewById(R.id.eltPhone), "702-555-0142");
        app.current.findViewById(R.id.btnNext).performClick();
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Please enter you name."));
        assertFalse(app.screen().contains("0000888"));
        AppRunner.type(app.current.findViewById(R.id.eltYourName), "Pat Doe");
        AppRunner.typeKeys(app.current.findViewById(R.id.eltPhone), "7025550142");
        app.current.findViewById(R.id.btnNext).performClick();
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Confirmation#: 0000888"));
        assertFalse(app.tap("Done").screen().contains("Confirmation#"));
        assertEquals(2, rows(app));
    }

    @Test
    public void homePopupOpensTheOutageMap() throws Exception {
        AppRunner app = P6.dashboard();
        assertTrue(app.screen(), app.screen().contains("Juniper Ave gas line repair"));
        app.tap("View Outage Map");
        assertEquals("OutageActivity", app.current.getClass().getSimpleName());
        assertEquals(2, rows(app));
    }
}
