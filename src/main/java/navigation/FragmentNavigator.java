package navigation;

import android.os.Bundle;

/**
 * A host (activity or parent fragment) that opens a module screen for its child fragments. Hosts
 * override one of these names and callers use others: each default passes the call on to the
 * next name, so any call reaches the one the host overrides.
 */
public interface FragmentNavigator {
    default void navigateTo(String moduleId, Bundle bundle) {
        navigate(moduleId, bundle);
    }

    default void navigate(String moduleId, Bundle bundle) {
        navigateToModule(moduleId, bundle);
    }

    default void navigateToModule(String moduleId, Bundle bundle) {
        showModuleFragment(moduleId, bundle);
    }

    default void showModuleFragment(String moduleId, Bundle bundle) {
        showModule(moduleId, bundle);
    }

    default void showModule(String moduleId, Bundle bundle) {
        openModule(moduleId, bundle);
    }

    default void openModule(String moduleId, Bundle bundle) {
        navigateToFragment(moduleId, bundle);
    }

    default void navigateToFragment(String moduleId, Bundle bundle) {
        navigateTo(moduleId, bundle);
    }
}
