package p3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.billing2.Transaction;
import billing.extension.viewmodel.BillingViewModel;

/** C3: billing and payment history (Billing tab BILLING_HISTORY), its export, and cancelling a scheduled payment. */
@RunWith(RobolectricTestRunner.class)
public class BillingHistoryTest {
    @After
    public void stop() {
        P3.stop();
    }

    @Test
    public void listsBillsThenPayments() throws Exception {
        AppRunner app = P3.billingTab("BILLING_HISTORY");
        assertTrue(app.screen(), app.screen().contains("64.18"));
        app.current.findViewById(R.id.rbPayments).performClick();
        app.settle();
        assertTrue(app.screen(), app.screen().contains("120.5"));
    }

    /** The export is handed to the system's DownloadManager; the address it gets is served by the stand-in, listing the bills. */
    @Test
    public void exportsTheBillHistory() throws Exception {
        AppRunner app = P3.billingTab("BILLING_HISTORY").tap("Download Bill History");
        DownloadManager manager = (DownloadManager) app.current.getSystemService(Context.DOWNLOAD_SERVICE);
        try (InputStream in = new URL(shadowOf(shadowOf(manager).getRequest(0)).getUri().toString()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("20261212,20270105,142.37,Billed"));
        }
    }

    @Test
    public void onlyAScheduledPaymentCanBeCancelled() throws Exception {
        P3.dashboard();
        BillingViewModel model = new BillingViewModel();
        Transaction posted = Transaction.PARSER.parse(new JSONObject("{\"transactionId\":\"900001\",\"status\":\"POSTED\"}"));
        model.cancelFuturePayment(900001L, posted, "token");
        P3.idle();
        assertEquals("Only a scheduled payment can be cancelled.", model.getState().getValue().getMessage());
    }
}
