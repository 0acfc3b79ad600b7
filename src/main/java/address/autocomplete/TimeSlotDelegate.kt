/*
 * Shows a form field as a tap-to-choose text field whose click opens a single-choice dialog of
 * time slots from a TimeSlotCallback, or an alert when none can be offered. The delegate lazily
 * builds one SelectModule and hands it to every view holder it creates, so each bind re-points the
 * module's view fields at the row being bound. Click handling keeps no module state: onItemClick
 * reads the SelectData and the InputFieldController back from the clicked view's tags. A chosen
 * slot's title is stored as the field's single response and shown in the text field.
 */
package address.autocomplete

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.font.IconDrawable
import app.itemselection.ItemSelectionDialogFragment
import app.itemselection.OptionClickListener
import app.model.AppointmentSlot
import app.ui.delegate.AdapterDelegate
import app.ui.delegate.BaseModule
import app.ui.delegate.BaseViewHolder
import app.ui.delegate.ListItem
import app.util.ColorHelper
import app.util.ScmAlertDialog
import app.util.ThemeHelper
import app.util.hideViewKeyboard
import com.pelnelio.scm.application.chooser.OptionItem
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView
import com.pelnelio.swg.R
import form.FormField
import ui.textfield.InputFieldController
import permission.PermissionRequest

/**
 * Adapter Delegate for time slot select items of a dynamic form.
 */
class TimeSlotDelegate : AdapterDelegate<List<ListItem>>() {
    /**
     * Lazy, so the module is built on first use; all holders from this delegate then share this
     * one instance.
     */
    private val moduleLazy = lazy { SelectModule() }

    private val module: SelectModule
        get() = moduleLazy.value

    /**
     * The shared module inflates the row layout, and the same module is passed to the holder that
     * binds it.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val b = module
        val view = b.createView(LayoutInflater.from(parent.context), parent)
        return SelectViewHolder(view, module)
    }

    internal class SelectViewHolder(
        itemView: View,
        private val module: SelectModule
    ) : BaseViewHolder(itemView, module) {

        fun bind(data: SelectModule.SelectData) {
            module.bind(itemView, data)
        }
    }

    override fun isForViewType(items: List<ListItem>, i: Int): Boolean {
        return items[i] is SelectModule.SelectData
    }

    override fun onBindViewHolder(items: List<ListItem>, i: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        (holder as SelectViewHolder).bind(items[i] as SelectModule.SelectData)
    }

    /**
     * This module provides binding and implementation logic for [SelectViewHolder]..
     */
    internal class SelectModule : BaseModule {
        private var itemView: View? = null
        private var textField: ExSCMTextView? = null
        private var contentView: InputFieldController? = null
        /**
         * A single listener instance, reused for every bound row, that forwards clicks to the
         * companion's onItemClick.
         */
        private val clickListener = View.OnClickListener { view: View -> onItemClick(view) }

        /**
         * Data wrapper for module.
         */
        internal class SelectData(
            val data: FormField,
            val timeSlotCallback: TimeSlotCallback?,
            val fragmentManager: FragmentManager
        ) : ListItem {

            /**
             * Items count as equal only when the field, the callback and the fragment manager all
             * match.
             */
            override fun equals(o: Any?): Boolean {
                if (this === o) return true
                if (o !is SelectData) return false
                if (data != o.data) return false
                if (timeSlotCallback != o.timeSlotCallback) return false
                return if (fragmentManager != o.fragmentManager) false else true
            }

            /**
             * Built from the same three values as equals; a null callback adds 0 to the hash.
             */
            override fun hashCode(): Int {
                var result = data.hashCode()
                result = 31 * result + (timeSlotCallback?.hashCode() ?: 0)
                result = 31 * result + fragmentManager.hashCode()
                return result
            }

            override fun toString(): String {
                return "ModuleData(data=$data, timeSlotCallback=$timeSlotCallback, fragmentManager=$fragmentManager)"
            }

            fun bindContent(itemContentView: InputFieldController) {
            }
        }

        constructor() {

        }

