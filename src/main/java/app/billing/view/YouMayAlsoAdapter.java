/*
 * Renders a card whose body is a nested RecyclerView of selectable options. The outer adapter
 * claims YouMayAlsoData items and shares one module, created lazily, across its holders. On each
 * bind the module caches the card's views and gives the nested list a new vertical
 * LinearLayoutManager. It then turns every OptionItem into a SimpleOptionData and installs a fresh
 * DelegateAdapter driven by a SimpleOptionAdapter. Taps on nested options reach the
 * EnrollmentListener given to this adapter, which is passed to each new SimpleOptionAdapter.
 */
package app.billing.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.DelegateAdapter;
import app.ui.delegate.DelegateManager;
import app.ui.delegate.ListItem;

import com.pelnelio.scm.application.chooser.OptionItem;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class YouMayAlsoAdapter extends AdapterDelegate<List<? extends ListItem>> {
    /**
     * Built by the factory on the first getModule call and reused for every card afterwards.
     */
    private final Lazy module = LazyKt.lazy(YouMayAlsoModuleFactory.INSTANCE);

    /**
     * May be null. It is forwarded unchanged to the nested SimpleOptionAdapter, where null means
     * taps are ignored.
     */
    @Nullable
    private EnrollmentListener callback;

    public YouMayAlsoAdapter(@Nullable EnrollmentListener callback) {
        this.callback = callback;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = getModule().inflateView(LayoutInflater.from(parent.getContext()), parent);
        return new YouMayAlsoViewHolder(view, getModule());
    }

    @Override
    protected boolean isForViewType(List<? extends ListItem> items, int position) {
        Intrinsics.checkNotNullParameter(items, "items");
        // List.get throws for an out-of-range position. Other ListItem types return false.
        return items.get(position) instanceof YouMayAlsoModule.YouMayAlsoData;
    }

    /**
     * The casts hold only when this delegate created the holder and matched the item. Payloads are
     * ignored, so every bind rebuilds the nested list.
     */
    @Override
    protected void bindViewHolder(List<? extends ListItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");

        ((YouMayAlsoViewHolder) holder).bind((YouMayAlsoModule.YouMayAlsoData) items.get(position), callback);
    }

    private YouMayAlsoModule getModule() {
        return (YouMayAlsoModule) module.getValue();
    }

    /**
     * Keeps the shared module and binds by passing it this holder's itemView, the item and the
     * callback.
     */
    public static final class YouMayAlsoViewHolder extends BaseViewHolder {
        private final YouMayAlsoModule module;

        public YouMayAlsoViewHolder(View itemView, YouMayAlsoModule module) {
            super(itemView, module);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(module, "module");
            this.module = module;
        }

        public final void bind(YouMayAlsoModule.YouMayAlsoData data, @Nullable EnrollmentListener callback) {
            Intrinsics.checkNotNullParameter(data, "data");
            module.bind(itemView, data, callback);
        }
    }

    /**
     * One instance serves every card, so its fields point at the card bound last.
     */
    public static final class YouMayAlsoModule extends BaseModule {
        private View view;
        private SCMTextView titleView;
        private RecyclerView optionsList;

        /**
         * A new layout manager is set on every bind, replacing any previous one on the nested
         * list.
         */
        private void bindViews(View itemView) {
            view = itemView;
            titleView = view == null ? null : view.findViewById(R.id.tvYouMayAlso);
            optionsList = view == null ? null : view.findViewById(R.id.rcvOptions);

            // Unlike the null-guarded lookups above, this calls getContext on itemView directly,
            // so a null itemView would throw here. bind's parameter check rules that out.
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            if (optionsList != null) {
                optionsList.setLayoutManager(layoutManager);
            }
        }

        /**
         * Rebuilds the nested items from scratch. For example, three OptionItems become three
         * SimpleOptionData rows in the same order, each with the item's title as its label and its
         * optionId.
         */
        private void setupOptions(final YouMayAlsoModule.YouMayAlsoData data,
                                  @Nullable final EnrollmentListener callback) {
            // Starts with capacity 0 and grows as each option is added; an empty options list
            // gives an empty nested list.
            ArrayList<ListItem> options = new ArrayList<ListItem>(0);
            Iterator<OptionItem> option =  data.getOptions().iterator();
            while (option.hasNext()) {
                OptionItem item = option.next();
                options.add(new SimpleOptionAdapter.SimpleOptionModule.SimpleOptionData(item.getTitle(), item.getOptionId()));
            }

            DelegateManager<List<ListItem>> manager = new DelegateManager();
            // This is the only delegate added to the new manager, so SimpleOptionAdapter renders
            // every nested row and receives this card's callback.
            manager.addDelegate(6, new SimpleOptionAdapter(callback));

            // A new adapter is installed on every bind, replacing the previous adapter and its
            // items.
            DelegateAdapter mDelegateAdapter = new DelegateAdapter(options, manager);
            if (optionsList != null) {
                optionsList.setAdapter(mDelegateAdapter);
            }
        }

        public void bind(View itemView, YouMayAlsoModule.YouMayAlsoData data,
                         @Nullable EnrollmentListener callback) {
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(data, "data");

            // Order matters: bindViews must set optionsList before setupOptions installs the
            // adapter on it.
            bindViews(itemView);
            setupOptions(data, callback);
        }

        public View inflateView(LayoutInflater layoutInflater, ViewGroup parent) {
            Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
            View view = layoutInflater.inflate(R.layout.you_may_also_cell_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R…cell_item, parent, false)");
            return view;
        }

        /**
         * Equality and hashing use both the title and the options list, and the lists are compared
         * element by element through ArrayList.equals.
         */
        public static final class YouMayAlsoData implements ListItem {
            private String title;
            private ArrayList<OptionItem> options;

            public YouMayAlsoData(String title, ArrayList<OptionItem> options) {
                Intrinsics.checkNotNullParameter(title, "title");
                Intrinsics.checkNotNullParameter(options, "options");
                this.title = title;
                this.options = options;
            }

            /**
             * Returns the list instance given to the constructor.
             */
            public final ArrayList<OptionItem> getOptions() {
                return options;
            }

            public boolean equals(Object other) {
                if (this == other)
                    return true;
                if (!(other instanceof YouMayAlsoData))
                    return false;
                YouMayAlsoData p = (YouMayAlsoData) other;
                if (!Intrinsics.areEqual(title, p.title))
                    return false;
                if (!Intrinsics.areEqual(options, p.options))
                    return false;
                return true;
            }

            public int hashCode() {
                return title.hashCode() * 31 + options.hashCode();
            }

            public String toString() {
                return "ModuleData(title=" + title + ", options=" + options + ")";
            }
        }
    }
}
