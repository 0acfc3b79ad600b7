/*
 * Runs one step of a bill-payment flow that checks an account number and zip code entered by the
 * user. Next first goes through a permission request, then writes the entries into the flow's
 * shared data and asks the view model for service addresses. Observers set in onInit handle each
 * result. An address list is matched against the entered zip and logged as a ticket, and on a
 * match an account-status fetch follows. A status list decides eligibility through
 * BillingStatusManager, and errors are logged and shown. onInit relies on onSetup having assigned
 * the lateinit view model.
 */
package billing

import app.address.Account
import app.billing2.AccountField
import app.form.AnalyticsEvents
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.billing2.BillingStatusManager.INSTANCE as BillingStatusManager
import app.billing2.Payment as PayBillData
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder as ToolbarProvider
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.swg.R
import app.data.ServiceAddressRepository
import app.font.IconDrawable
import ui.textfield.InputFieldController
import stepflow.BillingFragmentCallback
import stepflow.EligibilityPresenter
import app.network3.ApiError
import permission.PermissionRequest
import app.ui.attrs.ViewIds
import app.util.LogUtils
import app.util.ScmAlertDialog
import app.util.SessionManager
import app.util.StringResources
import app.util.trimOrEmpty
import app.validation.LengthRangeValidator
import app.validation.NotEmptyValidator
import billing.extension.viewmodel.AccountViewModel

class PayBillVerifyAccountFragment : BaseFragment(), BillingFragmentCallback {

    /**
     * Assigned in onSetup. Any use before that throws, because the property is lateinit.
     */
    private lateinit var viewModel: AccountViewModel
    /**
     * Taken from changePageCallback on attach. While it is null, back and eligibility navigation
     * silently do nothing.
     */
    private var callbacks: EligibilityPresenter? = null
    /**
     * Cached from the flow's shared data whenever that data is a PayBillData. Every later read
     * uses safe calls, so a null here skips matching and ticket details rather than crashing.
     */
    private var payBillData: PayBillData? = null
    private var accountNumberField: InputFieldController? = null
    private var zipCodeField: InputFieldController? = null

    /**
     * Attached to every ticket this step creates, so each one carries the cached session id and
     * the email chosen by getEmail.
     */
    private fun buildAnalyticsParams(): HashMap<String, Any?> {
        return hashMapOf(
            "uniqueId" to SessionManager.getCachedId(),
            "email" to getEmail()
        )
    }

    /**
     * The addresses come back asynchronously through the getServiceAddress observer into
     * onAddressesLoaded, not as a return value.
     */
    private fun verifyAccount() {
        val accountNumber = accountNumberField?.getValue().orEmpty()
        val zipCode = zipCodeField?.getValue().orEmpty()
        trackScreen()
        viewModel.fetchServiceAddress(accountNumber, "", true)
    }

    /**
     * Re-reads the shared data and, when it holds an option, requests account status by its vkonto
     * and gpart. That result arrives in onEligibilityChecked.
     */
    private fun loadPayBillAddress() {
        val data = value
        if (data is PayBillData) {
            payBillData = data
            val option = payBillData?.option
            if (option != null) {
                trackScreen()
                viewModel.fetchAccountStatus(option.vkonto, option.gpart)
            }
        }
    }

    /**
     * A logged-in user's email comes from the session account, and a guest's from the selected
     * option. Both are trimmed, and a missing value becomes an empty string.
     */
    private fun getEmail(): String {
        return if (SessionManager.isLoggedIn()) {
            trimOrEmpty(SessionManager.getAccount()?.email)
        } else {
            trimOrEmpty(payBillData?.option?.email)
        }
    }

    /**
     * Passed as the screen name of every ticket, so tickets separate logged-in and guest payments.
     */
    private fun getPaymentTypeLabel(): String {
        return if (SessionManager.isLoggedIn()) "Auth Make Payment" else "UnAuth Make Payment"
    }

