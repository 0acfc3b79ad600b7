/*
 * Shows a form that invites a new guest user to the signed-in account, or edits the role and
 * access date of an existing guest. onViewCreated runs a fixed sequence: it reads the guest JSON
 * from the arguments, builds the account option lists, creates the field controllers with their
 * validators, fills or prepares the form, wires the buttons and the terms link, and then requests
 * the guest roles. Submitting hands all six field validators to PermissionRequest, whose granted
 * callback sends either an invite or an update through GuestViewModel. The view model's LiveData
 * results, observed in onInit, show dialogs that close the screen with a result. Whether userInfo
 * is null decides new or edit mode throughout, while selectedAddresses, selectedRole and
 * accessDate hold the choices that the validators and requests read.
 */
package app.guestuser

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import app.address.Account
import app.data.GuestRoleCache
import app.data.ServiceAddressRepository
import app.error.ValidationRule
import app.font.IconDrawable
import app.guestaccess.GuestUser
import app.guestaccess.UserRole
import app.itemselection.ItemSelectionDialogFragment
import app.itemselection.OptionsCallback
import app.network3.ApiError
import permission.PermissionRequest
import app.span.ClickSpan
import app.ui.attrs.ViewIds
import app.util.ColorHelper
import app.util.DateUtils
import app.util.InputConfig
import app.util.LogUtils
import app.util.ScmAlertDialog
import app.util.SessionManager
import app.util.StringResources
import app.util.ThemeHelper
import app.util.hideViewKeyboard
import app.util.isBlank
import app.util.orEmptyList
import app.util.parseLongOrDefault
import app.util.show
import app.validation.MaskedLengthValidator
import app.validation.NotEmptyValidator
import app.validation.email.EmailRule
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.chooser.OptionItem
import com.pelnelio.scm.application.chooser.OptionItemImpl
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMCheckBox
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView
import com.pelnelio.swg.R
import guest.GuestViewModel
import org.json.JSONObject
import ui.textfield.InputFieldController
import java.util.Date

/**
 * Form for inviting a guest user or editing an existing one.
 *
 * Handles account selection, role selection, validation and the invite or update requests.
 */
class InviteUserFragment : BaseFragment() {
    /**
     * Assigned only in onSetup. Any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: GuestViewModel

    /**
     * All six controllers stay null until setupInputFields runs. submitGuestForm dereferences them
     * with !!, so the submit button is wired in onViewCreated only after setupInputFields.
     */
    private var accountField: InputFieldController? = null
    private var guestNameField: InputFieldController? = null
    private var guestRoleField: InputFieldController? = null
    private var guestEmailField: InputFieldController? = null
    private var guestPhoneField: InputFieldController? = null
    private var accessPeriodField: InputFieldController? = null
    /**
     * Null until a date is picked or parsed from the edited guest. When sent it is formatted as
     * "yyyy-MM-dd'T'HH:mm:ss"; a null date becomes an empty string for an invite and null for an
     * update.
     */
    private var accessDate: Date? = null
    /**
     * Comes from the role screen result or is rebuilt from the edited guest. The role field's
     * validator checks only that this is non-null.
     */
    private var selectedRole: UserRole? = null
    /**
     * Non-null means edit mode. In that mode the account field gets no click listener, the
     * identity fields are disabled, submit sends an update, and the toolbar shows the edit title.
     */
    private var userInfo: GuestUser? = null
    /**
     * Holds the eligible accounts. It also serves as the lookup table for turning dialog options
     * back into accounts by account number.
     */
    val serviceAddresses = ArrayList<Account>()
    /**
     * Survives view recreation because loadServiceAddresses never clears it. Its size drives the
     * account summary text and the account validator.
     */
    var selectedAddresses = ArrayList<Account>()
        private set
    /**
     * Holds one option per entry of serviceAddresses, built in the same loop, with the account
     * number as both id and key.
     */
    private val serviceAddressOptions = ArrayList<OptionItem>()
    /**
     * Holds the subset of serviceAddressOptions passed to the dialog as preselected. The dialog's
     * returned list replaces it wholesale.
     */
    var selectedAddressOptions: ArrayList<OptionItem> = ArrayList()
    /**
     * Built once from method references, so setupInputFields hands the same listener instances to
     * the controllers each time.
     */
    private val onAccountClick = View.OnClickListener(::onAccountClicked)
    private val onRoleClick = View.OnClickListener(::onInviteClicked)
    private val onAccessPeriodClick = View.OnClickListener(::onAccessPeriodClicked)

