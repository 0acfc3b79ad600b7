/*
 * Runs a login-help screen that asks for an email address (forgotten username) or a username
 * (forgotten password), sends it through ForgotCredentialsViewModel and reacts to the result.
 * onSetup creates the view model and onInit observes its result and error LiveData. onViewCreated
 * reads the mode argument, builds the input controllers, wires the submit button and shows the
 * matching text. A 409 error switches the screen to a second step that shows and validates the
 * account number field instead. The last submitted inputs are kept in fields so that the retry and
 * resend actions can repeat the same request.
 */
package app.loginhelp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText;
import com.pelnelio.swg.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import ui.textfield.InputFieldController;

import app.ui.attrs.ViewIds;
import app.util.ScmAlertDialog;
import app.util.SnackBarManager;
import app.util.StringResources;
import app.util.ViewUtilsKt;
import app.success.SuccessBuilder;
import app.success.SuccessDialogFragment;
import app.form.DialogCallback;
import app.validation.NotEmptyValidator;
import app.validation.email.EmailRule;
import app.network3.ApiError;
import validation.FormValidator;
import app.error.ValidationRule;
import auth.forgot.ForgotCredentialsViewModel;
import dialogs.NoConnectionDialogFragment;

public final class LoginHelpFragment extends BaseFragment {
    public static final LoginHelpFragment.LoginHelpFactory FACTORY = new LoginHelpFragment.LoginHelpFactory();
    private InputFieldController accountNumberValidator;
    /**
     * Set by the resend action and never cleared. From then on, every success shows a short alert
     * instead of the success dialog.
     */
    private boolean resendRequested;
    private ForgotCredentialsViewModel loginHelpViewModel;
    private InputFieldController emailValidator;
    /**
     * Maps view ids to views already looked up. getCachedView fills it and onDestroyView empties
     * it, so views from a destroyed layout are not reused.
     */
    public Map<Integer, View> _$_findViewCache;
    /**
     * Has one %s, which updateVerbiage fills with the entered email.
     */
    private final String twoAccountMessageFormat;
    // 2 once several accounts matched the input and the account number is asked for as well
    private int twoAccountFlag;
    // 1 = forgotten username, 2 = forgotten password
    private int accountModelBC;
    /**
     * Holds the last submitted values so that the snack-bar retry, the no-connection retry and
     * resend can send them again unchanged.
     */
    private String userInput;
    private String accountInput;

    public LoginHelpFragment() {
        this._$_findViewCache = new LinkedHashMap<>();
        this.twoAccountMessageFormat = "Multiple accounts are associated with %s. Please enter your Account Number.";
        this.twoAccountFlag = 1;
        this.accountModelBC = 1;
        this.userInput = "";
        this.accountInput = "";
    }

    /**
     * Stores the inputs before calling the view model so that retries reuse them.
     * loginHelpViewModel is assigned only in onSetup, so onSetup must have run first. For a mode
     * other than 1 or 2 nothing is sent, so no result arrives.
     */
    private void doSubmit(String emaiString, String accountString) {
        this.userInput = emaiString;
        this.accountInput = accountString;
        this.trackScreen();
        switch (this.accountModelBC) {
            case 1:
                this.loginHelpViewModel.forgotUsername(emaiString, accountString);
                break;
            case 2:
                this.loginHelpViewModel.forgotPassword(emaiString, accountString);
                break;
            default:
                break;
        }
    }

    /**
     * Mode 0, which comes from a Bundle without LOGIN_HELP_FOR, falls through to the localized
     * default title.
     */
    private String getTitleText() {
        String title;
        switch (this.accountModelBC) {
            case 1:
                title = "Forgot Username?";
                break;
            case 2:
                title = "Forgot Password?";
                break;
            default:
                title = this.getMlString(R.string.ML_LoginSupport_hyprlnk_password);
        }

        return title;
    }

    private void readArguments() {
        Bundle arguments = this.getArguments();
        // If a Bundle is present but lacks the LOGIN_HELP_FOR key, Bundle.getInt returns 0, so the
        // mode becomes 0. Only a fragment with no arguments at all gets the default of 1.
        this.accountModelBC = arguments != null ? arguments.getInt("LOGIN_HELP_FOR") : 1;
    }

