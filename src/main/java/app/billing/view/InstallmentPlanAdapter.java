/*
 * Renders installment items as rows that show an installment label, the formatted amount and a
 * due-date line. The adapter claims InstallmentPlanData items and inflates rows through one
 * module, created lazily and shared by all its holders. Each bind travels from bindViewHolder
 * through the holder into the module. The module looks up its text views on every bind instead of
 * caching them in fields. The rows have no click handling.
 */
package app.billing.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.billing2.Installment;
import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;
import app.util.AmountFormatter;
import app.util.DateUtils;
import app.util.ViewUtilsKt;

import com.pelnelio.swg.R;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class InstallmentPlanAdapter extends AdapterDelegate<List<? extends ListItem>> {
    /**
     * Built by the factory on the first getModule call and reused for every holder afterwards.
     */
    private final Lazy module = LazyKt.lazy(InstallmentPlanModuleFactory.INSTANCE);

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = getModule().inflateView(LayoutInflater.from(parent.getContext()), parent);
        return new InstallmentPlanViewHolder(view, getModule());
    }

    @Override
    protected boolean isForViewType(List<? extends ListItem> items, int position) {
        Intrinsics.checkNotNullParameter(items, "items");
        // List.get throws for an out-of-range position. Other ListItem types return false and are
        // left to other delegates.
        return items.get(position) instanceof InstallmentPlanModule.InstallmentPlanData;
    }

    /**
     * The casts hold only when this delegate created the holder and matched the item. Payloads are
     * ignored, so every bind sets all three texts again.
     */
    @Override
    protected void bindViewHolder(List<? extends ListItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");

        ((InstallmentPlanViewHolder) holder).bind((InstallmentPlanModule.InstallmentPlanData) items.get(position));
    }

    private InstallmentPlanModule getModule() {
        return (InstallmentPlanModule) module.getValue();
    }

    /**
     * Keeps the shared module and binds by passing it this holder's itemView and the item.
     */
    public static final class InstallmentPlanViewHolder extends BaseViewHolder {
        private final InstallmentPlanModule module;

        public InstallmentPlanViewHolder(View itemView, InstallmentPlanModule module) {
            super(itemView, module);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(module, "module");
            this.module = module;
        }

        public final void bind(InstallmentPlanModule.InstallmentPlanData data) {
            Intrinsics.checkNotNullParameter(data, "data");
            module.bind(itemView, data);
        }
    }

    public static final class InstallmentPlanModule extends BaseModule {
        private View view;

        /**
         * Only records the row view. The widgets are looked up directly inside bind.
         */
        private void bindViews(View itemView) {
            view = itemView;
        }

        public void bind(View itemView, InstallmentPlanModule.InstallmentPlanData data) {
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(data, "data");

            bindViews(itemView);

            // Looked up on each bind; a layout without this id yields null and the label is
            // skipped.
            TextView number = itemView.findViewById(R.id.tvInstallmentNumber);
            if (number != null) {
                // The installment number is formatted by ViewUtilsKt.formatNumber and appended to
                // the literal "Installment ".
                number.setText("Installment " + ViewUtilsKt.formatNumber(data.getInstallmentPlan().getInstallmentNumber(), 0, 1, null));
            }

            TextView amount = itemView.findViewById(R.id.tvInstallmentAmount);
            if (amount != null) {
                // Each of these views is null-checked separately, so a missing one does not stop
                // the others from being set.
                amount.setText(AmountFormatter.INSTANCE.formatAmount(data.getInstallmentPlan().getAmount()));
            }
            TextView due = itemView.findViewById(R.id.tvInstallmentDueDate);
            if (due != null) {
                // Converts the due date from yyyyMMdd to a full month name, two-digit day and
                // four-digit year, then prefixes "Due on: ".
                due.setText("Due on: " + DateUtils.convertDisplayDate(DateUtils.INSTANCE, data.getInstallmentPlan().getDueDate(), "yyyyMMdd", "MMMM dd, yyyy",
                        false, 8, null));
            }
        }

        public View inflateView(LayoutInflater layoutInflater, ViewGroup parent) {
            Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
            View view = layoutInflater.inflate(R.layout.installment_plan_list_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R…list_item, parent, false)");
            return view;
        }

        /**
         * Wraps one Installment; equality and hashing follow Installment's own.
         */
        public static final class InstallmentPlanData implements ListItem {
            private Installment installmentPlan;

            public InstallmentPlanData(Installment installmentPlan) {
                Intrinsics.checkNotNullParameter(installmentPlan, "installmentPlan");
                this.installmentPlan = installmentPlan;
            }

            public final Installment getInstallmentPlan() {
                return installmentPlan;
            }

            public boolean equals(Object other) {
                if (this == other)
                    return true;
                if (!(other instanceof InstallmentPlanData))
                    return false;
                InstallmentPlanData p = (InstallmentPlanData) other;
                if (!Intrinsics.areEqual(installmentPlan, p.installmentPlan))
                    return false;
                return true;
            }

            public int hashCode() {
                return installmentPlan.hashCode();
            }

            public String toString() {
                return "ModuleData(installmentPlan=" + installmentPlan + ")";
            }
        }
    }
}
