@file:JvmName("ViewUtilsKt")

package app.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import app.drawable.ShapeBuilder
import app.modules.ModuleTypes
import review.ReviewItem
import com.google.android.material.tabs.TabLayout
import com.pelnelio.scm.application.widget.SCMStepper
import com.pelnelio.swg.R

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Date

import org.json.JSONObject

/** Returns true if this character is a hash mark. */
fun Char.isHashChar(): Boolean {
    return this == '#'
}

/**
 * # Hide
 *
 * Sets the current view's visibility to [View.GONE].
 * Will only function on subclasses of [android.view.View].
 *
 * @see [View.hide]
 */
fun View.hide() {
    visibility = View.GONE
}

/**
 * # Make Invisible
 *
 * Sets the current view's visibility to [View.INVISIBLE].
 * Will only function on subclasses of [android.view.View].
 *
 * @see [View.makeInvisible]
 */
fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

/**
 * # Strike Through
 *
 * Adds Paint.UNDERLINE_TEXT_FLAG (8) to the current view's paint flags, underlining
 * the text of the target text view.
 * Will only function on subclasses of [android.widget.TextView].
 *
 * @see [Paint]
 */
fun TextView.strikeThrough() {
    paintFlags = paintFlags.or(Paint.UNDERLINE_TEXT_FLAG)
}

/**
 * # Show
 *
 * Sets the current view's visibility to [View.VISIBLE].
 * Will only function on subclasses of [android.view.View].
 *
 * @see [View.show]
 */
fun View.show() {
    visibility = View.VISIBLE
}

/**
 * # Is True
 *
 * Convenience function for [Boolean?]. Returns true if the current [Boolean?] is true,
 * if not or if it's null it returns false.
 */
fun Boolean?.isTrue(): Boolean {
    return this ?: false
}

/**
 * # Parse Double Or Default
 *
 * Tries parsing the receiver [String?] as a [Double]. If successful it will return the [Double]
 * value of the [String], if it fails it will return the [default] passed into the function.
 *
 * @param default -> default value that will be returned if parsing by Double fails.
 *
 * @return [Double]
 */
fun String?.parseDoubleOrDefault(default: Double = 0.0): Double {
    return try {
        if (this != null)
            if (this.isNotEmpty())
                // The parser follows the default locale and stops at the first character it cannot
                // read, so "12abc" gives 12.0; text with no leading number throws and falls back
                // to the default.
                NumberFormat.getInstance().parse(this)?.toDouble() ?: default
            else default
        else default
    } catch (ignore: Exception) {
        default
    }
}

/**
 * # Parse Int Or Default
 *
 * Tries parsing the receiver [String?] as a [Int]. If successful it will return the [Int]
 * value of the [String], if it fails it will return the [default] passed into the function.
 *
 * @param default -> default value that will be returned if parsing by Int fails.
 *
 * @return [Int]
 */
fun String?.parseIntOrDefault(default: Int = 0): Int {
    return try {
        if (this != null)
            if (this.isNotEmpty())
                // The parsed Number is truncated rather than rounded, so "1.9" gives 1.
                NumberFormat.getInstance().parse(this)?.toInt() ?: default
            else default
        else default
    } catch (ignore: Exception) {
        default
    }
}

/**
 * # Parse Long Or Default
 *
 * Tries parsing the receiver [String?] as a [Long]. If successful it will return the [Long]
 * value of the [String], if it fails it will return the [default] passed into the function.
 *
 * @param default -> default value that will be returned if parsing by Long fails.
 *
 * @return [Long]
 */
fun String?.parseLongOrDefault(default: Long = 0): Long {
    return try {
        if (this != null)
            if (this.isNotEmpty())
                // The parsed Number is truncated rather than rounded, so "1.9" gives 1.
                NumberFormat.getInstance().parse(this)?.toLong() ?: default
            else default
        else default
    } catch (ignore: Exception) {
        default
    }
}

/**
 * # Value Or Default
 *
 * Returns the [default] value passed into the function if the receiver [String?] is null
 * or equals "null" (ignoring case), otherwise the receiver itself.
 *
 * @param default -> value returned for a null or "null" receiver.
 *
 * @return [String]
 */
