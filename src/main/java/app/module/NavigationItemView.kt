/*
 * Shows one ModuleItem as a navigation entry: a FrameLayout that inflates an icon, a small label,
 * a large label, a badge and a circle indicator. bind stores the item and then calls setCheckable,
 * setEnabled, setChecked, setIcon and setTitle. setChecked scales and shows the labels according
 * to labelVisibilityMode, then sets isSelected, which runs the overridden setSelected to apply the
 * active or inactive colors. The scale factors it uses come from the two label text sizes, read
 * once in init.
 */
package app.module

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.PointerIconCompat
import androidx.core.view.ViewCompat
import app.ui.attrs.ViewIds
import app.util.ColorHelper
import app.util.applyBackgroundStyle
import app.util.dpToPx
import app.util.hide
import com.pelnelio.scm.application.widget.CircleView
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.swg.R

class NavigationItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private var indicator: CircleView? = null
    private var sizeDifference = 0f
    /**
     * Ratios of the two label text sizes, set by computeTextScales; each hidden label is scaled by
     * one of them so it matches the size of the label that is shown.
     */
    private var smallScale = 0f
    private var largeScale = 0f
    private lateinit var itemData: ModuleItem
    /**
     * setChecked handles only -1, 0, 1 and 2; with any other value it leaves both labels as they
     * are.
     */
    private var labelVisibilityMode = 1
    private var iconView: AppCompatImageView? = null
    private var badgeView: TextView? = null
    private var iconTint: ColorStateList? = null
    private var iconSize: Int = 0
    /**
     * compactMode and iconTopMargin are read only in mode -1 of setChecked.
     */
    private var compactMode: Boolean = false
    private var iconTopMargin: Int = 0

    init {
        init(context, attrs)
    }

    /**
     * Reading this before bind throws, because itemData is lateinit.
     */
    val navItemData: ModuleItem
        get() {
            return itemData
        }

    /**
     * textSize is the small label's size and textSizeBottom the large label's; with 12px and 14px,
     * smallScale = 14/12 ≈ 1.17 and largeScale = 12/14 ≈ 0.86.
     */
    private fun computeTextScales(textSize: Float, textSizeBottom: Float) {
        sizeDifference = textSize - textSizeBottom
        smallScale = 1f * textSizeBottom / textSize
        largeScale = 1f * textSize / textSizeBottom
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // The layout is attached to this view, so the findViewById calls below and in later
        // methods search its children.
        LayoutInflater.from(context).inflate(R.layout.navigation_item_view, this, true)
        indicator = findViewById(R.id.indicator)
        iconView = findViewById(R.id.icon)
        badgeView = findViewById(R.id.badgeView)
        isClickable = true

        val version = Build.VERSION.SDK_INT
        if (version >= Build.VERSION_CODES.O) {
            focusable = View.FOCUSABLE
        }
        iconSize = 1.dpToPx(context)
        applyBackgroundStyle()

        if (version >= Build.VERSION_CODES.O) {
            focusable = View.FOCUSABLE
        } else {
            isFocusable = true
        }
        // The layout must contain both label ids; a missing small label throws on the non-null
        // assertion.
        val textSize = findViewById<SCMTextView>(ViewIds.smallLabel)!!.textSize
        val textSizeBottom = findViewById<SCMTextView>(ViewIds.largeLabel).textSize
        this.computeTextScales(textSize, textSizeBottom)
    }

    /**
     * Only works while the view's layoutParams are FrameLayout.LayoutParams, otherwise the cast
     * throws; setting them again makes the view lay out anew.
     */
    private fun setTopMarginAndGravity(view: View, topMargin: Int, gravity: Int) {
        val lp = view.layoutParams as FrameLayout.LayoutParams
        lp.topMargin = topMargin
        lp.gravity = gravity
        view.layoutParams = lp
    }

    private fun setScaleAndVisibility(view: View?, scaleX: Float, scaleY: Float, visibility: Int) {
        view?.scaleX = scaleX
        view?.scaleY = scaleY
        view?.visibility = visibility
    }

    /**
     * setChecked runs before setTitle, so the label pivots come from the widths and baselines the
     * labels had before the new title was set.
     */
    fun bind(itemData: ModuleItem) {
        this.itemData = itemData
        setCheckable(itemData.isPinned)
        this.isEnabled = itemData.isAvailable
        setChecked(itemData.isChecked)
        setIcon(itemData.getIcon())
        setTitle(itemData.getItemLabel())
    }

    fun setCheckable(checkable: Boolean) {
        refreshDrawableState()
    }

    fun setChecked(checked: Boolean) {
        // The pivots sit at each label's horizontal center and baseline, so scaling keeps the text
        // centered and on its line; before the first layout the width is 0, so pivotX is 0.
        findViewById<SCMTextView>(ViewIds.largeLabel).pivotX = (findViewById<SCMTextView>(ViewIds.largeLabel).width / 2).toFloat()
        findViewById<SCMTextView>(ViewIds.largeLabel).pivotY = findViewById<SCMTextView>(ViewIds.largeLabel).baseline.toFloat()
        findViewById<SCMTextView>(ViewIds.smallLabel).pivotX = (findViewById<SCMTextView>(ViewIds.smallLabel).width / 2).toFloat()
        findViewById<SCMTextView>(ViewIds.smallLabel).pivotY = findViewById<SCMTextView>(ViewIds.smallLabel).baseline.toFloat()

        // Scale and show the labels according to the label visibility mode
        when (labelVisibilityMode) {
            -1 -> if (compactMode) {
                // In compact mode only the large label is used: unchecked recenters the icon and
                // hides the large label at half scale, and checked shows it at full scale.
                if (!checked) {
                    this.setTopMarginAndGravity(iconView!!, iconTopMargin, Gravity.CENTER)
                    val view = findViewById<SCMTextView>(ViewIds.largeLabel)
                    setScaleAndVisibility(view, 0.5f, 0.5f, View.INVISIBLE)
                } else {
                    val view = findViewById<SCMTextView>(ViewIds.largeLabel)
                    setScaleAndVisibility(view, 1f, 1f, View.VISIBLE)
                }
                findViewById<SCMTextView>(ViewIds.smallLabel).visibility = INVISIBLE
            } else if (checked) {
                // Without compact mode, mode -1 behaves the same as mode 1.
                val view = findViewById<SCMTextView>(ViewIds.largeLabel)
                setScaleAndVisibility(view, 1f, 1f, View.VISIBLE)
                this.setScaleAndVisibility(findViewById(ViewIds.smallLabel), smallScale, smallScale, View.INVISIBLE)
            } else {
                val view = findViewById<SCMTextView>(ViewIds.largeLabel)
                setScaleAndVisibility(view, largeScale, largeScale, View.INVISIBLE)
                this.setScaleAndVisibility(findViewById(ViewIds.smallLabel), 1f, 1f, View.VISIBLE)
            }
            // Only the large label is ever shown, and only when checked; the small label stays
            // invisible.
            0 -> {
                val view = findViewById<SCMTextView>(ViewIds.largeLabel)
                if (!checked) {
                    setScaleAndVisibility(view, 0.5f, 0.5f, View.INVISIBLE)
                } else {
                    setScaleAndVisibility(view, 1f, 1f, View.VISIBLE)
                }
                findViewById<SCMTextView>(ViewIds.smallLabel).visibility = INVISIBLE
            }
            // Both labels keep their space (INVISIBLE, not GONE) and swap places; the hidden one
            // is scaled to the other's size, so the swap reads as a change of size.
            1 -> if (checked) {
                val view = findViewById<SCMTextView>(ViewIds.largeLabel)
                setScaleAndVisibility(view, 1f, 1f, View.VISIBLE)
                this.setScaleAndVisibility(findViewById(ViewIds.smallLabel), smallScale, smallScale, View.INVISIBLE)
            } else {
                val view = findViewById<SCMTextView>(ViewIds.largeLabel)
                setScaleAndVisibility(view, largeScale, largeScale, View.INVISIBLE)
                this.setScaleAndVisibility(findViewById(ViewIds.smallLabel), 1f, 1f, View.VISIBLE)
            }
            // GONE takes both labels out of the layout, so the item shows only its icon.
            2 -> {
                findViewById<SCMTextView>(ViewIds.largeLabel).visibility = View.GONE
                findViewById<SCMTextView>(ViewIds.smallLabel).visibility = View.GONE
            }
        }
        refreshDrawableState()
        // Sets the selected state last; the overridden setSelected then recolors the labels and
        // the icon.
        isSelected = checked
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        findViewById<SCMTextView>(ViewIds.smallLabel)?.isEnabled = enabled
        iconView?.isEnabled = enabled
        // Disabled items are drawn at 70% opacity and get no hand pointer.
        alpha = if (enabled) 1.0f else 0.7f
        ViewCompat.setPointerIcon(this, if (enabled) PointerIconCompat.getSystemIcon(context, PointerIconCompat.TYPE_HAND) else null)
    }

    fun setIcon(icon: Drawable?) {
        // A null icon keeps whatever drawable the icon view already has.
        if (icon != null) {
            iconView?.setImageDrawable(icon)
        }
    }

    fun setIconTintList(tint: ColorStateList) {
        this.iconTint = tint
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        findViewById<SCMTextView>(ViewIds.smallLabel)?.isSelected = selected
        iconView?.isSelected = selected
        // The indicator is hidden on every call; only a selected item gets the active color set on
        // it.
        indicator?.hide()
        if (!selected) {
            val selectedColor = ColorHelper.inactiveColor(context)
            findViewById<SCMTextView>(ViewIds.smallLabel)?.setTextColor(selectedColor)
            findViewById<SCMTextView>(ViewIds.largeLabel)?.setTextColor(selectedColor)
            iconView?.let {
                it.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN)
            } ?: return
        } else {
            val selectedColor = ColorHelper.activeColor(context)
            findViewById<SCMTextView>(ViewIds.smallLabel)?.setTextColor(selectedColor)
            findViewById<SCMTextView>(ViewIds.largeLabel)?.setTextColor(selectedColor)
            indicator?.setColor(selectedColor)

            iconView?.let {
                it.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN)
            } ?: return
        }
    }

    /**
     * Only the small label takes this color, and a null color changes nothing.
     */
    fun setTextColor(color: ColorStateList?) {
        color?.let {
            findViewById<SCMTextView>(ViewIds.smallLabel)?.setTextColor(it)
        }
    }

    fun setTitle(title: CharSequence) {
        findViewById<SCMTextView>(ViewIds.smallLabel)?.text = title
        findViewById<SCMTextView>(ViewIds.largeLabel)?.text = title
        // The title doubles as the content description, so accessibility services read the same
        // text.
        contentDescription = title
    }
}
