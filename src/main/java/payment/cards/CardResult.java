/*
 * Holds the outcome of checking one card number: either a detected CardType or an error message,
 * with toString giving a one-line summary.
 */
package payment.cards;

import kotlin.jvm.internal.Intrinsics;

public final class CardResult {
    private CardType cardType;
    private boolean valid;
    private String errorMessage = "";
    private String cardNumber = "";

    public CardResult(String cardNumber, CardType cardType) {
        Intrinsics.checkNotNullParameter(cardNumber, "cardNumber");
        Intrinsics.checkNotNullParameter(cardType, "cardType");
        this.cardNumber = cardNumber;
        // Only this constructor sets valid; the error constructor leaves it false and cardType
        // null.
        this.valid = true;
        this.cardType = cardType;
    }

    public CardResult(String error, String cardNumber) {
        Intrinsics.checkNotNullParameter(error, "error");
        Intrinsics.checkNotNullParameter(cardNumber, "cardNumber");
        this.errorMessage = error;
        this.cardNumber = cardNumber;
    }

    public final boolean getValid() {
        return this.valid;
    }

    @Override
    public String toString() {
        // Prints the enum constant name, not its display name, e.g. "4111111111111111    >>
        // card: VISA".
        return this.cardNumber + "    >>    " + (this.valid ? "card: " + this.cardType : this.errorMessage);
    }
}
