/*
 * Renders option rows as one delegate of a delegate-driven RecyclerView adapter. isViewType claims
 * items that are OptionData, onCreateViewHolder inflates the row layout through a module, and
 * bindViewHolder hands the item and the listener to that module. The adapter lazily builds one
 * SimpleListModule and gives that same instance to every holder it creates, so the module's view
 * fields describe only the row bound most recently. Each bind first points the module at the row's
 * view and styles the label. It then sets the text, the content description and a click handler
 * that reports the option's text and id to the listener, when one was given.
 */
package app.usage3;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;

import java.util.List;

import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;

import app.util.ThemeHelper;
import app.util.ViewUtilsKt;

public final class SimpleListAdapter extends AdapterDelegate<List<? extends ListItem>> {
    /**
     * Passed on to every bound row; it may be null, in which case taps on a row do nothing.
     */
    private  YouMayAlsoAdapter.OptionSelectListener listener;
    public SimpleListAdapter( YouMayAlsoAdapter.OptionSelectListener listener){
        this.listener = listener;
    }
    /**
     * Built on the first getModule call from the factory's single instance; every later call
     * returns that same module.
     */
    private final kotlin.Lazy moduleLazy = kotlin.LazyKt.lazy(SimpleListModuleFactory.INSTANCE);

    private SimpleListModule getModule() {
        return (SimpleListModule) moduleLazy.getValue();
    }

    /**
     * The inflater is built from the parent's context, and both getModule calls yield the one
     * shared module, so inflation and the holder use the same instance.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");

        SimpleListModule module = getModule();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(inflater, "from(parent.context)");
        View itemView = module.inflateView(inflater, parent);
        return new SimpleListHolder(itemView, getModule());
    }

    /**
     * Returns true only when the item at this position is an OptionData, and false for any other
     * ListItem type.
     */
    @Override
    protected boolean isViewType(List<? extends ListItem> items, int position) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(items, "items");
        return items.get(position) instanceof SimpleListModule.OptionData;
    }

    /**
     * The casts rely on the holder having come from onCreateViewHolder and the item having passed
     * isViewType; otherwise a ClassCastException is thrown. Every bind redoes the whole row,
     * whatever the payloads hold.
     */
    @Override
    protected void bindViewHolder(
            List<? extends ListItem> items,
            int position,
            RecyclerView.ViewHolder holder,
            List<Object> payloads
    ) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(items, "items");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "holder");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(payloads, "payloads");

        ((SimpleListHolder) holder).bind((SimpleListModule.OptionData) items.get(position),listener);
    }

    /**
     * Holds the row view and the adapter's shared module, and hands binding to the module together
     * with the holder's own itemView.
     */
    public static final class SimpleListHolder extends BaseViewHolder {
        private final SimpleListModule module;

        public SimpleListHolder(android.view.View itemView, SimpleListModule module) {
            super(itemView, module);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(itemView, "itemView");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(module, "module");

            this.module = module;
        }

        /**
         * Passing this holder's itemView makes the shared module repoint its fields at this row
         * before filling it.
         */
        public final void bind( SimpleListModule.OptionData data, YouMayAlsoAdapter.OptionSelectListener listener) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
            module.bind(itemView,data,listener);
        }
    }

    /**
     * One instance is shared per adapter, so itemView and labelView are overwritten on each bind
     * and are valid only for the row just bound.
     */
    public static final class SimpleListModule extends BaseModule {
        private android.view.View itemView;
        private SCMTextView labelView;
        /**
         * The label is tinted on every bind from the theme color string; Color.parseColor throws
         * IllegalArgumentException if that string is not a color it recognizes.
         */
        private void bindViews(View itemView) {
            this.itemView = itemView;


            SCMTextView txtLabel;
            if(itemView != null){
                txtLabel = ((SCMTextView) itemView.findViewById(R.id.tvLabel));
            }else{
                txtLabel = null;
            }

            if(txtLabel != null){
                txtLabel.setTextColor(Color.parseColor(ThemeHelper.INSTANCE.getThemeColor()));
            }
            this.labelView = txtLabel;


            // The foreground style goes on the whole row after the label lookup; both steps are
            // skipped when no view is given.
            if(this.itemView != null){
                ViewUtilsKt.applyForegroundStyle(this.itemView);
            }

        }
        /**
         * Order matters here: bindViews must run first so that labelView and itemView refer to
         * this row and not to the one bound before it.
         */
        public final void bind(View itemView, OptionData data, YouMayAlsoAdapter.OptionSelectListener listener) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(itemView, "itemView");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
            this.bindViews(itemView);
            TextView labelText = this.labelView;
            if (labelText != null) {
                labelText.setText(data.getText());
            }

            // The content description reuses the option text, so accessibility services read the
            // same words that the label shows.
            View contentView = this.itemView;
            if (contentView != null) {
                contentView.setContentDescription((CharSequence)data.getText());
            }

            View onClickView = this.itemView;
            if (onClickView != null) {
                // Replaces any click handler left by an earlier bind of this recycled view, and
                // captures this call's data and listener.
                onClickView.setOnClickListener(
                        (View.OnClickListener)(new View.OnClickListener() {
                            // Reports the option's text and id, and does nothing when the listener
                            // is null; for example, tapping "Take a home energy survey" sends that
                            // text with "USAGE_SNAPSHOT".
                            final void notifySelected(OptionData data, YouMayAlsoAdapter.OptionSelectListener listener) {
                                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "$data");
                                if (listener != null) {
                                    listener.onOptionSelected(data.getText(), data.getOptionId());
                                }

                            }

                            public final void onClick(View view) {
                                this.notifySelected(data, listener);
                            }
                        }));
            }
        }
        /**
         * attachToRoot is false, so the parent only supplies layout parameters and RecyclerView
         * attaches the row itself.
         */
        public View inflateView(LayoutInflater layoutInflater, ViewGroup item) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
            View view = layoutInflater.inflate(R.layout.simple_list_item, item, false);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R…list_item, parent, false)");
            return view;
        }
        /**
         * Holds one option row's text and id. The constructor rejects a null text or id, which
         * lets hashCode skip null checks.
         */
        public static final class OptionData implements ListItem {
            private String text;
            private  String optionId;
            public final String getText() {
                return this.text;
            }
            public final String getOptionId() {
                return optionId;
            }
            public OptionData(String data, String optionId) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(optionId, "optionId");
                this.text = data;
                this.optionId = optionId;
            }

            /**
             * Two options are equal only when both text and id match, so options that share an id
             * but differ in text stay distinct.
             */
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                } else if (!(other instanceof OptionData)) {
                    return false;
                } else {
                    OptionData otherData = (OptionData)other;
                    if (!kotlin.jvm.internal.Intrinsics.areEqual(this.text, otherData.text)) {
                        return false;
                    } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.optionId, otherData.optionId)) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }

            /**
             * Combines the two hashes as text times 31 plus id; for example, text "a" (97) and id
             * "b" (98) give 97*31+98 = 3105. Int overflow wraps silently.
             */
            public int hashCode() {
                int result = this.text.hashCode();
                result = result * 31 + this.optionId.hashCode();

                return result;
            }

            public String toString() {
                return "ModuleData(data=" + this.text + ", optionId=" + this.optionId + ")";
            }

        }

    }
}
