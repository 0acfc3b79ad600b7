/*
 * Turns a response body and status code into a Result, and supplies the user-facing texts for
 * failed requests. Each static helper in Defaults and DefaultImpls ends in toFailure or
 * getUnavailableMessage on the handler passed to it, so an implementation only has to supply the
 * abstract methods. The two default methods forward to those abstract ones.
 */
package app.error;

import app.model.Result;

/**
 * Turns a response body into a Result and supplies the texts for failed requests. The static
 * forms in Companion and DefaultImpls fill in the default arguments: mask bit 4 an empty request
 * tag, mask bit 1 code 0.
 */
public interface ErrorHandler {
    /**
     * Interface fields are implicitly static and final, so this one Defaults object is shared by
     * every implementation and by DefaultImpls.
     */
    Defaults Companion = new Defaults();

    Result<Object> parseResponse(String apiResponse, String requestTag, int statusCode);

    Result.Failure toFailure(int statusCode, String apiResponse, String requestTag);

    String getContactSupportMessage();

    String getNoInternetMessage();

    String getTimeoutMessage();

    String getUnavailableMessage(int statusCode);

    /**
     * Because this forwards, an implementation of getNoInternetMessage also answers for the
     * no-network case.
     */
    default String getNoNetworkMessage() {
        return getNoInternetMessage();
    }

    default String getNoResponseMessage() {
        // Passes status code 0, the same value getUnavailableMessage$default uses when mask bit 1
        // is set.
        return getUnavailableMessage(0);
    }

    final class Defaults {
        public Result.Failure handleError(ErrorHandler h, int code, String body, String tag, int mask, Object marker) {
            // Only bit 4 of the mask is tested here. For example, mask 4 or 5 sends "" as the tag,
            // while mask 0 or 1 sends the given tag unchanged.
            return h.toFailure(code, body, (mask & 4) != 0 ? "" : tag);
        }

        /**
         * Each of the following variants delegates straight to handleError, so the masking rule is
         * kept in one place.
         */
        public Result.Failure handleError$default(ErrorHandler h, int code, String body, String tag, int mask, Object marker) {
            return handleError(h, code, body, tag, mask, marker);
        }

        public Result.Failure handle(ErrorHandler h, int code, String body, String tag, int mask, Object marker) {
            return handleError(h, code, body, tag, mask, marker);
        }

        public Result.Failure handleErrorResponse$default(ErrorHandler h, int code, String body, String tag, int mask, Object marker) {
            return handleError(h, code, body, tag, mask, marker);
        }

        public Result.Failure handleErrorWithDefaults(ErrorHandler h, int code, String body, String tag, int mask, Object marker) {
            return handleError(h, code, body, tag, mask, marker);
        }

        public Result.Failure handleDefault$default(ErrorHandler h, int code, String body, String tag, int mask, Object marker) {
            return handleError(h, code, body, tag, mask, marker);
        }
    }

    final class DefaultImpls {
        /**
         * These static forms go through the shared Companion, so they behave exactly like the
         * Defaults methods.
         */
        public static Result.Failure handleError(ErrorHandler h, int code, String body, String tag, int mask, Object marker) {
            return Companion.handleError(h, code, body, tag, mask, marker);
        }

        public static Result.Failure handleError$default(ErrorHandler h, int code, String body, String tag, int mask, Object marker) {
            return Companion.handleError(h, code, body, tag, mask, marker);
        }

        public static Result.Failure parseError(ErrorHandler h, int code, String body, String tag, int mask, Object marker) {
            return Companion.handleError(h, code, body, tag, mask, marker);
        }

        public static String getUnavailableMessage$default(ErrorHandler h, int code, int mask, Object marker) {
            // For example, code 503 with mask 1 asks for the message for 0, and with mask 0 it
            // asks for the message for 503.
            return h.getUnavailableMessage((mask & 1) != 0 ? 0 : code);
        }

        public static String getErrorMessage(ErrorHandler h, int code, int mask, Object marker) {
            return getUnavailableMessage$default(h, code, mask, marker);
        }
    }
}
