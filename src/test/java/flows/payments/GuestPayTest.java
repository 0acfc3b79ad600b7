package flows.payments;

import static org.junit.Assert.assertTrue;


import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Paying without logging in (log-in screen, "Make a Payment"): the account is first checked by its number and ZIP code. */
@RunWith(RobolectricTestRunner.class)
public class GuestPayTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    private static AppRunner verify(String account, String zip) throws Exception {
        AppRunner app = new AppRunner().start().acceptTerms();
        app.tap("Make a Payment");
        AppRunner.type(app.find("Account Number"), account);
        AppRunner.type(app.find("ZIP Code"), zip);
        return app.tap("Next");
    }

    /** The seeded accounts have 10-digit numbers; the form takes 12 to 13 digits and sends nothing. */
    @Test
    public void checksTheAccountNumberBeforeLookingItUp() throws Exception {
        AppRunner app = verify("3001000001", "89101");
        assertTrue(app.screen(), app.screen().contains("Please enter valid 12 - 13 digit Account Number."));
        assertTrue(app.screen(), app.find("ZIP Code").isShown());
    }

    /** The seeded 12-digit account: number and ZIP code match, then a bank account is entered on the spot (its form shown) for the payment.
     * (Its Next fetches the payment service's own token with the client secrets of SecureConstant's native library
     * (PayBillStepOneFragment.kt:476, 695; PaymentApiClient.java:370), which is not recreated here, so the guest payment stops there.) */
    @Test
    public void guestGetsToThePaymentWithABankAccountEnteredOnTheSpot() throws Exception {
        AppRunner app = verify("300100000007", "89107");
        assertTrue(app.screen(), app.screen().contains("$95.40") && !app.screen().contains("Turn on paperless billing")); // a signed-in account's box
        android.app.Activity pay = app.current;
        app.current.findViewById(R.id.paymentMethodRow).performClick();
        org.robolectric.Shadows.shadowOf(app.settle().current).setCallingActivity(pay.getComponentName());
        app.tap("Bank Account").tap("Continue");
        PaymentSteps.back(PaymentSteps.fillBank(app, "Jo Rivera", "44556677").tap("Add"), pay); // the form shows: its Add is tapped
        assertTrue(app.screen(), app.screen().contains("************6677") && app.screen().contains("$95.40"));
    }
}
