/*
 * Renders the efficiency rank card, a row with rank text, neighbour counts, threshold amounts, a
 * two-bar comparison chart and a legend. isForViewType claims positions holding a RankItem,
 * onCreateViewHolder inflates efficiency_rank_cell through one lazily created RankModule, and
 * onBindViewHolder passes the item to RankViewHolder, which forwards it to that module. Each bind
 * fills the text from the item's GoalDefaults, rebuilds the chart and legend, and wires the header
 * icon to show a popup. All holders share the module, so its view fields are re-pointed at the
 * current row before anything is written.
 */
package efficiency.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.github.mikephil.charting.charts.CombinedChart;
import com.pelnelio.swg.R;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;

import java.util.ArrayList;
import java.util.List;

import app.chart.BarDataBuilder;
import app.chart.ScmBarChartBuilder;
import app.savings.GoalDefaults;
import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;
import app.util.ColorHelper;
import app.util.CombinedChartBuilder;
import app.util.PopupHelper;
import app.util.StringResources;
import app.util.ThemeHelper;
import kotlin.jvm.internal.Intrinsics;
import usage.ChartBars;
import usage.ChartComparator;
import usage.Measurable;
import usage.SimpleChartEntry;

/**
 * Adapter delegate that shows the efficiency rank card with its comparison chart for each
 * {@link RankModule.RankItem}.
 */
public final class RankAdapter extends AdapterDelegate<List<? extends ListItem>> {


    /**
     * Built on first getModule call and then reused; every RankViewHolder this adapter creates
     * shares this module.
     */
    private final Lazy<RankAdapter.RankModule> moduleLazy = LazyKt.lazy(RankAdapter.RankModule::new);

    private RankAdapter.RankModule getModule() {
        return moduleLazy.getValue();
    }

    /**
     * Both getModule calls return one instance, so the holder keeps the same module that inflated
     * its view.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");;
        RankAdapter.RankModule module = getModule();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Intrinsics.checkNotNullExpressionValue(inflater, "from(parent.context)");
        View view = module.createView(inflater, parent);
        RankAdapter.RankModule module1 = getModule();
        return new RankAdapter.RankViewHolder(view, module1);
    }

    /**
     * True only for RankItem elements; a null element fails instanceof, and an out-of-range
     * position throws from get on a standard list.
     */
    @Override
    protected boolean isForViewType(List<? extends ListItem> items, int position) {
        Intrinsics.checkNotNullParameter(items, "items");;
        return items.get(position) instanceof RankModule.RankItem ;
    }

    /**
     * The casts hold only when the holder came from onCreateViewHolder above and the item passed
     * isForViewType. Unlike the other delegates in this package, no click listener is forwarded.
     */
    @Override
    protected void onBindViewHolder(List<? extends ListItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(items, "items");;
        Intrinsics.checkNotNullParameter(holder, "holder");;
        Intrinsics.checkNotNullParameter(payloads, "payloads");;
        ((RankViewHolder) holder).bind((RankModule.RankItem) items.get(position));
    }

    /**
     * Inflates and fills rank cards. bindViews overwrites the view fields on every bind, so
     * between binds they refer to the last row drawn; chartView and legendLayout are read by
     * setupChart, which bind calls only after bindViews.
     */
    public static final class RankModule extends BaseModule {

        private TextView descriptionView;

        private TextView rankView;

        private TextView belowUsersView;

        private TextView belowAmountView;

        private TextView aboveUsersView;

        private TextView aboveAmountView;

        private View headerIconView;

        private View rootView;

        private CombinedChart chartView;

        private LinearLayout legendLayout;

        public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
            Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");;
            // attachToRoot false applies the parent's layout params while leaving attachment to
            // the RecyclerView.
            View view = layoutInflater.inflate(R.layout.efficiency_rank_cell, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R\u2026rank_cell, parent, false)");
            return view;
        }

        /**
         * Inflates popup_text_view with no parent, so it gets no parent layout params, and has
         * PopupHelper show it anchored to the tapped view.
         */
        private static final void showPopup(View v) {
            View view = LayoutInflater.from(v.getContext())
                    .inflate(R.layout.popup_text_view, null, false);
            Intrinsics.checkNotNullExpressionValue(view, "view");
            (new PopupHelper(view)).showAnchored(v);
        }

