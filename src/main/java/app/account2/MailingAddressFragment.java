/*
 * Lets a user edit a mailing address of one of four types, check it against address suggestions
 * and save it for the account, plus any other accounts the user picks. Arguments carry the saved
 * address and the account and customer numbers. onViewCreated turns them into picker selections,
 * wraps each layout field in an InputFieldController, and shows only the fields that suit the
 * chosen type. The picker listeners write the selected* fields, and refreshFieldTexts and
 * buildAddressModel read them. Saving is split across observers registered in onInit: address
 * validation results lead to saveAddress, the update signal leads to submitAddressUpdate, and the
 * final result raises a ticket and a success dialog.
 */
package app.account2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.lifecycle.ViewModelProvider;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.chooser.OptionItem;
import com.pelnelio.scm.application.chooser.OptionItemImpl;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMCheckBox;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView;
import com.pelnelio.scm.module.common.model.SCMCountry;
import com.pelnelio.scm.module.common.model.SCMState;
import com.pelnelio.swg.R;

import app.account.AddressRange;
import app.account3.AccountViewModel;
import app.address.Account;
import app.address.MailingAddress;
import app.form.AccountMaintenanceEvents;
import app.data.ServiceAddressRepository;
import app.error.ValidationRule;
import app.font.IconDrawable;
import permission.PermissionRequest;
import app.itemselection.ItemSelectionDialogFragment;
import app.itemselection.OptionClickListener;
import app.itemselection.OptionsCallback;
import app.network3.ApiError;
import app.util.ColorHelper;
import app.util.ScmAlertDialog;
import app.util.SessionManager;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;
import app.validation.LengthRangeValidator;
import app.validation.MaskedLengthValidator;
import app.validation.NotAllZerosValidator;
import app.validation.NotEmptyValidator;

import auth.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import ui.textfield.InputFieldController;

/**
 * viewModel is assigned in onSetup and read by onInit, the fetch methods and the save methods, so
 * onSetup must have run before any of them. setupValidation must run before
 * collectValidationFields, because that method dereferences every controller without a null check.
 */
public final class MailingAddressFragment extends BaseFragment {
    /**
     * These three keys are written by Companion.createArguments and read back by loadArguments, so
     * a key changed on one side only is silently read as missing.
     */
    private static final String ARG_ACCOUNT_NUMBER = "com.pelnelio.scm.ACCOUNT_NUMBER";
    private static final String ARG_ADDRESS = "com.pelnelio.scm.MAILING_ADDRESS";
    private static final String ARG_CUSTOM_NUMBER = "com.pelnelio.scm.CUSTOMER_NUMBER";
    public static final Companion companion = new Companion();
    private InputFieldController cityField;
    private AccountViewModel viewModel;
    private InputFieldController poBoxField;
    /**
     * Maps a view id to the view found under the current root. findCachedView fills it lazily, and
     * onDestroyView empties it through clearViews so that a recreated view is never served views
     * from the old layout.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    private InputFieldController addressTypeField;
    private InputFieldController streetNumberField;
    private InputFieldController streetNameField;
    private InputFieldController addressLine2Field;
    private InputFieldController stateField;
    private InputFieldController zipCodeField;
    private InputFieldController postalCodeField;
    private InputFieldController accountsField;
    private InputFieldController countryField;
    private InputFieldController addressLine1Field;
    private InputFieldController apoField;
    private InputFieldController aeField;
    /**
     * Holds the saved address from the arguments, or null when none was passed. It is never
     * modified here. It decides whether saved values are restored for the selected type, and
     * buildAddressLabel prints it as the old address.
     */
    private MailingAddress mailingAddress;
    /**
     * These strings are a snapshot that loadFromModel takes from buildAddressModel, and they are
     * passed by position to validateAddress and updateCisMailingAddress. They go stale as the user
     * types, which is why both saveDraft and saveAddress call loadFromModel first.
     */
    private String addressLine1Value = "";
    private String recipientName = "";
    private String companyName = "";
    private String attentionLine = "";
    private String cityName = "";
    private String stateCode = "";
    private String countryCode = "";
    private String zipValue = "";
    private String accountNumber = "";
    private String customerNumber = "";
    /**
     * Starts as the cached list from StringResources. The countries observer later replaces its
     * contents in place, and every country lookup in this class searches it.
     */
    private ArrayList<SCMCountry> countries = StringResources.instance.getCountries();
    /**
     * Holds the states of the selected country and is replaced whenever the country changes. When
     * it is empty, showStatePicker fetches states instead of opening the picker.
     */
    private ArrayList<SCMState> states = new ArrayList<>();
    /**
     * Holds the service account numbers picked in the multi-choice dialog. They are sent only
     * while the other-accounts checkbox is checked, and a change of address type clears them.
     */
    private ArrayList<String> selectedAccounts = new ArrayList<>();
    private ArrayList<OptionItem> aeOptions = new ArrayList<>();
    private ArrayList<OptionItem> apoOptions = new ArrayList<>();
    /**
     * Only loadFromModel updates this value, so applyAddress sees the type as of the last save
     * attempt rather than the live picker selection. It starts at 1.
     */
    private int addressTypeId = 1;
    private ArrayList<OptionItem> addressTypes = new ArrayList<>();
    private OptionItem selectedAddressType = null;
    private SCMCountry selectedCountry = null;
    private SCMState selectedState = null;
    private OptionItem selectedAeOption = null;
    private OptionItem selectedApoOption = null;
    private AddressRange verifiedAddress = null;
    /**
     * Set when the user asks for the country picker. It stays true while the countries fetch runs,
     * so the countries observer can reopen the picker, and it is cleared only once the dialog is
     * actually shown. statePickPending works the same way for states.
     */
    private boolean countryPickPending = false;
    private boolean statePickPending = false;
    private final View.OnClickListener addressTypeClickListener = view -> onAddressTypeClick(view);
    /**
     * The order matters. resetAddressFields clears the old values and may restore the saved ones.
     * refreshFieldTexts then writes the names of the resulting selections. onSelectionChanged then
     * shows the fields for the new type. Running refreshFieldTexts first would let the reset blank
     * what it wrote.
     */
    private final OptionClickListener addressTypeListener = new OptionClickListener() {
        @Override
        public void onOptionClicked(OptionItem item) {
            selectedAddressType = item;
            resetAddressFields();
            refreshFieldTexts();
            onSelectionChanged();
        }
    };
    /**
     * Maps the picked item back to a country by comparing its option id with country codes. If
     * nothing matches, selectedCountry becomes null and the states are looked up for an empty
     * code.
     */
    private final OptionClickListener countryListener = new OptionClickListener() {
        @Override
        public void onOptionClicked(OptionItem item) {
            SCMCountry match = null;
            for (SCMCountry country : countries) {
                if (Objects.equals(country.getCountryCode(), item.getOptionId())) {
                    match = country;
                    break;
                }
            }
            selectedCountry = match;
            SCMCountry country = selectedCountry;
            String code;
            if (country == null || (code = country.getCountryCode()) == null) {
                code = "";
            }
            // Swaps in the cached states of the new country. Clearing selectedState next keeps a
            // state from the previous country from being submitted; the state validation rule then
            // fails until a new one is picked.
            states = StringResources.instance.getStatesForCountry(code);
            selectedState = null;
            refreshFieldTexts();
        }
    };
    private final OptionClickListener stateListener = new OptionClickListener() {
        @Override
        public void onOptionClicked(OptionItem item) {
            // Searches only the states list of the current country. If the id is not found,
            // selectedState becomes null and the state field shows blank.
            SCMState match = null;
            for (SCMState state : states) {
                if (Objects.equals(state.getStateCode(), item.getOptionId())) {
                    match = state;
                    break;
                }
            }
            selectedState = match;
            refreshFieldTexts();
        }
    };
    /**
     * Receives the user's choice from VerifiedAddressSelectionDialog. Skipping saves the fields as
     * typed. Picking a suggestion first writes it into the fields through applyAddress, so that
     * the loadFromModel call inside saveAddress reads the verified values.
     */
    private final VerifiedAddressSelectionDialog.VerifiedAddressListener verifyListener = new VerifiedAddressSelectionDialog.VerifiedAddressListener() {
        @Override
        public void onSkipVerification() {
            saveAddress();
        }

        @Override
        public void onAddressSelected(AddressRange address, String streetNumber) {
            verifiedAddress = address;
            applyAddress(address);
            saveAddress();
        }
    };
    /**
     * The military pickers store the whole item. refreshFieldTexts shows its title, and
     * buildAddressModel sends its option id as district and state.
     */
    private final OptionClickListener aeOptionListener = new OptionClickListener() {
        @Override
        public void onOptionClicked(OptionItem item) {
            selectedAeOption = item;
            refreshFieldTexts();
        }
    };
    private final OptionClickListener apoOptionListener = new OptionClickListener() {
        @Override
        public void onOptionClicked(OptionItem item) {
            selectedApoOption = item;
            refreshFieldTexts();
        }
    };

