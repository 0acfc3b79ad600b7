/*
 * Gives repositories one path for HTTP calls. The send methods and their default-argument forms
 * all end in makeRequest, which logs the call, completes the headers and hands it to the shared
 * RequestDispatcher from GlobalAccess. Each subclass supplies a ResponseHandler through
 * createService; it is built on first use and sent with every dispatched call. When a caller asks
 * for a callback, responses come back through one lazily built ApiCallback that forwards to the
 * listener given at construction, if there is one. cancelRequests hands tag strings to the same
 * dispatcher's cancel.
 */
package app.base;

import app.network3.ResponseHandler;
import app.util.LogUtils;
import app.util.SessionManager;
import app.util.ViewUtilsKt;

import auth.LoginResponse;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.collections.MapsKt;

import com.pelnelio.scm.application.GlobalAccess;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.callback.ApiCallback;
import network.RequestDispatcher;

import kotlin.jvm.internal.Intrinsics;

import app.model.Result;

public abstract class BaseRepository {

    public static final Companion Companion = new Companion(null);
    /**
     * Filled by createService on the first getService call, which is the first request that
     * reaches a dispatcher. Kotlin's lazy with no mode given is synchronized, so concurrent first
     * requests still share one handler.
     */
    private final Lazy service$delegate;
    /**
     * May be null; responses then reach the forwarding callback and go no further.
     */
    private final ApiCallback listener;
    /**
     * Holds the forwarding ApiCallback; only requests sent with withCallback true ask for it, so
     * it is built on the first such request.
     */
    private final Lazy callbackHolder$delegate;

    public BaseRepository(ApiCallback listener) {
        this.listener = listener;
        // Initialize service lazily
        service$delegate = LazyKt.lazy(new kotlin.jvm.functions.Function0<ResponseHandler>() {
            @Override
            public final ResponseHandler invoke() {
                // The subclass's createService runs here at first use, not during this
                // constructor, which runs before any subclass field initializers.
                return createService();
            }
        });

        // Initialize callback lazily
        callbackHolder$delegate = LazyKt.lazy(new kotlin.jvm.functions.Function0<ApiCallback>() {
            @Override
            public final ApiCallback invoke() {
                return new ApiCallback() {
                    @Override
                    public void onResponse(String requestType, Result<? extends Object> response) {
                        // With a null listener the response is dropped silently; requestType is
                        // passed through unchanged alongside the result.
                        ApiCallback currentListener = BaseRepository.this.listener;
                        if (currentListener != null) {
                            currentListener.onResponse(requestType, response);
                        }
                    }
                };
            }
        });
    }

    /**
     * The service lazy caches the result after the first successful call, and that handler goes
     * with every request this instance dispatches.
     */
    public abstract ResponseHandler createService();

    /**
     * GET has no body or files, so this goes through makeRequest$default with mask 20, which
     * replaces the null params and files with empty maps; every other argument, including
     * dispatcher code 1, is passed as given.
     */
    protected final void sendGet(String apiUrl, String requestType, Map<String, ? extends Object> queryParams, boolean mock, boolean withCallback, int maxRetries, Map<String, String> headers, boolean loggedOut) {
        Intrinsics.checkNotNullParameter(apiUrl, "apiUrl");
        Intrinsics.checkNotNullParameter(queryParams, "queryParams");
        Intrinsics.checkNotNullParameter(headers, "headers");
        // Params and files fall back to their defaults (bits 4 and 16)
        makeRequest$default(this, apiUrl, requestType, null, queryParams, null, mock, withCallback, 1, maxRetries, headers, loggedOut, 20, null);
    }

