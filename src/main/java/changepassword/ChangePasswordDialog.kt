package changepassword

import permission.PermissionRequest
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.account6.AccountSettingsViewModel
import app.error.ValidationRule
import app.network3.ApiError
import app.ui.attrs.ViewIds
import app.util.ScmAlertDialog
import app.util.SessionManager
import app.util.SnackBarManager
import app.util.StringResources
import app.validation.NotEmptyValidator
import com.google.android.material.snackbar.Snackbar
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.baseview.BaseFullScreenDialogFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.swg.R
import ui.textfield.InputFieldController

/**
 * Full-screen dialog that checks the current, new and confirm fields, sends the change request,
 * and shows a success alert. The listener is told about the new password only after that alert is
 * confirmed. The listener is held in a plain field and is not put in the arguments.
 */
class ChangePasswordDialog : BaseFullScreenDialogFragment(){

    companion object Launcher {
        /**
         * Creates an empty argument bundle for the dialog.
         */
        fun createArguments():Bundle {
            // The dialog reads no keys from this bundle. It exists so callers have something to
            // pass to show.
            return Bundle()
        }

        /**
         * Shows the dialog with the given arguments and listener.
         */
        fun show(fragmentManager: FragmentManager, args:Bundle?, onPasswordChange: PasswordChangeListener) {
            ChangePasswordDialog().apply {

                // set change listener
                setPasswordChangeListener(onPasswordChange)

                // A null bundle leaves the arguments unset.
                args?.let {
                    arguments = it
                }

            }.show(fragmentManager, "ChangePasswordDialog")
        }
    }

    interface PasswordChangeListener{
        /**
         * Called when the success message of the password update is confirmed.
         *
         * @param newPassword New password in plain text.
         * @param fragment This dialog itself.
         */
        fun onPasswordChanged(newPassword: String, fragment: DialogFragment)
    }

    // MARK: - Views and Bindings
    /** @suppress */
    private var currentField: InputFieldController? = null
    /** @suppress */
    private var newField: InputFieldController? = null
    /** @suppress */
    private var confirmField: InputFieldController? = null

    /** View model for handling action events. */
    private lateinit var myProfileViewModel : AccountSettingsViewModel

    private var listener: PasswordChangeListener? = null

    // MARK: - Class Variables

    private var currentPassword = ""
    /**
     * Holds the new password in plain text until the dialog is destroyed.
     */
    private var newPassword = ""