fun String?.valueOrDefault(default: String = ""): String {
    if (this == null) {
        return default
    }
    return try {
        // A literal "null", in any letter case, is treated the same as a missing value.
        if (this.equals("null", ignoreCase = true)) {
            default
        } else this
    } catch (ne: NumberFormatException) {
        default
    }

}

/**
 * # Clear Foreground
 *
 * Sets the current view's foreground to be a transparent [ColorDrawable].
 * Will only function on subclasses of [android.view.View].
 *
 * @see [View.clearForeground]
 * @see [ColorDrawable]
 */
fun View.clearForeground() {
    // A transparent drawable is set rather than null, so the view keeps a foreground object.
    this.foreground = ColorDrawable(Color.TRANSPARENT)
}

/**
 * # Apply Background Style
 *
 * Applies a custom background [ShapeBuilder] with a custom alpha value of 0.20 to the current view.
 * Will only function on subclasses of [android.view.View].
 *
 * @see [View.applyBackgroundStyle]
 * @see [ShapeBuilder]
 * @see [ThemeHelper.adjustAlpha]
 */
fun View.applyBackgroundStyle() {
    this.background = ShapeBuilder().rectangle().solidColor(
        ThemeHelper.adjustAlpha(
            Color.parseColor(ThemeHelper.getThemeColor()), 0.20f
        )
    ).build()
}

/**
 * # Apply Foreground Style
 *
 * Applies a custom foreground [ShapeBuilder] with a custom alpha value of 0.20 to the current view.
 * Will only function on subclasses of [android.view.View].
 *
 * @see [View.applyForegroundStyle]
 * @see [ShapeBuilder]
 * @see [ThemeHelper.adjustAlpha]
 */
fun View.applyForegroundStyle() {
    this.foreground = ShapeBuilder().rectangle().solidColor(
        ThemeHelper.adjustAlpha(
            Color.parseColor(ThemeHelper.getThemeColor()), 0.20f
        )
    ).build()
}

/**
 * # Style TabLayout
 *
 * Styles a tab layout for use within the project by setting the background theming,
 * ripple, tab text colours, indicator and elevation.
 *
 * @see [TabLayout]
 * @see [Color]
 * @see [ThemeHelper.adjustAlpha]
 */
fun TabLayout.styleTabLayout() {
    val tabLayout = this
    tabLayout.setBackgroundColor(ColorHelper.getBackgroundColor(this.context))
    // The ripple uses 0.25 alpha of the theme colour, a little stronger than the 0.20 used for
    // view backgrounds and foregrounds.
    tabLayout.tabRippleColor = ColorStateList.valueOf(
        ThemeHelper.adjustAlpha(
            Color.parseColor(
                ThemeHelper.getThemeColor()
            ), 0.25f
        )
    )
    tabLayout.setTabTextColors(
        ColorHelper.getTabTextColor(
            this.context
        ), ColorHelper.getSelectedTabTextColor(this.context)
    )
    tabLayout.setSelectedTabIndicatorColor(
        ThemeHelper.getThemeAttrValue(
            R.attr.indicatorSelectedColor, this.context
        )
    )
    tabLayout.setTabIndicatorFullWidth(true)
    // Elevation is given in pixels, so the dimension is resolved to px first.
    tabLayout.elevation = ThemeHelper.getDimensionPx(R.dimen.margin_4dp).toFloat()
}

/**
 * # Show Keyboard
 *
 * Shows the soft keyboard from [this] view.
 *
 * @see [EditText]
 * @see [InputMethodManager]
 * @see [Context.getSystemService]
 */
fun View.showKeyboard(context: Context?) {
    val imm = this.context.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
    // Without an InputMethodManager the call does nothing.
    imm?.showSoftInput(this, InputMethodManager.SHOW_FORCED)
}

/**
 * Returns property type as string for this product module type.
 */
fun String.getPropertyType(): String {
    // Every id other than 1 or 2, including unknown module types, maps to "Other".
    return when (ModuleTypes.instance.parseType(this)) {
        1 -> "Residential"
        2 -> "Commercial"
        else -> "Other"
    }
}

