/*
 * Renders address form fields as RecyclerView rows through a delegate that claims only
 * AddressItemData items. onCreateViewHolder inflates the row layout and pairs it with one
 * AddressItemModule, which AddressModuleProvider creates on first use and every holder of this
 * adapter then shares. On bind, the holder passes its row view to the module. The module looks up
 * the child views, fills the title and subtitle, and switches clicks, colours and button
 * visibility by the field's enabled and required flags. Clicks reach the caller's
 * AddressItemClickListener as primary or secondary actions carrying the row's FormField.
 */
package verifiedaddress;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.account.FormField;
import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;
import app.util.ColorHelper;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.pelnelio.swg.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AddressListAdapter extends AdapterDelegate<List<? extends ListItem>> {

    /**
     * Holds the single AddressItemModule: the first getValue runs AddressModuleProvider, and later
     * calls return that same instance.
     */
    private final Lazy moduleDelegate;

    /**
     * One instance serves all rows, so its view fields point at whichever row was bound last. bind
     * re-reads them from the given row before using them, so no state carries over between calls.
     */
    public static final class AddressItemModule extends BaseModule {

        private View rootView;
        private TextView icon;
        private TextView title;
        private TextView subtitle;

        private TextView moreButton;

        private TextView infoButton;

        /**
         * Equality and hashCode depend only on the wrapped FormField, so two items built from
         * equal fields compare equal.
         */
        public static final class AddressItemData implements ListItem {

            private FormField address;

            public AddressItemData(FormField data) {
                Intrinsics.checkNotNullParameter(data, "data");
                this.address = data;
            }

            public final FormField getAddress() {
                return this.address;
            }

            @Override
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (!(other instanceof AddressItemData)) {
                    return false;
                }
                AddressItemData addressItemData = (AddressItemData) other;
                if (!Intrinsics.areEqual(this.address, addressItemData.address)) {
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                return this.address.hashCode();
            }

            @Override
            public String toString() {
                return "ModuleData(data=" + this.address + ")";
            }
        }

        /**
         * Called from the root view's click listener; passes the row's FormField to
         * onPrimaryAction. The null checks throw if the captured listener or item is null.
         */
        private static final void firePrimaryAction(AddressItemClickListener itemClickListener, FormField item, View view) {
            Intrinsics.checkNotNullParameter(itemClickListener, "$itemClickListener");
            Intrinsics.checkNotNullParameter(item, "$item");
            itemClickListener.onPrimaryAction(item);
        }

        /**
         * Called from the info button's click listener on required fields; forwards the row's
         * FormField to onSecondaryAction.
         */
        private static final void fireSecondaryAction(AddressItemClickListener itemClickListener, FormField item, View view) {
            Intrinsics.checkNotNullParameter(itemClickListener, "$itemClickListener");
            Intrinsics.checkNotNullParameter(item, "$item");
            itemClickListener.onSecondaryAction(item);
        }

        /**
         * Looks each child up by id. If the layout lacks an id, that field becomes null, and bind
         * skips null views instead of failing.
         */
        private final void bindViews(View itemView) {
            this.rootView = itemView;
            this.icon = (TextView) itemView.findViewById(R.id.icon);
            this.title = (TextView) itemView.findViewById(R.id.lblTitle);
            this.subtitle = (TextView) itemView.findViewById(R.id.tvSubTitle);
            this.moreButton = (TextView) itemView.findViewById(R.id.icMore);
            this.infoButton = (TextView) itemView.findViewById(R.id.icInfo);
        }

        /**
         * Both branches set each state explicitly (listener set or cleared, more button shown or
         * hidden, theme or default colour), because a recycled row keeps whatever an earlier bind
         * left on it.
         */
        public final void bind(View itemView, AddressItemData data, AddressItemClickListener itemClickListener) {
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(data, "data");
            Intrinsics.checkNotNullParameter(itemClickListener, "itemClickListener");
            bindViews(itemView);
            FormField item = data.getAddress();
            TextView textView = this.title;
            if (textView != null) {
                textView.setText(item.getTitle());
            }
            TextView textView2 = this.subtitle;
            if (textView2 != null) {
                textView2.setText(item.getSubTitle());
            }
            // An enabled field gets a foreground style, a root click that fires onPrimaryAction, a
            // visible more button and the theme colour. Color.parseColor throws
            // IllegalArgumentException for text it cannot parse.
            if (item.isEnabled()) {
                View view = this.rootView;
                if (view != null) {
                    ViewUtilsKt.applyForegroundStyle(view);
                }
                View view2 = this.rootView;
                if (view2 != null) {
                    view2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View clickedView) {
                            AddressListAdapter.AddressItemModule.firePrimaryAction(itemClickListener, item, clickedView);
                        }
                    });
                }
                TextView textView3 = this.moreButton;
                if (textView3 != null) {
                    ViewUtilsKt.show(textView3);
                }
                TextView textView4 = this.subtitle;
                if (textView4 != null) {
                    textView4.setTextColor(Color.parseColor(ThemeHelper.INSTANCE.getThemeColor()));
                }
            } else {
                // Clearing the listener stops a tap on a disabled row from firing a primary action
                // that an earlier bind of this view attached.
                View view3 = this.rootView;
                if (view3 != null) {
                    view3.setOnClickListener(null);
                }
                TextView textView5 = this.moreButton;
                if (textView5 != null) {
                    ViewUtilsKt.hide(textView5);
                }
                TextView textView6 = this.subtitle;
                if (textView6 != null) {
                    ColorHelper colorHelper = ColorHelper.INSTANCE;
                    Context context = itemView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                    textView6.setTextColor(colorHelper.getDefaultTextColor(context));
                }
            }
            // A required field shows the info button and sends its click to onSecondaryAction; for
            // any other field the button is hidden.
            if (item.isRequired()) {
                TextView textView7 = this.infoButton;
                if (textView7 != null) {
                    ViewUtilsKt.show(textView7);
                }
                TextView textView8 = this.infoButton;
                if (textView8 != null) {
                    textView8.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View clickedView) {
                            AddressListAdapter.AddressItemModule.fireSecondaryAction(itemClickListener, item, clickedView);
                        }
                    });
                }
            } else {
                TextView textView9 = this.infoButton;
                if (textView9 != null) {
                    ViewUtilsKt.hide(textView9);
                }
            }
        }

        /**
         * Inflates with attachToRoot false, so the parent supplies layout params and the
         * RecyclerView attaches the row itself.
         */
        public View inflate(LayoutInflater layoutInflater, ViewGroup parent) {
            Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
            View inflate = layoutInflater.inflate(R.layout.address_detail_item_cell, parent, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "layoutInflater.inflate(R…item_cell, parent, false)");
            return inflate;
        }
    }

    /**
     * Keeps the module it was created with, which is the adapter's shared instance, and binds
     * through it using its own itemView.
     */
    public static final class AddressItemViewHolder extends BaseViewHolder {
        private final AddressItemModule module;

        public AddressItemViewHolder(View view, AddressItemModule addressItemModule) {
            super(view, addressItemModule);
            this.module = addressItemModule;
        }

        public final void bind(AddressItemModule.AddressItemData data, AddressItemClickListener itemClickListener) {
            Intrinsics.checkNotNullParameter(data, "data");
            Intrinsics.checkNotNullParameter(itemClickListener, "itemClickListener");
            AddressItemModule addressItemModule = this.module;
            View view = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            addressItemModule.bind(view, data, itemClickListener);
        }
    }

    public interface AddressItemClickListener {
        void onPrimaryAction(FormField item);

        void onSecondaryAction(FormField item);
    }

    private final AddressItemModule getModule() {
        return (AddressItemModule) moduleDelegate.getValue();
    }

    /**
     * position must index into items, or get throws IndexOutOfBoundsException. Returns false for
     * any ListItem other than AddressItemData.
     */
    @Override
    protected boolean isForViewType(List<? extends ListItem> items, int position) {
        Intrinsics.checkNotNullParameter(items, "items");
        ListItem listItem = items.get(position);
        return listItem instanceof AddressItemModule.AddressItemData;
    }

    /**
     * Both casts rely on isForViewType having matched this position, and on the holder having come
     * from this delegate's onCreateViewHolder.
     */
    @Override
    protected void onBindViewHolder(List<? extends ListItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        ((AddressItemViewHolder) holder).bind((AddressItemModule.AddressItemData) items.get(position), this.itemClickListener);
    }

    /**
     * getModule is called twice but returns the same lazily created instance both times, so
     * inflate and the holder use one module.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        AddressItemModule module = getModule();
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        Intrinsics.checkNotNullExpressionValue(from, "from(parent.context)");
        return new AddressItemViewHolder(module.inflate(from, parent), getModule());
    }

    private final AddressItemClickListener itemClickListener;

    /**
     * A null listener throws here. The listener is passed unchanged to every bind, and the module
     * is not created until the first view holder is needed.
     */
    public AddressListAdapter(AddressItemClickListener itemClickListener) {
        Intrinsics.checkNotNullParameter(itemClickListener, "itemClickListener");
        this.itemClickListener = itemClickListener;
        this.moduleDelegate = LazyKt.lazy(AddressModuleProvider.INSTANCE);
    }
}
