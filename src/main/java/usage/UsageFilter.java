/*
 * Carries the current usage query: an interval that defaults to MONTHLY, a unit that defaults to
 * CURRENCY, and a start/end date range with no default. The dates must be set, either directly or
 * through resetDates, before their getters are read.
 */
package usage;

import java.util.Date;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.util.DateUtils;

public final class UsageFilter {
    private UsageInterval interval = UsageInterval.MONTHLY;

    private UnitType unit = UnitType.CURRENCY;
    public Date endDate;
    public Date startDate;
    public final Date getEndDate() {
        // Reading the date before it is assigned throws Kotlin's
        // UninitializedPropertyAccessException, so the return null that follows is never reached.
        Date date = this.endDate;
        if (date != null) {
            return date;
        }
        Intrinsics.throwUninitializedPropertyAccessException("endDate");
        return null;
    }

    public final UsageInterval getInterval() {
        return this.interval;
    }

    public final Date getStartDate() {
        // Has the same unassigned-read rule as getEndDate.
        Date date = this.startDate;
        if (date != null) {
            return date;
        }
        Intrinsics.throwUninitializedPropertyAccessException("startDate");
        return null;
    }

    public final UnitType getUnit() {
        return this.unit;
    }

    public final void setEndDate(Date date) {
        Intrinsics.checkNotNullParameter(date, "<set-?>");
        this.endDate = date;
    }

    public final void setInterval(UsageInterval usageInterval) {
        Intrinsics.checkNotNullParameter(usageInterval, "<set-?>");
        this.interval = usageInterval;
    }

    public final void setStartDate(Date date) {
        Intrinsics.checkNotNullParameter(date, "<set-?>");
        this.startDate = date;
    }

    public final void setUnit(UnitType unitType) {
        Intrinsics.checkNotNullParameter(unitType, "<set-?>");
        this.unit = unitType;
    }

    public final void resetDates() {
        // The end is set to now first because the start is computed from getEndDate. Swapping
        // these two lines would throw on a new filter. The start comes from
        // DateUtils.getDateMonthsAgo with 23 months.
        setEndDate(new Date());
        setStartDate(DateUtils.INSTANCE.getDateMonthsAgo(getEndDate(), 23));
    }

    public static final Factory FACTORY = new Factory(null);
    public static enum UnitType {
        VALUE,
        CURRENCY;

        UnitType() {
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
