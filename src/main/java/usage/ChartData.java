/*
 * Groups several ChartBars into one chart with a title that starts empty. Like ChartBars, it is
 * built through FACTORY.create, which stores the caller's list itself. addGroup, getGroups and
 * getBarData therefore all work on that one shared list.
 */
package usage;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ChartData {
    private final ArrayList<ChartBars> groups;
    private String title;

    private ChartData(ArrayList<ChartBars> arrayList) {
        this.groups = arrayList;
        this.title = "";
    }

    public ChartData(ArrayList<ChartBars> arrayList, DefaultConstructorMarker marker) {
        this(arrayList);
    }

    public final boolean addGroup(ChartBars scmBars) {
        Intrinsics.checkNotNullParameter(scmBars, "scmBars");
        // Returns the result of ArrayList.add, which is always true, and duplicate groups are
        // accepted.
        return this.groups.add(scmBars);
    }

    /** The builders' name for getGroups. */
    public final ArrayList<ChartBars> getBarData() {
        return getGroups();
    }

    public final ArrayList<ChartBars> getGroups() {
        return this.groups;
    }

    public static final Factory FACTORY = new Factory(null);
    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final ChartData create(ArrayList<ChartBars> barData) {
            Intrinsics.checkNotNullParameter(barData, "barData");
            return new ChartData(barData, null);
        }
    }
}
