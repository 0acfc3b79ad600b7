/*
 * Implements the request dispatcher by forwarding each HTTP verb to one lazily created ApiClient.
 * Every call wraps the caller's listener, tag, error handler and certificate flag in a new
 * ApiCallback that shares this manager's pin configuration. It also narrows the request type to
 * the two values the client receives. The client is built on first use from the stored context and
 * configuration, so constructing the manager does no network setup.
 */
package network;

import android.content.Context;

import api.ResponseListener;

import app.network2.ApiClient;
import app.network2.CertificatePinData;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.error.ErrorHandler;

public final class ApiManager implements RequestDispatcher {
    private final Lazy<ApiClient> client;
    private final CertificatePinData config;
    private final Context context;

    public ApiManager(Context context, CertificatePinData config) {
        super();
        this.context = context;
        this.config = config;
        // Kotlin's lazy uses synchronized initialization by default, so concurrent first calls
        // create the client once.
        this.client = LazyKt.lazy(new ApiClientFactory());
    }

    /**
     * Only 1 is kept; every other value becomes 2, so 0, 2 and 7 all map to 2.
     */
    private final int mapRequestType(int requestType) {

        if (requestType != 1) {

            if (requestType != 2) {

                return 2;

            } else {

                return 2;

            }

        } else {

            return 1;

        }

    }

    private final ApiClient getApiService() {

        Lazy<ApiClient> lazy = this.client;

        // The first access runs ApiClientFactory; later accesses return the stored client.
        Object value = lazy.getValue();

        return (ApiClient) value;

    }


    @Override
    public void cancel(String... tags) {

        // An empty tag list returns early, so the client is not created just to cancel nothing.
        if (tags.length != 0) {

            getApiService().cancelRequests(Arrays.copyOf(tags, tags.length));

        }

    }

    @Override
    public void get(String apiUrl,
                           Map<String, ? extends Object> queryParams, ResponseListener callback, String tag, ErrorHandler apiParser, int requestType, Map<String, String> headers, boolean checkCertificate) {
        // A new callback per request keeps the tag and handler of concurrent calls apart.
        ApiCallback c_2 = new ApiCallback(apiParser, callback, tag, this.config, checkCertificate);
        getApiService().getRequest(apiUrl, queryParams, c_2, mapRequestType(requestType), headers);
    }

    @Override
    public void delete(String apiUrl, Map<String, ? extends Object> requestData, Map<String, ? extends File> files, Map<String, ? extends Object> queryParams, ResponseListener callback, String tag, ErrorHandler apiParser, int requestType, Map<String, String> headers, boolean checkCertificate) {
        ApiCallback c_2 = new ApiCallback(apiParser, callback, tag, this.config, checkCertificate);
        getApiService().deleteRequest(apiUrl, requestData, files, queryParams, c_2, mapRequestType(requestType), headers);
    }

    @Override
    public void post(String apiUrl, Map<String, ? extends Object> requestData, Map<String, ? extends File> files, Map<String, ? extends Object> queryParams, ResponseListener callback, String tag, ErrorHandler apiParser, int requestType, Map<String, String> headers, boolean checkCertificate) {
        ApiCallback c_2 = new ApiCallback(apiParser, callback, tag, this.config, checkCertificate);
        getApiService().postRequest(apiUrl, requestData, files, queryParams, c_2, mapRequestType(requestType), headers);
    }

    @Override
    public void put(String apiUrl, Map<String, ? extends Object> requestData, Map<String, ? extends File> files, Map<String, ? extends Object> queryParams, ResponseListener callback, String tag, ErrorHandler apiParser, int requestType, Map<String, String> headers, boolean checkCertificate) {

        ApiCallback c_2 = new ApiCallback(apiParser, callback, tag, this.config, checkCertificate);

        getApiService().putRequest(apiUrl, requestData, files, queryParams, c_2, mapRequestType(requestType), headers);
    }

    // Creates the API client on first use
    private final class ApiClientFactory extends Lambda<ApiClient> implements Function0<ApiClient> {
        ApiClientFactory() {
            super(0);
        }

        @Override
        public final ApiClient invoke() {
            // Uses the manager's context and pin data as they are at the first access.
            return ApiClient.Companion.getOrCreate(ApiManager.this.context, ApiManager.this.config);
        }
    }
}
