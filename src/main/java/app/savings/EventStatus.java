/*
 * Three event states, each with a display label returned by getLabel.
 */
package app.savings;

import kotlin.NoWhenBranchMatchedException;

public enum EventStatus {
    UPCOMING,
    ACTIVE,
    PREVIOUS;

    public final String getLabel() {
        String str;
        switch (this) {
            case UPCOMING:
                str = "Upcoming";
                break;
            case ACTIVE:
                str = "Active";
                break;
            case PREVIOUS:
                str = "Previous";
                break;
            // This case is unreachable for the three declared constants, but a constant added
            // without its own case would make getLabel throw here.
            default:
                throw new NoWhenBranchMatchedException();
        }
        return str;
    }
}
