/*
 * Adapter delegate that shows an account's letter-of-credit details as a single RecyclerView row.
 * It claims positions that hold LetterOfCreditModuleData and inflates the shared
 * credit/verification layout through a lazily created LetterOfCreditModule. On bind, that module
 * finds the row's views and fills in the account number and a comma-joined service address. Every
 * view holder this delegate creates shares one module instance, so the module's view fields always
 * refer to the most recently bound row.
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

public final class LetterOfCreditAdapter extends AdapterDelegate<List<? extends ListItem>> {
      /**
       * Created on the first getModule call through LetterOfCreditModuleFactory and reused on
       * every later call.
       */
      private final Lazy lazyModule = LazyKt.lazy(LetterOfCreditModuleFactory.INSTANCE);

      private final LetterOfCreditModule getModule() {
          return (LetterOfCreditModule) lazyModule.getValue();
        }

      @Override
      protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
          LetterOfCreditModule module = getModule();
          LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
          // The same module instance both inflates the row and is handed to the holder that binds
          // it.
          return new LetterOfCreditViewHolder(module.createView(from, viewGroup), getModule());
        }

      @Override
      protected boolean isForViewType(List<? extends ListItem> items, int position) {
          // Lets the delegate manager send this position here; only the letter-of-credit data type
          // matches.
          return items.get(position) instanceof LetterOfCreditModule.LetterOfCreditModuleData;
        }

      /**
       * The casts assume isForViewType matched this position and that this delegate created the
       * holder.
       */
      @Override
      protected void onBindViewHolder(List<? extends ListItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
          ((LetterOfCreditViewHolder) holder).bind((LetterOfCreditModule.LetterOfCreditModuleData) items.get(position));
        }

        /**
         * Keeps the module so bind can pass it this holder's own root view.
         */
        public static final class LetterOfCreditViewHolder extends BaseViewHolder {
          private final LetterOfCreditModule module;

          public LetterOfCreditViewHolder(View view, LetterOfCreditModule letterOfCreditModule) {
              super(view, letterOfCreditModule);
              this.module = letterOfCreditModule;
            }

          /**
           * The module rebinds its view fields to this itemView before writing, so the text lands
           * in this row.
           */
          public final void bind(LetterOfCreditModule.LetterOfCreditModuleData letterOfCreditModuleData) {
                LetterOfCreditModule letterOfCreditModule = this.module;
                letterOfCreditModule.bind(this.itemView, letterOfCreditModuleData);
            }
        }

        /**
         * Holds references into the row bound most recently; bind reassigns every field each time.
         */
        public static final class LetterOfCreditModule extends BaseModule {
          private View contentView;
          private TextView accountAddressText;
          private TextView serviceAddressText;
          private TextView titleText;
          private TextView subtitleText;
          private View itemView;
          private View loaderView;
          private LifecycleOwner lifecycleOwner;

            /**
             * Every lookup is guarded, so a null view leaves all fields null and the later setText
             * calls are skipped.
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

          /**
           * Runs bindViews first, so the null checks below refer to the views of the row passed
           * in.
           */
          public final void bind(View view, LetterOfCreditModuleData letterOfCreditModuleData) {
                bindViews(view);
                this.lifecycleOwner = lifecycleOwner;
                TextView textView = this.titleText;
                if (textView != null) {
                    // The title and subtitle are given text and then hidden right away, so the row
                    // shows neither of them.
                    textView.setText("Download your Letter of Credit History");
                }
                TextView textView2 = this.subtitleText;
                if (textView2 != null) {
                    textView2.setText("Are you moving out of our service territory and need a letter of credit history to help start your new utilities? You may download your letter below.");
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
                    // The account number goes into the view field named accountAddressText.
                    textView5.setText(letterOfCreditModuleData.getData().getAccountNumber());
                }
                String str = ViewUtilsKt.isNotBlank(letterOfCreditModuleData.getData().getServiceAddress1()) ? letterOfCreditModuleData.getData().getServiceAddress1() + ", " : "";
                if (ViewUtilsKt.isNotBlank(letterOfCreditModuleData.getData().getServiceAddress2())) {
                    str = str + letterOfCreditModuleData.getData().getServiceAddress2() + ", ";
                }
                if (ViewUtilsKt.isNotBlank(letterOfCreditModuleData.getData().getServiceCity())) {
                    str = str + letterOfCreditModuleData.getData().getServiceCity() + ", ";
                }
                if (ViewUtilsKt.isNotBlank(letterOfCreditModuleData.getData().getServiceState())) {
                    str = str + letterOfCreditModuleData.getData().getServiceState() + ", ";
                }
                if (ViewUtilsKt.isNotBlank(letterOfCreditModuleData.getData().getServicePostalCode())) {
                    str = str + letterOfCreditModuleData.getData().getServicePostalCode();
                }
                TextView textView6 = this.serviceAddressText;
                if (textView6 != null) {
                    textView6.setText(str);
                }
            }

          /**
           * This row layout is also inflated by the verification module.
           */
          public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
                return layoutInflater.inflate(R.layout.service_credit_verification, viewGroup, false);
            }

          /**
           * List item wrapping one Account. Equality compares the wrapped accounts with
           * Objects.equals, so two wrappers of equal accounts count as the same item.
           */
          public static final class LetterOfCreditModuleData implements ListItem {
              private Account data;

              public LetterOfCreditModuleData(Account account) {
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
                    if (!(obj instanceof LetterOfCreditModuleData)) {
                        return false;
                    }
                    LetterOfCreditModuleData letterOfCreditModuleData = (LetterOfCreditModuleData) obj;
                    return Objects.equals(this.data, letterOfCreditModuleData.data);
                }

              @Override
              public int hashCode() {
                    // Uses the wrapped account's hash, matching the equality rule above.
                    return this.data.hashCode();
                }

              @Override
              public String toString() {
                    // The label reads "ModuleData", not the class name.
                    return "ModuleData(data=" + this.data + ')';
                }
            }
        }
}
