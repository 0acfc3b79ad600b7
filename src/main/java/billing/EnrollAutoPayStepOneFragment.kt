/*
 * Runs the first step of auto-pay enrollment. The user picks a payment method in a separate
 * activity and an auto-pay date from a single-choice dialog, and the choices are collected into an
 * AccountSummary that the page flow reads back through getData. onAttach restores earlier choices
 * from getValue2, and onSetup creates the view models. onViewCreated then binds the two rows,
 * labels them, wires the buttons and requests the bank list. onInit observes that list and the
 * error state. The lateinit paymentViewModel is assigned only in onSetup, so onSetup must run
 * before onInit and before loadBankAccounts.
 */
package billing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import pageflow.BillingFragmentCallback
import callback.DataFragment
import app.billing.EligibilityPresenter
import app.billing2.AccountSummary
import app.billpay.BankAccount
import app.billpay.PaymentMethod
import app.itemselection.ItemSelectionDialogFragment
import app.itemselection.OptionClickListener
import app.payment2.PaymentViewModel
import app.ui.attrs.ViewIds
import app.util.LogUtils
import app.util.ScmAlertDialog
import app.util.SessionManager
import app.util.SnackBarManager
import app.util.StringResources
import app.util.applyForegroundStyle
import app.util.hide
import app.util.isNotBlank
import app.util.show
import app.util.trimOrEmpty
import billing.extension.viewmodel.StubViewModel
import com.google.android.material.snackbar.Snackbar
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.chooser.OptionItem
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.module.payment_method.view.NewPaymentMethodActivity
import com.pelnelio.scm.module.payment_method.view.PaymentMethodActivity
import com.pelnelio.swg.R

/**
 * setData is empty, so incoming data reaches this fragment only through getValue2 in onAttach.
 */
