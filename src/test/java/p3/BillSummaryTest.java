package p3;

import static org.junit.Assert.assertTrue;

import com.pelnelio.scm.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Bundle;

/** C2: one bill's summary (module BILL_SUMMARY, as a billing history row opens it). */
@RunWith(RobolectricTestRunner.class)
public class BillSummaryTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    @Test
    public void showsThePickedBill() throws Exception {
        Bundle bill = new Bundle();
        bill.putString("com.pelnelio.scm.INVOICE_ID", "700000105");
        bill.putString("com.pelnelio.scm.BILLING_DAYS", "30");
        AppRunner app = P3.open("BILL_SUMMARY", bill);
        assertTrue(app.screen(), app.screen().contains("120.50"));
    }
}