        /**
         * Must run before bind or setupChart reads any field; findViewById returns null for
         * missing ids, which most later uses check.
         */
        private final void bindViews(View itemView) {
            this.rootView = itemView;
            this.descriptionView = (TextView) itemView.findViewById(R.id.tvDescription);
            this.rankView = (TextView) itemView.findViewById(R.id.tvEfficiencyRank);
            this.belowUsersView = (TextView) itemView.findViewById(R.id.tvBelowUsers);
            this.belowAmountView = (TextView) itemView.findViewById(R.id.tvBelowAmount);
            this.aboveUsersView = (TextView) itemView.findViewById(R.id.tvAboveUsers);
            this.aboveAmountView = (TextView) itemView.findViewById(R.id.tvAboveAmount);
            headerIconView  = itemView.findViewById(R.id.tvHeaderRightIcon);
            chartView = (CombinedChart) itemView.findViewById(R.id.chartCompare);
            legendLayout  = (LinearLayout) itemView.findViewById(R.id.layLegends);
        }

        /**
         * Builds a two-bar chart from fixed entries with values 10 and 13, coloured green and
         * light green in that order, and fills the legend with one entry per bar. It runs on every
         * bind, so the chart data and legend views are rebuilt for each row.
         */
        private final void setupChart() {
            // The list is created with capacity 2 to match the two bars added next; the order of
            // addBar calls sets which bar gets which colour.
            ChartBars bars = ChartBars.FACTORY.create(new ArrayList<>(2))
                    .addBar(new SimpleChartEntry(10D,null,null,6,null))
                    .addBar(new SimpleChartEntry(13D,null,null,6,null));


            BarData dataSet = new BarData();
            // The formatter field is initialised when the module is constructed, so it is already
            // set here even though it is declared further down.
            BarDataBuilder builder = new ScmBarChartBuilder(bars,  formatter).setBarWidth(1.0F);
            BarDataBuilder labelBuilder = builder.setShowLabels(false);
            int[] barColors = new int[2];
            ColorHelper colorHelper = ColorHelper.INSTANCE;
            barColors[0] = colorHelper.getColor(R.color.green);
            barColors[1] = colorHelper.getColor(R.color.light_green);
            // barColors index 0 colours the first bar (value 10) green and index 1 colours the
            // second (value 13) light green; createDataSet writes the result into dataSet.
            labelBuilder.setColors(barColors).setBackgroundEnabled(false).createDataSet(dataSet);
            CombinedData data = new CombinedData();
            data.setData(dataSet);
            com.github.mikephil.charting.charts.Chart chart = this.chartView;
            if (chart != null) {
                chart.setExtraOffsets(0.0F, 0.0F, 0.0F, 0.0F);
            }

            CombinedChartBuilder.Factory chartFactory = CombinedChartBuilder.factory;
            CombinedChart combinedChart = this.chartView;
            // Unlike the text views, a missing chartCompare view is not tolerated: this check
            // throws before the chart is configured.
            Intrinsics.checkNotNull(combinedChart);
            // Grid lines and axis lines are turned off on every axis and the combined data is
            // attached before the animation is set and the builder applied.
            CombinedChartBuilder.animateDefaults$default(chartFactory.create(combinedChart).setGridEnabled(false, false, false)
                    .setAxisLinesEnabled(false, false, false).setCombinedData(data).setAxisScaleFactor(1.0F)
                    .setVisibleYRange(2.0F, 2.0F), 1500, null, 2, null).apply();


            LinearLayout legends = this.legendLayout;
            if (legends != null) {
                // Clearing first keeps repeated binds of a recycled card from piling up legend
                // entries.
                legends.removeAllViews();
                LinearLayout innerLayout;
                String[] legendsText = new String[2];
                StringResources.Companion strings = StringResources.Companion;
                legendsText[0] =  strings.getString(R.string.ML_EfficientNeighbour);
                legendsText[1] =  strings.getString(R.string.ML_LessEfficientNeighbour);
                // Legend entries line up with the bars by index: entry 0 pairs the
                // efficient-neighbour text with green, entry 1 the less-efficient text with light
                // green.
                Integer[]  colors = new Integer[]{R.color.green, R.color.light_green};
                for (int k = 0; k < 2; k++) {
                    // With k running 0 and 1, k % 2 equals k, so each pass takes the matching text
                    // and colour.
                    int index = k % 2;
                    int color = colors[index];
                    String text = legendsText[index];
                    LinearLayout legendLayout2 = legendLayout;
                    Intrinsics.checkNotNull(legendLayout2);
                    // Inflated without a parent, so the legend row gets no parent layout params
                    // until addView gives it defaults.
                    View icon = LayoutInflater.from(legendLayout2.getContext()).inflate(R.layout.cell_item_usage_history_legend, (ViewGroup)null);
                    ((TextView)icon.findViewById(R.id.tvLegendText)).setText(text);
                    icon.findViewById(R.id.tvLegendColor).setBackground(ThemeHelper.INSTANCE.createSolidDrawable(ColorHelper.INSTANCE.getColor(color)));
                    innerLayout = legendLayout;
                    if (innerLayout != null) {
                        innerLayout.addView(icon);
                    }
                }
            }

        }

