/*
 * Orders Date values ascending through Kotlin's compareValues, which places null before any date.
 */
package app.model;

import kotlin.comparisons.ComparisonsKt;
import java.util.Comparator;
import java.util.Date;

public final class DateComparatorFirst<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        return ComparisonsKt.compareValues((Date)a, (Date)b);
    }
}
