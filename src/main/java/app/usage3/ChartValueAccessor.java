/*
 * Reads each Measurable's own getValue for ChartComparator. UpDownUsageModule hands one instance
 * to its bar chart builder.
 */
package app.usage3;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import usage.ChartComparator;
import usage.Measurable;

public final class ChartValueAccessor extends ChartComparator {
   ChartValueAccessor() {
   }

   @Override
   public float getValue(@NotNull Measurable scmChartData) {
      Intrinsics.checkNotNullParameter(scmChartData, "scmChartData");
      return scmChartData.getValue();
   }
}
