/*
 * Renders UpDownUsageData items of a RecyclerView list as a cell holding a bar chart. The delegate
 * picks matching items, inflates the cell through a lazily built UpDownUsageModule, and binds
 * through UpDownUsageViewHolder, which calls the module's bind and so bindChart. bindChart builds
 * two fixed bars, wraps them in CombinedData, configures the cell's chartCompare CombinedChart and
 * starts its animation. One module is shared by all holders of a delegate, so its rootView and
 * chart fields refer to the last cell bound. The bound item's data string does not feed the chart.
 */
package app.usage3;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.chart.ScmBarChartBuilder;
import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;
import app.util.CombinedChartBuilder;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.github.mikephil.charting.charts.CombinedChart;
import com.pelnelio.swg.R;

import usage.ChartBars;
import usage.ChartComparator;
import usage.SimpleChartEntry;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UpDownUsageDelegate extends AdapterDelegate<List<? extends ListItem>> {
   /**
    * Created on first getModule call through UpDownUsageModuleFactory and then reused.
    */
   private final Lazy moduleLazy;
   /**
    * Forwarded to bind without being checked; bind accepts it as nullable.
    */
   private UpDownUsageDelegate.UpDownUsageListener listener;

   public UpDownUsageDelegate(UpDownUsageDelegate.UpDownUsageListener listener) {
      this.listener = listener;
      this.moduleLazy = LazyKt.lazy(UpDownUsageModuleFactory.INSTANCE);
   }

   private final UpDownUsageDelegate.UpDownUsageModule getModule() {
      return (UpDownUsageDelegate.UpDownUsageModule)this.moduleLazy.getValue();
   }

   /**
    * get throws for a position outside items.
    */
   @Override
   protected boolean isForViewType(@NotNull List<? extends ListItem> items, int position) {
      Intrinsics.checkNotNullParameter(items, "items");
      return items.get(position) instanceof UpDownUsageDelegate.UpDownUsageModule.UpDownUsageData;
   }

   /**
    * Relies on isForViewType and onCreateViewHolder for the casts; a foreign item or holder throws
    * ClassCastException.
    */
   @Override
   protected void onBindViewHolder(@NotNull List<? extends ListItem> items, int position, @NotNull RecyclerView.ViewHolder holder, @NotNull List<Object> payloads) {
      Intrinsics.checkNotNullParameter(items, "items");
      Intrinsics.checkNotNullParameter(holder, "holder");
      Intrinsics.checkNotNullParameter(payloads, "payloads");
      ((UpDownUsageDelegate.UpDownUsageViewHolder)holder).bind((UpDownUsageDelegate.UpDownUsageModule.UpDownUsageData)items.get(position), this.listener);
   }

   /**
    * Both getModule calls return the same lazy module, which inflates the view and is stored in
    * the holder.
    */
   @NotNull
   @Override
   protected RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      View view = this.getModule().createView(LayoutInflater.from(parent.getContext()), parent);
      return new UpDownUsageDelegate.UpDownUsageViewHolder(view, this.getModule());
   }

   public interface UpDownUsageListener {
   }

   public static final class UpDownUsageModule extends BaseModule {
      private View rootView;
      private CombinedChart chart;
      /**
       * Passed to ScmBarChartBuilder together with the bars. It reads each entry's value through
       * Measurable.getValue.
       */
      @NotNull
      private final ChartComparator valueAccessor = new ChartValueAccessor();

      /**
       * Runs on every bind, so the chart data is rebuilt and the animation restarts each time a
       * cell is rebound. The bars come from the fixed values 10.0 and 13.0, not from the bound
       * UpDownUsageData. The bar data set is filled into barData first and only then wrapped in
       * CombinedData, because the chart builder receives the finished CombinedData.
       */
      private final void bindChart(View view) {
         this.rootView = view;
         CombinedChart combinedChart;
         if(view != null) {
            combinedChart = (CombinedChart)view.findViewById(R.id.chartCompare);
         } else {
            combinedChart = null;
         }

         // chart is null when the cell has no chartCompare view.
         this.chart = combinedChart;
         // Mask 6 keeps the default values of the entries' last two parameters.
         ChartBars bars = ChartBars.FACTORY.create(new ArrayList<>(2)).addBar(new SimpleChartEntry(10.0D, null, null, 6, null)).addBar(new SimpleChartEntry(13.0D, null, null, 6, null));
         com.github.mikephil.charting.data.BarData barData = new com.github.mikephil.charting.data.BarData();
         new ScmBarChartBuilder(bars, this.valueAccessor).setBarWidth(1.0F).setShowLabels(false).setColors(Color.parseColor("#66CC66"), Color.parseColor("#A1E6A1")).setBackgroundEnabled(false).createDataSet(barData);
         com.github.mikephil.charting.data.CombinedData combinedData = new com.github.mikephil.charting.data.CombinedData();
         combinedData.setData(barData);
         // Zero extra offsets are applied only when a chart was found.
         com.github.mikephil.charting.charts.Chart chartBase = this.chart;
         if(chartBase != null) {
            chartBase.setExtraOffsets(0.0F, 0.0F, 0.0F, 0.0F);
         }

         CombinedChartBuilder.Factory builderFactory = CombinedChartBuilder.factory;
         CombinedChart targetChart = this.chart;
         // Throws if chartCompare was not found, after the bar data has already been built.
         // Everything below needs a non-null chart.
         Intrinsics.checkNotNull(targetChart);
         // Mask 2 keeps the default easing of the animation.
         CombinedChartBuilder.animateDefaults$default(builderFactory.create(targetChart).setGridEnabled(false, false, false).setAxisLinesEnabled(false, false, false).setCombinedData(combinedData).setAxisScaleFactor(1.0F).setVisibleYRange(2.0F, 2.0F), 1500, null, 2, null).apply();
      }

      /**
       * itemView is checked non-null before bindChart uses it as the root view.
       */
      public final void bind(@NotNull View itemView, @NotNull UpDownUsageDelegate.UpDownUsageModule.UpDownUsageData data, @Nullable UpDownUsageDelegate.UpDownUsageListener listener) {
         Intrinsics.checkNotNullParameter(itemView, "itemView");
         Intrinsics.checkNotNullParameter(data, "data");
         this.bindChart(itemView);
      }

      /**
       * Inflates usage_up_down_usage_cell without attaching it, leaving attachment to the
       * RecyclerView.
       */
      @NotNull
      public View createView(@NotNull LayoutInflater layoutInflater, ViewGroup group) {
         Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
         View view = layoutInflater.inflate(R.layout.usage_up_down_usage_cell, group, false);
         Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R…sage_cell, parent, false)");
         return view;
      }

      /**
       * Marks list positions handled by this delegate. Equality, hashCode and toString are all
       * based on the single data string.
       */
      public static final class UpDownUsageData implements ListItem {
         @NotNull
         private String data;

         public UpDownUsageData(@NotNull String data) {
            Intrinsics.checkNotNullParameter(data, "data");
            this.data = data;
         }

         /**
          * Returns true for the same instance. Otherwise it requires the same class and equal
          * data.
          */
         @Override
         public boolean equals(@Nullable Object other) {
            if(this != other) {
               if(!(other instanceof UpDownUsageDelegate.UpDownUsageModule.UpDownUsageData)) {
                  return false;
               }

               UpDownUsageDelegate.UpDownUsageModule.UpDownUsageData that = (UpDownUsageDelegate.UpDownUsageModule.UpDownUsageData)other;
               if(!Intrinsics.areEqual(this.data, that.data)) {
                  return false;
               }
            }

            return true;
         }

         @Override
         public int hashCode() {
            return this.data.hashCode();
         }

         @NotNull
         @Override
         public String toString() {
            // Output looks like ModuleData(data=...), with the data string inserted as is.
            StringBuilder text = new StringBuilder();
            text.append("ModuleData(data=");
            text.append(this.data);
            text.append(')');
            return text.toString();
         }
      }
   }

   /**
    * Stores the module passed in, so every bind goes through the delegate's shared module.
    */
   public static final class UpDownUsageViewHolder extends BaseViewHolder {
      private final UpDownUsageDelegate.UpDownUsageModule module;

      public UpDownUsageViewHolder(@NotNull View itemView, @NotNull UpDownUsageDelegate.UpDownUsageModule module) {
         super(itemView, (BaseModule)module);
         Intrinsics.checkNotNullParameter(itemView, "itemView");
         Intrinsics.checkNotNullParameter(module, "module");
         this.module = module;
      }

      public final void bind(@NotNull UpDownUsageDelegate.UpDownUsageModule.UpDownUsageData data, @Nullable UpDownUsageDelegate.UpDownUsageListener listener) {
         Intrinsics.checkNotNullParameter(data, "data");
         UpDownUsageDelegate.UpDownUsageModule module = this.module;
         View itemView = this.itemView;
         Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
         module.bind(itemView, data, listener);
      }
   }
}
