// A local stand-in for the app's servers, for tests and runs here: outages (app/outage/OutageRequestClient).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.Fail;

/**
 * Outages are the list "outages" (incidentId, name, lat, lon, affectedCount, description, startTime, lastUpdateTime,
 * notes, affectedAreas, premises = premise numbers inside it). The territory is the box "outageTerritory".
 */
final class OutageRoutes {
    private static final String OUTAGE = "/outage/v1/api/1/Outage/";

    static void register(StubServer s) {
        Store st = s.store;
        s.route("GET", "api.example", OUTAGE + "GetAllOutages", r -> st.list("outages"));

        s.route("GET", "api.example", OUTAGE + "GetOutageById/{id}", r -> {
            JsonObject o = st.find("outages", "incidentId", r.p("id"));
            if (o == null) throw new Fail(404, "No outage found.");
            return o;
        });

        // Body {premise}: whether that premise is inside a current outage.
        s.route("POST", "api.example", OUTAGE + "GetInsideOutageById", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("insideOutage", outageAt(st, r.str("premise")) != null);
            return out;
        });

        // An outage exists at a point when the point lies within 0.01 degrees of an outage's centre.
        s.route("GET", "api.example", OUTAGE + "OutageExistsByLatLong/{lat}/{lng}", r -> {
            double lat = Double.parseDouble(r.p("lat")), lng = Double.parseDouble(r.p("lng"));
            JsonObject out = new JsonObject();
            out.addProperty("exists", false);
            out.addProperty("incidentId", "");
            for (JsonElement e : st.list("outages")) {
                JsonObject o = e.getAsJsonObject();
                if (Math.abs(o.get("lat").getAsDouble() - lat) < 0.01 && Math.abs(o.get("lon").getAsDouble() - lng) < 0.01) {
                    out.addProperty("exists", true);
                    out.addProperty("incidentId", o.get("incidentId").getAsString());
                }
            }
            return out;
        });

        s.route("GET", "api.example", OUTAGE + "TerritoryExistsByLatLong/{lat}/{lng}", r -> {
            double lat = Double.parseDouble(r.p("lat")), lng = Double.parseDouble(r.p("lng"));
            JsonObject box = st.data.getAsJsonObject("outageTerritory");
            JsonObject out = new JsonObject();
            out.addProperty("exists", lat >= box.get("south").getAsDouble() && lat <= box.get("north").getAsDouble()
                    && lng >= box.get("west").getAsDouble() && lng <= box.get("east").getAsDouble());
            return out;
        });

        s.route("GET", "api.example", OUTAGE + "GetCareTeamLocation", r -> st.list("careTeamLocations"));
    }

    private static JsonObject outageAt(Store st, String premise) {
        for (JsonElement e : st.list("outages")) {
            JsonArray premises = e.getAsJsonObject().getAsJsonArray("premises");
            if (premises != null) for (JsonElement p : premises) if (p.getAsString().equals(premise)) return e.getAsJsonObject();
        }
        return null;
    }

    private OutageRoutes() {
    }
}
