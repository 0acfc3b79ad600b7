/*
 * Renders one editable text field of a dynamic form as a RecyclerView cell and writes each edit
 * back into the form field. The delegate claims list positions that hold FormInputData, inflates
 * the cell layout, and hands binding to a FormInputViewHolder. That holder forwards the work to
 * one FormInputModule, which is created lazily and shared by every holder this delegate makes.
 * Because of that sharing, the module's view fields are overwritten on each bind and point at the
 * last bound cell. bindViews must therefore run before anything reads them, as bindData does.
 */
package address.autocomplete;

import permission.PermissionRequest;
import app.validation.ValidationInput;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.font.IconDrawable;
import app.util.ColorHelper;
import app.util.StringResources;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText;
import com.pelnelio.swg.R;

import form.FormField;
import form.ValidatedField;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;

import ui.textfield.InputFieldController;

public final class FormInputDelegate extends AdapterDelegate<List<? extends ListItem>> {
    /**
     * Created on first use through FormInputModuleFactory; the same module instance is then handed
     * to every view holder, so its fields keep no per-cell state from one bind to the next.
     */
    private final Lazy moduleLazy = LazyKt.lazy(FormInputModuleFactory.INSTANCE);

    private final FormInputModule getModule() {
        return (FormInputModule) moduleLazy.getValue();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // inflateView does not attach the new view to parent and leaves that to RecyclerView.
        View itemView = getModule().inflateView(LayoutInflater.from(parent.getContext()), parent);
        return new FormInputViewHolder(itemView, getModule());
    }

    @Override
    protected boolean isForViewType(List<? extends ListItem> items, int position) {
        Intrinsics.checkNotNullParameter(items, "items");
        // Only the item's type is checked; position must lie inside items or get throws.
        return (items.get(position) instanceof FormInputModule.FormInputData);
    }

    @Override
    protected void onBindViewHolder(List<? extends ListItem> items, int position, RecyclerView.ViewHolder viewHolder, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        // The casts below hold only for holders made by onCreateViewHolder and items accepted by
        // isForViewType; anything else throws ClassCastException.
        ListItem moduleData = items.get(position);
        ((FormInputViewHolder) viewHolder).bind((FormInputModule.FormInputData) moduleData);
    }

    /**
     * Keeps the shared module so bind can pass it this holder's own itemView; the module itself
     * keeps no reference to the holder.
     */
    public static final class FormInputViewHolder extends BaseViewHolder {
        private final FormInputModule module;

        public FormInputViewHolder(View itemView, FormInputModule module) {
            super(itemView, module);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(module, "module");
            this.module = module;
        }

        public final void bind(FormInputModule.FormInputData data) {
            Intrinsics.checkNotNullParameter(data, "data");
            // itemView is this holder's root, so the shared module repoints its view fields at
            // this cell before configuring it.
            module.bindData(itemView, data);
        }
    }

    public static final class FormInputModule extends BaseModule {
        private View itemView;
        private InputFieldController contentView;
        private LinearLayout hintContainer;
        private ExSCMEditText inputField;

        /**
         * Configures the cell's controller from the form field in a fixed order. reset clears
         * whatever a previous field left on a recycled cell. Then the label, the watcher and the
         * current value go on, then the password toggle and allowed characters, the validation
         * rules, hidden-field registration and password hints. If the layout lacks the input view,
         * bindViews throws before any of this runs.
         */
        public final void bindData(View view, FormInputData data) {
            Intrinsics.checkNotNullParameter(view, "itemView");
            Intrinsics.checkNotNullParameter(data, "data");
            bindViews(view);
            FormField registrationData = data.getData();
            InputFieldController inputFieldController = contentView;
            if (inputFieldController != null) {
                // The value shown is the first response's value; the watcher added here writes
                // later edits back through setSingleResponse.
                InputFieldController configuredController = InputFieldController.setInputTypeDefaults(inputFieldController.reset()
                        .setHint(registrationData.getLabel())
                        .addTextWatcher(new FormInputTextWatcher(registrationData, inputFieldController))
                        .setText(registrationData.getFirstResponse().getValue()), 5, 0, 2, null);
                // The text is set a second time, after the password toggle and the
                // allowed-character filter are installed, using the same first-response value.
                InputFieldController.setAllowedCharactersDefaults(configuredController
                        .enablePasswordToggle(StringResources.Companion.getString(R.string.scm_eye_icon_off), ColorHelper.INSTANCE.getInactiveIconColor(inputFieldController.getContext()), StringResources.Companion.getString(R.string.scm_eye_icon_on), ColorHelper.INSTANCE.getActiveIconColor(inputFieldController.getContext()), IconDrawable.Companion.getIconFont())
                        .setText(registrationData.getFirstResponse().getValue()), StringResources.Companion.getAllowedCharacters(), true, false, 4, null);
                // A non-null getValidation is the trigger, but the rules come from
                // getValidationRules, whose first entry must then exist; an empty list makes
                // get(0) throw IndexOutOfBoundsException.
                if (registrationData.getValidation() != null) {
                    inputFieldController.addValidationList(registrationData.getValidationRules().get(0).getValidations());
                }
                ValidatedField validatedField = registrationData.getValidation();
                // A hidden validated field has its validator registered with the PermissionRequest
                // instance for the context of itemView, which bindViews has just set to this cell.
                if (validatedField != null && validatedField.isHidden()) {
                    PermissionRequest.Companion companion = PermissionRequest.Companion;
                    Context context = itemView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                    companion.getInstance(context).register(inputFieldController.getValidator());
                }
                // Hints are attached only when the layout supplied a hintContainer; without one,
                // the password flag has no visible effect.
                if (registrationData.isPasswordIndicator()) {
                    LinearLayout linearLayout = hintContainer;
                    if (linearLayout != null) {
                        StringResources.Companion.attachPasswordHints(inputFieldController, linearLayout);
                    }
                }
            }
        }

