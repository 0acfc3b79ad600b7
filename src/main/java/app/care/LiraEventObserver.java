/*
 * Links event-bus notifications to a LiraFragment: every event received, whatever its content,
 * makes the held fragment reload its LIRA status and buttons.
 */
package app.care;

import events.EventObserver;
import events.SCMEvent;

import kotlin.jvm.internal.Intrinsics;

public final class LiraEventObserver extends EventObserver {
    final LiraFragment fragment;

    LiraEventObserver(LiraFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onEvent(SCMEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        LiraFragment.onEventRefresh(this.fragment);
    }
}
