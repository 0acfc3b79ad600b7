/*
 * Groups a search query string with two nullable lists of incidents.
 */
package app.outage.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class IncidentSearchResult implements Serializable {
    @Nullable
    private ArrayList<Incident> allIncidents;

    /**
     * Null until setIncidents is called, and setIncidents also accepts null, so callers must check
     * before use.
     */
    @Nullable
    private ArrayList<Incident> incidents;
    /**
     * Starts as "", and setQuery rejects null, so getQuery never returns null.
     */
    @NotNull
    private String query = "";

    @Nullable
    public final ArrayList<Incident> getIncidents() {
        return incidents;
    }

    @NotNull
    public final String getQuery() {
        return query;
    }

    @Nullable
    public final ArrayList<Incident> getAllIncidents() {
        return allIncidents;
    }

    public final void setIncidents(@Nullable ArrayList<Incident> incidents) {
        this.incidents = incidents;
    }

    public final void setQuery(@NotNull String query) {
        Intrinsics.checkNotNullParameter(query, "<set-?>");
        this.query = query;
    }
}
