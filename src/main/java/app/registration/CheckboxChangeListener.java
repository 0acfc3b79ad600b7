/*
 * Receives checkbox selection changes from the checkbox delegate and, when the changed field has
 * sub fields, checks that collection without changing the field or any other state.
 */
package app.registration;

import address.autocomplete.CheckboxDelegate;

import form.FormField;

import java.util.Collection;

public final class CheckboxChangeListener implements CheckboxDelegate.SelectionListener {
    CheckboxChangeListener() {
    }

    @Override
    public void onSelectionChanged(FormField formField) {
        Collection<FormField> subFields = formField.getSubFields();
        if (subFields != null) {
            subFields.isEmpty();
        }
    }
}
