package p3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnelio.scm.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.billing2.ChargeSelector;
import billing.extension.viewmodel.PaymentExtensionViewModel;

/** C7 and C8: the payment arrangement screen, a payment extension and an installment plan. */
@RunWith(RobolectricTestRunner.class)
public class ArrangementTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    @Test
    public void extendsTheDueDateByTwoWeeks() throws Exception {
        AppRunner app = P3.open("BILLING_PAYMENT_ARRANGEMENT", null);
        assertTrue(app.screen(), app.screen().contains("142.37"));
        PaymentExtensionViewModel model = new PaymentExtensionViewModel();
        model.checkEligibility("3001000001");
        P3.idle();
        String deferral = model.getEligibilityResult().getValue().getDeferralDate();
        assertEquals("20270119", deferral);
        model.setPaymentExtension("3001000001", "T", "20270120");
        P3.idle();
        assertEquals("The extension date is not valid.", model.getState().getValue().getMessage());
        model.setPaymentExtension("3001000001", "T", deferral);
        P3.idle();
        assertEquals(Boolean.TRUE, model.getExtensionResult().getValue());
    }

    @Test
    public void enrolsInAnInstallmentPlanOnlyWithAPlanChosen() throws Exception {
        P3.signIn("pat.doe", "Sunny#2024");
        PaymentExtensionViewModel model = new PaymentExtensionViewModel();
        model.requestInstallmentPlan("3001000001");
        P3.idle();
        ChargeSelector plan = new ChargeSelector();
        plan.setCharge(model.getInstallmentPlanResult().getValue());
        model.enrollInstallmentPlan("3001000001", "1100000001", plan);
        P3.idle();
        assertEquals("Please select Number of Installments.", model.getState().getValue().getMessage());
        plan.setFee(plan.getCharge().getTotalDueInstallments().get(0));
        model.enrollInstallmentPlan("3001000001", "1100000001", plan);
        P3.idle();
        assertEquals(Boolean.TRUE, model.getEnrollResult().getValue());
        assertEquals(3, stubserver.StubServer.store().find("billingStatus", "accountNumber", "3001000001").getAsJsonArray("installmentList").size());
    }
}
