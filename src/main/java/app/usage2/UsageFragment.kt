/*
 * Shows gas usage for the selected service account as a bar chart, with one tab per usage module
 * that chooses between a per-meter overview and a current-versus-previous comparison. On view
 * creation the filter, listeners, tabs and filter sheet are set up, and then meters are requested.
 * The loaded meter list selects its first meter, and that meter's title update calls refreshUsage;
 * the view model's usage or comparison results come back through observers that store them and
 * call updateChart. updateChart turns the cached readings into Measurable items, and showChart
 * groups them by label and hands them to a bar builder and the chart builder. The filter, selected
 * module, selected meter and cached readings are fields shared by every step, and viewModel and
 * usageFilter are lateinit, so onSetup and initFilter must run before anything reads them.
 */
package app.usage2

import android.app.DownloadManager
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.chart.BarDataBuilder
import app.chart.GroupedBarDataBuilder
import app.chart.ScmAxisValueFormatter
import app.chart.ScmBarMarkerView
import app.chart.ScmGroupBarChartBuilder
import app.itemselection.ItemSelectionDialogFragment
import app.itemselection.OptionClickListener
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.google.android.material.tabs.TabLayout
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.chooser.OptionItem
import com.pelnelio.scm.application.chooser.OptionItemImpl
import com.pelnelio.swg.R
import app.modules.ModuleInfo as SCMModule
import app.form.FileData
import app.font.FontManager
import android.widget.RadioGroup
import android.widget.TextView
import com.github.mikephil.charting.charts.CombinedChart
import com.google.android.material.bottomsheet.BottomSheetBehavior
import navigation.FragmentNavigator
import app.network3.ApiError
import permission.PermissionHelper
import app.data.ServiceAddressRepository.INSTANCE as ServiceAddressRepository
import usage.ChartBars
import usage.ChartComparator
import usage.ChartData
import usage.ChartEntry
import usage.Measurable as ChartItem
import usage.Measurable
import usage.Meter
import usage.Meter.MeterType
import usage.UsageChartEntry
import usage.UsageChartUtils.INSTANCE as UsageChartUtils
import usage.UsageHistory as UsageComparison
import usage.UsageData
import usage.UsageFilter
import usage.UsageFilter.UnitType
import usage.UsageInterval
import app.util.LogUtils.INSTANCE as AppLogger
import app.util.ColorHelper
import app.util.CombinedChartBuilder
import app.util.DateUtils
import app.util.ModuleMenu
import app.util.Navigator
import app.util.ScmAlertDialog
import app.util.SessionManager
import app.util.StringResources
import app.util.applyButtonTheme
import app.util.applyTabTheme
import app.util.formatFloat
import app.util.hasValue
import app.util.hide
import app.util.makeInvisible
import app.util.show
import app.util.toLongOrDefault
import app.util.toNonNullString
import viewmodel.UsageViewModel
import java.util.Collections

/**
 * Acts as a FragmentNavigator: openModule selects the matching usage tab and may swap a child
 * fragment into R.id.fragmentContainer, or hands modules without a tab to Navigator.
 */
class UsageFragment : BaseFragment(), FragmentNavigator {

