/*
 * Keeps a set of connectivity listeners for a subclass that produces states. It starts the
 * subclass's source with onActivate when the first listener arrives and stops it with onDeactivate
 * when the last one leaves. Each new listener is told currentState() at once on the calling
 * thread. Later states go through publish, which hands delivery to the main thread.
 */
package app.observer;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public abstract class StateDispatcher implements ConnectivityMonitor {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The LinkedHashSet keeps registration order for dispatch and ignores a listener added twice,
     * though addListener still calls that listener with the current state again.
     */
    private final Set<ConnectivityMonitor.ConnectivityListener> listeners = new LinkedHashSet<>();
    private boolean active = false;

    @Override
    public void addListener(ConnectivityListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        listeners.add(listener);
        // This runs before updateActiveState, so for the first listener currentState() is read
        // before onActivate.
        listener.onConnectivityChanged(currentState());
        updateActiveState();
    }

    @Override
    public void removeListener(ConnectivityListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        listeners.remove(listener);
        updateActiveState();
    }

    protected abstract void onActivate();

    protected abstract void onDeactivate();

    // Activates with the first listener and deactivates once the last one is removed.
    private void updateActiveState() {
        // The active flag keeps onActivate and onDeactivate from repeating. Adding a second
        // listener, or removing one that was never added, leaves the state as it is.
        if (!active && !listeners.isEmpty()) {
            onActivate();
            active = true;
        } else if (active && listeners.isEmpty()) {
            onDeactivate();
            active = false;
        }
    }

    protected final void publish(ConnectivityState state) {
        Intrinsics.checkNotNullParameter(state, "state");
        // Delivery is posted, so the listener set is read when the message runs on the main
        // looper, not when publish is called. A listener removed in between does not receive the
        // state.
        mainHandler.post(() -> dispatchToListeners(state));
    }

    private void dispatchToListeners(ConnectivityState state) {
        // Listeners should not add or remove listeners from inside onConnectivityChanged here,
        // because changing a LinkedHashSet while it is iterated throws
        // ConcurrentModificationException.
        for (ConnectivityListener listener : listeners) {
            listener.onConnectivityChanged(state);
        }
    }
}
