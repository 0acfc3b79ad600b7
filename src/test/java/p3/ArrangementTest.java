package p3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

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
        // The current bill's "You may also want to" list: its first row is the payment arrangement (label ML_PaymentArrangement,
        // blank while the start does not download the string table).
        AppRunner app = P3.tapRow(P3.billingTab("BILLING_UTILITY_BILL"), R.id.rcvOptions, 0);
        assertTrue(app.screen(), app.screen().contains("Payment Arrangements"));
        return app;
    }

    @Test
    public void requestsAnExtension() throws Exception {
        AppRunner app = arrangement();
        app.current.findViewById(R.id.cvPaymentExtension).performClick();
        assertTrue(app.settle().screen(), app.screen().contains("January 19, 2027"));
        app.current.findViewById(R.id.btnNext).performClick();
        app.settle().current.findViewById(R.id.btnNext).performClick();
        app.settle();
        assertEquals("T", stubserver.StubServer.store().find("billingStatus", "accountNumber", "3001000001").get("extension").getAsString());
    }

    @Test
    public void enrolsInAnInstallmentPlan() throws Exception {
        AppRunner app = arrangement();
        app.current.findViewById(R.id.cvPaymentInstallment).performClick();
        assertTrue(app.settle().screen(), app.screen().contains("Installment 3: $47.47"));
        app.current.findViewById(R.id.btnNext).performClick();
        app.settle().current.findViewById(R.id.btnEnroll).performClick();
        app.settle();
        assertEquals(3, stubserver.StubServer.store().find("billingStatus", "accountNumber", "3001000001").getAsJsonArray("installmentList").size());
    }
}
