/*
 * Shows the support screen, made of three struck-through contact text views and a RecyclerView
 * menu of support options. Two views open the dialer and one opens a web page. Views are found
 * through a cache keyed by id, which is filled on first lookup and cleared in onDestroyView, so
 * lookups never return views from an old layout. onViewCreated runs the setup steps in order. Menu
 * clicks are routed by item id either to the in-app browser or to the fragment navigator.
 */
package app.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import navigation.FragmentNavigator;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity;
import com.pelnelio.swg.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ui.lists.ContactSupportAdapter;
import app.form.SimpleListItem;
import app.address.UtilityConfig;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.data.UtilityStore;
import decoration.DividerDecoration;
import app.ui.attrs.ViewIds;
import app.util.StringResources;
import app.util.ViewUtilsKt;
import app.ui.delegate.DelegateAdapter;
import app.ui.delegate.DelegateManager;
import app.ui.delegate.ListItem;

public final class ContactSupportFragment extends BaseFragment {
    public static final Companion Companion = new Companion(null);
    private static final String TAG;
    private static final int sectionId;
    /**
     * Holds views by resource id; the entries are valid only for the current view hierarchy.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    static {
        TAG = "ContactSupportFragment";
        // Key under which the menu item adapter is registered with the DelegateManager.
        sectionId = 1;
    }

    /**
     * Gives the click listener in createSectionAdapter access to the inherited navigator; callers
     * check the result for null.
     */
    public static final FragmentNavigator getPresenter(ContactSupportFragment fragment) {
        return fragment.getNavigator();
    }

    /**
     * FAQ and feedback are always listed. Contact Us is added only when the config flag is true.
     */
    private final ArrayList<ListItem> buildMenuItems() {
        // Insertion order is display order, and the ids 1, 2 and 6 are the ones the click listener
        // routes on.
        ArrayList<ListItem> arrayList = new ArrayList<>();
        arrayList.add(new ContactSupportAdapter.ContactSupportModule.ContactSupportItemData(new SimpleListItem(1, "Frequently Asked Questions")));
        if (StringResources.Companion.getBoolean("Help.ContactUs.RaiseAConnectMeRequest")) {
            arrayList.add(new ContactSupportAdapter.ContactSupportModule.ContactSupportItemData(new SimpleListItem(2, "Contact Us")));
        }
        arrayList.add(new ContactSupportAdapter.ContactSupportModule.ContactSupportItemData(new SimpleListItem(6, "Feedback")));
        return arrayList;
    }

