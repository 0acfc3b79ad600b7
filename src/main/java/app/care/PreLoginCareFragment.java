/*
 * Shows the CARE program screen before sign-in and sends each button to a pre-login module. After
 * the layout is inflated, onViewCreated wires the enroll button to the pre-login enroll module and
 * the unenroll button to the pre-login unenroll module, both with CARE as the program argument.
 * Views are found through a per-instance cache that is emptied when the view is destroyed. No view
 * model, observers or network calls are involved.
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

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PreLoginCareFragment extends BaseFragment {

    public static final Companion companion = new Companion(null);
    /**
     * Id-to-view cache for the current layout; cleared in onDestroyView.
     */
    public Map<Integer, View> views;

    public PreLoginCareFragment() {
        super();
        views = new LinkedHashMap<>();
    }

    private void initPlaceholder() {
    }

    /**
     * Each button is wired only if present in the layout; the handlers use only the clicked view's
     * context, so they keep no reference to the fragment.
     */
    private void setupClickListeners() {
        SCMButton enrollButton = (SCMButton)this.findViewCached(ViewIds.button_enroll_care);
        if (enrollButton != null) {
            enrollButton.setOnClickListener(view -> setupClickListeners$lambda$0(view));
        }

        SCMButton unenrollButton = (SCMButton)this.findViewCached(ViewIds.btn_unenroll);
        if (unenrollButton != null) {
            unenrollButton.setOnClickListener(view -> setupClickListeners$lambda$1(view));
        }
    }

    private static final void setupClickListeners$lambda$0(View it) {
        Navigator navigator = Navigator.INSTANCE;
        Context context = it.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "it.context");
        // Arguments come from PreLoginEnrollFragment with the program set to CARE.
        navigator.navigateToModule(
                context,
                "PRE_LOGIN_ENROLL_CARE_LIRA",
                PreLoginEnrollFragment.instance.createArguments("CARE")
        );
    }

    private static final void setupClickListeners$lambda$1(View it) {
        Navigator navigator = Navigator.INSTANCE;
        Context context = it.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "it.context");
        // Unenroll uses its own module but builds its arguments through ProgramEnrollFragment,
        // again with CARE.
        navigator.navigateToModule(
                context,
                "PRE_LOGIN_UNENROLL_CARE_LIRA",
                ProgramEnrollFragment.Companion.createArguments("CARE")
        );
    }

    /**
     * Caches found views by id; a miss returns null without caching, so a later call after
     * inflation still finds the view.
     */
    public View findViewCached(int id) {
        Map<Integer, View> cache = this.views;
        View view = cache.get(id);
        if (view == null) {
            View root = this.getView();
            View found = root != null ? root.findViewById(id) : null;
            if (found == null) {
                return null;
            }
            view = found;
            cache.put(id, found);
        }

        return view;
    }

    @Override
    public void clearViews() {
        this.views.clear();
    }

    @Override
    public void onInit() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_pre_login_care, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views so a recreated layout is looked up afresh.
        this.clearViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        this.initPlaceholder();
        this.setupClickListeners();
    }

    @Override
    public void onSetup() {
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        ToolbarBinder.ToolbarData toolbarData;
        // Only a top-level instance supplies a toolbar titled CARE; nested in a parent fragment it
        // returns null.
        if (this.getParentFragment() == null) {
            toolbarData = ToolbarBinder.ToolbarData.withElevation$default(
                    BaseFragment.createToolbarData$default(this, "CARE", null, null, false, 14, null),
                    0.0f,
                    1,
                    null
            );
        } else {
            toolbarData = null;
        }

        return toolbarData;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Copies any supplied arguments into a new Bundle; null args give an empty one.
         */
        public final PreLoginCareFragment newInstance(Bundle args) {
            PreLoginCareFragment fragment = new PreLoginCareFragment();
            Bundle arguments = new Bundle();
            if (args != null) {
                arguments.putAll(args);
            }
            fragment.setArguments(arguments);
            return fragment;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