        /**
         * Binds the data to the view to provide actual functionality of the module.
         * @param   itemView    The view on which data is to be bound.
         * @param   data        The data to be bound.
         */
        fun bind(itemView: View, data: SelectData) {
            // Must run first: it points itemView, textField and contentView at this row before
            // anything reads them.
            bindViews(itemView)
            val d = data.data
            if (contentView != null) {
                // The controller may be reused from an earlier row, so reset runs before the hint,
                // the SelectData tag, the click listener and the arrow end icon are applied.
                contentView!!.reset()
                    .setInputTypeDefaults(android.text.InputType.TYPE_CLASS_TEXT)
                    .setHint(d.label)
                    .setTag(data)
                    .setClickListenerWithRipple(clickListener)
                    .setEndIconDefaults(
                        ThemeHelper.getStringRes(R.string.scm_arrow_right),
                        ColorHelper.resolveColor(contentView!!.context),
                        IconDrawable.defaultIcon()
                    )
                // Shows the current saved answer, so a recycled row displays this field's value,
                // not the previous row's.
                contentView!!.setText(d.firstResponse.value)
                // Only the first validation rule's list is added, so validationRules must hold at
                // least one rule whenever validation is set, or index 0 throws.
                if (d.validation != null) {
                    val rule = d.validationRules[0]
                    contentView!!.addValidationList(rule.validations)
                }
                // A null validation compares as not equal to true, so no request is made.
                if (d.validation?.isHidden == true) {
                    PermissionRequest.forContext(itemView.context).request(contentView!!.validator)
                }
            }
        }

        fun bindViews(itemView: View) {
            this.itemView = itemView
            // The layout must contain eltTextField, since the result is dereferenced with !! when
            // no controller is cached yet.
            textField = this.itemView!!.findViewById(R.id.eltTextField)
            // The controller is cached on the text view under tag_item_content_view, so a recycled
            // view keeps one controller and skips building a new one.
            contentView = textField?.getTag(R.id.tag_item_content_view) as? InputFieldController
            if (contentView == null) {
                contentView = InputFieldController(itemView.context, textField!!)
                textField?.setTag(R.id.tag_item_content_view, contentView)
            }
        }

        /**
         * Creates and returns the view for the module.
         * @param   layoutInflater  The inflater instance.
         * @param   group           The parent compound view.
         */
        override fun createView(layoutInflater: LayoutInflater, group: ViewGroup): View {
            return layoutInflater.inflate(R.layout.cell_dynamic_form_select, group, false)
        }

        companion object {

            /**
             * Handles a click on the select field: shows the time slot selection dialog or an alert.
             * @param   textView    The clicked view carrying [SelectData] and [InputFieldController] tags.
             */
            private fun onItemClick(textView: View) {
                // Both tags must be present with the right types; a click on any other view is
                // ignored.
                if (textView.tag !is SelectData || textView.getTag(R.id.tag_item_content_view) !is InputFieldController) {
                    return
                }
                val dataObj = textView.tag as SelectData
                val contentView = textView.getTag(R.id.tag_item_content_view) as InputFieldController
                val data = dataObj.data
                val timeslotCallback = dataObj.timeSlotCallback

                // hide keyboard.
                hideViewKeyboard(textView, textView.context)

                // With a null callback, both this and the picker check below yield null.
                val slotList = timeslotCallback?.getTimeSlots(data)

                // The picker is checked before the slot list, so a null picker shows "Please
                // select date" even when slots exist; with a non-null picker, a null or empty list
                // shows the no-slots alert. Both alerts need the controller's context to be an
                // Activity.
                if (timeslotCallback?.getSlotPicker(data) == null) {
                    ScmAlertDialog.Launcher.buildAndShow("Please select date", contentView.context as Activity)
                } else if (slotList == null || slotList.isEmpty()) {
                    ScmAlertDialog.Launcher.buildAndShow(
                        "No time slots available for respective date\n",
                        contentView.context as Activity
                    )
                } else {
                    // Runs when the user picks a slot: the callback is told first, then the title
                    // becomes the stored response and the shown text.
                    val clickListener = object : OptionClickListener {
                        override fun onOptionClicked(item: OptionItem) {
                            timeslotCallback.onSlotSelected(data, item)
                            dataObj.data.setSingleResponse(dataObj.data.id, item.title)
                            contentView.setText(item.title)
                            dataObj.bindContent(contentView)
                        }
                    }

                    // launch dialogFragment.
                    val optionItemDialog =
                        ItemSelectionDialogFragment.Builder().setTitle(data.label).singleChoice(slotList, clickListener)
                    // Uses the fragment manager carried by the bound SelectData.
                    optionItemDialog.show(dataObj.fragmentManager)
                }
            }
        }
    }

    /**
     * Supplies the slot options, receives the chosen slot, and gates the dialog: a null
     * getSlotPicker result makes a click show the alert instead.
     */
    interface TimeSlotCallback {
        fun getTimeSlots(field: FormField): ArrayList<OptionItem>
        fun onSlotSelected(field: FormField, item: OptionItem)
        fun getSlotPicker(field: FormField): AppointmentSlot?
    }
}
