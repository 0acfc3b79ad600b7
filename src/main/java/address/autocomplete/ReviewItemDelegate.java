/*
 * Renders ReviewItem entries as RecyclerView rows within an adapter-delegate scheme. isForViewType
 * claims the positions holding ModuleData. onCreateViewHolder inflates the review cell through a
 * lazily created module, and onBindViewHolder hands the item to the holder, which forwards it to
 * the module's bind. One module instance per delegate is shared by every holder it creates, and
 * the module's cached view references are replaced on each bind.
 */
package address.autocomplete;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.swg.R;

import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import review.ReviewItem;

public final class ReviewItemDelegate extends AdapterDelegate<List<? extends ListItem>> {

    /**
     * ModuleFactory is the lazy initializer, so the module is created on the first getModule call
     * and the same instance is returned afterwards.
     */
    private final Lazy moduleDelegate = LazyKt.lazy(ModuleFactory.INSTANCE);

    private final ReviewItemModule getModule() {
        return (ReviewItemModule) moduleDelegate.getValue();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ReviewItemModule module = getModule();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Intrinsics.checkNotNullExpressionValue(inflater, "from(parent.context)");
        View view = module.inflateView(inflater, parent);
        return new ReviewItemViewHolder(view, getModule());
    }

    @Override
    protected boolean isForViewType(List<? extends ListItem> items, int position) {
        Intrinsics.checkNotNullParameter(items, "items");
        // The position must be a valid index into items. Only ModuleData entries are handled by
        // this delegate.
        return items.get(position) instanceof ReviewItemModule.ModuleData;
    }

    @Override
    protected void onBindViewHolder(List<? extends ListItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        ((ReviewItemViewHolder) holder).bind((ReviewItemModule.ModuleData) items.get(position));
    }

    /**
     * Holds references to the views of whichever row it bound last. Because every holder shares
     * one module, bind re-resolves the views before setting any text.
     */
    public static final class ReviewItemModule extends BaseModule {

        private View rootView;
        private TextView titleView;
        private TextView subtitleView;
        private IconTextView iconView;

        /**
         * findViewById returns null for an id missing from the layout, and bind then skips that
         * view.
         */
        private final void bindViews(View view) {
            rootView = view;
            titleView = view != null ? (TextView) view.findViewById(R.id.lblTitle) : null;
            subtitleView = rootView != null ? (TextView) rootView.findViewById(R.id.tvSubTitle) : null;
            iconView = rootView != null ? (IconTextView) rootView.findViewById(R.id.icon) : null;
        }

        public final void bind(View itemView, ModuleData data) {
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(data, "data");

            bindViews(itemView);
            if (titleView != null) {
                titleView.setText(data.getReviewItem().getTitle());
            }
            if (subtitleView != null) {
                subtitleView.setText(data.getReviewItem().getSubtitle());
            }
            if (iconView != null) {
                iconView.setText(data.getReviewItem().getIcon());
            }
        }

        public View inflateView(LayoutInflater layoutInflater, ViewGroup group) {
            Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");

            // attachToRoot is false because RecyclerView attaches the row itself; the parent is
            // passed only so the layout parameters resolve.
            View view = layoutInflater.inflate(R.layout.cell_dynamic_form_review_item, group, false);
            Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R…view_item, parent, false)");
            return view;
        }

        /**
         * Equality and hash code depend only on the wrapped ReviewItem, so two wrappers around
         * equal items compare as the same list entry.
         */
        public static final class ModuleData implements ListItem {

            private final ReviewItem reviewItem;

            public ModuleData(ReviewItem reviewItem) {
                Intrinsics.checkNotNullParameter(reviewItem, "reviewItem");
                this.reviewItem = reviewItem;
            }

            public final ReviewItem getReviewItem() {
                return this.reviewItem;
            }

            @Override
            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                } else {
                    if (!(obj instanceof ModuleData)) {
                        return false;
                    } else {
                        ModuleData that = (ModuleData) obj;
                        if (!Intrinsics.areEqual(this.reviewItem, that.reviewItem)) {
                            return false;
                        }
                    }
                }
                return true;
            }

            @Override
            public int hashCode() {
                return this.reviewItem.hashCode();
            }

            @Override
            public String toString() {
                return "ModuleData(reviewItem=" + this.reviewItem + ")";
            }
        }
    }

    public static final class ReviewItemViewHolder extends BaseViewHolder {

        /**
         * The module shared across all holders created by the same delegate.
         */
        private final ReviewItemModule module;

        public ReviewItemViewHolder(View itemView, ReviewItemModule module) {
            super(itemView, module);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(module, "module");
            this.module = module;
        }

        public final void bind(ReviewItemModule.ModuleData data) {
            Intrinsics.checkNotNullParameter(data, "data");
            module.bind(itemView, data);
        }
    }

    /**
     * A zero-argument function singleton used as the lazy initializer. Each invoke returns a new
     * ReviewItemModule.
     */
    static final class ModuleFactory extends Lambda<ReviewItemModule> implements Function0<ReviewItemModule> {
        public static final ModuleFactory INSTANCE = new ModuleFactory();

        ModuleFactory() {
            super(0);
        }

        @Override
        public final ReviewItemModule invoke() {
            return new ReviewItemModule();
        }
    }
}
