/*
 * Factories that wrap three filter classes as android InputFilter for text fields, passing each
 * argument straight to the filter's constructor.
 */
package app.util;

import android.text.InputFilter;

import app.inputfilter.AllowedCharsInputFilter;
import app.inputfilter.IntRangeInputFilter;
import app.inputfilter.MaxLengthInputFilter;
import kotlin.jvm.internal.Intrinsics;

public final class InputFilters {
    public static final InputFilters INSTANCE = new InputFilters();

    private InputFilters() {
    }

    /**
     * The two flags go to AllowedCharsInputFilter next to the explicit character list.
     */
    public static final InputFilter createCharacterFilter(String listOfCharacters, boolean numbers, boolean letters) {
        Intrinsics.checkNotNullParameter(listOfCharacters, "listOfCharacters");
        return new AllowedCharsInputFilter(listOfCharacters, numbers, letters);
    }

    public static final InputFilter createMaxLengthFilter(int maxLength) {
        return new MaxLengthInputFilter(maxLength);
    }

    public static final InputFilter createLengthRangeFilter(int min, int max) {
        return new IntRangeInputFilter(min, max);
    }
}
