package outage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.address.Account
import app.data.ServiceAddressRepository
import app.model.Result
import app.network3.ApiError
import app.outage.OutageRequestClient
import app.outage.model.Incident
import app.outage.model.IncidentSearchResult
import app.outage.model.OutageStatus
import app.util.ModuleMenu
import app.util.SessionManager
import app.viewmodel.BaseViewModel
import com.google.android.material.tabs.TabLayout
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import com.pelnelio.swg.R
import navigation.FragmentNavigator
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Outage screen: tabs CURRENT and PLANNED over OutageListFragment, fed with all outages (an outage
 * whose start time is still ahead is planned) and, when signed in, whether the selected premise lies
 * in the service territory (the list's card tells when it does not).
 */
class OutageFragment : BaseFragment(), FragmentNavigator {

    class OutageViewModel : BaseViewModel() {
        private val client by lazy { OutageRequestClient(this) }
        val outages = MutableLiveData<IncidentSearchResult>()
        val inTerritory = MutableLiveData<Boolean>()

        fun load(address: Account?) {
            client.requestAllOutages("ALL_OUTAGE_TAG")
            if (address != null) client.checkTerritoryExists("CHECK_EXISTS_IN_TERRIOTORY_TAG", address.longitude, address.latitude)
        }

        override fun onResponse(requestTag: String?, result: Result<*>?) {
            when (result) {
                is Result.Success -> when (val data = result.data) {
                    is IncidentSearchResult -> outages.value = data
                    is Boolean -> inTerritory.value = data
                }
                is Result.Failure -> mutableState.value = ApiError(requestTag, result.message, result.code, null)
                else -> {}
            }
        }
    }

    private lateinit var viewModel: OutageViewModel
    private var current = ArrayList<Incident>()
    private var planned = ArrayList<Incident>()
    private var selectedTab = Companion.OutageTabs.CURRENT

    private val listFragment get() = childFragmentManager.findFragmentById(R.id.outageListContainer) as? SuggestionCallback

    override fun onSetup() {
        viewModel = ViewModelProvider(this).get(OutageViewModel::class.java)
    }

    override fun onInit() {
        viewModel.outages.observe(this) { onOutagesLoaded(it) }
        viewModel.inTerritory.observe(this) { if (!it) listFragment?.onItemClicked(OutageStatus()) }
        viewModel.state.observe(this) { showErrorMessage(it) }
    }

    override fun getToolbar(): ToolbarBinder.ToolbarData? = if (activity is DashboardActivity) getTabBarForDashboardFragments()
        else buildToolbar(ModuleMenu.getModuleTitle(if (arguments?.getBoolean(KEY_PRE_LOGIN) == true) "PRE_OUTAGE" else "OUTAGE"))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_outage, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tabs = view.findViewById<TabLayout>(R.id.tabOutage)!!
        tabs.addTab(tabs.newTab().setText(getMlString(R.string.ML_OUTAGE_Current)).setTag(Companion.OutageTabs.CURRENT), selectedTab == Companion.OutageTabs.CURRENT)
        tabs.addTab(tabs.newTab().setText(getMlString(R.string.ML_OUTAGE_Planned)).setTag(Companion.OutageTabs.PLANNED), selectedTab == Companion.OutageTabs.PLANNED)
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                selectedTab = tab.tag as Companion.OutageTabs
                listFragment?.onSuggestionSelected(selectedTab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        if (childFragmentManager.findFragmentById(R.id.outageListContainer) == null) {
            childFragmentManager.beginTransaction().replace(
                R.id.outageListContainer,
                OutageListFragment.newInstance(OutageListFragment.createArguments(selectedTab, current, planned, null))
            ).commitNow()
        }
        val preLogin = arguments?.getBoolean(KEY_PRE_LOGIN) == true || !SessionManager.isLoggedIn()
        viewModel.load(if (preLogin) null else ServiceAddressRepository.INSTANCE.selectedAddress)
    }

    private fun onOutagesLoaded(result: IncidentSearchResult) {
        val format = SimpleDateFormat("MM/dd/yyyy hh:mm:ss", Locale.US)
        val now = Date()
        current = ArrayList()
        planned = ArrayList()
        for (incident in result.incidents ?: ArrayList()) {
            val start = try { format.parse(incident.startTime) } catch (e: Exception) { null }
            if (start != null && start.after(now)) planned.add(incident) else current.add(incident)
        }
        listFragment?.apply {
            showSuggestions(current)
            showResults(planned)
            onSuggestionSelected(selectedTab)
        }
    }

    override fun openModule(moduleId: String, bundle: Bundle?) {
        (activity as? FragmentNavigator)?.showModule(moduleId, bundle)
    }

    companion object {
        enum class OutageTabs { CURRENT, PLANNED }

        private const val KEY_PRE_LOGIN = "KEY_PRE_LOGIN"

        fun newInstance(isPreLogin: Boolean): Bundle = Bundle().apply { putBoolean(KEY_PRE_LOGIN, isPreLogin) }

        fun newInstance(args: Bundle?): OutageFragment = OutageFragment().apply { arguments = args ?: Bundle() }

        fun create(args: Bundle?): OutageFragment = newInstance(args)
    }
}
