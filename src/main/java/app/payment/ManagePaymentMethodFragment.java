/*
 * Shows the signed-in customer's saved payment methods in a list and runs the set-default, edit,
 * add and remove flows for them, reporting results through alert dialogs. The work runs as chains
 * of LiveData callbacks: each load method asks a view model for data, and the observer registered
 * in onInit receives the result and starts the next step. On startup, account status loads, then
 * the profile list loads, then the list is redrawn. Removal checks, in order, for scheduled or
 * pending transactions, then for the account's bank account, then for autopay use, and only then
 * sends the delete. Each request that needs a session first checks its validity; if the session is
 * not valid, it stores a numeric pendingAction, fetches a fresh token and replays that action when
 * the token arrives.
 */
package app.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import billing.extension.viewmodel.AccountViewModel;
import billing.extension.viewmodel.BillingViewModel;

import payment.AddPaymentMethodDelegate;
import payment.PaymentMethodDelegate;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.module.payment_method.view.NewPaymentMethodActivity;
import com.pelnelio.swg.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.address.Account;

import app.data.ServiceAddressRepository;

import app.billing2.BillingHistoryRequest;
import app.billing2.BillingStatusManager;
import app.billing2.Transaction;

import app.billpay.AccessToken;
import app.billpay.BankAccount;
import app.billpay.BillPayAccount;
import app.billpay.MultiAccountAutoPayDetail;
import app.billpay.PaymentAccount;
import app.billpay.PaymentArgs;
import app.billpay.PaymentMethod;

import app.payment2.PaymentViewModel;

import app.form.AnalyticsEvents;

import app.network3.ApiError;

import app.ui.attrs.ViewIds;

import app.ui.delegate.DelegateAdapter;
import app.ui.delegate.DelegateManager;
import app.ui.delegate.ListItem;

import app.util.DateUtils;
import app.util.ScmAlertDialog;
import app.util.SessionManager;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;

import auth.User;

import app.ui.decoration.SpacingItemDecoration;

/**
 * Shared mutable state lives in instance fields that the static callback methods read and write
 * through the passed fragment, so every step of a chain sees the selection made by an earlier
 * step.
 */
