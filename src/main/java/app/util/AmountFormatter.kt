/*
 * Formats amounts as US-dollar text with one currency formatter. Numeric text is trimmed and
 * parsed first, and null or unparseable input prints as "$0.00".
 */
package app.util

import java.text.NumberFormat
import java.util.Locale

/** Money amounts as shown to the customer, e.g. 1234.5 as "$1,234.50". */
object AmountFormatter {
    @JvmField val Companion = this
    @JvmField val companion = this

    fun format(amount: Number?): String = NumberFormat.getCurrencyInstance(Locale.US).format(amount?.toDouble() ?: 0.0)
    fun format(amount: String?) = format(amount?.trim()?.toDoubleOrNull())
    fun formatAmount(amount: Number?) = format(amount)
    fun formatAmount(amount: String?) = format(amount)
}
