/*
 * Shows the usage history screen as a RecyclerView of three modules: a history module, a net usage
 * module and a learn-more module. onSetup gets a fragment-scoped UsageViewModel. onViewCreated
 * configures the list and then attaches a DelegateAdapter whose manager maps view types 4, 5 and 6
 * to the history, net usage and learn-more adapters. Option taps in the learn-more module go to
 * the host as navigation targets. Views are found through an id cache that is emptied when the
 * view is destroyed.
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
import app.usage3.ProjectedUsageDelegate;
import app.usage3.TimeOfUseDelegate;
import app.usage3.NetUsageAdapter;
import app.usage3.UsageHistoryAdapter;
import app.usage3.YouMayAlsoAdapter;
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

public final class UsageHistoryFragment extends BaseFragment {
    public static final Companion companion = new Companion(null);
    /**
     * Obtained in onSetup through ViewModelProvider(this), so it is scoped to the fragment rather
     * than its view.
     */
    private UsageViewModel viewModel;
    /**
     * Id-to-view cache for the current hierarchy; onDestroyView clears it.
     */
    public Map<Integer,View> _$_findViewCache = new LinkedHashMap();
    /**
     * Uses the option id as the navigation target with no arguments; when no navigator is attached
     * the selection is dropped.
     */
    private final EnrollmentListener optionListener = new EnrollmentListener() {
        @Override 
        public void onOptionSelected(final String label, final String optionId) {
            Intrinsics.checkNotNullParameter(label, "label");
            Intrinsics.checkNotNullParameter(optionId, "optionId");
            FragmentNavigator fragmentNavigator = UsageHistoryFragment.this.getFragmentCommListener();
            if (fragmentNavigator != null) {
                fragmentNavigator.navigateTo(optionId, null);
            }
        }
    };
    /**
     * Listener object held by the fragment; it overrides no members here.
     */
    private final ProjectedUsageDelegate.ProjectedUsageListener usageListener = new ProjectedUsageDelegate.ProjectedUsageListener() {

    };
    private final TimeOfUseDelegate.TimeOfUseListener dateListener = new TimeOfUseDelegate.TimeOfUseListener() {

    };
    /**
     * Given to the UsageHistoryAdapter registered for view type 4; it overrides no members here.
     */
    private final UsageHistoryAdapter.UsageHistoryListener costListener = new UsageHistoryAdapter.UsageHistoryListener() {

    };
    /**
     * Given to the NetUsageAdapter registered for view type 5; it overrides no members here.
     */
    private final NetUsageAdapter.NetUsageListener billListener = new NetUsageAdapter.NetUsageListener() {

    };
    /**
     * Handles taps in the learn-more module: the option id becomes the destination, the label is
     * only null-checked, and without a navigator nothing happens.
     */
    private final YouMayAlsoAdapter.OptionSelectListener optionSelectListener = new YouMayAlsoAdapter.OptionSelectListener() {
        @Override 
        public void onOptionSelected(final String label, final String optionId) {
            Intrinsics.checkNotNullParameter(label, "label");
            Intrinsics.checkNotNullParameter(optionId, "optionId");
            FragmentNavigator fragmentNavigator = UsageHistoryFragment.this.getFragmentCommListener();
            if (fragmentNavigator != null) {
                fragmentNavigator.navigateTo(optionId, null);
            }
        }
    };
    // Looks a view up by id once and keeps it until the view is destroyed.
    public View findViewCached(int id) {
        Map<Integer, View> cache = this._$_findViewCache;
        View view = cache.get(id);
        // A miss looks the id up in the root view; null results are not cached, so a call made
        // before the view exists can still succeed later.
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
        // Clearing after super frees the destroyed views and forces fresh lookups on the next
        // view.
        _$_clearFindViewByIdCache();
    }
    @Override 
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The list is set up before its adapter is attached.
        setupRecyclerView();
        setupAdapter();
    }
    @Override 
    public void onSetup() {
        // Runs from the base fragment's setup hook and does not depend on the view.
        this.viewModel = new ViewModelProvider(this).get(UsageViewModel.class);
    }
    @Override 
    public ToolbarBinder.ToolbarData getToolbar() {
        // Only a top-level instance supplies a "Usage History" toolbar; inside a parent fragment
        // it returns null.
        return getParentFragment() == null ? BaseFragment.createToolbarData$default(this, "Usage History", null, null, false, 14, null) : null;
    }
    private final DelegateManager<List<ListItem>> createAdapter() {
        // A new manager per call binds the three listeners held by this fragment to their
        // adapters.
        DelegateManager<List<ListItem>> delegateManager = new DelegateManager<List<ListItem>>();
        // The numbers are the view types of the list modules.
        delegateManager.register(5, new NetUsageAdapter(this.billListener));
        delegateManager.register(4, new UsageHistoryAdapter(this.costListener));
        delegateManager.register(6, new YouMayAlsoAdapter(this.optionSelectListener));
        return delegateManager;
    }
    private final void setupAdapter() {
        ArrayList items = new ArrayList();
        // The history and net usage items carry an empty string, and the list shows them in this
        // order before the learn-more item.
        items.add(new UsageHistoryAdapter.UsageHistoryModule.ModuleData(""));
        items.add(new NetUsageAdapter.UsageHistoryModule.NetUsageData(""));
        // Only the learn-more item gets a visible title.
        items.add(new YouMayAlsoAdapter.YouMayAlsoModule.ModuleData("Learn More", false, 2, null));
        RecyclerView recyclerView = (RecyclerView)findViewCached(ViewIds.usageList);
        // Without the list view in the layout, nothing is attached.
        if (recyclerView != null) {
            recyclerView.setAdapter(new DelegateAdapter(items, createAdapter()));
        }
    }
    private final void setupRecyclerView() {
        // Every configuration step fetches the list again; the cache returns the same instance
        // after the first lookup.
        RecyclerView usageList = (RecyclerView)findViewCached(ViewIds.usageList);
        if (usageList != null) {
            // The list's own size does not change with its items, so RecyclerView can skip
            // relaying itself out.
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
            // Spacing between cells comes from the spacing dimension resource, converted to
            // pixels.
            recyclerView3.addItemDecoration(new SpacingItemDecoration(ThemeHelper.INSTANCE.getDimensionPx(R.dimen.horizontal_vertical_cell_spacing), 0, 2, null));
        }
    }
    public final static class Companion {
        private Companion() {}
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        /**
         * Always gives the fragment a non-null arguments Bundle, copying the entries of args when
         * they are present.
         */
        public final UsageHistoryFragment newInstance(final Bundle args) {
            UsageHistoryFragment fragment = new UsageHistoryFragment();
            Bundle arguments = new Bundle();
            if (args != null) {
                arguments.putAll(args);
            }
            fragment.setArguments(arguments);
            return fragment;
        }
    }
}
