/*
 * Hosts a payment-location finder that shows results in either a map child fragment or a list
 * child fragment, swapped in one container by a toolbar toggle. Location flows from
 * viewModel.requestLocation into startLocationUpdates, which checks device settings and permission
 * before asking the LocationTracker for a fix. Every path ends in moveCameraTo, which asks the
 * view model for payment locations near a point and centers the map. Results arrive through the
 * LiveData observers registered in onInit and are pushed to both child fragments. A debounced
 * toolbar query fills the search box with address suggestions, and a picked suggestion is geocoded
 * and becomes the new camera target.
 */
package app.paymentlocation

import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.billing2.IpLocation
import app.billing2.PaymentLocation
import app.location.LocationCallback
import app.location.LocationTracker
import app.outage.model.AddressSuggestion
import app.outage.model.GeocodedAddress
import app.ui.attrs.ViewIds
import app.util.LogUtils
import app.util.ModuleMenu
import app.util.ScmAlertDialog
import app.util.SessionManager
import app.util.SnackBarManager
import app.util.StringResources
import app.util.hide
import app.util.trimOrEmpty
import billing.extension.viewmodel.LocationSearchViewModel
import overlay.OverlayFragment as OverlayOwner
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.swg.R
import dialogs.NoConnectionDialogFragment
import app.network3.ApiError
import outage.SuggestionAdapter
import permission.ThemeResolver

class PaymentLocationFragment : BaseFragment(), PaymentLocationHolder {

    /**
     * Assigned in onSetup; being lateinit, any use before that (moveCameraTo,
     * requestCurrentLocation, onInit) throws.
     */
    private lateinit var viewModel: LocationSearchViewModel

    /**
     * Starts as MAP_VIEW, so onViewCreated first creates the map fragment; changed only through
     * setViewMode and toggleViewMode.
     */
    private var viewMode = ViewMode.MAP_VIEW
    /**
     * Last geocoded address from a picked suggestion; dispatchAction reuses it to retry a
     * payment-location load.
     */
    private var currentLocation: GeocodedAddress? = null
    /**
     * Latest result list; handed to each child fragment when it is first created, and pushed to
     * existing ones in setPaymentLocations.
     */
    private var paymentLocations: ArrayList<PaymentLocation>? = null
    private var searchView: AutoCompleteTextView? = null
    private var mapFragment: PaymentLocationMapFragment? = null
    private var listFragment: PaymentLocationListFragment? = null
    private var searchAdapter: SuggestionAdapter? = null
    /**
     * Set from the view model's location LiveData and cleared when a GET_LOCATION load fails;
     * findNearestCity matches its city against cityLocations.
     */
    private var savedLocation: IpLocation? = null
    private var selectedPaymentLocation: PaymentLocation? = null

    /**
     * Keys are compared case-insensitively with the saved city, so "Las Vegas, NV USA" only
     * matches a city string equal to that whole text.
     */
    private val cityLocations: Map<String, LatLng> by lazy {
        mapOf(
            "Phoenix" to LatLng(33.4483771, -112.0740373),
            "Tucson" to LatLng(32.2539787, -110.9741769),
            "Elko" to LatLng(40.8324211, -115.7631232),
            "Victorville" to LatLng(34.5362184, -117.2927641),
            "Carson City" to LatLng(39.1637984, -119.7674034),
            "Big Bear" to LatLng(34.2611183, -116.84503),
            "Las Vegas, NV USA" to LatLng(36.171563, -115.1391009)
        )
    }

    private var gpsTracker: LocationTracker? = null
    private val locationListener: LocationCallback by lazy {
        object : LocationCallback {
            /**
             * Only the first non-null fix is used: the listener removes itself after moving the
             * camera. A null result falls back to a fixed point with requestNewLocation false.
             */
            override fun onLocationResult(location: Location?) {
                LogUtils.log("GPSTracker", "New Location: $location")
                if (location == null) {
                    moveCameraTo(LatLng(36.0360714, -115.2773686), false)
                } else {
                    moveCameraTo(LatLng(location.latitude, location.longitude))
                    gpsTracker?.removeListener(this)
                }
            }
        }
    }

    /**
     * Runs on the main looper, so the delayed search and its LiveData work start on the UI thread.
     */
    private val searchHandler: SearchHandler by lazy {
        SearchHandler(Looper.getMainLooper())
    }

