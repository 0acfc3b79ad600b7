// A local stand-in for the app's servers, for tests and runs here: sign-in, tokens, two-factor, account recovery and registration.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

/**
 * Log-in and accounts (app/account9/AccountApiClient), two-factor (twofactor/TwoFactorAuthRequest), forgot
 * user name / password (recovery/ForgotCredentialsRequest), user-name check (app/account4/AccountApi) and
 * registration (app/service/SsaAccountApi). Users are the list "users", service accounts the list "accounts";
 * a user's "accounts" entries link account numbers to the user with a role.
 */
final class AuthRoutes {
    private static final String USERS = "/user/v1/api/1/users/";

    static void register(StubServer s) {
        Store st = s.store;

        // Body {userName, password, guestToken, customAttributes}. The app goes to its two-factor screen
        // unless customAttribute.twoFactorAuthenticate is true.
        s.route("POST", "gateway.example", "/user-svc/v1/api/1/login/auth", r -> {
            JsonObject u = st.find("users", "userName", r.str("userName"));
            if (u == null || !text(u, "password").equals(r.str("password"))) {
                throw new Fail(401, "The username or password you entered is incorrect. Please try again.");
            }
            if (!flag(u, "active")) throw new Fail(403, "Your online account is not activated yet. Please use the activation link sent to your e-mail.");
            boolean done = !flag(u, "twoFactorEnabled") && !flag(u, "migrated");
            Store.Session se = st.issue(text(u, "id"), done);
            JsonObject user = new JsonObject();
            user.addProperty("id", text(u, "id"));
            for (String k : new String[]{"firstName", "middleName", "lastName", "email", "userName"}) user.addProperty(k, text(u, k));
            JsonObject custom = new JsonObject();
            custom.addProperty("twoFactorAuthenticate", done);
            custom.addProperty("phoneNumber", text(u, "phone"));
            custom.addProperty("email", text(u, "email"));
            custom.addProperty("isMigratedUser", flag(u, "migrated"));
            custom.addProperty("token", "");
            JsonObject out = new JsonObject();
            out.addProperty("status", "Success");
            out.addProperty("expiresIn", String.valueOf(Store.TOKEN_SECONDS));
            out.addProperty("accessToken", se.token);
            out.addProperty("refreshToken", se.refreshToken);
            out.addProperty("tokenType", "Bearer");
            out.add("user", user);
            out.add("customAttribute", custom);
            return out;
        });

        // The user's service accounts: the seeded account merged with the user's link (role, default, nick name).
        s.route("GET", "gateway.example", "/user-svc/v1/api/1/users/{userId}/AccountsAddress", r -> {
            Store.Session se = own(st, r, r.p("userId"));
            if (!se.verified) throw new Fail(403, "Two-factor verification is required before the accounts can be read.");
            JsonArray accounts = new JsonArray();
            for (JsonElement e : st.user(se.userId).getAsJsonArray("accounts")) {
                JsonObject link = e.getAsJsonObject();
                JsonObject a = st.account(text(link, "accountNumber")).deepCopy();
                a.remove("dateOfBirth");
                a.remove("idNumber");
                for (String k : link.keySet()) a.add(k, link.get(k));
                accounts.add(a);
            }
            JsonObject out = new JsonObject();
            out.add("userAccounts", accounts);
            return out;
        });

        // Body {userId} while logged in (with the token), {} otherwise: every token of that user is revoked.
        s.route("POST", "token.example", "/AuthService/api/1/users/RemoveToken", r -> {
            Store.Session se = st.auth(r, false);
            if (se != null) {
                if (!r.str("userId").isEmpty() && !r.str("userId").equals(se.userId)) throw new Fail(403, "The token does not belong to this user.");
                st.sessions.values().removeIf(x -> x.userId.equals(se.userId));
            }
            return true;
        });

        // Two-factor: status true in the answer to GetUserTwoFactorAuthentication means nothing is left to verify.
        s.route("POST", "api.portal.example", USERS + "GetUserTwoFactorAuthentication", r -> {
            Store.Session se = own(st, r, r.str("userId"));
            return twoFa(st.user(se.userId), se.verified, "");
        });
        StubServer.Handler sendCode = r -> {
            Store.Session se = own(st, r, r.str("userId"));
            JsonObject u = st.user(se.userId);
            int type = StartRoutes.num(r.str("authenticationType"));
            String to = text(u, type == 1 ? "phone" : "email");
            if (to.isEmpty()) throw new Fail(400, type == 1 ? "No phone number is on file for this user." : "No e-mail address is on file for this user.");
            String code = Store.randomDigits(6);
            st.codes.put(se.userId, new Store.Code(code, type));
            st.send(type == 1 ? "sms" : "email", to, "Verification code", "Your verification code is " + code + ". It expires in " + Store.CODE_SECONDS / 60 + " minutes.");
            return twoFa(u, true, "A verification code has been sent to " + mask(to) + ".");
        };
        s.route("POST", "api.portal.example", USERS + "CreateUserTwoFactorAuthenticationToken", sendCode);
        s.route("POST", "api.portal.example", USERS + "ResentUserTwoFactorAuthenticationToken", sendCode);
        s.route("POST", "api.portal.example", USERS + "VerifyUserTwoFactorAuthenticationToken", r -> {
            Store.Session se = own(st, r, r.str("userId"));
            Store.Code c = st.codes.get(se.userId);
            if (c == null || c.expires < System.currentTimeMillis() || !c.code.equals(r.str("token").trim())) {
                throw new Fail(400, "The verification code you entered is incorrect or has expired.");
            }
            st.codes.remove(se.userId);
            se.verified = true;
            return twoFa(st.user(se.userId), true, "Your identity has been verified.");
        });

        // Body {email, accountNumber}: 409 asks the app for the account number when several users share the e-mail.
        s.route("POST", "backend.example", USERS + "forgotUsername", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : st.list("users")) {
                JsonObject u = e.getAsJsonObject();
                if (text(u, "email").equalsIgnoreCase(r.str("email").trim()) && (r.str("accountNumber").isBlank() || linked(u, r.str("accountNumber")))) found.add(u);
            }
            if (found.isEmpty()) throw new Fail(404, "We could not find an online account with these details.");
            if (found.size() > 1) throw new Fail(409, "More than one online account uses this e-mail address. Please enter your account number.");
            JsonObject u = found.get(0);
            st.send("email", text(u, "email"), "Your username", "The username of your online account is " + text(u, "userName") + ".");
            return true;
        });
        // Body {userName, accountNumber}: a temporary password replaces the old one and is e-mailed.
        s.route("POST", "backend.example", USERS + "forgotPasswordByUserName", r -> {
            JsonObject u = st.find("users", "userName", r.str("userName"));
            if (u == null || !r.str("accountNumber").isBlank() && !linked(u, r.str("accountNumber"))) {
                throw new Fail(404, "We could not find an online account with these details.");
            }
            String temporary = "Tmp-" + Store.randomHex(4);
            u.addProperty("password", temporary);
            st.sessions.values().removeIf(x -> x.userId.equals(text(u, "id")));
            st.send("email", text(u, "email"), "Your temporary password", "Your temporary password is " + temporary + ". Please change it after logging in.");
            return true;
        });

        // Body {username, IsGuestRegistration}.
        s.route("POST", "api.portal.example", USERS + "usernameAvailable", r -> {
            if (r.str("username").isBlank()) throw new Fail(400, "Please enter a username.");
            if (st.find("users", "userName", r.str("username")) != null) throw new Fail(409, "This username is already taken. Please choose another one.");
            return true;
        });

        // Registration, step 1: the account and its holder must match. accessToken (a session for the account, no user)
        // serves the notification-preference calls made during registration, for the user it creates.
        s.route("POST", "api.example", "/cis/v1/api/1/account/validate", r -> {
            JsonObject a = st.account(r.str("contractAccountNumber"));
            boolean ok = a != null && (StartRoutes.num(r.str("registrationType")) == 0
                    ? text(a, "lastName").equalsIgnoreCase(r.str("lastName").trim())
                        && (r.str("dateOfBirth").isBlank() || text(a, "dateOfBirth").isEmpty() || text(a, "dateOfBirth").equals(r.str("dateOfBirth").trim()))
                    : text(a, "bpName").equalsIgnoreCase(r.str("orgName").trim()));
            if (!ok) throw new Fail(404, "The details you entered do not match our records.");
            JsonObject sa = a.getAsJsonObject("serviceAddress");
            String address1 = text(sa, "address1");
            int space = address1.indexOf(' ');
            JsonObject out = new JsonObject();
            out.addProperty("accountNumber", text(a, "accountNumber"));
            out.addProperty("bpNumber", text(a, "customerNumber"));
            out.addProperty("houseNumber", space < 0 ? "" : address1.substring(0, space));
            out.addProperty("street", address1.substring(space + 1));
            out.addProperty("city", text(sa, "city"));
            out.addProperty("region", text(sa, "stateAbbr"));
            out.addProperty("country", text(sa, "countryAbbr"));
            out.addProperty("postalCode", text(sa, "postalCode"));
            out.addProperty("primaryPhone", text(a, "mobile"));
            out.addProperty("secondaryPhone", text(a, "telephone"));
            out.addProperty("primaryEmail", text(a, "eMail"));
            out.addProperty("premiseNumber", text(a, "premiseNumber"));
            out.addProperty("accessToken", st.issue("account " + text(a, "accountNumber"), false).token);
            out.addProperty("isAccountRegistered", owner(st, text(a, "accountNumber")) != null ? "Y" : "N");
            out.addProperty("isEnterprise", flag(a, "isEnterprise"));
            out.addProperty("isCoApplicant", false);
            return out;
        });
        // Body {customerNumber, accountNumber}: fails when the account already has an online user.
        s.route("POST", "api.example", USERS + "CheckUserRegistration", r -> {
            accountOf(st, r.str("accountNumber"), r.str("customerNumber"));
            if (owner(st, r.str("accountNumber")) != null) throw new Fail(409, "This account already has an online account. Please log in, or use Forgot Username.");
            return true;
        });
        // Body {username, password, emailAddress, firstName, middleName, lastName, primaryPhone, ...,
        // custom_Attributes {accountNumber, customerNumber, ...}}. The new user must activate by the e-mailed link.
        s.route("POST", "api.example", USERS + "createuser", r -> {
            JsonObject custom = object(r.body.get("custom_Attributes"));
            String accountNumber = text(custom, "accountNumber");
            accountOf(st, accountNumber, text(custom, "customerNumber"));
            if (owner(st, accountNumber) != null) throw new Fail(409, "This account already has an online account. Please log in, or use Forgot Username.");
            if (r.str("username").isBlank() || r.str("password").isEmpty()) throw new Fail(400, "A username and a password are required.");
            if (st.find("users", "userName", r.str("username")) != null) throw new Fail(409, "This username is already taken. Please choose another one.");
            long id = 1000;
            for (JsonElement e : st.list("users")) id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
            JsonObject u = new JsonObject();
            u.addProperty("id", ++id);
            u.addProperty("userName", r.str("username").trim());
            u.addProperty("password", r.str("password"));
            u.addProperty("firstName", r.str("firstName"));
            u.addProperty("middleName", r.str("middleName"));
            u.addProperty("lastName", r.str("lastName"));
            u.addProperty("email", r.str("emailAddress").trim());
            u.addProperty("phone", r.str("primaryPhone"));
            u.addProperty("twoFactorEnabled", true);
            u.addProperty("migrated", false);
            u.addProperty("active", false);
            JsonObject link = new JsonObject();
            link.addProperty("accountNumber", accountNumber);
            link.addProperty("roleId", 1);
            link.addProperty("roleName", "Primary");
            link.addProperty("isDefault", true);
            JsonArray links = new JsonArray();
            links.add(link);
            u.add("accounts", links);
            st.list("users").add(u);
            sendActivation(st, u);
            JsonObject out = new JsonObject();
            out.addProperty("userId", id);
            out.addProperty("message", "Your online account has been created. Please use the link sent to " + mask(text(u, "email")) + " to activate it.");
            return out;
        });
        // The link of the activation e-mail (opened in a browser, not called by the app): ?code=...
        s.route("GET", "api.example", USERS + "activate", r -> {
            JsonObject u = st.find("users", "activationCode", r.q("code"));
            if (r.q("code").isEmpty() || u == null) throw new Fail(404, "This activation link is not valid.");
            u.addProperty("active", true);
            u.remove("activationCode");
            return true;
        });
        s.route("PUT", "api.example", USERS + "resendActivation", r -> {
            JsonObject u = st.user(r.str("userId"));
            if (u == null) throw new Fail(404, "The user was not found.");
            if (flag(u, "active")) throw new Fail(409, "This online account is already activated.");
            sendActivation(st, u);
            return true;
        });
        // Body {ipAddress}: counts failed registration attempts per address (object "ipLockCounts").
        s.route("POST", "api.example", USERS + "SetIpLockCount", r -> {
            if (!st.data.has("ipLockCounts")) st.data.add("ipLockCounts", new JsonObject());
            JsonObject counts = st.data.getAsJsonObject("ipLockCounts");
            String ip = r.str("ipAddress").isBlank() ? r.ip : r.str("ipAddress").trim();
            counts.addProperty(ip, (counts.has(ip) ? counts.get(ip).getAsInt() : 0) + 1);
            return true;
        });
        // A migrated user (logged in and verified) chooses a new username and password.
        s.route("POST", "api.example", USERS + "createLegacyUser", r -> {
            Store.Session se = own(st, r, r.str("userId"));
            if (!se.verified) throw new Fail(403, "Two-factor verification is required first.");
            JsonObject u = st.user(se.userId);
            if (!flag(u, "migrated")) throw new Fail(409, "This online account is already registered.");
            String name = r.str("username").isBlank() ? text(u, "userName") : r.str("username").trim();
            JsonObject other = st.find("users", "userName", name);
            if (other != null && other != u) throw new Fail(409, "This username is already taken. Please choose another one.");
            if (r.str("password").isEmpty()) throw new Fail(400, "A password is required.");
            u.addProperty("userName", name);
            u.addProperty("password", r.str("password"));
            u.addProperty("migrated", false);
            return true;
        });
        s.route("GET", "api.example", USERS + "GetUserIdByUsername", r -> {
            JsonObject u = st.find("users", "userName", r.q("username"));
            if (u == null) throw new Fail(404, "The user was not found.");
            JsonObject out = new JsonObject();
            out.addProperty("userId", u.get("id").getAsLong());
            out.addProperty("primaryEmail", text(u, "email"));
            out.addProperty("fullName", (text(u, "firstName") + " " + text(u, "lastName")).trim());
            return out;
        });
        // Body {userId, accountNumber}: links the account to the logged-in user unless it is linked or held by another user.
        s.route("POST", "api.example", "/user/v1/api/1/login/SyncUserAccountDetails", r -> {
            Store.Session se = own(st, r, r.str("userId"));
            JsonObject u = st.user(se.userId);
            if (st.account(r.str("accountNumber")) == null) throw new Fail(404, "The account was not found.");
            JsonObject holder = owner(st, r.str("accountNumber"));
            if (holder != null && holder != u) throw new Fail(409, "This account belongs to another online account.");
            if (!linked(u, r.str("accountNumber"))) {
                JsonObject link = new JsonObject();
                link.addProperty("accountNumber", r.str("accountNumber").trim());
                link.addProperty("roleId", 1);
                link.addProperty("roleName", "Primary");
                link.addProperty("isDefault", false);
                u.getAsJsonArray("accounts").add(link);
            }
            return true;
        });
    }

    /** The request's session, which must belong to userId. */
    private static Store.Session own(Store st, Req r, String userId) {
        Store.Session se = st.auth(r, true);
        if (!se.userId.equals(userId == null ? "" : userId.trim()) || st.user(se.userId) == null) {
            throw new Fail(403, "The token does not belong to this user.");
        }
        return se;
    }

    private static JsonObject twoFa(JsonObject u, boolean status, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("phone", text(u, "phone").isEmpty() ? "None" : text(u, "phone"));
        out.addProperty("email", text(u, "email"));
        out.addProperty("status", status);
        out.addProperty("message", message);
        return out;
    }

    private static void sendActivation(Store st, JsonObject u) {
        String code = Store.randomHex(16);
        u.addProperty("activationCode", code);
        st.send("email", text(u, "email"), "Activate your online account",
                "Open https://api.example" + USERS + "activate?code=" + code + " to activate your online account " + text(u, "userName") + ".");
    }

    /** The seeded account with that number (and customer number, when one is given), else 404. */
    private static JsonObject accountOf(Store st, String accountNumber, String customerNumber) {
        JsonObject a = st.account(accountNumber);
        if (a == null || !customerNumber.isBlank() && !text(a, "customerNumber").equals(customerNumber.trim())) {
            throw new Fail(404, "The account was not found.");
        }
        return a;
    }

    /** The user holding the account in the primary role (roleId 1), or null. */
    private static JsonObject owner(Store st, String accountNumber) {
        for (JsonElement e : st.list("users")) {
            for (JsonElement l : e.getAsJsonObject().getAsJsonArray("accounts")) {
                JsonObject link = l.getAsJsonObject();
                if (text(link, "accountNumber").equals(accountNumber.trim()) && link.get("roleId").getAsInt() == 1) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean linked(JsonObject u, String accountNumber) {
        for (JsonElement l : u.getAsJsonArray("accounts")) {
            if (text(l.getAsJsonObject(), "accountNumber").equals(accountNumber.trim())) return true;
        }
        return false;
    }

    /** A nested object of the body; the app may send it as an object or as its JSON text. */
    private static JsonObject object(JsonElement e) {
        if (e != null && e.isJsonObject()) return e.getAsJsonObject();
        if (e != null && e.isJsonPrimitive() && e.getAsString().trim().startsWith("{")) return JsonParser.parseString(e.getAsString()).getAsJsonObject();
        return new JsonObject();
    }

    static String text(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static String mask(String to) {
        int at = to.indexOf('@');
        if (at > 0) return to.charAt(0) + "***" + to.substring(at);
        return to.length() > 4 ? "***" + to.substring(to.length() - 4) : to;
    }
}
