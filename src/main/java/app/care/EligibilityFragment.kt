/*
 * Shows a program-selection step of an enrollment flow: the user picks assistance options from a
 * list and enters a three-character source code, and both are written into the shared enrollment
 * object taken from the host. onViewCreated binds views, sets up the buttons and adapter, then
 * loads options from BillingStatusManager and matches them against options already stored in the
 * enrollment object. Each tap toggles an item in selectedItems, applies the "NONE" rule, rewrites
 * pendingOptions and refreshes the summary text and the Next button. Next checks the selection
 * and, through the permission request's granted callback, hands control to the presenter.
 */
package app.care

import care.HouseholdInfoDialogFragment
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing2.BillingStatusManager
import app.ui.decoration.SpacingItemDecoration
import app.itemselection.ItemSelectionAdapter
import app.itemselection.OptionClickListener
import permission.PermissionRequest
import app.ui.attrs.ViewIds
import app.util.LogUtils
import app.util.ScmAlertDialog
import app.util.SessionManager
import app.util.StringResources
import app.util.ThemeHelper
import app.util.applyForegroundStyle
import app.util.trimOrEmpty
import app.validation.LengthRangeValidator
import billing.extension.viewmodel.AccountViewModel
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.chooser.OptionItem
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText
import app.billing2.Checkout as LiraCareEnrollData
import com.pelnelio.swg.R
import pageflow.BillingFragmentCallback
import callback.EligibilityPresenter
import ui.textfield.InputFieldController

