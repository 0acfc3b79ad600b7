/*
 * Exercises the electric-vehicle module, opened through EfficiencyTest.open. It covers the vehicle
 * list, a vehicle's usage detail and the charging-station map behind btnAction. Two tests hold
 * back the station load by sending Robolectric's paused AsyncTask executor into a list. They leave
 * the screen and then run the held tasks, checking that a load finishing after pause or Back does
 * no harm.
 */
package flows.programs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The vehicles, one vehicle's detail, and the charging stations. */
@RunWith(RobolectricTestRunner.class)
public class ElectricVehicleTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
        // Clears any executor override, so a test that fails before its own reset cannot leave
        // later tasks queued in a dead list.
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void vehicleDetailAndStations() throws Exception {
        AppRunner app = EfficiencyTest.open("ELECTRIC_VEHICLE");
        assertEquals(2, ((RecyclerView) app.current.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // Position 1 is the second of the two vehicles; its usage button opens the detail.
        EfficiencyTest.row(app, R.id.recyclerView, 1).findViewById(R.id.btnViewUsage).performClick();
        app.settle();
        assertEquals("Tesla", ((TextView) app.current.findViewById(R.id.manufacturer)).getText().toString());
        // Back returns to the vehicle list, whose btnAction opens the stations.
        app.current.onBackPressed();
        app.settle();
        app.current.findViewById(R.id.btnAction).performClick();
        app.settle();
        assertTrue(app.current.findViewById(R.id.itvMapType).isShown());
    }

    /** Map, List, Map again, the map type sheet opened: Back closes the sheet and stays on the stations. */
    @Test
    public void backClosesTheMapTypeSheetAfterTheList() throws Exception {
        AppRunner app = EfficiencyTest.open("ELECTRIC_VEHICLE");
        app.current.findViewById(R.id.btnAction).performClick();
        // settle returns the runner, so the Map, List, Map taps chain in order.
        app.settle().tap("List").tap("Map");
        app.current.findViewById(R.id.itvMapType).performClick();
        app.settle().current.onBackPressed();
        app.settle();
        // The null check comes first so a missing view fails the assertion and prints the screen
        // dump, not a NullPointerException.
        assertTrue(app.screen(), app.current.findViewById(R.id.itvMapType) != null && app.current.findViewById(R.id.itvMapType).isShown());
    }

    /** The stations still loading when the user goes Home (and comes back) or goes Back: no crash; the map shows on return. */
    @Test
    public void stationsLeftWhileLoading() throws Exception {
        AppRunner app = EfficiencyTest.open("ELECTRIC_VEHICLE");
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add); // the load waits until the user has left
        app.current.findViewById(R.id.btnAction).performClick();
        // Idling the main looper lets the click start the load, which lands in loads instead of
        // running.
        shadowOf(Looper.getMainLooper()).idle();
        // Restores the normal executor before the held tasks run, so any work they start is not
        // captured too.
        ShadowPausedAsyncTask.reset();
        Activity stations = app.current;
        // Pausing and stopping the stations activity stands for the user pressing Home.
        AppRunner.controller(stations).pause().stop();
        // The held loads complete while the activity is stopped.
        for (Runnable load : loads) load.run();
        app.settle();
        AppRunner.controller(stations).start().resume();
        app.settle();
        assertTrue(app.screen(), app.current.findViewById(R.id.itvMapType) != null && app.current.findViewById(R.id.itvMapType).isShown());
        app.current.onBackPressed();
        app.settle();
        loads.clear();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        app.current.findViewById(R.id.btnAction).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowPausedAsyncTask.reset();
        // Back is pressed before the held load runs, so it completes after the activity is
        // leaving.
        app.current.onBackPressed();
        for (Runnable load : loads) load.run();
        app.settle();
        // The vehicle list's rows carry View Usage, which shows the return reached the list.
        assertTrue(app.screen(), app.screen().contains("View Usage"));
    }
}
