/*
 * Holds display state for a billing account: an optional payment method plus title, detail and
 * summary strings that start empty. Setters reject null strings, so the three text fields are
 * never null, while the payment method may stay null.
 */
package app.billing2;

import app.billpay.PaymentMethod;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BillingAccountState {
    @Nullable
    private PaymentMethod account;

    /**
     * Title has a setter but no getter in this class, so it can be written here but not read back.
     */
    @NotNull
    private String title = "";

    @NotNull
    private String detail = "";

    @NotNull
    private String summary = "";

    @NotNull
    public final String getDetail() {
        return this.detail;
    }

    @NotNull
    public final String getSummary() {
        return this.summary;
    }

    @Nullable
    public final PaymentMethod getAccount() {
        return this.account;
    }

    public final void setTitle(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.title = str;
    }

    public final void setDetail(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.detail = str;
    }

    public final void setSummary(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.summary = str;
    }

    /**
     * Null is accepted here, meaning no payment method is attached.
     */
    public final void setAccount(@Nullable PaymentMethod paymentMethod) {
        this.account = paymentMethod;
    }
}
