/*
 * Edits one thermostat device through a power switch, four mode cards, a temperature arc, a
 * reading and humidity display, an area chosen from a dialog, and a toolbar menu. The arguments
 * carry the chosen option, used as the toolbar title, and the device details as JSON;
 * readArguments turns them into deviceData, falling back to an empty DeviceData. The power and
 * mode handlers flip a flag in deviceData and then call updateToggleStates. That method redraws
 * the cards, power icon, arc enabled state and area label from that one object. Views are reached
 * through findViewCached, whose cache is emptied in onDestroyView.
 */
package app.thermostat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.chooser.OptionItem;
import com.pelnelio.scm.application.chooser.OptionItemImpl;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMArcView;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scm.module.smart_home.model.DeviceData;
import com.pelnelio.swg.R;

import app.drawable.ShapeBuilder;

import app.itemselection.ItemSelectionDialogFragment;
import app.itemselection.OptionClickListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import menu.SCMMenuItem;
import menu.MenuPopup;

import app.ui.attrs.ViewIds;

import app.util.ColorHelper;
import app.util.SnackBarManager;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;

public final class ThermostatAddFragment extends BaseFragment {
    /**
     * Static helper, like the one on the selection screen, exposing keys, tag, bundle builder and
     * factory.
     */
    public static final ThermostatAddArgs args = new ThermostatAddArgs(null);
    private static final String FRAGMENT_TAG = "AddThermostatDeviceFragment";
    /**
     * Same key string the selection screen uses, so a bundle built by either Args class carries
     * the option under the name this fragment reads.
     */
    private static final String SELECTED_ITEM_KEY = "SELECTED_THERMOSTATE_KEY";
    private static final String DEVICE_DETAIL_KEY = "DEVICE_DETAIL_KEY";
    /**
     * Ids for the three toolbar menu entries. A click on any of them only shows the entry's label
     * in a snackbar.
     */
    private static final String ADD_DEVICE_ID = "ADD_DEVICE";
    private static final String EDIT_PREFERENCES_ID = "EDIT_PREDD";
    private static final String REMOVE_DEVICE_ID = "REMOVE_DEVICE";
    /**
     * Built once by createBackgrounds and reused on every redraw of the power icon. Being fields,
     * they outlive a destroyed view, so the null checks there skip rebuilding them when the view
     * is recreated.
     */
    private Drawable activeBackground;
    private OptionItem selectedItem;
    /**
     * Holds all of the screen's state. It is null only when the fragment has no arguments; then
     * the toggle handlers and refresh methods skip their work.
     */
    private DeviceData deviceData;
    private Drawable inactiveBackground;
    public Map<Integer, View> viewCache95 = new LinkedHashMap();

    @Override
    public void onInit() {
    }

