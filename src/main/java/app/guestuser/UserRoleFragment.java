/*
 * Shows a list of roles, lets the user pick one and returns the choice to whoever opened the
 * screen. onViewCreated reads any preselected role from the arguments, labels the Done button,
 * wires the Done and Cancel clicks, configures the list and fills it with one item per role from
 * StringResources. Tapping a row stores the role in selectedRole and in the lazily built
 * UserRoleAdapter, then redraws the list. Done returns the role in an Intent, or shows an alert if
 * none is chosen, and Cancel returns an empty Intent. Views come from a per-view cache that is
 * emptied when the view is destroyed.
 */
package app.guestuser;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.guestaccess.UserRole;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.SCMButton;

import app.users.UserRoleAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.util.ScmAlertDialog;
import app.util.StringResources;
import app.util.ThemeHelper;

import app.ui.attrs.ViewIds;

import app.ui.delegate.DelegateAdapter;
import app.ui.delegate.DelegateManager;
import app.ui.delegate.ListItem;

import app.address.Role;

import app.ui.decoration.SpacingItemDecoration;

import kotlin.jvm.functions.Function0;

public final class UserRoleFragment extends BaseFragment {
    @NonNull
    public static final UserRoleFragment.Factory Companion = new UserRoleFragment.Factory();
    /**
     * The role currently chosen; it starts from the arguments and changes on each row tap, and
     * while it is null Done refuses to finish.
     */
    @Nullable
    private UserRole selectedRole;
    @NonNull
    private final UserRoleAdapter.UserRoleListener roleListener = (new UserRoleAdapter.UserRoleListener() {
        @Override
        public void onRoleSelected(@NonNull UserRole userRole) {
            // Keeps the fragment field and the adapter in step, then rebinds every row because the
            // adapter now holds a different selected role.
            UserRoleFragment.this.selectedRole = userRole;
            UserRoleFragment.this.getViewModel().setSelectedUserRole(UserRoleFragment.this.selectedRole);
            RecyclerView recyclerView = (RecyclerView)UserRoleFragment.this.findCachedViewById(ViewIds.userRoleList);
            if (recyclerView != null) {
                RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

        }
    });
    /**
     * Built on first access with the selectedRole of that moment; loadRoles makes that first
     * access after readArguments has run, so a preselected role from the arguments reaches the
     * adapter.
     */
    @NonNull
    private final Lazy<UserRoleAdapter> viewModel = LazyKt.lazy(new Function0<UserRoleAdapter>() {
        @NonNull
        @Override
        public final UserRoleAdapter invoke() {
            return new UserRoleAdapter(UserRoleFragment.this.roleListener, UserRoleFragment.this.selectedRole);
        }
    });
    /**
     * Views found by findCachedViewById, keyed by id; entries are valid only for the current view
     * hierarchy.
     */
    @NonNull
    public Map<Integer, View> viewCache52 = new LinkedHashMap<>();

    private final DelegateManager<List<ListItem>> createRoleList() {
        DelegateManager<List<ListItem>> delegateManager = new DelegateManager<>();
        // Registers the role adapter under key 2; it is the only delegate this manager gets.
        delegateManager.addDelegate(2, this.getViewModel());
        return delegateManager;
    }

    private final UserRoleAdapter getViewModel() {
        return this.viewModel.getValue();
    }

    private final void readArguments() {
        Bundle bundle = this.getArguments();
        // A missing bundle and a missing key both leave selectedRole null, so no role is
        // preselected.
        this.selectedRole = bundle != null ? (UserRole)bundle.getParcelable("com.pelnelio.scm.SELECTED_ROLE") : null;
    }

    private final void setupButtons() {
        UserRoleFragment fragment = this;
        SCMButton confirmButton = (SCMButton) findCachedViewById(ViewIds.doneButton);
        if (confirmButton != null) {
            // The handlers are static and take the fragment explicitly; each click reads
            // selectedRole when it happens, not when the listener is set.
            confirmButton.setOnClickListener(view -> onConfirmClicked(fragment, view));
        }

        SCMButton cancelButton = (SCMButton) findCachedViewById(ViewIds.cancelButton);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(view -> onCancelClicked(fragment, view));
        }

    }