/** As a whole number. */
fun String?.formatFixedDecimal() = formatFixedDecimal(0)

/**
 * Formats the string as a number with exactly [toDecimal] decimal places.
 * Null, blank or "null" values are formatted as "0"; unparsable values are returned as they are.
 */
fun String?.formatFixedDecimal(toDecimal: Int): String {
    // Null, blank and "null" receivers recurse once with "0", so 2 places yields "0.00" rather
    // than a bare "0".
    if (isnullOrBlank) return "0".formatFixedDecimal(toDecimal)

    // The "#0" part keeps one integer digit and has no grouping, while the fraction settings below
    // override the ".00", so "0.5" with 2 places gives "0.50" and "1234.5" gives "1234.50".
    val df = DecimalFormat("#0.00")
    df.maximumFractionDigits = toDecimal
    df.minimumFractionDigits = toDecimal


    return try {
        df.format(this!!.toDouble())
    } catch (nfe: NumberFormatException) {
        "" + this
    }
}

fun EditText.addAfterTextChangedListener(afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // A null Editable reaches the callback as the text "null", not as an empty string.
            afterTextChanged(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    })
}

/**
 * Sum of the character codes of the string; -1 for a blank or "null" string and 0 for null.
 */
val String?.charSum: Int
    get() {
        // A non-null blank or "null" string gives -1, while a null receiver skips the loop and
        // gives 0; "ab" gives 97 + 98 = 195.
        return if (this != null && isnullOrBlank) -1 else {
            var sum = 0
            this?.toCharArray()?.forEach {
                sum += it.code
            }
            sum
        }
    }

/**
 * Adds [ReviewItem] to the [ArrayList<ReviewItem>] only if [ReviewItem]'s [value] field is not blank.
 *
 * @param reviewItem - Review item
 */
fun ArrayList<ReviewItem>.addReviewItemIfValid(reviewItem: ReviewItem) {
    // Items whose value is null, blank or "null" are dropped without notice.
    if (reviewItem.value.isNotNullOrBlank) add(reviewItem)
}

/**
 * Returns the trimmed [String] if it is not null, blank or "null". Otherwise an empty
 * string value ("") is returned.
 */
fun String?.trimOrEmpty(): String = if (this != null && this.isNotNullOrBlank) this.trim() else ""

/**
 * If an [ArrayList<T>] is null then an empty array will be returned instead otherwise the original
 * array is returned.
 *
 * @param arrayList -> array that will be checked
 *
 * @return [ArrayList<T>]
 */
fun <T> arrayListOrEmpty(arrayList: ArrayList<T>?): ArrayList<T> {
    // The given list is returned as is when non-null, so changes to the result affect the caller's
    // list.
    return if (arrayList != null) arrayList else arrayListOf()
}

/**
 * Removes new lines and the "<br/>", "<Br/>", "<bR/>" and "<BR/>" tags.
 */
fun String.stripHtmlEntityCharacters():String {
    // Only these four casings are removed; "<br>" and "<br />" are kept.
    return this.replace("\n", "")
        .replace("<br/>", "")
        .replace("<Br/>", "")
        .replace("<bR/>", "")
        .replace("<BR/>", "")
}

/**
 * Converts the [Map<String, Any>] receiver to a [JSONObject] and returns its string form.
 */
fun Map<String, Any>.toJsonString(): String {
    val jObject = JSONObject()
    forEach {
        with(it) {
            // Entries are put in the map's iteration order; the map's keys are unique, so none
            // overwrite each other.
            jObject.put(key, value)
        }
    }
    return jObject.toString()
}

/**
 * Converts DP spacing dimensions to PX.
 */
fun Int.dpToPx(context: Context): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(), context.resources.displayMetrics
    ).toInt()
}

/**
 * Enables nested scrolling within a scrolling parent for the [EditText] while it has focus.
 */
@SuppressLint("ClickableViewAccessibility")
fun EditText.enableNestedScroll(){
    setOnTouchListener { v, event -> onNestedScrollTouch(this,v,event)
    }
}

