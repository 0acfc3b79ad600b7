package app.registration3

import android.os.Bundle
import app.model.Appointment
import app.model.AppointmentSchedule
import app.model.AppointmentSlot
import app.model.ServiceAddress
import app.application.ApplicationBuilder
import app.viewmodel2.CustomerServiceViewModel
import app.form.CurrentBillDetail
import app.form.TicketCatalog
import app.util.ActivityUtils
import app.util.AppConfig
import app.util.LogUtils
import app.util.SessionManager
import app.util.emptyIfBlank
import app.util.isBlank
import app.util.isValidValue
import app.util.orDefault
import app.util.toDoubleOrDefault
import app.util.toIntOrDefault
import app.util.toJsonString
import form.IdValue
import com.pelnelio.scm.module.service.model.ValidateMailingAddressData
import com.pelnelio.scm.module.service.view.TwoStepAddressVerificationDialog

class StartServiceFragment : RegistrationFormFragment() {
    /**
     * This must be assigned before any handler runs, because reading a lateinit property before
     * assignment throws.
     */
    private lateinit var viewModel: CustomerServiceViewModel
    private var customerNumber = ""

    private var accountNumber = ""
    private var applicationType: String? = null

    private var appointment: AppointmentSlot? = null
    private var timeSlot: Appointment? = null
    private var coApplicantId = ""

    private var serviceAddress: ServiceAddress? = null
    private var mailingAddress: ValidateMailingAddressData? = null
    private var billingSummary: AppointmentSchedule? = null
    private var addressItems: ArrayList<CurrentBillDetail> = arrayListOf()
    private var coapplicant2: ApplicationBuilder? = null

    private var coApplicantIdVerified = false
    private var hasStarted = false
    private var mailingAddresses: ArrayList<ValidateMailingAddressData> = arrayListOf()

    private fun fetchPendingData() {
        // Co-applicant data is requested only when the feature is enabled, and nothing else is
        // loaded here.
        if (AppConfig.isCoApplicantEnabled())
            viewModel.loadCoApplicantData()
    }

    private fun submitServiceRequest() {
        // Contract fields come from the first contract only, and with no contracts they are sent
        // as empty strings. For orderType, "ABCDE" becomes "CDE" and "AB" stays "AB".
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
            "addressType" to mailingAddress?.street.orDefault().toIntOrDefault(),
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
                // A missing opt-in field is sent as the integer 0, and a present one as a Double.
                it.value2.value.toDoubleOrDefault()
            } ?: 0),
            "accessInstructions" to buildAccessInstructionText().run {
                // " GC <code>" is added only when isGateCode is exactly "1". The fixed suffix
                // added below is always present, so this field is never blank.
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
                // A blank NAICS value falls back to a fixed default code, so the field is never
                // sent empty.
                if (isBlank(it)) "813990" else it
            },
            "contract" to billingSummary?.getContracts()?.firstOrNull()?.getContract().orEmpty(),
            "installationNumber" to billingSummary?.getContracts()?.firstOrNull()?.getInstallation().orEmpty(),
            "premiseNumber" to serviceAddress?.getMeterNumber().orEmpty(),
            "compCode" to billingSummary?.getContracts()?.firstOrNull()?.getCompCode().orEmpty(),
            "division" to billingSummary?.getContracts()?.firstOrNull()?.getDivision().orEmpty(),
            "premiseType" to serviceAddress?.getCity().orEmpty(),
            "requestedAmount" to billingSummary?.getContracts()?.firstOrNull()?.getReqAmount().orEmpty(),
            "rateCategory" to billingSummary?.getContracts()?.firstOrNull()?.getRateCategory().orEmpty(),
        )

        LogUtils.debug("Payload", payload.toJsonString())

        showLoader()
        viewModel.startService(payload)
    }

    private fun handleCoApplicantResult(result: ArrayList<CurrentBillDetail>) {
        // The list is replaced before the verdict is worked out, so the step fields reflect this
        // result even when verification fails.
        addressItems.clear()
        addressItems.addAll(result)
        updateStepFields()

        // Entry 0 is treated as the applicant and entry 1 as the co-applicant, and a non-blank
        // subtitle means that person passed. Branch order matters: later branches rely on earlier
        // ones having handled the credit-check case and lists of size 0 or 1.
        val isVerified = when {
            coapplicant2?.isCreditCheck() == true -> when {
                // With a credit check, the first entry must pass, and the second is checked only
                // when it exists, so a single passing entry is enough.
                result.isNotEmpty() && !isBlank(result.first().subtitle) ->
                    if (result.size > 1 && isBlank(result[1].subtitle)) {
                        // activity!! throws if the fragment is no longer attached when this result
                        // arrives.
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

            // Both entries blank is reported as the applicant's own ID failure, not a co-applicant
            // failure.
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

            // Reading result[1] is safe here because the size <= 1 branch above has already taken
            // every shorter list.
            !isBlank(result[0].subtitle) -> if (isBlank(result[1].subtitle)) {
                ActivityUtils.errorAlert(activity!!, "We’re sorry, verification of your Co-Applicant failed. Please remove or edit Co-Applicant details to continue.")
                false
            } else {
                populateAddress()
                true
            }

            else -> {
                // This is reached only with two or more entries where the first is blank and the
                // second is not.
                ActivityUtils.errorAlert(
                    activity!!
                    , "We’re sorry, but your ID verification failed. For assistance please call Customer Solutions at 800-555-0100."
                )
                false
            }
        }

        // This event is sent whether or not verification passed; only the label differs.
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
        showLoader()
        viewModel.reload()
    }

    private fun handleMailingAddresses(result: ArrayList<ValidateMailingAddressData>) {
        updateStepFields()
        mailingAddresses.clear()
        mailingAddresses.addAll(result)

        // Zero candidates stop the flow with an error. One candidate advances without changing
        // mailingAddress. Two or more open a chooser.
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

            else -> (TwoStepAddressVerificationDialog.newArguments(mailingAddresses, mailingAddressText)).let {
                TwoStepAddressVerificationDialog.show(childFragmentManager, it, object : TwoStepAddressVerificationDialog.InputValueListener {
                    override fun onInputValueSelected(
                        inputValue: String,
                        data: ValidateMailingAddressData?,
                    ) {
                        // If the dialog returns no data, a fresh blank instance is stored, and the
                        // step still advances.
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
                        // Cancelling still advances, using the first candidate. The list holds at
                        // least two entries whenever this dialog is shown.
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

    private fun handleVerificationFlags(it: ArrayList<IdValue>) {
        if (hasSelectedItems())
            // The same first id sets either hasStarted or coApplicantIdVerified, depending on
            // whether items are selected. An empty list yields "" as the id.
            hasStarted = it.firstOrNull()?.id.emptyIfBlank().isValidValue()
        else
            coApplicantIdVerified = it.firstOrNull()?.id.emptyIfBlank().isValidValue()

        handleVerificationId(it.firstOrNull()?.id.emptyIfBlank(), hasSelectedItems())
    }

    private fun dismissOverlay() {
        showLoader()
        viewModel.refresh()
    }

    private fun copyRecipientTo(data: ValidateMailingAddressData) {
        // The address type is read from the current address before it is replaced, so the new data
        // keeps it. With no prior address it becomes "".
        data.setAddressType(mailingAddress?.getAddressType() ?: "")
        mailingAddress = data
    }

    companion object {
        fun getTag(): String = TAG

        fun newInstance(bundle: Bundle?): StartServiceFragment = StartServiceFragment()
    }
}
