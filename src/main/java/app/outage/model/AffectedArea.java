/*
 * Represents one map point of an affected area as a latitude/longitude pair, built from two
 * doubles, a JSON object or a Parcel. The LatLng position is made once in the primary constructor,
 * and the Parcel and JSON constructors both delegate there, so every instance has it.
 * writeToParcel and the Parcel constructor must keep the same latitude-then-longitude order.
 * CREATOR also parses JSON arrays of points.
 */
package app.outage.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AffectedArea implements Parcelable {
    private final double latitude;
    private final double longitude;
    private final LatLng position;

    public AffectedArea(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        position = new LatLng(latitude, longitude);
    }

    public AffectedArea(@NotNull Parcel parcel) {
        // Java evaluates arguments left to right, so the first readDouble is the latitude written
        // first by writeToParcel; swapping them would flip the point.
        this(
                parcel.readDouble(),
                parcel.readDouble()
        );
    }

    public AffectedArea(@NotNull JSONObject jsonObject) {
        // optDouble yields NaN for a missing or non-numeric "lat" or "lon", and that NaN is stored
        // as is.
        this(
                jsonObject.optDouble("lat"),
                jsonObject.optDouble("lon")
        );
    }


    @NotNull
    public final LatLng getPosition() {
        return position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof AffectedArea)) return false;
        AffectedArea area = (AffectedArea) o;
        // Comparing boxed Doubles follows Double.equals, so two NaN latitudes count as equal while
        // 0.0 and -0.0 do not; position is left out since it derives from these two.
        if (!Intrinsics.areEqual(Double.valueOf(latitude), Double.valueOf(area.latitude))) return false;
        if (!Intrinsics.areEqual(Double.valueOf(longitude), Double.valueOf(area.longitude))) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same bit-based Double hashes that Double.equals relies on, keeping hashCode
        // consistent with equals; the result is 31 times the latitude hash plus the longitude
        // hash, with int overflow wrapping.
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }

    @NotNull
    @Override
    public String toString() {
        return "AffectedArea(lat=" + latitude + ", long=" + longitude + ')';
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
    }

    /**
     * Android's Parcelable contract looks for this field under the name CREATOR; it is also the
     * entry point for parsing JSON arrays.
     */
    public static final AffectedAreaCreator CREATOR = new AffectedAreaCreator(null);

    public static final class AffectedAreaCreator implements Parcelable.Creator<AffectedArea> {
        @NotNull
        @Override
        public AffectedArea createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new AffectedArea(parcel);
        }

        @Override
        @NotNull
        public AffectedArea[] newArray(int i) {
            return new AffectedArea[i];
        }

        @NotNull
        public final ArrayList<AffectedArea> fromJsonArray(JSONArray jsonArray) {
            Intrinsics.checkNotNullParameter(jsonArray, "jsonArray");
            // Sized to the array length up front; entries that are not objects are skipped, so the
            // list may end up shorter.
            ArrayList<AffectedArea> result = new ArrayList<AffectedArea>(jsonArray.length());
            int i = 0;
            int length = jsonArray.length();
            if (length > 0) {
                while (true) {
                    int index = i;
                    i = i + 1;
                    if (jsonArray.opt(index) instanceof JSONObject) {
                        JSONObject item = jsonArray.optJSONObject(index);
                        Intrinsics.checkNotNull(item);
                        result.add(new AffectedArea(item));
                    }
                    if (i >= length) {
                        break;
                    }
                }
            }
            return result;
        }

        private AffectedAreaCreator() {
        }

        public AffectedAreaCreator(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
