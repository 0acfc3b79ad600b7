/*
 * Renders the current-bill row of a delegate-driven RecyclerView. The delegate claims
 * CurrentBillData items and creates view holders that all wrap one CurrentBillModule, and each
 * bind is forwarded to that module with the listener, view model and lifecycle owner. The module
 * caches view references, passes the bill and any scheduled payment to
 * BillingStatusManager.bindCurrentBill, and fills a nested discount list from BillingStatusManager
 * flags. Scheduled payments arrive later: binding requests payment-activity history and observes
 * the view model's LiveData, then redraws once a SCHEDULED transaction is found. EventBus event 11
 * rebuilds the discount list and repeats that request.
 */
package app.billing.view

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing2.BillingHistoryRequest
import app.billing2.BillingStatusManager.INSTANCE as BillingStatusManager
import app.billing2.BillSummary as CurrentBillDetail
import app.billing2.Transaction
import app.data.ServiceAddressRepository
import app.ui.delegate.AdapterDelegate
import app.ui.delegate.BaseModule
import app.ui.delegate.BaseViewHolder
import app.ui.delegate.DelegateAdapter
import app.ui.delegate.DelegateManager
import app.ui.delegate.ListItem
import app.util.DateUtils
import app.util.ScmAlertDialog
import app.util.SessionManager
import app.util.StringResources
import app.util.applyForegroundStyle
import app.util.hide
import app.util.show
import app.util.trimOrEmpty
import com.pelnelio.swg.R
import events.EventBus
import events.EventObserver
import events.SCMEvent

