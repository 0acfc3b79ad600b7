/*
 * Receives the outcome of a Retrofit call and turns it into a Result that is delivered to a
 * ResponseListener under the request's tag. Transport failures become Failure results with fixed
 * error codes and messages, which are taken from the ErrorHandler or from a default text. A
 * successful response can first be checked against configured certificate pins. A mismatch is
 * reported through the same failure path; otherwise parsing is handed to a RequestTask, which
 * calls the listener later.
 */
package network;

import api.ResponseListener;

import app.network2.BaseCallback;
import app.network2.CertificatePinData;

import com.pelnelio.scmdataprovider.exception.CertificateExpireException;
import com.pelnelio.scmdataprovider.exception.ServerException;
import com.pelnelio.scmretrofit.NoNetworkAvalibleException;

import app.model.Result;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.cert.Certificate;
import java.util.Objects;

import okhttp3.CertificatePinner;
import okhttp3.Handshake;
import okhttp3.ResponseBody;

import app.error.ErrorHandler;

import retrofit2.Call;
import retrofit2.Response;

public final class ApiCallback extends BaseCallback<ResponseBody> {

    private final ErrorHandler parser;
    private final ResponseListener callback;
    /**
     * Request key and the tag sent back with every result; a null tag makes both callbacks return
     * without notifying anyone.
     */
    private final String tag;
    private final CertificatePinData config;
    private final boolean checkCertificate;
    private final String defaultError;

    public ApiCallback(ErrorHandler parser, ResponseListener callback, String str, CertificatePinData certificatePinData, boolean checkCertificate) {

        this.parser = parser;

        this.callback = callback;

        this.tag = str;

        this.config = certificatePinData;

        this.checkCertificate = checkCertificate;
        // Fallback message used whenever the handler is absent or returns null for the case at
        // hand.
        this.defaultError = "Some error occurred.";
    }

    @Override
    public String getRequestKey() {
        return this.tag;
    }

    @Override
    public void onFailed(Call<ResponseBody> call, Throwable t) {

        String b;
        if (this.tag == null) {
            return;
        }
        // Branches are tested in order and the first matching type wins; for example an
        // UnknownHostException becomes a Failure with the handler's error message, or the default
        // text, and code 102.
        Result from_api = null;

        if ((t instanceof NoNetworkAvalibleException)) {

            ErrorHandler apiErrorHandler = this.parser;

            if (apiErrorHandler == null || (b = apiErrorHandler.getNoNetworkMessage()) == null) {

                b = this.defaultError;

            }

            from_api = new Result.Failure(b);

            from_api.setErrorCode(105);

        } else if ((t instanceof ServerException)) {

            ErrorHandler apiErrorHandler2 = this.parser;

            // Server errors are parsed by the handler from the server's code and message; without
            // a handler no result is built and the listener receives null.
            if (apiErrorHandler2 != null) {

                int code = ((ServerException) t).getCode();

                String message = ((ServerException) t).getErrorMessage();

                from_api = ErrorHandler.DefaultImpls.parseError(apiErrorHandler2, code, message, null, 4, null);

            }

        } else if ((t instanceof ConnectException) || (t instanceof UnknownHostException)) {

            ErrorHandler apiErrorHandler3 = this.parser;

            String connectivity_message = apiErrorHandler3 == null || (b = ErrorHandler.DefaultImpls.getErrorMessage(apiErrorHandler3, 0, 1, null)) == null ? this.defaultError : b;

            from_api = new Result.Failure(connectivity_message);

            from_api.setErrorCode(102);

        } else if ((t instanceof SocketTimeoutException)) {


            ErrorHandler api_error_handler_4 = this.parser;
            String timeout = api_error_handler_4 == null || (b = api_error_handler_4.getTimeoutMessage()) == null ? this.defaultError : b;

            from_api = new Result.Failure(timeout);

            from_api.setErrorCode(103);

        } else if ((t instanceof CertificateExpireException)) {
            // Certificate failures, including the pin mismatch raised in onSucceeded, get a fixed
            // message and code 106 whatever the handler would say.
            from_api = new Result.Failure("Please update your App.");
            from_api.setErrorCode(106);

        } else {

            ErrorHandler api_error_handler_5 = this.parser;

            String error = api_error_handler_5 == null || (b = ErrorHandler.DefaultImpls.getErrorMessage(api_error_handler_5, 0, 1, null)) == null ? this.defaultError : b;

            from_api = new Result.Failure(error);

            from_api.setErrorCode(101);
        }
        // Only a non-null result is tagged; the listener is still called when the result is null.
        if (from_api != null) {

            from_api.setRequestTag(this.tag);
        }
        ResponseListener responseListener = this.callback;

        if (responseListener != null) {

            responseListener.onResponse(this.tag, from_api);
        }


    }

    @Override
    public void onSucceeded(Call<ResponseBody> call, Response<ResponseBody> response) {

        if (this.tag == null) {
            return;
        }
        // Pinning applies only when it is requested, pins are configured and the connection had a
        // TLS handshake; a plain HTTP response has no handshake and skips the check.
        if (this.checkCertificate && this.config != null && response.raw().handshake() != null) {

            // Fails the call unless one of the server certificates matches a configured pin
            boolean z = true;

            Handshake x509CertificateChain = response.raw().handshake();

            Objects.requireNonNull(x509CertificateChain);

            for (Certificate certificate : x509CertificateChain.peerCertificates()) {

                // CertificatePinner.pin gives "sha256/" followed by the Base64 SHA-256 hash of the
                // certificate's public key, and that value is compared with the configured pins;
                // one match anywhere in the chain is enough.
                if (kotlin.collections.ArraysKt.contains(this.config.getPins(), CertificatePinner.Companion.pin(certificate))) {
                    z = false;
                    break;
                }
            }

            if (z) {

                // Reporting through onFailed delivers the mismatch to the listener as a code 106
                // failure, and the body is never parsed.
                onFailed(call, new CertificateExpireException(106, ""));

                return;

            }

            // Parsing runs in an AsyncTask, so the body is read off the calling thread; the
            // listener is called from the task's onPostExecute.
            new RequestTask(this.tag, response, this.parser, this.callback).execute(new Void[0]);

            return;

        }

        new RequestTask(this.tag, response, this.parser, this.callback).execute(new Void[0]);
    }
}
