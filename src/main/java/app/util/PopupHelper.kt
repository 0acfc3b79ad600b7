/*
 * Shows a given content view in a transparent PopupWindow, optionally just under an anchor view.
 * showAligned measures the content, works out coordinates from the anchor's bounds and passes them
 * to showAt, which builds a new window on each call before showing it. setTouchable acts only on
 * the window held in popupWindow.
 */
package app.util

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

class PopupHelper(private val popupView: View) {
    private var popupWindow: PopupWindow? = null

    /**
     * Outside touches and focus always change together; the !! means a window must already have
     * been built by createWindow.
     */
    fun setTouchable(b: Boolean) {
        popupWindow!!.isOutsideTouchable = b
        popupWindow!!.isFocusable = b
    }


    private fun createWindow(style: Int) {
        when (style) {
            0 -> {
                // Size the window to its content
                popupWindow = PopupWindow(
                    popupView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }

            1 -> {
                // Full parent width, content height
                popupWindow = PopupWindow(
                    popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
        popupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setTouchable(true)
    }

    fun showAnchored(anchor: View?) {
        showAligned(anchor, 0, 0)
    }

    // Places the popup below the anchor with its right edge on the anchor's right edge
    fun showAligned(anchor: View?, deltaX: Int, deltaY: Int) {
        if (anchor == null) return

        // UNSPECIFIED specs let the content report its natural width, which is needed before any
        // window exists to size it.
        popupView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val width = popupView.measuredWidth

        val rect = ThemeHelper.getViewBounds(anchor)

        // Lines the popup's right edge up with the anchor's right edge: anchor right 500, content
        // width 200 and deltaX 0 give x 300.
        val x = rect.right - width + deltaX
        val y = rect.bottom + deltaY

        showAt(anchor.parent as View, Gravity.NO_GRAVITY, x, y)
    }

    fun showAt(parent: View?, gravity: Int, x: Int, y: Int) {
        createWindow(0)
        popupWindow?.showAtLocation(parent, gravity, x, y)
    }

    companion object
}
