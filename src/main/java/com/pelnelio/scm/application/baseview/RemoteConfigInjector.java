/*
 * Assigns the remote config source to the activity's public field, which getRemoteConfig reads.
 */
package com.pelnelio.scm.application.baseview;

import remoteconfig.RemoteConfigSource;

public final class RemoteConfigInjector {
    public static void inject(BaseActivity instance, RemoteConfigSource remoteConfig) {
        instance.remoteConfig = remoteConfig;
    }
}
