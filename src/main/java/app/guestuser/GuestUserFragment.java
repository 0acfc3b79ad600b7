/*
 * Shows the signed-in user's guest users in a list and lets them add, edit, resend activation to
 * or remove guests. onViewCreated binds static text, wires buttons and links, configures the
 * RecyclerView and then asks GuestViewModel to fetch guests. Results arrive through the LiveData
 * observers registered in onInit and go to onGuestsLoaded, onResendResult, onRevokeResult or
 * onGuestUsersError. The guestUsers list is the fragment's working copy: each load replaces it, a
 * revoke removes selectedGuestUser from it, and updateEmptyState then switches between the list
 * layout and the empty layout. Add and edit open InviteUserFragment with request code 1003, and a
 * successful result reloads the list.
 */
package app.guestuser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.address.Account;
import app.ui.decoration.SpacingItemDecoration;
import app.guestaccess.GuestUser;
import app.network3.ApiError;
import app.preferences2.PreferenceViewModel;
import app.ui.attrs.ViewIds;
import app.ui.delegate.DelegateAdapter;
import app.ui.delegate.DelegateManager;
import app.ui.delegate.ListItem;
import app.users.GuestUserAdapter;
import app.util.ScmAlertDialog;
import app.util.SessionManager;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;
import auth.User;
import guest.GuestViewModel;

public final class GuestUserFragment extends BaseFragment {

    /**
     * Holds newInstance, which builds the fragment with a copied argument bundle.
     */
    public static final Companion Companion = new Companion();

    /**
     * Both view models are assigned only in onSetup and are null until then, so onInit and every
     * fetch, revoke or resend call depends on onSetup having run first.
     */
    private GuestViewModel viewModel;
    private PreferenceViewModel prefViewModel;
    /**
     * Guest chosen for revocation, set in revokeGuest before the request so that onRevokeResult
     * and removeSelectedGuestFromList know which guest the later result concerns; it keeps that
     * value until the next revoke.
     */
    private GuestUser selectedGuestUser;

    /**
     * Passed to every GuestUserAdapter built in createAdapterDelegates, so the row actions of each
     * rebuilt adapter reach the same handlers.
     */
    private final GuestUserAdapter.GuestUserActionListener guestUserListener;
    /**
     * Replaced wholesale on each load and shrunk by one guest after a revoke result.
     */
    private final ArrayList<GuestUser> guestUsers = new ArrayList<>();
    /**
     * Per-id view cache for findChildView, emptied in clearViews so views from a destroyed
     * hierarchy are not handed out again.
     */
    public Map<Integer, View> viewCache53 = new LinkedHashMap<>();

    public GuestUserFragment() {
        super();
        this.guestUserListener = new GuestUserAdapter.GuestUserActionListener() {
            @Override public void onRemove(GuestUser guestUser) {
                showRemoveDialog(guestUser);
            }

            @Override public void onResendActivation(GuestUser guestUser) {
                inviteGuest(guestUser);
            }

            @Override public void onEdit(GuestUser guestUser) {
                // Edits are ignored when the fragment is detached or the guest is not accessible,
                // so tapping such a row does nothing.
                if (getActivity() == null) return;
                if (!guestUser.isAccessible()) return;
                openEditGuest(guestUser);
            }
        };
    }