private fun onNestedScrollTouch(editText: EditText, v: View, event: MotionEvent):Boolean{
    if (editText.hasFocus()) {
        // The parent is stopped from intercepting while the field has focus, so drags scroll the
        // text rather than the surrounding container.
        v.getParent().requestDisallowInterceptTouchEvent(true)
        when (event.getAction() and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_SCROLL -> {
                // A scroll action hands interception back to the parent and consumes the event.
                v.getParent().requestDisallowInterceptTouchEvent(false)
                return true
            }
        }
    }
    // Returning false leaves the event to the EditText's own handling, such as cursor placement
    // and text scrolling.
    return false
}

/**
 * Double value that will be formatted to a string at a given number of decimal places and return it.
 *
 * @param decimalPlaces -> eg for 2 decimal places "1.00", for no decimal places - "1".
 */
fun Double.formatDouble(decimalPlaces: Int = 2): String{
    // The default pattern groups digits, so 1234.5 with 2 places gives "1,234.50" in a locale that
    // groups by commas.
    val mAmount = java.text.DecimalFormat()
    mAmount.maximumFractionDigits = decimalPlaces
    mAmount.minimumFractionDigits = decimalPlaces

    return mAmount.format(this)
}

/**
 * Float value that will be formatted to a string at a given number of decimal places and return it.
 *
 * @param decimalPlaces -> eg for 2 decimal places "1.00", for no decimal places - "1".
 */
fun Float.formatFloat(decimalPlaces: Int): String{
    // The default pattern groups digits and pads or rounds to exactly decimalPlaces, so 3.14159f
    // with 2 gives "3.14".
    val mAmount = java.text.DecimalFormat()
    mAmount.maximumFractionDigits = decimalPlaces
    mAmount.minimumFractionDigits = decimalPlaces

    return mAmount.format(this)
}

/**
 * Formats the [Date] object with the app's date pattern and returns it as a string
 * or returns empty string if the [Date] object is null.
 */
fun Date?.formatDate():String{
    // A null date gives an empty string instead of a formatted value.
    return if (this is Date) {
        DateUtils.formatWithPattern(this, StringResources.getDateFormat())
    } else ""
}

/** Returns true if the [String] is null, blank or "null". */
val String?.isnullOrBlank: Boolean
    get() = !this.isNotNullOrBlank

/**
 * Returns an empty string value ("") if the [this] [String] is null, blank or "null" otherwise it
 * returns the original string value.
 */
fun String?.emptyIfBlank():String{
    // Blank and "null" strings collapse to "", so the non-null assertion is only reached for real
    // text.
    return if(this.isnullOrBlank) ""
    else this!!
}

/** Returns true if the [String] is not null, not blank and not "null". */
val String?.isNotNullOrBlank: Boolean
    get() = this != null && !this.equals("null", ignoreCase = true) && this.trim().isNotEmpty()

/**
 * Replaces the following HTML tags with new line breaks: "<br/>", "<br><br>", "<br></br>" and "<br>"
 */
fun String.htmlBreaksToNewlines():String{
    // The doubled "<br><br>" is replaced before the single "<br>" so a doubled tag collapses to
    // one newline instead of two, and "<br></br>" is matched before "<br>" so no stray "</br>" is
    // left behind.
    return replace("<br/>", "\n")
        .replace("<br><br>", "\n")
        .replace("<br></br>", "\n")
        .replace("<br>", "\n")
}

/**
 * # Hide Keyboard
 *
 * Hides the soft keyboard from the currently focused view of [this] activity.
 *
 * @see [InputMethodManager]
 * @see [Context.getSystemService]
 */
fun Activity.hideKeyboard(context: Context? = null) {
    val imm = this.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
    val currentFocus = this.currentFocus
    // With no focused view there is no window token to hide from, so nothing happens.
    if(currentFocus != null && imm != null){
        imm.hideSoftInputFromWindow(currentFocus.windowToken, 0)
    }
}

/**
 * # Hide Keyboard
 *
 * Hides the soft keyboard from [this] view.
 *
 * @see [EditText]
 * @see [InputMethodManager]
 * @see [Context.getSystemService]
 */
fun View.hideKeyboard(context: Context? = null) {
    val imm = this.context.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(this.windowToken, 0)
}

/**
 * Applies the themed colours to the [SCMStepper] and sets its state numbers.
 *
 * @see [SCMStepper]
 * @see [ThemeHelper]
 * @see [m_2]
 */
