/*
 * Shows and edits the household details held in a Checkout: source code, persons, income, income
 * sources, email, phone and a read-only address. onAttach takes the presenter and the Checkout;
 * onViewCreated then loads income types, caches the row views, sets labels, fills values through
 * updateViews and wires clicks. Each row opens a dialog or chooser whose callback writes into
 * enrollData and calls updateViews, which redraws every row. Next runs validateInputs and, when
 * nothing is missing, re-reads the Checkout from pageData and calls the presenter's onNext.
 */
package app.care

import care.HouseholdInfoDialogFragment
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.billing2.BillingStatusManager
import app.billing2.Checkout
import app.itemselection.ItemSelectionDialogFragment
import app.itemselection.OptionClickListener
import app.map.SingleTextFieldDialogFragment
import app.ui.attrs.ViewIds
import app.util.AmountFormatter
import app.util.ColorHelper
import app.util.LogUtils
import app.util.ScmAlertDialog
import app.util.SessionManager
import app.util.StringResources
import app.util.ThemeHelper
import app.util.applyForegroundStyle
import app.util.isBlank
import app.util.isNotBlank
import app.util.makeInvisible
import app.util.show
import app.util.trimOrEmpty
import billing.extension.viewmodel.AccountViewModel
import pageflow.BillingFragmentCallback
import callback.EligibilityPresenter
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.chooser.OptionItem
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.swg.R

/**
 * Implements HouseholdInfoListener so the persons and income dialogs report back through
 * onCountsChanged and onIncomeChanged.
 */
