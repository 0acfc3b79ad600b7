/*
 * A view-pager cell fragment that inflates the peak usage layout and wires up its info icon. When
 * the view is created it sets the icon's accessibility description and a click handler that
 * forwards the tap to the pager listener supplied through setInfoIconClickListener. Views are
 * looked up through a per-instance id cache that is emptied when the view is destroyed, so a
 * recreated view is not served references to the old one.
 */
package app.usage.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.swg.R;

import java.util.LinkedHashMap;
import java.util.Map;

import app.billing.dashboard.UsageAdapter;

import app.ui.attrs.ViewIds;

import app.util.StringResources;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HomePeakUsageFragment extends BaseFragment {
    public static final HomePeakUsageFragmentCompanion Companion = new HomePeakUsageFragmentCompanion(null);
    private static final String TAG = "HomePeakUsageFragment";
    /**
     * Views by id for the current view hierarchy only; cleared in onDestroyView.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();
    /**
     * Set by the pager adapter after construction; while it is null, taps on the info icon do
     * nothing.
     */
    private UsageAdapter.PagerListener infoIconClickListener;

    private final void bindInfoClick() {
        ((IconTextView) findCachedView(ViewIds.infoIcon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HomePeakUsageFragment.onInfoIconClick(HomePeakUsageFragment.this, view);
            }
        });
    }

    private final void bindInfoDescription() {
        ((IconTextView) findCachedView(ViewIds.infoIcon)).setContentDescription(StringResources.INSTANCE.getString(R.string.show_info_window));
    }

    private static final void onInfoIconClick(HomePeakUsageFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        UsageAdapter.PagerListener pagerListener = this$0.infoIconClickListener;
        if (pagerListener != null) {
            // The tap is reported as a pager reset; the clicked view is not used.
            pagerListener.onPagerReset();
        }
    }

    // Looks up a view by id and caches it until the view is destroyed.
    public View findCachedView(int i) {
        View findViewById;
        Map<Integer, View> map = this.viewCache;
        Integer valueOf = Integer.valueOf(i);
        View view = map.get(valueOf);
        // On a miss the id goes to findViewById; a null result is not cached, so later calls look
        // again.
        if (view == null) {
            View view2 = getView();
            // getView() is null before onCreateView returns and after the view is destroyed, so
            // lookups then return null.
            if (view2 != null && (findViewById = view2.findViewById(i)) != null) {
                map.put(valueOf, findViewById);
                return findViewById;
            }
            return null;
        }
        return view;
    }

    public final void setInfoIconClickListener(UsageAdapter.PagerListener infoIconClick) {
        Intrinsics.checkNotNullParameter(infoIconClick, "infoIconClick");
        this.infoIconClickListener = infoIconClick;
    }

    @Override
    public void clearViews() {
        this.viewCache.clear();
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        return null;
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onSetup() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.home_peak_usage_cell_fragment, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super drops references to the destroyed hierarchy, so the next view gets
        // fresh lookups.
        clearViews();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Both binds run after super, when getView() is already set, so findCachedView can find
        // the icon.
        bindInfoDescription();
        bindInfoClick();
    }

    public static final class HomePeakUsageFragmentCompanion {
        private HomePeakUsageFragmentCompanion() {
        }

        public HomePeakUsageFragmentCompanion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The bundle is ignored and no arguments are attached; the listener must be set
         * separately.
         */
        public final HomePeakUsageFragment newInstance(Bundle bundle) {
            return new HomePeakUsageFragment();
        }
    }
}
