/*
 * Drives one page of the CARE enrollment flow by reading a shared Checkout from pageData when the
 * fragment is attached. It fills the contact, income and household-size fields from that Checkout
 * and writes each edit straight back into the same object. onViewCreated builds the fields inside
 * setupOptionsList, then sets up the buttons and the RecyclerView, and only then runs loadOptions,
 * because the selection sync needs both the fields and the adapter. Income-type clicks toggle
 * selectedOptions, a list the adapter shares, and syncSelection mirrors it into the Checkout. Next
 * runs field validators through PermissionRequest before asking the presenter to refresh.
 */
package app.care

import care.HouseholdInfoDialogFragment
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing2.BillingStatusManager
import app.billing2.Checkout
import pageflow.BillingFragmentCallback
import callback.EligibilityPresenter
import permission.PermissionRequest
import app.itemselection.ItemSelectionAdapter
import app.itemselection.OptionClickListener
import app.ui.attrs.ViewIds
import app.ui.decoration.SpacingItemDecoration
import app.util.InputConfig
import app.util.LogUtils
import app.util.SessionManager
import app.util.StringResources
import app.util.ThemeHelper
import app.util.applyForegroundStyle
import app.util.isBlank
import app.util.isNotBlank
import app.util.parseIntOrDefault
import app.util.parseLongOrDefault
import app.util.trimOrEmpty
import app.validation.NotAllZerosValidator
import app.validation.NotEmptyValidator
import billing.extension.viewmodel.AccountViewModel
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.chooser.OptionItem
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import com.pelnelio.swg.R
import ui.textfield.InputFieldController

/**
 * IncomeContactFragment
 *
 * Collects contact details, household income, household size and income types
 * for CARE enrollment.
 */
