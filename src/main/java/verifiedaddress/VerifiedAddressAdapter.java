/*
 * Adapter delegate that shows verified address ranges as radio-button rows in a RecyclerView, each
 * with an exact-number input field, and reports picks and entered numbers through
 * AddressActionListener. The delegate claims ModuleData items and creates holders that all share
 * one lazily built AddressSelectionModule. It forwards each bind to that module with the listener
 * and the currently selected range. Because the module is shared, its view fields are rewired to
 * whichever row is being bound or clicked, so handlers capture that row's controller locally.
 * Typed text is written back into the range's title by a watcher, and each rebind restores it from
 * there.
 */
package verifiedaddress;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import permission.PermissionRequest;

import app.account.AddressRange;
import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;
import app.util.ViewUtilsKt;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMRadioButton;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText;
import com.pelnelio.swg.R;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import ui.textfield.InputFieldController;

public final class VerifiedAddressAdapter extends AdapterDelegate<List<? extends ListItem>> {
    /**
     * Holds one AddressSelectionModule, built on first access by ModuleFactory; every holder this
     * delegate creates receives that same instance.
     */
    private final Lazy moduleDelegate;
    private final AddressActionListener listener;
    /**
     * The currently selected range; each row compares its range's description against this one to
     * decide whether its radio button is checked.
     */
    private AddressRange address;

    /**
     * onAddressSelected fires when a row's radio button turns checked after binding;
     * onAddressUpdated carries the range and the entered number text, which is empty when the
     * field has none.
     */
    public interface AddressActionListener {
        void onAddressSelected(AddressRange addressRange);

        void onAddressUpdated(AddressRange addressRange, String string);
    }

    public VerifiedAddressAdapter(AddressActionListener actionListener, AddressRange addressRange) {
        this.listener = actionListener;
        this.address = addressRange;
        this.moduleDelegate = LazyKt.lazy(ModuleFactory.INSTANCE);
    }

    private final AddressSelectionModule getModule() {
        return (AddressSelectionModule) moduleDelegate.getValue();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        AddressSelectionModule module = getModule();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Intrinsics.checkNotNullExpressionValue(inflater, "from(parent.context)");
        // The module inflates the row layout without attaching it, leaving RecyclerView to add it
        // to the parent.
        View view = module.inflateItemView(inflater, parent);
        AddressSelectionModule moduleForHolder = getModule();
        return new AddressItemViewHolder(view, moduleForHolder);
    }

    @Override
    protected boolean isForViewType(List<? extends ListItem> items, int position) {
        Intrinsics.checkNotNullParameter(items, "items");
        // Claims a position only when its item is ModuleData, which the casts in onBindViewHolder
        // rely on.
        return items.get(position) instanceof AddressSelectionModule.ModuleData;
    }

    @Override
    protected void onBindViewHolder(List<? extends ListItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        ((AddressItemViewHolder) holder).bind((AddressSelectionModule.ModuleData) items.get(position), listener, address);
    }

    /**
     * Changes the selection used by rows bound after this call; rows already on screen keep their
     * checked state until they are bound again.
     */
    public final void setAddress(AddressRange addressRange) {
        this.address = addressRange;
    }

    /**
     * Keeps the shared module so that bind can hand it this row's itemView to wire up.
     */
    public static final class AddressItemViewHolder extends BaseViewHolder {
        private final AddressSelectionModule module;

        public AddressItemViewHolder(View view, AddressSelectionModule module) {
            super(view, module);
            Intrinsics.checkNotNullParameter(view, "itemView");
            Intrinsics.checkNotNullParameter(module, "module");
            this.module = module;
        }

        public final void bind(AddressSelectionModule.ModuleData data, AddressActionListener actionListener, AddressRange addressRange) {
            Intrinsics.checkNotNullParameter(data, "data");
            AddressSelectionModule module = this.module;
            View itemView = this.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
            module.bindItem(itemView, data, actionListener, addressRange);
        }
    }

    public static final class AddressSelectionModule extends BaseModule {
        /**
         * View references for the row most recently bound or clicked; bindViews overwrites them,
         * so they are only meaningful for that row.
         */
        private SCMRadioButton radioButton;
        private InputFieldController contentView;
        private SCMButton useButton;
        private ExSCMEditText streetNumberField;

