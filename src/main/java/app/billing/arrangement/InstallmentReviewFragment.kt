/*
 * Shows a review-and-confirm screen for an installment plan and passes the user's choice to a
 * ReviewCallback. onAttach picks the callback, then onViewCreated sets the list's layout manager,
 * button labels and click handlers before populateReview reads screenData. If that data is a
 * RequestInstallmentPlanData, it feeds the item list through toInstallmentItems, the plan subtitle
 * and the shown amount. Enroll and Back clicks only forward to the callback.
 */
package app.billing.arrangement

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing2.BillingStatusManager.INSTANCE as BillingStatusManager
import app.billing2.ChargeSelector as RequestInstallmentPlanData
import app.ui.attrs.ViewIds
import app.ui.delegate.DelegateAdapter
import app.ui.delegate.DelegateManager
import app.ui.delegate.ListItem
import app.util.AmountFormatter
import pageflow.BillingFragmentCallback
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.swg.R
import review.ReviewItem
import ui.lists.ReviewAdapter

class InstallmentReviewFragment : BaseFragment(), BillingFragmentCallback {

    companion object {
        /**
         * The bundle becomes the fragment's arguments as given, and a null bundle leaves it with
         * none.
         */
        fun newInstance(bundle: Bundle?): InstallmentReviewFragment {
            val frag = InstallmentReviewFragment()
            frag.arguments = bundle
            return frag
        }
    }
    interface ReviewCallback {
        fun onEnroll()
        fun onBack()
    }
    val screenTitle: String
        get() = "Review & Confirm"
    private var callback: ReviewCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked before the host context; if neither implements
        // ReviewCallback, callback stays null and both buttons do nothing when clicked.
        callback = when {
            parentFragment is ReviewCallback -> parentFragment as ReviewCallback
            context is ReviewCallback        -> context
            else                             -> null
        }
    }

    // Lifecycle

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_installment_review, container, false)

    override fun getToolbar(): ToolbarBinder.ToolbarData? = null
    override fun onInit()     {}
    override fun onSetup()    {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout manager is set here, before populateReview attaches the adapter to the same
        // RecyclerView.
        setupRecyclerView()
        setButtonTexts()
        setupButtons()
        populateReview()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Setup helpers

    private fun setupRecyclerView() {
        val rv = view?.findViewById<RecyclerView>(ViewIds.rvInstallmentItems)
        rv?.layoutManager = LinearLayoutManager(context)
    }

    private fun setButtonTexts() {
        view?.findViewById<SCMButton>(ViewIds.btnEnroll)?.text =
            getMlString(R.string.ML_Enroll)
        view?.findViewById<SCMButton>(ViewIds.btnBack)?.text =
            getMlString(R.string.ML_Back)
    }

    private fun setupButtons() {
        view?.findViewById<SCMButton>(ViewIds.btnEnroll)?.setOnClickListener {
            callback?.onEnroll()
        }
        view?.findViewById<SCMButton>(ViewIds.btnBack)?.setOnClickListener {
            callback?.onBack()
        }
    }

    // Populate

    private fun populateReview() {
        // If screenData is missing or of another type, cs is null: no adapter is set, the subtitle
        // is empty and the amount shows 0.0 formatted.
        val cs = screenData as? RequestInstallmentPlanData

        // Adapter setup
        if (cs != null) {
            val adapter = DelegateAdapter(
                ArrayList<ListItem>().apply {
                    // Each ReviewItem is wrapped in ReviewItemData before it goes into the
                    // adapter's list.
                    toInstallmentItems(cs).forEach { add(ReviewAdapter.ReviewModule.ReviewItemData(it)) }
                },
                DelegateManager<List<ListItem>>().apply {
                    register(1, ReviewAdapter())
                }
            )
            view?.findViewById<RecyclerView>(ViewIds.rvInstallmentItems)?.adapter = adapter
        }

        // Subtitle with planNumber
        val subtitleTv = view?.findViewById<SCMTextView>(ViewIds.tvPlanDescription)
        val re = cs?.fee?.planNumber
        // For a planNumber of 6 this reads "Paid over next 6 monthly bills with 30% Down"; a
        // missing fee or planNumber leaves the text empty.
        subtitleTv?.text = if (re != null) "Paid over next $re monthly bills with 30% Down" else ""

        // Amount
        val isTotalDue = cs?.mode == "T"
        // Mode "T" shows charge.totalDue. Any other mode, including a null cs, shows
        // charge.pastDue, and a missing charge or value falls back to 0.0.
        val totalDue   = if (isTotalDue) cs?.charge?.totalDue ?: 0.0
        else cs?.charge?.pastDue  ?: 0.0

        view?.findViewById<SCMTextView>(ViewIds.tvTotalAmount)?.apply {
            text = AmountFormatter.format(totalDue)
        }

    }

    // Mapper

    private fun toInstallmentItems(cs: RequestInstallmentPlanData): ArrayList<ReviewItem> =
        arrayListOf<ReviewItem>().apply {
            // A null fee yields an empty list, so the adapter is built with no rows.
            cs.fee?.let { addAll(BillingStatusManager.buildInstallmentItems(it)) }
        }
}
