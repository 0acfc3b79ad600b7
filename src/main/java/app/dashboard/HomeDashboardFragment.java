/*
 * Builds the home dashboard: a RecyclerView of modules fed by several view models, and a swipeable
 * strip of notification pages above it. Setup runs in a fixed order: onSetup creates the view
 * models, onInit subscribes to their results, and onViewCreated records the daily open, configures
 * the list and starts loading billing data for the selected service address. The loaded account
 * drives populateList, which rebuilds the shared items list and sets a fresh DelegateAdapter.
 * Event bus messages and adapter callbacks later edit that list or navigate through the fragment's
 * navigator, and notification responses become popup fragments in a pager whose background follows
 * the current page.
 */
package app.dashboard;

import app.messages.CspNotification;
import app.messages.DnpNotification;
import app.messages.MessageType;
import app.messages.NotificationsResponse;
import app.messages.OutageNotice;
import app.messages.ServiceNotice;
import app.messages.SystemNotification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import app.account.Account;
import app.bill.BillViewModel;
import billing.BillingDataViewModel;
import billing.extension.viewmodel.BillingViewModel;
import app.billinghistory.BillingHistoryFragment;
import app.billing2.BillingHistoryRequest;
import app.billing2.BillingStatusManager;
import dashboard.DashboardViewModel;
import app.ui.decoration.SpacingItemDecoration;
import app.ui.delegate.DelegateAdapter;
import app.ui.delegate.DelegateManager;
import app.ui.delegate.ListItem;
import events.EventBus;
import events.EventObserver;
import events.SCMEvent;
import app.messaging.IdProvider;
import app.messaging.NotificationPopupFragment;
import app.billing.dashboard.BillComparisonAdapter;
import app.billing.dashboard.BillingModuleAdapter;
import app.billing.dashboard.ClutterAdapter;
import app.billing.dashboard.HeaderAdapter;
import app.billing.dashboard.SmartHomeAdapter;
import app.billing.dashboard.UsageAdapter;
import navigation.FragmentNavigator;
import app.network3.ApiError;
import app.billing.view.EnrollmentListener;
import app.billing.view.YouMayAlsoAdapter;
import ui.pager.WrappingPagerAdapter;
import app.payment2.PaymentViewModel;
import app.preferences.PreferenceHelper;
import app.data.ServiceAddressRepository;
import app.ui.attrs.ViewIds;
import app.account3.AccountViewModel;
import app.thermostat.ThermostatAddFragment;
import auth.User;
import app.util.LogUtils;
import app.util.ScmAlertDialog;
import app.util.SessionManager;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.chooser.OptionItem;
import com.pelnelio.scm.application.chooser.OptionItemImpl;
import com.pelnelio.scm.application.widget.wrapping_viewpager.WrappingViewPager;
import com.pelnelio.scm.module.smart_home.model.DeviceData;
import com.pelnelio.swg.R;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Also acts as the comparison module's listener, which is why createItemFactories passes this
 * fragment twice to BillComparisonAdapter.
 */
public final class HomeDashboardFragment extends BaseFragment implements BillComparisonAdapter.ComparisonListener {

	/**
	 * Static instance that other code uses to create the fragment.
	 */
	public static final Factory FACTORY = new Factory(null);
	/**
	 * All six view models are scoped to this fragment and stay null until onSetup runs, so nothing
	 * that reads them may run before it.
	 */
	private BillViewModel viewModel;
	private BillingViewModel historyViewModel;
	private BillingDataViewModel billingViewModel;
	private PaymentViewModel paymentViewModel;
	private AccountViewModel serviceAccountViewModel;
	private DashboardViewModel notificationViewModel;
	/**
	 * Set by onAccountChanged; its paperless flag decides whether the clutter module is listed and
	 * which success message is shown, and onPaperlessToggled flips it locally.
	 */
	private Account account;
	/**
	 * Selected service address from the last loadBillingData that found one; updatePaperless reads
	 * its premise number.
	 */
	private app.address.Account customer;
	/**
	 * View lookups by id for _$_findCachedViewById; emptied in onDestroyView so views of a
	 * destroyed layout are not handed out again.
	 */
	public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

	public static final class Factory {
		private Factory() { }

		public Factory(DefaultConstructorMarker marker) {
			this();
		}

