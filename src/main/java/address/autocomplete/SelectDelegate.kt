/*
 * Shows a form field as a text field that opens a single-choice dialog and displays the option
 * chosen there. The delegate creates one SelectModule on first use and shares it with every
 * holder. On each bind the module fetches or creates an InputFieldController stored in a tag on
 * the row's text field, resets and configures it, and writes any option the SelectCallback reports
 * into the field as selection JSON. A click is handled only when the clicked view carries both the
 * SelectModuleData tag and the controller tag. On a pick in the dialog, the callback stores the
 * option, the option is read back, and the response and the shown text are refreshed.
 */
package address.autocomplete

import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.font.IconDrawable
import app.itemselection.ItemSelectionDialogFragment
import app.itemselection.OptionClickListener
import app.ui.delegate.AdapterDelegate
import app.ui.delegate.BaseModule
import app.ui.delegate.BaseViewHolder
import app.ui.delegate.ListItem
import app.util.ColorHelper
import app.util.StringResources
import app.util.Utility
import app.util.isBlank
import app.util.orDefault
import com.pelnelio.scm.application.chooser.OptionItem
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView
import com.pelnelio.swg.R
import form.FormField
import form.SelectedOption
import ui.textfield.InputFieldController
import permission.PermissionRequest
import app.validation.ValidationInput as ValidationRule

class SelectDelegate : AdapterDelegate<List<ListItem>>() {

    companion object

