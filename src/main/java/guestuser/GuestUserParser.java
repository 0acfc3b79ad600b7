/*
 * Turns raw guest-service responses into Result values. parseResponse picks a parse method by
 * request tag and wraps it in a ParseRef function object. It hands that object, with the status
 * code, to ResponseHandler.handleResponse, and unknown tags go to ErrorHandler. The list parsers
 * read JSON and return Failure with getErrorMessage() on any exception; the invite, revoke, update
 * and resend parsers return fixed confirmation text. Parsing roles also passes the parsed list to
 * GuestRoleCache.
 */
package guestuser;

import java.util.ArrayList;
import java.util.List;

import app.address.Role;
import app.data.GuestRoleCache;
import app.guestaccess.GuestUser;
import app.network3.ResponseHandler;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.Result;

import app.error.ErrorHandler;

public final class GuestUserParser extends ResponseHandler {

    /**
     * Static bridges that let the separate ParseRef classes reach the private parse methods; each
     * one forwards the string to the matching method.
     */
    public static final Result<String> access$parseEditGuestUserResponseData(GuestUserParser parser, String rawResponse) {
        return parser.parseEditGuestUserResponseData(rawResponse);
    }

    public static final Result<List<Role>> access$parseGuestRoleData(GuestUserParser parser, String rawResponse) {
        return parser.parseGuestRoleData(rawResponse);
    }

    public static final Result<List<GuestUser>> access$parseGuestUsersData(GuestUserParser parser, String rawResponse) {
        return parser.parseGuestUsersData(rawResponse);
    }

    public static final Result<String> access$parseInviteUserResponseData(GuestUserParser parser, String rawResponse) {
        return parser.parseInviteUserResponseData(rawResponse);
    }

    public static final Result<String> access$parseResendActivationLinkResponseData(GuestUserParser parser, String rawResponse) {
        return parser.parseResendActivationLinkResponseData(rawResponse);
    }

    public static final Result<String> access$parseRevokeGuestUserResponseData(GuestUserParser parser, String rawResponse) {
        return parser.parseRevokeGuestUserResponseData(rawResponse);
    }

    @Override
    public Result<Object> parseResponse(String rawResponse, String requestTag, int statusCode) {
        Intrinsics.checkNotNullParameter(rawResponse, "apiResponse");
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");

        // Matching is by exact string. A tag outside these six, such as a misspelled one, falls
        // through to ErrorHandler with the status code and raw body.
        switch (requestTag) {
            case "GET_GUEST_USERS_TAG":
                return ResponseHandler.handleResponse(this, rawResponse, statusCode, new GuestUsersParseRef(this), null, 8, null);
            case "GET_GUEST_ROLES":
                return ResponseHandler.handleResponse(this, rawResponse, statusCode, new GuestRoleParseRef(this), null, 8, null);
            case "INVITE_GUEST_USER":
                return ResponseHandler.handleResponse(this, rawResponse, statusCode, new InviteUserParseRef(this), null, 8, null);
            case "REVOKE_GUEST_USER":
                return ResponseHandler.handleResponse(this, rawResponse, statusCode, new RevokeGuestParseRef(this), null, 8, null);
            case "UPDATE_GUEST_USER_TAG":
                return ResponseHandler.handleResponse(this, rawResponse, statusCode, new EditGuestParseRef(this), null, 8, null);
            case "RESEND_INVITATION":
                return ResponseHandler.handleResponse(this, rawResponse, statusCode, new ResendActivationParseRef(this), null, 8, null);
            default:
                return ErrorHandler.Companion.handleError(this, statusCode, rawResponse, (String) null, 4, (Object) null);
        }
    }

    /**
     * A missing guestUsersData key gives an empty list rather than a failure, so {} yields Success
     * with no users. Text that is not a JSON object, or data that makes GuestUser.parseGuestUsers
     * throw, yields Failure.
     */
    private final Result<List<GuestUser>> parseGuestUsersData(String rawResponse) {
        try {
            // The array is passed on as its JSON text, not as the JSONArray itself.
            JSONArray data = new JSONObject(rawResponse)
                    .optJSONArray("guestUsersData");

            List<GuestUser> result =
                    data != null
                            ? GuestUser.Companion.parseGuestUsers(data.toString())
                            : new ArrayList<>();

            return new Result.Success<>(result);

        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(getErrorMessage());
        }
    }

    /**
     * The response body is not read; any response routed here yields the same confirmation
     * message.
     */
    private final Result<String> parseInviteUserResponseData(String rawResponse) {
        try {
            return new Result.Success<>(
                    "A guest invite with instructions has been sent to the email address that you provided. " +
                            "You will be notified once the guest accepts the notification."
            );

        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(getErrorMessage());
        }
    }

    private final Result<String> parseRevokeGuestUserResponseData(String rawResponse) {
        try {
            return new Result.Success<>(
                    "You have successfully removed MyAccount access from this guest."
            );

        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(getErrorMessage());
        }
    }

    private final Result<String> parseEditGuestUserResponseData(String rawResponse) {
        try {
            return new Result.Success<>("Guest detail has been updated successfully.");

        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(getErrorMessage());
        }
    }

    /**
     * Returns the same text as the invite confirmation.
     */
    private final Result<String> parseResendActivationLinkResponseData(String rawResponse) {
        try {
            return new Result.Success<>(
                    "A guest invite with instructions has been sent to the email address that you provided. " +
                            "You will be notified once the guest accepts the notification."
            );

        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(getErrorMessage());
        }
    }

    /**
     * A missing guestRoles key gives an empty list, and that empty list is still passed to
     * GuestRoleCache.replaceGuestRoles.
     */
    private final Result<List<Role>> parseGuestRoleData(String rawResponse) {
        try {
            JSONObject jsonObject = new JSONObject(rawResponse);
            JSONArray accountsArray = jsonObject.optJSONArray("guestRoles");

            List<Role> roles =
                    accountsArray != null
                            ? Role.Companion.parseList(accountsArray)
                            : new ArrayList<>();

            // The cache receives its own copy, so the returned list and the cached list are
            // separate objects. If parsing throws earlier, this call is never reached.
            GuestRoleCache.INSTANCE.replaceGuestRoles(new ArrayList<>(roles));

            return new Result.Success<>(roles);

        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(getErrorMessage());
        }
    }

}
