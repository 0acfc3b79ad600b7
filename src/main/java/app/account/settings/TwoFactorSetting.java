/*
 * Wraps the single twoFactorUser flag with value equality, hashing and a readable toString.
 * Companion.fromJson builds it from the "twoFactorUser" key of a JSON object.
 */
package app.account.settings;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class TwoFactorSetting {
    public static final Companion Companion = new Companion(null);
    private boolean twoFactorUser;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final TwoFactorSetting fromJson(JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            // optBoolean yields false when the key is missing or cannot be read as a boolean, so
            // parsed settings default to false.
            return new TwoFactorSetting(jsonObject.optBoolean("twoFactorUser"));
        }
    }

    public TwoFactorSetting() {
        // Mask 1 makes the mask constructor substitute its default of true. A no-argument instance
        // therefore reports twoFactorUser as true, unlike a parsed one whose key is absent.
        this(false, 1, null);
    }

    public TwoFactorSetting(boolean twoFactorUser) {
        this.twoFactorUser = twoFactorUser;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TwoFactorSetting)) {
            return false;
        }
        TwoFactorSetting twoFactorSetting = (TwoFactorSetting) obj;
        return this.twoFactorUser == twoFactorSetting.twoFactorUser;
    }

    public final boolean getTwoFactorUser() {
        return this.twoFactorUser;
    }

    public int hashCode() {
        boolean twoFactorUser = this.twoFactorUser;
        // Returns 1 for true and 0 for false, consistent with equals comparing only this flag.
        if (twoFactorUser) {
            return 1;
        }
        return twoFactorUser ? 1 : 0;
    }

    public String toString() {
        return "TwoFactorSetting(twoFactorUser=" + this.twoFactorUser + ')';
    }

    // Uses the default value when bit 1 of mask is set.
    public TwoFactorSetting(boolean twoFactorUser, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? true : twoFactorUser);
    }
}