    /**
     * Collects the selectable service addresses and marks the ones already assigned to the guest.
     */
    private fun loadServiceAddresses() {
        // Three lists are cleared first, so calling this again does not duplicate entries. The
        // chosen accounts are kept: the view is made again on the way back from the role screen.
        serviceAddresses.clear()
        serviceAddressOptions.clear()
        selectedAddressOptions.clear()

        // Seeds from the edited guest only while nothing is selected yet, so a later choice
        // survives. Example: editing a guest with accounts A and B gives [A, B] on the first call;
        // after the user keeps only A, the next call leaves [A].
        if (selectedAddresses.isEmpty()) userInfo?.let { selectedAddresses.addAll(it.serviceAccount) }
        // Matching is by serviceAccountNumber, so the guest's accounts mark repository options by
        // number rather than by object.
        val selectedAccountNumbers = selectedAddresses.map { it.serviceAccountNumber }

        // When signed out, the cleared lists stay empty, and onAccountClicked then returns without
        // opening a dialog.
        if (!SessionManager.isLoggedIn()) return

        for (account in ServiceAddressRepository.INSTANCE.serviceAddresses) {
            // Only active accounts with role id 1 or 3 are offered. Example: an active account
            // with roleId 2 is skipped; if the guest already had it, it stays in selectedAddresses
            // but gets no preselected option.
            if ((account.roleId == 1 || account.roleId == 3) && account.isActive) {
                serviceAddresses.add(account)
                // The label comes from Account.toString, the same text refreshAccountSummary shows
                // when exactly one account is selected.
                val option = OptionItemImpl(account.serviceAccountNumber, account.serviceAccountNumber, account.toString())
                serviceAddressOptions.add(option)
                if (selectedAccountNumbers.contains(account.serviceAccountNumber)) {
                    selectedAddressOptions.add(option)
                }
            }
        }
    }

    /**
     * Reads the guest user being edited from the fragment arguments.
     */
    private fun loadUserFromArguments() {
        // The key is the one buildArguments writes. A missing or empty string leaves userInfo null
        // (new-guest mode), and text that is not valid JSON makes the JSONObject constructor throw
        // JSONException.
        val userJson = arguments?.getString("com.pelnelio.scm.USER")
        if (!userJson.isNullOrEmpty()) {
            userInfo = GuestUser(JSONObject(userJson))
        }
    }

