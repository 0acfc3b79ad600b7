package app.inputfilter;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;

/**
 * The length range of one edit: refuses an edit that inserts more than max characters at once (a paste), so that typed
 * characters are left to the field's length filter and validations. The factory names it a length range filter; the
 * phone, password and zip code fields that use it are longer than its max when complete. Text set whole (setText, which
 * a password field's show/hide also runs, with an empty dest that is not the field's text) is no edit and passes.
 */
public final class IntRangeInputFilter implements InputFilter {
    private final int min;
    private final int max;

    public IntRangeInputFilter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return !(dest instanceof Editable) || end - start <= Math.max(min, max) ? null : "";
    }
}
