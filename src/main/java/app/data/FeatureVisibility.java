/*
 * Decides whether a feature is hidden by combining a fixed list of built-in names with names
 * stored through the hide/show DAO. Stored rows are read and written on TaskRunner background
 * tasks, and their names are copied once into AppCache's feature name list. That copy is reused
 * until clearFeatureCache empties it, so saveFeatureVisibility alone leaves it unchanged.
 */
package app.data;

import app.address.Feature;

import app.preferences.AppCache;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import com.pelnelio.scm.application.GlobalAccess;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class FeatureVisibility {
    public static final FeatureVisibility INSTANCE = new FeatureVisibility();
    /**
     * Filled from FeatureNameDefaults on the first getFeatureNames call and kept for the life of
     * the process.
     */
    private static final Lazy featureNames = LazyKt.lazy(FeatureNameDefaults.INSTANCE);

    private FeatureVisibility() {
    }

    private final ArrayList<String> getFeatureNames() {
        return (ArrayList) featureNames.getValue();
    }

    @NotNull
    public final ArrayList<Feature> getFeatureVisibility() {
        return (ArrayList<Feature>) TaskRunner.INSTANCE.runAndWait(
                () -> {
                    GlobalAccess instance = GlobalAccess.Companion.getInstance();
                    Intrinsics.checkNotNull(instance);
                    // On any failure, such as a missing GlobalAccess instance, TaskRunner returns
                    // the empty list passed as fallback.
                    return (ArrayList) instance.getDatabase().hideShowDao().getAll();
                },
                new ArrayList());
    }

    public final void saveFeatureVisibility(@NotNull ArrayList<Feature> hideShowDataList) {
        Intrinsics.checkNotNullParameter(hideShowDataList, "hideShowDataList");
        TaskRunner.INSTANCE.runAndWait(
                () -> {
                    GlobalAccess instance = GlobalAccess.Companion.getInstance();
                    Intrinsics.checkNotNull(instance);
                    // Delete and insert run in the same background task, so the stored rows are
                    // replaced rather than merged.
                    instance.getDatabase().hideShowDao().clearAll();
                    GlobalAccess instance2 = GlobalAccess.Companion.getInstance();
                    Intrinsics.checkNotNull(instance2);
                    instance2.getDatabase().hideShowDao().insertAll(hideShowDataList);
                    return Unit.INSTANCE;
                },
                Unit.INSTANCE);
    }

    public final void clearFeatureCache() {
        AppCache.INSTANCE.getFeatureNameList().clear();
    }

    // Built-in feature names always match; otherwise the stored list is loaded once and checked.
    public final boolean isFeatureHidden(@NotNull String featureName) {
        Intrinsics.checkNotNullParameter(featureName, "featureName");
        if (getFeatureNames().isEmpty() || !getFeatureNames().contains(featureName)) {
            // Example: "Usage" is built in and returns true at once. For "Rewards", the stored
            // names are loaded only if the cache is empty, and the result is whether they include
            // it. An empty stored table leaves the cache empty, so each such call queries again.
            if (AppCache.INSTANCE.getFeatureNameList().size() <= 0) {
                ArrayList<Feature> featureVisibility = getFeatureVisibility();
                int size = featureVisibility.size();
                for (int i = 0; i < size; i++) {
                    AppCache.INSTANCE.getFeatureNameList().add(featureVisibility.get(i).getFeatureName());
                }
            }
            return AppCache.INSTANCE.getFeatureNameList().contains(featureName);
        }
        return true;
    }
}
