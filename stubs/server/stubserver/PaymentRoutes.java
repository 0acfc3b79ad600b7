// A local stand-in for the app's servers, for tests and runs here: payments, payment methods, AutoPay, energy share, locations.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;
import stubserver.StubServer.Resp;

/**
 * Payment profiles and AutoPay (app/payment3/PaymentApiClient), bill payments, convenience fee, payment locations and
 * energy share (app/billing/api/BillingApiClient). Lists: "balances" (per account: balance, dueDate; shared with the
 * bills part), "payments" (history, newest last), "paymentProfiles", "autoPay", "energyShare", "paymentLocations".
 * The payment token (OAuth stand-in, or the log-in token) is checked only for being one this server issued; client secrets are not checked.
 */
final class PaymentRoutes {
    private static final String PROFILE = "/payment/v1/api/1/Profile/", CIS = "/cis/v1/api/1/Payment/", BILL = "/billing/v1/api/1/";
    private static final double CARD_LIMIT = 1000, BANK_LIMIT = 5000;

    static void register(StubServer s) {
        Store st = s.store;
        List<String> tokens = new ArrayList<>();
        List<String[]> keys = new ArrayList<>(); // issued {tokenKey, token} pairs for the encrypted fields

        s.route("POST", "services.example", "/PaymentIdentity/connect/token", r -> {
            String t = Store.randomHex(20);
            tokens.add(t);
            return new Resp(200, "{\"access_token\":\"" + t + "\",\"token_type\":\"Bearer\",\"expires_in\":" + Store.TOKEN_SECONDS + "}");
        });
        s.route("GET", "api.example", BILL + "Payment/GetUserPaymentToken", r -> {
            if (st.account(r.q("AccountNumber")) == null) throw new Fail(404, "The account number was not found.");
            String[] k = {Store.randomHex(32), Store.randomHex(12)};
            keys.add(k);
            JsonObject o = new JsonObject();
            o.addProperty("tokenKey", k[0]);
            o.addProperty("token", k[1]);
            o.addProperty("userID", num(r.q("userID")));
            return o;
        });

        // Saved payment methods of a business partner (customer number) that is a customer of one of the user's accounts; with
        // the log-in token, the user must be the signed-in one.
        s.route("GET", "api.example", PROFILE + "{userId}", r -> {
            Store.Session se = pay(st, r, tokens);
            JsonObject u = st.user(r.p("userId"));
            if (u == null || se != null && !se.userId.equals(text(u, "id"))) throw new Fail(403, "The token does not belong to this user.");
            boolean hers = false;
            for (JsonElement e : u.getAsJsonArray("accounts")) hers |= text(st.account(text(e.getAsJsonObject(), "accountNumber")), "customerNumber").equals(r.q("BPNumber"));
            if (!hers) throw new Fail(404, "The business partner was not found for this user.");
            JsonArray out = new JsonArray();
            for (JsonElement e : st.list("paymentProfiles")) {
                if (AuthRoutes.text(e.getAsJsonObject(), "bpNumber").equals(r.q("BPNumber"))) out.add(e);
            }
            return out;
        });
        s.route("GET", "api.example", PROFILE + "List/{bp}/{id}", r -> {
            pay(st, r, tokens);
            return method(profile(st, r.p("bp"), r.p("id")));
        });
        for (String kind : new String[]{"Bank", "Card"}) {
            s.route("POST", "api.example", PROFILE + kind, r -> {
                pay(st, r, tokens);
                boolean card = kind.equals("Card");
                String acct = decrypt(keys, r.str("paymentAccount")).replaceAll("\\s", "");
                String bp = r.str("bpNumber");
                if (bp.isEmpty() || st.find("accounts", "customerNumber", bp) == null) throw new Fail(400, "The business partner number is not valid.");
                if (card ? !acct.matches("\\d{13,19}") : !acct.matches("\\d{4,17}")) throw new Fail(400, card ? "The card number is not valid." : "The bank account number is not valid.");
                if (!card && !r.str("routingNumber").matches("\\d{9}")) throw new Fail(400, "The routing number is not valid.");
                if (card && !r.str("ccExp").matches("\\d{6}")) throw new Fail(400, "The expiry date is not valid.");
                String last4 = acct.substring(acct.length() - 4);
                for (JsonElement e : st.list("paymentProfiles")) {
                    JsonObject p = e.getAsJsonObject();
                    if (text(p, "bpNumber").equals(bp) && text(p, "lastFour").equals(last4) && p.get("paymentType").getAsInt() == (card ? 1 : 2)) throw new Fail(409, "This payment method is already saved.");
                }
                JsonObject p = new JsonObject();
                p.addProperty("paymentType", card ? 1 : 2);
                p.addProperty("paymentProfileId", String.valueOf(700 + st.list("paymentProfiles").size() + 1));
                p.addProperty("paymentTokenId", "PT" + Store.randomDigits(8));
                p.addProperty("customerRefNum", "CR" + Store.randomDigits(8));
                p.addProperty("bpNumber", bp);
                p.addProperty("serviceAccountNumber", r.str("serviceAccountNumber"));
                p.addProperty("nickName", r.str("nickName"));
                p.addProperty("customerName", r.str("customerName"));
                p.addProperty("lastFour", last4);
                p.addProperty("brand", card ? new String[]{"", "", "", "AMEX", "VISA", "MASTERCARD", "DISCOVER", "", "", ""}[acct.charAt(0) - '0'] : "");
                p.addProperty("ccExp", card ? r.str("ccExp") : "");
                p.addProperty("bankRoutingNumber", card ? "" : r.str("routingNumber"));
                // The app's bank form has one name field (eltBankName), held as both bank name and nickname and sent as nickName.
                p.addProperty("bankName", card ? "" : r.str("nickName"));
                p.addProperty("bankAccountType", card ? "" : new String[]{"CHECKING", "SAVINGS", "BIZCHECKING"}[Math.max(0, Math.min(2, (int) num(r.str("achType"))))]);
                boolean first = true;
                for (JsonElement e : st.list("paymentProfiles")) first &= !text(e.getAsJsonObject(), "bpNumber").equals(bp);
                p.addProperty("isDefaultPayment", first);
                if (r.str("setDefaultPayment").equals("true")) makeDefault(st, bp, p);
                st.list("paymentProfiles").add(p);
                JsonObject o = r.body.deepCopy();
                o.addProperty("paymentProfileId", text(p, "paymentProfileId"));
                o.addProperty("paymentTokenId", text(p, "paymentTokenId"));
                o.addProperty("customerRefNum", text(p, "customerRefNum"));
                o.addProperty("paymentAccount", "****" + last4);
                return o;
            });
        }
        s.route("POST", "api.example", PROFILE + "SetDefaultPaymentMethod", r -> {
            pay(st, r, tokens);
            JsonObject p = profile(st, r.str("bpNumber"), r.str("paymentTokenId"));
            makeDefault(st, r.str("bpNumber"), p);
            return account(r);
        });
        s.route("POST", "api.example", PROFILE + "RemovePaymentMethod", r -> {
            pay(st, r, tokens);
            JsonObject p = profile(st, r.str("bpNumber"), r.str("paymentTokenId"));
            for (JsonElement e : st.list("autoPayBanks")) { // a saved method's AutoPay bank holds its customerRefNum as accountHolder
                if (text(e.getAsJsonObject(), "accountHolder").equals(text(p, "customerRefNum")) && st.find("autoPay", "incomingBankPaymentId", text(e.getAsJsonObject(), "bankAccountID")) != null) throw new Fail(409, "This payment method is used for AutoPay and cannot be removed.");
            }
            st.list("paymentProfiles").remove(p);
            if (p.get("isDefaultPayment").getAsBoolean()) {
                for (JsonElement e : st.list("paymentProfiles")) {
                    if (text(e.getAsJsonObject(), "bpNumber").equals(r.str("bpNumber"))) { e.getAsJsonObject().addProperty("isDefaultPayment", true); break; }
                }
            }
            return account(r);
        });
        s.route("PUT", "api.example", PROFILE + "UpdatePaymentProfile", r -> {
            pay(st, r, tokens);
            JsonObject p = profile(st, r.str("bpNumber"), r.str("paymentTokenId"));
            if (r.str("nickname").trim().isEmpty()) throw new Fail(400, "Please enter a nickname.");
            p.addProperty("nickName", r.str("nickname").trim());
            if (p.get("paymentType").getAsInt() == 1 && num(r.str("ccExp")) > 0) p.addProperty("ccExp", r.str("ccExp"));
            JsonObject o = new JsonObject();
            o.addProperty("type", p.get("paymentType").getAsInt() == 1 ? "CREDITCARD" : "BANKACCOUNT");
            o.addProperty("paymentProfileId", text(p, "paymentProfileId"));
            o.addProperty("customerRefNum", text(p, "customerRefNum"));
            o.addProperty("paymentTokenId", text(p, "paymentTokenId"));
            o.addProperty("nickname", text(p, "nickName"));
            o.addProperty("lastFour", text(p, "lastFour"));
            return o;
        });

        // Guest pay looks the account up by number and zip; it also tells of a payment already made today.
        s.route("POST", "api.example", "/payment/v1/api/1/Payment/GetPaymentDetails", r -> {
            pay(st, r, tokens);
            JsonObject a = st.account(r.str("serviceAccountNumber"));
            if (a == null || !a.getAsJsonObject("serviceAddress").get("postalCode").getAsString().equals(r.str("ZipCode").trim())) {
                throw new Fail(404, "The account number and ZIP code do not match our records.");
            }
            JsonObject last = null;
            for (JsonElement e : st.list("payments")) if (text(e.getAsJsonObject(), "accountNumber").equals(text(a, "accountNumber"))) last = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("utilityAccountNumber", text(a, "accountNumber"));
            o.addProperty("isDuplicatePayment", last != null && text(last, "date").equals(LocalDate.now().toString()));
            o.addProperty("isPaymentUnderProcess", false);
            o.addProperty("isScheduled", last != null && text(last, "status").equals("Scheduled"));
            o.addProperty("lastPaymentAmount", last == null ? 0 : last.get("amount").getAsDouble());
            o.addProperty("message", "");
            o.addProperty("messageCode", "");
            return o;
        });
        // Service (or pay-now) address of the accounts asked for; a non-blank bpNumber must be the account's customer.
        for (String op : new String[]{"GetServiceAddress", "GetPaymentServiceAddress"}) {
            s.route("POST", "api.example", "/cis/v1/api/1/account/" + op, r -> {
                JsonArray out = new JsonArray(), bps = r.body.getAsJsonArray("bpNumber");
                JsonArray accts = r.body.getAsJsonArray("contractAccountNumber");
                for (int i = 0; accts != null && i < accts.size(); i++) {
                    JsonObject a = st.account(accts.get(i).getAsString().trim());
                    String bp = bps != null && i < bps.size() ? bps.get(i).getAsString().trim() : "";
                    if (a == null || !bp.isEmpty() && !bp.equals(text(a, "customerNumber"))) continue;
                    JsonObject sa = a.getAsJsonObject("serviceAddress"), o = new JsonObject();
                    String[] line = text(sa, "address1").split(" ", 2);
                    o.addProperty("contractAccountNumber", text(a, "accountNumber"));
                    o.addProperty("bpNumber", text(a, "customerNumber"));
                    o.addProperty("houseNumber", line[0]);
                    o.addProperty("street", line.length > 1 ? line[1] : "");
                    o.addProperty("city", text(sa, "city"));
                    o.addProperty("region", text(sa, "stateAbbr"));
                    o.addProperty("country", text(sa, "countryAbbr"));
                    o.addProperty("postalCode", text(sa, "postalCode"));
                    o.addProperty("premiseid", text(a, "premiseNumber"));
                    for (String k : new String[]{"eMail", "mobile", "telephone", "firstName", "lastName"}) o.addProperty(k, text(a, k));
                    o.addProperty("nameOrg1", text(a, "bpName"));
                    o.addProperty("accountType", a.get("accountType").getAsInt() == 1 ? "RS" : "CM");
                    out.add(o);
                }
                return out;
            });
        }
        s.route("GET", "api.example", BILL + "Payment/GetConvenienceFee", r -> {
            pay(st, r, tokens);
            balance(st, r.q("AccountNumber"));
            boolean card = r.q("PaymentMode").equals("1");
            JsonObject o = new JsonObject();
            o.addProperty("status", 1);
            o.addProperty("message", "");
            o.addProperty("isCfee", card);
            o.addProperty("paymentAmount", r.q("Amount"));
            o.addProperty("convenienceFee", card ? 1.95 : 0);
            o.addProperty("maxAmount", card ? CARD_LIMIT : BANK_LIMIT);
            o.addProperty("minAmount", 1);
            return o;
        });
        s.route("POST", "api.example", BILL + "Payment/TokenizedPayment", r -> {
            pay(st, r, tokens);
            return post(st, keys, r, false);
        });
        s.route("POST", "api.example", BILL + "Payment/FutureTokenizedPayment", r -> {
            pay(st, r, tokens);
            return post(st, keys, r, true);
        });

        // AutoPay (keyed by account number).
        s.route("GET", "api.example", CIS + "GetAutoPayDetailsByAccountNumber", r -> {
            pay(st, r, tokens);
            return autoPay(st, r.q("AccountNumber"));
        });
        // eligibilityFlag: Y when the account is enrolled or its status field APP_Enroll_Eligibility is Y.
        s.route("POST", "api.example", CIS + "GetAutoPayDetailsByMultiAccountNumber", r -> {
            pay(st, r, tokens);
            JsonArray out = new JsonArray();
            for (JsonElement e : r.body.getAsJsonArray("accountNumber")) {
                JsonObject d = autoPay(st, e.getAsString()), o = new JsonObject();
                o.addProperty("accountNumber", e.getAsString());
                o.addProperty("customerNumber", text(d, "customerNumber"));
                o.addProperty("bankAccount", text(d, "incomingBankPaymentId"));
                o.addProperty("autoPayEnrolled", text(d, "incomingBankPaymentId").isEmpty() ? "N" : "Y");
                JsonObject f = st.find("billingStatus", "accountNumber", e.getAsString());
                boolean eligible = !text(d, "incomingBankPaymentId").isEmpty() || f != null && text(f.getAsJsonObject("fields"), "APP_Enroll_Eligibility").equals("Y");
                o.addProperty("eligibilityFlag", eligible ? "Y" : "N");
                if (d.has("bankAccountDetails")) o.add("bankAccountDetails", d.get("bankAccountDetails"));
                out.add(o);
            }
            return out;
        });
        s.route("GET", "api.example", CIS + "GetAutoPayBPBankAccounts", r -> {
            pay(st, r, tokens);
            JsonArray out = new JsonArray();
            for (JsonElement e : st.list("autoPayBanks")) if (text(e.getAsJsonObject(), "accountId").equals(r.q("AccountNumber"))) out.add(bank(e.getAsJsonObject()));
            return out;
        });
        s.route("POST", "api.example", CIS + "AutoPayCreateBankAccount", r -> {
            pay(st, r, tokens);
            if (!r.str("bankAccountNo").matches("\\d{4,17}")) throw new Fail(400, "The bank account details are not valid.");
            JsonObject b = new JsonObject();
            for (String k : new String[]{"bankID", "accountHolder", "bankAccountName", "countryID"}) b.addProperty(k, r.str(k));
            b.addProperty("accountId", r.str("accountID")); // the business partner the app sends
            b.addProperty("bankAccountNo", "****" + r.str("bankAccountNo").substring(r.str("bankAccountNo").length() - 4));
            b.addProperty("bankAccountID", "B" + Store.randomDigits(6));
            st.list("autoPayBanks").add(b);
            return bank(b);
        });
        // Enrols the account with the bank account given (one saved for the account's own customer); a blank bank account ends
        // the enrolment. The account status fields APP / APP_UnEnroll_Eligibility follow.
        s.route("PUT", "api.example", CIS + "AutoPayEnrollment", r -> {
            pay(st, r, tokens);
            String acct = r.str("accountNumber");
            if (st.account(acct) == null) throw new Fail(404, "The account number was not found.");
            JsonObject a = st.find("autoPay", "accountNumber", acct);
            boolean on = !r.str("incomingBankPaymentId").isEmpty();
            if (!on) {
                if (a == null) throw new Fail(404, "This account is not enrolled in AutoPay.");
                st.list("autoPay").remove(a);
            } else {
                JsonObject bank = st.find("autoPayBanks", "bankAccountID", r.str("incomingBankPaymentId"));
                if (bank == null || !text(bank, "accountId").equals(text(st.account(acct), "customerNumber"))) throw new Fail(400, "Please choose a bank account for AutoPay.");
                if (a == null) st.list("autoPay").add(a = new JsonObject());
                for (String k : new String[]{"accountNumber", "customerNumber", "incomingBankPaymentId", "alternatePayerId", "billToAccountId"}) a.addProperty(k, r.str(k));
            }
            JsonObject f = st.find("billingStatus", "accountNumber", acct);
            if (f != null) {
                f.getAsJsonObject("fields").addProperty("APP", on ? "X" : "");
                f.getAsJsonObject("fields").addProperty("APP_UnEnroll_Eligibility", on ? "Y" : "N");
            }
            return true;
        });
        // Removes a saved AutoPay bank account of the account, unless an enrolment still pays from it.
        s.route("DELETE", "api.example", CIS + "AutoPayDeleteBankAccount", r -> {
            pay(st, r, tokens);
            JsonObject b = null;
            for (JsonElement e : st.list("autoPayBanks")) {
                JsonObject o = e.getAsJsonObject();
                if (text(o, "accountId").equals(r.q("AccountID")) && text(o, "bankAccountID").equals(r.q("BankAccountID"))) b = o;
            }
            if (b == null) throw new Fail(404, "The bank account was not found.");
            if (st.find("autoPay", "incomingBankPaymentId", r.q("BankAccountID")) != null) throw new Fail(409, "This bank account is used for AutoPay.");
            st.list("autoPayBanks").remove(b);
            return true;
        });
        s.route("POST", "api.example", BILL + "Billing/AutoPaymentSendEmail", r -> {
            pay(st, r, tokens);
            JsonObject a = st.account(r.str("ContractAccount").isEmpty() ? r.str("contractAccount") : r.str("ContractAccount"));
            if (a == null) throw new Fail(404, "The account number was not found.");
            st.send("email", text(a, "eMail"), "AutoPay", "Your AutoPay settings for account " + text(a, "accountNumber") + " have been updated.");
            return true;
        });

        // Energy share (a monthly or one-time donation added to the bill): Add makes the account's donation, Edit changes it.
        // Signed in, the log-in token is checked; a logged-out donation (header ST: PL, after the account look-up) carries none.
        for (String op : new String[]{"Add", "Edit", "Remove"}) {
            s.route("POST", "api.example", BILL + "EnergyShare/" + op, r -> {
                if (!"PL".equals(r.header("ST"))) pay(st, r, tokens);
                // serviceAccountNumber: the contract account; accountNumber: the customer number (the app's addEnergyShare)
                String acct = r.str("serviceAccountNumber").isEmpty() ? r.str("accountNumber") : r.str("serviceAccountNumber");
                balance(st, acct);
                JsonObject d = st.find("energyShare", "accountNumber", acct);
                JsonObject f = st.find("billingStatus", "accountNumber", acct); // its "RenvoNor" field: X monthly, Y one time
                if (op.equals("Remove")) {
                    if (d == null) throw new Fail(404, "This account has no energy share donation.");
                    st.list("energyShare").remove(d);
                    if (f != null) f.getAsJsonObject("fields").addProperty("RenvoNor", "");
                    return true;
                }
                if (num(r.str("amount")) <= 0) throw new Fail(400, "Please enter a donation amount.");
                if (op.equals("Edit") && d == null) throw new Fail(404, "This account has no energy share donation.");
                if (op.equals("Add") && d != null) throw new Fail(409, "This account already has an energy share donation.");
                if (d == null) st.list("energyShare").add(d = new JsonObject());
                d.addProperty("accountNumber", acct);
                d.addProperty("amount", num(r.str("amount")));
                d.addProperty("isRecurring", r.str("isRecurring").equals("true"));
                if (!r.str("isRecurring").equals("true")) balance(st, acct).addProperty("balance", round(balance(st, acct).get("balance").getAsDouble() + num(r.str("amount"))));
                if (f != null) f.getAsJsonObject("fields").addProperty("RenvoNor", r.str("isRecurring").equals("true") ? "X" : "Y");
                return true;
            });
        }
        s.route("GET", "api.example", BILL + "Payment/GetPaymentLocations", r -> {
            double lat = num(r.q("Latitude")), lng = num(r.q("Longitude"));
            JsonArray out = new JsonArray();
            for (JsonElement e : st.list("paymentLocations")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                double dy = (o.get("latitude").getAsDouble() - lat) * 69, dx = (o.get("longitude").getAsDouble() - lng) * 56;
                o.addProperty("distance", lat == 0 && lng == 0 ? 0 : round(Math.sqrt(dx * dx + dy * dy)));
                o.addProperty("distanceUnit", "mi");
                out.add(o);
            }
            return out;
        });
        s.route("GET", "services.example", "/mobileservice/yssamobservices//GetAppRating", r -> {
            JsonObject o = st.find("ratings", "UserID", r.q("UserID"));
            if (o == null) { o = new JsonObject(); o.addProperty("UserID", r.q("UserID")); o.addProperty("RateAppAttempt", 0); o.addProperty("IsCustomerRated", false); }
            JsonArray table = new JsonArray(); // the app reads the user's row as data.Table[0]
            table.add(o);
            JsonObject out = new JsonObject();
            out.add("Table", table);
            return out;
        });
        s.route("POST", "services.example", "/mobileservice/yssamobservices//SetAppRating", r -> {
            JsonObject o = st.find("ratings", "UserID", r.str("UserID"));
            if (o == null) st.list("ratings").add(o = new JsonObject());
            for (String k : new String[]{"UserID", "RateAppAttempt", "IsCustomerRated"}) o.addProperty(k, r.str(k));
            return true;
        });
    }

