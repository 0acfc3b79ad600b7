/*
 * Reads typed values from a remote key-value configuration, refreshes it and reports success as a
 * flag, and notifies registered listeners with the set of changed keys.
 */
package remoteconfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

public interface RemoteConfigSource {

    boolean getBoolean(String key);

    void fetchAndActivate(@NotNull Function1<? super Boolean, Unit> success);

    long getLong(String key);

    @Nullable <T> T getObject(String key, Class<T> type);

    String getString(String key);

    void removeListener(ConfigListener listener);

    void addListener(ConfigListener listener);

    /**
     * Called after new values take effect, with the names of the changed keys.
     */
    interface ConfigListener {
        void onConfigUpdated(Set<String> changedKeys);
    }
}
