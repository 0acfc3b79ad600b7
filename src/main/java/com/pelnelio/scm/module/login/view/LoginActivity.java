/*
 * Runs the sign-in screen. It covers typed username/password login, fingerprint login over saved
 * credentials, remember-me, a two-factor hand-off and a grid of pre-login module shortcuts.
 * onCreate wires views and listeners, then defers the saved-state restore and the maintenance
 * check to the checkMinAppVersion callback. Every network step goes through performTaggedRequest,
 * which shows the loader. The onInit observers then chain the results: login reply, optional
 * second factor, account address, dashboard. Errors from both view models go to one shared
 * observer. Shared state lives in SessionManager and PreferenceHelper keys such as "REMEMBERME",
 * "TOUCH_ENABLE" and the encrypted "PASSWORD".
 */
package com.pelnelio.scm.module.login.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.biometric.BiometricPrompt;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.pelnelio.scm.application.GlobalAccess;
import com.pelnelio.scm.application.baseview.BaseActivity;
import com.pelnelio.scm.application.update.InAppUpdate;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMCheckBox;
import com.pelnelio.scm.application.widget.SCMRadioButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText;
import com.pelnelio.scm.module.billing.view.BillingActivity;
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity;
import com.pelnelio.scm.module.dashboard.view.DashboardActivity;
import com.pelnelio.scm.module.loginhelp.view.LoginHelpActivity;
import com.pelnelio.scm.module.outage.view.OutageActivity;
import com.pelnelio.scm.module.registration.view.RegistrationActivity;
import com.pelnelio.scm.module.two_factor_authentication.view.TwoFactorAuthenticationActivity;
import com.pelnelio.swg.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.account8.AccountViewModel;
import app.form.LoginEvents;
import auth.LoginCustomData;
import auth.LoginResponse;
import auth.User;
import decoration.GridSpacingItemDecoration;
import app.font.FontManager;
import app.font.IconDrawable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import app.itemselection.DismissListener;
import app.loginhelp.LoginHelpFragment;
import app.modules.ModuleInfo;
import app.network3.ApiError;
import outage.OutageFragment;
import permission.PermissionManager;
import app.preferences.PreferenceHelper;
import app.prelogin.ModuleListAdapter;
import app.prelogin.MoreOptionsFragment;
import app.span.ClickSpan;
import app.settings.SettingsViewModel;
import ui.textfield.InputFieldController;
import touchid.TouchIdCallback;
import touchid.TouchIdController;
import touchid.TouchIdHelper;
import app.util.ColorHelper;
import app.util.DateUtils;
import app.util.LanguageManager;
import app.util.LoadingDialogManager;
import app.util.ModuleMenu;
import app.util.Navigator;
import app.util.NotificationPermission;
import app.util.ScmAlertDialog;
import app.util.SessionManager;
import app.util.SnackBarManager;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;
import validation.FormValidator;
import app.error.ValidationRule;
import app.validation.NotEmptyValidator;
import app.ui.attrs.ViewIds;

/**
 * Login screen: username/password and optional fingerprint login, remember-me,
 * the two-factor flow and the pre-login module shortcuts.
 */
public final class LoginActivity extends BaseActivity {
    /**
     * Static holder for the intent factory, so callers write
     * LoginActivity.Companion.createIntent(...).
     */
    public static final Companion Companion = new Companion();
    /**
     * Wraps the username edit text. Built in setupFormFields, so it is null before that step runs.
     */
    private InputFieldController usernameField;
    /**
     * Wraps the password edit text with a show/hide toggle, a 100-character limit and text
     * selection disabled.
     */
    private InputFieldController passwordField;
    /**
     * Assigned in onSetup. onCreate calls requestIpAddress on it right after super.onCreate, so it
     * must already be set by then.
     */
    private AccountViewModel loginViewModel;
    /**
     * Last submitted username. Set by validateAndLogin and read when the login request is sent,
     * logged or saved for fingerprint or remember-me.
     */
    private String loginUsername = "";
    /**
     * Last submitted password. It is written to the session only when fingerprint login is
     * confirmed and the fingerprint button is checked.
     */
    private String loginPassword = "";
    /**
     * True when the launching intent carried "IsFromSplash". It then allows the fingerprint prompt
     * in restoreLoginState and skips the maintenance request.
     */
    private boolean isFromSplash;
    /**
     * Lets onResume tell the first resume from later ones. Any later resume while logged in logs
     * the session out.
     */
    private boolean firstResume = true;
    /**
     * Set once in setupTouchIdPrompt. The null checks before authenticate() cover calls made
     * before that.
     */
    private TouchIdHelper touchIdHelper;
    /**
     * Set by the fingerprint callbacks. The login button reads it to fill empty fields from saved
     * credentials, and handleLoginResponse reads it to turn "TOUCH_ENABLE" on.
     */
    private boolean biometricAuthenticated;
    private boolean twoFactorVerified;
    /**
     * Mode passed to validateAndLogin. Only mode 1 runs the empty-field checks.
     */
    private int loginType = 1;
    /**
     * Second activity-scoped view model. Supplies the maintenance request and state.
     */
    private SettingsViewModel splashViewModel;
    /**
     * Read from the "com.pelnelio.swg.IS_AUTO_LOGOUT" extra. When true, onCreate shows the
     * session-expired dialog and the automatic fingerprint prompt is suppressed.
     */
    private boolean isAutoLogout;
    /**
     * Cache for findCachedView. It holds only views that were found, keyed by id.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Fills in defaults from a bit mask. Bit 2 drops the extras and bit 4 forces isAutoLogout
         * to false. Example: mask 6 gives createIntent(context, null, false), whatever values were
         * passed.
         */
        public static Intent createIntent$default(Companion companion, Context context, Bundle extras, boolean isAutoLogout, int mask, Object marker) {
            return companion.createIntent(context, (mask & 2) != 0 ? null : extras, (mask & 4) != 0 ? false : isAutoLogout);
        }

