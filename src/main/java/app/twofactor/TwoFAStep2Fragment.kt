/*
 * Runs the second login step, where the user types a one-time code that goes to TwoFAViewModel for
 * checking, with the result driving navigation or an error display. newInstance packs the user id
 * and two parcelables into the arguments, and onCreate reads them back. onSetup creates the view
 * models, and onInit observes three LiveData streams: resend result, verify result and API error.
 * Both the submit button and a completed PassCodeView go through submitPassCode. On success it
 * navigates to registration or home. Errors give a retry snackbar, a no-connection dialog or a
 * counted wrong-code alert, and the fifth counted error is handed to the AuthFailedListener.
 */
package app.twofactor

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.account8.AccountViewModel
import app.auth.model.AuthModeData
import app.auth.model.TwoFAData
import app.form.LoginEvents
import app.network3.ApiError
import app.util.SessionManager
import app.util.Navigator
import app.util.ScmAlertDialog
import app.util.SnackBarManager
import app.util.StringResources
import app.util.hideKeyboard
import app.util.strikeThrough
import app.util.trimOrEmpty
import com.google.android.material.snackbar.Snackbar
import com.pelnelio.scm.application.baseview.BaseFragment
import com.pelnelio.scm.application.baseview.ToolbarBinder
import com.pelnelio.scm.application.widget.SCMButton
import com.pelnelio.scm.application.widget.SCMTextView
import com.pelnelio.scm.application.widget.passcodeview.PassCodeView
import com.pelnelio.swg.R
import dialogs.NoConnectionDialogFragment

