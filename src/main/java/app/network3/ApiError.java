/*
 * Holds the outcome of one failed request: a request tag, a message, a numeric status code and an
 * error-code string. Only the message can change after construction. getErrorCode, getCode and
 * getStatusCode all return the same status code, and getErrorMessage returns the message.
 */
package app.network3;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ApiError {
    private String requestTag;
    private String message;
    private String errorCodeString;
    private int statusCode;

    public ApiError(String requestTag, String message, int statusCode, String errorCodeString) {
        // These empty strings are overwritten just below, so each field ends up holding exactly
        // the argument passed, null included.
        this.requestTag = "";
        this.message = "";
        this.errorCodeString = "";
        this.requestTag = requestTag;
        this.message = message;
        this.statusCode = statusCode;
        this.errorCodeString = errorCodeString;
    }

    // Default-argument constructor: bit 8 of the mask leaves errorCodeString empty.
    public ApiError(String requestTag, String message, int statusCode, String errorCodeString, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Only bit 8 of the mask is tested, so a mask of 9 clears errorCodeString just as 8 does,
        // while a mask of 1 keeps it.
        this(requestTag, message, statusCode, (i & 8) != 0 ? "" : errorCodeString);
    }

    public final int getStatusCode() {
        return this.statusCode;
    }

    public final String getErrorCodeString() {
        return this.errorCodeString;
    }

    /**
     * getErrorCode and getCode both route through getStatusCode, so all three always agree.
     */
    public final int getErrorCode() {
        return getStatusCode();
    }

    public final String getErrorMessage() {
        return getMessage();
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getRequestTag() {
        return this.requestTag;
    }

    public final void setMessage(String str) {
        this.message = str;
    }

    public final int getCode() { return getErrorCode(); }
}
