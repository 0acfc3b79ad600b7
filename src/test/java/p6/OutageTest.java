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

/** F1: the Outages tab lists the outages by tab and opens one; F2: reporting an outage; I5: the home pop-up of an outage. */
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
        AppRunner app = P6.tab(P6.dashboard(), "OUTAGE");
        assertEquals(2, rows(app));
        ((TabLayout) app.current.findViewById(R.id.tabOutage)).getTabAt(1).select();
        app.settle();
        assertEquals(1, rows(app));
        assertTrue(app.screen().contains("Planned maintenance, Elm Road"));
        ((TabLayout) app.current.findViewById(R.id.tabOutage)).getTabAt(0).select();
        app.settle().tap("Juniper Ave gas line repair");
        assertTrue(app.screen(), app.screen().contains("Crews are repairing a gas main. Service will be restored street by street."));
    }

    @Test
    public void serverRefusalLeavesListEmpty() throws Exception {
        stubserver.StubServer.start(0);
        stubserver.StubServer.store().data.add("outages", new com.google.gson.JsonPrimitive("broken"));
        AppRunner app = P6.tab(P6.dashboard(), "OUTAGE");
        assertEquals(0, rows(app));
    }

    @Test
    public void reportNeedsANameThenConfirms() throws Exception {
        AppRunner app = P6.tab(P6.dashboard(), "OUTAGE");
        app.current.findViewById(R.id.btnReportOutage).performClick();
        app.settle();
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
