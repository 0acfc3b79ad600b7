/*
 * Renders SavingsTip cards in a delegate-based RecyclerView list, filling the same cell
 * differently for savings and educational tips. The delegate claims TipModuleData items, inflates
 * efficiency_tip_item_cell through a TipModule, and binds each TipViewHolder by passing the item
 * and the TipClickListener to TipModule.bind. EfficiencyTipModuleFactory lazily creates one
 * TipModule, which every holder this delegate creates shares. Before filling a cell, bind rewires
 * the module's view fields to that cell. Button taps are routed to the listener according to the
 * tip's category.
 */
package efficiency.cards;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.savings.SavingsTip;
import app.savings.TipCategory;
import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;
import app.util.AmountFormatter;
import app.util.StringResources;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.pelnelio.scmimageloadinglib.view.SCMImageView;
import com.pelnelio.swg.R;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;

/**
 * Delegate to render savings tips (generic for both savings and educational)
 */
public final class EfficiencyTipDelegate extends AdapterDelegate<List<? extends ListItem>> {

    /**
     * Created on the first getModule call and then reused, so every view holder of this delegate
     * points to the same TipModule instance.
     */
    private final Lazy<TipModule> moduleLazy;
    private final TipClickListener listener;

    /**
     * Listener interface for all tip card actions
     */
    public interface TipClickListener {
        void onShare(SavingsTip tip);
        void onAddToGoal(SavingsTip tip);
        void onViewDetail(SavingsTip tip);
    }

    public EfficiencyTipDelegate(TipClickListener eventClickListener) {
        super();
        listener = eventClickListener;
        moduleLazy = LazyKt.lazy(EfficiencyTipModuleFactory.INSTANCE);
    }

    private TipModule getModule() {
        return moduleLazy.getValue();
    }

    @Override
    protected boolean isForViewType(List<? extends ListItem> items, int position) {
        // Only TipModuleData items are handled here; any other list item is left for other
        // delegates.
        return items.get(position) instanceof TipModule.TipModuleData;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = getModule().inflateView(LayoutInflater.from(parent.getContext()), parent);
        return new TipViewHolder(view, getModule());
    }

    @Override
    protected void bindViewHolder(List<? extends ListItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        // These casts hold because isForViewType admitted only TipModuleData at this position and
        // onCreateViewHolder produced a TipViewHolder.
        TipViewHolder vh = (TipViewHolder) holder;
        TipModule.TipModuleData m = (TipModule.TipModuleData) items.get(position);
        vh.bind(m, listener);
    }

    public static final class TipViewHolder extends BaseViewHolder {
        private final TipModule module;

        /**
         * The module is handed to BaseViewHolder and also kept here for bind.
         */
        public TipViewHolder(View itemView, TipModule module) {
            super(itemView, module);
            this.module = module;
        }

        /**
         * Forwards to the module shared with other holders, which binds this holder's itemView.
         */
        public final void bind(TipModule.TipModuleData data, TipClickListener listener){
            module.bind(itemView,data,listener);
        }
    }

    public static final class TipModule extends BaseModule {

        /**
         * Wraps one SavingsTip as a list item; equality and hash code follow the wrapped tip, so
         * two wrappers of equal tips compare equal.
         */
        public static final class TipModuleData implements ListItem {
            private SavingsTip tip;

            public TipModuleData(SavingsTip data) {
                this.tip = data;
            }

            public final SavingsTip getTip() {
                return tip;
            }

            @Override
            public boolean equals(Object other) {
                if (this == other) return true;
                if (!(other instanceof TipModuleData)) return false;
                TipModuleData that = (TipModuleData) other;
                return tip.equals(that.tip);
            }

            @Override
            public int hashCode() {
                return tip.hashCode();
            }

            @Override
            public String toString() {
                return "ModuleData(data=" + tip + ')';
            }
        }

        /**
         * These fields belong to the shared module and are overwritten by bindViews on every bind,
         * so after a bind they refer to the views of the most recently bound cell.
         */
        private View itemView;
        private TextView label, maxSavings, usersCount, likesCount, viewsCount;
        private SCMImageView tipImage;

        /**
         * Must run before any field is read in bind; a view missing from the layout leaves its
         * field null, and each later step checks for that.
         */
        private void bindViews(View itemView) {
            this.itemView = itemView;
            label = itemView.findViewById(R.id.tvLabel);
            maxSavings = itemView.findViewById(R.id.tvMaxSavings);
            usersCount = itemView.findViewById(R.id.tvUsersCount);
            likesCount = itemView.findViewById(R.id.lblMaxSavingsOrLikesCount);
            viewsCount = itemView.findViewById(R.id.lblUsersEnrolledOrViewsCount);
            tipImage = itemView.findViewById(R.id.ivTipImage);
        }