fun SCMStepper.applyThemeStepperStyle(maxStateNumber: SCMStepper.Step, currentStateNumber: SCMStepper.Step, lifeCycleChangeListener: FragmentManager?) {
    this.setBackgroundColor(ThemeHelper.getThemeAttrValue(R.attr.scmStepperBackgroundColor, this.context))
    this.setForegroundColor(ThemeHelper.getThemeAttrValue(R.attr.indicatorSelectedColor, this.context))
    this.setStateNumberBackgroundColor(ThemeHelper.getThemeAttrValue(R.attr.scmStepperTextBackgroundColor, this.context))
    this.setStateNumberForegroundColor(ThemeHelper.getThemeAttrValue(R.attr.scmStepperTextForegroundColor, this.context))
    this.setCurrentStateDescriptionColor(Color.parseColor(ThemeHelper.getThemeColor()))
    this.setStateDescriptionColor(ThemeHelper.getThemeAttrValue(R.attr.scmStepperTextBackgroundColor, this.context))
    this.enableStateDescription(true)
    this.setMaxStateNumber(maxStateNumber)
    this.setCurrentStateNumber(currentStateNumber)
    // A null listener leaves whatever listeners the stepper already has in place.
    if (lifeCycleChangeListener != null) {
        // The same listener receives both lifecycle and fragment back-stack changes.
        this.setLifeCycleChangeListener(lifeCycleChangeListener)
        this.setFragmentBackStackChangeListener(lifeCycleChangeListener)
    }
}

/**
 * Applies the default colours to the [SCMStepper] and sets its state numbers.
 *
 * @see [SCMStepper]
 * @see [ThemeHelper]
 * @see [m_2]
 */
fun SCMStepper.applyDefaultStepperStyle(maxStateNumber: SCMStepper.Step, currentStateNumber: SCMStepper.Step, lifeCycleChangeListener: FragmentManager?) {
    this.setBackgroundColor(ColorHelper.getColor(R.color.md_grey_600))
    this.setForegroundColor(ThemeHelper.getThemeAttrValue(R.attr.indicatorSelectedColor, this.context))
    this.setStateNumberBackgroundColor(ColorHelper.getColor(R.color.md_grey_200))
    this.setStateNumberForegroundColor(Color.WHITE)
    this.setCurrentStateDescriptionColor(Color.parseColor(ThemeHelper.getThemeColor()))
    this.setStateDescriptionColor(ColorHelper.getColor(R.color.md_grey_200))
    this.enableStateDescription(true)
    this.setMaxStateNumber(maxStateNumber)
    this.setCurrentStateNumber(currentStateNumber)
    // A null listener leaves whatever listeners the stepper already has in place.
    if (lifeCycleChangeListener != null) {
        this.setLifeCycleChangeListener(lifeCycleChangeListener)
        this.setFragmentBackStackChangeListener(lifeCycleChangeListener)
    }
}

/**
 *  # Is Network Available
 *
 * Function that checks if the mobile device has a network connection otherwise known as data or Wifi.
 *
 * @see [ConnectivityManager]
 *
 * @return Boolean
 */
fun Context.isNetworkAvailable(): Boolean {
    val manager  = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // No active network, or no capabilities for it, means offline.
    val network = manager.activeNetwork ?: return false
    val capabilities = manager.getNetworkCapabilities(network) ?: return false
    return when {
        // Any single match counts, so a network with one of these transports returns true even
        // without the internet capability.
        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) || capabilities.hasTransport(
            NetworkCapabilities.TRANSPORT_CELLULAR) || capabilities.hasTransport(
            NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(
            NetworkCapabilities.TRANSPORT_BLUETOOTH) || capabilities.hasTransport(
            NetworkCapabilities.TRANSPORT_ETHERNET) || capabilities.hasTransport(
            NetworkCapabilities.TRANSPORT_VPN) || capabilities.hasTransport(
            NetworkCapabilities.TRANSPORT_WIFI_AWARE) || capabilities.hasTransport(
            NetworkCapabilities.TRANSPORT_LOWPAN) -> true
        else -> false
    }
}