    /**
     * Every map must be non-null; the call goes straight to makeRequest with dispatcher code 2,
     * where params get trimmed keys and card-code values as strings before sending.
     */
    protected final void sendPost(String apiUrl, String requestType, Map<String, ? extends Object> params, Map<String, ? extends Object> queryParams, Map<String, ? extends File> files, boolean mock, boolean withCallback, int maxRetries, Map<String, String> headers, boolean loggedOut) {
        Intrinsics.checkNotNullParameter(apiUrl, "apiUrl");
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(queryParams, "queryParams");
        Intrinsics.checkNotNullParameter(files, "files");
        Intrinsics.checkNotNullParameter(headers, "headers");
        makeRequest(apiUrl, requestType, params, queryParams, files, mock, withCallback, 2, maxRetries, headers, loggedOut);
    }

    /**
     * Same path as sendPost, but dispatcher code 3 selects the dispatcher's put.
     */
    protected final void sendPut(String apiUrl, String requestType, Map<String, ? extends Object> params, Map<String, ? extends Object> queryParams, Map<String, ? extends File> files, boolean mock, boolean withCallback, int maxRetries, Map<String, String> headers, boolean loggedOut) {
        Intrinsics.checkNotNullParameter(apiUrl, "apiUrl");
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(queryParams, "queryParams");
        Intrinsics.checkNotNullParameter(files, "files");
        Intrinsics.checkNotNullParameter(headers, "headers");
        makeRequest(apiUrl, requestType, params, queryParams, files, mock, withCallback, 3, maxRetries, headers, loggedOut);
    }

    /**
     * Same path as sendPost with dispatcher code 4; params, files and query parameters all go to
     * the dispatcher's delete.
     */
    protected final void sendDelete(String apiUrl, String requestType, Map<String, ? extends Object> params, Map<String, ? extends Object> queryParams, Map<String, ? extends File> files, boolean mock, boolean withCallback, int maxRetries, Map<String, String> headers, boolean loggedOut) {
        Intrinsics.checkNotNullParameter(apiUrl, "apiUrl");
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(queryParams, "queryParams");
        Intrinsics.checkNotNullParameter(files, "files");
        Intrinsics.checkNotNullParameter(headers, "headers");
        makeRequest(apiUrl, requestType, params, queryParams, files, mock, withCallback, 4, maxRetries, headers, loggedOut);
    }

    /**
     * The first call builds the forwarding callback; makeRequest calls this only when withCallback
     * is true and otherwise gives the dispatcher null.
     */
    private final ApiCallback getCallback() {
        return (ApiCallback) callbackHolder$delegate.getValue();
    }

    /**
     * The first call triggers createService; makeRequest evaluates this for every dispatched call,
     * whether or not a callback is requested.
     */
    private final ResponseHandler getService() {
        return (ResponseHandler) service$delegate.getValue();
    }

    /**
     * Changes the caller's headers map in place, so that map must accept put; the default-argument
     * paths supply a fresh LinkedHashMap. The same map, with any added entries, then goes to the
     * dispatcher.
     */
    private final void addAuthHeaders(Map<String, String> headers) {
        // An Authorization entry the caller already supplied is left untouched; otherwise one is
        // built only when the session is logged in and isNotBlank accepts the token.
        if (SessionManager.INSTANCE.isLoggedIn() && !headers.containsKey("Authorization")) {
            LoginResponse loginData = SessionManager.INSTANCE.getLoginData();
            if (ViewUtilsKt.isNotBlank(loginData != null ? loginData.getAccessToken() : null)) {
                StringBuilder sb = new StringBuilder();
                sb.append("Bearer ");
                // Login data is read again here, so the appended token is whatever the session
                // holds at this moment.
                LoginResponse loginData2 = SessionManager.INSTANCE.getLoginData();
                sb.append(ViewUtilsKt.trimOrEmpty(loginData2 != null ? loginData2.getAccessToken() : null));
                headers.put("Authorization", sb.toString());
            }
        }
        // This method adds ST with value PL only for logged-out sessions, replacing any value the
        // caller put under ST.
        if (!SessionManager.INSTANCE.isLoggedIn()) {
            headers.put("ST", "PL");
        }
        // The access token is masked before the headers are logged
        Map<String, String> loggedHeaders = new HashMap<>(headers);
        if (loggedHeaders.containsKey("Authorization")) {
            loggedHeaders.put("Authorization", "***");
        }
        // Only the masked copy is logged; the headers map sent on still holds the full token.
        LogUtils.Companion.logError("BaseRepository", "Request_API_Headers " + loggedHeaders);
    }

