/*
 * Passes the given FirebaseRemoteConfigSource through
 * RemoteConfigModule.provideRemoteConfigRepository and returns it as the RemoteConfigSource,
 * throwing a NullPointerException if the provider returns null.
 */
package config;

import dagger.internal.Preconditions;

import remoteconfig.FirebaseRemoteConfigSource;
import remoteconfig.RemoteConfigSource;

public final class RemoteConfigSourceModule_ProvideRemoteConfigRepositoryFactory {
    public static RemoteConfigSource provideRemoteConfigRepository(RemoteConfigModule instance, FirebaseRemoteConfigSource source) {
        return Preconditions.checkNotNullFromProvides(instance.provideRemoteConfigRepository(source));
    }
}