    /**
     * Sets up the input fields and their validations.
     */
    private fun setupInputFields() {
        // When the fragment is detached, every controller stays null.
        if (activity == null) return
        val activity = requireActivity()

        // The click listener is passed only in new mode; with null in edit mode, the account
        // selection cannot be reopened.
        accountField =
            InputFieldController(activity, requireView().findViewById<ExSCMTextView>(ViewIds.eltServiceAccount)!!)
                .setInputType(9)
                .setClickListenerWithRipple(if (userInfo == null) onAccountClick else null)
                .setEndIcon(ThemeHelper.getArrowRight(), endIconFontColor = ColorHelper.getColor(requireContext()))
                .addValidations(
                    object : ValidationRule("Please select Account Number.") {
                        // Ignores the field text and checks selectedAddresses, so it passes as
                        // soon as one account is chosen.
                        override fun validate(value: String): Boolean = selectedAddresses.isNotEmpty()
                    },
                )

        guestNameField =
            InputFieldController(activity, requireView().findViewById<ExSCMEditText>(ViewIds.eltName)!!)
                .setInputType(1)
                .setHint(getMlString(R.string.ML_GuestName))
                .addValidations(NotEmptyValidator("Please enter Guest Name."))
                .also { input ->
                    input.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
                }

        guestRoleField =
            InputFieldController(activity, requireView().findViewById<ExSCMTextView>(ViewIds.eltUserRole)!!)
                .setInputType(1)
                .setHint(getMlString(R.string.ML_SelectGuestRole))
                .setClickListenerWithRipple(onRoleClick)
                .setEndIcon(ThemeHelper.getArrowRight(), endIconFontColor = ColorHelper.getColor(requireContext()))
                .addValidations(
                    object : ValidationRule("Please select Guest Role.") {
                        override fun validate(value: String): Boolean = selectedRole != null
                    },
                )

        // Three checks run on the email: not empty, valid email format, and differing from the
        // signed-in user's email.
        guestEmailField =
            InputFieldController(activity, requireView().findViewById<ExSCMEditText>(ViewIds.eltEmail)!!)
                .setInputType(2)
                .setHint(getMlString(R.string.ML_GuestEmailAddress))
                .addValidationList(
                    listOf(
                        NotEmptyValidator("Please enter Guest Email Address."),
                        EmailRule("Please enter a valid Guest Email Address."),
                    ),
                )
                .addValidations(
                    // The guest's email must differ from the signed-in user's email.
                    object : ValidationRule("Please enter your Guest's Email Address.") {
                        override fun validate(value: String): Boolean = SessionManager.getAccount()?.email?.let { it != value } ?: false
                    },
                )

        guestPhoneField =
            InputFieldController(activity, requireView().findViewById<ExSCMEditText>(ViewIds.eltPhone)!!)
                .setInputType(3)
                .setHint(getMlString(R.string.ML_GuestPhone))
                .setMask(InputConfig.INSTANCE.phoneMask)
                .addValidations(
                    // The phone number is optional; when entered it must match the phone mask and length.
                    object : ValidationRule("Please enter valid Phone Number.") {
                        // Builds a new MaskedLengthValidator on every check, with the min and max
                        // lengths read from StringResources at that moment.
                        override fun validate(value: String): Boolean =
                            value.isBlank() ||
                                MaskedLengthValidator(
                                    StringResources.getPhoneMinLength(),
                                    StringResources.getPhoneMaxLength(),
                                    "Please enter valid Phone Number.",
                                    InputConfig.INSTANCE.phoneMask, false, true,
                                ).validate(value)
                    },
                )

        // Has no validations of its own, so the access date is optional, yet its validator is
        // still handed to the permission request.
        accessPeriodField =
            InputFieldController(activity, requireView().findViewById<ExSCMTextView>(ViewIds.eltAccessPeriod)!!)
                .setHint(getMlString(R.string.ML_AccessUntil))
                .setInputType(1)
                .setClickListenerWithRipple(onAccessPeriodClick)
                .setEndIcon(
                    ThemeHelper.getStringRes(R.string.scm_calendar),
                    endIconFontColor = ColorHelper.getColor(requireContext()),
                    size = IconDrawable.`access$getMediumSize$cp`(),
                )
    }

    /**
     * Sends the invite request for a new guest user.
     */
    private fun submitNewGuest() {
        // With no account in the session, nothing is sent and no message is shown.
        SessionManager.getAccount()?.let { account ->
            val guestUser =
                GuestUser(
                    selectedRole?.roleId ?: -1,
                    selectedRole?.roleLabel.orEmpty(),
                    guestNameField?.text?.toString().orEmpty(),
                    0, "",
                    guestEmailField?.text?.toString().orEmpty(),
                    guestPhoneField?.text?.toString().orEmpty(),
                    accessDate?.let { DateUtils.formatWithPattern(it, "yyyy-MM-dd'T'HH:mm:ss") }.orEmpty(),
                    "", "",
                    selectedAddresses,
                )
            trackScreen()
            // The account id goes through parseLongOrDefault, so a non-numeric id becomes that
            // function's default.
            viewModel.inviteGuestUser(account.id.parseLongOrDefault(), guestUser)
        }
    }

    /**
     * Closes the form with a cancelled result.
     */
    private fun cancelInvite() {
        // The empty Intent carries no data; the caller sees only RESULT_CANCELED.
        returnResultToCaller(Activity.RESULT_CANCELED, Intent())
    }

