package app.registration3

import android.os.Bundle
import com.pelnelio.scm.application.chooser.OptionItem
import com.pelnelio.scm.application.chooser.OptionItemImpl
import com.pelnelio.scm.application.widget.SCMStepper
import com.pelnelio.scm.module.common.model.SCMCountry
import com.pelnelio.scm.module.service.model.ValidateMailingAddressData
import form.FormField
import form.FormSection
import app.model.AppointmentSchedule
import app.model.AppointmentSlot
import app.model.Appointment
import app.model.ConnectCheckReport
import app.model.ServiceAddress
import app.application.ApplicationBuilder
import app.viewmodel2.CustomerServiceViewModel
import app.review.ReviewItem
import app.util.AmountFormatter
import app.util.SessionManager
import app.util.StringResources
import app.util.ThemeHelper
import app.util.formatDate
import app.util.isBlank
import app.util.isNotBlank
import app.util.maskText
import app.util.parseDoubleOrZero
import app.util.trimOrEmpty
import kotlin.math.max

class StartServiceFragment : RegistrationFormFragment() {

    private lateinit var viewModel: CustomerServiceViewModel

    private var serviceAddress: ServiceAddress? = null
    private var appointment: AppointmentSlot? = null
    private var timeSlot: Appointment? = null
    private var isBusiness: Boolean = false
    private var coapplicant2: ApplicationBuilder? = null
    private var customerNumber: String = ""
    private var accountNumber2: String = ""
    private var currentStep: Int = 0
    private var isDefaultMode: Boolean = true
    private val fieldGroups: ArrayList<FormSection> = ArrayList()
    private var billingSummary: AppointmentSchedule? = null
    private var options: ArrayList<OptionItem> = ArrayList()
    private var countries: ArrayList<SCMCountry> = StringResources.getDefaultCountries()
    private var accountNumber: String = ""
    private var mailingAddress: ValidateMailingAddressData? = null
    private var isMailingSame: Boolean = false
    private var isChecked: Boolean = false
    private var addressItems: ArrayList<ConnectCheckReport> = arrayListOf()
    private var showMailingAddress: Boolean = false
    private var country: SCMCountry? = null


    companion object {
        fun getScreenName(): String = getTag()

        fun newInstance(args: Bundle?): StartServiceFragment = StartServiceFragment()
    }

    private fun buildSummaryText(accountNumber: String): String {
        return buildString {
            append(if (StringResources.isAuthenticated()) "Authenticated; " else "Unauthenticated; ")
            append("Start Service Address: ${maskText(serviceAddress?.formattedAddress)}; ")
            append("Start Service Date: ${formatDate(appointment?.parseOrderDate())}; ")
            append("Time Slot: ${trimOrEmpty(timeSlot?.appointmentTypeDesc)}; ")
            // Missing or unparseable amounts are formatted as 0.0.
            append("Deposit Amount: ${AmountFormatter.format(parseDoubleOrZero(billingSummary?.depositAmount, 0.0))}; ")
            append("Establishment Fee: ${AmountFormatter.format(parseDoubleOrZero(billingSummary?.establishFee, 0.0))};")
            append("Contract Account: $accountNumber")
        }
    }

    private fun saveMailingAddress() {
        // The masked selected line is read before the address object is rebuilt. Reading it
        // afterwards would see the new object's value instead.
        val selectedLine = maskText(mailingAddress?.selectedLine)
        mailingAddress = buildMailingAddress(fieldGroups)
        mailingAddress?.selectedLine = selectedLine
        trackScreen()
        // Assumes the form always yields an address object; a null here throws.
        viewModel.validateMailingAddress(mailingAddress!!, selectedLine)
    }

    /**
     * Logged-in users normally take the session's service account number. The address's own number
     * is used only when the caller opts out and that number is not blank. Guests always use the
     * address's number.
     */
    private fun resolveAccountNumber(updateServiceAccount: Boolean = true): String {
        return if (SessionManager.isLoggedIn()) {
            if (updateServiceAccount || isBlank(serviceAddress?.accountNumber)) {
                trimOrEmpty(StringResources.getAccountDetails()?.serviceAccountNumber)
            } else {
                trimOrEmpty(serviceAddress?.accountNumber)
            }
        } else {
            trimOrEmpty(serviceAddress?.accountNumber)
        }
    }

