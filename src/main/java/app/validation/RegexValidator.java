/*
 * Accepts text only when the stored pattern matches all of it.
 */
package app.validation;

import java.util.Objects;

import app.error.ValidationRule;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public class RegexValidator extends ValidationRule {
    private String pattern;

    public RegexValidator(String regex, String errorMessage) {
        super(errorMessage);
        Intrinsics.checkNotNullParameter(regex, "regex");
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        this.pattern = regex;
    }

    @Override
    public boolean validate(String str) {
        Objects.requireNonNull(str);
        // Regex.matches needs the whole input to match, so \d+ accepts "123" but not "12a". The
        // pattern is compiled anew on every call, so an invalid pattern throws here rather than in
        // the constructor.
        return new Regex(this.pattern).matches(str);
    }
}
