/*
 * Shows a bar chart of demand response figures for one event and lets the user switch between
 * per-event, per-day, per-month and per-participant views from a tab strip. The event arrives as
 * JSON in the fragment arguments: createArguments writes it and readArguments parses it. Every
 * redraw goes through drawChart, which takes freshly generated bars from createChartData, sized by
 * filterType, and passes them to the chart builders. Tab selection and the savings-unit menu
 * change filterType or unitLabel and then call drawChart again. The right-axis formatter is an
 * inner class, so it reads unitLabel each time it formats a value.
 */
package app.energy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.attrs.ViewIds
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.CombinedData
import app.chart.ScmAxisValueFormatter
import app.chart.ScmBarChartBuilder
import com.github.mikephil.charting.charts.CombinedChart
import com.google.android.material.tabs.TabLayout
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.swg.R
import java.text.DateFormatSymbols
import java.util.Calendar
import org.json.JSONObject
import menu.MenuPopup
import menu.SCMMenuItem as PopupMenuItem
import app.savings.EventType
import app.savings.VehicleEvent
import usage.ChartBars
import usage.ChartComparator
import usage.Measurable
import usage.SimpleChartEntry
import app.util.ColorHelper
import app.util.CombinedChartBuilder
import app.util.DateUtils
import app.util.StringResources
import app.util.isNotBlank
import app.util.styleTabs

class DemandResponseDetailFragment : BaseFragment() {

    /**
     * Created on the first drawChart and reused by every later redraw; because it is an
     * inner-class instance it sees later changes to unitLabel.
     */
    private val markerView: com.github.mikephil.charting.formatter.ValueFormatter by lazy { UnitAxisFormatter() }
    /**
     * Tells the bar builder how to read colour, label and value from each entry; it casts every
     * entry to SimpleChartEntry, which is the only type createChartData produces.
     */
    private val dataAccessor: ChartComparator = BarDataAccessor()
    /**
     * Sets the bar count and labels in createChartData and the tab that setupTabs preselects; it
     * starts on EVENT, so the first chart has two bars.
     */
    private var filterType: EventType = EventType.EVENT
    /**
     * Stays null when the arguments hold no event string or only a blank one.
     */
    private var eventDetail: VehicleEvent? = null
    /**
     * Unit shown on the right axis; readArguments sets it to the currency symbol and the savings
     * menu can switch it to kWh.
     */
    private var unitLabel = ""

