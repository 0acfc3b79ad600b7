/*
 * Plots payment locations on a Google map as clustered pins and highlights the pin of the selected
 * location, sharing that selection with a PaymentLocationHolder host found in onAttach. Locations
 * come from the fragment arguments or from onLocationsLoaded. They are drawn by onRetry, which
 * runs after the base map setup completes and draws only while the map is ready. Tapping a pin
 * swaps its icon to the highlighted one, restores the previous pin and reports the choice to the
 * host. Search positions that arrive before the map is ready are parked and replayed when setup
 * completes.
 */
package app.paymentlocation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import app.billing2.PaymentLocation
import app.map.MapTypeSheet
import app.outage.model.GeocodedAddress
import app.ui.attrs.ViewIds
import app.util.hideKeyboard
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import cluster.Cluster
import cluster.ClusterManager
import com.pelnelio.scm.application.baseview.BaseMapFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.swg.R
import com.pelnelio.scm.application.baseview.cluster.ClusterRendererFactory as IconProvider

class PaymentLocationMapFragment : BaseMapFragment<PaymentLocation>(),
    ClusterManager.OnClusterClickListener<PaymentLocation>,
    ClusterManager.OnClusterItemClickListener<PaymentLocation>, MapTypeSheet.OnMapTypeSelectedListener,
    PaymentLocationListener, ResultListener, GoogleMap.OnMarkerClickListener {

    /**
     * Every item gets the same pin drawable, so all locations share one marker type.
     */
    private val iconProvider = object : IconProvider<PaymentLocation> {
        override fun getItemType(item: PaymentLocation): Int {
            return R.drawable.ic_payment_location_pin
        }
    }
    private var callback: PaymentLocationHolder? = null
    private var locations: ArrayList<PaymentLocation>? = null
    /**
     * Remembers the highlighted marker so selectMarker can restore its normal icon when another
     * one is chosen.
     */
    private var selectedMarker: Marker? = null
    /**
     * At most one search marker exists. onResult moves it rather than adding another.
     */
    private var searchMarker: Marker? = null
    private var bottomCard: MapTypeSheet? = null
    private var selectedLocation: PaymentLocation? = null
    /**
     * Holds a searched position set before the map was ready. onMapSetupComplete replays it.
     */
    private var pendingLocation: GeocodedAddress? = null

    companion object {
        fun createArguments(locations: ArrayList<PaymentLocation>?): Bundle {
            val arguments = Bundle()
            arguments.putParcelableArrayList("EXTRA_PAYMENT_LOCATION", locations)
            return arguments
        }

        fun newInstance(arguments: Bundle?): PaymentLocationMapFragment {
            val fragment = PaymentLocationMapFragment()
            arguments?.let {
                fragment.arguments = it
            }
            return fragment
        }

        /**
         * Opens the map type sheet preset with the current map type. It does nothing when the
         * sheet's card view was not found.
         */
        private fun onDirectionsClicked(fragment: PaymentLocationMapFragment, view: View) {
            fragment.bottomCard?.show(fragment, fragment.getMapType())
        }

        private fun onMyLocationClicked(fragment: PaymentLocationMapFragment, view: View) {
            fragment.requestCurrentLocation()
        }
    }

    override fun getToolbar(): ToolbarBinder.ToolbarData? = null


    override fun createClusterRenderer(): IconProvider<PaymentLocation> {
        return iconProvider
    }

    /**
     * Opens the detail screen for the tapped item through the fragment communication listener.
     * Returns true even for a null item or a missing navigator, so the click always counts as
     * handled.
     */
    override fun onClusterItemClick(item: PaymentLocation?): Boolean {
        if (item != null) {
            val navigator = getFragmentCommListener()
            if (navigator != null) {
                navigator.navigateTo(
                    "BILLING_PAYMENT_LOCATION_DETAIL",
                    PaymentLocationDetailFragment.createArguments(item)
                )
            }
        }
        return true
    }

    override fun onClusterClick(cluster: Cluster<PaymentLocation>?) = false

    override fun onSetup() {}

    private fun loadArguments() {
        locations = arguments?.getParcelableArrayList("EXTRA_PAYMENT_LOCATION")
    }

    private fun setupBottomCard(view: View) {
        val bottomCardView = findViewCached(ViewIds.mapTypeCard) as CardView?
        if (bottomCardView != null) {
            // Wraps the card in a BottomSheetBehavior so MapTypeSheet can expand and collapse it.
            bottomCard = MapTypeSheet(bottomCardView, com.google.android.material.bottomsheet.BottomSheetBehavior.from<View>(bottomCardView))
        }
    }

    private fun setupButtons() {
        (findViewCached(ViewIds.mapTypeButton) as IconTextView?)?.setOnClickListener { view ->
            onDirectionsClicked(this, view)
        }
        (findViewCached(ViewIds.myLocationButton) as IconTextView?)?.setOnClickListener { view ->
            onMyLocationClicked(this, view)
        }
    }

    /**
     * Reads the PaymentLocation from the marker's tag, falling back to getItemForMarker. The
     * previous marker is redrawn with the normal pin and the new one with greater_8888, each
     * labelled with its snippet. selectedMarker changes even when the marker has no
     * PaymentLocation, but selectedLocation changes only when it does.
     */
    private fun selectMarker(marker: Marker) {
        val previousMarker = selectedMarker
        if (previousMarker != null) {
            var value: Any? = previousMarker.tag
            if (value == null) {
                value = getItemForMarker(previousMarker)
            }
            if (value is PaymentLocation) {
                val icon = getClusterRenderer()?.renderIcon(R.drawable.ic_payment_location_pin, value.snippet)
                if (icon != null) {
                    val descriptor = BitmapDescriptorFactory.fromBitmap(icon)
                    previousMarker.setIcon(descriptor)
                }
            }
        }
        var item: Any? = marker.tag
        if (item == null) {
            item = getItemForMarker(marker)
        }
        if (item is PaymentLocation) {
            val icon = getClusterRenderer()?.renderIcon(R.drawable.greater_8888, item.snippet)
            if (icon != null) {
                val descriptor = BitmapDescriptorFactory.fromBitmap(icon)
                marker.setIcon(descriptor)
            }
            selectedLocation = item
        }
        selectedMarker = marker
        moveCamera(getGoogleMap(), marker.position, 14F, true)
    }

    private fun showLocationMarkers(locations: ArrayList<PaymentLocation>) {
        // An empty list leaves the camera unchanged. Only the first 50 locations shape the camera
        // bounds, but all are clustered: with 120 locations, 120 items are added and the view fits
        // the first 50.
        if (locations.size > 0) {
            val boundsBuilder = LatLngBounds.Builder()
            for (i in locations.indices) {
                if (i < 50) {
                    boundsBuilder.include(locations[i].position)
                }
                addClusterItem(locations[i])
            }
            moveCameraToBounds(boundsBuilder, false)
        }
    }

    private fun applyLocation(location: LatLng) {
        val address = GeocodedAddress()
        address.lat = location.latitude
        address.lng = location.longitude
        // Before the map is ready the address is only remembered, and each call overwrites any
        // earlier pending one.
        if (!isMapReady()) {
            pendingLocation = address
            return
        } else {
            onResult(address)
        }
    }

    override fun onInit() {}

    /**
     * Clears clusters, circles and polylines first so repeated calls don't stack overlays. Markers
     * are added only while the map is ready; before that, onMapSetupComplete calls this again.
     */
    override fun onRetry() {
        resetClusterManager()
        clearCircles()
        clearPolylines()
        if (isMapReady()) {
            val list = locations
            if (list != null) {
                showLocationMarkers(list)
            }
        }

        val holder = callback
        if (holder != null) {
            val location = holder.getLocation()
            if (location != null) {
                val clusterRenderer = getClusterRenderer()
                if (clusterRenderer != null) {
                    // getMarker can give null when the host's location has no rendered marker;
                    // then nothing is highlighted.
                    val marker = clusterRenderer.getMarker(location)
                    if (marker != null) {
                        selectMarker(marker)
                    }
                }
            }
        }
    }

    override fun isOverlayEnabled(): Boolean {
        val sheet = bottomCard
        if (sheet != null) {
            // Returns true only when the sheet was expanded and has just been collapsed. A missing
            // or already collapsed sheet gives false.
            if (sheet.collapseIfExpanded()) {
                return true
            }

            return false
        } else {
            return false
        }
    }

    override fun onMapTypeSelected(mapType: BaseMapFragment.MapType) {
        setMapType(mapType)
    }

    override fun onLocationsLoaded(locations: ArrayList<PaymentLocation>?) {
        this.locations = locations
    }

    override fun onResult(location: GeocodedAddress?) {
        if (location != null) {
            val position = LatLng(location.lat, location.lng)
            val marker = searchMarker
            // An existing search marker is moved instead of adding a second one.
            if (marker != null) {
                if (marker != null) {
                    marker.setPosition(position)
                }
            } else {
                searchMarker = addMarker(position, R.drawable.ic_search_marker, null)
            }
            moveCamera(getGoogleMap(), position, 14F, true)
        } else {
            searchMarker?.remove()
            searchMarker = null
        }
    }

    fun showLocation(location: LatLng) {
        enableMyLocation(getGoogleMap())
        applyLocation(location)
    }

    override fun onMapSetupComplete() {
        // onRetry runs first so markers are drawn now that the map is ready. Then the marker
        // listener and cluster animation are turned on and any parked search position is shown.
        onRetry()
        getGoogleMap()?.setOnMarkerClickListener(this)
        setClusterAnimationEnabled(true)
        pendingLocation?.also {
            onResult(it)
        }
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        var item: Any? = marker.tag
        if (item == null) {
            item = getItemForMarker(marker)
        }
        // Returning true for payment locations consumes the tap, so the map skips its default
        // marker behaviour. Other markers, such as the search marker, return false and keep it.
        if (item is PaymentLocation) {
            activity?.also {
                it.hideKeyboard()
            }
            selectMarker(marker)
            callback?.setLocation(item)
            return true
        } else {
            return false
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val holder = when {
            // The parent fragment wins over the host activity. With neither, callback stays null,
            // so taps are not reported and no marker is preselected.
            parentFragment is PaymentLocationHolder -> parentFragment

            context is PaymentLocationHolder -> context

            else -> return
        }
        callback = holder as PaymentLocationHolder
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.payment_location_map_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments are read before the map is initialised so locations is set before map setup
        // can run onRetry.
        loadArguments()
        setupBottomCard(view)
        initMapFragment()
        initLocationProvider()
        setupButtons()
    }


    // Looks up a view of the fragment's layout once and caches it by id
    fun findViewCached(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    /**
     * Emptying the cache keeps views of the destroyed layout from being returned after recreation.
     */
    override fun clearViews() {
        viewCache.clear()
    }
}
