package app.validator;

import app.hint.PasswordHint;
import app.util.ValidationRules;

/**
 * A password is valid when it meets every rule ValidationRules lists (no spaces, length) and has
 * the character classes asked for: upper case, lower case, digit, symbol.
 */
public final class PasswordValidator {
    private final boolean upperCase;
    private final boolean lowerCase;
    private final boolean digit;
    private final boolean symbol;
    private final boolean spaces;

    public PasswordValidator(boolean upperCase, boolean lowerCase, boolean digit, boolean symbol, boolean spaces) {
        this.upperCase = upperCase;
        this.lowerCase = lowerCase;
        this.digit = digit;
        this.symbol = symbol;
        this.spaces = spaces;
    }

    /** Kotlin's default-argument form: a set mask bit leaves that requirement off. */
    public PasswordValidator(boolean upperCase, boolean lowerCase, boolean digit, boolean symbol, boolean spaces, int mask, Object marker) {
        this((mask & 1) == 0 && upperCase, (mask & 2) == 0 && lowerCase, (mask & 4) == 0 && digit, (mask & 8) == 0 && symbol, (mask & 16) == 0 && spaces);
    }

    public boolean isValid(String password) {
        String text = password == null ? "" : password;
        for (PasswordHint hint : ValidationRules.INSTANCE.passwordRules(text)) {
            if (!hint.isValid() && !(spaces && hint.getHint().equals("No Spaces"))) {
                return false;
            }
        }
        return (!upperCase || !text.equals(text.toLowerCase())) && (!lowerCase || !text.equals(text.toUpperCase()))
                && (!digit || text.matches(".*\\d.*")) && (!symbol || text.matches(".*[^A-Za-z0-9 ].*"));
    }
}
