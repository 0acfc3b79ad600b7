// Local stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry here).
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;
}