    // MARK: - Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before the dialog is created, which is why it is set here in
        // onCreate. Using the app theme with STYLE_NORMAL gives the dialog a full-window look.
        setStyle(STYLE_NORMAL, R.style.AppTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.change_password_dialog, container, false)
    }

    /**
     * The base class is torn down first. Views are then released through clearViews, which has
     * nothing cached to release.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onStart() {
        super.onStart()
        // The window only exists once the dialog is shown, so the full-screen size is applied in
        // onStart. The dialog is null when this fragment is embedded rather than shown as a
        // dialog.
        dialog?.window?.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    // MARK: - Setup

    /**
     * {@inheritDoc}
     */
    override fun onSetupDialog() {
        /* Observe response result. */
        myProfileViewModel.getPasswordUpdated().observe(this, Observer { onUpdateResult(it) })

        /* Network error. */
        myProfileViewModel.getState().observe(this,Observer { onErrorEvent(it) })
    }

    /**
     * {@inheritDoc}
     */
    override fun onSetupViews() {
        /* View Model. */
        myProfileViewModel = ViewModelProvider(this).get(AccountSettingsViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /* Set up toolbar and input fields. */
        setupViews(view)

        /* Bind events. */
        setupButtons()
    }

    // MARK: - Private Methods
    /**
     * It sets up the toolbar and the password fields.
     */
    private fun setupViews(view: View) {
        setupToolbar(view)
        setupPasswordFields()
    }

    /**
     * It requests api method for change password.
     *
     * @param newPassword passed new password by user
     * @param currentPassword passed current password by user.
     */
    private fun updatePassword(newPassword: String, currentPassword: String) {
        /* Show api call progress indicator. */
        attachToActivity()

        // Both values are kept so that a retry can resend them and the success callback can pass
        // the new password on.
        this.newPassword = newPassword
        this.currentPassword = currentPassword
        val user = SessionManager.getAccount()
        // When the session has no account, no request is sent.
        user?.let {
            myProfileViewModel.changePassword(user.id, newPassword, currentPassword)
        }
    }

    /**
     * Views are looked up on demand, so there is nothing cached to release.
     */
    override fun clearViews() {
    }

    /**
     * It sets the button text and the click listeners.
     */
    private fun setupButtons() {
        // This is called from onViewCreated, so the view already exists and requireView does not
        // throw.
        val rootView = requireView()

        // button text
        rootView.findViewById<SCMButton>(ViewIds.changeButton)?.text =
            "Change Password"

        // click listener for change password button
        rootView.findViewById<SCMButton>(ViewIds.changeButton)?.
        setOnClickListener { onSubmitClicked(it) }

        // click listener for cancel button
        rootView.findViewById<SCMButton>(ViewIds.cancelButton)?.
        setOnClickListener { onCancelClicked(it) }
    }

    private fun setupPasswordFields() {
        // The fields are built only while the fragment is attached to a context.
        context?.let { context ->

            val currentPasswordInput = requireView().findViewById<ExSCMEditText>(ViewIds.currentPasswordInput)
            currentField = InputFieldController(context, currentPasswordInput!!)
                .setRangeFilter(5, 5)
                .setHint(StringResources.getString(R.string.ML_CurrentPassword))
                .addValidations(
                    NotEmptyValidator("Please enter current password.")
                )
                .setIcvConfig(InputFieldController.IcvConfigType.PASSWORD)
                .disableSelectionFeatures()

            val newPasswordInput = requireView().findViewById<ExSCMEditText>(ViewIds.newPasswordInput)
            newField = InputFieldController(context, newPasswordInput!!)
                .setRangeFilter(5, 5)
                .setHint(StringResources.getString(R.string.ML_NewPassword))
                .setIcvConfig(InputFieldController.IcvConfigType.NEW_PASSWORD)
                .addValidations(
                    object : ValidationRule("New password cannot match your previous password. Please try again."){
                        override fun validate(value: String?): Boolean {
                            // A null value fails, and so does a value equal to the
                            // current-password field's text. This means the new password must
                            // differ from the one typed above, not from any stored password.
                            return value != null && value != currentField!!.text
                        }
                    }
                )
                .disableSelectionFeatures()

            /* Setup password rules hints.  */
            requireView().findViewById<LinearLayout>(ViewIds.hintContainer)?.also { layout ->
                StringResources.attachHints(newField, layout)
            }

            val confirmPasswordInput = requireView().findViewById<ExSCMEditText>(ViewIds.confirmPasswordInput)
            confirmField = InputFieldController(context, confirmPasswordInput!!)
                .setRangeFilter(5, 6)
                .setHint(StringResources.getString(R.string.ML_VerifyNewPassword))
                .setIcvConfig(InputFieldController.IcvConfigType.CONFIRM_PASSWORD)
                .addValidations(
                    NotEmptyValidator("Please verify password."),
                    object : ValidationRule("Passwords do not match, please try again."){
                        override fun validate(value: String?): Boolean {
                            // The confirm value must equal the new field's text exactly, so any
                            // difference in case or spacing fails.
                            return value != null && value == newField?.text.toString()
                        }
                    }
                )
                .disableSelectionFeatures()

            /* Update password rule placeholder. */
            requireView().findViewById<SCMTextView>(ViewIds.validPasswordMessage)?.also {
                // Fills the rule message with the minimum and maximum password lengths from
                // StringResources.
                it.text = getString(R.string.valid_password_message,
                    StringResources.passwordMinLength(),
                    StringResources.passwordMaxLength())
            }
        }
    }

    private fun setupToolbar(view: View) {
        val arrow_left = GlobalAccess.getGlobalAppContext().getString(R.string.scm_arrow_left)

        val data = ToolbarBinder.ToolbarData(view.context)
            .withRightIcon(arrow_left, { onBackClicked(it) }, View.IMPORTANT_FOR_ACCESSIBILITY_YES,
                StringResources.getLocalizedString(R.string.go_back))
            .withCenterText("Change Password")
            .withLeftHeader("Change Password")

        (context as? Activity)?.let { activity ->
            ToolbarBinder.bindToolbarView(activity, data, view)
        }
    }

    /**
     * It shows when the password update response is successful.
     */
    private fun showSuccessMessage() {
        activity?.also {
            ScmAlertDialog.Launcher.show(
                StringResources.getString(R.string.ML_PasswordUpdateSuccessMessage),
                activity = it ,
                positiveListener = { onSuccessOkClicked(it) }
            )
        }
    }

    // MARK: - Public Method:

    /**
     * Use the listener and get notified upon change.
     *
     * @param onPasswordChange Listener to be invoked on change.
     */
    fun setPasswordChangeListener(onPasswordChange: PasswordChangeListener) {
        this.listener = onPasswordChange
    }

    // MARK: - Action Events

    /**
     * @param updated true when the password update response is successful.
     */
    private fun onUpdateResult(updated:Boolean) {
        /* Hide progress indicator. */
        clearAppState()

        /* When successfully updated. */
        if (updated) showSuccessMessage()
    }

    /**
     * It handles network error event.
     *
     * @param error error response to handle.
     */
    private fun onErrorEvent(error: ApiError) {
        /* Hide progress indicator. */
        clearAppState()

        /* Check status codes. */
        when (error.statusCode) {

            // This code and 103 both show an indefinite snackbar whose action resends the stored
            // passwords.
            102 ->
                activity?.let {
                    SnackBarManager.show(it, error.message,
                        duration = Snackbar.LENGTH_INDEFINITE,
                        positiveText = StringResources.getLocalizedString(
                            R.string.retry),
                        positiveListener = { onRetryClicked(it) })
                }

            // This is the same handling as 102. It stays until the user retries or it is replaced.
            103 ->
                activity?.let {
                    SnackBarManager.show(it, error.message,
                        duration = Snackbar.LENGTH_INDEFINITE,
                        positiveText = StringResources.getLocalizedString(
                            R.string.retry),
                        positiveListener = { onRetryClicked(it) })
                }

            else -> activity?.let { ScmAlertDialog.Launcher.show(error.message, it) }
        }
    }

    /**
     * It handles done button of change password dialog.
     *
     * @param view A button which is clicked.
     */
    private fun onSubmitClicked(view:View) {
        // onGranted is the path taken once the validators pass, and only then is the request sent.
        val token = PermissionRequest.from(view.context)
            .setCallback(object : PermissionRequest.PermissionCallback{
                override fun onGranted(values: MutableList<String>) {
                    // On validation succeeded.

                    updatePassword(newField!!.value!!, currentField!!.value!!)
                }
            })
        // All three fields are validated together. The values read in onGranted come from the same
        // fields.
        token.validate(currentField!!.validator, newField!!.validator, confirmField!!.validator)
    }

    /**
     * It handles the back button.
     *
     * @param view A button which is clicked.
     */
    private fun onBackClicked(view:View) {
        dismiss()
    }

    /**
     * It retries the password update after a failed request.
     *
     * @param view A button which is clicked.
     */
    private fun onRetryClicked(view:View) {
        // Resends the values stored at the last submit, not what the fields hold now, so edits
        // made after submitting are not sent.
        updatePassword(newPassword, currentPassword)
    }

    /**
     * It handles cancel button of change password dialog.
     *
     * @param view A button which is clicked.
     */
    private fun onCancelClicked(view:View) {
        dismiss()
    }

    /**
     * It handles ok button to dismiss success alert dialog.
     *
     * @param view A button which is clicked.
     */
    private fun onSuccessOkClicked(view:View) {
        // This is the only place the listener is called, and it runs after the user confirms the
        // success alert, not when the response arrives. This code does not dismiss the dialog; the
        // listener receives it as the second argument.
        listener?.apply {
            /* Propagate event to listener. */
            onPasswordChanged(newPassword, this@ChangePasswordDialog)
        }
    }
}