class EnrollAutoPayStepOneFragment : BaseFragment(), BillingFragmentCallback,
    DataFragment<AccountSummary> {
    private var viewModel: StubViewModel? = null

    /**
     * Set in onAttach by casting changePageCallback; it stays null if the host is not an
     * EligibilityPresenter, and then Next and Cancel do nothing.
     */
    private var presenter: EligibilityPresenter? = null
    /**
     * Field mapping used throughout: accountStatus holds the PaymentMethod, accountType the
     * matched BankAccount, name the date option id, and items the fetched bank list.
     */
    private var autoPayData: AccountSummary? = null

    /**
     * Matched from autoPayData.items where accountHolder equals paymentMethod.customerRefNum, and
     * null when nothing matches.
     */
    private var selectedBankAccount: BankAccount? = null
    private var paymentMethod: PaymentMethod? = null
    private lateinit var paymentViewModel: PaymentViewModel
    private var selectedDateOption: OptionItem? = null
    private var paymentMethodRow: View? = null
    private var paymentMethodTitle: TextView? = null
    private var paymentMethodSubtitle: TextView? = null
    private var autoPayDateRow: View? = null
    private var autoPayDateTitle: TextView? = null
    private var autoPayDateSubtitle: TextView? = null

    /**
     * Filled by clear then addAll, so the second load in onViewCreated does not duplicate the
     * entries loaded in onAttach.
     */
    private var dateOptions = ArrayList<OptionItem>()

    /**
     * Keeps the pick only in selectedDateOption, which updateDisplayValues reads for the date
     * subtitle.
     */
    private val dateSelectionListener = OptionClickListener { selectedOption ->
        selectedDateOption = selectedOption
        updateDisplayValues()
    }

    override fun getTitle(): String {
        return "Payment Details"
    }

    companion object Factory {
        /**
         * Copies the given bundle into fresh arguments; a null bundle gives empty arguments.
         */
        fun newInstance(bundle: Bundle?): EnrollAutoPayStepOneFragment {
            val fragment = EnrollAutoPayStepOneFragment()
            val args = Bundle()
            if (bundle != null) args.putAll(bundle)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onInit() {
        with(paymentViewModel) {
            // Replaces items with the new list. If a payment method is already chosen, it
            // rematches the bank: with customerRefNum "A1", the first entry whose accountHolder is
            // "A1" is selected, or null if none is.
            autoPayBankList.observe(this@EnrollAutoPayStepOneFragment) { response ->
                resetSession()
                autoPayData?.items?.clear()
                autoPayData?.items?.addAll(response)
                paymentMethod?.let { selectedAccount ->
                    selectedBankAccount =
                        response.firstOrNull { it.accountHolder == selectedAccount.customerRefNum }
                    autoPayData?.accountType = selectedBankAccount
                    updateDisplayValues()
                }
            }
            // Codes 102 and 103 show an indefinite snackbar whose retry action reruns the tagged
            // request. Code 105 reruns it from a dialog, and other codes fall through to the tag
            // check.
            state.observe(this@EnrollAutoPayStepOneFragment) { error ->
                resetSession()
                when (error.statusCode) {
                    102, 103 -> activity?.let {
                        SnackBarManager.show(
                            it,
                            error.message,
                            Snackbar.LENGTH_INDEFINITE,
                            StringResources.getResourceString(R.string.retry),
                        {
                            // requestTag is force-unwrapped, so an error without a tag throws
                            // here.
                            onRequestDone(error.requestTag!!)
                        })
                    }

                    105 -> showFragmentDialog {
                        onRequestDone(
                            error.requestTag!!
                        )
                    }

                    else ->
                        when (error.requestTag) {
                            "GETAUTOPAY_BANK_LIST" -> {
                                // onRequestDone only acts on "GETAUTOPAY_BANK_LIST", so this tag
                                // leads to no further request.
                                onRequestDone("CREATEAUTOPAY_BANK")
                            }

                            else -> showErrorMessage(error)
                        }
                }
            }
        }
    }

    /**
     * Both rows use the same child ids lblTitle and tvSubTitle, so each lookup is scoped to its
     * own row to avoid picking up the other row's view.
     */
    private fun bindViews() {
        paymentMethodRow = view?.findViewById(ViewIds.layoutPaymentMethod)
        paymentMethodTitle = paymentMethodRow?.findViewById(R.id.lblTitle)
        paymentMethodSubtitle = paymentMethodRow?.findViewById(R.id.tvSubTitle)

        autoPayDateRow = view?.findViewById(ViewIds.layoutAutoPayDate)
        autoPayDateTitle = autoPayDateRow?.findViewById(R.id.lblTitle)
        autoPayDateSubtitle = autoPayDateRow?.findViewById(R.id.tvSubTitle)

        paymentMethodRow?.applyForegroundStyle()
        autoPayDateRow?.applyForegroundStyle()

        // Nothing in this class shows the date row again, so its click listener only fires if
        // something else makes it visible.
        autoPayDateRow?.hide()

        val tvNote = view?.findViewById<SCMTextView>(ViewIds.tvNote)
        // The note is shown only when the existing summary is not active, including when isActive
        // is null.
        val isActive = autoPayData?.isActive == true
        if (isActive) {
            tvNote?.hide()
        } else {
            tvNote?.show()
        }
    }

    private fun setupLabels() {
        view?.findViewById<SCMButton>(ViewIds.btnNext)?.run {
            setMLKey(R.string.ML_UserRegistration_Btn_Next)
        }
        paymentMethodTitle?.text = StringResources.getString(R.string.ML_PaymentMethod)

        autoPayDateTitle?.text = "Auto Pay Date"

        // Called after the views are bound so the subtitles show any choice restored in onAttach.
        updateDisplayValues()
    }

    private fun setClickListeners() {
        view?.findViewById<SCMButton>(ViewIds.btnNext)?.setOnClickListener {
            // Selections are copied into autoPayData only after validation passes, so the
            // presenter submits the current choices.
            if (validateInputs()) {
                updateAutoPayData()
                presenter?.submit()
            }
        }

        view?.findViewById<SCMButton>(ViewIds.btnCancel)?.setOnClickListener {
            // Cancel asks the presenter to refresh bank accounts rather than leaving the page.
            presenter?.refreshBankAccounts()
        }

        paymentMethodRow?.setOnClickListener {
            val args =
                PaymentMethodActivity.createArguments(null, 1, 1, 1)
            // Logged-in users get the full payment method screen and others the new-method screen.
            // Both report back under request code 1001, which is handled in onActivityResult.
            // activity!! throws if the fragment is detached.
            val intent = if (SessionManager.isLoggedIn()) {
                PaymentMethodActivity.createIntent(activity!!, args)
            } else {
                NewPaymentMethodActivity.createIntent(activity!!, null)
            }
            startActivityForResult(intent, 1001)
        }

        autoPayDateRow?.setOnClickListener {
            showDatePicker()
        }
    }

    private fun showDatePicker() {
        val builder = ItemSelectionDialogFragment.Builder()
            .setTitle("Select auto pay date")
            .singleChoice(
                items = dateOptions,
                listener = dateSelectionListener,
                selectedItem = selectedDateOption
            )
        // Uses childFragmentManager so the dialog belongs to this fragment, and passes the current
        // option so it is shown as already chosen.
        builder.show(childFragmentManager)
    }

    private fun updateSelectedBankAccount() {
        // A blank customerRefNum never matches, so the selection becomes null rather than matching
        // an entry with a blank accountHolder.
        selectedBankAccount = autoPayData?.items?.firstOrNull {
            (isNotBlank(paymentMethod?.customerRefNum) &&
                    it.accountHolder == paymentMethod?.customerRefNum)
        }
        autoPayData?.accountType = selectedBankAccount
    }

    private fun updateAutoPayData() {
        // Creates a summary if none exists, so getData returns a non-null value after Next has
        // been pressed.
        if (autoPayData == null) {
            autoPayData = AccountSummary()
        }
        autoPayData?.accountStatus = paymentMethod
        autoPayData?.accountType = selectedBankAccount
    }

    private fun loadDateOptions() {
        dateOptions.clear()
        dateOptions.addAll(StringResources.getAutoPayDateOptions())
    }

    private fun updateDisplayValues() {
        // Precedence: a non-blank payment method description wins, then the bank name, then a
        // hint. For bankAccountName " Checking ", the subtitle reads the ML_BankAccount string
        // followed by "(Checking)".
        if (isNotBlank(paymentMethod?.describe(true))) {
            paymentMethodSubtitle?.text = paymentMethod?.describe(true)
        } else {
            if (!isNotBlank(selectedBankAccount?.bankAccountName)) {
                // Only the hint is set, so any text written earlier stays on screen.
                paymentMethodSubtitle?.hint = getMlString(R.string.ML_SelectBankAccount)
            } else {
                paymentMethodSubtitle?.run {
                    text = String.format(
                        "%s (%s)",
                        getMlString(R.string.ML_BankAccount),
                        trimOrEmpty(selectedBankAccount?.bankAccountName)
                    )
                }
            }
        }

        if (isNotBlank(selectedDateOption?.title)) {
            autoPayDateSubtitle?.text = selectedDateOption?.title
        } else {
            autoPayDateSubtitle?.hint = getMlString(R.string.ML_Select)
        }
    }

    private fun loadBankAccounts() {
        // trackScreen runs on every call, including retries from the error handlers.
        trackScreen()
        val selectedAccount = StringResources.getCurrentAccount()
        // With no current account, no fetch is made and the bank list stays as it was.
        if (selectedAccount != null)
            paymentViewModel.fetchBankList(selectedAccount.customerNumber)
    }

    override fun getToolbar(): ToolbarBinder.ToolbarData? {
        return null
    }

    override fun setData(data: AccountSummary) {

    }

    private fun validateInputs(): Boolean {
        var isValid = true
        // Either a payment method or a bank account is enough; the date is not checked.
        if (paymentMethod == null && selectedBankAccount == null) {
            activity?.let { act ->
                ScmAlertDialog.buildAndShow(
                    message = getMlString(R.string.ML_AutoPay_SelectPaymentMode),
                    context = act
                )
            }
            isValid = false
        }
        return isValid
    }

    override fun getData(): AccountSummary? {
        return autoPayData
    }

    /**
     * Retries only the bank-list request; any other tag is ignored.
     */
    private fun onRequestDone(tag: String) {
        when (tag) {
            "GETAUTOPAY_BANK_LIST" -> {
                loadBankAccounts()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Cancelled results and other request codes leave every selection unchanged.
            requestCode == 1001 && resultCode == Activity.RESULT_OK -> {
                paymentMethod = PaymentMethodActivity.getPaymentMethod(data)
                LogUtils.debug("EnrollAutoPayStepOneFragment", "Payment Method: \n$paymentMethod")
                // accountStatus now refers to the same object as paymentMethod, so setting
                // bpNumber below also changes paymentMethod. bpNumber becomes empty when there is
                // no current account.
                autoPayData?.accountStatus = paymentMethod
                autoPayData?.accountStatus?.bpNumber =
                    StringResources.getCurrentAccount()?.customerNumber ?: ""
                // Rematches the bank against the new customerRefNum before refreshing the
                // subtitles.
                updateSelectedBankAccount()
                updateDisplayValues()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before any view exists, so only fields are restored here and display updates wait
        // for onViewCreated.
        presenter = changePageCallback as? EligibilityPresenter
        val data = getValue2()
        if (data is AccountSummary) {
            autoPayData = data
        }
        if (autoPayData == null) {
            // Ensures later code always has a summary to write into.
            autoPayData = AccountSummary()
        }
        selectedBankAccount = autoPayData?.accountType
        paymentMethod = autoPayData?.accountStatus
        loadDateOptions()
        // The saved name holds an option id and is matched case-insensitively, so "first" selects
        // an option whose id is "FIRST".
        if (isNotBlank(autoPayData?.name)) {
            selectedDateOption =
                dateOptions.firstOrNull {
                    it.optionId.equals(
                        autoPayData!!.name,
                        ignoreCase = true
                    )
                }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_enroll_auto_pay_step_one, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindViews must come first because setupLabels and the listeners write to the views it
        // looks up.
        bindViews()
        setupLabels()
        setClickListeners()
        loadDateOptions()
        loadBankAccounts()
    }

    override fun onSetup() {
        // Both view models are scoped to this fragment, so their LiveData observers and fetched
        // data follow its lifecycle.
        viewModel = ViewModelProvider(this)[StubViewModel::class.java]
        paymentViewModel = ViewModelProvider(this)[PaymentViewModel::class.java]
    }
}
