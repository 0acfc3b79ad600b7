/*
 * Reaches Payment Arrangements from the current bill's tab and drives its two flows. It asserts
 * the stepper's step, what the server's store records, and how the Back, Cancel and Done buttons
 * finish or keep the screens. The @After stops the server; the next test's start closes the
 * screens left open.
 */
package flows.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.scm.application.widget.SCMStepper;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The payment arrangement screen (current bill, "Payment Arrangement"), an extension and an installment plan, their steps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class ArrangementTest {
    @After
    public void stop() {
        BillSteps.stop();
    }

    private static AppRunner arrangement() throws Exception {
        // The current bill's "You may also want to" list: its first row is the payment arrangement.
        AppRunner app = BillSteps.billingTab("BILLING_UTILITY_BILL").tap("Payment Arrangement");
        // The screen text is passed as the message, so a failure prints what was shown.
        assertTrue(app.screen(), app.screen().contains("Payment Arrangements"));
        return app;
    }

    /** The step the flow's indicator shows. */
    private static int step(AppRunner app) {
        // Reads the number from the flow's SCMStepper.
        return ((SCMStepper) app.current.findViewById(R.id.stepper)).getCurrentStateNumber().getNumber();
    }

    @Test
    public void requestsAnExtension() throws Exception {
        AppRunner app = arrangement();
        android.app.Activity arrangements = app.current;
        // Java evaluates arguments left to right, so the tap inside the message runs first and the
        // condition then reads the new screen. Later asserts rely on this same order.
        assertTrue(app.tap("Request Payment Extension").screen(), app.screen().contains("January 19, 2027"));
        assertEquals(2, step(app.tap("Next")));
        // Back must return to step 1 of the same screen, which still offers Cancel, rather than
        // leave the flow.
        assertTrue(app.tap("Back").screen(), app.find("Cancel") != null && step(app) == 1); // back on the first step
        app.tap("Next").tap("Request Extension");
        // The extension is recorded on the account's billingStatus entry as the flag T.
        assertEquals("T", stubserver.StubServer.store().find("billingStatus", "accountNumber", "3001000001").get("extension").getAsString());
        assertTrue(app.screen(), app.tap("Done").current.isFinishing()); // the success's Done closes the flow
        // AppRunner moves current only when an Activity starts, so returning to the earlier screen
        // has to be set by hand.
        app.current = arrangements;
        assertTrue(app.screen(), !arrangements.isFinishing() && app.screen().contains("Payment Arrangements"));
    }

    @Test
    public void enrolsInAnInstallmentPlan() throws Exception {
        AppRunner app = arrangement();
        assertTrue(app.tap("Create Payment Plan").screen(), app.screen().contains("Installment 3: $47.47"));
        assertEquals(2, step(app.tap("Next")));
        assertTrue(app.tap("Back").screen(), app.find("Cancel") != null && step(app) == 1);
        app.tap("Next").tap("Enroll");
        // Without picking a count, the plan enrolled with three installments.
        assertEquals(3, stubserver.StubServer.store().find("billingStatus", "accountNumber", "3001000001").getAsJsonArray("installmentList").size());
    }

    @Test
    public void picksTheNumberOfInstallmentsByItsCount() throws Exception {
        AppRunner app = arrangement();
        app.tap("Create Payment Plan").tap("Number of Installments").tap("6"); // the picker lists the plans' counts: 3, 6, 12
        app.tap("Next").tap("Enroll");
        assertEquals(6, stubserver.StubServer.store().find("billingStatus", "accountNumber", "3001000001").getAsJsonArray("installmentList").size());
    }

    @Test
    public void cancelOnTheFirstStepLeavesTheFlow() throws Exception {
        AppRunner app = arrangement();
        android.app.Activity arrangements = app.current;
        for (String flow : new String[] {"Request Payment Extension", "Create Payment Plan"}) {
            // On step 1, Cancel finishes the flow's Activity for both flows alike.
            assertTrue(flow, app.tap(flow).tap("Cancel").current.isFinishing());
            app.current = arrangements; // the flow's screen closed: back on Payment Arrangements
        }
    }

    @Test
    public void saysWhyTheAccountIsNotEligible() throws Exception {
        AppRunner app = BillSteps.dashboard();
        android.app.Activity home = app.current;
        // The assignment applies to the AppRunner the taps return, so current goes back to the
        // dashboard after the picker.
        app.tap("Home").tap("Cabin").current = home; // the toolbar's account picker closed on Cabin (3001000002)
        // The bottom bar item is clicked by its tag rather than by its text.
        app.current.findViewById(R.id.bottomNavigation).findViewWithTag("BILLING").performClick();
        String screen = app.settle().tap("Payment Arrangement").screen();
        assertTrue(screen, screen.contains("This account is not eligible for a payment extension.") && screen.contains("This account is not eligible for an installment plan."));
    }
}
