/*
 * Shows the system biometric prompt and turns its outcome into BiometricCallback calls, folding
 * the cancel-type errors into one cancelled event. checkAvailability hides the settings row when
 * weak biometrics can't be used. initialize must run before authenticate, because authenticate
 * does nothing while the prompt is null.
 */
package biometric

import android.view.View
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/** Outcome of the biometric prompt. */
interface BiometricCallback {
    fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult)
    fun onAuthenticationError(errorCode: Int, errorDesc: CharSequence)
    fun onAuthenticationFailed()
    fun onAuthenticationCancelled()
}

/** Wraps androidx.biometric for the Touch ID setting; the setting's row is hidden when the device can't authenticate. */
class BiometricHelper(private val activity: FragmentActivity, private val row: View, private val callback: BiometricCallback) {
    private var prompt: BiometricPrompt? = null

    fun initialize() {
        // The main-thread executor makes every callback run on the UI thread, so implementations
        // may touch views.
        prompt = BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = callback.onAuthenticationSucceeded(result)
            override fun onAuthenticationFailed() = callback.onAuthenticationFailed()
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) = when (errorCode) {
                // A user cancel, the Cancel button and a system cancel are all reported as
                // cancelled rather than as errors.
                BiometricPrompt.ERROR_USER_CANCELED, BiometricPrompt.ERROR_NEGATIVE_BUTTON, BiometricPrompt.ERROR_CANCELED -> callback.onAuthenticationCancelled()
                else -> callback.onAuthenticationError(errorCode, errString)
            }
        })
    }

    fun checkAvailability() {
        if (BiometricManager.from(activity).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) != BiometricManager.BIOMETRIC_SUCCESS) {
            // The row is only ever hidden here; nothing shows it again.
            row.visibility = View.GONE
        }
    }

    fun authenticate() {
        prompt?.authenticate(BiometricPrompt.PromptInfo.Builder().setTitle("Touch ID").setNegativeButtonText("Cancel").build())
    }
}
