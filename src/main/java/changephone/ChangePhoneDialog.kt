/*
 * Lets the user edit either the primary or the secondary phone number of the current account in a
 * full-screen dialog. The companion's show() sets the listener and the arguments. onViewCreated
 * then reads those arguments, builds the toolbar and the validated input fields, fills them and
 * wires the buttons. Save runs the phone validator through a PermissionRequest, and saveChanges
 * sends the whole contact record to the view model. The view model's observers either submit a
 * change ticket and show a success alert, whose dismissal reports the new number to the listener,
 * or show the error. myProfileViewModel is lateinit, so onSetupViews must run before onSetupDialog
 * and before any save.
 */
package changephone

import android.app.Activity
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.account6.AccountSettingsViewModel
import app.error.ValidationRule
import app.form.AccountMaintenanceEvents
import com.google.android.material.snackbar.Snackbar
import permission.PermissionRequest
import app.itemselection.DismissListener
import app.itemselection.ItemSelectionDialogFragment
import app.itemselection.OptionClickListener
import app.network3.ApiError
import app.profile.FormField
import app.profile.UserProfile
import app.ui.attrs.ViewIds
import app.util.ColorHelper
import app.util.InputConfig
import app.util.ScmAlertDialog
import app.util.SessionManager
import app.util.SnackBarManager
import app.util.StringResources
import app.util.hide
import app.util.isBlank
import app.util.parseIntOrDefault
import app.util.trimOrEmpty
import app.validation.MaskedLengthValidator
import app.validation.NotEmptyValidator
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.baseview.BaseFullScreenDialogFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.chooser.OptionItem
import com.pelnelio.scm.application.chooser.OptionItemImpl
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView
import com.pelnelio.swg.R
import ui.textfield.InputFieldController

class ChangePhoneDialog : BaseFullScreenDialogFragment() {

    /**
     * Called only after the success alert is dismissed, with the number as typed, the selected
     * option id parsed to an Int, and this dialog so the receiver can close it.
     */
    interface PhoneChangeListener {
        fun onPhoneChanged(phone: String, type: Int, dialog: DialogFragment)
    }

    private lateinit var myProfileViewModel: AccountSettingsViewModel
    private var userDetail: UserProfile? = null

    /**
     * Chooses which slot the form edits; it drives the labels, the validators, the update call and
     * whether the session's mobile number is refreshed.
     */
    private var isPrimaryPhone: Boolean = true
    /**
     * Taken from the arguments; only the value 0 lets the type chooser open, and it also picks the
     * preselected option in readArguments.
     */
    private var phoneType: Int = 0
    /**
     * Prefills the phone field and appears as the old number in the ticket comment.
     */
    private var initialValue: String = ""
    private var phoneChangeListener: PhoneChangeListener? = null

    private var phoneField: InputFieldController? = null
    private var phoneTypeField: InputFieldController? = null
    private var phoneLabel = "Primary Phone"
    /**
     * Starts as the first option and is replaced in readArguments when an option id matches
     * phoneType; its id is what save and the listener receive.
     */
    private var selectedPhoneType: OptionItem = phoneTypeOptions[0]

    /**
     * updatePhoneEmailSap takes both phones, both types and both emails together, so each branch
     * resends the full record. Only the edited slot comes from the form, and the rest comes from
     * userDetail. If there is no current account, it returns without a request or any feedback.
     */
    private fun saveChanges() {
        attachToActivity()
        val newPhone = phoneField?.value ?: ""
        val newType = StringResources.parseInt(selectedPhoneType.optionId)

        if (isPrimaryPhone) {
            val account = StringResources.getCurrentAccount() ?: return
            val sapId = account.getAccountNumber()
            val email = userDetail?.email ?: ""
            val secondaryPhone = userDetail?.secondaryPhone ?: ""
            // If userDetail or its secondary type is null, type 0 is sent.
            val secondaryType = userDetail?.secondaryPhoneType?.let { it.parseIntOrDefault(0) } ?: 0
            val altEmail = userDetail?.alternateEmail ?: ""

            myProfileViewModel.updatePhoneEmailSap(sapId, 1, newPhone, newType, secondaryPhone, secondaryType, email, altEmail)
        } else {
            val account = StringResources.getCurrentAccount() ?: return
            val sapId = account.getAccountNumber()
            val email = userDetail?.email ?: ""
            // If userDetail or its primary type is null, type 1 is sent.
            val primaryType = userDetail?.primaryPhoneType?.let { it.parseIntOrDefault(1) } ?: 1
            val primaryPhone = userDetail?.primaryPhone ?: ""
            val altEmail = userDetail?.alternateEmail ?: ""

            myProfileViewModel.updatePhoneEmailSap(sapId, 2, primaryPhone, primaryType, newPhone, newType, email, altEmail)
        }
    }

