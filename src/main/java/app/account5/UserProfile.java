/*
 * Holds a user's id, email and full name. An instance is built either from a JSON object through
 * the shared companion's fromJson, or directly with the constructors and setters.
 */
package app.account5;

import kotlin.jvm.internal.Intrinsics;

import app.util.ViewUtilsKt;

import org.json.JSONObject;

/**
 * Data class for user profile information
 */
public final class UserProfile {
    private long userId;
    /**
     * Holds the email; getEmail and setEmail read and write this field.
     */
    private String value = "";
    private String fullName = "";
    public static final Companion companion = new Companion();


    /**
     * Factory for creating a UserProfile from JSON
     */
    public static final class Companion {
        private Companion() {
        }
         /**
          * Missing keys fall back to defaults rather than failing: optLong yields 0 for userId,
          * and optString yields an empty string that trimOrEmpty then receives. For {"userId":7}
          * the id is 7, and both text fields come from trimOrEmpty of an empty string.
          */
         public final UserProfile fromJson(JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            UserProfile userProfile = new UserProfile();
            userProfile.setUserId(jsonObject.optLong("userId", 0L));
            String optString = jsonObject.optString("primaryEmail");
            userProfile.setEmail(ViewUtilsKt.trimOrEmpty(optString));
            userProfile.setFullName(ViewUtilsKt.trimOrEmpty(jsonObject.optString("fullName")));
            return userProfile;
        }
    }

    public UserProfile(long j, String primaryEmail) {
        // Delegating to this() runs the field initializers, so fullName starts as an empty string
        // rather than null.
        this();
        Intrinsics.checkNotNullParameter(primaryEmail, "primaryEmail");
        this.userId = j;
        this.value = primaryEmail;
    }

    public UserProfile() {
    }

    public final String getFullName() {
        return fullName;
    }

    public final String getEmail() {
        return value;
    }

    public final long getUserId() {
        return userId;
    }

    public final void setFullName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.fullName = str;
    }

    public final void setEmail(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.value = str;
    }

    public final void setUserId(long j) {
        this.userId = j;
    }
}
