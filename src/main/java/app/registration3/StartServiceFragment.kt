/*
 * Runs a multi-step start-service form: section definitions from StringResources fill fieldGroups,
 * and the fields of fieldGroups[currentStep] are flattened into adapterItems for the
 * RecyclerView's DelegateAdapter. Pressing Next validates the step and then either advances or
 * sends a CustomerServiceViewModel request; the LiveData observers registered in onInit pass each
 * result to a handler that stores it (serviceAddress, mailingAddress, addressItems,
 * billingSummary, appointment) and calls goToNextStep or shows an alert. For new customers the
 * chain runs through the credit check, a customer search, customer creation and account
 * eligibility; the final move-in request then leads to onSubmitSuccess, which mails, registers and
 * updates profiles. viewModel and profileViewModel are lateinit and assigned in onSetup, so every
 * path that touches them needs onSetup to have run first.
 */
package app.registration3

import android.os.Bundle
import app.account6.AccountSettingsViewModel
import app.application.ApplicationBuilder
import app.form.AccountMaintenanceEvents
import app.form.TicketCatalog
import app.model.ConnectCheckReport
import app.model.PaymentDetails
import app.model.ServiceAddress
import app.util.DateUtils
import app.util.ScmAlertDialog
import app.util.SessionManager
import app.util.StringResources
import app.util.emptyIfNull
import app.util.isNotBlank
import app.util.trimOrEmpty
import app.viewmodel2.CustomerServiceViewModel
import com.pelnelio.scm.module.service.model.ValidateMailingAddressData
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import java.util.Date
import app.application.ApplicationBuilder as CoApplicant
import app.model.AppointmentSchedule
import app.model.AppointmentSlot
import app.model.Applicant as ContactInfo
import app.network3.ApiError
import app.profile.FormField as ProfileFormField
import app.util.formatDate
import app.util.parseFlag
import com.pelnelio.scm.module.common.model.SCMCountry
import com.pelnelio.scm.module.common.model.SCMState
import com.pelnelio.swg.R
import form.FormField
import usage.Meter
import app.model.Appointment
import app.model.ConnectCheckReport as CurrentBillDetail
import app.util.ActivityUtils
import app.util.StringResources as AppConfig
import app.util.LogUtils
import app.util.emptyIfBlank
import app.util.isBlank
import app.util.isValidValue
import app.util.orDefault
import app.util.toDoubleOrDefault
import app.util.toIntOrDefault
import app.util.toJsonString
import form.IdValue
import com.pelnelio.scm.module.service.view.TwoStepAddressVerificationDialog
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import form.FormSection as FormGroup
import app.profile.PhoneType
import app.ui.attrs.ViewIds
import app.ui.delegate.DelegateAdapter
import app.util.AmountFormatter
import app.util.hide
import app.util.show
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMStepper
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.chooser.OptionItem
import com.pelnelio.scm.application.chooser.OptionItemImpl
import form.FormSection
import app.util.ThemeHelper
import app.util.maskText
import app.util.parseDoubleOrZero
import kotlin.math.max
import app.model.Applicant
import app.util.formatFixedDecimal
import app.util.nullToEmpty
import app.util.parseDoubleOrDefault
import address.autocomplete.CalendarAdapterDelegate
import app.ui.delegate.ListItem
import app.util.hideKeyboard
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.pelnelio.scm.application.baseview.ToolbarBinder
import app.account2.VerifiedAddressSelectionDialog
import address.autocomplete.CheckboxDelegate
import address.autocomplete.RadioGroupDelegate
import address.autocomplete.SelectAdapterDelegate
import address.autocomplete.SelectDelegate
import address.autocomplete.TimeSlotDelegate
import navigation.FragmentNavigator
import review.ReviewItem

// Start-service screen: tracks profile changes, reacts to the address eligibility result and
// submits the move-in request payload.
class StartServiceFragment : RegistrationFormFragment() {
    /**
     * Reads coapplicant2, the ApplicationBuilder built when Next is pressed on step 2. Before that
     * it is null, and the payload builders fall back to empty strings for names, phones and dates.
     */
    private val applicant get() = coapplicant2
    /**
     * The mailing address sent with the move-in, failure and deposit requests.
     * populateMailingAddress fills it from the service address, saveMailingAddress rebuilds it
     * from the form, and the verification handlers replace it with a chosen match.
     * getMailingAddressData force-unwraps it.
     */
    private var mailingAddress: ValidateMailingAddressData? = null
    /**
     * Set when Next is pressed on step 0 from the "serviceAddress" field. Premise number, premise
     * id, account number and street parts are read from it throughout, and onServiceLoaded later
     * writes the meter's account and meter numbers into it.
     */
    private var serviceAddress: ServiceAddress? = null
    override val isBusinessAccount: Boolean get() = isBusiness
    /**
     * Reads addressItems, the credit-check reports. submitStartService takes the first report for
     * the primary applicant and the last for the co-applicant; with a single report both read the
     * same entry.
     */
    private val connectCheckReports get() = addressItems
    private var userN = ""
    /**
     * Assigned in onSetup. It is used for the profile phone and email updates and for the change
     * tickets sent after a successful submit.
     */
    private lateinit var profileViewModel : AccountSettingsViewModel

    /**
     * Assigned in onSetup. Every request in this screen goes through it, and every result comes
     * back through the observers set up in onInit.
     */
    private lateinit var viewModel: CustomerServiceViewModel

    companion object {
        fun getFragmentTag(): String = screenTag()
        private fun screenTag(): String = TAG
        fun newInstance(bundle: Bundle?): StartServiceFragment {
            return StartServiceFragment()
        }
        /**
         * The JvmName is needed because the property's default getter would be named getScreenName
         * on the JVM, which clashes with the getScreenName() function below.
         */
        @get:JvmName("screenNameValue")
        val screenName: String
            get() = getTag()
        fun getTag(): String = TAG
        fun getScreenName(): String {
            return getTag()
        }
        val TAG: String = "StartServiceFragment"
    }

    /**
     * Compares the old and new contact values that populateApplicants packed into PaymentDetails
     * and sends one ticket for each value that changed. expiryYear holds the old primary phone and
     * expiryMonth the new one; routingNumber holds the old email and securityCode the new one.
     * getPaymentMethod carries the customer or co-applicant number. For example, old phone
     * "5551110000" and new phone "5552220000" with an unchanged email produce a single
     * phone-change ticket that lists both numbers. The secondary phone held in bankName and
     * cardNumber gets no ticket.
     */
    private fun trackProfileChanges(paymentDetailsDataModel: PaymentDetails?, sourceTrackingTicketInstalledBase: String) {
        paymentDetailsDataModel?.let { paymentMethod ->
            if(!paymentMethod.getExpiryYear().contentEquals(paymentMethod.getExpiryMonth())) {
                profileViewModel.submitTicket(paymentMethod.getPaymentMethod(), sourceTrackingTicketInstalledBase, "MyAccount", "My Profile", AccountMaintenanceEvents.phoneNumberChange(), null, null, "New number: ${paymentMethod.getExpiryMonth()}; Old number: ${paymentMethod.getExpiryYear()}", "", true)
            }
            if(!paymentMethod.getRoutingNumber().contentEquals(paymentMethod.getSecurityCode())) {
                profileViewModel.submitTicket(paymentMethod.getPaymentMethod(), sourceTrackingTicketInstalledBase, "MyAccount", "My Profile", AccountMaintenanceEvents.emailChange(), null, null, "New Email: ${paymentMethod.getSecurityCode()}; Old Email: ${paymentMethod.getRoutingNumber()}}", "", true)
            }
        }
    }

    /**
     * Reached through onServiceEligibility from the getPremiseEligibilityMoveIn observer, after
     * Next on step 0 asked for the premise's move-in eligibility. Both outcomes log an event with
     * the same parameters and differ only in the catalog label. Only an eligible premise advances
     * the step; otherwise the user stays on step 0 with an alert.
     */
    private fun onEligibilityResult(eligible: Boolean) {
        resetSession()
        updateUi()
        if (eligible) {
            // The description uses getContractAccountNumber(false), which prefers the service
            // address's own account number, while contractAccountNumber uses the default true,
            // which gives the logged-in account's service account number.
            viewModel.logUserBehaviour(userN, "Service Requests", if (SessionManager.isLoggedIn()) "Start Service" else "UnAuth Start Service", TicketCatalog.startServiceEligible(), requestParams = buildRequestParams(), description = "Contract Account: ${getContractAccountNumber(false)};Premise Number : ${serviceAddress?.getPremiseNumber()};", premiseId = trimOrEmpty(serviceAddress?.getPremiseId()), contractAccountNumber = getContractAccountNumber())
            onAddressEligible()
        } else {
            viewModel.logUserBehaviour(userN, "Service Requests", if (SessionManager.isLoggedIn()) "Start Service" else "UnAuth Start Service", TicketCatalog.startServiceNotEligible(), requestParams = buildRequestParams(), description = "Contract Account: ${getContractAccountNumber(false)};Premise Number : ${serviceAddress?.getPremiseNumber()};", premiseId = trimOrEmpty(serviceAddress?.getPremiseId()), contractAccountNumber = getContractAccountNumber())
            ScmAlertDialog.buildAndShow("The address you entered is not eligible to start service. For immediate assistance call Customer Solutions at 800-555-0100. Hearing impaired, use 711.", activity!!)
        }
    }

