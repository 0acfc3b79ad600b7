/*
 * Collects CombinedChart settings through chainable setters that only store values in fields, then
 * writes them onto the wrapped chart in one apply call. apply does nothing until setCombinedData
 * has supplied data. It then sets chart-wide flags and hands the data to the chart. Next it
 * configures the x, right and left axes in that order, and finally the marker, animation and
 * visible range. NaN float fields and an Integer.MIN_VALUE duration mean "not set", so axis bounds
 * fall back to values derived from the data. setExtraOffset is the one setter that acts on the
 * chart at once instead of waiting for apply.
 */
package app.util;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.formatter.ValueFormatter;

import com.github.mikephil.charting.charts.CombinedChart;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CombinedChartBuilder {
   /**
    * Entry point: factory.create(chart) returns a fresh builder bound to that chart.
    */
   public static final Factory factory = new Factory((DefaultConstructorMarker)null);
   private int animationDurationX;
   private XAxis.XAxisPosition xAxisPosition;
   private int axisLabelCount;
   private String noDataText;
   private boolean doubleTapZoomEnabled;
   private boolean pinchZoomEnabled;
   private int backgroundColor;
   /**
    * Every apply step writes to this chart; it is fixed at construction, so one builder configures
    * exactly one chart.
    */
   private final CombinedChart chart;
   /**
    * Null until setCombinedData; apply checks it before anything else, and the axis helpers read
    * its min and max, so they only run from apply.
    */
   private CombinedData combinedData;
   private boolean highlightFullBarEnabled;
   /**
    * NaN in either x bound means applyXAxis takes that bound from the data's x range.
    */
   private float xAxisCustomMin;
   private float xAxisCustomMax;
   /**
    * Both visible-range values start as NaN; apply limits the visible span only once
    * setVisibleYRange has set both.
    */
   private float visibleYMin;
   private float visibleYMax;
   private int xAxisTextColor;
   private int rightAxisTextColor;
   private float xAxisTextSize = 12.0F;
   private int leftAxisTextColor;
   /**
    * Multiplies both bounds of each y axis in applyLeftAxis and applyRightAxis, whether the bound
    * is custom or derived.
    */
   private float axisScaleFactor;
   private float xAxisLabelOffset;
   /**
    * NaN in any of these four means that y-axis bound is derived from the data.
    */
   private float leftAxisCustomMin;
   private float leftAxisCustomMax;
   private float rightAxisCustomMin;
   private float rightAxisCustomMax;
   private int xAxisGridColor;
   private boolean legendEnabled;
   private Typeface xAxisTypeface;
   private Typeface leftAxisTypeface;
   private Typeface rightAxisTypeface;
   private Typeface xAxisLabelTypeface;
   private boolean xAxisGridEnabled;
   /**
    * Passed to setLabelRotationAngle as degrees in applyXAxis; no setter here changes it, so it
    * stays 0.
    */
   private float xAxisEnabled;
   private boolean leftAxisGridEnabled;
   private boolean rightAxisGridEnabled;
   private boolean xAxisDrawLabelsEnabled;
   private boolean leftAxisDrawLabelsEnabled;
   private boolean rightAxisDrawLabelsEnabled;
   private boolean xAxisDrawAxisLine;
   private boolean leftAxisDrawAxisLine;
   /**
    * Not set in the constructor, so it starts false and the right axis stays disabled until
    * setAxisLinesEnabled turns it on.
    */
   private boolean rightAxisDrawAxisLine;
   private boolean scaleYEnabled;
   private boolean scaleXEnabled;
   private ValueFormatter xAxisValueFormatter;
   private ValueFormatter leftValueFormatter;
   private ValueFormatter rightValueFormatter;
   private Easing.EasingFunction easing;
   private MarkerView marker;
   private int noDataTextColor;

   /**
    * Fields not assigned here keep Java's false, 0 or null. So the legend, double-tap and pinch
    * zoom, axis scaling, full-bar highlight and right-axis grid start off, and no marker, typeface
    * or formatter is applied.
    */
   private CombinedChartBuilder(CombinedChart chart) {
      super();
      this.chart = chart;
      this.xAxisGridEnabled = true;
      this.leftAxisGridEnabled = true;
      this.xAxisDrawLabelsEnabled = true;
      this.leftAxisDrawLabelsEnabled = true;
      this.rightAxisDrawLabelsEnabled = true;
      this.xAxisDrawAxisLine = true;
      this.leftAxisDrawAxisLine = true;
      this.leftAxisCustomMin = Float.NaN;
      this.leftAxisCustomMax = Float.NaN;
      this.rightAxisCustomMin = Float.NaN;
      this.rightAxisCustomMax = Float.NaN;
      this.xAxisCustomMin = Float.NaN;
      this.xAxisCustomMax = Float.NaN;
      this.visibleYMin = Float.NaN;
      this.visibleYMax = Float.NaN;
      // Integer.MIN_VALUE means no animation; apply animates only after animate() has stored a
      // real duration.
      this.animationDurationX = Integer.MIN_VALUE;
      Easing.EasingFunction defaultEasing = Easing.EaseInOutBounce;
      Intrinsics.checkNotNullExpressionValue(defaultEasing, "EaseInOutBounce");
      this.easing = defaultEasing;
      this.xAxisPosition = XAxis.XAxisPosition.BOTTOM;
      this.xAxisTextColor = Color.BLACK;
      this.leftAxisTextColor = Color.BLACK;
      this.rightAxisTextColor = Color.BLACK;
      this.xAxisTextSize = 12.0F;
      // With 1.2, a data maximum of 50 becomes an axis maximum of 60.
      this.axisScaleFactor = 1.2F;
      this.xAxisGridColor = Color.BLACK;
      this.xAxisLabelOffset = 10.0F;
      this.axisLabelCount = 6;
      this.noDataText = "No chart data available.";
      this.noDataTextColor = Color.rgb(247, 189, 51);
   }

   /**
    * When bit 2 of mask is set, labelRotated was omitted and becomes false; other mask bits are
    * ignored.
    */
   public static CombinedChartBuilder setXAxisValueFormatterDefaults$default(CombinedChartBuilder builder, ValueFormatter valueFormatter, boolean labelRotated, int mask, Object unused) {
      if ((mask & 2) != 0) {
         labelRotated = false;
      }

      return builder.setXAxisValueFormatter(valueFormatter, labelRotated);
   }

   public CombinedChartBuilder(CombinedChart chart, DefaultConstructorMarker constructorMarker) {
      this(chart);
   }

   /**
    * Same pattern for animate: bit 2 of mask replaces easing with EaseInOutQuart, while the
    * duration is always taken as passed.
    */
   public static CombinedChartBuilder animateDefaults$default(CombinedChartBuilder builder, int animationDurationX, Easing.EasingFunction easing, int mask, Object unused) {
      if ((mask & 2) != 0) {
         easing = Easing.EaseInOutQuart;
         Intrinsics.checkNotNullExpressionValue(easing, "EaseInOutQuart");
      }

      return builder.animate(animationDurationX, easing);
   }

   /**
    * Writes grid, enabled state, text color, the shared label count and label visibility, then the
    * range and optional formatter. leftAxisDrawAxisLine drives setEnabled, so turning it off hides
    * the whole left axis, labels included.
    */
   private final void applyLeftAxis() {
      this.chart.getAxisLeft().setDrawGridLines(this.leftAxisGridEnabled);
      this.chart.getAxisLeft().setEnabled(this.leftAxisDrawAxisLine);
      this.chart.getAxisLeft().setTextColor(this.leftAxisTextColor);
      this.chart.getAxisLeft().setLabelCount(this.axisLabelCount);
      this.chart.getAxisLeft().setDrawLabels(this.leftAxisDrawLabelsEnabled);
      if (this.leftAxisTypeface != null) {
         this.chart.getAxisLeft().setTypeface(this.leftAxisTypeface);
      }

      float min;
      // Unset bounds come from the y range of all datasets and are stretched to include zero, then
      // scaled. Data from 5 to 80 with factor 1.2 gives 0 to 96; data from -10 to 50 gives -12 to
      // 60. Custom bounds are scaled too, so a custom max of 100 becomes 120.
      if (Float.isNaN(this.leftAxisCustomMin)) {
         ChartData data = this.combinedData;
         Intrinsics.checkNotNull(data);
         min = Math.min(data.getYMin(), 0.0F);
      } else {
         min = this.leftAxisCustomMin;
      }

      float max;
      if (Float.isNaN(this.leftAxisCustomMax)) {
         ChartData data = this.combinedData;
         Intrinsics.checkNotNull(data);
         max = Math.max(data.getYMax(), 0.0F);
      } else {
         max = this.leftAxisCustomMax;
      }

      this.chart.getAxisLeft().setAxisMinimum(min * this.axisScaleFactor);
      this.chart.getAxisLeft().setAxisMaximum(max * this.axisScaleFactor);
      if (this.leftValueFormatter != null) {
         this.chart.getAxisLeft().setValueFormatter(this.leftValueFormatter);
      }

   }

   /**
    * Mirrors applyLeftAxis with the right-axis fields but the same data-wide y range, label count
    * and scale factor. Both axes therefore get identical bounds unless their custom values differ.
    */
   private final void applyRightAxis() {
      this.chart.getAxisRight().setDrawGridLines(this.rightAxisGridEnabled);
      this.chart.getAxisRight().setEnabled(this.rightAxisDrawAxisLine);
      this.chart.getAxisRight().setTextColor(this.rightAxisTextColor);
      this.chart.getAxisRight().setLabelCount(this.axisLabelCount);
      this.chart.getAxisRight().setDrawLabels(this.rightAxisDrawLabelsEnabled);
      if (this.rightAxisTypeface != null) {
         this.chart.getAxisRight().setTypeface(this.rightAxisTypeface);
      }

      float min;
      if (Float.isNaN(this.rightAxisCustomMin)) {
         ChartData data = this.combinedData;
         Intrinsics.checkNotNull(data);
         min = Math.min(data.getYMin(), 0.0F);
      } else {
         min = this.rightAxisCustomMin;
      }

      float max;
      if (Float.isNaN(this.rightAxisCustomMax)) {
         ChartData data = this.combinedData;
         Intrinsics.checkNotNull(data);
         max = Math.max(data.getYMax(), 0.0F);
      } else {
         max = this.rightAxisCustomMax;
      }

      this.chart.getAxisRight().setAxisMinimum(min * this.axisScaleFactor);
      this.chart.getAxisRight().setAxisMaximum(max * this.axisScaleFactor);
      if (this.rightValueFormatter != null) {
         this.chart.getAxisRight().setValueFormatter(this.rightValueFormatter);
      }

   }

   /**
    * Must run after chart.setData, because the final label count is read from chart.getData()
    * rather than from combinedData.
    */
   private final void applyXAxis() {
      this.chart.getXAxis().setLabelRotationAngle(this.xAxisEnabled);
      this.chart.getXAxis().setDrawGridLines(this.xAxisGridEnabled);
      this.chart.getXAxis().setDrawLabels(this.xAxisDrawLabelsEnabled);
      this.chart.getXAxis().setTextColor(this.xAxisTextColor);
      this.chart.getXAxis().setTextSize(this.xAxisTextSize);
      if (this.xAxisTypeface != null) {
         this.chart.getXAxis().setTypeface(this.xAxisTypeface);
      }

      this.chart.getXAxis().setGridColor(this.xAxisGridColor);
      this.chart.getXAxis().setYOffset(this.xAxisLabelOffset);
      // When both x typefaces are set, xAxisLabelTypeface is applied second and wins.
      if (this.xAxisLabelTypeface != null) {
         this.chart.getXAxis().setTypeface(this.xAxisLabelTypeface);
      }

      this.chart.getXAxis().setEnabled(this.xAxisDrawAxisLine);
      this.chart.getXAxis().setPosition(this.xAxisPosition);
      this.chart.getXAxis().setXOffset(10.0F);
      // Granularity 1 stops the axis from placing labels closer than one x unit apart when zoomed
      // in.
      this.chart.getXAxis().setGranularity(1.0F);
      AxisBase xAxis;
      float axisValue;
      if (!Float.isNaN(this.xAxisCustomMin)) {
         xAxis = this.chart.getXAxis();
         axisValue = this.xAxisCustomMin;
      } else {
         xAxis = this.chart.getXAxis();
         ChartData data = this.combinedData;
         Intrinsics.checkNotNull(data);
         axisValue = data.getXMin();
      }

      // Adds half a unit of padding on each side: data x from 0 to 4 gives an axis from -0.5 to
      // 4.5, so items centred on the first and last x are drawn in full. Custom bounds get the
      // same padding.
      xAxis.setAxisMinimum(axisValue - 0.5F);
      if (!Float.isNaN(this.xAxisCustomMax)) {
         xAxis = this.chart.getXAxis();
         axisValue = this.xAxisCustomMax;
      } else {
         xAxis = this.chart.getXAxis();
         ChartData data = this.combinedData;
         Intrinsics.checkNotNull(data);
         axisValue = data.getXMax();
      }

      xAxis.setAxisMaximum(axisValue + 0.5F);
      if (this.xAxisValueFormatter != null) {
         this.chart.getXAxis().setValueFormatter(this.xAxisValueFormatter);
      }

      // One label per entry, counting entries across every dataset in the combined data.
      this.chart.getXAxis().setLabelCount(this.chart.getData().getEntryCount());
   }

   /**
    * Shared by the left and right axes; the x axis ignores it and uses the entry count instead.
    */
   public final CombinedChartBuilder setAxisLabelCount(int axisLabelCount) {
      this.axisLabelCount = axisLabelCount;
      return this;
   }

   public final CombinedChartBuilder setAxisScaleFactor(float axisScaleFactor) {
      this.axisScaleFactor = axisScaleFactor;
      return this;
   }

   public final CombinedChartBuilder animate(int animationDurationX, Easing.EasingFunction easing) {
      Intrinsics.checkNotNullParameter(easing, "easing");
      this.animationDurationX = animationDurationX;
      this.easing = easing;
      return this;
   }

   /**
    * Without data this touches nothing, not even the no-data text, but still returns this. Each
    * call rewrites every setting from the stored fields, so it can be repeated after changing
    * setters.
    */
   public final CombinedChartBuilder apply() {
      if (this.combinedData != null) {
         this.chart.setNoDataText(this.noDataText);
         this.chart.setNoDataTextColor(this.noDataTextColor);
         boolean drawMarkers = false;
         this.chart.setDrawBarShadow(false);
         this.chart.setBackgroundColor(this.backgroundColor);
         this.chart.getDescription().setEnabled(false);
         this.chart.setBackgroundColor(Color.TRANSPARENT);
         this.chart.setDoubleTapToZoomEnabled(this.doubleTapZoomEnabled);
         this.chart.setPinchZoom(this.pinchZoomEnabled);
         this.chart.setScaleXEnabled(this.scaleXEnabled);
         this.chart.setScaleYEnabled(this.scaleYEnabled);
         this.chart.getLegend().setEnabled(this.legendEnabled);
         this.chart.setHighlightFullBarEnabled(this.highlightFullBarEnabled);
         // Data has to be on the chart before the axis helpers run, since applyXAxis reads it back
         // from the chart.
         this.chart.setData(this.combinedData);
         this.applyXAxis();
         this.applyRightAxis();
         this.applyLeftAxis();
         // With a null marker, any marker already on the chart is left in place but marker drawing
         // is switched off.
         if (this.marker != null) {
            this.chart.setMarker(this.marker);
            drawMarkers = true;
         }

         this.chart.setDrawMarkers(drawMarkers);
         // Both axes animate over the same duration with the same easing.
         if (this.animationDurationX != Integer.MIN_VALUE) {
            this.chart.animateX(this.animationDurationX, this.easing);
            this.chart.animateY(this.animationDurationX, this.easing);
         }

         // The stored pair goes to setVisibleXRange as the minimum and maximum visible x span, and
         // only when neither value is NaN.
         if (!Float.isNaN(this.visibleYMax) && !Float.isNaN(this.visibleYMin)) {
            this.chart.setVisibleXRange(this.visibleYMin, this.visibleYMax);
         }
      }

      return this;
   }

   public final CombinedChartBuilder setAxisLinesEnabled(boolean xAxisLine, boolean leftAxisLine, boolean rightAxisLine) {
      this.xAxisDrawAxisLine = xAxisLine;
      this.leftAxisDrawAxisLine = leftAxisLine;
      this.rightAxisDrawAxisLine = rightAxisLine;
      return this;
   }

   public final CombinedChartBuilder setAxisLabelsEnabled(boolean xAxisLabel, boolean leftAxisLabel, boolean rightAxisLabel) {
      this.xAxisDrawLabelsEnabled = xAxisLabel;
      this.leftAxisDrawLabelsEnabled = leftAxisLabel;
      this.rightAxisDrawLabelsEnabled = rightAxisLabel;
      return this;
   }

   public final CombinedChartBuilder setGridEnabled(boolean xAxisGrid, boolean leftAxisGrid, boolean rightAxisGrid) {
      this.xAxisGridEnabled = xAxisGrid;
      this.leftAxisGridEnabled = leftAxisGrid;
      this.rightAxisGridEnabled = rightAxisGrid;
      return this;
   }

   /**
    * Acts immediately instead of in apply: moveViewToX shifts the viewport so its left edge sits
    * at the given x value.
    */
   public final CombinedChartBuilder setExtraOffset(float offset) {
      this.chart.moveViewToX(offset);
      return this;
   }

   /**
    * Must be called before apply has any effect; the reference is what apply later hands to the
    * chart.
    */
   public final CombinedChartBuilder setCombinedData(CombinedData combinedData) {
      Intrinsics.checkNotNullParameter(combinedData, "combinedData");
      this.combinedData = combinedData;
      return this;
   }

   public final CombinedChartBuilder setHighlightFullBar(boolean enabled) {
      this.highlightFullBarEnabled = enabled;
      return this;
   }

   public final CombinedChartBuilder setLeftAxisTextColor(int leftAxisTextColor) {
      this.leftAxisTextColor = leftAxisTextColor;
      return this;
   }

   public final CombinedChartBuilder setLeftAxisTypeface(Typeface typeface) {
      Intrinsics.checkNotNullParameter(typeface, "typeface");
      this.leftAxisTypeface = typeface;
      return this;
   }

   public final CombinedChartBuilder setLeftValueFormatter(ValueFormatter valueFormatter) {
      Intrinsics.checkNotNullParameter(valueFormatter, "valueFormatter");
      this.leftValueFormatter = valueFormatter;
      return this;
   }

   /**
    * Null is accepted and makes apply switch marker drawing off.
    */
   public final CombinedChartBuilder setMarker(MarkerView marker) {
      this.marker = marker;
      return this;
   }

   public final CombinedChartBuilder setRightAxisTextColor(int rightAxisTextColor) {
      this.rightAxisTextColor = rightAxisTextColor;
      return this;
   }

   public final CombinedChartBuilder setRightValueFormatter(ValueFormatter valueFormatter) {
      Intrinsics.checkNotNullParameter(valueFormatter, "valueFormatter");
      this.rightValueFormatter = valueFormatter;
      return this;
   }

   /**
    * Stored for apply, which needs both values; leaving either as NaN disables the limit.
    */
   public final CombinedChartBuilder setVisibleYRange(float min, float max) {
      this.visibleYMax = max;
      this.visibleYMin = min;
      return this;
   }

   public final CombinedChartBuilder setXAxisGridColor(int xAxisGridColor) {
      this.xAxisGridColor = xAxisGridColor;
      return this;
   }

   public final CombinedChartBuilder setXAxisLabelOffset(float labelOffset) {
      this.xAxisLabelOffset = labelOffset;
      return this;
   }

   public final CombinedChartBuilder setXAxisLabelTypeface(Typeface labelTypeface) {
      this.xAxisLabelTypeface = labelTypeface;
      return this;
   }

   public final CombinedChartBuilder setXAxisTextColor(int xAxisTextColor) {
      this.xAxisTextColor = xAxisTextColor;
      return this;
   }

   public final CombinedChartBuilder setXAxisTextSize(float textSize) {
      this.xAxisTextSize = textSize;
      return this;
   }

   public final CombinedChartBuilder setXAxisTypeface(Typeface typeface) {
      this.xAxisTypeface = typeface;
      return this;
   }

   /**
    * Hands labelRotated to the formatter itself before storing it; applyXAxis installs the
    * formatter only when one is stored.
    */
   public final CombinedChartBuilder setXAxisValueFormatter(ValueFormatter valueFormatter, boolean labelRotated) {
      Intrinsics.checkNotNullParameter(valueFormatter, "valueFormatter");
      this.xAxisValueFormatter = valueFormatter;
      if (valueFormatter != null) {
         valueFormatter.setLabelRotated(labelRotated);
      }

      return this;
   }

   public static final class Factory {
      private Factory() {
         super();
      }

      public Factory(DefaultConstructorMarker constructorMarker) {
         this();
      }

      /**
       * Each call returns a new builder with constructor defaults, so settings never carry over
       * between charts.
       */
      public final CombinedChartBuilder create(CombinedChart mChart) {
         Intrinsics.checkNotNullParameter(mChart, "mChart");
         return new CombinedChartBuilder(mChart, (DefaultConstructorMarker)null);
      }
   }
}
