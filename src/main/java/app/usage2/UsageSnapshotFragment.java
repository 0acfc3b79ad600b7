/*
 * Shows the usage snapshot screen as a RecyclerView in the snapshot layout, holding a projected
 * usage module, an up/down usage module and a time of use module, in that order. onSetup gets a
 * fragment-scoped SnapshotViewModel. onViewCreated configures the list, then attaches a
 * DelegateAdapter whose manager maps view types 1, 2 and 3 to the three delegates, each with its
 * own listener. View lookups use an id cache that is cleared in onDestroyView.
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
import app.usage3.UpDownUsageDelegate;
import app.util.ThemeHelper;
import app.viewmodel.SnapshotViewModel;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.swg.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UsageSnapshotFragment extends BaseFragment {
    public static final Companion companion = new Companion(null);
    /**
     * Scoped to the fragment by ViewModelProvider(this), so it outlives view rebuilds.
     */
    private SnapshotViewModel viewModel;
    /**
     * Caches views of the current hierarchy by id until onDestroyView empties it.
     */
    public Map<Integer,View> _$_findViewCache = new LinkedHashMap();
    /**
     * Navigates to the selected option id with no arguments, and does nothing when no navigator is
     * attached.
     */
    private final EnrollmentListener optionListener = new EnrollmentListener() {
        @Override 
        public void onOptionSelected(final String label, final String optionId) {
            Intrinsics.checkNotNullParameter(label, "label");
            Intrinsics.checkNotNullParameter(optionId, "optionId");
            FragmentNavigator fragmentNavigator = UsageSnapshotFragment.this.getFragmentCommListener();
            if (fragmentNavigator != null) {
                fragmentNavigator.navigateTo(optionId, null);
            }
        }
    };
    /**
     * Given to the projected usage delegate (view type 1); it overrides no members here.
     */
    private final ProjectedUsageDelegate.ProjectedUsageListener usageListener = new ProjectedUsageDelegate.ProjectedUsageListener() {

    };
    /**
     * Given to the time of use delegate (view type 3); it overrides no members here.
     */
    private final TimeOfUseDelegate.TimeOfUseListener dateListener = new TimeOfUseDelegate.TimeOfUseListener() {

    };
    /**
     * Given to the up/down usage delegate (view type 2); it overrides no members here.
     */
    private final UpDownUsageDelegate.UpDownUsageListener costListener = new UpDownUsageDelegate.UpDownUsageListener() {

    };
    // Looks a view up by id once and keeps it until the view is destroyed.
    public View findViewCached(int id) {
        Map<Integer, View> cache = this._$_findViewCache;
        View view = cache.get(id);
        // On a miss the id is searched in the root view; misses are not cached, so lookups before
        // the view exists return null and can be retried.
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
        return inflater.inflate(R.layout.fragment_usage_snapshot, container, false);
    }
    @Override 
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache after teardown stops old views from being returned for the next
        // hierarchy.
        _$_clearFindViewByIdCache();
    }
    @Override 
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Configuration comes first, then the adapter is attached; both need the created view.
        setupRecyclerView();
        setupAdapter();
    }
    @Override 
    public void onSetup() {
        this.viewModel = new ViewModelProvider(this).get(SnapshotViewModel.class);
    }
    @Override 
    public ToolbarBinder.ToolbarData getToolbar() {
        // Only when top-level does the fragment supply a "Snapshot" toolbar; nested, it returns
        // null.
        return getParentFragment() == null ? BaseFragment.createToolbarData$default(this, "Snapshot", null, null, false, 14, null) : null;
    }
    private final DelegateManager<List<ListItem>> createAdapter() {
        // Built fresh each time, binding this fragment's three listeners to their delegates.
        DelegateManager<List<ListItem>> delegateManager = new DelegateManager<List<ListItem>>();
        // The numbers are the view types of the list modules.
        delegateManager.register(1, new ProjectedUsageDelegate(this.usageListener));
        delegateManager.register(2, new UpDownUsageDelegate(this.costListener));
        delegateManager.register(3, new TimeOfUseDelegate(this.dateListener));
        return delegateManager;
    }
    private final void setupAdapter() {
        ArrayList items = new ArrayList();
        // Each module starts with an empty string; the list order here is the order shown on
        // screen.
        items.add(new ProjectedUsageDelegate.ProjectedUsageModule.ProjectedUsageData(""));
        items.add(new UpDownUsageDelegate.UpDownUsageModule.UpDownUsageData(""));
        items.add(new TimeOfUseDelegate.TimeOfUseModule.TimeOfUseData(""));
        // This screen uses the snapshot list id rather than the usage list id.
        RecyclerView recyclerView = (RecyclerView)findViewCached(ViewIds.snapshotList);
        if (recyclerView != null) {
            recyclerView.setAdapter(new DelegateAdapter(items, createAdapter()));
        }
    }
    private final void setupRecyclerView() {
        // Every step repeats the lookup; only the first one searches the view tree, and later ones
        // hit the cache.
        RecyclerView snapshotList = (RecyclerView)findViewCached(ViewIds.snapshotList);
        if (snapshotList != null) {
            // Item changes do not resize the list itself, so RecyclerView can skip relaying itself
            // out.
            snapshotList.setHasFixedSize(true);
        }
        RecyclerView recyclerView = (RecyclerView)findViewCached(ViewIds.snapshotList);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        RecyclerView recyclerView2 = (RecyclerView)findViewCached(ViewIds.snapshotList);
        if (recyclerView2 != null) {
            recyclerView2.setItemAnimator(new DefaultItemAnimator());
        }
        RecyclerView recyclerView3 = (RecyclerView)findViewCached(ViewIds.snapshotList);
        if (recyclerView3 != null) {
            // Spacing between cells is taken in pixels from the spacing dimension resource.
            recyclerView3.addItemDecoration(new SpacingItemDecoration(ThemeHelper.INSTANCE.getDimensionPx(R.dimen.horizontal_vertical_cell_spacing), 0, 2, null));
        }
    }
    public final static class Companion {
        private Companion() {}
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        public final UsageSnapshotFragment newInstance(final Bundle args) {
            // The new fragment always receives a non-null arguments Bundle, which holds copies of
            // any entries in args.
            UsageSnapshotFragment fragment = new UsageSnapshotFragment();
            Bundle arguments = new Bundle();
            if (args != null) {
                arguments.putAll(args);
            }
            fragment.setArguments(arguments);
            return fragment;
        }
    }
}