    private val searchListener: ToolbarBinder.RightIconData.RightIconQueryListener by lazy {
        object : ToolbarBinder.RightIconData.RightIconQueryListener {
            override fun onQuerySubmitted(query: String) {
                // No-op
            }

            override fun onQueryChanged(newQuery: String) {
                // Debounce: the search runs only after 500 ms without further input
                searchHandler.removeMessages(1)
                if (newQuery.length >= 2) {
                    val msg = searchHandler.obtainMessage(1, newQuery)
                    searchHandler.sendMessageDelayed(msg, 500)
                }
            }

            override fun onSearchCancelled() {
            }
        }
    }

    /**
     * Order matters: setupViews must create the search adapter before any suggestions arrive, and
     * setViewMode must add a child fragment before requestCurrentLocation can lead to
     * setMapCenter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupInitialState()
        setupViews()
        setupListeners()
        setViewMode(viewMode)
        requestCurrentLocation()
    }

    private fun setupInitialState() {
    }

    private fun setupViews() {
        // The search box belongs to the activity's toolbar, so it is null when the fragment has no
        // activity and setupSearch then does nothing.
        searchView = activity?.let { ToolbarBinder.findSearchView(it) }
        view?.findViewById<TabLayout>(ViewIds.tabLayout)?.hide()
        setupSearch()
    }

    private fun setupListeners() {
    }

    /**
     * Also called by toggleViewMode after it has already set the field; the assignment here keeps
     * direct calls consistent.
     */
    private fun setViewMode(viewMode: ViewMode) {
        this.viewMode = viewMode
        when (viewMode) {
            ViewMode.MAP_VIEW -> showMapFragment()
            ViewMode.LIST_VIEW -> showListFragment()
        }
        showToolbar()
    }

    private fun setupSearch() {
        searchView?.apply {
            hint = getMlString(R.string.ML_SearchByAddress)
            onItemClickListener =
                AdapterView.OnItemClickListener { _, _, position, _ ->
                    val selected = searchAdapter?.getItem(position)
                    selected?.let {
                        // Passing false to setText keeps the chosen text from starting another
                        // filter pass in the AutoCompleteTextView.
                        setText(it.address, false)
                        onSuggestionSelected(it)
                    }
                }
            // The click listener reads searchAdapter at click time, so creating the adapter after
            // the listener is fine.
            searchAdapter = SuggestionAdapter(context)
            setAdapter(searchAdapter)
        }
    }

    /**
     * The payment-location request always uses target, but the map center can differ. With
     * requestNewLocation false, a logged-in user sees the account coordinates (or target when
     * there is no account data), and anyone else sees the nearest known city. Example: signed out
     * with a saved city of "tucson" centers on Tucson while locations are loaded around target.
     */
    private fun moveCameraTo(target: LatLng, requestNewLocation: Boolean = true) {
        trackScreen()
        viewModel.requestPaymentLocations(target.latitude, target.longitude)

        val displayTarget = if (!requestNewLocation) {
            if (SessionManager.isLoggedIn()) {
                StringResources.getAccountData()?.let { acc ->
                    LatLng(acc.latitude, acc.longitude)
                } ?: target
            } else {
                findNearestCity()
            }
        } else {
            target
        }
        setMapCenter(displayTarget)
    }

    private fun showMapFragment() {
        // First call creates and adds the fragment with the current paymentLocations; later calls
        // only unhide it and ask it to redraw through onRetry.
        if (mapFragment == null) {
            mapFragment = PaymentLocationMapFragment.newInstance(
                PaymentLocationMapFragment.createArguments(paymentLocations)
            ).also { newFragment ->
                StringResources.addFragment(
                    childFragmentManager,
                    R.id.fragmentContainer,
                    newFragment,
                    "PaymentLocationMapFragment",
                    true,
                    false
                )
            }
        } else {
            // listFragment may still be null here, in which case only the show step runs.
            swapFragments(listFragment, mapFragment)
            mapFragment?.onRetry()
        }
    }

    private fun showListFragment() {
        if (listFragment == null) {
            listFragment = PaymentLocationListFragment.newInstance(
                PaymentLocationListFragment.createArguments(paymentLocations)
            ).also { newFragment ->
                StringResources.addFragment(
                    childFragmentManager,
                    R.id.fragmentContainer,
                    newFragment,
                    "PaymentLocationListFragment",
                    true,
                    false
                )
            }
        } else {
            swapFragments(mapFragment, listFragment)
            listFragment?.onRetry()
        }
    }

