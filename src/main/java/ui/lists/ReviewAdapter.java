/*
 * Adapter delegate for list positions holding ReviewItemData: it inflates the review_item_view
 * layout and fills a title, a subtitle and an icon view from the wrapped ReviewItem. One
 * ReviewModule, built lazily per adapter, serves every row. Because of that, bindViews rewrites
 * the module's view fields at the start of each bind, and they refer only to the row being bound
 * at that moment.
 */
package ui.lists;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.swg.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;

import review.ReviewItem;

public final class ReviewAdapter extends AdapterDelegate<List<? extends ListItem>> {
    private final Lazy module = LazyKt.lazy(ReviewModuleFactory.INSTANCE);

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ReviewModule reviewmodule = getModule();
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        Intrinsics.checkNotNullExpressionValue(from, "from(parent.context)");
        View view = reviewmodule.createView(from, parent);
        // getModule returns the same instance again, so the holder binds through the module that
        // inflated its view.
        ReviewModule reviewmodule2 = getModule();
        return new ReviewViewHolder(view, reviewmodule2);
    }

    @Override
    protected boolean isForViewType(List<? extends ListItem> list, int i) {
        Intrinsics.checkNotNullParameter(list, "items");
        // i must be a valid index into the list; items of any other type are refused.
        return list.get(i) instanceof ReviewModule.ReviewItemData;
    }

    @Override
    protected void onBindViewHolder(List<? extends ListItem> list, int i, RecyclerView.ViewHolder viewholder, List<Object> list2) {
        // Payloads are ignored, and the cast below relies on isForViewType having matched this
        // position.
        Intrinsics.checkNotNullParameter(list, "items");
        Intrinsics.checkNotNullParameter(viewholder, "holder");
        Intrinsics.checkNotNullParameter(list2, "payloads");
        ((ReviewViewHolder)viewholder).bind((ReviewModule.ReviewItemData)list.get(i));
    }

    private final ReviewModule getModule() {
        return (ReviewModule)module.getValue();
    }

    public static final class ReviewViewHolder extends BaseViewHolder {
        private final ReviewModule module;

        public final void bind(ReviewModule.ReviewItemData data) {
            Intrinsics.checkNotNullParameter(data, "data");
            ReviewModule reviewmodule = module;
            View view = itemView;
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            reviewmodule.bind(view, data);
        }

        public ReviewViewHolder(View view, ReviewModule reviewmodule) {
            super(view, reviewmodule);
            Intrinsics.checkNotNullParameter(view, "itemView");
            Intrinsics.checkNotNullParameter(reviewmodule, "module");
            module = reviewmodule;
        }
    }

    public static final class ReviewModule extends BaseModule {
        /**
         * These four fields hold the views of the row bound last; they stay valid only from
         * bindViews to the end of that same bind.
         */
        private IconTextView iconView;
        private View itemView;
        private TextView subtitleView;
        private TextView titleView;

        /**
         * The null branches are not taken when called from bind, which null-checks the view first;
         * each lookup still gives null when the row lacks that id.
         */
        private final void bindViews(View view) {
            TextView textview;
            itemView = view;
            if(view != null)
                textview = (TextView)view.findViewById(R.id.lblTitle);
            else
                textview = null;
            titleView = textview;
            View view1 = itemView;
            TextView textview2;
            if(view1 != null)
                textview2 = (TextView)view1.findViewById(R.id.tvSubTitle);
            else
                textview2 = null;
            subtitleView = textview2;
            View view2 = itemView;
            IconTextView textview3;
            if(view2 != null)
                textview3 = (IconTextView)view2.findViewById(R.id.icon);
            else
                textview3 = null;
            iconView = textview3;
        }

        public final void bind(View view, ReviewModule.ReviewItemData reviewitemdata) {
            Intrinsics.checkNotNullParameter(view, "itemView");
            Intrinsics.checkNotNullParameter(reviewitemdata, "data");
            bindViews(view);
            TextView textview = titleView;
            // Each setter runs only when its lookup found the view, so a row missing one id still
            // shows the other two values.
            if(textview != null)
                textview.setText(reviewitemdata.getReviewItem().getTitle());
            TextView textview1 = subtitleView;
            if(textview1 != null)
                textview1.setText(reviewitemdata.getReviewItem().getSubtitle());
            // Holding the IconTextView in a TextView variable compiles only because IconTextView
            // extends TextView; the icon value is shown as its text.
            TextView textview2 = iconView;
            if(textview2 != null)
                textview2.setText(reviewitemdata.getReviewItem().getIcon());
        }

        public View createView(LayoutInflater layoutinflater, ViewGroup viewgroup) {
            Intrinsics.checkNotNullParameter(layoutinflater, "layoutInflater");
            View view = layoutinflater.inflate(R.layout.review_item_view, viewgroup, false);
            Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R\u2026item_view, parent, false)");
            return view;
        }

        public static final class ReviewItemData implements ListItem {
            private final ReviewItem reviewItem;

            /**
             * Equality and hashCode delegate to the wrapped ReviewItem, so wrappers of equal
             * review items compare and hash alike.
             */
            public boolean equals(Object obj) {
                if(this == obj)
                    return true;
                if(!(obj instanceof ReviewItemData))
                    return false;
                ReviewItemData reviewitemdata = (ReviewItemData)obj;
                if(!Intrinsics.areEqual(reviewItem, reviewitemdata.reviewItem))
                    return false;
                return true;
            }

            public int hashCode() {
                return reviewItem.hashCode();
            }

            public String toString() {
                return (new StringBuilder()).append("ModuleData(reviewItem=").append(reviewItem).append(')').toString();
            }

            public final ReviewItem getReviewItem() {
                return reviewItem;
            }

            public ReviewItemData(ReviewItem reviewitem) {
                Intrinsics.checkNotNullParameter(reviewitem, "reviewItem");
                reviewItem = reviewitem;
            }
        }
    }
}
