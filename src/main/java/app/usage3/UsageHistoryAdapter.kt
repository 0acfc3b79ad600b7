/*
 * Provides a RecyclerView adapter delegate for ModuleData items that draws a grouped monthly bar
 * chart with weather labels, a six-row tariff legend, and period and options menus. One lazily
 * built UsageHistoryModule serves every holder and keeps the current cell's views in its fields.
 * On bind, the module looks up the views, builds up to 21 WeatherData records from JSON, shows the
 * progress bar and passes the records to StringResources.loadWeatherData. In the Callback,
 * onComplete rebinds the views and calls renderChart, which groups 36 random entries by their
 * description and configures the chart, both formatters and the legend.
 */
package app.usage3

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chart.BarEntryGroup
import app.chart.GroupedBarDataBuilder
import app.chart.ScmAxisValueFormatter
import app.drawable.ShapeBuilder
import app.ui.delegate.AdapterDelegate
import app.ui.delegate.BaseModule
import app.ui.delegate.BaseViewHolder
import app.ui.delegate.ListItem
import app.util.ColorHelper
import app.util.CombinedChartBuilder
import app.util.SnackBarManager
import app.util.StringResources
import app.callback.Callback
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.CombinedChart
import com.pelnelio.scm.application.widget.SegmentedGroup
import com.pelnelio.swg.R
import menu.SCMMenuItem
import menu.MenuPopup
import org.json.JSONObject
import java.security.SecureRandom
import java.text.DateFormatSymbols
import java.util.Collections
import usage.BitmapHolder
import usage.ChartBars
import usage.ChartComparator
import usage.ChartData
import usage.Measurable
import usage.SimpleChartEntry
import usage.WeatherData

