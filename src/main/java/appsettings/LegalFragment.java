/*
 * Shows a settings screen that lists legal entries in a RecyclerView and routes taps on them. When
 * the view is created, the list is configured first. Then an adapter is attached that is built
 * from two localized items and one click listener, which dispatches on each item's numeric id to
 * the terms screen, an in-app browser page or an event bus message. Views are looked up through a
 * per-fragment cache that is emptied when the view is destroyed, and the Companion builds
 * instances with optional arguments.
 */
package appsettings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.attrs.ViewIds;
import app.ui.delegate.DelegateAdapter;
import app.ui.delegate.DelegateManager;
import app.ui.delegate.ListItem;
import app.form.SimpleListItem;
import app.util.ModuleMenu;
import app.util.Navigator;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity;
import com.pelnelio.swg.R;

import events.EventBus;

import decoration.DividerDecoration;

import ui.lists.ContactSupportAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class LegalFragment extends BaseFragment {

    /**
     * Companion and companion name the same single factory object, so callers may use either
     * spelling.
     */
    public static final Companion Companion = new Companion(), companion = Companion;
    /**
     * Cache of views by resource id, filled by findCachedView; it holds only views of the current
     * view hierarchy, which is why onDestroyView clears it.
     */
    public Map<Integer, View> views;

    public LegalFragment() {

        this.views = new LinkedHashMap<>();

    }

    /**
     * Builds the rows in display order: terms first with id 1, then the privacy policy with id 3;
     * onItemClick switches on these ids, so changing one here changes which action its row
     * triggers.
     */
    private final ArrayList<ListItem> buildLegalItems() {
        ArrayList<ListItem> arrayList = new ArrayList<>();
        ListItem legalItem = new ContactSupportAdapter.ContactSupportModule.ContactSupportItemData(new SimpleListItem(1, getMlString(R.string.ML_TermsCondition)));

        arrayList.add(legalItem);

        ListItem privacyPolicyItem = new ContactSupportAdapter.ContactSupportModule.ContactSupportItemData(new SimpleListItem(3, getMlString(R.string.ML_Msg_PrivacyPolicy)));

        arrayList.add(privacyPolicyItem);

        return arrayList;
    }

    /**
     * Registers one delegate under view type 1, so every row is rendered by ContactSupportAdapter
     * and shares the listener below.
     */
    private final DelegateManager<List<ListItem>> createItemsAdapterCallback() {
        DelegateManager<List<ListItem>> delegateManager = new DelegateManager<>();
        delegateManager.addDelegate(1, new ContactSupportAdapter(new ContactSupportAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(SimpleListItem data) {
                // Dispatch by id: 1 opens the terms screen, 2 and 3 both reach the browser launch,
                // 4 posts event 3 to the EventBus, and any other id does nothing. For example the
                // privacy row (id 3) fails the first test, passes the next two and reaches the
                // launcher with its own text.
                int a1 = data.getId();
                if (a1 != 1) {
                    if (a1 != 2) {
                        if (a1 != 3) {
                            if (a1 == 4) {
                                EventBus.INSTANCE.send(3);
                                return;
                            }
                            return;
                        }
                    }
                    SCMBrowserActivity.BrowserLauncher launcher = SCMBrowserActivity.launcher;
                    FragmentActivity activity = LegalFragment.this.getActivity();
                    // The launcher needs an activity; requireNonNull throws at once if the
                    // fragment is no longer attached.
                    Objects.requireNonNull(activity);
                    launcher.start(activity, "https://www.utility.example/en/privacy-policy", data.getText());
                    return;
                }
                // Unlike the browser branch, a missing context here is skipped without an error.
                Context context = LegalFragment.this.getContext();
                if (context != null) {
                    Navigator.openTermsAndConditions(context);
                }
            }
        }));
        return delegateManager;
    }

    /**
     * Casts the lookup result without a null check, so it has to run after the view exists;
     * onViewCreated calls it after setupRecyclerView.
     */
    private final void setupAdapter(ArrayList<ListItem> arrayList) {
        ((RecyclerView) findCachedView(ViewIds.rcvLegalItemList)).setAdapter(new DelegateAdapter(arrayList, createItemsAdapterCallback()));
    }

    private final void setupRecyclerView() {

        // Each step fetches the list through the cache and skips itself when the view is absent;
        // after the first lookup the same instance comes back from the map.
        RecyclerView rcvLegalItemList = (RecyclerView) findCachedView(ViewIds.rcvLegalItemList);

        // Fixed size lets the list skip re-measuring itself when its item contents change.
        if (rcvLegalItemList != null)
            rcvLegalItemList.setHasFixedSize(true);

        rcvLegalItemList = (RecyclerView) findCachedView(ViewIds.rcvLegalItemList);

        if (rcvLegalItemList != null) {
            Context context = getContext();

            rcvLegalItemList.setLayoutManager(new LinearLayoutManager(context));

        }

        rcvLegalItemList = (RecyclerView) findCachedView(ViewIds.rcvLegalItemList);

        if (rcvLegalItemList != null)
            rcvLegalItemList.setItemAnimator(new DefaultItemAnimator());

        rcvLegalItemList = (RecyclerView) findCachedView(ViewIds.rcvLegalItemList);

        if (rcvLegalItemList != null) {
            Context context = ((RecyclerView) findCachedView(ViewIds.rcvLegalItemList)).getContext();

            DividerDecoration decoration = new DividerDecoration(context, 0, 0, true);


            rcvLegalItemList.addItemDecoration(decoration);

        }

    }

    // Looks up a view by id in the fragment's view, caching every hit
    public View findCachedView(int i) {

        // A miss in the map falls back to findViewById on the fragment's root view. Only found
        // views are stored, so a miss, or a call before the view exists, returns null and is
        // looked up again next time.
        Map<Integer, View> map = this.views;

        View view = map.get(Integer.valueOf(i));

        if (view == null) {
            View view2 = getView();

            if (view2 != null) {
                view = view2.findViewById(i);

                if (view != null) {

                    map.put(Integer.valueOf(i), view);

                    return view;

                }

            }

            view = null;

        }

        return view;

    }

    @Override
    public void clearViews() {

        // Dropping the cache keeps later lookups from returning views of a destroyed hierarchy.
        this.views.clear();

    }

    @Override
    public void onInit() {


    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {


        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_legal, viewGroup, false);

    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // Emptied after super tears the view down; a recreated view fills the cache again on
        // demand.
        clearViews();

    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {

        super.onViewCreated(view, bundle);

        // The list is configured before the adapter is attached, and both depend on getView(),
        // which returns the inflated view from this callback on.
        setupRecyclerView();

        setupAdapter(buildLegalItems());

    }

    @Override
    public void onSetup() {


    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {

        // The title comes from the module menu entry keyed LEGAL.
        return BaseFragment.createToolbarData(this, ModuleMenu.INSTANCE.getModuleTitle("LEGAL"), null, null, false, 14, null);

    }

    public static final class Companion {

        private Companion() {


        }

        public final LegalFragment newInstance(Bundle arguments) {

            LegalFragment legalFragment = new LegalFragment();

            // Arguments are set only when given, so a null bundle leaves the fragment's arguments
            // unset.
            if (arguments != null) {
                legalFragment.setArguments(arguments);

            }

            return legalFragment;

        }

    }

}
