/*
 * Renders one row per scheduled or past payment in a RecyclerView list that mixes item types. The
 * adapter selects this delegate through isForViewType, creates holders from the module's inflated
 * layout, and binds by passing the data and click listener through the holder to the module. Each
 * delegate builds one module lazily, and every holder it creates shares it, so the module's fields
 * point at the views of the row bound last. A tap anywhere on the row passes the payment to the
 * listener.
 */
package app.billing.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.swg.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.billing2.ScheduledPayment;
import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;
import app.util.AmountFormatter;
import app.util.ColorHelper;
import app.util.DateUtils;
import app.util.ViewUtilsKt;

public final class PaymentHistoryDelegate extends AdapterDelegate<List<? extends ListItem>> {
  /**
   * May be null; a tapped row then does nothing.
   */
  private PaymentHistoryClickListener clickListener;
  /**
   * The module is built by PaymentHistoryModuleFactory on the first getModule call and reused for
   * every holder from this delegate.
   */
  private final Lazy moduleLazy$delegate;

  public PaymentHistoryDelegate(PaymentHistoryClickListener clickListener) {
    this.clickListener = clickListener;
    moduleLazy$delegate = LazyKt.lazy(PaymentHistoryModuleFactory.INSTANCE);
  }

  private final PaymentHistoryModule getModule() {
    return (PaymentHistoryModule) moduleLazy$delegate.getValue();
  }

