/*
 * Exercises the Usage tab, reading results from the UsageFragment's UsageViewModel and the chart's
 * data instead of from the drawn screen. model finds the shown UsageFragment, nested or not, and
 * gets the view model held for it. Checks on reports and e-mails go through StubServer's store,
 * and one test changes the stored account first to see the refusal. The @After hook stops
 * StubServer after each test.
 */
package flows.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelProvider;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.usage2.UsageFragment;
import viewmodel.UsageViewModel;

/** The Usage tab's meters, usage by interval and year comparison; exporting usage and the e-mailed Green Button report. */
@RunWith(RobolectricTestRunner.class)
public class UsageTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    private static UsageViewModel model(AppRunner app) {
        // Needs the Usage tab open; with no UsageFragment shown, fragment returns null and this
        // call fails.
        return new ViewModelProvider(SupportSteps.fragment(app, UsageFragment.class)).get(UsageViewModel.class);
    }

    @Test
    public void metersUsageAndComparison() throws Exception {
        AppRunner app = SupportSteps.dashboard().tap("Usage");
        UsageViewModel model = model(app);
        assertEquals(2, model.getMeterListData().getValue().size());
        assertTrue(model.getUsageListData().getValue().size() > 0);
        app.tap("Usage Compare");
        // The comparison holds 24 points each for the current and the previous period.
        assertEquals(24, model.getCompareData().getValue().getCurrent().size());
        assertEquals(24, model.getCompareData().getValue().getPrevious().size());
    }

    /** The bars the usage chart draws: their number and the highest (in dollars). */
    private static String chart(AppRunner app) {
        com.github.mikephil.charting.data.CombinedData data = ((com.github.mikephil.charting.charts.CombinedChart) app.current.findViewById(R.id.usageChart)).getData();
        // Counts entries across the chart's combined data and takes its highest Y, giving for
        // example "3 bars, highest 1.28".
        return data.getEntryCount() + " bars, highest " + data.getYMax();
    }

    @Test
    public void intervalsOfTheChosenMeter() throws Exception {
        AppRunner app = SupportSteps.dashboard().tap("Usage");
        app.current.findViewById(R.id.rlMeterSelection).performClick();
        // Meter G10-0201 is picked in the meter list, and the three intervals below are read for
        // it.
        app.settle().tap("G10-0201");
        String filter = app.current.getString(R.string.scm_sort);
        assertEquals("3 bars, highest 1.28", chart(app.tap(filter).tap("Day").tap("Apply")));
        assertEquals("2 bars, highest 0.29", chart(app.tap(filter).tap("Hour").tap("Apply")));
        // The monthly bar count may be anywhere from 12 to 24; the highest bar must be 30.81.
        assertTrue(chart(app.tap(filter).tap("Month").tap("Apply")), chart(app).matches("(1[2-9]|2[0-4]) bars, highest 30.81"));
    }

    /** Outages tapped as soon as the usage chart is drawn, before its delayed offset runs: ten times, no crash. */
    @Test
    public void outagesRightAfterTheChartDraws() throws Exception {
        AppRunner app = SupportSteps.dashboard();
        for (int i = 0; i < 10; i++) {
            android.view.View usage = app.find("Usage");
            while (!usage.isClickable()) usage = (android.view.View) usage.getParent();
            usage.performClick();
            // Waits at most 500 steps of 10 ms, advancing the main looper's clock and real time,
            // until the chart exists and has data; Outages is then tapped at once.
            for (int t = 0; t < 500 && (app.current.findViewById(R.id.usageChart) == null || ((com.github.mikephil.charting.charts.CombinedChart) app.current.findViewById(R.id.usageChart)).getData() == null); t++) {
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
                Thread.sleep(10);
            }
            assertTrue(app.screen(), app.tap("Outages").screen().contains("Juniper Ave gas line repair"));
        }
    }

    @Test
    public void exportAndGreenButtonReport() throws Exception {
        AppRunner app = SupportSteps.dashboard().tap("Usage");
        app.current.findViewById(R.id.btnExportUsage).performClick();
        app.settle();
        // The export yields a file URL on the /Usage/GetFile/ path.
        assertTrue(model(app).getExportFileData().getValue().getFileUrl().contains("/Usage/GetFile/"));
        app.current.findViewById(R.id.btnEmailReport).performClick();
        app.settle();
        assertTrue(model(app).getDownloadFileData().getValue().getFileName().startsWith("green-button"));
        // The e-mailed Green Button report reaches the user's address and contains "G100200,".
        assertTrue(stubserver.StubServer.store().lastMessageTo("pat.doe@mail.example").contains("G100200,"));
    }

    @Test
    public void reportRefusedForAnUnknownAccount() throws Exception {
        AppRunner app = SupportSteps.dashboard().tap("Usage");
        // The stored account's number is changed, so the report request names an account the store
        // no longer has.
        stubserver.StubServer.store().account("3001000001").addProperty("accountNumber", "3001000009");
        app.current.findViewById(R.id.btnEmailReport).performClick();
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Sorry for the inconvenience."));
        // Refused: the error shows and no e-mail reaches the user.
        assertEquals(null, stubserver.StubServer.store().lastMessageTo("pat.doe@mail.example"));
    }
}