    /**
     * Picks the dispatcher method by code: 1 GET, 2 POST, 3 PUT, 4 DELETE. Any other code, a
     * missing GlobalAccess instance or a null http client means nothing is sent, nothing is thrown
     * and no callback fires.
     */
    private final void makeRequest(String url, String requestType, Map<String, ? extends Object> _params, Map<String, ? extends Object> queryParams, Map<String, ? extends File> files, boolean mock, boolean withCallback, int dispatcher, int maxRetries, Map<String, String> headers, boolean loggedOut) {
        LogUtils.Companion.logInfo("Deguggging_API", "Request_API_TAG " + requestType);
        LogUtils.Companion.logInfo("Deguggging_API", "Request_API_API " + url);
        LogUtils.Companion.logInfo("Deguggging_API", "Request_API_REQUEST_TYPE " + dispatcher);
        try {
            if (!queryParams.isEmpty()) {
                LogUtils.Companion.logInfo("Deguggging_API", "Request_API_query params " + queryParams);
            }
            _params.isEmpty();
        } catch (Exception e) {
        }
        RequestDispatcher httpClient;
        GlobalAccess globalAccess;
        // Headers are completed before the branch, so every verb sends the same Authorization and
        // ST entries; this still runs when no request is then sent.
        addAuthHeaders(headers);
        if (dispatcher == 1) {
            globalAccess = GlobalAccess.Companion.getInstance();
            if (globalAccess != null) {
                httpClient = globalAccess.getHttpClient();
                if (httpClient != null) {
                    // GET forwards query parameters only; params, files and mock are not used on
                    // this branch.
                    httpClient.get(url, queryParams, withCallback ? getCallback() : null, requestType, getService(), maxRetries, headers, loggedOut);
                }
            }
        } else if (dispatcher == 2) {
            globalAccess = GlobalAccess.Companion.getInstance();
            if (globalAccess != null) {
                httpClient = globalAccess.getHttpClient();
                if (httpClient != null) {
                    // Body params pass through sanitizeParams, which gives a new map; files and
                    // query parameters go unchanged, in the argument order PUT and DELETE share.
                    httpClient.post(url, sanitizeParams(_params, mock), files, queryParams, withCallback ? getCallback() : null, requestType, getService(), maxRetries, headers, loggedOut);
                }
            }
        } else if (dispatcher == 3) {
            globalAccess = GlobalAccess.Companion.getInstance();
            if (globalAccess != null) {
                httpClient = globalAccess.getHttpClient();
                if (httpClient != null) {
                    httpClient.put(url, sanitizeParams(_params, mock), files, queryParams, withCallback ? getCallback() : null, requestType, getService(), maxRetries, headers, loggedOut);
                }
            }
        } else if (dispatcher == 4) {
            globalAccess = GlobalAccess.Companion.getInstance();
            if (globalAccess != null) {
                httpClient = globalAccess.getHttpClient();
                if (httpClient != null) {
                    httpClient.delete(url, sanitizeParams(_params, mock), files, queryParams, withCallback ? getCallback() : null, requestType, getService(), maxRetries, headers, loggedOut);
                }
            }
        }
    }

