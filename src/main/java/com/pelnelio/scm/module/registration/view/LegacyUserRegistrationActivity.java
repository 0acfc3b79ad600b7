/*
 * Shows a form where a signed-in user sets an optional username and a password, then sends them
 * with account and device details through RegistrationViewModel.createLegacyUser. onSetup must
 * assign the view model before onInit subscribes to its success and error streams, and onCreate
 * inflates the layout before it wires the fields and buttons. Next validates the three fields with
 * FormValidator and submits only when all of them pass. When the success dialog closes, the
 * migrated-user flag in the cached login data is cleared and the user goes home; a posted ApiError
 * is shown in a dialog, and both Cancel and Back return to login.
 */
package com.pelnelio.scm.module.registration.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;

import auth.LoginCustomData;
import auth.LoginResponse;
import auth.User;

import com.pelnelio.scm.application.baseview.BaseActivity;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText;
import com.pelnelio.swg.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.network3.ApiError;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import validation.FormValidator;

import app.registration2.RegistrationViewModel;

import app.ui.attrs.ViewIds;

import app.error.ValidationRule;

import ui.textfield.InputFieldController;

import app.util.InputConfig;
import app.util.Navigator;
import app.util.ScmAlertDialog;
import app.util.SessionManager;
import app.util.StringResources;
import app.util.ViewUtilsKt;

import app.validation.LengthRangeValidator;
import app.validation.NotEmptyValidator;

import app.viewmodel.BaseViewModel;

public final class LegacyUserRegistrationActivity extends BaseActivity {
    /**
     * Static entry point that other screens use to build the launch intent.
     */
    public static final LegacyUserRegistrationIntentFactory FACTORY = new LegacyUserRegistrationIntentFactory(null);
    private InputFieldController confirmPasswordField;
    private InputFieldController passwordField;
    private RegistrationViewModel regViewModel;
    private InputFieldController usernameField;
    @NotNull
    public Map<Integer, View> viewCache = new LinkedHashMap();

    /**
     * Runs for each value the legacy-user stream posts, whatever the Boolean holds; closing the
     * success dialog continues to onSuccessDialogClosed.
     */
    private static final void onLegacyUserCreated(LegacyUserRegistrationActivity legacyUserRegistrationActivity, Boolean created) {
        Intrinsics.checkNotNullParameter(legacyUserRegistrationActivity, "this$0");
        legacyUserRegistrationActivity.dismissPopups();
        ScmAlertDialog.Launcher.showWithDefaults$default(ScmAlertDialog.Companion, legacyUserRegistrationActivity.getLocalizedStringRes(R.string.ML_LegacyUserCreatedSuccess), legacyUserRegistrationActivity, null, false, null, view -> onSuccessDialogClosed(legacyUserRegistrationActivity, view), null, null, null, null, 0.0f, false, 4060, null);
    }

    private static final void onSuccessDialogClosed(LegacyUserRegistrationActivity legacyUserRegistrationActivity, View view) {
        Intrinsics.checkNotNullParameter(legacyUserRegistrationActivity, "this$0");
        // The flag is cleared only when both the login data and its custom attribute exist;
        // navigation home happens in every case.
        LoginResponse loginData = SessionManager.INSTANCE.getLoginData();
        LoginCustomData customAttribute = loginData == null ? null : loginData.getCustomAttribute();
        if (customAttribute != null) {
            customAttribute.setMigratedUser(false);
        }
        Navigator.navigateToHome(legacyUserRegistrationActivity);
    }

    /**
     * Observed on the view model's state; each posted ApiError hides progress and shows its
     * message in a plain dialog.
     */
    private static final void showRegistrationError(LegacyUserRegistrationActivity legacyUserRegistrationActivity, ApiError apiError) {
        Intrinsics.checkNotNullParameter(legacyUserRegistrationActivity, "this$0");
        legacyUserRegistrationActivity.dismissPopups();
        ScmAlertDialog.Launcher.showWithDefaults$default(ScmAlertDialog.Companion, apiError.getMessage(), legacyUserRegistrationActivity, null, false, null, null, null, null, null, null, 0.0f, false, 4092, null);
    }

