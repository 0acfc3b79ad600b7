/*
 * Shows one account's Letter of Credit or Verification of Service screen, chosen by a boolean
 * argument, and lets the user download the matching document. On view creation, setupViews fills
 * the texts and wires the buttons. fetchData then asks CustomerServiceViewModel for the account
 * data, using the selected account's number and the logged-in user's id. LiveData observers
 * registered in onInit show that data as one RecyclerView item through a DelegateAdapter, open
 * downloaded files, or show an alert on an API error. Views are looked up through a per-view cache
 * that is emptied when the view is destroyed.
 */
package app.registration3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.form.FileData;
import app.model.Account;
import app.network3.ApiError;
import app.ui.attrs.ViewIds;
import app.ui.decoration.SpacingItemDecoration;
import app.ui.delegate.DelegateAdapter;
import app.ui.delegate.DelegateManager;
import app.ui.delegate.ListItem;
import app.util.ScmAlertDialog;
import app.util.SessionManager;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;
import app.viewmodel2.CustomerServiceViewModel;

import auth.User;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CreditAndVerificationFragment extends BaseFragment {
    /**
     * Holds newInstance, which creates the fragment with its mode flag already placed in the
     * arguments Bundle.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Bundle key of the mode flag; every mode-dependent branch in this class reads the flag
     * through it.
     */
    private static final String ARG_IS_CREDIT;
    private static final String TAG;
    /**
     * Assigned in onSetup; onInit and the request methods dereference it, so they rely on onSetup
     * having run first.
     */
    private CustomerServiceViewModel viewModel;
    /**
     * Maps a view id to the View found for it, so repeated lookups skip findViewById; entries are
     * valid only for the current view hierarchy.
     */
    public Map<Integer, View> viewCache77;

    public CreditAndVerificationFragment() {
        super();
        this.viewCache77 = new LinkedHashMap();
    }

    public static final String getArgumentKey() {
        return CreditAndVerificationFragment.ARG_IS_CREDIT;
    }

    /**
     * Needs a selected account with a service account number and a logged-in user with an id. If
     * any of these is null the request is skipped without feedback and the list stays empty. The
     * result arrives later through getCreditVerification.
     */
    private final void fetchData() {
        trackScreen();
        app.address.Account selectedAccount = StringResources.companion.getSelectedAccount();
        if (selectedAccount != null) {
            String serviceAccountNumber = selectedAccount.getServiceAccountNumber();
            if (serviceAccountNumber != null) {
                User account = SessionManager.INSTANCE.getAccount();
                if (account != null) {
                    String userId = account.getId();
                    if (userId != null) {
                        this.viewModel.requestCreditVerification(userId, serviceAccountNumber);
                    }
                }
            }
        }
    }

    /**
     * Registers exactly one delegate, under key 1, of the type that matches the single item
     * setAdapterData adds. A credit screen therefore carries only the credit delegate, and a
     * verification screen only the verification one.
     */
    private final DelegateManager<List<ListItem>> createDelegateManager() {
        DelegateManager delegateManager = new DelegateManager<>();
        Bundle arguments = getArguments();
        Boolean isCredit = arguments != null ? arguments.getBoolean(ARG_IS_CREDIT) : null;
        delegateManager.addDelegate(1, isCredit ? new LetterOfCreditAdapter() : new VerificationAdapter());
        return delegateManager;
    }

    /**
     * Uses the same null chain as fetchData; the file comes back through getLetterOfCredit to
     * showLetterOfCreditDocument.
     */
    private final void downloadCreditLetter() {
        trackScreen();
        app.address.Account selectedAccount = StringResources.companion.getSelectedAccount();
        if (selectedAccount != null) {
            String serviceAccountNumber = selectedAccount.getServiceAccountNumber();
            if (serviceAccountNumber != null) {
                User account = SessionManager.INSTANCE.getAccount();
                if (account != null) {
                    String userId = account.getId();
                    if (userId != null) {
                        this.viewModel.requestLetterOfCredit(userId, serviceAccountNumber);
                    }
                }
            }
        }
    }

    /**
     * Uses the same null chain as fetchData; the file comes back through getVerificationOfService
     * to showVerificationDocument.
     */
    private final void downloadVerificationLetter() {
        trackScreen();
        app.address.Account selectedAccount = StringResources.companion.getSelectedAccount();
        if (selectedAccount != null) {
            String serviceAccountNumber = selectedAccount.getServiceAccountNumber();
            if (serviceAccountNumber != null) {
                User account = SessionManager.INSTANCE.getAccount();
                if (account != null) {
                    String userId = account.getId();
                    if (userId != null) {
                        this.viewModel.requestVerificationOfService(userId, serviceAccountNumber);
                    }
                }
            }
        }
    }

    /**
     * Like every response handler here, it calls resetSession before acting on the result.
     */
    private static final void onCreditDataLoaded$lambda$1(CreditAndVerificationFragment creditAndVerificationFragment, Account account) {
        creditAndVerificationFragment.resetSession();
        creditAndVerificationFragment.setAdapterData(account);
    }

    /**
     * Error path: shows the ApiError message in an alert attached to the hosting activity;
     * requireActivity throws if the fragment is detached by then.
     */
    private static final void openServiceDetails$lambda$5(CreditAndVerificationFragment creditAndVerificationFragment, ApiError apiError) {
        creditAndVerificationFragment.resetSession();
        ScmAlertDialog.Launcher launcher = ScmAlertDialog.Companion;
        String message = apiError.getMessage();
        FragmentActivity activity = creditAndVerificationFragment.requireActivity();
        ScmAlertDialog.Launcher.buildAndShow$default(launcher, message, activity, null, false, null, null, null, null, null, null, 0.0f, false, 4092, null);
    }

    private static final void showLetterOfCreditDocument$lambda$6(CreditAndVerificationFragment creditAndVerificationFragment, FileData fileData) {
        creditAndVerificationFragment.resetSession();
        // If the server's name fails isNotBlank, a fixed title is used instead; for example, an
        // empty fileName opens as "Letter of Credit".
        String fileName = ViewUtilsKt.isNotBlank(fileData.getFileName()) ? fileData.getFileName() : "Letter of Credit";
        StringResources.Companion companion = StringResources.companion;
        companion.openDocument(creditAndVerificationFragment.requireActivity(), fileData.getFileUrl(), fileName);
    }

    private static final void showVerificationDocument$lambda$4(CreditAndVerificationFragment creditAndVerificationFragment, FileData fileData) {
        creditAndVerificationFragment.resetSession();
        // Same fallback as the credit handler, but the default title is "Verification of Service".
        String fileName = ViewUtilsKt.isNotBlank(fileData.getFileName()) ? fileData.getFileName() : "Verification of Service";
        StringResources.Companion companion = StringResources.companion;
        companion.openDocument(creditAndVerificationFragment.requireActivity(), fileData.getFileUrl(), fileName);
    }

    /**
     * Builds a one-element list that wraps the account in the module-data type accepted by the
     * delegate from createDelegateManager. Each response installs a new DelegateAdapter, replacing
     * any earlier one.
     */
    private final void setAdapterData(Account account) {
        ArrayList arrayList = new ArrayList();
        Bundle arguments = getArguments();
        Boolean isCredit = arguments != null ? arguments.getBoolean(ARG_IS_CREDIT) : null;
        arrayList.add(isCredit ? new LetterOfCreditAdapter.LetterOfCreditModule.LetterOfCreditModuleData(account) : new VerificationAdapter.VerificationModule.VerificationModuleData(account));
        ((RecyclerView) _$_findCachedViewById(ViewIds.recyclerView)).setAdapter(new DelegateAdapter(arrayList, createDelegateManager()));
    }

    /**
     * Configures the list, sets header texts and button labels according to the mode flag, then
     * wires the back and download taps.
     */
    private final void setupViews() {
        boolean isCredit;
        String str;
        // Each following call goes through the view cache, so only the first one actually searches
        // the hierarchy.
        int recyclerViewId = ViewIds.recyclerView;
        ((RecyclerView) _$_findCachedViewById(recyclerViewId)).setHasFixedSize(true);
        ((RecyclerView) _$_findCachedViewById(recyclerViewId)).setLayoutManager(new LinearLayoutManager(getContext()));
        ((RecyclerView) _$_findCachedViewById(recyclerViewId)).setItemAnimator(new DefaultItemAnimator());
        ((RecyclerView) _$_findCachedViewById(recyclerViewId)).addItemDecoration(new SpacingItemDecoration(ThemeHelper.INSTANCE.getDimensionPx(R.dimen.horizontal_vertical_cell_spacing), 0, 2, null));
        // When there are no arguments this method uses false, so the verification texts are shown.
        Bundle arguments = getArguments();
        if (arguments != null) {
            isCredit = arguments.getBoolean(ARG_IS_CREDIT);
        } else {
            isCredit = false;
        }
        if (ViewUtilsKt.isTrue(Boolean.valueOf(isCredit))) {
            ((SCMTextView) _$_findCachedViewById(ViewIds.tvDownloadTitle)).setText("Download your Letter of Credit History");
            ((SCMTextView) _$_findCachedViewById(ViewIds.tvDownloadSubtitle)).setText("Are you moving out of our service territory and need a letter of credit history to help start your new utilities? You may download your letter below.");
            // The button label is set only if the button exists in the inflated layout.
            SCMButton downloadButton = (SCMButton) _$_findCachedViewById(ViewIds.btnDownload);
            if (downloadButton != null) {
                str = "Download Letter";
                downloadButton.setText(str);
            }
        } else {
            ((SCMTextView) _$_findCachedViewById(ViewIds.tvDownloadTitle)).setText("Download your Verification of Service");
            ((SCMTextView) _$_findCachedViewById(ViewIds.tvDownloadSubtitle)).setText("Do you need a Verification of Service document? You can download your letter below.");
            SCMButton downloadButton2 = (SCMButton) _$_findCachedViewById(ViewIds.btnDownload);
            if (downloadButton2 != null) {
                str = "Download Verification Letter";
                downloadButton2.setText(str);
            }
        }
        int backButtonId = ViewIds.btnBack;
        SCMButton backButton = (SCMButton) _$_findCachedViewById(backButtonId);
        if (backButton != null) {
            // The back label comes from getMlString with the ML_Back resource, not from a fixed
            // string.
            backButton.setText(getMlString(R.string.ML_Back));
        }
        SCMButton backButton2 = (SCMButton) _$_findCachedViewById(backButtonId);
        if (backButton2 != null) {
            backButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CreditAndVerificationFragment.setupViews$lambda$0(CreditAndVerificationFragment.this, view);
                }
            });
        }
        SCMButton downloadButton3 = (SCMButton) _$_findCachedViewById(ViewIds.btnDownload);
        if (downloadButton3 != null) {
            downloadButton3.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CreditAndVerificationFragment.setupViews$lambda$3(CreditAndVerificationFragment.this, view);
                }
            });
        }
    }

    /**
     * The back tap hands off to BaseFragment's goBack.
     */
    private static final void setupViews$lambda$0(CreditAndVerificationFragment creditAndVerificationFragment, View view) {
        creditAndVerificationFragment.goBack();
    }

    /**
     * Reads the flag at tap time, so the request sent matches the mode the fragment was created
     * with.
     */
    private static final void setupViews$lambda$3(CreditAndVerificationFragment creditAndVerificationFragment, View view) {
        Bundle arguments = creditAndVerificationFragment.getArguments();
        Boolean isCredit = arguments != null ? arguments.getBoolean(ARG_IS_CREDIT) : null;
        if (isCredit) {
            creditAndVerificationFragment.downloadCreditLetter();
        } else {
            creditAndVerificationFragment.downloadVerificationLetter();
        }
    }

    /**
     * Returns the cached view for the id, or else searches under getView(). It returns null when
     * there is no view yet or the id is not in it. Such misses are not cached, so a later call
     * tries again.
     */
    public View _$_findCachedViewById(int id) {
        View findViewById;
        Map<Integer, View> map = this.viewCache77;
        View view = map.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = getView();
            if (rootView == null || (findViewById = rootView.findViewById(id)) == null) {
                return null;
            }
            map.put(Integer.valueOf(id), findViewById);
            return findViewById;
        }
        return view;
    }

    @Override
    public void clearViews() {
        // Emptying the cache keeps a recreated view from being served stale entries that point
        // into the destroyed hierarchy.
        this.viewCache77.clear();
    }

    @Override
    public void onInit() {
        // Each LiveData has its own handler, and all four observe with this fragment as lifecycle
        // owner. getState delivers ApiError values that end up in the alert.
        this.viewModel.getCreditVerification().observe(this, account -> onCreditDataLoaded$lambda$1(this, account));
        this.viewModel.getLetterOfCredit().observe(this, fileData -> showLetterOfCreditDocument$lambda$6(this, fileData));
        this.viewModel.getVerificationOfService().observe(this, fileData -> showVerificationDocument$lambda$4(this, fileData));
        this.viewModel.getState().observe(this, apiError -> openServiceDetails$lambda$5(this, apiError));
    }

    @Override
    public void onSetup() {
        // ViewModelProvider(this) scopes the model to this fragment, so it survives configuration
        // changes for as long as the fragment exists.
        this.viewModel = new ViewModelProvider(this).get(CustomerServiceViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.service_credit_verification_new, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super.onDestroyView, once the old hierarchy is gone.
        clearViews();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // setupViews runs before fetchData, so the RecyclerView has its layout manager before any
        // data can arrive.
        setupViews();
        fetchData();
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        Bundle arguments = getArguments();
        Boolean isCredit = arguments != null ? arguments.getBoolean(ARG_IS_CREDIT) : null;
        // The toolbar title follows the same mode flag as the rest of the screen.
        return BaseFragment.createToolbar$default(this, isCredit ? "Letter of Credit" : "Verification of Service", false, 2, null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getArgumentKey() {
            return CreditAndVerificationFragment.getArgumentKey();
        }

        /**
         * Stores isCredit under the argument key; for example, newInstance(true) yields the Letter
         * of Credit screen.
         */
        public final CreditAndVerificationFragment newInstance(boolean isCredit) {
            CreditAndVerificationFragment creditAndVerificationFragment = new CreditAndVerificationFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean(getArgumentKey(), isCredit);
            creditAndVerificationFragment.setArguments(bundle);
            return creditAndVerificationFragment;
        }
    }

    static {
        // The TAG value here is a plain class-name string.
        ARG_IS_CREDIT = "isCreditDownloadConstant";
        TAG = "CreditAndVerificationFragment";
    }
}
