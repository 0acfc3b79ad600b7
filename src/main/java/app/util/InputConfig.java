/*
 * Fixed limits, masks and symbol sets for form fields, read through INSTANCE by helpers such as
 * ValidationRules. Each getter returns a constant. Each mask has one '#' per position, and where a
 * related length exists the counts match, e.g. ten in the phone mask and getPhoneLength.
 */
package app.util;

import payment.cards.CardType;

public final class InputConfig {
    public static final InputConfig INSTANCE = new InputConfig();

    private InputConfig() {
    }

    public final String getNameSeparators() {
        return "-' ";
    }

    public final String getEmailLocalSymbols() {
        // Unlike getEmailAllowedSymbols, this set has no '{' or '}'.
        return "/!#$%&*+-/=?^_`|~@.";
    }

    public final String getEmailAllowedSymbols() {
        return "!#$%&*+-/=?^_`{|}~@.";
    }

    /**
     * Mask bit 1 drops the card type, which yields the generic mask.
     */
    public static String getCardMaskDefaults(InputConfig inputConfig, CardType cardType, int mask, Object handler) {
        if ((mask & 1) != 0) {
            cardType = null;
        }
        return inputConfig.getCardMask(cardType);
    }

    public final String getCardMask(CardType cardType) {
        // Null and unlisted types get 19 positions; Mastercard gets 16, Amex 15 and Diners 14.
        if (cardType == null) {
            return "#### #### #### #### ###";
        }
        switch (cardType) {
            case MASTERCARD:
                return "#### #### #### ####";
            case AMEX:
                return "#### ###### #####";
            case DINERS:
                return "#### ###### ####";
            default:
                return "#### #### #### #### ###";
        }
    }

    public final String getCardNumberMask() {
        // Thirteen positions, matching getAccountNumberMaxLength.
        return "#############";
    }

    public final int getAccountNumberMaxLength() {
        return 13;
    }

    public final int getAccountNumberLength() {
        // Always the maximum, 13, not the minimum of 12.
        return getAccountNumberMaxLength();
    }

    public final String getAccountNumberPattern() {
        return "[0-9]*";
    }

    public final int getAccountNumberMinLength() {
        return 12;
    }

    public final int getMaxNameLength() {
        return 32;
    }

    public final int getPasswordMinLength() {
        return 8;
    }

    public final String getPhoneMask() {
        return "###-###-####";
    }

    public final int getPhoneLength() {
        return 10;
    }

    public final int getPhoneDigitCount() {
        return 10;
    }

    public final String getSsnMask() {
        return "###-##-####";
    }

    public final int getSsnLength() {
        return 9;
    }

    public final int getSsnDigitCount() {
        return 9;
    }

    public final String getEinMask() {
        return "##-#######";
    }

    public final int getMaxEmailLength() {
        return 50;
    }

    public final int getUsernameMinLength() {
        return 6;
    }

    public final int getPostalCodeLength() {
        return 5;
    }

    public final String getEmailDomainSymbols() {
        return "_@.+";
    }

    public final String getZipPlusFourMask() {
        return "#####-####";
    }

    public final int getZipPlusFourLength() {
        return 9;
    }

    public final int getZipCodeLength() {
        return 5;
    }
}