    private static final void onConfirmClicked(UserRoleFragment fragment, View view) {
        // With a role chosen, result code -1 (Android's RESULT_OK value) carries it under the same
        // key that createArguments uses.
        if (fragment.selectedRole != null) {
            Intent intent = new Intent();
            intent.putExtra("com.pelnelio.scm.SELECTED_ROLE", (Parcelable)fragment.selectedRole);
            fragment.returnResultToCaller(-1, intent);
        } else {
            // Without a role nothing is returned; the alert is shown only while the fragment is
            // attached to an activity.
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                ScmAlertDialog.Companion.showAlert(ScmAlertDialog.companion, "Please select role.", activity, null, false,
                        null, null, null, null, null, null, 0.0F, false, 4092, null);
            }
        }

    }

    private static final void onCancelClicked(UserRoleFragment fragment, View view) {
        // Result code 0 is Android's RESULT_CANCELED value, sent with an Intent that carries no
        // extras.
        fragment.returnResultToCaller(0, new Intent());
    }

    private final void updateDoneButton() {
        SCMButton doneButton = (SCMButton) findCachedViewById(ViewIds.doneButton);
        if (doneButton != null) {
            doneButton.setText(StringResources.INSTANCE.getLabel(com.pelnelio.swg.R.string.ML_Common_Done));
        }

    }

    private final void setupRecyclerView() {
        // The list is looked up once per setting; after the first hit each lookup is served from
        // viewCache52, and a missing list view skips every step.
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(ViewIds.userRoleList);
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
        }

        RecyclerView recyclerView2 = (RecyclerView) findCachedViewById(ViewIds.userRoleList);
        if (recyclerView2 != null) {
            recyclerView2.setLayoutManager(new LinearLayoutManager(this.getContext()));
        }

        RecyclerView recyclerView3 = (RecyclerView) findCachedViewById(ViewIds.userRoleList);
        if (recyclerView3 != null) {
            recyclerView3.setItemAnimator(new DefaultItemAnimator());
        }

        RecyclerView recyclerView4 = (RecyclerView) findCachedViewById(ViewIds.userRoleList);
        if (recyclerView4 != null) {
            SpacingItemDecoration itemDecoration = new SpacingItemDecoration(ThemeHelper.INSTANCE.getDimensionPx(com.pelnelio.swg.R.dimen.horizontal_vertical_cell_spacing), 0, 2, null);
            recyclerView4.addItemDecoration(itemDecoration);
        }

    }

    private final void loadRoles() {
        // Each Role from StringResources becomes one UserRoleItem with the same fixed description
        // text, in list order.
        ArrayList<ListItem> roles = new ArrayList<>();

        for (Role role : StringResources.INSTANCE.getRoleList()) {
            UserRole userRole = new UserRole(role.getRoleId(), role.getRoleName(), "Lorem ipsum dolor sit amet, consectet adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco laboris nisi ut aliquip ex ea commodo conset.");
            roles.add(new UserRoleAdapter.UserRoleModule.UserRoleItem(userRole));
        }

        RecyclerView recyclerView = (RecyclerView) this.findCachedViewById(ViewIds.userRoleList);
        if (recyclerView != null) {
            recyclerView.setAdapter(new DelegateAdapter(roles, this.createRoleList()));
        }

    }

    // Finds a view of the current layout once and caches it by id.
    public View findCachedViewById(int id) {
        Map<Integer, View> cache = this.viewCache52;
        View cached = cache.get(id);
        // Only hits are cached; a null result, before the view exists or for an absent id, is
        // looked up again on the next call.
        if (cached == null) {
            View root = this.getView();
            if (root != null) {
                View found = root.findViewById(id);
                if (found != null) {
                    cache.put(id, found);
                    cached = found;
                    return cached;
                }
            }

            cached = null;
        }

        return cached;
    }

    @Override
    public void clearViews() {
        this.viewCache52.clear();
    }

    @Override
    public void onInit() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.pelnelio.swg.R.layout.fragment_user_role, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache here keeps a recreated view from being served views of the destroyed
        // layout.
        this.clearViews();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.readArguments();
        // Buttons and list settings come before loadRoles, so the adapter is attached to a list
        // that is already configured.
        this.updateDoneButton();
        this.setupButtons();
        this.setupRecyclerView();
        this.loadRoles();
    }

    @Override
    public void onSetup() {
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        // Supplies a toolbar titled Select Role only when the fragment is not nested in a parent
        // fragment; when nested it returns null.
        return this.getParentFragment() == null ? BaseFragment.createToolbarData(this, "Select Role", null, null, false, 14, null) : null;
    }

    public static final class Factory {

        private Factory() {
        }

        @NonNull
        public final Bundle createArguments(@Nullable UserRole selectedRole) {
            Bundle bundle = new Bundle();
            // For a null role the key is left out, which readArguments reads back as null.
            if (selectedRole != null) {
                bundle.putParcelable("com.pelnelio.scm.SELECTED_ROLE", (Parcelable)selectedRole);
            }
            return bundle;
        }

        @NonNull
        public final UserRoleFragment newInstance(@Nullable Bundle arguments) {
            // The given arguments are copied into a fresh bundle, so the fragment has non-null
            // arguments even for null input.
            UserRoleFragment fragment = new UserRoleFragment();
            Bundle bundle = new Bundle();
            if (arguments != null) {
                bundle.putAll(arguments);
            }
            fragment.setArguments(bundle);
            return fragment;
        }
    }

}
