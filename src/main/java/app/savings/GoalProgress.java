/*
 * A mutable record of a savings goal's saved and target amounts, from which getProgressPercent
 * derives a whole-number percentage.
 */
package app.savings;

public final class GoalProgress {
    public static final Companion companion = new Companion();
    private String goalId = "";
    private String goalName = "";
    private double savedAmount;
    private double goalAmount;
    private int goalCount = 1;

    public final double getSavedAmount() {
        return this.savedAmount;
    }

    public final double getGoalAmount() {
        return this.goalAmount;
    }

    /**
     * The result truncates toward zero: 45 saved of 120 gives 4500 / 120 = 37.5, returned as 37.
     * Nothing caps it at 100, so 150 of 100 gives 150. A goal of 0 yields Integer.MAX_VALUE, or 0
     * when the saved amount is also 0.
     */
    public final int getProgressPercent() {
        return (int) ((this.savedAmount * 100) / this.goalAmount);
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public final int getGoalCount() {
        return this.goalCount;
    }

    public final String getGoalName() {
        return this.goalName;
    }

    public final void setSavedAmount(double savedAmount) {
        this.savedAmount = savedAmount;
    }

    public final void setGoalAmount(double goalAmount) {
        this.goalAmount = goalAmount;
    }

    public final void setGoalCount(int goalCount) {
        this.goalCount = goalCount;
    }

    public final void setGoalName(String goalName) {
        this.goalName = goalName;
    }
}
