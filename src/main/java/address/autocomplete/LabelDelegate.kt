/*
 * Renders a form field as a text label row in a RecyclerView list built from adapter delegates,
 * styled by the field's variant. The delegate claims LabelData items, and its single shared module
 * inflates and binds the rows. The module looks up views again on every bind because its fields
 * hold the row bound last. Binding sets the label with tappable links and shows an info icon that
 * opens the help message in a dialog when the field asks for one. It then applies text size, font
 * and top padding. Each bind sets every styled property on both branches, so a recycled row keeps
 * nothing from the field it showed before.
 */
package address.autocomplete

import android.app.Activity
import android.graphics.Typeface
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.font.FontManager
import app.ui.delegate.AdapterDelegate
import app.ui.delegate.BaseModule
import app.ui.delegate.BaseViewHolder
import app.ui.delegate.ListItem
import app.util.ScmAlertDialog
import app.util.StringResources
import app.util.ThemeHelper
import app.util.hide
import app.util.isNotBlank
import app.util.show
import com.pelnelio.swg.R
import form.FormField

class LabelDelegate : AdapterDelegate<List<ListItem>>() {
    /**
     * One module for the delegate, made on first use and handed to each view holder.
     */
    private val moduleDelegate = lazy { LabelModule() }
    private val module by moduleDelegate

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = module.inflateView(LayoutInflater.from(parent.context), parent)
        return LabelViewHolder(view, module)
    }

    override fun isForViewType(items: List<ListItem>, position: Int): Boolean {
        return items[position] is LabelModule.LabelData
    }

    /**
     * Payloads are ignored, and the casts throw if an item or holder of another type arrives.
     */
    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        (holder as LabelViewHolder).bindData(items[position] as LabelModule.LabelData)
    }

    class LabelViewHolder(itemView: View, private val module: LabelModule) : BaseViewHolder(itemView, module) {
        fun bindData(data: LabelModule.LabelData) {
            module.bindData(itemView, data)
        }
    }

    class LabelModule : BaseModule() {
        /**
         * Views of the row bound last; null until findViews runs.
         */
        private var rootView: View? = null
        private var labelView: TextView? = null
        private var infoIcon: View? = null

        override fun inflateView(layoutInflater: LayoutInflater, group: ViewGroup): View {
            return layoutInflater.inflate(R.layout.cell_dynamic_form_label, group, false)
        }

        fun bindData(itemView: View, data: LabelData) {
            findViews(itemView)
            val fieldData = data.data
            labelView?.text = StringResources.x(fieldData.label)
            labelView?.movementMethod = LinkMovementMethod.getInstance()
            labelView?.linksClickable = true

            // The icon is shown only when the field asks for it and the help message is not blank;
            // otherwise it is hidden, so a recycled row does not keep it.
            if (fieldData.isHelpIcon && isNotBlank(fieldData.helpMessage)) {
                infoIcon?.show()
                // The click handler reads the help message from data when the icon is tapped.
                infoIcon?.setOnClickListener {
                    onInfoClick(data, it)
                }
            } else {
                infoIcon?.hide()
            }

            // Styling runs last, after the text is set, and resets size, font and padding on every
            // bind.
            applyTextStyle(fieldData)
        }

        fun findViews(itemView: View) {
            rootView = itemView
            labelView = itemView.findViewById(R.id.txtLabelTitle)
            infoIcon = itemView.findViewById(R.id.icInfo)
        }

        /**
         * Shows the dialog only when the view's context is an Activity; for any other context the
         * tap does nothing.
         */
        private fun onInfoClick(data: LabelData, view: View) {
            val context = view.context
            if (context is Activity) {
                val helpMessage = data.data.helpMessage
                ScmAlertDialog.showDialog(helpMessage, context)
            }
        }

        private fun applyTextStyle(field: FormField) {
            // Without a label view, no style is applied.
            val labelTextView = labelView ?: return
            // Each heading variant maps to a text size and an entry of the font map.
            val textSizeDimenRes = when (field.variant) {
                "heading4" -> R.dimen.textSize_12sp to FontManager.getFontMap()[0]
                "heading5" -> R.dimen.textSize_20sp to FontManager.getFontMap()[1]
                "heading6" -> R.dimen.textSize_18sp to FontManager.getFontMap()[1]
                "heading7" -> R.dimen.textSize_18sp to FontManager.getFontMap()[0]
                else -> R.dimen.textSize_16sp to FontManager.getFontMap()[0]
            }

            // Example: "heading5" gives textSize_20sp with font map entry 1, and any unlisted
            // variant gives textSize_16sp with entry 0. The size is applied in pixels
            // (COMPLEX_UNIT_PX), matching the value read with getDimensionPx.
            labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeHelper.getDimensionPx(textSizeDimenRes.first).toFloat())
            // The chosen font map entry must be non-null, or the !! throws.
            labelTextView.setTypeface(ResourcesCompat.getFont(labelTextView.context, textSizeDimenRes.second!!), Typeface.NORMAL)

            // Review fields get a 56dp top padding whatever their variant, and keep their other
            // sides.
            if (field.isReview) {
                labelTextView.setPadding(labelTextView.paddingLeft, ThemeHelper.getDimensionPx(R.dimen.margin_56dp), labelTextView.paddingRight, labelTextView.paddingBottom)
            } else {
                // This check ignores case while the size lookup above does not, so "Heading6" gets
                // the default 16sp size but the heading6 padding.
                if (field.variant.equals("heading6", ignoreCase = true)) {
                    // heading6 clears left, right and bottom padding and sets 16dp on top.
                    labelTextView.setPadding(0, ThemeHelper.getDimensionPx(R.dimen.margin_16dp), 0, 0)
                } else {
                    // Every other variant drops the top padding, so a recycled review row loses
                    // its 56dp.
                    labelTextView.setPadding(labelTextView.paddingLeft, 0, labelTextView.paddingRight, labelTextView.paddingBottom)
                }
            }
        }

        /**
         * Wraps a FormField so the list routes it to this delegate.
         */
        data class LabelData(val data: FormField) : ListItem {
            override fun toString(): String = "ModuleData(data=$data)"
        }
    }
}
