/*
 * Holds the dashboard's message and notification state. Each request method passes a fixed tag
 * string to a lazily created NotificationApiClient, which is given this view model and reports
 * back through onResult with that tag. onResult uses the tag to pick the LiveData for a success
 * payload. Dashboard notifications go to the session-wide login state in SessionManager rather
 * than to a field here. A failure of any tag becomes an ApiError on the base class's mutable
 * state.
 */
package dashboard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.messages.NotificationsData;
import app.messages.NotificationsResponse;
import app.network3.ApiError;
import app.model.Result;
import app.util.SessionManager;
import app.viewmodel.BaseViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import notifications.NotificationApiClient;

public final class DashboardViewModel extends BaseViewModel {
    /**
     * Built on the first getRepository call, so no client exists until a request is made; the
     * lambda hands this view model to the client as its result callback.
     */
    private final Lazy api$delegate;
    private final MutableLiveData<Boolean> messageStatus;
    private final MutableLiveData<NotificationsData> messagesByUser;
    private final MutableLiveData<Long> unreadCount;

    public DashboardViewModel() {
        Lazy lazy;
        lazy = LazyKt.lazy(new Function0<NotificationApiClient>() {
            @Override
            public final NotificationApiClient invoke() {
                return new NotificationApiClient(DashboardViewModel.this);
            }
        });
        this.api$delegate = lazy;
        this.messagesByUser = new MutableLiveData<>();
        this.messageStatus = new MutableLiveData<>();
        this.unreadCount = new MutableLiveData<>();
    }

    /**
     * Every request goes through here, and getValue returns the same client instance each time
     * after the first call.
     */
    private final NotificationApiClient getRepository() {
        return (NotificationApiClient) this.api$delegate.getValue();
    }

    @Override
    public void onResult(String requestTag, Result<? extends Object> result) {
        // The tags matched below must equal the ones passed by the request methods. A success with
        // a null tag or an unlisted tag changes no state.
        if (result instanceof Result.Success) {
            if (requestTag == null) {
                return;
            }
            switch (requestTag) {
                case "GET_MESSAGE_BY_USER_ID":
                    // The instanceof check guards the cast; a payload of any other type leaves
                    // messagesByUser unchanged.
                    if ((((Result.Success) result).getData() instanceof NotificationsData)) {
                        MutableLiveData<NotificationsData> target = this.messagesByUser;
                        Object data = ((Result.Success) result).getData();
                        target.setValue((NotificationsData) data);
                        break;
                    } else
                        break;
                case "GET_DASHBOARD_NOTIFICATION":
                    if ((((Result.Success) result).getData() instanceof NotificationsResponse)) {
                        // Published to the shared session state, so any observer of
                        // SessionManager's login state sees it, not only observers of this view
                        // model.
                        MutableLiveData<NotificationsResponse> loginState = SessionManager.INSTANCE.getLoginState();
                        Object data = ((Result.Success) result).getData();
                        loginState.setValue((NotificationsResponse) data);
                        return;
                    }
                    break;
                case "UPDATE_MESSAGE_STATUS":
                    if ((((Result.Success) result).getData() instanceof Boolean)) {
                        MutableLiveData<Boolean> target = this.messageStatus;
                        Object data = ((Result.Success) result).getData();
                        target.setValue((Boolean) data);
                        break;
                    } else
                        break;
                case "GET_UNREAD_MESSAGE_COUNT":
                    // Same pattern as above: only a Long payload reaches unreadCount.
                    if ((((Result.Success) result).getData() instanceof Long)) {
                        MutableLiveData<Long> target = this.unreadCount;
                        Object data = ((Result.Success) result).getData();
                        target.setValue((Long) data);
                        break;
                    } else
                        break;
            }
        } else if (result instanceof Result.Failure) {
            // Unlike the success branch, failures are reported even with a null tag, and the tag
            // is kept in the error so observers can tell which request failed.
            ApiError apiError = new ApiError(requestTag, ((Result.Failure) result).getMessage(), ((Result.Failure) result).getCode(), null, 8, null);
            getMutableState().setValue(apiError);
        }
    }

    public final void fetchDashboardNotification() {
        getRepository().fetchDashboardNotifications("GET_DASHBOARD_NOTIFICATION");
    }

    /**
     * Only categories, status and searchString are null-checked; fromDate may be null and is
     * forwarded as given. The reply arrives on messagesByUser.
     */
    public final void fetchMessagesByUserId(int userId, int[] categories, int[] status, String searchString, String fromDate) {
        Intrinsics.checkNotNullParameter(categories, "categories");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(searchString, "searchString");
        getRepository().fetchMessagesByUserId("GET_MESSAGE_BY_USER_ID", userId, categories, status, searchString, fromDate);
    }

    public final LiveData<NotificationsData> getMessagesByUser() {
        return this.messagesByUser;
    }

    public final LiveData<Boolean> getMessageStatus() {
        return this.messageStatus;
    }

    /**
     * The reply is expected as a Boolean and is published on messageStatus.
     */
    public final void updateMessageStatus(String[] messageIds, int status) {
        Intrinsics.checkNotNullParameter(messageIds, "messageIds");
        getRepository().updateMessageStatus("UPDATE_MESSAGE_STATUS", messageIds, status);
    }
}
