/*
 * Runs a two-step flow for one bill-assistance program, picked by a program id argument. Step one
 * shows an account-verification child fragment and step two a review child fragment, both in the
 * same container, while a step counter keeps the stepper widget in sync. A single Checkout is the
 * shared state: getValue hands it out, onSubmit sends it to AccountViewModel, and the review rows,
 * email request and support ticket all read from it. Three LiveData observers registered in onInit
 * drive the outcome: the eligibility result shows a dialog, sends an email request and files a
 * ticket; the register message opens the completion sheet; and state errors show an error dialog.
 * onSetup must run before onInit, since every view-model read throws until that field is set.
 */
package app.care;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import billing.extension.viewmodel.AccountViewModel;
import app.address.Account;
import app.billing2.BillingStatusManager;
import app.billing2.Checkout;
import app.billing2.EnrollActionLabels;
import app.form.AnalyticsEvents;
import app.form.DialogCallback;
import app.form.TicketCategory;
import app.network3.ApiError;
import app.ui.attrs.ViewIds;
import app.util.AmountFormatter;
import app.util.ScmAlertDialog;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;
import app.viewmodel.BaseViewModel;

import callback.EligibilityPresenter;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.baseview.ValueSource;
import com.pelnelio.scm.application.widget.SCMStepper;
import com.pelnelio.swg.R;

import events.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import review.ReviewItem;

/**
 * Implements the presenter, review-callback and value-source roles, so onSubmit, onBack,
 * onPreviousStep and getValue are its entry points from those roles; several branches test for
 * "CARE" and treat any other program id as LIRA.
 */
