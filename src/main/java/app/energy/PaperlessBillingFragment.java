/*
 * Runs a paperless-billing enrolment screen. Once the view exists, it finds the enrol card and the
 * email, bill-date and mobile rows inside the inflated layout, fills their labels with localized
 * text, wires the enrol and cancel taps, and shows a progress bar for two seconds before revealing
 * the enrol card. Every view lookup goes through findCachedView, which stores hits by id in
 * viewCache, and onDestroyView empties that map so a recreated view starts fresh. Enrol swaps the
 * enrol card for the enrolled panel and opens the "ENROLL_PAPERLESS_BILLING" module through
 * Navigator, while cancel only swaps the two panels back.
 */
package app.energy;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMProgressBar;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;

import app.tracking.NoOpTracker;
import app.ui.attrs.ViewIds;
import app.util.Navigator;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PaperlessBillingFragment extends BaseFragment {
    /**
     * Shared factory, the only way shown here to build the fragment with arguments.
     */
    public static final Factory factory = new Factory(null);
    private View emailRow;
    private TextView emailLabel;
    private TextView emailSubTitle;
    private View billDateRow;
    private TextView billDateLabel;
    private TextView billDateSubTitle;

    private View mobileRow;
    private TextView mobileLabel;
    private TextView mobileSubTitle;
    /**
     * Maps view ids to views found in the current view hierarchy. It is filled lazily by
     * findCachedView and emptied by clearViews when the view is destroyed.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();
    private NoOpTracker viewModel;
    private Button enrollButton;
    private IconTextView icon;
    private TextView title;
    private TextView titleDesc;

    public static final class Factory {
        private Factory() {
        }

        public /* synthetic */ Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Copies the caller's bundle into a new one, so the fragment always has non-null
         * arguments, even when bundle is null. Later puts into the caller's bundle don't reach the
         * fragment.
         */
        public final PaperlessBillingFragment newInstance(Bundle bundle) {
            PaperlessBillingFragment fragment = new PaperlessBillingFragment();
            Bundle args = new Bundle();
            if (bundle != null) {
                args.putAll(bundle);
            }
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * Needs getView to be non-null, so it is called from onViewCreated. Earlier, every lookup
     * returns null, each field stays null and each setter below is skipped. The three rows reuse
     * the child ids lblTitle and tvSubTitle, so each child lookup is scoped to its own row
     * container; a search from the fragment root would find only the first match.
     */
    private final void bindViews() {
        View findViewById;
        View findViewById2;
        View findViewById3;
        View findViewById4;
        // The enrol card is looked up four times, but only the first call searches the hierarchy;
        // the rest are map reads.
        ConstraintLayout constraintLayout = (ConstraintLayout) findCachedView(ViewIds.layoutEnroll);
        this.icon = constraintLayout != null ? (IconTextView) constraintLayout.findViewById(R.id.icIcon) : null;
        ConstraintLayout constraintLayout2 = (ConstraintLayout) findCachedView(ViewIds.layoutEnroll);
        this.title = constraintLayout2 != null ? (TextView) constraintLayout2.findViewById(R.id.tvTitle) : null;
        ConstraintLayout constraintLayout3 = (ConstraintLayout) findCachedView(ViewIds.layoutEnroll);
        this.titleDesc = constraintLayout3 != null ? (TextView) constraintLayout3.findViewById(R.id.tvTitleDesc) : null;
        ConstraintLayout constraintLayout4 = (ConstraintLayout) findCachedView(ViewIds.layoutEnroll);
        this.enrollButton = constraintLayout4 != null ? (Button) constraintLayout4.findViewById(R.id.btnEnroll) : null;

        // icon, title and titleDesc are filled only when the enrol card and the matching child
        // exist.
        IconTextView iconTextView = this.icon;
        if (iconTextView != null) {
            iconTextView.setText(ThemeHelper.INSTANCE.getStringRes(R.string.scm_history));
        }
        TextView textView = this.title;
        if (textView != null) {
            textView.setText(StringResources.Companion.getLocalizedString(R.string.ML_SETTING_Lbl_Paperless_Bill));
        }
        TextView textView2 = this.titleDesc;
        if (textView2 != null) {
            textView2.setText("Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam.");
        }

        View findCachedView = findCachedView(ViewIds.layoutEmail); // Email row
        this.emailRow = findCachedView;
        // A missing row or a missing child both leave the field null, and the null checks below
        // then skip that label.
        this.emailLabel = (findCachedView == null || (findViewById4 = findCachedView.findViewById(R.id.lblTitle)) == null) ? null : (TextView) findViewById4;
        this.emailSubTitle = (findCachedView == null || (findViewById3 = findCachedView.findViewById(R.id.tvSubTitle)) == null) ? null : (TextView) findViewById3;

        View cachedView = findCachedView(ViewIds.layoutBillDate); // Bill date row
        this.billDateRow = cachedView;
        this.billDateLabel = (cachedView == null || (findViewById2 = cachedView.findViewById(R.id.lblTitle)) == null) ? null : (TextView) findViewById2;
        this.billDateSubTitle = (cachedView == null || (findViewById = cachedView.findViewById(R.id.tvSubTitle)) == null) ? null : (TextView) findViewById;


        // Find mobile number row views
        View findCachedView2 = findCachedView(ViewIds.layoutMobile);
        this.mobileRow = findCachedView2;
        this.mobileLabel = findCachedView2 != null ? (TextView) findCachedView2.findViewById(R.id.lblTitle) : null;
        this.mobileSubTitle = findCachedView2 != null ? (TextView) findCachedView2.findViewById(R.id.tvSubTitle) : null;

        // Set label values
        TextView textView3 = this.emailLabel;
        if (textView3 != null) {
            textView3.setText(StringResources.Companion.getLocalizedString(R.string.ML_SETTING_Lbl_Email));
        }
        TextView textView4 = this.mobileLabel;
        if (textView4 != null) {
            textView4.setText(StringResources.Companion.getLocalizedString(R.string.ML_LinkedMobileNumber));
        }
        TextView textView5 = this.billDateLabel;
        if (textView5 != null) {
            textView5.setText(StringResources.Companion.getLocalizedString(R.string.ML_BillHistory_BillDate));
        }

        // Apply foreground style
        View view = findCachedView(ViewIds.layoutEmail);
        if (view != null) {
            ViewUtilsKt.applyForegroundStyle(view);
        }
        View view2 = findCachedView(ViewIds.layoutMobile);
        if (view2 != null) {
            ViewUtilsKt.applyForegroundStyle(view2);
        }
        SCMTextView scmTextView = (SCMTextView) findCachedView(ViewIds.tvCancel);
        if (scmTextView != null) {
            ViewUtilsKt.applyForegroundStyle(scmTextView);
        }
    }

    /**
     * Shows the progress bar and schedules finishLoading 2000 ms later on the bar's own queue. If
     * the layout has no progress bar, nothing is scheduled and the enrol card keeps the visibility
     * the layout gives it.
     */
    private final void startLoading() {
        SCMProgressBar progressBar = (SCMProgressBar) findCachedView(ViewIds.progressBar);
        if (progressBar != null) {
            ViewUtilsKt.show(progressBar);
        }

        SCMProgressBar progressBar2 = (SCMProgressBar) findCachedView(ViewIds.progressBar);
        if (progressBar2 != null) {
            // If the view is destroyed before this runs, viewCache is empty and getView is null,
            // so finishLoading finds no views and changes nothing.
            progressBar2.postDelayed(() -> {
                finishLoading(this);
            }, 2000L);
        }
    }

    /**
     * Static target of the posted lambda, so the fragment arrives as a parameter. It hides the bar
     * and shows the enrol card.
     */
    private static final void finishLoading(PaperlessBillingFragment paperlessBillingFragment) {
        Intrinsics.checkNotNullParameter(paperlessBillingFragment, "this$0");
        SCMProgressBar progressBar = (SCMProgressBar) paperlessBillingFragment.findCachedView(ViewIds.progressBar);
        if (progressBar != null) {
            ViewUtilsKt.hide(progressBar);
        }

        ConstraintLayout constraintLayout = (ConstraintLayout) paperlessBillingFragment.findCachedView(ViewIds.layoutEnroll);
        if (constraintLayout != null) {
            ViewUtilsKt.show(constraintLayout);
        }
    }

    /**
     * Must run after bindViews, because enrollButton is assigned there; called earlier, the enrol
     * button would get no listener. The cancel text is looked up directly from the cache.
     */
    private final void setClickListeners() {
        Button button = this.enrollButton;
        if (button != null) {
            button.setOnClickListener(view -> {
                onEnrollClick(this, view);
            });
        }

        SCMTextView textView = (SCMTextView) findCachedView(ViewIds.tvCancel);
        if (textView != null) {
            textView.setOnClickListener(view -> {
                onCancelClick(this, view);
            });
        }
    }

    /**
     * The module call runs first, then the enrolled panel is shown and the enrol card hidden. Each
     * panel is changed only if it exists in the layout.
     */
    private static final void onEnrollClick(PaperlessBillingFragment paperlessBillingFragment, View view) {
        Intrinsics.checkNotNullParameter(paperlessBillingFragment, "this$0");
        paperlessBillingFragment.logEnrollEvent();

        LinearLayout linearLayout = (LinearLayout) paperlessBillingFragment.findCachedView(ViewIds.layoutEnrolled);
        if (linearLayout != null) {
            ViewUtilsKt.show(linearLayout);
        }

        ConstraintLayout constraintLayout = (ConstraintLayout) paperlessBillingFragment.findCachedView(ViewIds.layoutEnroll);
        if (constraintLayout != null) {
            ViewUtilsKt.hide(constraintLayout);
        }

    }

    /**
     * Reverses onEnrollClick's panel swap without any navigation, so enrol and cancel can be
     * tapped repeatedly and each just toggles the two panels.
     */
    private static final void onCancelClick(PaperlessBillingFragment paperlessBillingFragment, View view) {
        Intrinsics.checkNotNullParameter(paperlessBillingFragment, "this$0");
        LinearLayout linearLayout = (LinearLayout) paperlessBillingFragment.findCachedView(ViewIds.layoutEnrolled);
        if (linearLayout != null) {
            ViewUtilsKt.hide(linearLayout);
        }

        ConstraintLayout constraintLayout = (ConstraintLayout) paperlessBillingFragment.findCachedView(ViewIds.layoutEnroll);
        if (constraintLayout != null) {
            ViewUtilsKt.show(constraintLayout);
        }
    }

    /**
     * Does nothing when the fragment is not attached and getContext returns null. Otherwise it
     * passes "ENROLL_PAPERLESS_BILLING" to Navigator's module navigation.
     */
    private final void logEnrollEvent() {
        if (getContext() != null) {
            Navigator navigator = Navigator.Companion;
            Context context = getContext();
            Intrinsics.checkNotNull(context);
            Navigator.navigateToModule$default(navigator, context, "ENROLL_PAPERLESS_BILLING", null, 4, null);
        }
    }

    /**
     * Returns the cached view if present. Otherwise it searches the current view and caches only
     * non-null hits, so a miss is searched again on the next call instead of being remembered as
     * null. It returns null when there is no view or the id is absent.
     */
    public View findCachedView(int i) {
        Map<Integer, View> map = viewCache;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 != null && (view = view2.findViewById(i)) != null) {
                map.put(Integer.valueOf(i), view);
                return view;
            }
            view = null;
        }
        return view;
    }

    @Override
    public void clearViews() {
        // Drops every cached view so no reference to a destroyed hierarchy survives.
        this.viewCache.clear();
    }

    @Override
    public void onInit() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_paperless_billing, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        // Clearing after super means any lookup after this point searches the new view, or returns
        // null until one exists.
        super.onDestroyView();
        clearViews();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The order matters: bindViews sets enrollButton, which setClickListeners needs, and
        // startLoading then shows the progress bar.
        super.onViewCreated(view, bundle);
        bindViews();
        setClickListeners();
        startLoading();
    }

    @Override
    public void onSetup() {
        // Obtains a NoOpTracker scoped to this fragment through ViewModelProvider, so the same
        // instance is returned for this fragment while its ViewModelStore lives.
        this.viewModel = new ViewModelProvider(this).get(NoOpTracker.class);
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        // When nested inside a parent fragment it supplies no toolbar; only a top-level instance
        // builds one, titled with the localized paperless-bill string.
        if (getParentFragment() != null) {
            return null;
        }
        return BaseFragment.createToolbarBuilder$default(this,
                StringResources.Companion.getLocalizedString(R.string.ML_SETTING_Lbl_Paperless_Bill), null, null, false, 14, null);
    }
}
