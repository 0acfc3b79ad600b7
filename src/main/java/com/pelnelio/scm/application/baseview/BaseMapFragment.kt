/*
 * Loads a Google map into a child fragment, connects a marker cluster manager to it, and can
 * centre the camera on the device location. Setup happens in two stages. When the map object
 * arrives, the my-location layer and clustering are configured. Only after the map has finished
 * loading is it stored in googleMap, mapReady set and onMapSetupComplete called, and until then
 * every helper that reads that field does nothing. Location requests go through a settings check
 * and a permission request into the shared locationListener, with a fixed fallback coordinate when
 * permission is denied or the request throws.
 */
package com.pelnelio.scm.application.baseview

import android.location.Location
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import cluster.ClusterItem
import cluster.ClusterManager
import com.pelnelio.scm.application.baseview.cluster.ClusterRendererFactory
import com.pelnelio.scm.application.baseview.cluster.SCMClusterRenderer
import com.pelnelio.swg.R
import app.location.LocationCallback
import app.location.LocationTracker
import app.maps.MapHelper
import maps.addPolygon
import permission.ThemeResolver
import app.util.SnackBarManager
import app.util.StringResources

/**
 * Subclasses supply the renderer factory and onMapSetupComplete. They must call initMapFragment,
 * and initLocationProvider before requestCurrentLocation, because otherwise locationProvider stays
 * null and the location path does nothing.
 */
abstract class BaseMapFragment<T : ClusterItem> : BaseFragment() {

    companion object

    /**
     * Built lazily so that the same instance goes to requestLocation and later to removeListener
     * in onDestroy. A null result shows a snackbar whose retry action runs the whole request
     * again.
     */
    private val locationListener: LocationCallback by lazy {
        object : LocationCallback {
            override fun onLocationResult(location: Location?) {
                if (location == null) {
                    SnackBarManager.show(
                        activity!!,
                        StringResources.getString(R.string.error_in_getting_current_location),
                        actionText = StringResources.getString(R.string.retry),
                        actionListener = {
                            requestCurrentLocation()
                        })
                } else {
                    // Removing itself after the first fix makes this a one-shot listener, so later
                    // updates don't pull the camera away.
                    locationProvider?.removeListener(this)
                    enableMyLocation(googleMap)
                    val latLng = LatLng(location.latitude, location.longitude)
                    moveCamera(googleMap, latLng, 14f, true)
                    onLocationReady(latLng)
                }
            }
        }
    }

    /**
     * Stays null until onMapLoaded stores it, even though the map object already exists in
     * onGoogleMapReady.
     */
    private var googleMap: GoogleMap? = null
    private var locationProvider: LocationTracker? = null
    private var clusterManager: ClusterManager<T>? = null
    private var clusterRenderer: SCMClusterRenderer<T>? = null
    private var circles: ArrayList<Circle>? = null
    /**
     * Holds the shapes drawn by addPolyline so that clearPolylines can remove them from the map.
     */
    private var polylines: ArrayList<Polygon>? = null
    /**
     * Set to true only in onMapLoaded, after googleMap is stored, and never reset here.
     */
    private var mapReady = false

    /**
     * Applied by applyMapType. setMapTypeId and onMapLoaded change the map's type without updating
     * this field, so getMapType can differ from what is shown.
     */
    private var mapType = MapType.MAP

    enum class MapType { MAP, SATELLITE, HYBRID }

    override fun onDestroy() {
        super.onDestroy()
        locationProvider?.removeListener(locationListener)
    }

    protected abstract fun onMapSetupComplete()

    open fun onLocationReady(latLng: LatLng) {}

    /**
     * If the map hasn't loaded yet, the value is only stored.
     */
    private fun applyMapType() {
        googleMap?.let {
            it.mapType = when (mapType) {
                MapType.MAP -> GoogleMap.MAP_TYPE_NORMAL
                MapType.SATELLITE -> GoogleMap.MAP_TYPE_SATELLITE
                MapType.HYBRID -> GoogleMap.MAP_TYPE_HYBRID
            }
        }
    }


    protected fun setMapType(value: MapType) {
        mapType = value
        applyMapType()
    }

    /**
     * Takes a raw GoogleMap MAP_TYPE constant, for example GoogleMap.MAP_TYPE_TERRAIN, which has
     * no MapType entry.
     */
    protected fun setMapTypeId(type: Int) {
        googleMap?.let {
            it.mapType = type
        }
    }

