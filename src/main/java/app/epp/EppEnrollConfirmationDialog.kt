/*
 * Shows a full-screen dialog that asks the user to accept the terms and confirm joining the Equal
 * Payment Plan, then runs the enrollment as a chain of view-model calls. The companion builds the
 * argument bundle, readArguments copies the amount and account number into fields, and setupViews
 * shows them. Submitting requires the checkbox. The Boolean that updateEpp posts on eppUpdate
 * either starts sendEppMail or shows an error. An eppMail emission, or a qualifying ApiError on
 * state, creates a ticket and shows the success alert, and dismissing that alert closes the dialog
 * and asks the optional callback to refresh eligibility.
 */
package app.epp

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.form.AnalyticsEvents
import app.network3.ApiError
import app.span.ClickSpan
import app.util.AmountFormatter
import app.util.Navigator
import app.util.ScmAlertDialog
import app.util.SessionManager
import app.util.StringResources
import app.util.trimOrEmpty
import billing.extension.viewmodel.EppViewModel
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.baseview.BaseFullScreenDialogFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.swg.R
/**
 * These lookups return null before the view exists or after it is destroyed, so callers use safe
 * calls; they are private to this file.
 */
private val DialogFragment.submitButton: TextView? get() = view?.findViewById(R.id.submitButton)
private val DialogFragment.cancelButton: View? get() = view?.findViewById(R.id.cancelButton)
private val DialogFragment.tvAgreement: TextView? get() = view?.findViewById(R.id.tvAgreement)
/**
 * Unlike the others, this one throws if the view is gone or the id is missing, via requireView and
 * the non-null assertion; it is read only inside the submit click, when the view exists.
 */
private val DialogFragment.checkbox: android.widget.CheckBox get() = requireView().findViewById<android.widget.CheckBox>(R.id.checkbox)!!

class EppEnrollConfirmationDialog : BaseFullScreenDialogFragment() {

    companion object {
        const val AMOUNT = "com.pelnelio.scm.AMOUNT"
        const val ACCOUNT_NUMBER = "com.pelnelio.scm.ACCOUNT_NUMBER"

        /**
         * Packs both values under the keys above; for example newArguments(125.5, "A1") yields a
         * bundle that readArguments turns back into amount 125.5 and accountNumber "A1".
         */
        fun newArguments(amount: Double, accountNumber: String): Bundle {
            return Bundle().apply {
                putDouble(AMOUNT, amount)
                putString(ACCOUNT_NUMBER, accountNumber)
            }
        }

        /**
         * Copies the given bundle into a new one; a null args leaves an empty bundle, which
         * readArguments reads as 0.0 and an empty string.
         */
        fun newInstance(args: Bundle?): EppEnrollConfirmationDialog {
            return EppEnrollConfirmationDialog().apply {
                arguments = Bundle().apply { args?.let { putAll(it) } }
            }
        }
    }

    /**
     * Assigned in onSetupViews and used by the observers set up in onSetupDialog, so onSetupViews
     * must run first or the lateinit access throws.
     */
    private lateinit var viewModel: EppViewModel
    private var amount: Double = 0.0
    private var accountNumber: String = ""
    /**
     * Set only through setCallback and not stored in the arguments, so a recreated instance holds
     * null and skips the eligibility refresh.
     */
    private var callback: EligibilityRefreshable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_epp_enroll_confirmation_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        setupViews(view)
        setupClickListeners(view)
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so the full-screen size is applied here.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun readArguments() {
        // Bundle.getDouble already gives 0.0 for a missing key; the elvis fallbacks matter only if
        // arguments is null, which newInstance never leaves it.
        amount = arguments?.getDouble(AMOUNT) ?: 0.0
        accountNumber = arguments?.getString(ACCOUNT_NUMBER) ?: ""
    }

    private fun setupViews(view: View) {
        val toolbarData = ToolbarBinder.ToolbarData(view.context)
            .withRightIcon(GlobalAccess.getAppContext().getString(R.string.scm_cross_icon), { handleCancelClick(it) }, 1, StringResources.getResourceString(R.string.cancel))
            .withLeftIconVisible(false)
            .withElevation()
        // The cast throws if the fragment's context is null or not an Activity.
        ToolbarBinder.bindToolbarView(context as Activity, toolbarData, view)

        submitButton?.text = StringResources.getString(R.string.ML_Enroll)
        view.findViewById<TextView>(R.id.tvUnEnrollmentAmount)?.text = AmountFormatter.format(amount)
        // linkText gets the full agreement sentence, the link text and a listener; the listener
        // opens the terms using the clicked view's context.
        StringResources.linkText(tvAgreement, StringResources.getString(R.string.ML_AgreeToTnC), StringResources.getString(R.string.ML_TermsAndConditions),
            object : ClickSpan.ClickListener {
                override fun onSpanClick(widget: View) {
                    Navigator.openTermsAndConditions(widget.context)
                }
            })
    }

    private fun handleCancelClick(view: View) {
        dismissDialog()
    }

