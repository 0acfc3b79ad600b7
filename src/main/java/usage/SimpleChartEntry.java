/*
 * A plain Measurable that holds a double value with an optional label and description. It reports
 * the value as a float and orders entries by that float.
 */
package usage;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SimpleChartEntry implements Measurable {
    private int index;
    private double value;
    private String label;
    private String description;

    public SimpleChartEntry(double d, String str, String str2) {
        this.value = d;
        this.label = str;
        this.description = str2;
    }

    public final int getIndex() {
        return this.index;
    }

    @Override // usage.Measurable
    public float getValue() {
        // Narrowing to float can lose precision, so two different doubles may compare as equal.
        return (float) this.value;
    }

    public final void setIndex(int i) {
        this.index = i;
    }

    public final void setLabel(String str) {
        this.label = str;
    }

    public SimpleChartEntry(double d, String str, String str2, int i, DefaultConstructorMarker marker) {
        // Mask value 2 sets the label to null and mask value 4 sets the description to null. For
        // example, mask 6 gives (d, null, null), while mask 2 keeps the given description.
        this(d, (i & 2) != 0 ? null : str, (i & 4) != 0 ? null : str2);
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getDescription() {
        return this.description;
    }

    @Override // java.lang.Comparable
    public int compareTo(Measurable other) {
        Intrinsics.checkNotNullParameter(other, "other");
        return Float.compare(getValue(), other.getValue());
    }
}
