/*
 * Displays charging stations as clustered markers on a map, with controls for map type and current
 * location. Stations come from the "com.pelnelio.scm.STATIONS_DATA" argument when the view is
 * created and can be replaced later through onItems. Both paths end in refreshMarkers, which
 * clears the map and draws markers only once the map is ready; the call from onMapSetupComplete
 * covers data that arrived earlier. Tapping a cluster animates the camera to it, while tapping one
 * station opens the detail screen with arguments built by ChargingStationDetailFragment.Companion.
 * A MapTypeSheet, created only when its container view exists, lets the user pick the map type and
 * reports back through onMapTypeSelected.
 */
package app.charging;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import callback.ItemsCallback;

import app.chargingstation.ChargingStation;
import app.chargingstation.ChargingStationStyles;

import com.google.android.gms.maps.model.LatLngBounds;
import com.pelnelio.scm.application.baseview.BaseMapFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.swg.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.map.MapTypeSheet;

import com.pelnelio.scm.application.baseview.cluster.ClusterRendererFactory;

import navigation.FragmentNavigator;

import org.json.JSONArray;
import org.json.JSONException;

import app.ui.attrs.ViewIds;
import app.util.StringResources;
import app.util.ViewUtilsKt;

public final class ChargingStationMapFragment extends BaseMapFragment<ChargingStation> implements ItemsCallback, cluster.ClusterManager.OnClusterClickListener<ChargingStation>, cluster.ClusterManager.OnClusterItemClickListener<ChargingStation>, MapTypeSheet.OnMapTypeSelectedListener {
    public static final Companion Companion = new Companion();
    /**
     * Maps layout ids to views found by findCachedView. The map is cleared in onDestroyView
     * because the views belong to one view hierarchy.
     */
    public Map<Integer, View> viewCache;
    /**
     * Replaced by the parsed list in readArguments and refilled in place by onItems.
     */
    private ArrayList<ChargingStation> chargingStations;
    /**
     * The map-type sheet. It stays null when the layout has no cvMapType container, and every use
     * checks for that.
     */
    private MapTypeSheet clusterHelper;
    private final MapIconProvider iconProvider;

    /**
     * Gives the cluster renderer a drawable resource per station through ChargingStationStyles.
     */
    public static final class MapIconProvider implements ClusterRendererFactory<ChargingStation> {
        MapIconProvider() {
        }

        @Override
        public int getItemType(ChargingStation item) {
            return ChargingStationStyles.INSTANCE.getIconRes(item);
        }
    }

