/*
 * Shows a placeholder screen whose only content is a title. Companion.newInstance stores the title
 * in the arguments bundle, and onViewCreated reads it back into the title text view. getCachedView
 * memoises findViewById lookups in viewCache, which onDestroyView clears so views from a destroyed
 * layout are never returned. Toolbar data carrying the title is supplied only when the fragment
 * has no parent fragment.
 */
package com.pelnelio.scm.application.baseview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.ui.attrs.ViewIds;

import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PlaceholderFragment extends BaseFragment {

    public static final Companion Companion = new Companion();

    public static PlaceholderFragment newInstance(String title, Bundle args) {
        return Companion.newInstance(title, args);
    }

    private String title = "";
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * On a cache miss it falls back to findViewById on the root view. A miss, because there is no
     * root yet or no such id, returns null and is not cached, so a later call tries again.
     */
    public View getCachedView(int i) {
        Map<Integer, View> map = viewCache;
        View view = map.get(i);
        if (view == null) {
            View found = null;
            View root = getView();
            if (root != null && (found = root.findViewById(i)) != null) {
                map.put(i, found);
                return found;
            }
            view = null;
        }
        return view;
    }

    @Override
    public void clearViews() {
        viewCache.clear();
    }

    public static final class Companion {
        private Companion() {
        }

        public final PlaceholderFragment newInstance(String title, Bundle args) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle bundle = new Bundle();
            bundle.putString("com.pelnelio.scm.TITLE", title);
            // putAll runs after the title is stored, so an args bundle carrying the same TITLE key
            // overrides the title parameter.
            if (args != null) bundle.putAll(args);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    public void onInit() {
        // No-op placeholder init hook.
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_placeholder, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the layout being destroyed, so they are dropped here.
        clearViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();
        // A missing key gives "", and missing arguments give null; both end up as an empty title.
        String argTitle = arguments != null ? arguments.getString("com.pelnelio.scm.TITLE", "") : null;
        title = argTitle != null ? argTitle : "";

        SCMTextView textView = (SCMTextView)getCachedView(ViewIds.titleText);
        if (textView != null) {
            textView.setText(title);
        }
    }

    @Override
    public void onSetup() {
        // No additional setup needed.
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        Fragment parent = getParentFragment();
        // Only a fragment without a parent gets toolbar data built from its title; a nested one
        // returns null.
        if (parent == null) {
            Bundle args = getArguments();
            String argTitle = args != null ? args.getString("com.pelnelio.scm.TITLE", "") : null;
            return BaseFragment.showFragmentScreen$default(this, argTitle != null ? argTitle : "", null, null, false, 14, null);
        }
        return null;
    }
}
