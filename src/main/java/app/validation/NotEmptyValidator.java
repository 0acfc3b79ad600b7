/*
 * Accepts any text with at least one character.
 */
package app.validation;

import java.util.Objects;

import app.error.ValidationRule;
import kotlin.jvm.internal.Intrinsics;

public final class NotEmptyValidator extends ValidationRule {
    public NotEmptyValidator(String errorMessage) {
        super(errorMessage);
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
    }

    @Override
    public final boolean validate(String text) {
        Objects.requireNonNull(text);
        // Whitespace counts, so " " passes and only "" fails.
        return text.length() > 0;
    }
}
