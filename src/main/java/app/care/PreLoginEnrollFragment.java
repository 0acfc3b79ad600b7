/*
 * Runs a multi-step enrollment flow for the CARE or LIRA program for a user who has not signed in,
 * swapping child screens into one container while a stepper shows progress. Child screens read and
 * fill the single Checkout object that getValue exposes. The review step's Submit starts
 * submission: an optional phone and email update, then an eligibility check. View model observers
 * continue the chain: eligibility status leads to enrollment configuration or an alert and
 * possibly account creation, and the enrollment result leads to a success dialog or an alert plus
 * an analytics ticket. The view models are only assigned in onSetup, so every request depends on
 * onSetup having run first.
 */
package app.care;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import billing.extension.viewmodel.AccountViewModel;

import callback.EligibilityPresenter;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.baseview.ValueSource;
import com.pelnelio.scm.application.widget.SCMStepper;
import com.pelnelio.swg.R;

import app.account6.AccountSettingsViewModel;
import app.address.Account;
import app.billing2.BillingStatusManager;
import app.billing2.Checkout;
import app.billing2.EnrollActionLabels;
import app.form.AccountMaintenanceEvents;
import app.form.AnalyticsEvents;
import app.form.DialogCallback;
import app.form.TicketCategory;
import app.network3.ApiError;
import app.profile.FormField;
import app.ui.attrs.ViewIds;
import app.util.AmountFormatter;
import app.util.ScmAlertDialog;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;
import app.viewmodel.BaseViewModel;

import events.EventBus;

import form.Address;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import review.ReviewItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Overrides from the base fragment and the interfaces supply the navigation hooks (next, back,
 * cancel, submit) and getValue, the shared-data hook the child screens use.
 */
public final class PreLoginEnrollFragment extends BaseFragment implements EligibilityPresenter, LiraCareReviewFragment.ReviewCallback, ValueSource {

    /**
     * Entry point for building the fragment together with its program-id argument bundle.
     */
    public static final Companion instance = new Companion(null);
    private AccountViewModel viewModel;
    private AccountSettingsViewModel profileViewModel;
    /**
     * Lazily filled id-to-view cache used by findCachedView; onDestroyView empties it through
     * clearViews so views from a destroyed layout are not reused.
     */
    public Map<Integer, View> views = new LinkedHashMap<>();
    /**
     * Replaced in onCreate from the arguments. It selects the screen for each step, the step
     * count, the review rows, the messages, the toolbar title and the analytics categories.
     */
    private String programId = "CARE";
    /**
     * Never reassigned in this class. onCreate copies it into enrollData's type, and it picks
     * review rows and ticket categories.
     */
    private String actionCode = "E";
    /**
     * Single shared form state. It is final and handed out by reference, so edits made by child
     * screens are the values later sent in requests.
     */
    private final Checkout enrollData = new Checkout();
    /**
     * Current 1-based step. onCreate sets it to initialStep - 1, which is 0, so the first
     * showNextStep call lands on step 1.
     */
    private int step = 1;
    /**
     * Only read by onCreate and updateStepper. A value below 1 shifts the displayed stepper number
     * up by one.
     */
    private int initialStep = 1;
    /**
     * Default of 4 covers LIRA; onCreate raises it to 5 for CARE, which has the extra eligibility
     * screen.
     */
    private int stepCount = 4;

    public PreLoginEnrollFragment() {
        super();
    }

    @Override
    public Object getValue() {
        // Returns the same instance on every call, so what one child screen writes is visible to
        // the next and to the submission code.
        return this.enrollData;
    }

    private void submitEnrollment() {
        // The outcome arrives through the getEligibility observer, which calls onEnrollmentResult.
        this.trackScreen();
        this.viewModel.configureBillProgramsEligibility(this.enrollData);
    }

