/*
 * Shows a list of Account objects in a RecyclerView, one cell per entry, built from the
 * service_account_list_cell layout. onCreateViewHolder inflates a cell and wraps it in an
 * AccountViewHolder, which looks up its child views once. onBindViewHolder takes the account at a
 * position and passes it, with the adapter's current listener, to bind. bind then sets texts,
 * colors and visibility, and attaches click handlers. The detail area and the make-default text
 * both report onAccountSelected, while the address area reports onAddressDetailSelected.
 */
package app.account2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.application.widget.SCMRadioButton;
import com.pelnelio.swg.R;

import java.util.ArrayList;

import app.address.Account;

import app.drawable.ShapeBuilder;

import kotlin.jvm.internal.Intrinsics;

import app.util.ThemeHelper;
import app.util.StringResources;
import app.util.ViewUtilsKt;
import app.util.ColorHelper;
import app.util.RoleLabelProvider;

import listener.AccountSelectionListener;

public final class ServiceAccountListAdapter extends RecyclerView.Adapter<ServiceAccountListAdapter.AccountViewHolder> {
   private LayoutInflater inflater;
   /**
    * Holds the caller's own list, not a copy. getItemCount and onBindViewHolder read it directly,
    * so the caller must notify the adapter after changing it.
    */
   private final ArrayList<Account> serviceAccounts;
   /**
    * May be null, and each click handler checks for null before calling it. It is captured at bind
    * time, so a listener set after cells are bound reaches those cells only once they are bound
    * again.
    */
   private AccountSelectionListener listener;

   public ServiceAccountListAdapter(Context mContext, ArrayList<Account> serviceAccountList) {
      Intrinsics.checkNotNullParameter(mContext, "mContext");
      Intrinsics.checkNotNullParameter(serviceAccountList, "serviceAccountList");
      this.serviceAccounts = serviceAccountList;
      // Built once from the constructor's context and reused for every inflated cell.
      this.inflater = LayoutInflater.from(mContext);
   }

   @Override
   public void onBindViewHolder(ServiceAccountListAdapter.AccountViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      // position must lie in [0, getItemCount()), or get throws.
      Account serviceAddress = this.serviceAccounts.get(position);
      Intrinsics.checkNotNullExpressionValue(serviceAddress, "serviceAccountList[position]");
      holder.bind(serviceAddress, position, this.listener);
   }

