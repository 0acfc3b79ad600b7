// A local stand-in for the app's servers, for tests and runs here: the files whose addresses the other routes hand
// out (billing / payment history exports, the letter of credit and verification of service, message attachments).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Resp;

import static stubserver.AuthRoutes.text;

/**
 * Each file is made on request from the data its address names: BillingRoutes' export names (Kind_ACCOUNT_FROM_TO.csv),
 * ServiceRoutes' document names (GetLetterOfCredit_ACCOUNT.pdf, GetVerificationOfService_ACCOUNT.pdf) and the
 * AttachmentURL of a message's attachment.
 */
final class FileRoutes {
    static void register(StubServer s) {
        Store st = s.store;

        s.route("GET", "api.example", "/billing/v1/files/{name}", r -> {
            String[] n = r.p("name").replace(".csv", "").split("_");
            if (n.length != 4 || st.account(n[1]) == null) throw new Fail(404, "File not found.");
            boolean bills = n[0].equals("BillingHistory");
            StringBuilder csv = new StringBuilder(bills ? "Bill Date,Due Date,Amount Due,Status\n" : "Payment Date,Method,Amount,Status\n");
            for (JsonElement e : st.list(bills ? "bills" : "payments")) {
                JsonObject o = e.getAsJsonObject();
                String d = text(o, bills ? "billDate" : "date").replace("-", "");
                if (!text(o, "accountNumber").equals(n[1]) || d.compareTo(n[2]) < 0 || d.compareTo(n[3]) > 0) continue;
                csv.append(bills ? d + "," + text(o, "dueDate") + "," + text(o, "amountDue") : d + "," + text(o, "method") + "," + text(o, "amount"))
                        .append(",").append(text(o, "status")).append("\n");
            }
            return Resp.file(csv.toString().getBytes(StandardCharsets.UTF_8), "text/csv");
        });

        s.route("GET", "ssa-api.example", "/documents/{name}", r -> {
            String[] n = r.p("name").replace(".pdf", "").split("_");
            JsonObject a = n.length == 2 ? st.account(n[1]) : null;
            if (a == null) throw new Fail(404, "File not found.");
            JsonObject sa = a.getAsJsonObject("serviceAddress");
            String title = n[0].equals("GetLetterOfCredit") ? "Letter of Credit" : "Verification of Service";
            return Resp.file(pdf(title, "Account " + text(a, "accountNumber") + ", " + text(a, "bpName"),
                    text(sa, "address1") + ", " + text(sa, "city") + ", " + text(sa, "stateAbbr") + " " + text(sa, "postalCode")), "application/pdf");
        });

        // An attachment of a stored message: a PDF naming the message, or an image (its colour taken from the name).
        s.route("GET", "images.example", "/{folder}/{name}", r -> {
            String url = "https://images.example" + r.path;
            for (JsonElement m : st.list("messages")) {
                for (JsonElement at : m.getAsJsonObject().getAsJsonArray("attachment")) {
                    if (!text(at.getAsJsonObject(), "AttachmentURL").equals(url)) continue;
                    if (url.endsWith(".pdf")) return Resp.file(pdf(text(m.getAsJsonObject(), "subject"), text(m.getAsJsonObject(), "messageBody")), "application/pdf");
                    BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
                    for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, y < 24 ? url.hashCode() & 0xFFFFFF : 0xFFFFFF);
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    ImageIO.write(image, "png", png);
                    return Resp.file(png.toByteArray(), "image/png");
                }
            }
            throw new Fail(404, "File not found.");
        });
    }

    /** A one-page PDF showing the lines in Helvetica, one under another, with its cross-reference table. */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 16 TL 50 760 Td");
        for (String l : lines) text.append(" (").append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + (text.length() + 3) + " >>\nstream\n" + text + " ET\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private FileRoutes() {
    }
}
