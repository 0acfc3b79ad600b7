/*
 * A LinearLayout that rebuilds all its child views in render whenever a colour, the step count,
 * the current step or the description switch changes. It also rebuilds on every back-stack change
 * of a registered FragmentManager. Steps are StateNumber values from one to five, and every int or
 * Step input is clamped through StateNumber.fromNumber, so out-of-range numbers never reach
 * render. The listener hears of each setCurrentStateNumber call, with the step's description or an
 * empty string. The static and Companion helpers all perform that same int conversion.
 */
package com.pelnelio.scm.application.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

/**
 * Step indicator: one numbered circle per step up to the max state number; steps up to the current
 * one take the foreground colour, later ones the background colour.
 */
public final class SCMStepper extends LinearLayout {
    /**
     * Companion and instance are the same object, so either name reaches the same helpers.
     */
    public static final Companion Companion = new Companion();
    public static final Companion instance = Companion;
    private StateNumber maxStateNumber = StateNumber.FIVE;
    private StateNumber currentStateNumber = StateNumber.ONE;
    private int foregroundColor = 0xFF00796B;
    private int backgroundColor = 0xFF9E9E9E;
    private int numberForegroundColor = 0xFFFFFFFF;
    private int numberBackgroundColor = 0xFF9E9E9E;
    private int currentDescriptionColor = 0xFF00796B;
    private int descriptionColor = 0xFF9E9E9E;
    private boolean descriptionEnabled;
    private String[] descriptions = new String[0];
    private OnStepChangedListener listener;
    private FragmentManager backStackManager;
    /**
     * One listener object is kept for the view's lifetime, so the remove calls find the same
     * object that was added.
     */
    private final FragmentManager.OnBackStackChangedListener backStackListener = this::render;

    /** A step number; the callers name it Step, StepState, StepNumber, StepperSize or Size. */
    public interface Step {
        /**
         * These constants are shared by every Step sub-interface, so Step.THREE, StepState.THREE
         * and the enum's THREE are the same value.
         */
        StateNumber ONE = StateNumber.ONE, TWO = StateNumber.TWO, THREE = StateNumber.THREE, FOUR = StateNumber.FOUR, FIVE = StateNumber.FIVE;

        int getNumber();
    }

    public interface StepState extends Step {
    }

    public interface StepNumber extends Step {
    }

    public interface StepperSize extends Step {
    }

    public interface Size extends Step {
    }

    public static final class StepStateMapper {
        public static StateNumber fromNumber(int number) {
            return StateNumber.fromNumber(number);
        }
    }

    /**
     * One enum implements all four names, so any of them can be passed wherever a Step is taken.
     */
    public enum StateNumber implements StepState, StepNumber, StepperSize, Size {
        ONE(1), TWO(2), THREE(3), FOUR(4), FIVE(5);

        private final int number;

        StateNumber(int number) {
            this.number = number;
        }

        @Override
        public int getNumber() {
            return number;
        }

        public int getValue() {
            return number;
        }

        /** The state for a 1-based step; out-of-range steps are clamped to ONE..FIVE. */
        public static StateNumber fromNumber(int number) {
            // For example, 7 becomes FIVE and 0 or -2 become ONE, through the index max(1, min(5,
            // n)) - 1 into values().
            return values()[Math.max(1, Math.min(5, number)) - 1];
        }
    }

    public interface OnStepChangedListener {
        void onStepChanged(Step currentStep, String label);
    }

    /** int to StateNumber, under the names the callers use. */
    public static final class Companion {
        public StateNumber fromValue(int number) {
            return StateNumber.fromNumber(number);
        }

        public StateNumber toStateNumber(int number) {
            return fromValue(number);
        }

        public StateNumber stateFor(int number) {
            return fromValue(number);
        }

        public StateNumber stepFor(int number) {
            return fromValue(number);
        }

        public StateNumber stateNumber(int number) {
            return fromValue(number);
        }

        public StateNumber stateNumberFor(int number) {
            return fromValue(number);
        }

        public StateNumber stepNumber(int number) {
            return fromValue(number);
        }

        public StateNumber stepCount(int number) {
            return fromValue(number);
        }

        public StateNumber stepNumberFor(int number) {
            return fromValue(number);
        }

        public StateNumber getStepState(int number) {
            return fromValue(number);
        }

        public StateNumber getStateNumber(int number) {
            return fromValue(number);
        }
    }

    public static StateNumber stateFor(int number) {
        return StateNumber.fromNumber(number);
    }

    public static StateNumber toStateNumber(int number) {
        return StateNumber.fromNumber(number);
    }

    public static StateNumber getStateNumber(int number) {
        return StateNumber.fromNumber(number);
    }

