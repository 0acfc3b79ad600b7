/*
 * Four event kinds, each of which getLabel maps to a capitalized display label that matches its
 * constant name.
 */
package app.savings;

import kotlin.NoWhenBranchMatchedException;

public enum EventType {
    EVENT,
    MONTHLY,
    YEARLY,
    PARTICIPATION;

    public final String getLabel() {
        String str;
        switch (this) {
            case EVENT:
                str = "Event";
                break;
            case MONTHLY:
                str = "Monthly";
                break;
            case YEARLY:
                str = "Yearly";
                break;
            case PARTICIPATION:
                str = "Participation";
                break;
            // The default case only runs for a constant missing from the switch, so each new
            // constant needs its own label case.
            default:
                throw new NoWhenBranchMatchedException();
        }
        return str;
    }
}
