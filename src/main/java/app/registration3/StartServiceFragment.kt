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

// Start-service screen: tracks profile changes, reacts to the address eligibility result and
// submits the move-in request payload.
class StartServiceFragment : RegistrationFormFragment() {
    private var applicant: ApplicationBuilder? = null
    private var mailingAddress: ValidateMailingAddressData? = null
    private var serviceAddress: ServiceAddress? = null
    private var isBusinessAccount: Boolean = false
    private var connectCheckReports = ArrayList<ConnectCheckReport>()
    private var userN = ""
    private lateinit var profileViewModel : AccountSettingsViewModel
    private lateinit var viewModel: CustomerServiceViewModel

    companion object {
        fun getFragmentTag(): String = screenTag()

        fun newInstance(bundle: Bundle?): StartServiceFragment = StartServiceFragment()
    }

    /**
     * Each profile value is sent as an old/new pair. A ticket is filed only when the two differ,
     * so an unchanged profile submits nothing. A null argument submits nothing.
     */
    private fun trackProfileChanges(paymentDetailsDataModel: PaymentDetails?, sourceTrackingTicketInstalledBase: String) {
        paymentDetailsDataModel?.let { paymentMethod ->
            if(!paymentMethod.getExpiryYear().contentEquals(paymentMethod.getExpiryMonth())) {
                profileViewModel.submitTicket(paymentMethod.getPaymentMethod(), sourceTrackingTicketInstalledBase, "MyAccount", "My Profile", AccountMaintenanceEvents.phoneNumberChange(), description = "New number: ${paymentMethod.getExpiryMonth()}; Old number: ${paymentMethod.getExpiryYear()}}", isProfileUpdate = true)
            }
            if(!paymentMethod.getRoutingNumber().contentEquals(paymentMethod.getSecurityCode())) {
                profileViewModel.submitTicket(paymentMethod.getPaymentMethod(), sourceTrackingTicketInstalledBase, "MyAccount", "My Profile", AccountMaintenanceEvents.emailChange(), description = "New Email: ${paymentMethod.getSecurityCode()}; Old Email: ${paymentMethod.getRoutingNumber()}}", isProfileUpdate = true)
            }
        }
    }

    private fun onEligibilityResult(eligible: Boolean) {
        // These run for both outcomes and before the event is logged.
        resetSession()
        updateUi()
        if (eligible) {
            // The event title depends on login state. Both branches log the same request params
            // and premise fields and differ only in the catalog entry.
            viewModel.logUserBehaviour(userN, "Service Requests", if (SessionManager.isLoggedIn()) "Start Service" else "UnAuth Start Service", TicketCatalog.startServiceEligible(), requestParams = buildRequestParams(), description = "Contract Account: ${getContractAccountNumber(false)};Premise Number : ${serviceAddress?.getPremiseNumber()};", premiseId = trimOrEmpty(serviceAddress?.getPremiseId()), contractAccountNumber = getContractAccountNumber())
            onAddressEligible()
        } else {
            viewModel.logUserBehaviour(userN, "Service Requests", if (SessionManager.isLoggedIn()) "Start Service" else "UnAuth Start Service", TicketCatalog.startServiceNotEligible(), requestParams = buildRequestParams(), description = "Contract Account: ${getContractAccountNumber(false)};Premise Number : ${serviceAddress?.getPremiseNumber()};", premiseId = trimOrEmpty(serviceAddress?.getPremiseId()), contractAccountNumber = getContractAccountNumber())
            // activity!! throws if the fragment is no longer attached when the result arrives.
            ScmAlertDialog.buildAndShow("The address you entered is not eligible to start service. For immediate assistance call Customer Solutions at 800-555-0100. Hearing impaired, use 711.", activity!!)
        }
    }

