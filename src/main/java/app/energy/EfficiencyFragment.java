/*
 * Builds a screen that lists efficiency programs. When its view is created it configures one
 * RecyclerView, turns each module from ModuleMenu's savings list into a menu item with a fixed
 * status label, and attaches a delegate adapter whose click listener navigates to the clicked
 * item's id. Views are looked up through a per-fragment id cache that is filled lazily and emptied
 * in onDestroyView, so lookups only return views of the current hierarchy. The companion factory
 * attaches optional arguments before the fragment is shown.
 */
package app.energy;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import navigation.FragmentNavigator;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.swg.R;

import efficiency.cards.EfficiencyAdapter;

import app.modules.ModuleInfo;
import app.savings.EfficiencyMenuItem;
import app.ui.attrs.ViewIds;

import decoration.DividerDecoration;

import app.util.ModuleMenu;
import app.util.StringResources;

import app.ui.delegate.DelegateAdapter;
import app.ui.delegate.DelegateManager;
import app.ui.delegate.ListItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class EfficiencyFragment extends BaseFragment {

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns a new fragment. A null bundle leaves the arguments unset rather than attaching
         * an empty one.
         */
        public final EfficiencyFragment newInstance(Bundle bundle) {
            EfficiencyFragment efficiencyFragment = new EfficiencyFragment();
            if (bundle != null) {
                efficiencyFragment.setArguments(bundle);
            }
            return efficiencyFragment;
        }
    }

    public static final Companion Companion = new Companion(null);

    /**
     * Maps view ids to views already found in the current view hierarchy. findCachedViewById fills
     * it and clearViews empties it, so it must not outlive the view it was filled from.
     */
    public Map<Integer, View> viewCache87 = new LinkedHashMap();

    /**
     * Builds a fresh manager that registers the program card adapter under key 1. Each click
     * passes its item through onProgramClicked to navigateToProgram, and showPrograms makes a new
     * manager for each adapter it sets.
     */
    private final DelegateManager<List<ListItem>> buildDelegates() {
        DelegateManager<List<ListItem>> delegateManager = new DelegateManager<>();
        delegateManager.addDelegate(1, new EfficiencyAdapter(new EfficiencyAdapter.EfficiencyClickListener() {
            @Override
            public void onItemClick(EfficiencyMenuItem listItem) {
                // Throws if the adapter passes a null item, before any navigation is tried.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(listItem, "item");
                EfficiencyFragment.onProgramClicked(EfficiencyFragment.this, listItem);
            }
        }));
        return delegateManager;
    }

    /**
     * Keeps the order in which getSavingsModules yields modules, with one item per module carrying
     * its id, its name and the status from getStatusText. If there are no modules, the list comes
     * back empty.
     */
    private final ArrayList<EfficiencyMenuItem> loadPrograms() {
        Iterable<ModuleInfo> savingsModules = ModuleMenu.INSTANCE.getSavingsModules();
        ArrayList<EfficiencyMenuItem> items = new ArrayList<>();
        for (ModuleInfo moduleInfo : savingsModules) {
            items.add(new EfficiencyMenuItem(moduleInfo.getModuleId(), moduleInfo.getName(), getStatusText(moduleInfo)));
        }
        return items;
    }

    private final String getStatusText(ModuleInfo moduleInfo) {
        String statusText;
        // A switch on a String compares with equals, so ids must match exactly, case included, and
        // a null id would throw NullPointerException. Any id not listed, such as a new module,
        // takes the default branch.
        switch (moduleInfo.getModuleId()) {
            case "BILLING_AUTO_PAY":
                statusText = "Enrolled";
                break;
            case "BILLING_PAPERLESS":
                statusText = "Not Enrolled";
                break;
            case "DEMAND_RESPONSE":
                statusText = "Not Enrolled";
                break;
            case "EDUCATION_TIPS":
                statusText = "General tips helping you save more";
                break;
            case "REBATE_PROGRAMS":
                statusText = "Not Enrolled";
                break;
            case "SAVING_TIPS":
                statusText = "Not Enrolled";
                break;
            default:
                statusText = "";
                break;
        }
        return statusText;
    }

    /**
     * The item id is used directly as the navigation destination, with no arguments. When no
     * navigator is available the click is ignored.
     */
    private final void navigateToProgram(EfficiencyMenuItem listItem) {
        FragmentNavigator fragmentNavigator = getFragmentCommListener();
        if (fragmentNavigator != null) {
            fragmentNavigator.navigateTo(listItem.getItemId(), null);
        }
    }

    /**
     * Each step looks the RecyclerView up again, but only the first lookup searches the view tree
     * and later ones hit viewCache87. If the id is absent from the layout, every step is skipped
     * and the list stays unconfigured.
     */
    private final void setupRecyclerView() {
        int rcvEfficiency = ViewIds.rcvEfficiency;
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(rcvEfficiency);
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
        }
        RecyclerView recyclerView2 = (RecyclerView) findCachedViewById(rcvEfficiency);
        if (recyclerView2 != null) {
            recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        RecyclerView recyclerView3 = (RecyclerView) findCachedViewById(rcvEfficiency);
        if (recyclerView3 != null) {
            recyclerView3.setItemAnimator(new DefaultItemAnimator());
        }
        RecyclerView recyclerView4 = (RecyclerView) findCachedViewById(rcvEfficiency);
        if (recyclerView4 != null) {
            // This is the same cached view as recyclerView4, so it is non-null inside this branch.
            Context context = ((RecyclerView) findCachedViewById(rcvEfficiency)).getContext();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "rcvEfficiency.context");
            recyclerView4.addItemDecoration(new DividerDecoration(context, 0, 0, true, 6, null));
        }
    }

    private final void showPrograms(ArrayList<EfficiencyMenuItem> programs) {
        // An empty program list sets no adapter, so the RecyclerView keeps whatever adapter it
        // had, which is none on a fresh view.
        if (programs.size() > 0) {
            ArrayList<ListItem> arrayList = new ArrayList<>();
            for (EfficiencyMenuItem listItem : programs) {
                arrayList.add(new EfficiencyAdapter.EfficiencyModule.EfficiencyItem(listItem));
            }
            RecyclerView recyclerView = (RecyclerView) findCachedViewById(ViewIds.rcvEfficiency);
            if (recyclerView != null) {
                recyclerView.setAdapter(new DelegateAdapter(arrayList, buildDelegates()));
            }
        }
    }

    /**
     * Returns the cached view for id i, otherwise searches the fragment's root view and caches a
     * hit. Misses are not cached, so a later call searches again. It returns null before a view
     * exists, after the view is destroyed, and when the id is not in the hierarchy.
     */
    public View findCachedViewById(int i) {
        Map<Integer, View> map = this.viewCache87;
        Integer valueOf = Integer.valueOf(i);
        View view = map.get(valueOf);
        if (view == null) {
            View view2 = getView();
            if (view2 != null) {
                view = view2.findViewById(i);
                if (view != null) {
                    map.put(valueOf, view);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
        return view;
    }

    @Override
    public void clearViews() {
        this.viewCache87.clear();
    }

    @Override
    public void onInit() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // With attachToRoot false, the container adds the returned view itself.
        return layoutInflater.inflate(R.layout.efficiency_fragment, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base class tears down the view, so the cache no longer holds destroyed
        // views and a recreated view is not served stale entries.
        clearViews();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // The list is configured before its adapter is set, so the first layout already uses the
        // linear layout manager and divider.
        setupRecyclerView();
        showPrograms(loadPrograms());
    }

    @Override
    public void onSetup() {
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        return createToolbarData(this, StringResources.Companion.getString(R.string.ML_DASHBOARD_Anchor_Efficiency), null, null, false, 14, null);
    }

    /**
     * Static bridge that the anonymous click listener uses to reach the private navigateToProgram.
     */
    public static final void onProgramClicked(EfficiencyFragment efficiencyFragment, EfficiencyMenuItem listItem) {
        efficiencyFragment.navigateToProgram(listItem);
    }
}
