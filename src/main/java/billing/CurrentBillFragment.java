/*
 * Shows the selected account's current bill as a scrolling list of cards: the current bill, a
 * breakdown, a charge comparison and suggested actions. Card actions lead to navigation or PDF
 * downloads. onSetup obtains three view models, and onInit observes their results and errors.
 * onViewCreated builds the list and requests the bill. When a bill arrives, the list is rebuilt
 * and insert bills are requested, and their result fills the breakdown card in place. Every fetch
 * that shows the progress bar through trackScreen relies on a result or error callback calling
 * resetSession to hide it. Subject-6 events and address changes re-run the fetches.
 */
package billing;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.address.Account;

import app.billing.dashboard.BillComparisonAdapter;

import billing.extension.viewmodel.AccountViewModel;
import billing.extension.viewmodel.BillingViewModel;

import app.billing2.BillSummary;
import app.billing2.BillingStatusManager;
import app.billing2.ContentResponse;
import app.billing2.Invoice;
import app.billing2.PaymentDetail;

import app.billinghistory.BillingHistoryFragment;

import app.billing.view.BillBreakdownAdapter;
import app.billing.view.CurrentBillAdapter;
import app.billing.view.EnrollmentListener;
import app.billing2.BillingHistoryRequest;
import app.billing.view.PdfItemDelegate;
import app.billing.view.PlanListener;
import app.billing.view.YouMayAlsoAdapter;

import com.google.android.material.snackbar.Snackbar;
import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.chooser.OptionItem;
import com.pelnelio.scm.application.chooser.OptionItemImpl;
import com.pelnelio.scm.application.widget.SCMProgressBar;
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity;
import com.pelnelio.swg.R;

import app.data.ServiceAddressRepository;

import app.ui.decoration.SpacingItemDecoration;

import app.ui.delegate.DelegateAdapter;
import app.ui.delegate.DelegateManager;
import app.ui.delegate.ListItem;

import dialogs.NoConnectionDialogFragment;

import events.EventBus;
import events.EventObserver;
import events.SCMEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

import navigation.FragmentNavigator;

import app.network3.ApiError;

import app.payment2.PaymentViewModel;

import util.AppConfig;
import app.util.ModuleMenu;
import app.util.ScmAlertDialog;
import app.util.SnackBarManager;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;

/**
 * Fields on the view models are dereferenced without null checks, so onSetup must have run before
 * onInit, any fetch or any listener callback.
 */
