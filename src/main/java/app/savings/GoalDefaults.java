/*
 * Holds a fixed set of goal values that are assigned once in the constructor and exposed only
 * through getters.
 */
package app.savings;

public final class GoalDefaults {
    public static final Companion companion = new Companion();
    private String label = "";
    private int value;
    private int minValue;
    private int maxValue;
    private double threshold;

    /**
     * The field initializers run first, and these assignments then replace the empty label and the
     * zero numbers. No setter exists, so these are the values every caller reads.
     */
    public GoalDefaults() {
        value = 37;
        label = "14";
        minValue = 12;
        maxValue = 25;
        threshold = 50.0;
    }

    public final double getThreshold() {
        return this.threshold;
    }

    public final int getMaxValue() {
        return this.maxValue;
    }

    public final int getMinValue() {
        return this.minValue;
    }

    public final String getLabel() {
        return this.label;
    }

    public final int getValue() {
        return this.value;
    }

    public static final class Companion {
        private Companion() {
        }
    }

}
