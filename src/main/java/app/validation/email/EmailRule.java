package app.validation.email;

import android.util.Patterns;

import app.error.ValidationRule;

/** Passes an e-mail address of the usual form name@domain.tld. */
public final class EmailRule extends ValidationRule {
    public EmailRule(String errorMessage) {
        super(errorMessage);
    }

    @Override
    public boolean validate(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches();
    }
}
