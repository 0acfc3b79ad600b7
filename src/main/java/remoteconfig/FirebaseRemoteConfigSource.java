package remoteconfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelnelio.swg.R;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Set;

import app.util.LogUtils;

/**
 * Wraps the shared FirebaseRemoteConfig instance. The real-time update registration exists only
 * while at least one listener is added.
 */
public final class FirebaseRemoteConfigSource implements RemoteConfigSource {

    private final long fetchIntervalSeconds;
    private ArrayList<RemoteConfigSource.ConfigListener> listeners;
    private ConfigUpdateListenerRegistration registration;
    private final FirebaseRemoteConfig remoteConfig; // here is the firebase config
    private final Gson gson;

    public FirebaseRemoteConfigSource(Gson gson) {
        // 900 seconds is 15 minutes. Fetches within that window can be served from the cache.
        this.fetchIntervalSeconds = 900;
        this.listeners = new ArrayList<>();

        // initialize gson Parser fot models
        this.gson = gson;
        // Add FirebaseRemoteConfiguration Object
        this.remoteConfig = FirebaseRemoteConfig.getInstance();

        // Define Settings (Interval fetch)
        FirebaseRemoteConfigSettings configSettings = (new FirebaseRemoteConfigSettings.Builder())
                .setMinimumFetchIntervalInSeconds(fetchIntervalSeconds)
                .build();
        // Neither this task nor the defaults task is awaited before initialize() starts fetching.
        remoteConfig.setConfigSettingsAsync(configSettings);

        // Defaults Settings (From XML remote_config_defaults)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        initialize();
    }

    //Fetch the config from the server and activate the config when fetch is complete.
    private void initialize() {
        // Passing the interval here sets the cache age for this fetch. Activation happens in
        // onFetchComplete.
        remoteConfig.fetch(fetchIntervalSeconds)
                .addOnCompleteListener(task -> onFetchComplete(this, task));
    }

    private void registerUpdates() {
        // Listen for real-time config updates
        registration = remoteConfig.addOnConfigUpdateListener(new ConfigUpdateListener() {
            @Override
            public void onUpdate(@NotNull ConfigUpdate configUpdate) {
                // A real-time update only delivers the new values. Getters return them only after
                // activate completes.
                Task<Boolean> activateTask = remoteConfig.activate();
                activateTask.addOnCompleteListener(task -> onConfigActivated(FirebaseRemoteConfigSource.this, configUpdate, task));
            }

            @Override
            public void onError(@NotNull FirebaseRemoteConfigException error) {
                // Errors from the update stream are recorded and never passed to listeners.
                FirebaseCrashlytics.getInstance().recordException(error);
            }
        });
    }

    @Override
    public boolean getBoolean(String key) {
        return remoteConfig.getBoolean(key);
    }

    @Override
    public void fetchAndActivate(@NotNull Function1<? super Boolean, Unit> success) {
        remoteConfig.fetch(fetchIntervalSeconds).addOnCompleteListener(task -> onActivateComplete(this, success, task));
    }

    @Override
    public long getLong(String key) {
        return remoteConfig.getLong(key);
    }

    @Override
    public <T> T getObject(String key, Class<T> type) {
        String string = remoteConfig.getString(key);
        try {
            // Gson returns null for empty input, so a key with no value yields null rather than an
            // exception.
            return gson.fromJson(string, type);
        } catch (JsonSyntaxException e) {
            // A malformed value becomes an unchecked exception that carries only the message, not
            // the Gson cause.
            throw new RuntimeException("GSON error");
        }
    }

    @Override
    public String getString(String key) {
        return remoteConfig.getString(key);
    }

    @Override
    public void removeListener(RemoteConfigSource.ConfigListener listener) {
        // After the last listener is removed, the real-time registration is torn down. Removing a
        // listener that was never added does the same if the list is already empty.
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            if (registration != null) {
                registration.remove();
            }
            registration = null;
        }
    }

    @Override
    public void addListener(RemoteConfigSource.ConfigListener listener) {
        listeners.add(listener);
        // Only the first listener registers for updates. Adding the same listener twice makes it
        // notified twice.
        if (registration == null) {
            registerUpdates();
        }
    }


    private static void onActivateComplete(FirebaseRemoteConfigSource source,
                                           Function1<? super Boolean, Unit> success, Task<?> task) {
        if (task.isSuccessful()) {
            // success runs once activate completes, and it receives the fetch result, not the
            // activation result.
            source.remoteConfig.activate() // With this line we make it take effect immediately after being updated
                    .addOnCompleteListener(activated -> success.invoke(true));
        } else {
            success.invoke(false);
        }
    }

    // will be use to listen changes
    private static void onConfigActivated(FirebaseRemoteConfigSource source,
                                          ConfigUpdate configUpdate, Task<?> it) {
        LogUtils.Logger logger = LogUtils.Companion;

        logger.logError("RemoteConfig", "Updated");
        if (it.isSuccessful()) {
            logger.logError("RemoteConfig", "Activation success.");
            // The loop walks a copy of the list, so a listener may add or remove listeners inside
            // onConfigUpdated.
            for (ConfigListener listener : new ArrayList<>(source.listeners)) {
                listener.onConfigUpdated(configUpdate.getUpdatedKeys());
            }
        } else {
            logger.logError("RemoteConfig", "Activation failed.");
        }
    }

    // when Firebase fetch config
    private static void onFetchComplete(FirebaseRemoteConfigSource source, Task<?> task) {
        if (task.isSuccessful()) {
            source.remoteConfig.activate(); // With this line we make it take effect immediately after being updated
        }
    }

}