    /**
     * Builds the argument bundle and the fragment, so callers never handle the keys directly.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * A null address leaves the address key unset. loadArguments then skips all restoration,
         * and initAddressTypes falls back to the first type. A null or blank account number makes
         * loadArguments close the fragment.
         */
        public final Bundle createArguments(String accountNumber, String bpNumber, MailingAddress address) {
            Bundle args = new Bundle();
            if (address != null) {
                args.putSerializable(MailingAddressFragment.ARG_ADDRESS, address);
            }
            args.putString(MailingAddressFragment.ARG_ACCOUNT_NUMBER, accountNumber);
            args.putString(MailingAddressFragment.ARG_CUSTOM_NUMBER, bpNumber);
            return args;
        }

        public final MailingAddressFragment newInstance(Bundle args) {
            MailingAddressFragment fragment = new MailingAddressFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * Reads the live field contents into a new MailingAddress, choosing the source fields by type.
     * A missing selection counts as type 1. For example, with type 2 the result takes address1
     * from addressLine1Field, an empty address2, address3 from addressLine2Field, the postal code
     * from zipCodeField and the city from apoField. Every missing controller or null text becomes
     * an empty string.
     */
    private final MailingAddress buildAddressModel() {
        MailingAddress address = new MailingAddress();
        OptionItem optionItem = this.selectedAddressType;
        // Address type ids: 0 standard, 1 P.O. box, 2 military, 3 foreign
        int type = ViewUtilsKt.parseIntOrDefault(optionItem != null ? optionItem.getOptionId() : null, 1);
        address.setAddressType(String.valueOf(type));
        InputFieldController address1Field;
        if (type == 1) {
            address1Field = this.poBoxField;
        } else if (type == 2) {
            address1Field = this.addressLine1Field;
        } else {
            address1Field = this.streetNumberField;
        }
        String address1 = "";
        CharSequence text;
        if (address1Field != null && (text = address1Field.getText()) != null) {
            address1 = text.toString();
        }
        address.setAddress1(address1);
        String address2 = "";
        // Address2 carries the street name only for the standard and foreign types, and address3
        // carries the second address line for every type except P.O. box.
        if (type == 0 || type == 3) {
            InputFieldController field = this.streetNameField;
            CharSequence text2;
            if (field != null && (text2 = field.getText()) != null) {
                address2 = text2.toString();
            }
        }
        address.setAddress2(address2);
        String address3 = "";
        if (type == 0 || type == 2 || type == 3) {
            InputFieldController field = this.addressLine2Field;
            CharSequence text3;
            if (field != null && (text3 = field.getText()) != null) {
                address3 = text3.toString();
            }
        }
        address.setAddress3(address3);
        String postalCode = "";
        // Only the foreign type reads the free-form postal code; every other type reads the masked
        // ZIP field.
        InputFieldController postalField = type == 3 ? this.postalCodeField : this.zipCodeField;
        CharSequence text4;
        if (postalField != null && (text4 = postalField.getText()) != null) {
            postalCode = text4.toString();
        }
        address.setPostalCode(postalCode);
        String city = "";
        // Military addresses keep their APO/FPO choice in the city slot, so type 2 reads apoField
        // instead of cityField.
        InputFieldController cityInput = type == 2 ? this.apoField : this.cityField;
        CharSequence text5;
        if (cityInput != null && (text5 = cityInput.getText()) != null) {
            city = text5.toString();
        }
        address.setCity(city);
        // Tries the picker selection's code first, then the controller's getValue, then an empty
        // string. For example, type 2 with the AP option picked gives "AP", while a standard
        // address with no state selected falls back to whatever stateField holds. The state value
        // below is computed in exactly the same way.
        String district;
        if (type == 2) {
            OptionItem aeOption = this.selectedAeOption;
            if (aeOption == null || (district = aeOption.getOptionId()) == null) {
                InputFieldController field = this.aeField;
                district = field != null ? field.getValue() : null;
                if (district == null) {
                    district = "";
                }
            }
        } else {
            SCMState state = this.selectedState;
            if (state == null || (district = state.getStateCode()) == null) {
                InputFieldController field = this.stateField;
                district = field != null ? field.getValue() : null;
                if (district == null) {
                    district = "";
                }
            }
        }
        address.setDistrict(district);
        String stateValue;
        if (type == 2) {
            OptionItem aeOption = this.selectedAeOption;
            if (aeOption == null || (stateValue = aeOption.getOptionId()) == null) {
                InputFieldController field = this.aeField;
                stateValue = field != null ? field.getValue() : null;
                if (stateValue == null) {
                    stateValue = "";
                }
            }
        } else {
            SCMState state = this.selectedState;
            if (state == null || (stateValue = state.getStateCode()) == null) {
                InputFieldController field = this.stateField;
                stateValue = field != null ? field.getValue() : null;
                if (stateValue == null) {
                    stateValue = "";
                }
            }
        }
        address.setState(stateValue);
        // Region gets the country code and country gets the country name. With no country
        // selected, both fall back to the same countryField value.
        SCMCountry country = this.selectedCountry;
        String region;
        if (country == null || (region = country.getCountryCode()) == null) {
            InputFieldController field = this.countryField;
            region = field != null ? field.getValue() : null;
            if (region == null) {
                region = "";
            }
        }
        address.setRegion(region);
        SCMCountry country2 = this.selectedCountry;
        String countryName;
        if (country2 == null || (countryName = country2.getCountryName()) == null) {
            InputFieldController field = this.countryField;
            countryName = field != null ? field.getValue() : null;
            if (countryName == null) {
                countryName = "";
            }
        }
        address.setCountry(countryName);
        return address;
    }

    /**
     * Takes the snapshot that the save calls send. addressTypeId is parsed with 1 as the fallback,
     * matching buildAddressModel. Each remaining field copies one MailingAddress getter, as those
     * getters stand.
     */
    private final void loadFromModel() {
        MailingAddress addr = buildAddressModel();
        this.addressTypeId = ViewUtilsKt.parseIntOrDefault(addr.getAddressType(), 1);
        this.addressLine1Value = addr.getAddress1ForType();
        this.recipientName = addr.getPoBoxLine();
        this.companyName = addr.getAddress3ForType();
        this.attentionLine = addr.getFormattedAddress();
        this.cityName = addr.getCity();
        this.stateCode = addr.getDistrict();
        this.countryCode = addr.getRegion();
        this.zipValue = addr.getPostalCode();
    }

    /**
     * Both fetch methods show progress and leave hiding it to the countries or states observer in
     * onInit.
     */
    private final void fetchCountries() {
        showProgress();
        this.viewModel.fetchUserCountries();
    }

    private final void fetchStates(String countryCode) {
        showProgress();
        this.viewModel.fetchUserStates(countryCode);
    }

    /**
     * Builds the ticket description from the address as currently entered and the saved one, each
     * as its string form.
     */
    private final String buildAddressLabel() {
        return "New address: " + buildAddressModel() + "; Old address: " + this.mailingAddress;
    }

    /**
     * Gathers the rules at click time, so they follow the current type and only cover the fields
     * onSelectionChanged shows; hidden fields never block a save. For example, type 1 gives six
     * rules: address type, P.O. box, ZIP, city, state and accounts. A null or unrecognised type
     * gives only the address type and accounts rules.
     */
    private final ArrayList<ValidationRule> collectValidationFields() {
        ArrayList<ValidationRule> rules = new ArrayList<>();
        rules.add(this.addressTypeField.getValidationField());
        OptionItem optionItem = this.selectedAddressType;
        Integer typeId = null;
        if (optionItem != null) {
            String optionId = optionItem.getOptionId();
            if (optionId != null) {
                typeId = ViewUtilsKt.parseIntOrDefault(optionId, 0, 1, null);
            }
        }
        if (typeId != null && typeId.intValue() == 0) {
            rules.add(this.streetNumberField.getValidationField());
            rules.add(this.streetNameField.getValidationField());
            rules.add(this.zipCodeField.getValidationField());
            rules.add(this.cityField.getValidationField());
            rules.add(this.stateField.getValidationField());
        } else if (typeId != null && typeId.intValue() == 1) {
            rules.add(this.poBoxField.getValidationField());
            rules.add(this.zipCodeField.getValidationField());
            rules.add(this.cityField.getValidationField());
            rules.add(this.stateField.getValidationField());
        } else if (typeId != null && typeId.intValue() == 2) {
            rules.add(this.addressLine1Field.getValidationField());
            rules.add(this.apoField.getValidationField());
            rules.add(this.aeField.getValidationField());
            rules.add(this.zipCodeField.getValidationField());
        } else if (typeId != null && typeId.intValue() == 3) {
            rules.add(this.streetNumberField.getValidationField());
            rules.add(this.streetNameField.getValidationField());
            rules.add(this.postalCodeField.getValidationField());
            rules.add(this.cityField.getValidationField());
            rules.add(this.stateField.getValidationField());
            rules.add(this.countryField.getValidationField());
        }
        rules.add(this.accountsField.getValidationField());
        return rules;
    }

    /**
     * Wraps each layout view in a controller with its hint, limits and validators. The
     * picker-backed fields get a click listener and an arrow end icon instead of free text. The
     * closing onSelectionChanged call applies the visibility for the type that initAddressTypes
     * chose, because that choice was made before any controller existed.
     */
    private final void setupValidation() {
        ExSCMTextView eltAddressType = (ExSCMTextView) findCachedView(R.id.eltAddressType);
        InputFieldController addressTypeController = InputFieldController.setInputType$default(new InputFieldController(requireActivity(), eltAddressType).setClickListenerWithRipple(this.addressTypeClickListener), 12, 0, 2, null).setHint(getMlString(R.string.ML_AddressType));
        ThemeHelper themeHelper = ThemeHelper.INSTANCE;
        String arrowIcon = themeHelper.getStringRes(R.string.scm_arrow_right);
        ColorHelper colorHelper = ColorHelper.INSTANCE;
        this.addressTypeField = addressTypeController.setEndIcon(arrowIcon, null, colorHelper.getAccentColor(requireContext()), IconDrawable.Companion.getSmallSize()).addValidations(new NotEmptyValidator("Please select Address Type."));
        ExSCMEditText eltStreetNumber = (ExSCMEditText) findCachedView(R.id.eltStreetNumber);
        InputFieldController streetNumberController = InputFieldController.setInputType$default(new InputFieldController(requireActivity(), eltStreetNumber).setHint(getMlString(R.string.ML_StreetNumber)), 12, 0, 2, null);
        this.streetNumberField = streetNumberController.setLengthLimit(StringResources.instance.getStreetNumberMaxLength()).addValidations(new NotEmptyValidator("Please enter Street Number."));
        ExSCMEditText eltPOBox = (ExSCMEditText) findCachedView(R.id.eltPOBox);
        this.poBoxField = InputFieldController.setInputType$default(new InputFieldController(requireActivity(), eltPOBox).setHint(getMlString(R.string.ML_POBox)).setLengthLimit(StringResources.instance.getPoBoxMaxLength()), 12, 0, 2, null).addValidations(new NotEmptyValidator("Please enter P.O. Box."));
        ExSCMEditText eltStreetName = (ExSCMEditText) findCachedView(R.id.eltStreetName);
        this.streetNameField = InputFieldController.setInputType$default(new InputFieldController(requireActivity(), eltStreetName).setHint(getMlString(R.string.ML_StreetName)).setLengthLimit(StringResources.instance.getStreetNameMaxLength()), 12, 0, 2, null).addValidations(new NotEmptyValidator("Please enter Street Name."));
        ExSCMEditText eltAddressLine1 = (ExSCMEditText) findCachedView(R.id.eltAddressLine1);
        this.addressLine1Field = InputFieldController.setInputType$default(new InputFieldController(requireActivity(), eltAddressLine1).setHint(getMlString(R.string.ML_AddressLine1)), 12, 0, 2, null).setLengthLimit(80).addValidations(new NotEmptyValidator("Please enter a valid Address Line 1."));
        ExSCMEditText eltAddressLine2 = (ExSCMEditText) findCachedView(R.id.eltAddressLine2);
        this.addressLine2Field = InputFieldController.setInputType$default(new InputFieldController(requireActivity(), eltAddressLine2).setHint(getMlString(R.string.ML_AddressLine2)), 12, 0, 2, null).setLengthLimit(10);
        ExSCMEditText eltZipCode = (ExSCMEditText) findCachedView(R.id.eltZipCode);
        InputFieldController zipController = InputFieldController.setInputType$default(new InputFieldController(requireActivity(), eltZipCode).setHint(getMlString(R.string.ML_ZipCode)), 3, 0, 2, null).setLengthLimit(StringResources.instance.getZipMaxLength()).setMask(StringResources.instance.getZipMask());
        // A ZIP code must be non-empty and must pass a masked length check. The minimum, maximum
        // and mask all come from StringResources, so these limits are configured there rather than
        // here.
        this.zipCodeField = zipController.addValidations(new NotEmptyValidator("Please enter ZIP Code."), new MaskedLengthValidator(StringResources.instance.getZipMinLength(), StringResources.instance.getZipMaxLength(), "Please enter a valid ZIP Code.", StringResources.instance.getZipMask(), false, false, 48, null));
        ExSCMEditText eltPostalCode = (ExSCMEditText) findCachedView(R.id.eltPostalCode);
        InputFieldController postalController = InputFieldController.setInputType$default(new InputFieldController(requireActivity(), eltPostalCode).setHint(getMlString(R.string.ML_PostalCode)), 12, 0, 2, null).setLengthLimit(StringResources.instance.getPostalMaxLength());
        // A foreign postal code must be non-empty, fall within the configured length range and not
        // consist only of zeros.
        this.postalCodeField = postalController.addValidations(new NotEmptyValidator("Please enter Postal Code."), new LengthRangeValidator(StringResources.instance.getPostalMinLength(), StringResources.instance.getPostalMaxLength(), "Please enter a valid Postal Code.", false, 8, null), new NotAllZerosValidator("Please enter a valid Postal Code."));
        ExSCMEditText eltCity = (ExSCMEditText) findCachedView(R.id.eltCity);
        this.cityField = InputFieldController.setInputType$default(new InputFieldController(requireActivity(), eltCity).setHint(getMlString(R.string.ML_City)), 12, 0, 2, null).addValidations(new NotEmptyValidator("Please enter City Name.")).setLengthLimit(StringResources.instance.getCityMaxLength());
        ExSCMTextView eltState = (ExSCMTextView) findCachedView(R.id.eltState);
        InputFieldController stateController = InputFieldController.setInputType$default(new InputFieldController(requireActivity(), eltState).setHint(getMlString(R.string.ML_State)), 12, 0, 2, null).setClickListenerWithRipple(view -> showStatePicker());
        String stateArrowIcon = themeHelper.getStringRes(R.string.scm_arrow_right);
        // The rule ignores the field text and passes only while a state is selected, because
        // stateField shows a name while buildAddressModel sends the selection's code. Its message
        // adapts to the type: type 3 asks for a Region/Province/State, and every other type asks
        // for a State.
        this.stateField = stateController.setEndIcon(stateArrowIcon, null, colorHelper.getAccentColor(requireContext()), IconDrawable.Companion.getSmallSize()).addValidations(new ValidationRule() {
            @Override
            public String getText() {
                OptionItem optionItem = selectedAddressType;
                Integer typeId = null;
                if (optionItem != null) {
                    String optionId = optionItem.getOptionId();
                    if (optionId != null) {
                        typeId = ViewUtilsKt.parseIntOrDefault(optionId, 0, 1, null);
                    }
                }
                return typeId == null || typeId.intValue() != 3 ? "Please select State." : "Please select a Region/Province/State.";
            }

            @Override
            public boolean validate(String value) {
                return selectedState != null;
            }
        });
        ExSCMTextView eltCountry = (ExSCMTextView) findCachedView(R.id.eltCountry);
        InputFieldController countryController = InputFieldController.setInputType$default(new InputFieldController(requireActivity(), eltCountry).setHint(getMlString(R.string.ML_Country)), 12, 0, 2, null).setClickListenerWithRipple(view -> showCountryPicker());
        String countryArrowIcon = themeHelper.getStringRes(R.string.scm_arrow_right);
        this.countryField = countryController.setEndIcon(countryArrowIcon, null, colorHelper.getAccentColor(requireContext()), IconDrawable.Companion.getSmallSize()).addValidations(new NotEmptyValidator("Please select a Country."));
        ExSCMTextView eltAPO = (ExSCMTextView) findCachedView(R.id.eltAPO);
        InputFieldController apoController = InputFieldController.setInputType$default(new InputFieldController(requireActivity(), eltAPO).setHint(getMlString(R.string.ML_APOFPODOP)), 12, 0, 2, null).setClickListenerWithRipple(view -> showApoPicker());
        String apoArrowIcon = themeHelper.getStringRes(R.string.scm_arrow_right);
        this.apoField = apoController.setEndIcon(apoArrowIcon, null, colorHelper.getAccentColor(requireContext()), IconDrawable.Companion.getSmallSize()).addValidations(new NotEmptyValidator("Please select APO / FPO / DPO."));
        ExSCMTextView eltAE = (ExSCMTextView) findCachedView(R.id.eltAE);
        InputFieldController aeController = InputFieldController.setInputType$default(new InputFieldController(requireActivity(), eltAE).setHint(getMlString(R.string.ML_AEAPAA)).setClickListenerWithRipple(view -> showAePicker()), 12, 0, 2, null);
        String aeArrowIcon = themeHelper.getStringRes(R.string.scm_arrow_right);
        this.aeField = aeController.setEndIcon(aeArrowIcon, null, colorHelper.getAccentColor(requireContext()), IconDrawable.Companion.getSmallSize()).addValidations(new NotEmptyValidator("Please select from AE / AP / AA."));
        ExSCMTextView eltOtherAccounts = (ExSCMTextView) findCachedView(R.id.eltOtherAccounts);
        InputFieldController accountsController = new InputFieldController(requireView().getContext(), eltOtherAccounts).setHint(getMlString(R.string.ML_SelectAccounts));
        String accountsArrowIcon = themeHelper.getStringRes(R.string.scm_arrow_right);
        // Passes whenever the other-accounts checkbox is unchecked or cannot be found. When it is
        // checked, at least one account must have been picked.
        this.accountsField = accountsController.setEndIcon(accountsArrowIcon, null, colorHelper.getAccentColor(requireContext()), IconDrawable.Companion.getSmallSize()).setClickListenerWithRipple(view -> showAccountPicker()).addValidations(new ValidationRule("Please select account.") {
            @Override
            public boolean validate(String value) {
                CheckBox chkOtherAccounts = (SCMCheckBox) findCachedView(R.id.chkOtherAccounts);
                if (chkOtherAccounts != null && chkOtherAccounts.isChecked()) {
                    return !selectedAccounts.isEmpty();
                }
                return true;
            }
        });
        onSelectionChanged();
    }

    /**
     * The list is cleared first so a repeat call does not duplicate entries. Each id equals its
     * title, which lets applyAddress and loadArguments match a region or city string straight
     * against option ids.
     */
    private final void initAeOptions() {
        this.aeOptions.clear();
        ArrayList<OptionItem> arrayList = this.aeOptions;
        arrayList.add(new OptionItemImpl("AE", "AE", null, 4, null));
        arrayList.add(new OptionItemImpl("AP", "AP", null, 4, null));
        arrayList.add(new OptionItemImpl("AA", "AA", null, 4, null));
    }

    private final void initApoOptions() {
        this.apoOptions.clear();
        ArrayList<OptionItem> arrayList = this.apoOptions;
        arrayList.add(new OptionItemImpl("APO", "APO", null, 4, null));
        arrayList.add(new OptionItemImpl("FPO", "FPO", null, 4, null));
        arrayList.add(new OptionItemImpl("DOP", "DOP", null, 4, null));
    }

    /**
     * Hides the keyboard under the scroll view before opening the type picker, with the current
     * type preselected. The choice arrives in addressTypeListener.
     */
    private void onAddressTypeClick(View view) {
        ScrollView scrollView = (ScrollView) findCachedView(R.id.scrollView);
        if (scrollView != null) {
            ViewUtilsKt.hideViewKeyboard(scrollView, view.getContext());
        }
        ItemSelectionDialogFragment.Builder builder = new ItemSelectionDialogFragment.Builder().setTitle("Select Address type").singleChoice(this.addressTypes, this.addressTypeListener, this.selectedAddressType, null);
        builder.show(getChildFragmentManager());
    }

    /**
     * If no countries are cached yet, it only starts a fetch and leaves countryPickPending set, so
     * the countries observer reopens this picker once the list arrives. A fetch that returns an
     * empty list leaves the flag set without opening anything.
     */
    private final void showCountryPicker() {
        ScrollView scrollView = (ScrollView) findCachedView(R.id.scrollView);
        if (scrollView != null) {
            ViewUtilsKt.hideViewKeyboard(scrollView, getContext());
        }
        this.countryPickPending = true;
        if (this.countries == null || this.countries.isEmpty()) {
            fetchCountries();
        } else {
            this.countryPickPending = false;
            ItemSelectionDialogFragment.Builder builder = new ItemSelectionDialogFragment.Builder().setTitle("Select Country").singleChoice(this.countries, this.countryListener, this.selectedCountry, null);
            builder.show(getChildFragmentManager());
        }
    }

    /**
     * Rebuilds the options from ServiceAddressRepository on every open. Each option's id is the
     * service account number and its label is that number, a newline and the account's string
     * form. Accounts already in selectedAccounts are preselected. The callback replaces the whole
     * selection; for example, picking two accounts leaves exactly those two numbers.
     */
    private final void showAccountPicker() {
        ScrollView scrollView = (ScrollView) findCachedView(R.id.scrollView);
        if (scrollView != null) {
            ViewUtilsKt.hideViewKeyboard(scrollView, getContext());
        }
        Iterable<Account> accounts = ServiceAddressRepository.INSTANCE.getServiceAddresses();
        ArrayList<OptionItem> options = new ArrayList<>();
        ArrayList<OptionItem> preselected = new ArrayList<>();
        for (Account account : accounts) {
            OptionItemImpl optionItemImpl = new OptionItemImpl(account.getServiceAccountNumber(), account.getServiceAccountNumber() + "\n" + account, null, 4, null);
            options.add(optionItemImpl);
            if (this.selectedAccounts.contains(account.getServiceAccountNumber())) {
                preselected.add(optionItemImpl);
            }
        }
        ItemSelectionDialogFragment.Builder builder = new ItemSelectionDialogFragment.Builder().setTitle("Select Account(s)").multiChoice(options, new OptionsCallback() {
            @Override
            public void onOptionsSelected(ArrayList<OptionItem> items) {
                selectedAccounts.clear();
                for (OptionItem item : items) {
                    selectedAccounts.add(item.getOptionId());
                }
                refreshFieldTexts();
            }
        }, preselected, null);
        builder.show(getChildFragmentManager());
    }

    private final void showStatePicker() {
        ScrollView scrollView = (ScrollView) findCachedView(R.id.scrollView);
        if (scrollView != null) {
            ViewUtilsKt.hideViewKeyboard(scrollView, getContext());
        }
        // The flag stays set if the picker cannot open yet, so the states observer can call back
        // in here once states arrive.
        this.statePickPending = true;
        SCMCountry country = this.selectedCountry;
        String code;
        if (country == null || (code = country.getCountryCode()) == null) {
            code = "";
        }
        if (ViewUtilsKt.isBlank(code)) {
            // Fall back to the saved address country, then to the account's country
            String fallback = "";
            MailingAddress address = this.mailingAddress;
            String addressCountry;
            // A saved address whose country is non-null, even if blank, stops the fallback there.
            // Only a missing address or a null country falls through to the account country looked
            // up by accountNumber.
            if (address != null && (addressCountry = address.getCountry()) != null) {
                fallback = addressCountry;
            } else {
                Account account = ServiceAddressRepository.INSTANCE.getAddressByAccount(this.accountNumber);
                if (account != null) {
                    fallback = account.getCountry();
                }
            }
            code = fallback;
        }
        // The computed code is used only to fetch states. When states are already loaded, the
        // picker opens at once for the current list.
        if (this.states == null || this.states.isEmpty()) {
            fetchStates(code);
        } else {
            this.statePickPending = false;
            ItemSelectionDialogFragment.Builder builder = new ItemSelectionDialogFragment.Builder().setTitle("Select State").singleChoice(this.states, this.stateListener, this.selectedState, null);
            builder.show(getChildFragmentManager());
        }
    }

    /**
     * The APO and AE pickers use fixed local lists, so they never fetch. The choice arrives in
     * apoOptionListener or aeOptionListener.
     */
    private final void showApoPicker() {
        ItemSelectionDialogFragment.Builder builder = new ItemSelectionDialogFragment.Builder().setTitle(getMlString(R.string.ML_APOFPODOP)).singleChoice(this.apoOptions, this.apoOptionListener, this.selectedApoOption, null);
        builder.show(getChildFragmentManager());
    }

    private final void showAePicker() {
        ItemSelectionDialogFragment.Builder builder = new ItemSelectionDialogFragment.Builder().setTitle(getMlString(R.string.ML_AEAPAA)).singleChoice(this.aeOptions, this.aeOptionListener, this.selectedAeOption, null);
        builder.show(getChildFragmentManager());
    }

    /**
     * Turns the arguments into initial selections. Missing strings become empty. A saved country
     * is matched by code or name, ignoring case, and an unknown one becomes a placeholder plus a
     * countries fetch. The saved state is then resolved against that country, and military
     * addresses also get their AE and APO options.
     */
    private final void loadArguments() {
        Bundle arguments = getArguments();
        this.mailingAddress = (MailingAddress) (arguments != null ? arguments.getSerializable(ARG_ADDRESS) : null);
        Bundle arguments2 = getArguments();
        String account = arguments2 != null ? arguments2.getString(ARG_ACCOUNT_NUMBER, "") : null;
        this.accountNumber = account == null ? "" : account;
        Bundle arguments3 = getArguments();
        String customer = arguments3 != null ? arguments3.getString(ARG_CUSTOM_NUMBER, "") : null;
        this.customerNumber = customer == null ? "" : customer;
        MailingAddress address = this.mailingAddress;
        if (address != null) {
            boolean countriesRequested;
            // For example, a saved country "france" matches a cached entry whose code or name is
            // "France" in any case. The real cached entry is then used, so its true code drives
            // the state lookup.
            if (ViewUtilsKt.isNotBlank(address.getCountry())) {
                SCMCountry match = null;
                for (SCMCountry country : StringResources.instance.getCountries()) {
                    if (StringsKt.equals(country.getCountryCode(), this.mailingAddress.getCountry(), true)
                            || StringsKt.equals(country.getCountryName(), this.mailingAddress.getCountry(), true)) {
                        match = country;
                        break;
                    }
                }
                this.selectedCountry = match;
                if (match == null) {
                    // The placeholder uses the saved text as both code and name. Once fetched
                    // countries arrive, the countries observer matches it by that text and
                    // replaces it with the real entry.
                    this.selectedCountry = new SCMCountry(this.mailingAddress.getCountry(), this.mailingAddress.getCountry());
                    fetchCountries();
                    countriesRequested = true;
                } else {
                    countriesRequested = false;
                }
                this.states = StringResources.instance.getStatesForCountry(this.selectedCountry.getCountryCode());
            } else {
                countriesRequested = false;
            }
            String code = "USA";
            // This only happens when the saved country is blank. The address then defaults to USA
            // and countries are fetched.
            if (this.selectedCountry == null) {
                fetchCountries();
                SCMCountry defaultCountry = new SCMCountry("USA", "USA");
                this.selectedCountry = defaultCountry;
                this.states = StringResources.instance.getStatesForCountry(defaultCountry.getCountryCode());
                countriesRequested = true;
            }
            MailingAddress address2 = this.mailingAddress;
            if (ViewUtilsKt.isNotBlank(address2 != null ? address2.getState() : null)) {
                SCMCountry country = this.selectedCountry;
                if (country != null && country.getCountryCode() != null) {
                    code = country.getCountryCode();
                }
                // findState is consulted only when states for the country are already cached.
                // Otherwise selectedState stays null and falls through to the placeholder below.
                if (!StringResources.instance.getStatesForCountry(code).isEmpty()) {
                    String state = "";
                    MailingAddress address3 = this.mailingAddress;
                    if (address3 != null && address3.getState() != null) {
                        state = address3.getState();
                    }
                    this.selectedState = StringResources.instance.findState(code, state);
                }
                if (this.selectedState == null) {
                    this.selectedState = new SCMState(this.mailingAddress.getState(), this.mailingAddress.getState(), code);
                    // A separate states fetch is skipped when a countries fetch is already
                    // running, because the countries observer itself fetches states when its
                    // country's state list comes back empty.
                    if (!countriesRequested) {
                        fetchStates(code);
                    }
                }
                MailingAddress address4 = this.mailingAddress;
                // For a saved military address, the state holds the AE/AP/AA value and the city
                // holds the APO/FPO value. Both become picker options so refreshFieldTexts can
                // show them.
                if (ViewUtilsKt.parseIntOrDefault(address4 != null ? address4.getAddressType() : null, 0, 1, null) == 2) {
                    this.selectedAeOption = new OptionItemImpl(this.mailingAddress.getState(), this.mailingAddress.getState(), null, 4, null);
                    this.selectedApoOption = new OptionItemImpl(this.mailingAddress.getCity(), this.mailingAddress.getCity(), null, 4, null);
                }
            }
        }
        // This runs only after all the other setup, so onViewCreated still finishes its remaining
        // steps before the fragment goes back.
        if (ViewUtilsKt.isBlank(this.accountNumber)) {
            goBack();
        }
    }

    /**
     * Rebuilds the four type options, with ids as strings, and selects the one whose id equals the
     * saved type exactly. With no saved address the first option, Standard, is used. A saved
     * address with an unrecognised type leaves no selection, so only the address type and accounts
     * rules apply.
     */
    private final void initAddressTypes() {
        ArrayList<OptionItem> arrayList = this.addressTypes;
        arrayList.clear();
        arrayList.add(new OptionItemImpl("0", getMlString(R.string.ML_Standard), null, 4, null));
        arrayList.add(new OptionItemImpl("1", getMlString(R.string.ML_POBox), null, 4, null));
        arrayList.add(new OptionItemImpl("2", getMlString(R.string.ML_Military), null, 4, null));
        arrayList.add(new OptionItemImpl("3", getMlString(R.string.ML_Foreign), null, 4, null));
        OptionItem match = null;
        for (OptionItem item : this.addressTypes) {
            MailingAddress address = this.mailingAddress;
            if (Objects.equals(item.getOptionId(), address != null ? address.getAddressType() : null)) {
                match = item;
                break;
            }
        }
        this.selectedAddressType = match;
        if (this.mailingAddress == null) {
            this.selectedAddressType = this.addressTypes.get(0);
        }
    }

    /**
     * Runs after the user picks a type. It drops every selection and clears every field's text,
     * including the account picks. It restores the saved values only when the picked type is the
     * saved one, then refills the fields through populateFields.
     */
    private final void resetAddressFields() {
        this.selectedAeOption = null;
        this.selectedApoOption = null;
        this.selectedCountry = null;
        this.selectedState = null;
        this.selectedAccounts.clear();
        if (this.aeField != null) {
            this.aeField.setText("");
        }
        if (this.apoField != null) {
            this.apoField.setText("");
        }
        if (this.apoField != null) {
            this.apoField.setText("");
        }
        if (this.streetNumberField != null) {
            this.streetNumberField.setText("");
        }
        if (this.streetNameField != null) {
            this.streetNameField.setText("");
        }
        if (this.addressLine2Field != null) {
            this.addressLine2Field.setText("");
        }
        if (this.stateField != null) {
            this.stateField.setText("");
        }
        if (this.zipCodeField != null) {
            this.zipCodeField.setText("");
        }
        if (this.postalCodeField != null) {
            this.postalCodeField.setText("");
        }
        if (this.cityField != null) {
            this.cityField.setText("");
        }
        if (this.countryField != null) {
            this.countryField.setText("");
        }
        if (this.poBoxField != null) {
            this.poBoxField.setText("");
        }
        if (this.addressLine1Field != null) {
            this.addressLine1Field.setText("");
        }
        if (this.accountsField != null) {
            this.accountsField.setText("");
        }
        OptionItem optionItem = this.selectedAddressType;
        MailingAddress address = this.mailingAddress;
        // Restore the saved address only when its type is selected again
        if (Objects.equals(optionItem != null ? optionItem.getOptionId() : null, address != null ? address.getAddressType() : null)) {
            MailingAddress address1 = this.mailingAddress;
            boolean countriesRequested;
            // The steps repeat loadArguments, so a picked type equal to the saved one gets back
            // the same country, state and military options as when the screen opened.
            if (ViewUtilsKt.isNotBlank(address1 != null ? address1.getCountry() : null)) {
                SCMCountry match = null;
                for (SCMCountry country : StringResources.instance.getCountries()) {
                    if (StringsKt.equals(country.getCountryCode(), this.mailingAddress.getCountry(), true)
                            || StringsKt.equals(country.getCountryName(), this.mailingAddress.getCountry(), true)) {
                        match = country;
                        break;
                    }
                }
                this.selectedCountry = match;
                if (match == null) {
                    this.selectedCountry = new SCMCountry(this.mailingAddress.getCountry(), this.mailingAddress.getCountry());
                    fetchCountries();
                    countriesRequested = true;
                } else {
                    countriesRequested = false;
                }
                this.states = StringResources.instance.getStatesForCountry(this.selectedCountry.getCountryCode());
            } else {
                countriesRequested = false;
            }
            if (this.selectedCountry == null) {
                fetchCountries();
                SCMCountry defaultCountry = new SCMCountry("USA", "USA");
                this.selectedCountry = defaultCountry;
                this.states = StringResources.instance.getStatesForCountry(defaultCountry.getCountryCode());
                countriesRequested = true;
            }
            MailingAddress address2 = this.mailingAddress;
            if (ViewUtilsKt.isNotBlank(address2 != null ? address2.getState() : null)) {
                SCMCountry country = this.selectedCountry;
                String code;
                // If the selected country has no code, USA is used for the state lookup.
                if (country == null || (code = country.getCountryCode()) == null) {
                    code = "USA";
                }
                if (!StringResources.instance.getStatesForCountry(code).isEmpty()) {
                    String state = "";
                    MailingAddress address3 = this.mailingAddress;
                    if (address3 != null && address3.getState() != null) {
                        state = address3.getState();
                    }
                    this.selectedState = StringResources.instance.findState(code, state);
                }
                if (this.selectedState == null) {
                    this.selectedState = new SCMState(this.mailingAddress.getState(), this.mailingAddress.getState(), code);
                    if (!countriesRequested) {
                        fetchStates(code);
                    }
                }
                MailingAddress address4 = this.mailingAddress;
                if (ViewUtilsKt.parseIntOrDefault(address4 != null ? address4.getAddressType() : null, 0, 1, null) == 2) {
                    this.selectedAeOption = new OptionItemImpl(this.mailingAddress.getState(), this.mailingAddress.getState(), null, 4, null);
                    this.selectedApoOption = new OptionItemImpl(this.mailingAddress.getCity(), this.mailingAddress.getCity(), null, 4, null);
                }
            }
        }
        // When a different type is picked, or the saved country could not be restored, the country
        // still defaults to USA. The state picker and fetch then have a country to work with.
        if (this.selectedCountry == null) {
            SCMCountry defaultCountry = new SCMCountry("USA", "USA");
            this.selectedCountry = defaultCountry;
            this.states = StringResources.instance.getStatesForCountry(defaultCountry.getCountryCode());
        }
        populateFields();
    }

    private final void setupClickListeners() {
        SCMButton button = (SCMButton) findCachedView(R.id.btnDone);
        if (button != null) {
            // The rules are gathered at the moment of the click, so they match the type shown at
            // that moment. Only the success callback continues, into saveDraft, while a failure is
            // handed to the interface's default handler.
            button.setOnClickListener(view -> PermissionRequest.from(view.getContext()).setCallback(new PermissionRequest.PermissionCallback() {
                @Override
                public void onFailure(List<String> list) {
                    PermissionRequest.PermissionCallback.DefaultImpls.onFailure(this, list);
                }

                @Override
                public void onSuccess(List<String> values) {
                    saveDraft();
                }
            }).validate(collectValidationFields()));
        }
        SCMButton button2 = (SCMButton) findCachedView(R.id.btnCancel);
        if (button2 != null) {
            button2.setOnClickListener(view -> goBack());
        }
        CheckBox checkBox = (SCMCheckBox) findCachedView(R.id.chkOtherAccounts);
        if (checkBox != null) {
            // Shows the account picker field only while the box is checked. The account rule and
            // saveAddress read the same checkbox, so an unchecked box means the picks are neither
            // validated nor sent.
            checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                InputFieldController accountField = this.accountsField;
                if (isChecked) {
                    if (accountField != null) {
                        View view = accountField.getView();
                        if (view != null) {
                            ViewUtilsKt.show(view);
                        }
                    }
                } else if (accountField != null) {
                    View view = accountField.getView();
                    if (view != null) {
                        ViewUtilsKt.hide(view);
                    }
                }
            });
        }
    }

    /**
     * Writes the type title, and when the selected type equals the saved one, copies the saved
     * values into the fields for that type. It also sets the localized button labels. With any
     * other type, the type-specific fields keep whatever resetAddressFields left.
     */
    private final void populateFields() {
        OptionItem addressType = this.selectedAddressType;
        if (addressType != null && this.addressTypeField != null) {
            this.addressTypeField.setText(addressType.getTitle());
        }
        MailingAddress address = this.mailingAddress;
        if (address != null) {
            String savedType = address.getAddressType();
            OptionItem optionItem = this.selectedAddressType;
            if (Objects.equals(savedType, optionItem != null ? optionItem.getOptionId() : null)) {
                int i = ViewUtilsKt.parseIntOrDefault(address.getAddressType(), 0, 1, null);
                if (i == 1) {
                    if (this.poBoxField != null) {
                        this.poBoxField.setText(address.getAddress1());
                    }
                } else if (i == 2) {
                    if (this.addressLine1Field != null) {
                        // A military address shows address1 and address2 joined by a space in one
                        // line, with blank parts treated as empty. For example, "PSC 1" and "Box
                        // 2" become "PSC 1 Box 2".
                        this.addressLine1Field.setText(ViewUtilsKt.emptyIfBlank(address.getAddress1()) + " " + ViewUtilsKt.emptyIfBlank(address.getAddress2()));
                    }
                    if (this.addressLine2Field != null) {
                        this.addressLine2Field.setText(ViewUtilsKt.emptyIfBlank(address.getAddress3()));
                    }
                    if (this.apoField != null) {
                        this.apoField.setText(address.getCity());
                    }
                    if (this.aeField != null) {
                        this.aeField.setText(address.getState());
                    }
                } else if (i == 0 || i == 3) {
                    if (this.streetNumberField != null) {
                        this.streetNumberField.setText(ViewUtilsKt.emptyIfBlank(address.getAddress1()));
                    }
                    if (this.streetNameField != null) {
                        this.streetNameField.setText(ViewUtilsKt.emptyIfBlank(address.getAddress2()));
                    }
                    if (this.addressLine2Field != null) {
                        this.addressLine2Field.setText(ViewUtilsKt.emptyIfBlank(address.getAddress3()));
                    }
                }
                // Both the ZIP and postal fields get the saved postal code. Only the one that
                // onSelectionChanged shows is visible, and only that one is read by
                // buildAddressModel.
                if (this.zipCodeField != null) {
                    this.zipCodeField.setText(address.getPostalCode());
                }
                if (this.postalCodeField != null) {
                    this.postalCodeField.setText(address.getPostalCode());
                }
                if (this.cityField != null) {
                    this.cityField.setText(address.getCity());
                }
                if (this.stateField != null) {
                    this.stateField.setText(address.getState());
                }
                if (this.countryField != null) {
                    this.countryField.setText(address.getCountry());
                }
            }
        }
        Button saveButton = (SCMButton) findCachedView(R.id.btnDone);
        if (saveButton != null) {
            saveButton.setText(getMlString(R.string.ML_Save));
        }
        Button cancelButton = (SCMButton) findCachedView(R.id.btnCancel);
        if (cancelButton != null) {
            cancelButton.setText(getMlString(R.string.ML_CANCEL));
        }
    }

    /**
     * Copies a suggested address into the fields for the type in addressTypeId and blanks the
     * fields that type does not use, then re-derives the country and state, or the military
     * options, from the suggestion. Because saveAddress rebuilds the model from these fields, this
     * is how a suggestion reaches the update.
     */
    private final void applyAddress(AddressRange address) {
        if (this.streetNumberField != null) {
            int i = this.addressTypeId;
            this.streetNumberField.setText(i != 0 && i != 3 ? "" : address.getHouseNumber());
        }
        if (this.poBoxField != null) {
            this.poBoxField.setText(this.addressTypeId == 1 ? address.getPoBox() : "");
        }
        if (this.streetNameField != null) {
            int i2 = this.addressTypeId;
            this.streetNameField.setText(i2 != 0 && i2 != 3 ? "" : address.getStreet());
        }
        if (this.addressLine1Field != null) {
            this.addressLine1Field.setText(this.addressTypeId == 2 ? address.getStreet() + " " + address.getApartmentNumber() : "");
        }
        if (this.addressLine2Field != null) {
            int i3 = this.addressTypeId;
            this.addressLine2Field.setText(i3 != 0 && i3 != 2 && i3 != 3 ? "" : address.getApartmentNumber());
        }
        if (this.cityField != null) {
            this.cityField.setText(this.addressTypeId == 2 ? "" : address.getCity());
        }
        if (this.apoField != null) {
            this.apoField.setText(this.addressTypeId == 2 ? address.getCity() : "");
        }
        if (this.stateField != null) {
            this.stateField.setText(this.addressTypeId == 2 ? "" : address.getRegion());
        }
        if (this.aeField != null) {
            this.aeField.setText(this.addressTypeId == 2 ? address.getRegion() : "");
        }
        if (this.countryField != null) {
            this.countryField.setText(address.getCountry());
        }
        if (this.postalCodeField != null) {
            this.postalCodeField.setText(this.addressTypeId == 3 ? address.getPostalCode() : "");
        }
        if (this.zipCodeField != null) {
            this.zipCodeField.setText(this.addressTypeId == 3 ? "" : address.getPostalCode());
        }
        // Matches the suggested country by code or name, ignoring case. An unknown country becomes
        // a placeholder whose code and name are both the suggestion's text.
        SCMCountry countryMatch = null;
        for (SCMCountry country : this.countries) {
            if (StringsKt.equals(country.getCountryCode(), address.getCountry(), true)
                    || StringsKt.equals(country.getCountryName(), address.getCountry(), true)) {
                countryMatch = country;
                break;
            }
        }
        this.selectedCountry = countryMatch;
        if (countryMatch == null) {
            this.selectedCountry = new SCMCountry(address.getCountry(), address.getCountry());
        }
        // Military addresses resolve their AE and APO options from the region and city and return
        // early, so selectedState is left as it was. An option that does not match becomes null,
        // and buildAddressModel then falls back to the field text.
        if (this.addressTypeId == 2) {
            OptionItem aeMatch = null;
            for (OptionItem item : this.aeOptions) {
                if (StringsKt.equals(item.getOptionId(), address.getRegion(), true)) {
                    aeMatch = item;
                    break;
                }
            }
            this.selectedAeOption = aeMatch;
            OptionItem apoMatch = null;
            for (OptionItem item : this.apoOptions) {
                if (StringsKt.equals(item.getOptionId(), address.getCity(), true)) {
                    apoMatch = item;
                    break;
                }
            }
            this.selectedApoOption = apoMatch;
            return;
        }
        // Non-military addresses match the region against the current states list by code or name.
        // If nothing matches, a placeholder state is built for the selected country's code.
        SCMState stateMatch = null;
        for (SCMState state : this.states) {
            if (StringsKt.equals(state.getStateCode(), address.getRegion(), true)
                    || StringsKt.equals(state.getStateName(), address.getRegion(), true)) {
                stateMatch = state;
                break;
            }
        }
        this.selectedState = stateMatch;
        if (stateMatch == null) {
            String code = "";
            SCMCountry country = this.selectedCountry;
            if (country != null && country.getCountryCode() != null) {
                code = country.getCountryCode();
            }
            this.selectedState = new SCMState(address.getRegion(), address.getRegion(), code);
        }
    }

    /**
     * The dialog receives the address as currently entered along with the suggestions. Its result
     * comes back through verifyListener.
     */
    private final void showVerifiedAddressDialog(ArrayList<AddressRange> list) {
        MailingAddress crntAddr = buildAddressModel();
        VerifiedAddressSelectionDialog verifiedDialog = VerifiedAddressSelectionDialog.Companion.newInstance(crntAddr, list);
        verifiedDialog.setListener(this.verifyListener);
        verifiedDialog.show(getChildFragmentManager(), "VerifiedAddressSelectionDialogFragment");
    }

    /**
     * Called after verification is settled. It refreshes the snapshot from the fields, then sends
     * it with the fragment's own account first, followed by the extra picks when the checkbox is
     * checked. For example, account "A1" with picks ["A1", "B2"] sends ["A1", "B2"], since
     * duplicates are skipped.
     */
    private final void saveAddress() {
        loadFromModel();
        showProgress();
        ArrayList<String> allSelectedAccounts = new ArrayList<>();
        allSelectedAccounts.add(this.accountNumber);
        CheckBox checkBox = (SCMCheckBox) findCachedView(R.id.chkOtherAccounts);
        if (checkBox != null && checkBox.isChecked()) {
            for (String it : this.selectedAccounts) {
                if (!allSelectedAccounts.contains(it)) {
                    allSelectedAccounts.add(it);
                }
            }
        }
        this.viewModel.updateCisMailingAddress(this.addressTypeId, this.addressLine1Value, this.recipientName, this.companyName, this.attentionLine, this.cityName, this.stateCode, this.countryCode, this.zipValue, this.customerNumber, allSelectedAccounts);
    }

    /**
     * The first step of a save. It sends the snapshot for address validation, and the
     * getAddressValidationResults observer in onInit decides what happens next.
     */
    private final void saveDraft() {
        loadFromModel();
        showProgress();
        this.viewModel.validateAddress(this.addressTypeId, this.addressLine1Value, this.recipientName, this.companyName, this.attentionLine, this.cityName, this.stateCode, this.countryCode, this.zipValue, "");
    }

    /**
     * Unlike saveAddress, the account list here holds only the extra picks, because the fragment's
     * own account number is passed as a separate argument. The address is rebuilt from the fields
     * at this moment.
     */
    private final void submitAddressUpdate() {
        ArrayList<String> allSelectedAccounts = new ArrayList<>();
        CheckBox checkBox = (SCMCheckBox) findCachedView(R.id.chkOtherAccounts);
        if (checkBox != null && checkBox.isChecked()) {
            for (String it : this.selectedAccounts) {
                if (!allSelectedAccounts.contains(it)) {
                    allSelectedAccounts.add(it);
                }
            }
        }
        MailingAddress address = buildAddressModel();
        User user = SessionManager.INSTANCE.getAccount();
        // Without a signed-in user nothing is sent and no progress is shown. A user id that does
        // not parse becomes 0.
        if (user != null) {
            showProgress();
            this.viewModel.putMailingAddress(this.accountNumber, this.customerNumber, ViewUtilsKt.toLongOrDefault(user.getId(), 0L, 1, null), address, allSelectedAccounts);
        }
    }

    /**
     * Shows and hides the fields for the selected type. The military container is always hidden
     * first and shown again only for type 2. The street and state hints change per type. A null or
     * unrecognised type stops after hiding the military container and leaves the other fields as
     * they were.
     */
    private final void onSelectionChanged() {
        LinearLayout linearLayout = (LinearLayout) findCachedView(R.id.llMilitaryFields);
        if (linearLayout != null) {
            ViewUtilsKt.hide(linearLayout);
        }
        OptionItem optionItem = this.selectedAddressType;
        Integer typeId = null;
        if (optionItem != null) {
            String optionId = optionItem.getOptionId();
            if (optionId != null) {
                typeId = ViewUtilsKt.parseIntOrDefault(optionId, 0, 1, null);
            }
        }
        if (typeId != null && typeId.intValue() == 0) {
            if (this.streetNumberField != null) {
                View view = this.streetNumberField.getView();
                if (view != null) {
                    ViewUtilsKt.show(view);
                }
            }
            if (this.poBoxField != null) {
                View view = this.poBoxField.getView();
                if (view != null) {
                    ViewUtilsKt.hide(view);
                }
            }
            if (this.streetNameField != null) {
                View view = this.streetNameField.getView();
                if (view != null) {
                    ViewUtilsKt.show(view);
                }
            }
            if (this.addressLine1Field != null) {
                View view = this.addressLine1Field.getView();
                if (view != null) {
                    ViewUtilsKt.hide(view);
                }
            }
            if (this.addressLine2Field != null) {
                View view = this.addressLine2Field.getView();
                if (view != null) {
                    ViewUtilsKt.show(view);
                }
            }
            if (this.zipCodeField != null) {
                View view = this.zipCodeField.getView();
                if (view != null) {
                    ViewUtilsKt.show(view);
                }
            }
            if (this.cityField != null) {
                View view = this.cityField.getView();
                if (view != null) {
                    ViewUtilsKt.show(view);
                }
            }
            if (this.stateField != null) {
                View view = this.stateField.getView();
                if (view != null) {
                    ViewUtilsKt.show(view);
                }
            }
            if (this.countryField != null) {
                View view = this.countryField.getView();
                if (view != null) {
                    ViewUtilsKt.hide(view);
                }
            }
            if (this.stateField != null) {
                this.stateField.setHint(getMlString(R.string.ML_State));
            }
            if (this.postalCodeField != null) {
                View view = this.postalCodeField.getView();
                if (view != null) {
                    ViewUtilsKt.hide(view);
                }
            }
            if (this.addressLine2Field == null) {
                return;
            }
            this.addressLine2Field.setHint(getMlString(R.string.ML_AddressLineDetailedOptional));
            return;
        }
        if (typeId != null && typeId.intValue() == 1) {
            if (this.streetNumberField != null) {
                View view = this.streetNumberField.getView();
                if (view != null) {
                    ViewUtilsKt.hide(view);
                }
            }
            if (this.poBoxField != null) {
                View view = this.poBoxField.getView();
                if (view != null) {
                    ViewUtilsKt.show(view);
                }
            }
            if (this.streetNameField != null) {
                View view = this.streetNameField.getView();
                if (view != null) {
                    ViewUtilsKt.hide(view);
                }
            }
            if (this.addressLine1Field != null) {
                View view = this.addressLine1Field.getView();
                if (view != null) {
                    ViewUtilsKt.hide(view);
                }
            }
            if (this.addressLine2Field != null) {
                View view = this.addressLine2Field.getView();
                if (view != null) {
                    ViewUtilsKt.hide(view);
                }
            }
            if (this.zipCodeField != null) {
                View view = this.zipCodeField.getView();
                if (view != null) {
                    ViewUtilsKt.show(view);
                }
            }
            if (this.cityField != null) {
                View view = this.cityField.getView();
                if (view != null) {
                    ViewUtilsKt.show(view);
                }
            }
            if (this.stateField != null) {
                View view = this.stateField.getView();
                if (view != null) {
                    ViewUtilsKt.show(view);
                }
            }
            if (this.countryField != null) {
                View view = this.countryField.getView();
                if (view != null) {
                    ViewUtilsKt.hide(view);
                }
            }
            if (this.stateField != null) {
                this.stateField.setHint(getMlString(R.string.ML_State));
            }
            if (this.postalCodeField != null) {
                View view = this.postalCodeField.getView();
                if (view != null) {
                    ViewUtilsKt.hide(view);
                }
            }
            return;
        }
        if (typeId != null && typeId.intValue() == 2) {
            LinearLayout llMilitaryFields = (LinearLayout) findCachedView(R.id.llMilitaryFields);
            ViewUtilsKt.show(llMilitaryFields);
            if (this.streetNumberField != null) {
                View view = this.streetNumberField.getView();
                if (view != null) {
                    ViewUtilsKt.hide(view);
                }
            }
            if (this.poBoxField != null) {
                View view = this.poBoxField.getView();
                if (view != null) {
                    ViewUtilsKt.hide(view);
                }
            }
            if (this.streetNameField != null) {
                View view = this.streetNameField.getView();
                if (view != null) {
                    ViewUtilsKt.hide(view);
                }
            }
            if (this.addressLine1Field != null) {
                View view = this.addressLine1Field.getView();
                if (view != null) {
                    ViewUtilsKt.show(view);
                }
            }
            if (this.addressLine2Field != null) {
                View view = this.addressLine2Field.getView();
                if (view != null) {
                    ViewUtilsKt.show(view);
                }
            }
            if (this.zipCodeField != null) {
                View view = this.zipCodeField.getView();
                if (view != null) {
                    ViewUtilsKt.show(view);
                }
            }
            if (this.cityField != null) {
                View view = this.cityField.getView();
                if (view != null) {
                    ViewUtilsKt.hide(view);
                }
            }
            if (this.stateField != null) {
                View view = this.stateField.getView();
                if (view != null) {
                    ViewUtilsKt.hide(view);
                }
            }
            if (this.countryField != null) {
                View view = this.countryField.getView();
                if (view != null) {
                    ViewUtilsKt.hide(view);
                }
            }
            if (this.stateField != null) {
                this.stateField.setHint(getMlString(R.string.ML_State));
            }
            if (this.postalCodeField != null) {
                View view = this.postalCodeField.getView();
                if (view != null) {
                    ViewUtilsKt.hide(view);
                }
            }
            if (this.addressLine2Field == null) {
                return;
            }
            this.addressLine2Field.setHint(getMlString(R.string.ML_AddressLine2));
            return;
        }
        // Foreign uses the same street fields as standard, but swaps ZIP for postal code and shows
        // the country. Its state field is relabelled Region/Province/State.
        if (typeId == null || typeId.intValue() != 3) {
            return;
        }
        if (this.streetNumberField != null) {
            View view = this.streetNumberField.getView();
            if (view != null) {
                ViewUtilsKt.show(view);
            }
        }
        if (this.poBoxField != null) {
            View view = this.poBoxField.getView();
            if (view != null) {
                ViewUtilsKt.hide(view);
            }
        }
        if (this.streetNameField != null) {
            View view = this.streetNameField.getView();
            if (view != null) {
                ViewUtilsKt.show(view);
            }
        }
        if (this.addressLine1Field != null) {
            View view = this.addressLine1Field.getView();
            if (view != null) {
                ViewUtilsKt.hide(view);
            }
        }
        if (this.addressLine2Field != null) {
            View view = this.addressLine2Field.getView();
            if (view != null) {
                ViewUtilsKt.show(view);
            }
        }
        if (this.zipCodeField != null) {
            View view = this.zipCodeField.getView();
            if (view != null) {
                ViewUtilsKt.hide(view);
            }
        }
        if (this.cityField != null) {
            View view = this.cityField.getView();
            if (view != null) {
                ViewUtilsKt.show(view);
            }
        }
        if (this.stateField != null) {
            View view = this.stateField.getView();
            if (view != null) {
                ViewUtilsKt.show(view);
            }
        }
        if (this.countryField != null) {
            View view = this.countryField.getView();
            if (view != null) {
                ViewUtilsKt.show(view);
            }
        }
        if (this.stateField != null) {
            this.stateField.setHint(getMlString(R.string.ML_RegionProvinceState));
        }
        if (this.postalCodeField != null) {
            View view = this.postalCodeField.getView();
            if (view != null) {
                ViewUtilsKt.show(view);
            }
        }
        if (this.addressLine2Field == null) {
            return;
        }
        this.addressLine2Field.setHint(getMlString(R.string.ML_AddressLineOptional));
    }

    /**
     * Writes the display text of every picker-backed field from its selection, so a null selection
     * shows blank. This overwrites any raw code left by populateFields with the selection's name.
     * The accounts field shows a count, for example "Accounts (2)" for two picks, or blank for
     * none.
     */
    private final void refreshFieldTexts() {
        OptionItem optionItem = this.selectedAddressType;
        if (optionItem != null && this.addressTypeField != null) {
            this.addressTypeField.setText(optionItem.getTitle());
        }
        if (this.countryField != null) {
            SCMCountry country = this.selectedCountry;
            String countryName;
            if (country == null || (countryName = country.getCountryName()) == null) {
                countryName = "";
            }
            this.countryField.setText(countryName);
        }
        if (this.stateField != null) {
            SCMState state = this.selectedState;
            String stateName;
            if (state == null || (stateName = state.getStateName()) == null) {
                stateName = "";
            }
            this.stateField.setText(stateName);
        }
        if (this.aeField != null) {
            OptionItem aeOption = this.selectedAeOption;
            String aeTitle;
            if (aeOption == null || (aeTitle = aeOption.getTitle()) == null) {
                aeTitle = "";
            }
            this.aeField.setText(aeTitle);
        }
        if (this.apoField != null) {
            OptionItem apoOption = this.selectedApoOption;
            String apoTitle;
            if (apoOption == null || (apoTitle = apoOption.getTitle()) == null) {
                apoTitle = "";
            }
            this.apoField.setText(apoTitle);
        }
        if (this.accountsField != null) {
            this.accountsField.setText(!this.selectedAccounts.isEmpty() ? "Accounts (" + this.selectedAccounts.size() + ")" : "");
        }
    }

    /**
     * Empties the view cache. onDestroyView calls it after the view is torn down.
     */
    @Override
    public void clearViews() {
        this.viewCache.clear();
    }

    /**
     * Registers the observers that carry each save step and each fetch result. Each observer hides
     * the progress that the matching request showed. Observing with the fragment as owner ties
     * every observer to the fragment's lifecycle.
     */
    @Override
    public void onInit() {
        // The final step. It raises a ticket with the new-versus-old address label for the
        // currently selected account, then shows the success message, whose callback goes back.
        this.viewModel.getMailingAddressResult().observe(this, result -> {
            hideProgress();
            Account selectedAccount = StringResources.instance.getSelectedAccount();
            String serviceAccountNumber = ViewUtilsKt.orEmpty(selectedAccount != null ? selectedAccount.getServiceAccountNumber() : null);
            Account currentAccount = StringResources.instance.getSelectedAccount();
            AccountViewModel.createTicket$default(this.viewModel, ViewUtilsKt.orEmpty(currentAccount != null ? currentAccount.getCustomerNumber() : null), serviceAccountNumber, "MyAccount", "Mailing Address", AccountMaintenanceEvents.instance.getMailingAddressUpdated(), null, null, buildAddressLabel(), null, true, 352, null);
            ScmAlertDialog.Launcher.show$default(ScmAlertDialog.launcher, getMlString(R.string.ML_MailingAddressUpdateSuccessMessage), requireActivity(), null, false, null, view -> goBack(), null, null, null, null, 0.0f, false, 4060, null);
        });
        // Once the mailing address update is signalled, the address is also put for the account,
        // customer and user through submitAddressUpdate.
        this.viewModel.getMailingAddressUpdated().observe(this, updated -> {
            hideProgress();
            submitAddressUpdate();
        });
        // Caches the fetched countries and replaces the local list. It then re-matches the
        // selected country, which may be a placeholder, by code or name, ignoring case, and
        // reloads that country's states. If no country matches, the selection becomes null and the
        // states are looked up for an empty code.
        this.viewModel.getCountries().observe(this, countriesList -> {
            hideProgress();
            StringResources.instance.saveCountries(countriesList);
            this.countries.clear();
            this.countries.addAll(countriesList);
            SCMCountry match = null;
            for (SCMCountry country : this.countries) {
                SCMCountry current = this.selectedCountry;
                String currentCode = current != null ? current.getCountryCode() : null;
                if (StringsKt.equals(country.getCountryCode(), currentCode, true)
                        || StringsKt.equals(country.getCountryName(), currentCode, true)) {
                    match = country;
                    break;
                }
            }
            this.selectedCountry = match;
            String code;
            if (match == null || (code = match.getCountryCode()) == null) {
                code = "";
            }
            this.states = StringResources.instance.getStatesForCountry(code);
            refreshFieldTexts();
            // A pending picker request takes priority. Otherwise an empty state list for a known
            // country triggers the states fetch that loadArguments and resetAddressFields skipped.
            if (this.countryPickPending && !this.countries.isEmpty()) {
                showCountryPicker();
            } else if (this.selectedCountry != null && this.states.isEmpty()) {
                fetchStates(this.selectedCountry.getCountryCode());
            }
        });
        // Caches the states under the selected country's code and re-matches the selected state,
        // which may be a placeholder. That state's code is compared with each state's code or
        // name, ignoring case. If nothing matches, the selection becomes null and the state field
        // shows blank.
        this.viewModel.getStates().observe(this, statesList -> {
            hideProgress();
            this.states = statesList;
            SCMCountry country = this.selectedCountry;
            String code;
            if (country == null || (code = country.getCountryCode()) == null) {
                code = "";
            }
            StringResources.instance.saveStates(code, statesList);
            SCMState match = null;
            for (SCMState state : this.states) {
                SCMState current = this.selectedState;
                String currentCode = current != null ? current.getStateCode() : null;
                if (StringsKt.equals(state.getStateCode(), currentCode, true)
                        || StringsKt.equals(state.getStateName(), currentCode, true)) {
                    match = state;
                    break;
                }
            }
            this.selectedState = match;
            refreshFieldTexts();
            if (this.statePickPending && !this.states.isEmpty()) {
                showStatePicker();
            }
        });
        this.viewModel.getAddressValidationResults().observe(this, list -> {
            hideProgress();
            // An empty list only hides progress, so the save stops there and the form stays open.
            // Several suggestions, or one with a differing line, go to the selection dialog.
            if (!list.isEmpty()) {
                // A single suggestion without a differing line is applied directly
                if (list.size() == 1 && ViewUtilsKt.isBlank(CollectionsKt.first(list).getSelectedLine())) {
                    applyAddress(CollectionsKt.first(list));
                    saveAddress();
                } else {
                    showVerifiedAddressDialog(list);
                }
            }
        });
        // Any API error from the view model hides progress and shows its message in an alert that
        // has no follow-up action.
        this.viewModel.getState().observe(this, (ApiError error) -> {
            hideProgress();
            ScmAlertDialog.Launcher.show$default(ScmAlertDialog.launcher, error.getMessage(), requireActivity(), null, false, null, null, null, null, null, null, 0.0f, false, 4092, null);
        });
    }

    /**
     * Returns the cached view when there is one. Otherwise it searches the current root and caches
     * only the views it finds. Ids that are not found are not cached, so a later call searches
     * again, and the method returns null while the fragment has no view.
     */
    public View findCachedView(int id) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(id);
        if (view == null) {
            View root = getView();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout without attaching it, as the fragment framework expects.
        return inflater.inflate(R.layout.fragment_mailing_address, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    /**
     * The order matters. loadArguments sets mailingAddress before initAddressTypes matches against
     * it, and setupValidation must create the controllers before populateFields writes into them.
     * The AE and APO option lists are built first and replaced on each call.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAeOptions();
        initApoOptions();
        loadArguments();
        initAddressTypes();
        setupValidation();
        setupClickListeners();
        populateFields();
    }

    @Override
    public void onSetup() {
        // Scopes the AccountViewModel to this fragment, so its data and observers live only as
        // long as this screen.
        this.viewModel = new ViewModelProvider(this).get(AccountViewModel.class);
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        // Sets the toolbar title to the localized edit-mailing-address text and leaves the other
        // toolbar options at their defaults.
        return BaseFragment.createToolbarData$default(this, getMlString(R.string.ML_EditMailingAddress), null, null, false, 14, null);
    }
}
