/*
 * Lets the user pick the app language from a fixed list of English, French and Spanish, and keeps
 * the pick as a two-letter code in preferences. createLanguageOptions rebuilds that list with
 * localized labels on each call. getLanguageName and showLanguageChooser both match the saved code
 * against the list, ignoring case. Picking an option in the chooser goes through setLanguageCode,
 * which writes the code and clears the app cache only on a real change. The chooser then sends the
 * activity to home or to login, depending on the session.
 */
package app.util;

import androidx.appcompat.app.AppCompatActivity;

import app.itemselection.DismissListener;
import app.itemselection.ItemSelectionDialogFragment;
import app.itemselection.OptionClickListener;
import app.preferences.AppCache;
import app.preferences.PreferenceHelper;

import com.pelnelio.scm.application.chooser.OptionItem;
import com.pelnelio.scm.application.chooser.OptionItemImpl;
import com.pelnelio.swg.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Process-wide singleton for the app language. The code is stored in preferences under
 * "com.pelnelio.scm.language_code" and reads back as "EN" when nothing is saved.
 */
public final class LanguageManager {
    /**
     * Only instance, used by the $default bridge and the click callback; the methods themselves
     * are static and need no instance.
     */
    public static final LanguageManager INSTANCE = new LanguageManager();

    private LanguageManager() {
    }

    // Default-argument bridge: bit 2 of the mask replaces the dismiss listener with null.
    public static void showLanguageChooser$default(LanguageManager languageManager, AppCompatActivity appCompatActivity, DismissListener dismissListener, int i11, Object obj) {
        if ((i11 & 2) != 0) {
            dismissListener = null;
        }
        languageManager.showLanguageChooser(appCompatActivity, dismissListener);
    }

    /**
     * Builds a new list on every call, in the order English, French, Spanish. Labels are read from
     * string resources at that moment, so they follow the current localization. This order is the
     * order shown in the chooser.
     */
    private static final ArrayList<LanguageItem> createLanguageOptions() {
        ArrayList<LanguageItem> arrayList = new ArrayList<>();
        String string = StringResources.INSTANCE.getString(R.string.ML_Settings_Lbl_LanguageEnglish);
        arrayList.add(new LanguageItem(string, "EN"));
        arrayList.add(new LanguageItem(StringResources.INSTANCE.getString(R.string.ML_French), "FR"));
        arrayList.add(new LanguageItem(StringResources.INSTANCE.getString(R.string.ML_Spanish), "ES"));
        return arrayList;
    }

    public static final String getLanguageCode() {
        // "EN" is the fallback when nothing is stored; mask 4 leaves the helper's third parameter
        // at its own default.
        return PreferenceHelper.getStringPreference$default("com.pelnelio.scm.language_code", "EN", null, 4, null);
    }

    public static final String getLanguageName() {
        String obj;
        // Linear, case-insensitive search of the options for the saved code: a stored "fr" matches
        // "FR" and returns the French label.
        ArrayList<LanguageItem> createLanguageOptions = createLanguageOptions();
        String languageCode = getLanguageCode();
        int size = createLanguageOptions.size();
        int i11 = 0;
        while (true) {
            if (i11 >= size) {
                // A code that matches no option, such as "DE", yields an empty string rather than
                // null.
                obj = "";
                break;
            } else if (kotlin.text.StringsKt.equals(languageCode, createLanguageOptions.get(i11).getLanguageCode(), true)) {
                obj = createLanguageOptions.get(i11).getLanguageName();
                break;
            } else {
                i11++;
            }
        }
        return obj;
    }

    public static final void setLanguageCode(String str) {
        // The comparison here is exact, unlike the case-insensitive lookups, so "en" against a
        // stored "EN" counts as a change and is written. When the code is unchanged, nothing is
        // saved and the cache is left intact.
        if (!Intrinsics.areEqual(getLanguageCode(), str)) {
            PreferenceHelper.savePreference$default("com.pelnelio.scm.language_code", str, null, 4, null);
            // Clears the whole app cache, not only language data, each time the stored code
            // changes.
            AppCache.Companion.getCache().clear();
        }
    }

    /**
     * Opens a single-choice dialog titled with the localized "Languages" label. Each option
     * carries the language code as its id and the label as its text, so the click handler receives
     * the code directly.
     */
    public static final void showLanguageChooser(final AppCompatActivity appCompatActivity, DismissListener dismissListener) {
        ArrayList<LanguageItem> createLanguageOptions = createLanguageOptions();
        String languageCode = getLanguageCode();
        String[] strArr = new String[createLanguageOptions.size()];
        ArrayList arrayList = new ArrayList();
        int size = createLanguageOptions.size();
        OptionItemImpl selectedOption = null;
        for (int i11 = 0; i11 < size; i11++) {
            strArr[i11] = createLanguageOptions.get(i11).toString();
            OptionItemImpl optionItemImpl = new OptionItemImpl(createLanguageOptions.get(i11).getLanguageCode(), createLanguageOptions.get(i11).getLanguageName(), null, 4, null);
            arrayList.add(optionItemImpl);
            // Preselects the option whose code matches the saved one, ignoring case; if none
            // matches, null is passed as the selected option.
            if (kotlin.text.StringsKt.equals(languageCode, createLanguageOptions.get(i11).getLanguageCode(), true)) {
                selectedOption = optionItemImpl;
            }
        }
        new ItemSelectionDialogFragment.Builder().setTitle(StringResources.INSTANCE.getString(R.string.ML_Settings_Lbl_Languages)).singleChoice(arrayList, new OptionClickListener() {
            @Override
            public void onOptionClicked(OptionItem optionItem) {
                // Saves first, then navigates: a logged-in session goes home, otherwise to login
                // with the boolean argument left at Navigator's default (mask 2).
                LanguageManager.INSTANCE.setLanguageCode(optionItem.getOptionId());
                if (SessionManager.INSTANCE.isLoggedIn()) {
                    Navigator.INSTANCE.navigateToHome(appCompatActivity);
                } else {
                    Navigator.navigateToLogin$default(Navigator.INSTANCE, appCompatActivity, false, 2, null);
                }
            }
        }, selectedOption, dismissListener).show(appCompatActivity.getSupportFragmentManager());
    }

    /**
     * Pairs a display label with its code; toString returns the label, which is what the chooser
     * copies into its string array.
     */
    public static final class LanguageItem {
        private String languageName;
        private String languageCode;

        public LanguageItem(String str, String str2) {
            this.languageName = str;
            this.languageCode = str2;
        }

        public final String getLanguageCode() {
            return this.languageCode;
        }

        public final String getLanguageName() {
            return this.languageName;
        }

        @Override
        public String toString() {
            return this.languageName;
        }
    }
}