        /**
         * Copies any extras onto the intent. The auto-logout flag is always written, so init can
         * read it even when no extras are given.
         */
        public final Intent createIntent(Context context, Bundle extras, boolean isAutoLogout) {
            Intent intent = new Intent(context, LoginActivity.class);
            if (extras != null) {
                intent.putExtras(extras);
            }

            intent.putExtra("com.pelnelio.swg.IS_AUTO_LOGOUT", isAutoLogout);
            return intent;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findCachedView call, since the cache is filled from this layout.
        this.setContentView(R.layout.activity_login);
        if (SessionManager.INSTANCE.isLoggedIn()) {
            this.logProfileAnalytics();
        }

        // Runs before the fingerprint helper is built, so any fingerprint flag it switches off is
        // already off when the saved state is restored later.
        this.clearStaleTouchCredentials();
        this.loginViewModel.requestIpAddress();
        // Reads the intent flags first. The auto-logout dialog below and the deferred callback
        // both depend on them.
        this.init();
        this.setupTouchIdPrompt();
        this.setupTouchIdClick();
        // The form fields must exist before the deferred restoreLoginState writes the saved
        // username into them.
        this.setupFormFields();
        this.setupTextViews();
        this.setupClickListeners();
        this.setupRecyclerView();
        // Posts to the recycler view's queue, so the adapter is attached only after layout has
        // given the list a width.
        this.postModuleList();
        this.setupNoOp();
        if (this.isAutoLogout) {
            ScmAlertDialog.Companion.showWithDefaults$default(ScmAlertDialog.Companion, "You have been automatically logged out after 30 minutes of inactivity.", this, "Session Expiration", false, StringResources.Companion.getLocalizedText(R.string.ML_Common_PopUP_Close), null, null, null, null, null, 0.0F, false, 4072, null);
        }

        this.requestPermissions();
        // The steps in this callback run only when checkMinAppVersion invokes it, not inline with
        // the rest of onCreate.
        this.checkMinAppVersion(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                LoginActivity.this.restoreLoginState();
                LoginActivity.this.setupSuspectLink();
                LoginActivity.this.checkInAppUpdate();
                // From the splash screen the popups are dismissed directly. Otherwise a
                // maintenance request is sent, and its reply runs the fingerprint prompt in the
                // maintenance observer in onInit.
                if (LoginActivity.this.isFromSplash) {
                    LoginActivity.this.dismissPopups();
                } else {
                    LoginActivity.this.performTaggedRequest("GET_MAINTENANCE_TAG");
                }
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * When the preference read here holds a non-blank value, that value becomes the session
     * username. Fingerprint login is switched off and the encrypted entry is removed, so the user
     * must enroll fingerprint again.
     */
    private final void clearStaleTouchCredentials() {
        if (!ViewUtilsKt.isBlank(PreferenceHelper.getStringPreference(""))) {
            SessionManager.INSTANCE.saveUsername(PreferenceHelper.getStringPreference(""));
            PreferenceHelper.setPreferenceWithDefaults$default("TOUCH_ENABLE", Boolean.FALSE, null, 4, null);
            PreferenceHelper.removeEncryptedPreference("");
        }
    }

    private final void checkInAppUpdate() {
        // The update check is tied to this activity's lifecycle as an observer, not called once.
        this.getLifecycle().addObserver(new InAppUpdate(this, 2));
    }

    /**
     * Remember-me refills the username and ticks the checkbox. Fingerprint shows as selected when
     * "TOUCH_ENABLE" is set. Otherwise the stored password is blanked, so no password survives
     * without fingerprint enabled.
     */
    private final void restoreLoginState() {
        if (PreferenceHelper.getBooleanPreference("REMEMBERME")) {
            InputFieldController field = this.usernameField;
            if (field != null) {
                field.setTextInternal(PreferenceHelper.getStringPreference("com.pelnelio.scm.login_username"));
            }

            ((SCMCheckBox) this.findCachedView(ViewIds.rememberMeCheckbox)).setChecked(true);
        }

        if (PreferenceHelper.getBooleanPreference("TOUCH_ENABLE")) {
            // The prompt opens automatically only for a splash launch that is not an auto-logout
            // and when isBiometricEnabled() is false. Other launches get it from the maintenance
            // observer instead.
            if (this.isFromSplash && !this.isAutoLogout && !StringResources.Companion.isBiometricEnabled()) {
                TouchIdController controller = this.touchIdHelper;
                if (controller != null) {
                    controller.authenticate();
                }
            }

            RadioButton touchId = (SCMRadioButton) this.findCachedView(ViewIds.touchIdButton);
            if (touchId != null) {
                touchId.setChecked(true);
            }
        } else {
            PreferenceHelper.setEncryptedPreferenceWithDefaults$default("PASSWORD", "", null, 4, null);
        }
    }

    private final void requestPermissions() {
        // Asks only while notification permission is missing. The handler ignores both outcomes,
        // so a denial does not block login.
        if (!NotificationPermission.INSTANCE.isNotificationPermissionGranted(this)) {
            PermissionManager.Companion manager = PermissionManager.Companion;
            manager.requestPermission(this, manager.getPermissions(), new PermissionResultHandler());
        }
    }

    /**
     * Resets remember-me, fingerprint, saved username and encrypted password together, then
     * unticks both controls so the screen matches the stored state.
     */
    private final void clearSavedCredentials() {
        Boolean disabled = Boolean.FALSE;
        PreferenceHelper.setPreferenceWithDefaults$default("REMEMBERME", disabled, null, 4, null);
        PreferenceHelper.setPreferenceWithDefaults$default("TOUCH_ENABLE", disabled, null, 4, null);
        PreferenceHelper.setPreferenceWithDefaults$default("com.pelnelio.scm.login_username", "", null, 4, null);
        PreferenceHelper.setEncryptedPreferenceWithDefaults$default("PASSWORD", "", null, 4, null);
        RadioButton touchId = (SCMRadioButton) this.findCachedView(ViewIds.touchIdButton);
        if (touchId != null) {
            touchId.setChecked(false);
        }
        ((SCMCheckBox) this.findCachedView(ViewIds.rememberMeCheckbox)).setChecked(false);
    }

    // True unless both the typed and the saved username are present and differ.
    private final boolean isSavedUsernameMatching() {
        // Example: typed "  alice " trims to "alice", which matches a saved "alice" and gives
        // true. A blank typed name gives true without comparing.
        InputFieldController field = this.usernameField;
        String typedUsername = null;
        if (field != null) {
            CharSequence text = field.getText();
            if (text != null) {
                typedUsername = StringsKt.trim((CharSequence) text.toString()).toString();
            }
        }

        boolean matching;
        if (ViewUtilsKt.isNotBlank(typedUsername) && ViewUtilsKt.isNotBlank(PreferenceHelper.getStringPreference("com.pelnelio.scm.login_username"))) {
            String savedUsername = PreferenceHelper.getStringPreference("com.pelnelio.scm.login_username");
            String currentUsername = null;
            InputFieldController currentField = this.usernameField;
            if (currentField != null) {
                CharSequence currentText = currentField.getText();
                if (currentText != null) {
                    currentUsername = StringsKt.trim((CharSequence) currentText.toString()).toString();
                }
            }

            matching = Objects.equals(savedUsername, currentUsername);
        } else {
            matching = true;
        }

        return matching;
    }

    /**
     * Tapping the fingerprint option needs a non-blank trimmed username plus a typed or saved
     * password. A name that differs from the saved one wipes the saved credentials and asks for a
     * normal login first. Otherwise the fingerprint prompt opens.
     */
    private final void setupTouchIdClick() {
        ((SCMRadioButton) this.findCachedView(ViewIds.touchIdButton)).setOnClickListener(view -> {
            InputFieldController username = this.usernameField;
            String trimmedUsername = null;
            if (username != null) {
                CharSequence usernameText = username.getText();
                if (usernameText != null) {
                    trimmedUsername = StringsKt.trim((CharSequence) usernameText.toString()).toString();
                }
            }

            if (!ViewUtilsKt.isBlank(trimmedUsername)) {
                InputFieldController password = this.passwordField;
                String trimmedPassword = null;
                if (password != null) {
                    CharSequence passwordText = password.getText();
                    if (passwordText != null) {
                        trimmedPassword = StringsKt.trim((CharSequence) passwordText.toString()).toString();
                    }
                }

                // Either source is enough. A typed password allows first-time enrollment, and a
                // saved one allows a repeat fingerprint login.
                if (!ViewUtilsKt.isBlank(trimmedPassword) || !ViewUtilsKt.isBlank(PreferenceHelper.getEncryptedStringPreference("PASSWORD"))) {
                    if (!this.isSavedUsernameMatching()) {
                        this.clearSavedCredentials();
                        ScmAlertDialog.Companion.showWithDefaults$default(ScmAlertDialog.Companion, "Please authenticate your credentials to enroll with fingerprint.", this, null, false, null, null, null, null, null, null, 0.0F, false, 4092, null);
                        return;
                    }

                    TouchIdController controller = this.touchIdHelper;
                    if (controller != null) {
                        controller.authenticate();
                    }
                    return;
                }
            }

            // Reached when the username is blank, or when both the typed and the saved password
            // are blank. The option is unticked so it does not look enabled.
            ScmAlertDialog.Companion.showWithDefaults$default(ScmAlertDialog.Companion, "Please enter login credential.", this, null, false, null, null, null, null, null, null, 0.0F, false, 4092, null);
            RadioButton touchId = (SCMRadioButton) this.findCachedView(ViewIds.touchIdButton);
            if (touchId != null) {
                touchId.setChecked(false);
            }
        });
    }

    private final void onSecondaryAction() {
    }

    private final void onTertiaryAction() {
    }

    /**
     * Stores the credentials before checking them, so a retry of "LOGIN_AUTH_TAG" resends the same
     * values. Example: both blank gives errors = 2 and "Please enter Username and Password.". Only
     * the password blank gives errors = 1 and "Please enter password".
     */
    private final void validateAndLogin(String username, String password, int loginMode) {
        this.loginUsername = username;
        this.loginPassword = password;
        this.loginType = loginMode;
        if (loginMode == 1) {
            int errors = 0;
            String errorMessage;
            if (ViewUtilsKt.isBlank(username)) {
                errorMessage = "Please enter username";
                errors = 1;
            } else {
                errorMessage = "";
            }

            if (ViewUtilsKt.isBlank(this.loginPassword)) {
                errors++;
                // This assignment replaces the username message. When both are blank, errors
                // becomes 2 and the combined text is shown instead.
                errorMessage = "Please enter password";
            }

            if (errors > 0) {
                ScmAlertDialog.Companion.showWithDefaults$default(ScmAlertDialog.Companion, errors == 1 ? errorMessage : "Please enter Username and Password.", this, null, false, null, null, null, null, null, null, 0.0F, false, 4092, null);
                return;
            }
        }

        this.performTaggedRequest("LOGIN_AUTH_TAG");
    }

    private final void fetchAccountAddress() {
        this.performTaggedRequest("GET_ACCOUNT_ADDRESS_TAG");
    }

    /**
     * Text attached to the success and failure tracking events. The username comes from the last
     * validateAndLogin call.
     */
    private final String buildLoginLogMessage() {
        return "Username: " + this.loginUsername + "; DateTime: " + DateUtils.getCurrentTimestamp();
    }

    /**
     * Saves the remember-me choice and then one of three credential states. Fingerprint confirmed
     * with the option ticked saves username and password. Remember-me saves only the username.
     * Otherwise credentials are cleared. It then stores the response and either fetches the
     * account address or opens two-factor verification.
     */
    private final void handleLoginResponse(LoginResponse response) {
        this.hideLoader();
        int rememberMeId = ViewIds.rememberMeCheckbox;
        Boolean rememberMe = ((SCMCheckBox) this.findCachedView(rememberMeId)).isChecked();
        PreferenceHelper.setPreferenceWithDefaults$default("REMEMBERME", rememberMe, null, 4, null);
        if (this.biometricAuthenticated && ((SCMRadioButton) this.findCachedView(ViewIds.touchIdButton)).isChecked()) {
            PreferenceHelper.setPreferenceWithDefaults$default("TOUCH_ENABLE", Boolean.TRUE, null, 4, null);
            SessionManager session = SessionManager.INSTANCE;
            session.saveUsername(this.loginUsername);
            session.savePassword(this.loginPassword);
        } else if (((SCMCheckBox) this.findCachedView(rememberMeId)).isChecked()) {
            SessionManager.INSTANCE.saveUsername(this.loginUsername);
        } else {
            SessionManager.INSTANCE.clearCredentials();
        }

        SessionManager session = SessionManager.INSTANCE;
        session.setLoginData(response);
        // Authenticated without a pending second factor: continue with the account address.
        LoginResponse loginData = session.getLoginData();
        LoginCustomData customData = loginData != null ? loginData.getCustomAttribute() : null;
        if (customData != null && customData.isTwoFactorAuthenticate()) {
            LoginResponse currentData = session.getLoginData();
            LoginCustomData currentCustomData = currentData != null ? currentData.getCustomAttribute() : null;
            if (currentCustomData != null && !currentCustomData.isTwoFactorPending()) {
                this.fetchAccountAddress();
                return;
            }
        }

        User user = session.getUser();
        // The two-factor screen opens only when the session user has a non-blank id. Otherwise the
        // loader is hidden and nothing more happens.
        if (ViewUtilsKt.isNotBlank(user != null ? user.getUserId() : null)) {
            User currentUser = session.getUser();
            this.startActivity(TwoFactorAuthenticationActivity.Companion.createIntent(this, currentUser.getUserId()));
        }
    }

    /**
     * Runs when account addresses arrive. It starts the session timer, then opens the dashboard on
     * its "HOME" module only when two-factor is marked done and nothing is pending. Otherwise it
     * opens two-factor verification.
     */
    private final void navigateAfterLogin() {
        this.hideLoader();
        GlobalAccess access = GlobalAccess.Companion.getInstance();
        if (access != null) {
            access.startSessionTimer();
        }

        SessionManager session = SessionManager.INSTANCE;
        LoginResponse loginData = session.getLoginData();
        LoginCustomData customData = loginData != null ? loginData.getCustomAttribute() : null;
        if (customData != null && customData.isTwoFactorAuthenticate()) {
            LoginResponse currentData = session.getLoginData();
            LoginCustomData currentCustomData = currentData != null ? currentData.getCustomAttribute() : null;
            if (currentCustomData != null && !currentCustomData.isTwoFactorPending()) {
                // Clears this task's activity stack so Back from the dashboard does not return to
                // the login screen.
                this.finishAffinity();
                this.startActivity(DashboardActivity.ModuleIntentFactory.createIntent$default(DashboardActivity.intentFactory, this, "HOME", null, 4, null));
                return;
            }
        }

        User user = session.getUser();
        if (!ViewUtilsKt.isNotBlank(user != null ? user.getUserId() : null)) {
            return;
        }

        User currentUser = session.getUser();
        this.startActivity(TwoFactorAuthenticationActivity.Companion.createIntent(this, currentUser.getUserId()));
    }

    /**
     * Single entry point for network calls. The loader is shown before the switch and hidden by
     * whichever observer in onInit receives the reply or the error. The retry buttons in the error
     * observer call this again with the failed tag.
     */
    private final void performTaggedRequest(String tag) {
        this.showLoader();
        switch (tag) {
            case "GET_ACCOUNT_ADDRESS_TAG": {
                User user = SessionManager.INSTANCE.getUser();
                // With no session user, no address request is sent.
                if (user != null) {
                    this.loginViewModel.requestAccountAddress(user.getUserId());
                }
                break;
            }
            case "LOGIN_AUTH_TAG":
                this.loginViewModel.login(this.loginUsername, this.loginPassword);
                break;
            case "GET_MAINTENANCE_TAG":
                this.splashViewModel.fetchMaintenance();
                break;
            default:
                break;
        }
    }

    /**
     * Fingerprint events drive the same path as a manual login. Success sets the flag and clicks
     * the login button, so the normal validation runs with the saved credentials filled in.
     * Disabling clears the stored fingerprint state.
     */
    private final void setupTouchIdPrompt() {
        TouchIdCallback callback = new TouchIdCallback() {
            @Override
            public void onDisabled() {
                LoginActivity.this.setBiometricAuthenticated(false);
                // Disabling also blanks the stored password, so a later fingerprint enrollment
                // needs a typed password.
                PreferenceHelper.setPreferenceWithDefaults$default("TOUCH_ENABLE", Boolean.FALSE, null, 4, null);
                PreferenceHelper.setEncryptedPreferenceWithDefaults$default("PASSWORD", "", null, 4, null);
                RadioButton touchId = (SCMRadioButton) LoginActivity.this.findCachedView(ViewIds.touchIdButton);
                if (touchId != null) {
                    touchId.setChecked(false);
                }
            }

            @Override
            public void onAuthenticated(BiometricPrompt.AuthenticationResult result) {
                LoginActivity.this.setBiometricAuthenticated(true);
                ((SCMButton) LoginActivity.this.findCachedView(ViewIds.loginButton)).performClick();
            }

            @Override
            public void onError(int errorCode, CharSequence message) {
                // Every error code turns fingerprint login off. Only codes 1 and 2 show a message,
                // with different text. Other codes change the flag silently.
                PreferenceHelper.setPreferenceWithDefaults$default("TOUCH_ENABLE", Boolean.FALSE, null, 4, null);
                if (errorCode == 1) {
                    ScmAlertDialog.Companion.showWithDefaults$default(ScmAlertDialog.Companion, LoginActivity.this.getLocalizedStringRes(R.string.ML_TouchIDError_NewAdded), LoginActivity.this, null, false, null, null, null, null, null, null, 0.0F, false, 4092, null);
                } else if (errorCode == 2) {
                    ScmAlertDialog.Companion.showWithDefaults$default(ScmAlertDialog.Companion, LoginActivity.this.getLocalizedStringRes(R.string.ML_TouchIDError_Common), LoginActivity.this, null, false, null, null, null, null, null, null, 0.0F, false, 4092, null);
                }
            }

            @Override
            public void onFailed() {
                // A failed attempt only clears the flag. Fingerprint stays enabled for another
                // try.
                LoginActivity.this.setBiometricAuthenticated(false);
            }
        };
        SCMRadioButton touchID = (SCMRadioButton) this.findCachedView(ViewIds.touchIdButton);
        // The helper is bound to the fingerprint radio button. initialize must run before start.
        this.touchIdHelper = new TouchIdHelper(this, touchID, callback);
        this.touchIdHelper.initialize();
        TouchIdController controller = this.touchIdHelper;
        if (controller != null) {
            controller.start();
        }
    }

    private final void setupNoOp() {
    }

    private final void init() {
        Intent intent = this.getIntent();
        // A missing intent or extra gives false for both flags.
        this.isFromSplash = intent != null ? intent.getBooleanExtra("IsFromSplash", false) : false;
        Intent launchIntent = this.getIntent();
        this.isAutoLogout = launchIntent != null ? launchIntent.getBooleanExtra("com.pelnelio.swg.IS_AUTO_LOGOUT", false) : false;
    }

    private final void setupClickListeners() {
        SCMTextView languageView = (SCMTextView) this.findCachedView(ViewIds.languageText);
        if (languageView != null) {
            languageView.setOnClickListener(view -> LanguageManager.INSTANCE.showLanguageChooser(this, new DismissListener() {
                @Override
                public void onDismiss() {
                    // Re-runs onResume after the language chooser closes, so the screen picks up
                    // the newly chosen language.
                    LoginActivity.this.onResume();
                }
            }));
        }

        String privacyPolicy = this.getLocalizedStringRes(R.string.ML_Msg_PrivacyPolicy);
        // "#" marks where the link icon goes. Example: "Privacy Policy #" has its "#" replaced by
        // the icon drawable, and that span is clickable.
        String privacyText = String.format("%s %s", privacyPolicy, "#");
        TextView privacyView = (SCMTextView) this.findCachedView(ViewIds.privacyPolicyText);
        if (privacyView != null) {
            privacyView.setText(privacyText);
            Context context = privacyView.getContext();
            String linkIcon = this.getString(R.string.link_icon);
            Typeface typeface = ResourcesCompat.getFont(privacyView.getContext(), FontManager.INSTANCE.getDefaultFontRes());
            int textColor = privacyView.getCurrentTextColor();
            IconDrawable iconDrawable = new IconDrawable(context, linkIcon, typeface, textColor);
            iconDrawable.setSize(IconDrawable.Companion.getDefaultSize());
            // A drawable inside a text span needs bounds set, or it is drawn with zero size.
            iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
            StringResources.Companion.setClickableText(privacyView, privacyText, "#", iconDrawable, new ClickSpan.ClickListener() {
                @Override
                public void onSpanClick(View widget) {
                    Navigator.INSTANCE.openPrivacyPolicy(LoginActivity.this, privacyPolicy);
                }
            });
        }

        // Besides the icon span, a tap anywhere on the text also opens the privacy policy.
        SCMTextView privacyPolicyView = (SCMTextView) this.findCachedView(ViewIds.privacyPolicyText);
        if (privacyPolicyView != null) {
            privacyPolicyView.setOnClickListener(view -> Navigator.INSTANCE.openPrivacyPolicy(this, privacyPolicy));
        }

        SCMTextView privacyLinkView = (SCMTextView) this.findCachedView(ViewIds.privacyLink);
        if (privacyLinkView != null) {
            privacyLinkView.setOnClickListener(view -> {
                SCMBrowserActivity.launcher.start(this, "https://www.utility.example/en/privacy-policy", ((SCMTextView) this.findCachedView(ViewIds.privacyPolicyText)).getText().toString());
            });
        }

        SCMTextView supportView = (SCMTextView) this.findCachedView(ViewIds.supportLink);
        if (supportView != null) {
            supportView.setOnClickListener(view -> {
                Navigator.INSTANCE.openTermsAndConditions(view.getContext());
            });
        }

        ((SCMButton) this.findCachedView(ViewIds.loginButton)).setOnClickListener(view -> {
            // After a fingerprint match, a typed username that differs from the saved one wipes
            // the saved credentials and the password field. The user then has to enter a password
            // by hand.
            if (this.biometricAuthenticated && !this.isSavedUsernameMatching()) {
                this.clearSavedCredentials();
                InputFieldController password = this.passwordField;
                if (password != null) {
                    password.setTextInternal("");
                }
            }

            // After fingerprint login, empty fields are filled from the saved credentials.
            if (this.biometricAuthenticated) {
                InputFieldController password = this.passwordField;
                if (ViewUtilsKt.isBlank(String.valueOf(password != null ? password.getText() : null)) && ViewUtilsKt.isNotBlank(PreferenceHelper.getEncryptedStringPreference("PASSWORD"))) {
                    InputFieldController savedPassword = this.passwordField;
                    if (savedPassword != null) {
                        savedPassword.setTextInternal(PreferenceHelper.getEncryptedStringPreference("PASSWORD"));
                    }
                }

                InputFieldController username = this.usernameField;
                if (ViewUtilsKt.isBlank(String.valueOf(username != null ? username.getText() : null)) && ViewUtilsKt.isNotBlank(PreferenceHelper.getStringPreference("com.pelnelio.scm.login_username"))) {
                    InputFieldController savedUsername = this.usernameField;
                    if (savedUsername != null) {
                        savedUsername.setTextInternal(PreferenceHelper.getStringPreference("com.pelnelio.scm.login_username"));
                    }
                }
            }

            Context applicationContext = this.getApplicationContext();
            // Built fresh on each tap. Login is sent only from onValid, after both field
            // validators pass.
            FormValidator validator = FormValidator.Companion.create(applicationContext).setCallback(new FormValidator.Callback() {
                @Override
                public void onInvalid(List<String> errors) {
                }

                @Override
                public void onValid(List<String> values) {
                    InputFieldController username = LoginActivity.this.getUsernameField();
                    String usernameText = String.valueOf(username != null ? username.getText() : null);
                    InputFieldController password = LoginActivity.this.getPasswordField();
                    LoginActivity.this.validateAndLogin(usernameText, String.valueOf(password != null ? password.getText() : null), 1);
                }
            });
            // Order matches the fields on screen: username first, then password.
            ValidationRule[] rules = new ValidationRule[2];
            rules[0] = this.usernameField.getValidator();
            rules[1] = this.passwordField.getValidator();
            validator.validate(rules);
        });
        ((RelativeLayout) this.findCachedView(ViewIds.tertiaryLayout)).setOnClickListener(view -> this.onTertiaryAction());
        ((RelativeLayout) this.findCachedView(ViewIds.secondaryLayout)).setOnClickListener(view -> this.onSecondaryAction());
    }

    /**
     * Both clickable spans below apply to the same "Forgot..." text, each on its own substring.
     * "Forgot Username" opens login help with argument 1 and "Password?" with argument 2.
     */
    private final void setupTextViews() {
        ((SCMTextView) this.findCachedView(ViewIds.languageText)).setText(LanguageManager.INSTANCE.getLanguageName());
        TextView subtitleView = (SCMTextView) this.findCachedView(ViewIds.loginSubtitle);
        if (subtitleView != null) {
            subtitleView.setText(StringResources.Companion.getLoginMessage());
        }

        StringResources.Companion resources = StringResources.Companion;
        int forgotId = ViewIds.forgotText;
        SCMTextView forgotView = (SCMTextView) this.findCachedView(forgotId);
        resources.setClickableSpan(forgotView, "Forgot Username or Password?", "Forgot Username", new ClickSpan.ClickListener() {
            @Override
            public void onSpanClick(View widget) {
                LoginActivity.this.startActivity(LoginHelpActivity.Companion.createIntent(LoginHelpFragment.FACTORY.createArguments(1), LoginActivity.this));
            }
        });
        SCMTextView forgotPasswordView = (SCMTextView) this.findCachedView(forgotId);
        resources.setClickableSpan(forgotPasswordView, "Forgot Username or Password?", "Password?", new ClickSpan.ClickListener() {
            @Override
            public void onSpanClick(View widget) {
                LoginActivity.this.startActivity(LoginHelpActivity.Companion.createIntent(LoginHelpFragment.FACTORY.createArguments(2), LoginActivity.this));
            }
        });
        int registerId = ViewIds.registerLink;
        SCMTextView registerView = (SCMTextView) this.findCachedView(registerId);
        if (registerView != null) {
            // The register and suspect links are drawn with strike-through text. The register link
            // still opens the first registration step when tapped.
            ViewUtilsKt.strikeThrough(registerView);
        }

        SCMTextView suspectView = (SCMTextView) this.findCachedView(ViewIds.suspectLink);
        if (suspectView != null) {
            ViewUtilsKt.strikeThrough(suspectView);
        }

        SCMTextView registerClickView = (SCMTextView) this.findCachedView(registerId);
        if (registerClickView != null) {
            registerClickView.setOnClickListener(view -> this.startActivity(RegistrationActivity.RegistrationIntentFactory.createIntent$default(RegistrationActivity.FACTORY, this, "REG_STEP_ONE", null, 4, null)));
        }

        TextView copyrightView = (SCMTextView) this.findCachedView(ViewIds.copyrightText);
        if (copyrightView != null) {
            // The year is filled in when the screen is built, so the notice always shows the
            // current year.
            copyrightView.setText(String.format("©%d Example Utility Corporation. All rights reserved.", DateUtils.INSTANCE.getCurrentYear()));
        }
    }

    /**
     * Two-column grid with 8dp spacing between cells. Fixed size is set because adapter changes do
     * not resize the list itself.
     */
    private final void setupRecyclerView() {
        int recyclerId = ViewIds.moduleRecycler;
        ((RecyclerView) this.findCachedView(recyclerId)).setHasFixedSize(true);
        ((RecyclerView) this.findCachedView(recyclerId)).setLayoutManager(new GridLayoutManager(this, 2));
        ((RecyclerView) this.findCachedView(recyclerId)).setItemAnimator(new DefaultItemAnimator());
        RecyclerView recyclerView = (RecyclerView) this.findCachedView(recyclerId);
        if (recyclerView != null) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, ThemeHelper.INSTANCE.getDimensionPx(R.dimen.margin_8dp), false));
        }
    }

    private final void setupFormFields() {
        ExSCMEditText usernameInput = (ExSCMEditText) this.findCachedView(ViewIds.usernameInput);
        // The username field gets input type 1 and a not-empty rule whose message appears when
        // validation fails.
        this.usernameField = InputFieldController.setInputType$default(new InputFieldController(this, usernameInput), 1, 0, 2, null).addValidation(new NotEmptyValidator("Please enter Username."));
        ExSCMEditText passwordInput = (ExSCMEditText) this.findCachedView(ViewIds.passwordInput);
        InputFieldController password = new InputFieldController(this, passwordInput).setInputType(5, EditorInfo.IME_ACTION_DONE).addValidation(new NotEmptyValidator("Please enter Password."));
        StringResources.Companion resources = StringResources.Companion;
        String eyeIconOff = resources.getLocalizedString(R.string.scm_eye_icon_off);
        ColorHelper colors = ColorHelper.INSTANCE;
        // Eye icons switch between hidden and shown password, sized from the 22sp text dimension
        // and tinted with the theme's icon colour.
        this.passwordField = password.enablePasswordToggle(eyeIconOff, colors.getIconTint(this), resources.getLocalizedString(R.string.scm_eye_icon_on), colors.getIconTint(this), ThemeHelper.INSTANCE.getDimensionPx(R.dimen.textSize_22sp)).setLengthLimit(100).disableSelectionFeatures();
    }

    private final void postModuleList() {
        ((RecyclerView) this.findCachedView(ViewIds.moduleRecycler)).post(() -> {
            int recyclerId = ViewIds.moduleRecycler;
            // Usable width is the measured width minus start and end padding. Example: 1080 px
            // with 24 px padding on each side passes 1032 to the adapter. This reads the real
            // width only because it runs after layout.
            int itemWidth = ((RecyclerView) this.findCachedView(recyclerId)).getWidth()
                    - (((RecyclerView) this.findCachedView(recyclerId)).getPaddingStart() + ((RecyclerView) this.findCachedView(recyclerId)).getPaddingEnd());
            ArrayList<ModuleInfo> modules = ModuleMenu.INSTANCE.getServiceActionModules();
            ModuleListAdapter moduleAdapter = new ModuleListAdapter(this, modules, itemWidth);
            ((RecyclerView) this.findCachedView(recyclerId)).setAdapter(moduleAdapter);
            moduleAdapter.setItemClickListener(new ModuleListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ModuleInfo module, int position) {
                    String moduleId = module.getModuleId();
                    // Known ids are handled here and return. "OUTAGE" and "PRE_OUTAGE" open the
                    // same outage screen, "MENU" shows the more-options fragment, and "SERVICES"
                    // just shows the module name. Any other id falls through to the generic
                    // navigator.
                    switch (moduleId) {
                        case "SERVICES":
                            ScmAlertDialog.Companion.showWithDefaults$default(ScmAlertDialog.Companion, module.getName(), LoginActivity.this, null, false, null, null, null, null, null, null, 0.0F, false, 4092, null);
                            return;
                        case "PAY_BILL":
                            LoginActivity.this.startActivity(BillingActivity.IntentFactory.createIntent$default(BillingActivity.Companion, LoginActivity.this, "PAY_BILL", null, 4, null));
                            return;
                        case "OUTAGE":
                            LoginActivity.this.startActivity(OutageActivity.Companion.createIntent(LoginActivity.this, "OUTAGE", OutageFragment.Companion.newInstance(true)));
                            return;
                        case "MENU":
                            MoreOptionsFragment.Companion.newInstance().show(LoginActivity.this.getSupportFragmentManager(), "PreLoginMoreOptionFragment");
                            return;
                        case "PRE_OUTAGE":
                            LoginActivity.this.startActivity(OutageActivity.Companion.createIntent(LoginActivity.this, "OUTAGE", OutageFragment.Companion.newInstance(true)));
                            return;
                        default:
                            break;
                    }

                    Navigator.INSTANCE.navigateToModule(LoginActivity.this, module.getModuleId(), null);
                }
            });
        });
    }

    private final void setupSuspectLink() {
        // Wired only in the deferred onCreate callback, so the link does nothing until that
        // callback has run.
        SCMTextView suspectView = (SCMTextView) this.findCachedView(ViewIds.suspectLink);
        if (suspectView != null) {
            suspectView.setOnClickListener(view -> {
                SCMBrowserActivity.launcher.start(this, "https://myaccount.utility.example/Suspect/suspect.html", this.getResources().getString(R.string.suspect_leak));
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag set here is what navigateAfterLogin checks
        // once the account-address reply arrives.
        if (requestCode == 1010 && resultCode == RESULT_OK && TwoFactorAuthenticationActivity.Companion.isAuthorized(data)) {
            // Marks two-factor as done on the stored login data. This lets navigateAfterLogin's
            // check pass and send the user to the dashboard.
            LoginResponse loginData = SessionManager.INSTANCE.getLoginData();
            LoginCustomData customData = null;
            if (loginData != null) {
                customData = loginData.getCustomAttribute();
            }

            if (customData != null) {
                customData.setTwoFactorAuthenticate(true);
            }

            this.twoFactorVerified = true;
            this.fetchAccountAddress();
            this.twoFactorVerified = false;
        }
    }

    @Override
    public void onSetup() {
        // Both view models are scoped to this activity, so they keep their state across
        // configuration changes.
        this.loginViewModel = new ViewModelProvider(this).get(AccountViewModel.class);
        this.splashViewModel = new ViewModelProvider(this).get(SettingsViewModel.class);
    }

    @Override
    public void onInit() {
        // Every login reply goes through handleLoginResponse. The success event is tracked only
        // when the stored data marks two-factor as authenticated.
        this.loginViewModel.getLoginAuth().observe(this, response -> {
            this.handleLoginResponse(response);
            LoginResponse loginData = SessionManager.INSTANCE.getLoginData();
            LoginCustomData customData = loginData != null ? loginData.getCustomAttribute() : null;
            Boolean twoFactorAuthenticated = customData != null ? Boolean.valueOf(customData.isTwoFactorAuthenticate()) : null;
            if (ViewUtilsKt.isTrue(twoFactorAuthenticated)) {
                AccountViewModel.trackUserBehaviorWithDefaults(this.loginViewModel, "", "", "Login", "Login", LoginEvents.instance.getLoginSuccessful(), null, null, this.buildLoginLogMessage(), null, false, false, 1888, null);
            }
        });
        // The address list itself is ignored. Its arrival is only the signal to move on.
        this.loginViewModel.getAccountAddresses().observe(this, addresses -> this.navigateAfterLogin());
        this.loginViewModel.getIpAddress().observe(this, ipAddress -> {
            GlobalAccess access = GlobalAccess.Companion.getInstance();
            if (access != null) {
                // The resolved IP address is kept on the application-wide object.
                access.setIpAddress(ipAddress);
            }
        });
        // Maintenance reply: hide the loader, check for ongoing maintenance, then open the
        // fingerprint prompt when it is enabled. Unlike restoreLoginState, this path does not
        // require a splash launch.
        this.splashViewModel.getMaintenanceState().observe(this, state -> {
            this.hideLoader();
            this.dismissPopups();
            this.checkForOngoingMaintenance(null);
            if (PreferenceHelper.getBooleanPreference("TOUCH_ENABLE")) {
                if (!StringResources.Companion.isBiometricEnabled() && !this.isAutoLogout) {
                    TouchIdController controller = this.touchIdHelper;
                    if (controller != null) {
                        controller.authenticate();
                    }
                }

                RadioButton touchId = (SCMRadioButton) this.findCachedView(ViewIds.touchIdButton);
                if (touchId != null) {
                    touchId.setChecked(true);
                }
            }
        });
        // Shared by both view models, so it branches on the failed request's tag. Errors tagged
        // "IPIFY_TAG" are dropped after hiding the loader.
        Observer<ApiError> errorObserver = apiError -> {
            this.hideLoader();
            if (Objects.equals(apiError.getRequestTag(), "IPIFY_TAG")) {
                return;
            }

            switch (apiError.getErrorCode()) {
                case 102:
                case 103:
                    // The retry stays visible until it is
                    // used. Retry re-sends the failed tag.
                    SnackBarManager.Companion.showWithDefaults$default(SnackBarManager.Companion, this, apiError.getMessage(), Snackbar.LENGTH_INDEFINITE, StringResources.Companion.getLocalizedString(R.string.retry),
                            view -> this.performTaggedRequest(apiError.getRequestTag()), null, null, 0, 0, 480, null);
                    return;
                case 105:
                    this.showFragmentScreen(null);
                    break;
                case 106:
                    // The update prompt stays visible and its button opens the store listing.
                    SnackBarManager.Companion.showWithDefaults$default(SnackBarManager.Companion, this, apiError.getMessage(), Snackbar.LENGTH_INDEFINITE, StringResources.Companion.getLocalizedString(R.string.update),
                            view -> StringResources.Companion.openPlayStore(this), null, null, 0, 0, 480, null);
                    break;
                default:
                    // A failed login empties the password field and tracks the failed attempt,
                    // then falls through to the generic error dialog.
                    if (Objects.equals(apiError.getRequestTag(), "LOGIN_AUTH_TAG")) {
                        InputFieldController password = this.passwordField;
                        if (password != null) {
                            password.setText("");
                        }

                        AccountViewModel.trackUserBehaviorWithDefaults(this.loginViewModel, "", "", "Login", "Login", LoginEvents.instance.getLoginAttemptFailed(), null, null, this.buildLoginLogMessage(), null, false, false, 1888, null);
                    } else if (Objects.equals(apiError.getRequestTag(), "GET_MAINTENANCE_TAG")) {
                        // A failed maintenance check gets a retry dialog in place of the generic
                        // one.
                        ScmAlertDialog.Companion.showWithDefaults$default(ScmAlertDialog.Companion, apiError.getMessage(), this, null, false, StringResources.Companion.getLocalizedString(R.string.retry),
                                view -> this.performTaggedRequest(apiError.getRequestTag()), null, null, null, null, 0.0F, false, 4036, null);
                        return;
                    }

                    ScmAlertDialog.Companion.showWithDefaults$default(ScmAlertDialog.Companion, apiError.getMessage(), this, null, false, null, null, null, null, null, null, 0.0F, false, 4092, null);
                    break;
            }
        };
        this.loginViewModel.getState().observe(this, errorObserver);
        this.splashViewModel.getState().observe(this, errorObserver);
    }

    public void showLoader() {
        LoadingDialogManager.INSTANCE.showLoading(this);
    }

    @Override
    protected void onResume() {
        // Resuming while logged in ends the session, except on the first resume. firstResume
        // changes only on a logged-in resume, so a first resume while logged out does not count.
        SessionManager session = SessionManager.INSTANCE;
        if (session.isLoggedIn()) {
            if (!this.firstResume) {
                session.logout();
            }

            this.firstResume = false;
        }

        super.onResume();
        ThemeHelper.INSTANCE.setStatusBarColor(this, ColorHelper.INSTANCE.getStatusBarColor(this));
    }

    /**
     * Looks up a view once and then serves it from the map. Null results are not cached, so a
     * missing id is searched again on each call.
     */
    public View findCachedView(int id) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            if (view != null) {
                cache.put(id, view);
            }
        }

        return view;
    }

    public void hideLoader() {
        LoadingDialogManager.INSTANCE.hideLoading();
    }

    /**
     * Used by the validator callback to read the current password.
     */
    public final InputFieldController getPasswordField() {
        return this.passwordField;
    }

    public final InputFieldController getUsernameField() {
        return this.usernameField;
    }

    /**
     * Called from the fingerprint callbacks. The login button and handleLoginResponse both read
     * this flag.
     */
    public final void setBiometricAuthenticated(boolean authenticated) {
        this.biometricAuthenticated = authenticated;
    }
}
