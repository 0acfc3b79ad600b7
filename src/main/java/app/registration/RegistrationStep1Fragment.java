/*
 * Runs a multi-step account registration form: each loaded form section is one step, and the
 * current step's visible fields are flattened and mapped by type into list items that a
 * delegate-based RecyclerView adapter shows. The Next button validates the visible fields and then
 * acts by step: step 0 submits the account details for validation, step 1 checks the username,
 * step 2 only advances, and step 3 gathers every answer into two maps and submits the
 * registration. Results come back through view model observers registered in onInit, which advance
 * the step, log tickets, show the success dialog and save account and notification settings. All
 * answers live on the FormField objects in registrationForms, and findFieldByName reads them from
 * any step. onCreateView must load the forms and build the adapter before onViewCreated wires the
 * views and draws the first step.
 */
package app.registration;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import navigation.FragmentNavigator;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMStepper;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText;
import com.pelnelio.swg.R;

import address.autocomplete.CalendarAdapterDelegate;
import address.autocomplete.CheckboxDelegate;
import address.autocomplete.DisclaimerDelegate;
import address.autocomplete.FormInputDelegate;
import address.autocomplete.InfoWithLinkAdapter;
import address.autocomplete.InputFieldAdapter;
import address.autocomplete.LabelDelegate;
import address.autocomplete.PhoneAdapterDelegate;
import address.autocomplete.RadioGroupDelegate;
import address.autocomplete.ReviewItemDelegate;

import form.Address;
import form.ActivationResponse;
import form.ContactInfo;
import form.FormField;
import form.FormSection;
import form.ValidatedField;

import app.form.DialogCallback;
import app.form.TicketCategory;
import app.form.RegistrationEvents;
import app.network3.ApiError;
import app.registration2.RegistrationViewModel;
import app.preferences2.PreferenceViewModel;
import app.account.settings.AccountSettings;
import app.account.settings.NotificationPreference;
import app.account.settings.NotificationPreferences;
import app.account.settings.PreferenceHelper;
import app.success.SuccessBuilder;
import app.success.SuccessDialogFragment;
import app.ui.attrs.ViewIds;
import app.ui.delegate.DelegateAdapter;
import app.ui.delegate.DelegateManager;
import app.ui.delegate.ListItem;
import app.util.DateUtils;
import app.util.LogUtils;
import app.util.ScmAlertDialog;
import app.util.SessionManager;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;
import app.viewmodel.BaseViewModel;
import ui.textfield.InputFieldController;
import review.ReviewItem;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Also acts as the field lookup handed to the checkbox delegate, which resolves parameter names
 * across all sections through findField.
 */
public final class RegistrationStep1Fragment extends BaseFragment implements CheckboxDelegate.FieldLookup {
    public static final Companion Companion = new Companion();
    private static final String TAG = "RegistrationStep1Fragment";
    private RegistrationViewModel viewModel;
    private PreferenceViewModel preferenceViewModel;
    private FragmentNavigator navigationListener;
    private DelegateAdapter recyclerViewAdapter;
    /**
     * Sections in step order, so index n is step n. Every answer is stored on these field objects,
     * which lets later steps read earlier answers.
     */
    private final ArrayList<FormSection> registrationForms = new ArrayList<>();
    /**
     * Flattened visible fields of the current step, rebuilt by refreshFormItems and walked in
     * order by findFirstInvalidField, whose result is used as a list position.
     */
    private final ArrayList<FormField> currentFields = new ArrayList<>();
    /**
     * Handed to the adapter in onCreateView; refreshFormItems clears and refills this same list
     * and then notifies the adapter, so the list is reused rather than replaced.
     */
    private final ArrayList<ListItem> adapterItems = new ArrayList<>();
    /**
     * Controllers for the service account and SSN edit texts from the layout; the SSN controller
     * has a 4-character limit.
     */
    private InputFieldController serviceAccountValidator;
    private InputFieldController ssnValidator;
    /**
     * Zero-based index into registrationForms; goToNextStep caps it at size - 1 and
     * goToPreviousStep floors it at 0.
     */
    private int currentStep;
    /**
     * Set to false on arriving at step 1 and to the username availability result just before
     * leaving step 1.
     */
    private boolean commercialMode;
    /**
     * Account validation error held until the IP lock count result arrives; onRetryError then
     * shows it.
     */
    private ApiError pendingError;
    /**
     * Account delivered by validation; supplies the account and BP numbers for the registration
     * check and the access token when settings are saved.
     */
    private Address selectedAccount;
    // Registration type codes; the "regis-step-1-2" option selects the commercial one.
    private final int commercialType = 1;
    /**
     * Never assigned, so it keeps the value 0; registration type is therefore 0 for residential
     * and 1 for commercial.
     */
    private int residentialType;
    /**
     * Parsed from the notification checkboxes when step 3 is submitted; a value of 1 means the
     * user opted in, and saveAccountPreferences writes notification settings only when one of the
     * two is 1.
     */
    private int textNotification;
    private int emailNotification;
    /**
     * Values gathered during the flow and reused after later responses: email, primaryPhone and
     * accountNumber are stored when step 3 is submitted, accountId and customerNumber come from
     * the validated account's BP number, and uniqueId is read from the session in onCreate.
     */
    private String email = "";
    private String primaryPhone = "";
    private String accountNumber = "";
    private String accountId = "";
    private String uniqueId = "";
    private String customerNumber = "";
    /**
     * Called by every radio group item. It clears answers only when the changed group is the
     * registration type or is named Residential or Commercial, but it redraws the step after any
     * change.
     */
    private final RadioGroupDelegate.RadioSelectionListener radioGroupListener =
            new RadioGroupDelegate.RadioSelectionListener() {
                @Override
                public void onSelectionChanged(FormField formField) {
                    // Walks every field of every section, not just the current step, so answers
                    // entered under the previously chosen option are cleared as well.
                    if (Objects.equals(formField.getParameterName(), "registrationType") ||
                            Objects.equals(formField.getParameterName(), "Residential") ||
                            Objects.equals(formField.getParameterName(), "Commercial")) {
                        for (FormSection formSection : registrationForms) {
                            ArrayList<FormField> fields = formSection.getFields();
                            if (fields != null) {
                                for (FormField field : fields) {
                                    propagateFieldValue(field, formField);
                                }
                            }
                        }
                    }
                    // The redraw lets filterVisibleFields show the sub fields of the newly
                    // selected option.
                    refreshFormItems();
                }
            };
    /**
     * One shared listener instance is passed into every checkbox item.
     */
    private final CheckboxDelegate.SelectionListener checkboxListener = new CheckboxChangeListener();

    /**
     * Caches views by id for getCachedView; onDestroyView clears it so views from a destroyed
     * layout are not returned.
     */
    public Map<Integer, View> viewCache;

    /**
     * Factory and tag accessor used from outside the fragment.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * The bundle is ignored; the fragment takes no arguments.
         */
        public final RegistrationStep1Fragment newInstance(Bundle bundle) {
            return new RegistrationStep1Fragment();
        }

