package app.reactive;

/**
 * A source that {@link Observer}s can subscribe to.
 *
 *  @param <T> the value type to be observed by the Observer
 */

public interface ObservableSource<T> {

    /**
     * Subscribes the given Observer to this source.
     * @param observer the Observer instance
     */
    void subscribe(Observer<? super T> observer);
}