    /**
     * Does nothing until the map fragment exists.
     */
    private fun setMapCenter(location: LatLng) {
        (mapFragment as? PaymentLocationMapFragment)?.showLocation(location)
    }

    private fun onCurrentLocationLoaded(result: GeocodedAddress) {
        // Stores the place before moving the camera so a later GET_PAYMENT_LOCATION retry in
        // dispatchAction can reuse it.
        resetSession()
        this.currentLocation = result
        pushLocationToMap()
        currentLocation?.let {
            moveCameraTo(LatLng(it.lat, it.lng))
        }
    }

    private fun pushLocationToMap() {
        (mapFragment as? ResultListener)?.onResult(currentLocation)
    }

    private fun onPaymentLocationsLoaded(result: ArrayList<PaymentLocation>) {
        // Clears the previous selection, since it may not be in the new list.
        resetSession()
        selectedPaymentLocation = null
        setPaymentLocations(result)
        refreshData()
    }

    private fun setPaymentLocations(result: ArrayList<PaymentLocation>?) {
        paymentLocations = result
        (mapFragment as? PaymentLocationListener)?.onLocationsLoaded(paymentLocations)
        (listFragment as? PaymentLocationListener)?.onLocationsLoaded(paymentLocations)
        // Null and empty results both trigger the "none found" alert.
        if (paymentLocations.isNullOrEmpty()) {
            activity?.let {
                ScmAlertDialog.Launcher.show(
                    message = getMlString(R.string.ML_NoMellaVexFound),
                    activity = it
                )
            }
        }
    }

    private fun refreshData() {
        // Only the fragment for the current mode redraws; the hidden one is refreshed by onRetry
        // in showMapFragment or showListFragment when it is shown again.
        when (viewMode) {
            ViewMode.MAP_VIEW -> {
                if (mapFragment is PaymentLocationListener) {
                    mapFragment?.onRetry()
                }
            }
            ViewMode.LIST_VIEW -> {
                if (listFragment is PaymentLocationListener) {
                    listFragment?.onRetry()
                }
            }
        }
    }

    private fun handleLoadResult(apiError: ApiError) {
        // Every branch below runs after resetSession. The request tag chooses the recovery: retry
        // actions go through dispatchAction, which only knows GET_LOCATION and
        // GET_PAYMENT_LOCATION.
        resetSession()
        when (apiError.statusCode) {
            102,
            103 -> {
                activity?.run {
                    // For codes 102 and 103, only a payment-location failure gets an indefinite
                    // snackbar with a retry button; other tags show the generic error.
                    if (apiError.requestTag != "GET_PAYMENT_LOCATION") {
                        showErrorMessage(apiError)
                    } else {
                        SnackBarManager.show(
                            this, apiError.message, Snackbar.LENGTH_INDEFINITE,
                            StringResources.getString(R.string.retry),
                            View.OnClickListener { v -> retryLoad(apiError, v) }
                        )
                    }
                }
            }
            105 -> {
                showFragmentDialog(object : NoConnectionDialogFragment.RetryListener {
                    override fun onRetry() {
                        dispatchAction(apiError.requestTag)
                    }
                })
            }
            else -> {
                // For any other code, a failed GET_LOCATION drops the saved city and still tries
                // the device location, so later fallbacks use findNearestCity's default point.
                when (apiError.requestTag) {
                    "GET_LOCATION" -> {
                        savedLocation = null
                        startLocationUpdates()
                    }

                    "GET_PAYMENT_LOCATION" -> {
                        activity?.let {
                            ScmAlertDialog.Launcher.show(
                                activity = it,
                                message = getMlString(R.string.ML_NoMellaVexFound)
                            )
                        }
                    }

                    else -> {
                        showErrorMessage(apiError)
                    }
                }
            }
        }
    }

    /**
     * Starts from the same coordinates as the "Las Vegas, NV USA" entry and keeps them when there
     * is no saved location or no city name matches. Keys are unique even ignoring case, so at most
     * one entry matches.
     */
    private fun findNearestCity(): LatLng {
        var location = LatLng(36.171563, -115.1391009)
        savedLocation?.let { data ->
            for ((cityName, latLng) in cityLocations) {
                if (cityName.equals(trimOrEmpty(data.city), true)) {
                    location = latLng
                }
            }
        }
        return location
    }

