// A local stand-in for the app's servers, for tests and runs here: bills, bill history, account status and payment arrangements.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Base64;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

/**
 * Bills of app/billing/api/BillingApiClient (host api.example, /billing/v1/api/1/). "bills" lists each account's
 * bills (dates yyyyMMdd, newest last); the current bill is the newest one, its amount due the account's live
 * balance in "balances" (which payments lower). Payment history and scheduled payments are read from "payments".
 * "billingStatus" holds each account's status fields (GET_ACCOUNT_STATUS), equal payment plan, payment extension
 * and installment plan state, changed by the enrol/extension requests.
 */
final class BillingRoutes {
    private static final String B = "/billing/v1/api/1/";
    private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;

    static void register(StubServer s) {
        Store st = s.store;
        String h = "api.example";
        s.route("GET", h, B + "Billing/GetCurrentBillDetail", r -> summary(st, guestOrOwn(st, r), null));
        s.route("GET", h, B + "Billing/GetBillDetail", r -> summary(st, own(st, r), r.q("InvoiceId")));
        s.route("GET", h, B + "Billing/GetDashboardBillComparison", r -> {
            JsonArray bills = bills(st, own(st, r));
            JsonObject o = new JsonObject();
            int n = bills.size();
            o.addProperty("projectedBill", n > 0 ? num(bills.get(n - 1), "currentCharges") : 0);
            o.addProperty("lastBill", n > 1 ? num(bills.get(n - 2), "currentCharges") : 0);
            o.addProperty("lastYear", n > 12 ? num(bills.get(n - 13), "currentCharges") : 0);
            return o;
        });
        s.route("GET", h, B + "Billing/GetBillingHistory", r -> {
            String[] range = range(r);
            JsonArray out = new JsonArray();
            for (JsonElement e : bills(st, own(st, r))) {
                String d = text(e.getAsJsonObject(), "billDate");
                if (d.compareTo(range[0]) >= 0 && d.compareTo(range[1]) <= 0) out.add(e);
            }
            return out;
        });
        s.route("GET", h, B + "Billing/GetPaymentHistory", r -> {
            String acct = own(st, r);
            String[] range = range(r);
            JsonArray out = new JsonArray();
            for (JsonElement e : st.list("payments")) {
                JsonObject p = e.getAsJsonObject();
                String d = text(p, "date").replace("-", "");
                if (!text(p, "accountNumber").equals(acct) || d.compareTo(range[0]) < 0 || d.compareTo(range[1]) > 0) continue;
                JsonObject o = new JsonObject();
                o.addProperty("paymentDate", d);
                o.addProperty("type", text(p, "method"));
                o.addProperty("status", text(p, "status"));
                o.addProperty("channel", "Mobile");
                o.addProperty("amount", text(p, "amount"));
                out.add(o);
            }
            return out;
        });
        for (String kind : new String[]{"Billing", "Payment"}) {
            s.route("GET", h, B + "Billing/Export" + kind + "History", r -> {
                String acct = own(st, r);
                String[] range = range(r);
                JsonObject o = new JsonObject();
                String name = kind + "History_" + acct + "_" + range[0] + "_" + range[1] + ".csv";
                o.addProperty("fileName", name);
                o.addProperty("outputFileUrl", "https://api.example/billing/v1/files/" + name);
                return o;
            });
        }
        s.route("GET", h, B + "Billing/GetBillPdf", r -> {
            String acct = own(st, r);
            JsonObject bill = bill(st, acct, r.q("InvoiceNumber"));
            return content(FileRoutes.pdf("Bill " + text(bill, "invoiceId") + " for account " + acct, "Bill date " + text(bill, "billDate") + ", due " + text(bill, "dueDate"), "Amount due " + text(bill, "amountDue")));
        });
        s.route("GET", h, B + "Billing/GetBillInserts", r -> {
            JsonObject status = status(st, own(st, r));
            return status.has("inserts") ? status.get("inserts") : new JsonArray();
        });
        s.route("GET", h, B + "Billing/GetBillInsertPdf", r -> {
            if (r.q("EbiNumber").isEmpty()) throw new Fail(400, "The bill insert number is required.");
            for (JsonElement e : st.list("billingStatus")) {
                JsonObject status = e.getAsJsonObject();
                for (JsonElement bill : status.has("inserts") ? status.getAsJsonArray("inserts") : new JsonArray()) {
                    for (JsonElement d : bill.getAsJsonObject().getAsJsonArray("details")) {
                        if (!text(d.getAsJsonObject(), "ebiNumber").equals(r.q("EbiNumber"))) continue;
                        return content(FileRoutes.pdf(text(d.getAsJsonObject(), "insertOnsertTitle"), "With bill " + text(bill.getAsJsonObject(), "invoiceNumber") + " for account " + text(status, "accountNumber")));
                    }
                }
            }
            throw new Fail(404, "The bill insert was not found.");
        });
        s.route("GET", h, B + "Account/GetAccountStatus", r -> {
            String acct = guestOrOwn(st, r);
            JsonObject status = status(st, acct);
            JsonArray out = new JsonArray();
            for (String k : status.getAsJsonObject("fields").keySet()) {
                JsonObject f = new JsonObject();
                f.addProperty("contractAccount", acct);
                f.addProperty("businessPartner", text(st.account(acct), "customerNumber"));
                f.addProperty("fieldName", k);
                // EPP, InstallmentPlan and PaymentExtn tell what the account has (the seeded X marks it eligible).
                String v = text(status.getAsJsonObject("fields"), k);
                if (k.equals("EPP")) v = flag(status, "eppEnrolled") ? "X" : "";
                if (k.equals("InstallmentPlan")) v = status.has("installmentList") ? "X" : "";
                if (k.equals("PaymentExtn")) v = status.has("extension") ? "X" : "";
                f.addProperty("fieldValue", v);
                out.add(f);
            }
            return out;
        });
        s.route("GET", h, B + "Account/GetCisAccount", r -> {
            JsonObject a = st.account(own(st, r));
            JsonObject o = new JsonObject();
            o.addProperty("gpart", text(a, "customerNumber"));
            o.addProperty("vkonto", text(a, "accountNumber"));
            o.addProperty("nameLast", text(a, "lastName"));
            o.addProperty("email", text(a, "eMail"));
            o.addProperty("primary", text(a, "mobile"));
            o.addProperty("street", text(a.getAsJsonObject("serviceAddress"), "address1"));
            o.addProperty("region", text(a.getAsJsonObject("serviceAddress"), "stateAbbr"));
            o.addProperty("country", "US");
            return o;
        });
        // Scheduled payments of the signed-in user's account as the payment-activity list, each with its method (the bearer is the log-in token).
        s.route("GET", h, B + "Payment/GetFuturePayments", r -> {
            String acct = own(st, r);
            PaymentRoutes.balance(st, acct);
            JsonArray out = new JsonArray();
            for (JsonElement e : st.list("payments")) {
                JsonObject p = e.getAsJsonObject();
                if (!text(p, "accountNumber").equals(acct) || !text(p, "status").equals("Scheduled")) continue;
                JsonObject t = new JsonObject();
                t.addProperty("status", text(p, "status").toUpperCase());
                t.addProperty("transactionId", text(p, "paymentId"));
                t.addProperty("billingAccount", acct);
                t.addProperty("transactionDate", LocalDate.parse(text(p, "date")).format(DateTimeFormatter.ofPattern("MM/dd/yyyy")));
                JsonObject amount = new JsonObject();
                amount.addProperty("amount", p.get("amount").getAsDouble());
                amount.addProperty("currency", "USD");
                t.add("txnAmount", amount);
                t.add("paymentMethod", p.get("paymentMethod"));
                out.add(t);
            }
            return out;
        });
        s.route("POST", h, B + "Payment/CancelFuturePayment", r -> {
            // As the app sends it, transactionId names the payment (its paymentId field carries the user's id).
            st.auth(r, true);
            JsonObject p = st.find("payments", "paymentId", r.str("transactionId"));
            if (p == null) throw new Fail(404, "The scheduled payment was not found.");
            owned(st, r, text(p, "accountNumber"));
            if (!text(p, "status").equalsIgnoreCase("Scheduled")) throw new Fail(400, "Only a scheduled payment can be cancelled.");
            p.addProperty("status", "Cancelled");
            return true;
        });

        // Equal payment plan: eligible accounts have the status field EPP = X.
        s.route("GET", h, B + "EPP/CheckEligibility", r -> {
            String acct = own(st, r);
            JsonObject status = status(st, acct);
            JsonObject o = new JsonObject();
            o.addProperty("accountNumber", acct);
            o.addProperty("enrolledFlag", flag(status, "eppEnrolled") ? "Y" : "N");
            o.addProperty("eligibilityFlag", text(status.getAsJsonObject("fields"), "EPP").equals("X") ? "Y" : "N");
            o.addProperty("enrollPlanAmount", text(status, "eppAmount"));
            o.addProperty("unEnrollCancelAmount", text(status, "eppCancelAmount"));
            return o;
        });
        s.route("POST", h, B + "EPP/Update", r -> {
            JsonObject status = status(st, owned(st, r, r.str("accountNumber")));
            boolean enrol = r.str("status").equals("1");
            if (enrol && !text(status.getAsJsonObject("fields"), "EPP").equals("X")) throw new Fail(400, "This account is not eligible for the Equal Payment Plan.");
            if (enrol == flag(status, "eppEnrolled")) throw new Fail(400, enrol ? "This account is already enrolled in the Equal Payment Plan." : "This account is not enrolled in the Equal Payment Plan.");
            status.addProperty("eppEnrolled", enrol);
            return true;
        });
        s.route("POST", h, B + "EPP/SendEmail", r -> mail(st, r, "email", r.str("option").equals("1") ? "You are enrolled in the Equal Payment Plan" : "You have left the Equal Payment Plan"));

        // Payment extension: eligible accounts have PaymentExtn = X and a balance; the deferral is 14 days past the due date.
        s.route("GET", h, B + "PaymentExtension/CheckEligibility", r -> extension(st, own(st, r)));
        s.route("POST", h, B + "PaymentExtension/SetPaymentExtension", r -> {
            JsonObject e = extension(st, owned(st, r, r.str("accountNumber")));
            if (!text(e, "paymentExtensionEligibility").equals("Y")) throw new Fail(400, "This account is not eligible for a payment extension.");
            if (!r.str("balanceType").equals("T") && !r.str("balanceType").equals("P")) throw new Fail(400, "Please select the balance to extend.");
            if (!r.str("deferralDate").equals(text(e, "deffralDate"))) throw new Fail(400, "The extension date is not valid.");
            JsonObject status = status(st, text(e, "accountNumber"));
            status.addProperty("extension", r.str("balanceType"));
            return true;
        });
        s.route("POST", h, B + "PaymentExtension/SendEmail", r -> mail(st, r, null, "Your payment extension request"));

        // Installment plan: 3, 6 or 12 monthly installments of the chosen balance.
        s.route("GET", h, B + "InstallmentPlan/GetInstallmentPlan", r -> installments(st, own(st, r)));
        s.route("POST", h, B + "InstallmentPlan/Enroll", r -> {
            String acct = owned(st, r, r.str("accountNumber"));
            JsonObject plan = installments(st, acct);
            if (!text(plan, "ssA_Code").equals("Y")) throw new Fail(400, "This account is not eligible for an installment plan.");
            if (text(plan, "enrollStatus").equals("Y")) throw new Fail(400, "This account already has an installment plan.");
            int n = (int) Double.parseDouble(r.str("installments").isEmpty() ? "0" : r.str("installments"));
            if (n != 3 && n != 6 && n != 12) throw new Fail(400, "Please select Number of Installments.");
            double amount = Double.parseDouble(r.str("amount").isEmpty() ? "0" : r.str("amount"));
            if (amount <= 0) throw new Fail(400, "There is no balance to spread over installments.");
            // The amount is the balance chosen: the total due (balanceType T) or the past due.
            if (Math.abs(amount - Double.parseDouble(text(plan, r.str("balanceType").equals("T") ? "totalDue" : "pastDue"))) > 0.005) throw new Fail(400, "The amount does not match the account's balance.");
            JsonArray list = new JsonArray();
            LocalDate due = LocalDate.now();
            for (int i = 1; i <= n; i++) {
                JsonObject in = new JsonObject();
                in.addProperty("installmentNumber", String.valueOf(i));
                in.addProperty("dueDate", due.plusMonths(i).format(DAY));
                in.addProperty("installmentAmount", String.format("%.2f", i < n ? Math.floor(amount / n * 100) / 100 : amount - Math.floor(amount / n * 100) / 100 * (n - 1)));
                in.addProperty("status", "OPEN");
                list.add(in);
            }
            JsonObject status = status(st, acct);
            status.add("installmentList", list);
            return true;
        });
        s.route("POST", h, B + "InstallmentPlan/SendEmail", r -> mail(st, r, "email", "Your installment plan request"));
    }