    /**
     * Validates the form and then invites or updates the guest once the terms are accepted.
     */
    private fun submitGuestForm() {
        // The six validators are handed to request, and everything that follows lives in
        // onPermissionGranted, which does not use its values argument.
        PermissionRequest.from(requireContext())
            .setCallback(
                object : PermissionRequest.PermissionCallback {
                    override fun onPermissionGranted(values: List<String>) {
                        // The same checkbox is checked in both modes, and populateFieldsForEdit
                        // calls show() on it only for a new invite.
                        if (requireView().findViewById<SCMCheckBox>(ViewIds.cbAgreement)!!.isChecked) {
                            // userInfo alone picks between updating and inviting.
                            if (userInfo != null) {
                                updateExistingGuest()
                            } else {
                                submitNewGuest()
                            }
                        } else {
                            ScmAlertDialog.Launcher.show("Please accept Terms & Conditions.", requireActivity(), title = "")
                        }
                    }
                },
            ).request(
                accountField!!.validator,
                guestNameField!!.validator,
                guestRoleField!!.validator,
                guestEmailField!!.validator,
                guestPhoneField!!.validator,
                accessPeriodField!!.validator,
            )
    }

    /**
     * Shows access date picker.
     */
    private fun showAccessDatePicker() {
        // Nothing opens when the fragment has no context. It passes the current time and the
        // existing accessDate, and the picked epoch milliseconds arrive in onAccessDatePicked.
        context?.let {
            DateUtils.showDatePicker(
                childFragmentManager,
                ::onAccessDatePicked,
                "Choose Access Period",
                Date(),
                null,
                accessDate,
                null,
            )
        }
    }

    /**
     * Handles access date picked.
     */
    private fun onAccessDatePicked(selectedDate: Long) {
        LogUtils.logError("DatePicker Activity", "Date String = ${Date(selectedDate)}")
        // Stores the picked millis as a Date, then redraws the field text from it.
        accessDate = Date(selectedDate)
        updateAccessDateField()
    }

    /**
     * Opens the account selection dialog.
     */
    private fun onAccountClicked(view: View) {
        // The keyboard is hidden before the dialog opens so it does not cover the list.
        requireView().findViewById<CoordinatorLayout?>(ViewIds.coordinatorLayout)?.let { layout ->
            hideViewKeyboard(layout, view.context)
        }

        // With no eligible accounts, for example when signed out or when none has role id 1 or 3,
        // the tap does nothing.
        if (serviceAddresses.isEmpty()) {
            return
        }

        ItemSelectionDialogFragment
            .Builder()
            .setTitle(getMlString(R.string.ML_selectAccount))
            .multiChoice(
                serviceAddressOptions,
                object : OptionsCallback {
                    override fun onOptionsSelected(item: ArrayList<OptionItem>) {
                        // Replaces the previous selection rather than merging with it.
                        selectedAddressOptions = item
                        selectedAddresses.clear()
                        // Each option is mapped back to its account by account number. first()
                        // throws if no account matches, but every option was built from
                        // serviceAddresses in the same loop, so each has its account.
                        selectedAddresses.addAll(selectedAddressOptions.map { option -> serviceAddresses.first { it.serviceAccountNumber == option.optionId } })
                        refreshAccountSummary()
                    }
                },
                selectedAddressOptions,
            ).show(childFragmentManager)
    }

    /**
     * Hides the keyboard and opens the access date picker.
     */
    private fun onAccessPeriodClicked(view: View) {
        requireView().findViewById<CoordinatorLayout?>(ViewIds.coordinatorLayout)?.let { layout ->
            hideViewKeyboard(layout, view.context)
        }
        showAccessDatePicker()
    }

    /**
     * Updates access date field.
     */
    private fun updateAccessDateField() {
        accessDate?.let { accessPeriodField?.setTextInternal(DateUtils.formatDate(it)) }
    }

    /**
     * Reads the selected outage address from the result.
     */
    private fun handleRoleResult(data: Intent?) {
        data?.let {
            val selectedAddress = data.getSerializableExtra("SELECTED_ITEM_KEY") as java.io.Serializable
        }
    }

