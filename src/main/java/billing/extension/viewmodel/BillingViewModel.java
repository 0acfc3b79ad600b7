/*
 * Collects billing data for the screens through one lazily built BillingApiClient and publishes
 * each kind of result on its own LiveData. Every fetch method checks its arguments for null and
 * asks the client for one operation, labelling it with a tag string. dispatchResult switches on
 * those same tag strings and stores matching data in the field for that tag. Failures never touch
 * the data fields: they go either to the shared event bus or to the base class's mutable state as
 * an ApiError. Callers observe the getters, which return the fields as read-only LiveData.
 */
package billing.extension.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.billing.api.BillingApiClient;
import app.billing.dashboard.BillingModuleAdapter;
import app.billing.view.CurrentBillAdapter;
import app.billing2.Bill;
import app.billing2.BillSummary;
import app.billing2.ContentResponse;
import app.billing2.Invoice;
import app.billing2.ScheduledPayment;
import app.billing2.Transaction;
import app.form.FileData;
import app.network3.ApiError;
import app.viewmodel.BaseViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;

import events.EventBus;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.model.Result;

/**
 * Acts as the view model behind the current-bill adapter and as the billing module adapter's
 * history callback, so requestHistory and getHistoryData are reached through those interfaces.
 */
public final class BillingViewModel extends BaseViewModel implements CurrentBillAdapter.CurrentBillViewModel, BillingModuleAdapter.BillingHistoryCallback {
    /**
     * Each of these holders is written only in dispatchResult and handed out through a getter
     * typed as LiveData, so observers cannot post values themselves; each holds null until its
     * first successful response.
     */
    private final MutableLiveData<ArrayList<Bill>> billingHistory = new MutableLiveData<>();
    private final MutableLiveData<FileData> billHistoryExcel = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<ScheduledPayment>> paymentHistory = new MutableLiveData<>();
    private final MutableLiveData<FileData> paymentHistoryExcel = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<Transaction>> futurePayments = new MutableLiveData<>();
    private final MutableLiveData<BillSummary> billSummary = new MutableLiveData<>();
    private final MutableLiveData<Boolean> cancelResult = new MutableLiveData<>();
    private final MutableLiveData<ContentResponse> billPdf = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<Invoice>> insertBills = new MutableLiveData<>();
    private final MutableLiveData<ContentResponse> insertBillPdf = new MutableLiveData<>();
    /**
     * Defers building the client until getRepository is first called; LazyKt.lazy without a mode
     * synchronizes that first build, so one client serves this view model for its whole life.
     */
    private final Lazy repository$delegate = LazyKt.lazy(new RepositoryFactory());

    private final BillingApiClient getRepository() {
        return (BillingApiClient) this.repository$delegate.getValue();
    }

