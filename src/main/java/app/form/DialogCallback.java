package app.form;

/**
 * Told when a result dialog's action is taken or the dialog closes. The code names this one callback in several ways; each
 * name falls through to the next, so an implementer overrides the one it names and is reached from any caller.
 */
public interface DialogCallback {
    default void onAction() {
        onConfirm();
    }

    default void onConfirm() {
        onDialogDismissed();
    }

    default void onDialogDismissed() {
        onDialogClosed();
    }

    default void onDialogClosed() {
        onDismissed();
    }

    default void onDismissed() {
        onDone();
    }

    default void onDone() {
        onDismiss();
    }

    default void onDismiss() {
        onClose();
    }

    default void onClose() {
        onComplete();
    }

    default void onComplete() {
    }
}
