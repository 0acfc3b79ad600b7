/*
 * Parses usage-related API responses into Result values, with parseApiResponse choosing the path
 * by request tag. Most tags go through the private parseResponse, which checks the HTTP status and
 * then the body's StatusCode, unwraps the Result field and passes it to a per-tag function object
 * that calls back into a private content parser. Meter responses go through the inherited
 * handleResponse$default instead, and parseGreenButtonData handles green-button bodies by itself.
 * Error text is read from Error.Message with a fallback to a top-level Message, and content
 * parsers turn any exception into a Failure carrying the default error message.
 */
package app.usage;

import app.model.Result;
import app.error.ErrorHandler;
import app.form.FileData;
import app.network3.ResponseHandler;
import app.util.ViewUtilsKt;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import usage.Meter;
import usage.UsageData;
import usage.UsageHistory;

public final class UsageApiParser extends ResponseHandler {
    /**
     * Reads the array stored under key str2; a missing key yields an empty array and therefore an
     * empty list, not a failure. Any exception, for example str not being a JSON object, gives the
     * default error failure.
     */
    private final Result<ArrayList<UsageData>> parseUsageList(String str, String str2) {
        try {
            JSONArray optJSONArray = new JSONObject(str).optJSONArray(str2);
            if (optJSONArray == null) {
                optJSONArray = new JSONArray();
            }
            return new Result.Success<>(UsageData.CREATOR.parseList(optJSONArray));
        } catch (Exception e10) {
            e10.printStackTrace();
            return (Result) new Result.Failure(getDefaultErrorMessage());
        }
    }

    /**
     * The static access$ bridges let the function-reference classes in this package reach the
     * private parse methods.
     */
    public static final Result access$parsElectricUsageResponse(UsageApiParser usageApiParser, String str) {
        return usageApiParser.parsElectricUsageResponse(str);
    }

    public static final Result access$parsGasUsageResponse(UsageApiParser usageApiParser, String str) {
        return usageApiParser.parsGasUsageResponse(str);
    }

    public static final Result access$parsMeterResponse(UsageApiParser usageApiParser, String str) {
        return usageApiParser.parsMeterResponse(str);
    }

    public static final Result access$parsWaterUsageResponse(UsageApiParser usageApiParser, String str) {
        return usageApiParser.parsWaterUsageResponse(str);
    }

    public static final Result access$parseCompareData(UsageApiParser usageApiParser, String str) {
        return usageApiParser.parseCompareData(str);
    }

    public static final Result access$parseExportToExcelResponse(UsageApiParser usageApiParser, String str) {
        return usageApiParser.parseExportToExcelResponse(str);
    }

