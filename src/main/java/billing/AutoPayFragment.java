/*
 * Shows the automatic payment plan state for the default service account and lets the user enroll,
 * edit or unenroll. onSetup creates two view models, onInit subscribes to their results, and
 * onViewCreated binds views and calls fetchAutoPayStatus; the status list is stored in
 * BillingStatusManager, and updateEnrollmentViews then picks the enrolled, eligible or ineligible
 * layout, loading autopay details when enrolled. Details fill accountData and selectedAccount,
 * which refreshUi, the options menu and the unenroll steps all read. Unenrolling runs as a chain:
 * confirm dialog, per-account autopay lookup (onAccountsLoaded sets isEnrolled),
 * setupAutoPayEnrollment, then onUnenrolled, which deletes the bank account only when no other
 * account uses it. Every request failure from either view model goes to onError, and an event bus
 * event rebuilds the screen through onDefaultAddressChanged.
 */
package billing;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import billing.extension.viewmodel.AccountViewModel;

import com.google.android.material.snackbar.Snackbar;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import app.payment2.PaymentViewModel;
import app.address.Account;
import app.util.StringResources;
import app.util.SessionManager;
import app.util.Navigator;
import app.util.SnackBarManager;
import app.util.ScmAlertDialog;
import app.util.ViewUtilsKt;
import app.ui.attrs.ViewIds;
import app.billing2.BillingStatusManager;
import app.data.ServiceAddressRepository;
import app.network3.ApiError;
import app.billpay.BankAccount;
import app.billpay.MultiAccountAutoPayDetail;
import app.billpay.BillPayAccount;
import auth.User;
import app.form.AnalyticsEvents;
import app.viewmodel.BaseViewModel;
import app.span.ClickSpan;
import dialogs.NoConnectionDialogFragment;
import events.EventBus;
import events.EventObserver;
import events.SCMEvent;
import menu.SCMMenuItem;
import menu.MenuPopup;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * onSetup must run before onInit and onViewCreated, because both dereference viewModel and
 * billingViewModel, and only onSetup assigns them.
 */
public final class AutoPayFragment extends BaseFragment {

    /**
     * Shared factory object; newInstance here only forwards to it.
     */
    public static final Companion Companion = new Companion();

    /**
     * The returned fragment always has a non-null arguments Bundle, even when bundle is null.
     */
    public static AutoPayFragment newInstance(Bundle bundle) {
        return Companion.newInstance(bundle);
    }
    /**
     * Row containers and their title/subtitle views, assigned once in bindViews; each stays null
     * if its row is not in the inflated layout.
     */
    private View amountContainer;
    private View dateContainer;
    private View paymentFromContainer;
    private TextView paymentFromLabel;
    private TextView paymentFromValue;
    private TextView amountTitle;
    private TextView dateTitle;
    private TextView amountSubtitle;
    private TextView dateSubtitle;
    /**
     * Edit area found inside the payment-from row; bindViews assigns it, and nothing else in this
     * class reads it.
     */
    private View editLayout;
    /**
     * Source of autopay details, bank list, per-account autopay lookup, delete, email and
     * enrollment-setup results.
     */
    private PaymentViewModel viewModel;
    /**
     * Source of the account status list that drives which layout updateEnrollmentViews shows.
     */
    private AccountViewModel billingViewModel;
    /**
     * Maps a view id to the view found for it under the current root; findCachedView fills it
     * lazily and clearViews empties it when the view is destroyed, so no views from an old root
     * are returned.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Latest autopay details for the account; null until the first details result reaches
     * onAccountSelected.
     */
    private BillPayAccount accountData;
    /**
     * True when another account pays by autopay from the same bank account; onAccountsLoaded sets
     * it and onUnenrolled reads it to decide whether to delete the bank account.
     */
    private boolean isEnrolled;
    /**
     * Bank account behind the current autopay; passed to the edit screen and used for both delete
     * calls.
     */
    private BankAccount selectedAccount;
    /**
     * Lazy, so onCreate and onDestroy get the same EventObserver instance; a fresh instance would
     * not match the registered one when it is removed.
     */
    private final Lazy eventListener$delegate = LazyKt.lazy(new EventObserverFactory());

    /**
     * The amount, date and payment-from rows each reuse the child ids lblTitle and tvSubTitle, so
     * every title and subtitle is looked up inside its own row rather than from the fragment root.
     * Must run after the view exists, since findCachedView returns null before that.
     */
    private final void bindViews() {
        View amountView = findCachedView(ViewIds.layoutAmount);
        this.amountContainer = amountView;
        this.amountTitle = amountView != null ? (TextView) amountView.findViewById(R.id.lblTitle) : null;
        View view = this.amountContainer;
        this.amountSubtitle = view != null ? (TextView) view.findViewById(R.id.tvSubTitle) : null;
        View dateView = findCachedView(ViewIds.layoutDate);
        this.dateContainer = dateView;
        this.dateTitle = dateView != null ? (TextView) dateView.findViewById(R.id.lblTitle) : null;
        View view2 = this.dateContainer;
        this.dateSubtitle = view2 != null ? (TextView) view2.findViewById(R.id.tvSubTitle) : null;
        View paymentFromView = findCachedView(ViewIds.layoutPaymentFrom);
        this.paymentFromContainer = paymentFromView;
        this.paymentFromLabel = paymentFromView != null ? (TextView) paymentFromView.findViewById(R.id.lblTitle) : null;
        View view4 = this.paymentFromContainer;
        this.paymentFromValue = view4 != null ? (TextView) view4.findViewById(R.id.tvSubTitle) : null;
        View view5 = this.paymentFromContainer;
        this.editLayout = view5 != null ? view5.findViewById(R.id.edit_layout) : null;
    }

