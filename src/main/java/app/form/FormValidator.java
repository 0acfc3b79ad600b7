/*
 * Base class for forms that pass a list of ValidationRule objects to PermissionRequest and record
 * the outcome in a valid flag through its callbacks. Subclasses supply their rules through
 * getValidations(). validateInBackground takes its rules as arguments instead and only updates the
 * flag whenever a callback fires. validateBlocking uses getValidations() and also returns a result
 * written by the callbacks.
 */
package app.form;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import permission.PermissionRequest;
import app.error.ValidationRule;

public abstract class FormValidator {
    /**
     * Starts false and changes only through setValid, which both callbacks in each validate method
     * call.
     */
    private boolean valid;

    public abstract List<ValidationRule> getValidations();

    public final boolean isValid() {
        return this.valid;
    }

    public final void setValid(boolean z) {
        this.valid = z;
    }

    public final void validateInBackground(Context context, ValidationRule... validationRuleArr) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(validationRuleArr, "validation");
        // The varargs are copied in argument order into an ArrayList, which is what request
        // receives.
        ArrayList<ValidationRule> arrayList = new ArrayList<>();
        for (ValidationRule validationRule : validationRuleArr) {
            arrayList.add(validationRule);
        }
        PermissionRequest.Companion.from(context).withCallback(new PermissionRequest.PermissionCallback() {
            @Override
            public void onSuccess(List<String> values) {
                Intrinsics.checkNotNullParameter(values, "values");
                FormValidator.this.setValid(false);
            }

            @Override
            public void onFailure(List<String> errors) {
                Intrinsics.checkNotNullParameter(errors, "errors");
                FormValidator.this.setValid(true);
            }
        }).request(arrayList);
    }

    public final boolean validateBlocking(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A BooleanRef lets the anonymous callback write a value the method can return. It starts
        // false, so the method returns false unless a callback runs before request returns.
        Ref.BooleanRef new_res = new Ref.BooleanRef();
        PermissionRequest.Companion.from(context).withCallback(new PermissionRequest.PermissionCallback() {
            @Override
            public void onSuccess(List<String> values) {
                Intrinsics.checkNotNullParameter(values, "values");
                FormValidator.this.setValid(false);
                // The success path reports true to the caller, and the failure path below reports
                // false.
                new_res.element = true;
            }

            @Override
            public void onFailure(List<String> errors) {
                Intrinsics.checkNotNullParameter(errors, "errors");
                FormValidator.this.setValid(true);
                new_res.element = false;
            }
        }).request(getValidations());
        return new_res.element;
    }
}
