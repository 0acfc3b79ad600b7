/*
 * Backs a payment-extension and installment-plan flow. It checks extension eligibility, sets an
 * extension, fetches and enrolls in installment plans, sends plan and extension emails, and files
 * user-behaviour tickets. Tagged requests go to a lazily built billing client, and onResult checks
 * each successful payload's type before routing it by tag into one of four LiveData fields. The
 * two email calls pass no tag, so none of these fields is keyed to them. Failures take the shared
 * path: code 106 sends event 14, and anything else posts an ApiError with the tag.
 */
package billing.extension.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.billing.api.BillingApiClient;
import app.billing2.AccountBalance;
import app.billing2.InstallmentPlanSummary;
import app.billing2.ChargeSelector;
import app.form.TicketCategory;
import app.network3.ApiError;
import app.userapi.UserApiClient;
import app.viewmodel.BaseViewModel;

import events.EventBus;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import app.model.Result;

import java.util.HashMap;

public final class PaymentExtensionViewModel extends BaseViewModel {

    /**
     * Each client is built on first use and handed this view model.
     */
    private final Lazy requestSender = LazyKt.lazy(() -> new UserApiClient(this));
    private final Lazy repository = LazyKt.lazy(() -> new BillingApiClient(this));
    /**
     * Each of these LiveData fields is written only by its matching onResult case: eligibility,
     * installment plan, enrollment, or extension outcome.
     */
    private final MutableLiveData<AccountBalance> eligibilityResult = new MutableLiveData<>();
    private final MutableLiveData<InstallmentPlanSummary> installmentPlanResult = new MutableLiveData<>();
    private final MutableLiveData<Boolean> enrollResult = new MutableLiveData<>();
    private final MutableLiveData<Boolean> extensionResult = new MutableLiveData<>();

    /**
     * Applies optional-parameter defaults by mask bit: 0x20 sets createCaseParam to null, 0x40
     * sets otherParam to null, 0x80 and 0x100 blank ticketNotes and premiseId, and 0x200 forces
     * realTimeEnabled to false. For example, mask 0x240 sends a null otherParam and a false
     * realTimeEnabled. Arguments pass to submitRequest by position.
     */
    public static void submitRequestWithDefaults(PaymentExtensionViewModel viewModel,
                                                 String accountNumber,
                                                 String utilityAccountNumber,
                                                 String moduleName,
                                                 String screenName,
                                                 TicketCategory userBehaviour,
                                                 HashMap createCaseParam,
                                                 HashMap otherParam,
                                                 String ticketNotes,
                                                 String premiseId,
                                                 boolean realTimeEnabled,
                                                 int mask,
                                                 Object others) {
        viewModel.submitRequest(accountNumber, utilityAccountNumber, moduleName, screenName, userBehaviour, (mask & 0x20) != 0 ? null : createCaseParam, (mask & 0x40) != 0 ? null : otherParam, (mask & 0x80) != 0 ? "" : ticketNotes, (mask & 0x100) != 0 ? "" : premiseId, (mask & 0x200) != 0 ? false : realTimeEnabled);
    }

    private BillingApiClient getRepository() {
        return (BillingApiClient) this.repository.getValue();
    }

    private UserApiClient getRequestSender() {
        return (UserApiClient) this.requestSender.getValue();
    }

    /**
     * Every success case checks the payload type, so a wrong-typed payload, an unknown tag or a
     * null tag leaves all LiveData unchanged. Because it calls setValue, this must run on the main
     * thread.
     */
    @Override
    public void onResult(String tag, Result<? extends Object> result) {
        if (result instanceof Result.Success) {
            if (tag == null) return;
            switch (tag) {
                case "CHECK_PAYMENT_EXTENSION_ELIGIBILITY":
                    if (((Result.Success) result).getData() instanceof AccountBalance) {
                        this.eligibilityResult.setValue((AccountBalance) ((Result.Success) result).getData());
                    }
                    break;
                case "SET_PAYMENT_EXTENSION":
                    if (((Result.Success) result).getData() instanceof Boolean) {
                        this.extensionResult.setValue((Boolean) ((Result.Success) result).getData());
                    }
                    break;
                case "GET_INSTALLMENT_PLAN":
                    if (((Result.Success) result).getData() instanceof InstallmentPlanSummary) {
                        this.installmentPlanResult.setValue((InstallmentPlanSummary) ((Result.Success) result).getData());
                    }
                    break;
                case "ENROLL_INSTALLMENT_PLAN":
                    if (((Result.Success) result).getData() instanceof Boolean) {
                        this.enrollResult.setValue((Boolean) ((Result.Success) result).getData());
                    }
                    break;
            }
        } else if (result instanceof Result.Failure) {
            Result.Failure failure = (Result.Failure) result;
            // Code 106 bypasses the error LiveData and only sends event 14.
            if (failure.getCode() == 106) {
                EventBus.INSTANCE.send(14);
            } else {
                getMutableState().setValue(new ApiError(tag, failure.getMessage(), failure.getCode(), null, 8, null));
            }
        }
    }

