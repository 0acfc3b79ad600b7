package app.registration3

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import app.account6.AccountSettingsViewModel
import app.ui.delegate.DelegateAdapter
import app.ui.delegate.ListItem
import app.application.ApplicationBuilder
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.module.common.model.SCMState
import com.pelnelio.scm.module.service.model.ValidateMailingAddressData
import com.pelnelio.swg.R
import app.account2.RaltaRelSelectionDialog
import form.FormField
import address.autocomplete.CalendarAdapterDelegate
import address.autocomplete.CheckboxDelegate
import address.autocomplete.RadioGroupDelegate
import address.autocomplete.SelectAdapterDelegate
import address.autocomplete.SelectDelegate
import address.autocomplete.SelectDelegate2
import app.model.Appointment
import app.model.AppointmentSchedule
import app.model.AppointmentSlot
import app.model.Applicant
import app.model.ConnectCheckReport
import app.model.PaymentDetails
import app.model.ServiceAddress
import navigation.FragmentNavigator
import review.ReviewItem
import app.viewmodel2.CustomerServiceViewModel
import app.form.TicketCatalog
import app.util.LogUtils
import app.util.ScmAlertDialog
import app.util.SessionManager
import util.isBlank
import util.trimOrEmpty

/**
 * Registration form screen for starting service. It hands its callbacks and form state to the base
 * form fragment through the overrides below.
 */
class StartServiceFragment: RegistrationFormFragment() {
    private var addressItems = ArrayList<ConnectCheckReport>()
    private var contactInfo: Applicant? = null

    private lateinit var viewModel: CustomerServiceViewModel
    private lateinit var profileViewModel: AccountSettingsViewModel
    private var hostListener: FragmentNavigator? = null

    private var hasStarted = false    
    private var hasCoApplicant = false
    
    private var currentStep = 0
    private var isBusiness = false

    private var adapter: DelegateAdapter? = null

    private var billingSummary: AppointmentSchedule? = null
    private var appointment: AppointmentSlot? = null
    private var primaryApplicant: PaymentDetails? = null
    private var coapplicant2: ApplicationBuilder? = null
    private lateinit var currentFields: ArrayList<FormField>
    private var customerNumber = ""

    private var timeSlot: Appointment? = null
    private var scmState: SCMState? = null
    private var serviceAddress: ServiceAddress? = null
    private lateinit var adapterItems: ArrayList<ListItem>
    private lateinit var footerCallbacks: SelectDelegate2.TimeSlotCallback
    private lateinit var fieldFormatter: CalendarAdapterDelegate.DateCallback
    private lateinit var headerCallbacks: RadioGroupDelegate.RadioSelectionListener
    private lateinit var registrationCallbacks: CheckboxDelegate.SelectionListener
    private lateinit var addressCallbacks: SelectDelegate.SelectCallback
    private lateinit var dialogCallbacks: SelectAdapterDelegate.SelectDelegateCallback
    private lateinit var addressPicker: RaltaRelSelectionDialog.RaltaRelListener

    private var mailingAddress: ValidateMailingAddressData? = null

    override fun createReviewItem(registrationData: FormField): ReviewItem? {
        var reviewItem = buildFieldValue(registrationData)
        return reviewItem
    }

    override fun getUserEmail(): String {
        if (SessionManager.isLoggedIn()) {
            // A logged-in user gets the session account's full name. A guest gets a name built
            // from the form.
            return SessionManager.account?.fullName.trimOrEmpty()
        }
        else{
            val companyName: String?
            if (!this.isBusiness) {
                // For a personal guest, the first, middle and last names are joined with spaces
                // and the whole string is trimmed.
                return (coapplicant2?.firstName.trimOrEmpty() + " " + coapplicant2?.middleName.trimOrEmpty() + " "+ coapplicant2?.lastName.trimOrEmpty()).trimOrEmpty()
            } else {
                // A business guest is named by the first response of the "companyName" form field.
                companyName = findDataItemByName("companyName")?.getFirstResponse()?.getValue()
            }
            return companyName.trimOrEmpty()
        }
    }

    /**
     * These helper getters read lateinit fields, so each throws if called before its field is
     * assigned.
     */
    override fun getTimeSlotHelper(): SelectDelegate2.TimeSlotCallback? {
        return footerCallbacks
    }