    private fun getAccessInstructionText(): String {
        val item = findDataItemByName("AccessInstruction") ?: return ""
        val selectedOption = StringResources.toSelectedOption(item)
        // subFormSelectId holds option ids separated by "|". If the chosen option's id matches any
        // of them (ignoring case), the typed instruction is appended after a comma, as in "Title,
        // typed text".
        val ids = item.subFormSelectId.split("|")
        return if (ids.any { it.equals(selectedOption.selectedItem?.optionId, ignoreCase = true) }) {
            val inputItem = findDataItemByName("AccessInstructionInput")
            trimOrEmpty("${maskText(selectedOption.selectedItem?.title)}, ${maskText(inputItem?.firstResponse?.value)}")
        } else {
            trimOrEmpty(selectedOption.selectedItem?.title)
        }
    }

    private fun getGateCodeText(): String {
        val isGateCode = findDataItemByName("isGateCode")?.firstResponse?.value
        // The gate code is shown only when the flag field's response is exactly "1".
        return if (isGateCode == "1") {
            trimOrEmpty(findDataItemByName("gatecode")?.firstResponse?.value)
        } else {
            ""
        }
    }

    private fun getMailingAddressText(): String {
        return mailingAddress?.formatFullAddress().orEmpty()
    }

    private fun updateServiceTitle() {
        trackScreen()
        viewModel.requestMeter(serviceAddress?.premiseNumber.orEmpty())
    }

    private fun findDataItem(id: String): FormField? {
        return findItemById(id, fieldGroups)
    }

    private fun findDataItemOrNull(label: String): FormField? {
        return findItemByLabel(label, fieldGroups)
    }

    private fun findDataItemByName(parameterName: String): FormField? {
        return findItemByParameterName(parameterName, fieldGroups)
    }

    private fun toFieldKey(id: String): String {
        return fieldKeyOf(id)
    }

    // Review row for a field: label key, title and the value shown to the user.
    private fun buildFieldValue(item: FormField): ReviewItem {
        val firstResponse = findDataItemByName(item.parameterName)
        // Guests in default mode get an all-empty row for the user name field instead of a value.
        if (!SessionManager.isLoggedIn() && this.isDefaultMode && item.parameterName == "userName") {
            return ReviewItem("", "", "")
        }

        var resolvedValue = ""
        if (StringResources.isAuthenticated()) {
            when (item.parameterName) {
                "FullName" -> resolvedValue = SessionManager.getUserProfile()?.fullName.orEmpty()
                "coapplicantfullName" -> resolvedValue = "${coapplicant2?.firstName} ${coapplicant2?.middleName} ${coapplicant2?.lastName}"
                "coapplicantdob" -> resolvedValue = coapplicant2?.dob.orEmpty()
                "coapplicantphone" -> resolvedValue = StringResources.formatPhoneNumber(coapplicant2?.primaryPhone.orEmpty(), StringResources.defaultCountryCode())
                "coapplicantprimaryEmail" -> resolvedValue = coapplicant2?.primaryEmail.orEmpty()
            }
        } else {
            when (item.parameterName) {
                "FullName" -> resolvedValue = if (isBusiness) {
                    findDataItemByName("companyName")?.firstResponse?.value.orEmpty()
                } else {
                    "${coapplicant2?.firstName} ${coapplicant2?.middleName} ${coapplicant2?.lastName}"
                }
                "coapplicantfullName" -> resolvedValue = "${coapplicant2?.coFirstName} ${coapplicant2?.coMiddleName} ${coapplicant2?.coLastName}"
                "coapplicantdob" -> resolvedValue = coapplicant2?.coDob.orEmpty()
                "coapplicantphone" -> resolvedValue = StringResources.formatPhoneNumber(coapplicant2?.coPhone.orEmpty(), StringResources.defaultCountryCode())
                "coapplicantprimaryEmail" -> resolvedValue = coapplicant2?.coEmail.orEmpty()
            }
        }

        when (item.parameterName) {
            "contactPhoneNo" -> resolvedValue = StringResources.formatPhoneNumber(StringResources.toPhone(item).number, StringResources.defaultCountryCode())
            "serviceAddress" -> resolvedValue = serviceAddress?.formattedAddress.orEmpty()
            "appoinmentTime" -> resolvedValue = timeSlot?.appointmentTypeDesc.orEmpty()
            "deposite" -> {
                // Business applicants get an all-empty row for the deposit, and likewise for the
                // establishment fee below.
                if (isBusiness) return ReviewItem("", "", "")
                resolvedValue = "${StringResources.getCurrencySymbol()}${billingSummary?.depositAmount} billed on first bill"
            }
            "EstablishmentFee" -> {
                if (isBusiness) return ReviewItem("", "", "")
                resolvedValue = "${StringResources.getCurrencySymbol()}${billingSummary?.establishFee} (Taxes may apply)"
            }
            "primaryEmail" -> {
                val emailField = findDataItemByName("emailAddress")
                resolvedValue = maskText(emailField?.firstResponse?.value)
            }
            "appoinmentDateShow" -> resolvedValue = appointment?.orderDateText.orEmpty()
            "MailingAddress" -> {
                resolvedValue = (if (isMailingSame) {
                    serviceAddress?.formattedAddress.orEmpty()
                } else {
                    mailingAddress?.formatFullAddress().orEmpty()
                }).trim().replace("  ", " ")
            }
            "AccessInstructionPreview" -> resolvedValue = getAccessInstructionText()
            "GateCodePreview" -> resolvedValue = getGateCodeText()
        }

        // A value worked out above takes priority over what was typed into the field. Only when
        // that comes out blank is the field's own stored response used.
        if (isNotBlank(resolvedValue)) {
            return ReviewItem(toFieldKey(item.id), item.label, resolvedValue)
        }
        if (firstResponse != null) {
            var resolved = firstResponse.firstResponse.value
            // Stored phone responses are reformatted with the default country code, and stored
            // passwords are masked before display.
            if (firstResponse.type == "phone") {
                resolved = StringResources.formatPhoneNumber(StringResources.toPhone(firstResponse).number, StringResources.defaultCountryCode())
            } else if (firstResponse.type == "password") {
                resolved = StringResources.maskPassword(resolved)
            }
            return ReviewItem(toFieldKey(item.id), item.label, resolved)
        }
        // An all-empty row means the field has neither a derived value nor a stored response.
        return ReviewItem("", "", "")
    }