    /**
     * Sets up the buttons and the terms and conditions link.
     */
    private fun setupTermsLinks() {
        // The standalone terms text opens the dialog without a button label; the span in the
        // checkbox label opens the same text with a "Close" button.
        requireView().findViewById<SCMTextView?>(ViewIds.tvTermsAndConditions)?.setOnClickListener(::showTermsDialog)
        requireView().findViewById<SCMButton?>(ViewIds.btnSubmit)?.setOnClickListener(::onSubmitClicked)
        requireView().findViewById<SCMButton?>(ViewIds.btnCancel)?.setOnClickListener(::onCancelClicked)

        // Makes the terms phrase inside the checkbox label clickable, so reading the terms does
        // not toggle the agreement.
        StringResources.applyClickSpan(
            requireView().findViewById<SCMCheckBox>(ViewIds.cbAgreement),
            StringResources.getMlString(R.string.ML_AcceptToTnC),
            StringResources.getMlString(R.string.ML_TermsAndConditions),
            object : ClickSpan.ClickListener {
                override fun onSpanClick(widget: View) {
                    ScmAlertDialog.Launcher.show(
                        "By granting a guest user access to the online account, you are providing the user authority to request or modify utility services and receive billing and account information for those services associated with the online account. The account holder is responsible for all charges incurred as a result of this access. You may revoke this access at any time.",
                        requireActivity(),
                        title = "Terms & Conditions",
                        positiveText = "Close",
                    )
                }
            },
        )
    }

    /**
     * Shows a message dialog for the terms dialog.
     */
    private fun showTermsDialog(view: View) {
        ScmAlertDialog.Launcher.show(
            "By granting a guest user access to the online account, you are providing the user authority to request or modify utility services and receive billing and account information for those services associated with the online account. The account holder is responsible for all charges incurred as a result of this access. You may revoke this access at any time.",
            requireActivity(),
            title = "Terms & Conditions",
        )
    }

    /**
     * Submits the form.
     */
    private fun onSubmitClicked(view: View?) {
        submitGuestForm()
    }

    /**
     * Cancels the form.
     */
    private fun onCancelClicked(view: View?) {
        cancelInvite()
    }

    /**
     * Shows a message dialog for the error message.
     */
    private fun showErrorMessage(message: String) {
        // Like every handler called from onInit, it calls resetSession before showing its dialog.
        // The dialog cannot be cancelled, so the user must press its button, which calls goBack.
        resetSession()
        ScmAlertDialog.Launcher.show(message, requireActivity(), cancelable = false, positiveListener = ::dismissError)
    }

    /**
     * Goes back when the error dialog is dismissed.
     */
    private fun dismissError(view: View) {
        goBack()
    }

    /**
     * Shows a message dialog for the api error.
     */
    private fun showApiError(error: ApiError) {
        resetSession()
        ScmAlertDialog.Launcher.show(error.message, requireActivity())
    }

    /**
     * Called when the guest roles have been loaded.
     */
    private fun onAccountsLoaded(list: ArrayList<*>) {
        resetSession()
    }

    /**
     * Shows the invite result message and returns an OK result when dismissed.
     */
    private fun showCreateError(message: String) {
        resetSession()
        // Not cancellable; pressing the button returns RESULT_OK with an empty Intent.
        ScmAlertDialog.Launcher.show(message, requireActivity(), cancelable = false, positiveListener = ::returnCancelledResult)
    }

    /**
     * Returns an OK result to the caller.
     */
    private fun returnCancelledResult(view: View) {
        returnResultToCaller(Activity.RESULT_OK, Intent())
    }

    /**
     * Shows the update success message and returns an OK result when dismissed.
     */
    private fun showUpdateSuccess(message: String) {
        resetSession()
        // Shows the localized update-success text rather than the message delivered by the view
        // model.
        ScmAlertDialog.Launcher.show(getMlString(R.string.ML_UpdateGuestSuccessMessage), requireActivity(), cancelable = false, positiveListener = ::returnUpdatedResult)
    }

    /**
     * Returns an OK result to the caller.
     */
    private fun returnUpdatedResult(view: View) {
        returnResultToCaller(Activity.RESULT_OK, Intent())
    }