    public ChargingStationMapFragment() {
        this.chargingStations = new ArrayList<>();
        this.iconProvider = new MapIconProvider();
        this.viewCache = new LinkedHashMap<>();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Extras are merged after the station data, so an extras entry under the same key would
         * replace the serialized stations.
         */
        public final ChargingStationMapFragment newInstance(ArrayList<ChargingStation> chargingStations, Bundle extras) {
            ChargingStationMapFragment fragment = new ChargingStationMapFragment();
            Bundle args = new Bundle();
            args.putString("com.pelnelio.scm.STATIONS_DATA", ChargingStation.Companion.toJsonArray(chargingStations));
            if (extras != null) {
                args.putAll(extras);
            }
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * When bit 2 of mask is set, extras become null and only the station data is stored.
         */
        public static ChargingStationMapFragment newInstance$default(Companion companion, ArrayList arrayList, Bundle bundle, int mask, Object marker) {
            if ((mask & 2) != 0) {
                bundle = null;
            }
            return companion.newInstance(arrayList, bundle);
        }
    }

    @Override
    protected void onMapSetupComplete() {
        // Draws any stations that arrived before the map was ready, since refreshMarkers skips
        // drawing until then.
        refreshMarkers();
    }

    @Override
    public boolean onClusterClick(cluster.Cluster<ChargingStation> cluster) {
        // A null cluster is ignored, but the click still counts as handled.
        if (cluster != null) {
            super.animateToPosition(cluster.getPosition());
        }
        // Returns true for every cluster click.
        return true;
    }

    @Override
    public boolean onClusterItemClick(ChargingStation item) {
        if (item != null) {
            // Wraps the single tapped station in a list, because the detail arguments carry a
            // list.
            ArrayList<ChargingStation> contentList = new ArrayList<>();
            contentList.add(item);
            FragmentNavigator callback = ChargingStationMapFragment.this.getFragmentCommListener();
            if (callback != null) {
                ChargingStationDetailFragment.Companion companion = ChargingStationDetailFragment.Companion;
                // Uses the station's position as the detail marker position. Mask 4 forces
                // isForClusterDetail to false, so the detail screen shows this station's own icon.
                // Nothing happens when no navigator is attached.
                callback.navigateTo("EV_CHARGING_STATION_DETAIL", ChargingStationDetailFragment.Companion.createArguments$default(companion, item.getPosition(), contentList, false, 4, null));
            }
        }
        return true;
    }

    @Override
    public void onItems(ArrayList<ChargingStation> chargingStations) {
        // Replaces the contents without replacing the list object, then redraws.
        this.chargingStations.clear();
        this.chargingStations.addAll(chargingStations);
        refreshMarkers();
    }

    private final void refreshMarkers() {
        // Clears clusters, circles and polylines before the readiness check, so old overlays are
        // removed even when nothing is drawn again.
        resetClusterManager();
        clearCircles();
        clearPolylines();
        // Returns with an empty map when the map is not ready or there are no stations.
        if (!isMapReady() || this.chargingStations.isEmpty()) {
            return;
        }
        addMarkers(this.chargingStations);
    }

    private final void addMarkers(ArrayList<ChargingStation> outageList) {
        if (outageList != null && outageList.size() > 0) {
            // The bounds grow to enclose every station. For example, stations at two corners of a
            // town give a box spanning both, and the camera is fitted to that box once after the
            // loop.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            int size = outageList.size();
            for (int i = 0; i < size; i++) {
                builder.include(outageList.get(i).getPosition());
                addClusterItem(outageList.get(i));
            }
            moveCameraToBounds(builder, false);
            // Re-renders clusters after all items are added, rather than once per item.
            refreshClusters();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.charging_station_map_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before the map is initialised so that stations are in place before
        // onMapSetupComplete draws them.
        readArguments();
        setupMap(view);
        initMapFragment();
        initLocationProvider();
        setupClickListeners();
    }

    private final void readArguments() {
        try {
            Bundle args;
            String chargingStationString = (args = getArguments()) != null ? args.getString("com.pelnelio.scm.STATIONS_DATA", "") : null;
            if (ViewUtilsKt.isNotEmpty(chargingStationString)) {
                this.chargingStations = ChargingStation.Companion.fromJsonArray(new JSONArray(chargingStationString));
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    private final void setupMap(View view) {
        CardView mapContainer = (CardView) findCachedView(ViewIds.cvMapType);
        if (mapContainer != null) {
            // The sheet is built only when cvMapType exists in the layout.
            this.clusterHelper = new MapTypeSheet(mapContainer, null, 2, null);
        }
    }

    private final void setupClickListeners() {
        IconTextView iconTextView = (IconTextView) findCachedView(ViewIds.itvMapType);
        if (iconTextView != null) {
            iconTextView.setOnClickListener(v -> {
                // Opens the sheet with the current map type and this fragment as the selection
                // listener.
                if (this.clusterHelper != null) {
                    MapTypeSheet mapTypeSheet = this.clusterHelper;
                    mapTypeSheet.show(this, getMapType());
                }
            });
        }
        // This button has no action
        ((IconTextView) findCachedView(ViewIds.itvOptions)).setOnClickListener(v -> {
        });
        ((IconTextView) findCachedView(ViewIds.itvCurrentLocation)).setOnClickListener(v -> {
            // Asks for the device location when the current-location control is tapped.
            requestCurrentLocation();
        });
    }

    @Override
    protected ClusterRendererFactory<ChargingStation> createClusterRenderer() {
        return this.iconProvider;
    }

    @Override
    public boolean isOverlayEnabled() {
        MapTypeSheet mapTypeSheet = this.clusterHelper;
        // Returns true only when a sheet exists and collapseIfExpanded reports that it collapsed
        // it; otherwise it returns false.
        return (mapTypeSheet == null || !mapTypeSheet.collapseIfExpanded()) ? false : true;
    }

    @Override
    public void onMapTypeSelected(BaseMapFragment.MapType mapType) {
        // Applies the type picked in the sheet to the map.
        setMapType(mapType);
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onSetup() {
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        Bundle args;
        Fragment parentFragment = getParentFragment();
        // When nested inside another fragment, this fragment provides no toolbar.
        if (parentFragment != null) {
            return null;
        }
        String str = "";
        if (parentFragment == null && (args = getArguments()) != null) {
            StringResources.Companion companion = StringResources.Companion;
            // The title is read from the arguments under a key taken from the ML_ChargingStations
            // string, and is empty when that key is absent.
            str = args.getString(companion.getString(R.string.ML_ChargingStations), str);
        }
        return createToolbarData$default(this, str, null, null, false, 14, null);
    }

    /**
     * Returns the cached view when present. Otherwise it searches the current view hierarchy, and
     * returns null before the view exists or when the id is not in the layout.
     */
    public View findCachedView(int resId) {
        View view;
        Map<Integer, View> cache = this.viewCache;
        view = cache.get(resId);
        if (view == null) {
            View requireView = getView();
            if (requireView == null) {
                view = null;
            } else {
                view = requireView.findViewById(resId);
                if (view == null) {
                    view = null;
                } else {
                    // Only found views are cached, so a missing id is searched again on every
                    // call.
                    cache.put(resId, view);
                }
            }
        }
        return view;
    }

    @Override
    public void clearViews() {
        // Called after super.onDestroyView so that views from a destroyed hierarchy are not
        // reused.
        this.viewCache.clear();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast lets the original checked exception pass through unchanged.
        throw (T) thrown;
    }
}
