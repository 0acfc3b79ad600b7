/*
 * Shows one electric vehicle's details: a header filled from a vehicle passed as JSON in the
 * fragment arguments, a list of three fixed stat rows, and a grouped bar chart with a colour
 * legend. onViewCreated drives everything in a fixed order: it decodes the vehicle, binds the
 * chart and legend views, fills the header, wires the menu icon, then sets up the stats list and
 * the chart. Other views are looked up through findCachedViewById, whose cache is emptied when the
 * view is destroyed. The chart is built from generated sample entries that groupData buckets by
 * label, and the same comparator is used for grouping, bar building and colours.
 */
package app.charging;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;

import app.ui.attrs.ViewIds;
import app.chart.BarDataBuilder;
import app.chart.GroupedBarDataBuilder;
import app.chart.ScmAxisValueFormatter;
import app.chargingstation.Vehicle;
import decoration.DividerDecoration;
import app.ui.delegate.DelegateAdapter;
import app.ui.delegate.DelegateManager;
import app.ui.delegate.ListItem;
import app.ui.delegate.ModuleItemDelegate;
import menu.MenuPopup;
import menu.SCMMenuItem;
import usage.ChartBars;
import usage.ChartComparator;
import usage.ChartData;
import usage.Measurable;
import usage.SimpleChartEntry;
import app.util.ColorHelper;
import app.util.CombinedChartBuilder;
import app.util.SnackBarManager;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public final class ElectricVehicleDetailFragment extends BaseFragment {
    public static final Companion Companion = new Companion();
    private CombinedChart chart;
    /**
     * One comparator instance serves groupData, the bar data builder and, through getColor, each
     * bar's colour, so labels and colours all come from the same SimpleChartEntry fields.
     */
    private final ChartComparator comparator = new ChartSortComparator();
    private LinearLayout legendLayout;
    /**
     * Stays null when the arguments carry no vehicle string; populateVehicleInfo and getToolbar
     * both check for that case.
     */
    private Vehicle vehicle;
    /**
     * Maps view ids to views already found in the current view tree; it is emptied in clearViews
     * so views from a destroyed tree are never returned.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Serialises the vehicle to a JSON string under the same key that loadVehicleFromArguments
         * reads back.
         */
        public final Bundle createArguments(Vehicle vehicle) {
            Bundle bundle = new Bundle();
            bundle.putString("com.pelnelio.scm.VEHICLE", vehicle.toJsonString());
            return bundle;
        }

        /**
         * A null bundle leaves the fragment without arguments, so the vehicle stays null and the
         * header shows only the year.
         */
        public final ElectricVehicleDetailFragment newInstance(Bundle bundle) {
            ElectricVehicleDetailFragment newInstance = new ElectricVehicleDetailFragment();
            if (bundle != null) {
                newInstance.setArguments(bundle);
            }
            return newInstance;
        }
    }

    /**
     * Only non-null results are cached, so a lookup made before the view exists, or for an id
     * missing from the layout, is retried on the next call instead of staying null.
     */
    public View findCachedViewById(int i10) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(i10));
        if (view == null) {
            View view2 = getView();
            if (view2 != null) {
                view = view2.findViewById(i10);
            } else {
                view = null;
            }
            if (view != null) {
                map.put(Integer.valueOf(i10), view);
            }
        }
        return view;
    }

    @Override
    public void clearViews() {
        this.viewCache.clear();
    }

    /**
     * Registers the stat-row delegate under view type 3; the rows built in populateStats rely on
     * this registration to be drawn.
     */
    private final DelegateManager<List<ListItem>> createRowTypes() {
        DelegateManager<List<ListItem>> delegateManager = new DelegateManager<>();
        delegateManager.addDelegate(3, new ModuleItemDelegate());
        return delegateManager;
    }

    // Demo data: three tariff entries per month, 36 entries in total.
    private final ArrayList<Measurable> createSampleData() {
        // Each month index is i10 / 3, so entries 0–2 fall in month 0 and entries 33–35 in month
        // 11, which keeps the short-month lookup inside 0–11. Values are random in the range 0 to
        // 80.
        ArrayList<Measurable> arrayList = new ArrayList<>(36);
        int i10 = 0;
        while (i10 < 36) {
            SimpleChartEntry simpleChartEntry = new SimpleChartEntry(Math.random() * 80.0d, "", getShortMonth(i10 / 3 % 12));
            arrayList.add(simpleChartEntry);
            // The first 18 entries (months 0–5) get the tier colours and the last 18 get the peak
            // colours. For example, i10 = 19 is in month 6 and 19 % 3 = 1, so it gets off_peak.
            if (i10 >= 18) {
                int i11 = i10 % 3;
                if (i11 != 0) {
                    if (i11 != 1) {
                        if (i11 == 2) {
                            simpleChartEntry.setIndex(ColorHelper.INSTANCE.getColor(R.color.on_peak));
                        }
                    } else {
                        simpleChartEntry.setIndex(ColorHelper.INSTANCE.getColor(R.color.off_peak));
                    }
                } else {
                    simpleChartEntry.setIndex(ColorHelper.INSTANCE.getColor(R.color.super_off_peak));
                }
            } else {
                int i12 = i10 % 3;
                if (i12 != 0) {
                    if (i12 != 1) {
                        if (i12 == 2) {
                            simpleChartEntry.setIndex(ColorHelper.INSTANCE.getColor(R.color.huc_color));
                        }
                    } else {
                        simpleChartEntry.setIndex(ColorHelper.INSTANCE.getColor(R.color.tier_2_color));
                    }
                } else {
                    simpleChartEntry.setIndex(ColorHelper.INSTANCE.getColor(R.color.tier_3_color));
                }
            }
            i10++;
        }
        return arrayList;
    }

    /**
     * Buckets the bars by the comparator's label and keeps the groups in the order each label is
     * first seen. With the sample data, twelve groups of three bars come out in month order. The
     * sort only runs when z10 is true and reorders the caller's own bar list in place.
     */
    private final ChartData groupData(ChartComparator chartComparator, ChartBars chartBars, boolean z10) {
        ArrayList arrayList = new ArrayList(chartBars.getBars().size());
        HashMap hashMap = new HashMap(chartBars.getBars().size());
        ChartData chartData = ChartData.FACTORY.create(new ArrayList(chartBars.getBars().size()));
        if (z10) {
            Collections.sort(chartBars.getBars(), chartComparator);
        }
        for (Measurable bar : chartBars.getBars()) {
            String label = chartComparator.getLabel(bar);
            ChartBars chartBars2 = (ChartBars) hashMap.get(label);
            if (chartBars2 == null) {
                chartBars2 = ChartBars.FACTORY.create(new ArrayList());
            }
            // The list records first-seen order, because the HashMap alone does not keep insertion
            // order.
            if (!arrayList.contains(label)) {
                arrayList.add(label);
            }
            chartBars2.addBar(bar);
            chartBars2.setTitle(label);
            hashMap.put(label, chartBars2);
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Object obj = hashMap.get((String) it.next());
            // Cannot fail, because every label in the list was put into the map in the loop above.
            Objects.requireNonNull(obj);
            chartData.addGroup((ChartBars) obj);
        }
        return chartData;
    }

    private final String getShortMonth(int i10) {
        // Expects a month index from 0 to 11; any other value throws
        // ArrayIndexOutOfBoundsException. Names come from the default locale.
        return new DateFormatSymbols().getShortMonths()[i10];
    }

    /**
     * A missing or blank argument leaves vehicle null. A malformed JSON string throws, and the
     * checked JSONException is passed on unchanged through sneakyThrow.
     */
    private final void loadVehicleFromArguments() {
        try {
            Bundle arguments = getArguments();
            String str = null;
            if (arguments != null) {
                str = arguments.getString("com.pelnelio.scm.VEHICLE", "");
            }
            if (ViewUtilsKt.isNotBlank(str)) {
                Vehicle.Companion companion = Vehicle.Companion;
                Objects.requireNonNull(str);
                this.vehicle = companion.fromJson(new JSONObject(str));
            }
        } catch (Throwable throwable) {
            // The return type lets this line read as a throw to the compiler; sneakyThrow itself
            // never returns.
            throw sneakyThrow(throwable);
        }
    }

    private final void setupChart() {
        // Old legend rows are removed first so that a second call does not show each legend entry
        // twice.
        LinearLayout linearLayout = this.legendLayout;
        if (linearLayout != null) {
            linearLayout.removeAllViews();
        }
        com.github.mikephil.charting.charts.Chart chartBase = this.chart;
        if (chartBase != null) {
            // The 100-unit bottom offset leaves room under the plot area for the chart's x-axis
            // labels.
            chartBase.setExtraOffsets(0.0f, 0.0f, 0.0f, 100.0f);
        }
        // Passing false skips sorting, so the groups keep the month order of the sample data.
        ChartData groupData = groupData(this.comparator, ChartBars.FACTORY.create(createSampleData()), false);
        com.github.mikephil.charting.data.BarData barData = new com.github.mikephil.charting.data.BarData();
        BarDataBuilder barDataBuilder = new GroupedBarDataBuilder(groupData, this.comparator).setValueFormatter(new GroupLabelFormatter(groupData));
        barDataBuilder.setBackgroundEnabled(false).setAlignment(com.github.mikephil.charting.components.YAxis.AxisDependency.RIGHT).setBarWidth(0.8f).createDataSet(barData);
        com.github.mikephil.charting.data.CombinedData combinedData = new com.github.mikephil.charting.data.CombinedData();
        combinedData.setData(barData);
        CombinedChart combinedChart = this.chart;
        if (combinedChart != null) {
            CombinedChartBuilder create = CombinedChartBuilder.factory.create(combinedChart);
            CombinedChartBuilder combinedChartData = create.setGridEnabled(false, false, true).setAxisLinesEnabled(true, false, true).setCombinedData(combinedData);
            // The x-axis formatter turns a group index into that group's label, so each bar
            // cluster is captioned with its month. The 1500 sets the default animation timing.
            CombinedChartBuilder.animateDefaults$default(combinedChartData.setXAxisTextColor(ColorHelper.INSTANCE.getColor(R.color.md_grey_500)).setXAxisGridColor(ColorHelper.INSTANCE.getColor(R.color.md_grey_900)).setXAxisValueFormatter(new GroupLabelFormatter(groupData), true).setAxisScaleFactor(1.0f).setVisibleYRange(6.0f, 6.0f).setAxisLabelCount(4), 1500, null, 2, null).apply();
        }
        if (this.legendLayout != null) {
            String[] strArr = {"On-Peak ($0.27 per kWh)", "Off-Peak ($0.15 per kWh)", "Super Off-Peak ($0.02 per kWh)", "HUC ($0.27 kWh)", "Tier 2 ($0.15 kWh)", "Tier 3 ($0.12 kWh)"};
            Integer[] numArr = {Integer.valueOf(R.color.on_peak), Integer.valueOf(R.color.off_peak), Integer.valueOf(R.color.super_off_peak), Integer.valueOf(R.color.huc_color), Integer.valueOf(R.color.tier_2_color), Integer.valueOf(R.color.tier_3_color)};
            // The labels and colour ids are paired by position, and i10 % 6 equals i10 here, so
            // row n shows strArr[n] with numArr[n].
            for (int i10 = 0; i10 < 6; i10++) {
                int i11 = i10 % 6;
                int intValue = numArr[i11].intValue();
                String str = strArr[i11];
                // Inflating with a null parent means the layout params from the row's XML root are
                // dropped; addView then applies the LinearLayout defaults.
                View inflate = LayoutInflater.from(this.legendLayout.getContext()).inflate(R.layout.cell_item_usage_history_legend, (ViewGroup) null);
                ((TextView) inflate.findViewById(R.id.tvLegendText)).setText(str);
                inflate.findViewById(R.id.tvLegendColor).setBackground(ThemeHelper.INSTANCE.createSolidDrawable(ColorHelper.INSTANCE.getColor(intValue)));
                LinearLayout linearLayout2 = this.legendLayout;
                if (linearLayout2 != null) {
                    linearLayout2.addView(inflate);
                }
            }
        }
    }

    /**
     * Must run before setupChart, which uses these two fields directly instead of the view cache.
     */
    private final void bindViews(View view) {
        this.chart = (CombinedChart) view.findViewById(R.id.chartConsumption);
        this.legendLayout = (LinearLayout) view.findViewById(R.id.layLegends);
    }

    private final void setupMenuClick() {
        IconTextView iconTextView = (IconTextView) findCachedViewById(ViewIds.menuIcon);
        if (iconTextView != null) {
            iconTextView.setOnClickListener(view -> showOptionsMenu(this, view));
        }
    }

    /**
     * Static, so the fragment is passed in explicitly; the click handler uses it to find the
     * container for the snackbar. The menu gets five items with ids "1" to "5".
     */
    private static final void showOptionsMenu(ElectricVehicleDetailFragment electricVehicleDetailFragment, View view) {
        ArrayList<SCMMenuItem> arrayList = new ArrayList<>();
        for (int i10 = 1; i10 < 6; i10++) {
            arrayList.add(new SCMMenuItem(String.valueOf(i10), "Menu Item " + i10, StringResources.Companion.getString(R.string.scm_home_icon)));
        }
        MenuPopup menuPopup = new MenuPopup(view.getContext(), view, 0, 4, null);
        menuPopup.setTitle("Energy Consumption");
        menuPopup.setItems(arrayList);
        menuPopup.setItemClickListener(new MenuPopup.ItemClickListener() {
            @Override
            public void onItemClick(SCMMenuItem item) {
                SnackBarManager.Companion companion = SnackBarManager.Companion;
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) electricVehicleDetailFragment.findCachedViewById(ViewIds.container);
                // Shows the selected item's label; the trailing numbers are default-argument flags
                // that pick the helper's defaults for the other parameters.
                SnackBarManager.Companion.showSnackbar(companion, coordinatorLayout, "Menu Item Selected: " + item.getLabel(), 0, null, null, null, null, 0, 0, 508, null);
            }
        });
        MenuPopup.show(menuPopup, 0, 1, null);
    }

    /**
     * When the vehicle is null, every vehicle field is skipped and only the year text is set.
     */
    private final void populateVehicleInfo() {
        String batteryText;
        if (this.vehicle != null) {
            IconTextView iconTextView = (IconTextView) findCachedViewById(ViewIds.batteryIcon);
            if (iconTextView != null) {
                iconTextView.setTextColor(Color.parseColor(ThemeHelper.INSTANCE.getThemeColor()));
            }
            SCMTextView sCMTextView = (SCMTextView) findCachedViewById(ViewIds.batteryPercentage);
            if (sCMTextView != null) {
                StringBuilder sb2 = new StringBuilder();
                Vehicle vehicle2 = this.vehicle;
                Objects.requireNonNull(vehicle2);
                // The cast truncates the value, so a remaining battery of 87.9 shows as "87%".
                sb2.append((int) vehicle2.getRemainingBattery());
                sb2.append('%');
                sCMTextView.setText(sb2.toString());
            }
            SCMTextView sCMTextView2 = (SCMTextView) findCachedViewById(ViewIds.manufacturer);
            if (sCMTextView2 != null) {
                Vehicle vehicle3 = this.vehicle;
                Objects.requireNonNull(vehicle3);
                sCMTextView2.setText(vehicle3.getManufacturer());
            }
            SCMTextView sCMTextView3 = (SCMTextView) findCachedViewById(ViewIds.model);
            if (sCMTextView3 != null) {
                Vehicle vehicle4 = this.vehicle;
                Objects.requireNonNull(vehicle4);
                sCMTextView3.setText(vehicle4.getModel());
            }
            SCMTextView sCMTextView4 = (SCMTextView) findCachedViewById(ViewIds.licensePlate);
            if (sCMTextView4 != null) {
                Vehicle vehicle5 = this.vehicle;
                Objects.requireNonNull(vehicle5);
                sCMTextView4.setText(vehicle5.getLicensePlate());
            }
            SCMTextView sCMTextView5 = (SCMTextView) findCachedViewById(ViewIds.lastCharge);
            if (sCMTextView5 != null) {
                sCMTextView5.setText(getString(R.string.last_charge_at_template, new Object[]{this.vehicle.getLastChargeDate()}));
            }
            AppCompatImageView appCompatImageView2 = (AppCompatImageView) findCachedViewById(ViewIds.vehicleImage);
            if (appCompatImageView2 != null) {
                appCompatImageView2.setImageResource(R.drawable.ic_tesla);
            }
            IconTextView iconTextView2 = (IconTextView) findCachedViewById(ViewIds.batteryIcon);
            if (iconTextView2 != null) {
                double remainingBattery = this.vehicle.getRemainingBattery();
                // Ranges are checked in order, so the shared edges go to the lower band: 25 shows
                // the low icon and 75 shows the half icon. Values below 0 or above 100 fall
                // through to the low icon.
                if (0.0d <= remainingBattery && remainingBattery <= 25.0d) {
                    batteryText = ThemeHelper.INSTANCE.getStringRes(R.string.scm_battery_low);
                } else if (25.0d <= remainingBattery && remainingBattery <= 75.0d) {
                    batteryText = ThemeHelper.INSTANCE.getStringRes(R.string.scm_battery_half);
                } else if (75.0d <= remainingBattery && remainingBattery <= 100.0d) {
                    batteryText = ThemeHelper.INSTANCE.getStringRes(R.string.scm_battery_full);
                } else {
                    batteryText = ThemeHelper.INSTANCE.getStringRes(R.string.scm_battery_low);
                }
                iconTextView2.setText(batteryText);
            }
        }
        SCMTextView sCMTextView6 = (SCMTextView) findCachedViewById(ViewIds.year);
        if (sCMTextView6 != null) {
            sCMTextView6.setText("2019");
        }
    }

    /**
     * Each row is rendered by the delegate that createRowTypes registers; the adapter is set after
     * setupRecyclerView has given the list its layout manager.
     */
    private final void populateStats() {
        ArrayList arrayList = new ArrayList();
        StringResources.Companion companion = StringResources.Companion;
        arrayList.add(new ModuleItemDelegate.ModuleView.ModuleData(companion.getString(R.string.scm_electric_generation), "Average charging duration", "32 mins"));
        arrayList.add(new ModuleItemDelegate.ModuleView.ModuleData(companion.getString(R.string.scm_dollar), "Average charging cost", "$88.88"));
        arrayList.add(new ModuleItemDelegate.ModuleView.ModuleData(companion.getString(R.string.scm_electric_delivery_charges), "Recomended Charging Time", "10:00pm to 4:30am"));
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(ViewIds.rcvStats);
        if (recyclerView != null) {
            recyclerView.setAdapter(new DelegateAdapter(arrayList, createRowTypes()));
        }
    }

    private final void setupRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(ViewIds.rcvStats);
        if (recyclerView != null) {
            // The RecyclerView is looked up again through the cache at each step; every step is
            // skipped when the id is missing from the layout.
            recyclerView.setHasFixedSize(true);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        RecyclerView recyclerView2 = (RecyclerView) findCachedViewById(ViewIds.rcvStats);
        if (recyclerView2 != null) {
            recyclerView2.setLayoutManager(linearLayoutManager);
        }
        RecyclerView recyclerView3 = (RecyclerView) findCachedViewById(ViewIds.rcvStats);
        if (recyclerView3 != null) {
            recyclerView3.setItemAnimator(new DefaultItemAnimator());
        }
        RecyclerView recyclerView4 = (RecyclerView) findCachedViewById(ViewIds.rcvStats);
        if (recyclerView4 != null) {
            RecyclerView recyclerView5 = (RecyclerView) findCachedViewById(ViewIds.rcvStats);
            Objects.requireNonNull(recyclerView5);
            recyclerView4.addItemDecoration(new DividerDecoration(recyclerView5.getContext(), 0, 0, false, 14, null));
        }
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        String str;
        String manufacturer;
        // A toolbar title is supplied only when this fragment is not nested; a nested instance
        // returns null. The title falls back to an empty string when the vehicle or its
        // manufacturer is null.
        if (getParentFragment() == null) {
            Vehicle vehicle2 = this.vehicle;
            if (vehicle2 == null || (manufacturer = vehicle2.getManufacturer()) == null) {
                str = "";
            } else {
                str = manufacturer;
            }
            return BaseFragment.createToolbarData(this, str, null, null, false, 14, null);
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.electric_vehicle_detail_fragment, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view cache so a later view tree starts with fresh lookups.
        clearViews();
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onSetup() {
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The vehicle must be decoded before populateVehicleInfo runs, and bindViews must run
        // before setupChart; changing this order leaves the header empty or the chart unset.
        loadVehicleFromArguments();
        bindViews(view);
        populateVehicleInfo();
        setupMenuClick();
        setupRecyclerView();
        populateStats();
        setupChart();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original Throwable propagates with its
        // own type and stack trace.
        throw (T) thrown;
    }

    /**
     * Labels an axis index with the description of the first bar in that group; it returns an
     * empty string when that bar is not a SimpleChartEntry or has no description.
     */
    private static final class GroupLabelFormatter extends ScmAxisValueFormatter {
        private final ChartData chartData;

        public GroupLabelFormatter(ChartData chartData2) {
            this.chartData = chartData2;
        }

        @Override
        public String formatIndexLabel(int i10, com.github.mikephil.charting.components.XAxis entry) {
            // The index must be a valid group position and the group must have at least one bar;
            // otherwise get throws IndexOutOfBoundsException.
            if (this.chartData.getGroups().get(i10).getBars().get(0) instanceof SimpleChartEntry) {
                String description = ((SimpleChartEntry) this.chartData.getGroups().get(i10).getBars().get(0)).getDescription();
                if (description == null) {
                    return "";
                }
                return description;
            }
            return "";
        }
    }

    /**
     * Each method casts to SimpleChartEntry, so passing any other Measurable throws
     * ClassCastException.
     */
    public static final class ChartSortComparator extends ChartComparator {
        @Override
        public int getColor(Measurable measurable) {
            // The index field holds the colour int set in createSampleData, which is how each bar
            // gets its colour.
            return ((SimpleChartEntry) measurable).getIndex();
        }

        @Override
        public String getLabel(Measurable measurable) {
            String description = ((SimpleChartEntry) measurable).getDescription();
            // A null description throws here, so every bar that is grouped or sorted needs a
            // description.
            Objects.requireNonNull(description);
            return description;
        }

        @Override
        public float getValue(Measurable measurable) {
            return measurable.getValue();
        }
    }
}