    companion object {
        /**
         * Exposes the companion object itself as a static Java field, so Java callers can reach
         * create and newInstance through it.
         */
        @JvmField val factory = this

        fun create(arguments: Bundle?) = newInstance(arguments)

        /**
         * Copies every entry of the given bundle into a new Bundle, so a null argument still
         * leaves the fragment with a non-null, empty arguments bundle.
         */
        fun newInstance(arguments: Bundle?): UsageFragment {
            val fragment = UsageFragment()
            val args = Bundle()
            arguments?.let { args.putAll(it) }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Each of these getters looks the view up again on every access through requireView. Using one
     * before the layout is inflated or after the view is destroyed throws IllegalStateException,
     * and a missing id fails at the !! with a NullPointerException.
     */
    private val llMeterSelection get() = requireView().findViewById<View>(R.id.llMeterSelection)!!
    private val tabLayout get() = requireView().findViewById<TabLayout>(R.id.tabLayout)!!
    private val cardFilter get() = requireView().findViewById<View>(R.id.cardFilter)!!
    private val usageChart get() = requireView().findViewById<CombinedChart>(R.id.usageChart)!!
    private val rlMeterSelection get() = requireView().findViewById<View>(R.id.rlMeterSelection)!!
    private val iconFilter get() = requireView().findViewById<View>(R.id.iconFilter)!!
    private val segmentedUnitGroup get() = requireView().findViewById<RadioGroup>(R.id.segmentedUnitGroup)!!
    private val tvYAxisUnit get() = requireView().findViewById<TextView>(R.id.tvYAxisUnit)!!
    private val btnExportUsage get() = requireView().findViewById<View>(R.id.btnExportUsage)!!
    private val btnEmailReport get() = requireView().findViewById<View>(R.id.btnEmailReport)!!
    private val iconGreenButtonInfo get() = requireView().findViewById<View>(R.id.iconGreenButtonInfo)!!
    private val tvDisclaimer get() = requireView().findViewById<TextView>(R.id.tvDisclaimer)!!
    private val llLegend get() = requireView().findViewById<ViewGroup>(R.id.llLegend)!!
    private val tvMeterName get() = requireView().findViewById<TextView>(R.id.tvMeterName)!!
    private val hsvLegend get() = requireView().findViewById<View>(R.id.hsvLegend)!!
    private val tvNoData get() = requireView().findViewById<TextView>(R.id.tvNoData)!!
    private val tvChartTitle get() = requireView().findViewById<TextView>(R.id.tvChartTitle)!!
    private val cardGreenButton get() = requireView().findViewById<View>(R.id.cardGreenButton)!!
    private val cardUsageChart get() = requireView().findViewById<View>(R.id.cardUsageChart)!!
    private val tvXAxisLabel get() = requireView().findViewById<TextView>(R.id.tvXAxisLabel)!!
    /**
     * Assigned in onSetup; every load request and every observer in onInit goes through it.
     */
    private lateinit var viewModel: UsageViewModel
    /**
     * Created once by initFilter and later replaced by the object the filter panel hands back on
     * apply; the unit radio group changes it in place.
     */
    private lateinit var usageFilter: UsageFilter
    /**
     * Module of the currently selected tab. Nearly every render and load method branches on its
     * moduleId, and a null or unknown id makes them do nothing or show no data.
     */
    private var selectedModule: SCMModule? = null
    /**
     * Readings for the overview chart. onUsageLoaded replaces them wholesale, and they are cleared
     * whenever the overview has no meter or a usage request fails.
     */
    private var usageData: ArrayList<UsageData> = ArrayList(0)
    /**
     * Picker rows rebuilt from meters in updateMeters, in the same order, with the meter id as the
     * option id.
     */
    private var meterOptions: ArrayList<OptionItem> = ArrayList(0)
    /**
     * Null until the first non-empty meter list arrives; refreshUsage only requests usage while
     * this is set.
     */
    private var selectedMeter: Meter? = null
    /**
     * Stays -1 until meters load, then holds the first meter's id. The picker does not change it,
     * so it is the id used when the selected meter has type NONE, and it is passed to exportUsage
     * alongside the selected meter's own id.
     */
    private var selectedMeterId: Long = -1
    /**
     * Reselecting a tab always reloads, even when its tag is not a module. A fresh selection first
     * resets the chart area for the new module and reloads only when the tag is a module.
     */
    private val tabListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {
            val module = tab?.tag as? SCMModule
            AppLogger.debug("UsageFragment", "Tab ReSelected: ${module?.name}")
            selectedModule = module
            refreshUsage()
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {}

        override fun onTabSelected(tab: TabLayout.Tab?) {
            val module = tab?.tag as? SCMModule
            AppLogger.debug("UsageFragment", "Tab Selected: ${module?.name}")
            selectedModule = module
            updateChartVisibility()
            if (module != null) {
                refreshUsage()
            }
        }
    }
    /**
     * Latest comparison result. It may be null, which hasChartData treats as no data, and the
     * error handler empties its two lists in place rather than dropping it.
     */
    private var comparisonData: UsageComparison? = null
    /**
     * Null until setupFilterView runs, so the filter icon does nothing before then.
     */
    private var filterView: UsageFilterPanel? = null
    /**
     * Meters of the selected account, in the order the view model delivered them; the first one is
     * auto-selected.
     */
    private val meters: ArrayList<Meter> = ArrayList(0)
    /**
     * Tells the chart code how to read a Measurable: its value, a label that groupChartData uses
     * as the group key, and a color. Only UsageChartEntry and ChartEntry carry labels and colors;
     * any other Measurable gets an empty label and color 0, so all such items fall into one group.
     */
    private val chartAdapter: ChartComparator = object : ChartComparator() {
        override fun getValue(item: Measurable): Float {
            return item.getValue()
        }

        override fun getLabel(data: Measurable): String {
            return when (data) {
                is UsageChartEntry -> data.primaryLabel
                is ChartEntry -> data.primaryLabel
                else -> ""
            }
        }

        override fun getColor(data: Measurable): Int {
            return when (data) {
                is UsageChartEntry -> data.color
                is ChartEntry -> data.color
                else -> 0
            }
        }
    }
    /**
     * Formatter for the left value axis in showChart. Its labels are the bare number formatted
     * with zero decimals, and the unit is shown separately in tvYAxisUnit. Because it is lazy, it
     * is built on the first chart draw, after initFilter.
     */
    private val xAxisFormatter: ScmAxisValueFormatter by lazy {
        object : ScmAxisValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                getUnitName()
                return value.formatFloat(0)
            }
        }
    }

