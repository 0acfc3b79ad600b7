package app.steps;

import callback.EligibilityPresenter;

/** A wizard host: its step pages (through the flow presenter calls) move it forward with nextStep and back with goBack. */
public interface StepNavigator extends EligibilityPresenter {
    void nextStep();

    void goBack();

    @Override
    default void advanceStep() { nextStep(); }

    @Override
    default void navigateBack() { goBack(); }
}
