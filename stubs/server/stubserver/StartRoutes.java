// A local stand-in for the app's servers, for tests and runs here: the start chain (configuration, maintenance, terms, reference data).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Configuration read by the splash screen (app/remote/ApiRequests, parsed by MasterDataParser), terms and
 * conditions, countries/states/location (app/userapi/UserApiClient), user-behaviour logging and the public IP.
 */
final class StartRoutes {
    private static final String CONFIG = "/config-service/v1/api/1/Configuration/";

    static void register(StubServer s) {
        Store st = s.store;
        s.route("GET", "config.example", CONFIG + "GetLastUpdate", r -> st.data.get("lastUpdate"));
        // Body {roleId, utilityId, moduleName, experienceId}: 0 and "" mean all.
        s.route("POST", "config.example", CONFIG + "GetRoleRights", r -> {
            int roleId = num(r.str("roleId"));
            String module = r.str("moduleName");
            JsonArray out = new JsonArray();
            for (JsonElement e : st.list("roleRights")) {
                JsonObject o = e.getAsJsonObject();
                if ((roleId == 0 || o.get("roleId").getAsInt() == roleId)
                        && (module.isEmpty() || o.get("rightName").getAsString().startsWith(module + "."))) out.add(o);
            }
            return out;
        });
        // Body {configId, utilityId, type}: configId 0 means all.
        s.route("POST", "config.example", CONFIG + "GetMatricSystemSettings", r -> {
            int configId = num(r.str("configId"));
            JsonArray out = new JsonArray();
            for (JsonElement e : st.list("metricSettings")) {
                if (configId == 0 || e.getAsJsonObject().get("configId").getAsInt() == configId) out.add(e);
            }
            return out;
        });
        // Body {featureId, utilityId, experienceId}: the app treats every listed feature as switched on.
        s.route("POST", "config.example", CONFIG + "Features", r -> enabledFeatures(st, num(r.str("featureId"))));
        // ?UtilityId=1: entries with "status": true are maintenance notices that are switched on.
        s.route("GET", "config.example", CONFIG + "GetSystemMaintainance", r -> {
            String utility = r.q("UtilityId");
            JsonArray out = new JsonArray();
            for (JsonElement e : st.list("maintenance")) {
                if (utility.isEmpty() || e.getAsJsonObject().get("utilityId").getAsString().equals(utility)) out.add(e);
            }
            return out;
        });

        // Firebase Remote Config's fetch (its stand-in asks here): the values set under "remoteConfig", as text.
        s.route("POST", "firebaseremoteconfig.googleapis.com", "/v1/projects/app/namespaces/firebase:fetch", r -> {
            JsonObject out = new JsonObject();
            out.add("entries", st.data.get("remoteConfig"));
            return new StubServer.Resp(200, out.toString());
        });
        s.route("POST", "portal.example", "/app-api/UserLogin/GetAllUrlInfo", r -> StubServer.e2(st.data.get("allUrlInfo")));
        s.route("POST", "portal.example", "/app-api/UserLogin/GetSetFeature", r -> {
            JsonObject out = new JsonObject();
            out.add("objFeatureEnable", enabledFeatures(st, num(r.str("FeatureId"))));
            return StubServer.e2(out);
        });
        s.route("POST", "portal.example", "/app-api/Multilingual/LoadApplicationLabels", r -> {
            JsonObject out = new JsonObject();
            out.add("Table", st.list("labels"));
            return StubServer.e2(out);
        });

        // ?Mode=0&Utilityid=0: the parser reads termsConditions of the first entry.
        s.route("GET", "api.portal.example", "/config/v1/api/1/Configuration/GetTermsConditions", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.list("terms")) {
                if (r.q("Mode").isEmpty() || e.getAsJsonObject().get("mode").getAsString().equals(r.q("Mode"))) out.add(e);
            }
            return out;
        });
        s.route("GET", "api.portal.example", "/user/v1/api/1/users/getUserCountries", r -> {
            JsonObject out = new JsonObject();
            out.add("countryData", st.list("countries"));
            return out;
        });
        s.route("GET", "api.portal.example", "/user/v1/api/1/users/getUserStates", r -> {
            JsonArray states = new JsonArray();
            for (JsonElement e : st.list("states")) {
                if (r.q("countryCode").isEmpty() || e.getAsJsonObject().get("countryCode").getAsString().equalsIgnoreCase(r.q("countryCode"))) states.add(e);
            }
            JsonObject out = new JsonObject();
            out.add("statesData", states);
            return out;
        });
        s.route("GET", "api.portal.example", "/user/v1/api/1/users/getLocation", r -> st.data.get("location"));
        // Ticket / behaviour records are kept in the list "userBehaviour".
        s.route("POST", "api.portal.example", "/userbehavior/v1/api/1/UserBehaviour/SetUserBehaviour", r -> {
            st.list("userBehaviour").add(r.body);
            return true;
        });

        s.route("GET", "gateway.example", "/config-svc/v1/api/1/Configuration/GetPublicIPAddress", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("publicIpAddress", r.ip);
            return out;
        });
    }

    private static JsonArray enabledFeatures(Store st, int featureId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.list("features")) {
            JsonObject o = e.getAsJsonObject();
            if ((!o.has("enabled") || o.get("enabled").getAsBoolean()) && (featureId == 0 || o.get("featureId").getAsInt() == featureId)) out.add(o);
        }
        return out;
    }

    static int num(String s) {
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
