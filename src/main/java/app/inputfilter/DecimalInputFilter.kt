package app.inputfilter

import android.text.InputFilter
import android.text.Spanned

/** Lets through only what keeps the field a number with at most the given digits before and after the point. */
class DecimalInputFilter(private val maxIntegerDigits: Int = 9, private val maxDecimalDigits: Int = 2) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        val ok = Regex("\\d{0,$maxIntegerDigits}(\\.\\d{0,$maxDecimalDigits})?").matches(result)
        return if (ok) null else ""
    }
}