        /**
         * Reports only transitions to checked, so the row that loses the selection sends nothing;
         * with a null listener the change is ignored.
         */
        private static final void onRadioChecked$lambda$0(AddressActionListener actionListener, ModuleData data, CompoundButton compoundButton, boolean isChecked) {
            Intrinsics.checkNotNullParameter(data, "$data");
            if (isChecked && actionListener != null) {
                actionListener.onAddressSelected(data.getAddress());
            }
        }

        /**
         * Handles the use-this-address button: rewires the shared fields to this row, runs a
         * permission request that is given the field's validator, and on grant reports the range
         * with the typed number.
         */
        private static final void onUseButtonClicked$lambda$3(AddressSelectionModule module, View itemView, InputFieldController icvStreetNumber, AddressActionListener actionListener, ModuleData data, View it) {
            Intrinsics.checkNotNullParameter(module, "this$0");
            Intrinsics.checkNotNullParameter(itemView, "$itemView");
            Intrinsics.checkNotNullParameter(icvStreetNumber, "$icvStreetNumber");
            Intrinsics.checkNotNullParameter(data, "$data");
            // By the time of the click the shared module may point at another row, so its views
            // are re-resolved from this row first.
            module.bindViews(itemView);
            PermissionRequest.Companion companion = PermissionRequest.companion;
            Context context = it.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "it.context");
            companion.get(context).setCallback(new PermissionRequest.PermissionCallback() {
                @Override
                public void onDenied(List<String> values) {
                    // A denial falls back to the interface's default handling and reports nothing
                    // to the listener.
                    PermissionRequest.PermissionCallback.DefaultImpls.onDenied(this, values);
                }

                @Override
                public void onGranted(List<String> values) {
                    Intrinsics.checkNotNullParameter(values, "values");
                    AddressActionListener actionListener2 = actionListener;
                    if (actionListener2 != null) {
                        AddressRange address = data.getAddress();
                        CharSequence text = icvStreetNumber.getText();
                        String enteredText;
                        // A null field text is reported as an empty string rather than null.
                        if (text == null || (enteredText = text.toString()) == null) {
                            enteredText = "";
                        }
                        actionListener2.onAddressUpdated(address, enteredText);
                    }
                }
            }).request(icvStreetNumber.getValidator());
        }

        public View inflateItemView(LayoutInflater inflater, ViewGroup parent) {
            Intrinsics.checkNotNullParameter(inflater, "layoutInflater");
            View view = inflater.inflate(R.layout.verified_address_selection_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R…tion_item, parent, false)");
            return view;
        }