class EligibilityFragment : BaseFragment(), BillingFragmentCallback,
    HouseholdInfoDialogFragment.HouseholdInfoListener,
    OptionClickListener {

    companion object {
        /**
         * Copies every entry of args into a fresh Bundle, so the fragment always has non-null
         * arguments, even when args is null.
         */
        fun newInstance(args: Bundle?): EligibilityFragment {
            val fragment = EligibilityFragment()
            val bundle = Bundle()
            args?.let { bundle.putAll(it) }
            fragment.arguments = bundle
            return fragment
        }
    }

    private var presenter: EligibilityPresenter? = null
    private var textInputHelper: InputFieldController? = null
    private var optionsRecyclerView: RecyclerView? = null
    /**
     * Assigned in setupRecyclerView; syncSelectedItems uses it, so reaching that path before
     * setupRecyclerView throws UninitializedPropertyAccessException.
     */
    private lateinit var itemAdapter: ItemSelectionAdapter

    /**
     * Enrollment object shared with the host, taken from pageData in onAttach and again before
     * onNext; while it is null every write through enrollData?. is skipped without error.
     */
    private var enrollData: LiraCareEnrollData? = null

    private var firstHeaderView: View? = null
    private var firstSectionView: View? = null
    private var firstTitleLabel: TextView? = null
    private var firstSubtitleLabel: TextView? = null
    private var secondSectionView: View? = null
    private var secondTitleLabel: TextView? = null
    private var secondSubtitleLabel: TextView? = null

    private var viewModel: AccountViewModel? = null

    /**
     * Resolves the section views through the cache, styles each section that is present, and sets
     * up the source-code field; it must run before setupButtons because updateViews dereferences
     * textInputHelper with !!.
     */
    private fun bindViews() {
        firstSectionView = findCachedView(ViewIds.firstSection)
        firstTitleLabel = firstSectionView?.findViewById<TextView>(R.id.lblTitle)
        firstSubtitleLabel = firstSectionView?.findViewById<TextView>(R.id.tvSubTitle)

        secondSectionView = findCachedView(ViewIds.secondSection)
        secondTitleLabel = secondSectionView?.findViewById<TextView>(R.id.lblTitle)
        secondSubtitleLabel = secondSectionView?.findViewById<TextView>(R.id.tvSubTitle)

        firstHeaderView?.let { applyForegroundStyle(it) }
        firstSectionView?.let { applyForegroundStyle(it) }
        secondSectionView?.let { applyForegroundStyle(it) }

        findCachedView(ViewIds.programSelection)?.let { applyForegroundStyle(it) }
        findCachedView(ViewIds.thirdSection)?.let { applyForegroundStyle(it) }
        findCachedView(ViewIds.fourthSection)?.let { applyForegroundStyle(it) }
        findCachedView(ViewIds.fifthSection)?.let { applyForegroundStyle(it) }
        
        // The view under clSourceCodeText must be an ExSCMEditText; a missing view makes this cast
        // throw.
        textInputHelper = InputFieldController(requireContext(), findCachedView(ViewIds.clSourceCodeText) as ExSCMEditText)
        textInputHelper?.setHint(StringResources.getLabel(R.string.ML_SourceCode))
        textInputHelper?.setLengthLimit(3)
        textInputHelper?.setInputTypeDefaults(3)
        // The validator gets 3 as both bounds, so together with the limit of 3 set above only
        // exactly three characters pass; the same validators reach the permission request through
        // fieldValidator.
        textInputHelper?.addValidations(LengthRangeValidator(3, 3, getMlString(R.string.ML_InvalidSourceCode), false))
        textInputHelper!!.addTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every edit writes the trimmed field text into lastName, so the enrollment object
                // follows the field as the user types.
                enrollData?.lastName = trimOrEmpty(s.toString())
            }
        })

        optionsRecyclerView = view?.findViewById(R.id.rvOptionItem)
    }

    /**
     * Copies the untrimmed field text into lastName, shows the labels of pendingOptions joined
     * with ", " (labels A and B give "A, B"), enables Next unless pendingOptions is an empty list,
     * and prints the address; with a null enrollData or pendingOptions the subtitle is blank and
     * Next stays enabled, because null != 0.
     */
    @SuppressLint("CutPasteId")
    private fun updateViews() {
        enrollData?.let { it.lastName = textInputHelper!!.text.toString() }
        val text = enrollData?.pendingOptions?.joinToString(
            transform = { it.label },
        )
        findCachedView(ViewIds.programSelection)
            ?.findViewById<TextView>(R.id.tvSubTitle)
            ?.setText(text ?: "")
        findCachedView(ViewIds.programSelection)
            ?.findViewById<TextView>(R.id.tvSubTitle)
            ?.setHint(getMlString(R.string.ML_Select))

        (findCachedView(ViewIds.btnNext) as SCMButton).isEnabled = enrollData?.pendingOptions?.size != 0

        (findCachedView(ViewIds.tvAddress) as SCMTextView).text = enrollData?.address.toString()
    }

    /**
     * Next starts disabled and updateViews, called last, re-derives its state from the current
     * selection; Back reads Cancel when a session is logged in and Back otherwise.
     */
    private fun setupButtons() {
        (findCachedView(ViewIds.btnNext) as SCMButton?)?.setMLKey(R.string.ML_UserRegistration_Btn_Next)
        (findCachedView(ViewIds.btnNext) as SCMButton?)?.isEnabled = false
        (findCachedView(ViewIds.btnBack) as SCMButton?)?.setMLKey(if (SessionManager.isLoggedIn()) R.string.ML_CANCEL else R.string.ML_Back)
        updateViews()
    }

    private fun setClickListeners() {
        (findCachedView(ViewIds.btnNext) as SCMButton?)?.setOnClickListener { onNextClicked() }
        (findCachedView(ViewIds.btnBack) as SCMButton?)?.setOnClickListener { onBackClicked() }
    }

    /**
     * With no program selected, validateInputs shows an alert and nothing else happens; otherwise
     * a permission request is built with the field validators, and only its granted callback
     * refreshes enrollData from pageData and moves the presenter forward.
     */
    private fun onNextClicked() {
        if (validateInputs())
            PermissionRequest.create(requireContext())
                .withCallback(object : PermissionRequest.PermissionCallback {
                    override fun onPermissionGranted(values: List<String>) {
                        loadEnrollDataFromHost()
                        presenter?.onNext()
                    }
                }).withValidations(textInputHelper!!.fieldValidator)
    }

    private fun onBackClicked() {
        presenter?.onBack()
    }

    /**
     * The adapter receives allItems and selectedItems with this fragment as click listener and
     * multi-choice on; later changes to those lists reach the screen through the
     * notifyDataSetChanged call in syncSelectedItems.
     */
    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        optionsRecyclerView?.setLayoutManager(layoutManager)
        itemAdapter = ItemSelectionAdapter(
            items = allItems,
            selectedItems = selectedItems,
            listener = this@EligibilityFragment,
            orientation = selectionMode,
            isMultiChoice = true,
            cameFrom = "CAREEligibilityOptionsDialogFragment",
            showCheckmark = false,
        )

        optionsRecyclerView?.addItemDecoration(SpacingItemDecoration(ThemeHelper.getDimensionPx(R.dimen.margin_16dp)))

        optionsRecyclerView?.setAdapter(itemAdapter)
    }

    // Selection-related state
    private var selectionMode: Int = 2
    /**
     * Items currently ticked, in tap order; toggled in onOptionClicked and filled from
     * pendingOptions in loadSelectedOptions.
     */
    private var selectedItems: ArrayList<OptionItem> = arrayListOf()
    /**
     * Full option list from BillingStatusManager; applyNoneOption changes the isEnabled flags of
     * its items.
     */
    private var allItems: ArrayList<OptionItem> = ArrayList(0)
    private var previousSelection: ArrayList<OptionItem> = arrayListOf()
    private var pendingItems: ArrayList<OptionItem> = arrayListOf()

    /**
     * Returns the cached view for an id, otherwise looks it up under the root view and caches it;
     * a null result is not cached, so a view missing now is searched for again on the next call.
     */
    fun findCachedView(viewId: Int): View? {
        return viewCache[viewId] ?: view?.findViewById<View>(viewId)?.also { viewCache[viewId] = it }
    }

    override fun clearViews() {
        // Called from onDestroyView, so views of a destroyed hierarchy are not returned after the
        // view is recreated.
        viewCache.clear()
    }

    override fun getToolbarTitle() = getMlString(R.string.ML_EAS_Title)
    override fun getToolbar() = null

    /**
     * presenter and enrollData are taken here, before any view exists, so both are ready when
     * onViewCreated runs; enrollData stays null when pageData is of another type.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter = changePageCallback
        if (pageData is LiraCareEnrollData) this.enrollData = pageData as LiraCareEnrollData
    }

    override fun onInit() {
        // no-op
    }

    override fun onSetup() {
        viewModel = ViewModelProvider(this).get(AccountViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_care_eas_verification, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onResume() {
        super.onResume()
        LogUtils.log("CareEligibilityAndServiceAddressVerification", "onResume called")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order matters: bindViews creates textInputHelper, which updateViews uses from
        // setupButtons, and setupRecyclerView assigns itemAdapter before loadSelectedOptions
        // reaches notifyDataSetChanged.
        bindViews()
        setupButtons()
        setupRecyclerView()
        setClickListeners()
        loadSelectedOptions()
    }

    override fun onIncomeChanged(income: Long) {
        // The income value is stored in updatedAt, then the views are refreshed.
        enrollData?.updatedAt = income
        updateViews()
    }

    override fun onCountsChanged(adults: Int, children: Int) {
        (enrollData?.guests ?: LiraCareEnrollData.Guests()).let {
            it.adults = adults
            it.children = children
            enrollData?.guests = it
        }

        updateViews()
    }

    override fun onOptionClicked(item: OptionItem) {
        // A selected item is removed and any other is appended, so the list follows tap order,
        // which applyNoneOption relies on since it checks only the first item.
        if (selectedItems.contains(item)) selectedItems.remove(item) else selectedItems.add(item)
        syncSelectedItems()

    }

    private fun loadEnrollDataFromHost() {
        // Re-reads pageData so the presenter's next step works on the object the host currently
        // holds.
        if (pageData is LiraCareEnrollData) this.enrollData = pageData as LiraCareEnrollData
    }


    /**
     * Fails only when pendingOptions is an empty list; a null enrollData or pendingOptions
     * compares unequal to 0 and passes. On failure an alert is shown through the attached
     * activity, if any, and false is returned.
     */
    private fun validateInputs(): Boolean {
        var errorCount = 0
        var errorMessage = ""
        val specifyPrograms = enrollData?.pendingOptions?.size == 0

        if (specifyPrograms) {
            errorCount++
            errorMessage = "Please select a Program"
        }

        if (errorCount > 0) {
            val messageToShow =
                if (errorCount > 1) "Please enter all the mandatory information." else errorMessage

            activity?.let {
                ScmAlertDialog.buildAndShow(messageToShow, it)
            }
        }

        return errorCount == 0
    }


    /**
     * With nothing selected every item is enabled again. When the first selected item has optionId
     * "NONE" (case-insensitive), every item after index 0 of allItems is disabled and all other
     * selections are dropped; for example, a loaded selection [NONE, B] is reduced to [NONE],
     * while [B, NONE] is kept because its first item is B.
     */
    private fun applyNoneOption() {
        if (selectedItems.isEmpty()) {
            allItems.forEach { it.isEnabled = true }
        } else {
            val firstItem = selectedItems.firstOrNull()
            if (firstItem?.optionId.equals("NONE", true)) {
                // i runs from 0 to size-2 and index i+1 is written, so indices 1 to size-1 are
                // disabled; with a single item nothing changes.
                for (i in 0 until allItems.size - 1) {
                    allItems[i + 1].isEnabled = false
                }
                selectedItems.removeAll { !it.optionId.equals("NONE", true) }
            }
        }
    }

    /**
     * pendingOptions is cleared and rebuilt from each selected item's optionId and title, so after
     * this call its content and order match selectedItems, already reduced by the NONE rule.
     */
    private fun syncSelectedItems() {
        applyNoneOption()
        itemAdapter.notifyDataSetChanged()
        previousSelection = selectedItems
        pendingItems.clear()
        enrollData?.pendingOptions?.clear()
        for (i in selectedItems.indices) {
            enrollData?.pendingOptions?.add(LiraCareEnrollData.Option(selectedItems[i].optionId, selectedItems[i].title))
        }
        updateViews()
    }
    
    /**
     * Rebuilds allItems and selects each item whose optionId equals a key in pendingOptions; keys
     * with no matching item are not selected and drop out of pendingOptions when syncSelectedItems
     * rewrites it.
     */
    private fun loadSelectedOptions() {
        allItems.clear()
        allItems.addAll(BillingStatusManager.INSTANCE.assistanceProgramOptions)
        enrollData?.pendingOptions?.forEach { option ->
            val selectedItem = allItems.firstOrNull { it.optionId == option.key }
            if (selectedItem != null) {
                selectedItems.add(selectedItem)
            }
        }
        syncSelectedItems()
    }


}
