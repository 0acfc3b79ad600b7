/*
 * Drives a multi-step stop-service form whose sections, field values and navigation all live in
 * this fragment. The field sections come from either the signed-in or the signed-out form set, and
 * `currentStep` indexes them. The Next button validates the visible fields and then starts the
 * server call for that step. For example, on step 0 the eligibility check leads to a schedule
 * fetch and then a premise fetch. Each result arrives through a view-model LiveData observer
 * registered in `onInit`, which logs an analytics event and either advances with `nextStep` or
 * shows an alert. Selector, date, time-slot and checkbox callbacks handed to the base class read
 * and write the shared selection state (account, schedule, slot, mailing address) that
 * `createReviewItem`, the log texts and `submitStopService` later read.
 */
package app.registration3

import app.address.Account
import app.ui.delegate.DelegateAdapter
import app.ui.delegate.ListItem
import app.form.TicketCatalog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelnelio.scm.application.chooser.OptionItem
import com.pelnelio.scm.application.chooser.OptionItemImpl
import com.pelnelio.scm.application.widget.SCMStepper
import com.pelnelio.scm.module.common.model.SCMCountry
import com.pelnelio.scm.module.common.model.SCMState
import com.pelnelio.scm.module.service.model.ValidateMailingAddressData
import com.pelnelio.scm.module.service.view.TwoStepAddressVerificationDialog
import com.pelnelio.swg.R
import address.autocomplete.CalendarAdapterDelegate
import address.autocomplete.CheckboxDelegate
import address.autocomplete.RadioGroupDelegate
import address.autocomplete.SelectDelegate
import address.autocomplete.SelectAdapterDelegate
import address.autocomplete.TimeSlotDelegate
import app.account2.VerifiedAddressSelectionDialog
import form.Address
import form.FormField
import form.FormSection
import app.model.Appointment
import app.model.AppointmentSchedule
import app.model.AppointmentSlot
import app.model.Applicant as CoApplicant
import app.model.ServiceAddress
import org.json.JSONObject
import app.data.ServiceAddressRepository
import review.ReviewItem
import usage.Meter
import app.util.StringResources as AppConfig
import app.util.DateUtils
import app.util.ScmAlertDialog
import app.util.SessionManager
import app.util.ThemeHelper
import app.util.disable
import app.util.hideKeyboard
import app.util.ifNullOrEmpty
import app.util.isEmptyText
import app.util.isNotEmptyText
import app.util.orDefault
import app.util.toDisplayDate
import app.util.toIntOrDefault
import app.account.AddressRange
import app.viewmodel2.CustomerServiceViewModel
import java.util.Date
import kotlin.math.max
import kotlin.math.min

/**
 * Each subclass hook below feeds the base form machinery: option lists, review rows and date
 * limits are all served from this class's mutable fields rather than from the form definitions
 * alone.
 */
