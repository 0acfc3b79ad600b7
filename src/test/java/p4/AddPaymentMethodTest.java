package p4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** D2: adding a bank account from the payment methods list (its add row, type "bank", the bank form). */
@RunWith(RobolectricTestRunner.class)
public class AddPaymentMethodTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    /** Fills the bank form of a new method (account number as given) and saves it; returns at the form or the list. */
    private static AppRunner addBank(String accountNumber) throws Exception {
        AppRunner app = P4.tap(P4.tap(P4.signIn(), "More"), "Payment methods");
        RecyclerView list = app.current.findViewById(R.id.rcvPaymentMethod);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        P4.tap(app.settle(), "Continue");
        P4.press(app.current.findViewById(R.id.eltAccountType));
        app.settle();
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.rvOptionItem);
        types.findViewHolderForAdapterPosition(0).itemView.performClick();
        app.settle();
        AppRunner.type(app.current.findViewById(R.id.eltRoutingNumber), "121000358");
        AppRunner.type(app.current.findViewById(R.id.eltAccountHolderName), "Pat Doe");
        AppRunner.type(app.current.findViewById(R.id.eltBankName), "Rainy Day Savings");
        AppRunner.type(app.current.findViewById(R.id.eltBankAccountNumber), accountNumber);
        AppRunner.type(app.current.findViewById(R.id.eltConfirmBAN), accountNumber);
        ((CompoundButton) app.current.findViewById(R.id.cbConfirmation)).setChecked(true);
        app.current.findViewById(R.id.SavePaymentMethod).performClick();
        return app.settle();
    }

    @Test
    public void addsABankAccount() throws Exception {
        AppRunner app = addBank("55501234");
        // the save asks the server for a payment key, then sends the profile: allow the requests time under load
        for (int i = 0; i < 5 && stubserver.StubServer.store().find("paymentProfiles", "nickName", "Rainy Day Savings") == null; i++) app.settle();
        assertNotNull(app.screen(), stubserver.StubServer.store().find("paymentProfiles", "nickName", "Rainy Day Savings"));
        assertEquals("1234", stubserver.StubServer.store().find("paymentProfiles", "nickName", "Rainy Day Savings").get("lastFour").getAsString());
    }

    @Test
    public void keepsTheFormWhenTheAccountNumberIsEmpty() throws Exception {
        AppRunner app = addBank("");
        assertTrue(app.current.getClass().getSimpleName(), app.current.getClass().getSimpleName().equals("NewPaymentMethodActivity"));
        assertEquals(2, stubserver.StubServer.store().list("paymentProfiles").size());
    }
}