public final class ProgramEnrollFragment
        extends BaseFragment
        implements EligibilityPresenter, LiraCareReviewFragment.ReviewCallback, ValueSource {

    public static final Companion Companion = new Companion(null);

    /**
     * Assigned in onSetup; every read below checks for null and throws an uninitialized-property
     * exception instead of continuing.
     */
    private AccountViewModel viewModel;
    /**
     * Lazily filled by findCachedView and emptied by clearViews in onDestroyView.
     */
    public Map<Integer, View> viewCache;

    /**
     * Overwritten in onCreate from the arguments; compared with "CARE" and "LIRA" to pick texts,
     * review rows, dialog titles and analytics events.
     */
    private String programId = "CARE";
    /**
     * Private and assigned only here, so it stays "U"; it still feeds the child fragments, the
     * summary rows, the analytics switch and the ticket text.
     */
    private String action = "U";
    /**
     * The one Checkout for the whole flow: onCreate writes the program id into currency and "U"
     * into type, and getValue returns this same reference.
     */
    private Checkout enrollmentData = new Checkout();

    /**
     * Step counter: onCreate sets it to startStep - 1 so that the first refreshStep lands on
     * startStep; with startStep 1 it goes 0, then 1.
     */
    private int stepIndex = 1;
    private int startStep = 1;
    /**
     * Passed to stateNumberFor as the stepper's highest state; two matches the two steps
     * refreshStep can show.
     */
    private int stepperLevel = 2;

    public ProgramEnrollFragment() {
        super();
        viewCache = new LinkedHashMap<>();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The key must match the one onCreate reads; a missing key makes onCreate fall back to
         * "CARE".
         */
        public final Bundle createArguments(String programId) {
            Intrinsics.checkNotNullParameter(programId, "programId");
            Bundle bundle = new Bundle();
            bundle.putString("com.pelnelio.scm_PROGRAM_ID", programId);
            return bundle;
        }

        /**
         * Copies the given mappings into a fresh Bundle, so a null bundle yields empty arguments
         * rather than none.
         */
        public final ProgramEnrollFragment newInstance(Bundle bundle) {
            ProgramEnrollFragment fragment = new ProgramEnrollFragment();
            Bundle bundle2 = new Bundle();
            if (bundle != null) {
                bundle2.putAll(bundle);
            }
            fragment.setArguments(bundle2);
            return fragment;
        }
    }

    /**
     * Starts the eligibility request; its result arrives later through the eligibility LiveData
     * observed in onInit and lands in handleEnrollResult.
     */
    private final void submitEnrollment() {
        trackScreen();
        AccountViewModel accountViewModel = this.viewModel;
        if (accountViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            accountViewModel = null;
        }
        accountViewModel.configureBillProgramsEligibility(this.enrollmentData);
    }

    /**
     * Builds the summary rows for the completion sheet. Example: "LIRA" gives one account-number
     * row; "CARE" with action "U" gives account number, name (from formatAddress) and email (from
     * zip), three rows.
     */
    private final ArrayList<ReviewItem> buildSummaryItems(Checkout checkout) {
        if (Intrinsics.areEqual(this.programId, "LIRA")) {
            ArrayList<ReviewItem> list = new ArrayList<>(0);
            String string = getString(R.string.scm_home_icon);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.scm_home_icon)");
            list.add(new ReviewItem(string, getMlString(R.string.ML_AccountNumber), checkout.getLine2()));
            return list;
        }
        ArrayList<ReviewItem> list2 = new ArrayList<>(0);
        String string2 = getString(R.string.review_icon_lock);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.review_icon_lock)");
        list2.add(new ReviewItem(string2, getMlString(R.string.ML_AccountNumber), checkout.getLine2()));
        // Action "U" shows the name row; any other action shows a phone row instead.
        if (Intrinsics.areEqual(this.action, "U")) {
            String string3 = getString(R.string.scm_profile);
            Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.scm_profile)");
            list2.add(new ReviewItem(string3, getMlString(R.string.ML_NameDesc), checkout.formatAddress()));
        } else {
            String string4 = getString(R.string.scm_phone);
            Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.scm_phone)");
            String mlString = getMlString(R.string.ML_MobilePhoneNumber);
            StringResources.Companion companion = StringResources.Companion;
            // The phone number is taken from the reference field and formatted with the country
            // code from StringResources.
            list2.add(new ReviewItem(string4, mlString, companion.formatPhoneNumber(checkout.getReference(), companion.getCountryCode())));
        }
        String string5 = getString(R.string.scm_mail);
        Intrinsics.checkNotNullExpressionValue(string5, "getString(R.string.scm_mail)");
        list2.add(new ReviewItem(string5, getMlString(R.string.ML_PrimaryEmailAddress), checkout.getZip()));
        return list2;
    }

    /**
     * Builds the detail rows. LIRA returns income, family size and address early; otherwise the
     * rows depend on whether the program is CARE and whether the first pending option has key
     * "NONE".
     */
    private final ArrayList<ReviewItem> buildDetailItems(Checkout checkout) {
        boolean isLira = Intrinsics.areEqual(this.programId, "LIRA");
        // Shared by both branches; it stays "" when the checkout has no address.
        String addressText = "";
        if (isLira) {
            ArrayList<ReviewItem> list = new ArrayList<>(0);
            String string = getString(R.string.scm_dollar);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.scm_dollar)");
            String mlString = getMlString(R.string.ML_HouseholdIncome);
            list.add(new ReviewItem(string, mlString, AmountFormatter.INSTANCE.format(checkout.getUpdatedAt())));
            String string2 = getString(R.string.scm_profile);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.scm_profile)");
            String mlString2 = getMlString(R.string.ML_FamilyMembers);
            Checkout.Guests guests = checkout.getGuests();
            // A missing Guests object shows an empty value instead of a count.
            list.add(new ReviewItem(string2, mlString2, guests != null ? String.valueOf(guests.getTotal()) : ""));
            String string3 = getString(R.string.scm_location);
            Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.scm_location)");
            String mlString3 = getMlString(R.string.ML_ServiceAddress);
            Account account = checkout.getAddress();
            if (account != null) {
                String accountText = account.toString();
                if (accountText != null) {
                    addressText = accountText;
                }
            }
            list.add(new ReviewItem(string3, mlString3, addressText));
            return list;
        }
        ArrayList<ReviewItem> list2 = new ArrayList<>(0);
        ArrayList<Checkout.Option> pendingOptions = checkout.getPendingOptions();
        Checkout.Option option;
        String key;
        // Only the first pending option is checked; a null or empty list, or a null key, leaves
        // key null, and a case-insensitive equals with "NONE" is then false.
        if (pendingOptions != null && (option = CollectionsKt.firstOrNull(pendingOptions)) != null) {
            key = option.getKey();
        } else {
            key = null;
        }
        boolean hasNoProgram = StringsKt.equals(key, "NONE", true);
        boolean isCare = Intrinsics.areEqual(this.programId, "CARE");
        String optionLabels;
        if (isCare) {
            if (hasNoProgram) {
                ArrayList<Checkout.Option> selectedOptions = checkout.getSelectedOptions();
                if (selectedOptions == null) {
                    optionLabels = null;
                } else {
                    // Example: selected labels Wages and Pension join to "- Wages\n- Pension";
                    // limit -1 means nothing is truncated.
                    optionLabels = CollectionsKt.joinToString(selectedOptions, "\n- ", "- ", "", -1, "...", SelectedOptionLabelMapper.INSTANCE);
                }
            } else {
                ArrayList<Checkout.Option> pendingOptions2 = checkout.getPendingOptions();
                if (pendingOptions2 == null) {
                    optionLabels = null;
                } else {
                    // Pending labels are joined one per line with no prefix.
                    optionLabels = CollectionsKt.joinToString(pendingOptions2, "\n", "", "", -1, "...", PendingOptionLabelMapper.INSTANCE);
                }
            }
        } else {
            // Reached for program ids other than CARE, since LIRA already returned, and uses only
            // the primary option's label.
            Checkout.Option primaryOption = checkout.getPrimaryOption();
            if (primaryOption != null) {
                optionLabels = primaryOption.getLabel();
            } else {
                optionLabels = null;
            }
        }
        String optionText = ViewUtilsKt.trimOrEmpty(optionLabels);
        // CARE with real pending programs shows a single programs-enrolled row holding the joined
        // labels.
        if (isCare && !hasNoProgram) {
            String string4 = getString(R.string.scm_clipboard_tick);
            Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.scm_clipboard_tick)");
            list2.add(new ReviewItem(string4, getMlString(R.string.ML_ProgramsEnrolled), optionText));
        }
        // CARE with "NONE", or a non-CARE program, shows income, family size and the option text
        // labelled as income source.
        if (hasNoProgram || !isCare) {
            String string5 = getString(R.string.scm_dollar);
            Intrinsics.checkNotNullExpressionValue(string5, "getString(R.string.scm_dollar)");
            String mlString5 = getMlString(R.string.ML_HouseholdIncome);
            list2.add(new ReviewItem(string5, mlString5, AmountFormatter.INSTANCE.format(checkout.getUpdatedAt())));
            String string6 = getString(R.string.scm_profile);
            Intrinsics.checkNotNullExpressionValue(string6, "getString(R.string.scm_profile)");
            String mlString6 = getMlString(R.string.ML_FamilyMembers);
            Checkout.Guests guests2 = checkout.getGuests();
            list2.add(new ReviewItem(string6, mlString6, guests2 != null ? String.valueOf(guests2.getTotal()) : ""));
            String string7 = getString(R.string.scm_clipboard_tick);
            Intrinsics.checkNotNullExpressionValue(string7, "getString(R.string.scm_clipboard_tick)");
            list2.add(new ReviewItem(string7, getMlString(R.string.ML_IncomeSource), optionText));
            // Only non-CARE programs add a secondary income row, with "" when that option or its
            // label is missing.
            if (!isCare) {
                String string8 = getString(R.string.scm_dollar);
                Intrinsics.checkNotNullExpressionValue(string8, "getString(R.string.scm_dollar)");
                String mlString8 = getMlString(R.string.ML_SecondaryIncomeSource);
                Checkout.Option secondaryOption = checkout.getSecondaryOption();
                String secondaryLabel;
                if (secondaryOption == null || (secondaryLabel = secondaryOption.getLabel()) == null) {
                    secondaryLabel = "";
                }
                list2.add(new ReviewItem(string8, mlString8, secondaryLabel));
            }
        }
        String string9 = getString(R.string.scm_location);
        Intrinsics.checkNotNullExpressionValue(string9, "getString(R.string.scm_location)");
        String mlString9 = getMlString(R.string.ML_ServiceAddress);
        // Every non-LIRA path ends with the service address row.
        Account account2 = checkout.getAddress();
        if (account2 != null) {
            String accountText2 = account2.toString();
            if (accountText2 != null) {
                addressText = accountText2;
            }
        }
        list2.add(new ReviewItem(string9, mlString9, addressText));
        return list2;
    }

    /**
     * Success text for the completion sheet; a program id other than CARE or LIRA yields "".
     */
    private final String getSubmittedMessage() {
        String str = this.programId;
        if (Intrinsics.areEqual(str, "CARE")) {
            return "Thank you! You have successfully submitted your CARE application. We will send additional details of your enrollment in the next few days.";
        }
        return Intrinsics.areEqual(str, "LIRA") ?
                "You’ve successfully enrolled in the LIRA program! Your monthly bill will reflect the 30 percent discount basic service charge." :
                "";
    }

    /**
     * Body of the dialog shown on a successful eligibility result; other program ids get "".
     */
    private final String getDiscontinuedMessage() {
        String str = this.programId;
        if (Intrinsics.areEqual(str, "CARE")) {
            return "You have successfully discontinued participation in the California Alternate Rates for Energy (CARE) Program.";
        }
        return Intrinsics.areEqual(str, "LIRA") ?
                "You have successfully discontinued participation in the Arizona Low Income Rate Payer Assistance (LIRA) Program." :
                "";
    }

    /**
     * Title paired with getDiscontinuedMessage, also "" for unknown programs.
     */
    private final String getDiscontinuedTitle() {
        String str = this.programId;
        return Intrinsics.areEqual(str, "CARE") ?
                "You’ve been discontinued" :
                Intrinsics.areEqual(str, "LIRA") ? "You’ve been removed" : "";
    }

    /**
     * The stepper starts at state ONE and spans stateNumberFor(stepperLevel) states.
     */
    private final void setupStepper(View view) {
        ThemeHelper themeHelper = ThemeHelper.INSTANCE;
        SCMStepper.StateNumber maxState = SCMStepper.Companion.stateNumberFor(this.stepperLevel);
        SCMStepper.StateNumber firstState = SCMStepper.StateNumber.ONE;
        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "this.childFragmentManager");
        ThemeHelper.setupStepper$default(themeHelper, view, maxState, firstState, childFragmentManager, false, 16, null);
    }

    /**
     * Step two: the review fragment gets the action and program id and replaces the container
     * content under a fixed tag.
     */
    private final void showReviewFragment() {
        LiraCareReviewFragment.Companion companion = LiraCareReviewFragment.Companion;
        LiraCareReviewFragment reviewFragment = companion.newInstance(companion.createArguments(this.action, this.programId));
        StringResources.Companion companion2 = StringResources.Companion;
        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
        companion2.replaceFragment(childFragmentManager, R.id.fragmentContainer, reviewFragment, "LIRAorCAREReviewFragment", true, true);
    }

    /**
     * Decrements first so the counter matches the step being returned to; with a child back-stack
     * entry it pops it and redraws the stepper, otherwise it leaves the fragment through goBack.
     */
    private final void stepBack() {
        this.stepIndex--;
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            updateStepper();
        } else {
            goBack();
        }
    }

    /**
     * Sent only after a successful eligibility result; the customer number is passed only when the
     * address exists and has the primary role, otherwise null.
     */
    private final void submitRequest() {
        boolean z;
        String customerNumber;
        Account address = this.enrollmentData.getAddress();
        if (address != null) {
            z = address.isPrimaryRole();
        } else {
            z = false;
        }
        if (z) {
            Account account = enrollmentData.getAddress();
            customerNumber = account != null ? account.getCustomerNumber() : null;
        } else {
            customerNumber = null;
        }
        AccountViewModel accountViewModel = this.viewModel;
        if (accountViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            accountViewModel = null;
        }
        accountViewModel.sendLiraCareEmail(this.enrollmentData.getLine2(), this.enrollmentData.getType(), this.enrollmentData.getCurrency(), this.enrollmentData.getZip(), customerNumber);
    }

    /**
     * Eligibility observer. The session is reset before anything else, for both outcomes.
     */
    private static final void handleEnrollResult(ProgramEnrollFragment fragment, Boolean success) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.resetSession();
        // A null result throws here, before the Boolean is unboxed in the if.
        Intrinsics.checkNotNullExpressionValue(success, "it");
        if (success) {
            fragment.submitRequest();
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                // The dialog gets a callback that finishes the hosting activity through
                // finishActivity.
                ScmAlertDialog.Companion.show4WithDefaults(ScmAlertDialog.company, fragment.getDiscontinuedMessage(), activity, fragment.getDiscontinuedTitle(), false, null, view -> finishActivity(activity, view), null, null, null, null, 0.0f, false, 4056, null);
            }
        } else {
            FragmentActivity activity2 = fragment.getActivity();
            if (activity2 != null) {
                // On failure the error text comes from BillingStatusManager for this program,
                // under the sorry title.
                ScmAlertDialog.Companion.show4WithDefaults(ScmAlertDialog.company, BillingStatusManager.INSTANCE.getEnrollErrorMessage(false, fragment.programId), activity2, fragment.getMlString(R.string.ML_WeAreSorry), false, null, null, null, null, null, null, 0.0f, false, 4088, null);
            }
        }

        // Ticket category depends on the program, the action and the outcome; unknown actions count as enrollment.
        TicketCategory category;
        // Example: program "LIRA", action "R", failure gives liraReactivateFailure; any non-CARE
        // program uses the LIRA events.
        if (Intrinsics.areEqual(fragment.programId, "CARE")) {
            switch (fragment.action) {
                case "U":
                    category = success ? AnalyticsEvents.INSTANCE.careUserSuccess() : AnalyticsEvents.INSTANCE.careUserFailure();
                    break;
                case "R":
                    category = success ? AnalyticsEvents.INSTANCE.careReactivateSuccess() : AnalyticsEvents.INSTANCE.careReactivateFailure();
                    break;
                default:
                    category = success ? AnalyticsEvents.INSTANCE.careEnrollSuccess() : AnalyticsEvents.INSTANCE.careEnrollFailure();
                    break;
            }
        } else {
            switch (fragment.action) {
                case "U":
                    category = success ? AnalyticsEvents.INSTANCE.liraUserSuccess() : AnalyticsEvents.INSTANCE.liraUserFailure();
                    break;
                case "R":
                    category = success ? AnalyticsEvents.INSTANCE.liraReactivateSuccess() : AnalyticsEvents.INSTANCE.liraReactivateFailure();
                    break;
                default:
                    category = success ? AnalyticsEvents.INSTANCE.liraEnrollSuccess() : AnalyticsEvents.INSTANCE.liraEnrollFailure();
                    break;
            }
        }

        String accountNumber = ViewUtilsKt.trimOrEmpty(fragment.enrollmentData.getLine2());
        AccountViewModel accountViewModel = fragment.viewModel;
        if (accountViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            accountViewModel = null;
        }
        String line1 = ViewUtilsKt.trimOrEmpty(fragment.enrollmentData.getLine1());
        String programId = fragment.programId;
        // Example description: "Contract Account: 123;Unauthenticated;Action: <label>;Email:
        // a@b;Program: CARE;IncomeSource: ...;Income: ...;Adult Number: 2;Children Number: 1;",
        // with the error text appended only on failure.
        StringBuilder builder = new StringBuilder().append("Contract Account: ").append(accountNumber)
                .append(";Unauthenticated;Action: ").append(EnrollActionLabels.INSTANCE.getActionLabel(fragment.action))
                .append(";Email: ").append(ViewUtilsKt.trimOrEmpty(fragment.enrollmentData.getZip()))
                .append(";Program: ").append(fragment.programId)
                .append(";IncomeSource: ").append(fragment.enrollmentData.getOptionSummary())
                .append(";Income: ").append(fragment.enrollmentData.getUpdatedAt())
                .append(";Adult Number: ");
        Checkout.Guests guests = fragment.enrollmentData.getGuests();
        // A missing Guests object is reported as 0 adults and 0 children.
        StringBuilder description = builder.append(guests != null ? guests.getAdults() : 0).append(";Children Number: ");
        Checkout.Guests guests2 = fragment.enrollmentData.getGuests();
        // A ticket is filed for both outcomes, using the trimmed line1 and account number and the
        // category picked above.
        AccountViewModel.createTicket$default(accountViewModel, line1, accountNumber, "Billing", programId, category, null, null,
                description.append(guests2 != null ? guests2.getChildren() : 0).append(';')
                        .append(!success ? BillingStatusManager.INSTANCE.getEnrollErrorMessage(true, fragment.programId) : "")
                        .toString(), null, false, 288, null);
    }

    /**
     * Finishes the activity captured when the success dialog was built.
     */
    private static final void finishActivity(FragmentActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "$activity");
        activity.finish();
    }

    /**
     * Register-message observer; the message text is ignored, only its arrival matters.
     */
    private static final void onRequestCompleted(ProgramEnrollFragment fragment, String str) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.resetSession();
        fragment.showCompletionDialog();
    }

    private static final void onErrorEvent(ProgramEnrollFragment fragment, ApiError apiError) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.resetSession();
        // Only status 102 on the eligibility request gets the generic apology dialog; every other
        // error goes to showErrorMessage.
        if (Intrinsics.areEqual(apiError.getRequestTag(), "CONFIGURE_BILL_PROGRAMS_ELIGIBILITY") && apiError.getStatusCode() != 105 && apiError.getStatusCode() == 102) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                ScmAlertDialog.Companion.show4WithDefaults(ScmAlertDialog.company, BillingStatusManager.INSTANCE.getEnrollErrorMessage(false, fragment.programId), activity, fragment.getMlString(R.string.ML_WeAreSorry), false, null, null, null, null, null, null, 0.0f, false, 4088, null);
            }
        } else {
            Intrinsics.checkNotNullExpressionValue(apiError, "it");
            fragment.showErrorMessage(apiError);
        }
    }

    /**
     * Opens the completion sheet when a context exists; goBack at the end runs even when it does
     * not.
     */
    private final void showCompletionDialog() {
        if (getContext() != null) {
            int discontinued;
            if (Intrinsics.areEqual(this.programId, "CARE")) {
                ArrayList<Checkout.Option> pendingOptions = this.enrollmentData.getPendingOptions();
                Checkout.Option option;
                String key;
                if (pendingOptions != null && (option = CollectionsKt.firstOrNull(pendingOptions)) != null) {
                    key = option.getKey();
                } else {
                    key = null;
                }
                // CARE with real pending programs takes the eligibility title; CARE with "NONE"
                // and every other program take the household-income text.
                if (!StringsKt.equals(key, "NONE", true)) {
                    discontinued = R.string.ML_PAPEligibilityTitle;
                } else {
                    discontinued = R.string.ML_HouseholdIncomeInfo;
                }
            } else {
                discontinued = R.string.ML_HouseholdIncomeInfo;
            }

            String mlString = getMlString(discontinued);

            LiraCareSuccessFragment.Companion factory = LiraCareSuccessFragment.factory;
            // The sheet gets both row lists, built from the shared Checkout at this moment, plus
            // the success text and the title.
            Bundle arguments = factory.createArguments(this.buildDetailItems(this.enrollmentData), this.buildSummaryItems(this.enrollmentData), this.getSubmittedMessage(), mlString);
            // When the sheet completes, it sends event 7 on the EventBus and finishes the hosting
            // activity.
            factory.show(this.getChildFragmentManager(), arguments, new DialogCallback() {
                @Override
                public void onComplete() {
                    EventBus.instance.send(7);
                    Activity activity = ProgramEnrollFragment.this.getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }
        goBack();
    }

    /**
     * Redraws the stepper for the current step; startStep below 1 shifts by one. Example:
     * startStep 1, stepIndex 2 gives state 2; startStep 0, stepIndex 1 gives state 2.
     */
    private final void updateStepper() {
        SCMStepper stepper = (SCMStepper) findCachedView(ViewIds.stepper);
        if (stepper != null) {
            stepper.setCurrentStateNumber(SCMStepper.Companion.stateNumber(this.startStep < 1 ? this.stepIndex + 1 : this.stepIndex));
        }
    }

    /**
     * Back handling: on the first step it returns false and leaves back to the default handling;
     * later steps step back inside the flow and return true.
     */
    @Override
    public boolean isOverlayEnabled() {
        if (this.stepIndex <= 1) {
            return false;
        }
        stepBack();
        return true;
    }

    /**
     * Returns the live Checkout, not a copy, so any change made through it shows up in the submit,
     * email and ticket.
     */
    @Override
    public Object getValue() {
        return this.enrollmentData;
    }

    @Override
    public void onSubmit() {
        submitEnrollment();
    }

    @Override
    public void onBack() {
        stepBack();
    }

    /**
     * Returns the cached view or looks it up in the current root and caches it; before
     * onCreateView, or for an unknown id, it returns null and caches nothing.
     */
    public View findCachedView(int i) {
        View findViewById = this.viewCache.get(Integer.valueOf(i));
        if (findViewById == null) {
            View view = getView();
            if (view != null && (findViewById = view.findViewById(i)) != null) {
                this.viewCache.put(Integer.valueOf(i), findViewById);
                return findViewById;
            }
            return null;
        }
        return findViewById;
    }

    @Override
    public void clearViews() {
        this.viewCache.clear();
    }

    /**
     * Registers the three observers with this fragment as lifecycle owner; each one first checks
     * that viewModel is set.
     */
    @Override
    public void onInit() {
        AccountViewModel accountViewModel = this.viewModel;
        BaseViewModel stateSource = null;
        if (accountViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            accountViewModel = null;
        }
        ProgramEnrollFragment fragment = this;
        accountViewModel.getEligibility().observe(this, success -> handleEnrollResult(fragment, success));
        AccountViewModel accountViewModel3 = this.viewModel;
        if (accountViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            accountViewModel3 = null;
        }
        accountViewModel3.getRegisterMessage().observe(this, message -> onRequestCompleted(fragment, message));
        BaseViewModel accountViewModel4 = this.viewModel;
        if (accountViewModel4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        } else {
            stateSource = accountViewModel4;
        }
        // The error state is read through the BaseViewModel type and routed to onErrorEvent.
        stateSource.getState().observe(this, errorEvent -> onErrorEvent(fragment, errorEvent));
    }

    @Override
    public void onCreate(Bundle bundle) {
        String str;
        super.onCreate(bundle);
        // Prepares the counter so that refreshStep in onViewCreated advances it to startStep.
        this.stepIndex = this.startStep - 1;
        Bundle arguments = getArguments();
        String str2 = "CARE";
        if (arguments != null) {
            // A missing key returns the "CARE" default, missing arguments give null, and both end
            // as "CARE".
            str = arguments.getString("com.pelnelio.scm_PROGRAM_ID", str2);
        } else {
            str = null;
        }
        if (str != null) {
            str2 = str;
        }
        this.programId = str2;
        // Seeds the shared Checkout so the later requests carry the program id and action type.
        this.enrollmentData.setCurrency(str2);
        this.enrollmentData.setType("U");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_enroll, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views after the hierarchy is destroyed so findCachedView cannot return
        // views from the old one.
        clearViews();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // The stepper must be set up before refreshStep, because updateStepper looks it up by id.
        setupStepper(view);
        refreshStep();
    }

    @Override
    public void onPreviousStep() {
        stepBack();
    }

    /**
     * Advances one step: reaching 1 shows the verify-account fragment, reaching 2 shows review,
     * and any other value only redraws the stepper.
     */
    @Override
    public void refreshStep() {
        getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
        int i = this.stepIndex + 1;
        this.stepIndex = i;
        if (i != 1) {
            if (i == 2) {
                showReviewFragment();
            }
        }
        else {
            StringResources.Companion companion = StringResources.Companion;
            FragmentManager childFragmentManager = getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
            LiraCareVerifyAccountFragment.Companion companion2 = LiraCareVerifyAccountFragment.Companion;
            // The verify fragment gets the program id and action and replaces the container
            // content under its own tag.
            StringResources.Companion.replaceFragmentWithDefaults$default(companion, childFragmentManager, R.id.fragmentContainer, companion2.newInstance(companion2.newArguments(this.programId, this.action)), "LiraCareVerifyAccountFragment", false, false, 48, null);
        }
        updateStepper();
    }

    @Override
    public void onSetup() {
        // Scoped to this fragment through ViewModelProvider, so this AccountViewModel instance is
        // reused for as long as the fragment's scope lasts.
        this.viewModel = new ViewModelProvider(this).get(AccountViewModel.class);
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        // The toolbar title depends only on the program: "CARE" gets its own title, and every
        // other id gets the LIRA title.
        return BaseFragment.createToolbarData(this, Intrinsics.areEqual(programId, "CARE") ? "Unenroll in CARE" : "Unenroll in LIRA", null, null, false, 14, null);
    }
}
