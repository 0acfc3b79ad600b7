/*
 * Turns a form field's declared type and validation settings into an ordered list of validation
 * rules, and parses the field's first response string as JSON into form models. createRules
 * dispatches on the type string to per-type builders. Most builders choose between the
 * JSON-supplied messages (when isForceShowJsonErrors is set) and messages generated by
 * buildErrorMessage and promptFor, then append not-empty, length, mask and content rules. The
 * nested rule classes call back into the shared singleton instance for the phone-digit and
 * blank-number checks. shouldValidateWithContext decides whether a field is validated at all, and
 * the parse methods substitute "{}" for a blank response.
 */
package address.autocomplete;

import android.content.Context;

import app.error.ValidationRule;
import app.util.InputConfig;
import app.util.StringResources;
import app.util.ViewUtilsKt;
import app.validation.LengthRangeValidator;
import app.validation.MaskedLengthValidator;
import app.validation.MaxLengthValidator;
import app.validation.MinLengthValidator;
import app.validation.NotAllZerosValidator;
import app.validation.NotEmptyValidator;

import checks.CharacterRule;

import form.ContactInfo;
import form.FormField;
import form.FormInput;
import form.SelectedOption;
import form.ValidatedField;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import rules.CharacterSetRule;
import app.validation.email.EmailRule;

import kotlin.text.StringsKt;

public final class RegistrationFieldRules {

    /**
     * Accepts a value only when, after the StringResources phone mask is stripped, it is all
     * digits, longer than three characters, and its first three digits read as a number above 1. A
     * null value is checked as an empty string.
     */
    public static final class PhoneNumberRule extends ValidationRule {

        PhoneNumberRule(String errorMessage) {
            super(errorMessage);
        }

        @Override
        public boolean validate(String value) {
            if (value == null) {
                value = "";
            }

            // The unmasked text reaches isValidPhoneDigits through the static checkPhoneDigits
            // bridge on the shared singleton.
            return RegistrationFieldRules.checkPhoneDigits(RegistrationFieldRules.instance, StringResources.Companion.stripMask(value, StringResources.Companion.getPhoneMask()));
        }
    }

    /**
     * Delegates entirely to a fresh CharacterRule and passes the value through unchanged,
     * including null.
     */
    public static final class PasswordRule extends ValidationRule {

        PasswordRule(String errorMessage) {
            super(errorMessage);
        }

        @Override
        public boolean validate(String value) {
            return new CharacterRule().isValid(value);
        }
    }

    /**
     * Passes when the unmasked value is blank or has at least one character other than '0'. For
     * example, "0000000000" becomes "" after the zeros are removed and fails, while "0000000001"
     * leaves "1" and passes. Because blank input passes, this rule does not enforce that a value
     * is present. It strips the InputConfig phone mask, not the StringResources one.
     */
    public static final class NonZeroDigitsRule extends ValidationRule {

        NonZeroDigitsRule(String errorMessage) {
            super(errorMessage);
        }

        @Override
        public boolean validate(String value) {
            String digits = StringResources.Companion.stripMask(ViewUtilsKt.orEmpty(value), InputConfig.INSTANCE.getPhoneMask());
            return ViewUtilsKt.isBlank(digits) || StringsKt.replace(digits, "0", "", false).length() > 0;
        }
    }


    /**
     * Singleton used by the nested rule classes and by the builders. The private constructor keeps
     * it the only instance.
     */
    public static final RegistrationFieldRules instance = new RegistrationFieldRules();

    /**
     * Rejects values that isBlankNumber reports as blank, that is, values made only of zeros,
     * dashes, slashes and parentheses once outer whitespace is trimmed. Null is checked as "".
     */
    public static final class NonBlankNumberRule extends ValidationRule {

        NonBlankNumberRule(String errorMessage) {
            super(errorMessage);
        }

        @Override
        public boolean validate(String value) {
            return RegistrationFieldRules.instance.isBlankNumber(value == null ? "" : value) ? false : true;
        }
    }

