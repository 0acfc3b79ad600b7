package app.home;

import app.billing.FragmentTab;

import java.util.ArrayList;

/**
 * Builds the fixed list of three tabs.
 */
public final class HomeSectionProvider {

    /** Singleton instance. */
    public static final HomeSectionProvider INSTANCE = new HomeSectionProvider();

    /**
     * Private so INSTANCE remains the only instance.
     */
    private HomeSectionProvider() {
    }

    /**
     * Returns a new list with the first, second and third tab entries.
     */
    public final ArrayList<FragmentTab> getItems() {
        // Built fresh on every call, so callers may modify it freely. The order is fixed: first,
        // second, third.
        ArrayList<FragmentTab> list =  new ArrayList<>();

        list.add(new FragmentTab(FragmentTab.Companion.getFirstType(), null));
        list.add(new FragmentTab(FragmentTab.Companion.getSecondType(), null));
        list.add(new FragmentTab(FragmentTab.Companion.getThirdType(), null));
        return list;
    }
}
