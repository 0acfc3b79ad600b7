package app.chart

import android.graphics.Color
import android.graphics.Typeface
import app.util.ThemeHelper
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.pelnelio.swg.R
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import usage.BitmapHolder as Item

/**
 * Abstract base builder for creating bar chart datasets.
 * Provides common configuration for bar width, colors, labels, and styling.
 */
abstract class BarDataBuilder : ChartBuilderBase() {

    /**
     * Label visibility starts off; it is read back through isShowLabels().
     */
    private var showLabels = false
    @Transient private var valueFormatter: ValueFormatter? = null
    private var items: ArrayList<Item> = ArrayList()
    /**
     * Resolved once, in pixels, when the builder is constructed. Later theme or dimension changes
     * do not reach an existing builder.
     */
    private var barMargin: Float = ThemeHelper.getDimensionPx(R.dimen.margin_4dp).toFloat()
    private var barWidth = 0.85f
    private var alignment = YAxis.AxisDependency.LEFT
    private var backgroundEnabled = true
    private var barColor = Color.BLACK
    private var textSize = 12f
    private var typeface: Typeface? = null
    private var colors: ArrayList<Int> = ArrayList()

    abstract fun createDataSet(barData: BarData): IBarDataSet

    /**
     * Returns this without doing anything, so chained calls still compile and run when a subclass
     * does not override it.
     */
    open fun setValueRange(minValue: Float, maxValue: Float, labelCount: Float): BarDataBuilder {
        // Default implementation does nothing
        return this
    }

    /**
     * Sets the bar width.
     *
     * @param barWidth Bar width
     */
    open fun setBarWidth(barWidth: Float): BarDataBuilder {
        this.barWidth = barWidth
        return this
    }

    /**
     * Sets custom colors for bars.
     *
     * @param colors Variable number of color values
     */
    fun setColors(vararg colors: Int) = apply {
        // Copies the varargs into a new list. A call with no arguments leaves the list empty, and
        // GroupedBarDataBuilder then falls back to per-segment colors.
        this.colors = ArrayList(colors.toList())
    }

    /**
     * Sets the axis dependency of the data set.
     *
     * @param dependency Axis the data set depends on
     */
    open fun setAlignment(dependency: YAxis.AxisDependency) = apply {
        this.alignment = dependency
    }

    /**
     * Sets whether to show value labels on bars.
     *
     * @param showLabels True to display value labels, false otherwise
     */
    open fun setShowLabels(showLabels: Boolean) = apply {
        this.showLabels = showLabels
    }

    /**
     * Sets whether the highlight color and alpha are applied in [applyStyle].
     *
     * @param backgroundEnabled True to use a visible highlight
     * @return Updated builder
     */
    fun setBackgroundEnabled(backgroundEnabled: Boolean) = apply {
        this.backgroundEnabled = backgroundEnabled
    }

    /**
     * Sets the bar color.
     *
     * @param barColor Color value
     * @return Updated builder
     */
    fun setBarColor(barColor: Int) = apply {
        this.barColor = barColor
    }

    /**
     * Sets custom value formatter for label display.
     *
     * @param valueFormatter Function to format values
     */
    open fun setValueFormatter(valueFormatter: ValueFormatter) = apply {
        this.valueFormatter = valueFormatter
    }

    /**
     * Sets the text size.
     *
     * @param textSize Text size
     * @return Updated builder
     */
    fun setTextSize(textSize: Float) = apply {
        this.textSize = textSize
    }

    /**
     * Sets the typeface.
     *
     * @param typeface Typeface to use
     * @return Updated builder
     */
    fun setTypeface(typeface: Typeface?) = apply {
        this.typeface = typeface
    }

    /**
     * Sets the items that provide the bar icons and entry group formatters.
     *
     * @param items List of items
     */
    open fun setItems(items: List<Item>?) = apply {
        // Copies into the builder's own list, so later changes to the caller's list are not seen.
        // Passing null clears the items.
        this.items.clear()
        items?.let { this.items.addAll(it) }
    }

    /**
     * Applies the highlight styling to a BarDataSet.
     *
     * @param barDataSet The dataset to style
     */
    protected fun applyStyle(barDataSet: BarDataSet) {
        // Enabled passes black and 120; disabled passes transparent and 0.
        val highlightAlpha: Int
        if (backgroundEnabled) {
            barDataSet.setHighLightColor(Color.BLACK)
            highlightAlpha = 120
        } else {
            barDataSet.setHighLightColor(Color.TRANSPARENT)
            highlightAlpha = 0
        }
        barDataSet.setHighLightAlpha(highlightAlpha)
    }

    /**
     * Returns the live list rather than a copy, so a subclass that changes it changes the
     * builder's state.
     */
    protected fun getItems(): ArrayList<Item> {
        return items
    }

    protected fun getTypeface(): Typeface? {
        return typeface
    }

    protected fun getTextSize(): Float {
        return textSize
    }

    protected fun isShowLabels(): Boolean {
        return showLabels
    }

    protected fun getValueFormatter(): ValueFormatter? {
        return valueFormatter
    }

    protected fun getBarColor(): Int {
        return barColor
    }

    protected fun getBarMargin(): Float {
        return barMargin
    }

    /**
     * Returns the live list; an empty list means no custom colors were set.
     */
    protected fun getColors(): ArrayList<Int> {
        return colors
    }

    protected fun getBarWidth(): Float {
        return barWidth
    }

    protected fun getAlignment(): YAxis.AxisDependency {
        return alignment
    }
}
