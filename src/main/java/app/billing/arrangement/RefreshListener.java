/*
 * Listens on the event bus for codes 8 and 9 and, on either, refreshes the
 * PaymentArrangementFragment it was created for; any other code is ignored.
 */
package app.billing.arrangement;

import events.EventObserver;
import events.SCMEvent;

public final class RefreshListener extends EventObserver {
    final PaymentArrangementFragment fragment;

    RefreshListener(PaymentArrangementFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onEvent(SCMEvent event) {
        switch (event.getSubject()) {
            case 8:
            case 9:
                PaymentArrangementFragment.refresh(this.fragment);
                break;
        }
    }
}
