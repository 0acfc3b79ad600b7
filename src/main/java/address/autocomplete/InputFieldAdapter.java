/*
 * Binds a text input row of a dynamic form to one FormField, as one delegate of a RecyclerView
 * adapter. isForViewType claims InputFieldData items, and holders are built around a lazily
 * created InputFieldModule that every holder of the adapter shares and that re-reads the row's
 * views on each bind. bindViews fetches or creates the InputFieldController stored as a tag on the
 * row's edit text. bind then configures that controller from the field's validation input type:
 * input-type code, mask, length and character limits, hint, text, validation rules and an optional
 * info icon. While a field is enabled, a TextChangeWatcher copies the edited, trimmed value back
 * into the FormField.
 */
package address.autocomplete;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.font.IconDrawable;
import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;
import app.util.ScmAlertDialog;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;

import kotlin.LazyKt;

import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText;
import com.pelnelio.swg.R;

import form.FormField;
import form.ValidatedField;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import ui.textfield.InputFieldController;

import permission.PermissionRequest;
import app.validation.ValidationInput;

public final class InputFieldAdapter extends AdapterDelegate<List<? extends ListItem>> {
    /**
     * Built on the first getModule call and reused afterwards, so all holders of this adapter
     * share one module and its per-row fields.
     */
    private final kotlin.Lazy module = LazyKt.lazy(InputModuleFactory.instance);

    private final InputFieldModule getModule() {
        return (InputFieldModule) this.module.getValue();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        InputFieldModule module = getModule();
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        Intrinsics.checkNotNullExpressionValue(from, "from(parent.context)");
        // Both getModule() calls return the same lazy instance, so the holder keeps the module
        // that inflated its view.
        return new ViewHolder(module.inflate(from, parent), getModule());
    }

    @Override
    protected boolean isForViewType(List<? extends ListItem> items, int position) {
        Intrinsics.checkNotNullParameter(items, "items");
        // Routes only InputFieldData here; the casts in onBindViewHolder depend on it.
        return (items.get(position) instanceof InputFieldModule.InputFieldData);
    }

    @Override
    protected void onBindViewHolder(List<? extends ListItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(holder, "holder");
        // payloads are not used; every bind reapplies the full configuration from the item.
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        ((InputFieldAdapter.ViewHolder) holder).bind((InputFieldModule.InputFieldData) items.get(position));
    }

    /**
     * Holds the shared module and passes its own itemView on every bind, since the module keeps no
     * row between calls.
     */
    public static final class ViewHolder extends BaseViewHolder {
        private final InputFieldModule module;

        public ViewHolder(View itemView, InputFieldModule module) {
            super(itemView, module);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(module, "module");
            this.module = module;
        }

        public final void bind(InputFieldModule.InputFieldData data) {
            Intrinsics.checkNotNullParameter(data, "data");
            InputFieldModule inputFieldModule = this.module;
            View view = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            inputFieldModule.bind(view, data);
        }
    }

    public static final class InputFieldModule extends BaseModule {
        /**
         * Overwritten by bindViews on every bind, so they describe the row currently being bound.
         */
        private LinearLayout hintContainer;
        private View itemView;
        private ExSCMEditText editText;
        private InputFieldController itemContentView;