    /**
     * Refills and returns the same list instance each time, so earlier callers see the new
     * contents. The list is empty when no appointment is selected.
     */
    private fun buildOptionItems(): ArrayList<OptionItem> {
        options.clear()
        val selectedAppointmentSchedule = appointment?.let { billingSummary?.filterTimeSlots(it, true) }
        selectedAppointmentSchedule?.forEach {
            options.add(OptionItemImpl(it.summary, it.appointmentTypeDesc))
        }
        return options
    }

    private fun loadSections() {
        fieldGroups.clear()
        fieldGroups.addAll(if (StringResources.isAuthenticated()) StringResources.getAuthenticatedSections() else StringResources.getGuestSections())
        // Sections whose field list is null are skipped when applying default values.
        fieldGroups.forEach { section ->
            section.fields?.let { applyDefaultValues(it) }
        }
    }

    private fun setupStepper() {
        // Authenticated users get 4 stepper steps and guests get 5.
        val stepCount = SCMStepper.sizeFor(if (StringResources.isAuthenticated()) 4 else 5)
        ThemeHelper.setupStepper(view, stepCount, SCMStepper.Size.ONE, childFragmentManager)
        if (StringResources.isAuthenticated()) {
            customerNumber = StringResources.getAccountDetails()?.customerNumber.orEmpty()
            accountNumber2 = StringResources.getAccountDetails()?.serviceAccountNumber.orEmpty()
        }
    }

    /**
     * True only while address results exist and the mailing address form is not shown.
     */
    private fun hasSelectedItems(): Boolean = addressItems.isNotEmpty() && !showMailingAddress

    private fun goToNextStep() {
        // Never moves past the last loaded section. If no sections are loaded, the step becomes
        // -1.
        currentStep = minOf(fieldGroups.size - 1, currentStep + 1)
        when (currentStep) {
            0 -> accountNumber = ""
            1 -> isChecked = false
            // Reaching step 5 also records the service request.
            5 -> trackServiceRequest()
        }
        continueForward()
        updateNavigationButtons()
        // The selected mailing line is cleared after every step change, in both directions.
        mailingAddress?.selectedLine = ""
    }

    private fun goToPreviousStep() {
        // Never goes below the first step.
        currentStep = max(0, currentStep - 1)
        continueForward()
        updateNavigationButtons()
        mailingAddress?.selectedLine = ""
    }

}