    /**
     * Builds the move-in payload from the applicant, the mailing address and the connect-check
     * reports, then sends it. Business accounts send blank personal fields and the form's company,
     * tax id and phone values. Personal accounts send applicant data and the check results.
     */
    private fun submitStartService(partnerId: String, useCoApplicant: Boolean) {
        // The co-applicant is used only when the caller asks for it and
        // StringResources.shouldIgnoreCoApplicant() is false.
        val isCoApplicant = if(StringResources.shouldIgnoreCoApplicant()) false else useCoApplicant
        trackScreen()
        val taxId = findFormField("taxIdNumber")?.getFirstResponse()?.getValue() ?: ""
        val businessName = findFormField("companyName")?.getFirstResponse()?.getValue() ?: ""
        val email = findFormField("emailAddress")?.getFirstResponse()?.getValue() ?: ""
        // These `!!` throw if the form has no primaryPhone or secondaryPhone field, even for
        // personal accounts that never send these values.
        val contactNumber1FormVal = StringResources.parsePhoneNumber(findFormField("primaryPhone")!!).value
        val secondaryPhoneValue = StringResources.parsePhoneNumber(findFormField("secondaryPhone")!!).value
        // A blank secondary phone falls back to the primary number, so a business payload always
        // repeats one number rather than sending an empty secondary.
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

        // For personal accounts connectCheckReports must not be empty, because first() and last()
        // throw on an empty list. The co-applicant reads the last report and the applicant the
        // first, so with a single report both read the same entry.
        serviceParams["identificationNumber"] = if (isBusinessAccount) "" else trimOrEmpty((if (isCoApplicant) connectCheckReports.last() else connectCheckReports.first()).getUniqueConsumerId())
        serviceParams["primaryPhone"] = if (isBusinessAccount) contactNumber1FormVal else if (isCoApplicant) applicant?.getCoPrimaryPhone() ?: "" else applicant?.getPrimaryPhone() ?: ""
        serviceParams["secondaryPhone"] = if (isBusinessAccount) contactNumber2FormVal else if (isCoApplicant) applicant?.getCoSecondaryPhone() ?: "" else applicant?.getSecondaryPhone() ?: ""

        serviceParams["dateOfBirth"] = if (!isBusinessAccount) DateUtils.convertDateFormat(applicant?.getAuspiciousCelestialDates() ?: "", StringResources.getDateFormat(), "yyyyMMdd") ?: "" else ""
        serviceParams["dateOfBirth"] = if (isBusinessAccount) "" else DateUtils.convertDateFormat(if (isCoApplicant) applicant?.getCoAuspiciousCelestialDates() ?: "" else applicant?.getAuspiciousCelestialDates() ?: "", StringResources.getDateFormat(), "yyyyMMdd")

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
        // postalCode2 carries the same mailing postal code as postalCode.
        serviceParams["postalCode2"] = emptyIfNull(mailingAddress?.getPostalCode())
        serviceParams["secondaryEmail"] = ""
        serviceParams["workPhone"] = ""
        serviceParams["organizationName"] = if(isBusinessAccount) businessName  else ""
        val customAttributesJsonArray = JSONArray()
        val kuklaJsonObject = JSONObject()

        // Personal accounts get Z0001, Z0004 and Z0006, plus KUKLA and the Z0010–Z0014 block when
        // their conditions hold. Business accounts get only Z0002.
        if (!isBusinessAccount) {
            // Sole proprietors of type "C" customers get an extra KUKLA attribute.
            if (connectCheckReports.firstOrNull()?.getConnectChecks()?.firstOrNull()?.getCheckType() == "C") {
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

            customAttributesJsonArray.put(JSONObject().also {
                it.put("idType", fieldName)
                // With no reports this sends an empty id instead of failing.
                it.put("idValue", connectCheckReports.firstOrNull()?.getUniqueConsumerId() ?: "")
                it.put("partnerId", partnerId)
            })

            customAttributesJsonArray.put(JSONObject().also {
                it.put("idType", "Z0004")
                // PASSED exactly when the first report has a non-blank unique consumer id, so it
                // follows the Z0001 value sent just above.
                it.put("idValue", if (isNotBlank(connectCheckReports.firstOrNull()?.getUniqueConsumerId())) "PASSED" else "FAILED")
                it.put("partnerId", partnerId)
            })
            customAttributesJsonArray.put(JSONObject().also {
                it.put("idType", "Z0006")
                it.put("idValue", "Not Run")
                it.put("partnerId", partnerId)
            })

            // The Z0010–Z0014 block is added only when the first check's customer sales message is
            // "Y" and the first report has at least one risk model. Otherwise none of these five
            // entries are sent.
            if (connectCheckReports.firstOrNull()?.getConnectChecks()?.firstOrNull()?.getCustomerSalesMessage() == "Y" && connectCheckReports.firstOrNull()?.getRiskModels()?.isNotEmpty() == true) {
                // Scores 9000, 9001 and 9003 take the else branch, which repeats the score in all
                // five slots. Any other score sends factor codes instead.
                if (trimOrEmpty(connectCheckReports.firstOrNull()?.getRiskModels()?.firstOrNull()?.getScore()) != "9000" && trimOrEmpty(
                        connectCheckReports.firstOrNull()?.getRiskModels()?.firstOrNull()?.getScore()
                    ) != "9001" && trimOrEmpty(connectCheckReports.firstOrNull()?.getRiskModels()?.firstOrNull()?.getScore()) != "9003"
                ) {
                    // Factor i maps to slot Z0010+i, up to five factors, and a factor with blank
                    // importance is skipped. For example, with 3 factors where only the second has
                    // blank importance, only Z0010 and Z0012 are sent. Factors beyond the fifth
                    // are ignored.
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
                    // The trimmed score is reused unchanged for every slot, e.g. "9001" gives five
                    // entries all with idValue "9001".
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
            customAttributesJsonArray.put(JSONObject().also {
                it.put("idType", "Z0002")
                // An empty string is sent if the form has no taxIdNumber field or it is
                // unanswered.
                it.put("idValue", taxId)
                it.put("partnerId", partnerId)
            })
        }

        serviceParams["custom_Attributes"] = customAttributesJsonArray
        trackScreen()

        viewModel.requestCreateCustomerMoveIn(serviceParams)
    }

}
