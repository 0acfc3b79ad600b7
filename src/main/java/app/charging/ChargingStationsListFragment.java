/*
 * Lists charging stations in a RecyclerView, one row per station, and opens the detail screen when
 * a station is tapped. The initial stations come from the "com.pelnelio.scm.STATIONS_DATA"
 * argument, and onItems can later replace them in place; both paths rebuild the adapter through
 * refreshList. onViewCreated reads the arguments, then configures the RecyclerView, then fills the
 * list, so the adapter is attached with the parsed data. Row taps build detail arguments the same
 * way the map fragment does and pass them to the fragment navigator.
 */
package app.charging;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callback.ItemsCallback;

import app.chargingstation.ChargingStation;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.swg.R;

import decoration.DividerDecoration;
import app.ui.delegate.DelegateAdapter;
import app.ui.delegate.DelegateManager;
import app.ui.delegate.ListItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import navigation.FragmentNavigator;

import org.json.JSONArray;
import org.json.JSONException;

import app.ui.attrs.ViewIds;
import app.util.StringResources;
import app.util.ViewUtilsKt;
import app.vehicles.ChargingStationAdapter;

public final class ChargingStationsListFragment extends BaseFragment implements ItemsCallback {
    public static final Companion Companion = new Companion();
    /**
     * Maps layout ids to views already found by findCachedView, and is cleared when the view is
     * destroyed.
     */
    public Map<Integer, View> viewCache;
    /**
     * Replaced by the parsed list in readArguments and refilled in place by onItems.
     */
    private ArrayList<ChargingStation> chargingStations;

    public ChargingStationsListFragment() {
        this.chargingStations = new ArrayList<>();
        this.viewCache = new LinkedHashMap<>();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Extras are merged after the station data, so an extras entry under
         * "com.pelnelio.scm.STATIONS_DATA" would replace it.
         */
        public final ChargingStationsListFragment newInstance(ArrayList<ChargingStation> chargingStations, Bundle extras) {
            ChargingStationsListFragment fragment = new ChargingStationsListFragment();
            Bundle args = new Bundle();
            args.putString("com.pelnelio.scm.STATIONS_DATA", ChargingStation.Companion.toJsonArray(chargingStations));
            if (extras != null) {
                args.putAll(extras);
            }
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * When bit 2 of mask is set, extras become null, so only the serialized stations go into
         * the arguments.
         */
        public static ChargingStationsListFragment newInstance$default(Companion companion, ArrayList arrayList, Bundle bundle, int mask, Object marker) {
            if ((mask & 2) != 0) {
                bundle = null;
            }
            return companion.newInstance(arrayList, bundle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.charging_stations_list_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before refreshList, which builds rows from the parsed stations.
        readArguments();
        setupRecyclerView();
        refreshList();
    }

    private final void readArguments() {
        try {
            Bundle args;
            String chargingStationString = (args = getArguments()) != null ? args.getString("com.pelnelio.scm.STATIONS_DATA", "") : null;
            if (ViewUtilsKt.isNotEmpty(chargingStationString)) {
                // Parsing runs only when ViewUtilsKt.isNotEmpty accepts the string; otherwise the
                // empty initial list is kept.
                this.chargingStations = ChargingStation.Companion.fromJsonArray(new JSONArray(chargingStationString));
            }
        } catch (JSONException e) {
            // Malformed JSON escapes as the original JSONException and ends view creation.
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns early for a null list. An empty list still attaches an adapter with no rows.
     */
    private final void setupAdapter(ArrayList<ChargingStation> chargingStations) {
        if (chargingStations == null) {
            return;
        }
        ArrayList<ListItem> items = new ArrayList<>();
        int size = chargingStations.size();
        for (int i = 0; i < size; i++) {
            // Each station becomes one row in the same order, so three stations give three rows.
            items.add(new ChargingStationAdapter.ChargingStationModule.ModuleData(chargingStations.get(i)));
        }
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.rcvChargingStation);
        if (recyclerView != null) {
            // Nothing is attached when the view does not exist yet, for example if onItems runs
            // before onViewCreated. The stations are still kept in that case.
            recyclerView.setAdapter(new DelegateAdapter(items, createAdapterDelegates()));
        }
    }

    private final DelegateManager<List<ListItem>> createAdapterDelegates() {
        DelegateManager<List<ListItem>> delegates = new DelegateManager<>();
        // The click listener wraps the tapped station in a one-element list, as the detail
        // arguments expect.
        delegates.register(2, new ChargingStationAdapter(new ChargingStationAdapter.StationClickListener() {
            @Override
            public void onStationClick(ChargingStation chargingStation) {
                ArrayList<ChargingStation> contentList = new ArrayList<>();
                contentList.add(chargingStation);
                FragmentNavigator callback = ChargingStationsListFragment.this.getFragmentCommListener();
                if (callback != null) {
                    ChargingStationDetailFragment.Companion companion = ChargingStationDetailFragment.Companion;
                    // Mask 4 forces isForClusterDetail to false. Nothing happens when no navigator
                    // is attached.
                    callback.navigateTo("EV_CHARGING_STATION_DETAIL", ChargingStationDetailFragment.Companion.createArguments$default(companion, chargingStation.getPosition(), contentList, false, 4, null));
                }
            }
        }));
        return delegates;
    }

    private final void setupRecyclerView() {
        // Later lookups of the same id hit viewCache. Each configuration step is skipped on its
        // own when rcvChargingStation is absent.
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.rcvChargingStation);
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(ViewIds.rcvChargingStation);
        if (recyclerView2 != null) {
            recyclerView2.setLayoutManager(layoutManager);
        }
        RecyclerView recyclerView3 = (RecyclerView) findCachedView(ViewIds.rcvChargingStation);
        if (recyclerView3 != null) {
            recyclerView3.setItemAnimator(new DefaultItemAnimator());
        }
        RecyclerView recyclerView4 = (RecyclerView) findCachedView(ViewIds.rcvChargingStation);
        if (recyclerView4 != null) {
            RecyclerView recyclerView5 = (RecyclerView) findCachedView(ViewIds.rcvChargingStation);
            Objects.requireNonNull(recyclerView5);
            recyclerView4.addItemDecoration(new DividerDecoration(recyclerView5.getContext(), 0, 0, false, 14, null));
        }
    }

    private final void refreshList() {
        // Builds a new adapter each time rather than updating the existing one.
        setupAdapter(this.chargingStations);
    }

    @Override
    public void onItems(ArrayList<ChargingStation> chargingStations) {
        // Clears and refills the existing list object, then rebuilds the rows.
        this.chargingStations.clear();
        this.chargingStations.addAll(chargingStations);
        refreshList();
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
        // A nested instance leaves the toolbar to its parent and returns null.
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

    public View findCachedView(int resId) {
        View view;
        Map<Integer, View> cache = this.viewCache;
        view = cache.get(resId);
        if (view == null) {
            // Before onCreateView, or after the view is destroyed, getView is null, so the lookup
            // returns null and nothing is cached.
            View requireView = getView();
            if (requireView == null) {
                view = null;
            } else {
                view = requireView.findViewById(resId);
                if (view == null) {
                    view = null;
                } else {
                    // Only views that were found are stored, so a miss is searched again on the
                    // next call.
                    cache.put(resId, view);
                }
            }
        }
        return view;
    }

    @Override
    public void clearViews() {
        // Runs after super.onDestroyView so that a recreated view never receives views from the
        // old hierarchy.
        this.viewCache.clear();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the checked exception is thrown as is, without wrapping.
        throw (T) thrown;
    }
}
