/*
 * Resolves colours in three ways. Fixed colour resources are read through the application context,
 * theme attributes through a given context's theme, and one configured theme colour is parsed from
 * ThemeHelper's text. Most other members are aliases of one of these, so a change to resolveColor
 * or getThemeColor reaches every caller of any alias. The two state-list builders combine these
 * colours for the pressed, checked, selected and disabled states. No state is kept, and each call
 * resolves its colour again.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.TypedValue
import androidx.core.content.ContextCompat
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.swg.R

/**
 * Colours of the app: colour resources, the configured theme colour and the colours the theme
 * attributes (res/values/attrs.xml) give.
 */
object ColorHelper {
    /**
     * Lets Java code written as ColorHelper.Companion.x() reach the object itself.
     */
    @JvmField val Companion = this

    /**
     * Resolves against the application context, so an activity's own theme plays no part in the
     * result.
     */
    fun getColor(colorRes: Int) = ContextCompat.getColor(GlobalAccess.getAppContext(), colorRes)
    fun getColorRes(colorRes: Int) = getColor(colorRes)
    fun getColorResource(colorRes: Int) = getColor(colorRes)
    fun resolveColor(colorRes: Int) = getColor(colorRes)

    /** The value of a theme attribute, following a reference to a colour resource; the manifest's theme answers where the context's lacks it (the application context's). */
    fun resolveColor(context: Context, attr: Int): Int {
        val value = TypedValue()
        // If neither theme defines the attribute, value keeps resourceId 0 and data 0, so the
        // method returns 0, a fully transparent colour.
        context.theme.resolveAttribute(attr, value, true) || context.resources.newTheme().apply { applyStyle(context.applicationInfo.theme, true) }.resolveAttribute(attr, value, true)
        // An attribute that points at a colour resource is read by its id, so a colour-state-list
        // resource yields its default colour. An inline colour has no resource id, and its ARGB
        // value sits in data.
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }
    fun getColorFromAttr(context: Context, attr: Int) = resolveColor(context, attr)
    fun getAttrColor(context: Context, attr: Int) = resolveColor(context, attr)
    fun getThemeAttrColor(context: Context, attr: Int) = resolveColor(context, attr)
    fun getThemeColor(context: Context, attr: Int) = resolveColor(context, attr)

    /** The theme colour the utility configured. */
    fun getThemeColor(context: Context?): Int = Color.parseColor(ThemeHelper.getThemeColor())
    /**
     * The context is never read. Every alias from here to getSelectedTabTextColor returns the same
     * parsed colour, and Color.parseColor throws IllegalArgumentException for text it cannot read.
     */
    fun getColor(context: Context?) = getThemeColor(context)
    fun resolveColor(context: Context?) = getThemeColor(context)
    fun getAccentColor(context: Context?) = getThemeColor(context)
    fun getIconColor(context: Context?) = getThemeColor(context)
    fun getIconTint(context: Context?) = getThemeColor(context)
    fun getActiveIconColor(context: Context?) = getThemeColor(context)
    fun activeColor(context: Context?) = getThemeColor(context)
    fun getFromContext(context: Context?) = getThemeColor(context)
    fun getStatusColor(context: Context?) = getThemeColor(context)
    fun getStatusBarColor(context: Context?) = getThemeColor(context)
    fun getCardTint(context: Context?) = getThemeColor(context)
    fun getSelectedTabTextColor(context: Context?) = getThemeColor(context)
    /**
     * The ripple starts from the same configured colour, so it changes whenever the theme colour
     * does.
     */
    fun getRippleColor(context: Context?) = ThemeHelper.adjustAlpha(getThemeColor(context), 0.2f)

    /**
     * The text colours come from theme attributes, so two contexts with different themes can get
     * different colours from the same call.
     */
    fun getTextColor(context: Context) = resolveColor(context, R.attr.scmTextColorPrimary)
    fun getDefaultTextColor(context: Context) = getTextColor(context)
    fun getPrimaryTextColor(context: Context) = getTextColor(context)
    fun getThemeTextColor(context: Context) = getTextColor(context)
    fun resolveTextColor(context: Context) = getTextColor(context)
    fun getSecondaryTextColor(context: Context) = resolveColor(context, R.attr.scmTextColorSecondary)
    fun getInactiveIconColor(context: Context) = getSecondaryTextColor(context)
    fun inactiveColor(context: Context) = getSecondaryTextColor(context)
    fun getTabTextColor(context: Context) = getSecondaryTextColor(context)
    fun getAxisColor(context: Context) = getSecondaryTextColor(context)
    fun getAxisTextColor(context: Context) = getSecondaryTextColor(context)
    fun getXAxisTextColor(context: Context) = getSecondaryTextColor(context)
    fun getRightAxisTextColor(context: Context) = getSecondaryTextColor(context)
    /**
     * Reads toolbarControllerColor from the activity's theme, not a text-colour attribute.
     */
    fun resolveActivityTextColor(activity: Activity) = resolveColor(activity, R.attr.toolbarControllerColor)
    fun getBackgroundColor(context: Context) = resolveColor(context, R.attr.uiBackgroundColor)
    fun getBackgroundStates(context: Context) = getBackgroundColor(context)
    fun getCardStrokeColor(context: Context) = resolveColor(context, R.attr.lineDividerColor)
    fun getStrokeStates(context: Context) = getCardStrokeColor(context)

    /** [stateColor] while pressed, checked or selected, [defaultColor] otherwise. */
    fun createColorStateList(defaultColor: Int, stateColor: Int) = ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf(android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_selected), intArrayOf()),
        intArrayOf(stateColor, stateColor, stateColor, defaultColor))
    /**
     * Takes stateColor first and passes it to createColorStateList second, so swapping the
     * argument names swaps which colour shows when pressed. ColorStateList uses the first state
     * set that matches, and the empty set matches anything, which is why it sits last there.
     */
    fun createStateColors(stateColor: Int, defaultColor: Int) = createColorStateList(defaultColor, stateColor)
    /** Text that is greyed out while disabled. */
    fun getStateList(context: Context) = ColorStateList(arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
        intArrayOf(getSecondaryTextColor(context), getTextColor(context)))
}
