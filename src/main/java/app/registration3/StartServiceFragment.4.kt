package app.registration3

import android.os.Bundle
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account6.AccountSettingsViewModel
import app.form.FormGroup
import app.model.Appointment
import app.model.AppointmentSchedule
import app.model.AppointmentSlot
import app.model.ConnectCheckReport
import app.model.PaymentDetails
import app.model.ServiceAddress
import app.profile.PhoneType
import app.ui.attrs.ViewIds
import app.ui.delegate.DelegateAdapter
import app.util.AmountFormatter
import app.util.SessionManager
import app.util.StringResources
import app.util.formatDate
import app.util.hide
import app.util.isNotBlank
import app.util.orDefault
import app.util.show
import app.util.toDoubleOrDefault
import app.util.trimOrEmpty
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMStepper
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.module.service.model.ValidateMailingAddressData
import org.json.JSONArray

// Builders for the summary texts, the profile and contact updates, and the stepper and
// navigation button refresh. Members used here that are declared elsewhere in this class:
//   fun trackProfileChanges(primary: PaymentDetails, accountNumber: String)
//   fun resolveAccountNumber(flag: Boolean): String
//   fun findDataItemByName(name: String): FormField?
//   fun getTag(): String
//   fun findViewCached(id: Int): View?
class StartServiceFragment : RegistrationFormFragment() {
    /**
     * When false, the co-applicant is skipped in both profile updates even if coapplicant is set.
     */
    private var hasCoApplicant = false
    private var billingSummary: AppointmentSchedule? = null
    private var appointment: AppointmentSlot? = null
    private var timeSlot: Appointment? = null
    private var isBusiness = false
    private var mailingAddress: ValidateMailingAddressData? = null
    private var primaryApplicant: PaymentDetails? = null
    private var coapplicant: PaymentDetails? = null
    private var serviceAddress: ServiceAddress? = null
    private lateinit var profileViewModel: AccountSettingsViewModel
    /**
     * Zero-based index into fieldGroups; updateStepper reads fieldGroups[currentStep], so it must
     * stay below fieldGroups.size.
     */
    private var currentStep = 0
    private lateinit var recyclerViewAdapter: DelegateAdapter
    /**
     * Only the first report's first connect check feeds the submission summary.
     */
    private var addressItems = ArrayList<ConnectCheckReport>()
    private val fieldGroups: ArrayList<FormGroup>
    companion object {
        fun newInstance(args: Bundle): StartServiceFragment {
            return StartServiceFragment()
        }

        val screenName: String
            get() = getTag()

    }

    // Selected access instruction, followed by the free text input when the selection is one of the listed options.
    private fun buildAccessInstructionText(): String {
        val field = findDataItemByName("AccessInstruction")
        val result = ""
        // No AccessInstruction field gives "". A null selected title never matches an option and
        // also gives "".
        if (field != null) {
            val selection = StringResources.getOptionSelection(field)
            // Options are one pipe-separated string matched without case, so "Gate|Dog" with
            // selection "gate" yields "gate " plus the input text.
            val matchedOption = field.getOptions().split("|").firstOrNull {
                it.equals(selection.getSelectedItem()?.getTitle(), ignoreCase = true)
            }
            if (matchedOption != null) {
                return "${orDefault(selection.getSelectedItem()?.getTitle())} " +
                    orDefault(findDataItemByName("AccessInstructionInput")?.getFirstResponse()?.getValue())
            }
            return selection.getSelectedItem()?.getTitle() ?: result
        }
        return result
    }

    private fun buildAddressSummary(): String {
        // Every line ends in ";". A null mailingAddress or serviceAddress puts the text "null" in
        // each value, since string templates print null that way.
        val summary =
            "Contract Account Number: ${resolveAccountNumber(false)};" +
            "\nPremise Number : ${serviceAddress?.getPremiseNumber()};" +
            "\nHouse Number : ${mailingAddress?.houseNumber};" +
            "\nStreet : ${mailingAddress?.street};" +
            "\nCity : ${mailingAddress?.city};" +
            "\nRegion : ${mailingAddress?.region};" +
            "\nPostal Code : ${mailingAddress?.postalCode};" +
            "\nAddress Type : ${mailingAddress?.addressType};" +
            "\nPOBox : ${mailingAddress?.poBox};" +
            "\nCountry : ${mailingAddress?.country};" +
            "\nSelected Line : ${mailingAddress?.selectedLine};" +
            "\nApartment Number : ${mailingAddress?.apartmentNumber};\""
        return summary
    }

