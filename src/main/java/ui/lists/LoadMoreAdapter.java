/*
 * Adapter delegate for list positions holding a LoadMoreData item: it inflates the
 * load_more_item_view layout and binds rows without writing any of the item's data into them. A
 * single LoadMoreModule, built lazily per adapter, creates each row's view and receives every
 * bind, where it records the bound row in its itemView field. The item's label takes part only in
 * equality, hashing and toString.
 */
package ui.lists;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.pelnelio.swg.R;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;

public final class LoadMoreAdapter extends AdapterDelegate<List<? extends ListItem>> {
    private final Lazy module = LazyKt.lazy(LoadMoreModuleFactory.INSTANCE);

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LoadMoreModule loadmoremodule = getModule();
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        Intrinsics.checkNotNullExpressionValue(from, "from(parent.context)");
        View view = loadmoremodule.createView(from, parent);
        // Same module instance as above; the lazy delegate builds it only once.
        LoadMoreModule loadmoremodule2 = getModule();
        return new LoadMoreViewHolder(view, loadmoremodule2);
    }

    @Override
    protected boolean isForViewType(List<? extends ListItem> list, int i) {
        Intrinsics.checkNotNullParameter(list, "items");
        // i must be a valid index into the list; only LoadMoreData items are accepted.
        return list.get(i) instanceof LoadMoreModule.LoadMoreData;
    }

    @Override
    protected void onBindViewHolder(List<? extends ListItem> list, int i, RecyclerView.ViewHolder viewholder, List<Object> list2) {
        // The payloads list is only null-checked, and the cast below relies on isForViewType
        // having matched this position.
        Intrinsics.checkNotNullParameter(list, "items");
        Intrinsics.checkNotNullParameter(viewholder, "holder");
        Intrinsics.checkNotNullParameter(list2, "payloads");
        ((LoadMoreViewHolder)viewholder).bind((LoadMoreModule.LoadMoreData)list.get(i));
    }

    private final LoadMoreModule getModule() {
        return (LoadMoreModule)module.getValue();
    }

    public static final class LoadMoreViewHolder extends BaseViewHolder {
        private final LoadMoreModule module;

        public final void bind(LoadMoreModule.LoadMoreData data) {
            Intrinsics.checkNotNullParameter(data, "data");
            LoadMoreModule loadmoremodule = module;
            View view = itemView;
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            loadmoremodule.bind(view, data);
        }

        public LoadMoreViewHolder(View view, LoadMoreModule loadmoremodule) {
            super(view, loadmoremodule);
            Intrinsics.checkNotNullParameter(view, "itemView");
            Intrinsics.checkNotNullParameter(loadmoremodule, "module");
            module = loadmoremodule;
        }
    }

    public static final class LoadMoreModule extends BaseModule {
        /**
         * Holds the row passed to the most recent bind; with one module shared by all rows, it
         * changes on every bind of any row.
         */
        private View itemView;

        public View createView(LayoutInflater layoutinflater, ViewGroup viewgroup) {
            Intrinsics.checkNotNullParameter(layoutinflater, "layoutInflater");
            View view = layoutinflater.inflate(R.layout.load_more_item_view, viewgroup, false);
            Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R\u2026item_view, parent, false)");
            return view;
        }

        public final void bind(View view, LoadMoreModule.LoadMoreData loadmoredata) {
            Intrinsics.checkNotNullParameter(view, "itemView");
            Intrinsics.checkNotNullParameter(loadmoredata, "data");
            // The data argument is only null-checked; binding stores the view and changes nothing
            // inside it.
            setItemView(view);
        }

        private final void setItemView(View view) {
            itemView = view;
        }

        public static final class LoadMoreData implements ListItem {
            private final String label;

            /**
             * Equality and hashCode rest on label alone, so two items with equal labels, such as
             * two built by the no-argument constructor with its empty label, are equal.
             */
            public boolean equals(Object obj) {
                if(this == obj)
                    return true;
                if(!(obj instanceof LoadMoreData))
                    return false;
                LoadMoreData loadmoredata = (LoadMoreData)obj;
                if(!Intrinsics.areEqual(label, loadmoredata.label))
                    return false;
                return true;
            }

            public int hashCode() {
                return label.hashCode();
            }

            public String toString() {
                return (new StringBuilder()).append("ModuleData(label=").append(label).append(')').toString();
            }

            public LoadMoreData() {
                // Passing mask 1 selects the empty-label fallback of the three-argument
                // constructor, so the null passed here never reaches the label null check.
                this(null, 1, null);
            }

            public LoadMoreData(String s) {
                Intrinsics.checkNotNullParameter(s, "label");
                label = s;
            }

            // Falls back to an empty label when bit 0 of the mask is set.
            public LoadMoreData(String s, int i, DefaultConstructorMarker defaultconstructormarker) {
                this((i & 1) != 0 ? "" : s);
            }
        }
    }
}
