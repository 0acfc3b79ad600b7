package api;

import app.model.Result;

/** Receives the parsed result of a request, with the request's tag. */
public interface ResponseListener {
    default void onResponse(String tag, Result<?> result) {
        onResult(tag, result);
    }

    /** The view models' names for onResponse: each passes the result on to the next. */
    default void onResult(String tag, Result<?> result) {
        handleResponse(tag, result);
    }

    default void handleResponse(String tag, Result<?> result) {
        dispatchResult(tag, result);
    }

    default void dispatchResult(String tag, Result<?> result) {
    }
}
