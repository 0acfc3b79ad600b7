package app.network2;

import app.net.MultipartBody;
import app.net.RequestBody;
import app.net.ResponseBody;

import ci.MapsKt;

import ck.Call;

import ek.Body;
import ek.FieldMap;
import ek.FormUrlEncoded;
import ek.GET;
import ek.HTTP;
import ek.Headers;
import ek.HeaderMap;
import ek.Multipart;
import ek.PUT;
import ek.Part;
import ek.POST;
import ek.QueryMap;
import ek.Url;

import java.util.List;
import java.util.Map;

public interface ApiService {

    /**
     * DELETE normally carries no body. hasBody = true is what allows form fields to be sent with
     * this method. The JSON and multipart deletes rely on the same setting.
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
     * This GET declares a JSON content type even though it sends no body.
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
     * deleteData accepts two separate query maps, and both are added to the request.
     */
    @HTTP(method = "DELETE", hasBody = true)
    @Headers({"Content-Type: application/json"})
    Call<ResponseBody> deleteData(@Url String url, @Body RequestBody body, @QueryMap Map<String, String> queryMap,
            @QueryMap Map<String, String> extraQueryMap, @HeaderMap Map<String, String> headerMap);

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

    final class DefaultImpls {
        // Fills in the default arguments of deleteData selected by the bit mask.
        public static Call deleteData$default(ApiService service, String url, RequestBody body, Map queryMap, Map extraQueryMap,
                Map headerMap, int mask, Object superCall) {
            // A non-null superCall always throws, so this helper must only be called with null.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: deleteData");
            }
            // Bit 2 passes a null body, and bits 4 and 8 replace the two query maps with
            // MapsKt.d(). The url and headerMap are always used as given. For example, mask 12
            // keeps the body and replaces both maps.
            return service.deleteData(url, (mask & 2) != 0 ? null : body, (mask & 4) != 0 ? MapsKt.d() : queryMap,
                    (mask & 8) != 0 ? MapsKt.d() : extraQueryMap, headerMap);
        }
    }
}
