/*
 * Models one bill-pay payment method: a card, a bank account, or, from some JSON shapes, a wallet.
 * It holds account details, builds display text, and implements Android Parcel serialization.
 * Instances come from the public constructors or from the nested creator's JSON factories. Each
 * single-object factory maps one JSON shape onto the fields, sets detailed to false and keeps the
 * source object in rawJson. Display methods branch on the type string: only "CARD" and "BANK" get
 * real text, and any other type yields empty strings. writeToParcel and the Parcel constructor
 * must read and write fields in the same order, because a parcel carries no field names.
 */
package app.billpay;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnelio.swg.R;

import java.util.ArrayList;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

import app.util.DateUtils;
import app.util.StringResources;
import app.util.ViewUtilsKt;

public final class PaymentMethod implements Parcelable {

    /**
     * Android looks up a static field named exactly CREATOR to rebuild Parcelable objects. The
     * same creator instance also carries the JSON factory methods.
     */
    @NotNull
    public static final PaymentMethodCreator CREATOR = new PaymentMethodCreator();
    /**
     * Every display and type-code branch compares this against "CARD" and "BANK". The factories
     * can also produce "WALLET", and the public constructors accept any string.
     */
    @NotNull
    private final String type;

    /**
     * For bank methods the JSON factories fill this with either the last four digits or the full
     * paymentAccount value. Either way, getMaskedNumber shows at most its last four characters.
     */
    @NotNull
    private String accountNumber = "";

    /**
     * Null when the account type is unknown; writeToParcel writes -1 in its place.
     */
    @Nullable
    private AccountType achType = null;

    @NotNull
    private String bankName = "";

    @Nullable
    private Address billingAddress = null;

    @NotNull
    private String bpNumber = "";

    @NotNull
    private String brand = "";

    @NotNull
    private String cardNumber = "";

    @NotNull
    private String cardholderName = "";

    @NotNull
    private String customerRefNum = "";

    @NotNull
    private String cvv = "";

    /**
     * Set only by the JSON factories. writeToParcel does not write it, so it is null again after a
     * parcel round trip.
     */
    @Nullable
    private JSONObject rawJson = null;

    /**
     * isExpired parses this with the pattern yyyyMM. Most factories build it by concatenating year
     * then month, so "2027" and "03" give "202703".
     */
    @NotNull
    private String expiryDate = "";

    @NotNull
    private String memo = "";

    @NotNull
    private String nickname = "";

    @NotNull
    private String paymentProfileId = "";

    @NotNull
    private String paymentTokenId = "";

    @NotNull
    private String routingNumber = "";

    @NotNull
    private String serviceAccountNumber = "";

    @NotNull
    private String token = "";

    /**
     * Comes from the server's isDefaultPayment flag. isDefault ORs it with setDefaultPayment.
     */
    private boolean defaultPayment = false;

    /**
     * True for objects from the public constructors, false from the JSON factories, and restored
     * from the parcel otherwise. When false, describe always returns the short nickname form.
     */
    private boolean detailed = false;

    /**
     * Separate from defaultPayment. The service JSON factory and setDefault write this flag.
     */
    private boolean setDefaultPayment = false;

    private boolean verified = false;

    // Reads the fields in the same order as writeToParcel writes them.
    public PaymentMethod(@NotNull Parcel parcel) {
        // Delegating to the two-argument constructor sets detailed to true, but the byte read
        // later overwrites it. Null strings become defaults, and a missing type falls back to
        // "CARD".
        this(valueOrDefault(parcel.readString(), "CARD"), valueOrDefault(parcel.readString(), ""));
        cardNumber = valueOrDefault(parcel.readString(), "");
        cardholderName = valueOrDefault(parcel.readString(), "");
        expiryDate = valueOrDefault(parcel.readString(), "");
        cvv = valueOrDefault(parcel.readString(), "");
        defaultPayment = parcel.readByte() == 1;
        token = valueOrDefault(parcel.readString(), "");
        routingNumber = valueOrDefault(parcel.readString(), "");
        bankName = valueOrDefault(parcel.readString(), "");
        accountNumber = valueOrDefault(parcel.readString(), "");
        brand = valueOrDefault(parcel.readString(), "");
        customerRefNum = valueOrDefault(parcel.readString(), "");
        bpNumber = valueOrDefault(parcel.readString(), "");
        serviceAccountNumber = valueOrDefault(parcel.readString(), "");
        nickname = valueOrDefault(parcel.readString(), "");
        paymentTokenId = valueOrDefault(parcel.readString(), "");
        // writeToParcel stores -1 for a null achType, and this reads that code back through
        // fromCode.
        achType = AccountType.Companion.fromCode(parcel.readInt());
        // Address's class loader is passed so the nested Parcelable can be unmarshalled.
        billingAddress = (Address) parcel.readParcelable(Address.class.getClassLoader());
        setDefaultPayment = parcel.readByte() == 1;
        verified = parcel.readByte() == 1;
        detailed = parcel.readByte() == 1;
        memo = valueOrDefault(parcel.readString(), "");
    }

