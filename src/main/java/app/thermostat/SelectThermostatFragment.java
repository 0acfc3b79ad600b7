/*
 * Shows the thermostat option chosen on an earlier screen and, when Next is pressed, hands that
 * option to the add-device screen. The option arrives as a parcelable under SELECTED_ITEM_KEY in
 * the fragment arguments, normally built by SelectThermostatArgs.createBundle and attached by
 * newInstance. onViewCreated reads it into selectedItem, writes its title to the name view and
 * wires the button. View lookups go through a per-instance cache that onDestroyView empties.
 */
package app.thermostat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.chooser.OptionItem;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import navigation.FragmentNavigator;

import app.ui.attrs.ViewIds;

import app.util.ModuleMenu;

public final class SelectThermostatFragment extends BaseFragment {
    /**
     * Shared static entry point for callers: gives the argument key, fragment tag, bundle builder
     * and factory without needing a fragment instance.
     */
    public static final SelectThermostatArgs args = new SelectThermostatArgs(null);
    private static final String FRAGMENT_TAG = "SelectThermostatFragment";
    /**
     * Same string value as the selected-item key of ThermostatAddFragment, so both screens store
     * and read the option under one name.
     */
    private static final String SELECTED_ITEM_KEY = "SELECTED_THERMOSTATE_KEY";
    /**
     * Null until readArguments finds arguments. It stays null when newInstance got no bundle,
     * which leaves the name view blank and makes Next do nothing.
     */
    private OptionItem selectedItem;
    public Map<Integer, View> viewCache96 = new LinkedHashMap();

    @Override
    public void onInit() {
    }

    @Override
    public void onSetup() {
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        return createToolbar(this, ModuleMenu.INSTANCE.getModuleTitle("SELECT_THERMOSTAT"), null, null, false, 14, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.select_thermostate_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before showItemName and before any Next click, since both read selectedItem.
        readArguments();
        showItemName(this.selectedItem);
        bindButton();
    }

    private final void showItemName(OptionItem item) {
        if (item != null) {
            ((SCMTextView) findViewCached(ViewIds.txtThermostatName)).setText(item.getTitle());
        }
    }

    private final void readArguments() {
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            Intrinsics.checkNotNull(arguments);
            this.selectedItem = (OptionItem) arguments.getParcelable(SELECTED_ITEM_KEY);
        }
    }

    private final void bindButton() {
        final SelectThermostatFragment selectThermostatFragment = this;
        ((SCMButton) findViewCached(ViewIds.btnNext)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SelectThermostatFragment.onNextClick(selectThermostatFragment, view);
            }
        });
    }

    /**
     * Does nothing unless an option was read and a navigator is attached. Otherwise it opens the
     * add-device screen with a bundle holding the option; the mask 2 makes
     * createBundleWithDefaults drop the device data, so no device details are supplied.
     */
    private static final void onNextClick(SelectThermostatFragment selectThermostatFragment, View it) {
        if (selectThermostatFragment.selectedItem != null) {
            FragmentNavigator fragmentNavigator = selectThermostatFragment.getFragmentCommListener();
            if (fragmentNavigator != null) {
                ThermostatAddFragment.ThermostatAddArgs thermostatAddArgs = ThermostatAddFragment.args;
                OptionItem selectedItem = selectThermostatFragment.selectedItem;
                Intrinsics.checkNotNull(selectedItem);
                fragmentNavigator.navigateTo("ADD_THERMOSTAT_DEVICE", ThermostatAddFragment.ThermostatAddArgs.createBundleWithDefaults(thermostatAddArgs, selectedItem, null, 2, null));
            }
        }
    }

    // Looks the view up once and keeps it until clearViews().
    public View findViewCached(int i) {
        // Keyed by view id. A null result is not stored, so a lookup made before the view exists,
        // or for an id absent from the layout, is tried again on the next call.
        Map<Integer, View> map = this.viewCache96;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            View root = getView();
            view = root != null ? root.findViewById(i) : null;
            if (view != null) {
                map.put(Integer.valueOf(i), view);
            }
        }
        return view;
    }

    @Override
    public void clearViews() {
        // Called from onDestroyView, so a recreated view hierarchy is never served views from the
        // old one.
        this.viewCache96.clear();
    }

    public static final class SelectThermostatArgs {
        private SelectThermostatArgs() {
        }

        public SelectThermostatArgs(DefaultConstructorMarker marker) {
            this();
        }

        public final Bundle createBundle(OptionItem selectedItem) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(getSelectedItemKey(), selectedItem);
            return bundle;
        }

        public final String getSelectedItemKey() {
            return SelectThermostatFragment.SELECTED_ITEM_KEY;
        }

        public final String getFragmentTag() {
            return SelectThermostatFragment.FRAGMENT_TAG;
        }

        /**
         * With null args no arguments are set, so the fragment shows no name and its Next button
         * does nothing.
         */
        public final SelectThermostatFragment newInstance(Bundle args) {
            SelectThermostatFragment selectThermostatFragment = new SelectThermostatFragment();
            if (args != null) {
                selectThermostatFragment.setArguments(args);
            }
            return selectThermostatFragment;
        }
    }
}
