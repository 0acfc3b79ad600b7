/*
 * Full-screen success dialog showing a coloured status icon, a status label, an optional
 * transaction id, message and disclaimer, a primary button, an optional secondary action and a
 * list of review items. Callers go through Companion.show, which builds the fragment from an
 * argument Bundle, such as one SuccessBuilder produces. show also stores the callback and the
 * secondary listener as plain fields. Once the view exists, onViewCreated runs readArguments to
 * copy the Bundle into fields over the constructor defaults, then bindViews to push those fields
 * into views found through getCachedView. onDestroyView empties the view cache so that a rebuilt
 * view is looked up afresh.
 */
package app.success;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.drawable.ShapeBuilder;
import app.form.DialogCallback;
import review.ReviewItem;
import app.ui.attrs.ViewIds;
import app.ui.delegate.DelegateAdapter;
import app.ui.delegate.DelegateManager;
import app.ui.delegate.ListItem;
import ui.lists.ReviewAdapter;
import app.util.StringResources;
import app.util.ViewUtilsKt;

import com.pelnelio.scm.application.GlobalAccess;
import com.pelnelio.scm.application.baseview.BaseFullScreenDialogFragment;
import com.pelnelio.swg.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;

public final class SuccessDialogFragment extends BaseFullScreenDialogFragment {
    /**
     * Holds the factory and show helpers; the marker constructor is its only public constructor.
     */
    public static final Companion Companion = new Companion(null);

    /** The Kotlin callers' form of Companion.show, with no action listener. */
    public static void show(FragmentManager fragmentManager, Bundle args, DialogCallback callback) {
        // A null listener keeps the secondary action hidden, because bindViews shows that view
        // only when a listener is present.
        Companion.show(fragmentManager, args, callback, null);
    }
    /**
     * Attached to the secondary action view, and one of the two conditions for that view being
     * visible.
     */
    private View.OnClickListener actionClickListener;
    /**
     * Decides what the primary button does: when this is null, the button dismisses the dialog.
     */
    private DialogCallback callback;
    /**
     * Maps view ids to views already found in the current view hierarchy; only getCachedView adds
     * entries.
     */
    public Map<Integer, View> viewCache;
    /**
     * This field and the ones below start from the constructor defaults and are replaced by
     * readArguments.
     */
    private String actionLabel;
    private ArrayList<ReviewItem> items;
    private String secondaryActionLabel;
    private String statusIconCode;
    private String transactionStatusLabel;
    private String disclaimer;
    private String transactionId;
    private String transactionMessage;
    private int statusColor;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * args may be null; readArguments then skips everything, and the constructor defaults are
         * shown.
         */
        public final SuccessDialogFragment newInstance(Bundle args) {
            SuccessDialogFragment fragment = new SuccessDialogFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public static void show(Companion companion, FragmentManager fragmentManager, Bundle args, DialogCallback callback, View.OnClickListener actionClickListener, int i, Object obj) {
            show$default(companion, fragmentManager, args, callback, actionClickListener, i, obj);
        }

        /**
         * Bit 8 of i selects the default: with i = 8 the passed listener is replaced by null, and
         * with i = 0 it is kept. obj is never read.
         */
        public static void show$default(Companion companion, FragmentManager fragmentManager, Bundle args, DialogCallback callback, View.OnClickListener actionClickListener, int i, Object obj) {
            if ((i & 8) != 0) {
                actionClickListener = null;
            }
            companion.show(fragmentManager, args, callback, actionClickListener);
        }

        /**
         * A null fragmentManager makes this do nothing; otherwise the fragment is shown under the
         * tag "SuccessDialogFragment".
         */
        public final void show(FragmentManager fragmentManager, Bundle args, DialogCallback callback, View.OnClickListener actionClickListener) {
            if (fragmentManager != null) {
                SuccessDialogFragment fragment = SuccessDialogFragment.Companion.newInstance(args);
                // Goes through the static setter because callback is private and has no other
                // setter.
                SuccessDialogFragment.access$setCallback$p(fragment, callback);
                fragment.setActionClickListener(actionClickListener);
                fragment.show(fragmentManager, "SuccessDialogFragment");
            }
        }
    }

