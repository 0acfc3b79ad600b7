/*
 * Shows the user's service orders in a list, fetched through CustomerServiceViewModel. onSetup
 * creates the view model and onInit subscribes to its data and state, so onSetup must run first.
 * onViewCreated then sets up the list and asks the view model to load. Loaded orders are copied
 * into requestTrackers and shown through a new RequestTrackerAdapter, or an alert is shown when
 * there are none. An error from the state stream is shown in an alert with its message.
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

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.swg.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.ui.decoration.SpacingItemDecoration;

import app.util.ScmAlertDialog;
import app.util.ThemeHelper;

import app.network3.ApiError;

import app.viewmodel2.CustomerServiceViewModel;

import app.model.ServiceOrder;

import app.ui.attrs.ViewIds;

public final class ServiceRequestTrackerFragment extends BaseFragment {
    private CustomerServiceViewModel viewModel;
    public Map<Integer, View> viewCache80;
    /**
     * Owned by the fragment and handed to the adapter by reference. onRequestsLoaded replaces its
     * contents with each new result.
     */
    private ArrayList<ServiceOrder> requestTrackers;
    private RequestTrackerAdapter adapter;

    public static final Companion Companion = new Companion();
    private static final String TAG = "ServiceRequestTrackerFragment";

    public static final class Companion {
        private Companion() {}
        
        public final ServiceRequestTrackerFragment newInstance(Bundle bundle) {
            // The bundle is ignored, so the fragment gets no arguments.
            return new ServiceRequestTrackerFragment();
        }

        public final String getTAG() {
            return TAG;
        }
    }

    public ServiceRequestTrackerFragment() {
        this.viewCache80 = new LinkedHashMap<>();
        this.requestTrackers = new ArrayList<>();
    }

    @Override
    public void onInit() {
        // viewModel is assigned in onSetup, which must have run before this. Both observers use
        // the fragment as their lifecycle owner.
        viewModel.getRequestTrackerData().observe(this, requestTrackerData -> {
            onRequestsLoaded(this, requestTrackerData);
        });

        viewModel.getState().observe(this, error -> {
            onError(this, error);
        });
    }

    @Override
    public void onSetup() {
        viewModel = new ViewModelProvider(this).get(CustomerServiceViewModel.class);
    }

    @NotNull
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.request_tracker_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupRecyclerView();
        // Setup comes before the request so that the list already has its layout manager and
        // decorations when a result sets the adapter.
        loadRequests();
    }

    private final void loadRequests() {
        trackScreen();
        // The call returns nothing. Results come back through the observers registered in onInit.
        viewModel.requestRequestTrackerData();
    }

    private static final void onRequestsLoaded(ServiceRequestTrackerFragment fragment, ArrayList requests) {
        fragment.resetSession();
        fragment.requestTrackers.clear();
        // clear followed by addAll copies the elements, so later changes to the view model's list
        // object do not reach requestTrackers.
        fragment.requestTrackers.addAll(requests);
        // An empty result only shows an alert, and the current adapter is left as it is.
        if (fragment.requestTrackers.size() == 0) {
            ScmAlertDialog.Launcher companion = ScmAlertDialog.Companion;
            FragmentActivity rmDialog3 = fragment.getActivity();
            ScmAlertDialog.Launcher.buildAndShow$default(companion,
                    "You do not have any service requests scheduled for your service address.",
                    rmDialog3, null, false, null, null, null, null, null, null, 0.0f, false, 4092, null);
        } else {
            FragmentActivity context = fragment.getActivity();
            // A fresh adapter is built for every non-empty result rather than notifying the old
            // one. setAdapter then makes the RecyclerView bind all rows again.
            fragment.adapter = new RequestTrackerAdapter(context, fragment.requestTrackers);
            RecyclerView recyclerView = (RecyclerView) fragment.findCachedView(ViewIds.rvRequests);
            recyclerView.setAdapter(fragment.adapter);
        }
    }

    private static final void onError(ServiceRequestTrackerFragment fragment, ApiError error) {
        // The session is reset on failure just as on success, before the alert is shown.
        fragment.resetSession();
        ScmAlertDialog.Launcher companion = ScmAlertDialog.Companion;
        String message = error.getMessage();
        FragmentActivity activity = fragment.getActivity();
        ScmAlertDialog.Launcher.buildAndShow$default(companion,
                message,
                activity,
                null, false, null, null, null, null, null, null, 0.0f, false, 4092, null);
    }

    private final void setupRecyclerView() {
        // Each lookup goes through the view cache, so only the first one searches the layout. A
        // missing list skips every step.
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.rvRequests);
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
        }
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(ViewIds.rvRequests);
        if (recyclerView2 != null) {
            recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        RecyclerView recyclerView3 = (RecyclerView) findCachedView(ViewIds.rvRequests);
        if (recyclerView3 != null) {
            recyclerView3.setItemAnimator(new DefaultItemAnimator());
        }
        RecyclerView recyclerView4 = (RecyclerView) findCachedView(ViewIds.rvRequests);
        if (recyclerView4 != null) {
            // Rows are spaced by the horizontal_vertical_cell_spacing dimension, read in pixels.
            recyclerView4.addItemDecoration(new SpacingItemDecoration(ThemeHelper.INSTANCE.getDimensionPx(R.dimen.horizontal_vertical_cell_spacing), 0, 2, null));
        }
    }

    // Looks a view up by id once and keeps it for later calls.
    public View findCachedView(int i) {
        View findViewById;
        Map<Integer, View> map = this.viewCache80;
        View view = map.get(Integer.valueOf(i));
        // A cached view is returned at once. A miss searches the current root view and caches only
        // a found view, so a null result is searched again next time.
        if (view == null && (findViewById = getView()) != null && (view = findViewById.findViewById(i)) != null) {
            map.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void clearViews() {
        this.viewCache80.clear();
    }

    @Nullable
    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        // The title is the string that getMlString returns for ML_SERVICE_REQUEST_TRACKER.
        return BaseFragment.createToolbarDataFor$default(this, getMlString(R.string.ML_SERVICE_REQUEST_TRACKER), false, 2, null);
    }
}
