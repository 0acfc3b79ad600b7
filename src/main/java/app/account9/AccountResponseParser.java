/*
 * Turns raw response bodies for account requests into Result values, choosing a parser by the
 * request tag. parseResponse passes the matching string parser to handleResponse$default along
 * with the body and the int argument; unrecognised tags go to handleError$default. The address
 * parser and the login parser also save what they parse, to ServiceAddressRepository and
 * AccountStore respectively, before returning Success. Both turn any exception into
 * Failure(getError()).
 */
package app.account9;

import java.util.ArrayList;

import app.address.Account;
import app.data.AccountStore;
import app.data.ServiceAddressRepository;
import app.error.ErrorHandler;
import app.network3.ResponseHandler;

import auth.LoginResponse;

import app.model.Result;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AccountResponseParser extends ResponseHandler {
    private final Result<ArrayList<Account>> parseAccountAddressData(String str) {
        try {
            ArrayList<Account> arrayList = new ArrayList<>();
            // A body without a userAccounts array is not an error: the loop is skipped, and an
            // empty list is saved and returned as Success.
            JSONArray optJSONArray = new JSONObject(str).optJSONArray("userAccounts");
            if (optJSONArray != null) {
                int length = optJSONArray.length();
                for (int i = 0; i < length; i++) {
                    Account.Factory companion = Account.factory;
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    // optJSONObject returns null for an element that is not an object, and this
                    // check then throws into the catch below, so one bad entry fails the whole
                    // parse.
                    Intrinsics.checkNotNullExpressionValue(optJSONObject, "it.optJSONObject(i)");
                    arrayList.add(companion.fromJson(optJSONObject));
                }
            }
            // Saving happens before Success is built, so the repository holds exactly the list
            // that callers receive.
            ServiceAddressRepository.INSTANCE.saveAddresses(arrayList);
            return new Result.Success(arrayList);
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(getError());
        }
    }

    private final Result<LoginResponse> parserLoginTokenData(String str) {
        try {
            LoginResponse loginResponse = LoginResponse.companion.parse(new JSONObject(str));
            // The user is stored only when present; a response without one still succeeds but
            // leaves the stored account unchanged.
            if (loginResponse.getUser() != null) {
                AccountStore.INSTANCE.saveAccount(loginResponse.getUser());
            }
            return new Result.Success(loginResponse);
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(getError());
        }
    }

    private final Result<String> parsePublicIP(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            // getString throws if publicIpAddress is missing. Unlike the other parsers, that
            // exception is rethrown as it is rather than wrapped in a Failure.
            return new Result.Success(jSONObject.getString("publicIpAddress"));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public Result<Object> parseResponse(String apiResponse, String requestTag, int i) {
        Intrinsics.checkNotNullParameter(apiResponse, "apiResponse");
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        // Switches on the tag's hash first and then confirms with equals, because different
        // strings can share a hash; a hash match without an exact string match breaks out to
        // handleError.
        switch (requestTag.hashCode()) {
            case 933269657:
                if (requestTag.equals("LOGIN_AUTH_TAG")) {
                    return ResponseHandler.handleResponse$default(this, apiResponse, i, new Function1() {
                        @Override
                        public final Object invoke(Object obj) {
                            return parserLoginTokenData((String) obj);
                        }
                    }, null, 8, null);
                }
                break;
            case 1134379732:
                if (requestTag.equals("GET_ACCOUNT_ADDRESS_TAG")) {
                    return ResponseHandler.handleResponse$default(this, apiResponse, i, new Function1() {
                        @Override
                        public final Object invoke(Object obj) {
                            return parseAccountAddressData((String) obj);
                        }
                    }, null, 8, null);
                }
                break;
            case 1343122576:
                if (requestTag.equals("IPIFY_TAG")) {
                    return ResponseHandler.handleResponse$default(this, apiResponse, i, new Function1() {
                        @Override
                        public final Object invoke(Object obj) {
                            return parsePublicIP((String) obj);
                        }
                    }, null, 8, null);
                }
                break;
        }
        return ErrorHandler.DefaultImpls.handleError$default(this, i, apiResponse, null, 4, null);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
