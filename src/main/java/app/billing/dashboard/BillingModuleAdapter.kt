/*
 * Shows a dashboard billing card in a RecyclerView. The adapter delegate claims every ModuleData
 * item and passes binding to one shared BillingViewModule. Binding stores the cell's views, view
 * models and lifecycle owner in that module, observes the current-bill LiveData and requests a
 * fresh bill for the selected service address. When a bill for the current account arrives, the
 * module fills the card through BillingStatusManager and subscribes to event-bus subjects 6 and
 * 11. When scheduled payments are eligible, it also requests payment history, and any SCHEDULED
 * entries trigger a second bindBill. Because the module is one lazy instance, all cells share its
 * view references and the last bind wins.
 */
package app.billing.dashboard

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.bill.BillViewModel
import app.billing2.BillSummary
import app.billing2.BillingHistoryRequest
import app.billing2.BillingStatusManager.INSTANCE as BillingStatusManager
import app.billing2.Transaction
import app.data.ServiceAddressRepository
import app.ui.delegate.AdapterDelegate
import app.ui.delegate.BaseModule
import app.ui.delegate.BaseViewHolder
import app.ui.delegate.ListItem
import app.util.DateUtils
import app.util.ScmAlertDialog
import app.util.SessionManager
import app.util.StringResources
import app.util.applyForegroundStyle
import app.util.hide
import app.util.orDefault
import app.util.show
import app.util.trimOrEmpty
import com.pelnelio.swg.R
import events.EventBus.instance as EventBus
import events.EventObserver
import events.SCMEvent

