/*
 * Public facade whose static methods each forward unchanged to the same-named RangesImpl helper,
 * so callers get clamping, until, downTo and step through one class.
 */
package app.ranges;

import kotlin.ranges.IntProgression;

public final class RangesKt extends RangesImpl {
    public static int coerceAtLeast(int receiver, int minimumValue) {
        return RangesImpl.coerceAtLeast(receiver, minimumValue);
    }

    public static long coerceAtLeast(long receiver, long minimumValue) {
        return RangesImpl.coerceAtLeast(receiver, minimumValue);
    }

    public static int coerceAtMost(int receiver, int maximumValue) {
        return RangesImpl.coerceAtMost(receiver, maximumValue);
    }

    public static long coerceAtMost(long receiver, long maximumValue) {
        return RangesImpl.coerceAtMost(receiver, maximumValue);
    }

    public static int coerceIn(int receiver, int minimumValue, int maximumValue) {
        return RangesImpl.coerceIn(receiver, minimumValue, maximumValue);
    }

    public static IntProgression downTo(int receiver, int to) {
        return RangesImpl.downTo(receiver, to);
    }

    /**
     * step must be positive; the receiver's own direction decides its sign.
     */
    public static IntProgression step(IntProgression receiver, int step) {
        return RangesImpl.step(receiver, step);
    }

    /**
     * Unlike the IntRange constructor, the upper bound here is exclusive.
     */
    public static IntRange until(int receiver, int to) {
        return RangesImpl.until(receiver, to);
    }
}
