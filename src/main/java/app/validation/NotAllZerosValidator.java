/*
 * Rejects text made up only of zeros and whitespace.
 */
package app.validation;

import java.util.Objects;

import app.error.ValidationRule;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class NotAllZerosValidator extends ValidationRule {
    public NotAllZerosValidator(String errorMessage) {
        super(errorMessage);
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
    }

    @Override
    public final boolean validate(String str) {
        Objects.requireNonNull(str);
        // Removes every '0' and tests what is left for blankness. "000", "" and "0 0" fail, while
        // "010" passes.
        return !StringsKt.isBlank(StringsKt.replace(str, "0", "", false));
    }
}
