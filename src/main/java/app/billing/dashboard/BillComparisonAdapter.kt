/*
 * Renders a bill comparison card inside a delegate-driven RecyclerView. The card shows a bar chart
 * of the projected current bill, the last bill and last year's bill, plus a text summary when the
 * card is not on the dashboard. Items of type ModuleData are routed here, and each bind passes
 * through the view holder to the ComparisonModule. The module looks up its views, re-registers one
 * observer on the view model's LiveData and requests a summary for the selected service address.
 * When data arrives, the observer stores the BillSummary and redraws one of three states. Holder
 * creation and binding share a single lazily created module, so its view fields always point at
 * the views of the item bound most recently.
 */
package app.billing.dashboard

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.BillSummary
import app.billing.view.BillComparisonAdapter as BillComparisonSummaryAdapter
import app.chart.ScmAxisValueFormatter
import app.chart.ScmBarChartBuilder
import app.data.ServiceAddressRepository
import app.drawable.ShapeBuilder
import app.font.FontManager
import app.ui.delegate.AdapterDelegate
import app.ui.delegate.BaseModule
import app.ui.delegate.BaseViewHolder
import app.ui.delegate.DelegateAdapter
import app.ui.delegate.DelegateManager
import app.ui.delegate.ListItem
import usage.ChartBars
import usage.ChartComparator
import usage.Measurable
import usage.SimpleChartEntry
import app.util.AmountFormatter
import app.util.CombinedChartBuilder
import app.util.ColorHelper
import app.util.LogUtils
import app.util.ThemeHelper as ResourceUtils
import app.util.ScmAlertDialog
import app.util.StringResources
import app.util.hide
import app.util.makeInvisible
import app.util.show
import app.util.strikeThrough
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.swg.R
import java.util.Locale
import kotlin.math.abs

/**
 * These private wrappers let the View extension helpers be passed to let blocks as plain functions
 * taking the view.
 */
private fun show(v: View) = v.show()
private fun hide(v: View) = v.hide()
private fun makeInvisible(v: View) = v.makeInvisible()

/**
 * Delegate for ModuleData rows; it builds ComparisonViewHolder instances and forwards each bind,
 * with the view model, lifecycle owner and optional listener, to the shared module.
 */
