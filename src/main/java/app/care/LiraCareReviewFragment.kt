/*
 * Shows a read-only review screen for a CARE or LIRA request before it is submitted, with two
 * lists of label/value rows built from the Checkout returned by getValue2(). onCreate reads action
 * and program from the arguments that createArguments builds. onViewCreated then lays out, labels,
 * wires and fills the views in that order, and each step branches on those two values. When action
 * is "U", the program details and the certification block are hidden and submit needs no checkbox;
 * any other action requires the box to be ticked. Submit and back are passed to a ReviewCallback
 * found in onAttach.
 */
package app.care

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing2.Checkout
import app.ui.attrs.ViewIds
import app.ui.delegate.DelegateAdapter
import app.ui.delegate.DelegateManager
import app.ui.delegate.ListItem
import app.util.AmountFormatter
import app.util.StringResources
import app.util.hide
import app.util.show
import app.util.trimOrEmpty
import pageflow.BillingFragmentCallback
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMCheckBox
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.swg.R
import review.ReviewItem
import ui.lists.ReviewAdapter

class LiraCareReviewFragment : BaseFragment(), BillingFragmentCallback {
    /**
     * Implemented by the parent fragment or the host activity; the fragment only reports the two
     * button presses and leaves navigation to that implementer.
     */
    interface ReviewCallback {
        fun onSubmit()
        fun onBack()
    }
    
    companion object {
        fun newInstance(args: Bundle) = LiraCareReviewFragment().apply { arguments = args }
        
        /**
         * The two keys written here must match the keys read in onCreate, or the defaults "E" and
         * "CARE" apply silently.
         */
        fun createArguments(action: String, programId: String): Bundle {
            return Bundle().apply {
                putString("com.pelnelio.scm_ACTION", action)
                putString("com.pelnelio.scm_PROGRAM", programId)
            }
        }
    }
    
    override fun getPageTitle(): String? = "Review & Confirm"
    override fun getToolbar(): ToolbarBinder.ToolbarData? = null
    
    /**
     * Null when neither the parent fragment nor the host implements ReviewCallback, in which case
     * both buttons do nothing.
     */
    private var callback: ReviewCallback? = null
    /**
     * "U" switches the screen to the reduced layout with no certification; every other value,
     * including the default "E", gets the full layout.
     */
    private var action: String = "E"
    /**
     * Only "CARE" is tested for; any other value takes the LIRA branches for rows and
     * certification text.
     */
    private var program: String = "CARE"
    
