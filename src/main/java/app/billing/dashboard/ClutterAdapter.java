/*
 * Renders the dashboard row for the paperless billing switch inside a delegated RecyclerView list,
 * and reports a confirmed change to a ClutterListener. ClutterAdapter claims list positions that
 * hold ClutterModuleData, inflates each row through one lazily created ClutterModule and binds it
 * through a ClutterViewHolder. Binding sets the switch from the account's paperless flag and
 * attaches the item's own checked listener. That listener shows an enroll or unenroll dialog and
 * calls the ClutterListener only when the user confirms. The module keeps the views of the most
 * recently bound row in its fields, so they are state shared by all holders of one adapter.
 */
package app.billing.dashboard;

import app.account.Account;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.swg.R;

import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import app.util.ScmAlertDialog;
import app.util.StringResources;

public final class ClutterAdapter extends AdapterDelegate<List<? extends ListItem>> {
    /**
     * Receives the confirmed paperless choice and is handed to each item at bind time; it may be
     * null, and then confirming a dialog reports nothing.
     */
    private final ClutterListener listener;
    /**
     * Built on the first getModule call and reused afterwards, so every view holder from this
     * adapter shares one ClutterModule and its view fields.
     */
    private final Lazy moduleLazy = LazyKt.lazy(ClutterModuleFactory.INSTANCE);

    public interface ClutterListener {
        /**
         * Called with false after the unenroll dialog is confirmed and with true after the enroll
         * dialog is confirmed; cancelling either dialog never calls it.
         */
        void onPaperlessChanged(boolean isEnabled);
    }

    public ClutterAdapter(ClutterListener listener) {
        this.listener = listener;
    }

    private ClutterModule getModule() {
        return (ClutterModule) moduleLazy.getValue();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ClutterModule module = getModule();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Intrinsics.checkNotNullExpressionValue(inflater, "from(parent.context)");
        // getModule returns the same lazy instance as above, so the inflated row and its holder
        // use one module.
        return new ClutterViewHolder(module.inflateView(inflater, parent), getModule());
    }

    @Override
    protected boolean isViewType(List<? extends ListItem> items, int position) {
        Intrinsics.checkNotNullParameter(items, "items");
        // Only ClutterModuleData items match, and position must be within the list; bindViewHolder
        // casts the item and holder without checking, so it relies on being called only where this
        // returns true and only with holders from onCreateViewHolder.
        return items.get(position) instanceof ClutterModule.ClutterModuleData;
    }

    @Override
    protected void bindViewHolder(List<? extends ListItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        ClutterViewHolder clutterViewHolder = (ClutterViewHolder) holder;
        ClutterModule.ClutterModuleData moduleData = (ClutterModule.ClutterModuleData) items.get(position);
        // Payloads are ignored, so even a partial update rebinds the whole row.
        clutterViewHolder.bind(moduleData, listener);
    }

    /**
     * Holds one row view and forwards binding to the shared module, which writes into this
     * holder's itemView.
     */
    public static final class ClutterViewHolder extends BaseViewHolder {
        private final ClutterModule module;

        public ClutterViewHolder(View view, ClutterModule module) {
            super(view, module);
            Intrinsics.checkNotNullParameter(view, "itemView");
            Intrinsics.checkNotNullParameter(module, "module");
            this.module = module;
        }

        public final void bind(ClutterModule.ClutterModuleData data, ClutterListener listener) {
            Intrinsics.checkNotNullParameter(data, "data");
            module.bind(itemView, data, listener);
        }
    }

    /**
     * Inflates and binds the paperless row; every bind call overwrites its view fields, so between
     * binds they point at the last row bound.
     */
    public static final class ClutterModule extends BaseModule {
        /**
         * Resolved once, when the module is built on first lazy access, and reused for both switch
         * texts.
         */
        private final String paperlessLabel = StringResources.Companion.getLocalizedString(R.string.ML_SETTING_Lbl_Paperless_Bill);
        private SwitchCompat switchView;
        private TextView statusText;

        /**
         * List item for the paperless row; besides its values it owns the switch's checked
         * listener, so binding the same item always reattaches the same listener instance.
         */
        public static final class ClutterModuleData implements ListItem {
            /**
             * The constructor leaves this unset; bind stores the adapter's listener here, and the
             * dialog callbacks read it only when a button is pressed, so the latest setListener
             * call is the one that counts.
             */
            private ClutterListener listener;
            private String data;
            private Account accountOverview;
            /**
             * Host passed to both confirmation dialogs.
             */
            private Activity activity;
            private final CompoundButton.OnCheckedChangeListener checkedListener;

