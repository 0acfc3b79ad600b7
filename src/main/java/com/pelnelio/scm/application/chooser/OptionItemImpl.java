/*
 * Parcelable option whose subtitle may be null. The parcel is written in the order id, title,
 * subtitle, and CREATOR reads it back in that same order. Equality and hash code depend on the
 * option id alone.
 */
package com.pelnelio.scm.application.chooser;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class OptionItemImpl extends OptionItem {

    private final String optionId;

    private final String title;

    private final String subtitle;

    public OptionItemImpl(String optionId, String title, String subtitle) {
        this.optionId = optionId;
        this.title = title;
        this.subtitle = subtitle;
    }

    public OptionItemImpl(String optionId, String title) {
        // The two-argument form leaves the subtitle null.
        this(optionId, title, null);
    }

    // A set third bit in the mask selects the default (null) subtitle.
    public OptionItemImpl(String optionId, String title, String subtitle, int defaultsMask, DefaultConstructorMarker marker) {
        // For example, a mask of 4 gives a null subtitle whatever is passed, while a mask of 0
        // keeps the given subtitle.
        this(optionId, title, (defaultsMask & 4) != 0 ? null : subtitle);
    }

    /**
     * The reads must follow the order of writeToParcel. A null id or title becomes an empty
     * string, but a null subtitle stays null.
     */
    public OptionItemImpl(Parcel in) {
        String readId = in.readString();
        this.optionId = readId != null ? readId : "";

        String readTitle = in.readString();
        this.title = readTitle != null ? readTitle : "";

        this.subtitle = in.readString();
    }

    @Override
    public String getOptionId() {
        return optionId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(optionId);
        dest.writeString(title);
        dest.writeString(subtitle);
    }

    /**
     * Android finds the parcel creator through a static field named CREATOR, so this field name
     * cannot change.
     */
    public static final Companion CREATOR = new Companion(null);

    public static final class Companion implements Parcelable.Creator<OptionItemImpl> {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public OptionItemImpl createFromParcel(Parcel parcel) {
            return new OptionItemImpl(parcel);
        }

        @Override
        public OptionItemImpl[] newArray(int size) {
            return new OptionItemImpl[size];
        }
    }

    @Override
    public boolean equals(Object obj) {

        if (obj instanceof OptionItem) {
            // Any OptionItem subclass with the same id counts as equal; the title, subtitle and
            // enabled flag are ignored.
            return this.optionId.equals(((OptionItem) obj).getOptionId());
        }

        return false;
    }

    @Override
    public int hashCode() {
        return optionId != null ? optionId.hashCode() : 0;
    }
}
