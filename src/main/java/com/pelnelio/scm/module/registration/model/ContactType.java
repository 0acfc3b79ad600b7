/*
 * Models a key/value option for a chooser list and keeps a JSONObject mirror of the pair beside
 * the two string fields. Instances come from three places: the public constructor, a Parcel
 * written by writeToParcel, or CREATOR.fromJson, which adopts an existing JSON object. The private
 * setters write to the mirror first and then to the field, so the two stay in step whenever the
 * mirror exists. The chooser sees the key as the option id and the value as the title.
 */
package com.pelnelio.scm.module.registration.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnelio.scm.application.chooser.OptionItem;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContactType extends OptionItem {
    @NotNull
    public static final Creator CREATOR = new Creator(null);
    /**
     * Null only for an instance made by the no-argument constructor until fromJson assigns it;
     * writeToParcel then writes "{}" in its place.
     */
    private JSONObject jsonObject;
    @NotNull
    private String key = "";
    @NotNull
    private String value = "";

    /**
     * Skips a null target, so setters called before the mirror exists change only the string
     * fields; a JSONException is printed and swallowed, not thrown.
     */
    private final void putJsonField(JSONObject jSONObject, String str, Object obj) {
        if (jSONObject != null) {
            try {
                jSONObject.put(str, obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public ContactType(@NotNull String key, @NotNull String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        // The mirror is still null at this point, so setKey and setValue set only the fields; the
        // two puts after the object is created fill it in.
        setKey(key);
        setValue(value);
        this.jsonObject = new JSONObject();
        putJsonField(this.jsonObject, "key", this.key);
        putJsonField(this.jsonObject, "value", this.value);
    }

    public ContactType(@NotNull Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Reads in the order writeToParcel writes: key, value, then the JSON text; a null string
        // becomes "" or "{}".
        String readKey = parcel.readString();
        this.key = readKey == null ? "" : readKey;
        String readValue = parcel.readString();
        this.value = readValue == null ? "" : readValue;
        String readJson = parcel.readString();
        try {
            this.jsonObject = new JSONObject(readJson == null ? "{}" : readJson);
        } catch (JSONException e) {
            e.printStackTrace();
            // Unparseable JSON text leaves an empty mirror, while key and value keep their
            // parcelled values.
            this.jsonObject = new JSONObject();
        }
    }

    public final JSONObject getJsonObject() {
        return this.jsonObject;
    }

    @NotNull
    public final String getKey() {
        return this.key;
    }

    private final void setKey(String str) {
        putJsonField(this.jsonObject, "key", str);
        this.key = str;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }

    private final void setValue(String str) {
        putJsonField(this.jsonObject, "value", str);
        this.value = str;
    }

    @Override
    @NotNull
    public String getOptionId() {
        return this.key;
    }

    @Override
    @NotNull
    public String getTitle() {
        return this.value;
    }

    @Override
    @NotNull
    public String getSubtitle() {
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.key);
        parcel.writeString(this.value);
        JSONObject jSONObject = this.jsonObject;
        String json = jSONObject == null ? null : jSONObject.toString();
        parcel.writeString(json == null ? "{}" : json);
    }

    public ContactType() {
    }

    public static final class Creator implements Parcelable.Creator<ContactType> {
        private Creator() {
        }

        public /* synthetic */ Creator(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @Override
        @NotNull
        public ContactType createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new ContactType(parcel);
        }

        @Override
        @NotNull
        public ContactType[] newArray(int i) {
            return new ContactType[i];
        }

        @NotNull
        public final ContactType fromJson(@Nullable JSONObject jSONObject) {
            if (jSONObject == null) {
                jSONObject = new JSONObject();
            }
            // The given JSONObject is kept as the mirror, so setKey and setValue write back into
            // the caller's object. A missing field reads as "" through optString and is then
            // stored as "", e.g. {"value":"Home"} gains "key":"".
            ContactType contactType = new ContactType();
            contactType.jsonObject = jSONObject;
            String optString = jSONObject.optString("key");
            Intrinsics.checkNotNullExpressionValue(optString, "innerJsonObject.optString(\"key\")");
            contactType.setKey(optString);
            String optString2 = jSONObject.optString("value");
            Intrinsics.checkNotNullExpressionValue(optString2, "innerJsonObject.optString(\"value\")");
            contactType.setValue(optString2);
            return contactType;
        }
    }
}
