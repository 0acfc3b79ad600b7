package app.registration3

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.application.ApplicationBuilder
import form.FormField
import form.FormSection
import app.model.Appointment
import app.model.AppointmentSlot
import app.model.ConnectCheckReport
import app.model.PaymentDetails
import app.model.ServiceAddress
import app.ui.attrs.ViewIds
import app.ui.delegate.DelegateAdapter
import app.ui.delegate.ListItem
import app.util.SessionManager
import app.util.StringResources
import app.util.hideKeyboard
import app.util.isNotBlank
import app.util.orDefault
import app.viewmodel2.CustomerServiceViewModel
import com.pelnelio.scm.application.chooser.OptionItem
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.module.service.model.ValidateMailingAddressData
import java.util.ArrayList
import java.util.HashMap

/**
 * Multi-step start-service form. currentStep selects what Next does. Steps 0, 2 and 5 hand off to
 * the view model and return without calling goToNextStep, so this handler does not advance them.
 */
class StartServiceFragment : RegistrationFormFragment() {
    private var currentStep = 0
    private lateinit var recyclerViewAdapter: DelegateAdapter
    private var isDefaultMode = true
    private var coApplicantId: String = ""
    private var addressItems = ArrayList<ConnectCheckReport>()
    private var applicationType: String? = null
    private var hasCoApplicant = false
    private var appointment: AppointmentSlot? = null
    private var timeSlot: Appointment? = null
    private var isBusiness = false

    private var isMailingSame = false
    private var serviceAddress: ServiceAddress? = null
    private var coapplicant: PaymentDetails? = null
    private var mailingAddressData: ValidateMailingAddressData? = null

    private lateinit var viewModel: CustomerServiceViewModel
    private val fieldGroups = ArrayList<FormSection>()
    private val currentFields = ArrayList<FormField>()
    private val adapterItems = ArrayList<ListItem>()
    private var options: ArrayList<OptionItem>? = null

