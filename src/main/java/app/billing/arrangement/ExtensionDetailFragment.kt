/*
 * Shows an extension request's due and deferral dates and lets the user extend either the total
 * balance or the past balance before moving on. onAttach takes the request from the page data.
 * onViewCreated then fills the chooser options, sets up the RecyclerView, binds texts and the
 * adapter, and wires the click handlers. Picks from both the list and the pop-up chooser go to one
 * listener. It replaces the single selected item, writes the option id into the request's mode,
 * and refreshes the list and the amount subtitle.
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
import app.billing2.UsageSelector as RequestExtensionData
import app.ui.decoration.SpacingItemDecoration
import app.itemselection.ItemSelectionAdapter
import app.itemselection.ItemSelectionDialogFragment
import app.itemselection.OptionClickListener
import pageflow.BillingFragmentCallback
import callback.EligibilityPresenter
import app.util.AmountFormatter
import app.util.DateUtils
import app.util.ThemeHelper
import app.util.applyForegroundStyle
import app.ui.attrs.ViewIds
import billing.extension.viewmodel.AccountViewModel
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.chooser.OptionItem
import com.pelnelio.scm.application.chooser.OptionItemImpl
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.swg.R

class ExtensionDetailFragment : BaseFragment(), BillingFragmentCallback {
    /**
     * Feeds only the pop-up chooser and uses fixed English labels; the RecyclerView rows are built
     * separately in populateAdapter with localized labels, under the same ids "T" and "P".
     */
    private val balanceOptions = ArrayList<OptionItem>(0)
    /**
     * Holds at most one item, because the listener clears it before adding and populateAdapter
     * adds only when it is empty; being a fragment field, it keeps the choice across view
     * recreation.
     */
    private var selectedOptions = ArrayList<OptionItem>(0)
    
    private lateinit var viewModel: AccountViewModel
    private var callback: EligibilityPresenter? = null
    /**
     * Stays null when the page data is some other type; the list then has no rows, while the
     * chooser still offers both options at 0.0.
     */
    private var requestData: RequestExtensionData? = null

    private val selectionListener: OptionClickListener by lazy {
        object : OptionClickListener {
            override fun onOptionClicked(item: OptionItem) {
                selectedOptions.clear()
                selectedOptions.add(item)
                // updateSubtitle keys off this id: "T" shows balanceTotal, and any other id shows
                // pastBalance.
                requestData?.mode = item.optionId
                findCachedView<RecyclerView>(ViewIds.rvBalanceOptions)?.adapter?.notifyDataSetChanged()
                updateSubtitle()
            }
        }
    }

    private fun setupRecyclerView() {
        findCachedView<RecyclerView>(ViewIds.rvBalanceOptions)?.apply {
            layoutManager = LinearLayoutManager(context)
        }
        val decoration = SpacingItemDecoration(ThemeHelper.getDimensionPx(R.dimen.margin_16dp))
        findCachedView<RecyclerView>(ViewIds.rvBalanceOptions)?.addItemDecoration(decoration)
    }

    private fun populateBalanceOptions() {
        balanceOptions.apply {
            clear()
            add(OptionItemImpl("T", "Extend Total Balance", AmountFormatter.format(requestData?.source?.balanceTotal ?: 0.0)))
            add(OptionItemImpl("P", "Extend Past Balance", AmountFormatter.format(requestData?.source?.pastBalance ?: 0.0)))
        }
    }

    private fun updateSubtitle() {
        // Any mode other than "T", including null before any pick, picks pastBalance; a missing
        // source gives 0.0.
        val balance = if (requestData?.mode == "T") {
            requestData?.source?.balanceTotal ?: 0.0
        } else {
            requestData?.source?.pastBalance ?: 0.0
        }
        findCachedView<View>(ViewIds.layoutPaymentAmount)?.findViewById<TextView>(R.id.tvSubTitle)?.text = AmountFormatter.format(balance)
    }

    private fun bindListeners() {
        findCachedView<SCMButton>(ViewIds.btnNext)?.setOnClickListener {
            callback?.next()
        }
        findCachedView<SCMButton>(ViewIds.btnCancel)?.setOnClickListener {
            callback?.cancel()
        }
        // apply returns the styled view, so the click handler attaches to it; each click builds a
        // new single-choice dialog preselected with the current pick, or with nothing when none
        // exists.
        findCachedView<View>(ViewIds.layoutPaymentAmount)?.apply { applyForegroundStyle() }?.setOnClickListener {
            val bf = ItemSelectionDialogFragment.Builder()
                .setTitle("Select Extension Balance")
                .setOrientation(LinearLayout.VERTICAL)
                .singleChoice(
                    balanceOptions,
                    selectionListener,
                    selectedOptions.firstOrNull()
                )
            
            bf.show(childFragmentManager)
        }
    }

    private fun bindData() {
        findCachedView<SCMButton>(ViewIds.btnNext)?.setMLKey(R.string.ML_UserRegistration_Btn_Next)
        
        findCachedView<View>(ViewIds.layoutPaymentAmount)
            ?.findViewById<TextView>(R.id.lblTitle)
            ?.text = getMlString(R.string.ML_PaymentAmount)

        // Dates arrive as year-month-day digit strings and are shown as full month name, two-digit
        // day and four-digit year.
        requestData?.source?.also {
            findCachedView<SCMTextView>(ViewIds.tvDueDate)?.text =
                DateUtils.convertDateFormat(it.dueDate, "yyyyMMdd", "MMMM dd, yyyy")
            findCachedView<SCMTextView>(ViewIds.tvDeferralDate)?.text =
                DateUtils.convertDateFormat(it.deferralDate, "yyyyMMdd", "MMMM dd, yyyy")
        }

        updateSubtitle()
        populateAdapter()
    }

    private fun populateAdapter() {
        val options = ArrayList<OptionItem>(0)
        requestData?.source?.apply {
            options.add(OptionItemImpl(
                "T",
                getMlString(R.string.ML_TotalBalance),
                AmountFormatter.format(balanceTotal)
            ))
            options.add(OptionItemImpl(
                "P",
                getMlString(R.string.ML_PastDueBalance),
                AmountFormatter.format(pastBalance)
            ))
        }
        
        // Preselects the first row (total balance) only while nothing is selected, so a choice
        // made earlier survives a rebuilt view.
        if (selectedOptions.isEmpty() && options.isNotEmpty()) {
            selectedOptions.add(options.first())
        }
        findCachedView<RecyclerView>(ViewIds.rvBalanceOptions)?.adapter = ItemSelectionAdapter(
            options,
            selectedOptions,
            selectionListener
        )
    }

    override fun getPageTitle(): String? {
        return "Select Extension"
    }

    override fun getToolbar(): ToolbarBinder.ToolbarData? {
        return null
    }

    override fun onInit() {
        // viewModel must already be set by onSetup, or the lateinit read throws; every emitted
        // state is handled as an error, resetting the session and showing the message.
        viewModel.state.observe(this) { error ->
            resetSession()
            showErrorMessage(error)
        }
    }

    override fun onSetup() {
        viewModel = ViewModelProvider(this).get(AccountViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = getChangePageCallback()
        pageData.also { 
            if (it is RequestExtensionData) {
                requestData = it
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_extension_detail, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops cached views so that lookups after the view is rebuilt cannot return views from
        // the destroyed hierarchy.
        clearViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so the options and adapter are rebuilt each time.
        populateBalanceOptions()
        setupRecyclerView()
        bindData()
        bindListeners()
    }

    override fun clearViews() {
        viewCache.clear()
    }

    // Looks the view up in the fragment's view once and caches it by id
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T? {
        // Misses are not cached: with no view or no matching id it returns null and tries again on
        // the next call.
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        // The cast is unchecked, so asking for the wrong type fails only where the caller uses the
        // result.
        return cached as T
    }

    companion object {
        /**
         * Copies the given bundle into a fresh one; a null bundle gives empty arguments.
         */
        fun newInstance(bundle: Bundle?): ExtensionDetailFragment {
            return ExtensionDetailFragment().apply {
                arguments = Bundle().apply {
                    bundle?.also { putAll(it) }
                }
            }
        }
    }
}
