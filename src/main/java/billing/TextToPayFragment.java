/*
 * Shows a text-to-pay screen made of an alert card with an enroll button, three detail rows filled
 * with fixed text, and a pay-later link. After the view is created, bindViews resolves sub-views
 * inside included containers and sets their text, setupClickListeners wires the two actions, and a
 * progress bar is shown for two seconds before the alert card appears. Enrolling opens the enroll
 * module through Navigator, shows the enrolled layout and hides the alert. Pay later does the
 * reverse. Top-level views are looked up through viewCache, which is cleared when the view is
 * destroyed.
 */
package billing;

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

import billing.extension.viewmodel.EmptyViewModel;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.util.Navigator;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;

import app.ui.attrs.ViewIds;

public final class TextToPayFragment extends BaseFragment {
    public static final Companion Companion =
            new Companion(null);

    public static TextToPayFragment newInstance(Bundle bundle) {
        return Companion.initWithArguments(bundle);
    }
    /**
     * Maps a view id to the top-level view found for it. clearViews empties it on onDestroyView,
     * so no view from an old hierarchy is returned.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();
    /**
     * Obtained in onSetup and scoped to this fragment.
     */
    private EmptyViewModel viewModel;
    private IconTextView icIcon;
    private TextView tvTitle;
    private TextView tvTitleDesc;
    private Button btnEnroll;
    private View bankAccDiv;
    private TextView bankAccTitle;
    private TextView bankAccSubTitle;
    private View mobileDiv;
    private TextView mobileTitle;
    private TextView mobileSubTitle;
    private View paymentDateDiv;
    private TextView paymentDateTitle;
    private TextView paymentDateSubTitle;

    public TextToPayFragment() {
    }

    @Override
    public void onInit() {
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(final DefaultConstructorMarker $constructorMarker) {
            this();
        }

        /**
         * putAll copies the caller's mappings into a new bundle, so the fragment always has
         * non-null arguments, which are empty when the input bundle is null.
         */
        public final TextToPayFragment initWithArguments(final Bundle bundle) {
            TextToPayFragment supportFragment = new TextToPayFragment();
            Bundle arguments = new Bundle();
            if (bundle != null) {
                arguments.putAll(bundle);
            }
            supportFragment.setArguments(arguments);
            return supportFragment;
        }
    }

    private final void bindViews() {
        // The same container is looked up four times. Only the first lookup searches the
        // hierarchy, and the later ones hit viewCache.
        ConstraintLayout constraintLayout = (ConstraintLayout) findCachedView(ViewIds.layMobileAlert);
        icIcon = constraintLayout != null ? (IconTextView) constraintLayout.findViewById(R.id.icIcon) : null;
        ConstraintLayout it = (ConstraintLayout) findCachedView(ViewIds.layMobileAlert);
        tvTitle = it != null ? (TextView) it.findViewById(R.id.tvTitle) : null;
        ConstraintLayout it2 = (ConstraintLayout) findCachedView(ViewIds.layMobileAlert);
        tvTitleDesc = it2 != null ? (TextView) it2.findViewById(R.id.tvTitleDesc) : null;
        ConstraintLayout it3 = (ConstraintLayout) findCachedView(ViewIds.layMobileAlert);
        btnEnroll = it3 != null ? (Button) it3.findViewById(R.id.btnEnroll) : null;
        IconTextView it4 = icIcon;
        if (it4 != null) {
            it4.setText(ThemeHelper.INSTANCE.getStringRes(R.string.scm_legal));
        }
        TextView it5 = tvTitle;
        if (it5 != null) {
            it5.setText(StringResources.Companion.getLabel(R.string.ML_BILLING_TextToPay));
        }
        TextView it6 = tvTitleDesc;
        if (it6 != null) {
            it6.setText("Lorem ipsum dolor sit amet, consectetur adipiscing elit. Maecenas quis justo neque. Integer quis lacinia quam, a ullamcorper quis justo neq urna.");
        }
        // The three rows reuse the same child ids, lblTitle and tvSubTitle, so each child is
        // searched inside its own row container. A cached lookup by those ids would return one
        // shared view for all rows.
        this.mobileDiv = findCachedView(ViewIds.layMobileNo);
        mobileTitle = mobileDiv != null ? (TextView) mobileDiv.findViewById(R.id.lblTitle) : null;
        View view4 = mobileDiv;
        mobileSubTitle = view4 != null ? (TextView) view4.findViewById(R.id.tvSubTitle) : null;
        paymentDateDiv = findCachedView(ViewIds.layPaymentDate);
        paymentDateTitle = paymentDateDiv != null ? (TextView) paymentDateDiv.findViewById(R.id.lblTitle) : null;
        View view5 = paymentDateDiv;
        paymentDateSubTitle = view5 != null ? (TextView) view5.findViewById(R.id.tvSubTitle) : null;
        bankAccDiv = findCachedView(ViewIds.layBankAcc);
        bankAccTitle = bankAccDiv != null ? (TextView) bankAccDiv.findViewById(R.id.lblTitle) : null;
        View view6 = bankAccDiv;
        bankAccSubTitle = view6 != null ? (TextView) view6.findViewById(R.id.tvSubTitle) : null;
        TextView it7 = mobileTitle;
        if (it7 != null) {
            it7.setText("Mobile Phone");
        }
        TextView it8 = mobileSubTitle;
        if (it8 != null) {
            it8.setText("Primary - (555) 555-0100");
        }
        TextView it9 = bankAccTitle;
        if (it9 != null) {
            it9.setText("Bank Account");
        }
        TextView it10 = bankAccSubTitle;
        if (it10 != null) {
            it10.setText("B of A ************8888");
        }
        TextView it11 = paymentDateTitle;
        if (it11 != null) {
            it11.setText("Next Payment Date");
        }
        TextView it12 = paymentDateSubTitle;
        if (it12 != null) {
            it12.setText("Feb 1, 2019");
        }
        // The bank account row and the pay-later text receive the foreground style from
        // ViewUtilsKt. Both are looked up again through the cache.
        View view7 = findCachedView(ViewIds.layBankAcc);
        if (view7 != null) {
            ViewUtilsKt.applyForegroundStyle(view7);
        }
        SCMTextView sCMTextView =
                (SCMTextView) findCachedView(ViewIds.tvPayLater);
        if (sCMTextView != null) {
            ViewUtilsKt.applyForegroundStyle(sCMTextView);
        }
    }

