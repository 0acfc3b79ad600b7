/*
 * Runs a multi-step enrollment flow for the CARE or LIRA program inside one fragment. It swaps
 * child step fragments into R.id.fragmentContainer and keeps a stepper view in line with
 * stepIndex. onCreate reads the program and action from the arguments and seeds the shared
 * Checkout enrollData, which getValue hands out. After the view is built, the signed-in user's
 * profile is fetched, or skipped, to open step 1; goToNextStep and goBack4 then move forward and
 * back. onSubmit saves profile edits and calls AccountViewModel, and the LiveData observers
 * registered in onInit handle eligibility, the enrollment result, the confirmation, the analytics
 * tickets and errors.
 */
package app.care;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.account6.AccountSettingsViewModel;
import app.address.Account;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.SCMStepper;
import com.pelnelio.swg.R;

import app.form.AccountMaintenanceEvents;
import app.form.TicketCategory;
import app.form.AnalyticsEvents;
import app.form.DialogCallback;

import app.profile.FormField;
import app.profile.UserProfile;

import billing.extension.viewmodel.AccountViewModel;

import app.data.ServiceAddressRepository;

import app.billing2.BillingStatusManager;
import app.billing2.Checkout;
import app.billing2.EnrollActionLabels;

import app.network3.ApiError;

import app.ui.attrs.ViewIds;

import app.util.AmountFormatter;
import app.util.ScmAlertDialog;
import app.util.SessionManager;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;

import auth.LoginResponse;
import auth.User;

import callback.EligibilityPresenter;

import kotlin.collections.CollectionsKt;

import events.EventBus;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import review.ReviewItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * State lives in instance fields and changes only in lifecycle callbacks and LiveData observers,
 * which Android runs on the main thread, so no locking is used.
 */
