/*
 * Renders a form date field as a RecyclerView row and lets the user set its value through a date
 * picker dialog. The delegate matches CalendarModule.ModuleData items, and every view holder it
 * creates forwards binding to one lazily built CalendarModule, so the module's view fields only
 * ever describe the row bound most recently. bindView wires an InputFieldController to the row's
 * text field and shows the stored response. A click reads the row's ModuleData back from view
 * tags, works out the picker's dates, and stores the picked date in the FormField before it is
 * shown and reported to the optional DateCallback. DatePickerValidator hands that callback's date
 * checks to the picker through a DateValidator.
 */
package address.autocomplete

import permission.PermissionRequest
import app.validation.ValidationInput as ValidationRule
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.font.IconDrawable
import app.ui.delegate.AdapterDelegate
import app.ui.delegate.BaseModule
import app.ui.delegate.BaseViewHolder
import app.ui.delegate.ListItem
import app.util.ColorHelper
import app.util.DateUtils
import app.util.LogUtils
import app.util.StringResources
import app.util.ThemeHelper
import app.util.hideViewKeyboard
import app.util.isNotBlank
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMTextView
import com.pelnelio.swg.R
import form.DateValidator
import form.FormField
import java.util.Date
import ui.textfield.InputFieldController

class CalendarAdapterDelegate : AdapterDelegate<List<ListItem>>() {

    /**
     * Every holder receives the same shared module, which also inflates the calendar cell layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = module.inflateView(LayoutInflater.from(parent.context), parent)
        return ViewHolder(view, module)
    }

    override fun isForViewType(items: List<ListItem>, position: Int): Boolean {
        return items[position] is CalendarModule.ModuleData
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
        (holder as ViewHolder).bind(items[position] as CalendarModule.ModuleData)
    }

    class ViewHolder(itemView: View, private val module: CalendarModule) :
        BaseViewHolder(itemView, module) {


        fun bind(data: CalendarModule.ModuleData) {
            module.bindView(itemView, data)
        }

    }

    class CalendarModule : BaseModule() {
        /**
         * These fields are overwritten by every bindView call because one module serves all rows,
         * which is why onClick reads per-row state from view tags instead of from here.
         */
        private var itemView: View? = null
        private var textField: ExSCMTextView? = null
        private var itemContentView: InputFieldController? = null
        private val onClickListener: View.OnClickListener = View.OnClickListener {
            onClick(it)
        }


        /**
         * Returns null when the row has no DateCallback, so the picker then gets no validator;
         * otherwise the filter is tied to this row's ModuleData and FormField.
         */
        private fun createDatePickerValidator(
            context: Context,
            data: ModuleData,
            itemContentView: InputFieldController
        ): DateValidator? {
            return data.selectDateCallback?.let {
                DateValidator(
                    DatePickerValidator(data),
                    data.data
                )
            }
        }


        /**
         * Clicks from views lacking either tag are ignored; the keyboard is hidden before the
         * picker opens so it does not cover the dialog.
         */
        private fun onClick(v: View) {
            if (v.tag is ModuleData && v.getTag(R.id.tag_item_content_view) is InputFieldController) {
                val moduleData = (v.tag as ModuleData)
                val itemContentView = v.getTag(R.id.tag_item_content_view) as InputFieldController
                hideViewKeyboard(v, v.context)
                showDatePicker(v.context, moduleData, itemContentView)
            }
        }

