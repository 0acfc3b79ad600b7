/*
 * Collects the details needed to link an account to the signed-in user and drives the request
 * through AccountViewModel. A radio group switches between a residential form (names and date of
 * birth) and a commercial form (company name and tax id), both below a shared account number
 * field. Submit collects the validators of the visible form and hands them to PermissionRequest.
 * Its granted callback requires the authorization checkbox, then asks the view model to validate
 * the account. A customer id observed from the view model triggers the actual link call, and later
 * success or error results each show an alert and may file a ticket. onInit dereferences
 * viewModel, so it relies on onSetup having run first.
 */
package app.account2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import app.account3.AccountViewModel;
import app.font.IconDrawable;
import app.form.RegistrationEvents;
import app.network3.ApiError;
import app.ui.attrs.ViewIds;
import app.util.ColorHelper;
import app.util.DateUtils;
import app.util.InputConfig;
import app.util.LogUtils;
import app.util.ScmAlertDialog;
import app.util.SessionManager;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;
import app.validation.MaskedLengthValidator;
import app.validation.NotEmptyValidator;
import auth.User;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMCheckBox;
import com.pelnelio.scm.application.widget.SCMRadioButton;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView;
import com.pelnelio.swg.R;

import kotlin.text.StringsKt;

import ui.textfield.InputFieldController;

