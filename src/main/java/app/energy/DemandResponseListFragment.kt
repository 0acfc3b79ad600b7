/*
 * Lists ten sample demand response events filtered by status from a tab strip, and opens the
 * detail screen for a tapped event. onViewCreated builds the tabs, configures the RecyclerView and
 * wires the listeners before showing the first list. Each tab selection stores the status in
 * filterType, regenerates the events and replaces the adapter. Taps go through a DrEventAdapter
 * delegate, which asks the communication listener to navigate to DR_EVENT_DETAIL with arguments
 * from DemandResponseDetailFragment.createArguments.
 */
package app.energy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.attrs.ViewIds
import efficiency.cards.DrEventAdapter
import com.google.android.material.tabs.TabLayout
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.swg.R
import decoration.DividerDecoration
import app.ui.delegate.DelegateAdapter
import app.ui.delegate.DelegateManager
import app.ui.delegate.ListItem
import java.util.Calendar
import app.savings.EventStatus
import app.savings.VehicleEvent
import app.util.DateUtils
import app.util.SnackBarManager
import app.util.StringResources
import app.util.styleTabs

class DemandResponseListFragment : BaseFragment() {

    /**
     * Decides the dates in createSampleEvents and the tab that setupTabs preselects; it starts on
     * UPCOMING.
     */
    private var filterType = EventStatus.UPCOMING

    companion object ListFragmentFactory {
        /**
         * A null bundle leaves arguments unset.
         */
        fun newInstance(bundle: Bundle?) = DemandResponseListFragment().apply {
            bundle?.let { arguments = it }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_dr_event_list, container, false)
    }

    /**
     * Builds a fresh delegate manager for each adapter, with the event delegate registered under
     * key 2. If no communication listener is attached, navigateTo is not called and the tap does
     * nothing.
     */
    private fun createItemAdapter(): DelegateManager<List<ListItem>> {
        return DelegateManager<List<ListItem>>().apply {
            addDelegate(
                2,
                DrEventAdapter(object : DrEventAdapter.DrEventClickListener {
                    override fun onEventClick(item: VehicleEvent) {
                        getFragmentCommListener()?.navigateTo(
                            "DR_EVENT_DETAIL",
                            DemandResponseDetailFragment.createArguments(item)
                        )
                    }

                })
            )
        }
    }

    // Sample events dated relative to today
    private fun createSampleEvents(): ArrayList<VehicleEvent> {
        // Ten events with ids 1 to 10 and names Demand Response 11 to 20. The model field holds a
        // date i days ahead for UPCOMING, i days back for PREVIOUS, and today for any other
        // status, such as ACTIVE. Example: event 3 under PREVIOUS is dated three days ago.
        val events = ArrayList<VehicleEvent>()
        for (i in 1..10) {
            val event = VehicleEvent()
            event.setEventId(i.toString())
            event.setManufacturer("Demand Response ${i + 10}")
            val calendar = Calendar.getInstance()
            when (filterType) {
                EventStatus.UPCOMING -> {
                    calendar.add(Calendar.DAY_OF_MONTH, i)
                }
                EventStatus.PREVIOUS -> {
                    calendar.add(Calendar.DAY_OF_MONTH, -i)
                }
                else -> {

                }
            }
            event.setModel(DateUtils.formatDate(calendar.time))
            event.setLicensePlateNumber(i)
            events.add(event)
        }
        return events
    }

    /**
     * Regenerates the whole list, so the reselect callback rebuilds it too.
     */
    private fun applyFilter(type: EventStatus) {
        filterType = type
        showEvents(createSampleEvents())
    }

    private fun setupListeners() {
        requireView().findViewById<TabLayout>(ViewIds.tabDREventType)?.apply {
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    applyFilter(tab?.getTag() as EventStatus)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    applyFilter(tab?.getTag() as EventStatus)
                }
            })
        }
        requireView().findViewById<SCMTextView>(ViewIds.tvShareMessage)?.setOnClickListener { v ->
            onShareClicked(v)
        }
    }

    private fun onShareClicked(v: View?) {
        SnackBarManager.showOnView(
            requireView().findViewById<CoordinatorLayout>(ViewIds.container),
            "Share this message clicked"
        )
    }

    /**
     * An empty list returns early and leaves any adapter already attached. Otherwise every event
     * is wrapped as a DrEventItem, and a new DelegateAdapter replaces the previous one instead of
     * updating it.
     */
    private fun showEvents(eventList: ArrayList<VehicleEvent>) {
        if (eventList.size > 0) {
            val itemList = arrayListOf<ListItem>()
            eventList.forEach { event ->
                itemList.add(DrEventAdapter.DrEventModule.DrEventItem(event))
            }
            requireView().findViewById<RecyclerView>(ViewIds.rcvDREvents)?.apply {
                adapter = DelegateAdapter(itemList, createItemAdapter())
            }
        }
    }

    /**
     * Each setting looks up the RecyclerView again by id. The layout manager has to be set before
     * showEvents attaches an adapter, or no rows are laid out. The divider is drawn after the last
     * row as well.
     */
    private fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(ViewIds.rcvDREvents)?.apply {
            setHasFixedSize(true)
        }
        requireView().findViewById<RecyclerView>(ViewIds.rcvDREvents)?.apply {
            layoutManager = LinearLayoutManager(requireContext())
        }
        requireView().findViewById<RecyclerView>(ViewIds.rcvDREvents)?.apply {
            itemAnimator = DefaultItemAnimator()
        }
        requireView().findViewById<RecyclerView>(ViewIds.rcvDREvents)?.apply {
            addItemDecoration(DividerDecoration(this.context, showLastDivider = true))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tabs are added before the listener is registered, so the initial selection triggers no
        // applyFilter, and the first list comes from the explicit showEvents call.
        setupTabs()
        setupRecyclerView()
        setupListeners()
        showEvents(createSampleEvents())
    }

    private fun setupTabs() {
        // Three tabs in a fixed order, each tagged with the EventStatus that the listeners cast
        // back; only the tab equal to filterType is added as selected.
        requireView().findViewById<TabLayout>(ViewIds.tabDREventType)?.apply {
            addTab(newTab().setText(EventStatus.UPCOMING.label).setContentDescription(EventStatus.UPCOMING.label).setTag(
                EventStatus.UPCOMING
            ),
                filterType == EventStatus.UPCOMING
            )
            addTab(newTab().setText(EventStatus.ACTIVE.label).setContentDescription(EventStatus.ACTIVE.label).setTag(EventStatus.ACTIVE),
                filterType == EventStatus.ACTIVE)
            addTab(newTab().setText(EventStatus.PREVIOUS.label).setContentDescription(EventStatus.PREVIOUS.label).setTag(
                EventStatus.PREVIOUS
            ),
                filterType == EventStatus.PREVIOUS)
            styleTabs(this)
        }
    }

    override fun onInit() {
    }

    override fun getToolbar(): ToolbarBinder.ToolbarData {
        return buildToolbar(StringResources.getLabel(R.string.ML_DemandResponse))
    }

    override fun onSetup() {
    }
}
