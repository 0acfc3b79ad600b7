// A local stand-in for the app's servers, for tests and runs here: profile, service accounts, guest users,
// notification preferences and the two-factor setting.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.AuthRoutes.flag;
import static stubserver.AuthRoutes.text;

/**
 * Profile (app/account4/AccountApi), service accounts (data/parser/AddressRepository), guest users
 * (guestuser/GuestUserApi) and notification preferences / two-factor setting (notificationpreferences/PreferenceService).
 * Works on "users" and "accounts" (AuthRoutes' lists; a user's "accounts" entries are its links), and on its own lists
 * "guestRoles", "guestUsers" (guestId, ownerUserId, roleId, guestName, guestEmail, guestPhone, accountNumber[],
 * status 0 invited / 1 active / 3 revoked, accessExpiryDate, dateCreated), "preferences" (one settings object per
 * user and service account, as the app posts it), "deviceTokens" (push tokens per user and account),
 * "dashboardMessages" (per user, account and type) and "streets" (the streets addresses are checked against).
 */
final class AccountRoutes {
    /**
     * Path prefixes of the four services; each route below joins one of them with its own name or
     * template.
     */
    private static final String USERS = "/user/v1/api/1/users/", CIS = "/cis/v1/api/1/account/";
    private static final String GUEST = "/guest-service/v1/api/1/users/", PREF = "/NotificationPreferences-api/api/";

