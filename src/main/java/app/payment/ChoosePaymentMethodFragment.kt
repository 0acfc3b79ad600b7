/*
 * Lets the user pick one saved payment method for the current flow. Once the view exists, it
 * requests account status for the default account. That result is stored in BillingStatusManager
 * and triggers a payment-profile request, whose result is filtered by the visibility type read
 * from the arguments and rebound to the list. A new access token from the view model triggers the
 * profile request again, and errors go to showErrorMessage. Choices leave through the
 * ActionHandler found at attach time, and without one, taps do nothing.
 */
package app.payment

import app.actions.ActionHandler
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing2.AccountField
import app.billing2.BillingStatusManager
import billing.extension.viewmodel.AccountViewModel
import app.billpay.AccessToken
import app.billpay.PaymentArgs
import app.billpay.PaymentMethod
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.swg.R
import app.ui.delegate.DelegateAdapter
import app.ui.delegate.DelegateManager
import app.ui.delegate.ListItem
import app.ui.decoration.SpacingItemDecoration
import app.network3.ApiError
import payment.AddPaymentMethodDelegate
import payment.PaymentMethodDelegate
import app.payment2.PaymentViewModel
import app.ui.attrs.ViewIds
import app.util.ScmAlertDialog
import app.util.SessionManager
import app.util.StringResources
import app.util.ThemeHelper
import app.util.parseLongOrDefault
import app.util.trimOrEmpty

class ChoosePaymentMethodFragment : BaseFragment() {

    /**
     * Assigned in onSetup and observed in onInit, so onSetup must run before onInit or the
     * lateinit access throws.
     */
    private lateinit var viewModel: PaymentViewModel
    private lateinit var billingViewModel: AccountViewModel
    private var listener: ActionHandler? = null
    private var selectedMethod: PaymentMethod? = null
    /**
     * Visibility type: 1 means bank accounts only, 2 means cards only and 3 means both. The
     * default 3 is replaced from the arguments in onCreate.
     */
    private var methodType = 3

    /**
     * Each observer starts with resetSession. Payment methods, tokens and errors all come from the
     * same PaymentViewModel, while account status comes from the billing view model.
     */
    override fun onInit() {
        billingViewModel.accountStatus().observe(this) {
            onAllMethodsLoaded(it)
        }
        viewModel.paymentMethods.observe(this) {
            onFilteredMethodsLoaded(it)
        }
        viewModel.paymentToken.observe(this) {
            onDataUpdated(it)
        }
        viewModel.state.observe(this) {
            onErrorLoaded(it)
        }
    }

    /**
     * Tapping a row forwards that method to the listener straight away and does not change
     * selectedMethod, which only the Continue button sends.
     */
    private val selectedMethodsAdapter by lazy {
        PaymentMethodDelegate(
            selectable = true,
            clickListener = object : PaymentMethodDelegate.SelectListener {
                override fun onSelect(paymentMethodData: PaymentMethod) {
                    listener?.onSelect(paymentMethodData)
                }
            })
    }

    private val manageMethodsAdapter by lazy {
        AddPaymentMethodDelegate(object : AddPaymentMethodDelegate.AddPaymentMethodListener {
            override fun onAddClick() {
                listener?.onCancel()
            }

        })
    }

