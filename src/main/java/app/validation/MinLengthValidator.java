/*
 * Accepts text with at least minLength characters.
 */
package app.validation;

import java.util.Objects;

import app.error.ValidationRule;
import kotlin.jvm.internal.Intrinsics;

public final class MinLengthValidator extends ValidationRule {
    private int minLength;

    public MinLengthValidator(int i, String errorMessage) {
        super(errorMessage);
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        this.minLength = i;
    }

    @Override
    public final boolean validate(String text) {
        Objects.requireNonNull(text);
        // The limit is inclusive, so minLength 3 accepts "abc". A limit of 0 or less accepts all
        // text, empty included.
        return text.length() >= this.minLength;
    }
}
