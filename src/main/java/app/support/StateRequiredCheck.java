/*
 * Validation rule for the state field that passes when the text is not blank and otherwise reports
 * its fixed message.
 */
package app.support;

import app.error.ValidationRule;

import app.util.ViewUtilsKt;

public final class StateRequiredCheck extends ValidationRule {
    StateRequiredCheck() {
        super("Please select State.");
    }

    @Override
    public boolean validate(String str) {
        return ViewUtilsKt.isNotBlank(str);
    }
}
