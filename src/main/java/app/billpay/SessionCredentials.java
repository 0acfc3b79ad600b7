/*
 * Carries a session token, its key and a numeric user id, and Companion.fromJson fills them from a
 * JSON object. The fields start with preset values, which last only until the setters replace
 * them. fromJson overwrites all three fields, so none of the presets survives parsing.
 */
package app.billpay;

import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SessionCredentials {

    public static final Companion Companion = new Companion(null);
    private String token = "YOUR_TOKEN";
    private String tokenKey = "YOUR_TOKEN_KEY";
    private int userId = 228;

    public final String getToken() {
        return this.token;
    }

    public final String getTokenKey() {
        return this.tokenKey;
    }

    public final void setToken(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.token = str;
    }

    public final void setTokenKey(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.tokenKey = str;
    }

    public final void setUserId(int userId) {
        this.userId = userId;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Every key is optional: a missing token or tokenKey becomes optString's default, and a
         * missing id becomes 0. The id is read from the key userID, spelled differently from the
         * userId key that PaymentAccount reads.
         */
        public final SessionCredentials fromJson(JSONObject json) {
            Intrinsics.checkNotNullParameter(json, "json");
            SessionCredentials sessionCredentials = new SessionCredentials();
            String optString = json.optString("token");
            Intrinsics.checkNotNullExpressionValue(optString, "json.optString(\"token\")");
            sessionCredentials.setToken(optString);
            String optString2 = json.optString("tokenKey");
            Intrinsics.checkNotNullExpressionValue(optString2, "json.optString(\"tokenKey\")");
            sessionCredentials.setTokenKey(optString2);
            sessionCredentials.setUserId(json.optInt("userID"));
            return sessionCredentials;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
