/*
 * Shows user roles as selectable rows and reports a tapped role to a listener. The adapter takes
 * positions that hold a UserRoleItem. It creates rows through one lazily made UserRoleModule that
 * all holders share. On bind, it passes the item, the listener and the adapter's selected role to
 * that module. The module resets the row, marks it selected when the item's role id equals the
 * selected role's id, and sets up the row container to report its role. A tap only calls the
 * listener; it does not change the stored selection.
 */
package app.users;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.application.widget.SCMRadioButton;
import com.pelnelio.swg.R;

import java.util.List;

import app.guestaccess.UserRole;
import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.ListItem;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class UserRoleAdapter extends AdapterDelegate<List<? extends app.ui.delegate.ListItem>> {

    /**
     * The role drawn as checked on each bind. When it is null, every row is drawn unchecked.
     */
    private UserRole selectedUserRole;

    /**
     * Created on first use; every holder from onCreateViewHolder gets this same module.
     */
    private final Lazy moduleLazy = LazyKt.lazy(UserRoleModuleFactory.INSTANCE);

    private final UserRoleModule getModule() {
        return (UserRoleModule) moduleLazy.getValue();
    }

    /**
     * May be null. RoleClickListener checks it before each call.
     */
    private app.users.UserRoleAdapter.UserRoleListener listener;

    public UserRoleAdapter(UserRoleListener userRoleListener, UserRole userRole) {
        super();
        listener = userRoleListener;
        selectedUserRole = userRole;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = getModule().createView(LayoutInflater.from(parent.getContext()), parent);
        return new UserRoleViewHolder(view, getModule());
    }

    @Override
    protected boolean isForViewType(List<? extends app.ui.delegate.ListItem> items, int position) {
        Intrinsics.checkNotNullParameter(items, "items");
        return items.get(position) instanceof UserRoleModule.UserRoleItem;
    }

    @Override
    protected void bindViewHolder(List<? extends app.ui.delegate.ListItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        // The casts below rely on isForViewType having matched this position. Payloads are
        // ignored, so each bind redraws the whole row using the current selectedUserRole.
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        ((UserRoleViewHolder) holder).bind((UserRoleModule.UserRoleItem) items.get(position), listener, selectedUserRole);
    }

    /**
     * Forwards its itemView, the listener and the selected role to the shared module on each bind.
     */
    public static final class UserRoleViewHolder extends app.ui.delegate.BaseViewHolder {
        private final UserRoleModule module;

        /**
         * Initialize the ViewHolder.
         *
         * @param itemView The main view of the cell.
         * @param module   The module used for binding the data.
         */
        public UserRoleViewHolder(View itemView, UserRoleModule module) {
            super(itemView, module);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(module, "module");
            this.module = module;
        }

        /**
         * Bind the data to the UI module.
         * @param data The module data.
         * @param listener Notified when the role is picked.
         * @param userRole The currently selected role, or null.
         */
        public final void bind(UserRoleModule.UserRoleItem data,
                               app.users.UserRoleAdapter.UserRoleListener listener,
                               UserRole userRole) {
            Intrinsics.checkNotNullParameter(data, "data");
            module.bind(itemView, data, listener, userRole);
        }
    }
    /**
     * Fields point at the child views of the row last bound, and a field is null where the layout
     * lacks that id.
     */
    public static final class UserRoleModule extends BaseModule {
        private View itemView;
        private SCMRadioButton radioButton;
        private TextView descriptionText;
        private TextView titleText;
        private View containerView;

        public final void bind(View view, UserRoleItem data, UserRoleListener listener, UserRole previousRole) {
            Intrinsics.checkNotNullParameter(view, "itemView");
            Intrinsics.checkNotNullParameter(data, "data");
            // This runs first because the shared module still holds the previous row's views.
            bindViews(view);
            TextView titleView = titleText;
            if (titleView != null) {
                titleView.setText(data.getUserRole().getRoleLabel());
            }
            SCMRadioButton tintedButton = radioButton;
            if (tintedButton != null) {
                tintedButton.syncTextColorWithTint();
            }
            TextView descriptionView = descriptionText;
            if (descriptionView != null) {
                descriptionView.setText(data.getUserRole().getRoleDesc());
            }
            // Unchecks the button and clears the container background before the selection is
            // applied, so a recycled row starts from a plain state.
            RadioButton resetButton = radioButton;
            if (resetButton != null) {
                resetButton.setChecked(false);
            }
            View container = containerView;
            if (container != null) {
                container.setBackground(null);
            }
            ThemeHelper themeHelper = ThemeHelper.INSTANCE;
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
            // Each bind gives the row a new themed card background built from the row's own
            // context.
            view.setBackground(themeHelper.createThemedCard(context));
            // Matches by role id rather than by the objects: a selected role with id 3 checks the
            // row whose role has id 3. A null selection matches no row.
            boolean isSelected = previousRole != null && data.getUserRole().getRoleId() == previousRole.getRoleId();
            RadioButton selectedButton = radioButton;
            if (selectedButton != null) {
                selectedButton.setChecked(isSelected);
            }
            TextView selectedTitle = titleText;
            if (selectedTitle != null) {
                selectedTitle.setSelected(isSelected);
            }
            TextView selectedDescription = descriptionText;
            if (selectedDescription != null) {
                selectedDescription.setSelected(isSelected);
            }
            // The selected flag is set on the title, the description and the row itself, so all
            // three reflect the same choice.
            view.setSelected(isSelected);
            View rootView = itemView;
            if (rootView != null) {
                ViewUtilsKt.applyForegroundStyle(rootView);
            }
            View clickableContainer = containerView;
            if (clickableContainer != null) {
                // A new listener carrying this row's item is set on each bind, so a recycled
                // container reports the role it now shows.
                clickableContainer.setOnClickListener(new RoleClickListener(listener, data));
            }
        }

        /**
         * Holds the listener and item captured at bind time. A tap forwards only the item's role
         * and leaves the adapter's selection unchanged.
         */
        public static final class RoleClickListener implements View.OnClickListener {
            final app.users.UserRoleAdapter.UserRoleListener listener;
            final UserRoleItem item;

            RoleClickListener(app.users.UserRoleAdapter.UserRoleListener userRoleListener, UserRoleItem userRoleItem) {
                this.listener = userRoleListener;
                this.item = userRoleItem;
            }

            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                app.users.UserRoleAdapter.UserRoleListener userRoleListener = this.listener;
                if (userRoleListener != null) {
                    userRoleListener.onRoleSelected(this.item.getUserRole());
                }
            }
        }

        @Override // app.ui.delegate.BaseModule
        public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
            // attachToRoot is false because RecyclerView adds the cell to its parent itself.
            View inflate = layoutInflater.inflate(R.layout.user_role_list_cell, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "layoutInflater.inflate(R…list_cell, parent, false)");
            return inflate;
        }



        private final void bindViews(View view) {
            itemView = view;
            titleText = view != null ? (TextView) view.findViewById(R.id.tvRole) : null;
            descriptionText = itemView != null ? (TextView) itemView.findViewById(R.id.tvRoleDesc) : null;
            radioButton = itemView != null ? (SCMRadioButton) itemView.findViewById(R.id.rbRole) : null;
            // The container is kept for bind's background reset and click listener, and it gets
            // the foreground style here on every lookup.
            View findViewById = itemView != null ? itemView.findViewById(R.id.itemContainer) : null;
            containerView = findViewById;
            if (findViewById != null) {
                ViewUtilsKt.applyForegroundStyle(findViewById);
            }
        }

        /**
         * Wraps one UserRole as a list entry. Equality and hash come from the role alone.
         */
        public static final class UserRoleItem implements ListItem {

            private final UserRole userRole;

            public final UserRole getUserRole() {
                return this.userRole;
            }

            public UserRoleItem(UserRole userRole) {
                // The non-null check lets hashCode call userRole.hashCode() without a null guard.
                Intrinsics.checkNotNullParameter(userRole, "userRole");
                this.userRole = userRole;

            }

            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                if (!(obj instanceof UserRoleItem)) {
                    return false;
                }
                UserRoleItem other = (UserRoleItem) obj;
                if (!Intrinsics.areEqual(this.userRole, other.userRole)) {
                    return false;
                }
                return true;
            }

            public int hashCode() {
                return this.userRole.hashCode();
            }

            public String toString() {
                return "ModuleData(userRole=" + this.userRole + ")";
            }
        }


    }

    /**
     * Receives the role of a tapped row.
     */
    public interface UserRoleListener {
        void onRoleSelected(UserRole userRole);
    }
    /**
     * Sets the role shown as selected.
     * @param selectedRole A role to be selected. Pass null to remove older one.
     */
    public final void setSelectedUserRole(UserRole selectedRole) {
        // Only stores the role. Rows already on screen keep their checked state until they are
        // bound again.
        this.selectedUserRole = selectedRole;
    }


}