    /**
     * Builds the customer-creation payload for the move-in and sends it. partnerId is the customer
     * number matched by the customer search, or "" when that search failed with 400 or 500.
     * useCoApplicant picks the co-applicant's name, email, phones and birth date from coapplicant2
     * instead of the primary applicant's, unless StringResources.shouldIgnoreCoApplicant() forces
     * the primary applicant. Business accounts send blank personal fields and take email, phones
     * and company name from the form.
     */
    private fun submitStartService(partnerId: String, useCoApplicant: Boolean) {
        val isCoApplicant = if(StringResources.shouldIgnoreCoApplicant()) false else useCoApplicant
        trackScreen()
        val taxId = findFormField("taxIdNumber")?.getFirstResponse()?.getValue() ?: ""
        val businessName = findFormField("companyName")?.getFirstResponse()?.getValue() ?: ""
        val email = findFormField("emailAddress")?.getFirstResponse()?.getValue() ?: ""
        // The !! makes this throw a NullPointerException when the loaded sections contain no
        // "primaryPhone" or "secondaryPhone" field.
        val contactNumber1FormVal = StringResources.parsePhoneNumber(findFormField("primaryPhone")!!).value
        val secondaryPhoneValue = StringResources.parsePhoneNumber(findFormField("secondaryPhone")!!).value
        // A blank secondary phone is replaced by the primary phone, so the business payload never
        // carries an empty secondary number while a primary one exists.
        val contactNumber2FormVal = if(isNotBlank(secondaryPhoneValue)) secondaryPhoneValue else contactNumber1FormVal

        val serviceParams = HashMap<String, Any?>()

        if (isBusinessAccount) {
            serviceParams["firstName"] = ""
            serviceParams["middleName"] = ""
            serviceParams["lastName"] = ""
        } else {
            serviceParams["firstName"] = if (isCoApplicant) applicant?.getCoFirstName() ?: "" else applicant?.getFirstName() ?: ""
            serviceParams["middleName"] = if (isCoApplicant) applicant?.getCoMiddleName() ?: "" else applicant?.getMiddleName() ?: ""
            serviceParams["lastName"] = if (isCoApplicant) applicant?.getCoLastName() ?: "" else applicant?.getLastName() ?: ""
        }
        serviceParams["email"] = if (isBusinessAccount) email else if (isCoApplicant) applicant?.getCoEmail() ?: "" else applicant?.getEmail() ?: ""

        // The identification number comes from the credit-check reports rather than from the form.
        // first() and last() throw NoSuchElementException when addressItems is empty, so for
        // non-business accounts this relies on handleCoApplicantResult having stored at least one
        // report.
        serviceParams["identificationNumber"] = if (isBusinessAccount) "" else trimOrEmpty((if (isCoApplicant) connectCheckReports.last() else connectCheckReports.first()).getUniqueConsumerId())
        serviceParams["primaryPhone"] = if (isBusinessAccount) contactNumber1FormVal else if (isCoApplicant) applicant?.getCoPrimaryPhone() ?: "" else applicant?.getPrimaryPhone() ?: ""
        serviceParams["secondaryPhone"] = if (isBusinessAccount) contactNumber2FormVal else if (isCoApplicant) applicant?.getCoSecondaryPhone() ?: "" else applicant?.getSecondaryPhone() ?: ""

        serviceParams["dateOfBirth"] = if (!isBusinessAccount) DateUtils.convertDateFormat(applicant?.getDateOfBirth() ?: "", StringResources.getDateFormat(), "yyyyMMdd") ?: "" else ""
        // Converts the birth date from the app's display format to yyyyMMdd; for example, with a
        // display format of MM/dd/yyyy, "03/15/1980" becomes "19800315".
        serviceParams["dateOfBirth"] = if (isBusinessAccount) "" else DateUtils.convertDateFormat(if (isCoApplicant) applicant?.getCoDateOfBirth() ?: "" else applicant?.getDateOfBirth() ?: "", StringResources.getDateFormat(), "yyyyMMdd")

        // emptyIfNull turns every part into "" when mailingAddress is null, so the keys are always
        // present in the map.
        serviceParams["street"] = emptyIfNull(mailingAddress?.getStreet())
        serviceParams["city"] = emptyIfNull(mailingAddress?.getCity())
        serviceParams["region"] = emptyIfNull(mailingAddress?.getRegion())
        serviceParams["postalCode"] = emptyIfNull(mailingAddress?.getPostalCode())
        serviceParams["country"] = emptyIfNull(mailingAddress?.getCountry())
        serviceParams["poBox"] = emptyIfNull(mailingAddress?.getPoBox())
        serviceParams["houseNumber"] = emptyIfNull(mailingAddress?.getHouseNumber())

        serviceParams["partnerId"] = partnerId
        serviceParams["status"] = ""
        serviceParams["apartmentNumber"] = trimOrEmpty(mailingAddress?.getApartmentNumber())
        // postalCode2 repeats the same mailing postal code as postalCode.
        serviceParams["postalCode2"] = emptyIfNull(mailingAddress?.getPostalCode())
        serviceParams["secondaryEmail"] = ""
        serviceParams["workPhone"] = ""
        serviceParams["organizationName"] = if(isBusinessAccount) businessName  else ""
        // Each custom attribute is a JSON object of idType, idValue and partnerId. The array goes
        // into the map as a JSONArray object under "custom_Attributes".
        val customAttributesJsonArray = JSONArray()
        val kuklaJsonObject = JSONObject()

        if (!isBusinessAccount) {
            // Sole proprietors of type "C" customers get an extra KUKLA attribute.
            if (connectCheckReports.firstOrNull()?.getConnectChecks()?.firstOrNull()?.getCheckType() == "C") {
                // The sole-proprietor answer counts as checked when its value is "1", compared
                // case-insensitively.
                findFormField("isSoleProprietor")?.let { field ->
                    if (field.getFirstResponse().getValue().equals("1", ignoreCase = true)) {
                        customAttributesJsonArray.put(JSONObject().also {
                            it.put("idType", "KUKLA")
                            it.put("idValue", "1")
                            it.put("partnerId", partnerId)
                        })
                    }
                }
            }

            val  fieldName = "Z0001"

            // Z0001 carries the first report's unique consumer id, or "" when there is no report.
            customAttributesJsonArray.put(JSONObject().also {
                it.put("idType", fieldName)
                it.put("idValue", connectCheckReports.firstOrNull()?.getUniqueConsumerId() ?: "")
                it.put("partnerId", partnerId)
            })

            // Z0004 is "PASSED" when the first report has a non-blank unique consumer id and
            // "FAILED" otherwise, including when there is no report at all.
            customAttributesJsonArray.put(JSONObject().also {
                it.put("idType", "Z0004")
                it.put("idValue", if (isNotBlank(connectCheckReports.firstOrNull()?.getUniqueConsumerId())) "PASSED" else "FAILED")
                it.put("partnerId", partnerId)
            })
            customAttributesJsonArray.put(JSONObject().also {
                it.put("idType", "Z0006")
                it.put("idValue", "Not Run")
                it.put("partnerId", partnerId)
            })

            // Score-factor attributes are added only when the first connect check's customer sales
            // message is "Y" and the first report has at least one risk model; in every other case
            // no Z0010 to Z0014 entries are sent.
            if (connectCheckReports.firstOrNull()?.getConnectChecks()?.firstOrNull()?.getCustomerSalesMessage() == "Y" && connectCheckReports.firstOrNull()?.getRiskModels()?.isNotEmpty() == true) {
                // Scores other than 9000, 9001 and 9003 map up to five score factors, by position,
                // to Z0010 through Z0014, skipping any factor whose importance is blank. For
                // example, factors [A (importance 1), B (blank), C (importance 2)] give Z0010 = A
                // and Z0012 = C, with no Z0011.
                if (trimOrEmpty(connectCheckReports.firstOrNull()?.getRiskModels()?.firstOrNull()?.getScore()) != "9000" && trimOrEmpty(
                        connectCheckReports.firstOrNull()?.getRiskModels()?.firstOrNull()?.getScore()
                    ) != "9001" && trimOrEmpty(connectCheckReports.firstOrNull()?.getRiskModels()?.firstOrNull()?.getScore()) != "9003"
                ) {
                    if (connectCheckReports.firstOrNull()?.getRiskModels()?.firstOrNull()?.getScoreFactors()?.isNotEmpty() == true) {
                        connectCheckReports.firstOrNull()?.getRiskModels()?.firstOrNull()?.getScoreFactors()?.let { factors ->
                            if (factors.size > 0 && isNotBlank(factors[0].getImportance())) {
                                customAttributesJsonArray.put(JSONObject().also {
                                    it.put("idType", "Z0010")
                                    it.put(
                                        "idValue", factors[0].getCode() ?: ""
                                    )
                                    it.put("partnerId", partnerId)
                                })
                            }
                            if (factors.size > 1 && isNotBlank(factors[1].getImportance())) {
                                customAttributesJsonArray.put(JSONObject().also {
                                    it.put("idType", "Z0011")
                                    it.put(
                                        "idValue", factors[1].getCode() ?: ""
                                    )
                                    it.put("partnerId", partnerId)
                                })
                            }
                            if (factors.size > 2 && isNotBlank(factors[2].getImportance())) {
                                customAttributesJsonArray.put(JSONObject().also {
                                    it.put("idType", "Z0012")
                                    it.put(
                                        "idValue", factors[2].getCode() ?: ""
                                    )
                                    it.put("partnerId", partnerId)
                                })
                            }
                            if (factors.size > 3 && isNotBlank(factors[3].getImportance())) {
                                customAttributesJsonArray.put(JSONObject().also {
                                    it.put("idType", "Z0013")
                                    it.put(
                                        "idValue", factors[3].getCode() ?: ""
                                    )
                                    it.put("partnerId", partnerId)
                                })
                            }
                            if (factors.size > 4 && isNotBlank(factors[4].getImportance())) {
                                customAttributesJsonArray.put(JSONObject().also {
                                    it.put("idType", "Z0014")
                                    it.put(
                                        "idValue", factors[4].getCode() ?: ""
                                    )
                                    it.put("partnerId", partnerId)
                                })
                            }
                        }
                    }
                } else {
                    // For scores 9000, 9001 and 9003, the trimmed score itself fills all five
                    // attributes Z0010 through Z0014, instead of factor codes.
                    val finalScoreValue = trimOrEmpty(connectCheckReports.firstOrNull()?.getRiskModels()?.firstOrNull()?.getScore())
                    customAttributesJsonArray.put(JSONObject().also {
                        it.put("idType", "Z0010")
                        it.put("idValue",finalScoreValue )
                        it.put("partnerId", partnerId)
                    })
                    customAttributesJsonArray.put(JSONObject().also {
                        it.put("idType", "Z0011")
                        it.put("idValue", finalScoreValue)

                        it.put("partnerId", partnerId)
                    })

                    customAttributesJsonArray.put(JSONObject().also {
                        it.put("idType", "Z0012")
                        it.put("idValue", finalScoreValue)

                        it.put("partnerId", partnerId)
                    })

                    customAttributesJsonArray.put(JSONObject().also {
                        it.put("idType", "Z0013")
                        it.put("idValue", finalScoreValue)

                        it.put("partnerId", partnerId)
                    })

                    customAttributesJsonArray.put(JSONObject().also {
                        it.put("idType", "Z0014")
                        it.put("idValue", finalScoreValue)

                        it.put("partnerId", partnerId)
                    })
                }
            }
        } else {
            // Business accounts send a single attribute, Z0002, carrying the tax id typed on the
            // form.
            customAttributesJsonArray.put(JSONObject().also {
                it.put("idType", "Z0002")
                it.put("idValue", taxId)
                it.put("partnerId", partnerId)
            })
        }

        serviceParams["custom_Attributes"] = customAttributesJsonArray
        trackScreen()

        // Nothing advances here. The step moves on only when an observer in onInit receives the
        // created customer's number and onAddressUpdated asks for account eligibility.
        viewModel.requestCreateCustomerMoveIn(serviceParams)
    }

    /**
     * Set when Next is pressed on step 2, from the customer-type field. It switches names, phones,
     * attributes, review rows and registration type between the business and residential forms.
     */
    private var isBusiness = false
    /**
     * Prefilled from the account details in setupStepper for authenticated users; otherwise set by
     * onAddressUpdated once the customer has been created. It is sent with every tracking event
     * and with the final move-in payload.
     */
    private var customerNumber = ""
    private var country: SCMCountry? = null
    private val currentFields = ArrayList<FormField>()
    private var states = ArrayList<SCMState>()
    /**
     * Starts from the cached country list; onCountriesLoaded replaces the contents in place and
     * saves the fresh list back to StringResources.
     */
    private var countries = StringResources.getCountryList()
    private var selectedCountry: SCMCountry? = null
    private var scmState: SCMState? = null
    /**
     * Holds the Boolean delivered by the getUsernameAvailable observer through onPaperlessChanged.
     * goToNextStep resets it to false when it lands on step 1.
     */
    private var isChecked = false
    /**
     * This flag and coApplicantIdVerified record whether the customer search returned a valid id.
     * hasSelectedItems decides which of the two is written, in both handleVerificationFlags and
     * onServiceResult.
     */
    private var hasStarted = false
    private var coApplicantIdVerified = false
    /**
     * The eligibility schedule stored by onEligibilityChecked. It supplies deposit and fee
     * amounts, contracts, the calendar range, unavailable dates and time slots for the later
     * steps.
     */
    private var billingSummary: AppointmentSchedule? = null
    /**
     * The slot picked for the chosen start date, set by the date callback below. It supplies the
     * move-in date, order type and schedule flag for the payload.
     */
    private var appointment: AppointmentSlot? = null
    // The same address as mailingAddress, which the requests send (the getter's JVM name is taken by getMailingAddressData).
    private var mailingAddressData: ValidateMailingAddressData?
        @JvmName("mailingAddressDataRef") get() = mailingAddress
        set(value) { mailingAddress = value }
    /**
     * Set in populateAddress to the opposite of StringResources.isAddressOptional().
     * hasSelectedItems is true only when it is false.
     */
    private var showMailingAddress = false
    /**
     * Filled by the getCustomerDetail observer. It is the source of names, phones and emails for
     * logged-in users in the step-1 prefill, in the tracking text and in populateApplicants.
     */
    private var contactInfo: ContactInfo? = null
    private var coapplicant2: CoApplicant? = null
    private lateinit var stateCountryMap: HashMap<String, ArrayList<SCMState>>
    private var selectedValue = ""
    /**
     * Stays true until Next on step 5 sends a guest's username check. Skipping on step 5 sets it
     * back to true. While true, guests are not registered after submit, and the username review
     * row is hidden.
     */
    private var isDefaultMode = true

    /**
     * Credit-check reports, replaced on every credit-check result and cleared whenever Next is
     * pressed on step 2, so they always belong to the latest applicant data.
     */
    private var addressItems = ArrayList<ConnectCheckReport>()

