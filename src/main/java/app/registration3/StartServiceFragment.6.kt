package app.registration3

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.pelnelio.scm.module.common.model.SCMState
import com.pelnelio.scm.module.service.model.ValidateMailingAddressData
import java.util.ArrayList
import java.util.HashMap
import app.model.Appointment
import app.model.AppointmentSchedule
import app.model.AppointmentSlot
import app.model.Applicant
import app.model.ConnectCheckReport
import app.model.PaymentDetails
import app.model.ServiceAddress
import app.util.SessionManager
import app.util.StringResources
import app.util.formatDate
import app.util.formatFixedDecimal
import app.util.isBlank
import app.util.isNotBlank
import app.util.nullToEmpty
import app.util.parseDoubleOrDefault
import app.util.trimOrEmpty
import form.FormField
import form.FormSection
import address.autocomplete.CalendarAdapterDelegate
import app.ui.attrs.ViewIds
import app.ui.delegate.DelegateAdapter
import app.ui.delegate.ListItem
import app.viewmodel2.CustomerServiceViewModel

class StartServiceFragment : RegistrationFormFragment() {

    companion object {
        val TAG: String

        fun newInstance(args: Bundle?): StartServiceFragment {
            return StartServiceFragment()
        }
    }

    private lateinit var viewModel: CustomerServiceViewModel


    private val fieldGroups = ArrayList<FormSection>()
    private val currentFields = ArrayList<FormField>()
    private val adapterItems = ArrayList<ListItem>()
    private lateinit var recyclerViewAdapter: DelegateAdapter

    private var currentStep = 0
    private var addressItems: ArrayList<ConnectCheckReport> = ArrayList()

    private var billingSummary: AppointmentSchedule? = null
    private var appointment: AppointmentSlot? = null
    private var timeSlot: Appointment? = null

    private var customerNumber: String = ""
    private var coApplicantId: String = ""
    private var serviceAddress: ServiceAddress? = null

    private val residentialTypeId: Int

    private var mailingAddresses = ArrayList<ValidateMailingAddressData>()


    private var currentStateCountryMap: HashMap<String, ArrayList<SCMState>>? = null

    private val fieldFormatter: CalendarAdapterDelegate.DateCallback

    private var validatedAddress: ValidateMailingAddressData? = null
    private var contactInfo: Applicant? = null
    private var primaryApplicant: PaymentDetails? = null
    private var coapplicant: PaymentDetails? = null

