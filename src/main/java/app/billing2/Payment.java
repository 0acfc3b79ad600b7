/*
 * Parcelable holder for one payment. It keeps amount, code, memo, customer id, label and provider
 * strings, a confirmation flag, and links to a payment method, an account, fee info, billing
 * credentials and the resulting Transaction. getTotal adds the surcharge's convenience fee to the
 * amount. Only code, memo, amount, customerId, label and method are written to and read from a
 * Parcel, in that order. The other fields come back from a Parcel at their defaults, such as
 * confirmed true and provider empty.
 */
package app.billing2;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.account.Account;
import app.billpay.PaymentMethod;
import app.billpay.SessionCredentials;
import java.util.Date;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Payment implements Parcelable {
    /**
     * Parcelable requires this static field named CREATOR to rebuild Payment objects from a
     * Parcel.
     */
    public static final PaymentCreator CREATOR = new PaymentCreator(null);
    private CustomerProfile option;
    private Account account;
    private FeeInfo surcharge;

    @NonNull
    private String code = "", memo = "", provider = "", customerId = "", label = "";

    /**
     * Defaults to true, and a parcelled copy always comes back true because the flag is not
     * written.
     */
    private boolean confirmed = true;

    private double amount;

    private Date date;

    private PaymentMethod method;

    private SessionCredentials billingInfo;

    private Transaction transaction;

    /**
     * Reads must follow writeToParcel's order exactly: code, memo, amount, customerId, label,
     * method. Reordering either side shifts every later value. Null strings come back as empty
     * strings.
     */
    public Payment(Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        String readString = parcel.readString();
        this.code = readString == null ? "" : readString;
        String readString2 = parcel.readString();
        this.memo = readString2 == null ? "" : readString2;
        this.amount = parcel.readDouble();
        String readString3 = parcel.readString();
        this.customerId = readString3 == null ? "" : readString3;
        String readString4 = parcel.readString();
        this.label = readString4 == null ? "" : readString4;
        // PaymentMethod's class loader is passed so readParcelable can find that type's CREATOR.
        this.method = (PaymentMethod) parcel.readParcelable(PaymentMethod.class.getClassLoader());
    }

    public Payment() {
    }

    public double getTotal() {
        // Without a surcharge, the total is just the amount. For example, an amount of 50.0 with a
        // convenience fee of 1.5 gives 51.5.
        return this.amount + (this.surcharge != null ? this.surcharge.getConvenienceFee() : 0.0d);
    }

    @Nullable
    public SessionCredentials getBillingInfo() {
        return this.billingInfo;
    }

    /** The pay-bill screen's names: the key its body fields are encoded with, and the service account number (code). */
    public SessionCredentials getEncryptionKey() { return this.billingInfo; }
    /**
     * These are aliases over code, and setServiceAccountNumber throws on null just as setCode
     * does.
     */
    public String getServiceAccountNumber() { return getCode(); }
    public void setServiceAccountNumber(@NonNull String str) { setCode(str); }

    public void setOption(@Nullable CustomerProfile option) {
        this.option = option;
    }

    public void setAccount(@Nullable Account account) {
        this.account = account;
    }

    public void setSurcharge(@Nullable FeeInfo feeCharges) {
        this.surcharge = feeCharges;
    }

    public void setLabel(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.label = str;
    }

    public void setMemo(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.memo = str;
    }

    public void setConfirmed(boolean z) {
        this.confirmed = z;
    }

    public void setAmount(double d) {
        this.amount = d;
    }

    public void setDate(@Nullable Date date) {
        this.date = date;
    }

    public void setCustomerId(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.customerId = str;
    }

    public void setMethod(@Nullable PaymentMethod paymentMethod) {
        this.method = paymentMethod;
    }

    public void setTransaction(@Nullable Transaction transaction) {
        this.transaction = transaction;
    }

    public void setCode(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.code = str;
    }

    public void setBillingInfo(@Nullable SessionCredentials billingInfo) {
        this.billingInfo = billingInfo;
    }

    public void setProvider(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.provider = str;
    }

    @Nullable
    public CustomerProfile getOption() {
        return this.option;
    }

    @Nullable
    public Account getAccount() {
        return this.account;
    }

    @Nullable
    public FeeInfo getSurcharge() {
        return this.surcharge;
    }

    @Override
    public int describeContents() {
        // Returns 0, reporting no special contents such as file descriptors.
        return 0;
    }

    public boolean isConfirmed() {
        return this.confirmed;
    }

    /**
     * Same value as isConfirmed, under a get-style name.
     */
    public boolean getConfirmed() { return this.confirmed; }

    public String getMemo() { return this.memo; }

    public String getLabel() { return this.label; }

    public String getCustomerId() { return this.customerId; }

    public double getAmount() {
        return this.amount;
    }

    @Nullable
    public Date getDate() {
        return this.date;
    }

    @Nullable
    public PaymentMethod getMethod() {
        return this.method;
    }

    @Nullable
    public Transaction getTransaction() {
        return this.transaction;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.code);
        parcel.writeString(this.memo);
        parcel.writeDouble(this.amount);
        parcel.writeString(this.customerId);
        parcel.writeString(this.label);
        // The method travels as a nested Parcelable with the same flags.
        parcel.writeParcelable(this.method, i);
    }

    @NonNull
    public String getCode() {
        return this.code;
    }

    @NonNull
    public String getProvider() {
        return this.provider;
    }

    public static final class PaymentCreator implements Creator<Payment> {

        private PaymentCreator() {
        }

        public PaymentCreator(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NonNull
        @Override
        public Payment createFromParcel(@NonNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new Payment(parcel);
        }

        @NonNull
        @Override
        public Payment[] newArray(int i) {
            // Returns an array of nulls of the requested size, as Parcelable.Creator expects.
            return new Payment[i];
        }
    }
}
