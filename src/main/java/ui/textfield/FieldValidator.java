package ui.textfield;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import app.error.ValidationRule;

/**
 * The rules of one input field: validate() checks the field's text against each rule in turn and shows
 * the first failing rule's message on the field (or clears it when all pass).
 */
public final class FieldValidator extends ValidationRule {
    private final TextInputLayout layout;
    private final List<ValidationRule> rules = new ArrayList<>();
    private String error = "";

    public FieldValidator(TextInputLayout layout) {
        this.layout = layout;
    }

    public void add(ValidationRule rule) {
        rules.add(rule);
    }

    /** Drops the rules and the message shown. */
    public void clear() {
        rules.clear();
        error = "";
        layout.setError(null);
    }

    /** The field's current text. */
    public String getValue() {
        return layout.getEditText() == null ? "" : layout.getEditText().getText().toString();
    }

    /** The message of the rule that failed last time, "" when none. */
    public String getError() {
        return error;
    }

    public boolean validate() {
        return validate(getValue());
    }

    @Override
    public boolean validate(String input) {
        error = "";
        boolean valid = true;
        for (ValidationRule rule : rules) {
            if (!rule.validate(input)) {
                error = rule.getText();
                valid = false;
                break;
            }
        }
        layout.setError(error.isEmpty() ? null : error);
        return valid;
    }
}
