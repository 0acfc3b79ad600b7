/*
 * The fragment lists the accounts held by ServiceAddressRepository and rebuilds the adapter
 * whenever the view model's account tags change. viewModel is assigned in onSetup and used in
 * onViewCreated, so setup must run first. Selecting a row stores the choice in the repository and
 * finishes the activity. Detail taps navigate through a FragmentNavigator host.
 */
package app.account2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.account3.AccountViewModel;
import app.address.Account;
import app.data.ServiceAddressRepository;
import app.util.ModuleMenu;
import app.util.SessionManager;
import auth.User;
import listener.AccountSelectionListener;
import navigation.FragmentNavigator;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.swg.R;

/**
 * The service accounts of the signed-in user. Picking a row makes it the account the app shows (EventBus 0) and closes
 * the screen; the address part of a row opens its details; the add button opens link account, which comes back here.
 * Each time the list shows, the accounts the server now holds are fetched (stored by the parser) and shown again.
 */
public final class ServiceAddressFragment extends BaseFragment implements AccountSelectionListener {
    private AccountViewModel viewModel;

    /**
     * The bundle is empty, and the fragment reads no arguments.
     */
    public static Bundle createArguments() {
        return new Bundle();
    }

    public static ServiceAddressFragment newInstance(Bundle bundle) {
        ServiceAddressFragment fragment = new ServiceAddressFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.service_address_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = view.findViewById(R.id.rcvAddressList);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The repository's current contents are drawn right away, before the fetch returns.
        showAccounts(list);
        // Request code 1 is used, and LinkAccountFragment gets null arguments.
        view.findViewById(R.id.addButton).setOnClickListener(v -> navigateWithResult(1, LinkAccountFragment.factory.newInstance(null)));
        // The emitted value is ignored. Each emission redraws from whatever the repository holds
        // at that moment.
        viewModel.getAccountAddressTags().observe(getViewLifecycleOwner(), accounts -> showAccounts(list));
        // With no signed-in user nothing is fetched, and the list stays as drawn.
        User user = SessionManager.INSTANCE.getAccount();
        if (user != null) {
            viewModel.fetchAccountAddressTags(user.getId());
        }
    }

    private void showAccounts(RecyclerView list) {
        // Accounts are matched by service account number, not by identity. If the selection has
        // number "A1", only rows with "A1" are marked. A null selection marks none.
        Account selected = ServiceAddressRepository.INSTANCE.getSelectedAddress();
        ArrayList<Account> accounts = ServiceAddressRepository.INSTANCE.getServiceAddresses();
        // Every flag is reassigned, so a previously marked account is cleared.
        for (Account account : accounts) {
            account.setSelected(selected != null && account.getServiceAccountNumber().equals(selected.getServiceAccountNumber()));
        }
        // A new adapter is built on each call, with this fragment as its listener.
        ServiceAccountListAdapter adapter = new ServiceAccountListAdapter(requireContext(), accounts);
        adapter.setListener(this);
        list.setAdapter(adapter);
    }

    private void navigate(String moduleId, Bundle bundle) {
        // If the host is not a FragmentNavigator, a detail tap does nothing.
        if (getActivity() instanceof FragmentNavigator) {
            ((FragmentNavigator) getActivity()).navigateTo(moduleId, bundle);
        }
    }

    @Override
    public void onAccountSelected(Account account) {
        // The selection is stored before finishing, so the screen shown next can read it.
        ServiceAddressRepository.INSTANCE.updateSelectedAddress(account);
        requireActivity().finish();
    }

    @Override
    public void onAddressDetailSelected(Account account) {
        Bundle bundle = new Bundle();
        // The account is passed as a Serializable under this key.
        bundle.putSerializable("com.pelnelio.scm.SERVICE_ADDRESS", account);
        navigate("SERVICE_ACCOUNT_DETAIL", bundle);
    }

    @Override public void onInit() {}

    @Override
    public void onSetup() {
        // The ViewModel is scoped to this fragment.
        viewModel = new ViewModelProvider(this).get(AccountViewModel.class);
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        return getToolbarForPreLogin(ModuleMenu.getModuleTitle("SERVICE_ACCOUNTS"), true);
    }
}
