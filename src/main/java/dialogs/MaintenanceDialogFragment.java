/*
 * Shows a full-screen maintenance notice that cannot be cancelled, filled from MaintenanceStore,
 * and lets the user retry. Retry asks the SettingsViewModel to fetch maintenance status again.
 * Each maintenance-state update clears app state, then either rebinds the notice if
 * StringResources still reports maintenance, or dismisses the dialog and notifies the optional
 * DismissListener. Errors only clear app state and leave the dialog open. splashViewModel is set
 * in onSetupViews and must exist before onSetupDialog's observers or a retry use it.
 */
package dialogs;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.lifecycle.ViewModelProvider;

import app.address.MaintenanceWindow;
import app.data.MaintenanceStore;
import app.drawable.ShapeBuilder;
import app.network3.ApiError;
import app.settings.SettingsViewModel;
import app.ui.attrs.ViewIds;
import app.util.ColorHelper;
import app.util.StringResources;
import app.util.ViewUtilsKt;

import com.pelnelio.scm.application.baseview.BaseFullScreenDialogFragment;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MaintenanceDialogFragment extends BaseFullScreenDialogFragment {
    public static final Factory Companion = new Factory(null);
    private DismissListener dismissListener;
    private SettingsViewModel splashViewModel;

    /**
     * Caches views found by findViewCached. It is cleared in onDestroyView so that stale views are
     * dropped.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    private static final void onRetryClicked(MaintenanceDialogFragment fragment, View view) {
        fragment.retry();
    }

    private static final void onSplashError(MaintenanceDialogFragment fragment, ApiError apiError) {
        fragment.clearAppState();
    }

    /**
     * The emitted value is not read. Whether the dialog stays open is decided only by
     * shouldShowMaintenance inside refreshState.
     */
    private static final void onSplashReady(MaintenanceDialogFragment fragment, Boolean canProceed) {
        fragment.clearAppState();
        fragment.refreshState();
    }

    private final void setupPlaceholder() {
    }

    /**
     * Paints the icon's background with a shape filled with the maintenance color. The step is
     * skipped if the icon view is not found.
     */
    private final void setupIcon() {
        Drawable bg = new ShapeBuilder()
                .setShape(1)
                .setSolidColor(ColorHelper.INSTANCE.getColor(R.color.maintenance))
                .build();

        IconTextView iconView = (IconTextView) findViewCached(ViewIds.tvIcon);
        if (iconView != null) {
            iconView.setBackground(bg);
        }
    }

    private final void setupRetry(final View view) {
        Button button = (Button) view.findViewById(R.id.btnRetry);
        if (button != null) {
            button.setOnClickListener(clicked -> onRetryClicked(this, clicked));
        }
    }

    /**
     * Leaves the views unchanged when the store has no maintenance data. Otherwise it shows the
     * message and always hides the duration line.
     */
    private final void bindMaintenanceInfo() {
        MaintenanceWindow maintenance = MaintenanceStore.getMaintenanceData$default(MaintenanceStore.instance, 0, 0, 3, null);
        if (maintenance != null) {
            SCMTextView tvMessage = (SCMTextView) findViewCached(ViewIds.tvMessage);
            if (tvMessage != null) {
                tvMessage.setText(maintenance.getMessage());
            }

            SCMTextView tvDuration = (SCMTextView) findViewCached(ViewIds.tvDuration);
            if (tvDuration != null) {
                ViewUtilsKt.hide(tvDuration);
            }
        }
    }

    /**
     * While maintenance is still reported, the text is refreshed and the dialog stays open.
     * Otherwise the dialog is dismissed and only then is the listener told.
     */
    private final void refreshState() {
        if (StringResources.Companion.shouldShowMaintenance()) {
            bindMaintenanceInfo();
            return;
        }
        dismiss();
        DismissListener listener = this.dismissListener;
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * attachToActivity runs before the fetch is started. The result arrives through the observers
     * set up in onSetupDialog.
     */
    private final void retry() {
        attachToActivity();
        splashViewModel.fetchMaintenance();
    }

    /**
     * Optional. When none is set, the dialog still dismisses but nobody is notified.
     */
    public final void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onSetupDialog() {
        // Both observers are tied to this fragment's lifecycle and use splashViewModel, so
        // onSetupViews must have run first.
        splashViewModel.getMaintenanceState().observe(this, canProceed -> onSplashReady(this, canProceed));
        splashViewModel.getState().observe(this, apiError -> onSplashError(this, apiError));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment's normal style, and the app theme replaces the default dialog
        // theme.
        setStyle(0, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_maintenance_dialog, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Back presses and touches outside cannot close the notice. Only refreshState
            // dismisses it.
            dialog.setCancelable(false);
        }
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            // Widens the window to fill the screen, which the dialog would not do by default.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupPlaceholder();
        setupIcon();
        bindMaintenanceInfo();
        setupRetry(view);
    }

    @Override
    public void clearViews() {
        this.viewCache.clear();
    }

    @Override
    public void onSetupViews() {
        this.splashViewModel = new ViewModelProvider(this).get(SettingsViewModel.class);
    }

    /**
     * Searches the root view once per id and caches only hits, so a null result is looked up again
     * on the next call.
     */
    public View findViewCached(int id) {
        Map<Integer, View> map = this.viewCache;
        View cached = map.get(id);
        if (cached == null) {
            View view = getView();
            cached = view != null ? view.findViewById(id) : null;
            if (cached != null) {
                map.put(id, cached);
            }
        }
        return cached;
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker Factory) {
            this();
        }

        /**
         * Gives the dialog an empty arguments bundle. A listener must be attached separately
         * through setDismissListener.
         */
        public final MaintenanceDialogFragment newInstance() {
            MaintenanceDialogFragment maintenanceDialogFragment = new MaintenanceDialogFragment();

            MaintenanceDialogFragment fragment = maintenanceDialogFragment;
            fragment.setArguments(new Bundle());
            return fragment;
        }
    }

    public interface DismissListener {
        void onDismiss();
    }
}
