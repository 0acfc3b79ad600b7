/*
 * Keeps a process-wide list of listeners and forwards every activity result to all of them in
 * registration order. Nothing is filtered, so each listener checks the request code itself.
 */
package results;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/** Hands every activity result to the listeners registered for it. */
public final class ActivityResultDispatcher {
    public static final ActivityResultDispatcher INSTANCE = new ActivityResultDispatcher();
    /**
     * A plain list: a listener registered twice hears each result twice, and unregister removes
     * one copy.
     */
    private final List<Listener> listeners = new ArrayList<>();

    public interface Listener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private ActivityResultDispatcher() {
    }

    public void register(Listener listener) {
        listeners.add(listener);
    }

    public void unregister(Listener listener) {
        listeners.remove(listener);
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // Iterates over a copy, so a listener can register or unregister during dispatch without
        // disturbing the loop.
        for (Listener listener : new ArrayList<>(listeners)) listener.onActivityResult(requestCode, resultCode, data);
    }
}
