/*
 * Live data for one subject; it posts events and unregisters itself from the bus when its last
 * EventObserver is removed.
 */
package events;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public final class SubjectLiveData extends LiveData<SCMEvent> {
    private final int subject;

    public SubjectLiveData(final int subject) {
        this.subject = subject;
       }

    @Override
    public void removeObserver(final Observer<? super SCMEvent> observer) {
        super.removeObserver(observer);
        // LiveData also calls removeObserver when an owner is destroyed, so the bus entry goes
        // away with the last owner.
        if (!hasObservers() && observer instanceof EventObserver) {
            EventBus.instance.removeObserver(subject, ((EventObserver) observer));
        }
    }

    public final void dispatch(final SCMEvent data) {
        // postValue delivers on the main thread; several dispatches before that runs deliver only
        // the last one.
        postValue(data);
    }


}
