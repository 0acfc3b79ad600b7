/*
 * Shows the bill history, payment history or payment activity list for the selected service
 * account. A shared filter holds the list type, set from arguments, a segmented group or a bottom
 * sheet, and a date range, set from a dialog. loadHistory asks BillingViewModel for the current
 * type's data, and the observers registered in onInit copy each result into its own backing list;
 * refreshRecyclerList then rebuilds the items list that the DelegateAdapter renders. Payment
 * activity and cancelling a payment both need a valid session; without one, pendingAction records
 * the step, PaymentViewModel fetches a token, and the step resumes when the token arrives. Bill
 * and payment exports are queued with DownloadManager, with a storage permission request first
 * below Android 10.
 */
package app.billinghistory;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scm.application.widget.SegmentedGroup;
import com.pelnelio.swg.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.address.Account;
import auth.User;
import app.billing2.Bill;
import app.billing2.BillingHistoryRequest;
import app.billing2.BillingStatusManager;
import app.billing2.ScheduledPayment;
import app.billing2.Transaction;
import app.billing.view.BillingHistoryAdapter;
import app.billing.view.BillingHistoryListener;
import app.billing.view.PaymentActivityDelegate;
import app.billing.view.PaymentHistoryDelegate;
import billing.extension.viewmodel.BillingViewModel;
import app.billpay.AccessToken;
import app.data.ServiceAddressRepository;
import decoration.DividerDecoration;
import app.ui.delegate.DelegateAdapter;
import app.ui.delegate.DelegateManager;
import app.ui.delegate.ListItem;
import dialogs.NoConnectionDialogFragment;
import billing.BillSummaryFragment;
import app.form.FileData;
import navigation.FragmentNavigator;
import app.network2.ApiClient;
import app.network3.ApiError;
import app.payment2.PaymentViewModel;
import permission.PermissionHelper;
import app.ui.attrs.ViewIds;
import app.util.ColorHelper;
import app.util.DateUtils;
import app.util.ScmAlertDialog;
import app.util.SessionManager;
import app.util.SnackBarManager;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;
import app.viewmodel.BaseViewModel;

import kotlin.jvm.internal.Intrinsics;

import kotlin.NoWhenBranchMatchedException;

/**
 * Implements both listener interfaces so the date-range dialog and the history-type sheet can
 * report their choices back through onFilterApplied and onHistoryTypeSelected.
 */
public final class BillingHistoryFragment extends BaseFragment implements HistoryDateRangeDialogFragment.HistoryFilterListener, HistorySheetController.HistoryListener {
    /**
     * Single Factory instance used to build argument bundles and new fragments.
     */
    public static final Factory Companion = new Factory();
    /**
     * Maps a view id to the view found under the current root; findCachedView fills it lazily and
     * clearViews empties it when the view is destroyed.
     */
    public Map<Integer, View> viewCache;
    /**
     * Last bill results received; kept apart from the other two lists so refreshRecyclerList can
     * pick the one matching the current type.
     */
    private ArrayList<Bill> billingHistories;
    private ArrayList<ScheduledPayment> paymentHistories;
    private ArrayList<Transaction> paymentActivities;
    /**
     * Final and only ever cleared and refilled in place; this same instance is handed to the
     * DelegateAdapter in setupRecyclerView, and each change is followed by notifyDataSetChanged.
     */
    private final ArrayList<ListItem> items;
    /**
     * Created on first getFilter call by HistoryFilterInitializer; holds the type and date range
     * read by every load, export, title and dialog.
     */
    private final Lazy filter;
    private BillingViewModel viewModel;
    private PaymentViewModel paymentViewModel;
    private HistorySheetController bottomSheetController;
    /**
     * -1 means nothing is waiting, 1 means reload history and 2 means cancel the selected payment;
     * it is set just before requestPaymentAuth and read by handlePendingAction when the token
     * arrives.
     */
    private int pendingAction;
    /**
     * Set by paymentListener before the cancel flow starts; confirmCancelPayment requires it to be
     * non-null.
     */
    private Transaction selectedPayment;

    /**
     * Row click for bills: opens the bill summary screen with the bill's invoice id, billing days,
     * legacy flag and first flag, but only while attached to a context and when a navigator
     * exists.
     */
    private final BillingHistoryListener billingListener = new BillingHistoryListener() {
        @Override
        public void onBillSelected(Bill bill) {
            Intrinsics.checkNotNullParameter(bill, "billingHistory");
            if (getContext() != null) {
                FragmentNavigator navigator = getNavigator();
                if (navigator != null) {
                    navigator.navigate("BILL_SUMMARY", BillSummaryFragment.factory.createArguments(
                        bill.getInvoiceId(), bill.getBillingDays(), bill.isLegacy(), bill.isFirst()
                    ));
                }
            }
        }
    };

