/*
 * Runs an account check for the program named in the arguments and fills the shared enrollment
 * data from it. When Next is tapped, the entered fields are validated and then sent to
 * AccountViewModel. The results come back through four observed streams, so each request's answer
 * leads to the next request. A validated address triggers a status lookup. A status that passes
 * starts the service-address fetch, and a list of addresses completes enrollData. Any error on the
 * way is shown as a dialog.
 */
package app.care

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.lifecycle.ViewModelProvider
import app.address.Account
import app.billing2.AccountField
import app.billing2.ProgramStateResolver
import pageflow.BillingFragmentCallback
import callback.EligibilityPresenter
import app.error.ValidationRule
import app.font.IconDrawable
import app.network3.ApiError
import permission.PermissionRequest
import app.util.ColorHelper
import app.util.DateUtils
import app.util.LogUtils
import app.util.ScmAlertDialog
import app.util.StringResources
import app.util.ThemeHelper
import app.util.hideViewKeyboard
import app.util.trimOrEmpty
import app.validation.NotEmptyValidator
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.google.android.material.datepicker.MaterialDatePicker
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView
import app.billing2.Checkout as LiraCareEnrollData
import com.pelnelio.swg.R
import billing.extension.viewmodel.AccountViewModel
import form.Address
import ui.textfield.InputFieldController
import java.util.Date

class LiraCareVerifyAccountFragment : BaseFragment(), BillingFragmentCallback {

    /**
     * Comes from getChangePageCallback in onAttach and is used to go back and to reset the flow
     * after the addresses arrive.
     */
    private var presenter: EligibilityPresenter? = null
    /**
     * The checkout object shared with the page flow (pageData). It is filled in step by step as
     * each response arrives, and its type ends up as "E", "R" or "U" depending on the status.
     */
    private var enrollData: LiraCareEnrollData? = null
    /**
     * Set only by the date picker. The DOB field's validation checks this value rather than the
     * field's text.
     */
    private var dateOfBirth: Date? = null
    private var accountNumberField: InputFieldController? = null
    private var firstNameField: InputFieldController? = null
    private var middleNameField: InputFieldController? = null
    private var lastNameField: InputFieldController? = null
    private var dobField: InputFieldController? = null
    private lateinit var viewModel: AccountViewModel

    /**
     * Chooses which status key is read ("CARE_Status" or "LIRA_Status") and is placed into every
     * message shown to the user.
     */
    private var programName: String = "CARE"
    /**
     * Decides which status table applies. "E" and "R" go to handleEnrollStatus, and "U" goes to
     * handleLookupStatus.
     */
    private var action: String = "E"

    /**
     * Attached to the DOB field, so tapping it hides the keyboard and opens the date picker
     * instead of accepting typed input.
     */
    private val infoClickListener = View.OnClickListener { view ->
        onHelpClicked(view)
    }

    companion object {
        fun newArguments(programId: String, action: String): Bundle =
            Bundle().apply {
                putString("com.pelnelio.scm_PROGRAM_ID", programId)
                putString("com.pelnelio.scm_ACTION", action)
            }

        /**
         * Copies the given bundle into a new one. With null, the arguments are empty, so onCreate
         * falls back to "CARE" and "E".
         */
        fun newInstance(bundle: Bundle?): LiraCareVerifyAccountFragment =
            LiraCareVerifyAccountFragment().apply {
                arguments = Bundle().apply {
                    bundle?.let { putAll(it) }
                }
            }
    }

    /**
     * The last step of the chain. It takes the first returned account, copies its contact and
     * number fields into enrollData, and overwrites the name with what the user typed. It then
     * clears the options, guests and other leftover values before calling presenter.reset(). An
     * empty list leaves address null, so every copied value becomes the result of trimOrEmpty on
     * null.
     */
    private fun onAddressesLoaded(addresses: ArrayList<Account>) {
        resetSession()
        enrollData?.address = addresses.firstOrNull()
        enrollData?.line2 = enrollData?.address?.serviceAccountNumber.trimOrEmpty()
        enrollData?.line1 = enrollData?.address?.customerNumber.trimOrEmpty()
        enrollData?.zip = enrollData?.address?.email.trimOrEmpty()
        enrollData?.stateCode = enrollData?.address?.email.trimOrEmpty()
        enrollData?.reference = enrollData?.address?.mobile.trimOrEmpty()
        enrollData?.region = enrollData?.address?.mobile.trimOrEmpty()
        enrollData?.countryCode = enrollData?.address?.telephone.trimOrEmpty()

        // Names typed on this screen take priority over those on the fetched account. The
        // middle-name input is stored in serviceNote.
        enrollData?.address?.firstName = firstNameField?.value.toString().trim()
        enrollData?.address?.serviceNote = middleNameField?.value.toString().trim()
        enrollData?.address?.lastName = lastNameField?.value.toString().trim()
        enrollData?.guests = null
        enrollData?.primaryOption = null
        enrollData?.secondaryOption = null
        enrollData?.updatedAt = 0L
        enrollData?.lastName = ""
        enrollData?.middleName = ""
        enrollData?.phone = ""
        enrollData?.isActive = false
        presenter?.reset()
    }

