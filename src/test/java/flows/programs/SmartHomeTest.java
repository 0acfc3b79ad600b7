/*
 * Follows the smart-home flow. The user picks the second of three rooms and checks its thermostat
 * name, then goes Next to the dial screen. The back arrow is then pressed three times, checking
 * each earlier screen's texts and finally that the activity is finishing.
 */
package flows.programs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choose a room's thermostat, confirm it, and reach the add-device screen with its dial; Back returns through both. */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    @Test
    public void choosesThermostatAndAddsDevice() throws Exception {
        AppRunner app = EfficiencyTest.open("SMART_HOME");
        ViewGroup rooms = app.current.findViewById(R.id.optionList);
        // Three rooms are listed; child index 1 is the bedroom.
        assertEquals(3, rooms.getChildCount());
        rooms.getChildAt(1).performClick();
        app.settle();
        assertEquals("Bedroom", ((TextView) app.current.findViewById(R.id.txtThermostatName)).getText().toString());
        app.tap("Next");
        assertTrue(app.current.findViewById(R.id.arcView).isShown());
        // The expected text lists the thermostat step's visible texts in order, showing the back
        // arrow returned exactly one step.
        assertTrue(app.screen(), app.tap("<").screen().contains("Select thermostat\nBedroom\nNext"));
        assertTrue(app.screen(), app.tap("<").screen().contains("Smart Home\nLiving Room\nBedroom\nKitchen"));
        // A third back leaves the module, so the activity is finishing.
        assertTrue(app.tap("<").current.isFinishing());
    }
}