    /** The account of the request (query AccountNumber) after checking that it belongs to the signed-in user. */
    private static String own(Store st, Req r) {
        return owned(st, r, r.q("AccountNumber"));
    }

    /** A logged-out request (header ST: PL: guest pay, which matched the number and ZIP code first) may name any account. */
    private static String guestOrOwn(Store st, Req r) {
        if (!"PL".equals(r.header("ST")) || st.account(r.q("AccountNumber")) == null) return own(st, r);
        return r.q("AccountNumber");
    }

    private static String owned(Store st, Req r, String acct) {
        Store.Session se = st.auth(r, true);
        if (st.account(acct) == null) throw new Fail(404, "The account number was not found.");
        for (JsonElement e : st.user(se.userId).getAsJsonArray("accounts")) {
            if (text(e.getAsJsonObject(), "accountNumber").equals(acct)) return acct;
        }
        throw new Fail(403, "This account is not linked to your profile.");
    }

    private static JsonArray bills(Store st, String acct) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.list("bills")) {
            if (text(e.getAsJsonObject(), "accountNumber").equals(acct)) out.add(e);
        }
        return out;
    }

    /** The bill with that invoice id, or the newest bill when the id is null. */
    private static JsonObject bill(Store st, String acct, String invoiceId) {
        JsonArray bills = bills(st, acct);
        if (bills.size() == 0) throw new Fail(404, "There is no bill for this account yet.");
        if (invoiceId == null) return bills.get(bills.size() - 1).getAsJsonObject();
        for (JsonElement e : bills) {
            if (text(e.getAsJsonObject(), "invoiceId").equals(invoiceId)) return e.getAsJsonObject();
        }
        throw new Fail(404, "The bill was not found.");
    }

    private static JsonObject summary(Store st, String acct, String invoiceId) {
        JsonObject b = bill(st, acct, invoiceId);
        JsonArray bills = bills(st, acct);
        boolean current = invoiceId == null || b == bills.get(bills.size() - 1).getAsJsonObject();
        double due = current ? PaymentRoutes.balance(st, acct).get("balance").getAsDouble() : num(b, "amountDue");
        JsonObject o = new JsonObject();
        o.addProperty("invoiceId", text(b, "invoiceId"));
        o.addProperty("previousBalance", text(b, "previousBalance"));
        o.addProperty("paymentReceived", text(b, "paymentReceived"));
        o.addProperty("paymentReceivedDate", text(b, "paymentReceivedDate"));
        o.addProperty("currentCharges", text(b, "currentCharges"));
        o.addProperty("totalAmountDue", String.format("%.2f", due));
        o.addProperty("remainingBalance", String.format("%.2f", due));
        o.addProperty("pastDueAmount", String.format("%.2f", Math.max(0, due - num(b, "currentCharges"))));
        o.addProperty("billPeriodStartDate", text(b, "billPeriodStartDate"));
        o.addProperty("billPeriodEndDate", text(b, "billPeriodEndDate"));
        o.addProperty("billDueDate", text(b, "dueDate"));
        return o;
    }

    private static JsonObject status(Store st, String acct) {
        JsonObject s = st.find("billingStatus", "accountNumber", acct);
        if (s == null) throw new Fail(404, "The account status was not found.");
        return s;
    }

    private static JsonObject extension(Store st, String acct) {
        JsonObject status = status(st, acct);
        JsonObject b = bill(st, acct, null);
        double due = PaymentRoutes.balance(st, acct).get("balance").getAsDouble();
        boolean ok = text(status.getAsJsonObject("fields"), "PaymentExtn").equals("X") && due > 0 && !status.has("extension");
        JsonObject o = new JsonObject();
        o.addProperty("accountNumber", acct);
        o.addProperty("enrollmentStatus", status.has("extension") ? "Y" : "N");
        o.addProperty("paymentExtensionEligibility", ok ? "Y" : "N");
        o.addProperty("balance", String.format("%.2f", due));
        o.addProperty("balanceTotal", String.format("%.2f", due));
        o.addProperty("pastBalance", String.format("%.2f", Math.max(0, due - num(b, "currentCharges"))));
        o.addProperty("dueDate", text(b, "dueDate"));
        o.addProperty("deffralDate", LocalDate.parse(text(b, "dueDate"), DAY).plusDays(14).format(DAY));
        o.addProperty("balanceType", status.has("extension") ? text(status, "extension") : "");
        return o;
    }

    private static JsonObject installments(Store st, String acct) {
        JsonObject status = status(st, acct);
        double total = PaymentRoutes.balance(st, acct).get("balance").getAsDouble();
        double past = Math.max(0, total - num(bill(st, acct, null), "currentCharges"));
        boolean enrolled = status.has("installmentList");
        JsonObject o = new JsonObject();
        o.addProperty("accountNumber", acct);
        o.addProperty("enrollStatus", enrolled ? "Y" : "N");
        o.addProperty("ssA_Code", text(status.getAsJsonObject("fields"), "InstallmentPlan").equals("X") ? "Y" : "N");
        o.addProperty("planAmount", String.format("%.2f", total));
        o.addProperty("totalDue", String.format("%.2f", total));
        o.addProperty("pastDue", String.format("%.2f", past));
        o.add("installmentPlanTotalDueAmounts", plans(total));
        o.add("installmentPlanPastDueAmounts", plans(past));
        o.add("installmentPlanList", enrolled ? status.get("installmentList") : new JsonArray());
        return o;
    }

    private static JsonArray plans(double amount) {
        JsonArray out = new JsonArray();
        for (int n : new int[]{3, 6, 12}) {
            double first = Math.floor(amount / n * 100) / 100;
            JsonObject p = new JsonObject();
            p.addProperty("installmentPlanCode", "IP" + n);
            p.addProperty("installmentPlanDescription", n + " monthly installments");
            p.addProperty("firstAmount", first);
            p.addProperty("lastAmount", Math.round((amount - first * (n - 1)) * 100) / 100.0);
            out.add(p);
        }
        return out;
    }

    /** Sends the e-mail of a request to the given body field's address, or to the account's e-mail. */
    private static boolean mail(Store st, Req r, String field, String subject) {
        String acct = owned(st, r, r.str("accountNumber"));
        String to = field == null || r.str(field).isEmpty() ? text(st.account(acct), "eMail") : r.str(field);
        st.send("email", to, subject, subject + " for account " + acct + ".");
        return true;
    }

    private static JsonObject content(byte[] pdf) {
        JsonObject o = new JsonObject();
        o.addProperty("contentArray", Base64.getEncoder().encodeToString(pdf));
        return o;
    }

    /** StartDate/EndDate (yyyy-MM-dd or yyyyMMdd) as yyyyMMdd; missing ends are open. */
    private static String[] range(Req r) {
        String from = r.q("StartDate").replace("-", ""), to = r.q("EndDate").replace("-", "");
        if (!from.isEmpty() && !to.isEmpty() && from.compareTo(to) > 0) throw new Fail(400, "The start date must be before the end date.");
        return new String[]{from.isEmpty() ? "00000000" : from, to.isEmpty() ? "99999999" : to};
    }

    private static double num(JsonElement o, String k) {
        String t = text(o.getAsJsonObject(), k);
        return t.isEmpty() ? 0 : Double.parseDouble(t);
    }

    private static boolean flag(JsonObject o, String k) {
        return o.has(k) && o.get(k).getAsBoolean();
    }

    private static String text(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }
}