    /**
     * Registers a single adapter that draws the menu rows and decides what each click does, keyed
     * by sectionId.
     */
    private final DelegateManager<List<ListItem>> createSectionAdapter() {
        DelegateManager<List<ListItem>> manager = new DelegateManager<>();
        manager.addDelegate(sectionId, new ContactSupportAdapter(new ContactSupportAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SimpleListItem data) {
                Intrinsics.checkNotNullParameter(data, "data");
                int id = data.getId();
                // 1: FAQs, 2: contact us, 6: feedback, anything else opens the company page
                if (id != 1 && id != 2) {
                    if (id != 6) {
                        // A missing utility or company URL becomes an empty string, which is still
                        // passed to the browser with the item's text as the title.
                        UtilityConfig utility = UtilityStore.getUtility$default(UtilityStore.INSTANCE, 0, 1, null);
                        String companyUrl = utility != null ? utility.getCompanyUrl() : null;
                        if (companyUrl == null) {
                            companyUrl = "";
                        }
                        SCMBrowserActivity.BrowserLauncher browserLauncher = SCMBrowserActivity.launcher;
                        FragmentActivity activity = ContactSupportFragment.this.getActivity();
                        // Throws a NullPointerException if the fragment has no activity when the
                        // click is handled.
                        Intrinsics.checkNotNull(activity);
                        browserLauncher.start(activity, companyUrl, data.getText());
                        return;
                    }
                    // Id 6 navigates to the feedback screen with no arguments; without a navigator
                    // the click does nothing.
                    FragmentNavigator navigator = ContactSupportFragment.getPresenter(ContactSupportFragment.this);
                    if (navigator != null) {
                        navigator.navigateTo("FEEDBACK", null);
                        return;
                    }
                    return;
                }
                // Only ids 1 and 2 reach this point: id 1 opens the FAQ page in the in-app
                // browser, and id 2 falls through to the Contact Us navigation.
                if (id == 1) {
                    SCMBrowserActivity.BrowserLauncher browserLauncher = SCMBrowserActivity.launcher;
                    FragmentActivity activity = ContactSupportFragment.this.getActivity();
                    Intrinsics.checkNotNull(activity);
                    browserLauncher.start(activity, "https://faq.portal.example/FAQS/", "FAQs");
                    return;
                }
                FragmentNavigator navigator = ContactSupportFragment.getPresenter(ContactSupportFragment.this);
                if (navigator != null) {
                    // Contact Us receives a topic bundle built from its own screen name.
                    navigator.navigateTo("CONTACT_US", ContactUsFragment.Companion.getTopicBundle("CONTACT_US"));
                }
            }
        }));
        return manager;
    }

    public static final int getSectionId() {
        return sectionId;
    }

    /**
     * Applies the strike-through style to the safety view and to both call views before they are
     * made clickable.
     */
    private final void showSafetyContacts() {
        SCMTextView safetyResourceView = (SCMTextView) findCachedView(ViewIds.tvSafetyResource);
        Intrinsics.checkNotNullExpressionValue(safetyResourceView, "tv_safety_resource");
        ViewUtilsKt.strikeThrough(safetyResourceView);
        SCMTextView residentialCallView = (SCMTextView) findCachedView(ViewIds.tvResidentialCall);
        Intrinsics.checkNotNullExpressionValue(residentialCallView, "tv_residential_call");
        ViewUtilsKt.strikeThrough(residentialCallView);
        SCMTextView businessCallView = (SCMTextView) findCachedView(ViewIds.tvBusinessCall);
        Intrinsics.checkNotNullExpressionValue(businessCallView, "tv_business_call");
        ViewUtilsKt.strikeThrough(businessCallView);
    }

    /**
     * Each listener passes this fragment to a static handler; the views must already exist,
     * because a null lookup here throws.
     */
    private final void setClickListeners() {
        ((SCMTextView) findCachedView(ViewIds.tvResidentialCall)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ContactSupportFragment.onResidentialCallClick(ContactSupportFragment.this, view);
            }
        });
        ((SCMTextView) findCachedView(ViewIds.tvBusinessCall)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ContactSupportFragment.onBusinessCallClick(ContactSupportFragment.this, view);
            }
        });
        ((SCMTextView) findCachedView(ViewIds.tvSafetyResource)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ContactSupportFragment.onSafetyResourceClick(ContactSupportFragment.this, view);
            }
        });
    }

    private static final void onResidentialCallClick(ContactSupportFragment contactSupportFragment, View view) {
        Intrinsics.checkNotNullParameter(contactSupportFragment, "this$0");
        // ACTION_DIAL only opens the dialer with the number filled in, and the user still places
        // the call. The number is the view's visible text, so text "12345" gives "tel:12345".
        Intent intent = new Intent("android.intent.action.DIAL");
        StringBuilder sb = new StringBuilder();
        sb.append("tel:");
        SCMTextView callView = (SCMTextView) contactSupportFragment.findCachedView(ViewIds.tvResidentialCall);
        sb.append(callView.getText());
        intent.setData(Uri.parse(sb.toString()));
        contactSupportFragment.startActivity(intent);
    }

    private static final void onBusinessCallClick(ContactSupportFragment contactSupportFragment, View view) {
        Intrinsics.checkNotNullParameter(contactSupportFragment, "this$0");
        // Uses the same dial flow but reads the number from the business call view.
        Intent intent = new Intent("android.intent.action.DIAL");
        StringBuilder sb = new StringBuilder();
        sb.append("tel:");
        SCMTextView callView = (SCMTextView) contactSupportFragment.findCachedView(ViewIds.tvBusinessCall);
        sb.append(callView.getText());
        intent.setData(Uri.parse(sb.toString()));
        contactSupportFragment.startActivity(intent);
    }

    private static final void onSafetyResourceClick(ContactSupportFragment contactSupportFragment, View view) {
        Intrinsics.checkNotNullParameter(contactSupportFragment, "this$0");
        // Opens the safety page in whichever app handles web links, unlike the menu, which uses
        // the in-app browser.
        contactSupportFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.utility.example/en/safety-resources")));
    }

    private final void populateList(ArrayList<ListItem> arrayList) {
        ((RecyclerView) findCachedView(ViewIds.rcvContactSupportList)).setAdapter(new DelegateAdapter(arrayList, createSectionAdapter()));
    }

    /**
     * Configures the list before populateList attaches its adapter; a fixed size tells
     * RecyclerView that content changes do not resize it, so it can skip some layout passes.
     */
    private final void setupRecyclerView() {
        int listId = ViewIds.rcvContactSupportList;
        ((RecyclerView) findCachedView(listId)).setHasFixedSize(true);
        RecyclerView recyclerView = (RecyclerView) findCachedView(listId);
        Context context = getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ((RecyclerView) findCachedView(listId)).setItemAnimator(new DefaultItemAnimator());
        RecyclerView decoratedList = (RecyclerView) findCachedView(listId);
        if (decoratedList != null) {
            RecyclerView contextSource = (RecyclerView) findCachedView(listId);
            Intrinsics.checkNotNull(contextSource);
            Context listContext = contextSource.getContext();
            Intrinsics.checkNotNullExpressionValue(listContext, "rcvContactSupportList!!.context");
            // The divider decoration is built with the list's own context.
            decoratedList.addItemDecoration(new DividerDecoration(listContext, 0, 0, false, 14, null));
        }
    }

    /**
     * Returns the cached view or looks it up in the root view and caches it. It returns null
     * before the view exists or when the id is absent, and nulls are not cached, so a later call
     * tries again.
     */
    public View findCachedView(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = getView();
            if (rootView == null || (view = rootView.findViewById(id)) == null) {
                return null;
            }
            map.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void clearViews() {
        // Dropping the cache lets a recreated view hierarchy fill it again with its own views.
        this.viewCache.clear();
    }

    @Override
    public void onInit() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.contact_and_support_fragment, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super means no lookup can return a view from the destroyed layout.
        clearViews();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Runs styling, click listeners, list layout and then the adapter with menu items; each
        // step uses findCachedView, which works here because getView already returns the new view.
        super.onViewCreated(view, bundle);
        showSafetyContacts();
        setClickListeners();
        setupRecyclerView();
        populateList(buildMenuItems());
    }

    @Override
    public void onSetup() {
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        // Toolbar titled "Utility Support", with the other toolbar options left at their defaults.
        return BaseFragment.createToolbarData$default(this, "Utility Support", null, null, false, 14, null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final int getSectionId() {
            return ContactSupportFragment.getSectionId();
        }
    }
}
