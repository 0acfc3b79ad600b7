/*
 * Holds one payment location, built either from a JSON object or from a Parcel, and shows it on a
 * clustered map as a position, a title and a snippet. Both builders fill the eleven text fields
 * through set. The index order of set matches texts(), which writeToParcel uses, so that array
 * order ties reading and writing together. Numbers missing from the JSON become 0.
 */
package app.billing2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import cluster.ClusterItem;

/**
 * A payment location (a place where a bill can be paid), as the payment-location list returns it: name, kind, address,
 * position, distance from the searched point and opening hours per day.
 */
public final class PaymentLocation implements Parcelable, ClusterItem {
    /**
     * Android looks this field up by name to rebuild instances from a Parcel.
     */
    public static final Creator CREATOR = new Creator();

    private int id;
    private String name, type, address, distanceUnit, sundayHours, mondayHours, tuesdayHours, wednesdayHours, thursdayHours, fridayHours, saturdayHours;
    private double latitude, longitude, distance;

    public static final class Creator implements Parcelable.Creator<PaymentLocation> {
        @Override
        public PaymentLocation createFromParcel(Parcel p) {
            PaymentLocation m = new PaymentLocation();
            m.id = p.readInt();
            // The id has already been read, and these eleven strings follow in the order
            // writeToParcel wrote them. The size must stay equal to texts().length.
            String[] s = new String[11];
            for (int i = 0; i < s.length; i++) s[i] = p.readString();
            m.set(s);
            // The three doubles are read in the same order writeToParcel wrote them: latitude,
            // longitude, distance.
            m.latitude = p.readDouble();
            m.longitude = p.readDouble();
            m.distance = p.readDouble();
            return m;
        }

        @Override
        public PaymentLocation[] newArray(int size) {
            return new PaymentLocation[size];
        }

        public final PaymentLocation parse(JSONObject o) {
            PaymentLocation m = new PaymentLocation();
            m.id = o.optInt("id");
            // optString returns an empty string for a missing key, so no text field is null after
            // parsing.
            m.set(new String[]{o.optString("name"), o.optString("type"), o.optString("address"), o.optString("distanceUnit"), o.optString("sundayHours"), o.optString("mondayHours"),
                    o.optString("tuesdayHours"), o.optString("wednesdayHours"), o.optString("thursdayHours"), o.optString("fridayHours"), o.optString("saturdayHours")});
            // Missing or non-numeric coordinates default to 0, which puts the marker at latitude
            // 0, longitude 0.
            m.latitude = o.optDouble("latitude", 0);
            m.longitude = o.optDouble("longitude", 0);
            m.distance = o.optDouble("distance", 0);
            return m;
        }

        /** Entries that are not objects are skipped. */
        public final ArrayList<PaymentLocation> parseList(JSONArray array) {
            ArrayList<PaymentLocation> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject gives null for an entry that is not an object, so that entry is
                // left out. A non-object entry at index 2, for example, leaves no gap in the list.
                if (array.optJSONObject(i) != null) list.add(parse(array.optJSONObject(i)));
            }
            return list;
        }
    }

    /**
     * Adding a text field means changing this array, the indices in set and the array size in
     * createFromParcel together.
     */
    private String[] texts() {
        return new String[]{name, type, address, distanceUnit, sundayHours, mondayHours, tuesdayHours, wednesdayHours, thursdayHours, fridayHours, saturdayHours};
    }

    /**
     * A shorter array throws ArrayIndexOutOfBoundsException, because all eleven indices are read.
     */
    private void set(String[] s) {
        name = s[0]; type = s[1]; address = s[2]; distanceUnit = s[3]; sundayHours = s[4]; mondayHours = s[5];
        tuesdayHours = s[6]; wednesdayHours = s[7]; thursdayHours = s[8]; fridayHours = s[9]; saturdayHours = s[10];
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public String getType() { return type; }
    public String getAddress() { return address; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public double getDistance() { return distance; }
    public String getDistanceUnit() { return distanceUnit; }
    public String getSundayHours() { return sundayHours; }
    public String getMondayHours() { return mondayHours; }
    public String getTuesdayHours() { return tuesdayHours; }
    public String getWednesdayHours() { return wednesdayHours; }
    public String getThursdayHours() { return thursdayHours; }
    public String getFridayHours() { return fridayHours; }
    public String getSaturdayHours() { return saturdayHours; }

    /** The kind of place, shown under the name. */
    public String getMarkerText() { return type; }

    @Override
    public LatLng getPosition() { return new LatLng(latitude, longitude); }

    @Override
    public String getTitle() { return name; }

    /** The distance, drawn on the location's marker. */
    @Override
    public String getSnippet() { return String.format(java.util.Locale.US, "%.1f %s", distance, distanceUnit); }

    @Override
    public String toString() { return address; }

    /**
     * 0 because only primitives and strings are written, and no file descriptors.
     */
    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        // Changing this order without changing createFromParcel would hand values to the wrong
        // fields.
        p.writeInt(id);
        for (String s : texts()) p.writeString(s);
        p.writeDouble(latitude);
        p.writeDouble(longitude);
        p.writeDouble(distance);
    }
}
