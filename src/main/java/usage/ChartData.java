package usage;

import java.util.ArrayList;

import ni.g_2;
import ni.k_2;

public final class ChartData {
    private final ArrayList<ChartBars> groups;
    private String title;

    /**
     * The given list is kept as is, so addGroup and getGroups act on the caller's list.
     */
    private ChartData(ArrayList<ChartBars> arrayList) {
        this.groups = arrayList;
        this.title = "";
    }

    public ChartData(ArrayList<ChartBars> arrayList, g_2 marker) {
        this(arrayList);
    }

    /**
     * Returns ArrayList.add's result, which is always true.
     */
    public final boolean addGroup(ChartBars scmBars) {
        k_2.f(scmBars, "scmBars");
        return this.groups.add(scmBars);
    }

    public final ArrayList<ChartBars> getGroups() {
        return this.groups;
    }

    public static final Factory FACTORY = new Factory(null);
    public static final class Factory {
        private Factory() {
        }

        public Factory(g_2 marker) {
            this();
        }

        public final ChartData create(ArrayList<ChartBars> barData) {
            k_2.f(barData, "barData");
            return new ChartData(barData, null);
        }
    }
}
