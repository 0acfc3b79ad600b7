/*
 * Observer base that passes each non-null SCMEvent to onEvent and ignores null values.
 */
package events;

import androidx.lifecycle.Observer;

public abstract class EventObserver implements Observer<SCMEvent> {

    abstract public void onEvent(final SCMEvent event);

    @Override
    public void onChanged(final SCMEvent event) {
        if (event != null) {
            onEvent(event);
        }
    }

}
