/*
 * Builds a value at most once from the arguments of the first getOrCreate call that gets through,
 * using double-checked locking on a volatile field. Arguments passed on later calls are ignored.
 */
package app.network2;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public class SafeLazy<T, A, B> {
    private Function2<? super A, ? super B, ? extends T> creator;
    private volatile T value;

    public SafeLazy(Function2<? super A, ? super B, ? extends T> creator) {
        Intrinsics.checkNotNullParameter(creator, "creator");
        this.creator = creator;
    }

    /**
     * The unlocked read serves calls after the value exists. The second read inside the lock stops
     * two racing threads from both creating it. If creator throws, nothing is stored and creator
     * is kept, so the next call tries again.
     */
    public final T getOrCreate(A first, B second) {
        T current = this.value;
        if (current != null) {
            return current;
        }
        T created;
        synchronized (this) {
            created = this.value;
            if (created == null) {
                Function2<? super A, ? super B, ? extends T> function = this.creator;
                Intrinsics.checkNotNull(function);
                created = function.invoke(first, second);
                this.value = created;
                // Dropping the creator after success releases whatever it captured.
                this.creator = null;
            }
        }
        return created;
    }
}
