/*
 * Drives the first screen of a bill payment, where the user picks a payment method, a date and an
 * amount before handing off to an eligibility presenter. onSetup creates four view models; onInit
 * observes their data and shares one error observer across all of them. Every observer calls
 * resetSession first. onViewCreated binds the row views and loads the current bill, whose result
 * seeds the amount and triggers the account and saved-method lookups. The Next button validates,
 * copies the choices into the shared Payment, looks up scheduled payments and then the convenience
 * fee, and finally calls checkEligibility. When the session is invalid a token is fetched first
 * and nextStep decides which step resumes.
 */
package billing

import android.app.Activity
import app.account3.AccountViewModel
import app.data.ServiceAddressRepository.INSTANCE as ServiceAddressRepository
import app.form.AnalyticsEvents
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.account.Account
import billing.extension.viewmodel.BillingViewModel
import billing.extension.viewmodel.PayBillViewModel
import app.billing2.BillSummary
import app.billing2.BillingHistoryRequest
import app.billing2.BillingStatusManager.INSTANCE as BillingStatusManager
import app.billing2.FeeInfo
import app.billing2.Payment
import com.google.android.material.snackbar.Snackbar
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMCheckBox
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.module.payment_method.view.NewPaymentMethodActivity
import com.pelnelio.scm.module.payment_method.view.PaymentMethodActivity
import com.pelnelio.swg.R
import app.util.AmountFormatter
import app.util.ColorHelper
import app.util.DateUtils
import app.util.LogUtils
import app.util.ScmAlertDialog
import app.util.SessionManager
import app.util.SnackBarManager
import app.util.StringResources
import app.util.ThemeHelper
import app.util.applyForegroundStyle
import app.util.getPropertyType
import app.util.hide
import app.util.makeInvisible
import app.util.parseIntOrDefault
import app.util.parseLongOrDefault
import app.util.show
import app.util.trimOrEmpty
import dialogs.NoConnectionDialogFragment
import app.network3.ApiError
import app.payment2.PaymentViewModel
import app.billpay.PaymentMethod
import stepflow.BillingFragmentCallback
import stepflow.EligibilityPresenter
import app.ui.attrs.ViewIds
import java.util.Calendar
import java.util.Date
import java.util.HashMap

