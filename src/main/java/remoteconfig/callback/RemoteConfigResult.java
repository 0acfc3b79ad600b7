package remoteconfig.callback;

/** What a remote config operation hands to RemoteConfigCallback.onSuccess. */
public final class RemoteConfigResult {
}