public final class CurrentBillFragment
extends BaseFragment
implements BillComparisonAdapter.ComparisonListener {
    /**
     * Created once in the static block; because Factory's constructor is private, this is the only
     * instance.
     */
    public static final Factory FACTORY;
    /**
     * Last bill delivered by currentBillDetail. It stays null until the first load, and
     * populateAdapter does nothing while it is null. Its invoice id also names the PDF opened in
     * onDocumentReady.
     */
    private BillSummary currentBill;
    /**
     * Set by OtherBillListener.onClick just before the insert PDF fetch and read in
     * onOtherBillOpened to title the document, so overlapping clicks title the result after the
     * latest click.
     */
    private PaymentDetail selectedOtherBill;
    private AccountViewModel viewModel;
    private BillingViewModel historyViewModel;
    private PaymentViewModel paymentViewModel;
    /**
     * Maps view ids to views found by getCachedView; onDestroyView clears it so views from a
     * destroyed hierarchy are not handed out again.
     */
    public Map<Integer, View> viewCache105;
    /**
     * The DelegateAdapter is built on this list itself, so refreshBillItems can change an item
     * here and notify the adapter by the same index.
     */
    private final ArrayList<ListItem> _items = new ArrayList<>();
    /**
     * Registered in onCreate and removed in onDestroy. Only subject 6 is acted on, reloading both
     * the bill and the account status.
     */
    private final EventObserver eventListener = new EventObserver() {
        @Override
        public void onEvent(SCMEvent event) {
            if (event.getSubject() == 6) {
                CurrentBillFragment.this.fetchCurrentBill();
                CurrentBillFragment.this.fetchBillsForAccount();
            }
        }
    };
    /**
     * Lazy, so one OtherBillListener is created on the first delegate build and reused by every
     * later rebuild of the list.
     */
    private final Lazy<OtherBillListener> otherBillListenerLazy;
    /**
     * Turns bill card actions into navigation. Each navigation is skipped when getNavigator
     * returns null, and onRefresh and onBack also require an attached context.
     */
    private final PlanListener billActionListener;
    /**
     * The chosen option's id is used directly as the navigation destination, so ids in
     * buildOptionItems must be valid destinations.
     */
    private final EnrollmentListener optionListener;

    public CurrentBillFragment() {
        this.viewCache105 = new LinkedHashMap<>();
        this.otherBillListenerLazy = LazyKt.lazy(() -> new OtherBillListener(this));
        this.billActionListener = new PlanListener() {

            @Override
            public void onRefresh() {
                if (CurrentBillFragment.this.getContext() != null) {
                    FragmentNavigator fragmentNavigator = CurrentBillFragment.this.getNavigator();
                    if (fragmentNavigator != null) {
                        // Opens billing history with the payment activity history type.
                        fragmentNavigator.navigate("BILLING_HISTORY", BillingHistoryFragment.Companion.createArguments(BillingHistoryRequest.HistoryType.PAYMENT_ACTIVITY));
                    }
                }
            }

            @Override
            public void onBack() {
                if (CurrentBillFragment.this.getContext() != null) {
                    FragmentNavigator fragmentNavigator = CurrentBillFragment.this.getNavigator();
                    if (fragmentNavigator != null) {
                        fragmentNavigator.navigate("BILLING_AUTO_PAY", null);
                    }
                }
            }

            @Override
            public void onClose() {
                FragmentNavigator fragmentNavigator = CurrentBillFragment.this.getNavigator();
                if (fragmentNavigator != null) {
                    fragmentNavigator.navigate("ENROLL_AUTO_PAY", null);
                }
            }

            @Override
            public void onSelect(BillSummary billSummary) {
                FragmentNavigator fragmentNavigator = CurrentBillFragment.this.getNavigator();
                if (fragmentNavigator != null) {
                    fragmentNavigator.navigate("PAY_BILL", null);
                }
            }

            @Override
            public void onDetails(BillSummary billSummary) {
                // A blank invoice id does nothing. Otherwise the progress bar is shown and the PDF
                // requested. With no selected address the account number sent is empty. The result
                // arrives in onDocumentReady through getBillPdf.
                if (ViewUtilsKt.isNotBlank(billSummary.getInvoiceId())) {
                    CurrentBillFragment.this.trackScreen();
                    BillingViewModel billingViewModel = CurrentBillFragment.this.historyViewModel;
                    Account account = ServiceAddressRepository.INSTANCE.getSelectedAddress();
                    String accountNumber;
                    if (account == null || (accountNumber = account.getServiceAccountNumber()) == null) {
                        accountNumber = "";
                    }
                    billingViewModel.fetchBillPdf(accountNumber, billSummary.getInvoiceId());
                }
            }
        };
        this.optionListener = new EnrollmentListener() {

            @Override
            public void onOptionSelected(String label, String optionId) {
                FragmentNavigator fragmentNavigator = CurrentBillFragment.this.getNavigator();
                if (fragmentNavigator != null) {
                    fragmentNavigator.navigate(optionId, null);
                }
            }
        };
    }

    /**
     * Walks every item and keeps a running position. Each breakdown item gets the new list, and
     * only that position is notified. Example: with the current bill card present the breakdown
     * sits at index 1. When that card is skipped it sits at index 0.
     */
    private final void refreshBillItems(ArrayList<Invoice> arrayList) {
        int index = 0;
        for (ListItem item : this._items) {
            if (item instanceof BillBreakdownAdapter.BillBreakdownModule.BillBreakdownItem) {
                ((BillBreakdownAdapter.BillBreakdownModule.BillBreakdownItem) item).setOtherFisBills(arrayList);
                // The item is updated even without a view; the adapter is notified only when both
                // the RecyclerView and its adapter exist.
                RecyclerView recyclerView = (RecyclerView) this.getCachedView(R.id.recyclerView);
                if (recyclerView != null) {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (adapter != null) {
                        adapter.notifyItemChanged(index);
                    }
                }
            }
            index++;
        }
    }

    private final void fetchPaymentState() {
        this.paymentViewModel.fetchPaymentToken();
    }

    /**
     * Uses the configured current account rather than the selected address used by the other
     * fetches. The result goes to handleBillList, and no progress bar is shown.
     */
    private final void fetchBillsForAccount() {
        Account account = AppConfig.Companion.getCurrentAccount();
        if (account != null) {
            this.viewModel.fetchAccountStatus(account.getServiceAccountNumber(), account.getCustomerNumber());
        }
    }

    /**
     * With no selected address nothing is requested and the progress bar stays as it was.
     */
    private final void fetchCurrentBill() {
        Account account = ServiceAddressRepository.INSTANCE.getSelectedAddress();
        if (account != null) {
            this.trackScreen();
            this.viewModel.fetchCurrentBillDetail(account.getServiceAccountNumber());
        }
    }

    /**
     * Called from onBillLoaded; the result arrives in onHistoryLoaded, or is dropped silently by
     * handleBillResponse on error.
     */
    private final void fetchBillHistory() {
        Account account = ServiceAddressRepository.INSTANCE.getSelectedAddress();
        if (account != null) {
            this.trackScreen();
            this.historyViewModel.fetchInsertBills(account.getServiceAccountNumber());
        }
    }

    // Delegates are keyed by the view type of the items they render.
    private final DelegateManager<List<ListItem>> createItemFactory() {
        // A new manager and new delegate adapters are built on each populateAdapter call. The
        // current bill and breakdown delegates share billActionListener.
        DelegateManager<List<ListItem>> delegateManager = new DelegateManager<>();
        delegateManager.addDelegate(2, new CurrentBillAdapter(this.historyViewModel, this, this.billActionListener));
        PdfItemDelegate.PdfClickListener pdfClickListener = this.getOtherBillListener();
        delegateManager.addDelegate(1, new BillBreakdownAdapter(this.billActionListener, pdfClickListener));
        delegateManager.addDelegate(3, new BillComparisonAdapter(this.viewModel, this, this));
        delegateManager.addDelegate(5, new YouMayAlsoAdapter(this.optionListener));
        return delegateManager;
    }

    private final PdfItemDelegate.PdfClickListener getOtherBillListener() {
        return this.otherBillListenerLazy.getValue();
    }

    /**
     * Builds the suggestions in display order. Example: an active California account with the
     * module enabled gives payment arrangement, BILL_CARE, donate, payment locations and special
     * programs, five items. An inactive or missing account gives only the last two.
     */
    private final ArrayList<OptionItem> buildOptionItems() {
        ArrayList<OptionItem> list = new ArrayList<>(0);
        AppConfig.Companion appConfig = AppConfig.Companion;
        Account account = appConfig.getCurrentAccount();
        if (account != null && account.isActive()) {
            list.add(new OptionItemImpl("BILLING_PAYMENT_ARRANGEMENT", this.getMlString(R.string.ML_PaymentArrangement), null, 4, null));
            // The module flag gates both state-specific programs; the state is read from the
            // current account fetched again here.
            if (appConfig.isModuleEnabled("Billing.CARE/LIRA.View")) {
                Account currentAccount = appConfig.getCurrentAccount();
                if (currentAccount != null) {
                    if ("CA".equals(currentAccount.getStateAbbr())) {
                        list.add(new OptionItemImpl("BILL_CARE", ModuleMenu.INSTANCE.getModuleTitle("BILL_CARE"), null, 4, null));
                    }
                    if ("AZ".equals(currentAccount.getStateAbbr())) {
                        list.add(new OptionItemImpl("BILL_LIRA", ModuleMenu.INSTANCE.getModuleTitle("BILL_LIRA"), null, 4, null));
                    }
                }
            }
            list.add(new OptionItemImpl("BILL_DONATE_ENERGY", this.getMlString(R.string.ML_DonateRenvoNor), null, 4, null));
        }
        list.add(new OptionItemImpl("BILLING_PAYMENT_LOCATION", this.getMlString(R.string.ML_PaymentLocations), null, 4, null));
        list.add(new OptionItemImpl("SPECIAL_PROGRAMS", ModuleMenu.INSTANCE.getModuleTitle("SPECIAL_PROGRAMS"), null, 4, null));
        return list;
    }

    /**
     * Only stores the account status list in the shared BillingStatusManager; nothing on screen
     * changes here.
     */
    private static final void handleBillList(ArrayList arrayList) {
        BillingStatusManager.INSTANCE.setStatusList(arrayList);
    }

    /**
     * Shared error handler for both view models. The progress bar is hidden first, so a failed
     * load never leaves it spinning.
     */
    private static final void handleBillResponse(CurrentBillFragment currentBillFragment, ApiError apiError) {
        currentBillFragment.resetSession();
        // Insert-bill list failures are dropped without a message, leaving the breakdown card with
        // its empty other-bill list.
        if ("GET_INSERT_BILLS".equals(apiError.getRequestTag())) {
            return;
        }
        if ("GET_INSERT_BILLS".equals(apiError.getRequestTag()) || "GET_INSERT_BILL_PDF_DATA".equals(apiError.getRequestTag())
                || "GET_BILL_PDF_DATA".equals(apiError.getRequestTag())) {
            currentBillFragment.getRetainInstance();
        }
        // Example: status 105 offers the retry dialog. Any other status, such as 500 with tag
        // GET_BILL_PDF_DATA, shows the no-PDF alert. Statuses 102 and 103 fall through to the
        // activity-bound handling below.
        int n = apiError.getStatusCode();
        if (n != 102 && n != 103) {
            if (n != 105) {
                if ("GET_BILL_PDF_DATA".equals(apiError.getRequestTag())) {
                    FragmentActivity activity = currentBillFragment.getActivity();
                    if (activity != null) {
                        ScmAlertDialog.Launcher.showDefaults$default(ScmAlertDialog.Companion, AppConfig.Companion.getMlText(R.string.ML_nopdf), activity, null, false, null, null, null, null, null, null, 0.0f, false, 4092, null);
                    }
                } else {
                    currentBillFragment.showErrorMessage(apiError);
                }
            } else {
                // Status 105 offers a dialog that retries loading the bill.
                currentBillFragment.showFragmentDialog(new NoConnectionDialogFragment.RetryListener() {

                    @Override
                    public void onRetry() {
                        currentBillFragment.fetchCurrentBill();
                    }
                });
            }
            return;
        }
        // For 102 and 103 nothing is shown when the fragment has no activity.
        FragmentActivity activity = currentBillFragment.getActivity();
        if (activity != null) {
            if (!"GET_PREFERENCE".equals(apiError.getRequestTag())) {
                currentBillFragment.showErrorMessage(apiError);
            } else {
                // A preference error stays on screen until acted on, and its retry action reloads
                // the current bill.
                SnackBarManager.Launcher.showDefaults$default(SnackBarManager.Companion, activity, apiError.getMessage(), Snackbar.LENGTH_INDEFINITE, AppConfig.Companion.getMlText(R.string.retry),
                        view -> currentBillFragment.fetchCurrentBill(), null, null, 0, 0, 480, null);
            }
        }
    }

    /**
     * The list must be rebuilt before fetchBillHistory is called, because refreshBillItems only
     * updates a breakdown item that populateAdapter has put into _items.
     */
    private static final void onBillLoaded(CurrentBillFragment currentBillFragment, BillSummary billSummary) {
        currentBillFragment.resetSession();
        currentBillFragment.currentBill = billSummary;
        currentBillFragment.populateAdapter();
        currentBillFragment.fetchBillHistory();
    }

    /**
     * Opens the bill PDF content, named by the current invoice id trimmed or empty. Without a
     * context the content is dropped.
     */
    private static final void onDocumentReady(CurrentBillFragment currentBillFragment, ContentResponse contentResponse) {
        currentBillFragment.resetSession();
        Context context = currentBillFragment.getContext();
        if (context != null) {
            String content = contentResponse.getContentArray();
            BillSummary billSummary = currentBillFragment.currentBill;
            AppConfig.Companion.openBillContent(context, content, ViewUtilsKt.trimOrEmpty(billSummary != null ? billSummary.getInvoiceId() : null));
        }
    }

    /**
     * Passes the insert bills to every breakdown item in the list.
     */
    private static final void onHistoryLoaded(CurrentBillFragment currentBillFragment, ArrayList arrayList) {
        currentBillFragment.resetSession();
        currentBillFragment.resetSession();
        currentBillFragment.refreshBillItems(arrayList);
    }

    /**
     * Blank content opens nothing, though the progress bar is still hidden.
     */
    private static final void onOtherBillOpened(CurrentBillFragment currentBillFragment, ContentResponse contentResponse) {
        currentBillFragment.resetSession();
        if (ViewUtilsKt.isNotBlank(contentResponse.getContentArray())) {
            Context context = currentBillFragment.getContext();
            if (context != null) {
                String content = contentResponse.getContentArray();
                PaymentDetail paymentDetail = currentBillFragment.selectedOtherBill;
                AppConfig.Companion.openBillContent(context, content, ViewUtilsKt.trimOrEmpty(paymentDetail != null ? paymentDetail.getTitle() : null));
            }
        }
    }

    /**
     * Replaces all cards and sets a new adapter. On a recreated view this restores the list from
     * the bill kept on the fragment, before any fresh load.
     */
    private final void populateAdapter() {
        if (this.currentBill == null) {
            return;
        }
        this._items.clear();
        Account account = AppConfig.Companion.getCurrentAccount();
        // Inactive accounts with nothing left to pay skip the current bill card.
        int n = account != null && !account.isActive() && this.currentBill.getRemainingBalance() == 0.0 ? 1 : 0;
        if (n == 0) {
            this._items.add(new CurrentBillAdapter.CurrentBillModule.CurrentBillData(this.currentBill));
        }
        // Starts with an empty other-bill list, filled later by refreshBillItems once insert bills
        // load.
        this._items.add(new BillBreakdownAdapter.BillBreakdownModule.BillBreakdownItem(this.currentBill, new ArrayList<Invoice>()));
        String compareTitle = this.getMlString(R.string.ML_CompareCharges);
        this._items.add(new BillComparisonAdapter.ComparisonModule.ModuleData(compareTitle, false));
        ArrayList<OptionItem> optionItems = this.buildOptionItems();
        this._items.add(new YouMayAlsoAdapter.YouMayAlsoModule.YouMayAlsoData("You may also want to", optionItems));
        RecyclerView recyclerView = (RecyclerView) this.getCachedView(R.id.recyclerView);
        if (recyclerView != null) {
            recyclerView.setAdapter(new DelegateAdapter(this._items, this.createItemFactory()));
        }
    }

    /**
     * Must run before populateAdapter, which only sets the adapter. Each step looks the
     * RecyclerView up again through the cache, and a step is skipped when no view is found.
     */
    private final void setupRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) this.getCachedView(R.id.recyclerView);
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
        }
        if ((recyclerView = (RecyclerView) this.getCachedView(R.id.recyclerView)) != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        }
        if ((recyclerView = (RecyclerView) this.getCachedView(R.id.recyclerView)) != null) {
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
        if ((recyclerView = (RecyclerView) this.getCachedView(R.id.recyclerView)) != null) {
            recyclerView.addItemDecoration(new SpacingItemDecoration(ThemeHelper.INSTANCE.getDimensionPx(R.dimen.horizontal_vertical_cell_spacing), 0, 2, null));
        }
    }

    /**
     * Hides the progress bar; every load callback and the error handler call this.
     */
    @Override
    public void resetSession() {
        SCMProgressBar sCMProgressBar = (SCMProgressBar) this.getCachedView(R.id.progressBar);
        if (sCMProgressBar != null) {
            ViewUtilsKt.hide(sCMProgressBar);
        }
    }

    /**
     * Reloads payment token, current bill and account status for the new address.
     */
    @Override
    public void onDefaultAddressChanged() {
        this.fetchPaymentState();
        this.fetchCurrentBill();
        this.fetchBillsForAccount();
    }

    /**
     * Shows the progress bar; the matching hide happens in resetSession when a result or error
     * arrives.
     */
    @Override
    public void trackScreen() {
        SCMProgressBar sCMProgressBar = (SCMProgressBar) this.getCachedView(R.id.progressBar);
        if (sCMProgressBar != null) {
            ViewUtilsKt.show(sCMProgressBar);
        }
    }

    /**
     * Returns a cached view, or looks it up in the fragment's root view. Only found views are
     * cached, so a miss before onCreateView or after onDestroyView returns null and is retried
     * next time.
     */
    public View getCachedView(int n) {
        View view;
        View view2 = view = this.viewCache105.get(n);
        if (view == null) {
            view2 = this.getView();
            view2 = view2 == null ? null : view2.findViewById(n);
            if (view2 != null) {
                this.viewCache105.put(n, view2);
            } else {
                view2 = null;
            }
        }
        return view2;
    }

    @Override
    public void clearViews() {
        this.viewCache105.clear();
    }

    /**
     * Observers are bound to the fragment, not its view lifecycle, so they outlive view
     * recreation. The handlers cope with a missing view through getCachedView's null results. One
     * error observer serves both view models' state.
     */
    @Override
    public void onInit() {
        this.viewModel.accountStatus().observe(this, list -> handleBillList(list));
        CurrentBillFragment currentBillFragment = this;
        this.viewModel.currentBillDetail().observe(this, billSummary -> onBillLoaded(currentBillFragment, billSummary));
        this.historyViewModel.getBillPdf().observe(this, contentResponse -> onDocumentReady(currentBillFragment, contentResponse));
        this.historyViewModel.getInsertBills().observe(this, list -> onHistoryLoaded(currentBillFragment, list));
        this.historyViewModel.getInsertBillPdf().observe(this, contentResponse -> onOtherBillOpened(currentBillFragment, contentResponse));
        Observer<ApiError> errorObserver = apiError -> handleBillResponse(currentBillFragment, apiError);
        this.viewModel.getState().observe(this, errorObserver);
        this.historyViewModel.getState().observe(this, errorObserver);
    }

    @Override
    public void onLearnMoreClick() {
        Context context = this.getContext();
        if (context != null) {
            SCMBrowserActivity.launcher.start(context, "https://www.utility.example/en/energy-saving-tips", "");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Event 6 reloads the current bill.
        EventBus.INSTANCE.observe(6, this, this.eventListener);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_current_bill, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.INSTANCE.removeObserver(6, this.eventListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViews();
    }

    /**
     * Refreshes account status each time the fragment resumes, without showing the progress bar.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.fetchBillsForAccount();
    }

    /**
     * Order matters: the list is configured, then the cards are rebuilt from any bill already
     * held, then a fresh token and bill are requested.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.setupRecyclerView();
        this.populateAdapter();
        this.fetchPaymentState();
        this.fetchCurrentBill();
    }

    /**
     * ViewModelProvider(this) scopes all three view models to this fragment, so they are not
     * shared with the parent or activity.
     */
    @Override
    public void onSetup() {
        this.viewModel = new ViewModelProvider(this).get(AccountViewModel.class);
        this.historyViewModel = new ViewModelProvider(this).get(BillingViewModel.class);
        this.paymentViewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
    }

    /**
     * Only a top-level fragment supplies a toolbar; when nested in a parent fragment it returns
     * null.
     */
    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        return this.getParentFragment() == null
                ? BaseFragment.createToolbarDefaults$default(this, AppConfig.Companion.getLabelText(R.string.ML_CurrentBill), null, null, false, 14, null) : null;
    }

    static {
        FACTORY = new Factory();
    }

    /**
     * Handles clicks on other-bill PDF entries in the breakdown card. It records the selection
     * before fetching so onOtherBillOpened can title the opened document.
     */
    private static final class OtherBillListener
    implements PdfItemDelegate.PdfClickListener {
        private final CurrentBillFragment fragment;

        OtherBillListener(CurrentBillFragment currentBillFragment) {
            this.fragment = currentBillFragment;
        }

        @Override
        public void onClick(PaymentDetail paymentDetail) {
            this.fragment.selectedOtherBill = paymentDetail;
            this.fragment.trackScreen();
            this.fragment.historyViewModel.fetchInsertBillPdf(paymentDetail.getEbiNumber());
        }
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * Copies the given bundle into a fresh one, so the fragment always has non-null arguments;
         * a null bundle gives empty arguments.
         */
        public final CurrentBillFragment newInstance(Bundle bundle) {
            CurrentBillFragment currentBillFragment = new CurrentBillFragment();
            Bundle arguments = new Bundle();
            if (bundle != null) {
                arguments.putAll(bundle);
            }
            currentBillFragment.setArguments(arguments);
            return currentBillFragment;
        }
    }
}