    companion object DetailFragmentFactory {
        /**
         * A null bundle leaves arguments unset, so readArguments finds no event and eventDetail
         * stays null.
         */
        fun newInstance(bundle: Bundle?) = DemandResponseDetailFragment().apply {
            bundle?.let { arguments = it }
        }

        /**
         * The key must match the one readArguments looks up, or the detail screen opens without an
         * event.
         */
        fun createArguments(drEvent: VehicleEvent) = Bundle().apply {
            putString("com.pelnelio.scm.DR_EVENT", drEvent.toJson())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_dr_event_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // readArguments runs first so unitLabel is set before drawChart formats the axis. Tabs are
        // added before the listener is registered, so the automatic selection of the initial tab
        // fires no callback, and the first chart comes from the explicit drawChart call.
        readArguments()
        setupTabs()
        setupListeners()
        drawChart()
    }

    /**
     * Builds a new BarData from freshly generated entries on every call, so a redraw after a tab
     * or unit change also shows new values. The bars are bound to the right axis at width 0.3 with
     * value labels hidden, wrapped in CombinedData, and applied to the chart with a 1.5 second
     * ease-in-out animation. If the chart view is absent, the data is built and discarded.
     */
    private fun drawChart() {
        val scmChartData = ChartBars(createChartData(), null)
        val barData = com.github.mikephil.charting.data.BarData()
        ScmBarChartBuilder(scmChartData, dataAccessor)
            .setValueFormatter(ScmAxisValueFormatter())
            .setShowLabels(false)
            .setAlignment(com.github.mikephil.charting.components.YAxis.AxisDependency.RIGHT)
            .setBarWidth(0.3f)
            .createDataSet(barData)

        val combineData = CombinedData()
        combineData.setData(barData)
        requireView().findViewById<CombinedChart>(ViewIds.chartDR)?.let {
            val colorResList = it.context
            CombinedChartBuilder.factory.create(it)
                .setGridEnabled(false, false, true)
                .setAxisLinesEnabled(true, false, true)
                .setCombinedData(combineData)
                .setXAxisTextColor(ColorHelper.getXAxisTextColor(colorResList))
                .setXAxisValueFormatter(BarLabelFormatter(scmChartData), false)
                .setRightValueFormatter(markerView)
                .setRightAxisTextColor(ColorHelper.getRightAxisTextColor(colorResList))
                .setAxisScaleFactor(1f)
                .setVisibleYRange(4f, 4f)
                .setAxisLabelCount(10)
                .animate(1500, com.github.mikephil.charting.animation.Easing.EaseInOutQuart)
                .apply()

        }
    }

    /**
     * Gives the formatted date of day i + 1 in the current month, keeping the current time of day;
     * for example i = 4 gives the fifth of this month.
     */
    private fun getDayLabel(i: Int): String? {
        val calendar = Calendar.getInstance()
        // Calendar is lenient here. i = 0 resolves to the first day of the month, and days
        // past the end of the current month roll into the next month.
        calendar.set(Calendar.DAY_OF_MONTH, i + 1)
        return DateUtils.formatDate(calendar.time)
    }

    /**
     * Short month name in the default locale, where index 0 is January; callers keep i within
     * 0..11.
     */
    private fun getMonthShortName(i: Int): String? = DateFormatSymbols().shortMonths[i]

    // Random sample values, one bar per event, day, month or participant
    private fun createChartData(): ArrayList<Measurable> {
        // One bar per event (two), per possible day (31, whatever the month's real length), per
        // month (12) or per participant (four).
        val chartDataSize = when (filterType) {
            EventType.EVENT -> 2
            EventType.MONTHLY -> 31
            EventType.YEARLY -> 12
            EventType.PARTICIPATION -> 4
        }
        val chartarray: ArrayList<Measurable> = ArrayList(chartDataSize)
        for (i in 0 until chartDataSize) {
            // Each value lies from 0 up to, but not including, 80; the label comes from
            // createEntryLabel for the same position.
            val entry = SimpleChartEntry(
                80 * Math.random(),
                "",
                createEntryLabel(i)
            )
            // The index field carries a colour int here, not a position; BarDataAccessor.getColor
            // reads it back, so every bar gets the same tier colour.
            entry.index = ColorHelper.getColor(R.color.tier_2_color)
            chartarray.add(entry)
        }
        return chartarray
    }

    /**
     * Example: EVENT with i = 1 gives Event 2, MONTHLY with i = 0 gives the formatted first day of
     * this month, and YEARLY with i = 11 gives December's short name.
     */
    private fun createEntryLabel(i: Int): String {
        return when (filterType) {
            EventType.EVENT -> "Event ${i + 1}"
            EventType.MONTHLY -> getDayLabel(i) ?: ""
            // i % 12 keeps the index inside the twelve real months; shortMonths also has a
            // thirteenth, empty entry.
            EventType.YEARLY -> getMonthShortName(i % 12) ?: ""
            EventType.PARTICIPATION -> "Participant ${i + 1}"
        }
    }

    private fun readArguments() {
        var eventStr: String? = arguments?.getString("com.pelnelio.scm.DR_EVENT")
        // A missing or blank string skips parsing; malformed JSON makes the JSONObject constructor
        // throw JSONException.
        if (eventStr?.isNotBlank() == true) {
            val eventJson = JSONObject(eventStr)
            eventDetail = VehicleEvent.companion.fromJson(eventJson)
        }
        // Reset to the currency symbol on every view creation, so a kWh choice from the menu does
        // not survive a view rebuild.
        unitLabel = StringResources.getCurrencySymbol()
    }

    /**
     * Only redraws the chart; the tab strip has already changed its own selection.
     */
    private fun applyFilter(type: EventType) {
        filterType = type
        drawChart()
    }

    private fun setupListeners() {
        requireView().findViewById<TabLayout>(ViewIds.tabDRFilter)?.apply {
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // Reselecting the current tab also redraws, which regenerates the random values.
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    applyFilter(tab?.getTag() as EventType)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    applyFilter(tab?.getTag() as EventType)
                }
            })
        }
        requireView().findViewById<IconTextView>(ViewIds.itvSavingsType)?.setOnClickListener { v ->
            showSavingsMenu(v)
        }
    }

    /**
     * Offers three measures, whose ids 1 to 3 select kWh or the currency symbol. The symbol is
     * read once when the menu opens. On a pick, the header text is replaced with the item's label,
     * unitLabel is updated, and the chart is redrawn.
     */
    private fun showSavingsMenu(v: View) {
        val unit = StringResources.getCurrencySymbol()
        val items =
            arrayListOf<PopupMenuItem>(
                PopupMenuItem(
                    "1",
                    StringResources.getLabel(R.string.ML_DREvent_Lbl_Savings) + " (kWh)"
                ),
                PopupMenuItem(
                    "2",
                    StringResources.getLabel(R.string.ML_DREvent_Lbl_Savings) + " (${StringResources.getCurrencySymbol()})"
                ),
                PopupMenuItem(
                    "3",
                    "Incentives" + " (${StringResources.getCurrencySymbol()})"
                )
            )
        val popup = MenuPopup(v.context, v)
        popup.apply {
            setItems(items)
            setItemClickListener(object : MenuPopup.ItemClickListener {
                override fun onItemClick(item: PopupMenuItem) {
                    requireView().findViewById<SCMTextView>(ViewIds.tvSavingsType)?.text = item.label
                    // Ids 2 and 3 and any other id all map to the currency symbol, which makes
                    // UnitAxisFormatter put it in front of the number.
                    unitLabel = when (item.id) {
                        "1" -> "kWh"
                        "2" -> unit
                        "3" -> unit
                        else -> unit
                    }
                    drawChart()
                }

            })
        }
        popup.show()
    }

    private fun setupTabs() {

        // Adds one tab per EventType in a fixed order, tagging each with its type for the
        // listeners to cast back; only the tab matching filterType is added as selected.
        requireView().findViewById<TabLayout>(ViewIds.tabDRFilter)?.apply {
            addTab(
                this.newTab().setText(EventType.EVENT.label)
                    .setContentDescription(EventType.EVENT.label)
                    .setTag(EventType.EVENT),
                filterType == EventType.EVENT
            )

            addTab(
                this.newTab().setText(EventType.MONTHLY.label)
                    .setContentDescription(EventType.MONTHLY.label)
                    .setTag(EventType.MONTHLY),
                filterType == EventType.MONTHLY
            )

            addTab(
                this.newTab().setText(EventType.YEARLY.label)
                    .setContentDescription(EventType.YEARLY.label)
                    .setTag(EventType.YEARLY),
                filterType == EventType.YEARLY
            )

            addTab(
                this.newTab().setText(EventType.PARTICIPATION.label)
                    .setContentDescription(EventType.PARTICIPATION.label)
                    .setTag(EventType.PARTICIPATION),
                filterType == EventType.PARTICIPATION
            )
            styleTabs(this)
        }
    }

    override fun getToolbar(): ToolbarBinder.ToolbarData {
        return buildToolbar(StringResources.getLabel(R.string.ML_DemandResponse))
    }

    override fun onSetup() {
    }

    override fun onInit() {
    }

    /**
     * Maps an x-axis index to the description of the bar at that position in barData, or to an
     * empty string for entries of any other type.
     */
    private class BarLabelFormatter(private val barData: ChartBars) : ScmAxisValueFormatter() {
        override fun formatIndexLabel(index: Int, axis: XAxis?): String {
            return if (barData.getBars().get(index) is SimpleChartEntry)
                (barData.getBars().get(index) as SimpleChartEntry).description.orEmpty()
            else
                ""
        }
    }

    private class BarDataAccessor : ChartComparator() {
        override fun getColor(scmChartData: Measurable): Int {
            return (scmChartData as SimpleChartEntry).index
        }

        override fun getLabel(o1: Measurable): String {
            return (o1 as SimpleChartEntry).description!!
        }

        override fun getValue(scmChartData: Measurable): Float {
            return scmChartData.value
        }
    }

    /**
     * Inner so that formatDollarLabel sees this fragment's current unitLabel at format time.
     */
    private inner class UnitAxisFormatter : ScmAxisValueFormatter() {

        // The currency symbol goes before the value, any other unit after it
        override fun formatDollarLabel(value: Float, axis: AxisBase?): String {
            // Values are cut toward zero: 12.7 with kWh gives 12kWh, while with the currency
            // symbol it gives the symbol followed by 12.
            return if (unitLabel == StringResources.getCurrencySymbol())
                "${unitLabel}${value.toInt()}"
            else
                "${value.toInt()}${unitLabel}"
        }
    }

}