class BillingModuleAdapter(
    private var viewModel: BillViewModel,
    private var historyViewModel: BillingHistoryCallback,
    private var owner: LifecycleOwner,
    private var listener: BillingItemListener?) : AdapterDelegate<List<ListItem>>() {

    /**
     * One instance serves every holder this adapter creates, so its view fields always point at
     * the most recently bound cell.
     */
    private val module by lazy { BillingViewModule() }

    /**
     * bindItem wires each button to one of these; a null listener makes the taps do nothing.
     */
    interface BillingItemListener {
        fun onPayBill()
        fun onViewBill()
        fun onEditPayment()
        fun onEditScheduled()
    }

    /**
     * requestHistory starts a load whose results arrive through the LiveData from getHistoryData.
     */
    interface BillingHistoryCallback {
        fun requestHistory(acctNumber:String, custNumber:String, from:String, to:String, userId:String)
        fun getHistoryData(): LiveData<ArrayList<Transaction>>
    }

    /**
     * Keeps no state of its own; all binding goes to the shared module.
     */
    class BillingViewHolder(itemView: View, module: BillingViewModule) : BaseViewHolder(itemView, module) {

        private val module = module

        fun bind(data: BillingViewModule.ModuleData, listener: BillingItemListener?, viewModel: BillViewModel, historyViewModel: BillingHistoryCallback, owner: LifecycleOwner) {
            module.bindItem(itemView, data, listener, viewModel, historyViewModel, owner)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view: View = module.createView(LayoutInflater.from(parent.context), parent)
        return BillingViewHolder(view, module)
    }

    /**
     * Only ModuleData items are claimed, so the cast in onBindViewHolder relies on this check.
     */
    override fun isForViewType(items: List<ListItem>, position: Int): Boolean {
        return items[position] is BillingViewModule.ModuleData
    }

    /**
     * Payloads are ignored, so every bind redoes observation, fetching and click wiring in full.
     */
    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
            (holder as BillingViewHolder).bind(items[position] as BillingViewModule.ModuleData, listener, viewModel, historyViewModel, owner)
    }

    class BillingViewModule : BaseModule() {

        private var rootView: View? = null
        private var viewBillLayout: View? = null
        private var viewBillText : TextView? = null
        private var payBillButton: View? = null
        private var infoButton: View? = null
        private var editPaymentButton: View? = null
        private var editScheduledButton: View? = null
        private var balanceAmountText: TextView? = null
        private var balanceDueText: TextView? = null
        private var appNoteView: View? = null
        private var loaderView: View? = null
        private var contentView: View? = null

        /**
         * Set again on each bindItem and read through safe calls, so an unbound module does
         * nothing.
         */
        private var billingViewModel: BillViewModel? = null
        private var historyViewModel: BillingHistoryCallback? = null
        private var lifecycleOwner:LifecycleOwner? = null
        /**
         * Last value delivered by the bill observer, including one later ignored for belonging to
         * another account.
         */
        private var bill: BillSummary? = null
        /**
         * The bound list item, sent on subject 13 when the module asks to be removed.
         */
        private var listener: ModuleData? = null
        /**
         * First SCHEDULED transaction from the latest history, or null when there is none; passed
         * to bindCurrentBill along with hasMultipleScheduled.
         */
        private var scheduledPayment: Transaction? = null
        private var hasMultipleScheduled: Boolean = false

        /**
         * A data class, so two items with equal strings compare equal.
         */
        data class ModuleData(private var data: String) : ListItem

        override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup?): View {
            return layoutInflater.inflate(R.layout.dashboard_billing_cell_item, parent, false)
        }

        /**
         * bindViews must run first so that observeBill shows the loader of this cell; the
         * viewBillText!! throws if the layout lacks tvViewBill.
         */
        fun bindItem(itemView: View, item: ModuleData, itemListener: BillingItemListener?, viewModel:BillViewModel, historyViewModel:BillingHistoryCallback, owner: LifecycleOwner) {
            bindViews(itemView)
            this.billingViewModel = viewModel
            this.historyViewModel = historyViewModel
            this.lifecycleOwner = owner
            this.listener = item
            observeBill()
            StringResources.applyStyle(viewBillText!!)

            payBillButton?.setOnClickListener { itemListener?.onPayBill()}
            viewBillLayout?.setOnClickListener { itemListener?.onViewBill()}
            editPaymentButton?.setOnClickListener { itemListener?.onEditPayment()}
            editScheduledButton?.setOnClickListener { itemListener?.onEditScheduled()}
            // The dialog needs an Activity, so a tap from a view with any other context has no
            // effect.
            infoButton?.setOnClickListener {
                if(it.context is Activity)ScmAlertDialog.buildAndShow(StringResources.getString(R.string.ML_MayNotRecentActivity),it.context as Activity)
            }
        }

        /**
         * A null view sets every view field to null.
         */
        private fun bindViews(view:View?) {
            rootView = view
            viewBillLayout = view?.findViewById(R.id.llViewBillLayout)
            viewBillText = view?.findViewById<TextView>(R.id.tvViewBill)
            payBillButton = view?.findViewById<View>(R.id.btnPayBill)
            balanceAmountText = view?.findViewById(R.id.txtBalanceAmount)
            balanceDueText = view?.findViewById(R.id.txtBalanceDue)
            contentView = view?.findViewById(R.id.content)
            loaderView = view?.findViewById(R.id.loader)
            infoButton = view?.findViewById<View>(R.id.btnInfo)
            editPaymentButton = view?.findViewById<View>(R.id.btnEditPayment)
            editScheduledButton = view?.findViewById<View>(R.id.btnEditScheduledPayment)
            appNoteView = view?.findViewById<View>(R.id.tvAPPNote)
            viewBillLayout?.applyForegroundStyle()
        }

        /**
         * The observer is removed before being added so repeated binds do not stack observers;
         * without a selected address no fetch starts and the loader is not shown.
         */
        private fun observeBill() {
            billingViewModel?.currentBillDetail?.removeObserver(getBillObserver())
            if(lifecycleOwner!=null) {
                billingViewModel?.currentBillDetail?.observe(lifecycleOwner!!, getBillObserver())
            }

            val service  = ServiceAddressRepository.INSTANCE.selectedAddress
            if(service==null)return
            loaderView?.show()
            // Subject 6 is dropped while the fetch runs, and bindBill registers it again once a
            // matching bill arrives.
            EventBus.removeObserver(6, statusListener)
            billingViewModel?.fetchCurrentBillDetail(service.getServiceAccountNumber())
        }

        /**
         * Lazy so that remove and observe in observeBill get the same instance.
         */
        private val billObserver: Lazy<Observer<BillSummary?>> = lazy {
            Observer<BillSummary?> { bill ->
                loaderView?.hide()
                this.bill = bill
                val account = StringResources.currentAccount
                val accountNumber = account?.serviceAccountNumber.orDefault()
                // Case is ignored, so "ab12" matches "AB12"; a null bill fails here, which is why
                // the bill!! below cannot be reached with null. The loader is hidden even when the
                // bill is ignored.
                if (!accountNumber.equals(this.bill?.accountNumber, ignoreCase = true)) return@Observer
                // An inactive account with nothing left to pay drops this module
                if (StringResources.currentAccount?.isActive == false && this.bill!!.remainingBalance == 0.0) {
                    removeListener()
                    return@Observer
                }
                bindBill()
                observeHistory()
            }
        }

        /**
         * Whatever handles subject 13 receives the ModuleData item.
         */
        private fun removeListener() {
            EventBus.sendData(13, listener)
        }

        /**
         * Remove-then-observe keeps a single registration each for subjects 6 and 11. The card is
         * filled only once a bill is cached, with null as the fifth view argument.
         */
        private fun bindBill() {
            if (lifecycleOwner != null) {
                EventBus.removeObserver(6, statusListener)
                EventBus.observe(6,lifecycleOwner!!,statusListener)
                EventBus.removeObserver(11,getEventListener())
                EventBus.observe(11,lifecycleOwner!!,getEventListener())
            }
            if (bill != null) {
                contentView?.show()
                // The enrolment flag is passed as the paymentEdited argument.
                val paymentEdited = BillingStatusManager.isAppEnrolled
                BillingStatusManager.bindCurrentBill(
                    bill!!,
                    balanceAmountText,
                    balanceDueText,
                    payBillButton,
                    null,
                    editPaymentButton,
                    editScheduledButton,
                    appNoteView,
                    scheduledPayment,
                    hasMultipleScheduled,
                    paymentEdited
                )
            }
        }

        /**
         * Any subject 6 event reruns observeBill, which fetches the bill again.
         */
        private val statusListener: EventObserver = object : EventObserver() {
            override fun onEvent(event: SCMEvent) {
                if (event.getSubject() == 6) {
                    observeBill()
                }
            }
        }


        /**
         * Returns early when scheduled payments are not eligible or no address is selected. A
         * default PAYMENT_ACTIVITY request supplies the start and end dates, sent as yyyy-MM-dd
         * strings with the trimmed session token or an empty string.
         */
        private fun observeHistory() {
            if(!BillingStatusManager.isScheduledPaymentEligible())return
            val account = ServiceAddressRepository.INSTANCE.selectedAddress
            if(account ==null)return
            historyViewModel?.getHistoryData()?.removeObserver(observer)
            if(lifecycleOwner!=null) {
                historyViewModel?.getHistoryData()?.observe(lifecycleOwner!!, observer)
            }

            val listRequest = BillingHistoryRequest()
            listRequest.type = BillingHistoryRequest.HistoryType.PAYMENT_ACTIVITY

            historyViewModel?.requestHistory(account.getServiceAccountNumber(), account.getCustomerNumber(),
                DateUtils.formatWithPattern(listRequest.startDate, "yyyy-MM-dd"),
                DateUtils.formatWithPattern(listRequest.endDate, "yyyy-MM-dd"), SessionManager.getSession()?.accessToken.trimOrEmpty())
        }

        /**
         * For statuses SCHEDULED, POSTED, SCHEDULED, the first entry is kept and
         * hasMultipleScheduled becomes true, then the card is rebound. With no SCHEDULED entry,
         * both fields reset but the card keeps its earlier display until the next bindBill.
         */
        private fun onScheduledListChanged(it: ArrayList<Transaction>) {
            val scheduledPayments = it.filter { it.status == "SCHEDULED" }
            scheduledPayment = scheduledPayments.firstOrNull()
            hasMultipleScheduled = scheduledPayments.size>1
            if (scheduledPayment == null) return
            bindBill()
        }

        /**
         * A fixed instance so observeHistory can remove it before observing again.
         */
        private val observer = Observer<ArrayList<Transaction>> { onScheduledListChanged(it)}

        /**
         * Registered only for subject 11; each event reloads history and redraws the card at once
         * from the cached bill.
         */
        private val eventListener: Lazy<EventObserver> = lazy {
            object : EventObserver() {
                override fun onEvent(event: SCMEvent) {
                    observeHistory()
                    bindBill()
                }
            }
        }

        private fun getEventListener(): EventObserver {
            return eventListener.value
        }

        private fun getBillObserver(): Observer<BillSummary?> {
            return billObserver.value
        }
    }

}