    /**
     * Failed account validation (tag "VALIDATE_USER_ACCOUNT") gets a fixed "not valid" message.
     * Any other request failure is passed to the generic error display.
     */
    private fun onLookupError(error: ApiError) {
        resetSession()
        if (error.requestTag == "VALIDATE_USER_ACCOUNT") {
            showMessageDialog(getMlString(R.string.ML_AccountNotValid))
        } else {
            showErrorMessage(error)
        }
    }

    private fun setNextButtonText() {
        val scmButton = view?.findViewById<SCMButton>(R.id.button_action)
        scmButton?.text = getMlString(R.string.ML_NEXT)
    }

    private fun showMessageDialog(msg: String) {
        getActivity()?.let { activity ->
            ScmAlertDialog.Launcher.buildAndShow(msg, activity)
        }
    }

    /**
     * Runs again at submit time so that enrollData follows the current pageData. Its type is set
     * to the account-number text for now, and the status handlers replace it later.
     */
    private fun loadEnrollData() {
        if (pageData is LiraCareEnrollData) {
            enrollData = pageData as LiraCareEnrollData
            enrollData?.type = accountNumberField?.value.toString()
        }
    }

    private fun updateDobField() {
        dateOfBirth?.let { date ->
            dobField?.setTextInternal(DateUtils.formatDate(date))
        }
    }

    /**
     * The !! operators depend on the validators having passed in onSubmitClicked. The DOB text is
     * converted from the display format into eight digits, year then month then day, before the
     * request is sent. Its result arrives through validateAccount().
     */
    private fun submitEnrollment() {
        val accountNumber = accountNumberField!!.value!!
        val dob = DateUtils.convertDateFormat(
            dobField!!.value!!,
            StringResources.getDisplayDateFormat(),
            "yyyyMMdd"
        )
        val firstName = firstNameField!!.value!!
        val lastName = lastNameField!!.value!!
        trackScreen()
        viewModel.validateUserAccount(accountNumber, dob, firstName, lastName, 0, "", "")
    }

    /**
     * Used for enroll and recertify. Only "Y" (the type becomes "E") and "RC" (the type becomes
     * "R") return true and move on. "E", "N", "PR" and "PE" show a message and stop. Any status
     * not listed falls through to false without showing anything.
     */
    private fun handleEnrollStatus(status: String): Boolean {
        when (status) {
            "E" -> {
                showMessageDialog(
                    "Your Account is already enrolled in $programName Program. If you need assistance, " +
                            "contact Customer Solutions at 800-555-0199."
                )
            }
            "N" -> {
                showMessageDialog(
                    "We're sorry, this account is not eligible for the $programName Program at this time. " +
                            "For more information, please contact Customer Solutions at 800-555-0199. Hearing impaired use, 711."
                )
            }
            "Y" -> {
                enrollData?.type = "E"
                return true
            }
            "PR", "PE" -> {
                showMessageDialog(
                    "Your account's status for the $programName Program is currently pending. " +
                            "If you need immediate assistance, contact Customer Solutions at 800-555-0199. Hearing impaired, use 711."
                )
            }
            "RC" -> {
                enrollData?.type = "R"
                return true
            }
        }
        return false
    }

    /**
     * Used for updates, where the logic is the reverse: "N", "Y", "PR" and "PE" show a message and
     * stop. For example, "Y" here means the account is not enrolled yet, so the update is refused.
     */
    private fun handleLookupStatus(status: String): Boolean {
        when (status) {
            "N" -> {
                showMessageDialog(
                    "We're sorry, this account is not eligible for the $programName Program at this time. " +
                            "For more information, please contact Customer Solutions at 800-555-0199. Hearing impaired use, 711."
                )
            }
            "Y" -> {
                showMessageDialog(
                    "The entered account is not enrolled in $programName Program (${ProgramStateResolver.INSTANCE.stateCodeFor(programName)}). To enroll, please click on ENROLL or RE-CERTIFY button on $programName Program landing page."
                )
            }
            "PR", "PE" -> {
                showMessageDialog(
                    "Your account's status for the $programName Program is currently pending. " +
                            "If you need immediate assistance, contact Customer Solutions at 800-555-0199. Hearing impaired, use 711."
                )
            }
            // Any other status lets the account update continue
            else -> {
                enrollData?.type = "U"
                return true
            }
        }
        return false
    }

