package p3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.billing2.Transaction;
import billing.extension.viewmodel.BillingViewModel;

/** C3: billing and payment history (Billing tab BILLING_HISTORY) and cancelling a scheduled payment. */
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

    @Test
    public void onlyAScheduledPaymentCanBeCancelled() throws Exception {
        P3.dashboard();
        BillingViewModel model = new BillingViewModel();
        Transaction posted = Transaction.PARSER.parse(new JSONObject("{\"transactionId\":\"900001\",\"status\":\"POSTED\"}"));
        model.cancelFuturePayment(1001L, posted, app.util.SessionManager.getLoginData().getAccessToken());
        P3.idle();
        assertEquals("Only a scheduled payment can be cancelled.", model.getState().getValue().getMessage());
    }
}