    /**
     * Fills in the fields of the current step from data loaded earlier. Steps 0 to 4 each prefill
     * different fields, and any other step changes nothing.
     */
    private fun updateStepFields() {
        when (currentStep) {
            // service address fields
            0 -> {
                // Without a service address, this return leaves the whole method and neither
                // address field is touched.
                val service = serviceAddress ?: return
                val serviceField = findDataItem("ctr7")
                val connectField = findDataItem("ctr13")
                serviceField?.let {
                    val formInput = StringResources.toFormInput(it)
                    formInput.address = service
                    // The service address is stored in the field's response as JSON.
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
                // Contact details are prefilled only for a registered user with a session account.
                // Otherwise the fields keep what the user typed.
                if (StringResources.isRegisteredUser()) {
                    val account = SessionManager.account
                    if (account != null) {
                        val sel = StringResources.selectedAccount()
                        // A null selected account or any other customer type takes the commercial
                        // branch.
                        if (sel != null && sel.getCustomerType() == residentialTypeId) {
                            findDataItemOrNull("CustomersTypes")?.let { rb ->
                                rb.required = true
                                for (optItem in rb.children) {
                                    // Option names are matched ignoring case.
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
                                // A blank stored secondary phone falls back to the trimmed primary
                                // phone, so both phone fields carry a number.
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
                            // Commercial prefill takes email and company name from the session
                            // account, not from contactInfo.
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
                findDataItemByName("deposite")?.let { item ->
                    val labelText = item.label.replace(
                        "{deposite}",
                        billingSummary?.depositAmount ?: ""
                    )
                    // The label is overwritten with its filled-in text, so the placeholders are
                    // gone after the first call. Later calls keep the first amounts. A missing
                    // summary fills both with empty strings.
                    item.label = labelText.replace(
                        "{EstablishmentFee}",
                        billingSummary?.establishFee ?: ""
                    )
                }
                findDataItemByName("depositMessage")?.let { item ->
                    var depositMessage: String? = null
                    // A deposit counts as required only when depositRequired is "Y" in any case
                    // and the parsed amount is above zero. Only then are the risk scores checked.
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
                    // With no credit message, a parsed amount of exactly 0.0 gives the
                    // not-required text. Any other amount gives the required text, even when
                    // depositRequired is not "Y".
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
                findDataItemByName("appoinmentDate")?.let { item ->
                    if (item.firstResponse.value.isBlank()) {
                        billingSummary?.let { summary ->
                            item.setSingleResponse("", StringResources.formatAmount(summary.preferredDateValue, StringResources.currencyCode()))
                            fieldFormatter.onDateSelected(item, summary.preferredDateValue)
                        }
                    }
                }
            }
            4 -> {
                // The password is cleared every time this step is shown.
                findDataItemByName("password")?.let { pf ->
                    pf.setSingleResponse("", "")
                }
            }

        }
    }

    private fun populateApplicants() {
        // Both records are rebuilt on every call, so values from an earlier call are dropped.
        // Logged-in users get them seeded from contactInfo. The phones and email are then always
        // overwritten from the form fields.
        primaryApplicant = PaymentDetails()
        if (SessionManager.isLoggedIn) {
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
        // Both phone fields must exist on the form, or the non-null assertions throw.
        var primaryPhone: String? = StringResources.toContactInfo(findDataItemByName("primaryPhone")!!).phoneNumber
        var secondaryPhone: String? = StringResources.toContactInfo(findDataItemByName("secondaryPhone")!!).phoneNumber
        // A blank secondary phone becomes null and then takes the primary phone, so it is blank
        // only when the primary is too.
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
        // The variable is reused for the co-applicant. Resetting it to "" keeps the primary
        // applicant's phone out when the co-applicant phone field is absent.
        primaryPhone = ""
        findDataItemByName("coapplicantphone")?.let { item ->
            primaryPhone = StringResources.toContactInfo(item).phoneNumber ?: ""
        }
        // A missing co-applicant secondary field gives null, which falls back to the co-applicant
        // primary phone below.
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

    private fun refreshStepView(scrollToTop: Boolean = true) {
        updateNavigationButtons()

        // currentStep must be a valid index into fieldGroups, or this throws.
        val step = fieldGroups[currentStep]
        currentFields.clear()
        currentFields.addAll(flattenFormItems(step))

        // The whole item list is replaced, so the adapter is told the entire data set changed.
        adapterItems.clear()
        adapterItems.addAll(buildRenderItems(currentFields))
        recyclerViewAdapter.notifyDataSetChanged()

        updateStepper()

        if (scrollToTop) {
            // Posting defers the scroll until after the new items are laid out. If the view is
            // already gone, nothing is scrolled.
            view?.findViewById<RecyclerView>(ViewIds.recyclerView)?.post {
                scrollToTop()
            }
        }
    }

    private fun scrollToTop() {
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
            .scrollToPosition(0)
    }
    /**
     * Sends the account number, customer number, email and service address through
     * requestMailStartFailure. Missing address parts are sent as empty strings.
     */
    private fun submitAccountDetails() {
        val account = HashMap<String, Any>()
        account.put("accountNumber", resolveAccountNumber())
        account.put("customerNumber", customerNumber)

        // Registered users send the session email, and guests send the email typed in the form.
        val email = if (StringResources.isRegisteredUser()) {
            SessionManager.account?.email ?: ""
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

    /**
     * Sends the deposit amount, appointment time and date, customer type and service address
     * through requestMailStartSuccess.
     */
    private fun submitDeposit(msg: String) {
        val deposit = HashMap<String, Any>()
        deposit.put("accountNumber", resolveAccountNumber())
        deposit.put("customerNumber", customerNumber)

        val email = if (StringResources.isRegisteredUser()) {
            SessionManager.account?.email ?: ""
        } else {
            findDataItemByName("emailAddress")?.firstResponse?.value ?: ""
        }
        deposit.put("emailAddress", email)

        deposit.put("name", userEmail)
        // This flag marks the deposit variant of the mail request. submitAccountDetails sends the
        // same address fields without it.
        deposit.put("isDeposite", true)
        deposit.put(
            "customerType",
            validatedAddress?.addressType.formatFixedDecimal()
        )
        deposit.put("startFormattedApptTime", timeSlot?.appointmentTypeDesc.trimOrEmpty())
        deposit.put("startFormattedDate", appointment?.parseOrderDate().formatDate())
        // A missing billing summary sends an empty deposit.
        var deositAmount = billingSummary?.depositAmount
        deposit.put("deposit", deositAmount.nullToEmpty())

        deposit.put("startServiceStreet", serviceAddress?.address1.nullToEmpty())
        deposit.put("startServiceUnit", serviceAddress?.address2.nullToEmpty())
        deposit.put("startServiceCity", serviceAddress?.city.nullToEmpty())
        deposit.put("startServiceState", serviceAddress?.state.nullToEmpty())
        deposit.put("startServiceZip", serviceAddress?.postalCode.nullToEmpty())
        viewModel.requestMailStartSuccess(deposit)
    }
}
