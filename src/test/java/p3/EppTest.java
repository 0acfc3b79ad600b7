package p3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import billing.extension.viewmodel.EppViewModel;

/** C9: the equal payment plan (Billing tab BILLING_EQUAL_PAYMENT_PLAN): eligibility, enrolment and the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class EppTest {
    @After
    public void stop() {
        P3.stop();
    }

    @Test
    public void showsThePlanAmountAndEnrols() throws Exception {
        AppRunner app = P3.billingTab("BILLING_EQUAL_PAYMENT_PLAN");
        assertTrue(app.screen(), app.screen().contains("96"));
        app.current.findViewById(R.id.btnEEPEnrollUnEnroll).performClick();
        app.settle();
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checkbox)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.submitButton).performClick();
        app.settle();
        assertTrue(stubserver.StubServer.store().find("billingStatus", "accountNumber", "3001000001").get("eppEnrolled").getAsBoolean());
    }

    @Test
    public void refusesTwiceAndTheIneligible() throws Exception {
        P3.dashboard();
        EppViewModel model = new EppViewModel();
        model.updateEpp("3001000002", 1);
        P3.idle();
        assertEquals(400, model.getState().getValue().getStatusCode());
        model.updateEpp("3001000001", 1);
        P3.idle();
        assertEquals(Boolean.TRUE, model.getEppUpdate().getValue());
        model.updateEpp("3001000001", 1);
        P3.idle();
        assertEquals(400, model.getState().getValue().getStatusCode());
    }
}