    private fun buildPersonalSummary(): String {
        val summary =
            "Contract Account Number : ${resolveAccountNumber(false)}" +
            ";Date of Birth : ${if (isBusiness) "" else trimOrEmpty(findDataItemByName("applicantDOB")?.getFirstResponse()?.getValue())}" +
            ";First Name : ${if (isBusiness) "" else trimOrEmpty(findDataItemByName("firstName")?.getFirstResponse()?.getValue())}" +
            ";Middle Name : ${if (isBusiness) "" else trimOrEmpty(findDataItemByName("middleName")?.getFirstResponse()?.getValue())}" +
            ";Last Name : ${if (isBusiness) trimOrEmpty(findDataItemByName("companyName")?.getFirstResponse()?.getValue()) else trimOrEmpty(findDataItemByName("lastName")?.getFirstResponse()?.getValue())}" +
            ";Premise Number : ${serviceAddress?.getPremiseNumber()}"
        return summary
    }

    private fun buildSubmissionSummary(): String {
        val summary =
            "Contract Account Number: ${resolveAccountNumber(false)}" +
            ";Date of Birth : ${if (isBusiness) "" else trimOrEmpty(findDataItemByName("applicantDOB")?.getFirstResponse()?.getValue())}" +
            ";First Name : ${if (isBusiness) "" else trimOrEmpty(findDataItemByName("firstName")?.getFirstResponse()?.getValue())}" +
            ";Middle Name : ${if (isBusiness) "" else trimOrEmpty(findDataItemByName("middleName")?.getFirstResponse()?.getValue())}" +
            ";Last Name : ${if (isBusiness) trimOrEmpty(findDataItemByName("companyName")?.getFirstResponse()?.getValue()) else trimOrEmpty(findDataItemByName("lastName")?.getFirstResponse()?.getValue())}" +
            ";ID Match Condition : ${addressItems.firstOrNull()?.getConnectChecks()?.firstOrNull()?.getIdMatchCondition() ?: ""}" +
            ";Experian Data : ${addressItems.firstOrNull()?.getConnectChecks()?.firstOrNull()?.getRawJson() ?: ""};"
        return summary
    }

    private fun buildEligibilityText(ineligibleReason: String, ineligibleCode: String): String {
        val text =
            "Contract Account: ${resolveAccountNumber(false)}" +
            "; Ineligible Reason: ${ineligibleReason}" +
            "; Ineligible Code: ${ineligibleCode}" +
            "; ${if (StringResources.isUserLoggedIn()) "Authenticated" else "Unauthenticated"}; " +
            "Start Service Address: ${orDefault(serviceAddress?.getFormattedAddress())}" +
            "; Start Service Date: ${formatDate(appointment?.parseOrderDate())}" +
            "; Time Slot: ${trimOrEmpty(timeSlot?.getAppointmentTypeDesc())}" +
            "; Deposit Amount: ${AmountFormatter.format(toDoubleOrDefault(billingSummary?.getDepositAmount()))}" +
            "; Establishment Fee: ${AmountFormatter.format(toDoubleOrDefault(billingSummary?.getEstablishFee()))}"
        return text
    }

    private fun updateStepper() {
        (findViewCached(ViewIds.tvStepTitle) as SCMTextView?)?.text = fieldGroups[currentStep].getTitle()
        // Steps 0 and 1 share state 1 and steps 2 and 3 share state 2, so 0..6 maps to
        // 1,1,2,2,3,4,5. Any other step falls back to 1.
        var stepperState = 1
        when (currentStep) {
            2, 3 -> stepperState = 2
            4 -> stepperState = 3
            5 -> stepperState = 4
            6 -> stepperState = 5
        }
        (findViewCached(ViewIds.stepper) as SCMStepper?)?.currentStateNumber = SCMStepper.getStateNumber(stepperState)
    }

