package address.autocomplete

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.span.ClickSpan
import app.ui.delegate.AdapterDelegate
import app.ui.delegate.BaseModule
import app.ui.delegate.BaseViewHolder
import app.ui.delegate.ListItem
import app.util.Navigator
import app.util.StringResources
import app.util.isNotBlank
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import com.pelnelio.swg.R
import form.ContactInfo
import form.FormField
import org.json.JSONObject

/**
 * Adapter Delegate for checkbox items of a dynamic form.
 */
class CheckboxDelegate(
    private var lookup: FieldLookup? = null
) : AdapterDelegate<List<ListItem>>() {
    /**
     * One CheckboxModule is created lazily and shared by every holder this delegate creates, so
     * its itemView, checkBox and label fields always point at the row bound most recently.
     */
    private val moduleLazy = lazy { CheckboxModule() }
    private val module: CheckboxModule
        get() = moduleLazy.value

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val d = module
        val view = d.createView(LayoutInflater.from(parent.context), parent)
        return CheckboxViewHolder(view, module)
    }

    /**
     * Claims a row only when its item is CheckboxData; onBindViewHolder relies on this for its
     * unchecked cast.
     */
    override fun isForViewType(items: List<ListItem>, i: Int): Boolean {
        return items[i] is CheckboxModule.CheckboxData
    }

    override fun onBindViewHolder(items: List<ListItem>, i: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        (holder as CheckboxViewHolder).bind(items[i] as CheckboxModule.CheckboxData, lookup)
    }

    /**
     * View Holder class for [CheckboxDelegate]
     */
    class CheckboxViewHolder(
        itemView: View,
        private val module: CheckboxModule
    ) : BaseViewHolder(itemView, module) {
        fun bind(data: CheckboxModule.CheckboxData, lookup: FieldLookup?) {
            module.bind(itemView, data, lookup)
        }

    }

    /**
     * This module provides binding and implementation logic for [CheckboxViewHolder].
     */
    class CheckboxModule : BaseModule() {
        private var itemView: View? = null
        private var checkBox: CheckBox? = null
        private var label: TextView? = null

        /**
         * Data wrapper for module.
         */
        class CheckboxData(
            val data: FormField,
            val onSelectionChanged: SelectionListener
        ) : ListItem {
            /**
             * Two items are equal only when both the field and the listener are equal, so swapping
             * in a new listener instance counts as a change.
             */
            override fun equals(o: Any?): Boolean {
                if (this === o) return true
                if (o !is CheckboxData) return false
                if (data != o.data) return false
                return if (onSelectionChanged != o.onSelectionChanged) false else true
            }

            /**
             * Combines the same two properties equals compares, keeping equal items' hashes equal.
             */
            override fun hashCode(): Int {
                var result = data.hashCode()
                result = 31 * result + onSelectionChanged.hashCode()
                return result
            }

            override fun toString(): String {
                return "ModuleData(data=$data, onCheckboxSelectionChanged=$onSelectionChanged)"
            }
        }

        /**
         * Binds the data to the view to provide UI functionality of the module.
         * @param   itemView    The view on which data is to be bound.
         * @param   data        The data to be bound.
         */
        fun bind(itemView: View, data: CheckboxData, lookup: FieldLookup?) {
            // bindViews also attaches the onCheckToggled listener, which is removed before
            // isChecked is set and replaced by the listener at the end of this method.
            bindViews(itemView)
            val d = data.data
            val h = d.firstResponse
            if (checkBox != null) {
                // The tag is set before isChecked changes; the listeners read the tag as a
                // FormField when the state flips.
                checkBox!!.tag = d
            }
            if (checkBox != null) {
                // Only "1" (case ignored) checks the box. No listener is attached while the state
                // is set, so binding writes no response back into the field.
                checkBox!!.setOnCheckedChangeListener(null)
                checkBox!!.isChecked = h.value.equals("1", ignoreCase = true)
            }
            if (label != null) {
                label!!.text = StringResources.formatLabel(d.label)
            }
            if (checkBox != null) {
                // The checkbox carries no text; the label is shown in the separate TextView.
                checkBox!!.text = ""
            }
            if (checkBox != null) {
                checkBox!!.tag = d
            }

            // Only these two fields show a dependent value. Each maps to the parameterName looked
            // up in onDependentToggled, e.g. "textNotification" to "primaryPhone".
            val isDependent = d.parameterName == "emailNotification" || d.parameterName == "textNotification"
            val dependentFieldParam = when (d.parameterName) {
                "emailNotification" -> "primaryEmail"
                "textNotification" -> "primaryPhone"
                else -> ""
            }

            val label1 = this.label

            var alreadyContainsHashSymbol = false
            var lbl: String = "Privacy Policy"
            var lbl3: String = "I agree to Privacy Policy and Terms & Conditions"

            // Either wording is replaced by the fixed lbl3 text rather than the field's own label.
            if (StringResources.formatLabel(d.label).toString().contains("I agree to Privacy Policy and Terms & Conditions", ignoreCase = true)) {
                lbl = "Privacy Policy"
                lbl3 = "I agree to Privacy Policy and Terms & Conditions"
                alreadyContainsHashSymbol = true
            } else if (StringResources.formatLabel(d.label).toString().contains(
                    "I agree to the Privacy Policy and Terms & Conditions",
                    ignoreCase = true
                )
            ) {
                lbl = "Privacy Policy"
                lbl3 = "I agree to the Privacy Policy and Terms & Conditions"
                alreadyContainsHashSymbol = true
            }

            if (alreadyContainsHashSymbol) {
                val replacedText = lbl3.replace(lbl, "$lbl #", false)
                if (label1 != null) {
                    label1.text = replacedText
                }

                val clickListener = PrivacyLinkListener()
                StringResources.setClickableSpan(label1!!, replacedText, "Terms & Conditions", clickListener)

                // One listener serves both the "Privacy Policy" text span and the "#" icon, so
                // both open the same page titled with lbl.
                val clickListener3 = object : ClickSpan.ClickListener {
                    override fun onSpanClick(widget: View) {
                        val navigationActivity = SCMBrowserActivity.launcher
                        navigationActivity.start(
                            label?.context!!,
                            "https://www.gasutility.example/en/privacy-policy",
                            lbl
                        )
                    }
                }

                StringResources.setClickableSpan(label1, replacedText, lbl, clickListener3)
                StringResources.setClickableIcon(
                    label1,
                    replacedText,
                    "#",
                    R.drawable.ic_external_icon,
                    clickListener3
                )
            } else {
                // Other labels get LinkMovementMethod so links in the formatted label respond to
                // taps.
                if (label1 != null) {
                    label1.movementMethod = LinkMovementMethod.getInstance()
                }
                if (label1 != null) {
                    label1.setLinksClickable(true)
                }
            }

            // Installed last, after isChecked was set, so binding never runs onDependentToggled,
            // which would notify the listener and rewrite the label.
            val l: CompoundButton.OnCheckedChangeListener =
                CompoundButton.OnCheckedChangeListener { compoundButton, checked ->
                    onDependentToggled(d, data, isDependent, dependentFieldParam, label1, lookup, compoundButton, checked)
                }
            if (checkBox != null) {
                checkBox!!.setOnCheckedChangeListener(l)
            }
        }

        /**
         * Attaches onCheckToggled every time; bind replaces it before returning.
         */
        fun bindViews(itemView: View) {
            this.itemView = itemView
            checkBox = itemView.findViewById(R.id.chkLabelTitle)
            label = this.itemView?.findViewById(R.id.tvLabelTitle)
            attachCheckListener()
        }

        /**
         * Creates and returns the view for the module.
         * @param   layoutInflater  The inflater instance.
         * @param   group           The parent compound view.
         */
        override fun createView(layoutInflater: LayoutInflater, group: ViewGroup): View {
            return layoutInflater.inflate(R.layout.cell_dynamic_form_checkbox, group, false)
        }

        /**
         * Update the model and the label on dependency toggle.
         * @param   data                    [FormField] data object.
         * @param   moduleData              [CheckboxData] data object.
         * @param   isDependent             [Boolean] indicating if the checkbox is a dependency.
         * @param   dependentFieldId        [String] parameter name of the dependent field.
         * @param   labelTextView            [TextView] to be populated.
         * @param   lookup                  [FieldLookup] object to find [FormField] from.
         * @param   chkButton              Toggled CheckBox [CompoundButton].
         * @param   isChecked              Toggled CheckBox state Boolean.
         */
        private fun onDependentToggled(
            data: FormField,
            moduleData: CheckboxData,
            isDependent: Boolean,
            dependentFieldId: String,
            labelTextView: TextView?,
            lookup: FieldLookup?,
            chkButton: CompoundButton,
            isChecked: Boolean
        ) {
            // The tag is the same FormField bound as data, so the response is stored under that
            // field's own id.
            val item = (chkButton.tag as FormField)
            data.setSingleResponse(item.id, if (isChecked) "1" else "0")
            // Notified after the response is written, so the listener sees the new "1" or "0".
            moduleData.onSelectionChanged.onSelectionChanged(data)
            if (isDependent) {
                if (isNotBlank(dependentFieldId) && labelTextView != null) {
                    // update label text to show dependency
                    val dependentData: FormField? = lookup?.findField(dependentFieldId)
                    // Rebuilt from the raw label on every toggle, so unchecking drops any value
                    // appended earlier.
                    var label: CharSequence? = StringResources.formatLabel(data.label)
                    if (isChecked) {
                        val value = if (dependentData?.type == "input") {
                            dependentData.firstResponse.value
                        } else if (dependentData?.type == "phone") {
                            // A phone field stores a JSON contact; any parse or format failure
                            // yields "" and no suffix.
                            try {
                                val c = dependentData.firstResponse.value
                                val info = ContactInfo.factory.create(JSONObject(c))
                                StringResources.formatPhone(info.phoneNumber, StringResources.getDefaultCountryCode())
                            } catch (e: Exception) {
                                ""
                            }
                        } else {
                            ""
                        }
                        label = label.toString()
                        // A blank value leaves the plain label, e.g. "Text notification" instead
                        // of "Text notification: <number>".
                        if (isNotBlank(value)) {
                            label += ": $value"
                        }
                    }
                    labelTextView.text = label
                }
            }
        }

        /**
         * Handles the check box selection
         * @param   chkButton   CheckBox button.
         * @param   isChecked   CheckBox state Boolean.
         */
        private fun onCheckToggled(chkButton: CompoundButton, isChecked: Boolean) {
            // Writes only the response; no SelectionListener is notified on this path.
            val data = (chkButton.tag as FormField)
            data.setSingleResponse(data.id, if (isChecked) "1" else "0")
        }

        /**
         * Attaches listeners required [onCheckToggled] by this module.
         */
        private fun attachCheckListener() {
            if (checkBox != null) {
                checkBox!!.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                    onCheckToggled(
                        buttonView,
                        isChecked
                    )
                }
            }
        }

        /**
         * Used for the "Terms & Conditions" span; the page is opened with the tapped view's
         * context.
         */
        class PrivacyLinkListener : ClickSpan.ClickListener {
            override fun onSpanClick(widget: View) {
                val context = widget.context
                Navigator.openTermsAndConditions(context)
            }
        }
    }

    /**
     * Interface with a single callback to track when a dependent checkbox selection is completed.
     */
    interface SelectionListener {
        /**
         * Called on a checkbox selection event.
         * @param   field   [FormField] object associated with the selected checkbox.
         */
        fun onSelectionChanged(field: FormField)
    }

    /**
     * Interface with a single lookup method used to get[FormField]
     * object by it's unique parameter name.
     */
    interface FieldLookup {
        /**
         * @param   name    The parameterName of FormField to match
         * @return  returns [FormField] object if found else null.
         */
        fun findField(name: String): FormField?
    }

    companion object
}
