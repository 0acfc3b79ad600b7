package decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView

/** A 1px divider under each row, inset left and right; the last row gets one only when asked. */
class DividerDecoration @JvmOverloads constructor(
    context: Context?,
    private val leftInset: Int = 0,
    private val rightInset: Int = 0,
    private val showLastDivider: Boolean = false
) : RecyclerView.ItemDecoration() {
    /** Java form of the default-argument constructor: bits 2, 4, 8 of mask take the defaults. */
    constructor(context: Context?, l: Int, r: Int, s: Boolean, mask: Int, marker: Any?) : this(context, if (mask and 2 != 0) 0 else l, if (mask and 4 != 0) 0 else r, mask and 8 == 0 && s)
    private val paint = Paint().apply { color = 0x1F000000 }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.childCount
        for (i in 0 until count) {
            val child = parent.getChildAt(i)
            if (!showLastDivider && parent.getChildAdapterPosition(child) == state.itemCount - 1) continue
            c.drawRect((parent.paddingLeft + leftInset).toFloat(), child.bottom.toFloat(),
                (parent.width - parent.paddingRight - rightInset).toFloat(), child.bottom + 1f, paint)
        }
    }
}