		/**
		 * Returns a new fragment on each call; args is neither read nor attached.
		 */
		public final HomeDashboardFragment create(Bundle args) {
			return new HomeDashboardFragment();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching, because the fragment manager adds the returned view to
		// container itself.
		return inflater.inflate(R.layout.home_dashboard_fargement, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// These run here rather than in onCreate because setupRecyclerView and hideMessages,
		// reached from loadBillingData, look views up through getView.
		this.checkDailyOpen();
		this.setupRecyclerView();
		this.loadBillingData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus eventBus = EventBus.INSTANCE;
		// One listener takes both subjects and tells them apart in onEvent; the same pair is
		// unregistered in onDestroy.
		eventBus.register(13, this, this.messageEventListener);
		eventBus.register(6, this, this.messageEventListener);
	}

	@Override
	public void onDestroy() {
		EventBus eventBus = EventBus.INSTANCE;
		eventBus.unregister(13, this.messageEventListener);
		eventBus.unregister(6, this.messageEventListener);
		SessionManager.INSTANCE.getLoginState().removeObserver(this.messagesObserver);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Without this, lookups after the view is recreated would return views from the old,
		// destroyed layout.
		this._$_clearFindViewByIdCache();
	}

	@Override
	public void onSetup() {
		// Each provider is keyed to this fragment, so the instances survive configuration changes
		// and are the same ones handed to the adapters in createItemFactories.
		this.viewModel = new ViewModelProvider(this).get(BillViewModel.class);
		this.historyViewModel = new ViewModelProvider(this).get(BillingViewModel.class);
		this.billingViewModel = new ViewModelProvider(this).get(BillingDataViewModel.class);
		this.serviceAccountViewModel = new ViewModelProvider(this).get(AccountViewModel.class);
		this.paymentViewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
		this.notificationViewModel = new ViewModelProvider(this).get(DashboardViewModel.class);
	}

	@Override
	public void onInit() {
		// The account status list is handed to the BillingStatusManager singleton.
		this.billingViewModel.getAccountStatus().observe(this, list -> updateStatusList(list));
		// The two paperless results form a chain: the CIS update from updatePaperless lands in
		// onBillRefresh, which starts the second update whose result lands in onPaperlessToggled.
		this.serviceAccountViewModel.getCisPaperlessUpdated().observe(this, updated -> onBillRefresh(this, updated));
		this.serviceAccountViewModel.getPaperlessUpdated().observe(this, updated -> onPaperlessToggled(this, updated));
		// Every loaded account rebuilds the whole dashboard list.
		this.serviceAccountViewModel.getAccountById().observe(this, loaded -> onAccountChanged(this, loaded));
		SessionManager.INSTANCE.getLoginState().observe(this, this.messagesObserver);
		// Any emission of either state, error or not, only hides the loader.
		this.serviceAccountViewModel.getState().observe(this, this.refreshObserver);
		this.billingViewModel.getState().observe(this, this.refreshObserver);
	}

	@Override
	public ToolbarBinder.ToolbarData getToolbar() {
		return this.getTabBarForDashboardFragments(true, false);
	}

	/**
	 * Registers one adapter per module under keys 1 to 7; the data items added in populateList are
	 * nested classes of these adapters. The adapters receive the view models and the callback
	 * fields declared below, so this must run after onSetup.
	 */
	private final DelegateManager<List<ListItem>> createItemFactories() {
		DelegateManager<List<ListItem>> factoryManager = new DelegateManager<>();
		factoryManager.addDelegate(1, new HeaderAdapter());
		factoryManager.addDelegate(2, new BillingModuleAdapter(this.viewModel, this.historyViewModel, this, this.billingCallbacks));
		factoryManager.addDelegate(3, new UsageAdapter(this.usageCallback));
		factoryManager.addDelegate(4, new ClutterAdapter(this.toggleCallback));
		factoryManager.addDelegate(5, new SmartHomeAdapter(this.deviceCallback));
		factoryManager.addDelegate(6, new BillComparisonAdapter(this.viewModel, this, this));
		factoryManager.addDelegate(7, new YouMayAlsoAdapter(this.optionCallback));
		return factoryManager;
	}

	private final void setupRecyclerView() {
		// setHasFixedSize(false) lets the list change size as modules are added or removed; the
		// spacing decoration takes its size from a theme dimension.
		int listId = ViewIds.rvDashboard;
		((RecyclerView) this._$_findCachedViewById(listId)).setHasFixedSize(false);
		((RecyclerView) this._$_findCachedViewById(listId)).setLayoutManager(new LinearLayoutManager(this.getContext()));
		((RecyclerView) this._$_findCachedViewById(listId)).setItemAnimator(new DefaultItemAnimator());
		((RecyclerView) this._$_findCachedViewById(listId))
				.addItemDecoration(new SpacingItemDecoration(ThemeHelper.INSTANCE.getDimensionPx(R.dimen.horizontal_vertical_cell_spacing), 0, 2, null));
	}

	public void _$_clearFindViewByIdCache() {
		this._$_findViewCache.clear();
	}

	/**
	 * Returns the cached view for id i, or finds it in the fragment's root view and caches it.
	 * Gives null when there is no root view or the id is not in the layout; callers that cast and
	 * dereference without a null check rely on the view existing.
	 */
	public View _$_findCachedViewById(int i) {
		Map<Integer, View> cache = this._$_findViewCache;
		View view = cache.get(i);
		if (view == null) {
			View root = this.getView();
			if (root != null) {
				view = root.findViewById(i);
				if (view != null) {
					cache.put(i, view);
					return view;
				}
			}
			// A miss is never cached, so a later call retries the lookup.
			view = null;
		}
		return view;
	}

	@Override
	public void onDefaultAddressChanged() {
		super.onDefaultAddressChanged();
		// Reloads billing, account and notifications for the newly selected address after the base
		// class has handled the change.
		this.loadBillingData();
	}

	@Override
	protected void resetActivityState() {
		// Only refetches dashboard notifications; called on every load and for event subject 6.
		this.notificationViewModel.fetchDashboardNotification();
	}

	/**
	 * Clears stale payment data, then, when an address is selected, requests its billing details
	 * and its account; the account result reaches onAccountChanged and rebuilds the list. With no
	 * selected address, customer keeps its old value and no fetch starts. Notifications are hidden
	 * and refetched in every case.
	 */
	private final void loadBillingData() {
		this.resetPayment();
		app.address.Account address = ServiceAddressRepository.INSTANCE.getSelectedAddress();
		if (address != null) {
			this.customer = address;
			this.trackScreen();
			this.billingViewModel.fetchBillingDetails(address.getServiceAccountNumber(), address.getPremiseNumber());
			String accountNumber = address.getServiceAccountNumber();
			User user = SessionManager.INSTANCE.getAccount();
			// With no signed-in user, a null id goes to toLongOrDefault with default 0.
			this.serviceAccountViewModel.fetchAccountById(accountNumber, ViewUtilsKt.toLongOrDefault(user != null ? user.getId() : null, 0L, 1, null));
		}

		this.hideMessages();
		this.resetActivityState();
	}

	/**
	 * Three options are always present. One more is added for an active default address with the
	 * CARE/LIRA view permission: BILL_CARE when its state is CA, BILL_LIRA when it is AZ. An
	 * active AZ address with the permission gives BILLING_HISTORY, USAGE, BILLING_AUTO_PAY,
	 * BILL_LIRA. optionCallback uses each id as the navigation destination.
	 */
	private final ArrayList<OptionItem> buildOptions() {
		ArrayList<OptionItem> list = new ArrayList<>(10);
		list.add(new OptionItemImpl("BILLING_HISTORY", this.getLabel(R.string.ML_ViewPaymentHistory), null, 4, null));
		list.add(new OptionItemImpl("USAGE", this.getLabel(R.string.ML_ViewUsage), null, 4, null));
		list.add(new OptionItemImpl("BILLING_AUTO_PAY", this.getLabel(R.string.ML_ManageAutoPay), null, 4, null));
		StringResources.Companion resources = StringResources.Companion;
		app.address.Account defaultAddress = resources.getDefaultServiceAddress();
		if (defaultAddress != null && defaultAddress.isActive() && resources.hasPermission("Billing.CARE/LIRA.View")) {
			// The default address is fetched again and null-checked again before its state is
			// read.
			app.address.Account address = resources.getDefaultServiceAddress();
			if (address != null) {
				if ("CA".equals(address.getStateAbbr())) {
					list.add(new OptionItemImpl("BILL_CARE", this.getLabel(R.string.ML_LearnCare), null, 4, null));
				}

				if ("AZ".equals(address.getStateAbbr())) {
					list.add(new OptionItemImpl("BILL_LIRA", this.getLabel(R.string.ML_LearnLira), null, 4, null));
				}
			}
		}

		return list;
	}

	/**
	 * Rebuilds items from scratch in a fixed order: header, billing, bill summary comparison,
	 * usage, smart home, the optional clutter module, then the you-may-also options. A new
	 * DelegateAdapter is set on every call.
	 */
	private final void populateList(app.address.Account address) {
		this.items.clear();
		this.items.add(new HeaderAdapter.HeaderModule.HeaderModuleData(""));
		this.items.add(new BillingModuleAdapter.BillingViewModule.ModuleData(""));
		this.items.add(new BillComparisonAdapter.ComparisonModule.ModuleData("Your Bill Summary", true));
		this.items.add(new UsageAdapter.UsageModule.UsageModuleData("", this.getChildFragmentManager()));
		DeviceData device = new DeviceData();
		device.setSelected(true);
		this.items.add(new SmartHomeAdapter.SmartHomeCellModule.ModuleData(device));
		// The clutter module, which carries the paperless toggle, appears only when an account has
		// loaded and is not paperless; requireNonNull on the activity throws if the fragment is
		// detached.
		if (this.account != null && !this.account.getPaperless()) {
			Account current = Objects.requireNonNull(this.account);
			FragmentActivity activity = Objects.requireNonNull(this.getActivity());
			this.items.add(new ClutterAdapter.ClutterModule.ClutterModuleData("", current, activity));
		}

		this.items.add(new YouMayAlsoAdapter.YouMayAlsoModule.YouMayAlsoData("You may also want to", this.buildOptions()));
		// Dereferenced without a null check, so populateList must only run while the view exists.
		RecyclerView list = (RecyclerView) this._$_findCachedViewById(ViewIds.rvDashboard);
		list.setAdapter(new DelegateAdapter(this.items, this.createItemFactories()));
	}

	/**
	 * Receives the account status list and stores it in BillingStatusManager.
	 */
	private static final void updateStatusList(ArrayList list) {
		BillingStatusManager.INSTANCE.setStatusList(list);
	}

	/**
	 * Result of the CIS paperless update. It hides the loader and passes the negation of the
	 * account's paperless flag to updateAutoPay, which issues the second update; with no account
	 * the value passed is true.
	 */
	private static final void onBillRefresh(HomeDashboardFragment this$0, Boolean updated) {
		this$0.hideLoader();
		Account account = this$0.account;
		this$0.updateAutoPay(!(account != null ? account.getPaperless() : false));
	}

	/**
	 * Result of the second paperless update. The local flag is flipped rather than reloaded, and
	 * the message reports enrollment success when the flag is now true. With no account nothing is
	 * flipped and the unenroll message is shown.
	 */
	private static final void onPaperlessToggled(HomeDashboardFragment this$0, Boolean updated) {
		this$0.hideLoader();
		Account account = this$0.account;
		if (account != null) {
			account.setPaperless(!account.getPaperless());
		}

		Account toggled = this$0.account;
		String message = this$0.getLabel(toggled != null && toggled.getPaperless()
				? R.string.ML_PaperlessEnrollSuccessMessage
				: R.string.ML_PaperlessUnEnrollSuccessMessage);
		ScmAlertDialog.Launcher dialogs = ScmAlertDialog.Companion;
		// requireNonNull throws if the fragment has no activity when the result arrives.
		FragmentActivity activity = Objects.requireNonNull(this$0.getActivity());
		ScmAlertDialog.Companion.showDialog(dialogs, message, activity, null, false, null, null, null, null, null, null, 0.0F, false, 4092, null);

		// The paperless prompt is no longer needed once the setting has changed.
		RecyclerView.Adapter<?> adapter = ((RecyclerView) this$0._$_findCachedViewById(ViewIds.rvDashboard)).getAdapter();
		DelegateAdapter delegateAdapter = adapter instanceof DelegateAdapter ? (DelegateAdapter) adapter : null;
		if (delegateAdapter != null) {
			Iterable entries = delegateAdapter.getItems();
			if (entries != null) {
				Object found = null;
				// Only the first clutter item is looked for and removed; a full data-set refresh
				// follows because its position is not kept.
				for (Object entry : entries) {
					if (entry instanceof ClutterAdapter.ClutterModule.ClutterModuleData) {
						found = entry;
						break;
					}
				}
				ListItem clutterItem = (ListItem) found;
				if (clutterItem != null) {
					delegateAdapter.getItems().remove(clutterItem);
					delegateAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	private static final void onAccountChanged(HomeDashboardFragment this$0, Account loaded) {
		this$0.hideLoader();
		// Stored before rebuilding, because populateList reads it to decide on the clutter module.
		this$0.account = loaded;
		this$0.populateList(StringResources.Companion.getDefaultServiceAddress());
	}

	// Stores the last open date and counts openings on distinct days.
	private final void checkDailyOpen() {
		Date date = new Date();
		// The day key uses the MMM dd yyyy pattern in the default locale and is compared
		// case-insensitively with the stored one. The first launch ever stores counter 1. A launch
		// on a new day stores the saved counter plus one, so a saved 3 becomes 4. A second launch
		// on the same day changes nothing.
		String today = new SimpleDateFormat("MMM dd yyyy").format(date);
		String lastOpenDate = PreferenceHelper.getValue("LAST_OPEN_DATE", "", null, 4, null);
		if (ViewUtilsKt.isEmptyString(lastOpenDate)) {
			this.saveAppOpenInfo(today, 1);
		} else if (!StringsKt.equals(today, lastOpenDate, true)) {
			this.saveAppOpenInfo(today, ((Number) PreferenceHelper.getValue("APP_OPEN_COUNTER", 0, null, 4, null)).intValue() + 1);
		}
	}

	/**
	 * Writes the date and counter together so both keys describe the same open.
	 */
	private final void saveAppOpenInfo(String date, int counter) {
		LogUtils.Companion.debug("APPCounter", "Date: " + date + ", counter: " + counter);
		PreferenceHelper.saveValue("LAST_OPEN_DATE", date, null, 4, null);
		PreferenceHelper.saveValue("APP_OPEN_COUNTER", counter, null, 4, null);
	}

	private final void resetPayment() {
		this.paymentViewModel.clearPaymentData();
	}

	/**
	 * Starts the first of the two paperless updates with the loaded account id and the selected
	 * address's premise number, each empty when unknown; the answer arrives in onBillRefresh.
	 */
	private final void updatePaperless(boolean enable) {
		this.trackScreen();
		String accountId;
		if (this.account == null || (accountId = this.account.getAccountId()) == null) {
			accountId = "";
		}

		String premiseNumber = "";
		if (this.customer != null) {
			String value = this.customer.getPremiseNumber();
			if (value != null) {
				premiseNumber = value;
			}
		}

		this.serviceAccountViewModel.updateCisPaperless(accountId, premiseNumber, enable);
	}

	/**
	 * Issues the second update with the account id, or empty, and the user id as a long with
	 * default 0. Nothing is sent when no user is signed in.
	 */
	private final void updateAutoPay(boolean enable) {
		User user = SessionManager.INSTANCE.getAccount();
		if (user != null) {
			this.trackScreen();
			String accountId;
			if (this.account == null || (accountId = this.account.getAccountId()) == null) {
				accountId = "";
			}

			this.serviceAccountViewModel.updatePaperless(accountId, ViewUtilsKt.toLongOrDefault(user.getId(), 0L, 1, null), enable);
		}
	}

	/**
	 * Triggered from the comparison module; opens the same USAGE destination as the usage module.
	 */
	@Override
	public void onLearnMoreClick() {
		FragmentNavigator navigator = this.getFragmentCommListener();
		if (navigator != null) {
			navigator.navigateTo("USAGE", null);
		}
	}

	/**
	 * Returns the list instance that populateList fills and the event listener removes from.
	 */
	public final ArrayList<ListItem> getItems() {
		return this.items;
	}

	/**
	 * Turns each notification group into popup fragments in a fixed order: DNP, outage, CSP,
	 * service order, then preferences. CSP pages carry their own colour code and preference pages
	 * an Update Preference action text; the others use the factory defaults. An empty total hides
	 * the notification area instead.
	 */
	private final void showMessages(NotificationsResponse notifications) {
		ArrayList<Fragment> messages = new ArrayList<>(0);
		if (!notifications.getDnpNotifications().isEmpty()) {
			for (DnpNotification notification : notifications.getDnpNotifications()) {
				messages.add(NotificationPopupFragment.Factory.newInstanceDefault(NotificationPopupFragment.Factory, notification.getTitle(), notification.getDetail(), MessageType.DNP, null, 8, null));
			}
		}
		if (!notifications.getOutageNotifications().isEmpty()) {
			for (OutageNotice notification : notifications.getOutageNotifications()) {
				messages.add(NotificationPopupFragment.Factory.newInstanceDefault(NotificationPopupFragment.Factory, notification.getOutageTitle(), notification.getOutageDetail(), MessageType.OUTAGE, null, 8, null));
			}
		}
		if (!notifications.getCspNotifications().isEmpty()) {
			for (CspNotification notification : notifications.getCspNotifications()) {
				messages.add(NotificationPopupFragment.Factory.newInstance(notification.getTitle(), notification.getDetail(), MessageType.CSP, notification.getColorCode()));
			}
		}
		if (!notifications.getServiceOrderNotifications().isEmpty()) {
			for (ServiceNotice notification : notifications.getServiceOrderNotifications()) {
				messages.add(NotificationPopupFragment.Factory.newInstanceDefault(NotificationPopupFragment.Factory, notification.getServiceTitle(), notification.getServiceDetail(), MessageType.SERVICE, null, 8, null));
			}
		}
		if (!notifications.getPreferencesNotifications().isEmpty()) {
			for (SystemNotification notification : notifications.getPreferencesNotifications()) {
				messages.add(NotificationPopupFragment.Factory.newInstance(notification.getNotificationTitle(), notification.getNotificationDetail(), MessageType.PREFERENCE, "Update Preference"));
			}
		}

		LogUtils.Companion.debug("Messages", "Total Messages: " + messages.size());
		if (!messages.isEmpty()) {
			LinearLayout container = (LinearLayout) this._$_findCachedViewById(ViewIds.llNotifications);
			if (container != null) {
				ViewUtilsKt.makeVisible(container);
			}

			// The listener is removed before being added so repeated calls do not stack copies;
			// this works because getPageChangeListener returns the same instance each time.
			int pagerId = ViewIds.wvpNotifications;
			ViewPager newsFeedViewPager = (WrappingViewPager) this._$_findCachedViewById(pagerId);
			if (newsFeedViewPager != null) {
				newsFeedViewPager.removeOnPageChangeListener(this.getPageChangeListener());
			}

			ViewPager newsFeedViewPagerAttached = (WrappingViewPager) this._$_findCachedViewById(pagerId);
			if (newsFeedViewPagerAttached != null) {
				newsFeedViewPagerAttached.addOnPageChangeListener(this.getPageChangeListener());
			}

			ViewPager newsFeed = (WrappingViewPager) this._$_findCachedViewById(pagerId);
			if (newsFeed != null) {
				// Each call replaces the adapter with one over the fresh fragment list, using the
				// child fragment manager.
				newsFeed.setAdapter(new NotificationPagerAdapter(this.getChildFragmentManager(), messages));
			}

			int indicatorId = ViewIds.wdiNotifications;
			WormDotsIndicator dotsIndicator = (WormDotsIndicator) this._$_findCachedViewById(indicatorId);
			if (dotsIndicator != null) {
				// The indicator is bound after the new adapter is set on the pager.
				dotsIndicator.setViewPager((WrappingViewPager) this._$_findCachedViewById(pagerId));
			}

			WormDotsIndicator indicator = (WormDotsIndicator) this._$_findCachedViewById(indicatorId);
			if (indicator != null) {
				ViewUtilsKt.makeVisible(indicator);
			}

			ViewGroup newsFeedRefresh = (WrappingViewPager) this._$_findCachedViewById(pagerId);
			if (newsFeedRefresh != null) {
				HomeDashboardFragment fragment = this;
				// Posted so the redraw and first tint run after the new adapter has laid out its
				// pages.
				newsFeedRefresh.post(() -> refreshPager(fragment));
			}
		} else {
			this.hideMessages();
		}
	}

	/**
	 * Redraws the pager and tints the area for page 0, since that first page is not reported
	 * through onPageSelected when the adapter is set.
	 */
	private static final void refreshPager(HomeDashboardFragment this$0) {
		ViewGroup pager = (WrappingViewPager) this$0._$_findCachedViewById(ViewIds.wvpNotifications);
		if (pager != null) {
			pager.invalidate();
		}
		this$0.applyPageColor(0);
	}

	/**
	 * Hides the area and indicator, detaches the page listener and clears the adapter. Each view
	 * is null-checked, so with no view the call does nothing.
	 */
	private final void hideMessages() {
		LinearLayout container = (LinearLayout) this._$_findCachedViewById(ViewIds.llNotifications);
		if (container != null) {
			ViewUtilsKt.makeGone(container);
		}

		WormDotsIndicator indicator = (WormDotsIndicator) this._$_findCachedViewById(ViewIds.wdiNotifications);
		if (indicator != null) {
			ViewUtilsKt.makeGone(indicator);
		}

		int pagerId = ViewIds.wvpNotifications;
		ViewPager newsFeedPagerObserver = (WrappingViewPager) this._$_findCachedViewById(pagerId);
		if (newsFeedPagerObserver != null) {
			newsFeedPagerObserver.removeOnPageChangeListener(this.getPageChangeListener());
		}

		ViewPager newsFeedPagerAdapter = (WrappingViewPager) this._$_findCachedViewById(pagerId);
		if (newsFeedPagerAdapter != null) {
			newsFeedPagerAdapter.setAdapter(null);
		}
	}

	/**
	 * Returns the single lazily created listener, so showMessages and hideMessages remove exactly
	 * the object they add.
	 */
	private final ViewPager.OnPageChangeListener getPageChangeListener() {
		return this.pageListener.getValue();
	}

	// Tints the notification area with the colour of the page at the given position.
	private void applyPageColor(int position) {
		// instantiateItem returns the adapter's fragment at position; if it implements IdProvider,
		// its code becomes the background colour. Without a pager or adapter, or for a page that
		// is not an IdProvider, the background stays as it was.
		int pagerId = ViewIds.wvpNotifications;
		ViewPager pager = (WrappingViewPager) this._$_findCachedViewById(pagerId);
		PagerAdapter adapter;
		Object page;
		if (pager != null && (adapter = pager.getAdapter()) != null) {
			page = adapter.instantiateItem((WrappingViewPager) this._$_findCachedViewById(pagerId), position);
		} else {
			page = null;
		}

		if (page instanceof IdProvider) {
			int color = ((IdProvider) page).getCode();
			LinearLayout container = (LinearLayout) this._$_findCachedViewById(ViewIds.llNotifications);
			if (container != null) {
				container.setBackgroundColor(color);
			}
		}
	}

	/**
	 * Shows the pages for a non-null response and hides the notification area for null.
	 */
	private Observer<NotificationsResponse> messagesObserver = new Observer<NotificationsResponse>() {
		@Override
		public void onChanged(NotificationsResponse response) {
			LogUtils.Companion.debug("Messages", "New MessagesReceived");
			if (response != null) {
				showMessages(response);
			} else {
				hideMessages();
			}
		}
	};

	/**
	 * Navigation actions from the billing module. Three of them first check that the fragment
	 * still has a context; onPayBill navigates without that check.
	 */
	private final BillingModuleAdapter.BillingItemListener billingCallbacks = new BillingModuleAdapter.BillingItemListener() {
		@Override
		public void onEditScheduled() {
			if (HomeDashboardFragment.this.getContext() != null) {
				FragmentNavigator navigator = HomeDashboardFragment.this.getFragmentCommListener();
				if (navigator != null) {
					// Scheduled-payment edits open billing history on the payment activity view.
					navigator.navigateTo("BILLING_HISTORY", BillingHistoryFragment.Companion.createArguments(BillingHistoryRequest.HistoryType.PAYMENT_ACTIVITY));
				}
			}
		}

		@Override
		public void onEditPayment() {
			if (HomeDashboardFragment.this.getContext() != null) {
				FragmentNavigator navigator = HomeDashboardFragment.this.getFragmentCommListener();
				if (navigator != null) {
					navigator.navigateTo("BILLING_AUTO_PAY", null);
				}
			}
		}

		@Override
		public void onPayBill() {
			FragmentNavigator navigator = HomeDashboardFragment.this.getFragmentCommListener();
			if (navigator != null) {
				navigator.navigateTo("PAY_BILL", null);
			}
		}

		@Override
		public void onViewBill() {
			if (HomeDashboardFragment.this.getContext() != null) {
				FragmentNavigator navigator = HomeDashboardFragment.this.getFragmentCommListener();
				if (navigator != null) {
					navigator.navigateTo("BILLING", null);
				}
			}
		}
	};

	/**
	 * Subject 13 carrying the billing module's data removes that item from items and reports the
	 * removal at the same index; data not in the list is ignored. Subject 6 refetches
	 * notifications. Other subjects and data types do nothing.
	 */
	private EventObserver messageEventListener = new EventObserver() {
		@Override
		public void onEvent(SCMEvent event) {
			if (event.getSubject() == 13 && event.getData() instanceof BillingModuleAdapter.BillingViewModule.ModuleData) {
				int indexOf = HomeDashboardFragment.this.getItems().indexOf(event.getData());
				if (indexOf != -1) {
					HomeDashboardFragment.this.getItems().remove(indexOf);
					RecyclerView list = (RecyclerView) HomeDashboardFragment.this._$_findCachedViewById(ViewIds.rvDashboard);
					if (list != null) {
						RecyclerView.Adapter<?> adapter = list.getAdapter();
						if (adapter != null) {
							adapter.notifyItemRemoved(indexOf);
						}
					}
				}
			} else if (event.getSubject() == 6) {
				HomeDashboardFragment.this.resetActivityState();
			}
		}
	};

	/**
	 * Shared by both view models' state streams: any value, including null, only hides the loader.
	 */
	private final Observer<ApiError> refreshObserver = new Observer<ApiError>() {
		@Override
		public void onChanged(ApiError error) {
			HomeDashboardFragment.this.hideLoader();
		}
	};

	/**
	 * Backing list for the dashboard; populateList clears and refills it on every account load.
	 */
	private ArrayList<ListItem> items = new ArrayList<>();

	/**
	 * The usage module's action goes to the USAGE destination.
	 */
	private final UsageAdapter.UsageActionListener usageCallback = new UsageAdapter.UsageActionListener() {
		@Override
		public void onAction() {
			FragmentNavigator navigator = HomeDashboardFragment.this.getFragmentCommListener();
			if (navigator != null) {
				navigator.navigateTo("USAGE", null);
			}
		}
	};

	/**
	 * Forwards the clutter module's toggle to updatePaperless, which starts the two-step update.
	 */
	private final ClutterAdapter.ClutterListener toggleCallback = new ClutterAdapter.ClutterListener() {
		@Override
		public void onPaperlessChanged(boolean enable) {
			HomeDashboardFragment.this.updatePaperless(enable);
		}
	};

	/**
	 * Opens the add-thermostat screen for the chosen device; requireNonNull throws if the device
	 * has no option.
	 */
	private final SmartHomeAdapter.DeviceSelectListener deviceCallback = new SmartHomeAdapter.DeviceSelectListener() {
		@Override
		public void onSelect(DeviceData data) {
			FragmentNavigator navigator = HomeDashboardFragment.this.getFragmentCommListener();
			if (navigator != null) {
				ThermostatAddFragment.ThermostatAddArgs thermostat = ThermostatAddFragment.args;
				OptionItemImpl option = data.getDeviceOption();
				Objects.requireNonNull(option);
				navigator.navigateTo("ADD_THERMOSTAT_DEVICE", thermostat.createBundle(option, data));
			}
		}
	};

	/**
	 * Navigates to the chosen option id. Only BILLING_HISTORY gets arguments, selecting the
	 * payment history view; every other id gets a null bundle.
	 */
	private final EnrollmentListener optionCallback = new EnrollmentListener() {
		@Override
		public void onOptionSelected(String label, String optionId) {
			Bundle bundle = Objects.equals(optionId, "BILLING_HISTORY")
					? BillingHistoryFragment.Companion.createArguments(BillingHistoryRequest.HistoryType.PAYMENT_HISTORY)
					: null;
			FragmentNavigator navigator = HomeDashboardFragment.this.getFragmentCommListener();
			if (navigator != null) {
				navigator.navigateTo(optionId, bundle);
			}
		}
	};

	/**
	 * Created on first use and reused afterwards.
	 */
	private final Lazy<PageChangeListener> pageListener = LazyKt.lazy(() -> new PageChangeListener());

	/**
	 * Only page selection matters here; the scroll callbacks are left empty.
	 */
	private final class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

		@Override
		public void onPageScrollStateChanged(int state) {}

		@Override
		public void onPageSelected(int position) {
			HomeDashboardFragment.this.applyPageColor(position);
		}
	}

	/**
	 * Serves the given fragment list by position, and the page count follows the list size.
	 */
	private final class NotificationPagerAdapter extends WrappingPagerAdapter {
		private final ArrayList<Fragment> fragments;

		public NotificationPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
			super(fragmentManager);
			this.fragments = fragments;
		}

		@Override
		public int getCount() {
			return this.fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return this.fragments.get(position);
		}
	}
}
