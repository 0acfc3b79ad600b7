package flows.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Paying the bill (Billing tab, current bill, pay) from a saved bank account, through the review step (no card fee), and Done after it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class PayBillTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    @Test
    public void paysTheBillFromTheSavedBankAccount() throws Exception {
        AppRunner app = PaymentSteps.signIn().tap("Billing");
        Activity pay = chooseTheSavedBank(app);
        assertTrue(app.screen(), app.screen().contains("Turn on paperless billing")); // pat.doe's account is not paperless
        app.tap("Turn on paperless billing").tap("Next").tap("Back").tap("Turn on paperless billing"); // ticked, Back from the review: the box shows again, unticked
        app.current.findViewById(R.id.btnNext).performClick();
        assertTrue(app.settle().screen(), app.screen().contains("$142.37") && !app.screen().contains("1.95") && !app.screen().contains("144.32"));
        submit(app);
        assertTrue(app.screen(), app.screen().contains("You have successfully made a payment of $142.37.") && !app.screen().contains("144.32"));
        assertEquals(2, stubserver.StubServer.store().list("payments").size());
        assertEquals(0.0, stubserver.StubServer.store().find("balances", "accountNumber", "3001000001").get("balance").getAsDouble(), 0.001);
        assertEquals(false, stubserver.StubServer.store().find("accounts", "accountNumber", "3001000001").get("isPaperless").getAsBoolean());
        for (com.google.gson.JsonElement t : stubserver.StubServer.store().list("userBehaviour")) { // the payment's tickets carry pat.doe's email
            com.google.gson.JsonObject ticket = t.getAsJsonObject().getAsJsonObject("customAttribute");
            if (ticket.has("email")) assertEquals(ticket.get("actionSubject").getAsString(), "pat.doe@mail.example", ticket.get("email").getAsString());
        }
        app.tap("Done"); // $50 or more: no rating offered, the payment's screen closes with its dialog
        assertTrue(pay.isFinishing());
    }

    /** On the third day the app is opened (two earlier days stored), Done after a payment under $50 offers the rating. */
    @Test
    public void offersTheRatingAfterASmallPayment() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("swg.shared.preff", 0).edit().putString("LAST_OPEN_DATE", "Jan 01 2020").putInt("APP_OPEN_COUNTER", 2).commit();
        AppRunner app = PaymentSteps.signIn().tap("Billing");
        Activity pay = chooseTheSavedBank(app);
        app.current.findViewById(R.id.paymentAmountRow).performClick();
        app.settle().tap("Other Amount");
        AppRunner.type(ShadowDialog.getLatestDialog().findViewById(R.id.otherAmountInput), "20");
        app.tap("Done").tap("Next");
        submit(app);
        app.tap("Done");
        assertTrue(app.screen(), !pay.isFinishing() && app.find("No Thanks") != null && app.find("Rate Now") != null);
        app.tap("Remind Me Later");
        assertTrue(pay.isFinishing());
        assertEquals("1", stubserver.StubServer.store().find("ratings", "UserID", "1001").get("RateAppAttempt").getAsString());
    }

    /** A bank account added during the payment (a new method, Bank Account, kept for future payments) is saved, then paid from. */
    @Test
    public void paysFromABankAccountAddedDuringThePayment() throws Exception {
        AppRunner app = PaymentSteps.signIn().tap("Billing");
        app.current.findViewById(R.id.btnPayBill).performClick();
        Activity pay = app.settle().current;
        app.current.findViewById(R.id.paymentMethodRow).performClick();
        Activity methods = app.settle().current;
        shadowOf(methods).setCallingActivity(pay.getComponentName());
        app.tap("Choose a new payment method").tap("Continue").tap("Bank Account").tap("Continue");
        shadowOf(app.current).setCallingActivity(methods.getComponentName());
        PaymentSteps.fillBank(app.tap("Save this bank account for future payments"), "Pat Doe", "55501234").tap("Add");
        PaymentSteps.back(PaymentSteps.back(app, methods), pay).tap("Next");
        submit(app);
        assertTrue(app.screen(), app.screen().contains("You have successfully made a payment of $142.37.") && app.screen().contains("************1234"));
        com.google.gson.JsonObject bank = stubserver.StubServer.store().find("paymentProfiles", "bankName", "Rainy Day Savings");
        assertEquals(bank.get("paymentTokenId"), stubserver.StubServer.store().list("payments").get(1).getAsJsonObject().getAsJsonObject("paymentMethod").get("id"));
    }

    /** Cancel on the payment's first step closes the payment's screen. */
    @Test
    public void cancelOnTheFirstStepLeavesThePayment() throws Exception {
        AppRunner app = PaymentSteps.signIn().tap("Billing");
        app.current.findViewById(R.id.btnPayBill).performClick();
        Activity pay = app.settle().current;
        app.tap("Cancel");
        assertTrue(app.screen(), pay.isFinishing());
    }

    /** From the current bill: Make a Payment, the saved bank account as its method; returns the payment's screen. */
    private static Activity chooseTheSavedBank(AppRunner app) throws Exception {
        app.current.findViewById(R.id.btnPayBill).performClick();
        Activity pay = app.settle().current;
        app.current.findViewById(R.id.paymentMethodRow).performClick();
        shadowOf(app.settle().current).setCallingActivity(pay.getComponentName());
        app.tap("Continue");
        RecyclerView list = app.current.findViewById(R.id.rcvPaymentMethod);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        PaymentSteps.back(app.settle(), pay);
        return pay;
    }

    private static void submit(AppRunner app) throws Exception {
        ((CompoundButton) app.current.findViewById(R.id.cbAgreement)).setChecked(true);
        app.current.findViewById(R.id.btnSubmit).performClick();
        app.settle();
    }
}
