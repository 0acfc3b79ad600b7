/*
 * Runs a two-step Text to Pay enrollment: a first step screen, then a review screen, then a
 * success dialog that closes the activity. The step fragments live in the child container.
 * enrollmentData is the shared state: it is read from the visible step on next or previous and
 * pushed back into the step that a back pop reveals. stepNumber tracks the position and drives the
 * step title and the stepper, so each push or pop of a step updates it before updateStepHeader
 * runs. The review step is added with back history, and that entry is what lets goToPreviousStep
 * return to step one.
 */
package billing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.billing2.BillingAccountState
import app.form.DialogCallback
import app.map.ReviewDetailsFragment
import app.success.SuccessBuilder
import app.success.SuccessDialogFragment
import app.ui.attrs.ViewIds
import app.util.InputConfig
import app.util.Navigator
import app.util.StringResources
import app.util.ThemeHelper
import billing.extension.viewmodel.NoopViewModel
import pageflow.BillingFragmentCallback
import callback.DataFragment
import callback.EligibilityPresenter
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.widget.SCMStepper
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.swg.R
import review.ReviewItem

class TextToPayEnrollFragment : BaseFragment(),
    EligibilityPresenter,
    ReviewDetailsFragment.ReviewCallback {

    companion object {
        /**
         * Copies extras into a fresh bundle; null extras give an empty arguments bundle.
         */
        fun newInstance(extras: Bundle?): TextToPayEnrollFragment {
            val frag = TextToPayEnrollFragment()
            val arguments = Bundle()
            if (extras != null) {
                arguments.putAll(extras)
            }
            frag.arguments = arguments
            return frag
        }
    }

    private lateinit var viewModel: NoopViewModel
    /**
     * Answers collected by the flow; null until a step supplies data, and buildReviewItems turns
     * each missing field into an empty string.
     */
    private var enrollmentData: BillingAccountState? = null
    /**
     * Last step fragment shown; updateStepHeader takes the page title from it.
     */
    private var currentStep: Fragment? = null
    /**
     * 1 for the first step and 2 for review; SCMStepper.StateNumber.fromNumber maps it onto the
     * stepper state.
     */
    private var stepNumber = 1

    override fun onInit() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_enroll, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupStepper(view)
        showStepOneFragment()
    }

    override fun onPreviousStep() {
        val stepFragment = childFragmentManager.findFragmentById(R.id.fragmentContainer)
        // getData must return a BillingAccountState or null, or this cast throws.
        if (stepFragment is DataFragment<*>) {
            enrollmentData = stepFragment.getData() as BillingAccountState?
        }
        goToPreviousStep()
    }

    override fun onNextStep() {
        val stepFragment = childFragmentManager.findFragmentById(R.id.fragmentContainer)
        // Captures the first step's data before the review is built, so the review rows reflect
        // what was entered.
        if (stepFragment is DataFragment<*>) {
            enrollmentData = stepFragment.getData() as BillingAccountState?
        }

        // Incremented before the review is shown so the header reads step 2; updateStepHeader runs
        // after currentStep points at the review fragment.
        stepNumber++
        showReviewFragment()
        updateStepHeader()
    }

    override fun onSetup() {
        viewModel = ViewModelProvider(this).get(NoopViewModel::class.java)
    }

    /**
     * Reading this property changes state: past step one it goes back a step and returns true,
     * otherwise it returns false and leaves the flow as it is.
     */
    val canGoBack: Boolean
        get() {
            if (stepNumber > 1) {
                goToPreviousStep()
                return true
            }
            return false
        }

    override fun getToolbar(): ToolbarBinder.ToolbarData = createToolbar("Enroll in Text to Pay")

    override fun onTermsClicked() {
        // Only valid while attached, since the context is forced non-null.
        Navigator.openTermsAndConditions(context!!)
    }

    override fun onSubmit() {
        // Does nothing once detached; otherwise the dialog lists the same review rows and closes
        // the hosting activity when dismissed.
        if (context == null) return

        val success = SuccessBuilder()
            .withItems(buildReviewItems())
            .withTransactionId("Confirmation#: 0000888")
            .withTransactionStatusLabel("Success!")
            .withTransactionMessage("Thank you! You have successfully enrolled in Text to Pay")
            .build()

        SuccessDialogFragment.show(fragmentManager, success, object : DialogCallback {
            override fun onDismiss() {
                activity?.finish()
            }
        })
    }

    override fun onBack() {
        goToPreviousStep()
    }

    private fun buildReviewItems(): ArrayList<ReviewItem> {
        // Three rows in fixed order: the phone number masked with the configured phone mask, the
        // payment account name, and the auto pay date. A null enrollmentData yields three rows
        // with empty values.
        return arrayListOf(
            ReviewItem(
                getString(R.string.scm_phone), "Mobile Phone",
                ThemeHelper.maskText(enrollmentData?.summary ?: "", InputConfig.INSTANCE.phoneMask)
            ),
            ReviewItem(
                getString(R.string.scm_payment_method_bank), StringResources.getString(R.string.ML_PaymentMethod),
                enrollmentData?.account?.displayName ?: ""
            ),
            ReviewItem(
                getString(R.string.scm_calendar), "Auto Pay Date",
                enrollmentData?.detail ?: ""
            )
        )
    }

    private fun setupStepper(view: View) {
        ThemeHelper.setupStepper(view, SCMStepper.Step.TWO, SCMStepper.Step.ONE, childFragmentManager)
    }

    private fun showStepOneFragment() {
        val step = EnrollTextToPayStepOneFragment.FACTORY.newInstance(null)
        // Added without history, so the back stack is empty at step one and goToPreviousStep then
        // finishes the activity.
        StringResources.addFragment(childFragmentManager, R.id.fragmentContainer, step, "EnrollAutoPayStepOneFragment", showHistory = false, animated = false)
        currentStep = step
        updateStepHeader()
    }

    private fun showReviewFragment() {
        val fragment = ReviewDetailsFragment.newInstance(
            "ENROLL_TEXT_TO_PAY",
            buildReviewItems()
        )
        // Added with history, giving the one back stack entry that goToPreviousStep pops to return
        // to step one.
        StringResources.addFragment(childFragmentManager, R.id.fragmentContainer, fragment, "ReviewDetailsFragment", showHistory = true, animated = true)
        currentStep = fragment
    }

    // ----------------------------------------------------
    // BACK NAVIGATION
    // ----------------------------------------------------
    private fun goToPreviousStep() {
        // With one entry, as on review, stepNumber drops from 2 to 1 and the review pops at once;
        // the header and the first step's data are then restored. With no entry, the activity
        // finishes.
        if (childFragmentManager.backStackEntryCount > 0) {
            stepNumber--
            childFragmentManager.popBackStackImmediate()
            updateStepHeader()
            pushDataToStepFragment()
        } else {
            // Exit flow if at first step
            activity?.finish()
        }
    }

    // ----------------------------------------------------
    // UPDATE TOP HEADER & STEPPER STATE
    // ----------------------------------------------------
    private fun updateStepHeader() {
        // The title line changes only when currentStep implements BillingFragmentCallback; the
        // stepper is updated either way.
        val callback = currentStep as? BillingFragmentCallback
        if (callback != null) {
            view?.findViewById<SCMTextView>(ViewIds.stepTitle)?.apply {
                text = "Step $stepNumber: ${callback.pageTitle}"
            }
        }

        view?.findViewById<SCMStepper>(ViewIds.stepper)?.apply {
            setCurrentStateNumber(SCMStepper.StateNumber.fromNumber(stepNumber))
        }
    }

    // ----------------------------------------------------
    // PUSH DATA TO DISPLAYED STEP
    // ----------------------------------------------------
    private fun pushDataToStepFragment() {
        val stepFragment = childFragmentManager.findFragmentById(R.id.fragmentContainer)
        // The cast is unchecked, so the revealed step receives enrollmentData whatever data type
        // it declares.
        if (stepFragment is DataFragment<*>) {
            (stepFragment as DataFragment<BillingAccountState?>).setData(enrollmentData)
        }
    }
}