    /**
     * Both controllers are built only while an activity is attached. Otherwise both stay null, and
     * a later submit throws in requireNonNull.
     */
    private void setupValidators() {
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            // The account number controller is created in every mode, because the 409 step can
            // need it in either mode.
            ExSCMEditText accountNumberField = (ExSCMEditText) this.getCachedView(ViewIds.eltServiceAccountNumber);
            this.accountNumberValidator = new InputFieldController(activity, accountNumberField)
                    .setIcvConfig(InputFieldController.IcvConfigType.ACCOUNT_NUMBER);
            InputFieldController controller;
            // Mode 1 collects an email with a not-empty rule, an email-format rule and the email
            // input filter. Every other mode, 0 included, collects a username with only a
            // not-empty rule, and that controller is still stored in emailValidator.
            if (this.accountModelBC == 1) {
                TextView description = (SCMTextView) this.getCachedView(ViewIds.tvDescription);
                if (description != null) {
                    description.setText("Please enter your primary email address associated with your MyAccount and we\u2019ll send you a recovery link.");
                }
                ExSCMEditText emailField = (ExSCMEditText) this.getCachedView(ViewIds.eltEmail);
                controller = InputFieldController.setInputFilter(InputFieldController.setInputMode(
                        new InputFieldController(activity, emailField).setHint(this.getMlString(R.string.ML_PrimaryEmailAddress))
                                .addValidators(new NotEmptyValidator("Please enter the primary email address associated with your MyAccount."),
                                        new EmailRule("Please enter a valid Email Address.")), 2, 0, 2, null),
                        StringResources.INSTANCE.getEmailInputFilter(), false, false, 6, null);
            } else {
                TextView description = (SCMTextView) this.getCachedView(ViewIds.tvDescription);
                if (description != null) {
                    description.setText("Please enter your username associated with your MyAccount and we\u2019ll send you a recovery link.");
                }
                ExSCMEditText emailField = (ExSCMEditText) this.getCachedView(ViewIds.eltEmail);
                controller = InputFieldController.setInputMode(
                        new InputFieldController(activity, emailField).setHint(this.getMlString(R.string.ML_LOGIN_Lbl_UserID))
                                .addValidators(new NotEmptyValidator("Please enter the username associated with your MyAccount.")), 1, 0, 2, null);
            }
            this.emailValidator = controller;
        }
    }

    /**
     * The cast result is used without a null check, so the submit button must exist in the
     * inflated layout when this runs.
     */
    private void setupSubmitButton() {
        ((SCMButton) this.getCachedView(ViewIds.btnSubmit)).setOnClickListener(view -> loginHelpSubmitClicked(view));
    }

    /**
     * Validates a single field and, only if it passes, reads both controller values and submits
     * them. An invalid result does nothing in this callback.
     */
    private void loginHelpSubmitClicked(View view) {
        Activity activity = this.getActivity();
        Context applicationContext;
        if (activity != null) {
            applicationContext = activity.getApplicationContext();
        } else {
            applicationContext = null;
        }
        // A detached fragment has no activity, so this throws instead of validating.
        Objects.requireNonNull(applicationContext);
        FormValidator request = FormValidator.Companion.create(applicationContext).setCallback(new FormValidator.Callback() {
            @Override
            public void onInvalid(List<String> errors) {
            }

            @Override
            public void onValid(List<String> values) {
                InputFieldController emailController = LoginHelpFragment.this.emailValidator;
                String email = null;
                if (emailController != null) {
                    email = emailController.getValue();
                }
                InputFieldController accountController = LoginHelpFragment.this.accountNumberValidator;
                String account = null;
                if (accountController != null) {
                    account = accountController.getValue();
                }
                // Both controllers must exist. The account value is read and sent even in the
                // first step, where its field is hidden and not validated.
                Objects.requireNonNull(email);
                Objects.requireNonNull(account);
                LoginHelpFragment.this.doSubmit(email, account);
            }
        });
        ValidationRule[] rules = new ValidationRule[1];
        // in the two-account step only the account number field is validated
        InputFieldController controller;
        if (this.twoAccountFlag == 2) {
            controller = this.accountNumberValidator;
        } else {
            controller = this.emailValidator;
        }
        Objects.requireNonNull(controller);
        rules[0] = controller.getValidationRule();
        request.validate(rules);
    }

    /**
     * The Boolean is unboxed, so a null value would throw. A false value only hides the loader.
     */
    private void onRequestSucceeded(Boolean success) {
        this.hideLoader();
        if (success) {
            this.showSuccess();
        }
    }

    /**
     * The error code decides the reaction. Codes 102 and 103 show a retry snack bar and 105 shows
     * a no-connection dialog whose retry resubmits. 409 moves to the account number step, and any
     * other code shows the same success screen as a successful request.
     */
    private void onRequestFailed(ApiError error) {
        this.hideLoader();
        int errorCode = error.getErrorCode();
        if (errorCode == 102 || errorCode == 103) {
            FragmentActivity activity = this.getActivity();
            // Without an activity the snack bar is skipped, so the error is not shown at all.
            if (activity != null) {
                SnackBarManager.Companion.showSnackBar(SnackBarManager.COMPANION, activity, error.getMessage(), -2,
                        StringResources.INSTANCE.getString(R.string.retry), view -> onRetryClicked(view), null, null, 0, 0,
                        480, null);
            }
        } else if (errorCode == 105) {
            this.showFragmentDialog(new NoConnectionDialogFragment.RetryListener() {
                @Override
                public void onRetry() {
                    LoginHelpFragment.this.doSubmit(LoginHelpFragment.this.userInput, LoginHelpFragment.this.accountInput);
                }
            });
        } else if (errorCode == 409) {
            // several accounts match the input, so the account number is asked for as well
            this.twoAccountFlag = 2;
            this.updateVerbiage();
        } else {
            this.showSuccess();
        }
    }

    private void onRetryClicked(View view) {
        this.doSubmit(this.userInput, this.accountInput);
    }

    /**
     * Modes 1 and 2 choose the status message and the secondary action label; any other mode
     * leaves both empty.
     */
    private void showSuccess() {
        int helpType = this.accountModelBC;
        String detail = "";
        String message;
        String actionText;
        if (helpType == 1) {
            message = "Your submission has been received. If the information provided matches your MyAccount, you will receive an email with your username.";
            actionText = "Resend Username";
        } else if (helpType == 2) {
            message = "Your submission has been received. If the information provided matches your MyAccount, you will receive an email with a link to reset your password.";
            actionText = "Resend Link";
        } else {
            message = "";
            actionText = "";
        }
        if (this.resendRequested) {
            if (helpType == 1) {
                detail = "We have sent your username to the following email address: " + this.userInput;
            } else if (helpType == 2) {
                detail = "We have sent a recovery link to the primary email address on file.";
            }
            ScmAlertDialog.Launcher companion = ScmAlertDialog.COMPANION;
            FragmentActivity activity = this.requireActivity();
            ScmAlertDialog.Companion.showAlert(companion, detail, activity, null, false, null, null, null, null, null, null, 0.0F, false, 4092, null);
            return;
        }
        // On this path detail is still empty, so the transaction message is the entered email in
        // mode 1 and an empty string in mode 2.
        Bundle bundle = new SuccessBuilder().withTransactionStatusLabel(message).withTransactionMessage(this.accountModelBC == 1 ? this.userInput : detail)
                .withActionLabel("Return to Login").withSecondaryActionLabel(actionText).build();
        // The button (the close callback) finishes the host activity, and the secondary action
        // triggers a resend.
        SuccessDialogFragment.Companion.show(this.getChildFragmentManager(), bundle, new DialogCallback() {
            @Override
            public void onDone() {
                Activity activity = LoginHelpFragment.this.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        }, view -> onResendClicked(view));
    }

    /**
     * Sets the flag before submitting so that the next success takes the alert path in
     * showSuccess.
     */
    private void onResendClicked(View view) {
        this.resendRequested = true;
        this.doSubmit(this.userInput, this.accountInput);
    }

    /**
     * Hides all five views first and then shows one combination, so a repeated call never leaves
     * views from the other step visible.
     */
    private void updateVerbiage() {
        int usernameVerbiageId = ViewIds.llUsernameVerbiage;
        ViewUtilsKt.hide((LinearLayout) this.getCachedView(usernameVerbiageId));
        int passwordVerbiageId = ViewIds.llPasswordVerbiage;
        ViewUtilsKt.hide((LinearLayout) this.getCachedView(passwordVerbiageId));
        int twoAccountVerbiageId = ViewIds.llTwoAccountVerbiage;
        ViewUtilsKt.hide((LinearLayout) this.getCachedView(twoAccountVerbiageId));
        int emailId = ViewIds.eltEmail;
        ViewUtilsKt.hide((ExSCMEditText) this.getCachedView(emailId));
        int accountNumberId = ViewIds.eltServiceAccountNumber;
        ViewUtilsKt.hide((ExSCMEditText) this.getCachedView(accountNumberId));
        ViewGroup visibleGroup;
        if (this.twoAccountFlag == 2) {
            TextView messageView = (SCMTextView) this.getCachedView(ViewIds.tvTwoAccountMessage);
            InputFieldController emailController = this.emailValidator;
            String email;
            if (emailController == null || (email = emailController.getValue()) == null) {
                email = "";
            }
            messageView.setText(String.format(this.twoAccountMessageFormat, email));
            ViewUtilsKt.show((LinearLayout) this.getCachedView(twoAccountVerbiageId));
            visibleGroup = (ExSCMEditText) this.getCachedView(accountNumberId);
        } else {
            ViewUtilsKt.show((ExSCMEditText) this.getCachedView(emailId));
            switch (this.accountModelBC) {
                case 1:
                    visibleGroup = (LinearLayout) this.getCachedView(usernameVerbiageId);
                    break;
                case 2:
                    visibleGroup = (LinearLayout) this.getCachedView(passwordVerbiageId);
                    break;
                // In mode 0 the email field has already been shown, but no verbiage group is.
                default:
                    return;
            }
        }

        ViewUtilsKt.show(visibleGroup);
    }

    /**
     * Returns the cached view if there is one; otherwise looks it up in the current root view and
     * caches it only if found. With no root or no such id it returns null without caching, so a
     * later call tries the lookup again.
     */
    public View getCachedView(int viewId) {
        Map<Integer, View> cache = this._$_findViewCache;
        View view = cache.get(viewId);
        if (view == null) {
            View root = this.getView();
            if (root != null) {
                view = root.findViewById(viewId);
                if (view != null) {
                    cache.put(viewId, view);
                    return view;
                }
            }
            view = null;
        }

        return view;
    }

    @Override
    public void clearViews() {
        this._$_findViewCache.clear();
    }

    @Override
    public void onInit() {
        // Both observers use this fragment as their lifecycle owner, so they stop receiving
        // updates once it is destroyed.
        this.loginHelpViewModel.getForgotResult().observe(this, success -> onRequestSucceeded(success));
        this.loginHelpViewModel.getState().observe(this, error -> onRequestFailed(error));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_help_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViews();
    }

    /**
     * The mode must be read before the controllers are built, because setupValidators and
     * updateVerbiage both branch on it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.readArguments();
        this.setupValidators();
        this.setupSubmitButton();
        this.updateVerbiage();
    }

    @Override
    public void onSetup() {
        this.loginHelpViewModel = new ViewModelProvider(this).get(ForgotCredentialsViewModel.class);
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        // The title comes from getTitleText, which reads the current accountModelBC. Before
        // readArguments runs, that value is the constructor's 1.
        return BaseFragment.createToolbarData(this, this.getTitleText(), false, 2, null);
    }

    public static final class LoginHelpFactory {
        private LoginHelpFactory() {
        }

        /**
         * Stores helpType under LOGIN_HELP_FOR. readArguments expects 1 for username or 2 for
         * password; any other value gives the fallback title and blank success text.
         */
        public final Bundle createArguments(int helpType) {
            Bundle bundle = new Bundle();
            bundle.putInt("LOGIN_HELP_FOR", helpType);
            return bundle;
        }

        /**
         * With null args the fragment has no arguments, so it opens in mode 1.
         */
        public final LoginHelpFragment getInstance(Bundle args) {
            LoginHelpFragment fragment = new LoginHelpFragment();
            if (args != null) {
                fragment.setArguments(args);
            }
            return fragment;
        }
    }
}
