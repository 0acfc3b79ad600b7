package flows.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The saved payment methods (menu "Payment methods"): the list, and removing one through its row menu. */
@RunWith(RobolectricTestRunner.class)
public class PaymentMethodsTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    /** Opens the list and taps the given row's menu entry (Edit: its form, started for a result; Remove). */
    private static AppRunner menu(AppRunner app, int row, String entry) throws Exception {
        android.app.Activity methods = app.current;
        String screen = app.screen();
        assertTrue(screen, screen.contains("Checking") && screen.contains("Card"));
        RecyclerView list = app.current.findViewById(R.id.rcvPaymentMethod);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.icMore).performClick();
        app.settle().tap(entry);
        if (entry.equals("Edit")) shadowOf(app.current).setCallingActivity(methods.getComponentName());
        return app.settle();
    }

    /** Removes the row's method, confirming the dialog. */
    static AppRunner remove(int row) throws Exception {
        AppRunner app = menu(PaymentSteps.signIn().tap("More").tap("Payment methods"), row, "Remove");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        return app.settle();
    }

    /** Edit opens each saved method's own form filled, and stores a change: the bank account's nickname, the card's nickname and expiry (one of this year, moved in one pass to an earlier month of a later year). */
    @Test
    public void editsTheBankAccountAndTheCard() throws Exception {
        AppRunner app = PaymentSteps.signIn().tap("More").tap("Payment methods");
        android.app.Activity methods = app.current;
        menu(app, 0, "Edit");
        assertTrue(app.screen(), app.screen().contains("Edit Payment Method") && app.screen().contains("Everyday Checking"));
        AppRunner.type(app.current.findViewById(R.id.eltBankName), "Household Checking");
        app.current.findViewById(R.id.cbConfirmation).performClick(); // the consent to save
        app.tap("Update").tap("OK");
        assertEquals("Household Checking", stubserver.StubServer.store().find("paymentProfiles", "paymentTokenId", "PT10000001").get("nickName").getAsString());
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        stubserver.StubServer.store().find("paymentProfiles", "paymentTokenId", "PT10000002").addProperty("ccExp", year + "12"); // a card that expires this year
        assertTrue(PaymentSteps.back(app, methods).screen(), app.screen().contains("Household Checking"));
        assertTrue(menu(app, 1, "Edit").screen(), app.screen().contains("Credit/Debit Card\n**** **** **** 1111\nPat Doe\n12" + year % 100 + "\nTravel Card\nUpdate"));
        AppRunner.type(app.find("Nickname"), "Trip Card");
        app.tap("Expiry (MMYY)").tap("January").tap(String.valueOf(year + 2)); // the expiry sheet: any month, then a year left for it
        app.tap("Update").tap("OK");
        com.google.gson.JsonObject card = stubserver.StubServer.store().find("paymentProfiles", "paymentTokenId", "PT10000002");
        assertEquals("Trip Card " + (year + 2) + "01", card.get("nickName").getAsString() + " " + card.get("ccExp").getAsString());
        assertTrue(PaymentSteps.back(app, methods).screen(), app.screen().contains("Trip Card\nExpires: 01/" + (year + 2) % 100));
    }

    /** A saved card past its expiry shows its mark, which tells why. */
    @Test
    public void marksAnExpiredCard() throws Exception {
        AppRunner app = PaymentSteps.signIn();
        stubserver.StubServer.store().find("paymentProfiles", "paymentTokenId", "PT10000002").addProperty("ccExp", "202001");
        app.tap("More").tap("Payment methods").tap("!");
        assertTrue(app.screen(), app.screen().contains("Your card has been expired."));
    }

    @Test
    public void listsTheMethodsAndRemovesTheCard() throws Exception {
        AppRunner app = remove(1);
        assertNull(stubserver.StubServer.store().find("paymentProfiles", "paymentTokenId", "PT10000002"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        app.settle();
        assertFalse(app.screen(), app.screen().contains("Travel Card"));
    }

    /** Everyday Checking is saved as an AutoPay bank, but no account's AutoPay pays from it: it is removed (AutoPayTest: refused once enrolled). */
    @Test
    public void removesTheBankNoAutoPayUses() throws Exception {
        AppRunner app = remove(0);
        assertTrue(app.screen(), app.screen().contains("Your payment method has been removed."));
        assertNull(stubserver.StubServer.store().find("paymentProfiles", "paymentTokenId", "PT10000001"));
    }
}