    /**
     * Logs the service-request event when goToNextStep lands on step 5. Logged-in users' names
     * come from contactInfo. Guest businesses report the company name as the first name with
     * coapplicant2's middle and last names, and guest residents use coapplicant2's
     * primary-applicant names. The remarks carry both the schedule's preferred date and the picked
     * appointment date.
     */
    private fun trackServiceRequest() {
        val isLoggedIn = SessionManager.isLoggedIn()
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
                append(";Preferred Date : ").append(billingSummary?.getPreferredDateValue().formatDate())
                append(";Preferred Date Changed : ").append(appointment?.parseOrderDate().formatDate())
            }, premiseId = serviceAddress?.premiseId.trimOrEmpty(), accountNumber = resolveAccountNumber())
    }

    // Re-selects the previously chosen country, matched by code or name, in the fresh list.
    private fun onCountriesLoaded(result: ArrayList<SCMCountry>) {
        // Country results are cached in StringResources before the local list is replaced.
        StringResources.saveCountries(result)
        countries.clear()
        countries.addAll(result)
        val prevCountry = selectedCountry
        // The previously selected country's code is compared against both the code and the name of
        // each new entry; with no match, or no previous selection, selectedCountry becomes null.
        selectedCountry = countries.find { it.countryCode == prevCountry?.countryCode || it.countryName == prevCountry?.countryCode }
        // The state-country map is built only once both lists have loaded, so whichever of
        // onCountriesLoaded and onStatesLoaded runs second builds it.
        if (states.isNotEmpty()) {
            resetSession()
            buildStateCountryMap()
        }
    }

    /**
     * States are cached under the selected country's code, or under "" when no country is
     * selected. The previous state is then re-matched by code or name in the same way as the
     * country.
     */
    private fun onStatesLoaded(result: ArrayList<SCMState>) {
        resetSession()
        this.states = result
        StringResources.saveStates(selectedCountry?.countryCode ?: "", states)
        val prevState = scmState
        scmState = states.find { it.stateCode == prevState?.stateCode || it.stateName == prevState?.stateCode }
        if (countries.isNotEmpty()) {
            resetSession()
            buildStateCountryMap()
        }
    }

    // Groups the loaded states by their country code and sorts each group.
    private fun buildStateCountryMap() {
        // Rebuilt from scratch on every call. countries.size is only the initial capacity, since
        // the keys are the states' country codes.
        stateCountryMap = HashMap(countries.size)
        states.forEach { state ->
            var countryList = stateCountryMap[state.countryCode]
            // A country code seen for the first time, or one whose group is empty, gets a new list
            // before the state is added.
            if (countryList.isNullOrEmpty()) {
                countryList = ArrayList()
            }
            countryList.add(state)
            stateCountryMap[state.countryCode] = countryList
        }
        // country is set to the entry with code "USA", or null when the list has none.
        country = countries.find { it.countryCode == "USA" }
        stateCountryMap.values.forEach { countryStates ->
            if (countryStates.size > 1) countryStates.sortWith(compareBy { it.stateName })
        }
    }

    /**
     * Runs when the getStartServiceResult observer delivers the created contract account number,
     * passed in as csaRemarks. The order matters: guests who gave a username (isDefaultMode false)
     * are registered, the deposit mail is requested, and populateApplicants then fills
     * primaryApplicant and coapplicant. Those holders are read by the profile updates at the end.
     * clearFormData empties only currentFields, so the profile code, which looks fields up in
     * fieldGroups, is not affected.
     */
    private fun onSubmitSuccess(csaRemarks: String) {
        if (SessionManager.isLoggedIn()) viewModel.syncUserAccountDetails(SessionManager.getAccount()?.id.trimOrEmpty(), csaRemarks)
        viewModel.logUserBehaviour(customerNumber, "Service Requests", if (SessionManager.isLoggedIn()) "Start Service" else "UnAuth Start Service", TicketCatalog.submitCategory(), params = buildRequestParams(), remarks = buildSummaryText(csaRemarks), premiseId = serviceAddress?.premiseId.trimOrEmpty(), accountNumber = csaRemarks, isCompleted = true)
        if (!SessionManager.isLoggedIn() && !isDefaultMode) registerUser(csaRemarks)
        submitDeposit(csaRemarks)
        populateApplicants()
        // The success message's {email} placeholder gets the account's email when the mailing
        // address is optional, and the form's emailAddress otherwise; a missing value becomes "".
        val emailAddress = if (StringResources.isAddressOptional()) {
            SessionManager.getAccount()?.email ?: ""
        } else {
            findDataItemByName("emailAddress")?.firstResponse?.value.emptyIfNull()
        }
        showSuccessPage(StringResources.getString(R.string.ML_SUCCESS_MESSAGE_MOVE_IN)
            .replace("{email}", emailAddress), currentFields, accountNumber = csaRemarks)
        clearFormData()
        if (SessionManager.isLoggedIn()) updateProfilePhones(csaRemarks)
        else updateProfileContacts(csaRemarks)
    }

    /**
     * Creates the online account for a guest after the move-in succeeds. authRequest holds the
     * credentials and contact data; applicantBody links the new login to the contract account
     * (csaRemarks), the customer number and the device. Businesses send the company name as
     * lastName and registration type 2, residents send type 1.
     */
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
        // Because secondaryPhone already falls back to the primary phone, the home type is used
        // only when both phones are blank; for example, primary "5551234567" with no secondary
        // gives that number as secondary with the mobile type.
        val phoneType = if (secondaryPhone.isNotBlank()) ProfileFormField.mobileType else ProfileFormField.homeType
        authRequest["username"] = username
        authRequest["password"] = password
        authRequest["emailAddress"] = emailAddress
        authRequest["alternateEmailAddress"] = ""
        authRequest["firstName"] = findDataItemByName("firstName")?.firstResponse?.value.trimOrEmpty()
        authRequest["middleName"] = findDataItemByName("middleName")?.firstResponse?.value.trimOrEmpty()
        authRequest["lastName"] = findDataItemByName(if (isBusiness) "companyName" else "lastName")?.firstResponse?.value.trimOrEmpty()
        authRequest["primaryPhone"] = primaryPhone
        authRequest["primaryPhoneType"] = ProfileFormField.workType
        authRequest["secondaryPhone"] = secondaryPhone
        authRequest["secondaryPhoneType"] = phoneType
        // parseFlag turns the paperless field's value into the flag sent as isPaperless.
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
        applicantBody["registrationType"] = if (isBusiness) 2 else 1
        viewModel.registerUserAccount(authRequest, applicantBody)
    }

    /**
     * Same event as trackServiceRequest, but labelled with the preferred-date category and
     * reporting the schedule's next available date as the preferred date. It runs after the
     * username check result and when a guest skips step 5.
     */
    private fun trackServiceUpdate() {
        val isLoggedIn = SessionManager.isLoggedIn()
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
                append(";Preferred Date : ").append(billingSummary?.getNextAvailableDate().formatDate())
                append(";Preferred Date Changed : ").append(appointment?.parseOrderDate().formatDate())
            }, premiseId = serviceAddress?.premiseId.trimOrEmpty(), accountNumber = resolveAccountNumber()
        )
    }

    /**
     * Runs with the Boolean from the getUsernameAvailable observer. The value is stored in
     * isChecked, and the step advances whatever it is; the current step's fields are refreshed
     * first, so updateStepFields works on the step being left.
     */
    private fun onPaperlessChanged(isChecked: Boolean) {
        resetSession()
        this.isChecked = isChecked
        updateStepFields()
        goToNextStep()
        trackServiceUpdate()
    }

    /**
     * Takes the account and meter numbers from the first meter into serviceAddress; a null or
     * empty list leaves them unchanged. The step then advances.
     */
    private fun onServiceLoaded(meters: ArrayList<Meter>?) {
        resetSession()
        val primaryMeter = meters?.firstOrNull()
        if (primaryMeter != null) {
            serviceAddress?.accountNumber = primaryMeter.accountNumber
            serviceAddress?.meterNumber = primaryMeter.meterNumber
        }
        updateStepFields()
        goToNextStep()
    }

    /**
     * Routes error results by the request tag they carry. A failed start-service execution is
     * logged as completed, triggers the failure mail and shows an alert.
     */
    private fun onServiceResult(error: ApiError) {
        resetSession()
        when {
            error.requestTag == "START_SERVICE_EXECUTE" -> {
                viewModel.logUserBehaviour(
                    customerNumber, "Service Requests",
                    if (SessionManager.isLoggedIn()) "Start Service" else "UnAuth Start Service",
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
            error.requestTag == "SEARCH_CUSTOMER" && (error.statusCode == 400 || error.statusCode == 500) && error.errorCodeString != "SR065" -> {
                // Mirrors handleVerificationFlags: the same hasSelectedItems test picks which flag
                // is cleared. submitStartService then goes ahead with an empty partner id.
                if (hasSelectedItems()) hasStarted = false
                else coApplicantIdVerified = false
                submitStartService("", hasSelectedItems())
            }

            else -> {
                // Any other error, including SEARCH_CUSTOMER with error code SR065, shows the
                // error's message and leaves the step unchanged.
                resetSession()
                ScmAlertDialog.buildAndShow(error.message, activity!!)
            }
        }
    }

    /**
     * Called from handleCoApplicantResult only after it has stored a non-empty result whose first
     * report passed, so addressItems.first() has an element. showMailingAddress is set before the
     * search because hasSelectedItems reads it when the search result comes back.
     */
    private fun populateAddress() {
        trackScreen()
        showMailingAddress = !StringResources.isAddressOptional()
        // Searches by coapplicant2's first and last names, with the first report's account number
        // as the third argument; submitRegistration puts a tax id in the same position.
        viewModel.searchCustomer(coapplicant2?.firstName ?: "", coapplicant2?.lastName ?: "", addressItems.first().accountNumber, "")
    }

    private var accountNumber = ""
    private var applicationType = ""
    private var timeSlot: Appointment? = null
    private var coApplicantId = ""
    private var mailingAddresses: ArrayList<ValidateMailingAddressData> = arrayListOf()

    private fun fetchPendingData() {
        // The co-applicant data is loaded only when StringResources reports the co-applicant
        // option as enabled.
        if (AppConfig.isCoApplicantEnabled())
            viewModel.loadCoApplicantData()
    }

    private fun submitServiceRequest() {
        // Builds the final move-in request from the mailing address, the chosen appointment and
        // time slot, form answers and the first contract of billingSummary. Contracts after the
        // first are not read. Missing values become "" through orDefault and orEmpty. optInText is
        // the numeric value of the opt-in field, or 0 when the field is absent.
        val payload = hashMapOf(
            "customerNumber" to customerNumber,
            "houseNumber" to mailingAddress?.houseNumber.orDefault(),
            "street" to mailingAddress?.street.orDefault(),
            "city" to mailingAddress?.city.orDefault(),
            "country" to mailingAddress?.countryCode.orDefault(),
            "postalCode" to mailingAddress?.getPostalCode().orDefault(),
            "region" to mailingAddress?.getRegion().orDefault(),
            "poBox" to mailingAddress?.getPoBox().orDefault(),
            "apartmentNumber" to mailingAddress?.getApartmentNumber().orDefault(),
            "addressType" to mailingAddress?.addressType.orDefault().toIntOrDefault(),
            "moveInDate" to appointment?.getOrderDate().orEmpty(),
            "coApplicantId" to coApplicantId,
            "accountNumber" to "",
            "accountCategory" to "",
            "careOf" to findDataItemByName("careOf")?.value2?.value.orDefault(),
            // Keeps only the last (up to three) characters of the order type
            "orderType" to appointment?.getOrderType()?.replace(".*?(.?.?.?)?$".toRegex(), "$1").orDefault(),
            "appointmentTimeSlot" to timeSlot?.getAppointmentType().orEmpty(),
            "serviceOrderContactNumber" to (findDataItemByName("contactPhoneNo")?.let {
                AppConfig.getPhoneInput(it).getNumber()
            } ?: ""),
            "optInText" to (findDataItemByName("optServiceOrder")?.let {
                it.value2.value.toDoubleOrDefault()
            } ?: 0),
            "accessInstructions" to buildAccessInstructionText().run {
                // The gate code is added as " GC <code>" only when the isGateCode field's value is
                // "1". A fixed suffix is then appended to whatever text results.
                if (findDataItemByName("isGateCode")?.value2?.value == "1")
                    "$this GC ${findDataItemByName("gatecode")?.value2?.value.emptyIfBlank()}".emptyIfBlank()
                else
                    this
            }.let { "$it Ad Hm Adv Aftr Drk".emptyIfBlank() },
            "scheduleOffFlag" to appointment?.getSchOffFlag().orEmpty(),
            "naicsCode" to (findDataItemByName("NAICCode")?.run {
                // The selected option is looked up, but the field's own value is what gets sent
                if (listType == "select")
                    AppConfig.getSelectedOption(this).getOptionId()?.id.orEmpty()
                value2.value
            } ?: "").let {
                // A blank NAICS value is replaced by the fixed default code "813990".
                if (isBlank(it)) "813990" else it
            },
            "contract" to billingSummary?.getContracts()?.firstOrNull()?.getContract().orEmpty(),
            "installationNumber" to billingSummary?.getContracts()?.firstOrNull()?.getInstallation().orEmpty(),
            "premiseNumber" to serviceAddress?.getPremiseNumber().orEmpty(),
            "compCode" to billingSummary?.getContracts()?.firstOrNull()?.getCompCode().orEmpty(),
            "division" to billingSummary?.getContracts()?.firstOrNull()?.getDivision().orEmpty(),
            "premiseType" to serviceAddress?.getAccountType().orEmpty(),
            "requestedAmount" to billingSummary?.getContracts()?.firstOrNull()?.getReqAmount().orEmpty(),
            "rateCategory" to billingSummary?.getContracts()?.firstOrNull()?.getRateCategory().orEmpty(),
        )

        // The whole payload is written to the debug log as JSON before it is sent.
        LogUtils.debug("Payload", payload.toJsonString())

        // The loader is shown before the request; the result arrives through the
        // getStartServiceResult observer or, on failure, the getState observer.
        showLoader()
        viewModel.startService(payload)
    }

    /**
     * Stores the credit-check reports and decides whether verification passed. A report counts as
     * passed when its subtitle is not blank; index 0 is the primary applicant and index 1 the
     * co-applicant. For example, with no credit check and reports [subtitle "A", subtitle ""], the
     * primary passes but the co-applicant fails, so the co-applicant alert is shown and the failed
     * label is logged. Every passing branch calls populateAddress, which starts the customer
     * search, and every failing branch leaves the user on the current step.
     */
    private fun handleCoApplicantResult(result: ArrayList<CurrentBillDetail>) {
        addressItems.clear()
        addressItems.addAll(result)
        // updateStepFields runs for the current step before the verdict, so on step 2 the deposit
        // label and message already reflect billingSummary.
        updateStepFields()

        val isVerified = when {
            coapplicant2?.isCreditCheck() == true -> when {
                // With the credit check on, a single report passes if its subtitle is set; with
                // two or more reports, the second must also be set, otherwise the co-applicant
                // alert is shown.
                result.isNotEmpty() && !isBlank(result.first().subtitle) ->
                    if (result.size > 1 && isBlank(result[1].subtitle)) {
                        ActivityUtils.errorAlert(
                            activity!!,
                            "We're sorry, but credit verification of your Co-Applicant failed. Please remove or edit Co-Applicant details to continue."
                        )
                        false
                    } else {
                        populateAddress()
                        true
                    }

                else -> {
                    ActivityUtils.errorAlert(
                        activity!!, if (!AppConfig.isCoApplicantEnabled())
                            "We're sorry, but your credit verification failed. For assistance please call Customer Solutions at 800-555-0100."
                        else
                            "We're sorry, but credit verification of your Co-Applicant failed. Please remove or edit Co-Applicant details to continue."
                    )
                    false
                }
            }

            // Both of the first two reports blank is treated as the primary applicant's ID
            // failure, not the co-applicant's.
            result.size > 1 && isBlank(result[0].subtitle) && isBlank(result[1].subtitle) -> {
                ActivityUtils.errorAlert(
                    activity!!,
                    "We’re sorry, but your ID verification failed. For assistance please call Customer Solutions at 800-555-0100."
                )
                false
            }

            result.size <= 1 -> when {
                result.isNotEmpty() && !isBlank(result.first().subtitle) -> {
                    populateAddress()
                    true
                }

                else -> {
                    ActivityUtils.errorAlert(
                        activity!!, if (AppConfig.isCoApplicantEnabled())
                            "We’re sorry, verification of your Co-Applicant failed. Please remove or edit Co-Applicant details to continue."
                        else
                            "We’re sorry, but your ID verification failed. For assistance please call Customer Solutions at 800-555-0100."
                    )
                    false
                }
            }

            // Reached only with two or more reports, because the earlier branch took every list of
            // size 0 or 1, so result[1] exists.
            !isBlank(result[0].subtitle) -> if (isBlank(result[1].subtitle)) {
                ActivityUtils.errorAlert(activity!!, "We’re sorry, verification of your Co-Applicant failed. Please remove or edit Co-Applicant details to continue.")
                false
            } else {
                populateAddress()
                true
            }

            else -> {
                ActivityUtils.errorAlert(
                    activity!!
                    , "We’re sorry, but your ID verification failed. For assistance please call Customer Solutions at 800-555-0100."
                )
                false
            }
        }

        // The verification event is labelled pass or fail by applicationType, which Next on step 2
        // set from the co-applicant and EOT choices.
        viewModel.trackEvent(
            customerNumber = customerNumber,
            category = "Service Requests",
            action = if (SessionManager.isLoggedIn()) "Start Service" else "UnAuth Start Service",
            label = if (isVerified) TicketCatalog.verificationPassed(applicationType) else TicketCatalog.verificationFailed(applicationType),
            params = buildRequestParams(),
            details = buildSubmissionSummary(),
            latitude = serviceAddress?.getLatitude().emptyIfBlank(),
            extras = buildTrackingExtras(),
        )
    }

    private fun reloadViewModel() {
        // Shows the loader before asking the view model to reload; onViewCreated calls this
        // together with dismissOverlay, which shows it again before its refresh.
        showLoader()
        viewModel.reload()
    }

    /**
     * Stores the validated mailing addresses and branches on their count. With none, an alert is
     * shown and the step stays. With one match, the verified event is logged, meters are requested
     * and the step advances. With more, a dialog lets the user pick; a picked address, or the
     * first one on cancel, replaces mailingAddress through copyRecipientTo before the same logging
     * and advance.
     */
    private fun handleMailingAddresses(result: ArrayList<ValidateMailingAddressData>) {
        updateStepFields()
        mailingAddresses.clear()
        mailingAddresses.addAll(result)

        when {
            mailingAddresses.size == 0 -> {
                viewModel.trackEvent(
                    customerNumber = customerNumber,
                    category = "Service Requests",
                    action = if (SessionManager.isLoggedIn()) "Start Service" else "UnAuth Start Service",
                    label = TicketCatalog.addressNotFound(),
                    params = buildRequestParams(),
                    details = buildAddressSummary(),
                    latitude = serviceAddress?.getLatitude().emptyIfBlank(),
                    extras = buildTrackingExtras(),
                )

                ActivityUtils.errorAlert(activity!!, "Mailing address not found")
            }

            mailingAddresses.size == 1 -> {
                viewModel.trackEvent(
                    customerNumber = customerNumber,
                    category = "Service Requests",
                    action = if (SessionManager.isLoggedIn()) "Start Service" else "UnAuth Start Service",
                    label = TicketCatalog.addressVerified(),
                    params = buildRequestParams(),
                    details = buildAddressSummary(),
                    latitude = serviceAddress?.getLatitude().emptyIfBlank(),
                    extras = buildTrackingExtras(),
                )

                updateServiceTitle()
                goToNextStep()
            }

            else -> (TwoStepAddressVerificationDialog.newArguments(mailingAddresses, getMailingAddressText())).let {
                TwoStepAddressVerificationDialog.show(childFragmentManager, it, object : TwoStepAddressVerificationDialog.InputValueListener {
                    override fun onInputValueSelected(
                        inputValue: String,
                        data: ValidateMailingAddressData?,
                    ) {
                        // A null selection is replaced by a fresh empty
                        // ValidateMailingAddressData, so mailingAddress is not set to null here.
                        copyRecipientTo(data ?: ValidateMailingAddressData.newInstance(null))

                        viewModel.trackEvent(
                            customerNumber = customerNumber,
                            category = "Service Requests",
                            action = if (SessionManager.isLoggedIn()) "Start Service" else "UnAuth Start Service",
                            label = TicketCatalog.addressVerified(),
                            params = buildRequestParams(),
                            details = buildAddressSummary(),
                            latitude = serviceAddress?.getLatitude().emptyIfBlank(),
                            extras = buildTrackingExtras(),
                        )

                        updateServiceTitle()
                        goToNextStep()
                    }

                    override fun onCancelled() {
                        copyRecipientTo(mailingAddresses.first())

                        viewModel.trackEvent(
                            customerNumber = customerNumber,
                            category = "Service Requests",
                            action = if (SessionManager.isLoggedIn()) "Start Service" else "UnAuth Start Service",
                            label = TicketCatalog.addressVerified(),
                            params = buildRequestParams(),
                            details = buildAddressSummary(),
                            latitude = serviceAddress?.getLatitude().emptyIfBlank(),
                            extras = buildTrackingExtras(),
                        )

                        updateServiceTitle()
                        goToNextStep()
                    }
                })
            }
        }
    }

    /**
     * Takes the first matched customer's id; an empty list gives "". isValidValue decides the
     * flag, and hasSelectedItems decides whether it is stored as hasStarted or as
     * coApplicantIdVerified. The id, valid or not, then becomes the partner id for
     * submitStartService.
     */
    private fun handleVerificationFlags(it: ArrayList<IdValue>) {
        if (hasSelectedItems())
            hasStarted = it.firstOrNull()?.id.emptyIfBlank().isValidValue()
        else
            coApplicantIdVerified = it.firstOrNull()?.id.emptyIfBlank().isValidValue()

        handleVerificationId(it.firstOrNull()?.id.emptyIfBlank(), hasSelectedItems())
    }

    private fun dismissOverlay() {
        showLoader()
        viewModel.refresh()
    }

    /**
     * The chosen match takes over the current mailing address's type, or "" when there is no
     * current address, because submitDeposit and submitServiceRequest read addressType from
     * mailingAddress. The passed object itself is changed and becomes the new mailingAddress.
     */
    private fun copyRecipientTo(data: ValidateMailingAddressData) {
        data.setAddressType(mailingAddress?.getAddressType() ?: "")
        mailingAddress = data
    }

    /**
     * Set when Next is pressed on step 2, from the co-applicant type field; updateProfilePhones
     * and updateProfileContacts handle the co-applicant only when it is true.
     */
    override var hasCoApplicant = false
    /**
     * PaymentDetails objects here hold contact data, not payment data. expiryYear, bankName,
     * routingNumber and accountHolder hold the old primary phone, secondary phone, email and
     * alternate email. expiryMonth, cardNumber and securityCode hold the newly entered primary
     * phone, secondary phone and email, and paymentMethod holds the customer or co-applicant
     * number. populateApplicants fills them.
     */
    private var primaryApplicant: PaymentDetails? = null
    private var coapplicant: PaymentDetails? = null

    /**
     * Index into fieldGroups; bindButtons treats steps 0 to 6 specially. goToNextStep and
     * goToPreviousStep keep it between 0 and the last section.
     */
    private var currentStep = 0
    /**
     * Created in onCreateView around adapterItems, before onViewCreated binds it to the
     * RecyclerView.
     */
    private lateinit var recyclerViewAdapter: DelegateAdapter
    /**
     * Filled by loadSections; every form lookup by id, label or parameter name searches these
     * groups, not just the visible step.
     */
    private val fieldGroups: ArrayList<FormGroup> = ArrayList()

    // Selected access instruction, followed by the free text input when the selection is one of the listed options.
    private fun buildAccessInstructionText(): String {
        val field = findDataItemByName("AccessInstruction")
        val result = ""
        if (field != null) {
            val selection = StringResources.getOptionSelection(field)
            // The field's options string is split on "|", and the selected title is compared with
            // each option ignoring case. For example, with options "Call first|Other", selecting
            // "Other" and typing "blue gate" gives "Other blue gate". An unlisted selection
            // returns its title alone, and a missing field gives "".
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

    /**
     * Builds the log text for address events. Null mailing-address parts are printed by string
     * templates as "null".
     */
    private fun buildAddressSummary(): String {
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

    /**
     * Businesses get a blank birth date and names, with the company name in the last-name slot.
     */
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

    /**
     * Adds to the personal summary the first connect check's ID-match condition and raw JSON, for
     * the verification event.
     */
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

    /**
     * Remarks for a failed start-service execution, combining the error's message and status code
     * with the address, date, time slot and the schedule's deposit and fee formatted as amounts.
     */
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

    /**
     * Maps the form's seven steps onto the stepper's states: steps 0 and 1 give state 1, steps 2
     * and 3 give 2, and steps 4, 5 and 6 give 3, 4 and 5. The title read from
     * fieldGroups[currentStep] throws when currentStep is past the loaded sections.
     */
    private fun updateStepper() {
        (findViewCached(ViewIds.tvStepTitle) as SCMTextView?)?.text = fieldGroups[currentStep].getTitle()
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
        updateStepper()
        // The skip row is visible only on step 5 for users who are not logged in, matching the
        // skip handler in bindButtons.
        if (currentStep != 5 || StringResources.isUserLoggedIn()) {
            hide(findViewCached(ViewIds.laySkip) as LinearLayout)
        } else {
            show(findViewCached(ViewIds.laySkip) as LinearLayout)
        }
    }

    private fun setupRecyclerView() {
        (findViewCached(ViewIds.recyclerView) as RecyclerView?)?.apply {
            // Must run after onCreateView has created recyclerViewAdapter; a missing RecyclerView
            // is skipped by the safe cast.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@StartServiceFragment.context)
            itemAnimator = DefaultItemAnimator()
            adapter = recyclerViewAdapter
        }
    }

    /**
     * Logged-in path after submit. For the primary applicant and, if present, the co-applicant,
     * nothing is sent when the old and new primary phone, secondary phone and email all match.
     * Otherwise the new value is used where it is non-blank and the old one elsewhere, the
     * secondary phone is formatted with the app's phone format, and the profile is updated, the
     * same data is sent as a map, and change tickets follow. For example, the same phones but a
     * new email still triggers all three calls, and only an email ticket is submitted.
     */
    private fun updateProfilePhones(contractAccountNumber: String) {
        if (primaryApplicant != null) {
            val payment = primaryApplicant
            if (!(payment?.expiryYear == payment?.expiryMonth && payment?.bankName == payment?.cardNumber && payment?.routingNumber == payment?.securityCode)) {
                val phoneDescription = if (isNotBlank(payment?.cardNumber)) StringResources.formatPhone(trimOrEmpty(payment?.cardNumber), StringResources.phoneFormat()) else payment?.cardNumber
                // The secondary phone type is used only when a secondary number exists; otherwise
                // the unspecified type goes with an empty or null number.
                val phoneType = if (isNotBlank(phoneDescription)) PhoneType.secondary else PhoneType.unspecified
                val primaryContact = if (isNotBlank(payment?.expiryMonth)) payment?.expiryMonth else payment?.expiryYear
                val email = if (isNotBlank(payment?.securityCode)) payment?.securityCode else payment?.routingNumber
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
                    put("bpNumber", JSONArray().apply { put(payment?.paymentMethod) })
                }
                profileViewModel.sendPhoneEmailSap(extras, false)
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

    /**
     * Guest path after submit. It applies the same change test and old-or-new choice as
     * updateProfilePhones, but sends a single combined update keyed by the contract account and
     * the holder's number; the boolean passed after it is false for the primary applicant and true
     * for the co-applicant.
     */
    private fun updateProfileContacts(contractAccountNumber: String) {
        if (primaryApplicant != null) {
            val payment = primaryApplicant
            if (!(payment?.expiryYear == payment?.expiryMonth && payment?.bankName == payment?.cardNumber && payment?.routingNumber == payment?.securityCode)) {
                var phoneCountryCode: String? = null
                phoneCountryCode = if (isNotBlank(payment?.cardNumber)) StringResources.formatPhone(trimOrEmpty(payment?.cardNumber), StringResources.phoneFormat()) else payment?.cardNumber
                val phoneType = if (isNotBlank(phoneCountryCode)) PhoneType.secondary else PhoneType.unspecified
                val phone = if (isNotBlank(payment?.expiryMonth)) payment?.expiryMonth else payment?.expiryYear
                val email = if (isNotBlank(payment?.securityCode)) payment?.securityCode else payment?.routingNumber
                // The !! is on a copy of primaryApplicant taken after its null check, so it holds
                // here.
                val bpNumber = payment!!.paymentMethod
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
                profileViewModel.updatePhoneEmailSap(contractAccountNumber, 0, phone, PhoneType.primary, phoneCountryCode, phoneType, email, "", bpNumber, true, false)
                coapplicant?.let { trackProfileChanges(it, contractAccountNumber) }
            }
        }
    }

    private var accountNumber2: String = ""
    private var options: ArrayList<OptionItem> = ArrayList()
    private var isMailingSame: Boolean = false

    /**
     * Remarks for the completed submit event. The service address is masked, and the deposit and
     * fee are parsed with 0.0 as the fallback before formatting.
     */
    private fun buildSummaryText(accountNumber: String): String {
        return buildString {
            append(if (StringResources.isAuthenticated()) "Authenticated; " else "Unauthenticated; ")
            append("Start Service Address: ${maskText(serviceAddress?.formattedAddress)}; ")
            append("Start Service Date: ${formatDate(appointment?.parseOrderDate())}; ")
            append("Time Slot: ${trimOrEmpty(timeSlot?.appointmentTypeDesc)}; ")
            append("Deposit Amount: ${AmountFormatter.format(parseDoubleOrZero(billingSummary?.depositAmount, 0.0))}; ")
            append("Establishment Fee: ${AmountFormatter.format(parseDoubleOrZero(billingSummary?.establishFee, 0.0))};")
            append("Contract Account: $accountNumber")
        }
    }

    private fun saveMailingAddress() {
        // The selected line is kept across the rebuild from the form, in masked form, and is sent
        // with the validation request.
        val selectedLine = maskText(mailingAddress?.selectedLine)
        mailingAddress = buildMailingAddress(fieldGroups)
        mailingAddress?.selectedLine = selectedLine
        trackScreen()
        viewModel.validateMailingAddress(mailingAddress!!, selectedLine)
    }

    /**
     * Logged-in users get the account's service account number by default. With false, they get
     * the service address's own number unless it is blank. Guests always get the service address's
     * number. For example, logged in with a service address number "123" and an account number
     * "999", true gives "999" and false gives "123".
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
        val ids = item.subFormSelectId.split("|")
        // Unlike buildAccessInstructionText, this matches the selected option's id against the
        // field's subFormSelectId list and joins title and input with ", ", both masked, for the
        // review row.
        return if (ids.any { it.equals(selectedOption.selectedItem?.optionId, ignoreCase = true) }) {
            val inputItem = findDataItemByName("AccessInstructionInput")
            trimOrEmpty("${maskText(selectedOption.selectedItem?.title)}, ${maskText(inputItem?.firstResponse?.value)}")
        } else {
            trimOrEmpty(selectedOption.selectedItem?.title)
        }
    }

    private fun getGateCodeText(): String {
        val isGateCode = findDataItemByName("isGateCode")?.firstResponse?.value
        // The gate code is shown only when the isGateCode answer is exactly "1".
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
        // Requests the premise's meters; onServiceLoaded copies the first meter's numbers when the
        // getServiceResults observer emits.
        trackScreen()
        viewModel.requestMeter(serviceAddress?.premiseNumber.orEmpty())
    }

    private fun findDataItem(id: String): FormField? {
        return findItemById(id, fieldGroups)
    }

    private fun findDataItemOrNull(label: String): FormField? {
        return findItemByLabel(label, fieldGroups)
    }

    private fun findFormField(key: String) = findDataItemByName(key)

    // Names other parts of this screen use for the members they call.
    private fun getContractAccountNumber(updateServiceAccount: Boolean = true) = resolveAccountNumber(updateServiceAccount)

    private fun onServiceEligibility(eligible: Boolean) = onEligibilityResult(eligible)

    private fun continueForward() = refreshStepView()

    private fun updateUi() = updateNavigationButtons()

    private fun onAddressEligible() = goToNextStep()

    /**
     * Loads the sections, then renders the current step and scrolls to the top.
     */
    private fun loadFormData() = loadSections().also { continueForward() }

    private fun buildServiceDescription() = buildSubmissionSummary()

    private fun handleVerificationId(partnerId: String, useCoApplicant: Boolean) = submitStartService(partnerId, useCoApplicant)

    /** Main attributes of the step events: the premise the request is about. */
    private fun buildTrackingExtras() = hashMapOf<String, Any>("premiseId" to serviceAddress?.getPremiseId().trimOrEmpty())

    /** The review row's icon: that of the field with this id. */
    private fun fieldKeyOf(id: String) = getIconDescription(fieldGroups.flatMap { it.fields.orEmpty() }.firstOrNull { it.id == id }?.icon.orEmpty())

    /**
     * validateFields returns -1 when every field passes, otherwise an index that bindButtons
     * scrolls the list to.
     */
    private fun findFirstInvalidIndex(items: ArrayList<FormField>, forms: ArrayList<FormGroup>) = validateFields(items, forms)

    /** The submitted answers are not kept once the success page has them. */
    private fun clearFormData() = currentFields.clear()

    /** Back leaves the fields' errors unshown. */
    private fun clearTermsErrors() = currentFields.forEach { it.validation?.hidden = false }

    /** A business is looked up by its tax id and name; the match leads to the move-in request. */
    private fun submitRegistration() {
        trackScreen()
        viewModel.searchCustomer("", "", findDataItemByName("taxIdNumber")?.firstResponse?.value.orEmpty(), findDataItemByName("companyName")?.firstResponse?.value.orEmpty())
    }

    /** The new customer's number: its account eligibility comes next. */
    private fun onAddressUpdated(customerId: String) {
        customerNumber = customerId
        viewModel.checkAccountEligibility(serviceAddress?.premiseNumber.orEmpty(), customerNumber, coApplicantId)
    }

    private fun onEligibilityChecked(schedule: AppointmentSchedule) {
        // billingSummary is stored before the eligibility test, so the schedule is kept even when
        // the account is not eligible and the user stays on the step.
        resetSession()
        billingSummary = schedule
        if (!schedule.isAccountEligible()) {
            ScmAlertDialog.buildAndShow("We're sorry, but you are not eligible to start service. For assistance please call Customer Solutions at 800-555-0100.", activity!!)
            return
        }
        updateStepFields()
        goToNextStep()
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
        // A guest who has not entered the account-creation path gets an empty row for the
        // username.
        if (!SessionManager.isLoggedIn() && this.isDefaultMode && item.parameterName == "userName") {
            return ReviewItem("", "", "")
        }

        var resolvedValue = ""
        // Authenticated users take the full name from the session profile and co-applicant details
        // from coapplicant2's primary-applicant fields. Guests take them from coapplicant2's
        // co-applicant fields, and businesses show the company name as the full name. Null name
        // parts appear as "null" in the joined text.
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

        // These parameter names override the values chosen above. Businesses get empty rows for
        // the deposit and the establishment fee.
        when (item.parameterName) {
            "contactPhoneNo" -> resolvedValue = StringResources.formatPhoneNumber(StringResources.toPhone(item).number, StringResources.defaultCountryCode())
            "serviceAddress" -> resolvedValue = serviceAddress?.formattedAddress.orEmpty()
            "appoinmentTime" -> resolvedValue = timeSlot?.appointmentTypeDesc.orEmpty()
            "deposite" -> {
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

        // Precedence is a non-blank resolved value first, then the field's own answer (phones
        // formatted, passwords masked), and finally an empty row when no field has this parameter
        // name.
        if (isNotBlank(resolvedValue)) {
            return ReviewItem(toFieldKey(item.id), item.label, resolvedValue)
        }
        if (firstResponse != null) {
            var resolved = firstResponse.firstResponse.value
            if (firstResponse.type == "phone") {
                resolved = StringResources.formatPhoneNumber(StringResources.toPhone(firstResponse).number, StringResources.defaultCountryCode())
            } else if (firstResponse.type == "password") {
                resolved = StringResources.maskPassword(resolved)
            }
            return ReviewItem(toFieldKey(item.id), item.label, resolved)
        }
        return ReviewItem("", "", "")
    }

    private fun buildOptionItems(): ArrayList<OptionItem> {
        options.clear()
        // Rebuilt from scratch: the time slots of the schedule for the picked appointment day;
        // nothing is added when no appointment or schedule exists.
        val selectedAppointmentSchedule = appointment?.let { billingSummary?.filterTimeSlots(it, true) }
        selectedAppointmentSchedule?.forEach {
            options.add(OptionItemImpl(it.summary, it.appointmentTypeDesc))
        }
        return options
    }

    private fun loadSections() {
        fieldGroups.clear()
        // Authenticated and guest users get different section lists; each section's fields receive
        // their default values right after loading.
        fieldGroups.addAll(if (StringResources.isAuthenticated()) StringResources.getAuthenticatedSections() else StringResources.getGuestSections())
        fieldGroups.forEach { section ->
            section.fields?.let { applyDefaultValues(it) }
        }
    }

    private fun setupStepper() {
        // Authenticated users see four stepper states and guests five; authenticated users also
        // get their customer and service account numbers prefilled.
        val stepCount = SCMStepper.sizeFor(if (StringResources.isAuthenticated()) 4 else 5)
        ThemeHelper.setupStepper(view, stepCount, SCMStepper.Size.ONE, childFragmentManager)
        if (StringResources.isAuthenticated()) {
            customerNumber = StringResources.getAccountDetails()?.customerNumber.orEmpty()
            accountNumber2 = StringResources.getAccountDetails()?.serviceAccountNumber.orEmpty()
        }
    }

    /**
     * True when credit-check reports exist and the mailing address is not shown.
     * submitStartService then uses the co-applicant's data, and the search outcome is stored in
     * hasStarted rather than coApplicantIdVerified.
     */
    private fun hasSelectedItems(): Boolean = addressItems.isNotEmpty() && !showMailingAddress

    private fun goToNextStep() {
        // The step is capped at the last section. Landing on step 0 clears accountNumber, landing
        // on step 1 resets isChecked, and landing on step 5 logs the service-request event before
        // the step renders.
        currentStep = minOf(fieldGroups.size - 1, currentStep + 1)
        when (currentStep) {
            0 -> accountNumber = ""
            1 -> isChecked = false
            5 -> trackServiceRequest()
        }
        continueForward()
        updateNavigationButtons()
        // The selected line is cleared after each move, so a line chosen on one step is not
        // carried into the next validation.
        mailingAddress?.selectedLine = ""
    }

    private fun goToPreviousStep() {
        // Going back stops at step 0 and re-renders without running any step logic.
        currentStep = max(0, currentStep - 1)
        continueForward()
        updateNavigationButtons()
        mailingAddress?.selectedLine = ""
    }

    /**
     * The same list instance is handed to DelegateAdapter in onCreateView; refreshStepView refills
     * it in place, so it must not be replaced.
     */
    private val adapterItems = ArrayList<ListItem>()
    /**
     * Compared with the selected account's customer type in the step-1 prefill; a match fills the
     * residential fields, anything else the commercial ones.
     */
    private val residentialTypeId: Int = 1
    private var currentStateCountryMap: HashMap<String, ArrayList<SCMState>>? = null
    // A picked day takes that day's slot and its first appointment, as on the stop screen.
    private val fieldFormatter = object : CalendarAdapterDelegate.DateCallback {
        // Without a schedule, the minimum and maximum dates are both the current time, leaving a
        // single selectable day.
        override fun getMinDate(field: FormField) = billingSummary?.getMinDate() ?: Date()
        override fun getMaxDate(field: FormField) = billingSummary?.getMaxDate() ?: Date()
        override fun getDisabledDates(field: FormField): List<Date> = billingSummary?.getUnavailableDates() ?: ArrayList()
        override fun onDateSelected(field: FormField, date: Date) {
            // The picked day's slot and its first appointment become appointment and timeSlot;
            // without a schedule both become null.
            appointment = billingSummary?.getSlotFor(date)
            timeSlot = appointment?.let { billingSummary?.getAppointments(it)?.firstOrNull() }
        }
    }
    private var validatedAddress: ValidateMailingAddressData? = null

    /**
     * Prefills the fields of the current step from state gathered so far. The step-1 prefill is
     * called before leaving step 1, and the others run from the result handlers before
     * goToNextStep.
     */
    private fun updateStepFields() {
        when (currentStep) {
            // service address fields
            0 -> {
                // Without a service address nothing is written. Otherwise the address is encoded
                // into the form input JSON of the two fields with these ids.
                val service = serviceAddress ?: return
                val serviceField = findDataItem("ctr7")
                val connectField = findDataItem("ctr13")
                serviceField?.let {
                    val formInput = StringResources.toFormInput(it)
                    formInput.address = service
                    it.setSingleResponse(it.id, formInput.json.toString())
                }
                connectField?.let {
                    val formInput = StringResources.toFormInput(it)
                    formInput.address = service
                    it.setSingleResponse(it.id, formInput.json.toString())
                }

            }

            // contact details, prefilled only for registered users
            1 -> {
                // Only registered users with a loaded account get their contact step filled; the
                // selected account's type picks the residential or the commercial option and its
                // fields.
                if (StringResources.isRegisteredUser()) {
                    val account = SessionManager.getAccount()
                    if (account != null) {
                        val sel = StringResources.selectedAccount()
                        if (sel != null && sel.getCustomerType() == residentialTypeId) {
                            findDataItemOrNull("CustomersTypes")?.let { rb ->
                                rb.required = true
                                for (optItem in rb.children) {
                                    if (optItem.parameterName.equals(
                                            "Residential",
                                            true
                                        )
                                    ) {
                                        rb.setSingleResponse(optItem.id, optItem.label)
                                    }
                                }
                            }
                            findDataItemByName("firstName")?.let { fi ->
                                fi.setSingleResponse(fi.id, contactInfo?.firstName ?: "")
                            }
                            findDataItemByName("lastName")?.let { li ->
                                li.setSingleResponse(li.id, contactInfo?.lastName ?: "")
                            }
                            findDataItemByName("middleName")?.let { mi ->
                                mi.setSingleResponse(mi.id, contactInfo?.middleName ?: "")
                            }
                            findDataItemByName("emailAddress")?.let { ei ->
                                ei.setSingleResponse(ei.id, contactInfo?.emailAddress ?: "")
                            }
                            findDataItemByName("primaryPhone")?.let { pi ->
                                val phone = StringResources.toContactInfo(pi)
                                phone.phoneNumber = contactInfo?.primaryPhone ?: ""
                                pi.setSingleResponse(pi.id, phone.json.toString())
                            }
                            findDataItemByName("secondaryPhone")?.let { si ->
                                var secondary = contactInfo?.secondaryPhone
                                // As in submitStartService, a blank secondary phone is replaced by
                                // the primary phone.
                                if (!secondary.isNotBlank()) {
                                    secondary = contactInfo?.primaryPhone.trimOrEmpty()
                                }
                                val phone = StringResources.toContactInfo(si)
                                phone.phoneNumber = secondary ?: ""
                                si.setSingleResponse(si.id, phone.json.toString())
                            }
                        } else {
                            findDataItemOrNull("CustomersTypes")?.let { rb ->
                                rb.required = true
                                for (optItem in rb.children) {
                                    if (optItem.parameterName.equals(
                                            "Commercial",
                                            true
                                        )
                                    ) {
                                        rb.setSingleResponse(optItem.id, optItem.label)
                                    }
                                }
                            }
                            findDataItemByName("emailAddress")?.let { ei ->
                                ei.setSingleResponse(ei.id, account.email)
                            }
                            findDataItemByName("careOf")?.let { ci ->
                                ci.setSingleResponse(ci.id, contactInfo?.careOf ?: "")
                            }
                            findDataItemByName("companyName")?.let { ci ->
                                ci.setSingleResponse(ci.id, account.lastName)
                            }
                            findDataItemByName("primaryPhone")?.let { pi ->
                                val phone = StringResources.toContactInfo(pi)
                                phone.phoneNumber = contactInfo?.primaryPhone ?: ""
                                pi.setSingleResponse(pi.id, phone.json.toString())
                            }
                            findDataItemByName("secondaryPhone")?.let { si ->
                                var secondary = contactInfo?.secondaryPhone
                                if (!secondary.isNotBlank()) {
                                    secondary = contactInfo?.primaryPhone.trimOrEmpty()
                                }
                                val phone = StringResources.toContactInfo(si)
                                phone.phoneNumber = secondary ?: ""
                                si.setSingleResponse(si.id, phone.json.toString())
                            }
                        }
                    }
                }
            }

            // deposit amounts and message
            2 -> {
                // The label is overwritten in place, so the {deposite} and {EstablishmentFee}
                // placeholders are filled the first time only; later calls find no placeholders to
                // replace.
                findDataItemByName("deposite")?.let { item ->
                    val labelText = item.label.replace(
                        "{deposite}",
                        billingSummary?.depositAmount ?: ""
                    )
                    item.label = labelText.replace(
                        "{EstablishmentFee}",
                        billingSummary?.establishFee ?: ""
                    )
                }
                findDataItemByName("depositMessage")?.let { item ->
                    var depositMessage: String? = null
                    // With a deposit required ("Y") and an amount above zero, any report with a
                    // risk score of 9000, 9001 or 9003 gives the credit-report message. For
                    // example, "Y" with "150.00" and a score "9001" gives that message, an amount
                    // of "0" gives the not-required message, and "150.00" without those scores
                    // gives the plain required message, whatever the required flag says.
                    if (billingSummary?.depositRequired.trimOrEmpty().equals("Y", true) &&
                        billingSummary?.depositAmount.trimOrEmpty().parseDoubleOrDefault() > 0.0
                    ) {
                        // risk codes 9000, 9001 and 9003 give the credit report message
                        outer@ for (report in addressItems) {
                            for (riskModel in report.riskModels) {
                                if ("9000".equals(riskModel.score) || "9001".equals(riskModel.score) || "9003".equals(riskModel.score)) {
                                    depositMessage = "We were unable to obtain the necessary information from your credit report, so a security deposit is required."
                                    break@outer
                                }
                            }
                        }
                    }
                    if (depositMessage == null) {
                        depositMessage = if (billingSummary?.depositAmount.trimOrEmpty().parseDoubleOrDefault() == 0.0) {
                            "At this time, a security deposit is not required to start service."
                        } else {
                            "A security deposit is required to start service."
                        }
                    }

                    item.label = depositMessage

                }
            }

            // appointment date defaults to the preferred date
            3 -> {
                // A blank appointment date is set to the schedule's preferred date, and
                // onDateSelected is called so appointment and timeSlot match what is shown.
                findDataItemByName("appoinmentDate")?.let { item ->
                    if (item.firstResponse.value.isBlank()) {
                        billingSummary?.let { summary ->
                            item.setSingleResponse("", StringResources.formatDate(summary.preferredDateValue, StringResources.getDateFormat()))
                            fieldFormatter.onDateSelected(item, summary.preferredDateValue)
                        }
                    }
                }
            }
            // The password answer is cleared each time step 4 is refreshed, so it is not kept when
            // the user comes back to the step.
            4 -> {
                findDataItemByName("password")?.let { pf ->
                    pf.setSingleResponse("", "")
                }
            }

        }
    }

    /**
     * Builds the old and new contact holders used after a successful submit. For logged-in users
     * the old values come from contactInfo and its first co-applicant; guests get empty old
     * values, so any entered value counts as a change. The new values come from the form, and the
     * !! lookups throw when the primary or secondary phone field is missing.
     */
    private fun populateApplicants() {
        primaryApplicant = PaymentDetails()
        if (SessionManager.isLoggedIn()) {
            primaryApplicant?.expiryYear = contactInfo?.primaryPhone.trimOrEmpty()
            primaryApplicant?.bankName = contactInfo?.secondaryPhone.trimOrEmpty()
            primaryApplicant?.routingNumber = contactInfo?.emailAddress.trimOrEmpty()
            primaryApplicant?.accountHolder = contactInfo?.alternateEmailAddress.trimOrEmpty()
            val coApplicant = contactInfo?.coApplicants?.let { it.firstOrNull() }
            coapplicant = PaymentDetails()
            coapplicant?.expiryYear = coApplicant?.primaryPhone.trimOrEmpty()
            coapplicant?.bankName = coApplicant?.secondaryPhone.trimOrEmpty()
            coapplicant?.routingNumber = coApplicant?.emailAddress.trimOrEmpty()
            coapplicant?.accountHolder = coApplicant?.alternateEmailAddress.trimOrEmpty()
        } else {
            coapplicant = PaymentDetails()
        }
        var primaryPhone: String? = StringResources.toContactInfo(findDataItemByName("primaryPhone")!!).phoneNumber
        var secondaryPhone: String? = StringResources.toContactInfo(findDataItemByName("secondaryPhone")!!).phoneNumber
        // A blank secondary phone is replaced by the primary phone before it is stored as the new
        // value.
        if (!secondaryPhone.isNotBlank()) {
            secondaryPhone = null
        }
        if (secondaryPhone == null) {
            secondaryPhone = primaryPhone
        }
        val email = findDataItemByName("emailAddress")?.firstResponse?.value ?: ""
        primaryApplicant?.expiryMonth = primaryPhone
        primaryApplicant?.cardNumber = secondaryPhone
        primaryApplicant?.securityCode = email
        primaryApplicant?.paymentMethod = customerNumber

        val email1 = findDataItemByName("coapplicantprimaryEmail")?.firstResponse?.value ?: ""
        primaryPhone = ""
        findDataItemByName("coapplicantphone")?.let { item ->
            primaryPhone = StringResources.toContactInfo(item).phoneNumber ?: ""
        }
        secondaryPhone = findDataItemByName("coapplicantsecondaryphone")?.let { item ->
            StringResources.toContactInfo(item).phoneNumber
        }
        if (!secondaryPhone.isNotBlank()) {
            secondaryPhone = null
        }
        if (secondaryPhone == null) {
            secondaryPhone = primaryPhone
        }
        coapplicant?.expiryMonth = primaryPhone
        coapplicant?.cardNumber = secondaryPhone
        coapplicant?.securityCode = email1
        coapplicant?.paymentMethod = coApplicantId


    }

    /**
     * Rebuilds the visible rows from the current section and notifies the adapter. The scroll is
     * posted to the RecyclerView so it runs after the new rows are laid out; radio and checkbox
     * changes pass false to keep the position.
     */
    private fun refreshStepView(scrollToTop: Boolean = true) {
        updateNavigationButtons()

        val step = fieldGroups[currentStep]
        currentFields.clear()
        currentFields.addAll(flattenFormItems(step))

        adapterItems.clear()
        adapterItems.addAll(buildRenderItems(currentFields))
        recyclerViewAdapter.notifyDataSetChanged()

        updateStepper()

        if (scrollToTop) {
            view?.findViewById<RecyclerView>(ViewIds.recyclerView)?.post {
                scrollToTop()
            }
        }
    }

    private fun scrollToTop() {
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
            .scrollToPosition(0)
    }

    private fun submitAccountDetails() {
        // Data for the start-failure mail: account and customer numbers, the contact email (the
        // account's for registered users, the form's otherwise), the display name from userEmail,
        // and the service address parts, with nulls sent as "".
        val account = HashMap<String, Any>()
        account.put("accountNumber", resolveAccountNumber())
        account.put("customerNumber", customerNumber)

        val email = if (StringResources.isRegisteredUser()) {
            SessionManager.getAccount()?.email ?: ""
        } else {
            findDataItemByName("emailAddress")?.firstResponse?.value.nullToEmpty()
        }
        account.put("emailAddress", email)


        account.put("name", userEmail)
        account.put("startServiceStreet", serviceAddress?.address1.nullToEmpty())
        account.put("startServiceUnit", serviceAddress?.address2.nullToEmpty())
        account.put("startServiceCity", serviceAddress?.city.nullToEmpty())
        account.put("startServiceState", serviceAddress?.state.nullToEmpty())
        account.put("startServiceZip", serviceAddress?.postalCode.nullToEmpty())
        viewModel.requestMailStartFailure(account)
    }

    private fun submitDeposit(msg: String) {
        // Data for the success mail, including the appointment text, the formatted start date, the
        // schedule's deposit amount and the customer type formatted from the mailing address's
        // type.
        val deposit = HashMap<String, Any>()
        deposit.put("accountNumber", resolveAccountNumber())
        deposit.put("customerNumber", customerNumber)

        val email = if (StringResources.isRegisteredUser()) {
            SessionManager.getAccount()?.email ?: ""
        } else {
            findDataItemByName("emailAddress")?.firstResponse?.value ?: ""
        }
        deposit.put("emailAddress", email)

        deposit.put("name", userEmail)
        deposit.put("isDeposite", true)
        deposit.put(
            "customerType",
            mailingAddress?.addressType.formatFixedDecimal()
        )
        deposit.put("startFormattedApptTime", timeSlot?.appointmentTypeDesc.trimOrEmpty())
        deposit.put("startFormattedDate", appointment?.parseOrderDate().formatDate())
        var deositAmount = billingSummary?.depositAmount
        deposit.put("deposit", deositAmount.nullToEmpty())

        deposit.put("startServiceStreet", serviceAddress?.address1.nullToEmpty())
        deposit.put("startServiceUnit", serviceAddress?.address2.nullToEmpty())
        deposit.put("startServiceCity", serviceAddress?.city.nullToEmpty())
        deposit.put("startServiceState", serviceAddress?.state.nullToEmpty())
        deposit.put("startServiceZip", serviceAddress?.postalCode.nullToEmpty())
        viewModel.requestMailStartSuccess(deposit)
    }

    private fun bindButtons() {
        requireView().findViewById<SCMButton>(ViewIds.btnSkip).setOnClickListener {
            // Skipping step 5 as a guest drops the account-creation path, so no registration
            // follows the submit.
            if (!SessionManager.isLoggedIn() && currentStep == 5) {
                isDefaultMode = true
                trackServiceUpdate()
            }
            updateStepFields()
            goToNextStep()
        }
        requireView().findViewById<SCMButton>(ViewIds.btnNext).setOnClickListener {
            hideKeyboard(it)
            // With any invalid field, every field on the step gets its validation flag set, the
            // list re-renders and scrolls to the reported index, and no step logic runs.
            val invalidIndex = findFirstInvalidIndex(currentFields, fieldGroups)
            if (invalidIndex != -1) {
                // Flag the validation state of every field on the current step
                currentFields.forEach { it.validation?.hidden = true }
                recyclerViewAdapter.notifyDataSetChanged()

                // Scroll to first invalid field
                view?.findViewById<RecyclerView>(ViewIds.recyclerView)?.scrollToPosition(invalidIndex)
                return@setOnClickListener
            }
            when (currentStep) {
                // Step 0 reads the service address, seeds the mailing address from it and asks for
                // premise eligibility; onEligibilityResult advances the step.
                0 -> {
                    val addressItem = findDataItemByName("serviceAddress")
                        ?: return@setOnClickListener
                    this.serviceAddress = StringResources.readServiceAddress(addressItem).address
                    populateMailingAddress()
                    trackScreen()
                    viewModel.requestPremiseEligibilityMoveIn(serviceAddress?.premiseNumber.orEmpty())
                    return@setOnClickListener
                }
                // Step 1 advances at once when the mailing address is the service address ("1");
                // otherwise the typed address is validated first and the step moves on from the
                // validation result.
                1 -> {
                    val mailingItem = findDataItemByName("isMailingSame")
                    isMailingSame = mailingItem?.firstResponse?.value.equals("1", ignoreCase = true)
                    updateStepFields()
                    if (!isMailingSame) {
                        saveMailingAddress()
                        return@setOnClickListener
                    }
                    populateMailingAddress()
                    goToNextStep()
                }
                2 -> {
                    // The customer type field's answer decides business versus residential; the
                    // old reports are cleared so verification starts fresh.
                    val customerTypeItem = findDataItem("ctr44")
                    isBusiness =
                        customerTypeItem?.firstResponse?.id == "ctr67"
                    addressItems.clear()
                    if (isBusiness) {
                        submitRegistration()
                        return@setOnClickListener
                    }
                    val eotTypeItem = findDataItemOrNull("ResEOTTypes")
                    val eotTypeId = eotTypeItem?.firstResponse?.id
                    val isEot = eotTypeId?.equals(
                        "ctr55", ignoreCase = true
                    ) ?: false
                    val coAppTypeItem = findDataItemOrNull("CoAppCustomersTypes")
                    val coAppTypeId = coAppTypeItem?.firstResponse?.id
                    val isCoApp = coAppTypeId?.equals(
                        "ctr56", ignoreCase = true
                    ) ?: false
                    this.hasCoApplicant = isCoApp
                    // Existing customers without a co-applicant skip verification and go straight
                    // to account eligibility with their current customer number. With a
                    // co-applicant, the co-applicant's details are checked on their own, using the
                    // service address and a fixed application type.
                    if (StringResources.isExistingCustomer()) {
                        trackScreen()
                        if (!hasCoApplicant) {
                            viewModel.checkAccountEligibility(
                                serviceAddress?.premiseNumber.orEmpty(),
                                StringResources.getCurrentCustomer()?.customerNumber.orEmpty(),
                                "",
                            )
                            return@setOnClickListener
                        }
                        applicationType = "NO_CO_APP_SSN_NO_CREDIT"
                        val coApplicantPhone = findDataItemByName("coapplicantphone")?.let { StringResources.readPhone(it).number }
                            .orEmpty()
                        coapplicant2 = ApplicationBuilder().withFlags(false, true, false).withSelectionCriteria(applicationType).withPrimaryApplicant(
                                findDataItemByName("coapplicantfirstName")?.firstResponse?.value.orEmpty(),
                                findDataItemByName("coapplicantlastName")?.firstResponse?.value.orEmpty(),
                                findDataItemByName("coapplicantmiddleName")?.firstResponse?.value.orEmpty(),
                                findDataItemByName("coapplicantdob")?.firstResponse?.value.orEmpty(),
                                findDataItemByName("coapplicantprimaryEmail")?.firstResponse?.value.orEmpty(),
                                coApplicantPhone,
                                findDataItemByName("coapplicantsecondaryphone")?.let { StringResources.readPhone(it).number }
                                    .takeIf { isNotBlank(it) } ?: coApplicantPhone,
                            ).withSsn(findDataItemByName("coapplicantsecurityNo")?.firstResponse?.value.orEmpty()).withAddress(
                                serviceAddress?.address1.orEmpty(),
                                serviceAddress?.address2.orEmpty(),
                                serviceAddress?.city.orEmpty(),
                                serviceAddress?.state.orEmpty(),
                                serviceAddress?.postalCode.orEmpty(),
                            )
                        trackScreen()
                        viewModel.searchCustomerByParams(
                            coapplicant2?.toMap() ?: HashMap(), applicationType,
                        )
                        return@setOnClickListener
                    }
                    // Application type depends on the co-applicant and EOT selections
                    applicationType = if (hasCoApplicant) if (isEot) "CO_APP_SSN_NO_CREDIT" else "CO_APP_NO_SSN_NO_CREDIT" else if (isEot) "NO_CO_APP_SSN_NO_CREDIT" else "NO_CO_APP_NO_SSN_NO_CREDIT"
                    val primaryPhone = findDataItemByName("primaryPhone")?.let { StringResources.readPhone(it).number }
                        .orEmpty()
                    val coApplicantPhone = findDataItemByName("coapplicantphone")?.let { StringResources.readPhone(it).number }
                        .orEmpty()
                    // When EOT is selected the applicant's address is the service address;
                    // otherwise it comes from the EOT fields, with the state taken from the
                    // dropdown's selected option id.
                    coapplicant2 = ApplicationBuilder().withFlags(false, isEot, hasCoApplicant).withSelectionCriteria(applicationType).withPrimaryApplicant(
                            findDataItemByName("firstName")?.firstResponse?.value.orEmpty(),
                            findDataItemByName("lastName")?.firstResponse?.value.orEmpty(),
                            findDataItemByName("middleName")?.firstResponse?.value.orEmpty(),
                            findDataItemByName("applicantDOB")?.firstResponse?.value.orEmpty(),
                            findDataItemByName("emailAddress")?.firstResponse?.value.orEmpty(),
                            primaryPhone,
                            findDataItemByName("secondaryPhone")?.let { StringResources.readPhone(it).number }
                                .takeIf { isNotBlank(it) } ?: primaryPhone,
                        ).withSsn(findDataItemByName("SSN")?.firstResponse?.value.orEmpty()).withAddress(
                            if (isEot) serviceAddress?.address1.orEmpty() else findDataItemByName(
                                "EOTAddress1"
                            )?.firstResponse?.value.orEmpty(),
                            if (isEot) serviceAddress?.address2.orEmpty() else findDataItemByName(
                                "EOTAddress2"
                            )?.firstResponse?.value.orEmpty(),
                            if (isEot) serviceAddress?.city.orEmpty() else findDataItemByName(
                                "EOTCity"
                            )?.firstResponse?.value.orEmpty(),
                            if (isEot) serviceAddress?.state.orEmpty() else findDataItemByName(
                                "EOTState"
                            )?.let { StringResources.readDropdown(it).selectedOption }?.optionId.orEmpty(),
                            if (isEot) serviceAddress?.postalCode.orEmpty() else findDataItemByName(
                                "EOTZipCode"
                            )?.firstResponse?.value.orEmpty(),
                        ).withCoApplicant(
                            findDataItemByName("coapplicantfirstName")?.firstResponse?.value.orEmpty(),
                            findDataItemByName("coapplicantlastName")?.firstResponse?.value.orEmpty(),
                            findDataItemByName("coapplicantmiddleName")?.firstResponse?.value.orEmpty(),
                            findDataItemByName("coapplicantsecurityNo")?.firstResponse?.value.orEmpty(),
                            findDataItemByName("coapplicantdob")?.firstResponse?.value.orEmpty(),
                            findDataItemByName("coapplicantprimaryEmail")?.firstResponse?.value.orEmpty(),
                            coApplicantPhone,
                            findDataItemByName("coapplicantsecondaryphone")?.let { StringResources.readPhone(it).number }
                                .takeIf { isNotBlank(it) } ?: coApplicantPhone,
                        )
                    trackScreen()
                    viewModel.searchCustomerByParams(
                        coapplicant2?.toMap() ?: HashMap(), applicationType,
                    )
                    return@setOnClickListener
                }
                5 -> {
                    // Existing customers submit the move-in directly from step 5; guests first
                    // have their username checked, and the result is handled by
                    // onPaperlessChanged.
                    if (StringResources.isExistingCustomer()) {
                        submitServiceRequest()
                        return@setOnClickListener
                    }
                    val username = findDataItemByName("userName")
                        ?.firstResponse?.value.orEmpty()
                    isDefaultMode = false
                    trackScreen()
                    viewModel.checkUsernameAvailable(username)
                    return@setOnClickListener
                }
                6 -> submitServiceRequest()
                else -> {
                    updateStepFields()
                    goToNextStep()
                }
            }
        }
        requireView().findViewById<SCMButton>(ViewIds.btnPrevious).setOnClickListener {
            hideKeyboard(it)
            clearTermsErrors()
            // Back on the first step closes the host activity instead of changing step; the field
            // errors are reset first on every Back.
            if (currentStep == 0) {
                getActivity()?.finish()
            } else {
                goToPreviousStep()
            }
        }
    }

    private var callback: Appointment? = null

    /**
     * Seeds the mailing address from the service address, creating it when missing. The first
     * space-separated token of address1 becomes the house number, and the street is address1 with
     * that token removed. For example, "123 Main St" gives the house number "123" and the street "
     * Main St", keeping the leading space.
     */
    private fun populateMailingAddress() {
        if (mailingAddressData == null) {
            mailingAddressData = ValidateMailingAddressData.create(null)
        }
        mailingAddressData?.let { addressData ->
            val street = serviceAddress?.address1?.let {
                it.replace(
                    orDefault(serviceAddress?.address1?.split(" ")?.let {
                        it.first()
                    }),
                    "",
                    false,
                )
            }
            addressData.street = orDefault(street)
            addressData.houseNumber = orDefault(serviceAddress?.address1?.split(" ")?.let {
                it.first()
            })
            addressData.apartmentNumber = orDefault(serviceAddress?.address2)
            addressData.country = orDefault(serviceAddress?.country)
            addressData.city = orDefault(serviceAddress?.city)
            addressData.postalCode = orDefault(serviceAddress?.postalCode)
            addressData.region = orDefault(serviceAddress?.state)
            addressData.addressType = orDefault(serviceAddress?.accountType)
        }
    }

    /**
     * Set in onAttach when the host implements FragmentNavigator, null otherwise.
     */
    private var hostListener: FragmentNavigator? = null
    private var adapter: DelegateAdapter? = null
    private lateinit var footerCallbacks: TimeSlotDelegate.TimeSlotCallback
    /**
     * A radio or checkbox change re-renders the current step without scrolling, so fields that
     * depend on the choice appear or disappear in place.
     */
    private val headerCallbacks = object : RadioGroupDelegate.RadioSelectionListener {
        override fun onSelectionChanged(data: FormField) = refreshStepView(false)
    }
    private val registrationCallbacks = object : CheckboxDelegate.SelectionListener {
        override fun onSelectionChanged(field: FormField) = refreshStepView(false)
    }
    private var addressCallbacks: SelectDelegate.SelectCallback = NoOpOptionsProvider()
    private lateinit var dialogCallbacks: SelectAdapterDelegate.SelectDelegateCallback
    // A verified address replaces the typed mailing address, in the form too (Next sends the form's fields again); one match
    // is then left by the caller, a picked one by Next.
    private val addressPicker = object : VerifiedAddressSelectionDialog.VerifiedAddressListener {
        override fun onSkipVerification() = goToNextStep()
        override fun onAddressSelected(address: app.account.AddressRange, customAddress: String) {
            mailingAddress?.apply {
                // The verified parts replace the typed ones, the selected line is cleared, and
                // fillMailingAddress writes them back into the form fields.
                selectedLine = ""; houseNumber = address.houseNumber; street = address.street; apartmentNumber = address.apartmentNumber
                city = address.city; region = address.region; postalCode = address.postalCode; country = address.country; poBox = address.poBox
                fillMailingAddress(this, fieldGroups)
            }
            refreshStepView(false)
        }
    }

    override fun createReviewItem(registrationData: FormField): ReviewItem {
        var reviewItem = buildFieldValue(registrationData)
        return reviewItem
    }

    /**
     * Despite its name it returns a display name: the account's full name when logged in, the
     * trimmed first, middle and last names for residential guests (a blank middle name leaves two
     * spaces, as in "Ann  Lee"), or the company name for businesses.
     */
    override val userEmail: String get() {
        if (SessionManager.isLoggedIn()) {
            return SessionManager.getAccount()?.fullName.trimOrEmpty()
        }
        else{
            val companyName: String?
            if (!this.isBusiness) {
                return (coapplicant2?.firstName.trimOrEmpty() + " " + coapplicant2?.middleName.trimOrEmpty() + " "+ coapplicant2?.lastName.trimOrEmpty()).trimOrEmpty()
            } else {
                companyName = findDataItemByName("companyName")?.getFirstResponse()?.getValue()
            }
            return companyName.trimOrEmpty()
        }
    }

    override fun getTimeSlotHelper(): TimeSlotDelegate.TimeSlotCallback {
        return footerCallbacks
    }

    override fun getDateCallback(): CalendarAdapterDelegate.DateCallback {
        return fieldFormatter
    }

    override fun getRadioGroupHelper(): RadioGroupDelegate.RadioSelectionListener {
        return headerCallbacks
    }

    override fun getCheckboxHelper(): CheckboxDelegate.SelectionListener {
        return registrationCallbacks
    }

    override fun getAccountDropDownHelper(): SelectDelegate.SelectCallback {
        return addressCallbacks
    }

    override fun getSelectHelper(): SelectAdapterDelegate.SelectDelegateCallback {
        return dialogCallbacks
    }

    override fun getMailingAddressData(): ValidateMailingAddressData {
        // Throws a NullPointerException when no mailing address exists yet; Next on step 0 creates
        // one through populateMailingAddress.
        return mailingAddress!!
    }

    override fun getAutocompleteViewModel(): CustomerServiceViewModel {
        return viewModel
    }

    override fun getCoApplicants(): ArrayList<ConnectCheckReport>? {
        return addressItems
    }

    override fun getLifecycleOwnerForAutocomplete(): LifecycleOwner? {
        return this
    }

    override fun getPremiseTypeSource(): ServiceAddress? {
        return serviceAddress
    }

    override fun onBackPressedOverlay(): Boolean {
        // Returns true when Back has been handled by moving one step back, and false on step 0 so
        // the host handles it.
        if (currentStep > 0) {
            goToPreviousStep()
            return true
        }
        return false
    }

    /**
     * Registers every result observer with the fragment as lifecycle owner; these handlers are
     * where each request's result moves the flow on.
     */
    override fun onInit() {
        viewModel.getAddressValidationResults().observe(this) {
            resetSession()
            if (it.isNotEmpty()) {
                // A single match without a selected line is taken as is
                if (it.size == 1 && it.first()?.getSelectedLine().isBlank()) {
                    updateStepFields()
                    // The single match is treated as picked: it is written into mailingAddress and
                    // the form, and the step advances.
                    addressPicker.onAddressSelected(it.first(), "")
                    goToNextStep()
                } else {
                    showVerifiedAddressDialog(it, addressPicker)
                }
            }
            else{
                // No validated address means the event is logged with the address summary and the
                // user stays on the step behind an alert.
                viewModel.logServiceRequest(customerNumber, "Service Requests", if(SessionManager.isLoggedIn()) "Start Service" else "UnAuth Start Service", TicketCatalog.getCurrent(), requestParams = buildRequestParams(), addressSummary = buildAddressSummary(), premiseId = serviceAddress?.getPremiseId().trimOrEmpty(), description = buildServiceDescription())
                ScmAlertDialog.buildAndShow("Mailing address not found", activity!!)
            }
        }
        viewModel.getCustomerDetail().observe(this) { j ->
            contactInfo = j
        }
        viewModel.getStartServiceResult().observe(this) {
            onSubmitSuccess(it)
        }
        viewModel.getUsernameAvailable().observe(this) {
            onPaperlessChanged(it)
        }
        viewModel.getCreditCheckResults().observe(this) {
            handleCoApplicantResult(it)
        }
        viewModel.getValidatedAddresses().observe(this) {
            handleMailingAddresses(it)
        }
        viewModel.getCustomerSearchResults().observe(this) {
            // Only the customer numbers of the search results are kept, as ids with empty values.
            handleVerificationFlags(it.mapTo(ArrayList()) { c -> IdValue(c.customerNumber, "") })
        }
        viewModel.getCreateCustomerResult().observe(this) {
            onAddressUpdated(it)
        }
        viewModel.getAccountEligibility().observe(this) {
            onEligibilityChecked(it)
        }
        viewModel.getPremiseEligibilityMoveIn().observe(this) {
            onServiceEligibility(it)
        }
        viewModel.getServiceResults().observe(this) {
            onServiceLoaded(it)
        }
        viewModel.getCountries().observe(this) {
            onCountriesLoaded(it)
        }
        viewModel.getStates().observe(this) {
            onStatesLoaded(it)
        }
        viewModel.getState().observe(this) {
            onServiceResult(it)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostListener = context as? FragmentNavigator
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The sections and the adapter are created before inflation, so onViewCreated can bind the
        // adapter and render the first step.
        loadSections()
        recyclerViewAdapter = DelegateAdapter(adapterItems, createRenderingFactories())
        return inflater.inflate(R.layout.start_service_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The stepper, list and buttons are set up before the requests and the first render, so
        // results and clicks find their views ready.
        setupStepper()
        setupRecyclerView()
        bindButtons()
        fetchPendingData()
        reloadViewModel()
        dismissOverlay()
        loadFormData()
        LogUtils.log(TAG, "")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSetup() {
        // Both view models are scoped to this fragment, so they are kept across configuration
        // changes and cleared when the fragment is destroyed.
        viewModel = ViewModelProvider(this).get(CustomerServiceViewModel::class.java)
        profileViewModel = ViewModelProvider(this).get(AccountSettingsViewModel::class.java)
    }

    override fun getToolbar(): ToolbarBinder.ToolbarData {
        return buildToolbar(getMlString(R.string.ML_Start_Service))
    }
}
