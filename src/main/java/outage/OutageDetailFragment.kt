/*
 * Shows one or more outages as map markers with shaded area outlines, plus a card list with the
 * details of one selected outage. A caller builds the arguments with createArguments and passes
 * them to newFragment. onViewCreated reads those arguments into fields before the map or the list
 * uses them. The list first shows the first outage, and onMapSetupComplete draws every outage and
 * fits the camera around them. Tapping a marker rebuilds the cards for the outage stored in that
 * marker's tag.
 */
package outage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.map.ItemIndexer
import decoration.DividerDecoration
import app.ui.delegate.DelegateAdapter
import app.ui.delegate.DelegateManager
import app.ui.delegate.ListItem
import app.usage4.UsageLevels
import app.util.DateUtils
import app.util.StringResources
import app.util.ThemeHelper
import app.util.htmlBreaksToNewlines
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import cluster.ClusterManager
import com.pelnelio.scm.application.baseview.BaseMapFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import app.outage.model.CardItem
import app.outage.model.Incident as OutageData
import com.pelnelio.swg.R
import geometry2.ConvexHull
import androidx.recyclerview.widget.RecyclerView
import outage.adapter.OutageListAdapterItems
import outage.adapter.OutageListAdapterItems.Row.DetailItem

class OutageDetailFragment : BaseMapFragment<OutageData>(), ClusterManager.OnClusterItemClickListener<OutageData>, GoogleMap.OnMarkerClickListener {

    /**
     * Looked up from the fragment view on every access, so it is null before the view exists or
     * after it is destroyed; the calls that use ?. then do nothing.
     */
    private val rcvOutageDetailList get() = view?.findViewById<RecyclerView>(R.id.rcvOutageDetailList)
    private var position: LatLng? = null
    /**
     * Filled by readArguments and falls back to an empty list, in which case no cards are shown
     * and no markers are added.
     */
    private var outages: ArrayList<OutageData>? = null
    private var isForClusterDetail = false
    /**
     * Picks a marker drawable from affectedCount. The same instance is returned by
     * createClusterRenderer, so single markers and cluster rendering use the same usage levels.
     */
    private val colorIndexer: ItemIndexer<OutageData> = object : ItemIndexer<OutageData> {
        override fun getItemType(item: OutageData): Int =
                UsageLevels.styles.drawableForUsage(item.affectedCount)
    }

    override fun onInit() {}

    /**
     * A null outage leaves the list unchanged. Otherwise it builds six cards in a fixed order:
     * name, affected count, description, start time, last update and notes. The times are
     * reformatted from 24-hour input to a 12-hour form with the weekday, so an input hour of 14:30
     * comes out as 02:30 PM.
     */
    private fun showOutageDetails(outage: OutageData?) {
        outage?.let {
            with(outage) {
                val items = arrayListOf<ListItem>()
                items.add(DetailItem(CardItem(StringResources.resourceText(R.string.scm_address_pin), getMlString(R.string.ML_OutageName), name)))

                items.add(DetailItem(CardItem(StringResources.resourceText(R.string.scm_peoples), getMlString(R.string.ML_CustomerAffectedCount), StringResources.formatCount(affectedCount))))
                items.add(DetailItem(CardItem(StringResources.resourceText(R.string.scm_info_icon), getMlString(R.string.ML_Description), description.htmlBreaksToNewlines())))
                items.add(DetailItem(CardItem(StringResources.resourceText(R.string.scm_estimated_restoration), getMlString(R.string.ML_StartTime), DateUtils.convertDateFormat(startTime, "MM/dd/yyyy HH:mm:ss", "EEE, MM/dd/yyyy hh:mm a", false))))

                items.add(DetailItem(CardItem(StringResources.resourceText(R.string.scm_watch), getMlString(R.string.ML_LastUpdated), DateUtils.convertDateFormat(lastUpdateTime, "MM/dd/yyyy HH:mm:ss", "EEE, MM/dd/yyyy hh:mm a", false))))
                items.add(DetailItem(CardItem(StringResources.resourceText(R.string.scm_cause), getMlString(R.string.ML_Updates), notes.htmlBreaksToNewlines())))

                // A new adapter replaces the previous one on each call, so every marker tap
                // redraws the whole list.
                rcvOutageDetailList?.adapter = DelegateAdapter(items, createViewTypeRegistry())
            }
        }
    }