class IncomeContactFragment : BaseFragment(),
    BillingFragmentCallback,
    HouseholdInfoDialogFragment.HouseholdInfoListener,
    OptionClickListener {

    /**
     * Bound to icvEmailAddress but reads and writes Checkout.zip; null until setupFields runs, and
     * onNextClicked asserts it non-null.
     */
    private var emailField: InputFieldController? = null

    /**
     * Mirrors Checkout.reference, converting between the display and API phone formats in both
     * directions.
     */
    private var mobileField: InputFieldController? = null

    /**
     * Its text mirrors Checkout.updatedAt, which holds the household income as a Long.
     */
    private var incomeField: InputFieldController? = null

    /**
     * Mirrors Checkout.guests.adults; edits are only stored when guests already exists.
     */
    private var adultsField: InputFieldController? = null

    private var childrenField: InputFieldController? = null

    /**
     * Assigned in setupRecyclerView; syncSelection calls notifyDataSetChanged on it, so syncing
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var itemAdapter: ItemSelectionAdapter

    private var viewModel: AccountViewModel? = null

    /**
     * Only assigned when the first pending option key is "NONE"; otherwise it stays null and the
     * adapter is built but never attached.
     */
    private var recyclerView: RecyclerView? = null

    private var callback: EligibilityPresenter? = null

    /** Enrollment data (contact details, income, income types). */
    private var enrollData: Checkout? = null

    /**
     * Full list of income types, reloaded in loadOptions; updateNoIncomeState flips each item's
     * isEnabled and the adapter reads the same instance.
     */
    private val allOptions: ArrayList<OptionItem> = ArrayList(0)

    /**
     * After the first sync this is the very same list object as selectedOptions, not a copy.
     */
    private var displayedOptions: ArrayList<OptionItem> = ArrayList()

    private val pendingOptions: ArrayList<OptionItem> = ArrayList()

    /** Selected income types (backed by adapter). */
    private val selectedOptions: ArrayList<OptionItem> = ArrayList()

    /**
     * Handed to the adapter once at construction, so changing it afterwards does not reach the
     * built adapter.
     */
    private var columnCount: Int = 2

    override fun getTitle(): String {
        return getMlString(R.string.ML_IncomeContactInfo)
    }

    override fun onSetup() {}

    override fun onInit() {
        // Scoped to this fragment, so it lives only as long as this page's ViewModelStore.
        viewModel = ViewModelProvider(this).get(AccountViewModel::class.java)
    }

    override fun getToolbar(): ToolbarBinder.ToolbarData? {
        return null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // changePageCallback and pageData come from BaseFragment; enrollData is captured here so
        // it exists before onViewCreated builds the fields.
        this.callback = changePageCallback
        fetchEnrollData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(
            R.layout.fragment_care_income_and_contact_verification,
            container,
            false,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: setupFields runs inside setupOptionsList, and loadOptions must follow
        // setupRecyclerView because its sync touches itemAdapter.
        setupOptionsList()
        setupButtonLabels()
        setupButtons()
        setupRecyclerView()
        loadOptions()
    }

    override fun onResume() {
        super.onResume()
        LogUtils.log("CareIncomeAndContactVerification", "onResume called")
    }

    // ── BillingFragmentCallback ───────────────────────────────────────────────

    override fun showHouseholdInfo() {
    }

    // ── HouseholdInfoListener ─────────────────────────────────────────────────

    override fun onIncomeChanged(income: Long) {
        incomeField?.text = income.toString()
        enrollData?.updatedAt = income
        // updateNextButton re-reads the income from the field text, so the field must be set
        // before this call.
        updateNextButton()
    }

    // ── OptionClickListener ───────────────────────────────────────────────────

    override fun onOptionClicked(option: OptionItem) {
        // Toggle by OptionItem equality: a second click on the same item removes it.
        if (selectedOptions.contains(option)) {
            selectedOptions.remove(option)
        } else {
            selectedOptions.add(option)
        }
        syncSelection()
    }

    /** Copies the selected income types into the enrollment data. */
    private fun syncSelection() {
        // This may prune selectedOptions, so it runs before the copy into Checkout; e.g. [A, No
        // Income] becomes [No Income] and Checkout receives only that one.
        updateNoIncomeState()
        // The adapter holds allOptions and selectedOptions themselves, so this redraws both the
        // checked state and the enabled flags.
        itemAdapter.notifyDataSetChanged()
        displayedOptions = selectedOptions
        pendingOptions.clear()
        // Checkout's list is rebuilt from scratch each time in selectedOptions order; if
        // Checkout.selectedOptions is null nothing is copied.
        enrollData?.selectedOptions?.clear()
        for (i in selectedOptions.indices) {
            enrollData?.selectedOptions?.add(
                Checkout.Option(
                    selectedOptions[i].optionId,
                    selectedOptions[i].title
                )
            )
        }
        updateNextButton()
    }

    private fun updateNoIncomeState() {
        // With nothing selected every option is re-enabled and Next disabled; the updateNextButton
        // call that follows in syncSelection may enable it again.
        if (selectedOptions.isEmpty()) {
            for (option in allOptions) option.isEnabled = true
            view?.findViewById<SCMButton>(ViewIds.btnNext)?.isEnabled = false
        } else {
            // "No Income" excludes every other income type
            if (selectedOptions.any { it.optionId.equals("No Income", ignoreCase = true) }) {
                // Disables indices 1 through the last, leaving index 0 enabled; with four options,
                // indices 1, 2 and 3 are disabled until the selection is empty again.
                for (i in 0 until allOptions.size - 1) {
                    allOptions[i + 1].isEnabled = false
                }
                // Matching is on optionId, ignoring case, not on the title.
                selectedOptions.removeAll { !it.optionId.equals("No Income", ignoreCase = true) }
            }
        }
    }

    /** Enables the "Next" button once the required data is present. */
    private fun updateNextButton() {
        // Income is re-parsed from the field text; if incomeField is still null, the Kotlin
        // null-safe toString passes the string "null".
        enrollData?.updatedAt = parseLongOrDefault(incomeField?.text.toString())
        val firstOption = enrollData?.pendingOptions?.firstOrNull()
        // A null pending list gives a null key, and null.equals("NONE", true) is false, so it
        // falls into the else branch that needs only a non-blank zip.
        if (firstOption?.key.equals("NONE", ignoreCase = true)) {
            // In the "NONE" case Next needs at least one selected income type and a non-blank zip;
            // this method only ever enables the button, never disables it.
            if (!enrollData?.selectedOptions.isNullOrEmpty() && !isBlank(enrollData?.zip))
                requireView().findViewById<SCMButton>(ViewIds.btnNext).isEnabled = true
        } else if (!firstOption?.key.equals("NONE", ignoreCase = true) && !isBlank(enrollData?.zip)) {
            view?.findViewById<SCMButton>(ViewIds.btnNext)?.isEnabled = true
        }
    }

    private fun loadOptions() {
        allOptions.clear()
        // Income types come from the BillingStatusManager singleton on each load.
        allOptions.addAll(BillingStatusManager.INSTANCE.getIncomeTypesSecondary())

        // Restores an earlier selection by matching Checkout option keys to optionId; keys with no
        // match are dropped, and the following sync removes them from Checkout too.
        enrollData?.selectedOptions?.let { options ->
            for (option in options) {
                val item: OptionItem? =
                    allOptions.firstOrNull { it.optionId == option.key }
                if (item != null) {
                    selectedOptions.add(item)
                }
            }
        }
        syncSelection()
    }

    private fun setupFields() {

        emailField = InputFieldController(
            requireContext(),
            requireView().findViewById<ExSCMEditText>(ViewIds.icvEmailAddress)
        )
        // When zip already has a value, the field is locked so the prefilled value cannot be
        // edited.
        emailField?.text = enrollData?.zip ?: ""
        emailField?.setHint(StringResources.getString(R.string.ML_PrimaryEmailAddress))
        emailField?.setInputType(2)
        emailField?.allowedCharacterSet = StringResources.emailAllowedCharacters
        emailField?.setFieldEnabled(true)
        if (isNotBlank(enrollData?.zip)) {
            emailField?.text = enrollData?.zip ?: ""
            emailField?.setFieldEnabled(false)
        }
        emailField!!.addTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // Trimmed text is stored as zip, and Next is re-evaluated on every keystroke.
                enrollData?.zip = trimOrEmpty(editable.toString())
                updateNextButton()
            }
        })

        // view?.let leaves these controllers null when the fragment has no view.
        mobileField = view?.let {
            InputFieldController(
                requireContext(),
                it.findViewById<View>(R.id.icvMobilePhone)
            )
        }
        mobileField?.setHint(StringResources.getString(R.string.ML_MobilePhone))
        // Checkout keeps the API format; it is converted for display here and back in the watcher,
        // both with the shared phoneFormat.
        mobileField?.text =
            StringResources.formatPhoneForDisplay(trimOrEmpty(enrollData?.reference), StringResources.phoneFormat)
        mobileField?.setInputType(3)
        mobileField?.setMask(InputConfig.INSTANCE.getPhoneMask())
        mobileField?.setLengthLimit(StringResources.phoneLength)
        mobileField?.allowedCharacterSet = StringResources.phoneAllowedCharacters
        mobileField?.setFieldEnabled(true)
        mobileField?.addTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                enrollData?.reference = StringResources.formatPhoneForApi(
                    trimOrEmpty(editable.toString()), StringResources.phoneFormat
                )
                updateNextButton()
            }
        })
        incomeField = view?.let {
            InputFieldController(
                requireContext(),
                it.findViewById<View>(R.id.icvHouseholdIncome)
            )
        }
        incomeField?.setHint(StringResources.getString(R.string.ML_HouseholdIncomeDesc))
        val incomeText =
            enrollData?.updatedAt?.takeIf { it > 0 }?.toString() ?: ""
        incomeField?.text = incomeText
        incomeField?.setInputType(3)
        incomeField?.setLengthLimit(7)
        incomeField?.addValidations(
            NotEmptyValidator("Please enter Household Income.")
        )
        incomeField?.addValidations(
            NotAllZerosValidator("Please enter Household Income.")
        )
        incomeField?.addTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(p: CharSequence?, s: Int, c: Int, a: Int) {}
            override fun onTextChanged(p: CharSequence?, s: Int, b: Int, c: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // Unlike the email and phone watchers, this one does not call updateNextButton.
                enrollData?.updatedAt =
                    parseLongOrDefault(editable.toString())
            }
        })
        incomeField?.inputLayout?.setPrefixText(StringResources.getPrefixText())
        adultsField = view?.let {
            InputFieldController(
                requireContext(),
                it.findViewById<View>(R.id.icvadults)
            )
        }
        adultsField?.setHint(StringResources.getString(R.string.ML_NumberOfAdults))
        val adultText =
            enrollData?.guests?.adults?.toString() ?: ""
        adultsField?.text = adultText
        adultsField?.setInputType(3)
        adultsField?.addValidations(
            NotEmptyValidator("Please enter Number of Adults."),
            NotAllZerosValidator("Please enter valid Number of Adults.")
        )
        adultsField?.addTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(p: CharSequence?, s: Int, c: Int, a: Int) {}
            override fun onTextChanged(p: CharSequence?, s: Int, b: Int, c: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                enrollData?.guests?.adults = parseIntOrDefault(editable.toString())
            }
        })
        childrenField = view?.let {
            InputFieldController(
                requireContext(),
                it.findViewById<View>(R.id.icvchildren)
            )
        }
        childrenField?.setHint(StringResources.getString(R.string.ML_NumberOfChildren))
        val countText =
            enrollData?.guests?.children?.toString() ?: ""
        childrenField?.text = countText
        childrenField?.setInputType(3)
        // Children only need to be non-empty, so 0 is accepted, while adults also reject all
        // zeros.
        childrenField?.addValidations(
            NotEmptyValidator("Please enter Number of Children."),
        )
        childrenField?.addTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(p: CharSequence?, s: Int, c: Int, a: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                enrollData?.guests?.children = parseIntOrDefault(editable.toString())
            }

        })

    }

    /** Shows the income type list only when the first pending option is "NONE". */
    private fun setupOptionsList(){
        val firstOption = enrollData?.pendingOptions?.firstOrNull()
        // The "NONE" case shows the income-type list; any other key hides llIncomeTypes and styles
        // viewIncomeTypes instead, and setupFields runs in both cases.
        if(firstOption?.key.equals("NONE", ignoreCase = true)){
            recyclerView = view?.findViewById(R.id.rvOptionItem)
        }else{
            requireView().findViewById<LinearLayout>(ViewIds.llIncomeTypes)
                .setVisibility(View.GONE)
            val optionsView = requireView().findViewById<View?>(ViewIds.viewIncomeTypes)
            if (optionsView != null) {
                applyForegroundStyle(optionsView)
            }
        }
        setupFields()
    }

    private fun setupButtonLabels() {
        view?.findViewById<SCMButton>(ViewIds.btnNext)?.setMLKey(R.string.ML_UserRegistration_Btn_Next)
        // Next starts disabled; updateNextButton may then enable it from the restored Checkout
        // data.
        view?.findViewById<SCMButton>(ViewIds.btnNext)?.isEnabled = false
        view?.findViewById<SCMButton>(ViewIds.btnBack)?.setMLKey(
            if (SessionManager.isLoggedIn()) R.string.ML_CANCEL else R.string.ML_Back
        )
        updateNextButton()
    }

    private fun setupButtons() {
        view?.findViewById<SCMButton>(ViewIds.btnNext)
            ?.setOnClickListener { onNextClicked() }
        view?.findViewById<SCMButton>(ViewIds.btnBack)
            ?.setOnClickListener { onBackClicked() }
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        recyclerView?.setLayoutManager(layoutManager)
        // The same allOptions and selectedOptions instances are passed in, and clicks come back
        // through onOptionClicked.
        itemAdapter = ItemSelectionAdapter(
            allOptions,
            selectedOptions,
            this,
            columnCount,
            true,
            "CAREEligibilityOptionsDialogFragment",
            false
        )
        recyclerView?.addItemDecoration(
            SpacingItemDecoration(ThemeHelper.getDimensionPx(R.dimen.margin_16dp))
        )
        recyclerView?.setAdapter(itemAdapter)
    }

    /** Validates the visible fields and moves on when they are valid. */
    private fun onNextClicked() {
        val firstOption = enrollData?.pendingOptions?.firstOrNull()
        // The "NONE" case validates every field, while the other case validates only mobile and
        // email; both need setupFields to have run because of the !! assertions.
        if (firstOption?.key.equals("NONE", ignoreCase = true)) {
            PermissionRequest.from(requireContext()).withCallback(object :
                PermissionRequest.PermissionCallback {
                override fun onPermissionGranted(values: List<String>) {
                    // Counts are parsed from the field text and written in one step, so a missing
                    // guests object gets created here.
                    onCountsChanged(
                        adults = parseIntOrDefault(adultsField?.text.toString()),
                        children = parseIntOrDefault(childrenField?.text.toString())
                    )
                    // pageData is re-read so enrollData points at the current page object before
                    // the presenter refreshes.
                    fetchEnrollData()
                    callback?.refresh()
                }
            })
                .request(
                    emailField!!.validator,
                    mobileField!!.validator,
                    incomeField!!.validator,
                    childrenField!!.validator,
                    adultsField!!.validator,
                    emailField!!.validator
                )
        } else {
            PermissionRequest.from(requireContext()).withCallback(object :
                PermissionRequest.PermissionCallback {
                override fun onPermissionGranted(values: List<String>) {
                    fetchEnrollData()
                    callback?.refresh()
                }
            }).request(
                mobileField!!.validator,
                emailField!!.validator
            )
        }
    }

    private fun onBackClicked() {
        callback?.navigateBack()
    }

    private fun fetchEnrollData() {
        // enrollData is replaced only when pageData is a Checkout; otherwise the previous value,
        // null on first attach, is kept.
        val data = pageData
        if (data is Checkout) {
            enrollData = data
        }
    }

    override fun onCountsChanged(adults: Int, children: Int) {
        // A fresh Guests is made when none exists; if enrollData itself is null, the new counts
        // are discarded.
        val counts = enrollData?.guests ?: Checkout.Guests()
        counts.adults = adults
        counts.children = children
        enrollData?.guests = counts
    }

    companion object {

        fun newInstance(args: Bundle?): IncomeContactFragment {
            val fragment = IncomeContactFragment()
            // Arguments are copied into a new Bundle, so later changes to the caller's Bundle
            // don't reach the fragment, and null args give an empty Bundle.
            val arguments = Bundle()
            args?.let { arguments.putAll(it) }
            fragment.setArguments(arguments)
            return fragment
        }
    }
}
