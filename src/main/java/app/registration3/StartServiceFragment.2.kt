package app.registration3

import android.os.Bundle
import app.applicant.CoApplicant
import app.form.TicketCatalog
import app.model.AddressItem
import app.model.AppointmentSchedule
import app.model.AppointmentSlot
import app.model.ContactInfo
import app.model.ServiceAddress
import app.network3.ApiError
import app.profile.FormField as ProfileFormField
import app.util.ScmAlertDialog
import app.util.SessionManager
import app.util.StringResources
import app.util.emptyIfNull
import app.util.formatDate
import app.util.isNotBlank
import app.util.parseFlag
import app.util.trimOrEmpty
import app.viewmodel2.CustomerServiceViewModel
import com.pelnelio.scm.module.common.model.SCMCountry
import com.pelnelio.scm.module.common.model.SCMState
import com.pelnelio.scm.module.service.model.ValidateMailingAddressData
import com.pelnelio.swg.R
import form.FormField
import java.util.HashMap
import usage.Meter

class StartServiceFragment : RegistrationFormFragment() {

    private var serviceAddress: ServiceAddress? = null
    private var isBusiness = false
    private var customerNumber = ""
    private var country: SCMCountry? = null
    private val currentFields = ArrayList<FormField>()
    private var states = ArrayList<SCMState>()
    private var countries = StringResources.getCountryList()
    private var selectedCountry: SCMCountry? = null
    private var scmState: SCMState? = null

    private var isChecked = false
    private var hasStarted = false
    private var coApplicantIdVerified = false
    private var billingSummary: AppointmentSchedule? = null
    private var appointment: AppointmentSlot? = null
    private var mailingAddressData: ValidateMailingAddressData? = null
    private var showMailingAddress = false
    private var contactInfo: ContactInfo? = null
    private var coapplicant2: CoApplicant? = null
    private lateinit var viewModel: CustomerServiceViewModel
    private lateinit var stateCountryMap: HashMap<String, ArrayList<SCMState>>
    private var selectedValue = ""
    private var isDefaultMode = true
    private var addressItems = ArrayList<AddressItem>()


    private fun trackServiceRequest() {
        val isLoggedIn = SessionManager.isLoggedIn
        // A guest business uses the company name as its first name, but the middle and last names
        // still come from the co-applicant.
        val firstName = if (isLoggedIn) contactInfo?.firstName
        else if (isBusiness) findDataItemByName("companyName")?.firstResponse?.value
        else coapplicant2?.firstName
        val middleName = if (isLoggedIn) contactInfo?.middleName
        else coapplicant2?.middleName
        val lastName = if (isLoggedIn) contactInfo?.lastName
        else coapplicant2?.lastName
        viewModel.logUserBehaviour(
            customerNumber,
            "Service Requests",
            if (isLoggedIn) "Start Service" else "UnAuth Start Service",
            TicketCatalog.serviceRequestCategory(),
            params = buildRequestParams(),
            remarks = buildString {
                append("Contract Account Number: ").append(resolveAccountNumber(false))
                append(";First Name : ").append(firstName.trimOrEmpty())
                append(";Middle Name : ").append(middleName.trimOrEmpty())
                append(";Last Name : ").append(lastName.trimOrEmpty())
                // Remarks are ";"-separated "label : value" pairs; this variant reports the
                // preferred date value.
                append(";Preferred Date : ").append(billingSummary?.getPreferredDateValue().formatDate())
                append(";Preferred Date Changed : ").append(appointment?.parseOrderDate().formatDate())
            }, premiseId = serviceAddress?.premiseId.trimOrEmpty(), accountNumber = resolveAccountNumber())
    }

    // Re-selects the previously chosen country, matched by code or name, in the fresh list.
    private fun onCountriesLoaded(result: ArrayList<SCMCountry>) {
        StringResources.saveCountries(result)
        countries.clear()
        countries.addAll(result)
        val prevCountry = selectedCountry
        // If nothing matches, selectedCountry becomes null.
        selectedCountry = countries.find { it.countryCode == prevCountry?.countryCode || it.countryName == prevCountry?.countryCode }
        // The state map needs both lists, so whichever of the country or state loads finishes
        // second builds it.
        if (states.isNotEmpty()) {
            resetSession()
            buildStateCountryMap()
        }
    }

    private fun onStatesLoaded(result: ArrayList<SCMState>) {
        resetSession()
        this.states = result
        // With no selected country, the states are saved under an empty code.
        StringResources.saveStates(selectedCountry?.countryCode ?: "", states)
        val prevState = scmState
        // If nothing matches, scmState becomes null.
        scmState = states.find { it.stateCode == prevState?.stateCode || it.stateName == prevState?.stateCode }
        // Same guard as in onCountriesLoaded, so the map is built once both lists are present, in
        // either order.
        if (countries.isNotEmpty()) {
            resetSession()
            buildStateCountryMap()
        }
    }

