/*
 * Renders a bill breakdown row in a RecyclerView built from delegates. The adapter claims
 * BillBreakdownItem entries and inflates the cell through a module. On each bind it fills the bill
 * period, previous balance, payment received, current charges and total due, wires the detailed
 * bill link to PlanListener, and fills a nested list with the payment details of invoices that
 * share the bill's invoice number. One BillBreakdownModule is created lazily and handed to every
 * view holder the adapter creates, so the module's view fields always belong to the row bound
 * last. Each bind therefore looks the views up again before writing to them, and anything reading
 * those fields must run after bindViews within the same call.
 */
package app.billing.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;

import app.billing2.BillSummary;
import app.billing2.Invoice;
import app.billing2.PaymentDetail;
import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.DelegateAdapter;
import app.ui.delegate.DelegateManager;
import app.ui.delegate.ListItem;
import app.util.AmountFormatter;
import app.util.DateUtils;
import app.util.StringResources;
import app.util.ViewUtilsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BillBreakdownAdapter extends AdapterDelegate<List<? extends ListItem>> {

    /**
     * May be null, in which case tapping the detailed bill link does nothing; it is passed
     * unchanged into every bind so the row's click handler can reach it.
     */
    private PlanListener listener;

    /**
     * Handed to the PdfItemDelegate built for each row's nested list of other bills.
     */
    private PdfItemDelegate.PdfClickListener callback;
    /**
     * Built from BillBreakdownModuleFactory on the first getModule call and kept for this
     * adapter's lifetime, which gives one module per adapter rather than one per row.
     */
    private final Lazy moduleLazy = LazyKt.lazy(BillBreakdownModuleFactory.INSTANCE);

    public BillBreakdownAdapter(PlanListener listener, PdfItemDelegate.PdfClickListener callback) {

        this.listener= listener;

        this.callback= callback;
    }

    /**
     * Keeps the adapter's shared module and forwards each bind to it together with this holder's
     * own item view, which is what lets one module serve many rows.
     */
    public static final class BillBreakdownViewHolder extends BaseViewHolder {
        private final BillBreakdownModule module;

        public BillBreakdownViewHolder(View itemView, BillBreakdownModule module) {
            super(itemView, null, 2, null);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(module, "module");
            this.module = module;
        }

        /**
         * Only data is checked for null; listener and callbacl pass through as given, and a null
         * listener is handled only when the link is tapped.
         */
        public final void bind(BillBreakdownModule.BillBreakdownItem data, PlanListener listener, PdfItemDelegate.PdfClickListener callbacl) {
            Intrinsics.checkNotNullParameter(data, "data");
            BillBreakdownModule billBreakdownModule = this.module;
            View view = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            billBreakdownModule.bind(view, data,listener,callbacl);
        }
    }

    /**
     * Caches the views of the row being bound in mutable fields; because one instance is shared
     * across rows, these fields only describe the current row between bindViews and the end of the
     * same bind.
     */
    public static final class BillBreakdownModule extends BaseModule {
        private View currentChargesLayout;
        private SCMTextView currentChargesLabel;
        private SCMTextView currentChargesAmount;
        private View totalDueLayout;
        private SCMTextView totalDueLabel;
        private SCMTextView totalDueAmount;
        private RecyclerView otherBillsList;
        private SCMTextView breakdownTitleView;
        private SCMTextView billCycleView;
        private View headerIconView;
        private TextView viewDetailedBillView;
        private View previousBalanceLayout;
        private SCMTextView previousBalanceLabel;
        private SCMTextView previousBalanceAmount;
        private View paymentReceivedLayout;
        private SCMTextView paymentReceivedLabel;
        private SCMTextView paymentReceivedAmount;

        private View rootView;

        /**
         * Sends the row's whole BillSummary to onDetails; a null listener turns the tap into a
         * no-op, and the clicked view is not used.
         */
        private static final void onDetailedBillClick(PlanListener listener, BillBreakdownItem data, View view) {
            Intrinsics.checkNotNullParameter(data, "$data");
            if (listener != null) {
                listener.onDetails(data.getData());
            }
        }

        /**
         * Rebinds every field to the given row; with a null view every field becomes null, and
         * each later write in bind is then skipped because it sits behind a null check.
         */
        private final void bindViews(View itemView) {
            this.rootView = itemView;
            this.breakdownTitleView = itemView != null ? (SCMTextView) itemView.findViewById(R.id.tvBillBreakdown) : null;
            this.billCycleView = itemView != null ? (SCMTextView) itemView.findViewById(R.id.tvBillCycle) : null;
            this.headerIconView = itemView != null ? itemView.findViewById(R.id.tvHeaderRightIcon) : null;
            this.viewDetailedBillView = itemView != null ? (TextView) itemView.findViewById(R.id.tvViewDetailedBill) : null;
            TextView textView = this.viewDetailedBillView;
            if (textView != null) {
                // The strike-through is applied on every bind, before the feature flag decides
                // whether the link is visible at all.
                ViewUtilsKt.strikeThrough(textView);
            }
            // The flag is read again on each bind, so a recycled row follows the flag's current
            // value.
            if (StringResources.Companion.isFeatureEnabled("Billing.CurrentBill.ViewBills")) {
                TextView textView2 = this.viewDetailedBillView;
                if (textView2 != null) {
                    ViewUtilsKt.show(textView2);
                }
            } else {
                TextView textView3 = this.viewDetailedBillView;
                if (textView3 != null) {
                    ViewUtilsKt.hide(textView3);
                }
            }
            this.previousBalanceLayout = itemView != null ? itemView.findViewById(R.id.llPreviousBalance) : null;
            this.previousBalanceLabel = itemView != null ? (SCMTextView) itemView.findViewById(R.id.tvPreviousBalance) : null;
            this.previousBalanceAmount = itemView != null ? (SCMTextView) itemView.findViewById(R.id.tvPreviousBalanceAmount) : null;
            this.paymentReceivedLayout = itemView != null ? itemView.findViewById(R.id.llPaymentReceived) : null;
            this.paymentReceivedLabel = itemView != null ? (SCMTextView) itemView.findViewById(R.id.tvPaymentReceived) : null;
            this.paymentReceivedAmount = itemView != null ? (SCMTextView) itemView.findViewById(R.id.tvPaymentReceivedAmount) : null;
            this.currentChargesLayout = itemView != null ? itemView.findViewById(R.id.llCurrentCharges) : null;
            this.currentChargesLabel = itemView != null ? (SCMTextView) itemView.findViewById(R.id.tvCurrentCharges) : null;
            this.currentChargesAmount = itemView != null ? (SCMTextView) itemView.findViewById(R.id.tvCurrentChargesAmount) : null;
            this.totalDueLayout = itemView != null ? itemView.findViewById(R.id.llTotalAmountDue) : null;
            this.totalDueLabel = itemView != null ? (SCMTextView) itemView.findViewById(R.id.tvTotalAmountDue) : null;
            this.totalDueAmount = itemView != null ? (SCMTextView) itemView.findViewById(R.id.tvTotalAmountDueValue) : null;
            this.otherBillsList = itemView != null ? (RecyclerView) itemView.findViewById(R.id.rcvOtherBills) : null;
            RecyclerView recyclerView = this.otherBillsList;
            if (recyclerView != null) {
                // itemView cannot be null here because the RecyclerView was found through it; a
                // fresh LinearLayoutManager replaces any that an earlier bind of the same row set.
                recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            }
        }

        // Lists the payment details of the other bills that share this bill's invoice number.
        private final void setupOtherBills(final String invoiceId, ArrayList<Invoice> allInvoices, PdfItemDelegate.PdfClickListener callbacl) {
            // Intrinsics.areEqual compares null-safely, so a null invoiceId matches only invoices
            // whose number is also null. For invoices X (A1, two details), Y (B2, one) and Z (A1,
            // one) with invoiceId A1, X and Z match and produce three rows in the order X1, X2,
            // Z1.
            List matchingInvoices = new ArrayList();
            for (Object obj : allInvoices) {
                if (Intrinsics.areEqual(((Invoice) obj).getInvoiceNumber(), invoiceId)) {

                    matchingInvoices.add(obj);
                }
            }
            ArrayList<ListItem> items = new ArrayList<>(0);
            Iterator it = matchingInvoices.iterator();
            while (it.hasNext()) {
                Iterator<PaymentDetail> details = ((Invoice) it.next()).getDetails().iterator();
                while (details.hasNext()) {
                    items.add(new PdfItemDelegate.PdfModule.PdfModuleData(details.next()));
                }
            }
            // A new DelegateManager and DelegateAdapter are made on every bind, with the
            // PdfItemDelegate as the only delegate registered.
            DelegateManager delegateManager = new DelegateManager();
            delegateManager.addDelegate(1, new PdfItemDelegate(callbacl));
            DelegateAdapter delegateAdapter = new DelegateAdapter(items,delegateManager);
            RecyclerView recyclerView = this.otherBillsList;
            if (recyclerView != null) {
                // Setting the adapter replaces the previous one, so a recycled row drops the other
                // bills of the row it showed before; with no matching invoices the list gets an
                // empty adapter.
                recyclerView.setAdapter(delegateAdapter);
            }
        }

        /**
         * bindViews must come first so that every field points at this row's views before any text
         * or listener is set; the other bills list is filled last.
         */
        public final void bind(View itemView, final BillBreakdownItem data, final PlanListener listener, PdfItemDelegate.PdfClickListener callbacl) {
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(data, "data");
            bindViews(itemView);
            View view = this.headerIconView;
            if (view != null) {
                // The header icon is hidden on every bind whatever the data holds.
                ViewUtilsKt.hide(view);
            }
            SCMTextView billCycle = this.billCycleView;
            if (billCycle != null) {
                DateUtils dateUtils = DateUtils.INSTANCE;
                StringResources.Companion companion = StringResources.Companion;
                // Both period dates are parsed as yyyyMMdd, reformatted with the app's date format
                // and joined as the start, a spaced hyphen, then the end.
                billCycle.setText(DateUtils.convertDateFormat$default(dateUtils, data.getData().getBillPeriodStartDate(), "yyyyMMdd", companion.getDateFormat(), false, 8, null) + " - " + DateUtils.convertDateFormat$default(dateUtils, data.getData().getBillPeriodEndDate(), "yyyyMMdd", companion.getDateFormat(), false, 8, null));
            }
            SCMTextView receivedLabel = this.paymentReceivedLabel;
            if (receivedLabel != null) {
                // The received date is appended in parentheses only when it is not blank;
                // otherwise the label ends with a single trailing space and no date.
                receivedLabel.setText(StringResources.Companion.getString(R.string.ML_PaymentReceivedSinceLastBill) + ' ' + (ViewUtilsKt.isNotBlank(data.getData().getPaymentReceivedDate()) ? "(" + DateUtils.convertDateFormat$default(DateUtils.INSTANCE, data.getData().getPaymentReceivedDate(), "yyyyMMdd", StringResources.Companion.getDateFormat(), false, 8, null) + ")" : ""));
            }
            SCMTextView receivedAmount = this.paymentReceivedAmount;
            if (receivedAmount != null) {
                // All four amounts go through the same AmountFormatter, so the figures share one
                // format.
                receivedAmount.setText(AmountFormatter.INSTANCE.format(data.getData().getPaymentReceived()));
            }
            SCMTextView previousAmount = this.previousBalanceAmount;
            if (previousAmount != null) {
                previousAmount.setText(AmountFormatter.INSTANCE.format(data.getData().getPreviousBalance()));
            }
            SCMTextView chargesAmount = this.currentChargesAmount;
            if (chargesAmount != null) {
                chargesAmount.setText(AmountFormatter.INSTANCE.format(data.getData().getCurrentCharges()));
            }
            SCMTextView dueLabel = this.totalDueLabel;
            if (dueLabel != null) {
                // Unlike the payment received label, the due date is always wrapped in
                // parentheses, even when it is blank.
                StringBuilder sb = new StringBuilder();
                StringResources.Companion companion2 = StringResources.Companion;
                sb.append(companion2.getString(R.string.ML_TotalAmountDue));
                sb.append(" (");
                sb.append(DateUtils.convertDateFormat$default(DateUtils.INSTANCE, data.getData().getBillDueDate(), "yyyyMMdd", companion2.getDateFormat(), false, 8, null));
                sb.append(")");
                dueLabel.setText(sb.toString());
            }
            SCMTextView dueAmount = this.totalDueAmount;
            if (dueAmount != null) {
                dueAmount.setText(AmountFormatter.INSTANCE.format(data.getData().getTotalAmountDue()));
            }
            TextView textView = this.viewDetailedBillView;
            if (textView != null) {
                // A new listener is set on each bind and captures this bind's data and listener,
                // so a recycled row reports the bill it currently shows.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public final void onClick(View it) {
                        BillBreakdownAdapter.BillBreakdownModule.onDetailedBillClick(listener, data, it);
                    }
                });
            }
            // Uses this bill's invoice id to pick, from the item's otherFisBills, the invoices
            // listed under it.
            setupOtherBills(data.getData().getInvoiceId(), data.getOtherFisBills(),callbacl);
        }


        /**
         * attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
         * only so the layout's params are resolved against it.
         */
        public View inflateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
            View inflate = layoutInflater.inflate(R.layout.bill_breakdown_cell_item, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "layoutInflater.inflate(R…cell_item, parent, false)");
            return inflate;
        }

        /**
         * Value-like list item: equals and hashCode cover both the summary and the invoice list,
         * and ArrayList compares element by element, so two items with equal contents are equal.
         * Replacing otherFisBills through its setter changes what equals and hashCode see.
         */
        public static final class BillBreakdownItem implements ListItem {
            private BillSummary data;
            private ArrayList<Invoice> otherFisBills;


            public BillBreakdownItem(BillSummary data, ArrayList<Invoice> otherFisBills) {
                Intrinsics.checkNotNullParameter(data, "data");
                Intrinsics.checkNotNullParameter(otherFisBills, "otherFisBills");
                this.data = data;
                this.otherFisBills = otherFisBills;
            }

            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                if (!(obj instanceof BillBreakdownItem)) {
                    return false;
                }
                BillBreakdownItem billBreakdownItem = (BillBreakdownItem) obj;
                return Intrinsics.areEqual(this.data, billBreakdownItem.data) && Intrinsics.areEqual(this.otherFisBills, billBreakdownItem.otherFisBills);
            }

            public final BillSummary getData() {
                return this.data;
            }

            public final ArrayList<Invoice> getOtherFisBills() {
                return this.otherFisBills;
            }

            public int hashCode() {
                // Computed as 31 times the summary's hash plus the list's hash; an empty invoice
                // list contributes 1, which is the hash of an empty ArrayList.
                return (this.data.hashCode() * 31) + this.otherFisBills.hashCode();
            }

            public final void setOtherFisBills(ArrayList<Invoice> otherFisBills) {
                Intrinsics.checkNotNullParameter(otherFisBills, "<set-?>");
                this.otherFisBills = otherFisBills;
            }

            public String toString() {
                return "ModuleData(data=" + this.data + ", otherFisBills=" + this.otherFisBills + ')';
            }
        }
    }

    /**
     * Every call returns the same lazily created instance.
     */
    private final BillBreakdownModule getModule() {
        return (BillBreakdownModule) this.moduleLazy.getValue();
    }

    @Override // app.ui.delegate.AdapterDelegate
    protected boolean isForViewType(List<? extends ListItem> items, int position) {
        Intrinsics.checkNotNullParameter(items, "items");
        // Matches by runtime type alone; position must lie within items, or get throws.
        return items.get(position) instanceof BillBreakdownModule.BillBreakdownItem;
    }

    /**
     * Payloads are ignored, so every update rebinds the whole row; the casts rely on isForViewType
     * having accepted this position and on onCreateViewHolder having made a
     * BillBreakdownViewHolder.
     */
    @Override // app.ui.delegate.AdapterDelegate
    protected void onBindViewHolder(List<? extends ListItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        ((BillBreakdownViewHolder) holder).bind((BillBreakdownModule.BillBreakdownItem) items.get(position), listener,callback);
    }

    @Override // app.ui.delegate.AdapterDelegate
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        BillBreakdownModule module = getModule();
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        Intrinsics.checkNotNullExpressionValue(from, "from(parent.context)");
        // getModule is called twice but yields the one shared module, so inflation and the new
        // holder use the same instance.
        return new BillBreakdownViewHolder(module.inflateView(from, parent), getModule());
    }
}
