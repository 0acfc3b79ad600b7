/*
 * A value that can be ordered; ChartEntry compares two of them by their getValue results.
 */
package usage;

public interface Measurable extends Comparable<Measurable> {
    float getValue();
}
