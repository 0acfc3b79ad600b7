/*
 * Accepts text no longer than maxLength characters, as counted by String.length().
 */
package app.validation;

import java.util.Objects;

import app.error.ValidationRule;
import kotlin.jvm.internal.Intrinsics;

public final class MaxLengthValidator extends ValidationRule {
    private int maxLength;

    public MaxLengthValidator(int i, String errorMessage) {
        super(errorMessage);
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        this.maxLength = i;
    }

    @Override
    public final boolean validate(String text) {
        Objects.requireNonNull(text);
        // The limit is inclusive: with maxLength 5, "hello" passes and "hello!" fails. A negative
        // limit rejects all text.
        return text.length() <= this.maxLength;
    }
}