    /**
     * Any button missing from the layout is skipped and keeps its layout text.
     */
    private final void setButtonTexts() {
        SCMButton sCMButton = (SCMButton) findViewCachedById(ViewIds.btnNext);
        if (sCMButton != null) {
            sCMButton.setText(getLocalizedStringRes(R.string.ML_NEXT));
        }
        SCMButton sCMButton2 = (SCMButton) findViewCachedById(ViewIds.btnCancel);
        if (sCMButton2 != null) {
            sCMButton2.setText(getLocalizedStringRes(R.string.ML_CANCEL));
        }
    }

    /**
     * Does nothing when no session is logged in, so a form that passed validation sends no
     * request.
     */
    private final void submitRegistration() {
        String str;
        SessionManager sessionManager = SessionManager.INSTANCE;
        if (sessionManager.isLoggedIn()) {
            // The first map holds the user's account fields and the second holds device details;
            // both go to createLegacyUser together.
            HashMap hashMap = new HashMap();
            HashMap hashMap2 = new HashMap();
            InputFieldController inputFieldController = this.usernameField;
            String valueOf = String.valueOf(inputFieldController == null ? null : inputFieldController.getValue());
            // A blank username falls back to the account's user name, trimmed, or to "" when there
            // is no account.
            if (ViewUtilsKt.isBlank(valueOf)) {
                User account = sessionManager.getAccount();
                str = ViewUtilsKt.trimOrEmpty(account == null ? null : account.getUserName());
            } else {
                str = valueOf;
            }
            User account2 = sessionManager.getAccount();
            // An account id that is missing or cannot be parsed is sent as 0.
            hashMap.put("userId", ViewUtilsKt.parseLongOrDefault(account2 == null ? null : account2.getId(), 0L));
            hashMap.put("username", str);
            InputFieldController inputFieldController2 = this.passwordField;
            hashMap.put("password", String.valueOf(inputFieldController2 == null ? null : inputFieldController2.getValue()));
            User account3 = sessionManager.getAccount();
            hashMap.put("emailAddress", ViewUtilsKt.trimOrEmpty(account3 == null ? null : account3.getEmail()));
            LoginResponse loginData = sessionManager.getLoginData();
            LoginCustomData customAttribute = loginData == null ? null : loginData.getCustomAttribute();
            String str2 = customAttribute == null ? null : customAttribute.getPhoneNumber();
            hashMap.put("primaryPhone", ViewUtilsKt.trimOrEmpty(str2));
            StringResources.Companion companion = StringResources.Companion;
            hashMap2.put("DeviceName", companion.getDeviceName());
            hashMap2.put("ipAddress", StringResources.Companion.getIpAddress$default(companion, false, 1, (Object) null));
            hashMap2.put("deviceId", companion.getDeviceId());
            hashMap2.put("deviceType", companion.getDeviceType());
            // Called just before the request starts; both result handlers call dismissPopups when
            // a response arrives.
            showErrorScreen();
            RegistrationViewModel registrationViewModel = this.regViewModel;
            // Throws if onSetup has not assigned the view model yet.
            if (registrationViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("regViewModel");
                registrationViewModel = null;
            }
            registrationViewModel.createLegacyUser(hashMap, hashMap2);
        }
    }

