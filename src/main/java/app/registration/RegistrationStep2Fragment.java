/*
 * Second registration screen, holding first name, last name, email, password and confirm-password
 * fields. Once its view is created, it wraps each field in an InputFieldController with input-type
 * defaults, then focuses the first-name field and opens the keyboard for it. Views are looked up
 * through viewCache, which is cleared when the view is destroyed so that a new view hierarchy
 * never gets views from the old one. The Companion supplies the fragment tag and creates
 * instances, and the toolbar shows a localized sign-up title.
 */
package app.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.ui.attrs.ViewIds;
import app.util.StringResources;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText;
import com.pelnelio.swg.R;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

import ui.textfield.InputFieldController;

public final class RegistrationStep2Fragment extends BaseFragment {
    public static final Companion Companion = new Companion(null);
    /**
     * Returned by getFragmentTag and by Companion.getTagName.
     */
    private static final String TAG = "RegistrationStep2Fragment";
    // Controller of the first-name field, which gets the initial focus.
    private InputFieldController validator;

    /**
     * Maps view ids to views found in the current layout; findCachedView fills it and clearViews
     * empties it.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final String getTagName() {
            return RegistrationStep2Fragment.getFragmentTag();
        }

        public final RegistrationStep2Fragment newInstance(Bundle bundle) {
            return new RegistrationStep2Fragment();
        }
    }

    public static final String getFragmentTag() {
        return TAG;
    }

    /**
     * Has an effect only after setupValidators has set validator; without one, showKeyboard
     * receives null.
     */
    private final void requestInitialFocus() {
        InputFieldController inputFieldController = this.validator;
        if (inputFieldController != null) {
            EditText editText = inputFieldController.getEditText();
            if (editText != null) {
                editText.requestFocus();
            }
        }
        StringResources.Companion companion = StringResources.Companion;
        InputFieldController inputFieldController2 = this.validator;
        companion.showKeyboard(inputFieldController2 != null ? inputFieldController2.getEditText() : null);
    }

    /**
     * Returns the cached view if there is one, otherwise searches the fragment's root view and
     * caches a hit. A miss, or a call made before a view exists, returns null and caches nothing,
     * so a later call tries again.
     */
    public View findCachedView(int i10) {
        View findViewById;
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(i10));
        if (view == null) {
            View view2 = getView();
            if (view2 == null || (findViewById = view2.findViewById(i10)) == null) {
                view = null;
            } else {
                map.put(Integer.valueOf(i10), findViewById);
                view = findViewById;
            }
        }
        return view;
    }

    /**
     * Must run after onCreateView because it looks the fields up in the inflated layout. Only the
     * first-name controller is kept; the other controllers are configured once and not stored.
     */
    private final void setupValidators() {
        InputFieldController inputFieldController = new InputFieldController(getActivity(), (ExSCMEditText) findCachedView(ViewIds.eltFirstName));
        this.validator = InputFieldController.setInputTypeDefaults$default(inputFieldController, 1, 0, 2, (Object) null);
        InputFieldController inputFieldController3 = new InputFieldController(getActivity(), (ExSCMEditText) findCachedView(ViewIds.eltLastName));
        InputFieldController.setInputTypeDefaults$default(inputFieldController3, 1, 0, 2, (Object) null);
        InputFieldController inputFieldController4 = new InputFieldController(getActivity(), (ExSCMEditText) findCachedView(ViewIds.eltEmail));
        InputFieldController.setInputTypeDefaults$default(inputFieldController4, 1, 0, 2, (Object) null);
        InputFieldController inputFieldController5 = new InputFieldController(getActivity(), (ExSCMEditText) findCachedView(ViewIds.eltPassword));
        // The two password fields get input type 5, while the name and email fields get 1.
        InputFieldController.setInputTypeDefaults$default(inputFieldController5, 5, 0, 2, (Object) null);
        InputFieldController inputFieldController6 = new InputFieldController(getActivity(), (ExSCMEditText) findCachedView(ViewIds.eltConfirmPassword));
        InputFieldController.setInputTypeDefaults$default(inputFieldController6, 5, 0, 2, (Object) null);
    }

    @Override
    public void clearViews() {
        this.viewCache.clear();
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onSetup() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.registration_step2_fragment, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super so the cache is dropped together with the old view; otherwise a
        // recreated view would be served detached views.
        clearViews();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Validators must be set up before focus is requested, because requestInitialFocus reads
        // validator.
        setupValidators();
        requestInitialFocus();
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        // The title is the localized sign-up navigation string; the false value and the bit mask 2
        // make createToolbar use its default for the second parameter.
        return BaseFragment.createToolbar$default(this, getMlString(R.string.ML_BILLDASHBOARD_Navigation_SignUp), false, 2, (Object) null);
    }
}