class PayBillStepOneFragment : BaseFragment(), BillingFragmentCallback,
    PaymentAmountDialogFragment.PaymentAmountListener,
    PaymentDateDialogFragment.PaymentDateListener {
    /**
     * Row views and their title and subtitle labels are filled by bindViews; until then they are
     * null, and updateUi and setupTexts silently skip them.
     */
    private var methodView: View? = null
    private var methodTitle: TextView? = null
    private var methodSubTitle: TextView? = null
    private var scheduleView: View? = null
    private var scheduleTitle: TextView? = null
    private var scheduleSubTitle: TextView? = null
    private var amountView: View? = null
    private var amountTitle: TextView? = null
    private var amountSubTitle: TextView? = null
    /**
     * The four view models are lateinit, so onSetup must run before onInit, any observer or any
     * click handler touches them.
     */
    private lateinit var viewModel: PayBillViewModel
    private lateinit var accountViewModel: AccountViewModel
    private lateinit var paymentMethodViewModel: PaymentViewModel
    private lateinit var historyViewModel: BillingViewModel
    private var payBillPresenter: EligibilityPresenter? = null
    /**
     * Shared Payment taken from value2 only when that value is a Payment; the fee, account,
     * transaction and user choices are written into it.
     */
    private var payBillData: Payment? = null
    private var billSummary: BillSummary? = null
    private var selectedInfo: FeeInfo? = null
    private var paymentMethod: PaymentMethod? = null
    private var autoPayData: Account? = null
    /**
     * Defaults to the moment the fragment is created, so a user who never opens the date dialog
     * pays on today's date.
     */
    private var paymentDate: Date = Date()
    /**
     * Starts at 0.0, which validatePayment rejects, until the bill detail or the amount dialog
     * sets it.
     */
    private var amount: Double = 0.0
    /**
     * Step to resume after a payment token is fetched: 1 resubmits, 2 reloads saved methods, 3
     * requests the convenience fee. See proceedByStep.
     */
    private var nextStep = 1
    /**
     * Selection type returned by the amount dialog and handed back to it on the next open.
     */
    private var billType = 1
    /**
     * Placeholder limits; loadLimits overwrites both from BillingStatusManager before
     * validatePayment can read them.
     */
    private var minAmount = 10.0
    private var maxAmount = 100.0

    override fun getScreenName(): String {
        return "Payment Details"
    }

    override fun onInit() {
        // When the status list arrives, the bill is loaded only if one-time payment is allowed;
        // otherwise the screen keeps its empty bill.
        viewModel.accountStatus.observe(this) { list ->
            resetSession()
            BillingStatusManager.setStatusList(list)
            if (BillingStatusManager.isOneTimePaymentEligible) {
                loadCurrentBill()
            }
        }
        viewModel.currentBillDetail.observe(this) { billDetail ->
            resetSession()
            billSummary = billDetail
            // Negative or zero balances become 0.0, e.g. remainingBalance -12.5 gives amount 0.0
            // while 42.5 gives 42.5.
            amount = (if (billDetail.remainingBalance > 0.0) billDetail.remainingBalance else 0.0)
            updateUi()
            // The bill detail chains the remaining loads: the account lookup for the auto-pay
            // checkbox and, behind a feature flag, the saved payment methods.
            loadAccountBalance()
            if (StringResources.isFeatureEnabled("Billing.MakeAPayment.ToMakeATokenizedPaymentUsingSelfTokens")) {
                loadSavedPaymentMethods()
            }
        }
        // A fee result means the fee lookup succeeded: it records an analytics ticket, stores the
        // fee on the payment and passes control to the presenter.
        viewModel.convenienceFeeLive.observe(this) { info ->
            resetSession()
            val s1 = trimOrEmpty(payBillData?.option?.vkonto)
            val s3 = trimOrEmpty(payBillData?.option?.gpart)
            val s4 = analyticsName
            val k = AnalyticsEvents.EVENT_CATALOG.convenienceFeeEligible
            val map = buildAnalyticsParams()
            val builder = StringBuilder().append("Account Type: ")
            val accountType = payBillData?.option?.type
            val s6 = if (accountType != null) getPropertyType(accountType) else null

            // The ticket description reads like "Account Type: X;Amount: 50.0;Payment Method Type:
            // 2"; a missing value is appended as the text null.
            val builder1 = builder.append(s6).append(";Amount: ")
            val builder2 = builder1.append(payBillData?.amount).append(";Payment Method Type: ")
            val integer = payBillData?.method?.paymentTypeCode
            viewModel.createTicket(
                s3,
                s1,
                "Billing",
                s4,
                k,
                null,
                map,
                builder2.append(integer).toString()
            )
            selectedInfo = info
            payBillData?.surcharge = info
            // Last step of the Next flow; the presenter decides what follows once the surcharge is
            // set.
            payBillPresenter?.checkEligibility()
        }
        accountViewModel.accountById.observe(this) { account ->
            resetSession()
            autoPayData = account
            payBillData?.account = account
            // Re-run here because the first call in onViewCreated happens before the account is
            // known and so hides the box.
            updateAutoPayCheckbox()
        }
        paymentMethodViewModel.paymentMethods.observe(this) { list ->
            resetSession()
            // Takes the first method flagged as default, or null when none is.
            paymentMethod = list.firstOrNull { it.isDefault }
            if (paymentMethod != null && paymentMethod!!.type == "CARD" && paymentMethod!!.isExpiryValid) {
                paymentMethod = null
            } else if (paymentMethod?.type != "BANK" || BillingStatusManager.isOneTimePaymentNotBlocked || BillingStatusManager.isScheduledPaymentNotBlocked) {
                updateUi()
            } else {
                paymentMethod = null
            }
        }
        paymentMethodViewModel.paymentToken.observe(this) {
            resetSession()
            // A fresh token only means the session can continue; proceedByStep resumes whichever
            // step was interrupted.
            proceedByStep()
        }
        historyViewModel.getHistoryData().observe(this) { list ->
            resetSession()
            // Only the first SCHEDULED entry is kept. Its presence routes to the warning dialog;
            // its absence goes straight to the fee lookup.
            val scheduled = list.firstOrNull { it.status == "SCHEDULED" }
            payBillData?.transaction = scheduled
            if (payBillData?.transaction != null) {
                showScheduledPaymentWarning()
            } else {
                submitPaymentNow()
            }
        }
        // One observer handles failures from all four view models and tells them apart by
        // requestTag.
        val errorObserver = Observer<ApiError> { apiError ->
            resetSession()
            when (apiError.statusCode) {
                102, 103 -> {
                    val host = activity
                    if (host != null) {
                        if (apiError.requestTag == "CURRENT_BILL_DETAIL" || apiError.requestTag == "GET_ACCOUNT_STATUS") {
                            // Bill and status failures get an indefinite snackbar whose retry
                            // repeats the matching request; other tags just show the message.
                            SnackBarManager.show(
                                host,
                                apiError.message,
                                Snackbar.LENGTH_INDEFINITE,
                                StringResources.getText(R.string.retry),
                                View.OnClickListener {
                                    if (apiError.requestTag == "CURRENT_BILL_DETAIL") {
                                        loadCurrentBill()
                                    } else if (apiError.requestTag == "GET_ACCOUNT_STATUS") {
                                        fetchAccountStatus()
                                    }
                                }
                            )
                        } else {
                            showErrorMessage(apiError)
                        }
                    }
                    // Connection errors never raise a convenience-fee ticket
                    return@Observer
                }

                // Code 105 on the bill or status request opens the no-connection dialog with a
                // retry; on any other tag it shows the message.
                105 -> if (apiError.requestTag == "CURRENT_BILL_DETAIL" || apiError.requestTag == "GET_ACCOUNT_STATUS") {
                    showFragmentDialog(object : NoConnectionDialogFragment.RetryListener {
                        override fun onRetry() {
                            if (apiError.requestTag == "CURRENT_BILL_DETAIL") {
                                loadCurrentBill()
                            } else if (apiError.requestTag == "GET_ACCOUNT_STATUS") {
                                fetchAccountStatus()
                            }
                        }
                    })
                } else {
                    showErrorMessage(apiError)
                }

                else -> if (apiError.requestTag != "GET_PAYMENT_PROFILE_LIST") {
                    showErrorMessage(apiError)
                }
            }
            // Reached for every code except 102 and 103, which return early; only fee failures
            // record a ticket, which adds the error message.
            if (apiError.requestTag == "GET_CONVENIENCE_FEE") {
                val s1 = trimOrEmpty(payBillData?.option?.vkonto)
                val s3 = trimOrEmpty(payBillData?.option?.gpart)
                val s4 = analyticsName
                val k = AnalyticsEvents.EVENT_CATALOG.convenienceFeeFailed
                val map = buildAnalyticsParams()
                val builder = StringBuilder().append("Account Type: ")
                val accountType = payBillData?.option?.type
                val s6 = if (accountType != null) getPropertyType(accountType) else null

                val builder1 = builder.append(s6).append(";Amount: ")
                val builder2 = builder1.append(payBillData?.amount).append(";Payment Method Type: ")
                val integer = payBillData?.method?.paymentTypeCode
                viewModel.createTicket(
                    s3,
                    s1,
                    "Billing",
                    s4,
                    k,
                    null,
                    map,
                    builder2.append(integer).append(";Message: ").append(apiError.message)
                        .toString()
                )
            }
        }
        // The same observer instance is registered four times, so a failure from any view model
        // takes the same path.
        viewModel.state.observe(this, errorObserver)
        accountViewModel.state.observe(this, errorObserver)
        paymentMethodViewModel.state.observe(this, errorObserver)
        historyViewModel.state.observe(this, errorObserver)
    }

    override fun onSetup() {
        // Each provider is scoped to this fragment, so the view models live as long as the
        // fragment and not the activity.
        viewModel = ViewModelProvider(this)[PayBillViewModel::class.java]
        accountViewModel = ViewModelProvider(this)[AccountViewModel::class.java]
        paymentMethodViewModel = ViewModelProvider(this)[PaymentViewModel::class.java]
        historyViewModel = ViewModelProvider(this)[BillingViewModel::class.java]
    }

    override fun getToolbar(): ToolbarBinder.ToolbarData? {
        return null
    }

    /**
     * Called by the amount dialog: w becomes the amount and t the bill type, and the rows are
     * refreshed.
     */
    override fun onAmountConfirmed(w: Double, t: Int) {
        amount = w
        billType = t
        updateUi()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // 1001 is the request code used by methodClickListener. A
        // cancelled picker leaves the previous method in place.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // The new method replaces the old one even if it reads back as null from the intent.
            paymentMethod = NewPaymentMethodActivity.getPaymentMethod(intent)
            LogUtils.debug("AuthPayBillStepOneFragment", "Payment Method: \n" + paymentMethod)
            updateUi()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The presenter comes from changePageCallback at attach time; the Next flow's last step
        // and the Cancel button both go through it.
        payBillPresenter = changePageCallback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_payment_detail_pay_bill,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Called by the date dialog; only the field and the row text change, and eligibility of a
     * future date is checked later in validatePayment.
     */
    override fun onDateSelected(date: Date) {
        paymentDate = date
        updateUi()
    }

    override fun onResume() {
        super.onResume()
        LogUtils.debug("AuthPayBillStepOneFragment", "onResume called")
    }

    /**
     * Order matters: limits must be loaded before validation, and bindViews must fill the row
     * fields before setupTexts and the listeners use them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadLimits()
        bindViews()
        setupTexts()
        setClickListeners()
        updateAutoPayCheckbox()
        loadCurrentBill()
    }

    /**
     * Flow 3 is passed when both one-time and scheduled payments are unblocked, otherwise 2.
     * Logged-in users open the saved-method list with the current method; guests open the
     * new-method screen with the account type as an int, passing 1 as the fallback.
     */
    private val methodClickListener = View.OnClickListener {
        val flow = if (BillingStatusManager.isOneTimePaymentNotBlocked && BillingStatusManager.isScheduledPaymentNotBlocked) 3 else 2
        val intent: Intent
        if (SessionManager.isLoggedIn()) {
            intent = PaymentMethodActivity.createIntent(
                requireActivity(),
                PaymentMethodActivity.createArguments(paymentMethod, 1, flow)
            )
        } else {
            val s = payBillData?.option?.type
            intent = NewPaymentMethodActivity.createIntent(
                requireActivity(),
                NewPaymentMethodActivity.createArguments(
                    null,
                    1,
                    flow,
                    parseIntOrDefault(s, 1)
                )
            )
        }
        // The result arrives in onActivityResult under the same request code.
        startActivityForResult(intent, 1001)
    }

    private val scheduleClickListener = View.OnClickListener {
        val instance = Calendar.getInstance()
        // The dialog gets the date 30 days from now along
        // with the current selection.
        instance.add(Calendar.DAY_OF_MONTH, 30)
        val time = instance.time
        val newInstance = PaymentDateDialogFragment.createArguments(
            time,
            paymentDate
        )
        // Shown on the child fragment manager; the chosen date comes back through onDateSelected.
        newInstance.show(childFragmentManager, "PaymentDateDialogFragment")
    }

    private val amountClickListener = View.OnClickListener {
        // Negative balances are clamped to 0.0 before reaching the dialog, e.g. remainingBalance
        // -3.0 and pastDueAmount 20.0 pass 0.0 and 20.0; with no bill both are 0.0.
        val j1 = billSummary?.remainingBalance ?: 0.0
        val d = if (j1 < 0.0) 0.0 else j1
        val f1 = billSummary?.pastDueAmount ?: 0.0
        val d1 = if (f1 < 0.0) 0.0 else f1
        PaymentAmountDialogFragment.newInstance(d, d1, amount, billType)
            .show(childFragmentManager, "PaymentAmountDialogFragment")
    }

    /**
     * Returns the trimmed email of the logged-in user, or of the payment option for guests. It
     * is empty when neither is available.
     */
    private val accountEmail: String
        get() {
            var s: String? = null
            if (SessionManager.isLoggedIn()) {
                val user = SessionManager.getAccount()
                if (user != null) {
                    s = user.email
                }
            } else {
                val profile = payBillData?.option
                if (profile != null) {
                    s = profile.email
                }
            }
            return trimOrEmpty(s)
        }

    /**
     * Only logged-in users have a stored account to look up; an empty account number is sent when
     * no service address is selected.
     */
    private fun loadAccountBalance() {
        if (SessionManager.isLoggedIn()) {
            trackScreen()
            val account = ServiceAddressRepository.selectedAddress
            val s = account?.serviceAccountNumber ?: ""
            val user = SessionManager.getAccount()
            accountViewModel.fetchAccountById(s, parseLongOrDefault(user?.id))
        }
    }

    /**
     * Does nothing when the payment has no option. An invalid session sets step 1 and fetches a
     * token, so this method runs again from proceedByStep.
     */
    private fun submitPayment() {
        val profile = payBillData?.option
        if (profile != null) {
            if (SessionManager.isSessionValid()) {
                // The history lookup runs only once per payment; after it has stored a scheduled
                // transaction, later presses go straight to the warning.
                if (payBillData?.transaction == null) {
                    trackScreen()
                    val request = BillingHistoryRequest()
                    request.type = BillingHistoryRequest.HistoryType.PAYMENT_ACTIVITY
                    val s1 = profile.vkonto
                    val s2 = profile.gpart
                    // The request supplies its own date range; both ends are sent as yyyy-MM-dd
                    // strings, and the answer arrives in the history observer.
                    val s3 = DateUtils.formatWithPattern(request.startDate, "yyyy-MM-dd")
                    val s4 = DateUtils.formatWithPattern(request.endDate, "yyyy-MM-dd")
                    val session = SessionManager.getSession()
                    val s5 = trimOrEmpty(session?.accessToken)
                    historyViewModel.requestHistory(s1, s2, s3, s4, s5)
                } else {
                    showScheduledPaymentWarning()
                }
            } else {
                nextStep = 1
                loadPaymentMethods()
            }
        }
    }

    /**
     * Also sent as the screen name in analytics tickets, so it tells logged-in payments from guest
     * ones.
     */
    private val analyticsName: String
        get() = if (SessionManager.isLoggedIn()) "Auth Make Payment" else "UnAuth Make Payment"

    private fun updateAutoPayCheckbox() {
        val a = autoPayData
        // The box is shown only for a known account that is not paperless and a logged-in user; in
        // every other case it is hidden.
        if (a != null && !a.paperless && SessionManager.isLoggedIn()) {
            val box = view?.findViewById<SCMCheckBox>(ViewIds.autoPayCheckBox)
            if (box != null) show(box)
        } else {
            val box = view?.findViewById<SCMCheckBox>(ViewIds.autoPayCheckBox)
            if (box != null) hide(box)
        }
    }

    /**
     * Shows at most one alert and returns true only when every check passes. Checks run in this
     * order: method chosen, amount non-zero, at least minAmount, at most the cap, then date
     * eligibility.
     */
    private fun validatePayment(): Boolean {
        var isCard = false
        var m = maxAmount
        val paymentMethod = paymentMethod
        // Card payments are capped at a fixed maximum
        if (paymentMethod != null && paymentMethod.type == "CARD") {
            m = 750.0
            isCard = true
        }
        val d1 = billSummary?.totalAmountDue
        if (paymentMethod == null) {
            val newLauncher = ScmAlertDialog.Launcher
            val s1 = getMlString(R.string.ML_AutoPay_SelectPaymentMode)
            newLauncher.buildAndShow(s1, requireActivity())
        } else {
            val w = amount
            if (w == 0.0) {
                val newLauncher2 = ScmAlertDialog.Launcher
                val s2 = getMlString(R.string.ML_InvalidPaymentAmount)
                newLauncher2.buildAndShow(s2, requireActivity())
            } else if (w < minAmount) {
                val newLauncher3 = ScmAlertDialog.Launcher
                // The [AMOUNT] placeholder in the message is replaced with the formatted limit,
                // e.g. 5.0 against a minimum of 10.0 shows the formatted 10.0.
                val s3 = getMlString(R.string.ML_MinAllowedAmount).replace(
                    "[AMOUNT]",
                    AmountFormatter.format(minAmount)
                )
                newLauncher3.buildAndShow(s3, requireActivity())
            } else if (w > m) {
                val newLauncher4 = ScmAlertDialog.Launcher
                val s4 = getMlString(if (isCard) R.string.ML_MaxAllowedAmountCard else R.string.ML_MaxAllowedAmountBank).replace(
                    "[AMOUNT]",
                    AmountFormatter.format(m)
                )
                newLauncher4.buildAndShow(s4, requireActivity())
            } else {
                // A date that DateUtils.isInFuture does not report as future always passes; a
                // future date passes only when scheduled payments are allowed.
                if (!DateUtils.isInFuture(paymentDate) || BillingStatusManager.isScheduledPaymentEligible) {
                    return true
                }
                val newLauncher5 = ScmAlertDialog.Launcher
                val s5 = getMlString(R.string.ML_NotEligibleOneTimePayment)
                newLauncher5.buildAndShow(s5, requireActivity())
            }
        }
        return false
    }

    /**
     * Reads the limits once at view creation; later changes to BillingStatusManager are not picked
     * up until the view is recreated.
     */
    private fun loadLimits() {
        minAmount = BillingStatusManager.minPaymentAmount
        maxAmount = BillingStatusManager.maxPaymentAmount
    }

    private fun bindViews() {

        // Each row layout holds its own lblTitle and tvSubTitle, so the same ids are looked up
        // inside each row view.
        methodView = view?.findViewById<View>(ViewIds.paymentMethodRow)
        methodTitle = methodView?.findViewById<TextView>(R.id.lblTitle)
        methodSubTitle = methodView?.findViewById<TextView>(R.id.tvSubTitle)
        scheduleView = view?.findViewById<View>(ViewIds.paymentDateRow)
        scheduleTitle = scheduleView?.findViewById<TextView>(R.id.lblTitle)
        scheduleSubTitle = scheduleView?.findViewById<TextView>(R.id.tvSubTitle)
        amountView = view?.findViewById<View>(ViewIds.paymentAmountRow)
        amountTitle = amountView?.findViewById<TextView>(R.id.lblTitle)
        amountSubTitle = amountView?.findViewById<TextView>(R.id.tvSubTitle)
        methodView?.let { applyForegroundStyle(it) }
        // The date row looks active only when scheduled payment is allowed, the user is logged in
        // and the schedule feature is on.
        styleRow(
            scheduleView,
            BillingStatusManager.isScheduledPaymentEligible && SessionManager.isLoggedIn() && StringResources.isFeatureEnabled(
                "Billing.MakeAPayment.ScheduleAndCancelAPayment"
            )
        )

        amountView?.let { applyForegroundStyle(it) }
        val button = view?.findViewById<SCMButton>(ViewIds.btnNext)
        if (button != null) {
            // Next stays disabled unless one-time payment is allowed.
            button.isEnabled = BillingStatusManager.isOneTimePaymentEligible
        }

        // The block notice appears when either payment kind is blocked; LinkMovementMethod makes
        // the links in its formatted text clickable.
        if (BillingStatusManager.isOneTimePaymentNotBlocked && BillingStatusManager.isScheduledPaymentNotBlocked) {
            val view8 = view?.findViewById<SCMTextView>(ViewIds.tvAchBlockInfo)
            if (view8 != null) {
                hide(view8)
            }
        } else {
            val view8 = view?.findViewById<SCMTextView>(ViewIds.tvAchBlockInfo)
            if (view8 != null) {
                show(view8)
            }
            val view9 = view?.findViewById<SCMTextView>(ViewIds.tvAchBlockInfo)
            if (view9 != null) {
                view9.text = StringResources.formatMessage(getMlString(R.string.ML_ACHBlockInfo))
            }
            val view10 = view?.findViewById<SCMTextView>(ViewIds.tvAchBlockInfo)
            if (view10 != null) {
                view10.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    /**
     * Requests the convenience fee for the payment's code, method type index, account type and
     * amount. A missing method uses index 1 and a missing amount 0.0; an invalid session sets step
     * 3 and fetches a token first.
     */
    private fun submitPaymentNow() {
        if (SessionManager.isSessionValid()) {
            trackScreen()
            val code = payBillData?.code ?: ""
            val accountType = payBillData?.option?.type
            val i1 = parseIntOrDefault(accountType, 1)
            var i = 1
            val method = payBillData?.method
            if (method != null) {
                i = method.paymentTypeIndex
            }
            val d = payBillData?.amount ?: 0.0
            val session = SessionManager.getSession()
            val s = trimOrEmpty(session?.accessToken)
            viewModel.fetchConvenienceFee(code, i, i1, d, s)
        } else {
            nextStep = 3
            loadPaymentMethods()
        }
    }

    /**
     * Refreshes payBillData from value2, but fetches the bill only while billSummary is still
     * null, so a loaded bill is not requested again.
     */
    private fun loadCurrentBill() {
        val value = value2
        if (value is Payment) {
            payBillData = value
            if (billSummary == null) {
                val profile = value.option
                if (profile != null) {
                    trackScreen()
                    viewModel.fetchCurrentBillDetail(profile.vkonto)
                }
            }
        }
    }

    /**
     * Parameters attached to every ticket: the cached id and the trimmed email from accountEmail.
     */
    private fun buildAnalyticsParams(): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        map.put("uniqueId", SessionManager.getCachedId())
        map.put("email", accountEmail)
        return map
    }

    /**
     * Used only by the retry actions; the result lands in the accountStatus observer, which then
     * loads the bill.
     */
    private fun fetchAccountStatus() {
        val value = value2
        if (value is Payment) {
            payBillData = value
            val profile = value.option
            if (profile != null) {
                trackScreen()
                viewModel.fetchAccountStatus(profile.vkonto, profile.gpart)
            }
        }
    }

    /**
     * Guests skip this entirely. An invalid session sets step 2 and fetches a token, after which
     * this method is called again.
     */
    private fun loadSavedPaymentMethods() {
        if (SessionManager.isLoggedIn()) {
            if (SessionManager.isSessionValid()) {
                trackScreen()
                val user = SessionManager.getAccount()
                val l = parseLongOrDefault(user?.id)
                val session = SessionManager.getSession()
                val s = trimOrEmpty(session?.accessToken)
                paymentMethodViewModel.fetchPaymentProfileList(l, s)
            } else {
                nextStep = 2
                loadPaymentMethods()
            }
        }
    }

    /**
     * Shared recovery path for the three submit steps; the token arrives in the paymentToken
     * observer.
     */
    private fun loadPaymentMethods() {
        trackScreen()
        paymentMethodViewModel.fetchPaymentToken()
    }

    /**
     * Copies the user's choices into the shared Payment right before submission; nothing is
     * written when value2 is not a Payment.
     */
    private fun populatePayBillData() {
        val value = value2
        if (value is Payment) {
            val payment: Payment = value
            payBillData = payment
            val s1 =
                ServiceAddressRepository.selectedAddress?.serviceAccountNumber ?: ""
            payment.code =s1
            payment.memo = (SessionManager.getLoginData()?.customAttribute?.phoneNumber ?: "")
            payment.amount= amount
            payment.customerId = paymentMethod?.describe() ?: ""
            payment.method= paymentMethod
            payment.label = SessionManager.getAccount()?.email ?: ""
            payment.date =paymentDate
            val box = view?.findViewById<SCMCheckBox>(ViewIds.autoPayCheckBox)
            // If the checkbox cannot be found the payment counts as confirmed.
            payment.confirmed= box?.isChecked ?: true
        }
    }

    /**
     * When z is true the subtitle takes the theme color, the more icon is shown and the foreground
     * style applied; when false the subtitle takes the state-list color and the icon is made
     * invisible.
     */
    private fun styleRow(view: View?, z: Boolean) {
        if (z) {
            if (view != null) {
                val view1 = view.findViewById<TextView>(R.id.tvSubTitle)
                if (view1 != null) {
                    view1.setTextColor(Color.parseColor(ThemeHelper.getThemeColor()))
                }
            }
            if (view != null) {
                val view1 = view.findViewById<TextView>(R.id.icMore)
                if (view1 != null) {
                    show(view1)
                }
            }
            if (view != null) {
                applyForegroundStyle(view)
            }
        } else {
            if (view != null) {
                val view1 = view.findViewById<TextView>(R.id.tvSubTitle)
                if (view1 != null) {
                    val context = view.context
                    view1.setTextColor(ColorHelper.getStateList(context))
                }
            }
            if (view != null) {
                val view1 = view.findViewById<TextView>(R.id.icMore)
                if (view1 != null) {
                    makeInvisible(view1)
                }
            }
        }
    }

    /**
     * Continue runs the fee lookup despite the scheduled payment, and the cancel button finishes
     * the host activity, leaving the flow. Nothing is shown once the fragment is detached.
     */
    private fun showScheduledPaymentWarning() {
        val activity = activity
        if (activity != null) {
            val s = getMlString(R.string.ML_OTP_Btn_Cancel)
            ScmAlertDialog.Launcher.buildAndShow(
                "This account has a scheduled payment. Making an additional payment may result in duplicate payments for this account.",
                activity,
                null,
                false,
                getMlString(R.string.ML_Continue),
                View.OnClickListener { submitPaymentNow() },
                s,
                View.OnClickListener { activity.finish() })
        }
    }

    /**
     * Writes the current method, date and amount into the row subtitles; with no method the text
     * is cleared and the Select hint shown.
     */
    private fun updateUi() {
        val g = paymentMethod
        if (g != null) {
            methodSubTitle?.setText(g.describe() ?: "")
        } else {
            methodSubTitle?.setText("")
            methodSubTitle?.setHint(getMlString(R.string.ML_Select))
        }
        scheduleSubTitle?.setText(
            DateUtils.formatWithPattern(
                paymentDate,
                StringResources.getDatePattern()
            )
        )
        amountSubTitle?.setText(AmountFormatter.format(amount))
    }

    /**
     * The cancel button reads Cancel for logged-in users and Back for guests.
     */
    private fun setupTexts() {
        val button = view?.findViewById<SCMButton>(ViewIds.btnNext)
        if (button != null) {
            button.setMLKey(R.string.ML_UserRegistration_Btn_Next)
        }
        val button1 = view?.findViewById<SCMButton>(ViewIds.btnCancel)
        if (button1 != null) {
            button1.setMLKey(if (SessionManager.isLoggedIn()) R.string.ML_CANCEL else R.string.ML_Back)
        }
        methodTitle?.setText(StringResources.getLabel(R.string.ML_PaymentMethod))
        scheduleTitle?.setText(getMlString(R.string.ML_PaymentDate))
        amountTitle?.setText(getMlString(R.string.ML_PaymentAmount))
        updateUi()
    }

    private fun setClickListeners() {
        val button = view?.findViewById<SCMButton>(ViewIds.btnNext)
        // Validation, then copying the choices, then submission; a failed check leaves the payment
        // untouched.
        button?.setOnClickListener(View.OnClickListener {
            if (validatePayment()) {
                populatePayBillData()
                submitPayment()
            }
        })
        val button1 = view?.findViewById<SCMButton>(ViewIds.btnCancel)
        button1?.setOnClickListener(View.OnClickListener {
            payBillPresenter?.cancelEligibility()
        })
        methodView?.setOnClickListener(methodClickListener)
        // The date row is clickable only under the same three conditions used in bindViews; the
        // more icon is hidden when not eligible or logged out.
        if (BillingStatusManager.isScheduledPaymentEligible && SessionManager.isLoggedIn()) {
            if (StringResources.isFeatureEnabled("Billing.MakeAPayment.ScheduleAndCancelAPayment")) {
                scheduleView?.setOnClickListener(scheduleClickListener)
                scheduleView?.let { v -> v.findViewById<View>(R.id.icMore)?.let { show(it) } }
            }
        } else {
            scheduleView?.let { v -> v.findViewById<View>(R.id.icMore)?.let { makeInvisible(it) } }
        }
        // Guests never see the date row, so their payments keep the default date.
        scheduleView?.let {
            if (SessionManager.isLoggedIn()) show(it) else hide(it)
        }
        amountView?.setOnClickListener(amountClickListener)
    }

    /**
     * Any nextStep other than 1, 2 or 3 does nothing.
     */
    private fun proceedByStep() {
        val s = nextStep
        when (s) {
            1 -> submitPayment()
            2 -> loadSavedPaymentMethods()
            3 -> submitPaymentNow()
        }
    }

    companion object {
        /**
         * The given bundle is copied into a new one; a null bundle gives the fragment empty
         * arguments.
         */
        fun newInstance(bundle: Bundle?): PayBillStepOneFragment {
            val fragment = PayBillStepOneFragment()
            val args = Bundle()
            if (bundle != null) {
                args.putAll(bundle)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
