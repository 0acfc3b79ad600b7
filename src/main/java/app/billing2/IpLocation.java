/*
 * Immutable value holding a location's city, country, region, zip code, latitude and longitude,
 * all as strings. Companion.fromJson reads each field from a JSONObject through trimOrEmpty.
 * equals and hashCode cover all six fields, so two instances built from the same values act as the
 * same map key or set entry.
 */
package app.billing2;

import app.util.ViewUtilsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class IpLocation {

    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    private final String city;

    @NotNull
    private final String country;

    @NotNull
    private final String latitude;

    @NotNull
    private final String longitude;

    @NotNull
    private final String region;

    @NotNull
    private final String zipCode;

    /**
     * Argument order is city, country, region, zipCode, latitude, longitude. Latitude and
     * longitude are passed as text, not numbers.
     */
    public IpLocation(@NotNull String city, @NotNull String country, @NotNull String region, @NotNull String zipCode, @NotNull String latitude, @NotNull String longitude) {
        Intrinsics.checkNotNullParameter(city, "city");
        Intrinsics.checkNotNullParameter(country, "country");
        Intrinsics.checkNotNullParameter(region, "region");
        Intrinsics.checkNotNullParameter(zipCode, "zipCode");
        Intrinsics.checkNotNullParameter(latitude, "latitude");
        Intrinsics.checkNotNullParameter(longitude, "longitude");
        this.city = city;
        this.country = country;
        this.region = region;
        this.zipCode = zipCode;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @NotNull
    public final String getCity() {
        return this.city;
    }

    public int hashCode() {
        // Folds the six field hashes as h = h * 31 + next, starting from city. It covers exactly
        // the fields equals compares, so equal instances hash alike.
        return (((((((((this.city.hashCode() * 31) + this.country.hashCode()) * 31) + this.region.hashCode()) * 31) + this.zipCode.hashCode()) * 31) + this.latitude.hashCode()) * 31) + this.longitude.hashCode();
    }

    @NotNull
    public String toString() {
        // Output begins with the label "IPLocation(" followed by all six fields.
        return "IPLocation(city=" + this.city + ", country=" + this.country + ", region=" + this.region + ", zipCode=" + this.zipCode + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ")";
    }

    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IpLocation)) {
            return false;
        }
        IpLocation ipLocation = (IpLocation) obj;
        // The comparison is exact string equality, so a difference in case or spacing in any one
        // field makes the locations unequal.
        if (!Intrinsics.areEqual(this.city, ipLocation.city) || !Intrinsics.areEqual(this.country, ipLocation.country) || !Intrinsics.areEqual(this.region, ipLocation.region) || !Intrinsics.areEqual(this.zipCode, ipLocation.zipCode) || !Intrinsics.areEqual(this.latitude, ipLocation.latitude) || !Intrinsics.areEqual(this.longitude, ipLocation.longitude)) {
            return false;
        }
        return true;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final IpLocation fromJson(@NotNull JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "<this>");
            // optString gives "" for absent keys, and each value passes through trimOrEmpty before
            // reaching the constructor.
            String city = ViewUtilsKt.trimOrEmpty(jsonObject.optString("city"));
            String country = ViewUtilsKt.trimOrEmpty(jsonObject.optString("country"));
            String region = ViewUtilsKt.trimOrEmpty(jsonObject.optString("region"));
            String zipCode = ViewUtilsKt.trimOrEmpty(jsonObject.optString("zipCode"));
            String latitude = ViewUtilsKt.trimOrEmpty(jsonObject.optString("latitude"));
            return new IpLocation(city, country, region, zipCode, latitude, ViewUtilsKt.trimOrEmpty(jsonObject.optString("longitude")));
        }
    }
}
