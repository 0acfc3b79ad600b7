/*
 * Keeps one process-wide, concurrent map from request key to in-flight Call. The map is reached
 * through the instance singleton, and BaseCallback removes each entry when its call finishes.
 */
package app.network2;

import okhttp3.ResponseBody;

import retrofit2.Call;

import java.util.concurrent.ConcurrentHashMap;

public final class CallRegistry {
    public static final CallRegistry instance = new CallRegistry();
    private static final ConcurrentHashMap<String, Call<ResponseBody>> pendingCalls = new ConcurrentHashMap();

    private CallRegistry() {
    }

    public final ConcurrentHashMap<String, Call<ResponseBody>> getPendingCalls() {
        return pendingCalls;
    }
}