        /**
         * Click handler for the end info icon. An ACCOUNT field shows the account number info,
         * passing the tapped view along. An SSN field shows an alert with the why-SSN title and
         * message, and any other type does nothing. Both branches cast the controller's context to
         * Activity, so the row must live in an Activity.
         */
        private static final void onInfoIconClick(FormField registrationData, InputFieldController itemContentView, View it) {
            Intrinsics.checkNotNullParameter(registrationData, "$registrationData");
            Intrinsics.checkNotNullParameter(itemContentView, "$itemContentView");
            ValidatedField accountValidation = registrationData.getValidation();
            if (Intrinsics.areEqual(ViewUtilsKt.orDefault$default(accountValidation != null ? accountValidation.getInputType() : null, null, 1, null), "ACCOUNT")) {
                StringResources.Companion strings = StringResources.Companion;
                Object context = itemContentView.getContext();
                strings.showAccountNumberInfo((Activity) context, it);
                // Returning here keeps an ACCOUNT field from also reaching the SSN check.
                return;
            }
            ValidatedField ssnValidation = registrationData.getValidation();
            if (Intrinsics.areEqual(ViewUtilsKt.orDefault$default(ssnValidation != null ? ssnValidation.getInputType() : null, null, 1, null), "SSN")) {
                ScmAlertDialog.Launcher launcher = ScmAlertDialog.Companion;
                Object dialogContext = itemContentView.getContext();
                StringResources.Companion strings = StringResources.Companion;
                String message = strings.getString(R.string.ML_WHY_SSN_MESSAGE);
                String title = strings.getString(R.string.ML_WHY_SSN_TITLE);
                // Same alert launcher as the TCPA link in InfoWithLinkAdapter, here with a zero
                // margin.
                ScmAlertDialog.Launcher.showDialog$default(launcher, message,
                        (Activity) dialogContext, title,
                        false, null, null,
                        null, null,
                        null, null,
                        0.0f, false, 4088, null);
            }
        }

        /**
         * Picks the mask text for setMask. ACCOUNT, SSN, PHONE, TAXID and ZIPCODE each map to
         * their StringResources mask; no validation, no input type or any other type gives an
         * empty string. For example 'ZIPCODE' returns getZipCodeMask() and 'EMAIL' returns an
         * empty string.
         */
        private final String getTypeLabel(FormField formField) {
            String mask;
            String TITTLE;
            ValidatedField Vtit = formField.getValidation();
            String inputType = Vtit != null ? Vtit.getInputType() : null;
            // Checked before the switch because switching on a null String throws
            // NullPointerException.
            if (inputType == null) {
                return "";
            }
            switch (inputType) {
                case "ACCOUNT":
                    mask = StringResources.Companion.getAccountMask();
                    break;
                case "SSN":
                    mask = StringResources.Companion.getSsnMask();
                    break;
                case "PHONE":
                    mask = StringResources.Companion.getPhoneMask();
                    break;
                case "TAXID":
                    mask = StringResources.Companion.getTaxIdMask();
                    break;
                case "ZIPCODE":
                    mask = StringResources.Companion.getZipCodeMask();
                    break;
                default:
                    TITTLE = "";
                    return TITTLE;
            }

            TITTLE = mask;
            return TITTLE;
        }

        /**
         * Maps the field to the numeric code passed to setInputTypeDefaults. isAllCaps takes
         * priority, returning 12 even for an EMAIL field. Otherwise the validation input type
         * picks the code, and a missing validation, missing type or unlisted type such as
         * APOFPODPO falls through to 1. For example 'PHONE' gives 6 and 'ZIPCODE' gives 3.
         */
        private final int getInputType(FormField formField) {
            if (formField.isAllCaps()) {
                return 12;
            }
            ValidatedField validation = formField.getValidation();
            String inputType = validation != null ? validation.getInputType() : null;
            // Null guard needed because a switch on a null String throws.
            if (inputType != null) {
                switch (inputType) {
                    case "ADDRESSLINE":
                    case "FOREIGNPOSTALCODE":
                    case "STREETNAME":
                    case "STREETNO":
                    case "CITY":
                    case "POBOX":
                    case "USERID":
                    case "MILADD1":
                    case "MILADD2":
                        return 1;
                    case "ACCOUNT":
                    case "SSN":
                    case "PHONE":
                    case "TAXID":
                        return 6;
                    case "EMAIL":
                        return 2;
                    case "NAME":
                        return 10;
                    case "NUMBER":
                    case "ZIPCODE":
                        return 3;
                    case "PASSWORD":
                        return 5;
                    case "TEXT":
                        return 1;
                }
            }
            return 1;
        }

