/*
 * Wraps androidx.biometric for fingerprint log-in and turns its events into TouchIdCallback calls.
 * initialize() decides whether a fingerprint can be used and shows or hides the given view,
 * start() builds the prompt, and authenticate() shows it. Both initialize() and start() must run
 * before authenticate(); otherwise it reports onDisabled instead of prompting.
 */
package touchid;

import android.view.View;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

/** Fingerprint log-in through androidx.biometric: the radio button shows only where a fingerprint can be used. */
public final class TouchIdHelper implements TouchIdController {
    private final FragmentActivity activity;
    private final View touchIdView;
    private final TouchIdCallback callback;
    private boolean available;
    private BiometricPrompt prompt;

    public TouchIdHelper(FragmentActivity activity, View touchIdView, TouchIdCallback callback) {
        this.activity = activity;
        this.touchIdView = touchIdView;
        this.callback = callback;
    }

    public void initialize() {
        // BIOMETRIC_WEAK accepts any biometric class. Any result other than success, such as no
        // hardware or nothing enrolled, leaves available false.
        available = BiometricManager.from(activity).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS;
        // The view may be null. In that case only the flag and the callback are updated.
        if (touchIdView != null) touchIdView.setVisibility(available ? View.VISIBLE : View.GONE);
        if (!available) callback.onDisabled();
    }

    @Override
    public void start() {
        // The main executor delivers the callbacks on the main thread. Calling start() again
        // replaces the earlier prompt.
        prompt = new BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                boolean cancelled = errorCode == BiometricPrompt.ERROR_USER_CANCELED || errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON || errorCode == BiometricPrompt.ERROR_CANCELED;
                // Example: ERROR_NO_BIOMETRICS gives 1, ERROR_NEGATIVE_BUTTON gives 0, and
                // ERROR_LOCKOUT, being neither, gives 2.
                callback.onError(errorCode == BiometricPrompt.ERROR_NO_BIOMETRICS ? 1 : cancelled ? 0 : 2, errString);
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                callback.onAuthenticated(result);
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onFailed();
            }
        });
    }

    @Override
    public void authenticate() {
        // Unusable hardware and a missing initialize() or start() are reported the same way.
        if (!available || prompt == null) {
            callback.onDisabled();
            return;
        }
        // Without device-credential fallback, the builder needs negative button text. Pressing
        // Cancel reaches onError as code 0.
        prompt.authenticate(new BiometricPrompt.PromptInfo.Builder().setTitle("Fingerprint Login")
                .setSubtitle("Touch the fingerprint sensor").setNegativeButtonText("Cancel").build());
    }
}
