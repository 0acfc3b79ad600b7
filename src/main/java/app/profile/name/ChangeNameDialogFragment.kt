/*
 * Runs a full-screen dialog where the user edits first, middle and last names, prefilled from a
 * Bundle made by createArguments, and sends them to AccountSettingsViewModel. onViewCreated reads
 * the arguments, builds the three input controllers and wires the buttons. Save submits only
 * through a callback that is given the first- and last-name validators. Results come back through
 * two LiveData streams: nameUpdated reports the current field values to the listener, and state
 * shows a retry snackbar or an alert. onSetupDialog observes myProfileViewModel, a lateinit
 * assigned in onSetupViews, so onSetupViews must run first.
 */
package app.profile.name

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.baseview.BaseFullScreenDialogFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.swg.R
import permission.PermissionRequest
import app.ui.attrs.ViewIds
import ui.textfield.InputFieldController
import app.network3.ApiError
import app.account6.AccountSettingsViewModel
import app.util.ScmAlertDialog
import app.util.SessionManager
import app.util.SnackBarManager
import app.util.StringResources
import app.validation.NotEmptyValidator

/**
 * Dialog fragment for changing the user's name
 */
class ChangeNameDialogFragment : BaseFullScreenDialogFragment() {
    
    /**
     * Set only by Factory.show and not kept in arguments, so a fragment the system recreates has
     * it null, and onSaveSucceeded then reports nothing.
     */
    var listener: NameChangeListener? = null
    
    /**
     * These stay null until setupInputs runs with a non-null context; until then, reads using ?.
     * fall back to the values taken from the arguments.
     */
    private var firstNameField: InputFieldController? = null
    private var middleNameField: InputFieldController? = null
    private var lastNameField: InputFieldController? = null
    
    private lateinit var myProfileViewModel: AccountSettingsViewModel
    