import permission.PermissionRequest;
import app.error.ValidationRule;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LinkAccountFragment extends BaseFragment {

    public static final LinkAccountFactory factory = new LinkAccountFactory();
    // Account type codes sent with the link request
    private final int commercialType = 1;
    /**
     * Nothing here assigns this, so it keeps the int default 0, and residential requests send 0.
     */
    private int residentialType;
    /**
     * Caches views by id for findCachedView; cleared in onDestroyView so a recreated view is
     * searched afresh.
     */
    public Map<Integer, View> viewCache18 = new LinkedHashMap<>();

    /**
     * Controllers are built in setupFields once the view exists. Submission, linking and ticket
     * code read them back later.
     */
    private InputFieldController accountNumberField;
    private InputFieldController firstNameField;
    private InputFieldController middleNameField;
    private InputFieldController lastNameField;
    private InputFieldController companyNameField;
    private InputFieldController taxIdField;
    private InputFieldController dobField;

    /**
     * Set only by the date picker. The date-of-birth rule passes exactly when this is non-null,
     * whatever the field's text shows.
     */
    private Date dateOfBirth;
    /**
     * Filled from the view model's validation message just before the link call, so tickets filed
     * on success or error carry it.
     */
    private String customerId = "";

    private AccountViewModel viewModel;

    /**
     * Held as a single instance and handed to the read-only date field in setupFields.
     */
    private final View.OnClickListener dobClickListener = view -> onDobClicked(this, view);

    public static final class LinkAccountFactory {
        public final LinkAccountFragment newInstance(Bundle bundle) {
            LinkAccountFragment fragment = new LinkAccountFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        private LinkAccountFactory() {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_service_address_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields are built before updateAccountTypeViews runs, because that call writes into
        // dobField through updateDobValidator.
        setupFields();
        setSubmitButtonText();
        setupClickListeners();
        updateAccountTypeViews();
    }

    private final void setupFields() {
        FragmentActivity activity = getActivity();

        InputFieldController c = new InputFieldController(activity, (ExSCMEditText) findCachedView(ViewIds.eltAccountNumber)).setHint(getMlString(R.string.ML_AccountNumber));
        InputConfig inputConfig = InputConfig.INSTANCE;
        // The account number is masked and length-limited, then checked against the shared account
        // number rules from StringResources.
        accountNumberField = InputFieldController.setInputTypeDefaults$default(c.setMask(inputConfig.getCardNumberMask()).setLengthLimit(inputConfig.getAccountNumberMaxLength()), 3, 0, 2, null).addValidationList(StringResources.companion2.getAccountNumberValidations());

        activity = getActivity();

        c = new InputFieldController(activity, (ExSCMEditText) findCachedView(ViewIds.eltFirstName)).setHint(getMlString(R.string.ML_FirstName));
        StringResources.Companion companion2 = StringResources.companion2;
        // Name fields are forced to capitals and capped in length. First and last names must be
        // non-empty; the middle name gets no rule at all.
        firstNameField = InputFieldController.setInputTypeDefaults$default(c, 10, 0, 2, null).setLengthLimit(companion2.getNameMaxLength()).setAllCaps().addValidations(new NotEmptyValidator("Please enter First Name.")).setIcvConfig(InputFieldController.IcvConfigType.NAME);

        activity = getActivity();

        c = new InputFieldController(activity, (ExSCMEditText) findCachedView(ViewIds.eltMiddleName)).setHint(getMlString(R.string.ML_MiddleName));
        middleNameField = InputFieldController.setInputTypeDefaults$default(c.setLengthLimit(companion2.getMiddleNameMaxLength()).setAllCaps(), 10, 0, 2, null);

        activity = getActivity();

        c = new InputFieldController(activity, (ExSCMEditText) findCachedView(ViewIds.eltLastName)).setHint(getMlString(R.string.ML_LastName));
        lastNameField = InputFieldController.setInputTypeDefaults$default(c, 10, 0, 2, null).setLengthLimit(companion2.getNameMaxLength()).setAllCaps().addValidations(new NotEmptyValidator("Please enter Last Name.")).setIcvConfig(InputFieldController.IcvConfigType.NAME);

        activity = getActivity();

        c = new InputFieldController(activity, (ExSCMEditText) findCachedView(ViewIds.eltCompanyName)).setHint(getMlString(R.string.ML_CompanyNameAsItAppears));
        // The company name has no length cap or capitals; it must only be non-empty.
        companyNameField = InputFieldController.setInputTypeDefaults$default(c, 10, 0, 2, null).addValidations(new NotEmptyValidator("Please enter Company Name."));

        activity = getActivity();

        c = new InputFieldController(activity, (ExSCMEditText) findCachedView(ViewIds.eltTaxIdNumber)).setHint(getMlString(R.string.ML_TaxIDNumber));
        // The tax id must be non-empty and also pass MaskedLengthValidator, built from the
        // configured minimum and maximum lengths and pattern.
        taxIdField = InputFieldController.setInputTypeDefaults$default(c, 3, 0, 2, null).setMask(companion2.getTaxIdMask()).addValidations(new NotEmptyValidator("Please enter Tax Identification Number (TIN)."), new MaskedLengthValidator(companion2.getTaxIdMinLength(), companion2.getTaxIdMaxLength(), "Please enter a valid 9 digits Tax Identification Number (TIN).", companion2.getTaxIdPattern(), false, false, 48, null));

        activity = getActivity();

        // Date of birth is a text view, not an edit text. It is filled only by tapping, which
        // hides the keyboard and opens the picker.
        c = new InputFieldController(activity, (ExSCMTextView) findCachedView(ViewIds.txtDob)).setClickListenerWithRipple(dobClickListener).setHint(getMlString(R.string.ML_DOB));
        String stringRes = ThemeHelper.INSTANCE.getStringRes(R.string.scm_calendar);
        ColorHelper colorHelper = ColorHelper.INSTANCE;
        Context context = getContext();

        dobField = c.setEndIcon(stringRes, null, colorHelper.getIconTint(context), IconDrawable.access$getDefaultSize$cp()).addValidations(new ValidationRule("Please enter Date of Birth.") {

            @Override
            public boolean validate(String value) {
                // Checks the picked Date rather than the displayed text.
                return getDateOfBirth(LinkAccountFragment.this) != null;
            }
        });
    }

    /**
     * Residential (shown whenever commercial is not checked) validates account number, first name,
     * last name and date of birth. Commercial validates account number, company name and tax id.
     * Order in the list is account number first and the type-specific last field at the end.
     */
    private final void submitForm() {
        // Only validators of the form currently shown are collected, so empty fields in the hidden
        // section never block submission.
        ArrayList<ValidationRule> validations = new ArrayList<>();

        InputFieldController inputFieldController = accountNumberField;

        validations.add(inputFieldController.getValidator());

        InputFieldController lastFieldController;

        if (!((SCMRadioButton) findCachedView(ViewIds.rbCommercial)).isChecked()) {

            inputFieldController = firstNameField;

            validations.add(inputFieldController.getValidator());

            inputFieldController = lastNameField;

            validations.add(inputFieldController.getValidator());

            lastFieldController = dobField;

        } else {

            inputFieldController = companyNameField;

            validations.add(inputFieldController.getValidator());

            lastFieldController = taxIdField;

        }

        validations.add(lastFieldController.getValidator());

        PermissionRequest.Companion companion = PermissionRequest.companion;
        Context context = getContext();
        // Links only when every field passes and the authorization box is checked
        companion.with(context).setCallback(new PermissionRequest.PermissionCallback() {

            @Override
            public void onDenied(List<String> list) {
                // Denial falls through to the interface's default handling, and no request is
                // sent.
                PermissionRequest.PermissionCallback.DefaultImpls.onDenied(this, list);
            }

            @Override
            public void onGranted(List<String> values) {

                // An unchecked authorization box shows an alert and sends nothing. Only a checked
                // box leads on to submitLinkRequest.
                if (((SCMCheckBox) findCachedView(ViewIds.cbAuthorized)).isChecked()) {

                    confirmSubmit(LinkAccountFragment.this);

                } else {

                    FragmentActivity activity = getActivity();

                    // The alert needs an activity; when the fragment is detached, the error is
                    // dropped without a message.
                    if (activity != null) {

                        ScmAlertDialog.Launcher.show$default(ScmAlertDialog.companion, getMlString(R.string.ML_AuthorizedToViewAccountError), activity, null, false, null, null, null, null, null, null, 0.0f, false, 4092, null);
                    }
                }
            }

        }).check(validations);
    }

    private final void setupClickListeners() {
        ((SCMButton) findCachedView(ViewIds.btnSubmit)).setOnClickListener(view -> onSubmitClicked(this, view));

        SCMButton cancelButton = (SCMButton) findCachedView(ViewIds.btnCancel);

        if (cancelButton != null) {
            cancelButton.setOnClickListener(view -> onCancelClicked(this, view));
        }

        ((RadioGroup) findCachedView(ViewIds.rgAccountType)).setOnCheckedChangeListener((group, checkedId) -> onAccountTypeChanged(this, group, checkedId));
    }

    private final void setSubmitButtonText() {
        SCMButton submitButton = (SCMButton) findCachedView(ViewIds.btnSubmit);

        if (submitButton != null) {
            submitButton.setText(getMlString(R.string.ML_OTP_Btn_Submit));
        }
    }

    private final void updateAccountTypeViews() {
        // Both sections are hidden first, then only the one matching the radio state is shown, so
        // each change leaves one section visible.
        ViewUtilsKt.hide((LinearLayout) findCachedView(ViewIds.llCommercial));
        LinearLayout visibleLayout = (LinearLayout) findCachedView(ViewIds.llResidential);
        ViewUtilsKt.hide(visibleLayout);

        if (((SCMRadioButton) findCachedView(ViewIds.rbCommercial)).isChecked()) {

            visibleLayout = (LinearLayout) findCachedView(ViewIds.llCommercial);

        } else {
            visibleLayout = (LinearLayout) findCachedView(ViewIds.llResidential);

        }

        ViewUtilsKt.show(visibleLayout);
        // Rewrites the date field from dateOfBirth, so the displayed date stays in step with the
        // picked one after a section switch.
        updateDobValidator();
    }

    private final void updateDobValidator() {
        Date date = dateOfBirth;

        // With no date picked yet, the field is left as it is.
        if (date != null) {

            InputFieldController inputFieldController = dobField;

            if (inputFieldController != null) {
                DateUtils dateUtils = DateUtils.INSTANCE;

                inputFieldController.setTextInternal(dateUtils.formatDate(date));
            }
        }
    }

    private final void submitLinkRequest() {
        InputFieldController inputFieldController = accountNumberField;

        String value = inputFieldController.getValue();

        DateUtils dateUtils = DateUtils.INSTANCE;

        InputFieldController dobController = dobField;

        String dobValue = dobController.getValue();

        // The displayed date is read back from the field and converted to yyyyMMdd; for example,
        // 14 March 1985 becomes 19850314.
        String birthDate = DateUtils.convertDateFormat$default(dateUtils, dobValue, StringResources.companion2.getDisplayDateFormat(), "yyyyMMdd", false, 8, null);

        // Every text field is read and trimmed whatever the account type, so fields from the
        // hidden section are sent with their current text.
        String firstName = StringsKt.trim(String.valueOf(firstNameField.getValue())).toString();

        String lastName = StringsKt.trim(String.valueOf(lastNameField.getValue())).toString();

        String companyName = StringsKt.trim(String.valueOf(companyNameField.getValue())).toString();

        String taxId = StringsKt.trim(String.valueOf(taxIdField.getValue())).toString();

        // Residential, and the case where neither button is checked (the residential fields
        // show), send residentialType. Commercial sends commercialType (1).
        int accountType = !((SCMRadioButton) findCachedView(ViewIds.rbCommercial)).isChecked() ? residentialType : commercialType;

        trackScreen();

        AccountViewModel accountViewModel = viewModel;

        // Nothing is linked here. Linking starts in onCustomerIdReceived, which onInit attaches to
        // the view model's validation message.
        AccountViewModel.validateUserAccount$default(accountViewModel, value, birthDate, firstName, lastName, accountType, taxId, companyName, false, false, 384, null);
    }

    /**
     * Same lookup as the dialog's: hits are cached, misses are searched again on later calls, and
     * null is returned while getView() is null.
     */
    public View findCachedView(int id) {
        Map<Integer, View> map = viewCache18;

        View view = map.get(id);
        if (view == null) {

            View view2 = getView();

            if (view2 != null) {
                view = view2.findViewById(id);

                if (view != null) {
                    map.put(id, view);
                    return view;
                }
            }

            view = null;
        }
        return view;
    }

    @Override
    public void clearViews() {
        viewCache18.clear();
    }

    /**
     * Static bridge that lets the anonymous permission callback start the request.
     */
    public static final void confirmSubmit(LinkAccountFragment fragment) {
        fragment.submitLinkRequest();
    }

    /**
     * Static accessor read by the anonymous date-of-birth rule.
     */
    public static final Date getDateOfBirth(LinkAccountFragment fragment) {
        return fragment.dateOfBirth;
    }

    private static void onAccountTypeChanged(LinkAccountFragment fragment, RadioGroup group, int checkedId) {
        ScrollView scrollMain = (ScrollView) fragment.findCachedView(ViewIds.scrollMain);

        if (scrollMain != null) {
            // Hides the keyboard before the sections swap, so it does not stay open over the newly
            // shown fields.
            ViewUtilsKt.hideViewKeyboard(scrollMain, ((ScrollView) fragment.findCachedView(ViewIds.scrollMain)).getContext());
        }

        fragment.updateAccountTypeViews();
    }

    private static void onCancelClicked(LinkAccountFragment fragment, View view) {
        fragment.goBack();
    }

    private static void onCustomerIdReceived(LinkAccountFragment fragment, String customerId) {
        // resetSession runs on each view model reply: here, and again on success or error.
        fragment.resetSession();

        // Stored before linkAccountNumber runs, so the tickets created on the following success or
        // error use this id.
        fragment.customerId = customerId;

        fragment.linkAccountNumber();
    }

    private static void onDatePicked(LinkAccountFragment fragment, Long selection) {
        LogUtils.Logger logger = LogUtils.Companion;

        logger.logDebug("DatePicker Activity", "Date String = " + new Date(selection));

        // The picker's selection is epoch milliseconds. It becomes the stored date that the rule
        // checks and that updateDobValidator formats into the field.
        fragment.dateOfBirth = new Date(selection);

        fragment.updateDobValidator();
    }

    private static void onDobClicked(LinkAccountFragment fragment, View view) {
        ScrollView scrollMain = (ScrollView) fragment.findCachedView(ViewIds.scrollMain);

        if (scrollMain != null) {

            ViewUtilsKt.hideViewKeyboard(scrollMain, view.getContext());
        }

        fragment.showDatePicker();
    }

    private final void showDatePicker() {
        // Skipped when the fragment is detached, since no picker can be shown then.
        if (getContext() != null) {
            DateUtils dateUtils = DateUtils.INSTANCE;
            FragmentManager childFragmentManager = getChildFragmentManager();
            MaterialPickerOnPositiveButtonClickListener<Long> listener = selection -> onDatePicked(this, selection);
            // MaterialDatePicker works in UTC milliseconds. Today's UTC date is passed, and it is
            // also preselected when no date has been picked yet; otherwise the earlier pick is
            // preselected.
            Date date = new Date(MaterialDatePicker.todayInUtcMilliseconds());
            Date selected = dateOfBirth;
            DateUtils.showDatePickerDefaults(dateUtils, childFragmentManager, listener, "Choose Date of Birth", null, date, selected == null ? date : selected, null, 72, null);
        }
    }

    private static void onLinkError(LinkAccountFragment fragment, ApiError error) {
        fragment.resetSession();

        ScmAlertDialog.Launcher launcher = ScmAlertDialog.companion;

        String message = error.getMessage();

        FragmentActivity activity = fragment.getActivity();

        ScmAlertDialog.Launcher.show$default(launcher, message, activity, null, false, null, null, null, null, null, null, 0.0f, false, 4092, null);

        // Status codes 102, 103 and 105 only show the message. Every other code also files a
        // failure ticket with the customer id and trimmed account number.
        if (error.getStatusCode() != 102 && error.getStatusCode() != 103 && error.getStatusCode() != 105) {

            InputFieldController inputFieldController = fragment.accountNumberField;

            // When the controller is missing, trimOrEmpty receives null instead of the field
            // value.
            String trimOrEmpty = ViewUtilsKt.trimOrEmpty(inputFieldController != null ? inputFieldController.getValue() : null);

            AccountViewModel accountViewModel = fragment.viewModel;

            AccountViewModel.createTicket$default(accountViewModel, fragment.customerId, trimOrEmpty, "Registration", "Link Account", RegistrationEvents.instance.getLinkNewAccountFailed(), null, null, "CA of failed linked account: " + trimOrEmpty, null, true, 352, null);
        }
    }

    private static void onLinkSuccess(LinkAccountFragment fragment, Boolean success) {
        fragment.resetSession();

        // The success alert needs an activity. Its OK button returns the result to the caller.
        if (fragment.getActivity() != null) {

            ScmAlertDialog.Launcher launcher = ScmAlertDialog.companion;
            String s = fragment.getMlString(R.string.ML_AccountLinkedSuccessMessage);

            FragmentActivity activity = fragment.getActivity();

            ScmAlertDialog.Launcher.show$default(launcher, s, activity, null, false, null, view -> onSuccessOkClicked(fragment, view), null, null, null, null, 0.0f, false, 4060, null);
        }

        // The success ticket is filed even when no activity was available for the alert.
        InputFieldController inputFieldController = fragment.accountNumberField;

        String trimOrEmpty = ViewUtilsKt.trimOrEmpty(inputFieldController != null ? inputFieldController.getValue() : null);

        AccountViewModel accountViewModel = fragment.viewModel;

        String s2 = fragment.customerId;

        AccountViewModel.createTicket$default(accountViewModel, s2, trimOrEmpty, "Registration", "Link Account", RegistrationEvents.instance.getLinkNewAccountSuccessful(), null, null, "CA of new linked account: " + trimOrEmpty, null, true, 352, null);
    }

    private static void onSubmitClicked(LinkAccountFragment fragment, View view) {
        fragment.submitForm();
    }

    private static void onSuccessOkClicked(LinkAccountFragment fragment, View view) {
        // -1 is Activity.RESULT_OK; no data intent is returned.
        fragment.returnResultToCaller(-1, null);
    }

    private final void linkAccountNumber() {
        String str;
        // Without a signed-in user, nothing is linked and no request is sent.
        User user = SessionManager.INSTANCE.getAccount();
        if (user != null) {

            trackScreen();

            AccountViewModel accountViewModel = viewModel;

            InputFieldController inputFieldController = accountNumberField;
            CharSequence text;
            // A null controller, text or string falls back to an empty account number. This path
            // reads getText, while the others use getValue.
            if (inputFieldController == null || (text = inputFieldController.getText()) == null || (str = text.toString()) == null) {
                str = "";
            }
            // The user id goes through toLongOrDefault, with 0 passed as the default.
            accountViewModel.linkAccount(str, ViewUtilsKt.toLongOrDefault(user.getId(), 0L, 1, null));
        }
    }

    @Override
    public void onSetup() {
        // ViewModelProvider(this) scopes the view model to this fragment, so it persists as long
        // as the fragment does.
        viewModel = new ViewModelProvider(this).get(AccountViewModel.class);
    }

    @Override
    public void onInit() {

        // The fragment is the lifecycle owner, so these observers are removed when it is
        // destroyed.
        viewModel.getLinkAccountResult().observe(this, success -> onLinkSuccess(this, success));

        viewModel.getState().observe(this, error -> onLinkError(this, error));

        viewModel.getValidationMessage().observe(this, id -> onCustomerIdReceived(this, id));
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {

        // Toolbar titled with the link-account string; the remaining arguments are left to the
        // defaults.
        return BaseFragment.buildToolbarData$default(this, getMlString(R.string.ML_LinkAccount), null, null, false, 14, null);
    }
}