        public final void bind(View itemView, TipModuleData data, TipClickListener eventClickListener) {
            this.bindViews(itemView);
            SavingsTip tip = data.getTip();

            if (label != null) {
                label.setText(tip.getTitle());
            }
            // likesCount is the caption slot: the max-savings label for savings tips and the likes
            // label for educational ones. Any other category throws NoWhenBranchMatchedException,
            // and a null category throws NullPointerException when switched on.
            if (likesCount != null) {
                TipCategory category = tip.getTipType();
                int labelRes;
                switch (category) {
                    case SAVINGS:
                        labelRes = R.string.ML_MaxSavings;
                        break;
                    case EDUCATIONAL:
                        labelRes = R.string.ML_LabelLikes;
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                likesCount.setText(StringResources.Companion.getLabel(labelRes));
            }
            // maxSavings is the value shown under that caption: the formatted maximum saving for
            // savings tips, or the formatted like count for educational ones.
            if (maxSavings != null) {
                TipCategory category = tip.getTipType();
                String text;
                switch (category) {
                    case SAVINGS:
                        text = AmountFormatter.INSTANCE.format(tip.getMaxSaving());
                        break;
                    case EDUCATIONAL:
                        text = StringResources.Companion.formatCount(tip.getLikeCount());
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                maxSavings.setText(text);
            }

            // Second caption slot: the users-enrolled label for savings tips, the views label for
            // educational ones.
            if (viewsCount != null) {
                TipCategory category = tip.getTipType();
                int labelRes;
                switch (category) {
                    case SAVINGS:
                        labelRes = R.string.ML_UsersEnrolled;
                        break;
                    case EDUCATIONAL:
                        labelRes = R.string.ML_LabelViews;
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                viewsCount.setText(StringResources.Companion.getLabel(labelRes));
            }

            // Value for the second caption: the enrolled users count or the view count, both
            // formatted by StringResources.formatCount.
            if (usersCount != null) {
                TipCategory category = tip.getTipType();
                String text;

                switch (category) {
                    case SAVINGS:
                        text = StringResources.Companion.formatCount(tip.getUsersEnrolled());
                        break;
                    case EDUCATIONAL:
                        text = StringResources.Companion.formatCount(tip.getViewCount());
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                usersCount.setText(text);
            }

            if (this.itemView != null) {
                View viewDetailButton = this.itemView.findViewById(R.id.btnViewDetail);
                if (viewDetailButton != null) {
                    // The lambda captures this bind's tip, so a tap reports the tip shown when the
                    // cell was last bound.
                    viewDetailButton.setOnClickListener(v -> eventClickListener.onViewDetail(tip));
                }
            }

            // Update Add to goal button text based on tip type
            TextView addToGoal = this.itemView != null ? this.itemView.findViewById(R.id.btnAddToGoal) : null;
            // The same btnAddToGoal view gets its text here and its click handler below, so label
            // and action must stay matched per category.
            if (addToGoal != null) {
                TipCategory category = tip.getTipType();

                // Savings tip - change button text to "Add to Goal"
                switch (category) {
                    case SAVINGS:
                        addToGoal.setText("Add to Goal");
                        break;

                    case EDUCATIONAL:
                        addToGoal.setText(StringResources.Companion.getLabel(R.string.ML_Share));
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            }

            if (this.itemView != null) {
                View addGoalButton = this.itemView.findViewById(R.id.btnAddToGoal);
                if (addGoalButton != null) {
                    addGoalButton.setOnClickListener(v -> {
                        // Route to appropriate action based on tip type
                        switch (tip.getTipType()) {
                            case SAVINGS:
                                // Savings tip - add to goal
                                eventClickListener.onAddToGoal(tip);
                                break;

                            case EDUCATIONAL:
                                // Educational tip - share
                                eventClickListener.onShare(tip);
                                break;
                        }
                    });
                }
            }

            if (tipImage != null) {
                // Loads the thumbnail URL into the image view, passing R.drawable.placeholder for
                // both drawable arguments.
                SCMImageView.loadImage(tipImage,Uri.parse(tip.getThumbImageUrl()), R.drawable.placeholder, R.drawable.placeholder, null, null, 24, null);
            }

        }

        @Override
        public View inflateView(LayoutInflater layoutInflater, ViewGroup parent) {
            // Inflates without attaching to the parent, leaving attachment to the RecyclerView.
            return layoutInflater.inflate(R.layout.efficiency_tip_item_cell, parent, false);
        }
    }

}
