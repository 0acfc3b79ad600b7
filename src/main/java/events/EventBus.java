/*
 * Routes events with integer subjects to lifecycle-aware observers, through one SubjectLiveData
 * per observer and subject. observe finds or creates that live data by a key built from the
 * observer's hash and the subject, lists it under the subject and attaches the observer with its
 * owner. send and sendData post a new SCMEvent to every live data listed for the subject. Both
 * maps are static, and the three public constants name the same object, so there is one registry.
 */
package events;

import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Global event bus for sending/receiving events.
 *
 * observe()               - for subscribing to events.
 * removeObserver()        - for clearing/cancelling events.
 * send()                  - for firing events without any data
 * sendData()              - for firing events with additional data
 *
 * Removing an observer unsubscribes from events. Events on subjects that haven't been observed are not fired.
 */

public final class EventBus {

    public static final EventBus instance = new EventBus();
    public static final EventBus INSTANCE = instance;
    public static final EventBus Companion = instance;

    /**
     * Maps a subject to the live data that receive its events; after removals an entry can be an
     * empty list.
     */
    private static final Map<Integer, ArrayList<SubjectLiveData>> liveDataBySubject = new LinkedHashMap<>();
    /**
     * Key to live data, so observing the same subject twice with the same observer reuses one live
     * data.
     */
    private static final Map<String, SubjectLiveData> liveDataByKey = new LinkedHashMap<>();

    private EventBus(){

    }

    /**
     * Creates and lists a live data only on the first call for a key; later calls return the
     * stored one and leave the subject list untouched.
     */
    private SubjectLiveData getLiveData(final int subject, final EventObserver observer) {
        String key = buildKey(subject, observer);
        SubjectLiveData liveData = liveDataByKey.get(key);
        if (liveData == null) {
            liveData = new SubjectLiveData(subject);
            liveDataByKey.put(key, liveData);
            ArrayList<SubjectLiveData> liveDataList = liveDataBySubject.get(subject);
            if (liveDataList == null) {
                liveDataList = new ArrayList<>();
            }
            if (subject == 3){
                liveDataList.clear(); // subject 3 keeps only its newest live data
            }
            liveDataList.add(liveData);

            liveDataBySubject.put(subject, liveDataList);

        }

        return liveData;
    }

    private String buildKey(final int subject, final EventObserver observer) {
        // Example: an observer whose hashCode is 12345, on subject 7, gives "12345_7".
        return observer.hashCode() + "_" + subject;
    }

    private ArrayList<SubjectLiveData> getLiveDataList(final int subject) {
        return liveDataBySubject.get(subject);
    }

    /**
     * Each listed live data gets its own new event with null data; if the subject has no list,
     * nothing is sent.
     */
    public final void send(final int subject) {
        ArrayList<SubjectLiveData> dataList = getLiveDataList(subject);
        if (dataList != null) {
            for (SubjectLiveData liveData : dataList) {
                liveData.dispatch(new SCMEvent(subject, null));
            }
        }
    }

    public final void sendData(final int subject, final Object data) {
        ArrayList<SubjectLiveData> dataList = getLiveDataList(subject);
        if (dataList != null) {
            for (SubjectLiveData liveData : dataList) {
                liveData.dispatch(new SCMEvent(subject, data));
            }
        }
    }

    public final void observe(final int subject, final LifecycleOwner owner,
                              final EventObserver observer) {
        SubjectLiveData liveData = getLiveData(subject, observer);
        liveData.observe(owner, observer);
    }

    public final void register(final int subject, final LifecycleOwner owner, final EventObserver observer) {
        observe(subject, owner, observer);
    }

    public final void unregister(final int subject, final EventObserver observer) {
        removeObserver(subject, observer);
    }

    /**
     * Does nothing when no live data is stored for the key. Otherwise it drops the live data from
     * the subject list and the key map; the observer stays attached to it but no longer receives
     * sent events.
     */
    public final void removeObserver(final int subject, final EventObserver observer) {
        String key = buildKey(subject, observer);
        SubjectLiveData liveData = liveDataByKey.get(key);
        if (liveData != null) {
            ArrayList<SubjectLiveData> liveDataList = liveDataBySubject.get(subject);
            if (liveDataList != null) {
                liveDataList.remove(liveData);
            }
            // Keeps an entry for the subject even when no list existed.
            liveDataBySubject.put(subject, liveDataList != null? liveDataList : new ArrayList<>());
            liveDataByKey.remove(key);
        }
    }

}
