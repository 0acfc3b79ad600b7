// Local stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry here).
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class BarEntry extends Entry {
    private float[] mYVals;
    private Drawable mIcon;

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }

    public BarEntry(float x, float[] vals, Drawable icon, Object data) {
        super(x, sum(vals), data);
        mYVals = vals;
        mIcon = icon;
    }

    public BarEntry(float x, float y, Drawable icon, Object data) {
        super(x, y, data);
        mIcon = icon;
    }

    /**
     * Throws on null vals, where MPAndroidChart's sum gives 0.
     */
    private static float sum(float[] vals) {
        float sum = 0f;
        for (float f : vals) sum += f;
        return sum;
    }
}
