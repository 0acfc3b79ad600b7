/*
 * Turns payment API error codes into text for the user. The switch matches codes exactly and is
 * case-sensitive. The API's own message matters only for F300, where it chooses between the
 * debit-card text and the generic decline text. An unlisted code returns an empty string, so the
 * caller decides what to show in that case.
 */
package app.billing2;

import com.pelnelio.swg.R;

import java.util.Locale;

import app.util.StringResources;

public final class ApiErrorMapper {
    public static final ApiErrorMapper INSTANCE = new ApiErrorMapper();

    private ApiErrorMapper() {
    }

    /**
     * errorCode must not be null, because a switch on a null String throws NullPointerException.
     * apiErrorMessage is dereferenced only in the F300 branch.
     */
    public final String toUserMessage(String errorCode, String apiErrorMessage) {
        String defaultMessage = "The transaction was unsuccessful. Please use a different card or contact your bank.";
        switch (errorCode) {
            case "SCM003":
                return StringResources.INSTANCE.getLabel(R.string.ML_MethodUsedInAPPOrScheduledPayment);
            case "F201":
                return "We are unable to add the payment method at this time. Please try again.";
            case "F300":
                // Lowercasing with Locale.ROOT does not depend on the device locale, so "Not A
                // Credit Card" matches the same way on every device.
                if (apiErrorMessage.toLowerCase(Locale.ROOT).contains("not a credit card")) {
                    return "The transaction was unsuccessful. Debit cards are not accepted on commercial accounts.";
                }
                return defaultMessage;
            case "F304":
                return "Your card/bank account number is not valid. Please update the details and try again.";
            case "F305":
                return "Your card is expired. Please update your card information.";
            case "F310":
                return "Your card details are not valid. Please update your card details.";
            case "F301":
            case "F302":
            case "F303":
            case "F306":
            case "F307":
            case "F308":
            case "F309":
            case "F311":
            case "F312":
            case "F313":
            case "F314":
            case "F315":
            case "F351":
            case "F352":
            case "F353":
            case "F354":
            case "F355":
                return defaultMessage;
            default:
                return "";
        }
    }
}
