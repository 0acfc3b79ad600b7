package payment.cards;

import ni.k_2;

import wi.f_2;
import wi.g_2;

/**
 * Each constant pairs a whole-number pattern (anchored with ^ and $) with a display name.
 * Declaration order matters because findByCard returns the first constant whose pattern matches.
 */
public enum CardType {
    VISA("^4[0-9]{12}(?:[0-9]{3})?$", "Visa"),
    MASTERCARD("^5[1-5][0-9]{14}$", "MasterCard"),
    AMEX("^3[47][0-9]{13}$", "Amex"),
    DINERS("^3(?:0[0-5]|[68][0-9])[0-9]{11}$", "Diners"),
    DISCOVER("^6(?:011|5[0-9]{2})[0-9]{12}$", "Discover"),
    JCB("^(?:2131|1800|35\\d{3})\\d{11}$", "JCB"),
    MAESTRO("^(5018|5020|5038|6304|6759|6761|6763)[0-9]{8,15}$", "Maestro");
    
    /**
     * Shared detector instance. The null argument only selects the public constructor and is
     * otherwise ignored.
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
     * Rejects a null card. A new f_2 is built from the pattern on every call. Because the patterns
     * are anchored and digit-only, spaces or dashes in the number make every type fail.
     */
    public final boolean matches(String card) {
        k_2.f(card, "card");
        return new f_2(this.pattern).a(card);
    }

    public static final class CardTypeDetector {
        private final boolean isAmex(String cardNumber) {
            return g_2.B(cardNumber, "34", false, 2, null) || g_2.B(cardNumber, "37", false, 2, null);
        }

        private CardTypeDetector() {
        }

        /**
         * Public entry point that ignores its argument and delegates to the private constructor.
         */
        public CardTypeDetector(ni.g_2 defaultConstructorMarker) {
            this();
        }

        private final boolean isVisa(String cardNumber) {
            return g_2.B(cardNumber, "4", false, 2, null);
        }

        private final boolean isMastercard(String cardNumber) {
            return g_2.B(cardNumber, "51", false, 2, null) || g_2.B(cardNumber, "52", false, 2, null) || g_2.B(cardNumber, "53", false, 2, null) || g_2.B(cardNumber, "54", false, 2, null) || g_2.B(cardNumber, "55", false, 2, null);
        }

        private final boolean isDiners(String cardNumber) {
            return g_2.B(cardNumber, "300", false, 2, null) || g_2.B(cardNumber, "301", false, 2, null) || g_2.B(cardNumber, "302", false, 2, null) || g_2.B(cardNumber, "304", false, 2, null) || g_2.B(cardNumber, "305", false, 2, null) || g_2.B(cardNumber, "36", false, 2, null) || g_2.B(cardNumber, "38", false, 2, null) || g_2.B(cardNumber, "5", false, 2, null);
        }

        private final boolean isDiscover(String cardNumber) {
            return g_2.B(cardNumber, "6011", false, 2, null) || g_2.B(cardNumber, "65", false, 2, null);
        }

        private final boolean isJcb(String cardNumber) {
            return g_2.B(cardNumber, "2131", false, 2, null) || g_2.B(cardNumber, "1800", false, 2, null) || g_2.B(cardNumber, "35", false, 2, null);
        }

        private final boolean isMaestro(String cardNumber) {
            return g_2.B(cardNumber, "5018", false, 2, null) || g_2.B(cardNumber, "5020", false, 2, null) || g_2.B(cardNumber, "5038", false, 2, null) || g_2.B(cardNumber, "5893", false, 2, null) || g_2.B(cardNumber, "6304", false, 2, null) || g_2.B(cardNumber, "6759", false, 2, null) || g_2.B(cardNumber, "6761", false, 2, null) || g_2.B(cardNumber, "6762", false, 2, null) || g_2.B(cardNumber, "6763", false, 2, null);
        }

        /**
         * Walks the types in declaration order and returns the first match, or null if none
         * matches. For example, "4111111111111111" has 16 digits (4 + 12 + 3), so it matches VISA.
         * A 15-digit "37..." number (3, 7 + 13) matches AMEX.
         */
        public final CardType findByCard(String card) {
            k_2.f(card, "card");
            CardType[] values = CardType.values();
            int length = values.length;
            for (int i = 0; i < length; i++) {
                CardType cardType = values[i];
                if (cardType.matches(card)) {
                    return cardType;
                }
            }
            return null;
        }

        /**
         * Checks run in this fixed order and the first true one wins, so a number accepted by an
         * earlier check never reaches a later one. Unlike findByCard, no length is checked here.
         * Returns null when no check accepts the number.
         */
        public final CardType detectCardType(String cardNumber) {
            k_2.f(cardNumber, "cardNumber");
            return isVisa(cardNumber) ? CardType.VISA : isMastercard(cardNumber) ? CardType.MASTERCARD : isAmex(cardNumber) ? CardType.AMEX : isDiners(cardNumber) ? CardType.DINERS : isDiscover(cardNumber) ? CardType.DISCOVER : isJcb(cardNumber) ? CardType.JCB : isMaestro(cardNumber) ? CardType.MAESTRO : null;
        }
    }
}
