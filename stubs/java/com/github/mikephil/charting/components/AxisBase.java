// Local stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry here).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    public float mAxisMaximum, mAxisMinimum, mAxisRange;
    protected ValueFormatter mAxisValueFormatter;
    protected boolean mDrawGridLines, mDrawLabels;
    protected int mLabelCount, mGridColor;
    protected float mGranularity;

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    /**
     * No clamping here; MPAndroidChart clamps the count to 2 through 25.
     */
    public void setLabelCount(int count) {
        mLabelCount = count;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    /**
     * Only stored; MPAndroidChart also enables granularity.
     */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public void setValueFormatter(ValueFormatter f) {
        mAxisValueFormatter = f;
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
        mAxisRange = Math.abs(mAxisMaximum - min);
    }

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - mAxisMinimum);
    }
}
