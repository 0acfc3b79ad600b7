/*
 * Manages guest users for an account. Each request method passes a fixed tag and its arguments to
 * a lazily created GuestUserApi, which reports back through onResult with the same tag. onResult
 * routes a success payload to the LiveData for that tag after an instanceof check, so a
 * wrong-typed payload or a null or unknown tag changes nothing. Invite, resend, revoke and
 * tag-update replies are all Strings, each kept in its own LiveData so observing one action does
 * not fire on another. Failures either emit event 14 on the EventBus or become an ApiError on the
 * base class's state.
 */
package guest;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.address.Role;
import app.guestaccess.GuestUser;
import app.network3.ApiError;
import app.model.Result;
import app.viewmodel.BaseViewModel;

import events.EventBus;

import guestuser.GuestUserApi;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class GuestViewModel extends BaseViewModel {
    /**
     * Created on first access through getRepository; the client gets this view model as its result
     * callback.
     */
    private final Lazy api$delegate;
    /**
     * Filled by the GET_GUEST_USERS_TAG reply to fetchGuestUsers.
     */
    private final MutableLiveData<List<GuestUser>> guests;
    private final MutableLiveData<ArrayList<Role>> roles;
    /**
     * The four String results below are set only from onResult and are read through the matching
     * getters.
     */
    private final MutableLiveData<String> inviteResult = new MutableLiveData<>();
    private final MutableLiveData<String> resendResult = new MutableLiveData<>();
    private final MutableLiveData<String> revokeResult = new MutableLiveData<>();
    private final MutableLiveData<String> tagUpdateResult = new MutableLiveData<>();

    public GuestViewModel() {
        Lazy lazy;
        lazy = LazyKt.lazy(new Function0<GuestUserApi>() {
            @Override
            public final GuestUserApi invoke() {
                return new GuestUserApi(GuestViewModel.this);
            }
        });
        this.api$delegate = lazy;
        this.guests = new MutableLiveData<>();
        this.roles = new MutableLiveData<>();
    }

    private final GuestUserApi getRepository() {
        return (GuestUserApi) this.api$delegate.getValue();
    }

    public final LiveData<ArrayList<Role>> getRoles() {
        return this.roles;
    }

    @Override
    public void onResult(String requestTag, Result<? extends Object> result) {
        if (result instanceof Result.Success) {
            if (requestTag == null) {
                return;
            }
            switch (requestTag) {
                case "RESEND_INVITATION":
                    // Each String case follows the same rule: only a String payload is stored, in
                    // the LiveData for that tag.
                    if ((((Result.Success) result).getData() instanceof String)) {
                        MutableLiveData<String> target = this.resendResult;
                        Object data = ((Result.Success) result).getData();
                        target.setValue((String) data);
                        break;
                    } else
                        break;
                case "INVITE_GUEST_USER":
                    if ((((Result.Success) result).getData() instanceof String)) {
                        MutableLiveData<String> target = this.inviteResult;
                        Object data = ((Result.Success) result).getData();
                        target.setValue((String) data);
                        break;
                    } else
                        break;
                case "REVOKE_GUEST_USER":
                    if ((((Result.Success) result).getData() instanceof String)) {
                        MutableLiveData<String> target = this.revokeResult;
                        Object data = ((Result.Success) result).getData();
                        target.setValue((String) data);
                        break;
                    } else
                        break;
                case "UPDATE_GUEST_USER_TAG":
                    if ((((Result.Success) result).getData() instanceof String)) {
                        MutableLiveData<String> target = this.tagUpdateResult;
                        Object data = ((Result.Success) result).getData();
                        target.setValue((String) data);
                        break;
                    } else
                        break;
                case "GET_GUEST_ROLES":
                    // Only the raw ArrayList type is checked; the element types are not, so the
                    // list is stored as ArrayList<Role> whatever it holds.
                    if ((((Result.Success) result).getData() instanceof ArrayList)) {
                        MutableLiveData<ArrayList<Role>> target = this.roles;
                        Object data = ((Result.Success) result).getData();
                        target.setValue((ArrayList) data);
                        break;
                    } else
                        break;
                case "GET_GUEST_USERS_TAG":
                    // Any List passes this check, including an ArrayList, and it is stored
                    // unchecked as a list of GuestUser.
                    if ((((Result.Success) result).getData() instanceof List)) {
                        MutableLiveData<List<GuestUser>> target = this.guests;
                        Object data = ((Result.Success) result).getData();
                        target.setValue((List) data);
                        break;
                    } else
                        break;
            }
        } else if (result instanceof Result.Failure) {
            Result.Failure failure = (Result.Failure) result;
            // error code 106 is sent to the event bus instead of the error state
            if (failure.getCode() == 106) {
                EventBus.INSTANCE.send(14);
            } else {
                // The request tag is kept, even when null, so observers can tell which action
                // failed.
                ApiError apiError = new ApiError(requestTag, failure.getMessage(), failure.getCode(), null, 8, null);
                getMutableState().setValue(apiError);
            }
        }
    }

    public final void fetchGuestUsers(long userId) {
        // The reply arrives on guests.
        getRepository().fetchGuestUsers("GET_GUEST_USERS_TAG", userId);
    }

    public final void fetchGuestRoles() {
        getRepository().fetchGuestRoles("GET_GUEST_ROLES");
    }

    public final LiveData<List<GuestUser>> getGuests() {
        return this.guests;
    }

    public final LiveData<String> getInviteResult() {
        return this.inviteResult;
    }

    public final LiveData<String> getResendResult() {
        return this.resendResult;
    }

    public final LiveData<String> getRevokeResult() {
        return this.revokeResult;
    }

    public final LiveData<String> getTagUpdateResult() {
        return this.tagUpdateResult;
    }

    public final void inviteGuestUser(long userId, GuestUser guestUser) {
        Intrinsics.checkNotNullParameter(guestUser, "guestUser");
        // Only the role id, name, email, phone, service account and access period are read from
        // guestUser and sent; the reply string lands on inviteResult.
        getRepository().inviteGuestUser("INVITE_GUEST_USER", userId, guestUser.getRoleId(), guestUser.getName(), guestUser.getEmail(), guestUser.getPhone(), guestUser.getServiceAccount(), guestUser.getAccessPeriod());
    }

    public final void resendInvitation(long userId, long guestUserId) {
        // The client call is resendActivation; its reply goes to resendResult.
        getRepository().resendActivation("RESEND_INVITATION", userId, guestUserId);
    }

    public final void revokeGuestUser(long userId, long guestUserId) {
        // The reply string goes to revokeResult.
        getRepository().revokeGuestUser("REVOKE_GUEST_USER", userId, guestUserId);
    }

    /**
     * Unlike inviteGuestUser, this method does not null-check its object argument, and
     * accessPeriod is forwarded as given. The reply goes to tagUpdateResult.
     */
    public final void updateGuestUserTag(long userId, int roleId, String accessPeriod, long guestUserId) {
        getRepository().updateGuestUser("UPDATE_GUEST_USER_TAG", userId, roleId, accessPeriod, guestUserId);
    }
}
