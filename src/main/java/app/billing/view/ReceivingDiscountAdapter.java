/*
 * Renders one sentence row in a delegate-based RecyclerView for each ReceivingDiscountItem. The
 * item's optionId selects one of seven fixed English sentences and a phrase inside it that becomes
 * a tappable link, and tapping that link asks Navigator to open the module keyed by the same
 * optionId. One ReceivingDiscountModule is created lazily and shared by every holder this adapter
 * creates, so bind first points the module's field at the row being bound and only then writes the
 * text. Only optionId affects what is shown; the item's other three strings take part only in
 * equals, hashCode and toString.
 */
package app.billing.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;

import app.span.ClickSpan;
import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;
import app.util.Navigator;
import app.util.StringResources;
import app.util.ViewUtilsKt;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ReceivingDiscountAdapter extends AdapterDelegate<List<? extends ListItem>> {
    /**
     * Created by ReceivingModuleFactory on first use and then reused for every view holder this
     * adapter makes.
     */
    private final Lazy moduleLazy = LazyKt.lazy(ReceivingModuleFactory.INSTANCE);

    /**
     * Passes the module to the base class as well as keeping it; bind forwards this holder's own
     * item view and the item to the shared module.
     */
    public static final class ReceivingDiscountViewHolder extends BaseViewHolder {
        private final ReceivingDiscountModule module;

        public ReceivingDiscountViewHolder(View itemView, ReceivingDiscountModule module) {
            super(itemView, module);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(module, "module");
            this.module = module;
        }

        public final void bind(ReceivingDiscountModule.ReceivingDiscountItem data) {
            Intrinsics.checkNotNullParameter(data, "data");
            ReceivingDiscountModule receivingDiscountModule = this.module;
            View view = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            receivingDiscountModule.bind(view, data);
        }
    }

    public static final class ReceivingDiscountModule extends BaseModule {
        /**
         * Points at the text view of the row bound last; bindRootView refreshes it on every bind.
         */
        private SCMTextView discountTypeView;
        private View rootView;

        // Shows the info text for the option and makes its link part open the matching module.
        private final void bindDiscountType(final String discountType) {
            // Remains the link phrase for the two plans whose sentence ends with View More
            // Details; every other known option overrides it.
            String linkText = "View More Details";
            String infoText = "";
            // A switch on a null String would throw, which cannot happen here because
            // ReceivingDiscountItem rejects a null optionId. For BILL_CARE, the sentence about the
            // CARE discount is set and its CARE discount part becomes the link.
            switch (discountType) {
                case "BILLING_EQUAL_PAYMENT_PLAN":
                    infoText = "You are currently enrolled in the Equal Payment Plan View More Details";
                    break;
                case "BILL_DONATE_ENERGY":
                    infoText = "You are currently donating to the Energy Share Program";
                    linkText = "Energy Share Program";
                    break;
                case "BILL_CARE":
                    infoText = "You are currently receiving the CARE discount";
                    linkText = "CARE discount";
                    break;
                case "BILL_LIRA":
                    infoText = "You are currently receiving the LIRA discount";
                    linkText = "LIRA discount";
                    break;
                case "BILLING_INSTALLMENT_PLAN":
                    infoText = "You currently have an Installment Plan";
                    linkText = "Installment Plan";
                    break;
                case "BILLING_PAYMENT_EXTENSION":
                    infoText = "You have been granted a payment extension for this billing period";
                    linkText = "payment extension";
                    break;
                case "BILLING_AUTO_PAY":
                    infoText = "You are currently enrolled in Automatic Payment Plan (APP) View More Details";
                    break;
                // An unrecognised option leaves both strings empty, so the blank check below skips
                // the view and no text or link is written.
                default:
                    linkText = "";
                    break;
            }
            // The text and the link are set only when a sentence was chosen.
            if (ViewUtilsKt.isNotBlank(infoText)) {
                final SCMTextView textView = discountTypeView;
                if (textView != null) {
                    if (textView != null) {
                        textView.setText(infoText);
                    }
                    // The span is added after the plain text is set; each case pairs its sentence
                    // with a phrase that appears in that sentence.
                    if (ViewUtilsKt.isNotBlank(linkText)) {
                        StringResources.Companion.setClickableSpan(textView, infoText, linkText, new ClickSpan.ClickListener() {
                            @Override // app.span.ClickSpan.ClickListener
                            public void onSpanClick(View widget) {
                                Intrinsics.checkNotNullParameter(widget, "widget");
                                Navigator navigator = Navigator.INSTANCE;
                                Context context = textView.getContext();
                                Intrinsics.checkNotNullExpressionValue(context, "it.context");
                                // The optionId itself is the destination key, and the context
                                // comes from the text view captured when the link was bound.
                                Navigator.navigateToModule$default(navigator, context, discountType, null, 4, null);
                            }
                        });
                    }
                }
            }
        }

        /**
         * With a null view the field becomes null, and bindDiscountType then writes nothing.
         */
        private final void bindRootView(View rootView) {
            this.rootView = rootView;
            this.discountTypeView = rootView != null ? (SCMTextView) rootView.findViewById(R.id.tvDiscountType) : null;
        }

        /**
         * bindRootView must run first so the shared module writes into this row's text view rather
         * than the one bound before.
         */
        public final void bind(View itemView, ReceivingDiscountItem data) {
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(data, "data");
            bindRootView(itemView);
            bindDiscountType(data.getOptionId());
        }


        /**
         * attachToRoot is false so RecyclerView can attach the row itself; the parent only
         * supplies layout params.
         */
        public View inflateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
            View inflate = layoutInflater.inflate(R.layout.receiving_discount_item, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "layoutInflater.inflate(R…ount_item, parent, false)");
            return inflate;
        }

        /**
         * Holds four non-null strings that are compared field by field; items differing only in
         * label, header or infoText show the same row but are not equal.
         */
        public static final class ReceivingDiscountItem implements ListItem {
            private String discountTypeLabel;
            private String infoText;
            private String optionId;
            private String receivingDiscountHeader;


            public ReceivingDiscountItem(String optionId, String discountTypeLabel, String receivingDiscountHeader, String infoText) {
                Intrinsics.checkNotNullParameter(optionId, "optionId");
                Intrinsics.checkNotNullParameter(discountTypeLabel, "discountTypeLabel");
                Intrinsics.checkNotNullParameter(receivingDiscountHeader, "receivingDiscountHeader");
                Intrinsics.checkNotNullParameter(infoText, "infoText");
                this.optionId = optionId;
                this.discountTypeLabel = discountTypeLabel;
                this.receivingDiscountHeader = receivingDiscountHeader;
                this.infoText = infoText;
            }

            /**
             * Convenience form that leaves the three other strings empty.
             */
            public ReceivingDiscountItem(String optionId) {
                this(optionId, "", "", "");
            }

            /**
             * Each bit of defaultMask replaces an argument with an empty string: 2 for
             * discountTypeLabel, 4 for receivingDiscountHeader, 8 for infoText. optionId is always
             * taken as given and the marker is unused; a mask of 6 blanks the label and the header
             * but keeps infoText.
             */
            public ReceivingDiscountItem(String optionId, String discountTypeLabel, String receivingDiscountHeader, String infoText, int defaultMask, DefaultConstructorMarker marker) {
                this(optionId, (defaultMask & 2) != 0 ? "" : discountTypeLabel, (defaultMask & 4) != 0 ? "" : receivingDiscountHeader, (defaultMask & 8) != 0 ? "" : infoText);
            }

            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                if (!(obj instanceof ReceivingDiscountItem)) {
                    return false;
                }
                ReceivingDiscountItem receivingDiscountItem = (ReceivingDiscountItem) obj;
                return Intrinsics.areEqual(this.optionId, receivingDiscountItem.optionId) && Intrinsics.areEqual(this.discountTypeLabel, receivingDiscountItem.discountTypeLabel) && Intrinsics.areEqual(this.receivingDiscountHeader, receivingDiscountItem.receivingDiscountHeader) && Intrinsics.areEqual(this.infoText, receivingDiscountItem.infoText);
            }

            public final String getOptionId() {
                return this.optionId;
            }

            public int hashCode() {
                // Folds the four hashes with multiplier 31 in constructor parameter order, over
                // the same fields that equals compares.
                return (((((this.optionId.hashCode() * 31) + this.discountTypeLabel.hashCode()) * 31) + this.receivingDiscountHeader.hashCode()) * 31) + this.infoText.hashCode();
            }

            public String toString() {
                return "ModuleData(optionId=" + this.optionId + ", discountTypeLabel=" + this.discountTypeLabel + ", receivingDiscountHeader=" + this.receivingDiscountHeader + ", infoText=" + this.infoText + ')';
            }
        }
    }

    private final ReceivingDiscountModule getModule() {
        return (ReceivingDiscountModule) this.moduleLazy.getValue();
    }

    /**
     * Claims a position only when the item there is a ReceivingDiscountItem.
     */
    @Override // app.ui.delegate.AdapterDelegate
    protected boolean isForViewType(List<? extends ListItem> items, int position) {
        Intrinsics.checkNotNullParameter(items, "items");
        return items.get(position) instanceof ReceivingDiscountModule.ReceivingDiscountItem;
    }

    /**
     * Payloads are ignored, so every change rebinds the full row; the casts depend on
     * isForViewType having matched this position.
     */
    @Override // app.ui.delegate.AdapterDelegate
    protected void onBindViewHolder(List<? extends ListItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        ((ReceivingDiscountViewHolder) holder).bind((ReceivingDiscountModule.ReceivingDiscountItem) items.get(position));
    }

    /**
     * getModule returns the same instance both times, so the view is inflated by and bound through
     * the single shared module.
     */
    @Override // app.ui.delegate.AdapterDelegate
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ReceivingDiscountModule module = getModule();
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        Intrinsics.checkNotNullExpressionValue(from, "from(parent.context)");
        View inflateView = module.inflateView(from, parent);
        return new ReceivingDiscountViewHolder(inflateView, getModule());
    }
}
