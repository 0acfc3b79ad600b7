/*
 * Shows one row that either marks an address as the default or offers a set-as-default action, for
 * list items of type DefaultAddressData. As in the address list, one DefaultAddressModule is
 * created on first need and shared by every view holder. Each bind hands the row view to that
 * module, which looks up the two labels and shows one while hiding the other. A tap on the
 * set-as-default label calls the listener given to the adapter's constructor; when that listener
 * is null, the tap does nothing.
 */
package verifiedaddress;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.drawable.ShapeBuilder;
import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;
import app.util.ViewUtilsKt;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.pelnelio.swg.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DefaultAddressAdapter extends AdapterDelegate<List<? extends ListItem>> {

    private final Lazy moduleDelegate;

    /**
     * Both label fields are replaced on every bind from the row passed in, so they refer only to
     * the row currently being bound.
     */
    public static final class DefaultAddressModule extends BaseModule {
        private TextView defaultLabel;
        private TextView setAsDefaultLabel;

        /**
         * Equality compares only the flag, so any two items with the same flag are equal. hashCode
         * gives 1 for true and 0 for false.
         */
        public static final class DefaultAddressData implements ListItem {
            private boolean isDefaultAddress;

            public DefaultAddressData(boolean isDefaultAddress) {
                this.isDefaultAddress = isDefaultAddress;
            }

            public final boolean isDefaultAddress() {
                return this.isDefaultAddress;
            }

            @Override
            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                if (!(obj instanceof DefaultAddressData)) {
                    return false;
                }
                return this.isDefaultAddress == ((DefaultAddressData) obj).isDefaultAddress;
            }

            @Override
            public int hashCode() {
                boolean isDefault = this.isDefaultAddress;
                if (isDefault) {
                    return 1;
                }
                return isDefault ? 1 : 0;
            }

            @Override
            public String toString() {
                return "ModuleData(isDefaultAddress=" + this.isDefaultAddress + ")";
            }
        }

        /**
         * The null check lets a tap do nothing when the adapter was built with a null listener.
         */
        private static final void fireSetDefault(DefaultAddressListener defaultAddressListener, View view) {
            if (defaultAddressListener != null) {
                defaultAddressListener.onSetAsDefault();
            }
        }

        private final void bindViews(View view) {
            this.defaultLabel = (TextView) view.findViewById(R.id.tvDefault);
            this.setAsDefaultLabel = (TextView) view.findViewById(R.id.tvSetAsDefault);
        }

        /**
         * For the default address, shows the badge, hides the set-as-default label and returns
         * early, before the non-default branch runs. Only data is null-checked; the listener may
         * be null.
         */
        public final void bind(View itemView, DefaultAddressData data, DefaultAddressListener defaultAddressListener) {
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(data, "data");
            bindViews(itemView);
            if (data.isDefaultAddress()) {
                TextView textView = this.defaultLabel;
                if (textView != null) {
                    ViewUtilsKt.show(textView);
                }
                TextView textView2 = this.setAsDefaultLabel;
                if (textView2 != null) {
                    ViewUtilsKt.hide(textView2);
                }
                TextView textView3 = this.defaultLabel;
                if (textView3 != null) {
                    // A new background drawable is built on every bind, with stroke width 0 and
                    // the solid colour read through the row's context.
                    textView3.setBackground(new ShapeBuilder().setStrokeWidth(0).setCornerRadius(100).setSolidColor(itemView.getContext().getColor(R.color.huc_color)).build());
                }
                TextView textView4 = this.defaultLabel;
                if (textView4 != null) {
                    textView4.setText("Default");
                    return;
                }
                return;
            }
            // For a non-default address, hides the badge, shows the set-as-default label and
            // attaches a click that passes this bind's listener to fireSetDefault.
            TextView textView5 = this.defaultLabel;
            if (textView5 != null) {
                ViewUtilsKt.hide(textView5);
            }
            TextView textView6 = this.setAsDefaultLabel;
            if (textView6 != null) {
                ViewUtilsKt.show(textView6);
            }
            TextView textView7 = this.setAsDefaultLabel;
            if (textView7 != null) {
                textView7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        DefaultAddressAdapter.DefaultAddressModule.fireSetDefault(defaultAddressListener, view);
                    }
                });
            }
        }

        /**
         * Inflates with attachToRoot false, so the RecyclerView attaches the row itself.
         */
        public View inflate(LayoutInflater layoutInflater, ViewGroup parent) {
            Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
            View inflate = layoutInflater.inflate(R.layout.default_address_item_view, parent, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "layoutInflater.inflate(R…item_view, parent, false)");
            return inflate;
        }
    }

    /**
     * Holds the shared module and forwards its own itemView to it. Unlike the address holder, it
     * leaves the data null check to the module and passes the listener through unchecked.
     */
    public static final class DefaultAddressViewHolder extends BaseViewHolder {
        private final DefaultAddressModule module;

        public DefaultAddressViewHolder(View view, DefaultAddressModule defaultAddressModule) {
            super(view, defaultAddressModule);
            this.module = defaultAddressModule;
        }

        public final void bind(DefaultAddressModule.DefaultAddressData defaultAddressData, DefaultAddressListener defaultAddressListener) {
            DefaultAddressModule defaultAddressModule = this.module;
            View view = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            defaultAddressModule.bind(view, defaultAddressData, defaultAddressListener);
        }
    }

    public interface DefaultAddressListener {
        void onSetAsDefault();
    }

    private final DefaultAddressModule getModule() {
        return (DefaultAddressModule) this.moduleDelegate.getValue();
    }

    /**
     * Matches only DefaultAddressData, and position must index into items.
     */
    @Override
    protected boolean isForViewType(List<? extends ListItem> items, int position) {
        Intrinsics.checkNotNullParameter(items, "items");
        return items.get(position) instanceof DefaultAddressModule.DefaultAddressData;
    }

    /**
     * The casts rely on isForViewType having matched this position and on the holder being one
     * this delegate created. The possibly null listener passes straight through to bind.
     */
    @Override
    protected void onBindViewHolder(List<? extends ListItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        ((DefaultAddressViewHolder) holder).bind((DefaultAddressModule.DefaultAddressData) items.get(position), this.listener);
    }

    /**
     * Both getModule calls return the same lazily created instance.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        DefaultAddressModule module = getModule();
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        Intrinsics.checkNotNullExpressionValue(from, "from(parent.context)");
        return new DefaultAddressViewHolder(module.inflate(from, parent), getModule());
    }

    private final DefaultAddressListener listener;

    /**
     * Accepts a null listener, in which case fireSetDefault ignores taps. The module is not
     * created until the first view holder is needed.
     */
    public DefaultAddressAdapter(DefaultAddressListener defaultAddressListener) {
        this.listener = defaultAddressListener;
        this.moduleDelegate = LazyKt.lazy(DefaultAddressModuleProvider.INSTANCE);
    }
}