    /**
     * Uses non-null assertions on the activity and both views, so it must run only after the
     * layout exists, as it does from onViewCreated.
     */
    private fun setupAccountFields() {
        val context = activity!!
        val accountField = view?.findViewById<ExSCMEditText>(ViewIds.eltServiceAccountNumber)
        val accountController = InputFieldController(context, accountField!!)
        val infoIcon = IconDrawable.getMediumSize()

        accountNumberField = accountController.setEndIcon(
            getString(R.string.scm_info_icon),
            View.OnClickListener { view -> onInfoIconClicked(view) },
            size = infoIcon
        )
        
        val zipField = view?.findViewById<ExSCMEditText>(ViewIds.eltZipCode)
        // The length validator uses the same minimum and maximum, so only a zip of exactly
        // zipCodeLength characters passes. For example, with a length of 5, "1234" is rejected
        // while "12345" is accepted.
        zipCodeField = InputFieldController(activity!!, zipField!!)
            .setInputTypeDefaults(3)
            .setLengthLimit(StringResources.zipCodeLength())
            .addValidations(NotEmptyValidator(getMlString(R.string.ML_ZIPCODE_empty)))
            .addValidations(
                LengthRangeValidator(
                    StringResources.zipCodeLength(),
                    StringResources.zipCodeLength(),
                    getMlString(R.string.ML_InvalidZipCode)
                )
            )
        
        // Applied to the controller returned by setEndIcon, after the info icon is attached.
        accountNumberField?.setIcvConfig(InputFieldController.IcvConfigType.ACCOUNT_NUMBER)
    }

    private fun onInfoIconClicked(view: View) {
        StringResources.showInfoPopup(activity!!, view)
    }

    private fun setupButtons() {
        view?.findViewById<SCMButton>(ViewIds.next)?.text = getMlString(R.string.ML_NEXT)
        view?.findViewById<SCMButton>(ViewIds.next)?.setOnClickListener { view -> onNextClicked(view) }
        view?.findViewById<SCMButton>(ViewIds.back)?.setOnClickListener { view -> onBackClicked(view) }
    }

    /**
     * Both field validators go to the request, and onGranted runs only when it succeeds. The
     * entries are saved to the shared data before verifyAccount so the address result can read
     * them.
     */
    private fun onNextClicked(view: View) {
        PermissionRequest.from(activity?.applicationContext!!)
            .withCallback(object : PermissionRequest.PermissionCallback {
                override fun onGranted(values: List<String>) {
                    saveFormDataAfterPermission()
                    verifyAccount()
                }
            })
            .request(accountNumberField!!.getValidator(), zipCodeField!!.getValidator())
    }

    private fun onBackClicked(view: View) {
        callbacks?.navigateBack()
    }

    /**
     * Matching uses a contains check on trimmed text. A stored "12345-6789" matches an entered
     * "12345", and an empty entry matches the first address, since every string contains the empty
     * string.
     */
    private fun onAddressesLoaded(addresses: ArrayList<Account>) {
        resetSession()
        val data = payBillData
        if (data != null) {
            // First address whose zip code matches the entered one
            val matchingAccount = addresses.firstOrNull {
                trimOrEmpty(it.zipCode).contains(trimOrEmpty(zipCodeField?.getValue()), false)
            }
            // The option is replaced by whatever the repository maps from the first match.
            data.option = ServiceAddressRepository.mapToOption(matchingAccount)
        }
        val zipCode = trimOrEmpty(payBillData?.option?.postCode1)
        // This second check on the mapped option's postCode1 decides the outcome. A match stores
        // the contract account as the code, logs an eligible ticket and moves on to the status
        // fetch. Otherwise a failure ticket is logged and an alert shown, but only while an
        // activity is attached.
        if (zipCode.contains(trimOrEmpty(zipCodeField?.getValue()), false)) {
            val contractAccount = trimOrEmpty(payBillData?.option?.vkonto)
            payBillData?.code = contractAccount
            val gpart = trimOrEmpty(payBillData?.option?.gpart)
            viewModel.createTicket(gpart, contractAccount, "Billing", getPaymentTypeLabel(), AnalyticsEvents.EVENT_CATALOG.unauthAccountEligible, extraParams = buildAnalyticsParams(), description = "Contract Account: $contractAccount" + "Zip Code: ${trimOrEmpty(zipCodeField?.getValue())}")
            loadPayBillAddress()
        } else {
            val contractAccount = trimOrEmpty(payBillData?.option?.vkonto)
            val gpart = trimOrEmpty(payBillData?.option?.gpart)
            viewModel.createTicket(gpart, contractAccount, "Billing", getPaymentTypeLabel(), AnalyticsEvents.EVENT_CATALOG.unauthAccountValidationFailed, extraParams = buildAnalyticsParams(), description = "Contract Account: $contractAccount" + "Zip Code: ${trimOrEmpty(zipCodeField?.getValue())}")
            val activity = activity
            if (activity != null) {
                ScmAlertDialog.show("The information you entered cannot be validated. Please try again.", activity)
            }
        }
    }