        /**
         * Looks up this row's views and attaches an InputFieldController to the street-number
         * field, building one only when the field has none cached.
         */
        private final void bindViews(View itemView) {
            this.radioButton = (SCMRadioButton) itemView.findViewById(R.id.rbAddress);
            this.streetNumberField = (ExSCMEditText) itemView.findViewById(R.id.eltStreetNumber);
            ExSCMEditText eltStreetNumber = this.streetNumberField;
            InputFieldController inputFieldController = null;
            // Reuse the controller cached on the field's tag, creating it on first bind
            Object tag = eltStreetNumber != null ? eltStreetNumber.getTag(R.id.tag_item_content_view) : null;
            this.contentView = tag instanceof InputFieldController ? (InputFieldController) tag : inputFieldController;
            if (this.contentView == null) {
                Context context = itemView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                View findViewById = itemView.findViewById(R.id.eltStreetNumber);
                Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.eltStreetNumber)");
                InputFieldController controller = new InputFieldController(context, findViewById);
                this.contentView = controller;
                ExSCMEditText exSCMEditText = this.streetNumberField;
                if (exSCMEditText != null) {
                    // Caching on the view tag ties the controller to the recycled row view rather
                    // than to the shared module, so each row view keeps its own controller.
                    exSCMEditText.setTag(R.id.tag_item_content_view, controller);
                }
            }
            this.useButton = (SCMButton) itemView.findViewById(R.id.btnUseThisAddress);
        }

        /**
         * Configures one row in order: it builds the hint, refreshes the input field, sets the
         * radio state from the selected range, shows or hides the field, and then reattaches the
         * click and check listeners. Listeners are removed before the checked state is set and
         * added back after it, so binding alone never fires onAddressSelected.
         */
        public final void bindItem(View itemView, final ModuleData data, final AddressActionListener listener, AddressRange selectedAddress) {
            String side;
            boolean hasSide = true;
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(data, "data");
            // A non-empty PO box wins; otherwise PRIM asks for a street number and any other range
            // type asks for an apartment or unit number.
            String prompt = data.getAddress().getPoBox().length() > 0 ? "P.O. Box" : (Intrinsics.areEqual(data.getAddress().getRangeType(), "PRIM") ? "Street Number" : "Apartment Number/Unit Number");
            // The side code comes from the primary side for PRIM, from the secondary side for
            // UNIT, and is empty otherwise. For example, a PRIM range with primary side O and no
            // PO box gives the hint Enter Exact Odd Street Number. A UNIT range with secondary
            // side E gives Enter Exact Even Apartment Number/Unit Number.
            String rangeType = data.getAddress().getRangeType();
            if (Intrinsics.areEqual(rangeType, "PRIM")) {
                side = data.getAddress().getPrimarySide();
            } else if (Intrinsics.areEqual(rangeType, "UNIT")) {
                side = data.getAddress().getSecondarySide();
            } else {
                side = "";
            }
            // Only O and E count as sides; any other code, including the empty string, leaves the
            // prompt without a prefix.
            if (!Intrinsics.areEqual(side, "O") && !Intrinsics.areEqual(side, "E")) {
                hasSide = false;
            }
            // Odd or even side restricts which numbers are valid
            if (hasSide && Intrinsics.areEqual(side, "O")) {
                prompt = "Odd " + prompt;
            } else if (hasSide && Intrinsics.areEqual(side, "E")) {
                prompt = "Even " + prompt;
            }
            this.bindViews(itemView);
            final InputFieldController inputFieldController = this.contentView;
            if (inputFieldController != null) {
                // The reset clears state left by whichever range this recycled view showed before.
                inputFieldController.reset();
                inputFieldController.setHint("Enter Exact " + prompt);
                InputFieldController.setInputTypeDefaults$default(inputFieldController, 1, 0, 2, null);
                // Number entry is capped at 10 characters.
                inputFieldController.setLengthLimit(10);
                // The title holds the number typed earlier for this range, so the field is
                // restored on rebind. The text is set before this bind's watcher is added, so that
                // watcher does not copy it straight back.
                inputFieldController.setText(data.getAddress().getTitle());
                inputFieldController.addTextWatcher(new AddressTextWatcher(data.getAddress(), inputFieldController));
                // The validators come from the range itself, so each range decides which numbers
                // it accepts.
                inputFieldController.addValidationList(data.getAddress().buildValidators());
                if (this.radioButton != null) {
                    RadioButton radioButton = this.radioButton;
                    if (radioButton != null) {
                        // Detaching first keeps the setChecked below, and any listener left from
                        // this view's previous row, from reporting a selection during binding.
                        radioButton.setOnCheckedChangeListener(null);
                    }
                }
                RadioButton radioButton = this.radioButton;
                if (radioButton != null) {
                    RadioButton radioButton2 = radioButton;
                    // Rows match the selection by description, not by identity.
                    radioButton2.setChecked(Intrinsics.areEqual(data.getAddress().getDescription(), selectedAddress != null ? selectedAddress.getDescription() : null));
                }
                RadioButton radioButton2 = this.radioButton;
                if (radioButton2 != null) {
                    RadioButton it = radioButton2;
                    it.setText(data.getAddress().getDescription());
                }
                // A row counts as selected only when its radio button exists and is now checked.
                boolean isSelected = this.radioButton != null;
                if (isSelected) {
                    RadioButton it = this.radioButton;
                    isSelected = it.isChecked();
                }
                if (isSelected) {
                    // When isRangeBlank is true the field is shown for entry. Otherwise the range
                    // and the current field text go straight to onAddressUpdated, so rebinding a
                    // checked row whose range is not blank reports it again.
                    if (data.getAddress().isRangeBlank()) {
                        ViewUtilsKt.show(inputFieldController.getView());
                        SCMButton button = this.useButton;
                        if (button != null) {
                            ViewUtilsKt.show(button);
                        }
                    } else if (null != listener) {
                        AddressActionListener addressActionListener = listener;
                        AddressRange addressRange = data.getAddress();
                        CharSequence text = inputFieldController.getText();
                        String enteredText = text != null ? text.toString() : null;
                        if (enteredText == null) {
                            enteredText = "";
                        }
                        addressActionListener.onAddressUpdated(addressRange, enteredText);
                    }
                    SCMButton button = this.useButton;
                    if (button != null) {
                        ViewUtilsKt.hide(button);
                    }
                } else {
                    // An unchecked row hides both the input field and the use button.
                    ViewUtilsKt.hide(inputFieldController.getView());
                    SCMButton button = this.useButton;
                    if (button != null) {
                        ViewUtilsKt.hide(button);
                    }
                }
                if (this.radioButton != null) {
                    RadioButton radioButton3 = this.radioButton;
                    if (radioButton3 != null) {
                        // Attached only after the checked state is final, so later checks reach
                        // onRadioChecked but binding does not.
                        radioButton3.setOnCheckedChangeListener((compoundButton, checked) -> onRadioChecked$lambda$0(listener, data, compoundButton, checked));
                    }
                }
                if (null != this.useButton) {
                    SCMButton button = this.useButton;
                    final AddressSelectionModule module = this;
                    // The handler captures this row's itemView and controller, since the module's
                    // own fields may be rewired to other rows before the click.
                    button.setOnClickListener(it -> onUseButtonClicked$lambda$3(module, itemView, inputFieldController, listener, data, it));
                }
                // A checked row with a blank range also starts a permission request with the
                // field's validator, and on grant moves focus to the edit text.
                if (data.getAddress().isRangeBlank() && this.radioButton != null) {
                    RadioButton radioButton4 = this.radioButton;
                    if (radioButton4.isChecked()) {
                        PermissionRequest.Companion companion = PermissionRequest.companion;
                        Context context = itemView.getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                        companion.get(context).setCallback(new PermissionRequest.PermissionCallback() {

                            @Override
                            public void onDenied(List<String> values) {
                                PermissionRequest.PermissionCallback.DefaultImpls.onDenied(this, values);
                            }

                            @Override
                            public void onGranted(List<String> values) {
                                Intrinsics.checkNotNullParameter(values, "values");
                                inputFieldController.getEditText().requestFocus();
                            }
                        }).request(inputFieldController.getValidator());
                    }
                }
            }
        }

        // Nested classes
        public static final class ModuleData implements ListItem {
            /**
             * Equality and hashCode follow the wrapped range only, so two items holding equal
             * ranges compare equal.
             */
            private AddressRange address;

            public ModuleData(AddressRange address) {
                Intrinsics.checkNotNullParameter(address, "address");
                this.address = address;
            }

            public final AddressRange getAddress() { return address; }

            @Override
            public boolean equals(Object object) {
                if (this == object) return true;
                if (!(object instanceof ModuleData)) return false;
                ModuleData other = (ModuleData)object;
                return Intrinsics.areEqual(address, other.address);
            }

            @Override
            public int hashCode() { return address.hashCode(); }
            @Override
            public String toString() { return "ModuleData(address=" + address + ")"; }
        }

        /**
         * Copies every change of the field text into the range's title, which bindItem restores
         * into the field the next time the row is bound.
         */
        public static final class AddressTextWatcher implements TextWatcher {
            private final AddressRange address;
            private final InputFieldController itemContentView;

            public AddressTextWatcher(AddressRange address, InputFieldController itemContentView) {
                Intrinsics.checkNotNullParameter(address, "address");
                Intrinsics.checkNotNullParameter(itemContentView, "itemContentView");
                this.address = address;
                this.itemContentView = itemContentView;
            }

            @Override
            public void afterTextChanged(Editable s) { address.setTitle(String.valueOf(s)); }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        }
    }

    /**
     * The supplier passed to LazyKt.lazy: each invoke builds a fresh module, but the lazy holder
     * calls it only once per adapter.
     */
    static final class ModuleFactory extends Lambda<AddressSelectionModule> implements Function0<AddressSelectionModule> {
        public static final ModuleFactory INSTANCE = new ModuleFactory();

        ModuleFactory() {
            super(0);
        }

        @Override
        public final AddressSelectionModule invoke() { return new AddressSelectionModule(); }
    }
}