    /**
     * Each step looks the RecyclerView up again by id; after the first hit findChildView answers
     * from the cache, and when the view is missing that step is simply skipped.
     */
    private final void setupRecyclerView() {
        int recyclerId = ViewIds.rvGuestUsers;
        RecyclerView recyclerView = (RecyclerView) this.findChildView(recyclerId);
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
        }
        RecyclerView recyclerView1 = (RecyclerView) this.findChildView(recyclerId);
        if (recyclerView1 != null) {
            recyclerView1.setLayoutManager(new LinearLayoutManager(this.getContext()));
        }
        RecyclerView recyclerView2 = (RecyclerView) this.findChildView(recyclerId);
        if (recyclerView2 != null) {
            recyclerView2.setItemAnimator(new DefaultItemAnimator());
        }
        RecyclerView recyclerView3 = (RecyclerView) this.findChildView(recyclerId);
        if (recyclerView3 != null) {
            recyclerView3.addItemDecoration(
                    new SpacingItemDecoration(ThemeHelper.INSTANCE.getDimensionPx(R.dimen.margin_8dp), 0, 2, null));
        }
    }

    /**
     * Builds a new adapter on every call, then sets the add buttons from the selected account.
     * With an active account and fewer than five guests the add-more button is shown (four guests
     * shows it, five hides it). With an inactive or missing account both add buttons are hidden.
     * This method never shows the add-guest button; only updateEmptyState does.
     */
    private final void showGuestList(List<GuestUser> data) {
        ArrayList<ListItem> items = new ArrayList<>();
        for (GuestUser guestUser : data) {
            items.add(new GuestUserAdapter.GuestUserModule.GuestUserItem(guestUser));
        }

        RecyclerView recyclerView = (RecyclerView) this.findChildView(ViewIds.rvGuestUsers);
        if (recyclerView != null) {
            recyclerView.setAdapter(new DelegateAdapter(items, this.createAdapterDelegates()));
        }
        Account acc = StringResources.companion.getSelectedAccount();

        SCMButton button;
        if (acc != null && acc.isActive()) {
            // At most five guests can be invited
            if (data.size() < 5) {
                SCMButton addMoreButton = (SCMButton) this.findChildView(ViewIds.btnAddMoreGuest);
                if (addMoreButton != null) {
                    ViewUtilsKt.show(addMoreButton);
                }
                return;
            }

            button = (SCMButton) this.findChildView(ViewIds.btnAddMoreGuest);
            if (button == null) {
                return;
            }
        } else {
            SCMButton addMoreButton = (SCMButton) this.findChildView(ViewIds.btnAddMoreGuest);
            if (addMoreButton != null) {
                ViewUtilsKt.hide(addMoreButton);
            }
            button = (SCMButton) this.findChildView(ViewIds.btnAddGuestUser);
            if (button == null) {
                return;
            }
        }

        ViewUtilsKt.hide(button);
    }

    /**
     * When guestUsers is empty, the add-guest button is shown only for an active selected account;
     * otherwise the list is rebuilt through showGuestList, which then decides the add buttons.
     */
    private final void updateEmptyState() {
        if (this.guestUsers.isEmpty()) {
            ConstraintLayout listLayout = (ConstraintLayout) this.findChildView(ViewIds.layoutGuestList);
            if (listLayout != null) {
                ViewUtilsKt.hide(listLayout);
            }
            View emptyView = this.findChildView(ViewIds.layoutNoGuest);
            if (emptyView != null) {
                ViewUtilsKt.show(emptyView);
            }
            Account account = StringResources.companion.getSelectedAccount();
            boolean active = account != null && account.isActive();

            SCMButton addButton = (SCMButton) this.findChildView(ViewIds.btnAddGuestUser);
            if (active) {
                if (addButton != null) {
                    ViewUtilsKt.show(addButton);
                }
            } else if (addButton != null) {
                ViewUtilsKt.hide(addButton);
            }
        } else {
            ConstraintLayout listLayout = (ConstraintLayout) this.findChildView(ViewIds.layoutGuestList);
            if (listLayout != null) {
                ViewUtilsKt.show(listLayout);
            }
            View emptyView = this.findChildView(ViewIds.layoutNoGuest);
            if (emptyView != null) {
                ViewUtilsKt.hide(emptyView);
            }
            this.showGuestList(this.guestUsers);
        }
    }

    /**
     * Registers the guest row delegate under view type 1; each call makes a new manager and a new
     * GuestUserAdapter.
     */
    private final DelegateManager<List<ListItem>> createAdapterDelegates() {
        DelegateManager<List<ListItem>> manager = new DelegateManager<>();
        manager.addDelegate(1, new GuestUserAdapter(this.guestUserListener));
        return manager;
    }

    /**
     * Hides both the list and the empty layout while guests are fetched, so neither shows until
     * onGuestsLoaded or onGuestUsersError calls updateEmptyState. Without a session account
     * nothing is fetched and both layouts stay hidden.
     */
    private final void refreshSelectedUser() {
        ConstraintLayout listLayout = (ConstraintLayout) this.findChildView(ViewIds.layoutGuestList);
        if (listLayout != null) {
            ViewUtilsKt.hide(listLayout);
        }
        View emptyView = this.findChildView(ViewIds.layoutNoGuest);
        if (emptyView != null) {
            ViewUtilsKt.hide(emptyView);
        }
        SessionManager sessionManager = SessionManager.INSTANCE;
        if (sessionManager.getAccount() != null) {
            this.trackScreen();
            User user = sessionManager.getAccount();
            Objects.requireNonNull(user);
            this.viewModel.fetchGuestUsers(ViewUtilsKt.toLongOrDefault$default(user.getId(), 0L, 1, null));
        }
    }

    /**
     * The add buttons pass null and the edit action passes the tapped guest. Request code 1003
     * must match the check in onActivityResult for the list to reload afterwards.
     */
    private final void openEditGuest(GuestUser guestUser) {
        InviteUserFragment.FACTORY factory = InviteUserFragment.FACTORY;
        this.navigateWithResult(1003, factory.newInstance(factory.buildArguments(guestUser)));
    }

    /**
     * Only the action paired with the Yes label calls revokeGuest, so cancelling leaves the guest
     * in place.
     */
    private final void showRemoveDialog(GuestUser guestUser) {
        ScmAlertDialog.Launcher launcher = ScmAlertDialog.companion;
        String message = this.getMlString(R.string.ML_RemoveGuestConfirmationMessage);
        FragmentActivity activity = this.getActivity();
        Objects.requireNonNull(activity);
        String title = this.getMlString(R.string.ML_RemoveGuestConfirmationTitle);
        String cancel = this.getMlString(R.string.ML_OTP_Btn_Cancel);
        ScmAlertDialog.Launcher.buildAndShow$default(launcher, message, activity, title, false,
                this.getMlString(R.string.ML_EFFICIENCY_Yes), view -> revokeGuest(guestUser), cancel, null, null,
                null, 0.0F, false, 3976, null);
    }

    /**
     * The result comes back later through the revoke LiveData, so the guest is stored first for
     * onRevokeResult to use. Without a signed-in account no request is sent and nothing is stored.
     */
    private final void revokeGuest(GuestUser guestUser) {
        User user = SessionManager.INSTANCE.getAccount();
        if (user != null) {
            this.selectedGuestUser = guestUser;
            this.trackScreen();
            this.viewModel.revokeGuestUser(ViewUtilsKt.toLongOrDefault$default(user.getId(), 0L, 1, null),
                    ViewUtilsKt.toLongOrDefault$default(guestUser.getGuestId(), 0L, 1, null));
        }
    }

    /**
     * The outcome message is shown by onResendResult; nothing is sent when no account is signed
     * in.
     */
    private final void inviteGuest(GuestUser guestUser) {
        User user = SessionManager.INSTANCE.getAccount();
        if (user != null) {
            this.trackScreen();
            this.viewModel.resendInvitation(ViewUtilsKt.toLongOrDefault$default(user.getId(), 0L, 1, null),
                    ViewUtilsKt.toLongOrDefault$default(guestUser.getGuestId(), 0L, 1, null));
        }
    }

    /**
     * Runs through the callback handed to the revoke result dialog rather than straight on the
     * result; with no selected guest it only refreshes the layout.
     */
    private final void removeSelectedGuestFromList() {
        GuestUser guestUser = this.selectedGuestUser;
        if (guestUser != null) {
            this.guestUsers.remove(guestUser);
        }

        this.updateEmptyState();
    }

    /**
     * The title-description link is built from text that bindStaticText sets, which is why
     * onViewCreated calls bindStaticText first.
     */
    private final void setupListeners() {
        SCMButton addButton = (SCMButton) this.findChildView(ViewIds.btnAddGuestUser);
        if (addButton != null) {
            addButton.setOnClickListener(view -> openEditGuest(null));
        }

        SCMButton addMoreButton = (SCMButton) this.findChildView(ViewIds.btnAddMoreGuest);
        if (addMoreButton != null) {
            addMoreButton.setOnClickListener(view -> openEditGuest(null));
        }

        StringResources.Companion resources = StringResources.companion;
        int inviteDescId = ViewIds.tvInviteDesc;
        SCMTextView inviteDesc = (SCMTextView) this.findChildView(inviteDescId);
        resources.makeLinkClickable(inviteDesc, ((SCMTextView) this.findChildView(inviteDescId)).getText().toString(),
                "please visit our FAQs", new InviteDescLinkListener());
        int titleDescId = ViewIds.tvTitleDesc;
        SCMTextView titleDesc = (SCMTextView) this.findChildView(titleDescId);
        resources.makeLinkClickable(titleDesc, ((SCMTextView) this.findChildView(titleDescId)).getText().toString(),
                "please visit our FAQs", new TitleDescLinkListener());
    }

    /**
     * Clears before adding, so a reload never duplicates guests.
     */
    private final void onGuestsLoaded(List<GuestUser> guests) {
        this.dismissLoading();
        this.guestUsers.clear();
        this.guestUsers.addAll(guests);
        this.updateEmptyState();
    }

    private final void onResendResult(String message) {
        this.dismissLoading();
        ScmAlertDialog.Launcher launcher = ScmAlertDialog.companion;
        FragmentActivity activity = this.getActivity();
        Objects.requireNonNull(activity);
        ScmAlertDialog.Launcher.buildAndShow$default(launcher, message, activity, null, false, null, null, null, null,
                null, null, 0.0F, false, 4092, null);
    }

    /**
     * For an approved guest the preference view model is also told to update service accounts with
     * that guest's service account and id.
     */
    private final void onRevokeResult(String message) {
        this.dismissLoading();
        ScmAlertDialog.Launcher launcher = ScmAlertDialog.companion;
        FragmentActivity activity = this.getActivity();
        Objects.requireNonNull(activity);
        ScmAlertDialog.Launcher.buildAndShow$default(launcher, message, activity, null, false, null,
                view -> removeSelectedGuestFromList(), null, null, null, null, 0.0F, false, 4052, null);
        GuestUser gUser = this.selectedGuestUser;
        if (gUser != null && gUser.isApproved()) {
            this.prefViewModel.updateServiceAccounts(gUser.getServiceAccount(),
                    ViewUtilsKt.toLongOrDefault$default(gUser.getGuestId(), 0L, 1, null), true);
        }
    }

    /**
     * Only a failed guest-list fetch clears the list and shows the empty state; a failed resend or
     * revoke keeps the current list. Every error, whatever its tag, ends with a dialog showing its
     * message.
     */
    private final void onGuestUsersError(ApiError error) {
        this.dismissLoading();
        if ("GET_GUEST_USERS_TAG".equals(error.getRequestTag())) {
            this.guestUsers.clear();
            this.updateEmptyState();
        }

        ScmAlertDialog.Launcher launcher = ScmAlertDialog.companion;
        String message = error.getMessage();
        FragmentActivity activity = this.getActivity();
        Objects.requireNonNull(activity);
        ScmAlertDialog.Launcher.buildAndShow$default(launcher, message, activity, null, false, null, null, null, null,
                null, null, 0.0F, false, 4092, null);
    }

    /**
     * With an inactive or missing account both add buttons are hidden before any data loads; with
     * an active one add-more is shown here and may later be hidden by showGuestList.
     */
    private final void bindStaticText() {
        TextView header = (IconTextView) this.findChildView(ViewIds.tvGuestUsersHeader);
        if (header != null) {
            header.setText(this.getString(R.string.scm_guest_users));
        }

        TextView title = (SCMTextView) this.findChildView(ViewIds.tvTitle);
        if (title != null) {
            title.setText(this.getMlString(R.string.ML_MYACCOUNT_InviteGuestUser));
        }

        TextView titleDesc = (SCMTextView) this.findChildView(ViewIds.tvTitleDesc);
        if (titleDesc != null) {
            titleDesc.setText(this.getMlString(R.string.ML_InviteGuestUser_Info));
        }

        int addButtonId = ViewIds.btnAddGuestUser;
        Button addButton = (SCMButton) this.findChildView(addButtonId);
        if (addButton != null) {
            addButton.setText(this.getMlString(R.string.ML_AddGuestUser));
        }

        Account account = StringResources.companion.getSelectedAccount();
        if (account != null && account.isActive()) {
            SCMButton addMoreButton = (SCMButton) this.findChildView(ViewIds.btnAddMoreGuest);
            if (addMoreButton != null) {
                ViewUtilsKt.show(addMoreButton);
            }
        } else {
            SCMButton addMoreButton = (SCMButton) this.findChildView(ViewIds.btnAddMoreGuest);
            if (addMoreButton != null) {
                ViewUtilsKt.hide(addMoreButton);
            }
            SCMButton addGuestButton = (SCMButton) this.findChildView(addButtonId);
            if (addGuestButton != null) {
                ViewUtilsKt.hide(addGuestButton);
            }
        }
    }

    /**
     * Only hits are cached. A missing view, or a lookup made while getView is null, returns null
     * and is searched for again on the next call.
     */
    public View findChildView(int id) {
        Map<Integer, View> cache = this.viewCache53;
        View view = cache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root != null) {
                view = root.findViewById(id);
                if (view != null) {
                    cache.put(id, view);
                    return view;
                }
            }
            view = null;
        }

        return view;
    }

    @Override public void clearViews() {
        this.viewCache53.clear();
    }

    /**
     * Each observer is tied to this fragment's lifecycle; the state stream carries ApiError
     * values.
     */
    @Override public void onInit() {
        this.viewModel.getGuests().observe(this, guests -> onGuestsLoaded(guests));
        this.viewModel.getResendResult().observe(this, message -> onResendResult(message));
        this.viewModel.getRevokeResult().observe(this, message -> onRevokeResult(message));
        this.viewModel.getState().observe(this, error -> onGuestUsersError(error));
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled add/edit screens leave the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 1003) {
            // Reloading from the server brings in new and edited guests.
            this.refreshSelectedUser();
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guest_user, container, false);
    }

    /**
     * A recreated view hierarchy must not reuse cached views from the old one.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        this.clearViews();
    }

    /**
     * Order matters: text is bound before setupListeners reads it for the links, and the fetch
     * runs last, once the RecyclerView is configured.
     */
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.bindStaticText();
        this.setupListeners();
        this.setupRecyclerView();
        this.refreshSelectedUser();
    }

    /**
     * Both view models are scoped to this fragment and must exist before onInit and onViewCreated
     * use them.
     */
    @Override
    public void onSetup() {
        this.viewModel = new ViewModelProvider(this).get(GuestViewModel.class);
        this.prefViewModel = new ViewModelProvider(this).get(PreferenceViewModel.class);
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        // A nested fragment gets no toolbar of its own and returns null.
        return this.getParentFragment() == null
            ? BaseFragment.buildToolbar$default(this, StringResources.companion.getStringById(R.string.ML_MYACCOUNT_InviteGuestUser), null, null, false, 14, null)
            : null;
    }

    public static final class Companion {

        private Companion() {
            super();
        }

        /**
         * A null args gives the fragment an empty bundle; otherwise every entry is copied into a
         * new one.
         */
        public final GuestUserFragment newInstance(Bundle args) {
            GuestUserFragment fragment = new GuestUserFragment();
            Bundle arguments = new Bundle();
            if (args != null) {
                arguments.putAll(args);
            }

            fragment.setArguments(arguments);
            return fragment;
        }
    }
}
