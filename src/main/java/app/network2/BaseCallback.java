package app.network2;

import app.net.ResponseBody;

import ck.Call;
import ck.Callback;
import ck.Response;

import java.util.concurrent.ConcurrentHashMap;

import ni.Intrinsics;
import ni.TypeIntrinsics;

public abstract class BaseCallback<T> implements Callback<T> {


    public abstract void onSucceeded(Call<T> call, Response<T> response);

    public abstract void onFailed(Call<T> call, Throwable t);

    public abstract String getRequestKey();


    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        Intrinsics.f(call, "call");
        Intrinsics.f(response, "response");
        // The subclass handler runs before the entry is removed, so the call is still registered
        // while the handler runs. If the handler throws, the removal is skipped.
        onSucceeded(call, response);
        removePendingCall(call);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Intrinsics.f(call, "call");
        Intrinsics.f(t, "t");
        onFailed(call, t);
        removePendingCall(call);
    }

    private final void removePendingCall(Call<T> call) {
        // Removal goes by getRequestKey, not by the call passed in. A null key leaves the registry
        // unchanged.
        if (getRequestKey() != null && CallRegistry.instance.getPendingCalls().containsKey(getRequestKey())) {
            ConcurrentHashMap<String, Call<ResponseBody>> pendingCalls = CallRegistry.instance.getPendingCalls();
            String requestKey = getRequestKey();
            TypeIntrinsics.c(pendingCalls).remove(requestKey);
        }
    }
}