        /**
         * Copies the field's text into the form model after every change; only afterTextChanged
         * does any work.
         */
        public static final class FormInputTextWatcher implements TextWatcher {
            private final InputFieldController itemContentView;
            private final FormField registrationData;

            public FormInputTextWatcher(FormField registrationData, InputFieldController itemContentView) {
                Intrinsics.checkNotNullParameter(registrationData, "registrationData");
                Intrinsics.checkNotNullParameter(itemContentView, "itemContentView");
                this.registrationData = registrationData;
                this.itemContentView = itemContentView;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                FormField formField = registrationData;
                // The full current text replaces the field's response under its own id; because
                // editable is passed as an Object, a null editable would be stored as the string
                // "null".
                formField.setSingleResponse(formField.getId(), String.valueOf(editable));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        }

        /**
         * Points the module's view fields at this cell and makes sure its input view has an
         * InputFieldController, creating one on the first bind of a freshly inflated cell.
         */
        public final void bindViews(View itemView) {
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            this.itemView = itemView;
            this.inputField = itemView != null ? (ExSCMEditText) itemView.findViewById(R.id.eltTextField) : null;
            this.hintContainer = itemView != null ? (LinearLayout) itemView.findViewById(R.id.hintContainer) : null;
            // The controller is cached on the input view so recycled cells reuse it
            Object tag = this.inputField != null ? this.inputField.getTag(R.id.tag_item_content_view) : null;
            this.contentView = tag instanceof InputFieldController ? (InputFieldController) tag : null;
            // First bind of this cell: checkNotNull throws if the layout has no eltTextField view,
            // so the layout must contain it.
            if (this.contentView == null) {
                Context context = this.itemView != null ? this.itemView.getContext() : null;
                Intrinsics.checkNotNull(context);
                Intrinsics.checkNotNull(inputField);
                InputFieldController inputFieldController = new InputFieldController(context, inputField);
                this.contentView = inputFieldController;
                ExSCMEditText editText = this.inputField;
                if (editText != null) {
                    // Stored under tag_item_content_view so that the tag lookup above finds the
                    // same controller when this cell is recycled and bound again.
                    editText.setTag(R.id.tag_item_content_view, inputFieldController);
                }
            }
            InputFieldController inputFieldController2 = this.contentView;
            if (inputFieldController2 != null) {
                // Selection features are turned off on every bind, for new and reused controllers
                // alike.
                inputFieldController2.disableSelectionFeatures();
            }
        }

        public View inflateView(LayoutInflater layoutInflater, ViewGroup parent) {
            Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
            View inflate = layoutInflater.inflate(R.layout.cell_dynamic_form_input, parent, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "layoutInflater.inflate(R…orm_input, parent, false)");
            return inflate;
        }

        /**
         * Wraps one FormField as a list item; equality and hash use only that field, so two
         * wrappers around equal fields compare equal.
         */
        public static final class FormInputData implements ListItem {
            private FormField data;

            public FormInputData(FormField data) {
                Intrinsics.checkNotNullParameter(data, "data");
                this.data = data;
            }

            public final FormField getData() {
                return this.data;
            }

            @Override
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (!(other instanceof FormInputData)) {
                    return false;
                }
                FormInputData formInputData = (FormInputData) other;
                if (Intrinsics.areEqual(this.data, formInputData.data)) {
                    return true;
                }
                return false;
            }

            @Override
            public int hashCode() {
                return this.data.hashCode();
            }

            @Override
            public String toString() {
                // The label reads ModuleData rather than the class name.
                return "ModuleData(data=" + this.data + ')';
            }
        }
    }
}
