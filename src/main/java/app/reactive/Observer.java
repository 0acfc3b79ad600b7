package app.reactive;

/**
 * Receives push-based notifications: the subscription handle, items and errors.
 *
 * @param <T>
 *          the type of item the Observer expects to observe
 */
public interface Observer<T> {

    /**
     * Provides the Observer with the handle that can cancel the connection.
     * @param d the handle of the connection
     */
    void onSubscribe(io.reactivex.disposables.Disposable d);


    /**
     * Notifies the Observer of an error.
     *
     * @param throwable the error that occurred
     */
    void onError(Throwable throwable);

    /**
     * Provides the Observer with a new item to observe.
     *
     * @param t
     *          the emitted item
     */
    void onNext(T t);
}
