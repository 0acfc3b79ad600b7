/*
 * Shows a screen where the user turns two-factor authentication on or off and saves the choice.
 * Factory puts the stored setting into the arguments, onCreate reads it into tfaEnabled,
 * bindLabels sets the switch to it, and the switch listener enables Save only while the switch
 * differs from it. Save sends the switch state to PreferenceViewModel. The LiveData observed in
 * onInit then either submits an audit record and shows a success dialog that goes back, or shows a
 * failure dialog. Views are looked up through findCachedView, whose cache is emptied when the view
 * is destroyed.
 */
package app.notification.preference;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import navigation.FragmentNavigator;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMSwitchButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import app.address.Account;
import app.util.SessionManager;
import app.util.Navigator;
import app.util.StringResources;
import app.util.ScmAlertDialog;
import app.util.DateUtils;
import app.util.ViewUtilsKt;
import app.network3.ApiError;
import app.span.ClickSpan;
import app.preferences2.PreferenceViewModel;
import app.account.settings.TwoFactorSetting;
import app.form.AccountMaintenanceEvents;
import auth.User;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TfaSettingsFragment extends BaseFragment {

    /**
     * Holds the Factory that builds the arguments bundle and new instances of this fragment.
     */
    public static final Factory Companion = new Factory(null);
    private PreferenceViewModel viewModel;
    /**
     * The setting as stored when the screen opened, taken from the arguments. The switch is
     * compared with it to decide whether Save is enabled, and getBoolean gives false when the key
     * is absent.
     */
    private boolean tfaEnabled;
    /**
     * Maps view ids to views found in the current root view. findCachedView fills it and
     * clearViews empties it, so views from a destroyed layout are not handed out again.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    /**
     * Lets the anonymous span listener reach this fragment's navigator. The result may be null,
     * and that caller then falls back to Navigator.
     */
    public static final FragmentNavigator getNavigator(TfaSettingsFragment fragment) {
        return fragment.getFragmentCommListener();
    }

    /**
     * Builds the audit text from the session user name and the switch state at call time. For
     * example, user "jdoe" with the switch checked gives "Username: jdoe;Status: Customer Set TFA
     * On". With no session user the name part is empty.
     */
    private final String buildAuditDetails() {
        User user = SessionManager.INSTANCE.getAccount();
        String userName = ViewUtilsKt.trimOrEmpty(user != null ? user.getUserName() : null);
        // The formatted timestamp is not part of the returned details.
        DateUtils.INSTANCE.getCurrentUtcDate("MM/dd/yyyy hh:mm a");
        SCMSwitchButton sCMSwitchButton = (SCMSwitchButton) findCachedView(R.id.sbTfaSetting);
        return "Username: " + userName + ";Status: Customer Set TFA " + (ViewUtilsKt.isTrue(sCMSwitchButton != null ? Boolean.valueOf(sCMSwitchButton.isChecked()) : null) ? "On" : "Off");
    }

    private final void setupPlaceholder() {
    }

    /**
     * Runs from onCreate, so tfaEnabled is set before onViewCreated calls bindLabels and the
     * switch is checked from it.
     */
    private final void readArguments() {
        Bundle arguments = getArguments();
        this.tfaEnabled = ViewUtilsKt.isTrue(arguments != null ? Boolean.valueOf(arguments.getBoolean("com.pelnelio.scm.TFA_PREFERENCE_DATA")) : null);
    }

    /**
     * Runs after bindLabels, so the listeners are attached only once the switch already shows the
     * stored value. The setChecked in bindLabels therefore never reaches onTfaSwitchChanged.
     */
    private final void setupClickListeners() {
        SCMButton sCMButton = (SCMButton) findCachedView(R.id.btnTfaSettingSave);
        if (sCMButton != null) {
            sCMButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    TfaSettingsFragment.onSaveClicked(TfaSettingsFragment.this, view);
                }
            });

        }
        SCMButton sCMButton2 = (SCMButton) findCachedView(R.id.btnTfaCancel);
        if (sCMButton2 != null) {
            sCMButton2.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    TfaSettingsFragment.onCancelClicked(TfaSettingsFragment.this, view);
                }
            });

        }
        SCMSwitchButton sCMSwitchButton = (SCMSwitchButton) findCachedView(R.id.sbTfaSetting);
        if (sCMSwitchButton != null) {
            sCMSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                    TfaSettingsFragment.onTfaSwitchChanged(TfaSettingsFragment.this, compoundButton, z);
                }
            });
        }
        // Save starts disabled because, right after bindLabels, the switch matches the stored
        // setting.
        SCMButton sCMButton3 = (SCMButton) findCachedView(R.id.btnTfaSettingSave);
        if (sCMButton3 != null) {
            sCMButton3.setEnabled(false);
        }
        SCMTextView sCMTextView = (SCMTextView) findCachedView(R.id.tvTfaInfo);
        if (sCMTextView != null) {
            ViewUtilsKt.strikeThrough(sCMTextView);
        }
        SCMTextView sCMTextView2 = (SCMTextView) findCachedView(R.id.tvTfaInfo);
        if (sCMTextView2 != null) {
            sCMTextView2.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    TfaSettingsFragment.onInfoClicked(view);
                }
            });
        }
        // Turns the phrase inside the email text into a clickable span that opens MY_PROFILE. It
        // uses the fragment navigator when one exists, otherwise the app-wide Navigator with this
        // fragment's context.
        SCMTextView sCMTextView3 = (SCMTextView) findCachedView(R.id.tvTfaEmail);
        if (sCMTextView3 != null) {
            StringResources.Companion.applyClickSpan(sCMTextView3, sCMTextView3.getText().toString(), "email or text (mobile phone)", new ClickSpan.ClickListener() {
                @Override
                public void onSpanClick(View widget) {
                    Intrinsics.checkNotNullParameter(widget, "widget");
                    FragmentNavigator navigator = TfaSettingsFragment.getNavigator(TfaSettingsFragment.this);
                    if (navigator != null) {
                        navigator.navigate("MY_PROFILE", null);
                    } else {
                        Navigator navigator2 = Navigator.INSTANCE;
                        Context requireContext = TfaSettingsFragment.this.requireContext();
                        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                        Navigator.navigateToModule$default(navigator2, requireContext, "MY_PROFILE", null, 4, null);
                    }
                }
            });
        }
    }

    /**
     * Records the screen, then sends the switch state to the view model. The outcome arrives later
     * through the LiveData observed in onInit, not as a return value.
     */
    private static final void onSaveClicked(TfaSettingsFragment tfaSettingsFragment, View view) {
        Intrinsics.checkNotNullParameter(tfaSettingsFragment, "this$0");
        tfaSettingsFragment.trackScreen();
        PreferenceViewModel preferenceViewModel = tfaSettingsFragment.viewModel;
        // throwUninitializedPropertyAccessException always throws, so a click before onSetup has
        // assigned viewModel ends here. The null assignment after it never runs.
        if (preferenceViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            preferenceViewModel = null;
        }
        SCMSwitchButton sCMSwitchButton = (SCMSwitchButton) tfaSettingsFragment.findCachedView(R.id.sbTfaSetting);
        preferenceViewModel.setTwoFactorSettings(ViewUtilsKt.isTrue(sCMSwitchButton != null ? Boolean.valueOf(sCMSwitchButton.isChecked()) : null));
    }

    private static final void onCancelClicked(TfaSettingsFragment tfaSettingsFragment, View view) {
        Intrinsics.checkNotNullParameter(tfaSettingsFragment, "this$0");
        tfaSettingsFragment.goBack();

    }

    // Save is only enabled while the switch differs from the stored setting.
    private static final void onTfaSwitchChanged(TfaSettingsFragment tfaSettingsFragment, CompoundButton compoundButton, boolean z) {
        Intrinsics.checkNotNullParameter(tfaSettingsFragment, "this$0");
        SCMButton sCMButton = (SCMButton) tfaSettingsFragment.findCachedView(R.id.btnTfaSettingSave);
        if (sCMButton != null) {
            // For example, with tfaEnabled true, switching off (z false) enables Save, and
            // switching back on disables it again.
            sCMButton.setEnabled(tfaSettingsFragment.tfaEnabled != z);
        }
    }

    private static final void onInfoClicked(View view) {
    }

    /**
     * Handles the saved flag posted by the view model. The session is reset for both true and
     * false, a null value throws at the not-null check, and false leads to nothing more.
     */
    private static final void onUpdateResult(TfaSettingsFragment tfaSettingsFragment, Boolean bool) {
        Intrinsics.checkNotNullParameter(tfaSettingsFragment, "this$0");
        tfaSettingsFragment.resetSession();
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        if (bool) {
            StringResources.Companion companion = StringResources.Companion;
            Account account = companion.getAccount();
            // The service account number and customer number are trimmed, and both become empty
            // strings when no account is available.
            String trimOrEmpty = ViewUtilsKt.trimOrEmpty(account != null ? account.getServiceAccountNumber() : null);
            PreferenceViewModel preferenceViewModel = tfaSettingsFragment.viewModel;
            if (preferenceViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                preferenceViewModel = null;
            }
            Account account2 = companion.getAccount();
            // Submits the maintenance record with the two account numbers, fixed area and category
            // labels, the TFA update event and the audit text. buildAuditDetails reads the switch
            // now, after the save succeeded.
            PreferenceViewModel.submitTicketDefaults(preferenceViewModel, ViewUtilsKt.trimOrEmpty(account2 != null ? account2.getCustomerNumber() : null), trimOrEmpty, "MyAccount", "Notification Preference", AccountMaintenanceEvents.instance.getTfaUpdate(), null, null, tfaSettingsFragment.buildAuditDetails(), null, false, 352, null);
            // Shows the localized success message, and its click handler leaves the screen through
            // onSuccessDismissed.
            ScmAlertDialog.Launcher.show$default(ScmAlertDialog.companion, tfaSettingsFragment.getMlString(R.string.ML_TFASettingUpdateSuccess), tfaSettingsFragment.requireActivity(), null, false, null, new View.OnClickListener() {
                public final void onClick(View view) {
                    TfaSettingsFragment.onSuccessDismissed(tfaSettingsFragment, view);
                }
            }, null, null, null, null, 0.0f, false, 4060, null);
        }
    }

    private static final void onSuccessDismissed(TfaSettingsFragment tfaSettingsFragment, View view) {
        Intrinsics.checkNotNullParameter(tfaSettingsFragment, "this$0");
        tfaSettingsFragment.goBack();
    }

    /**
     * Handles every error posted to the shared state LiveData and resets the session for each one.
     * The failure dialog appears only for errors tagged with the two-factor save request, so
     * errors from other requests show nothing here.
     */
    private static final void onUpdateFailed(TfaSettingsFragment tfaSettingsFragment, ApiError apiError) {
        Intrinsics.checkNotNullParameter(tfaSettingsFragment, "this$0");
        tfaSettingsFragment.resetSession();
        if (Intrinsics.areEqual(apiError.getRequestTag(), "SET_TWO_FACTOR_SETTINGS")) {
            ScmAlertDialog.Launcher.show$default(ScmAlertDialog.companion, tfaSettingsFragment.getMlString(R.string.ML_TFASettingUpdateFail), tfaSettingsFragment.requireActivity(), null, false, null, null, null, null, null, null, 0.0f, false, 4092, null);
        }
    }

    /**
     * Sets localized texts on both buttons and both switch labels, then checks the switch to match
     * the stored setting.
     */
    private final void bindLabels() {
        Button button2 = (SCMButton) findCachedView(R.id.btnTfaSettingSave);
        if (button2 != null) {
            button2.setText(getMlString(R.string.ML_Save));
        }
        Button button3 = (SCMButton) findCachedView(R.id.btnTfaCancel);
        if (button3 != null) {
            button3.setText(getMlString(R.string.ML_CANCEL));
        }

        SwitchCompat switchOn = (SCMSwitchButton) findCachedView(R.id.sbTfaSetting);
        if (switchOn != null) {
            // Upper-cases with Locale.ROOT so the label does not change with the device locale's
            // case rules.
            switchOn.setTextOn(getMlString(R.string.ML_EFFICIENCY_Yes).toUpperCase(Locale.ROOT));

        }

        SwitchCompat switchOff = (SCMSwitchButton) findCachedView(R.id.sbTfaSetting);
        if (switchOff != null) {
            switchOff.setTextOff(getMlString(R.string.ML_CustomerRegistration_rdb_Poolno).toUpperCase(Locale.ROOT));
        }
        SCMSwitchButton sCMSwitchButton = (SCMSwitchButton) findCachedView(R.id.sbTfaSetting);
        if (sCMSwitchButton != null) {
            // Runs before setupClickListeners attaches the change listener, so it leaves Save
            // untouched.
            sCMSwitchButton.setChecked(this.tfaEnabled);
        }
    }

    // Finds a view in the fragment's root view, caching found views by id.
    public View findCachedView(int i) {
        View view;
        Map<Integer, View> map = this.viewCache;
        View view2 = map.get(Integer.valueOf(i));
        if (view2 == null) {
            View view3 = getView();
            if (view3 == null || (view = view3.findViewById(i)) == null) {
                return null;
            }
            map.put(Integer.valueOf(i), view);
            return view;
        }
        return view2;
    }

    @Override
    public void clearViews() {
        this.viewCache.clear();
    }

    @Override
    public void onInit() {
        // viewModel must already be assigned by onSetup, or this check throws.
        PreferenceViewModel preferenceViewModel = this.viewModel;
        if (preferenceViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            preferenceViewModel = null;
        }
        // Both observers use the fragment as lifecycle owner, so they only deliver while the
        // fragment is at least started.
        preferenceViewModel.getTwoFactorSavedLiveData().observe(this, new Observer() {
            public final void onChanged(Object obj) {
                TfaSettingsFragment.onUpdateResult(TfaSettingsFragment.this, (Boolean) obj);
            }
        });

        PreferenceViewModel preferenceViewModel2 = this.viewModel;
        if (preferenceViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            preferenceViewModel2 = null;
        }
        preferenceViewModel2.getState().observe(this, new Observer() {
            public final void onChanged(Object obj) {
                TfaSettingsFragment.onUpdateFailed(TfaSettingsFragment.this, (ApiError) obj);
            }
        });

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Inflates without attaching: the container only supplies layout parameters, and the
        // returned view is attached by the fragment system.
        return layoutInflater.inflate(R.layout.fragment_tfa_settings, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache here stops findCachedView from returning views of the destroyed
        // layout if a new view is created later.
        clearViews();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Labels are bound and the switch is set before the listeners are wired, and Save is
        // disabled last.
        setupPlaceholder();
        bindLabels();
        setupClickListeners();
    }

    @Override
    public void onSetup() {
        // Provided with this fragment as owner, so the same view model lasts across configuration
        // changes of this fragment.
        this.viewModel = new ViewModelProvider(this).get(PreferenceViewModel.class);
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        // Builds the toolbar with the localized two-factor header and its default elevation.
        return ToolbarBinder.ToolbarData.withElevation$default(BaseFragment.createToolbarData$default(this, getMlString(R.string.ML_TFAHeader), null, null, false, 14, null), 0.0f, 1, null);
    }


    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * A null setting gives an empty bundle, and the fragment then reads tfaEnabled as false.
         */
        public final Bundle createArguments(TwoFactorSetting twoFactorSetting) {
            Bundle bundle = new Bundle();
            if (twoFactorSetting != null) {
                bundle.putBoolean("com.pelnelio.scm.TFA_PREFERENCE_DATA", twoFactorSetting.getTwoFactorUser());
            }
            return bundle;
        }

        /**
         * A null bundle leaves the fragment without arguments, and readArguments then sees null.
         */
        public final TfaSettingsFragment newInstance(Bundle bundle) {
            TfaSettingsFragment tfaSettingsFragment = new TfaSettingsFragment();
            if (bundle != null) {
                tfaSettingsFragment.setArguments(bundle);
            }
            return tfaSettingsFragment;
        }
    }
}