    /**
     * Final step of the unenroll chain, run after onAccountsLoaded; its result goes to
     * onUnenrolled through the getAutoPayEnrollment observer. Nothing is sent when there is no
     * default account.
     */
    private final void loadAccountInfo() {
        Account account = StringResources.companion.getDefaultAccount();
        if (account != null) {
            trackScreen();
            PaymentViewModel paymentViewModel = this.viewModel;
            String serviceAccountNumber = account.getServiceAccountNumber();
            BillingStatusManager billingStatusManager = BillingStatusManager.INSTANCE;
            // The customer argument is chosen by comparing the current BP number with the
            // account's customer number: with current BP "100" and customer "100" it passes "100";
            // with current BP "200" and customer "100" it passes "200".
            paymentViewModel.setupAutoPayEnrollment(serviceAccountNumber, Objects.equals(billingStatusManager.getCurrentBpNumber(), account.getCustomerNumber()) ? account.getCustomerNumber() : billingStatusManager.getCurrentBpNumber(), "", Objects.equals(billingStatusManager.getCurrentBpNumber(), account.getCustomerNumber()) ? account.getCustomerNumber() : billingStatusManager.getCurrentBpNumber(), "");
        }
    }

    /**
     * Re-sends a failed request from its request tag; the retry snackbar and the no-connection
     * dialog both land here. The switch narrows by String hashCode and equals confirms the tag, so
     * an unrelated string with the same hash does not match. Any other tag returns without sending
     * anything.
     */
    private final void handleAction(String str) {
        switch (str.hashCode()) {
            case -1605998500:
                if (str.equals("AUTOPAY_DETAILS")) {
                    loadAutoPayDetails();
                    return;
                }
                return;
            case -577949172:
                if (str.equals("DELETE_AUTO_PAY")) {
                    deleteAutoPay();
                    return;
                }
                return;
            case -316409203:
                if (str.equals("GET_ACCOUNT_STATUS")) {
                    fetchAutoPayStatus();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Needs a default account, a signed-in user and a non-null user id; if any is missing nothing
     * is sent. The result is observed by onProgressChanged, and a failure tagged SENDEMAIL is
     * turned into a status refresh in onError.
     */
    private final void loadAccountStatus() {
        Account account = StringResources.companion.getDefaultAccount();
        if (account != null) {
            User user = SessionManager.INSTANCE.getAccount();
            if (user != null) {
                String id = user.getId();
                if (id != null) {
                    PaymentViewModel.sendEmail$default(this.viewModel, account.getServiceAccountNumber(), id, 0, account.getCustomerNumber(), false, 16, null);
                }
            }
        }
    }

    /**
     * Each listener is attached only if its view is in the layout; the early return when the
     * options icon is absent skips only that icon's listener.
     */
    private final void setupClickListeners() {
        SCMButton enrollButton = (SCMButton) findCachedView(ViewIds.btnEnroll);
        if (enrollButton != null) {
            enrollButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    onEnrollClicked(AutoPayFragment.this, view);
                }
            });
        }
        IconTextView iconTextView = (IconTextView) findCachedView(ViewIds.iconOptions);
        if (iconTextView == null) {
            return;
        }
        iconTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onOptionsClicked(AutoPayFragment.this, view);
            }
        });
    }

    /**
     * Opens enrollment with no bundle, unlike the edit menu item, which passes the current bank
     * account.
     */
    private static final void onEnrollClicked(AutoPayFragment autoPayFragment, View view) {
        autoPayFragment.openEnrollment();
    }

    /**
     * Builds the options menu from the current state every time it is opened. The edit item is
     * added when the default account's customer number is the current BP number and no alternate
     * payer is set, or when it is not the current BP number but equals the alternate payer id.
     * With current BP "100", customer "100" and payer blank, edit shows; with customer "100" and
     * payer "100" but current BP "200", edit also shows; with customer "100", current BP "100" and
     * payer "300", it does not. The menu can end up empty.
     */
    private static final void onOptionsClicked(final AutoPayFragment autoPayFragment, View view) {
        ArrayList<SCMMenuItem> arrayList = new ArrayList<>();
        StringResources.Companion companion = StringResources.companion;
        Account account = companion.getDefaultAccount();
        String customerNumber = ViewUtilsKt.trimOrEmpty(account == null ? null : account.getCustomerNumber());
        BillingStatusManager billingStatusManager = BillingStatusManager.INSTANCE;
        // Editing is allowed for the owner without an alternate payer, or for the alternate payer itself
        boolean canEdit;
        // accountData may still be null here, in which case the alternate payer id is read as
        // null.
        BillPayAccount billPayAccount = autoPayFragment.accountData;
        if (billingStatusManager.isCurrentBpNumber(customerNumber) && ViewUtilsKt.isBlank(billPayAccount == null ? null : billPayAccount.getAlternatePayerId())) {
            canEdit = true;
        } else if (!billingStatusManager.isCurrentBpNumber(customerNumber)) {
            BillPayAccount billPayAccount2 = autoPayFragment.accountData;
            canEdit = Objects.equals(customerNumber, ViewUtilsKt.trimOrEmpty(billPayAccount2 == null ? null : billPayAccount2.getAlternatePayerId()));
        } else {
            canEdit = false;
        }
        if (canEdit) {
            String editLabel = companion.getMlLabel(R.string.ML_Edit);
            arrayList.add(new SCMMenuItem("edit", editLabel, null, 4, null));
        }
        // Unenroll eligibility is checked against a new empty list each time, so the answer comes
        // from BillingStatusManager's own stored state.
        if (billingStatusManager.isAppUnenrollEligibleIn(new ArrayList<>())) {
            String unenrollLabel = companion.getMlLabel(R.string.ML_UnEnroll);
            arrayList.add(new SCMMenuItem("remove", unenrollLabel, null, 4, null));
        }
        Context context = view.getContext();
        MenuPopup menuPopup = new MenuPopup(context, view, 0, 4, null);
        menuPopup.setItems(arrayList);
        menuPopup.setItemClickListener(new MenuPopup.ItemClickListener() {
            @Override
            public void onItemClick(SCMMenuItem menuItem) {
                // The ids compared here are the ones given to the menu items above; any other id
                // does nothing.
                String id = menuItem.getId();
                if (Objects.equals(id, "edit")) {
                    // Skips navigation while the fragment is detached, since a context is needed
                    // to open the module.
                    if (autoPayFragment.getActivity() != null) {
                        Bundle bundle = new Bundle();
                        // Same module as openEnrollment, but with the current bank account under
                        // "AUTOPAY_BANK_DETAILS" so the screen opens in edit mode; the value is
                        // null if details have not loaded.
                        bundle.putParcelable("AUTOPAY_BANK_DETAILS", autoPayFragment.selectedAccount);
                        if (autoPayFragment.getContext() != null) {
                            Navigator navigator = Navigator.INSTANCE;
                            Context fragmentContext = autoPayFragment.getContext();
                            Objects.requireNonNull(fragmentContext);
                            Navigator.navigateToModule(fragmentContext, "ENROLL_AUTO_PAY", bundle);
                        }
                    }
                } else if (Objects.equals(id, "remove")) {
                    autoPayFragment.showUnenrollDialog();
                }
            }
        });
        MenuPopup.show(menuPopup, 0, 1, null);
    }

    /**
     * Receives the per-account autopay list requested by loadAccountList after the user confirms
     * unenrolling. It looks for the first entry that uses the same bank account as accountData but
     * belongs to a different account number. With accountData for account A on bank B1, the list
     * [A/B1, C/B1] matches C and sets isEnrolled to true, while [A/B1, C/B2] finds nothing and
     * sets it to false.
     */
    private static final void onAccountsLoaded(AutoPayFragment autoPayFragment, List list) {
        Iterator it = list.iterator();
        Object obj;
        // Looks for another account paying by autopay from the same bank account
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            Object next = it.next();
            MultiAccountAutoPayDetail multiAccountAutoPayDetail = (MultiAccountAutoPayDetail) next;
            String bankAccount = multiAccountAutoPayDetail.getBankAccount();
            // accountData is re-read on each pass; if it or its bank details are null the id is
            // null, and only entries whose bank account is also null can match.
            BillPayAccount billPayAccount = autoPayFragment.accountData;
            BankAccount bankAccountDetails;
            String bankAccountId;
            if (billPayAccount != null && (bankAccountDetails = billPayAccount.getBankAccountDetails()) != null) {
                bankAccountId = bankAccountDetails.getBankAccountId();
            } else {
                bankAccountId = null;
            }
            if (Objects.equals(bankAccount, bankAccountId)) {
                BillPayAccount billPayAccount2 = autoPayFragment.accountData;
                if (!Objects.equals(multiAccountAutoPayDetail.getAccountNumber(), billPayAccount2 == null ? null : billPayAccount2.getAccountNumber())) {
                    obj = next;
                    break;
                }
            }
        }
        // Must be set before loadAccountInfo, because that call leads to onUnenrolled, which reads
        // this flag.
        autoPayFragment.isEnrolled = obj != null;
        autoPayFragment.loadAccountInfo();
    }

    /**
     * Observer of the getAutoPayEnrollment result; the Boolean value is not inspected. It resets
     * the session, sends the account email, deletes the bank account when isEnrolled is false,
     * refreshes status and shows a confirmation dialog while attached, and then files a service
     * ticket even when the fragment is detached.
     */
    private static final void onUnenrolled(AutoPayFragment autoPayFragment, Boolean bool) {
        autoPayFragment.resetSession();
        autoPayFragment.loadAccountStatus();
        BankAccount bankAccount = autoPayFragment.selectedAccount;
        // When another account still pays from this bank account, only the enrollment is removed
        // and the bank account is kept.
        if (bankAccount != null && !autoPayFragment.isEnrolled) {
            autoPayFragment.viewModel.deleteAutoPay(bankAccount.getAccountId(), bankAccount.getBankAccountId(), false);
        }
        FragmentActivity activity = autoPayFragment.getActivity();
        if (activity != null) {
            // Refreshing status re-runs updateEnrollmentViews, so the screen moves off the
            // enrolled layout once the new status arrives.
            autoPayFragment.fetchAutoPayStatus();
            ScmAlertDialog.Launcher launcher = ScmAlertDialog.companion;
            ScmAlertDialog.Launcher.show(launcher, autoPayFragment.getMlString(R.string.ML_APPUnenrolled), activity, null, false, null, null, null, null, null, null, 0.0f, false, 4092, null);
        }
        StringResources.Companion companion = StringResources.companion;
        Account account = companion.getDefaultAccount();
        String trimOrEmpty = ViewUtilsKt.trimOrEmpty(account == null ? null : account.getServiceAccountNumber());
        PaymentViewModel paymentViewModel2 = autoPayFragment.viewModel;
        Account account2 = companion.getDefaultAccount();
        // The ticket text carries the service account number, for example "Contract Account: 123";
        // buildAnalyticsParams adds the account email.
        PaymentViewModel.submitServiceTicket$default(paymentViewModel2, ViewUtilsKt.trimOrEmpty(account2 == null ? null : account2.getCustomerNumber()), trimOrEmpty, "Billing", "AutoPay", AnalyticsEvents.EVENT_CATALOG.getUnenrolledInApp(), null, autoPayFragment.buildAnalyticsParams(), "Contract Account: " + trimOrEmpty, null, true, 288, null);
    }

    /**
     * Handles failures from both view models. Status 102 or 103 shows an indefinite snackbar whose
     * retry replays the request tag; 105 shows a no-connection dialog that does the same. Any
     * other code files an enrollment-failure ticket when the failed request was the enrollment
     * setup, and then either refreshes status for an email failure or shows the error message.
     */
    private static final void onError(final AutoPayFragment autoPayFragment, final ApiError apiError) {
        autoPayFragment.resetSession();
        int statusCode = apiError.getStatusCode();
        if (statusCode == 102 || statusCode == 103) {
            FragmentActivity activity = autoPayFragment.getActivity();
            if (activity != null) {
                SnackBarManager.Companion.show(SnackBarManager.companion, activity, apiError.getMessage(), Snackbar.LENGTH_INDEFINITE, StringResources.companion.getResourceText(R.string.retry), view -> onRetryClicked(autoPayFragment, apiError, view), null, null, 0, 0, 480, null);
            }
        } else if (statusCode != 105) {
            // Only the enrollment-setup step of unenrolling is reported here; the ticket text adds
            // the error message, for example "Contract Account: 123;Message: timeout".
            if (Objects.equals(apiError.getRequestTag(), "SETUP_AUTOPAY_ENROLLMENT")) {
                StringResources.Companion companion = StringResources.companion;
                Account account = companion.getDefaultAccount();
                String trimOrEmpty = ViewUtilsKt.trimOrEmpty(account == null ? null : account.getServiceAccountNumber());
                PaymentViewModel paymentViewModel = autoPayFragment.viewModel;
                Account account2 = companion.getDefaultAccount();
                PaymentViewModel.submitServiceTicket$default(paymentViewModel, ViewUtilsKt.trimOrEmpty(account2 == null ? null : account2.getCustomerNumber()), trimOrEmpty, "Billing", "AutoPay", AnalyticsEvents.EVENT_CATALOG.getAppEnrollmentFailed(), null, autoPayFragment.buildAnalyticsParams(), "Contract Account: " + trimOrEmpty + ";Message: " + ViewUtilsKt.trimOrEmpty(apiError.getMessage()), null, true, 288, null);
            }
            // An email failure after unenrolling shows no error; the status is re-fetched so the
            // screen still updates.
            if (Objects.equals(apiError.getRequestTag(), "SENDEMAIL")) {
                autoPayFragment.fetchAutoPayStatus();
            } else {
                autoPayFragment.showErrorMessage(apiError);
            }
        } else {
            autoPayFragment.showFragmentDialog(new NoConnectionDialogFragment.RetryListener() {
                @Override
                public void onRetry() {
                    String requestTag = apiError.getRequestTag();
                    // requireNonNull throws NullPointerException if the failed request had no tag.
                    Objects.requireNonNull(requestTag);
                    autoPayFragment.handleAction(requestTag);
                }
            });
        }
    }

    /**
     * Snackbar retry; same replay as the no-connection dialog, with the same null-tag rule.
     */
    private static final void onRetryClicked(AutoPayFragment autoPayFragment, ApiError apiError, View view) {
        String requestTag = apiError.getRequestTag();
        Objects.requireNonNull(requestTag);
        autoPayFragment.handleAction(requestTag);
    }

    /**
     * The status list must be stored in BillingStatusManager first, because updateEnrollmentViews
     * reads its enrolled and eligibility checks from there.
     */
    private static final void onBillingAccountsLoaded(AutoPayFragment autoPayFragment, ArrayList arrayList) {
        autoPayFragment.resetSession();
        BillingStatusManager.INSTANCE.setStatusList(arrayList);
        autoPayFragment.updateEnrollmentViews();
    }

    /**
     * Receives autopay details. accountData and selectedAccount are set before refreshUi reads
     * them, and loadDefaultAccount then fetches the bank list only when the details came without
     * bank account data.
     */
    private static final void onAccountSelected(AutoPayFragment autoPayFragment, BillPayAccount billPayAccount) {
        autoPayFragment.resetSession();
        autoPayFragment.accountData = billPayAccount;
        autoPayFragment.selectedAccount = billPayAccount.getBankAccountDetails();
        autoPayFragment.refreshUi();
        autoPayFragment.loadDefaultAccount();
    }

    /**
     * Receives the bank list from loadDefaultAccount and picks the entry whose id equals
     * accountData's incoming bank payment id. With incoming id "B2" and list [B1, B2], B2 becomes
     * the details; with no match the details are set to null. When accountData is null, nothing is
     * assigned and selectedAccount becomes null.
     */
    private static final void onAccountsUpdated(AutoPayFragment autoPayFragment, ArrayList arrayList) {
        autoPayFragment.resetSession();
        BillPayAccount billPayAccount = autoPayFragment.accountData;
        if (billPayAccount != null) {
            Iterator it = arrayList.iterator();
            Object next;
            while (true) {
                if (!it.hasNext()) {
                    next = null;
                    break;
                }
                next = it.next();
                String bankAccountId = ((BankAccount) next).getBankAccountId();
                BillPayAccount billPayAccount2 = autoPayFragment.accountData;
                if (Objects.equals(bankAccountId, billPayAccount2 == null ? null : billPayAccount2.getIncomingBankPaymentId())) {
                    break;
                }
            }
            billPayAccount.setBankAccountDetails((BankAccount) next);
        }
        BillPayAccount billPayAccount3 = autoPayFragment.accountData;
        autoPayFragment.selectedAccount = billPayAccount3 == null ? null : billPayAccount3.getBankAccountDetails();
        autoPayFragment.refreshUi();
    }

    /**
     * Observer of the delete result; it only resets the session, and the result value has no
     * effect on the screen.
     */
    private static final void onLoadingChanged(AutoPayFragment autoPayFragment, Boolean bool) {
        autoPayFragment.resetSession();
        bool.booleanValue();
    }

    /**
     * Observer of the email-sent result; it only resets the session.
     */
    private static final void onProgressChanged(AutoPayFragment autoPayFragment, Boolean bool) {
        autoPayFragment.resetSession();
    }

    /**
     * Does nothing while the fragment has no context.
     */
    private final void openEnrollment() {
        if (getContext() != null) {
            Navigator navigator = Navigator.INSTANCE;
            Context context = getContext();
            Objects.requireNonNull(context);
            Navigator.navigateToModule(context, "ENROLL_AUTO_PAY", null);
        }
    }

    /**
     * Entry point for refreshing the screen: the status list comes back through
     * onBillingAccountsLoaded, and failures are replayed under the GET_ACCOUNT_STATUS tag.
     */
    private final void fetchAutoPayStatus() {
        trackScreen();
        Account account = StringResources.companion.getDefaultAccount();
        if (account != null) {
            this.billingViewModel.fetchAccountStatus(account.getServiceAccountNumber(), account.getCustomerNumber());
        }
    }

    /**
     * Fills the eligibility header from the selected address: nickname or an empty string, the
     * address's toString, and a localized "Account: <number>" line. Nothing changes when no
     * address is selected.
     */
    private final void bindAccountInfo() {
        Account selectedAddress = ServiceAddressRepository.INSTANCE.getSelectedAddress();
        if (selectedAddress != null) {
            String str = ViewUtilsKt.isNotBlank(selectedAddress.getNickName()) ? selectedAddress.getNickName() : "";
            SCMTextView nickNameView = (SCMTextView) findCachedView(ViewIds.tvNickName);
            if (nickNameView != null) {
                nickNameView.setText(str);
            }
            SCMTextView addressView = (SCMTextView) findCachedView(ViewIds.tvAddress);
            if (addressView != null) {
                addressView.setText(selectedAddress.toString());
            }
            SCMTextView accountNumberView = (SCMTextView) findCachedView(ViewIds.tvAccountNumber);
            if (accountNumberView != null) {
                accountNumberView.setText(getMlString(R.string.ML_Account) + ": " + selectedAddress.getServiceAccountNumber());
            }
        }
    }

    /**
     * Always returns the single lazily created observer, so registration and removal use the same
     * object.
     */
    private final EventObserver getEventListener() {
        return (EventObserver) this.eventListener$delegate.getValue();
    }

    /**
     * Result goes to onAccountSelected; skipped when there is no default account or it has no
     * service account number.
     */
    private final void loadAutoPayDetails() {
        trackScreen();
        Account account = StringResources.companion.getDefaultAccount();
        if (account != null) {
            String serviceAccountNumber = account.getServiceAccountNumber();
            if (serviceAccountNumber != null) {
                this.viewModel.fetchAutoPayDetails(serviceAccountNumber);
            }
        }
    }

    /**
     * Sends every service address's account number, in iteration order and including duplicates,
     * to the per-account autopay lookup handled by onAccountsLoaded. The list's initial capacity
     * is the collection size when known, otherwise 10; with no addresses an empty list is sent.
     */
    private final void loadAccountList() {
        Iterable<Account> serviceAddresses = ServiceAddressRepository.INSTANCE.getServiceAddresses();
        trackScreen();
        ArrayList<String> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(serviceAddresses, 10));
        for (Account serviceAddress : serviceAddresses) {
            arrayList.add(serviceAddress.getServiceAccountNumber());
        }
        this.viewModel.fetchAutoPayDetailsByAccounts(arrayList);
    }

    /**
     * Re-checks unenroll eligibility before showing anything, because the menu may have been built
     * from older status. Eligible accounts get a confirm dialog whose unenroll button starts the
     * chain in onUnenrollConfirmed; others get an information dialog. requireNonNull throws if the
     * fragment is detached.
     */
    private final void showUnenrollDialog() {
        if (BillingStatusManager.INSTANCE.isAppUnenrollEligibleIn(new ArrayList<>())) {
            ScmAlertDialog.Launcher launcher = ScmAlertDialog.companion;
            FragmentActivity activity = getActivity();
            Objects.requireNonNull(activity);
            String str = "By stopping participation in our Automatic Payment Plan, you will be responsible for making payments as we will no longer automatically withdrawal funds from your bank account.";
            String str2 = "Are you sure you want to unenroll from Automatic Payment Plan (APP)?";
            String cancelLabel = getMlString(R.string.ML_OTP_Btn_Cancel);
            ScmAlertDialog.Launcher.show(launcher, str, activity, str2, false, getMlString(R.string.ML_UnEnroll), view -> onUnenrollConfirmed(this, view), cancelLabel, null, null, null, 0.0f, false, 3976, null);
            return;
        }
        ScmAlertDialog.Launcher launcher2 = ScmAlertDialog.companion;
        FragmentActivity activity2 = getActivity();
        Objects.requireNonNull(activity2);
        ScmAlertDialog.Launcher.show(launcher2, "Sorry, this account is not eligible to unenroll from Automatic Payment Plan (APP). For further assistance call 800-555-0100.", activity2, null, false, null, null, null, null, null, null, 0.0f, false, 4092, null);
    }

    /**
     * Unenrolling starts by checking whether other accounts share the bank account, not by
     * deleting directly; the delete decision is made later in onUnenrolled.
     */
    private static final void onUnenrollConfirmed(AutoPayFragment autoPayFragment, View view) {
        autoPayFragment.loadAccountList();
    }

    /**
     * When scheduled payments are blocked, the reason label gets the block text and its "ways to
     * pay" phrase becomes a link that opens in the browser; otherwise the label gets the generic
     * not-eligible text. The repeated lookups of the same id are served from viewCache after the
     * first one.
     */
    private final void showIneligibleReason() {
        if (!BillingStatusManager.INSTANCE.isScheduledPaymentNotBlocked()) {
            if (((SCMTextView) findCachedView(ViewIds.lblInEligibleReason)) != null) {
                ((SCMTextView) findCachedView(ViewIds.lblInEligibleReason)).setText(getMlString(R.string.ML_ACHBlockInfoAPP));
                StringResources.Companion companion = StringResources.companion;
                SCMTextView reasonView = (SCMTextView) findCachedView(ViewIds.lblInEligibleReason);
                companion.makeLinkClickable(reasonView, ((SCMTextView) findCachedView(ViewIds.lblInEligibleReason)).getText().toString(), getMlString(R.string.ML_WaysToPay), new ClickSpan.ClickListener() {
                    @Override
                    public void onSpanClick(View widget) {
                        Navigator.openUrlInBrowser("https://www.utility.example/en/ways-to-pay");
                    }
                });
                return;
            }
            return;
        }
        SCMTextView reasonView2 = (SCMTextView) findCachedView(ViewIds.lblInEligibleReason);
        if (reasonView2 != null) {
            reasonView2.setText(getMlString(R.string.ML_APPNotEligible));
        }
    }

    /**
     * Holds one entry, "email", taken from the default account.
     */
    private final HashMap<String, Object> buildAnalyticsParams() {
        HashMap<String, Object> hashMap = new HashMap<>();
        Account account = StringResources.companion.getDefaultAccount();
        hashMap.put("email", ViewUtilsKt.trimOrEmpty(account == null ? null : account.getEmail()));
        return hashMap;
    }

    /**
     * The bank list is fetched only when details are missing and the incoming bank payment id is
     * not blank; for example, details null with id "B2" triggers the fetch, and details null with
     * a blank id does not. The result goes to onAccountsUpdated.
     */
    private final void loadDefaultAccount() {
        BillPayAccount billPayAccount = this.accountData;
        if ((billPayAccount == null ? null : billPayAccount.getBankAccountDetails()) == null) {
            BillPayAccount billPayAccount2 = this.accountData;
            if (ViewUtilsKt.isNotBlank(billPayAccount2 == null ? null : billPayAccount2.getIncomingBankPaymentId())) {
                Account account = StringResources.companion.getDefaultAccount();
                if (account != null) {
                    trackScreen();
                    this.viewModel.fetchBankList(account.getCustomerNumber());
                }
            }
        }
    }

    /**
     * Reached only through a retry of the DELETE_AUTO_PAY tag; does nothing when no bank account
     * is selected.
     */
    private final void deleteAutoPay() {
        trackScreen();
        BankAccount bankAccount = this.selectedAccount;
        if (bankAccount != null) {
            PaymentViewModel.deleteAutoPay$default(this.viewModel, bankAccount.getAccountId(), bankAccount.getBankAccountId(), false, 4, null);
        }
    }

    /**
     * Does nothing without the view permission. A blank incoming bank payment id means no active
     * autopay, so the eligible layout is shown; otherwise the enrolled layout is filled from
     * accountData, selectedAccount and the selected address.
     */
    private final void refreshUi() {
        StringResources.Companion companion = StringResources.companion;
        if (companion.hasPermission("Billing.AutoPayments.ViewAutoPay")) {
            BillPayAccount billPayAccount = this.accountData;
            if (ViewUtilsKt.isBlank(billPayAccount == null ? null : billPayAccount.getIncomingBankPaymentId())) {
                LinearLayout linearLayout = (LinearLayout) findCachedView(ViewIds.llEligibilityContainer);
                if (linearLayout != null) {
                    ViewUtilsKt.show(linearLayout);
                }
                ViewUtilsKt.hide((LinearLayout) findCachedView(ViewIds.llEnrolled));
                LinearLayout linearLayout3 = (LinearLayout) findCachedView(ViewIds.llEligible);
                if (linearLayout3 != null) {
                    ViewUtilsKt.show(linearLayout3);
                }
                LinearLayout linearLayout4 = (LinearLayout) findCachedView(ViewIds.llNotEligible);
                if (linearLayout4 != null) {
                    ViewUtilsKt.hide(linearLayout4);
                }
                // Without the edit permission the enroll button is not touched here, so it keeps
                // whatever visibility it had before.
                if (companion.hasPermission("Billing.AutoPayments.EditAutoPay")) {
                    SCMButton enrollButton = (SCMButton) findCachedView(ViewIds.btnEnroll);
                    if (enrollButton != null) {
                        ViewUtilsKt.show(enrollButton);
                    }
                }
            } else {
                ViewUtilsKt.hide((LinearLayout) findCachedView(ViewIds.llEligibilityContainer));
                LinearLayout linearLayout6 = (LinearLayout) findCachedView(ViewIds.llEnrolled);
                if (linearLayout6 != null) {
                    ViewUtilsKt.show(linearLayout6);
                }
                ViewUtilsKt.hide((LinearLayout) findCachedView(ViewIds.llNotEligible));
                ViewUtilsKt.hide((SCMButton) findCachedView(ViewIds.btnEnroll));
                Account account = companion.getDefaultAccount();
                String trimOrEmpty = ViewUtilsKt.trimOrEmpty(account == null ? null : account.getCustomerNumber());
                BillingStatusManager billingStatusManager = BillingStatusManager.INSTANCE;
                // Editing is allowed for the owner without an alternate payer, or for the alternate payer itself
                boolean canEdit;
                // Same edit rule as the options menu, applied here to the visibility of the
                // payment-from row.
                BillPayAccount billPayAccount2 = this.accountData;
                if (billingStatusManager.isCurrentBpNumber(trimOrEmpty) && ViewUtilsKt.isBlank(billPayAccount2 == null ? null : billPayAccount2.getAlternatePayerId())) {
                    canEdit = true;
                } else if (!billingStatusManager.isCurrentBpNumber(trimOrEmpty)) {
                    BillPayAccount billPayAccount3 = this.accountData;
                    canEdit = Objects.equals(trimOrEmpty, ViewUtilsKt.trimOrEmpty(billPayAccount3 == null ? null : billPayAccount3.getAlternatePayerId()));
                } else {
                    canEdit = false;
                }
                if (canEdit) {
                    View view = this.paymentFromContainer;
                    if (view != null) {
                        ViewUtilsKt.show(view);
                    }
                } else {
                    View view2 = this.paymentFromContainer;
                    if (view2 != null) {
                        ViewUtilsKt.hide(view2);
                    }
                }
                TextView textView = this.paymentFromLabel;
                if (textView != null) {
                    textView.setText(getMlString(R.string.ML_APPPaymentFromLabel));
                }
                TextView textView2 = this.paymentFromValue;
                // Reused below as the enrolled nickname, so it stays empty when the address has no
                // usable nickname.
                String nickName = "";
                if (textView2 != null) {
                    BankAccount bankAccount = this.selectedAccount;
                    String bankAccountName = bankAccount == null ? null : bankAccount.getBankAccountName();
                    // Shows an empty string when no bank account is selected or it has no name.
                    if (bankAccountName == null) {
                        bankAccountName = "";
                    }
                    textView2.setText(bankAccountName);
                }
                // The options icon needs both the edit permission and unenroll eligibility;
                // otherwise it is hidden, so the menu cannot be opened.
                if (companion.hasPermission("Billing.AutoPayments.EditAutoPay") && billingStatusManager.isAppUnenrollEligibleIn(new ArrayList<>())) {
                    IconTextView iconTextView = (IconTextView) findCachedView(ViewIds.iconOptions);
                    if (iconTextView != null) {
                        ViewUtilsKt.show(iconTextView);
                    }
                } else {
                    IconTextView iconTextView2 = (IconTextView) findCachedView(ViewIds.iconOptions);
                    if (iconTextView2 != null) {
                        ViewUtilsKt.hide(iconTextView2);
                    }
                }
                TextView textView3 = this.amountTitle;
                if (textView3 != null) {
                    textView3.setText(getMlString(R.string.ML_APPAmountLabel));
                }
                TextView textView4 = this.amountSubtitle;
                if (textView4 != null) {
                    textView4.setText(getMlString(R.string.ML_APPStatementBalance));
                }
                TextView textView5 = this.dateTitle;
                if (textView5 != null) {
                    textView5.setText(getMlString(R.string.ML_APPDateLabel));
                }
                TextView textView6 = this.dateSubtitle;
                if (textView6 != null) {
                    textView6.setText(getMlString(R.string.ML_APPOccurOn));
                }
                // The enrolled layout has its own address views, separate from the ones
                // bindAccountInfo fills.
                Account selectedAddress = ServiceAddressRepository.INSTANCE.getSelectedAddress();
                if (selectedAddress != null) {
                    if (ViewUtilsKt.isNotBlank(selectedAddress.getNickName())) {
                        nickName = selectedAddress.getNickName();
                    }
                    SCMTextView nickNameView = (SCMTextView) findCachedView(ViewIds.tvEnrolledNickName);
                    if (nickNameView != null) {
                        nickNameView.setText(nickName);
                    }
                    SCMTextView addressView = (SCMTextView) findCachedView(ViewIds.tvEnrolledAddress);
                    if (addressView != null) {
                        addressView.setText(selectedAddress.toString());
                    }
                    SCMTextView accountNumberView = (SCMTextView) findCachedView(ViewIds.tvEnrolledAccountNumber);
                    if (accountNumberView != null) {
                        accountNumberView.setText(getMlString(R.string.ML_APPAccount) + ": " + selectedAddress.getServiceAccountNumber());
                    }
                }
            }
        }
    }

    /**
     * Chooses the layout from BillingStatusManager after each status fetch. The options icon is
     * hidden first, and only refreshUi can show it again. Enrolled accounts load their details
     * instead of changing layouts here; accounts that are not eligible, or whose scheduled
     * payments are blocked, get the ineligible layout and a reason; all others get the eligible
     * layout.
     */
    private final void updateEnrollmentViews() {
        IconTextView iconTextView = (IconTextView) findCachedView(ViewIds.iconOptions);
        boolean z = true;
        if (iconTextView != null) {
            ViewUtilsKt.hide(iconTextView);
        }
        BillingStatusManager billingStatusManager = BillingStatusManager.INSTANCE;
        if (billingStatusManager.isAppEnrolledIn(new ArrayList<>())) {
            loadAutoPayDetails();
        } else if (!billingStatusManager.isAppEnrollEligibleIn(new ArrayList<>()) || !billingStatusManager.isScheduledPaymentNotBlocked()) {
            LinearLayout linearLayout = (LinearLayout) findCachedView(ViewIds.llEligibilityContainer);
            if (linearLayout != null) {
                ViewUtilsKt.show(linearLayout);
            }
            LinearLayout linearLayout2 = (LinearLayout) findCachedView(ViewIds.llEligibleActions);
            if (linearLayout2 != null) {
                ViewUtilsKt.hide(linearLayout2);
            }
            ViewUtilsKt.hide((LinearLayout) findCachedView(ViewIds.llEnrolled));
            LinearLayout linearLayout4 = (LinearLayout) findCachedView(ViewIds.llEligible);
            if (linearLayout4 != null) {
                ViewUtilsKt.hide(linearLayout4);
            }
            LinearLayout linearLayout5 = (LinearLayout) findCachedView(ViewIds.llNotEligible);
            if (linearLayout5 != null) {
                ViewUtilsKt.show(linearLayout5);
            }
            SCMButton enrollButton = (SCMButton) findCachedView(ViewIds.btnEnroll);
            if (enrollButton != null) {
                ViewUtilsKt.hide(enrollButton);
            }
            LinearLayout linearLayout6 = (LinearLayout) findCachedView(ViewIds.llEligibleInfo);
            if (linearLayout6 != null) {
                ViewUtilsKt.hide(linearLayout6);
            }
            showIneligibleReason();
        } else {
            LinearLayout linearLayout7 = (LinearLayout) findCachedView(ViewIds.llEligibilityContainer);
            if (linearLayout7 != null) {
                ViewUtilsKt.show(linearLayout7);
            }
            ViewUtilsKt.hide((LinearLayout) findCachedView(ViewIds.llEnrolled));
            LinearLayout linearLayout10 = (LinearLayout) findCachedView(ViewIds.llNotEligible);
            if (linearLayout10 != null) {
                ViewUtilsKt.hide(linearLayout10);
            }
            LinearLayout linearLayout9 = (LinearLayout) findCachedView(ViewIds.llEligible);
            if (linearLayout9 != null) {
                ViewUtilsKt.show(linearLayout9);
            }
            LinearLayout linearLayout12 = (LinearLayout) findCachedView(ViewIds.llEligibleInfo);
            if (linearLayout12 != null) {
                ViewUtilsKt.show(linearLayout12);
            }
            LinearLayout linearLayout11 = (LinearLayout) findCachedView(ViewIds.llEligibleActions);
            if (linearLayout11 != null) {
                ViewUtilsKt.show(linearLayout11);
            }
            // z starts true and is cleared only when the edit permission is missing, so the enroll
            // button is shown only with that permission.
            if (!StringResources.companion.hasPermission("Billing.AutoPayments.EditAutoPay")) {
                z = false;
            }
            if (z) {
                SCMButton enrollButton2 = (SCMButton) findCachedView(ViewIds.btnEnroll);
                if (enrollButton2 != null) {
                    ViewUtilsKt.show(enrollButton2);
                }
            }
        }
        // Created but never invoked
        new HideViewsAction();
    }

    /**
     * Runs when the event bus reports a change. It resets the layout to a neutral eligibility
     * state with the enroll button hidden, rebinds the address header, and fetches the new status,
     * which then picks the final layout.
     */
    @Override
    public void onDefaultAddressChanged() {
        LinearLayout linearLayout = (LinearLayout) findCachedView(ViewIds.llEnrolled);
        if (linearLayout != null) {
            ViewUtilsKt.hide(linearLayout);
        }
        LinearLayout linearLayout2 = (LinearLayout) findCachedView(ViewIds.llNotEligible);
        if (linearLayout2 != null) {
            ViewUtilsKt.hide(linearLayout2);
        }
        LinearLayout linearLayout3 = (LinearLayout) findCachedView(ViewIds.llEligible);
        if (linearLayout3 != null) {
            ViewUtilsKt.hide(linearLayout3);
        }
        LinearLayout linearLayout4 = (LinearLayout) findCachedView(ViewIds.llEligibleInfo);
        if (linearLayout4 != null) {
            ViewUtilsKt.show(linearLayout4);
        }
        LinearLayout linearLayout5 = (LinearLayout) findCachedView(ViewIds.llEligibleActions);
        if (linearLayout5 != null) {
            ViewUtilsKt.show(linearLayout5);
        }
        SCMButton enrollButton = (SCMButton) findCachedView(ViewIds.btnEnroll);
        if (enrollButton != null) {
            ViewUtilsKt.hide(enrollButton);
        }
        LinearLayout linearLayout6 = (LinearLayout) findCachedView(ViewIds.llEligibilityContainer);
        if (linearLayout6 != null) {
            ViewUtilsKt.show(linearLayout6);
        }
        bindAccountInfo();
        fetchAutoPayStatus();
    }

    @Override
    public void clearViews() {
        this.viewCache.clear();
    }

    /**
     * A cache hit is returned directly; on a miss the id is looked up under the current root and
     * stored only when found, so a missing id is retried on every call. Without a root view it
     * returns null and caches nothing.
     */
    public View findCachedView(int i) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                view = null;
            } else {
                view = view2.findViewById(i);
                if (view != null) {
                    map.put(Integer.valueOf(i), view);
                }
            }
        }
        return view;
    }

    /**
     * Every observer is tied to this fragment's lifecycle. The same error observer is attached to
     * both view models, so failures from either one end up in onError.
     */
    @Override
    public void onInit() {
        this.viewModel.getAutoPayAccounts().observe(this, list -> onAccountsLoaded(this, list));
        this.billingViewModel.accountStatus().observe(this, list -> onBillingAccountsLoaded(this, list));
        this.viewModel.getAutoPayDetails().observe(this, billPayAccount -> onAccountSelected(this, billPayAccount));
        this.viewModel.getAutoPayBankList().observe(this, list -> onAccountsUpdated(this, list));
        this.viewModel.getAutoPayDeletedResult().observe(this, bool -> onLoadingChanged(this, bool));
        this.viewModel.getEmailSent().observe(this, bool -> onProgressChanged(this, bool));
        this.viewModel.getAutoPayEnrollment().observe(this, bool -> onUnenrolled(this, bool));
        Observer<ApiError> errorObserver = apiError -> onError(this, apiError);
        BaseViewModel paymentBaseViewModel = this.viewModel;
        paymentBaseViewModel.getState().observe(this, errorObserver);
        BaseViewModel billingBaseViewModel = this.billingViewModel;
        billingBaseViewModel.getState().observe(this, errorObserver);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registration is paired with removeObserver in onDestroy, using the same channel and the
        // same lazy listener.
        EventBus.instance.observe(12, this, getEventListener());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_auto_pay, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.instance.removeObserver(12, getEventListener());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Views are bound and listeners set before the status fetch, so the observers that react
        // to its result can find the rows.
        bindViews();
        bindAccountInfo();
        setupClickListeners();
        fetchAutoPayStatus();
    }

    @Override
    public void onSetup() {
        // Both view models are scoped to this fragment, so they are kept across configuration
        // changes and cleared with the fragment.
        this.viewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
        this.billingViewModel = new ViewModelProvider(this).get(AccountViewModel.class);
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        // A toolbar is supplied only when the fragment is not nested; inside a parent fragment it
        // returns null.
        if (getParentFragment() == null) {
            return BaseFragment.createToolbar(this, StringResources.companion.getMlLabel(R.string.ML_Billing_RecurringBill_Title), null, null, false, 14, null);
        }
        return null;
    }

    /**
     * Applies the ineligible arrangement: the enrolled and eligible sections and the enroll button
     * are hidden, and the container and not-eligible sections are shown. It returns Unit only when
     * the enroll button exists, otherwise null.
     */
    private final class HideViewsAction extends Lambda<Unit> implements Function0<Unit> {

        HideViewsAction() {
            super(0);
        }

        @Override
        public Unit invoke() {
            AutoPayFragment autoPayFragment = AutoPayFragment.this;
            LinearLayout linearLayout = (LinearLayout) autoPayFragment.findCachedView(ViewIds.llEnrolled);
            if (linearLayout != null) {
                ViewUtilsKt.hide(linearLayout);
            }
            LinearLayout linearLayout2 = (LinearLayout) autoPayFragment.findCachedView(ViewIds.llEligibilityContainer);
            if (linearLayout2 != null) {
                ViewUtilsKt.show(linearLayout2);
            }
            LinearLayout linearLayout3 = (LinearLayout) autoPayFragment.findCachedView(ViewIds.llEligible);
            if (linearLayout3 != null) {
                ViewUtilsKt.hide(linearLayout3);
            }
            LinearLayout linearLayout4 = (LinearLayout) autoPayFragment.findCachedView(ViewIds.llNotEligible);
            if (linearLayout4 != null) {
                ViewUtilsKt.show(linearLayout4);
            }
            SCMButton enrollButton = (SCMButton) autoPayFragment.findCachedView(ViewIds.btnEnroll);
            Unit unit;
            if (enrollButton != null) {
                ViewUtilsKt.hide(enrollButton);
                unit = Unit.INSTANCE;
            } else {
                unit = null;
            }
            return unit;
        }
    }

    /**
     * Holds the factory used by the static newInstance.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Accepts a marker argument that is ignored; it only delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Copies the caller's bundle into a new Bundle, so changes made to the original after this
         * call do not reach the fragment's arguments.
         */
        public final AutoPayFragment newInstance(Bundle bundle) {
            AutoPayFragment autoPayFragment = new AutoPayFragment();
            Bundle bundle2 = new Bundle();
            if (bundle != null) {
                bundle2.putAll(bundle);
            }
            autoPayFragment.setArguments(bundle2);
            return autoPayFragment;
        }
    }

    /**
     * Builds the event bus listener; the event's contents are ignored, and any event on the
     * channel rebuilds the screen through onDefaultAddressChanged.
     */
    private final class EventObserverFactory extends Lambda<EventObserver> implements Function0<EventObserver> {

        EventObserverFactory() {
            super(0);
        }

        @Override
        public EventObserver invoke() {
            return new EventObserver() {
                @Override
                public void onEvent(SCMEvent sCMEvent) {
                    AutoPayFragment.this.onDefaultAddressChanged();
                }
            };
        }
    }
}
