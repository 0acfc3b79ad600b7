/*
 * Provides a RecyclerView adapter delegate that claims NetUsageData items and draws each one as a
 * grouped bar chart with a two-row legend. onCreateViewHolder inflates the cell through one lazily
 * created UsageHistoryModule. onBindViewHolder hands the cell to that same module, which looks up
 * the child views, wires the controls menu, builds random monthly values, groups them by label and
 * passes them to the chart builders. Every view holder shares the one module, so its view fields
 * always point at the cell bound most recently, and a bind must come before any use of them.
 */
package app.usage3

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chart.BarEntryGroup
import app.chart.ScmAxisValueFormatter
import app.chart.ScmBarMarkerView
import app.chart.ScmGroupBarChartBuilder
import app.drawable.ShapeBuilder
import app.ui.delegate.AdapterDelegate
import app.ui.delegate.BaseModule
import app.ui.delegate.BaseViewHolder
import app.ui.delegate.ListItem as DelegateItem
import app.usage3.NetUsageAdapter.UsageHistoryModule.NetUsageData
import app.util.CombinedChartBuilder
import app.util.ColorHelper
import app.util.SnackBarManager
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.CombinedChart
import com.pelnelio.swg.R
import menu.SCMMenuItem
import menu.MenuPopup
import usage.ChartBars
import usage.ChartComparator
import usage.ChartData
import usage.ChartRenderer
import usage.Measurable
import usage.SimpleChartEntry
import java.text.DateFormatSymbols
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

class NetUsageAdapter(private var listener: NetUsageListener?) : AdapterDelegate<List<DelegateItem>>() {

