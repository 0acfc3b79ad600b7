package app.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

/** Accepts an edit only when the whole text stays a whole number not above max (and, once complete, not below min). */
public final class IntRangeInputFilter implements InputFilter {
    private final int min;
    private final int max;

    public IntRangeInputFilter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String text = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        if (text.isEmpty()) return null;
        try {
            long value = Long.parseLong(text);
            return value <= max && (value >= min || text.length() < String.valueOf(min).length()) ? null : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
