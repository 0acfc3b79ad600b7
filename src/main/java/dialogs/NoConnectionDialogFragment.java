/*
 * Shows a full-screen notice that no network connection is available; it cannot be cancelled, and
 * its retry button checks network availability. With a connection, it calls the optional
 * RetryListener and then dismisses itself. Without one, it shows a snackbar and stays open. Views
 * looked up by id are cached in viewCache until the view is destroyed.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import app.drawable.ShapeBuilder;
import app.ui.attrs.ViewIds;
import app.util.ColorHelper;
import app.util.SnackBarManager;
import app.util.ViewUtilsKt;

import com.pelnelio.scm.application.baseview.BaseFullScreenDialogFragment;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.swg.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NoConnectionDialogFragment extends BaseFullScreenDialogFragment {
    public static final Factory Companion = new Factory(null);
    private RetryListener retryListener;

    public Map<Integer, View> viewCache = new LinkedHashMap();

    /**
     * Uses the context of the dialog's root view for the network check, not the clicked button's.
     * The listener is called before dismiss, so it runs while the dialog is still attached.
     */
    private static final void onRetryClicked(View view, NoConnectionDialogFragment fragment, View view2) {
        Context context = view.getContext();
        if (ViewUtilsKt.isNetworkAvailable(context)) {
            RetryListener retryListener = fragment.retryListener;
            if (retryListener != null) {
                retryListener.onRetry();
            }
            fragment.dismiss();
            return;
        }
        SnackBarManager.Companion companion = SnackBarManager.Companion;
        FragmentActivity activity = fragment.getActivity();
        // Throws if the fragment is no longer attached to an activity when the snackbar is needed.
        Objects.requireNonNull(activity);
        SnackBarManager.Companion.show$default(companion, activity, "Please check your internet connection and retry.", 0, null, null, null, null, 0, 0, 508, null);
    }

    private final void setupPlaceholder() {
    }

    /**
     * Paints the icon's background with a shape filled with the maintenance color. The step is
     * skipped if the icon view is missing.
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

    /**
     * The root view is captured so that the click handler can use its context for the network
     * check.
     */
    private final void setupRetry(final View view) {
        Button button = (Button) view.findViewById(R.id.btnRetry);
        if (button != null) {
            button.setOnClickListener(clicked -> onRetryClicked(view, this, clicked));
        }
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
        return inflater.inflate(R.layout.fragment_no_connection_dialog, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    /**
     * Back presses and outside touches do not cancel the dialog. The size is MATCH_PARENT in
     * both directions.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
        }
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupPlaceholder();
        setupIcon();
        setupRetry(view);
    }

    @Override
    public void clearViews() {
        this.viewCache.clear();
    }

    /**
     * Searches the root view once per id and caches only hits. A missing view returns null and is
     * searched for again next time.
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

    /**
     * Optional. Without a listener, a successful retry only dismisses the dialog.
     */
    public final void setRetryListener(RetryListener listener) {
        this.retryListener = listener;
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker Factory) {
            this();
        }

        /**
         * Gives the dialog an empty arguments bundle. A listener is attached separately through
         * setRetryListener.
         */
        public final NoConnectionDialogFragment newInstance() {
            NoConnectionDialogFragment noConnectionDialogFragment = new NoConnectionDialogFragment();

            NoConnectionDialogFragment fragment = noConnectionDialogFragment;
            fragment.setArguments(new Bundle());
            return fragment;
        }
    }

    public interface RetryListener {
        void onRetry();
    }
}
