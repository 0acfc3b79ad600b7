/*
 * Resolves display labels by control id from the label table for the current language. They are
 * cached in two AppCache maps, one of plain label values and one of "ml" label values, both filled
 * from the same language query. Each map is loaded on first lookup while it is empty, and the
 * placeholder [UTILITYNAME] in every value is replaced by the app_name string resource. saveLabels
 * empties both maps and stores new rows, so the next lookup reloads them.
 */
package app.data;

import app.address.LabelData;

import app.preferences.AppCache;

import app.util.LanguageManager;
import app.util.ViewUtilsKt;

import kotlin.Unit;

import com.pelnelio.scm.application.GlobalAccess;
import com.pelnelio.swg.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import kotlin.text.StringsKt;

public final class LabelRepository {
    public static final LabelRepository INSTANCE = new LabelRepository();

    private LabelRepository() {
    }

    /**
     * Fills the plain label map and returns the rows; getLabel ignores the result and reads the
     * map. On failure the empty fallback list is returned and the map stays as it was.
     */
    private final List<LabelData> loadLabels(String languageCode) {
        return (List<LabelData>) TaskRunner.INSTANCE.runAndWait(
                () -> {
                    Intrinsics.checkNotNullParameter(languageCode, "$languageCode");
                    GlobalAccess instance = GlobalAccess.Companion.getInstance();
                    Intrinsics.checkNotNull(instance);
                    List<LabelData> labels = instance.getDatabase().labelDao().getByLanguage(languageCode);
                    int size = labels.size();
                    for (int i = 0; i < size; i++) {
                        // Example: a stored value "Welcome to [UTILITYNAME]" is cached with the
                        // placeholder replaced by the app_name text; the match is case-sensitive
                        // because the last argument is false.
                        AppCache.INSTANCE.getLabelMap().put(labels.get(i).getControlId(), StringsKt.replace(labels.get(i).getLabelValue(), "[UTILITYNAME]", GlobalAccess.Companion.getContext().getResources().getString(R.string.app_name), false));
                    }
                    return labels;
                },
                new ArrayList(1));
    }

    /**
     * Same steps as loadLabels, but caches each row's ml label value in the ml label map.
     */
    private final List<LabelData> loadMlLabels(String languageCode) {
        return (List<LabelData>) TaskRunner.INSTANCE.runAndWait(
                () -> {
                    Intrinsics.checkNotNullParameter(languageCode, "$languageCode");
                    GlobalAccess instance = GlobalAccess.Companion.getInstance();
                    Intrinsics.checkNotNull(instance);
                    List<LabelData> labels = instance.getDatabase().labelDao().getByLanguage(languageCode);
                    int size = labels.size();
                    for (int i = 0; i < size; i++) {
                        AppCache.INSTANCE.getMlLabelMap().put(labels.get(i).getControlId(), StringsKt.replace(labels.get(i).getMlLabelValue(), "[UTILITYNAME]", GlobalAccess.Companion.getContext().getResources().getString(R.string.app_name), false));
                    }
                    return labels;
                },
                new ArrayList(1));
    }

    @NotNull
    public final String getLabel(int resId) {
        // Resource ids are turned into control ids by reading the string resource, so its text
        // must equal a stored control id.
        String string = GlobalAccess.Companion.getContext().getString(resId);
        Intrinsics.checkNotNullExpressionValue(string, "GlobalAccess.getGlobalAp…ontext().getString(resId)");
        return getLabel(string);
    }

    @NotNull
    public final String getLabel(@NotNull String controlID) {
        Intrinsics.checkNotNullParameter(controlID, "controlID");
        String languageCode = LanguageManager.INSTANCE.getLanguageCode();
        // The maps are not keyed by language, so a language change is only picked up after the map
        // is cleared. A query that returns no rows leaves the map empty and repeats on every call.
        if (AppCache.INSTANCE.getLabelMap().isEmpty()) {
            loadLabels(languageCode);
        }
        String str = AppCache.INSTANCE.getLabelMap().get(controlID);
        // A missing key, or a value that ViewUtilsKt.isBlank rejects, comes back as an empty
        // string.
        return ViewUtilsKt.isBlank(str) ? "" : str;
    }

    @NotNull
    public final String getMlLabel(int resId) {
        String string = GlobalAccess.Companion.getContext().getString(resId);
        Intrinsics.checkNotNullExpressionValue(string, "GlobalAccess.getGlobalAp…ontext().getString(resId)");
        return getMlLabel(string);
    }

    // Only control ids with the "ml" prefix are looked up; any other id is returned unchanged.
    @NotNull
    public final String getMlLabel(@NotNull String controlID) {
        Intrinsics.checkNotNullParameter(controlID, "controlID");
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
        // Lower-casing only serves the prefix test, so "MLTitle" and "mlTitle" both pass it; the
        // lookup below still uses the control id exactly as given.
        String lowerCase = controlID.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
        if (!StringsKt.startsWith(lowerCase, "ml", false)) {
            return controlID;
        }
        String languageCode = LanguageManager.INSTANCE.getLanguageCode();
        if (AppCache.INSTANCE.getMlLabelMap().isEmpty()) {
            loadMlLabels(languageCode);
        }
        String str = AppCache.INSTANCE.getMlLabelMap().get(controlID);
        return ViewUtilsKt.isBlank(str) ? "" : str;
    }

    public final void saveLabels(@NotNull ArrayList<LabelData> labelData) {
        Intrinsics.checkNotNullParameter(labelData, "labelData");
        // Both the ml map and the plain label map are cleared here.
        AppCache.INSTANCE.getMlLabelMap().clear();
        AppCache.INSTANCE.getLabelMap().clear();
        // Earlier rows are not deleted here, only added to with insertAll.
        TaskRunner.INSTANCE.runAndWait(
                () -> {
                    Intrinsics.checkNotNullParameter(labelData, "$labelData");
                    GlobalAccess instance = GlobalAccess.Companion.getInstance();
                    Intrinsics.checkNotNull(instance);
                    instance.getDatabase().labelDao().insertAll(labelData);
                    return Unit.INSTANCE;
                },
                Unit.INSTANCE);
    }
}
