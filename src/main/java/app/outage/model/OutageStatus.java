/*
 * Wraps one boolean, insideOutage, filled from JSON by CREATOR.fromJsonObject or carried through a
 * Parcel as a single byte.
 */
package app.outage.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OutageStatus implements Parcelable {


    /**
     * false until a setter, the Parcel or the JSON factory sets it.
     */
    private boolean insideOutage;

    public OutageStatus() {

    }

    public OutageStatus(@NotNull Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        insideOutage = parcel.readByte() != 0;
    }

    public final boolean isInsideOutage() {
        return insideOutage;
    }


    public final void setInsideOutage(boolean insideOutage) {
        this.insideOutage = insideOutage;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The flag is stored in the Parcel as a byte, true as 1 and false as 0, so the reading
        // constructor must read exactly one byte.
        parcel.writeByte(insideOutage ? (byte) 1 : (byte) 0);
    }

    public static final OutageStatusCreator CREATOR = new OutageStatusCreator(null);

    public static final class OutageStatusCreator implements Parcelable.Creator<OutageStatus> {
        @NotNull
        @Override
        public OutageStatus createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new OutageStatus(parcel);
        }

        @Override
        @NotNull
        public OutageStatus[] newArray(int i) {
            return new OutageStatus[i];
        }

        @NotNull
        public final OutageStatus fromJsonObject(@NotNull JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            OutageStatus status = new OutageStatus();
            // A missing "insideOutage" key, or a value that cannot be read as a boolean, gives
            // false.
            status.setInsideOutage(jsonObject.optBoolean("insideOutage"));
            return status;
        }

        private OutageStatusCreator() {
        }

        public OutageStatusCreator(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
