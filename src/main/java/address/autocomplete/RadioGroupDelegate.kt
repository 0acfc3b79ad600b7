/*
 * Renders a form field as a vertical list of radio buttons inside a RecyclerView, for items of
 * type RadioModuleData. The delegate creates one RadioModule on first use and hands that same
 * instance to every view holder, so each bind first points the module's cached view fields at the
 * row being bound and then rebuilds that row's options. The buttons sit in a plain LinearLayout
 * rather than a RadioGroup, so only one stays checked because the module's own listener unchecks
 * the others. Each change of a button writes the chosen option into the FormField and reports the
 * field to the RadioSelectionListener.
 */
package address.autocomplete

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.delegate.AdapterDelegate
import app.ui.delegate.BaseModule
import app.ui.delegate.BaseViewHolder
import app.ui.delegate.ListItem
import app.util.Utility
import app.util.clearForeground
import app.util.hide
import com.pelnelio.swg.R
import form.FormField
import form.IdValue

/**
 * RadioGroupDelegate shows a form field as a group of radio buttons.
 */
class RadioGroupDelegate : AdapterDelegate<List<ListItem>>() {

    /**
     * Every holder gets this one instance, so its view fields always refer to the row bound most
     * recently.
     */
    private val module by lazy { RadioModule() }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = module.inflateLayout(layoutInflater, parent)
        return RadioViewHolder(view, module)
    }

    /**
     * bindViewHolder casts without checking and relies on this test to route only RadioModuleData
     * items here.
     */
    override fun isForViewType(items: List<ListItem>, position: Int) =
        items[position] is RadioModule.RadioModuleData

    /**
     * Payloads are ignored, so every update rebuilds the whole row.
     */
    override fun bindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        (holder as RadioViewHolder).bind(items[position] as RadioModule.RadioModuleData)
    }

    class RadioViewHolder(itemView: View, private val module: RadioModule) :
        BaseViewHolder(itemView, module) {

        fun bind(data: RadioModule.RadioModuleData) {
            module.bind(itemView, data)
        }
    }

    /**
     * RadioModule binds a form field to the radio group layout.
     */
    class RadioModule : BaseModule() {

        /**
         * These are set at the start of each bind and read only while that bind runs.
         */
        private var itemView: View? = null
        private var titleView: TextView? = null
        private var radioContainer: LinearLayout? = null

        private fun setItemView(itemView: View?) {

            this.itemView = itemView
            this.titleView = itemView?.findViewById(R.id.txtGroupTitle)
            this.radioContainer = this.itemView?.findViewById(R.id.llRadioPlaceholder)
        }

        fun inflateLayout(layoutInflater: LayoutInflater, parent: ViewGroup): View {
            return layoutInflater.inflate(R.layout.cell_dynamic_form_radio_group, parent, false)
        }

        fun bind(itemView: View, data: RadioModuleData) {

            setItemView(itemView)
            bindData(data)
        }

        /**
         * bindData will binding view with data
         */

        private fun bindData(dataView: RadioModuleData) {

            val data = dataView.data

            val context = itemView?.context
            titleView?.text = data.label
            // The label is still assigned, but the title stays hidden, so the row shows only its
            // options.
            titleView?.hide()

            val selectedResponse: IdValue = data.firstResponse
            // Recycled rows still hold the previous item's options, which would pile up without
            // this clear.
            radioContainer?.removeAllViews()
            val children = data.children
            // Gathers this row's buttons so the change listener can uncheck the others.
            val buttons = mutableListOf<RadioButton>()

            if (children != null) {
                for (i in children.indices) {
                    val optionItem = children[i]
                    // The option is inflated without a parent and then added to the container by
                    // hand.
                    val inflatedView = LayoutInflater.from(itemView?.context)
                        .inflate(R.layout.cell_dynamic_form_radio_group_item, null).apply {
                            val radioButton = findViewById<RadioButton>(R.id.rbOptionItem)
                            val textView = findViewById<TextView>(R.id.tvOptionItemText)
                            textView.text = Utility.htmlToSpan(optionItem.label)
                            textView.movementMethod = LinkMovementMethod.getInstance()
                            // The id is the option's index, so the third option gets id 2, and
                            // rows share the same ids.
                            radioButton.id = i
                            buttons.add(radioButton)
                            radioContainer?.addView(this)

                            // This check runs before the change listener is set, so preselecting
                            // does not write a response or notify anyone; a response id "ABC"
                            // matches option id "abc".
                            if (selectedResponse.id.equals(optionItem.id, ignoreCase = true)) {
                                radioButton.isChecked = true
                            }
                            // onRadioChecked reads this tag back as the option's FormField.
                            radioButton.tag = optionItem
                            // Every button is enabled, required or not.
                            radioButton.isEnabled = true

                            // Tapping the text checks the button, but it never unchecks one that
                            // is already checked.
                            textView.setOnClickListener {
                                onLabelClick(radioButton, it)
                            }
                            textView.clearForeground()
                            radioButton.setOnCheckedChangeListener { buttonView, isChecked ->
                                if (isChecked) buttons.filter { it !== buttonView }.forEach { it.isChecked = false }
                                onRadioChecked(data, dataView, buttonView, isChecked)
                            }
                        }
                }
            }
        }

        private fun onLabelClick(radioButton: RadioButton, it: View) {
            if (!radioButton.isChecked) radioButton.isChecked = true
        }

        /**
         * A response is stored only when a button becomes checked, but the listener is told on
         * both checking and unchecking.
         */
        private fun onRadioChecked(
            registrationData: FormField,
            dataView: RadioModuleData,
            buttonView: CompoundButton,
            isChecked: Boolean,
        ) {
            val optionItem = buttonView.tag as FormField
            if (isChecked)
                registrationData.setSingleResponse(optionItem.id, optionItem.label)
            dataView.listener.onSelectionChanged(dataView.data)

        }

        /**
         * Equal when both the field and the listener are equal; hashCode mixes the same two fields
         * so it agrees with equals.
         */
        class RadioModuleData(
            val data: FormField,
            val listener: RadioSelectionListener,
        ) : ListItem {

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is RadioModuleData) return false

                if (data != other.data) return false
                if (listener != other.listener) return false

                return true
            }

            override fun hashCode(): Int {
                var result = data.hashCode()
                result = 31 * result + listener.hashCode()
                return result
            }

            override fun toString(): String {
                return "ModuleData(data=$data, onRadioGroupSelectionChanged=$listener)"
            }
        }
    }

    /**
     * RadioSelectionListener is a callback interface of radio selection changed.
     */
    interface RadioSelectionListener {
        /**
         * Gets the whole field after the stored response may have changed.
         */
        fun onSelectionChanged(data: FormField)
    }
}
