package app.fields;

import java.util.ArrayList;
import java.util.List;

import app.error.ValidationRule;

/** The rules for one value: it is valid when every rule passes; the message is that of the first rule that fails. */
public final class FieldValidation extends ValidationRule {
    private final String value;
    private final List<ValidationRule> rules = new ArrayList<>();
    private String message = "";

    public FieldValidation(String value) {
        this.value = value;
    }

    public void addRule(ValidationRule rule) {
        rules.add(rule);
    }

    public void add(ValidationRule rule) {
        rules.add(rule);
    }

    /** Checks the held value (the argument is not used). */
    @Override
    public boolean validate(String ignored) {
        message = "";
        for (ValidationRule rule : rules) {
            if (!rule.validate(value)) {
                message = rule.getText();
                return false;
            }
        }
        return true;
    }

    @Override
    public String getText() {
        return message;
    }
}
