package app.billing.view;

/**
 * Told which option of a bill option list was tapped: its label and its module id.
 */
public interface EnrollmentListener {
    void onOptionSelected(String label, String optionId);
}
