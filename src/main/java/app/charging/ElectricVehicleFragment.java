/*
 * Shows the customer's electric vehicles in a RecyclerView and offers a button to the charging
 * stations. The list is built in onViewCreated from two entries, each wrapping a new Vehicle. It
 * is rendered through a DelegateAdapter whose only delegate is registered under view type 1. Both
 * the vehicle click and the button go through open(), which passes a module id and an optional
 * Bundle to the navigator from getFragmentCommListener.
 */
package app.charging;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.swg.R;

import java.util.ArrayList;
import java.util.List;

import app.chargingstation.Vehicle;
import app.ui.attrs.ViewIds;
import app.ui.delegate.DelegateAdapter;
import app.ui.delegate.DelegateManager;
import app.ui.delegate.ListItem;
import app.util.ModuleMenu;
import app.vehicles.ElectricVehicleAdapter;
import navigation.FragmentNavigator;

/**
 * The electric vehicle start screen: the customer's vehicles (each opens its detail through "view usage") and the way to
 * the charging stations.
 */
public final class ElectricVehicleFragment extends BaseFragment {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * A null bundle leaves the arguments unset, so getArguments() stays null instead of
         * returning an empty Bundle.
         */
        public ElectricVehicleFragment newInstance(Bundle bundle) {
            ElectricVehicleFragment fragment = new ElectricVehicleFragment();
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            return fragment;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_electric_vehicle, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list always holds exactly two entries, each around a freshly constructed Vehicle, so
        // nothing loaded or saved feeds it here.
        ArrayList<ListItem> items = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            items.add(new ElectricVehicleAdapter.ElectricVehicleModule.ElectricVehicleData(new Vehicle()));
        }
        DelegateManager<List<ListItem>> delegates = new DelegateManager<>();
        // The key 1 is the view type the delegate adapter uses to pick this delegate; a click
        // builds the detail screen's arguments from the clicked vehicle and opens the
        // ELECTRIC_VEHICLE_DETAIL module.
        delegates.addDelegate(1, new ElectricVehicleAdapter((vehicle, position) -> open("ELECTRIC_VEHICLE_DETAIL",
                ElectricVehicleDetailFragment.Companion.createArguments(vehicle))));
        RecyclerView list = view.findViewById(ViewIds.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new DelegateAdapter(items, delegates));
        // The action button opens the charging station module with no arguments.
        view.findViewById(ViewIds.btnAction).setOnClickListener(v -> open("EV_CHARGING_STATION", null));
    }

    /**
     * When getFragmentCommListener returns null, the request is dropped without any error or
     * retry.
     */
    private void open(String moduleId, Bundle bundle) {
        FragmentNavigator navigator = getFragmentCommListener();
        if (navigator != null) {
            navigator.navigateTo(moduleId, bundle);
        }
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        return buildToolbar(ModuleMenu.getModuleTitle("ELECTRIC_VEHICLE"), null);
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onSetup() {
    }
}