    /**
     * Row click for payment activity: remembers the tapped transaction, then runs cancelPayment,
     * which either asks for confirmation or first fetches a token.
     */
    private final PaymentActivityDelegate.PaymentActivityClickListener paymentListener = new PaymentActivityDelegate.PaymentActivityClickListener() {
        @Override
        public void onClick(Transaction transaction) {
            Intrinsics.checkNotNullParameter(transaction, "paymentActivity");
            selectedPayment = transaction;
            cancelPayment();
        }
    };

    {
        // All three result lists start empty, and pendingAction starts at -1 so a token that
        // arrives before any request triggers nothing.
        billingHistories = new ArrayList(0);
        paymentHistories = new ArrayList(0);
        paymentActivities = new ArrayList(0);
        pendingAction = -1;
        items = new ArrayList();
        filter = LazyKt.lazy(HistoryFilterInitializer.INSTANCE);
        viewCache = new LinkedHashMap();
    }

    private BillingHistoryRequest getFilter() {
        return (BillingHistoryRequest) this.filter.getValue();
    }

    /**
     * Overrides the type only when the key is present. The stored int is an ordinal:
     * createArguments(PAYMENT_HISTORY) stores that constant's ordinal, and values()[ordinal] gives
     * PAYMENT_HISTORY back. An out-of-range int throws ArrayIndexOutOfBoundsException.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null && args.containsKey("com.pelnelio.scm.HISTORY_TYPE")) {
            Bundle args2 = getArguments();
            int type = args2 != null ? args2.getInt("com.pelnelio.scm.HISTORY_TYPE", BillingHistoryRequest.HistoryType.BILLING_HISTORY.ordinal()) : BillingHistoryRequest.HistoryType.BILLING_HISTORY.ordinal();
            getFilter().setType(BillingHistoryRequest.HistoryType.values()[type]);
        }
    }

    // Resumes the action that was waiting for a payment token: 1 reloads the history, 2 cancels the selected payment.
    private void handlePendingAction() {
        // Any other value, including the initial -1, does nothing.
        if (pendingAction == 1) {
            loadHistory();
        } else if (pendingAction == 2) {
            cancelPayment();
        }
    }

    /**
     * Empties the rows and tells the adapter, so the list shows nothing until new results arrive.
     */
    private void clearAdapterItems() {
        items.clear();
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.rcvBillingHistory);
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void startDownload(FileData fileData) {
        String url = fileData.getFileUrl();
        String fileName = fileData.getFileName();
        if (!kotlin.text.StringsKt.startsWith(url, "https", false)) {
            url = kotlin.text.StringsKt.replaceFirst(url, "http", "https", false);
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(ApiClient.stubUrl(url)));
        // Only a non-blank name sets the public Downloads destination and the notification title;
        // otherwise DownloadManager's own defaults apply.
        if (ViewUtilsKt.isNotBlank(fileName)) {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            request.setTitle(fileName);
        }
        // The notification shows during the download and
        // stays after it finishes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        Context ctx = getContext();
        // "download" is the value of Context.DOWNLOAD_SERVICE. When the fragment is detached, or
        // the service is not a DownloadManager, nothing is queued.
        Object service = ctx != null ? ctx.getSystemService("download") : null;
        DownloadManager manager = service instanceof DownloadManager ? (DownloadManager) service : null;
        if (manager != null) {
            manager.enqueue(request);
        }
    }

    /**
     * Each listener is attached only if its view exists in the layout; a missing view is silently
     * skipped.
     */
    private void setupClickListeners() {
        if (((IconTextView) findCachedView(ViewIds.dateRangeIcon)) != null) {
            IconTextView iconTextView = (IconTextView) findCachedView(ViewIds.dateRangeIcon);
            if (iconTextView != null) {
                iconTextView.setOnClickListener(view -> showDateRangeDialog(BillingHistoryFragment.this, view));
            }
        }
        if (((ConstraintLayout) findCachedView(ViewIds.filterContainer)) != null) {
            ConstraintLayout constraintLayout = (ConstraintLayout) findCachedView(ViewIds.filterContainer);
            if (constraintLayout != null) {
                constraintLayout.setOnClickListener(view -> openFilterSheet(BillingHistoryFragment.this, view));
            }
        }
    }

    /**
     * Opens the date-range dialog on the child fragment manager, seeded with the current filter.
     */
    private static final void showDateRangeDialog(BillingHistoryFragment this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        HistoryDateRangeDialogFragment.Companion.newInstance(this$0.getFilter()).show(this$0.getChildFragmentManager(), "HistoryDateRangeDialogFragment");
    }

    /**
     * Does nothing until setupBackground has created the controller; the fragment is passed as the
     * listener, together with the current type for the sheet to show.
     */
    private static final void openFilterSheet(BillingHistoryFragment this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        HistorySheetController controller = this$0.bottomSheetController;
        if (controller != null) {
            controller.show(this$0, this$0.getFilter().getType());
        }
    }

