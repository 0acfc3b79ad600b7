package touchid;

import androidx.biometric.BiometricPrompt;

/** What the fingerprint prompt reports back to the log-in screen. */
public interface TouchIdCallback {
    /** No usable fingerprint hardware or none enrolled: fingerprint log-in is switched off. */
    void onDisabled();

    void onAuthenticated(BiometricPrompt.AuthenticationResult result);

    /** 1: the enrolled fingerprints changed (or none is left), 2: any other error of the prompt; 0: cancelled by the user. */
    void onError(int errorCode, CharSequence message);

    void onFailed();
}
