/*
 * Every default method here forwards to another. Each forward entry point ends in refreshStep, and
 * each backward or cancel entry point ends in onBackClicked; both of these do nothing. An
 * implementer overrides one link of a chain, and every entry point above that link then reaches
 * the override.
 */
package callback;

/** A multi-step flow (enrolment, payment plan) that its step fragments move forward or back. */
public interface EligibilityPresenter {
    default void onNext() {
        advanceStep();
    }

    default void advanceStep() {
        onNextStep();
    }

    default void onNextStep() {
        goToNextStep();
    }

    default void goToNextStep() { showNextStep(); }

    default void showNextStep() { refreshStep(); }

    default void refreshStep() { }

    /**
     * refresh and reset move forward like onNext; they don't go back to a first step.
     */
    default void refresh() { onNext(); }

    default void reset() { onNext(); }

    default void onEvent() { onNext(); }

    default void onNextFromStep() {
        onNext();
    }

    default void onBack() {
        navigateBack();
    }

    default void navigateBack() {
        onPreviousStep();
    }

    default void onPreviousStep() {
        onBackClicked();
    }

    default void onBackClicked() { }

    default void onCancelClicked() { cancel(); }

    default void proceed() {
        onNext();
    }

    default void next() {
        onNext();
    }

    default void cancel() {
        onBack();
    }

    default void onEligibilityConfirmed() { onNext(); }

    default void checkEligibility() { onNext(); }

    default void cancelEligibility() { cancel(); }
}