    override fun isOverlayEnabled(): Boolean {
        // Asks the fragment the current view mode shows (both stay in the container, the other
        // one hidden). This is false when there is none yet or it is not an OverlayOwner.
        return (if (viewMode == ViewMode.MAP_VIEW) mapFragment else listFragment)
            .let { (it as? OverlayOwner)?.isOverlayEnabled() == true }
    }

    override fun setLocation(paymentLocation: PaymentLocation) {
        // Kept so getLocation can return it; onPaymentLocationsLoaded clears it when a new list
        // arrives.
        selectedPaymentLocation = paymentLocation
        getFragmentCommListener()?.navigate(
            "BILLING_PAYMENT_LOCATION_DETAIL", PaymentLocationDetailFragment.createArguments(paymentLocation)
        )
    }

    override fun getLocation(): PaymentLocation? = selectedPaymentLocation

    /**
     * Each LiveData drives one step of the flow; handlers run on the main thread and follow this
     * fragment's lifecycle.
     */
    override fun onInit() {
        viewModel.location.observe(this) {
            onSavedLocationChanged(it)
        }

        viewModel.addressList.observe(this) {
            updateAdapter(it)
        }

        viewModel.placeDetail.observe(this) {
            onCurrentLocationLoaded(it)
        }

        viewModel.paymentLocations.observe(this) {
            onPaymentLocationsLoaded(it)
        }

        viewModel.state.observe(this) {
            handleLoadResult(it)
        }
    }

    private fun onSavedLocationChanged(savedLocation: IpLocation?) {
        this.savedLocation = savedLocation
        startLocationUpdates()
    }

    private fun updateAdapter(placesList: ArrayList<AddressSuggestion>) {
        searchAdapter?.setSuggestions(placesList)
        searchAdapter?.notifyDataSetChanged()
    }

    private fun dispatchAction(requestTag: String) {
        when (requestTag) {
            "GET_LOCATION" -> {
                requestCurrentLocation()
            }
            "GET_PAYMENT_LOCATION" -> {
                // With a known place, the load is retried around it and the map centered on it;
                // otherwise it uses the fixed fallback point with requestNewLocation false.
                currentLocation?.let {
                    currentLocation?.let { location ->
                        moveCameraTo(LatLng(location.lat, location.lng))
                    }
                } ?: moveCameraTo(target = LatLng(36.0360714, -115.2773686), requestNewLocation = false)
            }
        }
    }

    private fun retryLoad(apiError: ApiError, v: View) {
        dispatchAction(apiError.requestTag)
    }

    /**
     * The chosen suggestion comes back as a GeocodedAddress through placeDetail and then
     * onCurrentLocationLoaded.
     */
    private fun onSuggestionSelected(place: AddressSuggestion) {
        trackScreen()
        viewModel.requestPlaceDetail(place.placeId)
    }

    fun performSearch(search: String) {
        viewModel.searchAddress(search)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the tracker from calling back into a destroyed fragment, which would reach
        // moveCameraTo after teardown.
        gpsTracker?.removeListener(locationListener)
    }

    override fun onSetup() {
        viewModel = ViewModelProvider(this).get(LocationSearchViewModel::class.java)
    }

