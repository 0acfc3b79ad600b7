/*
 * Shows the user's messages as a paged list, with one tab per message module, search and a filter,
 * and lets the user select messages to star, restore or delete them. Tab events, search submit or
 * cancel, swipe refresh, status updates and event-bus signals all call setNotificationType, which
 * empties the list state and then calls requestMessages. The view model answers through LiveData
 * observers registered in onInit, and handlePage appends each page to messages and listItems.
 * listItems is the same list the RecyclerView's DelegateAdapter shows, so each change to it is
 * followed by an adapter notify call. Selection lives in selectedMessages and in each
 * Notification's hidden flag, and display mode 2 of the message adapter marks selection mode.
 */
package app.messaging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.google.android.material.tabs.TabLayout;
import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;

import app.messages.MessageCategory;
import app.messages.MessageCategoryList;
import app.messages.MessageCategoryProvider;
import app.messages.Notification;
import app.messages.NotificationsData;
import app.modules.ModuleInfo;
import navigation.FragmentNavigator;
import app.network3.ApiError;
import app.notification.NotificationMessageAdapter;
import app.data.AccountStore;
import app.ui.attrs.ViewIds;
import app.ui.decoration.SpacingItemDecoration;
import app.ui.delegate.DelegateAdapter;
import app.ui.delegate.DelegateManager;
import app.ui.delegate.ListItem;
import ui.lists.LoadMoreAdapter;
import app.util.DateUtils;
import app.util.LogUtils;
import app.util.ModuleMenu;
import app.util.Navigator;
import app.util.ScmAlertDialog;
import app.util.SnackBarManager;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;
import dashboard.DashboardViewModel;
import events.EventBus;
import events.EventObserver;
import events.SCMEvent;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MessagingFragment extends BaseFragment {
    public static final Companion Companion = new Companion(null);
    /**
     * The tab being shown; every read checks it and throws the uninitialized-property exception
     * until setupTabs, a tab event or setNotificationType has set it.
     */
    private ModuleInfo selectedNotificationType;
    private DashboardViewModel viewModel;
    /**
     * Pages received since the last reset; a request asks for page + 1, so 0 means nothing is
     * loaded yet and the next request is for page 1.
     */
    private int page;
    /**
     * Total reported by the last page for the current query; the scroll listener asks for more
     * only while this exceeds messages.size().
     */
    private long totalCount;
    /**
     * Views already found by id, filled by findCachedView and emptied by clearViews when the view
     * is destroyed.
     */
    public Map<Integer, View> viewCache12;
    /**
     * True while a page request is outstanding; it starts true so the scroll listener cannot ask
     * for more before the first page arrives.
     */
    private boolean isLoading;
    /**
     * Adapter rows: one MessageData per loaded message in order, plus the loading row at the end
     * while a later page is pending.
     */
    private ArrayList<ListItem> listItems;
    /**
     * Loaded notifications in arrival order; for message rows a message's index here equals its
     * row index in listItems.
     */
    private ArrayList<Notification> messages;
    /**
     * Messages whose hidden flag is set, which this fragment uses as the selected mark; emptied by
     * resetList, selectAll and clearSelection.
     */
    private ArrayList<Notification> selectedMessages;
    private String searchQuery;
    /**
     * Categories chosen on the filter screen; empty means no category restriction.
     */
    private MessageCategoryList filter;
    /** The filter's date option: "1" this week, "2" this month, "3" this year; else all time. */
    private String dateFilter;
    /**
     * Reloads the current tab on bus subject 5; observed between onAttach and onDetach.
     */
    private EventObserver notificationListener;
    /**
     * Footer row shown while a later page loads; one instance is made, so contains, indexOf and
     * remove in listItems find it.
     */
    private final Lazy loadingItem;
    private final TabLayout.OnTabSelectedListener tabSelectionListener;
    /**
     * The message row adapter, made on first use; its display mode is 1 for normal browsing and 2
     * while selecting.
     */
    private final Lazy selectionMode;
    private final Lazy messageListener;
    private final ToolbarBinder.RightIconData.RightIconQueryListener searchListener;

    /**
     * Produces the single LoadMoreData footer row; loadingItem calls it once through LazyKt.lazy.
     */
    static final class LoadingItemFactory extends Lambda<LoadMoreAdapter.LoadMoreModule.LoadMoreData> implements Function0<LoadMoreAdapter.LoadMoreModule.LoadMoreData> {
        public static final LoadingItemFactory instance = new LoadingItemFactory();

        LoadingItemFactory() {
            // Arity 0, since invoke takes no arguments.
            super(0);
        }

        @Override
        public final LoadMoreAdapter.LoadMoreModule.LoadMoreData invoke() {
            return new LoadMoreAdapter.LoadMoreModule.LoadMoreData(null, 1, null);
        }
    }

    /**
     * Sets the start state (loading flag on, empty lists and query, an empty filter, no date
     * option) and builds the listeners; the adapter and click listener are made only when first
     * used.
     */
    public MessagingFragment() {
        super();
        this.viewCache12 = new LinkedHashMap();
        this.isLoading = true;
        this.listItems = new ArrayList();
        this.messages = new ArrayList();
        this.selectedMessages = new ArrayList(0);
        this.searchQuery = "";
        this.filter = new MessageCategoryList();
        this.notificationListener = new EventObserver() {
            @Override
            public void onEvent(SCMEvent event) {
                // Only subject 5 matters here; the reload starts again from page 1 with the
                // current tab.
                if (event.getSubject() == 5) {
                    ModuleInfo moduleInfo = MessagingFragment.this.selectedNotificationType;
                    if (moduleInfo == null) {
                        // The field is not set yet when the event comes before setupTabs, so this
                        // throws rather than passing null on.
                        Intrinsics.throwUninitializedPropertyAccessException("selectedNotificationType");
                        moduleInfo = null;
                    }
                    MessagingFragment.this.setNotificationType(moduleInfo);
                }
            }
        };
        this.loadingItem = LazyKt.lazy(LoadingItemFactory.instance);
        // Selecting and reselecting a tab both reload that tab from page 1; a tab whose tag is not
        // a ModuleInfo is only logged.
        this.tabSelectionListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                String str;
                Object tag = null;
                ModuleInfo moduleInfo;
                if (tab != null) {
                    tag = tab.getTag();
                }
                // Tabs made in setupTabs carry their ModuleInfo as tag; anything else falls
                // through as null.
                if (!(tag instanceof ModuleInfo)) {
                    tag = null;
                }
                StringBuilder sb = new StringBuilder();
                moduleInfo = (ModuleInfo) tag;
                if (moduleInfo != null) {
                    str = moduleInfo.getName();
                } else {
                    str = null;
                }
                sb.append("Tab ReSelected: ");
                sb.append(str);
                LogUtils.Companion.debug("MessagingFragment", sb.toString());
                if (moduleInfo != null) {
                    MessagingFragment.this.setNotificationType(moduleInfo);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String str;
                Object tag = null;
                ModuleInfo moduleInfo;
                if (tab != null) {
                    tag = tab.getTag();
                }
                // Same tag check as for reselect, so both paths treat a tab without a ModuleInfo
                // alike.
                if (!(tag instanceof ModuleInfo)) {
                    tag = null;
                }
                StringBuilder sb = new StringBuilder();
                moduleInfo = (ModuleInfo) tag;
                if (moduleInfo != null) {
                    str = moduleInfo.getName();
                } else {
                    str = null;
                }
                sb.append("Tab Selected: ");
                sb.append(str);
                LogUtils.Companion.debug("MessagingFragment", sb.toString());
                if (moduleInfo != null) {
                    MessagingFragment.this.setNotificationType(moduleInfo);
                }
            }
        };
        // Built with the click listener, so the first use of selectionMode also creates
        // messageListener.
        this.selectionMode = LazyKt.lazy(new Function0<NotificationMessageAdapter>() {
            @Override
            public NotificationMessageAdapter invoke() {
                return new NotificationMessageAdapter(MessagingFragment.this.getMessageListener());
            }
        });
        // Holds this fragment so row clicks and long presses can change its lists, selection and
        // toolbar.
        this.messageListener = LazyKt.lazy(new Function0<MessageClickListener>() {
            @Override
            public MessageClickListener invoke() {
                return new MessageClickListener(MessagingFragment.this);
            }
        });
        // Typing only stores the query; the list reloads on submit, and on cancel after the query
        // is cleared to empty.
        this.searchListener = new ToolbarBinder.RightIconData.RightIconQueryListener() {
            @Override
            public void onSearchCancelled() {
                MessagingFragment.this.setSearchQuery("");
                MessagingFragment.this.reloadList();
            }

            @Override
            public void onQueryChanged(String newQuery) {
                MessagingFragment.this.setSearchQuery(newQuery);
            }

            @Override
            public void onQuerySubmitted(String query) {
                MessagingFragment.this.setSearchQuery(query);
                MessagingFragment.this.reloadList();
            }
        };
    }

    private final MessageClickListener getMessageListener() {
        return (MessageClickListener) messageListener.getValue();
    }

    private final NotificationMessageAdapter getSelectionMode() {
        return (NotificationMessageAdapter) selectionMode.getValue();
    }

    /**
     * Two toolbar icons for browse mode: the filter icon opens the filter screen, and the search
     * icon has no click listener but turns on search with searchListener.
     */
    private final ArrayList<ToolbarBinder.RightIconData> buildToolbarItems() {
        ArrayList<ToolbarBinder.RightIconData> arrayList = new ArrayList<ToolbarBinder.RightIconData>();
        arrayList.add(new ToolbarBinder.RightIconData(StringResources.INSTANCE.getResString(R.string.scm_sort), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessagingFragment.this.openFilterScreen();
            }
        }, 1, getMlString(R.string.ML_Filter), StringResources.INSTANCE.getResInteger(R.integer.int_25)));
        arrayList.add(new ToolbarBinder.RightIconData(StringResources.INSTANCE.getResString(R.string.scm_search_icon), null, 1, getMlString(R.string.ML_Search), StringResources.INSTANCE.getResInteger(R.integer.int_25), 2, null).enableSearch(false, getMlString(R.string.ML_Search)).withQueryListener(searchListener));
        return arrayList;
    }

    /**
     * In selection mode the options card with star, delete and select-all shows and the
     * new-message button hides; any other mode does the reverse.
     */
    private final void updateSelectionViews() {
        if (getSelectionMode().getDisplayMode() == 2) {
            CardView optionsCard = (CardView) findCachedView(ViewIds.cvSelectionOptions);
            if (optionsCard != null) {
                ViewUtilsKt.show(optionsCard);
            }
            SCMButton newMessageButton = (SCMButton) findCachedView(ViewIds.btnNewMessage);
            if (newMessageButton != null) {
                ViewUtilsKt.hide(newMessageButton);
            }
            return;
        }
        CardView optionsCard = (CardView) findCachedView(ViewIds.cvSelectionOptions);
        if (optionsCard != null) {
            ViewUtilsKt.hide(optionsCard);
        }
        SCMButton newMessageButton = (SCMButton) findCachedView(ViewIds.btnNewMessage);
        if (newMessageButton != null) {
            ViewUtilsKt.show(newMessageButton);
        }
    }

    /**
     * Adds paging on scroll; call it only after the layout manager is set, since the check below
     * needs a LinearLayoutManager.
     */
    private final void setupScrollListener() {
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.rvMessages);
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // No paging while selecting, so the list under the selection does not grow.
                    if (MessagingFragment.this.getSelectionMode().getDisplayMode() != 2) {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            // load the next page once the last message is visible and more remain
                            if (!MessagingFragment.this.isLoading && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() == MessagingFragment.this.messages.size() - 1 && MessagingFragment.this.totalCount > MessagingFragment.this.messages.size()) {
                                // Example: with 20 of 45 messages loaded (page 1), showing row 19
                                // asks for page 2; at 45 of 45 nothing more is asked.
                                MessagingFragment.this.requestMessages();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends the current categories and date option to the filter screen; its result returns under
     * request code 1005 to onActivityResult.
     */
    private final void openFilterScreen() {
        FilterFragment.Companion aVar = FilterFragment.Companion;
        Bundle bundle = aVar.toBundle(this.filter);
        bundle.putString("com.pelnelio.scm.DATE_FILTER", this.dateFilter);
        navigateWithResult(1005, aVar.newInstance(bundle));
    }

    /**
     * The list is emptied before the type changes and the request starts, so the new request is
     * for page 1 and its rows are not added after old ones.
     */
    private final void setNotificationType(ModuleInfo moduleInfo) {
        resetList();
        this.selectedNotificationType = moduleInfo;
        requestMessages();
    }

    /**
     * Does nothing when the footer is absent; the index is taken before removal so the adapter is
     * told the position the row had.
     */
    private final void removeLoadingItem() {
        if (this.listItems.contains(getLoadingItem())) {
            int indexOf = this.listItems.indexOf(getLoadingItem());
            if (indexOf >= 0) {
                this.listItems.remove(getLoadingItem());
                RecyclerView recyclerView2 = (RecyclerView) findCachedView(ViewIds.rvMessages);
                if (recyclerView2 != null) {
                    RecyclerView.Adapter adapter = recyclerView2.getAdapter();
                    if (adapter != null) {
                        adapter.notifyItemRemoved(indexOf);
                    }
                }
            }
        }
    }

    /**
     * Returns to the empty state: page and total zero, all lists cleared, selection mode left, and
     * the loading flag set so scrolling cannot ask for more until the next page arrives.
     */
    private final void resetList() {
        this.page = 0;
        this.totalCount = 0;
        this.listItems.clear();
        this.messages.clear();
        this.selectedMessages.clear();
        this.isLoading = true;
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.rvMessages);
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                // The adapter wraps listItems itself, so after clear() it must be told to drop all
                // rows.
                adapter.notifyDataSetChanged();
            }
        }
        // With selectedMessages now empty, selection mode is left and the browse toolbar comes
        // back.
        if (getSelectionMode().getDisplayMode() == 2) {
            getSelectionMode().setDisplayMode(1);
            showToolbar();
            updateSelectionViews();
        }
    }

    /**
     * Reloads the current tab from page 1, keeping the search query and filter.
     */
    private final void reloadList() {
        ModuleInfo moduleInfo = this.selectedNotificationType;
        if (moduleInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedNotificationType");
            moduleInfo = null;
        }
        setNotificationType(moduleInfo);
    }

    /**
     * Wires the new-message, refresh, select-all, star and delete controls; each lookup may return
     * null before the view exists, and a missing view is skipped.
     */
    private final void setupListeners() {
        SCMButton newMessageButton = (SCMButton) findCachedView(ViewIds.btnNewMessage);
        if (newMessageButton != null) {
            ViewUtilsKt.show(newMessageButton);
        }
        SCMButton sCMButton = (SCMButton) findCachedView(ViewIds.btnNewMessage);
        if (sCMButton != null) {
            sCMButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the module with id MESSAGE_NEW via the app navigator.
                    Navigator.INSTANCE.navigateToModule(v.getContext(), "MESSAGE_NEW", null);
                }
            });
        }
        SwipeRefreshLayout layout = (SwipeRefreshLayout) findCachedView(ViewIds.swipeRefreshLayout);
        if (layout != null) {
            // The refresh spinner takes its colors from the theme's color strings, parsed by
            // Color.parseColor.
            layout.setColorSchemeColors(Color.parseColor(ThemeHelper.INSTANCE.getThemeColor()), Color.parseColor(ThemeHelper.INSTANCE.getButtonColor()), Color.parseColor(ThemeHelper.INSTANCE.getThemeColor()));
        }
        SwipeRefreshLayout layout2 = (SwipeRefreshLayout) findCachedView(ViewIds.swipeRefreshLayout);
        if (layout2 != null) {
            layout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    ModuleInfo moduleInfo = MessagingFragment.this.selectedNotificationType;
                    if (moduleInfo == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("selectedNotificationType");
                        moduleInfo = null;
                    }
                    // Reloads from page 1; the spinner is stopped right after the request starts,
                    // not when the page arrives.
                    MessagingFragment.this.setNotificationType(moduleInfo);
                    SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) MessagingFragment.this.findCachedView(ViewIds.swipeRefreshLayout);
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }
        SCMButton selectAllButton = (SCMButton) findCachedView(ViewIds.btnSelectAll);
        if (selectAllButton != null) {
            selectAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles: with all 5 of 5 messages selected this passes false and clears
                    // them; with 3 of 5 it passes true and selects all.
                    MessagingFragment.this.selectAll(!(MessagingFragment.this.selectedMessages.size() == MessagingFragment.this.messages.size()));
                }
            });
        }
        // Star button: does nothing when nothing is selected; otherwise sends the selected ids
        // with a new status.
        IconTextView btnStar = (IconTextView) findCachedView(ViewIds.iconStar);
        if (btnStar != null) {
            btnStar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Collection<Notification> collection;
                    ModuleInfo moduleInfo;
                    collection = MessagingFragment.this.selectedMessages;
                    boolean z = true;
                    if (collection != null && !collection.isEmpty()) {
                        z = false;
                    }
                    if (!z) {
                        int size = MessagingFragment.this.selectedMessages.size();
                        String[] messageIds = new String[size];
                        for (int i2 = 0; i2 < size; i2++) {
                            messageIds[i2] = MessagingFragment.this.selectedMessages.get(i2).getMessageId();
                        }
                        ModuleInfo moduleInfo2 = MessagingFragment.this.selectedNotificationType;
                        if (moduleInfo2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("selectedNotificationType");
                            moduleInfo = null;
                        } else {
                            moduleInfo = moduleInfo2;
                        }
                        // In the trashed tab this button shows a back icon (see
                        // updateToolbarLabels) and sends status 1, one of the statuses the inbox
                        // requests.
                        boolean a = Intrinsics.areEqual(moduleInfo.getModuleId(), "MESSAGE_TRASHED");
                        MessagingFragment.this.trackScreen();
                        DashboardViewModel dashboardViewModel = null;
                        if (a) {
                            DashboardViewModel dashboardViewModel2 = MessagingFragment.this.viewModel;
                            if (dashboardViewModel2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            } else {
                                dashboardViewModel = dashboardViewModel2;
                            }
                            dashboardViewModel.updateMessageStatus(messageIds, 1);
                            return;
                        }
                        DashboardViewModel dashboardViewModel3 = MessagingFragment.this.viewModel;
                        if (dashboardViewModel3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        } else {
                            dashboardViewModel = dashboardViewModel3;
                        }
                        // Outside the trashed tab status 10 is sent, which both the starred and
                        // inbox tabs request.
                        dashboardViewModel.updateMessageStatus(messageIds, 10);
                    }
                }
            });
        }
        // Delete button: with nothing selected it shows a notice; otherwise it asks for
        // confirmation before sending a status.
        IconTextView btnDelete = (IconTextView) findCachedView(ViewIds.iconDelete);
        if (btnDelete != null) {
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Collection<Notification> collection;
                    ModuleInfo moduleInfo;
                    collection = MessagingFragment.this.selectedMessages;
                    boolean z = true;
                    if (collection != null && !collection.isEmpty()) {
                        z = false;
                    }
                    if (z) {
                        ScmAlertDialog.Launcher launcher = ScmAlertDialog.Companion;
                        String mlString = MessagingFragment.this.getMlString(R.string.ML_NoMessageSelected);
                        FragmentActivity activity = MessagingFragment.this.getActivity();
                        // getActivity() must not be null here; checkNotNull throws when the
                        // fragment is not attached.
                        Intrinsics.checkNotNull(activity);
                        ScmAlertDialog.Launcher.showDialog(launcher, mlString, activity, null, false, null, null, null, null, null, null, 0.0f, false, 4092, null);
                        return;
                    }
                    FragmentActivity activity2 = MessagingFragment.this.getActivity();
                    if (activity2 != null) {
                        ScmAlertDialog.Launcher launcher2 = ScmAlertDialog.Companion;
                        ModuleInfo moduleInfo2 = MessagingFragment.this.selectedNotificationType;
                        if (moduleInfo2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("selectedNotificationType");
                            moduleInfo = null;
                        } else {
                            moduleInfo = moduleInfo2;
                        }
                        // The trashed tab asks about permanent deletion; other tabs use the normal
                        // delete text.
                        String mlString2 = MessagingFragment.this.getMlString(!Intrinsics.areEqual(moduleInfo.getModuleId(), "MESSAGE_TRASHED") ? R.string.ML_DeleteMessageConfirmationMessage : R.string.ML_PermanentDeleteMessageConfirmationMessage);
                        String mlString3 = MessagingFragment.this.getMlString(R.string.ML_Others_Span_OK);
                        View.OnClickListener clickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The ids are read when OK is pressed, so selection changes made
                                // while the dialog is open are included.
                                String[] strArr = new String[MessagingFragment.this.selectedMessages.size()];
                                for (int i = 0; i < strArr.length; i++) {
                                    strArr[i] = MessagingFragment.this.selectedMessages.get(i).getMessageId();
                                }
                                ModuleInfo type = MessagingFragment.this.selectedNotificationType;
                                DashboardViewModel dashboardViewModel2 = null;
                                if (type == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("selectedNotificationType");
                                    type = null;
                                }
                                // Confirming outside the trashed tab sets status 9, the status the
                                // trashed tab lists. In the trashed tab it sets status 4, which
                                // deletes the messages for good.
                                if (!Intrinsics.areEqual(type.getModuleId(), "MESSAGE_TRASHED")) {
                                    MessagingFragment.this.trackScreen();
                                    DashboardViewModel dashboardViewModel = MessagingFragment.this.viewModel;
                                    if (dashboardViewModel == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                    } else {
                                        dashboardViewModel2 = dashboardViewModel;
                                    }
                                    dashboardViewModel2.updateMessageStatus(strArr, 9);
                                } else {
                                    MessagingFragment.this.viewModel.updateMessageStatus(strArr, 4);
                                }
                            }
                        };
                        String mlString4 = MessagingFragment.this.getMlString(R.string.ML_CANCEL);
                        ScmAlertDialog.Launcher.showDialog(launcher2, mlString2, activity2, null, false, mlString3, clickListener, mlString4, null, null, null, 0.0f, false, 3980, null);
                    }
                }
            });
        }
    }

    /**
     * Sets every loaded message's hidden flag to z and rebuilds selectedMessages from the flags,
     * so it ends holding all messages or none.
     */
    private final void selectAll(boolean z) {
        this.selectedMessages.clear();
        Iterator<Notification> it = this.messages.iterator();
        while (it.hasNext()) {
            Notification next = it.next();
            next.setHidden(z);
            if (next.isHidden()) {
                this.selectedMessages.add(next);
            }
        }
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.rvMessages);
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // The toolbar title counts selectedMessages, so it is rebuilt after the count changes.
        showToolbar();
        updateToolbarLabels();
    }

    /**
     * The select-all button reads Deselect All only when every loaded message is selected; the
     * star icon turns into a back icon in the trashed tab, where it restores messages.
     */
    private final void updateToolbarLabels() {
        String str;
        String str2;
        // With no messages and no selection both sizes are 0, which counts as all selected.
        boolean z = this.selectedMessages.size() == this.messages.size();
        SCMButton scmButton = (SCMButton) findCachedView(ViewIds.btnSelectAll);
        if (scmButton != null) {
            if (z) {
                str2 = getMlString(R.string.ML_DeSelectAll);
            } else {
                str2 = getMlString(R.string.ML_SelectAll);
            }
            scmButton.setText(str2);
        }
        IconTextView iconTextView = (IconTextView) findCachedView(ViewIds.iconStar);
        if (iconTextView != null) {
            ModuleInfo moduleInfo = this.selectedNotificationType;
            if (moduleInfo == null) {
                Intrinsics.throwUninitializedPropertyAccessException("selectedNotificationType");
                moduleInfo = null;
            }
            if (Intrinsics.areEqual(moduleInfo.getModuleId(), "MESSAGE_TRASHED")) {
                str = getString(R.string.scm_back_icon);
            } else {
                str = getString(R.string.scm_star_blank);
            }
            iconTextView.setText(str);
        }
    }

    /**
     * Sets up the message list; each lookup may return null before the view exists.
     */
    private final void setupRecyclerView() {
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(ViewIds.rvMessages);
        if (recyclerView2 != null) {
            recyclerView2.setHasFixedSize(true);
        }
        RecyclerView recyclerView3 = (RecyclerView) findCachedView(ViewIds.rvMessages);
        if (recyclerView3 != null) {
            recyclerView3.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        RecyclerView recyclerView4 = (RecyclerView) findCachedView(ViewIds.rvMessages);
        if (recyclerView4 != null) {
            recyclerView4.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        }
        RecyclerView recyclerView5 = (RecyclerView) findCachedView(ViewIds.rvMessages);
        if (recyclerView5 != null) {
            SpacingItemDecoration itemDecoration = new SpacingItemDecoration(ThemeHelper.INSTANCE.getDimensionPx(R.dimen.horizontal_vertical_cell_spacing), 0, 2, null);
            recyclerView5.addItemDecoration(itemDecoration);
        }
        RecyclerView recyclerView6 = (RecyclerView) findCachedView(ViewIds.rvMessages);
        if (recyclerView6 != null) {
            // The adapter gets listItems itself, not a copy, so later changes to that list reach
            // it through the notify calls.
            recyclerView6.setAdapter(new DelegateAdapter(this.listItems, createDelegateAdapter()));
        }
        setupScrollListener();
    }

    /**
     * Picks the tab to show, builds one tab per message module, then loads the chosen tab.
     */
    private final void setupTabs() {
        ArrayList<ModuleInfo> messageModules = ModuleMenu.INSTANCE.getMessageModules();
        if (messageModules.size() > 0) {
            // Keeps an earlier selection only when its module id is still among the modules;
            // otherwise the first module is taken. With no modules the field stays as it was.
            if (this.selectedNotificationType != null) {
                // fall back to the first tab when the previous selection is no longer offered
                boolean z = false;
                Iterator<ModuleInfo> it = messageModules.iterator();
                while (it.hasNext()) {
                    ModuleInfo next = it.next();
                    String moduleId = next.getModuleId();
                    ModuleInfo moduleInfo = this.selectedNotificationType;
                    if (moduleInfo == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("selectedNotificationType");
                        moduleInfo = null;
                    }
                    if (Intrinsics.areEqual(moduleId, moduleInfo.getModuleId())) {
                        z = true;
                        break;
                    }
                }
                if (!z) {
                    this.selectedNotificationType = kotlin.collections.CollectionsKt.first(messageModules);
                }
            } else {
                this.selectedNotificationType = kotlin.collections.CollectionsKt.first(messageModules);
            }
        }
        Iterator<ModuleInfo> it2 = messageModules.iterator();
        while (it2.hasNext()) {
            ModuleInfo next2 = it2.next();
            TabLayout tabLayout3 = (TabLayout) findCachedView(ViewIds.tabLayout);
            TabLayout.Tab newTab;
            TabLayout.Tab textTab;
            TabLayout.Tab describedTab;
            TabLayout.Tab tab;
            // A tab is made only when the TabLayout is found, with the module name as text and
            // description and the ModuleInfo as tag.
            if (tabLayout3 != null && (newTab = tabLayout3.newTab()) != null && (textTab = newTab.setText(next2.getName())) != null
                    && (describedTab = textTab.setContentDescription(next2.getName())) != null) {
                tab = describedTab.setTag(next2);
            } else {
                tab = null;
            }
            if (tab != null) {
                TabLayout tabLayout4 = (TabLayout) findCachedView(ViewIds.tabLayout);
                if (tabLayout4 != null) {
                    tabLayout4.addTab(tab);
                }
                String moduleId2 = next2.getModuleId();
                ModuleInfo moduleInfo2 = this.selectedNotificationType;
                if (moduleInfo2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("selectedNotificationType");
                    moduleInfo2 = null;
                }
                if (Intrinsics.areEqual(moduleId2, moduleInfo2.getModuleId())) {
                    // Marks the current type's tab as selected; no listener is attached yet, so
                    // this does not start a load.
                    tab.select();
                }
            }
        }
        TabLayout tabsUl = (TabLayout) findCachedView(ViewIds.tabLayout);
        if (tabsUl != null) {
            ViewUtilsKt.applyTabStyle(tabsUl);
        }
        TabLayout tabsUl2 = (TabLayout) findCachedView(ViewIds.tabLayout);
        if (tabsUl2 != null) {
            // Added only after the tabs exist and one is selected, so building the tabs starts no
            // load.
            tabsUl2.addOnTabSelectedListener(this.tabSelectionListener);
        }
        // More than three tabs use MODE_AUTO, up to three MODE_FIXED.
        if (messageModules.size() > 3) {
            TabLayout tabsUl3 = (TabLayout) findCachedView(ViewIds.tabLayout);
            if (tabsUl3 != null) {
                tabsUl3.setTabMode(TabLayout.MODE_AUTO);
            }
        } else {
            TabLayout tabsUl4 = (TabLayout) findCachedView(ViewIds.tabLayout);
            if (tabsUl4 != null) {
                tabsUl4.setTabMode(TabLayout.MODE_FIXED);
            }
        }
        ModuleInfo moduleInfo3 = this.selectedNotificationType;
        if (moduleInfo3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedNotificationType");
            moduleInfo3 = null;
        }
        // The one load for the new tab layout, from page 1 with the current search, filter and
        // date option.
        setNotificationType(moduleInfo3);
    }

    /**
     * Appends the footer row once; a second call while it is present does nothing.
     */
    private final void addLoadingItem() {
        if (!this.listItems.contains(getLoadingItem())) {
            this.listItems.add(getLoadingItem());
            RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.rvMessages);
            if (recyclerView != null) {
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter != null) {
                    adapter.notifyItemInserted(this.listItems.size() - 1);
                }
            }
        }
    }

    /**
     * Takes one page from the view model, appends its messages, and shows the no-data text only
     * when the list has no rows at all.
     */
    private final void handlePage(NotificationsData notificationsData) {
        // Passes the page's unread total to MessageCategoryProvider.setCachedTimestamp.
        MessageCategoryProvider.INSTANCE.setCachedTimestamp(notificationsData.getTotalUnreadCount());
        // Counts the page so the next request asks for the one after it.
        this.page++;
        this.isLoading = false;
        // The footer is dropped before new rows are appended, so it never sits between message
        // rows.
        removeLoadingItem();
        // Replaced by each page's total, which the scroll listener compares with messages.size().
        this.totalCount = notificationsData.getTotalCount();
        this.messages.addAll(notificationsData.getNotifications());
        Iterator<Notification> it = notificationsData.getNotifications().iterator();
        while (it.hasNext()) {
            this.listItems.add(new NotificationMessageAdapter.MessageModule.MessageData(it.next()));
        }
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.rvMessages);
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // Rows already on screen from earlier pages also keep the no-data text hidden.
        if (this.listItems.size() > 0) {
            SCMTextView textView = (SCMTextView) findCachedView(ViewIds.tvNoData);
            if (textView != null) {
                ViewUtilsKt.hide(textView);
            }
            return;
        }
        SCMTextView textView2 = (SCMTextView) findCachedView(ViewIds.tvNoData);
        if (textView2 != null) {
            ViewUtilsKt.show(textView2);
        }
    }

    /**
     * Clears the hidden flag on each selected message, empties the selection, returns to display
     * mode 1, and redraws the list, toolbar and bottom views.
     */
    private final void clearSelection() {
        for (Notification notification : this.selectedMessages) {
            notification.setHidden(false);
        }
        this.selectedMessages.clear();
        getSelectionMode().setDisplayMode(1);
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.rvMessages);
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        showToolbar();
        updateSelectionViews();
    }

    /**
     * Asks the view model for the next page for the current tab, search, categories and date
     * option; nothing happens when AccountStore has no first account.
     */
    private final void requestMessages() {
        int[] iArr;
        MessageCategory messageCategory;
        if (AccountStore.INSTANCE.getFirstAccount() != null) {
            ModuleInfo moduleInfo = this.selectedNotificationType;
            DashboardViewModel dashboardViewModel = null;
            if (moduleInfo == null) {
                Intrinsics.throwUninitializedPropertyAccessException("selectedNotificationType");
                moduleInfo = null;
            }
            String moduleId = moduleInfo.getModuleId();
            // message status codes requested for each tab
            switch (moduleId) {
                case "MESSAGE_STARRED":
                    iArr = new int[]{10};
                    break;
                case "MESSAGE_INBOX":
                    // The inbox asks for 0, 1 and 10, so starred messages (status 10) show in both
                    // the inbox and starred tabs.
                    iArr = new int[]{0, 1, 10};
                    break;
                case "MESSAGE_TRASHED":
                    iArr = new int[]{9};
                    break;
                case "MESSAGE_SENT":
                    iArr = new int[]{5};
                    break;
                default:
                    // Any other module id sends an empty status list.
                    iArr = new int[0];
                    break;
            }
            this.isLoading = true;
            SCMTextView textView = (SCMTextView) findCachedView(ViewIds.tvNoData);
            if (textView != null) {
                ViewUtilsKt.hide(textView);
            }
            // The first page only calls trackScreen; later pages show the footer row while they
            // load.
            if (this.page == 0) {
                trackScreen();
            } else {
                addLoadingItem();
            }
            // Categories sent with the request; empty means no category restriction.
            int[] iArr2 = new int[0];
            MessageCategoryList messageCategoryList = this.filter;
            if (messageCategoryList != null && !messageCategoryList.getCategories().isEmpty()) {
                MessageCategoryList messageCategoryList2 = this.filter;
                Intrinsics.checkNotNull(messageCategoryList2);
                Iterator<MessageCategory> it = messageCategoryList2.getCategories().iterator();
                while (true) {
                    if (it.hasNext()) {
                        messageCategory = it.next();
                        if (messageCategory.getCategoryId() == 0) {
                            break;
                        }
                    } else {
                        messageCategory = null;
                        break;
                    }
                }
                // a category id of 0 means no category restriction
                if (messageCategory == null) {
                    MessageCategoryList messageCategoryList3 = this.filter;
                    Intrinsics.checkNotNull(messageCategoryList3);
                    Iterator<MessageCategory> it2 = messageCategoryList3.getCategories().iterator();
                    while (it2.hasNext()) {
                        // Example: categories 3 and 7 send [3, 7]; categories 0 and 3 send [].
                        iArr2 = kotlin.collections.ArraysKt.plus(iArr2, it2.next().getCategoryId());
                    }
                }
            }
            DashboardViewModel dashboardViewModel2 = this.viewModel;
            if (dashboardViewModel2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            } else {
                dashboardViewModel = dashboardViewModel2;
            }
            // The date option becomes the first day of the range; all time sends "".
            Calendar from = Calendar.getInstance();
            if ("1".equals(this.dateFilter)) from.set(Calendar.DAY_OF_WEEK, from.getFirstDayOfWeek());
            else if ("2".equals(this.dateFilter)) from.set(Calendar.DAY_OF_MONTH, 1);
            else if ("3".equals(this.dateFilter)) from.set(Calendar.DAY_OF_YEAR, 1);
            else from = null;
            // page + 1 because page counts pages already received; the date goes as MM/dd/yyyy
            // text.
            dashboardViewModel.fetchMessagesByUserId(this.page + 1, iArr2, iArr, this.searchQuery, from == null ? "" : DateUtils.formatWithPattern(from.getTime(), "MM/dd/yyyy"));
        }
    }

    /**
     * Row type 1 is drawn by the message adapter and type 2 by the load-more footer adapter.
     */
    private final DelegateManager<List<ListItem>> createDelegateAdapter() {
        DelegateManager<List<ListItem>> manager = new DelegateManager<>();
        manager.addDelegate(1, getSelectionMode());
        manager.addDelegate(2, new LoadMoreAdapter());
        return manager;
    }

    private final ListItem getLoadingItem() {
        return (ListItem) loadingItem.getValue();
    }

    /**
     * Only stores the query; callers reload when the new query should be applied.
     */
    public final void setSearchQuery(String str) {
        this.searchQuery = str;
    }

    @Override
    public void clearViews() {
        // Empties the view cache so a new layout's views are looked up again rather than taken
        // from the destroyed one.
        this.viewCache12.clear();
    }

    /**
     * Returns the cached view for id i, else looks it up in the current root view and caches a
     * hit; returns null when there is no root view or no match, and a miss is not cached, so a
     * later call tries again.
     */
    public View findCachedView(int i) {
        Map<Integer, View> map = this.viewCache12;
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
    public void onInit() {
        DashboardViewModel dashboardViewModel = this.viewModel;
        if (dashboardViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            dashboardViewModel = null;
        }
        // Each page result resets the session and is appended through handlePage.
        dashboardViewModel.getMessagesByUser().observe(this, notificationsData -> MessagingFragment.onMessagesLoaded(MessagingFragment.this, notificationsData));
        DashboardViewModel dashboardViewModel2 = this.viewModel;
        if (dashboardViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            dashboardViewModel2 = null;
        }
        // A status change clears the selection and reloads the current tab.
        dashboardViewModel2.getMessageStatus().observe(this, status -> MessagingFragment.onStatusUpdated(MessagingFragment.this, status));
        DashboardViewModel dashboardViewModel3 = this.viewModel;
        if (dashboardViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            dashboardViewModel3 = null;
        }
        // An error state stops loading and shows the error.
        dashboardViewModel3.getState().observe(this, apiError -> MessagingFragment.onRequestFailed(MessagingFragment.this, apiError));
    }

    /**
     * Calls resetSession, then appends the page.
     */
    private static final void onMessagesLoaded(MessagingFragment messagingFragment, NotificationsData notificationsData) {
        messagingFragment.resetSession();
        messagingFragment.handlePage(notificationsData);
    }

    /**
     * The Boolean value is not read; any status result leads to the same reload.
     */
    private static final void onStatusUpdated(MessagingFragment messagingFragment, Boolean status) {
        messagingFragment.resetSession();
        messagingFragment.clearSelection();
        ModuleInfo moduleInfo = messagingFragment.selectedNotificationType;
        if (moduleInfo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedNotificationType");
            moduleInfo = null;
        }
        // Starts over from page 1 so moved or deleted messages drop out of the list.
        messagingFragment.setNotificationType(moduleInfo);
    }

    /**
     * Clears the loading flag so a later scroll can ask again, removes the footer, and shows the
     * error text; the fragment must be attached, or checkNotNull throws.
     */
    private static final void onRequestFailed(MessagingFragment messagingFragment, ApiError apiError) {
        messagingFragment.resetSession();
        messagingFragment.isLoading = false;
        messagingFragment.removeLoadingItem();
        ScmAlertDialog.Launcher launcher = ScmAlertDialog.Companion;
        String message = apiError.getMessage();
        FragmentActivity activity2 = messagingFragment.getActivity();
        Intrinsics.checkNotNull(activity2);
        ScmAlertDialog.Launcher.showDialog(launcher, message, activity2, null, false, null, null, null, null, null, null, 0.0f, false, 4092, null);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // 1005 is the filter request from openFilterScreen. The new
        // filter takes effect when the list's view is made again (the filter screen replaced it),
        // whose setupTabs reloads from page 1; a second reload here listed every message twice.
        if (i2 == Activity.RESULT_OK && i == 1005) {
            // Both values are read from the same keys openFilterScreen used to send them.
            this.filter = FilterFragment.Companion.fromIntent(intent);
            // Absent from the result, this is null, which requestMessages treats as all time.
            this.dateFilter = intent.getStringExtra("com.pelnelio.scm.DATE_FILTER");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.instance.observe(5, this, this.notificationListener);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_messaging, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.instance.removeObserver(5, this.notificationListener);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        setupListeners();
        setupRecyclerView();
        setupTabs();
    }

    @Override
    public void onSetup() {
        this.viewModel = new ViewModelProvider(this).get(DashboardViewModel.class);
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        if (getSelectionMode().getDisplayMode() == 1) {
            return getToolbarForMultipleRightIcon(ModuleMenu.INSTANCE.getModuleTitle("NOTIFICATION"), buildToolbarItems(), false);
        }
        ToolbarBinder.ToolbarData toolbarData = BaseFragment.buildTitleToolbar(this, this.selectedMessages.size() + " " + getMlString(R.string.ML_Msg_Selected), (String) null, (String) null, false, 6, (Object) null);
        return toolbarData.withRightIcon(StringResources.INSTANCE.getResString(R.string.scm_cross_icon), new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MessagingFragment.this.clearSelection();
            }
        }, 1, getMlString(R.string.ML_OTP_Btn_Cancel), StringResources.INSTANCE.getResInteger(R.integer.int_20)).withLeftIconVisible(false);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Copies the given bundle into a new one used as the arguments; null gives empty
         * arguments.
         */
        public final MessagingFragment newInstance(Bundle bundle) {
            MessagingFragment messagingFragment = new MessagingFragment();
            Bundle bundle2 = new Bundle();
            if (bundle != null) {
                bundle2.putAll(bundle);
            }
            messagingFragment.setArguments(bundle2);
            return messagingFragment;
        }
    }

    /**
     * Handles row actions for the message adapter and works directly on the fragment's lists and
     * views.
     */
    public static final class MessageClickListener implements NotificationMessageAdapter.MessageActionListener {
        final MessagingFragment fragment;

        MessageClickListener(MessagingFragment messagingFragment) {
            this.fragment = messagingFragment;
        }

        @Override
        public void onAttachmentClick(Notification notification, int i) {
            SnackBarManager.Companion companion = SnackBarManager.Companion;
            FragmentActivity activity = this.fragment.getActivity();
            Intrinsics.checkNotNull(activity);
            // Shows a short notice with the row position; no attachment is opened.
            SnackBarManager.Companion.showSnackBar(companion, activity, "View Attachment clicked, Position: " + i, 0, null, null, null, null, 0, 0, 508, null);
        }

        @Override
        public void onItemClick(Notification notification, int i) {
            // Unread messages are marked read; every message opens.
            if (!notification.isRead()) {
                notification.setRead(true);
                // The row's MessageData is replaced and that position redrawn, so the read state
                // shows; i must be the row's index in listItems.
                this.fragment.listItems.set(i, new NotificationMessageAdapter.MessageModule.MessageData(notification));
                RecyclerView recyclerView = (RecyclerView) this.fragment.findCachedView(ViewIds.rvMessages);
                if (recyclerView != null) {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (adapter != null) {
                        adapter.notifyItemChanged(i);
                    }
                }
            }
            FragmentNavigator fragmentCommListener = this.fragment.getFragmentCommListener();
            if (fragmentCommListener != null) {
                // Opens the detail module with arguments built from the notification; nothing
                // opens when there is no FragmentNavigator.
                fragmentCommListener.navigateToModule("MESSAGE_DETAIL", MessageDetailFragment.factory.createArguments(notification));
            }
        }

        /** A long press starts selection (display mode 2) and selects or deselects the message; the last one deselected ends it. */
        @Override
        public void onItemLongClick(Notification notification, int i) {
            // The hidden flag doubles as the selected mark, and selectedMessages is kept in step
            // with it.
            notification.setHidden(!notification.isHidden());
            if (notification.isHidden()) this.fragment.selectedMessages.add(notification);
            else this.fragment.selectedMessages.remove(notification);
            if (this.fragment.selectedMessages.isEmpty()) {
                this.fragment.clearSelection();
                return;
            }
            // Each long press sets mode 2 again and redraws every row, so all rows show their
            // selection state.
            this.fragment.getSelectionMode().setDisplayMode(2);
            ((RecyclerView) this.fragment.findCachedView(ViewIds.rvMessages)).getAdapter().notifyDataSetChanged();
            // The toolbar count, the bottom views and the select-all label are refreshed after
            // each change.
            this.fragment.showToolbar();
            this.fragment.updateSelectionViews();
            this.fragment.updateToolbarLabels();
        }
    }
}
