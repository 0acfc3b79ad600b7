/*
 * Builds ordered lists of validators and password hints for form fields, taking limits and masks
 * from InputConfig and StringResources. Each call returns a new ArrayList, so callers may change
 * it freely. Within every validator list the empty check comes first, followed by the format
 * checks.
 */
package app.util;

import app.validation.email.EmailRule;
import app.error.ValidationRule;
import app.hint.PasswordHint;
import app.validation.LengthRangeValidator;
import app.validation.MaskedLengthValidator;
import app.validation.NotAllZerosValidator;
import app.validation.NotEmptyValidator;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.text.StringsKt;

public final class ValidationRules {
    public static final ValidationRules INSTANCE = new ValidationRules();

    private ValidationRules() {
    }

    public final ArrayList<ValidationRule> accountNumberRules() {
        InputConfig inputConfig = InputConfig.INSTANCE;
        int min = inputConfig.getAccountNumberMinLength();
        int max = inputConfig.getAccountNumberMaxLength();
        // With min 12 and max 13 the message reads "12 - 13"; equal limits would give a single
        // number.
        String range = min == max ? String.valueOf(min) : (min + " - " + max);
        return new ArrayList<>(Arrays.asList(new NotEmptyValidator("Please enter Account Number."), new NotAllZerosValidator("Please enter a valid 12-13 digit Account Number."), new MaskedLengthValidator(min, max, "Please enter valid " + range + " digit Account Number.", inputConfig.getCardNumberMask(), false, false, 48, null)));
    }

    public final ArrayList<ValidationRule> emailRules() {
        return new ArrayList<>(Arrays.asList(new NotEmptyValidator("Please enter Email Address."), new EmailRule("Please enter a valid Email Address.")));
    }

    public final ArrayList<ValidationRule> phoneRules() {
        StringResources.Companion companion = StringResources.INSTANCE;
        // The third rule accepts blank input, so an empty field is reported only once, by
        // NotEmptyValidator.
        return new ArrayList<>(Arrays.asList(new NotEmptyValidator("Please enter Phone Number."), new MaskedLengthValidator(companion.getPhoneMinLength(), companion.getPhoneMaxLength(), "Please enter a valid 10-digit Phone Number.", InputConfig.INSTANCE.getPhoneMask(), false, false, 48, null), new ValidationRule("Please enter a valid 10-digit Phone Number.") {
            @Override
            public boolean validate(String input) {
                // Valid when empty or when the masked number is not made of zeros only
                String masked = StringResources.INSTANCE.applyMask(ViewUtilsKt.trimOrEmpty(input), InputConfig.INSTANCE.getPhoneMask());
                return ViewUtilsKt.isBlank(masked) || StringsKt.replace(masked, "0", "", false).length() > 0;
            }
        }));
    }

    public final ArrayList<ValidationRule> usernameRules() {
        InputConfig inputConfig = InputConfig.INSTANCE;
        // Length runs from the username minimum (6) to the email maximum (50).
        return new ArrayList<>(Arrays.asList(new NotEmptyValidator("Please enter Username."), new LengthRangeValidator(inputConfig.getUsernameMinLength(), inputConfig.getMaxEmailLength(), "Please enter a valid username: Minimum " + StringResources.INSTANCE.getMinUsernameText() + " characters and No Space is allowed.", false, 8, null)));
    }

    /**
     * Returns hints with a pass flag, not validators. Both checks use the trimmed password, so
     * leading or trailing spaces neither fail "No Spaces" nor count toward length. Limits are 6
     * and 50: "abcdef" passes, a 51-character password fails.
     */
    public final ArrayList<PasswordHint> passwordRules(String password) {
        InputConfig inputConfig = InputConfig.INSTANCE;
        int min = inputConfig.getUsernameMinLength();
        int max = inputConfig.getMaxEmailLength();
        ArrayList<PasswordHint> hints = new ArrayList<>();
        hints.add(new PasswordHint("No Spaces", !StringsKt.contains(ViewUtilsKt.trimOrEmpty(password), " ", false)));
        int length = ViewUtilsKt.trimOrEmpty(password).length();
        hints.add(new PasswordHint("Minimum " + min + " characters", min <= length && length <= max));
        return hints;
    }
}
