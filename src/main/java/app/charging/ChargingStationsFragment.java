/*
 * Shows electric-vehicle charging stations in either a map or a list child fragment that share one
 * container, with toolbar icons to switch between the two views and to search. When the view is
 * created, a background task builds a sample list of stations while a loading dialog is shown. The
 * result goes through updateStations into the shared stations field, and then refreshView shows
 * the child for the current viewMode and hides the other. Each child is added the first time its
 * mode is shown. After that, the existing child is shown again and given the current stations
 * through ItemsCallback.
 */
package app.charging;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import callback.ItemsCallback;
import app.chargingstation.ChargingStation;
import app.chargingstation.ChargingStationStyles;
import overlay.OverlayFragment;
import app.maps.MapHelper;
import app.util.LoadingDialogManager;
import app.util.ModuleMenu;
import app.util.StringResources;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.baseview.ToolbarBinder.RightIconData;
import com.pelnelio.swg.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ChargingStationsFragment extends BaseFragment {
    /**
     * The single static factory is built through the marker constructor with null, which only
     * calls the private constructor.
     */
    public static final Factory factory = new Factory(null);
    private AutoCompleteTextView searchView;
    /**
     * Cached views are emptied in clearViews, which runs each time the fragment's view is
     * destroyed.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Starts in map mode, so the first refresh after loading adds and shows the map child.
     */
    private Factory.ViewMode viewMode = Factory.ViewMode.MAP_VIEW;
    /**
     * The one list shared by both children. updateStations refills it in place, so this field
     * always refers to the same list object.
     */
    private ArrayList<ChargingStation> stations = new ArrayList<>();

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Makes a new fragment and attaches the bundle as its arguments. The bundle is fetched
         * again in readArguments.
         */
        public final ChargingStationsFragment newInstance(Bundle bundle) {
            ChargingStationsFragment fragment = new ChargingStationsFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        public enum ViewMode {
            MAP_VIEW,
            LIST_VIEW
        }
    }

    @Override
    public void clearViews() {
        viewCache.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ev_charging_stations_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache after the view is torn down keeps no views from a destroyed layout.
        clearViews();
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onSetup() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters only for loading: the task starts last and touches the child fragments
        // later, in onPostExecute.
        readArguments();
        initSearchView();
        loadStationsInBackground();
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        // The toolbar title is the module title looked up under the EV_CHARGING_STATION key, and
        // the icons come from createMenuItems.
        return BaseFragment.buildToolbar$default(this, ModuleMenu.INSTANCE.getModuleTitle("EV_CHARGING_STATION"), createMenuItems(), false, 4, null);
    }

    @Override
    public boolean isOverlayEnabled() {
        // Overlay state is taken from the child the current view mode shows (both children stay
        // in the container, the other one hidden). The result is false when that child is not
        // added yet or is not OverlayAware.
        Fragment fragmentContainer = getChildFragmentManager().findFragmentByTag(this.viewMode == Factory.ViewMode.MAP_VIEW ? "ChargingStationMapFragment" : "ChargingStationListFragment");
        if (fragmentContainer instanceof OverlayFragment) {
            return ((OverlayFragment) fragmentContainer).isOverlayEnabled();
        }
        return false;
    }

    // Generates 20 sample stations scattered around a fixed point.
    private final void loadStationsInBackground() {
        // Using the thread pool executor lets this task run alongside other AsyncTasks instead of
        // queuing on the default serial executor.
        new AsyncTask<Void, Void, ArrayList<ChargingStation>>() {
            @Override
            protected ArrayList<ChargingStation> doInBackground(Void... voids) {
                ArrayList<ChargingStation> arrayList = new ArrayList();
                Location location = new Location("");
                location.setLatitude(28.6123347d);
                location.setLongitude(77.3672323d);
                // Exactly 20 stations are built, with indices 0 to 19.
                for (int i = 0; i < 20; i++) {
                    ChargingStation station = new ChargingStation();
                    // Each station gets its own random position from the helper, using radius
                    // 500.0 around the fixed point, so positions differ between loads.
                    Location randomLocation = MapHelper.Companion.getRandomNearbyLocation(500.0d, location);
                    station.setLatitude(randomLocation.getLatitude());
                    station.setLongitude(randomLocation.getLongitude());
                    // The type comes from the loop index, so station types cycle through the
                    // styles' rotating index as i goes from 0 to 19.
                    station.setStationType(ChargingStationStyles.INSTANCE.getRotatingIndex(i));
                    arrayList.add(station);
                }
                return arrayList;
            }

            @Override
            protected void onPostExecute(ArrayList<ChargingStation> result) {
                // This runs on the main thread, so the dialog is hidden before the child fragments
                // are touched. A fragment no longer added (left or recreated) has no children to
                // show; it loads again when its view is made again.
                LoadingDialogManager.INSTANCE.hideLoading();
                if (ChargingStationsFragment.this.isAdded()) {
                    ChargingStationsFragment.this.updateStations(result);
                }
                super.onPostExecute(result);
            }

            @Override
            protected void onPreExecute() {
                LoadingDialogManager loadingDialogManager = LoadingDialogManager.INSTANCE;
                // The dialog is shown on the main thread before doInBackground starts, and
                // onPostExecute hides it.
                loadingDialogManager.showLoading(ChargingStationsFragment.this.getActivity());
                super.onPreExecute();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    private final ArrayList<RightIconData> createMenuItems() {
        ArrayList<RightIconData> arrayList = new ArrayList();
        StringResources.Companion companion = StringResources.Companion;
        // Only the first icon has a click handler: it flips the view mode. The map icon is
        // attached to it through buildNextIcon.
        RightIconData rightIcon = new RightIconData(companion.getString(R.string.scm_icon_bullet_list), view -> onViewModeToggled(this, view), 1, companion.getString(R.string.view_stations_in_list), companion.getInteger(R.integer.int_20));
        arrayList.add(RightIconData.buildNextIcon$default(rightIcon, companion.getString(R.string.scm_icon_map_view), 1, companion.getString(R.string.view_stations_in_map), companion.getInteger(R.integer.int_20), false, 16, null));
        // The search icon has no click handler of its own and is passed through enableSearch with
        // the localized search text.
        arrayList.add(RightIconData.enableSearch$default(new RightIconData(companion.getString(R.string.scm_search_icon), null, 1, getMlString(R.string.ML_Outage_span_GIStxtGoogleSearch), companion.getInteger(R.integer.int_25), 2, null), false, getMlString(R.string.ML_Search), 1, null));
        return arrayList;
    }

    private static final void onViewModeToggled(ChargingStationsFragment this$0, View view) {
        // Flips between the two modes, for example MAP_VIEW becomes LIST_VIEW, and then
        // refreshView shows the child for the new mode.
        switch (this$0.viewMode) {
            case MAP_VIEW:
                this$0.viewMode = Factory.ViewMode.LIST_VIEW;
                break;
            case LIST_VIEW:
                this$0.viewMode = Factory.ViewMode.MAP_VIEW;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        this$0.refreshView();
    }

    /**
     * Either argument may be null, for example when the other child was never added, and then only
     * the non-null one is hidden or shown.
     */
    private final void showChildFragments(Fragment inactiveFragment, Fragment activeFragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (inactiveFragment != null) {
            transaction.hide(inactiveFragment);
        }
        if (activeFragment != null) {
            transaction.show(activeFragment);
        }
        // Committing now, synchronously, means a later findFragmentByTag sees the change at once.
        // Allowing state loss avoids an exception if this runs after the state was saved.
        transaction.commitNowAllowingStateLoss();
    }

    private final void readArguments() {
        getArguments();
    }

    /**
     * Looks up the toolbar's search field through the host activity. searchView stays null when
     * the fragment has no activity.
     */
    private final void initSearchView() {
        AutoCompleteTextView view;
        FragmentActivity it = getActivity();
        if (it != null) {
            view = ToolbarBinder.companion.findSearchView(it);
        } else {
            view = null;
        }
        this.searchView = view;
    }

    private final void showListFragment() {
        Fragment listFragment = getChildFragmentManager().findFragmentByTag("ChargingStationListFragment");
        Fragment mapFragment = getChildFragmentManager().findFragmentByTag("ChargingStationMapFragment");
        // The first time list mode is shown, the list child is created from the current stations,
        // added to the shared container under its tag, and the map child, if present, is hidden.
        if (listFragment == null) {
            ChargingStationsListFragment chargingStationFragment = ChargingStationsListFragment.Companion.newInstance$default(ChargingStationsListFragment.Companion, this.stations, null, 2, null);
            StringResources.Companion.addFragment(getChildFragmentManager(), R.id.fragmentContainer, chargingStationFragment, "ChargingStationListFragment", true, false);
            showChildFragments(mapFragment, chargingStationFragment);
        } else {
            // Later toggles reuse the existing child. Its stations are pushed through onItems,
            // since its creation arguments may be out of date.
            showChildFragments(mapFragment, listFragment);
            if (listFragment instanceof ItemsCallback) {
                ((ItemsCallback) listFragment).onItems(this.stations);
            }
        }
    }

    private final void showMapFragment() {
        Fragment listFragment = getChildFragmentManager().findFragmentByTag("ChargingStationListFragment");
        Fragment mapFragment = getChildFragmentManager().findFragmentByTag("ChargingStationMapFragment");
        // Works like showListFragment with the roles swapped: the map child is created on first
        // use, and after that it is reshown and given the current stations.
        if (mapFragment == null) {
            ChargingStationMapFragment mapFragment2 = ChargingStationMapFragment.Companion.newInstance$default(ChargingStationMapFragment.Companion, this.stations, null, 2, null);
            StringResources.Companion.addFragment(getChildFragmentManager(), R.id.fragmentContainer, mapFragment2, "ChargingStationMapFragment", true, false);
            showChildFragments(listFragment, mapFragment2);
        } else {
            showChildFragments(listFragment, mapFragment);
            if (mapFragment instanceof ItemsCallback) {
                ((ItemsCallback) mapFragment).onItems(this.stations);
            }
        }
    }

    /**
     * Copies the new stations into the shared list, so any earlier stations are dropped, and then
     * redisplays the current mode.
     */
    private final void updateStations(ArrayList<ChargingStation> stations) {
        this.stations.clear();
        this.stations.addAll(stations);
        refreshView();
    }

    /**
     * Called both after loading and after each toggle, so it decides which child is visible.
     */
    private final void refreshView() {
        switch (this.viewMode) {
            case MAP_VIEW:
                showMapFragment();
                return;
            case LIST_VIEW:
                showListFragment();
                return;
            default:
                return;
        }
    }
}
