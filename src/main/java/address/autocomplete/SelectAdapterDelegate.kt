/*
 * Renders a form selection field as a RecyclerView row whose text shows the chosen option's title,
 * and opens a single-choice dialog when the row is tapped. Every holder shares one lazily built
 * SelectModule whose view fields are overwritten on each bind, so the click handler reads the
 * row's ModuleData and controller from view tags. The chosen option is never cached:
 * ModuleData.selectedOption derives it again from the FormField's stored response on every access.
 * A pick writes the updated option's JSON back into that response, then refreshes the text and
 * tells SelectDelegateCallback. When the callback reports no options, a tap shows an alert instead
 * of the dialog.
 */
package address.autocomplete

import permission.PermissionRequest
import app.validation.ValidationInput as ValidationRule
import android.app.Activity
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
import app.util.ScmAlertDialog
import app.util.StringResources
import app.util.ThemeHelper
import app.util.hideViewKeyboard
import app.util.isBlank
import com.pelnelio.scm.application.chooser.OptionItem
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView
import com.pelnelio.swg.R
import form.FormField
import form.SelectedOption
import ui.textfield.InputFieldController

class SelectAdapterDelegate : AdapterDelegate<List<ListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = module.inflateView(LayoutInflater.from(parent.context), parent)
        return ViewHolder(view, module)
    }

    override fun isForViewType(items: List<ListItem>, position: Int): Boolean {
        return items[position] is SelectModule.ModuleData
    }

    /**
     * Payloads are ignored, so each bind runs the module's full setup again.
     */
    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        (holder as ViewHolder).bind(items[position] as SelectModule.ModuleData)
    }

    class ViewHolder(itemView: View, private val module: SelectModule) :
        BaseViewHolder(itemView, module) {

        fun bind(data: SelectModule.ModuleData) {
            module.bindView(itemView, data)
        }

    }

    class SelectModule : BaseModule() {
        private var itemView: View? = null
        private var textField: ExSCMTextView? = null
        private var itemContentView: InputFieldController? = null
        private val onClickListener: View.OnClickListener = View.OnClickListener {
            onItemClick(it)
        }


        /**
         * Clicks from views lacking either tag are ignored; the keyboard is hidden first so it
         * does not cover the dialog or alert.
         */
        private fun onItemClick(v: View) {
            if (v.tag is ModuleData && v.getTag(R.id.tag_item_content_view) is InputFieldController) {
                val moduleData = (v.tag as ModuleData)
                val itemContentView = v.getTag(R.id.tag_item_content_view) as InputFieldController
                val field = moduleData.data
                val selectEditDelegateCallback = moduleData.selectDelegateCallback
                val selectedIndex = moduleData.selectedOption
                hideViewKeyboard(v, v.context)
                if (selectEditDelegateCallback.hasOptions(field)) {

                    // The dialog title uses selectionLabel and falls back to the field label when
                    // that is blank.
                    val builder = ItemSelectionDialogFragment.Builder()
                        .setTitle(if (isBlank(field.selectionLabel)) field.label else field.selectionLabel)
                    // Options are matched by id, ignoring case
                    val selectedItem = selectEditDelegateCallback.getOptions(field)
                        .firstOrNull {
                            it.optionId.equals(selectedIndex.selectedItem?.optionId ?: "", ignoreCase = true)
                        }
                    // getOptions is called a second time here, so the shown list comes from this
                    // call while the preselected item came from the one above.
                    builder.singleChoice(
                        selectEditDelegateCallback.getOptions(field),
                        object : OptionClickListener {

                            // Reads the option fresh from the stored response, stores the updated
                            // JSON under the field id, and only then refreshes the text, so
                            // applyText shows the title just saved; the callback is told last.
                            override fun onOptionClicked(item: OptionItem) {
                                val currentOption = moduleData.selectedOption
                                currentOption.setSelectedItem(item)
                                moduleData.data.setSingleResponse(moduleData.data.id, currentOption.json.toString())
                                moduleData.applyText(itemContentView)
                                moduleData.selectDelegateCallback.onOptionSelected(field, item)


                            }

                        },
                        selectedItem
                    ).show(moduleData.fragmentManager)
                    // Returning here keeps the alert below for fields without options.
                    return
                }

                // Shows getSelectedLabel as the alert text; the controller's context must be an
                // Activity or the cast throws.
                ScmAlertDialog.showAlert(
                    moduleData.selectDelegateCallback.getSelectedLabel(moduleData.data),
                    itemContentView.context as Activity
                )
            }
        }


        /**
         * reset() comes first because recycled views carry the previous row's settings;
         * setTag(data) stores the ModuleData that onItemClick later looks for in the clicked
         * view's tag.
         */
        fun bindView(itemView: View, data: ModuleData) {
            initViews(itemView)
            val field = data.data

            itemContentView?.let {
                it.reset().setInputTypeDefaults(InputType.TYPE_CLASS_TEXT)
                    .setHint(field.label)
                    .setTag(data)
                    .setClickListenerWithRipple(onClickListener)
                    .setEndIconDefaults(
                        ThemeHelper.getStringRes(R.string.scm_arrow_right),
                        iconColor = ColorHelper.getIconColor(it.context),
                        iconFont = IconDrawable.arrowIcon()
                    )
                // Fills the text from the stored response, or leaves it empty when no option is
                // selected.
                data.applyText(it)
                // Only the first entry of validationRules is used, and it must be a ValidationRule
                // or the cast throws.
                if (field.validation != null) {
                    it.addValidationList((field.validationRules[0] as ValidationRule).validations)
                }
                // Hidden validations hand the controller's validator to the PermissionRequest
                // instance for this context.
                field.validation?.let { validation ->
                    if (validation.isHidden) {
                        PermissionRequest.getInstance(itemView.context)
                            .register(
                                it.validator
                            )
                    }
                }
            }

        }

        /**
         * The controller is cached in the text field's tag, so a recycled view reuses its
         * controller and a new one is made only on first use; the layout must contain eltTextField
         * or the non-null assertion throws.
         */
        fun initViews(itemView: View) {
            this.itemView = itemView
            textField = itemView?.findViewById<ExSCMTextView>(R.id.eltTextField)

            val tagField = textField?.getTag(R.id.tag_item_content_view)

            itemContentView = tagField as? InputFieldController?

            if (null === itemContentView) {
                itemContentView = InputFieldController(
                    (this.itemView?.context)!!, textField!!
                )
                textField?.setTag(
                    R.id.tag_item_content_view,
                    itemContentView
                )
            }
        }


        override fun inflateView(layoutInflater: LayoutInflater, group: ViewGroup): View {
            return layoutInflater.inflate(
                R.layout.cell_dynamic_form_select,
                group, false
            )
        }

        /**
         * List item for one select row; the callback supplies the options and receives each pick.
         */
        data class ModuleData(
            val data: FormField,
            val selectDelegateCallback: SelectDelegateCallback,
            val fragmentManager: FragmentManager
        ) : ListItem {
            /**
             * Shows the selected option's title, or an empty text when nothing is selected.
             */
            fun applyText(itemContentView: InputFieldController) {
                val selectedOption = this.selectedOption.selectedItem?.title ?: ""
                itemContentView.setText(selectedOption)
            }

            /**
             * Has no backing field: each access asks StringResources.getSelectedOption again, so
             * it always follows the field's current response.
             */
            val selectedOption: SelectedOption
                get() = StringResources.getSelectedOption(data)

        }
    }

    /**
     * Built on first use and shared by every holder this delegate creates.
     */
    private val module by lazy { SelectModule() }

    companion object

    /**
     * hasOptions decides between the dialog and the alert, getSelectedLabel supplies the alert
     * text, and onOptionSelected runs after the choice has been stored and shown.
     */
    interface SelectDelegateCallback {
        fun hasOptions(field: FormField): Boolean

        fun getOptions(field: FormField): ArrayList<OptionItem>

        fun onOptionSelected(field: FormField, item: OptionItem)

        fun getSelectedLabel(field: FormField): String
    }
}