    /**
     * From API 29 the download starts at once. On older releases it waits for the storage
     * permissions and starts only from onGranted, so a denial drops the download without feedback.
     */
    private fun downloadWithPermission(fileData: FileData) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startDownload(fileData)
        } else {
            PermissionHelper.requestPermissions(
                requireActivity(),
                PermissionHelper.storagePermissions,
                object : PermissionHelper.Companion.PermissionListener {
                    override fun onGranted() {
                        startDownload(fileData)
                    }

                    override fun onDenied(deniedResponses: List<PermissionDeniedResponse>?) {}
                })
        }
    }

    /**
     * A meter of type NONE sends an empty meter id, the same case the title shows as ML_All. The
     * date range and interval come from the current filter, the premise number is the selected
     * address's string form, and a missing address or account falls back to empty strings.
     */
    private fun emailReport() {
        val meterId = if (selectedMeter?.meterType == MeterType.NONE) "" else selectedMeter?.meterNumber ?: ""
        val premiseNumber = ServiceAddressRepository.getSelectedAddress()?.toString() ?: ""
        val accountNumber = ServiceAddressRepository.getSelectedAddress()?.serviceAccountNumber ?: ""
        val userName = SessionManager.getAccount()?.fullName ?: ""

        trackScreen()
        viewModel.sendUsageReport(
            meterId,
            UsageChartUtils.formatDate(usageFilter.getStartDate()),
            UsageChartUtils.formatDate(usageFilter.getEndDate()),
            usageFilter.getInterval(),
            premiseNumber,
            accountNumber,
            userName
        )
    }

    /**
     * Builds the export request from the same filter and address as emailReport, but a NONE meter
     * sends a null meter id and an empty number. The unit mapping covers every UnitType: currency
     * becomes Dollar and value becomes Value.
     */
    private fun exportUsageDetails() {
        val meterId = selectedMeter?.takeIf { it.meterType != MeterType.NONE }?.meterId
        val meterNumber =
            if (selectedMeter?.meterType == MeterType.NONE) "" else selectedMeter?.meterNumber ?: ""

        val unit = when (usageFilter.getUnit()) {
            UnitType.CURRENCY -> "Dollar"
            UnitType.VALUE -> "Value"
        }
        val premiseNumber = ServiceAddressRepository.getSelectedAddress()?.toString() ?: ""
        val accountNumber = ServiceAddressRepository.getSelectedAddress()?.serviceAccountNumber ?: ""

        trackScreen()

        viewModel.exportUsage(
            selectedMeterId,
            meterId,
            meterNumber,
            UsageChartUtils.formatDate(usageFilter.getStartDate()),
            UsageChartUtils.formatDate(usageFilter.getEndDate()),
            usageFilter.getInterval(),
            unit,
            premiseNumber,
            accountNumber
        )
    }


    /**
     * Does nothing for a logged-out session. The account id is converted with toLongOrDefault, and
     * the account number is empty when no address is selected. The result returns through
     * meterListData to onMetersLoaded, which selects a meter and so starts the usage load.
     */
    private fun loadMeterHistory() {
        if (SessionManager.isLoggedIn()) {
            trackScreen()
            val accountNumber = ServiceAddressRepository.getSelectedAddress()?.serviceAccountNumber ?: ""
            viewModel.loadMeters(
                accountNumber,
                SessionManager.getAccount()?.id.toLongOrDefault()
            )
        }
    }

    /**
     * Requests the data for the active tab. Results arrive later through the observers registered
     * in onInit, not as a return value.
     */
    private fun refreshUsage() {
        when (selectedModule?.moduleId) {
            "USAGE_OVERVIEW" -> {
                // For a meter of type NONE no meter id or number of its own is sent: the id falls
                // back to selectedMeterId and the number to an empty string.
                selectedMeter?.let { meter ->
                    trackScreen()

                    val meterId = if (meter.meterType != MeterType.NONE) selectedMeter?.meterId else null
                    val meterNumber = if (meter.meterType != MeterType.NONE) selectedMeter?.meterNumber else null

                    val accountNumber = ServiceAddressRepository.getSelectedAddress()?.serviceAccountNumber ?: ""
                    val safeMeterNumber = meterNumber ?: ""
                    viewModel.loadUsage(
                        accountNumber,
                        meterId ?: selectedMeterId,
                        safeMeterNumber,
                        UsageChartUtils.formatDate(usageFilter.getStartDate()),
                        UsageChartUtils.formatDate(usageFilter.getEndDate()),
                        usageFilter.getInterval()
                    )
                }
                // Without a meter the overview is drawn empty and the meter list is reloaded. A
                // non-empty list then selects the first meter, and updateMeterTitle calls back
                // into this method to load its usage.
                if (selectedMeter == null) {
                    usageData.clear()
                    updateChart()
                    loadMeterHistory()
                }
            }

            "USAGE_COMPARE" -> {
                // The comparison request depends only on the account number, not on the meter or
                // the filter dates.
                trackScreen()
                viewModel.loadCompareUsage(
                    ServiceAddressRepository.getSelectedAddress()?.serviceAccountNumber ?: ""
                )
            }
        }
    }

    /**
     * Short unit used in labels and marker text: the currency symbol or the therms string.
     * buildMeterLabel compares its result with the currency symbol to pick the cost or value
     * format.
     */
    private fun getUnitName(): String {
        return when (usageFilter.getUnit()) {
            UnitType.CURRENCY -> StringResources.getCurrencySymbol()
            UnitType.VALUE -> getMlString(R.string.ML_Therms)
        }
    }

    /**
     * Picks the item builder for the active tab; any other module yields an empty list.
     */
    private fun buildChartItems(): ArrayList<Measurable> {
        return when (selectedModule?.moduleId) {
            "USAGE_OVERVIEW" -> buildOverviewItems()
            "USAGE_COMPARE" -> buildCompareItems()
            else -> ArrayList()
        }
    }

    /**
     * Word shown as the Y axis title, unlike the symbol from getUnitName.
     */
    private fun getUnitLabel(): String {
        return when (usageFilter.getUnit()) {
            UnitType.CURRENCY -> getMlString(R.string.ML_Dollars)
            UnitType.VALUE -> getMlString(R.string.ML_Therms)
        }
    }

    /**
     * The picker row is only visible on the overview tab with more than one meter; with one meter
     * or none there is nothing to choose.
     */
    private fun setupMeterDropdown() {
        val shouldShow = selectedModule?.moduleId == "USAGE_OVERVIEW" && meters.size > 1
        if (shouldShow) {
            llMeterSelection?.show()
        } else {
            llMeterSelection?.hide()
        }
    }

    /**
     * Each module becomes a tab whose tag is the module object, which tabListener and
     * findTabForModule read back.
     */
    private fun setupTabs() {
        val modules = ModuleMenu.getUsageModules()
        for (module in modules) {
            tabLayout?.addTab(
                tabLayout.newTab()
                    .setText(module.name)
                    .setContentDescription(module.name)
                    .setTag(module)
            )
        }

        tabLayout?.applyTabTheme()

        tabLayout?.elevation = 0f

        // Registered after the tabs are added, so the first tab's automatic selection never
        // reaches the listener. selectedModule is set directly below instead, and the first load
        // comes from loadMeterHistory.
        tabLayout?.addOnTabSelectedListener(tabListener)

        if (modules.size > 0) {
            selectedModule = modules.first()
        }
    }

    /**
     * Wraps the filter card in a bottom sheet panel. Applying a filter replaces the fragment's
     * usageFilter with the panel's object, refreshes the disclaimer and reloads data.
     */
    private fun setupFilterView() {
        val filterCard = cardFilter
        filterCard?.let {
            val filter = UsageFilterPanel(
                it,
                BottomSheetBehavior.from(it),
                object : UsageFilterPanel.FilterListener {
                    override fun onFilterApplied(usageFilter: UsageFilter) {
                        this@UsageFragment.usageFilter = usageFilter
                        updateDisclaimer()
                        refreshUsage()
                    }
                }
            )
            filterView = filter
            // The collapsed sheet's Apply works on the fragment's filter before the icon first opens it.
            filter.show(usageFilter)
            filter.collapseSheet()
        }
    }

    /**
     * Marker layout and content depend on the tab. The unit name is captured when the marker is
     * built, so the marker only reflects a unit change once showChart runs again, as updateChart
     * makes it do after the radio group changes.
     */
    private fun createMarkerView(): ScmBarMarkerView? {
        return when (selectedModule?.moduleId) {
            "USAGE_OVERVIEW" -> {
                ScmBarMarkerView(
                    usageChart.context,
                    R.layout.layout_usage_markerview,
                    usageChart,
                    UsageMarkerView(getUnitName())
                )
            }

            "USAGE_COMPARE" -> {
                ScmBarMarkerView(
                    usageChart.context,
                    R.layout.layout_compare_markerview,
                    usageChart,
                    CompareMarkerView(getUnitName())
                )
            }

            else -> null
        }
    }

    private fun setupClickListeners() {
        // Opens the meter picker. The row is only visible when setupMeterDropdown or
        // updateChartVisibility shows it.
        rlMeterSelection.setOnClickListener { showMeterPicker() }

        // Reopens the panel with the current filter, so edits start from what is already applied.
        iconFilter?.setOnClickListener {
            filterView?.show(usageFilter)
        }

        // Maps the checked button to a unit and defaults to currency for any other id, such as -1
        // when the group is cleared. The change is applied to the current filter in place and
        // redrawn from the cached readings, so no new request is sent.
        segmentedUnitGroup?.setOnCheckedChangeListener { _, checkedId ->
            val unit = if (checkedId == R.id.rbCurrency) {
                UnitType.CURRENCY
            } else if (checkedId == R.id.rbUnit) {
                UnitType.VALUE
            } else {
                UnitType.CURRENCY
            }
            usageFilter.setUnit(unit)
            updateDisclaimer()
            updateChart()
            tvYAxisUnit?.setText(
                getUnitLabel()
            )
        }

        btnExportUsage?.applyButtonTheme()
        btnEmailReport?.applyButtonTheme()

        btnExportUsage?.setOnClickListener { exportUsageDetails() }
        btnEmailReport?.setOnClickListener { emailReport() }
        // Shows the Green Button info text in an alert dialog, only while the fragment is attached
        // to an activity.
        iconGreenButtonInfo?.setOnClickListener {
            activity?.let {
                ScmAlertDialog.buildAndShow(getMlString(R.string.ML_GreenButtonInfo), it)
            }
        }
    }

    /**
     * Each LiveData is observed with the fragment as lifecycle owner and feeds one handler; every
     * handler starts with resetSession.
     */
    override fun onInit() {
        viewModel.meterListData.observe(this, Observer { list -> onMetersLoaded(list) })
        viewModel.usageListData.observe(this, Observer { list -> onUsageLoaded(list) })
        viewModel.downloadFileData.observe(this, Observer { fileData -> onDownloadReady(fileData) })
        viewModel.exportFileData.observe(this, Observer { fileData -> onExportDownloadReady(fileData) })
        viewModel.compareData.observe(this, Observer { data -> onComparisonLoaded(data) })
        viewModel.errorData.observe(this, Observer { error -> onErrorReceived(error) })
    }

    /**
     * Replaces the meter list rather than appending to it, then reselects the first meter through
     * updateMeters.
     */
    private fun onMetersLoaded(data: ArrayList<Meter>) {
        resetSession()
        meters.clear()
        meters.addAll(data)
        updateMeters()
    }

    /**
     * Replaces the cached readings and redraws. On the compare tab the redraw ignores them,
     * because hasChartData reads comparisonData there.
     */
    private fun onUsageLoaded(data: ArrayList<UsageData>) {
        resetSession()
        usageData.clear()
        usageData.addAll(data)
        updateChart()
    }

    /**
     * Report files and export files are handled the same way: a download starts only when the URL
     * has a value.
     */
    private fun onDownloadReady(fileData: FileData) {
        resetSession()
        if (fileData.fileUrl.hasValue()) {
            downloadWithPermission(fileData)
        }
    }

    private fun onExportDownloadReady(fileData: FileData) {
        resetSession()
        if (fileData.fileUrl.hasValue()) {
            downloadWithPermission(fileData)
        }
    }

    /**
     * A null result is stored as null and drawn as the no-data state.
     */
    private fun onComparisonLoaded(data: UsageComparison?) {
        resetSession()
        comparisonData = data
        updateChart()
    }

    /**
     * For the three usage requests, any status other than 105 empties the overview and comparison
     * data and draws the no-data state, while status 105 keeps the data and shows the server
     * message. Any other request tag always shows the message. activity!! throws if the fragment
     * is detached.
     */
    private fun onErrorReceived(error: ApiError) {
        resetSession()
        when (error.requestTag) {
            "GET_GAS_USAGE",
            "GET_METER",
            "GET_COMPARE_GAS" -> {
                if (error.statusCode != 105) {
                    usageData.clear()
                    comparisonData?.previousUsage?.clear()
                    comparisonData?.currentUsage?.clear()
                    updateChart()
                } else {
                    ScmAlertDialog.buildAndShow(
                        error.message,
                        activity!!
                    )
                }
            }

            else -> {
                ScmAlertDialog.buildAndShow(
                    error.message,
                    activity!!
                )
            }
        }
    }

    /**
     * Linear scan over the tabs that compares each tag's moduleId. Returns null when no tab
     * matches or when there are no tabs.
     */
    private fun findTabForModule(moduleId: String): TabLayout.Tab? {
        val tabCount = tabLayout?.tabCount ?: 0
        if (tabCount > 0) {
            for (i in 0 until tabCount) {
                val tab = tabLayout?.getTabAt(i)
                if (tab?.tag is SCMModule) {
                    if ((tab.tag as SCMModule).moduleId == moduleId) {
                        return tab
                    }
                }
            }
        }
        return null
    }

    /**
     * X axis labels for the overview. The axis value is a group index, and each label comes from
     * the first bar of that group: the secondary label for the axis text and the primary one for
     * the index label. The index must be within the groups list, and bar value labels are always
     * empty.
     */
    private class OverviewFormatter() : ScmAxisValueFormatter() {
        private var entries: List<ChartItem>? = null
        private var groupedData: ChartData? = null

        constructor(entries: List<ChartItem>? = null, scmGroupBars: ChartData) : this() {
            this.entries = entries
            this.groupedData = scmGroupBars
        }

        override fun getBarLabel(entry: BarEntry?): String {
            return ""
        }

        override fun getBarStackedLabel(value: Float, entry: BarEntry?): String {
            return ""
        }

        override fun getAxisLabel(value: Int, axis: AxisBase): String {
            return when (groupedData?.groups?.get(value)?.bars?.get(0)) {
                is UsageChartEntry -> (groupedData!!.groups[value].bars[0] as UsageChartEntry).secondaryLabel
                else -> ""
            }
        }

        override fun formatIndexLabel(value: Int, axis: XAxis?): String {
            return when (groupedData?.groups?.get(value)?.bars?.get(0)) {
                is UsageChartEntry -> (groupedData!!.groups[value].bars[0] as UsageChartEntry).primaryLabel
                else -> ""
            }
        }
    }

    /**
     * X axis labels for the comparison. Unlike OverviewFormatter, it always reads group 0 and
     * treats the axis value as a bar index inside it, returning empty text when that bar is not a
     * ChartEntry.
     */
    private class CompareFormatter() : ScmAxisValueFormatter() {
        private var entries: List<ChartItem>? = null
        private var groupedData: ChartData? = null

        constructor(entries: List<ChartItem>? = null, scmGroupBars: ChartData) : this() {
            this.entries = entries
            this.groupedData = scmGroupBars
        }

        override fun getBarLabel(entry: BarEntry?): String {
            return ""
        }

        override fun getBarStackedLabel(value: Float, entry: BarEntry?): String {
            return ""
        }

        override fun getAxisLabel(value: Int, axis: AxisBase): String {
            return when (groupedData?.groups?.get(0)?.bars?.get(value)) {
                is ChartEntry -> (groupedData!!.groups[0].bars[value] as ChartEntry).secondaryLabel
                else -> ""
            }
        }

        override fun formatIndexLabel(value: Int, axis: XAxis?): String {
            return when (groupedData?.groups?.get(0)?.bars?.get(value)) {
                is ChartEntry -> (groupedData!!.groups[0].bars[value] as ChartEntry).primaryLabel
                else -> ""
            }
        }
    }

    private fun startDownload(fileData: FileData) {
        var url = fileData.fileUrl
        val filename = fileData.fileName
        if (!url.startsWith("https")) {
            url = url.replaceFirst("http", "https")
        }
        val uri = Uri.parse(url)
        val request = DownloadManager.Request(uri)
        if (filename.hasValue()) {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)
            request.setTitle(filename)
        }
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        val manager = context?.getSystemService(Context.DOWNLOAD_SERVICE)
        if (manager is DownloadManager) {
            manager.enqueue(request)
        }
    }

    /**
     * Walks the current-period list. A shorter previous list gives null previous items, and
     * previous readings beyond the current list's length are left out. Each index yields two
     * entries, previous then current, both labelled with the current item's date. For example, 3
     * current and 2 previous readings give 6 entries, and the last pair has no previous reading.
     */
    private fun buildCompareItems(): ArrayList<Measurable> {
        if (comparisonData == null) {
            return ArrayList()
        }
        val scmChartItems = ArrayList<Measurable>(usageData.size)
        val current = comparisonData!!.currentUsage
        val previous = comparisonData!!.previousUsage
        val max = current.size

        for (i in 0 until max) {
            val currentItem = if (i < current.size) current[i] else null
            val previousItem = if (i < previous.size) previous[i] else null
            val dateLabel =
                currentItem?.let { UsageChartUtils.formatCompareDate(it) } ?: ""
            val currentEntry = ChartEntry(
                currentItem,
                previousItem,
                true,
                "Current",
                dateLabel,
                "",
                usageFilter.getUnit()
            )
            val previousEntry = ChartEntry(
                currentItem,
                previousItem,
                false,
                "Previous",
                dateLabel,
                "",
                usageFilter.getUnit()
            )
            scmChartItems.add(previousEntry)
            scmChartItems.add(currentEntry)
        }
        return scmChartItems
    }

    /**
     * Creates one UsageChartEntry per reading, in reading order, each with its date label and its
     * cost or value label for the current unit.
     */
    private fun buildOverviewItems(): ArrayList<Measurable> {
        if (usageData.isEmpty()) {
            return ArrayList()
        }
        val scmChartItems = ArrayList<Measurable>(usageData.size)
        val usageSize = usageData.size
        for (i in 0 until usageSize) {
            val dateLabel = getDateLabel(i)
            val meterLabel = buildMeterLabel(i)
            val entry = UsageChartEntry(
                usageData[i],
                "", dateLabel,
                meterLabel,
                usageFilter.getUnit()
            )
            scmChartItems.add(entry)
        }
        return scmChartItems
    }

    /**
     * The reading date must match yyyy-MM-dd'T'HH:mm:ss. Hourly and interval readings show only
     * the time, so a reading at T14:30:00 becomes 14:30; daily and monthly readings use the
     * month-day and month-short-year formats from DateUtils.
     */
    private fun getDateLabel(index: Int): String {
        if (usageData.size < index) {
            return ""
        }
        // Bars are grouped by this label, so each reading needs its own: a shared "" drew a day's or an hour's
        // readings as one bar.
        return when (usageFilter.getInterval()) {
            UsageInterval.HOURLY -> DateUtils.convertDateFormat(usageData[index].readingDate, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm")
            UsageInterval.DAILY -> DateUtils.formatMonthDay(usageData[index].readingDate, "yyyy-MM-dd'T'HH:mm:ss")
            UsageInterval.MONTHLY -> DateUtils.formatMonthShortYear(
                usageData[index].readingDate,
                "yyyy-MM-dd'T'HH:mm:ss"
            )

            UsageInterval.INTERVAL -> DateUtils.convertDateFormat(usageData[index].readingDate, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm")
        }
    }

    /**
     * Cost labels put the symbol first, and value labels put the unit after a space. With a symbol
     * of $ and a cost of 12.5 the label is $12.5; with a usage value of 40 it is 40 followed by
     * the therms string.
     */
    private fun buildMeterLabel(index: Int): String {
        if (usageData.size < index) {
            return ""
        }
        val unitName = getUnitName()
        return when (unitName) {
            StringResources.getCurrencySymbol() -> "$unitName${usageData[index].usageCost}"
            else -> "${usageData[index].usageValue} $unitName"
        }
    }

    /**
     * Only the first view creation builds a filter; later view creations for the same fragment
     * instance keep the applied filter.
     */
    private fun initFilter() {
        if (!this::usageFilter.isInitialized) {
            usageFilter = UsageFilter()
            usageFilter.resetDates()
        }
    }

    /**
     * A non-empty list selects its first meter and rebuilds the picker rows, and updateMeterTitle
     * then triggers the usage load. An empty list only clears and redraws the overview, leaving
     * selectedMeter as it was.
     */
    private fun updateMeters() {
        if (meters.isNotEmpty()) {
            selectedMeterId = meters.first().meterId
            meterOptions.clear()
            for (meter in meters) {
                val meterType = UsageChartUtils.getMeterTypeLabel(meter.meterType)
                val optionItem = OptionItemImpl(
                    meter.meterId.toString(),
                    meterType,
                    UsageChartUtils.formatMeterNumber(meter.meterNumber)
                )
                meterOptions.add(optionItem)
            }
            selectedMeter = meters.first()
            updateMeterTitle()
            setupMeterDropdown()
            tabLayout?.show()
        } else {
            usageData.clear()
            updateChart()
        }
    }

    /**
     * The preselected row carries only the current meter's id and type label, and the choice comes
     * back through selectMeter.
     */
    private fun showMeterPicker() {
        val listener = object : OptionClickListener {
            override fun onOptionClicked(item: OptionItem) {
                selectMeter(item)
            }
        }

        val selectedItem = if (selectedMeter != null) {
            OptionItemImpl(
                selectedMeter!!.meterId.toString(),
                UsageChartUtils.getMeterTypeLabel(selectedMeter!!.meterType)
            )
        } else {
            null
        }

        ItemSelectionDialogFragment.Builder().setTitle("Choose Meter")
            .setButtonLabel(StringResources.getLabel(R.string.ML_Common_Done))
            .singleChoice(
                meterOptions,
                listener,
                selectedItem
            )
            .show(activity!!.supportFragmentManager)
    }

    /**
     * The option id is parsed back to a Long and matched against meters. If nothing matches,
     * selectedMeter becomes null, the title reads ML_All, and refreshUsage takes its no-meter
     * path, clearing the chart and reloading meters. A null option changes nothing.
     */
    private fun selectMeter(option: OptionItem?) {
        if (option != null) {
            selectedMeter = meters.firstOrNull { it.meterId == option.getOptionId().toLongOrDefault() }
            updateMeterTitle()
        }
    }

    /**
     * Overview data is the cached reading list. Comparison data counts only when hasData is true,
     * so a null comparison counts as empty.
     */
    private fun hasChartData(): Boolean {
        return if (selectedModule?.moduleId == "USAGE_OVERVIEW") {
            usageData.isNotEmpty()
        } else if (selectedModule?.moduleId == "USAGE_COMPARE") {
            comparisonData?.hasData == true
        } else {
            false
        }
    }

    /**
     * The text is set for both units, but the disclaimer is only visible for currency on the
     * overview or compare tab; the compare tab gets its own cost wording.
     */
    private fun updateDisclaimer() {
        val disclaimer = tvDisclaimer
        disclaimer?.let {
            val msg = when (usageFilter.getUnit()) {
                UnitType.CURRENCY -> if (selectedModule?.moduleId == "USAGE_OVERVIEW") {
                    getMlString(R.string.ML_UsageDisclaimerCost)
                } else {
                    getMlString(R.string.ML_UsageCompareDisclaimerCost)
                }
                UnitType.VALUE -> getMlString(R.string.ML_UsageDisclaimerValue)
            }
            it.text = msg
        }
        val shouldShow = usageFilter.getUnit() == UnitType.CURRENCY && (
                selectedModule?.moduleId == "USAGE_OVERVIEW"
                        || selectedModule?.moduleId == "USAGE_COMPARE"
                )
        if (shouldShow) {
            tvDisclaimer?.show()
        } else {
            tvDisclaimer?.hide()
        }
    }


    /**
     * Always clears first, so repeated tab switches do not stack legend items. Only the compare
     * tab gets the two entries, previous year first and then current year.
     */
    private fun updateCompareLegend() {
        llLegend?.removeAllViews()
        if (selectedModule?.moduleId == "USAGE_COMPARE") {
            llLegend?.let {
                UsageChartUtils.addLegendItem(
                    it,
                    Color.parseColor("#2FC8AA"),
                    getMlString(R.string.ML_PreviousYearUsage)
                )
                UsageChartUtils.addLegendItem(
                    it,
                    Color.parseColor("#1F665A"),
                    getMlString(R.string.ML_CurrentYearUsage)
                )
            }
        }
    }


    /**
     * The title is the meter type label and formatted number, or ML_All when there is no meter or
     * its type is NONE. It ends by reloading usage, which updateMeters and selectMeter rely on to
     * fetch data for the new meter.
     */
    private fun updateMeterTitle() {
        val title = if (selectedMeter != null) {
            if (selectedMeter!!.meterType != MeterType.NONE) {
                val meterType = UsageChartUtils.getMeterTypeLabel(selectedMeter!!.meterType)
                val meterNumber = UsageChartUtils.formatMeterNumber(
                    selectedMeter?.meterNumber.toNonNullString()
                )
                "$meterType: $meterNumber"
            } else {
                getMlString(R.string.ML_All)
            }
        } else {
            getMlString(R.string.ML_All)
        }
        tvMeterName.text = title
        refreshUsage()
    }

    /**
     * Runs on tab selection. It hides the chart and the no-data text until the next updateChart,
     * and sets the titles, no-data text, legend and meter row for the new tab.
     */
    private fun updateChartVisibility() {

        updateCardVisibility()
        usageChart?.makeInvisible()
        tvNoData?.hide()
        when (selectedModule?.moduleId) {
            "USAGE_OVERVIEW" -> {
                hsvLegend?.hide()
                tvNoData?.text = getMlString(R.string.ML_NoUsageData)
                tvChartTitle?.text = getMlString(R.string.ML_DASHBOARD_Lbl_Usage)
                if (meters.size > 1) {
                    llMeterSelection?.show()
                } else {
                    llMeterSelection?.hide()
                }
            }

            "USAGE_COMPARE" -> {
                hsvLegend?.show()
                tvNoData?.text = getMlString(R.string.ML_NoCompareData)
                tvChartTitle?.text = getMlString(R.string.ML_Compare)
                llMeterSelection?.hide()
            }
        }
        updateCompareLegend()
        updateDisclaimer()

    }

    /**
     * The Green Button card appears only on the overview tab while readings are present.
     */
    private fun updateCardVisibility() {
        when (selectedModule?.moduleId == "USAGE_OVERVIEW" && hasChartData()) {
            true -> cardGreenButton?.show()
            false -> cardGreenButton?.hide()
        }
    }


    /**
     * Central redraw used after every data or unit change. With data it rebuilds the items for the
     * active tab; otherwise it clears the chart and shows the no-data text.
     */
    private fun updateChart() {

        updateCardVisibility()
        cardUsageChart?.show()
        if (hasChartData()) {
            tvNoData?.hide()
            usageChart?.show()
            tvYAxisUnit?.show()
            tvXAxisLabel?.show()
            tvYAxisUnit?.setText(getUnitLabel())
            val chartItems = ChartBars.FACTORY.create(buildChartItems())
            showChart(chartItems)
        } else {
            tvNoData?.show()
            usageChart?.clear()
            tvYAxisUnit?.hide()
            tvXAxisLabel?.hide()
            usageChart?.makeInvisible()
        }
    }


    /**
     * Groups bars by their adapter label in order of first appearance: the HashMap holds the
     * groups, and groupKeys keeps the order the map does not. Labels A, B, A give group A with the
     * first and third bar and group B with the second. With sortBars the input list is sorted in
     * place before grouping; showChart leaves it off.
     */
    private fun groupChartData(
        adapter: ChartComparator,
        inputData: ChartBars,
        sortBars: Boolean = false
    ): ChartData {
        val groupMap = HashMap<String, ChartBars>(inputData.bars.size)
        val groupKeys = ArrayList<String>(inputData.bars.size)
        val groupedData = ChartData.FACTORY.create(ArrayList(inputData.bars.size))
        if (sortBars) {
            Collections.sort(inputData.bars, adapter)
        }
        for (item in inputData.bars) {
            val label = adapter.getLabel(item)
            var group = groupMap[label]
            if (group == null) {
                group = ChartBars.FACTORY.create(ArrayList())
            }
            if (!groupKeys.contains(label)) {
                groupKeys.add(label)
            }
            group.addBar(item)
            group.title = label
            groupMap[label] = group
        }

        for (key in groupKeys) {
            groupedData.addGroup(groupMap[key]!!)
        }
        return groupedData
    }

    /**
     * The overview draws grouped bars half a unit wide, and the comparison uses the side-by-side
     * group builder with its own value range. Both share one formatter for the X axis and the
     * adapter for values and colors.
     */
    private fun showChart(inputData: ChartBars) {
        usageChart?.clear()
        val barData = BarData()
        usageChart?.setExtraOffsets(0f, 0f, 0f, 20f)

        val groupedData = groupChartData(
            chartAdapter,
            inputData
        )
        val axisFormatter: ScmAxisValueFormatter =
            if (selectedModule?.moduleId == "USAGE_OVERVIEW") OverviewFormatter(
                scmGroupBars = groupedData
            ) else CompareFormatter(scmGroupBars = groupedData)
        val builder: BarDataBuilder = if (selectedModule?.moduleId == "USAGE_OVERVIEW") GroupedBarDataBuilder(
            groupedData,
            chartAdapter
        ) else ScmGroupBarChartBuilder(groupedData, chartAdapter)
        builder.setValueFormatter(axisFormatter)
            .setBackgroundEnabled(false)
            .setAlignment(YAxis.AxisDependency.LEFT)
        if (selectedModule?.moduleId == "USAGE_OVERVIEW") {
            builder.setBarWidth(0.5f)
        } else {
            builder.setValueRange(0.3f, 0.1f, 0.6f)
        }
        builder.createDataSet(barData)
        val combinedData = CombinedData()
        combinedData.setData(barData)
        if (usageChart != null) {
            val chartBuilder = CombinedChartBuilder.factory.create(usageChart!!)
                .setGridEnabled(false, true, false)
                .setAxisLinesEnabled(true, true, false)
                .setAxisLabelsEnabled(true, false, false)
                .setCombinedData(combinedData)
                .setXAxisValueFormatter(axisFormatter, false)
                .setLeftValueFormatter(xAxisFormatter)
                .setLeftAxisTextColor(
                    ColorHelper.getPrimaryTextColor(usageChart.context)
                )
                .setXAxisTextSize(11f)
                .setMarker(createMarkerView())
                .setLeftAxisTypeface(
                    FontManager.getTypeface(0, usageChart.context)
                )
                .setXAxisTypeface(
                    FontManager.getTypeface(0, usageChart.context)
                )
                .setXAxisTextColor(
                    ColorHelper.getSecondaryTextColor(usageChart.context)
                )
                .setXAxisLabelTypeface(
                    FontManager.getTypeface(0, usageChart.context)
                )
                .setXAxisLabelOffset(11f)
                .setAxisScaleFactor(1.15f)
                .setXAxisGridColor(
                    ColorHelper.getSecondaryTextColor(usageChart.context)
                )
            val graphHelper = chartBuilder.setVisibleYRange(1f, 5f).apply()
            // Applies the extra offset once the chart has been laid out
            usageChart?.post {
                // Looks the chart up again through view after 200 ms, so nothing happens if the
                // view has been destroyed in the meantime; xChartMax is read at that moment.
                Handler().postDelayed({
                    view?.findViewById<CombinedChart>(R.id.usageChart)?.let { graphHelper.setExtraOffset(it.xChartMax) }
                }, 200)
            }
        }
        cardUsageChart?.show()
    }

    /**
     * A new default address reloads its meters, which in turn reloads usage for the first meter.
     */
    override fun onDefaultAddressChanged() {
        loadMeterHistory()
    }

    /**
     * Must run before onInit and before any load, since viewModel is lateinit.
     */
    override fun onSetup() {
        viewModel = ViewModelProvider(this).get(UsageViewModel::class.java)
    }

    override fun getToolbar(): ToolbarBinder.ToolbarData {
        return getTabBarForDashboardFragments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is not attached here; the fragment manager adds the returned view.
        return inflater.inflate(R.layout.usage_fragment, container, false)
    }

    /**
     * Order matters here. The filter must exist before the listeners and the filter panel read it,
     * and the tabs must set selectedModule before loadMeterHistory starts the chain that ends in
     * refreshUsage, which does nothing without a module.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initFilter()
        setupClickListeners()
        setupTabs()
        setupFilterView()
        loadMeterHistory()
    }

    /**
     * Selecting the tab fires tabListener, as onTabSelected or, for the current tab,
     * onTabReselected, and so reloads its data. Compare, history and snapshot then load a child
     * fragment into R.id.fragmentContainer. Ids with no tab are passed to Navigator when a context
     * exists.
     */
    override fun openModule(moduleId: String, bundle: Bundle?) {
        val foundTab = findTabForModule(moduleId)
        if (foundTab != null) {
            foundTab.select()
            when (moduleId) {
                "USAGE_COMPARE" -> {
                    StringResources.replaceFragment(
                        childFragmentManager,
                        R.id.fragmentContainer,
                        UsageCompareFragment.companion.newInstance(bundle),
                        "CompareFragment",
                        false,
                        false
                    )
                }
                "USAGE_HISTORY" -> {
                    StringResources.replaceFragment(
                        childFragmentManager,
                        R.id.fragmentContainer,
                        UsageHistoryFragment.companion.newInstance(bundle),
                        "UsageHistoryFragment",
                        false,
                        false
                    )
                }
                "USAGE_SNAPSHOT" -> {
                    StringResources.replaceFragment(
                        childFragmentManager,
                        R.id.fragmentContainer,
                        UsageSnapshotFragment.companion.newInstance(bundle),
                        "UsageSnapshotFragment",
                        false,
                        false
                    )
                }
            }
        } else if (context != null) {
            Navigator.navigateToModule(context!!, moduleId, bundle)
        }
    }
}