    /**
     * Builds the user map and the account map for createOnlineAccount. The secondary phone is
     * formatted only when the stored value is not blank; otherwise it is sent as an empty string.
     */
    private void submitAccountRequest() {
        String secondaryPhone;
        if (ViewUtilsKt.isNotBlank(this.enrollData.getCountryCode())) {
            StringResources.Companion resources = StringResources.instance;
            secondaryPhone = resources.formatPhoneNumber(this.enrollData.getCountryCode(), resources.getLocale());
        } else {
            secondaryPhone = "";
        }

        // The type follows the formatted result, so a value that formats to blank is sent with the
        // "none" type.
        int secondaryPhoneType = ViewUtilsKt.isNotBlank(secondaryPhone) ? FormField.companion.getTypeOne() : FormField.companion.getTypeNone();
        HashMap<String, Object> userParams = new HashMap<>();
        HashMap<String, Object> accountParams = new HashMap<>();

        // The keys are what the request carries. Each value comes from the Checkout getter shown
        // beside it, whatever that getter's name suggests, so check both sides before renaming
        // either.
        userParams.put("username", this.enrollData.getMiddleName());
        userParams.put("password", this.enrollData.getPhone());
        userParams.put("emailAddress", this.enrollData.getZip());
        userParams.put("alternateEmailAddress", "");
        Account account = this.enrollData.getAddress();
        String firstName;
        // A missing Account or a missing name becomes an empty string. This way firstName,
        // middleName and lastName are always present in the map and never null.
        if (account == null || (firstName = account.getFirstName()) == null) {
            firstName = "";
        }

        userParams.put("firstName", firstName);
        account = this.enrollData.getAddress();
        String middleName;
        if (account == null || (middleName = account.getServiceNote()) == null) {
            middleName = "";
        }

        userParams.put("middleName", middleName);
        account = this.enrollData.getAddress();
        String lastName;
        if (account == null || (lastName = account.getLastName()) == null) {
            lastName = "";
        }

        userParams.put("lastName", lastName);
        userParams.put("primaryPhone", this.enrollData.getReference());
        // The primary phone type is the literal 1, while the secondary type comes from the
        // FormField constants.
        userParams.put("primaryPhoneType", 1);
        userParams.put("secondaryPhone", secondaryPhone);
        userParams.put("secondaryPhoneType", secondaryPhoneType);
        accountParams.put("alias", "");
        accountParams.put("accountNumber", this.enrollData.getLine2());
        accountParams.put("customerNumber", this.enrollData.getLine1());
        StringResources.Companion resources = StringResources.instance;
        accountParams.put("ipAddress", StringResources.Companion.getIpAddressWithDefaults$default(resources, false, 1, null));
        accountParams.put("deviceId", resources.getDeviceId());
        accountParams.put("deviceType", resources.getDeviceType());
        accountParams.put("DeviceName", resources.getDeviceName());
        // The boolean paperless choice is sent as the integer 1 or 0; the notification flags below
        // are always sent as 0.
        accountParams.put("isPaperless", this.enrollData.isEnabled() ? 1 : 0);
        accountParams.put("textNotification", 0);
        accountParams.put("emailNotification", 0);
        Account registrationAccount = this.enrollData.getAddress();
        // Falls back to 0 when no Account has been stored.
        accountParams.put("registrationType", registrationAccount != null ? registrationAccount.getRegistrationType() : 0);
        this.trackScreen();
        this.viewModel.createOnlineAccount(userParams, accountParams, false);
    }

    /**
     * Always returns three rows. For LIRA they are account number (home icon), mobile phone and
     * email. For other programs they are account number (lock icon), then the formatted name and
     * address when the action is "U" or the phone otherwise, then email.
     */
    private ArrayList<ReviewItem> buildContactItems(Checkout data) {
        ArrayList<ReviewItem> items;
        ReviewItem emailItem;
        if (Intrinsics.areEqual(this.programId, "LIRA")) {
            items = new ArrayList<>(0);
            items.add(new ReviewItem(this.getString(R.string.scm_home_icon), this.getMlString(R.string.ML_AccountNumber), data.getLine2()));
            StringResources.Companion resources = StringResources.instance;
            items.add(new ReviewItem(this.getString(R.string.scm_phone), this.getMlString(R.string.ML_MobilePhoneNumber), resources.formatPhoneDisplay(data.getReference(), resources.getLocale())));
            emailItem = new ReviewItem(this.getString(R.string.scm_mail), this.getMlString(R.string.ML_PrimaryEmailAddress), data.getZip());
        } else {
            items = new ArrayList<>(0);
            items.add(new ReviewItem(this.getString(R.string.review_icon_lock), this.getMlString(R.string.ML_AccountNumber), data.getLine2()));
            if (Intrinsics.areEqual(this.actionCode, "U")) {
                // For the update action, the second row shows formatAddress() under the name label
                // instead of the phone number.
                items.add(new ReviewItem(this.getString(R.string.scm_profile), this.getMlString(R.string.ML_NameDesc), data.formatAddress()));
            } else {
                StringResources.Companion resources = StringResources.instance;
                items.add(new ReviewItem(this.getString(R.string.scm_phone), this.getMlString(R.string.ML_MobilePhoneNumber), resources.formatPhoneDisplay(data.getReference(), resources.getLocale())));
            }

            emailItem = new ReviewItem(this.getString(R.string.scm_mail), this.getMlString(R.string.ML_PrimaryEmailAddress), data.getZip());
        }

        items.add(emailItem);
        return items;
    }

