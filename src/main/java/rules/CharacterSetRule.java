/*
 * Checks the whole value against the chosen set's pattern. A null value fails, and because the
 * pattern ends in *, an empty string passes.
 */
package rules;

import app.error.ValidationRule;

/** Passes when every character of the value belongs to the given set. */
public final class CharacterSetRule extends ValidationRule {
    public enum CharacterSet {
        ALPHA_NUMERIC_SYMBOLS("[\\x21-\\x7E]*");

        final String pattern;

        CharacterSet(String pattern) {
            this.pattern = pattern;
        }
    }

    private final CharacterSet set;

    public CharacterSetRule(CharacterSet set, String errorMessage) {
        super(errorMessage);
        this.set = set;
    }

    @Override
    public boolean validate(String value) {
        // String.matches needs the entire value to match, so a single space or non-ASCII character
        // fails the rule.
        return value != null && value.matches(set.pattern);
    }
}