class TwoFAStep2Fragment : BaseFragment(), PassCodeView.PassCodeEnteredListener,
    PassCodeView.PassCodeChangeListener {

    private lateinit var viewModel: TwoFAViewModel
    private lateinit var loginViewModel: AccountViewModel

    /**
     * Falls back to an empty string when the argument is missing, and is passed unchanged to both
     * verifyOtp and resendOtp.
     */
    private var userId: String = ""
    private var authModeData: AuthModeData? = null
    private var twoFAData: TwoFAData? = null
    /**
     * Only incremented in the shown code, once for every error that lands in the else branch of
     * handleAuthError.
     */
    private var wrongPassCodeCount: Int = 0
    private var countDownTimer: CountDownTimer? = null
    /**
     * Stays null when neither the host activity nor the parent fragment implements the interface,
     * and then the fifth failure does nothing beyond clearing the code.
     */
    private var authFailedListener: AuthFailedListener? = null

    interface AuthFailedListener {
        fun onAuthFailed()
    }

    companion object {
        fun newInstance(userId: String, authModeData: AuthModeData, twoFAData: TwoFAData): TwoFAStep2Fragment {
            return TwoFAStep2Fragment().apply {
                arguments = Bundle().apply {
                    // These keys must match the ones read in onCreate, or the fields keep their
                    // defaults.
                    putString("com.pelnelio.scm.USER_ID", userId)
                    putParcelable("com.pelnelio.scm.AUTH_MODE_DATA", authModeData)
                    putParcelable("com.pelnelio.scm.AUTH_DATA", twoFAData)
                }
            }
        }
    }

    override fun clearViews() {}

    override fun getToolbar(): ToolbarBinder.ToolbarData? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity is checked first, so if both the activity and the parent fragment implement
        // the listener, the activity receives the callback.
        when {
            context is AuthFailedListener -> authFailedListener = context
            parentFragment is AuthFailedListener -> authFailedListener = parentFragment as AuthFailedListener
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            userId = it.getString("com.pelnelio.scm.USER_ID", "")
            authModeData = it.getParcelable("com.pelnelio.scm.AUTH_MODE_DATA")
            twoFAData = it.getParcelable("com.pelnelio.scm.AUTH_DATA")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_two_f_a_step_2, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view exists, because each helper looks up child views through view and
        // would silently do nothing on a null view.
        resetPassCodeState()
        showCodeSentMessage()
        setupListeners()
    }

    override fun onSetup() {
        // Passing this scopes both view models to this fragment, so they are not shared with the
        // activity or sibling fragments.
        viewModel = ViewModelProvider(this)[TwoFAViewModel::class.java]
        loginViewModel = ViewModelProvider(this)[AccountViewModel::class.java]
    }

    /**
     * Uses viewModel, a lateinit set in onSetup, so onSetup must run first or access throws
     * UninitializedPropertyAccessException.
     */
    override fun onInit() {
        // The fragment is the lifecycle owner, so callbacks stop when it is destroyed.
        viewModel.getResendOtpResponse().observe(this) { showMessageDialog(it) }
        viewModel.getVerifyOtpResponse().observe(this) { handleLoginResponse(it) }
        viewModel.getErrorResponse().observe(this) { handleAuthError(it) }
    }

    // region UI Setup

    private fun resetPassCodeState() {
        view?.findViewById<SCMTextView>(R.id.txtResendOTP)?.strikeThrough()
        view?.findViewById<PassCodeView>(R.id.passCodeView)?.focusEditText()
    }

    private fun showCodeSentMessage() {
        // A missing authModeData counts as mode 2, which shows the data raw. Only mode 1 goes
        // through phone-number formatting.
        val dataType = authModeData?.mode ?: 2
        val isOtpFallback = dataType == 1
        val authData = trimOrEmpty(authModeData?.data)

        // Mode 1 data is shown in its formatted form
        val formattedData = if (isOtpFallback) {
            StringResources.formatPhoneNumber(
                authData, StringResources.phoneNumberFormat()
            )
        } else {
            authData
        }
        val message =
            getMlString(R.string.ML_2FA_CodeSentMessage).replace("[AUTH_DATA]", formattedData)
        view?.findViewById<SCMTextView>(R.id.txtCodeSentMessage)?.text = message
        view?.findViewById<SCMButton>(R.id.btnSubmit)?.text = getMlString(R.string.ML_OTP_Btn_Submit)
        clearErrors()
    }

    private fun setupListeners() {
        view?.findViewById<SCMButton>(R.id.btnBack)?.setOnClickListener { onBackClick(it) }
        view?.findViewById<SCMButton>(R.id.btnSubmit)
            ?.setOnClickListener { onSubmitClick(it) }
        view?.findViewById<SCMTextView>(R.id.txtResendOTP)
            ?.setOnClickListener { onResendClick(it) }
        view?.findViewById<PassCodeView>(R.id.passCodeView)
            ?.setPassCodeEnteredListener(this)
        view?.findViewById<PassCodeView>(R.id.passCodeView)
            ?.setPassCodeChangeListener(this)
    }

    private fun onBackClick(view: View) = goBack()

    private fun onSubmitClick(view: View) = submitPassCode()

    private fun onResendClick(view: View) = resendOtp()

    private fun clearErrors() {}

    // endregion

    // region Logic

    override fun onPassCodeEntered(passCode: String) {
        submitPassCode()
    }

    override fun onPassCodeChanged(passCode: String, isValid: Boolean) {
        // Keeps the submit button enabled only while the view reports its code as valid.
        view?.findViewById<SCMButton>(R.id.btnSubmit)?.isEnabled = isValid
    }

    private fun submitPassCode() {
        val passCodeView: PassCodeView = requireView().findViewById<PassCodeView>(R.id.passCodeView)
        // An incomplete code is silently ignored, so an early tap on submit sends nothing.
        if (passCodeView.isComplete()) {
            trackScreen()
            val dataType = authModeData?.mode ?: 2
            // The non-null assertion throws if the view's text is null despite isComplete
            // returning true.
            viewModel.verifyOtp(userId, dataType, passCodeView.text!!.toString())
        }
    }

    private fun resendOtp() {
        trackScreen()
        viewModel.resendOtp(userId, authModeData?.mode ?: 2)
    }

    private fun showMessageDialog(data: TwoFAData) {
        resetSession()
        clearErrors()
        activity?.let {
            ScmAlertDialog.showAlert(data.message, it)
        }
    }

    private fun handleLoginResponse(loginResponse: TwoFAData) {
        resetSession()
        // A false status produces no navigation and no message, only the session reset above.
        if (loginResponse.status) {
            activity?.let { activity ->
                activity.hideKeyboard()

                loginViewModel.trackUserBehavior(
                    "",
                    "",
                    "Login",
                    "Login",
                    LoginEvents.instance.tfaLoginSuccessful,
                    null, null, "Username: ${trimOrEmpty(SessionManager.getAccount()?.userName)}", "", false, false
                )

                // The comparison to true also covers a null login data or attribute chain, which
                // leads to home.
                if (SessionManager.getLoginData()?.customAttribute?.isMigratedUser == true) {
                    Navigator.navigateToRegistration(activity)
                } else {
                    Navigator.navigateToHome(activity)
                }
            }
        }
    }

    private fun handleAuthError(error: ApiError) {
        resetSession()

        when (error.statusCode) {
            // Treated as recoverable: an indefinite snackbar offers a retry tied to the failed
            // request's tag.
            102, 103 -> {
                activity?.let {
                    SnackBarManager.show(
                        it, error.message,
                        Snackbar.LENGTH_INDEFINITE,
                        StringResources.getString(R.string.retry),
                        { onRetry(error.requestTag) }
                    )
                }
            }

            105 -> {
                showFragmentDialog(object : NoConnectionDialogFragment.RetryListener {
                    override fun onRetry() {
                        onRetry(error.requestTag)
                    }
                })
            }

            else -> {
                // Every other status code counts here, not only a wrong code. The code field is
                // cleared each time.
                wrongPassCodeCount++
                view?.findViewById<PassCodeView>(R.id.passCodeView)?.clear()

                // Too many wrong codes end the verification
                if (wrongPassCodeCount == 5) {
                    authFailedListener?.onAuthFailed()
                } else {
                    activity?.let {
                        ScmAlertDialog.showAlert(error.message, it)
                    }
                }
            }
        }
    }

    private fun onRetry(code: String?) {}

    // endregion
}