        /**
         * Works out three dates for DateUtils.showDatePicker: date (the starting date, now by
         * default), minimumDate and current_date.
         */
        private fun showDatePicker(
            context: Context,
            data: ModuleData,
            itemContentView: InputFieldController
        ) {
            var date: Date? = Date()
            val field = data.data
            if (isNotBlank(field.firstResponse.value)) {
                date = StringResources.stringToDate(
                    field.firstResponse.value,
                    StringResources.getDateFormat()
                )
            }
            var minimumDate: Date? = null
            var current_date: Date? = null
            // For "dob" fields minimumDate is now, the start comes from
            // DateUtils.getMinimumDate(), and current_date stays null, so the clamp below is
            // skipped.
            if ("dob" == field.type) {
                minimumDate = Date()
                date = DateUtils.getMinimumDate()
            } else {

                // Without a callback minimumDate stays null; with one, both values come from it,
                // and current_date falls back to now if still unset.
                data.selectDateCallback?.let {
                    minimumDate = it.getMinDate(field)
                    current_date = it.getMaxDate(field)
                } ?: run { minimumDate = null }

                if (null === current_date) {
                    current_date = Date()
                }
            }
            // A non-blank stored response is parsed again after the branch, so it also replaces
            // the "dob" start from getMinimumDate().
            if (isNotBlank(data.data.firstResponse.value)) {
                date = DateUtils.parseDate(data.data.firstResponse.value, StringResources.getDateFormat())
            }

            // Clamps the start: if it lies before current_date it is moved up to current_date, so
            // a stored response earlier than the callback's getMaxDate opens the picker on the
            // getMaxDate day instead.
            current_date?.let {
                if (date!!.before(it)) {
                    date = current_date
                }
            }

            DateUtils.showDatePicker(
                data.fragmentManager,
                { selectedMillis ->
                    LogUtils.logError(
                        "DatePicker Activity", "Date String = " + Date(
                            selectedMillis
                        )
                    )


                    // The picked date is stored in the app's date format before the text is
                    // refreshed and before onDateSelected runs, so the callback already sees the
                    // updated response.
                    field.setSingleResponse(
                        "",
                        StringResources.dateToString(
                            Date(selectedMillis),
                            StringResources.getDateFormat()
                        )
                    )
                    updateDateText(itemContentView, field)

                    data.selectDateCallback?.onDateSelected(
                        field,
                        Date(selectedMillis)
                    )


                },
                field.label,
                current_date,
                minimumDate,
                date,
                createDatePickerValidator(context, data, itemContentView)
            )

        }

        /**
         * Copies the text into the field's single response, keyed by the field id, each time
         * afterTextChanged reports a change.
         */
        class DateTextWatcher(

            private val registrationData: FormField,
            private val itemContentView: InputFieldController
        ) : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                registrationData.setSingleResponse(
                    registrationData.id,
                    editable.toString()
                )
            }

            override fun beforeTextChanged(
                sequence: CharSequence?,
                position: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(
                sequence: CharSequence?,
                position: Int,
                i1: Int,
                i2: Int
            ) {
            }
        }

        /**
         * Shows the field's first response in the row's text.
         */
        private fun updateDateText(
            itemContentView: InputFieldController,
            registrationData: FormField
        ) {
            itemContentView.setText(registrationData.firstResponse.value)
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

        /**
         * reset() comes first because recycled views carry the previous row's settings;
         * setTag(data) stores the ModuleData that onClick later looks for in the clicked view's
         * tag.
         */
        fun bindView(itemView: View, data: ModuleData) {
            initViews(itemView)
            val field = data.data

            itemContentView?.let {
                it.reset().setTag(data).setClickListenerWithRipple(onClickListener)
                    .setEndIconDefaults(
                        ThemeHelper.getStringRes(R.string.scm_calendar),
                        iconColor = ColorHelper.getIconColor(it.context),
                        iconFont = IconDrawable.calendarIcon()
                    )
                    .setHint(field.label).addTextWatcher(DateTextWatcher(field, it))


                updateDateText(it, field)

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


        override fun inflateView(layoutInflater: LayoutInflater, group: ViewGroup): View {
            return layoutInflater.inflate(
                R.layout.cell_dynamic_form_calendar,
                group, false
            )
        }

        /**
         * Answers false without a callback. Otherwise a date on the same day as getMaxDate is
         * accepted, and any other date only when it falls on one of the days from
         * getDisabledDates; both callback methods are asked again on every check.
         */
        class DatePickerValidator(private val moduleData: ModuleData) : DateValidator.DateFilter {
            override fun accepts(date: Date, registrationData: FormField): Boolean {
                return moduleData.selectDateCallback?.run {

                    if (DateUtils.isSameDate(date, getMaxDate(moduleData.data))) {
                        return true
                    }

                    return getDisabledDates(moduleData.data).firstOrNull {
                        DateUtils.isSameDate(
                            date,
                            it
                        )
                    } != null
                } ?: false
            }


        }

        /**
         * List item for one date row; without a selectDateCallback the picker gets no bounds from
         * a callback and no validator.
         */
        data class ModuleData(
            val data: FormField,
            val fragmentManager: FragmentManager,
            val selectDateCallback: DateCallback? = null,
            private val datePickerValidator: DateValidator? = null
        ) : ListItem
    }

    /**
     * Built on first use and shared by every holder this delegate creates.
     */
    private val module by lazy { CalendarModule() }

    /**
     * getMinDate and getMaxDate are asked when the picker opens, getMaxDate and getDisabledDates
     * again for each date the filter checks, and onDateSelected after the picked date has been
     * stored.
     */
    interface DateCallback {
        fun getMinDate(field: FormField): Date
        fun getMaxDate(field: FormField): Date

        fun onDateSelected(field: FormField, date: Date)

        fun getDisabledDates(field: FormField): List<Date>
    }
}
