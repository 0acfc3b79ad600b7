/*
 * Runs a two-step installment plan enrolment inside one host screen, swapping a detail step and
 * then a review step into a child container under a progress stepper. The plan summary arrives as
 * JSON in the arguments. onCreate parses it into a selector object, which getValue hands out and
 * which onEnroll sends as is. A successful enrolment logs an analytics event, sends a create-plan
 * request built from the selector's fee plan, and shows a success dialog listing each installment.
 * Any error is shown unchanged. currentStep starts at 0, and each advanceStep or back step moves
 * it by one.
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
import app.billing2.InstallmentPlanSummary;
import app.billing2.ChargeSelector;
import app.billing2.InstallmentPlan;
import app.data.ServiceAddressRepository;
import review.ReviewItem;
import app.success.SuccessBuilder;
import app.success.SuccessDialogFragment;
import app.ui.attrs.ViewIds;
import app.util.AmountFormatter;
import app.util.SessionManager;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class InstallmentPlanFragment extends BaseFragment implements EligibilityPresenter, InstallmentReviewFragment.ReviewCallback, ValueSource {

    public static final Companion Companion = new Companion();

    private final int minStep = 1;
    /**
     * totalSteps works out to 2, the stepper size passed in setupStepper.
     */
    private int totalSteps = 4 - 2;

    // ====================================================================
    // Fields
    // ====================================================================

    private PaymentExtensionViewModel viewModel;
    private ChargeSelector planModel = new ChargeSelector();
    /**
     * onCreate resets this to minStep - 1 so that the first advanceStep reaches step 1.
     */
    private int currentStep = minStep;

    // ====================================================================
    // BaseFragment Contract
    // ====================================================================

    @Override
    public void onInit() {
        // viewModel must already be set by onSetup. On success, the enrolled event is logged for
        // the selected account before the create-plan request and the dialog.
        viewModel.getEnrollResult().observe(this, success -> {
            resetSession();
            Account account = StringResources.Companion.getSelectedAccount();
            String accountNumber = ViewUtilsKt.orEmpty(account != null ? account.getServiceAccountNumber() : null);
            Account selectedAccount = StringResources.Companion.getSelectedAccount();

            viewModel.submitRequest(
                    ViewUtilsKt.orEmpty(selectedAccount != null ? selectedAccount.getCustomerNumber() : null),
                    accountNumber,
                    "Billing",
                    "Installment Plan",
                    AnalyticsEvents.EVENT_CATALOG.getEnrolledInstallmentPlan(),
                    null, null,
                    "Contract Account: " + accountNumber,
                    "", true
            );

            submitInstallmentPlan();
            showSuccessDialog();
        });
        // Unlike the extension flow, every error is shown as received, with no logging or
        // rewording.
        viewModel.getState().observe(this, error -> {
            resetSession();
            showErrorMessage(error);
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set to 0 because advanceStep increments before it picks the child screen.
        currentStep = minStep - 1;

        // Extract selected InstallmentPlan from arguments
        Bundle args = getArguments();
        // Missing arguments or a missing key fall back to an empty JSON object.
        String json = args != null
                ? args.getString("com.pelnelio.scm.INSTALLMENT_PLAN", "{}")
                : "{}";
        try {
            planModel.setCharge(InstallmentPlanSummary.Companion.parse(new JSONObject(json)));
        } catch (JSONException e) {
            // Bad argument JSON aborts creation instead of leaving the charge unset.
            throw rethrow(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay_bill, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The stepper must exist before advanceStep calls updateStepper.
        setupStepper(view);
        advanceStep();
    }

    @Override
    public void onSetup() {
        // Assigned here for onInit to observe, so this has to run first.
        viewModel = new ViewModelProvider(this).get(PaymentExtensionViewModel.class);
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        return BaseFragment.buildToolbar$default(this, "Create Payment Plan", null, null, false, 14, null);
    }
    @Override
    public boolean isOverlayEnabled() {
        // At step 2 this steps back and returns true. At step 1 it returns false.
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
        // Step 1 shows the detail screen and step 2 the review. Higher values fall through and
        // only update the stepper.
        currentStep += 1;
        switch (currentStep) {
            case 1:
                StringResources.Companion.replaceFragment(
                        getChildFragmentManager(),
                        R.id.fragmentContainer,
                        InstallmentPlanDetailFragment.Companion.newInstance(null),
                        "InstallmentPlanDetailFragment", false, true);
                break;
            case 2:
                showInstallmentReview();
                break;
        }
        updateStepper();
    }

    @Override
    public void navigateBack() {
        previousStep();
    }

    private void showInstallmentReview() {
        InstallmentReviewFragment reviewFragment = InstallmentReviewFragment.Companion.newInstance(null);
        StringResources.Companion.replaceFragment(
                getChildFragmentManager(),
                R.id.fragmentContainer,
                reviewFragment,
                "InstallmentReviewFragment",
                true, true);
    }

    private void previousStep() {
        // Decremented before the check. With no child back stack entry, goBack runs and the
        // stepper is not redrawn.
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
    public void onEnroll() {
        // With no selected address, nothing is tracked or sent.
        Account account = ServiceAddressRepository.INSTANCE.getSelectedAddress();
        if (account == null) return;

        trackScreen();
        // Passes the selector object itself, the same instance that getValue exposes.
        viewModel.enrollInstallmentPlan(
                account.getServiceAccountNumber(),
                account.getCustomerNumber(),
                planModel
        );
    }

    @Override
    public void onBack() {
        previousStep();
    }

    // ====================================================================
    // Submit and Results
    // ====================================================================

    private void submitInstallmentPlan() {
        Account account = StringResources.Companion.getSelectedAccount();
        if (account == null) return;

        User user = SessionManager.INSTANCE.getAccount();
        InstallmentPlan plan = planModel.getFee();
        // The amount, plan number and first installment are sent as text. With no fee plan, the
        // last two become the string "null", because String.valueOf receives a null Integer or
        // Double.
        viewModel.createInstallmentPlan(

                account.getServiceAccountNumber(),
                ViewUtilsKt.toLongOrDefault$default(user != null ? user.getId() : null, 0L, 1, null),
                String.valueOf(planModel.getValue()),
                String.valueOf(plan != null ? Integer.valueOf(plan.getPlanNumber()) : null),
                String.valueOf(plan != null ? Double.valueOf(plan.getFirstAmount()) : null),
                account.getCustomerNumber()
        );
    }

    private void showSuccessDialog() {
        if (getContext() == null) return;

        ArrayList<ReviewItem> rows = buildInstallmentRows();
        // The transaction-id slot carries the start-of-payments notice, and the message puts a
        // heading above the formatted plan value.
        Bundle args = new SuccessBuilder()
                .withItems(rows)
                .withTransactionStatusLabel("Success!")
                .withTransactionId("Installment payments will begin starting with your next bill.")
                .setTransactionMessage("ARRANGEMENT DETAILS\n\n" +
                        AmountFormatter.INSTANCE.format(planModel.getValue()))
                .build();

        SuccessDialogFragment.Companion.show$default(
                SuccessDialogFragment.Companion,
                getChildFragmentManager(),
                args,
                new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // Posts event 8 on the bus, then finishes the host activity if it still
                        // exists.
                        EventBus.INSTANCE.send(8);
                        Activity activity = getActivity();
                        if (activity != null) activity.finish();
                    }
                }, null, 8, null);
    }

    // ====================================================================
    // Helpers
    // ====================================================================

    private ArrayList<ReviewItem> buildInstallmentRows() {
        ArrayList<ReviewItem> items = new ArrayList<>(0);
        InstallmentPlan plan = planModel.getFee();
        // No fee plan gives an empty list, and so a dialog without installment rows.
        if (plan == null) return items;

        int total = plan.getPlanNumber();
        // A plan number of zero or less also gives no rows.
        if (total <= 0) return items;

        // Rows 1 to total-1 use the first amount, and the final row uses the last amount. For
        // example, a plan number of 3 with 50 and 52 gives Installment 1: 50, Installment 2: 50,
        // Installment 3: 52. A plan number of 1 gives only the final row.
        for (int i = 1; i < total; i++) {
            items.add(new ReviewItem(
                    getString(R.string.scm_dollar),
                    "Installment " + i,
                    AmountFormatter.INSTANCE.format(plan.getFirstAmount())
            ));
        }
        // Last (final) installment
        items.add(new ReviewItem(
                getString(R.string.scm_dollar),
                "Installment " + total,
                AmountFormatter.INSTANCE.format(plan.getLastAmount())
        ));
        return items;
    }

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
            // With minStep at 1, no offset applies, so the shown state is currentStep itself.
            int displayStep = (minStep < 1) ? currentStep + 1 : currentStep;
            stepper.setCurrentStateNumber(SCMStepper.Companion.toStateNumber(displayStep));
        }
    }

    @Override
    public Object getValue() {
        // Returns the live selector, so changes made through it reach onEnroll and the success
        // dialog.
        return planModel;
    }

    // Lets the checked JSON parse error escape unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Never returns normally. T becomes RuntimeException at the call site, so JSONException
        // needs no throws clause.
        throw (T) thrown;
    }

    // ====================================================================
    // Companion
    // ====================================================================

    public static final class Companion {

        private Companion() {}

        public final Bundle createArguments(InstallmentPlanSummary installmentPlan) {
            Bundle bundle = new Bundle();
            // Written under the key that onCreate reads and parses.
            bundle.putString("com.pelnelio.scm.INSTALLMENT_PLAN", installmentPlan.getRawJson().toString());
            return bundle;
        }

        public final InstallmentPlanFragment newInstance(Bundle arguments) {
            InstallmentPlanFragment fragment = new InstallmentPlanFragment();
            Bundle bundle = new Bundle();
            // The copy guarantees a non-null argument bundle even for null input.
            if (arguments != null) bundle.putAll(arguments);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public View findViewCached(int viewId) {
        View cached = viewCache.get(viewId);
        if (cached != null) return cached;
        View view = getView();
        View found = null;
        if (view != null) {
            found = view.findViewById(viewId);
            // Misses are not cached, so a lookup made before the view exists is tried again later.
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
        // Drops cached views so that a recreated view hierarchy is looked up fresh.
        clearViews();
    }
}
