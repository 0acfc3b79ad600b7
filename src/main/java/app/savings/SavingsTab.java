/*
 * The two tabs, tips and goal, each with a display label from getLabel.
 */
package app.savings;

import kotlin.NoWhenBranchMatchedException;

public enum SavingsTab {
    TIPS,
    GOAL;

    public final String getLabel() {
        String str;
        switch (this) {
            case TIPS:
                str = "Tips";
                break;
            case GOAL:
                str = "Goal";
                break;
            // Reached only by a constant that lacks its own case.
            default:
                throw new NoWhenBranchMatchedException();
        }
        return str;
    }
}
