/*
 * Turns raw reply text from the outage endpoints into Result values. parseResponse picks a
 * one-argument function by request tag and hands it, with the reply and status code, to the
 * inherited parseResponseWithDefaults; an unknown tag goes to ErrorHandler instead. Each private
 * parser builds its model from a JSONObject or JSONArray through the model's factory or CREATOR
 * and turns any exception into a Failure carrying defaultError(). The static access methods let
 * the function-reference classes reach those private parsers.
 */
package app.outage;

import app.error.ErrorHandler;
import app.network3.ResponseHandler;

import app.outage.model.AddressSuggestion;
import app.outage.model.GeocodedAddress;
import app.outage.model.Incident;
import app.outage.model.IncidentExistence;
import app.outage.model.IncidentSearchResult;
import app.outage.model.OutageStatus;
import app.outage.model.ServiceLocation;

import app.model.Result;

import app.util.DateUtils;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OutageResponseParser extends ResponseHandler {
    /**
     * Expects a single JSON object; an array or malformed text throws inside the try and comes
     * back as a Failure.
     */
    private final Result<GeocodedAddress> parseAddressDetailData(String json) {
        try {
            return new Result.Success(GeocodedAddress.factory.fromJsonObject(new JSONObject(json)));
        } catch (Exception e) {
            // Catching Exception covers JSON syntax errors and anything the model factory throws;
            // the trace is printed and the caller sees only the default error.
            e.printStackTrace();
            return new Result.Failure(defaultError());
        }
    }

    /**
     * Expects a top-level JSON array; a top-level object makes the JSONArray constructor throw,
     * which gives a Failure.
     */
    private final Result<ArrayList<AddressSuggestion>> parseAddressListData(String json) {
        try {
            return new Result.Success(AddressSuggestion.factory.fromJsonArray(new JSONArray(json)));
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(defaultError());
        }
    }

    /**
     * Builds an IncidentSearchResult from a JSON array of incidents, sorting them before storing
     * and stamping the result with the current date-time.
     */
    private final Result<IncidentSearchResult> parseAllOutageData(String json) {
        try {
            ArrayList<Incident> incidents = Incident.CREATOR.fromJsonArray(new JSONArray(json));
            IncidentSearchResult incidentSearchResult = new IncidentSearchResult();
            // Sorts the list in place by Incident's natural ordering, which Kotlin's sort requires
            // to be Comparable; the result then holds the already ordered list.
            kotlin.collections.CollectionsKt.sort(incidents);
            incidentSearchResult.setIncidents(incidents);
            // The query field is filled from DateUtils.getCurrentDateTime() at parse time, not
            // from anything in the reply.
            incidentSearchResult.setQuery(DateUtils.getCurrentDateTime());
            return new Result.Success(incidentSearchResult);
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(defaultError());
        }
    }

    private final Result<ArrayList<ServiceLocation>> parseCareTeamLocationData(String json) {
        try {
            return new Result.Success(ServiceLocation.CREATOR.fromJsonArray(new JSONArray(json)));
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(defaultError());
        }
    }

    /**
     * optBoolean returns false when the key is missing or its value cannot be read as a boolean,
     * so {} gives Success(false), while [] or malformed text gives Failure; a string value "true"
     * is read as true.
     */
    private final Result<Boolean> parseExistInTerritoryData(String json) {
        try {
            return new Result.Success(Boolean.valueOf(new JSONObject(json).optBoolean("exists")));
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(defaultError());
        }
    }

    private final Result<IncidentExistence> parseOutageExistData(String json) {
        try {
            return new Result.Success(IncidentExistence.factory.fromJsonObject(new JSONObject(json)));
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(defaultError());
        }
    }

    /**
     * Incident.CREATOR parses a single object here, whereas parseAllOutageData uses it on an
     * array.
     */
    private final Result<Incident> parseOutageData(String json) {
        try {
            return new Result.Success(Incident.CREATOR.fromJsonObject(new JSONObject(json)));
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(defaultError());
        }
    }

    private final Result<OutageStatus> parseInsideOutageData(String json) {
        try {
            return new Result.Success(OutageStatus.CREATOR.fromJsonObject(new JSONObject(json)));
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(defaultError());
        }
    }

    // Entry points used by the function references that wrap the private parsers
    public static final Result<GeocodedAddress> access$parseAddressDetailData(OutageResponseParser parser, String json) {
        return parser.parseAddressDetailData(json);
    }

    public static final Result<ArrayList<AddressSuggestion>> access$parseAddressListData(OutageResponseParser parser, String json) {
        return parser.parseAddressListData(json);
    }

    public static final Result<IncidentSearchResult> access$parseAllOutageData(OutageResponseParser parser, String json) {
        return parser.parseAllOutageData(json);
    }

    public static final Result<ArrayList<ServiceLocation>> access$parseCareTeamLocationData(OutageResponseParser parser, String json) {
        return parser.parseCareTeamLocationData(json);
    }

    public static final Result<Boolean> access$parseExistInTerritoryData(OutageResponseParser parser, String json) {
        return parser.parseExistInTerritoryData(json);
    }

    public static final Result<OutageStatus> access$parseInsideOutageData(OutageResponseParser parser, String json) {
        return parser.parseInsideOutageData(json);
    }

    public static final Result<Incident> access$parseOutageData(OutageResponseParser parser, String json) {
        return parser.parseOutageData(json);
    }

    public static final Result<IncidentExistence> access$parseOutageExistData(OutageResponseParser parser, String json) {
        return parser.parseOutageExistData(json);
    }

    @Override
    public Result<Object> parseResponse(String apiResponse, String requestTag, int statusCode) {
        Intrinsics.checkNotNullParameter(apiResponse, "apiResponse");
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        // Tags are compared exactly, including the spelling CHECK_EXISTS_IN_TERRIOTORY_TAG; each
        // case builds a fresh function object bound to this parser.
        switch (requestTag) {
            case "GET_OUTAGE_BY_ID_TAG":
                // Mask 8 sets bit 3, so the fourth value argument (the null) takes its default,
                // while the reply, status code and parser are passed explicitly.
                return ResponseHandler.parseResponseWithDefaults$default(this, apiResponse, statusCode, new OutageParser(this), null, 8, null);
            case "GET_ADDRESS_DETAIL_BY_PLACE_ID_TAG":
                return ResponseHandler.parseResponseWithDefaults$default(this, apiResponse, statusCode, new AddressDetailParser(this), null, 8, null);
            case "CHECK_EXISTS_IN_TERRIOTORY_TAG":
                return ResponseHandler.parseResponseWithDefaults$default(this, apiResponse, statusCode, new TerritoryExistsParser(this), null, 8, null);
            case "GET_ADDRESS_LIST_TAG":
                return ResponseHandler.parseResponseWithDefaults$default(this, apiResponse, statusCode, new AddressListParser(this), null, 8, null);
            case "CHECK_OUTAGE_BY_LAT_LNG_TAG":
                return ResponseHandler.parseResponseWithDefaults$default(this, apiResponse, statusCode, new OutageExistParser(this), null, 8, null);
            case "ALL_OUTAGE_TAG":
                return ResponseHandler.parseResponseWithDefaults$default(this, apiResponse, statusCode, new AllOutageParser(this), null, 8, null);
            case "GET_CARE_TEAM_LOCATION":
                return ResponseHandler.parseResponseWithDefaults$default(this, apiResponse, statusCode, new CareTeamLocationParser(this), null, 8, null);
            case "INSIDE_OUTAGE_BY_ID_TAG":
                return ResponseHandler.parseResponseWithDefaults$default(this, apiResponse, statusCode, new InsideOutageParser(this), null, 8, null);
            default:
                // Mask 4 defaults the third argument, so only the status code and raw reply reach
                // the error handler, and no body parsing is attempted.
                return ErrorHandler.Companion.handleError$default(this, statusCode, apiResponse, null, 4, null);
        }
    }
}