fun String?.isBlank(): Boolean = this == null || all { it.isWhitespace() }
fun String?.isNotBlank(): Boolean = !isBlank()
fun String?.isNullOrBlank(): Boolean = isBlank()
fun String?.isEmptyString(): Boolean = isNullOrEmpty()
fun String?.isNotEmpty(): Boolean = !isNullOrEmpty()
fun String?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()
fun String?.hasValue(): Boolean = isNotNullOrBlank
fun String?.orEmpty(): String = this ?: ""
fun String?.safeString(): String = this ?: ""
fun String?.nullToEmpty(): String = this ?: ""
fun emptyIfNull(value: String?): String = value ?: ""
fun <T> List<T>?.orEmptyList(): List<T> = this ?: emptyList()
fun String?.orDefault(): String = this ?: ""
fun String?.ifNullOrEmpty(): String = this ?: ""
fun String?.isEmptyText(): Boolean = isNullOrEmpty()
fun String?.isNotEmptyText(): Boolean = !isNullOrEmpty()
fun Date?.toDisplayDate(): String = formatDate()
fun View.disable() { isEnabled = false }
fun String?.parseFlag(): Boolean = toBoolean()
@JvmName("emptyIfNullText") fun String?.emptyIfNull(): String = this ?: ""
@JvmName("formatDateOf") fun formatDate(date: Date?): String = date.formatDate()
fun parseDoubleOrZero(value: String?, default: Double): Double = value.parseDoubleOrDefault(default)
fun hideKeyboard(view: View) = view.hideKeyboard()
@JvmName("toDoubleOrDefaultOf") fun toDoubleOrDefault(value: String?): Double = value.toDoubleOrDefault()
fun String?.isValidValue(): Boolean = !isNullOrBlank()
/** Keeps the last four characters, for texts that go into logs. */
fun maskText(text: String?): String = text.orEmpty().let { "*".repeat(maxOf(0, it.length - 4)) + it.takeLast(4) }
fun orDefault(value: String?, default: String?, mask: Int, marker: Any?): String = value ?: if (mask and 1 != 0) "" else default.orEmpty()
fun orDefault(value: Long?, default: Long, mask: Int, marker: Any?): Long = value ?: if (mask and 1 != 0) 0L else default
fun `orDefault$default`(value: String?, default: String?, mask: Int, marker: Any?) = orDefault(value, default, mask, marker)
fun sanitize(value: String?, default: String?, mask: Int, marker: Any?) = orDefault(value, default, mask, marker)
fun String?.toLongOrDefault(default: Long, mask: Int, marker: Any?): Long = parseLongOrDefault(if (mask and 1 != 0) 0L else default)
fun `toLongOrDefault$default`(value: String?, default: Long, mask: Int, marker: Any?) = value.toLongOrDefault(default, mask, marker)
fun String?.parseLongOrDefaultDefault(default: Long, mask: Int, marker: Any?) = toLongOrDefault(default, mask, marker)
fun String?.toDoubleOrDefault(): Double = parseDoubleOrDefault(0.0)
fun String?.toDoubleOrDefault(default: Double, mask: Int, marker: Any?): Double = parseDoubleOrDefault(if (mask and 1 != 0) 0.0 else default)
fun `toDoubleOrDefault$default`(value: String?, default: Double, mask: Int, marker: Any?) = value.toDoubleOrDefault(default, mask, marker)
fun String?.parseDouble(default: Double, mask: Int, marker: Any?) = toDoubleOrDefault(default, mask, marker)
fun parseDoubleOrZero(value: String?): Double = value.parseDoubleOrDefault(0.0)
fun String?.toIntOrDefault(): Int = parseIntOrDefault(0)
fun String?.toIntOrDefault(default: Int): Int = parseIntOrDefault(default)
fun String?.toInt(default: Int, mask: Int, marker: Any?): Int = parseIntOrDefault(if (mask and 1 != 0) 0 else default)
fun `toIntOrDefault$default`(value: String?, default: Int, mask: Int, marker: Any?) = value.toInt(default, mask, marker)
fun `parseIntWithDefaults$default`(value: String?, default: Int, mask: Int, marker: Any?) = value.toInt(default, mask, marker)
fun String?.formatNumber(decimals: Int, mask: Int, marker: Any?): String = formatFixedDecimal(if (mask and 1 != 0) 0 else decimals)
fun `safeSubstring$default`(value: String?, start: Int, mask: Int, marker: Any?): String = value.orEmpty().substring(if (mask and 1 != 0) 0 else start)
fun String.stripLineBreakTags(): String = htmlBreaksToNewlines()
fun TabLayout.applyTabStyle() = styleTabLayout()
fun TabLayout.applyTabTheme() = styleTabLayout()
fun styleTabs(tabs: TabLayout) = tabs.styleTabLayout()
fun View.applyButtonTheme() { backgroundTintList = ColorStateList.valueOf(Color.parseColor(ThemeHelper.getThemeColor())) }
fun String?.toNonNullString(): String = this ?: ""
fun String?.toLongOrDefault(): Long = parseLongOrDefault(0L)
fun View.makeVisible() = show()
fun View.visible() = show()
fun View.makeGone() = hide()
fun View.gone() = hide()
fun hideViewKeyboard(view: View?, context: Context?) { view?.hideKeyboard(context) }
fun View.hideView(context: Context?, mask: Int, marker: Any?) = hideKeyboard(context)
// Plain-call forms of the String? helpers above (Kotlin callers write isNotBlank(x), trimOrEmpty(x)...).
@JvmName("isNotBlankOf") fun isNotBlank(value: String?): Boolean = value.isNotBlank()
@JvmName("isBlankOf") fun isBlank(value: String?): Boolean = value.isBlank()
@JvmName("trimOrEmptyOf") fun trimOrEmpty(value: String?): String = value.trimOrEmpty()
@JvmName("hasValueOf") fun hasValue(value: String?): Boolean = value.hasValue()
@JvmName("orDefaultOf") fun orDefault(value: String?): String = value.orDefault()
@JvmName("showView") fun show(view: View) = view.show()
@JvmName("applyForegroundStyleOf") fun applyForegroundStyle(view: View) = view.applyForegroundStyle()
@JvmName("hideView0") fun hide(view: View) = view.hide()
@JvmName("makeInvisibleOf") fun makeInvisible(view: View) = view.makeInvisible()
@JvmName("getPropertyTypeOf") fun getPropertyType(value: String): String = value.getPropertyType()
@JvmName("parseDoubleOrDefaultOf") fun parseDoubleOrDefault(value: String?, default: Double): Double = value.parseDoubleOrDefault(default)
@JvmName("showKeyboardOf") fun showKeyboard(view: View, context: Context?) = view.showKeyboard(context)
@JvmName("parseIntOrDefaultOf") fun parseIntOrDefault(value: String?, default: Int): Int = value.parseIntOrDefault(default)
@JvmName("parseIntOrZeroOf") fun parseIntOrDefault(value: String?): Int = value.parseIntOrDefault(0)
@JvmName("parseLongOrZeroOf") fun parseLongOrDefault(value: String?): Long = value.parseLongOrDefault(0L)
@JvmName("hideViewKeyboardOf") fun View.hideViewKeyboard(context: Context?) = hideKeyboard(context)
// Java callers' default-argument forms (mask bit 1: the default is left out).
fun String?.parseIntOrDefault(default: Int, mask: Int, marker: Any?): Int = parseIntOrDefault(if (mask and 1 != 0) 0 else default)
fun String?.valueOrDefault(default: String?, mask: Int, marker: Any?): String = valueOrDefault(if (mask and 1 != 0) "" else default.orEmpty())
fun String?.parseLongOrDefault(default: Long, mask: Int, marker: Any?): Long = parseLongOrDefault(if (mask and 1 != 0) 0L else default)
fun String?.parseDoubleOrDefault(default: Double, mask: Int, marker: Any?): Double = parseDoubleOrDefault(if (mask and 1 != 0) 0.0 else default)
@JvmName("addReviewItemIfValidTo") fun addReviewItemIfValid(list: ArrayList<ReviewItem>, reviewItem: ReviewItem?) { if (reviewItem != null) list.addReviewItemIfValid(reviewItem) }
