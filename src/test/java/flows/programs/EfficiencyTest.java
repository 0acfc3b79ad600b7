/*
 * Drives the efficiency hub through Robolectric. Each test calls open to sign the demo user in and
 * reach a module by its title on the More tab. It then uses row to lay out a RecyclerView so that
 * an item view exists to click. The other tests in this package reuse both helpers.
 */
package flows.programs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import app.util.ModuleMenu;
import org.robolectric.RobolectricTestRunner;

/** The efficiency hub, its saving and education tips, a tip's detail, and the demand-response events. */
@RunWith(RobolectricTestRunner.class)
public class EfficiencyTest {
    /**
     * Runs after every test, pass or fail, so the stub server is shut down each time.
     */
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    /** Starts the app, signs pat.doe in, opens the dashboard's More tab and taps the module there. */
    static AppRunner open(String module) throws Exception {
        // tap is given on-screen text, so the module key is first mapped to its displayed title.
        AppRunner app = new AppRunner().signIn("pat.doe", "Sunny#2024");
        return app.tap("More").tap(ModuleMenu.getModuleTitle(module));
    }

    /**
     * Returns the bound view of an item. findViewByPosition gives null before layout, so the list
     * is measured and laid out by hand first. The tall 4000-pixel box lets lower rows, such as
     * position 5, be bound too.
     */
    static View row(AppRunner app, int list, int position) {
        RecyclerView rv = app.current.findViewById(list);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void hubOpensSavingTips() throws Exception {
        AppRunner app = open("EFFICIENCY");
        // The hub has six rows: position 0 opens paperless billing, 4 saving tips and 5 education
        // tips.
        assertEquals(6, ((RecyclerView) app.current.findViewById(R.id.rcvEfficiency)).getAdapter().getItemCount());
        View savingTips = row(app, R.id.rcvEfficiency, 4);
        assertTrue(app.screen().contains("General tips helping you save more"));
        savingTips.performClick();
        app.settle();
        // The saving-tips list must hold more than one tip.
        assertTrue(((RecyclerView) app.current.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 1);
    }

    @Test
    public void educationTipOpensItsDetail() throws Exception {
        AppRunner app = open("EFFICIENCY");
        row(app, R.id.rcvEfficiency, 5).performClick();
        app.settle();
        app.tap(app.current.getString(R.string.scm_arrow_right)); // the first tip's detail
        assertTrue(app.current.findViewById(R.id.tvTipTitle).isShown());
    }

    @Test
    public void demandResponseListsTenEventsAndOpensOne() throws Exception {
        // Demand response is opened from inside the efficiency hub by its own module title.
        AppRunner app = open("EFFICIENCY").tap(ModuleMenu.getModuleTitle("DEMAND_RESPONSE"));
        assertEquals(10, ((RecyclerView) app.current.findViewById(R.id.rcvDREvents)).getAdapter().getItemCount());
        row(app, R.id.rcvDREvents, 0).performClick();
        app.settle();
        assertTrue(app.current.findViewById(R.id.chartDR).isShown());
    }
}