    override fun onSetupDialog() {
        // Three streams drive the outcome: eppUpdate carries the update result, eppMail the mail
        // step and state any ApiError; each observer is bound to this fragment's lifecycle.
        viewModel.eppUpdate.observe(this) { onEnrollResult(it) }
        viewModel.eppMail.observe(this) { onEnrollSuccess(it) }
        viewModel.state.observe(this) { onUpdateResult(it) }
    }

    override fun onSetupViews() {
        viewModel = ViewModelProvider(this).get(EppViewModel::class.java)
    }

    private fun setupClickListeners(view: View) {
        cancelButton?.setOnClickListener { onDismissClick(it) }
        submitButton?.setOnClickListener { onConfirmClick(it) }
    }

    private fun onDismissClick(view: View) {
        dismissDialog()
    }

    private fun onConfirmClick(view: View) {
        submitEnrollment()
    }

    private fun submitEnrollment() {
        // While the box is unchecked nothing is sent; the user only gets an alert and the dialog
        // stays open.
        if (checkbox.isChecked) {
            attachToActivity()
            // The second argument is 1 here; the unenroll dialog passes 0 through the same calls.
            viewModel.updateEpp(accountNumber, 1)
        } else {
            activity?.let {
                ScmAlertDialog.show(message = "Please accept Terms & Conditions.", activity = it)
            }
        }
    }

    private fun onEnrollResult(success: Boolean) {
        if (success) {
            // An empty id is sent when there is no session account.
            val accId = SessionManager.getAccount()?.id ?: ""
            // The confirmation goes to the user's e-mail address, for any account role here. It is
            // null when there is no session.
            viewModel.sendEppMail(accountNumber, 1, accId, SessionManager.getAccount()?.email)
        } else {
            // clearAppState runs on each path that ends the request chain; the success branch
            // above skips it because the mail request is still pending.
            clearAppState()
            activity?.let {
                ScmAlertDialog.show(
                    message = "We're sorry, we ran into a problem. Please try again. If you need immediate assistance, contact Customer Solutions at 800-555-0100.",
                    activity = it,
                    positiveListener = android.view.View.OnClickListener { onErrorDismissClick(it) }
                )
            }
        }
    }

    private fun onErrorDismissClick(view: android.view.View) {
        dismissDialog()
    }

    private fun onEnrollSuccess(success: Boolean) {
        // The Boolean is not read: any eppMail emission, true or false, counts as a successful
        // enrollment.
        clearAppState()
        // Both values come from the current account, and accountId also fills the ticket's
        // "Contract Account: ..." text.
        val accountId = StringResources.getCurrentAccount()?.serviceAccountNumber.trimOrEmpty()
        val custNumber = StringResources.getCurrentAccount()?.customerNumber.trimOrEmpty()
        // The ticket is created before the alert and whether or not an activity is still attached.
        viewModel.createTicket(custNumber, accountId, "Billing", "Equal Payment Plan", AnalyticsEvents.EVENT_CATALOG.enrolledEqualPaymentPlan, null, null, "Contract Account: $accountId", "", true)
        activity?.let {
            ScmAlertDialog.show(
                message = StringResources.getString(R.string.ML_EPPEnrollSuccess),
                activity = it,
                positiveListener = android.view.View.OnClickListener { onSuccessDismissClick(it) }
            )
        }
    }

    private fun onSuccessDismissClick(view: android.view.View) {
        dismissDialog()
        // Runs after the dismiss; with no callback set nothing is refreshed.
        callback?.refreshEligibility()
    }

    private fun onUpdateResult(result: ApiError) {
        clearAppState()
        // The success branch needs the tag SEND_EPP_MAIL and a status other than 102 and 105:
        // status 500 on that tag shows the success alert, while 102 on it, or any status on
        // another tag, shows result.message.
        if ((result.statusCode != 102 &&
                    result.statusCode != 105)
            && result.requestTag == "SEND_EPP_MAIL") {
            // Here the ticket is created only when an activity is attached, since the call sits
            // inside the let.
            activity?.let {
                val accountId = StringResources.getCurrentAccount()?.serviceAccountNumber.trimOrEmpty()
                val custNumber = StringResources.getCurrentAccount()?.customerNumber.trimOrEmpty()
                viewModel.createTicket(custNumber, accountId, "Billing", "Equal Payment Plan", AnalyticsEvents.EVENT_CATALOG.enrolledEqualPaymentPlan, null, null, "Contract Account: $accountId", "", true)
                ScmAlertDialog.show(
                    message = StringResources.getString(R.string.ML_EPPEnrollSuccess),
                    activity = it,
                    positiveListener = android.view.View.OnClickListener { onSuccessOkClick(it) }
                )
            }
        } else {
            activity?.let {
                // No dismiss or refresh follows this alert, so the confirmation dialog stays open
                // for another try.
                ScmAlertDialog.show(message = result.message, activity = it)
            }
        }
    }

    private fun onSuccessOkClick(view: android.view.View) {
        dismissDialog()
        callback?.refreshEligibility()
    }

    /**
     * Must be called again on each new instance, since the field is not restored.
     */
    fun setCallback(callback: EligibilityRefreshable?) {
        this.callback = callback
    }
}