    /**
     * The parent fragment wins over the host context; if neither implements ActionHandler,
     * listener stays null and every callback below is skipped.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (parentFragment is ActionHandler) {
            listener = parentFragment as ActionHandler
        } else if (context is ActionHandler) {
            listener = context
        }
    }

    override fun onSetup() {
        viewModel = ViewModelProvider(this).get(PaymentViewModel::class.java)
        billingViewModel = ViewModelProvider(this).get(AccountViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectedMethod = PaymentArgs.getPaymentMethodData(arguments)
        methodType = PaymentArgs.getMethodVisibility(arguments)
    }

    /**
     * Holds the filtered methods last shown; it is cleared and refilled on every profile result.
     */
    private val paymentMethods = arrayListOf<PaymentMethod>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_choose_payment_method, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindButtons(view)
        setupRecyclerView(view)
        setupAdapter()
        loadBillingData()
    }

    /**
     * Rebuilds the adapter from scratch on each call. On the first call from onViewCreated,
     * paymentMethods is still empty, so the list starts blank until onFilteredMethodsLoaded calls
     * this again. The view lookup is null-safe, so a call after the view is gone changes nothing.
     */
    private fun setupAdapter() {
        val paymentModules = ArrayList<ListItem>(0)
        for (item in paymentMethods) {
            paymentModules.add(PaymentMethodDelegate.PaymentMethodModule.ModuleData(item))
        }
        selectedMethodsAdapter.setSelected(selectedMethod)
        view?.findViewById<RecyclerView>(ViewIds.paymentMethodList)
            ?.run { adapter = DelegateAdapter(paymentModules, buildConcatAdapter()) }
    }


    /**
     * No request is made when there is no default account, so the whole chain stops and the list
     * stays empty.
     */
    private fun loadBillingData() {
        trackScreen()
        StringResources.getDefaultAccount()?.let {
            billingViewModel.fetchAccountStatus(it.serviceAccountNumber, it.customerNumber)
        }
    }

    private fun onAllMethodsLoaded(data: ArrayList<AccountField>) {
        resetSession()
        BillingStatusManager.INSTANCE.setStatusList(data)

        refreshSelectedMethod()
    }

    /**
     * Returns early when the session has no account. The id goes through parseLongOrDefault and
     * the token through trimOrEmpty, so a missing session still sends a request.
     */
    private fun refreshSelectedMethod() {
        val account = SessionManager.getAccount() ?: return
        trackScreen()
        viewModel.fetchPaymentProfileList(
            account.id.parseLongOrDefault(), SessionManager.getSession()?.accessToken.trimOrEmpty()
        )
    }

    /**
     * For example, with methodType 1 and data holding one BANK and one CARD entry, only the BANK
     * entry is kept. Type 2 keeps cards for which isExpiryValid() returns false, and type 3 keeps
     * both sets. Any other type keeps nothing and always ends in the alert.
     */
    private fun onFilteredMethodsLoaded(data: ArrayList<PaymentMethod>) {
        resetSession()
        paymentMethods.run {
            clear()
            // Keep only the payment methods of the requested type
            addAll(
                when (methodType) {
                    1 -> {
                        data.filter { it.type == "BANK" }
                    }
                    2 -> {
                        data.filter { it.type == "CARD" && !it.isExpiryValid() }
                    }
                    3 -> {
                        data.filter { it.type == "BANK" || (it.type == "CARD" && !it.isExpiryValid()) }
                    }
                    else -> {
                        listOf()
                    }
                }
            )
        }

        setupAdapter()

        // Shown after the adapter is rebuilt, and only while the fragment is attached to an
        // activity.
        if (paymentMethods.isEmpty())
            activity?.let {
                ScmAlertDialog.showAlert(
                    "No Payment Method found.",
                    it
                )
            }
    }

    private fun onDataUpdated(data: AccessToken) {
        resetSession()
        refreshSelectedMethod()
    }

    private fun onErrorLoaded(data: ApiError) {
        resetSession()
        showErrorMessage(data)
    }

    private fun setupRecyclerView(view: View) {
        val layoutManager = LinearLayoutManager(context)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rcvPaymentMethod)
        recyclerView?.layoutManager = layoutManager

        recyclerView?.addItemDecoration(
            SpacingItemDecoration(ThemeHelper.getDimensionPx(R.dimen.margin_16dp))
        )
    }

    private fun bindButtons(view: View) {
        view.findViewById<View>(R.id.btnContinue)?.setOnClickListener { onContinueClicked(it) }
        view.findViewById<View>(R.id.btnAddNewPaymentMethod)?.setOnClickListener { onAddNewClicked(it) }
        view.findViewById<View>(R.id.btnManagePaymentMethod)?.setOnClickListener { onManageClicked(it) }
    }

    /**
     * Key 1 holds the selectable method delegate and key 2 the add-method delegate. A new manager
     * is made on each call, but both delegates are the same lazily created instances, so the
     * selection set in setupAdapter carries over.
     */
    private fun buildConcatAdapter(): DelegateManager<List<ListItem?>> {
        val manager = DelegateManager<List<ListItem?>>()
        manager[1] = selectedMethodsAdapter
        manager[2] = manageMethodsAdapter

        return manager
    }

    private fun onAddNewClicked(view: View) {
        listener?.onCancel()
    }

    private fun onManageClicked(view: View) {
        listener?.onRetry()
    }

    /**
     * Does nothing when no method came in the arguments, even if rows exist.
     */
    private fun onContinueClicked(view: View) {
        selectedMethod?.apply {
            listener?.onSelect(this)
        }
    }

    override fun getToolbar(): ToolbarBinder.ToolbarData {
        // Set dynamic title based on payment visibility type
        val title = when (methodType) {
            2 -> getMlString(R.string.ML_SelectCard)
            1 -> getMlString(R.string.ML_SelectBankAccount)
            else -> getMlString(R.string.ML_SelectSavedMethod)
        }
        return buildToolbar(title)
    }

    companion object {
        /**
         * Arguments are set only for a non-null bundle; otherwise the PaymentArgs getters in
         * onCreate read null arguments.
         */
        fun newInstance(bundle: Bundle?): ChoosePaymentMethodFragment {
            return ChoosePaymentMethodFragment().apply {
                if (bundle != null) this.arguments = bundle
            }
        }

    }
}
