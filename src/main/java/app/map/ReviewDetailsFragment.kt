/*
 * Shows a review-and-confirm screen with a list of review items decoded from JSON in the
 * arguments, plus submit and back buttons. The review type string decides the agreement text, the
 * submit label and which terms rows are visible. onViewCreated reads the arguments first, then
 * binds text, buttons and the list, so every bind step sees the parsed type and items. Clicks and
 * the terms link go to a ReviewCallback found at attach time on the parent fragment or the host
 * activity. With neither, they do nothing. Between onStart and onStop, bus subjects 17 and 16
 * enable and disable the submit button.
 */
package app.map

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billpay.BankAccount
import app.span.ClickSpan
import app.ui.attrs.ViewIds
import app.ui.delegate.DelegateAdapter
import app.ui.delegate.DelegateManager
import app.ui.delegate.ListItem
import app.util.ThemeHelper
import app.util.ScmAlertDialog
import app.util.StringResources
import app.util.applyForegroundStyle
import app.util.hide
import app.util.show
import billing.extension.viewmodel.StubViewModel
import stepflow.BillingFragmentCallback
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMCheckBox
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.swg.R
import events.EventBus.INSTANCE as EventBus
import events.EventObserver
import events.SCMEvent
import review.ReviewItem
import org.json.JSONArray
import ui.lists.ReviewAdapter
import ui.lists.ReviewAdapter.ReviewModule

/**
 * Review & Confirm screen.
 *
 * reviewType drives the copy, button labels and visibility differences.
 * The [ReviewItem] list arrives as JSON in the fragment arguments.
 *
 * The parent fragment or the host activity may implement [ReviewCallback].
 */
class ReviewDetailsFragment : BaseFragment(), BillingFragmentCallback {

    /**
     * Refilled by readArguments, which clears it first, so a recreated view does not append the
     * same items twice.
     */
    private val reviewItems = arrayListOf<ReviewItem>()
    /**
     * Used when the arguments carry no type. It selects the auto pay enrollment copy and makes
     * submit require the agreement checkbox.
     */
    private var reviewType: String = "ENROLL_AUTO_PAY"
    private var callback: ReviewCallback? = null
    private var viewModel: StubViewModel? = null

    /**
     * Lazy, so the same observer instance is passed to observe in onStart and to removeObserver in
     * onStop. A fresh instance would never be removed. Subject 17 enables the submit button and 16
     * disables it. requireView is reached only while registered, which is the started period when
     * the view exists.
     */
    private val eventSubscriber: EventObserver by lazy {
        object : EventObserver() {
            @SuppressLint("SwitchIntDef")
            override fun onEvent(event: SCMEvent) {
                when (event.subject) {
                    17 ->
                        requireView().findViewById<SCMButton>(ViewIds.btnSubmit)?.isEnabled = true
                    16 ->
                        requireView().findViewById<SCMButton>(ViewIds.btnSubmit)?.isEnabled = false
                }
            }
        }
    }

    /**
     * Both onTermsClicked sources, the standalone terms text and the link inside the agreement
     * label, end up in the same method.
     */
    interface ReviewCallback {
        fun onSubmit()
        fun onBack()
        fun onTermsClicked()
    }

    override fun getScreenName(): String = "Review & Confirm"

    override fun onInit() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked first, so when both the parent and the activity implement
        // the interface, the parent receives the calls.
        callback = when {
            parentFragment is ReviewCallback -> parentFragment as ReviewCallback
            context is ReviewCallback -> context
            else -> null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_review_details, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        EventBus.observe(17, this, eventSubscriber)
        EventBus.observe(16, this, eventSubscriber)
    }

    /**
     * Unregisters before super.onStop, mirroring onStart, so no bus event touches the button after
     * the fragment stops.
     */
    override fun onStop() {
        EventBus.removeObserver(17, eventSubscriber)
        EventBus.removeObserver(16, eventSubscriber)
        super.onStop()
    }

