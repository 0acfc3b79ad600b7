/*
 * Shows outage incidents for one of two tabs, current or planned, with a report button and a
 * message card shown whenever an outage status is present. onViewCreated reads the tab, both
 * incident lists and the status from the arguments, hides the card, wires the report button,
 * configures the RecyclerView, and then draws the chosen tab through onSuggestionSelected. Through
 * SuggestionCallback, a host can replace either list or the status. The list setters only store
 * data, which is drawn on the next onSuggestionSelected, while onItemClicked shows the card at
 * once. Tapping an incident or the report button navigates by route name through
 * getFragmentCommListener.
 */
package outage

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.outage.model.Incident
import app.outage.model.OutageStatus
import app.outage.reportoutage.ReportOutageFragment
import app.ui.attrs.ViewIds
import app.ui.delegate.DelegateAdapter
import app.ui.delegate.DelegateManager
import app.ui.delegate.ListItem
import app.util.ThemeHelper
import app.util.hide
import app.util.show
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.swg.R
import decoration.DividerDecoration
import java.util.ArrayList
import outage.OutageFragment.Companion.OutageTabs
import outageadapter.OutageDelegate

class OutageListFragment : BaseFragment(), SuggestionCallback {

    /**
     * Incidents for the CURRENT tab; taken from the arguments and replaced by showSuggestions.
     */
    private var currentOutageData: ArrayList<Incident>? = null
    /**
     * Incidents for the PLANNED tab; taken from the arguments and replaced by showResults.
     */
    private var plannedOutageData: ArrayList<Incident>? = null
    /**
     * When non-null, showNotInServiceArea reveals the message card.
     */
    private var insideOutageData: OutageStatus? = null
    private var selectedTitle: String? = null
    /**
     * PLANNED is also the fallback when the argument is missing or of the wrong type.
     */
    private var selectedTab = OutageTabs.PLANNED

    override fun onInit() {
    }

    override fun onSetup() {
    }

    override fun clearViews() {
    }

    override fun getToolbar(): ToolbarBinder.ToolbarData? {
        return null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.outage_list_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        // The card is hidden first, and onSuggestionSelected then shows it again only if a status
        // is present.
        hideOutageAreaMessage()
        setupReportButton()
        // The RecyclerView needs its layout manager before onSuggestionSelected attaches an
        // adapter.
        setupRecyclerView()
        onSuggestionSelected(selectedTab)
    }

    private fun readArguments() {
        val args = arguments
        // The safe cast plus the elvis operator yields PLANNED for a missing bundle, a missing key
        // or a value of another type.
        selectedTab = args?.getSerializable(ARG_SELECTED_TAB) as? OutageTabs ?: OutageTabs.PLANNED
        currentOutageData = args?.getParcelableArrayList(ARG_CURRENT_OUTAGE_DATA)
        plannedOutageData = args?.getParcelableArrayList(ARG_PLANNED_OUTAGE_DATA)
        insideOutageData = args?.getParcelable(ARG_INSIDE_OUTAGE_DATA)
    }

    private fun hideOutageAreaMessage() {
        val llOutageAreaMessage = requireView().findViewById<CardView>(ViewIds.llOutageAreaMessage)
        llOutageAreaMessage?.apply {
            llOutageAreaMessage.hide()
        }
    }

    private fun setupRecyclerView() {
        // The non-null assertion throws if the layout lacks the list view.
        val rvOutage = requireView().findViewById<RecyclerView>(ViewIds.rcvOutageList)!!
        rvOutage.setHasFixedSize(true)
        val outageLayoutManger = LinearLayoutManager(context)
        rvOutage.layoutManager = outageLayoutManger
        rvOutage.itemAnimator = DefaultItemAnimator()
        rvOutage.addItemDecoration(DividerDecoration(rvOutage.context, showLastDivider = true))
    }


    private fun setupReportButton() {
        requireView().findViewById<View>(ViewIds.btnReportOutage)?.setOnClickListener(::onReportClick)
    }

    private fun onReportClick(it: View) {
        // If no communication listener is available, the click does nothing.
        val callback = getFragmentCommListener()
        callback?.navigate(
            "OUTAGE_REPORT",
            ReportOutageFragment.newArguments()
        )
    }

    private fun onCloseMessageClick(v: View) {
        val llOutageAreaMessage = requireView().findViewById<CardView>(ViewIds.llOutageAreaMessage)
        llOutageAreaMessage?.apply {
            llOutageAreaMessage.hide()
        }
    }

