package p4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.google.gson.JsonObject;
import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** C10: donating to the energy share fund (log-in screen, More, "Donate to Energy Share"): account look-up, amount, review, submit. */
@RunWith(RobolectricTestRunner.class)
public class EnergyShareTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    @Test
    public void donatesBeforeLogIn() throws Exception {
        AppRunner app = lookUp("300100000007");
        app.current.findViewById(R.id.layoutDonationAmount).performClick();
        app.settle();
        Dialog amount = ShadowDialog.getLatestDialog();
        amount.findViewById(R.id.clDollarFive).performClick();
        amount.findViewById(R.id.btnDone).performClick();
        app.settle();
        app.current.findViewById(R.id.btnNext).performClick();
        app.settle();
        app.current.findViewById(R.id.btnSubmit).performClick(); // the review
        app.settle();
        JsonObject d = stubserver.StubServer.store().find("energyShare", "accountNumber", "300100000007");
        assertEquals(app.screen(), 5, d.get("amount").getAsInt());
        assertTrue(app.screen(), app.screen().contains("Thank You."));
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
        P4.press(app.current.findViewById(R.id.txtDob));
        app.settle();
        app.enterDate("09/09/1988");
        app.current.findViewById(R.id.btnNext).performClick();
        return app.settle();
    }
}