    /**
     * Builds the household rows for the review and success screens. LIRA gets income, family size
     * and service address. CARE with the first pending option keyed "NONE" gets income, family
     * size, income source and address. CARE otherwise gets programs enrolled and address. Any
     * other program also gets a secondary income source, for five rows.
     */
    private ArrayList<ReviewItem> buildIncomeItems(Checkout data) {
        boolean isLira = Intrinsics.areEqual(this.programId, "LIRA");
        // Stays empty unless an Account is stored, in which case its toString() text is used as
        // the address.
        String serviceAddress = "";
        if (isLira) {
            ArrayList<ReviewItem> items = new ArrayList<>(0);
            // The value from getUpdatedAt is what is formatted and shown as household income.
            items.add(new ReviewItem(this.getString(R.string.scm_dollar), this.getMlString(R.string.ML_HouseholdIncome), AmountFormatter.INSTANCE.format(data.getUpdatedAt())));
            Checkout.Guests guests = data.getGuests();
            // Shows the guest total, or an empty string when no guest counts were stored.
            items.add(new ReviewItem(this.getString(R.string.scm_profile), this.getMlString(R.string.ML_FamilyMembers), guests != null ? String.valueOf(guests.getTotal()) : ""));
            String locationIcon = this.getString(R.string.scm_location);
            String serviceAddressLabel = this.getMlString(R.string.ML_ServiceAddress);
            Account account = data.getAddress();
            if (account != null) {
                String addressText = account.toString();
                if (addressText != null) {
                    serviceAddress = addressText;
                }
            }

            items.add(new ReviewItem(locationIcon, serviceAddressLabel, serviceAddress));
            return items;
        }

        ArrayList<ReviewItem> items = new ArrayList<>(0);
        ArrayList<Checkout.Option> pendingOptions = data.getPendingOptions();
        Checkout.Option firstOption;
        String firstKey;
        // firstOrNull gives null for an empty list, and a null key does not equal "NONE". A
        // missing or empty pending list is therefore treated as a program having been chosen.
        if (pendingOptions != null && (firstOption = CollectionsKt.firstOrNull(pendingOptions)) != null) {
            firstKey = firstOption.getKey();
        } else {
            firstKey = null;
        }

        // "NONE" as the first pending option means no assistance program was picked
        boolean noProgram = StringsKt.equals(firstKey, "NONE", true);
        boolean isCare = Intrinsics.areEqual(this.programId, "CARE");
        String incomeSource;
        if (isCare) {
            if (noProgram) {
                ArrayList<Checkout.Option> selectedOptions = data.getSelectedOptions();
                // With no program chosen, the selected options are listed; otherwise the pending
                // options are. Either way, several labels become one newline-separated value.
                incomeSource = selectedOptions == null ? null : joinLabels(selectedOptions);
            } else {
                ArrayList<Checkout.Option> options = data.getPendingOptions();
                incomeSource = options == null ? null : joinLabels(options);
            }
        } else {
            // Programs other than CARE take only the primary option's label as the income source.
            Checkout.Option primaryOption = data.getPrimaryOption();
            incomeSource = primaryOption != null ? primaryOption.getLabel() : null;
        }

        String incomeSourceText = ViewUtilsKt.trimOrEmpty(incomeSource);
        // The CARE programs row appears only when a program was chosen; the income block below is
        // skipped in that case.
        if (isCare && !noProgram) {
            items.add(new ReviewItem(this.getString(R.string.scm_clipboard_tick), this.getMlString(R.string.ML_ProgramsEnrolled), incomeSourceText));
        }

        if (noProgram || !isCare) {
            items.add(new ReviewItem(this.getString(R.string.scm_dollar), this.getMlString(R.string.ML_HouseholdIncome), AmountFormatter.INSTANCE.format(data.getUpdatedAt())));
            Checkout.Guests guests = data.getGuests();
            items.add(new ReviewItem(this.getString(R.string.scm_profile), this.getMlString(R.string.ML_FamilyMembers), guests != null ? String.valueOf(guests.getTotal()) : ""));
            items.add(new ReviewItem(this.getString(R.string.scm_clipboard_tick), this.getMlString(R.string.ML_PrimaryIncomeSource), incomeSourceText));
            // Only programs other than CARE get the secondary income row; a missing option or
            // label shows as empty.
            if (!isCare) {
                String dollarIcon = this.getString(R.string.scm_dollar);
                String secondaryLabel = this.getMlString(R.string.ML_SecondaryIncomeSource);
                Checkout.Option secondaryOption = data.getSecondaryOption();
                String secondaryText;
                if (secondaryOption == null || (secondaryText = secondaryOption.getLabel()) == null) {
                    secondaryText = "";
                }

                items.add(new ReviewItem(dollarIcon, secondaryLabel, secondaryText));
            }
        }

        String locationIcon = this.getString(R.string.scm_location);
        String serviceAddressLabel = this.getMlString(R.string.ML_ServiceAddress);
        Account account = data.getAddress();
        if (account != null) {
            String addressText = account.toString();
            if (addressText != null) {
                serviceAddress = addressText;
            }
        }

        items.add(new ReviewItem(locationIcon, serviceAddressLabel, serviceAddress));
        return items;
    }

    /**
     * Joins labels with newlines and no trailing separator. For example, labels A, B and C give
     * "A\nB\nC"; an empty list gives "".
     */
    private static String joinLabels(ArrayList<Checkout.Option> options) {
        StringBuilder builder = new StringBuilder();
        int count = 0;
        for (Checkout.Option option : options) {
            // The counter is incremented before the test, so the separator goes in front of the
            // second and each later label.
            if (++count > 1) {
                builder.append("\n");
            }
            builder.append(option.getLabel());
        }
        return builder.toString();
    }

