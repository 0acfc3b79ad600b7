/*
 * Renders one phone form field as a RecyclerView row with three inputs (contact type, country code
 * and number), all kept together as one JSON response on a FormField. The delegate claims list
 * items that are PhoneModule.ModuleData and inflates rows through one lazily created PhoneModule;
 * each view holder hands binding to that module. PhoneModule.bind first finds or creates an
 * InputFieldController for each input, then fills each one from the ContactInfo read out of
 * ModuleData and attaches listeners. Typing and dialog choices each re-read the current
 * ContactInfo, change one part and write the whole JSON back through setSingleResponse.
 */
package address.autocomplete

import android.text.Editable
import android.text.TextWatcher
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
import app.util.InputConfig
import app.util.StringResources
import app.util.ThemeHelper
import app.util.hideViewKeyboard
import com.pelnelio.scm.application.chooser.OptionItem
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView
import com.pelnelio.scm.module.registration.model.ContactType
import com.pelnelio.scm.module.registration.model.Country
import com.pelnelio.swg.R
import form.ContactInfo
import form.FormField
import ui.textfield.InputFieldController
import permission.PermissionRequest

class PhoneAdapterDelegate : AdapterDelegate<List<ListItem>>() {
    /**
     * One PhoneModule is shared by every view holder this delegate creates. Each bind overwrites
     * its view fields, so they describe only the row bound last. For this reason the click
     * handlers take the row's data from the clicked view's tags and not from those fields.
     */
    private val moduleHolder by lazy { PhoneModule() }
    private val module get() = moduleHolder

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val itemView = module.createView(LayoutInflater.from(parent.context), parent)
        return PhoneViewHolder(itemView, module)
    }

    override fun isForViewType(items: List<ListItem>, position: Int): Boolean
    {
        // Only ModuleData items use this row type, and onBindViewHolder relies on that when it
        // casts without checking.
        return items[position] is PhoneModule.ModuleData
    }

    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        (holder as PhoneViewHolder).bindData(items[position] as PhoneModule.ModuleData)
    }

    class PhoneViewHolder(itemView: View, private val module: PhoneModule) : BaseViewHolder(itemView, module)
    {
        /**
         * Passes the holder's own itemView, so the shared module rebinds its fields to this row
         * before filling it.
         */
        fun bindData(data: PhoneModule.ModuleData)
        {
            module.bind(itemView, data)
        }
    }

    class PhoneModule  : BaseModule(){

        private var itemView: View? = null
        private var phoneField : ExSCMEditText? = null
        private var contactTypeField: ExSCMTextView? = null
        private var countryCodeField: ExSCMTextView? = null
        private var phoneContent: InputFieldController?= null
        private var contactTypeContent: InputFieldController?= null
        private var countryCodeContent: InputFieldController?= null
        private val contactTypeClick = View.OnClickListener {view ->
           onContactTypeClick(view)
        }
        private val countryCodeClick = View.OnClickListener {view ->
            onCountryCodeClick(view)
        }

        /**
         * Saves the phone number as the user types. The other parts of the contact (type and
         * country) are kept as they are in the stored response.
         */
        class PhoneTextWatcher (
            private val registrationData: FormField,
            private val itemContentView: InputFieldController
        ):TextWatcher
        {


            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
               // Do nothing
            }

            override fun afterTextChanged(s: Editable?) {
                // The controller's tag must already hold the row's ModuleData, or this cast
                // throws. Bind's enabled branch sets that tag in the same chain that attaches this
                // watcher.
                val data = itemContentView.tag as ModuleData
                val contactinfo = data.getContactData()
                // The number comes from the controller's value, not from the Editable passed in.
                // The ContactInfo is rebuilt from the stored response, so only the phone part
                // changes before the JSON is written back.
                contactinfo.phoneNumber = itemContentView.value.toString()
                registrationData.setSingleResponse(registrationData.id,
                    contactinfo.json.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }
        }

        /**
         * Order matters here: bindViews must run first so the three controllers point at this
         * row's views before any of them is configured or filled.
         */
        fun bind(itemView: View, data: ModuleData)
        {
            bindViews(itemView);
            val registrationData = data.data
            val validation = registrationData.validation
            // A disabled field gets a read-only number input with no tag and no watcher, so
            // nothing typed there is ever saved. The contact type and country code inputs below
            // are still bound and stay clickable.
            if (validation != null && validation.isDisabled ) {
                phoneContent?.beginUpdate()
                    ?.setHint(registrationData.label)
                    ?.setInputType(6)
                    ?.setMask(InputConfig.INSTANCE.phoneMask)
                    ?.setFieldEnabled(false)


                data.bindPhone(phoneContent!!)
            }
            else {
                // phoneContent is always set by bindViews, which creates a controller when none is
                // cached, so this check only guards the nullable type.
                if (phoneContent != null) {

                    phoneContent!!.beginUpdate()
                        .setInputType(6)
                        .setMask(InputConfig.INSTANCE.phoneMask)
                        .setTag(data)
                        .setHint(registrationData.label)
                        .addTextWatcher(
                            PhoneTextWatcher(registrationData, phoneContent!!)
                        )

                    data.bindPhone(phoneContent!!)

                    if (registrationData.validation != null) {

                    }
                }
            }
            data.getContactData()
            if (contactTypeContent != null) {
                // Contact type is chosen by tapping, not typing. The ripple click listener opens
                // the selection dialog, and the tag gives onContactTypeClick the row's data.
                contactTypeContent!!.beginUpdate()
                    .setClickListenerWithRipple(contactTypeClick)
                    .setHint("Contact Type")
                    .setTag(data)
                    .configEndIcon(
                        ThemeHelper.getStringRes(R.string.scm_arrow_right),
                        null,
                        ColorHelper.getTextColor(contactTypeContent?.context!!),
                        IconDrawable.defaultIconSize()
                    )
                data.bindContactType(contactTypeContent!!)
            }

            if (countryCodeContent != null) {
                // Country code is set up the same way as contact type, but its click opens the
                // country list.
                countryCodeContent!!.beginUpdate()
                    .setClickListenerWithRipple(countryCodeClick)
                    .setHint("Country Code")
                    .setTag(data)
                    .configEndIcon(
                        ThemeHelper.getStringRes(R.string.scm_arrow_right),
                        null,
                        ColorHelper.getTextColor(countryCodeContent?.context!!),
                        IconDrawable.defaultIconSize()
                    )
                data.bindCountryCode(countryCodeContent!!)
            }
            // Each input gets its own rule list from the FormField, and only when the field has
            // validation settings.
            if (registrationData.validation != null) {

                contactTypeContent?.addValidationList(registrationData.contactTypeRules)
                countryCodeContent?.addValidationList(registrationData.countryRules)
                phoneContent?.addValidationList(registrationData.fieldRules)
            }


            if (validation != null) {
                // For hidden fields, all three validators are passed to PermissionRequest for the
                // row's context. The `!!` assumes bindViews has created every controller.
                if (validation.isHidden) {
                    PermissionRequest.from(itemView.context).withValidations(contactTypeContent!!.validator)
                    PermissionRequest.from(itemView.context).withValidations(countryCodeContent!!.validator)
                    PermissionRequest.from(itemView.context).withValidations(phoneContent!!.validator)
                }
            }

        }


        /**
         * Each input's controller is cached on its view under tag_item_content_view, so a recycled
         * row reuses its existing controllers instead of building new ones. The `!!` calls require
         * the inflated layout to contain all three view ids.
         */
        fun bindViews(itemView: View) {
            this.itemView = itemView
            phoneField = this.itemView?.findViewById(R.id.eltPhoneNumber)
            phoneContent = phoneField?.getTag(R.id.tag_item_content_view)
                    as? InputFieldController
            if (phoneContent == null) {
                phoneContent = InputFieldController(this.itemView?.getContext()!!, phoneField!!)
                phoneField?.setTag(R.id.tag_item_content_view, phoneContent)
            }

            contactTypeField = this.itemView?.findViewById(R.id.eltContactType)
            contactTypeContent = contactTypeField?.getTag(R.id.tag_item_content_view)
                    as? InputFieldController
            if (contactTypeContent == null) {
                contactTypeContent = InputFieldController(this.itemView?.getContext()!!, contactTypeField!!)
                contactTypeField?.setTag(R.id.tag_item_content_view, contactTypeContent)
            }

            countryCodeField = this.itemView?.findViewById(R.id.eltCountryCode)
            countryCodeContent = countryCodeField?.getTag(R.id.tag_item_content_view)
                    as? InputFieldController
            if (countryCodeContent == null) {
                countryCodeContent = InputFieldController(this.itemView?.context!!, countryCodeField!!)
                countryCodeField?.setTag(R.id.tag_item_content_view, countryCodeContent)
            }
        }


        /**
         * attachToRoot is false because RecyclerView adds the row to the parent itself.
         */
        override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
            return layoutInflater.inflate(R.layout.cell_dynamic_form_phone,
                parent,
                false)
        }

        /**
         * Does nothing unless the clicked view carries the row's ModuleData as its plain tag and a
         * controller under tag_item_content_view. The keyboard is hidden before the dialog opens.
         */
        private fun onContactTypeClick(view: View) {
            if (view.tag is ModuleData) {
                if (view.getTag(R.id.tag_item_content_view) is InputFieldController ) {
                    val data = view.tag as ModuleData
                    val itemContentView = view.getTag(R.id.tag_item_content_view) as InputFieldController
                    view.hideViewKeyboard(view.context)

                    val selected = arrayOf("Mobile", "Primary Phone")

                    val contactTypeOption = ArrayList<ContactType>()

                    // Builds two options with ids "0" and "1" for the two labels. Since i is only
                    // ever 0 or 1, i % selected.size equals i.
                    for( i in 0..1)
                    {
                        contactTypeOption.add(ContactType(i.toString(),selected[i % selected.size]))
                    }

                    ItemSelectionDialogFragment.Builder()
                        .setTitle("Contact Type")
                        .singleChoice(contactTypeOption, object : OptionClickListener {
                            // ContactInfo is read again when the choice is made, so a phone number
                            // typed while the dialog was open is kept. Only the contact type is
                            // replaced, the JSON is saved, and then the field's text is refreshed
                            // from the saved data.
                            override fun onOptionClicked(item: OptionItem) {
                                val contactData = data.getContactData()
                                contactData.contactType = item as ContactType
                                data.data.setSingleResponse(data.data.id, contactData.json.toString())
                                data.bindContactType(itemContentView)
                            }
                        })
                        .show(data.fragmentManager)

                }
            }
        }

        private fun onCountryCodeClick(view: View) {
            if (view.tag is ModuleData) {
                if (view.getTag(R.id.tag_item_content_view) is InputFieldController ) {
                    val data = view.tag as ModuleData
                    val itemContentView = view.getTag(R.id.tag_item_content_view) as InputFieldController
                    view.hideViewKeyboard(view.context)

                    // The country options come from StringResources, and each chosen item is cast
                    // to Country below.
                    val countryOption = StringResources.getCountries()

                    ItemSelectionDialogFragment.Builder()
                        .setTitle("Country Code")
                        .singleChoice(countryOption, object : OptionClickListener {
                            override fun onOptionClicked(item: OptionItem) {
                                val contactData = data.getContactData()
                                contactData.country = item as Country
                                data.data.setSingleResponse(data.data.id, contactData.json.toString())
                                // The text is set to the option's title first. bindCountryCode
                                // then sets it again from the saved country's name.
                                itemContentView.setText(item.title)
                                data.bindCountryCode(itemContentView)
                            }

                        })
                        .show(data.fragmentManager)
                }
            }
        }

        /**
         * A list item that pairs the form field with the FragmentManager used to show the
         * selection dialogs. Because it is a data class, equality compares both values.
         */
        data class  ModuleData(
            val data: FormField,
            val fragmentManager: FragmentManager) :
            ListItem {
            /**
             * Each call rebuilds ContactInfo from the field through StringResources. Changes made
             * to it last only if the caller writes the JSON back with setSingleResponse, as the
             * watcher and both dialog callbacks do.
             */
            fun getContactData(): ContactInfo {
                return StringResources.contactInfo(data)
            }

            fun bindContactType(itemContentView: InputFieldController) {
                // A missing contact type, or one with no value, shows as empty text.
                val name = getContactData().contactType?.value
                itemContentView.setText(name?:"")
            }

            fun bindCountryCode(itemContentView: InputFieldController) {
                // A missing country shows as empty text. The name is shown here, while the dialog
                // callback first writes the option's title.
                val name = getContactData().country?.name
                itemContentView.setText(name ?:"")
            }

            fun bindPhone(itemContentView: InputFieldController) {
                // The phone number is shown as stored, with no fallback like the other two inputs
                // have.
                itemContentView.setText(getContactData().phoneNumber)
            }
        }

    }

}
