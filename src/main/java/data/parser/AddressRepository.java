/*
 * Builds the parameter map for each service-account call and passes it to the base class's request
 * helpers, along with this repository and the caller's tag, which ApiResponseParser uses to pick
 * how to parse the response. Each URL is an endpoint name appended to one of two bases, USERS or
 * CIS. Every POST and PUT goes through the private post and put helpers with one fixed set of
 * extra arguments, while the two GET calls pass their own fixed set inline.
 */
package data.parser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.base.BaseRepository;
import app.callback.ApiCallback;
import app.network3.ResponseHandler;

/**
 * Sends the service-account requests (link, details, nickname, default account, paperless, bill format, mailing
 * address, delete); {@link ApiResponseParser} parses each response by its request tag.
 */
public final class AddressRepository extends BaseRepository {
    /**
     * Endpoint names are appended with no separator, so both bases must end with a slash.
     */
    private static final String USERS = "https://api.portal.example/user/v1/api/1/users/";
    private static final String CIS = "https://api.portal.example/cis/v1/api/1/account/";
    /**
     * One parser per repository, and every createService call returns that same instance.
     */
    private final ResponseHandler parser = new ApiResponseParser();

    public AddressRepository(ApiCallback callback) {
        super(callback);
    }

    @Override
    public ResponseHandler createService() {
        return parser;
    }

    /**
     * Returns a new mutable map on each call, so callers can add or remove keys, and userId is
     * boxed as a Long.
     */
    private static Map<String, Object> account(String accountNumber, long userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("accountNumber", accountNumber);
        params.put("userId", userId);
        return params;
    }

    /**
     * post and put differ only in which base helper they call; the trailing arguments are the same
     * fixed values for every POST and PUT in this class.
     */
    private void post(String url, String tag, Map<String, Object> params) {
        postWithDefaults(this, url, tag, params, null, null, false, false, 0, null, false, 1016, null);
    }

    private void put(String url, String tag, Map<String, Object> params) {
        putWithDefaults(this, url, tag, params, null, null, false, false, 0, null, false, 1016, null);
    }

    /**
     * Link and delete send the same accountNumber and userId body, and only the endpoint name
     * tells them apart.
     */
    public final void linkAccount(String tag, String accountNumber, long userId) {
        post(USERS + "LinkAccount", tag, account(accountNumber, userId));
    }

    public final void deleteAccount(String tag, String accountNumber, long userId) {
        post(USERS + "DeleteAccount", tag, account(accountNumber, userId));
    }

    public final void fetchAccountById(String tag, String accountNumber, long userId) {
        Map<String, Object> query = account(accountNumber, userId);
        // The query map goes in the slot where the POST and PUT helpers take their params,
        // followed by the GET calls' own fixed trailing values.
        getWithDefaults(this, USERS + "GetAccountById", tag, query, false, false, 0, null, false, 248, null);
    }

    public final void putDefaultServiceAddress(String tag, String accountNumber, long userId) {
        put(USERS + "SetDefaultAccount", tag, account(accountNumber, userId));
    }

    public final void postNickName(String tag, String accountNumber, String nickName) {
        // account() always adds userId, so it is removed right after; for example
        // postNickName(tag, "123", "Home") sends only {accountNumber=123, nickName=Home}.
        Map<String, Object> params = account(accountNumber, 0);
        params.remove("userId");
        params.put("nickName", nickName);
        post(USERS + "SetNickName", tag, params);
    }

    public final void updatePaperless(String tag, String accountNumber, long userId, boolean paperless) {
        Map<String, Object> params = account(accountNumber, userId);
        // paperless is added as a Boolean next to accountNumber and userId.
        params.put("paperless", paperless);
        put(USERS + "UpdatePaperless", tag, params);
    }

    public final void updateCisPaperless(String tag, String accountNumber, String bpNumber, boolean paperless) {
        // This variant identifies the customer by bpNumber rather than by userId.
        Map<String, Object> params = new HashMap<>();
        params.put("accountNumber", accountNumber);
        params.put("bpNumber", bpNumber);
        params.put("paperless", paperless);
        put(CIS + "PaperlessUpdate", tag, params);
    }

    public final void fetchBillFormat(String tag, String accountNumber, String customerNumber) {
        Map<String, Object> query = new HashMap<>();
        query.put("accountNumber", accountNumber);
        query.put("customerNumber", customerNumber);
        // Uses the same GET argument set as fetchAccountById, with accountNumber and
        // customerNumber as the query map.
        getWithDefaults(this, CIS + "GetBillFormat", tag, query, false, false, 0, null, false, 248, null);
    }

    public final void setBillFormat(String tag, String accountNumber, String customerNumber, boolean paperless) {
        Map<String, Object> params = new HashMap<>();
        params.put("accountNumber", accountNumber);
        params.put("customerNumber", customerNumber);
        params.put("paperless", paperless);
        // Same keys as fetchBillFormat plus paperless, sent as a PUT.
        put(CIS + "SetBillFormat", tag, params);
    }

    public final void sendBillFormatEmail(String tag, String accountNumber, boolean paperless, String email, String street, String city, String state, String zip) {
        Map<String, Object> params = new HashMap<>();
        params.put("accountNumber", accountNumber);
        params.put("paperless", paperless);
        params.put("email", email);
        params.put("street", street);
        params.put("city", city);
        params.put("state", state);
        params.put("zip", zip);
        // The address parts go into the body as flat keys, not as a nested object.
        post(CIS + "SendBillFormatEmail", tag, params);
    }

    public final void putMailingAddress(String tag, Map<String, Object> addressData) {
        // The caller's map is sent as given, and no keys are added here.
        put(USERS + "SetMailingAddress", tag, addressData);
    }

    public final void updateCisMailingAddress(String tag, int addressType, String houseNumber, String poBox, String apartmentNumber, String street, String city, String regionCode, String countryCode, String postalCode, String bpNumber, List<String> accountNumbers) {
        // regionCode and countryCode go under address()'s region and country keys, and then
        // bpNumber and the list of account numbers are added.
        Map<String, Object> params = address(addressType, houseNumber, poBox, apartmentNumber, street, city, regionCode, countryCode, postalCode);
        params.put("bpNumber", bpNumber);
        params.put("accountNumbers", accountNumbers);
        put(CIS + "MailingAddressUpdate", tag, params);
    }

    public final void validateAddress(String tag, int addressType, String houseNumber, String poBox, String apartmentNumber, String street, String city, String region, String country, String postalCode, String selectedLine) {
        Map<String, Object> params = address(addressType, houseNumber, poBox, apartmentNumber, street, city, region, country, postalCode);
        // Built like the updateCisMailingAddress body, but without bpNumber or account numbers and
        // with selectedLine added; it is sent as a POST.
        params.put("selectedLine", selectedLine);
        post(CIS + "ValidateAddress", tag, params);
    }

    /**
     * Shared by the two address calls. addressType is boxed as an Integer, and any null part stays
     * in the map as a null value.
     */
    private static Map<String, Object> address(int addressType, String houseNumber, String poBox, String apartmentNumber, String street, String city, String region, String country, String postalCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("addressType", addressType);
        params.put("houseNumber", houseNumber);
        params.put("poBox", poBox);
        params.put("apartmentNumber", apartmentNumber);
        params.put("street", street);
        params.put("city", city);
        params.put("region", region);
        params.put("country", country);
        params.put("postalCode", postalCode);
        return params;
    }
}