class UsageHistoryAdapter(private var listener: UsageHistoryListener?) :
    AdapterDelegate<List<ListItem>>() {

    /**
     * Declares no members; the adapter only stores an instance, which may be null, and forwards
     * it.
     */
    interface UsageHistoryListener {}

    /**
     * A Lazy object rather than a by lazy property, so each use goes through module.value. It is
     * created on the first onCreateViewHolder and shared by every holder.
     */
    private val module = lazy { UsageHistoryModule() }

    class UsageHistoryViewHolder(itemView: View, private val module: UsageHistoryModule) :
        BaseViewHolder(itemView, module) {

        /**
         * Points the shared module at this holder's itemView; the module's bind does not read data
         * or listener.
         */
        fun bind(data: UsageHistoryModule.ModuleData, listener: UsageHistoryListener?) {
            module.bind(itemView, data, listener)
        }
    }

    /**
     * Matches on type alone; the string inside ModuleData does not affect routing.
     */
    override fun isForViewType(items: List<ListItem>, position: Int): Boolean =
        items[position] is UsageHistoryModule.ModuleData

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = module.value.inflateItemView(LayoutInflater.from(parent.context), parent)
        return UsageHistoryViewHolder(view, module.value)
    }

    /**
     * Payloads are not read, so every bind restarts the weather load and does a full chart render.
     */
    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        (holder as UsageHistoryViewHolder).bind(
            items[position] as UsageHistoryModule.ModuleData, listener
        )
    }


    /**
     * Most view fields are used through ?. after bindViews sets them. chart and rootView are
     * dereferenced with !!, so both must be found before renderChart runs.
     */
    class UsageHistoryModule : BaseModule() {

        private var rootView: View? = null
        private var chart: CombinedChart? = null
        private var legendLayout: LinearLayout? = null
        private var timeIntervalLayout: View? = null
        private var timeIntervalText: TextView? = null
        private var timeIntervalArrow: View? = null
        private var controlsButton: View? = null
        private var segmentGroup: SegmentedGroup? = null
        private var progressBar: ProgressBar? = null
        private var yearLayout: View? = null
        private var nextYearButton: View? = null
        private var previousYearButton: View? = null
        private var yearText: TextView? = null

        private val imageBaseUrl = "https://images.example/weatherdata/images/"
        /**
         * bind picks one entry from this list at random for each generated weather record.
         */
        private val iconUrls = arrayListOf(
            "https://images.example/weatherdata/images/" + "34.png",
            "https://images.example/weatherdata/images/" + "35.png",
            "https://images.example/weatherdata/images/" + "36.png",
            "https://images.example/weatherdata/images/" + "37.png",
            "https://images.example/weatherdata/images/" + "38.png",
            "https://images.example/weatherdata/images/" + "39.png",
            "https://images.example/weatherdata/images/" + "40.png",
            "https://images.example/weatherdata/images/" + "30.png",
            "https://images.example/weatherdata/images/" + "31.png",
        )
        /**
         * One instance serves both grouping in buildGroups and the color and value lookups in
         * GroupedBarDataBuilder.
         */
        private val sorter: ChartComparator = ChartDataSorter()

        /**
         * Only looks up views; listeners, the legend and the chart are set up later in
         * renderChart. Each field becomes null when view is null or lacks the id.
         */
        private fun bindViews(view: View?) {
            this.rootView = view
            this.chart = view?.findViewById(R.id.chartCompare)
            this.legendLayout = view?.findViewById(R.id.layLegends)
            this.timeIntervalLayout = view?.findViewById(R.id.layTimeInterval)
            this.timeIntervalText = view?.findViewById(R.id.txtSelectedTimeInterval)
            this.timeIntervalArrow = view?.findViewById(R.id.icTimeIntervalDownArrow)
            this.controlsButton = view?.findViewById(R.id.btnControls)
            this.segmentGroup = view?.findViewById(R.id.segmentGroup)
            this.yearLayout = view?.findViewById(R.id.layYearView)
            this.nextYearButton = view?.findViewById(R.id.btnYearRight)
            this.previousYearButton = view?.findViewById(R.id.btnYearLeft)
            this.yearText = view?.findViewById(R.id.tvSelectedYear)
            this.progressBar = view?.findViewById(R.id.progressBar)
        }

        /**
         * Labels each bar with its group's WeatherData high temperature, and each x index with the
         * description of that group's first bar. The no-argument constructor leaves groupBars
         * null, so formatIndexLabel needs an instance built with the two-argument constructor.
         */
        private class WeatherValueFormatter : ScmAxisValueFormatter {
            private var values: List<BitmapHolder>? = null
            private var groupBars: ChartData? = null

            constructor() : super()

            constructor(
                values: List<BitmapHolder>?,
                scmGroupBars: ChartData
            ) : this() {
                this.values = values
                this.groupBars = scmGroupBars
            }

            override fun getBarLabel(entry: com.github.mikephil.charting.data.BarEntry?): String {
                val wd = (entry?.data as BarEntryGroup).getFormatter() as WeatherData
                return wd.getHighTemp() + '\u2109'
            }

            /**
             * Stacked segments get the same label as the whole bar; value is not used.
             */
            override fun getBarStackedLabel(value: Float, entry: com.github.mikephil.charting.data.BarEntry?): String {
                val wd = (entry?.data as BarEntryGroup).getFormatter() as WeatherData
                return wd.getHighTemp() + '\u2109'
            }

            override fun getAxisLabel(index: Int, axis: com.github.mikephil.charting.components.AxisBase): String {
                return super.getAxisLabel(index, axis)
            }

            /**
             * index counts groups in the order buildGroups produced them, so an index past the
             * last group throws. The !! throws if the description is null.
             */
            override fun formatIndexLabel(index: Int, xAxis: com.github.mikephil.charting.components.XAxis?): String {
                val bar = this.groupBars!!.getGroups().get(index).bars[0]
                return (bar as SimpleChartEntry).getDescription()!!
            }
        }


        /**
         * getColor and getLabel cast to SimpleChartEntry and throw on any other Measurable.
         * getLabel returns the description, so groups are keyed by it.
         */
        private class ChartDataSorter() : ChartComparator() {

            override fun getColor(scmChartData: Measurable): Int {
                return (scmChartData as SimpleChartEntry).getIndex()
            }

            override fun getValue(scmChartData: Measurable): Float {
                return scmChartData.getValue().toFloat()
            }


            override fun getLabel(item: Measurable): String {
                return (item as SimpleChartEntry).getDescription()!!
            }
        }

        /**
         * Buckets bars by sorter.getLabel in order of first appearance, with usedLabels keeping
         * that order and tempHelper holding each bucket. renderChart passes sort = false, so bars
         * keep the order in which they were generated. Empty input yields a ChartData with no
         * groups.
         */
        private fun buildGroups(
            sorter: ChartComparator,
            chartBars: ChartBars,
            sort: Boolean
        ): ChartData {
            val tempHelper: MutableMap<String?, ChartBars?> = HashMap(chartBars.bars.size)
            val usedLabels: MutableList<String?> = ArrayList(chartBars.bars.size)
            val groupBars = ChartData.FACTORY.create(ArrayList(chartBars.bars.size))
            if (sort) {
                // Sorting reorders the caller's chartBars.bars list in place.
                Collections.sort(chartBars.bars, sorter)
            }
            for (bar in chartBars.bars) {
                val label = sorter.getLabel(bar)
                var chartBarsGroup = tempHelper.get(label)
                if (chartBarsGroup == null) {
                    chartBarsGroup = ChartBars.FACTORY.create(ArrayList())
                }
                if (!usedLabels.contains(label)) {
                    usedLabels.add(label)
                }
                chartBarsGroup.addBar(bar)
                chartBarsGroup.setTitle(label)
                tempHelper.put(label, chartBarsGroup)
            }
            for (label in usedLabels) {
                // The !! holds because each label in usedLabels was stored in tempHelper during
                // the loop above.
                groupBars.addGroup(tempHelper.get(label)!!)
            }
            return groupBars
        }

        /**
         * Runs from the loadWeatherData callback, after views have been rebound to this cell. It
         * attaches listeners, clears the legend, adds 100 dp of extra bottom offset and hides the
         * progress bar. It then groups freshly generated values and configures the chart. The
         * loaded list feeds both the bar labels and the x-axis formatter.
         */
        private fun renderChart(list: List<BitmapHolder>) {
            setClickListeners()
            this.legendLayout?.removeAllViews()
            this.chart?.setExtraOffsets(0F, 0F, 0F, 100F)
            progressBar?.setVisibility(View.GONE)
            val data = ChartBars.FACTORY.create(createSampleData())
            val groups =
                buildGroups(
                    sorter,
                    data,
                    false
                )
            val barData = com.github.mikephil.charting.data.BarData()
            // Two WeatherValueFormatter instances are built from the same list and groups, one for
            // bar labels here and one for the x axis below. Both need groups, or formatIndexLabel
            // would hit a null.
            val builder = GroupedBarDataBuilder(groups, sorter)
                .setValueFormatter(
                    WeatherValueFormatter(
                        list,
                        groups
                    )
                )
                .setBackgroundEnabled(true)
                .setAlignment(com.github.mikephil.charting.components.YAxis.AxisDependency.RIGHT)
                .setItems(list)
                .setShowLabels(true)

                .setBarWidth(0.8f)
            builder.createDataSet(barData)
            val combinedData = com.github.mikephil.charting.data.CombinedData()
            combinedData.setData(barData)
            // this.chart!! throws if the layout lacks chartCompare; the chained calls end with the
            // builder's own apply().
            CombinedChartBuilder.factory
                .create(this.chart!!)
                .setGridEnabled(false, false, true)
                .setAxisLinesEnabled(true, false, true)
                .setCombinedData(combinedData)
                .setXAxisTextColor(
                    ColorHelper.getColor(
                        R.color.md_grey_500
                    )
                )
                .setXAxisGridColor(
                    ColorHelper.getColor(
                        R.color.md_grey_900
                    )
                )
                .setXAxisValueFormatter(
                    WeatherValueFormatter(
                        list,
                        groups
                    ), true
                )
                .setVisibleYRange(6F, 6F)
                .setAxisScaleFactor(1.3f)
                .setAxisLabelCount(4)
                .setHighlightFullBar(true)
                .animate(1500, Easing.EaseInOutQuart)
                .apply()


            // labels and colors are paired by index, from On-Peak with on_peak through Tier 3 with
            // tier_3_color. The loop reads indexes 0..5, so both arrays must hold at least six
            // entries.
            val labels = arrayOf(
                "On-Peak ($0.27 per kWh)",
                "Off-Peak ($0.15 per kWh)",
                "Super Off-Peak ($0.02 per kWh)",
                "HUC ($0.27 kWh)",
                "Tier 2 ($0.15 kWh)",
                "Tier 3 ($0.12 kWh)"
            )
            val colors = arrayOf(
                R.color.on_peak,
                R.color.off_peak,
                R.color.super_off_peak,
                R.color.huc_color,
                R.color.tier_2_color,
                R.color.tier_3_color
            )

            for (i in 0..5) {
                val bgColor = colors[i % 6]
                val text = labels[i % 6]

                // rootView!! throws if no view was bound. The null parent drops the row root's
                // layout params, and addView then gives the row LinearLayout's defaults.
                val legendView =
                    LayoutInflater.from(rootView!!.context).inflate(
                        R.layout.cell_item_usage_history_legend, null
                    )
                legendView.findViewById<TextView>(R.id.tvLegendText).setText(text)
                legendView.findViewById<View>(R.id.tvLegendColor).setBackground(
                    createLegendDrawable(
                        ColorHelper.getColor(bgColor)
                    )
                )
                this.legendLayout?.addView(legendView)
            }
        }

        /**
         * Uses the default locale; the index must stay within 0..11, which createSampleData's i /
         * 3 % 12 ensures.
         */
        private fun getShortMonth(index: Int): String {
            val symbols = DateFormatSymbols()
            val shortMonths = symbols.getShortMonths()
            return shortMonths[index]
        }

        /**
         * Returns 36 entries with random values in [0, 80). The month index is i / 3 % 12, so each
         * month gets three consecutive entries (i = 0..2 month 0, i = 33..35 month 11). The first
         * 18 entries (months 0..5) store tier_3, tier_2 and huc for i % 3 = 0, 1, 2; the last 18
         * (months 6..11) store super_off_peak, off_peak and on_peak. Example: i = 20 gives month 6
         * and i % 3 = 2, so on_peak.
         */
        private fun createSampleData(): ArrayList<Measurable> {
            val entries = ArrayList<Measurable>(36)
            for (i in 0..35) {
                val mockEntry = SimpleChartEntry(
                    Math.random() * 80,
                    "",
                    getShortMonth(i / 3 % 12)
                )
                entries.add(mockEntry)

                if (i < 18) {
                    when (i % 3) {
                        0 -> mockEntry.setIndex(
                            ColorHelper.getColor(
                                R.color.tier_3_color
                            )
                        )

                        1 -> mockEntry.setIndex(
                            ColorHelper.getColor(
                                R.color.tier_2_color
                            )
                        )

                        2 -> mockEntry.setIndex(
                            ColorHelper.getColor(
                                R.color.huc_color
                            )
                        )
                    }
                } else {
                    when (i % 3) {
                        0 -> mockEntry.setIndex(
                            ColorHelper.getColor(
                                R.color.super_off_peak
                            )
                        )

                        1 -> mockEntry.setIndex(
                            ColorHelper.getColor(
                                R.color.off_peak
                            )
                        )

                        2 -> mockEntry.setIndex(
                            ColorHelper.getColor(
                                R.color.on_peak
                            )
                        )
                    }
                }
            }
            return entries
        }

        /**
         * Solid-color rectangle used as a legend swatch.
         */
        private fun createLegendDrawable(color: Int): Drawable {
            val shapeBuilder = ShapeBuilder()
            return shapeBuilder.setSolidColor(color).rectangle().build()
        }

        /**
         * Called on each render; setting the listeners again replaces the earlier ones instead of
         * adding more. The !! in the lambdas relies on Android passing the clicked view.
         */
        private fun setClickListeners() {
            this.timeIntervalLayout?.setOnClickListener { a: View? -> showPeriodMenu(a!!) }
            this.controlsButton?.setOnClickListener { a: View? -> showOptionsMenu(a!!) }
            this.segmentGroup?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                    onSegmentChecked(group, checkedId)
                }
            })

        }

        private fun onSegmentChecked(group: RadioGroup?, checkedId: Int) {
        }

        /**
         * Four period items with ids "0" to "3"; titles[i % 4] is just titles[i]. The popup is
         * centered, and picking an item only shows a snackbar with its label.
         */
        private fun showPeriodMenu(a: View) {
            val items = java.util.ArrayList<SCMMenuItem>()
            val titles: Array<String> =
                arrayOf("Monthly", "Daily", "Hourly", "Seasonal")
            for (i in 0..3) {
                val item = SCMMenuItem(
                    (i).toString(),
                    titles[i % 4]
                )
                items.add(item)
            }
            val popup = MenuPopup(a.context, a)
            popup.setItems(items)
            popup.setItemClickListener(object : MenuPopup.ItemClickListener {
                override fun onItemClick(item: SCMMenuItem) {
                    SnackBarManager.showOnView(
                        a, "Menu Item Selected: " + item.label
                    )
                }
            })
            popup.setGravity(Gravity.CENTER)
            popup.show()
        }

        /**
         * Same four options as the net-usage cell's menu, with no gravity set. Picking an item
         * only shows a snackbar with its label.
         */
        private fun showOptionsMenu(a: View) {
            val items = java.util.ArrayList<SCMMenuItem>()
            val titles: Array<String> = arrayOf(
                "Units in kW",
                "Units in Dollar",
                "View Demand Line",
                "Show Weather Data"
            )
            for (i in 0..3) {
                val item = SCMMenuItem(
                    (i).toString(),
                    titles[i % 4]
                )
                items.add(item)
            }
            val popup = MenuPopup(a.context, a)
            popup.setItems(items)
            popup.setItemClickListener(object : MenuPopup.ItemClickListener {
                override fun onItemClick(item: SCMMenuItem) {
                    SnackBarManager.showOnView(
                        a, "Menu Item Selected: " + item.label
                    )
                }
            })

            popup.show()
        }

        /**
         * Builds one WeatherData per day value 0..20, each with a random icon address and a high
         * temperature from 0 to 29. A record whose put or parse throws is skipped silently, so the
         * list can end up shorter than 21. The progress bar is shown here and hidden in
         * renderChart.
         */
        fun bind(
            itemView: View,
            data: ModuleData,
            listener: UsageHistoryListener?
        ) {
            bindViews(itemView)
            // Sample weather entries shown along the chart
            val jsonArray = ArrayList<BitmapHolder>()
            for (i in 0..20) {
                try {
                    val json = JSONObject()
                    json.put("Weatherdate", "04/" + (i) + "/2020")
                    json.put("Icon_url", iconUrls[SecureRandom().nextInt(iconUrls.size - 1)])
                    json.put("High_fahrenheit", SecureRandom().nextInt(30))
                    val weatherData =
                        WeatherData.FACTORY.parse(json)
                    jsonArray.add(weatherData)
                } catch (ignored: Exception) {
                }
            }
            progressBar?.setVisibility(View.VISIBLE)
            // The callback calls bindViews(itemView) again before rendering. Because the module is
            // shared, a bind of another cell in between would have pointed the fields at that
            // cell.
            StringResources.loadWeatherData(jsonArray, object : Callback {
                override fun onComplete(weatherData: List<BitmapHolder>) {
                    bindViews(itemView)
                    renderChart(weatherData)
                }
            })
        }

        /**
         * Inflates usage_history_usage_cell without attaching it; RecyclerView attaches the
         * returned view.
         */
        fun inflateItemView(layoutInflater: LayoutInflater, group: ViewGroup?): View {
            return layoutInflater.inflate(
                R.layout.usage_history_usage_cell, group, false
            )
        }

        /**
         * As a data class, its equals and hashCode come from the single wrapped string.
         */
        data class ModuleData(private var data: String) : ListItem
    }
}
