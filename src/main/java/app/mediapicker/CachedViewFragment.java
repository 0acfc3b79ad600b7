package app.mediapicker;

import android.content.res.Configuration;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Convenience fragment for performance effective views access
 * Caches views and clears when view is destroyed
 */
public abstract class CachedViewFragment extends Fragment {

    /**
     * View cache
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * A public no-argument constructor is required because the framework recreates fragments
     * reflectively.
     */
    public CachedViewFragment(){

    }

    /**
     * Clear all views inside of view cache
     */
    public void clearViewCache() {
        viewCache.clear();
    }

    /**
     * Called after the configuration has changed
     */
    public abstract void updateForConfiguration();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateForConfiguration();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the view hierarchy is gone, so a recreated view never receives views from
        // the old one.
        clearViewCache();
    }
}
