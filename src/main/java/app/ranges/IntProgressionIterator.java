/*
 * Steps through an integer progression from first towards last by a fixed step and yields
 * primitive ints until last has been returned.
 */
package app.ranges;

import kotlin.collections.IntIterator;

import java.util.NoSuchElementException;

public final class IntProgressionIterator extends IntIterator {
    private final int finalElement;
    private boolean hasNext;
    private final int step;
    private int next;

    public IntProgressionIterator(int first, int last, int step) {
        this.finalElement = last;
        boolean z = true;
        // The progression is empty when a positive step has first > last, or a step of zero or
        // less has first < last; for example (5, 3, 1) is empty.
        if (step <= 0 ? first < last : first > last) {
            z = false;
        }
        this.hasNext = z;
        this.step = step;
        // When empty, next is set to last, so a call to nextInt finds it equal to finalElement
        // with hasNext false and throws.
        this.next = this.hasNext ? first : last;
    }

    @Override
    public boolean hasNext() {
        return this.hasNext;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        // The end is detected only by exact equality, so last must be reachable from first in
        // whole steps; for example (1, 7, 2) yields 1, 3, 5, 7.
        if (value == this.finalElement) {
            if (this.hasNext) {
                this.hasNext = false;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            this.next = this.step + value;
        }
        return value;
    }
}
