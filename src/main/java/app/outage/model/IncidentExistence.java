/*
 * Carries a yes/no answer on whether an incident exists, keyed by an incident id held as a string,
 * parsed from JSON by the shared factory.
 */
package app.outage.model;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class IncidentExistence {
    @NotNull
    private String incidentId = "";
    /**
     * false until setExists or the factory sets it.
     */
    private boolean exists;

    public final boolean isExists() {
        return exists;
    }

    @NotNull
    public final String getIncidentId() {
        return incidentId;
    }


    public final void setExists(boolean exists) {
        this.exists = exists;
    }

    public final void setIncidentId(@NotNull String incidentId) {
        Intrinsics.checkNotNullParameter(incidentId, "<set-?>");
        this.incidentId = incidentId;
    }

    public static final IncidentExistenceFactory factory = new IncidentExistenceFactory(null);

    public static final class IncidentExistenceFactory {
        @NotNull
        public final IncidentExistence fromJsonObject(@NotNull JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            IncidentExistence existence = new IncidentExistence();
            // A missing "incidentId" gives "", so the field stays non-null.
            String incidentId = jsonObject.optString("incidentId");
            Intrinsics.checkNotNullExpressionValue(incidentId, "jsonObject.optString(\"incidentId\")");
            existence.setIncidentId(incidentId);
            // optBoolean gives false when "exists" is missing or cannot be read as a boolean, so
            // an incomplete response reads as not existing.
            existence.setExists(jsonObject.optBoolean("exists"));
            return existence;
        }

        private IncidentExistenceFactory() {
        }

        public IncidentExistenceFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