    /**
     * Adds every route to s, with each handler working on the shared store st; a handler answers
     * with an object, array, boolean or a ready StubServer.Resp, or rejects with Fail and its
     * status. Routes for the main API are keyed on host h, while the preference and two-factor
     * routes use their own hosts.
     */
    static void register(StubServer s) {
        Store st = s.store;
        String h = "api.portal.example";

        // Profile.
        s.route("GET", h, USERS + "DownloadUserProfileData", r -> {
            // The file path points back at the ProfileData route below with the caller's id (id
            // "17" gives ".../users/ProfileData/17"), so following it returns the same profile
            // JSON that GET users/{userId} gives.
            JsonObject u = me(st, r);
            JsonObject out = new JsonObject();
            out.addProperty("filePath", "https://api.portal.example" + USERS + "ProfileData/" + text(u, "id"));
            out.addProperty("fileName", text(u, "userName") + "_profile.json");
            return out;
        });
        // own makes the path's userId match the signed-in user; the profile goes out as the raw
        // body of a 200 response rather than as an object for the server to wrap.
        s.route("GET", h, USERS + "ProfileData/{userId}", r -> new StubServer.Resp(200, profile(own(st, r, r.p("userId"))).toString()));
        s.route("POST", h, USERS + "DeleteUserData", r -> {
            JsonObject u = me(st, r);
            // The user stays in "users" with active false, so profile() reports status "0" for it
            // afterwards.
            u.addProperty("active", false);
            // Every stored session whose userId is this user's id is dropped from st.sessions.
            st.sessions.values().removeIf(x -> x.userId.equals(text(u, "id")));
            st.send("email", text(u, "email"), "Your online account was deleted", "Your online account " + text(u, "userName") + " and its data were deleted.");
            return true;
        });
        s.route("PUT", h, USERS + "{userId}/setFirstLastName", r -> {
            JsonObject u = own(st, r, r.p("userId"));
            // First and last names must be non-blank; middleName may be blank, and all three are
            // stored trimmed.
            if (r.str("firstName").isBlank() || r.str("lastName").isBlank()) throw new Fail(400, "First and last name are required.");
            for (String k : new String[]{"firstName", "middleName", "lastName"}) u.addProperty(k, r.str(k).trim());
            return true;
        });
        s.route("PUT", h, USERS + "{userId}/setUsername", r -> {
            JsonObject u = own(st, r, r.p("userId"));
            JsonObject other = st.find("users", "userName", r.str("username"));
            // The && binds first: the request fails when the name is blank, or when another user
            // already holds it; the caller resubmitting their own name passes because other == u.
            if (r.str("username").isBlank() || other != null && other != u) throw new Fail(409, "This username is not available.");
            u.addProperty("userName", r.str("username").trim());
            return true;
        });
        s.route("PUT", h, USERS + "{userId}/setPassword", r -> {
            JsonObject u = own(st, r, r.p("userId"));
            // The current password must match the stored one exactly.
            if (!text(u, "password").equals(r.str("currentPassword"))) throw new Fail(400, "The current password is incorrect.");
            // The new password needs at least 8 characters and must differ from the current one,
            // so "abc12345" as both is refused.
            if (r.str("password").length() < 8 || r.str("password").equals(r.str("currentPassword"))) throw new Fail(400, "The new password does not meet the password rules.");
            u.addProperty("password", r.str("password"));
            return true;
        });
        s.route("PUT", h, USERS + "{userId}/setPhoneEmail", r -> {
            JsonObject u = own(st, r, r.p("userId"));
            // A blank e-mail or primary phone keeps the stored value, while alternateEmail, the
            // secondary phone and both phone types are always overwritten, so blank ones clear
            // them.
            if (!r.str("email").isBlank()) u.addProperty("email", r.str("email").trim());
            u.addProperty("alternateEmail", r.str("alternateEmail").trim());
            // Only digits are kept: "(555) 123-4567" is stored as "5551234567".
            if (!r.str("primaryPhone").isBlank()) u.addProperty("phone", r.str("primaryPhone").replaceAll("\\D", ""));
            u.addProperty("phoneType", r.str("primaryPhoneType"));
            u.addProperty("secondaryPhone", r.str("secondaryPhone").replaceAll("\\D", ""));
            u.addProperty("secondaryPhoneType", r.str("secondaryPhoneType"));
            return true;
        });
        // The CIS copy of the user name, e-mail and phones, kept on the user's own account (a request without one changes none).
        s.route("PUT", h, CIS + "UserNameUpdate", r -> {
            JsonObject u = me(st, r);
            if (r.str("contractAccountNumber").isBlank()) return true;
            // linked gives 404 for an account not linked to the caller; the account is then looked
            // up by the link's stored number.
            JsonObject a = st.account(text(linked(u, r.str("contractAccountNumber")), "accountNumber"));
            a.addProperty("userName", r.str("userName").trim());
            contact(a, r);
            return true;
        });
        // The customer's e-mail and phones kept on the account: a signed-in user's own one, or (a guest's start) the one
        // whose customer number comes with it.
        s.route("PUT", h, CIS + "EmailPhoneUpdate", r -> {
            // The session here may be absent (the false argument), which is how a guest's start of
            // service reaches this route; se decides which check applies below.
            Store.Session se = st.auth(r, false);
            JsonObject a = st.account(r.str("contractAccountNumber"));
            // With a session the account must exist and be linked to the caller; without one it
            // must exist and its customerNumber must equal the trimmed one sent. Both failures
            // give the same 404.
            boolean mine = se != null ? link(me(st, r), r.str("contractAccountNumber")) != null && a != null
                    : a != null && text(a, "customerNumber").equals(r.str("customerNumber").trim());
            if (!mine) throw new Fail(404, "The account was not found.");
            contact(a, r);
            // A signed-in user's own account: the phones are the ones the profile shows.
            if (se != null && !r.str("primaryPhone").isBlank()) me(st, r).addProperty("phone", r.str("primaryPhone").replaceAll("\\D", ""));
            if (se != null) me(st, r).addProperty("secondaryPhone", r.str("secondaryPhone").replaceAll("\\D", ""));
            return true;
        });
        // The same contact details for the bill program, on the account named (the one a signed-in start of service opened).
        s.route("PUT", h, USERS + "SetEmailPhoneBillProgram", r -> {
            me(st, r);
            JsonObject a = st.account(r.str("contractAccountNumber"));
            // Only existence is checked here; an unknown number gives 404.
            if (a == null) throw new Fail(404, "The account was not found.");
            contact(a, r);
            return true;
        });

        // Service accounts.
        s.route("POST", h, USERS + "LinkAccount", r -> {
            // The userId comes from the body and must be the caller's; the account must exist in
            // the store (404) and not already be linked (409). link trims both sides of the
            // lookup, so " 1234" counts as a duplicate of "1234".
            JsonObject u = own(st, r, r.str("userId"));
            if (st.account(r.str("accountNumber")) == null) throw new Fail(404, "The account was not found.");
            if (link(u, r.str("accountNumber")) != null) throw new Fail(409, "This account is already linked to your profile.");
            JsonObject l = new JsonObject();
            l.addProperty("accountNumber", r.str("accountNumber").trim());
            // Each new link is role 1 "Primary" and not the default; SetDefaultAccount changes
            // that.
            l.addProperty("roleId", 1);
            l.addProperty("roleName", "Primary");
            l.addProperty("isDefault", false);
            u.getAsJsonArray("accounts").add(l);
            return true;
        });
        s.route("POST", h, USERS + "DeleteAccount", r -> {
            JsonObject u = own(st, r, r.str("userId"));
            JsonObject l = linked(u, r.str("accountNumber"));
            // The default link cannot be removed, so a user who has one keeps it until another is
            // made default.
            if (flag(l, "isDefault")) throw new Fail(400, "The default account cannot be removed.");
            u.getAsJsonArray("accounts").remove(l);
            return true;
        });
        s.route("GET", h, USERS + "GetAccountById", r -> {
            // The account must be linked to the query's userId, which must be the caller.
            JsonObject a = st.account(text(linked(own(st, r, r.q("userId")), r.q("accountNumber")), "accountNumber"));
            JsonObject out = new JsonObject();
            out.addProperty("accountNumber", text(a, "accountNumber"));
            out.addProperty("accountId", text(a, "accountId"));
            // The stored boolean isPaperless is sent as 1 or 0.
            out.addProperty("paperlessFlag", flag(a, "isPaperless") ? 1 : 0);
            out.addProperty("paperlessStatusDate", text(a, "paperlessStatusDate"));
            // accountType, status, latitude and longitude are read as numbers, so the account
            // needs all four; the coordinates go out as lat and lon.
            out.addProperty("accountType", a.get("accountType").getAsInt());
            out.addProperty("status", a.get("status").getAsInt());
            out.addProperty("lat", a.get("latitude").getAsDouble());
            out.addProperty("lon", a.get("longitude").getAsDouble());
            out.add("mailingAddressVm", a.get("mailingAddress"));
            return out;
        });
        s.route("PUT", h, USERS + "SetDefaultAccount", r -> {
            JsonObject u = own(st, r, r.str("userId"));
            // Only validates the link (404 when absent) before the loop below changes anything.
            linked(u, r.str("accountNumber"));
            for (JsonElement e : u.getAsJsonArray("accounts")) {
                // Each link's isDefault becomes whether its number equals the trimmed one sent:
                // with links A and B and a request for "B", A turns false and B true.
                e.getAsJsonObject().addProperty("isDefault", text(e.getAsJsonObject(), "accountNumber").equals(r.str("accountNumber").trim()));
            }
            return true;
        });
        s.route("POST", h, USERS + "SetNickName", r -> {
            // The link check comes first, so an unlinked account gives 404 before a blank nick
            // name gives 400.
            JsonObject a = st.account(text(linked(me(st, r), r.str("accountNumber")), "accountNumber"));
            if (r.str("nickName").isBlank()) throw new Fail(400, "Please enter Nick Name.");
            a.getAsJsonObject("serviceAddress").addProperty("nickName", r.str("nickName").trim());
            return true;
        });
        // One handler for both paperless routes below.
        StubServer.Handler paperless = r -> {
            String n = r.str("accountNumber");
            // The dashboard's paperless card sends the account's id (accountId) under this name.
            for (JsonElement e : st.list("accounts")) if (text(e.getAsJsonObject(), "accountId").equals(n)) n = text(e.getAsJsonObject(), "accountNumber");
            JsonObject a = st.account(text(linked(me(st, r), n), "accountNumber"));
            // Boolean.parseBoolean makes only "true", in any letter case, turn paperless on; every
            // other value turns it off.
            a.addProperty("isPaperless", Boolean.parseBoolean(r.str("paperless")));
            // The status date is today's ISO date, whichever way the flag went.
            a.addProperty("paperlessStatusDate", LocalDate.now().toString());
            return true;
        };
        s.route("PUT", h, USERS + "UpdatePaperless", paperless);
        s.route("PUT", h, CIS + "PaperlessUpdate", paperless);
        s.route("GET", h, CIS + "GetBillFormat", r -> {
            JsonObject a = st.account(text(linked(me(st, r), r.q("accountNumber")), "accountNumber"));
            JsonObject out = new JsonObject();
            out.addProperty("accountNumber", text(a, "accountNumber"));
            out.addProperty("customerNumber", text(a, "customerNumber"));
            out.addProperty("email", text(a, "eMail"));
            // bfsEligible is "" for a service address in state NV and "Y" anywhere else; bfs is
            // "X" only when simplifiedBill is set.
            out.addProperty("bfsEligible", "NV".equals(text(a.getAsJsonObject("serviceAddress"), "stateAbbr")) ? "" : "Y");
            out.addProperty("bfs", flag(a, "simplifiedBill") ? "X" : "");
            return out;
        });
        s.route("PUT", h, CIS + "SetBillFormat", r -> {
            // The flag is read from the body's "paperless" key but stored as simplifiedBill, which
            // GetBillFormat reports as bfs.
            st.account(text(linked(me(st, r), r.str("accountNumber")), "accountNumber")).addProperty("simplifiedBill", Boolean.parseBoolean(r.str("paperless")));
            return true;
        });
        s.route("POST", h, CIS + "SendBillFormatEmail", r -> {
            // The link is only checked; the mail goes to the e-mail in the body and nothing is
            // stored.
            linked(me(st, r), r.str("accountNumber"));
            st.send("email", r.str("email"), "Your bill format", "Account " + r.str("accountNumber") + ": bill format updated.");
            return true;
        });
        s.route("PUT", h, USERS + "SetMailingAddress", r -> {
            JsonObject u = me(st, r);
            // Both number lists go through array(), so each may be a JSON array, a string holding
            // one, or a single number; array() returns a new array, so adding to it leaves r.body
            // unchanged.
            JsonArray numbers = array(r.body.get("AccountNumbers"));
            numbers.addAll(array(r.body.get("otherAccountNumbers")));
            // The fields are checked once, before any account is written; an empty number list
            // changes nothing and still answers true.
            if (r.str("address1").isBlank() || r.str("city").isBlank() || r.str("postalCode").isBlank()) throw new Fail(400, "The mailing address is incomplete.");
            for (JsonElement n : numbers) {
                JsonObject m = new JsonObject();
                // A fresh address object is built per account, so no two accounts share one.
                for (String k : new String[]{"addressType", "address1", "address2", "address3", "city", "state", "country", "postalCode"}) m.addProperty(k, r.str(k));
                st.account(text(linked(u, n.getAsString()), "accountNumber")).add("mailingAddress", m);
            }
            return true;
        });
        // The CIS copy: the address as its parts, kept as the app reads them (address1 house number or PO box, address2 street, address3 apartment).
        s.route("PUT", h, CIS + "MailingAddressUpdate", r -> {
            JsonObject u = me(st, r);
            // Only city and postal code are required here, unlike SetMailingAddress, which also
            // requires address1.
            if (r.str("city").isBlank() || r.str("postalCode").isBlank()) throw new Fail(400, "The mailing address is incomplete.");
            JsonObject m = new JsonObject();
            m.addProperty("addressType", r.str("addressType"));
            // A non-blank poBox takes address1 in place of the house number.
            m.addProperty("address1", (r.str("poBox").isBlank() ? r.str("houseNumber") : r.str("poBox")).trim());
            m.addProperty("address2", r.str("street").trim());
            m.addProperty("address3", r.str("apartmentNumber").trim());
            m.addProperty("city", r.str("city").trim());
            m.addProperty("state", r.str("region").trim());
            m.addProperty("country", r.str("country").trim());
            m.addProperty("postalCode", r.str("postalCode").trim());
            // Each account gets its own deep copy of m; the numbers come from the lowercase
            // "accountNumbers" key.
            for (JsonElement n : array(r.body.get("accountNumbers"))) st.account(text(linked(u, n.getAsString()), "accountNumber")).add("mailingAddress", m.deepCopy());
            return true;
        });
        // The address checked against the seeded "streets" (street, city, state, postalCode, ranges of house numbers
        // low-high on the odd or even side). In a ZIP code they cover, a street's number in one of its ranges (or in the
        // range a picked selectedLine "<line>,<number>" names) is the one verified address, as the table spells it; any
        // other number, or none, gives that street's ranges to pick from; a street not listed, an empty list. Elsewhere
        // the address as given. Guests (stop / start service without logging in) check their mailing address here too, so
        // no sign-in is needed.
        s.route("POST", h, CIS + "ValidateAddress", r -> {
            if (r.str("postalCode").isBlank() || r.str("city").isBlank()) throw new Fail(400, "The address could not be verified.");
            JsonObject c = new JsonObject();
            c.addProperty("houseNumber", r.str("houseNumber"));
            c.addProperty("street", r.str("street"));
            c.addProperty("poBox", r.str("poBox"));
            c.addProperty("apartmentNumber", r.str("apartmentNumber"));
            c.addProperty("city", r.str("city"));
            c.addProperty("region", r.str("region"));
            c.addProperty("country", r.str("country"));
            c.addProperty("postalCode", r.str("postalCode"));
            c.addProperty("selectedLine", "");
            JsonArray out = new JsonArray();
            // A selectedLine with a comma supplies the number after its last comma, so "100-198
            // Main St E,124" gives "124"; otherwise the trimmed houseNumber is used.
            String line = r.str("selectedLine"), number = line.contains(",") ? line.substring(line.lastIndexOf(',') + 1).trim() : r.str("houseNumber").trim();
            // Only 1 to 9 digits are parsed, which always fits an int; anything else gives -1, and
            // since -1 % 2 is -1 in Java it fails the parity test for either side, so it never
            // matches a range.
            int n = number.matches("\\d{1,9}") ? Integer.parseInt(number) : -1;
            boolean covered = false;
            for (JsonElement e : st.list("streets")) {
                JsonObject t = e.getAsJsonObject();
                // Any street row in the postal code marks it covered, even when its street
                // differs, so a covered ZIP with an unknown street returns an empty array.
                if (!text(t, "postalCode").equals(r.str("postalCode").trim())) continue;
                covered = true;
                // Streets are compared ignoring case after collapsing runs of white space, so
                // "main   st" matches "Main St".
                if (!text(t, "street").equalsIgnoreCase(r.str("street").trim().replaceAll("\\s+", " "))) continue;
                // The table's spelling replaces the caller's here, before the range loop, so both
                // the verified answer and every range copy carry it.
                c.addProperty("street", text(t, "street"));
                c.addProperty("city", text(t, "city"));
                c.addProperty("region", text(t, "state"));
                for (JsonElement g : t.getAsJsonArray("ranges")) {
                    int low = g.getAsJsonObject().get("low").getAsInt(), high = g.getAsJsonObject().get("high").getAsInt();
                    String side = text(g.getAsJsonObject(), "side"), id = low + "-" + high + " " + text(t, "street") + " " + side;
                    // Worked case: range 100-198 of "Main St", side "E", id "100-198 Main St E",
                    // and n = 124: within the range, 124 % 2 == 0 as any side but "O" requires,
                    // and with no comma in selectedLine no id check, so it matches. A sent
                    // selectedLine must start with id plus "," to match.
                    if (low <= n && n <= high && n % 2 == (side.equals("O") ? 1 : 0) && (!line.contains(",") || line.startsWith(id + ","))) {
                        c.addProperty("houseNumber", number);
                        // A fresh array drops the range options gathered so far, so a verified
                        // address is always returned alone.
                        out = new JsonArray();
                        out.add(c);
                        return out;
                    }
                    // Each unmatched range becomes an option copied from c with a blank house
                    // number; its selectedLine is the id the client sends back as "<id>,<number>"
                    // to pick it.
                    JsonObject range = c.deepCopy();
                    range.addProperty("houseNumber", "");
                    range.addProperty("description", low + "-" + high + " " + text(t, "street") + (side.equals("O") ? " (odd numbers), " : " (even numbers), ") + text(t, "city") + ", " + text(t, "state") + " " + text(t, "postalCode"));
                    range.addProperty("selectedLine", id);
                    range.addProperty("rangeType", "PRIM");
                    range.addProperty("rangeLow", String.valueOf(low));
                    range.addProperty("rangeHigh", String.valueOf(high));
                    range.addProperty("primarySide", side);
                    out.add(range);
                }
            }
            // Only a ZIP code no street row covers echoes the address as sent, with selectedLine
            // "".
            if (!covered) out.add(c);
            return out;
        });

        // Guest users.
        s.route("GET", h, GUEST + "getGuestRoles", r -> {
            JsonObject out = new JsonObject();
            out.add("guestRoles", st.list("guestRoles"));
            return out;
        });
        s.route("GET", h, GUEST + "getGuestUsers", r -> {
            // The query's userId must be the caller; revoked guests (status 3) are left out, and
            // guest() adds the role and status names.
            String owner = text(own(st, r, r.q("userId")), "id");
            JsonArray list = new JsonArray();
            for (JsonElement e : st.list("guestUsers")) {
                JsonObject g = e.getAsJsonObject();
                if (text(g, "ownerUserId").equals(owner) && g.get("status").getAsInt() != 3) list.add(guest(st, g));
            }
            JsonObject out = new JsonObject();
            out.add("guestUsersData", list);
            return out;
        });
        s.route("POST", h, GUEST + "inviteGuestUser", r -> {
            JsonObject u = own(st, r, r.str("ownerUserId"));
            String email = r.str("guestEmail").trim();
            if (r.str("guestName").isBlank() || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, "Please enter the guest's name and a valid e-mail address.");
            if (role(st, r.str("roleId")) == null) throw new Fail(400, "Please select a valid role.");
            // Account numbers may come as an array, an array in a string or a single number; there
            // must be at least one, and each must be linked to the owner (404 otherwise).
            JsonArray numbers = array(r.body.get("accountNumber"));
            if (numbers.isEmpty()) throw new Fail(400, "Please select at least one account.");
            for (JsonElement n : numbers) linked(u, n.getAsString());
            for (JsonElement e : st.list("guestUsers")) {
                JsonObject g = e.getAsJsonObject();
                // The same owner may not hold two unrevoked invitations to one e-mail, compared
                // ignoring case; after a revoke, a new invitation creates a new record.
                if (text(g, "ownerUserId").equals(text(u, "id")) && text(g, "guestEmail").equalsIgnoreCase(email) && g.get("status").getAsInt() != 3) {
                    throw new Fail(409, "This guest has already been invited.");
                }
            }
            JsonObject g = new JsonObject();
            // Ids follow the list's size, and no route here removes guest records, so with three
            // stored guests the next one is 9004.
            g.addProperty("guestId", 9000 + st.list("guestUsers").size() + 1);
            g.addProperty("ownerUserId", text(u, "id"));
            g.addProperty("roleId", Integer.parseInt(r.str("roleId")));
            g.addProperty("guestName", r.str("guestName").trim());
            g.addProperty("guestEmail", email);
            g.addProperty("guestPhone", r.str("guestPhone").replaceAll("\\D", ""));
            g.add("accountNumber", numbers);
            g.addProperty("status", 0);
            g.addProperty("accessExpiryDate", r.str("accessExpiryDate"));
            // Local time with milliseconds and no zone.
            g.addProperty("dateCreated", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS")));
            st.list("guestUsers").add(g);
            // The invitation goes out after the record is stored.
            invite(st, u, g);
            return true;
        });
        s.route("PUT", h, GUEST + "revokeGuestUser", r -> {
            // guestOf rejects revoked guests, so revoking the same guest twice gives 404.
            guestOf(st, r).addProperty("status", 3);
            return true;
        });
        s.route("PUT", h, GUEST + "updateGuestUser", r -> {
            JsonObject g = guestOf(st, r);
            if (role(st, r.str("roleId")) == null) throw new Fail(400, "Please select a valid role.");
            g.addProperty("roleId", Integer.parseInt(r.str("roleId")));
            // Omitting accessExpiryDate keeps the stored one; the guest's name and accounts cannot
            // be changed here.
            if (r.body.has("accessExpiryDate")) g.addProperty("accessExpiryDate", r.str("accessExpiryDate"));
            return true;
        });
        s.route("PUT", h, GUEST + "resendGuestActivation", r -> {
            JsonObject g = guestOf(st, r);
            // Resending is allowed only while the invitation is unaccepted (status 0).
            if (g.get("status").getAsInt() != 0) throw new Fail(400, "This guest has already accepted the invitation.");
            invite(st, st.user(text(g, "ownerUserId")), g);
            return true;
        });

        // Notification preferences (envelope E3) and device tokens.
        String p = "preferences-svc.example";
        s.route("GET", p, PREF + "CspPreference/GetPreference", r -> {
            // The query's UserID must be the caller.
            own(st, r, r.q("UserID"));
            JsonObject saved = prefs(st, r.q("UserID"), r.q("UtilityAccountNumber"));
            // A stored settings object is returned as stored; otherwise a default with no quiet
            // hours and no categories is built but not stored. UserID is parsed as a long, so a
            // non-numeric one throws.
            if (saved != null) return StubServer.e3(saved);
            JsonObject out = new JsonObject();
            out.addProperty("UtilityAccountNumber", r.q("UtilityAccountNumber"));
            out.addProperty("userid", Long.parseLong(r.q("UserID")));
            out.addProperty("customerno", r.q("CustomerNumber"));
            out.addProperty("Isquiethour", false);
            out.add("notificationpreference", new JsonArray());
            return StubServer.e3(out);
        });
        // One handler for UpdatePreference and UpdateQuiteHours; registering also lets a
        // just-created, not yet activated user through for its account.
        StubServer.Handler update = r -> {
            registering(st, r, r.str("userid"), r.str("UtilityAccountNumber"));
            String user = r.str("userid"), account = r.str("UtilityAccountNumber");
            JsonObject saved = prefs(st, user, account);
            if (saved == null) {
                saved = new JsonObject();
                // With nothing stored for this user and account, an empty object is added first
                // and filled from the body below, so the body's userid and UtilityAccountNumber
                // become the keys prefs() later matches.
                st.list("preferences").add(saved);
            }
            for (String k : r.body.keySet()) {
                JsonElement v = r.body.get(k);
                // A string whose trimmed text starts with "[" or "{" is parsed, so a JSON array
                // sent as text is stored as an array.
                v = v.isJsonPrimitive() && v.getAsString().trim().matches("^[\\[{].*") ? JsonParser.parseString(v.getAsString()) : v;
                // The app sends the categories it changes: those replace their stored ones, the others stay.
                if (k.equals("notificationpreference") && saved.has(k) && v.isJsonArray()) {
                    // Worked case: stored types A and B with incoming B' and C give A, B', C. When
                    // the stored list holds one type twice, the later entry is replaced. Without a
                    // stored list, or when the new value is not an array, the value replaces it
                    // whole.
                    JsonArray merged = saved.getAsJsonArray(k).deepCopy();
                    for (JsonElement e : v.getAsJsonArray()) {
                        int at = -1;
                        for (int i = 0; i < merged.size(); i++) {
                            if (text(merged.get(i).getAsJsonObject(), "notificationtype").equals(text(e.getAsJsonObject(), "notificationtype"))) at = i;
                        }
                        if (at < 0) merged.add(e); else merged.set(at, e);
                    }
                    v = merged;
                }
                saved.add(k, v);
            }
            return StubServer.e3("Preferences updated.");
        };
        s.route("POST", p, PREF + "CspPreference/UpdatePreference", update);
        s.route("POST", p, PREF + "CspPreference/UpdateQuiteHours", update);
        // A newly registered user's preferences for the account: an empty set, when the user has none yet.
        s.route("POST", p, PREF + "CspPreference/SyncUserID", r -> {
            // Same caller rule as the update handler above.
            registering(st, r, r.str("userid"), r.str("UtilityAccountNumber"));
            JsonObject saved = prefs(st, r.str("userid"), r.str("UtilityAccountNumber"));
            if (saved == null) {
                // A new record starts with no quiet hours and no categories; the userid is parsed
                // as a long, so a non-numeric one throws.
                st.list("preferences").add(saved = new JsonObject());
                saved.addProperty("userid", Long.parseLong(r.str("userid").trim()));
                saved.addProperty("UtilityAccountNumber", r.str("UtilityAccountNumber").trim());
                saved.addProperty("Isquiethour", false);
                saved.add("notificationpreference", new JsonArray());
            }
            // The customer number and guest flag are overwritten on every call, also for an
            // existing record.
            saved.addProperty("customerno", r.str("customerno"));
            saved.addProperty("IsGuestUser", Boolean.parseBoolean(r.str("IsGuestUser")));
            return StubServer.e3(true);
        });
        // A guest's preferences for the account, or the signed-in user's for the customer's accounts. As the app sends them,
        // the body carries the signed-in user's UserID and the query the guest's UserID and account (or the CustomerNumber).
        s.route("POST", p, PREF + "CspPreference/RemoveGuestUserPrefrences", r -> {
            // The signed-in user is checked against the body's UserID, while the record removed is
            // the one of the query's UserID and account; with none stored the call still answers
            // true.
            own(st, r, r.str("UserID"));
            JsonObject saved = prefs(st, r.q("UserID"), r.q("UtilityAccountNumber"));
            if (saved != null) st.list("preferences").remove(saved);
            return StubServer.e3(true);
        });
        s.route("POST", p, PREF + "CspPreference/RemoveNonGuestUserPrefrences", r -> {
            // Removes the caller's records for every account with the query's customer number; a
            // blank one matches no account and removes nothing.
            String user = text(own(st, r, r.str("UserID")), "id");
            for (String acct : customerAccounts(st, r.q("CustomerNumber"))) {
                JsonObject saved = prefs(st, user, acct);
                if (saved != null) st.list("preferences").remove(saved);
            }
            return StubServer.e3(true);
        });
        // The device's push token, registered per user and account (list "deviceTokens"); DeleteToken takes it off.
        for (String op : new String[]{"SetToken", "DeleteToken"}) {
            // Each pass of the loop gives its lambda its own op, so one route sets and the other
            // deletes.
            s.route("POST", p, PREF + "UserDevice/" + op, r -> {
                own(st, r, r.str("UserId"));
                JsonArray tokens = st.list("deviceTokens");
                // Walking backward lets remove(i) run without shifting entries not yet visited.
                for (int i = tokens.size() - 1; i >= 0; i--) {
                    JsonObject d = tokens.get(i).getAsJsonObject();
                    if (text(d, "UserId").equals(r.str("UserId").trim()) && text(d, "UtilityAccountNumber").equals(r.str("UtilityAccountNumber").trim())
                            && text(d, "PushToken").equals(r.str("PushToken"))) tokens.remove(i);
                }
                // SetToken first removes the matching entries above, so registering the same token
                // again leaves one entry, not two.
                if (op.equals("SetToken")) {
                    JsonObject d = new JsonObject();
                    for (String k : new String[]{"UserId", "UtilityAccountNumber", "PushToken", "DeviceType", "BPNumber"}) d.addProperty(k, r.str(k).trim());
                    tokens.add(d);
                }
                return StubServer.e3(true);
            });
        }

        // Two-factor setting.
        s.route("GET", "ssa-api.example", "/utility-user/v1/api/1/users/GetTwoFactor/{userId}", r -> {
            JsonObject out = new JsonObject();
            // The path's userId must be the caller.
            out.addProperty("twoFactorUser", flag(own(st, r, r.p("userId")), "twoFactorEnabled"));
            return out;
        });
        s.route("PUT", "ssa-api.example", "/utility-user/v1/api/1/users/SetTwoFactor/{userId}", r -> {
            // Any Flag other than "true" in any letter case turns two-factor off.
            own(st, r, r.p("userId")).addProperty("twoFactorEnabled", Boolean.parseBoolean(r.str("Flag")));
            return true;
        });
        // The dashboard message of a type for the user's account (list "dashboardMessages"), replaced by each call.
        s.route("POST", "ssa-api.example", "/utility-config/v1/api/1/configuration/ConfigureDashboardMessage", r -> {
            JsonObject u = own(st, r, r.str("user_id"));
            // The account must be linked to the user named in the body, who must be the caller.
            linked(u, r.str("account_Number"));
            JsonObject m = null;
            for (JsonElement e : st.list("dashboardMessages")) {
                JsonObject o = e.getAsJsonObject();
                // The last stored message with the same user, account and type is the one updated.
                if (text(o, "user_id").equals(r.str("user_id").trim()) && text(o, "account_Number").equals(r.str("account_Number").trim()) && text(o, "type").equals(r.str("type"))) m = o;
            }
            if (m == null) st.list("dashboardMessages").add(m = new JsonObject());
            // Body keys overwrite the message's fields one by one; fields the body leaves out keep
            // their stored values.
            for (String k : r.body.keySet()) m.add(k, r.body.get(k));
            return true;
        });

        // Last, so that the named GET routes of users/ above match first.
        s.route("GET", h, USERS + "{userId}", r -> {
            JsonObject out = new JsonObject();
            // The same profile as ProfileData, wrapped under "userByIdData".
            out.add("userByIdData", profile(own(st, r, r.p("userId"))));
            return out;
        });
    }

    /** The signed-in user of the request (a verified session). */
    private static JsonObject me(Store st, Req r) {
        // The true argument makes st.auth demand a session, and a session not yet through
        // two-factor gets 403 here; every route that needs a full sign-in reaches the user through
        // this method.
        Store.Session se = st.auth(r, true);
        if (!se.verified) throw new Fail(403, "Two-factor verification is required.");
        return st.user(se.userId);
    }

    /** The signed-in user, who must be userId. */
    private static JsonObject own(Store st, Req r, String userId) {
        JsonObject u = me(st, r);
        // A null userId compares as "", so a request that names no user gets 403.
        if (!text(u, "id").equals(userId == null ? "" : userId.trim())) throw new Fail(403, "The token does not belong to this user.");
        return u;
    }

    /** The signed-in user, who must be userId; or, with the token registration's account check gave for the account, the user it created (not yet activated). */
    private static JsonObject registering(Store st, Req r, String userId, String accountNumber) {
        // Two ways in: a signed-in user who must be userId (via own), or a session not yet
        // verified whose userId is "account " plus the trimmed account number (account 1234 gives
        // "account 1234"), for a user that exists, is not active and is linked to that account.
        Store.Session se = st.auth(r, true);
        JsonObject u = st.user(userId == null ? "" : userId.trim());
        boolean created = !se.verified && se.userId.equals("account " + accountNumber.trim()) && u != null && !flag(u, "active") && link(u, accountNumber) != null;
        return created ? u : own(st, r, userId);
    }

    /**
     * Returns the user's link object, not the account, or null; only the requested number is
     * trimmed.
     */
    private static JsonObject link(JsonObject u, String accountNumber) {
        for (JsonElement e : u.getAsJsonArray("accounts")) {
            if (text(e.getAsJsonObject(), "accountNumber").equals(accountNumber.trim())) return e.getAsJsonObject();
        }
        return null;
    }

    /** The user's link to the account, else 404. */
    private static JsonObject linked(JsonObject u, String accountNumber) {
        JsonObject l = link(u, accountNumber);
        if (l == null) throw new Fail(404, "The account was not found in your profile.");
        return l;
    }

    private static JsonObject profile(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "userName", "firstName", "middleName", "lastName", "email", "alternateEmail", "secondaryPhone"}) o.addProperty(k, text(u, k));
        // The active flag becomes status "1" or "0", the stored phone is sent as primaryPhone, and
        // an empty phone type defaults to "1".
        o.addProperty("status", flag(u, "active") ? "1" : "0");
        o.addProperty("primaryPhone", text(u, "phone"));
        o.addProperty("primaryPhoneType", text(u, "phoneType").isEmpty() ? "1" : text(u, "phoneType"));
        o.addProperty("secondaryPhoneType", text(u, "secondaryPhoneType"));
        return o;
    }

    /**
     * Null or JSON null gives an empty array and an array gives a deep copy. A string starting
     * with "[" is parsed, any other non-blank string becomes a one-element array ("1234" gives
     * ["1234"]), and a blank one gives an empty array.
     */
    private static JsonArray array(JsonElement e) {
        if (e == null || e.isJsonNull()) return new JsonArray();
        if (e.isJsonArray()) return e.getAsJsonArray().deepCopy();
        String t = e.getAsString().trim();
        if (t.startsWith("[")) return JsonParser.parseString(t).getAsJsonArray();
        JsonArray a = new JsonArray();
        if (!t.isEmpty()) a.add(t);
        return a;
    }

    private static JsonObject role(Store st, String roleId) {
        return st.find("guestRoles", "roleId", roleId);
    }

    /** The guest named by the body's guestId, invited by the query's owner id (the signed-in user). */
    private static JsonObject guestOf(Store st, Req r) {
        // The owner comes from the query's "id", which must be the caller, and the guest from the
        // body's guestId.
        String owner = text(own(st, r, r.q("id")), "id");
        JsonObject g = st.find("guestUsers", "guestId", r.str("guestId"));
        // A missing guest, another owner's guest and a revoked guest all give the same 404.
        if (g == null || !text(g, "ownerUserId").equals(owner) || g.get("status").getAsInt() == 3) throw new Fail(404, "The guest user was not found.");
        return g;
    }

    private static JsonObject guest(Store st, JsonObject g) {
        // The copy keeps ownerUserId on the stored record while leaving it out of the response.
        JsonObject o = g.deepCopy();
        o.remove("ownerUserId");
        JsonObject role = role(st, text(g, "roleId"));
        o.addProperty("roleName", text(role, "roleName"));
        // Status 1 shows as "Active" and any other as "Invited"; the callers here never pass
        // revoked guests.
        o.addProperty("statusName", g.get("status").getAsInt() == 1 ? "Active" : "Invited");
        return o;
    }

    private static void invite(Store st, JsonObject owner, JsonObject g) {
        // The accounts appear as JSON array text, for example ["1234","5678"].
        st.send("email", text(g, "guestEmail"), "You are invited to view an account",
                text(owner, "firstName") + " " + text(owner, "lastName") + " invited you as a guest of account(s) " + g.get("accountNumber") + ".");
    }

    /** The e-mail and phones a CIS update sends, kept on the account (blank ones leave e-mail and mobile as they were). */
    private static void contact(JsonObject a, Req r) {
        if (!r.str("email").isBlank()) a.addProperty("eMail", r.str("email").trim());
        if (!r.str("primaryPhone").isBlank()) a.addProperty("mobile", r.str("primaryPhone").replaceAll("\\D", ""));
        // The secondary phone is always written, so a blank one clears telephone.
        a.addProperty("telephone", r.str("secondaryPhone").replaceAll("\\D", ""));
    }

    private static java.util.List<String> customerAccounts(Store st, String customerNumber) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (JsonElement e : st.list("accounts")) {
            // A blank customer number matches no account, so the list comes back empty.
            if (!customerNumber.isBlank() && text(e.getAsJsonObject(), "customerNumber").equals(customerNumber.trim())) out.add(text(e.getAsJsonObject(), "accountNumber"));
        }
        return out;
    }

    /**
     * Returns the first record whose userid and UtilityAccountNumber equal the trimmed arguments,
     * or null; the stored values are compared as they are.
     */
    private static JsonObject prefs(Store st, String userId, String accountNumber) {
        for (JsonElement e : st.list("preferences")) {
            JsonObject o = e.getAsJsonObject();
            if (text(o, "userid").equals(userId.trim()) && text(o, "UtilityAccountNumber").equals(accountNumber.trim())) return o;
        }
        return null;
    }
}
