// Local stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry here).
package com.github.mikephil.charting.animation;

public class Easing {
    public interface EasingFunction {
    }

    public static final EasingFunction EaseInOutQuart = new EasingFunction() {
    };

    public static final EasingFunction EaseInOutBounce = new EasingFunction() {
    };
}
