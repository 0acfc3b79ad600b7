/*
 * Lists six program categories in a RecyclerView and opens a matching web page in the in-app
 * browser when a row is tapped. onViewCreated configures the list first (fixed size, linear
 * layout, animator, divider) and then binds a DelegateAdapter built from buildMenuItems and
 * createDelegates. Each row's SimpleListItem carries its ProgramCategory ordinal as the id, and
 * the click handler maps that id back to the enum to pick a URL. For rebate pages the handler also
 * uses the type of the currently selected service account. All view lookups go through
 * findCachedView, whose cache onDestroyView clears.
 */
package billing;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity;
import com.pelnelio.swg.R;

import app.ui.attrs.ViewIds;
import app.address.Account;
import app.billing2.ProgramCategory;
import app.data.ServiceAddressRepository;
import app.form.SimpleListItem;
import decoration.DividerDecoration;
import app.ui.delegate.DelegateAdapter;
import app.ui.delegate.DelegateManager;
import app.ui.delegate.ListItem;
import app.util.ModuleMenu;
import ui.lists.ContactSupportAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * ProgramsFragment - Special Programs screen.
 * Displays: Rebates & Promotions, Energy Saving Tips, Search Rebates, Arizona/California/Nevada Programs
 */
public final class ProgramsFragment extends BaseFragment {
    /**
     * Caches found views by id for the current view only. clearViews empties it in onDestroyView.
     */
    public Map<Integer, View> viewCache103 = new LinkedHashMap();
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final ProgramsFragment newInstance(Bundle bundle) {
            return new ProgramsFragment();
        }
    }

    /**
     * Registers ContactSupportAdapter as the only delegate, under key 1. That adapter renders
     * every row and receives the click callback defined below.
     */
    private final DelegateManager<List<ListItem>> createDelegates() {
        DelegateManager<List<ListItem>> delegateManager = new DelegateManager<>();
        delegateManager.addDelegate(1, new ContactSupportAdapter(new ContactSupportAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SimpleListItem data) {
                Intrinsics.checkNotNullParameter(data, "data");
                // buildMenuItems stores each row's id as ordinal(), so reordering the enum keeps
                // ids and rows in step. An id from any other source must also be a valid ordinal,
                // because an id outside the range throws ArrayIndexOutOfBoundsException here.
                ProgramCategory category = ProgramCategory.values()[data.getId()];
                Account selectedAccount = ServiceAddressRepository.INSTANCE.getSelectedAddress();
                // Read at tap time rather than at bind time, so a change of the selected address
                // after binding still counts. When no address is selected the account counts as
                // non-residential.
                boolean isResidential = selectedAccount != null && selectedAccount.getAccountType() == 1;
                String url = "https://www.utility.example/en/residential-rebates-and-promotions";
                // Every listed case overwrites the initial url. REBATES_PROMOTIONS and
                // SEARCH_REBATES resolve the same way: account type 1 picks the residential page
                // and any other type picks the commercial page. The three state entries ignore the
                // account type. For example, tapping Search Rebates with no selected address opens
                // the commercial page.
                switch (category) {
                    case REBATES_PROMOTIONS:
                        url = isResidential
                            ? "https://www.utility.example/en/residential-rebates-and-promotions"
                            : "https://www.utility.example/en/commercial-rebates-and-promotions";
                        break;
                    case ENERGY_SAVING_TIPS:
                        url = "https://www.utility.example/en/energy-saving-tips";
                        break;
                    case SEARCH_REBATES:
                        url = isResidential
                            ? "https://www.utility.example/en/residential-rebates-and-promotions"
                            : "https://www.utility.example/en/commercial-rebates-and-promotions";
                        break;
                    case ARIZONA_PROGRAMS:
                        url = "https://www.utility.example/en/az-special-programs";
                        break;
                    case CALIFORNIA_PROGRAMS:
                        url = "https://www.utility.example/en/ca-special-programs";
                        break;
                    case NEVADA_PROGRAMS:
                        url = "https://www.utility.example/en/nv-special-programs";
                        break;
                    // Reached only by a ProgramCategory constant with no case here. A category
                    // added to the enum without a case makes its tap throw instead of opening a
                    // page.
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                if (url.length() > 0) {
                    // A detached fragment launches nothing. The tapped row's text becomes the
                    // browser title.
                    FragmentActivity activity = ProgramsFragment.this.getActivity();
                    if (activity != null) {
                        SCMBrowserActivity.launcher.start(activity, url, data.getText());
                    }
                }
            }
        }));
        return delegateManager;
    }

    /**
     * The order of the adds is the order shown on screen. Each id is the category ordinal that the
     * click handler decodes.
     */
    private final ArrayList<ListItem> buildMenuItems() {
        ArrayList<ListItem> list = new ArrayList();
        list.add(new ContactSupportAdapter.ContactSupportModule.ContactSupportItemData(
                new SimpleListItem(ProgramCategory.REBATES_PROMOTIONS.ordinal(), "Rebates & Promotions")));
        list.add(new ContactSupportAdapter.ContactSupportModule.ContactSupportItemData(
                new SimpleListItem(ProgramCategory.ENERGY_SAVING_TIPS.ordinal(), "Energy Saving Tips")));
        list.add(new ContactSupportAdapter.ContactSupportModule.ContactSupportItemData(
                new SimpleListItem(ProgramCategory.SEARCH_REBATES.ordinal(), "Search Rebates")));
        list.add(new ContactSupportAdapter.ContactSupportModule.ContactSupportItemData(
                new SimpleListItem(ProgramCategory.ARIZONA_PROGRAMS.ordinal(), "Arizona Programs")));
        list.add(new ContactSupportAdapter.ContactSupportModule.ContactSupportItemData(
                new SimpleListItem(ProgramCategory.CALIFORNIA_PROGRAMS.ordinal(), "California Programs")));
        list.add(new ContactSupportAdapter.ContactSupportModule.ContactSupportItemData(
                new SimpleListItem(ProgramCategory.NEVADA_PROGRAMS.ordinal(), "Nevada Programs")));
        return list;
    }

    /**
     * Called after configureRecyclerView, so the list already has its layout manager when the
     * adapter is bound. It builds new items and delegates each time the view is created.
     */
    private final void bindAdapter() {
        RecyclerView rcv = (RecyclerView) findCachedView(ViewIds.rcvLegalItemList);
        if (rcv != null) {
            rcv.setAdapter(new DelegateAdapter(buildMenuItems(), createDelegates()));
        }
    }

    /**
     * The list is fetched again before each step. Only the first lookup searches the view; later
     * ones hit the cache. Every step is skipped if the layout lacks the list id.
     */
    private final void configureRecyclerView() {
        RecyclerView rcv = (RecyclerView) findCachedView(ViewIds.rcvLegalItemList);
        if (rcv != null) {
            rcv.setHasFixedSize(true);
        }

        RecyclerView rcv2 = (RecyclerView) findCachedView(ViewIds.rcvLegalItemList);
        if (rcv2 != null) {
            rcv2.setLayoutManager(new LinearLayoutManager(getContext()));
        }

        RecyclerView rcv3 = (RecyclerView) findCachedView(ViewIds.rcvLegalItemList);
        if (rcv3 != null) {
            rcv3.setItemAnimator(new DefaultItemAnimator());
        }

        RecyclerView rcv4 = (RecyclerView) findCachedView(ViewIds.rcvLegalItemList);
        if (rcv4 != null) {
            RecyclerView rcv5 = (RecyclerView) findCachedView(ViewIds.rcvLegalItemList);
            Intrinsics.checkNotNull(rcv5);
            Context context = rcv5.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "rcvLegalItemList!!.context");
            // The divider is built from the RecyclerView's own context rather than the fragment's,
            // so it exists whenever the list does.
            rcv4.addItemDecoration(new DividerDecoration(context));
        }
    }

    /**
     * Checks the cache first and searches the root view only on a miss, storing non-null hits. It
     * returns null before the view exists or after it is gone.
     */
    public View findCachedView(int id) {
        Map cache = this.viewCache103;
        View view = (View) cache.get(Integer.valueOf(id));
        if (view == null) {
            View view2 = getView();
            view = null;
            if (view2 != null && (view = view2.findViewById(id)) != null) {
                cache.put(Integer.valueOf(id), view);
            }
        }
        return view;
    }

    @Override
    public void clearViews() {
        viewCache103.clear();
    }

    @Override
    public void onInit() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // This layout must contain rcvLegalItemList, or list setup and binding do nothing and the
        // screen stays empty.
        return inflater.inflate(R.layout.fragment_legal, container, false);
    }

    /**
     * Clears the cache after destruction so a later view is not served views from the old
     * hierarchy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Configuration runs before binding, so the adapter is attached to an already set-up list.
        configureRecyclerView();
        bindAdapter();
    }

    @Override
    public void onSetup() {
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        // The title comes from the module menu entry keyed SPECIAL_PROGRAMS. The other arguments
        // are passed through unchanged.
        return BaseFragment.createToolbarData(this, ModuleMenu.INSTANCE.getModuleTitle("SPECIAL_PROGRAMS"), null, null, false, 14, null);
    }
}
