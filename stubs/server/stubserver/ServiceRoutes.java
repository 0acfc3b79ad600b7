// A local stand-in for the app's servers, for tests and runs here: service orders (start, stop, transfer gas service).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

/**
 * Service orders of app/moveservice/SsaApiClient (host ssa-api.example). "premises" lists the addresses
 * service can be started at; an account in "accounts" with status 1 is active service at its premiseNumber.
 * Start (MVIN), stop (MVOT) and transfer (MVOT + MVIN) requests go to the list "serviceOrders", which the
 * tracker reads back. "consumers" is the credit bureau's file the start of a new customer is checked against, "customers"
 * the customers CreateCustomer made, "premiseService" each premise's contract and installation (with their company code,
 * division and rate category), deposit, fee and appointment window.
 */
final class ServiceRoutes {
    private static final String CIS = "/utility-cis/v1/api/1/", SVC = "/utility-service/v1/api/1/";
    private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;
    private static final DateTimeFormatter US = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    static void register(StubServer s) {
        Store st = s.store;
        String h = "ssa-api.example";
        for (String kind : new String[]{"movein", "TransferMoveIn"}) {
            s.route("GET", h, CIS + kind + "/GetPrimiseEligibilityById", r -> eligibility(premise(st, r.q("PremiseId")) != null && active(st, r.q("PremiseId")) == null));
        }
        for (String kind : new String[]{"moveout", "TransferMoveOut"}) {
            s.route("GET", h, CIS + kind + "/GetPrimiseEligibilityById", r -> eligibility(active(st, r.q("PremiseId")) != null));
        }
        // Action ST (start) / TS (transfer) want a free premise, SP (stop) an active one. The premise's seeded "service" entry
        // gives the deposit, the fee and the window (first and last day from today, the appointments of each open day); a stop
        // reads the entry of its account's premise and takes no deposit or fee.
        StubServer.Handler check = r -> {
            boolean stop = r.q("Action").equals("SP");
            boolean ok = stop ? active(st, r.q("PremiseId")) != null : premise(st, r.q("PremiseId")) != null && active(st, r.q("PremiseId")) == null;
            JsonObject p = st.find("premiseService", "premiseNumber", r.q("PremiseId"));
            if (p == null) throw new Fail(404, "Premise " + r.q("PremiseId") + " was not found.");
            String deposit = stop ? "0" : text(p, "depositAmount");
            JsonObject o = new JsonObject();
            o.addProperty("accountEligibility", ok ? "Y" : "N");
            o.addProperty("depositReqFlag", Double.parseDouble(deposit) > 0 ? "Y" : "N");
            o.addProperty("depositAmount", deposit);
            o.addProperty("establishFee", stop ? "0" : text(p, "establishFee"));
            LocalDate d = LocalDate.now();
            int first = p.get("firstDay").getAsInt(), last = p.get("lastDay").getAsInt();
            o.addProperty("dateFrom", d.plusDays(first).format(DAY));
            o.addProperty("dateTo", d.plusDays(last).format(DAY));
            o.addProperty("preferredDate", d.plusDays(first).format(US));
            o.addProperty("currency", "USD");
            // Open days (orderDate MM/dd/yyyy) and, for each, the premise's appointments.
            JsonArray slots = new JsonArray(), times = new JsonArray();
            for (JsonElement day : p.getAsJsonArray("openDays")) {
                LocalDate on = d.plusDays(day.getAsInt());
                JsonObject slot = new JsonObject();
                slot.addProperty("orderDate", on.format(US));
                slot.addProperty("orderType", stop ? "ZMVOT" : "ZMVIN");
                slot.addProperty("schOffFlag", "N");
                slots.add(slot);
                for (JsonElement e : p.getAsJsonArray("appointments")) {
                    JsonObject a = e.getAsJsonObject(), t = new JsonObject();
                    t.addProperty("appointmentDate", on.format(US));
                    t.addProperty("startTime", text(a, "startTime"));
                    t.addProperty("endTime", text(a, "endTime"));
                    t.addProperty("appointmentType", text(a, "type"));
                    t.addProperty("orderType", stop ? "ZMVOT" : "ZMVIN");
                    t.addProperty("appointmentTypeDesc", text(a, "description"));
                    times.add(t);
                }
            }
            o.add("appointmentSlots", slots);
            o.add("appointmentTimeSlots", times);
            // The premise's contract and installation, which the start and stop requests name; the amount asked is the deposit.
            JsonObject c = new JsonObject();
            for (String k : new String[]{"contract", "installation", "compCode", "division", "rateCategory"}) c.addProperty(k, text(p, k));
            c.addProperty("premiseID", r.q("PremiseId"));
            c.addProperty("reqAmount", deposit);
            JsonArray contracts = new JsonArray();
            contracts.add(c);
            o.add("contracts", contracts);
            return o;
        };
        s.route("GET", h, CIS + "movein/CheckAccountEligibility", check);
        s.route("GET", h, CIS + "moveout/CheckAccountEligibility", check);

        // A new customer for a move-in, kept in "customers" (SerachCustomer finds it); the next customer number is one above the
        // highest known (a known one, partnerId, keeps its own). The tax id is the custom attribute Z0002.
        s.route("POST", h, CIS + "movein/CreateCustomer", r -> {
            if (r.str("lastName").isEmpty() && r.str("organizationName").isEmpty()) throw new Fail(400, "A name is required.");
            if (!r.str("partnerId").isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("customerNumber", r.str("partnerId"));
                return o;
            }
            long max = 1100000000L;
            for (String list : new String[]{"accounts", "serviceOrders", "customers"}) {
                for (JsonElement e : st.list(list)) if (!text(e.getAsJsonObject(), "customerNumber").isEmpty()) max = Math.max(max, Long.parseLong(text(e.getAsJsonObject(), "customerNumber")));
            }
            JsonObject c = new JsonObject();
            c.addProperty("customerNumber", String.valueOf(max + 1));
            for (String k : new String[]{"firstName", "middleName", "lastName", "organizationName", "identificationNumber", "email", "primaryPhone", "dateOfBirth"}) c.addProperty(k, r.str(k).trim());
            String taxId = "";
            JsonElement attrs = r.body.get("custom_Attributes");
            if (attrs != null && attrs.isJsonPrimitive()) attrs = com.google.gson.JsonParser.parseString(attrs.getAsString());
            if (attrs != null && attrs.isJsonArray()) {
                for (JsonElement e : attrs.getAsJsonArray()) if (text(e.getAsJsonObject(), "idType").equals("Z0002")) taxId = text(e.getAsJsonObject(), "idValue").trim();
            }
            c.addProperty("taxId", taxId);
            st.list("customers").add(c);
            JsonObject o = new JsonObject();
            o.addProperty("customerNumber", text(c, "customerNumber"));
            return o;
        });

        // Credit bureau identity check (utility-experian): a person of its file "consumers" whose name and date of birth
        // (MMddyyyy) match, and whose SSN (when sent) or else current address matches, gets the file's consumer id; others "".
        StubServer.Handler connect = r -> {
            JsonObject pii = r.body.getAsJsonObject("consumerPii");
            JsonArray profiles = new JsonArray();
            for (String who : new String[]{"primaryApplicant", "secondaryApplicant"}) {
                if (!pii.has(who)) continue;
                JsonObject p = pii.getAsJsonObject(who), name = p.getAsJsonObject("name");
                JsonObject addr = p.has("currentAddress") ? p.getAsJsonObject("currentAddress") : new JsonObject();
                String dob = text(p.getAsJsonObject("dob"), "dob"), ssn = p.has("ssn") ? text(p.getAsJsonObject("ssn"), "ssn").replaceAll("\\D", "") : "";
                JsonObject id = new JsonObject();
                id.addProperty("value", "");
                for (JsonElement e : st.list("consumers")) {
                    JsonObject c = e.getAsJsonObject();
                    if (text(c, "firstName").equalsIgnoreCase(text(name, "firstName").trim()) && text(c, "lastName").equalsIgnoreCase(text(name, "lastName").trim())
                            && dob.length() == 8 && text(c, "dateOfBirth").equals(dob.substring(4) + dob.substring(0, 4))
                            && (!ssn.isEmpty() ? text(c, "ssn").equals(ssn) : text(c, "address1").equalsIgnoreCase(text(addr, "line1").trim()) && text(c, "postalCode").equals(text(addr, "zipCode").trim()))) {
                        id.addProperty("value", text(c, "consumerId"));
                    }
                }
                JsonObject profile = new JsonObject();
                profile.add("uniqueConsumerIdentifier", id);
                profiles.add(profile);
            }
            JsonObject o = new JsonObject();
            o.add("creditProfile", profiles);
            return o;
        };
        for (String plus : new String[]{"", "Plus"}) {
            for (String ssn : new String[]{"WithSSN", "NoSSN"}) {
                for (String co : new String[]{"", "andCoApplicant"}) s.route("POST", h, "/utility-experian/v1/api/1/Service/ConnectCheck" + plus + ssn + co, connect);
            }
        }
        // Existing customers: a person by the bureau's consumer id, a business by its name; or one CreateCustomer made, a person by
        // that id, a business by its name and tax id.
        s.route("GET", h, CIS + "movein/SerachCustomer", r -> {
            JsonObject c = st.find("consumers", "consumerId", r.q("IDNumber"));
            JsonObject a = c == null && !r.q("OrganizationName").isBlank() ? st.find("accounts", "bpName", r.q("OrganizationName")) : c;
            for (JsonElement e : st.list("customers")) {
                JsonObject n = e.getAsJsonObject();
                boolean org = !r.q("OrganizationName").isBlank();
                if (a == null && !r.q("IDNumber").isBlank() && (org ? text(n, "organizationName").equalsIgnoreCase(r.q("OrganizationName")) && text(n, "taxId").equals(r.q("IDNumber"))
                        : text(n, "identificationNumber").equals(r.q("IDNumber")))) a = n;
            }
            JsonArray out = new JsonArray();
            if (a != null && !text(a, "customerNumber").isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("customerNumber", text(a, "customerNumber"));
                out.add(o);
            }
            return out;
        });

        // The start screen names the premise by its meter (M + premise number).
        s.route("POST", h, CIS + "movein/Execute", r -> {
            JsonObject p = needPremise(st, r.str("premiseNumber").replaceFirst("^M", ""), false);
            contract(st, r, text(p, "premiseNumber"), false);
            JsonObject o = order(st, r, "MVIN", p, r.str("moveInDate"));
            // The new account, pending (status 0) until service is on; a new customer may register online with it.
            JsonObject a = new JsonObject();
            for (String k : new String[]{"accountNumber", "customerNumber", "premiseNumber"}) a.addProperty(k, text(o, k));
            a.addProperty("status", 0);
            a.add("serviceAddress", p.deepCopy());
            st.list("accounts").add(a);
            return number(o);
        });
        s.route("POST", h, CIS + "moveout/Execute", r -> {
            JsonObject a = needPremise(st, r.str("premiseNumber"), true);
            if (!text(a, "accountNumber").equals(r.str("accountNumber"))) throw new Fail(400, "The account does not match the premise.");
            contract(st, r, text(a, "premiseNumber"), true);
            return number(order(st, r, "MVOT", a, r.str("moveOutDate")));
        });
        // Transfer: move out of the account's premise and into the new one, as two orders.
        s.route("POST", h, CIS + "Transfer/Execute", r -> {
            JsonObject from = st.account(r.str("accountNumber"));
            if (from == null || from.get("status").getAsInt() != 1) throw new Fail(400, "The account has no active service to transfer.");
            needPremise(st, text(from, "premiseNumber"), true);
            JsonObject to = needPremise(st, r.str("premiseNumber"), false);
            order(st, r, "MVOT", from, r.str("moveOutDate"));
            return number(order(st, r, "MVIN", to, r.str("moveInDate")));
        });

        // Orders of the account's customer (or of the account) with one of the asked types, scheduled between the two dates.
        s.route("POST", h, CIS + "Service/GetServiceOrder", r -> {
            JsonObject a = st.account(r.str("accountNumber"));
            String cust = a == null ? "" : text(a, "customerNumber");
            String from = r.str("startDate"), to = r.str("endDate");
            if (from.compareTo(to) > 0) { String t = from; from = to; to = t; }
            JsonArray out = new JsonArray();
            for (JsonElement e : st.list("serviceOrders")) {
                JsonObject o = e.getAsJsonObject();
                boolean mine = !r.str("accountNumber").isEmpty() && (text(o, "accountNumber").equals(r.str("accountNumber")) || text(o, "customerNumber").equals(cust));
                String day = text(o, "serviceOrderScheduledFrom");
                if (mine && r.body.has("orderType") && r.body.get("orderType").toString().contains("\"" + text(o, "orderType") + "\"") && day.compareTo(from) >= 0 && day.compareTo(to) <= 0) out.add(o);
            }
            return out;
        });

        // Address search for a new service address: premises whose street, city or ZIP contain every word typed.
        s.route("GET", h, SVC + "GetPremiseIdsByAddress", r -> {
            String[] words = r.q("ServiceAddress").toLowerCase().split("[\\s,]+");
            JsonArray out = new JsonArray();
            for (JsonElement e : st.list("premises")) {
                JsonObject p = e.getAsJsonObject();
                String text = (text(p, "address1") + " " + text(p, "address2") + " " + text(p, "city") + " " + text(p, "stateAbbr") + " " + text(p, "postalCode")).toLowerCase();
                boolean all = !r.q("ServiceAddress").isEmpty();
                for (String w : words) all &= text.contains(w);
                if (!all) continue;
                JsonObject a = new JsonObject();
                for (String k : new String[]{"premiseNumber", "address1", "address2", "city", "postalCode"}) a.addProperty(k, text(p, k));
                a.addProperty("premiseId", text(p, "premiseNumber"));
                a.addProperty("meterNumber", "M" + text(p, "premiseNumber"));
                a.addProperty("state", text(p, "stateAbbr"));
                a.addProperty("country", "US");
                a.addProperty("serviceAddress", (text(p, "address1") + " " + text(p, "address2")).trim() + ", " + text(p, "city") + ", " + text(p, "stateAbbr") + " " + text(p, "postalCode"));
                out.add(a);
            }
            return out;
        });

        s.route("GET", h, "/utility-account/v1/api/1/Accounts/GetMeter", r -> {
            JsonArray out = new JsonArray();
            JsonObject a = active(st, r.q("PremiseNumber"));
            JsonObject m = new JsonObject();
            m.addProperty("accountNumber", a == null ? "" : text(a, "accountNumber"));
            m.addProperty("meterNumber", "M" + r.q("PremiseNumber"));
            if (premise(st, r.q("PremiseNumber")) != null || a != null) out.add(m);
            return out;
        });

        // A customer's contact details, by customer number or by account; a blank or unknown one (a guest) has none: {}.
        s.route("GET", h, SVC + "GetCustomerDetailsByCustomerNumber", r -> {
            JsonObject a = !r.q("AccountNumber").isEmpty() ? st.account(r.q("AccountNumber"))
                    : r.q("CustomerNumber").isEmpty() ? null : st.find("accounts", "customerNumber", r.q("CustomerNumber"));
            JsonObject o = new JsonObject();
            if (a == null) return o;
            for (String k : new String[]{"firstName", "lastName", "accountNumber", "customerNumber"}) o.addProperty(k, text(a, k));
            o.addProperty("emailAddress", text(a, "eMail"));
            o.addProperty("primaryPhone", text(a, "mobile"));
            o.addProperty("secondaryPhone", text(a, "telephone"));
            return o;
        });

        // The account shown on the letter of credit / verification of service screen (service and mailing address).
        s.route("GET", h, "/utility-account/v1/api/1/Accounts/", r -> {
            JsonObject a = linked(st, r, r.q("AccountNumber"));
            JsonObject o = new JsonObject();
            o.addProperty("accountNumber", text(a, "accountNumber"));
            JsonObject service = a.getAsJsonObject("serviceAddress").deepCopy();
            service.addProperty("state", text(service, "stateAbbr"));
            o.add("serviceAddressVm", service);
            o.add("mailingAddressVm", a.getAsJsonObject("mailingAddress"));
            return o;
        });

        // Letter of credit / verification of service: a document for an account of the signed-in user.
        for (String doc : new String[]{"GetLetterOfCredit", "GetVerificationOfService"}) {
            s.route("GET", h, SVC + doc, r -> {
                linked(st, r, r.q("AccountNumber"));
                JsonObject o = new JsonObject();
                o.addProperty("fileName", doc + "_" + r.q("AccountNumber") + ".pdf");
                o.addProperty("documentUrl", "https://ssa-api.example/documents/" + doc + "_" + r.q("AccountNumber") + ".pdf");
                return o;
            });
        }

        // Confirmation / failure mails go to the outbox.
        for (String mail : new String[]{"SendStartServiceCompleteMail", "StartServiceWebFailMail", "SendStopServiceCompleteMail",
                "StopServiceWebFailMail", "SendTransferServiceCompleteMail", "TransferServiceWebFailMail"}) {
            s.route("POST", h, SVC + mail, r -> {
                if (r.str("emailAddress").isEmpty()) throw new Fail(400, "An e-mail address is required.");
                st.send("email", r.str("emailAddress"), mail, r.body.toString());
                return "Mail sent";
            });
        }
    }

