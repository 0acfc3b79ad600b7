/*
 * Enrols the signed-in account in AutoPay from the Billing screen's second tab, choosing a saved
 * bank account through the payment method picker. The outcome is checked in the stub server's
 * store: the APP field of account 3001000001's billingStatus record, the outbox, and the refused
 * removal of the bank now in use. Without the terms box ticked, submit shows a prompt and APP
 * stays empty.
 */
package flows.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AutoPay (Billing tab "Automatic Payment Plan"): its state, and enrolment paying from a saved bank account. */
@RunWith(RobolectricTestRunner.class)
public class AutoPayTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    private static AppRunner autoPayTab() throws Exception {
        AppRunner app = PaymentSteps.signIn().tap("Billing");
        TabLayout tabs = app.current.findViewById(R.id.tabLayout);
        // Tab index 1 is the second tab, the automatic payment plan.
        tabs.getTabAt(1).select();
        return app.settle();
    }

    /** Enrol, payment method row, "Saved Bank Account", Everyday Checking, Next: the review step. */
    private static AppRunner review() throws Exception {
        AppRunner app = autoPayTab().tap("Enroll");
        Activity enrolment = app.current;
        app.current.findViewById(R.id.layoutPaymentMethod).performClick();
        // The picker opened from the enrolment screen is given that screen as its calling
        // activity, so its pick has a caller to go back to. The enrolment activity is kept so the
        // test can return to it after the pick.
        shadowOf(app.settle().current).setCallingActivity(enrolment.getComponentName());
        app.tap("Saved Bank Account").tap("Continue");
        RecyclerView list = app.current.findViewById(R.id.rcvPaymentMethod);
        // Position 0 is the saved account the next assertion expects, Everyday Checking.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        PaymentSteps.back(app.settle(), enrolment);
        assertTrue(app.screen(), app.screen().contains("Everyday Checking"));
        app.current.findViewById(R.id.btnNext).performClick();
        assertTrue(app.settle().screen(), app.screen().contains("Step 2: Review & Confirm"));
        return app;
    }

    /**
     * APP is "X" once enrolled and "" before, as the two tests assert.
     */
    private static String app() {
        return stubserver.StubServer.store().find("billingStatus", "accountNumber", "3001000001").getAsJsonObject("fields").get("APP").getAsString();
    }

    @Test
    public void enrolsWithASavedBankAccount() throws Exception {
        AppRunner app = review();
        ((CompoundButton) app.current.findViewById(R.id.cbAgreement)).setChecked(true);
        app.current.findViewById(R.id.btnSubmit).performClick();
        app.settle();
        assertEquals("X", app());
        assertTrue(stubserver.StubServer.store().outbox.toString(), stubserver.StubServer.store().outbox.toString().contains("AutoPay"));
        assertTrue(PaymentMethodsTest.remove(0).screen().contains("This payment method is used for AutoPay and cannot be removed.")); // the bank AutoPay now pays from
    }

    @Test
    public void asksToAcceptTheTermsFirst() throws Exception {
        AppRunner app = review();
        app.current.findViewById(R.id.btnSubmit).performClick();
        assertTrue(app.settle().screen(), app.screen().contains("Please accept Terms & Conditions."));
        // APP is still empty: nothing reached the server without the terms accepted.
        assertEquals("", app());
    }
}