    private fun updateNavigationButtons() {
        (findViewCached(ViewIds.btnPrevious) as SCMButton).text = if (currentStep == 0) "Cancel" else "Back"
        show(findViewCached(ViewIds.btnPrevious) as SCMButton)
        (findViewCached(ViewIds.btnNext) as SCMButton).text = if (currentStep == 0 || currentStep != fieldGroups.size - 1) "Next" else "Submit Request"
        // Runs after the button labels are set, so the step title and stepper match the same
        // currentStep.
        updateStepper()
        // The skip row is visible only at step 5 for a user who is not logged in.
        if (currentStep != 5 || StringResources.isUserLoggedIn()) {
            hide(findViewCached(ViewIds.laySkip) as LinearLayout)
        } else {
            show(findViewCached(ViewIds.laySkip) as LinearLayout)
        }
    }

    private fun setupRecyclerView() {
        (findViewCached(ViewIds.recyclerView) as RecyclerView?)?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@StartServiceFragment.context)
            itemAnimator = DefaultItemAnimator()
            adapter = recyclerViewAdapter
        }
    }

    private fun updateProfilePhones(contractAccountNumber: String) {
        if (primaryApplicant != null) {
            val payment = primaryApplicant
            // Nothing is sent when all three pairs are equal, for example when all six fields are
            // null.
            if (!(payment?.expiryYear == payment?.expiryMonth && payment?.bankName == payment?.cardNumber && payment?.routingNumber == payment?.securityCode)) {
                // Values come from PaymentDetails fields as they stand: cardNumber, formatted when
                // not blank, is the secondary number. expiryMonth, else expiryYear, is the
                // primary. securityCode, else routingNumber, is the email.
                val phoneDescription = if (isNotBlank(payment?.cardNumber)) StringResources.formatPhone(trimOrEmpty(payment?.cardNumber), StringResources.phoneFormat()) else payment?.cardNumber
                // A blank secondary number is sent as PhoneType.unspecified.
                val phoneType = if (isNotBlank(phoneDescription)) PhoneType.secondary else PhoneType.unspecified
                val primaryContact = if (isNotBlank(payment?.expiryMonth)) payment?.expiryMonth else payment?.expiryYear
                val email = if (isNotBlank(payment?.securityCode)) payment?.securityCode else payment?.routingNumber
                // The primary applicant is updated under the session account id, not
                // contractAccountNumber.
                profileViewModel.updatePhoneEmail(trimOrEmpty(SessionManager.getAccount()?.getId()), 0, primaryContact, PhoneType.primary, phoneDescription, phoneType, email, "", false)
                val extras = HashMap<String, Any?>().apply {
                    put("primaryPhone", primaryContact)
                    put("primaryPhoneType", PhoneType.primary)
                    put("secondaryPhone", phoneDescription)
                    put("secondaryPhoneType", phoneType)
                    put("email", email)
                    put("alternateEmail", "")
                    put("modifiedType", 0)
                    put("contractAccountNumber", contractAccountNumber)
                    // paymentMethod is sent as a one-element JSON array, even when null.
                    put("bpNumber", JSONArray().apply { put(payment?.paymentMethod) })
                }
                profileViewModel.sendPhoneEmailSap(extras, false)
                // Tracking runs only after both the update and the extras request have been
                // issued.
                primaryApplicant?.let { trackProfileChanges(it, contractAccountNumber) }
            }
        }
        if (hasCoApplicant && coapplicant != null) {
            val payment = coapplicant
            if (!(payment?.expiryYear == payment?.expiryMonth && payment?.bankName == payment?.cardNumber && payment?.routingNumber == payment?.securityCode)) {
                val phoneDescription = if (isNotBlank(payment?.cardNumber)) StringResources.formatPhone(trimOrEmpty(payment?.cardNumber), StringResources.phoneFormat()) else payment?.cardNumber
                val phoneType = if (isNotBlank(phoneDescription)) PhoneType.secondary else PhoneType.unspecified
                val primaryContact = if (isNotBlank(payment?.expiryMonth)) payment?.expiryMonth else payment?.expiryYear
                val email = if (isNotBlank(payment?.securityCode)) payment?.securityCode else payment?.routingNumber
                // Unlike the primary call, the co-applicant is updated under
                // contractAccountNumber.
                profileViewModel.updatePhoneEmail(contractAccountNumber, 0, primaryContact, PhoneType.primary, phoneDescription, phoneType, email, "", false)
                val extras = HashMap<String, Any?>().apply {
                    put("primaryPhone", primaryContact)
                    put("primaryPhoneType", PhoneType.primary)
                    put("secondaryPhone", phoneDescription)
                    put("secondaryPhoneType", phoneType)
                    put("email", email)
                    put("alternateEmail", "")
                    put("modifiedType", 0)
                    put("contractAccountNumber", contractAccountNumber)
                    put("bpNumber", JSONArray().apply { put(payment?.paymentMethod) })
                }
                profileViewModel.sendPhoneEmailSap(extras, false)
                coapplicant?.let { trackProfileChanges(it, contractAccountNumber) }
            }
        }
    }

    private fun updateProfileContacts(contractAccountNumber: String) {
        if (primaryApplicant != null) {
            val payment = primaryApplicant
            // Same skip rule as updateProfilePhones: when all three pairs are equal, no request is
            // made.
            if (!(payment?.expiryYear == payment?.expiryMonth && payment?.bankName == payment?.cardNumber && payment?.routingNumber == payment?.securityCode)) {
                var phoneCountryCode: String? = null
                phoneCountryCode = if (isNotBlank(payment?.cardNumber)) StringResources.formatPhone(trimOrEmpty(payment?.cardNumber), StringResources.phoneFormat()) else payment?.cardNumber
                val phoneType = if (isNotBlank(phoneCountryCode)) PhoneType.secondary else PhoneType.unspecified
                val phone = if (isNotBlank(payment?.expiryMonth)) payment?.expiryMonth else payment?.expiryYear
                val email = if (isNotBlank(payment?.securityCode)) payment?.securityCode else payment?.routingNumber
                // Safe to assert here because primaryApplicant was checked non-null above and
                // payment is the same value.
                val bpNumber = payment!!.paymentMethod
                // The tenth argument is false for the primary applicant and true for the
                // co-applicant; the two calls differ only there.
                profileViewModel.updatePhoneEmailSap(contractAccountNumber, 0, phone, PhoneType.primary, phoneCountryCode, phoneType, email, "", bpNumber, false, false)
                trackProfileChanges(primaryApplicant!!, contractAccountNumber)
            }
        }
        if (hasCoApplicant && coapplicant != null) {
            val payment = coapplicant
            if (!(payment?.expiryYear == payment?.expiryMonth && payment?.bankName == payment?.cardNumber && payment?.routingNumber == payment?.securityCode)) {
                var phoneCountryCode: String? = null
                phoneCountryCode = if (isNotBlank(payment?.cardNumber)) StringResources.formatPhone(trimOrEmpty(payment?.cardNumber), StringResources.phoneFormat()) else payment?.cardNumber
                val phoneType = if (isNotBlank(phoneCountryCode)) PhoneType.secondary else PhoneType.unspecified
                val phone = if (isNotBlank(payment?.expiryMonth)) payment?.expiryMonth else payment?.expiryYear
                val email = if (isNotBlank(payment?.securityCode)) payment?.securityCode else payment?.routingNumber
                val bpNumber = payment!!.paymentMethod
                // Passes true where the primary applicant's call passes false.
                profileViewModel.updatePhoneEmailSap(contractAccountNumber, 0, phone, PhoneType.primary, phoneCountryCode, phoneType, email, "", bpNumber, true, false)
                coapplicant?.let { trackProfileChanges(it, contractAccountNumber) }
            }
        }
    }

}