  @Override
  protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    View itemView = getModule().inflateItem(LayoutInflater.from(parent.getContext()), parent);
    return new PaymentHistoryViewHolder(itemView, getModule());
  }

  @Override
  protected boolean isForViewType(List<? extends ListItem> items, int position) {
    Intrinsics.checkNotNullParameter(items, "items");
    // Must match before onBindViewHolder casts the item; position has to be within the list
    // bounds.
    return items.get(position) instanceof PaymentHistoryModule.PaymentHistoryModuleData;
  }

  @Override
  protected void onBindViewHolder(List<? extends ListItem> items, int position, RecyclerView.ViewHolder holder,
      List<Object> payloads) {
    Intrinsics.checkNotNullParameter(items, "items");
    Intrinsics.checkNotNullParameter(holder, "holder");
    // Payloads are not consulted, so each bind redraws the full row.
    Intrinsics.checkNotNullParameter(payloads, "payloads");
    ((PaymentHistoryViewHolder) holder).bind((PaymentHistoryModule.PaymentHistoryModuleData) items.get(position),
        clickListener);
  }

  /**
   * Forwards its own itemView to the shared module, so the module binds to this row.
   */
  public static final class PaymentHistoryViewHolder extends BaseViewHolder {
    private final PaymentHistoryModule module;

    public PaymentHistoryViewHolder(View itemView, PaymentHistoryModule module) {
      super(itemView, module);
      Intrinsics.checkNotNullParameter(itemView, "itemView");
      Intrinsics.checkNotNullParameter(module, "module");
      this.module = module;
    }

    public final void bind(PaymentHistoryModule.PaymentHistoryModuleData data, PaymentHistoryClickListener clickListener) {
      Intrinsics.checkNotNullParameter(data, "data");
      module.bind(itemView, data, clickListener);
    }
  }

  /**
   * Stateful binder whose view fields are replaced on every bind.
   */
  public static final class PaymentHistoryModule extends BaseModule {
    private View itemView;
    private TextView dateView;
    private TextView amountView;
    private TextView statusView;
    private IconTextView statusIcon;

    /**
     * Row tap handler: passes the payment to the listener captured at bind time, if one was given.
     */
    private static final void bind$lambda$1(PaymentHistoryClickListener clickListener, PaymentHistoryModuleData data,
        View it) {
      Intrinsics.checkNotNullParameter(data, "$data");
      if (clickListener != null) {
        clickListener.onClick(data.getPaymentHistory());
      }
    }

    /**
     * Looks up the child views of the given row again because the module is shared across rows. It
     * also applies ViewUtilsKt's foreground style to the row on every bind.
     */
    private final void bindViews(View itemView) {
      this.itemView = itemView;
      this.dateView = itemView != null ? (TextView) itemView.findViewById(R.id.tvPaymentDate) : null;
      View view = this.itemView;
      this.amountView = view != null ? (TextView) view.findViewById(R.id.tvPaymentAmount) : null;
      View view2 = this.itemView;
      this.statusView = view2 != null ? (TextView) view2.findViewById(R.id.tvPaymentStatus) : null;
      View view3 = this.itemView;
      this.statusIcon = view3 != null ? (IconTextView) view3.findViewById(R.id.icPaymentStatus) : null;
      View view4 = this.itemView;
      if (view4 != null) {
        ViewUtilsKt.applyForegroundStyle(view4);
      }
    }

    /**
     * Binds one payment in this order: date, amount, content description, tap listener, status
     * line, then icon and icon color. bindViews must come first because every later step reads its
     * fields.
     */
    public final void bind(View itemView, PaymentHistoryModuleData data, PaymentHistoryClickListener clickListener) {
      int color;
      Intrinsics.checkNotNullParameter(itemView, "itemView");
      Intrinsics.checkNotNullParameter(data, "data");
      bindViews(itemView);
      TextView textView = this.dateView;
      if (textView != null) {
        // The payment date goes through DateUtils together with the pattern yyyyMMdd.
        textView.setText(DateUtils.formatDisplayDate$default(DateUtils.INSTANCE, data.getPaymentHistory().getPaymentDate(),
            "yyyyMMdd", false, 4, null));
      }
      TextView textView2 = this.amountView;
      if (textView2 != null) {
        textView2.setText(AmountFormatter.INSTANCE.format(data.getPaymentHistory().getAmount()));
      }
      View view = this.itemView;
      if (view != null) {
        // The description uses the raw date and amount values joined by a comma, not the formatted
        // texts set above.
        view.setContentDescription(data.getPaymentHistory().getPaymentDate() + ", " + data.getPaymentHistory().getAmount());
      }
      View view2 = this.itemView;
      if (view2 != null) {
        view2.setOnClickListener(v -> PaymentHistoryModule.bind$lambda$1(clickListener, data, v));
      }
      String status = data.getPaymentHistory().getStatus();
      String type = data.getPaymentHistory().getType();
      String channel = data.getPaymentHistory().getChannel();
      TextView textView3 = this.statusView;
      if (textView3 != null) {
        // Builds "status • type" and adds " • channel" only when the channel is not blank. For
        // example, status Paid, type Card and a blank channel give "Paid • Card"; channel Web
        // gives "Paid • Card • Web".
        StringBuilder sb = new StringBuilder();
        sb.append(status);
        sb.append(" \u2022 ");
        sb.append(type);
        sb.append(ViewUtilsKt.isBlank(channel) ? "" : " \u2022 " + channel);
        textView3.setText(sb.toString());
      }
      // 1 = check, 2 or 3 = cross, anything else = history icon
      IconTextView icPaymentStatus = this.statusIcon;
      if (icPaymentStatus != null) {
        // The nested conditional tests 0, then 1, then 2 or 3. Its result lines up with the color
        // the switch below picks for the same position.
        icPaymentStatus.setIcon(
            data.getPaymentHistory().getPosition() != 0 ? data.getPaymentHistory().getPosition() != 1 ? (
                data.getPaymentHistory().getPosition() == 2 || data.getPaymentHistory().getPosition() == 3) ? R.string.scm_cross_icon
                : R.string.scm_history : R.string.scm_check : R.string.scm_history);
      }
      // Colors follow the same positions: 1 is green, 2 or 3 is red, and anything else uses the
      // theme status color. Each case reads statusIcon's context without a null check, so the row
      // layout must contain icPaymentStatus.
      switch (data.getPaymentHistory().getPosition()) {
        case 1:
          Context context = this.statusIcon.getContext();
          Intrinsics.checkNotNullExpressionValue(context, "icPaymentStatus!!.context");
          color = ContextCompat.getColor(context, R.color.green);
          break;
        case 2:
        case 3:
          Context context2 = this.statusIcon.getContext();
          Intrinsics.checkNotNullExpressionValue(context2, "icPaymentStatus!!.context");
          color = ContextCompat.getColor(context2, R.color.red);
          break;
        default:
          ColorHelper colorHelper = ColorHelper.INSTANCE;
          Context context3 = this.statusIcon.getContext();
          Intrinsics.checkNotNullExpressionValue(context3, "icPaymentStatus!!.context");
          color = colorHelper.getStatusColor(context3);
          break;
      }
      IconTextView icPaymentStatus2 = this.statusIcon;
      if (icPaymentStatus2 != null) {
        icPaymentStatus2.setTextColor(color);
      }
    }

    /**
     * Inflates payment_history_list_item without attaching it; the RecyclerView attaches it.
     */
    public View inflateItem(LayoutInflater layoutInflater, ViewGroup parent) {
      Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
      View inflate = layoutInflater.inflate(R.layout.payment_history_list_item, parent, false);
      Intrinsics.checkNotNullExpressionValue(inflate, "layoutInflater.inflate(R\u2026list_item, parent, false)");
      return inflate;
    }

    /**
     * Wraps one non-null scheduled payment. Equality and hash follow the wrapped payment.
     */
    public static final class PaymentHistoryModuleData implements ListItem {
      private ScheduledPayment paymentHistory;

      public PaymentHistoryModuleData(ScheduledPayment paymentHistory) {
        Intrinsics.checkNotNullParameter(paymentHistory, "paymentHistory");
        this.paymentHistory = paymentHistory;
      }

      public final ScheduledPayment getPaymentHistory() {
        return this.paymentHistory;
      }

      @Override
      public boolean equals(Object obj) {
        if (this == obj) {
          return true;
        }
        if (!(obj instanceof PaymentHistoryModuleData)) {
          return false;
        }
        PaymentHistoryModuleData paymentHistoryModuleData = (PaymentHistoryModuleData) obj;
        return Intrinsics.areEqual(this.paymentHistory, paymentHistoryModuleData.paymentHistory);
      }

      @Override
      public int hashCode() {
        return this.paymentHistory.hashCode();
      }

      @Override
      public String toString() {
        return "ModuleData(paymentHistory=" + this.paymentHistory + ")";
      }
    }
  }
}
