/*
 * Styles each RadioButton child of a RadioGroup as one segment of a bordered bar. After inflation,
 * every child gets a text color list and a background whose corner radii depend on its position,
 * and every child but the last gets a negative margin so neighbouring borders overlap. Each
 * background holds a TransitionDrawable from the unchecked shape to the checked shape, kept in a
 * map by view id. The group's own checked-change handler flips the newly checked and previously
 * checked entries, then forwards the event to the listener given through
 * setOnCheckedChangeListener.
 */
package com.pelnelio.scm.application.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.TransitionDrawable
import android.util.AttributeSet
import android.util.StateSet
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import app.ui.attrs.StyleableAttrIds
import app.util.ColorHelper
import app.util.ThemeHelper
import com.pelnelio.swg.R

class SegmentedGroup(context: Context, attrs: AttributeSet) : RadioGroup(context, attrs) {
    /**
     * The map is keyed by child view id, filled by styleChild during updateChildren and read by
     * the checked-change handler. It stays null until onFinishInflate runs.
     */
    private var transitionDrawables: HashMap<Int, TransitionDrawable>? = null
    private var checkedId = 0

    // styling
    private var borderWidth = 0
    private var cornerRadius: Float? = null
    private var strokeColor = Color.DKGRAY
    private var backgroundColor = Color.DKGRAY
    private var checkedTextColor = Color.WHITE
    private var uncheckedTextColor = Color.DKGRAY

    /**
     * This listener receives the group's checked changes after the segment drawables have been
     * flipped, because the underlying RadioGroup slot holds the group's own handler.
     */
    private var checkedChangeListener: OnCheckedChangeListener? = null
    private var cornerRadiusCalculator: CornerRadiusCalculator? = null

    init {
        initDefaults()
        readAttributes(attrs)
        // The calculator is rebuilt here because initDefaults created one with the default radius
        // before readAttributes could replace that radius with the XML value.
        cornerRadiusCalculator = CornerRadiusCalculator(cornerRadius!!)
    }


    private fun readAttributes(attrs: AttributeSet) {
        // Values are read by position in StyleableAttrIds.SegmentedGroup, and each falls back to
        // the value set by initDefaults when its attribute is absent.
        val a  = context.theme.obtainStyledAttributes(attrs, StyleableAttrIds.SegmentedGroup, 0, 0)

        try {
            borderWidth = a.getDimension(0, borderWidth.toFloat()).toInt()
            cornerRadius = a.getDimension(2, cornerRadius!!)
            strokeColor = a.getColor(3, strokeColor)
            checkedTextColor = a.getColor(1, checkedTextColor)
            uncheckedTextColor = a.getColor(4, uncheckedTextColor)
            backgroundColor = a.getColor(5, backgroundColor)
        } finally {
            a.recycle()
        }
    }

    private fun initDefaults() {
        strokeColor = ColorHelper.getColor(R.color.md_grey_1700)
        backgroundColor = ColorHelper.getColor(R.color.md_grey_1700)
        checkedTextColor = ColorHelper.getThemeTextColor(context)
        uncheckedTextColor = ColorHelper.getThemeTextColor(context)
        borderWidth = ThemeHelper.getDimensionPx(R.dimen.margin_1dp)

        cornerRadius = ThemeHelper.getDimensionPx(R.dimen.margin_4dp).toFloat()
        cornerRadiusCalculator = CornerRadiusCalculator(cornerRadius!!)
    }