    /**
     * Second request. It sends the typed account number together with the bpNumber from the
     * address just stored, or an empty string if there is none. The result comes back through
     * accountStatus().
     */
    private fun fetchAccountInfo() {
        trackScreen()
        val accountNumber = accountNumberField?.value.toString()
        val serviceNumber = enrollData?.paymentSource?.bpNumber ?: ""
        viewModel.fetchAccountStatus(accountNumber, serviceNumber)
    }

    /**
     * Third request, sent only after a status passes. Its addresses come back through
     * serviceAddress() and end in onAddressesLoaded.
     */
    private fun fetchEnrollmentStatus() {
        trackScreen()
        val accountNumber = accountNumberField!!.value.toString()
        val serviceNumber = enrollData?.paymentSource?.bpNumber ?: ""
        viewModel.fetchServiceAddress(accountNumber, serviceNumber, false)
    }

    /**
     * Any program name other than "CARE" reads the LIRA key. For example, "LIRA" or an unexpected
     * id both give "LIRA_Status".
     */
    private fun getProgramStatusKey(): String {
        return if (programName == "CARE") "CARE_Status" else "LIRA_Status"
    }

    /**
     * Example: with action "R" and a status of "RC", the type is set to "R", true is returned and
     * the address fetch starts. With action "U" and an unknown status, the type becomes "U" and
     * the fetch also starts.
     */
    private fun handleStatusList(fields: ArrayList<AccountField>) {
        val statusKey = getProgramStatusKey()
        val status = AccountField.PARSER.findFieldValue(statusKey, fields)

        // An action other than E, R or U never gets past this step.
        val success = when (action) {
            "E", "R" -> handleEnrollStatus(status)
            "U" -> handleLookupStatus(status)
            else -> false
        }

        if (success) {
            fetchEnrollmentStatus()
        }
    }

    /**
     * Needs the inflated view (requireView), so it may only run from onViewCreated or later. First
     * name, last name and DOB get validators; the middle name is optional.
     */
    private fun setupFields() {
        accountNumberField = InputFieldController(requireActivity(), requireView().findViewById<ExSCMEditText>(R.id.eltAccountNumber))
            .setHint(getMlString(R.string.ML_AccountNumber))
            .setEndIcon(
                getString(R.string.scm_info_icon),
                View.OnClickListener { view ->
                    onInfoIconClicked(view)
                },
                size = IconDrawable.defaultIconSize()
            )
            .setIcvConfig(InputFieldController.IcvConfigType.ACCOUNT_NUMBER)

        firstNameField = InputFieldController(requireActivity(), requireView().findViewById<ExSCMEditText>(R.id.eltFirstName))
            .setHint(getMlString(R.string.ML_FirstName))
            .setCustomFilter(StringResources.getNameInputFilter())
            .setInputType(10)
            .addValidations(NotEmptyValidator("Please enter First Name."))
            .setIcvConfig(InputFieldController.IcvConfigType.NAME)

        middleNameField = InputFieldController(requireActivity(), requireView().findViewById<ExSCMEditText>(R.id.eltMiddleName))
            .setHint(getMlString(R.string.ML_MiddleName))
            .setCustomFilter(StringResources.getMiddleNameInputFilter())
            .setInputType(10)

        lastNameField = InputFieldController(requireActivity(), requireView().findViewById<ExSCMEditText>(R.id.eltLastName))
            .setHint(getMlString(R.string.ML_LastName))
            .setCustomFilter(StringResources.getNameInputFilter())
            .setInputType(10)
            .addValidations(NotEmptyValidator("Please enter Last Name."))
            .setIcvConfig(InputFieldController.IcvConfigType.NAME)

        dobField = InputFieldController(requireActivity(), requireView().findViewById<ExSCMTextView>(R.id.txtDob))
            .setClickListenerWithRipple(infoClickListener)
            .setHint(getMlString(R.string.ML_DOB))
            .setEndIcon(
                ThemeHelper.getStringRes(R.string.scm_calendar),
                endIconFontColor = ColorHelper.getIconColor(requireContext()),
                size = IconDrawable.defaultIconSize()
            )
            .addValidations(object : ValidationRule("Please enter Date of Birth.") {
                override fun validate(text: String): Boolean {
                    return dateOfBirth != null
                }
            })
    }

    private fun onInfoIconClicked(view: View) {
        StringResources.showInfoTooltip(requireActivity(), view)
    }

