package p5;

import com.pelnelio.scm.SignIn;
import p8.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.scm.module.smart_home.view.SmartHomeActivity;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** E6: choose a room's thermostat, confirm it, and reach the add-device screen with its dial. */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    @Test
    public void choosesThermostatAndAddsDevice() throws Exception {
        SignIn.as("pat.doe", "Sunny#2024");
        Intent intent = SmartHomeActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), "SMART_HOME", null);
        AppRunner app = new AppRunner();
        app.current = Robolectric.buildActivity(SmartHomeActivity.class, intent).setup().get();
        app.settle();
        ViewGroup rooms = app.current.findViewById(R.id.optionList);
        assertEquals(3, rooms.getChildCount());
        rooms.getChildAt(1).performClick();
        app.settle();
        assertEquals("Bedroom", ((TextView) app.current.findViewById(R.id.txtThermostatName)).getText().toString());
        app.current.findViewById(R.id.btnNext).performClick();
        app.settle();
        assertTrue(app.current.findViewById(R.id.arcView).isShown());
    }
}
