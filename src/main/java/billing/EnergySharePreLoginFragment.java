/*
 * Shows a pre-login screen with two buttons: one asks the host navigator to open the donate-energy
 * enrollment route, and the other only shows an alert saying that editing a donation needs a
 * login. onCreateView inflates the layout, and onViewCreated then wires both buttons through
 * findCachedView. findCachedView memoizes view lookups in viewCache104 until onDestroyView clears
 * them. The companion's newInstance copies any caller bundle into a new argument bundle, so a null
 * bundle still gives the fragment non-null, empty arguments.
 */
package billing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import navigation.FragmentNavigator;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.swg.R;

import app.ui.attrs.ViewIds;
import app.util.ScmAlertDialog;
import app.util.StringResources;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Donate Energy tool (pre-login version).
 */
public final class EnergySharePreLoginFragment extends BaseFragment {

    /**
     * Maps view ids to views found in the current view hierarchy. The entries are valid only while
     * that hierarchy lives, so clearViews must empty the map when the view is destroyed.
     */
    public Map<Integer, View> viewCache104 = new LinkedHashMap();
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final EnergySharePreLoginFragment newInstance(Bundle bundle) {
            EnergySharePreLoginFragment fragment = new EnergySharePreLoginFragment();
            Bundle arguments = new Bundle();
            if (bundle != null) {
                arguments.putAll(bundle);
            }
            fragment.setArguments(arguments);
            return fragment;
        }
    }

    /**
     * Runs from onViewCreated because findCachedView returns null before the view exists. A button
     * missing from the layout is skipped silently instead of throwing.
     */
    private final void setupButtons() {
        // Donate energy button
        SCMButton btnDonate = (SCMButton) findCachedView(ViewIds.btnDonate);
        if (btnDonate != null) {
            btnDonate.setOnClickListener((v) -> onDonateClicked(this, v));
        }

        // Edit donation button
        SCMButton btnEdit = (SCMButton) findCachedView(ViewIds.btnEditDonation);
        if (btnEdit != null) {
            btnEdit.setOnClickListener((v) -> onEditDonationClicked(this, v));
        }
    }

    /**
     * When the fragment has no navigation listener the click does nothing. The route is sent with
     * a null payload.
     */
    private static final void onDonateClicked(EnergySharePreLoginFragment fragment, View v) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        FragmentNavigator fragmentComm = fragment.getFragmentCommListener();
        if (fragmentComm != null) {
            // Navigate to the donate-energy enrollment flow
            fragmentComm.navigate("BILL_ENROLL_DONATE_ENERGY", null);
        }
    }

    /**
     * Uses the view parameter only to match the click-listener signature.
     */
    private static final void onEditDonationClicked(EnergySharePreLoginFragment fragment, View v) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        // Editing a donation requires login, so only an info dialog is shown here
        String msg = "Need to edit your donation? Please login or call customer solutions at (555) 555-0100";
        ScmAlertDialog.Launcher launcher = ScmAlertDialog.companion;
        FragmentActivity activity = fragment.getActivity();
        // getActivity returns null once the fragment is detached, and checkNotNull then throws, so
        // this click must arrive only while the fragment is attached.
        Intrinsics.checkNotNull(activity);
        String title = "Edit Donation";

        ScmAlertDialog.Launcher.show(
                launcher,
                msg,
            activity,
            title,
            false,
            null, null, null, null, null, null,
            0.0F,
            false,
            4088,
            null
        );
    }

    /**
     * Checks the cache first. On a miss it searches the fragment's root view and stores only
     * non-null hits. An id missing from the layout is therefore searched again on every call, and
     * any call made before the view exists or after it is gone returns null.
     */
    public View findCachedView(int id) {
        Map cache = this.viewCache104;
        View view = (View) cache.get(Integer.valueOf(id));
        if (view == null) {
            View view2 = getView();
            view = null;
            if (view2 != null && (view = view2.findViewById(id)) != null) {
                cache.put(Integer.valueOf(id), view);
            }
        }
        return view;
    }

    @Override
    public void clearViews() {
        viewCache104.clear();
    }

    @Override
    public void onInit() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_energy_share_pre_login, container, false);
    }

    /**
     * Clearing the cache after the view is destroyed stops a recreated view from being handed
     * stale views from the old hierarchy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        setupButtons();
    }

    @Override
    public void onSetup() {
    }

    /**
     * The title is resolved from a string resource at call time. The remaining arguments are
     * passed through unchanged.
     */
    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        StringResources sr = StringResources.INSTANCE;
        int resId = R.string.ML_DonateRenvoNor;
        return BaseFragment.createToolbarData(this, sr.getString(resId), null, null, false, 14, null);
    }
}
