/*
 * Renders one row per payment transaction in a RecyclerView list that mixes item types. The
 * adapter calls isForViewType to learn whether a position holds this row's data type,
 * onCreateViewHolder to inflate the row, and onBindViewHolder to pass the data and click listener
 * through the holder to the module. Each delegate builds one module lazily, and every holder the
 * delegate creates shares it, so the module's view fields point at the row bound most recently.
 * For scheduled or pending payments, when a feature flag is on, a more icon opens a popup whose
 * cancel entry passes the transaction to the listener.
 */
package app.billing.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.swg.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.billing2.Amount;
import app.billing2.Transaction;
import app.billpay.PaymentMethod;
import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;
import app.util.AmountFormatter;
import app.util.ColorHelper;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;
import menu.SCMMenuItem;
import menu.MenuPopup;

public final class PaymentActivityDelegate extends AdapterDelegate<List<? extends ListItem>> {
  /**
   * Given to every bind and may be null; choosing cancel in the popup then does nothing.
   */
  private PaymentActivityClickListener clickListener;
  /**
   * Holds the module. PaymentActivityModuleFactory runs only on first access, so every holder from
   * this delegate gets the same instance.
   */
  private final Lazy moduleLazy$delegate;

  public PaymentActivityDelegate(PaymentActivityClickListener clickListener) {
    this.clickListener = clickListener;
    moduleLazy$delegate = LazyKt.lazy(PaymentActivityModuleFactory.INSTANCE);
  }

  /**
   * The first call runs the factory; later calls return the module it built.
   */
  private final PaymentActivityModule getModule() {
    return (PaymentActivityModule) moduleLazy$delegate.getValue();
  }

