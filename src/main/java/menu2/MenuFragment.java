package menu2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.swg.R;

import app.prelogin.ModuleListAdapter;
import app.util.ModuleMenu;
import navigation.FragmentNavigator;

/** The dashboard's MENU tab: a grid of the account modules (ModuleMenu.getProfileModules); a tap opens the module. */
public final class MenuFragment extends BaseFragment {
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
        return inflater.inflate(R.layout.fragment_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = view.findViewById(R.id.rvMenu);
        list.setLayoutManager(new GridLayoutManager(getContext(), 2));
        ModuleListAdapter adapter = new ModuleListAdapter(requireContext(), ModuleMenu.getProfileModules(), 0);
        adapter.setItemClickListener((module, position) -> {
            if (getActivity() instanceof FragmentNavigator) ((FragmentNavigator) getActivity()).navigateTo(module.getModuleId(), null);
        });
        list.setAdapter(adapter);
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
