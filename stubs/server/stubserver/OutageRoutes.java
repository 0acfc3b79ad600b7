// A local stand-in for the app's servers, for tests and runs here: outages and address search (app/outage/OutageRequestClient).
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

        // Address search over the seeded addresses that have a place: accounts' service addresses ("A" + account
        // number) and payment locations ("L" + id); a match holds the text, case aside.
        s.route("GET", "api.example", OUTAGE + "GetAddressList/{text}", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject place : places(st)) {
                if (place.get("formattedAddress").getAsString().toLowerCase().contains(r.p("text").trim().toLowerCase())) {
                    JsonObject o = new JsonObject();
                    o.addProperty("address", place.get("formattedAddress").getAsString());
                    o.addProperty("placeId", place.get("placeId").getAsString());
                    out.add(o);
                }
            }
            return out;
        });

        s.route("GET", "api.example", OUTAGE + "GetAddressDetailsByPlaceId/{id}", r -> {
            for (JsonObject place : places(st)) if (place.get("placeId").getAsString().equals(r.p("id"))) return place;
            throw new Fail(404, "No address found.");
        });
    }

    /** The seeded places: {placeId, formattedAddress, lat, lng}. */
    private static java.util.List<JsonObject> places(Store st) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : st.list("accounts")) {
            JsonObject a = e.getAsJsonObject(), addr = a.getAsJsonObject("serviceAddress");
            if (addr == null || !a.has("latitude")) continue;
            out.add(place("A" + a.get("accountNumber").getAsString(), addr.get("address1").getAsString() + ", " + addr.get("city").getAsString()
                    + ", " + addr.get("stateAbbr").getAsString() + " " + addr.get("postalCode").getAsString(), a.get("latitude"), a.get("longitude")));
        }
        for (JsonElement e : st.list("paymentLocations")) {
            JsonObject l = e.getAsJsonObject();
            out.add(place("L" + l.get("id").getAsString(), l.get("address").getAsString(), l.get("latitude"), l.get("longitude")));
        }
        return out;
    }

    private static JsonObject place(String id, String address, JsonElement lat, JsonElement lng) {
        JsonObject o = new JsonObject();
        o.addProperty("placeId", id);
        o.addProperty("formattedAddress", address);
        o.add("lat", lat);
        o.add("lng", lng);
        return o;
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
