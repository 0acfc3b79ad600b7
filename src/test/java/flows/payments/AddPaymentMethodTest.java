/*
 * Adds payment methods through the UI after PaymentSteps.signIn(): More, Payment methods, the list
 * row at adapter position 2, the type choice, then the bank or card form. A successful add is
 * checked by finding the new record in the stub server's paymentProfiles by nick name, bank name
 * or last four. A refused form is checked by the activity still being NewPaymentMethodActivity, or
 * by the store still listing two profiles. The stub server is stopped after each test.
 */
package flows.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Adding a bank account or a card from the payment methods list (its add row, the type, the bank or card form). */
@RunWith(RobolectricTestRunner.class)
public class AddPaymentMethodTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    /** Fills the bank form of a new method (account number as given) and saves it; returns at the form or the list. */
    private static AppRunner addBank(String accountNumber) throws Exception {
        AppRunner app = PaymentSteps.signIn().tap("More").tap("Payment methods");
        RecyclerView list = app.current.findViewById(R.id.rcvPaymentMethod);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // would fail here with an exception; position 2 is the add row.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The bank form follows Continue with no type tapped, while addCard taps Credit/Debit Card
        // first.
        app.settle().tap("Continue");
        return PaymentSteps.fillBank(app, "Pat Doe", accountNumber).tap("I accept the Terms and Conditions.").tap("Add");
    }

    /** Picks the card type on the list's add row, fills the card form (the expiry's month, then year, picked from its sheet, none if null) and saves it. */
    private static AppRunner addCard(String number, String month, String year) throws Exception {
        AppRunner app = PaymentSteps.signIn().tap("More").tap("Payment methods");
        RecyclerView list = app.current.findViewById(R.id.rcvPaymentMethod);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        app.settle().tap("Credit/Debit Card").tap("Continue");
        AppRunner.type(app.current.findViewById(R.id.eltCardNumber), number);
        AppRunner.type(app.current.findViewById(R.id.eltName), "Pat Doe");
        // A null month skips the expiry sheet and leaves the field empty, which
        // refusesACardWithoutAnExpiry relies on.
        if (month != null) app.tap("Expiry (MMYY)").tap(month).tap(year);
        AppRunner.type(app.current.findViewById(R.id.eltCvv), "123");
        AppRunner.type(app.current.findViewById(R.id.eltZipCode), "89101");
        AppRunner.type(app.current.findViewById(R.id.eltNickName), "Groceries Card");
        app.current.findViewById(R.id.SavePaymentMethod).performClick();
        return app.settle();
    }

    @Test
    public void addsACard() throws Exception {
        // Uses the next calendar year, so the picked expiry is in the future whenever the test
        // runs.
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1;
        AppRunner app = addCard("5555555555554444", "September", String.valueOf(year));
        com.google.gson.JsonObject card = stubserver.StubServer.store().find("paymentProfiles", "nickName", "Groceries Card");
        assertNotNull(app.screen(), card);
        // ccExp is the year followed by the two-digit month, so September and year Y give Y09; the
        // number 5555555555554444 gives lastFour 4444.
        assertEquals("4444 " + year + "09", card.get("lastFour").getAsString() + " " + card.get("ccExp").getAsString());
    }

    /** A Diners Club card numbered 303... is taken as one. */
    @Test
    public void addsADinersCard() throws Exception {
        addCard("30380000000004", "May", String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1));
        // The 14-digit number's last four digits are 0004, the key the new record is found by.
        assertNotNull(stubserver.StubServer.store().find("paymentProfiles", "lastFour", "0004"));
    }

    @Test
    public void refusesACardWithoutAnExpiry() throws Exception {
        AppRunner app = addCard("5555555555554444", null, null);
        android.widget.EditText expiry = app.current.findViewById(R.id.eltExpiry);
        assertEquals("Please enter a valid expiry date.", String.valueOf(expiry.getError()));
        app.tap("Expiry (MMYY)").tap("May").tap(String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1));
        // The same field object is read again after the pick, so this checks that the error is
        // cleared in place.
        assertNull("a valid pick clears the error mark", expiry.getError());
        // Still two profiles: the refused card was not sent to the server.
        assertEquals(2, stubserver.StubServer.store().list("paymentProfiles").size());
    }

    @Test
    public void addsABankAccount() throws Exception {
        AppRunner app = addBank("55501234");
        com.google.gson.JsonObject bank = stubserver.StubServer.store().find("paymentProfiles", "bankName", "Rainy Day Savings");
        assertNotNull(app.screen(), bank);
        // lastFour is the last four digits of the account number 55501234.
        assertEquals("1234", bank.get("lastFour").getAsString());
    }

    @Test
    public void keepsTheFormWhenTheAccountNumberIsEmpty() throws Exception {
        AppRunner app = addBank("");
        assertTrue(app.current.getClass().getSimpleName(), app.current.getClass().getSimpleName().equals("NewPaymentMethodActivity"));
        assertEquals(2, stubserver.StubServer.store().list("paymentProfiles").size());
    }

    @Test
    public void keepsTheFormWhenTheHolderNameIsEmpty() throws Exception {
        AppRunner app = PaymentSteps.signIn().tap("More").tap("Payment methods");
        RecyclerView list = app.current.findViewById(R.id.rcvPaymentMethod);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        app.settle().tap("Continue");
        // Same steps as addBank but with an empty holder name, which addBank's fixed Pat Doe
        // cannot give.
        PaymentSteps.fillBank(app, "", "55501234").tap("I accept the Terms and Conditions.").tap("Add");
        assertTrue(app.current.getClass().getSimpleName(), app.current.getClass().getSimpleName().equals("NewPaymentMethodActivity"));
        assertEquals(2, stubserver.StubServer.store().list("paymentProfiles").size());
    }
}
