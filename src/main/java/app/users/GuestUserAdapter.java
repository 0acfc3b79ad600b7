/*
 * Shows guest users as rows of a RecyclerView through an adapter delegate, and sends the actions
 * picked from a row's menu to a listener. The adapter takes any list position that holds a
 * GuestUserItem. It inflates the row through one lazily created GuestUserModule and wraps the row
 * in a GuestUserViewHolder. On bind, the holder passes the row view, the item and the listener to
 * the module. The module looks up the row's child views, fills in the texts and the status
 * outline, and sets up the more icon to open a popup of actions. Every holder the adapter creates
 * shares that one module, so the module's view fields describe only the row being bound at the
 * moment.
 */
package app.users;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.swg.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.address.Account;
import app.guestaccess.GuestUser;
import app.drawable.ShapeBuilder;
import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.ListItem;
import app.util.ColorHelper;
import app.util.DateUtils;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import menu.SCMMenuItem;
import menu.MenuPopup;

public final class GuestUserAdapter extends AdapterDelegate<List<? extends app.ui.delegate.ListItem>> {

    /**
     * The module is created on first use and then reused: onCreateViewHolder passes this same
     * instance to every holder it makes.
     */
    private final Lazy moduleLazy = LazyKt.lazy(GuestUserModuleFactory.INSTANCE);

    private final GuestUserModule getModule() {
        return (GuestUserModule) moduleLazy.getValue();
    }

    /**
     * This listener is not checked for null here. Inside the popup, every menu pick checks it
     * before calling it.
     */
    private GuestUserActionListener listener;

    public GuestUserAdapter(GuestUserActionListener guestUserActionListener) {
        super();
        listener = guestUserActionListener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The same lazy module both inflates the row and goes into the holder, so no new module is
        // made per row.
        View view = getModule().createView(LayoutInflater.from(parent.getContext()), parent);
        return new GuestUserViewHolder(view, getModule());
    }

    @Override
    protected boolean isForViewType(List<? extends app.ui.delegate.ListItem> items, int position) {
        Intrinsics.checkNotNullParameter(items, "items");
        // A GuestUserItem at this position is what bindViewHolder relies on when it casts the item
        // without checking.
        return items.get(position) instanceof GuestUserModule.GuestUserItem;
    }

    @Override
    protected void bindViewHolder(List<? extends app.ui.delegate.ListItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        // The casts below rely on isForViewType having matched this position and on the holder
        // having come from onCreateViewHolder. Payloads are not read, so every bind sets every
        // part of the row again.
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        ((GuestUserViewHolder) holder).bind((GuestUserModule.GuestUserItem) items.get(position), listener);
    }

    /**
     * Keeps the shared module so that bind can forward this holder's itemView to it. The module is
     * also given to the base class.
     */
    public static final class GuestUserViewHolder extends app.ui.delegate.BaseViewHolder {
        private final GuestUserModule module;

        /**
         * Initialize the ViewHolder.
         *
         * @param itemView The main view of the cell.
         * @param module   The module used for binding the data.
         */
        public GuestUserViewHolder(View itemView, GuestUserModule module) {
            super(itemView, module);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(module, "module");
            this.module = module;
        }

        /**
         * Bind the data to the UI module.
         * @param data The module data.
         * @param listener Receives the actions picked from the item's menu.
         */
        public final void bind(GuestUserModule.GuestUserItem data,
                               GuestUserActionListener listener) {
            Intrinsics.checkNotNullParameter(data, "data");
            // The module rebinds its view fields to this itemView before drawing, which is what
            // lets one module serve every holder.
            module.bind(itemView, data, listener);
        }
    }

    /**
     * Callbacks for the three entries of the row's popup menu. Each one receives the row's
     * GuestUser.
     */
    public interface GuestUserActionListener {
        void onEdit(GuestUser guestUser);
        void onRemove(GuestUser guestUser);
        void onResendActivation(GuestUser guestUser);
    }

    /**
     * Holds the child views of the row last passed to bind. Each field is null when the layout has
     * no view with that id, so every use checks it first.
     */
    public static final class GuestUserModule extends BaseModule {
        public static final Companion companion = new Companion(null);
        private View itemView;
        private TextView nameText;
        private TextView emailText;
        private TextView roleText;
        private TextView accountText;
        private TextView invitationDateText;
        private TextView expirationDateText;
        private TextView statusText;
        private IconTextView moreIcon;

