/*
 * Wires one view model's three LiveData results into the outage screen. onSetup creates the view
 * model and onInit observes it. onViewCreated then builds the tabs, the child list, the legend
 * sheet and the map before it calls load. Data and the map can become ready in either order, so
 * each data arrival draws only if isMapReady(), and onMapSetupComplete draws whatever has already
 * arrived from the shared fields current, home and careTeam. Clicks leave through the
 * FragmentNavigator chain, and failures go to showErrorMessage.
 */
package outage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.address.Account
import app.data.ServiceAddressRepository
import app.map.ItemIndexer
import app.model.Result
import app.network3.ApiError
import app.outage.OutageRequestClient
import app.outage.model.Incident
import app.outage.model.IncidentSearchResult
import app.outage.model.OutageStatus
import app.outage.model.ServiceLocation
import app.usage4.UsageLevels
import app.util.ModuleMenu
import app.util.SessionManager
import app.viewmodel.BaseViewModel
import cluster.Cluster
import cluster.ClusterManager
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.pelnelio.scm.application.baseview.BaseMapFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import com.pelnelio.swg.R
import navigation.FragmentNavigator
import outagelegend.OutageLegendSheet
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Outage map: the map of current outages (clusters styled by customers affected), the signed-in
 * service address and the care-team locations, with the legend sheet (OutageLegendSheet) over it; below,
 * tabs CURRENT and PLANNED over OutageListFragment, fed with all outages (an outage whose start time
 * is still ahead is planned) and, when signed in, whether the selected premise lies in the service
 * territory (the list's card tells when it does not).
 */
class OutageFragment : BaseMapFragment<Incident>(), FragmentNavigator, ClusterManager.OnClusterClickListener<Incident>,
    ClusterManager.OnClusterItemClickListener<Incident> {

    /**
     * The client is built on first use and is handed this view model, whose onResponse receives
     * its results.
     */
    class OutageViewModel : BaseViewModel() {
        private val client by lazy { OutageRequestClient(this) }
        val outages = MutableLiveData<IncidentSearchResult>()
        val inTerritory = MutableLiveData<Boolean>()
        val careTeam = MutableLiveData<List<ServiceLocation>>()

        /**
         * The outage and care-team requests are sent on every load. The territory check is sent
         * only with an address, so a null address leaves inTerritory without a value from this
         * load.
         */
        fun load(address: Account?) {
            client.requestAllOutages("ALL_OUTAGE_TAG")
            client.requestCareTeamLocation("GET_CARE_TEAM_LOCATION")
            if (address != null) client.checkTerritoryExists("CHECK_EXISTS_IN_TERRIOTORY_TAG", address.longitude, address.latitude)
        }

        /**
         * Results are told apart by the type of their data, not by request tag. Any other success
         * type is ignored, a failure becomes an ApiError on mutableState that carries the tag, and
         * a null result does nothing.
         */
        override fun onResponse(requestTag: String?, result: Result<*>?) {
            when (result) {
                is Result.Success -> when (val data = result.data) {
                    is IncidentSearchResult -> outages.value = data
                    is Boolean -> inTerritory.value = data
                    is ArrayList<*> -> careTeam.value = data.filterIsInstance<ServiceLocation>()
                }
                is Result.Failure -> mutableState.value = ApiError(requestTag, result.message, result.code, null)
                else -> {}
            }
        }
    }

    private lateinit var viewModel: OutageViewModel
    /**
     * Rebuilt by each onOutagesLoaded and read by showOutages. They are also handed to the list
     * fragment when it is first created, which may happen before any data has arrived.
     */
    private var current = ArrayList<Incident>()
    private var planned = ArrayList<Incident>()
    /**
     * Kept on the fragment instance, so a recreated view starts with the last tab the user chose.
     */
    private var selectedTab = Companion.OutageTabs.CURRENT
    private var sheet: OutageLegendSheet? = null
    /**
     * Null before login or in pre-login mode. Then no home marker is drawn, the camera ignores it
     * and the territory check is skipped.
     */
    private var home: Account? = null
    private var careTeam: List<ServiceLocation> = ArrayList()
    /**
     * Styles each cluster item by its customers-affected count through the same drawableForUsage
     * bands the legend sheet uses.
     */
    private val clusterStyle = object : ItemIndexer<Incident> {
        override fun getItemType(item: Incident): Int = UsageLevels.styles.drawableForUsage(item.affectedCount)
    }

    /**
     * Looked up on each access, so it is null until the child is committed; every caller uses a
     * null-safe call.
     */
    private val listFragment get() = childFragmentManager.findFragmentById(R.id.outageListContainer) as? SuggestionCallback

    override fun onSetup() {
        viewModel = ViewModelProvider(this).get(OutageViewModel::class.java)
    }

    override fun onInit() {
        viewModel.outages.observe(this) { onOutagesLoaded(it) }
        // Only a false result acts, by passing an empty OutageStatus to the list; a true result
        // changes nothing here.
        viewModel.inTerritory.observe(this) { if (!it) listFragment?.onItemClicked(OutageStatus()) }
        // The list is stored first, so when the map is not ready yet, onMapSetupComplete draws it
        // later.
        viewModel.careTeam.observe(this) { careTeam = it; if (isMapReady()) showCareTeam() }
        viewModel.state.observe(this) { showErrorMessage(it) }
    }

    /**
     * Inside the dashboard the shared tab bar is used. Elsewhere the title key depends on the
     * pre-login argument.
     */
    override fun getToolbar(): ToolbarBinder.ToolbarData? = if (activity is DashboardActivity) getTabBarForDashboardFragments()
        else buildToolbar(ModuleMenu.getModuleTitle(if (arguments?.getBoolean(KEY_PRE_LOGIN) == true) "PRE_OUTAGE" else "OUTAGE"))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_outage, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tabs = view.findViewById<TabLayout>(R.id.tabOutage)!!
        // selectedTab decides which of the two tabs starts selected. Each tab's tag carries its
        // enum for the listener below.
        tabs.addTab(tabs.newTab().setText(getMlString(R.string.ML_OUTAGE_Current)).setTag(Companion.OutageTabs.CURRENT), selectedTab == Companion.OutageTabs.CURRENT)
        tabs.addTab(tabs.newTab().setText(getMlString(R.string.ML_OUTAGE_Planned)).setTag(Companion.OutageTabs.PLANNED), selectedTab == Companion.OutageTabs.PLANNED)
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The cast relies on both tabs being tagged above.
                selectedTab = tab.tag as Companion.OutageTabs
                listFragment?.onSuggestionSelected(selectedTab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // The list is added only when none exists, so a restored child fragment is kept. commitNow
        // makes it findable through listFragment straight away.
        if (childFragmentManager.findFragmentById(R.id.outageListContainer) == null) {
            childFragmentManager.beginTransaction().replace(
                R.id.outageListContainer,
                OutageListFragment.newInstance(OutageListFragment.createArguments(selectedTab, current, planned, null))
            ).commitNow()
        }
        val sheetView = view.findViewById<View>(R.id.bottomSheet)
        sheet = OutageLegendSheet(requireContext(), sheetView, BottomSheetBehavior.from(sheetView)).apply { showLegends() }
        initMapFragment()
        // Either the argument or the lack of a session means pre-login, and in both cases home
        // stays null.
        val preLogin = arguments?.getBoolean(KEY_PRE_LOGIN) == true || !SessionManager.isLoggedIn()
        home = if (preLogin) null else ServiceAddressRepository.INSTANCE.selectedAddress
        // A new view gets a new map, which draws this load's care-team locations once: set up or on arrival
        careTeam = ArrayList()
        // Runs on every new view, so coming back to the screen fetches all three results again.
        viewModel.load(home)
    }

    /**
     * Each start time is tried first in the 12-hour AM/PM form, then in the 24-hour form. A null
     * or unparseable time, or one not after now, counts as current. For example, a start of
     * 02:30:00 PM today, seen at 9 AM, parses with the first format and is planned.
     */
    private fun onOutagesLoaded(result: IncidentSearchResult) {
        val format = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US)
        val format24 = SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US)
        val now = Date()
        current = ArrayList()
        planned = ArrayList()
        // A null incident list yields two empty lists.
        for (incident in result.incidents ?: ArrayList()) {
            val start = (try { format.parse(incident.startTime) } catch (e: Exception) { null })
                ?: (try { format24.parse(incident.startTime) } catch (e: Exception) { null })
            if (start != null && start.after(now)) planned.add(incident) else current.add(incident)
        }
        // The list gets current as suggestions and planned as results, then receives the selected
        // tab again.
        listFragment?.apply {
            showSuggestions(current)
            showResults(planned)
            onSuggestionSelected(selectedTab)
        }
        // The legend summary counts current outages only.
        sheet?.updateSummary(current, result.query)
        if (isMapReady()) showOutages()
    }

    /**
     * Runs once the map is ready and draws from whatever has arrived so far, which may still be
     * empty.
     */
    override fun onMapSetupComplete() {
        home?.let { addMarker(LatLng(it.latitude, it.longitude), R.drawable.ic_home_pin, it) }
        showCareTeam()
        showOutages()
    }

    /** Current outages as clusters, the camera over them and the service address. */
    private fun showOutages() {
        resetClusterManager()
        val bounds = LatLngBounds.Builder()
        current.forEach { addClusterItem(it); bounds.include(it.position) }
        home?.let { bounds.include(LatLng(it.latitude, it.longitude)) }
        refreshClusters()
        // With no outages and no home, the builder holds no points and LatLngBounds.Builder.build
        // would throw, so the camera is left alone.
        if (current.isNotEmpty() || home != null) moveCameraToBounds(bounds, false)
    }

    private fun showCareTeam() {
        careTeam.forEach { addMarker(it.position, R.drawable.ic_care_pin, it) }
    }

    override fun createClusterRenderer(): ItemIndexer<Incident> = clusterStyle

    /**
     * A cluster opens the detail with all of its items and a true flag. Returning true consumes
     * the click.
     */
    override fun onClusterClick(cluster: Cluster<Incident>): Boolean {
        navigate("OUTAGE_DETAIL", OutageDetailFragment.createArguments(cluster.position, ArrayList(cluster.items), true))
        return true
    }

    /**
     * A single item opens the detail with just itself and without the flag.
     */
    override fun onClusterItemClick(item: Incident): Boolean {
        navigate("OUTAGE_DETAIL", OutageDetailFragment.createArguments(item.position, arrayListOf(item)))
        return true
    }

    /**
     * Returns true only after collapsing an expanded sheet, and false when there is no sheet.
     */
    override fun isOverlayEnabled(): Boolean = sheet?.collapseIfExpanded() == true

    /**
     * Overriding openModule breaks the default loop. navigate here passes through
     * navigateToModule, showModuleFragment and showModule to reach this method, which forwards to
     * the activity's showModule. If the activity is not a FragmentNavigator, nothing happens.
     */
    override fun openModule(moduleId: String, bundle: Bundle?) {
        (activity as? FragmentNavigator)?.showModule(moduleId, bundle)
    }

    companion object {
        enum class OutageTabs { CURRENT, PLANNED }

        /**
         * The same key is read by getToolbar and onViewCreated.
         */
        private const val KEY_PRE_LOGIN = "KEY_PRE_LOGIN"

        /**
         * Builds only the argument Bundle; pass it to the Bundle overload to get the fragment.
         */
        fun newInstance(isPreLogin: Boolean): Bundle = Bundle().apply { putBoolean(KEY_PRE_LOGIN, isPreLogin) }

        /**
         * A null Bundle becomes an empty one, so fragments made here never have null arguments.
         */
        fun newInstance(args: Bundle?): OutageFragment = OutageFragment().apply { arguments = args ?: Bundle() }

        fun create(args: Bundle?): OutageFragment = newInstance(args)
    }
}
