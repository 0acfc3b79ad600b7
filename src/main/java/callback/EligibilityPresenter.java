package callback;

/** A multi-step flow (enrolment, payment plan) that its step fragments move forward or back. */
public interface EligibilityPresenter {
    default void onNext() {
        advanceStep();
    }

    default void advanceStep() {
    }

    default void onNextFromStep() {
        onNext();
    }

    default void onBack() {
        navigateBack();
    }

    default void navigateBack() {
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
