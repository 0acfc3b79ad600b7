/*
 * One bar of a usage chart. It pairs a current and a previous record, and the current flag selects
 * which of the two is measured and which colour is used. getValue reads amount for CURRENCY and
 * consumption for VALUE from the selected record, and compareTo orders entries by that value.
 * Name, labels and unit are fixed at construction; either record may be null.
 */
package usage;

import android.graphics.Color;

import kotlin.Pair;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

public final class ChartEntry implements Measurable {

    private String name;

    private String primaryLabel;

    private String secondaryLabel;

    private UsageFilter.UnitType unit;
    private UsageRecord currentRecord;
    private UsageRecord previousRecord;
    private boolean current;

    /**
     * The two records may be null; the strings and the unit must not be, or the checks throw.
     */
    public ChartEntry(UsageRecord currentRecord, UsageRecord previousRecord, boolean current, String name, String primaryLabel, String secondaryLabel, UsageFilter.UnitType unit) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(primaryLabel, "primaryLabel");
        Intrinsics.checkNotNullParameter(secondaryLabel, "secondaryLabel");
        Intrinsics.checkNotNullParameter(unit, "unit");
        this.currentRecord = currentRecord;
        this.previousRecord = previousRecord;
        this.current = current;
        this.name = name;
        this.primaryLabel = primaryLabel;
        this.secondaryLabel = secondaryLabel;
        this.unit = unit;
    }

    @Override
    public int compareTo(Measurable other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // Float.compare ranks NaN above every number, so an entry whose amount or consumption was
        // missing from its JSON, and so read as NaN, sorts last in ascending order.
        return Float.compare(getValue(), other.getValue());
    }

    public final int getColor() {
        // One fixed colour for a current entry and another for a previous one.
        return Color.parseColor(this.current ? "#1F665A" : "#2FC8AA");
    }

    public final String getName() {
        return this.name;
    }

    public final String getPrimaryLabel() {
        return this.primaryLabel;
    }

    @Override
    public float getValue() {
        // Example: current false, unit VALUE and a previous consumption of 412.5 give 412.5f; with
        // previousRecord null the result is 0.0f. Any UnitType other than CURRENCY and VALUE
        // throws NoWhenBranchMatchedException.
        UsageFilter.UnitType unitType = this.unit;
        if (unitType == UsageFilter.UnitType.CURRENCY) {
            UsageRecord record = this.current ? this.currentRecord : this.previousRecord;
            if (record == null) {
                return 0.0f;
            }
            return (float) record.getAmount();
        } else if (unitType != UsageFilter.UnitType.VALUE) {
            throw new NoWhenBranchMatchedException();
        } else {
            UsageRecord record = this.current ? this.currentRecord : this.previousRecord;
            if (record == null) {
                return 0.0f;
            }
            return (float) record.getConsumption();
        }
    }

    public final String getSecondaryLabel() {
        return this.secondaryLabel;
    }

    public final Pair<UsageRecord, UsageRecord> getRecordPair() {
        // First is the current record and second the previous one, whatever the current flag says;
        // either may be null.
        return new Pair<>(this.currentRecord, this.previousRecord);
    }

    public final boolean isCurrent() {
        return this.current;
    }
}