    /**
     * Fixed text per program; any program id other than CARE or LIRA gets an empty message.
     */
    private String getSuccessMessage() {
        String message;
        if (Intrinsics.areEqual(this.programId, "CARE")) {
            message = "Thank you! You have successfully submitted your CARE application. We will send additional details of your enrollment in the next few days.";
        } else if (Intrinsics.areEqual(this.programId, "LIRA")) {
            message = "You have successfully enrolled in LIRA program! Your monthly bill will reflect the discount applied towards the first 150 therms of natural gas used each month from Nov 1 through April 30.";
        } else {
            message = "";
        }

        return message;
    }

    private void setupStepper(View view) {
        ThemeHelper themeHelper = ThemeHelper.INSTANCE;
        // The stepper's total comes from stepCount (5 for CARE, 4 otherwise) and always starts at
        // state ONE.
        SCMStepper.StepState stepState = SCMStepper.instance.getStepState(this.stepCount);
        SCMStepper.StepState firstState = SCMStepper.StepState.ONE;
        FragmentManager fragmentManager = this.getChildFragmentManager();
        ThemeHelper.setupStepper$default(themeHelper, view, stepState, firstState, fragmentManager, false, 16, null);
    }

    private void showReviewFragment() {
        LiraCareReviewFragment.Companion reviewCompanion = LiraCareReviewFragment.Companion;
        // The review screen receives the action and program so it can pick its content. Its Submit
        // and Back come back through onSubmit and onBack.
        LiraCareReviewFragment reviewFragment = reviewCompanion.newInstance(reviewCompanion.createArguments(this.actionCode, this.programId));
        StringResources.Companion resources = StringResources.instance;
        FragmentManager fragmentManager = this.getChildFragmentManager();
        resources.replaceFragment(fragmentManager, R.id.fragmentContainer, reviewFragment, "LIRAorCAREReviewFragment", true, true);
    }

    // The review step's Submit and Back (LiraCareReviewFragment.ReviewCallback).
    @Override
    public void onSubmit() { this.onEvent(); }

    @Override
    public void onBack() { this.onBackClicked(); }

    private void goToPreviousStep() {
        // The step is lowered before the back-stack check, so the updated value decides whether
        // the create-account screen has to be skipped.
        this.step = this.step - 1;
        if (this.getChildFragmentManager().getBackStackEntryCount() > 0) {
            // The account creation screen (step 2 for CARE, step 3 for LIRA) was never pushed for
            // a registered account. The recursive call lowers step once more, and a single
            // popBackStack then returns to the screen before it.
            if (this.step == (Intrinsics.areEqual(this.programId, "CARE") ? 2 : 3)) {
                // Registered users never saw the account creation step, so skip over it
                Address accountInfo = this.enrollData.getPaymentSource();
                if (accountInfo != null && accountInfo.isAccountRegistered()) {
                    this.goToPreviousStep();
                } else {
                    this.getChildFragmentManager().popBackStack();
                }
            } else {
                this.getChildFragmentManager().popBackStack();
            }

            this.updateStepper();
        } else {
            // With nothing left on the child back stack, the fragment leaves the flow entirely.
            this.goBack();
        }
    }

    /**
     * Sends the program email with account number, action type, program (stored in currency by
     * onCreate), email address and customer number. onRequestError ignores failures of this
     * request.
     */
    private void requestEligibility() {
        Account account = this.enrollData.getAddress();
        String customerNumber = account != null ? account.getCustomerNumber() : null;
        this.viewModel.sendLiraCareEmail(this.enrollData.getLine2(), this.enrollData.getType(), this.enrollData.getCurrency(), this.enrollData.getZip(), customerNumber);
    }

    /**
     * The updated flag is not read. Instead, new versus old phone (reference vs region) and email
     * (zip vs stateCode) are compared, and one profile ticket is filed for each value that
     * changed, so both may be filed.
     */
    private void onContactUpdated(Boolean updated) {
        if (!this.enrollData.getReference().contentEquals(this.enrollData.getRegion())) {
            AccountSettingsViewModel.submitTicket$default(this.profileViewModel, this.enrollData.getLine1(), this.enrollData.getLine2(), "MyAccount", "My Profile", AccountMaintenanceEvents.instance.getPhoneUpdateCategory(), null, null, "New number: " + this.enrollData.getReference() + "; Old number: " + this.enrollData.getRegion(), null, true, 352, null);
        }

        if (!this.enrollData.getZip().contentEquals(this.enrollData.getStateCode())) {
            AccountSettingsViewModel.submitTicket$default(this.profileViewModel, this.enrollData.getLine1(), this.enrollData.getLine2(), "MyAccount", "My Profile", AccountMaintenanceEvents.instance.getEmailUpdateCategory(), null, null, "New Email: " + this.enrollData.getZip() + "; Old Email: " + this.enrollData.getStateCode() + "}", null, true, 352, null);
        }
    }