class BillComparisonAdapter(
    private val viewModel: ComparisonViewModel,
    private val owner: LifecycleOwner,
    private val listener: ComparisonListener?
) : AdapterDelegate<List<ListItem>>() {

    // Created on first use and then reused by every holder this delegate creates, so all of them
    // share the module's view fields and observer.
    private val module by lazy { ComparisonModule() }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ComparisonViewHolder(
            module.inflateView(LayoutInflater.from(parent.context), parent),
            module
        )
    }

    // Claims a position only when the item there is a ModuleData; the cast in onBindViewHolder
    // depends on this check.
    override fun isForViewType(items: List<ListItem>, position: Int): Boolean {
        return items[position] is ComparisonModule.ModuleData
    }

    // Payloads are ignored, so every bind, including a partial update, runs the full bindData path
    // again.
    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        (holder as ComparisonViewHolder).bind(
            items[position] as ComparisonModule.ModuleData,
            viewModel,
            owner,
            listener
        )
    }

    // setSummary starts a load for one account. getBillData is read twice per bind, so
    // removeObserver only detaches the earlier registration if it returns the same LiveData
    // instance each time.
    interface ComparisonViewModel {
        fun setSummary(serviceAccountNumber: String)
        fun getBillData(): LiveData<BillSummary>
    }

    interface ComparisonListener {
        fun onLearnMoreClick()
    }

    class ComparisonModule : BaseModule() {

        /**
         * Equality and hashing use both data and isDashboard, so ModuleData("x") and
         * ModuleData("x", true) count as different items.
         */
        class ModuleData(val data: String, val isDashboard: Boolean = false) : ListItem {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ModuleData) return false
                if (data != other.data) return false
                return isDashboard == other.isDashboard
            }

            override fun hashCode(): Int {
                var result = data.hashCode()
                // Folds the flag into the text hash with the usual 31 multiplier, keeping hashCode
                // consistent with equals.
                result = 31 * result + if (isDashboard) 1 else 0
                return result
            }

            override fun toString(): String {
                return "ModuleData(data=$data, isDashboard=$isDashboard)"
            }
        }

        /**
         * Set on every bind by initViews; the nullable fields stay null when the inflated layout
         * lacks the matching id.
         */
        private lateinit var rootView: View
        private var contentView: View? = null
        private var loaderView: View? = null
        private var tvLastMonthComparision: SCMTextView? = null
        private var rcvComparision: RecyclerView? = null
        private var billComparisionChart: CombinedChart? = null
        private var tvBillStats: TextView? = null
        private var noDataView: View? = null
        private var chartDisclaimer: View? = null
        private var noDataTextView: TextView? = null
        private var isDashboard: Boolean = false
        private var learnMore: TextView? = null
        private var btnInfo: View? = null

        /**
         * The most recent summary from the observer, read by bindState, loadData and
         * showComparisonSummary.
         */
        private var billData: BillSummary? = null
        private val chatDataHelper = EntryAccessor()
        /**
         * One observer instance per module, so the removeObserver call in bindData matches the
         * previous observe call and a rebind does not stack duplicate callbacks.
         */
        private val observer by lazy {
            Observer<BillSummary> {
                loaderView?.let { hide(it) }
                billData = it
                bindState()
            }
        }

        /**
         * Picks one of three states from billData. isEmpty is tested first, so an empty summary
         * always gets the placeholder chart, whatever hasValidBills returns.
         */
        private fun bindState() {
            contentView?.let { show(it) }
            when {
                // An empty summary keeps the chart visible with gray placeholder bars and shows
                // the no-data message together with it.
                billData?.isEmpty == true -> {
                    noDataTextView?.text =
                        "Data for comparison is not available. You should have at least 2 months of data to compare."
                    billComparisionChart?.let { show(it) }
                    noDataView?.let { show(it) }
                    noDataTextView?.let { show(it) }
                    setupChart(true)
                }

                // Valid bills draw the real chart and hide every no-data view.
                billData?.hasValidBills() == true -> {
                    billComparisionChart?.let { show(it) }
                    noDataView?.let { hide(it) }
                    noDataTextView?.let { hide(it) }
                    setupChart(false)
                }

                else -> {
                    noDataTextView?.text =
                        "Data for comparison is not available. You should have at least 2 months of data to compare."
                    billComparisionChart?.let { hide(it) }
                    noDataTextView?.let { show(it) }
                    noDataView?.let { show(it) }
                }
            }

            // The textual summary appears only outside the dashboard. Any adapter set by an
            // earlier call is cleared first, so nothing is drawn unless the bills are valid.
            if (isDashboard.not()) {
                rcvComparision?.adapter = null
                showComparisonSummary()
            }
        }

        /**
         * Runs on each bind, so the fields below always refer to the views passed in by the
         * current bindData call.
         */
        private fun initViews(view: View) {
            rootView = view
            tvLastMonthComparision = view.findViewById(R.id.tvLastMonthComparision)
            rcvComparision = view.findViewById(R.id.rcvComparision)
            billComparisionChart = view.findViewById(R.id.billComparisionChart)
            tvBillStats = view.findViewById(R.id.tvBillStats)
            learnMore = view.findViewById(R.id.tvLearnToLowerUsage)
            contentView = view.findViewById(R.id.content)
            loaderView = view.findViewById(R.id.loader)
            noDataView = view.findViewById(R.id.llNoData)
            chartDisclaimer = view.findViewById(R.id.tvUsageDisclaimer)
            noDataTextView = view.findViewById(R.id.tvNoData)
            btnInfo = view.findViewById(R.id.btnInfo)

            val layoutManager = LinearLayoutManager(rootView.context)
            rcvComparision?.layoutManager = layoutManager
            // The non-null assertion requires the layout to contain tvLearnToLowerUsage.
            StringResources.setFont(learnMore!!)
            // The divider follows the layout manager's orientation, which is vertical by default
            // for LinearLayoutManager.
            val itemDivider = DividerItemDecoration(view.context, layoutManager.orientation)
            val color = ColorHelper.getBackgroundColor(view.context)
            // The divider is a rounded rectangle filled with the background color, built by
            // ShapeBuilder.
            val divider = ShapeBuilder()
                .rectangle()
                .cornerRadius(ResourceUtils.getDimensionPx(R.dimen.margin_2dp))
                .solidColor(color)
                .build()
            itemDivider.setDrawable(divider)
            rcvComparision?.addItemDecoration(itemDivider)
        }

        /**
         * With empty set, the chart is fed the gray placeholder bars and the formatter is told the
         * values are unavailable; otherwise the real amounts are used.
         */
        private fun setupChart(empty: Boolean = false) {
            val scmBars = ChartBars.FACTORY
                .create(if (empty) loadDummyData() else loadData())
            // Adds 40dp of extra offset below the plot area and none on the other sides.
            billComparisionChart?.setExtraOffsets(0f, 0f, 0f, ResourceUtils.dpToPx(40).toFloat())
            val data = CombinedData()

            val barData = BarData()
            barData.setValueTextColor(Color.WHITE)

            val axisFormatter = BarValueFormatter(scmBars, empty)
            // The builder reads each bar's color, label and value through chatDataHelper and
            // writes the data set into barData.
            ScmBarChartBuilder(scmBars, chatDataHelper)
                .setValueFormatter(axisFormatter)
                .setShowLabels(false)
                .setBarColor(ColorHelper.getAxisColor(billComparisionChart!!.context))
                .setTextSize(12f)
                .setTypeface(FontManager.getBoldTypeface())
                .setBarWidth(0.5f)
                .createDataSet(barData)

            data.setData(barData)
            val chartBuilder = CombinedChartBuilder.factory
            billComparisionChart?.let {
                chartBuilder.create(it)
                    .setGridEnabled(false, false, false)
                    .setAxisLinesEnabled(true, false, false)
                    .setAxisLabelsEnabled(true, false, false)
                    .setCombinedData(data)
                    .setXAxisValueFormatter(axisFormatter, true)
                    .setXAxisTextColor(ColorHelper.getAxisColor(it.context))
                    .setXAxisTypeface(FontManager.getBoldTypeface())
                    .setXAxisGridColor(ColorHelper.getAxisColor(it.context))
                    .setXAxisLabelTypeface(FontManager.getRegularTypeface())
                    .setXAxisLabelOffset(12F)
                    .setVisibleYRange(3f, 3f)
                    .setAxisLabelCount(10)
                    .animate(1500, com.github.mikephil.charting.animation.Easing.EaseInOutQuart)
                    .apply()
            }
        }

        /**
         * Builds three equal 10.00 bars, all in the no-data gray, so the placeholder chart shows
         * level bars in the same order as loadData.
         */
        private fun loadDummyData(): ArrayList<Measurable> {
            val dataList = arrayListOf<Measurable>()
            val currBill = SimpleChartEntry(
                10.00,
                StringResources.getString(R.string.ML_CurrentBill),
                StringResources.getString(R.string.ML_CurrentBill)
            )
            // index carries a color int, not a position; EntryAccessor.getColor returns it as the
            // bar color.
            currBill.index = ColorHelper.getColor(R.color.no_data_gray)

            val lastBill = SimpleChartEntry(
                10.00,
                StringResources.getString(R.string.ML_LastBill),
                StringResources.getString(R.string.ML_LastBill)
            )
            lastBill.index = ColorHelper.getColor(R.color.no_data_gray)

            val lastYear = SimpleChartEntry(
                10.00,
                StringResources.getString(R.string.ML_LastYear),
                StringResources.getString(R.string.ML_LastYear)
            )
            lastYear.index = ColorHelper.getColor(R.color.no_data_gray)

            dataList.add(currBill)
            dataList.add(lastBill)
            dataList.add(lastYear)
            return dataList
        }

        /**
         * Populates the dataList list with data for the Bar Chart from the bill summary.
         */
        private fun loadData(): ArrayList<Measurable> {
            // Any missing amount becomes 0.00. The order (current, last bill, last year) sets the
            // bar positions that BarValueFormatter indexes into.
            val dataList = arrayListOf<Measurable>()
            val currBill = SimpleChartEntry(
                billData?.projectedBill ?: 0.00,
                StringResources.getString(R.string.ML_CurrentBill),
                StringResources.getString(R.string.ML_CurrentBill)
            )
            currBill.index = ColorHelper.getColor(R.color.current_usage)

            val lastBill = SimpleChartEntry(
                billData?.lastBill ?: 0.00,
                StringResources.getString(R.string.ML_LastBill),
                StringResources.getString(R.string.ML_LastBill)
            )
            lastBill.index = ColorHelper.getColor(R.color.previous_usage)

            val lastYear = SimpleChartEntry(
                billData?.lastYear ?: 0.00,
                StringResources.getString(R.string.ML_LastYear),
                StringResources.getString(R.string.ML_LastYear)
            )
            lastYear.index = ColorHelper.getColor(R.color.previous_year_usage)

            dataList.add(currBill)
            dataList.add(lastBill)
            dataList.add(lastYear)
            return dataList
        }

        /**
         * Returns early when there is no summary or no valid bills; because bindState cleared the
         * adapter first, the list then stays empty.
         */
        private fun showComparisonSummary() {
            val data = billData ?: return
            if (data.hasValidBills().not()) return // no valid bills to compare
            val diff = data.projectedBill - data.lastBill
            // Example: projected 120 and last 100 give a diff of 20 and 20%. A last bill of 0
            // forces 0% so there is no division by zero.
            val percentDiff = if (data.lastBill > 0) (diff / data.lastBill) * 100 else 0.0

            val i: Int
            // A diff of exactly zero takes the "down" branch. The percentage is truncated by
            // toInt, so 12.7% shows as 12%.
            val msg = (if (diff > 0) {
                // The string resource id is chosen in the same branch as the message, so the
                // second field of the row always matches its direction.
                i = R.string.scm_usage_up
                "Your bill is up by "
            } else {
                i = R.string.scm_usage_down
                "Your bill is down by "
            }) + "${abs(percentDiff).toInt()}%" + " (${AmountFormatter.format(abs(diff))})"

            val dataList = arrayListOf<ListItem>(
                BillComparisonSummaryAdapter.BillComparisonModule.BillComparisonData(msg, ResourceUtils.getStringRes(i))
            )
            // A new manager and adapter are built on every call; the summary delegate is
            // registered under view type 4.
            val delegateManager = DelegateManager<List<ListItem>>().apply {
                addDelegate(4, BillComparisonSummaryAdapter())
            }
            rcvComparision?.adapter = DelegateAdapter(dataList, delegateManager)
        }

        /**
         * The order matters here. LiveData can deliver its latest value during observe while the
         * owner is active, so the views and isDashboard must be set before the observer is
         * attached, because bindState reads both.
         */
        fun bindData(
            itemView: View,
            data: ModuleData,
            viewModel: ComparisonViewModel,
            owner: LifecycleOwner,
            listener: ComparisonListener?
        ) {
            initViews(itemView)
            isDashboard = data.isDashboard
            viewModel.getBillData().removeObserver(observer)
            viewModel.getBillData().observe(owner, observer)
            // A request goes out only when an address is selected. Content is made invisible,
            // keeping its space in the layout, until the observer hides the loader and bindState
            // shows the content again.
            val address = ServiceAddressRepository.INSTANCE.selectedAddress
            if (address != null) {
                loaderView?.let { show(it) }
                contentView?.let { makeInvisible(it) }
                viewModel.setSummary(
                    address.serviceAccountNumber
                )
            }

            tvLastMonthComparision?.text = data.data
            // Dashboard cards show the disclaimer and info button and use the usage link text;
            // other cards hide both and use the lower-usage text.
            if (data.isDashboard) {
                learnMore?.text = StringResources.getString(R.string.ML_ViewYourUsage)
                chartDisclaimer?.let { show(it) }
                btnInfo?.let { show(it) }
            } else {
                learnMore?.text = StringResources.getString(R.string.ML_LearToLowerUsage)
                chartDisclaimer?.let { hide(it) }
                btnInfo?.let { hide(it) }
            }
            learnMore?.strikeThrough()
            // The listeners are replaced on every bind, so each click reaches the listener passed
            // in most recently.
            learnMore?.setOnClickListener {
                handleLearnMoreClick(listener, it)
            }

            btnInfo?.setOnClickListener {
                handleInfoClick(it)
            }
        }

        private fun handleLearnMoreClick(listener: ComparisonListener?, it: View?) {
            listener?.onLearnMoreClick()
        }

        /**
         * The dialog opens only when the view's context is itself an Activity; any other context
         * type shows nothing.
         */
        private fun handleInfoClick(it: View?) {
            val activity = it?.context
            if (activity is Activity) {
                ScmAlertDialog.buildAndShow(
                    StringResources.getString(R.string.ML_CurrentBalance).lowercase(Locale.getDefault()),
                    activity
                )
            }
        }

        override fun inflateView(layoutInflater: LayoutInflater, parent: ViewGroup?): View {
            return layoutInflater.inflate(
                R.layout.bill_last_month_comparision_cell_item,
                parent,
                false
            )
        }

        /**
         * Labels are looked up by bar index in scmBars.bars, so every index passed in must be
         * within the three bars built by the load methods.
         */
        private class BarValueFormatter(
            private val scmBars: ChartBars,
            private var unavailable: Boolean
        ) : ScmAxisValueFormatter() {

            override fun getBarLabel(barEntry: BarEntry?): String {
                // A null entry or value is formatted as 0.0.
                return AmountFormatter.format(barEntry?.y?.toDouble() ?: 0.0)
            }

            override fun getAxisLabel(index: Int, axis: AxisBase): String {
                val label =
                    if (scmBars.bars[index] is SimpleChartEntry) (scmBars.bars[index] as SimpleChartEntry).description
                        ?: ""
                    else ""
                LogUtils.log("Label", "Index:$index, Value: $label")
                return label
            }

            fun getValueLabel(index: Int, yAxis: YAxis?): String {
                // Placeholder charts return "N/A" instead of their 10.00 filler value.
                if (unavailable) return "N/A"
                val value =
                    if (scmBars.bars[index] is SimpleChartEntry) (scmBars.bars[index] as SimpleChartEntry).value.toDouble()
                    else 0.0
                val formattedValue = AmountFormatter.format(value)
                LogUtils.log("Label", "Index:$index, Value: $formattedValue")
                return formattedValue
            }
        }

        /**
         * Each cast assumes every Measurable is a SimpleChartEntry, which holds for both load
         * methods. The !! on description relies on both methods setting one.
         */
        private class EntryAccessor : ChartComparator() {
            override fun getColor(scmChartData: Measurable): Int {
                return (scmChartData as SimpleChartEntry).index
            }

            override fun getLabel(obj: Measurable): String {
                return (obj as SimpleChartEntry).description!!
            }

            override fun getValue(scmChartData: Measurable): Float {
                return scmChartData.value
            }
        }
    }

    // The holder keeps no state of its own; bind simply hands its itemView and arguments to the
    // shared module.
    class ComparisonViewHolder(itemView: View, private val module: ComparisonModule) :
        BaseViewHolder(itemView, module) {

        fun bind(
            data: ComparisonModule.ModuleData,
            viewModel: ComparisonViewModel,
            owner: LifecycleOwner,
            listener: ComparisonListener?
        ) {
            module.bindData(itemView, data, viewModel, owner, listener)
        }
    }
}