    /**
     * Shows the result message and returns an OK result when dismissed.
     */
    private fun showUpdateError(message: String) {
        resetSession()
        ScmAlertDialog.Launcher.show(message, requireActivity(), cancelable = false, positiveListener = ::returnErrorResult)
    }

    /**
     * Returns an OK result to the caller.
     */
    private fun returnErrorResult(view: View) {
        returnResultToCaller(Activity.RESULT_OK, Intent())
    }

    /**
     * Fills the form with the guest being edited, or prepares it for a new invite.
     */
    private fun populateFieldsForEdit() {
        // In edit mode, account, name, email and phone are disabled, leaving only role and access
        // date changeable.
        userInfo?.let { user ->
            accountField?.setFieldEnabled(false)
            guestNameField?.setFieldEnabled(false)
            guestEmailField?.setFieldEnabled(false)
            guestPhoneField?.setFieldEnabled(false)

            guestNameField?.setTextInternal(user.name)
            guestEmailField?.setTextInternal(user.email)
            guestPhoneField?.setTextInternal(user.phone)

            // If parsing yields null, updateAccessDateField leaves the field text unchanged.
            accessDate = DateUtils.parseServerDate(user.accessPeriod)
            updateAccessDateField()

            // The summary reads selectedAddresses, which loadServiceAddresses seeded from this
            // guest, so that method must run before this one.
            if (user.serviceAccount.orEmptyList().isNotEmpty()) {
                refreshAccountSummary()
            }

            // Until a role is chosen, it is rebuilt from the stored id and name, so the role
            // validator passes without reopening the role screen.
            selectedRole = selectedRole ?: UserRole(user.roleId, user.roleName, "")
            // Example: a guest stored with role id 2 and name "Viewer" shows "Viewer" when
            // roleLabel returns that name.
            guestRoleField?.setTextInternal(selectedRole?.roleLabel.orEmpty())

            requireView().findViewById<SCMButton?>(ViewIds.btnSubmit)?.setText(getMlString(R.string.ML_UpdateUser))
            requireView().findViewById<SCMButton?>(ViewIds.btnCancel)?.setText(StringResources.getMlString(R.string.ML_OTP_Btn_Cancel))
            return
        }
        requireView().findViewById<SCMButton?>(ViewIds.btnSubmit)?.setText(StringResources.getMlString(R.string.ML_InviteGuestUser))
        requireView().findViewById<SCMButton?>(ViewIds.btnCancel)?.setText(StringResources.getMlString(R.string.ML_OTP_Btn_Cancel))
        // Only a new invite shows the agreement checkbox here.
        requireView().findViewById<SCMCheckBox?>(ViewIds.cbAgreement)?.show()
    }

    /**
     * Sends the update request for the guest being edited.
     */
    private fun updateExistingGuest() {
        // Without a session account, the update is dropped without any message.
        val account = SessionManager.getAccount() ?: return
        trackScreen()
        val accountId = account.id.parseLongOrDefault()
        // The !! relies on the role validator having passed in submitGuestForm.
        val roleId = selectedRole!!.roleId
        val formattedDate = accessDate?.let { DateUtils.formatWithPattern(it, "yyyy-MM-dd'T'HH:mm:ss") }
        val guestId = userInfo!!.guestId.parseLongOrDefault()
        // Only the account id, role, access date and guest id are sent, matching the fields left
        // editable in edit mode.
        viewModel.updateGuestUserTag(accountId, roleId, formattedDate, guestId)
    }

    /**
     * Refreshes the account summary shown in the account field.
     */
    private fun refreshAccountSummary() {
        // Example: zero accounts gives an empty text, one account gives its toString, and three
        // give "3 account selected".
        accountField?.setText(
            when (selectedAddresses.size) {
                0 -> ""
                1 -> selectedAddresses.first().toString()
                else -> "${selectedAddresses.size} account selected"
            },
        )
    }

    /**
     * Opens role selection, or loads the guest roles first when none are cached.
     */
    private fun onInviteClicked(view: View) {
        requireView().findViewById<CoordinatorLayout?>(ViewIds.coordinatorLayout)?.let { layout ->
            hideViewKeyboard(layout, view.context)
        }
        // Without cached roles, this tap only calls fetchGuestRoles and opens nothing; the roles
        // observer does not navigate either.
        if (GuestRoleCache.INSTANCE.cachedGuestRoles.isNotEmpty()) {
            // 1001: role selection request
            navigateWithResult(
                1001,
                UserRoleFragment.Companion.newInstance(UserRoleFragment.Companion.createArguments(selectedRole)),
            )
            return
        }
        loadGuestState()
    }