        /**
         * Tells the bar builder to plot each entry's own value unchanged.
         */
        private final ChartComparator formatter  = new ChartComparator() {

            @Override
            public float getValue(Measurable scmChartData) {
                Intrinsics.checkNotNullParameter(scmChartData, "scmChartData");
                return scmChartData.getValue();
            }
        };


        /**
         * Fills one rank card from the item's GoalDefaults, then rebuilds the chart and wires the
         * header icon. Examples: label 3 gives "#3", min value 120 gives "120 Users", and with
         * currency symbol "$" and threshold 50 the amount lines read "Below $50" and "Above $50".
         */
        public final void bind(View itemView, RankAdapter.RankModule.RankItem data) {
            Intrinsics.checkNotNullParameter(itemView, "itemView");;
            Intrinsics.checkNotNullParameter(data, "data");;
            this.bindViews(itemView);
            GoalDefaults rank = data.getItem();
            TextView rankView = this.rankView;
            if (rankView != null) {
                rankView.setText("#" + rank.getLabel());
            }

            TextView belowUserView = this.belowUsersView;
            if (belowUserView != null) {
                belowUserView.setText(rank.getMinValue() + " Users");
            }

            TextView aboveUserView = this.aboveUsersView;
            if (aboveUserView != null) {
                aboveUserView.setText(rank.getMaxValue() +" Users");
            }

            TextView belowAmountView = this.belowAmountView;
            if (belowAmountView != null) {
                belowAmountView.setText("Below " + StringResources.Companion.getCurrencySymbol() + rank.getThreshold());
            }

            TextView aboveAmountView = this.aboveAmountView;
            if (aboveAmountView != null) {
                aboveAmountView.setText("Above " + StringResources.Companion.getCurrencySymbol() + rank.getThreshold());
            }

            TextView descriptionView = this.descriptionView;
            if (descriptionView != null) {
                // The string is resolved through the row's own context with the rank value
                // substituted into rank_desc_template.
                descriptionView.setText(itemView.getContext().getString(R.string.rank_desc_template, rank.getValue()) );
            }
            // Called after bindViews so the chart and legend fields belong to this row.
            setupChart();
            View headerIcon = this.headerIconView;
            if (headerIcon != null) {
                // The popup anchors to the tapped view itself, so it appears next to this card's
                // header icon.
                headerIcon.setOnClickListener((v) -> {
                    showPopup(v);
                });
            }

        }

        /**
         * List element wrapping one GoalDefaults; the constructor rejects null, so equals and
         * hashCode use it without null checks.
         */
        public static final class RankItem  implements ListItem {

            private GoalDefaults item;

            public RankItem(GoalDefaults data) {
                Intrinsics.checkNotNullParameter(data, "data");;
                this.item = data;
            }

            public GoalDefaults getItem() {
                return this.item;
            }

            /**
             * Equal when it is the same object or both wrap values that areEqual reports equal.
             */
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                } else if (!(o instanceof RankModule.RankItem)) {
                    return false;
                } else {
                    RankModule.RankItem that = (RankModule.RankItem)o;
                    return Intrinsics.areEqual(this.item, that.item);
                }
            }

            /**
             * Consistent with equals because both depend only on the wrapped value.
             */
            public int hashCode() {
                return this.item.hashCode();
            }



            /**
             * Yields "ModuleData(data=" followed by the wrapped value's toString and a closing
             * parenthesis.
             */
            public String toString() {
                return "ModuleData(data=" + this.item + ')';
            }
        }
    }

    /**
     * Holds the shared module and forwards each bind to it with this holder's own itemView.
     */
    public static final class RankViewHolder extends BaseViewHolder {


        private final RankModule module;

        public RankViewHolder(View itemView, RankModule module) {
            super(itemView, module);
            Intrinsics.checkNotNullParameter(itemView, "itemView");;
            Intrinsics.checkNotNullParameter(module, "module");;
           this.module = module;
        }

        /**
         * Passing this holder's itemView makes the module re-point its fields, including the chart
         * and legend layout, at this row before filling them.
         */
        public final void bind(RankModule.RankItem data) {
            Intrinsics.checkNotNullParameter(data, "data");;
            RankAdapter.RankModule module = this.module;
            View itemView = this.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
            module.bind(itemView, data);
        }
    }
}