public final class EnrollFragment extends BaseFragment
        implements EligibilityPresenter, LiraCareReviewFragment.ReviewCallback,
        com.pelnelio.scm.application.baseview.ValueSource {

    public static final Companion Companion = new Companion();

    /**
     * Filled lazily by findCachedView and emptied by clearViews from onDestroyView, so a view from
     * a destroyed hierarchy is not handed out after the view is recreated.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Read from the arguments in onCreate. It selects the step fragments, stepCount, the review
     * and confirmation rows, the success text, the analytics events and the toolbar title.
     */
    private String program = "CARE";   // "CARE" or "LIRA"
    /**
     * Read from the arguments in onCreate. E and R save profile edits on submit, U shows the name
     * instead of the phone in the confirmation contact rows, and each value selects its own
     * analytics event.
     */
    private String action  = "E";      // "E", "U" or "R"
    /**
     * One form object shared by every step: seeded in onCreate and handleProfileLoaded, returned
     * by getValue, and read when requests, tickets and confirmation rows are built.
     */
    private Checkout enrollData = new Checkout();

    // Current step; reset in onCreate
    private int stepIndex  = 1;
    // First step number
    private int initialStep = 1;
    // 3 for CARE, 2 for LIRA
    private int stepCount  = 2;

    /**
     * Both view models are created in onSetup, and onInit dereferences them, so they must exist
     * before observers are registered.
     */
    private AccountViewModel viewModel;
    private AccountSettingsViewModel profileViewModel;

    // =========================================================================
    // Submit helpers (private)
    // =========================================================================

    private void submit() {
        trackScreen();
        // Called only from handleEligibility, after the status value Y arrives.
        viewModel.registerUserAccount(enrollData);
    }

    /**
     * Builds the contact rows of the confirmation. LIRA gets only the account number. Any other
     * program gets the account number, one identity row and the email, so there are always three
     * rows.
     */
    private ArrayList<ReviewItem> buildContactItems(Checkout enrollData) {
        if (Intrinsics.areEqual(program, "LIRA")) {
            ArrayList<ReviewItem> items = new ArrayList<>(0);
            items.add(new ReviewItem(
                    getString(R.string.scm_home_icon),
                    getMlString(R.string.ML_AccountNumber),
                    enrollData.getAccountNumber()));
            return items;
        } else {
            ArrayList<ReviewItem> items = new ArrayList<>(0);
            items.add(new ReviewItem(
                    getString(R.string.review_icon_lock),
                    getMlString(R.string.ML_AccountNumber),
                    enrollData.getAccountNumber()));
            // For action U the row shows the name. For E, R or any other action it shows the
            // phone, formatted for the current language.
            if (Intrinsics.areEqual(action, "U")) {
                items.add(new ReviewItem(
                        getString(R.string.scm_profile),
                        getMlString(R.string.ML_NameDesc),
                        enrollData.getName()));
            } else {
                items.add(new ReviewItem(
                        getString(R.string.scm_phone),
                        getMlString(R.string.ML_MobilePhoneNumber),
                        StringResources.Companion.formatPhoneNumber(
                                enrollData.getPhone(),
                                StringResources.Companion.getLanguage())));
            }
            items.add(new ReviewItem(
                    getString(R.string.scm_mail),
                    getMlString(R.string.ML_PrimaryEmailAddress),
                    enrollData.getEmail()));
            return items;
        }
    }

    /**
     * Builds the summary rows of the confirmation. For example, CARE with first program code
     * "NONE" gives four rows: income, family members, primary income source (the income-source
     * labels joined by newlines) and service address. CARE with a real program gives only the
     * programs-enrolled row and the address.
     */
    private ArrayList<ReviewItem> buildSummaryItems(Checkout enrollData) {
        if (Intrinsics.areEqual(program, "LIRA")) {
            ArrayList<ReviewItem> mishousehold = new ArrayList<>(0);

            String income    = AmountFormatter.INSTANCE.format(enrollData.getIncome());
            // With no household the member count shows as an empty string, not 0. A missing
            // account shows an empty address in the same way.
            String numOfMems = enrollData.getHousehold() != null
                    ? String.valueOf(enrollData.getHousehold().getMemberCount()) : "";

            mishousehold.add(new ReviewItem(
                    getString(R.string.scm_dollar),
                    getMlString(R.string.ML_HouseholdIncome),
                    income));
            mishousehold.add(new ReviewItem(
                    getString(R.string.scm_profile),
                    getMlString(R.string.ML_FamilyMembers),
                    numOfMems));
            mishousehold.add(new ReviewItem(
                    getString(R.string.scm_location),
                    getMlString(R.string.ML_ServiceAddress),
                    enrollData.getAccount() != null ? enrollData.getAccount().toString() : ""));

            return mishousehold;
        } else {
            ArrayList<ReviewItem> mishousehold = new ArrayList<>(0);

            // Only the first selected program decides the mode. A null or empty list leaves code
            // null.
            java.util.ArrayList<Checkout.Option> questions = enrollData.getPrograms();
            String code = null;
            if (questions != null) {
                Checkout.Option first = CollectionsKt.firstOrNull(questions);
                if (first != null) {
                    code = first.getCode();
                }
            }
            // The match ignores case, so "none" also counts. A null code gives false, so CARE with
            // no programs shows the programs-enrolled row.
            boolean noneSelected = StringsKt.equals(code, "NONE", true);

            // CARE with NONE joins the income-source labels, and CARE with a program joins the
            // program labels, both with "\n", no prefix or suffix and no limit. A program other
            // than CARE uses the single primary income-source label. Two sources labelled A and B
            // give "A\nB".
            String strOfSelectedBenefitsAndIncomeSources =
                    Intrinsics.areEqual(program, "CARE")
                            ? (noneSelected
                            ? (enrollData.getIncomeSources() == null
                            ? null
                            : CollectionsKt.joinToString(
                                    enrollData.getIncomeSources(),
                                    "\n",
                                    "",
                                    "",
                                    -1,
                                    "...",
                                    ItemNameMapper.INSTANCE))
                            : (enrollData.getPrograms() == null
                            ? null
                            : CollectionsKt.joinToString(
                                    enrollData.getPrograms(),
                                    "\n",
                                    "",
                                    "",
                                    -1,
                                    "...",
                                    ItemDescriptionMapper.INSTANCE)))
                            : (enrollData.getPrimaryIncomeSource() != null
                            ? enrollData.getPrimaryIncomeSource().getLabel()
                            : null);

            // Each null branch above goes through trimOrEmpty before it is shown.
            String sanitizedString  = ViewUtilsKt.trimOrEmpty(strOfSelectedBenefitsAndIncomeSources);
            String income           = AmountFormatter.INSTANCE.format(enrollData.getIncome());
            String numOfMems        = enrollData.getHousehold() != null
                    ? String.valueOf(enrollData.getHousehold().getMemberCount()) : "";
            String secondaryIncomeSources = "";

            // This row and the primary-income row below never both appear: one needs CARE without
            // NONE and the other needs NONE or a program other than CARE.
            if (Intrinsics.areEqual(program, "CARE") && !noneSelected) {
                mishousehold.add(new ReviewItem(
                        getString(R.string.scm_clipboard_tick),
                        getMlString(R.string.ML_ProgramsEnrolled),
                        sanitizedString));
            }

            // Reached for CARE with NONE and for any program other than CARE; in this else branch
            // that means neither CARE nor LIRA.
            if (noneSelected || !Intrinsics.areEqual(program, "CARE")) {
                mishousehold.add(new ReviewItem(
                        getString(R.string.scm_dollar),
                        getMlString(R.string.ML_HouseholdIncome),
                        income));
                mishousehold.add(new ReviewItem(
                        getString(R.string.scm_profile),
                        getMlString(R.string.ML_FamilyMembers),
                        numOfMems));
                mishousehold.add(new ReviewItem(
                        getString(R.string.scm_clipboard_tick),
                        getMlString(R.string.ML_PrimaryIncomeSource),
                        sanitizedString));

                // The secondary income row appears only outside CARE and stays blank when no
                // option or label is set.
                if (!Intrinsics.areEqual(program, "CARE")) {
                    Checkout.Option secOpt = enrollData.getSecondaryIncomeSource();
                    if (secOpt != null && secOpt.getLabel() != null) {
                        secondaryIncomeSources = secOpt.getLabel();
                    }
                    mishousehold.add(new ReviewItem(
                            getString(R.string.scm_dollar),
                            getMlString(R.string.ML_SecondaryIncomeSource),
                            secondaryIncomeSources));
                }
            }

            // The service address is always the last row in both branches.
            mishousehold.add(new ReviewItem(
                    getString(R.string.scm_location),
                    getMlString(R.string.ML_ServiceAddress),
                    enrollData.getAccount() != null ? enrollData.getAccount().toString() : ""));

            return mishousehold;
        }
    }

    /**
     * The text depends only on program. A program that is neither CARE nor LIRA gets an empty
     * message.
     */
    private String getSuccessMessage() {
        if (Intrinsics.areEqual(program, "CARE")) {
            return "Thank you! You have successfully submitted your CARE application. We will send additional details of your enrollment in the next few days.";
        } else if (Intrinsics.areEqual(program, "LIRA")) {
            return "You have successfully enrolled in LIRA program! Your monthly bill will reflect the discount applied towards the first 150 therms of natural gas used each month from Nov 1 through April 30.";
        } else {
            return "";
        }
    }

    // =========================================================================
    // onViewCreated
    // =========================================================================

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // setupStepper runs before fetchProfile because fetchProfile can call goToNextStep
        // straight away, and that updates the stepper's current state.
        super.onViewCreated(view, savedInstanceState);
        setupStepper(view);
        fetchProfile();
    }

    // =========================================================================
    // setupStepper(View)
    // =========================================================================

    private void setupStepper(View container) {
        // The stepper is sized from stepCount, set in onCreate as 3 for CARE and 2 otherwise, and
        // opens on step ONE.
        ThemeHelper.setupStepper$default(
                ThemeHelper.INSTANCE,
                container,
                SCMStepper.Companion.stepFor(stepCount),
                SCMStepper.Step.ONE,
                getChildFragmentManager(),
                false,
                16,
                null);
    }

    // =========================================================================
    // Private fetchProfile
    // =========================================================================

    private void fetchProfile() {
        // Only a signed-in account is fetched. Its detail result or its error starts step 1;
        // without an account, step 1 starts at once.
        if (SessionManager.INSTANCE.getAccount() != null) {
            trackScreen();
            profileViewModel.fetchUserDetail(
                    SessionManager.INSTANCE.getAccount().getId());
        } else {
            goToNextStep();
        }
    }

    // =========================================================================
    // Private showReviewFragment
    // =========================================================================

    private void showReviewFragment() {
        LiraCareReviewFragment.Companion factory = LiraCareReviewFragment.Companion;
        // The review step gets the same action and program this fragment read from its arguments.
        Bundle reviewArgs = factory.createArguments(action, program);
        LiraCareReviewFragment fragment = LiraCareReviewFragment.Companion.newInstance(reviewArgs);
        StringResources.Companion.addFragment(
                getChildFragmentManager(),
                R.id.fragmentContainer,
                fragment,
                "LIRAorCAREReviewFragment",
                true,
                true);
    }

    // =========================================================================
    // Private goBack4 (steps back one child fragment, or leaves when none)
    // =========================================================================

    private void goBack4() {
        // The index drops even when no child is left to pop and the fragment is left through
        // goBack, as it is below the first step.
        stepIndex--;
        // From step 2, stepIndex becomes 1 and the top child is popped, showing step 1 again. From
        // step 1 it becomes 0, fails the first test, and goBack leaves the flow.
        if (stepIndex >= initialStep && getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            updateStepperState();
        } else {
            goBack();
        }
    }

    // =========================================================================
    // Private updateContract
    // =========================================================================

    private void updateContract() {
        String str;
        // With no selected account the customer number is sent as null; the other values come
        // straight from enrollData.
        Account account = enrollData.getAccount();
        if (account != null) {
            str = account.getCustomerNumber();
        } else {
            str = null;
        }
        // Runs only after a successful enrollment result, before the confirmation is shown.
        viewModel.sendLiraCareEmail(
                enrollData.getAccountNumber(),
                enrollData.getAddressId(),
                enrollData.getProgram(),
                enrollData.getEmail(),
                str);
    }

    /**
     * Runs for each value of phoneEmailUpdated. It compares the current phone and email with the
     * old values seeded in handleProfileLoaded and submits one ticket for each field that differs,
     * carrying both the new and old values in its text.
     */
    private static final void trackProfileChanges(EnrollFragment enrollFragment, Boolean value) {
        if (!enrollFragment.enrollData.getPhone().contentEquals(enrollFragment.enrollData.getOldPhone())) {
            AccountSettingsViewModel.submitTicket$default(
                    enrollFragment.profileViewModel,
                    enrollFragment.enrollData.getBpNumber(),
                    enrollFragment.enrollData.getAccountNumber(),
                    "MyAccount",
                    "My Profile",
                    AccountMaintenanceEvents.INSTANCE.phoneUpdateCategory(),
                    null,
                    null,
                    "New number: " + enrollFragment.enrollData.getPhone() + "; Old number: " + enrollFragment.enrollData.getOldPhone(),
                    null,
                    true,
                    352,
                    null);
        }
        // Checked on its own, so a change to both phone and email yields two tickets.
        if (!enrollFragment.enrollData.getEmail().contentEquals(enrollFragment.enrollData.getOldEmail())) {
            AccountSettingsViewModel.submitTicket$default(
                    enrollFragment.profileViewModel,
                    enrollFragment.enrollData.getBpNumber(),
                    enrollFragment.enrollData.getAccountNumber(),
                    "MyAccount",
                    "My Profile",
                    AccountMaintenanceEvents.INSTANCE.emailUpdateCategory(),
                    null,
                    null,
                    "New Email: " + enrollFragment.enrollData.getEmail() + "; Old Email: " + enrollFragment.enrollData.getOldEmail() + "}",
                    null,
                    true,
                    352,
                    null);
        }
    }

    /**
     * Copies the loaded phone and email into both the current and old fields, so later comparisons
     * in saveProfileUpdates and trackProfileChanges see only edits made during the flow. This
     * replaces the session values set in onCreate, then opens step 1.
     */
    private static final void handleProfileLoaded(EnrollFragment enrollFragment, UserProfile userProfile) {
        enrollFragment.resetSession();
        enrollFragment.enrollData.setPhone(userProfile.getPrimaryPhone());
        enrollFragment.enrollData.setOldPhone(userProfile.getPrimaryPhone());
        enrollFragment.enrollData.setSecondaryPhone(userProfile.getSecondaryPhone());
        enrollFragment.enrollData.setEmail(userProfile.getEmail());
        enrollFragment.enrollData.setOldEmail(userProfile.getEmail());
        enrollFragment.goToNextStep();
    }

    /**
     * Handles each value of getMessage. Y goes straight on to submit. C shows an
     * additional-information dialog, and any other value, null included, shows a not-eligible
     * dialog naming the program. The dialog is skipped when no activity is attached.
     */
    private static final void handleEligibility(EnrollFragment enrollFragment, String str) {
        String message;
        enrollFragment.resetSession();
        if (Intrinsics.areEqual(str, "Y")) {
            enrollFragment.submit();
            return;
        }
        if (Intrinsics.areEqual(str, "C")) {
            message = "Additional information is required. Please call Customer Solutions at 800-555-0199. Hearing impaired, use 711.";
        } else {
            message = "We're sorry, this account is not eligible for the " + enrollFragment.program + " Program at this time. For more information, please contact Customer Solutions at 800-555-0199. Hearing impaired use, 711.";
        }
        FragmentActivity activity = enrollFragment.getActivity();
        if (activity != null) {
            ScmAlertDialog.Launcher builder = ScmAlertDialog.companion;
            ScmAlertDialog.Launcher.buildAndShow$default(builder, message, activity, null, false, null, null, null, null, null, null, 0.0f, false, 4092, null);
        }
    }

    /**
     * Handles each value of getEligibility. Success sends the program email and shows the
     * confirmation, and failure shows the enroll error dialog if an activity is attached. Either
     * way it then picks an analytics event from program, action and outcome and files one ticket.
     */
    private static final void handleEnrollmentResult(EnrollFragment enrollFragment, Boolean bool) {
        TicketCategory event;
        String enrollErrorMessage;
        enrollFragment.resetSession();
        if (bool.booleanValue()) {
            enrollFragment.updateContract();
            enrollFragment.showConfirmation();
        } else {
            FragmentActivity activity = enrollFragment.getActivity();
            if (activity != null) {
                enrollErrorMessage = BillingStatusManager.INSTANCE.getEnrollErrorMessage(true, enrollFragment.program);
                ScmAlertDialog.Launcher builder = ScmAlertDialog.companion;
                ScmAlertDialog.Launcher.buildAndShow$default(builder, enrollErrorMessage, activity, enrollFragment.getMlString(R.string.ML_WeAreSorry), false, null, null, null, null, null, null, 0.0f, false, 4088, null);
            }
        }
        // CARE picks CARE events; any other program uses the LIRA events in the else branch.
        if (Intrinsics.areEqual(enrollFragment.program, "CARE")) {
            String str = enrollFragment.action;
            // The hash of a one-character string is that character's code, so 69, 82 and 85 are E,
            // R and U. The equals checks confirm the match.
            switch (str.hashCode()) {
                case 69:
                    if (str.equals("E")) {
                        if (bool.booleanValue()) {
                            event = AnalyticsEvents.INSTANCE.careEnrollSuccess();
                            break;
                        } else {
                            event = AnalyticsEvents.INSTANCE.careEnrollFailure();
                            break;
                        }
                    }
                    // Reached only when action has hash 69 but is not E; it then gets the enroll
                    // events, like default.
                    if (!bool.booleanValue()) {
                        event = AnalyticsEvents.INSTANCE.careEnrollFailure();
                        break;
                    } else {
                        event = AnalyticsEvents.INSTANCE.careEnrollSuccess();
                        break;
                    }
                case 82:
                    if (str.equals("R")) {
                        if (bool.booleanValue()) {
                            event = AnalyticsEvents.INSTANCE.careReviewSuccess();
                            break;
                        } else {
                            event = AnalyticsEvents.INSTANCE.careReviewFailure();
                            break;
                        }
                    }
                    if (!bool.booleanValue()) {
                        event = AnalyticsEvents.INSTANCE.careEnrollFailure();
                        break;
                    } else {
                        event = AnalyticsEvents.INSTANCE.careEnrollSuccess();
                        break;
                    }
                case 85:
                    if (str.equals("U")) {
                        if (bool.booleanValue()) {
                            event = AnalyticsEvents.INSTANCE.careUpdateSuccess();
                            break;
                        } else {
                            event = AnalyticsEvents.INSTANCE.careUpdateFailure();
                            break;
                        }
                    }
                    if (!bool.booleanValue()) {
                        event = AnalyticsEvents.INSTANCE.careEnrollFailure();
                        break;
                    } else {
                        event = AnalyticsEvents.INSTANCE.careEnrollSuccess();
                        break;
                    }
                // Any action other than E, R or U falls back to the enroll success or failure
                // event.
                default:
                    if (!bool.booleanValue()) {
                        event = AnalyticsEvents.INSTANCE.careEnrollFailure();
                        break;
                    } else {
                        event = AnalyticsEvents.INSTANCE.careEnrollSuccess();
                        break;
                    }
            }
        } else {
            // Mirrors the CARE switch with LIRA events: E, R and U get enroll, review and update
            // events, and anything else gets enroll events.
            String str2 = enrollFragment.action;
            switch (str2.hashCode()) {
                case 69:
                    if (str2.equals("E")) {
                        if (bool.booleanValue()) {
                            event = AnalyticsEvents.INSTANCE.liraEnrollSuccess();
                            break;
                        } else {
                            event = AnalyticsEvents.INSTANCE.liraEnrollFailure();
                            break;
                        }
                    }
                    if (!bool.booleanValue()) {
                        event = AnalyticsEvents.INSTANCE.liraEnrollFailure();
                        break;
                    } else {
                        event = AnalyticsEvents.INSTANCE.liraEnrollSuccess();
                        break;
                    }
                case 82:
                    if (str2.equals("R")) {
                        if (bool.booleanValue()) {
                            event = AnalyticsEvents.INSTANCE.liraReviewSuccess();
                            break;
                        } else {
                            event = AnalyticsEvents.INSTANCE.liraReviewFailure();
                            break;
                        }
                    }
                    if (!bool.booleanValue()) {
                        event = AnalyticsEvents.INSTANCE.liraEnrollFailure();
                        break;
                    } else {
                        event = AnalyticsEvents.INSTANCE.liraEnrollSuccess();
                        break;
                    }
                case 85:
                    if (str2.equals("U")) {
                        if (bool.booleanValue()) {
                            event = AnalyticsEvents.INSTANCE.liraUpdateSuccess();
                            break;
                        } else {
                            event = AnalyticsEvents.INSTANCE.liraUpdateFailure();
                            break;
                        }
                    }
                    if (!bool.booleanValue()) {
                        event = AnalyticsEvents.INSTANCE.liraEnrollFailure();
                        break;
                    } else {
                        event = AnalyticsEvents.INSTANCE.liraEnrollSuccess();
                        break;
                    }
                default:
                    if (!bool.booleanValue()) {
                        event = AnalyticsEvents.INSTANCE.liraEnrollFailure();
                        break;
                    } else {
                        event = AnalyticsEvents.INSTANCE.liraEnrollSuccess();
                        break;
                    }
            }
        }
        TicketCategory analyticsEvent = event;
        // The trimmed account number is reused both as a ticket argument and in the description
        // text.
        String sanitizedString = ViewUtilsKt.trimOrEmpty(enrollFragment.enrollData.getAccountNumber());
        // For example, a failed CARE enroll on account 123 gives a description starting "Contract
        // Account: 123;Unauthenticated;Action: ...". Adult and child counts show 0 when there is
        // no household, and the enroll error message is appended only on failure.
        AccountViewModel.createTicketWithDefaults(
                enrollFragment.viewModel,
                ViewUtilsKt.trimOrEmpty(enrollFragment.enrollData.getBpNumber()),
                sanitizedString,
                "Billing",
                enrollFragment.program,
                analyticsEvent,
                null,
                null,
                "Contract Account: " + sanitizedString + ";Unauthenticated;Action: " + EnrollActionLabels.INSTANCE.getActionLabel(enrollFragment.action) + ";Email: " + ViewUtilsKt.trimOrEmpty(enrollFragment.enrollData.getEmail()) + ";Program: " + enrollFragment.program + ";IncomeSource: " + enrollFragment.enrollData.getIncomeSource() + ";Income: " + enrollFragment.enrollData.getIncome() + ";Adult Number: " + (enrollFragment.enrollData.getHousehold() != null ? enrollFragment.enrollData.getHousehold().getAdults() : 0) + ";Children Number: " + (enrollFragment.enrollData.getHousehold() != null ? enrollFragment.enrollData.getHousehold().getChildren() : 0) + ';' + (!bool.booleanValue() ? BillingStatusManager.INSTANCE.getEnrollErrorMessage(true, enrollFragment.program) : ""),
                null,
                false,
                288,
                null);
    }

    /**
     * Shared by both view models' state LiveData, so the request tag selects the handling.
     */
    private static final void handleErrorEvent(EnrollFragment enrollFragment, ApiError apiError) {
        String enrollErrorMessage;
        enrollFragment.resetSession();
        // Errors from the program email are dropped without any message, since enrollment has
        // already succeeded by then.
        if (Intrinsics.areEqual(apiError.getRequestTag(), "SEND_LIRA_CARE_EMAIL")) {
            return;
        }
        // A failed profile fetch still opens step 1, just as a successful fetch does.
        if (Intrinsics.areEqual(apiError.getRequestTag(), "GET_USER_DETAIL_BY_ID_TAG")) {
            enrollFragment.goToNextStep();
        } else if (Intrinsics.areEqual(apiError.getRequestTag(), "CONFIGURE_BILL_PROGRAMS_ELIGIBILITY") && apiError.getStatusCode() != 105 && apiError.getStatusCode() == 102) {
            FragmentActivity activity = enrollFragment.getActivity();
            if (activity != null) {
                enrollErrorMessage = BillingStatusManager.INSTANCE.getEnrollErrorMessage(true, enrollFragment.program);
                ScmAlertDialog.Launcher builder = ScmAlertDialog.companion;
                ScmAlertDialog.Launcher.buildAndShow$default(builder, enrollErrorMessage, activity, enrollFragment.getMlString(R.string.ML_WeAreSorry), false, null, null, null, null, null, null, 0.0f, false, 4088, null);
            }
        } else {
            enrollFragment.showErrorMessage(apiError);
        }
    }

    /**
     * Shows the confirmation only when a context is attached, but goBack at the end always runs.
     */
    private void showConfirmation() {
        int mlStringRes;
        if (getContext() != null) {
            if (Intrinsics.areEqual(program, "CARE")) {
                java.util.ArrayList<Checkout.Option> questions = enrollData.getPrograms();
                String code = null;
                if (questions != null) {
                    Checkout.Option first = CollectionsKt.firstOrNull(questions);
                    if (first != null) {
                        code = first.getCode();
                    }
                }
                // The title is ML_PAPEligibilityTitle only for CARE with a first program code
                // other than NONE; every other case uses ML_HouseholdIncomeInfo.
                if (!StringsKt.equals(code, "NONE", true)) {
                    mlStringRes = R.string.ML_PAPEligibilityTitle;
                } else {
                    mlStringRes = R.string.ML_HouseholdIncomeInfo;
                }
            } else {
                mlStringRes = R.string.ML_HouseholdIncomeInfo;
            }
            String title = getMlString(mlStringRes);

            Bundle successArgs = LiraCareSuccessFragment.Companion.createArguments(
                    buildSummaryItems(enrollData),
                    buildContactItems(enrollData),
                    getSuccessMessage(),
                    title);

            LiraCareSuccessFragment.Companion.show(
                    getChildFragmentManager(),
                    successArgs,
                    new DialogCallback() {
                        @Override
                        public void onClose() {
                            // Closing the confirmation posts event 7 on EventBus and then finishes
                            // the host activity.
                            EventBus.INSTANCE.send(7);
                            Activity activity = EnrollFragment.this.getActivity();
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    });
        }
        // Runs right after the confirmation is requested, whether or not it was shown.
        goBack();
    }

    /**
     * Saves phone and email edits for a signed-in user. It exits early with no account or when
     * nothing changed, and otherwise sends the update both through updatePhoneEmail and as a field
     * map through sendPhoneEmailSap.
     */
    private void saveProfileUpdates() {
        User account = SessionManager.INSTANCE.getAccount();
        if (account == null) return;

        String sapSecondaryPhone = "";
        // A blank secondary phone stays "", which sets the list type to none below.
        if (ViewUtilsKt.isNotBlank(enrollData.getSecondaryPhone())) {
            sapSecondaryPhone = StringResources.Companion.formatSecondaryPhone(
                    enrollData.getSecondaryPhone(),
                    StringResources.Companion.getLanguage());
        }

        int secondaryPhoneListType = ViewUtilsKt.isNotBlank(sapSecondaryPhone)
                ? FormField.Companion.getTypeTwo()
                : FormField.Companion.getTypeNone();

        // Email changed alone gives 3, phone changed alone gives 1, and no change gives -1. When
        // both changed, the outer test fails and the value stays 0.
        int modifiedType = 0;
        if (enrollData.getPhone().contentEquals(enrollData.getOldPhone())
                || enrollData.getEmail().contentEquals(enrollData.getOldEmail())) {
            if (!enrollData.getEmail().contentEquals(enrollData.getOldEmail())) {
                modifiedType = 3;   // email only
            } else if (!enrollData.getPhone().contentEquals(enrollData.getOldPhone())) {
                modifiedType = 1;   // phone only
            } else {
                modifiedType = -1;  // no change
            }
        }

        // With -1 neither request is sent.
        if (modifiedType == -1) return;

        profileViewModel.updatePhoneEmail(
                account.getId(),
                modifiedType,
                enrollData.getPhone(),
                FormField.Companion.getLevelOne(),
                sapSecondaryPhone,
                secondaryPhoneListType,
                enrollData.getEmail(),
                "",
                false);

        HashMap<String, Object> sapFields = new HashMap<>();
        sapFields.put("primaryPhone", enrollData.getPhone());
        sapFields.put("primaryPhoneType", FormField.Companion.getLevelOne());
        sapFields.put("secondaryPhone", sapSecondaryPhone);
        sapFields.put("secondaryPhoneType", secondaryPhoneListType);
        sapFields.put("email", enrollData.getEmail());
        sapFields.put("alternateEmail", "");
        sapFields.put("modifiedType", modifiedType);
        sapFields.put("contractAccountNumber", enrollData.getAccountNumber());
        // The BP number is sent as a one-element JSON array.
        JSONArray bpNums = new JSONArray();
        bpNums.put(enrollData.getBpNumber());
        sapFields.put("bpNumber", bpNums);

        AccountSettingsViewModel.sendPhoneEmailSap$default(
                profileViewModel, sapFields, false, 2, null);
    }

    private void updateStepperState() {
        SCMStepper stepper = (SCMStepper) findCachedView(ViewIds.stepper);
        if (stepper != null) {
            SCMStepper.StateNumber numberFor = SCMStepper.Companion.stateNumberFor(
                    initialStep < 1 ? stepIndex + 1 : stepIndex);
            stepper.setCurrentStateNumber(numberFor);
        }
    }

    @Override
    public boolean isOverlayEnabled() {
        // At step 1 or before, it returns false and moves nothing. From step 2 on, it steps back
        // one child and returns true.
        if (stepIndex <= 1) {
            return false;
        }
        goBack4();
        return true;
    }

    @Override
    public Object getValue() {
        // Returns the field itself, so any change a caller makes to it lands in the same
        // enrollData.
        return enrollData;
    }

    @Override
    public void onSubmit() {
        trackScreen();
        // Only E and R push profile edits; U and other actions skip saveProfileUpdates.
        if (Intrinsics.areEqual(action, "E")
                || Intrinsics.areEqual(action, "R")) {
            saveProfileUpdates();
        }
        // CARE applicants marked income-exempt are sent with income 0 and zero adults and
        // children, which is also what the ticket text later reports.
        if (Intrinsics.areEqual(enrollData.getProgram(), "CARE") && enrollData.isIncomeExempt()) {
            enrollData.setIncome(0L);
            Checkout.Guests guests = enrollData.getHousehold();
            if (guests != null) {
                guests.setAdults(0);
            }
            Checkout.Guests guests2 = enrollData.getHousehold();
            if (guests2 != null) {
                guests2.setChildren(0);
            }
        }

        // Household counts fall back to 0 when no household is set.
        viewModel.fetchConvenienceFee(
                program,
                enrollData.getAccountNumber(),
                enrollData.getIncome(),
                enrollData.getHousehold() != null ? enrollData.getHousehold().getAdults() : 0,
                enrollData.getHousehold() != null ? enrollData.getHousehold().getChildren() : 0);
    }

    @Override
    public void onBack() {
        goBack4();
    }

    // =========================================================================
    // findCachedView — looks up views by id and caches them
    // =========================================================================

    public View findCachedView(int id) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(id);

        // A miss looks up the current root view. Only found views are cached, so a missing id is
        // searched again on each call, and null comes back before the view exists.
        if (view == null) {
            View rootView = getView();
            View retrievedView = (rootView != null ? rootView.findViewById(id) : null);
            if (retrievedView != null) {
                cache.put(id, retrievedView);
                view = retrievedView;
            } else {
                view = null;
            }
        }
        return view;
    }

    // =========================================================================
    // clearViews
    // =========================================================================

    @Override
    public void clearViews() {
        // Called from onDestroyView so cached views do not outlive their hierarchy.
        this.viewCache.clear();
    }

    // =========================================================================
    // Observers
    // =========================================================================

    /** Registers all LiveData observers. */
    @Override
    public void onInit() {
        // Observers are bound to this fragment as lifecycle owner, so each handler runs only while
        // the fragment is at least started.
        EnrollFragment enrollFragment = this;

        this.profileViewModel
                .getPhoneEmailUpdated()
                .observe(enrollFragment, value -> trackProfileChanges(enrollFragment, value));
        this.profileViewModel
                .getUserDetail()
                .observe(enrollFragment, userProfile -> handleProfileLoaded(enrollFragment, userProfile));
        this.viewModel
                .getMessage()
                .observe(enrollFragment, status -> handleEligibility(enrollFragment, status));
        this.viewModel
                .getEligibility()
                .observe(enrollFragment, result -> handleEnrollmentResult(enrollFragment, result));

        // One observer serves both state streams; handleErrorEvent tells them apart by request
        // tag.
        Observer<ApiError> errorObserver = apiError -> handleErrorEvent(enrollFragment, apiError);
        this.viewModel.getState().observe(enrollFragment, errorObserver);
        this.profileViewModel.getState().observe(enrollFragment, errorObserver);
    }

    // =========================================================================
    // Lifecycle
    // =========================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts at 0, one below the first step, so the first goToNextStep lands on step 1.
        stepIndex = initialStep - 1;
        Bundle args = getArguments();
        String programId = "CARE";
        if (args != null) {
            // A missing key and a stored null both fall back to CARE; the action below falls back
            // to E in the same way.
            String value = args.getString("com.pelnelio.scm_PROGRAM_ID", "CARE");
            if (value != null) {
                programId = value;
            }
        }
        program = programId;
        // CARE has three child steps: eligibility, income and contact, and review. Other programs
        // have two: household detail and review.
        stepCount = Intrinsics.areEqual(program, "CARE") ? 3 : 2;
        Bundle args2 = getArguments();
        String actionStr = "E";
        if (args2 != null) {
            String value2 = args2.getString("com.pelnelio.scm_ACTION", "E");
            if (value2 != null) {
                actionStr = value2;
            }
        }
        action = actionStr;
        enrollData.setProgram(program);
        // The selected service address seeds the account. A null account or null field becomes ""
        // for the address id and the customer number.
        enrollData.setAccount(ServiceAddressRepository.INSTANCE.getSelectedAddress());
        Checkout checkout = enrollData;
        Account account = checkout.getAccount();
        checkout.setAddressId((account == null || (account.getAddressId()) == null) ? "" : account.getAddressId());
        Checkout checkout2 = enrollData;
        Account account2 = checkout2.getAccount();
        checkout2.setCustomerNumber((account2 == null || (account2.getCustomerNumber()) == null) ? "" : account2.getCustomerNumber());
        enrollData.setAction(action);
        Checkout checkout3 = enrollData;
        User userAccount = SessionManager.INSTANCE.getAccount();
        // Email and phone start from the session, or "" when missing; handleProfileLoaded
        // overwrites them once the profile loads.
        checkout3.setEmail((userAccount == null || (userAccount.getEmail()) == null) ? "" : userAccount.getEmail());
        Checkout checkout4 = enrollData;
        LoginResponse loginData = SessionManager.INSTANCE.getLoginData();
        checkout4.setPhone((loginData == null
                || (loginData.getCustomAttribute()) == null
                || (loginData.getCustomAttribute().getPhone()) == null)
                ? "" : loginData.getCustomAttribute().getPhone());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_enroll, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super so the cache is emptied once the view is torn down.
        clearViews();
    }

    @Override
    public void onSetup() {
        // Both view models are scoped to this fragment, so they live as long as it does.
        viewModel = new ViewModelProvider(this).get(AccountViewModel.class);
        profileViewModel = new ViewModelProvider(this).get(AccountSettingsViewModel.class);
    }

    @Override
    public void onPreviousStep() {
        goBack4();
    }

    @Override
    public void goToNextStep() {
        // stepIndex 1 adds the eligibility fragment for CARE or the household fragment otherwise.
        // Step 2 adds income and contact for CARE or review otherwise, and step 3 adds review. Any
        // higher index adds nothing but still updates the stepper.
        int i = stepIndex + 1;
        stepIndex = i;
        if (i != 1) {
            if (i == 2) {
                if (Intrinsics.areEqual(program, "CARE")) {
                    StringResources.Companion.addFragment(
                            getChildFragmentManager(),
                            R.id.fragmentContainer,
                            IncomeContactFragment.Companion.newInstance(null),
                            "CareIncomeAndContactVerification",
                            true,
                            true);
                } else {
                    showReviewFragment();
                }
            } else if (i == 3) {
                showReviewFragment();
            }
        } else if (!Intrinsics.areEqual(program, "CARE")) {
            StringResources.Companion.addFragment(
                    getChildFragmentManager(),
                    R.id.fragmentContainer,
                    CareHouseholdDetailFragment.Companion.newInstance(null),
                    "CAREHouseholdDetailFragment",
                    true,
                    true);
        } else {
            StringResources.Companion.addFragment(
                    getChildFragmentManager(),
                    R.id.fragmentContainer,
                    EligibilityFragment.Companion.newInstance(null),
                    "CareEligibilityAndServiceAddressVerification",
                    true,
                    true);
        }
        // Runs for every index, including ones that added no fragment.
        updateStepperState();
    }

    // =========================================================================
    // Toolbar
    // =========================================================================

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        // Any program other than CARE gets the LIRA title.
        String title = Intrinsics.areEqual(program, "CARE")
                ? "Enroll in CARE"
                : "Enroll in LIRA";
        return createToolbarData(this, title, null, null, false, 14, null);
    }

    // =========================================================================
    // Companion  (static helpers)
    // =========================================================================

    public static final class Companion {

        private Companion() {}

        /** Builds the arguments bundle for the given program and action. */
        public Bundle createArguments(String programId, String action) {
            Bundle bundle = new Bundle();
            // These keys match the ones onCreate reads, so the two must change together.
            bundle.putString("com.pelnelio.scm_PROGRAM_ID", programId);
            bundle.putString("com.pelnelio.scm_ACTION", action);
            return bundle;
        }

        /** Creates the fragment with a copy of the given arguments. */
        public EnrollFragment newInstance(Bundle args) {
            EnrollFragment fragment = new EnrollFragment();
            // The arguments are copied into a fresh bundle; null gives an empty bundle, so
            // onCreate falls back to CARE and E.
            Bundle bundle = new Bundle();
            if (args != null) {
                bundle.putAll(args);
            }
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
