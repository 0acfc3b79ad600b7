/*
 * Lets the user choose which balance to pay (total or past due) and how many installments, storing
 * both choices on the ChargeSelector obtained from getValue2. onViewCreated builds the two option
 * lists, styles the rows, sets labels and renders the current selection, which also shows or hides
 * the installment schedule. The picker dialogs write into requestData.mode and requestData.fee,
 * then re-render through updateSelectionViews. Continue goes to the presenter only when a plan is
 * set. Every value the view model's state emits is handled as an error that resets the session.
 */
package app.billing.arrangement

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing2.BillingStatusManager.INSTANCE as BillingStatusManager
import app.billing2.ChargeSelector
import app.billing2.InstallmentPlan
import app.itemselection.ItemSelectionDialogFragment
import app.itemselection.OptionClickListener
import app.network3.ApiError
import app.ui.attrs.ViewIds
import app.util.AmountFormatter
import app.util.ScmAlertDialog
import app.util.applyForegroundStyle
import app.util.gone
import app.util.visible
import billing.extension.viewmodel.AccountViewModel
import pageflow.BillingFragmentCallback
import callback.EligibilityPresenter
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.chooser.OptionItem
import com.pelnelio.scm.application.chooser.OptionItemImpl
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.swg.R

/**
 * Installment Plan Selection
 */
class InstallmentPlanDetailFragment : BaseFragment(), BillingFragmentCallback {

    /**
     * Comes from getChangePageCallback; if it is null, Continue and Back do nothing.
     */
    private var presenter: EligibilityPresenter? = null
    private lateinit var viewModel: AccountViewModel
    /**
     * Shared, mutable selection state. Every build and render method reads mode and fee from it,
     * and the pickers write them. It stays null when getValue2 gives no ChargeSelector, so amounts
     * format as 0.0 and no plans are offered.
     */
    private var requestData: ChargeSelector? = null

    /**
     * Rebuilt by the build methods and handed to the picker dialogs; option ids are matched
     * against requestData.mode and the plan codes.
     */
    private val paymentOptions = ArrayList<OptionItem>(0)
    private val installmentOptions = ArrayList<OptionItem>(0)

