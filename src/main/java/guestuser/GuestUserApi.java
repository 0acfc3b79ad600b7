/*
 * Issues the guest-access requests: listing guests and roles, inviting, updating, revoking and
 * resending activation. Each method checks its required strings and packs ids and fields into
 * query-parameter or body maps. It then passes these, with a fixed endpoint and the caller's
 * request tag, to the BaseRepository GET, POST or PUT helpers. createService returns a single
 * GuestUserParser, created on first use, which turns the responses into results.
 */
package guestuser;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.address.Account;
import app.base.BaseRepository;
import app.network3.ResponseHandler;
import app.util.ViewUtilsKt;

import kotlin.jvm.internal.Intrinsics;

import app.callback.ApiCallback;

import org.json.JSONArray;

public final class GuestUserApi extends BaseRepository {

    /**
     * Lazy, so each repository creates its parser once, on the first getValue call.
     */
    private final Lazy parser$delegate = LazyKt.lazy(GuestUserParserFactory.INSTANCE);

    public GuestUserApi(ApiCallback callback) {
        super(callback);
        Intrinsics.checkNotNullParameter(callback, "callback");
    }

    @Override
    public ResponseHandler createService() {
        return getParser();
    }

    private ResponseHandler getParser() {
        return (ResponseHandler) parser$delegate.getValue();
    }

    /**
     * The owner's id travels as the userId query parameter, and there is no body argument.
     */
    public void fetchGuestUsers(String requestTag, long ownerUserId) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");

        Map<String, Object> params = new HashMap<>();
        params.put("userId", ownerUserId);

        BaseRepository.getWithDefaults(
                this,
                "https://api.portal.example/guest-service/v1/api/1/users/getGuestUsers",
                requestTag,
                params,
                false,
                false,
                0,
                null,
                false,
                248,
                null
        );
    }

    /**
     * Every string argument and the account list must be non-null, or the checks throw before any
     * request is built.
     */
    public void inviteGuestUser(
            String requestTag,
            long ownerUserId,
            int roleId,
            String guestName,
            String guestEmail,
            String guestPhone,
            ArrayList<Account> accounts,
            String accessExpiryDate
    ) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(guestName, "guestName");
        Intrinsics.checkNotNullParameter(guestEmail, "guestEmail");
        Intrinsics.checkNotNullParameter(guestPhone, "guestPhone");
        Intrinsics.checkNotNullParameter(accounts, "accounts");
        Intrinsics.checkNotNullParameter(accessExpiryDate, "accessPeriod");

        Map<String, Object> body = new HashMap<>();
        body.put("ownerUserId", ownerUserId);
        body.put("roleId", roleId);
        body.put("guestName", guestName);
        body.put("guestEmail", guestEmail);
        body.put("guestPhone", guestPhone);

        // The accounts become two parallel arrays matched by index. For accounts with service
        // numbers 101 and 202 and customer numbers 7 and 8, accountNumber is [101,202] and
        // customerNumber is [7,8]. An empty list sends two empty arrays.
        JSONArray jsonArrayAccount = new JSONArray();
        JSONArray jsonArrayCustomer = new JSONArray();

        for (Account account : accounts) {
            jsonArrayAccount.put(account.getServiceAccountNumber());
            jsonArrayCustomer.put(account.getCustomerNumber());
        }

        body.put("accountNumber", jsonArrayAccount);
        body.put("customerNumber", jsonArrayCustomer);

        // A blank date leaves the key out of the body entirely instead of sending an empty value.
        if (ViewUtilsKt.isNotBlank(accessExpiryDate)) {
            body.put("accessExpiryDate", accessExpiryDate);
        }

        BaseRepository.postWithDefaults(
                this,
                "https://api.portal.example/guest-service/v1/api/1/users/inviteGuestUser",
                requestTag,
                body,
                null,
                null,
                false,
                false,
                0,
                null,
                false,
                1016,
                null
        );
    }

    /**
     * The guest to revoke goes in the body as guestId, while the owner's id is sent separately as
     * the id parameter; resendActivation uses the same split.
     */
    public void revokeGuestUser(String requestTag, long ownerUserId, long guestUserId) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");

        Map<String, Object> body = new HashMap<>();
        body.put("guestId", guestUserId);

        Map<String, Object> params = new HashMap<>();
        params.put("id", ownerUserId);

        BaseRepository.putWithDefaults(
                this,
                "https://api.portal.example/guest-service/v1/api/1/users/revokeGuestUser",
                requestTag,
                body,
                params,
                null,
                false,
                false,
                0,
                null,
                false,
                1008,
                null
        );
    }

    /**
     * Sends only the role and, when it is not blank, the expiry date; name, email and phone are
     * not sent. As in revokeGuestUser, the owner goes in the id parameter and the guest goes in
     * the body.
     */
    public void updateGuestUser(
            String requestTag,
            long ownerUserId,
            int roleId,
            String accessExpiryDate,
            long guestUserId
    ) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");

        Map<String, Object> body = new HashMap<>();
        body.put("guestId", guestUserId);
        body.put("roleId", roleId);

        if (ViewUtilsKt.isNotBlank(accessExpiryDate)) {
            body.put("accessExpiryDate", accessExpiryDate);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("id", ownerUserId);

        BaseRepository.putWithDefaults(
                this,
                "https://api.portal.example/guest-service/v1/api/1/users/updateGuestUser",
                requestTag,
                body,
                params,
                null,
                false,
                false,
                0,
                null,
                false,
                1008,
                null
        );
    }

    /**
     * Same request shape as revokeGuestUser, sent to the activation-resend endpoint.
     */
    public void resendActivation(String requestTag, long ownerUserId, long guestUserId) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");

        Map<String, Object> body = new HashMap<>();
        body.put("guestId", guestUserId);

        Map<String, Object> params = new HashMap<>();
        params.put("id", ownerUserId);

        BaseRepository.putWithDefaults(
                this,
                "https://api.portal.example/guest-service/v1/api/1/users/resendGuestActivation",
                requestTag,
                body,
                params,
                null,
                false,
                false,
                0,
                null,
                false,
                1008,
                null
        );
    }

    /**
     * Sends a GET with no query parameters, so the call needs only the request tag.
     */
    public void fetchGuestRoles(String requestTag) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");

        BaseRepository.getWithDefaults(
                this,
                "https://api.portal.example/guest-service/v1/api/1/users/getGuestRoles",
                requestTag,
                null,
                false,
                false,
                0,
                null,
                false,
                252,
                null
        );
    }
}