    @Override
    public void onSetup() {
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        // With no option read, the title falls back to an empty string rather than null.
        OptionItem optionItem = this.selectedItem;
        String title = optionItem != null ? optionItem.getTitle() : null;
        if (title == null) {
            title = "";
        }
        ToolbarBinder.ToolbarData toolbarData = createToolbar(this, title, null, null, false, 14, null);
        StringResources.Companion companion = StringResources.Companion;
        // The right icon opens the popup menu anchored on the tapped view.
        return toolbarData.withRightIcon(companion.getStringResource(R.string.scm_three_dots), new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ThermostatAddFragment.onToolbarMenuClick(ThermostatAddFragment.this, view);
            }
        }, 1, "Menu Option", companion.getIntegerResource(R.integer.int_20));
    }

    private static final void onToolbarMenuClick(ThermostatAddFragment thermostatAddFragment, View it) {
        thermostatAddFragment.showMenu(it);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_thermostat_device_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters. The backgrounds must exist before updateToggleStates assigns them, and
        // deviceData must be read before the listeners and refresh methods consult it.
        createBackgrounds();
        readArguments();
        bindListeners();
        updateHumidityText();
        updateToggleStates();
    }

    private final void createBackgrounds() {
        if (this.activeBackground == null) {
            // Color.parseColor throws IllegalArgumentException if the theme's button colour string
            // cannot be parsed.
            this.activeBackground = new ShapeBuilder().solidColor(Color.parseColor(ThemeHelper.INSTANCE.getButtonColor())).cornerRadius(ThemeHelper.getDimensionPx(R.dimen.card_corner_radius)).build();
        }
        if (this.inactiveBackground == null) {
            ShapeBuilder shapeBuilder = new ShapeBuilder();
            ColorHelper colorHelper = ColorHelper.INSTANCE;
            FragmentActivity activity = getActivity();
            Intrinsics.checkNotNull(activity);
            // Needs an attached activity to resolve the theme attribute; checkNotNull throws when
            // getActivity returns null.
            this.inactiveBackground = shapeBuilder.solidColor(colorHelper.getAttrColor(activity, R.attr.uiBackgroundGrey)).cornerRadius(ThemeHelper.getDimensionPx(R.dimen.card_corner_radius)).build();
        }
    }

    /**
     * Leaves both fields untouched when there are no arguments.
     */
    private final void readArguments() {
        DeviceData deviceData = null;
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            Intrinsics.checkNotNull(arguments);
            this.selectedItem = (OptionItem) arguments.getParcelable(SELECTED_ITEM_KEY);
            StringResources.Companion companion = StringResources.Companion;
            Bundle arguments2 = getArguments();
            Intrinsics.checkNotNull(arguments2);
            String string = arguments2.getString(DEVICE_DETAIL_KEY);
            try {
                // A blank or unparsable JSON string is not an error: any exception is printed and
                // the fallback below applies. For example, a bundle without DEVICE_DETAIL_KEY
                // yields a new empty DeviceData, not null.
                if (!ViewUtilsKt.isBlank(string)) {
                    deviceData = new Gson().fromJson(string, DeviceData.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A parsed object is kept as is; only a null result is replaced by a fresh DeviceData.
            this.deviceData = deviceData;
            if (deviceData == null) {
                this.deviceData = new DeviceData();
            }
        }
    }

    private final void bindListeners() {
        final ThermostatAddFragment thermostatAddFragment = this;
        ((IconTextView) findViewCached(ViewIds.icPower)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ThermostatAddFragment.onPowerClick(thermostatAddFragment, view);
            }
        });
        ((RelativeLayout) findViewCached(ViewIds.ecoLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ThermostatAddFragment.onEcoClick(thermostatAddFragment, view);
            }
        });
        ((RelativeLayout) findViewCached(ViewIds.coolLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ThermostatAddFragment.onCoolClick(thermostatAddFragment, view);
            }
        });
        ((RelativeLayout) findViewCached(ViewIds.heatLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ThermostatAddFragment.onHeatClick(thermostatAddFragment, view);
            }
        });
        ((RelativeLayout) findViewCached(ViewIds.fanLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ThermostatAddFragment.onFanClick(thermostatAddFragment, view);
            }
        });
        ((RelativeLayout) findViewCached(ViewIds.areaLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ThermostatAddFragment.onAreaClick(thermostatAddFragment, view);
            }
        });
        ((SCMArcView) findViewCached(ViewIds.arcView)).setOnProgressChangeListener(new SCMArcView.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(int progress) {
                if (ThermostatAddFragment.this.deviceData != null) {
                    DeviceData deviceData = ThermostatAddFragment.this.deviceData;
                    Intrinsics.checkNotNull(deviceData);
                    deviceData.setProgress(progress);
                }
            }
        });
    }

    /**
     * Flipping power keeps the mode flags as they were. Switching back on therefore restores the
     * earlier highlights, since a card shows as on only when power and its own flag are both true.
     */
    private static final void onPowerClick(ThermostatAddFragment thermostatAddFragment, View it) {
        if (thermostatAddFragment.deviceData != null) {
            DeviceData deviceData = thermostatAddFragment.deviceData;
            Intrinsics.checkNotNull(deviceData);
            deviceData.setPowerOn(!deviceData.isPowerOn());
        }
        // Runs even when deviceData is null; the refresh then does nothing.
        thermostatAddFragment.updateToggleStates();
    }

    // The mode toggles only react while the device is powered on.
    private static final void onEcoClick(ThermostatAddFragment thermostatAddFragment, View it) {
        if (thermostatAddFragment.deviceData != null) {
            DeviceData deviceData = thermostatAddFragment.deviceData;
            Intrinsics.checkNotNull(deviceData);
            if (deviceData.isPowerOn()) {
                if (thermostatAddFragment.deviceData != null) {
                    DeviceData deviceData2 = thermostatAddFragment.deviceData;
                    Intrinsics.checkNotNull(deviceData2);
                    deviceData2.setEcoOn(!deviceData2.isEcoOn());
                }
                thermostatAddFragment.updateToggleStates();
            }
        }
    }

    /**
     * Same pattern as onEcoClick for the cool flag: a tap while powered off changes nothing and
     * redraws nothing.
     */
    private static final void onCoolClick(ThermostatAddFragment thermostatAddFragment, View it) {
        if (thermostatAddFragment.deviceData != null) {
            DeviceData deviceData = thermostatAddFragment.deviceData;
            Intrinsics.checkNotNull(deviceData);
            if (deviceData.isPowerOn()) {
                if (thermostatAddFragment.deviceData != null) {
                    DeviceData deviceData2 = thermostatAddFragment.deviceData;
                    Intrinsics.checkNotNull(deviceData2);
                    deviceData2.setCoolOn(!deviceData2.isCoolOn());
                }
                thermostatAddFragment.updateToggleStates();
            }
        }
    }

    /**
     * Same pattern for the heat flag.
     */
    private static final void onHeatClick(ThermostatAddFragment thermostatAddFragment, View it) {
        if (thermostatAddFragment.deviceData != null) {
            DeviceData deviceData = thermostatAddFragment.deviceData;
            Intrinsics.checkNotNull(deviceData);
            if (deviceData.isPowerOn()) {
                if (thermostatAddFragment.deviceData != null) {
                    DeviceData deviceData2 = thermostatAddFragment.deviceData;
                    Intrinsics.checkNotNull(deviceData2);
                    deviceData2.setHeatOn(!deviceData2.isHeatOn());
                }
                thermostatAddFragment.updateToggleStates();
            }
        }
    }

    /**
     * Same pattern for the fan flag.
     */
    private static final void onFanClick(ThermostatAddFragment thermostatAddFragment, View it) {
        if (thermostatAddFragment.deviceData != null) {
            DeviceData deviceData = thermostatAddFragment.deviceData;
            Intrinsics.checkNotNull(deviceData);
            if (deviceData.isPowerOn()) {
                if (thermostatAddFragment.deviceData != null) {
                    DeviceData deviceData2 = thermostatAddFragment.deviceData;
                    Intrinsics.checkNotNull(deviceData2);
                    deviceData2.setFanOn(!deviceData2.isFanOn());
                }
                thermostatAddFragment.updateToggleStates();
            }
        }
    }

    /**
     * The choice made in the picker comes back through applySelectedItem, not through
     * updateToggleStates.
     */
    private static final void onAreaClick(ThermostatAddFragment thermostatAddFragment, View it) {
        thermostatAddFragment.showAreaPicker();
    }

    /**
     * Redraws everything from deviceData. Example: power on with the eco and fan flags set
     * highlights eco and fan and dims cool and heat. Power off dims all four, disables the arc and
     * shows the inactive power background, while the flags stay stored.
     */
    private final void updateToggleStates() {
        if (this.deviceData != null) {
            SCMArcView arcView = (SCMArcView) findViewCached(ViewIds.arcView);
            DeviceData deviceData = this.deviceData;
            Intrinsics.checkNotNull(deviceData);
            arcView.setEnabled(deviceData.isPowerOn());
            DeviceData deviceData2 = this.deviceData;
            Intrinsics.checkNotNull(deviceData2);
            boolean powerOn = deviceData2.isPowerOn();
            if (powerOn) {
                ((IconTextView) findViewCached(ViewIds.icPower)).setBackground(this.activeBackground);
            } else {
                ((IconTextView) findViewCached(ViewIds.icPower)).setBackground(this.inactiveBackground);
            }
            // While powered off every mode card is shown as inactive.
            MaterialCardView ecoCardView = (MaterialCardView) findViewCached(ViewIds.ecoCardView);
            IconTextView icEco = (IconTextView) findViewCached(ViewIds.icEco);
            SCMTextView txtEco = (SCMTextView) findViewCached(ViewIds.txtEco);
            DeviceData deviceData3 = this.deviceData;
            Intrinsics.checkNotNull(deviceData3);
            highlightCard(ecoCardView, icEco, txtEco, powerOn && deviceData3.isEcoOn());
            MaterialCardView coolCardView = (MaterialCardView) findViewCached(ViewIds.coolCardView);
            IconTextView icCool = (IconTextView) findViewCached(ViewIds.icCool);
            SCMTextView txtCool = (SCMTextView) findViewCached(ViewIds.txtCool);
            DeviceData deviceData4 = this.deviceData;
            Intrinsics.checkNotNull(deviceData4);
            highlightCard(coolCardView, icCool, txtCool, powerOn && deviceData4.isCoolOn());
            MaterialCardView heatCardView = (MaterialCardView) findViewCached(ViewIds.heatCardView);
            IconTextView icHeat = (IconTextView) findViewCached(ViewIds.icHeat);
            SCMTextView txtHeat = (SCMTextView) findViewCached(ViewIds.txtHeat);
            DeviceData deviceData5 = this.deviceData;
            Intrinsics.checkNotNull(deviceData5);
            highlightCard(heatCardView, icHeat, txtHeat, powerOn && deviceData5.isHeatOn());
            MaterialCardView fanCardView = (MaterialCardView) findViewCached(ViewIds.fanCardView);
            IconTextView icFan = (IconTextView) findViewCached(ViewIds.icFan);
            SCMTextView txtFan = (SCMTextView) findViewCached(ViewIds.txtFan);
            DeviceData deviceData6 = this.deviceData;
            Intrinsics.checkNotNull(deviceData6);
            highlightCard(fanCardView, icFan, txtFan, powerOn && deviceData6.isFanOn());
            DeviceData deviceData7 = this.deviceData;
            Intrinsics.checkNotNull(deviceData7);
            // Re-applies the stored area to its label; with no area selected this does nothing.
            applySelectedItem(deviceData7.getSelectedArea());
        }
    }

    /**
     * A highlighted card takes the theme colour and elevation 5; any other card takes the divider
     * colour attribute and elevation 0. Like createBackgrounds, the inactive branch needs an
     * attached activity.
     */
    private final void highlightCard(MaterialCardView cardView, TextView icon, TextView title, boolean isOn) {
        float elevation;
        if (isOn) {
            ThemeHelper themeHelper = ThemeHelper.INSTANCE;
            icon.setTextColor(Color.parseColor(themeHelper.getThemeColor()));
            title.setTextColor(Color.parseColor(themeHelper.getThemeColor()));
            elevation = 5.0f;
        } else {
            ColorHelper colorHelper = ColorHelper.INSTANCE;
            FragmentActivity activity = getActivity();
            Intrinsics.checkNotNull(activity);
            icon.setTextColor(colorHelper.getAttrColor(activity, R.attr.lineDividerColor));
            FragmentActivity activity2 = getActivity();
            Intrinsics.checkNotNull(activity2);
            title.setTextColor(colorHelper.getAttrColor(activity2, R.attr.lineDividerColor));
            elevation = 0.0f;
        }
        cardView.setCardElevation(elevation);
    }

    /**
     * Puts the humidity in the arc's bottom text, e.g. humidity 40 shows "Inside Humidity: 40%".
     * It then sets the device's max before animating the arc to the temperature value.
     */
    private final void updateArcProgress() {
        if (this.deviceData != null) {
            SCMArcView arcView = (SCMArcView) findViewCached(ViewIds.arcView);
            DeviceData deviceData = this.deviceData;
            Intrinsics.checkNotNull(deviceData);
            arcView.setBottomCenterText("Inside Humidity: " + deviceData.getHumidity() + '%');
            SCMArcView arcView2 = (SCMArcView) findViewCached(ViewIds.arcView);
            DeviceData deviceData2 = this.deviceData;
            Intrinsics.checkNotNull(deviceData2);
            arcView2.setMax(deviceData2.getMaxProgress());
            SCMArcView arcView3 = (SCMArcView) findViewCached(ViewIds.arcView);
            DeviceData deviceData3 = this.deviceData;
            Intrinsics.checkNotNull(deviceData3);
            arcView3.setProgressWithAnimation(deviceData3.getTempValue());
        }
    }

    /**
     * Joins the current reading, the degree symbol and the unit; e.g. a reading of 21 with unit
     * "C" shows 21, the degree sign, then C. It then refreshes the arc.
     */
    private final void updateHumidityText() {
        if (this.deviceData != null) {
            SCMTextView readingText = (SCMTextView) findViewCached(ViewIds.txtReading);
            ThemeHelper themeHelper = ThemeHelper.INSTANCE;
            DeviceData deviceData = this.deviceData;
            Intrinsics.checkNotNull(deviceData);
            String reading = String.valueOf(deviceData.getCurrentReading());
            DeviceData deviceData2 = this.deviceData;
            Intrinsics.checkNotNull(deviceData2);
            readingText.setText(reading + ThemeHelper.getDegreeSymbol() + deviceData2.getReadingUnit());
            updateArcProgress();
        }
    }

    private final void showAreaPicker() {
        // The options come from DeviceData.roomTypeList, which must be non-null or checkNotNull
        // throws. The current area, if any, is passed as the preselected choice, and dismissal
        // goes to EmptyCallback, which does nothing.
        ItemSelectionDialogFragment.Builder titledBuilder = new ItemSelectionDialogFragment.Builder().setTitle("Select Area");
        StringResources.Companion companion = StringResources.Companion;
        ItemSelectionDialogFragment.Builder builder = titledBuilder.setButtonLabel(companion.getLabel(R.string.ML_UserRegistration_Btn_Next));
        ArrayList<OptionItem> areaOptions = DeviceData.roomTypeList;
        Intrinsics.checkNotNull(areaOptions);
        OptionClickListener optionClickListener = new OptionClickListener() {
            @Override
            public void onOptionClicked(OptionItem item) {
                ThermostatAddFragment.this.applySelectedItem(item);
            }
        };
        DeviceData deviceData = this.deviceData;
        OptionItem selectedArea = deviceData != null ? deviceData.getSelectedArea() : null;
        ItemSelectionDialogFragment.Builder optionsBuilder = builder.singleChoice(areaOptions, optionClickListener, selectedArea, new EmptyCallback());
        FragmentActivity activity = getActivity();
        Intrinsics.checkNotNull(activity);
        optionsBuilder.show(activity.getSupportFragmentManager());
    }

    /**
     * Null items are ignored. Any other item must be an OptionItemImpl, or the casts throw
     * ClassCastException. The label is updated even when deviceData is null.
     */
    private final void applySelectedItem(OptionItem item) {
        if (item != null) {
            DeviceData deviceData = this.deviceData;
            if (deviceData != null) {
                deviceData.setSelectedArea((OptionItemImpl) item);
            }
            ((SCMTextView) findViewCached(ViewIds.txtArea)).setText(((OptionItemImpl) item).getTitle());
        }
    }

    private final void showMenu(View anchor) {
        Context context = anchor.getContext();
        MenuPopup menuPopup = new MenuPopup(context, anchor, 0, 4, null);
        menuPopup.setItems(buildMenuItems());
        menuPopup.setItemClickListener(new MenuPopup.ItemClickListener() {
            @Override
            public void onItemClick(SCMMenuItem item) {
                SnackBarManager.Companion companion = SnackBarManager.Companion;
                RelativeLayout relativeLayout = (RelativeLayout) ThermostatAddFragment.this.findViewCached(ViewIds.container);
                // Shows the chosen entry's label in a snackbar on the container view; no entry
                // changes the device data.
                SnackBarManager.Companion.showWithDefaults(companion, relativeLayout, "Menu Item Selected: " + item.getLabel(), 0, null, null, null, null, 0, 0, 508, null);
            }
        });
        MenuPopup.showWithDefaults(menuPopup, 0, 1, null);
    }

    /**
     * Builds a fresh list each time the menu opens.
     */
    private final ArrayList<SCMMenuItem> buildMenuItems() {
        ArrayList<SCMMenuItem> arrayList = new ArrayList<>();
        arrayList.add(new SCMMenuItem(ADD_DEVICE_ID, "Add new device", null));
        arrayList.add(new SCMMenuItem(EDIT_PREFERENCES_ID, "Edit Preferences", null));
        arrayList.add(new SCMMenuItem(REMOVE_DEVICE_ID, "Remove Device", null));
        return arrayList;
    }

    // Looks the view up once and keeps it until clearViews().
    public View findViewCached(int i) {
        // Keyed by view id. Missing views are not cached, so a lookup made before the view exists
        // is tried again later.
        Map<Integer, View> map = this.viewCache95;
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
        // Emptied in onDestroyView, so a new view hierarchy never receives views from the old one.
        this.viewCache95.clear();
    }

    public static final class ThermostatAddArgs {
        private ThermostatAddArgs() {
        }

        public ThermostatAddArgs(DefaultConstructorMarker marker) {
            this();
        }

        // Bit 2 of the mask means deviceData falls back to null.
        public static Bundle createBundleWithDefaults(ThermostatAddArgs thermostatAddArgs, OptionItem optionItem, DeviceData deviceData, int defaultsMask, Object marker) {
            if ((defaultsMask & 2) != 0) {
                deviceData = null;
            }
            return thermostatAddArgs.createBundle(optionItem, deviceData);
        }

        public final String getDeviceDetailKey() {
            return ThermostatAddFragment.DEVICE_DETAIL_KEY;
        }

        public final String getSelectedItemKey() {
            return ThermostatAddFragment.SELECTED_ITEM_KEY;
        }

        /**
         * The option is stored as a parcelable and the device as a JSON string, which
         * readArguments parses back with Gson.
         */
        public final Bundle createBundle(OptionItem optionItem, DeviceData deviceData) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(getSelectedItemKey(), optionItem);
            bundle.putString(getDeviceDetailKey(), StringResources.Companion.toJson(deviceData));
            return bundle;
        }

        public final String getFragmentTag() {
            return ThermostatAddFragment.FRAGMENT_TAG;
        }

        /**
         * With null args the fragment gets no arguments, so deviceData stays null and the toggles
         * and arc listener do nothing.
         */
        public final ThermostatAddFragment newInstance(Bundle args) {
            ThermostatAddFragment thermostatAddFragment = new ThermostatAddFragment();
            if (args != null) {
                thermostatAddFragment.setArguments(args);
            }
            return thermostatAddFragment;
        }
    }
}
