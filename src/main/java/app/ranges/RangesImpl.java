/*
 * Static helpers that clamp int and long values to bounds and build integer ranges and
 * progressions. RangesKt exposes them by forwarding each call unchanged.
 */
package app.ranges;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;

class RangesImpl extends Preconditions {
    public static int coerceAtLeast(int $this$coerceAtLeast, int minimumValue) {
        return $this$coerceAtLeast < minimumValue ? minimumValue : $this$coerceAtLeast;
    }

    public static long coerceAtLeast(long $this$coerceAtLeast, long minimumValue) {
        return $this$coerceAtLeast < minimumValue ? minimumValue : $this$coerceAtLeast;
    }

    public static int coerceAtMost(int $this$coerceAtMost, int maximumValue) {
        return $this$coerceAtMost > maximumValue ? maximumValue : $this$coerceAtMost;
    }

    public static long coerceAtMost(long $this$coerceAtMost, long maximumValue) {
        return $this$coerceAtMost > maximumValue ? maximumValue : $this$coerceAtMost;
    }

    public static int coerceIn(int $this$coerceIn, int minimumValue, int maximumValue) {
        // An inverted range throws IllegalArgumentException; otherwise coerceIn(15, 0, 10) gives
        // 10 and coerceIn(-3, 0, 10) gives 0.
        if (minimumValue <= maximumValue) {
            return $this$coerceIn < minimumValue ? minimumValue : $this$coerceIn > maximumValue ? maximumValue : $this$coerceIn;
        }
        throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximumValue + " is less than minimum " + minimumValue + '.');
    }

    /**
     * The upper bound is exclusive: until(0, 3) gives 0..2, and until(3, 3) gives the empty 3..2.
     */
    public static IntRange until(int $this$until, int to) {
        // For to equal to MIN_VALUE, to - 1 would overflow to MAX_VALUE and make a full range, so
        // the shared empty range is returned instead.
        if (to <= Integer.MIN_VALUE) {
            return IntRange.Companion.getEmpty();
        }
        return new IntRange($this$until, to - 1);
    }

    public static IntProgression step(IntProgression $this$step, int step) {
        Intrinsics.checkNotNullParameter($this$step, "<this>");
        // Checks that the requested step is positive; the direction comes from the receiver.
        Preconditions.checkStepIsPositive(step > 0, step);
        int first = $this$step.getFirst();
        int last = $this$step.getLast();
        // A descending receiver flips the sign, so 10 downTo 1 step 3 uses -3.
        if ($this$step.getStep() <= 0) {
            step = -step;
        }
        // fromClosedRange moves last to the final element actually reached, so 10 downTo 1 step 3
        // yields 10, 7, 4, 1.
        return IntProgression.Companion.fromClosedRange(first, last, step);
    }

    public static IntProgression downTo(int $this$downTo, int to) {
        // The step is -1, so 3 downTo 1 yields 3, 2, 1, and a to above the start gives an empty
        // progression.
        return IntProgression.Companion.fromClosedRange($this$downTo, to, -1);
    }
}
