/*
 * Wraps one UsageData reading as a chart bar with a name, two labels and a unit. getValue reads
 * either the cost or the usage amount from the wrapped data, depending on that unit. compareTo
 * orders entries by that same value, so the unit decides both the bar height and the sort order.
 */
package usage;

import android.graphics.Color;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import usage.UsageFilter.UnitType;

public final class UsageChartEntry implements Measurable {
    private UsageData usageData;
    private String name;
    private String primaryLabel;
    private String secondaryLabel;
    /**
     * Set only by the constructor, since there is no setter.
     */
    private UnitType unit;

    public UsageChartEntry(UsageData usageData, String str, String str2, String str3, UnitType unitType) {
        Intrinsics.checkNotNullParameter(usageData, "usageData");
        Intrinsics.checkNotNullParameter(str, "name");
        Intrinsics.checkNotNullParameter(str2, "primaryLabel");
        Intrinsics.checkNotNullParameter(str3, "secondaryLabel");
        Intrinsics.checkNotNullParameter(unitType, "unit");
        this.usageData = usageData;
        this.name = str;
        this.primaryLabel = str2;
        this.secondaryLabel = str3;
        this.unit = unitType;
    }

    public final int getColor() {
        // Every entry returns the same fixed color, which is parsed again on each call.
        return Color.parseColor("#27A088");
    }

    public final String getPrimaryLabel() {
        return this.primaryLabel;
    }

    public final String getSecondaryLabel() {
        return this.secondaryLabel;
    }

    @Override // usage.Measurable
    public float getValue() {
        // CURRENCY plots getUsageCost and VALUE plots getUsageValue; both are narrowed from double
        // to float.
        UnitType unitType = this.unit;
        if (unitType == UnitType.CURRENCY) {
            return (float) this.usageData.getUsageCost();
        }
        if (unitType == UnitType.VALUE) {
            return (float) this.usageData.getUsageValue();
        }
        throw new NoWhenBranchMatchedException();
    }

    public final UsageData getUsageData() {
        return this.usageData;
    }

    public UsageChartEntry(UsageData usageData, String str, String str2, String str3, UnitType unitType, int i, DefaultConstructorMarker marker) {
        // Mask value 2 replaces the name with "" and mask value 8 replaces secondaryLabel with "".
        // primaryLabel is always passed through unchanged, so mask 10 blanks both name and
        // secondaryLabel.
        this(usageData, (i & 2) != 0 ? "" : str, str2, (i & 8) != 0 ? "" : str3, unitType);
    }

    @Override // java.lang.Comparable
    public int compareTo(Measurable other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // Compares the float values of the two entries, so a cost-based entry and a usage-based
        // entry are compared on their raw numbers.
        return Float.compare(getValue(), other.getValue());
    }
}
