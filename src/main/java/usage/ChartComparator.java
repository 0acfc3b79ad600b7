/*
 * Base class for sorting and styling chart items. It orders Measurable items by their own
 * compareTo, while subclasses supply the plotted value and may override the color and label.
 */
package usage;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public abstract class ChartComparator implements Comparator<Measurable> {
    @Override
    public int compare(Measurable scmChartData, Measurable scmChartData2) {
        // A null on either side makes the pair compare as equal instead of throwing.
        return scmChartData != null && scmChartData2 != null ? scmChartData.compareTo(scmChartData2) : 0;
    }

    public abstract float getValue(Measurable scmChartData);

    public int getColor(Measurable scmChartData) {
        Intrinsics.checkNotNullParameter(scmChartData, "scmChartData");
        // 0xFFFF0000, opaque red
        return -65536;
    }

    public String getLabel(Measurable o1) {
        Intrinsics.checkNotNullParameter(o1, "o1");
        return o1.toString();
    }
}
