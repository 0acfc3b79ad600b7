package app.inputfilter;

import android.text.InputFilter;

/** A length limit that tells its limit. */
public final class MaxLengthInputFilter extends InputFilter.LengthFilter {
    public int getMaxLength() {
        return getMax();
    }

    public MaxLengthInputFilter(int maxLength) {
        super(maxLength);
    }
}
