/*
 * Runs a two-step payment extension request inside one host screen, swapping a detail step and
 * then a review step into a child container while a stepper shows progress. The selected balance
 * arrives as JSON in the arguments. onCreate parses it into a selector object, which getValue
 * hands out. When the review step calls onRequestExtension, the view model sends the request. The
 * observers registered in onInit then either log a granted event, send a follow-up payment plan
 * request and show a success dialog, or show an error. currentStep starts at 0, and each
 * advanceStep or back step moves it by one, which picks both the child screen and the stepper
 * state.
 */
package app.billing.arrangement;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import billing.extension.viewmodel.PaymentExtensionViewModel;

import callback.EligibilityPresenter;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.baseview.ValueSource;
import com.pelnelio.scm.application.widget.SCMStepper;
import com.pelnelio.swg.R;

import auth.User;
import app.form.AnalyticsEvents;
import app.form.DialogCallback;
import app.address.Account;
import events.EventBus;
import app.billing2.AccountBalance;
import app.billing2.UsageSelector;
import app.data.ServiceAddressRepository;
import app.ui.attrs.ViewIds;
import app.util.SessionManager;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExtensionFragment extends BaseFragment implements EligibilityPresenter, ExtensionReviewFragment.ReviewCallback, ValueSource {

    public static final Companion Companion = new Companion();

    /**
     * minStep is the first visible step, and totalSteps works out to 2, the number of stepper
     * states used in setupStepper.
     */
    private final int minStep = 1;
    private int totalSteps = 4 - 2;

    // ====================================================================
    // Fields
    // ====================================================================

    private PaymentExtensionViewModel viewModel;
    private UsageSelector extensionModel = new UsageSelector();
    /**
     * onCreate overwrites this with minStep - 1, so the first advanceStep from onViewCreated lands
     * on step 1.
     */
    private int currentStep = minStep;

    // ====================================================================
    // BaseFragment Contract
    // ====================================================================

    @Override
    public void onInit() {
        // Needs viewModel to be assigned already by onSetup, or this call fails. Both observers
        // are tied to this fragment's lifecycle. On success, a granted event is logged for the
        // selected account before the follow-up request and the dialog.
        viewModel.getExtensionResult().observe(this, success -> {
            resetSession();
            Account account = StringResources.Companion.getSelectedAccount();
            String accountNumber = ViewUtilsKt.orEmpty(account != null ? account.getServiceAccountNumber() : null);
            Account selectedAccount = StringResources.Companion.getSelectedAccount();

            viewModel.submitRequest(
                    ViewUtilsKt.orEmpty(selectedAccount != null ? selectedAccount.getCustomerNumber() : null),
                    accountNumber,
                    "Billing",
                    "Payment Extension",
                    AnalyticsEvents.EVENT_CATALOG.getPaymentExtensionGranted(),
                    null, null,
                    "Contract Account: " + accountNumber,
                    "", true
            );

            submitExtension(true);
            showSuccessDialog();
        });
        // Every error reaches showErrorMessage. Only a SET_PAYMENT_EXTENSION error whose status
        // code is neither 105 nor 102 is also logged as denied and given a fixed message. For
        // example, status 500 with that tag is logged and reworded, while 105 keeps its own
        // message.
        viewModel.getState().observe(this, error -> {
            resetSession();
            String requestTag = error.getRequestTag();
            if ("SET_PAYMENT_EXTENSION".equals(requestTag)) {
                if (error.getStatusCode() != 105 && error.getStatusCode() != 102) {
                    // Track payment extension error for analytics
                    Account account = StringResources.Companion.getSelectedAccount();
                    String accountNumber = ViewUtilsKt.orEmpty(account != null ? account.getServiceAccountNumber() : null);
                    Account selectedAccount = StringResources.Companion.getSelectedAccount();
                    String contractAccount = ViewUtilsKt.orEmpty(selectedAccount != null ? selectedAccount.getCustomerNumber() : null);
                    viewModel.submitRequest(
                            contractAccount,
                            accountNumber,
                            "Billing",
                            "Payment Extension",
                            AnalyticsEvents.EVENT_CATALOG.getPaymentExtensionDenied(),
                            null, null,
                            "Contract Account: " + accountNumber,
                            "", true
                    );
                    error.setMessage("Payment Extension is Unsuccessful. Please try again");
                }
            }
            showErrorMessage(error);
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts one below minStep (0), because advanceStep increments before it chooses the child
        // screen.
        currentStep = minStep - 1;

        // Extract selected AccountBalance from arguments
        Bundle args = getArguments();
        // A missing argument bundle or key falls back to an empty JSON object, so the JSONObject
        // constructor always gets text.
        String json = args != null
                ? args.getString("com.pelnelio.scm.EXTENSION", "{}")
                : "{}";
        try {
            extensionModel.setSource(AccountBalance.PARSER.parse(new JSONObject(json)));
        } catch (JSONException e) {
            // Malformed argument text aborts fragment creation instead of going on with an unset
            // source.
            throw rethrow(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Using pay_bill layout: stepper + fragment container
        return inflater.inflate(R.layout.fragment_pay_bill, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The stepper is built before advanceStep, because updateStepper looks it up by id.
        setupStepper(view);
        advanceStep();
    }

    @Override
    public void onSetup() {
        // This must run before onInit, which subscribes to this view model; the model is scoped to
        // this fragment.
        viewModel = new ViewModelProvider(this).get(PaymentExtensionViewModel.class);
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        return BaseFragment.buildToolbar$default(this, "Request Payment Extension", null, null, false, 14, null);
    }
    /**
     * Acts only past the first step. At step 2 it steps back and returns true. At step 1 it
     * returns false and leaves handling to the caller.
     */
    @Override
    public boolean isOverlayEnabled() {
        if (currentStep > minStep) {
            navigateBack();
            return true;
        }
        return false;
    }

    // ====================================================================
    // Step Navigation
    // ====================================================================

    @Override
    public void advanceStep() {
        // Values past 2 match no case, so only the stepper is updated while the counter keeps
        // growing.
        currentStep += 1;
        switch (currentStep) {
            case 1:
                StringResources.Companion.replaceFragment(
                        getChildFragmentManager(),
                        R.id.fragmentContainer,
                        ExtensionDetailFragment.Companion.newInstance(null),
                        "ExtensionDetailFragment", false, true);
                break;
            case 2:
                showExtensionReview();
                break;
        }
        updateStepper();
    }

    @Override
    public void navigateBack() {
        previousStep();
    }

    private void showExtensionReview() {
        ExtensionReviewFragment reviewFragment = ExtensionReviewFragment.Companion.newInstance(null);
        StringResources.Companion.replaceFragment(
                getChildFragmentManager(),
                R.id.fragmentContainer,
                reviewFragment,
                "ExtensionReviewFragment",
                true, true);
    }

    private void previousStep() {
        // The counter drops before the check. When the child back stack is empty, goBack runs with
        // currentStep already decremented and the stepper is not redrawn.
        currentStep -= 1;
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            updateStepper();
        } else {
            goBack();
        }
    }

    // ====================================================================
    // Callback Implementations
    // ====================================================================

    @Override
    public void onRequestExtension() {
        // The account number comes from the repository's selected address, while the result
        // handlers read StringResources' selected account. With no address, nothing is sent and no
        // screen is tracked.
        Account account = ServiceAddressRepository.INSTANCE.getSelectedAddress();
        if (account == null) return;

        trackScreen();
        String accountNumber = account.getServiceAccountNumber();
        String typeSelected = extensionModel.getMode();
        AccountBalance source = extensionModel.getSource();
        String deferralDate;
        // A missing source or a missing deferral date is sent as empty text, not null.
        if (source == null || (deferralDate = source.getDeferralDate()) == null) {
            deferralDate = "";
        }
        viewModel.setPaymentExtension(
                accountNumber,
                typeSelected,
                deferralDate
        );
    }

    @Override
    public void onBack() {
        previousStep();
    }

    // ====================================================================
    // Submit and Results
    // ====================================================================

    private void submitExtension(boolean enrolled) {
        Account account = StringResources.Companion.getSelectedAccount();
        if (account == null) return;

        // The user id is read from the session and converted to a long by toLongOrDefault. With no
        // session user, null is passed into that conversion.
        User user = SessionManager.INSTANCE.getAccount();
        // The enrolled flag is true on the only shown call, from the success observer.
        viewModel.requestPaymentPlan(
                account.getServiceAccountNumber(),
                ViewUtilsKt.toLongOrDefault$default(user != null ? user.getId() : null, 0L, 1, null),
                enrolled,
                account.getCustomerNumber()
        );
    }

    private void showSuccessDialog() {
        // Skipped once the fragment has no context, because the dialog cannot be shown then.
        if (getContext() == null) return;

        ExtensionSuccessDialog.Companion dialogs = ExtensionSuccessDialog.Companion;
        double amount = extensionModel.getValue();
        String typeSelected = extensionModel.getMode();
        AccountBalance dueSource = extensionModel.getSource();
        String dueDate;
        // The due date and the deferral date each fall back to empty text when the source or that
        // date is missing.
        if (dueSource == null || (dueDate = dueSource.getDueDate()) == null) {
            dueDate = "";
        }
        AccountBalance deferralSource = extensionModel.getSource();
        String deferralDate;
        if (deferralSource == null || (deferralDate = deferralSource.getDeferralDate()) == null) {
            deferralDate = "";
        }
        Bundle args = dialogs.createArguments(
                amount,
                typeSelected,
                dueDate,
                deferralDate
        );

        dialogs.show(getChildFragmentManager(), args, new DialogCallback() {
            @Override
            public void onConfirm() {
                // Posts event 9 on the bus, then finishes the host activity. If the activity is
                // already gone, only the event is sent.
                EventBus.INSTANCE.send(9);
                Activity activity = getActivity();
                if (activity != null) activity.finish();
            }
        });
    }

    // ====================================================================
    // Helpers
    // ====================================================================

    private void setupStepper(View view) {
        ThemeHelper themeHelper = ThemeHelper.INSTANCE;
        // The stepper is sized from totalSteps (2), with StateNumber.ONE as its other bound.
        SCMStepper.StateNumber startSize = SCMStepper.Companion.fromValue(totalSteps);
        SCMStepper.StateNumber endSize = SCMStepper.StateNumber.ONE;
        FragmentManager childFragmentManager = getChildFragmentManager();
        ThemeHelper.setupStepper$default(themeHelper, view, startSize, endSize, childFragmentManager, false, 16, null);
    }

    private void updateStepper() {
        SCMStepper stepper = (SCMStepper) findViewCached(ViewIds.FORM_STEPPER);
        if (stepper != null) {
            // minStep is 1, so the offset branch is skipped and the shown state equals
            // currentStep: step 1 shows state one and step 2 shows state two.
            int displayStep = (minStep < 1) ? currentStep + 1 : currentStep;
            stepper.setCurrentStateNumber(SCMStepper.Companion.toStateNumber(displayStep));
        }
    }

    @Override
    public Object getValue() {
        // Returns the field itself, not a copy, so changes made through it are what
        // onRequestExtension and showSuccessDialog later read.
        return extensionModel;
    }

    // Lets the checked JSON parse error escape unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the checked exception needs no
        // throws clause. This method never returns normally, and the caller's throw only satisfies
        // flow analysis.
        throw (T) thrown;
    }

    // ====================================================================
    // Companion
    // ====================================================================

    public static final class Companion {

        private Companion() {}

        public final Bundle createArguments(AccountBalance extensionEligibility) {
            Bundle bundle = new Bundle();
            // The raw JSON text is stored under the same key that onCreate reads back and parses.
            bundle.putString("com.pelnelio.scm.EXTENSION", extensionEligibility.getRawJson().toString());
            return bundle;
        }

        public final ExtensionFragment newInstance(Bundle arguments) {
            ExtensionFragment fragment = new ExtensionFragment();
            Bundle bundle = new Bundle();
            // Arguments are copied into a fresh bundle, so the fragment always gets a non-null
            // argument bundle even when null is passed.
            if (arguments != null) bundle.putAll(arguments);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
    /**
     * Caches views by id for the current view hierarchy. onDestroyView empties it.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public View findViewCached(int viewId) {
        View cached = viewCache.get(viewId);
        if (cached != null) return cached;
        View view = getView();
        View found = null;
        if (view != null) {
            found = view.findViewById(viewId);
            // Only hits are cached, so a miss, including a lookup made before the view exists, is
            // retried on the next call.
            if (found != null) viewCache.put(viewId, found);
        }
        return found;
    }

    @Override
    public void clearViews() {
        viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here keeps later lookups from returning views of the destroyed hierarchy once
        // the view is recreated.
        clearViews();
    }
}
