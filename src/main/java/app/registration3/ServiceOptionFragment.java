/*
 * Shows the service modules as a menu and sends the user to the module they pick. When the view is
 * created, setupRecyclerView configures the options list. loadServiceOptions turns each module
 * from ModuleMenu into a ListItem with a fixed description, and each item is wrapped for a
 * DelegateAdapter whose single MenuListAdapter delegate reports clicks. A click passes through
 * handleItemClick to onServiceSelected, which asks the fragment's navigator to go to the item's
 * id. Views are looked up through findCachedView, whose map is emptied in onDestroyView so that a
 * recreated layout is searched afresh.
 */
package app.registration3;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.swg.R;

import app.modules.ModuleInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util.ModuleMenu;

import navigation.FragmentNavigator;

import app.ui.delegate.DelegateAdapter;
import app.ui.delegate.DelegateManager;
import app.model2.ListItem;

import decoration.DividerDecoration;

import app.menu.MenuListAdapter;

import app.ui.attrs.ViewIds;

public final class ServiceOptionFragment extends BaseFragment {

    /**
     * Caches views by id for findCachedView. It holds views of the current layout only and is
     * emptied when the view is destroyed.
     */
    public Map<Integer, View> viewCache79;
    /**
     * Reused on every load: loadServiceOptions clears and refills this list and returns it, so
     * callers always get this same instance.
     */
    private final ArrayList<ListItem> serviceOptions = new ArrayList<>(0);

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {}
        
        /**
         * The bundle becomes the fragment's arguments, so the fragment manager keeps it when it
         * re-creates the fragment.
         */
        public final ServiceOptionFragment newInstance(Bundle bundle) {
            ServiceOptionFragment fragment = new ServiceOptionFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    public ServiceOptionFragment() {
        this.viewCache79 = new LinkedHashMap<>();
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onSetup() {
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service_option, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the hierarchy being destroyed. Clearing the map keeps
        // findCachedView from returning them after the view is created again.
        clearViews();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is set up after the base class has handled the new view. findCachedView needs
        // getView to be non-null, and it is non-null at this point.
        setupRecyclerView();
    }

    private final void setupRecyclerView() {
        // Each lookup below goes through the cache, so only the first one searches the layout. If
        // the view is missing, every configuration step is skipped.
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.rcvOptions);
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
        }
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(ViewIds.rcvOptions);
        if (recyclerView2 != null) {
            recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        RecyclerView recyclerView3 = (RecyclerView) findCachedView(ViewIds.rcvOptions);
        if (recyclerView3 != null) {
            recyclerView3.setItemAnimator(new DefaultItemAnimator());
        }
        RecyclerView recyclerView4 = (RecyclerView) findCachedView(ViewIds.rcvOptions);
        if (recyclerView4 != null) {
            RecyclerView recyclerView5 = (RecyclerView) findCachedView(ViewIds.rcvOptions);
            // This second lookup returns the view that was cached and checked just above, so it is
            // not null here.
            Context context = recyclerView5.getContext();
            recyclerView4.addItemDecoration(new DividerDecoration(
                    context,
                    0, 0,
                    false));
        }

        ArrayList<ListItem> serviceOptions = loadServiceOptions();
        // With no modules the adapter is never set, and the list stays empty.
        if (serviceOptions.size() > 0) {
            ArrayList delegateList = new ArrayList();
            for (ListItem item : serviceOptions) {
                // Each ListItem is wrapped in a ModuleData before the list is handed to the
                // DelegateAdapter.
                delegateList.add(new MenuListAdapter.MenuModule.ModuleData(item));
            }
            RecyclerView recyclerView6 = (RecyclerView) findCachedView(ViewIds.rcvOptions);
            if (recyclerView6 != null) {
                recyclerView6.setAdapter(new DelegateAdapter(delegateList, createDelegates()));
            }
        }
    }

    private final DelegateManager<List<app.ui.delegate.ListItem>> createDelegates() {
        DelegateManager<List<app.ui.delegate.ListItem>> delegates = new DelegateManager<>();
        // This listener is the only path from a row tap to navigation. MenuListAdapter calls
        // onItemClick with the tapped item, which is passed on to handleItemClick.
        delegates.addDelegate(1, new MenuListAdapter(new MenuListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(@NotNull ListItem clickedItem) {
                handleItemClick(clickedItem);
            }
        }));
        return delegates;
    }

    private final void handleItemClick(@NotNull ListItem clickedItem) {
        onServiceSelected(clickedItem);
    }

    // Looks a view up by id once and keeps it for later calls.
    public View findCachedView(int i) {
        View findViewById;
        Map<Integer, View> map = this.viewCache79;
        View view = map.get(Integer.valueOf(i));
        // A cached view is returned at once. On a miss the current root view is searched and only
        // a found view is cached, so a null result (no view yet, or no such id) is searched again
        // on the next call.
        if (view == null && (findViewById = getView()) != null && (view = findViewById.findViewById(i)) != null) {
            map.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void clearViews() {
        this.viewCache79.clear();
    }

    @Nullable
    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        // The toolbar title is looked up from ModuleMenu by the SERVICES key. The remaining
        // arguments go to the base class's toolbar builders unchanged.
        return ToolbarBinder.ToolbarData.withElevation$default(BaseFragment.createToolbarData$default(this,
                ModuleMenu.INSTANCE.getModuleTitle("SERVICES"), null, null, false, 14, null), 0.0f, 1, null);
    }

    private final ArrayList<ListItem> loadServiceOptions() {
        Iterable modules = ModuleMenu.INSTANCE.getServiceModules();
        this.serviceOptions.clear();
        Iterator iterator = modules.iterator();
        // The list keeps the iteration order of getServiceModules. Each module's position is
        // carried into its ListItem, and every item is created with the flag true.
        while (iterator.hasNext()) {
            ModuleInfo moduleInfo = (ModuleInfo) iterator.next();
            this.serviceOptions.add(new ListItem(moduleInfo.getModuleId(),
                    moduleInfo.getName(),
                    getServiceDescription(moduleInfo.getModuleId()),
                    moduleInfo.getPosition(), true));
        }
        return this.serviceOptions;
    }

    private final String getServiceDescription(String moduleId) {
        String description = "";
        // Module ids that match no case keep the empty description.
        switch (moduleId) {
            case "TRANSFER_SERVICE":
                description = "Transfer existing gas service to a different address";
                break;
            case "SERVICE_REQUEST_TRACKER":
                description = "Track the service requests raised";
                break;
            case "START_SERVICE":
                description = "Start gas service at a new address";
                break;
            case "STOP_SERVICE":
                description = "Turn off gas service at a specific address";
                break;
            case "LOC_SERVICE":
                description = "Easily access payment history and download a letter of credit for another utility company";
                break;
            case "VOS_SERVICE":
                description = "Quickly access account and address verification";
                break;
        }
        return description;
    }

    private final void onServiceSelected(@NotNull ListItem selectedOption) {

        FragmentNavigator fragmentCommListener = getFragmentCommListener();
        // Without a navigator attached, the click does nothing.
        if (null != fragmentCommListener) {
            fragmentCommListener.navigateTo(selectedOption.getItemId(), null);
        }
    }
}