    /**
     * A parent fragment is preferred over the activity, so a nested host wins even when the
     * activity also implements the callback.
     */
    override fun onAttach(context: Context){super.onAttach(context);callback=(parentFragment as? ReviewCallback)?:(context as? ReviewCallback)}
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The elvis covers a missing arguments bundle, and getString's default covers a bundle
        // without the key.
        action = arguments?.getString("com.pelnelio.scm_ACTION", "E") ?: "E"
        program = arguments?.getString("com.pelnelio.scm_PROGRAM", "CARE") ?: "CARE"
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_lira_care_review_details, container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupLayouts()
        setCertificationText()
        bindClickListeners()
        populateAdapters()
    }
    
    override fun onInit() {}
    override fun onSetup() {}
    
    private fun setupLayouts() {
        requireView().findViewById<RecyclerView>(ViewIds.rvProgramDetails)?.layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(ViewIds.rvAccountDetails)?.layoutManager = LinearLayoutManager(context)
        
        // Both branches set visibility explicitly, so the result does not depend on the layout's
        // defaults.
        if (action == "U") {
            requireView().findViewById<SCMTextView>(ViewIds.tvProgramDetailsTitle)?.hide()
            requireView().findViewById<RecyclerView>(ViewIds.rvProgramDetails)?.hide()
            requireView().findViewById<LinearLayout>(ViewIds.llCertification)?.hide()
        } else {
            requireView().findViewById<SCMTextView>(ViewIds.tvProgramDetailsTitle)?.show()
            requireView().findViewById<RecyclerView>(ViewIds.rvProgramDetails)?.show()
            requireView().findViewById<LinearLayout>(ViewIds.llCertification)?.show()
        }
    }
    
    private fun bindClickListeners() {
        requireView().findViewById<SCMButton>(ViewIds.btnSubmit)?.setOnClickListener { onSubmitClick(it) }
        requireView().findViewById<SCMButton>(ViewIds.btnBack)?.setOnClickListener { onBackClick(it) }
        
        requireView().findViewById<SCMCheckBox>(ViewIds.cbCertify)
            ?.setOnCheckedChangeListener { button, isChecked -> onCertifyChecked(button, isChecked) }
    }
    
    private fun onSubmitClick(view: View) {
        // The certification check applies only when the checkbox is visible, which is when action
        // is not "U". On failure, the error is shown and the scroll view jumps to the bottom so
        // the user sees it. The callback is not invoked.
        if (action != "U" && !requireView().findViewById<SCMCheckBox>(ViewIds.cbCertify).isChecked) {
            requireView().findViewById<SCMTextView>(ViewIds.tvCertifyError)?.show()
            requireView().findViewById<NestedScrollView>(ViewIds.scrollView)?.fullScroll(View.FOCUS_DOWN)
            return
        }
        callback?.onSubmit()
    }
    
    private fun onBackClick(view: View) {
        callback?.onBack()
    }
    
    /**
     * The error is only hidden here on ticking. Unticking does not re-show it, so it reappears
     * only on the next failed submit.
     */
    private fun onCertifyChecked(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            requireView().findViewById<SCMTextView>(ViewIds.tvCertifyError)?.hide()
        }
    }
    
    private fun setCertificationText() {
        requireView().findViewById<SCMButton>(ViewIds.btnSubmit)?.setText(getMlString(R.string.ML_SubmitRequest))
        requireView().findViewById<SCMButton>(ViewIds.btnBack)?.setText(getMlString(R.string.ML_Back))
        
        // Any program other than "CARE" gets the LIRA wording.
        val certText = if (program == "CARE") {
            "I certify that the information I have provided in this application is true and correct. I understand that Acme Energy reserves the right to verify my household eligibility and I agree to provide proof of income, if asked. I agree to inform Acme Energy within 30 days if I no longer qualify to receive the CARE discount. I understand that if I receive the CARE discount without meeting the qualifications I may be required to pay back the CARE discount I received. I understand that Acme Energy can share my information with other utilities or their agents to enroll me in their assistance programs."
        } else {
            "I certify that the information I have provided in this application is true and correct. I understand that Acme Energy reserves the right to verify my household's income and I agree to provide proof of income, if asked. I agree to inform Acme Energy within 30 days if I no longer qualify to receive the LIRA discount. I understand that if I receive the LIRA discount without meeting the qualifications I may be required to pay back the LIRA discount I received. I understand that Acme Energy can share my information with other utilities or their agents to enroll me in their assistance programs."
        }
        requireView().findViewById<SCMTextView>(ViewIds.tvCertificationText)?.setText(certText)
    }
    
    private fun populateAdapters() {
        // Without a Checkout, both lists keep no adapter and stay empty, while the rest of the
        // screen still works.
        val checkout = getValue2() as? Checkout ?: return
        
        val serviceItems = ArrayList<ListItem>()
        val accountItems = ArrayList<ListItem>()
        
        for (item in buildServiceRows(checkout)) {
            serviceItems.add(ReviewAdapter.ReviewModule.ReviewItemData(item))
        }
        
        for (item in buildAccountRows(checkout)) {
            accountItems.add(ReviewAdapter.ReviewModule.ReviewItemData(item))
        }
        
        // One manager with a single delegate under type 1 is shared by both adapters, so every row
        // is drawn by ReviewAdapter.
        val delegateManager = DelegateManager<List<ListItem>>()
        delegateManager.addDelegate(1, ReviewAdapter())
        
        val serviceAdapter = DelegateAdapter(serviceItems, delegateManager)
        val accountAdapter = DelegateAdapter(accountItems, delegateManager)
        
        requireView().findViewById<RecyclerView>(ViewIds.rvProgramDetails)?.adapter = serviceAdapter
        requireView().findViewById<RecyclerView>(ViewIds.rvAccountDetails)?.adapter = accountAdapter
    }
    
    private fun buildServiceRows(checkout: Checkout): ArrayList<ReviewItem> {
        val rows = ArrayList<ReviewItem>(0)
        
        val firstPending = checkout.getPendingOptions()?.firstOrNull()
        // Kotlin's nullable equals gives false for a null key or an empty pending list, so in that
        // case isManualAddress is false.
        val isManualAddress = firstPending?.getKey().equals("NONE", ignoreCase = true)
        
        // For CARE the labels are joined one per line, from the selected options if the first
        // pending key is "NONE" and from the pending options otherwise. For other programs, only
        // the primary option's label is used.
        val clipboardText = if (program == "CARE") {
            if (isManualAddress) {
                checkout.getSelectedOptions()?.joinToString("\n") { it.getLabel() }
            } else {
                checkout.getPendingOptions()?.joinToString("\n") { it.getLabel() }
            }
        } else {
            checkout.getPrimaryOption()?.getLabel()
        }
        
        val clipboardLabel = trimOrEmpty(clipboardText)
        
        // Rows by case: CARE with a non-"NONE" first pending gives Programs Enrolled plus address,
        // for 2 rows. CARE with "NONE" gives income, family members, primary income and address,
        // for 4 rows. Other programs add secondary income, for 5 rows.
        if (program == "CARE" && !isManualAddress) {
            rows.add(ReviewItem(getString(R.string.scm_clipboard_tick), getMlString(R.string.ML_ProgramsEnrolled), clipboardLabel))
        }
        
        if (isManualAddress || program != "CARE") {
            val income = checkout.getUpdatedAt()
            rows.add(ReviewItem(getString(R.string.scm_dollar), getMlString(R.string.ML_HouseholdIncome), AmountFormatter.formatAmount(income)))
            
            val guests = checkout.getGuests()
            // A missing guests object or total shows as an empty value, not "0".
            rows.add(ReviewItem(getString(R.string.scm_profile), getMlString(R.string.ML_FamilyMembers), guests?.getTotal()?.toString().orEmpty()))
            rows.add(ReviewItem(getString(R.string.scm_clipboard_tick), getMlString(R.string.ML_PrimaryIncomeSource), clipboardLabel))
            
            if (program != "CARE") {
                rows.add(ReviewItem(getString(R.string.scm_dollar), getMlString(R.string.ML_SecondaryIncomeSource), checkout.getSecondaryOption()?.getLabel().orEmpty()))
            }
        }
        
        rows.add(ReviewItem(getString(R.string.scm_location), getMlString(R.string.ML_ServiceAddress), checkout.getAddress()?.toString().orEmpty()))
        
        // This repeats the isManualAddress test, so the PAP eligibility title is set exactly when
        // the Programs Enrolled row was added, including when there are no pending options. It is
        // a view side effect of building rows.
        if (program == "CARE") {
            val firstPending2 = checkout.getPendingOptions()?.firstOrNull()
            if (!firstPending2?.getKey().equals("NONE", ignoreCase = true)) {
                requireView().findViewById<SCMTextView>(ViewIds.tvProgramDetailsTitle).setMLKey(R.string.ML_PAPEligibilityTitle)
            }
        }
        
        return rows
    }
    
    private fun buildAccountRows(checkout: Checkout): ArrayList<ReviewItem> {
        val rows = ArrayList<ReviewItem>(0)
        
        rows.add(ReviewItem(getString(R.string.review_icon_lock), getMlString(R.string.ML_AccountNumber), checkout.getLine2()))
        
        // Action "U" shows a name row in place of the formatted mobile phone row, so both actions
        // produce three account rows.
        if (action == "U") {
            rows.add(ReviewItem(getString(R.string.scm_profile), getMlString(R.string.ML_NameDesc), checkout.formatAddress()))
        } else {
            rows.add(ReviewItem(getString(R.string.scm_phone), getMlString(R.string.ML_MobilePhoneNumber), 
                StringResources.formatPhoneNumber(checkout.getReference(), StringResources.getPhoneNumberFormat())))
        }
        
        rows.add(ReviewItem(getString(R.string.scm_mail), getMlString(R.string.ML_PrimaryEmailAddress), checkout.getZip()))
        
        return rows
    }
}
