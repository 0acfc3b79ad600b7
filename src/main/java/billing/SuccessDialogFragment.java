/*
 * Shows a full-screen, non-cancellable result dialog with a status icon, status, transaction id
 * and message texts, an action button and a list of review items. Callers use Companion.show,
 * which builds the fragment with the given arguments bundle and stores the callback before showing
 * it. When the view is created, readArguments overrides the constructor defaults from the bundle,
 * and bindViews then copies those fields into the views and attaches the list adapter. Pressing
 * the action button dismisses the dialog and then notifies the callback. Views are looked up once
 * per id through viewCache, which is emptied when the view is destroyed.
 */
package billing;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.application.GlobalAccess;
import com.pelnelio.scm.application.baseview.BaseFullScreenDialogFragment;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;

import app.form.DialogCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;

import app.util.StringResources;

import app.ui.attrs.ViewIds;
import app.ui.delegate.DelegateAdapter;
import app.ui.delegate.DelegateManager;
import app.ui.delegate.ListItem;
import app.drawable.ShapeBuilder;
import ui.lists.ReviewAdapter;
import review.ReviewItem;

public final class SuccessDialogFragment extends BaseFullScreenDialogFragment {
    public static final Companion Companion = new Companion(null);
    /**
     * Maps a view id to the view found for it in the current hierarchy. findCachedView fills it
     * lazily, and clearViews empties it in onDestroyView so that views from a destroyed hierarchy
     * are never returned.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();
    private int statusColor;
    private String statusIconCode;
    private String transactionStatusLabel = "";
    private String transactionId = "";
    private String transactionMessage = "";
    private String actionLabel;
    private ArrayList<ReviewItem> items;
    private DialogCallback listener;

    public SuccessDialogFragment() {
        // The constructor sets the defaults that readArguments keeps when a key is absent. They
        // are read through GlobalAccess's context because the fragment is not yet attached and has
        // no context of its own here.
        statusColor = GlobalAccess.Companion.getContext().getColor(R.color.success_color);
        String string = GlobalAccess.Companion.getContext().getString(R.string.scm_check);
        Intrinsics.checkNotNullExpressionValue(string, "GlobalAccess.getGlobalAp…tring(R.string.scm_check)");
        statusIconCode = string;
        actionLabel = StringResources.Companion.getLabel(R.string.ML_Common_Done);
        items = new ArrayList<>();
    }

    /**
     * Lets Companion assign the private listener. The listener is set only through this accessor
     * and is not stored in the arguments bundle.
     */
    public static final /* synthetic */ void access$setListener$p(
            SuccessDialogFragment successDialogFragment,
            DialogCallback dialogCallback) {
        successDialogFragment.listener = dialogCallback;
    }

    public static final class Companion {
        private Companion() {
            // no-op
        }

        public Companion(final DefaultConstructorMarker $constructorMarker) {
            this();
        }

        /**
         * The bundle is attached as-is and may be null, in which case readArguments leaves every
         * default in place.
         */
        public final SuccessDialogFragment newInstance(final Bundle bundle) {
            SuccessDialogFragment fragment = new SuccessDialogFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * With a null fragmentManager nothing is created or shown, and the callback is dropped.
         */
        public final void show(final FragmentManager fragmentManager, final Bundle bundle,
                               final DialogCallback dialogCallback) {
            if (fragmentManager != null) {
                SuccessDialogFragment it = SuccessDialogFragment.Companion.newInstance(bundle);
                access$setListener$p(it, dialogCallback);
                it.show(fragmentManager, "SuccessDialogFragment");
            }
        }
    }

    private final void bindViews() {
        new ShapeBuilder().setShape(1).setSolidColor(statusColor).build();
        IconTextView iconTextView =
                (IconTextView) findCachedView(ViewIds.tvStatusIcon);
        if (iconTextView != null) {
            iconTextView.setTextColor(statusColor);
        }

        IconTextView iconTextView2 =
                (IconTextView) findCachedView(ViewIds.tvStatusIcon);
        if (iconTextView2 != null) {
            iconTextView2.setText(statusIconCode);
        }

        SCMTextView sCMTextView =
                (SCMTextView) findCachedView(ViewIds.tvTransactionStatus);
        if (sCMTextView != null) {
            sCMTextView.setText(transactionStatusLabel);
        }

        SCMTextView sCMTextView2 =
                (SCMTextView) findCachedView(ViewIds.tvTransactionId);
        if (sCMTextView2 != null) {
            sCMTextView2.setText(transactionId);
        }

        SCMTextView sCMTextView3 =
                (SCMTextView) findCachedView(ViewIds.tvTransactionMessage);
        if (sCMTextView3 != null) {
            sCMTextView3.setText(transactionMessage);
        }

        SCMButton sCMButton =
                (SCMButton) findCachedView(ViewIds.btnAction);
        if (sCMButton != null) {
            sCMButton.setText(actionLabel);
        }

        // The layout manager is set before setupAdapter attaches the adapter at the end of this
        // method.
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getContext());
        RecyclerView recyclerView =
                (RecyclerView) findCachedView(ViewIds.rvItems);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(linearLayoutManager);
        }

