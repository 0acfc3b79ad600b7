/*
 * Null-tolerant value comparison, plus a natural-order comparator that delegates to the standard
 * library.
 */
package comparisons

import java.util.Comparator

/**
 * The same reference, including two nulls, gives 0; null sorts first.
 */
public fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int {
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1
    return (a as Comparable<Any>).compareTo(b as Any)
}

public fun <T : Comparable<in T>> naturalOrder(): Comparator<T> {
    return kotlin.comparisons.naturalOrder()
}
