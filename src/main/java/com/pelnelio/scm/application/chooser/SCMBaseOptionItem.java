/*
 * Immutable option with three string fields. Its CREATOR both rebuilds items from a parcel and
 * converts any OptionItem to and from JSON under the keys defined below. The parcel reader and the
 * JSON reader both turn missing values into empty strings. Equality compares all three fields, and
 * hashCode combines the same three, so equal items hash the same.
 */
package com.pelnelio.scm.application.chooser;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class SCMBaseOptionItem extends OptionItem {

    private final String baseId;

    private final String baseTitle;

    private final String baseSubTitle;

    public SCMBaseOptionItem(String baseId, String baseTitle, String baseSubTitle) {
        this.baseId = baseId;
        this.baseTitle = baseTitle;
        this.baseSubTitle = baseSubTitle;
    }

    /**
     * All three fields fall back to an empty string, unlike OptionItemImpl, which keeps a null
     * subtitle.
     */
    public SCMBaseOptionItem(Parcel in) {
        String readId = in.readString();
        this.baseId = readId != null ? readId : "";

        String readTitle = in.readString();
        this.baseTitle = readTitle != null ? readTitle : "";

        String readSubTitle = in.readString();
        this.baseSubTitle = readSubTitle != null ? readSubTitle : "";
    }

    @Override
    public String getOptionId() {
        return baseId;
    }

    @Override
    public String getTitle() {
        return baseTitle;
    }

    @Override
    public String getSubtitle() {
        return baseSubTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(baseId);
        dest.writeString(baseTitle);
        dest.writeString(baseSubTitle);
    }

    public static final Companion CREATOR = new Companion(null);

    public static final class Companion implements Parcelable.Creator<SCMBaseOptionItem> {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public SCMBaseOptionItem createFromParcel(Parcel parcel) {
            return new SCMBaseOptionItem(parcel);
        }

        @Override
        public SCMBaseOptionItem[] newArray(int size) {
            return new SCMBaseOptionItem[size];
        }

        /**
         * On Android, put with a null value removes the key. So an item with a null subtitle is
         * written without option_sub_title, and fromJson then reads the subtitle back as an empty
         * string.
         */
        public final JSONObject toJson(OptionItem optionItem) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(KEY_OPTION_ID, optionItem.getOptionId());
                jsonObject.put(KEY_OPTION_TITLE, optionItem.getTitle());
                jsonObject.put(KEY_OPTION_SUB_TITLE, optionItem.getSubtitle());
                return jsonObject;
            } catch (JSONException e) {
                // put declares the checked JSONException; sneakyThrow rethrows it unchanged, so
                // this method needs no throws clause.
                throw sneakyThrow(e);
            }
        }

        public final SCMBaseOptionItem fromJson(JSONObject jsonObject) {
            // optString returns an empty string for a missing key, so fromJson never sees null
            // fields even when the JSON lacks a key.
            String optionId = jsonObject.optString(KEY_OPTION_ID);
            String optionTitle = jsonObject.optString(KEY_OPTION_TITLE);
            String optionSubTitle = jsonObject.optString(KEY_OPTION_SUB_TITLE);
            return new SCMBaseOptionItem(optionId, optionTitle, optionSubTitle);
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is erased, so the original exception propagates as is. The
            // RuntimeException return type only lets callers write throw, because nothing is ever
            // returned.
            throw (T) thrown;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SCMBaseOptionItem)) {
            return false;
        }
        SCMBaseOptionItem that = (SCMBaseOptionItem) other;
        if (!Intrinsics.areEqual(baseId, that.baseId)) {
            return false;
        }
        if (!Intrinsics.areEqual(baseTitle, that.baseTitle)) {
            return false;
        }
        if (!Intrinsics.areEqual(baseSubTitle, that.baseSubTitle)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The multiplier 31 mixes the three field hashes in order; a null subtitle contributes 0.
        int result = baseId.hashCode();
        result = 31 * result + baseTitle.hashCode();
        result = 31 * result + (baseSubTitle != null ? baseSubTitle.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SCMBaseOptionItem(baseId=" + baseId + ", baseTitle=" + baseTitle + ", baseSubTitle=" + baseSubTitle + ")";
    }

    /**
     * toJson and fromJson share these keys, so renaming one breaks reading JSON that was written
     * earlier.
     */
    private static final String KEY_OPTION_ID = "option_id";
    private static final String KEY_OPTION_TITLE = "option_title";
    private static final String KEY_OPTION_SUB_TITLE = "option_sub_title";

}
