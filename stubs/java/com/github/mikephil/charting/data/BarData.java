// Local stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry here).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarData extends ChartData<IBarDataSet> {
    private float mBarWidth;

    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    /** No bars are drawn here, so grouping leaves the entries where they are. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
    }
}
