/*
 * Shows a read-only review page for a bill extension request. It fills the amount, due date and
 * deferral date from the UsageSelector returned by getValue2, and sends the two button taps to a
 * ReviewCallback. The callback is resolved when the fragment attaches, so the parent fragment or
 * host must implement ReviewCallback or taps do nothing. Work happens in onViewCreated: button
 * labels and details are bound first, then click listeners.
 */
package app.billing.arrangement

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.billing2.UsageSelector
import app.ui.attrs.ViewIds
import app.util.AmountFormatter
import app.util.DateUtils
import pageflow.BillingFragmentCallback
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.swg.R

/**
 * Bill Extension Review
 */
class ExtensionReviewFragment : BaseFragment(), BillingFragmentCallback {

    /**
     * Contract the parent fragment or host context implements to receive the two button actions
     * from this page.
     */
    interface ReviewCallback {
        fun onRequestExtension()
        fun onBack()
    }

    /**
     * Stays null when neither the parent fragment nor the context implements ReviewCallback; both
     * button handlers then do nothing.
     */
    private var callback: ReviewCallback? = null

    companion object {
        /**
         * The given bundle becomes the fragment's arguments as is, so passing null leaves the
         * arguments null.
         */
        fun newInstance(requestData: Bundle?): ExtensionReviewFragment {
            val fragment = ExtensionReviewFragment()
            fragment.arguments = requestData
            return fragment
        }
    }

    override fun getToolbar(): ToolbarBinder.ToolbarData? = null

    override fun getFragmentName(): String = "Review"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked first, so a nested instance reports to its parent even
        // when the activity also implements the callback.
        callback = when {
            parentFragment is ReviewCallback -> parentFragment as ReviewCallback
            context is ReviewCallback -> context
            else -> null
        }
    }

    override fun onSetup() {
        // No ViewModel needed for review page
    }

    override fun onInit() {
        // No observations needed
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_extension_review, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        bindReviewDetails()
        bindClickListeners()
    }

    private fun initViews() {
        // No special initialization needed
    }

    private fun bindReviewDetails() {
        // Apply localized labels
        view?.findViewById<SCMButton>(ViewIds.btnNext)?.setText(getMlString(R.string.ML_RequestExtension))
        view?.findViewById<SCMButton>(ViewIds.btnBack)?.setText(getMlString(R.string.ML_Back))

        // When getValue2 yields null or something other than a UsageSelector, only the button
        // labels are set and the detail views keep their layout values.
        val bundle = getValue2() ?: return
        val requestData = bundle as? UsageSelector ?: return

        // Only mode "T" shows the total balance; any other mode, including null, shows the past
        // balance.
        val isTotalPay = requestData.mode == "T"
        val source = requestData.source

        if (isTotalPay) {
            view?.findViewById<SCMTextView>(ViewIds.tvAmount)?.text = AmountFormatter.format(source?.balanceTotal ?: 0.0)
            view?.findViewById<SCMTextView>(ViewIds.tvAmountTitle)?.text = "AMOUNT (TOTAL BALANCE)"
        } else {
            view?.findViewById<SCMTextView>(ViewIds.tvAmount)?.text = AmountFormatter.format(source?.pastBalance ?: 0.0)
            view?.findViewById<SCMTextView>(ViewIds.tvAmountTitle)?.text = "AMOUNT (PAST BALANCE)"
        }

        view?.findViewById<SCMTextView>(ViewIds.tvDueDate)?.let {
            val str = source?.dueDate ?: ""
            // The stored date uses the yyyyMMdd pattern and is shown with the full month name, as
            // MMMM dd, yyyy.
            it.text = "${getMlString(R.string.ML_CurrentDueDate)}: ${DateUtils.convertDateFormat(str, "yyyyMMdd", "MMMM dd, yyyy")}"
        }
        view?.findViewById<SCMTextView>(ViewIds.tvDeferralDate)?.text =
            DateUtils.convertDateFormat(source?.deferralDate ?: "", "yyyyMMdd", "MMMM dd, yyyy")
    }

    private fun bindClickListeners() {
        // Both handlers ignore the clicked view and only forward to the callback.
        view?.findViewById<SCMButton>(ViewIds.btnNext)?.setOnClickListener { notifyRequestExtension(it) }
        view?.findViewById<SCMButton>(ViewIds.btnBack)?.setOnClickListener(::notifyBack)
    }

    private fun notifyRequestExtension(view: View) {
        callback?.onRequestExtension()
    }

    private fun notifyBack(view: View) {
        callback?.onBack()
    }
}
