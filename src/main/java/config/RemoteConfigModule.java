package config;

import com.google.gson.Gson;

import remoteconfig.FirebaseRemoteConfigSource;
import remoteconfig.RemoteConfigSource;

/** Provides the Gson and the remote config source that DaggerAppComponent shares app-wide. */
public final class RemoteConfigModule {
    public Gson provideGson() {
        return new Gson();
    }

    public RemoteConfigSource provideRemoteConfigRepository(FirebaseRemoteConfigSource source) {
        return source;
    }
}
