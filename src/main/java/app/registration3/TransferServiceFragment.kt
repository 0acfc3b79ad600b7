package app.registration3

import address.autocomplete.CalendarAdapterDelegate
import address.autocomplete.CheckboxDelegate
import address.autocomplete.RadioGroupDelegate
import address.autocomplete.SelectAdapterDelegate
import address.autocomplete.SelectDelegate
import address.autocomplete.TimeSlotDelegate
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.form.TicketCatalog
import app.form.TicketCategory
import app.model.AppointmentSchedule
import app.model.AppointmentSlot
import app.model.ServiceAddress
import app.address.Account
import app.ui.delegate.DelegateAdapter
import app.ui.delegate.ListItem
import app.util.ScmAlertDialog
import app.util.SessionManager
import app.util.StringResources as AppConfig
import app.util.ThemeHelper
import app.util.hideKeyboard
import app.util.isEmptyText
import app.viewmodel2.CustomerServiceViewModel
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMStepper
import com.pelnelio.swg.R
import form.FormField
import review.ReviewItem
import java.util.Date
import kotlin.math.min

/**
 * Transfer of gas service for a signed-in user: service stops at the current account's premise and starts at a
 * new address found by the address search, in one request (TRANSFER_SERVICE_EXECUTE). The steps of the forms in
 * TRANSFER_SERVICE_AUTH_FORMS: move out, stop date, new address, start date, review. As on the stop screen, a
 * step that asks the server advances from the observer of its answer.
 */
class TransferServiceFragment : RegistrationFormFragment() {
    // Views of stop_service_fragment, whose layout this screen shares.
    private val rvList get() = requireView().requireViewById<RecyclerView>(R.id.rvList)
    private val btnNext get() = requireView().requireViewById<SCMButton>(R.id.btnNext)
    private val btnPrevious get() = requireView().requireViewById<SCMButton>(R.id.btnPrevious)

    companion object {
        fun newInstance(bundle: Bundle?) = TransferServiceFragment().apply { arguments = bundle }
        private val tickets = TicketCatalog.REGISTRY
        private const val INELIGIBLE_ADDRESS = "This address is not eligible to transfer service. For immediate assistance call Customer Solutions at 800-555-0100. Hearing impaired, use 711."
        private const val INELIGIBLE_ACCOUNT = "We\u2019re sorry but you are not eligible to transfer service. For assistance please call Customer Solutions at 800-555-0100."
    }

    private lateinit var viewModel: CustomerServiceViewModel
    /** A guest first names the account, on the stop form's account step, and the stop form's look-up finds it. */
    private val guest = !SessionManager.isLoggedIn()
    private val registrationForms = AppConfig.getAuthTransferServiceForms().apply {
        if (guest) add(0, AppConfig.getUnauthStopServiceForms()[0].also { it.getFields()?.let { f -> applyDefaultValues(f) } })
    }
    private val currentFields = ArrayList<FormField>()
    private val stepItems = ArrayList<ListItem>()
    private val recyclerViewAdapter by lazy { DelegateAdapter(stepItems, createRenderingFactories()) }
    private var currentStep = 0
    /** Service moves out of the account selected in the app, or of the guest's looked-up one. */
    private var account = AppConfig.getCurrentAccount()
    /** The new address, picked in the address search. */
    private var serviceAddress: ServiceAddress? = null
    private var moveOutSchedule: AppointmentSchedule? = null
    private var moveInSchedule: AppointmentSchedule? = null
    private var moveOut: AppointmentSlot? = null
    private var moveIn: AppointmentSlot? = null

