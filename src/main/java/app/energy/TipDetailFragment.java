/*
 * Shows a single savings or educational tip that arrives in the fragment arguments as JSON.
 * onViewCreated parses that JSON into efficiencyTip, then binds labels, metric values, goal
 * buttons and the image by tip type, then wires the three buttons; if no tip was loaded it stops
 * before binding. Every view comes from findCachedView, which keeps lookups in viewCache until
 * onDestroyView clears it. Button taps and the toolbar title also branch on the tip type, so a
 * savings tip and an educational tip reuse the same buttons with different actions and labels.
 */
package app.energy;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMProgressBar;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scmimageloadinglib.view.SCMImageView;
import com.pelnelio.swg.R;

import app.savings.SavingsTip;
import app.ui.attrs.ViewIds;
import app.util.AmountFormatter;
import app.util.StringResources;
import app.util.ViewUtilsKt;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class TipDetailFragment extends BaseFragment {
    public static final Factory factory = new Factory(null);
    /**
     * Assigned only by loadTipFromArguments. Every binding, click and title method reads it and
     * throws an uninitialized-property exception while it is still null.
     */
    private SavingsTip efficiencyTip;
    /**
     * Id-to-view cache for the current view hierarchy, filled lazily and emptied in clearViews.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();



    public static final class Factory {
        private Factory() {
        }

        public /* synthetic */ Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Always gives the fragment a non-null argument bundle, copying the caller's entries when
         * bundle is non-null.
         */
        public final TipDetailFragment newInstance(Bundle bundle) {
            TipDetailFragment fragment = new TipDetailFragment();
            Bundle args = new Bundle();
            if (bundle != null) {
                args.putAll(bundle);
            }
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Stores the tip as JSON under "com.pelnelio.scm.TIP", the key loadTipFromArguments reads, so
         * change both together. Pass the result to newInstance, which copies it into the
         * fragment's arguments.
         */
        public final Bundle createArguments(SavingsTip tip) {
            // Throws at once for a null tip, so a bundle without the JSON entry is never built
            // here.
            Intrinsics.checkNotNullParameter(tip, "efficiencyTip");
            Bundle bundle = new Bundle();
            bundle.putString("com.pelnelio.scm.TIP", tip.toJson());
            return bundle;
        }
    }

    private final void onLikeTip() {

    }

    private final void onShareTip() {

    }

    private final void onAddToGoal() {

    }

    private final void onRemoveFromGoal() {

    }

    /**
     * Reads the JSON entry and defaults to "" when the key is missing; a null arguments bundle
     * gives null. Only a non-blank string is parsed. Otherwise goBack is called and efficiencyTip
     * stays null, which onViewCreated checks before binding. Malformed JSON makes the JSONObject
     * constructor throw, and that error, like any other from fromJson, is rethrown unchanged, so
     * view creation fails instead of going back.
     */
    private final void loadTipFromArguments() {
        try {
            Bundle arguments = getArguments();
            String json = arguments != null ? arguments.getString("com.pelnelio.scm.TIP", "") : null;
            if (ViewUtilsKt.isNotBlank(json)) {
                String str = json;
                Intrinsics.checkNotNull(str);
                efficiencyTip = SavingsTip.companion.fromJson(new JSONObject(str));
            } else {
                goBack();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Called only after bindTipDetails. Listeners are attached even to goal buttons that binding
     * has hidden.
     */
    private final void setClickListeners() {
        SCMButton button = (SCMButton) findCachedView(ViewIds.btnAction);
        if (button != null) {
            button.setOnClickListener(view -> {
                onLikeButtonClick(this, view);
            });
        }

        SCMButton addGoalButton = (SCMButton) findCachedView(ViewIds.btnAddToGoal);
        if (addGoalButton != null) {
            addGoalButton.setOnClickListener(view -> {
                onGoalButtonClick(this, view);
            });
        }

        SCMButton removeGoalButton = (SCMButton) findCachedView(ViewIds.btnRemoveFromGoal);
        if (removeGoalButton != null) {
            removeGoalButton.setOnClickListener(view -> {
                onRemoveGoalClick(this, view);
            });
        }

    }

    /**
     * The action button shares a savings tip and likes an educational one, matching the label
     * bindTipDetails gave it. Any other type is ignored here.
     */
    private static final void onLikeButtonClick(TipDetailFragment tipDetailFragment, View view) {
        Intrinsics.checkNotNullParameter(tipDetailFragment, "this$0");
        SavingsTip tip = tipDetailFragment.efficiencyTip;
        if (tip == null) {
            Intrinsics.throwUninitializedPropertyAccessException("efficiencyTip");
            tip = null;
        }
        switch (tip.getTipType()) {
            case SAVINGS:
                tipDetailFragment.onShareTip();
                return;
            case EDUCATIONAL:
                tipDetailFragment.onLikeTip();
                return;
            default:
                return;
        }
    }

    /**
     * For an educational tip the add-to-goal button acts as a share button, consistent with
     * bindTipDetails giving it the ML_Share label for that type.
     */
    private static final void onGoalButtonClick(TipDetailFragment tipDetailFragment, View view) {
        Intrinsics.checkNotNullParameter(tipDetailFragment, "this$0");
        SavingsTip tip = tipDetailFragment.efficiencyTip;
        if (tip == null) {
            Intrinsics.throwUninitializedPropertyAccessException("efficiencyTip");
            tip = null;
        }
        switch (tip.getTipType()) {
            case SAVINGS:
                tipDetailFragment.onAddToGoal();
                return;
            case EDUCATIONAL:
                tipDetailFragment.onShareTip();
                return;
            default:
                return;
        }
    }

    /**
     * Does not check the tip type. bindTipDetails hides this button for educational tips, so taps
     * normally come only from savings tips already added to a goal.
     */
    private static final void onRemoveGoalClick(TipDetailFragment tipDetailFragment, View view) {
        Intrinsics.checkNotNullParameter(tipDetailFragment, "this$0");
        tipDetailFragment.onRemoveFromGoal();
    }

    /**
     * Picks the toolbar title from the tip type, and any other type throws
     * NoWhenBranchMatchedException. Because it reads efficiencyTip, getToolbar works only after
     * loadTipFromArguments has set the tip.
     */
    private final String getTipTitle() {
        SavingsTip tip = this.efficiencyTip;
        if (tip == null) {
            Intrinsics.throwUninitializedPropertyAccessException("efficiencyTip");
            tip = null;
        }
        int i;
        switch (tip.getTipType()) {
            case SAVINGS:
                i = R.string.ML_SavingTips;
                break;
            case EDUCATIONAL:
                i = R.string.ML_EducationTips;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        return getMlString(i);
    }

    /**
     * Fills each view only if the layout contains it, and each block reads efficiencyTip and
     * branches on the type on its own. Savings tips show Share, max savings, the formatted maximum
     * saving, users enrolled and the enrolled count. Educational tips show Like, likes, the like
     * count, views and the view count. Any other type throws NoWhenBranchMatchedException as soon
     * as a present view reaches its switch.
     */
    private final void bindTipDetails() {
        SCMButton actionButton = (SCMButton) findCachedView(ViewIds.btnAction);
        if (actionButton != null) {
            SavingsTip tip = this.efficiencyTip;
            if (tip == null) {
                Intrinsics.throwUninitializedPropertyAccessException("efficiencyTip");
                tip = null;
            }
            String str2;
            switch (tip.getTipType()) {
                case SAVINGS:
                    str2 = getMlString(R.string.ML_Share);
                    break;
                case EDUCATIONAL:
                    str2 = "Like";
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }

            actionButton.setText(str2);
        }


        TextView metricLabel = (SCMTextView) findCachedView(ViewIds.tvMetricLabel);
        if (metricLabel != null) {
            SavingsTip tip = this.efficiencyTip;
            if (tip == null) {
                Intrinsics.throwUninitializedPropertyAccessException("efficiencyTip");
                tip = null;
            }
            int i1;
            switch (tip.getTipType()) {
                case SAVINGS:
                    i1 = R.string.ML_MaxSavings;
                    break;
                case EDUCATIONAL:
                    i1 = R.string.ML_LabelLikes;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }

            metricLabel.setText(getMlString(i1));
        }

        TextView metricValue = (SCMTextView) findCachedView(ViewIds.tvMetricValue);
        if (metricValue != null) {
            SavingsTip tip = this.efficiencyTip;
            if (tip == null) {
                Intrinsics.throwUninitializedPropertyAccessException("efficiencyTip");
                tip = null;
            }
            String str;
            switch (tip.getTipType()) {
                case SAVINGS:
                    AmountFormatter amountFormatter2 = AmountFormatter.INSTANCE;
                    SavingsTip tip2 = this.efficiencyTip;
                    if (tip2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("efficiencyTip");
                        tip2 = null;
                    }
                    // The maximum saving is shown as a currency amount through AmountFormatter,
                    // while the other numeric values are formatted as counts.
                    str = amountFormatter2.format(tip2.getMaxSaving());
                    break;
                case EDUCATIONAL:
                    StringResources.Companion companion = StringResources.Companion;
                    SavingsTip tip3 = this.efficiencyTip;
                    if (tip3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("efficiencyTip");
                        tip3 = null;
                    }
                    str = companion.formatCount(tip3.getLikeCount());
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }

            metricValue.setText(str);
        }


        TextView usersEnrolledLabel = (SCMTextView) findCachedView(ViewIds.tvCountLabel);
        if (usersEnrolledLabel != null) {
            SavingsTip tip = this.efficiencyTip;
            if (tip == null) {
                Intrinsics.throwUninitializedPropertyAccessException("efficiencyTip");
                tip = null;
            }
            int i1;
            switch (tip.getTipType()) {
                case SAVINGS:
                    i1 = R.string.ML_UsersEnrolled;
                    break;
                case EDUCATIONAL:
                    i1 = R.string.ML_LabelViews;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }

            usersEnrolledLabel.setText(getMlString(i1));
        }

        TextView usersEnrolledValue = (SCMTextView) findCachedView(ViewIds.tvCountValue);
        if (usersEnrolledValue != null) {
            SavingsTip tip = this.efficiencyTip;
            if (tip == null) {
                Intrinsics.throwUninitializedPropertyAccessException("efficiencyTip");
                tip = null;
            }
            StringResources.Companion companion;
            long usersEnrolled;
            // Both branches format through the same StringResources.formatCount. Only the source
            // differs: users enrolled for savings tips, view count for educational ones.
            switch (tip.getTipType()) {
                case SAVINGS:
                    companion = StringResources.Companion;
                    SavingsTip tip2 = this.efficiencyTip;
                    if (tip2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("efficiencyTip");
                        tip2 = null;
                    }
                    usersEnrolled = tip2.getUsersEnrolled();
                    break;
                case EDUCATIONAL:
                    companion = StringResources.Companion;
                    SavingsTip tip3 = this.efficiencyTip;
                    if (tip3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("efficiencyTip");
                        tip3 = null;
                    }
                    usersEnrolled = tip3.getViewCount();
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }


            usersEnrolledValue.setText(companion.formatCount(usersEnrolled));
        }


        TextView descTitle = (SCMTextView) findCachedView(ViewIds.tvTipTitle);
        if (descTitle != null) {
            SavingsTip tip = this.efficiencyTip;
            if (tip == null) {
                Intrinsics.throwUninitializedPropertyAccessException("efficiencyTip");
                tip = null;
            }
            descTitle.setText(tip.getTitle());
        }

        TextView descContent = (SCMTextView) findCachedView(ViewIds.tvTipDescription);
        if (descContent != null) {
            SavingsTip tip = this.efficiencyTip;
            if (tip == null) {
                Intrinsics.throwUninitializedPropertyAccessException("efficiencyTip");
                tip = null;
            }
            descContent.setText(tip.getDescription());
        }

        // Runs even if none of the views above exist. A savings tip shows exactly one of add and
        // remove, chosen by isAddedToGoal. An educational tip relabels the add button as Share,
        // shows it, and hides remove.
        SavingsTip tip = this.efficiencyTip;
        if (tip == null) {
            Intrinsics.throwUninitializedPropertyAccessException("efficiencyTip");
            tip = null;
        }
        switch (tip.getTipType()) {
            case SAVINGS: {
                SCMButton addGoalBtn = (SCMButton) findCachedView(ViewIds.btnAddToGoal);
                if (addGoalBtn != null) {
                    addGoalBtn.setText("Add to Goal");
                }

                SCMButton removeGoalBtn = (SCMButton) findCachedView(ViewIds.btnRemoveFromGoal);
                if (removeGoalBtn != null) {
                    removeGoalBtn.setText("Remove from Goal");
                }

                SCMButton removeBtn = (SCMButton) findCachedView(ViewIds.btnRemoveFromGoal);
                if (removeBtn != null) {
                    removeBtn.setMLKey("");
                }

                SavingsTip tip2 = this.efficiencyTip;
                if (tip2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("efficiencyTip");
                    tip2 = null;
                }
                if (tip2.isAddedToGoal()) {
                    SCMButton removeButton = (SCMButton) findCachedView(ViewIds.btnRemoveFromGoal);
                    if (removeButton != null) {
                        ViewUtilsKt.show(removeButton);
                    }

                    SCMButton addToGoal = (SCMButton) findCachedView(ViewIds.btnAddToGoal);
                    if (addToGoal != null) {
                        ViewUtilsKt.hide(addToGoal);
                        // This break and the one after the if/else both leave the switch, so the
                        // result is the same whether or not the add button exists.
                        break;
                    }
                } else {
                    SCMButton removeButton = (SCMButton) findCachedView(ViewIds.btnRemoveFromGoal);
                    if (removeButton != null) {
                        ViewUtilsKt.hide(removeButton);
                    }

                    SCMButton addToGoal = (SCMButton) findCachedView(ViewIds.btnAddToGoal);
                    if (addToGoal != null) {
                        ViewUtilsKt.show(addToGoal);
                    }
                }
                break;
            }
            case EDUCATIONAL: {
                SCMButton actionBtn = (SCMButton) findCachedView(ViewIds.btnAddToGoal);
                if (actionBtn != null) {
                    actionBtn.setText(getMlString(R.string.ML_Share));
                }
                SCMButton removeBtn = (SCMButton) findCachedView(ViewIds.btnRemoveFromGoal);
                if (removeBtn != null) {
                    ViewUtilsKt.hide(removeBtn);
                }

                SCMButton actionBtn2 = (SCMButton) findCachedView(ViewIds.btnAddToGoal);
                if (actionBtn2 != null) {
                    ViewUtilsKt.show(actionBtn2);
                }
                break;
            }
        }

        // Parses the tip's image URL and loads it with the same placeholder drawable for both
        // drawable arguments, passing pbTipImage, if present, as the loader's progress bar.
        SCMImageView tipImage = (SCMImageView) findCachedView(ViewIds.ivTipImage);
        if (tipImage != null) {
            SavingsTip tip1 = this.efficiencyTip;
            if (tip1 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("efficiencyTip");
                tip1 = null;
            }
            Uri uriParse = Uri.parse(tip1.getImageUrl());
            Intrinsics.checkNotNullExpressionValue(uriParse, "parse(efficiencyTip.tipImageUrl)");
            SCMImageView.loadImage$default(tipImage, uriParse, R.drawable.placeholder, R.drawable.placeholder, null,
                    (SCMProgressBar) findCachedView(ViewIds.pbTipImage), 8, null);
        }

    }

    /**
     * Returns the cached view, or searches the current view and caches only non-null hits. It
     * returns null when there is no view or the id is absent, and a miss is retried on the next
     * call.
     */
    public View findCachedView(int i) {
        Map<Integer, View> map = this.viewCache;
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
        // Forgets every cached view so nothing from a destroyed hierarchy is reused.
        this.viewCache.clear();
    }

    @Override
    public void onInit() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_tip_detail, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        // After this, lookups search the next view or return null until one exists.
        super.onDestroyView();
        clearViews();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The tip must be loaded first, because binding and the click handlers all read
        // efficiencyTip.
        super.onViewCreated(view, bundle);
        loadTipFromArguments();
        // A blank or missing argument made loadTipFromArguments call goBack, so binding is skipped
        // to avoid the uninitialized-property exception.
        if (efficiencyTip == null) {
            return;
        }
        bindTipDetails();
        setClickListeners();
    }

    @Override
    public void onSetup() {
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        // A nested instance supplies no toolbar; a top-level one uses getTipTitle, which needs the
        // tip to be loaded by then.
        if (getParentFragment() != null) {
            return null;
        }
        return BaseFragment.createToolbarBuilder$default(this, getTipTitle(), null, null, false, 14, null);
    }

    // Rethrows any throwable unchanged without declaring it, so JSON parse errors propagate as is
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic casts are erased at run time, so this line casts nothing and throws the original
        // throwable, checked or not. The RuntimeException return type only lets callers write
        // throw before the call.
        throw (T) thrown;
    }
}