    public PaymentMethod(@NotNull String type) {
        this(type, "");
    }

    /**
     * Objects built by hand start detailed, so describe gives the full two-line form unless
     * setDetailed(false) is called.
     */
    public PaymentMethod(@NotNull String type, @NotNull String paymentProfileId) {
        this.type = type;
        this.paymentProfileId = paymentProfileId;
        detailed = true;
    }

    private static String valueOrDefault(String value, String fallback) {
        return value == null ? fallback : value;
    }

    /**
     * Bridge for a Kotlin-style default argument. Bit 0 of mask means the caller omitted
     * summaryOnly, so false is used; marker is ignored.
     */
    public static String describe$default(
            PaymentMethod paymentMethod, boolean summaryOnly, int mask, Object marker) {
        if ((mask & 1) != 0) summaryOnly = false;
        return paymentMethod.describe(summaryOnly);
    }

    public final String describe() { return describe(false); }
    public static String describe(PaymentMethod paymentMethod, boolean summaryOnly, int mask, Object marker) { return describe$default(paymentMethod, summaryOnly, mask, marker); }

    // Detailed form: "<kind> - <brand or account type>\n<masked number>"; otherwise "<kind> (<nickname>)".
    public final String describe(boolean summaryOnly) {
        // Short form example: a BANK method with nickname "Home" gives the bank label followed by
        // " (Home)". A WALLET method gives "".
        if ((!detailed || summaryOnly)) {
            String currentType = this.type;
            return "BANK".equals(currentType) ? StringResources.Companion.getLabel(R.string.ML_BankAccount) + " (" + nickname + ')' : "CARD".equals(currentType) ? StringResources.Companion.getLabel(R.string.ML_CreditDebitCard) + " (" + nickname + ')' : "";
        }
        if ("CARD".equals(this.type)) {
            // Example: brand "VISA" and cardNumber "1234" give the card label, then " - VISA", a
            // newline, and "**** **** **** 1234".
            return StringResources.Companion.getLabel(R.string.ML_CreditDebitCard) + " - " + brand + '\n' + getMaskedNumber();
        }
        if (!"BANK".equals(this.type)) {
            return "";
        }
        String bankLabel = StringResources.Companion.getLabel(R.string.ML_BankAccount);
        AccountType accountType = achType;

        // getLabelResId may itself return null, which also leads to the empty label below.
        Integer labelResId = accountType != null ? accountType.getLabelResId() : null;

        // Only BANK reaches this line; a bank method without achType gets an empty account type
        // label.
        String accountTypeLabel = labelResId != null ? StringResources.Companion.getLabel(labelResId) : "";
        return bankLabel + " - " + accountTypeLabel + '\n' + getMaskedNumber();
    }

    @NotNull
    public final String getDisplayName() {
        String currentType = type;
        if ("BANK".equals(currentType)) {
            return (ViewUtilsKt.isNotBlank(accountNumber)) ? (nickname + ' ' + getMaskedNumber()) : nickname;
        }
        if ("CARD".equals(currentType)) {
            return (ViewUtilsKt.isNotBlank(cardNumber)) ? getMaskedNumber() : nickname;
        }
        return "";
    }

    @NotNull
    public final String getExpiryDate() {
        return this.expiryDate;
    }

    @NotNull
    public final String getMaskedNumber() {
        String currentType = type;
        if ("BANK".equals(currentType)) {
            return "************" + (accountNumber.length() < 4 ? accountNumber : accountNumber.substring(accountNumber.length() - 4));
        }
        if ("CARD".equals(currentType)) {
            return "**** **** **** " + (cardNumber.length() < 4 ? cardNumber : cardNumber.substring(cardNumber.length() - 4));
        }
        return "";
    }