    /**
     * The status list is stored globally before any eligibility query reads it. An eligible
     * account advances the flow and, if it is app-enrolled, also gets a warning. An ineligible one
     * gets an alert whose positive button finishes the activity.
     */
    private fun onEligibilityChecked(accounts: ArrayList<AccountField>) {
        resetSession()
        BillingStatusManager.setStatusList(accounts)
        if (BillingStatusManager.isOneTimePaymentEligible()) {
            callbacks?.onEligibilityConfirmed()
            if (BillingStatusManager.isAppEnrolled()) {
                val activity = activity
                if (activity != null) {
                    ScmAlertDialog.show(getMlString(R.string.ML_EnrolledInAPPWaring), activity)
                }
            }
        } else {
            val activity = activity
            if (activity != null) {
                ScmAlertDialog.show(getMlString(R.string.ML_OnlinePaymentNotAllowed), activity, positiveClick = { view -> activity.finish() })
            }
        }
    }

    /**
     * Only errors tagged GET_SERVICE_ADDRESS create a failure ticket. Its gpart is empty because
     * no address was loaded. Every error, tagged or not, is then shown.
     */
    private fun onServiceAddressMessage(error: ApiError) {
        resetSession()
        if (error.requestTag == "GET_SERVICE_ADDRESS") {
            val message = error.message
            val contractAccount = trimOrEmpty(accountNumberField?.getValue())
            viewModel.createTicket("", contractAccount, "Billing", getPaymentTypeLabel(), AnalyticsEvents.EVENT_CATALOG.unauthAccountValidationFailed, extraParams = buildAnalyticsParams(), description = "Contract Account: $contractAccount" + "Zip Code: ${trimOrEmpty(zipCodeField?.getValue())}" + "Message $message")
        }
        showErrorMessage(error)
    }

    /**
     * Stores the account number as code and the zip as provider on the shared data, but only when
     * that data is a PayBillData.
     */
    private fun saveFormDataAfterPermission() {
        val data = value
        if (data is PayBillData) {
            payBillData = data
            payBillData?.code = accountNumberField?.getValue().toString()
            payBillData?.provider = zipCodeField?.getValue().toString()
        }
    }

    override fun getScreenName(): String {
        return "Verify Account"
    }

    override fun getToolbar(): ToolbarProvider.ToolbarData? {
        return null
    }

    /**
     * Observers are bound to this fragment's lifecycle, so results are delivered only while it is
     * active.
     */
    override fun onInit() {
        viewModel.getServiceAddress().observe(this) { addresses ->
            onAddressesLoaded(addresses)
        }
        viewModel.getAccountStatus().observe(this) { accounts ->
            onEligibilityChecked(accounts)
        }
        viewModel.getState().observe(this) { error ->
            onServiceAddressMessage(error)
        }
    }

    override fun onSetup() {
        viewModel = ViewModelProvider(this).get(AccountViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callbacks = changePageCallback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pay_bill_verify_account, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        LogUtils.debug("PayBillVerifyAccountFragment", "onResume called")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAccountFields()
        setupButtons()
    }

    companion object {
        /**
         * Copies the caller's arguments into a fresh bundle. Null arguments give the fragment an
         * empty bundle instead of none.
         */
        fun newInstance(args: Bundle?): PayBillVerifyAccountFragment {
            val fragment = PayBillVerifyAccountFragment()
            val bundle = Bundle()
            if (args != null) {
                bundle.putAll(args)
            }
            fragment.setArguments(bundle)
            return fragment
        }
    }
}

// The field values, the flow's data and the ticket call by the names this step uses.
private fun InputFieldController.getValue() = value
private fun InputFieldController.getValidator() = validator
/**
 * Reads the flow's shared data from the base fragment on every access. Callers re-check its type
 * each time instead of keeping the value.
 */
private val BaseFragment.value: Any? get() = getValue2()
/**
 * Fills the remaining arguments of the full call with fixed defaults: null, an empty string and
 * false.
 */
private fun AccountViewModel.createTicket(accountNumber: String, utilityAccountNumber: String, moduleName: String, screenName: String, userBehaviour: app.form.TicketCategory,
    extraParams: HashMap<String, Any?>? = null, description: String = "") =
    createTicket(accountNumber, utilityAccountNumber, moduleName, screenName, userBehaviour, null, extraParams, description, "", false)