    /**
     * Does nothing while the fragment is detached. The map is placed in the R.id.map container
     * through the child fragment manager.
     */
    protected fun initMapFragment() {
        activity?.let {
            MapHelper.loadMapFragment(
                it,
                childFragmentManager,
                R.id.map
            ) { googleMap -> onGoogleMapReady(this, googleMap) }
        }
    }

    private fun onGoogleMapReady(fragment: BaseMapFragment<*>, googleMap: GoogleMap) {
        // The built-in button is hidden, so centring on the device goes through
        // requestCurrentLocation instead.
        googleMap.uiSettings.isMyLocationButtonEnabled = false
        fragment.enableMyLocation(googleMap)
        // Clustering is wired before the loaded callback, so its listeners are in place by the
        // time onMapSetupComplete runs.
        fragment.setupClusterManager(googleMap)
        fragment.setOnMapLoadedListener(googleMap)
    }

    private fun setOnMapLoadedListener(googleMap: GoogleMap?) {
        googleMap?.setOnMapLoadedCallback {
            onMapLoaded(this, googleMap)
        }
    }

    /**
     * The order matters: googleMap must be stored before onMapSetupComplete, because subclass
     * setup calls helpers that read the field.
     */
    private fun onMapLoaded(fragment: BaseMapFragment<*>, googleMap: GoogleMap) {
        fragment.googleMap = googleMap
        fragment.setMapTypeId(GoogleMap.MAP_TYPE_NORMAL)
        fragment.mapReady = true
        fragment.onMapSetupComplete()
    }

    /**
     * Routes camera-idle and marker-click events through the cluster manager so it can recluster
     * and dispatch clicks. If the fragment is detached, no new manager is created here.
     */
    private fun setupClusterManager(googleMap: GoogleMap?) {
        activity?.let {
            clusterManager = ClusterManager(it, googleMap)
        }
        clusterManager?.let { it ->
            googleMap?.setOnCameraIdleListener(it)
            googleMap?.setOnMarkerClickListener(it)

            // Subclasses opt in to click handling just by implementing these listener interfaces.
            // The casts are unchecked.
            if (this is ClusterManager.OnClusterClickListener<*>) clusterManager?.setOnClusterClickListener(
                this as ClusterManager.OnClusterClickListener<T>?
            )
            if (this is ClusterManager.OnClusterItemClickListener<*>) clusterManager?.setOnClusterItemClickListener(
                this as ClusterManager.OnClusterItemClickListener<T>?
            )
            // The subclass factory is wrapped in SCMClusterRenderer, which is kept so that
            // getItemForMarker and setClusterAnimationEnabled can reach it.
            clusterRenderer = SCMClusterRenderer(requireActivity(), googleMap, clusterManager, createClusterRenderer())
            clusterManager?.renderer = clusterRenderer
        }
    }

    protected abstract fun createClusterRenderer(): ClusterRendererFactory<T>

    /**
     * Uses getCurrentZoom, so each call also zooms in one level. At zoom 12 the camera animates to
     * 13.
     */
    protected fun animateToPosition(position: LatLng) {
        moveCamera(googleMap, position, getCurrentZoom(), true)
    }

    /**
     * Added items appear on the map only after refreshClusters triggers a recluster.
     */
    protected fun addClusterItem(clusterItem: T) {
        clusterManager?.addItem(clusterItem)
    }

    protected fun getItemForMarker(marker: Marker): T? {
        // An unchecked cast. Returns null when no renderer has been created.
        return clusterRenderer?.getClusterItem(marker) as T?
    }

    protected fun getClusterRenderer(): SCMClusterRenderer<T>? {
        return clusterRenderer
    }

    /**
     * Adds a plain marker outside clustering, with data kept in its tag. Returns null when latLng
     * is null or the map hasn't loaded.
     */
    protected fun addMarker(latLng: LatLng?, drawableRes: Int, data: Any?): Marker? {
        latLng?.let {
            val marker =
                googleMap?.addMarker(
                    MarkerOptions().icon(BitmapDescriptorFactory.fromResource(drawableRes))
                        .position(latLng)
                )
            marker?.tag = data
            return marker
        }
        return null
    }

    protected fun addPolyline(latLongList: ArrayList<LatLng>, color: Int, width: Int) {
        polylines ?: run {
            polylines = ArrayList()
        }
        // Before the map loads, the shape is neither drawn nor recorded.
        googleMap?.let {
            polylines?.add(
                it.addPolygon(
                    latLongList, color, width, MapHelper.getMargin()
                )
            )
        }
    }

