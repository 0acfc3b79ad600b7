/*
 * Models a service location with an id, two address lines, city, state, postal code, description
 * and coordinates, acting as a map cluster item, a Parcelable and a sortable value. CREATOR builds
 * instances from JSON through the setters, one object or a whole array, while the Parcel
 * constructor and writeToParcel copy the fields in one shared order. getFullAddress joins the
 * address parts for display, getTitle returns address1 alone, getSnippet the description, and
 * compareTo sorts by address1.
 */
package app.outage.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

import app.util.ViewUtilsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceLocation implements cluster.ClusterItem, Parcelable, Comparable<ServiceLocation> {
    private long locationId;
    @NotNull
    private String address1 = "";
    /**
     * Default coordinates, kept until a setter or the Parcel replaces them; JSON parsing always
     * overwrites them.
     */
    private double latitude = 28.535517;
    private double longitude = 77.391029;
    @NotNull
    private String description = "";
    @NotNull
    private String address2 = "";
    @NotNull
    private String city = "";
    @NotNull
    private String state = "";
    @NotNull
    private String postalCode = "";

    public ServiceLocation() {

    }

    public ServiceLocation(@NotNull Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Reads must follow writeToParcel exactly: id, address1, latitude, longitude, description,
        // address2, city, state, postal code; reordering either side shifts every later value.
        locationId = parcel.readLong();
        // readString may return null, so each string falls back to "" to keep the fields non-null.
        address1 = Objects.requireNonNullElse(parcel.readString(), "");
        latitude = parcel.readDouble();
        longitude = parcel.readDouble();
        description = Objects.requireNonNullElse(parcel.readString(), "");
        address2 = Objects.requireNonNullElse(parcel.readString(), "");
        city = Objects.requireNonNullElse(parcel.readString(), "");
        state = Objects.requireNonNullElse(parcel.readString(), "");
        postalCode = Objects.requireNonNullElse(parcel.readString(), "");
    }

    @NotNull
    public final String getDescription() {
        return description;
    }

    public final double getLatitude() {
        return latitude;
    }

    public final double getLongitude() {
        return longitude;
    }

    public final void setAddress1(@NotNull String address1) {
        Intrinsics.checkNotNullParameter(address1, "<set-?>");
        this.address1 = address1;
    }

    public final void setAddress2(@NotNull String address2) {
        Intrinsics.checkNotNullParameter(address2, "<set-?>");
        this.address2 = address2;
    }

    public final void setCity(@NotNull String city) {
        Intrinsics.checkNotNullParameter(city, "<set-?>");
        this.city = city;
    }

    public final void setDescription(@NotNull String description) {
        Intrinsics.checkNotNullParameter(description, "<set-?>");
        this.description = description;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public final void setPostalCode(@NotNull String postalCode) {
        Intrinsics.checkNotNullParameter(postalCode, "<set-?>");
        this.postalCode = postalCode;
    }

    public final void setState(@NotNull String state) {
        Intrinsics.checkNotNullParameter(state, "<set-?>");
        this.state = state;
    }

    @Override
    public String getSnippet() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NotNull
    public final String getFullAddress() {
        // address1 is taken as is even when blank, and each later part is appended after ", " only
        // if it passes isNotBlank. Example: "7 Pine Rd", "", "Ashford", "", "12345" gives "7 Pine
        // Rd, Ashford, 12345", and an empty address1 with only city "Ashford" gives ", Ashford".
        String address = address1;
        if (ViewUtilsKt.isNotBlank(address2)) {
            address = address + ", " + address2;
        }
        if (ViewUtilsKt.isNotBlank(city)) {
            address = address + ", " + city;
        }
        if (ViewUtilsKt.isNotBlank(state)) {
            address = address + ", " + state;
        }
        if (ViewUtilsKt.isNotBlank(postalCode)) {
            address = address + ", " + postalCode;
        }
        return address;
    }

    @NotNull
    @Override
    public LatLng getPosition() {
        // Builds a new LatLng on each call, so it follows later coordinate setters.
        return new LatLng(latitude, longitude);
    }

    @NotNull
    @Override
    public String getTitle() {
        return address1;
    }

    @Override
    public int compareTo(@NotNull ServiceLocation serviceLocation) {
        Intrinsics.checkNotNullParameter(serviceLocation, "other");
        // Case-sensitive String.compareTo on address1 only, so "Zed St" sorts before "apple Ln",
        // and locations with the same address1 compare as 0 whatever their other fields.
        return address1.compareTo(serviceLocation.address1);
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeLong(locationId);
        parcel.writeString(address1);
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        parcel.writeString(description);
        parcel.writeString(address2);
        parcel.writeString(city);
        parcel.writeString(state);
        parcel.writeString(postalCode);
    }

    /**
     * Android's Parcelable contract requires this CREATOR field; it is also the entry point for
     * JSON parsing.
     */
    public static final ServiceLocationCreator CREATOR = new ServiceLocationCreator(null);

    public static final class ServiceLocationCreator implements Parcelable.Creator<ServiceLocation> {
        @NotNull
        @Override
        public ServiceLocation createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new ServiceLocation(parcel);
        }

        @Override
        @NotNull
        public ServiceLocation[] newArray(int i) {
            return new ServiceLocation[i];
        }

        @NotNull
        public final ServiceLocation fromJsonObject(@NotNull JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            ServiceLocation serviceLocation = new ServiceLocation();
            // optLong gives 0 for a missing "locationId", and each missing string key below gives
            // "".
            serviceLocation.setLocationId(jsonObject.optLong("locationId"));
            String address1 = jsonObject.optString("address1");
            Intrinsics.checkNotNullExpressionValue(address1, "jsonObject.optString(\"address1\")");
            serviceLocation.setAddress1(address1);
            String description = jsonObject.optString("description");
            Intrinsics.checkNotNullExpressionValue(description, "jsonObject.optString(\"description\")");
            serviceLocation.setDescription(description);
            String address2 = jsonObject.optString("address2");
            Intrinsics.checkNotNullExpressionValue(address2, "jsonObject.optString(\"address2\")");
            serviceLocation.setAddress2(address2);
            String city = jsonObject.optString("city");
            Intrinsics.checkNotNullExpressionValue(city, "jsonObject.optString(\"city\")");
            serviceLocation.setCity(city);
            String state = jsonObject.optString("state");
            Intrinsics.checkNotNullExpressionValue(state, "jsonObject.optString(\"state\")");
            serviceLocation.setState(state);
            String postalCode = jsonObject.optString("postalCode");
            Intrinsics.checkNotNullExpressionValue(postalCode, "jsonObject.optString(\"postalCode\")");
            serviceLocation.setPostalCode(postalCode);
            // The keys here are "latitude" and "longitude", unlike the "lat" and "lon" used by
            // Incident and AffectedArea; a missing one stores NaN over the default coordinates.
            serviceLocation.setLatitude(jsonObject.optDouble("latitude"));
            serviceLocation.setLongitude(jsonObject.optDouble("longitude"));
            return serviceLocation;
        }

        @NotNull
        public final ArrayList<ServiceLocation> fromJsonArray(@NotNull JSONArray jsonArray) {
            Intrinsics.checkNotNullParameter(jsonArray, "jsonArray");
            // Sized to the array length; entries that are not JSON objects are skipped, so ["x",
            // {...}, 5] yields one location.
            ArrayList<ServiceLocation> result = new ArrayList<>(jsonArray.length());
            int i = 0;
            int length = jsonArray.length();
            // The length guard and the bottom break visit each index from 0 to length - 1 once; an
            // empty array returns the empty list.
            if (length > 0) {
                while (true) {
                    int index = i;
                    i = i + 1;
                    if (jsonArray.opt(index) instanceof JSONObject) {
                        JSONObject item = jsonArray.optJSONObject(index);
                        // Since opt has already shown the entry is a JSONObject, optJSONObject
                        // returns it and this check passes.
                        Intrinsics.checkNotNullExpressionValue(item, "jsonArray.optJSONObject(index)");
                        result.add(fromJsonObject(item));
                    }
                    if (i >= length) {
                        break;
                    }
                }
            }
            return result;
        }

        private ServiceLocationCreator() {
        }

        public ServiceLocationCreator(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
