/*
 * Renders savings goal cards in a delegated RecyclerView list, showing each goal's name, amounts,
 * tip count and progress bar. isForViewType claims positions holding a GoalItem,
 * onCreateViewHolder inflates efficiency_goal_item_cell through one lazily built GoalModule, and
 * onBindViewHolder passes the item and the click listener to GoalViewHolder, which forwards them
 * to that module. All holders share the module, so its view fields are re-pointed at the current
 * row on each bind. Only the card's detail button reports the goal to the listener, not a tap
 * anywhere on the card.
 */
package efficiency.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.pelnelio.swg.R;

import java.util.List;

import app.savings.GoalProgress;
import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;
import app.util.AmountFormatter;
import app.util.ColorHelper;
import app.util.ThemeHelper;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter delegate that shows an efficiency goal card for each {@link GoalModule.GoalItem}.
 */
public final class GoalAdapter extends AdapterDelegate<List<? extends ListItem>> {

    /**
     * Receives the GoalProgress captured when the row holding the tapped detail button was last
     * bound.
     */
    public interface GoalClickListener {

        void onGoalClick(GoalProgress goal);

    }

    private final GoalAdapter.GoalClickListener clickListener;
    /**
     * The listener is checked for null here, so construction fails instead of a later tap.
     */
    public GoalAdapter(GoalAdapter.GoalClickListener eventClickListener) {
        super();

        Intrinsics.checkNotNullParameter(eventClickListener, "eventClickListener");
        clickListener = eventClickListener;
    }


    /**
     * Created on first getModule call and reused, so every GoalViewHolder from this adapter shares
     * it.
     */
    private final Lazy<GoalAdapter.GoalModule> moduleLazy = LazyKt.lazy(GoalAdapter.GoalModule::new);

    private GoalAdapter.GoalModule getModule() {
        return moduleLazy.getValue();
    }

    /**
     * Inflates through the shared module and gives the holder that same instance, since getModule
     * returns one object every time.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");;
        GoalAdapter.GoalModule module = getModule();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Intrinsics.checkNotNullExpressionValue(inflater, "from(parent.context)");
        View view = module.createView(inflater, parent);
        GoalAdapter.GoalModule module1 = getModule();
        return new GoalAdapter.GoalViewHolder(view, module1);
    }

    /**
     * True only for GoalItem elements; a null element fails instanceof, and an out-of-range
     * position throws from get on a standard list.
     */
    @Override
    protected boolean isForViewType(List<? extends ListItem> items, int position) {
        Intrinsics.checkNotNullParameter(items, "items");;
        return items.get(position) instanceof GoalAdapter.GoalModule.GoalItem;
    }

    /**
     * The casts assume the holder came from onCreateViewHolder above and the item passed
     * isForViewType; other pairings throw ClassCastException.
     */
    @Override
    protected void onBindViewHolder(List<? extends ListItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(items, "items");;
        Intrinsics.checkNotNullParameter(holder, "holder");;
        Intrinsics.checkNotNullParameter(payloads, "payloads");;
        ((GoalAdapter.GoalViewHolder) holder).bind((GoalAdapter.GoalModule.GoalItem) items.get(position),
                clickListener);
    }

    /**
     * Inflates and fills goal cards. Its view fields are overwritten by bindViews on every bind,
     * so between binds they describe the last row drawn rather than any specific holder.
     */
    public static final class GoalModule extends BaseModule {

        private TextView titleView;

        private TextView subtitleView;

        private TextView savingsView;

        private TextView totalGoalView;

        private View rootView;

        public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
            Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");;
            // attachToRoot false applies the parent's layout params while leaving attachment to
            // the RecyclerView.
            View view = layoutInflater.inflate(R.layout.efficiency_goal_item_cell, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R\u2026item_cell, parent, false)");
            return view;
        }


        /**
         * Must precede every read of the fields in bind; findViewById returns null for missing
         * ids, which bind checks for each text view.
         */
        private final void bindViews(View itemView) {
            this.rootView = itemView;
            this.titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            this.subtitleView = (TextView) itemView.findViewById(R.id.tvSubTitle);
            this.savingsView = (TextView) itemView.findViewById(R.id.tvSavingsTillNow);
            this.totalGoalView = (TextView) itemView.findViewById(R.id.tvTotalSavingsGoal);
        }

