package app.validation;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

/** Clears the message a failed validation put on the field as soon as the user edits its text. */
public final class ValidationWatcher implements TextWatcher {
    private final TextInputLayout layout;

    public ValidationWatcher(TextInputLayout layout) {
        this.layout = layout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (layout.getError() != null) layout.setError(null);
    }
}
