/*
 * Runs a two-step AutoPay enrollment screen. Step one is a child fragment, and the review step is
 * a ReviewDetailsFragment placed in the same container, with mCurrentStep and the stepper tracking
 * which one shows. Submitting from review starts a chain of view-model requests chosen from
 * accountSummary: remove the intent's existing enrollment when a different bank is picked, create
 * a payment profile and bank, or enroll a known bank directly. Each result comes back through an
 * observer registered in onInit, which hides progress and starts the next request, ending in a
 * success dialog and a confirmation e-mail. Failures are routed by status code to a retry
 * snackbar, a no-connection dialog or a generic message.
 */
package billing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.billing2.AccountSummary
import app.billing2.BillingStatusManager
import app.billpay.BankAccount
import app.billpay.SessionCredentials as PaymentTag
import app.data.ProfileRequestMapper
import dialogs.NoConnectionDialogFragment
import events.EventBus
import app.form.AnalyticsEvents
import app.form.DialogCallback
import app.map.ReviewDetailsFragment
import app.payment2.PaymentViewModel
import review.ReviewItem
import app.success.SuccessBuilder
import app.success.SuccessDialogFragment
import app.ui.attrs.ViewIds
import app.util.AppConfig
import app.util.Navigator
import app.util.SessionManager
import app.util.SnackBarManager
import app.util.ThemeHelper
import app.util.hasValue
import app.util.trimOrEmpty
import com.google.android.material.snackbar.Snackbar
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.baseview.ValueSource
import app.billing.EligibilityPresenter as BillingFragmentCallback
import pageflow.BillingFragmentCallback as IPageTitle
import com.pelnelio.scm.application.widget.SCMStepper
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.swg.R

/**
 * Through getValue, code holding this fragment as a ValueSource reads the shared accountSummary
 * object.
 */