    /**
     * Reads a colour and a string through the global context, so that context must be set up
     * before construction.
     */
    public SuccessDialogFragment() {
        super();
        this.viewCache = new LinkedHashMap<>();
        this.statusColor = GlobalAccess.Companion.getContext().getColor(R.color.success_color);
        String string = GlobalAccess.Companion.getContext().getString(R.string.scm_check);
        Intrinsics.checkNotNullExpressionValue(string, "GlobalAccess.getGlobalAp\u2026tring(R.string.scm_check)");
        this.statusIconCode = string;
        this.transactionStatusLabel = "";
        this.transactionId = "";
        this.transactionMessage = "";
        this.disclaimer = "";
        this.actionLabel = StringResources.Companion.getString(R.string.ML_Common_Done);
        this.items = new ArrayList<>();
        this.secondaryActionLabel = "";
    }

    public static final void access$setCallback$p(SuccessDialogFragment fragment, DialogCallback callback) {
        fragment.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app theme gives the full-screen look.
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the dialog attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_success, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed hierarchy; clearing them makes the next
        // getCachedView search the new one.
        clearViews();
    }

    /**
     * Turns off both cancel paths, the back key and a tap outside, then stretches the window to
     * match its parent in both directions.
     */
    @Override
    public void onStart() {
        Window window;
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }
        if (dialog != null) {
            dialog.setCancelable(false);
        }
        if (dialog != null && (window = dialog.getWindow()) != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // readArguments must run first, because bindViews only reads the fields that readArguments
        // fills.
        readArguments();
        bindViews();
    }

