/*
 * Holds a geocoded place as a formatted address string plus latitude and longitude, filled from a
 * JSON object by the shared factory. The formatted address has no getter; it is read back only
 * through toString.
 */
package app.outage.model;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GeocodedAddress {
    @NotNull
    private String formattedAddress = "";
    /**
     * lat and lng stay 0.0 until a setter or the factory fills them.
     */
    private double lat;
    private double lng;

    public final double getLat() {
        return lat;
    }

    public final double getLng() {
        return lng;
    }


    public final void setFormattedAddress(@NotNull String formattedAddress) {
        Intrinsics.checkNotNullParameter(formattedAddress, "<set-?>");
        this.formattedAddress = formattedAddress;
    }

    public final void setLat(double lat) {
        this.lat = lat;
    }

    public final void setLng(double lng) {
        this.lng = lng;
    }

    @NotNull
    public String toString() {
        return formattedAddress;
    }

    public static final GeocodedAddressFactory factory = new GeocodedAddressFactory(null);

    public static final class GeocodedAddressFactory {
        @NotNull
        public final GeocodedAddress fromJsonObject(@NotNull JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            GeocodedAddress address = new GeocodedAddress();
            // A missing "formattedAddress" key gives "", so toString then returns an empty string.
            String formattedAddress = jsonObject.optString("formattedAddress");
            Intrinsics.checkNotNullExpressionValue(formattedAddress, "jsonObject.optString(\"formattedAddress\")");
            address.setFormattedAddress(formattedAddress);
            // The longitude is read from "lng" here, while AffectedArea and Incident use "lon"; a
            // missing key leaves NaN in the field.
            address.setLat(jsonObject.optDouble("lat"));
            address.setLng(jsonObject.optDouble("lng"));
            return address;
        }

        private GeocodedAddressFactory() {
        }

        public GeocodedAddressFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
