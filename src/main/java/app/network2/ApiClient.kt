package app.network2

import android.content.Context
import okhttp3.Cache
import okhttp3.CertificatePinner
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Retrofit
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * A singleton client for making API requests with support for
 * GET, POST, PUT, DELETE, caching, offline handling, and file uploads.
 *
 * This client uses OkHttp and Retrofit to handle network operations,
 * and allows custom headers, SSL pinning, and request tracking for cancellation.
 */
class ApiClient private constructor(context: Context, certificatePinData: CertificatePinData?) {
    /**
     * Callers obtain the single instance through this companion; the constructor is private and
     * takes the context and optional pin data.
     */
    companion object : SafeLazy<ApiClient, Context, CertificatePinData?>(::ApiClient) {
        /**
         * The setting stub.server (a base URL such as http://127.0.0.1:8080) sends every request to
         * that server instead, with the original host as the first path segment. It is read on each
         * request, since this client outlives the test that first built it. Other schemes stay as given.
         */
        @JvmStatic
        fun stubUrl(address: String): String {
            val base = System.getProperty("stub.server") ?: return address
            val url = address.toHttpUrlOrNull() ?: return address
            val query = url.encodedQuery?.let { "?$it" } ?: ""
            return "$base/${url.host}${url.encodedPath}$query"
        }
    }

