/*
 * Holds a token string, its type and a lifetime in seconds counted from the moment the object was
 * built. Companion.parse turns a JSON object into a Result: it returns Result.Failure when
 * access_token is absent. Otherwise it builds an instance with the no-argument constructor, so
 * issuedAt is the parse time, and fills the token, the type and expires_in. isExpired compares
 * that lifetime with the whole seconds elapsed since construction.
 */
package app.billpay;

import org.json.JSONObject;

import app.model.Result;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AccessToken {

    public static final Companion Companion = new Companion(null);
    private String accessToken;
    /**
     * Seconds of lifetime. 0 means the token never expires. The -1 set by the no-argument
     * constructor counts as expired at once, since -1 minus the elapsed seconds is always below
     * 10.
     */
    private long expiresIn;
    /**
     * Set from System.currentTimeMillis at construction. isExpired divides the difference by 1000,
     * so elapsed time is counted in whole seconds.
     */
    private long issuedAt;
    private String tokenType;

    public AccessToken() {
        this.accessToken = "";
        this.tokenType = "";
        this.expiresIn = -1;
        this.issuedAt = System.currentTimeMillis();
    }

    public final String getAccessToken() {
        return this.accessToken;
    }

    /**
     * Example: with expiresIn 3600 and 3595 s elapsed, the remainder is 5, which is below 10, so
     * this returns true. At 3500 s elapsed the remainder is 100 and it returns false.
     */
    public final boolean isExpired() {
        if (this.expiresIn == 0) {
            return false;
        }
        // Treated as expired once fewer than 10 seconds of its lifetime remain
        return this.expiresIn - ((System.currentTimeMillis() - this.issuedAt) / 1000) < 10;
    }

    public final void setAccessToken(String str) {
        this.accessToken = str;
    }

    public final void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public final void setTokenType(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.tokenType = str;
    }

    /**
     * Calling this() first still sets issuedAt. Setting expiresIn to 0 afterwards makes isExpired
     * report that this token never expires.
     */
    public AccessToken(String accessToken, String tokenType) {
        this();
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        Intrinsics.checkNotNullParameter(tokenType, "tokenType");
        this.accessToken = accessToken;
        this.tokenType = tokenType;
        this.expiresIn = 0;
    }

    public static final class Companion {
        private Companion() {
        }

        public final Result<AccessToken> parse(JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            // Only the presence of access_token is checked; token_type and expires_in fall back to
            // the optString and optLong defaults.
            if (!jsonObject.has("access_token")) {
                return new Result.Failure("Token not received");
            }
            AccessToken accessToken = new AccessToken();
            accessToken.setAccessToken(jsonObject.optString("access_token"));
            String optString = jsonObject.optString("token_type");
            Intrinsics.checkNotNullExpressionValue(optString, "jsonObject.optString(\"token_type\")");
            accessToken.setTokenType(optString);
            // A missing expires_in gives 3600 seconds, and the clock for it started when the
            // instance above was created.
            accessToken.setExpiresIn(jsonObject.optLong("expires_in", 3600L));
            return new Result.Success<>(accessToken);
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