    override fun onSetup() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.outage_detail_fragment, container, false)
    }

    /**
     * readArguments must run first, because the map setup and the first card list both read the
     * fields it fills.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        initMapFragment()
        setupRecyclerView()
        showOutageDetails(outages?.firstOrNull())
    }

    /**
     * Each value falls back to an empty or false default when the bundle or the key is missing.
     */
    private fun readArguments() {
        position = arguments?.getParcelable(OUTAGE_ICON_POSITION_KEY)
        isForClusterDetail = arguments?.getBoolean(IS_FOR_CLUSTER_DETAIL_KEY) ?: false
        outages = arguments?.getParcelableArrayList(OUTAGE_LIST_KEY) ?: arrayListOf()
    }

    private fun setupRecyclerView() {
        rcvOutageDetailList?.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(context)
        rcvOutageDetailList?.layoutManager = layoutManager
        rcvOutageDetailList?.itemAnimator = DefaultItemAnimator()
        rcvOutageDetailList?.addItemDecoration(DividerDecoration(rcvOutageDetailList!!.context))
    }

    /**
     * Centers on the tapped icon position at zoom 14 first. The bounds fit at the end then
     * overrides this with a view that covers every outage position and every affected-area point.
     */
    override fun onMapSetupComplete() {
        position?.let { moveCamera(getGoogleMap(), it, 14f, true) }
        getGoogleMap()?.setOnMarkerClickListener(this)
        val boundsBuilder = LatLngBounds.Builder()
        outages?.forEach {
            boundsBuilder.include(it.position)
            addMarker(it.position, colorIndexer.getItemType(it), it)
            val convexData = mutableListOf<LatLng>()
            for (i in 0 until it.affectedAreas.size) {
                convexData.add(it.affectedAreas[i].position)
                boundsBuilder.include(it.affectedAreas[i].position)
            }

            // An area outline needs at least three points
            if (convexData.size >= 3) {
                // The outline uses the usage color, and the fill uses the same color at a quarter
                // of its alpha.
                val color = UsageLevels.styles.colorForUsage(it.affectedCount)
                addPolyline(ConvexHull.computeHull(convexData), color, ThemeHelper.adjustAlpha(color, 0.25f))
            }
        }

        moveCameraToBounds(boundsBuilder, false)
    }

    /**
     * Consumes cluster item clicks without changing the cards, so only onMarkerClick swaps the
     * details.
     */
    override fun onClusterItemClick(item: OutageData?): Boolean {
        return true
    }

    override fun createClusterRenderer(): ItemIndexer<OutageData> {
        return colorIndexer
    }

    override fun getToolbar(): ToolbarBinder.ToolbarData? {
        return getCommonToolBar(getMlString(R.string.ML_OUTAGE_Seg_Outage_Detail))
    }

    /**
     * Only markers whose tag holds an outage update the cards. Returning true consumes the click,
     * which stops the map's default marker handling.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        if (marker.tag is OutageData) {
            showOutageDetails(marker.tag as OutageData)
        }
        return true
    }

    /**
     * Registers one delegate under view type 1, and it renders every DetailItem card.
     */
    private fun createViewTypeRegistry(): DelegateManager<List<ListItem>> {
        val items = DelegateManager<List<ListItem>>()
        items.addDelegate(VIEW_TYPE_OUTAGE, OutageListAdapterItems())
        return items
    }

    companion object {
        private const val VIEW_TYPE_OUTAGE = 1
        val OUTAGE_ICON_POSITION_KEY = "ICON_POSITION_KEY"
        val OUTAGE_LIST_KEY = "OUTAGE_LIST_KEY"
        val IS_FOR_CLUSTER_DETAIL_KEY = "IS_FOR_CLUSTER_DETAIL_KEY"
        val TAG = "OutageDetailFragment"

        fun newFragment(args: Bundle?): OutageDetailFragment {
            val fragment = OutageDetailFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * The keys written here are the same ones readArguments reads back. isForClusterDetail
         * defaults to false when the caller leaves it out.
         */
        fun createArguments(iconPosition: LatLng, outageList: ArrayList<OutageData>, isForClusterDetail: Boolean = false): Bundle {
            val args = Bundle()
            args.putParcelable(OUTAGE_ICON_POSITION_KEY, iconPosition)
            args.putParcelableArrayList(OUTAGE_LIST_KEY, outageList)
            args.putBoolean(IS_FOR_CLUSTER_DETAIL_KEY, isForClusterDetail)
            return args
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