    companion object {
        // Copies the given entries into a new Bundle, so the arguments are never null even when
        // null is passed.
        fun newInstance(requestData: Bundle?): InstallmentPlanDetailFragment {
            val fragment = InstallmentPlanDetailFragment()
            val args = Bundle().apply {
                requestData?.let { putAll(it) }
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun getToolbar(): ToolbarBinder.ToolbarData? = null

    override fun getFragmentName(): String {
        return "Select Installment Plan"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // requestData is captured here, before onViewCreated builds options from it.
        presenter = getChangePageCallback()
        (getValue2() as? ChargeSelector)?.let { requestData = it }
    }

    override fun onSetup() {
        // onInit reads this lateinit property, so it throws if it runs before this assignment.
        viewModel = ViewModelProvider(this).get(AccountViewModel::class.java)
    }

    override fun onInit() {
        viewModel.state.observe(this) { handleResult(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_installment_plan_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The option lists must be built before bindLabels renders the selection, because
        // buildInstallmentOptions sets the default plan that the render reads.
        buildPaymentOptions()
        buildInstallmentOptions()
        setupRecyclerViews()
        bindLabels()
        bindClickListeners()
    }

    private fun setupRecyclerViews() {
        // Setup select payment amount
        view?.findViewById<View>(ViewIds.layoutPaymentAmount)?.applyForegroundStyle()

        // Setup select installments
        view?.findViewById<View>(ViewIds.layoutInstallmentCount)?.applyForegroundStyle()

        // Setup installment list with layout manager
        view?.findViewById<RecyclerView>(ViewIds.rvInstallments)?.let {
            it.layoutManager = LinearLayoutManager(it.context)
        }
    }

    private fun buildPaymentOptions() {
        // Clearing first keeps repeated calls from adding duplicate options.
        paymentOptions.clear()
        // Id "T" is the total balance and "P" the past due balance. These are the values mode
        // takes when chosen in the picker.
        paymentOptions.add(
            OptionItemImpl(
                "T",
                getMlString(R.string.ML_TotalBalance),
                AmountFormatter.format((requestData?.charge?.totalDue) ?: 0.0)
            )
        )
        paymentOptions.add(
            OptionItemImpl(
                "P",
                getMlString(R.string.ML_PastDueBalance),
                AmountFormatter.format((requestData?.charge?.pastDue) ?: 0.0)
            )
        )
    }

    private fun buildInstallmentOptions() {
        installmentOptions.clear()

        // A null or empty plan list leaves the installment options empty and does not touch fee.
        val plans = getInstallmentPlans()

        if (!plans.isNullOrEmpty()) {
            plans.forEachIndexed { index, plan ->
                installmentOptions.add(
                    OptionItemImpl(
                        plan.planCode,
                        plan.planNumber.toString()
                    )
                )
                // The first plan becomes the default selection. For example, plans with numbers 3,
                // 6 and 12 give options labelled "3", "6" and "12", keyed by planCode, with fee
                // set to the 3-installment plan.
                if (index == 0) requestData?.fee = plan
            }
        }
    }

    private fun getInstallmentPlans(): ArrayList<InstallmentPlan>? {
        // Only mode "T" uses the total due plans; any other mode, including null, uses the past
        // due plans.
        return if (requestData?.mode == "T")
            requestData?.charge?.totalDueInstallments
        else
            requestData?.charge?.pastDueInstallments

    }

    private fun updateSelectionViews() {
        val isTotalPay = requestData?.mode == "T"
        // Same mode rule as getInstallmentPlans, so the amount shown always matches the plan list
        // offered.
        val amount = if (isTotalPay)
            requestData?.charge?.totalDue ?: 0.0
        else
            requestData?.charge?.pastDue ?: 0.0

        view?.findViewById<View>(ViewIds.layoutPaymentAmount)
            ?.findViewById<TextView>(R.id.tvSubTitle)?.apply {
                text = AmountFormatter.format(amount)
            }

        view?.findViewById<View>(ViewIds.layoutInstallmentCount)
            ?.findViewById<TextView>(R.id.tvSubTitle)?.apply {
                // The hint appears only while the text below is empty, which happens when no plan
                // is set.
                hint = getMlString(R.string.ML_Select)
            }
        requestData?.fee?.let {
            view?.findViewById<View>(ViewIds.layoutInstallmentCount)
                ?.findViewById<TextView>(R.id.tvSubTitle)?.apply {
                    text = it.planNumber.toString()
                }

        } ?: view?.findViewById<View>(ViewIds.layoutInstallmentCount)
            ?.findViewById<TextView>(R.id.tvSubTitle)?.apply {
                text = ""
            }

        // The schedule is refreshed on every render, so its visibility and contents follow fee.
        updateInstallmentList()
    }

    private fun bindClickListeners() {
        view?.findViewById<SCMButton>(ViewIds.btnNext)?.setOnClickListener(::onContinueClick)
        view?.findViewById<SCMButton>(ViewIds.btnBack)?.setOnClickListener(::onCancelClick)
        view?.findViewById<View>(ViewIds.layoutPaymentAmount)?.setOnClickListener(::onSelectAmountClick)
        view?.findViewById<View>(ViewIds.layoutInstallmentCount)?.setOnClickListener(::onSelectInstallmentClick)
    }

    private fun onContinueClick(view: View) {
        // Validate selection
        if (validateSelection()) {
            // Moves on only when a plan is set; otherwise validateSelection has already shown a
            // message.
            presenter?.proceed()
        }
    }

    private fun validateSelection(): Boolean {
        if (requestData?.fee == null) {
            activity?.let {
                ScmAlertDialog.showInfo(
                    "Please select Number of Installments.", it
                )
            }
            return false
        }
        return true
    }

    private fun onCancelClick(view: View) {
        presenter?.cancel()
    }

    private fun onSelectAmountClick(view: View) {
        showPaymentAmountPicker()
    }

    private fun onSelectInstallmentClick(view: View) {
        showInstallmentPicker()
    }

    private inner class PaymentAmountListener : OptionClickListener {
        override fun onOptionClicked(item: OptionItem) {
            // Picking the current mode again does nothing, which keeps the chosen plan. A new mode
            // clears fee and rebuilds the options; fee is then set again to the new list's first
            // plan, or stays null when that list is empty.
            if (item.optionId != requestData?.mode) {
                requestData?.mode = item.optionId
                requestData?.fee = null
                buildInstallmentOptions()
                updateSelectionViews()
            }
        }
    }

    private fun showPaymentAmountPicker() {
        ItemSelectionDialogFragment.Builder()
            .setTitle("Select Payment Amount")
            .setOrientation(LinearLayout.VERTICAL)
            .singleChoice(
                paymentOptions, PaymentAmountListener(),
                paymentOptions.firstOrNull {
                    it.optionId == requestData?.mode
                }
            )
            .show(childFragmentManager)
    }

    private inner class InstallmentListener : OptionClickListener {

        override fun onOptionClicked(item: OptionItem) {
            requestData?.apply {
                fee =
                    getInstallmentPlans()?.firstOrNull {
                        it.planCode == item.optionId
                    }
            }
            updateSelectionViews()
        }

    }

    private fun showInstallmentPicker() {
        ItemSelectionDialogFragment.Builder()
            .setTitle("Number of Installments")
            .singleChoice(
                installmentOptions, InstallmentListener(),
                installmentOptions.firstOrNull { it.optionId == requestData?.fee?.planCode }
            )
            .show(childFragmentManager)
    }

    private fun updateInstallmentList() {
        // The title and list are hidden together while no plan is set, and shown together once one
        // is.
        if (requestData?.fee == null) {
            view?.findViewById<SCMTextView>(ViewIds.tvPlanTitle)?.let {
                it.gone()
            }
            view?.findViewById<RecyclerView>(ViewIds.rvInstallments)?.let {
                it.gone()
            }
        } else {
            view?.findViewById<SCMTextView>(ViewIds.tvPlanTitle)?.let {
                it.visible()
            }
            view?.findViewById<RecyclerView>(ViewIds.rvInstallments)?.let {
                it.visible()
            }
        }

        requestData?.fee?.let { plan ->
            val installments = ArrayList<String>(plan.planNumber)
            view?.findViewById<SCMTextView>(ViewIds.tvPlanTitle)
                ?.text = "${plan.planNumber} Installment Plan"
            installments.addAll(BillingStatusManager.buildInstallmentLabels(plan))
            // A new adapter is set on each render, replacing the previous plan's rows.
            view?.findViewById<RecyclerView>(ViewIds.rvInstallments)
                ?.adapter = SimpleListAdapter(installments)
        }
    }

    /**
     * The session is reset before the error message is shown.
     */
    private fun handleResult(error: ApiError) {
        resetSession()
        showErrorMessage(error)
    }

    private fun bindLabels() {
        view?.findViewById<SCMButton>(ViewIds.btnNext)?.setMLKey(R.string.ML_UserRegistration_Btn_Next)
        view?.findViewById<View>(ViewIds.layoutPaymentAmount)
            ?.findViewById<TextView>(R.id.lblTitle)?.text = getMlString(R.string.ML_PaymentAmount)
        view?.findViewById<View>(ViewIds.layoutInstallmentCount)
            ?.findViewById<TextView>(R.id.lblTitle)?.text = "Number of Installments"
        // Runs last in onViewCreated, once the options and default plan exist, to fill in the
        // amount, the installment count and the schedule.
        updateSelectionViews()
    }
}
