/*
 * Holds the date window and history type for a billing history query, and carries them between
 * Android components as a Parcelable. The no-arg constructor and setType both call resetDates,
 * which derives every date from the type. Because of this, changing the type discards dates set
 * through setStartDate or setEndDate. The Parcel constructor first runs that default setup and
 * then overwrites each field with the values writeToParcel stored, in the same order.
 */
package app.billing2;

import android.os.Parcel;
import android.os.Parcelable;
import app.util.DateUtils;
import java.util.Calendar;
import java.util.Date;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class BillingHistoryRequest implements Parcelable {
    @NotNull
    public static final CreatorImpl CREATOR = new CreatorImpl((DefaultConstructorMarker) null);

    @NotNull
    private Date startDate = new Date();

    @NotNull
    private Date endDate = new Date();

    @NotNull
    private Date dueDate = new Date();

    @NotNull
    private Date anchorDate = new Date();

    /**
     * Field initializers run before the constructor body, so the first resetDates call sees
     * BILLING_HISTORY and takes the else branch.
     */
    @NotNull
    private HistoryType type = HistoryType.BILLING_HISTORY;

    public int describeContents() {
        return 0;
    }

    @NotNull
    public final Date getAnchorDate() {
        return this.anchorDate;
    }

    @NotNull
    public final Date getDueDate() {
        return this.dueDate;
    }

    @NotNull
    public final Date getEndDate() {
        return this.endDate;
    }

    @NotNull
    public final Date getStartDate() {
        return this.startDate;
    }

    @NotNull
    public final HistoryType getType() {
        return this.type;
    }

    public BillingHistoryRequest() {
        resetDates();
    }

    public final void setEndDate(@NotNull Date date) {
        Intrinsics.checkNotNullParameter(date, "<set-?>");
        this.endDate = date;
    }

    public final void setStartDate(@NotNull Date date) {
        Intrinsics.checkNotNullParameter(date, "<set-?>");
        this.startDate = date;
    }

    /**
     * Setting the type recomputes all four dates, so start or end dates must be set after the type
     * or they are lost.
     */
    public final void setType(@NotNull HistoryType historyType) {
        Intrinsics.checkNotNullParameter(historyType, "value");
        this.type = historyType;
        resetDates();
    }

    /**
     * Reads must mirror writeToParcel exactly: start, end, due and anchor as epoch milliseconds,
     * then the type name.
     */
    public BillingHistoryRequest(@NotNull Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        this.startDate = new Date(parcel.readLong());
        this.endDate = new Date(parcel.readLong());
        this.dueDate = new Date(parcel.readLong());
        this.anchorDate = new Date(parcel.readLong());
        String readString = parcel.readString();
        // A null type string falls back to BILLING_HISTORY, but a non-null name that matches no
        // constant makes valueOf throw IllegalArgumentException.
        if (readString == null) {
            readString = HistoryType.BILLING_HISTORY.name();
        }
        Intrinsics.checkNotNullExpressionValue(readString, "parcel.readString() ?: H\u2026Type.BILLING_HISTORY.name");
        // The type is assigned directly rather than through setType, so the dates just read from
        // the parcel are kept.
        this.type = HistoryType.valueOf(readString);
    }

    public final void resetDates() {
        // Both BILLING_HISTORY and PAYMENT_HISTORY take the else branch. Only PAYMENT_ACTIVITY
        // ends its window at BillingStatusManager's default due date.
        if (this.type == HistoryType.PAYMENT_ACTIVITY) {
            Date time = Calendar.getInstance().getTime();
            Intrinsics.checkNotNullExpressionValue(time, "calendar.time");
            this.startDate = time;
            this.endDate = BillingStatusManager.INSTANCE.getDefaultDueDate();
            // The range for payment activity is counted back from today, not from the due date
            this.startDate = DateUtils.INSTANCE.getDateMonthsAgo(this.startDate, 23);
            this.dueDate = this.startDate;
        } else {
            Date date = new Date();
            this.endDate = date;
            // Start and due date are the same Date instance here, as are end and anchor below, so
            // mutating one returned Date changes its partner until parceling creates separate
            // instances.
            Date dateMonthsAgo = DateUtils.INSTANCE.getDateMonthsAgo(date, 24);
            this.startDate = dateMonthsAgo;
            this.dueDate = dateMonthsAgo;
        }
        // Right after a reset, the anchor is the end of the window: now for the two history types,
        // the default due date for payment activity.
        this.anchorDate = this.endDate;
    }

    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeLong(this.startDate.getTime());
        parcel.writeLong(this.endDate.getTime());
        parcel.writeLong(this.dueDate.getTime());
        parcel.writeLong(this.anchorDate.getTime());
        parcel.writeString(this.type.name());
    }

    public static final class CreatorImpl implements Parcelable.Creator<BillingHistoryRequest> {
        private CreatorImpl() {
        }

        public CreatorImpl(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        @Override // android.os.Parcelable.Creator
        public BillingHistoryRequest createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new BillingHistoryRequest(parcel);
        }

        @NotNull
        @Override // android.os.Parcelable.Creator
        public BillingHistoryRequest[] newArray(int size) {
            return new BillingHistoryRequest[size];
        }
    }

    public enum HistoryType {
        BILLING_HISTORY,
        PAYMENT_HISTORY,
        PAYMENT_ACTIVITY
    }
}