    /**
     * Shows the selected role in the role field.
     */
    private fun applySelectedRole() {
        // A null role leaves the field text unchanged.
        selectedRole?.let { guestRoleField?.setTextInternal(it.roleLabel) }
    }

    /**
     * Requests the guest roles.
     */
    private fun loadGuestState() {
        trackScreen()
        viewModel.fetchGuestRoles()
    }

    /**
     * Subscribes to the view model results.
     */
    override fun onInit() {
        // Each observer uses the fragment as its LifecycleOwner, so results are delivered while
        // the fragment is at least started.
        viewModel.roles.observe(this) { onAccountsLoaded(it) }
        // An invite result shows a dialog whose button returns RESULT_OK.
        viewModel.inviteResult.observe(this) { showCreateError(it) }
        viewModel.tagUpdateResult.observe(this) { showUpdateSuccess(it) }
        viewModel.revokeResult.observe(this) { showUpdateError(it) }
        viewModel.resendResult.observe(this) { showErrorMessage(it) }
        viewModel.state.observe(this) { showApiError(it) }
    }

    /**
     * Handles the result returned from a launched activity.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        // Only RESULT_OK is handled, so a cancelled role screen leaves the current role unchanged.
        if (resultCode == Activity.RESULT_OK && resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Role selection
                1001 -> {
                    data?.let {
                        // A missing extra yields null, which clears selectedRole;
                        // applySelectedRole then leaves the old text in place.
                        selectedRole = it.extras?.getParcelable("com.pelnelio.scm.SELECTED_ROLE")
                        applySelectedRole()
                    }
                }

                // Address selection
                1002 -> {
                    handleRoleResult(data)
                }
            }
        }
    }

    /**
     * Inflates the invite user layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_invite_user, container, false)
    }

    /**
     * Runs after the page view is ready and attaches the screen behavior.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // The order matters: userInfo must be read before the account lists and fields check it,
        // the controllers must exist before the form is filled and submit is wired, and roles are
        // requested last.
        super.onViewCreated(view, savedInstanceState)
        loadUserFromArguments()
        loadServiceAddresses()
        setupInputFields()
        populateFieldsForEdit()
        setupTermsLinks()
        loadGuestState()
    }

    /**
     * The view is made again on the way back from the role screen, after the chosen role arrived
     * in onActivityResult, and gets the fields' saved texts back: the chosen role is shown after that.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        applySelectedRole()
    }

    /**
     * Creates the view model.
     */
    override fun onSetup() {
        // Scoped to this fragment, so the same GuestViewModel instance is returned across
        // configuration changes.
        viewModel = ViewModelProvider(this).get(GuestViewModel::class.java)
    }

    /**
     * Returns the toolbar settings used by this screen.
     */
    override fun getToolbar(): ToolbarBinder.ToolbarData? =
        if (parentFragment == null) {
            // Shows a toolbar only when not nested in a parent fragment. The title reads userInfo,
            // so it shows the add title until the arguments are loaded.
            getCommonToolBar(
                if (userInfo == null) getMlString(R.string.ML_AddGuestUser) else getMlString(R.string.ML_EditGuestUser),
            )
        } else {
            null
        }

    companion object FACTORY {
        /**
         * A null guest gives an empty bundle, which opens the form in new-guest mode.
         */
        fun buildArguments(userInfo: GuestUser?): Bundle =
            Bundle().apply {
                userInfo?.let { putString("com.pelnelio.scm.USER", it.toJson().toString()) }
            }

        fun newInstance(arguments: Bundle?): InviteUserFragment {
            val fragment = InviteUserFragment()
            // Copies the given arguments into a fresh bundle, so a null argument still gives the
            // fragment an empty, non-null bundle.
            val bundle = Bundle()
            if (arguments != null) {
                bundle.putAll(arguments)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
