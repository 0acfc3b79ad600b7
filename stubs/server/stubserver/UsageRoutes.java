// A local stand-in for the app's servers, for tests and runs here: energy usage (app/usage/UsageApiClient).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;
import stubserver.StubServer.Resp;

/**
 * Meters are the list "meters" (meterId, meterNumber, meterType, accountNumber, accountId); readings the list
 * "usageReadings" (accountNumber, meterNumber, interval as the app's code MO/DA/HH, readingFrom, readingTo, readingDate,
 * usageValue, usageCost).
 * Replies of the usage calls use {"StatusCode":200,"Result":...}; the Green Button reply {"Status":200,"Message","Data"}.
 */
final class UsageRoutes {
    private static final String USAGE = "/usage/v1/api/1/Usage/";

    static void register(StubServer s) {
        Store st = s.store;
        // The seeded readings are samples: they move by whole years, so that their latest year is the current one.
        java.time.format.DateTimeFormatter iso = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
        int latest = 0;
        for (JsonElement e : st.list("usageReadings")) latest = Math.max(latest, Integer.parseInt(field(e, "readingDate").substring(0, 4)));
        int shift = latest == 0 ? 0 : java.time.Year.now().getValue() - latest;
        for (JsonElement e : st.list("usageReadings")) {
            for (String k : new String[]{"readingFrom", "readingTo", "readingDate"}) {
                e.getAsJsonObject().addProperty(k, java.time.LocalDateTime.parse(field(e, k), iso).plusYears(shift).format(iso));
            }
        }

        s.route("GET", "api.example", USAGE + "GetMeters", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.list("meters")) if (field(e, "accountNumber").equals(r.q("AccountNumber"))) out.add(e);
            return out;
        });

        // Body {AccountNumber, MeterId, MeterNumber, FromDate, ToDate, Interval}: the meter's readings of that interval in the period.
        s.route("POST", "api.example", USAGE + "GetGasUsage", r -> {
            JsonObject result = new JsonObject();
            result.add("gasUsages", readings(st, r));
            return usage(result);
        });

        // Body {AccountNumber}: the account's monthly usage of the latest year ("current") and the year before.
        s.route("POST", "api.example", USAGE + "CompareGas", r -> {
            String last = "";
            for (JsonElement e : st.list("usageReadings")) {
                if (field(e, "accountNumber").equals(r.str("AccountNumber")) && field(e, "interval").equals("MO") && field(e, "readingDate").compareTo(last) > 0) last = field(e, "readingDate");
            }
            JsonArray current = new JsonArray(), previous = new JsonArray();
            if (!last.isEmpty()) {
                int year = Integer.parseInt(last.substring(0, 4));
                for (JsonElement e : st.list("usageReadings")) {
                    if (!field(e, "accountNumber").equals(r.str("AccountNumber")) || !field(e, "interval").equals("MO")) continue;
                    String date = field(e, "readingDate");
                    JsonObject m = new JsonObject();
                    m.addProperty("accountNumber", field(e, "accountNumber"));
                    m.addProperty("consumption", e.getAsJsonObject().get("usageValue").getAsDouble());
                    m.addProperty("amount", e.getAsJsonObject().get("usageCost").getAsDouble());
                    m.addProperty("mod", date.substring(5, 7));
                    m.addProperty("yod", date.substring(0, 4));
                    m.addProperty("readingFrom", field(e, "readingFrom"));
                    m.addProperty("readingTo", field(e, "readingTo"));
                    int y = Integer.parseInt(date.substring(0, 4));
                    if (y == year) current.add(m);
                    else if (y == year - 1) previous.add(m);
                }
            }
            JsonObject compare = new JsonObject();
            compare.add("current", current);
            compare.add("previous", previous);
            JsonObject result = new JsonObject();
            result.add("compareGasMe", compare);
            return usage(result);
        });

        // The readings as a CSV file, served back by GetFile.
        s.route("POST", "api.example", USAGE + "ExportToExcel", r -> {
            String name = "usage-" + r.str("AccountNumber") + ".csv";
            JsonObject result = new JsonObject();
            result.addProperty("outputFileUrl", "https://api.example" + USAGE + "GetFile/" + store(st, name, csv(st, r, "Dollar".equals(r.str("Unit")))));
            result.addProperty("fileName", name);
            return usage(result);
        });

        // The Green Button report: e-mailed to the user and returned as a file.
        s.route("POST", "api.example", USAGE + "GreenButtonData", r -> {
            String name = "green-button-" + r.str("AccountNumber") + ".csv";
            String text = csv(st, r, false);
            JsonObject account = st.account(r.str("AccountNumber"));
            if (account == null) throw new Fail(404, "No usage data found for this account.");
            st.send("email", account.get("eMail").getAsString(), "Your Green Button usage report", text);
            JsonObject data = new JsonObject();
            data.addProperty("OutputUrl", "https://api.example" + USAGE + "GetFile/" + store(st, name, text));
            data.addProperty("FileName", name);
            JsonObject out = new JsonObject();
            out.addProperty("Status", 200);
            out.addProperty("Message", "The usage report was sent to your e-mail.");
            out.add("Data", data);
            return new Resp(200, out.toString());
        });

        s.route("GET", "api.example", USAGE + "GetFile/{id}", r -> {
            JsonElement f = st.list("usageFiles").size() > 0 ? find(st.list("usageFiles"), r.p("id")) : null;
            if (f == null) throw new Fail(404, "File not found.");
            return new Resp(200, new String(Base64.getDecoder().decode(field(f, "content")), StandardCharsets.UTF_8));
        });
    }

    private static Resp usage(JsonObject result) {
        JsonObject out = new JsonObject();
        out.addProperty("StatusCode", 200);
        out.add("Result", result);
        out.addProperty("Message", "");
        return new Resp(200, out.toString());
    }

    /** The readings of the request's period and interval, of the meter that MeterId names (else MeterNumber, or all meters). */
    private static JsonArray readings(Store st, Req r) {
        String from = r.str("FromDate"), to = r.str("ToDate"), meter = r.str("MeterNumber");
        if (!r.str("MeterId").isEmpty()) {
            JsonObject m = st.find("meters", "meterId", r.str("MeterId"));
            meter = m == null || !field(m, "accountNumber").equals(r.str("AccountNumber")) ? "?" : field(m, "meterNumber");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : st.list("usageReadings")) {
            String date = field(e, "readingDate").substring(0, 10);
            if (field(e, "accountNumber").equals(r.str("AccountNumber")) && field(e, "interval").equals(r.str("Interval"))
                    && (meter.isEmpty() || field(e, "meterNumber").equals(meter))
                    && (from.isEmpty() || date.compareTo(from) >= 0) && (to.isEmpty() || date.compareTo(to) <= 0)) out.add(e);
        }
        return out;
    }

    private static String csv(Store st, Req r, boolean cost) {
        StringBuilder b = new StringBuilder("Meter,From,To," + (cost ? "Cost" : "Therms") + "\n");
        for (JsonElement e : readings(st, r)) {
            b.append(field(e, "meterNumber")).append(',').append(field(e, "readingFrom")).append(',').append(field(e, "readingTo")).append(',')
                    .append(e.getAsJsonObject().get(cost ? "usageCost" : "usageValue").getAsString()).append('\n');
        }
        return b.toString();
    }

    private static String store(Store st, String name, String text) {
        String id = Store.randomHex(8);
        JsonObject f = new JsonObject();
        f.addProperty("id", id);
        f.addProperty("name", name);
        f.addProperty("content", Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
        st.list("usageFiles").add(f);
        return id;
    }

    private static JsonElement find(JsonArray list, String id) {
        for (JsonElement e : list) if (field(e, "id").equals(id)) return e;
        return null;
    }

    private static String field(JsonElement e, String name) {
        JsonElement v = e.getAsJsonObject().get(name);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private UsageRoutes() {
    }
}
