/*
 * Binds form fields that hold a yes/no answer to checkbox rows in a RecyclerView list built from
 * adapter delegates. The delegate claims any CheckboxData item, inflates the row through its
 * module, and hands each bind to the view holder, which passes it on to the module. One module
 * instance is shared by every holder this delegate creates, so its view fields point at the row
 * bound last and are looked up again on each bind. Ticking the box stores "1" or "0" as the
 * field's single response, so the checked state lives in the FormField, not in the view.
 */
package address.autocomplete

import android.text.method.LinkMovementMethod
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
import com.pelnelio.swg.R
import form.FormField

class CheckboxCellDelegate : AdapterDelegate<List<ListItem>>() {
    companion object

    /**
     * Created on first use; this one module is passed to every holder the delegate makes.
     */
    private val moduleDelegate = lazy { CheckboxModule() }
    private val module by moduleDelegate

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = module.inflateView(LayoutInflater.from(parent.context), parent)
        return CheckboxViewHolder(view, module)
    }

    /**
     * Claims a row by item type alone; position must lie within items.
     */
    override fun isForViewType(items: List<ListItem>, position: Int): Boolean {
        return items[position] is CheckboxModule.CheckboxData
    }

    /**
     * Payloads are ignored, so each bind redraws the whole row; the casts throw if an item or
     * holder of another type reaches here.
     */
    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        (holder as CheckboxViewHolder).bindData(items[position] as CheckboxModule.CheckboxData)
    }

    class CheckboxViewHolder(itemView: View, private val module: CheckboxModule) : BaseViewHolder(itemView, module) {
        fun bindData(data: CheckboxModule.CheckboxData) {
            module.bindData(itemView, data)
        }
    }

    class CheckboxModule : BaseModule() {
        /**
         * Views of the row bound last; findViews sets them, and they are null until the first
         * bind.
         */
        private var rootView: View? = null
        private var checkBox: CheckBox? = null
        private var disclaimerView: TextView? = null
        private var titleView: TextView? = null

        override fun inflateView(layoutInflater: LayoutInflater, group: ViewGroup): View {
            return layoutInflater.inflate(R.layout.cell_dynamic_form_checkbox_custom, group, false)
        }

        fun bindData(itemView: View, data: CheckboxData) {
            // Views are looked up first because the shared module may still hold another row's
            // views.
            findViews(itemView)
            val field = data.data
            val userResponse = field.firstResponse
            checkBox?.tag = field
            // Only the exact text "1" checks the box; "0", "true" or an empty value leave it
            // unchecked.
            val isChecked = userResponse.value.equals("1", ignoreCase = true)
            // The listener is detached first, so a state change here writes nothing back.
            // The listener set below handles user clicks.
            checkBox?.setOnCheckedChangeListener(null)
            checkBox?.isChecked = isChecked
            // Lets links inside the label text respond to taps.
            titleView?.movementMethod = LinkMovementMethod.getInstance()
            titleView?.linksClickable = true
            titleView?.text = StringResources.x(field.label)
            checkBox?.tag = field
            disclaimerView?.text = field.disclaimer
            // The lambda keeps this row's field and takes the id from the tag's field; bindData
            // sets both to the same field, so a click writes to this row.
            checkBox?.setOnCheckedChangeListener { buttonView, isChecked ->
                updateRegistrationValue(field, buttonView, isChecked)
            }
        }

        fun findViews(itemView: View) {
            rootView = itemView
            checkBox = itemView.findViewById(R.id.chkLabelTitle)
            titleView = itemView.findViewById(R.id.tvLabelTitle)
            disclaimerView = itemView.findViewById(R.id.txtDisclaimerTitle)
            // This listener is replaced by bindData before the bind returns.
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
            data.setSingleResponse(data.id, if (isChecked) "1" else "0")
        }

        /**
         * Writes to the captured field under the id of the field held in the tag.
         */
        private fun updateRegistrationValue(registrationData: FormField, buttonView: CompoundButton, isChecked: Boolean) {
            val tagData = buttonView.tag as FormField
            registrationData.setSingleResponse(tagData.id, if (isChecked) "1" else "0")
        }

        /**
         * Wraps a FormField so the list routes it to this delegate; toString shows only the
         * wrapped field.
         */
        data class CheckboxData(val data: FormField) : ListItem {
            override fun toString(): String = "ModuleData(data=$data)"
        }
    }
}