    /**
     * by lazy defers building the module until the first onCreateViewHolder. After that, the same
     * instance is handed to every holder this delegate creates.
     */
    private val module by lazy { UsageHistoryModule() }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // The module inflates with attachToRoot false, so RecyclerView attaches the returned view
        // itself.
        return UsageHistoryViewHolder(module.inflate2(LayoutInflater.from(parent.context), parent), module)
    }

    override fun isForViewType(items: List<DelegateItem>, position: Int): Boolean {
        // Routing checks the runtime type only; the string wrapped in NetUsageData plays no part
        // in choosing this delegate.
        return items[position] is NetUsageData
    }

    /**
     * The casts rely on isForViewType having sent only NetUsageData here. Payloads are not read,
     * so a partial update rebuilds the whole cell just as a full bind does.
     */
    override fun onBindViewHolder(items: List<DelegateItem>,
                                  position: Int,
                                  holder: RecyclerView.ViewHolder,
                                  payloads: MutableList<Any>) {
        (holder as UsageHistoryViewHolder).bind(items[position] as NetUsageData, listener)
    }

    class UsageHistoryViewHolder(itemView: View, private val module: UsageHistoryModule) : BaseViewHolder(itemView, module) {
        /**
         * Repoints the shared module at this holder's itemView. data and listener are passed on,
         * but the module's bind does not read them.
         */
        fun bind(data: NetUsageData, listener: NetUsageListener?) {
            module.bind(itemView, data, listener)
        }
    }

    /**
     * Declares no members; the adapter only stores an instance, which may be null, and forwards
     * it.
     */
    interface NetUsageListener

    /**
     * Holds the view lookup, chart setup and menu logic for one cell layout. Its nullable view
     * fields start as null and are filled only by bindViews.
     */
    class UsageHistoryModule : BaseModule() {

        private var rootView: View? = null
        private var chart: CombinedChart? = null
        private var layLegends: LinearLayout? = null
        private var btnControls: View? = null
        private var txtNetUsage: TextView? = null
        private var layYearView: View? = null
        private var btnYearRight: View? = null
        private var btnYearLeft: View? = null
        private var tvSelectedYear: TextView? = null

        /**
         * Rebuilds the whole cell on each call: it looks up the views, attaches the menu handler,
         * clears and refills the legend, and regenerates chart data. A field becomes null when
         * parent is null or lacks the id. chart is dereferenced with !! and the context is cast to
         * Activity, so a layout without chartCompare, or a context that is not an Activity, makes
         * this throw.
         */
        private fun bindViews(parent: View?) {
            rootView = parent
            chart = parent?.findViewById<CombinedChart>(R.id.chartCompare)
            layLegends = parent?.findViewById<LinearLayout>(R.id.layLegends)
            btnControls = parent?.findViewById<View>(R.id.btnControls)
            txtNetUsage = parent?.findViewById<TextView>(R.id.txtNetUsage)
            layYearView = parent?.findViewById<View>(R.id.layYearView)
            btnYearRight = parent?.findViewById<View>(R.id.btnYearRight)
            btnYearLeft = parent?.findViewById<View>(R.id.btnYearLeft)
            tvSelectedYear = parent?.findViewById<TextView>(R.id.tvSelectedYear)

            setClickListeners()

            // Clearing first stops repeated binds of a recycled cell from stacking up legend rows;
            // the loop below then adds exactly two.
            layLegends?.removeAllViews()
            val bars = ChartBars.FACTORY.create(generateChartData())

            // dataAccessor keys each entry by its label, so the 24 entries form two groups in
            // first-seen order: "Generated" (i = 0..11), then "Consumed" (i = 12..23).
            val data = buildGroups(dataAccessor, bars)


            val barData = com.github.mikephil.charting.data.BarData()
            // createDataSet fills barData in place, and barData is then wrapped in combinedData.
            ScmGroupBarChartBuilder(data, dataAccessor)
                    .setValueFormatter(ScmAxisValueFormatter())
                    .setBackgroundEnabled(true)
                    .setAlignment(com.github.mikephil.charting.components.YAxis.AxisDependency.RIGHT)
                    .setValueRange(0.3f, 0.1f, 0.6f)
                    .createDataSet(barData)

            val combinedData = com.github.mikephil.charting.data.CombinedData()
            combinedData.setData(barData)

            // chart!! throws if the layout has no chartCompare. The trailing no-argument apply()
            // cannot be Kotlin's scope function, which needs a block, so it is the builder's own
            // method and runs after all the settings in the block.
            val builder = CombinedChartBuilder.factory.create(chart!!)
            builder.apply {
                setGridEnabled(false, false, true)
                setAxisLinesEnabled(true, false, true)
                setCombinedData(combinedData)
                setXAxisTextColor(ColorHelper.getColor(R.color.md_grey_500))
                setXAxisValueFormatter(ScmAxisValueFormatter(combinedData), false)
                setRightValueFormatter(ScmAxisValueFormatter())
                setAxisScaleFactor(1.2f)
                setVisibleYRange(6f, 6f)
                // The marker receives chartListener, whose render override leaves the marker view
                // untouched.
                setMarker(ScmBarMarkerView(rootView?.context, R.layout.layout_markerview, chart, chartListener))
                setAxisLabelCount(4)
                animate(1500, Easing.EaseInOutQuart)
            }.apply()

            com.github.mikephil.charting.highlight.Highlight(1f, 200f, 0)


            // i % 2 equals i for 0..1, so row 0 is Consumed in huc_color and row 1 is Generated in
            // tier_3_color. The two arrays must stay paired by index.
            val stringArrayStrings = arrayOf("Consumed", "Generated")
            val color = arrayOf(R.color.huc_color, R.color.tier_3_color)
            for (i in 0..1) {
                val index = i % 2
                val legendColor = color[index]
                val label = stringArrayStrings[index]
                val inflater = (rootView?.context as Activity).layoutInflater
                // Inflating with a null parent drops the layout params of the row's root; addView
                // then gives the row LinearLayout's defaults.
                val view = inflater.inflate(R.layout.cell_item_usage_history_legend, null)
                view.findViewById<TextView>(R.id.tvLegendText).text = label
                val tvLegendColor = view.findViewById<View>(R.id.tvLegendColor)
                tvLegendColor.background = createColorDrawable(ColorHelper.getColor(legendColor))
                layLegends?.addView(view)
            }
        }

        /**
         * Buckets bars by comparator.getLabel, keeping the buckets in order of first appearance:
         * groups records that order and groupsMap holds each bucket. For example, labels A, B, A
         * give groups [A, B], with A holding bars 1 and 3. When sort is true, chartBars.bars is
         * reordered in place first. Empty input yields a ChartData with no groups.
         */
        private fun buildGroups(comparator: ChartComparator, chartBars: ChartBars, sort: Boolean = false): ChartData {

            val groupsMap = HashMap<String, ChartBars>(chartBars.bars.size)
            val groups = ArrayList<String>(chartBars.bars.size)
            val chartData = ChartData.FACTORY.create(ArrayList(chartBars.bars.size))

            // Sort the data
            if (sort)
                Collections.sort(chartBars.bars, comparator)


            // Create the actual group
            for (bc in chartBars.bars) {
                // Get the key and then the group that holds all the bars
                val k = comparator.getLabel(bc)
                // The first bar with a given label creates a fresh bucket; later bars with that
                // label get the stored one back from the map.
                val cg = groupsMap[k] ?: ChartBars.FACTORY.create(ArrayList())

                // if not already encountered then append to the groups
                if (!groups.contains(k)) {
                    groups.add(k)
                }

                // Add the bar to the group
                cg.addBar(bc)
                // Set the group title to the key
                cg.title = (k)

                groupsMap[k] = cg
            }

            for (k in groups) {
                // The !! holds because every key in groups was stored in groupsMap by the loop
                // above.
                chartData.addGroup(groupsMap[k]!!)
            }

            return chartData

        }

        /**
         * Uses the default locale. Callers pass i % 12, which keeps the index within the twelve
         * months.
         */
        private fun getShortMonth(index: Int): String = DateFormatSymbols().shortMonths[index]

        /**
         * Returns 24 entries with random values in [0, 80). i = 0..11 are labeled Generated with
         * tier_3_color, and i = 12..23 Consumed with huc_color. Both halves cycle month names
         * through i % 12, so i = 13 gets the second month. The capacity of 36 is larger than the
         * 24 entries added.
         */
        private fun generateChartData(): ArrayList<Measurable> {
            val toRet = ArrayList<Measurable>(12 * 3)

            for (i in 0..23) {
                var color: Int
                val entry = SimpleChartEntry((Math.random() * 80), "", getShortMonth(i % 12))
                toRet.add(entry)

                if (i < 12) {
                    entry.setLabel("Generated")
                    color = ColorHelper.getColor(R.color.tier_3_color)
                } else {
                    entry.setLabel("Consumed")
                    color = ColorHelper.getColor(R.color.huc_color)
                }
                // The resolved color int is stored through setIndex, and
                // ChartDataAccessor.getColor reads it back as the bar color.
                entry.setIndex(color)
            }

            return toRet
        }

        /**
         * Initialized during construction, before any bind runs, so bindViews can read it even
         * though it is declared below.
         */
        private val dataAccessor = ChartDataAccessor()

        private val chartListener = ChartSelectionListener()

        /**
         * Solid rectangle used as the color swatch in a legend row.
         */
        private fun createColorDrawable(color: Int): Drawable = ShapeBuilder()
                .setColor(color)
                .rectangle()
                .build()

        /**
         * Setting the listener again on each bind replaces the previous one, so handlers do not
         * pile up.
         */
        private fun setClickListeners() {
            btnControls?.setOnClickListener {
                view -> showMenu(view)
            }
        }

        /**
         * Builds four items with ids "0" to "3"; i % titles.size equals i here. Picking any item
         * only shows a snackbar with its label.
         */
        private fun showMenu(view: View) {
            val titles = arrayOf("Units in kW", "Units in Dollar", "View Demand Line", "Show Weather Data")
            val menuItems = ArrayList<SCMMenuItem>()
            for (i in 0..3) {
                menuItems.add(SCMMenuItem(i.toString(), titles[i % titles.size]))
            }
            MenuPopup(view.context, view).apply {
                setItems(menuItems)
                setItemClickListener(object : MenuPopup.ItemClickListener {
                    override fun onItemClick(item: SCMMenuItem) {
                        SnackBarManager.showOnView(view,
                                "Menu Item Selected: ${item.label}")
                    }
                })
            }.show()
        }

        /**
         * data and listener are ignored, so every bind draws a freshly generated random chart.
         */
        fun bind(itemView: View, data: NetUsageData, listener: NetUsageListener?) {
            bindViews(itemView)
        }

        fun inflate2(layoutInflater: LayoutInflater, parent: ViewGroup?): View
            = layoutInflater
                .inflate(R.layout.usage_history_net_usage_cell, parent, false)

        /**
         * equals and hashCode depend only on the wrapped string; toString reports it under the
         * name ModuleData.
         */
        class NetUsageData(private var data: String) : DelegateItem {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is NetUsageData) return false

                if (data != other.data) return false

                return true
            }

            override fun hashCode(): Int {
                return data.hashCode()
            }

            override fun toString(): String {
                return "ModuleData(data=$data)"
            }
        }

        /**
         * Every method except getValue casts to SimpleChartEntry, so any other Measurable throws.
         * getLabel also throws when the label is null.
         */
        private class ChartDataAccessor : ChartComparator() {
            override fun getColor(scmChartData: Measurable): Int =
                    (scmChartData as SimpleChartEntry).getIndex()

            override fun getLabel(o1: Measurable): String =
                    (o1 as SimpleChartEntry).label!!


            override fun getValue(scmChartData: Measurable): Float
                    = scmChartData.value
        }

        class ChartSelectionListener : ChartRenderer() {
            override fun render(scmGraphData: BarEntryGroup, e: com.github.mikephil.charting.data.Entry, highlight: com.github.mikephil.charting.highlight.Highlight, view: com.github.mikephil.charting.components.MarkerView) {
                // Chart selections are ignored
            }

        }

    }

}
