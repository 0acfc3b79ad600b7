/*
 * Turns server-defined registration forms (lists of FormSection trees of FormField nodes) into the
 * flat list of fields that should be shown now, then searches, validates, renders and summarises
 * that list. Flattening runs again on every lookup, so the result always follows the current
 * responses and the subclass hooks hasCoApplicant, isBusinessAccount, getCoApplicants and
 * getPremiseTypeSource. buildRenderItems wraps each shown field in the cell data that the
 * delegates from createRenderingFactories draw. buildMailingAddress and fillMailingAddress copy
 * values between form fields and ValidateMailingAddressData. showSuccessPage turns the review rows
 * into a success dialog whose dismissal finishes the activity. State held here is limited to
 * uniqueId, set in onCreate, and three option lists filled in onViewCreated.
 */
package app.registration3

import address.autocomplete.AddressAutocompleteDelegate
import address.autocomplete.CalendarAdapterDelegate
import address.autocomplete.CheckboxCellDelegate
import address.autocomplete.CheckboxDelegate
import address.autocomplete.DisclaimerDelegate
import address.autocomplete.InfoWithLinkAdapter
import address.autocomplete.InputFieldAdapter
import address.autocomplete.LabelDelegate
import address.autocomplete.MapCellDelegate
import address.autocomplete.PhoneAdapterDelegate
import address.autocomplete.RadioGroupDelegate
import address.autocomplete.ReviewItemDelegate
import address.autocomplete.SelectAdapterDelegate
import address.autocomplete.SelectDelegate
import address.autocomplete.TimeSlotDelegate
import address.autocomplete.FormInputDelegate
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.model.AppointmentSchedule
import app.model.AppointmentSlot
import app.model.Applicant as CoApplicant
import app.model.ServiceAddress
import app.ui.delegate.DelegateManager
import app.ui.delegate.ListItem
import app.util.Navigator
import app.util.ScmAlertDialog
import app.util.DateUtils
import app.util.SessionManager
import app.util.StringResources
import app.util.Utility
import app.util.addReviewItemIfValid
import app.util.isNotBlank
import app.util.orDefault
import app.util.toIntOrDefault
import app.success.SuccessBuilder
import app.success.SuccessDialogFragment
import app.viewmodel.BaseViewModel
import app.viewmodel2.CustomerServiceViewModel
import com.pelnelio.scm.application.baseview.BaseActivity
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.chooser.OptionItem
import com.pelnelio.scm.application.chooser.OptionItemImpl
import com.pelnelio.scm.module.common.model.SCMCountry
import com.pelnelio.scm.module.common.model.SCMState
import com.pelnelio.scm.module.service.model.ValidateMailingAddressData
import com.pelnelio.swg.R
import form.FormField
import form.FormSection
import app.form.DialogCallback
import review.ReviewItem
import java.util.ArrayList
import java.util.Comparator
import java.util.HashMap
import java.util.Locale

/**
 * Subclasses supply the helpers, callbacks and visibility hooks declared abstract below. The
 * FormSection list is passed into each call and not stored, so the caller owns the form state that
 * these methods read and write.
 */
abstract class RegistrationFormFragment : BaseFragment() {

    /**
     * Stays empty until onCreate runs, and is sent as "uniqueId" by buildRequestParams.
     */
    private var uniqueId: String = ""

    /**
     * These public lists are filled by the private loaders below and are cleared and refilled on
     * every onViewCreated.
     */
    val militaryOptions: ArrayList<OptionItem> = arrayListOf()
    val accessOptions: ArrayList<OptionItem> = arrayListOf()
    val businessTypeOptions: ArrayList<OptionItem> = arrayListOf()