    /** A payment now (or on its "transactionDate" when future): lowers the balance when made now and adds to the history. */
    private static JsonObject post(Store st, List<String[]> keys, Req r, boolean future) {
        String acct = r.str("serviceAccountNumber");
        JsonObject b = balance(st, acct);
        double amount = num(decrypt(keys, r.str("amount")));
        boolean card = r.str("paymentMethodType").equals("1");
        if (amount <= 0) throw new Fail(400, "Please enter a payment amount.");
        if (amount > (card ? CARD_LIMIT : BANK_LIMIT)) throw new Fail(400, "The payment amount is above the limit for this payment method.");
        // The saved method paid with, or the one entered for this payment alone.
        JsonObject m = r.str("customerRefNum").isEmpty() ? null : st.find("paymentProfiles", "customerRefNum", r.str("customerRefNum"));
        String number = decrypt(keys, r.str("ccAccountNum"));
        if (!r.str("customerRefNum").isEmpty() && m == null && number.isEmpty()) throw new Fail(400, "The payment method was not found.");
        JsonObject p = new JsonObject();
        p.addProperty("paymentId", 900000 + st.list("payments").size() + 1);
        p.addProperty("accountNumber", acct);
        p.addProperty("amount", round(amount));
        String when = r.str("transactionDate"); // yyyy-MM-dd'T'HH:mm:ss.SSS
        p.addProperty("date", future && when.length() >= 10 ? when.substring(0, 10) : LocalDate.now().toString());
        p.addProperty("status", future ? "Scheduled" : "Posted");
        p.addProperty("method", card ? "Card" : "Bank");
        if (m == null) {
            m = new JsonObject();
            m.addProperty("paymentType", card ? 1 : 2);
            m.addProperty("nickName", r.str("nickName"));
            m.addProperty("brand", r.str("cardtype"));
            m.addProperty("bankName", r.str("nickName"));
            m.addProperty("lastFour", number.substring(Math.max(0, number.length() - 4)));
        }
        p.add("paymentMethod", method(m));
        p.addProperty("txRefNum", "TX" + Store.randomDigits(10));
        st.list("payments").add(p);
        if (!future) b.addProperty("balance", round(b.get("balance").getAsDouble() - amount));
        JsonObject o = new JsonObject();
        o.addProperty("successful", true);
        o.addProperty("status", 1);
        o.addProperty("txRefNum", text(p, "txRefNum"));
        o.addProperty("txid", text(p, "paymentId"));
        o.addProperty("orderId", text(p, "paymentId"));
        o.addProperty("paymentAmount", String.valueOf(round(amount)));
        o.addProperty("convenienceFee", card ? "1.95" : "0");
        o.addProperty("customerRefNum", r.str("customerRefNum"));
        o.addProperty("responseText", future ? "Your payment is scheduled." : "Your payment was received.");
        o.addProperty("procStatus", "0");
        o.addProperty("respCode", "00");
        return o;
    }

