package remoteconfig.callback;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

/**
 * A callback to handle the result of remote config operations
 */
public interface RemoteConfigCallback {

    /**
     * On success, the result is returned to the callback
     */
    void onSuccess(RemoteConfigResult result);

    /**
     * On failure, a firebase remote config exception is returned to the callback
     */
    void onFailure(FirebaseRemoteConfigException e);
}
