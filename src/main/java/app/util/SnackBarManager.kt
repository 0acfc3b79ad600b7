/*
 * Shows snackbars whose built-in text is replaced by an inflated custom layout with its own
 * message, up to two buttons and optional colors. Callers use the companion's show or showOnView,
 * which fill a SnackBarBuilder and call build to get a SnackBarManager holding the made Snackbar,
 * then display it at the top or through dismiss. The builder only records choices; buildSnackbar
 * turns them into views, and the private click handlers close the bar before running the caller's
 * listener. A set of Java-shaped entry points decodes a bit mask of defaulted arguments and joins
 * the same path.
 */
package app.util

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.pelnelio.swg.R

class SnackBarManager private constructor() {

    companion object {
        /**
         * Uses the activity's content view as the snackbar parent; the !! throws if that view is
         * missing.
         */
        @JvmName("show0")
        fun show(
            activity: Activity,
            message: String,
            duration: Int = Snackbar.LENGTH_LONG,
            positiveText: String? = null,
            positiveListener: View.OnClickListener? = null,
            negativeText: String? = null,
            negativeListener: View.OnClickListener? = null,
            position: Int = SNACKBAR_POSITION_BOTTOM,
            style: Int = STYLE_DEFAULT
        ) {
            val rootView = activity.findViewById<View>(android.R.id.content)!!
            showOnView(rootView, message, duration, positiveText, positiveListener, negativeText, negativeListener, position, style)
        }

        @JvmName("showOnView0")
        fun showOnView(
            view: View,
            message: String,
            duration: Int = Snackbar.LENGTH_LONG,
            positiveText: String? = null,
            positiveListener: View.OnClickListener? = null,
            negativeText: String? = null,
            negativeListener: View.OnClickListener? = null,
            position: Int = SNACKBAR_POSITION_BOTTOM,
            style: Int = STYLE_DEFAULT
        ) {
            // A button is added only when its text is non-null; a null listener still gives a
            // button whose click just closes the bar.
            val builder = SnackBarBuilder(view, duration).setMessage(message)
                .apply {
                    positiveText?.let {
                        setPositiveButton(it, positiveListener)
                    }
                    negativeText?.let {
                        setNegativeButton(it, negativeListener)
                    }
                    // Each style passes color resource ids that the builder resolves at once;
                    // STYLE_DEFAULT or any other value sets no colors, so the layout keeps its
                    // own.
                    when(style) {
                        STYLE_SUCCESS -> {
                            setCardBackgroundColor2(R.color.green).setMessageColor(R.color.white).setButtonTextColor(R.color.white)
                        }

                        STYLE_ERROR -> {
                            setCardBackgroundColor2(R.color.red).setMessageColor(R.color.white).setButtonTextColor(R.color.white)
                        }

                        STYLE_PRIMARY -> {
                            setCardBackgroundColor2(R.color.teal).setMessageColor(R.color.white).setButtonTextColor(R.color.white)
                        }

                    }
                }
            builder.build().apply {
                when (position) {
                    // Only SNACKBAR_POSITION_TOP moves the bar; every other value,
                    // SNACKBAR_POSITION_BOTTOM included, goes through dismiss, which calls show on
                    // the held Snackbar.
                    SNACKBAR_POSITION_TOP -> showAtTop()
                    else -> dismiss()
                }
            }
        }

        /**
         * STYLE_SUCCESS and SNACKBAR_POSITION_TOP both equal 1, so a style code passed as a
         * position, or the reverse, is not caught.
         */
        const val SNACKBAR_POSITION_TOP = 1
        const val SNACKBAR_POSITION_BOTTOM = 2
        const val STYLE_DEFAULT = 0
        const val STYLE_SUCCESS = 1
        const val STYLE_ERROR = 2
        const val STYLE_PRIMARY = 3

        /** A long snackbar with one action button. */
        @JvmName("showAction")
        fun show(activity: Activity, message: String, actionText: String?, actionListener: (View) -> Unit) =
            show(activity, message, Snackbar.LENGTH_LONG, actionText, View.OnClickListener(actionListener))

        /**
         * All three fields refer to the companion object itself, giving Java several names for it.
         */
        @JvmField val companion = this
        @JvmField val COMPANION = this
        @JvmField val Launcher = this

        /** Java forms of show$default and showOnView$default: t is the Activity or the View, k the mask of defaults. */
        private fun j(t: Any, m: String?, d: Int, pt: String?, pl: View.OnClickListener?, nt: String?, nl: View.OnClickListener?, p: Int, st: Int, k: Int) {
            // t may be an Activity, whose content view becomes the parent, or a View; any other
            // type makes the cast throw.
            val v = if (t is Activity) t.findViewById<View>(android.R.id.content)!! else t as View
            // Bits in k mark defaulted arguments by their place: 4 for duration, 128 for position,
            // 256 for style. For k = 132 (4 + 128) the bar is LENGTH_LONG at the bottom with style
            // st. A null message becomes an empty string, and the text and listener arguments are
            // always taken as passed.
            showOnView(v, m.orEmpty(), if (k and 4 != 0) Snackbar.LENGTH_LONG else d, pt, pl, nt, nl,
                if (k and 128 != 0) SNACKBAR_POSITION_BOTTOM else p, if (k and 256 != 0) STYLE_DEFAULT else st)
        }
        /**
         * Every one of these names forwards the same arguments to j and ignores c and o.
         */
        fun `show`(c: Companion?, t: Any, m: String?, d: Int, pt: String?, pl: View.OnClickListener?, nt: String?, nl: View.OnClickListener?, p: Int, st: Int, k: Int, o: Any?) = j(t, m, d, pt, pl, nt, nl, p, st, k)
        fun `show$default`(c: Companion?, t: Any, m: String?, d: Int, pt: String?, pl: View.OnClickListener?, nt: String?, nl: View.OnClickListener?, p: Int, st: Int, k: Int, o: Any?) = j(t, m, d, pt, pl, nt, nl, p, st, k)
        fun `showOnView`(c: Companion?, t: Any, m: String?, d: Int, pt: String?, pl: View.OnClickListener?, nt: String?, nl: View.OnClickListener?, p: Int, st: Int, k: Int, o: Any?) = j(t, m, d, pt, pl, nt, nl, p, st, k)
        fun `showOnView$default`(c: Companion?, t: Any, m: String?, d: Int, pt: String?, pl: View.OnClickListener?, nt: String?, nl: View.OnClickListener?, p: Int, st: Int, k: Int, o: Any?) = j(t, m, d, pt, pl, nt, nl, p, st, k)
        fun `showWithDefaults`(c: Companion?, t: Any, m: String?, d: Int, pt: String?, pl: View.OnClickListener?, nt: String?, nl: View.OnClickListener?, p: Int, st: Int, k: Int, o: Any?) = j(t, m, d, pt, pl, nt, nl, p, st, k)
        fun `showWithDefaults$default`(c: Companion?, t: Any, m: String?, d: Int, pt: String?, pl: View.OnClickListener?, nt: String?, nl: View.OnClickListener?, p: Int, st: Int, k: Int, o: Any?) = j(t, m, d, pt, pl, nt, nl, p, st, k)
        fun `showSnackbar`(c: Companion?, t: Any, m: String?, d: Int, pt: String?, pl: View.OnClickListener?, nt: String?, nl: View.OnClickListener?, p: Int, st: Int, k: Int, o: Any?) = j(t, m, d, pt, pl, nt, nl, p, st, k)
        fun `showSnackBar`(c: Companion?, t: Any, m: String?, d: Int, pt: String?, pl: View.OnClickListener?, nt: String?, nl: View.OnClickListener?, p: Int, st: Int, k: Int, o: Any?) = j(t, m, d, pt, pl, nt, nl, p, st, k)
        fun `showSnackBar$default`(c: Companion?, t: Any, m: String?, d: Int, pt: String?, pl: View.OnClickListener?, nt: String?, nl: View.OnClickListener?, p: Int, st: Int, k: Int, o: Any?) = j(t, m, d, pt, pl, nt, nl, p, st, k)
        fun `showDefault$default`(c: Companion?, t: Any, m: String?, d: Int, pt: String?, pl: View.OnClickListener?, nt: String?, nl: View.OnClickListener?, p: Int, st: Int, k: Int, o: Any?) = j(t, m, d, pt, pl, nt, nl, p, st, k)
        fun `showMessage$default`(c: Companion?, t: Any, m: String?, d: Int, pt: String?, pl: View.OnClickListener?, nt: String?, nl: View.OnClickListener?, p: Int, st: Int, k: Int, o: Any?) = j(t, m, d, pt, pl, nt, nl, p, st, k)
        fun `showDefaults$default`(c: Companion?, t: Any, m: String?, d: Int, pt: String?, pl: View.OnClickListener?, nt: String?, nl: View.OnClickListener?, p: Int, st: Int, k: Int, o: Any?) = j(t, m, d, pt, pl, nt, nl, p, st, k)

        /**
         * Lets the builder run the owner's private buildSnackbar.
         */
        private fun applyBuilder(snackBarManager: SnackBarManager, builder: SnackBarBuilder) {
            snackBarManager.buildSnackbar(builder)
        }

        private fun hideTextView(textView: TextView) {
            textView.visibility = View.GONE
        }

        /**
         * Closes the bar before calling the caller's listener; with no listener the click only
         * closes it.
         */
        private fun onPositiveClick(
            snackBarManager: SnackBarManager,
            builder: SnackBarBuilder,
            view: View
        ) {
            snackBarManager.snackbar?.dismiss()
            builder.positiveListener?.onClick(view)
        }

        private fun onNegativeClick(
            snackBarManager: SnackBarManager,
            builder: SnackBarBuilder,
            view: View
        ) {
            snackBarManager.snackbar?.dismiss()
            builder.negativeListener?.onClick(view)
        }
    }

