package permission;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import app.error.ValidationRule;
import ui.textfield.FieldValidator;

/**
 * Runs a form's field rules at once (the name is the app's): every rule is checked, each field shows its own message,
 * then the callback hears success with the fields' values, or failure with the messages of the rules that failed.
 * Rules may be given one by one, as an array or as a list.
 */
public final class PermissionRequest {
    public static final Companion Companion = new Companion(), companion = Companion, COMPANION = Companion;
    private PermissionCallback callback;

    /** Callers override the one name they use; each default hands on to the next name. */
    public interface PermissionCallback {
        default void onSuccess(List<String> values) { onGranted(values); }

        default void onGranted(List<String> values) { onPermissionGranted(values); }

        default void onPermissionGranted(List<String> values) { onPermissionsGranted(values); }

        default void onPermissionsGranted(List<String> values) { }

        default void onFailure(List<String> errors) { onDenied(errors); }

        default void onDenied(List<String> errors) { onPermissionsDenied(errors); }

        default void onPermissionsDenied(List<String> errors) { }

        /** The interface's own (empty) bodies, for implementations calling "super". */
        final class DefaultImpls {
            public static void onFailure(PermissionCallback c, List<String> errors) { }

            public static void onDenied(PermissionCallback c, List<String> errors) { }

            public static void onPermissionsDenied(PermissionCallback c, List<String> errors) { }
        }
    }

    public static final class Companion {
        private Companion() { }

        public PermissionRequest from(Context context) { return new PermissionRequest(); }

        public PermissionRequest with(Context context) { return from(context); }

        public PermissionRequest get(Context context) { return from(context); }

        public PermissionRequest create(Context context) { return from(context); }

        public PermissionRequest getInstance(Context context) {
            PermissionRequest r = shared.get(context);
            if (r == null) shared.put(context, r = from(context));
            return r;
        }
    }

    public static PermissionRequest from(Context context) { return Companion.from(context); }

    public static PermissionRequest create(Context context) { return Companion.from(context); }

    public static PermissionRequest getInstance(Context context) { return Companion.getInstance(context); }

    public static PermissionRequest forContext(Context context) { return Companion.from(context); }

    private static final java.util.WeakHashMap<Context, PermissionRequest> shared = new java.util.WeakHashMap<>();

    /** A form cell whose field the form flagged registers its rules: they are checked at once, so the field shows its message. */
    public PermissionRequest register(Object... rules) {
        validate(rules);
        return this;
    }

    /** Checks the rules at once and reports to the callback (the form-validation call). */
    public PermissionRequest withValidations(Object... rules) {
        validate(rules);
        return this;
    }

    public PermissionRequest setCallback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public PermissionRequest withCallback(PermissionCallback callback) { return setCallback(callback); }

    /** Checks every rule (none stops at the first failure), then reports to the callback. */
    public boolean validate(Object... rules) {
        List<ValidationRule> all = new ArrayList<>();
        flatten(Arrays.asList(rules), all);
        List<String> values = new ArrayList<>(), errors = new ArrayList<>();
        for (ValidationRule rule : all) {
            String value = rule instanceof FieldValidator ? ((FieldValidator) rule).getValue() : "";
            if (rule.validate(value)) values.add(value);
            else errors.add(rule instanceof FieldValidator ? ((FieldValidator) rule).getError() : rule.getText());
        }
        if (callback != null) {
            if (errors.isEmpty()) callback.onSuccess(values);
            else callback.onFailure(errors);
        }
        return errors.isEmpty();
    }

    public boolean request(Object... rules) { return validate(rules); }

    public boolean execute(Object... rules) { return validate(rules); }

    public boolean check(Object... rules) { return validate(rules); }

    private static void flatten(Collection<?> items, List<ValidationRule> into) {
        for (Object o : items) {
            if (o instanceof ValidationRule) into.add((ValidationRule) o);
            else if (o instanceof Object[]) flatten(Arrays.asList((Object[]) o), into);
            else if (o instanceof Collection) flatten((Collection<?>) o, into);
        }
    }
}