    /**
     * These codes are compared as strings with a premise's accountType in the formgroup branch of
     * flattenItem, so "2" selects the Business child and "1" selects the Residential child.
     */
    private val businessAccountType = 2
    private val residentialAccountType = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cache is cleared before it is read, so uniqueId holds whatever SessionManager
        // returns after the reset, not a value left from an earlier screen.
        SessionManager.clearCachedId()
        uniqueId = SessionManager.getCachedId()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each loader clears its list before adding, so a view that is created again does not
        // duplicate the entries.
        loadMilitaryOptions()
        loadAccessOptions()
        loadBusinessTypeOptions()
    }

    /**
     * Flattens each section in order and returns the first shown field whose id matches exactly.
     * Fields hidden by an unselected radio, checkbox or select branch are not found. Rows of type
     * listItem are skipped, so a review row sharing an id with an input is never returned.
     */
    protected fun findItemById(
        id: String,
        registrationForms: ArrayList<FormSection>,
    ): FormField? {
        registrationForms.forEachIndexed { index, _ ->
            val formFormFields =
                getFormRenderingItems(index, registrationForms)
            for (currentDetails in formFormFields) {
                if (currentDetails.id == id && "listItem" != currentDetails.type && "list" != currentDetails.type) {
                    return currentDetails
                }
            }
        }
        return null
    }

    /**
     * Uses the same search as findItemById but matches label with a case-sensitive equality.
     */
    protected fun findItemByLabel(
        label: String,
        registrationForms: ArrayList<FormSection>,
    ): FormField? {
        registrationForms.forEachIndexed { index, _ ->
            val formFormFields =
                getFormRenderingItems(index, registrationForms)
            for (currentDetails in formFormFields) {
                if (currentDetails.label == label && "listItem" != currentDetails.type && "list" != currentDetails.type) {
                    return currentDetails
                }
            }
        }
        return null
    }

    /**
     * Returns the live FormField object, so fillMailingAddress and the password check read and
     * write the form's own firstResponse through it. The result is null when the field is
     * currently hidden.
     */
    protected fun findItemByParameterName(
        parameterName: String,
        registrationForms: ArrayList<FormSection>,
    ): FormField? {
        registrationForms.forEachIndexed { index, _ ->
            val formFormFields =
                getFormRenderingItems(index, registrationForms)
            for (currentDetails in formFormFields) {
                if (currentDetails.parameterName == parameterName && "listItem" != currentDetails.type && "list" != currentDetails.type) {
                    return currentDetails
                }
            }
        }
        return null
    }

    /**
     * Returns a new list. When the section has null fields, the list is empty.
     */
    protected fun flattenFormItems(
        registrationForm: FormSection,
    ): ArrayList<FormField> {
        val detailsArrayList: ArrayList<FormField> = arrayListOf()
        registrationForm.fields?.let {
            detailsArrayList.addAll(flattenRenderingItems(it))
        }
        return detailsArrayList
    }

    /**
     * Keeps the input order and expands depth-first, so a parent is always followed directly by
     * the sub fields it reveals.
     */
    private fun flattenRenderingItems(items: ArrayList<FormField>): ArrayList<FormField> {
        val items2: ArrayList<FormField> = arrayListOf()
        for (item in items) {
            items2.addAll(flattenItem(item))
        }
        return items2
    }

    // Expands a field into the fields that are rendered for it, including visible sub forms.
    private fun flattenItem(item: FormField): List<FormField> {
        // Types in the first branch are kept as single leaves. Any type not listed here, for
        // example "form", yields nothing, so it is neither rendered nor found by the search
        // methods.
        when (item.type) {
            "datepickershow", "timeslot", "infowithLink", "disclaimerControl", "autocomplete",
            "AccountDropDown", "dob", "map", "input", "phone", "checkboxcustom", "password",
            "listItem" -> return listOf(item)
            "radiogroup" -> {
                val items: ArrayList<FormField> = arrayListOf()
                items.add(item)
                // Sub fields appear only after a response exists. They come from the child whose
                // id equals the response id exactly, and they are placed right after the group
                // itself.
                if (item.firstResponse.id.isNotBlank()) {
                    item.children?.find {
                        it.id.contentEquals(item.firstResponse.id)
                    }?.also {
                        if (!it.subFields.isNullOrEmpty()) {
                            it.subFields?.let { subFields ->
                                items.addAll(flattenRenderingItems(subFields))
                            }
                        }
                    }
                }
                return items
            }
            "label" -> {
                // Only the header whose labelType is "CoApp" and whose label is "Co-Applicant
                // Information" (both case-insensitive) can be dropped. Every other label is always
                // kept.
                if (item.labelType.equals("CoApp", true) && item.label.equals(
                        "Co-Applicant Information",
                        true
                    )
                ) {
                    val coApplicantCount = getCoApplicants()?.size ?: 0
                    // For example, outside the enhanced flow with one co-applicant and
                    // hasCoApplicant false, 1 < 2 holds, so the header is dropped. In the enhanced
                    // flow the same single co-applicant keeps it, because 1 < 1 is false.
                    val minimumCount = if (!Utility.isEnhancedFlow()) 2 else 1
                    if (coApplicantCount < minimumCount && !hasCoApplicant) {
                        return listOf()
                    }
                }
                return listOf(item)
            }
            "checkbox" -> {
                val items: ArrayList<FormField> = arrayListOf()
                items.add(item)
                if (!item.subFields.isNullOrEmpty()) {
                    // The sub form is shown when the checkbox response equals subFormVisibility,
                    // ignoring case. For example, a response "1" against visibility "1" reveals
                    // it, and a response "0" hides it.
                    if (item.firstResponse.value.equals(item.subFormVisibility, true)) {
                        item.subFields?.let { items.addAll(flattenRenderingItems(it)) }
                    }
                }
                return items
            }
            "select" -> {
                val items: ArrayList<FormField> = arrayListOf()
                items.add(item)
                val currentSelected = Utility.selectedOptionOf(item)
                // Both a non-blank subFormSelectId and a current selection are required. Otherwise
                // only the select itself is emitted.
                if (item.subFormSelectId.isNotBlank() && currentSelected.selectedItem != null) {
                    var add = false
                    // subFormSelectId is a pipe-separated list matched ignoring case. For example,
                    // "A|B" with the selected optionId "b" sets add, and the child whose id equals
                    // "b" then contributes its sub fields.
                    val split = item.subFormSelectId.split("|")
                    for (selectId in split) {
                        if (selectId.equals(currentSelected.selectedItem?.optionId, true)) {
                            add = true
                            break
                        }
                    }
                    if (add) {
                        item.children?.find {
                            it.id.equals(currentSelected.selectedItem?.optionId, true)
                        }?.also {
                            it.subFields?.let { subFields ->
                                items.addAll(flattenRenderingItems(subFields))
                            }
                        }
                    }
                }
                return items
            }
            "list" -> {
                if (!item.children.isNullOrEmpty()) {
                    val children = item.children
                    // The list node itself is never emitted, only its flattened children. A list
                    // whose listType is CoApp shows its children only when hasCoApplicant is true.
                    if (children != null && (!item.listType.equals("CoApp", true) || hasCoApplicant)) {
                        return flattenRenderingItems(children)
                    }
                }
                return listOf()
            }
            "formgroup" -> {
                // Only groups labelled PremiseTypes or AccountType, in any case, can produce
                // fields. Both kinds also need a non-null getPremiseTypeSource(), even though
                // AccountType reads isBusinessAccount instead.
                val isAccountType = item.label.uppercase() == "PremiseTypes".uppercase() ||
                        item.label.uppercase() == "AccountType".uppercase()
                if (isAccountType) {
                    val premiseSource = getPremiseTypeSource()
                    if (premiseSource != null) {
                        // For example, a PremiseTypes group with premise accountType "1" expands
                        // the Residential child. An AccountType group expands the Business child
                        // when isBusinessAccount is true. Any other code gives an empty list.
                        val accountType: String =
                            if (item.label.uppercase().equals("PremiseTypes".uppercase(), true))
                                premiseSource.accountType
                            else (if (isBusinessAccount) businessAccountType else residentialAccountType).toString()
                        if (accountType == residentialAccountType.toString()) {
                            return flattenChild(item, "Residential")
                        } else if (accountType == businessAccountType.toString()) {
                            return flattenChild(item, "Business")
                        }
                    }
                }
                return listOf()
            }
            else -> return listOf()
        }
    }

    /**
     * Finds the first child whose label matches ignoring case and flattens its sub fields. A
     * missing child, null children or empty sub fields all give an empty list.
     */
    private fun flattenChild(
        item: FormField,
        childLabel: String,
    ): List<FormField> {
        val children = item.children
        if (children != null) {
            val child = children.find { it.label.equals(childLabel, true) }
            val subFields = child?.subFields
            return if (!subFields.isNullOrEmpty()) {
                flattenRenderingItems(subFields)
            } else listOf()
        } else return listOf()
    }

    fun showSuccessPage(
        successMessage: String,
        renderingItems: ArrayList<FormField>,
        isRequestTracker: Boolean = false,
        accountNumber: String = "",
    ) {
        // Only rows of type listItem become review rows. Whether a row is added is decided by
        // addReviewItemIfValid.
        val reviewItems: ArrayList<ReviewItem> = arrayListOf()
        for (item in renderingItems) {
            if (item.type == "listItem") {
                if (accountNumber.isNotBlank()) {
                    // With an account number, StartServiceFragment keeps just the appointment,
                    // co-applicant and serviceAddress rows (parameter names matched exactly) and
                    // drops the rest.
                    if (this is StartServiceFragment)
                        when (item.parameterName) {
                            "appoinmentDateShow",
                            "appoinmentTime",
                            "coapplicantfullName",
                            "coapplicantdob",
                            "coapplicantprimaryEmail",
                            "coapplicantphone" -> {
                                addReviewItemIfValid(reviewItems, createReviewItem(item))
                            }
                            "serviceAddress" -> {
                                // The account number row is added straight after the service
                                // address row, so the order on the success page follows the form
                                // order.
                                addReviewItemIfValid(reviewItems, createReviewItem(item))
                                reviewItems.add(
                                    ReviewItem(
                                        getIconDescription("lock"),
                                        "Account Number",
                                        accountNumber
                                    )
                                )
                            }
                            else -> {
                            }
                        }
                    else if (this is TransferServiceFragment) {
                        // TransferServiceFragment keeps every row. It inserts the account number
                        // after the row whose parameter name is serviceAddress, matched ignoring
                        // case.
                        addReviewItemIfValid(reviewItems, createReviewItem(item))
                        if (item.parameterName.equals("serviceAddress", true))
                            reviewItems.add(
                                ReviewItem(
                                    getIconDescription("lock"),
                                    "Account Number",
                                    accountNumber
                                )
                            )
                    } else addReviewItemIfValid(reviewItems, createReviewItem(item))
                } else {
                    // With a blank account number, every subclass adds all listItem rows with no
                    // account number row.
                    addReviewItemIfValid(reviewItems, createReviewItem(item))
                }
            }
        }

        // The action button reads "Request Tracker" when isRequestTracker is set. Otherwise it
        // shows the common Done label.
        val successBundle =
            SuccessBuilder()
                .setReviewItems(reviewItems)
                .setStatusLabel("Success!")
                .setActionLabel(
                    if (isRequestTracker)
                        "Request Tracker"
                    else Utility.getLabelText(R.string.ML_Common_Done)
                )
                .setTransactionMessage(successMessage)
                .build()


        // Shown on childFragmentManager, so the dialog is tied to this fragment. What happens on
        // dismissal is decided by SuccessPageCallback.
        SuccessDialogFragment.show(
            childFragmentManager,
            successBundle,
            SuccessPageCallback(isRequestTracker, this)
        )
    }

    /**
     * Read by flattenItem, both for the co-applicant header and for lists whose listType is CoApp.
     * Subclasses override it to reveal those fields.
     */
    open val hasCoApplicant: Boolean
        get() = false

    /**
     * Registers one delegate instance per integer key. CalendarAdapterDelegate is created twice,
     * once under key 4 and once under key 14.
     */
    protected fun createRenderingFactories(): DelegateManager<List<ListItem>> {
        return DelegateManager<List<ListItem>>().apply {
            this.register(1, InputFieldAdapter())
            this.register(5, FormInputDelegate())
            this.register(2, RadioGroupDelegate())
            this.register(3, LabelDelegate())
            this.register(4, CalendarAdapterDelegate())
            this.register(6, PhoneAdapterDelegate())
            this.register(7, DisclaimerDelegate())
            this.register(8, ReviewItemDelegate())
            this.register(9, CheckboxDelegate())
            this.register(10, AddressAutocompleteDelegate())
            this.register(12, InfoWithLinkAdapter())
            this.register(11, MapCellDelegate())
            this.register(13, SelectAdapterDelegate())
            this.register(14, CalendarAdapterDelegate())
            this.register(15, TimeSlotDelegate())
            this.register(16, CheckboxCellDelegate())
            this.register(17, SelectDelegate())
        }
    }

    companion object {}

    /**
     * Chooses Business or Residential for AccountType groups in flattenItem.
     */
    abstract val isBusinessAccount: Boolean

    /**
     * The map is pre-sized to the number of countries, while the keys come from each state's
     * country code. A country with no states gets no entry.
     */
    protected fun groupStatesByCountry(
        countries: ArrayList<SCMCountry>,
        states: ArrayList<SCMState>,
    ): HashMap<String, ArrayList<SCMState>> {
        val statesByCountry: HashMap<String, ArrayList<SCMState>> =
            HashMap<String, ArrayList<SCMState>>(countries.size)
        for (state in states) {
            var stateArray: ArrayList<SCMState>? = statesByCountry[state.getCountryCode()]
            // A stored list always holds at least one state, so a new list is made only for the
            // first state of each country code.
            if (stateArray.isNullOrEmpty()) {
                stateArray = arrayListOf()
            }
            stateArray.add(state)
            statesByCountry[state.getCountryCode()] = stateArray
        }
        for (entry in statesByCountry.entries) {
            // Lists are sorted in place by state name, so the lists in the returned map come back
            // already ordered.
            if (entry.value.size > 1) {
                entry.value.sortWith(StateNameComparator())
            }
        }
        return statesByCountry
    }

    /**
     * compareValues places a null stateName before any non-null name.
     */
    internal class StateNameComparator
        : Comparator<SCMState> {
        override fun compare(
            lhs: SCMState,
            rhs: SCMState,
        ): Int {
            return compareValues(lhs.stateName, rhs.stateName)
        }
    }

    /**
     * Orders by optionId, not by the shown name. For the six-digit business ids this string order
     * equals numeric order, so "453998" comes before "524210".
     */
    internal class OptionItemNameComparator
        : Comparator<OptionItem> {
        override fun compare(
            lhs: OptionItem,
            rhs: OptionItem,
        ): Int {
            return compareValues(lhs.optionId, rhs.optionId)
        }
    }

    /**
     * position must be a valid index into registrationForms. The search methods satisfy this by
     * iterating with forEachIndexed.
     */
    private fun getFormRenderingItems(
        position: Int,
        registrationForms: ArrayList<FormSection>,
    ): ArrayList<FormField> {
        return registrationForms[position].fields
            ?.let { flattenRenderingItems(it) } ?: arrayListOf()
    }

    /**
     * A new map is built on each call, so callers may add to it without affecting later calls.
     */
    protected fun buildRequestParams(): HashMap<String, Any> {
        return HashMap<String, Any>().apply {
            this["uniqueId"] = uniqueId
            this["email"] = userEmail
        }
    }

    /**
     * Sent as "email" in buildRequestParams.
     */
    abstract val userEmail: String

    /**
     * Only the size of this list is read here, and a null list counts as zero co-applicants.
     */
    abstract fun getCoApplicants(): ArrayList<*>?

    protected fun findFieldByKey(key: String, forms: ArrayList<FormSection>) = findItemById(key, forms)

    /** The first shown field of the forms named so (the account-type radio group, RegistrationTypes). */
    protected fun findFieldByType(name: String, forms: ArrayList<FormSection>) =
        forms.flatMap { flattenFormItems(it) }.firstOrNull { it.name == name }

    /** A guest's account look-up (stop and transfer): the account step's account number and its holder. */
    protected fun getRegisteredInfo(viewModel: CustomerServiceViewModel, registrationForms: ArrayList<FormSection>) {
        // The choice of residential or business is made from the response id of the first shown
        // field whose name is RegistrationTypes. When that field is missing, the business branch
        // is taken.
        val registrationTypeData = findFieldByType("RegistrationTypes", registrationForms)
        val isResidential = registrationTypeData?.getInput()?.getId() == "Unregis-step-1-1"
        // Residential reads the field keyed accountNumber, business reads accountNumber2. A
        // missing field gives an empty string.
        val accountNumber = if (isResidential) findFieldByKey("accountNumber", registrationForms)?.getInput()?.getValue() ?: "" else findFieldByKey("accountNumber2", registrationForms)?.getInput()?.getValue() ?: ""
        // The date of birth is converted from the app's display format to yyyyMMdd. Business
        // look-ups send an empty birth date.
        val birth = if (isResidential) DateUtils.convertDateFormat(findFieldByKey("dob", registrationForms)?.getInput()?.getValue().orEmpty(), StringResources.getDateFormat(), "yyyyMMdd") else ""
        val firstName = if (isResidential) findFieldByKey("firstName", registrationForms)?.getInput()?.getValue().orEmpty() else ""
        val lastName = if (isResidential) findFieldByKey("lastName", registrationForms)?.getInput()?.getValue().orEmpty() else ""
        // The business id is encoded with StringResources before it leaves the screen. Residential
        // look-ups send an empty id and an empty company name.
        val id = if (isResidential) "" else StringResources.encodeValue(findFieldByKey("SSN", registrationForms)?.getInput()?.getValue().orEmpty(), StringResources.getEncodingKey())
        val company = if (isResidential) "" else findFieldByKey("CompanyName", registrationForms)?.getInput()?.getValue().orEmpty()

        // Progress is shown before the request starts. The fifth argument is 0 for residential and
        // 1 for business, and the last three arguments are fixed.
        showProgress()
        viewModel.validateUserAccount(accountNumber, birth, firstName, lastName, if (isResidential) 0 else 1, id, company, null, false, true)
    }

    /**
     * Returns the same keys as buildRequestParams, in a fresh map on each call.
     */
    protected fun getAnalyticsParams() = buildRequestParams()

    /**
     * Looks up the view on every call, with no caching. It returns null before onViewCreated and
     * after the view is destroyed.
     */
    protected fun findViewCached(id: Int): View? = view?.findViewById(id)

    /** Back inside the form; true when the screen handled it. */
    open fun onBackPressedOverlay(): Boolean = false

    // Returns the index of the first invalid item, or -1 when all items are valid.
    protected fun validateFields(
        renderingItems: ArrayList<FormField>,
        registrationForms: ArrayList<FormSection>,
    ): Int {
        // Both values start as "", so a form without password fields passes the final comparison.
        var password: String? = ""
        var confirmPassword: String? = ""
        renderingItems.forEachIndexed { index, item ->
            if (item.type != "checkbox" && item.type != "checkboxcustom") {
                if (!Utility.validateField(item, requireActivity())) {
                    return index
                }
                if (item.type == "password") {
                    if (item.parameterName.equals("confirmPassword", true)) {
                        confirmPassword = item.firstResponse.value
                    } else {
                        password = item.firstResponse.value
                    }
                }
            } else if (item.validation?.isMandatory == true && !item.firstResponse.value.equals("1", true)) {
                // A mandatory checkbox counts as ticked only when its response is exactly "1",
                // ignoring case. Otherwise its own validation message is shown, or a default
                // message when it has none.
                ScmAlertDialog.showAlert(
                    item.validation?.validateMessage ?: Utility.getDefaultErrorMessage(),
                    requireActivity()
                )
                return index
            }
        }
        // The comparison is case-sensitive. For example, "Secret1" and "secret1" trigger the
        // mismatch alert.
        if (!password.equals(confirmPassword, false)) {
            ScmAlertDialog.showAlert("Passwords do not match, please try again.", requireActivity())
            val confirmPasswordItem = findItemByParameterName("confirmPassword", registrationForms)
            // Points at the confirm field when it is in the rendered list. Otherwise it falls back
            // to index 0.
            return if (confirmPasswordItem != null && renderingItems.indexOf(confirmPasswordItem) != -1)
                renderingItems.indexOf(confirmPasswordItem)
            else 0
        }
        return -1
    }

    protected fun buildRenderItems(
        renderingItems: ArrayList<FormField>,
    ): ArrayList<ListItem> {
        // Builds one cell model per field type, in field order. "map", "form" and "formgroup" all
        // become MapData cells.
        val listItems = ArrayList<ListItem>()
        for (item in renderingItems) {
            val element: ListItem? = when (item.type) {
                "datepickershow" ->
                    CalendarAdapterDelegate.CalendarModule.ModuleData(
                        item,
                        childFragmentManager,
                        getDateCallback(),
                    )
                "timeslot" ->
                    TimeSlotDelegate.SelectModule.SelectData(
                        item,
                        getTimeSlotHelper(),
                        childFragmentManager,
                    )
                "infowithLink" -> InfoWithLinkAdapter.InfoWithLinkModule.InfoWithLinkData(item)
                "disclaimerControl" -> DisclaimerDelegate.DisclaimerModule.DisclaimerData(item)
                "select" -> SelectAdapterDelegate.SelectModule.ModuleData(
                    item,
                    getSelectHelper(),
                    childFragmentManager
                )
                "autocomplete" -> AddressAutocompleteDelegate.AddressModule.ModuleData(
                    item,
                    context as BaseActivity,
                    getAutocompleteViewModel(),
                    getLifecycleOwnerForAutocomplete()
                )
                "AccountDropDown" -> SelectDelegate.SelectModule.SelectModuleData(
                    item,
                    getAccountDropDownHelper(),
                    childFragmentManager,
                )
                "dob" -> CalendarAdapterDelegate.CalendarModule.ModuleData(
                    item,
                    childFragmentManager
                )
                "map" -> MapCellDelegate.MapModule.MapData(
                    item,
                    childFragmentManager,
                    requireActivity()
                )
                "form" -> MapCellDelegate.MapModule.MapData(
                    item,
                    childFragmentManager,
                    requireActivity()
                )
                "radiogroup" -> RadioGroupDelegate.RadioModule.RadioModuleData(
                    item,
                    getRadioGroupHelper()
                )
                "input" -> InputFieldAdapter.InputFieldModule.InputFieldData(
                    item,
                )
                "label" -> LabelDelegate.LabelModule.LabelData(
                    item,
                )
                "phone" -> PhoneAdapterDelegate.PhoneModule.ModuleData(
                    item,
                    childFragmentManager,
                )
                "checkboxcustom" -> CheckboxCellDelegate.CheckboxModule.CheckboxData(
                    item,
                )
                "password" -> FormInputDelegate.FormInputModule.FormInputData(
                    item,
                )
                "listItem" -> {
                    // Review rows are added directly, and only when both title and value are
                    // non-blank. The branch then yields null so the row is not added a second time
                    // below.
                    createReviewItem(item).also {
                        if (it.value.isNotBlank() && it.title.isNotBlank())
                            listItems.add(ReviewItemDelegate.ReviewItemModule.ModuleData(it))
                    }
                    null
                }
                "checkbox" -> CheckboxDelegate.CheckboxModule.CheckboxData(
                    item,
                    getCheckboxHelper()
                )
                "formgroup" -> MapCellDelegate.MapModule.MapData(
                    item,
                    childFragmentManager,
                    requireActivity()
                )
                else -> null
            }
            // Types with no branch yield null and are left out of the list.
            element?.also {
                listItems.add(it)
            }
        }
        return listItems
    }

    /**
     * Passed with the autocomplete view model into each address autocomplete cell. A null owner is
     * allowed by this signature.
     */
    abstract fun getLifecycleOwnerForAutocomplete(): LifecycleOwner?

    abstract fun getAutocompleteViewModel(): BaseViewModel

    /**
     * Handles selections in AccountDropDown cells.
     */
    abstract fun getAccountDropDownHelper(): SelectDelegate.SelectCallback

    /**
     * Used only by datepickershow cells. dob cells are built without a callback.
     */
    abstract fun getDateCallback(): CalendarAdapterDelegate.DateCallback

    /**
     * Returns an empty list unless both the slot and the schedule are given.
     */
    protected fun createOptionItems(
        appointmentSlot: AppointmentSlot?,
        appointmentSchedule: AppointmentSchedule?,
    ): ArrayList<OptionItem> {
        val options: ArrayList<OptionItem> = arrayListOf()
        if (appointmentSlot != null && appointmentSchedule != null) {
            // Each time slot becomes an option whose id is its summary and whose label is its
            // appointment type description. A null result from filterTimeSlots leaves the list
            // empty.
            appointmentSchedule.filterTimeSlots(appointmentSlot, false)?.forEach {
                options.add(
                    com.pelnelio.scm.application.chooser.OptionItemImpl(
                        it.summary,
                        it.appointmentTypeDesc
                    )
                )
            }
        }
        return options
    }

    /**
     * Recurses into every sub form, whether or not it is shown, unlike flattenItem. The defaults
     * are therefore already set when a hidden branch becomes visible.
     */
    protected fun applyDefaultValues(
        registrationEntries: ArrayList<FormField>,
    ) {
        for (item in registrationEntries) {
            when (item.type) {
                "disclaimerControl" -> if (item.value.equals("1", true)) {
                    // A disclaimer is pre-accepted only when its configured value is "1".
                    item.setSingleResponse(item.id, "1")
                }
                "dob", "input", "label", "password" -> {
                }
                "checkbox" -> {
                    // A checkbox's configured value becomes its response. This response is what
                    // flattenItem compares with subFormVisibility.
                    item.setSingleResponse(item.id, item.value)
                    item.subFields?.also { applyDefaultValues(it) }
                }
                "radiogroup" -> {
                    // A radiogroup must have non-null children, or the !! throws. When several
                    // children carry value "1", the last one wins, because each match overwrites
                    // the response.
                    item.children!!.forEach {
                        it.subFields?.also { subFields -> applyDefaultValues(subFields) }
                        if (it.value.equals("1", true)) {
                            item.setSingleResponse(it.id, it.label)
                        }
                    }
                }
                "form" -> {
                    // Only the nested fields of a form node are visited. The node itself takes no
                    // response.
                    item.subFields?.also { applyDefaultValues(it) }
                }

                "formgroup" -> {
                    // The children of a formgroup (for example its Residential and Business
                    // children) are visited.
                    item.children?.also { applyDefaultValues(it) }
                }
            }
        }
    }

    abstract fun getTimeSlotHelper(): TimeSlotDelegate.TimeSlotCallback

    /**
     * Three options whose id and label are the same text.
     */
    private fun loadMilitaryOptions() {
        militaryOptions.clear()
        militaryOptions.add(com.pelnelio.scm.application.chooser.OptionItemImpl("AE", "AE"))
        militaryOptions.add(com.pelnelio.scm.application.chooser.OptionItemImpl("AP", "AP"))
        militaryOptions.add(com.pelnelio.scm.application.chooser.OptionItemImpl("AA", "AA"))
    }

    private fun loadAccessOptions() {
        accessOptions.clear()
        // The empty first entry gives the access chooser a blank choice ahead of the real ones.
        accessOptions.add(com.pelnelio.scm.application.chooser.OptionItemImpl("", ""))
        accessOptions.add(
            com.pelnelio.scm.application.chooser.OptionItemImpl(
                "Fr Dr Unlkd",
                "Front door unlocked"
            )
        )
        accessOptions.add(
            com.pelnelio.scm.application.chooser.OptionItemImpl(
                "Key at mgmt ofc",
                "Key at management office on site"
            )
        )
        accessOptions.add(
            com.pelnelio.scm.application.chooser.OptionItemImpl(
                "Key tpd to mtr",
                "Key taped to meter"
            )
        )
        accessOptions.add(
            com.pelnelio.scm.application.chooser.OptionItemImpl(
                "Key und fr dr mt",
                "Key under front door mat"
            )
        )
        // The ids are short codes and the labels are full phrases, so the code is what a selection
        // stores.
        accessOptions.add(com.pelnelio.scm.application.chooser.OptionItemImpl("LBC", "Lock Box Code"))
        accessOptions.add(com.pelnelio.scm.application.chooser.OptionItemImpl("Other", "Other"))
    }

    private fun loadBusinessTypeOptions() {
        businessTypeOptions.clear()
        businessTypeOptions.add(com.pelnelio.scm.application.chooser.OptionItemImpl("813990", "813990 OTH SIMILAR ORG (EX BUSINESS, PROF, LABOR, POLITCL"))
        businessTypeOptions.add(com.pelnelio.scm.application.chooser.OptionItemImpl("453998", "453998 ALL OTH MISC STORE RTLRS (EX TOBACCO STORES)"))
        businessTypeOptions.add(com.pelnelio.scm.application.chooser.OptionItemImpl("921190", "921190 OTHER GENERAL GOVERNMENT SUPPORT"))
        businessTypeOptions.add(com.pelnelio.scm.application.chooser.OptionItemImpl("811111", "811111 GENERAL AUTOMOTIVE REPAIR"))
        businessTypeOptions.add(com.pelnelio.scm.application.chooser.OptionItemImpl("531210", "531210 OFFICES OF REAL ESTATE AGENTS & BROKERS"))
        businessTypeOptions.add(com.pelnelio.scm.application.chooser.OptionItemImpl("524210", "524210 INSURANCE AGENCIES & BROKERAGES"))
        businessTypeOptions.add(com.pelnelio.scm.application.chooser.OptionItemImpl("541110", "541110 OFFICES OF LAWYERS"))
        businessTypeOptions.add(com.pelnelio.scm.application.chooser.OptionItemImpl("621112", "621112 OFFICES OF PHYSICIANS, MENTAL HEALTH SPCLSTS"))
        businessTypeOptions.add(com.pelnelio.scm.application.chooser.OptionItemImpl("624410", "624410 CHILD DAY CARE SERVICES"))
        businessTypeOptions.add(com.pelnelio.scm.application.chooser.OptionItemImpl("561110", "561110 OFFICES OF ADMINISTRATIVE SERVICES"))
        businessTypeOptions.add(com.pelnelio.scm.application.chooser.OptionItemImpl("813110", "813110 RELIGIOUS ORGANIZATIONS"))
        businessTypeOptions.add(com.pelnelio.scm.application.chooser.OptionItemImpl("531311", "531311 RESIDENTIAL PROPERTY MANAGERS"))
        businessTypeOptions.add(com.pelnelio.scm.application.chooser.OptionItemImpl("812112", "812112 BEAUTY SALONS"))
        businessTypeOptions.add(com.pelnelio.scm.application.chooser.OptionItemImpl("621210", "621210 OFFICES OF DENTISTS"))
        businessTypeOptions.add(com.pelnelio.scm.application.chooser.OptionItemImpl("813410", "813410 CIVIC & SOCIAL ORGANIZATIONS"))
        // sortedWith returns a new list, so the result is copied back into the same ArrayList. The
        // val field keeps its identity while its order changes.
        businessTypeOptions.apply {
            val sortedBusinessTypeOptions = sortedWith(OptionItemNameComparator())
            clear()
            addAll(sortedBusinessTypeOptions)
        }
    }

    // Address types: 0 standard, 1 P.O. box, 2 military, 3 foreign.
    fun buildMailingAddress(registrationForms: ArrayList<FormSection>): ValidateMailingAddressData {
        // The record is created fresh. Every field is then set below according to the resolved
        // address type.
        val mailingAddress = ValidateMailingAddressData.create(null)
        // The type value is lowercased with the default locale before matching. Any unknown or
        // missing value falls back to type 0.
        val addressTypes = valueOfItem("AddressTypes", registrationForms)
            .orDefault().lowercase(Locale.getDefault())
        // For example, "P.O. Box" lowercases to "p.o. box" and gives type 1. That fills poBox,
        // city, state and postal code from the POBox fields, leaves house number, apartment and
        // street empty, and sets country to US.
        val type = when (addressTypes) {
            "standard" -> 0
            "p.o. box" -> 1
            "military" -> 2
            "foreign" -> 3
            else -> 0
        }
        val houseNumber: String = when (type) {
            0 -> valueOfItem("SStreetNumber", registrationForms).orDefault()
            3 -> valueOfItem("FStreetNumber", registrationForms).orDefault()
            else -> ""
        }
        val poBox: String = if (type == 1) {
            valueOfItem("POBox", registrationForms).orDefault()
        } else {
            ""
        }
        val apartmentNumber: String = when (type) {
            0 -> valueOfItem("SAddressLine", registrationForms).orDefault()
            3 -> valueOfItem("FAddressLine", registrationForms).orDefault()
            else -> ""
        }
        val street: String = when (type) {
            0 -> valueOfItem("SStreetName", registrationForms).orDefault()
            3 -> valueOfItem("FStreetName", registrationForms).orDefault()
            // Military addresses have no house number. The street line is MilitaryAddress1 and
            // MilitaryAddress2 joined by one space.
            2 -> "${valueOfItem("MilitaryAddress1", registrationForms).orDefault()} ${valueOfItem("MilitaryAddress2", registrationForms).orDefault()}"
            else -> ""
        }
        val city: String = when (type) {
            0 -> valueOfItem("SCity", registrationForms).orDefault()
            3 -> valueOfItem("FCity", registrationForms).orDefault()
            1 -> valueOfItem("POBoxCity", registrationForms).orDefault()
            2 -> valueOfItem("MilitaryCity", registrationForms).orDefault()
            else -> ""
        }
        val state: String = when (type) {
            // The state is the optionId of the selected option, not typed text. It is empty when
            // nothing is selected or when the field is hidden.
            0 -> findItemByParameterName("SState", registrationForms)?.run {
                val selectedItem = Utility.selectedOptionOf(this).selectedItem
                selectedItem?.optionId.orEmpty()
            } ?: ""
            3 -> findItemByParameterName("FState", registrationForms)?.run {
                val selectedItem = Utility.selectedOptionOf(this).selectedItem
                selectedItem?.optionId.orEmpty()
            } ?: ""
            1 -> findItemByParameterName("POBoxState", registrationForms)?.run {
                val selectedItem = Utility.selectedOptionOf(this).selectedItem
                selectedItem?.optionId.orEmpty()
            } ?: ""
            2 -> findItemByParameterName("MilitaryState", registrationForms)?.run {
                val selectedItem = Utility.selectedOptionOf(this).selectedItem
                selectedItem?.optionId.orEmpty()
            } ?: ""
            else -> ""
        }
        // Only foreign addresses read the country select. Every other type is sent as US.
        val country: String = when (type) {
            3 -> findItemByParameterName("country", registrationForms)?.run {
                val selectedItem = Utility.selectedOptionOf(this).selectedItem
                selectedItem?.optionId.orEmpty()
            } ?: ""
            else -> "US"
        }
        val postalCode: String = when (type) {
            0 -> valueOfItem("SPostalcode", registrationForms).orDefault()
            3 -> valueOfItem("FPostalcode", registrationForms).orDefault()
            1 -> valueOfItem("POBoxPostalcode", registrationForms).orDefault()
            2 -> valueOfItem("MilitaryPostalCode", registrationForms).orDefault()
            else -> ""
        }
        // The type is stored as its number in string form, for example "2" for military.
        mailingAddress.apply {
            mailAddressType = type.toString()
            mailHouseNumber = houseNumber
            mailStreetLine1 = street
            mailCity = city
            mailState = state
            mailPostalCode = postalCode
            mailCountry = country
            mailPOBox = poBox
            mailStreetLine2 = apartmentNumber
        }
        return mailingAddress
    }

    /**
     * Despite its parameter name, this searches by parameterName. It returns null when the field
     * is hidden, so callers apply orDefault.
     */
    private fun valueOfItem(label: String, registrationForms: ArrayList<FormSection>): String? {
        return findItemByParameterName(label, registrationForms)?.firstResponse?.value
    }

    abstract fun getRadioGroupHelper(): RadioGroupDelegate.RadioSelectionListener

    /**
     * Writes address values back into the live form fields through findItemByParameterName. Fields
     * that are currently hidden are skipped silently. State and country selects are not written.
     */
    fun fillMailingAddress(mailingAddressData: ValidateMailingAddressData, registrationForms: ArrayList<FormSection>) {
        // When the type cannot be read as one of 0 to 3, the form is left unchanged.
        when (mailingAddressData.mailAddressType.toIntOrDefault()) {
            0 -> {
                findItemByParameterName("SStreetNumber", registrationForms)?.firstResponse?.value = mailingAddressData.mailHouseNumber
                findItemByParameterName("SAddressLine", registrationForms)?.firstResponse?.value = mailingAddressData.mailStreetLine2
                findItemByParameterName("SStreetName", registrationForms)?.firstResponse?.value = mailingAddressData.mailStreetLine1
                findItemByParameterName("SCity", registrationForms)?.firstResponse?.value = mailingAddressData.mailCity
                findItemByParameterName("SPostalcode", registrationForms)?.firstResponse?.value = mailingAddressData.mailPostalCode
            }
            2 -> {
                findItemByParameterName("MilitaryCity", registrationForms)?.firstResponse?.value = mailingAddressData.mailCity
                findItemByParameterName("MilitaryPostalCode", registrationForms)?.firstResponse?.value = mailingAddressData.mailPostalCode
                findItemByParameterName("MilitaryAddress1", registrationForms)?.firstResponse?.value =
                    "${mailingAddressData.mailStreetLine1} ${mailingAddressData.mailHouseNumber}"
                findItemByParameterName("MilitaryAddress2", registrationForms)?.firstResponse?.value = mailingAddressData.mailStreetLine2
            }
            3 -> {
                findItemByParameterName("FStreetNumber", registrationForms)?.firstResponse?.value = mailingAddressData.mailHouseNumber
                findItemByParameterName("FAddressLine", registrationForms)?.firstResponse?.value = mailingAddressData.mailStreetLine2
                findItemByParameterName("FPostalcode", registrationForms)?.firstResponse?.value = mailingAddressData.mailPostalCode
                findItemByParameterName("FCity", registrationForms)?.firstResponse?.value = mailingAddressData.mailCity
                findItemByParameterName("FStreetName", registrationForms)?.firstResponse?.value = mailingAddressData.mailStreetLine1
            }
            1 -> {
                // Only the box number, city and postal code are filled for a P.O. box.
                findItemByParameterName("POBox", registrationForms)?.firstResponse?.value = mailingAddressData.mailPOBox
                findItemByParameterName("POBoxCity", registrationForms)?.firstResponse?.value = mailingAddressData.mailCity
                findItemByParameterName("POBoxPostalcode", registrationForms)?.firstResponse?.value = mailingAddressData.mailPostalCode
            }
            else -> {
            }
        }
    }
    /**
     * When this returns null, PremiseTypes and AccountType groups contribute no fields.
     */
    abstract fun getPremiseTypeSource(): ServiceAddress?

    protected fun getIconDescription(iconType: String): String {
        // Maps a review icon name to its accessibility description. "event" and "today" share the
        // calendar text, and any unknown name falls back to the phone description.
        return when (iconType) {
            "account_circle" -> getString(R.string.review_icon_account_circle)
            "attach_money" -> getString(R.string.review_icon_dollar)
            "access_time" -> getString(R.string.review_icon_access_time)
            "credit_card" -> getString(R.string.review_icon_credit_card)
            "info" -> getString(R.string.review_icon_info)
            "lock" -> getString(R.string.review_icon_lock)
            "send" -> getString(R.string.review_icon_send)
            "email" -> getString(R.string.review_icon_email)
            "event" -> getString(R.string.review_icon_calendar)
            "phone" -> getString(R.string.review_icon_phone)
            "place" -> getString(R.string.review_icon_place)
            "today" -> getString(R.string.review_icon_calendar)
            "vpn_key" -> getString(R.string.review_icon_vpn_key)
            "history" -> getString(R.string.scm_history)
            else -> getString(R.string.review_icon_phone)
        }
    }
    /**
     * Called by both showSuccessPage and buildRenderItems, so the rows on the form and on the
     * success page come from the same mapping.
     */
    abstract fun createReviewItem(item: FormField): ReviewItem

    /**
     * Holds the fragment so it can reach its activity when the dialog closes.
     */
    class SuccessPageCallback(
        private val isRequestTracker: Boolean,
        private val fragment: RegistrationFormFragment,
    ) : DialogCallback {
        override fun onDismissed() {
            // The navigation runs before finish while the fragment is still attached.
            // requireActivity throws when there is no activity. The activity is finished in both
            // cases.
            if (isRequestTracker) {
                Navigator.navigateToModule(
                    fragment.requireActivity(),
                    "SERVICE_REQUEST_TRACKER",
                    null
                )
            }
            fragment.activity?.finish()
        }
    }

    /**
     * Used by every "select" cell built in buildRenderItems.
     */
    abstract fun getSelectHelper(): SelectAdapterDelegate.SelectDelegateCallback
    /**
     * Used by every "checkbox" cell built in buildRenderItems.
     */
    abstract fun getCheckboxHelper(): CheckboxDelegate.SelectionListener


}