        SCMButton sCMButton2 =
                (SCMButton) findCachedView(ViewIds.btnAction);
        if (sCMButton2 != null) {
            sCMButton2.setOnClickListener(view -> onActionClicked(this, view));
        }
        setupAdapter();
    }

    /**
     * The dialog is dismissed before the callback runs, so onAction is called with the dialog
     * already closing. With no listener, the button only closes the dialog.
     */
    private static final void onActionClicked(SuccessDialogFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.dismiss();
        DialogCallback callback = this$0.listener;
        if (callback != null) {
            callback.onAction();
        }
    }

    /**
     * Runs from onViewCreated, before bindViews, so the views receive the values from the
     * arguments. With null arguments, every field keeps its constructor default.
     */
    private final void readArguments() {
        Bundle arguments;
        Bundle arguments2 = getArguments();
        if (arguments2 != null) {
            arguments = arguments2;
            // Colour and icon code are replaced only when their key is present. Because getString
            // falls back to its default for a missing or null value, an icon key mapped to null
            // keeps the current code.
            if (arguments.containsKey("com.pelnelio.scm_STATUS_COLOR")) {
                statusColor = arguments.getInt("com.pelnelio.scm_STATUS_COLOR");
            }
            if (arguments.containsKey("com.pelnelio.scm_STATUS_ICON_CODE")) {
                String it = arguments.getString("com.pelnelio" +
                        ".scm_STATUS_ICON_CODE", statusIconCode);
                Intrinsics.checkNotNullExpressionValue(it, "bundle.getString(Success…CON_CODE, statusIconCode)");
                statusIconCode = it;
            }
            // The status label, id and message fall back to an empty string, so each text view is
            // cleared rather than left with layout text when the key is missing.
            String string =
                    arguments.getString("com.pelnelio.scm_TRANSACTION_STATUS_LABEL", "");
            Intrinsics.checkNotNullExpressionValue(string, "bundle.getString(Success…SACTION_STATUS_LABEL, \"\")");
            transactionStatusLabel = string;
            String string2 = arguments.getString("com.pelnelio.scm_TRANSACTION_ID", "");
            Intrinsics.checkNotNullExpressionValue(string2, "bundle.getString(Success…t.KEY_TRANSACTION_ID, \"\")");
            transactionId = string2;
            String string3 =
                    arguments.getString("com.pelnelio.scm_TRANSACTION_MESSAGE", "");
            Intrinsics.checkNotNullExpressionValue(string3, "bundle.getString(Success…_TRANSACTION_MESSAGE, \"\")");
            transactionMessage = string3;
            String it2 = arguments.getString("com.pelnelio.scm_ACTION_LABEL", actionLabel);
            Intrinsics.checkNotNullExpressionValue(it2, "bundle.getString(Success…CTION_LABEL, actionLabel)");
            actionLabel = it2;
            // A missing items key yields the text of an empty JSON array, which is passed to
            // parseItems.
            String it3 =
                    arguments.getString("com.pelnelio.scm_ITEMS", new JSONArray().toString());
            // Clearing first means that running this again, for example on a recreated view,
            // replaces the list instead of appending duplicates.
            items.clear();
            ArrayList<ReviewItem> arrayList = items;
            ReviewItem.Companion companion = ReviewItem.Companion;
            Intrinsics.checkNotNullExpressionValue(it3, "itemsString");
            arrayList.addAll(companion.parseItems(it3));
        }
    }

    /**
     * Wraps each ReviewItem in a ReviewItemData row and registers ReviewAdapter under view type 1
     * to render those rows. If the list view is not found, the adapter is built but never
     * attached.
     */
    private final void setupAdapter() {
        ArrayList<ListItem> arrayList = new ArrayList<>();

        for (ReviewItem reviewItem : items) {
            arrayList.add(new ReviewAdapter.ReviewModule.ReviewItemData(reviewItem));
        }

        DelegateManager delegateManager = new DelegateManager();
        delegateManager.addDelegate(1, new ReviewAdapter());
        DelegateAdapter adapter = new DelegateAdapter(arrayList, delegateManager);
        RecyclerView recyclerView =
                (RecyclerView) findCachedView(ViewIds.rvItems);
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Style 0 is DialogFragment's normal style, combined with the app theme.
        setStyle(0, R.style.AppTheme);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup,
                             final Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_success_energy_share, viewGroup, false);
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
            dialog.setCanceledOnTouchOutside(false);
        }
        if (dialog != null) {
            dialog.setCancelable(false);
        }
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        readArguments();
        bindViews();
    }

    @Override
    public void clearViews() {
        this.viewCache.clear();
    }

    // Returns the cached view for the id, looking it up in the fragment's view on a miss.
    public View findCachedView(final int id) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(id);
        if (view == null) {
            View view2 = getView();
            if (view2 != null) {
                view = view2.findViewById(id);
                if (view != null) {
                    cache.put(id, view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }
}