class CareHouseholdDetailFragment : BaseFragment(), BillingFragmentCallback,
    HouseholdInfoDialogFragment.HouseholdInfoListener {

    private var viewModel: AccountViewModel? = null
    /**
     * Set from changePageCallback in onAttach; onNext and cancel go through it, and each call is
     * skipped while it is null.
     */
    private var presenter: EligibilityPresenter? = null
    /**
     * The Checkout that every row reads and every dialog writes. While it is null, every setter
     * call on it is skipped and the rows show empty text or the Select hint.
     */
    private var enrollData: Checkout? = null

    /**
     * Last OptionItem picked in the primary chooser, passed back as the selected item when the
     * chooser reopens; it starts null even if enrollData already holds a primary option.
     */
    private var primaryIncomeSource: OptionItem? = null
    private var secondaryIncomeSource: OptionItem? = null
    private var householdIncomeValue: TextView? = null

    /**
     * Row views and their title and subtitle children are found in bindViews; updateViews and
     * setClickListeners read these fields, so bindViews must run first.
     */
    private var sourceCodeRow: View? = null
    private var sourceCodeTitle: TextView? = null
    private var sourceCodeValue: TextView? = null
    private var personsRow: View? = null
    private var personsTitle: TextView? = null
    private var personsValue: TextView? = null
    private var incomeRow: View? = null
    private var incomeTitle: TextView? = null
    /**
     * Income types copied from BillingStatusManager on each onViewCreated; both choosers share
     * this one list.
     */
    private val incomeSources = ArrayList<OptionItem>()

    companion object {
        // Copies every entry of the given bundle into a fresh Bundle used as the arguments, so
        // later puts into the caller's bundle don't reach the fragment; a null bundle gives empty
        // arguments.
        fun newInstance(bundle: Bundle?): CareHouseholdDetailFragment {
            val fragment = CareHouseholdDetailFragment()
            val b = Bundle().apply {
                bundle?.let { putAll(it) }
            }
            fragment.arguments = b
            return fragment
        }
    }

    override fun onSetup() {
        viewModel = ViewModelProvider(this).get(AccountViewModel::class.java)
    }

    override fun onInit() {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If pageData is not a Checkout, enrollData keeps its previous value, which is null on the
        // first attach.
        presenter = changePageCallback
        (pageData as? Checkout)?.let { enrollData = it }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_care_household_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: bindViews fills the row fields that bindLabels (through updateViews) and
        // setClickListeners read; run later, those calls would find null fields and silently do
        // nothing.
        loadIncomeSources()
        bindViews()
        bindLabels()
        setClickListeners()
    }

    override fun getToolbar(): ToolbarBinder.ToolbarData? = null

    override fun getToolbarTitle(): String = mlString(R.string.ML_HouseholdIncomeInfo)

    private fun mlString(resId: Int): String = getMlString(resId)

    override fun onResume() {
        super.onResume()
        LogUtils.debug("CAREHouseholdDetailFragment", "onResume called")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    /**
     * Emptying viewCache drops views from the destroyed hierarchy, so findCachedView looks them up
     * again in a recreated view.
     */
    override fun clearViews() {
        viewCache.clear()
    }

    // Looks a view up by id once and keeps it until the view is destroyed.
    fun findCachedView(id: Int): View? {
        // On a miss it falls back to findViewById on the current view; with no view or no such id
        // it returns null and caches nothing, so a later call tries again.
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    private fun bindViews() {
        sourceCodeRow = findCachedView(ViewIds.rowSourceCode)
        // Every row reuses the lblTitle and tvSubTitle ids, so children are found inside their row
        // rather than through the cache, which is keyed only by id.
        sourceCodeTitle = sourceCodeRow?.findViewById(R.id.lblTitle)
        sourceCodeValue = sourceCodeRow?.findViewById(R.id.tvSubTitle)

        personsRow = findCachedView(ViewIds.rowPersons)
        personsTitle = personsRow?.findViewById(R.id.lblTitle)
        personsValue = personsRow?.findViewById(R.id.tvSubTitle)

        incomeRow = findCachedView(ViewIds.rowHouseholdIncome)
        incomeTitle = incomeRow?.findViewById(R.id.lblTitle)
        householdIncomeValue = incomeRow?.findViewById(R.id.tvSubTitle)

        sourceCodeRow?.applyForegroundStyle()
        personsRow?.applyForegroundStyle()
        incomeRow?.applyForegroundStyle()

        findCachedView(ViewIds.rowPrimaryIncome)?.applyForegroundStyle()
        findCachedView(ViewIds.rowSecondaryIncome)?.applyForegroundStyle()
        // The email row gets the foreground style only while getZip is blank; the same check in
        // setClickListeners decides whether the row is clickable.
        if (enrollData?.getZip().isBlank()) {
            findCachedView(ViewIds.rowPrimaryEmail)?.applyForegroundStyle()
        }
        findCachedView(ViewIds.rowMobilePhone)?.applyForegroundStyle()
    }

    private fun bindLabels() {
        (findCachedView(ViewIds.btnNext) as SCMButton?)?.setMLKey(R.string.ML_UserRegistration_Btn_Next)
        (findCachedView(ViewIds.btnBack) as SCMButton?)?.setMLKey(if (SessionManager.isLoggedIn()) R.string.ML_CANCEL else R.string.ML_Back);

        sourceCodeTitle?.setText(StringResources.getMlString(R.string.ML_SourceCode))
        personsTitle?.setText(mlString(R.string.ML_PersonsLivingInHousehold))
        incomeTitle?.setText(mlString(R.string.ML_HouseholdIncome))

        findCachedView(ViewIds.rowPrimaryIncome)?.findViewById<TextView>(R.id.lblTitle)
            ?.setText(mlString(R.string.ML_PrimaryIncomeSource))
        findCachedView(ViewIds.rowSecondaryIncome)?.findViewById<TextView>(R.id.lblTitle)
            ?.setText(mlString(R.string.ML_SecondaryIncomeSource) + "(optional)")
        findCachedView(ViewIds.rowPrimaryEmail)?.findViewById<TextView>(R.id.lblTitle)
            ?.setText(mlString(R.string.ML_PrimaryEmailAddress))
        findCachedView(ViewIds.rowMobilePhone)?.findViewById<TextView>(R.id.lblTitle)
            ?.setText(mlString(R.string.ML_MobilePhone))

        // Address rows get fixed English titles and their icMore arrow hidden; setRowEnabled below
        // then gives their subtitles the default text colour.
        findCachedView(ViewIds.rowAddressLine1)?.findViewById<TextView>(R.id.lblTitle)?.setText("Address Line 1")
        findCachedView(ViewIds.rowAddressLine1)?.findViewById<TextView>(R.id.icMore)
            ?.makeInvisible()

        findCachedView(ViewIds.rowAddressLine2)?.findViewById<TextView>(R.id.lblTitle)?.setText("Address Line 2")
        findCachedView(ViewIds.rowAddressLine2)?.findViewById<TextView>(R.id.icMore)
            ?.makeInvisible()

        findCachedView(ViewIds.rowCity)?.findViewById<TextView>(R.id.lblTitle)?.setText("City")
        findCachedView(ViewIds.rowCity)?.findViewById<TextView>(R.id.icMore)
            ?.makeInvisible()

        findCachedView(ViewIds.rowState)?.findViewById<TextView>(R.id.lblTitle)?.setText("State")
        findCachedView(ViewIds.rowState)?.findViewById<TextView>(R.id.icMore)
            ?.makeInvisible()

        findCachedView(ViewIds.rowZipCode)?.findViewById<TextView>(R.id.lblTitle)?.setText("Zip Code")
        findCachedView(ViewIds.rowZipCode)?.findViewById<TextView>(R.id.icMore)?.makeInvisible()

        // Address rows get no click listener in setClickListeners, so they can only be viewed.
        setRowEnabled(findCachedView(ViewIds.rowAddressLine1), false)
        setRowEnabled(findCachedView(ViewIds.rowAddressLine2), false)
        setRowEnabled(findCachedView(ViewIds.rowCity), false)
        setRowEnabled(findCachedView(ViewIds.rowState), false)
        setRowEnabled(findCachedView(ViewIds.rowZipCode), false)
        // updateViews runs last so the values are written after the titles and the disabled
        // styling.
        updateViews()
    }

    private fun updateViews() {
        // The source code row shows getLastName, the value showSourceCodeDialog stores; the Select
        // hint appears while it is empty.
        sourceCodeValue?.setText(enrollData?.getLastName().orEmpty())
        sourceCodeValue?.setHint(mlString(R.string.ML_Select))

        findCachedView(ViewIds.rowPrimaryIncome)?.findViewById<TextView>(R.id.tvSubTitle)
            ?.setText(enrollData?.getPrimaryOption()?.getLabel().orEmpty())
        findCachedView(ViewIds.rowPrimaryIncome)?.findViewById<TextView>(R.id.tvSubTitle)
            ?.setHint(mlString(R.string.ML_Select))

        findCachedView(ViewIds.rowSecondaryIncome)?.findViewById<TextView>(R.id.tvSubTitle)
            ?.setText(enrollData?.getSecondaryOption()?.getLabel().orEmpty())
        findCachedView(ViewIds.rowSecondaryIncome)?.findViewById<TextView>(R.id.tvSubTitle)
            ?.setHint(mlString(R.string.ML_Select))

        // The email row displays getZip trimmed. icMore visibility is recomputed on every redraw,
        // while the click listener is decided once in setClickListeners.
        findCachedView(ViewIds.rowPrimaryEmail)?.findViewById<TextView>(R.id.tvSubTitle)
            ?.setText(enrollData?.getZip().trimOrEmpty())
        findCachedView(ViewIds.rowPrimaryEmail)?.findViewById<TextView>(R.id.tvSubTitle)
            ?.setHint(mlString(R.string.ML_Select))
        if (enrollData?.getZip().isNotBlank()) {
            findCachedView(ViewIds.rowPrimaryEmail)?.findViewById<View>(R.id.icMore)?.makeInvisible()
        } else {
            findCachedView(ViewIds.rowPrimaryEmail)?.findViewById<View>(R.id.icMore)?.show()
        }

        // The phone is stored raw through setReference and formatted with the default country code
        // only for display.
        findCachedView(ViewIds.rowMobilePhone)?.findViewById<TextView>(R.id.tvSubTitle)
            ?.setText(
                StringResources.formatPhoneNumber(
                    enrollData?.getReference().orEmpty(),
                    StringResources.getDefaultCountryCode()
                )
            )
        findCachedView(ViewIds.rowMobilePhone)?.findViewById<TextView>(R.id.tvSubTitle)
            ?.setHint(mlString(R.string.ML_Select))

        findCachedView(ViewIds.rowAddressLine1)?.findViewById<TextView>(R.id.tvSubTitle)
            ?.setText(enrollData?.getAddress()?.getAddress1().orEmpty())
        findCachedView(ViewIds.rowAddressLine2)?.findViewById<TextView>(R.id.tvSubTitle)
            ?.setText(enrollData?.getAddress()?.getAddress2().orEmpty())
        findCachedView(ViewIds.rowCity)?.findViewById<TextView>(R.id.tvSubTitle)
            ?.setText(enrollData?.getAddress()?.getCity().orEmpty())
        findCachedView(ViewIds.rowState)?.findViewById<TextView>(R.id.tvSubTitle)
            ?.setText(enrollData?.getAddress()?.getState().orEmpty())
        findCachedView(ViewIds.rowZipCode)?.findViewById<TextView>(R.id.tvSubTitle)
            ?.setText(enrollData?.getAddress()?.getZipCode().orEmpty())

        // Guests are written by onCountsChanged; the subtitle is empty while no Guests object is
        // set.
        personsValue?.setText(enrollData?.getGuests()?.toDisplayString().orEmpty())
        personsValue?.setHint(mlString(R.string.ML_Select))

        // Income is the getUpdatedAt value. Example: currency LIRA with 0 or null shows the Select
        // label; LIRA with 2500, or any other currency even with 0, goes through
        // AmountFormatter.formatAmount.
        val isLira = enrollData?.getCurrency() == "LIRA"
        householdIncomeValue?.text = if (isLira && (enrollData?.getUpdatedAt() ?: 0L) <= 0L) mlString(R.string.ML_Select) else AmountFormatter.formatAmount(enrollData?.getUpdatedAt() ?: 0L)
    }

    /**
     * Enabled rows take the theme colour, show icMore and get the foreground style; disabled rows
     * take the default text colour and hide icMore, but keep any foreground style already applied.
     */
    private fun setRowEnabled(row: View?, enabled: Boolean) {
        if (enabled) {
            row?.findViewById<TextView>(R.id.tvSubTitle)
                ?.setTextColor(Color.parseColor(ThemeHelper.getThemeColor()))
            row?.findViewById<TextView>(R.id.icMore)?.show()
            row?.applyForegroundStyle()
        } else {
            row?.findViewById<TextView>(R.id.tvSubTitle)
                ?.setTextColor(ColorHelper.getDefaultTextColor(row.context))
            row?.findViewById<TextView>(R.id.icMore)?.makeInvisible()
        }
    }

    private fun setClickListeners() {
        (findCachedView(ViewIds.btnNext) as SCMButton?)?.setOnClickListener { onSubmitClick(it) }
        (findCachedView(ViewIds.btnBack) as SCMButton?)?.setOnClickListener { onCancelClick(it) }

        // Each row click opens a dialog; the result comes back through a listener or through
        // onCountsChanged or onIncomeChanged and ends in updateViews.
        sourceCodeRow?.setOnClickListener { handleSourceCodeClick(it) }
        personsRow?.setOnClickListener { handlePersonsClick(it) }
        incomeRow?.setOnClickListener { handleIncomeClick(it) }

        findCachedView(ViewIds.rowPrimaryIncome)?.setOnClickListener(primaryIncomeClickListener)
        findCachedView(ViewIds.rowSecondaryIncome)?.setOnClickListener(secondaryIncomeClickListener)
        // Checked once at setup: a row that was blank then stays clickable after a value is
        // entered, and a row that started filled never gets a listener.
        if (enrollData?.getZip().isBlank()) {
            findCachedView(ViewIds.rowPrimaryEmail)?.setOnClickListener { handleEmailClick(it) }
        }
        findCachedView(ViewIds.rowMobilePhone)?.setOnClickListener { handlePhoneClick(it) }
    }

    private fun onSubmitClick(@Suppress("UNUSED_PARAMETER") it: View) {
        // Nothing moves on when validateInputs fails, because it has already shown the alert.
        if (validateInputs()) {
            // Re-reads pageData just before onNext; when it is not a Checkout, enrollData is left
            // as it is.
            loadLiraEnrollData()
            presenter?.onNext()
        }
    }

    private fun onCancelClick(@Suppress("UNUSED_PARAMETER") it: View) {
        presenter?.cancel()
    }

    /**
     * Counts the missing fields and keeps the message of the last one found. Example: only the
     * phone blank gives count 1 and the phone message; phone and email blank give count 2 and the
     * generic mandatory message. The source code and the secondary income are not checked. The
     * alert needs an attached activity, and the result is true only when count is 0.
     */
    private fun validateInputs(): Boolean {
        var count = 0
        var message = ""

        // A null or 0 income counts as missing; any other value, including a negative one, passes
        // this check.
        if (enrollData?.getUpdatedAt() == null || enrollData?.getUpdatedAt() == 0L) {
            count++
            message = "Please enter Household Income."
        }

        if (enrollData?.getGuests() == null) {
            count++
            message = "Please enter Persons living in Household."
        }

        if (enrollData?.getPrimaryOption() == null) {
            count++
            message = "Please select Primary Source of Income."
        }

        if (enrollData?.getReference().isBlank()) {
            count++
            message = "Please enter Mobile Phone."
        }

        if (enrollData?.getZip().isBlank()) {
            count++
            message = "Please enter Primary Email Address."
        }

        if (count > 0) {
            if (count > 1) {
                message = "Please enter all the mandatory information."
            }
            activity?.let {
                ScmAlertDialog.Launcher.showAlert(
                    message = message,
                    activity = it
                )
            }
        }

        return count == 0
    }

    private val primaryIncomeClickListener = View.OnClickListener { view ->
        showPrimaryIncomeChooser(view)
    }

    private val secondaryIncomeClickListener = View.OnClickListener { view ->
        showSecondaryIncomeChooser(view)
    }

    /**
     * Each is created on the first chooser open and then reused, so each chooser always reports to
     * the same listener instance.
     */
    private val primaryIncomeOptions by lazy { PrimaryIncomeListener() }
    private val secondaryIncomeOptions by lazy { SecondaryIncomeListener() }

    private fun getPrimaryIncomeOptions(): OptionClickListener = primaryIncomeOptions
    private fun getSecondaryIncomeOptions(): OptionClickListener = secondaryIncomeOptions

    private fun loadLiraEnrollData() {
        (pageData as? Checkout)?.let { checkout ->
            enrollData = checkout
        }
    }

    private fun loadIncomeSources() {
        // Cleared first so that a recreated view doesn't add the income types to the list twice.
        incomeSources.clear()
        incomeSources.addAll(BillingStatusManager.INSTANCE.getIncomeTypes())
    }

    private fun showSourceCodeDialog() {
        // The code must be exactly three characters in a number field. The listener dismisses the
        // dialog itself, then stores the value with setLastName and redraws.
        SingleTextFieldDialogFragment.Builder()
            .setFieldLabel(mlString(R.string.ML_SourceCode))
            .setFieldValue(enrollData?.getLastName() ?: "")
            .setDismissDialog(false)
            .setLengthRange(3, 3)
            .setInvalidMessage(mlString(R.string.ML_InvalidSourceCode))
            .setFieldType(SingleTextFieldDialogFragment.FieldType.NUMBER)
            .show(childFragmentManager, object : SingleTextFieldDialogFragment.SingleTextFieldListener {
                override fun onFieldSubmitted(itemType: String, value: String, dialog: DialogFragment) {
                    dialog.dismiss()
                    enrollData?.setLastName(value)
                    updateViews()
                }
            })
    }

    private fun showEmailDialog() {
        // Blank and invalid inputs get their own messages; the value is saved through setZip,
        // which the email row and validateInputs both read.
        SingleTextFieldDialogFragment.Builder()
            .setFieldLabel(mlString(R.string.ML_PrimaryEmailAddress))
            .setFieldValue(enrollData?.getZip() ?: "")
            .setDismissDialog(false)
            .setFieldType(SingleTextFieldDialogFragment.FieldType.EMAIL)
            .setHasValidation(true)
            .setBlankMessage("Please enter email address.")
            .setInvalidMessage("Please enter a valid email address.")
            .setFieldEnabled(false)
            .show(childFragmentManager, object : SingleTextFieldDialogFragment.SingleTextFieldListener {
                override fun onFieldSubmitted(itemType: String, value: String, dialog: DialogFragment) {
                    dialog.dismiss()
                    enrollData?.setZip(value)
                    updateViews()
                }
            })
    }

    private fun showPhoneDialog() {
        // Opens with the raw stored reference; the submitted value replaces it unformatted.
        SingleTextFieldDialogFragment.Builder()
            .setFieldLabel(mlString(R.string.ML_MobilePhoneNumber))
            .setFieldValue(enrollData?.getReference() ?: "")
            .setDismissDialog(false)
            .setHasValidation(true)
            .setFieldType(SingleTextFieldDialogFragment.FieldType.PHONE)
            .show(childFragmentManager, object : SingleTextFieldDialogFragment.SingleTextFieldListener {
                override fun onFieldSubmitted(itemType: String, value: String, dialog: DialogFragment) {
                    dialog.dismiss()
                    enrollData?.setReference(value)
                    updateViews()
                }
            })
    }

    private fun showPrimaryIncomeChooser(view: View) {
        // Single choice over incomeSources with the last primary pick preselected; the view
        // argument is not used, and PrimaryIncomeListener receives the choice.
        ItemSelectionDialogFragment.Builder()
            .setTitle(mlString(R.string.ML_PrimaryIncomeSource))
            .singleChoice(
                items = incomeSources,
                listener = getPrimaryIncomeOptions(),
                selectedItem = primaryIncomeSource
            )
            .show(childFragmentManager)
    }

    private fun showSecondaryIncomeChooser(view: View) {
        // Same chooser over the same list, preselecting the last secondary pick and reporting to
        // SecondaryIncomeListener.
        ItemSelectionDialogFragment.Builder()
            .setTitle(mlString(R.string.ML_SecondaryIncomeSource))
            .singleChoice(
                items = incomeSources,
                listener = getSecondaryIncomeOptions(),
                selectedItem = secondaryIncomeSource
            )
            .show(childFragmentManager)
    }

    private fun handleSourceCodeClick(@Suppress("UNUSED_PARAMETER") it: View) {
        showSourceCodeDialog()
    }

    private fun handlePersonsClick(@Suppress("UNUSED_PARAMETER") it: View) {
        // Opens with the current adult and child counts, 0 when no Guests are set; the answer
        // arrives in onCountsChanged.
        HouseholdInfoDialogFragment.newInstanceWithCounts(
            enrollData?.getGuests()?.getAdults() ?: 0,
            enrollData?.getGuests()?.getChildren() ?: 0
        ).show(childFragmentManager, "HouseholdInfoDialogFragment")
    }

    private fun handleIncomeClick(@Suppress("UNUSED_PARAMETER") it: View) {
        // The same dialog class and tag as the persons dialog, opened with the current income; the
        // answer arrives in onIncomeChanged.
        HouseholdInfoDialogFragment.newInstanceWithIncome(
            enrollData?.getUpdatedAt() ?: 0L
        ).show(childFragmentManager, "HouseholdInfoDialogFragment")
    }

    private fun handleEmailClick(@Suppress("UNUSED_PARAMETER") it: View) {
        showEmailDialog()
    }

    private fun handlePhoneClick(@Suppress("UNUSED_PARAMETER") it: View) {
        showPhoneDialog()
    }

    override fun onCountsChanged(adults: Int, children: Int) {
        // Reuses the existing Guests or starts a new one; while enrollData is null the counts go
        // on a new object that is never stored.
        val guests = enrollData?.getGuests() ?: Checkout.Guests()
        guests.setAdults(adults)
        guests.setChildren(children)
        enrollData?.setGuests(guests)
        updateViews()
    }

    override fun onIncomeChanged(income: Long) {
        // The income is kept as the getUpdatedAt value, which the income row and validateInputs
        // read.
        enrollData?.setUpdatedAt(income)
        updateViews()
    }

    /**
     * Remembers the picked item for preselection and stores its id and title as the primary
     * Option, whose label updateViews shows.
     */
    private inner class PrimaryIncomeListener : OptionClickListener {
        override fun onOptionClicked(item: OptionItem) {
            primaryIncomeSource = item
            enrollData?.setPrimaryOption(
                Checkout.Option(
                    item.getOptionId(),
                    item.getTitle()
                )
            )
            updateViews()
        }
    }

    /**
     * Works like PrimaryIncomeListener but fills the secondary option, which validateInputs does
     * not require.
     */
    private inner class SecondaryIncomeListener : OptionClickListener {
        override fun onOptionClicked(item: OptionItem) {
            secondaryIncomeSource = item
            enrollData?.setSecondaryOption(
                Checkout.Option(
                    item.getOptionId(),
                    item.getTitle()
                )
            )
            updateViews()
        }
    }
}
