/*
 * Accepts text whose length lies between minLength and maxLength inclusive; Integer.MIN_VALUE and
 * Integer.MAX_VALUE are the values that switch a bound off. The range is checked on every validate
 * call, so an inverted range fails at validation time rather than at construction.
 */
package app.validation;

import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

import app.error.ValidationRule;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import app.util.ViewUtilsKt;

public final class LengthRangeValidator extends ValidationRule {
    private boolean allowBlank;
    private int maxLength;
    private int minLength;

    public LengthRangeValidator(int i, int i2, String errorMessage) {
        this(i, i2, errorMessage, true);
    }

    public LengthRangeValidator(int i, int i2, String errorMessage, boolean z) {
        super(errorMessage);
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        this.allowBlank = true;
        this.minLength = i;
        this.maxLength = i2;
        this.allowBlank = z;
    }

    public LengthRangeValidator(int i, int i2, String str, boolean z, int i3, DefaultConstructorMarker defaultConstructorMarker) {
        // This is the Kotlin default-argument bridge: bit 8 of i3 marks the fourth argument as
        // omitted and substitutes true for allowBlank.
        this(i, i2, str, (i3 & 8) != 0 ? true : z);
    }

    @Override
    public final boolean validate(String text) {
        Objects.requireNonNull(text);
        checkRange(this.minLength, this.maxLength);
        int length = text.length();
        boolean z = true;
        int i = this.minLength;
        // Text shorter than minLength fails here; for example, a minLength of 2 rejects "a".
        boolean z2 = i == Integer.MIN_VALUE || length >= i;
        if (!this.allowBlank && ViewUtilsKt.isBlank(text)) {
            z2 = true;
        }
        int i2 = this.maxLength;
        // For example, a maxLength of 4 rejects "abcde" at length 5. Both flags must hold for a
        // true result, so "abc" passes a range of 2 to 4.
        boolean z3 = i2 == Integer.MAX_VALUE || length <= i2;
        if (!z2 || !z3) {
            z = false;
        }
        return z;
    }

    private final void checkRange(int i, int i2) {
        // For example, minLength 5 with maxLength 3 throws IllegalStateException with the message
        // "'minLength' (5) should be smaller than 'maxLength' (3)". Equal bounds pass.
        if (i > i2) {
            StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
            Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2)};
            String format = String.format(Locale.getDefault(), "'minLength' (%d) should be smaller than 'maxLength' (%d)", Arrays.copyOf(objArr, objArr.length));
            Intrinsics.checkNotNullExpressionValue(format, "format(locale, format, *args)");
            throw new IllegalStateException(format);
        }
    }
}
