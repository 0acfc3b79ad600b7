/*
 * Runs the first enrollment screen. It collects an account number plus either residential details
 * (first, middle and last name and date of birth) or commercial details (company name and tax ID),
 * validates them and asks AccountViewModel to look the account up. onViewCreated builds
 * InputFieldControllers over cached views, wires the buttons and the customer-type radio group,
 * and shows the section for the checked type. Next runs validateFields, whose success callback
 * calls submitForm. The view model's LiveData then leads either to an error alert or to
 * onAccountSelected, which writes the result into the shared DonationOptions singleton and asks
 * the navigator for the next page.
 */
package billing;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import pageflow.BillingFragmentCallback;
import callback.EligibilityPresenter;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMRadioButton;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView;
import com.pelnelio.swg.R;

import app.validation.ValidationInput;
import permission.PermissionRequest;

import app.account3.AccountViewModel;
import app.billing2.DonationOptions;
import app.error.ValidationRule;
import app.font.IconDrawable;
import app.network3.ApiError;
import app.ui.attrs.ViewIds;
import app.validation.MaskedLengthValidator;
import app.validation.NotEmptyValidator;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ui.textfield.InputFieldController;

import app.util.ColorHelper;
import app.util.DateUtils;
import app.util.InputConfig;
import app.util.LogUtils;
import app.util.ScmAlertDialog;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;

/**
 * Step one for energy share enrollment.
 */
public final class EnrollStepOneFragment extends BaseFragment implements BillingFragmentCallback {
  /**
   * Shared factory instance; its constructor is private, so callers reach newInstance through this
   * field.
   */
  public static final Factory FACTORY = new Factory();

  /**
   * Assigned in onSetup; onInit and submitForm dereference it, so both must run after onSetup.
   */
  private AccountViewModel viewModel;
  /**
   * Page-flow callback taken from getChangePageCallback in onAttach; it may be null, so each use
   * checks it first.
   */
  private EligibilityPresenter navigator;
  private InputFieldController accountNumberInput;
  private InputFieldController firstNameInput;
  private InputFieldController lastNameInput;
  /**
   * Read-only text field; its text comes only from dob through updateDobText, and tapping it opens
   * the date picker.
   */
  private InputFieldController dobInput;
  private InputFieldController companyNameInput;
  private InputFieldController taxIdInput;
  private InputFieldController middleNameInput;
  /**
   * Picked date of birth, null until the picker returns a value; the DOB validator checks this
   * field, not the text shown.
   */
  private Date dob;
  /**
   * Views found by findCachedView, keyed by id; onDestroyView clears it so views from a destroyed
   * hierarchy are not handed out again.
   */
  public Map<Integer, View> viewCache = new LinkedHashMap<>();

  private final int residentialType = 1;
  private int commercialType;
  private String savedText = "";

  /**
   * Built once per fragment, so the same listener object is given to dobInput each time
   * setupFields runs.
   */
  private final View.OnClickListener dobClickListener = view -> onDobClick(this, view);

  public String screenNamePageTrack() {
    return "Account Lookup";
  }

  @Nullable
  @Override
  public ToolbarBinder.ToolbarData getToolbar() {
    return null;
  }

  @Override
  public void onSetup() {
    // Scoped to this fragment through ViewModelProvider(this); the lookup result reaches step two
    // through DonationOptions, not through this view model.
    viewModel = new ViewModelProvider(this).get(AccountViewModel.class);
  }

  @Override
  public void onInit() {
    // Both observers use this fragment as lifecycle owner, and both handlers reset the session
    // before acting on the result.
    viewModel.getErrorLiveData().observe(this, error -> onLookupResult(this, error));
    viewModel.getLookupResult().observe(this, selected -> onAccountSelected(this, selected));
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    navigator = getChangePageCallback();
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // attachToRoot is false, so the fragment manager adds the inflated view to the container.
    return inflater.inflate(R.layout.fragment_enroll_energy_share_step_one, container, false);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Empties the cache so a recreated view starts with fresh lookups.
    clearViews();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fields are built before updateAddressLayout, whose updateDobText call can then write a dob
    // kept from earlier into the new dobInput after the view is recreated.
    setupFields();
    updateNextButton();
    bindButtons();
    updateAddressLayout();
  }