    private fun updateChildren() {
        transitionDrawables = HashMap<Int, TransitionDrawable>()
        val childCount = super.getChildCount()
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            styleChild(view)
            // Every child except the last is pulled back by borderWidth, so its trailing border
            // overlaps the next child's leading border. For example, with borderWidth 2px each
            // inner divider draws 2px wide instead of 4px.
            if (i != childCount - 1) {
                val params : RadioGroup.LayoutParams =
                    view.getLayoutParams() as RadioGroup.LayoutParams
                // Only width, height and weight are copied, so any other margins or gravity set on
                // the child are replaced.
                val newParams = RadioGroup.LayoutParams(
                    params.width, params.height, params.weight
                )
                if (orientation == HORIZONTAL) newParams.setMargins(
                    0,
                    0,
                    -borderWidth,
                    0
                ) else newParams.setMargins(
                    0,
                    0,
                    0,
                    -borderWidth
                )
                view.setLayoutParams(newParams)
            }
        }
    }

    private fun styleChild(view: View) {

        val checkedResId: Int = cornerRadiusCalculator!!.getCheckedResId()
        val uncheckedResId: Int = cornerRadiusCalculator!!.getUncheckedResId()

        val states = arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        )

        val colors = intArrayOf(uncheckedTextColor, checkedTextColor)

        val myList: ColorStateList = ColorStateList(states, colors)

        (view as Button).setTextColor(myList)
        // mutate gives each child its own drawable state, so recoloring or reshaping one segment
        // does not change the others loaded from the same resource.
        val checked: Drawable = resources.getDrawable(checkedResId, null).mutate()
        val unchecked: Drawable = resources.getDrawable(uncheckedResId, null).mutate()
        (checked as GradientDrawable).setColor(strokeColor)
        checked.setStroke(borderWidth, strokeColor)
        (unchecked as GradientDrawable).setStroke(borderWidth, strokeColor)
        checked.setCornerRadii(cornerRadiusCalculator!!.getCornerRadii(view))
        unchecked.setCornerRadii(cornerRadiusCalculator!!.getCornerRadii(view))


        val backgroud: GradientDrawable = resources.getDrawable(uncheckedResId, null).mutate() as GradientDrawable
        backgroud.setStroke(borderWidth, strokeColor)
        backgroud.setColor(backgroundColor)
        backgroud.setCornerRadii(cornerRadiusCalculator!!.getCornerRadii(view))


        // This replaces the fill set above with the stroke color at alpha 50 of 255, which serves
        // as a translucent overlay on a pressed unchecked segment.
        backgroud.setColor(Color.argb(50, Color.red(strokeColor), Color.green(strokeColor), Color.blue(strokeColor)))

        val ld = LayerDrawable(arrayOf(unchecked, backgroud))

        // Layer 0 is the unchecked shape and layer 1 the checked shape. Each reverseTransition
        // call flips the direction, so a fresh drawable moves to checked and the next call returns
        // it to unchecked.
        val tDraw = arrayOf(unchecked, checked)
        val td = TransitionDrawable(tDraw)

        if ((view as RadioButton).isChecked) {
            checkedId = view.getId()
            // Duration 0 makes a child checked in XML show its checked shape at once, and
            // recording its id lets the first change flip it back.
            td.reverseTransition(0)
        }

        val selector = StateListDrawable()
        // The first matching state wins: a pressed, unchecked segment shows the overlay layer, and
        // every other state shows the transition drawable.
        selector.addState(intArrayOf(-android.R.attr.state_checked,android.R.attr.state_pressed), ld)
        selector.addState(StateSet.WILD_CARD, td)

        (transitionDrawables as HashMap<Int, TransitionDrawable>).put(view.getId(), td)

        view.setBackground(selector)
        // The same handler is set again for every child, so the last assignment is the one in
        // effect. For example, if segment 10 is checked and the user taps 11, entry 11 flips to
        // checked, entry 10 flips back, checkedId becomes 11, and then the outside listener is
        // called.
        super.setOnCheckedChangeListener(OnCheckedChangeListener { rg, checkedId ->
            (transitionDrawables as HashMap<Int, TransitionDrawable>).get(checkedId)
                ?.reverseTransition(200)
            // checkedId 0 means no segment has been recorded as checked yet, so only the new one
            // is flipped. An id with no entry in the map is skipped; only children styled at
            // inflate have one.
            if (this@SegmentedGroup.checkedId != 0) {
                (transitionDrawables as HashMap<Int, TransitionDrawable>)
                    .get(this@SegmentedGroup.checkedId)?.reverseTransition(200)
            }
            this@SegmentedGroup.checkedId = checkedId
            if (checkedChangeListener != null) checkedChangeListener!!.onCheckedChanged(
                rg, checkedId
            )
        })
    }


    protected override fun onFinishInflate() {
        super.onFinishInflate()
        updateChildren()
    }

    override fun onViewRemoved(child: View) {
        // Dropping the child's entry makes later checked changes skip the removed child.
        super.onViewRemoved(child)
        (transitionDrawables as HashMap<Int, TransitionDrawable>)
            .remove(child.getId())
    }

    /**
     * The listener is stored rather than passed to RadioGroup, because RadioGroup's slot holds the
     * handler that animates the segments.
     */
    override fun setOnCheckedChangeListener(listener: OnCheckedChangeListener) {
        checkedChangeListener = listener
    }

    /**
     * Builds the eight-value arrays that GradientDrawable.setCornerRadii expects, an x and y
     * radius per corner in the order top-left, top-right, bottom-right, bottom-left. Outer corners
     * get cornerRadius and inner corners get smallRadius.
     */
    private inner class CornerRadiusCalculator(cornerRadius: Float) {
        private val checkedResId = R.drawable.radio_checked
        private val uncheckedResId = R.drawable.radio_unchecked
        private val smallRadius: Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, .1f, resources.displayMetrics)
        private val firstHorizontalRadii =
            floatArrayOf(cornerRadius, cornerRadius, smallRadius, smallRadius, smallRadius, smallRadius, cornerRadius, cornerRadius)
        private val lastHorizontalRadii =
            floatArrayOf(smallRadius, smallRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, smallRadius, smallRadius)
        private val middleRadii =
            floatArrayOf(smallRadius, smallRadius, smallRadius, smallRadius, smallRadius, smallRadius, smallRadius, smallRadius)
        private val singleRadii =
            floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius)
        /**
         * In a vertical bar the first segment rounds its top two corners and the last segment
         * rounds its bottom two.
         */
        private val firstVerticalRadii: FloatArray = floatArrayOf(
            cornerRadius, cornerRadius, cornerRadius, cornerRadius,
            smallRadius, smallRadius, smallRadius, smallRadius
        )
        private val lastVerticalRadii: FloatArray = floatArrayOf(
            smallRadius, smallRadius, smallRadius, smallRadius,
            cornerRadius, cornerRadius, cornerRadius, cornerRadius
        )

        private var radii: FloatArray? = null
        private var childCount = -1
        private var childIndex = -1

        private fun indexOfView(view: View): Int {
            return indexOfChild(view)
        }

        private fun countChildren(): Int {
            return this@SegmentedGroup.childCount
        }

        private fun updateRadii(childCount: Int, childIndex: Int) {
            // Recomputing is skipped when the count and index match the last request, since
            // styleChild asks three times for each child.
            if (this.childCount == childCount && this.childIndex == childIndex) return

            this.childCount = childCount
            this.childIndex = childIndex

            // A single child is rounded on all corners. With two or more children, index 0 gets
            // the first array, the last index gets the last array, and anything between gets
            // middleRadii.
            if (childCount == 1) {
                radii = singleRadii
            } else if (childIndex == 0) {
                radii =
                    (if (orientation == HORIZONTAL) firstHorizontalRadii else firstVerticalRadii)
            } else if (childIndex == childCount - 1) {
                radii =
                    (if (orientation == HORIZONTAL) lastHorizontalRadii else lastVerticalRadii)
            } else {
                radii = middleRadii
            }
        }

        fun getCornerRadii(view: View): FloatArray? {
            updateRadii(countChildren(), indexOfView(view))
            return radii
        }

        fun getCheckedResId(): Int {
            return checkedResId
        }

        fun getUncheckedResId(): Int {
            return uncheckedResId
        }
    }
}
