package flows.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Donating to the energy share fund (log-in screen, More, "Donate to Energy Share"): account look-up, amount, review (Back to the amount), submit, each step shown alone; signed in, editing the donation. */
@RunWith(RobolectricTestRunner.class)
public class EnergyShareTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    @Test
    public void donatesBeforeLogIn() throws Exception {
        AppRunner app = lookUp("300100000007");
        assertNull(app.screen(), app.find("Residential")); // step 2 shown alone
        app.tap("Donation Amount").tap("$5.00").tap("Done").tap("Next");
        assertNull(app.screen(), app.find("Donation Type")); // the review alone
        app.tap("Back");
        assertNull(app.screen(), app.find("Submit")); // step 2 again
        app.tap("Next").tap("Submit");
        assertEquals(app.screen(), 5, amount("300100000007"));
        assertTrue(app.screen(), app.screen().contains("Thank You."));
    }

    /** Signed in (current bill, "Donate to Energy Share"): a monthly donation of another amount, then Edit to $5. */
    @Test
    public void donatesAnotherAmountMonthlyAndEditsIt() throws Exception {
        AppRunner app = PaymentSteps.signIn().tap("Billing");
        android.app.Activity billing = app.current;
        app.tap("Donate to Energy Share").tap("Donate").tap("Donation Type").tap("Monthly Contribution").tap("Donation Amount").tap("Other Amount");
        AppRunner.type(ShadowDialog.getLatestDialog().findViewById(R.id.tvOtherAmount), "25");
        app.tap("Done").tap("Next").tap("Submit");
        assertEquals(app.screen(), 25, amount("3001000001"));
        app.tap("Done").current = billing; // the donation's screens closed
        app.settle().tap("Donate to Energy Share").tap("Edit").tap("$5.00").tap("Done");
        assertEquals(app.screen(), 5, amount("3001000001"));
    }

    /** Signed in, Cancel on the donation's first step leaves the donation: the Energy Share screen again. */
    @Test
    public void cancelOnTheFirstStepLeavesTheDonation() throws Exception {
        AppRunner app = PaymentSteps.signIn().tap("Billing").tap("Donate to Energy Share").tap("Donate").tap("Cancel");
        assertTrue(app.screen(), app.screen().contains("You are not enrolled in Energy Share."));
    }

    private static int amount(String account) {
        return stubserver.StubServer.store().find("energyShare", "accountNumber", account).get("amount").getAsInt();
    }

    @Test
    public void unknownAccountStaysOnTheLookUp() throws Exception {
        AppRunner app = lookUp("300100000099");
        assertTrue(app.screen(), app.screen().contains("The details you entered do not match our records."));
        assertTrue(app.screen(), app.current.findViewById(R.id.eltAccountNumber).isShown());
    }

    /** Opens the donation from the log-in screen and looks the account up as a residential customer (Jo Rivera). */
    private static AppRunner lookUp(String account) throws Exception {
        AppRunner app = new AppRunner().start().acceptTerms();
        app.tap("More").tap("Donate to Energy Share").tap("Donate");
        AppRunner.type(app.current.findViewById(R.id.eltAccountNumber), account);
        AppRunner.type(app.current.findViewById(R.id.eltFirstName), "Jo");
        AppRunner.type(app.current.findViewById(R.id.eltLastName), "Rivera");
        PaymentSteps.press(app.current.findViewById(R.id.txtDob));
        app.settle();
        app.enterDate("09/09/1988");
        app.current.findViewById(R.id.btnNext).performClick();
        return app.settle();
    }
}
