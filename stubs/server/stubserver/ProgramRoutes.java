// A local stand-in for the app's servers, for tests and runs here: the CARE and LIRA bill-discount programs
// (app/billing/api/BillingApiClient: CHECK_BILL_PROGRAMS_ELIGIBILITY, CONFIGURE_BILL_PROGRAMS_ELIGIBILITY, SEND_LIRA_CARE_EMAIL).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

/**
 * An account's place in a program is the field CARE_Status / LIRA_Status of its "billingStatus" entry: Y = eligible, not
 * enrolled; PE = enrolment pending; PR = recertification pending; E = enrolled. "billPrograms" holds each program's yearly
 * income limit for one person and the amount added per further household member.
 */
final class ProgramRoutes {
    private static final String B = "/billing/v1/api/1/";

    static void register(StubServer s) {
        Store st = s.store;
        // Eligible (Y) when the household's yearly income (Amount) is within the program's limit for its size, else N.
        s.route("GET", "api.example", B + "BillPrograms/CheckEligibility", r -> {
            fields(st, r, r.q("AccountNumber"));
            JsonObject limits = program(st, r.q("ProgramId"));
            // Count = adults, Type = children (0 and 0 when the household was not asked for: one member).
            if (!r.q("Count").matches("\\d+") || !r.q("Type").matches("\\d+") || !r.q("Amount").matches("\\d+")) throw new Fail(400, "The household size and yearly income are required.");
            int members = Math.max(1, Integer.parseInt(r.q("Count")) + Integer.parseInt(r.q("Type")));
            long limit = limits.get("income").getAsLong() + (members - 1) * limits.get("perMember").getAsLong();
            JsonObject o = new JsonObject();
            o.addProperty("eligibilityFlag", Long.parseLong(r.q("Amount")) <= limit ? "Y" : "N");
            return o;
        });

        // type E = enrol, R = recertify (both pending review), U = leave the program.
        s.route("POST", "api.example", B + "BillPrograms/Configure", r -> {
            String program = r.str("program").toUpperCase();
            program(st, program);
            JsonObject f = fields(st, r, r.str("accountNumber"));
            String now = f.get(program + "_Status").getAsString(), type = r.str("type");
            if (type.equals("U")) {
                if (!now.equals("E")) throw new Fail(400, "The account is not enrolled in " + program + ".");
                f.addProperty(program + "_Status", "Y");
            } else if (type.equals("E") || type.equals("R")) {
                if (!now.equals(type.equals("E") ? "Y" : "E")) throw new Fail(400, "The account cannot apply to " + program + " now.");
                f.addProperty(program + "_Status", type.equals("E") ? "PE" : "PR");
            } else throw new Fail(400, "The program action is not valid.");
            return true;
        });

        s.route("POST", "api.example", B + "Billing/SendCareLiraEmail", r -> {
            String acct = r.str("accountNumber");
            fields(st, r, acct);
            String to = r.str("primaryEmail").isEmpty() ? st.account(acct).get("eMail").getAsString() : r.str("primaryEmail");
            String what = r.str("action").equals("U") ? "leaving" : "application to";
            st.send("email", to, "Your " + what + " " + r.str("programID"), "We received your " + what + " the " + r.str("programID") + " program for account " + acct + ".");
            return true;
        });
    }

    private static JsonObject program(Store st, String id) {
        JsonObject programs = st.data.getAsJsonObject("billPrograms");
        if (!programs.has(id)) throw new Fail(400, "The program is not known.");
        return programs.getAsJsonObject(id);
    }

    /** The status fields of the account; a signed-in request may only name an account of its user. */
    private static JsonObject fields(Store st, Req r, String acct) {
        JsonObject status = st.find("billingStatus", "accountNumber", acct);
        if (status == null) throw new Fail(404, "The account number was not found.");
        Store.Session se = st.auth(r, false);
        if (se != null) {
            boolean mine = false;
            for (JsonElement e : st.user(se.userId).getAsJsonArray("accounts")) mine |= e.getAsJsonObject().get("accountNumber").getAsString().equals(acct);
            if (!mine) throw new Fail(403, "This account is not linked to your profile.");
        }
        return status.getAsJsonObject("fields");
    }

    private ProgramRoutes() {
    }
}
