/*
 * Declares GET, POST, PUT and DELETE plus cancellation. Every call also carries a listener, an
 * error parser, a request type, headers and a certificate-check flag, so the implementation gets
 * all of its per-request settings from its arguments.
 */
package network;

import java.io.File;
import java.util.Map;

import api.ResponseListener;
import app.error.ErrorHandler;

/** Sends the app's requests; the result of each reaches the listener under the request's tag. */
public interface RequestDispatcher {
    void get(String apiUrl, Map<String, ? extends Object> queryParams, ResponseListener callback, String tag, ErrorHandler apiParser, int requestType, Map<String, String> headers, boolean checkCertificate);

    /**
     * post, put and delete share one signature: a body map, a file map for uploads and query
     * parameters. get takes query parameters only.
     */
    void post(String apiUrl, Map<String, ? extends Object> requestData, Map<String, ? extends File> files, Map<String, ? extends Object> queryParams, ResponseListener callback, String tag, ErrorHandler apiParser, int requestType, Map<String, String> headers, boolean checkCertificate);

    void put(String apiUrl, Map<String, ? extends Object> requestData, Map<String, ? extends File> files, Map<String, ? extends Object> queryParams, ResponseListener callback, String tag, ErrorHandler apiParser, int requestType, Map<String, String> headers, boolean checkCertificate);

    void delete(String apiUrl, Map<String, ? extends Object> requestData, Map<String, ? extends File> files, Map<String, ? extends Object> queryParams, ResponseListener callback, String tag, ErrorHandler apiParser, int requestType, Map<String, String> headers, boolean checkCertificate);

    /**
     * Takes any number of tags, matching the tag argument passed to the calls above.
     */
    void cancel(String... tags);
}
