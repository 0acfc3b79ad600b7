package app.thermostat;

import app.itemselection.DismissListener;

/** Dismiss callback for the area picker that does nothing. */
public final class EmptyCallback implements DismissListener {
    /**
     * Package-private, so only classes in app.thermostat can create one.
     */
    EmptyCallback() {
    }

    @Override
    public void onDismiss() {
    }
}
