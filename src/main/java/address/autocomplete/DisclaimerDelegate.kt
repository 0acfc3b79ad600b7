/*
 * Shows a form field as a checkbox row with a title and disclaimer text in a RecyclerView list
 * built from adapter delegates. The delegate claims DisclaimerData items, inflates the row through
 * one shared module, and lets the view holder pass each bind on to it. Binding looks up the row's
 * views and sets the box from the field's first response. It then attaches a listener that stores
 * "1" or "0" back into the field read from the checkbox tag. Because the module is shared, its
 * view fields refer to the row bound most recently.
 */
package address.autocomplete

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.delegate.AdapterDelegate
import app.ui.delegate.BaseModule
import app.ui.delegate.BaseViewHolder
import app.ui.delegate.ListItem
import app.util.StringResources
import app.util.isNotBlank
import com.pelnelio.swg.R
import form.FormField

class DisclaimerDelegate : AdapterDelegate<List<ListItem>>() {
    /**
     * Built lazily on first access and reused for every holder this delegate creates.
     */
    private val moduleDelegate = lazy { DisclaimerModule() }
    private val module by moduleDelegate

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = module.inflateView(LayoutInflater.from(parent.context), parent)
        return DisclaimerViewHolder(view, module)
    }

    override fun isForViewType(items: List<ListItem>, position: Int): Boolean {
        return items[position] is DisclaimerModule.DisclaimerData
    }

    /**
     * Payloads are not used, so each bind sets the full row; a mismatched item or holder throws on
     * the cast.
     */
    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        (holder as DisclaimerViewHolder).bindData(items[position] as DisclaimerModule.DisclaimerData)
    }

    class DisclaimerViewHolder(itemView: View, private val module: DisclaimerModule) : BaseViewHolder(itemView, module) {
        fun bindData(data: DisclaimerModule.DisclaimerData) {
            module.bindData(itemView, data)
        }
    }

    class DisclaimerModule : BaseModule() {
        /**
         * Hold the views of the last bound row; null before any bind.
         */
        private var rootView: View? = null
        private var checkBox: CheckBox? = null
        private var titleView: TextView? = null
        private var disclaimerText: TextView? = null
        private var disclaimerContainer: View? = null

        override fun inflateView(layoutInflater: LayoutInflater, group: ViewGroup): View {
            return layoutInflater.inflate(R.layout.cell_dynamic_form_disclaimer_control, group, false)
        }

        fun bindData(itemView: View, data: DisclaimerData) {
            findViews(itemView)
            val field = data.data
            // The listener takes the field from this tag, so a user's click reaches the current
            // row's field.
            checkBox?.tag = field
            // Only exactly "1" checks the box; contentEquals compares with case, so any other
            // value, including an empty one, leaves it clear.
            val isChecked = field.firstResponse.value.contentEquals("1")
            // The listener is detached while the state is set, so binding writes nothing back; it
            // is attached again for user clicks.
            checkBox?.setOnCheckedChangeListener(null)
            checkBox?.isChecked = isChecked
            bindCheckListener()
            // The label is set as it is, unlike the disclaimer, which passes through
            // StringResources.x.
            titleView?.text = field.label
            // A blank disclaimer clears the text view.
            if (isNotBlank(field.disclaimer)) {
                disclaimerText?.text = StringResources.x(field.disclaimer)
            } else {
                disclaimerText?.text = ""
            }
        }

        fun findViews(itemView: View) {
            rootView = itemView
            checkBox = itemView.findViewById(R.id.chkLabelTitle)
            titleView = itemView.findViewById(R.id.tvLabelTitle)
            disclaimerText = itemView.findViewById(R.id.txtDisclaimerTitle)
            disclaimerContainer = itemView.findViewById(R.id.llDisclaimerContainer)
            // Attaches the writing listener as soon as the views are found; bindData detaches it
            // and attaches it again around setting the state.
            bindCheckListener()
        }

        private fun bindCheckListener() {
            checkBox?.setOnCheckedChangeListener { buttonView, isChecked ->
                onCheckChanged(buttonView, isChecked)
            }
        }

        // Stores "1" or "0" as the response of the field kept in the checkbox tag.
        private fun onCheckChanged(buttonView: CompoundButton, isChecked: Boolean) {
            val data = buttonView.tag as FormField
            // The field's own id is passed, so the value is stored under that field.
            data.setSingleResponse(data.id, if (isChecked) "1" else "0")
        }

        /**
         * Routes a FormField to this delegate; toString shows only the wrapped field.
         */
        data class DisclaimerData(val data: FormField) : ListItem {
            override fun toString(): String = "ModuleData(data=$data)"
        }
    }
}