    /**
     * Builds the three field controllers over their edit texts; validateAndSubmit asserts each one
     * non-null, so this must run before any click.
     */
    private final void setupFields() {
        ExSCMEditText exSCMEditText = (ExSCMEditText) findViewCachedById(ViewIds.eltUsername);
        Intrinsics.checkNotNullExpressionValue(exSCMEditText, "eltUsername");
        InputFieldController inputFieldController = InputFieldController.setInputTypeDefaults$default(new InputFieldController(this, exSCMEditText), 1, 0, 2, (Object) null);
        // The username's length is capped at the maximum email length and checked by a range
        // validator from the username minimum up to that cap, with allowed characters restricted.
        this.usernameField = InputFieldController.setAllowedCharactersDefaults$default(inputFieldController.setHint(getLocalizedStringRes(R.string.ML_LOGIN_Lbl_UserID) + " (optional)").setLengthLimit(InputConfig.INSTANCE.getMaxEmailLength()).addValidations(new LengthRangeValidator(InputConfig.INSTANCE.getUsernameMinLength(), InputConfig.INSTANCE.getMaxEmailLength(), "Please enter a valid username: Minimum " + StringResources.Companion.getUsernameMinimumLength() + " characters and No Space is allowed.", false)), StringResources.Companion.getUsernameAllowedCharacters(), true, false, 4, (Object) null);
        ExSCMEditText exSCMEditText2 = (ExSCMEditText) findViewCachedById(ViewIds.eltNewPassword);
        Intrinsics.checkNotNullExpressionValue(exSCMEditText2, "eltNewPassword");
        InputFieldController inputFieldController3 = InputFieldController.setInputTypeDefaults$default(new InputFieldController(this, exSCMEditText2), 5, 0, 2, (Object) null);
        this.passwordField = inputFieldController3.setHint(getLocalizedStringRes(R.string.ML_Password)).setIcvConfig(InputFieldController.IcvConfigType.PASSWORD).disableSelectionFeatures();
        ExSCMEditText exSCMEditText3 = (ExSCMEditText) findViewCachedById(ViewIds.eltConfirmPassword);
        Intrinsics.checkNotNullExpressionValue(exSCMEditText3, "eltConfirmPassword");
        InputFieldController inputFieldController4 = InputFieldController.setInputTypeDefaults$default(new InputFieldController(this, exSCMEditText3), 5, 0, 2, (Object) null);
        // The confirmation must be non-empty and must equal the password field's current text.
        this.confirmPasswordField = inputFieldController4.setHint(getLocalizedStringRes(R.string.ML_VerifyNewPassword)).setIcvConfig(InputFieldController.IcvConfigType.CONFIRM_PASSWORD).addValidations(new NotEmptyValidator("Please Verify Password."), new ValidationRule("Passwords do not match, please try again.") {
            // Valid only when the confirmation equals the entered password.
            @Override
            public boolean validate(String str) {
                // A null confirmation fails, and so does any text that differs from the password,
                // e.g. "abc1" against "abc2".
                if (str != null) {
                    InputFieldController passwordInput = LegacyUserRegistrationActivity.this.passwordField;
                    if (Intrinsics.areEqual(str, String.valueOf(passwordInput != null ? passwordInput.getText() : null))) {
                        return true;
                    }
                }
                return false;
            }
        }).disableSelectionFeatures();
        // The two helper calls run only when their layouts exist in the inflated view.
        LinearLayout linearLayout = (LinearLayout) findViewCachedById(ViewIds.passwordLayout);
        StringResources.Companion companion2 = StringResources.Companion;
        if (linearLayout != null) {
            companion2.attachFieldValue(this.passwordField, linearLayout);
        }
        LinearLayout linearLayout2 = (LinearLayout) findViewCachedById(ViewIds.usernameLayout);
        if (linearLayout2 != null) {
            companion2.attachFieldNavigation(this.usernameField, linearLayout2);
        }
    }

    private final void setupClickListeners() {
        SCMButton sCMButton = (SCMButton) findViewCachedById(ViewIds.btnNext);
        if (sCMButton != null) {
            sCMButton.setOnClickListener(view -> validateAndSubmit(this, view));
        }
        SCMButton sCMButton2 = (SCMButton) findViewCachedById(ViewIds.btnCancel);
        if (sCMButton2 != null) {
            sCMButton2.setOnClickListener(view -> onCancelClicked(this, view));
        }
    }

