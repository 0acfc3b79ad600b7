/*
 * Runs the first step of two-factor sign-in: it loads the user's two-factor contact data, lets the
 * user pick email or phone, and submits that choice. The view model fetches the data for `userId`,
 * and its observers feed `handleDataLoaded`, `handleSubmitSuccess` and `handleError`.
 * `selectedMode` is the one piece of shared state. The click handlers, `updateSelection`,
 * `buildRequest` and `submitSelection` all read or write it. Once a submit succeeds, the attached
 * `AuthModeListener` receives the chosen mode together with the loaded data.
 */
package app.twofactor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.lifecycle.ViewModelProvider

import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.swg.R

import app.auth.model.AuthModeData
import app.auth.model.TwoFAData
import app.network3.ApiError
import app.util.InputConfig
import app.util.ScmAlertDialog
import app.util.SnackBarManager
import app.util.StringResources
import app.util.ThemeHelper
import app.util.hide
import app.util.isNotBlank
import app.util.show

import dialogs.NoConnectionDialogFragment

import java.util.LinkedHashMap

class TwoFactorStepOneFragment : BaseFragment() {

    /**
     * Assigned in `onSetup`; because it is lateinit, `onInit` and `loadTwoFaData` throw if they
     * run before that assignment.
     */
    private lateinit var viewModel: TwoFactorViewModel

    fun interface AuthModeListener {
        fun onAuthModeSelected(authMode: AuthModeData, twoFa: TwoFAData)
    }

    // Views already looked up by id, cleared when the view is destroyed

    fun findCachedView(i: Int): View? {
        // On a miss, the view is looked up under the fragment's root view; null results are never
        // cached, so a later call retries the lookup.
        var cached = viewCache[i]
        if (cached == null) {
            // Before the view exists, or after it is destroyed, this returns null, and every
            // caller's `?.` turns into a no-op.
            val root = view ?: return null
            cached = root.findViewById<View>(i) ?: return null
            viewCache[i] = cached
        }
        return cached
    }

    private var email = ""
    private var listener: AuthModeListener? = null
    private var userId = ""
    private var phone = ""
    private var response: TwoFAData? = null

    // 1 = email, 2 = phone, 0 = no mode available
    private var selectedMode = 1

    private fun applyBackgrounds() {
        findCachedView(R.id.phoneLayout)?.let { layout ->
            layout.background = ThemeHelper.createThemedCard((findCachedView(R.id.rbEmail) as AppCompatRadioButton).context)
        }

        findCachedView(R.id.emailLayout)?.let { layout ->
            layout.background = ThemeHelper.createThemedCard((findCachedView(R.id.rbPhone) as AppCompatRadioButton).context)
        }

        updateSelection()
    }

    /**
     * The request code is the reverse of the fragment's own numbering: mode 1 (email) sends code 2
     * with the email, and mode 2 (phone) sends code 1 with the phone. Mode 0 falls back to the
     * email request.
     */
    private fun buildRequest(): AuthModeData {
        return when (selectedMode) {
            1 -> AuthModeData(2, email)
            2 -> AuthModeData(1, phone)
            else -> AuthModeData(2, email)
        }
    }

    private fun handleAction(action: String) {
        when (action) {
            "GET_2FA_DATA" -> loadTwoFaData()
        }
    }

    /**
     * A true `status` returns early, leaving the stored contacts, visibility and selection
     * unchanged.
     */
    private fun handleDataLoaded(data: TwoFAData) {
        if (data.status) return

        response = data
        email = data.email
        phone = data.phone
        updateDescriptions()

        if (email.isNotBlank()) {
            findCachedView(R.id.emailLayout)?.show()
        } else {
            findCachedView(R.id.emailLayout)?.hide()
        }

        if (phone.isNotBlank()) {
            findCachedView(R.id.phoneLayout)?.show()
        } else {
            findCachedView(R.id.phoneLayout)?.hide()
        }

        // Email wins when both contacts exist. For example, if the email is blank and the phone is
        // "5551234", the mode becomes 2 and only the phone layout stays visible.
        selectedMode = when {
            email.isNotBlank() -> 1
            phone.isNotBlank() -> 2
            else -> 0
        }
        updateSelection()

        // With neither contact available, the only exit offered is the dialog, whose positive
        // button finishes the host activity.
        if (selectedMode == 0) {
            ScmAlertDialog.Launcher.buildAndShow(
                message = getMlString(R.string.ML_TFAInfoNotAvailable),
                context = requireActivity(),
                positiveCallback = {
                    requireActivity().finish()
                }
            )
        }
    }