    /**
     * Fills in makeRequest's defaults from a bit mask, one bit per argument position: 4 params, 8
     * query params, 16 files (empty maps), 32 mock (false), 64 withCallback (true), 256 maxRetries
     * (1), 512 headers (new LinkedHashMap), 1024 loggedOut (false). A clear bit keeps the value
     * passed in.
     */
    static void makeRequest$default(BaseRepository baseRepository, String url, String requestType, Map params, Map queryParams, Map files, boolean mock, boolean withCallback, int dispatcher, int maxRetries, Map headers, boolean loggedOut, int mask, Object handler) {
        // Any non-null last argument is rejected; every caller shown passes null.
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: makeRequest");
        }
        Map resolvedParams;
        Map resolvedQueryParams;
        Map resolvedFiles;
        boolean resolvedMock;
        boolean resolvedWithCallback;
        int resolvedMaxRetries;
        Map resolvedHeaders;
        if ((mask & 4) != 0) {
            resolvedParams = MapsKt.emptyMap();
        } else {
            resolvedParams = params;
        }
        if ((mask & 8) != 0) {
            resolvedQueryParams = MapsKt.emptyMap();
        } else {
            resolvedQueryParams = queryParams;
        }
        if ((mask & 16) != 0) {
            resolvedFiles = MapsKt.emptyMap();
        } else {
            resolvedFiles = files;
        }
        if ((mask & 32) != 0) {
            resolvedMock = false;
        } else {
            resolvedMock = mock;
        }
        if ((mask & 64) != 0) {
            resolvedWithCallback = true;
        } else {
            resolvedWithCallback = withCallback;
        }
        // There is no branch for bit 128, so dispatcher has no default and is always taken as
        // passed.
        if ((mask & 256) != 0) {
            resolvedMaxRetries = 1;
        } else {
            resolvedMaxRetries = maxRetries;
        }
        if ((mask & 512) != 0) {
            resolvedHeaders = new LinkedHashMap();
        } else {
            resolvedHeaders = headers;
        }
        // Unlike the public default forms below, this one defaults loggedOut to false instead of
        // reading GlobalAccess.
        if ((mask & 1024) != 0) {
            loggedOut = false;
        }
        baseRepository.makeRequest(url, requestType, resolvedParams, resolvedQueryParams, resolvedFiles, resolvedMock, resolvedWithCallback, dispatcher, resolvedMaxRetries, resolvedHeaders, loggedOut);
    }

    /**
     * Copies into a new HashMap with each key passed through Kotlin's trim; values are kept as
     * they are and a null map gives an empty result. Keys that collide after trimming, such as "
     * id" and "id", keep only the value met last in the source map's iteration order.
     */
    private final Map<String, Object> trimKeys(Map<String, ? extends Object> map) {
        Map hashMap = new HashMap();
        if (map != null) {
            for (Map.Entry next : map.entrySet()) {
                // Keys are cast to String, so a non-String key in the map fails here with
                // ClassCastException.
                hashMap.put(kotlin.text.StringsKt.trim((String) next.getKey()).toString(), next.getValue());
            }
        }
        return hashMap;
    }

    /**
     * Returns a new map with trimmed keys, never the caller's own map, with card-code values
     * converted to strings.
     */
    private final Map<String, Object> sanitizeParams(Map<String, ? extends Object> map, boolean mock) {
        if (map == null) {
            map = MapsKt.emptyMap();
        }
        Map<String, Object> trimKeys = trimKeys(map);
        // Card security codes are always sent as strings
        for (Map.Entry next : trimKeys.entrySet()) {
            Object key;
            Object value;
            // Keys match ignoring case, so CVV, Cvv and securitycode all qualify; Integer 123
            // becomes "123", and a null value becomes the four-letter string null through
            // String.valueOf.
            if (kotlin.text.StringsKt.equals((String) next.getKey(), "cvv", true) || kotlin.text.StringsKt.equals((String) next.getKey(), "SecurityCode", true)) {
                key = next.getKey();
                value = String.valueOf(next.getValue());
            } else {
                key = next.getKey();
                value = next.getValue();
            }
            // Putting a value back under a key that already exists only replaces it, so the entry
            // set being iterated keeps its structure.
            trimKeys.put((String) key, value);
        }
        return trimKeys;
    }

    /**
     * The GlobalAccess instance is looked up again for each tag; with no instance or client that
     * tag is skipped without error, and an empty tag list does nothing.
     */
    public final void cancelRequests(String... tags) {
        Intrinsics.checkNotNullParameter(tags, "tags");
        for (String tag : tags) {
            GlobalAccess globalAccess = GlobalAccess.Companion.getInstance();
            if (globalAccess != null) {
                RequestDispatcher httpClient = globalAccess.getHttpClient();
                if (httpClient != null) {
                    httpClient.cancel(tag);
                }
            }
        }
    }

    /**
     * Holds no members; the constructor taking a DefaultConstructorMarker only delegates to the
     * private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Default-argument form of a GET, with mask bits 4 query params (empty map), 8 mock (false),
     * 16 withCallback (true), 32 maxRetries (1), 64 headers (new LinkedHashMap) and 128 loggedOut.
     * The positions differ from makeRequest$default because this form has no params or files; the
     * result goes to sendGet.
     */
    public static void makeGetRequest$default(BaseRepository baseRepository, String apiUrl, String requestType, Map queryParams, boolean mock, boolean withCallback, int maxRetries, Map headers, boolean loggedOut, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: makeGetRequest");
        }
        Map resolvedQueryParams;
        boolean resolvedMock;
        boolean resolvedWithCallback;
        int resolvedMaxRetries;
        Map resolvedHeaders;
        if ((mask & 4) != 0) {
            resolvedQueryParams = MapsKt.emptyMap();
        } else {
            resolvedQueryParams = queryParams;
        }
        if ((mask & 8) != 0) {
            resolvedMock = false;
        } else {
            resolvedMock = mock;
        }
        if ((mask & 16) != 0) {
            resolvedWithCallback = true;
        } else {
            resolvedWithCallback = withCallback;
        }
        if ((mask & 32) != 0) {
            resolvedMaxRetries = 1;
        } else {
            resolvedMaxRetries = maxRetries;
        }
        if ((mask & 64) != 0) {
            resolvedHeaders = new LinkedHashMap();
        } else {
            resolvedHeaders = headers;
        }
        // A defaulted loggedOut is read from GlobalAccess at call time, not fixed.
        if ((mask & 128) != 0) {
            GlobalAccess globalAccess = GlobalAccess.Companion.getInstance();
            Boolean currentLoggedOut;
            if (globalAccess != null) {
                currentLoggedOut = globalAccess.isLoggedOut();
            } else {
                currentLoggedOut = null;
            }
            // With no GlobalAccess instance, or a null isLoggedOut result, this check throws
            // before any header or request work starts.
            Intrinsics.checkNotNull(currentLoggedOut);
            loggedOut = currentLoggedOut.booleanValue();
        }
        baseRepository.sendGet(apiUrl, requestType, resolvedQueryParams, resolvedMock, resolvedWithCallback, resolvedMaxRetries, resolvedHeaders, loggedOut);
    }

    /**
     * Same scheme as the GET form, but params take bit 4 and files bit 16, which moves mock,
     * withCallback, maxRetries, headers and loggedOut to bits 32 through 512. For example, mask 28
     * (4 plus 8 plus 16) sends empty params, query and files with the given flags through
     * sendPost.
     */
    public static void makePostRequest$default(BaseRepository baseRepository, String apiUrl, String requestType, Map params, Map queryParams, Map files, boolean mock, boolean withCallback, int maxRetries, Map headers, boolean loggedOut, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: makePostRequest");
        }
        Map resolvedParams;
        Map resolvedQueryParams;
        Map resolvedFiles;
        boolean resolvedMock;
        boolean resolvedWithCallback;
        int resolvedMaxRetries;
        Map resolvedHeaders;
        if ((mask & 4) != 0) {
            resolvedParams = MapsKt.emptyMap();
        } else {
            resolvedParams = params;
        }
        if ((mask & 8) != 0) {
            resolvedQueryParams = MapsKt.emptyMap();
        } else {
            resolvedQueryParams = queryParams;
        }
        if ((mask & 16) != 0) {
            resolvedFiles = MapsKt.emptyMap();
        } else {
            resolvedFiles = files;
        }
        if ((mask & 32) != 0) {
            resolvedMock = false;
        } else {
            resolvedMock = mock;
        }
        if ((mask & 64) != 0) {
            resolvedWithCallback = true;
        } else {
            resolvedWithCallback = withCallback;
        }
        if ((mask & 128) != 0) {
            resolvedMaxRetries = 1;
        } else {
            resolvedMaxRetries = maxRetries;
        }
        if ((mask & 256) != 0) {
            resolvedHeaders = new LinkedHashMap();
        } else {
            resolvedHeaders = headers;
        }
        // Defaulting loggedOut here also needs a GlobalAccess instance, or the null check below
        // throws.
        if ((mask & 512) != 0) {
            GlobalAccess globalAccess = GlobalAccess.Companion.getInstance();
            Boolean currentLoggedOut;
            if (globalAccess != null) {
                currentLoggedOut = globalAccess.isLoggedOut();
            } else {
                currentLoggedOut = null;
            }
            Intrinsics.checkNotNull(currentLoggedOut);
            loggedOut = currentLoggedOut.booleanValue();
        }
        baseRepository.sendPost(apiUrl, requestType, resolvedParams, resolvedQueryParams, resolvedFiles, resolvedMock, resolvedWithCallback, resolvedMaxRetries, resolvedHeaders, loggedOut);
    }

    /**
     * Uses the same defaults and mask bits as makePostRequest$default and ends in sendPut.
     */
    public static void makePutRequest$default(BaseRepository baseRepository, String apiUrl, String requestType, Map params, Map queryParams, Map files, boolean mock, boolean withCallback, int maxRetries, Map headers, boolean loggedOut, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: makePutRequest");
        }
        Map resolvedParams;
        Map resolvedQueryParams;
        Map resolvedFiles;
        boolean resolvedMock;
        boolean resolvedWithCallback;
        int resolvedMaxRetries;
        Map resolvedHeaders;
        if ((mask & 4) != 0) {
            resolvedParams = MapsKt.emptyMap();
        } else {
            resolvedParams = params;
        }
        if ((mask & 8) != 0) {
            resolvedQueryParams = MapsKt.emptyMap();
        } else {
            resolvedQueryParams = queryParams;
        }
        if ((mask & 16) != 0) {
            resolvedFiles = MapsKt.emptyMap();
        } else {
            resolvedFiles = files;
        }
        if ((mask & 32) != 0) {
            resolvedMock = false;
        } else {
            resolvedMock = mock;
        }
        if ((mask & 64) != 0) {
            resolvedWithCallback = true;
        } else {
            resolvedWithCallback = withCallback;
        }
        if ((mask & 128) != 0) {
            resolvedMaxRetries = 1;
        } else {
            resolvedMaxRetries = maxRetries;
        }
        if ((mask & 256) != 0) {
            resolvedHeaders = new LinkedHashMap();
        } else {
            resolvedHeaders = headers;
        }
        if ((mask & 512) != 0) {
            GlobalAccess globalAccess = GlobalAccess.Companion.getInstance();
            Boolean currentLoggedOut;
            if (globalAccess != null) {
                currentLoggedOut = globalAccess.isLoggedOut();
            } else {
                currentLoggedOut = null;
            }
            Intrinsics.checkNotNull(currentLoggedOut);
            loggedOut = currentLoggedOut.booleanValue();
        }
        baseRepository.sendPut(apiUrl, requestType, resolvedParams, resolvedQueryParams, resolvedFiles, resolvedMock, resolvedWithCallback, resolvedMaxRetries, resolvedHeaders, loggedOut);
    }

    /**
     * Uses the same defaults and mask bits as makePostRequest$default and ends in sendDelete.
     */
    public static void makeDeleteRequest$default(BaseRepository baseRepository, String apiUrl, String requestType, Map params, Map queryParams, Map files, boolean mock, boolean withCallback, int maxRetries, Map headers, boolean loggedOut, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: makeDeleteRequest");
        }
        Map resolvedParams;
        Map resolvedQueryParams;
        Map resolvedFiles;
        boolean resolvedMock;
        boolean resolvedWithCallback;
        int resolvedMaxRetries;
        Map resolvedHeaders;
        if ((mask & 4) != 0) {
            resolvedParams = MapsKt.emptyMap();
        } else {
            resolvedParams = params;
        }
        if ((mask & 8) != 0) {
            resolvedQueryParams = MapsKt.emptyMap();
        } else {
            resolvedQueryParams = queryParams;
        }
        if ((mask & 16) != 0) {
            resolvedFiles = MapsKt.emptyMap();
        } else {
            resolvedFiles = files;
        }
        if ((mask & 32) != 0) {
            resolvedMock = false;
        } else {
            resolvedMock = mock;
        }
        if ((mask & 64) != 0) {
            resolvedWithCallback = true;
        } else {
            resolvedWithCallback = withCallback;
        }
        if ((mask & 128) != 0) {
            resolvedMaxRetries = 1;
        } else {
            resolvedMaxRetries = maxRetries;
        }
        if ((mask & 256) != 0) {
            resolvedHeaders = new LinkedHashMap();
        } else {
            resolvedHeaders = headers;
        }
        if ((mask & 512) != 0) {
            GlobalAccess globalAccess = GlobalAccess.Companion.getInstance();
            Boolean currentLoggedOut;
            if (globalAccess != null) {
                currentLoggedOut = globalAccess.isLoggedOut();
            } else {
                currentLoggedOut = null;
            }
            Intrinsics.checkNotNull(currentLoggedOut);
            loggedOut = currentLoggedOut.booleanValue();
        }
        baseRepository.sendDelete(apiUrl, requestType, resolvedParams, resolvedQueryParams, resolvedFiles, resolvedMock, resolvedWithCallback, resolvedMaxRetries, resolvedHeaders, loggedOut);
    }

    // The names repositories call the default-argument forms by.
    public static void getWithDefaults$default(BaseRepository r, String url, String tag, Map q, boolean mock, boolean cb, int retries, Map headers, boolean out, int mask, Object o) {
        // Forwards every argument unchanged, so the mask and the check on o behave exactly as in
        // makeGetRequest$default.
        makeGetRequest$default(r, url, tag, q, mock, cb, retries, headers, out, mask, o);
    }

    /**
     * Same forwarding as getWithDefaults$default under a second name.
     */
    public static void getWithDefaults(BaseRepository r, String url, String tag, Map q, boolean mock, boolean cb, int retries, Map headers, boolean out, int mask, Object o) {
        makeGetRequest$default(r, url, tag, q, mock, cb, retries, headers, out, mask, o);
    }

    /**
     * Forwards unchanged to makePostRequest$default and uses its POST mask layout.
     */
    public static void postWithDefaults$default(BaseRepository r, String url, String tag, Map p, Map q, Map files, boolean mock, boolean cb, int retries, Map headers, boolean out, int mask, Object o) {
        makePostRequest$default(r, url, tag, p, q, files, mock, cb, retries, headers, out, mask, o);
    }

    /**
     * Same forwarding as postWithDefaults$default.
     */
    public static void postWithDefaults(BaseRepository r, String url, String tag, Map p, Map q, Map files, boolean mock, boolean cb, int retries, Map headers, boolean out, int mask, Object o) {
        makePostRequest$default(r, url, tag, p, q, files, mock, cb, retries, headers, out, mask, o);
    }

    /**
     * Forwards unchanged to makePutRequest$default.
     */
    public static void putWithDefaults$default(BaseRepository r, String url, String tag, Map p, Map q, Map files, boolean mock, boolean cb, int retries, Map headers, boolean out, int mask, Object o) {
        makePutRequest$default(r, url, tag, p, q, files, mock, cb, retries, headers, out, mask, o);
    }

    /**
     * Same forwarding as putWithDefaults$default.
     */
    public static void putWithDefaults(BaseRepository r, String url, String tag, Map p, Map q, Map files, boolean mock, boolean cb, int retries, Map headers, boolean out, int mask, Object o) {
        makePutRequest$default(r, url, tag, p, q, files, mock, cb, retries, headers, out, mask, o);
    }
}