   @Override
   public ServiceAccountListAdapter.AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      // attachToRoot is false because RecyclerView attaches the cell itself. parent is still
      // passed so the layout's XML layout params are applied.
      View mView = this.inflater.inflate(R.layout.service_account_list_cell, parent, false);
      Intrinsics.checkNotNullExpressionValue(mView, "mInflater.inflate(R.layo\u2026list_cell, parent, false)");
      return new AccountViewHolder(mView);
   }

   public final void setListener(AccountSelectionListener listener) {
      this.listener = listener;
   }

   @Override
   public int getItemCount() {
      return this.serviceAccounts.size();
   }

   /**
    * Inner holder that keeps the child view references of one inflated cell, so that bind can be
    * called again each time the cell is recycled.
    */
   public final class AccountViewHolder extends RecyclerView.ViewHolder {
      private final View accountDetailLayout;
      private final SCMRadioButton radioButton;
      private final TextView titleView;
      private final TextView headerAccountNumber;
      private final TextView accountAddress;
      private final TextView accountNumber;
      private final TextView roleLabel;
      private final TextView roleText;
      private final TextView defaultLabel;
      private final TextView coAppName;
      private final TextView customerName;
      private final View addressDetailLayout;
      private final TextView makeLocalDefault;

      /**
       * Every child view is looked up here, once per inflated cell, so bind does no lookups.
       */
      public AccountViewHolder(View itemView) {
         super(itemView);
         Intrinsics.checkNotNullParameter(itemView, "itemView");
         this.accountDetailLayout = itemView.findViewById(R.id.llAccountDetail);
         this.radioButton = itemView.findViewById(R.id.rbAccountDetail);
         this.titleView = itemView.findViewById(R.id.tvTitle);
         this.headerAccountNumber = itemView.findViewById(R.id.tvHeaderAccountNumber);
         this.accountAddress = itemView.findViewById(R.id.tvAccountAddress);
         this.accountNumber = itemView.findViewById(R.id.tvAccountNumber);
         this.roleLabel = itemView.findViewById(R.id.lblRole);
         this.roleText = itemView.findViewById(R.id.tvRole);
         this.defaultLabel = itemView.findViewById(R.id.tvDefault);
         this.coAppName = itemView.findViewById(R.id.tvCoAppName);
         this.customerName = itemView.findViewById(R.id.tvCustomerName);
         this.addressDetailLayout = itemView.findViewById(R.id.clAddressDetail);
         this.makeLocalDefault = itemView.findViewById(R.id.tvMakeLocalDefault);
      }

      /**
       * A null listener makes the click do nothing. Otherwise the account captured at bind time is
       * reported as selected.
       */
      private static final void onAccountDetailClicked(AccountSelectionListener $listener, Account $serviceAddress, View view) {
         Intrinsics.checkNotNullParameter($serviceAddress, "$serviceAddress");
         if ($listener != null) {
            $listener.onAccountSelected($serviceAddress);
         }

      }

      /**
       * Reports the same onAccountSelected callback as a click on the detail area.
       */
      private static final void onMakeLocalDefaultClicked(AccountSelectionListener $listener, Account $serviceAddress, View view) {
         Intrinsics.checkNotNullParameter($serviceAddress, "$serviceAddress");
         if ($listener != null) {
            $listener.onAccountSelected($serviceAddress);
         }

      }

      /**
       * Unlike the other two handlers, this one reports onAddressDetailSelected.
       */
      private static final void onAddressDetailClicked(AccountSelectionListener $listener, Account $serviceAddress, View it) {
         Intrinsics.checkNotNullParameter($serviceAddress, "$serviceAddress");
         if ($listener != null) {
            $listener.onAddressDetailSelected($serviceAddress);
         }

      }

      /**
       * Each condition below sets the view in both branches because the holder is recycled. A
       * branch that left a view untouched would keep the state of the account this cell showed
       * before.
       */
      public final void bind(Account serviceAddress, int position, AccountSelectionListener listener) {
         Intrinsics.checkNotNullParameter(serviceAddress, "serviceAddress");
         this.radioButton.syncTextColorWithTint();
         TextView textView;
         // Default accounts show the " Default" badge on a rounded rectangle filled with
         // huc_color. Other accounts have the badge hidden.
         if (serviceAddress.isDefaultAccount()) {
            textView = this.defaultLabel;
            if (textView != null) {
               textView.setText(" Default");
            }

            textView = this.defaultLabel;
            if (textView != null) {
               ViewUtilsKt.show(textView);
            }

            textView = this.defaultLabel;
            if (textView != null) {
               textView.setBackground(new ShapeBuilder().shape(GradientDrawable.RECTANGLE).cornerRadius(100).solidColor(this.itemView.getContext().getColor(R.color.huc_color)).build());
            }
         } else {
            textView = this.defaultLabel;
            if (textView != null) {
               ViewUtilsKt.hide(textView);
            }
         }

         View layoutView;
         // A selected row gets the theme-colored background, a white header number and no
         // make-default text. An unselected row gets a transparent background, the context's text
         // color, and a visible, struck-through make-default text.
         if (serviceAddress.isSelected()) {
            layoutView = this.accountDetailLayout;
            if (layoutView != null) {
               // Color.parseColor throws IllegalArgumentException if the theme color string cannot
               // be parsed.
               layoutView.setBackgroundColor(Color.parseColor(ThemeHelper.INSTANCE.getThemeColor()));
            }

            textView = this.headerAccountNumber;
            if (textView != null) {
               textView.setTextColor(Color.WHITE);
            }

            textView = this.makeLocalDefault;
            if (textView != null) {
               ViewUtilsKt.hide(textView);
            }
         } else {
            layoutView = this.accountDetailLayout;
            if (layoutView != null) {
               layoutView.setBackgroundColor(ColorHelper.INSTANCE.getColor(R.color.transparent));
            }

            textView = this.headerAccountNumber;
            if (textView != null) {
               ColorHelper colorHelper = ColorHelper.INSTANCE;
               Context context = this.itemView.getContext();
               Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
               textView.setTextColor(colorHelper.getTextColor(context));
            }

            textView = this.makeLocalDefault;
            if (textView != null) {
               ViewUtilsKt.show(textView);
            }

            textView = this.makeLocalDefault;
            if (textView != null) {
               ViewUtilsKt.strikeThrough(textView);
            }
         }

         textView = this.customerName;
         if (textView != null) {
            // The name texts are set before the visibility checks below. When a name is blank, the
            // view is hidden, so the label and colon never appear alone.
            textView.setText(StringResources.Companion.getLabel(R.string.ML_CustomerName) + ": " + serviceAddress.getBpName());
         }

         textView = this.coAppName;
         if (textView != null) {
            textView.setText(StringResources.Companion.getLabel(R.string.ML_CoAppName) + ": " + serviceAddress.getCoAppName());
         }

         TextView nameView;
         if (ViewUtilsKt.isNotBlank(serviceAddress.getBpName())) {
            nameView = this.customerName;
            if (nameView != null) {
               ViewUtilsKt.show(nameView);
            }
         } else {
            nameView = this.customerName;
            if (nameView != null) {
               ViewUtilsKt.hide(nameView);
            }
         }

         if (ViewUtilsKt.isNotBlank(serviceAddress.getCoAppName())) {
            nameView = this.coAppName;
            if (nameView != null) {
               ViewUtilsKt.show(nameView);
            }
         } else {
            nameView = this.coAppName;
            if (nameView != null) {
               ViewUtilsKt.hide(nameView);
            }
         }

         RadioButton radio = this.radioButton;
         if (radio != null) {
            // Uses the same isSelected flag as the background above, so the checked state and the
            // highlight agree.
            radio.setChecked(serviceAddress.isSelected());
         }

         // With nickname "Cabin", the radio is shown and both the radio and the title read
         // "Cabin". With a blank nickname, the radio is hidden and both read "My Home".
         String address = ViewUtilsKt.emptyIfBlank(serviceAddress.getNickName());
         if (ViewUtilsKt.isBlank(address)) {
            RadioButton radioView = this.radioButton;
            if (radioView != null) {
               ViewUtilsKt.hide(radioView);
            }

            // Accounts without a nickname get a default title
            address = "My Home";
         } else {
            radio = this.radioButton;
            if (radio != null) {
               ViewUtilsKt.show(radio);
            }
         }

         radio = this.radioButton;
         if (radio != null) {
            radio.setText(address);
         }

         textView = this.titleView;
         if (textView != null) {
            textView.setText(address);
         }

         textView = this.headerAccountNumber;
         if (textView != null) {
            // The header and body numbers get the same "#" prefix, so account number 12345 shows
            // as "#12345" in both.
            textView.setText("#" + serviceAddress.getServiceAccountNumber());
         }

         textView = this.accountNumber;
         if (textView != null) {
            textView.setText("#" + serviceAddress.getServiceAccountNumber());
         }

         textView = this.accountAddress;
         if (textView != null) {
            // The address line is whatever Account.toString() returns.
            textView.setText(serviceAddress.toString());
         }

         // If the role name for the account's role id is blank, both the role caption and its
         // value are hidden. Otherwise both are shown and the value gets the name.
         String roleE = RoleLabelProvider.INSTANCE.getRoleName(serviceAddress.getRoleId());
         if (ViewUtilsKt.isBlank(roleE)) {
            textView = this.roleText;
            if (textView != null) {
               ViewUtilsKt.hide(textView);
            }

            textView = this.roleLabel;
            if (textView != null) {
               ViewUtilsKt.hide(textView);
            }
         } else {
            textView = this.roleText;
            if (textView != null) {
               ViewUtilsKt.show(textView);
            }

            textView = this.roleLabel;
            if (textView != null) {
               ViewUtilsKt.show(textView);
            }

            TextView it = this.roleText;
            if (it != null) {
               it.setText(roleE);
            }
         }

         layoutView = this.accountDetailLayout;
         if (layoutView != null) {
            // The lambdas capture this bind's account and listener and replace any handler left
            // from an earlier bind of this holder.
            layoutView.setOnClickListener((v) -> onAccountDetailClicked(listener, serviceAddress, v));
         }

         textView = this.makeLocalDefault;
         if (textView != null) {
            textView.setOnClickListener((v) -> onMakeLocalDefaultClicked(listener, serviceAddress, v));
         }

         View addressLayout = this.addressDetailLayout;
         if (addressLayout != null) {
            // The foreground style is applied before the address area's click handler is attached.
            ViewUtilsKt.applyForegroundStyle(addressLayout);
         }

         addressLayout = this.addressDetailLayout;
         if (addressLayout != null) {
            addressLayout.setOnClickListener((v) -> onAddressDetailClicked(listener, serviceAddress, v));
         }

      }
   }
}
