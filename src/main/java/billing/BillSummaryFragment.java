/*
 * Shows the summary of one invoice. It reads an invoice id, a billing-days text and two layout
 * flags from its arguments, asks a BillingViewModel for that invoice's summary for the selected
 * service account, and fills the amount, due-date and billing-days views when the summary arrives.
 * Each arriving summary then starts a request for insert bills; those whose invoice number equals
 * the invoice id are listed as PDF rows. Tapping the download view or a row requests PDF content,
 * which is handed to StringResources.downloadFile. The progress bar is shown before the bill,
 * bill-PDF and insert-bill requests, and every result and error observer hides it.
 */
package billing;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.SCMProgressBar;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;

import app.address.Account;
import app.billing2.BillSummary;
import app.billing2.ContentResponse;
import app.billing2.Invoice;
import app.billing2.PaymentDetail;
import app.billing.view.PdfItemDelegate;
import billing.extension.viewmodel.BillingViewModel;
import app.data.ServiceAddressRepository;
import app.ui.delegate.DelegateAdapter;
import app.ui.delegate.DelegateManager;
import app.ui.delegate.ListItem;
import dialogs.NoConnectionDialogFragment;
import app.network3.ApiError;
import app.ui.attrs.ViewIds;
import app.util.AmountFormatter;
import app.util.DateUtils;
import app.util.ModuleMenu;
import app.util.SnackBarManager;
import app.util.StringResources;
import app.util.ViewUtilsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class BillSummaryFragment extends BaseFragment {

    /**
     * Builds arguments and new instances. Its constructor is private, so this field is the only
     * instance.
     */
    public static final BillSummaryFactory factory = new BillSummaryFactory();
    /**
     * Holds views that findViewCached has found, keyed by layout id. It is emptied by clearViews
     * so that no view from a destroyed hierarchy is handed out.
     */
    public Map<Integer, View> viewCache120;
    private BillingViewModel viewModel;
    /**
     * Shown verbatim in tvBillingDays. It stays "0" when the argument is absent or null.
     */
    private String billingDays;
    /**
     * The last summary the view model delivered. While it is null, requestInvoiceDownload and
     * bindInvoiceFields do nothing.
     */
    private BillSummary invoice;
    /**
     * Supplies the description for an insert-bill PDF download. It is written only through
     * setOtherBill; while it is null, null is handed to trimOrEmpty.
     */
    private PaymentDetail otherBill;
    /**
     * Serves both as the key for the summary request and as the filter in showMatchingBills.
     * onCreate guarantees it is non-null.
     */
    private String invoiceId;
    private boolean isLegacy;
    private boolean isRecent;

    /**
     * Creates a single OtherBillListener on first use, and that listener is shared by every
     * adapter that showMatchingBills builds.
     */
    private final kotlin.Lazy listener;

    public BillSummaryFragment() {
        super();
        viewCache120 = new LinkedHashMap<>();

        billingDays = "0";
        listener = kotlin.LazyKt.lazy(() -> new OtherBillListener(BillSummaryFragment.this));
    }

    /**
     * Static accessors like this one let lambdas and anonymous classes, such as the no-connection
     * retry listener, reach private members.
     */
    public static final void retryLoadBill(BillSummaryFragment fragment) {
        fragment.loadBill();
    }

    public static final BillingViewModel getViewModel(BillSummaryFragment fragment) {
        return fragment.viewModel;
    }

    public static final void setOtherBill(BillSummaryFragment fragment, PaymentDetail otherBill) {
        fragment.otherBill = otherBill;
    }

    /**
     * Does nothing until a summary has loaded. The account number falls back to "" when no address
     * is selected or the address has no number. The PDF content comes back through
     * onDownloadResult.
     */
    private final void requestInvoiceDownload() {
        BillSummary invoiceDetail = invoice;

        if (invoiceDetail != null) {
            trackScreen();
            Account account = ServiceAddressRepository.INSTANCE.getSelectedAddress();
            String accountNumber;
            if (account == null || (accountNumber = account.getServiceAccountNumber()) == null) {
                accountNumber = "";
            }
            viewModel.fetchBillPdf(accountNumber, invoiceDetail.getInvoiceId());
        }
    }

    /**
     * Shows the progress bar and requests the summary. The account number falls back to "" the
     * same way as in requestInvoiceDownload. The result reaches onInvoiceLoaded, and failures
     * reach onErrorEvent.
     */
    private final void loadBill() {
        trackScreen();
        Account account = ServiceAddressRepository.INSTANCE.getSelectedAddress();
        String accountNumber;
        if (account == null || (accountNumber = account.getServiceAccountNumber()) == null) {
            accountNumber = "";
        }
        viewModel.fetchBillSummary(accountNumber, invoiceId);
    }

    /**
     * Unlike the other requests, this one is skipped entirely when no address is selected, and it
     * passes the account number on even if it is null. It calls the base trackScreen, not this
     * class's override that shows the progress bar.
     */
    private final void loadOtherBills() {
        Account account = ServiceAddressRepository.INSTANCE.getSelectedAddress();

        if (account != null) {
            super.trackScreen();
            viewModel.fetchInsertBills(account.getServiceAccountNumber());
        }
    }

    private final PdfItemDelegate.PdfClickListener getOtherBillListener() {
        return (PdfItemDelegate.PdfClickListener) listener.getValue();
    }

    /**
     * Runs on every view creation, so the feature flag and the argument flags are applied afresh
     * to each new hierarchy.
     */
    private final void setupViews() {
        SCMTextView viewBillsView = (SCMTextView) findViewCached(ViewIds.tvViewBills);
        if (viewBillsView != null) {
            ViewUtilsKt.strikeThrough(viewBillsView);
        }

        // Setup RecyclerView for other bills
        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.rvOtherBills);
        if (recyclerView != null) {
            // Each new view hierarchy gets a vertical list layout; the adapter is set later, in
            // showMatchingBills.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }

        // Show/hide download button based on feature flag
        boolean isViewBillsEnabled = StringResources.Companion.isFeatureEnabled("Billing.CurrentBill.ViewBills");
        SCMTextView downloadButton = (SCMTextView) findViewCached(ViewIds.tvViewBills); // Note: using same ID as above
        if (isViewBillsEnabled) {
            if (downloadButton != null) {
                ViewUtilsKt.show(downloadButton);
            }
        } else {
            if (downloadButton != null) {
                ViewUtilsKt.hide(downloadButton);
            }
        }

        // Handle legacy flag
        if (isLegacy) {
            LinearLayout layout1 = (LinearLayout) findViewCached(ViewIds.llLegacyHiddenFirst);
            if (layout1 != null) {
                ViewUtilsKt.hide(layout1);
            }

            LinearLayout layout2 = (LinearLayout) findViewCached(ViewIds.llLegacyHiddenSecond);
            if (layout2 != null) {
                ViewUtilsKt.hide(layout2);
            }

            LinearLayout layout3 = (LinearLayout) findViewCached(ViewIds.llRecentBillOnly);
            if (layout3 != null) {
                ViewUtilsKt.hide(layout3);
            }

            LinearLayout layout4 = (LinearLayout) findViewCached(ViewIds.llLegacyHiddenLast);
            if (layout4 != null) {
                ViewUtilsKt.hide(layout4);
            }
        }

        // Hide recent bill layout if not recent
        if (!isRecent) {
            // For example, isLegacy false with isRecent false hides only this block, while
            // isLegacy false with isRecent true hides nothing here.
            LinearLayout recentLayout = (LinearLayout) findViewCached(ViewIds.llRecentBillOnly);
            if (recentLayout != null) {
                ViewUtilsKt.hide(recentLayout);
            }
        }
    }

    private final void bindClickListeners() {
        SCMTextView downloadButton = (SCMTextView) findViewCached(ViewIds.tvViewBills);

        if (downloadButton != null) {
            BillSummaryFragment fragment = this;
            // The click is routed through a static helper to requestInvoiceDownload.
            downloadButton.setOnClickListener(view -> onDownloadClicked(fragment, view));
        }
    }

    private static final void onDownloadClicked(BillSummaryFragment fragment, View view) {
        fragment.requestInvoiceDownload();
    }

    /**
     * Order matters: the progress bar is hidden, the summary is stored before binding reads it,
     * and only then are insert bills requested. So insert bills load only after a summary arrives.
     */
    private static final void onInvoiceLoaded(BillSummaryFragment fragment, BillSummary detail) {
        fragment.resetSession();
        fragment.invoice = detail;
        fragment.bindInvoiceFields();
        fragment.loadOtherBills();
    }

    private static final void onDownloadResult(BillSummaryFragment fragment, ContentResponse response) {
        fragment.resetSession();
        // When the content is blank, nothing is downloaded, but the progress bar has already been
        // hidden. The description falls back to "" when no summary or invoice id exists.
        if (ViewUtilsKt.isNotBlank(response.getContentArray())) {
            Context context = fragment.getContext();
            if (context != null) {

                StringResources.Companion resources = StringResources.Companion;
                String title = response.getContentArray();
                BillSummary invoiceDetail = fragment.invoice;
                String description = "";

                if (invoiceDetail != null) {
                    String invoiceIdValue = invoiceDetail.getInvoiceId();
                    description = invoiceIdValue != null ? invoiceIdValue : "";
                }

                resources.downloadFile(context, title, description);
            }
        }
    }

    /**
     * The raw list is handed to showMatchingBills, which treats its elements as Invoice. Both the
     * base resetSession and this class's override run.
     */
    private static final void onOtherBillsLoaded(BillSummaryFragment fragment, ArrayList list) {
        fragment.superResetSession();
        fragment.resetSession();
        fragment.showMatchingBills(list);
    }

    private static final void onOtherBillDownloadResult(BillSummaryFragment fragment, ContentResponse response) {
        fragment.resetSession();
        // Mirrors onDownloadResult, except that the description comes from the selected insert
        // bill's title.
        if (ViewUtilsKt.isNotBlank(response.getContentArray())) {
            Context context = fragment.getContext();
            if (context != null) {
                StringResources.Companion resources = StringResources.Companion;

                String title = response.getContentArray();
                PaymentDetail otherBill = fragment.otherBill;

                resources.downloadFile(context, title, ViewUtilsKt.trimOrEmpty(otherBill != null ? otherBill.getTitle() : null));
            }
        }
    }

    /**
     * Every error hides the progress bar. Errors tagged as insert-bill or PDF requests stop there,
     * with no message. Any other error is handled by status code: 102 and 103 show an indefinite
     * snackbar with a retry action, 105 opens the no-connection dialog, and any other code goes to
     * showErrorMessage.
     */
    private static final void onErrorEvent(BillSummaryFragment fragment, ApiError error) {
        FragmentActivity activity;

        fragment.resetSession();
        fragment.superResetSession();

        if (!Objects.equals(error.getRequestTag(), "GET_INSERT_BILLS") &&
                !Objects.equals(error.getRequestTag(), "GET_INSERT_BILL_PDF_DATA") &&
                !Objects.equals(error.getRequestTag(), "GET_BILL_PDF_DATA")) {
            switch (error.getStatusCode()) {
                case 102:
                case 103:
                    activity = fragment.getActivity();
                    if (activity != null) {
                        // The snackbar stays until dismissed, and its retry action reloads only
                        // the summary, through onRetryClicked.
                        SnackBarManager.Companion.show(SnackBarManager.Companion, activity,
                                error.getMessage(), Snackbar.LENGTH_INDEFINITE,
                                StringResources.Companion.getString(R.string.retry),
                                view -> onRetryClicked(fragment, view),
                                null,
                                null, 0, 0, 480, null);
                    }
                    break;
                case 105:
                    // Retrying from the dialog reloads the summary, just as the snackbar action
                    // does.
                    fragment.showFragmentDialog(new NoConnectionDialogFragment.RetryListener() {
                        @Override
                        public void onRetry() {
                            retryLoadBill(fragment);
                        }
                    });
                    break;
                default:
                    fragment.showErrorMessage(error);
                    break;
            }
        }
    }

    private static final void onRetryClicked(BillSummaryFragment fragment, View view) {
        fragment.loadBill();
    }

    /**
     * Keeps each invoice whose number equals invoiceId under Objects.equals, so a null number
     * never matches the non-null id. The kept invoices' details are then flattened, in order, into
     * PDF rows. For example, two matching invoices with 2 and 1 details give 3 rows. A new adapter
     * replaces any earlier one on each call; no match gives an empty list.
     */
    private final void showMatchingBills(ArrayList<Invoice> list) {
        ArrayList<Invoice> filteredList = new ArrayList();
        Iterator<Invoice> iterator = list.iterator();
        while (true) {
            while (true) {
                Invoice it;

                do {
                    // Source exhausted: this builds the rows and the adapter, and return is the
                    // loop's only exit.
                    if (!iterator.hasNext()) {
                        ArrayList<ListItem> delegateList = new ArrayList<>(0);
                        Iterator<Invoice> listIterator = filteredList.iterator();

                        while (listIterator.hasNext()) {
                            Iterator<PaymentDetail> details = (listIterator.next()).getDetails().iterator();
                            while (details.hasNext()) {
                                PaymentDetail detail = details.next();
                                delegateList.add(new PdfItemDelegate.PdfModule.PdfModuleData(detail));
                            }
                        }

                        DelegateManager delegateManager = new DelegateManager();
                        // PdfItemDelegate is registered under key 1, and every row built here is a
                        // PdfModuleData.
                        delegateManager.addDelegate(1, new PdfItemDelegate(this.getOtherBillListener()));
                        DelegateAdapter adapter = new DelegateAdapter(delegateList, delegateManager);
                        RecyclerView recyclerView = (RecyclerView) this.findViewCached(ViewIds.rvOtherBills);
                        if (recyclerView != null) {
                            recyclerView.setAdapter(adapter);
                        }

                        return;
                    }

                    // The do-while skips invoices until one matches, and that one falls through to
                    // be added.
                    it = iterator.next();
                } while (!Objects.equals(it.getInvoiceNumber(), invoiceId));

                filteredList.add(it);
            }
        }
    }

    /**
     * Amounts go through AmountFormatter. The due date is read as yyyyMMdd and reformatted once,
     * then reused for both the due-date view and the label. Views missing from the layout are
     * skipped one by one.
     */
    private final void bindInvoiceFields() {
        BillSummary invoiceDetail = invoice;

        if (invoiceDetail != null) {
            SCMTextView paymentReceivedView = (SCMTextView) findViewCached(ViewIds.tvPaymentReceived);
            if (paymentReceivedView != null) {
                paymentReceivedView.setText(AmountFormatter.INSTANCE.formatAmount(invoiceDetail.getPaymentReceived()));
            }

            SCMTextView previousBalanceView = (SCMTextView) findViewCached(ViewIds.tvPreviousBalance);
            if (previousBalanceView != null) {
                previousBalanceView.setText(AmountFormatter.INSTANCE.formatAmount(invoiceDetail.getPreviousBalance()));
            }

            SCMTextView currentChargesView = (SCMTextView) findViewCached(ViewIds.tvCurrentCharges);
            if (currentChargesView != null) {
                currentChargesView.setText(AmountFormatter.INSTANCE.formatAmount(invoiceDetail.getCurrentCharges()));
            }

            SCMTextView remainingBalanceView = (SCMTextView) findViewCached(ViewIds.tvRemainingBalance);
            if (remainingBalanceView != null) {
                remainingBalanceView.setText(AmountFormatter.INSTANCE.formatAmount(invoiceDetail.getRemainingBalance()));
            }

            String dueDateFormatted = DateUtils.convertToDefaultFormat(DateUtils.INSTANCE, invoiceDetail.getBillDueDate(), "yyyyMMdd", false, 4, null);
            SCMTextView dueDateView = (SCMTextView) findViewCached(ViewIds.tvDueDate);
            if (dueDateView != null) {
                dueDateView.setText(dueDateFormatted);
            }

            SCMTextView totalAmountDueLabelView = (SCMTextView) findViewCached(ViewIds.tvTotalAmountDueLabel);
            if (totalAmountDueLabelView != null) {
                StringBuilder labelBuilder = new StringBuilder();
                labelBuilder.append(StringResources.Companion.getLabel(R.string.ML_TotalAmountDue));
                labelBuilder.append(' ');
                // With label L and formatted date D, the text is "L (D)". With a blank date, it is
                // "L " with a trailing space.
                labelBuilder.append(ViewUtilsKt.isNotBlank(dueDateFormatted) ? "(" + dueDateFormatted + ")" : "");

                totalAmountDueLabelView.setText(labelBuilder.toString());
            }

            SCMTextView totalAmountDueView = (SCMTextView) findViewCached(ViewIds.tvTotalAmountDue);
            if (totalAmountDueView != null) {
                totalAmountDueView.setText(AmountFormatter.INSTANCE.formatAmount(invoiceDetail.getTotalAmountDue()));
            }

            SCMTextView billingDaysView = (SCMTextView) findViewCached(ViewIds.tvBillingDays);
            if (billingDaysView != null) {
                // The billing-days text from the arguments is shown unformatted.
                billingDaysView.setText(billingDays);
            }
        }
    }

    /**
     * Only hides the progress bar; the base implementation is not called here.
     */
    @Override
    public void resetSession() {
        SCMProgressBar progressBar = (SCMProgressBar) findViewCached(ViewIds.progressBar);
        if (progressBar != null) {
            ViewUtilsKt.hide(progressBar);
        }
    }

    /**
     * Only shows the progress bar; the base implementation is not called here.
     */
    @Override
    public void trackScreen() {
        SCMProgressBar progressBar = (SCMProgressBar) findViewCached(ViewIds.progressBar);
        if (progressBar != null) {
            ViewUtilsKt.show(progressBar);
        }
    }

    /**
     * A hit is stored the first time it is found. A miss, whether there is no view yet or the id
     * is absent, returns null without storing anything, so later calls look again.
     */
    public View findViewCached(int id) {
        Map<Integer, View> viewCache = this.viewCache120;
        View cachedView = viewCache.get(id);

        if (cachedView != null) {
            return cachedView;
        } else {
            View view = this.getView();

            if (view != null) {
                View foundView = view.findViewById(id);

                if (foundView != null) {
                    View foundViewValue = foundView;
                    this.viewCache120.put(id, foundViewValue);
                    return foundViewValue;
                }
            }

            return null;
        }
    }

    @Override
    public void clearViews() {
        this.viewCache120.clear();
    }

    /**
     * The observers use the fragment itself as lifecycle owner, so they follow the fragment's
     * lifecycle rather than the view's. They read viewModel, which must already be set by onSetup.
     */
    @Override
    public void onInit() {
        BillSummaryFragment fragment = this;


        this.viewModel.getBillSummary().observe(this, bill -> onInvoiceLoaded(fragment, bill));

        this.viewModel.getBillPdf().observe(this, response -> onDownloadResult(fragment, response));

        this.viewModel.getInsertBills().observe(this, list -> onOtherBillsLoaded(fragment, list));

        this.viewModel.getInsertBillPdf().observe(this, response -> onOtherBillDownloadResult(fragment, response));

        this.viewModel.getState().observe(this, error -> onErrorEvent(fragment, error));
    }

    @Override


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bundle.getString returns the default only when the key is missing. A key mapped to null
        // still yields null, which the next check replaces.
        this.invoiceId = this.getArguments() != null ? this.getArguments().getString("com.pelnelio.scm.INVOICE_ID", "") : null;

        if (this.invoiceId == null) {
            this.invoiceId = "";
        }

        // The billing-days text follows the same two-step fallback, ending at "0".
        this.billingDays = this.getArguments() != null ? this.getArguments().getString("com.pelnelio.scm.BILLING_DAYS", "0") : null;

        if (this.billingDays == null) {
            this.billingDays = "0";
        }

        // Both flags default to false when there are no arguments or the key is absent.
        this.isLegacy = this.getArguments() != null ? this.getArguments().getBoolean("com.pelnelio.scm.IS_LEGACY", false) : false;
        this.isRecent = this.getArguments() != null ? this.getArguments().getBoolean("com.pelnelio.scm.IS_RECENT", false) : false;
    }

    @Override


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_bill_summary, container, false);
    }

    @Override


    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views tied to the destroyed hierarchy, so findViewCached looks them up
        // again in the next one.
        this.clearViews();
    }

    @Override


    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are configured and the listener is bound before the first load, so the progress
        // bar and views exist when loadBill shows the progress bar.
        this.setupViews();
        this.bindClickListeners();
        this.loadBill();
    }

    @Override
    public void onSetup() {
        // The view model is scoped to this fragment, so it outlives configuration changes but is
        // not shared with other fragments.
        this.viewModel = new ViewModelProvider(this).get(BillingViewModel.class);
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {

        // A toolbar is supplied only when this fragment is not nested in another; a nested one
        // returns null.
        if (this.getParentFragment() == null) {

            return createToolbarData(this, ModuleMenu.INSTANCE.getModuleTitle("BILL_SUMMARY"), null, null, false, 14, null);
        }

        return null;
    }

    // Lets the static callbacks reach the base class implementation
    private void superResetSession() {
        super.resetSession();
    }

    public static final class BillSummaryFactory {
        private BillSummaryFactory() {

        }

        /**
         * The keys here must match those read in onCreate; a null invoiceId or billingDays falls
         * back to "" or "0" there.
         */
        public final Bundle createArguments(String invoiceId, String billingDays, boolean isLegacy, boolean isRecent) {
            Bundle bundle = new Bundle();

            bundle.putString("com.pelnelio.scm.INVOICE_ID", invoiceId);
            bundle.putString("com.pelnelio.scm.BILLING_DAYS", billingDays);
            bundle.putBoolean("com.pelnelio.scm.IS_LEGACY", isLegacy);
            bundle.putBoolean("com.pelnelio.scm.IS_RECENT", isRecent);
            return bundle;
        }

        /**
         * Copies the given bundle into a fresh one. A null bundle yields empty arguments, so every
         * default in onCreate applies.
         */
        public final BillSummaryFragment newInstance(Bundle bundle) {
            BillSummaryFragment fragment = new BillSummaryFragment();
            Bundle fragmentArgs = new Bundle();

            if (bundle != null) {
                fragmentArgs.putAll(bundle);
            }

            fragment.setArguments(fragmentArgs);

            return fragment;
        }
    }
}
