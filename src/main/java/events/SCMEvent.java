/*
 * Immutable event holding an int subject and optional data; equality and hash use both.
 */
package events;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SCMEvent {
    private final int subject;
    private final Object data;

    public SCMEvent(final int subject, final Object data) {
        this.subject = subject;
        this.data = data;
    }

    /**
     * Bit 2 of mask replaces data with null. Example: mask 2 with data "x" stores null, and mask 0
     * keeps "x".
     */
    public SCMEvent(final int subject, final Object data, final int mask, final DefaultConstructorMarker marker) {
        this(subject, (mask & 2) != 0 ? null : data);
    }

    public final Object getData() {
        return data;
    }

    public final int getSubject() {
        return this.subject;
    }

    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof SCMEvent)) {
            return false;
        } else {
            SCMEvent other = (SCMEvent) o;
            if (this.subject != other.subject) {
                return false;
            } else {
                // Data is compared null-safely, so two events with the same subject and null data
                // are equal.
                if (!Intrinsics.areEqual(this.data, other.data)) {
                    return false;
                }
                return true;
            }
        }
    }

    /**
     * Example: subject 2 with null data hashes to 2*31+0 = 62.
     */
    public int hashCode() {
        int result = this.subject * 31;
        int dataHash;
        if (this.data == null) {
            dataHash = 0;
        } else {
            dataHash = this.data.hashCode();
        }

        return result + dataHash;
    }

    public String toString() {
        return "SCMEvent(subject=" + this.subject + ", data=" + this.data + ')';
    }
}