    /**
     * Must run after bindViews, because btnEnroll is assigned there. Before that it is null and
     * gets no listener.
     */
    private final void setupClickListeners() {
        Button button = btnEnroll;
        if (button != null) {
            button.setOnClickListener(view -> onEnrollClicked(this, view));
        }
        SCMTextView sCMTextView =
                (SCMTextView) findCachedView(ViewIds.tvPayLater);
        if (sCMTextView != null) {
            sCMTextView.setOnClickListener(view -> onPayLaterClicked(this, view));
        }
    }

    /**
     * Navigation starts before the layouts are swapped. The enrolled layout is shown and the alert
     * card is hidden, which undoes the final step of showContent.
     */
    private static final void onEnrollClicked(TextToPayFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.logEnrollEvent();
        LinearLayout layout = (LinearLayout) this$0.findCachedView(ViewIds.layEnrolled);
        if (layout != null) {
            ViewUtilsKt.show(layout);
        }
        ConstraintLayout layout1 = (ConstraintLayout) this$0.findCachedView(ViewIds.layMobileAlert);
        if (layout1 != null) {
            ViewUtilsKt.hide(layout1);
        }
    }

    /**
     * Does the reverse of onEnrollClicked by hiding the enrolled layout and showing the alert card
     * again, without any navigation.
     */
    private static final void onPayLaterClicked(TextToPayFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        LinearLayout layout = (LinearLayout) this$0.findCachedView(ViewIds.layEnrolled);
        if (layout != null) {
            ViewUtilsKt.hide(layout);
        }
        ConstraintLayout layout1 = (ConstraintLayout) this$0.findCachedView(ViewIds.layMobileAlert);
        if (layout1 != null) {
            ViewUtilsKt.show(layout1);
        }
    }

    /**
     * Despite its name, this method opens the module named ENROLL_TEXT_TO_PAY through Navigator.
     * It does nothing while the fragment has no context, which avoids the checkNotNull failure.
     */
    private final void logEnrollEvent() {
        if (getContext() != null) {
            Navigator navigator = Navigator.INSTANCE;
            Context context = getContext();
            Intrinsics.checkNotNull(context);
            Navigator.navigateToModule(context, "ENROLL_TEXT_TO_PAY", null);
        }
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

    @Override
    public void clearViews() {
        this.viewCache.clear();
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup,
                             final Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_text_to_pay, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        bindViews();
        setupClickListeners();
        // Starts the two-second loading sequence after the views are bound, since it relies on the
        // cached progress bar and alert card.
        showProgressThenContent();
    }

    @Override
    public void onSetup() {
        viewModel = new ViewModelProvider(this).get(EmptyViewModel.class);
    }

    /**
     * The toolbar titled with the text-to-pay label is provided only when this fragment has no
     * parent. A nested instance returns null.
     */
    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        return getParentFragment() == null ? BaseFragment.buildToolbarData(this,
                StringResources.Companion.getLabel(R.string.ML_BILLING_TextToPay), null, null, false, 14, null) : null;
    }

    /**
     * The delayed task is posted on the progress bar view and runs on the main thread after 2000
     * ms. It is posted only if the bar is found.
     */
    private final void showProgressThenContent() {
        SCMProgressBar sCMProgressBar =
                (SCMProgressBar) findCachedView(ViewIds.progressBar);
        if (sCMProgressBar != null) {
            ViewUtilsKt.show(sCMProgressBar);
        }

        SCMProgressBar sCMProgressBar2 =
                (SCMProgressBar) findCachedView(ViewIds.progressBar);
        if (sCMProgressBar2 != null) {
            sCMProgressBar2.postDelayed(() -> showContent(this), 2000L);
        }
    }

    /**
     * If the view was destroyed before the delay ends, getView returns null and the cache has been
     * cleared. Both lookups then return null, and the task does nothing.
     */
    private static final void showContent(TextToPayFragment this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        SCMProgressBar bar = (SCMProgressBar) this$0.findCachedView(ViewIds.progressBar);
        if (bar != null) {
            ViewUtilsKt.hide(bar);
        }
        ConstraintLayout layout = (ConstraintLayout) this$0.findCachedView(ViewIds.layMobileAlert);
        if (layout != null) {
            ViewUtilsKt.show(layout);
        }
    }
}