            public ClutterModuleData(String data, Account accountOverview, Activity activity) {
                Intrinsics.checkNotNullParameter(data, "data");
                Intrinsics.checkNotNullParameter(accountOverview, "accountOverview");
                Intrinsics.checkNotNullParameter(activity, "activity");
                this.data = data;
                this.accountOverview = accountOverview;
                this.activity = activity;

                // Asks for confirmation before the paperless setting changes; cancelling flips the switch back.
                checkedListener = (buttonView, isChecked) -> {
                    // Resets the switch's accessibility description to the paperless label on each
                    // toggle.
                    StringResources.Companion.setContentDescription(
                            buttonView,
                            StringResources.Companion.getLocalizedString(R.string.ML_SETTING_Lbl_Paperless_Bill));
                    SwitchCompat switchView = (SwitchCompat) buttonView;
                    Intrinsics.checkNotNull(switchView);

                    // Detaching first stops the cancel path's toggle, which flips the switch back,
                    // from re-entering this listener and opening a second dialog; each dialog
                    // button reattaches the listener when it finishes.
                    switchView.setOnCheckedChangeListener(null);
                    // The branch follows the account's stored flag, not isChecked: an account with
                    // paperless true is bound with the switch on, so turning it off opens the
                    // unenroll dialog, where confirm reports false and cancel toggles the switch
                    // back on.
                    if (accountOverview.getPaperless()) {
                        ScmAlertDialog.Companion.buildAndShowWithDefaults(
                                ScmAlertDialog.Companion,
                                StringResources.Companion.getLocalizedString(R.string.ML_PaperlessUnEnrollConfirmationMessage),
                                activity,
                                StringResources.Companion.getLocalizedString(R.string.ML_PaperlessUnEnrollConfirmationTitle),
                                false,
                                StringResources.Companion.getLocalizedString(R.string.ML_UnEnroll),
                                unused -> {
                                    if (listener != null) {
                                        listener.onPaperlessChanged(false);
                                    }
                                    // Confirming leaves the switch where the user put it; the
                                    // account's flag is not changed here, so a later bind sets the
                                    // switch from whatever the account then reports.
                                    switchView.setOnCheckedChangeListener(getCheckedListener());
                                },
                                StringResources.Companion.getLocalizedString(R.string.ML_OTP_Btn_Cancel),
                                unused -> {
                                    switchView.toggle();
                                    switchView.setOnCheckedChangeListener(getCheckedListener());
                                },
                                null,
                                null,
                                0.0f,
                                false,
                                3848,
                                null);
                    } else {
                        ScmAlertDialog.Companion.buildAndShowWithDefaults(
                                ScmAlertDialog.Companion,
                                StringResources.Companion.getLocalizedString(R.string.ML_PaperlessEnrollConfirmationMessage),
                                activity,
                                StringResources.Companion.getLocalizedString(R.string.ML_PaperlessEnrollConfirmationTitle),
                                false,
                                StringResources.Companion.getLocalizedString(R.string.ML_Enroll),
                                unused -> {
                                    if (listener != null) {
                                        listener.onPaperlessChanged(true);
                                    }
                                    switchView.setOnCheckedChangeListener(getCheckedListener());
                                },
                                StringResources.Companion.getLocalizedString(R.string.ML_OTP_Btn_Cancel),
                                unused -> {
                                    switchView.toggle();
                                    switchView.setOnCheckedChangeListener(getCheckedListener());
                                },
                                null,
                                null,
                                0.0f,
                                false,
                                3848,
                                null);
                    }
                };
            }

            public final Account getAccountOverview() {
                return accountOverview;
            }

            public final CompoundButton.OnCheckedChangeListener getCheckedListener() {
                return checkedListener;
            }

            public final void setListener(ClutterListener listener) {
                this.listener = listener;
            }

            /**
             * Equality covers data, accountOverview and activity only; listener and
             * checkedListener are ignored, so two items with the same values are equal even when
             * their listeners differ.
             */
            @Override
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (!(other instanceof ClutterModuleData)) {
                    return false;
                }
                ClutterModuleData otherData = (ClutterModuleData) other;
                if (!Intrinsics.areEqual(data, otherData.data)) {
                    return false;
                }
                if (!Intrinsics.areEqual(accountOverview, otherData.accountOverview)) {
                    return false;
                }
                return Intrinsics.areEqual(activity, otherData.activity);
            }

            @Override
            public int hashCode() {
                // Combines the same three fields as equals, multiplying by 31 at each step: field
                // hash codes 1, 2 and 3 give (1*31+2)*31+3 = 1026. The constructor's null checks
                // keep these calls from failing.
                return (data.hashCode() * 31 + accountOverview.hashCode()) * 31 + activity.hashCode();
            }

            @Override
            public String toString() {
                return "ModuleData(data=" + data + ", accountOverview=" + accountOverview + ", activity=" + activity + ')';
            }
        }

        /**
         * findViewById returns null when the layout lacks an id, which is why the callers check
         * these fields before use.
         */
        private void bindViews(View view) {
            switchView = (SwitchCompat) view.<View>findViewById(R.id.btnSwitchClutter);
            statusText = (TextView) view.<View>findViewById(R.id.txtPaperLessBillStatus);
        }

        /**
         * Sets the same label for on and off, so the switch text does not change with its state.
         */
        private void updateSwitchLabels() {
            if (switchView != null) {
                switchView.setTextOn(paperlessLabel);
                switchView.setTextOff(paperlessLabel);
            }
        }

        public void bind(View itemView, ClutterModuleData data, ClutterListener listener) {
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(data, "data");

            bindViews(itemView);

            // Stores the adapter's listener on the item so the dialog callbacks can reach it.
            data.setListener(listener);
            if (switchView != null) {
                // Detaching before setChecked keeps the programmatic state change from opening the
                // confirmation dialog, both on first bind and when a recycled row is rebound.
                switchView.setOnCheckedChangeListener(null);
                switchView.setChecked(data.getAccountOverview().getPaperless());
            }
            if (switchView != null) {
                // Attaching this item's listener replaces the one the recycled row had from its
                // previous item.
                switchView.setOnCheckedChangeListener(data.getCheckedListener());
            }
            if (statusText != null) {
                // The status text is fixed and does not depend on the account's paperless state.
                statusText.setText(StringResources.Companion.getString(R.string.turn_on_paperless_bill));
            }

            updateSwitchLabels();
        }

        public View inflateView(LayoutInflater layoutInflater, ViewGroup parent) {
            Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
            // With attachToRoot false the row view itself is returned for RecyclerView to attach,
            // while parent still supplies its layout params.
            View inflate = layoutInflater.inflate(R.layout.dashboard_clutter_cell_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "layoutInflater.inflate(R\u2026cell_item, parent, false)");
            return inflate;
        }
    }

}
