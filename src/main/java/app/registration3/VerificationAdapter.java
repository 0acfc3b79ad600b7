/*
 * Adapter delegate that shows an account's verification-of-service details as a single
 * RecyclerView row. It claims positions that hold VerificationModuleData and inflates the shared
 * credit/verification layout through a lazily created VerificationModule. On bind, that module
 * finds the row's views and writes the account number and a comma-joined service address with any
 * trailing separator removed. Every holder shares one module, whose view fields point at the row
 * bound most recently.
 */
package app.registration3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Account;
import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;
import app.util.ViewUtilsKt;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.pelnelio.swg.R;

import java.util.List;
import java.util.Objects;

public final class VerificationAdapter extends AdapterDelegate<List<? extends ListItem>> {
    /**
     * Created on the first getModule call through VerificationModuleFactory and kept for later
     * calls.
     */
    private final Lazy moduleHolder = LazyKt.lazy(VerificationModuleFactory.INSTANCE);

    private final VerificationModule getModule() {
        return (VerificationModule) moduleHolder.getValue();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        VerificationModule module = getModule();
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        // The same module both inflates the row and later binds it through the holder.
        return new VerificationViewHolder(module.createView(from, viewGroup), getModule());
    }

    @Override
    protected boolean isForViewType(List<? extends ListItem> items, int position) {
        // Only VerificationModuleData items are routed to this delegate.
        return items.get(position) instanceof VerificationModule.VerificationModuleData;
    }

    /**
     * The casts rely on isForViewType having accepted this position and on this delegate having
     * created the holder.
     */
    @Override
    protected void onBindViewHolder(List<? extends ListItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        ((VerificationViewHolder) holder).bind((VerificationModule.VerificationModuleData) items.get(position));
    }

    public static final class VerificationViewHolder extends BaseViewHolder {
        private final VerificationModule module;

        public VerificationViewHolder(View view, VerificationModule verificationModule) {
            super(view, verificationModule);
            this.module = verificationModule;
        }

        /**
         * Passes this holder's root view so the module retargets its fields to this row before
         * writing.
         */
        public final void bind(VerificationModule.VerificationModuleData verificationModuleData) {
            VerificationModule verificationModule = this.module;
            verificationModule.bind(this.itemView, verificationModuleData);
        }
    }

    /**
     * Its view fields are rebound on every bind and describe only the last row bound.
     */
    public static final class VerificationModule extends BaseModule {
        private View contentView;
        private TextView accountAddressText;
        private TextView serviceAddressText;
        private TextView titleText;
        private TextView subtitleText;
        private View itemView;
        private View loaderView;
        private LifecycleOwner lifecycleOwner;

        /**
         * If the view is null, every field becomes null and the setText calls in bind do nothing.
         */
        private final void bindViews(View view) {
            this.itemView = view;
            this.titleText = view != null ? (TextView) view.findViewById(R.id.downloadtextBold) : null;
            View view2 = this.itemView;
            this.subtitleText = view2 != null ? (TextView) view2.findViewById(R.id.downloadtext_subtitle) : null;
            View view3 = this.itemView;
            this.accountAddressText = view3 != null ? (TextView) view3.findViewById(R.id.tvAccountaddress) : null;
            View view4 = this.itemView;
            this.serviceAddressText = view4 != null ? (TextView) view4.findViewById(R.id.tvserviceaddresss) : null;
            View view5 = this.itemView;
            this.contentView = view5 != null ? view5.findViewById(R.id.content) : null;
            View view6 = this.itemView;
            this.loaderView = view6 != null ? view6.findViewById(R.id.loader) : null;
        }

        public final void bind(View view, VerificationModuleData verificationModuleData) {
            bindViews(view);
            this.lifecycleOwner = lifecycleOwner;
            TextView textView = this.titleText;
            if (textView != null) {
                // The title and subtitle are set but then hidden below, so the row never shows
                // them.
                textView.setText("Download your Verification of Service");
            }
            TextView textView2 = this.subtitleText;
            if (textView2 != null) {
                textView2.setText("Do you need to provide a document demonstrating verification of service? You may download your letter below.");
            }
            TextView textView3 = this.titleText;
            if (textView3 != null) {
                ViewUtilsKt.hide(textView3);
            }
            TextView textView4 = this.subtitleText;
            if (textView4 != null) {
                ViewUtilsKt.hide(textView4);
            }
            TextView textView5 = this.accountAddressText;
            if (textView5 != null) {
                // The account number is written into the view held as accountAddressText.
                textView5.setText(verificationModuleData.getData().getAccountNumber());
            }
            // Each non-blank part adds a trailing ", ", and the postal code adds none.
            String str = ViewUtilsKt.isNotBlank(verificationModuleData.getData().getServiceAddress1()) ? verificationModuleData.getData().getServiceAddress1() + ", " : "";
            if (ViewUtilsKt.isNotBlank(verificationModuleData.getData().getServiceAddress2())) {
                str = str + verificationModuleData.getData().getServiceAddress2() + ", ";
            }
            if (ViewUtilsKt.isNotBlank(verificationModuleData.getData().getServiceCity())) {
                str = str + verificationModuleData.getData().getServiceCity() + ", ";
            }
            if (ViewUtilsKt.isNotBlank(verificationModuleData.getData().getServiceState())) {
                str = str + verificationModuleData.getData().getServiceState() + ", ";
            }
            if (ViewUtilsKt.isNotBlank(verificationModuleData.getData().getServicePostalCode())) {
                str = str + verificationModuleData.getData().getServicePostalCode();
            } else if (str.endsWith(", ")) {
                str = str.substring(0, str.length() - 2);
            }
            TextView textView6 = this.serviceAddressText;
            if (textView6 != null) {
                textView6.setText(str);
            }
        }

        /**
         * This layout is also used by the letter-of-credit module.
         */
        public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            return layoutInflater.inflate(R.layout.service_credit_verification, viewGroup, false);
        }

        /**
         * Wraps one Account as a list item; two wrappers are equal when their accounts are equal
         * under Objects.equals.
         */
        public static final class VerificationModuleData implements ListItem {
            private Account data;

            public VerificationModuleData(Account account) {
                this.data = account;
            }

            public final Account getData() {
                return this.data;
            }

            @Override
            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                if (!(obj instanceof VerificationModuleData)) {
                    return false;
                }
                VerificationModuleData verificationModuleData = (VerificationModuleData) obj;
                return Objects.equals(this.data, verificationModuleData.data);
            }

            @Override
            public int hashCode() {
                // The hash comes from the wrapped account, consistent with equals.
                return this.data.hashCode();
            }

            @Override
            public String toString() {
                return "ModuleData(data=" + this.data + ')';
            }
        }
    }
}