    /**
     * Order matters: readArguments sets reviewType and reviewItems, and the three calls after it
     * read them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        bindReviewContent()
        bindButtons()
        setupRecyclerView()
    }

    override fun onSetup() {
        viewModel = ViewModelProvider(this).get(StubViewModel::class.java)
    }

    override fun getToolbar(): ToolbarBinder.ToolbarData? = null

    private fun readArguments() {
        // The elvis fallback covers a missing arguments bundle. The getString default covers a
        // missing key.
        reviewType      = arguments?.getString("com.pelnelio.scm.REVIEW_TYPE", reviewType)
            ?: reviewType
        // Missing items fall back to an empty JSON array, which gives an empty list.
        val listJson    = arguments?.getString("com.pelnelio.scm.REVIEW_ITEMS", JSONArray().toString())
            ?: JSONArray().toString()
        reviewItems.clear()
        reviewItems.addAll(ReviewItem.fromJson(listJson))
    }

    private fun bindReviewContent() {
        // The layout manager is set here and the adapter later in setupRecyclerView. The list
        // needs both before it shows rows.
        val layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(ViewIds.rvReviewItems)?.layoutManager = layoutManager
        val density = activity!!.getResources().getDisplayMetrics().density

        // Example: "PAY_BILL" gives the "By submitting this form" sentence and
        // "BILL_DONATE_ENERGY" gives an empty string. Any type not listed falls back to the string
        // resource.
        val tvAgreement = when (reviewType) {
            "BILL_DONATE_ENERGY" ->
                ""
            "ENROLL_AUTO_PAY" ->
                "I accept the payment pre-authorization Terms & Conditions."
            "PAY_BILL" ->
                "By submitting this form, you are agreeing to the Terms & Conditions."
            else ->
                ThemeHelper.getStringRes(R.string.enroll_agreement_text)
        }

        requireView().findViewById<SCMTextView>(ViewIds.tvAgreementInfo)?.let { it.text = tvAgreement }

        val intent = activity?.intent
        if (activity != null) {
            // If the host activity's intent carries a BankAccount extra under this key, the button
            // reads as save-changes whatever the type. Otherwise the label follows the type.
            if (intent?.getParcelableExtra<BankAccount>("AUTOPAY_BANK_DETAILS") == null) {
                requireView().findViewById<SCMButton>(ViewIds.btnSubmit)?.let {
                    it.text = when (reviewType) {
                        "ENROLL_AUTO_PAY"     -> StringResources.getMlText(R.string.ML_APPEnroll)
                        "BILL_DONATE_ENERGY"  -> getMlString(R.string.ML_ES_ENROLL_REVIEW_SUBMIT)
                        "PAY_BILL"            -> getMlString(R.string.ML_SubmitPayment)

                        else                      -> StringResources.getMlText(R.string.ML_Enroll)
                    }
                }
            } else {
                requireView().findViewById<SCMButton>(ViewIds.btnSubmit)?.let {
                    it.text = getMlString(R.string.ML_saveChange)
                }
            }
        }

        requireView().findViewById<SCMButton>(ViewIds.btnBack)?.text = getMlString(R.string.ML_Back)

        // The agreement checkbox row is only shown for auto pay enrollment and bill payment
        requireView().findViewById<LinearLayout>(ViewIds.llAgreement)?.hide()
        // Donate energy also hides the terms row. Types not named here keep the terms row and
        // never show the agreement row.
        if (isBillDonateEnergy()) {
            requireView().findViewById<LinearLayout>(ViewIds.llTermsInfo)?.hide()
        } else if (reviewType == "ENROLL_AUTO_PAY" || reviewType == "PAY_BILL") {
            requireView().findViewById<LinearLayout>(ViewIds.llAgreement)?.show()
            requireView().findViewById<SCMTextView>(ViewIds.tvAgreement)?.let { it.text = tvAgreement }
        }

        // Make the Terms & Conditions link clickable within the agreement checkbox label.
        val tvAgreement2 = requireView().findViewById<SCMTextView>(ViewIds.tvAgreement)!!
        // Runs for every type, even when the agreement row is hidden. The Terms & Conditions
        // phrase is looked up inside whatever text the label holds, so the link appears only where
        // that phrase occurs.
        StringResources.setLinkText(
            tvAgreement2,
            tvAgreement2.text.toString(),
            StringResources.getMlText(R.string.ML_TermsAndConditions),
            object : ClickSpan.ClickListener {
                override fun onSpanClick(widget: View) {
                    callback?.onTermsClicked()
                }
            }
        )
    }

    private fun isBillDonateEnergy(): Boolean =
        reviewType == "BILL_DONATE_ENERGY"

    /**
     * Every handler goes through callback?, so with no callback attached, taps are ignored.
     */
    private fun bindButtons() {
        requireView().findViewById<SCMButton>(ViewIds.btnSubmit)?.setOnClickListener {
            onSubmitClicked()
        }
        requireView().findViewById<SCMButton>(ViewIds.btnBack)?.setOnClickListener {
            callback?.onBack()
        }
        requireView().findViewById<SCMTextView>(ViewIds.tvTermsAndConditions)?.applyForegroundStyle()
        requireView().findViewById<SCMTextView>(ViewIds.tvTermsAndConditions)?.setOnClickListener {
            callback?.onTermsClicked()
        }
    }

    /**
     * Example: with PAY_BILL and the box unchecked, the dialog appears and onSubmit is not called.
     * With BILL_DONATE_ENERGY, onSubmit is called at once.
     */
    private fun onSubmitClicked() {
        // Types without the agreement row submit without the checkbox. Auto pay and bill pay need
        // cbAgreement checked, or a dialog is shown instead.
        if ((reviewType != "ENROLL_AUTO_PAY" && reviewType != "PAY_BILL") ||
            requireView().findViewById<SCMCheckBox>(ViewIds.cbAgreement)!!.isChecked) {
            callback?.onSubmit()
        } else {
            ScmAlertDialog.buildAndShow(
                "Please accept Terms & Conditions.",
                activity!!
            )
        }
    }

    /**
     * Wraps each ReviewItem in ReviewItemData in the original order and registers a single
     * delegate under key 1 to render them.
     */
    private fun setupRecyclerView() {
        val items: ArrayList<ListItem> = ArrayList<ListItem>()
        for (item in reviewItems) {
            items.add(ReviewModule.ReviewItemData(item))
        }
        val delegates = DelegateManager<List<ListItem>>()
        delegates.addDelegate(1, ReviewAdapter())
        val adapter = DelegateAdapter(items, delegates)
        requireView().findViewById<RecyclerView>(ViewIds.rvReviewItems)?.setAdapter(adapter)
    }

    companion object {

        /**
         * Writes the type and the JSON-encoded items under the same keys readArguments reads, so
         * both survive fragment recreation.
         */
        fun newInstance(reviewType: String, reviewItems: ArrayList<ReviewItem>) =
            ReviewDetailsFragment().also {
                it.arguments = Bundle().also { b ->
                    b.putString("com.pelnelio.scm.REVIEW_TYPE", reviewType)
                    b.putString("com.pelnelio.scm.REVIEW_ITEMS", ReviewItem.toJson(reviewItems))
                }
            }
    }
}