    /**
     * Checks twice: first the HTTP code i10, then StatusCode inside the body. A body without
     * StatusCode reads as 0 and is treated as a failure. Example: i10 200 with
     * {"StatusCode":404,"Error":{"Message":"x"}} gives Failure("x"); with StatusCode 200,
     * function1 receives the Result field.
     */
    private final <T> Result<T> parseResponse(String str, int i10, Function1<? super String, ? extends Result<? extends T>> function1) throws JSONException {
        boolean z10 = false;
        if (200 <= i10 && i10 < 300) {
            z10 = true;
        }
        if (!z10) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                JSONObject optJSONObject = jSONObject.optJSONObject("Error");
                // optString returns an empty string, not null, for a missing key, so the top-level
                // Message fallback applies only when Error itself is absent.
                String optString = optJSONObject != null ? optJSONObject.optString("Message") : null;
                if (optString == null) {
                    optString = jSONObject.optString("Message");
                }
                return (Result) new Result.Failure(optString);
            } catch (Exception unused) {
                // Reached when str is not a JSON object. A blank body gives a Failure with an
                // empty message; any other body is parsed again, and its JSONException leaves this
                // method and reaches the public parseResponse.
                if (ViewUtilsKt.isBlank(str)) {
                    return (Result) new Result.Failure("");
                }
                JSONObject jSONObject2 = new JSONObject(str);
                JSONObject optJSONObject2 = jSONObject2.optJSONObject("Error");
                String optString2 = optJSONObject2 != null ? optJSONObject2.optString("Message") : null;
                if (optString2 == null) {
                    optString2 = jSONObject2.optString("Message");
                }
                return (Result) new Result.Failure(optString2);
            }
        } else {
            try {
                JSONObject jSONObject3 = new JSONObject(str);
                // Passed on when the body has no Result field, so the content parser sees an empty
                // object.
                String str2 = "{}";
                if (jSONObject3.optInt("StatusCode") < 200 || jSONObject3.optInt("StatusCode") >= 300) {
                    JSONObject optJSONObject4 = jSONObject3.optJSONObject("Error");
                    String optString4 = optJSONObject4 != null ? optJSONObject4.optString("Message") : null;
                    if (optString4 == null) {
                        optString4 = jSONObject3.optString("Message");
                    }
                    return (Result) new Result.Failure(optString4);
                }
                if (jSONObject3.has("Result")) {
                    // optString turns a nested object or array into its JSON text, which the
                    // content parser parses again.
                    str2 = new JSONObject(str).optString("Result");
                }
                return (Result) function1.invoke(str2);
            } catch (Exception unused2) {
                JSONObject jSONObject5 = new JSONObject(str);
                JSONObject optJSONObject3 = jSONObject5.optJSONObject("Error");
                String optString3 = optJSONObject3 != null ? optJSONObject3.optString("Message") : null;
                if (optString3 == null) {
                    optString3 = jSONObject5.optString("Message");
                }
                return (Result) new Result.Failure(optString3);
            }
        }
    }

    private final Result<ArrayList<UsageData>> parsElectricUsageResponse(String str) {
        return parseUsageList(str, "electricUsages");
    }

    private final Result<ArrayList<UsageData>> parsGasUsageResponse(String str) {
        return parseUsageList(str, "gasUsages");
    }

    /**
     * Expects the whole string to be a JSON array; anything else gives the default error failure.
     */
    private final Result<ArrayList<Meter>> parsMeterResponse(String str) {
        try {
            return new Result.Success<>(Meter.CREATOR.parseList(new JSONArray(str)));
        } catch (Exception e10) {
            e10.printStackTrace();
            return (Result) new Result.Failure(getDefaultErrorMessage());
        }
    }

    private final Result<ArrayList<UsageData>> parsWaterUsageResponse(String str) {
        return parseUsageList(str, "waterUsages");
    }

    private final Result<UsageHistory> parseCompareData(String str) {
        try {
            // Only the compareGasMe object is used; when it is missing, an empty object is parsed.
            JSONObject optJSONObject = new JSONObject(str).optJSONObject("compareGasMe");
            if (optJSONObject == null) {
                optJSONObject = new JSONObject();
            }
            return new Result.Success<>(UsageHistory.factory.parse(optJSONObject));
        } catch (Exception e10) {
            e10.printStackTrace();
            return (Result) new Result.Failure(getDefaultErrorMessage());
        }
    }

    private final Result<FileData> parseExportToExcelResponse(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            // A missing outputFileUrl or fileName becomes an empty string, so a Success can still
            // hold an empty URL.
            String optString = jSONObject.optString("outputFileUrl");
            return new Result.Success<>(new FileData(optString, jSONObject.optString("fileName")));
        } catch (Exception e10) {
            e10.printStackTrace();
            return (Result) new Result.Failure(getDefaultErrorMessage());
        }
    }

    /**
     * Reads Message, Status and Data from the top level of the body, without the Result unwrapping
     * that parseResponse does. Message falls back to the default error text when blank and is used
     * for both HTTP and Status failures.
     */
    private final Result<FileData> parseGreenButtonData(int i10, String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            String optString = jSONObject.optString("Message");
            if (ViewUtilsKt.isBlank(optString)) {
                optString = getDefaultErrorMessage();
            }
            boolean z10 = false;
            if (200 <= i10 && i10 < 300) {
                z10 = true;
            }
            if (!z10) {
                return (Result) new Result.Failure(optString);
            } else if (200 <= jSONObject.optInt("Status") && jSONObject.optInt("Status") < 300) {
                String optString2 = jSONObject.optString("Data");
                // Data may be a JSON object string carrying OutputUrl and FileName, or a plain
                // value used as the URL with an empty file name. Example:
                // {"OutputUrl":"u","FileName":"f"} gives FileData("u", "f"), while "u" gives
                // FileData("u", ""). An empty Data makes the tokenizer throw, which gives the
                // default failure.
                Object nextValue = new JSONTokener(optString2).nextValue();
                if (nextValue instanceof JSONObject) {
                    JSONObject jSONObject2 = new JSONObject(jSONObject.optString("Data"));
                    String optString4 = jSONObject2.optString("OutputUrl");
                    return new Result.Success<>(new FileData(optString4, jSONObject2.optString("FileName")));
                }
                return new Result.Success<>(new FileData(jSONObject.optString("Data"), ""));
            } else {
                return (Result) new Result.Failure(optString);
            }
        } catch (Exception e10) {
            e10.printStackTrace();
            return (Result) new Result.Failure(getDefaultErrorMessage());
        }
    }

    /** Malformed JSON in an error body gives the failure for the status code. */
    @Override
    public Result<Object> parseResponse(String apiResponse, String requestTag, int statusCode) {
        try {
            return parseApiResponse(apiResponse, requestTag, statusCode);
        } catch (JSONException e) {
            return toFailure(statusCode, apiResponse, requestTag);
        }
    }

    public Result<Object> parseApiResponse(String str, String str2, int i10) throws JSONException {
        String str3 = str;
        // A tag matching no case falls through to ErrorHandler's default handling for the status
        // code.
        switch (str2) {
            // Green-button bodies carry their own Status and Data fields, so they skip
            // parseResponse.
            case "GET_GREEN_BUTTON_DATA":
                return (Result) parseGreenButtonData(i10, str);
            case "GET_WATER_USAGE":
                return parseResponse(str3, i10, new WaterUsageParseFunction(this));
            case "GET_EXPORT_TO_EXCEL":
                return parseResponse(str3, i10, new ExportParseFunction(this));
            case "GET_GAS_USAGE":
                return parseResponse(str3, i10, new GasUsageParseFunction(this));
            case "GET_ELECTRIC_USAGE":
                return parseResponse(str3, i10, new ElectricUsageParseFunction(this));
            case "GET_METER":
                // The value 8 is the default mask, so handleResponse uses its default for the
                // fourth parameter.
                return ResponseHandler.handleResponse$default(this, str3, i10, new MeterParseFunction(this), null, 8, (Object) null);
            case "GET_COMPARE_GAS":
                return parseResponse(str3, i10, new CompareParseFunction(this));
            default:
                break;
        }
        return (Result) ErrorHandler.Companion.handleErrorResponse$default(this, i10, str, null, 4, (Object) null);
    }
}
