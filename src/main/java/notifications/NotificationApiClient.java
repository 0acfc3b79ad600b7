/*
 * Builds and sends the notification service's HTTP requests through the BaseRepository helpers,
 * tagging each with the caller's requestTag. Each method reads the signed-in user from
 * SessionManager to fill a user id query parameter, builds a body map where needed, and issues a
 * GET or a PUT. Responses are decoded by the NotificationResponseParser that createService
 * supplies. Only the dashboard fetch cancels earlier requests under the same tag before sending.
 */
package notifications;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import app.callback.ApiCallback;

import org.json.JSONArray;

import app.address.Account;
import auth.User;
import app.base.BaseRepository;
import app.network3.ResponseHandler;
import app.util.SessionManager;
import app.util.StringResources;
import app.util.ViewUtilsKt;

public final class NotificationApiClient extends BaseRepository {

    /**
     * The callback is handed to BaseRepository, and a null callback fails the check right after
     * the super call.
     */
    public NotificationApiClient(ApiCallback callback) {
        super(callback);
        Intrinsics.checkNotNullParameter(callback, "callback");
    }

    /**
     * Created once, on the first createService call, and then shared by every request from this
     * client.
     */
    private final Lazy<NotificationResponseParser> parser = LazyKt.lazy(new Function0<NotificationResponseParser>() {

        @Override
        public final NotificationResponseParser invoke() {
            return new NotificationResponseParser();
        }
    });

    private final ResponseHandler getParser() {
        return this.parser.getValue();
    }

    @Override
    public ResponseHandler createService() {
        return getParser();
    }

    public final void fetchDashboardNotifications(String requestTag) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        // Runs before the new request is built, so earlier requests under this tag are cancelled
        // first. None of the other methods here do this.
        cancelRequests(requestTag);

        Map parameters = new HashMap();

        // With no selected account, trimOrEmpty receives null instead of the call failing.
        final Account selectedAccount = StringResources.Companion.getAccount();
        parameters.put("AccountNumber", ViewUtilsKt.trimOrEmpty(selectedAccount != null ? selectedAccount.getServiceAccountNumber() : null));
        User account = SessionManager.INSTANCE.getAccount();
        // The key is spelled userID here, whereas the PUT methods send userId. A missing user or
        // id passes null to parseLongOrDefault with 0L as the default.
        parameters.put("userID", ViewUtilsKt.parseLongOrDefault(account != null ? account.getId() : null, 0L));

        // Sent as a GET that carries only query parameters and no body.
        BaseRepository.getWithDefaults(this, "https://notifications.example/notification/v1/api/1/Notification/GetDashboardNotification", requestTag, parameters, false, false, 0, null, false, 248, null);
    }

    /** fromDate (MM/dd/yyyy, or "" for all time) is the first day of the messages' range. */
    public final void fetchMessagesByUserId(String requestTag, int index, int[] categories, int[] status, String searchString, String fromDate) {
        // Unlike the other String arguments, fromDate is not null-checked and goes into the body
        // as given.
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(categories, "categories");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(searchString, "searchString");

        Map parameters = new HashMap();
        User account = SessionManager.INSTANCE.getAccount();
        // userId stays 0L when no user is signed in or the user has no id. Otherwise the id string
        // is parsed with 0L as the fallback.
        long userId = 0L;
        if (account != null) {
            String accountId = account.getId();
            if (accountId != null) {
                userId = ViewUtilsKt.parseLongOrDefault(accountId, 0L);
            }
        }
        parameters.put("userId", userId);

        Map data = new HashMap();

        JSONArray categoryArray = new JSONArray();
        JSONArray statusArray = new JSONArray();

        // Each int is appended in order: categories {2, 5} and status {} become [2,5] and [] in
        // the body. An empty array is sent as an empty list rather than being omitted.
        for (int id : categories) {
            categoryArray.put(id);
        }
        for (int id : status) {
            statusArray.put(id);
        }

        // Mode 0 is the paged call: pageLength is fixed at 10, while index and searchString are
        // passed through from the caller.
        data.put("mode", 0);
        data.put("pageLength", 10);
        data.put("searchString", searchString);
        data.put("index", index);
        data.put("categories", categoryArray);
        data.put("status", statusArray);
        data.put("fromDate", fromDate);

        // Sent as a PUT with the map as the body and userId as the query parameter.
        BaseRepository.putWithDefaults(this, "https://notifications.example/notification/v1/api/1/Notification/GetMessagesByUserId", requestTag, data, parameters, null, false, false, 0, null, false, 1008, null);
    }

    public final void fetchMessageCategories(String requestTag, int[] categories) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(categories, "categories");

        Map parameters = new HashMap();
        User account = SessionManager.INSTANCE.getAccount();
        long userId = 0L;
        if (account != null) {
            String accountId = account.getId();
            if (accountId != null) {
                userId = ViewUtilsKt.parseLongOrDefault(accountId, 0L);
            }
        }
        parameters.put("userId", userId);

        Map data = new HashMap();

        JSONArray categoryArray = new JSONArray();
        JSONArray statusArray = new JSONArray();

        // Only categories are filled in; statusArray stays empty, so this body always sends status
        // as [].
        for (int id : categories) {
            categoryArray.put(id);
        }

        // Uses the same endpoint as fetchMessagesByUserId, but with mode 1, pageLength and index
        // set to 0, an empty searchString and no fromDate key at all.
        data.put("mode", 1);
        data.put("pageLength", 0);
        data.put("searchString", "");
        data.put("index", 0);
        data.put("categories", categoryArray);
        data.put("status", statusArray);

        BaseRepository.putWithDefaults(this, "https://notifications.example/notification/v1/api/1/Notification/GetMessagesByUserId", requestTag, data, parameters, null, false, false, 0, null, false, 1008, null);
    }

    public final void updateMessageStatus(String requestTag, String[] messageIds, int status) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(messageIds, "messageIds");

        Map parameters = new HashMap();
        User account = SessionManager.INSTANCE.getAccount();
        long userId = 0L;
        if (account != null) {
            String accountId = account.getId();
            if (accountId != null) {
                userId = ViewUtilsKt.parseLongOrDefault(accountId, 0L);
            }
        }
        parameters.put("userId", userId);

        Map data = new HashMap();

        JSONArray messageIdArray = new JSONArray();

        // Ids are copied in order as strings, and one status value accompanies the whole id array.
        for (String id : messageIds) {
            messageIdArray.put(id);
        }

        data.put("messageId", messageIdArray);
        data.put("status", status);

        BaseRepository.putWithDefaults(this, "https://notifications.example/notification/v1/api/1/Notification/UpdateMessageStatus", requestTag, data, parameters, null, false, false, 0, null, false, 1008, null);
    }

}