    /**
     * Retry runs the whole save again and rereads the form values at that moment.
     */
    private fun onRetryClicked(v: View) = saveChanges()

    /**
     * Runs for each phoneEmailUpdated value. A false value only hides progress. A true value
     * submits the change ticket and then shows the success alert at once, without waiting for the
     * ticket result.
     */
    private fun onProfileLoaded(success: Boolean) {
        hideProgress()
        if (!success) return

        val ticketSubject = if (isPrimaryPhone) "My Profile" else "My Profile"
        val ticketType = if (isPrimaryPhone) AccountMaintenanceEvents.instance.primaryContactNumberUpdated else AccountMaintenanceEvents.instance.alternateContactNumberUpdated
        val comment = if (isPrimaryPhone) buildChangeSummary() else buildChangeSummaryAlt()

        myProfileViewModel.submitTicket(
            StringResources.getUserInfo()?.customerNumber.trimOrEmpty(),
            StringResources.getUserInfo()?.serviceAccountNumber.trimOrEmpty(),
            "MyAccount", ticketSubject, ticketType,
            null, null, comment, "", true
        )
        showSuccessMessage()
    }

    private fun onErrorObserved(error: ApiError) {
        hideProgress()
        // Status codes 102 and 103 get a snackbar with no timeout whose Retry action calls
        // saveChanges again. Any other code gets a modal alert. Nothing is shown once the dialog
        // is detached from its activity.
        if (error.getStatusCode() == 102 || error.getStatusCode() == 103) {
            activity?.let {
                SnackBarManager.show(
                    it,
                    error.getMessage(),
                    Snackbar.LENGTH_INDEFINITE,
                    StringResources.getString(R.string.retry),
                    { onRetryClicked(it) }
                )
            }
        } else {
            activity?.let {
                ScmAlertDialog.Launcher.show(error.getMessage(), it)
            }
        }
    }

    /**
     * For example, with initialValue "555" and a field value of "556" it yields "New number: 556;
     * Old number: 555".
     */
    private fun buildChangeSummary() = "New number: ${phoneField?.value}; Old number: $initialValue"
    private fun buildChangeSummaryAlt() = "New number: ${phoneField?.value}; Old number: $initialValue"

    private fun showSuccessMessage() {
        activity?.let {
            val res = if (isPrimaryPhone) R.string.ML_PrimaryPhoneUpdateSuccessMessage else R.string.ML_SecondaryPhoneUpdateSuccessMessage
            // The positive button is the only path to onSuccessDismissed, so the listener is never
            // notified if the alert is dismissed some other way.
            ScmAlertDialog.Launcher.show(StringResources.getLabel(res), it, positiveListener = {
                onSuccessDismissed(it)
            })
        }
    }

    private fun onSuccessDismissed(v: View) {
        // Only a primary-number change updates the session's stored mobile phone.
        if (isPrimaryPhone) {
            SessionManager.updateMobilePhone(phoneField?.value.toString())
        }

        val newPhone = phoneField?.value ?: ""
        phoneChangeListener?.onPhoneChanged(newPhone, StringResources.parseInt(selectedPhoneType.optionId), this)
    }

    // region [Phone Type]
    private fun onPhoneTypeClicked(v: View) {
        // When the arguments carry a non-zero phoneType, tapping the type field does nothing.
        if (phoneType == 0) {
            showPhoneTypeChooser()
        }
    }

    /**
     * Single-choice list preselected with selectedPhoneType; a tap applies the option immediately
     * through setSelectedPhoneType, and dismissing changes nothing.
     */
    private fun showPhoneTypeChooser() {
        val dismissCallback = NoOpCallback()
        val itemClickListener = object : OptionClickListener {
            override fun onOptionClicked(item: OptionItem) {
                setSelectedPhoneType(item)
            }
        }

        ItemSelectionDialogFragment.Builder()
            .setTitle("Change Phone")
            .setButtonLabel(StringResources.getLabel(R.string.ML_UserRegistration_Btn_Next))
            .singleChoice(phoneTypeOptions, itemClickListener, selectedPhoneType, dismissCallback)
            .show(requireActivity().supportFragmentManager)
    }

