/*
 * Fills one RecyclerView with module rows followed by a legal row, each kind drawn by its own
 * delegate adapter, and routes taps through the hosting activity. onViewCreated lists the profile
 * modules first, then the enabled modules that are not already in the profile or
 * billing/usage/outage lists, then the app-settings entry. Module taps and the legal tap both end
 * in open, which asks a FragmentNavigator activity to navigate, while sign-out goes through the
 * activity's AccountViewModel.
 */
package menu2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.swg.R;

import java.util.ArrayList;
import java.util.List;

import app.account8.AccountViewModel;
import app.menu.LegalListAdapter;
import app.menu.MenuListAdapter;
import app.modules.ModuleInfo;
import app.ui.delegate.DelegateAdapter;
import app.ui.delegate.DelegateManager;
import app.ui.delegate.ListItem;
import app.util.ModuleMenu;
import app.util.StringResources;
import navigation.FragmentNavigator;

/**
 * The dashboard's MENU tab: the account modules (ModuleMenu.getProfileModules), the enabled modules that have no tab,
 * no row above and a screen, app settings, then the legal row (sign-out, legal, version); a tap opens the module.
 */
public final class MenuFragment extends BaseFragment implements LegalListAdapter.LegalListener {
    /**
     * create(bundle) attaches the bundle as the fragment's arguments before returning it.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public MenuFragment create(Bundle bundle) {
            MenuFragment fragment = new MenuFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = view.findViewById(R.id.rvMenu);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // modules becomes the list of rows, while shown only collects ids to skip, so billing,
        // usage and outage modules never get a row here.
        ArrayList<ModuleInfo> modules = ModuleMenu.getProfileModules();
        ArrayList<ModuleInfo> shown = ModuleMenu.getBillingUsageOutageModules();
        shown.addAll(modules);
        // shown is not updated inside the loop, so an id that enabledModules lists twice gives two
        // rows. matches needs the whole id to equal one of the four names, so for example
        // MY_ACCOUNT_2 is kept.
        for (ModuleInfo module : ModuleMenu.enabledModules()) {
            // Navigator.navigateToModule opens no screen for these four modules.
            if (shown.stream().noneMatch(m -> m.getModuleId().equals(module.getModuleId()))
                    && !module.getModuleId().matches("MY_ACCOUNT|CONNECT_ME|COMPARE|FOOTPRINT")) modules.add(module);
        }
        // The app-settings row comes after every module row and before the legal row.
        modules.add(new ModuleInfo("APP_SETTING"));
        ArrayList<ListItem> items = new ArrayList<>();
        for (ModuleInfo module : modules) {
            // The module id becomes the row's item id, which the click handler later passes to
            // open.
            items.add(new MenuListAdapter.MenuModule.ModuleData(new app.model2.ListItem(module.getModuleId(), module.getName(), "", module.getPosition(), true)));
        }
        // The legal row is always last and carries the app version string.
        items.add(new LegalListAdapter.LegalModule.LegalItem(StringResources.Companion.getAppVersion()));
        DelegateManager<List<ListItem>> delegates = new DelegateManager<>();
        // Delegate keys 1 and 2 pick the module-row adapter and the legal-row adapter.
        delegates.addDelegate(1, new MenuListAdapter(entry -> open(entry.getItemId())));
        delegates.addDelegate(2, new LegalListAdapter(this));
        list.setAdapter(new DelegateAdapter(items, delegates));
    }

    private void open(String moduleId) {
        // When the fragment is detached, getActivity returns null and instanceof is false, so the
        // tap does nothing.
        if (getActivity() instanceof FragmentNavigator) ((FragmentNavigator) getActivity()).navigateTo(moduleId, null);
    }

    @Override
    public void onLegalTextClick() {
        open("LEGAL");
    }

    /** Ends the session on the server (RemoveToken) and then here, as BaseActivity.logoutUser does, and opens the log-in screen. */
    @Override
    public void onSignOutClick() {
        // The ViewModel is scoped to the activity, so this fragment uses the activity's
        // AccountViewModel. requireActivity throws if the fragment is detached, while signOut
        // receives whatever getActivity returns.
        new ViewModelProvider(requireActivity()).get(AccountViewModel.class).removeAuthToken();
        StringResources.Companion.signOut(getActivity());
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        return null;
    }

    @Override
    public void onSetup() {
    }

    @Override
    public void onInit() {
    }
}