class StopServiceFragment : RegistrationFormFragment() {
    // Views of stop_service_fragment, looked up by id.
    private val rvList get() = requireView().requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvList)
    private val btnNext get() = requireView().requireViewById<com.pelnelio.scm.application.widget.SCMButton>(R.id.btnNext)
    private val btnPrevious get() = requireView().requireViewById<com.pelnelio.scm.application.widget.SCMButton>(R.id.btnPrevious)
    private val tvStopServiceStep get() = requireView().requireViewById<android.widget.TextView>(R.id.tvStopServiceStep)
    private val stepper get() = requireView().requireViewById<SCMStepper>(R.id.stepper)

    /**
     * `getTag` exposes the tag string, which callers can use to look the fragment up in a fragment
     * manager.
     */
    companion object {
        private val TAG = "StopServiceFragment"
        fun getTag() = TAG

        // Creates a fragment with no arguments set when the bundle is null, so `arguments` stays
        // at the fragment default in that case.
        fun newInstance(bundle: Bundle?): StopServiceFragment {
            val stopServiceFragment = StopServiceFragment()
            if (bundle != null)
                stopServiceFragment.arguments = bundle
            return stopServiceFragment
        }
    }

    /**
     * Seeded from the cached country list so the state map can be built even before the countries
     * request returns; replaced in place when the countries observer fires.
     */
    private var countries: ArrayList<SCMCountry> = AppConfig.getCountryList()
    /**
     * Assigned in `onSetup`; every observer and fetch below assumes that hook has already run.
     */
    private lateinit var viewModel: CustomerServiceViewModel
    /**
     * Sections of the active flow, filled by `addStepItems`; `currentStep` is an index into this
     * list and must stay within its bounds.
     */
    private val registrationForms = ArrayList<FormSection>()
    /**
     * Backing list of the recycler adapter; it is cleared and refilled in place, so the adapter
     * keeps the same list instance.
     */
    private val stepItems = ArrayList<ListItem>()
    private lateinit var recyclerViewAdapter: DelegateAdapter
    /**
     * Zero-based index of the visible section; only `nextStep` and `previousStep` change it, both
     * clamped to the section range.
     */
    private var currentStep = 0
    /**
     * Flattened visible fields of the current section, used for validation, for the success page
     * and for scrolling to the first invalid field.
     */
    private val currentFields = ArrayList<FormField>()
    private var selectedCountry: SCMCountry? = null
    private var selectedState: SCMState? = null
    private var usaCountry: SCMCountry? = null
    /**
     * Country code to sorted state list, used by the state selectors; must be set (first by
     * `prepareStates`) before any selector asks for options.
     */
    private lateinit var stateCountryMap: HashMap<String, ArrayList<SCMState>>
    /**
     * Replaced by the states observer; it stays empty until that request returns, which is why the
     * country observer waits for it before building the map.
     */
    private var states = ArrayList<SCMState>()
    private var serviceData: ServiceAddress? = null
    /**
     * Account details used for premise, customer and address values. Signed-in users get it from
     * `selectAccount`; otherwise the account observer sets it.
     */
    private var accountData: Address? = null
    val accountList = ArrayList<Account>()
    var selectedAccount: Account? = null
    val optionItems = ArrayList<OptionItem>()
    var selectedOption: OptionItem? = null
    /**
     * Slot for the chosen stop date; null until a date is picked or defaulted by `getMoveOutInfo`.
     */
    private var moveOutInfo: AppointmentSlot? = null
    /**
     * Schedule returned for the premise; supplies date limits, disabled dates, slots,
     * installations and the amounts shown on review.
     */
    private var scheduleInfo: AppointmentSchedule? = null
    /**
     * Candidate addresses from the last mailing-address validation; the selection dialog and its
     * default choice read from this list.
     */
    private var verifiedAddresses = ArrayList<ValidateMailingAddressData>()
    /**
     * Mailing address built from the form and possibly replaced by a verified choice; it is sent
     * with the move-out request.
     */
    private var mailingAddress: ValidateMailingAddressData? = null
    /**
     * Appointment chosen within `moveOutInfo`; when null, the submit payload falls back to an
     * all-day slot.
     */
    private var timeSlot: Appointment? = null
    private var pendingText = ""
    /**
     * Meters from the premise lookup, combined with `accountData` whenever a service address is
     * built.
     */
    private val meters = ArrayList<Meter>(0)
    /**
     * Account selector callback handed to the base class; it maps option ids back to entries of
     * `accountList` by account number.
     */
    private val premiseSelectCallback = object : SelectDelegate.SelectCallback {
        // Returns the live list, so options added later by `prepareAccounts` become visible
        // without re-registering the callback.
        override fun getOptions(registrationData: FormField): ArrayList<OptionItem> {
           return optionItems
        }

        // Matching ignores case. When no account matches, `selectedAccount` keeps its previous
        // value, and `selectAccount` still refreshes the premise data for the selected option.
        override fun setSelectedOption(registrationData: FormField, selectedItem: OptionItem) {
            selectedOption = selectedItem
            var account: Account? = null
            for (currentAccount in accountList) {
                if (selectedOption?.getOptionId()?.equals(currentAccount.getAccountNumber(), ignoreCase = true) == true) {
                    account = currentAccount
                    break
                }
            }
            if (account != null) {
                selectedAccount = account
            }
            selectAccount()
            recyclerViewAdapter.notifyDataSetChanged()
        }

        // A synthesized option for `selectedAccount` takes precedence over the raw selected
        // option, so a preselected default account shows the same label as a user pick.
        override fun getSelectedOption(registrationData: FormField): OptionItem? {
            if (selectedAccount != null) {
                // The label is the account name followed by the account's string form, and it
                // serves as both title and description.
                val text = "${selectedAccount?.getAccountName().orDefault()} ${selectedAccount.toString().orDefault()}"
                return OptionItemImpl(selectedAccount?.getAccountNumber().orDefault(), text, text)
            }
            return selectedOption
        }
    }

    /**
     * Receives the outcome of the verified-address dialog. Both outcomes rebuild the current
     * section and move one step forward.
     */
    private var verificationListener: VerifiedAddressSelectionDialog.VerifiedAddressListener = object : VerifiedAddressSelectionDialog.VerifiedAddressListener {
        // Skipping keeps the unverified mailing address as entered.
        override fun onSkipVerification() {
            addItemsToScreenExceptSteps()
            nextStep()
        }

        // The verified parts overwrite the current mailing address and the selected line is
        // cleared. The `?.` calls make this a no-op when no mailing address has been built yet.
        override fun onAddressSelected(verifiedAddress: AddressRange, streetNumber: String) {
            mailingAddress?.setSelectedLine("")
            mailingAddress?.setApartmentNumber(verifiedAddress.getApartmentNumber())
            mailingAddress?.setCity(verifiedAddress.getCity())
            mailingAddress?.setHouseNumber(verifiedAddress.getHouseNumber())
            mailingAddress?.setPoBox(verifiedAddress.getPoBox())
            mailingAddress?.setRegion(verifiedAddress.getRegion())
            mailingAddress?.setPostalCode(verifiedAddress.getPostalCode())
            mailingAddress?.setCountry(verifiedAddress.getCountry())
            mailingAddress?.setStreet(verifiedAddress.getStreet())
            // Writes the verified values back into the form fields, so the review step shows what
            // will be submitted.
            mailingAddress?.let { fillMailingAddress(it, registrationForms) }
            val verifyMailingScreenName = if (SessionManager.isAuthenticated()) "Auth Stop Service" else "UnAuth Stop Service"
            viewModel.trackEvent(
                getCustomerNumber(),
                "Service Requests",
                verifyMailingScreenName,
                TicketCatalog.mailingAddressVerified(),
                analyticsParams = getAnalyticsParams(),
                description = getMailingAddressLogText(),
                premiseId = serviceData?.getPremiseId().ifNullOrEmpty(),
                accountNumber = getContractAccountNumber()
            )
            addItemsToScreenExceptSteps()
            nextStep()
        }
    }

    override fun onSetup() {
        viewModel = ViewModelProvider(this).get(CustomerServiceViewModel::class.java)
    }

    /**
     * Precondition: `mailingAddress` must already be set (by `validationMailingAddress` or a
     * dialog choice), otherwise the `!!` throws.
     */
    override fun getMailingAddressData() = mailingAddress!!

    override fun getPremiseTypeSource() = serviceData

    /**
     * Account type 2 is the only value treated as business here; with no selected account this is
     * false.
     */
    override val isBusinessAccount: Boolean get() = selectedAccount?.getAccountType() == 2

    override val userEmail: String get() = accountData?.getPrimaryEmail().orEmpty()

    override fun getAutocompleteViewModel() = viewModel

    /**
     * Consumes back presses past the first step by moving back one section; on step 0 it returns
     * false so the default back handling runs.
     */
    override fun onBackPressedOverlay(): Boolean {
        if (currentStep > 0) {
            previousStep()
            return true
        }
        return false
    }

    fun isLoginFlow() = false

    override fun getAccountDropDownHelper() = premiseSelectCallback

    /**
     * All observers are bound to the fragment's lifecycle. The order of server calls (eligibility,
     * then schedule, then premise) comes from each observer starting the next request.
     */
    override fun onInit() {
        // Handles address-range results; an empty result logs "not found" and shows an alert.
        viewModel.getVerifiedAddressLiveData().observe(this, {
            hideProgress()
            if (it.isNotEmpty()) {
                // Exactly one candidate with no missing info is applied without asking the user.
                if (it.size == 1 && it.first().getMissingInfo().isEmptyText()) {
                    updateForStep()
                    verificationListener.onAddressSelected(it.first(), "")
                    nextStep()
                } else {
                    // Several candidates, or one with missing info, go to the selection dialog,
                    // which reports back through `verificationListener`.
                    showVerifiedAddressDialog(it, verificationListener)
                }
            } else {
                val verifyMailingScreenName = if (SessionManager.isAuthenticated()) "Auth Stop Service" else "UnAuth Stop Service"
                viewModel.trackEvent(
                    getCustomerNumber(),
                    "Service Requests",
                    verifyMailingScreenName,
                    TicketCatalog.mailingAddressNotFound(),
                    analyticsParams = getAnalyticsParams(),
                    description = getMailingAddressLogText(),
                    premiseId = serviceData?.getPremiseId().ifNullOrEmpty(),
                    accountNumber = getContractAccountNumber()
                )
                ScmAlertDialog.buildAndShow("Mailing address not found", activity!!)
            }
        })

        // Fires after a successful move-out request: it logs the submission, sends the
        // confirmation email and replaces the screen with the success page.
        viewModel.getMoveOutLiveData().observe(this, {
            // Signed-in users are addressed by their session email and others by the account
            // email. An empty result picks the message variant without the email placeholder.
            val email = (if (AppConfig.isUserLoggedIn()) {
                SessionManager.getUser()?.getEmail()
            } else {
                accountData?.getEmailAddress()
            }).ifNullOrEmpty()
            val screenName = if (SessionManager.isAuthenticated()) "Auth Stop Service" else "UnAuth Stop Service"
            viewModel.trackEvent(
                getCustomerNumber(),
                "Service Requests",
                screenName,
                TicketCatalog.stopServiceSubmitted(),
                analyticsParams = getAnalyticsParams(),
                description = getStopServiceLogText(),
                premiseId = serviceData?.getPremiseId().ifNullOrEmpty(),
                accountNumber = getContractAccountNumber(),
                isSubmitted = true
            )
            sendStopServiceConfirmation()
            showSuccess(
                AppConfig.getLabel(if (email.isNotEmptyText()) R.string.ML_SUCCESS_MESSAGE_MOVE_OUT_AUTH else R.string.ML_SUCCESS_MESSAGE_MOVE_OUT)
                    .replace("{email}", email),
                currentFields
            )
        })

        // Caches the fetched countries and replaces the list contents. It then re-resolves
        // `selectedCountry` against the new list by its old code, matched against either code or
        // name.
        viewModel.getCountriesLiveData().observe(this, {
            AppConfig.saveCountries(it)
            countries.clear()
            countries.addAll(it)
            selectedCountry = countries.firstOrNull { country ->
                country.getCountryCode() == selectedCountry?.getCountryCode() || country.getCountryName() == selectedCountry?.getCountryCode()
            }
            // The state map needs both lists, so it is built here only if the states have already
            // arrived; otherwise the states observer builds it.
            if (states.isNotEmpty()) {
                hideProgress()
                buildStateCountryMap()
            }
        })

        // Caches the states under the selected country's code, or under an empty key when no
        // country is selected.
        viewModel.getStatesLiveData().observe(this, {
            hideProgress()
            states = it
            AppConfig.saveStates(selectedCountry?.getCountryCode() ?: "", it)
            // Re-resolves `selectedState` by its previous code, compared with both the code and
            // the name of each new state.
            selectedState = states.firstOrNull { state ->
                state.getStateCode() == selectedState?.getStateCode() || state.getStateName() == selectedState?.getStateCode()
            }
            // `countries` may already be non-empty from the cache, so this branch can build the
            // map before the countries request returns.
            if (countries.isNotEmpty()) {
                hideProgress()
                buildStateCountryMap()
            }
        })

        // Result of account validation in the signed-out flow; stores the account and goes
        // straight on to the eligibility check.
        viewModel.getAccountLiveData().observe(this, {
            accountData = it
            val screenName = if (SessionManager.isAuthenticated()) "Auth Stop Service" else "UnAuth Stop Service"
            viewModel.trackEvent(
                getCustomerNumber(),
                "Service Requests",
                screenName,
                TicketCatalog.accountValidated(),
                analyticsParams = getAnalyticsParams(),
                description = getAccountValidationLogText(),
                premiseId = serviceData?.getPremiseId().ifNullOrEmpty(),
                accountNumber = getContractAccountNumber()
            )
            validatePremise()
        })

        // Result of mailing-address validation; the number of candidates decides the path.
        viewModel.getMailingAddressLiveData().observe(this, {
            hideProgress()
            verifiedAddresses.clear()
            verifiedAddresses.addAll(it)
            val screenName = if (SessionManager.isAuthenticated()) "Auth Stop Service" else "UnAuth Stop Service"
            // No candidates: the user stays on the step and sees an alert.
            if (verifiedAddresses.size == 0) {
                viewModel.trackEvent(
                    getCustomerNumber(),
                    "Service Requests",
                    screenName,
                    TicketCatalog.mailingAddressNotFound(),
                    analyticsParams = getAnalyticsParams(),
                    description = getMailingAddressLogText(),
                    premiseId = serviceData?.getPremiseId().ifNullOrEmpty(),
                    accountNumber = getContractAccountNumber()
                )
                ScmAlertDialog.buildAndShow("Mailing address not found", activity!!)
            } else if (verifiedAddresses.size == 1) {
                // One candidate: the step advances with the address already built from the form.
                viewModel.trackEvent(
                    getCustomerNumber(),
                    "Service Requests",
                    screenName,
                    TicketCatalog.mailingAddressVerified(),
                    analyticsParams = getAnalyticsParams(),
                    description = getMailingAddressLogText(),
                    premiseId = serviceData?.getPremiseId().ifNullOrEmpty(),
                    accountNumber = getContractAccountNumber()
                )
                updateForStep()
                nextStep()
            } else {
                // Several candidates: the dialog either returns a pick or asks for the first
                // candidate as the default.
                TwoStepAddressVerificationDialog.show(
                    childFragmentManager,
                    TwoStepAddressVerificationDialog.createArgs(verifiedAddresses, getMailingAddressLine()),
                    object : TwoStepAddressVerificationDialog.AddressSelectionListener {
                        override fun onAddressSelected(inputValue: String, data: ValidateMailingAddressData?) {
                            // A null pick becomes an address created from null.
                            // `setMailingAddress` keeps the previous address type on the
                            // replacement.
                            setMailingAddress(data ?: ValidateMailingAddressData.create(null))
                            val selectedScreenName = if (SessionManager.isAuthenticated()) "Auth Stop Service" else "UnAuth Stop Service"
                            viewModel.trackEvent(
                                getCustomerNumber(),
                                "Service Requests",
                                selectedScreenName,
                                TicketCatalog.mailingAddressVerified(),
                                analyticsParams = getAnalyticsParams(),
                                description = getMailingAddressLogText(),
                                premiseId = serviceData?.getPremiseId().ifNullOrEmpty(),
                                accountNumber = getContractAccountNumber()
                            )
                            updateForStep()
                            nextStep()
                        }

                        override fun onDefaultSelected() {
                            // The default choice is the first validated candidate; the list is
                            // non-empty on this branch.
                            setMailingAddress(verifiedAddresses.first())
                            val selectedScreenName = if (SessionManager.isAuthenticated()) "Auth Stop Service" else "UnAuth Stop Service"
                            viewModel.trackEvent(
                                getCustomerNumber(),
                                "Service Requests",
                                selectedScreenName,
                                TicketCatalog.mailingAddressVerified(),
                                analyticsParams = getAnalyticsParams(),
                                description = getMailingAddressLogText(),
                                premiseId = serviceData?.getPremiseId().ifNullOrEmpty(),
                                accountNumber = getContractAccountNumber()
                            )
                            updateForStep()
                            nextStep()
                        }
                    })
            }
        })

        // The eligibility result chooses between fetching the stop schedule and ending with an
        // alert.
        viewModel.getEligibilityLiveData().observe(this, {
            hideProgress()
            val screenName = if (SessionManager.isAuthenticated()) "Auth Stop Service" else "UnAuth Stop Service"
            // Eligible premises go on to the schedule fetch; empty strings are passed when the
            // account data is missing.
            if (it) {
                val accountNumber = getContractAccountNumber()
                viewModel.trackEvent(
                    getCustomerNumber(),
                    "Service Requests",
                    screenName,
                    TicketCatalog.addressEligible(),
                    analyticsParams = getAnalyticsParams(),
                    description = "Contract Account: $accountNumber;Premise Number : ${serviceData?.getPremiseNumber()};",
                    premiseId = serviceData?.getPremiseId().ifNullOrEmpty(),
                    accountNumber = accountNumber
                )
                showProgress()
                viewModel.fetchSchedule(accountData?.getPremiseNumber() ?: "", accountData?.getCustomerNumber() ?: "")
            } else {
                val accountNumber = getContractAccountNumber()
                viewModel.trackEvent(
                    getCustomerNumber(),
                    "Service Requests",
                    screenName,
                    TicketCatalog.addressNotEligible(),
                    analyticsParams = getAnalyticsParams(),
                    description = "Contract Account: $accountNumber;Premise Number : ${serviceData?.getPremiseNumber()};",
                    premiseId = serviceData?.getPremiseId().ifNullOrEmpty(),
                    accountNumber = accountNumber
                )
                ScmAlertDialog.buildAndShow(
                    "The address you entered is not eligible to stop service. For immediate assistance call Customer Solutions at 800-555-0100. Hearing impaired, use 711.",
                    activity!!
                )
            }
        })

        // The schedule is stored before the eligibility check, so its date limits and amounts are
        // available even when the step does not advance.
        viewModel.getScheduleLiveData().observe(this, {
            scheduleInfo = it
            hideProgress()
            val screenName = if (SessionManager.isAuthenticated()) "Auth Stop Service" else "UnAuth Stop Service"
            if (it.isEligible()) {
                viewModel.trackEvent(
                    getCustomerNumber(),
                    "Service Requests",
                    screenName,
                    TicketCatalog.stopDateAvailable(),
                    analyticsParams = getAnalyticsParams(),
                    description = getEligibilityLogText(),
                    premiseId = serviceData?.getPremiseId().ifNullOrEmpty(),
                    accountNumber = getContractAccountNumber()
                )
                // Signed-in users already triggered the premise fetch in `selectAccount`, so they
                // advance now. Signed-out users fetch premise info first and advance in that
                // observer.
                if (AppConfig.isUserLoggedIn()) {
                    updateForStep()
                    nextStep()
                } else {
                    getPremiseInfo()
                }
            } else {
                viewModel.trackEvent(
                    getCustomerNumber(),
                    "Service Requests",
                    screenName,
                    TicketCatalog.stopDateUnavailable(),
                    analyticsParams = getAnalyticsParams(),
                    description = getEligibilityLogText(),
                    premiseId = serviceData?.getPremiseId().ifNullOrEmpty(),
                    accountNumber = getContractAccountNumber()
                )
                ScmAlertDialog.buildAndShow(
                    "We\u2019re sorry but you are not eligible to stop service. For assistance please call Customer Solutions at 800-555-0100.",
                    activity!!
                )
            }
        })

        // Replaces the meters and refreshes the premise field through `updateForStep`.
        viewModel.getPremiseInfoLiveData().observe(this, {
            hideProgress()
            meters.clear()
            meters.addAll(it)
            updateForStep()
            // Signed-in users only redraw, because this fetch also runs when an account is picked,
            // not only after a Next press; signed-out users advance here.
            if (AppConfig.isUserLoggedIn()) {
                recyclerViewAdapter.notifyDataSetChanged()
            } else {
                nextStep()
                val screenName = if (SessionManager.isAuthenticated()) "Auth Stop Service" else "UnAuth Stop Service"
                viewModel.trackEvent(
                    getCustomerNumber(),
                    "Service Requests",
                    screenName,
                    TicketCatalog.premiseInfoLoaded(),
                    analyticsParams = getAnalyticsParams(),
                    description = getPremiseLogText(),
                    premiseId = serviceData?.getPremiseId().ifNullOrEmpty(),
                    accountNumber = getContractAccountNumber()
                )
            }
        })

        // Every failed request hides progress and, while attached to an activity, shows an alert
        // with the server message.
        viewModel.getErrorLiveData().observe(this, { error ->
            hideProgress()
            activity?.let {
                var message: String = error.getMessage()
                // A failed move-out request also sends the failure email, logs the failure, and
                // replaces the server message with a fixed text.
                if (error.getRequestTag() == "MOVE_OUT_SERVICE_EXECUTE") {
                    sendStopServiceFailureNotification()

                    val verifyMailingScreenName = if (SessionManager.isAuthenticated()) "Auth Stop Service" else "UnAuth Stop Service"

                    viewModel.trackEvent(
                        getCustomerNumber(),
                        "Service Requests",
                        verifyMailingScreenName,
                        TicketCatalog.stopServiceFailed(),
                        analyticsParams = getAnalyticsParams(),
                        description = getIneligibleLogText(error.getMessage(), error.getCode().toString()),
                        premiseId = serviceData?.getPremiseId().ifNullOrEmpty(),
                        accountNumber = getContractAccountNumber(),
                        isSubmitted = true
                    )
                    message = "We're sorry. We are unable to schedule your Stop Service request at this time. Please call Customer Solutions at 800-555-0100. Hearing impaired, use 711."
                }
                ScmAlertDialog.buildAndShow(message, it)
            }
            // Failed account validation also logs the entered account details together with the
            // error message; the alert above is still shown.
            if (error.getRequestTag() == "VALIDATE_USER_ACCOUNT") {
                val verifyMailingScreenName = if (SessionManager.isAuthenticated()) "Auth Stop Service" else "UnAuth Stop Service"

                viewModel.trackEvent(
                    getCustomerNumber(),
                    "Service Requests",
                    verifyMailingScreenName,
                    TicketCatalog.accountValidationFailed(),
                    analyticsParams = getAnalyticsParams(),
                    description = getAccountValidationLogText() + error.getMessage(),
                    premiseId = serviceData?.getPremiseId().ifNullOrEmpty(),
                    accountNumber = getContractAccountNumber()
                )
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.stop_service_fragment, container, false)
    }

    override fun getLifecycleOwnerForAutocomplete() = this

    /**
     * Signed-in names come from the session user and signed-out names from the form. A non-empty
     * company field overrides the person's name.
     */
    fun getFullName(): String {
        val firstName = if (SessionManager.isAuthenticated()) SessionManager.getUser()?.getFirstName().ifNullOrEmpty() else findFieldByKey("firstName", registrationForms)?.getInput()?.getValue() ?: ""
        val middleName = if (SessionManager.isAuthenticated()) SessionManager.getUser()?.getMiddleName().ifNullOrEmpty() else findFieldByKey("middleName", registrationForms)?.getInput()?.getValue() ?: ""
        val lastName = if (SessionManager.isAuthenticated()) SessionManager.getUser()?.getLastName().ifNullOrEmpty() else findFieldByKey("lastName", registrationForms)?.getInput()?.getValue() ?: ""
        val organizationName = findFieldByKey("CompanyName", registrationForms)?.getInput()?.getValue() ?: ""

        // For example, first "Ann", empty middle and last "Lee" give "Ann  Lee": `trim` removes
        // only outer spaces, not the inner double space.
        return if (organizationName.ifNullOrEmpty().isNotEmptyText()) {
            organizationName.ifNullOrEmpty()
        } else {
            "$firstName $middleName $lastName".trim()
        }
    }

    override fun getCoApplicants(): ArrayList<CoApplicant>? {
        return null
    }

    /**
     * Builds one review row. Keys with computed values use them; otherwise the row falls back to
     * the raw form value.
     */
    override fun createReviewItem(registrationData: FormField): ReviewItem {
        val field = findFieldByKey(registrationData.getKey(), registrationForms)
        // Keys are matched exactly as they appear in the form definitions, including their
        // spelling.
        val value = when (registrationData.getKey()) {
            "appoinmentDateShow" -> moveOutInfo?.getDisplayDate() ?: ""
            "premise" -> selectedAccount.toString().orDefault()
            "serviceAddress" -> accountData?.let { ServiceAddress.create(it, meters).getFormattedAddress() } ?: ""
            "ForwardingAddress" -> mailingAddress?.getFormattedAddress() ?: ""
            "appoinmentTime" -> timeSlot?.getTimeSlot() ?: ""
            "deposite" -> "${AppConfig.getCurrencySymbol()}${scheduleInfo?.getDepositAmount()}  billed on first bill"
            "EstablishmentFee" -> "${AppConfig.getCurrencySymbol()}${scheduleInfo?.getDepositAmount()}"
            "MailingAddress" -> serviceData?.getFormattedAddress() ?: ""
            "FullName" -> getFullName()
            else -> ""
        }
        // A computed value wins only when it is non-empty. Otherwise the matching form field, if
        // any, supplies the text.
        if (value.isNotEmptyText()) {
            return ReviewItem(getLabelText(registrationData.getTitleKey()), registrationData.getLabel(), value)
        }
        // Phone values are reformatted to the app phone format and passwords are masked. A key
        // with neither a computed value nor a field yields an all-empty row.
        return if (field != null) {
            var text = field.getInput().getValue()
            if (field.getInputType() == "phone") {
                text = AppConfig.formatPhone(AppConfig.getPhoneData(field).getPhoneNumber(), AppConfig.getPhoneFormat())
            } else if (field.getInputType() == "password") {
                text = AppConfig.maskPassword(text)
            }
            ReviewItem(getLabelText(registrationData.getTitleKey()), registrationData.getLabel(), text)
        } else {
            ReviewItem("", "", "")
        }
    }

    /**
     * Serves options for select fields by their type; state lists come from `stateCountryMap`.
     */
    override fun getSelectHelper(): SelectAdapterDelegate.SelectDelegateCallback {
        return object : SelectAdapterDelegate.SelectDelegateCallback {
            @Suppress("UNCHECKED_CAST")
            override fun getOptions(registrationData: FormField): ArrayList<OptionItem> {
                // Default country code used when `usaCountry` has not been found.
                var countryCode = "USA"
                // `Country`, `AccessInstruction`, `NAIC` and `MilStates` return fixed lists. The
                // other types fall through to a state lookup by country code.
                when (registrationData.getType()) {
                    "Country" -> {
                        return countries as ArrayList<OptionItem>
                    }
                    "AccessInstruction" -> return getAccessInstructionOptions()
                    "NAIC" -> return getNaicsOptions()
                    "State" -> {
                        // The `FState` field lists the states of the country chosen in the
                        // `country` field. For example, a selected option id "CAN" returns
                        // `stateCountryMap["CAN"]`.
                        if (registrationData.getKey() == "FState") {
                            val countryData = findFieldByKey("country", registrationForms)
                            val selected = AppConfig.getSelectedOptionData(countryData!!)
                            selected.getSelectedItem()?.getOptionId()?.let { countryCode = it }
                        } else {
                            // Other state fields use the USA country's code when it is known.
                            usaCountry?.getCountryCode()?.let { countryCode = it }
                        }
                    }
                    "MilStates" -> return getMilitaryStateOptions()
                    else -> {
                        usaCountry?.getCountryCode()?.let { countryCode = it }
                    }
                }
                // The cast is unchecked and no element is tested here. An unknown code returns an
                // empty list rather than null.
                return (stateCountryMap[countryCode] ?: ArrayList<SCMState>()) as ArrayList<OptionItem>
            }

            /**
             * Only fields with dependents cause a redraw, so that the dependent fields appear or
             * hide; the scroll position is kept.
             */
            override fun onOptionSelected(registrationData: FormField, selectedItem: OptionItem) {
                if (!registrationData.getDependentFields().isNullOrEmpty()) {
                    addItemsToScreenExceptSteps(false)
                }
            }

            /**
             * Tells the selector whether to offer options; unknown types report none.
             */
            override fun hasOptions(registrationData: FormField): Boolean {
                when (registrationData.getType()) {
                    "Country", "NAIC", "AccessInstruction", "MilStates" -> return true
                    "State" -> {
                        // `FState` depends on the `country` field. A missing country field reports
                        // no options.
                        if (registrationData.getKey() == "FState") {
                            val data = findFieldByKey("country", registrationForms)
                            return if (data != null) {
                                val selected = AppConfig.getSelectedOptionData(data)
                                selected.getSelectedItem() != null || selected.getSelectedItem()?.getOptionId().isNotEmptyText()
                            } else {
                                false
                            }
                        } else {
                            return true
                        }
                    }
                    else ->
                        return false
                }
            }

            /**
             * Message shown when a selector has no options.
             */
            override fun getSelectedLabel(registrationData: FormField): String {
                if (registrationData.getKey() == "FState") {
                    val countryData = findFieldByKey("country", registrationForms)
                    if (countryData != null) {
                        return "Please select country first."
                    } else {
                        return "Some error occurred"
                    }
                } else {
                    return "Some error occurred."
                }
            }
        }
    }

    /**
     * Time-slot selector callback; the slot list and picker depend on the date chosen through
     * `getDateCallback`.
     */
    override fun getTimeSlotHelper(): TimeSlotDelegate.TimeSlotCallback {
        return object : TimeSlotDelegate.TimeSlotCallback {
            override fun onSlotSelected(registrationData: FormField, optionItem: OptionItem) {
                // Looks the pick up among all appointments of the schedule by slot id, ignoring
                // case. No match clears `timeSlot`.
                timeSlot = scheduleInfo?.getAllAppointments()?.firstOrNull { it.getSlotId().equals(optionItem.getOptionId(), ignoreCase = true) }
            }

            override fun getSlotPicker(registrationData: FormField): AppointmentSlot? {
                return moveOutInfo
            }

            override fun getTimeSlots(registrationData: FormField): ArrayList<OptionItem> {
                return getTimeSlotOptions(moveOutInfo, scheduleInfo)
            }
        }
    }

    /**
     * Date picker callback. With no schedule the min and max both fall back to the current time,
     * and no dates are disabled.
     */
    override fun getDateCallback(): CalendarAdapterDelegate.DateCallback {
        return object : CalendarAdapterDelegate.DateCallback {
            override fun getMinDate(registrationData: FormField): Date {
                return scheduleInfo?.getMinDate() ?: Date()
            }

            /**
             * Choosing a date resets the slot: it takes the first appointment of that date's slot,
             * or null when the date has no slot.
             */
            override fun onDateSelected(registrationData: FormField, date: Date) {
                timeSlot = null
                moveOutInfo = scheduleInfo?.getSlotFor(date)
                if (moveOutInfo != null) {
                    timeSlot = scheduleInfo?.getAppointments(moveOutInfo!!)?.firstOrNull()
                }
                // Clears the time field so that a time chosen for an earlier date is not kept.
                findFieldByKey("appoinmentTime", registrationForms)?.setValue("", "")
                addItemsToScreenExceptSteps(false)
            }

            override fun getMaxDate(registrationData: FormField): Date {
                return scheduleInfo?.getMaxDate() ?: Date()
            }

            override fun getDisabledDates(registrationData: FormField): List<Date> {
                return scheduleInfo?.getUnavailableDates() ?: ArrayList()
            }

        }
    }

    /**
     * Checkbox callback; like the select callback, it redraws only when the field has dependents.
     */
    override fun getCheckboxHelper(): CheckboxDelegate.SelectionListener {
        return object : CheckboxDelegate.SelectionListener {
            override fun onSelectionChanged(registrationData: FormField) {
                if (!registrationData.getDependentFields().isNullOrEmpty()) {
                    addItemsToScreenExceptSteps(false)
                }
            }

        }
    }

    /**
     * Any radio change redraws the section without scrolling, whether or not the field has
     * dependents.
     */
    override fun getRadioGroupHelper(): RadioGroupDelegate.RadioSelectionListener {
        return object : RadioGroupDelegate.RadioSelectionListener {
            override fun onSelectionChanged(data: FormField) {
                addItemsToScreenExceptSteps(false)
            }
        }
    }

    /**
     * The order matters: `addStepItems` must fill `registrationForms` before
     * `addItemsToScreenExceptSteps` reads `registrationForms[currentStep]`, and the adapter must
     * exist before that method notifies it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Builds the initial state map from the cached lists, so `stateCountryMap` is initialized
        // before any selector reads it.
        prepareStates()
        // Only signed-in users pick from stored accounts. This also starts the premise fetch for
        // the default account.
        if (AppConfig.isUserLoggedIn()) prepareAccounts()
        setupStepper()
        setupRecyclerView()
        setupAdapter()
        addStepItems()
        addItemsToScreenExceptSteps()
        setupStepperWithClickHandler()
        // Countries and states load in parallel; their observers rebuild the state map once both
        // are present.
        loadCountries()
        loadStates()
    }

    override fun getToolbar() = buildBackToolbar(getMlString(R.string.ML_Stop_Service))

    private fun prepareStates() {
        stateCountryMap = groupStatesByCountry(countries, states)
    }

    /**
     * Rebuilds the account options from the repository, preselecting the account whose number
     * equals the default account's number.
     */
    private fun prepareAccounts() {
        accountList.clear()
        accountList.addAll(ServiceAddressRepository.getAccounts())
        val defaultAccount = AppConfig.getDefaultAccount()
        for (account in accountList) {
            // Option id is the account number; the title is the name, and the description is the
            // account's string form plus its number on a second line.
            val option = OptionItemImpl(account.getAccountNumber(), account.getAccountName().orDefault(), "$account\n${account.getAccountNumber()}")
            if (account.getAccountNumber() == defaultAccount?.getAccountNumber()) {
                selectedOption = option
                selectedAccount = account
            }
            optionItems.add(option)
        }
        // Runs even when no default matched; in that case `accountData` is left as it was.
        selectAccount()
    }

    // Builds the account data of the selected option and refreshes the premise info
    private fun selectAccount() {
        // Looks the account up by the option id, ignoring case, in the same way as
        // `premiseSelectCallback`.
        var account: Account? = null
        for (currentAccount in accountList) {
            if (selectedOption?.getOptionId()?.equals(currentAccount.getAccountNumber(), ignoreCase = true) == true) {
                account = currentAccount
                break
            }
        }
        if (account != null) {
            // Starts from an empty JSON object so that only the fields copied below are set on the
            // new account data.
            accountData = Address.fromJson(JSONObject())
            accountData?.let {
                it.setAccountNumber(account.getAccountNumber())
                it.setCustomerNumber(account.getCustomerNumber())
                it.setPremiseNumber(account.getPremiseNumber())
                it.setPremiseType(account.getPremiseType())
                it.setCity(account.getCity())
                it.setUnit(account.getUnit())
                it.setStreet(account.getStreet())
                it.setEmailAddress(account.getEmailAddress())
                it.setZipCode(account.getZipCode())
                it.setState(account.getState())
                it.setSelected(true)
                it.setStatus(account.getStatus())
            }
        }
        // Refreshes the premise field and, for signed-in users on step 0, the stop date defaults.
        // Then it fetches premise info, with an empty premise number when none is known.
        updateForStep()
        getPremiseInfo()
    }

    private fun setupStepper() {
        // Signed-in flows show 4 steps and signed-out flows 5, starting at the first.
        ThemeHelper.setupStepper(view, SCMStepper.stateFor(if (AppConfig.isUserLoggedIn()) 4 else 5), SCMStepper.StepState.ONE, childFragmentManager)
    }

    private fun setupRecyclerView() {
        // Fixed size is declared because the list content changes, not the view's size.
        rvList.setHasFixedSize(true)
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.itemAnimator = DefaultItemAnimator()
    }

    private fun setupAdapter() {
        recyclerViewAdapter = DelegateAdapter(stepItems, getAdapterDelegates())
        rvList.adapter = recyclerViewAdapter
    }

    /**
     * Loads the section list for the current sign-in state and applies each field's default
     * values. The list is cleared first, so calling it again does not duplicate sections.
     */
    private fun addStepItems() {
        registrationForms.clear()
        if (AppConfig.isUserLoggedIn()) {
            val steps = AppConfig.getAuthStopServiceForms()
            registrationForms.addAll(steps)
        } else {
            val steps = AppConfig.getUnauthStopServiceForms()
            registrationForms.addAll(steps)
        }

        for (form in registrationForms) {
            form.getFields()?.let { applyDefaultValues(it) }
        }
    }

    /**
     * Rebuilds the visible fields and list items of the current section. Callers that react to
     * in-place edits pass false to keep the scroll position.
     */
    private fun addItemsToScreenExceptSteps(scrollToTop: Boolean = true) {
        updateButtons()
        // Throws if `currentStep` is outside the section list, for example when no sections were
        // loaded.
        val formSection = registrationForms[currentStep]
        currentFields.clear()
        currentFields.addAll(getVisibleFields(formSection))
        stepItems.clear()
        stepItems.addAll(buildListItems(currentFields))
        recyclerViewAdapter.notifyDataSetChanged()
        if (scrollToTop) {
            // Posted so that the scroll runs after the adapter has applied the new items.
            rvList?.post { rvList.scrollToPosition(0) }
        }
    }

    /**
     * Refreshes data that depends on the step. Step 0 updates the service address and, for
     * signed-in users, the stop date; step 1 updates the stop date.
     */
    private fun updateForStep() {
        when (currentStep) {
            0 -> {
                updateServiceAddressField()
                if (AppConfig.isUserLoggedIn()) getMoveOutInfo()
            }
            1 -> {
                getMoveOutInfo()
            }
        }
    }

    /**
     * Writes the current service address, built from the account data and meters, into the
     * `premiseMap` field. The selected id is kept and only the map value is replaced.
     */
    private fun updateServiceAddressField() {
        if (accountData != null) {
            val premiseField = findField("premiseMap")
            if (premiseField != null) {
                accountData?.let {
                    val address = ServiceAddress.create(it, meters)
                    val premiseMapData = AppConfig.getPremiseMapData(premiseField)
                    premiseMapData.setServiceAddress(address)
                    premiseField.setValue(premiseField.getSelectedValueId(), premiseMapData.getMapValue().toString())
                }
            }
        }
    }

    /**
     * Progress is hidden by the premise observer or by the error observer.
     */
    private fun getPremiseInfo() {
        showProgress()
        viewModel.fetchPremiseInfo(accountData?.getPremiseNumber() ?: "")
    }

    private fun findField(key: String) = findFieldByKey(key, registrationForms)

    /**
     * Next validates the visible fields first; only a fully valid step starts that step's action.
     */
    private fun setupStepperWithClickHandler() {
        btnNext.setOnClickListener {
            it.hideKeyboard()
            // The caller treats -1 as all valid.
            val position = getFirstInvalidIndex(currentFields, registrationForms)
            // Invalid: errors are shown on every visible field and the list scrolls to the first
            // invalid one.
            if (position != -1) {
                for (f in currentFields) {
                    f.getValidation()?.setShowError(true)
                }
                recyclerViewAdapter.notifyDataSetChanged()
                rvList?.scrollToPosition(position)
            } else {
                // Step indexes differ per flow. Signed-in flows submit on step 3; signed-out flows
                // validate the mailing address on step 3 and submit on step 4.
                when (currentStep) {
                    // Step 0 advances only from a server callback: eligibility for signed-in
                    // users, account validation for others.
                    0 -> {
                        if (AppConfig.isUserLoggedIn()) {
                            validatePremise()
                        } else {
                            getRegisteredInfo(viewModel, registrationForms)
                        }
                    }
                    // Logs the preferred and chosen stop dates only when the session is
                    // authenticated.
                    1 -> {
                        updateForStep()
                        nextStep()
                        if (SessionManager.isAuthenticated()) storeBusinessDetails()
                    }
                    // Signed-in users must pass mailing-address validation here, while signed-out
                    // users advance directly.
                    2 -> {
                        if (AppConfig.isUserLoggedIn()) {
                            validationMailingAddress()
                        } else {
                            updateForStep()
                            nextStep()
                            storeBusinessDetails()
                        }
                    }
                    3 -> {
                        if (AppConfig.isUserLoggedIn()) {
                            submitStopService()
                        } else {
                            validationMailingAddress()
                        }
                    }
                    4 -> {
                        submitStopService()
                    }
                    else -> {
                        updateForStep()
                        nextStep()
                    }
                }
            }
        }
        // On the first step, Back (labelled Cancel) closes the whole activity.
        btnPrevious.setOnClickListener {
            if (currentStep == 0) {
                activity?.finish()
            } else {
                previousStep()
            }
        }
    }

    /**
     * Clamped to the last section. For example, with 5 sections, `nextStep` at index 4 stays at 4
     * and only redraws.
     */
    private fun nextStep() {
        currentStep = min(registrationForms.size - 1, currentStep + 1)
        addItemsToScreenExceptSteps()
        updateButtons()
    }

    /**
     * Clamped at 0, so extra back presses stay on the first section.
     */
    private fun previousStep() {
        currentStep = max(0, currentStep - 1)
        addItemsToScreenExceptSteps()
        updateButtons()
    }

    /**
     * Shows the section title and moves the stepper to the matching 1-based state. Indexes beyond
     * 4 show state 1.
     */
    private fun setStepTexts() {
        tvStopServiceStep?.text = registrationForms[currentStep].getTitle()
        val stepNumber = when (currentStep) {
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 4
            4 -> 5
            else -> 1
        }

        stepper?.setCurrentStateNumber(SCMStepper.stateFor(stepNumber))
    }

    /**
     * Called on every redraw, so the labels always match `currentStep`.
     */
    private fun updateButtons() {
        if (currentStep == 0) {
            btnPrevious.text = "Cancel"
        } else {
            btnPrevious.text = "Back"
        }
        btnPrevious.isEnabled = true
        // "Submit Request" appears only on the last section and never on step 0. For example, a
        // flow with one section keeps "Next".
        btnNext.text = if (currentStep != 0 && currentStep == registrationForms.size - 1) {
            "Submit Request"
        } else {
            "Next"
        }
        setStepTexts()
    }

    /**
     * Failure email payload: account, customer, contact and stop-service address. Missing values
     * become empty strings or the `ifNullOrEmpty` fallback.
     */
    private fun sendStopServiceFailureNotification() {
        val data = HashMap<String, Any>()
        data["accountNumber"] = accountData?.getAccountNumber().ifNullOrEmpty()
        data["customerNumber"] = accountData?.getCustomerNumber().ifNullOrEmpty()
        data["emailAddress"] = accountData?.getEmailAddress().orEmpty()
        data["name"] = getFullName()
        data["stopServiceStreet"] = accountData?.getStreet().orEmpty()
        data["stopServiceUnit"] = accountData?.getUnit().orEmpty()
        data["stopServiceCity"] = accountData?.getCity().orEmpty()
        data["stopServiceState"] = accountData?.getState().orEmpty()
        data["stopServiceZip"] = accountData?.getZipCode().orEmpty()
        viewModel.sendFailureEmail(data)
    }

    /**
     * The confirmation payload adds the stop date and the mailing address to the stop-service
     * address fields.
     */
    private fun sendStopServiceConfirmation() {
        val data = HashMap<String, Any>()
        data["accountNumber"] = accountData?.getAccountNumber().ifNullOrEmpty()
        data["customerNumber"] = accountData?.getCustomerNumber().ifNullOrEmpty()
        // Uses the same email source as the success message in the move-out observer.
        data["emailAddress"] = if (AppConfig.isUserLoggedIn()) {
            SessionManager.getUser()?.getEmail().orEmpty()
        } else {
            accountData?.getEmailAddress().orEmpty()
        }
        data["name"] = getFullName()

        data["stopServiceStreet"] = accountData?.getStreet().orEmpty()
        data["stopServiceUnit"] = accountData?.getUnit().orEmpty()
        data["stopServiceCity"] = accountData?.getCity().orEmpty()
        data["stopServiceState"] = accountData?.getState().orEmpty()
        data["stopServiceZip"] = accountData?.getZipCode().orEmpty()
        data["stopFormattedDate"] = moveOutInfo?.getDate().toDisplayDate()

        data["mailingAddress"] = mailingAddress?.getAddressLine().orEmpty()
        data["mailingCity"] = mailingAddress?.getCity().orEmpty()
        data["mailingState"] = mailingAddress?.getRegion().orEmpty()
        data["mailingZip"] = mailingAddress?.getPostalCode().orEmpty()

        viewModel.sendConfirmationEmail(data)
    }

    /**
     * Starts the eligibility check for the account's premise; the result arrives in the
     * eligibility observer.
     */
    private fun validatePremise() {
        showProgress()
        viewModel.checkEligibility(accountData?.getPremiseNumber().orDefault())
    }

    /**
     * Rebuilds the mailing address from the current form values and sends it for validation. The
     * candidates return through the mailing-address observer.
     */
    private fun validationMailingAddress() {
        // Read before the rebuild, because the new object would otherwise lose the line chosen
        // earlier.
        val selectedLine = mailingAddress?.getSelectedLine().orDefault()
        mailingAddress = getMailingAddressFromForm(registrationForms)
        mailingAddress?.setSelectedLine(selectedLine)
        showProgress()
        viewModel.validateMailingAddress(mailingAddress!!, selectedLine)
    }

    /**
     * Fills the stop date with the first available date when the field is still empty. It runs the
     * same path as a user pick, so the slot and time are set too.
     */
    private fun getMoveOutInfo() {
        val appt = findField("appoinmentDate")
        if (appt != null && appt.getInput().getValue().isEmptyText()) {
            scheduleInfo?.let {
                appt.setValue("", AppConfig.formatDate(it.getFirstAvailableDate(), AppConfig.getDateFormat()))
                getDateCallback().onDateSelected(appt, it.getFirstAvailableDate())
            }
        }

        // Appends the first-available text only while the label still equals the base text, so
        // repeated calls do not append it again.
        val deAppt = findFieldByKey("lblStopServiceDate", registrationForms)
        if (deAppt != null && deAppt.getLabel().trim().equals("The first available stop service date is", true) &&
            scheduleInfo != null) deAppt.setLabel("${deAppt.getLabel()} ${scheduleInfo?.getFirstAvailableText()}")
    }

    /**
     * The replacement takes the address type of the current mailing address, or an empty type when
     * none exists.
     */
    private fun setMailingAddress(newValidateMailingAddressData: ValidateMailingAddressData) {
        val addressType = mailingAddress?.getAddressType() ?: ""
        newValidateMailingAddressData.setAddressType(addressType)
        mailingAddress = newValidateMailingAddressData
    }

    /**
     * Each load shows progress; the matching observer hides it.
     */
    private fun loadCountries() {
        showProgress()
        viewModel.fetchCountries()
    }

    private fun loadStates() {
        showProgress()
        viewModel.fetchStates()
    }

    /**
     * Logs the preferred (first available) stop date, the date actually chosen, and the customer
     * name.
     */
    private fun storeBusinessDetails() {
        val date = scheduleInfo?.getFirstAvailableDate()
        var firstName = if (SessionManager.isAuthenticated()) {
            SessionManager.getUser()?.getFirstName().ifNullOrEmpty()
        } else {
            findFieldByKey("firstName", registrationForms)?.getInput()?.getValue() ?: ""
        }
        var middleName = if (SessionManager.isAuthenticated()) {
            SessionManager.getUser()?.getMiddleName().ifNullOrEmpty()
        } else {
            findFieldByKey("middleName", registrationForms)?.getInput()?.getValue() ?: ""
        }
        var lastName = if (SessionManager.isAuthenticated()) {
            SessionManager.getUser()?.getLastName().ifNullOrEmpty()
        } else {
            findFieldByKey("lastName", registrationForms)?.getInput()?.getValue() ?: ""
        }

        // Uses the same type-2 test as `isBusinessAccount`.
        val isBusinessAccount = selectedAccount?.getAccountType() == 2
        val companyName = findFieldByKey("CompanyName", registrationForms)?.getInput()?.getValue() ?: ""

        // A company name replaces the whole personal name.
        if (companyName.isNotEmptyText()) {
            middleName = ""
            lastName = ""
            firstName = companyName
        }
        var loggedMiddleName = ""
        // Business accounts log the joined name as the first name with an empty last name. For
        // example, "Ann", "B", "Lee" becomes first "Ann B Lee" and last "". Middle names are
        // logged only for other accounts.
        if (isBusinessAccount) {
            firstName = "$firstName $middleName $lastName".ifNullOrEmpty()
            lastName = ""
        } else {
            loggedMiddleName = middleName
        }

        viewModel.trackEvent(
            getCustomerNumber(),
            "Service Requests",
            if (SessionManager.isAuthenticated()) "Auth Stop Service" else "UnAuth Stop Service",
            TicketCatalog.preferredDateSelected(),
            analyticsParams = getAnalyticsParams(),
            description = "Contract Account Number: ${getContractAccountNumber()};First Name : $firstName;Middle Name : $loggedMiddleName;Last Name : $lastName;Preferred Date : ${date.toDisplayDate()};Preferred Date Changed : ${moveOutInfo?.getDate().toDisplayDate()}",
            premiseId = serviceData?.getPremiseId().ifNullOrEmpty(),
            accountNumber = getContractAccountNumber()
        )
    }

    // Groups the states by country code and sorts each group
    private fun buildStateCountryMap() {
        // Rebuilds the map from scratch on every call; countries with no states get no entry.
        stateCountryMap = HashMap(countries.size)
        for (state in states) {
            // Adds each state to the list for its country code, starting a new list when that code
            // has none yet.
            var list = stateCountryMap[state.getCountryCode()]
            if (list == null || list.isEmpty()) {
                list = ArrayList()
            }
            list.add(state)
            stateCountryMap[state.getCountryCode()] = list
        }
        // Null when the fetched countries lack the code "USA"; `getOptions` then uses its own
        // default code.
        usaCountry = countries.firstOrNull { it.getCountryCode() == "USA" }
        // For example, states TX and CA under USA and ON under CAN give {USA: [CA, TX], CAN:
        // [ON]}. Single-entry lists are not sorted.
        for ((_, value) in stateCountryMap) {
            if (value.size > 1) {
                value.sortWith(compareBy { it.getStateName() })
            }
        }
    }

    /**
     * Builds the move-out request from the mailing address, account, chosen slot and the first
     * installation of the schedule. The result arrives in the move-out or error observer.
     */
    fun submitStopService() {
        val data = HashMap<String, Any>()
        data["customerNumber"] = accountData?.getCustomerNumber() ?: ""
        data["houseNumber"] = mailingAddress?.getHouseNumber() ?: ""
        data["street"] = mailingAddress?.getStreet() ?: ""
        data["city"] = mailingAddress?.getCity() ?: ""
        data["country"] = mailingAddress?.getCountry() ?: ""
        data["postalCode"] = mailingAddress?.getPostalCode() ?: ""
        data["region"] = mailingAddress?.getRegion() ?: ""
        data["postalCode2"] = ""
        data["poBox"] = mailingAddress?.getPoBox() ?: ""
        data["apartmentNumber"] = mailingAddress?.getApartmentNumber() ?: ""
        // The address type string is converted with `toIntOrDefault`, so a missing or non-numeric
        // type falls back to that helper's default.
        data["addressType"] = mailingAddress?.getAddressType().toIntOrDefault()
        data["coApplicantId"] = ""
        data["accountNumber"] = accountData?.getAccountNumber() ?: ""
        data["moveOutDate"] = moveOutInfo?.getFormattedDate() ?: ""
        // Keeps only the last three characters of the order type, or all of it when shorter. For
        // example, "ABCDE" becomes "CDE" and "AB" stays "AB".
        data["orderType"] = moveOutInfo?.getOrderType()?.let { Regex(".*?(.?.?.?)?$").replace(it, "$1") }.orDefault()
        // No chosen slot sends "ALLDAY".
        data["appointmentTimeSlot"] = timeSlot?.getTimeSlot() ?: "ALLDAY"
        // Only the first installation is sent; with no installations these three values are empty
        // strings.
        data["installationNumber"] = scheduleInfo?.getInstallations()?.firstOrNull()?.getInstallationNumber() ?: ""
        data["premiseNumber"] = accountData?.getPremiseNumber() ?: ""
        data["division"] = scheduleInfo?.getInstallations()?.firstOrNull()?.getDivision() ?: ""
        data["requiredAmount"] = scheduleInfo?.getInstallations()?.firstOrNull()?.getRequiredAmount() ?: ""
        showProgress()
        viewModel.executeMoveOut(data)
    }

    /**
     * Authenticated sessions take the number from the selected account; others take it from the
     * account data.
     */
    private fun getCustomerNumber(): String {
        val customerNo = if (SessionManager.isAuthenticated()) {
            selectedAccount?.getCustomerNumber()
        } else {
            accountData?.getCustomerNumber()
        }
        return customerNo.ifNullOrEmpty()
    }

    /**
     * Follows the same source rule as `getCustomerNumber`.
     */
    private fun getContractAccountNumber(): String {
        val accountNo = if (SessionManager.isAuthenticated()) {
            selectedAccount?.getAccountNumber()
        } else {
            accountData?.getAccountNumber()
        }
        return accountNo.ifNullOrEmpty()
    }

    private fun getMailingAddressLine(): String {
        return mailingAddress?.getFormattedAddress() ?: ""
    }

    /**
     * Multi-line, semicolon-separated dump of the mailing address for analytics. Missing parts
     * print as "null" because the values are interpolated directly.
     */
    private fun getMailingAddressLogText(): String {
        val str = StringBuilder()
        str.append("\"Contract Account Number\t: ${getContractAccountNumber()}\nPremise Number : ${serviceData?.getPremiseNumber()}")
            .append(";\nHouse Number : ${mailingAddress?.getHouseNumber()}")
            .append(";\nStreet : ${mailingAddress?.getStreet()}")
            .append(";\nCity : ${mailingAddress?.getCity()}")
            .append(";\nRegion : ${mailingAddress?.getRegion()}")
            .append(";\nPostal Code : ${mailingAddress?.getPostalCode()}")
            .append(";\nAddress Type : ${mailingAddress?.getAddressType()}")
            .append(";\nPOBox : ${mailingAddress?.getPoBox()}")
            .append(";\nCountry : ${mailingAddress?.getCountry()}")
            .append(";\nSelected Line : ${mailingAddress?.getSelectedLine()}")
            .append(";\nApartment Number : ${mailingAddress?.getApartmentNumber()}").append(";\"")
        return str.toString()
    }

    /**
     * Logs the account-validation inputs in either the residential or the commercial layout,
     * depending on the registration type chosen in the form.
     */
    private fun getAccountValidationLogText(): String {
        val str = StringBuilder()

        val registrationTypeData = findFieldByType("RegistrationTypes", registrationForms)
        // Residential only when the registration type input id equals "Unregis-step-1-1"; any
        // other id, or no field, uses the commercial layout.
        val isResidential = registrationTypeData?.getInput()?.getId() == "Unregis-step-1-1"

        // Each layout reads its own account-number field, though the log below prints
        // `getContractAccountNumber` instead.
        val accountNumber: String? = if (isResidential) { findFieldByKey("accountNumber", registrationForms)?.getInput()?.getValue() } else { findFieldByKey("accountNumber2", registrationForms)?.getInput()?.getValue() }

        val birth: String = if (isResidential) { DateUtils.convertDateFormat(findFieldByKey("dob", registrationForms)?.getInput()?.getValue() ?: "", AppConfig.getDateFormat(), "yyyyMMdd") } else { "" }
        val firstName: String = if (isResidential) { findFieldByKey("firstName", registrationForms)?.getInput()?.getValue() ?: "" } else { "" }
        val middleName: String = if (isResidential) { findFieldByKey("middleName", registrationForms)?.getInput()?.getValue() ?: "" } else { "" }
        val lastName: String = if (isResidential) { findFieldByKey("lastName", registrationForms)?.getInput()?.getValue() ?: "" } else { "" }
        // The commercial ID is encoded with the app encoding key before it is logged.
        val id: String = if (isResidential) { "" } else { AppConfig.encodeValue(findFieldByKey("SSN", registrationForms)?.getInput()?.getValue() ?: "", AppConfig.getEncodingKey()) }
        val company: String = if (isResidential) { "" } else { findFieldByKey("CompanyName", registrationForms)?.getInput()?.getValue() ?: "" }

        if (isResidential) {
            str.append("\"Residential : \nContract Account Number : ${getContractAccountNumber()};\n")
                .append("Date of Birth : ${birth};\n")
                .append("First Name : ${firstName};\n")
                .append("Middle Name : ${middleName};\n")
                .append("Last Name : ${lastName};\n")
        } else {
            str.append("Commercial : \nContract Account Number : ${getContractAccountNumber()};\n")
                .append("ID Number : ${id};\n")
                .append("Organization Name : ${company};\"")
        }
        return str.toString()
    }

    /**
     * Failure log: account, server reason and code, sign-in state, stop-service address and stop
     * date.
     */
    private fun getIneligibleLogText(reason: String, code: String): String {
        val message = "Contract Account: ${getContractAccountNumber()}, Ineligible Reason: ${reason}; Ineligible Code: ${code}; ${
            if (AppConfig.isUserLoggedIn()) { "Authenticated; " } else { "Unauthenticated; " }
        }Stop Service Address: ${accountData?.toString().orDefault()}; Stop Service Date: ${moveOutInfo?.getDate().toDisplayDate()}"
        return message
    }

    /**
     * Same layout as the failure log, without the reason and code.
     */
    private fun getStopServiceLogText(): String {
        val message = "Contract Account: ${getContractAccountNumber()}, ${
            if (AppConfig.isUserLoggedIn()) { "Authenticated; " } else { "Unauthenticated; " }}Stop Service Address: ${accountData?.toString().orDefault()}; Stop Service Date: ${moveOutInfo?.getDate().toDisplayDate()}"
        return message
    }

    private fun getPremiseLogText(): String {
        val str = StringBuilder()
        str.append("Premise Number : ${serviceData?.getPremiseNumber()};")
        return str.toString()
    }

    private fun getEligibilityLogText(): String {
        val str = StringBuilder()
        str.append("Contract Account: ${getContractAccountNumber()}; Premise Number : ${serviceData?.getPremiseNumber()}")
        return str.toString()
    }

    // Names this screen uses for the form helpers of RegistrationFormFragment.
    private fun getAccessInstructionOptions() = accessOptions
    private fun getNaicsOptions() = businessTypeOptions
    private fun getMilitaryStateOptions() = militaryOptions
    private fun getTimeSlotOptions(slot: AppointmentSlot?, schedule: AppointmentSchedule?) = createOptionItems(slot, schedule)
    private fun getMailingAddressFromForm(forms: ArrayList<FormSection>) = buildMailingAddress(forms)
    private fun getVisibleFields(section: FormSection) = flattenFormItems(section)
    private fun buildListItems(fields: ArrayList<FormField>) = buildRenderItems(fields)
    /**
     * Returns the index of the first invalid visible field; the caller treats -1 as all valid.
     */
    private fun getFirstInvalidIndex(fields: ArrayList<FormField>, forms: ArrayList<FormSection>) = validateFields(fields, forms)
    private fun getAdapterDelegates() = createRenderingFactories()
    private fun buildBackToolbar(title: String) = buildToolbar(title)
    private fun showSuccess(message: String, fields: ArrayList<FormField>) = showSuccessPage(message, fields)
}
