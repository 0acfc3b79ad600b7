/*
 * Shows the LIRA program status for the selected service account and lets the user enroll,
 * recertify or unenroll. updateButtonVisibility hides the status views, checks feature flags and
 * the current account, then asks the AccountViewModel for the account status. The accountStatus
 * observer stores the returned fields, and updateStatusText picks the text and buttons and records
 * the next action in enrollmentStatus. Unenrolling runs from a confirmation dialog to
 * submitUnenrollRequest and then to the programEligiblity observer, which shows a result dialog,
 * sends the action notice and files an analytics ticket. View-model errors, event-bus events and
 * retries all lead back to the refresh.
 */
package app.care;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.address.Account;
import app.billing2.AccountField;
import app.billing2.BillingStatusManager;
import app.billing2.Checkout;
import app.billing2.EnrollActionLabels;
import app.data.ServiceAddressRepository;
import app.form.AnalyticsEvents;
import app.form.TicketCategory;
import app.network3.ApiError;
import app.ui.attrs.ViewIds;
import app.util.Navigator;
import app.util.ScmAlertDialog;
import app.util.SessionManager;
import app.util.SnackBarManager;
import app.util.StringResources;
import app.util.ViewUtilsKt;
import app.viewmodel.BaseViewModel;
import auth.User;
import billing.extension.viewmodel.AccountViewModel;
import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;
import dialogs.NoConnectionDialogFragment;
import events.EventBus;
import events.EventObserver;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LiraFragment extends BaseFragment {

    public static final Companion Companion = new Companion(null);
    /**
     * Assigned only in onSetup; onInit and the request methods dereference it, so onSetup must run
     * before any of them.
     */
    private AccountViewModel viewModel;
    /**
     * Cache of views found by id for the current view hierarchy, filled by findViewCached and
     * emptied in onDestroyView so views from a destroyed layout are not reused.
     */
    public Map<Integer, View> views;
    /**
     * Next action code handed to the enroll screen and used to choose the analytics category;
     * updateStatusText sets it to "R", "U" or "E" and leaves it unchanged for the pending and
     * ineligible statuses.
     */
    private String enrollmentStatus = "E"; // Default to Enroll action
    /**
     * Status fields from the latest accountStatus result, read by updateStatusText for
     * LIRA_Status; empty until the first result arrives.
     */
    private ArrayList<AccountField> accounts = new ArrayList<>(0);
    /**
     * Created on first use; onCreate and onDestroy both go through getEventListener, so the
     * observer removed is the same instance that was registered.
     */
    private final Lazy<LiraEventObserver> eventListener;

    public LiraFragment() {
        super();
        views = new LinkedHashMap<>();
        eventListener = LazyKt.lazy(() -> new LiraEventObserver(this));
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        // Only a top-level fragment supplies its own toolbar titled LIRA; when nested in a parent
        // fragment this returns null.
        return this.getParentFragment() == null
                ? ToolbarBinder.ToolbarData.withElevation$default(BaseFragment.createToolbarData$default(this, "LIRA", null, null, false, 14, null), 0.0F, 1, null)
                : null;
    }

    /**
     * Attaches handlers once the layout exists, skipping any button missing from it. Enroll
     * navigates straight to the enroll module, while unenroll opens a confirmation first.
     */
    private void setupClickListeners() {
        SCMButton enrollButton = (SCMButton)this.findViewCached(ViewIds.button_enroll);
        if (enrollButton != null) {
            enrollButton.setOnClickListener(view -> setupClickListeners$lambda$0(this, view));
        }

        SCMButton unenrollButton = (SCMButton)this.findViewCached(ViewIds.btn_unenroll);
        if (unenrollButton != null) {
            unenrollButton.setOnClickListener(view -> setupClickListeners$lambda$1(this, view));
        }
    }

    /**
     * Maps the LIRA_Status field to a status message, the visibility and label of both buttons,
     * and enrollmentStatus. Each branch sets its own buttons, and the status text is made visible
     * after every branch. The switch needs a non-null value, because switching on a null String
     * throws NullPointerException.
     */
    private void updateStatusText() {
        String lIRA_Status = AccountField.PARSER.findFieldValue("LIRA_Status", this.accounts);

        switch (lIRA_Status) {
            // Pending status offers no action: both buttons are hidden and enrollmentStatus keeps
            // its previous value.
            case "PE" -> {
                SCMTextView statusText = (SCMTextView)this.findViewCached(ViewIds.txt_lira_status);
                if (statusText != null) {
                    statusText.setText(this.getMlString(R.string.ML_PendingEnrollment));
                }

                SCMButton enrollButton = (SCMButton)this.findViewCached(ViewIds.button_enroll);
                if (enrollButton != null) {
                    ViewUtilsKt.hide(enrollButton);
                }

                SCMButton unenrollButton = (SCMButton)this.findViewCached(ViewIds.btn_unenroll);
                if (unenrollButton != null) {
                    ViewUtilsKt.hide(unenrollButton);
                }
            }

            // Same handling as the other pending status, with only the message differing.
            case "PR" -> {
                SCMTextView statusText = (SCMTextView)this.findViewCached(ViewIds.txt_lira_status);
                if (statusText != null) {
                    statusText.setText(this.getMlString(R.string.ML_PendingRectification));
                }

                SCMButton enrollButton = (SCMButton)this.findViewCached(ViewIds.button_enroll);
                if (enrollButton != null) {
                    ViewUtilsKt.hide(enrollButton);
                }

                SCMButton unenrollButton = (SCMButton)this.findViewCached(ViewIds.btn_unenroll);
                if (unenrollButton != null) {
                    ViewUtilsKt.hide(unenrollButton);
                }
            }

            // The enroll button becomes the recertify action ("R"), and each button is shown only
            // when its own feature flag is on and the current account is active. For example, with
            // Recertify enabled and Remove disabled, only the recertify button shows.
            case "RC" -> {
                SCMTextView statusText = (SCMTextView)this.findViewCached(ViewIds.txt_lira_status);
                if (statusText != null) {
                    statusText.setText(this.getMlString(R.string.ML_EnrolledInLira));
                }

                StringResources.Companion resources = StringResources.Companion;

                // Recertify button only when the feature is on and the current account is active
                boolean canRecertify = false;
                if (resources.isFeatureEnabled("Billing.CARE/LIRA.Recertify")) {
                    Account currentAccount = resources.getCurrentAccount();
                    canRecertify = currentAccount != null && currentAccount.isActive();
                }
                SCMButton enrollButton = (SCMButton)this.findViewCached(ViewIds.button_enroll);
                if (enrollButton != null) {
                    if (canRecertify) {
                        ViewUtilsKt.show(enrollButton);
                    } else {
                        ViewUtilsKt.hide(enrollButton);
                    }
                }

                // Remove button only when the feature is on and the current account is active
                boolean canRemove = false;
                if (resources.isFeatureEnabled("Billing.CARE/LIRA.Remove")) {
                    Account currentAccount = resources.getCurrentAccount();
                    canRemove = currentAccount != null && currentAccount.isActive();
                }
                SCMButton unenrollButton = (SCMButton)this.findViewCached(ViewIds.btn_unenroll);
                if (unenrollButton != null) {
                    if (canRemove) {
                        ViewUtilsKt.show(unenrollButton);
                    } else {
                        ViewUtilsKt.hide(unenrollButton);
                    }
                }

                // Relabels the enroll button whether or not it ended up visible.
                enrollButton = (SCMButton)this.findViewCached(ViewIds.button_enroll);
                if (enrollButton != null) {
                    enrollButton.setText(this.getMlString(R.string.ML_ReCertify));
                }
                this.enrollmentStatus = "R";
            }

            // No enroll action here, only the remove button when allowed; the next action becomes
            // "U", which later selects the unenrollment analytics events.
            case "E" -> {
                SCMTextView statusText = (SCMTextView)this.findViewCached(ViewIds.txt_lira_status);
                if (statusText != null) {
                    statusText.setText(this.getMlString(R.string.ML_EnrolledInLira));
                }

                SCMButton enrollButton = (SCMButton)this.findViewCached(ViewIds.button_enroll);
                if (enrollButton != null) {
                    ViewUtilsKt.hide(enrollButton);
                }

                StringResources.Companion resources = StringResources.Companion;

                // Remove button only when the feature is on and the current account is active
                boolean canRemove = false;
                if (resources.isFeatureEnabled("Billing.CARE/LIRA.Remove")) {
                    Account currentAccount = resources.getCurrentAccount();
                    canRemove = currentAccount != null && currentAccount.isActive();
                }
                SCMButton unenrollButton = (SCMButton)this.findViewCached(ViewIds.btn_unenroll);
                if (unenrollButton != null) {
                    if (canRemove) {
                        ViewUtilsKt.show(unenrollButton);
                    } else {
                        ViewUtilsKt.hide(unenrollButton);
                    }
                }
                this.enrollmentStatus = "U";
            }

            // The enroll button, labelled with the apply text, is shown when the Enroll flag and
            // an active account allow it; remove stays hidden and the next action is "E".
            case "Y" -> {
                SCMTextView statusText = (SCMTextView)this.findViewCached(ViewIds.txt_lira_status);
                if (statusText != null) {
                    statusText.setText(this.getMlString(R.string.ML_NotEnrolledInLira));
                }

                StringResources.Companion resources = StringResources.Companion;

                // Enroll button only when the feature is on and the current account is active
                boolean canEnroll = false;
                if (resources.isFeatureEnabled("Billing.CARE/LIRA.Enroll")) {
                    Account currentAccount = resources.getCurrentAccount();
                    canEnroll = currentAccount != null && currentAccount.isActive();
                }
                SCMButton enrollButton = (SCMButton)this.findViewCached(ViewIds.button_enroll);
                if (enrollButton != null) {
                    if (canEnroll) {
                        ViewUtilsKt.show(enrollButton);
                    } else {
                        ViewUtilsKt.hide(enrollButton);
                    }
                }

                SCMButton unenrollButton = (SCMButton)this.findViewCached(ViewIds.btn_unenroll);
                if (unenrollButton != null) {
                    ViewUtilsKt.hide(unenrollButton);
                }

                enrollButton = (SCMButton)this.findViewCached(ViewIds.button_enroll);
                if (enrollButton != null) {
                    enrollButton.setText(this.getMlString(R.string.ML_Apply));
                }
                this.enrollmentStatus = "E";
            }

            // Any other status is shown as not eligible with no actions; enrollmentStatus is left
            // as it was.
            default -> {
                SCMTextView statusText = (SCMTextView)this.findViewCached(ViewIds.txt_lira_status);
                if (statusText != null) {
                    statusText.setText(this.getMlString(R.string.ML_LIRANotEligible));
                }

                SCMButton enrollButton = (SCMButton)this.findViewCached(ViewIds.button_enroll);
                if (enrollButton != null) {
                    ViewUtilsKt.hide(enrollButton);
                }

                SCMButton unenrollButton = (SCMButton)this.findViewCached(ViewIds.btn_unenroll);
                if (unenrollButton != null) {
                    ViewUtilsKt.hide(unenrollButton);
                }
            }
        }

        // Revealed after every branch because updateButtonVisibility hid it before fetching.
        SCMTextView statusText = (SCMTextView)this.findViewCached(ViewIds.txt_lira_status);
        if (statusText != null) {
            ViewUtilsKt.show(statusText);
        }
    }

    /**
     * Builds an unenroll request of type "U" for LIRA from the selected address, with the customer
     * number in line1 and the service account number in line2. A missing address or number becomes
     * an empty string. The result comes back through the programEligiblity observer, which hides
     * the loader shown here.
     */
    private void submitUnenrollRequest() {
        Checkout checkout = new Checkout();
        checkout.setType("U");
        checkout.setCurrency("LIRA");
        checkout.setAddress(ServiceAddressRepository.INSTANCE.getSelectedAddress());

        Account address = checkout.getAddress();
        String serviceAccountNumber = address != null ? address.getServiceAccountNumber() : null;
        checkout.setLine2(serviceAccountNumber != null ? serviceAccountNumber : "");
        String customerNumber = address != null ? address.getCustomerNumber() : null;
        checkout.setLine1(customerNumber != null ? customerNumber : "");

        showLoader();
        viewModel.configureBillProgramsEligibility(checkout);
    }

    /**
     * Asks for confirmation before unenrolling; only the ML_Stop button continues to
     * submitUnenrollRequest. Nothing is shown when the fragment has no activity.
     */
    private void showUnenrollConfirmation() {
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            ScmAlertDialog.Launcher launcher = ScmAlertDialog.companion;
            String cancelText = this.getMlString(R.string.ML_OTP_Btn_Cancel);
            ScmAlertDialog.Launcher.show$default(launcher, "Are you sure you want to unenroll from the Arizona Low Income Rate Payer Assistance (LIRA) Program?", activity, null, false, this.getMlString(R.string.ML_Stop), view -> showUnenrollConfirmation$lambda$11(this, view), cancelText, null, null, null, 0.0F, false, 3980, null);
        }
    }

    /**
     * Sets the name line from the selected account's toString and the second line to the
     * ML_Account text plus the service account number, e.g. "Account: 123" when that text is
     * "Account". With no selected account, both views keep their previous content.
     */
    private void showAccountInfo() {
        Account account = ServiceAddressRepository.INSTANCE.getSelectedAddress();
        if (account != null) {
            SCMTextView accountName = (SCMTextView)this.findViewCached(ViewIds.txt_account_name);
            if (accountName != null) {
                accountName.setText(account.toString());
            }

            SCMTextView nickName = (SCMTextView)this.findViewCached(ViewIds.nickName);
            if (nickName != null) {
                nickName.setText(this.getMlString(R.string.ML_Account) + ": " + account.getServiceAccountNumber());
            }
        }
    }

    // Reports the given LIRA action for the selected account
    private void sendActionRequest(String action) {
        ServiceAddressRepository repository = ServiceAddressRepository.INSTANCE;
        // Account number and email fall back to empty strings, but the customer number stays null
        // unless it is non-blank. The selected address is read again for each field.
        String serviceAccountNumber = "";
        String customerNumber = null;
        String email = "";

        Account address = repository.getSelectedAddress();
        if (address != null && address.getServiceAccountNumber() != null) {
            serviceAccountNumber = address.getServiceAccountNumber();
        }

        Account selected = repository.getSelectedAddress();
        if (selected != null && ViewUtilsKt.isNotBlank(selected.getCustomerNumber())) {
            Account current = repository.getSelectedAddress();
            if (current != null) {
                customerNumber = current.getCustomerNumber();
            }
        }

        User user = SessionManager.INSTANCE.getAccount();
        if (user != null) {
            email = user.getEmail() != null ? user.getEmail() : "";
        }

        // The program is fixed to LIRA; the only caller in this class passes "U" after a
        // successful change.
        viewModel.sendLiraCareEmail(serviceAccountNumber, action, "LIRA", email, customerNumber);
    }

    @Override
    public void onDefaultAddressChanged() {
        showAccountInfo();
        updateButtonVisibility();
    }

    /**
     * Looks up a view by id and caches hits. Misses are not cached, so a call made while getView()
     * is null returns null and a later call can still find the view. clearViews must run when the
     * view is destroyed, or cached views would outlive their layout.
     */
    public View findViewCached(int id) {
        Map<Integer, View> cache = this.views;
        View view = cache.get(id);
        if (view == null) {
            View root = this.getView();
            View found = root != null ? root.findViewById(id) : null;
            if (found == null) {
                return null;
            }

            view = found;
            cache.put(id, found);
        }

        return view;
    }

    @Override
    public void clearViews() {
        this.views.clear();
    }

    @Override
    public void onInit() {
        this.viewModel.accountStatus().observe(this, accountList -> onInit$lambda$24(this, accountList));
        this.viewModel.programEligiblity().observe(this, success -> onInit$lambda$26(this, success));
        BaseViewModel baseViewModel = this.viewModel;
        baseViewModel.getState().observe(this, error -> onInit$lambda$29(this, error));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers on event channel 7; onDestroy removes the same channel and observer, so the
        // two values must stay in step.
        EventBus.INSTANCE.observe(7, this, this.getEventListener());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_lira, container, false);
    }

    private EventObserver getEventListener() {
        return (EventObserver)eventListener.getValue();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown, using the observer that was registered in
        // onCreate.
        EventBus.INSTANCE.removeObserver(7, this.getEventListener());
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy; a recreated view fills the cache again.
        this.clearViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Order: header first, then listeners, then the status refresh, which hides the status
        // views and starts the fetch.
        this.showAccountInfo();
        this.setupClickListeners();
        this.updateButtonVisibility();
    }

    @Override
    public void onSetup() {
        // Scoped to this fragment, so the view model lives as long as this fragment instance.
        this.viewModel = new ViewModelProvider(this).get(AccountViewModel.class);
    }

    private static final void setupClickListeners$lambda$0(LiraFragment this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Navigator navigator = Navigator.INSTANCE;
        Context context = it.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "it.context");
        // Reads enrollmentStatus at click time, so the enroll screen gets the action from the most
        // recent updateStatusText, or "E" before any status arrives.
        navigator.navigateToModule(context, "ENROLL_CARE_LIRA", EnrollFragment.Companion.createArguments("LIRA", this$0.enrollmentStatus));
    }

    private static final void setupClickListeners$lambda$1(LiraFragment this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.showUnenrollConfirmation();
    }

    private static final void showUnenrollConfirmation$lambda$11(LiraFragment this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.submitUnenrollRequest();
    }

    /**
     * Stores the returned status list and redraws status and buttons from it.
     */
    private static final void onInit$lambda$24(LiraFragment this$0, ArrayList it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.hideLoader();
        Intrinsics.checkNotNullExpressionValue(it, "it");
        this$0.accounts = it;
        this$0.updateStatusText();
    }

    /**
     * Handles the result of an unenroll submission. Success sends the "U" action notice and shows
     * a confirmation whose button reloads the status; failure shows a generic error dialog. Either
     * way an analytics ticket is created, with its category chosen from enrollmentStatus and the
     * result; for example, "E" with false gives the enrollment-failed event.
     */
    private static final void onInit$lambda$26(LiraFragment this$0, Boolean it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.hideLoader();

        Intrinsics.checkNotNullExpressionValue(it, "it");
        if (it.booleanValue()) {
            // Success handling
            this$0.sendActionRequest("U");
            FragmentActivity activity = this$0.getActivity();
            if (activity != null) {
                ScmAlertDialog.Launcher.show$default(
                    ScmAlertDialog.companion,
                    "You have successfully discontinued participation in the Arizona Low Income Rate Payer Assistance (LIRA) Program.",
                    activity,
                    "You\u2019ve been discontinued",
                    false,
                    null,
                    view -> onInit$lambda$26$lambda$25(this$0, view),
                    null,
                    null,
                    null,
                    null,
                    0.0f,
                    false,
                    4056,
                    null
                );
            }
        } else {
            // Error handling
            FragmentActivity activity = this$0.getActivity();
            if (activity != null) {
                ScmAlertDialog.Launcher.show$default(
                    ScmAlertDialog.companion,
                    "We're sorry, we ran into a problem. Please try again. If you need immediate assistance, contact Customer Solutions at 800-555-0100.",
                    activity,
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    0.0f,
                    false,
                    4092,
                    null
                );
            }
        }

        // Track event based on enrollment/unenrollment status
        TicketCategory category;
        // enrollmentStatus holds the next action derived from the last status shown, so after an
        // enrolled status ("U") a success maps to unenrollment-successful. Any other value falls
        // back to the enrollment events.
        switch (this$0.enrollmentStatus) {
            case "U":
                // Unenroll action
                category = it.booleanValue() ? AnalyticsEvents.EVENT_CATALOG.getLiraUnenrollmentSuccessful() : AnalyticsEvents.EVENT_CATALOG.getLiraUnenrollmentFailed();
                break;
            case "E":
                // Enroll action
                category = it.booleanValue() ? AnalyticsEvents.EVENT_CATALOG.getLiraEnrollmentSuccessful() : AnalyticsEvents.EVENT_CATALOG.getLiraEnrollmentFailed();
                break;
            case "R":
                // Recertify action
                category = it.booleanValue() ? AnalyticsEvents.EVENT_CATALOG.getLiraRecertificationSuccessful() : AnalyticsEvents.EVENT_CATALOG.getLiraRecertificationFailed();
                break;
            default:
                // Default fallback
                category = !it.booleanValue() ? AnalyticsEvents.EVENT_CATALOG.getLiraEnrollmentFailed() : AnalyticsEvents.EVENT_CATALOG.getLiraEnrollmentSuccessful();
                break;
        }

        StringResources.Companion resources = StringResources.Companion;
        Account currentAccount = resources.getCurrentAccount();
        // Ticket account data comes from the current account, with null numbers turned into empty
        // strings.
        String contractAccount = ViewUtilsKt.orEmpty(currentAccount != null ? currentAccount.getServiceAccountNumber() : null);
        currentAccount = resources.getCurrentAccount();
        String customerNumber = ViewUtilsKt.orEmpty(currentAccount != null ? currentAccount.getCustomerNumber() : null);
        String actionLabel = EnrollActionLabels.INSTANCE.getActionLabel(this$0.enrollmentStatus);
        User user = SessionManager.INSTANCE.getAccount();
        // Fields are joined with semicolons; on failure the LIRA enroll error message from
        // BillingStatusManager is appended, and on success nothing is. For account 123 the text
        // begins "Contract Account: 123;Unauthenticated;Action: " followed by the label for
        // enrollmentStatus.
        String description = "Contract Account: " + contractAccount + ";Unauthenticated;Action: " +
                actionLabel + ";Email: " +
                ViewUtilsKt.orEmpty(user != null ? user.getEmail() : null) +
                ";Program: LIRA;IncomeSource:;Income: 0Adult Number: 0;Children Number: 0;" +
                (!it.booleanValue() ? BillingStatusManager.INSTANCE.getEnrollErrorMessage(false, "LIRA") : "");

        // Files the ticket under Billing and LIRA with the chosen category and description; the
        // remaining arguments keep their defaults.
        AccountViewModel.createTicket$default(
                this$0.viewModel,
                customerNumber,
                contractAccount, "Billing", "LIRA", category, null, null, description, null, false, 288, null);
    }

    private static final void onInit$lambda$26$lambda$25(LiraFragment this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Reload status/buttons after success
        this$0.updateButtonVisibility();
    }

    /**
     * Handles errors published by the view model after hiding the loader. For 102 and 103, a
     * failed status fetch (tag GET_ACCOUNT_STATUS) gets a snackbar whose retry reruns the refresh,
     * while other requests get the standard error message; without an activity nothing is shown.
     * Code 105 opens the no-connection dialog, whose retry also refreshes, and any other code goes
     * to showErrorMessage.
     */
    private static final void onInit$lambda$29(LiraFragment this$0, ApiError it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        this$0.hideLoader();

        switch (it.getStatusCode()) {
            case 102:
            case 103:
                FragmentActivity activity = this$0.getActivity();
                if (activity != null) {
                    String requestTag = it.getRequestTag();
                    boolean isRetryableError = Intrinsics.areEqual(requestTag, "GET_ACCOUNT_STATUS");

                    if (isRetryableError) {
                        // Retry button for recoverable errors using SnackBarManager
                        SnackBarManager.Companion.show$default(
                            SnackBarManager.companion,
                            activity,
                            it.getMessage(),
                            -2, // LENGTH_INDEFINITE
                            StringResources.Companion.getMlString(R.string.retry),
                            view -> onInit$lambda$29$lambda$28(this$0, view),
                            null,
                            null,
                            0,
                            0,
                            480,
                            null
                        );
                    } else {
                        this$0.showErrorMessage(it);
                    }
                }
                // Returning keeps this case from falling through into the 105 dialog.
                return;

            case 105:
                this$0.showFragmentDialog((new NoConnectionDialogFragment.RetryListener() {
                    @Override
                    public void onRetry() {
                        LiraFragment.onEventRefresh(this$0);
                    }
                }));
                return;

            default:
                this$0.showErrorMessage(it);
        }
    }

    private static final void onInit$lambda$29$lambda$28(LiraFragment this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.updateButtonVisibility();
    }

    /**
     * Static entry point so the event observer and the no-connection retry can refresh a given
     * fragment.
     */
    public static final void onEventRefresh(LiraFragment fragment) {
        fragment.updateButtonVisibility();
    }

    // Hides the status views and reloads the LIRA status when the feature is enabled for the active account
    private void updateButtonVisibility() {
        // Initially hide status and buttons
        SCMTextView txt_lira_status = (SCMTextView)findViewCached(ViewIds.txt_lira_status);
        if (txt_lira_status != null) ViewUtilsKt.hide(txt_lira_status);
        SCMButton button_enroll = (SCMButton)findViewCached(ViewIds.button_enroll);
        if (button_enroll != null) ViewUtilsKt.hide(button_enroll);
        SCMButton btn_unenroll = (SCMButton)findViewCached(ViewIds.btn_unenroll);
        if (btn_unenroll != null) ViewUtilsKt.hide(btn_unenroll);

        StringResources.Companion resources = StringResources.Companion;

        // Check if LIRA feature is enabled
        if (!resources.isFeatureEnabled("Billing.CARE/LIRA.View")) {
            return;
        }

        // Check if current account is active
        Account currentAccount = resources.getCurrentAccount();
        if (currentAccount == null || !currentAccount.isActive()) {
            return;
        }

        // Fetch account status
        Account account = ServiceAddressRepository.INSTANCE.getSelectedAddress();
        // Activity is checked on the current account, while the fetch uses the selected address;
        // with no selected address no fetch starts and the status views stay hidden.
        if (account != null) {
            showLoader();
            viewModel.fetchAccountStatus(account.getServiceAccountNumber(), account.getCustomerNumber());
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Always sets a new Bundle holding a copy of any supplied arguments, so null args give an
         * empty bundle.
         */
        public final LiraFragment newInstance(Bundle args) {
            LiraFragment fragment = new LiraFragment();
            Bundle arguments = new Bundle();
            if (args != null) {
                arguments.putAll(args);
            }
            fragment.setArguments(arguments);
            return fragment;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
