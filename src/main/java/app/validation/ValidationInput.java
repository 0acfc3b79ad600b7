package app.validation;

import java.util.ArrayList;
import java.util.List;

import app.error.ValidationRule;

/**
 * One form value with the rules it must pass (form/FormField.getValidations). As a rule it checks its own
 * value, not the text handed to validate, and reports the message of the first rule that fails.
 */
public final class ValidationInput extends ValidationRule {
    private final String value;
    private final List<ValidationRule> rules = new ArrayList<>();
    private String error = "";

    public ValidationInput(String value) {
        this.value = value == null ? "" : value;
    }

    public void addRule(ValidationRule rule) {
        rules.add(rule);
    }

    public List<ValidationRule> getValidations() {
        return rules;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean validate(String ignored) {
        error = "";
        for (ValidationRule rule : rules) {
            if (!rule.validate(value)) {
                error = rule.getText();
                return false;
            }
        }
        return true;
    }

    @Override
    public String getText() {
        return error;
    }
}
