/*
 * Abstract validator base that stores an error code, set to -1 by both constructors, and a
 * message; the message is reported as text, the code as selection index, and the three boolean
 * queries go to FieldState.FieldStateKt helpers given this object.
 */
package app.error;

import androidx.annotation.NonNull;

import app.form2.FieldState;
import app.form2.FieldValidator;

public abstract class ValidationRule implements FieldValidator, FieldState {
    private int errorCode;
    @NonNull
    private String errorMessage="Invalid input";

    public ValidationRule() {
        this.errorCode = -1;
        this.errorMessage = "Invalid input";
    }

    public ValidationRule(@NonNull String errorString) {
        this.errorCode = -1;
        this.errorMessage = "Invalid input";
        // The argument replaces the default message assigned just above.
        this.errorMessage = errorString;
    }

    @Override
    public boolean isFocused() {
        return FieldState.FieldStateKt.hasSelection(this);
    }

    @Override
    public String getText() {
        return this.errorMessage;
    }

    @Override
    public boolean hasError() {
        return FieldState.FieldStateKt.isTextNotEmpty(this);
    }

    @Override
    public boolean isRequired() {
        return FieldState.FieldStateKt.isActive(this);
    }

    @Override
    public int getSelectionIndex() {
        return this.errorCode;
    }
}
