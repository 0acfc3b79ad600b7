/*
 * Closed integer range with step 1, built on IntProgression. Any range whose start is greater than
 * its end is empty. equals and hashCode treat all empty ranges as one value. A shared empty range,
 * 1..0, is exposed through Companion.getEmpty.
 */
package app.ranges;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.IntProgression;

public final class IntRange extends IntProgression {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * 1..0 is empty because its first element exceeds its last.
     */
    private static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    public static final IntRange access$getEMPTY$cp() {
        return EMPTY;
    }

    public Integer getStart() {
        return getFirst();
    }

    public Integer getEndInclusive() {
        return getLast();
    }

    /**
     * Both bounds are inclusive: 2..5 contains 2 and 5 but not 6.
     */
    public boolean contains(int value) {
        return getFirst() <= value && value <= getLast();
    }

    @Override
    public boolean isEmpty() {
        return getFirst() > getLast();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof IntRange)) {
            return false;
        }
        // Two empty ranges are equal whatever their bounds, so 5..2 equals 1..0; otherwise both
        // first and last must match.
        if (!isEmpty() || !((IntRange) other).isEmpty()) {
            if (!(getFirst() == ((IntRange) other).getFirst()) || !(getLast() == ((IntRange) other).getLast())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Every empty range hashes to -1, which keeps hashCode consistent with equals.
        if (isEmpty()) {
            return -1;
        }
        // For example, 2..5 hashes to 2 * 31 + 5 = 67.
        return (getFirst() * 31) + getLast();
    }

    @Override
    public String toString() {
        // Empty ranges still print their raw bounds, such as "1..0".
        return getFirst() + ".." + getLast();
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final IntRange getEmpty() {
            return IntRange.access$getEMPTY$cp();
        }
    }
}
