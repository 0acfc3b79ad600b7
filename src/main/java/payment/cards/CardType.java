/*
 * Classifies card numbers by issuer in two ways. Each constant holds a full regular expression
 * checked by matches, and findByCard tries the constants in declaration order, returning the first
 * whose expression matches the whole number. CardTypeDetector.detectCardType instead looks only at
 * leading digits, ignoring length, and tries issuers in a fixed order of its own. Both return null
 * when nothing fits.
 */
package payment.cards;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

public enum CardType {
    VISA("^4[0-9]{12}(?:[0-9]{3})?$", "Visa"),
    MASTERCARD("^5[1-5][0-9]{14}$", "MasterCard"),
    AMEX("^3[47][0-9]{13}$", "Amex"),
    DINERS("^3(?:0[0-5]|[68][0-9])[0-9]{11}$", "Diners"),
    DISCOVER("^6(?:011|5[0-9]{2})[0-9]{12}$", "Discover"),
    JCB("^(?:2131|1800|35\\d{3})\\d{11}$", "JCB"),
    MAESTRO("^(5018|5020|5038|6304|6759|6761|6763)[0-9]{8,15}$", "Maestro");
    
    /**
     * Single shared detector, so callers use CardType.detector rather than building one.
     */
    public static final CardTypeDetector detector = new CardTypeDetector(null);
    private final String displayName;
    private final String pattern;

    CardType(String pattern, String displayName) {
        this.pattern = pattern;
        this.displayName = displayName;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    /**
     * Compiles the pattern afresh on every call and requires the entire string to match, so spaces
     * or dashes make it fail; e.g. MAESTRO accepts a listed four-digit prefix plus 8 to 15 digits,
     * 12 to 19 digits in all.
     */
    public final boolean matches(String card) {
        Intrinsics.checkNotNullParameter(card, "card");
        return new Regex(this.pattern).matches(card);
    }

    public static final class CardTypeDetector {
        private final boolean isAmex(String cardNumber) {
            return StringsKt.startsWith(cardNumber, "34", false) || StringsKt.startsWith(cardNumber, "37", false);
        }

        private CardTypeDetector() {
        }

        public CardTypeDetector(kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private final boolean isVisa(String cardNumber) {
            return StringsKt.startsWith(cardNumber, "4", false);
        }

        private final boolean isMastercard(String cardNumber) {
            return StringsKt.startsWith(cardNumber, "51", false) || StringsKt.startsWith(cardNumber, "52", false) || StringsKt.startsWith(cardNumber, "53", false) || StringsKt.startsWith(cardNumber, "54", false) || StringsKt.startsWith(cardNumber, "55", false);
        }

        /**
         * Besides the Diners prefixes this also accepts any number starting with 5, so its place
         * after the Mastercard and Maestro checks in detectCardType decides the outcome.
         */
        private final boolean isDiners(String cardNumber) {
            return StringsKt.startsWith(cardNumber, "300", false) || StringsKt.startsWith(cardNumber, "301", false) || StringsKt.startsWith(cardNumber, "302", false) || StringsKt.startsWith(cardNumber, "303", false) || StringsKt.startsWith(cardNumber, "304", false) || StringsKt.startsWith(cardNumber, "305", false) || StringsKt.startsWith(cardNumber, "36", false) || StringsKt.startsWith(cardNumber, "38", false) || StringsKt.startsWith(cardNumber, "5", false);
        }

        private final boolean isDiscover(String cardNumber) {
            return StringsKt.startsWith(cardNumber, "6011", false) || StringsKt.startsWith(cardNumber, "65", false);
        }

        private final boolean isJcb(String cardNumber) {
            return StringsKt.startsWith(cardNumber, "2131", false) || StringsKt.startsWith(cardNumber, "1800", false) || StringsKt.startsWith(cardNumber, "35", false);
        }

        /**
         * Besides the prefixes in the MAESTRO pattern it also accepts 5893 and 6762, and it checks
         * no length.
         */
        private final boolean isMaestro(String cardNumber) {
            return StringsKt.startsWith(cardNumber, "5018", false) || StringsKt.startsWith(cardNumber, "5020", false) || StringsKt.startsWith(cardNumber, "5038", false) || StringsKt.startsWith(cardNumber, "5893", false) || StringsKt.startsWith(cardNumber, "6304", false) || StringsKt.startsWith(cardNumber, "6759", false) || StringsKt.startsWith(cardNumber, "6761", false) || StringsKt.startsWith(cardNumber, "6762", false) || StringsKt.startsWith(cardNumber, "6763", false);
        }

        public final CardType findByCard(String card) {
            Intrinsics.checkNotNullParameter(card, "card");
            CardType[] values = CardType.values();
            int length = values.length;
            // Stops at the first match; e.g. a 16-digit number starting with 4 matches VISA before
            // any other constant is tried.
            for (int i = 0; i < length; i++) {
                CardType cardType = values[i];
                if (cardType.matches(card)) {
                    return cardType;
                }
            }
            return null;
        }

        public final CardType detectCardType(String cardNumber) {
            Intrinsics.checkNotNullParameter(cardNumber, "cardNumber");
            // Order matters: a number starting 5018 is not 51 to 55, so it fails Mastercard and
            // returns MAESTRO before isDiners, whose bare 5 prefix would also match; 6011 reaches
            // DISCOVER only after Maestro's 6xxx prefixes are ruled out.
            return isVisa(cardNumber) ? CardType.VISA : isMastercard(cardNumber) ? CardType.MASTERCARD : isAmex(cardNumber) ? CardType.AMEX : isMaestro(cardNumber) ? CardType.MAESTRO : isDiners(cardNumber) ? CardType.DINERS : isDiscover(cardNumber) ? CardType.DISCOVER : isJcb(cardNumber) ? CardType.JCB : null;
        }
    }
}
