/*
 * Models one offered appointment day: an order date kept as an MM/dd/yyyy string, an order type, a
 * flag, and the JSON object these were read from. The static factory's fromJson fills all of them.
 * The date is exposed three ways: as the stored text, as a Date parsed in the default locale, and
 * reformatted to yyyyMMdd in the US locale.
 */
package app.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONObject;

public final class AppointmentSlot {
    public static final AppointmentSlot.SlotFactory factory = new AppointmentSlot.SlotFactory((DefaultConstructorMarker)null);
    /**
     * Public and unset until setJson is called. fromJson always sets it, either to the input
     * object or to the empty substitute.
     */
    public JSONObject json;
    private String orderDate = "";
    private String orderType = "";
    private String schOffFlag = "";

    public final void setJson(JSONObject json) {
        Intrinsics.checkNotNullParameter(json, "<set-?>");
        this.json = json;
    }

    public final Date getDate() {
        return parseOrderDate();
    }

    /**
     * An orderDate that does not parse throws ParseException out of this method and out of
     * getDate, although neither declares it. A null result from parse becomes the current moment.
     */
    public final Date parseOrderDate() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
            Date date = sdf.parse(this.orderDate);
            if (date == null) {
                date = new Date();
            }

            return date;
        } catch (Throwable thrown) {
            // sneakyThrow never returns. The throw keyword only tells the compiler that this path
            // ends here.
            throw sneakyThrow(thrown);
        }
    }

    public final String getOrderDate() {
        return this.orderDate;
    }

    public final String getOrderDateText() {
        return this.orderDate;
    }

    public final String formatOrderDate() {
        // A value in MM/dd/yyyy form comes back as the eight digits of yyyyMMdd, with no
        // separators. Anything that fails to parse comes back unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        SimpleDateFormat compactFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);

        String formatted;
        try {
            formatted = compactFormat.format(sdf.parse(this.orderDate));
            Intrinsics.checkNotNullExpressionValue(formatted, "{\n            sdf.format\u2026rse(orderDate))\n        }");
        } catch (Exception e) {
            formatted = this.orderDate;
        }

        return formatted;
    }

    public final String getOrderType() {
        return this.orderType;
    }

    public final String getSchOffFlag() {
        return this.schOffFlag;
    }

    public final void setOrderDate(String orderDate) {
        Intrinsics.checkNotNullParameter(orderDate, "<set-?>");
        this.orderDate = orderDate;
    }

    public final void setOrderType(String orderType) {
        Intrinsics.checkNotNullParameter(orderType, "<set-?>");
        this.orderType = orderType;
    }

    public final void setSchOffFlag(String schOffFlag) {
        Intrinsics.checkNotNullParameter(schOffFlag, "<set-?>");
        this.schOffFlag = schOffFlag;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original exception, checked or not, is
        // thrown as is. At the call site T is inferred as RuntimeException, which hides the
        // checked type from the compiler.
        throw (T) thrown;
    }

    public static final class SlotFactory {
        private SlotFactory() {
        }

        public SlotFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final AppointmentSlot fromJson(JSONObject json) {
            AppointmentSlot slot = new AppointmentSlot();
            // A null element becomes an empty object, and that empty object is also what gets
            // stored as json.
            if (json == null) {
                json = new JSONObject();
            }

            String value = json.optString("orderDate");
            Intrinsics.checkNotNullExpressionValue(value, "innerJSONObject.optString(\"orderDate\")");
            slot.setOrderDate(value);
            value = json.optString("orderType");
            Intrinsics.checkNotNullExpressionValue(value, "innerJSONObject.optString(\"orderType\")");
            slot.setOrderType(value);
            value = json.optString("schOffFlag");
            Intrinsics.checkNotNullExpressionValue(value, "innerJSONObject.optString(\"schOffFlag\")");
            slot.setSchOffFlag(value);
            slot.setJson(json);
            return slot;
        }
    }
    /** The date as shown to the user (MM/dd/yyyy, as received). */
    public final String getDisplayDate() { return getOrderDateText(); }
    /** The date as the move-out request sends it (yyyyMMdd). */
    public final String getFormattedDate() { return formatOrderDate(); }
}