    /**
     * "Y" proceeds to enrollment configuration. "C" shows the call-for-more-information alert. Any
     * other value, including null, shows the not-eligible alert naming the program.
     */
    private void onEligibilityStatusChanged(String status) {
        this.resetSession();
        if (Intrinsics.areEqual(status, "Y")) {
            this.submitEnrollment();
        } else {
            String message = Intrinsics.areEqual(status, "C") ? "Additional information is required. Please call Customer Solutions at 800-555-0100. Hearing impaired, use 711." : "We're sorry, this account is not eligible for the " + this.programId + " Program at this time. For more information, please contact Customer Solutions at 800-555-0100. Hearing impaired use, 711.";
            FragmentActivity activity = this.getActivity();
            // The alert is skipped when the fragment is detached, but the account-creation check
            // below still runs.
            if (activity != null) {
                ScmAlertDialog.Companion.buildAndShowWithDefaults$default(ScmAlertDialog.instance, message, activity, null, false, null, null, null, null, null, null, 0.0F, false, 4092, null);
            }
        }

        Address accountInfo = this.enrollData.getPaymentSource();
        // Runs whatever the status was. For example, status "N" for a user whose account is
        // neither registered nor active shows the alert and still requests account creation.
        if (!ViewUtilsKt.isTrue(accountInfo != null ? Boolean.valueOf(accountInfo.isAccountRegistered()) : null) && !this.enrollData.isActive()) {
            this.submitAccountRequest();
        }
    }

    /**
     * On success, the program email is sent and the completion dialog shown; on failure, the
     * program's enroll error alert is shown. In both cases an analytics ticket is filed
     * afterwards.
     */
    private void onEnrollmentResult(Boolean isSuccess) {
        this.resetSession();
        if (isSuccess) {
            this.requestEligibility();
            this.showCompletionDialog();
        } else {
            FragmentActivity activity = this.getActivity();
            if (activity != null) {
                ScmAlertDialog.Companion.buildAndShowWithDefaults$default(ScmAlertDialog.instance, BillingStatusManager.INSTANCE.getEnrollErrorMessage(true, this.programId), activity, this.getMlString(R.string.ML_WeAreSorry), false, null, null, null, null, null, null, 0.0F, false, 4088, null);
            }
        }

        TicketCategory category;
        // CARE uses the CARE categories and every other program the LIRA ones. An action other
        // than E, R or U falls back to the enroll category.
        if (Intrinsics.areEqual(this.programId, "CARE")) {
            switch (this.actionCode) {
                case "E":
                    category = isSuccess ? AnalyticsEvents.instance.getCareEnrollSucceeded() : AnalyticsEvents.instance.getCareEnrollFailed();
                    break;
                case "R":
                    category = isSuccess ? AnalyticsEvents.instance.getCareReviewSucceeded() : AnalyticsEvents.instance.getCareReviewFailed();
                    break;
                case "U":
                    category = isSuccess ? AnalyticsEvents.instance.getCareUpdateSucceeded() : AnalyticsEvents.instance.getCareUpdateFailed();
                    break;
                default:
                    category = isSuccess ? AnalyticsEvents.instance.getCareEnrollSucceeded() : AnalyticsEvents.instance.getCareEnrollFailed();
            }
        } else {
            switch (this.actionCode) {
                case "E":
                    category = isSuccess ? AnalyticsEvents.instance.getLiraEnrollSucceeded() : AnalyticsEvents.instance.getLiraEnrollFailed();
                    break;
                case "R":
                    category = isSuccess ? AnalyticsEvents.instance.getLiraReviewSucceeded() : AnalyticsEvents.instance.getLiraReviewFailed();
                    break;
                case "U":
                    category = isSuccess ? AnalyticsEvents.instance.getLiraUpdateSucceeded() : AnalyticsEvents.instance.getLiraUpdateFailed();
                    break;
                default:
                    category = isSuccess ? AnalyticsEvents.instance.getLiraEnrollSucceeded() : AnalyticsEvents.instance.getLiraEnrollFailed();
            }
        }

        String accountNumber = ViewUtilsKt.trimOrEmpty(this.enrollData.getLine2());
        String customerNumber = ViewUtilsKt.trimOrEmpty(this.enrollData.getLine1());
        String program = this.programId;
        // Builds a semicolon-separated summary, for example "Contract Account:
        // 123;Unauthenticated;Action: ...;Email: ...;Program: CARE;...". Missing guests count as 0
        // adults and 0 children.
        StringBuilder builder = new StringBuilder().append("Contract Account: ").append(accountNumber)
                .append(";Unauthenticated;Action: ").append(EnrollActionLabels.INSTANCE.getActionLabel(this.actionCode)).append(";Email: ")
                .append(ViewUtilsKt.trimOrEmpty(this.enrollData.getZip())).append(";Program: ").append(this.programId).append(";IncomeSource: ")
                .append(this.enrollData.getOptionSummary()).append(";Income: ").append(this.enrollData.getUpdatedAt()).append(";Adult Number: ");
        Checkout.Guests guests = this.enrollData.getGuests();
        builder.append(guests != null ? guests.getAdults() : 0).append(";Children Number: ");
        Checkout.Guests childGuests = this.enrollData.getGuests();
        builder.append(childGuests != null ? childGuests.getChildren() : 0).append(';')
                .append(!isSuccess ? BillingStatusManager.INSTANCE.getEnrollErrorMessage(true, this.programId) : "");
        AccountViewModel.createTicketWithDefaults$default(this.viewModel, customerNumber, accountNumber, "Billing", program, category, null, null, builder.toString(), null, false, 288, null);
    }

