/*
 * Turns replies from the feedback endpoints into Result values, choosing the parsing step by the
 * request tag of the call. A category reply is read as a JSON array of objects, each converted by
 * FeedbackCategory.fromJson. A submit reply goes to parseResponseWithSuccessFailed. Any other tag
 * is passed to the default error handling.
 */
package app.feedback3;

import java.util.ArrayList;
import java.util.List;

import app.error.ErrorHandler;
import app.feedback2.FeedbackCategory;
import app.network3.ResponseHandler;

import app.model.Result;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FeedbackResponseParser extends ResponseHandler {
    // Gives the category parse function access to the private parser.
    public static final Result<List<FeedbackCategory>> parseCategories(FeedbackResponseParser parser, String response) {
        return parser.parseFeedBackCategoryData(response);
    }

    @Override
    public Result<Object> parseResponse(String apiResponse, String requestTag, int requestCode) {
        Intrinsics.checkNotNullParameter(apiResponse, "apiResponse");
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        if (Intrinsics.areEqual(requestTag, "GET_FEEDBACK_CATEGORY")) {
            return ResponseHandler.handleResponse(this, apiResponse, requestCode, new CategoryParseFunction(this), null, 8, null);
        }
        if (Intrinsics.areEqual(requestTag, "SET_USER_FEEDBACK")) {
            return ResponseHandler.handleResponse(this, apiResponse, requestCode, new SuccessParseFunction(this), null, 8, null);
        }
        // An unknown tag becomes an error Result instead of throwing.
        return ErrorHandler.DefaultImpls.handleError(this, requestCode, apiResponse, null, 4, null);
    }

    private final Result<List<FeedbackCategory>> parseFeedBackCategoryData(String str) {
        try {
            // Any parse problem, such as a body that isn't an array or an element that isn't an
            // object, lands in the catch and becomes a Failure with the default error. An empty
            // array yields an empty Success list.
            JSONArray jSONArray = new JSONArray(str);
            ArrayList arrayList = new ArrayList(jSONArray.length());
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                FeedbackCategory.Companion companion = FeedbackCategory.Companion;
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                Intrinsics.checkNotNullExpressionValue(optJSONObject, "jsonArray.optJSONObject(i)");
                arrayList.add(companion.fromJson(optJSONObject));
            }
            return new Result.Success(arrayList);
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(defaultError());
        }
    }
}