    public static StateNumber sizeFor(int number) {
        return StateNumber.fromNumber(number);
    }

    public SCMStepper(Context context) {
        this(context, null);
    }

    public SCMStepper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        render();
    }

    public void setForegroundColor(int color) {
        foregroundColor = color;
        render();
    }

    @Override
    public void setBackgroundColor(int color) {
        // The colour is stored for the 2-pixel outline of every circle; the layout's own
        // background is left as it was.
        backgroundColor = color;
        render();
    }

    public void setStateNumberForegroundColor(int color) {
        numberForegroundColor = color;
        render();
    }

    public void setStateNumberBackgroundColor(int color) {
        numberBackgroundColor = color;
        render();
    }

    public void setCurrentStateDescriptionColor(int color) {
        currentDescriptionColor = color;
        render();
    }

    public void setStateDescriptionColor(int color) {
        descriptionColor = color;
        render();
    }

    public void enableStateDescription(boolean enabled) {
        descriptionEnabled = enabled;
        render();
    }

    public void setMaxStateNumber(Step maxStateNumber) {
        // Going through the number converts any Step to the enum and clamps it.
        this.maxStateNumber = StateNumber.fromNumber(maxStateNumber.getNumber());
        render();
    }

    public StateNumber getCurrentStateNumber() {
        return currentStateNumber;
    }

    /** Kotlin's property setter (same type as the getter). */
    public void setCurrentStateNumber(StateNumber currentStateNumber) {
        // The cast selects the Step overload; without it, this call would resolve to itself and
        // recurse.
        setCurrentStateNumber((Step) currentStateNumber);
    }

    public void setCurrentStateNumber(Step currentStateNumber) {
        this.currentStateNumber = StateNumber.fromNumber(currentStateNumber.getNumber());
        render();
        if (listener != null) {
            int index = this.currentStateNumber.getNumber() - 1;
            // index is 0-based. With no description for the step, as with the initial empty array,
            // the label is "". The listener is called even when the step is already the current
            // one.
            listener.onStepChanged(this.currentStateNumber, index < descriptions.length ? descriptions[index] : "");
        }
    }

    public void setOnStepChangedListener(OnStepChangedListener listener) {
        this.listener = listener;
    }

    /** Redraws the steps whenever the fragment back stack changes. */
    public void setFragmentBackStackChangeListener(FragmentManager fragmentManager) {
        // Drops the listener from any previous FragmentManager, so one view never listens to two
        // back stacks.
        if (backStackManager != null) {
            backStackManager.removeOnBackStackChangedListener(backStackListener);
        }
        backStackManager = fragmentManager;
        fragmentManager.addOnBackStackChangedListener(backStackListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (backStackManager != null) {
            backStackManager.removeOnBackStackChangedListener(backStackListener);
            // Removing before adding keeps a listener that is still registered from
            // setFragmentBackStackChangeListener from being added twice. The pair also restores
            // the listener after a detach removed it.
            backStackManager.addOnBackStackChangedListener(backStackListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (backStackManager != null) {
            // Unregisters on detach so the FragmentManager holds no reference to the detached
            // view.
            backStackManager.removeOnBackStackChangedListener(backStackListener);
        }
        super.onDetachedFromWindow();
    }

    public void setLifeCycleChangeListener(FragmentManager fragmentManager) {
        setFragmentBackStackChangeListener(fragmentManager);
    }

    private void render() {
        removeAllViews();
        // Converts 28 density-independent pixels to pixels, so on a density-2.0 screen each circle
        // is 56 by 56.
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        for (int step = 1; step <= maxStateNumber.getNumber(); step++) {
            // With max FIVE and current THREE, circles 1 to 3 are filled with foregroundColor and
            // circles 4 and 5 with numberBackgroundColor.
            boolean reached = step <= currentStateNumber.getNumber();
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            TextView number = new TextView(getContext());
            number.setText(String.valueOf(step));
            number.setGravity(Gravity.CENTER);
            number.setTextColor(numberForegroundColor);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(reached ? foregroundColor : numberBackgroundColor);
            circle.setStroke(2, backgroundColor);
            number.setBackground(circle);
            cell.addView(number, new LayoutParams(size, size));
            // Labels appear only when enabled and only for steps that have an entry, so a shorter
            // array leaves the later steps unlabelled.
            if (descriptionEnabled && step <= descriptions.length) {
                TextView label = new TextView(getContext());
                label.setText(descriptions[step - 1]);
                // Only the current step's label gets currentDescriptionColor; earlier reached
                // steps use descriptionColor, like later ones.
                label.setTextColor(step == currentStateNumber.getNumber() ? currentDescriptionColor : descriptionColor);
                cell.addView(label);
            }
            // Zero width with weight 1 gives each step an equal share of the row.
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
