/*
 * Shows a RecyclerView row that compares two series of monthly bars in a grouped combined chart,
 * with weather icons and temperatures attached to the bars. The adapter delegate handles every
 * ListItem that is a CompareModule.ModuleData, and it passes each bind to one shared
 * CompareModule. On bind, the module builds 21 random weather records and shows a progress bar.
 * When StringResources.loadWeatherData calls back with bitmaps, it renders the chart, the legend
 * and the units menu. CompareChartFormatter and TooltipRenderer read the grouped ChartData and the
 * WeatherData that sits on each bar group to label axes, bars and markers.
 */
package app.usage3

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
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
import app.ui.delegate.ListItem
import app.callback.Callback
import app.util.ColorHelper
import app.util.CombinedChartBuilder
import app.util.SnackBarManager
import app.util.StringResources
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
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
import usage.ChartRenderer
import usage.Measurable
import usage.SimpleChartEntry
import usage.WeatherData

/**
 * Delegate for rows whose item is a ModuleData; the callback given here is only passed on to
 * bindItem.
 */
class CompareAdapter(private var callback: CompareCallback?) : AdapterDelegate<List<ListItem>>() {

    /**
     * The module is created on first use and then shared by every view holder this delegate
     * creates, so its view fields always point at whichever row was bound last.
     */
    private val moduleLazy = lazy {
        CompareModule()
    }

    private val module: CompareModule
        get() = moduleLazy.value


    /**
     * Inflates the row from the shared module's layout and wraps it in a holder that keeps a
     * reference to that same module.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val module = this.module
        val inflater = LayoutInflater.from(parent.context)
        val view = module.inflateView(inflater, parent)
        return CompareViewHolder(view, this.module)
    }

    /**
     * Claims a position only when its item is a ModuleData, which is what makes the cast in
     * onBindViewHolder hold.
     */
    override fun isForViewType(items: List<ListItem>, position: Int): Boolean {
        return items.get(position) is CompareModule.ModuleData
    }

