/*
 * Requests a bill comparison or the current bill detail from a single BillingApiClient, which is
 * created lazily. Each request carries a tag, and handleResponse uses that tag to store a payload
 * of the expected type in its LiveData. The two results use different BillSummary types:
 * app.billing for the comparison and app.billing2 for the current detail. On failure, code 106
 * sends 14 on the EventBus, and any other code becomes an ApiError in the base state.
 */
package app.bill;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.billing.BillSummary;
import app.billing.api.BillingApiClient;
import app.billing.dashboard.BillComparisonAdapter;
import app.network3.ApiError;
import app.model.Result;
import app.viewmodel.BaseViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;

import events.EventBus;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * getBillData and setSummary implement ComparisonViewModel, which gives an adapter the request and
 * the observable result.
 */
public final class BillViewModel extends BaseViewModel implements BillComparisonAdapter.ComparisonViewModel {

    private final class BillApiProvider extends Lambda<BillingApiClient> implements Function0<BillingApiClient> {
        BillApiProvider() {
            super(0);
        }

        @Override
        public final BillingApiClient invoke() {
            return new BillingApiClient(BillViewModel.this);
        }
    }

    /**
     * The client is built on first use and bound to this view model.
     */
    private final Lazy billApi = LazyKt.lazy(new BillApiProvider());

    private final BillingApiClient getBillApi() {
        return (BillingApiClient) billApi.getValue();
    }

    private final MutableLiveData<app.billing2.BillSummary> currentBillDetail = new MutableLiveData<>();

    @Override
    public void handleResponse(String requestTag, Result<? extends Object> data) {
        if (data instanceof Result.Success) {
            // Intrinsics.areEqual accepts null, so a null tag matches neither branch and the
            // response is ignored.
            if (Intrinsics.areEqual(requestTag, "CURRENT_BILL_DETAIL")) {
                // A payload of any other type is dropped, so the previous value stays in place.
                if (((Result.Success) data).getData() instanceof app.billing2.BillSummary) {
                    currentBillDetail.setValue((app.billing2.BillSummary) ((Result.Success<?>) data).getData());
                }
            } else if (Intrinsics.areEqual(requestTag, "DASHBOARD_BILL_COMPARISION")) {
                if (((Result.Success) data).getData() instanceof BillSummary) {
                    billComparison.setValue((BillSummary) ((Result.Success<?>) data).getData());
                }
            }
        } else if (data instanceof Result.Failure) {
            if (((Result.Failure) data).getCode() == 106) {
                EventBus.instance.send(14);
            } else {
                // Unlike the richer failure payloads, no details are forwarded here. The ApiError
                // is built from the tag, message and code, plus fixed trailing arguments.
                getMutableState().setValue(new ApiError(requestTag, ((Result.Failure) data).getMessage(), ((Result.Failure) data).getCode(), null, 8, null));
            }
        }
    }

    private final MutableLiveData<BillSummary> billComparison = new MutableLiveData<>();

    @Override
    public LiveData<BillSummary> getBillData() {
        return billComparison;
    }

    @Override
    public void setSummary(String accountNumber) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        // The tag must keep exactly the same spelling as the string tested in handleResponse, or
        // results will never reach billComparison.
        getBillApi().getDashBoardBill("DASHBOARD_BILL_COMPARISION", accountNumber);
    }

    public final void fetchCurrentBillDetail(String accountNumber) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        getBillApi().getCurrentBillDetail("CURRENT_BILL_DETAIL", accountNumber);
    }

    public final LiveData<app.billing2.BillSummary> getCurrentBillDetail() {
        return currentBillDetail;
    }
}
