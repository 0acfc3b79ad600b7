package p4;

import static org.junit.Assert.assertNotNull;

import android.widget.CompoundButton;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C10: donating to the energy share fund (log-in screen, More, "Donate to Energy Share"): the donation starts its enrolment steps. */
@RunWith(RobolectricTestRunner.class)
public class EnergyShareTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    @Test
    public void startsTheDonation() throws Exception {
        AppRunner app = new AppRunner().start();
        if (app.current.findViewById(R.id.acceptSwitch) != null) {
            ((CompoundButton) app.current.findViewById(R.id.acceptSwitch)).setChecked(true);
            app.current.findViewById(R.id.acceptButton).performClick();
            app.settle();
        }
        P4.tap(P4.tap(P4.tap(app, "More"), "Donate to Energy Share"), "Donate");
        assertNotNull(app.screen(), app.current.findViewById(R.id.eltAccountNumber));
    }
}
