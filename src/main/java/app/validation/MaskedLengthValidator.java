/*
 * Checks the length of text that may contain a mask. By default it measures the text returned from
 * ThemeHelper.unmaskText for maskPattern rather than the raw input. Bounds are inclusive, and
 * Integer.MIN_VALUE and Integer.MAX_VALUE switch a bound off. checkRange throws
 * IllegalStateException before anything is measured whenever minLength exceeds maxLength.
 */
package app.validation;

import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

import app.error.ValidationRule;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import app.util.ThemeHelper;

public final class MaskedLengthValidator extends ValidationRule {
    private boolean allowEmpty;
    private int maxLength;
    private int minLength;
    private String maskPattern = "";
    private boolean stripMask;

    public MaskedLengthValidator(int i, int i2, String errorMessage, String maskPattern2, boolean z, boolean z2) {
        super(errorMessage);
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        Intrinsics.checkNotNullParameter(maskPattern2, "maskPattern");
        this.minLength = i;
        this.maxLength = i2;
        this.maskPattern = maskPattern2;
        this.stripMask = z;
        this.allowEmpty = z2;
    }

    public MaskedLengthValidator(int i, int i2, String str, String str2, boolean z, boolean z2, int i3, DefaultConstructorMarker defaultConstructorMarker) {
        // This is the default-argument bridge: bit 16 of i3 substitutes false for stripMask, and
        // bit 32 substitutes true for allowEmpty, the fifth and sixth arguments.
        this(i, i2, str, str2, (i3 & 16) != 0 ? false : z, (i3 & 32) != 0 ? true : z2);
    }

    @Override
    public final boolean validate(String text) {
        Objects.requireNonNull(text);
        // With allowEmpty true, empty text still goes through checkLength, so any minLength above
        // 0 rejects it.
        return (this.allowEmpty || !(text.length() == 0)) ? checkLength(text) : true;
    }

    private final boolean checkLength(String str) {
        // This runs on each call, so a bad range throws only when some text reaches this point.
        checkRange(this.minLength, this.maxLength);
        int length = str.length();
        // Unless stripMask is set, the length is measured on the unmasked text.
        if (!this.stripMask) {
            // For example, with minLength and maxLength both 10, the input passes only if
            // unmaskText returns exactly 10 characters, whatever the length of the masked form.
            length = ThemeHelper.INSTANCE.unmaskText(str, this.maskPattern).length();
        }
        int i = this.minLength;
        boolean z = i == Integer.MIN_VALUE || length >= i;
        int i2 = this.maxLength;
        // The upper bound is tested only when the lower one holds.
        return z && (i2 == Integer.MAX_VALUE || length <= i2);
    }

    private final void checkRange(int i, int i2) {
        if (i > i2) {
            StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
            Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2)};
            String format = String.format(Locale.getDefault(), "'minLength' (%d) should be smaller than 'maxLength' (%d)", Arrays.copyOf(objArr, objArr.length));
            Intrinsics.checkNotNullExpressionValue(format, "format(locale, format, *args)");
            throw new IllegalStateException(format);
        }
    }
}
