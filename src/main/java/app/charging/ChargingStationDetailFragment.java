/*
 * Shows one charging station, or a cluster of them, as a single marker on a small map, with a
 * directions button and a short list of details. The station list, marker position and cluster
 * flag arrive as Bundle arguments built by Companion.createArguments, with the stations stored as
 * a JSON array string. onViewCreated reads them back before anything else uses them. Once the map
 * reports it is set up, the camera moves to the marker position and one marker is added, its icon
 * chosen by getIconResource. Views are looked up through findCachedView, whose cache is emptied in
 * onDestroyView.
 */
package app.charging;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chargingstation.ChargingStation;
import app.chargingstation.ChargingStationStyles;

import com.google.android.gms.maps.model.LatLng;
import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.BaseMapFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.swg.R;

import decoration.DividerDecoration;
import app.ui.delegate.DelegateAdapter;
import app.ui.delegate.DelegateManager;
import app.ui.delegate.ListItem;
import app.ui.delegate.ModuleItemDelegate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.pelnelio.scm.application.baseview.cluster.ClusterRendererFactory;

import org.json.JSONArray;
import org.json.JSONException;

import app.ui.attrs.ViewIds;
import app.util.Navigator;
import app.util.StringResources;
import app.util.ViewUtilsKt;

public final class ChargingStationDetailFragment extends BaseMapFragment<ChargingStation> {

    public static final Companion Companion = new Companion();
    /**
     * Maps layout ids to views already found by findCachedView. Entries are valid only while the
     * current view hierarchy exists, so clearViews empties the map when the view is destroyed.
     */
    public Map<Integer, View> viewCache;
    /**
     * Camera target and marker position read from the arguments. When it is null, neither the
     * camera move nor the marker happens.
     */
    private LatLng iconPosition;
    /**
     * When true, the marker uses the multiple-station drawable instead of the first station's own
     * style.
     */
    private boolean isForCluster;
    private final DetailIconProvider iconProvider;
    /**
     * Starts empty and is replaced by the parsed list in readArguments. The button, details and
     * icon code read only element 0.
     */
    private ArrayList<ChargingStation> chargingStations = new ArrayList<>();

    /**
     * Gives the cluster renderer a drawable resource per station by delegating to
     * ChargingStationStyles. getIconResource reuses it for the single marker.
     */
    public static final class DetailIconProvider implements ClusterRendererFactory<ChargingStation> {
        DetailIconProvider() {
        }

        @Override
        public int getItemType(ChargingStation item) {
            return ChargingStationStyles.INSTANCE.getIconRes(item);
        }
    }

    public ChargingStationDetailFragment() {
        this.iconProvider = new DetailIconProvider();
        this.viewCache = new LinkedHashMap<>();
    }

