/*
 * Turns raw API response strings into Result values. parseResponse picks a function object by
 * request tag. Each function object wraps this parser and calls a public static bridge, which
 * forwards to a private method that reads the JSON. Those private methods catch any exception,
 * print it and return a Failure carrying getDefaultError. The location parser is the exception: it
 * returns a Success built from an empty JSON object instead. Unknown tags go straight to
 * toFailure.
 */
package app.userapi;

import app.billing2.IpLocation;

import app.model.Result;

import app.network3.ResponseHandler;

import com.pelnelio.scm.module.common.model.SCMCountry;
import com.pelnelio.scm.module.common.model.SCMState;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppDataParser extends ResponseHandler {
   /**
    * These static bridges let the function objects in this package reach the private parse
    * methods; each one needs a non-null parser.
    */
   public static final Result parseIPLocation(AppDataParser parser, String response) {
      return parser.parseLocationResponse(response);
   }

   public static final Result parseTermsData(AppDataParser parser, String response) {
      return parser.parseTermsResponse(response);
   }

   public static final Result parseUserCountriesData(AppDataParser parser, String response) {
      return parser.parseCountriesResponse(response);
   }

   public static final Result parseUserStatesData(AppDataParser parser, String response) {
      return parser.parseStatesResponse(response);
   }

   private final Result<IpLocation> parseLocationResponse(String response) {
      Object result;
      try {
         // On any parse error the location still succeeds, built from an empty JSONObject, so
         // callers never get a Failure from this method.
         result = new Result.Success(IpLocation.Companion.fromJson(new JSONObject(response)));
      } catch (Exception e) {
         e.printStackTrace();
         result = new Result.Success(IpLocation.Companion.fromJson(new JSONObject()));
      }

      return (Result)result;
   }

   private final Result<String> parseTermsResponse(String response) {
      Object result;
      try {
         JSONArray jarr = new JSONArray(response);
         // optJSONObject returns null for an empty array or a non-object first element, and the
         // empty fallback then makes optString yield "". Example: "[]" gives Success(""), while
         // "{}" makes the JSONArray constructor throw and gives a Failure.
         JSONObject first = jarr.optJSONObject(0);
         JSONObject termsObject = first;
         if (first == null) {
            termsObject = new JSONObject();
         }

         result = new Result.Success(termsObject.optString("termsConditions"));
      } catch (Exception e) {
         e.printStackTrace();
         result = new Result.Failure(this.getDefaultError());
      }

      return (Result)result;
   }

   private final Result<ArrayList<SCMCountry>> parseCountriesResponse(String response) {
      Object result;
      try {
         // A response without a countryData array parses as an empty list rather than a Failure. A
         // body that is not a JSON object throws and fails.
         JSONArray countryData = (new JSONObject(response)).optJSONArray("countryData");
         if (countryData == null) {
            countryData = new JSONArray();
         }

         result = new Result.Success(SCMCountry.CREATOR.parseList(countryData));
      } catch (Exception e) {
         e.printStackTrace();
         result = new Result.Failure(this.getDefaultError());
      }

      return (Result)result;
   }

   private final Result<ArrayList<SCMState>> parseStatesResponse(String response) {
      Object result;
      try {
         // Same rule as for countries, keyed on statesData: a missing array gives an empty list.
         JSONArray states = (new JSONObject(response)).optJSONArray("statesData");
         if (states == null) {
            states = new JSONArray();
         }

         result = new Result.Success(SCMState.CREATOR.parseList(states));
      } catch (Exception e) {
         e.printStackTrace();
         result = new Result.Failure(this.getDefaultError());
      }

      return (Result)result;
   }

   @Override
   public Result<Object> parseResponse(String apiResponse, String requestTag, int code) {
      Intrinsics.checkNotNullParameter(apiResponse, "apiResponse");
      Intrinsics.checkNotNullParameter(requestTag, "requestTag");
      Function1 parser;
      // Every known tag passes its parser to parseWith$default with the same arguments; only the
      // function object differs. These tag strings must match the ones the request side uses, such
      // as USER_BEHAVIOR in UserApiClient.
      return switch (requestTag) {
         case "GET_LOCATION" -> {
            parser = new LocationParser(this);
            yield ResponseHandler.parseWith$default(this, apiResponse, code, parser, null, 8, null);
         }

         case "GET_TERMS_CONDITIONS" -> {
            parser = new TermsParser(this);
            yield ResponseHandler.parseWith$default(this, apiResponse, code, parser, null, 8, null);
         }

         case "GET_USER_COUNTRIES" -> {
            parser = new UserCountriesParser(this);
            yield ResponseHandler.parseWith$default(this, apiResponse, code, parser, null, 8, null);
         }

         case "GET_USER_STATES" -> {
            parser = new UserStatesParser(this);
            yield ResponseHandler.parseWith$default(this, apiResponse, code, parser, null, 8, null);
         }

         case "USER_BEHAVIOR" -> {
            parser = new SuccessFailedParser(this);
            yield ResponseHandler.parseWith$default(this, apiResponse, code, parser, null, 8, null);
         }

         default -> toFailure(code, apiResponse, requestTag);
      };
   }
}
