/*
 * Shows the smart home start screen with one tappable row per room type from
 * DeviceData.roomTypeList, in list order. Tapping a row asks the hosting navigator to open
 * SELECT_THERMOSTAT with a Bundle built from that room. SmartHomeArgs creates the fragment and
 * supplies its tag.
 */
package app.thermostat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.chooser.OptionItem;
import com.pelnelio.scm.module.smart_home.model.DeviceData;
import com.pelnelio.swg.R;

import app.ui.attrs.ViewIds;
import app.util.ModuleMenu;
import navigation.FragmentNavigator;

/** The smart home start screen: one thermostat per room; choosing one opens SELECT_THERMOSTAT with it. */
public final class SmartHomeFragment extends BaseFragment {
    public static final SmartHomeArgs args = new SmartHomeArgs();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_smart_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout list = view.findViewById(ViewIds.optionList);
        for (OptionItem room : DeviceData.roomTypeList) {
            // The row is inflated into the list's layout parameters but not attached, so addView
            // below adds it exactly once.
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.smart_home_room_row, list, false);
            row.setText(room.getTitle());
            row.setOnClickListener(v -> {
                // The navigator is looked up on each tap; if it is null, the tap does nothing.
                FragmentNavigator navigator = getFragmentCommListener();
                if (navigator != null) {
                    // Each lambda captures its own room, so every row opens its own thermostat.
                    navigator.navigateTo("SELECT_THERMOSTAT", SelectThermostatFragment.args.createBundle(room));
                }
            });
            list.addView(row);
        }
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        return buildToolbar(ModuleMenu.getModuleTitle("SMART_HOME"), null);
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onSetup() {
    }

    public static final class SmartHomeArgs {
        public SmartHomeFragment newInstance(Bundle bundle) {
            SmartHomeFragment fragment = new SmartHomeFragment();
            // A null Bundle leaves the fragment without arguments instead of setting null.
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            return fragment;
        }

        public String getFragmentTag() {
            return "SmartHomeFragment";
        }
    }
}
