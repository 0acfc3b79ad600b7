/*
 * Shows a full-screen, non-cancelable confirmation that a payment extension was granted, with the
 * amount, its balance type, the current due date and the new extension date. Callers build a
 * Bundle with Companion.createArguments and pass it to Companion.show, which also attaches the
 * DialogCallback before showing. When the view is created, readArguments copies the Bundle into
 * fields and populateViews then writes those fields into views found through findCachedView. The
 * view cache is emptied in onDestroyView. Tapping Done dismisses the dialog and then calls the
 * callback's onDone.
 */
package app.billing.arrangement;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.FragmentManager;

import app.drawable.ShapeBuilder;
import app.form.DialogCallback;
import app.ui.attrs.ViewIds;
import app.util.AmountFormatter;
import app.util.DateUtils;
import app.util.StringResources;

import com.pelnelio.scm.application.GlobalAccess;
import com.pelnelio.scm.application.baseview.BaseFullScreenDialogFragment;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ExtensionSuccessDialog extends BaseFullScreenDialogFragment {
    /**
     * Holds views found by id until clearViews empties it in onDestroyView, so a view created
     * later is never served entries from an earlier layout.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();
    /**
     * Stays empty until readArguments finds a Bundle, and is then set to fixed text rather than
     * read from the arguments.
     */
    private String message = "";
    private String checkMark;
    private int successColor;
    private String doneLabel;
    /**
     * Set only by Companion.show and never stored in the arguments, so a dialog built through
     * newInstance alone, or recreated by the system, has no callback and Done then only dismisses.
     */
    private DialogCallback callback;
    private double amount;
    /**
     * "T" selects the total-balance label in populateViews, and any other value selects the
     * past-balance label.
     */
    private String amountType;
    /**
     * Both dates are expected as yyyyMMdd strings, the input pattern populateViews passes to
     * DateUtils.formatDate.
     */
    private String dueDate;
    private String extensionDate;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final ExtensionSuccessDialog newInstance(Bundle bundle) {
            ExtensionSuccessDialog dialog = new ExtensionSuccessDialog();
            dialog.setArguments(bundle);
            return dialog;
        }

        /**
         * Does nothing when manager is null. The callback is put straight onto the new instance
         * because the Bundle carries only the amount, type and dates.
         */
        public final void show(FragmentManager manager, Bundle bundle, DialogCallback callback) {
            if (manager != null) {
                ExtensionSuccessDialog dialog = newInstance(bundle);
                dialog.callback = callback;
                dialog.show(manager, "ExtensionSuccessDialogFragment");
            }
        }

        /**
         * The keys written here must match the ones readArguments reads. For example,
         * createArguments(125.5, "P", ...) later shows the formatted 125.5 under the past-balance
         * label.
         */
        public final Bundle createArguments(double amount, String amountType, String dueDate, String extensionDate) {
            Intrinsics.checkNotNullParameter(amountType, "amountType");
            Intrinsics.checkNotNullParameter(dueDate, "dueDate");
            Intrinsics.checkNotNullParameter(extensionDate, "extensionDate");
            Bundle bundle = new Bundle();
            bundle.putDouble("com.pelnelio.scm.AMOUNT", amount);
            bundle.putString("com.pelnelio.scm.AMOUNT_TYPE", amountType);
            bundle.putString("com.pelnelio.scm.DUE_DATE", dueDate);
            bundle.putString("com.pelnelio.scm.EXTENSION_DATE", extensionDate);
            return bundle;
        }
    }

    /**
     * Colour, check-mark glyph and Done label come from application-wide resources through
     * GlobalAccess. The global context must therefore be set up before the fragment is
     * instantiated, including when the system recreates it.
     */
    public ExtensionSuccessDialog() {
        GlobalAccess.Companion companion = GlobalAccess.Companion;
        this.successColor = companion.getContext().getColor(R.color.success_color);
        String string = companion.getContext().getString(R.string.scm_check);
        Intrinsics.checkNotNullExpressionValue(string, "GlobalAccess.getGlobalAp…tring(R.string.scm_check)");
        this.checkMark = string;
        this.doneLabel = StringResources.Companion.getLabel(R.string.ML_Common_Done);
        // These defaults remain when there are no arguments: the total-balance label and empty
        // dates.
        this.amountType = "T";
        this.dueDate = "";
        this.extensionDate = "";
    }

    /**
     * Each lookup is null-checked, so a layout lacking one of these ids skips that field instead
     * of failing.
     */
    private final void populateViews() {
        new ShapeBuilder().setShapeType(GradientDrawable.OVAL).setSolidColor(successColor).build();
        IconTextView iconTextView = (IconTextView) findCachedView(ViewIds.successIcon);
        if (iconTextView != null) {
            iconTextView.setTextColor(successColor);
        }
        IconTextView iconTextView2 = (IconTextView) findCachedView(ViewIds.successIcon);
        if (iconTextView2 != null) {
            iconTextView2.setText(this.checkMark);
        }
        SCMTextView sCMTextView = (SCMTextView) findCachedView(ViewIds.titleText);
        if (sCMTextView != null) {
            sCMTextView.setText("Success!");
        }
        SCMButton sCMButton = (SCMButton) findCachedView(ViewIds.doneButton);
        if (sCMButton != null) {
            sCMButton.setText(StringResources.Companion.getLabel(R.string.ML_Common_Done));
        }
        SCMTextView sCMTextView2 = (SCMTextView) findCachedView(ViewIds.messageText);
        if (sCMTextView2 != null) {
            sCMTextView2.setText(this.message);
        }
        SCMButton sCMButton2 = (SCMButton) findCachedView(ViewIds.doneButton);
        if (sCMButton2 != null) {
            sCMButton2.setOnClickListener(view -> onDoneClicked(this, view));
        }
        SCMTextView sCMTextView3 = (SCMTextView) findCachedView(ViewIds.amountText);
        if (sCMTextView3 != null) {
            sCMTextView3.setText(AmountFormatter.INSTANCE.format(amount));
        }
        // For example, amountType "T" gives "AMOUNT (TOTAL BALANCE)", while "P" or any other
        // string gives "AMOUNT (PAST BALANCE)".
        if (Intrinsics.areEqual(amountType, "T")) {
            SCMTextView sCMTextView4 = (SCMTextView) findCachedView(ViewIds.amountLabel);
            if (sCMTextView4 != null) {
                sCMTextView4.setText("AMOUNT (TOTAL BALANCE)");
            }
        } else {
            SCMTextView sCMTextView5 = (SCMTextView) findCachedView(ViewIds.amountLabel);
            if (sCMTextView5 != null) {
                sCMTextView5.setText("AMOUNT (PAST BALANCE)");
            }
        }
        SCMTextView sCMTextView6 = (SCMTextView) findCachedView(ViewIds.dueDateText);
        if (sCMTextView6 != null) {
            // The due date gets the localized current-due-date label as a prefix, while the
            // extension date below is shown alone; both are reformatted from yyyyMMdd to a
            // month-name form.
            sCMTextView6.setText(StringResources.Companion.getLabel(R.string.ML_CurrentDueDate) + ": " + DateUtils.formatDate$default(DateUtils.INSTANCE, this.dueDate, "yyyyMMdd", "MMMM dd, yyyy", false, 8, null));
        }
        SCMTextView sCMTextView7 = (SCMTextView) findCachedView(ViewIds.extensionDateText);
        if (sCMTextView7 != null) {
            sCMTextView7.setText(DateUtils.formatDate$default(DateUtils.INSTANCE, this.extensionDate, "yyyyMMdd", "MMMM dd, yyyy", false, 8, null));
        }
    }

    /**
     * Dismisses before notifying, so onDone runs after the dialog has been told to close; a
     * missing callback is tolerated.
     */
    private static final void onDoneClicked(ExtensionSuccessDialog extensionSuccessDialog, View view) {
        Intrinsics.checkNotNullParameter(extensionSuccessDialog, "this$0");
        extensionSuccessDialog.dismiss();
        DialogCallback dialogCallback = extensionSuccessDialog.callback;
        if (dialogCallback != null) {
            dialogCallback.onDone();
        }
    }

    /**
     * Without arguments every field keeps its constructor default. Missing keys fall back to 0.0,
     * the current amountType, or an empty date.
     */
    private final void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.message = "You have been granted a payment extension";
            this.amount = arguments.getDouble("com.pelnelio.scm.AMOUNT", 0.0d);
            String string = arguments.getString("com.pelnelio.scm.AMOUNT_TYPE", this.amountType);
            Intrinsics.checkNotNullExpressionValue(string, "bundle.getString(EXTRA_AMOUNT_TYPE, amountType)");
            this.amountType = string;
            String string2 = arguments.getString("com.pelnelio.scm.DUE_DATE", "");
            Intrinsics.checkNotNullExpressionValue(string2, "bundle.getString(EXTRA_DUE_DATE, \"\")");
            this.dueDate = string2;
            String string3 = arguments.getString("com.pelnelio.scm.EXTENSION_DATE", "");
            Intrinsics.checkNotNullExpressionValue(string3, "bundle.getString(EXTRA_EXTENSION_DATE, \"\")");
            this.extensionDate = string3;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the DialogFragment adds the returned view to its own
        // window.
        return inflater.inflate(R.layout.fragment_extension_success, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start. Back press and outside touches can't close the dialog, leaving the
        // Done button as the user's way out, and the window is stretched to fill the screen.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }
        if (dialog != null) {
            dialog.setCancelable(false);
        }
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be read first, because populateViews shows the fields they set.
        readArguments();
        populateViews();
    }

    @Override
    public void clearViews() {
        this.viewCache.clear();
    }

    // Looks up a view in the fragment's layout, caching it by id.
    public View findCachedView(int i) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(i));
        // A miss before the view exists, or for an id not in the layout, returns null and caches
        // nothing, so a later call tries the lookup again.
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                view = null;
            } else {
                view = view2.findViewById(i);
                if (view == null) {
                    return null;
                }
                map.put(Integer.valueOf(i), view);
            }
        }
        return view;
    }
}