        /**
         * Applies the validation's maxLength as the controller's length limit whenever it is above
         * zero, in every branch, and adds a character rule for some types. Address and name types
         * get setAllowedCharactersDefaults with a single space. APOFPODPO gets it with an empty
         * string and strict true. ACCOUNT, SSN, TAXID and all other types get only the length
         * limit. For example a STREETNAME field with maxLength 35 gets setLengthLimit(35) and then
         * the space rule; with maxLength 0 it gets the space rule alone.
         */
        private final void applyMaxLength(FormField formField, InputFieldController inputFieldController) {
            boolean strict = false;
            ValidatedField validation = formField.getValidation();
            String inputType = validation != null ? validation.getInputType() : null;
            String allowedCharacters = " ";
            // Without an input type only the length limit can apply, and the switch below would
            // throw on null.
            if (inputType == null) {
                ValidatedField checked = formField.getValidation();
                if ((checked != null ? checked.getMaxLength() : 0) > 0) {
                    ValidatedField limited = formField.getValidation();
                    Integer maxLength = limited != null ? Integer.valueOf(limited.getMaxLength()) : null;
                    Intrinsics.checkNotNull(maxLength);
                    inputFieldController.setLengthLimit(maxLength);
                }
            } else {
                switch (inputType) {
                    case "ADDRESSLINE":
                    case "POBOX":
                    case "MILADD1":
                    case "MILADD2":
                    case "CITY":
                    case "NAME":
                    case "STREETNAME":
                    case "STREETNO":
                    case "FOREIGNPOSTALCODE": {
                        ValidatedField checked = formField.getValidation();
                        if ((checked != null ? checked.getMaxLength() : 0) > 0) {
                            ValidatedField limited = formField.getValidation();
                            Integer maxLength = limited != null ? Integer.valueOf(limited.getMaxLength()) : null;
                            Intrinsics.checkNotNull(maxLength);
                            inputFieldController.setLengthLimit(maxLength);
                        }
                        // Runs whether or not a length limit was set, with a space as the
                        // allowed-characters argument and strict false.
                        InputFieldController.setAllowedCharactersDefaults$default(inputFieldController, " ", false, false, 2, null);
                        return;
                    }
                    case "ACCOUNT":
                    case "SSN":
                    case "TAXID": {
                        ValidatedField checked = formField.getValidation();
                        if ((checked != null ? checked.getMaxLength() : 0) > 0) {
                            ValidatedField limited = formField.getValidation();
                            Integer maxLength = limited != null ? Integer.valueOf(limited.getMaxLength()) : null;
                            Intrinsics.checkNotNull(maxLength);
                            inputFieldController.setLengthLimit(maxLength);
                            return;
                        }
                        return;
                    }
                    case "APOFPODPO": {
                        ValidatedField checked = formField.getValidation();
                        if ((checked != null ? checked.getMaxLength() : 0) > 0) {
                            ValidatedField limited = formField.getValidation();
                            Integer maxLength = limited != null ? Integer.valueOf(limited.getMaxLength()) : null;
                            Intrinsics.checkNotNull(maxLength);
                            inputFieldController.setLengthLimit(maxLength);
                        }
                        // Unlike the address types, this passes an empty string and sets strict to
                        // true.
                        strict = true;
                        allowedCharacters = "";
                        InputFieldController.setAllowedCharactersDefaults$default(inputFieldController, allowedCharacters, false, strict, 2, null);
                        return;
                    }
                }
                // Reached by every type the switch does not list, such as EMAIL, PHONE, TEXT or
                // USERID, which get only the length limit.
                ValidatedField checked = formField.getValidation();
                if ((checked != null ? checked.getMaxLength() : 0) > 0) {
                    ValidatedField limited = formField.getValidation();
                    Integer maxLength = limited != null ? Integer.valueOf(limited.getMaxLength()) : null;
                    Intrinsics.checkNotNull(maxLength);
                    inputFieldController.setLengthLimit(maxLength);
                }
            }
        }