    /** Both date fields pick from their own schedule: the stop date from the move-out one, the start date from the move-in one. */
    private val dateCallback = object : CalendarAdapterDelegate.DateCallback {
        private fun scheduleOf(field: FormField) = if (field.id == "moveOutDate") moveOutSchedule else moveInSchedule
        override fun getMinDate(field: FormField) = scheduleOf(field)?.getMinDate() ?: Date()
        override fun getMaxDate(field: FormField) = scheduleOf(field)?.getMaxDate() ?: Date()
        override fun getDisabledDates(field: FormField): List<Date> = scheduleOf(field)?.getUnavailableDates() ?: ArrayList()
        override fun onDateSelected(field: FormField, date: Date) {
            if (field.id == "moveOutDate") moveOut = moveOutSchedule?.getSlotFor(date) else moveIn = moveInSchedule?.getSlotFor(date)
        }
    }

    override fun onSetup() {
        viewModel = ViewModelProvider(this).get(CustomerServiceViewModel::class.java)
    }

    override fun onInit() {
        // A guest's account, as the look-up found it: its premise is the one service moves out of.
        viewModel.getAccountLiveData().observe(this) {
            hideProgress()
            account = Account().apply {
                setServiceAccountNumber(it.getAccountNumber())
                setCustomerNumber(it.getCustomerNumber())
                setPremiseNumber(it.getPremiseNumber())
                setAddress1(it.getAddress1())
                setCity(it.getCity())
                setState(it.getState())
                setZipCode(it.getZipCode())
                setEmail(it.getPrimaryEmail())
            }
            nextStep()
        }
        // Move out: the current premise, then the account's stop dates.
        viewModel.getPremiseEligibilityMoveOut().observe(this) {
            if (!it) return@observe refuse(tickets.transferMoveOutPremiseIneligible, INELIGIBLE_ADDRESS)
            log(tickets.transferMoveOutPremiseEligible)
            viewModel.checkAccountEligibilityMoveOut(account?.getPremiseNumber().orEmpty(), account?.getCustomerNumber().orEmpty())
        }
        viewModel.getAccountEligibilityMoveOut().observe(this) {
            moveOutSchedule = it
            onSchedule(it, "moveOutDate", tickets.transferMoveOutAccountEligible, tickets.transferMoveOutAccountIneligible)
        }
        // Move in: the new premise, then the customer's start dates there (Action TS).
        viewModel.getPremiseEligibilityMoveIn().observe(this) {
            if (!it) return@observe refuse(tickets.transferMoveInPremiseIneligible, INELIGIBLE_ADDRESS)
            log(tickets.transferMoveInPremiseEligible)
            viewModel.requestAccountEligibility(serviceAddress?.getPremiseNumber().orEmpty(), account?.getCustomerNumber().orEmpty(), "")
        }
        viewModel.getAccountEligibility().observe(this) {
            moveInSchedule = it
            onSchedule(it, "moveInDate", tickets.transferMoveInAccountEligible, tickets.transferMoveInAccountIneligible)
        }
        // The answer is the account number at the new address, shown on the success page.
        viewModel.getTransferServiceResult().observe(this) {
            hideProgress()
            log(tickets.transferServiceRequestSubmitted, true)
            viewModel.requestMailTransferSuccess(mailParams())
            showSuccessPage(AppConfig.getLabel(R.string.ML_SUCCESS_MESSAGE_TRANSFER).replace("{email}", userEmail), currentFields, accountNumber = it)
        }
        viewModel.getState().observe(this) { error ->
            hideProgress()
            var message = error.getMessage()
            // A refused transfer also sends the failure mail, and the user is told a fixed text.
            if (error.getRequestTag() == "TRANSFER_SERVICE_EXECUTE") {
                viewModel.requestMailTransferFailure(mailParams())
                log(tickets.transferServiceRequestIneligible, true, "; Ineligible Reason: ${error.getMessage()}")
                message = "We're sorry. We are unable to schedule your Transfer Service request at this time. Please call Customer Solutions at 800-555-0100. Hearing impaired, use 711."
            }
            activity?.let { ScmAlertDialog.buildAndShow(message, it) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.stop_service_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ThemeHelper.setupStepper(view, SCMStepper.stateFor(registrationForms.size), SCMStepper.StepState.ONE, childFragmentManager)
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = recyclerViewAdapter
        btnNext.setOnClickListener {
            it.hideKeyboard()
            // -1: every shown field is valid; else the errors show and the list moves to the first invalid one.
            val position = validateFields(currentFields, registrationForms)
            if (position != -1) {
                currentFields.forEach { f -> f.getValidation()?.setShowError(true) }
                recyclerViewAdapter.notifyDataSetChanged()
                rvList.scrollToPosition(position)
                return@setOnClickListener
            }
            when (currentStep - if (guest) 1 else 0) {
                -1 -> getRegisteredInfo(viewModel, registrationForms)
                0 -> {
                    showProgress()
                    viewModel.checkPremiseEligibilityMoveOut(account?.getPremiseNumber().orEmpty())
                }
                1 -> {
                    log(tickets.transferMoveOutPreferredDate)
                    nextStep()
                }
                2 -> {
                    // No address picked sends an empty premise, which the server finds ineligible.
                    serviceAddress = findFieldByKey("serviceAddress", registrationForms)?.let { f -> AppConfig.readServiceAddress(f).address }
                    showProgress()
                    viewModel.checkPremiseEligibilityMoveIn(serviceAddress?.getPremiseNumber().orEmpty())
                }
                3 -> {
                    log(tickets.transferMoveInPreferredDate)
                    nextStep()
                }
                else -> submitTransfer()
            }
        }
        // Cancel on the first step closes the screen.
        btnPrevious.setOnClickListener { if (currentStep == 0) activity?.finish() else showStep(currentStep - 1) }
        showStep(0)
    }

    override fun getToolbar() = buildToolbar(getMlString(R.string.ML_Transfer_Service))

    override fun onBackPressedOverlay(): Boolean {
        if (currentStep == 0) return false
        showStep(currentStep - 1)
        return true
    }

    private fun nextStep() = showStep(min(registrationForms.size - 1, currentStep + 1))

    /** Shows the visible fields of a step, its title and stepper state, and the buttons' texts. */
    private fun showStep(step: Int) {
        currentStep = step
        currentFields.clear()
        currentFields.addAll(flattenFormItems(registrationForms[step]))
        stepItems.clear()
        stepItems.addAll(buildRenderItems(currentFields))
        recyclerViewAdapter.notifyDataSetChanged()
        rvList.scrollToPosition(0)
        requireView().requireViewById<TextView>(R.id.tvStopServiceStep).text = registrationForms[step].getTitle()
        requireView().requireViewById<SCMStepper>(R.id.stepper).setCurrentStateNumber(SCMStepper.stateFor(step + 1))
        btnPrevious.text = if (step == 0) "Cancel" else "Back"
        btnNext.text = if (step == registrationForms.size - 1) "Submit Request" else "Next"
    }

    /** An eligible schedule puts its first free day into the date field (unless one is chosen) and advances. */
    private fun onSchedule(schedule: AppointmentSchedule, dateKey: String, eligible: TicketCategory, ineligible: TicketCategory) {
        if (!schedule.isEligible()) return refuse(ineligible, INELIGIBLE_ACCOUNT)
        hideProgress()
        log(eligible)
        val field = findFieldByKey(dateKey, registrationForms)
        if (field != null && field.getInput().getValue().isEmptyText()) {
            field.setValue("", AppConfig.formatDate(schedule.getFirstAvailableDate(), AppConfig.getDateFormat()))
            dateCallback.onDateSelected(field, schedule.getFirstAvailableDate())
        }
        nextStep()
    }

    /** An ineligible premise or account: logged, and the user is told; the step stays. */
    private fun refuse(category: TicketCategory, message: String) {
        hideProgress()
        log(category)
        ScmAlertDialog.buildAndShow(message, requireActivity())
    }

    private fun submitTransfer() {
        val data = hashMapOf<String, Any>(
            "accountNumber" to account?.getAccountNumber().orEmpty(),
            "customerNumber" to account?.getCustomerNumber().orEmpty(),
            "premiseNumber" to serviceAddress?.getPremiseNumber().orEmpty(),
            "moveOutDate" to moveOut?.getFormattedDate().orEmpty(),
            "moveInDate" to moveIn?.getFormattedDate().orEmpty(),
        )
        showProgress()
        viewModel.requestTransferService(data)
    }

    private fun mailParams() = hashMapOf<String, Any>(
        "accountNumber" to account?.getAccountNumber().orEmpty(),
        "customerNumber" to account?.getCustomerNumber().orEmpty(),
        "emailAddress" to userEmail,
        "name" to SessionManager.getUser()?.getFullName().orEmpty(),
        "moveOutAddress" to account?.toString().orEmpty(),
        "moveOutDate" to moveOut?.getDisplayDate().orEmpty(),
        "moveInAddress" to serviceAddress?.getFormattedAddress().orEmpty(),
        "moveInDate" to moveIn?.getDisplayDate().orEmpty(),
    )

    /** A step's ticket, as the start and stop screens log theirs; the premise is the new one once it is chosen. */
    private fun log(category: TicketCategory, submitted: Boolean = false, reason: String = "") = viewModel.trackEvent(
        account?.getCustomerNumber().orEmpty(), "Service Requests", "Transfer Service", category, analyticsParams = getAnalyticsParams(),
        description = "Contract Account: ${account?.getAccountNumber()}; Move-Out Premise Number : ${account?.getPremiseNumber()}; " +
            "Move-Out Date : ${moveOut?.getDisplayDate().orEmpty()}; Move-In Premise Number : ${serviceAddress?.getPremiseNumber().orEmpty()}; " +
            "Move-In Date : ${moveIn?.getDisplayDate().orEmpty()}$reason",
        premiseId = serviceAddress?.getPremiseId() ?: account?.getPremiseNumber().orEmpty(),
        accountNumber = account?.getAccountNumber().orEmpty(), isSubmitted = submitted
    )

    override fun createReviewItem(item: FormField): ReviewItem {
        val value = when (item.parameterName) {
            "premise" -> account?.toString()
            "moveOutDateShow" -> moveOut?.getDisplayDate()
            "serviceAddress" -> serviceAddress?.getFormattedAddress()
            "moveInDateShow" -> moveIn?.getDisplayDate()
            else -> null
        }
        return ReviewItem(getIconDescription(item.getIcon()), item.label, value.orEmpty())
    }

    override val userEmail: String get() = (SessionManager.getUser()?.getEmail() ?: account?.getEmail()).orEmpty()
    override val isBusinessAccount: Boolean get() = account?.getAccountType() == 2
    override fun getPremiseTypeSource() = serviceAddress
    override fun getCoApplicants(): ArrayList<*>? = null
    override fun getDateCallback() = dateCallback
    override fun getAutocompleteViewModel() = viewModel
    override fun getLifecycleOwnerForAutocomplete() = this
    override fun getAccountDropDownHelper(): SelectDelegate.SelectCallback = NoOpOptionsProvider()
    // A guest's account type (the stop form's radio group) shows its own fields, as on the stop screen.
    override fun getRadioGroupHelper() = object : RadioGroupDelegate.RadioSelectionListener {
        override fun onSelectionChanged(data: FormField) = showStep(currentStep)
    }
    // The transfer form has no time-slot, select or checkbox fields, so these helpers are never asked for.
    override fun getTimeSlotHelper(): TimeSlotDelegate.TimeSlotCallback = throw UnsupportedOperationException()
    override fun getSelectHelper(): SelectAdapterDelegate.SelectDelegateCallback = throw UnsupportedOperationException()
    override fun getCheckboxHelper(): CheckboxDelegate.SelectionListener = throw UnsupportedOperationException()
}
