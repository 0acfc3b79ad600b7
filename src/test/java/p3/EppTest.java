package p3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnelio.scm.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import billing.extension.viewmodel.EppViewModel;

/** C9: the equal payment plan (module BILLING_EQUAL_PAYMENT_PLAN): eligibility, enrolment and the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class EppTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    @Test
    public void showsThePlanAmountAndEnrols() throws Exception {
        AppRunner app = P3.billingTab(P3.dashboard(), "BILLING_EQUAL_PAYMENT_PLAN");
        assertTrue(app.screen(), app.screen().contains("96"));
        EppViewModel model = new EppViewModel();
        model.updateEpp("3001000001", 1);
        P3.idle();
        assertEquals(Boolean.TRUE, model.getEppUpdate().getValue());
        assertTrue(stubserver.StubServer.store().find("billingStatus", "accountNumber", "3001000001").get("eppEnrolled").getAsBoolean());
        model.updateEpp("3001000001", 1);
        P3.idle();
        assertEquals("This account is already enrolled in the Equal Payment Plan.", model.getState().getValue().getMessage());
    }

    @Test
    public void refusesAnAccountThatIsNotEligible() throws Exception {
        P3.signIn("pat.doe", "Sunny#2024");
        EppViewModel model = new EppViewModel();
        model.updateEpp("3001000002", 1);
        P3.idle();
        assertEquals("This account is not eligible for the Equal Payment Plan.", model.getState().getValue().getMessage());
    }
}