    protected fun clearCircles() {
        circles?.let {
            for (circle in it) circle.remove()
        }
        circles?.clear()

        // Also clears the renderer's record of rendered items, but only when the renderer is an
        // SCMClusterRenderer.
        val renderer = clusterManager?.renderer
        if (renderer is SCMClusterRenderer<*>) {
            renderer.clearRenderedItems()
        }
    }

    /**
     * Removes the items from the manager only; call refreshClusters so the map reflects the
     * change.
     */
    protected fun resetClusterManager() {
        clusterManager?.clearItems()
    }

    protected fun clearPolylines() {
        polylines?.forEach { it.remove() }
    }

    protected fun refreshClusters() {
        clusterManager?.cluster()
    }

    /**
     * Reclusters straight away so the new animation setting applies to the next render.
     */
    protected fun setClusterAnimationEnabled(animationEnabled: Boolean) {
        clusterRenderer?.isAnimationEnabled = animationEnabled
        refreshClusters()
    }

    protected fun enableMyLocation(googleMap: GoogleMap?) {
        activity?.let {
            // The my-location layer needs location permission at runtime, so it is enabled only
            // after this check. Without permission or a map, nothing changes.
            if (ThemeResolver.hasPermission(it, ThemeResolver.getLocationPermission()) && googleMap != null) {
                googleMap.isMyLocationEnabled = true
            }
        }
    }

    /**
     * If location settings are off, onResult(false) does nothing. Granted permission hands off to
     * locationListener. Denied permission, or an exception from the check, moves to a fixed
     * coordinate at zoom 14 and still calls onLocationReady.
     */
    protected fun requestCurrentLocation() {
        try {
            locationProvider?.checkLocationSettings(object :
                LocationTracker.DeviceLocationStatusCallback {
                override fun onResult(enabled: Boolean) {
                    if (enabled) {
                        val host = activity ?: return
                        ThemeResolver.requestPermission(
                            host,
                            ThemeResolver.getLocationPermission(),
                            object : ThemeResolver.Companion.PermissionListener {
                                override fun onGranted() {
                                    locationProvider?.requestLocation(locationListener)
                                }

                                override fun onDenied(permissions: List<String>) {
                                    val latLng = LatLng(36.0360714, -115.2773686)
                                    moveCamera(googleMap, latLng, 14f, true)
                                    onLocationReady(latLng)
                                }
                            })
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            // Fall back to a default location
            val latLng = LatLng(36.0360714, -115.2773686)
            moveCamera(googleMap, latLng, 14f, true)
            onLocationReady(latLng)
        }
    }

    /**
     * Returns one level above the current zoom, or 15 (that is, 14 + 1) when the map or its camera
     * position is unavailable.
     */
    protected fun getCurrentZoom(): Float {
        val cameraPosition: CameraPosition? =
            if (googleMap != null && googleMap?.cameraPosition != null) googleMap?.cameraPosition!! else null
        return (cameraPosition?.zoom ?: 14f) + 1
    }

    protected fun getMapType(): MapType {
        return mapType
    }

    /**
     * Needs an attached activity; otherwise locationProvider stays null.
     */
    protected fun initLocationProvider() {
        if (activity != null) {
            locationProvider = LocationTracker(requireActivity())
        }
    }

    protected fun getLocationProvider(): LocationTracker? {
        return locationProvider
    }

    protected fun getGoogleMap(): GoogleMap? {
        return googleMap
    }

    protected fun isMapReady() = mapReady

    protected fun moveCamera(
        googleMap: GoogleMap?,
        latLong: LatLng,
        zoomLevel: Float,
        animate: Boolean
    ) {
        if (animate) {
            googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLong, zoomLevel))
        } else {
            googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLong, zoomLevel))
        }
    }

    /**
     * A null builder is ignored. build() needs at least one included point, or it throws
     * IllegalStateException.
     */
    protected fun moveCameraToBounds(builder: LatLngBounds.Builder?, animate: Boolean) {
        builder ?: return
        val bounds: LatLngBounds = builder.build()

        val padding = 120 // offset from edges of the map in pixels

        val cu = CameraUpdateFactory.newLatLngBounds(bounds, padding)
        if (animate) {
            googleMap?.animateCamera(cu)
        } else {
            googleMap?.moveCamera(cu)
        }
    }

}