  /** Returns the view with the given id, caching it after the first lookup. */
  public View findCachedView(int id) {
    Map<Integer, View> map = viewCache;
    View view = map.get(id);
    // On a miss it falls back to findViewById on the root view. Only non-null hits are cached, so
    // an id asked for before the view exists, or missing from the layout, returns null and is
    // looked up again on the next call.
    if (view == null) {
      View root = getView();
      if (root != null) {
        view = root.findViewById(id);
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
    viewCache.clear();
  }

  /** Configure all input views and validation rules. */
  private void setupFields() {
    FragmentActivity activity = getActivity();
    InputConfig inputConfig = InputConfig.INSTANCE;

    // The account number takes its length and character pattern from InputConfig and its display
    // format from StringResources.
    accountNumberInput = InputFieldController.setInputMode(new InputFieldController(activity, (ExSCMEditText) findCachedView(ViewIds.eltAccountNumber))
        .setLabel(getMlString(R.string.ML_AccountNumber))
        .setInputLength(inputConfig.getAccountNumberLength())
        .setInputPattern(inputConfig.getAccountNumberPattern()), 3, 0, 2, null)
        .setInputFormat(StringResources.Companion.getAccountNumberFormat());

    // setEndIcon returns a controller, which replaces the field; the info icon opens the help
    // popup through onInfoClick.
    accountNumberInput = InputFieldController.setEndIcon(accountNumberInput, getString(R.string.scm_info_icon), view -> onInfoClick(this, view), 0, IconDrawable.Companion.getDefaultSize(), 4, null);

    activity = getActivity();

    // First and last name use the shared name pattern and must not be empty. The middle name below
    // has its own pattern and no validator, so it may be left blank.
    firstNameInput = InputFieldController.setInputMode(new InputFieldController(activity, (ExSCMEditText) findCachedView(ViewIds.eltFirstName))
        .setLabel(getMlString(R.string.ML_FirstName)), 10, 0, 2, null)
        .setInputPattern(StringResources.Companion.getNamePattern())
        .addValidators(new NotEmptyValidator("Please enter First Name."));

    activity = getActivity();
    middleNameInput = InputFieldController.setInputMode(new InputFieldController(activity, (ExSCMEditText) findCachedView(ViewIds.eltMiddleName))
        .setLabel(getMlString(R.string.ML_MiddleName))
        .setInputPattern(StringResources.Companion.getMiddleNamePattern()), 10, 0, 2, null);

    activity = getActivity();
    lastNameInput = InputFieldController.setInputMode(new InputFieldController(activity, (ExSCMEditText) findCachedView(ViewIds.eltLastName))
        .setLabel(getMlString(R.string.ML_LastName)), 10, 0, 2, null)
        .setInputPattern(StringResources.Companion.getNamePattern())
        .addValidators(new NotEmptyValidator("Please enter Last Name."));

    activity = getActivity();
    companyNameInput = InputFieldController.setInputMode(new InputFieldController(activity, (ExSCMEditText) findCachedView(ViewIds.eltCompanyName))
        .setLabel(getMlString(R.string.ML_CompanyNameAsItAppears)), 10, 0, 2, null)
        .addValidators(new NotEmptyValidator("Please enter Company Name."));

    activity = getActivity();
    // The tax ID has two validators: non-empty, then MaskedLengthValidator with the minimum
    // length, maximum length and pattern supplied by StringResources.
    taxIdInput = InputFieldController.setInputMode(new InputFieldController(activity, (ExSCMEditText) findCachedView(ViewIds.eltTaxIdNumber))
        .setLabel(getMlString(R.string.ML_TaxIDNumber)), 3, 0, 2, null)
        .setInputLength(StringResources.Companion.getTaxIdLength())
        .addValidators(new NotEmptyValidator("Please enter Tax Identification Number (TIN)."), new MaskedLengthValidator(StringResources.Companion.getTaxIdMinLength(), StringResources.Companion.getTaxIdMaxLength(), "Please enter a valid 9 digits Tax Identification Number (TIN).", StringResources.Companion.getTaxIdPattern(), false, false, 48, null));

    activity = getActivity();
    // Date of birth is a clickable TextView rather than an edit text, so a value can only arrive
    // through the date picker.
    dobInput = new InputFieldController(activity, (ExSCMTextView) findCachedView(ViewIds.txtDob))
        .setOnFieldClickListener(dobClickListener)
        .setLabel(getMlString(R.string.ML_DOB));

    dobInput = InputFieldController.setEndIcon(dobInput, ThemeHelper.INSTANCE.getStringRes(R.string.scm_calendar), null, ColorHelper.INSTANCE.getIconColor(getContext()), IconDrawable.Companion.getDefaultSize(), 2, null)
        .addValidators(new ValidationRule("Please enter Date of Birth.") {
          @Override
          public boolean validate(String str) {
            // Passes once dob has been set and ignores the string it receives, so typed or
            // formatted text has no effect on the result.
            return dob != null;
          }
        });
  }

  private static void onInfoClick(EnrollStepOneFragment this$0, View it) {
    StringResources.Companion.showInfoPopup(this$0.getActivity(), it);
  }

  private static void onDobClick(EnrollStepOneFragment this$0, View it) {
    // Hides the keyboard through the scroll view first; if the scroll view is not found, the
    // picker still opens.
    ScrollView scrollView = (ScrollView) this$0.findCachedView(ViewIds.scrollView);
    if (scrollView != null) {
      ViewUtilsKt.hideViewKeyboard(scrollView, it.getContext());
    }
    this$0.showDatePicker();
  }

  private void showDatePicker() {
    // Without a context, for example after the fragment is detached, no picker is shown.
    if (getContext() != null) {
      // Passes the current UTC day and the existing dob, which is null before the first pick; the
      // chosen date arrives as epoch milliseconds in onDateSelected.
      DateUtils.showDatePicker(getChildFragmentManager(), selection -> onDateSelected(this, selection), "Choose Date of Birth", null, new Date(com.google.android.material.datepicker.MaterialDatePicker.todayInUtcMilliseconds()), this.dob, null);
    }
  }

  private static void onDateSelected(EnrollStepOneFragment this$0, Long it) {
    LogUtils.Companion.debug("DatePicker Activity", "Date String = " + new Date(it));
    // Builds the Date from the epoch milliseconds, then updateDobText formats it through DateUtils
    // into dobInput.
    this$0.dob = new Date(it);
    this$0.updateDobText();
  }

  private void bindButtons() {
    ((SCMButton) findCachedView(ViewIds.btnNext)).setOnClickListener(view -> onNextClick(this, view));

    // Next and the radio group are cast and used without null checks, so the layout must contain
    // both; Cancel is wired only if it is present.
    SCMButton button = (SCMButton) findCachedView(ViewIds.btnCancel);
    if (button != null) {
      button.setOnClickListener(view -> onCancelClick(this, view));
    }

    ((RadioGroup) findCachedView(ViewIds.rgCustomerType)).setOnCheckedChangeListener((group, checkedId) -> onRegistrationTypeChanged(this, group, checkedId));
  }

  private static void onNextClick(EnrollStepOneFragment this$0, View it) {
    // Submission starts only from the success callback inside validateFields, never directly from
    // this click.
    this$0.validateFields();
  }

  private static void onCancelClick(EnrollStepOneFragment this$0, View it) {
    if (this$0.navigator != null) {
      this$0.navigator.cancel();
    }
  }

  private static void onRegistrationTypeChanged(EnrollStepOneFragment this$0, RadioGroup group, int checkedId) {
    // Switching customer type hides the keyboard and swaps the visible section; values typed in
    // the hidden section stay but are not validated.
    ScrollView scrollView = (ScrollView) this$0.findCachedView(ViewIds.scrollView);
    if (scrollView != null) {
      ViewUtilsKt.hideViewKeyboard(scrollView, ((ScrollView) this$0.findCachedView(ViewIds.scrollView)).getContext());
    }
    this$0.updateAddressLayout();
  }

  private static void onLookupResult(EnrollStepOneFragment this$0, ApiError error) {
    // Resets the session, then shows the ApiError message in an alert.
    this$0.resetSession();
    ScmAlertDialog.Companion.showAlert(ScmAlertDialog.Companion, error.getMessage(), this$0.getActivity(), null, false, null, null, null, null, null, null, 0.0F, false, 4092, null);
  }

  private static void onAccountSelected(EnrollStepOneFragment this$0, String accountId) {
    this$0.resetSession();
    // Stores the looked-up id as the reference and the account number as typed as the memo in the
    // shared DonationOptions singleton, which step two also uses.
    DonationOptions.INSTANCE.setReference(accountId);
    DonationOptions.INSTANCE.setMemo(this$0.accountNumberInput.getValue());
    if (this$0.navigator != null) {
      this$0.navigator.next();
    }
  }

  private void updateNextButton() {
    SCMButton button = (SCMButton) findCachedView(ViewIds.btnNext);
    if (button != null) {
      button.setText(getMlString(R.string.ML_NEXT));
    }
  }

  private void updateDobText() {
    if (dob != null && dobInput != null) {
      dobInput.setText(DateUtils.INSTANCE.formatDate(dob));
    }
  }

  private void updateAddressLayout() {
    // Hides both sections, then shows exactly one: commercial when rbCommercial is checked,
    // residential otherwise, including when neither button is checked.
    LinearLayout layout = (LinearLayout) findCachedView(ViewIds.llCommercial);
    ViewUtilsKt.hide(layout);
    layout = (LinearLayout) findCachedView(ViewIds.llResidential);
    ViewUtilsKt.hide(layout);

    if (((SCMRadioButton) findCachedView(ViewIds.rbCommercial)).isChecked()) {
      layout = (LinearLayout) findCachedView(ViewIds.llCommercial);
    } else {
      layout = (LinearLayout) findCachedView(ViewIds.llResidential);
    }
    ViewUtilsKt.show(layout);
    // Rewrites the DOB text from dob after every section switch.
    updateDobText();
  }

  private void submitForm() {
    String accountNumber = accountNumberInput.getValue();
    // Reformats the displayed date for the request; for example, if the display format were
    // MM/dd/yyyy, "03/07/1985" would become "19850307".
    String dobText = DateUtils.convertDateFormat(dobInput.getValue(), StringResources.Companion.getDisplayDateFormat(), "yyyyMMdd");
    // The name, company and tax ID values are trimmed of surrounding whitespace before they are
    // sent.
    String firstName = kotlin.text.StringsKt.trim(String.valueOf(firstNameInput.getText())).toString();
    String lastName = kotlin.text.StringsKt.trim(String.valueOf(lastNameInput.getText())).toString();
    String companyName = kotlin.text.StringsKt.trim(String.valueOf(companyNameInput.getText())).toString();
    String taxId = kotlin.text.StringsKt.trim(String.valueOf(taxIdInput.getText())).toString();

    int customerType = ((SCMRadioButton) findCachedView(ViewIds.rbResidential)).isChecked() ? commercialType : residentialType;

    // Tracks the screen, then starts the lookup; its outcome returns through the observers
    // registered in onInit.
    trackScreen();
    viewModel.lookupAccount(
        accountNumber,
        dobText,
        firstName,
        lastName,
        customerType,
        taxId,
        companyName,
        false,
        true
    );
  }

  private void validateFields() {
    ArrayList<ValidationInput> fields = new ArrayList<>();
    // The account number is checked for both customer types. Residential adds first name, last
    // name and DOB; otherwise company name and tax ID are added. The middle name is never checked.
    fields.add(accountNumberInput.getValidation());

    if (((SCMRadioButton) findCachedView(ViewIds.rbResidential)).isChecked()) {
      fields.add(firstNameInput.getValidation());
      fields.add(lastNameInput.getValidation());
      fields.add(dobInput.getValidation());
    } else {
      fields.add(companyNameInput.getValidation());
      fields.add(taxIdInput.getValidation());
    }

    // The collected inputs go to PermissionRequest.request. submitForm runs only from onSuccess,
    // and onFailure falls back to the interface's default implementation.
    PermissionRequest
        .Companion
        .with(getContext())
        .setCallback(new PermissionRequest.PermissionCallback() {
          @Override
          public void onFailure(List<String> permissions) {
            PermissionRequest.PermissionCallback.DefaultImpls.onFailure(this, permissions);
          }

          @Override
          public void onSuccess(List<String> values) {
            submitForm();
          }
        })
        .request(fields);
  }

  /** Creates instances of this fragment. */
  public static final class Factory {
    private Factory() {
    }

    /**
     * Uses the caller's bundle directly as the arguments, without copying it.
     */
    public final EnrollStepOneFragment newInstance(Bundle bundle) {
      EnrollStepOneFragment fragment = new EnrollStepOneFragment();
      fragment.setArguments(bundle);
      return fragment;
    }
  }
}
