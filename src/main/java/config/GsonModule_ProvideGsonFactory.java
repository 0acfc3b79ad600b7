/*
 * Returns the Gson built by RemoteConfigModule.provideGson, and throws a NullPointerException if
 * that provider returns null.
 */
package config;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

public final class GsonModule_ProvideGsonFactory {
    public static Gson provideGson(RemoteConfigModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideGson());
    }
}
