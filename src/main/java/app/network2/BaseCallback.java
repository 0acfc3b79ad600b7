/*
 * Turns Retrofit's two callback methods into onSucceeded and onFailed hooks. After either hook
 * returns, the request's entry is dropped from the shared CallRegistry map under the key from
 * getRequestKey.
 */
package app.network2;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;

public abstract class BaseCallback<T> implements Callback<T> {


    public abstract void onSucceeded(Call<T> call, Response<T> response);

    public abstract void onFailed(Call<T> call, Throwable t);

    public abstract String getRequestKey();


    /**
     * Retrofit sends every HTTP response here, error status codes included. Only transport
     * failures reach onFailure.
     */
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // The hook runs before removal, so the call is still listed as pending while the subclass
        // handles it. If the hook throws, the entry stays in the map.
        onSucceeded(call, response);
        removePendingCall(call);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        onFailed(call, t);
        removePendingCall(call);
    }

    /**
     * A null key leaves the map untouched. getRequestKey is called again at each step, so it
     * should return the same value every time.
     */
    private final void removePendingCall(Call<T> call) {
        if (getRequestKey() != null && CallRegistry.instance.getPendingCalls().containsKey(getRequestKey())) {
            ConcurrentHashMap<String, Call<ResponseBody>> pendingCalls = CallRegistry.instance.getPendingCalls();
            String requestKey = getRequestKey();
            TypeIntrinsics.asMutableMap(pendingCalls).remove(requestKey);
        }
    }
}