    override fun getDatePickerHelper(): CalendarAdapterDelegate.DateCallback? {
        return fieldFormatter
    }

    override fun getRadioGroupHelper(): RadioGroupDelegate.RadioSelectionListener? {
        return headerCallbacks
    }

    override fun getCheckboxHelper(): CheckboxDelegate.SelectionListener? {
        return registrationCallbacks
    }

    override fun getAccountDropDownHelper(): SelectDelegate.SelectCallback? {
        return addressCallbacks
    }

    override fun getSelectHelper(): SelectAdapterDelegate.SelectDelegateCallback? {
        return dialogCallbacks
    }

    override fun getMailingAddressData(): ValidateMailingAddressData {
        // Only call this once mailingAddress holds a value, because the !! throws on null.
        return mailingAddress!!
    }

    override fun getIsBusinessAccount(): Boolean {
        return isBusiness
    }

    override fun getAccountSelector(): CustomerServiceViewModel? {
        return viewModel
    }

    override fun getHasCoApplicant(): Boolean {
        return hasCoApplicant
    }

    override fun getCoApplicants(): ArrayList<ConnectCheckReport>? {
        return addressItems
    }

    override fun getLifecycleOwner(): LifecycleOwner? {
        return this
    }

    override fun getServiceAddress(): ServiceAddress? {
        return serviceAddress
    }

    /**
     * Back goes one step back and consumes the event. At step 0 it returns false so the host
     * handles back.
     */
    override fun onBackPressedOverlay(): Boolean {
        if (currentStep > 0) {
            goToPreviousStep()
            return true
        }
        return false
    }

    companion object {
        private lateinit var TAG: String
        /**
         * The bundle is not read. Every call returns a new fragment with default state.
         */
        fun newInstance(bundle: Bundle?): StartServiceFragment {
            return StartServiceFragment()
        }
        fun getScreenName(): String {
            return TAG
        }
    }

    /**
     * Every observer is bound to this fragment's lifecycle, so callbacks stop once it is
     * destroyed.
     */
    override fun onInit() {
        viewModel.getAddressValidationResults().observe(this) {
            // The session is reset before each address validation result is handled, including an
            // empty one.
            resetSession()
            if (it.isNotEmpty()) {
                // A single match without a selected line is taken as is
                if (it.size == 1 && it.first()?.getSelectedLine().isBlank()) {
                    updateStepFields()
                    addressPicker.onAddressSelected(it.first(), "")
                    goToNextStep()
                } else {
                    // With several matches, or one match that has a selected line, the user picks
                    // from the verified address dialog.
                    showRaltaRelDialog(it, addressPicker)
                }
            }
            else{
                // With no match, the request is logged first, labelled by whether the user is
                // logged in. Then the alert is shown. activity!! throws if the fragment is
                // detached.
                viewModel.logServiceRequest(customerNumber, "Service Requests", if(SessionManager.isLoggedIn()) "Start Service" else "UnAuth Start Service", TicketCatalog.getCurrent(), requestParams = buildRequestParams(), addressSummary = buildAddressSummary(), premiseId = serviceAddress?.getPremiseId().trimOrEmpty(), description = buildServiceDescription())
                ScmAlertDialog.buildAndShow("Mailing address not found", activity!!)
            }
        }
        // Keeps only the latest customer detail emitted.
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
            handleVerificationFlags(it)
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
        // A host that is not a FragmentNavigator leaves hostListener null rather than throwing.
        hostListener = context as? FragmentNavigator
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        loadSections()
        // adapterItems is lateinit and read here, so it must be assigned by this point, which is
        // why loadSections runs first.
        adapter = DelegateAdapter(adapterItems, createRenderingFactories())
        return inflater.inflate(R.layout.start_service_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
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
        // Providers keyed on this fragment give view models scoped to it, not shared with the
        // activity. They survive configuration changes.
        viewModel = ViewModelProvider(this).get(CustomerServiceViewModel::class.java)
        profileViewModel = ViewModelProvider(this).get(AccountSettingsViewModel::class.java)
    }

    override fun getToolbar(): ToolbarBinder.ToolbarData {
        return buildToolbarData(getMlString(R.string.ML_Start_Service))
    }
}
