/*
 * Read-only view of an input field's state, plus static helpers that combine its getters into
 * derived checks.
 */
package app.form2;

public interface FieldState {
    boolean isFocused();

    String getText();

    boolean hasError();

    boolean isRequired();

    int getSelectionIndex();


    final class FieldStateKt {
        public static boolean isActive(FieldState field) {
            return field.isFocused() || field.hasError();
        }

        public static boolean isTextNotEmpty(FieldState field) {
            // Requires getText to return a non-null string, because isEmpty is called on it
            // directly.
            return !field.getText().isEmpty();
        }

        public static boolean hasSelection(FieldState field) {
            return field.getSelectionIndex() != -1;
        }
    }

}