    /**
     * Set by buildSnackbar and null until then, so dismiss and showAtTop do nothing on a manager
     * that was never built.
     */
    private var snackbar: Snackbar? = null

    private fun buildSnackbar(builder: SnackBarBuilder) {
        // The message given here feeds only the stock text view, which is hidden below; the custom
        // layout shows its own copy.
        snackbar = Snackbar.make(builder.parentView, builder.message, builder.duration)

        val rootSnackbarLayout = snackbar!!.getView() as Snackbar.SnackbarLayout
        val hiddenTextView = rootSnackbarLayout.findViewById<TextView>(R.id.snackbar_text)!!
        // Hiding is posted to the view's message queue, so it takes effect after the current work,
        // not right away.
        hiddenTextView.post {
            hideTextView(hiddenTextView)
        }

        // Inflated without a parent; it is attached to the snackbar layout at the end.
        val layout = LayoutInflater.from(builder.parentView.context)
            .inflate(R.layout.snack_bar_layout, null)

        val txtTitle = layout.findViewById<TextView>(R.id.txtMessage)
        txtTitle?.text = builder.message

        val btnPositive = layout.findViewById<Button>(R.id.btnPositiveButton)

        // Unused buttons are GONE, not just invisible, so they take no space.
        if (builder.positiveShown) {
            btnPositive?.visibility = View.VISIBLE
            btnPositive?.text = builder.positiveText
            btnPositive?.setOnClickListener { v -> onPositiveClick(this, builder, v) }
        } else {
            btnPositive?.visibility = View.GONE
        }

        val btnNegative = layout.findViewById<Button>(R.id.btnNegativeButton)

        if (builder.negativeShown) {
            btnNegative?.visibility = View.VISIBLE
            btnNegative?.text = builder.negativeText
            btnNegative?.setOnClickListener { v -> onNegativeClick(this, builder, v) }
        } else {
            btnNegative?.visibility = View.GONE
        }

        // Zero means not set for every color field, so a color that resolves to 0 is treated as
        // unset too. The background applies only when the inflated root is a CardView.
        if(builder.cardBackgroundColor != 0) {
            if(layout is CardView) {
                layout.setCardBackgroundColor(builder.cardBackgroundColor)
            }
        }

        if(builder.messageColor != 0) {
            txtTitle?.setTextColor(builder.messageColor)
        }

        if(builder.buttonTextColor != 0) {
            btnPositive?.setTextColor(builder.buttonTextColor)
            btnNegative?.setTextColor(builder.buttonTextColor)
        }

        // Checked after buttonTextColor so a negative text color wins for the negative button.
        if(builder.negativeTextColor != 0) {
            btnNegative?.setTextColor(builder.negativeTextColor)
        }

        // Padding and background are cleared so only the custom layout shows; removeAllViews drops
        // the stock content before the custom layout is added as the sole child.
        rootSnackbarLayout.apply {
            this.setPadding(0, 0, 0, 0)
            this.background = ColorDrawable(Color.TRANSPARENT)
            this.removeAllViews()
            this.addView(layout, 0)
        }
    }

