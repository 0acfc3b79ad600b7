/*
 * Maps a JSON object onto a mutable record of four account fields through Companion.fromJson,
 * which never reports failure. A missing string key becomes optString's default, and a missing
 * userId becomes 0. The string setters reject null with a NullPointerException from
 * checkNotNullParameter, so with the non-null initial values the string fields never hold null.
 */
package app.billpay;

import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PaymentAccount {

    public static final Companion Companion = new Companion(null);
    private String bpNumber = "";
    private String paymentTokenId = "";
    private String customerRefNum = "";
    private long userId;

    public final void setBpNumber(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.bpNumber = str;
    }

    public final void setCustomerRefNum(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.customerRefNum = str;
    }

    public final void setPaymentTokenId(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.paymentTokenId = str;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Reads keys spelled the same as the fields. optString turns a value of another JSON type
         * into its text, and optLong yields 0 when userId is absent or cannot be read as a number.
         */
        public final PaymentAccount fromJson(JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            PaymentAccount paymentAccount = new PaymentAccount();
            String optString = jsonObject.optString("bpNumber");
            // Keeps the setter's non-null contract: single-argument optString returns a non-null
            // default, never null, so this check does not throw for a missing key.
            Intrinsics.checkNotNullExpressionValue(optString, "jsonObject.optString(\"bpNumber\")");
            paymentAccount.setBpNumber(optString);
            String optString2 = jsonObject.optString("paymentTokenId");
            Intrinsics.checkNotNullExpressionValue(optString2, "jsonObject.optString(\"paymentTokenId\")");
            paymentAccount.setPaymentTokenId(optString2);
            String optString3 = jsonObject.optString("customerRefNum");
            Intrinsics.checkNotNullExpressionValue(optString3, "jsonObject.optString(\"customerRefNum\")");
            paymentAccount.setCustomerRefNum(optString3);
            paymentAccount.setUserId(jsonObject.optLong("userId"));
            return paymentAccount;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
