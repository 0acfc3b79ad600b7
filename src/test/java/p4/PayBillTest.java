package p4;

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
import org.robolectric.annotation.Config;

/** C4 and D3: paying the bill (Billing tab, current bill, pay) from a saved bank account, through the review step (no card fee). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class PayBillTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    @Test
    public void paysTheBillFromTheSavedBankAccount() throws Exception {
        AppRunner app = P4.signIn().tap("Billing");
        app.current.findViewById(R.id.btnPayBill).performClick();
        Activity pay = app.settle().current;
        app.current.findViewById(R.id.paymentMethodRow).performClick();
        shadowOf(app.settle().current).setCallingActivity(pay.getComponentName());
        app.tap("Continue");
        RecyclerView list = app.current.findViewById(R.id.rcvPaymentMethod);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        P4.back(app.settle(), pay);
        app.current.findViewById(R.id.btnNext).performClick();
        assertTrue(app.settle().screen(), app.screen().contains("$142.37") && !app.screen().contains("1.95") && !app.screen().contains("144.32"));
        ((CompoundButton) app.current.findViewById(R.id.cbAgreement)).setChecked(true);
        app.current.findViewById(R.id.btnSubmit).performClick();
        app.settle();
        assertTrue(app.screen(), app.screen().contains("You have successfully made a payment of $142.37.") && !app.screen().contains("144.32"));
        assertEquals(2, stubserver.StubServer.store().list("payments").size());
        assertEquals(0.0, stubserver.StubServer.store().find("balances", "accountNumber", "3001000001").get("balance").getAsDouble(), 0.001);
    }
}
