/*
 * Screen that offers enroll and unenroll actions for the LIRA program. When the view is created,
 * setupClickListeners wires each button to a static handler that opens a navigation module by key,
 * with arguments built for "LIRA". The toolbar titled "LIRA" appears only when the fragment is not
 * nested inside another fragment.
 */
package app.care;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.attrs.ViewIds;
import app.util.Navigator;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.swg.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PreLoginLiraFragment extends BaseFragment {

    public static final Factory factory = new Factory(null);
    public Map<Integer, View> viewCache = new LinkedHashMap();

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Copies the caller's bundle into a new one, so later changes to the caller's bundle do
         * not reach this fragment; a null bundle yields empty arguments.
         */
        public final PreLoginLiraFragment newInstance(Bundle bundle) {
            Bundle bundle2 = new Bundle();
            PreLoginLiraFragment fragment = new PreLoginLiraFragment();
            if (bundle != null) {
                bundle2.putAll(bundle);
            }
            fragment.setArguments(bundle2);
            return fragment;
        }
    }

    public PreLoginLiraFragment() {
    }

    @Override
    public void onInit() {}

    private final void setupViews() {

    }

    private final void setupClickListeners() {

        // Each listener is set only if its button is found in the inflated layout; a missing id
        // leaves that action unwired.
        SCMButton SCMButton = (SCMButton) findCachedViewById(ViewIds.enrollButtonId);
        if (SCMButton != null) {
            SCMButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    onEnrollClicked(view);
                }
            });
        }

        SCMButton unEnrollButton = (SCMButton) findCachedViewById(ViewIds.unenrollButtonId);
        if (unEnrollButton != null) {
            unEnrollButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    onUnenrollClicked(view);
                }
            });
        }
    }

    /**
     * Enroll and unenroll use different module keys and different argument builders,
     * PreLoginEnrollFragment and ProgramEnrollFragment, both given the program name "LIRA".
     */
    private static final void onEnrollClicked(View view) {
        Navigator instance = Navigator.INSTANCE;
        Context _context = view.getContext();
        instance.navigateToModule(_context, "PRE_LOGIN_ENROLL_CARE_LIRA", PreLoginEnrollFragment.instance.createArguments("LIRA"));
    }

    private static final void onUnenrollClicked(View view) {
        Navigator instance = Navigator.INSTANCE;
        Context _context = view.getContext();
        instance.navigateToModule(_context, "PRE_LOGIN_UNENROLL_CARE_LIRA", ProgramEnrollFragment.Companion.createArguments("LIRA"));
    }


    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        // A fragment hosted inside a parent returns null, so only the outer screen supplies a
        // toolbar.
        if (getParentFragment() != null) {
            return null;
        }
        return ToolbarBinder.ToolbarData.withElevation$default(BaseFragment.buildToolbar(this, "LIRA", null, null, false, 14, null), 0.0f, 1, null);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_pre_login_lira, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // setupViews has no body, so the only setup done here is the click wiring.
        setupViews();
        setupClickListeners();
    }


    @Override
    public void onSetup() {}

    /**
     * Hits are stored by id. Misses, and calls made before the view exists, return null without
     * caching; clearViews empties the cache when the view is destroyed.
     */
    public View findCachedViewById(int i) {
        Map<Integer, View> map = viewCache;
        View view = map.get(i);
        if (view == null) {
            View view2 = getView();
            if (view2 == null || (view = view2.findViewById(i)) == null) {
                return null;
            }
            map.put(i, view);
        }
        return view;
    }

    @Override
    public void clearViews() {
        viewCache.clear();
    }
}
