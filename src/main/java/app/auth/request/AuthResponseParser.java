/*
 * Turns responses into Result values by request tag. A response tagged "TAG_BASE64_DATA" succeeds
 * with its body string as is, and any other tag fails with the handler's default error.
 */
package app.auth.request;

import app.network3.ResponseHandler;

import java.util.Objects;

import app.model.Result;

public final class AuthResponseParser extends ResponseHandler {
   public static final Companion Companion = new Companion();

   // only the base64 data request yields its raw response body
   @Override
   public Result<Object> parseResponse(String apiResponse, String requestTag, int responseCode) {
      // The response code plays no part in the outcome.
      return Objects.equals(requestTag, "TAG_BASE64_DATA") ? new Result.Success<>(apiResponse) : new Result.Failure(getDefaultError());
   }

   public static final class Companion {
      private Companion() {
      }
   }
}