        public final String getTag() {
            return RegistrationStep1Fragment.TAG;
        }
    }

    public RegistrationStep1Fragment() {
        super();
        this.viewCache = new LinkedHashMap<>();
    }

    /**
     * Builds a read-only review row for a listItem field. The icon and label come from the list
     * item, but the value is read from the answered field that has the same parameter name,
     * because findFieldByName skips listItem and list rows. Phone values are formatted with the
     * default country code and passwords go through transformPassword. If no answered field has
     * that name, an empty row is returned.
     */
    private final ReviewItem createListItemModel(final FormField formField) {
        FormField formField2 = findFieldByName(formField.getParameterName());
        ReviewItem reviewItem;
        if (formField2 != null) {
            String str = formField2.getFirstResponse().getValue();
            if (Objects.equals(formField2.getType(), "phone")) {
                StringResources.Companion provider = StringResources.INSTANCE;
                ContactInfo contactInfo = provider.buildContactInfo(formField2);
                str = provider.formatPhoneNumber(contactInfo.getPhoneNumber(), provider.getDefaultCountryCode());
            } else if (Objects.equals(formField2.getType(), "password")) {
                str = StringResources.INSTANCE.transformPassword(str);
            }
            reviewItem = new ReviewItem(getIconLabel(formField.getIcon()), formField.getLabel(), str);
        } else {
            reviewItem = new ReviewItem("", "", "");
        }
        return reviewItem;
    }

    /**
     * Wraps the service account and SSN edit texts with input-type defaults. It needs the view to
     * exist, because getCachedView looks views up through getView.
     */
    private final void setupValidators() {
        FragmentActivity activity = requireActivity();
        ExSCMEditText exSCMEditText = (ExSCMEditText) getCachedView(ViewIds.eltServiceAccountNumber);
        InputFieldController inputFieldController = new InputFieldController(activity, exSCMEditText);
        this.serviceAccountValidator = InputFieldController.setInputTypeDefaults(
                inputFieldController, 1, 0,
                2, null);
        FragmentActivity activity2 = requireActivity();
        ExSCMEditText exSCMEditText2 = (ExSCMEditText) getCachedView(ViewIds.eltSSNNumber);
        InputFieldController inputFieldController2 = new InputFieldController(activity2, exSCMEditText2);
        this.ssnValidator =
                InputFieldController.setInputTypeDefaults(
                        inputFieldController2,
                        3, 0, 2, null)
                        .setLengthLimit(4);
    }

    /**
     * Reloads all sections and pre-answers every field whose configured value is "1"
     * (case-insensitive). Disclaimers and checkboxes get the answer "1" under their own id. A
     * radio group gets the id and label of each child marked "1", applied in child order.
     */
    private final void applyDefaultValues() {
        // Clearing first means repeated calls, as on view recreation, do not append duplicate
        // sections.
        this.registrationForms.clear();
        this.registrationForms.addAll(StringResources.INSTANCE.loadRegistrationForms());
        for (FormSection formSection : this.registrationForms) {
            ArrayList<FormField> fields = formSection.getFields();
            if (fields != null) {
                for (FormField formField : fields) {
                    String type = formField.getType();
                    // String switch on the hash code; the equals check in each case rejects
                    // another type that has the same hash.
                    switch (type.hashCode()) {
                        case -1184689342:
                            if (type.equals("disclaimerControl")
                                    && StringsKt.equals(formField.getValue(),
                                    "1", true)) {
                                formField.setSingleResponse(formField.getId(), "1");
                            }
                            break;
                        // A radio group is matched on its children's values, not on its own value.
                        case 5318500:
                            if (!type.equals("radiogroup")) {
                                break;
                            }
                            ArrayList<FormField> children = formField.getChildren();
                            for (FormField formField2 : children) {
                                if (StringsKt.equals(formField2.getValue(),
                                        "1", true)) {
                                    formField.setSingleResponse(formField2.getId(), formField2.getLabel());
                                }
                            }
                            break;
                        case 1536891843:
                            if (type.equals("checkbox")
                                    && StringsKt.equals(formField.getValue(),
                                    "1", true)) {
                                formField.setSingleResponse(formField.getId(), "1");
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Sizes the stepper to the number of sections and marks the first step as current.
     */
    private final void setupStepper() {
        ThemeHelper themeHelper = ThemeHelper.INSTANCE;
        View view = getView();
        SCMStepper.Companion companion = SCMStepper.Companion;
        SCMStepper.StepState totalSteps = companion.getStepState(this.registrationForms.size());
        SCMStepper.StepState currentState = SCMStepper.StepState.ONE;
        FragmentManager childFragmentManager = getChildFragmentManager();
        ThemeHelper.setupStepper$default(themeHelper, view, totalSteps, currentState,
                childFragmentManager, false, 16, null);
    }

    /**
     * Remote Config flag that decides whether the registration-completed and failed-registration
     * tickets are created.
     */
    private final boolean isBehaviourEnabled() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        return remoteConfig.getBoolean("REGISTRATION_BEHAVIOUR_ENABLED");
    }

    /**
     * Moves forward but never past the last section. Example with 4 sections: from step 2,
     * nextStep = min(3, 3) = 3, so the button reads Register; calling it again at step 3 stays at
     * 3. nextStep is 0 only when there is a single section, and customerNumber is then reset.
     */
    private final void goToNextStep() {
        int nextStep = Math.min(registrationForms.size() - 1, currentStep + 1);
        currentStep = nextStep;
        // Entering step 1 resets commercialMode before the username check sets it again.
        if (nextStep != 0) {
            if (nextStep == 1) {
                commercialMode = false;
            }
        } else {
            customerNumber = "";
        }
        // Index 3 is treated as the submit step whatever the section count, so it is the only step
        // whose button reads Register.
        if (nextStep == 3) {
            SCMButton button = (SCMButton) getCachedView(ViewIds.btnNext);
            if (button != null) {
                button.setText(getMlString(R.string.ML_Register));
            }
        } else {
            SCMButton button = (SCMButton) getCachedView(ViewIds.btnNext);
            if (button != null) {
                button.setText(getMlString(R.string.ML_NEXT));
            }
        }
        refreshFormItems();
    }

    /**
     * The button label goes back to Next because only step 3 uses Register, and no step below 3
     * can be reached from here.
     */
    private final void goToPreviousStep() {
        SCMButton button;
        currentStep = Math.max(0, currentStep - 1);
        refreshFormItems();
        button = (SCMButton) getCachedView(ViewIds.btnNext);
        if (button != null) {
            button.setText(getMlString(R.string.ML_NEXT));
        }
    }

    /**
     * Rebuilds the current step: back button label and header, the flattened visible fields, one
     * adapter item per field chosen by type, then a full adapter refresh. It needs
     * recyclerViewAdapter and the view to exist and at least one section to be loaded.
     */
    private final void refreshFormItems() {
        updateNavButtons();
        FormSection formSection = registrationForms.get(currentStep);
        currentFields.clear();
        ArrayList<FormField> fields = formSection.getFields();
        if (fields != null) {
            // The section's nested radio options and lists are expanded here, so currentFields
            // holds only directly displayable types.
            currentFields.addAll(filterVisibleFields(fields));
        }
        adapterItems.clear();
        for (FormField formField : currentFields) {
            String type = formField.getType();
            // Each field type maps to its own item model; the dob and phone items also receive the
            // child fragment manager.
            switch (type.hashCode()) {
                case -1996826482:
                    if (!type.equals("infowithLink")) {
                        break;
                    } else {
                        adapterItems.add(new InfoWithLinkAdapter.InfoWithLinkModule.InfoWithLinkData(formField));
                        break;
                    }
                case -1184689342:
                    if (!type.equals("disclaimerControl")) {
                        break;
                    } else {
                        adapterItems.add(new DisclaimerDelegate.DisclaimerModule.DisclaimerData(formField));
                        break;
                    }
                case 99639:
                    if (!type.equals("dob")) {
                        break;
                    } else {
                        adapterItems.add(new CalendarAdapterDelegate.CalendarModule.ModuleData(formField,
                                getChildFragmentManager(), null, null));
                        break;
                    }
                case 100358090:
                    if (!type.equals("input")) {
                        break;
                    } else {
                        adapterItems.add(new InputFieldAdapter.InputFieldModule.InputFieldData(formField));
                        break;
                    }
                case 102727412:
                    if (!type.equals("label")) {
                        break;
                    } else {
                        adapterItems.add(new LabelDelegate.LabelModule.LabelData(formField));
                        break;
                    }
                case 106642798:
                    if (!type.equals("phone")) {
                        break;
                    } else {
                        adapterItems.add(new PhoneAdapterDelegate.PhoneModule.ModuleData(formField, getChildFragmentManager()));
                        break;
                    }
                case 1216985755:
                    if (!type.equals("password")) {
                        break;
                    } else {
                        adapterItems.add(new FormInputDelegate.FormInputModule.FormInputData(formField));
                        break;
                    }
                // listItem fields become review rows built from the matching answered field; the
                // one whose parameter name is password gets no row.
                case 1345331409:
                    if (!type.equals("listItem")
                            || formField.getParameterName().equals("password")) {
                        break;
                    } else {
                        ReviewItem reviewItem = createListItemModel(formField);
                        adapterItems.add(new ReviewItemDelegate.ReviewItemModule.ModuleData(reviewItem));
                    }
                    break;
                case 1536891843:
                    if (!type.equals("checkbox")) {
                        break;
                    } else {
                        adapterItems.add(new CheckboxDelegate.CheckboxModule.CheckboxData(formField, checkboxListener));
                        break;
                    }
                case 5318500:
                    if (!type.equals("radiogroup")) {
                        break;
                    } else {
                        adapterItems.add(new RadioGroupDelegate.RadioModule.RadioModuleData(
                                formField, radioGroupListener));
                        break;
                    }
                default:
                    break;
            }
        }
        // A full data-set refresh, because the whole list was replaced.
        RecyclerView.Adapter adapter = recyclerViewAdapter;
        adapter.notifyDataSetChanged();
        updateStepHeader();
    }

    /**
     * Asks the view model to resend the activation link for the user id in the registration
     * response.
     */
    private final void resendActivationLink(ActivationResponse activationResponse) {
        trackScreen();
        RegistrationViewModel viewModel = this.viewModel;
        viewModel.resendActivationLink(activationResponse.getUserId());
    }

    /**
     * Recursively resets answers after a radio change. A field named isPaperless is always set to
     * "1". Any other field whose name differs from the changed field is cleared. Children and sub
     * fields are then visited in both cases. Example: changed field registrationType, visiting
     * firstName clears it; visiting registrationType keeps its answer but recurses into its
     * options, clearing those with other names.
     */
    private final void propagateFieldValue(FormField formField, FormField formField2) {
        // isPaperless is checked first, so it is never cleared, even when it is the changed field.
        if (formField.getParameterName().equals("isPaperless")) {
            formField.setSingleResponse(formField.getId(), "1");
        } else if (!Objects.equals(formField.getParameterName(), formField2.getParameterName())) {
            formField.clearResponses();
            if (formField.getChildren() != null) {
                ArrayList<FormField> children = formField.getChildren();
                if (children != null) {
                    for (FormField formField3 : children) {
                        propagateFieldValue(formField3, formField2);
                    }
                }
            }
            if (formField.getSubFields() != null) {
                ArrayList<FormField> subFields = formField.getSubFields();
                if (subFields != null) {
                    for (FormField formField4 : subFields) {
                        propagateFieldValue(formField4, formField2);
                    }
                }
            }
        } else {
            if (formField.getChildren() != null) {
                ArrayList<FormField> children2 = formField.getChildren();
                if (children2 != null) {
                    for (FormField formField5 : children2) {
                        propagateFieldValue(formField5, formField2);
                    }
                }
            }
            if (formField.getSubFields() != null) {
                ArrayList<FormField> subFields2 = formField.getSubFields();
                if (subFields2 != null) {
                    for (FormField formField6 : subFields2) {
                        propagateFieldValue(formField6, formField2);
                    }
                }
            }
        }
    }

    /**
     * Wires the navigate, next and back buttons. The cached lookups are cast and used without null
     * checks, so the layout must contain all three.
     */
    private final void setupButtons() {
        ((SCMButton) getCachedView(ViewIds.btnNavigate)).setOnClickListener(view -> onNavigateClicked(this, view));
        ((SCMButton) getCachedView(ViewIds.btnNext)).setOnClickListener(view -> onNextClicked(this, view));

        ((SCMButton) getCachedView(ViewIds.btnBack)).setOnClickListener(view -> onBackClicked(this, view));
    }

    /**
     * Does nothing when the host activity did not implement FragmentNavigator at attach time.
     */
    private static final void onNavigateClicked(RegistrationStep1Fragment this$0, View view) {
        FragmentNavigator navigationListener = this$0.navigationListener;
        if (navigationListener != null) {
            navigationListener.navigateTo("REG_STEP_TWO", null);
        }
    }

    /**
     * Validates the visible fields first. On failure it calls setHidden(true) on every field's
     * validation, redraws the list and scrolls to the failing position. On success the step
     * decides the action. Steps 0, 1 and 3 only send a request, and the step changes later in the
     * observers registered in onInit; step 2 advances at once.
     */
    private static final void onNextClicked(RegistrationStep1Fragment this$0, View view) {
        RecyclerView recyclerView;
        int invalidIndex = this$0.findFirstInvalidField();
        // -1 means every visible field passed.
        if (invalidIndex != -1) {
            for (FormField formField : this$0.currentFields) {
                ValidatedField validation = formField.getValidation();
                if (validation != null) {
                    validation.setHidden(true);
                }
            }
            RecyclerView.Adapter adapter = this$0.recyclerViewAdapter;
            adapter.notifyDataSetChanged();
            recyclerView = (RecyclerView) this$0.getCachedView(ViewIds.rvRegistrationForm);
            if (recyclerView != null) {
                recyclerView.scrollToPosition(invalidIndex);
            }
        } else {
            // Cases above 3 fall into default and do nothing.
            switch (this$0.currentStep) {
                // Gathers the account number, the date of birth converted to yyyyMMdd, the first
                // and last names, the registration type, the formatted tax id and the company
                // name. Each defaults to empty when the field or its answer is missing. These are
                // then sent for account validation.
                case 0: {
                    FormField findFieldByName = this$0.findFieldByName("accountNumber");
                    String value = "";
                    String value2 = findFieldByName != null && findFieldByName.getFirstResponse() != null
                            ? findFieldByName.getFirstResponse().getValue() : null;
                    if (value2 == null) {
                        value2 = value;
                    }
                    FormField findFieldByName2 = this$0.findFieldByName("dob");
                    String dobValue = findFieldByName2 != null && findFieldByName2.getFirstResponse() != null
                            ? findFieldByName2.getFirstResponse().getValue() : null;
                    if (dobValue == null) {
                        dobValue = "";
                    }
                    StringResources.Companion provider = StringResources.INSTANCE;
                    // Converts from the app's date input format to yyyyMMdd, e.g. a stored birth
                    // date becomes eight digits such as 19900131.
                    String birthDate = DateUtils.convertDateFormat(DateUtils.INSTANCE, dobValue,
                            provider.getDateInputFormat(), "yyyyMMdd", false, 8, null);
                    FormField firstNameField = this$0.findFieldByName("firstName");
                    String firstName = firstNameField != null && firstNameField.getFirstResponse() != null
                            ? firstNameField.getFirstResponse().getValue() : null;
                    if (firstName == null) {
                        firstName = "";
                    }
                    FormField lastNameField = this$0.findFieldByName("lastName");
                    String lastName = lastNameField != null && lastNameField.getFirstResponse() != null
                            ? lastNameField.getFirstResponse().getValue() : null;
                    if (lastName == null) {
                        lastName = "";
                    }
                    FormField findFieldByName3 = this$0.findFieldByName("registrationType");
                    String typeId = findFieldByName3 != null && findFieldByName3.getFirstResponse() != null
                            ? findFieldByName3.getFirstResponse().getId() : null;
                    // The option id regis-step-1-2 (any case) selects commercialType (1); any
                    // other id, or no answer at all, selects residentialType (0).
                    boolean isEqual = StringsKt.equals(typeId, "regis-step-1-2", true);
                    int registrationType = this$0.commercialType;
                    if (!isEqual) {
                        registrationType = this$0.residentialType;
                    }
                    FormField findFieldByName4 = this$0.findFieldByName("TAXID");
                    String value3 = findFieldByName4 != null && findFieldByName4.getFirstResponse() != null
                            ? findFieldByName4.getFirstResponse().getValue() : null;
                    if (value3 == null) {
                        value3 = value;
                    }
                    // Hidden fields are not found by findFieldByName, so for a residential
                    // registration the tax id and company name normally arrive empty.
                    String formatTaxId = provider.formatTaxId(value3, provider.getTaxIdFormat());
                    FormField findFieldByName5 = this$0.findFieldByName("CompanyName");
                    String value4 = findFieldByName5 != null && findFieldByName5.getFirstResponse() != null
                            ? findFieldByName5.getFirstResponse().getValue() : null;
                    if (value4 != null) {
                        value = value4;
                    }
                    this$0.trackScreen();
                    RegistrationViewModel registrationViewModel = this$0.viewModel;
                    registrationViewModel.validateUserAccount(value2, birthDate, firstName, lastName,
                            registrationType, formatTaxId, value);
                    return;
                }
                case 1: {
                    // Only the username is sent; onAccountValidated handles the availability
                    // answer and advances the step.
                    FormField findFieldByName6 = this$0.findFieldByName("userName");
                    String value5 = "";
                    String value6 = findFieldByName6 != null && findFieldByName6.getFirstResponse() != null
                            ? findFieldByName6.getFirstResponse().getValue() : null;
                    if (value6 == null) {
                        value6 = value5;
                    }
                    this$0.trackScreen();
                    RegistrationViewModel registrationViewModel2 = this$0.viewModel;
                    registrationViewModel2.checkUsernameAvailable(value6);
                    return;
                }
                // No request is made for this step; it only moves on to the submit step.
                case 2:
                    this$0.goToNextStep();
                    return;
                // Builds two maps: user details (credentials, names, phones) and account and
                // device details (ids, notification choices, registration type). It stores
                // accountNumber, email, primaryPhone and the notification flags on the fragment,
                // because the registration response handlers and saveAccountPreferences read them
                // after this method returns.
                case 3: {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    HashMap<String, Object> hashMap2 = new HashMap<>();
                    FormField findFieldByName7 = this$0.findFieldByName("accountNumber");
                    String value8 = findFieldByName7 != null && findFieldByName7.getFirstResponse() != null
                            ? findFieldByName7.getFirstResponse().getValue() : null;
                    if (value8 == null) {
                        value8 = "";
                    }
                    // Kept on the fragment for the completed ticket, the failure ticket and the
                    // saved settings.
                    this$0.accountNumber = value8;
                    FormField findFieldByName8 = this$0.findFieldByName("dob");
                    String value9 = findFieldByName8 != null && findFieldByName8.getFirstResponse() != null
                            ? findFieldByName8.getFirstResponse().getValue() : null;
                    if (value9 == null) {
                        value9 = "";
                    }
                    DateUtils dateUtils = DateUtils.INSTANCE;
                    StringResources.Companion provider2 = StringResources.INSTANCE;
                    DateUtils.convertDateFormat(dateUtils,
                            value9, provider2.getDateInputFormat(), "yyyyMMdd", false, 8, null);
                    FormField findFieldByName9 = this$0.findFieldByName("firstName");
                    String value10 = findFieldByName9 != null && findFieldByName9.getFirstResponse() != null
                            ? findFieldByName9.getFirstResponse().getValue() : null;
                    if (value10 == null) {
                        value10 = "";
                    }
                    FormField findFieldByName10 = this$0.findFieldByName("middleName");
                    String value11 = findFieldByName10 != null && findFieldByName10.getFirstResponse() != null
                            ? findFieldByName10.getFirstResponse().getValue() : null;
                    if (value11 == null) {
                        value11 = "";
                    }
                    FormField findFieldByName11 = this$0.findFieldByName("lastName");
                    String value12 = findFieldByName11 != null && findFieldByName11.getFirstResponse() != null
                            ? findFieldByName11.getFirstResponse().getValue() : null;
                    if (value12 == null) {
                        value12 = "";
                    }
                    FormField findFieldByName12 = this$0.findFieldByName("registrationType");
                    String typeId = findFieldByName12 != null && findFieldByName12.getFirstResponse() != null
                            ? findFieldByName12.getFirstResponse().getId() : null;
                    int registrationType;
                    if (StringsKt.equals(typeId, "regis-step-1-2", true)) {
                        registrationType = this$0.commercialType;
                    } else {
                        registrationType = this$0.residentialType;
                    }
                    FormField findFieldByName13 = this$0.findFieldByName("TAXID");
                    if (findFieldByName13 != null && findFieldByName13.getFirstResponse() != null) {
                        findFieldByName13.getFirstResponse().getValue();
                    }
                    FormField findFieldByName14 = this$0.findFieldByName("CompanyName");
                    String value13 = findFieldByName14 != null && findFieldByName14.getFirstResponse() != null
                            ? findFieldByName14.getFirstResponse().getValue() : null;
                    if (value13 == null) {
                        value13 = "";
                    }
                    FormField findFieldByName15 = this$0.findFieldByName("userName");
                    String value14 = findFieldByName15 != null && findFieldByName15.getFirstResponse() != null
                            ? findFieldByName15.getFirstResponse().getValue() : null;
                    if (value14 == null) {
                        value14 = "";
                    }
                    FormField findFieldByName16 = this$0.findFieldByName("password");
                    String value15 = findFieldByName16 != null && findFieldByName16.getFirstResponse() != null
                            ? findFieldByName16.getFirstResponse().getValue() : null;
                    if (value15 == null) {
                        value15 = "";
                    }
                    FormField findFieldByName17 = this$0.findFieldByName("primaryEmail");
                    String value16 = findFieldByName17 != null && findFieldByName17.getFirstResponse() != null
                            ? findFieldByName17.getFirstResponse().getValue() : null;
                    if (value16 == null) {
                        value16 = "";
                    }
                    // Stored before the map is filled, and also reused as the success dialog
                    // message and the preferences' updatedBy.
                    this$0.email = value16;
                    ContactInfo contactInfo = null;
                    FormField findFieldByName18 = this$0.findFieldByName("primaryPhone");
                    ContactInfo buildContactInfo = findFieldByName18 != null ? provider2.buildContactInfo(findFieldByName18) : null;
                    FormField findFieldByName19 = this$0.findFieldByName("secondaryPhone");
                    if (findFieldByName19 != null) {
                        contactInfo = provider2.buildContactInfo(findFieldByName19);
                    }
                    String phoneNumber = buildContactInfo != null ? buildContactInfo.getPhoneNumber() : null;
                    if (phoneNumber == null) {
                        phoneNumber = "";
                    }
                    this$0.primaryPhone = phoneNumber;
                    String primaryTypeKey = buildContactInfo != null && buildContactInfo.getContactType() != null
                            ? buildContactInfo.getContactType().getKey() : null;
                    // Phone type keys are parsed as ints, with 0 used when there is no contact
                    // type or the key does not parse.
                    int parseIntOrDefault = ViewUtilsKt.parseIntOrDefault(primaryTypeKey, 0);
                    String phoneNumber2 = contactInfo != null ? contactInfo.getPhoneNumber() : null;
                    if (phoneNumber2 == null) {
                        phoneNumber2 = "";
                    }
                    String secondaryTypeKey = contactInfo != null && contactInfo.getContactType() != null
                            ? contactInfo.getContactType().getKey() : null;
                    int parseIntOrDefault2 = ViewUtilsKt.parseIntOrDefault(secondaryTypeKey, 0);
                    FormField findFieldByName20 = this$0.findFieldByName("isPaperless");
                    String value17 = findFieldByName20 != null && findFieldByName20.getFirstResponse() != null
                            ? findFieldByName20.getFirstResponse().getValue() : null;
                    int paperless = ViewUtilsKt.parseIntOrDefault(value17, 0);
                    FormField findFieldByName21 = this$0.findFieldByName("emailNotification");
                    String value18 = findFieldByName21 != null && findFieldByName21.getFirstResponse() != null
                            ? findFieldByName21.getFirstResponse().getValue() : null;
                    // Both flags default to 0 when the checkbox field is hidden or unanswered, so
                    // no notification settings are saved for it.
                    this$0.emailNotification = ViewUtilsKt.parseIntOrDefault(value18, 0);
                    FormField findFieldByName22 = this$0.findFieldByName("textNotification");
                    String value19 = findFieldByName22 != null && findFieldByName22.getFirstResponse() != null
                            ? findFieldByName22.getFirstResponse().getValue() : null;
                    this$0.textNotification = ViewUtilsKt.parseIntOrDefault(value19, 0);
                    LogUtils.INSTANCE.log(TAG, "");
                    hashMap.put("username", value14);
                    hashMap.put("password", value15);
                    hashMap.put("emailAddress", this$0.email);
                    hashMap.put("alternateEmailAddress", "");
                    hashMap.put("firstName", value10);
                    hashMap.put("middleName", value11);
                    // A commercial registration sends the company name in place of the last name.
                    hashMap.put("lastName", registrationType == this$0.residentialType ? value12 : value13);
                    hashMap.put("primaryPhone", this$0.primaryPhone);
                    hashMap.put("primaryPhoneType", parseIntOrDefault);
                    hashMap.put("secondaryPhone", phoneNumber2);
                    hashMap.put("secondaryPhoneType", parseIntOrDefault2);
                    // The session id from onCreate is sent both as alias and as uniqueId.
                    hashMap2.put("alias", this$0.uniqueId);
                    hashMap2.put("accountNumber", this$0.accountNumber);
                    hashMap2.put("customerNumber", this$0.customerNumber);
                    hashMap2.put("uniqueId", this$0.uniqueId);
                    // The IP address is taken with the provider's default argument.
                    hashMap2.put("ipAddress", StringResources.Companion.getIpAddress$default(provider2, false, 1, null));
                    hashMap2.put("deviceId", provider2.getDeviceId());
                    hashMap2.put("DeviceName ", provider2.getDeviceName());
                    hashMap2.put("deviceType", provider2.getDeviceType());
                    hashMap2.put("isPaperless", paperless);
                    hashMap2.put("textNotification", this$0.textNotification);
                    hashMap2.put("emailNotification", this$0.emailNotification);
                    hashMap2.put("registrationType", registrationType);
                    this$0.trackScreen();
                    RegistrationViewModel registrationViewModel3 = this$0.viewModel;
                    registrationViewModel3.registerUserAccount(hashMap, hashMap2);
                    return;
                }
                default:
                    break;
            }
        }
    }

    /**
     * At step 0 the back button (labelled Cancel there) leaves the screen; on later steps it
     * returns to the previous step.
     */
    private static final void onBackClicked(RegistrationStep1Fragment this$0, View view) {
        if (this$0.currentStep == 0) {
            this$0.goBack();
        } else {
            this$0.goToPreviousStep();
        }
    }

    /**
     * Handles the validated account: records it, logs a validation-success ticket for the entered
     * account number, takes the BP number as both accountId and customerNumber, replaces the
     * account number answer with the account's own number, and then requests the registration
     * check through loadAccountDetails.
     */
    private static final void onAccountLoaded(RegistrationStep1Fragment this$0,
                                              Address address) {
        this$0.resetSession();
        this$0.selectedAccount = address;
        String value = null;
        FormField findFieldByName = this$0.findFieldByName("accountNumber");
        if (findFieldByName != null && findFieldByName.getFirstResponse() != null) {
            value = findFieldByName.getFirstResponse().getValue();
        }
        if (value == null) {
            value = "";
        }
        // The BP number is passed directly because accountId is only assigned below.
        RegistrationViewModel.createTicket$default(this$0.viewModel, address.getBpNumber(), value,
                "Registration",
                "Registration", RegistrationEvents.instance.getAccountValidationSuccess(),
                null, this$0.buildBaseParams(), this$0.buildAnalyticsMessage(),
                null, false, 800, null);
        // Later tickets identify the account by these two values.
        this$0.accountId = address.getBpNumber();
        this$0.customerNumber = address.getBpNumber();
        this$0.updateAccountNumberField(address);
        this$0.loadAccountDetails();
    }

    /**
     * The Boolean is never read; any emission advances the step.
     */
    private static final void onValidationPassed(RegistrationStep1Fragment this$0,
                                                 Boolean passed) {
        this$0.resetSession();
        this$0.goToNextStep();
    }

    /**
     * Handles a completed registration: logs a completed ticket when the remote flag is on, then
     * shows the success dialog and saves account settings for the new user id, plus notification
     * preferences if the user opted in.
     */
    private static final void onAccountRegistered(RegistrationStep1Fragment this$0, ActivationResponse activationResponse) {
        this$0.resetSession();
        // The ticket message names the contract account stored when step 3 was submitted.
        if (this$0.isBehaviourEnabled()) {
            RegistrationViewModel registrationViewModel = this$0.viewModel;
            String str = this$0.customerNumber;
            String str2 = this$0.accountNumber;
            TicketCategory registrationCompletedCategory = RegistrationEvents.instance.getRegistrationSuccessful();
            HashMap<String, Object> buildCompletedParams = this$0.buildCompletedParams();
            RegistrationViewModel.createTicket$default(registrationViewModel, str, str2, "Registration", "Registration",
                    registrationCompletedCategory, null, buildCompletedParams,
                    "Contract Account: " + this$0.accountNumber, null, false, 288, null);
        }
        this$0.showSuccessDialog(activationResponse);
        this$0.saveAccountPreferences(activationResponse);
    }

    /**
     * Handles the username check: logs a validation success or failure ticket for the entered
     * account number, stores the result in commercialMode, and advances to the next step in both
     * cases.
     */
    private static final void onAccountValidated(final RegistrationStep1Fragment this$0, Boolean available) {
        this$0.resetSession();
        String value;
        RegistrationViewModel registrationViewModel;
        String str2;
        TicketCategory category;
        if (available) {
            FormField findFieldByName = this$0.findFieldByName("accountNumber");
            value = findFieldByName != null && findFieldByName.getFirstResponse() != null
                    ? findFieldByName.getFirstResponse().getValue() : null;
            if (value == null) {
                value = "";
            }
            registrationViewModel = this$0.viewModel;
            str2 = this$0.accountId;
            category = RegistrationEvents.instance.getAccountValidationSuccess();
        } else {
            FormField findFieldByName2 = this$0.findFieldByName("accountNumber");
            value = findFieldByName2 != null && findFieldByName2.getFirstResponse() != null
                    ? findFieldByName2.getFirstResponse().getValue() : null;
            if (value == null) {
                value = "";
            }
            registrationViewModel = this$0.viewModel;
            str2 = this$0.accountId;
            category = RegistrationEvents.instance.getAccountValidationFailed();
        }
        RegistrationViewModel.createTicket$default(registrationViewModel, str2, value, "Registration", "Registration",
                category, null, this$0.buildBaseParams(), this$0.buildAnalyticsMessage(), null, false, 800, null);
        // The Boolean is unboxed here and in the condition above.
        this$0.commercialMode = available;
        this$0.goToNextStep();
    }

    /**
     * Only resets the session once the activation link has been resent; the open success dialog
     * stays as it is.
     */
    private static final void onLoadingDone(RegistrationStep1Fragment this$0, Boolean done) {
        this$0.resetSession();
    }

    /**
     * Shows the account validation error that onErrorReceived held back, once the IP lock count
     * result arrives.
     */
    private static final void onRetryError(RegistrationStep1Fragment this$0, Boolean done) {
        this$0.resetSession();
        ApiError pendingError = this$0.pendingError;
        if (pendingError != null) {
            this$0.showErrorMessage(pendingError);
        }
    }

    /**
     * Routes API errors by request tag. For account validation, codes 102, 103 and 105 are shown
     * at once; any other code logs a failure ticket with the API message appended, holds the error
     * and requests the IP lock count, so the message appears in onRetryError. Registration errors
     * with other codes log a failed-registration ticket when the remote flag is on. Every error
     * not from account validation ends in an alert with its message.
     */
    private static final void onErrorReceived(RegistrationStep1Fragment this$0, ApiError apiError) {
        this$0.resetSession();
        if (Objects.equals(apiError.getRequestTag(), "VALIDATE_USER_ACCOUNT")) {
            int statusCode = apiError.getStatusCode();
            // For example, a status code of 500 takes this branch, while 103 skips it and is shown
            // at once below.
            if (statusCode != 102 && statusCode != 103 && statusCode != 105) {
                FormField findFieldByName = this$0.findFieldByName("accountNumber");
                String value3 = findFieldByName != null && findFieldByName.getFirstResponse() != null
                        ? findFieldByName.getFirstResponse().getValue() : null;
                if (value3 == null) {
                    value3 = "";
                }

                RegistrationViewModel registrationViewModel = this$0.viewModel;
                RegistrationViewModel.createTicket$default(registrationViewModel, this$0.accountId, value3,
                        "Registration", "Registration", RegistrationEvents.instance.getAccountValidationFailed(), null,
                        this$0.buildBaseParams(), this$0.buildAnalyticsMessage() + "Message : " + apiError.getMessage(),
                        null, false, 800, null);
                this$0.pendingError = apiError;
                this$0.submitValidation();
                return;
            }
            this$0.showErrorMessage(apiError);
            return;
        }
        // This ticket uses the pending-status params (registrationStatus 0).
        if (Objects.equals(apiError.getRequestTag(), "REGISTER_USER_ACCOUNT")
                && apiError.getStatusCode() != 102 && apiError.getStatusCode() != 103
                && apiError.getStatusCode() != 105 && this$0.isBehaviourEnabled()) {
            RegistrationViewModel registrationViewModel2 = this$0.viewModel;
            String str4 = this$0.customerNumber;
            String str5 = this$0.accountNumber;
            TicketCategory str6 = RegistrationEvents.instance.getFailedRegistration();
            HashMap<String, Object> buildPendingParams = this$0.buildPendingParams();
            RegistrationViewModel.createTicket$default(registrationViewModel2, str4, str5, "Registration", "Registration",
                    str6, null, buildPendingParams, "Contract Account: " + this$0.accountNumber, null, true, 288, null);
        }
        // Reached for registration errors and for any other request tag.
        ScmAlertDialog.Launcher launcher = ScmAlertDialog.companion;
        String message = apiError.getMessage();
        FragmentActivity requireActivity = this$0.requireActivity();
        ScmAlertDialog.Launcher.show$default(launcher, message, requireActivity, null, false, null, null, null, null,
                null, null, 0.0f, false, 4092, null);
    }

    /**
     * Configures the list only if the layout has it. The adapter must already exist, so this runs
     * after onCreateView.
     */
    private final void setupRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) getCachedView(ViewIds.rvRegistrationForm);
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
        }
        RecyclerView recyclerView2 = (RecyclerView) getCachedView(ViewIds.rvRegistrationForm);
        if (recyclerView2 != null) {
            recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        RecyclerView recyclerView3 = (RecyclerView) getCachedView(ViewIds.rvRegistrationForm);
        if (recyclerView3 != null) {
            recyclerView3.setItemAnimator(new DefaultItemAnimator());
        }
        RecyclerView recyclerView4 = (RecyclerView) getCachedView(ViewIds.rvRegistrationForm);
        if (recyclerView4 != null) {
            recyclerView4.setAdapter(recyclerViewAdapter);
        }
    }

    /**
     * Skipped when the fragment is not attached. The dialog shows the response message as the
     * transaction id and the email as its message. Dismissing it finishes the host activity, and
     * the secondary action resends the activation link for the same response.
     */
    private final void showSuccessDialog(final ActivationResponse activationResponse) {
        if (getContext() != null) {
            SuccessBuilder successBuilder = new SuccessBuilder();
            SuccessBuilder successBuilder2 = successBuilder.withTransactionStatusLabel("You’re almost finished!").withTransactionId(activationResponse.getMessage()).withTransactionMessage(email);
            String statusIcon = getString(R.string.scm_check);
            Bundle bundle = successBuilder2.withStatusIconCode(statusIcon).withSecondaryActionLabel(getMlString(R.string.ML_ResendActivationLink)).build();
            // The anonymous callback refers to the fragment's activity at dismissal time, so a
            // detached fragment finishes nothing.
            SuccessDialogFragment.Companion.show(getChildFragmentManager(), bundle, new DialogCallback() {

                @Override
                public void onDialogDismissed() {
                    Activity activity = RegistrationStep1Fragment.this.getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }, view -> onResendClicked(this, activationResponse, view));
        }
    }

    private static final void onResendClicked(RegistrationStep1Fragment this$0,
                                              ActivationResponse activationResponse, View view) {
        this$0.resendActivationLink(activationResponse);
    }

    /**
     * Replaces the account number answer with the validated account's number passed through
     * trimOrEmpty; a null address passes null to trimOrEmpty.
     */
    private final void updateAccountNumberField(Address address) {
        String accountNumber;
        FormField findFieldByName = findFieldByName("accountNumber");
        if (findFieldByName != null) {
            if (address != null) {
                accountNumber = address.getAccountNumber();
            } else {
                accountNumber = null;
            }

            findFieldByName.setSingleResponse(findFieldByName.getId(), ViewUtilsKt.trimOrEmpty(accountNumber));
        }
    }

    /**
     * The IP lock count result triggers onRetryError, which then shows the held error.
     */
    private final void submitValidation() {
        trackScreen();
        RegistrationViewModel registrationViewModel = this.viewModel;
        registrationViewModel.requestIpLockCount();
    }

    /**
     * The stepper state is 1-based: step index 0 shows as state one, index 3 as state four.
     */
    private final void updateStepHeader() {
        SCMTextView sCMTextView = (SCMTextView) getCachedView(ViewIds.tvStepTitle);
        if (sCMTextView != null) {
            sCMTextView.setText(registrationForms.get(currentStep).getTitle());
        }
        SCMStepper sCMStepper = (SCMStepper) getCachedView(ViewIds.stepperRegistration);
        if (sCMStepper != null) {
            // The same mapping sizes the stepper in setupStepper, so both use section counts
            // starting at one.
            sCMStepper.setCurrentStateNumber(SCMStepper.Companion.getStepState(currentStep + 1));
        }
    }

    /**
     * At step 0 the back button leaves the screen, hence Cancel; on any later step it reads Back.
     */
    private final void updateNavButtons() {
        SCMButton button;
        if (this.currentStep == 0) {
            button = (SCMButton) getCachedView(ViewIds.btnBack);
            button.setText(getMlString(R.string.ML_CANCEL));
        } else {
            button = (SCMButton) getCachedView(ViewIds.btnBack);
            button.setText(getMlString(R.string.ML_Back));
        }
        updateStepHeader();
    }

    /**
     * Focuses the service account field and passes the same edit text to focusEditText, or null
     * when no controller was created.
     */
    private final void focusFirstField() {
        InputFieldController inputFieldController = this.serviceAccountValidator;
        if (inputFieldController != null) {
            EditText editText = inputFieldController.getEditText();
            if (editText != null) {
                editText.requestFocus();
            }
        }
        StringResources.Companion provider = StringResources.INSTANCE;
        InputFieldController inputFieldController2 = this.serviceAccountValidator;
        // The controller is read again here so a null controller still results in a call with
        // null.
        provider.focusEditText(inputFieldController2 != null ? inputFieldController2.getEditText() : null);
    }

    /**
     * Always saves the service account settings with the account number, new user id, customer
     * number and the account's access token. Only when an email or text opt-in equals 1 does it
     * build one preferences object holding the email and/or primary phone, attach that same object
     * to both a BillingPayment and an Outage preference, and save settings stamped with the
     * current time.
     */
    private final void saveAccountPreferences(ActivationResponse activationResponse) {
        PreferenceViewModel preferenceViewModel = this.preferenceViewModel;

        String str = this.accountNumber;
        long userId = activationResponse.getUserId();
        String str2 = this.customerNumber;
        Address address = this.selectedAccount;
        preferenceViewModel.updateServiceAccountSettings(str, userId, str2, false, ViewUtilsKt.trimOrEmpty(address != null ? address.getAccessToken() : null));
        // Example: email opt-in 1 and text 0 fills only the email fields of the shared preferences
        // object.
        if (emailNotification == 1 || textNotification == 1) {
            AccountSettings createCurrentSettings = PreferenceHelper.INSTANCE.createCurrentSettings();
            NotificationPreference notificationPreference = new NotificationPreference();
            NotificationPreference notificationPreference2 = new NotificationPreference();
            notificationPreference.setNotificationType("BillingPayment");
            notificationPreference2.setNotificationType("Outage");
            NotificationPreferences notificationPreferences = new NotificationPreferences();
            if (emailNotification == 1) {
                notificationPreferences.setEmail(email);
                notificationPreferences.setEmailStatus(emailNotification);
            }
            if (textNotification == 1) {
                notificationPreferences.setSms(primaryPhone);
                notificationPreferences.setSmsStatus(textNotification);
            }
            // The same preferences instance is added to both notification types.
            notificationPreference.getPreferences().add(notificationPreferences);
            notificationPreference2.getPreferences().add(notificationPreferences);
            createCurrentSettings.getNotificationPreferences().add(notificationPreference);
            createCurrentSettings.getNotificationPreferences().add(notificationPreference2);
            createCurrentSettings.setUtilityAccountNumber(accountNumber);
            createCurrentSettings.setCustomerNumber(customerNumber);
            createCurrentSettings.setUserId(activationResponse.getUserId());
            createCurrentSettings.setTimestamp(DateUtils.getCurrentTimestamp());
            createCurrentSettings.setUpdatedBy(email);
            PreferenceViewModel preferenceViewModel2 = this.preferenceViewModel;

            Address address2 = this.selectedAccount;
            preferenceViewModel2.updatePreference(createCurrentSettings, false, ViewUtilsKt.trimOrEmpty(address2 != null ? address2.getAccessToken() : null));
        }
    }

    /**
     * Does nothing until onAccountLoaded has stored an account.
     */
    private final void loadAccountDetails() {
        Address address = this.selectedAccount;
        if (address != null) {
            trackScreen();
            RegistrationViewModel registrationViewModel = this.viewModel;
            registrationViewModel.checkUserRegistration(address.getAccountNumber(), address.getBpNumber());
        }
    }

    /**
     * Ticket params for a failed registration: the base params plus registrationStatus 0.
     */
    private final HashMap<String, Object> buildPendingParams() {
        HashMap<String, Object> hashMap = new HashMap<>();
        Map<String, Object> buildBaseParams = buildBaseParams();
        if (buildBaseParams != null) {
            for (Map.Entry<String, Object> entry : buildBaseParams.entrySet()) {
                hashMap.put(entry.getKey(), entry.getValue());
            }
        }
        hashMap.put("registrationStatus", 0);
        return hashMap;
    }

    /**
     * Ticket params for a completed registration: the base params plus registrationStatus 1.
     */
    private final HashMap<String, Object> buildCompletedParams() {
        HashMap<String, Object> hashMap = new HashMap<>();
        Map<String, Object> buildBaseParams = buildBaseParams();
        if (buildBaseParams != null) {
            for (Map.Entry<String, Object> entry : buildBaseParams.entrySet()) {
                hashMap.put(entry.getKey(), entry.getValue());
            }
        }
        hashMap.put("registrationStatus", 1);
        return hashMap;
    }

    /**
     * Visible, flattened fields of one section, or an empty list when the section has no fields.
     */
    private final ArrayList<FormField> getStepFields(final int position) {
        ArrayList<FormField> fields = registrationForms.get(position).getFields();
        if (fields != null) {
            return filterVisibleFields(fields);
        }
        return new ArrayList<>();
    }

    /**
     * Summarises the entered data for ticket messages. Residential text lists the account number,
     * date of birth in yyyyMMdd and the three names; commercial text lists the account number,
     * formatted tax id and organisation name. Missing answers appear as empty values.
     */
    private final String buildAnalyticsMessage() {
        FormField findFieldByName = findFieldByName("accountNumber");
        String str = findFieldByName != null && findFieldByName.getFirstResponse() != null
                ? findFieldByName.getFirstResponse().getValue() : null;
        if (str == null) {
            str = "";
        }
        FormField findFieldByName2 = findFieldByName("dob");
        String dobValue = findFieldByName2 != null && findFieldByName2.getFirstResponse() != null
                ? findFieldByName2.getFirstResponse().getValue() : null;
        if (dobValue == null) {
            dobValue = "";
        }
        StringResources.Companion provider = StringResources.INSTANCE;
        String convertDateFormat = DateUtils.convertDateFormat(DateUtils.INSTANCE, dobValue,
                provider.getDateInputFormat(),
                "yyyyMMdd", false, 8, null);
        FormField findFieldByName3 = findFieldByName("firstName");
        String str4 = findFieldByName3 != null && findFieldByName3.getFirstResponse() != null
                ? findFieldByName3.getFirstResponse().getValue() : null;
        if (str4 == null) {
            str4 = "";
        }
        FormField findFieldByName4 = findFieldByName("middleName");
        String str5 = findFieldByName4 != null && findFieldByName4.getFirstResponse() != null
                ? findFieldByName4.getFirstResponse().getValue() : null;
        if (str5 == null) {
            str5 = "";
        }
        FormField findFieldByName5 = findFieldByName("lastName");
        String str6 = findFieldByName5 != null && findFieldByName5.getFirstResponse() != null
                ? findFieldByName5.getFirstResponse().getValue() : null;
        if (str6 == null) {
            str6 = "";
        }
        FormField findFieldByName6 = findFieldByName("registrationType");
        String typeId = findFieldByName6 != null && findFieldByName6.getFirstResponse() != null
                ? findFieldByName6.getFirstResponse().getId() : null;
        // Decided the same way as in onNextClicked, so the message matches the submitted type.
        int registrationType = StringsKt.equals(typeId, "regis-step-1-2", true) ? this.commercialType : residentialType;
        FormField findFieldByName7 = findFieldByName("TAXID");
        String value6 = findFieldByName7 != null && findFieldByName7.getFirstResponse() != null
                ? findFieldByName7.getFirstResponse().getValue() : null;
        if (value6 == null) {
            value6 = "";
        }
        String taxId = provider.formatTaxId(value6, provider.getTaxIdFormat());
        String str7 = "";
        FormField findFieldByName8 = findFieldByName("CompanyName");
        String value7 = findFieldByName8 != null && findFieldByName8.getFirstResponse() != null
                ? findFieldByName8.getFirstResponse().getValue() : null;
        if (value7 != null) {
            str7 = value7;
        }
        // The residential check compares against residentialType (0), so any other value produces
        // the commercial text.
        return registrationType == residentialType ?
                "\"Residential Registration : \nContract Account Number : " + str + ";\nDate of Birth : " + convertDateFormat + ";\nFirst Name : " + str4 + ";\nMiddle Name : " + str5 + ";\nLast Name : " + str6 + ";\n" :
                "Commercial Registration : \nContract Account Number : " + str + ";\nID Number : " + taxId + ";\nOrganization Name : " + str7 + ";\"";
    }

    // Flattens lists and the sub fields of the selected radio option into the fields to show.
    private final ArrayList<FormField> filterVisibleFields(final ArrayList<FormField> arrayList) {
        // Nested radio sub fields and list children are filtered recursively, so deeper groups
        // expand too. Example: [radiogroup answered with child X, input Y] gives [radiogroup, X's
        // visible sub fields, Y]. The list wrapper itself and unknown types are dropped.
        ArrayList<FormField> arrayList2 = new ArrayList<>();
        for (FormField formField : arrayList) {
            String type = formField.getType();
            boolean isEmpty = false;
            switch (type) {
                case "infowithLink":
                case "disclaimerControl":
                case "dob":
                case "input":
                case "label":
                case "phone":
                case "password":
                case "listItem":
                case "checkbox":
                    arrayList2.add(formField);
                    break;
                case "radiogroup":
                    arrayList2.add(formField);
                    // Sub fields are added only when the group has a non-blank answer id, so an
                    // unanswered group shows no option fields.
                    if (ViewUtilsKt.isNotBlank(formField.getFirstResponse().getId())) {
                        ArrayList<FormField> children = formField.getChildren();
                        if (children != null) {
                            for (FormField formField2 : children) {
                                if (formField2.getId().contentEquals(formField.getFirstResponse().getId())) {
                                    Collection<FormField> collection2 = formField2.getSubFields();
                                    if (collection2 == null || collection2.isEmpty()) {
                                        isEmpty = true;
                                    }
                                    if (!isEmpty) {
                                        ArrayList<FormField> subFields = formField2.getSubFields();
                                        if (subFields != null) {
                                            arrayList2.addAll(filterVisibleFields(subFields));
                                        }
                                    }
                                    // Only the first child whose id matches the answer is
                                    // expanded.
                                    break;
                                }
                            }
                        }
                    }
                    break;
                // A list contributes only its children, never itself.
                case "list":
                    Collection<FormField> collection3 = formField.getChildren();
                    if (collection3 == null || collection3.isEmpty()) {
                        isEmpty = true;
                    }
                    if (!isEmpty) {
                        ArrayList<FormField> children2 = formField.getChildren();
                        if (children2 != null) {
                            arrayList2.addAll(filterVisibleFields(children2));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return arrayList2;
    }

    // Registers the item delegates under their view types.
    private final DelegateManager<List<ListItem>> createItemFactories() {
        // Each item model built in refreshFormItems needs a delegate registered here under its
        // view type.
        DelegateManager<List<ListItem>> delegateFactory =
                new DelegateManager<>();
        delegateFactory.addDelegate(1, new InputFieldAdapter());
        delegateFactory.addDelegate(5, new FormInputDelegate());
        delegateFactory.addDelegate(2, new RadioGroupDelegate());
        delegateFactory.addDelegate(3, new LabelDelegate());
        delegateFactory.addDelegate(4, new CalendarAdapterDelegate());
        delegateFactory.addDelegate(6, new PhoneAdapterDelegate());
        delegateFactory.addDelegate(7, new DisclaimerDelegate());
        delegateFactory.addDelegate(8, new ReviewItemDelegate());
        // The checkbox delegate receives this fragment so it can look up fields by name.
        delegateFactory.addDelegate(9, new CheckboxDelegate(this));
        delegateFactory.addDelegate(12, new InfoWithLinkAdapter());
        return delegateFactory;
    }

    /**
     * Walks currentFields in order and returns the index of the first failure. That is a mandatory
     * checkbox not answered "1", which also opens an alert with its invalid message or the default
     * message, or any other field that validateField rejects. Password-type fields record the
     * confirmPassword answer and the other password answer. A mismatch after the loop shows an
     * alert and returns the confirmPassword index, or 0 if it is not visible. Returns -1 when
     * everything passes. Example: [valid input, unchecked mandatory checkbox] returns 1.
     */
    private final int findFirstInvalidField() {
        Iterator<FormField> iterator = currentFields.iterator();
        String password = "";
        int fallbackIndex = 0;
        String confirmPassword = "";
        int index = 0;
        while (iterator.hasNext()) {
            int index2 = index + 1;
            FormField field = iterator.next();
            // A checkbox that is not mandatory is never rejected and never goes through
            // validateField.
            if (Objects.equals(field.getType(), "checkbox")) {
                boolean isMandatory = false;
                ValidatedField validation = field.getValidation();
                if (validation != null) {
                    isMandatory = validation.isMandatory();
                }
                if (isMandatory) {
                    if (!StringsKt.equals(field.getFirstResponse().getValue(), "1", true)) {
                        ScmAlertDialog.Launcher launcher = ScmAlertDialog.companion;
                        String invalidErrorMessage;
                        ValidatedField validation2 = field.getValidation();
                        if (validation2 != null) {
                            invalidErrorMessage = validation2.getInvalidErrorMessage();
                        } else {
                            invalidErrorMessage = null;
                        }
                        if (invalidErrorMessage == null) {
                            invalidErrorMessage = StringResources.INSTANCE.getDefaultErrorMessage();
                        }
                        FragmentActivity requireActivity = requireActivity();
                        ScmAlertDialog.Launcher.show$default(launcher, invalidErrorMessage, requireActivity, null, false, null,
                                null, null, null, null, null, 0.0f,
                                false, 4092, null);
                        return index;
                    }
                }
            } else if (!StringResources.INSTANCE.validateField(field, requireActivity())) {
                return index;
            } else {
                // Only fields that passed validateField contribute to the password comparison.
                if (Objects.equals(field.getType(), "password")) {
                    if (StringsKt.equals(field.getParameterName(), "confirmPassword", true)) {
                        confirmPassword = field.getFirstResponse().getValue();
                    } else {
                        password = field.getFirstResponse().getValue();
                    }
                }
            }
            index = index2;
        }
        // The comparison is case-sensitive; on steps without password fields both stay empty and
        // pass.
        if (!StringsKt.equals(password, confirmPassword, false)) {
            ScmAlertDialog.Launcher launcher2 = ScmAlertDialog.companion;
            FragmentActivity requireActivity2 = requireActivity();
            ScmAlertDialog.Launcher.show$default(launcher2, "Passwords do not match, please try again.", requireActivity2, null, false, null, null, null, null, null, null, 0.0f,
                    false, 4092, null);
            FormField findFieldByName = findFieldByName("confirmPassword");
            if (findFieldByName != null) {
                // confirmPassword is searched across all sections, so its index is used only if it
                // is on the current step.
                if (currentFields.indexOf(findFieldByName) != -1) {
                    return currentFields.indexOf(findFieldByName);
                }
            }
            return fallbackIndex;
        }
        return -1;
    }

    /**
     * Searches every section's visible, flattened fields in order and returns the first match by
     * parameter name. listItem and list rows are skipped so review rows never shadow the answered
     * field. Sub fields of unselected radio options are not visible, so they are not found, and
     * callers then fall back to empty values.
     */
    private final FormField findFieldByName(String str) {
        int index = 0;
        for (FormSection formSection : registrationForms) {
            int nextIndex = index + 1;
            for (FormField formField : getStepFields(index)) {
                // Objects.equals tolerates a null parameter name or type.
                if (Objects.equals(formField.getParameterName(), str) && !Objects.equals("listItem", formField.getType()) && !Objects.equals("list", formField.getType())) {
                    return formField;
                }
            }
            index = nextIndex;
        }
        return null;
    }

    /**
     * Maps an icon name to its review icon string; any unrecognised name falls back to the phone
     * icon.
     */
    private final String getIconLabel(String str) {
        int iconTypeRes;
        switch (str.hashCode()) {
            case 3327275:
                if (!str.equals("lock")) {
                    iconTypeRes = R.string.review_icon_phone;
                    break;
                } else {
                    iconTypeRes = R.string.review_icon_lock;
                    break;
                }
            case 96619420:
                if (!str.equals("email")) {
                    iconTypeRes = R.string.review_icon_phone;
                    break;
                } else {
                    iconTypeRes = R.string.review_icon_email;
                    break;
                }
            case 401527586:
                if (!str.equals("account_circle")) {
                    iconTypeRes = R.string.review_icon_phone;
                    break;
                } else {
                    iconTypeRes = R.string.review_icon_account_circle;
                    break;
                }
            case 662240404:
                if (!str.equals("vpn_key")) {
                    iconTypeRes = R.string.review_icon_phone;
                    break;
                } else {
                    iconTypeRes = R.string.review_icon_vpn_key;
                    break;
                }
            default:
                iconTypeRes = R.string.review_icon_phone;
                break;
        }
        return getString(iconTypeRes);
    }

    /**
     * Used as a back handler: past step 0 it steps back and returns true; at step 0 it returns
     * false and changes nothing.
     */
    @Override
    public boolean isOverlayEnabled() {
        if (currentStep <= 0) {
            return false;
        }
        goToPreviousStep();
        return true;
    }

    /**
     * Field lookup for the checkbox delegate, with the same visibility rules as findFieldByName.
     */
    @Override
    public FormField findField(String parameterName) {
        return findFieldByName(parameterName);
    }

    /**
     * Called from onDestroyView so cached views from the old layout are dropped.
     */
    @Override
    public void clearViews() {
        Map<Integer, View> viewCache = this.viewCache;
        viewCache.clear();
    }

    /**
     * Returns the cached view, or finds it in the current root and caches it. It returns null when
     * the fragment has no view or the id is absent, and such misses are not cached, so a later
     * call retries.
     */
    public View getCachedView(int id) {
        Map<Integer, View> viewCache = this.viewCache;
        View view = viewCache.get(id);
        if (view == null) {
            View view2 = getView();
            if (view2 != null) {
                view = view2.findViewById(id);
                if (view != null) {
                    viewCache.put(id, view);
                    return view;
                }
            }
            // Reached only when the lookup failed, so null is returned.
            view = null;
        }
        return view;
    }

    /**
     * Subscribes to each view model stream with this fragment as the lifecycle owner. viewModel
     * must already have been set by onSetup. Every handler starts with resetSession.
     */
    @Override
    public void onInit() {
        RegistrationViewModel registrationViewModel = this.viewModel;
        registrationViewModel.getValidatedUser().observe(this, address -> onAccountLoaded(this, address));
        RegistrationViewModel registrationViewModel2 = this.viewModel;
        registrationViewModel2.getRegistrationCheck().observe(this, passed -> onValidationPassed(this, passed));
        RegistrationViewModel registrationViewModel3 = this.viewModel;
        registrationViewModel3.getRegisteredUser().observe(this, activationResponse -> onAccountRegistered(this, activationResponse));
        RegistrationViewModel registrationViewModel4 = this.viewModel;
        registrationViewModel4.getUsernameAvailable().observe(this, available -> onAccountValidated(this, available));
        RegistrationViewModel registrationViewModel5 = this.viewModel;
        registrationViewModel5.getResentActivationLink().observe(this, done -> onLoadingDone(this, done));
        RegistrationViewModel registrationViewModel6 = this.viewModel;
        registrationViewModel6.getIpLockCount().observe(this, done -> onRetryError(this, done));
        BaseViewModel baseViewModel = this.viewModel;
        baseViewModel.getState().observe(this, apiError -> onErrorReceived(this, apiError));
    }

    /**
     * The navigator is null unless the host activity implements FragmentNavigator, in which case
     * the navigate button does nothing.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.navigationListener = context instanceof FragmentNavigator ? (FragmentNavigator) context : null;
    }

    /**
     * Clears the session's cached id and then reads it, and the result is used as uniqueId and
     * alias in registration and in the base ticket params.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SessionManager sessionManager = SessionManager.INSTANCE;
        sessionManager.clearCachedId();
        uniqueId = sessionManager.getCachedId();
    }

    /**
     * Loads and pre-answers the forms and builds the adapter before inflating, because
     * onViewCreated draws the first step from both.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        applyDefaultValues();
        this.recyclerViewAdapter = new DelegateAdapter(adapterItems, createItemFactories());
        return layoutInflater.inflate(R.layout.registration_step1_fragment, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    /**
     * Order matters: the stepper needs the loaded section count, the list needs the adapter, and
     * refreshFormItems runs last because it sets labels on the buttons and notifies the adapter.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        setupStepper();
        setupValidators();
        setupRecyclerView();
        setupButtons();
        focusFirstField();
        refreshFormItems();
    }

    /**
     * Common ticket params. email is empty until step 3 is submitted, so earlier tickets send an
     * empty email.
     */
    protected final HashMap<String, Object> buildBaseParams() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uniqueId", uniqueId);
        hashMap.put("email", email);
        return hashMap;
    }

    /**
     * Both view models are scoped to this fragment and must exist before onInit subscribes to
     * them.
     */
    @Override
    public void onSetup() {
        this.viewModel = new ViewModelProvider(this).get(RegistrationViewModel.class);
        this.preferenceViewModel = new ViewModelProvider(this).get(PreferenceViewModel.class);
    }

    /**
     * Back-arrow toolbar with the sign-up title; the remaining argument uses its default.
     */
    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        return BaseFragment.buildBackToolbar$default(this, getMlString(R.string.ML_BILLDASHBOARD_Navigation_SignUp), false, 2, null);
    }
}
