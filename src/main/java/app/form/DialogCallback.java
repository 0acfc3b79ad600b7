package app.form;

/**
 * Told when a result dialog's action is taken or the dialog closes. The code names this one callback in several ways; each
 * name falls through to the next, so an implementer overrides the one it names and is reached from any caller (the
 * dialogs call onAction, onDone or onConfirm, so these come first).
 */
public interface DialogCallback {
    default void onAction() {
        onDone();
    }

    default void onDone() {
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
