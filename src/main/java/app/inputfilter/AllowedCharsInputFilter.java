/*
 * An InputFilter that removes each typed or pasted character that fails the allowed test and keeps
 * the rest.
 */
package app.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

/** Lets through only the listed characters, plus letters and digits (the defaults) and/or letters when asked. */
public final class AllowedCharsInputFilter implements InputFilter {
    private final String allowed;
    private final boolean numbers;
    private final boolean letters;

    public AllowedCharsInputFilter(String allowed, boolean numbers, boolean letters) {
        this.allowed = allowed;
        this.numbers = numbers;
        this.letters = letters;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            // Because && binds tighter than ||, each flag gates only its own test. For example,
            // with allowed "-", numbers false and letters true, the input "a-1" keeps "a-".
            if (allowed.indexOf(c) >= 0 || numbers && Character.isLetterOrDigit(c) || letters && Character.isLetter(c)) kept.append(c);
        }
        // Returning null tells the framework to accept the source unchanged. An empty source also
        // returns null.
        return kept.length() == end - start ? null : kept;
    }
}
