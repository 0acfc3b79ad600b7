/*
 * Models an outage incident with an id, name, position, affected count, text fields and a list of
 * affected-area points, usable as a map cluster item, a Parcelable and a sortable value. Data
 * arrives either from JSON through CREATOR.fromJsonObject and fromJsonArray, which fill a blank
 * Incident through its setters, or from a Parcel written by writeToParcel. The Parcel constructor
 * and writeToParcel share one fixed field order and must change together. Cluster callers get the
 * position, the name as title and the description as snippet, and compareTo orders incidents by
 * name.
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

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Incident implements cluster.ClusterItem, Parcelable, Comparable<Incident> {
    private long incidentId;
    @NotNull
    private String name = "";
    /**
     * Default coordinates, kept until a setter or the Parcel replaces them.
     */
    private double latitude = 28.535517;
    private double longitude = 77.391029;
    private long affectedCount;
    @NotNull
    private String description = "";
    @NotNull
    private String startTime = "";
    @NotNull
    private String lastUpdateTime = "";
    @NotNull
    private String notes = "";
    @NotNull
    private ArrayList<AffectedArea> affectedAreas = new ArrayList<>();

    public Incident() {
    }

    public Incident(@NotNull Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Reads mirror writeToParcel exactly: id, name, latitude, longitude, affected count,
        // description, start time, last update time, notes, then the area list; any mismatch
        // shifts every later value.
        incidentId = parcel.readLong();
        // readString can return null, so each string read falls back to "" to keep the non-null
        // fields non-null.
        name = Objects.requireNonNullElse(parcel.readString(), "");
        latitude = parcel.readDouble();
        longitude = parcel.readDouble();
        affectedCount = parcel.readLong();
        description = Objects.requireNonNullElse(parcel.readString(), "");
        startTime = Objects.requireNonNullElse(parcel.readString(), "");
        lastUpdateTime = Objects.requireNonNullElse(parcel.readString(), "");
        notes = Objects.requireNonNullElse(parcel.readString(), "");
        // readTypedList rebuilds the entries through AffectedArea.CREATOR into the list made by
        // the field initializer.
        parcel.readTypedList(affectedAreas, AffectedArea.CREATOR);
    }

    @NotNull
    public final ArrayList<AffectedArea> getAffectedAreas() {
        // Returns the stored list itself, so changes a caller makes to it change this incident and
        // what writeToParcel writes.
        return affectedAreas;
    }

    @NotNull
    public final String getDescription() {
        return description;
    }

    @NotNull
    public final String getLastUpdateTime() {
        return lastUpdateTime;
    }

    @NotNull
    public final String getName() {
        return name;
    }

    @NotNull
    public final String getNotes() {
        return notes;
    }

    public final long getAffectedCount() {
        return affectedCount;
    }

    @NotNull
    public final String getStartTime() {
        return startTime;
    }

    public final void setAffectedAreas(@NotNull ArrayList<AffectedArea> affectedAreas) {
        Intrinsics.checkNotNullParameter(affectedAreas, "<set-?>");
        this.affectedAreas = affectedAreas;
    }

    public final void setDescription(@NotNull String description) {
        Intrinsics.checkNotNullParameter(description, "<set-?>");
        this.description = description;
    }

    public final void setIncidentId(long incidentId) {
        this.incidentId = incidentId;
    }

    public final void setLastUpdateTime(@NotNull String lastUpdateTime) {
        Intrinsics.checkNotNullParameter(lastUpdateTime, "<set-?>");
        this.lastUpdateTime = lastUpdateTime;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public final void setName(@NotNull String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setNotes(@NotNull String notes) {
        Intrinsics.checkNotNullParameter(notes, "<set-?>");
        this.notes = notes;
    }

    public final void setAffectedCount(long affectedCount) {
        this.affectedCount = affectedCount;
    }

    public final void setStartTime(@NotNull String startTime) {
        Intrinsics.checkNotNullParameter(startTime, "<set-?>");
        this.startTime = startTime;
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
    @Override
    public LatLng getPosition() {
        // Builds a new LatLng on each call from the current coordinates, so it reflects
        // setLatitude and setLongitude calls made after earlier reads.
        return new LatLng(latitude, longitude);
    }

    @NotNull
    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public int compareTo(@NotNull Incident incident) {
        Intrinsics.checkNotNullParameter(incident, "other");
        // Plain String.compareTo on names is case-sensitive: "Zeta" sorts before "alpha" because
        // uppercase letters have lower char codes, and two incidents with the same name compare as
        // 0.
        return name.compareTo(incident.name);
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeLong(incidentId);
        parcel.writeString(name);
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        parcel.writeLong(affectedCount);
        parcel.writeString(description);
        parcel.writeString(startTime);
        parcel.writeString(lastUpdateTime);
        parcel.writeString(notes);
        // writeTypedList writes a count and then each area through its own writeToParcel.
        parcel.writeTypedList(affectedAreas);
    }

    /**
     * Android's Parcelable contract requires this CREATOR field; it also holds the JSON parsers.
     */
    public static final IncidentCreator CREATOR = new IncidentCreator(null);

    public static final class IncidentCreator implements Parcelable.Creator<Incident> {
        @NotNull
        @Override
        public Incident createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new Incident(parcel);
        }

        @Override
        @NotNull
        public Incident[] newArray(int i) {
            return new Incident[i];
        }

        @NotNull
        public final Incident fromJsonObject(@NotNull JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            Incident incident = new Incident();
            // optLong gives 0 for a missing key, so an absent "incidentId" or "affectedCount"
            // becomes 0; missing string keys give "".
            incident.setIncidentId(jsonObject.optLong("incidentId"));
            incident.setAffectedCount(jsonObject.optLong("affectedCount"));
            String name = jsonObject.optString("name");
            Intrinsics.checkNotNullExpressionValue(name, "jsonObject.optString(\"name\")");
            incident.setName(name);
            String description = jsonObject.optString("description");
            Intrinsics.checkNotNullExpressionValue(description, "jsonObject.optString(\"description\")");
            incident.setDescription(description);
            String startTime = jsonObject.optString("startTime");
            Intrinsics.checkNotNullExpressionValue(startTime, "jsonObject.optString(\"startTime\")");
            incident.setStartTime(startTime);
            String lastUpdateTime = jsonObject.optString("lastUpdateTime");
            Intrinsics.checkNotNullExpressionValue(lastUpdateTime, "jsonObject.optString(\"lastUpdateTime\")");
            incident.setLastUpdateTime(lastUpdateTime);
            String notes = jsonObject.optString("notes");
            Intrinsics.checkNotNullExpressionValue(notes, "jsonObject.optString(\"notes\")");
            incident.setNotes(notes);
            // The JSON keys here are "lat" and "lon"; a missing one sets NaN, replacing the
            // default coordinates.
            incident.setLatitude(jsonObject.optDouble("lat"));
            incident.setLongitude(jsonObject.optDouble("lon"));
            AffectedArea.AffectedAreaCreator affectedAreaCreator = AffectedArea.CREATOR;
            JSONArray areasArray = jsonObject.optJSONArray("affectedAreas");
            // A missing or non-array "affectedAreas" is swapped for an empty JSONArray, so the
            // incident then holds an empty area list rather than null.
            incident.setAffectedAreas(affectedAreaCreator.fromJsonArray(areasArray == null ? new JSONArray() : areasArray));
            return incident;
        }

        @NotNull
        public final ArrayList<Incident> fromJsonArray(@NotNull JSONArray jsonArray) {
            Intrinsics.checkNotNullParameter(jsonArray, "jsonArray");
            // Same walk as AffectedArea's: entries that are not objects are skipped, and each
            // object goes through fromJsonObject.
            ArrayList<Incident> result = new ArrayList<>(jsonArray.length());
            int i = 0;
            int length = jsonArray.length();
            if (length > 0) {
                while (true) {
                    int index = i;
                    i = i + 1;
                    if (jsonArray.opt(index) instanceof JSONObject) {
                        JSONObject item = jsonArray.optJSONObject(index);
                        Intrinsics.checkNotNull(item);
                        result.add(fromJsonObject(item));
                    }
                    if (i >= length) {
                        break;
                    }
                }
            }
            return result;
        }

        private IncidentCreator() {
        }

        public IncidentCreator(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