    // Brand for cards, bank name for bank accounts.
    public final String getProviderName() {
        String currentType = type;
        return "CARD".equals(currentType) ? brand : "BANK".equals(currentType) ? bankName : "";
    }

    public final String getCardholderName() {
        return cardholderName;
    }

    public final String getNickname() {
        return nickname;
    }

    public final String getPaymentProfileId() {
        return paymentProfileId;
    }

    public final String getPaymentTokenId() {
        return paymentTokenId;
    }

    /**
     * Codes 1 for card, 2 for bank and 0 otherwise match the paymentType numbers fromLegacyJson
     * decodes. getTypeCode returns the same values.
     */
    public final int getPaymentTypeCode() {
        String currentType = type;
        return "CARD".equals(currentType) ? 1 : "BANK".equals(currentType) ? 2 : 0;
    }

    public final String getRoutingNumber() {
        return routingNumber;
    }

    public final boolean isVerified() {
        return verified;
    }

    public final boolean getSetDefaultPayment() {
        return setDefaultPayment;
    }

    public final String getBrand() {
        return brand;
    }

    public final String getType() {
        return type;
    }

    public final int getTypeCode() {
        String currentType = type;
        return "CARD".equals(currentType) ? 1 : "BANK".equals(currentType) ? 2 : 0;
    }

    public final String getToken() {
        return token;
    }

    public final boolean isDefaultPayment() {
        return defaultPayment;
    }

    public final String getMemo() {
        return memo;
    }

    /**
     * The yyyyMM pattern matches how the JSON factories assemble expiryDate from year followed by
     * month.
     */
    public final boolean isExpired() {
        return DateUtils.isExpired(expiryDate, "yyyyMM");
    }

    // Further names the callers read these fields by.
    public final String getId() { return paymentProfileId; }
    public final String getServiceAccountNumber() { return serviceAccountNumber; }
    public final String getBankName() { return bankName; }
    public final boolean isExpiryValid() { return isExpired(); }
    public final boolean getVerified() { return verified; }
    public final boolean isSaveProfile() { return verified; }
    public final boolean isSetDefaultPayment() { return setDefaultPayment; }
    public final int getPaymentTypeIndex() { return getPaymentTypeCode(); }
    public final String getIssuerName() { return getProviderName(); }
    /**
     * True when either the server flag or the requested flag is set.
     */
    public final boolean isDefault() { return defaultPayment || setDefaultPayment; }
    /**
     * Only changes setDefaultPayment. So if defaultPayment is true, isDefault stays true after
     * setDefault(false).
     */
    public final void setDefault(boolean value) { setDefaultPayment = value; }

    public final void setToken(String token) {
        this.token = token;
    }

    public final String getAccountNumber() {
        return accountNumber;
    }

