package app.field;

import java.util.ArrayList;
import java.util.List;

import app.error.ValidationRule;

/** A value with its rules: valid when the value passes every rule; the text is the first failing rule's. */
public final class ValidatedField extends ValidationRule {
    private final String value;
    private final List<ValidationRule> rules = new ArrayList<>();
    private String error = "";

    public ValidatedField(String value) {
        this.value = value;
    }

    public void add(ValidationRule rule) {
        rules.add(rule);
    }

    @Override
    public boolean validate(String input) {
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
