/*
 * Holds one chart group: an ordered, growable list of Measurable bars, plus a title and two
 * display flags that are both on by default. Instances come from FACTORY.create, which stores the
 * caller's list itself rather than a copy. As a result, addBar and any outside edits to that list
 * affect each other, and getBars and getBarData both return that same live list.
 */
package usage;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ChartBars {
    /**
     * Shared with whoever passed it to Factory.create, and never replaced after construction.
     */
    private final ArrayList<Measurable> bars;

    private boolean showLabels;

    private boolean showValues;
    private String title;

    /**
     * The title starts empty and labels and values start shown, so a new group displays both until
     * a setter turns them off.
     */
    private ChartBars(ArrayList<Measurable> arrayList) {
        this.bars = arrayList;
        this.title = "";
        this.showLabels = true;
        this.showValues = true;
    }

    public ChartBars(ArrayList<Measurable> arrayList, DefaultConstructorMarker marker) {
        this(arrayList);
    }

    /**
     * Appends to the end of the shared list and returns this so calls can be chained, for example
     * create(list).addBar(a).addBar(b).
     */
    public final ChartBars addBar(Measurable scmBars) {
        Intrinsics.checkNotNullParameter(scmBars, "scmBars");
        this.bars.add(scmBars);
        return this;
    }

    /** The builders' name for getBars. */
    public final ArrayList<Measurable> getBarData() {
        return getBars();
    }

    public final ArrayList<Measurable> getBars() {
        return this.bars;
    }

    public final boolean isShowLabels() {
        return this.showLabels;
    }

    public final boolean isShowValues() {
        return this.showValues;
    }

    /** Kotlin callers read these as the properties title, showLabels and showValues. */
    public final String getTitle() {
        return this.title;
    }

    public final boolean getShowLabels() {
        return isShowLabels();
    }

    public final boolean getShowValues() {
        return isShowValues();
    }

    public final void setTitle(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.title = str;
    }

    public final void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
    }

    public final void setShowValues(boolean showValues) {
        this.showValues = showValues;
    }

    public static final Factory FACTORY = new Factory(null);
    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Rejects a null list, then hands that same list object to the new group.
         */
        public final ChartBars create(ArrayList<Measurable> barData) {
            Intrinsics.checkNotNullParameter(barData, "barData");
            return new ChartBars(barData, null);
        }
    }
}
