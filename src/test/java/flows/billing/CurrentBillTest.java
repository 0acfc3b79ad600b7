package flows.billing;

import static org.junit.Assert.assertTrue;

import com.pelnelio.scm.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The current bill of the selected account (dashboard Billing tab, its first tab BILLING_UTILITY_BILL). */
@RunWith(RobolectricTestRunner.class)
public class CurrentBillTest {
    @After
    public void stop() {
        BillSteps.stop();
    }

    @Test
    public void showsTheAmountDueOfTheSelectedAccount() throws Exception {
        AppRunner app = BillSteps.billingTab("BILLING_UTILITY_BILL");
        assertTrue(app.screen(), app.screen().contains("142.37"));
    }
}