    /**
     * curBal goes through as a long, and emailId is not null-checked, so a null email reaches
     * sendInstallmentPlanEmail as it is. No tag is passed, unlike the tagged calls below.
     */
    public final void createInstallmentPlan(String accountNumber,long curBal, String totalAmount, String installmentMonths, String monthlyAmount, String emailId) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(totalAmount, "totalAmount");
        Intrinsics.checkNotNullParameter(installmentMonths, "installmentMonths");
        Intrinsics.checkNotNullParameter(monthlyAmount, "monthlyAmount");
        getRepository().sendInstallmentPlanEmail(accountNumber, curBal, totalAmount, installmentMonths, monthlyAmount, emailId);
    }

    /**
     * The eligibility reply is published only if it is an AccountBalance; read it through
     * getEligibilityResult().
     */
    public final void checkEligibility(String accountNumber) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        getRepository().getPaymentExtensionEligibility("CHECK_PAYMENT_EXTENSION_ELIGIBILITY", accountNumber);
    }

    /**
     * schedule fills the slot that submitRequestWithDefaults calls realTimeEnabled. screenName
     * comes after ticketNotes in the client call, and false, 1024 and null are fixed.
     */
    public final void submitRequest(String accountNumber, String utilityAccountNumber, String moduleName, String screenName,
                                    TicketCategory userBehaviour, HashMap<String, Object> params3, HashMap<String, Object> params4,
                                    String ticketNotes, String premiseId, boolean schedule) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(utilityAccountNumber, "utilityAccountNumber");
        Intrinsics.checkNotNullParameter(moduleName, "moduleName");
        Intrinsics.checkNotNullParameter(screenName, "screenName");
        Intrinsics.checkNotNullParameter(userBehaviour, "userBehaviour");
        Intrinsics.checkNotNullParameter(ticketNotes, "ticketNotes");
        Intrinsics.checkNotNullParameter(premiseId, "premiseId");
        UserApiClient.submitUserBehaviourWithDefaults(getRequestSender(), accountNumber, utilityAccountNumber, moduleName, userBehaviour, params3, params4, ticketNotes, screenName, premiseId, schedule, false, 1024, null);
    }

    /**
     * The outcome is published only if it arrives as a Boolean under ENROLL_INSTALLMENT_PLAN, and
     * it is read through getEnrollResult().
     */
    public final void enrollInstallmentPlan(String accountNumber, String businessPartner, ChargeSelector requestInstallmentPlanData) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(businessPartner, "businessPartner");
        Intrinsics.checkNotNullParameter(requestInstallmentPlanData, "requestInstallmentPlanData");
        getRepository().enrollInstallmentPlan("ENROLL_INSTALLMENT_PLAN", accountNumber, businessPartner, requestInstallmentPlanData);
    }

    public final LiveData<Boolean> getEnrollResult() {
        return this.enrollResult;
    }

    public final LiveData<AccountBalance> getEligibilityResult() {
        return this.eligibilityResult;
    }

    /**
     * The reply is published only if it is an InstallmentPlanSummary.
     */
    public final void requestInstallmentPlan(String accountNumber) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        getRepository().getInstallmentPlan("GET_INSTALLMENT_PLAN", accountNumber);
    }

    public final LiveData<InstallmentPlanSummary> getInstallmentPlanResult() {
        return this.installmentPlanResult;
    }

    /**
     * Only accountNumber is null-checked, so meterReadingUBBilling may be null. Like
     * createInstallmentPlan, this sends no tag.
     */
    public final void requestPaymentPlan(String accountNumber, long waterUsageCharges, boolean isValid, String meterReadingUBBilling) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        getRepository().sendPaymentExtensionEmail(accountNumber,waterUsageCharges,isValid,meterReadingUBBilling);
    }

    /**
     * balanceType and deferralDate pass through as strings with no format check here, and a
     * Boolean reply lands in extensionResult.
     */
    public final void setPaymentExtension(String accountNumber, String balanceType, String deferralDate) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(balanceType, "balanceType");
        Intrinsics.checkNotNullParameter(deferralDate, "deferralDate");
        getRepository().setPaymentExtension("SET_PAYMENT_EXTENSION", accountNumber, balanceType, deferralDate);
    }

    public final LiveData<Boolean> getExtensionResult() {
        return this.extensionResult;
    }
}