    /** A saved method (a "paymentProfiles" entry) as the app reads it: type CREDITCARD or BANKACCOUNT, with its card or bankAccount. */
    private static JsonObject method(JsonObject p) {
        boolean card = p.get("paymentType").getAsInt() == 1;
        JsonObject o = new JsonObject();
        o.addProperty("type", card ? "CREDITCARD" : "BANKACCOUNT");
        o.addProperty("id", text(p, "paymentTokenId"));
        o.addProperty("paymentProfileId", text(p, "paymentProfileId"));
        o.addProperty("tokenValue", text(p, "customerRefNum"));
        o.addProperty("nickname", text(p, "nickName"));
        o.addProperty("isDefaultPayment", p.has("isDefaultPayment") && p.get("isDefaultPayment").getAsBoolean());
        JsonObject d = new JsonObject();
        d.addProperty("lastFour", text(p, "lastFour"));
        if (card) {
            d.addProperty("name", text(p, "customerName"));
            d.addProperty("brand", text(p, "brand"));
            d.addProperty("expirationYear", text(p, "ccExp").length() == 6 ? text(p, "ccExp").substring(0, 4) : "");
            d.addProperty("expirationMonth", text(p, "ccExp").length() == 6 ? text(p, "ccExp").substring(4) : "");
            o.add("card", d);
        } else {
            d.addProperty("bankRoutingNumber", text(p, "bankRoutingNumber"));
            d.addProperty("bankName", text(p, "bankName"));
            d.addProperty("bankAccountType", text(p, "bankAccountType"));
            o.add("bankAccount", d);
        }
        return o;
    }