    private RegistrationFieldRules() {
    }


    /**
     * Static bridge that takes the target instance explicitly and forwards to the private digit
     * check.
     */
    public static final boolean checkPhoneDigits(RegistrationFieldRules registrationFieldRules, String str) {
        return registrationFieldRules.isValidPhoneDigits(str);
    }

    /**
     * Appends a NonBlankNumberRule. Its message is the JSON invalid message when the field forces
     * JSON errors, and otherwise the message generated from the field's label and length bounds.
     */
    private final void addRequiredRule(ValidatedField validation, ArrayList<ValidationRule> rules, FormField registrationData) {
        String errorMessage = registrationData.isForceShowJsonErrors() ? validation.getInvalidErrorMessage() : buildErrorMessage(registrationData);
        rules.add(new NonBlankNumberRule(errorMessage));
    }

    /**
     * Adds at most one length rule, chosen from which bounds are non-zero. Min 5 and max 9 give
     * LengthRangeValidator(5, 9); only min 5 gives MinLengthValidator(5); only max 9 gives
     * MaxLengthValidator(9); both zero add nothing. Only the range validator receives the
     * mandatory flag.
     */
    private final void addLengthRule(ValidatedField validation, ArrayList<ValidationRule> rules, FormField registrationData) {
        String errorMessage = registrationData.isForceShowJsonErrors() ? validation.getInvalidErrorMessage() : buildErrorMessage(registrationData);
        ValidationRule rule;
        if (validation.getMaxLength() != 0 && validation.getMinLength() != 0) {
            rule = new LengthRangeValidator(validation.getMinLength(), validation.getMaxLength(), errorMessage, validation.isMandatory());
        } else if (validation.getMinLength() != 0) {
            rule = new MinLengthValidator(validation.getMinLength(), errorMessage);
        } else if (validation.getMaxLength() != 0) {
            rule = new MaxLengthValidator(validation.getMaxLength(), errorMessage);
        } else {
            return;
        }

        rules.add(rule);
    }

    /**
     * Makes the same one-of-three length choice as addLengthRule, but always uses the JSON invalid
     * message, whatever the force flag says.
     */
    private final void addSizeRule(ValidatedField validation, ArrayList<ValidationRule> rules) {
        String errorMessage = validation.getInvalidErrorMessage();
        ValidationRule rule;
        if (validation.getMaxLength() != 0 && validation.getMinLength() != 0) {
            rule = new LengthRangeValidator(validation.getMinLength(), validation.getMaxLength(), errorMessage, validation.isMandatory());
        } else if (validation.getMinLength() != 0) {
            rule = new MinLengthValidator(validation.getMinLength(), errorMessage);
        } else if (validation.getMaxLength() != 0) {
            rule = new MaxLengthValidator(validation.getMaxLength(), errorMessage);
        } else {
            return;
        }

        rules.add(rule);
    }

    /**
     * Adds a NotEmptyValidator carrying the JSON validate message only when the field is
     * mandatory. A field without validation settings gets an empty list.
     */
    private final ArrayList<ValidationRule> buildDobRules(FormField registrationData) {
        ValidatedField validation;
        ArrayList<ValidationRule> rules = new ArrayList<>();

        if ((validation = registrationData.getValidation()) != null) {
            String errorMessage = validation.getInvalidErrorMessage();
            String label = validation.getValidateMessage();
            if (validation.isMandatory()) {
                rules.add(new NotEmptyValidator(label));
            }
        }

        return rules;
    }

