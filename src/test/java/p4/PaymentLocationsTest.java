package p4;

import static org.junit.Assert.assertTrue;


import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C12: payment locations (log-in screen, More, "Payment Locations"): the list with distances, and a location's detail. */
@RunWith(RobolectricTestRunner.class)
public class PaymentLocationsTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    @Test
    public void listsTheLocationsNearby() throws Exception {
        AppRunner app = new AppRunner().start().acceptTerms();
        app.tap("More").tap("Payment Locations").tap("List");
        String screen = app.screen();
        assertTrue(screen, screen.contains("Corner Market (12.0 mi)") && screen.contains("Lakeside Pharmacy (8.2 mi)"));
        app.tap("Corner Market (12.0 mi)");
        assertTrue(app.screen(), app.screen().contains("8:00 AM - 8:00 PM"));
    }
}