    /**
     * Initial values from the arguments, used to prefill the fields and as fallbacks when a
     * controller is null.
     */
    private var firstName: String = ""
    private var middleName: String = ""
    private var lastName: String = ""
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the theme is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.AppTheme)
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.change_name_dialog, container, false)
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
    }
    
    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog window exists by then; this stretches it to fill the
        // screen.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // readArguments must run before setupInputs, which copies firstName, middleName and
        // lastName into the fields.
        readArguments()
        setupInputs(view)
        setupClickListeners()
    }
    
    override fun onSetupDialog() {
        myProfileViewModel.nameUpdated.observe(this) { success ->
            onSaveSucceeded(success)
        }
        
        // Every value emitted on state is handled as a failed save.
        myProfileViewModel.state.observe(this) { error ->
            onSaveFailed(error)
        }
    }
    
    override fun onSetupViews() {
        myProfileViewModel = ViewModelProvider(this).get(AccountSettingsViewModel::class.java)
    }
    
    private fun readArguments() {
        // The keys must match those in createArguments; a missing key yields "" and null arguments
        // also yield "" through the elvis.
        firstName = arguments?.getString("com.pelnelio.scm.FIRST_NAME", "") ?: ""
        middleName = arguments?.getString("com.pelnelio.scm.MIDDLE_NAME", "") ?: ""
        lastName = arguments?.getString("com.pelnelio.scm.LAST_NAME", "") ?: ""
    }
    
    private fun setupInputs(view: View) {
        // Setup toolbar
        setupToolbar(view)
        
        // If context is null, no controllers are created, and the !! reads in onSaveClicked would
        // then fail.
        context?.let { ctx ->
            // First Name field
            firstNameField = InputFieldController(ctx, view.findViewById<ExSCMEditText>(ViewIds.eltFirstName)!!)
                .setHint(StringResources.getString(R.string.ML_FirstName))
                .setText(firstName)
                .setInputType(StringResources.mandatoryInputDefaults())
                .setLengthLimit(10)
                .addValidations(NotEmptyValidator(StringResources.getString(R.string.ML_EmptyFirstName)))
            
            // Middle Name field
            middleNameField = InputFieldController(ctx, view.findViewById<ExSCMEditText>(ViewIds.eltMiddleName)!!)
                .setHint(StringResources.getString(R.string.ML_MiddleName))
                .setLengthLimit(10)
                .setInputType(StringResources.optionalInputDefaults())
                .setText(middleName)
            
            // Last Name field
            lastNameField = InputFieldController(ctx, view.findViewById<ExSCMEditText>(ViewIds.eltLastName)!!)
                .setHint(StringResources.getString(R.string.ML_LastName))
                .setLengthLimit(10)
                .setInputType(StringResources.mandatoryInputDefaults())
                .setText(lastName)
                .addValidations(NotEmptyValidator(StringResources.getString(R.string.ML_EmptyLastName)))
        }
        
        // Setup save button text
        view.findViewById<Button>(ViewIds.btnSave)?.setText(StringResources.getString(R.string.ML_Save))
    }
    
    private fun setupClickListeners() {
        // Save button
        requireView().findViewById<SCMButton>(ViewIds.btnSave)?.setOnClickListener { 
            onSaveClicked(it)
        }
        
        // Cancel button
        requireView().findViewById<SCMButton>(ViewIds.btnCancel)?.setOnClickListener {
            onCancelClicked(it)
        }
    }
    
    /**
     * submitChanges runs only from onSuccess, and only the first- and last-name validators are
     * passed, so the middle name is never checked.
     */
    private fun onSaveClicked(view: View) {
        // Validate the required name fields, then submit the changes
        PermissionRequest.from(view.context)
            .withCallback(object : PermissionRequest.PermissionCallback {
                override fun onSuccess(values: List<String>) {
                    submitChanges()
                }
            })
            .validate(arrayOf(firstNameField!!.validator, lastNameField!!.validator))
    }
    
    private fun onCancelClicked(view: View) {
        dismiss()
    }
    
    private fun onSaveSucceeded(success: Boolean) {
        // Runs on both the success and failure paths, pairing with showLoading in submitChanges.
        clearAppState()
        
        // With success false, or with no listener, nothing is reported and the dialog stays open;
        // the listener decides whether to dismiss it.
        if (success && listener != null) {
            // Get the updated name values
            val updatedFirstName = firstNameField?.text?.toString() ?: firstName
            // Takes the field text at the moment of success, so edits made while the request was
            // running are included.
            val updatedMiddleName = middleNameField?.text?.toString() ?: middleName
            val updatedLastName = lastNameField?.text?.toString() ?: lastName
            
            listener?.onNameChanged(updatedFirstName, updatedMiddleName, updatedLastName, this)
        }
    }
    
    private fun onSaveFailed(error: ApiError) {
        clearAppState()
        
        // Codes 102 and 103 show an indefinite snackbar whose retry sends the request again; any
        // other code, such as 500, shows an alert with the error message.
        when (error.statusCode) {
            102,
            103 -> {
                activity?.let { act ->
                    SnackBarManager.show(
                        act,
                        error.message,
                        Snackbar.LENGTH_INDEFINITE,
                        StringResources.getLocalizedString(R.string.retry),
                        View.OnClickListener { onRetryClicked(it) }
                    )
                }
            }
            else -> {
                activity?.let { act ->
                    ScmAlertDialog.Launcher.show(
                        error.message,
                        activity = act
                    )
                }
            }
        }
    }
    
    /**
     * Retry calls submitChanges directly, skipping validation and re-reading whatever the fields
     * hold now.
     */
    private fun onRetryClicked(view: View) {
        submitChanges()
    }
    
    private fun setupToolbar(view: View) {
        // The back arrow is passed as the right icon and dismisses the dialog, just as Cancel
        // does.
        val toolbarData = ToolbarBinder.ToolbarData(view.context)
            .withRightIcon(GlobalAccess.getGlobalAppContext().getString(R.string.scm_arrow_left), View.OnClickListener { onBackClicked(it) }, 1,
                StringResources.getLocalizedString(R.string.go_back))
            .withCenterText(StringResources.getString(R.string.ML_ChangeName))
            .withToolbarAccessibilityText(StringResources.getString(R.string.ML_ChangeName), 1)
        // The toolbar is bound only when the context is an Activity; otherwise it is left unbound.
        if (context is Activity) {
            ToolbarBinder.bindToolbarView(
                context as Activity,
                toolbarData,
                view
            )
        }
    }
    
    private fun onBackClicked(view: View) {
        dismiss()
    }
    
    private fun submitChanges() {
        // With no account from SessionManager, nothing happens: no loading is shown and no request
        // is made.
        SessionManager.getAccount()?.let { account ->
            showLoading()
            val userId = account.id
            // Use updated values from text fields, not just initial values
            val firstName = firstNameField?.text?.toString() ?: this.firstName
            val middleName = middleNameField?.text?.toString() ?: this.middleName
            val lastName = lastNameField?.text?.toString() ?: this.lastName
            
            myProfileViewModel.updateName(userId, firstName, middleName, lastName)
        }
    }
    
    /**
     * Listener interface for name change events
     */
    interface NameChangeListener {
        /**
         * Called when name is successfully changed
         */
        fun onNameChanged(firstName: String, middleName: String, lastName: String, dialog: DialogFragment)
    }
    
    /**
     * createArguments and show are used together: the bundle supplies the prefilled names, and
     * show attaches the listener before showing the dialog.
     */
    companion object Factory {
        
        /**
         * Create bundle with necessary arguments
         */
        fun createArguments(
            firstName: String, 
            middleName: String, 
            lastName: String
        ): Bundle {
            return Bundle().apply {
                // The keys must match those read in readArguments, or the fields start empty.
                putString("com.pelnelio.scm.FIRST_NAME", firstName)
                putString("com.pelnelio.scm.MIDDLE_NAME", middleName)
                putString("com.pelnelio.scm.LAST_NAME", lastName)
            }
        }
        
        /**
         * Show the dialog
         */
        fun show(fragmentManager: FragmentManager, bundle: Bundle?, listener: NameChangeListener) {
            ChangeNameDialogFragment().apply {
                this.listener = listener
                // A null bundle leaves arguments unset, so all three names start as "".
                bundle?.let { arguments = it }
            }.show(fragmentManager, "ChangeNameDialogFragment")
        }
    }
}
