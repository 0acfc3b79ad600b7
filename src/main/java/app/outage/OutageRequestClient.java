/*
 * Sends the outage service's HTTP requests through BaseRepository, one method per endpoint, each
 * carrying a caller-supplied request tag. Most are GETs with the identifier or coordinates in the
 * URL path; requestInsideOutageById is a POST with a body map. createService supplies this
 * client's OutageResponseParser, whose parseResponse picks a body parser by tag and sends unknown
 * tags to the error handler.
 */
package app.outage;

import app.base.BaseRepository;
import app.callback.ApiCallback;
import app.network3.ResponseHandler;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class OutageRequestClient extends BaseRepository {
    /**
     * Kotlin lazy, synchronized by default, calls ParserFactory once on the first getService call,
     * so every request from this client shares one parser instance.
     */
    private final Lazy<OutageResponseParser> parser = LazyKt.lazy(ParserFactory.INSTANCE);

    public OutageRequestClient(ApiCallback callback) {
        super(callback);
        Intrinsics.checkNotNullParameter(callback, "callback");
    }

    private final OutageResponseParser getService() {
        return this.parser.getValue();
    }

    @Override
    public ResponseHandler createService() {
        return getService();
    }

    // The territory endpoint receives the second coordinate first
    public final void checkTerritoryExists(String requestTag, double longitude, double latitude) {
        // Example: checkTerritoryExists(tag, 10.5, 20.25) ends the path with /20.25/10.5, while
        // checkOutageExists(tag, 10.5, 20.25) ends it with /10.5/20.25.
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        // The mask 252 sets bits 2 to 7 (4+8+16+32+64+128), one per argument after the URL and
        // tag, so all six take their defaults and the placeholder values passed here are not used;
        // every GET below uses the same call shape.
        BaseRepository.getWithDefaults$default(this, "https://api.example/outage/v1/api/1/Outage/TerritoryExistsByLatLong/" + latitude + "/" + longitude, requestTag, null, false, false, 0, null, false, 252, null);
    }

    public final void checkOutageExists(String requestTag, double latitude, double longitude) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        // Doubles are appended with Java's default formatting, so a very small value such as
        // 0.0001 appears in the path as 1.0E-4.
        BaseRepository.getWithDefaults$default(this, "https://api.example/outage/v1/api/1/Outage/OutageExistsByLatLong/" + latitude + "/" + longitude, requestTag, null, false, false, 0, null, false, 252, null);
    }

    public final void requestAddressDetailByPlaceId(String requestTag, String placeId) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(placeId, "placeId");
        BaseRepository.getWithDefaults$default(this, "https://api.example/outage/v1/api/1/Outage/GetAddressDetailsByPlaceId/" + placeId, requestTag, null, false, false, 0, null, false, 252, null);
    }

    public final void requestAddressList(String requestTag, String searchString) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(searchString, "searchString");
        // Uri.encode percent-escapes the search text so it stays one path segment; for example "12
        // Main St/B" becomes 12%20Main%20St%2FB.
        BaseRepository.getWithDefaults$default(this, "https://api.example/outage/v1/api/1/Outage/GetAddressList/" + android.net.Uri.encode(searchString), requestTag, null, false, false, 0, null, false, 252, null);
    }

    public final void requestAllOutages(String requestTag) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        BaseRepository.getWithDefaults$default(this, "https://api.example/outage/v1/api/1/Outage/GetAllOutages", requestTag, null, false, false, 0, null, false, 252, null);
    }

    public final void requestCareTeamLocation(String requestTag) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        BaseRepository.getWithDefaults$default(this, "https://api.example/outage/v1/api/1/Outage/GetCareTeamLocation", requestTag, null, false, false, 0, null, false, 252, null);
    }

    public final void requestInsideOutageById(String requestTag, String premiseNumber) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(premiseNumber, "premiseNumber");
        LinkedHashMap params = new LinkedHashMap();
        params.put("premise", premiseNumber);
        // Mask 1016 (8+16+...+512, bits 3 to 9) defaults every argument after the body map, so
        // only the URL, tag and params come from this call.
        BaseRepository.postWithDefaults$default(this, "https://api.example/outage/v1/api/1/Outage/GetInsideOutageById", requestTag, params, null, null, false, false, 0, null, false, 1016, null);
    }

    public final void requestOutageById(String requestTag, String incidentId) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(incidentId, "incidentId");
        BaseRepository.getWithDefaults$default(this, "https://api.example/outage/v1/api/1/Outage/GetOutageById/" + incidentId, requestTag, null, false, false, 0, null, false, 252, null);
    }
}