    // Groups the loaded states by their country code and sorts each group.
    private fun buildStateCountryMap() {
        // The map is rebuilt from scratch on every load, so groups from earlier lists do not
        // survive; its capacity is sized by the country count.
        stateCountryMap = HashMap(countries.size)
        states.forEach { state ->
            var countryList = stateCountryMap[state.countryCode]
            if (countryList.isNullOrEmpty()) {
                countryList = ArrayList()
            }
            countryList.add(state)
            stateCountryMap[state.countryCode] = countryList
        }
        // country is the entry with code "USA", or null when the list has none.
        country = countries.find { it.countryCode == "USA" }
        stateCountryMap.values.forEach { countryStates ->
            if (countryStates.size > 1) countryStates.sortWith(compareBy { it.stateName })
        }
    }

    private fun onSubmitSuccess(csaRemarks: String) {
        if (SessionManager.isLoggedIn) viewModel.syncUserAccountDetails(SessionManager.getAccount()?.id.trimOrEmpty(), csaRemarks)
        // On this path csaRemarks is passed wherever an account number is expected: the log, the
        // registration body and the success page.
        viewModel.logUserBehaviour(customerNumber, "Service Requests", if (SessionManager.isLoggedIn) "Start Service" else "UnAuth Start Service", TicketCatalog.submitCategory(), params = buildRequestParams(), remarks = buildSummaryText(csaRemarks), premiseId = serviceAddress?.premiseId.trimOrEmpty(), accountNumber = csaRemarks, isCompleted = true)
        // Only guests outside default mode get an account created.
        if (!SessionManager.isLoggedIn && !isDefaultMode) registerUser(csaRemarks)
        submitDeposit(csaRemarks)
        // When the address is optional, the email comes from the signed-in account; otherwise it
        // comes from the form; both become "" when missing.
        val emailAddress = if (StringResources.isAddressOptional()) {
            SessionManager.getAccount()?.email ?: ""
        } else {
            findDataItemByName("emailAddress")?.firstResponse?.value.emptyIfNull()
        }
        showSuccessPage(StringResources.getString(R.string.ML_SUCCESS_MESSAGE_MOVE_IN)
            .replace("{email}", emailAddress), currentFields, savedAccNo = csaRemarks)
        // The success page receives currentFields before the form data is cleared.
        clearFormData()
        // Signed-in users get their phones updated, while guests get their contacts updated.
        if (SessionManager.isLoggedIn) updateProfilePhones(csaRemarks)
        else updateProfileContacts(csaRemarks)
    }

    private fun registerUser(csaRemarks: String) {
        val authRequest = HashMap<String, Any?>()
        val applicantBody = HashMap<String, Any?>()
        val username = findDataItemByName("userName")?.firstResponse?.value.trimOrEmpty()
        val password = findDataItemByName("password")?.firstResponse?.value.trimOrEmpty()
        val emailAddress = findDataItemByName("emailAddress")?.firstResponse?.value.trimOrEmpty()
        val primaryPhone = findDataItemByName("primaryPhone")?.let { StringResources.getPhoneInfo(it).phoneNumber } ?: ""
        // Falls back to the primary phone when no secondary phone was entered.
        val secondaryPhone = findDataItemByName("secondaryPhone")?.let { StringResources.getPhoneInfo(it).phoneNumber }
            .takeIf { it.isNotBlank() } ?: primaryPhone
        // The type is mobile whenever the secondary number is non-blank, including when it fell
        // back to the primary; it is home only when both phones are blank.
        val phoneType = if (secondaryPhone.isNotBlank()) ProfileFormField.mobileType else ProfileFormField.homeType
        authRequest["username"] = username
        authRequest["password"] = password
        authRequest["emailAddress"] = emailAddress
        authRequest["alternateEmailAddress"] = ""
        authRequest["firstName"] = findDataItemByName("firstName")?.firstResponse?.value.trimOrEmpty()
        authRequest["middleName"] = findDataItemByName("middleName")?.firstResponse?.value.trimOrEmpty()
        // For a business the company name is sent as the last name.
        authRequest["lastName"] = findDataItemByName(if (isBusiness) "companyName" else "lastName")?.firstResponse?.value.trimOrEmpty()
        authRequest["primaryPhone"] = primaryPhone
        authRequest["primaryPhoneType"] = ProfileFormField.workType
        authRequest["secondaryPhone"] = secondaryPhone
        authRequest["secondaryPhoneType"] = phoneType
        val isPaperless = findDataItemByName("enrollPaperlessBilling")?.firstResponse?.value.parseFlag()
        applicantBody["alias"] = ""
        applicantBody["accountNumber"] = csaRemarks
        applicantBody["customerNumber"] = customerNumber
        applicantBody["ipAddress"] = StringResources.getIpAddress()
        applicantBody["deviceId"] = StringResources.getDeviceId()
        applicantBody["DeviceName "] = StringResources.getDeviceName()
        applicantBody["deviceType"] = StringResources.getDeviceType()
        applicantBody["isPaperless"] = isPaperless
        applicantBody["textNotification"] = 0
        applicantBody["emailNotification"] = 0
        // 2 marks a business registration, 1 a residential one.
        applicantBody["registrationType"] = if (isBusiness) 2 else 1
        viewModel.registerUserAccount(authRequest, applicantBody)
    }

