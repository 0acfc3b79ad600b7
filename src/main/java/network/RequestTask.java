/*
 * Reads a Retrofit response body on a background thread and hands it to an ErrorHandler for
 * parsing. The tagged Result is then delivered to a listener on the main thread. A missing
 * response becomes a Failure carrying the handler's no-response message, or an empty one.
 */
package network;

import android.os.AsyncTask;

import java.util.Objects;

import api.ResponseListener;

import app.model.Result;

import okhttp3.ResponseBody;

import app.error.ErrorHandler;

import retrofit2.Response;

public final class RequestTask extends AsyncTask<Void, Void, Result<? extends Object>> {
    private final String tag;
    private final Response<ResponseBody> response;
    private final ErrorHandler parser;
    private final ResponseListener callback;

    public RequestTask(String str, Response<ResponseBody> response, ErrorHandler apiParser, ResponseListener apiCallback) {
        this.tag = str;
        this.response = response;
        this.parser = apiParser;
        this.callback = apiCallback;
    }

    @Override
    protected Result<? extends Object> doInBackground(Void... params) {
        try {

            // Starts empty so that a response without a body still reaches the parser as an empty
            // string.
            String json = "";

            if (this.response != null) {

                // Successful responses use body(), others use errorBody(); string() reads the
                // whole body and closes it, so each body is read once here.
                if (this.response.isSuccessful()) {

                    ResponseBody responseBody = this.response.body();

                    if (responseBody != null)
                        json = responseBody.string();

                    if (json == null)
                        json = "";

                } else {

                    ResponseBody errorBody = this.response.errorBody();

                    if (errorBody != null)
                        json = errorBody.string();

                    if (json == null)
                        json = "";

                }

                ErrorHandler apiErrorHandler = this.parser;

                Result<Object> result;

                if (apiErrorHandler != null) {
                    // The HTTP status code goes along with the text, for example a 404 together
                    // with its error body; the tag must be non-null here or requireNonNull throws.
                    result = apiErrorHandler.parseResponse(json, Objects.requireNonNull(this.tag), this.response.code());
                } else {
                    // Without a handler no Result is built, and the listener receives null.
                    result = null;
                }

                if (result != null)
                    result.setRequestTag(this.tag == null ? "" : this.tag);

                return result;

            }

            ErrorHandler apiErrorHandler = this.parser;

            String message;

            if (apiErrorHandler == null || (message = apiErrorHandler.getNoResponseMessage()) == null)
                message = "";

            Result objects = new Result.Failure(message);

            objects.setRequestTag(this.tag == null ? "" : this.tag);
            return objects;

        } catch (Throwable thrown) {
            // Failures such as an IOException from string() propagate unwrapped; sneakyThrow never
            // returns, and the throw only tells the compiler that this branch ends.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected void onPostExecute(Result<? extends Object> result) {
        // Runs on the main thread after doInBackground returns.
        ResponseListener apiCallback = this.callback;

        if (apiCallback != null) {
            apiCallback.onResponse(this.tag, result);
        }


    }

    // Rethrows any throwable, checked ones included, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
