/*
 * Feeds address suggestions to a filterable list. Items live in the adapter's own suggestions
 * list, which getItem and getCount read instead of ArrayAdapter's storage. setSuggestions replaces
 * its contents without notifying, and the Filter does the notifying when a query is published.
 */
package outage;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.pelnelio.swg.R;

import java.util.ArrayList;

import app.outage.model.AddressSuggestion;

import kotlin.jvm.internal.Intrinsics;

public final class SuggestionAdapter extends ArrayAdapter<AddressSuggestion> {
    private final ArrayList<AddressSuggestion> suggestions;
    private final Filter filter;

    public SuggestionAdapter(Context context) {
        super(context, R.layout.simple_suggestion_item, android.R.id.text1);
        Intrinsics.checkNotNullParameter(context, "context");

        this.suggestions = new ArrayList<>();
        this.filter = new Filter() {
            @Override

            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                // A null or empty query returns no results. Android runs performFiltering on a
                // worker thread, so the shared list itself is cleared in publishResults instead.
                if (charSequence == null || charSequence.length() == 0) {
                    filterResults.values = new ArrayList<AddressSuggestion>();
                    filterResults.count = 0;
                    return filterResults;
                }

                // A non-empty query does no text matching. The results are the current suggestions
                // list itself, not a copy, so whatever setSuggestions last stored is shown.
                filterResults.values = getSuggestions(SuggestionAdapter.this);
                filterResults.count = getSuggestions(SuggestionAdapter.this).size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                if (charSequence == null || charSequence.length() == 0) {
                    getSuggestions(SuggestionAdapter.this).clear();
                }
                // With at least one result the list is refreshed. Zero results, including every
                // empty query, invalidate it.
                if (filterResults != null && filterResults.count > 0) {
                    SuggestionAdapter.this.notifyDataSetChanged();
                    return;
                }

                SuggestionAdapter.this.notifyDataSetInvalidated();
            }
        };
    }

    /**
     * Static accessor that the anonymous Filter uses to reach the private list.
     */
    public static final ArrayList<AddressSuggestion> getSuggestions(SuggestionAdapter adapter) {
        return adapter.suggestions;
    }

    @Override
    public AddressSuggestion getItem(int i) {
        return this.suggestions.get(i);
    }

    public final void setSuggestions(ArrayList<AddressSuggestion> suggestions) {
        Intrinsics.checkNotNullParameter(suggestions, "suggestions");
        this.suggestions.clear();
        this.suggestions.addAll(suggestions);
    }

    @Override
    public int getCount() {
        return this.suggestions.size();
    }

    @Override
    public Filter getFilter() {
        return this.filter;
    }
}