    /**
     * Builds a validator on the clicked view's context and checks username, password and
     * confirmation in that order; only onValid leads on to submitRegistration.
     */
    private static final void validateAndSubmit(LegacyUserRegistrationActivity legacyUserRegistrationActivity, View view) {
        Intrinsics.checkNotNullParameter(legacyUserRegistrationActivity, "this$0");
        FormValidator.Companion companion = FormValidator.Companion;
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "it.context");
        FormValidator permissionRequest = companion.create(context).setCallback(new FormValidator.Callback() {
            @Override
            public void onInvalid(List<String> list) {
                // each field shows its own message
            }

            @Override
            public void onValid(List<String> values) {
                Intrinsics.checkNotNullParameter(values, "values");
                legacyUserRegistrationActivity.submitRegistration();
            }
        });
        ValidationRule[] requestItems = new ValidationRule[3];
        InputFieldController inputFieldController = legacyUserRegistrationActivity.usernameField;
        // Fails at once if setupFields has not assigned the controller.
        Intrinsics.checkNotNull(inputFieldController);
        requestItems[0] = inputFieldController.toRequestItem();
        InputFieldController inputFieldController2 = legacyUserRegistrationActivity.passwordField;
        Intrinsics.checkNotNull(inputFieldController2);
        requestItems[1] = inputFieldController2.toRequestItem();
        InputFieldController inputFieldController3 = legacyUserRegistrationActivity.confirmPasswordField;
        Intrinsics.checkNotNull(inputFieldController3);
        requestItems[2] = inputFieldController3.toRequestItem();
        permissionRequest.validate(requestItems);
    }

    /**
     * Cancel leaves for the login screen instead of returning to the previous screen.
     */
    private static final void onCancelClicked(LegacyUserRegistrationActivity legacyUserRegistrationActivity, View view) {
        Intrinsics.checkNotNullParameter(legacyUserRegistrationActivity, "this$0");
        Navigator.navigateToLogin$default(Navigator.INSTANCE, legacyUserRegistrationActivity, false, 2, (Object) null);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be inflated first, because setupFields, setButtonTexts and
        // setupClickListeners all look up views in it.
        setContentView(R.layout.activity_legacy_user_registration);
        setupFields();
        setButtonTexts();
        setupClickListeners();
    }

    /**
     * Subscribes for the activity's lifecycle: each legacy-user result opens the success dialog
     * and each state error opens an error dialog.
     */
    @Override
    public void onInit() {
        RegistrationViewModel registrationViewModel = this.regViewModel;
        BaseViewModel baseViewModel = null;
        if (registrationViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("regViewModel");
            registrationViewModel = null;
        }
        registrationViewModel.getLegacyUserCreated().observe(this, created -> onLegacyUserCreated(this, created));
        RegistrationViewModel registrationViewModel3 = this.regViewModel;
        if (registrationViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("regViewModel");
        } else {
            baseViewModel = registrationViewModel3;
        }
        baseViewModel.getState().observe(this, apiError -> showRegistrationError(this, apiError));
    }

    @Override
    public void onSetup() {
        // The view model is scoped to this activity, so the same instance survives configuration
        // changes.
        this.regViewModel = new ViewModelProvider(this).get(RegistrationViewModel.class);
    }

    @Override
    @NotNull
    public ToolbarBinder.ToolbarData getToolbarConfig() {
        return createToolbar("Update Your MyAccount");
    }

    @Override
    public void onBackPressed() {
        Navigator.navigateToLogin$default(Navigator.INSTANCE, this, false, 2, (Object) null);
    }

    public static final class LegacyUserRegistrationIntentFactory {
        private LegacyUserRegistrationIntentFactory() {
        }

        public /* synthetic */ LegacyUserRegistrationIntentFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Copies every extra from the optional bundle into the intent and adds nothing else.
         */
        @NotNull
        public final Intent createIntent(@NotNull Context context, @Nullable Bundle bundle) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, LegacyUserRegistrationActivity.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            return intent;
        }
    }

    // Looks up a view by id and caches it for later lookups.
    public View findViewCachedById(int i) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(i));
        // Only non-null results are stored, so an id absent from the layout is searched again on
        // each call.
        if (view == null) {
            View findViewById = findViewById(i);
            if (findViewById == null) {
                return null;
            }
            map.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }
}