    /**
     * Calls show on the held Snackbar; showOnView uses this for every non-top position.
     */
    fun dismiss() {
        snackbar?.show()
    }

    fun showAtTop() {
        snackbar?.apply {
            // Gravity changes only when the bar's layout params are FrameLayout.LayoutParams;
            // otherwise the bar shows at its usual place. Reassigning the params applies the
            // change.
            if (getView().layoutParams is FrameLayout.LayoutParams) {
                val params = getView().layoutParams as FrameLayout.LayoutParams
                params.gravity = android.view.Gravity.TOP
                getView().layoutParams = params
            }
            show()
        }
    }

    /**
     * Collects message, button and color choices for one snackbar; buildSnackbar reads the public
     * getters, and every setter returns the builder for chaining.
     */
    class SnackBarBuilder(
        val parentView: View,
        val duration: Int)
    {
        var message: String = ""
            private set
        var positiveShown: Boolean = false
            private set
        var positiveText: String? = null
            private set
        var positiveListener: View.OnClickListener? = null
            private set
        var negativeShown: Boolean = false
            private set
        var negativeText: String? = null
            private set
        var negativeListener: View.OnClickListener? = null
            private set
        var cardBackgroundColor = 0
            private set
        var messageColor = 0
            private set
        var buttonTextColor = 0
            private set
        var negativeTextColor = 0
            private set
        private var displayMode = SNACKBAR_POSITION_BOTTOM

        fun setMessage(message: String) = apply { this.message = message }

        /**
         * Marks the button shown even when text or listener is null.
         */
        fun setPositiveButton(text: String?, listener: View.OnClickListener?) = apply {
            positiveShown = true
            positiveText = text
            positiveListener = listener
        }

        fun setNegativeButton(text: String?, listener: View.OnClickListener?) = apply {
            negativeShown = true
            negativeText = text
            negativeListener = listener
        }

        /**
         * Takes a color resource id and resolves it against parentView's context at call time; the
         * stored value is an ARGB int.
         */
        fun setCardBackgroundColor2(backgroundColor: Int) = apply { this.cardBackgroundColor = ContextCompat.getColor(parentView.context, backgroundColor) }

        fun setMessageColor(messageColor: Int) = apply { this.messageColor = ContextCompat.getColor(parentView.context, messageColor) }

        fun setButtonTextColor(buttonTextColor: Int) = apply { this.buttonTextColor = ContextCompat.getColor(parentView.context, buttonTextColor) }

        /**
         * Each call makes a new manager with its own Snackbar; nothing is shown until showAtTop or
         * dismiss is called.
         */
        fun build(): SnackBarManager {
            val snackBarManager = SnackBarManager()
            applyBuilder(snackBarManager, this)
            return snackBarManager
        }
    }
}
