/*
 * Lets a screen add, edit and remove energy-share donations, fetch account status and file a
 * user-behaviour ticket, publishing outcomes through LiveData. Each request method null-checks its
 * arguments and hands a fixed string tag to a lazily built client. When a reply comes back through
 * onResult, the tag picks which LiveData receives the payload. Failures share one path: code 106
 * becomes event 14 on EventBus, and any other code becomes an ApiError on the base class's mutable
 * state.
 */
package billing.extension.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.billing.api.BillingApiClient;
import app.billing2.AccountField;
import app.form.TicketCategory;
import app.network3.ApiError;
import app.userapi.UserApiClient;
import app.viewmodel.BaseViewModel;

import events.EventBus;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import app.model.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class EnergyShareViewModel extends BaseViewModel {

    /**
     * Both clients are built on the first getValue() call rather than at construction, and each is
     * handed this view model. Kotlin's default lazy is synchronized, so each field yields one
     * instance.
     */
    private final Lazy requestSender = LazyKt.lazy(() -> new UserApiClient(this));
    private final Lazy repository = LazyKt.lazy(() -> new BillingApiClient(this));
    /**
     * There is one LiveData per request kind, and each receives only the payload whose tag matches
     * it in onResult.
     */
    private final MutableLiveData<Boolean> removeShareResult = new MutableLiveData<>();
    private final MutableLiveData<Boolean> addShareResult = new MutableLiveData<>();
    private final MutableLiveData<Boolean> editShareResult = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<AccountField>> accountStatus = new MutableLiveData<>();

    private BillingApiClient getRepository() {
        return (BillingApiClient) this.repository.getValue();
    }

    private UserApiClient getRequestSender() {
        return (UserApiClient) this.requestSender.getValue();
    }

    /**
     * Routes a finished request by its tag; setValue requires the main thread, so this callback
     * must be delivered there. A success with a null or unrecognised tag is dropped, but a failure
     * is reported whatever its tag, even null.
     */
    @Override
    public void onResult(String tag, Result<? extends Object> result) {
        if (result instanceof Result.Success) {
            if (tag == null) return;
            Result.Success success = (Result.Success) result;
            switch (tag) {
                case "REMOVE_ENERGY_SHARE":
                    // The three Boolean results are cast without a type check, so for these tags
                    // the client must deliver a Boolean or null.
                    this.removeShareResult.setValue((Boolean) ((Result.Success<? extends Object>) result).getData());
                    break;
                case "ADD_ENERGY_SHARE":
                    this.addShareResult.setValue((Boolean) ((Result.Success<? extends Object>) result).getData());
                    break;
                case "EDIT_ENERGY_SHARE":
                    this.editShareResult.setValue((Boolean) ((Result.Success<? extends Object>) result).getData());
                    break;
                case "GET_ACCOUNT_STATUS":
                    // Account status is published only when the payload is a List; any other
                    // payload leaves the previous value in place.
                    if (success.getData() instanceof List) {
                        this.accountStatus.setValue((ArrayList<AccountField>) success.getData());
                    }
                    break;
            }
        } else if (result instanceof Result.Failure) {
            Result.Failure failure = (Result.Failure) result;
            // Code 106 never reaches the error LiveData; it only sends event 14, so error
            // observers do not see it.
            if (failure.getCode() == 106) {
                EventBus.INSTANCE.send(14);
            } else {
                // The ApiError keeps the request tag so an observer can tell which call failed,
                // for example "ADD_ENERGY_SHARE" after addEnergyShare.
                getMutableState().setValue(new ApiError(tag, failure.getMessage(), failure.getCode(), null, 8, null));
            }
        }
    }


    public final void removeEnergyShare(String serviceAccountNumber, String accountNumber) {
        Intrinsics.checkNotNullParameter(serviceAccountNumber, "serviceAccountNumber");
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        getRepository().removeRecurringDonation("REMOVE_ENERGY_SHARE", serviceAccountNumber, accountNumber);
    }

    public final LiveData<Boolean> getRemoveShareResult() {
        return this.removeShareResult;
    }


    public final void addEnergyShare(String serviceAccountNumber, String accountNumber, String amount, boolean isRecurring) {
        Intrinsics.checkNotNullParameter(serviceAccountNumber, "serviceAccountNumber");
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(amount, "amount");
        getRepository().recordDonation("ADD_ENERGY_SHARE", serviceAccountNumber, accountNumber, amount, isRecurring);
    }


    public final LiveData<Boolean> getAddShareResult() {
        return this.addShareResult;
    }

    public final void editEnergyShare(String serviceAccountNumber, String accountNumber, String amount, boolean isRecurring) {
        Intrinsics.checkNotNullParameter(serviceAccountNumber, "serviceAccountNumber");
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(amount, "amount");
        // Takes the same arguments as add but goes through recordDonationReview, and its tag
        // routes the outcome to editShareResult.
        getRepository().recordDonationReview("EDIT_ENERGY_SHARE", serviceAccountNumber, accountNumber, amount, isRecurring);
    }


    public final void fetchAccountStatus(String accountNumber, String bpNumber) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(bpNumber, "bpNumber");
        getRepository().getAccountStatus("GET_ACCOUNT_STATUS", accountNumber, bpNumber);
    }

    public final LiveData<ApiError> getErrorLiveData() { return getState(); }

    public final LiveData<ArrayList<AccountField>> getAccountStatus() {
        return this.accountStatus;
    }

    public final LiveData<Boolean> getEditShareResult() {
        return editShareResult;
    }

    public final void submitRequest(String accountNumber, String utilityAccountNumber, String moduleName, String screenName, TicketCategory userBehaviour,
                                    HashMap<String, Object> createCaseParam, HashMap<String, Object> otherParam, String ticketNotes, String premiseId, boolean realTimeEnabled) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(utilityAccountNumber, "utilityAccountNumber");
        Intrinsics.checkNotNullParameter(moduleName, "moduleName");
        Intrinsics.checkNotNullParameter(screenName, "screenName");
        Intrinsics.checkNotNullParameter(userBehaviour, "userBehaviour");
        Intrinsics.checkNotNullParameter(ticketNotes, "ticketNotes");
        Intrinsics.checkNotNullParameter(premiseId, "premiseId");
        // Forwards every argument to the client's defaulting helper. screenName comes after
        // ticketNotes in that call's order, and the trailing false, 1024 and null are fixed here.
        UserApiClient.submitUserBehaviourWithDefaults(getRequestSender(), accountNumber, utilityAccountNumber, moduleName, userBehaviour, createCaseParam, otherParam, ticketNotes, screenName, premiseId, realTimeEnabled, false, 1024, null);
    }

    /**
     * Fills in defaults by mask bit: 0x20 and 0x40 replace createCaseParam and otherParam with
     * null, 0x80 and 0x100 replace note and premiseId with "", and 0x200 forces realTimeEnabled to
     * false. For example, mask 0x120 sends a null createCaseParam and an empty premiseId and keeps
     * the rest. Arguments pass by position, so contactReason becomes moduleName and
     * contactSubreason becomes screenName.
     */
    public static void submitRequestWithDefaults(EnergyShareViewModel viewModel,
                                                                String accountNumber,
                                                                String userBehaviourAccountNumber,
                                                                String contactReason,
                                                                String contactSubreason,
                                                                TicketCategory userBehaviour,
                                                                HashMap createCaseParam,
                                                                HashMap otherParam,
                                                                String note,
                                                                String premiseId,
                                                                boolean realTimeEnabled,
                                                                int mask,
                                                                Object others) {
        viewModel.submitRequest(accountNumber, userBehaviourAccountNumber, contactReason, contactSubreason, userBehaviour, (mask & 0x20) != 0 ? null : createCaseParam, (mask & 0x40) != 0 ? null : otherParam, (mask & 0x80) != 0 ? "" : note, (mask & 0x100) != 0 ? "" : premiseId, (mask & 0x200) != 0 ? false : realTimeEnabled);
    }

}
