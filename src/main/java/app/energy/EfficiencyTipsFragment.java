/*
 * Shows a list of savings tips with share, add-to-goal and detail actions. When its view is
 * created it hides the tab layout, configures the RecyclerView, builds ten educational tips
 * locally, wraps each as a list item and attaches a delegate adapter. The adapter's listener is
 * created lazily on first use and then reused. Share and add-to-goal only show a snackbar with the
 * tip's title on the root container, while detail navigates to a tip detail destination with
 * arguments built from the tip. View lookups go through an id cache that onDestroyView empties.
 */
package app.energy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import navigation.FragmentNavigator;

import com.google.android.material.tabs.TabLayout;
import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.swg.R;

import efficiency.cards.EfficiencyTipDelegate;

import app.savings.SavingsTip;
import app.savings.TipCategory;
import app.ui.attrs.ViewIds;

import app.ui.decoration.SpacingItemDecoration;

import app.util.SnackBarManager;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;

import app.ui.delegate.DelegateAdapter;
import app.ui.delegate.DelegateManager;
import app.ui.delegate.ListItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class EfficiencyTipsFragment extends BaseFragment {

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns a new fragment, and attaches arguments only when a bundle is given.
         */
        public final EfficiencyTipsFragment newInstance(Bundle bundle) {
            EfficiencyTipsFragment efficiencyTipsFragment = new EfficiencyTipsFragment();
            if (bundle != null) {
                efficiencyTipsFragment.setArguments(bundle);
            }
            return efficiencyTipsFragment;
        }
    }

    public static final Companion Companion = new Companion(null);

    /**
     * Lazy holder: invoke runs once, on the first getTipListener call, and the same listener is
     * then handed to every delegate built afterwards. The listener's methods reach the fragment's
     * views through findCachedViewById when clicked, not when the listener is created.
     */
    private final kotlin.Lazy tipListener$delegate = kotlin.LazyKt.lazy(new kotlin.jvm.functions.Function0<EfficiencyTipDelegate.TipClickListener>() {
        @Override
        public final EfficiencyTipDelegate.TipClickListener invoke() {
            return new EfficiencyTipDelegate.TipClickListener() {

                @Override
                public void onShare(SavingsTip savingsTip) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(savingsTip, "item");
                    SnackBarManager.Companion companion = SnackBarManager.Companion;
                    CoordinatorLayout container = (CoordinatorLayout) EfficiencyTipsFragment.this
                            .findCachedViewById(ViewIds.rootContainer);
                    // Throws when rootContainer cannot be found, for example after the view is
                    // destroyed, so the snackbar is never given a null parent.
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(container, "container");
                    // Only a message made of a fixed prefix and the tip title is shown; no sharing
                    // happens here.
                    SnackBarManager.Companion.showOnView(companion, container,
                            "Share Tip: " + savingsTip.getTitle(), 0, null, null, null, null, 0, 0, 508, null);
                }

                @Override
                public void onAddToGoal(SavingsTip savingsTip) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(savingsTip, "item");
                    SnackBarManager.Companion companion = SnackBarManager.Companion;
                    CoordinatorLayout container = (CoordinatorLayout) EfficiencyTipsFragment.this
                            .findCachedViewById(ViewIds.rootContainer);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(container, "container");
                    // Works the same way as onShare but with the add-to-goal prefix. Nothing is
                    // stored; only the message is shown.
                    SnackBarManager.Companion.showOnView(companion, container,
                            "Add to Goal: " + savingsTip.getTitle(), 0, null, null, null, null, 0, 0, 508, null);
                }

                @Override
                public void onViewDetail(SavingsTip savingsTip) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(savingsTip, "item");
                    // The navigator comes from getFragmentCommListener through the static bridge.
                    // When it is null, the tap does nothing.
                    FragmentNavigator navigator = EfficiencyTipsFragment.getNavigator(EfficiencyTipsFragment.this);
                    if (navigator != null) {
                        // The destination is a fixed string key, and the tip travels inside the
                        // arguments produced by TipDetailFragment.factory.
                        navigator.navigateTo("EFFICIENCY_TIP_DETAIL", TipDetailFragment.factory.createArguments(savingsTip));
                    }
                }
            };
        }
    });

    /**
     * Id-to-view cache for the current view hierarchy, filled by findCachedViewById and emptied by
     * clearViews.
     */
    public Map<Integer, View> viewCache86 = new LinkedHashMap();

    /**
     * Static bridge that lets the listener inside the lazy holder reach getFragmentCommListener.
     */
    public static final FragmentNavigator getNavigator(EfficiencyTipsFragment efficiencyTipsFragment) {
        return efficiencyTipsFragment.getFragmentCommListener();
    }

    /**
     * Registers the tip card delegate under key 3 with the shared lazy listener. Calling this
     * forces the listener to be created.
     */
    private final DelegateManager<List<ListItem>> buildDelegates() {
        DelegateManager<List<ListItem>> delegateManager = new DelegateManager<>();
        delegateManager.addDelegate(3, new EfficiencyTipDelegate(getTipListener()));
        return delegateManager;
    }

    /**
     * The do-while increments before its check, so i goes 2, 3, …, 11 and each pass adds one tip,
     * giving ten tips. Each is a new SavingsTip with only its category set to EDUCATIONAL.
     */
    private final ArrayList<SavingsTip> createTips() {
        ArrayList<SavingsTip> tips = new ArrayList<>();
        int i = 1;
        do {
            i++;
            SavingsTip tip = new SavingsTip();
            tip.setTipType(TipCategory.EDUCATIONAL);
            tips.add(tip);
        } while (i < 11);
        return tips;
    }

    private final EfficiencyTipDelegate.TipClickListener getTipListener() {
        return (EfficiencyTipDelegate.TipClickListener) this.tipListener$delegate.getValue();
    }

    /**
     * The tab layout is hidden only if the layout contains a view with that id; otherwise nothing
     * happens.
     */
    private final void hideTabLayout() {
        TabLayout tabLayout = (TabLayout) findCachedViewById(ViewIds.tabLayout);
        if (tabLayout != null) {
            ViewUtilsKt.hide(tabLayout);
        }
    }

    /**
     * Only the first of the repeated lookups searches the tree; the rest are cache hits. The
     * spacing comes from a dimension resource read through ThemeHelper. If the list view is
     * missing, every step is skipped.
     */
    private final void setupRecyclerView() {
        int rcvEfficiencyTips = ViewIds.rcvEfficiencyTips;
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(rcvEfficiencyTips);
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
        }
        RecyclerView recyclerView2 = (RecyclerView) findCachedViewById(rcvEfficiencyTips);
        if (recyclerView2 != null) {
            recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        RecyclerView recyclerView3 = (RecyclerView) findCachedViewById(rcvEfficiencyTips);
        if (recyclerView3 != null) {
            recyclerView3.setItemAnimator(new DefaultItemAnimator());
        }
        RecyclerView recyclerView4 = (RecyclerView) findCachedViewById(rcvEfficiencyTips);
        if (recyclerView4 != null) {
            recyclerView4.addItemDecoration(new SpacingItemDecoration(
                    ThemeHelper.INSTANCE.getDimensionPx(R.dimen.horizontal_vertical_cell_spacing), 0, 2, null));
        }
    }

    private final void showTips(ArrayList<SavingsTip> tips) {
        // With no tips, no adapter is attached. Here createTips always yields ten, so the branch
        // is always taken.
        if (tips.size() > 0) {
            ArrayList<ListItem> arrayList = new ArrayList<>();
            for (SavingsTip savingsTip : tips) {
                arrayList.add(new EfficiencyTipDelegate.TipModule.TipModuleData(savingsTip));
            }
            RecyclerView recyclerView = (RecyclerView) findCachedViewById(ViewIds.rcvEfficiencyTips);
            if (recyclerView != null) {
                recyclerView.setAdapter(new DelegateAdapter(arrayList, buildDelegates()));
            }
        }
    }

    /**
     * Returns a cached view, otherwise searches getView and caches only hits. It returns null when
     * the fragment has no view or the id is absent, and a missed id is searched again next time.
     */
    public View findCachedViewById(int i) {
        Map<Integer, View> map = this.viewCache86;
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
        this.viewCache86.clear();
    }

    @Override
    public void onInit() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_efficiency_tips, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the cache after the base teardown so it keeps no destroyed views, and a recreated
        // view is searched afresh.
        clearViews();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Hiding the tabs and configuring the list both need the inflated view, so they run here.
        // The adapter is attached last, after the list is configured.
        hideTabLayout();
        setupRecyclerView();
        showTips(createTips());
    }

    @Override
    public void onSetup() {
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        return createToolbarData(this, StringResources.Companion.getString(R.string.ML_EducationTips), null, null, false, 14, null);
    }
}
