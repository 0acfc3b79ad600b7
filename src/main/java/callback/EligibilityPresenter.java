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
    }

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
    }

    default void proceed() {
        onNext();
    }

    default void next() {
        onNext();
    }

    default void cancel() {
        onBack();
    }
}