    private fun bindButtons() {
        requireView().findViewById<SCMButton>(ViewIds.btnSkip).setOnClickListener {
            // Step 5 Next sets isDefaultMode to false before the username check. Skip puts it back
            // to true for users who are not logged in, then records the update before moving on.
            if (!SessionManager.isLoggedIn() && currentStep == 5) {
                isDefaultMode = true
                trackServiceUpdate()
            }
            updateStepFields()
            goToNextStep()
        }
        requireView().findViewById<SCMButton>(ViewIds.btnNext).setOnClickListener {
            hideKeyboard(it)
            // A result of -1 means every field on the step passed. Any other value is the list
            // position the form scrolls to.
            val invalidIndex = findFirstInvalidIndex(currentFields, fieldGroups)
            if (invalidIndex != -1) {
                // Flag the validation state of every field on the current step
                currentFields.forEach { it.validation?.hidden = true }
                // A full refresh so that every row redraws with its changed validation state, not
                // just the first invalid one.
                recyclerViewAdapter.notifyDataSetChanged()

                // Scroll to first invalid field
                view?.findViewById<RecyclerView>(ViewIds.rvFormFields)?.scrollToPosition(invalidIndex)
                return@setOnClickListener
            }
            when (currentStep) {
                0 -> {
                    // Without a serviceAddress item the click does nothing and the step stays
                    // where it is.
                    val addressItem = findDataItemByName("serviceAddress")
                        ?: return@setOnClickListener
                    this.serviceAddress = StringResources.readServiceAddress(addressItem).address
                    // The mailing data is filled from the service address before the eligibility
                    // request, so step 1 starts from that address.
                    populateMailingAddress()
                    trackScreen()
                    // An address without a premise number is sent as an empty string.
                    viewModel.requestPremiseEligibilityMoveIn(serviceAddress?.premiseNumber.orEmpty())
                    return@setOnClickListener
                }
                1 -> {
                    val mailingItem = findDataItemByName("isMailingSame")
                    // Only "1", in any case, means the mailing address is the same. A missing item
                    // or any other value counts as different.
                    isMailingSame = mailingItem?.firstResponse?.value.equals("1", ignoreCase = true)
                    updateStepFields()
                    if (!isMailingSame) {
                        // A different mailing address leaves advancing to saveMailingAddress.
                        saveMailingAddress()
                        return@setOnClickListener
                    }
                    populateMailingAddress()
                    goToNextStep()
                }
                2 -> {
                    val customerTypeItem = findDataItem("ctr44")
                    isBusiness =
                        customerTypeItem?.firstResponse?.id == "ctr67"
                    // Cleared on both branches so results from an earlier pass are not reused.
                    addressItems.clear()
                    if (isBusiness) {
                        submitRegistration()
                        return@setOnClickListener
                    }
                    val eotTypeItem = findDataItemOrNull("ResEOTTypes")
                    val eotTypeId = eotTypeItem?.firstResponse?.id
                    // A missing item, response or id counts as false.
                    val isEot = eotTypeId?.equals(
                        "ctr55", ignoreCase = true
                    ) ?: false
                    val coAppTypeItem = findDataItemOrNull("CoAppCustomersTypes")
                    val coAppTypeId = coAppTypeItem?.firstResponse?.id
                    val isCoApp = coAppTypeId?.equals(
                        "ctr56", ignoreCase = true
                    ) ?: false
                    this.hasCoApplicant = isCoApp
                    if (StringResources.isExistingCustomer()) {
                        trackScreen()
                        // An existing customer with no co-applicant only gets an eligibility check
                        // with an empty third argument. No ApplicationBuilder is built.
                        if (!hasCoApplicant) {
                            viewModel.checkAccountEligibility(
                                serviceAddress?.premiseNumber.orEmpty(),
                                StringResources.getCurrentCustomer()?.customerNumber.orEmpty(),
                                "",
                            )
                            return@setOnClickListener
                        }
                        // An existing customer with a co-applicant gets a fixed type. The
                        // co-applicant's details fill the primary-applicant slot, with the service
                        // address.
                        applicationType = "NO_CO_APP_SSN_NO_CREDIT"
                        // Computed once because it also stands in for a blank or missing secondary
                        // phone.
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
                    // Also the fallback when secondaryPhone is blank or missing.
                    val primaryPhone = findDataItemByName("primaryPhone")?.let { StringResources.readPhone(it).number }
                        .orEmpty()
                    val coApplicantPhone = findDataItemByName("coapplicantphone")?.let { StringResources.readPhone(it).number }
                        .orEmpty()
                    // The flags carry isEot and hasCoApplicant. With EOT the service address is
                    // used, otherwise the EOT fields are used. Example: co-applicant yes and EOT
                    // no gives CO_APP_NO_SSN_NO_CREDIT and an address read from EOTAddress1 to
                    // EOTZipCode. The state comes from the dropdown's optionId, not from a typed
                    // value.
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
                    // Existing customers skip the username availability check.
                    if (StringResources.isExistingCustomer()) {
                        submitServiceRequest()
                        return@setOnClickListener
                    }
                    val username = findDataItemByName("userName")
                        ?.firstResponse?.value.orEmpty()
                    isDefaultMode = false
                    trackScreen()
                    // A missing userName item sends an empty username.
                    viewModel.checkUsernameAvailable(username)
                    return@setOnClickListener
                }
                // Step 6 submits. Steps 3, 4 and any step above 6 fall to else and advance.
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
            // Previous on the first step closes the activity instead of moving back.
            if (currentStep == 0) {
                getActivity()?.finish()
            } else {
                goToPreviousStep()
            }
        }
    }

    private var callback: Appointment? = null

    companion object {
        fun getScreenName(): String {
            return getTag()
        }

        fun newInstance(bundle: Bundle?): StartServiceFragment {
            return StartServiceFragment()
        }
    }

    private var hasStarted = false
    private var coapplicant2: ApplicationBuilder? = null

    /**
     * Copies serviceAddress into the mailing data. With a null serviceAddress every field gets
     * orDefault of null.
     */
    private fun populateMailingAddress() {
        // Created only once, so later calls overwrite the same object's fields instead of
        // replacing it.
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
            // The house number comes from address1 split on single spaces. The street above is
            // built from address1 together with that same split result.
            addressData.houseNumber = orDefault(serviceAddress?.address1?.split(" ")?.let {
                it.first()
            })
            addressData.apartmentNumber = orDefault(serviceAddress?.address2)
            addressData.country = orDefault(serviceAddress?.country)
            addressData.city = orDefault(serviceAddress?.city)
            addressData.postalCode = orDefault(serviceAddress?.postalCode)
            addressData.region = orDefault(serviceAddress?.state)
            // addressType is taken from the service address's accountType.
            addressData.addressType = orDefault(serviceAddress?.accountType)
        }
    }
}
