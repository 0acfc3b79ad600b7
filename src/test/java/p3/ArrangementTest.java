package p3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnelio.scm.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** C7 and C8: the payment arrangement screen (current bill, "Payment Arrangement"), an extension and an installment plan. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class ArrangementTest {
    @After
    public void stop() {
        P3.stop();
    }

    private static AppRunner arrangement() throws Exception {
        // The current bill's "You may also want to" list: its first row is the payment arrangement.
        AppRunner app = P3.billingTab("BILLING_UTILITY_BILL").tap("Payment Arrangement");
        assertTrue(app.screen(), app.screen().contains("Payment Arrangements"));
        return app;
    }

    @Test
    public void requestsAnExtension() throws Exception {
        AppRunner app = arrangement();
        assertTrue(app.tap("Request Payment Extension").screen(), app.screen().contains("January 19, 2027"));
        app.tap("Next").tap("Request Extension");
        assertEquals("T", stubserver.StubServer.store().find("billingStatus", "accountNumber", "3001000001").get("extension").getAsString());
    }

    @Test
    public void enrolsInAnInstallmentPlan() throws Exception {
        AppRunner app = arrangement();
        assertTrue(app.tap("Create Payment Plan").screen(), app.screen().contains("Installment 3: $47.47"));
        app.tap("Next").tap("Enroll");
        assertEquals(3, stubserver.StubServer.store().find("billingStatus", "accountNumber", "3001000001").getAsJsonArray("installmentList").size());
    }
}