    /**
     * A blank response is replaced by "{}" so that JSONObject receives parsable text. Any parse or
     * factory failure is rethrown as is through sneakyThrow, whereas parseOptions swallows parse
     * errors.
     */
    public final FormInput parseFieldConfig(FormField registrationData) {
        try {
            Intrinsics.checkNotNullParameter(registrationData, "registrationData");

            String responseString = registrationData.getFirstResponse().getValue();
            String responseStringFixed = ViewUtilsKt.isBlank(responseString) ? "{}" : responseString;
            JSONObject json = new JSONObject(responseStringFixed);
            return FormInput.factory.create(json);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Maps the field type to its rule list. Types not listed get an empty list. The type must be
     * non-null, because a Java switch on a String dereferences it.
     */
    public final ArrayList<ValidationRule> createRules(FormField registrationData) {
        Intrinsics.checkNotNullParameter(registrationData, "registrationData");

        String type = registrationData.getType();
        switch (type) {
            case "datepickershow":
            case "timeslot":
            case "input":
                return buildInputRules(registrationData);
            case "select":
                return buildSelectRules(registrationData);
            // Autocomplete fields must carry validation settings, since checkNotNull throws
            // otherwise. They get only the size rule with the JSON message.
            case "autocomplete": {
                ArrayList<ValidationRule> rules = new ArrayList<>();
                ValidatedField validation = registrationData.getValidation();
                Intrinsics.checkNotNull(validation);
                addSizeRule(validation, rules);
                return rules;
            }
            case "dob":
                return buildDobRules(registrationData);
            case "phone":
                return buildPhoneRules(registrationData);
            case "password":
                return buildPasswordRules(registrationData);
            default:
                return new ArrayList<>();
        }
    }

    /**
     * Builds the required-field prompt from the lowercased label; a label of "Email" gives "Please
     * enter email".
     */
    private  String promptFor(FormField registrationData) {
        String s = registrationData.getLabel().toLowerCase();
        Intrinsics.checkNotNullExpressionValue(s, "this as java.lang.String).toLowerCase()");

        return "Please enter " + s;
    }

    /**
     * Derives a generated message from the field's min and max lengths, treating missing
     * validation as zero for both.
     */
    private  String buildErrorMessage(FormField registrationData) {
        ValidatedField validation = registrationData.getValidation();
        int minLength = validation != null ? validation.getMinLength() : 0;
        ValidatedField validation2 = registrationData.getValidation();
        int maxLength = validation2 != null ? validation2.getMaxLength() : 0;

        // Traced with label "Phone": min 9, max 9 gives "Please enter a valid 9 digit phone"; min
        // 5, max 9 gives "Please enter a valid 5 to 9 digit phone"; min 1, max 10 gives "Please
        // enter a valid phone"; only min 5 gives "Please enter a valid 5 digit phone"; only max
        // set gives "Please enter a valid phone"; neither gives "".
        return minLength != 0 && maxLength != 0 ? (minLength != maxLength ? minLength != 1 ? "Please enter a valid " + minLength + " to " + maxLength + " digit " + registrationData.getLabel().toLowerCase() : new StringBuilder().append("Please enter a valid ").append(registrationData.getLabel().toLowerCase()).toString() : new StringBuilder().append("Please enter a valid ").append(minLength).append(" digit ").append(registrationData.getLabel().toLowerCase()).toString()) : minLength != 0 ? new StringBuilder().append("Please enter a valid ").append(minLength).append(" digit ").append(registrationData.getLabel().toLowerCase()).toString() : maxLength != 0 ? new StringBuilder().append("Please enter a valid ").append(registrationData.getLabel().toLowerCase()).toString() : "";
    }

    /**
     * A NotEmptyValidator is added first for mandatory fields, then rules chosen by the validation
     * inputType. A null or unrecognised inputType leaves only the not-empty rule. A field without
     * validation settings yields an empty list.
     */
    private final ArrayList<ValidationRule> buildInputRules(FormField registrationData) {
        ArrayList<ValidationRule> rules = new ArrayList<>();

        ValidatedField validation = registrationData.getValidation();
        if (validation == null) {
            return rules;
        }

        // With the force flag set, both the invalid message and the empty-field label come from
        // JSON; otherwise they are generated from the label and length bounds.
        String errorMessage = registrationData.isForceShowJsonErrors() ? validation.getInvalidErrorMessage() : buildErrorMessage(registrationData);
        String label = registrationData.isForceShowJsonErrors() ? validation.getValidateMessage() : promptFor(registrationData);

        if (validation.isMandatory()) {
            rules.add(new NotEmptyValidator(label));
        }

        ValidatedField validation2 = registrationData.getValidation();
        String inputType = validation2 != null ? validation2.getInputType() : null;
        if (inputType != null) {
            switch (inputType) {
                case "SSN":
                case "TAXID":
                    // The masked length bounds come from the validation when positive, and
                    // otherwise fall back to the StringResources SSN defaults. TAXID uses the
                    // tax-id mask and SSN uses the SSN mask. A NonBlankNumberRule follows.
                    rules.add(new MaskedLengthValidator(validation.getMinLength() > 0 ? validation.getMinLength() : StringResources.Companion.getSsnMinLength(), validation.getMaxLength() > 0 ? validation.getMaxLength() : StringResources.Companion.getSsnMaxLength(), errorMessage, Intrinsics.areEqual((validation2 = registrationData.getValidation()) != null ? validation2.getInputType() : null, "TAXID") ? StringResources.Companion.getTaxIdMask() : StringResources.Companion.getSsnMask(), false, validation.isMandatory(), 16, null));
                    instance.addRequiredRule(validation, rules, registrationData);
                    break;
                case "NAME":
                case "USERID":
                case "TEXT":
                    // These text-like input types get only the length rule derived from the
                    // validation bounds.
                    instance.addLengthRule(validation, rules, registrationData);
                    break;
                case "EMAIL":
                    instance.addLengthRule(validation, rules, registrationData);
                    rules.add(new EmailRule(errorMessage));
                    break;
                // This inputType is separate from the "password" field type handled by
                // buildPasswordRules; here the content check is a CharacterSetRule that allows
                // alphanumerics and symbols.
                case "PASSWORD":
                    instance.addLengthRule(validation, rules, registrationData);
                    rules.add(new CharacterSetRule(CharacterSetRule.CharacterSet.ALPHA_NUMERIC_SYMBOLS, errorMessage));
                    break;
                case "PHONE":
                    // A phone inputType stacks a length rule, a blank-number rule and the
                    // prefix-digit PhoneNumberRule, all sharing the same invalid message.
                    instance.addLengthRule(validation, rules, registrationData);
                    instance.addRequiredRule(validation, rules, registrationData);
                    rules.add(new PhoneNumberRule(errorMessage));
                    break;
                case "ZIPCODE":
                    // Zip codes get both the plain length rule and the masked length rule. The
                    // masked bounds fall back to the StringResources zip defaults when the
                    // validation values are zero.
                    instance.addLengthRule(validation, rules, registrationData);
                    // the zip code mask rule is built and added to the rules
                    rules.add(new MaskedLengthValidator(validation.getMinLength() > 0 ? validation.getMinLength() : StringResources.Companion.getZipMinLength(), validation.getMaxLength() > 0 ? validation.getMaxLength() : StringResources.Companion.getZipMaxLength(), errorMessage, StringResources.Companion.getZipMask(), false, validation.isMandatory(), 16, null));
                    instance.addRequiredRule(validation, rules, registrationData);
                    break;
                case "ACCOUNT":
                    // Account numbers skip addLengthRule and use only the masked length bounds,
                    // with StringResources account defaults, followed by a not-all-zeros check.
                    rules.add(new MaskedLengthValidator(validation.getMinLength() > 0 ? validation.getMinLength() : StringResources.Companion.getAccountMinLength(), validation.getMaxLength() > 0 ? validation.getMaxLength() : StringResources.Companion.getAccountMaxLength(), errorMessage, StringResources.Companion.getAccountMask(), false, validation.isMandatory(), 16, null));
                    rules.add(new NotAllZerosValidator(errorMessage));
                    break;
            }
        }

        return rules;
    }

    /**
     * Always uses the JSON messages, whatever the force flag says. A field with validation
     * settings gets a not-empty rule when mandatory, then the size rule, then the
     * CharacterRule-based PasswordRule.
     */
    private final ArrayList<ValidationRule> buildPasswordRules(FormField registrationData) {
        ValidatedField validation;
        ArrayList<ValidationRule> rules = new ArrayList<>();

        if ((validation = registrationData.getValidation()) != null) {
            String errorMessage = validation.getInvalidErrorMessage();
            String label = validation.getValidateMessage();
            if (validation.isMandatory()) {
                rules.add(new NotEmptyValidator(label));
            }
            instance.addSizeRule(validation, rules);
            rules.add(new PasswordRule(errorMessage));
        }

        return rules;
    }

    /**
     * Both messages are computed before validation is checked for null, so a field without
     * validation still builds them but receives an empty list.
     */
    private final ArrayList<ValidationRule> buildPhoneRules(FormField registrationData) {
        ArrayList<ValidationRule> rules = new ArrayList<>();

        String errorMessage = registrationData.isForceShowJsonErrors() ? ViewUtilsKt.orDefault(registrationData.getValidation() != null ? registrationData.getValidation().getInvalidErrorMessage() : null, null, 1, null) : buildErrorMessage(registrationData);
        String label = registrationData.isForceShowJsonErrors() ? ViewUtilsKt.orDefault(registrationData.getValidation() != null ? registrationData.getValidation().getValidateMessage() : null, null, 1, null) : promptFor(registrationData);

        ValidatedField validation = registrationData.getValidation();
        if (validation != null) {
            if (validation.isMandatory()) {
                rules.add(new NotEmptyValidator(label));
            }
            // Phone length is measured against the StringResources phone mask, and the phone min
            // and max defaults apply when the validation bounds are not positive.
            rules.add(new MaskedLengthValidator(validation.getMinLength() > 0 ? validation.getMinLength() : StringResources.Companion.getPhoneMinLength(), validation.getMaxLength() > 0 ? validation.getMaxLength() : StringResources.Companion.getPhoneMaxLength(), errorMessage, StringResources.Companion.getPhoneMask(), false, validation.isMandatory(), 16, null));

            ValidatedField validation2 = registrationData.getValidation();
            // The non-zero-digits check is skipped only when validation marks the field disabled.
            if (validation2 == null || !validation2.isDisabled()) {
                rules.add(new NonZeroDigitsRule(errorMessage));
            }
        }

        return rules;
    }

    /**
     * Gives select fields a not-empty rule when mandatory plus the size rule, both with JSON
     * messages. No validation settings means no rules.
     */
    private final ArrayList<ValidationRule> buildSelectRules(FormField registrationData) {
        ValidatedField validation;
        ArrayList<ValidationRule> rules = new ArrayList<>();

        if ((validation = registrationData.getValidation()) != null) {
            String errorMessage = validation.getInvalidErrorMessage();
            String label = validation.getValidateMessage();
            if (validation.isMandatory()) {
                rules.add(new NotEmptyValidator(label));
            }
            instance.addSizeRule(validation, rules);
        }

        return rules;
    }

    /**
     * Unlike the other parse methods, a malformed response is ignored, and the factory receives an
     * empty JSONObject instead.
     */
    public final ContactInfo parseOptions(FormField registrationData) {
        Intrinsics.checkNotNullParameter(registrationData, "registrationData");
        String responseString = registrationData.getFirstResponse().getValue();
        String responseStringFixed = ViewUtilsKt.isBlank(responseString) ? "{}" : responseString;
        JSONObject json = new JSONObject();
        try {
            json = new JSONObject(responseStringFixed);
        } catch (Exception e) {
        }

        return ContactInfo.factory.create(json);
    }

    /**
     * Works like parseFieldConfig but builds a SelectedOption: blank input becomes "{}" and
     * failures are rethrown unchanged.
     */
    public final SelectedOption parseDisplayConfig(FormField registrationData) {
        try {
            Intrinsics.checkNotNullParameter(registrationData, "registrationData");

            String responseString = registrationData.getFirstResponse().getValue();
            String responseStringFixed = ViewUtilsKt.isBlank(responseString) ? "{}" : responseString;
            JSONObject json = new JSONObject(responseStringFixed);
            return SelectedOption.factory.parse(json);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reports whether a value holds nothing besides zeros and the separators - / ( ). "000-000"
     * becomes "-" after zero removal and then "", so it is blank; "012/3" ends as "123" and is not
     * blank. If an exception is thrown, its stack trace is printed and false is returned.
     */
    public final boolean isBlankNumber(String fieldValue) {
        Intrinsics.checkNotNullParameter(fieldValue, "fieldValue");
        boolean bool = false;
        try {
            fieldValue = StringsKt.trim(fieldValue).toString();
            fieldValue = StringsKt.replace(fieldValue, "0", "", false);
            if (StringsKt.contains(fieldValue, "-", false)) {
                fieldValue = StringsKt.replace(fieldValue, "-", "", true);
            }
            if (StringsKt.contains(fieldValue, "/", false)) {
                fieldValue = StringsKt.replace(fieldValue, "/", "", true);
            }
            if (StringsKt.contains(fieldValue, "(", false)) {
                fieldValue = StringsKt.replace(fieldValue, "(", "", true);
            }
            if (StringsKt.contains(fieldValue, ")", false)) {
                fieldValue = StringsKt.replace(fieldValue, ")", "", true);
            }

            bool = ViewUtilsKt.isBlank(fieldValue);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return bool;
    }

    /**
     * An empty string counts as all digits. Character.isDigit also accepts non-ASCII Unicode
     * digits.
     */
    private final boolean isAllDigits(String value) {
        for (int n = 0; n < value.length(); ++n) {
            char c1 = value.charAt(n);
            if (!Character.isDigit(c1)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Empty input is invalid. Otherwise the trimmed value must be all digits, and its first three
     * digits, parsed only when it is longer than three characters, must exceed 1. "2125550100"
     * gives prefix 212 and is valid; "0015550100" gives prefix 1 and fails; "123" is too short, so
     * the prefix stays 0 and it fails.
     */
    private final boolean isValidPhoneDigits(String phoneNumber) {
        boolean z;
        if (!StringsKt.equals(phoneNumber, "", true)) {
            phoneNumber = StringsKt.trim(phoneNumber).toString();
            int prefixValue = !StringsKt.equals(phoneNumber, "", true) && phoneNumber.length() > 3 && this.isAllDigits(phoneNumber) ? Integer.parseInt(phoneNumber.substring(0, 3)) : 0;
            if (this.isAllDigits(phoneNumber) && prefixValue > 1) {
                z = true;
                return z;
            }
        }

        z = false;

        return z;
    }

    /**
     * For the listed types the decision is delegated to the field's own shouldValidate(context);
     * "select" and unknown types are always validated.
     */
    public final boolean shouldValidateWithContext(FormField registrationData, Context context) {
        Intrinsics.checkNotNullParameter(registrationData, "registrationData");
        Intrinsics.checkNotNullParameter(context, "context");

        String type = registrationData.getType();
        switch (type) {
            case "datepickershow":
            case "timeslot":
            case "autocomplete":
            case "dob":
            case "input":
            case "phone":
            case "password":
                return registrationData.shouldValidate(context);
            default:
                return true;
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic type erasure removes the cast to T at runtime, so the original throwable
        // propagates unwrapped. The RuntimeException return type lets callers write "throw
        // sneakyThrow(...)" so the compiler sees the method end.
        throw (T) thrown;
    }
}