    /**
     * Every bind is a full rebind; payloads are not consulted.
     */
    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val viewHolder = holder as CompareViewHolder
        viewHolder.bindData(items.get(position) as CompareModule.ModuleData, callback)
    }

    /*Classes*/
    class CompareViewHolder(itemView: View, private val module: CompareModule) : BaseViewHolder(itemView, module) {

        /**
         * Hands this holder's itemView to the shared module, which re-points its view fields at
         * this row before filling it.
         */
        fun bindData(data: CompareModule.ModuleData, callback: CompareCallback?) {
            module.bindItem(itemView, data, callback)
        }

    }

    /**
     * Inflates, binds and draws one comparison row; its view fields are overwritten on each
     * bindViews call.
     */
    class CompareModule : BaseModule() {

        /**
         * Views of the row bound most recently, set only by bindViews.
         */
        private var itemView: View? = null

        private var chart: CombinedChart? = null
        private var legendLayout: LinearLayout? = null
        private var controlsButton: View? = null
        private var titleView: TextView? = null
        private var progressBar: ProgressBar? = null

        private val dataComparator: ChartComparator = UsageChartComparator()
        private val tooltipRenderer: ChartRenderer = TooltipRenderer()
        private val imageBaseUrl = "https://weather.example/weatherdata/images/"
        /**
         * Nine image addresses formed by joining the base path and a file name; bindItem picks one
         * at random for each weather record.
         */
        private val iconUrls: ArrayList<String> = arrayListOf(String.format("%s%s", imageBaseUrl, "34.png"),
                String.format("%s%s", imageBaseUrl, "35.png"),
                String.format("%s%s", imageBaseUrl, "36.png"),
                String.format("%s%s", imageBaseUrl, "37.png"),
                String.format("%s%s", imageBaseUrl, "38.png"),
                String.format("%s%s", imageBaseUrl, "39.png"),
                String.format("%s%s", imageBaseUrl, "40.png"),
                String.format("%s%s", imageBaseUrl, "30.png"),
                String.format("%s%s", imageBaseUrl, "31.png"))

        /**
         * Looks up every child view anew on each call, so a null or foreign view leaves these
         * fields null and the later safe calls do nothing.
         */
        private fun bindViews(view: View?) {
            this.itemView = view
            this.chart = itemView?.findViewById(R.id.chartCompare)
            this.legendLayout = itemView?.findViewById(R.id.layLegends)
            this.controlsButton = itemView?.findViewById(R.id.btnControls)
            this.titleView = itemView?.findViewById(R.id.txtCompareTitle)
            this.progressBar = itemView?.findViewById(R.id.progressBar)
        }

        /**
         * Buckets bars into one ChartBars per comparator label and keeps the groups in the order
         * each label first appears, because the HashMap itself keeps no order. With 12 "Generated"
         * bars followed by 12 "Consumed" bars, group 0 holds the 12 Generated bars and group 1 the
         * 12 Consumed ones. Repeated labels merge into one group, and empty input gives a
         * ChartData with no groups. When sort is true, the caller's bar list is reordered in place
         * before grouping.
         */
        private fun groupData(comparator: ChartComparator, chartData: ChartBars, sort: Boolean = false): ChartData {
            val groups: MutableMap<String, ChartBars> = HashMap(chartData.bars.size)
            val labels: MutableList<String> = ArrayList(chartData.bars.size)
            val finalResult: ChartData = ChartData.FACTORY.create(ArrayList(chartData.bars.size))
            /* Sort the data with the comparator, so the groups follow its order */
            if (sort) Collections.sort(chartData.bars, comparator)
            /* Here we group the data based on label */
            chartData.bars.forEach {
                // The label is taken from the comparator, so every bar must carry a non-null label
                // or getLabel throws.
                val key: String = comparator.getLabel(it)
                var result: ChartBars? = groups[key]
                if (result == null) result = ChartBars.FACTORY.create(ArrayList())
                if (!labels.contains(key)) labels.add(key)
                result.addBar(it)
                result.title = key
                groups[key] = result
            }
            // Safe to unwrap, since every label in the list was stored in groups during the loop
            // above.
            labels.forEach { finalResult.addGroup(groups[it]!!) }
            return finalResult
        }

        /**
         * Runs after the weather bitmaps have loaded. It hides the progress bar, clears old legend
         * views so a rebind does not stack them, then builds the grouped bar data and applies the
         * chart settings and legend.
         */
        private fun renderChart(weatherData: List<BitmapHolder>) {
            bindControlClick()
            progressBar?.visibility = View.GONE
            legendLayout?.removeAllViews()
            val items = generateSampleData()
            val groupBars: ChartData = groupData(dataComparator, ChartBars.FACTORY.create(items), false)
            val groups = groupBars.groups
            // Groups 0 and 1 are read by index, so the grouped data must hold at least two labels;
            // the sample data always yields exactly two.
            groups[0].showLabels = true
            groups[1].showLabels = false
            groups[0].showValues = true
            groups[1].showValues = false
            val dataset = BarData()
            val chartBuilder = ScmGroupBarChartBuilder(groupBars, dataComparator)
            // Each formatter instance carries the weather list and the grouped bars, which it
            // needs to label bars and the x axis.
            chartBuilder.setValueFormatter(CompareChartFormatter(weatherData, groupBars))
                    .setBackgroundEnabled(true)
                    .setShowLabels(true)
                    .setItems(weatherData)
                    .setAlignment(YAxis.AxisDependency.RIGHT)
                    .setValueRange(0.3f, 0.1f, 0.6f)
                    .createDataSet(dataset)
            val mChartData = CombinedData()
            mChartData.setData(dataset)
// Create chart gridlines and axes settings
            /* This methods use the builder pattern to apply chart settings */
            CombinedChartBuilder.factory.create(chart!!)
                    .setGridEnabled(false, false, true)
                    .setAxisLinesEnabled(true, false, true)
                    .setCombinedData(mChartData)
                    .setXAxisTextColor(ColorHelper.getTextColor(chart!!.context))
                    .setLeftAxisTextColor(ColorHelper.getAxisTextColor(chart!!.context))
                    .setRightAxisTextColor(ColorHelper.getAxisTextColor(chart!!.context))
                    .setXAxisValueFormatter(CompareChartFormatter(weatherData, groupBars), false)
                    .setRightValueFormatter(CompareChartFormatter(weatherData, groupBars))
                    .setAxisScaleFactor(1.2f)
                    .setVisibleYRange(6.0f, 6.0f)
                    .setMarker(ScmBarMarkerView(itemView?.context, R.layout.layout_markerview, chart, tooltipRenderer))
                    .setAxisLabelCount(4)
                    .animate(1500, Easing.EaseInOutQuart)
                    .apply()
            /* Map values for legends. Values must be in the same sequence like their colors */
            val highlighter: Highlight = Highlight(1.0f, 200f, 0)
            // Labels and colours are matched by index, so entry i of each array forms one legend
            // row.
            val labels = arrayOf("Current year usage", "Previous year usage")
            val colors = arrayOf(R.color.huc_color, R.color.tier_3_color)
            for (i in 0..1) {
                val position = i % 2
                val color = colors[position]
                val label = labels[position]
                // The row's context is cast to Activity, so this row must be shown inside an
                // Activity.
                val view: View = (itemView?.context as Activity).getLayoutInflater().inflate(R.layout.cell_item_usage_history_legend, null)
                val textView: TextView = view.findViewById(R.id.tvLegendText)
                textView.text = label
                val legendColor: View = view.findViewById(R.id.tvLegendColor)
                legendColor.background = createLegendIcon(ColorHelper.resolveColor(color))
                legendLayout?.addView(view)
            }
        }

        /**
         * Takes a zero-based month and returns its short name in the default locale, for example 1
         * gives the name for February.
         */
        private fun getShortMonth(month: Int): String {
            return DateFormatSymbols().getShortMonths().get(month)
        }

        /**
         * Builds 24 entries with random values from 0 up to 80, two per month. i % 12 maps i = 13
         * back to month 1. The first 12 entries are labelled "Generated" and the last 12
         * "Consumed", which gives groupData its two groups.
         */
        private fun generateSampleData(): ArrayList<Measurable> {
            val data = ArrayList<Measurable>(36)
            for (i in 0..23) {
                var color = 0
                val entry = SimpleChartEntry(Math.random() * 80, "", getShortMonth(i % 12))
                data.add(entry)
                if (i < 12) {
                    color = R.color.tier_3_color
                    entry.label = "Generated"
                } else {
                    color = R.color.huc_color
                    entry.label = "Consumed"

                }
                // The resolved colour is stored in index, and UsageChartComparator.getColor reads
                // it back from there.
                entry.index = ColorHelper.resolveColor(color)
            }
            return data
        }

        /**
         * Builds the solid rectangle used as a legend swatch.
         */
        private fun createLegendIcon(color: Int): Drawable {
            return ShapeBuilder().setColor(color).setRectangle().build()
        }

        override fun inflateView(layoutInflater: LayoutInflater, parent: ViewGroup?): View {
            return layoutInflater.inflate(R.layout.compare_cell, parent, false)
        }

        /**
         * Attached on each render, so the listener is replaced rather than stacked.
         */
        private fun bindControlClick() {
            controlsButton?.setOnClickListener {
                showUnitsMenu(it)
            }
        }

        /**
         * Shows a two-item popup whose ids are "0" and "1"; picking an item only shows a snackbar
         * with its label.
         */
        private fun showUnitsMenu(targetView: View) {
            val units = arrayOf("Units in kW", "Units in Dollar")
            val items = ArrayList<SCMMenuItem>()
            for (i in 0..1) {
                val pos = i % 2
                val id = i.toString()
                val label = units[pos]
                items.add(SCMMenuItem(id, label))
            }
            val popup = MenuPopup(targetView.context, targetView).also {
                it.setItems(items)
                it.setItemClickListener(object : MenuPopup.ItemClickListener {
                    override fun onItemClick(item: SCMMenuItem) {
                        SnackBarManager.showOnView(targetView, "Menu Item Selected: ${item.label}")
                    }
                })
            }
            popup.show()
        }

        /**
         * Fills the title right away, then builds up to 21 weather records with a random icon and
         * a random high temperature from 0 to 29.
         */
        fun bindItem(view: View, it: ModuleData, callback: CompareCallback?) {
            bindViews(view)
            titleView?.text = it.data
            val bitmap = ArrayList<WeatherData>()
            for (i in 0..20) {
                try {
                    val wr = JSONObject()
                    wr.put("Weatherdate", "04/${i}/2020")
                    wr.put("Icon_url", iconUrls.get(SecureRandom().nextInt(iconUrls.size)))
                    wr.put("High_fahrenheit", SecureRandom().nextInt(30))
                    // A record that fails to parse is left out of the list.
                    bitmap.add(WeatherData.FACTORY.parse(wr))
                } catch (ex: Exception) {
                    // An entry that cannot be built is skipped
                }
            }
            this.progressBar?.visibility = View.VISIBLE
            // Loading is asynchronous, and the progress bar stays visible until onComplete.
            StringResources.loadWeatherData(bitmap, object : Callback {
                override fun onComplete(weatherData: List<BitmapHolder>) {
                    // Other rows may have been bound while loading, so the shared module is
                    // pointed back at this row's own view before rendering.
                    bindViews(view)
                    renderChart(weatherData)
                }
            })
        }

        /**
         * Reads colour, value and label straight from SimpleChartEntry fields; every Measurable
         * passed in must be a SimpleChartEntry.
         */
        private class UsageChartComparator : ChartComparator() {

            override fun getColor(chartData: Measurable): Int {
                return (chartData as SimpleChartEntry).index
            }

            override fun getValue(chartData: Measurable): Float {
                return chartData.value
            }

            override fun getLabel(chartData: Measurable): String {
                return (chartData as SimpleChartEntry).label!!
            }

        }

        /**
         * Fills the marker text with the group's Generated and Consumed values and, when present,
         * its high temperature.
         */
        private class TooltipRenderer : ChartRenderer() {

            override fun render(scmGraphData: BarEntryGroup, e: Entry, highlight: Highlight, view: MarkerView) {
                // When upperEntries is null, nothing is written and the marker keeps its previous
                // text.
                if (scmGraphData.upperEntries != null) {
                    var generated = ""
                    var consumed = ""
                    // Labels are matched without regard to case, and a later match overwrites an
                    // earlier one. return@forEach only skips the rest of the lambda for that one
                    // entry.
                    scmGraphData.upperEntries!!.forEach {
                        if (it is SimpleChartEntry) {
                            if (it.label.equals("Generated", true)) {
                                generated = StringResources.formatDecimal(it.value.toString(), 2)
                                return@forEach
                            } else if (it.label.equals("Consumed", true)) {
                                consumed = StringResources.formatDecimal(it.value.toString(), 2)
                            }
                        }
                    }

                    var desc = "Generated: ${generated}\nConsumed: $consumed"
                    // The group's formatter field holds the WeatherData attached to that bar
                    // group.
                    val weatherData = scmGraphData.formatter
                    if (weatherData != null) {
                        desc += " \nTemperature:  ${(weatherData as WeatherData).getHighTemp()}℉"
                    }
                    view.findViewById<TextView>(R.id.tvContent).text = desc
                }
            }

        }

        /**
         * List item that selects this delegate; data becomes the row title.
         */
        data class ModuleData(var data: String) : ListItem

    }

    /*Value Formatter*/
    private class CompareChartFormatter : ScmAxisValueFormatter {

        private  var weatherData: List<BitmapHolder>? = null
        private  var groupBars: ChartData? = null

        /**
         * Delegates to the no-argument constructor, then stores the data that both overrides read.
         */
        constructor(weatherData: List<BitmapHolder>?, groupBars: ChartData) : this() {
            this.weatherData = weatherData
            this.groupBars = groupBars
        }

        constructor() : super()

        /**
         * The entry's data must be a BarEntryGroup whose formatter is a WeatherData, so a group
         * high of 25 gives the label "25℉".
         */
        override fun getBarLabel(entry: BarEntry?): String {
            val group: BarEntryGroup = entry?.data as BarEntryGroup
            val weatherData = group.formatter as WeatherData
            return "${weatherData.getHighTemp()}℉"
        }

        /**
         * pos indexes the bars of group 0 and must be below its size; for example pos 3 gives the
         * description of that group's fourth bar.
         */
        override fun formatIndexLabel(pos: Int, axis: com.github.mikephil.charting.components.XAxis?): String {
            val barData = (groupBars!!.groups[0])
            val datum = barData.bars[pos] as SimpleChartEntry
            return datum.description!!
        }
    }

    /**
     * Holds no members; the adapter only passes instances through to bindItem.
     */
    interface CompareCallback {

    }

}
