package p3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnelio.scm.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** C2: one bill's summary, opened by tapping a bill in the billing history (module BILL_SUMMARY), and its PDF. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class BillSummaryTest {
    @After
    public void stop() {
        P3.stop();
    }

    @Test
    public void showsThePickedBill() throws Exception {
        AppRunner app = P3.billingTab("BILLING_HISTORY").tap("11/11/2026");
        assertEquals("BillingActivity", app.current.getClass().getSimpleName());
        assertTrue(app.screen(), app.screen().contains("120.50"));
        assertEquals("PDFViewerActivity", app.tap("View Bill").current.getClass().getSimpleName());
        assertTrue(app.screen(), app.screen().contains("700000105"));
    }
}