  @Override
  protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    // The module both inflates the row and binds it, so one object handles the layout and its
    // views.
    View itemView = getModule().inflateItem(LayoutInflater.from(parent.getContext()), parent);
    return new PaymentActivityViewHolder(itemView, getModule());
  }

  @Override
  protected boolean isForViewType(List<? extends ListItem> items, int position) {
    Intrinsics.checkNotNullParameter(items, "items");
    // Must return true before onBindViewHolder casts the item at this position; position has to be
    // within the list bounds or get throws.
    return items.get(position) instanceof PaymentActivityModule.PaymentActivityModuleData;
  }

  @Override
  protected void onBindViewHolder(List<? extends ListItem> items, int position, RecyclerView.ViewHolder holder,
      List<Object> payloads) {
    Intrinsics.checkNotNullParameter(items, "items");
    Intrinsics.checkNotNullParameter(holder, "holder");
    // The cast below relies on isForViewType having matched this position. Payloads are not
    // consulted, so each bind redraws the whole row.
    Intrinsics.checkNotNullParameter(payloads, "payloads");
    ((PaymentActivityViewHolder) holder).bind(
        (PaymentActivityModule.PaymentActivityModuleData) items.get(position), clickListener);
  }

  /**
   * Passes its own itemView to the shared module, so the module rebinds its view fields to this
   * row before filling it.
   */
  public static final class PaymentActivityViewHolder extends BaseViewHolder {
    private final PaymentActivityModule module;

    public PaymentActivityViewHolder(View itemView, PaymentActivityModule module) {
      super(itemView, module);
      Intrinsics.checkNotNullParameter(itemView, "itemView");
      Intrinsics.checkNotNullParameter(module, "module");
      this.module = module;
    }

    /**
     * The listener arrives from the delegate on each bind rather than being stored in the holder.
     */
    public final void bind(PaymentActivityModule.PaymentActivityModuleData data,
        PaymentActivityClickListener clickListener) {
      Intrinsics.checkNotNullParameter(data, "data");
      module.bind(itemView, data, clickListener);
    }
  }

  /**
   * Stateful binder: its view fields are reassigned on every bind, so they are valid only for the
   * row being bound at that moment.
   */
  public static final class PaymentActivityModule extends BaseModule {
    public static final PaymentActivityModule$Companion Companion = new PaymentActivityModule$Companion(null);
    /**
     * Row view from the most recent bind; the child view fields below are looked up from it.
     */
    private View itemView;
    private TextView dateView;
    private TextView amountView;
    private TextView statusView;
    private TextView methodView;
    private TextView typeView;
    private IconTextView statusIcon;
    private IconTextView moreIcon;

    private static final void bind$lambda$0(View v) {
    }

    // Shows a popup with a cancel entry that reports the payment to the listener
    private static final void bind$lambda$4(PaymentActivityClickListener clickListener, PaymentActivityModuleData data,
        View it) {
      Intrinsics.checkNotNullParameter(data, "$data");
      // The popup offers exactly one entry. Its id, cancel, is the value onItemClick compares
      // against, so the two strings must stay in step.
      ArrayList<SCMMenuItem> items = new ArrayList<>();
      StringResources.Companion companion = StringResources.Companion;
      items.add(new SCMMenuItem("cancel", companion.getString(R.string.ML_OTP_Btn_Cancel), null, 4, null));
      Context context = it.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "it.context");
      Intrinsics.checkNotNullExpressionValue(it, "it");
      MenuPopup popup = new MenuPopup(context, it, 0, 4, null);
      popup.setItems(items);
      // Entries other than cancel are ignored. The listener is the one captured at bind time and
      // may be null.
      popup.setItemClickListener(new MenuPopup.ItemClickListener() {
        @Override
        public void onItemClick(SCMMenuItem item) {
          Intrinsics.checkNotNullParameter(item, "item");
          if (Intrinsics.areEqual(item.getId(), "cancel")) {
            PaymentActivityClickListener paymentActivityClickListener = clickListener;
            if (paymentActivityClickListener != null) {
              paymentActivityClickListener.onClick(data.getPaymentActivity());
            }
          }
        }
      });
      // Shown only after the items and the item listener are set, so the first tap on an entry is
      // already handled.
      MenuPopup.show$default(popup, 0, 1, null);
    }

    /**
     * Looks up each child view of the given row and stores it in the module's fields. It runs at
     * the start of every bind because the module is shared and each bound row is a different view.
     * An id not found in the layout leaves its field null, and each later use checks for null.
     */
    private final void bindViews(View itemView) {
      this.itemView = itemView;
      this.dateView = itemView != null ? (TextView) itemView.findViewById(R.id.tvPaymentDate) : null;
      View view = this.itemView;
      this.amountView = view != null ? (TextView) view.findViewById(R.id.tvPaymentAmount) : null;
      View view2 = this.itemView;
      this.statusView = view2 != null ? (TextView) view2.findViewById(R.id.tvPaymentStatus) : null;
      View view3 = this.itemView;
      this.methodView = view3 != null ? (TextView) view3.findViewById(R.id.tvPaymentMethod) : null;
      View view4 = this.itemView;
      this.typeView = view4 != null ? (TextView) view4.findViewById(R.id.tvPaymentType) : null;
      View view5 = this.itemView;
      this.statusIcon = view5 != null ? (IconTextView) view5.findViewById(R.id.icPaymentStatus) : null;
      View view6 = this.itemView;
      this.moreIcon = view6 != null ? (IconTextView) view6.findViewById(R.id.icMore) : null;
    }

    /**
     * Fills one row from the transaction: date, amount, status icon and its color, status text,
     * payment method, type, and the more icon. bindViews must run first, because every later step
     * reads the fields it sets.
     */
    public final void bind(View itemView, PaymentActivityModuleData data, PaymentActivityClickListener clickListener) {
      Intrinsics.checkNotNullParameter(itemView, "itemView");
      Intrinsics.checkNotNullParameter(data, "data");
      bindViews(itemView);
      TextView textView = this.dateView;
      if (textView != null) {
        textView.setText(data.getPaymentActivity().getTransactionDate());
      }
      TextView textView2 = this.amountView;
      if (textView2 != null) {
        StringBuilder sb = new StringBuilder();
        sb.append("Amount: ");
        AmountFormatter amountFormatter = AmountFormatter.INSTANCE;
        Amount txnAmount = data.getPaymentActivity().getTxnAmount();
        // A missing amount is formatted as 0.0, so the text always has a number after "Amount: ".
        sb.append(amountFormatter.format(txnAmount != null ? txnAmount.getValue() : 0.0d));
        textView2.setText(sb.toString());
      }
      View view = this.itemView;
      if (view != null) {
        view.setOnClickListener(v -> bind$lambda$0(v));
      }
      IconTextView icPaymentStatus = this.statusIcon;
      if (icPaymentStatus != null) {
        String status = data.getPaymentActivity().getStatus();
        String str;
        // Picks the status glyph: SCHEDULED and PENDING get a watch, PROCESSED gets a check, and
        // CANCELLED or any other value gets a cross. Each case confirms the exact string with
        // equals, so a different status that shares a hash also falls to the cross. The status
        // must be non-null because hashCode is called on it.
        switch (status.hashCode()) {
          case -1669082995:
            if (status.equals("SCHEDULED")) {
              str = ThemeHelper.INSTANCE.getStringRes(R.string.scm_watch);
              break;
            } else {
              str = ThemeHelper.INSTANCE.getStringRes(R.string.scm_cross_icon);
              break;
            }
          case -1031784143:
            status.equals("CANCELLED");
            str = ThemeHelper.INSTANCE.getStringRes(R.string.scm_cross_icon);
            break;
          case 35394935:
            if (status.equals("PENDING")) {
              str = ThemeHelper.INSTANCE.getStringRes(R.string.scm_watch);
              break;
            } else {
              str = ThemeHelper.INSTANCE.getStringRes(R.string.scm_cross_icon);
              break;
            }
          case 1691835182:
            if (status.equals("PROCESSED")) {
              str = ThemeHelper.INSTANCE.getStringRes(R.string.scm_check);
              break;
            } else {
              str = ThemeHelper.INSTANCE.getStringRes(R.string.scm_cross_icon);
              break;
            }
          default:
            str = ThemeHelper.INSTANCE.getStringRes(R.string.scm_cross_icon);
            break;
        }
        icPaymentStatus.setText(str);
      }
      IconTextView icPaymentStatus2 = this.statusIcon;
      if (icPaymentStatus2 != null) {
        String status2 = data.getPaymentActivity().getStatus();
        // The color follows the same grouping as the icon: the three listed statuses use the theme
        // status color from the row's context, and anything else is red. For example, PENDING
        // gives a watch in the status color, and CANCELLED gives a red cross.
        int i = (!status2.equals("SCHEDULED") && !status2.equals("PENDING") && !status2.equals("PROCESSED"))
            ? ColorHelper.INSTANCE.getColor(R.color.red)
            : ColorHelper.INSTANCE.getStatusColor(itemView.getContext());
        icPaymentStatus2.setTextColor(i);
      }
      TextView textView3 = this.statusView;
      if (textView3 != null) {
        // Shows the raw status string, for example "Status: PENDING".
        textView3.setText("Status: " + data.getPaymentActivity().getStatus());
      }
      StringResources.Companion companion = StringResources.Companion;
      String string = companion.getString(R.string.ML_PaymentMethod);
      TextView textView4 = this.methodView;
      if (textView4 != null) {
        StringBuilder sb2 = new StringBuilder();
        sb2.append(string);
        sb2.append(": ");
        PaymentMethod paymentMethod = data.getPaymentActivity().getPaymentMethod();
        String issuerName = paymentMethod != null ? paymentMethod.getIssuerName() : null;
        // With no payment method or no issuer name, the text ends at the colon, for example the
        // localized label followed by ": " and nothing else.
        sb2.append(issuerName != null ? issuerName : "");
        textView4.setText(sb2.toString());
      }
      TextView textView5 = this.typeView;
      if (textView5 != null) {
        // Shows Recurring when isRecurring is true and One Time otherwise.
        textView5.setText("Type: " + (data.getPaymentActivity().isRecurring() ? "Recurring" : "One Time"));
      }
      // The more icon is offered only when the transaction is scheduled or pending and the feature
      // flag is enabled; both conditions must hold.
      if (data.getPaymentActivity().isScheduledOrPending() && companion.isFeatureEnabled(
          "Billing.MakeAPayment.ScheduleAndCancelAPayment")) {
        IconTextView icMore = this.moreIcon;
        if (icMore != null) {
          ViewUtilsKt.show(icMore);
        }
        IconTextView icMore2 = this.moreIcon;
        if (icMore2 != null) {
          icMore2.setOnClickListener(v -> bind$lambda$4(clickListener, data, v));
          // Returning here skips the hide step below.
          return;
        }
        return;
      }
      // Rows are recycled, so the icon is hidden and its listener cleared. Otherwise a row that
      // once showed the menu would keep the icon and a listener holding an older transaction.
      IconTextView icMore3 = this.moreIcon;
      if (icMore3 != null) {
        ViewUtilsKt.makeInvisible(icMore3);
      }
      IconTextView icMore4 = this.moreIcon;
      if (icMore4 != null) {
        icMore4.setOnClickListener(null);
      }
    }

    /**
     * Inflates with attachToRoot false: parent supplies the layout parameters, and the
     * RecyclerView attaches the view itself.
     */
    public View inflateItem(LayoutInflater layoutInflater, ViewGroup parent) {
      Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
      View inflate = layoutInflater.inflate(R.layout.payment_activity_list_item, parent, false);
      Intrinsics.checkNotNullExpressionValue(inflate, "layoutInflater.inflate(R\u2026list_item, parent, false)");
      return inflate;
    }

    /**
     * Wraps one non-null transaction as a list item. equals and hashCode delegate to the
     * transaction, so two wrappers of equal transactions compare equal.
     */
    public static final class PaymentActivityModuleData implements ListItem {
      private Transaction paymentActivity;

      public PaymentActivityModuleData(Transaction paymentActivity) {
        Intrinsics.checkNotNullParameter(paymentActivity, "paymentActivity");
        this.paymentActivity = paymentActivity;
      }

      public final Transaction getPaymentActivity() {
        return this.paymentActivity;
      }

      @Override
      public boolean equals(Object obj) {
        if (this == obj) {
          return true;
        }
        if (!(obj instanceof PaymentActivityModuleData)) {
          return false;
        }
        PaymentActivityModuleData paymentActivityModuleData = (PaymentActivityModuleData) obj;
        return Intrinsics.areEqual(this.paymentActivity, paymentActivityModuleData.paymentActivity);
      }

      @Override
      public int hashCode() {
        return this.paymentActivity.hashCode();
      }

      @Override
      public String toString() {
        return "ModuleData(paymentActivity=" + this.paymentActivity + ")";
      }
    }

    /**
     * Has no members; the public constructor that takes a marker only forwards to the private one
     * and is used to create the Companion field.
     */
    public static final class PaymentActivityModule$Companion {
      private PaymentActivityModule$Companion() {
      }

      public PaymentActivityModule$Companion(DefaultConstructorMarker $constructor_marker) {
        this();
      }
    }
  }

  /**
   * Receives the transaction whose cancel entry was chosen in the popup.
   */
  public interface PaymentActivityClickListener {
    void onClick(Transaction transaction);
  }
}
