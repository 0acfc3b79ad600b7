// Local stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry here).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class CombinedData extends ChartData<IBarDataSet> {
    private BarData mBarData;

    public void setData(BarData data) {
        mBarData = data;
        mDataSets = data.getDataSets();
    }
}