    private fun onHelpClicked(view: View) {
        val scrollView = getView()?.findViewById<ScrollView>(R.id.verify_account_scrollview)
        scrollView?.let { hideViewKeyboard(it, view.context) }
        showDatePicker()
    }

    /**
     * Passes today's UTC date, plus the chosen birth date or DateUtils.getMinDate() when none has
     * been picked, to DateUtils.showDatePicker. Confirming the picker sends the selected
     * milliseconds to onDateSelected.
     */
    private fun showDatePicker() {
        context?.let {
            val fragmentManager = childFragmentManager
            val onSelectionChangedListener = MaterialPickerOnPositiveButtonClickListener<Long> { selection ->
                onDateSelected(selection)
            }
            val selection = Date(MaterialDatePicker.todayInUtcMilliseconds())
            val dateOfBirth = dateOfBirth ?: DateUtils.getMinDate()
            DateUtils.showDatePicker(
                fragmentManager,
                onSelectionChangedListener,
                "Choose Date of Birth",
                null, selection, dateOfBirth, null
            )
        }
    }

    /**
     * Keeps the picked instant and then writes its formatted text into the DOB field.
     */
    private fun onDateSelected(selection: Long) {
        LogUtils.logError("DatePicker Activity", "Date String = ${Date(selection)}")
        dateOfBirth = Date(selection)
        updateDobField()
    }

    override fun getToolbar(): ToolbarBinder.ToolbarData? {
        return null
    }

    /**
     * The buttons are looked up through view?, so nothing is attached if the view is missing.
     */
    private fun setupButtons() {
        view?.findViewById<SCMButton>(R.id.button_action)?.setOnClickListener { view ->
            onSubmitClicked(view)
        }
        view?.findViewById<SCMButton>(R.id.back_action)?.setOnClickListener { view ->
            onBackClicked(view)
        }
    }

    /**
     * The four field validators are handed to the request. Only its onSuccess callback continues,
     * reloading enrollData and then sending the validation request.
     */
    private fun onSubmitClicked(view: View) {
        PermissionRequest.from(activity?.applicationContext!!).setCallback(
            object : PermissionRequest.PermissionCallback {
                override fun onSuccess(values: List<String>) {
                    loadEnrollData()
                    submitEnrollment()
                }
            })
            .request(
                accountNumberField!!.validator,
                firstNameField!!.validator,
                lastNameField!!.validator,
                dobField!!.validator
            )
    }

    private fun onBackClicked(view: View) {
        presenter?.onBack()
    }

    /**
     * First response. The validated address becomes the payment source, and its bpNumber is then
     * used by both later requests.
     */
    private fun onEnrollDataChanged(address: Address) {
        resetSession()
        enrollData?.paymentSource = address
        fetchAccountInfo()
    }

    private fun onStatusListChanged(fields: ArrayList<AccountField>) {
        resetSession()
        handleStatusList(fields)
    }

    /**
     * The title follows the action: only "U" gives the update wording.
     */
    override fun getTitle(): String = when (action) {
        "U" -> "Account Information"
        else -> "Account Lookup"
    }

    /**
     * Registers the observers that connect each response to the next step, in this order:
     * validate, status, addresses, and errors. It depends on viewModel already having been created
     * in onSetup.
     */
    override fun onInit() {
        viewModel.validateAccount().observe(this) { address ->
            onEnrollDataChanged(address)
        }
        viewModel.accountStatus().observe(this) { fields ->
            onStatusListChanged(fields)
        }
        viewModel.serviceAddress().observe(this) { addresses ->
            onAddressesLoaded(addresses)
        }
        viewModel.state.observe(this) { error ->
            onLookupError(error)
        }
    }

    /**
     * enrollData is taken here from pageData, so the state stays available even before submit runs
     * loadEnrollData.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter = getChangePageCallback()
        if (pageData is LiraCareEnrollData) {
            enrollData = pageData as LiraCareEnrollData
        }
    }

    /**
     * Both arguments default when the key or the bundle is missing: "CARE" and "E".
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        programName = arguments?.getString("com.pelnelio.scm_PROGRAM_ID", "CARE") ?: "CARE"
        action = arguments?.getString("com.pelnelio.scm_ACTION", "E") ?: "E"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.lira_care_verify_account_fragment, container, false)
    }

    /**
     * Fields are built first, then the button label and the click handlers, all of which need the
     * view that now exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFields()
        setNextButtonText()
        setupButtons()
    }

    /**
     * The ViewModel is scoped to this fragment, so the observers in onInit and the requests use
     * the same instance.
     */
    override fun onSetup() {
        viewModel = ViewModelProvider(this).get(AccountViewModel::class.java)
    }
}
