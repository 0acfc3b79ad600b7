/*
 * Adapter delegate that draws the legal row of a menu list: a version text plus legal and sign-out
 * links. The list host asks isForViewType which positions it owns. onCreateViewHolder then
 * inflates a row through one lazily created LegalModule, and onBindViewHolder hands the row's item
 * and the listener to that module's bind. Every holder this delegate creates shares that one
 * module, and bind overwrites its view fields, so they only point at the row bound most recently.
 * Clicks go straight back to the LegalListener given to the constructor.
 */
package app.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;
import app.util.StringResources;
import app.util.ViewUtilsKt;

import com.pelnelio.swg.R;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class LegalListAdapter extends AdapterDelegate<List<? extends ListItem>> {

    /**
     * Receives both link clicks from every row this delegate binds; the constructor check keeps it
     * non-null.
     */
    private final LegalListener legalListener;

    /**
     * Lazy value over LegalModuleFactory: the module is built on the first getModule call, and the
     * same instance is returned after that.
     */
    private final Lazy moduleDelegate;

    public interface LegalListener {
        void onLegalTextClick();

        void onSignOutClick();
    }

    public LegalListAdapter(LegalListener legalListener) {
        Intrinsics.checkNotNullParameter(legalListener, "onLegalListener");
        this.legalListener = legalListener;
        this.moduleDelegate = LazyKt.lazy(LegalModuleFactory.INSTANCE);
    }

    private final LegalModule getModule() {
        return (LegalModule) this.moduleDelegate.getValue();
    }

    @Override
    public boolean isForViewType(List<? extends ListItem> items, int position) {
        Intrinsics.checkNotNullParameter(items, "items");
        // position must index into items; a position out of range throws from List.get rather than
        // returning false.
        return items.get(position) instanceof LegalModule.LegalItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LegalModule module = getModule();
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        Intrinsics.checkNotNullExpressionValue(from, "from(parent.context)");
        // Both getModule calls yield the same instance, so one shared module inflates the view and
        // also binds the holder.
        return new LegalViewHolder(module.inflate(from, parent), getModule());
    }

    public static final class LegalViewHolder extends BaseViewHolder {
        private final LegalModule module;

        public LegalViewHolder(View itemView, LegalModule module) {
            super(itemView, module);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(module, "module");
            this.module = module;
        }

        /**
         * Passes this holder's own row view to the shared module, so the lookups and listeners
         * always land on the row being bound.
         */
        public final void bind(LegalModule.LegalItem data, LegalListener onLegalListener) {
            Intrinsics.checkNotNullParameter(data, "data");
            Intrinsics.checkNotNullParameter(onLegalListener, "onLegalListener");
            LegalModule legalModule = this.module;
            View view = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            legalModule.bind(view, data, onLegalListener);
        }
    }

    /**
     * The casts rely on the host calling this only for positions that isForViewType accepted, with
     * holders from onCreateViewHolder; any other pairing throws ClassCastException.
     */
    @Override
    public void onBindViewHolder(List<? extends ListItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        ((LegalViewHolder) holder).bind((LegalModule.LegalItem) items.get(position), this.legalListener);
    }

    /**
     * Holds the view lookups for whichever row was bound last; bind refreshes them first, so
     * during one bind they match the row being bound.
     */
    public static final class LegalModule extends BaseModule {
        private TextView legalText;
        private TextView signOutText;
        private TextView versionText;

        private final void bindViews(View view) {
            this.signOutText = (TextView) view.findViewById(R.id.txtSignOut);
            this.legalText = (TextView) view.findViewById(R.id.txtLegal);
            this.versionText = (TextView) view.findViewById(R.id.txtVersion);
            TextView textView = this.signOutText;
            if (textView != null) {
                ViewUtilsKt.strikeThrough(textView);
            }
            TextView textView2 = this.legalText;
            if (textView2 != null) {
                ViewUtilsKt.strikeThrough(textView2);
            }
        }

        /**
         * Value item: two LegalItems are equal when their data strings are equal, and hashCode
         * follows the same non-null string.
         */
        public static final class LegalItem implements ListItem {
            private String data;

            public LegalItem(String str) {
                Intrinsics.checkNotNullParameter(str, "data");
                this.data = str;
            }

            @Override
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (!(other instanceof LegalItem)) {
                    return false;
                }
                LegalItem legalItem = (LegalItem) other;
                return Intrinsics.areEqual(this.data, legalItem.data);
            }

            @Override
            public int hashCode() {
                return this.data.hashCode();
            }

            @Override
            public String toString() {
                return "ModuleData(data=" + this.data + ')';
            }
        }

        public View inflate(LayoutInflater layoutInflater, ViewGroup parent) {
            Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
            // attachToRoot is false because the list adds the row itself; parent is still passed
            // so the row's layout params resolve against it.
            View inflate = layoutInflater.inflate(R.layout.menu_legal_list_cell, parent, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "layoutInflater.inflate(R\u2026list_cell, parent, false)");
            return inflate;
        }

        public final void bind(View itemView, LegalItem data, final LegalListener onLegalListener) {
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(data, "data");
            Intrinsics.checkNotNullParameter(onLegalListener, "onLegalListener");
            // This lookup must run first, because the version, legal and sign-out fields only
            // refer to this itemView after it.
            bindViews(itemView);
            TextView textView = this.versionText;
            if (textView != null) {
                textView.setText(StringResources.Companion.getAppVersion());
            }
            TextView textView2 = this.legalText;
            if (textView2 != null) {
                // Listeners are reassigned on every bind, so a recycled row always reports to the
                // listener passed in this call.
                textView2.setOnClickListener(view -> onLegalListener.onLegalTextClick());
            }
            TextView textView3 = this.signOutText;
            if (textView3 != null) {
                textView3.setOnClickListener(view -> onLegalListener.onSignOutClick());
            }
        }
    }
}