    private static JsonObject autoPay(Store st, String acct) {
        JsonObject a = st.account(acct);
        if (a == null) throw new Fail(404, "The account number was not found.");
        JsonObject e = st.find("autoPay", "accountNumber", acct), o = new JsonObject();
        o.addProperty("accountNumber", acct);
        o.addProperty("customerNumber", text(a, "customerNumber"));
        o.addProperty("description", e == null ? "Not enrolled" : "Enrolled");
        o.addProperty("incomingBankPaymentId", e == null ? "" : text(e, "incomingBankPaymentId"));
        o.addProperty("alternatePayerId", e == null ? "" : text(e, "alternatePayerId"));
        JsonObject bank = e == null ? null : st.find("autoPayBanks", "bankAccountID", text(e, "incomingBankPaymentId"));
        if (bank != null) o.add("bankAccountDetails", bank(bank));
        return o;
    }

    /** A saved AutoPay bank in both key sets the app reads it with: BankAccount.parse takes accountId, bankId, bankAccountId and
     *  countryCode (the list by BP for the payment methods' removal check, the details by account), parseLegacy accountID, bankID,
     *  bankAccountID and countryID (the same list for AutoPay, a created bank, the details by several accounts). */
    private static JsonObject bank(JsonObject b) {
        JsonObject o = b.deepCopy();
        o.addProperty("accountID", text(b, "accountId"));
        o.addProperty("bankId", text(b, "bankID"));
        o.addProperty("bankAccountId", text(b, "bankAccountID"));
        o.addProperty("countryCode", text(b, "countryID"));
        return o;
    }