    /**
     * A null Bundle leaves every field at its default. The colour and icon code change only when
     * their keys exist. The other strings take the getString fallback only when their key is
     * absent or holds null.
     */
    private final void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Bundle bundle2 = bundle;
            if (bundle2.containsKey("com.pelnelio.scm_STATUS_COLOR")) {
                this.statusColor = bundle2.getInt("com.pelnelio.scm_STATUS_COLOR");
            }
            if (bundle2.containsKey("com.pelnelio.scm_STATUS_ICON_CODE")) {
                String string = bundle2.getString("com.pelnelio.scm_STATUS_ICON_CODE", this.statusIconCode);
                Intrinsics.checkNotNullExpressionValue(string, "bundle.getString(Success\u2026CON_CODE, statusIconCode)");
                this.statusIconCode = string;
            }
            String string2 = bundle2.getString("com.pelnelio.scm_TRANSACTION_STATUS_LABEL", "Success!");
            Intrinsics.checkNotNullExpressionValue(string2, "bundle.getString(Success\u2026STATUS_LABEL, \"Success!\")");
            this.transactionStatusLabel = string2;
            String string3 = bundle2.getString("com.pelnelio.scm_TRANSACTION_ID", "");
            Intrinsics.checkNotNullExpressionValue(string3, "bundle.getString(Success\u2026t.KEY_TRANSACTION_ID, \"\")");
            this.transactionId = string3;
            String string4 = bundle2.getString("com.pelnelio.scm_TRANSACTION_MESSAGE", "");
            Intrinsics.checkNotNullExpressionValue(string4, "bundle.getString(Success\u2026_TRANSACTION_MESSAGE, \"\")");
            this.transactionMessage = string4;
            String string5 = bundle2.getString("com.pelnelio.scm_DISCLAIMER", "");
            Intrinsics.checkNotNullExpressionValue(string5, "bundle.getString(Success\u2026stant.KEY_DISCLAIMER, \"\")");
            this.disclaimer = string5;
            String string6 = bundle2.getString("com.pelnelio.scm_ACTION_LABEL", this.actionLabel);
            Intrinsics.checkNotNullExpressionValue(string6, "bundle.getString(Success\u2026CTION_LABEL, actionLabel)");
            this.actionLabel = string6;
            String string7 = bundle2.getString("com.pelnelio.scm_SECONDARY_ACTION_LABEL", this.secondaryActionLabel);
            Intrinsics.checkNotNullExpressionValue(string7, "bundle.getString(Success\u2026EL, secondaryActionLabel)");
            this.secondaryActionLabel = string7;
            // The fallback is the text of an empty JSON array, so parseItems is given array text
            // even when the key is absent.
            String itemsJson = bundle2.getString("com.pelnelio.scm_ITEMS", new JSONArray().toString());
            // Clearing first keeps the items from doubling when the view is created again for the
            // same fragment and the arguments are read a second time.
            this.items.clear();
            ArrayList<ReviewItem> list = this.items;
            ReviewItem.Companion companion = ReviewItem.Companion;
            Intrinsics.checkNotNullExpressionValue(itemsJson, "itemsString");
            list.addAll(companion.parseItems(itemsJson));
        }
    }

    /**
     * Every view is reached through getCachedView and null-checked, so a layout that lacks one of
     * these ids simply skips that step.
     */
    private final void bindViews() {
        new ShapeBuilder().setShape(GradientDrawable.OVAL).setColor(this.statusColor).build();
        TextView statusIconTextView = (TextView) getCachedView(ViewIds.statusIcon);
        if (statusIconTextView != null) {
            // The colour and the text go to the same status icon view; the second lookup is served
            // from the cache.
            statusIconTextView.setTextColor(this.statusColor);
        }
        TextView statusIconTextView2 = (TextView) getCachedView(ViewIds.statusIcon);
        if (statusIconTextView2 != null) {
            statusIconTextView2.setText(this.statusIconCode);
        }
        TextView transactionStatusTextView = (TextView) getCachedView(ViewIds.transactionStatus);
        if (transactionStatusTextView != null) {
            transactionStatusTextView.setText(this.transactionStatusLabel);
        }
        // The id and message views are filled and shown only when isNotBlank holds; otherwise they
        // are hidden and keep their old text.
        if (ViewUtilsKt.isNotBlank(this.transactionId)) {
            TextView transactionIdTextView = (TextView) getCachedView(ViewIds.transactionId);
            if (transactionIdTextView != null) {
                transactionIdTextView.setText(this.transactionId);
            }
            TextView transactionIdTextView2 = (TextView) getCachedView(ViewIds.transactionId);
            if (transactionIdTextView2 != null) {
                ViewUtilsKt.show(transactionIdTextView2);
            }
        } else {
            TextView transactionIdTextView3 = (TextView) getCachedView(ViewIds.transactionId);
            if (transactionIdTextView3 != null) {
                ViewUtilsKt.hide(transactionIdTextView3);
            }
        }
        if (ViewUtilsKt.isNotBlank(this.transactionMessage)) {
            TextView messageTextView = (TextView) getCachedView(ViewIds.transactionMessage);
            if (messageTextView != null) {
                messageTextView.setText(this.transactionMessage);
            }
            TextView messageTextView2 = (TextView) getCachedView(ViewIds.transactionMessage);
            if (messageTextView2 != null) {
                ViewUtilsKt.show(messageTextView2);
            }
        } else {
            TextView messageTextView3 = (TextView) getCachedView(ViewIds.transactionMessage);
            if (messageTextView3 != null) {
                ViewUtilsKt.hide(messageTextView3);
            }
        }
        // Unlike the id and message, the disclaimer text is set before the visibility check, even
        // when the view ends up hidden.
        TextView disclaimerTextView = (TextView) getCachedView(ViewIds.disclaimer);
        if (disclaimerTextView != null) {
            disclaimerTextView.setText(this.disclaimer);
        }
        if (ViewUtilsKt.isNotBlank(this.disclaimer)) {
            TextView disclaimerTextView2 = (TextView) getCachedView(ViewIds.disclaimer);
            if (disclaimerTextView2 != null) {
                ViewUtilsKt.show(disclaimerTextView2);
            }
        } else {
            TextView disclaimerTextView3 = (TextView) getCachedView(ViewIds.disclaimer);
            if (disclaimerTextView3 != null) {
                ViewUtilsKt.hide(disclaimerTextView3);
            }
        }
        Button actionButton = (Button) getCachedView(ViewIds.actionButton);
        if (actionButton != null) {
            actionButton.setText(this.actionLabel);
        }
        TextView secondaryActionTextView = (TextView) getCachedView(ViewIds.secondaryAction);
        if (secondaryActionTextView != null) {
            secondaryActionTextView.setText(this.secondaryActionLabel);
        }
        TextView secondaryActionTextView2 = (TextView) getCachedView(ViewIds.secondaryAction);
        if (secondaryActionTextView2 != null) {
            ViewUtilsKt.strikeThrough(secondaryActionTextView2);
        }
        // Assigned even when null, which removes any earlier listener from this view.
        TextView secondaryActionTextView3 = (TextView) getCachedView(ViewIds.secondaryAction);
        if (secondaryActionTextView3 != null) {
            secondaryActionTextView3.setOnClickListener(this.actionClickListener);
        }
        // Both conditions must hold: a label such as "Share" with no listener, or a listener with
        // an empty label, leaves the secondary action hidden.
        if (ViewUtilsKt.isNotBlank(this.secondaryActionLabel) && this.actionClickListener != null) {
            TextView secondaryActionTextView4 = (TextView) getCachedView(ViewIds.secondaryAction);
            if (secondaryActionTextView4 != null) {
                ViewUtilsKt.show(secondaryActionTextView4);
            }
        } else {
            TextView secondaryActionTextView5 = (TextView) getCachedView(ViewIds.secondaryAction);
            if (secondaryActionTextView5 != null) {
                ViewUtilsKt.hide(secondaryActionTextView5);
            }
        }
        // The layout manager is set here, and setupRecyclerView attaches the adapter at the end of
        // this method.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        RecyclerView recyclerView = (RecyclerView) getCachedView(ViewIds.itemsList);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        Button actionButton2 = (Button) getCachedView(ViewIds.actionButton);
        if (actionButton2 != null) {
            // Without a callback, the tap dismisses the dialog; with a callback, it only calls
            // onAction, and this handler does not dismiss.
            actionButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    DialogCallback dialogCallback;
                    if (SuccessDialogFragment.this.callback == null) {
                        SuccessDialogFragment.this.dismiss();
                    }
                    dialogCallback = SuccessDialogFragment.this.callback;
                    if (dialogCallback != null) {
                        dialogCallback.onAction();
                    }
                }
            });
        }
        setupRecyclerView();
    }

    /**
     * Wraps each ReviewItem in a ReviewItemData and registers ReviewAdapter under view type 1,
     * building a new adapter on each call. An empty items list gives an empty list view.
     */
    private final void setupRecyclerView() {
        ArrayList<ListItem> listItems = new ArrayList<>();
        for (ReviewItem item : this.items) {
            listItems.add(new ReviewAdapter.ReviewModule.ReviewItemData(item));
        }
        DelegateManager manager = new DelegateManager<>();
        manager.addDelegate(1, new ReviewAdapter());
        DelegateAdapter adapter = new DelegateAdapter(listItems, manager);
        RecyclerView recyclerView = (RecyclerView) getCachedView(ViewIds.itemsList);
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Only empties the cache; the views themselves are left untouched.
     */
    @Override
    public void clearViews() {
        this.viewCache.clear();
    }

    /**
     * Returns the cached view for id, or looks it up through getView and caches it. Before the
     * view exists, or when the id is missing, it returns null. Nulls are not cached, so later
     * calls look again.
     */
    public View getCachedView(int id) {
        View results = this.viewCache.get(Integer.valueOf(id));
        if (results == null) {
            View viewById = getView();
            results = viewById != null ? viewById.findViewById(id) : null;
            if (results != null) {
                this.viewCache.put(Integer.valueOf(id), results);
            }
        }
        return results;
    }

    /**
     * bindViews reads this at bind time, so it must be set before onViewCreated to affect the
     * secondary action; Companion.show sets it before showing.
     */
    public final void setActionClickListener(View.OnClickListener listener) {
        this.actionClickListener = listener;
    }
}
