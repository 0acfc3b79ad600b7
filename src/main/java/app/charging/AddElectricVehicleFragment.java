/*
 * Form for adding an electric vehicle: manufacturer and model are picked from single-choice
 * dialogs, while make year and license plate are typed. onViewCreated runs setupInitialState,
 * setupFormFields, setupButtonLabels, setupButtons and populateOptions in that order. The picker
 * fields depend on selectedManufacturer and selectedModel, which the dialogs set and
 * applySelectedOptions copies into the visible text. Tapping Add runs validateAndSave, which hands
 * every field's validator to a PermissionRequest and returns -1 with an empty Intent from its
 * granted callback. Cancel returns 0 without data.
 */
package app.charging;

import permission.PermissionRequest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;

import app.ui.attrs.ViewIds;

import app.itemselection.ItemSelectionDialogFragment;
import app.itemselection.OptionClickListener;
import guest.GuestViewModel;
import app.error.ValidationRule;
import app.validation.LengthRangeValidator;
import app.validation.NotEmptyValidator;
import app.util.ColorHelper;
import app.util.DateUtils;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;
import ui.textfield.InputFieldController;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.chooser.OptionItem;
import com.pelnelio.scm.application.chooser.OptionItemImpl;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView;
import com.pelnelio.swg.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AddElectricVehicleFragment extends BaseFragment {

    public static final Factory factory = new Factory(null);

    public Map<Integer, View> viewCache = new LinkedHashMap();

    /**
     * Options shown by the pickers; populateOptions refills them each time the view is created.
     */
    private ArrayList<OptionItem> manufacturers = new ArrayList<>();

    private ArrayList<OptionItem> models = new ArrayList<>();

    private GuestViewModel viewModel;

    private InputFieldController manufacturerField;

    private InputFieldController modelField;

    private InputFieldController makeYearField;

    private InputFieldController licensePlateField;

    /**
     * Current picks, null until the user chooses one. The picker validation rules check these
     * fields, not the field text.
     */
    private OptionItem selectedManufacturer;

    private OptionItem selectedModel;

    /**
     * Created once per fragment instance and reused each time setupFormFields builds the picker
     * fields.
     */
    private final View.OnClickListener manufacturerClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            onManufacturerClicked(AddElectricVehicleFragment.this, view);
        }
    };
    private final View.OnClickListener modelClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            onModelClicked(AddElectricVehicleFragment.this, view);
        }
    };

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Copies the given bundle into a fresh one; a null bundle yields empty arguments.
         */
        public final AddElectricVehicleFragment newInstance(Bundle bundle) {
            Bundle bundle2 = new Bundle();
            AddElectricVehicleFragment fragment = new AddElectricVehicleFragment();
            if (bundle != null) {
                bundle2.putAll(bundle);
            }
            fragment.setArguments(bundle2);
            return fragment;
        }
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public AddElectricVehicleFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_electric_vehicle, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupInitialState();
        setupFormFields();
        setupButtonLabels();
        setupButtons();
        populateOptions();
    }

    @Override
    public void onSetup() {
        // The GuestViewModel is scoped to this fragment through ViewModelProvider(this).
        this.viewModel = new ViewModelProvider(this).get(GuestViewModel.class);
    }

    private final void setupInitialState() {
    }

    private final void setupFormFields() {
        // Fields are built only while the fragment is attached to an activity, and checkNotNull
        // throws if getContext() returns null. Each field chains builder calls on an
        // InputFieldController that wraps a view from findCachedViewById.
        if (getActivity() != null) {

            Context context = getContext();
            Intrinsics.checkNotNull(context);
            // The manufacturer field opens the picker through its click listener and shows an
            // arrow end icon with a color taken from the context. Its rule passes only once
            // selectedManufacturer is set, whatever text the view holds.
            this.manufacturerField = InputFieldController.setEndIconDefaults(
                            InputFieldController.setInputTypeDefaults(new InputFieldController(getActivity(), (ExSCMTextView) findCachedViewById(ViewIds.eltManufacture)), 1, 0, 2, null)
                                    .setClickListenerWithRipple(manufacturerClickListener),
                            ThemeHelper.INSTANCE.getArrowRight(), null, ColorHelper.INSTANCE.getFromContext(context), 0, 10, null)
                    .setHint("Manufacturer")
                    .addValidations(
                            new ValidationRule("Please select manufacturer.") {
                        @Override
                        public boolean validate(String str) {

                            return AddElectricVehicleFragment.this.selectedManufacturer != null;
                        }
                    });

            Context context1 = getContext();
            Intrinsics.checkNotNull(context1);
            // Built the same way as the manufacturer field but without a hint; its rule requires
            // selectedModel.
            this.modelField = InputFieldController.setEndIconDefaults(
                            InputFieldController.setInputTypeDefaults(new InputFieldController(getActivity(), (ExSCMTextView) findCachedViewById(ViewIds.eltModel)), 1, 0, 2, null)
                                    .setClickListenerWithRipple(modelClickListener),
                            ThemeHelper.INSTANCE.getArrowRight(), null, ColorHelper.INSTANCE.getFromContext(context1), 0, 10, null)
                    .addValidations(
                            new ValidationRule("Please select model.") {
                                @Override
                                public boolean validate(String str) {

                                    return AddElectricVehicleFragment.this.selectedModel != null;
                                }
                            });

            // Limited to 4 characters, with a range filter from 0 to the current year. The
            // validators then require non-empty text of exactly four characters, so three typed
            // digits fail with "Please enter valid year.".
            this.makeYearField = InputFieldController.setInputTypeDefaults(new InputFieldController(getActivity(), (ExSCMEditText) findCachedViewById(ViewIds.eltMakeYear)), 3, 0, 2, null)
                    .setLengthLimit(4)
                    .setRangeFilter(0, DateUtils.INSTANCE.getCurrentYear())
                    .setHint("Make Year")
                    .addValidations(
                            new NotEmptyValidator("Please enter make year."),
                            new LengthRangeValidator(4, 4, "Please enter valid year.", false, 8, null)
                    );

            // The plate has only a not-empty rule.
            this.licensePlateField = InputFieldController.setInputTypeDefaults(new InputFieldController(getActivity(), (ExSCMEditText) findCachedViewById(ViewIds.eltLicensePlate)), 1, 0, 2, null)
                    .setHint("License Plate")
                    .addValidations(
                            new NotEmptyValidator("Please enter licence plate number.")
                    );

            // This replaces the input type set by setInputTypeDefaults above with
            // TYPE_CLASS_TEXT plus TYPE_TEXT_FLAG_CAP_CHARACTERS, so it must stay after that call.
            InputFieldController inputFieldController = this.licensePlateField;
            EditText editText = null;
            if (inputFieldController != null) {
                editText = inputFieldController.getEditText();
            }
            if (editText != null) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            }
        }
    }

    /**
     * Hides the keyboard through the coordinator layout, then opens a single-choice dialog in the
     * child fragment manager, passing the current selection. The chosen item is stored, and
     * applySelectedOptions refreshes both picker fields.
     */
    private static final void onManufacturerClicked(final AddElectricVehicleFragment addElectricVehicleFragment, View view) {
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) addElectricVehicleFragment.findCachedViewById(ViewIds.coordinatorLayoutId);
        if (coordinatorLayout != null) {
            ViewUtilsKt.hideViewKeyboard(coordinatorLayout, view.getContext());
        }
        ItemSelectionDialogFragment.Builder builder = new ItemSelectionDialogFragment.Builder().setTitle("Select your Vehicle Manufacturer").singleChoice(
                addElectricVehicleFragment.manufacturers, new OptionClickListener() {
            @Override
            public void onOptionClicked(OptionItem optionItem) {
                addElectricVehicleFragment.selectedManufacturer = optionItem;
                addElectricVehicleFragment.applySelectedOptions();
            }
        }, addElectricVehicleFragment.selectedManufacturer, null);
        builder.show(addElectricVehicleFragment.getChildFragmentManager());
    }

    private static final void onModelClicked(final AddElectricVehicleFragment addElectricVehicleFragment, View view) {
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) addElectricVehicleFragment.findCachedViewById(ViewIds.coordinatorLayoutId);
        if (coordinatorLayout != null) {
            ViewUtilsKt.hideViewKeyboard(coordinatorLayout, view.getContext());
        }
        ItemSelectionDialogFragment.Builder builder = new ItemSelectionDialogFragment.Builder().setTitle("Select your Vehicle Model").singleChoice(
                addElectricVehicleFragment.models, new OptionClickListener() {
            @Override
            public void onOptionClicked(OptionItem optionItem) {
                addElectricVehicleFragment.selectedModel = optionItem;
                addElectricVehicleFragment.applySelectedOptions();
            }
        }, addElectricVehicleFragment.selectedModel, null);
        builder.show(addElectricVehicleFragment.getChildFragmentManager());
    }

    /**
     * Clears both lists first so repeated view creation does not duplicate entries. i runs from 1
     * to 9, giving ids such as "Manufacturer1" with titles such as "Manufacturer 1", and the same
     * pattern for models.
     */
    private final void populateOptions() {
        this.manufacturers.clear();
        this.models.clear();
        for (int i = 1; i < 10; i++) {
            this.manufacturers.add(new OptionItemImpl("Manufacturer" + i, "Manufacturer " + i, null, 4, null));
            this.models.add(new OptionItemImpl("Model" + i, "Model " + i, null, 4, null));
        }
    }

    private final void setupButtons() {
        SCMButton SCMButton = (SCMButton) findCachedViewById(ViewIds.addButtonId);
        if (SCMButton != null) {
            SCMButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    onSaveClicked(AddElectricVehicleFragment.this, view);
                }
            });
        }

        SCMButton SCMButton2 = (SCMButton) findCachedViewById(ViewIds.cancelButtonId);
        if (SCMButton2 != null) {
            SCMButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    onCancelClicked(AddElectricVehicleFragment.this, view);
                }
            });
        }
    }

    /**
     * Save goes through validateAndSave.
     */
    private static final void onSaveClicked(AddElectricVehicleFragment addElectricVehicleFragment, View view) {
        addElectricVehicleFragment.validateAndSave();
    }

    private static final void onCancelClicked(AddElectricVehicleFragment addElectricVehicleFragment, View view) {
        // Passes 0, the value of Activity.RESULT_CANCELED, with no data.
        addElectricVehicleFragment.returnResultToCaller(0, null);
    }

    private final void setupButtonLabels() {
        SCMButton addButton = (SCMButton) findCachedViewById(ViewIds.addButtonId);
        if (addButton != null) {
            addButton.setText(StringResources.Companion.getString(R.string.ML_CommonAdd));
        }

        SCMButton cancelButton = (SCMButton) findCachedViewById(ViewIds.cancelButtonId);
        if (cancelButton != null) {
            cancelButton.setText(StringResources.Companion.getString(R.string.ML_OTP_Btn_Cancel));
        }
    }

    /**
     * Writes each selection's title into its field, or "" when nothing is selected. str is still
     * "" after the first block because the manufacturer title goes into its own variable, so it
     * remains the fallback for the model.
     */
    private final void applySelectedOptions() {
        InputFieldController inputFieldController = this.manufacturerField;
        String str = "";
        if (inputFieldController != null) {
            OptionItem optionItem = this.selectedManufacturer;
            String title = optionItem != null ? optionItem.getTitle() : null;
            if (title == null) {
                title = str;
            }
            inputFieldController.setTextInternal(title);
        }

        InputFieldController inputFieldController2 = this.modelField;
        if (inputFieldController2 != null) {
            OptionItem optionItem2 = this.selectedModel;
            String title2 = optionItem2 != null ? optionItem2.getTitle() : null;
            if (title2 != null) {
                str = title2;
            }
            inputFieldController2.setTextInternal(str);
        }
    }

    /**
     * Hands all four fields' validators to the PermissionRequest built for this context. onGranted
     * returns -1, the value of Activity.RESULT_OK, with an empty Intent; onDenied defers to the
     * callback interface's default handling. The four fields are dereferenced directly, so
     * setupFormFields must have built them first.
     */
    private final void validateAndSave() {
        PermissionRequest.Companion companion = PermissionRequest.companion;
        Context context = getContext();
        Intrinsics.checkNotNull(context);
        companion.create(context)
                .setCallback(
                        new PermissionRequest.PermissionCallback() {
                            @Override
                            public void onDenied(List<String> list) {
                                PermissionRequest.PermissionCallback.DefaultImpls.onDenied(this, list);
                            }

                            @Override
                            public void onGranted(List<String> list) {
                                AddElectricVehicleFragment.this.returnResultToCaller(-1, new Intent());
                            }
                        })
                .request(
                        this.manufacturerField.getValidator(),
                        this.modelField.getValidator(),
                        this.makeYearField.getValidator(),
                        this.licensePlateField.getValidator());
    }


    /**
     * Returns a cached view, or searches the current root view and caches a hit. Misses, and calls
     * made while getView() is null, return null and are not cached.
     */
    public View findCachedViewById(int i)
    {
        Map<Integer, View> map = viewCache;
        View view = map.get(i);

        if (view == null) {
            View view2 = getView();
            if (view2 == null || (view = view2.findViewById(i)) == null) {
                return null;
            }
            map.put(i, view);
        }
        return view;
    }

    @Override
    public void clearViews() {
        viewCache.clear();
    }

    /**
     * Nested instances return null; otherwise the toolbar is built with the title "Add new
     * Electric Vehicle".
     */
    @Override
    public ToolbarBinder.ToolbarData getToolbar() {

        return getParentFragment() != null ? null : BaseFragment.buildToolbar(this, "Add new Electric Vehicle", null, null, false, 14, null);
    }
}
