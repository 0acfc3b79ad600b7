/*
 * Static helpers for three-way int and long comparison and for null checking, plus an RxJava
 * equality predicate.
 */
package app.util2;

import java.util.Objects;

import io.reactivex.functions.BiPredicate;

public final class Comparisons {
    /**
     * Holds a predicate that is true when both arguments are equal, with two nulls counting as
     * equal.
     */
    static final BiPredicate<Object, Object> EMPTY = new NoOpCallback();

    public static int compareInt(int a, int b) {
        // Compares rather than subtracts, so extreme values cannot overflow; compareInt(3, 7)
        // gives -1.
        return a < b ? -1 : (a > b ? 1 : 0);
    }

    public static int compareLong(long a, long b) {
        return a < b ? -1 : (a > b ? 1 : 0);
    }

    /**
     * Throws NullPointerException with the given message when value is null; otherwise it returns
     * value, so it can be used inline.
     */
    public static <T> T requireNonNull(T value, String message) {
        Objects.requireNonNull(value, message);
        return value;
    }

    
    static final class NoOpCallback implements BiPredicate<Object, Object> {
        @Override
        public boolean test(Object a, Object b) {
            return Objects.equals(a, b);
        }
    }
}
