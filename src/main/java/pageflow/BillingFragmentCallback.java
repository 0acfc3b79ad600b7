package pageflow;

/**
 * A step page of a multi-step flow: the host reads the page's title for its header.
 */
public interface BillingFragmentCallback {
    default String getPageTitle() {
        return getTitle();
    }

    default String getTitle() {
        return null;
    }

    default void showHouseholdInfo() {
    }

    default String getToolbarTitle() {
        return getPageTitle();
    }
}