    private void onRequestError(ApiError error) {
        // The session is reset before the request tag is inspected, so even ignored errors clear
        // it.
        this.resetSession();
        if (Intrinsics.areEqual(error.getRequestTag(), "SEND_LIRA_CARE_EMAIL")) {
            return;
        }

        // Together these conditions mean only status 102 from the eligibility configuration
        // request gets the program enroll alert; all other errors go to showErrorMessage.
        if (Intrinsics.areEqual(error.getRequestTag(), "CONFIGURE_BILL_PROGRAMS_ELIGIBILITY") && error.getStatusCode() != 105 && error.getStatusCode() == 102) {
            FragmentActivity activity = this.getActivity();
            if (activity != null) {
                ScmAlertDialog.Companion.buildAndShowWithDefaults$default(ScmAlertDialog.instance, BillingStatusManager.INSTANCE.getEnrollErrorMessage(true, this.programId), activity, this.getMlString(R.string.ML_WeAreSorry), false, null, null, null, null, null, null, 0.0F, false, 4088, null);
            }
        } else {
            this.showErrorMessage(error);
        }
    }

    /**
     * Chooses the dialog title. CARE with a chosen program (the first pending key is not "NONE",
     * which includes an empty list) gets the PAP eligibility title; every other case gets the
     * household income title.
     */
    private void showCompletionDialog() {
        if (this.getContext() != null) {
            int titleRes;
            if (Intrinsics.areEqual(this.programId, "CARE")) {
                ArrayList<Checkout.Option> pendingOptions = this.enrollData.getPendingOptions();
                Checkout.Option firstOption;
                String firstKey;
                if (pendingOptions != null && (firstOption = CollectionsKt.firstOrNull(pendingOptions)) != null) {
                    firstKey = firstOption.getKey();
                } else {
                    firstKey = null;
                }

                if (!StringsKt.equals(firstKey, "NONE", true)) {
                    titleRes = R.string.ML_PAPEligibilityTitle;
                } else {
                    titleRes = R.string.ML_HouseholdIncomeInfo;
                }
            } else {
                titleRes = R.string.ML_HouseholdIncomeInfo;
            }

            String title = this.getMlString(titleRes);
            LiraCareSuccessFragment.Companion successDialog = LiraCareSuccessFragment.instance;
            // The dialog shows the same rows as the review screen, built from the current
            // enrollData.
            Bundle arguments = successDialog.createArguments(this.buildIncomeItems(this.enrollData), this.buildContactItems(this.enrollData), this.getSuccessMessage(), title);
            successDialog.show(this.getChildFragmentManager(), arguments, new DialogCallback() {
                @Override
                public void onComplete() {
                    // When the dialog completes, event 7 is posted on the bus before the host
                    // activity is finished.
                    EventBus.instance.send(7);
                    Activity activity = PreLoginEnrollFragment.this.getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }

        // Runs even when no context is available and the dialog was skipped.
        this.goBack();
    }

    /**
     * Sends a phone/email update only when something changed. For example, same phone and new
     * email gives type 3, and both changed gives type 0.
     */
    private void submitContactUpdate() {
        String secondaryPhone;
        if (ViewUtilsKt.isNotBlank(this.enrollData.getCountryCode())) {
            StringResources.Companion resources = StringResources.instance;
            secondaryPhone = resources.formatPhoneNumber(this.enrollData.getCountryCode(), resources.getLocale());
        } else {
            secondaryPhone = "";
        }

        int secondaryPhoneType = ViewUtilsKt.isNotBlank(secondaryPhone) ? FormField.companion.getTypeOne() : FormField.companion.getTypeNone();
        // 0: phone and email changed, 3: email changed, 1: phone changed
        int updateType;
        if (!this.enrollData.getReference().contentEquals(this.enrollData.getRegion()) && !this.enrollData.getZip().contentEquals(this.enrollData.getStateCode())) {
            updateType = 0;
        } else if (!this.enrollData.getZip().contentEquals(this.enrollData.getStateCode())) {
            updateType = 3;
        } else if (!this.enrollData.getReference().contentEquals(this.enrollData.getRegion())) {
            updateType = 1;
        } else {
            updateType = -1;
        }

        // When neither value changed, no request is made, so onContactUpdated is not triggered.
        if (updateType == -1) {
            return;
        }

        Address accountInfo = this.enrollData.getPaymentSource();
        // The user id and verified flag come from the stored payment source. When there is none,
        // trimOrEmpty is given null and verified falls to false.
        String userId = ViewUtilsKt.trimOrEmpty(accountInfo != null ? accountInfo.getUserId() : null);
        Address verifiedInfo = this.enrollData.getPaymentSource();
        boolean verified = ViewUtilsKt.isTrue(verifiedInfo != null ? Boolean.valueOf(verifiedInfo.isVerified()) : null);
        this.profileViewModel.updatePhoneEmailSap(this.enrollData.getLine2(), updateType, this.enrollData.getReference(), FormField.companion.getPrimaryPhoneType(), secondaryPhone, secondaryPhoneType, this.enrollData.getZip(), "", userId, verified, true);
    }

    private void updateStepper() {
        // When the stepper view cannot be found, the step change is not shown.
        SCMStepper stepper = (SCMStepper) this.findCachedView(ViewIds.stepper);
        if (stepper != null) {
            // Passes step directly while initialStep is 1 or more; below that the number is
            // shifted up by one.
            stepper.setCurrentStateNumber(SCMStepper.instance.getStateNumber(this.initialStep < 1 ? this.step + 1 : this.step));
        }
    }

    @Override
    public boolean isOverlayEnabled() {
        // Back is consumed only after the first step by moving back one step. At step 1 it returns
        // false and does nothing here.
        if (this.step > 1) {
            this.goToPreviousStep();
            return true;
        }

        return false;
    }

    @Override
    public void onEvent() {
        this.trackScreen();
        boolean hasAccount = this.enrollData.isActive();
        if (!hasAccount) {
            Address accountInfo = this.enrollData.getPaymentSource();
            hasAccount = ViewUtilsKt.isTrue(accountInfo != null ? Boolean.valueOf(accountInfo.isAccountRegistered()) : null);
        }

        // The contact update goes out only for an active or registered account and only for
        // actions E and R.
        if (hasAccount && (Intrinsics.areEqual(this.actionCode, "E") || Intrinsics.areEqual(this.actionCode, "R"))) {
            this.submitContactUpdate();
        }

        // For CARE with income recorded, income and both household counts are zeroed in enrollData
        // itself before the check, so 0 is what gets sent and what the later ticket reports.
        if (this.enrollData.getCurrency().contentEquals("CARE") && this.enrollData.hasIncome()) {
            this.enrollData.setUpdatedAt(0L);
            Checkout.Guests guests = this.enrollData.getGuests();
            if (guests != null) {
                guests.setAdults(0);
            }

            Checkout.Guests childGuests = this.enrollData.getGuests();
            if (childGuests != null) {
                childGuests.setChildren(0);
            }
        }

        String program = this.programId;
        String accountNumber = this.enrollData.getLine2();
        long income = this.enrollData.getUpdatedAt();
        Checkout.Guests guests = this.enrollData.getGuests();
        int adults = guests != null ? guests.getAdults() : 0;
        Checkout.Guests childGuests = this.enrollData.getGuests();
        int children = childGuests != null ? childGuests.getChildren() : 0;
        this.viewModel.checkBillProgramsEligibility(program, accountNumber, income, adults, children);
    }

    @Override
    public void onBackClicked() {
        this.goToPreviousStep();
    }

    /**
     * Returns the cached view or looks it up in the current layout. Only hits are cached, so a
     * missing id is looked up again on every call, and the result is null when there is no layout.
     */
    public View findCachedView(int id) {
        Map<Integer, View> cache = this.views;
        View view = cache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root != null) {
                view = root.findViewById(id);
                if (view != null) {
                    cache.put(id, view);
                    return view;
                }
            }

            view = null;
        }

        return view;
    }

    @Override
    public void clearViews() {
        this.views.clear();
    }

    @Override
    public void onSetup() {
        // Both view models are scoped to this fragment, and the four observers use it as lifecycle
        // owner.
        this.viewModel = new ViewModelProvider(this).get(AccountViewModel.class);
        this.profileViewModel = new ViewModelProvider(this).get(AccountSettingsViewModel.class);
        this.profileViewModel.getPhoneEmailUpdated().observe(this, updated -> onContactUpdated(updated));
        this.viewModel.getEligibilityStatus().observe(this, status -> onEligibilityStatusChanged(status));
        this.viewModel.getEligibility().observe(this, isSuccess -> onEnrollmentResult(isSuccess));
        Observer<ApiError> errorObserver = error -> onRequestError(error);
        // Error states come from the base view model's state stream, reached through the
        // AccountViewModel instance only.
        BaseViewModel baseViewModel = this.viewModel;
        baseViewModel.getState().observe(this, errorObserver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts one below initialStep because onViewCreated's first showNextStep increments
        // before choosing a screen.
        this.step = this.initialStep - 1;
        Bundle arguments = this.getArguments();
        String program;
        if (arguments != null) {
            // Missing arguments, a missing key or a null value all end up as "CARE".
            program = arguments.getString("com.pelnelio.scm_PROGRAM_ID", "CARE");
        } else {
            program = null;
        }

        if (program == null) {
            program = "CARE";
        }

        this.programId = program;
        // CARE has five steps and every other program four, matching the screens in showNextStep.
        this.stepCount = Intrinsics.areEqual(program, "CARE") ? 5 : 4;
        // The program goes into enrollData's currency and the action into its type; later requests
        // and the CARE income reset read them there.
        this.enrollData.setCurrency(this.programId);
        this.enrollData.setType(this.actionCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view.
        return inflater.inflate(R.layout.fragment_enroll, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The stepper is configured before the first step is shown, because showNextStep ends by
        // updating it.
        this.setupStepper(view);
        this.showNextStep();
    }

    @Override
    public void onCancelClicked() {
        // Cancel behaves exactly like back.
        this.goToPreviousStep();
    }

    @Override
    public void showNextStep() {
        // The step is incremented before the switch. When an already registered account reaches
        // the create-account step, the recursive call increments again. For example, for CARE step
        // 2 goes on to step 3, the eligibility screen.
        this.step = this.step + 1;
        StringResources.Companion resources = StringResources.instance;
        FragmentManager fragmentManager;
        Address accountInfo;
        // CARE: verify, create account, eligibility, income and contact, review
        // LIRA: verify, household details, create account, review
        switch (this.step) {
            case 1:
                fragmentManager = this.getChildFragmentManager();
                LiraCareVerifyAccountFragment.Companion verifyCompanion = LiraCareVerifyAccountFragment.Companion;
                // The first screen is placed with both flags false, while every later screen
                // passes true for both.
                StringResources.Companion.replaceFragment$default(resources, fragmentManager, R.id.fragmentContainer, verifyCompanion.newInstance(verifyCompanion.newArguments(this.programId, this.actionCode)), "LiraCareVerifyAccountFragment", false, false, 48, null);
                break;
            case 2:
                if (!Intrinsics.areEqual(this.programId, "CARE")) {
                    fragmentManager = this.getChildFragmentManager();
                    resources.replaceFragment(fragmentManager, R.id.fragmentContainer, CareHouseholdDetailFragment.Companion.newInstance(null), "CAREHouseholdDetailFragment", true, true);
                    break;
                }

                accountInfo = this.enrollData.getPaymentSource();
                if (accountInfo != null && accountInfo.isAccountRegistered()) {
                    this.showNextStep();
                    break;
                }

                fragmentManager = this.getChildFragmentManager();
                resources.replaceFragment(fragmentManager, R.id.fragmentContainer, CreateOnlineAccountFragment.Companion.newInstance(null), "CreateOnlineAccountFragment", true, true);
                break;
            case 3:
                if (Intrinsics.areEqual(this.programId, "CARE")) {
                    fragmentManager = this.getChildFragmentManager();
                    resources.replaceFragment(fragmentManager, R.id.fragmentContainer, EligibilityFragment.Companion.newInstance(null), "CareEligibilityAndServiceAddressVerification", true, true);
                    break;
                }

                accountInfo = this.enrollData.getPaymentSource();
                if (accountInfo != null && accountInfo.isAccountRegistered()) {
                    this.showNextStep();
                    break;
                }

                fragmentManager = this.getChildFragmentManager();
                resources.replaceFragment(fragmentManager, R.id.fragmentContainer, CreateOnlineAccountFragment.Companion.newInstance(null), "CreateOnlineAccountFragment", true, true);
                break;
            case 4:
                if (Intrinsics.areEqual(this.programId, "CARE")) {
                    fragmentManager = this.getChildFragmentManager();
                    resources.replaceFragment(fragmentManager, R.id.fragmentContainer, IncomeContactFragment.Companion.newInstance(null), "CareIncomeAndContactVerification", true, true);
                } else {
                    this.showReviewFragment();
                }
                break;
            case 5:
                // Step 5 shows the review screen for any program; step numbers past 5 change
                // nothing but the stepper.
                this.showReviewFragment();
                break;
            default:
                break;
        }

        // After a recursive skip this runs twice, both times with the final step.
        this.updateStepper();
    }

    @Override
    public void onInit() {
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        // Any program other than CARE gets the LIRA title.
        return BaseFragment.buildToolbarWithDefaults$default(this, Intrinsics.areEqual(this.programId, "CARE") ? "Enroll in CARE" : "Enroll in LIRA", null, null, false, 14, null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Stores the program id under the key onCreate reads.
         */
        public final Bundle createArguments(String programId) {
            Bundle args = new Bundle();
            args.putString("com.pelnelio.scm_PROGRAM_ID", programId);
            return args;
        }

        /**
         * Copies the given arguments into a new bundle. A null bundle gives an empty one, so
         * onCreate falls back to CARE.
         */
        public final PreLoginEnrollFragment newInstance(Bundle args) {
            PreLoginEnrollFragment fragment = new PreLoginEnrollFragment();
            Bundle arguments = new Bundle();
            if (args != null) {
                arguments.putAll(args);
            }

            fragment.setArguments(arguments);
            return fragment;
        }
    }
}
