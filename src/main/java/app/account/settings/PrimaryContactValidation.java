/*
 * Validates one primary contact address entered in a form, with the rule set chosen by an int
 * type: 1 selects email rules, 2 selects phone rules, and any other value selects none.
 * createRules builds the rule list for that type, and getValidations wraps the current address
 * with those rules in a single ValidationInput for FormValidator. setAddress replaces the address
 * and clears the valid flag, so the form has to be validated again after any edit.
 */
package app.account.settings;

import app.error.ValidationRule;

import app.form.FormValidator;
import app.util.InputConfig;
import app.util.StringResources;
import app.validation.MaskedLengthValidator;
import app.validation.NotEmptyValidator;

import kotlin.collections.CollectionsKt;

import com.pelnelio.swg.R;

import app.validation.email.EmailRule;
import app.validation.ValidationInput;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PrimaryContactValidation extends FormValidator {
    public static final Companion Companion = new Companion(null);
    private String address;
    private String hint;
    private int position;
    private final int type;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getHintForType(int type) {
            // Only type 2 has an input hint, the configured phone mask; every other type gets "".
            return type != 2 ? "" : InputConfig.INSTANCE.getPhoneMask();
        }

        /**
         * Maps type 1 to 2, type 2 to 6 and any other type to 8.
         */
        public final int getLengthLimit(int type) {
            if (type != 1) {
                return type != 2 ? 8 : 6;
            }
            return 2;
        }
    }

    // Uses the default value for every parameter whose bit is set in mask.
    public PrimaryContactValidation(int type, String hint, String data, boolean flag, int position, int mask, DefaultConstructorMarker marker) {
        // Bits 2, 4, 8 and 16 default hint, data, flag and position. Type has no default, so bit 1
        // is never read.
        this(type, (mask & 2) != 0 ? "" : hint, (mask & 4) != 0 ? "" : data, (mask & 8) != 0 ? false : flag, (mask & 16) != 0 ? 0 : position);
    }

    public final ArrayList<ValidationRule> createRules() {
        StringResources.Companion resources;
        int type = this.type;
        // Rules are rebuilt on every call, so messages and phone lengths come from StringResources
        // at validation time. An unknown type returns an empty list.
        if (type != 1) {
            if (type != 2) {
                return new ArrayList<>();
            }
            resources = StringResources.Companion;
            // The not-empty rule is listed before the masked length rule, and both use the
            // primary-phone messages. Minimum and maximum lengths come from StringResources, and
            // the mask comes from InputConfig.
            return CollectionsKt.arrayListOf(new NotEmptyValidator(resources.getString(R.string.ML_EmptyPrimaryPhone)), new MaskedLengthValidator(resources.getPhoneMinLength(), resources.getPhoneMaxLength(), resources.getString(R.string.ML_InvalidPrimaryPhone), InputConfig.INSTANCE.getPhoneMask(), false, false, 48, null));
        }
        resources = StringResources.Companion;
        return CollectionsKt.arrayListOf(new NotEmptyValidator(resources.getString(R.string.ML_EmptyPrimaryEmailAddress_pref)), new EmailRule(resources.getString(R.string.ML_validPrimaryEmailAddress_pref)));
    }

    public final String getAddress() {
        return this.address;
    }

    public final String getHint() {
        return this.hint;
    }

    public final int getPosition() {
        return this.position;
    }

    @Override
    public List<ValidationRule> getValidations() {
        ArrayList<ValidationRule> validations = new ArrayList<>(0);
        ValidationInput validationRule = new ValidationInput(this.address);
        // Every rule goes onto the same input, so all of them check the address as it is when this
        // is called.
        Iterator<ValidationRule> iterator = createRules().iterator();
        while (iterator.hasNext()) {
            validationRule.addRule(iterator.next());
        }
        validations.add(validationRule);
        return validations;
    }

    public final void setAddress(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.address = value;
        // The flag is cleared on every assignment, even when the new value equals the old one.
        setValid(false);
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public PrimaryContactValidation(int type, String hint, String data, boolean flag, int position) {
        Intrinsics.checkNotNullParameter(hint, "hint");
        Intrinsics.checkNotNullParameter(data, "data");
        this.type = type;
        this.hint = hint;
        this.position = position;
        this.address = data;
    }
}