    @Override
    public void dispatchResult(String tag, Result<? extends Object> result) {
        if (result instanceof Result.Success) {
            // A success with no tag cannot be matched to a holder, so it is discarded.
            if (tag != null) {
                switch (tag) {
                    case "CANCEL_FUTURE_PAYMENT":
                        Result.Success<? extends Object> success = (Result.Success) result;
                        // The type check guards the cast; for example, a CANCEL_FUTURE_PAYMENT
                        // response carrying anything other than a Boolean leaves cancelResult
                        // unchanged.
                        if (success.getData() instanceof Boolean) {
                            this.cancelResult.setValue((Boolean) success.getData());
                            return;
                        }
                        return;
                    case "FUTURE_PAYMENT_LIST":
                        Result.Success success2 = (Result.Success) result;
                        // List cases test only that the data is a List and never inspect its
                        // elements, so the element type of the stored list rests on what the
                        // client returned for this tag.
                        if (success2.getData() instanceof List) {
                            this.futurePayments.setValue((ArrayList) success2.getData());
                            return;
                        }
                        return;
                    case "GET_PAYMENT_HISTORY":
                        Result.Success success3 = (Result.Success) result;
                        if (success3.getData() instanceof List) {
                            this.paymentHistory.setValue((ArrayList) success3.getData());
                            return;
                        }
                        return;
                    case "GET_BILL_PDF_DATA":
                        Result.Success success4 = (Result.Success) result;
                        if (success4.getData() instanceof ContentResponse) {
                            this.billPdf.setValue((ContentResponse) success4.getData());
                            return;
                        }
                        return;
                    case "GET_BILL_HISTORY_EXCEL":
                        Result.Success success5 = (Result.Success) result;
                        if (success5.getData() instanceof FileData) {
                            this.billHistoryExcel.setValue((FileData) success5.getData());
                            return;
                        }
                        return;
                    case "GET_INSERT_BILL_PDF_DATA":
                        Result.Success success6 = (Result.Success) result;
                        if (success6.getData() instanceof ContentResponse) {
                            this.insertBillPdf.setValue((ContentResponse) success6.getData());
                            return;
                        }
                        return;
                    case "GET_PAYMENT_HISTORY_EXCEL":
                        Result.Success success7 = (Result.Success) result;
                        if (success7.getData() instanceof FileData) {
                            this.paymentHistoryExcel.setValue((FileData) success7.getData());
                            return;
                        }
                        return;
                    case "GET_INSERT_BILLS":
                        Result.Success success8 = (Result.Success) result;
                        if (success8.getData() instanceof List) {
                            this.insertBills.setValue((ArrayList) success8.getData());
                            return;
                        }
                        return;
                    case "GET_BILL_SUMMARY":
                        Result.Success<? extends Object> success9 = (Result.Success) result;
                        if (success9.getData() instanceof BillSummary) {
                            this.billSummary.setValue((BillSummary) success9.getData());
                            return;
                        }
                        return;
                    case "GET_BILLING_HISTORY":
                        Result.Success success10 = (Result.Success) result;
                        if (success10.getData() instanceof List) {
                            this.billingHistory.setValue((ArrayList) success10.getData());
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
            return;
        }
        if (result instanceof Result.Failure) {
            Result.Failure failure = (Result.Failure) result;
            // Status code 106 bypasses the error state entirely; its only effect is sending event
            // 14 on the shared EventBus.
            if (failure.getStatusCode() == 106) {
                EventBus.INSTANCE.send(14);
            } else {
                // Any other failure becomes an ApiError that carries the request tag alongside the
                // message and status code, so an observer of the base state can tell which fetch
                // failed, e.g. tag GET_BILL_PDF_DATA for a failed fetchBillPdf.
                getMutableState().setValue(new ApiError(tag, failure.getMessage(), failure.getStatusCode(), null, 8, null));
            }
        }
    }

    /**
     * Fetch methods return at once and the answer arrives later in dispatchResult; here it lands
     * in billSummary, read through getBillSummary.
     */
    public final void fetchBillSummary(String accountNumber, String invoiceId) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(invoiceId, "invoiceId");
        getRepository().getBillDetailById("GET_BILL_SUMMARY", accountNumber, invoiceId);
    }

    public final LiveData<BillSummary> getBillSummary() {
        return this.billSummary;
    }

    /**
     * Dates are passed to the client unchanged, with no format or ordering check here; the list
     * arrives in billingHistory.
     */
    public final void fetchBillingHistory(String accountNumber, String startDate, String endDate) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(startDate, "startDate");
        Intrinsics.checkNotNullParameter(endDate, "endDate");
        getRepository().getBillingHistory("GET_BILLING_HISTORY", accountNumber, startDate, endDate);
    }

    public final LiveData<ArrayList<Bill>> getBillingHistory() {
        return this.billingHistory;
    }

    public final LiveData<FileData> getBillHistoryExcel() {
        return this.billHistoryExcel;
    }

    /**
     * Requests the same date range as a downloadable file; the FileData reaches billHistoryExcel,
     * separate from the list in billingHistory.
     */
    public final void fetchBillHistoryExcel(String accountNumber, String startDate, String endDate) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(startDate, "startDate");
        Intrinsics.checkNotNullParameter(endDate, "endDate");
        getRepository().downloadBillingHistory("GET_BILL_HISTORY_EXCEL", accountNumber, startDate, endDate);
    }

