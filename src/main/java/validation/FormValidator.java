package validation;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.error.ValidationRule;
import ui.textfield.FieldValidator;

/** Validates the fields of a form together and reports their values, or the messages of the fields that fail. */
public final class FormValidator {
    public static final Companion Companion = new Companion();
    private Callback callback;

    public interface Callback {
        void onInvalid(List<String> errors);

        void onValid(List<String> values);
    }

    public static final class Companion {
        public FormValidator create(Context context) {
            return new FormValidator();
        }
    }

    private FormValidator() {
    }

    public FormValidator setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /** Every field is checked (so each shows its own message); a rule that is not a field checks "". */
    public boolean validate(ValidationRule... rules) {
        List<String> values = new ArrayList<>();
        List<String> errors = new ArrayList<>();
        for (ValidationRule rule : rules) {
            String value = rule instanceof FieldValidator ? ((FieldValidator) rule).getValue() : "";
            values.add(value);
            if (!rule.validate(value)) errors.add(rule instanceof FieldValidator ? ((FieldValidator) rule).getError() : rule.getText());
        }
        if (callback != null) {
            if (errors.isEmpty()) callback.onValid(values);
            else callback.onInvalid(errors);
        }
        return errors.isEmpty();
    }
}
