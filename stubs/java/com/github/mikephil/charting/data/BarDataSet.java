// Local stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry here).
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet implements IBarDataSet {
    private final List<BarEntry> mEntries;
    private final String mLabel;
    /**
     * Starts empty, unlike MPAndroidChart, whose data sets start with one default color; addColor
     * here yields only the added colors.
     */
    private List<Integer> mColors = new ArrayList<>();
    private YAxis.AxisDependency mAxisDependency;
    private ValueFormatter mValueFormatter;
    /**
     * Start false, while MPAndroidChart turns value drawing and highlighting on by default.
     */
    private boolean mDrawValues, mDrawIcons, mHighlightEnabled;
    private int mHighLightColor, mHighLightAlpha, mValueTextColor;
    private float mValueTextSize;
    private Typeface mValueTypeface;

    public BarDataSet(List<BarEntry> yVals, String label) {
        mEntries = yVals;
        mLabel = label;
    }

    @Override
    public int getEntryCount() {
        return mEntries.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return mEntries.get(index);
    }

    public List<Integer> getColors() {
        return mColors;
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    public void addColor(int color) {
        mColors.add(color);
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    public void setValueFormatter(ValueFormatter f) {
        mValueFormatter = f;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public void setDrawIcons(boolean enabled) {
        mDrawIcons = enabled;
    }

    @Override
    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public void setHighLightAlpha(int alpha) {
        mHighLightAlpha = alpha;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    @Override
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public void setValueTypeface(Typeface tf) {
        mValueTypeface = tf;
    }
}