    /**
     * Retrofit instance configured with a base URL.
     */
    private val retrofit: Retrofit by lazy {
        /**
         * Retrofit requires the base URL to end with "/", so endpoint paths given to ApiService
         * resolve beneath it.
         */
        Retrofit.Builder()
            .baseUrl("https://q.service.example/SCM_Development-api/")
            .client(client)
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            // Retrofit's own default on Android, stated so that a JVM host (Robolectric) does the same.
            .callbackExecutor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }
            .build()
    }

    /**
     * Cache size (in bytes) allocated for API responses.
     */
    private val cacheSize = 10L * 1024 * 1024

    /**
     * Lazy instance of OkHttp cache.
     */
    private val cache by lazy { Cache(context.cacheDir, cacheSize) }

    /**
     * Lazy-initialized OkHttpClient with interceptors, cache, and SSL pinning.
     */
    private val client: OkHttpClient by lazy {
        // Interceptors run in the order added, so CacheControlInterceptor sees each request before
        // OfflineInterceptor.
        OkHttpClient.Builder().apply {
            connectTimeout(5, TimeUnit.MINUTES)
            readTimeout(5, TimeUnit.MINUTES)
            writeTimeout(10, TimeUnit.MINUTES)
            cache(cache)
            addInterceptor(CacheControlInterceptor(context))
            addInterceptor(OfflineInterceptor(context))
            // The setting stub.server: see stubUrl.
            addInterceptor { chain -> chain.proceed(chain.request().newBuilder().url(stubUrl(chain.request().url.toString())).build()) }
            // Pinning applies only when pin data is supplied; otherwise the platform's default
            // certificate checks alone decide.
            if (certificatePinData != null) {
                val pattern = certificatePinData.pattern
                val pins: Array<String> = certificatePinData.pins
                certificatePinner(
                    CertificatePinner.Builder().add(pattern, *pins).build(),
                )
            }
        }.build()
    }

    /**
     * Registers an active call using a key from the callback for later cancellation.
     */
    private fun registerCall(wrapper: BaseCallback<ResponseBody>, call: Call<ResponseBody>) {
        // A callback without a requestKey is never registered and cannot be cancelled; reusing a
        // key replaces the earlier call.
        wrapper.requestKey?.let { key ->
            CallRegistry.instance.pendingCalls[key] = call
        }
    }

    /**
     * Cancels pending requests by their keys.
     */
    fun cancelRequests(vararg tags: String?) {
        tags.filterNotNull().forEach { key ->
            val pendingCalls = CallRegistry.instance.pendingCalls
            if (pendingCalls.containsKey(key)) {
                // Only calls already enqueued and not yet cancelled are cancelled; unknown or null
                // keys are ignored.
                pendingCalls[key]?.takeIf {
                    !it.isCanceled && it.isExecuted
                }?.cancel()
            }
        }
    }

    /**
     * Executes a GET request to the specified API endpoint.
     */
    fun getRequest(
        apiUrl: String,
        queryParams: Map<String, Any?>,
        responseWrapper: BaseCallback<ResponseBody>,
        contentType: Int,
        headers: Map<String, String>,
    ) {
        val apiService = retrofit.create(ApiService::class.java)
        val modifiedHeaders = addContentTypeHeader(headers, contentType)
        val call = apiService.getData(apiUrl, queryParams.toQueryMap(), modifiedHeaders)
        call.enqueue(responseWrapper)
        registerCall(responseWrapper, call)
    }

    /**
     * Executes a DELETE request to the specified API endpoint.
     */
    fun deleteRequest(
        apiUrl: String,
        requestData: Map<String, Any?>,
        file: Map<String, File?>?,
        queryParams: Map<String, Any?>,
        responseWrapper: BaseCallback<ResponseBody>,
        contentType: Int,
        headers: Map<String, String>,
    ) {
        val apiService = retrofit.create(ApiService::class.java)
        // A non-empty file map always selects multipart, even if every file is later skipped; no
        // Content-Type is added, so the multipart body supplies its own.
        val call = if (!file.isNullOrEmpty()) {
            apiService.deleteMultipart(apiUrl, file.buildFileParts(), queryParams.toQueryMap(), headers)
        } else {
            val modifiedHeaders = addContentTypeHeader(headers, contentType)
            when (contentType) {
                // A contentType of 1 means JSON; every other value falls through to a form-encoded
                // body.
                1 -> apiService.deleteData(
                    apiUrl,
                    requestData.toJsonString().createTextBody(),
                    queryParams.toQueryMap(), emptyMap(),
                    modifiedHeaders
                )

                else -> apiService.deleteForm(apiUrl, requestData.toStringMap(), queryParams.toQueryMap(), modifiedHeaders)
            }
        }
        call.enqueue(responseWrapper)
        registerCall(responseWrapper, call)
    }

    /**
     * Executes a PUT request to the specified API endpoint.
     */
    fun putRequest(
        apiUrl: String,
        requestData: Map<String, Any?>,
        file: Map<String, File?>?,
        queryParams: Map<String, Any?>,
        responseWrapper: BaseCallback<ResponseBody>,
        contentType: Int,
        headers: Map<String, String>,
    ) {
        val apiService = retrofit.create(ApiService::class.java)
        val call = if (!file.isNullOrEmpty()) {
            apiService.putMultipart(apiUrl, file.buildFileParts(), queryParams.toQueryMap(), headers)
        } else {
            when (contentType) {
                // The caller's headers are sent unchanged here, with no Content-Type added.
                1 -> apiService.putData(apiUrl, requestData.toJsonString().createTextBody(), queryParams.toQueryMap(), headers)
                else -> apiService.putForm(apiUrl, requestData.toStringMap(), queryParams.toQueryMap(), headers)
            }
        }
        call.enqueue(responseWrapper)
        registerCall(responseWrapper, call)
    }

    /**
     * Executes a POST request to the specified API endpoint.
     */
    fun postRequest(
        apiUrl: String,
        requestData: Map<String, Any?>,
        file: Map<String, File?>?,
        queryParams: Map<String, Any?>,
        responseWrapper: BaseCallback<ResponseBody>,
        contentType: Int,
        headers: Map<String, String>,
    ) {
        val apiService = retrofit.create(ApiService::class.java)
        val call = if (!file.isNullOrEmpty()) {
            apiService.postMultipart(
                apiUrl,
                file.buildFileParts(),
                queryParams.toQueryMap(),
                headers
            )
        } else {
            val modifiedHeaders = addContentTypeHeader(headers, contentType)
            when (contentType) {
                1 -> apiService.postData(
                    apiUrl,
                    requestData.toJsonString().createTextBody(),
                    queryParams.toQueryMap(),
                    modifiedHeaders
                )

                else -> apiService.postForm(apiUrl, requestData.toStringMap(), queryParams.toQueryMap(), modifiedHeaders)
            }
        }
        call.enqueue(responseWrapper)
        registerCall(responseWrapper, call)
    }

    /**
     * Copies the headers and sets the Content-Type for the given content type.
     */
    private fun addContentTypeHeader(headers: Map<String, String>, contentType: Int): MutableMap<String, String> {
        // The copy leaves the caller's map unchanged; an existing "Content-Type" key with the same
        // spelling is overwritten.
        val modified = headers.toMutableMap()
        // For example, contentType 1 gives "application/json", while 0 or 2 gives
        // "application/x-www-form-urlencoded".
        modified["Content-Type"] = if (contentType == 1) "application/json" else "application/x-www-form-urlencoded"
        return modified
    }

    /**
     * Converts a map of key-value pairs to a JSON string.
     */
    private fun Map<String, Any?>?.toJsonString(): String {
        val result = JSONObject()
        // Null values are dropped rather than written as JSON null, so {"a" to 1, "b" to null}
        // gives {"a":1}.
        this?.forEach { (key, value) ->
            when (value) {
                null -> return@forEach
                is Int -> result.put(key, value)
                is Long -> result.put(key, value)
                is Double -> result.put(key, value)
                is Boolean -> result.put(key, value)
                else -> result.put(key, value)
            }
        }
        return result.toString()
    }

    /**
     * Creates a plain-text request body from a string.
     */
    private fun String.createTextBody(): RequestBody =
        this.toRequestBody("text/plain".toMediaTypeOrNull())

    /**
     * Converts a map with nullable values to a map of strings.
     */
    private fun Map<String, Any?>?.toQueryMap(): Map<String, String> {
        val map = HashMap<String, String>()
        // Null values are omitted, so {"page" to 2, "q" to null} gives {"page"="2"}.
        this?.forEach { (key, value) ->
            if (value != null) {
                map[key] = value.toString()
            }
        }
        return map
    }

    /**
     * Converts and casts all non-null values to strings.
     */
    private fun Map<String, Any?>?.toStringMap(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        // Null values are skipped; JSONObject and JSONArray values become their JSON text.
        this?.forEach { (key, value) ->
            if (value == null) return@forEach
            map[key] = when (value) {
                is JSONObject -> value.toString()
                is JSONArray -> value.toString()
                is String -> value
                is Boolean -> value.toString()
                is Int -> value.toString()
                is Long -> value.toString()
                is Float -> value.toString()
                is Double -> value.toString()
                else -> value.toString()
            }
        }
        return map
    }

    /**
     * Creates a list of multipart file parts from a map.
     */
    private fun Map<String, File?>?.buildFileParts(): List<MultipartBody.Part> {
        val parts = mutableListOf<MultipartBody.Part>()
        this?.forEach { (key, file) ->
            when {
                // Null entries are skipped silently; missing or zero-length files are logged and
                // skipped, so the result may be empty.
                file == null -> return@forEach
                file.exists() && file.length() > 0 -> parts.add(file.buildFilePart(key))
                else -> DebugLogger.instance.log("SCMRetrofit", "File is not valid or inaccessible.")
            }
        }
        return parts
    }

    /**
     * Converts a file to a multipart part.
     */
    private fun File.buildFilePart(key: String): MultipartBody.Part {
        val type = MimeUtils.resolver.getMimeType(this)
        val body = asRequestBody((type ?: "image/*").toMediaTypeOrNull())
        // The part's filename is the file's own name, not the map key.
        return MultipartBody.Part.createFormData(key, this.name, body)
    }
}