        /**
         * bindViews must run first because it sets itemContentView; if that leaves no controller,
         * the row is left untouched. An enabled field gets the full setup. A disabled one
         * (validation present and isDisabled) gets only reset, hint, mask and text, and this bind
         * adds no watcher, length limit or validation rules to it. The info icon and USERID steps
         * after the if/else run in both cases.
         */
        public final void bind(View itemView, InputFieldData data) {
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(data, "data");
            bindViews(itemView);
            FormField formField = data.getData();
            InputFieldController inputFieldController = this.itemContentView;
            if (inputFieldController == null) {
                return;
            }
            ValidatedField validation = formField.getValidation();
            // A field with no validation counts as enabled.
            if (!(validation != null && validation.isDisabled())) {
                // The controller is reused across binds because bindViews caches it on the edit
                // text, so it is reset before this field's input-type code, label hint, a new
                // TextChangeWatcher tied to this FormField, and the enabled state are applied in
                // one chain.
                InputFieldController.setInputTypeDefaults$default(inputFieldController.reset(), getInputType(formField), 0, 2, null).setHint(formField.getLabel()).addTextWatcher(new TextChangeWatcher(formField, inputFieldController)).setFieldEnabled(true);
                inputFieldController.setMask(getTypeLabel(formField));
                applyMaxLength(formField, inputFieldController);
                ValidatedField nameValidation = formField.getValidation();
                if (Intrinsics.areEqual("NAME", nameValidation != null ? nameValidation.getInputType() : null)) {
                    inputFieldController.setIcvConfig(InputFieldController.IcvConfigType.NAME);
                }
                String text;
                // All-caps fields show the stored first response upper-cased with the app locale;
                // others show it as stored. getFirstResponse() is dereferenced without a check, so
                // the field needs a first response.
                if (formField.isAllCaps()) {
                    inputFieldController.setAllCaps();
                    text = formField.getFirstResponse().getValue().toUpperCase(StringResources.Companion.getLocale());
                } else {
                    text = formField.getFirstResponse().getValue();
                }
                inputFieldController.setText(text);
                // Only the first validation rule's list is added; whenever validation is present
                // the rule list must hold at least one entry or get(0) throws.
                if (formField.getValidation() != null) {
                    inputFieldController.addValidationList(formField.getValidationRules().get(0).getValidations());
                }
                // Fields whose validation is marked hidden have their input view registered with
                // the PermissionRequest instance for this row's context.
                ValidatedField hiddenValidation = formField.getValidation();
                boolean yes_no = hiddenValidation != null;
                if (yes_no) {
                    if (hiddenValidation.isHidden()) {
                        PermissionRequest.Companion permissionRequest = PermissionRequest.Companion;
                        Context context = itemView.getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                        permissionRequest.getInstance(context).register(inputFieldController.getInputView());
                    }
                }
            } else {
                // The disabled path still shows the field's mask and value but leaves input turned
                // off.
                inputFieldController.reset().setHint(formField.getLabel()).setFieldEnabled(false);
                inputFieldController.setMask(getTypeLabel(formField));
                inputFieldController.setText(formField.isAllCaps() ? formField.getFirstResponse().getValue().toUpperCase(StringResources.Companion.getLocale()) : formField.getFirstResponse().getValue());
            }
            // ACCOUNT and SSN fields get the info icon at the medium icon size, and a click runs
            // onInfoIconClick with this field and controller. The SSN test reads the same input
            // type again instead of reusing iconInputType.
            ValidatedField iconValidation = formField.getValidation();
            final String iconInputType = ViewUtilsKt.orDefault$default(iconValidation != null ? iconValidation.getInputType() : null, null, 1, null);
            String SSN = null;
            if (Intrinsics.areEqual(iconInputType, "ACCOUNT") ||
                    Intrinsics.areEqual(ViewUtilsKt.orDefault$default(formField.getValidation() != null ? formField.getValidation().getInputType() : SSN, null, 1, null), "SSN")) {
                final ThemeHelper instance = ThemeHelper.INSTANCE;
                String icon = instance.getStringRes(R.string.scm_info_icon);
                int mediumSize = IconDrawable.Companion.getMediumSize();
                InputFieldController.setEndIconDefaults$default(inputFieldController, icon, new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        InputFieldAdapter.InputFieldModule.onInfoIconClick(formField,
                                inputFieldController, it);
                    }
                }, 0, mediumSize, 4, null);
            }
            // USERID fields limit input to the user-id characters from StringResources, with true
            // as the second flag, and bind the hint container to the controller when the layout
            // has one.
            ValidatedField userIdValidation = formField.getValidation();
            if (Intrinsics.areEqual(ViewUtilsKt.orEmpty(userIdValidation != null ? userIdValidation.getInputType() : SSN), "USERID")) {
                StringResources.Companion strings = StringResources.Companion;
                InputFieldController.setAllowedCharactersDefaults$default(inputFieldController, strings.getUserIdAllowedCharacters(), true, false, 4, null);
                LinearLayout linearLayout = this.hintContainer;
                if (linearLayout != null) {
                    StringResources.Companion.bindHintContainer(inputFieldController, linearLayout);
                }
            }
        }

        /**
         * Stores the row's edit text and hint container, then takes the InputFieldController from
         * the edit text's tag_item_content_view tag. Only when the tag holds none is a new
         * controller built from the row context and edit text and saved in that tag, so a recycled
         * row keeps one controller. A layout without eltTextField makes checkNotNull throw once a
         * controller has to be created.
         */
        public final void bindViews(View itemView) {
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            this.itemView = itemView;
            this.editText = itemView != null ? (ExSCMEditText) itemView.findViewById(R.id.eltTextField) : null;
            View root = this.itemView;
            this.hintContainer = root != null ? (LinearLayout) root.findViewById(R.id.hintContainer) : null;
            InputFieldController value;
            // instanceof is also false for a null tag or a missing edit text, and both cases fall
            // through to creating a controller.
            if ((this.editText != null ? this.editText.getTag(R.id.tag_item_content_view) : null) instanceof InputFieldController) {
                value = (InputFieldController) this.editText.getTag(R.id.tag_item_content_view);
            } else {
                value = null;
            }
            this.itemContentView = value;
            if (value == null) {
                View currentView = this.itemView;
                Context context = currentView != null ? currentView.getContext() : null;
                Intrinsics.checkNotNull(context);
                ExSCMEditText editTextView = this.editText;
                Intrinsics.checkNotNull(editTextView);
                InputFieldController controller = new InputFieldController(context, editTextView);
                this.itemContentView = controller;
                // Saving the controller in the tag is what lets the next bind of this row find it
                // instead of building another.
                if (this.editText != null) {
                    this.editText.setTag(R.id.tag_item_content_view, controller);
                }
            }
        }

        /**
         * attachToRoot is false so the RecyclerView attaches the cell itself while parent supplies
         * layout params.
         */
        public View inflate(LayoutInflater layoutInflater, ViewGroup parent) {
            Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
            View inflate = layoutInflater.inflate(R.layout.cell_dynamic_form_input, parent, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "layoutInflater.inflate(R…orm_input, parent, false)");
            return inflate;
        }

        /**
         * List item that wraps one FormField; equality and hash depend only on that field, so
         * wrappers of equal fields count as the same item.
         */
        public static final class InputFieldData implements ListItem {
            private FormField data;

            public InputFieldData(FormField data) {
                Intrinsics.checkNotNullParameter(data, "data");
                this.data = data;
            }

            @Override
            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                if (!(obj instanceof InputFieldData)) {
                    return false;
                }
                if (!Intrinsics.areEqual(this.data, ((InputFieldData) obj).data)) {
                    return false;
                }
                return true;
            }

            public final FormField getData() {
                return this.data;
            }

            @Override
            public int hashCode() {
                // Matches equals by hashing the same single field.
                return this.data.hashCode();
            }

            @Override
            public String toString() {
                return "ModuleData(data=" + this.data + ')';
            }
        }

        /**
         * Writes the edited value back into its FormField. afterTextChanged reads the value from
         * the controller rather than from the Editable argument, trims surrounding whitespace and
         * stores it as the single response under the field's own id, so typing '  Main St ' stores
         * 'Main St'.
         */
        public static final class TextChangeWatcher implements TextWatcher {
            private final InputFieldController itemContentView;
            private final FormField registrationData;

            public TextChangeWatcher(FormField registrationData, InputFieldController itemContentView) {
                Intrinsics.checkNotNullParameter(registrationData, "registrationData");
                Intrinsics.checkNotNullParameter(itemContentView, "itemContentView");
                this.registrationData = registrationData;
                this.itemContentView = itemContentView;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                this.registrationData.setSingleResponse(this.registrationData.getId(), kotlin.text.StringsKt.trim(String.valueOf(this.itemContentView.getValue())).toString());
            }

            /**
             * Only afterTextChanged does work; TextWatcher requires these two callbacks, which are
             * left empty.
             */
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }
        }
    }
}