    /** The account's entry of the shared "balances" list (created at 0 for an account that has none). */
    static JsonObject balance(Store st, String acct) {
        if (st.account(acct) == null) throw new Fail(404, "The account number was not found.");
        JsonObject b = st.find("balances", "accountNumber", acct);
        if (b == null) {
            st.list("balances").add(b = new JsonObject());
            b.addProperty("accountNumber", acct);
            b.addProperty("balance", 0.0);
        }
        return b;
    }

    /** A payment token this server issued (gives null), or (as the app sends right after log-in) a live log-in token (its session). */
    private static Store.Session pay(Store st, Req r, List<String> tokens) {
        String h = r.header("Authorization");
        if (h != null && tokens.contains(h.replaceFirst("(?i)^Bearer\\s+", "").trim())) return null;
        try {
            return st.auth(r, true);
        } catch (Fail e) {
            throw new Fail(401, "The payment session has expired. Please try again.");
        }
    }

    private static JsonObject profile(Store st, String bp, String tokenId) {
        for (JsonElement e : st.list("paymentProfiles")) {
            JsonObject p = e.getAsJsonObject();
            if (text(p, "bpNumber").equals(bp) && text(p, "paymentTokenId").equals(tokenId)) return p;
        }
        throw new Fail(404, "The payment method was not found.");
    }

    private static void makeDefault(Store st, String bp, JsonObject p) {
        for (JsonElement e : st.list("paymentProfiles")) {
            if (text(e.getAsJsonObject(), "bpNumber").equals(bp)) e.getAsJsonObject().addProperty("isDefaultPayment", false);
        }
        p.addProperty("isDefaultPayment", true);
    }

    private static JsonObject account(Req r) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"bpNumber", "customerRefNum", "paymentTokenId"}) o.addProperty(k, r.str(k));
        o.addProperty("userId", (long) num(r.str("userId")));
        return o;
    }

    /** A field the app encrypted (AES-GCM, key and nonce from GetUserPaymentToken); a value no key opens is taken as plain text. */
    private static String decrypt(List<String[]> keys, String value) {
        for (int i = keys.size() - 1; i >= 0; i--) {
            try {
                Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(hex(keys.get(i)[0]), "AES"), new GCMParameterSpec(128, hex(keys.get(i)[1])));
                return new String(c.doFinal(Base64.getMimeDecoder().decode(value)), StandardCharsets.UTF_8);
            } catch (Exception ignored) {
                // not encrypted with this key
            }
        }
        return value;
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    private static String text(JsonObject o, String k) {
        return AuthRoutes.text(o, k);
    }
}