    override fun onSuggestionSelected(selectedTab: OutageTabs) {
        this.selectedTab = selectedTab
        // The when covers both tabs; the list chosen here may be null, and showOutageList then
        // leaves the current adapter untouched.
        when (selectedTab) {
            OutageTabs.CURRENT -> showOutageList(currentOutageData)
            OutageTabs.PLANNED -> showOutageList(plannedOutageData)

        }
        // Runs after every tab change, so the card reappears whenever a status is held, even after
        // the user closed it.
        showNotInServiceArea()
    }

    override fun onQueryChanged(query: String?) {
        selectedTitle = query
    }

    override fun showResults(showToNoLogin: ArrayList<Incident>?) {
        this.plannedOutageData = showToNoLogin
    }

    override fun showSuggestions(showToLogin: ArrayList<Incident>?) {
        this.currentOutageData = showToLogin
    }

    override fun onItemClicked(outage: OutageStatus?) {
        insideOutageData = outage
        showNotInServiceArea()
    }

    private fun showOutageList(outageList: ArrayList<Incident>?) {
        // A null list leaves the previous adapter in place; an empty list installs an empty
        // adapter.
        if (outageList == null) return
        val items = ArrayList<ListItem>()
        for (i in 0 until outageList.size) {
            val outageData = outageList[i]
            items.add(OutageDelegate.Items.OutageItem(outageData))
        }
        // A new adapter and click handler are built on each call, replacing the old ones.
        requireView().findViewById<RecyclerView>(ViewIds.rcvOutageList)?.adapter =
            DelegateAdapter(items, createOutageClickHandler())
    }

    // The view may not exist yet when the outage status arrives, so every lookup is null-safe
    private fun showNotInServiceArea() {
        // This only ever reveals the card; a null status leaves it in whatever state it was in.
        if (insideOutageData != null) {
            val llOutageAreaMessage =
                view?.findViewById<CardView>(ViewIds.llOutageAreaMessage)
            llOutageAreaMessage?.apply {
                show()
            }
            view?.findViewById<CardView>(ViewIds.llOutageAreaMessage)
                ?.setCardBackgroundColor(Color.parseColor(ThemeHelper.getThemeColor()))
            view?.findViewById<CardView>(ViewIds.llOutageAreaMessage)
                ?.findViewById<TextView>(R.id.tvMessage)?.text =
                getMlString(R.string.ML_OutageNotInServiceArea)
            view?.findViewById<CardView>(ViewIds.llOutageAreaMessage)
                ?.findViewById<View>(R.id.icClose)?.setOnClickListener(::onCloseMessageClick)
        }
    }

    private fun createOutageClickHandler(): DelegateManager<List<ListItem>> {

        return DelegateManager<List<ListItem>>().apply {
            addDelegate(
                1,
                OutageDelegate(object : OutageDelegate.OnOutageClickListener {
                    override fun onOutageClick(outageData: Incident) {
                        // The clicked incident is wrapped in a one-element list and passed, with
                        // its position, to the detail screen.
                        val args = ArrayList<Incident>()
                        args.add(outageData)
                        getFragmentCommListener()?.navigate(
                            "OUTAGE_DETAIL",
                            OutageDetailFragment.createArguments(
                                outageData.position,
                                args
                            )
                        )
                    }
                })
            )
        }
    }

    companion object {
        private const val ARG_SELECTED_TAB = "SELECTED_TAB"
        private const val ARG_CURRENT_OUTAGE_DATA = "CURRENT_OUTAGE_DATA"
        private const val ARG_PLANNED_OUTAGE_DATA = "PLANNED_OUTAGE_DATA"
        private const val ARG_INSIDE_OUTAGE_DATA = "INSIDE_OUTAGE_DATA"


        /**
         * The keys match readArguments. Null lists are stored and read back as null, so that tab
         * draws nothing.
         */
        fun createArguments(
            selectedTab: OutageTabs,
            currentOutageData: ArrayList<Incident>?,
            plannedOutageData: ArrayList<Incident>?,
            outageStatus: OutageStatus?
        ): Bundle {
            return Bundle().apply {
                putSerializable(ARG_SELECTED_TAB, selectedTab)
                putParcelableArrayList(ARG_CURRENT_OUTAGE_DATA, currentOutageData)
                putParcelableArrayList(ARG_PLANNED_OUTAGE_DATA, plannedOutageData)
                putParcelable(ARG_INSIDE_OUTAGE_DATA, outageStatus)
            }
        }

        /**
         * With null args the arguments stay unset, so readArguments falls back to the PLANNED tab
         * and no data.
         */
        fun newInstance(args: Bundle?): OutageListFragment {
            return OutageListFragment().apply {
                args?.let { this.arguments = it }
            }
        }
    }
}
