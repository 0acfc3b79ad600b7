/*
 * Callbacks from the outage search UI: tab choice, query text changes, incident results or
 * suggestions, and clicks on an outage status.
 */
package outage;

import java.util.ArrayList;

import app.outage.model.Incident;
import app.outage.model.OutageStatus;

public interface SuggestionCallback {
    void onSuggestionSelected(OutageFragment.Companion.OutageTabs outageTabs);

    void onQueryChanged(String query);

    void showResults(ArrayList<Incident> incidents);

    void showSuggestions(ArrayList<Incident> incidents);

    void onItemClicked(OutageStatus outageStatus);
}
