/*
 * Renders a form field as a single title row whose label can contain a tappable phrase, as one
 * delegate of a RecyclerView adapter. isForViewType claims positions holding InfoWithLinkData.
 * onCreateViewHolder inflates the cell through a lazily created InfoWithLinkModule, and
 * onBindViewHolder hands the item to ViewHolder.bind, which passes the row view and data back to
 * that same module. One module instance serves every holder of the adapter and looks up the row's
 * views again on each bind. A label containing the TCPA phrase opens an alert dialog when tapped,
 * and one containing Transfer Service navigates to another module.
 */
package address.autocomplete;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.span.ClickSpan;
import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;
import app.util.Navigator;
import app.util.ScmAlertDialog;
import app.util.StringResources;
import app.util.ThemeHelper;

import kotlin.LazyKt;

import com.pelnelio.swg.R;

import form.FormField;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class InfoWithLinkAdapter extends AdapterDelegate<List<? extends ListItem>> {
    /**
     * Built on the first getModule call and reused afterwards, so every ViewHolder made by this
     * adapter shares one module and its view fields.
     */
    private final kotlin.Lazy module = LazyKt.lazy(InfoLinkModuleFactory.instance);

    private final InfoWithLinkModule getModule() {
        return (InfoWithLinkModule) this.module.getValue();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        InfoWithLinkModule module = getModule();
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        Intrinsics.checkNotNullExpressionValue(from, "from(parent.context)");
        // getModule() is called twice, but the lazy returns the same instance both times, so the
        // holder keeps the module that inflated its view.
        return new ViewHolder(module.inflate(from, parent), getModule());
    }

    @Override
    protected boolean isForViewType(List<? extends ListItem> items, int position) {
        Intrinsics.checkNotNullParameter(items, "items");
        // Chooses this delegate only for InfoWithLinkData items; the casts in onBindViewHolder
        // rely on this check having routed the item here.
        return (items.get(position) instanceof InfoWithLinkModule.InfoWithLinkData);
    }

    @Override
    protected void onBindViewHolder(List<? extends ListItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(holder, "holder");
        // payloads are null-checked but not used, so every bind redraws the whole row from the
        // item.
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        ((InfoWithLinkAdapter.ViewHolder) holder).bind((InfoWithLinkModule.InfoWithLinkData) items.get(position));
    }

    /**
     * Keeps the shared module and forwards its own itemView on each bind, because the module holds
     * no row of its own between calls.
     */
    public static final class ViewHolder extends BaseViewHolder {
        private final InfoWithLinkModule module;

        public ViewHolder(View itemView, InfoWithLinkModule module) {
            super(itemView, module);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(module, "module");
            this.module = module;
        }

        public final void bind(InfoWithLinkModule.InfoWithLinkData data) {
            Intrinsics.checkNotNullParameter(data, "data");
            InfoWithLinkModule infoWithLinkModule = this.module;
            View view = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            infoWithLinkModule.bind(view, data);
        }
    }

    public static final class InfoWithLinkModule extends BaseModule {

        /**
         * Point at the views of the row bound most recently; findViews overwrites them at the
         * start of every bind, so each bind works on the row it was given.
         */
        private View container;
        private TextView titleView;
        private View itemView;

        private final void reset() {
        }

        /**
         * Sets the title to the formatted label, then rebuilds it as clickable text for each link
         * phrase the label contains. The two checks are independent, so a label with both phrases
         * gets both setClickableText calls, TCPA first.
         */
        public final void bind(View itemView, InfoWithLinkData data) {
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(data, "data");
            findViews(itemView);
            FormField formField = data.getData();
            TextView textView = this.titleView;
            if (textView != null) {
                textView.setText(StringResources.Companion.formatLabel(formField.getLabel()));
            }
            // Matched ignoring case (third argument true), so a lower-case mention also qualifies,
            // while the phrase handed to setClickableText keeps this exact casing.
            if (kotlin.text.StringsKt.contains(formField.getLabel(), "TCPA Terms & Conditions", true)) {
                StringResources.Companion tcpaStrings = StringResources.Companion;
                TextView tcpaTitleView = this.titleView;
                // The plain setText above is skipped when txtTitle is missing, but here
                // checkNotNull throws instead, so a layout without txtTitle fails once a link
                // phrase appears.
                Intrinsics.checkNotNull(tcpaTitleView);
                tcpaStrings.setClickableText(tcpaTitleView, String.valueOf(tcpaStrings.formatLabel(formField.getLabel())), "TCPA Terms & Conditions", new ClickSpan.ClickListener() {
                    @Override
                    public void onSpanClick(View widget) {
                        Intrinsics.checkNotNullParameter(widget, "widget");
                        ScmAlertDialog.Launcher launcher = ScmAlertDialog.Companion;
                        Context context = widget.getContext();
                        // The widget's context is cast to Activity below, so the span must sit in
                        // a view hosted by an Activity or the cast throws ClassCastException.
                        Intrinsics.checkNotNull(context);
                        String message = StringResources.Companion.getString(R.string.ML_TCPAComplianceOptIn);
                        // The dialog shows the TCPA opt-in string resource under the phrase as its
                        // title, with a 5dp theme dimension passed as the margin.
                        float margin = ThemeHelper.INSTANCE.getDimensionPx(R.dimen.margin_5dp);
                        ScmAlertDialog.Launcher.showDialog$default(
                                launcher, message,
                                (Activity) context,
                                "TCPA Terms & Conditions",
                                false, null,
                                null, null,
                                null, null,
                                null, margin, false, 3064, null);
                    }
                });
            }
            // Matched case-sensitively (false), unlike the TCPA check, so only this exact casing
            // becomes a link.
            if (kotlin.text.StringsKt.contains(formField.getLabel(), "Transfer Service", false)) {
                StringResources.Companion transferStrings = StringResources.Companion;
                TextView transferTitleView = this.titleView;
                Intrinsics.checkNotNull(transferTitleView);
                transferStrings.setClickableText(transferTitleView, String.valueOf(transferStrings.formatLabel(formField.getLabel())), "Transfer Service", new ClickSpan.ClickListener() {
                    @Override
                    public void onSpanClick(View widget) {
                        Intrinsics.checkNotNullParameter(widget, "widget");
                        Navigator navigator = Navigator.INSTANCE;
                        Context context = widget.getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "widget.context");
                        // Opens the module registered under TRANSFER_SERVICE with no extra
                        // argument, using the tapped view's context.
                        navigator.navigateToModule(context, "TRANSFER_SERVICE", null);
                    }
                });
            }
        }

        /**
         * Looks up txtTitle and llContainer under the given row and stores them, so the following
         * bind steps act on that row rather than the previously bound one.
         */
        public final void findViews(View itemView) {
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            this.itemView = itemView;
            this.titleView = itemView != null ? (TextView) itemView.findViewById(R.id.txtTitle) : null;
            View root = this.itemView;
            this.container = root != null ? root.findViewById(R.id.llContainer) : null;
            reset();
        }

        public View inflate(LayoutInflater layoutInflater, ViewGroup parent) {
            Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
            // attachToRoot is false: the RecyclerView attaches the returned cell itself, while
            // parent still supplies the layout params.
            View inflate = layoutInflater.inflate(R.layout.cell_dynamic_form_info_with_link, parent, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "layoutInflater.inflate(R…with_link, parent, false)");
            return inflate;
        }

        /**
         * List item that wraps one FormField; equality and hash come only from that field, so two
         * wrappers of equal fields count as the same item.
         */
        public static final class InfoWithLinkData implements ListItem {
            private FormField data;

            public InfoWithLinkData(FormField data) {
                Intrinsics.checkNotNullParameter(data, "data");
                this.data = data;
            }

            @Override
            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                if (!(obj instanceof InfoWithLinkData)) {
                    return false;
                }
                if (!Intrinsics.areEqual(this.data, ((InfoWithLinkData) obj).data)) {
                    return false;
                }
                return true;
            }

            public final FormField getData() {
                return this.data;
            }

            @Override
            public int hashCode() {
                // Uses the same field as equals, so equal items always share a hash.
                return this.data.hashCode();
            }

            @Override
            public String toString() {
                return "ModuleData(data=" + this.data + ')';
            }
        }
    }
}