public final class ManagePaymentMethodFragment
extends BaseFragment {

    /**
     * Static holder exposing newInstance; its constructor is private, so this field is the only
     * instance.
     */
    public static final Companion Companion = new Companion();

    /**
     * Provides factory helpers for creating fragment instances.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns a new fragment instance with optional arguments.
         */
        public final ManagePaymentMethodFragment newInstance(Bundle bundle) {
            // A null bundle leaves the fragment's arguments unset rather than setting an empty
            // bundle.
            ManagePaymentMethodFragment fragment = new ManagePaymentMethodFragment();
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            return fragment;
        }
    }

    /**
     * Set in onSetup; every load method and onInit dereference it, so onSetup must have run before
     * any of them.
     */
    private PaymentViewModel viewModel;
    /**
     * Holds an AccountViewModel despite the name; it serves the account status request in
     * loadBillingDetails.
     */
    private AccountViewModel billingViewModel;
    /**
     * Holds a BillingViewModel that serves the payment history query used by the removal check.
     */
    private BillingViewModel billingHistoryViewModel;
    /**
     * Both delegates are built on first access and then reused, so every adapter created by
     * refreshPaymentMethodList shares the same two delegate instances and their listeners.
     */
    private final Lazy<PaymentMethodDelegate> paymentListDelegate = LazyKt.lazy(new PaymentListFactory());
    private final Lazy<AddPaymentMethodDelegate> addButtonDelegate = LazyKt.lazy(new AddPaymentFactory());
    // Action to retry once a fresh token has been fetched: 1 profiles, 2 default, 3 update, 4 detail, 5 history.
    private int pendingAction = -1;
    /**
     * Backing data for the list; it is cleared and refilled in place, and it is emptied when the
     * profile list request fails.
     */
    private ArrayList<PaymentMethod> paymentMethods = new ArrayList<>(0);
    /**
     * Row chosen for removal; it is set only when the user confirms the remove dialog, and it is
     * read by every step of the removal chain.
     */
    private PaymentMethod selectedPaymentMethod;
    /**
     * Row chosen for editing; the list listener sets it just before updateSelectedPaymentMethod
     * reads it.
     */
    private PaymentMethod pendingUpdateMethod;
    /**
     * Row chosen as the new default; the list listener sets it just before
     * setAsDefaultPaymentMethod reads it.
     */
    private PaymentMethod pendingDefaultMethod;
    private PaymentMethod activityResultData;
    /**
     * Set by onActivityResult and consumed by onResume, which defers the reload until the fragment
     * is active again.
     */
    private boolean resultPending;
    /**
     * Map from view id to found view, filled lazily by findCachedViewById and emptied when the
     * view is destroyed.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * First step of the startup chain: its account status result reaches onBankListLoaded, which
     * then loads the profiles. With no current account, nothing is requested and the list keeps
     * its initial items.
     */
    private void loadBillingDetails() {
        trackScreen();
        Account account = StringResources.Companion.getCurrentAccount();
        if (account == null) {
            return;
        }
        AccountViewModel accountViewModel = billingViewModel;
        accountViewModel.fetchAccountStatus(account.getServiceAccountNumber(), account.getCustomerNumber());
    }

    /**
     * First removal check, run after the user confirms. It queries payment activity for the
     * selected address; onPaymentMethodAvailabilityLoaded receives the transactions. With an
     * invalid session it stores action 5 and waits for a token instead.
     */
    private void fetchPaymentHistory() {
        SessionManager sessionManager = SessionManager.INSTANCE;
        if (!sessionManager.isSessionValid()) {
            pendingAction = 5;
            requestVerification();
            return;
        }
        trackScreen();
        BillingHistoryRequest request = new BillingHistoryRequest();
        request.setType(BillingHistoryRequest.HistoryType.PAYMENT_ACTIVITY);
        // Only the start date is set here, to the current time; the end date is whatever the
        // request object already holds.
        request.setStartDate(new Date());
        BillingViewModel billingViewModel = billingHistoryViewModel;
        ServiceAddressRepository repository = ServiceAddressRepository.INSTANCE;
        Account selectedAddress = repository.getSelectedAddress();
        String accountKey;
        // A missing address or account number becomes an empty string, so the request is still
        // sent rather than skipped.
        if (selectedAddress == null || (accountKey = selectedAddress.getServiceAccountNumber()) == null) {
            accountKey = "";
        }
        Account addressForCustomer = repository.getSelectedAddress();
        String customerKey = "";
        if (addressForCustomer != null) {
            String customerNumber = addressForCustomer.getCustomerNumber();
            if (customerNumber != null) {
                customerKey = customerNumber;
            }
        }
        DateUtils dateUtils = DateUtils.INSTANCE;
        // Both dates use the yyyy-MM-dd pattern, giving a four-digit year and two-digit month and
        // day joined by hyphens.
        String startDate = dateUtils.formatWithPattern(request.getStartDate(), "yyyy-MM-dd");
        String endDate = dateUtils.formatWithPattern(request.getEndDate(), "yyyy-MM-dd");
        AccessToken session = sessionManager.getSession();
        // With no session object, the token passed on is the result of trimOrEmpty on null.
        String token = ViewUtilsKt.trimOrEmpty(session == null ? null : session.getAccessToken());
        billingViewModel.requestHistory(accountKey, customerKey, startDate, endDate, token);
    }

    /**
     * Fetches full details of the row being edited; onEditPaymentMethod merges them and opens the
     * edit screen. An invalid session stores action 4 for replay.
     */
    private void updateSelectedPaymentMethod() {
        SessionManager sessionManager = SessionManager.INSTANCE;
        if (!sessionManager.isSessionValid()) {
            pendingAction = 4;
            requestVerification();
            return;
        }
        trackScreen();
        PaymentViewModel viewModel = this.viewModel;
        PaymentMethod selectedPaymentMethod = pendingUpdateMethod;
        // A null pendingUpdateMethod yields trimOrEmpty of null for both identifiers, and the
        // request is still sent.
        String bpNumber = ViewUtilsKt.trimOrEmpty(selectedPaymentMethod == null ? null : selectedPaymentMethod.getBpNumber());
        selectedPaymentMethod = pendingUpdateMethod;
        String paymentTokenId = ViewUtilsKt.trimOrEmpty(selectedPaymentMethod == null ? null : selectedPaymentMethod.getPaymentTokenId());
        AccessToken session = sessionManager.getSession();
        String token = ViewUtilsKt.trimOrEmpty(session == null ? null : session.getAccessToken());
        viewModel.fetchPaymentProfileDetail(bpNumber, paymentTokenId, token);
    }

    /**
     * Requests the saved payment profiles for the signed-in user; onPaymentMethodsReceived redraws
     * the list with them. It is reached at startup, after an add or edit result, and after a
     * remove or default success dialog is dismissed.
     */
    private void loadPaymentProfiles() {
        SessionManager sessionManager = SessionManager.INSTANCE;
        if (!sessionManager.isSessionValid()) {
            pendingAction = 1;
            requestVerification();
            return;
        }
        User user = sessionManager.getAccount();
        if (user == null) {
            return;
        }
        trackScreen();
        PaymentViewModel viewModel = this.viewModel;
        // The user id is parsed as a long, with 0L passed as the fallback value.
        long parseLongOrDefault = ViewUtilsKt.parseLongOrDefault(user.getId(), 0L);
        AccessToken session = sessionManager.getSession();
        String token = ViewUtilsKt.trimOrEmpty(session == null ? null : session.getAccessToken());
        viewModel.fetchPaymentProfileList(parseLongOrDefault, token);
    }

    /**
     * Third removal step, after no scheduled transaction matched. It loads the customer's bill-pay
     * bank accounts for onPaymentMethodsLoaded. Without a current account or customer number, it
     * returns and the removal stops without a message.
     */
    private void loadAccountMethods() {
        trackScreen();
        Account account = StringResources.Companion.getCurrentAccount();
        if (account == null) {
            return;
        }
        String customerNumber = account.getCustomerNumber();
        if (customerNumber == null) {
            return;
        }
        PaymentViewModel paymentViewModel = this.viewModel;
        paymentViewModel.fetchBpBankAccounts(customerNumber);
    }

    /**
     * Collects the service account number of every service address and requests autopay details
     * for all of them in one call, so the removal check can see autopay use on any address.
     */
    private void loadPaymentMethodNames() {
        Iterable<Account> serviceAddresses = ServiceAddressRepository.INSTANCE.getServiceAddresses();
        trackScreen();
        // The list capacity is the collection's size when it is one, otherwise 10; it only
        // presizes the list.
        ArrayList<String> accountNumbers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(serviceAddresses, 10));
        for (Account address : serviceAddresses) {
            accountNumbers.add(address.getServiceAccountNumber());
        }
        PaymentViewModel paymentViewModel = viewModel;
        paymentViewModel.fetchAutoPayDetailsByAccounts(accountNumbers);
    }

    /**
     * Builds the delegate manager for adapter items.
     */
    private DelegateManager<List<ListItem>> createAdapterDelegates() {
        // Keys 1 and 2 register the payment row delegate and the add row delegate, which render
        // the items built in refreshPaymentMethodList.
        DelegateManager<List<ListItem>> delegateManager = new DelegateManager<>();
        delegateManager.addDelegate(1, getPaymentListDelegate());
        delegateManager.addDelegate(2, getAddButtonDelegate());
        return delegateManager;
    }

    private AddPaymentMethodDelegate getAddButtonDelegate() {
        return addButtonDelegate.getValue();
    }

    /**
     * Returns the delegate for payment list rows.
     */
    private PaymentMethodDelegate getPaymentListDelegate() {
        return paymentListDelegate.getValue();
    }

    private void setupRecyclerView(View view) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        RecyclerView recyclerView = view.findViewById(R.id.rcvPaymentMethod);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        // Adds 16dp spacing between the rows; a new decoration is added on each call, so this
        // should run once per view.
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(ThemeHelper.INSTANCE.getDimensionPx(R.dimen.margin_16dp), 0, 2, null);
        if (recyclerView != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    private void setupEmptyView(View view) {
    }

    /**
     * Despite its name, it sends the removal request for selectedPaymentMethod, and
     * onMethodRemoved handles the success. It is reached only when the removal checks find no use.
     * An invalid session stores action 3 for replay.
     */
    private void updatePaymentMethodDetails() {
        SessionManager sessionManager = SessionManager.INSTANCE;
        if (!sessionManager.isSessionValid()) {
            pendingAction = 3;
            requestVerification();
            return;
        }
        PaymentMethod paymentMethod = selectedPaymentMethod;
        // A missing selection or signed-in user ends the flow silently, with no request sent and
        // no dialog shown.
        if (paymentMethod == null) {
            return;
        }
        User user = sessionManager.getAccount();
        if (user == null) {
            return;
        }
        trackScreen();
        PaymentViewModel viewModel = this.viewModel;
        String bpNumber = paymentMethod.getBpNumber();
        String paymentTokenId = paymentMethod.getPaymentTokenId();
        String customerRefNum = paymentMethod.getCustomerRefNum();
        long parseLongOrDefault = ViewUtilsKt.parseLongOrDefault(user.getId(), 0L);
        AccessToken session = sessionManager.getSession();
        String token = ViewUtilsKt.trimOrEmpty(session == null ? null : session.getAccessToken());
        viewModel.removePaymentMethod(bpNumber, paymentTokenId, customerRefNum, parseLongOrDefault, token);
    }

    private void setupAddButton(View view) {
        // The button is found through the view cache, so this relies on getView already returning
        // the inflated layout.
        SCMButton addButton = (SCMButton) findCachedViewById(ViewIds.addButton);
        if (addButton != null) {
            ManagePaymentMethodFragment fragment = this;
            addButton.setOnClickListener(clickedView -> ManagePaymentMethodFragment.handleAddClick(fragment, clickedView));
        }
    }

    /**
     * Triggers the add payment flow.
     */
    private static void handleAddClick(ManagePaymentMethodFragment fragment, View view) {
        fragment.startAddPaymentMethod();
    }

    /**
     * Handles bank account list refresh results.
     */
    private static void onPaymentMethodsLoaded(ManagePaymentMethodFragment fragment, List<BankAccount> list) {
        // Finds the first bank account whose account holder equals the selected row's customer
        // reference; the loop stops at that first match.
        BankAccount bankAccount = null;
        for (BankAccount candidate : list) {
            PaymentMethod selected = fragment.selectedPaymentMethod;
            if (Objects.equals(candidate.getAccountHolder(), selected != null ? selected.getCustomerRefNum() : null)) {
                bankAccount = candidate;
                break;
            }
        }
        // With no matching bank account, no autopay check is needed, and the removal is sent at
        // once.
        if (bankAccount == null) {
            fragment.updatePaymentMethodDetails();
        } else {
            if (fragment.selectedPaymentMethod != null) {
                // Stores the matched bank account id in the memo, so onScheduledMethodsLoaded can
                // compare it against autopay entries.
                fragment.selectedPaymentMethod.setMemo(bankAccount.getBankAccountId());
            }
            fragment.loadPaymentMethodNames();
        }
    }

    /**
     * Handles token refresh results for pending actions.
     */
    private static void onBillingLoaded(ManagePaymentMethodFragment fragment, AccessToken accessToken) {
        // Runs for each fresh token and replays the request that stored pendingAction before
        // asking for verification.
        fragment.resetSession();
        fragment.resumePendingAction();
    }

    /**
     * Handles payment method detail lookup for edit flows.
     */
    private static void onEditPaymentMethod(ManagePaymentMethodFragment fragment, PaymentMethod paymentMethod) {
        fragment.resetSession();
        // Values from the row the user tapped take precedence over the fetched detail, and each
        // field falls back to the detail only when the row's value is null. For example, if the
        // tapped row has the nickname Home and the detail says Checking, the edit screen shows
        // Home.
        String nickname = fragment.pendingUpdateMethod == null ? null : fragment.pendingUpdateMethod.getNickname();
        if (nickname == null) {
            nickname = paymentMethod.getNickname();
        }
        paymentMethod.setNickname(nickname);
        String customerRef = fragment.pendingUpdateMethod == null ? null : fragment.pendingUpdateMethod.getCustomerRefNum();
        if (customerRef == null) {
            customerRef = paymentMethod.getCustomerRefNum();
        }
        paymentMethod.setCustomerRefNum(customerRef);
        String bpNumber = fragment.pendingUpdateMethod == null ? null : fragment.pendingUpdateMethod.getBpNumber();
        if (bpNumber == null) {
            bpNumber = paymentMethod.getBpNumber();
        }
        paymentMethod.setBpNumber(bpNumber);
        NewPaymentMethodActivity.Companion companion = NewPaymentMethodActivity.Companion;
        Context requireContext = fragment.requireContext();
        // The edit screen opens with request code 1002, the same code used by the add flow;
        // onActivityResult does not check the code, so both flows reload the list on success.
        fragment.startActivityForResult(companion.createIntent(requireContext, PaymentArgs.Companion.createBundle$default(PaymentArgs.Companion, paymentMethod, 2, 0, 0, StringResources.Companion.getCustomerTypeId(), 12, null)), 1002);
    }

    /**
     * Handles scheduled transaction checks before removal.
     */
    private static void onPaymentMethodAvailabilityLoaded(ManagePaymentMethodFragment fragment, ArrayList<Transaction> arrayList) {
        // Blocks removal when a scheduled or pending transaction uses the same payment token as
        // the selected row. Only transactions that are scheduled or pending are compared; others
        // never match. An empty history moves on to loadAccountMethods.
        fragment.resetSession();
        Transaction match = null;
        for (Transaction transaction : arrayList) {
            boolean isMatch;
            if (transaction.isScheduledOrPending()) {
                PaymentMethod paymentMethod = transaction.getPaymentMethod();
                String tokenId = paymentMethod != null ? paymentMethod.getPaymentTokenId() : null;
                PaymentMethod selected = fragment.selectedPaymentMethod;
                isMatch = Objects.equals(tokenId, selected != null ? selected.getPaymentTokenId() : null);
            } else {
                isMatch = false;
            }
            if (isMatch) {
                match = transaction;
                break;
            }
        }
        if (match == null) {
            fragment.loadAccountMethods();
        } else {
            // Passing false chooses the message about scheduled payments, which has no nickname in
            // it.
            fragment.showUsageMessage(false);
        }
    }

    /**
     * Handles account checks for removal eligibility.
     */
    private static void onPaymentMethodUsageChecked(ManagePaymentMethodFragment fragment, BillPayAccount billPayAccount) {
        fragment.resetSession();
        // If the bank account details are missing and the selected customer reference is also
        // null, Objects.equals returns true, so the removal is blocked.
        BankAccount bankAccount = billPayAccount.getBankAccountDetails();
        String accountHolder = bankAccount != null ? bankAccount.getAccountHolder() : null;
        PaymentMethod selected = fragment.selectedPaymentMethod;
        // A match means the method is in use for this account, so the message naming the nickname
        // is shown instead of removing.
        if (Objects.equals(accountHolder, selected != null ? selected.getCustomerRefNum() : null)) {
            fragment.showUsageMessage(true);
        } else {
            fragment.updatePaymentMethodDetails();
        }
    }

    /**
     * Handles scheduled autopay method detection.
     */
    private static void onScheduledMethodsLoaded(ManagePaymentMethodFragment fragment, List<MultiAccountAutoPayDetail> list) {
        // Last removal check: any autopay entry whose bank account equals the memo set in
        // onPaymentMethodsLoaded blocks removal. An empty list or no match sends the delete.
        fragment.resetSession();
        MultiAccountAutoPayDetail payment = null;
        for (MultiAccountAutoPayDetail detail : list) {
            PaymentMethod selected = fragment.selectedPaymentMethod;
            if (Objects.equals(detail.getBankAccount(), selected != null ? selected.getMemo() : null)) {
                payment = detail;
                break;
            }
        }
        if (payment != null) {
            fragment.showUsageMessage(true);
        } else {
            fragment.updatePaymentMethodDetails();
        }
    }

    /**
     * Handles API errors that need user feedback.
     */
    private static void onApiResponse(ManagePaymentMethodFragment fragment, ApiError apiError) {
        // Every error from the three view models comes here. A failed profile list request empties
        // the list and redraws it, which leaves only the optional add row, instead of showing a
        // dialog.
        fragment.resetSession();
        if (Objects.equals(apiError.getRequestTag(), "GET_PAYMENT_PROFILE_LIST")) {
            fragment.paymentMethods.clear();
            fragment.refreshPaymentMethodList();
        } else {
            fragment.showErrorMessage(apiError);
        }
    }

    /**
     * Handles account status retrieval.
     */
    private static void onBankListLoaded(ManagePaymentMethodFragment fragment, ArrayList arrayList) {
        // Stores the account statuses in the BillingStatusManager singleton before the profiles
        // load, which continues the startup chain.
        fragment.resetSession();
        BillingStatusManager billingStatusManager = BillingStatusManager.INSTANCE;
        billingStatusManager.setStatusList(arrayList);
        fragment.loadPaymentProfiles();
    }

    /**
     * Updates the list of saved payment methods.
     */
    private static void onPaymentMethodsReceived(ManagePaymentMethodFragment fragment, ArrayList<PaymentMethod> arrayList) {
        fragment.resetSession();
        // The list is replaced in place, keeping the same ArrayList instance that
        // refreshPaymentMethodList iterates.
        fragment.paymentMethods.clear();
        fragment.paymentMethods.addAll(arrayList);
        fragment.refreshPaymentMethodList();
    }

    /**
     * Handles removal results from the payment service.
     */
    private static void onMethodRemoved(ManagePaymentMethodFragment fragment, PaymentAccount paymentAccount) {
        // After a successful delete, it files a service ticket tagged Billing and Payment Method
        // with the customer and service account numbers, then shows the success dialog. Both
        // numbers become trimOrEmpty of null when there is no current account.
        fragment.resetSession();
        StringResources.Companion companion = StringResources.Companion;
        Account account = companion.getCurrentAccount();
        String trimOrEmpty = ViewUtilsKt.trimOrEmpty(account == null ? null : account.getServiceAccountNumber());
        PaymentViewModel viewModel = fragment.viewModel;
        Account account2 = companion.getCurrentAccount();
        PaymentViewModel.submitServiceTicket$default(viewModel, ViewUtilsKt.trimOrEmpty(account2 == null ? null : account2.getCustomerNumber()), trimOrEmpty, "Billing", "Payment Method", AnalyticsEvents.EVENT_CATALOG.getDeletedPaymentMethod(), null, null, null, null, true, 480, null);
        FragmentActivity fragmentActivity = fragment.getActivity();
        // If the fragment has no activity, no dialog is shown, and the list is not reloaded
        // either, because the reload runs only from the dialog callback.
        if (fragmentActivity != null) {
            ScmAlertDialog.Launcher.buildAndShow$default(ScmAlertDialog.companion, fragment.getMlString(R.string.ML_PaymentMethodRemoveSuccess), fragmentActivity, null, false, null, dialog -> ManagePaymentMethodFragment.onRemoveSuccessAcknowledged(fragment, dialog), null, null, null, null, 0.0f, false, 4060, null);
        }
    }

    /**
     * Reloads the payment profile list after removal.
     */
    private static void onRemoveSuccessAcknowledged(ManagePaymentMethodFragment fragment, View view) {
        fragment.loadPaymentProfiles();
    }

    /**
     * Handles set-default responses from the service.
     */
    private static void onDefaultSetSuccess(ManagePaymentMethodFragment fragment, PaymentAccount paymentAccount) {
        // Shows the success dialog after a default change; the list reloads only when that
        // dialog's callback runs.
        fragment.resetSession();
        FragmentActivity fragmentActivity = fragment.getActivity();
        if (fragmentActivity != null) {
            ScmAlertDialog.Launcher.buildAndShow$default(ScmAlertDialog.companion, fragment.getMlString(R.string.ML_PaymentMethodAsDefaultSuccess), fragmentActivity, null, false, null, dialog -> ManagePaymentMethodFragment.onDefaultSuccessAcknowledged(fragment, dialog), null, null, null, null, 0.0f, false, 4060, null);
        }
    }

    /**
     * Handles dismissal of the default update confirmation.
     */
    private static void onDefaultSuccessAcknowledged(ManagePaymentMethodFragment fragment, View view) {
        fragment.loadPaymentProfiles();
    }

    /**
     * Marks pendingDefaultMethod as the default using its trimmed identifiers and the parsed user
     * id; onDefaultSetSuccess handles the response. An invalid session stores action 2 for replay.
     */
    private void setAsDefaultPaymentMethod() {
        SessionManager sessionManager = SessionManager.INSTANCE;
        if (!sessionManager.isSessionValid()) {
            pendingAction = 2;
            requestVerification();
            return;
        }
        User user = sessionManager.getAccount();
        if (user == null) {
            return;
        }
        trackScreen();
        PaymentViewModel viewModel = this.viewModel;
        PaymentMethod selectedPaymentMethod = pendingDefaultMethod;
        String bpNumber = ViewUtilsKt.trimOrEmpty(selectedPaymentMethod == null ? null : selectedPaymentMethod.getBpNumber());
        selectedPaymentMethod = pendingDefaultMethod;
        String paymentTokenId = ViewUtilsKt.trimOrEmpty(selectedPaymentMethod == null ? null : selectedPaymentMethod.getPaymentTokenId());
        selectedPaymentMethod = pendingDefaultMethod;
        String customerRefNum = ViewUtilsKt.trimOrEmpty(selectedPaymentMethod == null ? null : selectedPaymentMethod.getCustomerRefNum());
        long parseLongOrDefault = ViewUtilsKt.parseLongOrDefault(user.getId(), 0L);
        AccessToken session = sessionManager.getSession();
        String token = ViewUtilsKt.trimOrEmpty(session == null ? null : session.getAccessToken());
        viewModel.setDefaultPaymentMethod(bpNumber, paymentTokenId, customerRefNum, parseLongOrDefault, token);
    }

    /**
     * Opens the add-payment flow.
     */
    public static void onAddPaymentRequested(ManagePaymentMethodFragment manager) {
        manager.startAddPaymentMethod();
    }

    /**
     * Starts the remove confirmation flow.
     */
    public static void onEditRequested(ManagePaymentMethodFragment manager, PaymentMethod methodData) {
        manager.confirmRemovePaymentMethod(methodData);
    }

    /**
     * Starts the edit payment method flow.
     */
    public static void onUpdateRequested(ManagePaymentMethodFragment manager) {
        manager.updateSelectedPaymentMethod();
    }

    /**
     * Starts the default payment update flow.
     */
    public static void onSetDefaultRequested(ManagePaymentMethodFragment manager) {
        manager.setAsDefaultPaymentMethod();
    }

    /**
     * Tracks the selected item for update actions.
     */
    public static void setPendingUpdateMethod(ManagePaymentMethodFragment manager, PaymentMethod methodData) {
        // Must be called before onUpdateRequested, because updateSelectedPaymentMethod reads this
        // field rather than taking the row as a parameter.
        manager.pendingUpdateMethod = methodData;
    }

    /**
     * Tracks the selected item for default actions.
     */
    public static void setPendingDefaultMethod(ManagePaymentMethodFragment manager, PaymentMethod methodData) {
        // Must be called before onSetDefaultRequested for the same reason:
        // setAsDefaultPaymentMethod reads the stored row.
        manager.pendingDefaultMethod = methodData;
    }

    private void startAddPaymentMethod() {
        NewPaymentMethodActivity.Companion companion = NewPaymentMethodActivity.Companion;
        Context requireContext = requireContext();
        // Opens the add screen with request code 1002; an OK result triggers a profile reload on
        // the next onResume.
        startActivityForResult(companion.createIntent(requireContext, PaymentArgs.Companion.createAccountBundle(2, StringResources.Companion.getCustomerTypeId())), 1002);
    }

    /**
     * Rebuilds the whole adapter from paymentMethods: one row per method, then an add row only
     * when the ADDPAYMENTMETHOD feature flag is on. With no methods and the flag off, the list is
     * empty.
     */
    private void refreshPaymentMethodList() {
        ArrayList<ListItem> items = new ArrayList<>(0);
        for (PaymentMethod paymentMethod : paymentMethods) {
            items.add(new PaymentMethodDelegate.PaymentMethodModule.ModuleData(paymentMethod));
        }
        if (StringResources.Companion.isFeatureEnabled("Billing.PaymentMethods.ADDPAYMENTMETHOD")) {
            items.add(new AddPaymentMethodDelegate.AddPaymentMethodModule.AddPaymentMethodData(this.getMlString(R.string.ML_AddPaymentMethod)));
        }
        // Before the view exists, the cache lookup returns null and the redraw is skipped.
        RecyclerView recyclerView = (RecyclerView) this.findCachedViewById(ViewIds.paymentMethodList);
        if (recyclerView != null) {
            recyclerView.setAdapter(new DelegateAdapter(items, createAdapterDelegates()));
        }
    }

    /**
     * Asks the user to confirm before any removal check runs. Only the Remove button has a
     * callback; cancelling leaves selectedPaymentMethod unchanged.
     */
    private void confirmRemovePaymentMethod(PaymentMethod paymentMethod) {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            ScmAlertDialog.Launcher launcher = ScmAlertDialog.companion;
            String mlString = getMlString(R.string.ML_RemovePaymentMethodConfirmation);
            String mlString2 = getMlString(R.string.ML_Remove);
            String mlString3 = getMlString(R.string.ML_OTP_Btn_Cancel);
            ManagePaymentMethodFragment fragment = this;
            ScmAlertDialog.Launcher.buildAndShow$default(launcher, mlString, fragmentActivity, "", false, mlString2, dialog -> ManagePaymentMethodFragment.onRemoveConfirmed(fragment, paymentMethod, dialog), mlString3, null, null, null, 0.0f, false, 3976, null);
        }
    }

    /**
     * Handles confirmation for remove payment flow.
     */
    private static void onRemoveConfirmed(ManagePaymentMethodFragment fragment, PaymentMethod paymentMethod, View view) {
        // The row is stored only after confirmation, so the callbacks that follow all check this
        // row.
        fragment.selectedPaymentMethod = paymentMethod;
        fragment.fetchPaymentHistory();
    }

    /**
     * Requests a new payment token; onBillingLoaded receives it and resumes the stored action.
     */
    private void requestVerification() {
        trackScreen();
        PaymentViewModel paymentViewModel = viewModel;
        paymentViewModel.fetchPaymentToken();
    }

    /**
     * Maps the stored code to its request: 1 loads profiles, 2 sets the default, 3 removes, 4
     * fetches edit details, 5 fetches history. The initial -1, or any other value, does nothing.
     */
    private void resumePendingAction() {
        int action = this.pendingAction;
        if (action != 1) {
            if (action != 2) {
                if (action != 3) {
                    if (action != 4) {
                        if (action == 5) {
                            this.fetchPaymentHistory();
                        }
                    } else {
                        this.updateSelectedPaymentMethod();
                    }
                } else {
                    this.updatePaymentMethodDetails();
                }
            } else {
                this.setAsDefaultPaymentMethod();
            }
        } else {
            this.loadPaymentProfiles();
        }
    }

    /**
     * True shows the in-use message with the selected nickname; false shows the message about use
     * in the app or a scheduled payment.
     */
    private void showUsageMessage(boolean canPay) {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            String mlString;
            if (canPay) {
                String mlMessage = getMlString(R.string.ML_MethodUsedInAPP);
                PaymentMethod selectedPaymentMethod = this.selectedPaymentMethod;
                String nickname = ViewUtilsKt.trimOrEmpty(selectedPaymentMethod == null ? null : selectedPaymentMethod.getNickname());
                // Every occurrence of the [NICKNAME] placeholder is replaced, and the match is
                // case-sensitive because ignoreCase is false.
                mlString = StringsKt.replace(mlMessage, "[NICKNAME]", nickname, false);
            } else {
                mlString = getMlString(R.string.ML_MethodUsedInAPPOrScheduledPayment);
            }
            ScmAlertDialog.Launcher.buildAndShow$default(ScmAlertDialog.companion, mlString, fragmentActivity, null, false, null, null, null, null, null, null, 0.0f, false, 4092, null);
        }
    }

    @Override
    public void clearViews() {
        // Drops the cached views, so lookups after the view is recreated search the new layout.
        viewCache.clear();
    }

    @Override
    public void onInit() {
        ManagePaymentMethodFragment fragment = this;
        // Observers are tied to the fragment's lifecycle, so results arrive only while it is
        // active; each one routes to a static handler that drives the next step.
        this.viewModel.getBpBankAccounts().observe(this, list -> ManagePaymentMethodFragment.onPaymentMethodsLoaded(fragment, list));
        this.billingViewModel.accountStatus().observe(this, list -> ManagePaymentMethodFragment.onBankListLoaded(fragment, list));
        this.viewModel.getPaymentMethods().observe(this, list -> ManagePaymentMethodFragment.onPaymentMethodsReceived(fragment, list));
        this.viewModel.getRemovePaymentResult().observe(this, result -> ManagePaymentMethodFragment.onMethodRemoved(fragment, result));
        this.viewModel.getSetDefaultResult().observe(this, result -> ManagePaymentMethodFragment.onDefaultSetSuccess(fragment, result));
        this.viewModel.getPaymentToken().observe(this, token -> ManagePaymentMethodFragment.onBillingLoaded(fragment, token));
        this.viewModel.getProfileDetail().observe(this, paymentMethod -> ManagePaymentMethodFragment.onEditPaymentMethod(fragment, paymentMethod));
        this.billingHistoryViewModel.getHistoryData().observe(this, list -> ManagePaymentMethodFragment.onPaymentMethodAvailabilityLoaded(fragment, list));
        this.viewModel.getAutoPayDetails().observe(this, account -> ManagePaymentMethodFragment.onPaymentMethodUsageChecked(fragment, account));
        this.viewModel.getAutoPayAccounts().observe(this, list -> ManagePaymentMethodFragment.onScheduledMethodsLoaded(fragment, list));
        // One error observer is shared by all three view models.
        Observer<ApiError> errorObserver = apiError -> ManagePaymentMethodFragment.onApiResponse(fragment, apiError);
        // Errors from any view model end in onApiResponse, which tells them apart only by request
        // tag.
        this.viewModel.getState().observe(this, errorObserver);
        this.billingHistoryViewModel.getState().observe(this, errorObserver);
        this.billingViewModel.getState().observe(this, errorObserver);
    }

    /**
     * Returns a cached view or finds it in the current root view and caches it. It returns null
     * before the view is created or when the id is absent, and it does not cache null, so a later
     * call tries again.
     */
    public View findCachedViewById(int id) {
        Map<Integer, View> map = viewCache;
        View view = map.get(id);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            if (view == null) {
                return null;
            }
            map.put(id, view);
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The request code is ignored, so an OK result from the add screen or the edit screen is
        // handled the same way.
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results leave the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            // A null intent passes null extras to getPaymentMethodData.
            this.activityResultData = PaymentArgs.Companion.getPaymentMethodData(intent != null ? intent.getExtras() : null);
            this.resultPending = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment attaches the returned view itself, which is why attachToRoot is false.
        return inflater.inflate(R.layout.fragment_manage_payment_method, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this step, the cache would keep returning views from the destroyed layout.
        this.clearViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the reload, so each OK result causes exactly one reload.
        if (this.resultPending) {
            this.resultPending = false;
            this.loadPaymentProfiles();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setupEmptyView(view);
        this.setupAddButton(view);
        this.setupRecyclerView(view);
        // The first redraw shows only the optional add row, because paymentMethods is still empty;
        // real rows appear when the startup chain started by loadBillingDetails reaches
        // onPaymentMethodsReceived.
        this.refreshPaymentMethodList();
        this.loadBillingDetails();
    }

    @Override
    public void onSetup() {
        // All three view models are scoped to this fragment, so they persist across configuration
        // changes but not beyond the fragment.
        viewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
        billingHistoryViewModel = new ViewModelProvider(this).get(BillingViewModel.class);
        billingViewModel = new ViewModelProvider(this).get(AccountViewModel.class);
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        return BaseFragment.buildToolbar$default(this, "Payment Methods", null, null, false, 14, null);
    }

    /**
     * Builds the payment list delegate with callback wiring.
     */
    class PaymentListFactory
    extends Lambda<PaymentMethodDelegate>
    implements Function0<PaymentMethodDelegate> {
        PaymentListFactory() {
            // Zero is the arity of the Kotlin function this factory implements, which takes no
            // arguments.
            super(0);
        }

        @Override
        public final PaymentMethodDelegate invoke() {
            // Set default and edit first store the tapped row in a field, then start the request
            // that reads that field; remove instead passes the row straight to the confirmation
            // dialog.
            return new PaymentMethodDelegate(new PaymentMethodDelegate.ActionListener(){

                @Override
                public void onSetDefault(PaymentMethod paymentMethodData) {
                    ManagePaymentMethodFragment.setPendingDefaultMethod(ManagePaymentMethodFragment.this, paymentMethodData);
                    ManagePaymentMethodFragment.onSetDefaultRequested(ManagePaymentMethodFragment.this);
                }

                @Override
                public void onRemove(PaymentMethod paymentMethodData) {
                    ManagePaymentMethodFragment.onEditRequested(ManagePaymentMethodFragment.this, paymentMethodData);
                }

                @Override
                public void onEdit(PaymentMethod paymentMethodData) {
                    ManagePaymentMethodFragment.setPendingUpdateMethod(ManagePaymentMethodFragment.this, paymentMethodData);
                    ManagePaymentMethodFragment.onUpdateRequested(ManagePaymentMethodFragment.this);
                }
            }, false, null);
        }
    }

    /**
     * Builds the delegate for adding payment methods.
     */
    class AddPaymentFactory
    extends Lambda<AddPaymentMethodDelegate>
    implements Function0<AddPaymentMethodDelegate> {
        AddPaymentFactory() {
            super(0);
        }

        @Override
        public final AddPaymentMethodDelegate invoke() {
            // A tap on the add row starts the same add flow as the toolbar add button.
            return new AddPaymentMethodDelegate(new AddPaymentMethodDelegate.AddPaymentMethodListener(){

                @Override
                public void onAddClick() {
                    ManagePaymentMethodFragment.onAddPaymentRequested(ManagePaymentMethodFragment.this);
                }
            });
        }
    }

}
