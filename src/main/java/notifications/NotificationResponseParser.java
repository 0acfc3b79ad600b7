/*
 * Turns raw notification-service responses into Result values, choosing the decoder from the
 * request tag. parseResponse is the entry point. For most tags it hands the body and status code
 * to ResponseHandler.parseResponse together with a private decoder. For UPLOAD_ATTACHMENT it
 * judges the HTTP status itself, and unmatched tags go to ErrorHandler. The private decoders catch
 * any exception, print the stack trace and return a Failure carrying the handler's generic error
 * message, so malformed JSON never escapes as an exception.
 */
package notifications;

import app.messages.Attachment;
import app.messages.Notification;
import app.messages.NotificationsData;
import app.messages.NotificationsResponse;
import app.network3.ResponseHandler;
import app.error.ErrorHandler;
import app.util.ViewUtilsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.Result;

public final class NotificationResponseParser extends ResponseHandler {

    /**
     * Succeeds only when the body's Status field parses to 1. Any other value, or a missing or
     * non-numeric Status (default 0), returns a Failure carrying the server's Message text.
     */
    private final Result<List<Notification>> parseThreadList(String apiResponse) {
        JSONArray attachmentArray;
        try {
            JSONObject jSONObject = new JSONObject(apiResponse);
            if (ViewUtilsKt.parseIntOrDefault(jSONObject.optString("Status"), 0) == 1) {
                JSONObject optJSONObject = jSONObject.optJSONObject("Data");
                // A missing Data object or missing arrays are replaced by empty ones, so a Status
                // 1 reply with no data yields an empty Success list rather than a Failure.
                if (optJSONObject == null) {
                    optJSONObject = new JSONObject();
                }
                JSONArray optJSONArray = optJSONObject.optJSONArray("GetMessageDetail");
                JSONArray jSONArray = optJSONArray == null ? new JSONArray() : optJSONArray;
                optJSONArray = optJSONObject.optJSONArray("GetMessageAttachmentDetail");
                if (optJSONArray == null) {
                    attachmentArray = new JSONArray();
                } else {
                    attachmentArray = optJSONArray;
                }
                // Attachments are parsed once from their own array and passed as a fresh ArrayList
                // to parseAllWithAttachments, which receives both the message details and the full
                // attachment list.
                List<Attachment> parseList = Attachment.CREATOR.parseList(attachmentArray);
                return new Result.Success(Notification.Companion.parseAllWithAttachments(jSONArray, new ArrayList<>(parseList)));
            }
            String optString = jSONObject.optString("Message");
            Intrinsics.checkNotNullExpressionValue(optString, "jsonResponse.optString(\"Message\")");
            return new Result.Failure(optString);
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(getErrorMessage());
        }
    }

    /**
     * There is no Status check here, so any JSON object counts as success. Missing counts default
     * to 0 through optLong: a body of {"messageList":[]} gives an empty list with totalCount 0 and
     * totalUnreadCount 0.
     */
    private final Result<NotificationsData> parseMessageList(String apiResponse) {
        try {
            JSONObject jSONObject = new JSONObject(apiResponse);
            JSONArray optJSONArray = jSONObject.optJSONArray("messageList");
            if (optJSONArray == null) {
                optJSONArray = new JSONArray();
            }
            List<Notification> parseList = Notification.Companion.parseAll(optJSONArray);
            long optLong = jSONObject.optLong("totalCount");
            return new Result.Success(new NotificationsData(parseList, optLong, jSONObject.optLong("totalUnreadCount")));
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(getErrorMessage());
        }
    }

    /**
     * All field handling is left to NotificationsResponse.Companion.parse. A Failure comes only
     * from building the JSONObject or from a throw inside parse.
     */
    private final Result<NotificationsResponse> parseDashboardData(String apiResponse) {
        try {
            return new Result.Success(NotificationsResponse.Companion.parse(new JSONObject(apiResponse)));
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(getErrorMessage());
        }
    }

    /**
     * The success value is the server's Message text.
     */
    private final Result<String> parseReplyData(String apiResponse) {
        try {
            return new Result.Success(new JSONObject(apiResponse).optString("Message"));
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(getErrorMessage());
        }
    }

    /**
     * A body without totalUnreadCount yields Success(0) through optLong's default.
     */
    private final Result<Long> parseUnreadCount(String apiResponse) {
        try {
            return new Result.Success(new JSONObject(apiResponse).optLong("totalUnreadCount"));
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(getErrorMessage());
        }
    }

    /**
     * The body is never read, so reaching this decoder always gives Success(true).
     */
    private final Result<Boolean> parseUpdateStatus(String apiResponse) {
        try {
            return new Result.Success(true);
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(getErrorMessage());
        }
    }

    private final Result<String> parseUploadResponse(String apiResponse, int statusCode) {
        try {
            boolean isSuccessful;
            // Only 2xx codes succeed. For example, 200 or 204 return the raw body unchanged, while
            // 199 or 404 return the generic error message. The body is never parsed as JSON.
            if (200 <= statusCode && statusCode < 300) {
                isSuccessful = true;
            } else {
                isSuccessful = false;
            }
            if (isSuccessful) {
                return new Result.Success(apiResponse);
            }
            return new Result.Failure(getErrorMessage());
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(getErrorMessage());
        }
    }


    @Override
    public Result<Object> parseResponse(String apiResponse, String requestTag, int statusCode) {
        // Both arguments must be non-null, and the checks fire before the switch.
        Intrinsics.checkNotNullParameter(apiResponse, "apiResponse");
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        // The trailing mask and marker arguments let the callee fall back to its default parameter values.
        switch (requestTag) {
            case "UPDATE_MESSAGE_STATUS":
                // Each tagged case wraps its private decoder in a lambda that casts the body back
                // to String before decoding.
                return ResponseHandler.parseResponse(this, apiResponse, statusCode, json -> parseUpdateStatus((String) json), null, 8, null);

            case "GET_NOTIFICATIONS_DETAIL":
                return ResponseHandler.parseResponse(this, apiResponse, statusCode, json -> parseThreadList((String) json), null, 8, null);

            case "GET_MESSAGE_BY_USER_ID":
                return ResponseHandler.parseResponse(this, apiResponse, statusCode, json -> parseMessageList((String) json), null, 8, null);

            case "GET_UNREAD_MESSAGE_COUNT":
                return ResponseHandler.parseResponse(this, apiResponse, statusCode, json -> parseUnreadCount((String) json), null, 8, null);

            case "POST_MESSAGE_REPLY":
                return ResponseHandler.parseResponse(this, apiResponse, statusCode, json -> parseReplyData((String) json), null, 8, null);

            case "GET_DASHBOARD_NOTIFICATION":
                return ResponseHandler.parseResponse(this, apiResponse, statusCode, json -> parseDashboardData((String) json), null, 8, null);

            case "UPLOAD_ATTACHMENT":
                // This tag skips ResponseHandler and relies only on parseUploadResponse's own 2xx
                // check. The double cast widens Result<String> to Result<Object>.
                return (Result<Object>) (Result) parseUploadResponse(apiResponse, statusCode);

            default:
                // Any tag not matched above goes to ErrorHandler with the raw status code and
                // body, so a new request type also needs a case here.
                return ErrorHandler.Companion.handleError(this, statusCode, apiResponse, null, 4, null);
        }
    }
}