    private class NoOpCallback : DismissListener {
        override fun onDismiss() = Unit
    }

    // endregion

    // region [Populate UI]
    private fun populateFields() {
        // Must run after setupViews, because the field controllers are created there and the
        // null-safe calls would otherwise skip filling them.
        phoneField?.setText(initialValue)
        setSelectedPhoneType(selectedPhoneType)

        requireView().findViewById<SCMButton>(ViewIds.btnSave)?.apply {
            text = StringResources.getLabel(R.string.ML_Save)
        }
    }

    /**
     * Keeps the stored option and the displayed title in step, so the value sent on save matches
     * what the user sees.
     */
    private fun setSelectedPhoneType(type: OptionItem) {
        selectedPhoneType = type
        phoneTypeField?.setText(type.title)
    }

    // endregion

    // region [Toolbar]
    private fun setupToolbar(rootView: View) {
        // Uses phoneLabel for both headers, so readArguments must run first for the primary or
        // landline label to appear; the arrow icon dismisses the dialog.
        val toolbarBinder = ToolbarBinder.ToolbarData(rootView.context)
            .withRightIcon(
                GlobalAccess.getGlobalAppContext().getString(R.string.scm_arrow_left),
                { onBackClicked(it) },
                View.IMPORTANT_FOR_ACCESSIBILITY_YES,
                StringResources.getString(R.string.go_back)
            )
            .withLeftHeader(phoneLabel)
            .withCenterText(phoneLabel)

        // If the context is not an Activity, the toolbar is left unbound.
        val activity = context as? Activity ?: return
        ToolbarBinder.bindToolbarView(activity, toolbarBinder, rootView)
    }

    private fun onBackClicked(v: View) {
        dismiss()
    }

    // endregion

    // Accepts a blank number or one that is not made up of zeros only.
    private class PhoneValidator(errorMessage: String) : ValidationRule(errorMessage) {
        /**
         * The mask is stripped, and then every "0" is removed. For example, "0000000" leaves
         * nothing and fails, "0100000" leaves "1" and passes, and a blank input passes.
         */
        override fun validate(input: String): Boolean {
            val phone = StringResources.removeMask(input.trimOrEmpty(), InputConfig.INSTANCE.phoneMask)
            return isBlank(phone) || phone.replace("0", "", false).isNotEmpty()
        }
    }

    // region [Lifecycle]
    override fun onSetupViews() {
        // Scoped to this dialog, so the view model and its pending results last only as long as
        // this fragment.
        myProfileViewModel = ViewModelProvider(this).get(AccountSettingsViewModel::class.java)
    }