    /**
     * Despite its name, this adds a marker at the given position with getIconResource's drawable
     * and leaves the camera alone. It does nothing when the position or the map is null.
     */
    private final void moveMapToPosition(LatLng iconPosition, com.google.android.gms.maps.GoogleMap googleMap) {
        if (iconPosition != null && googleMap != null) {
            com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions()
                .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(getIconResource()))
                .position(iconPosition);
            googleMap.addMarker(markerOptions);
        }
    }

    @Override
    protected void onMapSetupComplete() {
        LatLng latLng = this.iconPosition;
        if (latLng != null) {
            // Centres on the station at zoom 14 before the marker is added on the next line.
            moveCamera(getGoogleMap(), latLng, 14.0f, true);
        }
        moveMapToPosition(this.iconPosition, getGoogleMap());
    }

    @Override
    protected ClusterRendererFactory<ChargingStation> createClusterRenderer() {
        return this.iconProvider;
    }

    public static final class Companion {
        private Companion() {
        }

        public final ChargingStationDetailFragment newInstance(Bundle bundle) {
            ChargingStationDetailFragment fragment = new ChargingStationDetailFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        public final Bundle createArguments(LatLng iconPosition, ArrayList<ChargingStation> chargingStations, boolean isForClusterDetail) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("com.pelnelio.scm.KEY_ICON_POSITION", iconPosition);
            // The list is stored as a JSON array string, and readArguments turns it back into
            // stations with fromJsonArray.
            bundle.putString("com.pelnelio.scm.KEY_CHARGING_STATIONS", ChargingStation.Companion.toJsonArray(chargingStations));
            bundle.putBoolean("com.pelnelio.scm.KEY_IS_FOR_CLUSTER_DETAIL", isForClusterDetail);
            return bundle;
        }

        /**
         * When bit 4 of mask is set, isForClusterDetail is forced to false whatever value was
         * passed; the marker argument is ignored. The map and list fragments call this with mask
         * 4, so their detail screens always get false.
         */
        public static Bundle createArguments$default(Companion companion, LatLng latLng, ArrayList arrayList, boolean isForClusterDetail, int mask, Object marker) {
            if ((mask & 4) != 0) {
                isForClusterDetail = false;
            }
            return companion.createArguments(latLng, arrayList, isForClusterDetail);
        }
    }

    /**
     * Example: with isForCluster true the multiple_outage drawable is used. With false and one
     * station, that station's style icon is used. With false and an empty list, the code falls
     * back to multiple_outage.
     */
    private final int getIconResource() {
        if (this.isForCluster || this.chargingStations.isEmpty()) {
            return R.drawable.multiple_outage;
        }
        DetailIconProvider detailIconProvider = this.iconProvider;
        return detailIconProvider.getItemType(this.chargingStations.get(0));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.charging_station_detail_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs first so that iconPosition, isForCluster and chargingStations are filled before the
        // button, map and list steps read them.
        readArguments();
        setupButton();
        initMapFragment();
        setupRecyclerView();
        setupDetails();
    }

    private final void readArguments() {
        try {
            Bundle arguments = getArguments();
            // With no arguments Bundle, iconPosition stays null and isForCluster stays false.
            this.iconPosition = arguments != null ? (LatLng) arguments.getParcelable("com.pelnelio.scm.KEY_ICON_POSITION") : null;
            this.isForCluster = arguments != null ? arguments.getBoolean("com.pelnelio.scm.KEY_IS_FOR_CLUSTER_DETAIL") : false;
            Bundle args;
            // A missing key yields the given default. Parsing runs only when
            // ViewUtilsKt.isNotEmpty accepts the string; otherwise the empty initial list stays.
            String chargingStationString = (args = getArguments()) != null ? args.getString("com.pelnelio.scm.KEY_CHARGING_STATIONS", "") : null;
            if (ViewUtilsKt.isNotEmpty(chargingStationString)) {
                this.chargingStations = ChargingStation.Companion.fromJsonArray(new JSONArray(chargingStationString));
            }
        } catch (JSONException e) {
            // Malformed JSON escapes as the original JSONException, without wrapping, and ends
            // view creation.
            throw sneakyThrow(e);
        }
    }

    private final void setupButton() {
        // Every step is skipped when the layout has no btnGetDirections view.
        SCMButton button = (SCMButton) findCachedView(ViewIds.btnGetDirections);
        if (button != null) {
            button.setOnClickListener(v -> {
                // With no stations the tap is ignored; otherwise navigation targets the first
                // station's coordinates.
                if (!this.chargingStations.isEmpty()) {
                    Navigator.Companion.openMapNavigation(this.chargingStations.get(0).toLatLng());
                }
            });
        }
    }

    private final void setupRecyclerView() {
        // The first lookup stores the view in viewCache, so the repeated lookups below are map
        // hits. Each step is skipped on its own when the id is absent.
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.rcvCSDetails);
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(ViewIds.rcvCSDetails);
        if (recyclerView2 != null) {
            recyclerView2.setLayoutManager(layoutManager);
        }
        RecyclerView recyclerView3 = (RecyclerView) findCachedView(ViewIds.rcvCSDetails);
        if (recyclerView3 != null) {
            recyclerView3.setItemAnimator(new DefaultItemAnimator());
        }
        RecyclerView recyclerView4 = (RecyclerView) findCachedView(ViewIds.rcvCSDetails);
        if (recyclerView4 != null) {
            RecyclerView recyclerView5 = (RecyclerView) findCachedView(ViewIds.rcvCSDetails);
            Objects.requireNonNull(recyclerView5);
            recyclerView4.addItemDecoration(new DividerDecoration(recyclerView5.getContext(), 0, 0, false, 14, null));
        }
    }

    private final DelegateManager<List<ListItem>> createAdapterDelegates() {
        DelegateManager<List<ListItem>> delegates = new DelegateManager<>();
        delegates.register(3, new ModuleItemDelegate());
        return delegates;
    }

    /**
     * Builds one or two rows: an address row from the first station when one exists, then a
     * time-to-reach row that is always added.
     */
    private final void setupDetails() {
        ArrayList<ListItem> items = new ArrayList<>();
        if (!this.chargingStations.isEmpty()) {
            ChargingStation chargingStation2 = this.chargingStations.get(0);
            items.add(new ModuleItemDelegate.ModuleView.ModuleData(
                StringResources.Companion.getLabel(R.string.scm_address_pin),
                chargingStation2.getName(),
                chargingStation2.getAddress()
            ));
        }
        items.add(new ModuleItemDelegate.ModuleView.ModuleData(StringResources.Companion.getLabel(R.string.scm_time_to_reach),
            "Time to reach there", "36 mins away from current location"));
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.rcvCSDetails);
        if (recyclerView != null) {
            // A fresh DelegateAdapter is attached each time, pairing these rows with the delegates
            // registered in createAdapterDelegates.
            recyclerView.setAdapter(new DelegateAdapter(items, createAdapterDelegates()));
        }
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onSetup() {
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        // The toolbar title comes from the ML_ChargingStations string.
        return BaseFragment.createToolbarData$default(this, getMlString(R.string.ML_ChargingStations), null, null, false, 14, null);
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
                    // Only views that were found are cached, so a miss is searched again on the
                    // next call.
                    cache.put(resId, view);
                }
            }
        }
        return view;
    }

    @Override
    public void clearViews() {
        // Runs after super.onDestroyView so views from the destroyed hierarchy are not handed out
        // once the view is recreated.
        this.viewCache.clear();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the same exception object propagates. The
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
