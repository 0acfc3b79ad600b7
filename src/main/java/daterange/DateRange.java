/*
 * Limits the dates a Material date picker accepts to a range whose start is moved to the first
 * millisecond of its day and whose end is moved to the last millisecond, using the default time
 * zone's Calendar. A bound of 0 leaves that side open, and with both bounds at 0 every date is
 * accepted. The bounds are written to and read from a Parcel in the same order, start then end.
 */
package daterange;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.material.datepicker.CalendarConstraints;

import java.util.Calendar;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DateRange implements CalendarConstraints.DateValidator {
    /**
     * Parcelable requires this static CREATOR, which rebuilds instances through the Parcel
     * constructor.
     */
    public static final Creator CREATOR = new Creator(null);

    private long startTime;

    private long endTime;

    public static final class Creator implements Parcelable.Creator<DateRange> {
        private Creator() {
        }

        public Creator(DefaultConstructorMarker marker) {
            this();
        }

        @Override // android.os.Parcelable.Creator
        public DateRange createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new DateRange(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public DateRange[] newArray(int size) {
            return new DateRange[size];
        }
    }

    public DateRange(long start, long end) {
        this.startTime = start;
        this.endTime = end;
        Calendar calendar = Calendar.getInstance();
        long currentStart = this.startTime;
        // 0 skips normalisation and so keeps meaning no lower bound; any other start, for example
        // one in mid-afternoon, becomes 00:00:00.000 of that day.
        if (currentStart != 0) {
            calendar.setTimeInMillis(currentStart);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            this.startTime = calendar.getTimeInMillis();
        }
        long currentEnd = this.endTime;
        // Likewise, an end anywhere inside a day is pushed to 23:59:59.999, so the whole end day
        // is included.
        if (currentEnd != 0) {
            calendar.setTimeInMillis(currentEnd);
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 999);
            this.endTime = calendar.getTimeInMillis();
        }
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // com.google.android.material.datepicker.CalendarConstraints.DateValidator
    public boolean isValid(long date) {
        long start = this.startTime;
        // With only an end bound the check is strict (date < end), and with only a start bound it
        // is date > start; with both bounds, each end is inclusive.
        if (start != 0 || this.endTime != 0) {
            if (start == 0) {
                return date < this.endTime;
            }
            long end = this.endTime;
            if (end == 0) {
                return date > start;
            }
            if (date > end || start > date) {
                return false;
            }
        }
        return true;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
    }

    public DateRange(Parcel parcel) {
        // Java evaluates arguments left to right, so the first long read is the start, matching
        // writeToParcel; normalising again leaves already normalised values unchanged within the
        // same time zone.
        this(parcel.readLong(), parcel.readLong());
    }
}