    /**
     * These observers use this dialog as lifecycle owner, so they are removed when this dialog
     * is destroyed.
     */
    override fun onSetupDialog() {
        // phoneEmailUpdated leads to the ticket and success path, and the error state leads to
        // onErrorObserved.
        myProfileViewModel.phoneEmailUpdated.observe(this, Observer { isPhoneUpdated ->
            onProfileLoaded(isPhoneUpdated)
        })

        myProfileViewModel.getState().observe(this, Observer { profileError ->
            onErrorObserved(profileError)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the app theme with the normal style; onStart then stretches the window to full
        // screen.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.change_phone_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog's window exists by then.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * The order matters: arguments set the flags and the label, the views need them,
     * populateFields needs the views, and the buttons come last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        setupViews(view)
        populateFields()
        setupButtons()
    }
    // endregion

    // region [Setup]
    private fun setupViews(rootView: View) {
        setupToolbar(rootView)
        setupPhoneField()
    }

    private fun setupPhoneField() {
        // If there is no context, neither controller is created and onSaveClicked would fail on
        // phoneField.
        context?.let { ctx ->
            phoneTypeField = InputFieldController(ctx, requireView().findViewById<ExSCMTextView>(ViewIds.eltPhoneType)!!)
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .setEndIcon(
                    StringResources.getString(R.string.scm_arrow_down),
                    endIconFontColor = ColorHelper.getColorFromAttr(ctx, R.attr.scmTextColorSecondary)
                )
                .setHint("Type")
                .setClickListenerWithRipple { onPhoneTypeClicked(it) }

            requireView().findViewById<ExSCMTextView>(ViewIds.eltPhoneType)?.hide()

            phoneField = InputFieldController(ctx, requireView().findViewById<ExSCMEditText>(ViewIds.eltPhone)!!)
                .setInputType(6)
                .setHint(phoneLabel)
                .setMask(InputConfig.INSTANCE.phoneMask)

            if (isPrimaryPhone) {
                // Only the primary number is required; the secondary can stay blank because
                // PhoneValidator also accepts blank input.
                phoneField?.addValidations(NotEmptyValidator(StringResources.getLabel(R.string.ML_EmptyPrimaryPhone)))
            }
            // Length limits come from StringResources and are checked against the masked value.
            phoneField?.addValidations(
                MaskedLengthValidator(
                    StringResources.getPhoneMinLength(),
                    StringResources.getPhoneMaxLength(),
                    if (isPrimaryPhone) StringResources.getLabel(R.string.ML_InvalidPrimaryPhone) else StringResources.getLabel(R.string.ML_InvalidLandline),
                    InputConfig.INSTANCE.phoneMask,
                    false, isPrimaryPhone
                )
            )
            phoneField?.addValidations(
                PhoneValidator(
                    if (isPrimaryPhone) StringResources.getLabel(R.string.ML_InvalidPrimaryPhone) else StringResources.getLabel(R.string.ML_InvalidLandline)
                )
            )
        }
    }

    private fun readArguments() {
        // Without arguments, userDetail stays null and the defaults remain: primary slot, type 0
        // and an empty initial value.
        arguments?.let { args ->
            userDetail = args.getParcelable("USER_DETAIL")
            isPrimaryPhone = requireArguments().getBoolean("IS_PRIMARY_KEY", true)
            phoneType = requireArguments().getInt("PHONE_TYPE_KEY", 0)
            initialValue = requireArguments().getString("INITIAL_VALUE_KEY", "")
        }

        phoneLabel = StringResources.getLabel(if (isPrimaryPhone) R.string.ML_MobilePhone else R.string.ML_Landline)

        // Compares phoneType as text, ignoring case, with each option id; for example, 2 selects
        // the option whose id is "2". If no id matches, the first option stays selected.
        for (i in phoneTypeOptions.indices) {
            if (phoneType.toString().equals(phoneTypeOptions[i].optionId, true)) {
                selectedPhoneType = phoneTypeOptions[i]
            }
        }
    }

    private fun setupButtons() {
        requireView().findViewById<SCMButton>(ViewIds.btnSave)?.setOnClickListener { onSaveClicked(it) }
        requireView().findViewById<SCMButton>(ViewIds.btnCancel)?.setOnClickListener { onCancelClicked(it) }
    }

    /**
     * saveChanges runs only from the request's success callback, with the phone field's validator
     * handed to the request.
     */
    private fun onSaveClicked(v: View) {
        val request = PermissionRequest.from(v.context).withCallback(object : PermissionRequest.PermissionCallback {
            override fun onSuccess(permissionsGranted: List<String>) {
                saveChanges()
            }
        })

        val phoneValidator = phoneField!!.validator
        request.request(phoneValidator)
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    // endregion

    companion object {
        /**
         * Built once in the companion and shared by every instance; the chooser and readArguments
         * both index into it.
         */
        private val phoneTypeOptions = ArrayList<OptionItem>()

        init {
            phoneTypeOptions.add(OptionItemImpl(FormField.typeNone.toString(), "None", ""))
            phoneTypeOptions.add(OptionItemImpl(FormField.levelOne.toString(), "Mobile", ""))
            phoneTypeOptions.add(OptionItemImpl(FormField.levelTwo.toString(), "Primary Phone", ""))
        }

        /**
         * The keys must match those read in readArguments, or the defaults are used.
         */
        fun createArguments(isPrimary: Boolean, phoneType: Int, initialValue: String, userDetail: UserProfile?): Bundle {
            val args = Bundle()
            args.putBoolean("IS_PRIMARY_KEY", isPrimary)
            args.putInt("PHONE_TYPE_KEY", phoneType)
            args.putString("INITIAL_VALUE_KEY", initialValue)
            args.putParcelable("USER_DETAIL", userDetail)
            return args
        }

        /**
         * The listener is set on the instance as a field, not put in the Bundle.
         */
        fun show(
            fragmentManager: FragmentManager,
            args: Bundle?,
            listener: PhoneChangeListener
        ) {
            val dialog = ChangePhoneDialog()
            dialog.phoneChangeListener = listener
            // A null Bundle leaves the arguments unset, so readArguments falls back to its
            // defaults.
            args?.let { dialog.setArguments(it) }
            dialog.show(fragmentManager, "ChangePhoneDialog")
        }
    }
}
