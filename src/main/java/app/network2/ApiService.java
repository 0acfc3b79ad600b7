/*
 * Declares Retrofit endpoints that each take a full URL per call, so one interface serves any
 * path. POST, PUT and DELETE each come in a form-encoded, a JSON-body and a multipart form, and
 * GET comes in a JSON form. Every method also takes caller-supplied query and header maps and
 * returns an unexecuted Call of raw ResponseBody, so the caller chooses when to run it and how to
 * parse it. DefaultImpls fills in deleteData's optional arguments when a caller leaves them out.
 */
package app.network2;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import kotlin.collections.MapsKt;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.List;
import java.util.Map;

public interface ApiService {

    /**
     * Retrofit rejects a body on DELETE unless hasBody is true, so this flag is what lets the
     * field map go out as a form body.
     */
    @HTTP(method = "DELETE", hasBody = true)
    @FormUrlEncoded
    Call<ResponseBody> deleteForm(@Url String url, @FieldMap Map<String, String> fieldMap, @QueryMap Map<String, String> queryMap,
            @HeaderMap Map<String, String> headerMap);

    @POST
    @FormUrlEncoded
    Call<ResponseBody> postForm(@Url String url, @FieldMap Map<String, String> fieldMap, @QueryMap Map<String, String> queryMap,
            @HeaderMap Map<String, String> headerMap);

    @PUT
    @FormUrlEncoded
    Call<ResponseBody> putForm(@Url String url, @FieldMap Map<String, String> fieldMap, @QueryMap Map<String, String> queryMap,
            @HeaderMap Map<String, String> headerMap);

    /**
     * The fixed Content-Type header goes out even though a GET built here carries no body.
     */
    @GET
    @Headers({"Content-Type: application/json"})
    Call<ResponseBody> getData(@Url String url, @QueryMap Map<String, String> queryMap, @HeaderMap Map<String, String> headerMap);

    @POST
    @Headers({"Content-Type: application/json"})
    Call<ResponseBody> postData(@Url String url, @Body RequestBody body, @QueryMap Map<String, String> queryMap,
            @HeaderMap Map<String, String> headerMap);

    @PUT
    @Headers({"Content-Type: application/json"})
    Call<ResponseBody> putData(@Url String url, @Body RequestBody body, @QueryMap Map<String, String> queryMap,
            @HeaderMap Map<String, String> headerMap);

    /**
     * This is the only method that takes two query maps. Retrofit adds the entries of both to the
     * query string.
     */
    @HTTP(method = "DELETE", hasBody = true)
    @Headers({"Content-Type: application/json"})
    Call<ResponseBody> deleteData(@Url String url, @Body RequestBody body, @QueryMap Map<String, String> queryMap,
            @QueryMap Map<String, String> extraQueryMap, @HeaderMap Map<String, String> headerMap);

    /**
     * Each element of the list becomes one part of the multipart body. No Content-Type is fixed
     * here because Retrofit sets the multipart type with its boundary.
     */
    @Multipart
    @POST
    Call<ResponseBody> postMultipart(@Url String url, @Part List<MultipartBody.Part> parts, @QueryMap Map<String, String> queryMap,
            @HeaderMap Map<String, String> headerMap);

    @Multipart
    @PUT
    Call<ResponseBody> putMultipart(@Url String url, @Part List<MultipartBody.Part> parts, @QueryMap Map<String, String> queryMap,
            @HeaderMap Map<String, String> headerMap);

    @Multipart
    @HTTP(method = "DELETE", hasBody = true)
    Call<ResponseBody> deleteMultipart(@Url String url, @Part List<MultipartBody.Part> parts, @QueryMap Map<String, String> queryMap,
            @HeaderMap Map<String, String> headerMap);

    /**
     * Supplies defaults for the deleteData arguments that a caller marks as omitted in the bit
     * mask.
     */
    final class DefaultImpls {
        // Fills in the default arguments of deleteData selected by the bit mask.
        public static Call deleteData$default(ApiService service, String url, RequestBody body, Map queryMap, Map extraQueryMap,
                Map headerMap, int mask, Object superCall) {
            // Defaults cannot be applied through a super call, so any non-null superCall is
            // refused before the request is built.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: deleteData");
            }
            // Bit 2 replaces the body with null, bit 4 swaps the first query map for an empty map,
            // and bit 8 does the same for the second. Url and headerMap always pass through
            // unchanged. Example: mask 12 keeps the body but sends both query maps empty.
            return service.deleteData(url, (mask & 2) != 0 ? null : body, (mask & 4) != 0 ? MapsKt.emptyMap() : queryMap,
                    (mask & 8) != 0 ? MapsKt.emptyMap() : extraQueryMap, headerMap);
        }
    }
}