    /**
     * One module per delegate, shared by all holders, so its view fields always point at the row
     * bound last.
     */
    private val module by lazy { SelectModule() }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = module.inflateLayout(layoutInflater, parent)
        return SelectViewHolder(view, module)
    }

    override fun isForViewType(items: List<ListItem>, position: Int) =
        items[position] is SelectModule.SelectModuleData

    /**
     * Payloads are ignored, so every update is a full bind.
     */
    override fun bindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        (holder as SelectViewHolder).bind(items[position] as SelectModule.SelectModuleData)
    }

    class SelectViewHolder(itemView: View, private val module: SelectModule) :
        BaseViewHolder(itemView, module) {

        fun bind(data: SelectModule.SelectModuleData) {
            module.bindData(itemView, data)
        }
    }

    class SelectModule : BaseModule() {

        private var itemView: View? = null
        private var textField: ExSCMTextView? = null
        private var contentView: InputFieldController? = null

        /**
         * The controller is kept in a tag on the text field, so a recycled row reuses it instead
         * of creating a new one; the layout must contain eltTextField or the non-null assertion
         * throws.
         */
        fun setItemView(itemView: View) {
            this.itemView = itemView
            textField = itemView.findViewById(R.id.eltTextField)
            contentView = textField?.getTag(R.id.tag_item_content_view)
                    as? InputFieldController
            if (contentView == null) {
                contentView = InputFieldController(itemView.context, textField!!)
                textField?.setTag(R.id.tag_item_content_view, contentView)
            }
        }

        fun inflateLayout(layoutInflater: LayoutInflater, parent: ViewGroup): View {
            return layoutInflater.inflate(R.layout.cell_dynamic_form_select, parent, false)
        }

        fun bindData(itemView: View, moduleData: SelectModuleData) {

            setItemView(itemView)

            val data = moduleData.data
            contentView?.apply {
                // The controller may still hold another row's settings, so the chain starts with
                // reset(). The field is enabled only with two or more options: with one or none
                // the user cannot open the dialog.
                reset()
                    .setInputTypeDefaults(InputType.TYPE_CLASS_TEXT)
                    .setHint(data.label)
                    .setTag(moduleData)
                    .setFieldEnabled(moduleData.selectCallback.getOptions(moduleData.data).size > 1)
                    .setClickListenerWithRipple(clickListener)
                    .setEndIconDefaults(
                        StringResources.getStringRes(R.string.scm_arrow_right),
                        iconColor = ColorHelper.getThemeColor(context),
                        iconTypeface = IconDrawable.getTypeface()
                    )
                val callback: SelectCallback = moduleData.selectCallback
                // Shows the stored selection first, before asking the callback for its current
                // option.
                moduleData.updateItemContent(this)
                if (data.validation != null)
                    // When validation is set, only the first entry of validationRules is used, and
                    // it must be a ValidationRule.
                    addValidationList((data.validationRules[0] as ValidationRule).validations)

                val selection = moduleData.selection
                // If the callback returns an option, it replaces the stored selection, which is
                // saved back into the response as JSON and shown; if it returns null, the response
                // is left as it was.
                val selectedItem: OptionItem? = callback.getSelectedOption(data)

                selectedItem?.let {
                    selection.selectedItem = it
                    moduleData.data.setSingleResponse(
                        moduleData.data.id,
                        selection.json.toString()
                    )
                    moduleData.updateItemContent(this)
                }
                // For a field whose validation is hidden, this controller's intValid is registered
                // with the PermissionRequest for the row's context.
                if (data.validation?.isHidden() == true) {
                    PermissionRequest.getInstance(itemView.context).register(this.intValid)
                }

            }
        }

        class SelectModuleData(
            val data: FormField,
            val selectCallback: SelectCallback,
            val fragmentManager: FragmentManager,
        ) : ListItem {

            /**
             * Computed from the field on every read, so a change to selectedItem lasts only once
             * it is written back into the response.
             */
            val selection: SelectedOption
                get() = Utility.getSelection(data)

            fun updateItemContent(itemContentView: InputFieldController) {
                // A selected title "Savings" shows as "Account: Savings"; with no selection,
                // orDefault supplies the text.
                itemContentView.setText("Account: ${selection.selectedItem?.title.orDefault()}")
            }

            /**
             * Equal only when the field, the callback and the fragment manager are all equal;
             * hashCode combines the same three fields with 31 so that it agrees with equals.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is SelectModuleData) return false

                if (data != other.data) return false
                if (selectCallback != other.selectCallback) return false
                if (fragmentManager != other.fragmentManager) return false

                return true
            }

            override fun hashCode(): Int {
                var result = data.hashCode()
                result = 31 * result + selectCallback.hashCode()
                result = 31 * result + fragmentManager.hashCode()
                return result
            }

            override fun toString(): String {
                return "ModuleData(data=$data, selectDelegateCallback=$selectCallback, fragmentManager=$fragmentManager)"
            }
        }

        /**
         * Any other view is ignored, and no dialog opens.
         */
        private fun onItemClick(clickedView: View) {
            if (clickedView.tag is SelectModuleData &&
                clickedView.getTag(R.id.tag_item_content_view) is InputFieldController
            ) {
                val data = clickedView.tag as SelectModuleData
                val contentView = clickedView.getTag(R.id.tag_item_content_view)
                        as InputFieldController
                val formField = data.data
                val callback = data.selectCallback
                val selection = data.selection

                ItemSelectionDialogFragment.Builder()
                    .setTitle(if (formField.selectionLabel.isBlank()) formField.label else formField.selectionLabel)
                    .singleChoice(callback.getOptions(formField), object : OptionClickListener {
                        override fun onOptionClicked(clickedOption: OptionItem) {
                            // The option is read back from the callback rather than taken from
                            // clickedOption, so the callback decides what is stored.
                            callback.setSelectedOption(formField, clickedOption)
                            // A fresh selection is read because the earlier one may be out of date
                            // after the callback call.
                            val currentSelection = data.selection
                            currentSelection.selectedItem =
                                callback.getSelectedOption(formField)
                            data.data.setSingleResponse(
                                data.data.id,
                                currentSelection.json.toString()
                            )
                            data.updateItemContent(contentView)
                        }
                    }, callback.getOptions(formField).firstOrNull {
                        it.optionId.equals(selection.selectedItem?.optionId ?: "", ignoreCase = true)
                    })
                    .show(data.fragmentManager)

            }
        }

        /**
         * Set when the module is constructed, so bindData can attach it to every row.
         */
        private val clickListener = View.OnClickListener {
            onItemClick(it)
        }

    }

    /**
     * Supplies the options and owns the stored choice; getOptions is called on every bind and
     * twice on each click.
     */
    interface SelectCallback {
        fun getOptions(data: FormField): ArrayList<OptionItem>
        fun setSelectedOption(data: FormField, clickedOption: OptionItem)
        fun getSelectedOption(data: FormField): OptionItem?
    }
}
