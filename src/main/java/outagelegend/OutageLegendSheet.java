/*
 * Drives a bottom sheet that shows outage totals and a map legend. The constructor stores the
 * context and sheet behavior, wires an auto-close callback, then looks up the views, configures
 * the legend list and attaches the collapse button, in that order because the later steps read
 * fields the lookup fills. updateSummary fills the count and timestamp views from a list of
 * incidents. showLegends builds the legend rows and installs a DelegateAdapter backed by
 * OutageLegendAdapter, while collapse and collapseIfExpanded move the sheet to its collapsed
 * state. Any view or the behavior may be null, and each use is guarded, so a missing view just
 * skips that update.
 */
package outagelegend;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.outage.model.Incident;

import decoration.DividerDecoration;

import app.ui.delegate.DelegateAdapter;
import app.ui.delegate.DelegateManager;
import app.ui.delegate.ListItem;

import app.usage4.UsageLevels;

import app.util.DateUtils;
import app.util.SessionManager;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pelnelio.scm.application.widget.bottomnavigation.AutoCloseBottomSheetBehavior;
import com.pelnelio.swg.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OutageLegendSheet {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * View-type key under which the single delegate is registered in createSections; it is static
     * and so shared by every sheet instance.
     */
    private static int sectionKey = 1;
    private final AutoCloseBottomSheetBehavior.OnAutoCloseListener behaviorCallback;
    private TextView collapseButton;
    private Context context;
    private TextView customersAffectedView;
    private RecyclerView legendsList;
    private TextView lastUpdateView;
    private View outageCountLayout;
    private TextView outagesCountView;
    private BottomSheetBehavior<View> sheetBehavior;

    public OutageLegendSheet(Context context, View view, BottomSheetBehavior<View> bottomSheetBehavior) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Reads sheetBehavior when the auto-close fires, not when the listener is created, so it
        // sees the value assigned below.
        this.behaviorCallback = new AutoCloseBottomSheetBehavior.OnAutoCloseListener() {
            @Override
            public void onAutoClose() {
                BottomSheetBehavior<View> behavior = sheetBehavior;
                if (behavior != null) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        };
        this.context = context;
        this.sheetBehavior = bottomSheetBehavior;
        // Only an AutoCloseBottomSheetBehavior receives the listener; with a plain
        // BottomSheetBehavior or null, nothing collapses the sheet on auto-close.
        if (bottomSheetBehavior instanceof AutoCloseBottomSheetBehavior) {
            ((AutoCloseBottomSheetBehavior) bottomSheetBehavior).setOnAutoCloseListener(this.behaviorCallback);
        }
        // Order matters: setupRecyclerView and setCollapseClickListener read legendsList and
        // collapseButton, which stay null until bindViews has run.
        bindViews(view);
        setupRecyclerView();
        setCollapseClickListener();
    }

    /**
     * Target of the collapse button's click lambda; the sheet instance is passed explicitly and
     * the clicked view is not used.
     */
    private static final void onCollapseClicked(OutageLegendSheet outageLegendSheet, View view) {
        Intrinsics.checkNotNullParameter(outageLegendSheet, "this$0");
        BottomSheetBehavior<View> bottomSheetBehavior = outageLegendSheet.sheetBehavior;
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Registers OutageLegendAdapter as the only delegate, so within this list only
     * LegendModuleData rows have a delegate to render them.
     */
    private final DelegateManager<List<ListItem>> createSections() {
        DelegateManager delegateManager = new DelegateManager<>();
        delegateManager.addDelegate(sectionKey, new OutageLegendAdapter());
        return delegateManager;
    }

    private final void bindViews(View view) {
        View countLayout;
        // A null root leaves every view field null, and each later step then does nothing.
        this.legendsList = view != null ? (RecyclerView) view.findViewById(R.id.rcvLegendsList) : null;
        this.collapseButton = view != null ? (TextView) view.findViewById(R.id.ivCollapseBottomSheet) : null;
        if (view != null) {
            countLayout = view.findViewById(R.id.llOutageCount);
        } else {
            countLayout = null;
        }
        this.outageCountLayout = countLayout;
        View outageLayout = this.outageCountLayout;
        if (outageLayout != null) {
            // The theme color arrives as a string; Color.parseColor throws
            // IllegalArgumentException for text it cannot parse.
            outageLayout.setBackgroundColor(Color.parseColor(ThemeHelper.INSTANCE.getThemeColor()));
        }
        this.outagesCountView = view != null ? (TextView) view.findViewById(R.id.tvOutagesCount) : null;
        this.customersAffectedView = view != null ? (TextView) view.findViewById(R.id.tvCustomersAffectedCount) : null;
        this.lastUpdateView = view != null ? (TextView) view.findViewById(R.id.tvLastUpdateDate) : null;
        TextView outagesView = this.outagesCountView;
        if (outagesView != null) {
            // Counts start at zero and the timestamp at the current time until updateSummary
            // replaces them.
            outagesView.setText("0");
        }
        TextView customersView = this.customersAffectedView;
        if (customersView != null) {
            customersView.setText("0");
        }
        TextView updateView = this.lastUpdateView;
        if (updateView != null) {
            updateView.setText(StringResources.Companion.getString(R.string.ML_Updated) + " " + DateUtils.INSTANCE.getCurrentDisplayDateTime());
        }
    }

    private final void setCollapseClickListener() {
        TextView textView = this.collapseButton;
        if (textView != null) {
            textView.setOnClickListener(view -> onCollapseClicked(this, view));
        }
    }

    private final void setupRecyclerView() {
        RecyclerView recyclerView = this.legendsList;
        if (recyclerView != null) {
            // Tells RecyclerView that content changes do not alter the list's own size, so it can
            // skip relayout of the list itself.
            recyclerView.setHasFixedSize(true);
        }
        Context listContext = this.context;
        // Built from the sheet's context even when the list is missing; it simply goes unused
        // then.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(listContext);
        RecyclerView managedList = this.legendsList;
        if (managedList != null) {
            managedList.setLayoutManager(linearLayoutManager);
        }
        RecyclerView animatedList = this.legendsList;
        if (animatedList != null) {
            animatedList.setItemAnimator(new DefaultItemAnimator());
        }
        RecyclerView decoratedList = this.legendsList;
        if (decoratedList != null) {
            Intrinsics.checkNotNull(decoratedList);
            Context decorationContext = decoratedList.getContext();
            Intrinsics.checkNotNullExpressionValue(decorationContext, "rcvLegendsList!!.context");
            decoratedList.addItemDecoration(new DividerDecoration(decorationContext, 0, 0, false));
        }
    }

    public final void collapse() {
        BottomSheetBehavior<View> bottomSheetBehavior = this.sheetBehavior;
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    public final boolean collapseIfExpanded() {
        boolean expanded;
        BottomSheetBehavior<View> bottomSheetBehavior = this.sheetBehavior;
        Integer state = bottomSheetBehavior != null ? Integer.valueOf(bottomSheetBehavior.getState()) : null;
        // A null behavior yields a null state and counts as not expanded; any state other than
        // STATE_EXPANDED also returns false without changing anything.
        if (state == null || state.intValue() != BottomSheetBehavior.STATE_EXPANDED) {
            expanded = false;
        } else {
            expanded = true;
        }
        if (!expanded) {
            return false;
        }
        // Returning true tells the caller that a collapse was requested.
        collapse();
        return true;
    }

    public final void updateSummary(ArrayList<Incident> outages, String updatedAt) {
        Intrinsics.checkNotNullParameter(outages, "outages");
        View view = this.outageCountLayout;
        if (view != null) {
            // The count layout is made visible on every update, including when the list is empty.
            ViewUtilsKt.show(view);
        }
        int size = outages.size();
        long affectedTotal = 0;
        // Sums into a long: incidents with 120 and 30 affected give 150, passed to formatCount,
        // while the outage count shows 2; an empty list shows 0 and passes 0.
        for (Incident incident : outages) {
            affectedTotal += incident.getAffectedCount();
        }
        TextView outagesView = this.outagesCountView;
        if (outagesView != null) {
            outagesView.setText(String.valueOf(size));
        }
        TextView customersView = this.customersAffectedView;
        if (customersView != null) {
            customersView.setText(StringResources.Companion.formatCount(affectedTotal));
        }
        TextView updateView = this.lastUpdateView;
        if (updateView != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringResources.Companion.getString(R.string.ML_Updated));
            sb.append(' ');
            // A null timestamp leaves just the label and a space instead of the text null.
            if (updatedAt == null) {
                updatedAt = "";
            }
            sb.append(updatedAt);
            updateView.setText(sb.toString());
        }
    }

    public final void showLegends() {
        ArrayList arrayList = new ArrayList();
        UsageLevels.UsageStyles usageStyles = UsageLevels.styles;
        // Each sample usage value lies inside the range its label shows (40 in 1-49, 200 in
        // 50-499, 2500 in 500-4999, 5500 in +5000), so the icon is whatever drawableForUsage picks
        // for that band.
        arrayList.add(new OutageLegendAdapter.OutageLegendModule.LegendModuleData(new LegendItem(usageStyles.drawableForUsage(40L), "1-49")));
        arrayList.add(new OutageLegendAdapter.OutageLegendModule.LegendModuleData(new LegendItem(usageStyles.drawableForUsage(200L), "50-499")));
        arrayList.add(new OutageLegendAdapter.OutageLegendModule.LegendModuleData(new LegendItem(usageStyles.drawableForUsage(2500L), "500-4999")));
        arrayList.add(new OutageLegendAdapter.OutageLegendModule.LegendModuleData(new LegendItem(usageStyles.drawableForUsage(5500L), "+5000")));
        // The service address row is added only while a session is logged in, checked each time
        // showLegends runs.
        if (SessionManager.isLoggedIn()) {
            arrayList.add(new OutageLegendAdapter.OutageLegendModule.LegendModuleData(new LegendItem(R.drawable.ic_home_pin, "Service Address")));
        }
        arrayList.add(new OutageLegendAdapter.OutageLegendModule.LegendModuleData(new LegendItem(R.drawable.ic_care_pin, "Care Team")));
        RecyclerView recyclerView = this.legendsList;
        if (recyclerView != null) {
            // A new DelegateAdapter replaces any earlier one, so calling showLegends again
            // rebuilds the list rather than appending to it.
            recyclerView.setAdapter(new DelegateAdapter(arrayList, createSections()));
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