    /**
     * Fills paymentHistory with ScheduledPayment entries for the range; its file form is fetched
     * separately by fetchPaymentHistoryExcel.
     */
    public final void fetchPaymentHistory(String accountNumber, String startDate, String endDate) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(startDate, "startDate");
        Intrinsics.checkNotNullParameter(endDate, "endDate");
        getRepository().getBillPaymentHistory("GET_PAYMENT_HISTORY", accountNumber, startDate, endDate);
    }

    public final LiveData<ArrayList<ScheduledPayment>> getPaymentHistory() {
        return this.paymentHistory;
    }

    public final LiveData<FileData> getPaymentHistoryExcel() {
        return this.paymentHistoryExcel;
    }

    public final void fetchPaymentHistoryExcel(String accountNumber, String startDate, String endDate) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(startDate, "startDate");
        Intrinsics.checkNotNullParameter(endDate, "endDate");
        getRepository().downloadPaymentHistory("GET_PAYMENT_HISTORY_EXCEL", accountNumber, startDate, endDate);
    }

    @Override
    public void requestHistory(String accountNumber, String customerNumber, String startDate, String endDate, String paymentToken) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(customerNumber, "customerNumber");
        Intrinsics.checkNotNullParameter(startDate, "startDate");
        Intrinsics.checkNotNullParameter(endDate, "endDate");
        Intrinsics.checkNotNullParameter(paymentToken, "paymentToken");
        getRepository().getFuturePaymentList("FUTURE_PAYMENT_LIST", accountNumber, customerNumber, startDate, endDate, paymentToken);
    }

    @Override
    public LiveData<ArrayList<Transaction>> getHistoryData() {
        return this.futurePayments;
    }

    /**
     * paymentId is a primitive and so needs no null check; a successful outcome arrives as a
     * Boolean in cancelResult, while a failed call takes the error paths in dispatchResult
     * instead.
     */
    public final void cancelFuturePayment(long paymentId, Transaction paymentActivity, String paymentToken) {
        Intrinsics.checkNotNullParameter(paymentActivity, "paymentActivity");
        Intrinsics.checkNotNullParameter(paymentToken, "paymentToken");
        getRepository().cancelPayment("CANCEL_FUTURE_PAYMENT", paymentId, paymentActivity, paymentToken);
    }

    public final void fetchBillPdf(String accountNumber, String invoiceNumber) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(invoiceNumber, "invoiceNumber");
        getRepository().getBill("GET_BILL_PDF_DATA", accountNumber, invoiceNumber);
    }

    public final LiveData<ContentResponse> getBillPdf() {
        return this.billPdf;
    }

    /**
     * The Invoice list lands in insertBills; PDF content from fetchInsertBillPdf goes to
     * insertBillPdf, kept apart from billPdf so the two PDF flows never overwrite each other.
     */
    public final void fetchInsertBills(String accountNumber) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        getRepository().getBills("GET_INSERT_BILLS", accountNumber);
    }

    public final LiveData<ArrayList<Invoice>> getInsertBills() {
        return this.insertBills;
    }

    public final LiveData<Boolean> getCancelResult() {
        return this.cancelResult;
    }

    public final void fetchInsertBillPdf(String ebiNumber) {
        Intrinsics.checkNotNullParameter(ebiNumber, "ebiNumber");
        getRepository().getInsert("GET_INSERT_BILL_PDF_DATA", ebiNumber);
    }

    public final LiveData<ContentResponse> getInsertBillPdf() {
        return this.insertBillPdf;
    }

    // Builds the repository on first access of the lazy delegate.
    public final class RepositoryFactory extends Lambda<BillingApiClient> implements Function0<BillingApiClient> {
        /**
         * Zero is the arity passed to Lambda, matching the no-argument invoke below.
         */
        RepositoryFactory() {
            super(0);
        }

        @Override
        public final BillingApiClient invoke() {
            return new BillingApiClient(BillingViewModel.this);
        }
    }
}
