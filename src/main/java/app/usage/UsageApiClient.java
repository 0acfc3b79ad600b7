/*
 * Builds usage requests such as meters, usage by utility, gas comparison and export files, and
 * sends them through BaseRepository's default GET or POST helpers. Each request carries a caller
 * tag. The parser returned by createService reads replies by that same tag, and getUsage and
 * getUsageFile also use the tag to choose the endpoint.
 */
package app.usage;

import app.base.BaseRepository;
import app.callback.ApiCallback;
import app.network3.ResponseHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the usage requests; UsageApiParser reads the replies by the same tags.
 */
public final class UsageApiClient extends BaseRepository {
    private static final String USAGE = "https://api.example/usage/v1/api/1/Usage/";
    /**
     * One parser instance serves every request this client sends.
     */
    private final UsageApiParser parser = new UsageApiParser();

    public UsageApiClient(ApiCallback callback) {
        super(callback);
    }

    @Override
    public ResponseHandler createService() {
        return parser;
    }

    public void getMeters(String requestTag, String accountNumber, long userId) {
        Map<String, String> query = new HashMap<>();
        query.put("AccountNumber", accountNumber);
        // The user id goes into the query as its decimal text.
        query.put("UserId", String.valueOf(userId));
        BaseRepository.getWithDefaults$default(this, USAGE + "GetMeters", requestTag, query, false, false, 0, null, false, 248, null);
    }

    /** Usage of one meter between two dates (MM/dd/yyyy) by interval code; the tag names the utility. */
    public void getUsage(String requestTag, String accountNumber, long meterId, String meterNumber, String from, String to, String interval) {
        Map<String, Object> body = new HashMap<>();
        body.put("AccountNumber", accountNumber);
        // MeterId goes in the body as a number and MeterNumber as text.
        body.put("MeterId", meterId);
        body.put("MeterNumber", meterNumber);
        body.put("FromDate", from);
        body.put("ToDate", to);
        body.put("Interval", interval);
        // GET_ELECTRIC_USAGE selects GetElectricUsage and GET_WATER_USAGE selects GetWaterUsage.
        // Any other tag, including a mistyped one, falls through to GetGasUsage.
        String path = "GET_ELECTRIC_USAGE".equals(requestTag) ? "GetElectricUsage" : "GET_WATER_USAGE".equals(requestTag) ? "GetWaterUsage" : "GetGasUsage";
        BaseRepository.postWithDefaults$default(this, USAGE + path, requestTag, body, null, null, false, false, 0, null, false, 1016, null);
    }

    public void getCompareGas(String requestTag, String accountNumber) {
        Map<String, Object> body = new HashMap<>();
        body.put("AccountNumber", accountNumber);
        // Only the account number is sent; there is no date range or meter here.
        BaseRepository.postWithDefaults$default(this, USAGE + "CompareGas", requestTag, body, null, null, false, false, 0, null, false, 1016, null);
    }

    /** GET_EXPORT_TO_EXCEL (a spreadsheet of the usage) or GET_GREEN_BUTTON_DATA (the Green Button report), same body. */
    public void getUsageFile(String requestTag, Map<String, Object> body) {
        // Any tag other than GET_EXPORT_TO_EXCEL posts to GreenButtonData. The body is sent
        // exactly as the caller built it.
        String path = "GET_EXPORT_TO_EXCEL".equals(requestTag) ? "ExportToExcel" : "GreenButtonData";
        BaseRepository.postWithDefaults$default(this, USAGE + path, requestTag, body, null, null, false, false, 0, null, false, 1016, null);
    }
}