        public final void bind(View view, GuestUserItem data, GuestUserActionListener listener) {
            Intrinsics.checkNotNullParameter(view, "itemView");
            Intrinsics.checkNotNullParameter(data, "data");
            // This must run first, because the fields still point at the previously bound row
            // until bindViews replaces them.
            bindViews(view);

            TextView emailView = emailText;
            if (emailView != null) {
                emailView.setText(data.getGuestUser().getEmail());
            }
            TextView roleView = roleText;
            if (roleView != null) {
                roleView.setText(StringResources.Companion.getString(R.string.ML_Role) + ": " + data.getGuestUser().getRoleName());
            }
            String accounts;
            // More than one account shows a count: three accounts give "Account: 3 Accounts". One
            // account shows its trimmed number. An empty list passes null to trimOrEmpty.
            if (data.getGuestUser().getServiceAccount().size() > 1) {
                accounts = data.getGuestUser().getServiceAccount().size() + " Accounts";
            } else {
                Account firstAccount = CollectionsKt.firstOrNull(data.getGuestUser().getServiceAccount());
                accounts = ViewUtilsKt.trimOrEmpty(firstAccount != null ? firstAccount.getServiceAccountNumber() : null);
            }
            TextView accountView = accountText;
            if (accountView != null) {
                accountView.setText(StringResources.Companion.getString(R.string.ML_Account) + ": " + accounts);
            }
            TextView invitationView = invitationDateText;
            if (invitationView != null) {
                StringResources strings = StringResources.Companion;
                DateUtils dateUtils = DateUtils.INSTANCE;
                // The created date is parsed with a pattern that includes milliseconds, while the
                // access period below uses a pattern without them.
                invitationView.setText(strings.getString(R.string.ML_InvitationDate) + ": " + dateUtils.convertToDefaultFormat(data.getGuestUser().getCreatedDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS", false));
            }
            // When the access period is blank, the label is still written with nothing after it,
            // so a recycled row does not keep the date of the user it showed before.
            if (ViewUtilsKt.isNotBlank(data.getGuestUser().getAccessPeriod())) {
                TextView expirationView = expirationDateText;
                if (expirationView != null) {
                    StringResources strings = StringResources.Companion;
                    DateUtils dateUtils = DateUtils.INSTANCE;
                    expirationView.setText(strings.getString(R.string.ML_AccessExpires) + ": " + dateUtils.convertToDefaultFormat(data.getGuestUser().getAccessPeriod(), "yyyy-MM-dd'T'HH:mm:ss", false));
                }
            } else {
                TextView expirationView = expirationDateText;
                if (expirationView != null) {
                    expirationView.setText(StringResources.Companion.getString(R.string.ML_AccessExpires) + ": ");
                }
            }
            TextView nameView = nameText;
            if (nameView != null) {
                nameView.setText(data.getGuestUser().getName());
            }
            TextView statusView = statusText;
            if (statusView != null) {
                String status = data.getGuestUser().getStatusName();
                // The status name is upper-cased with the device's default locale, so casing
                // follows that locale's rules, e.g. "abc" becomes "ABC".
                Locale locale = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                String upperCase = status.toUpperCase(locale);
                Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(locale)");
                statusView.setText(upperCase);
            }
            TextView statusBackgroundView = statusText;
            if (statusBackgroundView != null) {
                // The status label gets a transparent, rounded background with an outline. The
                // stroke is huc_color when status equals 1 and color_pending for any other value.
                statusBackgroundView.setBackground(new ShapeBuilder()
                    .setSolidColor(Color.TRANSPARENT)
                    .setCornerRadius(ThemeHelper.INSTANCE.getDimensionPx(R.dimen.card_corner_radius))
                    .setStrokeColor(ColorHelper.INSTANCE.getColor(data.getGuestUser().getStatus() == 1 ? R.color.huc_color : R.color.color_pending))
                    .build());
            }

            // The actions menu is hidden only for a current account that is not active
            Account currentAccount = StringResources.Companion.getCurrentAccount();
            // A null current account does not hide the menu, so in that case the icon is shown and
            // clickable.
            boolean hideMenu = currentAccount != null && !currentAccount.isActive();
            final IconTextView moreView = moreIcon;
            if (hideMenu) {
                if (moreView != null) {
                    ViewUtilsKt.makeInvisible(moreView);
                }
                IconTextView hiddenView = moreIcon;
                if (hiddenView != null) {
                    // The click listener is cleared as well as the icon being hidden, because a
                    // recycled row may still hold the listener set for an earlier user.
                    hiddenView.setOnClickListener(null);
                }
            } else {
                if (moreView != null) {
                    ViewUtilsKt.show(moreView);
                }
                IconTextView clickableView = moreIcon;
                if (clickableView != null) {
                    // The lambda captures this row's data and listener, and each rebind replaces
                    // it with one for the row's new user.
                    clickableView.setOnClickListener(v -> {
                        showActionMenu(data, listener, v);
                    });
                }
            }
        }

        /**
         * Builds a fresh list of entries on every tap, then shows it in a MenuPopup whose click
         * handler maps each entry id back to a listener call.
         */
        private static final void showActionMenu(GuestUserItem data, GuestUserActionListener listener, View view) {
            List<SCMMenuItem> items = new ArrayList<>();

            // Menu items depend on the guest user's access and status
            if (data.getGuestUser().isAccessible()) {
                items.add(new SCMMenuItem("edit", app.util.StringResources.Companion.getString(R.string.ML_Edit)));
            }
            // Worked case: an accessible user with status 0 gets Edit, Remove and Resend
            // Activation. A user with status 2 gets no Remove entry. Any status other than 0 gets
            // no resend entry.
            if (data.getGuestUser().getStatus() != 2) {
                items.add(new SCMMenuItem("remove", app.util.StringResources.Companion.getString(R.string.ML_Remove)));
            }
            if (data.getGuestUser().getStatus() == 0) {
                String value = app.util.StringResources.Companion.getString(R.string.ML_ResendActivation);
                items.add(new SCMMenuItem("resent_activation", value));
            }

            // Create the popup menu
            MenuPopup popup = new MenuPopup(view.getContext(), view);
            // The popup receives its own copy of the built list.
            popup.setItems(new ArrayList<>(items));
            popup.setItemClickListener(new MenuPopup.ItemClickListener() {
                @Override
                public void onItemClick(SCMMenuItem item) {
                    // Handle the menu item click (edit, remove, resend activation)
                    String itemId = item.getId();
                    // Each case must match an id given to an SCMMenuItem above. An id without a
                    // case is ignored.
                    switch (itemId) {
                        case "edit":
                            if (listener != null) {
                                listener.onEdit(data.getGuestUser());
                            }
                            break;
                        case "remove":
                            if (listener != null) {
                                listener.onRemove(data.getGuestUser());
                            }
                            break;
                        case "resent_activation":
                            if (listener != null) {
                                listener.onResendActivation(data.getGuestUser());
                            }
                            break;
                    }
                }
            });

            // Shows the popup, which was built with the tapped view, using show's default
            // arguments.
            MenuPopup.show$default(popup, 0, 1, null);
        }

        @Override
        public View createView(LayoutInflater inflater, ViewGroup parent) {
            Intrinsics.checkNotNullParameter(inflater, "layoutInflater");
            // attachToRoot is false because RecyclerView adds the row to its parent itself.
            return inflater.inflate(R.layout.guest_user_item_view, parent, false);
        }
        /**
         * Bind outlets.
         * @param view The main view.
         */
        private final void bindViews(View view) {
            // Replaces all eight references together. The first lookup reads the parameter and the
            // rest read the just-assigned itemView, which holds the same view.
            itemView = view;
            nameText = view != null ? (TextView) view.findViewById(R.id.tvGuestUserName) : null;
            emailText = itemView != null ? (TextView) itemView.findViewById(R.id.tvGuestUserEmail) : null;
            roleText = itemView != null ? (TextView) itemView.findViewById(R.id.tvGuestUserRole) : null;
            accountText = itemView != null ? (TextView) itemView.findViewById(R.id.tvGuestUserAccount) : null;
            invitationDateText = itemView != null ? (TextView) itemView.findViewById(R.id.tvInvitationDate) : null;
            expirationDateText = itemView != null ? (TextView) itemView.findViewById(R.id.tvExpirationDate) : null;
            statusText = itemView != null ? (TextView) itemView.findViewById(R.id.tvStatus) : null;
            moreIcon = itemView != null ? (IconTextView) itemView.findViewById(R.id.icMore) : null;
        }

        /**
         * Wraps one GuestUser as a list entry. Equality and hash both come from the GuestUser
         * alone, so two items for equal users count as equal.
         */
        public static final class GuestUserItem implements ListItem {

            private final GuestUser guestUser;

            public final GuestUser getGuestUser() {
                return this.guestUser;
            }

            public GuestUserItem(GuestUser guestUser) {
                // The non-null check lets hashCode call guestUser.hashCode() without a null guard.
                Intrinsics.checkNotNullParameter(guestUser, "guestUser");
                this.guestUser = guestUser;

            }

            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                if (!(obj instanceof GuestUserItem)) {
                    return false;
                }
                GuestUserItem other = (GuestUserItem) obj;
                if (!Intrinsics.areEqual(this.guestUser, other.guestUser)) {
                    return false;
                }
                return true;
            }

            public int hashCode() {
                return this.guestUser.hashCode();
            }

            public String toString() {
                // Prints as ModuleData(guestUser=...), using the GuestUser's own toString.
                return "ModuleData(guestUser=" + this.guestUser + ")";
            }
        }

        /**
         * Has no members. The public constructor that takes a DefaultConstructorMarker only
         * delegates to the private one.
         */
        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }
        }
    }
}