    /**
     * The tracker is created once and reused. A disabled location setting, a denied permission or
     * any thrown exception all fall back to the same fixed point with requestNewLocation false, so
     * the map still gets a center and a request.
     */
    private fun startLocationUpdates() {
        try {
            if (gpsTracker == null) {
                activity?.let {
                    gpsTracker = LocationTracker(it)
                }
            }
            gpsTracker?.checkLocationSettings(object : LocationTracker.DeviceLocationStatusCallback {
                override fun onResult(enabled: Boolean) {
                    LogUtils.log("GPSTracker", "Payment Location->Setting Changes: $enabled")
                    if (enabled) {
                        // The activity can be gone by the time the settings callback arrives; in
                        // that case nothing further happens.
                        val host = activity ?: return
                        ThemeResolver.Permission.requestPermission(
                            host,
                            ThemeResolver.Permission.locationPermissions(),
                            object : ThemeResolver.Permission.Callback {
                                override fun onPermissionDenied(deniedResponses: List<PermissionDeniedResponse>) {
                                    moveCameraTo(LatLng(36.0360714, -115.2773686), false)
                                }

                                override fun onPermissionGranted() {
                                    LogUtils.log("GPSTracker", "Permission Granted")
                                    gpsTracker?.requestLocation(locationListener)
                                }
                            })
                    } else {
                        moveCameraTo(LatLng(36.0360714, -115.2773686), false)
                    }
                }
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
            moveCameraTo(LatLng(36.0360714, -115.2773686), false)
        }
    }

    private fun requestCurrentLocation() {
        trackScreen()
        viewModel.requestLocation()
    }

    override fun getToolbar(): ToolbarBinder.ToolbarData {
        return buildToolbar(
            title = ModuleMenu.getModuleTitle("BILLING_PAYMENT_LOCATION"),
            rightIcons = buildRightIcons()
        )
    }

    private fun buildRightIcons(): ArrayList<ToolbarBinder.RightIconData> {
        val rightIconDataList = arrayListOf<ToolbarBinder.RightIconData>()
        // The mode decides which icon and description go to the constructor and which go to
        // buildNextIcon; the two sets are swapped between MAP_VIEW and LIST_VIEW.
        val iconRes: Int
        val nextIconRes: Int
        val contentDesc: String
        val nextContentDesc: String
        when (viewMode) {
            ViewMode.MAP_VIEW -> {
                contentDesc = StringResources.getString(R.string.view_outage_in_list)
                nextContentDesc = StringResources.getString(R.string.view_outage_in_map)
                iconRes = R.string.scm_icon_bullet_list
                nextIconRes = R.string.scm_icon_map_view
            }
            ViewMode.LIST_VIEW -> {
                nextContentDesc = StringResources.getString(R.string.view_outage_in_list)
                contentDesc = StringResources.getString(R.string.view_outage_in_map)
                iconRes = R.string.scm_icon_map_view
                nextIconRes = R.string.scm_icon_bullet_list
            }
            else -> {
                contentDesc = ""
                nextContentDesc = ""
                iconRes = -1
                nextIconRes = -1
            }
        }

        val viewModeIcon = ToolbarBinder.RightIconData(
            StringResources.getString(iconRes),
            { _ -> toggleViewMode() },
            1,
            contentDesc,
            StringResources.getInteger(R.integer.int_20)
        ).buildNextIcon(
            StringResources.getString(nextIconRes),
            1,
            nextContentDesc,
            StringResources.getInteger(R.integer.int_20), false
        )
        rightIconDataList.add(viewModeIcon)

        // The search icon, with its debounced query listener, is offered only in map view.
        if (viewMode == ViewMode.MAP_VIEW) {
            rightIconDataList += ToolbarBinder.RightIconData(
                StringResources.getString(R.string.scm_search_icon), null,
                1,
                getMlString(R.string.ML_SearchMellaVex),
                StringResources.getInteger(R.integer.int_25)
            ).enableSearch(
                false, getMlString(R.string.ML_SearchMellaVex)
            ).withQueryListener(
                searchListener
            )
        }

        return rightIconDataList
    }

    private fun toggleViewMode() {
        // Flips between the two modes; setViewMode then swaps the child fragment and calls
        // showToolbar.
        viewMode = when (viewMode) {
            ViewMode.MAP_VIEW -> ViewMode.LIST_VIEW
            ViewMode.LIST_VIEW -> ViewMode.MAP_VIEW
        }
        setViewMode(viewMode)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout holds R.id.fragmentContainer, where both child fragments are added, and the
        // tab layout that setupViews hides.
        return inflater.inflate(R.layout.outage_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Hides one fragment and shows the other in the container.
     */
    private fun swapFragments(
        fragmentToHide: Fragment?,
        fragmentToShow: Fragment?
    ) {
        // Uses commit, so the swap runs asynchronously on the main thread after the current call
        // returns.
        childFragmentManager.beginTransaction().apply {
            fragmentToHide?.let { hide(it) }
            fragmentToShow?.let { show(it) }
            commit()
        }
    }

    /**
     * Inner so it can reach performSearch. Only messages with what 1 are handled, and their obj is
     * the query string placed there by obtainMessage in onQueryChanged.
     */
    inner class SearchHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                val query = msg.obj as String
                performSearch(query)
            }
        }
    }

    companion object {
        /**
         * The bundle, which may be null, becomes the fragment's arguments.
         */
        fun newInstance(bundle: Bundle?): PaymentLocationFragment {
            val fragment = PaymentLocationFragment()
            fragment.arguments = bundle
            return fragment
        }

        enum class ViewMode {
            MAP_VIEW,
            LIST_VIEW
        }
    }
}
