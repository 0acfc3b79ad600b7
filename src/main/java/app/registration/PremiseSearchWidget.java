/*
 * Address autocomplete that turns typed text into a premise lookup and shows the returned service
 * addresses as a tappable list. onQueryChanged passes non-empty text to scheduleSearch, which
 * debounces it on a Handler. runDelayedSearch then calls fetchPremiseIds, which sends the request
 * through the lazily built SsaApiClient with this widget as its callback. onResponse checks the
 * request tag, loads the returned list into the shared SuggestionAdapter and refreshes it; the
 * optional progress bar is shown for a request and hidden on success or failure. A tap on a row
 * goes back through access$onItemSelected to onItemSelected.
 */
package app.registration;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiCallback;
import app.model.Result;
import app.model.ServiceAddress;
import app.moveservice.SsaApiClient;
import app.widget.AutoCompleteWidget;
import app.widget.ListPopupWidget;

import com.pelnelio.scm.application.widget.SCMProgressBar;
import com.pelnelio.swg.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PremiseSearchWidget extends AutoCompleteWidget<ServiceAddress> implements ApiCallback {
    /**
     * May be null; every use is guarded, so the widget also works without a progress indicator.
     */
    private final SCMProgressBar progressBar;
    /**
     * Created by the first createAdapter call and null before it, so until then onResponse and
     * onQueryChanged skip their list updates.
     */
    private SuggestionAdapter suggestionAdapter;
    /**
     * Holds an SsaApiClient built on the first getClient call, with this widget passed as the
     * ApiCallback that receives onResponse.
     */
    private final Lazy apiClient;
    /**
     * Built with the no-argument Handler constructor, so it posts to the Looper of the thread that
     * created the widget; scheduleSearch clears it before posting a new search.
     */
    private Handler handler;
    /**
     * The text of the last scheduled search, compared case-sensitively so that the same text does
     * not restart the timer; onQueryChanged resets it to empty when the field is cleared so the
     * same text can be searched again.
     */
    private String lastQuery;

    /**
     * Backs the suggestion list; setItems replaces the contents in place, and callers call
     * notifyDataSetChanged afterwards.
     */
    public final class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.SuggestionViewHolder> {
        private final ArrayList<ServiceAddress> items;

        public final class SuggestionViewHolder extends RecyclerView.ViewHolder {
            private final View itemView;
            /**
             * Null when the inflated row has no tvLabel view, in which case bind does nothing.
             */
            private final TextView label;

            public SuggestionViewHolder(View view) {
                super(view);
                this.itemView = view;
                this.label = (TextView) view.findViewById(R.id.tvLabel);
            }

            public final View getRootView() {
                return this.itemView;
            }

            public final void bind(ServiceAddress serviceAddress) {
                TextView textView = this.label;
                if (textView != null) {
                    textView.setText(serviceAddress.getFormattedAddress());
                }
            }
        }

        public SuggestionAdapter() {
            this.items = new ArrayList<>();
        }

        /**
         * Looks up the tapped item by i10, the position captured when the row was bound.
         */
        private static final void onItemClicked(PremiseSearchWidget premiseSearchWidget, SuggestionAdapter suggestionAdapter, int i10, View view) {
            PremiseSearchWidget.access$onItemSelected(premiseSearchWidget, suggestionAdapter.items.get(i10));
        }

        @Override
        public void onBindViewHolder(SuggestionViewHolder suggestionViewHolder, int i10) {
            ServiceAddress serviceAddress = this.items.get(i10);
            suggestionViewHolder.bind(serviceAddress);
            // The listener is replaced on every bind, so a recycled row reports the position of
            // its latest item.
            suggestionViewHolder.getRootView().setOnClickListener(view -> onItemClicked(PremiseSearchWidget.this, this, i10, view));
        }

        @Override
        public SuggestionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i10) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.simple_list_item, viewGroup, false);
            return new SuggestionViewHolder(inflate);
        }

        /**
         * Copies the elements into the adapter's own list, so later structural changes to
         * arrayList do not reach the adapter.
         */
        public final void setItems(ArrayList<ServiceAddress> arrayList) {
            this.items.clear();
            this.items.addAll(arrayList);
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }
    }

    public PremiseSearchWidget(Context context, SCMProgressBar sCMProgressBar) {
        super(context);
        this.progressBar = sCMProgressBar;
        // Deferred so the client is only created when the first search actually runs.
        this.apiClient = LazyKt.lazy(() -> new SsaApiClient(this));
        this.handler = new Handler();
        // Starts empty, so the first non-empty query always differs and gets scheduled.
        this.lastQuery = "";
    }

    /**
     * Static bridge that lets the nested adapter call onItemSelected on the outer widget.
     */
    public static final void access$onItemSelected(PremiseSearchWidget premiseSearchWidget, ServiceAddress serviceAddress) {
        premiseSearchWidget.onItemSelected(serviceAddress);
    }

    private final void fetchPremiseIds(CharSequence charSequence) {
        SCMProgressBar sCMProgressBar = this.progressBar;
        if (sCMProgressBar != null) {
            // 0 is View.VISIBLE.
            sCMProgressBar.setVisibility(0);
        }
        // This tag must match the one onResponse compares against, or the response is ignored.
        getClient().getPremiseIdsByAddress("GET_PREMISE_IDS_BY_ADDRESS", charSequence.toString());
    }

    private final SsaApiClient getClient() {
        return (SsaApiClient) this.apiClient.getValue();
    }

    // Debounces typing: the search runs one second after the last change.
    private final void scheduleSearch(CharSequence charSequence) {
        // Example: typing "ma" and then "main" within one second cancels the "ma" search, so only
        // "main" is sent.
        if (!StringsKt.equals(this.lastQuery, charSequence.toString(), false)) {
            this.lastQuery = charSequence.toString();
            // A null token removes every pending callback and message on this handler, not just
            // the previous search.
            this.handler.removeCallbacksAndMessages((Object) null);
            SCMProgressBar sCMProgressBar = this.progressBar;
            if (sCMProgressBar != null) {
                sCMProgressBar.setVisibility(0);
            }
            // toString on charSequence runs only inside fetchPremiseIds, once the delay has ended.
            this.handler.postDelayed(() -> runDelayedSearch(this, charSequence), 1000);
        }
    }

    private static final void runDelayedSearch(PremiseSearchWidget premiseSearchWidget, CharSequence charSequence) {
        SCMProgressBar sCMProgressBar = premiseSearchWidget.progressBar;
        if (sCMProgressBar != null) {
            // 8 is View.GONE; fetchPremiseIds then shows the bar again for the request itself.
            sCMProgressBar.setVisibility(8);
        }
        premiseSearchWidget.fetchPremiseIds(charSequence);
    }

    @Override
    protected ListPopupWidget.Builder createRequestBuilder() {
        return new ListPopupWidget.Builder();
    }

    @Override
    public void onResponse(String str, Result<? extends Object> result) {
        // Success with the matching tag and list data updates the list. Failure with the matching
        // tag only hides the progress bar. Responses carrying any other tag change nothing.
        boolean z10 = result instanceof Result.Success;
        boolean a10 = Intrinsics.areEqual("GET_PREMISE_IDS_BY_ADDRESS", str);
        if (z10) {
            if (a10 && (((Result.Success) result).getData() instanceof List)) {
                // The data is cast to ArrayList, so the client must deliver an ArrayList of
                // ServiceAddress for this tag.
                ArrayList arrayList = (ArrayList) ((Result.Success) result).getData();
                SCMProgressBar sCMProgressBar = this.progressBar;
                if (sCMProgressBar != null) {
                    sCMProgressBar.setVisibility(8);
                }
                SuggestionAdapter suggestionAdapter2 = this.suggestionAdapter;
                if (suggestionAdapter2 != null) {
                    suggestionAdapter2.setItems(arrayList);
                }
                RecyclerView.Adapter<?> adapter = this.suggestionAdapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (a10) {
            SCMProgressBar sCMProgressBar2 = this.progressBar;
            if (sCMProgressBar2 != null) {
                sCMProgressBar2.setVisibility(8);
            }
        }
    }

    @Override
    protected void onQueryChanged(CharSequence charSequence) {
        // Null text is ignored and leaves the current suggestions as they are.
        if (charSequence == null) {
            return;
        }
        if (charSequence.length() > 0) {
            scheduleSearch(charSequence);
            return;
        }
        // Empty text clears the suggestions at once instead of searching.
        this.lastQuery = "";
        SuggestionAdapter suggestionAdapter2 = this.suggestionAdapter;
        if (suggestionAdapter2 != null) {
            suggestionAdapter2.setItems(new ArrayList());
        }
        RecyclerView.Adapter<?> adapter = this.suggestionAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        // Reuses a single adapter across calls, so onResponse and onQueryChanged update the same
        // list the base widget displays.
        if (this.suggestionAdapter == null) {
            this.suggestionAdapter = new SuggestionAdapter();
        }
        SuggestionAdapter suggestionAdapter2 = this.suggestionAdapter;
        return suggestionAdapter2;
    }
}
