/*
 * Runs the energy share donation enrollment as a stepped flow inside a child fragment container:
 * an optional first step, a second step, then a review screen, with a stepper showing progress.
 * The position lives in currentStep and cannot go below startStep, which onCreate sets from
 * whether an account is linked. advanceStep and popStep move that position and swap the child
 * fragments. The chosen donation lives in the DonationOptions singleton: onCreate resets it, the
 * selected address partly fills it, and the review rows and request both read it. Submitting calls
 * the view model, and its LiveData results lead to the thank-you dialog or to error handling.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import app.address.Account;
import app.data.ServiceAddressRepository;
import callback.EligibilityPresenter;
import app.form.AnalyticsEvents;
import app.form.DialogCallback;
import app.map.ReviewDetailsFragment;
import review.ReviewItem;
import app.success.SuccessBuilder;
import app.billing2.DonationOptions;
import app.network3.ApiError;
import app.ui.attrs.ViewIds;
import app.util.AmountFormatter;
import app.util.Navigator;
import app.util.ScmAlertDialog;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;
import billing.extension.viewmodel.EnergyShareViewModel;
import events.EventBus;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.baseview.ValueSource;
import com.pelnelio.scm.application.widget.SCMStepper;
import com.pelnelio.swg.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EnrollEnergyShareFragment extends BaseFragment implements EligibilityPresenter, ReviewDetailsFragment.ReviewCallback, ValueSource {
    public static final Factory Companion = new Factory(null);
    private EnergyShareViewModel viewModel;

    /**
     * Caches views found by findChildView, keyed by id. It is emptied in onDestroyView so that
     * views from a destroyed hierarchy are never handed back.
     */
    public Map<Integer, View> viewsById = new LinkedHashMap();
    /**
     * Index of the screen shown: 0 is step one, 1 is step two and 2 is review. onCreate sets it to
     * startStep - 1, so the first advanceStep lands exactly on startStep.
     */
    private int currentStep = 1;
    /**
     * 1 when an account is linked, so step one is skipped, and 0 otherwise. Going back below this
     * value leaves the whole flow.
     */
    private int startStep = 1;
    /**
     * Passed to the stepper as its step count: 2 with a linked account, 3 without one.
     */
    private int totalSteps = 2;

    /**
     * Handles errors posted by the view model's state LiveData. The session is reset first in
     * every case. A 400 on the edit request gets a fixed support dialog, and any other error goes
     * to the generic error display.
     */
    private static final void onDonationError(EnrollEnergyShareFragment fragment, ApiError it) {
        fragment.resetSession();
        if (Objects.equals(it.getRequestTag(), "EDIT_ENERGY_SHARE") && it.getStatusCode() == 400) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                // The dialog is shown only while the fragment still has an activity. A detached
                // fragment shows nothing, but its session has still been reset.
                ScmAlertDialog.Launcher.buildAndShow$default(ScmAlertDialog.Companion, "We are unable to complete your Energy Share Donation. Please call User Service at 800-555-0100. Hearing-Impaired, use 711.",
                        activity, "We're Sorry", false, null, null, null, null, null, null, 0.0f, false, 4088, null);
            }
        } else {
            fragment.showErrorMessage(it);
        }
    }

    /**
     * Builds the rows shared by the review screen and the thank-you dialog. The account row
     * appears only when hideAccountInfo is false, so review passes false and the thank-you passes
     * true.
     */
    private final ArrayList<ReviewItem> buildReviewItems(boolean hideAccountInfo) {
        ArrayList<ReviewItem> items = new ArrayList<>();
        if (!hideAccountInfo) {
            String string = getString(R.string.scm_profile);
            items.add(new ReviewItem(string, getMlString(R.string.ML_ES_ENROLL_ACCOUNT_NUMBER), DonationOptions.INSTANCE.getMemo()));
        }
        String string2 = getString(R.string.review_icon_dollar);
        // The amount row joins the formatted selected type and the option title with a comma, such
        // as "<formatted amount>, <option title>".
        items.add(new ReviewItem(string2, getMlString(R.string.ML_ENROLL_ES_Donation_Amount), AmountFormatter.INSTANCE.format(DonationOptions.INSTANCE.getSelectedType()) + ", " + DonationOptions.INSTANCE.getSelectedOption().getTitle()));
        return items;
    }

    /**
     * Steps back one screen. Example with a linked account: at review, currentStep 2 drops to 1,
     * which is at least startStep 1, so the review is popped off the child back stack. From step
     * two, 1 drops to 0, which is below 1, so goBack leaves the flow.
     */
    private final void popStep() {
        int i = this.currentStep - 1;
        this.currentStep = i;
        // When the step stays at or above startStep and o0() reports more than zero, Z0() is
        // called and the stepper redrawn. Otherwise the whole flow exits.
        if (i >= this.startStep && getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            updateStepper();
            return;
        }
        // currentStep has already been decremented here even though the flow is being left.
        goBack();
    }

    /**
     * Observer of the add-share result. A false result does nothing. A true result logs a request
     * through the view model and then shows the thank-you dialog.
     */
    private static final void onDonationResult(EnrollEnergyShareFragment fragment, Boolean it) {
        if (it.booleanValue()) {
            StringResources.Companion companion = StringResources.Companion;
            Account currentAccount = companion.getCurrentAccount();
            // trimOrEmpty turns a missing account or number into an empty string, so the request
            // text never holds null.
            String contractAccount = ViewUtilsKt.trimOrEmpty(currentAccount != null ? currentAccount.getServiceAccountNumber() : null);
            Account currentAccount2 = companion.getCurrentAccount();
            String trimOrEmpty = ViewUtilsKt.trimOrEmpty(currentAccount2 != null ? currentAccount2.getCustomerNumber() : null);
            app.form.TicketCategory eventSource = AnalyticsEvents.EVENT_CATALOG.getAddEnergyShareDonation();
            fragment.viewModel.submitRequest(trimOrEmpty, contractAccount, "Billing", "Energy Share",
                    eventSource, null, null, "One-time or Recurring; Energy Share Donation added: " + DonationOptions.INSTANCE.getSelectedType() + ", Contract Account: " + contractAccount,
                    "", true);
            // Called right after submitRequest returns, without checking any outcome of that
            // request.
            fragment.showThankYou();
        }
    }

    /**
     * Does nothing when the fragment has no context. Once the success dialog is dismissed, the
     * hosting activity is finished, which ends the flow.
     */
    private final void showThankYou() {
        if (getContext() != null) {
            DialogCallback callback = new DialogCallback() {
                @Override
                public void onDismiss() {
                    // The event is sent before finish so that it goes out while the activity still
                    // exists.
                    EventBus.INSTANCE.send(10);
                    Activity activity = EnrollEnergyShareFragment.this.getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            };
            Bundle build = new SuccessBuilder()
                    .withItems(buildReviewItems(true))
                    .withTransactionStatusLabel("Thank You.")
                    .withTransactionMessage(getMlString(R.string.ML_ES_SUCCESS_Top_Message))
                    .build();
            SuccessDialogFragment.Companion.show(getChildFragmentManager(), build, callback);
        }
    }

    /**
     * Sets the stepper's step count from totalSteps and puts its first step at ONE. updateStepper
     * later moves it to the real position.
     */
    private final void setupStepper(View view) {
        ThemeHelper themeHelper = ThemeHelper.INSTANCE;
        SCMStepper.Step state = SCMStepper.Companion.stateFor(this.totalSteps);
        SCMStepper.Step step = SCMStepper.Step.ONE;
        ThemeHelper.setupStepper$default(themeHelper, view, state, step, getChildFragmentManager(), false, 16, null);
    }

    /**
     * Shows the review screen with the account row included, replacing the current step in the
     * container.
     */
    private final void showReviewDetails() {
        ReviewDetailsFragment mFragment = ReviewDetailsFragment.Companion.newInstance("BILL_DONATE_ENERGY", buildReviewItems(false));
        StringResources.Companion companion2 = StringResources.Companion;
        companion2.replaceFragment(getChildFragmentManager(), R.id.fragmentContainer, mFragment, "ReviewDetailsFragment", true, true);
    }

    private final void updateStepper() {
        // Returns null when the view is gone, in which case the stepper update is skipped.
        SCMStepper stepper = (SCMStepper) findChildView(ViewIds.stepper);
        if (stepper != null) {
            // Without the eligibility step the stepper starts one step later
            stepper.setCurrentStateNumber(SCMStepper.Companion.stepNumberFor(this.startStep < 1 ? this.currentStep + 1 : this.currentStep));
        }
    }

    /**
     * Claims the event and steps back when the user is past the first screen of the flow.
     * Otherwise it returns false and leaves the event to others.
     */
    @Override
    public boolean isOverlayEnabled() {
        if (this.currentStep > this.startStep) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onTermsClicked() {
        Navigator navigator = Navigator.INSTANCE;
        Context context = getContext();
        // Throws if the fragment is no longer attached to a context.
        Objects.requireNonNull(context);
        navigator.openTermsAndConditions(context);
    }

    /**
     * Looks the id up in the root view once and caches the hit. A null result is not cached, so a
     * later call searches again.
     */
    public View findChildView(int id) {
        Map<Integer, View> map = this.viewsById;
        View cached = map.get(id);
        if (cached == null) {
            View view = getView();
            cached = view != null ? view.findViewById(id) : null;
            if (cached != null) {
                map.put(id, cached);
            }
        }
        return cached;
    }

    @Override
    public void onSubmit() {
        trackScreen();
        // The last argument is true for a recurring donation, meaning the option is not one-time.
        // The outcome comes back through getAddShareResult, which onInit observes.
        viewModel.addEnergyShare(DonationOptions.INSTANCE.getMemo(), DonationOptions.INSTANCE.getReference(), String.valueOf(DonationOptions.INSTANCE.getSelectedType()), !DonationOptions.INSTANCE.isOneTime());
    }

    @Override

    public void onBack() {
        popStep();
    }

    @Override

    public void clearViews() {
        this.viewsById.clear();
    }

    @Override

    public void onInit() {
        // Both observers use viewModel, so onSetup must have created it first. They are tied to
        // this fragment's lifecycle.
        viewModel.getAddShareResult().observe(this, result -> onDonationResult(this, result));
        viewModel.getState().observe(this, error -> onDonationError(this, error));
    }

    @Override

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        StringResources.Companion companion = StringResources.Companion;
        // Without a linked account, step one is included and the flow grows to three steps.
        if (!companion.isAccountLinked()) {
            this.startStep = 0;
            this.totalSteps = 3;
        }
        this.currentStep = this.startStep - 1;
        // Clears any choices left in the shared singleton by an earlier run of the flow.
        DonationOptions.INSTANCE.reset();
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_pay_bill, container, false);
    }

    @Override

    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupStepper(view);
        StringResources.Companion companion = StringResources.Companion;
        // Only a linked account fills the memo and reference in advance. Otherwise step one is
        // left to supply them.
        if (companion.isAccountLinked()) {
            ServiceAddressRepository serviceAddressRepository = ServiceAddressRepository.INSTANCE;
            Account selectedAddress = serviceAddressRepository.getSelectedAddress();
            if (selectedAddress != null) {
                DonationOptions.INSTANCE.setMemo(selectedAddress.getServiceAccountNumber());
                DonationOptions.INSTANCE.setReference(selectedAddress.getCustomerNumber());
            }
        }
        // Moves from startStep - 1 onto startStep and shows the first screen.
        advanceStep();
    }


    public void onBackPressed() {
        popStep();
    }

    /**
     * Step 0 replaces the container with step one, step 1 with step two and step 2 with the
     * review. Any other value changes no fragment but still updates the stepper.
     */
    @Override
    public void advanceStep() {
        // Example: a linked account starts with currentStep 0, which becomes 1 and shows step two.
        // Without an account, -1 becomes 0 and shows step one.
        int i = this.currentStep + 1;
        this.currentStep = i;
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    showReviewDetails();
                }
            } else {
                StringResources.Companion companion = StringResources.Companion;
                FragmentManager parentFragmentManager = getChildFragmentManager();
                companion.replaceFragment(parentFragmentManager, R.id.fragmentContainer,
                        EnrollStepTwoFragment.FACTORY.newInstance(null),
                        "EnrollEnergyShareStepTwoFragment", true, true);
            }
        } else {
            StringResources.Companion companion2 = StringResources.Companion;
            FragmentManager parentFragmentManager2 = getChildFragmentManager();
            StringResources.Companion.replaceFragment$default(companion2, parentFragmentManager2, R.id.fragmentContainer,
                    EnrollStepOneFragment.FACTORY.newInstance(null),
                    "EnrollEnergyShareStepOneFragment", false, false, 48, null);
        }
        updateStepper();
    }

    @Override
    public void onSetup() {
        // Scoped to this fragment, so the same instance lasts across configuration changes while
        // the fragment exists.
        viewModel = new ViewModelProvider(this).get(EnergyShareViewModel.class);
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        return BaseFragment.buildToolbar$default(this, getMlString(R.string.ML_ES_Enroll_Header), null, null, false, 14, null);
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker Factory) {
            this();
        }

        /**
         * Copies any given arguments into a fresh Bundle. A null bundle gives empty arguments, not
         * null ones.
         */
        public final EnrollEnergyShareFragment newInstance(Bundle bundle) {
            EnrollEnergyShareFragment fragment = new EnrollEnergyShareFragment();
            Bundle args = new Bundle();

            if (bundle != null) {
                args.putAll(bundle);
            }
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public Object getValue() {
        // Exposes the shared donation singleton itself, not a copy.
        return DonationOptions.INSTANCE;
    }
}