    /** The service account, when it is linked to the signed-in user. */
    private static JsonObject linked(Store st, Req r, String accountNumber) {
        Store.Session se = st.auth(r, true);
        for (JsonElement e : st.user(se.userId).getAsJsonArray("accounts")) {
            if (text(e.getAsJsonObject(), "accountNumber").equals(accountNumber)) return st.account(accountNumber);
        }
        throw new Fail(404, "No account " + accountNumber + " for this user.");
    }

    private static JsonObject eligibility(boolean ok) {
        JsonObject o = new JsonObject();
        o.addProperty("premiseEligibility", ok ? "Y" : "N");
        return o;
    }

    private static JsonObject premise(Store st, String number) {
        return st.find("premises", "premiseNumber", number);
    }

    /** The account with active service (status 1) at the premise, or null. */
    private static JsonObject active(Store st, String premiseNumber) {
        for (JsonElement e : st.list("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (text(a, "premiseNumber").equals(premiseNumber) && a.get("status").getAsInt() == 1) return a;
        }
        return null;
    }

    private static JsonObject needPremise(Store st, String number, boolean stop) {
        JsonObject a = active(st, number);
        boolean open = false;
        for (JsonElement e : st.list("serviceOrders")) {
            JsonObject o = e.getAsJsonObject();
            open |= text(o, "premiseNumber").equals(number) && text(o, "serviceOrderStatusCode").equals("CRTD") && text(o, "orderType").equals(stop ? "MVOT" : "MVIN");
        }
        if (open) throw new Fail(409, "A service request for premise " + number + " is already open.");
        if (stop ? a == null : premise(st, number) == null || a != null) {
            throw new Fail(400, "Premise " + number + " is not eligible to " + (stop ? "stop" : "start") + " service.");
        }
        return stop ? a : premise(st, number);
    }

    /** Refuses a request that does not name the premise's own contract (a stop names only its installation) and installation. */
    private static void contract(Store st, Req r, String premiseNumber, boolean stop) {
        JsonObject c = st.find("premiseService", "premiseNumber", premiseNumber);
        if (c == null || !stop && !r.str("contract").equals(text(c, "contract")) || !r.str("installationNumber").equals(text(c, "installation"))) {
            throw new Fail(400, "The request does not name the contract and installation of premise " + premiseNumber + ".");
        }
    }

    /** Stores a service order; a move-in gets a new account number, a move-out keeps the account's. */
    private static synchronized JsonObject order(Store st, Req r, String type, JsonObject place, String date) {
        if (date.isEmpty()) throw new Fail(400, "A service date is required.");
        // The app sends a move-in day as MM/dd/yyyy (a move-out as yyyyMMdd); orders keep yyyyMMdd.
        if (date.contains("/")) date = LocalDate.parse(date, US).format(DAY);
        JsonArray orders = st.list("serviceOrders");
        JsonObject o = new JsonObject();
        String account = type.equals("MVOT") ? text(place, "accountNumber") : String.valueOf(3002000001L + orders.size());
        o.addProperty("serviceOrderNumber", String.valueOf(8000000001L + orders.size()));
        o.addProperty("accountNumber", account);
        o.addProperty("customerNumber", type.equals("MVOT") ? text(place, "customerNumber") : r.str("customerNumber"));
        o.addProperty("premiseNumber", text(place, "premiseNumber"));
        o.addProperty("orderType", type);
        o.addProperty("startDate", LocalDate.now().format(DAY));
        o.addProperty("endDate", date);
        o.addProperty("serviceOrderScheduledFrom", date);
        o.addProperty("serviceOrderScheduledTo", date);
        o.addProperty("serviceOrderDescription", type.equals("MVIN") ? "Start Service" : "Stop Service");
        o.addProperty("serviceOrderStatusCode", "CRTD");
        o.addProperty("serviceOrderStatusDescription", "Created");
        o.addProperty("contract", r.str("contract"));
        o.addProperty("installation", r.str("installationNumber"));
        o.addProperty("serviceOrderscheduledTimeFrom", "080000");
        o.addProperty("serviceOrderscheduledTimeTo", "120000");
        o.addProperty("name", (r.str("firstName") + " " + r.str("lastName")).trim());
        JsonObject addr = place.has("serviceAddress") ? place.getAsJsonObject("serviceAddress") : place;
        o.addProperty("street", text(addr, "address1"));
        o.addProperty("city", text(addr, "city"));
        o.addProperty("region", text(addr, "stateAbbr"));
        o.addProperty("postalCode", text(addr, "postalCode"));
        orders.add(o);
        return o;
    }

    private static JsonObject number(JsonObject order) {
        JsonObject o = new JsonObject();
        o.addProperty("accountNumber", text(order, "accountNumber"));
        return o;
    }

    private static String text(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
