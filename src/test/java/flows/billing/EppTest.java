/*
 * Checks the equal payment plan tab of the selected account: the plan amount on screen, then a
 * cancelled enrolment dialog, then a completed one. The completed enrolment is read back from the
 * stub server's store, both the billingStatus record and the message sent to the account holder.
 */
package flows.billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The equal payment plan (Billing tab BILLING_EQUAL_PAYMENT_PLAN): eligibility, enrolment and its confirmation e-mail. */
@RunWith(RobolectricTestRunner.class)
public class EppTest {
    @After
    public void stop() {
        BillSteps.stop();
    }

    @Test
    public void showsThePlanAmountAndEnrols() throws Exception {
        AppRunner app = BillSteps.billingTab("BILLING_EQUAL_PAYMENT_PLAN");
        assertTrue(app.screen(), app.screen().contains("96"));
        app.current.findViewById(R.id.btnEEPEnrollUnEnroll).performClick();
        // The first dialog is cancelled, so it must be gone before the enrolment is opened again.
        app.settle().tap("Cancel");
        assertFalse(app.screen(), ShadowDialog.getLatestDialog().isShowing());
        app.current.findViewById(R.id.btnEEPEnrollUnEnroll).performClick();
        app.settle();
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checkbox)).setChecked(true);
        // Submit comes after ticking the dialog's checkbox; eppEnrolled true for account
        // 3001000001 shows the server took it.
        ShadowDialog.getLatestDialog().findViewById(R.id.submitButton).performClick();
        app.settle();
        assertTrue(stubserver.StubServer.store().find("billingStatus", "accountNumber", "3001000001").get("eppEnrolled").getAsBoolean());
        assertTrue(stubserver.StubServer.store().lastMessageTo("pat.doe@mail.example").contains("enrolled in the Equal Payment Plan"));
    }
}
