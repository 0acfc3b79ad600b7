// Local stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry here).
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {
    public interface EasingFunction extends TimeInterpolator {
    }

    public static final EasingFunction EaseInOutQuart = input -> {
        input *= 2f;
        if (input < 1f) return 0.5f * (float) Math.pow(input, 4);
        input -= 2f;
        return -0.5f * ((float) Math.pow(input, 4) - 2f);
    };

    public static final EasingFunction EaseInOutBounce = input -> input < 0.5f
            ? (1f - outBounce(1f - input * 2f)) * 0.5f
            : outBounce(input * 2f - 1f) * 0.5f + 0.5f;

    private static float outBounce(float t) {
        if (t < 1f / 2.75f) return 7.5625f * t * t;
        if (t < 2f / 2.75f) return 7.5625f * (t -= 1.5f / 2.75f) * t + 0.75f;
        if (t < 2.5f / 2.75f) return 7.5625f * (t -= 2.25f / 2.75f) * t + 0.9375f;
        return 7.5625f * (t -= 2.625f / 2.75f) * t + 0.984375f;
    }
}