    public final void setMemo(String memo) {
        this.memo = memo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public final AccountType getAchType() {
        return achType;
    }

    public final void setAchType(AccountType achType) {
        this.achType = achType;
    }

    public final void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public final void setBillingAddress(Address billingAddress) {
        this.billingAddress = billingAddress;
    }

    public final Address getBillingAddress() {
        return billingAddress;
    }

    public final void setBpNumber(String bpNumber) {
        this.bpNumber = bpNumber;
    }

    public final void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public final void setCustomerRefNum(String customerRefNum) {
        this.customerRefNum = customerRefNum;
    }

    public final void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public final String getBpNumber() {
        return bpNumber;
    }

    public final void setDefaultPayment(boolean defaultPayment) {
        this.defaultPayment = defaultPayment;
    }

    public final void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public final void setRawJson(JSONObject rawJson) {
        this.rawJson = rawJson;
    }

    public final void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    public final void setDetailed(boolean detailed) {
        this.detailed = detailed;
    }

    public final String getCardNumber() {
        return cardNumber;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final void setPaymentProfileId(String paymentProfileId) {
        this.paymentProfileId = paymentProfileId;
    }

    public final String getCustomerRefNum() {
        return customerRefNum;
    }

    public final void setPaymentTokenId(String paymentTokenId) {
        this.paymentTokenId = paymentTokenId;
    }

    @Override
    public String toString() {
        return "Type: " + type + "\nCard Number: " + ("CARD".equals(type) ? getMaskedNumber() : "") + "\nName On Card: " + cardholderName + "\nExpiry Date: " + expiryDate + "\nCVV: " + (cvv.isEmpty() ? "" : "***");
    }

    public final void setRoutingNumber(String routingNumber) {
        this.routingNumber = routingNumber;
    }

    public final void setVerified(boolean verified) {
        this.verified = verified;
    }

    public final void setServiceAccountNumber(String serviceAccountNumber) {
        this.serviceAccountNumber = serviceAccountNumber;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(type);
        parcel.writeString(paymentProfileId);
        parcel.writeString(cardNumber);
        parcel.writeString(cardholderName);
        parcel.writeString(expiryDate);
        parcel.writeString(cvv);
        parcel.writeByte(defaultPayment ? (byte) 1 : (byte) 0);
        parcel.writeString(token);
        parcel.writeString(routingNumber);
        parcel.writeString(bankName);
        parcel.writeString(accountNumber);
        parcel.writeString(brand);
        parcel.writeString(customerRefNum);
        parcel.writeString(bpNumber);
        parcel.writeString(serviceAccountNumber);
        parcel.writeString(nickname);
        parcel.writeString(paymentTokenId);
        AccountType accountType = this.achType;
        // -1 stands in for a null achType, since writeInt cannot carry null.
        parcel.writeInt(accountType != null ? accountType.getCode() : -1);
        // writeParcelable accepts a null billingAddress and the reader gets null back.
        parcel.writeParcelable(billingAddress, flags);
        parcel.writeByte(setDefaultPayment ? (byte) 1 : (byte) 0);
        parcel.writeByte(verified ? (byte) 1 : (byte) 0);
        parcel.writeByte(detailed ? (byte) 1 : (byte) 0);
        parcel.writeString(memo);
    }

    public final void setSetDefaultPayment(boolean setDefaultPayment) {
        this.setDefaultPayment = setDefaultPayment;
    }

    public final void setBrand(String brand) {
        this.brand = brand;
    }

    public final String getCvv() {
        return cvv;
    }

    public static final class PaymentMethodCreator implements Parcelable.Creator<PaymentMethod> {

        /**
         * Private, so CREATOR is the only instance.
         */
        private PaymentMethodCreator() {
        }

        @Override
        @NotNull
        public PaymentMethod createFromParcel(@NotNull Parcel parcel) {
            return new PaymentMethod(parcel);
        }

        @Override
        @NotNull
        public PaymentMethod[] newArray(int size) {
            return new PaymentMethod[size];
        }

        @NotNull
        public final PaymentMethod fromPaymentJson(@NotNull JSONObject jsonObject) {
            String jsonType = jsonObject.optString("type");
            String type = "CREDITCARD".equals(jsonType) ? "CARD" : "BANKACCOUNT".equals(jsonType) ? "BANK" : "WALLET";

            String paymentProfileId = jsonObject.optString("paymentProfileId");

            PaymentMethod method = new PaymentMethod(type, paymentProfileId);
            // The JSON tokenValue is stored as customerRefNum, and the JSON id as paymentTokenId.
            method.customerRefNum = ViewUtilsKt.trimOrEmpty(jsonObject.optString("tokenValue"));
            method.paymentTokenId = ViewUtilsKt.trimOrEmpty(jsonObject.optString("id"));
            method.nickname = ViewUtilsKt.trimOrEmpty(jsonObject.optString("nickname"));
            method.defaultPayment = jsonObject.optBoolean("isDefaultPayment");

            if ("CARD".equals(type)) {
                JSONObject cardJSON = jsonObject.optJSONObject("card");
                // A missing card object is replaced with an empty one, so the card fields below
                // become empty strings through optString instead of failing.
                if (cardJSON == null) cardJSON = new JSONObject();

                JSONObject billingJSON = cardJSON.optJSONObject("billingAddress");
                if (billingJSON != null) {
                    // billingAddress is left null when the card object has no billingAddress
                    // entry.
                    method.billingAddress = Address.CREATOR.parse(billingJSON);
                }

                method.cardholderName = cardJSON.optString("name");
                method.cardNumber = cardJSON.optString("lastFour");
                method.brand = cardJSON.optString("brand");
                // Year comes first, then month, as stored text. The month must already be two
                // digits for the result to fit yyyyMM; for example, "2027" and "03" give "202703".
                method.expiryDate = cardJSON.optString("expirationYear") + cardJSON.optString("expirationMonth");
            } else if ("BANK".equals(type)) {
                JSONObject bankJSON = jsonObject.optJSONObject("bankAccount");
                if (bankJSON == null) bankJSON = new JSONObject();

                method.routingNumber = bankJSON.optString("bankRoutingNumber");
                method.bankName = bankJSON.optString("bankName");
                method.accountNumber = bankJSON.optString("lastFour");

                AccountType.Companion companion = AccountType.Companion;
                // The account type is looked up by its string key here. fromServiceJson uses the
                // integer code instead.
                method.achType = companion.fromKey(bankJSON.optString("bankAccountType"));
            }

            // Set after the fields so that describe shows the nickname form for server-loaded
            // methods.
            method.detailed = false;
            method.rawJson = jsonObject;
            return method;
        }

        public final ArrayList<PaymentMethod> fromJsonArray(JSONArray jsonArray) {
            // Entries that are not JSON objects are skipped. An empty array gives an empty list.
            ArrayList<PaymentMethod> methods = new ArrayList<>(0);
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                if (jsonArray.opt(i) instanceof JSONObject) {
                    // Every element goes through the legacy parser, so the numeric paymentType
                    // decides the type.
                    methods.add(fromLegacyJson(jsonArray.optJSONObject(i)));
                }
            }
            return methods;
        }

        public final PaymentMethod fromLegacyJson(JSONObject jsonObject) {
            // 1 means CARD and 2 means BANK. Anything else, including a missing key (read as 0),
            // means WALLET.
            int paymentType = jsonObject.optInt("paymentType");
            String type = paymentType != 1 ? paymentType != 2 ? "WALLET" : "BANK" : "CARD";

            String paymentProfileId = jsonObject.optString("paymentProfileId");

            PaymentMethod method = new PaymentMethod(type, paymentProfileId);
            // Only identifiers, expiry, nickname, bpNumber and the default flag are read. Card and
            // bank numbers stay empty, so getMaskedNumber returns bare stars.
            method.expiryDate = ViewUtilsKt.trimOrEmpty(jsonObject.optString("ccExp"));
            method.customerRefNum = ViewUtilsKt.trimOrEmpty(jsonObject.optString("customerRefNum"));
            method.paymentTokenId = ViewUtilsKt.trimOrEmpty(jsonObject.optString("paymentTokenId"));
            method.nickname = ViewUtilsKt.trimOrEmpty(jsonObject.optString("nickName"));
            method.bpNumber = ViewUtilsKt.trimOrEmpty(jsonObject.optString("bpNumber"));
            method.defaultPayment = jsonObject.optBoolean("isDefaultPayment");
            method.detailed = false;
            method.rawJson = jsonObject;
            return method;
        }

        public final PaymentMethod fromServiceJson(JSONObject jsonObject) {
            // Type is chosen only by whether the key "routingNumber" exists. Every other object
            // becomes CARD, and this factory never produces WALLET.
            String type = jsonObject.has("routingNumber") ? "BANK" : "CARD";

            String paymentProfileId = jsonObject.optString("paymentProfileId");

            PaymentMethod method = new PaymentMethod(type, paymentProfileId);
            method.customerRefNum = jsonObject.optString("customerRefNum");
            method.paymentTokenId = jsonObject.optString("paymentTokenId");
            method.bpNumber = jsonObject.optString("bpNumber");
            method.serviceAccountNumber = jsonObject.optString("serviceAccountNumber");
            method.nickname = jsonObject.optString("nickname");
            // This shape fills setDefaultPayment, not defaultPayment.
            method.setDefaultPayment = jsonObject.optBoolean("setDefaultPayment");

            if ("CARD".equals(type)) {
                // The address is parsed from the same top-level object, not from a nested one.
                method.billingAddress = Address.CREATOR.parse(jsonObject);
                method.cardholderName = jsonObject.optString("customerName");
                // paymentAccount is stored whole; masking happens only when it is displayed.
                method.cardNumber = jsonObject.optString("paymentAccount");
                method.brand = jsonObject.optString("brand");
                method.cvv = jsonObject.optString("cardCVV");
                method.expiryDate = jsonObject.optString("ccExp");
            } else if ("BANK".equals(type)) {
                method.routingNumber = jsonObject.optString("bankRoutingNumber");
                method.bankName = jsonObject.optString("bankName");
                method.accountNumber = jsonObject.optString("paymentAccount");
                // optInt returns 0 when achType is absent, and that 0 goes to fromCode.
                method.achType = AccountType.Companion.fromCode(jsonObject.optInt("achType"));
            }

            method.detailed = false;
            method.rawJson = jsonObject;
            return method;
        }

        public final PaymentMethod fromIdJson(JSONObject jsonObject) {
            // Handles the shape keyed by "id", which is used as both the profile id and the token
            // id.
            String jsonType = jsonObject.optString("type");
            String type = "CREDITCARD".equals(jsonType) ? "CARD" : "BANKACCOUNT".equals(jsonType) ? "BANK" : "WALLET";

            String profileId = jsonObject.optString("id");

            PaymentMethod method = new PaymentMethod(type, profileId);
            method.paymentTokenId = jsonObject.optString("id");
            method.nickname = jsonObject.optString("nickname");

            if ("CARD".equals(type)) {
                JSONObject cardJSON = jsonObject.optJSONObject("card");
                if (cardJSON == null) cardJSON = new JSONObject();

                method.cardholderName = cardJSON.optString("name");
                method.cardNumber = cardJSON.optString("lastFour");
                method.brand = cardJSON.optString("brand");
                // Unlike the card details, the expiry year and month are read from the top-level
                // object, not from the card object.
                method.expiryDate = jsonObject.optString("expirationYear") + jsonObject.optString("expirationMonth");
            } else if ("BANK".equals(type)) {
                JSONObject bankJSON = jsonObject.optJSONObject("bankAccount");
                // A missing bank object becomes an empty one, so the bank fields come out as empty
                // strings.
                if (bankJSON == null) bankJSON = new JSONObject();

                method.routingNumber = bankJSON.optString("bankRoutingNumber");
                method.bankName = bankJSON.optString("bankName");
                method.accountNumber = bankJSON.optString("lastFour");

                AccountType.Companion companion = AccountType.Companion;
                method.achType = companion.fromKey(bankJSON.optString("bankAccountType"));
            }

            method.detailed = false;
            method.rawJson = jsonObject;
            return method;
        }

        public final PaymentMethod fromSummaryJson(JSONObject jsonObject) {
            // Handles the flat shape, where card and bank fields sit directly on the top-level
            // object and are not nested.
            String jsonType = jsonObject.optString("type");
            String type = "CREDITCARD".equals(jsonType) ? "CARD" : "BANKACCOUNT".equals(jsonType) ? "BANK" : "WALLET";

            String profileId = jsonObject.optString("paymentProfileId");

            PaymentMethod method = new PaymentMethod(type, profileId);
            method.customerRefNum = jsonObject.optString("customerRefNum");
            method.paymentTokenId = jsonObject.optString("paymentTokenId");
            method.nickname = jsonObject.optString("nickname");

            if ("CARD".equals(type)) {
                JSONObject billingJSON = jsonObject.optJSONObject("billingAddress");
                // billingAddress stays null when the entry is absent or is not an object.
                if (billingJSON != null) {
                    method.billingAddress = Address.CREATOR.parse(billingJSON);
                }

                method.cardholderName = jsonObject.optString("name");
                method.cardNumber = jsonObject.optString("lastFour");

                method.brand = jsonObject.optString("brand");
                // Same year-then-month concatenation as fromPaymentJson, so a two-digit month is
                // needed for the yyyyMM check.
                method.expiryDate = jsonObject.optString("expirationYear") + jsonObject.optString("expirationMonth");
            } else if ("BANK".equals(type)) {
                method.routingNumber = jsonObject.optString("bankRoutingNumber");
                method.bankName = jsonObject.optString("bankName");
                method.accountNumber = jsonObject.optString("lastFour");

                AccountType.Companion companion = AccountType.Companion;
                // The account type is resolved by string key, as in the nested-shape factories.
                method.achType = companion.fromKey(jsonObject.optString("bankAccountType"));
            }

            // Every JSON factory ends by clearing detailed and keeping the source object in
            // rawJson.
            method.detailed = false;
            method.rawJson = jsonObject;
            return method;
        }
    }
}