class CurrentBillAdapter(
    private var viewModel: CurrentBillAdapter.CurrentBillViewModel,
    private var lifecycleOwner: LifecycleOwner,
    private var listener: PlanListener?
) : AdapterDelegate<List<ListItem>>() {

    /**
     * Built on first use and handed to every holder this delegate creates, so all holders share
     * one module whose cached views and bill state come from the most recent bind.
     */
    private val module by lazy { CurrentBillModule() }

    /**
     * The module inflates with attachToRoot false, so RecyclerView itself attaches the new cell.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return CurrentBillViewHolder(
            module.inflateCellView(
                LayoutInflater.from(parent.context),
                parent
            ), module
        )
    }

    /**
     * Other item types at this position are left to the other delegates of the list.
     */
    override fun isForViewType(items: List<ListItem>, position: Int): Boolean {
        return items[position] is CurrentBillModule.CurrentBillData
    }

    /**
     * The casts rely on isForViewType having matched this position. Payloads are ignored, so every
     * bind rebuilds the whole row.
     */
    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        (holder as CurrentBillViewHolder).bind(
            items[position] as CurrentBillModule.CurrentBillData,
            listener,
            viewModel,
            lifecycleOwner
        )
    }

    class CurrentBillViewHolder(itemView: View, private val module: CurrentBillModule) :
        BaseViewHolder(itemView, module) {

        /**
         * Only forwards to the shared module, which replaces its view references with this
         * holder's itemView.
         */
        fun bind(
            data: CurrentBillModule.CurrentBillData,
            listener: PlanListener?,
            viewModel: CurrentBillAdapter.CurrentBillViewModel,
            lifecycleOwner: LifecycleOwner
        ) {
            module.bind(itemView, data, listener, viewModel, lifecycleOwner)
        }

    }

    class CurrentBillModule : BaseModule() {

        /**
         * Every view field stays null until bindViews runs, and findViewById leaves it null if the
         * id is missing from the layout, which is why each use goes through ?. calls.
         */
        private var rootView: View? = null
        private var billLayout: View? = null
        private var payButton: View? = null
        private var enrollAutoPayButton: View? = null
        private var infoButton: View? = null
        private var editPaymentButton: View? = null
        private var editScheduledPaymentButton: View? = null
        private var appNoteView: View? = null
        private var balanceAmountView: TextView?=null
        private var balanceDueView: TextView?=null
        private var discountRecycler: RecyclerView?=null
        private var separatorView: View?=null

        /**
         * Holds the same instance as the bound item's bill, not a copy, so onScheduledBillsChanged
         * changes flagged and note on the list item itself.
         */
        private var billData: CurrentBillDetail?=null
        private var lifecycleOwner: LifecycleOwner?=null
        private var viewModel: CurrentBillAdapter.CurrentBillViewModel?=null

        /**
         * First SCHEDULED transaction from the latest history result. It stays set until a new
         * result arrives and is not cleared by bind.
         */
        private var scheduledBill: Transaction? = null
        private var hasMultipleScheduled = false

        // Rebuilds the discount list and reloads scheduled payments when the event fires
        private val eventListener by lazy {
            object : EventObserver() {
                override fun onEvent(event: SCMEvent) {
                    updateServiceItems()
                    loadBillDetails()
                }
            }
        }

        /**
         * Kept in a field so removeObserver in loadBillDetails detaches the exact observer added
         * on the earlier bind; a new lambda on every bind would add one more observer each time.
         */
        private val scheduledBillsObserver = Observer<ArrayList<Transaction>> {
            onScheduledBillsChanged(it)
        }

        /**
         * Equality and hash depend only on bill, so two wrappers around equal bills compare as the
         * same item.
         */
        class CurrentBillData(val bill: CurrentBillDetail) : ListItem {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is CurrentBillModule.CurrentBillData) return false
                if (bill != other.bill) return false

                return true
            }

            override fun hashCode(): Int = bill.hashCode()
            override fun toString(): String = "ModuleData(data=$bill)"
        }

        /**
         * The click handlers reach the listener as follows: pay calls onSelect with the bill,
         * enroll calls onClose, edit payment calls onBack, and edit scheduled calls onRefresh.
         * Nothing happens when the listener is null.
         */
        private fun onPayBillClick(listener: PlanListener?, bill: CurrentBillDetail, view: View) {
            listener?.onSelect(bill)
        }

        private fun onEnrollClick(listener: PlanListener?, view: View) {
            listener?.onClose()
        }

        private fun onEditPaymentClick(listener: PlanListener?, view: View) {
            listener?.onBack()
        }

        private fun onEditScheduledClick(listener: PlanListener?, view: View) {
            listener?.onRefresh()
        }

        private fun onInfoClick(view: View) {
            // The dialog needs an Activity. With any other context the click does nothing.
            if (view.context is Activity)
                ScmAlertDialog.buildAndShow(
                    StringResources.getLabel(R.string.ML_MayNotRecentActivity),
                    view.context as Activity
                )
        }

        /**
         * Runs on every bind because the shared module may now be drawing a different holder's
         * itemView.
         */
        private fun bindViews(itemView: View) {
            rootView = itemView
            billLayout = itemView.findViewById(R.id.llViewBillLayout)
            payButton = itemView.findViewById(R.id.btnPayBill)
            enrollAutoPayButton = itemView.findViewById(R.id.btnEnrollAutoPay)

            infoButton = itemView.findViewById(R.id.btnInfo)
            editPaymentButton= itemView.findViewById(R.id.btnEditPayment)
            editScheduledPaymentButton= itemView.findViewById(R.id.btnEditScheduledPayment)

            balanceDueView = itemView.findViewById(R.id.txtBalanceDue)
            balanceAmountView = itemView.findViewById(R.id.txtBalanceAmount)

            discountRecycler = itemView.findViewById(R.id.rcvReceivingDiscount)
            separatorView = itemView.findViewById(R.id.receivingSeparator)
            appNoteView = itemView.findViewById(R.id.tvAPPNote)

            // A new LinearLayoutManager is attached on every bind, replacing the previous one.
            discountRecycler?.layoutManager = LinearLayoutManager(itemView.context)

            billLayout?.let {
                it.applyForegroundStyle()
            }
            // Re-register so the listener is attached only once for event 11
            lifecycleOwner?.let {
                EventBus.instance.removeObserver(11, eventListener)
                EventBus.instance.observe(11, it, eventListener)
            }
        }

        /**
         * Resets hasMultipleScheduled first. If scheduled payments are not eligible or no address
         * is selected, no request is sent and scheduledBill keeps its old value.
         */
        private fun loadBillDetails(){
            hasMultipleScheduled = false
            if (BillingStatusManager.isScheduledPaymentEligible) {
                val account = ServiceAddressRepository.INSTANCE.selectedAddress
                if (account != null) {
                    // The observer is removed and added again so that repeated loads leave exactly
                    // one registration. LiveData also sends its current value to a new observer
                    // once the owner is at least started.
                    viewModel?.getHistoryData()?.removeObserver(scheduledBillsObserver)
                    lifecycleOwner?.let { viewModel?.getHistoryData()?.observe(it, scheduledBillsObserver) }
                    // The request is used only for its type and its default date range, which are
                    // formatted as yyyy-MM-dd. A null access token becomes an empty string.
                    val request = BillingHistoryRequest()
                    request.type = BillingHistoryRequest.HistoryType.PAYMENT_ACTIVITY
                    viewModel?.requestHistory(
                        account.serviceAccountNumber, account.customerNumber,
                        DateUtils.formatWithPattern(request.startDate, "yyyy-MM-dd"),
                        DateUtils.formatWithPattern(request.endDate, "yyyy-MM-dd"),
                        SessionManager.getSession()?.accessToken.trimOrEmpty()
                    )
                }
            }
        }

        /**
         * Example: PAID, SCHEDULED A and SCHEDULED B give scheduledBill A, hasMultipleScheduled
         * true, flagged true and note equal to A's date. A list with nothing scheduled sets
         * flagged false and note to empty but does not redraw. The status match is exact and
         * case-sensitive.
         */
        private fun onScheduledBillsChanged(scheduledList: java.util.ArrayList<Transaction>) {
            val list = ArrayList<Transaction>()
            scheduledList.forEach {
                if (it.status == "SCHEDULED") list.add(it)
            }
            scheduledBill = list.firstOrNull()
            hasMultipleScheduled = list.size > 1
            billData?.flagged = scheduledBill != null
            billData?.note = scheduledBill?.transactionDate ?: ""
            if (scheduledBill != null) {
                updateBillSummary()
            }
        }

        /**
         * Nested items are drawn by ReceivingDiscountAdapter, which is registered under view type
         * 6.
         */
        private fun createServiceAdapterDelegate(): DelegateManager<List<ListItem>> = DelegateManager<List<ListItem>>().apply {
            addDelegate(6, ReceivingDiscountAdapter())
        }

        /**
         * Does nothing while billData is null. App enrollment is passed as the isBillDetailEnabled
         * flag.
         */
        private fun updateBillSummary() {
            billData?.let { data ->
                val isBillDetailEnabled = BillingStatusManager.isAppEnrolled
                BillingStatusManager.bindCurrentBill(
                    data,
                    balanceAmountView,
                    balanceDueView,
                    payButton,
                    enrollAutoPayButton,
                    editPaymentButton,
                    editScheduledPaymentButton,
                    appNoteView,
                    scheduledBill,
                    hasMultipleScheduled,
                    isBillDetailEnabled
                )
            }
        }

        /**
         * The list stays empty when statusList is empty. Otherwise items are added in this fixed
         * order. Example: care and autopay enrolled give two items, and the list and separator are
         * shown. An empty list hides both. A new adapter is set on each call.
         */
        private fun updateServiceItems() {
            val list = ArrayList<ListItem>(0)
            if (BillingStatusManager.statusList.isNotEmpty()) {
                if (BillingStatusManager.isCareEnrolled) {
                    list.add(ReceivingDiscountAdapter.ReceivingDiscountModule.ReceivingDiscountItem("BILL_CARE"))
                }
                if (BillingStatusManager.isLiraEnrolled) {
                    list.add(ReceivingDiscountAdapter.ReceivingDiscountModule.ReceivingDiscountItem("BILL_LIRA"))
                }
                if (BillingStatusManager.isEnergyShareEnabled) {
                    list.add(ReceivingDiscountAdapter.ReceivingDiscountModule.ReceivingDiscountItem("BILL_DONATE_ENERGY"))
                }
                if (BillingStatusManager.isInstallmentPlan) {
                    list.add(ReceivingDiscountAdapter.ReceivingDiscountModule.ReceivingDiscountItem("BILLING_INSTALLMENT_PLAN"))
                }
                if (BillingStatusManager.isPaymentExtensionEnabled) {
                    list.add(ReceivingDiscountAdapter.ReceivingDiscountModule.ReceivingDiscountItem("BILLING_PAYMENT_EXTENSION"))
                }
                // The EPP check always receives a new empty list.
                if (BillingStatusManager.isEppEnabledIn(ArrayList(0))) {
                    list.add(ReceivingDiscountAdapter.ReceivingDiscountModule.ReceivingDiscountItem("BILLING_EQUAL_PAYMENT_PLAN"))
                }
                if (BillingStatusManager.isAppEnrolled) {
                    list.add(ReceivingDiscountAdapter.ReceivingDiscountModule.ReceivingDiscountItem("BILLING_AUTO_PAY"))
                }
            }

            discountRecycler?.adapter = DelegateAdapter(list, createServiceAdapterDelegate())
            if (list.isNotEmpty()) {
                discountRecycler?.show()
                separatorView?.show()
            } else {
                separatorView?.hide()
                discountRecycler?.hide()
            }
        }

        /**
         * The order matters. The view model and lifecycle owner must be set before bindViews,
         * which registers the event observer only when an owner exists. billData must be set
         * before updateBillSummary. The first summary uses whatever scheduledBill an earlier load
         * left behind, and loadBillDetails refreshes it later.
         */
        fun bind(
            itemView: View,
            data: CurrentBillData,
            listener: PlanListener?,
            viewModel: CurrentBillAdapter.CurrentBillViewModel,
            lifecycleOwner: LifecycleOwner
        ) {
            this.viewModel = viewModel
            this.lifecycleOwner = lifecycleOwner
            billData = data.bill
            bindViews(itemView)
            val bill = data.bill
            updateBillSummary()
            // Each lambda captures the listener and bill from this bind, so clicks act on the most
            // recently bound bill.
            payButton?.setOnClickListener { view ->
                onPayBillClick(listener, bill, view)
            }
            enrollAutoPayButton?.setOnClickListener { view ->
                onEnrollClick(listener, view)
            }
            editPaymentButton?.setOnClickListener { view ->
                onEditPaymentClick(listener, view)
            }
            editScheduledPaymentButton?.setOnClickListener { view ->
                onEditScheduledClick(listener, view)
            }
            infoButton?.setOnClickListener { view ->
                onInfoClick(view)
            }

            // Starts the asynchronous scheduled-payment load, whose result redraws the summary
            // through scheduledBillsObserver.
            loadBillDetails()

            updateServiceItems()


        }


        /**
         * Returns the detached cell that onCreateViewHolder wraps in a holder.
         */
        override fun inflateCellView(layoutInflater: LayoutInflater, group: ViewGroup): View {
            return layoutInflater.inflate(R.layout.current_bill_cell_item, group, false)
        }
    }

    /**
     * The module sends requests through requestHistory and reads results only from getHistoryData.
     * getHistoryData must return the same LiveData on every call, or removeObserver will miss the
     * instance observed earlier.
     */
    interface CurrentBillViewModel {
        fun requestHistory(
            serviceAccountNumber: String,
            custcd: String,
            startDate: String?,
            endDate: String?,
            accessToken: String?
        )
        fun getHistoryData(): LiveData<ArrayList<Transaction>>
    }


}
