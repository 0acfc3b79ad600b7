/*
 * Models the result of a sign-in call and builds it from a JSON object. Companion.parse reads
 * status and the token fields, fills a User from the nested "user" object and a LoginCustomData
 * from "customAttribute" when each is present, then keeps the whole input as a JSON string. parse
 * is reached through the static companion field, and every field also has a setter for later
 * changes.
 */
package auth;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONObject;

public final class LoginResponse {
    /**
     * Built through the public marker constructor, which ignores its null argument and delegates
     * to the private one.
     */
    public static final Companion companion = new Companion(null);
    private LoginCustomData customAttribute;

    public final LoginCustomData getCustomAttribute() {
        return customAttribute;
    }

    public final void setCustomAttribute(LoginCustomData customAttribute) {
        this.customAttribute = customAttribute;
    }
    /**
     * Strings start empty, so the token getters return "" rather than null until a setter changes
     * them.
     */
    private String expiresIn = "";
    private String json = "";

    public final void setJson(String json) {
        this.json = json;
    }
    private User user;

    public final User getUser() {
        return user;
    }

    public final void setUser(User user) {
        this.user = user;
    }
    private String accessToken = "";
    private String refreshToken = "";

    public final String getRefreshToken() {
        return refreshToken;
    }

    public final void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public final String getJson() {
        return json;
    }

    public final void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public final String getAccessToken() {
        return accessToken;
    }

    public final void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
    private String tokenType = "";

    public final String getTokenType() {
        return tokenType;
    }

    public final void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }
    private String status = "";

    public final void setStatus(String status) {
        this.status = status;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final LoginResponse parse(JSONObject jsonObject) {
            LoginResponse object = new LoginResponse();
            // optString returns an empty string for a missing key, so a sparse response still
            // leaves these fields non-null.
            String jsonString = jsonObject.optString("status");
            object.setStatus(jsonString);

            jsonString = jsonObject.optString("expiresIn");
            object.setExpiresIn(jsonString);

            jsonString = jsonObject.optString("accessToken");
            object.setAccessToken(jsonString);

            jsonString = jsonObject.optString("refreshToken");
            object.setRefreshToken(jsonString);

            jsonString = jsonObject.optString("tokenType");
            object.setTokenType(jsonString);

            // Stays null unless "user" holds a JSON object, since optJSONObject yields null for a
            // missing or non-object value, so getUser can return null.
            User user = null;
            JSONObject userJson = jsonObject.optJSONObject("user");
            if (userJson != null) {
                user = new User();

                jsonString = userJson.optString("id");
                user.setId(jsonString);

                jsonString = userJson.optString("firstName");
                user.setFirstName(jsonString);

                jsonString = userJson.optString("middleName");
                user.setMiddleName(jsonString);

                jsonString = userJson.optString("lastName");
                user.setLastName(jsonString);

                jsonString = userJson.optString("email");
                user.setEmail(jsonString);

                jsonString = userJson.optString("userName");
                user.setUserName(jsonString);
            }

            JSONObject customJSONObject = jsonObject.optJSONObject("customAttribute");
            if (customJSONObject != null) {
                // Missing booleans default to false and missing strings to "", so even {} under
                // customAttribute yields a LoginCustomData.
                boolean twoFactorAuthenticate = customJSONObject.optBoolean("twoFactorAuthenticate", false);

                // jsonString is reused to carry the phone number into the constructor's second
                // argument.
                jsonString = customJSONObject.optString("phoneNumber", "");

                String email = customJSONObject.optString("email", "");

                boolean isMigratedUser = customJSONObject.optBoolean("isMigratedUser", false);

                String token = customJSONObject.optString("token", "");

                // When customAttribute is absent, the field keeps its default of null.
                object.setCustomAttribute(new LoginCustomData(
                        twoFactorAuthenticate,
                        jsonString,
                        email,
                        isMigratedUser,
                        token));
            }

            object.setUser(user);

            // Serializes the entire input, tokens and nested objects included, so getJson returns
            // more than the extracted fields.
            jsonString = jsonObject.toString();

            object.setJson(jsonString);

            return object;
        }
    }
}
