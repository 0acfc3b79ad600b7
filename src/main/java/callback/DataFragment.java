package callback;

/** A step of a multi-step flow that hands its entered data to the host and takes it back. */
public interface DataFragment<T> {
    T getData();

    void setData(T data);
}
