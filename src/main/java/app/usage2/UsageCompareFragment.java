/*
 * Shows a list of two compare modules inside the usage history layout. onSetup gets a
 * fragment-scoped UsageViewModel. Once the view exists, onViewCreated first configures the
 * RecyclerView and then attaches a DelegateAdapter whose manager maps view type 7 to a
 * CompareAdapter. View lookups go through a per-fragment cache that onDestroyView clears, so a
 * rebuilt view is looked up afresh.
 */
package app.usage2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.view.EnrollmentListener;
import navigation.FragmentNavigator;
import app.ui.attrs.ViewIds;
import app.ui.decoration.SpacingItemDecoration;
import app.ui.delegate.DelegateAdapter;
import app.ui.delegate.DelegateManager;
import app.ui.delegate.ListItem;
import app.usage3.CompareAdapter;
import app.util.ThemeHelper;
import viewmodel.UsageViewModel;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.swg.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UsageCompareFragment extends BaseFragment {
    public static final Companion companion = new Companion(null);
    /**
     * ViewModelProvider(this) ties this model to the fragment's lifetime, not to its view's.
     */
    private UsageViewModel viewModel;
    /**
     * Holds only views of the current view hierarchy, keyed by id; it must be emptied whenever
     * that hierarchy is destroyed.
     */
    public Map<Integer,View> _$_findViewCache = new LinkedHashMap();
    /**
     * Passes a chosen option's id to the host navigator as the destination, with no arguments; the
     * label is only null-checked, and nothing happens when no navigator is attached.
     */
    private final EnrollmentListener optionListener = new EnrollmentListener() {
        @Override 
        public void onOptionSelected(final String label, final String optionId) {
            Intrinsics.checkNotNullParameter(label, "label");
            Intrinsics.checkNotNullParameter(optionId, "optionId");
            FragmentNavigator fragmentNavigator = UsageCompareFragment.this.getFragmentCommListener();
            if (fragmentNavigator != null) {
                fragmentNavigator.navigateTo(optionId, null);
            }
        }
    };
    /**
     * Callback given to every CompareAdapter; it overrides no members here.
     */
    private final CompareAdapter.CompareCallback itemListener = new CompareAdapter.CompareCallback() {

    };
    // Looks a view up by id once and keeps it until the view is destroyed.
    public View findViewCached(int id) {
        Map<Integer, View> cache = this._$_findViewCache;
        View view = cache.get(id);
        // On a miss the id is searched in the current root view; when there is no root yet or the
        // id is absent, nothing is cached and null is returned, so a later call tries again.
        if (view == null) {
            View root = getView();
            if (root != null) {
                view = root.findViewById(id);
                if (view != null) {
                    cache.put(id, view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }
    public void _$_clearFindViewByIdCache() {
        this._$_findViewCache.clear();
    }
    @Override 
    public void onInit() {
    }
    @Override 
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_usage_history, container, false);
    }
    @Override 
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the cached views after the hierarchy is torn down keeps a recreated view from
        // being served old instances.
        _$_clearFindViewByIdCache();
    }
    @Override 
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The list is configured before the adapter is attached; both steps need the view, which
        // is why they run here and not in onSetup.
        setupRecyclerView();
        setupAdapter();
    }
    @Override 
    public void onSetup() {
        this.viewModel = new ViewModelProvider(this).get(UsageViewModel.class);
    }
    @Override 
    public ToolbarBinder.ToolbarData getToolbar() {
        // A toolbar titled "Usage History" is supplied only when this fragment is top-level; when
        // nested in a parent it returns null.
        return getParentFragment() == null ? BaseFragment.createToolbarData$default(this, "Usage History", null, null, false, 14, null) : null;
    }
    private final DelegateManager<List<ListItem>> createAdapter() {
        // Each call builds a new manager, so every adapter gets its own delegates.
        DelegateManager<List<ListItem>> delegateManager = new DelegateManager<List<ListItem>>();
        // The number is the view type of the compare module.
        delegateManager.register(7, new CompareAdapter(this.itemListener));
        return delegateManager;
    }
    private final void setupAdapter() {
        ArrayList items = new ArrayList();
        // Both items use the same compare module data class and differ only in their title, shown
        // in this order.
        items.add(new CompareAdapter.CompareModule.ModuleData("Compare with me"));
        items.add(new CompareAdapter.CompareModule.ModuleData("Compare with Neighbours"));
        RecyclerView recyclerView = (RecyclerView)findViewCached(ViewIds.usageList);
        // When the layout has no list view, no adapter is attached and the screen stays empty.
        if (recyclerView != null) {
            recyclerView.setAdapter(new DelegateAdapter(items, createAdapter()));
        }
    }
    private final void setupRecyclerView() {
        // Every step looks the list up again; after the first hit the cache returns the same view
        // instance.
        RecyclerView usageList = (RecyclerView)findViewCached(ViewIds.usageList);
        if (usageList != null) {
            // Tells RecyclerView that item changes do not change its own size, so it can skip
            // relaying out itself.
            usageList.setHasFixedSize(true);
        }
        RecyclerView recyclerView = (RecyclerView)findViewCached(ViewIds.usageList);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        RecyclerView recyclerView2 = (RecyclerView)findViewCached(ViewIds.usageList);
        if (recyclerView2 != null) {
            recyclerView2.setItemAnimator(new DefaultItemAnimator());
        }
        RecyclerView recyclerView3 = (RecyclerView)findViewCached(ViewIds.usageList);
        if (recyclerView3 != null) {
            // Cell spacing is read in pixels from the spacing dimension resource.
            recyclerView3.addItemDecoration(new SpacingItemDecoration(ThemeHelper.INSTANCE.getDimensionPx(R.dimen.horizontal_vertical_cell_spacing), 0, 2, null));
        }
    }
    public final static class Companion {
        private Companion() {}
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        /**
         * Copies any given args into a fresh Bundle, so the fragment always has non-null
         * arguments, even when args is null.
         */
        public final UsageCompareFragment newInstance(final Bundle args) {
            UsageCompareFragment fragment = new UsageCompareFragment();
            Bundle arguments = new Bundle();
            if (args != null) {
                arguments.putAll(args);
            }
            fragment.setArguments(arguments);
            return fragment;
        }
    }
}