    private fun trackServiceUpdate() {
        val isLoggedIn = SessionManager.isLoggedIn
        val firstName = if (isLoggedIn) contactInfo?.firstName
        else if (isBusiness) findDataItemByName("companyName")?.firstResponse?.value
        else coapplicant2?.firstName
        val middleName = if (isLoggedIn) contactInfo?.middleName
        else coapplicant2?.middleName
        val lastName = if (isLoggedIn) contactInfo?.lastName
        else coapplicant2?.lastName
        viewModel.logUserBehaviour(
            customerNumber, "Service Requests",
            if (isLoggedIn) "Start Service" else "UnAuth Start Service",
            TicketCatalog.preferredDateCategory(),
            params = buildRequestParams(),
            remarks = buildString {
                append("Contract Account Number: ").append(resolveAccountNumber(false))
                append(";First Name : ").append(firstName.trimOrEmpty())
                append(";Middle Name : ").append(middleName.trimOrEmpty())
                append(";Last Name : ").append(lastName.trimOrEmpty())
                // Unlike trackServiceRequest, this reports the next available date under the
                // preferred-date label.
                append(";Preferred Date : ").append(billingSummary?.getNextAvailableDate().formatDate())
                append(";Preferred Date Changed : ").append(appointment?.parseOrderDate().formatDate())
            }, premiseId = serviceAddress?.premiseId.trimOrEmpty(), accountNumber = resolveAccountNumber()
        )
    }

    private fun onPaperlessChanged(isChecked: Boolean) {
        resetSession()
        // The parameter shadows the field, so the field is set through this.
        this.isChecked = isChecked
        updateStepFields()
        goToNextStep()
        trackServiceUpdate()
    }

    private fun onServiceLoaded(meters: ArrayList<Meter>?) {
        resetSession()
        // Only the first meter is used; with no meters the address keeps its numbers, but the flow
        // still advances.
        val primaryMeter = meters?.firstOrNull()
        if (primaryMeter != null) {
            serviceAddress?.accountNumber = primaryMeter.accountNumber
            serviceAddress?.meterNumber = primaryMeter.meterNumber
        }
        updateStepFields()
        goToNextStep()
    }

    private fun onServiceResult(error: ApiError) {
        resetSession()
        when {
            // A failed execute is still logged as completed and the account details are still
            // submitted before the fixed apology is shown.
            error.requestTag == "START_SERVICE_EXECUTE" -> {
                viewModel.logUserBehaviour(
                    customerNumber, "Service Requests",
                    if (SessionManager.isLoggedIn) "Start Service" else "UnAuth Start Service",
                    TicketCatalog.executeCategory(),
                    params = buildRequestParams(),
                    remarks = buildEligibilityText(error.message, error.statusCode.toString()),
                    premiseId = serviceAddress?.premiseId.trimOrEmpty(), accountNumber = resolveAccountNumber(), isCompleted = true
                )
                submitAccountDetails()
                ScmAlertDialog.buildAndShow(
                    "We're sorry. We are unable to schedule your Start Service request at this time. Please call Customer Solutions at 877-555-0100. Hearing impaired, use 711.",
                    activity!!
                )
            }

            // A failed customer search is not fatal: the request is submitted without the match.
            error.requestTag == "SEARCH_CUSTOMER" && (error.statusCode == 400 || error.statusCode == 500) && error.errorCode != "SR065" -> {
                // Which flag is cleared depends on whether items were selected, and the request
                // then goes ahead with an empty customer match; an SR065 error, or any other
                // status, falls through to the generic error dialog.
                if (hasSelectedItems()) hasStarted = false
                else coApplicantIdVerified = false
                submitServiceRequest("", hasSelectedItems())
            }

            else -> {
                resetSession()
                ScmAlertDialog.buildAndShow(error.message, activity!!)
            }
        }
    }

    private fun populateAddress() {
        trackScreen()
        showMailingAddress = !StringResources.isAddressOptional()
        // addressItems must not be empty here, since first() throws on an empty list; missing
        // co-applicant names are sent as empty strings.
        viewModel.searchCustomer(coapplicant2?.firstName ?: "", coapplicant2?.lastName ?: "", addressItems.first().accountNumber, "")
    }

    companion object {
        val screenName get() = buildScreenName()
        fun newInstance(bundle: Bundle?) = StartServiceFragment()
    }
}
