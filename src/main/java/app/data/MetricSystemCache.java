/*
 * Keeps configuration values keyed by config id in the database and mirrors them into AppCache's
 * metric map for lookups. getMetricValue loads the whole table into the map the first time it
 * finds the map empty. replaceMetricSystemData empties the map and swaps the stored rows, so the
 * next lookup reloads.
 */
package app.data;

import app.address.ConfigEntry;

import app.preferences.AppCache;

import kotlin.Unit;

import com.pelnelio.scm.application.GlobalAccess;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class MetricSystemCache {
    public static final MetricSystemCache INSTANCE = new MetricSystemCache();

    private MetricSystemCache() {
    }

    private final ArrayList<ConfigEntry> loadMetricSystemData() {
        return (ArrayList<ConfigEntry>) TaskRunner.INSTANCE.runAndWait(
                () -> {
                    GlobalAccess instance = GlobalAccess.Companion.getInstance();
                    Intrinsics.checkNotNull(instance);
                    List<ConfigEntry> all = instance.getDatabase().metricSystemDataDao().getAll();
                    int size = all.size();
                    for (int i = 0; i < size; i++) {
                        // A later row with the same config id overwrites the earlier one in the
                        // map.
                        AppCache.INSTANCE.getMetricMap().put(all.get(i).getConfigId(), all.get(i).getValue());
                    }
                    return (ArrayList) all;
                },
                new ArrayList());
    }

    public final void clearMetricSystemData() {
        TaskRunner.INSTANCE.runAndWait(
                () -> {
                    GlobalAccess instance = GlobalAccess.Companion.getInstance();
                    Intrinsics.checkNotNull(instance);
                    // Only database rows are removed; values already in the metric map stay
                    // readable through getMetricValue.
                    instance.getDatabase().metricSystemDataDao().deleteAll();
                    return Unit.INSTANCE;
                },
                Unit.INSTANCE);
    }

    @NotNull
    public final String getMetricValue(@NotNull String metricKey, @NotNull String defaultValue) {
        Intrinsics.checkNotNullParameter(metricKey, "metricKey");
        Intrinsics.checkNotNullParameter(defaultValue, "default");
        // Example: with the map empty and a stored row ("unit", "kWh"), getMetricValue("unit",
        // "x") loads the table and returns "kWh", while getMetricValue("size", "x") returns "x".
        // An empty table repeats the load on every call.
        if (AppCache.INSTANCE.getMetricMap().isEmpty()) {
            loadMetricSystemData();
        }
        String str = AppCache.INSTANCE.getMetricMap().get(metricKey);
        return str == null ? defaultValue : str;
    }

    public final void replaceMetricSystemData(@NotNull ArrayList<ConfigEntry> metricSystemData) {
        Intrinsics.checkNotNullParameter(metricSystemData, "metricSystemData");
        AppCache.INSTANCE.getMetricMap().clear();
        TaskRunner.INSTANCE.runAndWait(
                () -> {
                    GlobalAccess instance = GlobalAccess.Companion.getInstance();
                    Intrinsics.checkNotNull(instance);
                    // Delete and insert share one background task, so the table holds only the new
                    // rows afterwards unless the task fails.
                    instance.getDatabase().metricSystemDataDao().deleteAll();
                    GlobalAccess instance2 = GlobalAccess.Companion.getInstance();
                    Intrinsics.checkNotNull(instance2);
                    instance2.getDatabase().metricSystemDataDao().insertAll(metricSystemData);
                    return Unit.INSTANCE;
                },
                Unit.INSTANCE);
    }
}