    /**
     * Observer for bill results. It replaces the stored list, then redraws; rows appear only if
     * the current type is BILLING_HISTORY, otherwise the data is just kept.
     */
    private static final void applyBillingHistories(BillingHistoryFragment this$0, ArrayList histories) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.resetSession();
        this$0.billingHistories.clear();
        this$0.billingHistories.addAll(histories);
        this$0.refreshRecyclerList();
    }

    /**
     * Observer for payment-history results; it follows the same replace-then-redraw steps as
     * applyBillingHistories.
     */
    private static final void applyPaymentHistories(BillingHistoryFragment this$0, ArrayList histories) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.resetSession();
        this$0.paymentHistories.clear();
        this$0.paymentHistories.addAll(histories);
        this$0.refreshRecyclerList();
    }

    /**
     * Shared error observer for both view models. Codes 102 and 103 show an indefinite snackbar
     * with a retry action, and 105 shows a no-connection dialog whose retry reloads. Any other
     * code, for example 500 with tag "GET_PAYMENT_HISTORY", has its message replaced by the
     * no-payment-history string before showErrorMessage runs. Other tags keep their message.
     */
    private static final void handleError(BillingHistoryFragment this$0, ApiError error) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.resetSession();
        switch (error.getStatusCode()) {
            case 102:
            case 103:
                FragmentActivity activity = this$0.getActivity();
                if (activity != null) {
                    // The snackbar stays up until dismissed; its retry button calls loadHistory
                    // through retryLoad.
                    SnackBarManager.Companion.show(SnackBarManager.companion, activity, error.getMessage(), Snackbar.LENGTH_INDEFINITE, StringResources.Companion.getStringValue(R.string.retry), view -> retryLoad(this$0, view), null, null, 0, 0, 480, null);
                }
                return;
            case 105:
                // Reloads with whatever type and dates the filter holds when retry is pressed.
                this$0.showFragmentDialog(new NoConnectionDialogFragment.RetryListener() {
                    @Override
                    public void onRetry() {
                        this$0.loadHistory();
                    }
                });
                return;
            default:
                if (Intrinsics.areEqual(error.getRequestTag(), "GET_BILLING_HISTORY")) {
                    error.setMessage(this$0.getMlString(R.string.ML_NoBillHistory));
                } else {
                    if (Intrinsics.areEqual(error.getRequestTag(), "GET_PAYMENT_HISTORY")) {
                        error.setMessage(this$0.getMlString(R.string.ML_NoPaymentHistory));
                    }
                }
                Intrinsics.checkNotNullExpressionValue(error, "it");
                this$0.showErrorMessage(error);
                return;
        }
    }

    private static final void retryLoad(BillingHistoryFragment this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.loadHistory();
    }

    /**
     * Observer for payment-activity results; it follows the same replace-then-redraw steps as the
     * two history observers.
     */
    private static final void applyPaymentActivities(BillingHistoryFragment this$0, ArrayList activities) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.resetSession();
        this$0.paymentActivities.clear();
        this$0.paymentActivities.addAll(activities);
        this$0.refreshRecyclerList();
    }

    /**
     * Observer for a ready bill-history export; the file goes to download once permission allows.
     */
    private static final void onBillDownloadReady(BillingHistoryFragment this$0, FileData fileData) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.resetSession();
        Intrinsics.checkNotNullExpressionValue(fileData, "it");
        this$0.downloadOrRequestPermission(fileData);
    }

    /**
     * Observer for a ready payment-history export, handled the same way as bill exports.
     */
    private static final void onPaymentDownloadReady(BillingHistoryFragment this$0, FileData fileData) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.resetSession();
        Intrinsics.checkNotNullExpressionValue(fileData, "it");
        this$0.downloadOrRequestPermission(fileData);
    }

    /**
     * Observer for the cancel result; it shows a confirmation whose button reloads the history so
     * the list reflects the cancellation.
     */
    private static final void showCancelSuccess(BillingHistoryFragment this$0, Boolean aBoolean) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.resetSession();
        FragmentActivity activity = this$0.getActivity();
        if (activity != null) {
            ScmAlertDialog.Launcher.showDialog$default(ScmAlertDialog.companion, "You\u2019ve successfully canceled your scheduled payment. Please make payment before due date to avoid any late fee.", activity, null, false, null, view -> retryAfterCancel(this$0, view), null, null, null, null, 0.0f, false, 4060, null);
        }
    }

    private static final void retryAfterCancel(BillingHistoryFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.loadHistory();
    }

    /**
     * Token arrival: resumes whichever step set pendingAction before requestPaymentAuth.
     */
    private static final void onPaymentUpdated(BillingHistoryFragment this$0, AccessToken accessToken) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.resetSession();
        this$0.handlePendingAction();
    }

    private void setupTitle() {
        updateTitle();
    }

    /**
     * Applies the strike-through style to the button each time, then sets visibility and label by
     * type. Payment activity hides the download area, matching onDownloadClick, which exports
     * nothing for that type.
     */
    private void updateDownloadButton() {
        SCMButton downloadButton = (SCMButton) findCachedView(ViewIds.btnDownload);
        if (downloadButton != null) {
            ViewUtilsKt.strikeThrough(downloadButton);
        }
        switch (getFilter().getType()) {
            case BILLING_HISTORY: {
                LinearLayout downloadLayout = (LinearLayout) findCachedView(ViewIds.downloadLayout);
                if (downloadLayout != null) {
                    ViewUtilsKt.show(downloadLayout);
                }
                SCMButton button = (SCMButton) findCachedView(ViewIds.btnDownload);
                if (button != null) {
                    button.setText(getMlString(R.string.ML_downloadbillHistory));
                }
                return;
            }
            case PAYMENT_HISTORY: {
                LinearLayout downloadLayout = (LinearLayout) findCachedView(ViewIds.downloadLayout);
                if (downloadLayout != null) {
                    ViewUtilsKt.show(downloadLayout);
                }
                SCMButton button = (SCMButton) findCachedView(ViewIds.btnDownload);
                if (button != null) {
                    button.setText(getMlString(R.string.ML_downloadpaymentHistory));
                }
                return;
            }
            case PAYMENT_ACTIVITY: {
                LinearLayout downloadLayout = (LinearLayout) findCachedView(ViewIds.downloadLayout);
                if (downloadLayout != null) {
                    ViewUtilsKt.hide(downloadLayout);
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * The group's checked radio button drives the list type through onFilterChanged.
     */
    private void setupFilterGroup() {
        if (findCachedView(ViewIds.filterGroup) != null) {
            View cachedView = findCachedView(ViewIds.filterGroup);
            ((SegmentedGroup) cachedView).setOnCheckedChangeListener((group, checkedId) -> onFilterChanged(BillingHistoryFragment.this, group, checkedId));
        }
    }

    /**
     * rbBills selects BILLING_HISTORY and rbPayments selects PAYMENT_HISTORY; any other id keeps
     * the current type but still refreshes. The type is set first because the title, the button
     * and the load all read it.
     */
    private static final void onFilterChanged(BillingHistoryFragment this$0, RadioGroup group, int checkedId) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (checkedId != R.id.rbBills) {
            if (checkedId == R.id.rbPayments) {
                this$0.getFilter().setType(BillingHistoryRequest.HistoryType.PAYMENT_HISTORY);
            }
        } else {
            this$0.getFilter().setType(BillingHistoryRequest.HistoryType.BILLING_HISTORY);
        }
        this$0.updateTitle();
        this$0.updateDownloadButton();
        this$0.loadHistory();
        // Empties the rows again after the request has been issued; new rows come only from the
        // observers.
        this$0.clearAdapterItems();
    }

    /**
     * Tints the filter card and, when the layout has a bottom sheet, builds the controller that
     * openFilterSheet needs. getContext must be non-null here, which holds when this is called
     * from onViewCreated.
     */
    private void setupBackground() {
        ColorHelper colorHelper = ColorHelper.INSTANCE;
        Context context = getContext();
        Intrinsics.checkNotNull(context);
        int cardColor = colorHelper.getCardTint(context);
        ThemeHelper themeHelper = ThemeHelper.INSTANCE;
        Context context2 = getContext();
        Intrinsics.checkNotNull(context2);
        Drawable drawable = themeHelper.createTintedCard(context2, cardColor);
        if (((ConstraintLayout) findCachedView(ViewIds.filterContainer)) != null) {
            View cachedView = findCachedView(ViewIds.filterContainer);
            ((ConstraintLayout) cachedView).setBackground(drawable);
        }
        if (findCachedView(ViewIds.bottomSheet) != null) {
            View cachedView2 = findCachedView(ViewIds.bottomSheet);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(cachedView2);
            Intrinsics.checkNotNullExpressionValue(behavior, "from(it)");
            // The bottom sheet view is cast to CardView, so the layout must declare it as one.
            this.bottomSheetController = new HistorySheetController((CardView) cachedView2, behavior);
        }
    }

    /**
     * Sets the layout manager, the divider and then the adapter; the adapter is built over the
     * shared items list, so later in-place changes plus notifyDataSetChanged update the display.
     */
    private void setupRecyclerView() {
        Context context = getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        if (findCachedView(ViewIds.rcvBillingHistory) != null) {
            View cachedView = findCachedView(ViewIds.rcvBillingHistory);
            ((RecyclerView) cachedView).setLayoutManager(layoutManager);
        }
        if (findCachedView(ViewIds.rcvBillingHistory) != null) {
            View cachedView2 = findCachedView(ViewIds.rcvBillingHistory);
            Context context2 = ((RecyclerView) cachedView2).getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "rcvBillingHistory.context");
            ((RecyclerView) cachedView2).addItemDecoration(new DividerDecoration(context2));
        }
        if (findCachedView(ViewIds.rcvBillingHistory) != null) {
            View cachedView3 = findCachedView(ViewIds.rcvBillingHistory);
            ((RecyclerView) cachedView3).setAdapter(new DelegateAdapter(this.items, buildAdapterDelegates()));
        }
    }

    /**
     * Registers one delegate per row model under keys 7, 8 and 9. Bill and activity rows get
     * listeners for navigation and cancelling; the payment-history delegate is given null.
     */
    private DelegateManager<List<ListItem>> buildAdapterDelegates() {
        DelegateManager manager = new DelegateManager();
        manager.addDelegate(7, new BillingHistoryAdapter(billingListener));
        manager.addDelegate(8, new PaymentHistoryDelegate(null));
        manager.addDelegate(9, new PaymentActivityDelegate(paymentListener));
        return manager;
    }

    /**
     * Rebuilds rows from the list that matches the current type only. For example, if payment
     * results arrive while the type is BILLING_HISTORY, the rows still come from billingHistories.
     * With no rows, the empty text gets the type's message and is shown; otherwise it is hidden.
     */
    private void refreshRecyclerList() {
        items.clear();
        switch (getFilter().getType()) {
            case BILLING_HISTORY:
                for (Bill bill : billingHistories) {
                    items.add(new BillingHistoryAdapter.BillingHistoryModule.BillingHistoryData(bill));
                }
                break;
            case PAYMENT_HISTORY:
                for (ScheduledPayment payment : paymentHistories) {
                    items.add(new PaymentHistoryDelegate.PaymentHistoryModule.PaymentHistoryModuleData(payment));
                }
                break;
            case PAYMENT_ACTIVITY:
                for (Transaction activity : paymentActivities) {
                    items.add(new PaymentActivityDelegate.PaymentActivityModule.PaymentActivityModuleData(activity));
                }
                break;
        }
        if (findCachedView(ViewIds.rcvBillingHistory) != null) {
            View cachedView = findCachedView(ViewIds.rcvBillingHistory);
            RecyclerView.Adapter adapter = ((RecyclerView) cachedView).getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        if (items.isEmpty()) {
            if (findCachedView(ViewIds.emptyText) != null) {
                View cachedView2 = findCachedView(ViewIds.emptyText);
                int messageId;
                switch (getFilter().getType()) {
                    case BILLING_HISTORY:
                        messageId = R.string.ML_NoBillHistory;
                        break;
                    case PAYMENT_HISTORY:
                        messageId = R.string.ML_NoPaymentHistory;
                        break;
                    case PAYMENT_ACTIVITY:
                        messageId = R.string.ML_NoPaymentActivity;
                        break;
                    default:
                        // Reached only if the type is none of the three constants handled above.
                        throw new NoWhenBranchMatchedException();
                }
                ((SCMTextView) cachedView2).setText(getMlString(messageId));
            }
            if (findCachedView(ViewIds.emptyText) != null) {
                View cachedView3 = findCachedView(ViewIds.emptyText);
                ViewUtilsKt.show((SCMTextView) cachedView3);
                return;
            }
            return;
        }
        if (findCachedView(ViewIds.emptyText) != null) {
            View cachedView4 = findCachedView(ViewIds.emptyText);
            ViewUtilsKt.hide((SCMTextView) cachedView4);
        }
    }

    /**
     * Sets the heading from the current type; it is skipped when the layout has no title view.
     */
    private void updateTitle() {
        if (findCachedView(ViewIds.titleText) != null) {
            View cachedView = findCachedView(ViewIds.titleText);
            int titleId;
            switch (getFilter().getType()) {
                case BILLING_HISTORY:
                    titleId = R.string.ML_BillingHistory;
                    break;
                case PAYMENT_HISTORY:
                    titleId = R.string.ML_PaymentsHistory;
                    break;
                case PAYMENT_ACTIVITY:
                    titleId = R.string.ML_PaymentActivity;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            ((SCMTextView) cachedView).setText(getMlString(titleId));
        }
    }

    /**
     * Unlike the other setup steps, this one does not null-check the view, so btnDownload must
     * exist or a NullPointerException is thrown.
     */
    private void setupDownloadButton() {
        ((SCMButton) findCachedView(ViewIds.btnDownload)).setOnClickListener(view -> onDownloadClick(BillingHistoryFragment.this, view));
    }

    /**
     * Requests an Excel export of the current date range for the selected account; the file
     * arrives through the export observers registered in onInit. The account number falls back to
     * "" when there is no selected address or number. PAYMENT_ACTIVITY does nothing.
     */
    private static final void onDownloadClick(BillingHistoryFragment this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        switch (this$0.getFilter().getType()) {
            case BILLING_HISTORY:
                this$0.trackScreen();
                BillingViewModel viewModel = this$0.viewModel;
                if (viewModel == null) {
                    // This call throws, so the null assignment after it never runs; the same
                    // pattern guards every view-model access in this class.
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    viewModel = null;
                }
                String accountNumber = "";
                Account selected = ServiceAddressRepository.INSTANCE.getSelectedAddress();
                if (selected != null) {
                    String number = selected.getServiceAccountNumber();
                    if (number != null) {
                        accountNumber = number;
                    }
                }
                BillingStatusManager manager = BillingStatusManager.INSTANCE;
                // Both bounds are formatted by BillingStatusManager.formatDateForApi, the same
                // formatting loadHistory uses for these two types.
                viewModel.fetchBillHistoryExcel(accountNumber, manager.formatDateForApi(this$0.getFilter().getStartDate()), manager.formatDateForApi(this$0.getFilter().getEndDate()));
                return;
            case PAYMENT_HISTORY:
                BillingViewModel viewModel2 = this$0.viewModel;
                if (viewModel2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    viewModel2 = null;
                }
                String accountNumber2 = "";
                Account selected2 = ServiceAddressRepository.INSTANCE.getSelectedAddress();
                if (selected2 != null) {
                    String number2 = selected2.getServiceAccountNumber();
                    if (number2 != null) {
                        accountNumber2 = number2;
                    }
                }
                BillingStatusManager manager2 = BillingStatusManager.INSTANCE;
                viewModel2.fetchPaymentHistoryExcel(accountNumber2, manager2.formatDateForApi(this$0.getFilter().getStartDate()), manager2.formatDateForApi(this$0.getFilter().getEndDate()));
                break;
            default:
                break;
        }
    }

    /**
     * With a valid session, the user confirms in a dialog whose "Cancel Payment" button runs
     * confirmCancelPayment. Without one, the step is parked as pendingAction 2, and the token
     * observer calls this method again once a token exists.
     */
    private void cancelPayment() {
        if (SessionManager.INSTANCE.isSessionValid()) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                ScmAlertDialog.Launcher.showDialog$default(ScmAlertDialog.companion, "Are you sure you want to cancel this payment?", activity, null, false, "Cancel Payment", view -> confirmCancelPayment(BillingHistoryFragment.this, view), "Don\u2019t Cancel", null, null, null, 0.0f, false, 3980, null);
                return;
            }
            return;
        }
        pendingAction = 2;
        requestPaymentAuth();
    }

    /**
     * Runs only when an account is signed in. The user id is parsed to a long with 0 as the
     * default, and the access token is trimmed, or empty when there is no session. The result
     * comes back through getCancelResult to showCancelSuccess.
     */
    private static final void confirmCancelPayment(BillingHistoryFragment this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        SessionManager sessionManager = SessionManager.INSTANCE;
        User user = sessionManager.getAccount();
        if (user != null) {
            this$0.trackScreen();
            BillingViewModel viewModel = this$0.viewModel;
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                viewModel = null;
            }
            long userId = ViewUtilsKt.parseLongOrDefault(user.getId(), 0L);
            Transaction transaction = this$0.selectedPayment;
            // Throws if no transaction was selected before confirmation.
            Intrinsics.checkNotNull(transaction);
            AccessToken session = sessionManager.getSession();
            viewModel.cancelFuturePayment(userId, transaction, ViewUtilsKt.trimOrEmpty(session != null ? session.getAccessToken() : null));
        }
    }

    /**
     * Same steps as clearAdapterItems; used by loadHistory so old rows never stay visible under a
     * new type or range.
     */
    private void clearItems() {
        items.clear();
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.rcvBillingHistory);
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The token is delivered to the getPaymentToken observer, which resumes pendingAction.
     */
    private void requestPaymentAuth() {
        trackScreen();
        PaymentViewModel paymentViewModel = this.paymentViewModel;
        if (paymentViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paymentViewModel");
            paymentViewModel = null;
        }
        paymentViewModel.fetchPaymentToken();
    }

    /**
     * From API 29 (Android 10) the download starts at once; below that, storage permissions are
     * requested, and the download starts only when they are granted.
     */
    private void downloadOrRequestPermission(FileData fileData) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startDownload(fileData);
            return;
        }
        PermissionHelper.Companion helper = PermissionHelper.companion;
        helper.requestPermissions(requireActivity(), helper.getStoragePermissions(), new PermissionHelper.Companion.PermissionListener() {
            @Override
            public void onGranted() {
                startDownload(fileData);
            }

            @Override
            public void onDenied(List<PermissionDeniedResponse> list) {
                // Nothing is downloaded without the permission.
            }
        });
    }

    /**
     * Clears rows first, then checks the feature flag; when it is off, the history card is hidden
     * and no request is made. Bills and payments are fetched with API-formatted dates. Payment
     * activity also needs a valid session, the customer number, the access token, and start and
     * end dates as yyyy-MM-dd strings.
     */
    private void loadHistory() {
        clearItems();
        if (!StringResources.Companion.isFeatureEnabled("Billing.BillingAndPaymentHistory.ViewBillAndPaymentHistory")) {
            if (findCachedView(ViewIds.historyCard) != null) {
                View cachedView = findCachedView(ViewIds.historyCard);
                ViewUtilsKt.hide((CardView) cachedView);
                return;
            }
            return;
        }
        if (findCachedView(ViewIds.historyCard) != null) {
            View cachedView2 = findCachedView(ViewIds.historyCard);
            ViewUtilsKt.show((CardView) cachedView2);
        }
        switch (getFilter().getType()) {
            case BILLING_HISTORY:
                trackScreen();
                BillingViewModel viewModel = this.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    viewModel = null;
                }
                String accountNumber = "";
                Account selected = ServiceAddressRepository.INSTANCE.getSelectedAddress();
                if (selected != null) {
                    String number = selected.getServiceAccountNumber();
                    if (number != null) {
                        accountNumber = number;
                    }
                }
                BillingStatusManager manager = BillingStatusManager.INSTANCE;
                viewModel.fetchBillingHistory(accountNumber, manager.formatDateForApi(getFilter().getStartDate()), manager.formatDateForApi(getFilter().getEndDate()));
                return;
            case PAYMENT_HISTORY:
                trackScreen();
                BillingViewModel viewModel2 = this.viewModel;
                if (viewModel2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    viewModel2 = null;
                }
                String accountNumber2 = "";
                Account selected2 = ServiceAddressRepository.INSTANCE.getSelectedAddress();
                if (selected2 != null) {
                    String number2 = selected2.getServiceAccountNumber();
                    if (number2 != null) {
                        accountNumber2 = number2;
                    }
                }
                BillingStatusManager manager2 = BillingStatusManager.INSTANCE;
                viewModel2.fetchPaymentHistory(accountNumber2, manager2.formatDateForApi(getFilter().getStartDate()), manager2.formatDateForApi(getFilter().getEndDate()));
                return;
            case PAYMENT_ACTIVITY:
                // Without a session, the load is parked as pendingAction 1 and retried after the
                // token arrives.
                if (SessionManager.INSTANCE.isSessionValid()) {
                    trackScreen();
                    BillingViewModel viewModel3 = this.viewModel;
                    if (viewModel3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        viewModel3 = null;
                    }
                    String accountNumber3 = "";
                    Account selected3 = ServiceAddressRepository.INSTANCE.getSelectedAddress();
                    if (selected3 != null) {
                        String number3 = selected3.getServiceAccountNumber();
                        if (number3 != null) {
                            accountNumber3 = number3;
                        }
                    }
                    String str = "";
                    Account selected4 = ServiceAddressRepository.INSTANCE.getSelectedAddress();
                    if (selected4 != null) {
                        String number4 = selected4.getCustomerNumber();
                        if (number4 != null) {
                            str = number4;
                        }
                    }
                    DateUtils dateUtils = DateUtils.INSTANCE;
                    String startedAt = dateUtils.formatWithPattern(getFilter().getStartDate(), "yyyy-MM-dd");
                    String endAt = dateUtils.formatWithPattern(getFilter().getEndDate(), "yyyy-MM-dd");
                    AccessToken session = SessionManager.INSTANCE.getSession();
                    viewModel3.requestHistory(accountNumber3, str, startedAt, endAt, ViewUtilsKt.trimOrEmpty(session != null ? session.getAccessToken() : null));
                    return;
                }
                pendingAction = 1;
                requestPaymentAuth();
                return;
            default:
                return;
        }
    }

    /**
     * The account number comes from the selected address, so a new default address needs a reload.
     */
    @Override
    public void onDefaultAddressChanged() {
        loadHistory();
    }

    @Override
    public void onHistoryTypeSelected(BillingHistoryRequest.HistoryType type) {
        Intrinsics.checkNotNullParameter(type, "historyType");
        getFilter().setType(type);
        updateTitle();
        updateDownloadButton();
        loadHistory();
    }

    @Override
    public void onFilterApplied(BillingHistoryRequest request) {
        Intrinsics.checkNotNullParameter(request, "historyFilter");
        getFilter().setStartDate(request.getStartDate());
        getFilter().setEndDate(request.getEndDate());
        loadHistory();
    }

    @Override
    public void clearViews() {
        viewCache.clear();
    }

    @Override
    public void onInit() {
        BillingViewModel billingViewModel = this.viewModel;
        if (billingViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            billingViewModel = null;
        }
        billingViewModel.getBillingHistory().observe(this, list -> applyBillingHistories(BillingHistoryFragment.this, list));
        BillingViewModel billingViewModel2 = this.viewModel;
        if (billingViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            billingViewModel2 = null;
        }
        billingViewModel2.getPaymentHistory().observe(this, list -> applyPaymentHistories(BillingHistoryFragment.this, list));
        BillingViewModel billingViewModel3 = this.viewModel;
        if (billingViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            billingViewModel3 = null;
        }
        billingViewModel3.getHistoryData().observe(this, list -> applyPaymentActivities(BillingHistoryFragment.this, list));
        BillingViewModel billingViewModel4 = this.viewModel;
        if (billingViewModel4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            billingViewModel4 = null;
        }
        billingViewModel4.getBillHistoryExcel().observe(this, fileData -> onBillDownloadReady(BillingHistoryFragment.this, fileData));
        BillingViewModel billingViewModel5 = this.viewModel;
        if (billingViewModel5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            billingViewModel5 = null;
        }
        billingViewModel5.getPaymentHistoryExcel().observe(this, fileData -> onPaymentDownloadReady(BillingHistoryFragment.this, fileData));
        BillingViewModel billingViewModel6 = this.viewModel;
        if (billingViewModel6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            billingViewModel6 = null;
        }
        billingViewModel6.getCancelResult().observe(this, success -> showCancelSuccess(BillingHistoryFragment.this, success));
        PaymentViewModel vm8 = this.paymentViewModel;
        if (vm8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paymentViewModel");
            vm8 = null;
        }
        vm8.getPaymentToken().observe(this, paymentToken -> onPaymentUpdated(BillingHistoryFragment.this, paymentToken));
        Observer<ApiError> errorObserver = error -> handleError(BillingHistoryFragment.this, error);
        BaseViewModel billingState = this.viewModel;
        if (billingState == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            billingState = null;
        }
        billingState.getState().observe(this, errorObserver);
        BaseViewModel paymentState = this.paymentViewModel;
        if (paymentState == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paymentViewModel");
            paymentState = null;
        }
        paymentState.getState().observe(this, errorObserver);
    }

    /**
     * Returns the cached view, otherwise looks it up under the root and caches it when found.
     * Before the view exists or after it is destroyed, getView is null and null is returned;
     * misses are not cached, so later calls retry.
     */
    public View findCachedView(final int n) {
        Map<Integer, View> map = this.viewCache;
        View cached = map.get(n);
        if (cached == null) {
            final View view = this.getView();
            if (view != null) {
                cached = view.findViewById(n);
                if (cached != null) {
                    map.put(n, cached);
                    return cached;
                }
            }
        }
        return cached;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.getFilter().setType(BillingHistoryRequest.HistoryType.values()[getArguments() != null ? getArguments().getInt("com.pelnelio.scm.HISTORY_TYPE", BillingHistoryRequest.HistoryType.BILLING_HISTORY.ordinal()) : BillingHistoryRequest.HistoryType.BILLING_HISTORY.ordinal()]);
    }

    /**
     * Inflates without attaching to the container; the fragment manager attaches the returned
     * view.
     */
    @Override  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_billing_history, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViews();
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        this.readArguments();
        this.setupBackground();
        this.setupFilterGroup();
        this.setupRecyclerView();
        this.setupTitle();
        this.setupClickListeners();
        this.loadHistory();
        this.updateDownloadButton();
        this.setupDownloadButton();
    }

    @Override
    public void onSetup() {
        this.viewModel = new ViewModelProvider(this).get(BillingViewModel.class);
        this.paymentViewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        ToolbarBinder.ToolbarData buildToolbar;
        if (this.getParentFragment() == null) {
            buildToolbar = BaseFragment.buildToolbar(this, StringResources.Companion.getString(R.string.ML_BILLING_Navigation_BillingHistory), null, null, false, 14, null);
        }
        else {
            buildToolbar = null;
        }
        return buildToolbar;
    }

    /**
     * Its private constructor leaves Companion as the only instance.
     */
    public static final class Factory
    {
        private Factory() {
        }

        /**
         * Stores the type's ordinal under the key that onCreate and readArguments decode.
         */
        public final Bundle createArguments(final BillingHistoryRequest.HistoryType historyType) {
            Intrinsics.checkNotNullParameter(historyType, "historyType");
            final Bundle bundle = new Bundle();
            bundle.putInt("com.pelnelio.scm.HISTORY_TYPE", historyType.ordinal());
            return bundle;
        }

        /**
         * Copies the given entries into a fresh bundle; null yields empty arguments, so the type
         * defaults to BILLING_HISTORY.
         */
        public final BillingHistoryFragment newInstance(final Bundle bundle) {
            final BillingHistoryFragment billingHistoryFragment = new BillingHistoryFragment();
            final Bundle bundle2 = new Bundle();
            if (bundle != null) {
                bundle2.putAll(bundle);
            }
            billingHistoryFragment.setArguments(bundle2);
            return billingHistoryFragment;
        }
    }
}