    private fun initViews() {
        (findCachedView(R.id.rbEmail) as? RadioButton)?.isChecked = selectedMode == 1
        (findCachedView(R.id.rbPhone) as? RadioButton)?.isChecked = selectedMode == 2
        findCachedView(R.id.emailLayout)?.isSelected = selectedMode == 1
        findCachedView(R.id.phoneLayout)?.isSelected = selectedMode == 2

        findCachedView(R.id.emailLayout)?.setOnClickListener { selectedMode = 1; updateSelection() }
        findCachedView(R.id.phoneLayout)?.setOnClickListener { selectedMode = 2; updateSelection() }

        (findCachedView(R.id.btnNext) as? SCMButton)?.setOnClickListener {
            // Both guards matter: `handleSubmitSuccess` dereferences `response` with `!!`, so a
            // submit must not start before data has loaded.
            if (response != null && selectedMode != 0) {
                submitSelection()
            }
        }

        (findCachedView(R.id.btnCancel) as? SCMButton)?.setOnClickListener { goBack() }
    }

    private fun loadTwoFaData() {
        trackScreen()
        viewModel.fetchTwoFaData(userId)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity takes priority over the parent fragment; if neither implements the
        // interface, `listener` stays null and a successful submit notifies nobody.
        val listenerTarget = when {
            context is AuthModeListener -> context
            parentFragment is AuthModeListener -> parentFragment as AuthModeListener
            else -> return
        }
        listener = listenerTarget
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        arguments?.apply {
            // This key must match the one written in `newInstance`; when it is absent, `userId` is
            // empty.
            userId = getString("com.pelnelio.scm.USER_ID", "")
        }
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        return layoutInflater.inflate(R.layout.fragment_two_f_a_step_one, viewGroup, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The views are set up before any data arrives, so `updateDescriptions` first runs with
        // empty email and phone; `handleDataLoaded` runs it again once data loads.
        applyBackgrounds()
        updateDescriptions()
        initViews()
        loadTwoFaData()
    }

    override fun clearViews() {
        viewCache.clear()
    }

    override fun onSetup() {
        viewModel = ViewModelProvider(this).get(TwoFactorViewModel::class.java)
    }

    override fun onInit() {
        // Every response ends the session indicator before it is handled; the submit and error
        // observers below do the same.
        viewModel.twoFaData.observe(this) {
            resetSession()
            handleDataLoaded(it)
        }
        viewModel.submitResult.observe(this) { handleSubmitSuccess(it) }
        viewModel.state.observe(this) { handleError(it) }
    }

    private fun submitSelection() {
        trackScreen()
        // Uses the same swapped numbering as `buildRequest`, so mode 2 submits 1 and mode 1
        // submits 2.
        val value = when (selectedMode) {
            2 -> 1
            1 -> 2
            else -> 0
        }
        viewModel.submitTwoFa(userId, value)
    }

    private fun updateDescriptions() {
        (findCachedView(R.id.btnNext) as? Button)?.text = getMlString(R.string.ML_NEXT)

        val maskedEmail = StringResources.maskEmail(email)
        val emailText = getMlString(R.string.ML_2FA_SendCodeToEmail).replace("[EMAIL]", maskedEmail)
        // The phone is reduced to digits before the configured phone mask is applied, so
        // separators in the stored value do not affect the result.
        var phoneText = StringResources.applyMask(StringResources.stripNonDigits(phone), InputConfig.INSTANCE.phoneMask)
        val updatedPhoneText = getMlString(R.string.ML_2FA_SendCodeToPhone).replace("[PHONE]", phoneText)

        findCachedView(R.id.tvEmail)?.let { view ->
            (view as? SCMTextView)?.setText(emailText)
        }
        findCachedView(R.id.tvPhone)?.let { view ->
            (view as? SCMTextView)?.setText(updatedPhoneText)
        }

        // The length check uses the raw phone, not the masked text; a three-character phone such
        // as "123" keeps only the plain text set above.
        if (phone.isNotBlank() && phone.length >= 4) {
            phoneText = "($phoneText)"
            StringResources.setTextWithSuffix(findCachedView(R.id.tvPhone) as SCMTextView, updatedPhoneText, phoneText)
        }
        // The email suffix is applied unconditionally, including when the email is blank.
        StringResources.setTextWithSuffix(findCachedView(R.id.tvEmail) as SCMTextView, emailText, "($maskedEmail)")
    }

    override fun getToolbar(): ToolbarBinder.ToolbarData? = null

    private fun handleError(error: ApiError) {
        resetSession()
        when (error.statusCode) {
            // Codes 102 and 103 both show a snackbar whose retry button re-dispatches the failed
            // request by its tag.
            102 -> {
                activity?.let { activity ->
                    SnackBarManager.show(
                        activity,
                        error.message,
                        -2,
                        StringResources.getString(R.string.retry),
                        View.OnClickListener { handleAction(error.requestTag) }
                    )
                }
            }
            103 -> {
                activity?.let { activity ->
                    SnackBarManager.show(
                        activity,
                        error.message,
                        -2,
                        StringResources.getString(R.string.retry),
                        View.OnClickListener { handleAction(error.requestTag) }
                    )
                }
            }
            105 -> {
                // For code 105, the no-connection dialog retries through the same tag dispatch.
                showFragmentDialog(object : NoConnectionDialogFragment.RetryListener {
                    override fun onRetry() {
                        handleAction(error.requestTag)
                    }
                })
            }
            else -> {
                // Any other code shows only an alert with the error message, with no retry.
                activity?.let { activity ->
                    ScmAlertDialog.Launcher.buildAndShow(
                        message = error.message,
                        context = activity
                    )
                }
            }
        }
    }

    private fun handleSubmitSuccess(data: TwoFAData) {
        resetSession()
        activity?.let { activity ->
            ScmAlertDialog.Launcher.buildAndShow(
                message = data.message,
                context = activity
            )
        }
        // The request is built from the mode selected at the moment of success, so changing the
        // selection while the submit is in flight changes what the listener receives.
        val request = buildRequest()
        listener?.onAuthModeSelected(request, response!!)
    }

    /**
     * Keeps the radio buttons and card layouts in step with `selectedMode`; mode 0 leaves both
     * unchecked and unselected. Every call also hides `cardView`.
     */
    private fun updateSelection() {
        findCachedView(R.id.rbEmail)?.let { view ->
            (view as? RadioButton)?.isChecked = selectedMode == 1
        }
        findCachedView(R.id.rbPhone)?.let { view ->
            (view as? RadioButton)?.isChecked = selectedMode == 2
        }
        findCachedView(R.id.emailLayout)?.isSelected = selectedMode == 1
        findCachedView(R.id.phoneLayout)?.isSelected = selectedMode == 2

        findCachedView(R.id.cardView)?.let { view ->
            view.hide()
        }
    }

    companion object {
        /**
         * Stores `userId` in the arguments bundle so that `onCreate` can read it back after the
         * fragment is recreated.
         */
        fun newInstance(userId: String): TwoFactorStepOneFragment {
            return TwoFactorStepOneFragment().apply {
                arguments = Bundle().apply {
                    putString("com.pelnelio.scm.USER_ID", userId)
                }
            }
        }
    }
}
