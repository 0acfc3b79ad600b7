package app.itemselection;

/** Told when a chooser dialog closes. */
public interface DismissListener {
    void onDismiss();
}