class EnrollAutoPayFragment : BaseFragment(), BillingFragmentCallback, ReviewDetailsFragment.ReviewCallback,
    ValueSource<Any> {
    private lateinit var viewModel: PaymentViewModel
    /**
     * Set only by the userPaymentTag observer and passed to addBankProfile. While it is null and
     * payment security is enabled, submitAutoPayAccount fetches it before doing anything else.
     */
    private var bankDetails: PaymentTag? = null
    /**
     * Holds the chosen BankAccount as its account type and the payment profile as its account
     * status. The request chain reads and replaces both as results arrive.
     */
    private var accountSummary: AccountSummary = AccountSummary()
    /**
     * True when the launching intent carried AUTOPAY_BANK_DETAILS. It picks the toolbar title and
     * the e-mail type (2 when editing, 1 when enrolling).
     */
    private var hasBankDetails: Boolean = false
    /**
     * Starts at 1, goes up in onNextStep and down each time navigateBack pops the child back
     * stack.
     */
    private var mCurrentStep: Int = 1

    // Request to repeat once an access token has been fetched: 1 = submitPaymentRequest, 2 = submitAutoPayAccount
    private var actionMethod: Int = -1

    /**
     * Read by updateStepTitle to build the step title.
     */
    private var currentFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity is attached by onCreate, so its intent can be read here.
        readIntentBankDetails()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_enroll, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy and would go stale if kept.
        clearViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupStepper(view)
        showStepOne()
    }

    /**
     * Looks in viewCache first and falls back to the current view's findViewById. Only found views
     * are stored, so a miss is looked up again on the next call.
     */
    fun findCachedViewById(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            cached = this.view?.findViewById(id)
            if (cached != null) {
                viewCache[id] = cached
            }
        }
        return cached
    }

    override fun clearViews() {
        viewCache.clear()
    }

    override fun onInit() {
        // Stores the fetched tag and re-enters submitAutoPayAccount, which now passes its security
        // check because bankDetails is no longer null.
        viewModel.userPaymentTag.observe(this) { paymentTag ->
            hideProgress()
            bankDetails = paymentTag
            submitAutoPayAccount()
        }
        // Final success: logs an "enrolledInApp" service ticket, shows the success dialog and then
        // sends the confirmation e-mail.
        viewModel.autoPayEnrollment.observe(this) {
            hideProgress()
            val account = AppConfig.getAccount()
            val acctNumber = trimOrEmpty(account?.serviceAccountNumber)
            viewModel.submitServiceTicket(
                trimOrEmpty(account?.customerNumber), acctNumber, "Billing", "AutoPay",
                AnalyticsEvents.EVENT_CATALOG.enrolledInApp, null, buildEmailParams(),
                "Contract Account: $acctNumber", "", true
            )
            val successAPP = SuccessBuilder()
                .withItems(buildSummaryItems())
                .withTransactionStatusLabel("Success!")
                .withTransactionMessage("Thank you for enrolling in APP. It will take 1 -2 billing cycles to process your enrollment. Please continue to make your payment until you receive confirmation that your APP enrollment has been completed. Once you\u2019re enrolled, the \u201cPlease Pay Amount Due\u201d section will display \u201cAPP.\u201d This will confirm your enrollment and will show the total amount due that will be deducted from your checking or savings account on the due date. To avoid additional fees due to payment processing issues, funds should be available in your bank account two business days prior to the bill due date.")
                .build()
            // Closing the success dialog posts event 12 and finishes the host activity.
            var callback: DialogCallback = object : DialogCallback {
                override fun onDismiss() {
                    EventBus.INSTANCE.send(12)
                    activity?.finish()
                }
            }
            SuccessDialogFragment.show(childFragmentManager, successAPP, callback)
            submitEnrollment()
        }
        // Only a true result continues to resolveEnrollmentFlow. A false result just hides
        // progress and leaves the screen idle.
        viewModel.autoPayDeletedResult.observe(this) { flag ->
            hideProgress()
            if (flag) {
                resolveEnrollmentFlow()
            }
        }
        // The created bank becomes the account type, so submitBankEnrollment now has a
        // bankAccountId to enroll.
        viewModel.autoPayBank.observe(this) { res ->
            hideProgress()
            accountSummary.setAccountType(res)
            submitBankEnrollment()
        }
        // Copies the nickname of the previous account status onto the new profile as its bank name
        // (empty when there was none), then creates the bank from that profile.
        viewModel.paymentProfile.observe(this) { it5 ->
            hideProgress()
            val paymentTag = accountSummary.getAccountStatus()
            it5.setBankName(paymentTag?.nickname ?: "")
            accountSummary.setAccountStatus(it5)
            submitPaymentRequest()
        }
        // A fresh token replays whichever request set actionMethod.
        viewModel.paymentToken.observe(this) {
            hideProgress()
            retryPendingAction()
        }
        viewModel.state.observe(this) { error ->
            hideProgress()
            // The checks run in order: a SENDEMAIL tag is dropped before its status code is looked
            // at.
            if (error.requestTag == "SENDEMAIL") {
                // Failures of the confirmation e-mail are not shown
            } else if (error.statusCode == 102 || error.statusCode == 103) {
                // Codes 102 and 103 get an indefinite snackbar whose retry re-sends by request
                // tag. Code 105 gets the no-connection dialog instead.
                activity?.let { act ->
                    SnackBarManager.show(act, error.message, Snackbar.LENGTH_INDEFINITE,
                        AppConfig.getResourceString(R.string.retry), View.OnClickListener {
                            // handleMessageCode acts only on the enrollment and delete tags; a
                            // retry of any other tag does nothing.
                            handleMessageCode(error.requestTag!!)
                        })
                }
            } else if (error.statusCode == 105) {
                showFragmentDialog(object : NoConnectionDialogFragment.RetryListener {
                    override fun onRetry() {
                        handleMessageCode(error.requestTag!!)
                    }
                })
            } else {
                // A failed enrollment is also logged as an "appEnrollmentFailed" service ticket
                // that includes the trimmed error message.
                if (error.requestTag == "SETUP_AUTOPAY_ENROLLMENT") {
                    val account = AppConfig.getAccount()
                    val acctNumber = trimOrEmpty(account?.serviceAccountNumber)
                    viewModel.submitServiceTicket(
                        trimOrEmpty(account?.customerNumber), acctNumber, "Billing", "AutoPay",
                        AnalyticsEvents.EVENT_CATALOG.appEnrollmentFailed, null, buildEmailParams(),
                        "Contract Account: $acctNumber;Message: " + trimOrEmpty(error.message),
                        "", true
                    )
                }
                showErrorMessage(error)
            }
        }
    }

    override fun onSetup() {
        // The observers in onInit use this lateinit viewModel, so it must be assigned before
        // onInit runs.
        viewModel = ViewModelProvider(this).get(PaymentViewModel::class.java)
    }

    override fun getToolbar(): ToolbarBinder.ToolbarData? {
        // The edit title is used when the intent supplied a bank account, and the enroll title
        // otherwise.
        return createToolbar(
            getMlString(if (hasBankDetails) R.string.ML_EditAutoPay else R.string.ML_EnrollInAutoPay)
        )
    }

    override fun onFlowBack() {
        childFragmentManager.findFragmentById(R.id.fragmentContainer)
        navigateBack()
    }


    override fun onNextStep() {
        childFragmentManager.findFragmentById(R.id.fragmentContainer)
        // The step is raised before the review fragment is shown, and the title is refreshed after
        // currentFragment points at it.
        mCurrentStep++
        showReviewStep()
        updateStepTitle()
    }

    override fun getValue(): Any? {
        return accountSummary
    }

    override fun isOverlayEnabled(): Boolean {
        // Past step one, this call steps back and reports true. On step one it returns false.
        if (mCurrentStep > 1) {
            navigateBack()
            return true
        }
        return false
    }

    override fun onTermsClicked() {
        context?.let { Navigator.openTermsAndConditions(it) }
    }

    override fun onSubmit() {
        checkIntentDetails()
    }

    override fun onBack() {
        navigateBack()
    }

    /**
     * When the intent's bank account differs from accountSummary's account type, the existing
     * enrollment is deleted first, and the delete observer then calls resolveEnrollmentFlow.
     * Example: intent id "A" and summary id "B" lead to a delete, while "A" and "A" go straight
     * on. A missing intent bank also goes straight on.
     */
    private fun checkIntentDetails() {
        activity?.let { act ->
            val bankAccount = act.intent?.getParcelableExtra<BankAccount>("AUTOPAY_BANK_DETAILS")
            if (bankAccount != null && bankAccount.bankAccountId != accountSummary.getAccountType()?.bankAccountId) {
                deleteExistingAutoPay()
            } else {
                //Proceed with saved bank details
                resolveEnrollmentFlow()
            }
        }
    }

    /**
     * Seeds accountSummary from the intent and marks it active only when a bank account was
     * present.
     */
    private fun readIntentBankDetails() {
        activity?.let { act ->
            accountSummary.setAccountType(act.intent?.getParcelableExtra<BankAccount>("AUTOPAY_BANK_DETAILS"))
            hasBankDetails = accountSummary.getAccountType() != null
            accountSummary.setActive(hasBankDetails)
        }
    }

    /**
     * Decision table: with no account type, an existing paymentProfileId goes to creating the bank
     * and a missing one goes to creating the profile first. With an account type, enrollment is
     * submitted directly.
     */
    private fun resolveEnrollmentFlow() {
        if (accountSummary.getAccountType() == null) {
            if (hasValue(accountSummary.getAccountStatus()?.paymentProfileId)) {
                submitPaymentRequest()
            } else {
                submitAutoPayAccount()
            }
        } else {
            submitBankEnrollment()
        }
    }


    private fun submitAutoPayAccount() {
        // A signed-out session records 2 so the token observer can resume here.
        if (!SessionManager.isLoggedIn()) {
            actionMethod = 2
            fetchAccessToken()
        } else if (accountSummary.getAccountStatus() != null) {
            if (BillingStatusManager.INSTANCE.isPaymentSecurityEnabled() && bankDetails == null) {
                fetchPaymentTag()
                return
            }
            val account = AppConfig.getAccount()
            // The profile request takes account fields and fills name, email and phone from the
            // session, using empty strings when they are absent.
            if (account != null) {
                showProgress()
                val request = ProfileRequestMapper.fromAccount(account)
                request.firstName = SessionManager.getUser()?.firstName ?: ""
                request.lastName = SessionManager.getUser()?.lastName ?: ""
                request.email = SessionManager.getUser()?.email ?: ""
                request.primary = SessionManager.getLoginData()?.customAttribute?.phoneNumber ?: ""
                request.street = account.address1
                request.gpart = account.customerNumber
                viewModel.addBankProfile(
                    accountSummary.getAccountStatus()!!, request,
                    trimOrEmpty(SessionManager.getSession()?.accessToken), bankDetails
                )
            }
        }
    }

    private fun submitBankEnrollment() {
        val account = AppConfig.getAccount()
        account?.let {
            // Does nothing unless both an account and an account type exist.
            val bankAccount = accountSummary.getAccountType()
            bankAccount?.let { it5 ->
                showProgress()
                // The second and fourth arguments equal defaultId in either branch. The last
                // argument is empty when defaultId matches the customer number, and is the
                // customer number otherwise. Example: defaultId "100" with customer "200" sends
                // "100" and "200".
                val defaultId = BillingStatusManager.INSTANCE.getCurrentBpNumber()
                viewModel.setupAutoPayEnrollment(
                    it.serviceAccountNumber,
                    if (defaultId == it.customerNumber) it.customerNumber else defaultId,
                    it5.bankAccountId,
                    if (defaultId == it5.accountId) it5.accountId else defaultId,
                    if (defaultId == it.customerNumber) "" else it.customerNumber
                )
            }
        }
    }

    private fun submitPaymentRequest() {
        // Signed in: creates the AutoPay bank from the current account status. Signed out: records
        // 1 and fetches a token first.
        if (SessionManager.isLoggedIn()) {
            showProgress()
            accountSummary.getAccountStatus()?.let { paymentMethod ->
                viewModel.createAutoPayBank(paymentMethod, trimOrEmpty(SessionManager.getSession()?.accessToken))
            }
        } else {
            actionMethod = 1
            showProgress()
            fetchAccessToken()
        }
    }

    private fun fetchAccessToken() {
        showProgress()
        viewModel.fetchPaymentToken()
    }

    private fun fetchPaymentTag() {
        // When signed out, no request is made and the chain stops.
        if (SessionManager.isLoggedIn()) {
            showProgress()
            viewModel.fetchUserPaymentTag(
                SessionManager.getUser()?.userId,
                trimOrEmpty(AppConfig.getAccount()?.serviceAccountNumber)
            )
        }
    }


    private fun submitEnrollment() {
        // The e-mail is skipped when there is no account or no user id. Its failures are dropped
        // by the state observer.
        AppConfig.getAccount()?.let { account ->
            SessionManager.getUser()?.userId?.let { userId ->
                viewModel.sendEmail(
                    account.serviceAccountNumber, userId, if (hasBankDetails) 2 else 1,
                    account.customerNumber, false
                )
            }
        }
    }

    /**
     * Progress is shown before checking that the intent still holds a bank account to delete.
     */
    private fun deleteExistingAutoPay() {
        showProgress()
        activity?.let { act ->
            val bankAccount = act.intent?.getParcelableExtra<BankAccount>("AUTOPAY_BANK_DETAILS")
            if (bankAccount != null) {
                val defaultId = BillingStatusManager.INSTANCE.getCurrentBpNumber()
                // The first argument equals defaultId either way.
                viewModel.deleteAutoPay(
                    if (defaultId == bankAccount.accountId) bankAccount.accountId else defaultId,
                    bankAccount.bankAccountId, true
                )
            }
        }
    }

    /**
     * The service ticket e-mail map holds only the account's trimmed e-mail address.
     */
    private fun buildEmailParams(): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        val account = AppConfig.getAccount()
        map["email"] = trimOrEmpty(account?.email)
        return map
    }

    private fun buildSummaryItems(): ArrayList<ReviewItem> {
        // Prefers the payment profile's display name, then the bank name. Example: no display name
        // and bank name "Checking" give the ML_BankAccount string followed by " (Checking)". With
        // neither, the name is empty.
        var accName = ""
        if (hasValue(accountSummary.getAccountStatus()?.getDisplayName())) {
            accName = accountSummary.getAccountStatus()?.getDisplayName() ?: ""
        } else if (hasValue(accountSummary.getAccountType()?.bankAccountName)) {
            accName = getMlString(R.string.ML_BankAccount) + " (" +
                    accountSummary.getAccountType()?.bankAccountName + ")"
        }

        val list = arrayOf(
            ReviewItem(
                getString(R.string.scm_calendar), getMlString(R.string.ML_PaymentDate),
                getMlString(R.string.ML_APPOccurOn)
            ),
            ReviewItem(
                getString(R.string.scm_payment_method_bank), AppConfig.getMlString(R.string.ML_PaymentMethod),
                accName
            )
        )
        return arrayListOf(*list)
    }

    private fun setupStepper(view: View) {
        ThemeHelper.setupStepper(
            view, SCMStepper.Step.TWO, SCMStepper.Step.ONE,
            childFragmentManager
        )
    }

    private fun showStepOne() {
        // Step one is committed with false, false, whereas the review step passes true, true.
        val frag = EnrollAutoPayStepOneFragment.newInstance(null)
        AppConfig.commitFragment(
            childFragmentManager,
            R.id.fragmentContainer, frag,
            "EnrollAutoPayStepOneFragment",
            false, false
        )
        currentFragment = frag
        updateStepTitle()
    }

    private fun showReviewStep() {
        // The review list is built from accountSummary as it stands at the moment the step opens.
        val fragHome = ReviewDetailsFragment.newInstance("ENROLL_AUTO_PAY", buildSummaryItems())
        AppConfig.commitFragment(
            childFragmentManager,
            R.id.fragmentContainer, fragHome, "ReviewDetailsFragment",
            true, true
        )
        currentFragment = fragHome
    }

    override fun navigateBack() {
        // With an entry on the child back stack, it is popped, the step count drops and the title
        // refreshes. Otherwise goBack leaves the screen.
        if (childFragmentManager.backStackEntryCount > 0) {
            mCurrentStep--
            childFragmentManager.popBackStack()
            updateStepTitle()
            onStepRemoved()
        } else {
            goBack()
        }
    }

    private fun onStepRemoved() {

    }

    /**
     * The initial value -1 replays nothing. actionMethod is never reset, so a later token result
     * repeats the same request.
     */
    private fun retryPendingAction() {
        if (actionMethod == 1)
            submitPaymentRequest()
        else if (actionMethod == 2)
            submitAutoPayAccount()
    }

    private fun handleMessageCode(code: String) {
        if (code == "SETUP_AUTOPAY_ENROLLMENT") {
            submitBankEnrollment()
        } else if (code == "DELETE_AUTO_PAY") {
            deleteExistingAutoPay()
        }
    }

    private fun updateStepTitle() {
        // The title is set only when the current fragment implements IPageTitle, while the stepper
        // is always updated. Example: step 2 shows "Step 2: " followed by that fragment's page
        // title.
        if (currentFragment is IPageTitle) {
            (findCachedViewById(ViewIds.tvStepTitle) as SCMTextView?)?.apply {
                text = "Step $mCurrentStep: " + (currentFragment as IPageTitle).getPageTitle()
            }
        }
        (findCachedViewById(ViewIds.stepper) as SCMStepper?)
            ?.setCurrentStateNumber(SCMStepper.toStateNumber(mCurrentStep))
    }

    companion object {
        /**
         * A null bundle yields empty arguments. Otherwise every entry is copied into a new Bundle.
         */
        fun newInstance(bundle: Bundle?): EnrollAutoPayFragment {
            val fragment = EnrollAutoPayFragment()
            val args = Bundle()
            if (bundle != null) {
                args.putAll(bundle)
            }
            fragment.arguments = args
            return fragment
        }
    }

}
