/*
 * Orders FormField objects by ascending orderId; any other element type fails the cast with a
 * ClassCastException.
 */
package form;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class FieldOrderComparator<T> implements Comparator {
  @Override
  public final int compare(Object first, Object second) {
    return ComparisonsKt.compareValues(((FormField) first).getOrderId(), ((FormField) second).getOrderId());
  }
}
