package app.ranges;

/** The argument check of the range functions. */
class Preconditions {
    static void checkStepIsPositive(boolean isPositive, Number step) {
        if (!isPositive) throw new IllegalArgumentException("Step must be positive, was: " + step + ".");
    }
}
