/*
 * Adapter delegate that claims list positions holding ContactSupportItemData, shows the wrapped
 * item's text as a title and reports taps to an OnItemClickListener. One ContactSupportModule,
 * built lazily per adapter, is shared by every view holder. The delegate asks the module for the
 * row views when creating holders. Each holder forwards bind calls to the module with its own item
 * view, and the module looks up the title view again on each bind because its titleView field
 * always holds the row bound last.
 */
package ui.lists;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.pelnelio.swg.R;

import app.form.SimpleListItem;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;

import app.util.ViewUtilsKt;

public final class ContactSupportAdapter extends AdapterDelegate<List<? extends ListItem>> {

    /**
     * Passed to every bind, so all rows report their clicks to this one listener.
     */
    private final OnItemClickListener onItemClick;

    private final Lazy module;

    public ContactSupportAdapter(OnItemClickListener onItemClickListener) {
        super();
        Intrinsics.checkNotNullParameter(onItemClickListener, "onItemClick");
        this.onItemClick = onItemClickListener;
        this.module = LazyKt.lazy(ContactSupportModuleFactory.INSTANCE);
    }

    private final ContactSupportModule getModule() {
        return (ContactSupportModule) this.module.getValue();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ContactSupportModule moduleView = getModule();
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        Intrinsics.checkNotNullExpressionValue(from, "from(parent.context)");
        // getModule returns the same lazily built module both times, so the view is inflated by,
        // and the holder bound through, one shared module.
        return new ContactSupportViewHolder(moduleView.createView(from, parent), getModule());
    }

    @Override
    protected boolean isForViewType(List<? extends ListItem> list, int i) {
        Intrinsics.checkNotNullParameter(list, "items");
        // i must be a valid index into the list; only items whose runtime type is
        // ContactSupportItemData are accepted.
        return list.get(i) instanceof ContactSupportModule.ContactSupportItemData;
    }

    @Override
    protected void onBindViewHolder(List<? extends ListItem> list, int i, RecyclerView.ViewHolder viewHolder, List<Object> payloads) {
        // The casts below rely on isForViewType having matched this position and on
        // onCreateViewHolder having built a ContactSupportViewHolder; payloads are not used, so
        // every bind refills the whole row.
        Intrinsics.checkNotNullParameter(list, "items");
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        ((ContactSupportViewHolder) viewHolder).bind((ContactSupportModule.ContactSupportItemData) list.get(i), this.onItemClick);
    }

    public static final class ContactSupportViewHolder extends BaseViewHolder {
        private final ContactSupportModule module;

        public final void bind(ContactSupportModule.ContactSupportItemData contactSupportItemData, OnItemClickListener onItemClickListener) {
            Intrinsics.checkNotNullParameter(contactSupportItemData, "data");
            Intrinsics.checkNotNullParameter(onItemClickListener, "onItemClick");
            ContactSupportModule contactSupportModule = this.module;
            View view = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            contactSupportModule.bind(view, contactSupportItemData, onItemClickListener);
        }

        public ContactSupportViewHolder(View view, ContactSupportModule contactSupportModule) {
            super(view, contactSupportModule);
            Intrinsics.checkNotNullParameter(view, "itemView");
            Intrinsics.checkNotNullParameter(contactSupportModule, "module");
            this.module = contactSupportModule;
        }
    }

    public static final class ContactSupportModule extends BaseModule {
        /**
         * Holds the title view of the row bound most recently; bindViews resets it on each bind,
         * so it only refers to the current row during that call.
         */
        private TextView titleView;

        public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
            Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
            View inflate = layoutInflater.inflate(R.layout.simple_list_item_2, parent, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "layoutInflater.inflate(R…st_item_2, parent, false)");
            return inflate;
        }

        private final void bindViews(View view) {
            this.titleView = (TextView) view.findViewById(R.id.txtTitle);
            ViewUtilsKt.applyForegroundStyle(view);
        }

        public final void bind(View view, ContactSupportItemData contactSupportItemData, OnItemClickListener onItemClickListener) {
            Intrinsics.checkNotNullParameter(view, "itemView");
            Intrinsics.checkNotNullParameter(contactSupportItemData, "data");
            Intrinsics.checkNotNullParameter(onItemClickListener, "onItemClick");
            bindViews(view);
            SimpleListItem data = contactSupportItemData.getData();
            TextView textView = this.titleView;
            // findViewById gives null when the row has no view with this id; the text is then left
            // unset, but the click listener below is still attached.
            if (textView != null) {
                textView.setText(data.getText());
            }
            // The listener is replaced on every bind, so a recycled row reports the item it shows
            // now, not the one it showed before.
            view.setOnClickListener(clicked -> notifyItemClick(onItemClickListener, data, clicked));
        }

        private static final void notifyItemClick(OnItemClickListener onItemClickListener, SimpleListItem simpleListItem, View view) {
            Intrinsics.checkNotNullParameter(onItemClickListener, "$onItemClick");
            Intrinsics.checkNotNullParameter(simpleListItem, "$contactSupportData");
            onItemClickListener.onItemClick(simpleListItem);
        }

        public static final class ContactSupportItemData implements ListItem {
            private SimpleListItem data;

            public final SimpleListItem getData() {
                return this.data;
            }

            public ContactSupportItemData(SimpleListItem simpleListItem) {
                Intrinsics.checkNotNullParameter(simpleListItem, "data");
                this.data = simpleListItem;
            }

            /**
             * Equality and hashCode both delegate to the wrapped SimpleListItem, so two wrappers
             * of equal items compare and hash alike.
             */
            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                if (!(obj instanceof ContactSupportItemData) || !Intrinsics.areEqual((Object) this.data, (Object) ((ContactSupportItemData) obj).data)) {
                    return false;
                }
                return true;
            }

            public int hashCode() {
                return this.data.hashCode();
            }

            public String toString() {
                return "ModuleData(data=" + this.data + ')';
            }
        }
    }

    /**
     * Receives the tapped row's SimpleListItem, not its wrapper or its position.
     */
    public interface OnItemClickListener {
        void onItemClick(SimpleListItem simpleListItem);
    }
}