        /**
         * Fills one goal card: the name as title, saved and target amounts formatted by
         * AmountFormatter, and a subtitle from tips_added_template with the goal count as its
         * format argument. It then draws the progress bar and wires the detail button.
         */
        public final void bind(View itemView, GoalAdapter.GoalModule.GoalItem data,
                               GoalAdapter.GoalClickListener eventClickListener) {
            Intrinsics.checkNotNullParameter(itemView, "itemView");;
            Intrinsics.checkNotNullParameter(data, "data");;
            Intrinsics.checkNotNullParameter(eventClickListener, "eventClickListener");;
            this.bindViews(itemView);
            GoalProgress goal = data.getGoal();
            TextView titleView = this.titleView;
            if (titleView != null) {
                titleView.setText(goal.getGoalName());
            }

            TextView savingsView = this.savingsView;
            if (savingsView != null) {
                savingsView.setText(AmountFormatter.INSTANCE.format(goal.getSavedAmount()));
            }

            TextView totalView = this.totalGoalView;
            if (totalView != null) {
                totalView.setText( AmountFormatter.INSTANCE.format(goal.getGoalAmount()));
            }

            TextView subTitleView = this.subtitleView;
            if (subTitleView != null) {
                // The string is resolved through the row's own context, and the count is
                // substituted into the template's placeholder.
                subTitleView.setText(itemView.getContext().getString(R.string.tips_added_template,goal.getGoalCount()));
            }

            // The bar uses the projected_usage color and the goal's progress percent; layProgress
            // is looked up here on each bind rather than stored in a field.
            ThemeHelper.INSTANCE.initProgressBar(ColorHelper.INSTANCE.getColor(R.color.projected_usage),
                    itemView.findViewById(R.id.layProgress), goal.getProgressPercent());


            // The click target is btnViewDetail inside the card, so a tap elsewhere on the card
            // does nothing; without that button no listener is set.
            View root = this.rootView;
            if (root != null) {
                View view = root.findViewById(R.id.btnViewDetail);
                if (view != null) {
                    // The lambda captures the local goal, so a later bind of another row through
                    // the shared module does not change what this button reports.
                    view.setOnClickListener((v) -> {
                        eventClickListener.onGoalClick(goal);
                    });
                }
            }

        }

        /**
         * List element wrapping one GoalProgress; the constructor rejects null, so equals and
         * hashCode use the goal without null checks.
         */
        public static final class GoalItem  implements ListItem {

            private GoalProgress goal;

            public GoalItem(GoalProgress data) {
                Intrinsics.checkNotNullParameter(data, "data");;
                this.goal = data;
            }

            public GoalProgress getGoal() {
                return this.goal;
            }

            /**
             * Equal when it is the same object or both wrap goals that areEqual reports equal.
             */
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                } else if (!(o instanceof GoalItem)) {
                    return false;
                } else {
                    GoalItem that = (GoalItem)o;
                    return Intrinsics.areEqual(this.goal, that.goal);
                }
            }

            /**
             * Consistent with equals because both depend only on the goal.
             */
            public int hashCode() {
                return this.goal.hashCode();
            }


            /**
             * Yields "ModuleData(data=" followed by the goal's own toString and a closing
             * parenthesis.
             */
            public String toString() {
                return "ModuleData(data=" + this.goal + ')';
            }
        }

    }

    /**
     * Keeps the shared module and forwards each bind to it along with this holder's itemView.
     */
    public static final class GoalViewHolder extends BaseViewHolder {


        private final GoalAdapter.GoalModule module;

        public GoalViewHolder(View itemView, GoalAdapter.GoalModule module) {
            super(itemView, module);
            Intrinsics.checkNotNullParameter(itemView, "itemView");;
            Intrinsics.checkNotNullParameter(module, "module");;
           this.module = module;
        }

        /**
         * Passing this holder's itemView makes the module re-point its fields, and find the
         * progress layout and button, inside this row.
         */
        public final void bind(GoalAdapter.GoalModule.GoalItem data, GoalAdapter.GoalClickListener eventClickListener) {
            Intrinsics.checkNotNullParameter(data, "data");;
            Intrinsics.checkNotNullParameter(eventClickListener, "eventClickListener");;
            GoalAdapter.GoalModule module = this.module;
            View itemView = this.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
            module.bind(itemView, data, eventClickListener);
        }
    }
}
