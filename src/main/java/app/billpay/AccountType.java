/*
 * Defines three account kinds, each pairing an integer code, a string key and a string resource id
 * for its label. The Companion finds a constant by linear scan of values(), matching either the
 * key or the code, and returns null when nothing matches. The static fromCode is a shortcut to the
 * Companion version.
 */
package app.billpay;

import com.pelnelio.swg.R;

import java.util.Objects;

public enum AccountType {
    /**
     * Codes do not follow declaration order: this first constant has code 1 and the next has code
     * 0, so lookups must go through getCode and not ordinal().
     */
    PERSONAL_SAVING(1, "SAVINGS", R.string.ML_PersonalSavings),
    PERSONAL_CHECKING(0, "CHECKING", R.string.ML_PersonalChecking),
    BUSINESS_SAVING(2, "BIZCHECKING", R.string.ML_BusinessChecking);

    public static final Companion Companion = new Companion();

    /**
     * Passes straight to Companion.fromCode, so an unknown code such as 3 yields null and callers
     * must handle that.
     */
    public static AccountType fromCode(int code) { return Companion.fromCode(code); }

    private final int code;
    private final String key;
    private final int labelResId;

    public static final class Companion {

        /**
         * Objects.equals makes a null key return null instead of throwing; the match is exact and
         * case-sensitive, so "SAVINGS" finds PERSONAL_SAVING but "savings" finds nothing.
         */
        public final AccountType fromKey(String accountTypeKey) {
            for (AccountType accountType : AccountType.values()) {
                if (Objects.equals(accountType.getKey(), accountTypeKey)) {
                    return accountType;
                }
            }
            return null;
        }

        /**
         * The scan returns the first declared constant with a matching code, so if two constants
         * ever shared a code the later one could never be found.
         */
        public final AccountType fromCode(int code) {
            for (AccountType accountType : AccountType.values()) {
                if (accountType.getCode() == code) {
                    return accountType;
                }
            }
            return null;
        }

        private Companion() {
        }
    }

    private AccountType(int code, String key, int labelResId) {
        this.code = code;
        this.key = key;
        this.labelResId = labelResId;
    }

    public final int getLabelResId() {
        return labelResId;
    }

    public final String getKey() {
        return key;
    }

    public final int getCode() {
        return code;
    }
}
