package flows.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnelio.scm.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** One bill's summary, opened by tapping a bill in the billing history (module BILL_SUMMARY), its PDF and its insert's. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class BillSummaryTest {
    @After
    public void stop() {
        BillSteps.stop();
    }

    @Test
    public void showsThePickedBillAndItsInsert() throws Exception {
        AppRunner app = BillSteps.billingTab("BILLING_HISTORY").tap("12/12/2026");
        assertEquals("BillingActivity", app.current.getClass().getSimpleName());
        assertTrue(app.screen(), app.screen().contains("142.37"));
        android.app.Activity summary = app.current;
        assertEquals("PDFViewerActivity", app.tap("View Bill").current.getClass().getSimpleName());
        assertTrue(app.screen(), app.screen().contains("700000106") && app.screen().contains("1 of 1")); // its page
        app.current = summary;
        assertTrue(app.tap("Winter gas safety tips (PDF)").screen(), app.screen().contains("Winter gas safety tips") && app.screen().contains("1 of 1"));
        app.current = summary; // back from the PDF
        assertTrue(app.tap("<").current.isFinishing()); // back on the history
    }
}
